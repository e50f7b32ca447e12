/*
 * Plays a story intro in three parts, typing each part out through GameUtil. Each time GameUtil
 * sets fadeDone, the next part starts, based on GameUtil.completedCount reaching 1, 2 and then 3.
 * The third completion, or any key press, moves to screen 3. GameUtil.fadeDone and
 * GameUtil.completedCount are shared state that update reads and clears, and init must run first
 * to start part one.
 */
package game.scene;

import game.GameCanvas;
import game.GameUtil;
import game.input.KeyInput;
import game.view.Viewport;

import app.font.BitmapFont;

import javax.microedition.lcdui.Graphics;

public final class IntroScene
implements Screen {
    /**
     * Row n holds the five placement values passed to startText together with storyLines[n], so
     * the two arrays must stay aligned by index.
     */
    private static int[][] textPositions = new int[][]{{0, 20, 20, 160, 180}, {0, 100, 200, 160, 180}, {0, 50, 100, 160, 180}};
    private static String[] storyLines = new String[]{"\u4e00\u6bb5\u672a\u4e86\u7684\u60c5\u7f18 | \u4e00\u6bb5\u5c18\u5c01\u7684\u8bb0\u5fc6", "\u6211|\u4e3a\u4f55\u6765\u5230\u6b64\u5730|\u4e3a\u4f55\u800c\u6765|\u4e3a\u8c01\u800c\u6765", "\u662f\u5bbf\u547d\u7684\u53ec\u5524|\u8fd8\u662f\u524d\u4e16\u7684\u60c5\u7f18\u672a\u4e86|\u4e00\u5207\u7684\u7b54\u6848|\u6216\u8bb8\u5c31\u8981\u5728\u8fd9\u91cc\u63ed\u5f00...."};

    public final void update() {
        GameUtil.updateFade();
        // Clearing fadeDone in each branch makes that branch fire once per completion; while
        // fadeDone stays false, the intro does not advance.
        if (GameUtil.fadeDone && GameUtil.completedCount == 1) {
            GameUtil.startText(storyLines[1], textPositions[1]);
            GameUtil.fadeDone = false;
        } else if (GameUtil.fadeDone && GameUtil.completedCount == 2) {
            GameUtil.startText(storyLines[2], textPositions[2]);
            GameUtil.fadeDone = false;
        } else if (GameUtil.fadeDone && GameUtil.completedCount == 3) {
            GameUtil.fadeDone = false;
            // Resetting completedCount leaves the shared counter at zero once the scene hands off
            // to screen 3.
            GameUtil.completedCount = 0;
            GameCanvas.setScreen(3);
            BitmapFont.setRawColor(false);
            GameCanvas.font.setColor(16119760);
        }
        // Any key skips the intro
        if (KeyInput.isPressed()) {
            GameUtil.fadeDone = false;
            GameUtil.completedCount = 0;
            GameCanvas.setScreen(3);
            if (GameCanvas.font != null) {
                BitmapFont.setRawColor(false);
                GameCanvas.font.setColor(16119760);
            }
        }
    }

    public final void destroy() {
        Viewport.setLayer(15);
    }

    public final void init() {
        Viewport.setRange(1, 15);
        GameUtil.startText(storyLines[0], textPositions[0]);
    }

    public final void render(Graphics graphics) {
        GameCanvas.fillBackground(graphics, 0);
        GameUtil.drawTypewriterText(graphics, GameUtil.currentText, 10, 0, GameUtil.textBox);
        Viewport.paint(graphics);
        // The raw-color flag is saved and restored so the prompt is drawn with it off without
        // changing the setting the rest of the scene runs with.
        boolean bl = BitmapFont.getRawColor();
        BitmapFont.setRawColor(false);
        GameUtil.drawText(graphics, "按任意键继续", 120, 305, 33, 16770143, 4473924);
        BitmapFont.setRawColor(bl);
    }
}
