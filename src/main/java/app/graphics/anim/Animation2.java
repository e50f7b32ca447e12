package app.graphics.anim;

import app.graphics.Frame;
import game.view.Camera;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one Animation: the current action and step, the play flags, the position and facing,
 * and the suit table that picks the variant of each part.
 *
 * Play flags: 1 holds the current step, 8 stops on the last step instead of looping, and 4 is
 * raised each time the action reaches its end. {@link #paint}, {@link #draw(Graphics, int)} and
 * the drawFrame methods draw at a screen position; {@link #draw(Graphics, short[])} draws at a
 * world position, less the camera.
 */
public final class Animation2 {
    public Animation data;
    public int action;
    /** The current step of the action. */
    public int currentFrame;
    /** A counter that the owner of the player keeps. */
    public int count;
    /** The box of kind 0 of the current frame, relative to the position. */
    public short[] bounds = new short[4];
    private int tick;
    private int flags;
    private int x;
    private int y;
    private int facing = 1;
    private short[] points;

    public Animation2() {
    }

    public Animation2(Animation data) {
        this.data = data;
        setAction(0);
    }

    public Animation2(Animation data, int action) {
        this.data = data;
        setAction(action);
    }

    /** Starts an action from its first step; an action the data lacks is kept, and draws nothing. */
    public void setAction(int action) {
        this.action = action;
        currentFrame = 0;
        tick = 0;
        flags &= ~4;
        refreshBounds();
    }

    public void setFrame(int step) {
        currentFrame = step;
        tick = 0;
        refreshBounds();
    }

    public void pause(int flag) {
        flags |= flag;
    }

    public void resume(int flag) {
        flags &= ~flag;
    }

    public boolean hasEvent(int flag) {
        return (flags & flag) == flag;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The suit table: entry p is added to the module of every module of part p. */
    public void setPoints(short[] points) {
        this.points = points;
    }

    /** Mirrors the drawing left to right when d is negative. */
    public void shift(int d) {
        facing = d < 0 ? -1 : 1;
        refreshBounds();
    }

    public Animation prepare() {
        return data;
    }

    /** Moves one tick; a step ends after its duration, and the action then loops or holds. */
    public void update() {
        int steps = stepCount(action);
        if (steps == 0 || (flags & 1) != 0) {
            return;
        }
        if (currentFrame >= steps) {
            currentFrame = steps - 1;
        }
        int duration = (data.frameTimings[data.frameStarts[action] + (currentFrame << 1)] >> 10) & 0x1f;
        if (++tick < duration) {
            return;
        }
        tick = 0;
        if (++currentFrame >= steps) {
            flags |= 4;
            currentFrame = (flags & 8) != 0 ? steps - 1 : 0;
        }
        refreshBounds();
    }

    /** The frame that the current step shows, or -1. */
    public int getFrame() {
        int steps = stepCount(action);
        if (steps == 0) {
            return -1;
        }
        int step = currentFrame < steps ? currentFrame : steps - 1;
        return data.frameTimings[data.frameStarts[action] + (step << 1)] & 0x3ff;
    }

    /** Box {@code kind} of the frame at that step, relative to the position; zero if it has none. */
    public short[] getFrameBox(byte kind, short action, short step) {
        short[] box = new short[4];
        if (step < stepCount(action)) {
            copyBox(data.frameTimings[data.frameStarts[action] + (step << 1)] & 0x3ff, kind, box);
        }
        return box;
    }

    /** Draws the current step at the position on the screen. */
    public void paint(Graphics g) {
        drawFrame(g, getFrame());
    }

    /**
     * Draws the current step at the position in the world, over the whole screen; a null suit
     * table uses this one's.
     */
    public void draw(Graphics g, short[] parts) {
        g.setClip(0, 0, 240, 320);
        paintFrame(g, getFrame(), x - Camera.cameraX, y - Camera.cameraY, facing < 0, parts == null ? points : parts);
    }

    /** Draws the current step at the position on the screen, mirrored when flip is not 0. */
    public void draw(Graphics g, int flip) {
        paintFrame(g, getFrame(), x, y, flip != 0, points);
    }

    /** Draws a frame at the position on the screen. */
    public void drawFrame(Graphics g, int frame) {
        paintFrame(g, frame, x, y, facing < 0, points);
    }

    /** Draws the frame of a step of an action at x, y on the screen. */
    public void drawFrame(Graphics g, short action, short step, int x, int y, boolean flip, short[] parts) {
        if (step < stepCount(action)) {
            paintFrame(g, data.frameTimings[data.frameStarts[action] + (step << 1)] & 0x3ff, x, y, flip, parts);
        }
    }

    public void release() {
        data = null;
    }

    private int stepCount(int action) {
        if (data == null || data.frameCounts == null || action < 0 || action >= data.frameCounts.length) {
            return 0;
        }
        return data.frameCounts[action];
    }

    private void paintFrame(Graphics g, int frame, int px, int py, boolean flip, short[] parts) {
        if (data == null || data.frameModules == null || frame < 0 || frame >= data.frameModules.length || Animation.frames == null) {
            return;
        }
        short[] m = data.frameModules[frame];
        for (int i = 0; i < m.length; i += 6) {
            if (m[i] < 0 || m[i] >= Animation.frames.length || Animation.frames[m[i]] == null) {
                continue;
            }
            Frame sheet = Animation.frames[m[i]];
            int module = m[i + 1];
            if (m[i + 5] >= 0 && parts != null && m[i + 5] < parts.length) {
                module += parts[m[i + 5]];
            }
            int dx = m[i + 2];
            byte moduleFlip = (byte) m[i + 4];
            if (flip && module >= 0 && module < sheet.getKind()) {
                dx = -dx - sheet.sizes[module << 1];
                moduleFlip ^= 1;
            }
            sheet.draw(g, module, px + dx, py + m[i + 3], Graphics.TOP | Graphics.LEFT, moduleFlip);
        }
    }

    private void refreshBounds() {
        int frame = getFrame();
        bounds[0] = bounds[1] = bounds[2] = bounds[3] = 0;
        if (frame >= 0) {
            copyBox(frame, 0, bounds);
        }
    }

    private void copyBox(int frame, int kind, short[] out) {
        short[][] boxes = data.frameBoxes;
        if (frame < boxes.length && (kind << 2) + 3 < boxes[frame].length) {
            System.arraycopy(boxes[frame], kind << 2, out, 0, 4);
            if (facing < 0) {
                short left = out[0];
                out[0] = (short) -out[2];
                out[2] = (short) -left;
            }
        }
    }
}
