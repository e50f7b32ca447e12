package app.graphics.anim;

import app.graphics.Frame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The data of one animation set: frames made of modules, actions made of timed steps, and the
 * collision boxes of each frame.
 *
 * An animation file (/bin/animation.bin, /bin/uires.bin) holds a table of entries, big-endian:
 * <pre>
 *   s16 N                          entry count
 *   (N + 1) x s32                  offset of each entry from the end of this table, then the end
 *   entry:
 *     s16 F                        frames
 *     F x { u8 m; m x (s16 sheet, s16 module, s16 dx, s16 dy, s8 flip, s8 part)
 *           u8 b; b x (s16 left, s16 top, s16 right, s16 bottom) }
 *     s16 A                        actions
 *     A x { u8 n; n x (s16 timing, s16 flags) }
 *     u8 hasSheet; if 1, the entry's sheet in the layout of Frame.read
 * </pre>
 * A module draws module {@code module} of sheet {@code sheet} of the shared table
 * {@link #frames}, at dx, dy from the position; flip is Frame's flip; a part of 0 or more adds
 * the suit table's value for that part to the module. Box k of a frame is the box of kind k,
 * relative to the position. A step's timing holds the frame in bits 0-9 and its duration in
 * ticks in bits 10-14; bit 0 of its flags marks the step that lands an attack.
 */
public final class Animation {
    /** The shared sheet table that modules index: the UI's or the level's. */
    public static Frame[] frames;

    /** Per frame, six shorts per module: sheet, module, dx, dy, flip, part. */
    public short[][] frameModules;
    /** Per frame, four shorts per box. */
    public short[][] frameBoxes;
    /** Per action, its first index in frameTimings. */
    public short[] frameStarts;
    /** Per action, its step count. */
    public short[] frameCounts;
    /** Two shorts per step: timing, flags. */
    public short[] frameTimings;
    private String source;

    /**
     * Reads the entries whose ids are listed into anims[id], and each entry's sheet into
     * frames[id]. A missing file or entry is reported and leaves its slots as they were.
     */
    public static void load(String path, int[] ids, Animation[] anims, Frame[] outFrames) {
        try {
            byte[] file = readAll(path);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
            int n = in.readShort();
            int[] offsets = new int[n + 1];
            for (int i = 0; i <= n; i++) {
                offsets[i] = in.readInt();
            }
            int base = 2 + 4 * (n + 1);
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                if (id < 0 || id >= n) {
                    continue;
                }
                DataInputStream entry = new DataInputStream(new ByteArrayInputStream(file, base + offsets[id], offsets[id + 1] - offsets[id]));
                Animation a = new Animation();
                a.source = path;
                a.read(entry);
                anims[id] = a;
                if (entry.readByte() == 1) {
                    outFrames[id] = Frame.read(entry);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the listed entries again from the file each was loaded from. */
    public static void reload(int[] ids, Animation[] anims, Frame[] outFrames) {
        for (int i = 0; i < ids.length; i++) {
            Animation a = anims[ids[i]];
            if (a != null && a.source != null) {
                load(a.source, new int[]{ids[i]}, anims, outFrames);
            }
        }
    }

    private static byte[] readAll(String path) throws IOException {
        InputStream in = Animation.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path + " not found");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private void read(DataInputStream in) throws IOException {
        int frameCount = in.readShort();
        frameModules = new short[frameCount][];
        frameBoxes = new short[frameCount][];
        for (int f = 0; f < frameCount; f++) {
            short[] modules = frameModules[f] = new short[6 * (in.readByte() & 0xFF)];
            for (int m = 0; m < modules.length; m += 6) {
                modules[m] = in.readShort();
                modules[m + 1] = in.readShort();
                modules[m + 2] = in.readShort();
                modules[m + 3] = in.readShort();
                modules[m + 4] = in.readByte();
                modules[m + 5] = in.readByte();
            }
            short[] boxes = frameBoxes[f] = new short[4 * (in.readByte() & 0xFF)];
            for (int b = 0; b < boxes.length; b++) {
                boxes[b] = in.readShort();
            }
        }
        int actionCount = in.readShort();
        frameStarts = new short[actionCount];
        frameCounts = new short[actionCount];
        short[][] steps = new short[actionCount][];
        int total = 0;
        for (int a = 0; a < actionCount; a++) {
            steps[a] = new short[2 * (in.readByte() & 0xFF)];
            for (int s = 0; s < steps[a].length; s++) {
                steps[a][s] = in.readShort();
            }
            frameStarts[a] = (short) total;
            frameCounts[a] = (short) (steps[a].length >> 1);
            total += steps[a].length;
        }
        frameTimings = new short[total];
        for (int a = 0; a < actionCount; a++) {
            System.arraycopy(steps[a], 0, frameTimings, frameStarts[a], steps[a].length);
        }
    }

    public void release() {
        frameModules = null;
        frameBoxes = null;
        frameStarts = null;
        frameCounts = null;
        frameTimings = null;
    }
}
