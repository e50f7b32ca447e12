/*
 * Checks that a save survives a return to the main menu and a restart of the MIDlet. JUnit runs
 * the tests by name: a plays to the save point and saves, keeping position and gold in the static
 * fields; b and d load the first slot and compare against them; c starts a fresh game on the slot
 * below. Records are counted in the game's RecordStores to see what was written.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.dialog.TextBox;
import app.map.MapData;
import game.ui.SaveSlotScreen;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Saving at the save point and loading back, in one emulator, each test going on from the last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
    private static int savedX, savedY, savedGold;

    /**
     * Opening with create set makes a missing store count as 0 records instead of throwing; the
     * finally closes each open so no store stays open between checks.
     */
    private static int records(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        try {
            return rs.getNumRecords();
        } finally {
            rs.closeRecordStore();
        }
    }

    /** Checks the hero and the quest are as they were saved. */
    private static void assertSavedGame() {
        assertEquals(0, GameCanvas.mapId);
        assertEquals(savedX, GameCanvas.hero.posX >> 8);
        assertEquals(savedY, GameCanvas.hero.posY >> 8);
        assertEquals(savedGold, GameCanvas.hero.stats[14]);
        assertEquals("the quest", 1, MapData.taskStates[0]);
    }

    /** From the main menu, loads the first slot. */
    private static void loadFirstSlot() {
        // menuRight(1) picks the load entry; FIRE opens the slot list (screen 15), the next FIRE
        // on the first slot only shows a confirm button, and the third loads, allowing 15 s.
        menuRight(1);
        press(FIRE);
        waitScreen(15, 3000);
        press(FIRE);
        assertTrue("asks before loading", (Boolean) field(SaveSlotScreen.class, "loadButton", "visible"));
        press(FIRE);
        waitScreen(4, 15000);
    }

    /** From play, the system page's return to the main menu. */
    private static void toMainMenuFromPlay() {
        press(LSK);
        waitScreen(7, 3000);
        press(LEFT);
        press(DOWN, 6);
        press(FIRE);
        press(FIRE);
        waitScreen(2, 3000);
        sleep(2000);
    }

    @Test
    public void a_theSavePointWritesTheSlotWithLevelAndTime() throws Exception {
        toMainMenu();
        newGame();
        // Using the special makes zeroKeyCount 1 before saving, so test d can check it is restored
        // after the restart.
        press(48);
        waitUntil(() -> GameCanvas.hero.state == 0 && !GameCanvas.hero.special, 8000);
        assertEquals("a free special, kept in the skill record", 1, GameCanvas.zeroKeyCount);
        walkTo(60, 560);
        walkTo(60, 260);
        walkTo(200, 260);
        walkTo(200, 214);
        // The route meets a talk box that FIRE must dismiss before it goes on; assertSavedGame
        // later expects taskStates[0] at 1.
        waitUntil(() -> Boolean.TRUE.equals(field(game.actor.Actor.class, "talkBox", "visible")), 5000);
        press(FIRE);
        walkTo(200, 260);
        walkTo(400, 260);
        walkTo(400, 150);
        // Screen 14 is the save point's slot list; the game store holds no record until FIRE
        // saves.
        waitScreen(14, 3000);
        assertEquals(0, records("SANGUO_GAME_1"));
        press(FIRE);
        savedX = GameCanvas.hero.posX >> 8;
        savedY = GameCanvas.hero.posY >> 8;
        savedGold = GameCanvas.hero.stats[14];
        assertEquals(1, records("SANGUO_GAME_1"));
        assertEquals(1, records("SANGUO_GOODS_1"));
        assertEquals("1级", ((TextBox) field(SaveSlotScreen.class, "slot0LevelLabel")).text);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.HOUR is 12-hour and unpadded, so at 15:07 the label must end in "3:7".
        assertTrue(((TextBox) field(SaveSlotScreen.class, "slot0TimeLabel")).text.endsWith(now.get(java.util.Calendar.HOUR) + ":" + now.get(java.util.Calendar.MINUTE)));
        press(RSK);
        waitScreen(4, 3000);
    }

    @Test
    public void b_loadingFromTheMainMenuRestoresTheSavedGame() {
        // Moves off the saved spot so the position check after loading shows a restore rather than
        // a hero who never moved.
        walkTo(240, 320);
        toMainMenuFromPlay();
        loadFirstSlot();
        assertSavedGame();
        // standing on the save point opens its slots again
        waitScreen(14, 3000);
        press(RSK);
        waitScreen(4, 3000);
        walkTo(400, 260);
    }

    @Test
    public void c_anEmptySlotOnlyPromptsAndANewGameOnAUsedSlotAsksFirst() {
        toMainMenuFromPlay();
        menuRight(1);
        press(FIRE);
        waitScreen(15, 3000);
        // DOWN picks the empty second slot; the two RSK presses then leave its prompt and the slot
        // list.
        press(DOWN);
        press(FIRE);
        assertTrue("the empty slot's prompt", (Boolean) field(SaveSlotScreen.class, "backButton", "visible"));
        press(RSK);
        press(RSK);
        waitScreen(2, 3000);
        sleep(2000);
        // The first main menu item leads to screen 16; FIRE on the used first slot asks, RSK
        // declines and stays on 16, and the new game goes to the slot below.
        press(FIRE);
        waitScreen(16, 3000);
        press(FIRE);
        assertTrue("asks before clearing", (Boolean) field(SaveSlotScreen.class, "saveButton", "visible"));
        press(RSK);
        assertEquals(16, GameCanvas.screenId);
        press(DOWN);
        press(FIRE);
        waitScreen(27, 3000);
        press(FIRE);
        waitScreen(4, 15000);
        assertEquals("a new game", 0, MapData.taskStates[0]);
    }

    @Test
    public void d_aSavedGameLoadsBackAfterTheMidletRestarts() {
        toMainMenuFromPlay();
        menuRight(5);
        press(FIRE);
        waitScreen(8, 3000);
        press(FIRE);
        waitUntil(() -> CMIDlet.instance == null, 5000);
        // a phone starts the MIDlet in a new VM; this one still holds the ended game's loop flag
        // and the pause that hiding its canvas set
        GameCanvas.running = true;
        GameCanvas.suspended = false;
        // Cleared so the final check proves the count came back from the saved slot.
        GameCanvas.zeroKeyCount = 0;
        ((org.microemu.app.Common) org.microemu.MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitScreen(22, 30000);
        press(RSK);
        waitScreen(2, 5000);
        sleep(2000);
        loadFirstSlot();
        assertSavedGame();
        assertEquals(1, GameCanvas.zeroKeyCount);
    }
}
