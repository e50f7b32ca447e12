/*
 * Help screen over the dimmed main-menu image: a title, a paged text box with the controls text
 * and a label showing the page as one-based index over page count. Key mask 8192 returns to the
 * previous screen and, on the main menu, reselects entry 3.
 */
package game.scene;

import app.dialog.ImageSprite;
import app.dialog.TextBox;
import game.GameCanvas;
import game.GameUtil;
import game.input.KeyInput;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen implements Screen {
   private static ImageSprite titleSprite;
   private static TextBox helpText;
   private static ImageSprite pageSprite;
   private static TextBox pageLabel;
   private static Image background;

   public final void update() {
      if(KeyInput.isPressed(8192)) {
         GameCanvas.setScreen(GameCanvas.prevScreenId);
         if(GameCanvas.screenId == 2) {
            ((MainMenuScene)GameCanvas.currentScreen).setSelectedIndex(3);
         }
      }

      // helpText is null after destroy, and the check skips paging then. A true result from
      // handleInput rebuilds the label; for example, pageIndex 1 of 4 pages shows 2/4.
      if(helpText != null && helpText.handleInput()) {
         pageLabel.setFont(0);
         pageLabel.setText(new StringBuffer().append(helpText.pageIndex + 1).append("/").append(helpText.pageCount).toString());
      }

   }

   /**
    * All four widgets are destroyed and nulled; calling this before init throws because they are
    * still null.
    */
   public final void destroy() {
      titleSprite.destroy();
      titleSprite = null;
      helpText.destroy();
      helpText = null;
      pageSprite.destroy();
      pageSprite = null;
      pageLabel.destroy();
      pageLabel = null;
      background = null;
   }

   public final void init() {
      background = GameUtil.loadImage("mainMenu");
      titleSprite = new ImageSprite(11, 1);
      helpText = new TextBox(11, 2);
      helpText.setPaged(true);
      helpText.setText("菜单操作:|左软键（5键或中间键）：确定|右软键：返回|方向键：移动选项|游戏操作:|方向键上下左右（2、8、4、6键）控制主角移动;|中间键(5键)攻击;|1、3、7、9键：主角技能|主角怒气值满时0键触发怒气技能|左软键调出系统菜单，右软键调出商城界面|游戏中按*号键调出任务菜单。");
      helpText.setFont(0);
      pageSprite = new ImageSprite(11, 3);
      pageLabel = new TextBox(11, 4);
      // Built the same way as in update, from the page state as it stands after setup.
      pageLabel.setText(new StringBuffer().append(helpText.pageIndex + 1).append("/").append(helpText.pageCount).toString());
      pageLabel.setFont(0);
   }

   public final void render(Graphics graphics) {
      GameCanvas.fillBackground(graphics, 0);
      graphics.drawImage(background, 120, 160, 3);
      GameUtil.fillQuad(graphics, 0, 0, 240, 320, -1442840576);
      titleSprite.paint(graphics);
      helpText.paint(graphics);
      pageSprite.paint(graphics);
      pageLabel.paint(graphics);
   }
}
