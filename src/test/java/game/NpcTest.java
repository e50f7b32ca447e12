/*
 * Walks the hero through the sample world's quest, shop, task list, save point and escort events,
 * checking quest states, gold and the toasts that refuse an action. The tests share one MIDlet and
 * run in name order, with ba_ between b_ and c_, so quest progress and gold carry over. a_ takes
 * the main quest that e_ hands in, and the 500 gold from e_ pays for f_'s purchase. talkThrough
 * closes talks until an event opens another screen, and marker reads the quest giver's marker
 * action.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.SkillEffectRegistry;
import app.dialog.TextBox;
import app.map.MapData;
import game.actor.Actor;
import game.ui.LevelMap;
import game.ui.SaveSlotScreen;
import game.ui.SceneManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The sample world's NPCs and events, in one MIDlet, each test going on from the last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NpcTest {
    /**
     * Index of the quest giver in the map's actor list, as actor takes it.
     */
    private static final int QUEST_GIVER = 1;

    private static void waitForTalk() {
        waitUntil(() -> Boolean.TRUE.equals(field(Actor.class, "talkBox", "visible")), 5000);
    }

    /** Closes each talk of the event until it opens another screen. */
    private static void talkThrough() {
        for (int i = 0; i < 3; i++) {
            // Each round waits for either a talk box or a screen other than play. A screen change
            // ends the loop, and a talk is closed with FIRE, so three rounds cover up to three
            // talks before the next screen.
            waitUntil(() -> GameCanvas.screenId != 4 || Boolean.TRUE.equals(field(Actor.class, "talkBox", "visible")), 5000);
            if (GameCanvas.screenId != 4) {
                return;
            }
            press(FIRE);
        }
    }

    private static Object marker() {
        return fieldOf(actor(QUEST_GIVER), "marker", "action");
    }

    @Test
    public void a_theQuestGiverGivesTheQuestInATalk() {
        toMainMenu();
        newGame();
        assertEquals("the marker of a quest on offer", 1, marker());
        walkTo(200, 214);
        waitForTalk();
        assertEquals("the talk holds the event", 0, MapData.taskStates[0]);
        press(FIRE);
        // The quest state is read only once eventIndex drops below 0, after the talk's event has
        // run.
        waitUntil(() -> GameCanvas.eventIndex < 0, 3000);
        assertEquals(1, MapData.taskStates[0]);
        assertEquals("the marker of a quest under way", 2, marker());
    }

    @Test
    public void b_theShopNpcRefusesWhenGoldIsShort() {
        walkTo(300, 214);
        talkThrough();
        waitScreen(13, 3000);
        assertEquals("the shop gave the side quest", 1, MapData.taskStates[1]);
        assertEquals(0, GameCanvas.hero.stats[14]);
        // The three FIREs pick and confirm a purchase with stats[14] still at a new game's 0 gold.
        press(FIRE);
        press(FIRE);
        press(FIRE);
        assertTrue("not enough gold", LevelMap.fadeOverlay.visible);
        assertEquals(0, SkillEffectRegistry.entries.size());
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        press(RSK);
        waitScreen(4, 3000);
    }

    @Test
    public void ba_theShopNpcTakesNoOnEitherConfirmKey() {
        visitShop(300, 200);
        press(FIRE);
        assertTrue("asks first", LevelMap.dialogBox.visible);
        // UP moves to the no choice, and LSK confirms it just as FIRE would.
        press(UP);
        press(LSK);
        assertFalse("no closes the question", LevelMap.dialogBox.visible);
        press(RSK);
        waitScreen(4, 3000);
    }

    private static String firstTask() {
        // Reads the text of the first cell in stage 1 of the scene held in
        // SceneManager.itemListScene, which shows the task list.
        return ((TextBox) ((LevelMap) field(SceneManager.class, "itemListScene")).stages[1].cells[0][0]).text;
    }

    @Test
    public void c_theTaskListShowsMainAndSideQuestsAndDescribesOne() {
        press(STAR);
        waitScreen(12, 3000);
        assertTrue(firstTask(), firstTask().contains("消灭山贼"));
        press(RIGHT);
        assertTrue("the side tab: " + firstTask(), firstTask().contains("打开机关"));
        press(DOWN);
        // DOWN opens the quest's description in the title bar; the two RSKs close it and then the
        // task list.
        waitUntil(() -> LevelMap.titleBar.visible, 3000);
        press(RSK);
        press(RSK);
        waitScreen(4, 3000);
    }

    @Test
    public void d_theSavePointSavesAndAsksBeforeOverwriting() {
        walkTo(400, 150);
        waitScreen(14, 3000);
        press(FIRE);
        assertTrue("save complete", LevelMap.fadeOverlay.visible);
        // Saving again into the now used slot must ask first; the FIRE after that answers and
        // hides the button.
        press(FIRE);
        assertTrue("the used slot asks first", (Boolean) field(SaveSlotScreen.class, "saveButton", "visible"));
        press(FIRE);
        assertFalse((Boolean) field(SaveSlotScreen.class, "saveButton", "visible"));
        press(RSK);
        waitScreen(4, 3000);
    }

    @Test
    public void e_theQuestDoneIsHandedInOnTheEventScreen() {
        walkTo(240, 600);
        walkTo(240, 640);
        waitScreen(4, 15000);
        // Three kills on the second map meet the goal, state 99; the walk to (240, 100) and the
        // held UP lead back to the first map, mapId 0.
        huntOnSecondMap(3);
        assertEquals("the goal is met", 99, MapData.taskStates[0]);
        walkTo(240, 100);
        hold(UP, 2000);
        waitScreen(4, 15000);
        assertEquals(actors(), 0, GameCanvas.mapId);
        int gold = GameCanvas.hero.stats[14];
        walkTo(200, 214);
        // The quest giver's talk now opens event screen 19; closing it hands in the quest, state
        // 100, and pays 500 gold.
        waitScreen(19, 3000);
        waitForTalk();
        press(FIRE);
        waitScreen(4, 3000);
        assertEquals(100, MapData.taskStates[0]);
        assertEquals(gold + 500, GameCanvas.hero.stats[14]);
    }

    @Test
    public void f_theShopNpcSellsACountForGold() {
        // Approaches the shop NPC from below, at y 240, before stepping up to y 214 where the talk
        // starts.
        walkTo(300, 240);
        walkTo(300, 214);
        talkThrough();
        waitScreen(13, 3000);
        int gold = GameCanvas.hero.stats[14];
        press(FIRE);
        press(FIRE);
        press(RIGHT);
        // Quantity and unit price are read from the scene in SceneManager.helpScene after RIGHT
        // raised the count; with count 3 and price 20, for example, the hero pays 60.
        int count = (Integer) fieldOf(field(SceneManager.class, "helpScene"), "quantity");
        int price = (Integer) fieldOf(field(SceneManager.class, "helpScene"), "unitPrice");
        assertTrue(count > 1);
        press(FIRE);
        assertEquals(gold - count * price, GameCanvas.hero.stats[14]);
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        press(RSK);
        waitScreen(4, 3000);
    }

    @Test
    public void g_theEscortedNpcDyingEndsTheGame() {
        walkTo(240, 600);
        walkTo(240, 640);
        waitScreen(4, 15000);
        walkTo(380, 100);
        // in sight of the escort and its attacker, with no key down when it falls
        walkTo(380, 450);
        // Actor 14 starts with 80 in stats[2]. Its death brings screen 23 within 40 s, and FIRE
        // there returns to the main menu.
        assertEquals(80, actor(14).stats[2]);
        waitScreen(23, 40000);
        press(FIRE);
        waitScreen(2, 5000);
    }
}
