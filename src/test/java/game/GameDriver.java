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

    /** From the main menu: new game on the first slot, through the story and the level load. */
    public static void newGame() {
        press(FIRE);
        waitScreen(16, 3000);
        press(FIRE);
        waitScreen(27, 3000);
        press(FIRE);
        waitScreen(4, 15000);
        sleep(10 * FRAME);
    }

    /**
     * Walks the hero to a point of the map, an axis at a time, in short steps. A press lasts one or
     * two frames of 6 pixels, so a point counts as reached within 6 pixels: with 12-pixel steps a
     * closer bound can step to and fro around it until the walk gives up.
     */
    public static void walkTo(int x, int y) {
        for (int i = 0; i < 400 && GameCanvas.screenId == 4; i++) {
            int dx = x - (GameCanvas.hero.posX >> 8), dy = y - (GameCanvas.hero.posY >> 8);
            if (Math.abs(dx) <= 6 && Math.abs(dy) <= 6) {
                break;
            }
            int key = Math.abs(dx) > 6 ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP);
            GameCanvas.instance.keyPressed(key);
            sleep(FRAME);
            GameCanvas.instance.keyReleased(key);
        }
        sleep(4 * FRAME);
    }

    /**
     * Fights the nearest enemy on the screen, or in the arena, for a number of key presses. The hero's HP is
     * topped up when it runs low, so that a slow machine's lost frames don't end the fight in his death.
     */
    public static void fight(int presses) {
        for (int i = 0; i < presses && GameCanvas.screenId == 4; i++) {
            if (GameCanvas.hero.stats[1] < GameCanvas.hero.stats[2] / 2) {
                onGameThread(() -> GameCanvas.hero.stats[1] = GameCanvas.hero.stats[2]);
            }
            game.actor.Actor target = null;
            int best = Integer.MAX_VALUE;
            for (int s = GameCanvas.firstActor; s >= 0; s = GameCanvas.nextIndex[s]) {
                game.actor.Actor a = GameCanvas.actors[s];
                int d = Math.abs(a.posX - GameCanvas.hero.posX) + Math.abs(a.posY - GameCanvas.hero.posY);
                short[] area = game.view.Camera.tracking ? game.view.Camera.trackBox : game.view.Camera.bounds;
                boolean seen = game.GameUtil.rectContainsPoint(area, a.posX >> 8, a.posY >> 8);
                // outside an arena, an enemy down by the second map's arena is left alone, so that a
                // hunt does not wake the arena and get shut in with it
                boolean clear = game.view.Camera.tracking || a.posY >> 8 < 440;
                if (a instanceof game.actor.EnemyActor && a.stats[1] > 0 && seen && clear && d < best) {
                    best = d;
                    target = a;
                }
            }
            if (target == null) {
                sleep(10 * FRAME);
                continue;
            }
            int dx = (target.posX - GameCanvas.hero.posX) >> 8, dy = (target.posY - GameCanvas.hero.posY) >> 8;
            int key = Math.abs(dx) > 20 ? (dx > 0 ? RIGHT : LEFT) : Math.abs(dy) > 16 ? (dy > 0 ? DOWN : UP) : FIRE;
            GameCanvas.instance.keyPressed(key);
            sleep(key == FIRE ? 2 * FRAME : FRAME);
            GameCanvas.instance.keyReleased(key);
            sleep(key == FIRE ? 2 * FRAME : 0);
        }
    }

    /** On the second map: goes round the three patrols and fights until n more enemies are down. */
    public static void huntOnSecondMap(int n) {
        int kills = app.map.MapData.switchStates[0];
        int[][] patrols = {{130, 210}, {360, 250}, {240, 360}};
        for (int i = 0; i < 30 && app.map.MapData.switchStates[0] < kills + n; i++) {
            walkTo(patrols[i % 3][0], patrols[i % 3][1]);
            fight(60);
        }
    }

    /** The level's active actor made from a record, or null. */
    public static game.actor.Actor actor(int objectId) {
        for (int s = GameCanvas.firstActor; s >= 0; s = GameCanvas.nextIndex[s]) {
            if (GameCanvas.actors[s].objectId == objectId) {
                return GameCanvas.actors[s];
            }
        }
        return null;
    }

    /** The level's active actors, for failure messages. */
    public static String actors() {
        StringBuilder b = new StringBuilder("hero " + (GameCanvas.hero.posX >> 8) + "," + (GameCanvas.hero.posY >> 8) + " screen " + GameCanvas.screenId);
        for (int s = GameCanvas.firstActor; s >= 0; s = GameCanvas.nextIndex[s]) {
            game.actor.Actor a = GameCanvas.actors[s];
            b.append("\n").append(a.getClass().getSimpleName()).append(" #").append(a.objectId).append(" kind ").append(a.kind)
                    .append(" at ").append(a.posX >> 8).append(",").append(a.posY >> 8).append(" hp ").append(a.stats[1])
                    .append(" state ").append(a.state).append(" flags ").append(Integer.toHexString(a.flags));
        }
        return b.toString();
    }

    /** Two quick presses: a double tap. */
    public static void tap(int key) {
        for (int i = 0; i < 2; i++) {
            GameCanvas.instance.keyPressed(key);
            sleep(FRAME + 30);
            GameCanvas.instance.keyReleased(key);
            sleep(FRAME + 30);
        }
    }

    /** Moves the main menu's cursor right by n entries, waiting out each move's animation. */
    public static void menuRight(int n) {
        for (int i = 0; i < n; i++) {
            press(RIGHT);
            sleep(20 * FRAME);
        }
    }

    /** The menu page, shop or list that the game shows now. */
    public static game.ui.LevelMap scene() {
        return (game.ui.LevelMap) field(game.ui.SceneManager.class, "currentScene");
    }

    /** Moves the cursor over the grid it is on to the cell that holds the named item. */
    public static void pick(String name) {
        app.dialog.PageGrid page = scene().stages[scene().stageIndex];
        for (int r = 0; r < page.rows; r++) {
            for (int c = 0; c < page.cols; c++) {
                app.dialog.Widget w = page.cells[r][c];
                if (w instanceof app.dialog.CellSprite && ((app.dialog.CellSprite) w).getTile() != null
                        && name.equals(((app.dialog.CellSprite) w).getTile().getName())) {
                    while (page.row != r) {
                        press(page.row < r ? DOWN : UP);
                    }
                    while (page.column != c) {
                        press(page.column < c ? RIGHT : LEFT);
                    }
                    return;
                }
            }
        }
        throw new AssertionError(name + " is not on the page");
    }

    /** The item under the cursor of a menu page. */
    public static app.data.Item picked() {
        return ((app.dialog.CellSprite) game.ui.LevelMap.currentCell).getTile();
    }

    /** Walks up to a shop NPC and closes its talks until its shop opens. */
    public static void visitShop(int x, int y) {
        walkTo(x, y + 40);
        walkTo(x, y + 14);
        for (int i = 0; i < 3 && GameCanvas.screenId == 4; i++) {
            waitUntil(() -> GameCanvas.screenId != 4 || Boolean.TRUE.equals(field(game.actor.Actor.class, "talkBox", "visible")), 5000);
            if (GameCanvas.screenId == 4) {
                press(FIRE);
            }
        }
        waitScreen(13, 3000);
    }

    /** In a shop: buys one of the named item. */
    public static void buy(String name) {
        pick(name);
        press(FIRE);
        press(FIRE);
        press(FIRE);
        waitUntil(() -> !game.ui.LevelMap.fadeOverlay.visible, 3000);
    }

    /** The colour of a pixel of the screen. */
    public static int pixel(int x, int y) {
        try {
            Object display = org.microemu.device.DeviceFactory.getDevice().getDeviceDisplay();
            java.lang.reflect.Field f = display.getClass().getDeclaredField("context");
            f.setAccessible(true);
            org.microemu.EmulatorContext context = (org.microemu.EmulatorContext) f.get(display);
            java.awt.image.BufferedImage image = (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) context.getDisplayComponent().getDisplayImage()).getImage();
            return image.getRGB(x, y) & 0xffffff;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A static field that the game keeps to itself, or a field of it. */
    public static Object field(Class<?> owner, String name, String... path) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return fieldOf(f.get(null), path);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of an object, private ones too, or a field of that. */
    public static Object fieldOf(Object o, String... path) {
        try {
            for (String p : path) {
                Class<?> c = o.getClass();
                while (!java.util.Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(p))) {
                    c = c.getSuperclass();
                }
                java.lang.reflect.Field f = c.getDeclaredField(p);
                f.setAccessible(true);
                o = f.get(o);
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
