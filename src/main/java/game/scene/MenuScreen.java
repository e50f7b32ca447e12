/*
 * Exit prompt over the dimmed main-menu image. Key mask 20480 clears GameCanvas.running and calls
 * exitGame, and otherwise key mask 8192 returns to the previous screen and, on the main menu,
 * reselects entry 5. init loads the image, builds the title sprite and resets KeyInput before the
 * first update.
 */
package game.scene;

import app.dialog.ImageSprite;
import game.GameCanvas;
import game.GameUtil;
import game.input.KeyInput;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Screen {
   private static Image background;
   private static ImageSprite title;

   public final void update() {
      // Checked first, so the exit is taken when both presses register.
      if(KeyInput.isPressed(20480)) {
         GameCanvas.running = false;
         GameCanvas.exitGame();
      } else if(KeyInput.isPressed(8192)) {
         GameCanvas.setScreen(GameCanvas.prevScreenId);
         if(GameCanvas.screenId == 2) {
            ((MainMenuScene)GameCanvas.currentScreen).setSelectedIndex(5);
         }
      }

   }

   public final void destroy() {
      title.destroy();
      title = null;
      background = null;
   }

   public final void init() {
      background = GameUtil.loadImage("mainMenu");
      title = new ImageSprite(15, 1);
      KeyInput.reset();
   }

   public final void render(Graphics graphics) {
      GameCanvas.fillBackground(graphics, 0);
      graphics.drawImage(background, 120, 160, 3);
      GameUtil.fillQuad(graphics, 0, 0, 240, 320, -1442840576);
      title.paint(graphics);
   }
}
