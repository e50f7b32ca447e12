package app.map;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Quest and switch state, and the per-map script data.
 *
 * /bin/quest.bin, read by {@link #load}, big-endian:
 * <pre>
 *   s16 T                      tasks
 *   T x (s8 kind, UTF name, UTF description, s16 giver, s16 goalSwitch, s16 goalValue)
 *   s16 S                      switches
 *   S x s8 type                2: reset each time a map is entered
 * </pre>
 * Kind 0 is a main task, 1 a side task. A task in progress (state 1) is ready to hand in (99)
 * once switch goalSwitch reaches goalValue; 100 is handed in.
 *
 * /bin/script.bin, read by {@link #prepare}: s8 M, (M + 1) x s32 offsets from the end of the
 * table, then per map s16 G and G x (s16 n, n x s16) commands, one list per event group, in the
 * layout that Actor.runEventStep plays.
 */
public final class MapData {
    /** One kind per task, then -1. */
    public static byte[] taskKinds;
    /** Name and description of each task. */
    public static String[] taskTexts;
    public static short[] taskStates;
    /** The actor that gives each task. */
    public static short[] taskGivers;
    public static short[] switchStates;
    public static byte[] switchTypes;
    /** The current map's commands, one list per event group. */
    public static short[][] eventData;
    /** Dropped with the level; this world's maps keep no tile or object scripts. */
    public static Object tileData;
    public static Object objectData;
    private static short[] goalSwitches;
    private static short[] goalValues;

    public static void load() {
        try {
            DataInputStream in = new DataInputStream(MapData.class.getResourceAsStream("/bin/quest.bin"));
            int tasks = in.readShort();
            taskKinds = new byte[tasks + 1];
            taskTexts = new String[tasks << 1];
            taskStates = new short[tasks];
            taskGivers = new short[tasks];
            goalSwitches = new short[tasks];
            goalValues = new short[tasks];
            for (int i = 0; i < tasks; i++) {
                taskKinds[i] = in.readByte();
                taskTexts[i << 1] = in.readUTF();
                taskTexts[(i << 1) + 1] = in.readUTF();
                taskGivers[i] = in.readShort();
                goalSwitches[i] = in.readShort();
                goalValues[i] = in.readShort();
            }
            taskKinds[tasks] = -1;
            int switches = in.readShort();
            switchStates = new short[switches];
            switchTypes = new byte[switches];
            in.readFully(switchTypes);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void prepare(int mapId) {
        eventData = null;
        try {
            DataInputStream in = new DataInputStream(MapData.class.getResourceAsStream("/bin/script.bin"));
            int[] offsets = new int[in.readByte() + 1];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = in.readInt();
            }
            in.readFully(new byte[offsets[mapId]]);
            eventData = new short[in.readShort()][];
            for (int g = 0; g < eventData.length; g++) {
                eventData[g] = new short[in.readShort()];
                for (int i = 0; i < eventData[g].length; i++) {
                    eventData[g][i] = in.readShort();
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Marks the tasks in progress whose goal switch has reached its value as ready to hand in. */
    public static void checkGoals() {
        for (int i = 0; i < taskStates.length; i++) {
            if (taskStates[i] == 1 && goalSwitches[i] >= 0 && switchStates[goalSwitches[i]] >= goalValues[i]) {
                taskStates[i] = 99;
            }
        }
    }

    /** Whether a main task is ready to hand in. */
    public static boolean isQuestDone() {
        return hasMainTask(99);
    }

    /** Whether a main task is in progress. */
    public static boolean isQuestActive() {
        return hasMainTask(1);
    }

    private static boolean hasMainTask(int state) {
        for (int i = 0; i < taskStates.length; i++) {
            if (taskKinds[i] == 0 && taskStates[i] == state) {
                return true;
            }
        }
        return false;
    }
}
