/*
 * Shows two logos, one after the other, centered on a 240x320 clip, then moves to screen 17 once
 * update has run more than 60 times.
 */
package game.scene;

import game.GameCanvas;
import game.GameUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScene implements Screen {
    private static int frameCount;
    private static Image firstLogo;
    private static Image secondLogo;

    public final void update() {
        frameCount++;
        // frameCount is static and reset only in init, so each visit counts from zero.
        if (frameCount > 60) {
            GameCanvas.setScreen(17);
        }
    }

    public final void destroy() {
    }

    public final void init() {
        frameCount = 0;
        firstLogo = GameUtil.loadImage("QQ");
        secondLogo = GameUtil.loadImage("icetea");
    }

    public final void render(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        // First logo for the first half second, then the second one
        if (frameCount <= 30) {
            // Anchor 3 combines HCENTER and VCENTER, so the image's center lands at (120, 160).
            graphics.drawImage(firstLogo, 120, 160, 3);
        } else {
            graphics.drawImage(secondLogo, 120, 160, 3);
        }
    }
}
