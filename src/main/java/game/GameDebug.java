/*
 * Holds static debug flags and a shared tick counter; assertTrue prints to standard output only
 * when the condition is false and the message is non-null, and tick increments the counter.
 */
package game;

import javax.microedition.lcdui.Font;

public final class GameDebug {
    public static boolean logEnabled = false;
    public static boolean running = true;
    public static boolean paused = false;
    public static boolean failed = false;
    public static boolean loaded = false;
    public static int tickCount = 0;

    static {
        // Loading the class requests the small plain system font and discards the result.
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public static void assertTrue(boolean condition, String message) {
        try {
            if (!condition && message != null) {
                System.out.print(" !!! ASSERT: ");
                System.out.println(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void log(String message) {
    }

    public static void tick() {
        tickCount++;
    }
}
