/*
 * Shows the in-game scene: a SceneManager runs the scene UI over a background. The background is
 * the main-menu image when the previous screen is 2, and otherwise an offscreen 240x320 snapshot
 * of the game view. The snapshot is painted in init and again in render whenever needsRedraw is
 * set, each time with Animation.frames switched to Assets.frames for the paint.
 */
package game.scene;

import app.graphics.Frame;
import app.graphics.anim.Animation;
import game.GameCanvas;
import game.GameUtil;
import game.assets.Assets;
import game.input.KeyInput;
import game.ui.SceneManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Screen {
   private static Image menuBackground;
   /**
    * Shared by all instances; after destroy nulls it, the next constructor creates a new one.
    */
   public static SceneManager gameUi;
   private int sceneId = 0;
   /**
    * Static and left alone by destroy, so a later GameScreen reuses the same image.
    */
   public static Image sceneImage;
   public static boolean needsRedraw;

   /**
    * The menu image is loaded only when coming from screen 2, which is the only case in which
    * render draws it.
    */
   public GameScreen(int sceneId) {
      if(gameUi == null) {
         gameUi = new SceneManager();
      }

      this.sceneId = sceneId;
      if(GameCanvas.prevScreenId == 2 && menuBackground == null) {
         menuBackground = GameUtil.loadImage("mainMenu");
      }

   }

   public final void update() {
      gameUi.updateScene();
   }

   public final void destroy() {
      gameUi.clearScene();
      menuBackground = null;
      gameUi = null;
   }

   public final void init() {
      gameUi.switchScene(this.sceneId);
      if(GameCanvas.prevScreenId != 2) {
         if(sceneImage == null) {
            sceneImage = Image.createImage(240, 320);
         }

         // draw the game view with the game's frames, then restore the previous ones
         Graphics imageGraphics = sceneImage.getGraphics();
         Frame[] savedFrames = Animation.frames;
         Animation.frames = Assets.frames;
         GameCanvas.paintTaskHint(imageGraphics);
         Animation.frames = savedFrames;
      }

   }

   public final void render(Graphics graphics) {
      if(GameCanvas.prevScreenId == 2) {
         graphics.drawImage(menuBackground, 120, 160, 3);
      } else {
         // Clearing the flag first gives one repaint per set; while it stays false, the last
         // snapshot is drawn unchanged.
         if(needsRedraw) {
            needsRedraw = false;
            GameCanvas.updateEffects();
            if(sceneImage == null) {
               sceneImage = Image.createImage(240, 320);
            }

            Graphics imageGraphics = sceneImage.getGraphics();
            Frame[] savedFrames = Animation.frames;
            Animation.frames = Assets.frames;
            GameCanvas.paintTaskHint(imageGraphics);
            Animation.frames = savedFrames;
         }

         graphics.drawImage(sceneImage, 0, 0, 20);
      }

      gameUi.renderScene(graphics);
      // Scene ids below 102 also draw a panel at (120, 45) from KeyInput.lastValue.
      if(this.sceneId < 102) {
         GameUtil.drawPanel(graphics, KeyInput.lastValue, 120, 45, 1056964608);
      }

   }
}
