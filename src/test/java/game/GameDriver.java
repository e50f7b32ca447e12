package game;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Boots game.CMIDlet in MicroEmulator without a window and presses keys through its canvas, as a
 * user does. One MIDlet runs per test JVM.
 */
public final class GameDriver {
    public static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53, LSK = -6, RSK = -7, STAR = 42;
    private static final long FRAME = 70;
    private static boolean booted;

    private GameDriver() {
    }

    /** Starts the MIDlet once and waits for the music prompt. */
    public static synchronized void boot() {
        if (!booted) {
            booted = true;
            Headless.main(new String[]{"--resizableDevice", "240", "320", "--appclassloader", "system", "game.CMIDlet"});
        }
        waitScreen(22, 30000);
    }

    /** Starts the MIDlet and answers the music prompt with no sound, up to the main menu. */
    public static void toMainMenu() {
        boot();
        press(RSK);
        waitScreen(2, 5000);
        // the menu takes keys once its opening animation has played
        sleep(30 * FRAME);
    }

    /** Holds a key for a few frames, then lets it go. */
    public static void press(int keyCode) {
        GameCanvas.instance.keyPressed(keyCode);
        sleep(3 * FRAME);
        GameCanvas.instance.keyReleased(keyCode);
        sleep(3 * FRAME);
    }

    public static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    /** Holds a key for a while. */
    public static void hold(int keyCode, long millis) {
        GameCanvas.instance.keyPressed(keyCode);
        sleep(millis);
        GameCanvas.instance.keyReleased(keyCode);
        sleep(3 * FRAME);
    }

    /** Moves the main menu's cursor right by n entries, waiting out each move's animation. */
    public static void menuRight(int n) {
        for (int i = 0; i < n; i++) {
            press(RIGHT);
            sleep(20 * FRAME);
        }
    }

    /** A static field that the game keeps to itself, or a public field of it. */
    public static Object field(Class<?> owner, String name, String... path) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            Object o = f.get(null);
            for (String p : path) {
                o = o.getClass().getField(p).get(o);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void waitScreen(int id, long timeout) {
        waitUntil(() -> GameCanvas.screenId == id && GameCanvas.currentScreen != null, timeout);
        sleep(4 * FRAME);
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitUntil(Condition c, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on screen " + GameCanvas.screenId);
            }
            sleep(20);
        }
    }

    /** Runs code between two frames, on the thread that paints the game. */
    public static void onGameThread(Runnable r) {
        final boolean[] done = {false};
        Display.getDisplay(CMIDlet.instance).callSerially(() -> {
            r.run();
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
