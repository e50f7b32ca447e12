package game.view;

import game.GameUtil;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen effects: a fade over a number of frames, the shake after a hit and its red tint.
 * Type 2 fades to black and stays black; any other type fades in from black.
 */
public final class Viewport {
    public static int shakeTicks;
    public static int shakeOffset;
    public static boolean overlayActive;
    /** On a fast platform events step once every three ticks. */
    public static boolean fastPlatform;
    private static int type;
    private static int tick;
    private static int range;

    public static void reset() {
        type = 0;
        tick = 0;
        shakeTicks = 0;
        shakeOffset = 0;
    }

    /** Starts a fade of a type over a number of frames. */
    public static void setRange(int fadeType, int frames) {
        type = fadeType;
        range = frames;
        tick = 0;
    }

    /** Starts a fade of a type over 15 frames. */
    public static void setType(int fadeType) {
        setRange(fadeType, 15);
    }

    /** Moves the running fade to a frame; the last frame ends it. */
    public static void setLayer(int frame) {
        tick = frame;
    }

    public static void update() {
        if (shakeTicks > 0) {
            shakeTicks--;
            shakeOffset = (shakeTicks & 1) == 0 ? 2 : -2;
        } else {
            shakeOffset = 0;
        }
    }

    public static boolean checkOverlay() {
        return type != 0 && tick < range || hasOverlay();
    }

    public static boolean isBlackout() {
        return type == 2 && tick >= range;
    }

    public static boolean hasOverlay() {
        return shakeTicks > 0;
    }

    public static void paintOverlay(Graphics g, int x, int y, int w, int h) {
        GameUtil.fillQuad(g, x, y, w, h, 0x40FF0000);
    }

    /** Draws the fade and moves it one frame on. */
    public static void paint(Graphics g) {
        if (type == 0 || range <= 0) {
            return;
        }
        int t = tick < range ? tick : range;
        int alpha = type == 2 ? 255 * t / range : 255 * (range - t) / range;
        if (alpha > 0) {
            GameUtil.fillQuad(g, 0, 0, 240, 320, alpha << 24);
        }
        if (tick < range) {
            tick++;
        } else if (type != 2) {
            type = 0;
        }
    }
}
