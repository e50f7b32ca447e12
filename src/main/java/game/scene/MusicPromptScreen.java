/*
 * Asks whether to turn on music, then moves to screen 2 either way. Key mask 20480 sets both music
 * and sound flags and plays SoundManager track 0 with -1, and key mask 8192 clears both flags. The
 * screen holds no state, so init and destroy are empty.
 */
package game.scene;

import app.sound.SoundManager;
import game.GameCanvas;
import game.GameUtil;
import game.input.KeyInput;
import game.resources.MenuTexts;

import javax.microedition.lcdui.Graphics;

public final class MusicPromptScreen implements Screen {
   public final void update() {
      if(KeyInput.isPressed(20480)) {
         SoundManager.musicEnabled = true;
         SoundManager.soundEnabled = true;
         SoundManager.play(0, -1);
         GameCanvas.setScreen(2);
      } else if(KeyInput.isPressed(8192)) {
         SoundManager.musicEnabled = false;
         SoundManager.soundEnabled = false;
         GameCanvas.setScreen(2);
      }

   }

   public final void destroy() {
   }

   public final void init() {
   }

   public final void render(Graphics graphics) {
      graphics.setColor(0);
      GameCanvas.fillBackground(graphics, 0);
      GameUtil.drawText(graphics, "是否开启音乐?", 120, 160, 33, 16770143, 4473924);
      GameUtil.drawText(graphics, "(关闭音乐可以提高游戏速度)", 120, 178, 33, 16770143, 4473924);
      // The two labels sit in the bottom corners of the 240x320 screen, at x 0 and x 240 with y
      // 320.
      GameUtil.drawText(graphics, MenuTexts.yesNoLabels[0], 0, 320, 36, 16770143, 4473924);
      GameUtil.drawText(graphics, MenuTexts.yesNoLabels[1], 240, 320, 40, 16770143, 4473924);
   }
}
