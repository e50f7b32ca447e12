package game.assets;

import app.graphics.Frame;
import app.graphics.anim.Animation;
import app.map.TileMap;
import game.GameCanvas;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's tables: animation sets, actor kinds, texts, and the current level's actors and
 * event groups. All files are big-endian.
 *
 * <pre>
 * /bin/kinds.bin     s16 tileCount (animation sets in animation.bin, tilesets in map.bin)
 *                    s16 K, K x (s16 class, s16 classFlags)     one per actor kind
 *                    s16 M, M x (s16 n, n x s16 animation set)  the sets each map loads
 *                    s16 storyFlags
 * /bin/messages.bin  s16 n, n x UTF                             texts of talks and prompts
 * /bin/styles.bin    s16 n, n x (s8 colour, s8 font)            text styles
 * /bin/strings0.bin  s16 n, n x UTF                             area names for the banner
 * /bin/scene.bin     s8 M, (M + 1) x s32 offsets from the end of the table, then per map:
 *                    s16 A, A x (s16 n, n x s16)                one record per actor
 *                    s16 G, G x (s16 steps, s16 n, n x s16 actor)  one per event group
 * </pre>
 * Loading a map also sizes GameCanvas's per-actor tables. An actor record holds: 0 kind, 1
 * animation set, 2 flags (2: activated on demand, 4: always active), 3 status, 4 data record,
 * 5-6 unused, 7 direction, 8-9 x and y in pixels, 10-13 the activation box, 14 the parameter
 * count, then the parameters 16399 and up.
 */
public final class Assets {
    public static int tileCount;
    public static Animation[] animations;
    public static Frame[] frames;
    public static int animationCount;
    /** The class of each actor kind, and its class flags (1: can be hit, 8: moves and collides). */
    public static short[] actorKinds;
    public static short[] kindFlags;
    /** The animation sets each map loads. */
    public static short[][] tileLists;
    /** The number of maps. */
    public static short spanCount;
    public static byte[] storyFlags;
    public static String[] messages;
    public static byte[][] textStyles;
    public static String[] bannerTexts;
    public static short[] actorData;
    public static int[] actorOffsets;
    public static int actorCount;
    public static short[][] groups;
    public static int[] groupSizes;
    public static int groupCount;
    /** The steps each event group plays. */
    public static int[] eventLengths;
    /** Dropped with the level; the commands of this world's events are in MapData.eventData. */
    public static Object eventScripts;

    public static void loadAssets() {
        try {
            DataInputStream in = open("/bin/kinds.bin");
            tileCount = in.readShort();
            animationCount = tileCount;
            animations = new Animation[tileCount];
            frames = new Frame[tileCount];
            TileMap.tilesets = new Frame[tileCount];
            int kinds = in.readShort();
            actorKinds = new short[kinds];
            kindFlags = new short[kinds];
            for (int i = 0; i < kinds; i++) {
                actorKinds[i] = in.readShort();
                kindFlags[i] = in.readShort();
            }
            tileLists = readLists(in);
            spanCount = (short) tileLists.length;
            storyFlags = new byte[in.readShort()];
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadCore() {
        messages = readTexts("/bin/messages.bin");
    }

    public static void loadExtras() {
        try {
            DataInputStream in = open("/bin/styles.bin");
            textStyles = new byte[in.readShort()][2];
            for (int i = 0; i < textStyles.length; i++) {
                in.readFully(textStyles[i]);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadStage(int id) {
        bannerTexts = readTexts("/bin/strings" + id + ".bin");
    }

    public static void loadMap(int mapId) {
        try {
            DataInputStream in = open("/bin/scene.bin");
            int[] offsets = new int[in.readByte() + 1];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = in.readInt();
            }
            for (long left = offsets[mapId]; left > 0; ) {
                long n = in.skip(left);
                if (n <= 0) {
                    in.readByte();
                    n = 1;
                }
                left -= n;
            }
            short[][] records = readLists(in);
            actorCount = records.length;
            actorOffsets = new int[actorCount];
            int size = 0;
            for (int i = 0; i < actorCount; i++) {
                actorOffsets[i] = size;
                size += records[i].length;
            }
            actorData = new short[size];
            for (int i = 0; i < actorCount; i++) {
                System.arraycopy(records[i], 0, actorData, actorOffsets[i], records[i].length);
            }
            GameCanvas.activeSlot = new short[actorCount];
            GameCanvas.actorMasks = new long[actorCount];
            groupCount = in.readShort();
            groups = new short[groupCount][];
            groupSizes = new int[groupCount];
            eventLengths = new int[groupCount];
            for (int g = 0; g < groupCount; g++) {
                eventLengths[g] = in.readShort();
                groups[g] = new short[groupSizes[g] = in.readShort()];
                for (int i = 0; i < groupSizes[g]; i++) {
                    groups[g][i] = in.readShort();
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static DataInputStream open(String path) throws IOException {
        java.io.InputStream in = Assets.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path + " not found");
        }
        return new DataInputStream(in);
    }

    private static short[][] readLists(DataInputStream in) throws IOException {
        short[][] lists = new short[in.readShort()][];
        for (int i = 0; i < lists.length; i++) {
            lists[i] = new short[in.readShort()];
            for (int j = 0; j < lists[i].length; j++) {
                lists[i][j] = in.readShort();
            }
        }
        return lists;
    }

    private static String[] readTexts(String path) {
        try {
            DataInputStream in = open(path);
            String[] texts = new String[in.readShort()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = in.readUTF();
            }
            in.close();
            return texts;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
