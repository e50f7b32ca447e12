package game.view;

import game.GameCanvas;
import game.actor.Actor;

/**
 * The view over the level: a 240x320 window in world pixels that follows an actor and stays on
 * the map, inside the lock box while boxLocked and inside the track box while tracking.
 */
public final class Camera {
    /** Top-left of the view in world pixels. */
    public static int cameraX;
    public static int cameraY;
    /** Centre of the view in world pixels. */
    public static int camX;
    public static int camY;
    /** The point an event turns the view to. */
    public static int targetX;
    public static int targetY;
    /** The view as left, top, right, bottom. */
    public static short[] bounds = new short[4];
    public static short[] lockBox = new short[4];
    public static short[] trackBox = new short[4];
    public static boolean boxLocked;
    public static boolean tracking;
    /** Set while the view still slides toward its place on that axis. */
    public static boolean scrollingX;
    public static boolean scrollingY;
    private static Actor followed;
    private static final int SCROLL_STEP = 8;

    public static void follow(Actor actor) {
        followed = actor;
    }

    public static Actor getFollowed() {
        return followed;
    }

    /**
     * On is the view held by its actor. Off during an event turns the view to the event's
     * target.
     */
    public static void setFollow(boolean on) {
        if (!on && GameCanvas.eventIndex >= 0) {
            centerOn(targetX, targetY);
        }
    }

    /** Fixed puts the view in its box at once; otherwise it slides there. */
    public static void setFixed(boolean fixed) {
        scrollingX = !fixed;
        scrollingY = !fixed;
    }

    /** Centres the view on a world point, as far as the map and the boxes allow. */
    public static void centerOn(int x, int y) {
        int left = 0, top = 0;
        int right = GameCanvas.worldRenderer.map.pixelWidth - 1;
        int bottom = GameCanvas.worldRenderer.map.pixelHeight - 1;
        if (boxLocked) {
            left = Math.max(left, lockBox[0]);
            top = Math.max(top, lockBox[1]);
            right = Math.min(right, lockBox[2]);
            bottom = Math.min(bottom, lockBox[3]);
        }
        if (tracking) {
            left = Math.max(left, trackBox[0]);
            top = Math.max(top, trackBox[1]);
            right = Math.min(right, trackBox[2]);
            bottom = Math.min(bottom, trackBox[3]);
        }
        int tx = clamp(x - 120, left, right - 239);
        int ty = clamp(y - 160, top, bottom - 319);
        if (scrollingX && Math.abs(tx - cameraX) > SCROLL_STEP) {
            cameraX += tx > cameraX ? SCROLL_STEP : -SCROLL_STEP;
        } else {
            cameraX = tx;
            scrollingX = false;
        }
        if (scrollingY && Math.abs(ty - cameraY) > SCROLL_STEP) {
            cameraY += ty > cameraY ? SCROLL_STEP : -SCROLL_STEP;
        } else {
            cameraY = ty;
            scrollingY = false;
        }
        camX = cameraX + 120;
        camY = cameraY + 160;
        bounds[0] = (short) cameraX;
        bounds[1] = (short) cameraY;
        bounds[2] = (short) (cameraX + 239);
        bounds[3] = (short) (cameraY + 319);
    }

    /** A box smaller than the view keeps the view at its low edge. */
    private static int clamp(int v, int low, int high) {
        return v > high ? Math.max(low, high) : Math.max(v, low);
    }
}
