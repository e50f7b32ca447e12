/*
 * About screen drawn over the dimmed main-menu image. init loads the image and builds a title
 * sprite and a paged text box, and render centers the image on the 240x320 screen, covers it with
 * a full-screen fillQuad and paints both widgets. A press matching key mask 8192 returns to the
 * previous screen and, when that is the main menu (screen 2), reselects entry 4.
 */
package game.scene;

import app.dialog.ImageSprite;
import app.dialog.TextBox;
import game.GameCanvas;
import game.GameUtil;
import game.input.KeyInput;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen implements Screen {
   private static ImageSprite title;
   private static TextBox aboutText;
   private static Image background;

   public final void update() {
      if(KeyInput.isPressed(8192)) {
         GameCanvas.setScreen(GameCanvas.prevScreenId);
         if(GameCanvas.screenId == 2) {
            ((MainMenuScene)GameCanvas.currentScreen).setSelectedIndex(4);
         }

      }
   }

   /**
    * init must run first, because destroy dereferences the widgets that init creates.
    */
   public final void destroy() {
      title.destroy();
      title = null;
      aboutText.destroy();
      aboutText = null;
      background = null;
   }

   public final void init() {
      background = GameUtil.loadImage("mainMenu");
      title = new ImageSprite(12, 1);
      aboutText = new TextBox(12, 2);
      aboutText.setPaged(true);
      aboutText.setText("游戏名称：三国群英-真三国无双|发行商：示例发行平台|提供商：示例开发公司|客服电话：000-00000000");
      aboutText.setFont(0);
   }

   public final void render(Graphics graphics) {
      GameCanvas.fillBackground(graphics, 0);
      graphics.drawImage(background, 120, 160, 3);
      GameUtil.fillQuad(graphics, 0, 0, 240, 320, -1442840576);
      title.paint(graphics);
      aboutText.paint(graphics);
   }
}
