/*
 * Works through the in-game menu opened from play, one page per test: skills, items, crafting,
 * enhancing and the system page. The tests share one MIDlet and run in name order, with ca_
 * sorting between c_ and d_, so gold, bought items and equipment carry over. c_ collects the
 * chest's 5000 gold that pays for the later purchases, and f_ enhances a sword that c_ bought.
 * Each test opens the menu with LSK, reaches its page with toPage or arrow keys, picks entries by
 * name through pick and picked, and ends with closeMenu back on play screen 4; h_ ends on the main
 * menu instead.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.ItemRegistry;
import app.dialog.TextItem;
import game.ui.BattleScene;
import game.ui.CraftScreen;
import game.ui.EnhanceScreen;
import game.ui.LevelMap;
import game.ui.ShopScreen;
import game.ui.SkillTree;
import game.ui.TaskListScreen;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The in-game menu's pages, in one MIDlet, each test going on from the last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    private static void openMenu() {
        press(LSK);
        waitScreen(7, 3000);
    }

    private static void closeMenu() {
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        // Each RSK backs out one stage until stageIndex reaches 0, the page's top level; only then
        // does the last RSK close the menu.
        while (scene().stageIndex > 0) {
            press(RSK);
        }
        press(RSK);
        waitScreen(4, 3000);
    }

    /** From the menu's first page, RIGHT along the tab row to the page of that class. */
    private static void toPage(Class<?> page) {
        // The ring has six pages, so six RIGHT presses reach any of them from wherever the menu
        // opens; the assertion catches a page that never comes up.
        for (int i = 0; i < 6 && !page.isInstance(scene()); i++) {
            press(RIGHT);
        }
        assertTrue(page.isInstance(scene()));
    }

    private static void waitFade() {
        waitUntil(() -> LevelMap.fadeOverlay.visible, 3000);
    }

    @Test
    public void a_theMenuShowsTheAttributesAndGoesRoundItsPages() {
        toMainMenu();
        newGame();
        openMenu();
        assertTrue(scene() instanceof TaskListScreen);
        assertEquals("attack", String.valueOf(GameCanvas.hero.stats[5]), ((TextItem) scene().stages[0].sidebar[7]).text);
        // Starting on TaskListScreen, six RIGHTs visit every page in this order and wrap back to
        // the start.
        Class<?>[] ring = {ShopScreen.class, SkillTree.class, CraftScreen.class, EnhanceScreen.class, BattleScene.class, TaskListScreen.class};
        for (Class<?> page : ring) {
            press(RIGHT);
            assertTrue(page + " after " + scene(), page.isInstance(scene()));
        }
        // LEFT from the first page wraps back to the last one, BattleScene; RIGHT returns to the
        // first page before the menu closes.
        press(LEFT);
        assertTrue(scene() instanceof BattleScene);
        press(RIGHT);
        closeMenu();
    }

    @Test
    public void b_theSkillsPageUpgradesWithPointsAndBindsToTheBar() {
        openMenu();
        toPage(SkillTree.class);
        press(DOWN);
        // "怒斩" is already at its maximum, so the upgrade fails with a toast and the one point in
        // stats[34] is kept for the next skill.
        pick("怒斩");
        press(FIRE);
        press(FIRE);
        assertTrue("max level", LevelMap.fadeOverlay.visible);
        assertEquals(1, GameCanvas.hero.stats[34]);
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        pick("旋风斩");
        press(FIRE);
        press(FIRE);
        assertEquals("upgraded", 1, picked().getUsableCount());
        assertEquals(0, GameCanvas.hero.stats[34]);
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        // A second upgrade of the same skill finds stats[34] at 0 and leaves its level at 1.
        press(FIRE);
        press(FIRE);
        assertEquals("not enough points", 1, picked().getUsableCount());
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        // FIRE, DOWN, FIRE choose to bind the skill and move the cursor to the bar at stage 2; the
        // last FIRE puts it in the first free slot, so slot 0 then reports skill id 0.
        press(FIRE);
        press(DOWN);
        press(FIRE);
        assertEquals("the bar's first free slot", 2, scene().stageIndex);
        press(FIRE);
        assertEquals(0, GameCanvas.getSkillId(0));
        closeMenu();
    }

    @Test
    public void c_theItemsPageEquipsReplacesAndUnequips() {
        // The chest at (60, 560) gives the gold that pays for the three swords and for the later
        // tests' purchases.
        walkTo(60, 560);
        assertEquals("the chest's gold", 5000, GameCanvas.hero.stats[14]);
        visitShop(60, 200);
        buy("剑15");
        buy("剑20");
        buy("剑40");
        press(RSK);
        waitScreen(4, 3000);
        int attack = GameCanvas.hero.stats[5];
        openMenu();
        toPage(ShopScreen.class);
        // DOWN stops at the last stage, the bag at stage 3, so five presses land there from any
        // start.
        press(DOWN, 5);
        assertEquals(3, scene().stageIndex);
        pick("剑15");
        press(FIRE);
        press(FIRE);
        assertEquals(1, picked().stats[7]);
        assertTrue(GameCanvas.hero.stats[5] > attack);
        int with15 = GameCanvas.hero.stats[5];
        press(DOWN, 5);
        // "剑40" has requirements the hero does not meet, so equipping it shows a toast and leaves
        // its worn flag stats[7] at 0.
        pick("剑40");
        press(FIRE);
        press(FIRE);
        assertTrue("requirements not met", LevelMap.fadeOverlay.visible);
        assertEquals(0, picked().stats[7]);
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        pick("剑20");
        press(FIRE);
        press(FIRE);
        assertEquals("the new sword replaces the old", 1, picked().stats[7]);
        // Summing stats[7] over every item proves that exactly one item is worn after the replace.
        int worn = 0;
        for (Object o : ItemRegistry.entries.values()) {
            worn += ((app.data.Item) o).stats[7];
        }
        assertEquals(1, worn);
        assertTrue(GameCanvas.hero.stats[5] > with15);
        assertEquals("the cursor is on the weapon slot", 1, scene().stageIndex);
        // With the cursor on the weapon slot, two FIREs choose replace, which jumps to the bag
        // with the worn sword picked; two more take it off, so attack returns to its value before
        // any sword.
        press(FIRE);
        press(FIRE);
        assertEquals("replace goes to the sword in the bag", 3, scene().stageIndex);
        assertEquals("剑20", picked().getName());
        press(FIRE);
        press(FIRE);
        assertEquals("taken off", attack, GameCanvas.hero.stats[5]);
        closeMenu();
    }

    @Test
    public void ca_aSwordBoughtThriceIsThreeSwordsInTheBag() {
        visitShop(60, 200);
        // goods sums counts over every matching entry, so the check holds whether the shop stacks
        // the three swords in one entry or adds three entries.
        int swords = goods(ItemRegistry.entries, "剑15");
        buy("剑15");
        buy("剑15");
        buy("剑15");
        assertEquals(swords + 3, goods(ItemRegistry.entries, "剑15"));
        press(RSK);
        waitScreen(4, 3000);
    }

    @Test
    public void d_theItemsPageUsesAndSellsGoods() {
        walkTo(GameCanvas.hero.posX >> 8, 260);
        visitShop(300, 200);
        for (int i = 0; i < 3; i++) {
            buy("小血瓶");
        }
        press(RSK);
        waitScreen(4, 3000);
        openMenu();
        toPage(ShopScreen.class);
        press(DOWN, 4);
        press(RIGHT);
        press(DOWN);
        pick("小血瓶");
        app.data.Item potion = picked();
        assertEquals(3, potion.getCount());
        press(FIRE);
        press(FIRE);
        assertEquals("used", 2, potion.getCount());
        // Gold is read after the use and before the sale, so only the sale's income is compared.
        int gold = GameCanvas.hero.stats[14];
        press(FIRE);
        // this page's action menu steps to the next entry on UP
        press(UP);
        press(FIRE);
        press(RIGHT);
        // The quantity chosen with RIGHT is read from the page, so the expected gold follows it.
        // For example, with count 2 and a base value of 50, gold rises by 100 and the potion count
        // falls from 2 to 0.
        int count = (Integer) fieldOf(scene(), "sellCount");
        press(FIRE);
        press(FIRE);
        assertEquals(gold + count * potion.getBaseValue(), GameCanvas.hero.stats[14]);
        assertEquals(2 - count, potion.getCount());
        closeMenu();
    }

    /**
     * Adds getCount of every entry named name, and gives 0 when none matches. Each value in bag
     * must be an app.data.Item, or the cast throws ClassCastException.
     */
    private static int goods(java.util.Hashtable bag, String name) {
        int n = 0;
        for (Object o : bag.values()) {
            if (((app.data.Item) o).getName().equals(name)) {
                n += ((app.data.Item) o).getCount();
            }
        }
        return n;
    }

    @Test
    public void e_theCraftingPageMakesEquipmentFromARecipeMaterialsAndGold() {
        visitShop(380, 420);
        buy("铁剑图谱");
        buy("护甲图谱");
        press(RSK);
        waitScreen(4, 3000);
        // The materials come from the mall's item shop: RSK opens the mall, DOWN and FIRE open
        // screen 33, and RIGHT switches to another tab.
        press(RSK);
        waitScreen(32, 3000);
        press(DOWN);
        press(FIRE);
        waitScreen(33, 3000);
        press(RIGHT);
        press(DOWN);
        buy("丝线");
        buy("丝线");
        buy("精铁");
        assertEquals(2, goods(app.data.TimedEffectRegistry.entries, "丝线"));
        press(RSK);
        waitScreen(32, 3000);
        press(RSK);
        waitScreen(4, 3000);
        openMenu();
        toPage(CraftScreen.class);
        // At most three DOWNs, stopping once the recipe list at stage 2 is reached.
        for (int i = 0; i < 3 && scene().stageIndex != 2; i++) {
            press(DOWN);
        }
        int swords = goods(ItemRegistry.entries, "剑15");
        int gold = GameCanvas.hero.stats[14];
        // The "护甲图谱" recipe fails on gold with a toast and takes nothing; the sword recipe after
        // it spends 50 gold and both "丝线".
        pick("护甲图谱");
        press(FIRE);
        press(FIRE);
        assertTrue("not enough gold", LevelMap.fadeOverlay.visible);
        assertEquals(gold, GameCanvas.hero.stats[14]);
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        pick("铁剑图谱");
        press(FIRE);
        press(FIRE);
        assertEquals("crafted", swords + 1, goods(ItemRegistry.entries, "剑15"));
        assertEquals(gold - 50, GameCanvas.hero.stats[14]);
        assertEquals("the materials are used", 0, goods(app.data.TimedEffectRegistry.entries, "丝线"));
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        // A second craft of the same recipe fails for missing materials, as the threads are used
        // up, and the sword count stays one higher.
        press(DOWN);
        pick("铁剑图谱");
        press(FIRE);
        press(FIRE);
        assertTrue("missing materials", LevelMap.fadeOverlay.visible);
        assertEquals(swords + 1, goods(ItemRegistry.entries, "剑15"));
        closeMenu();
    }

    /**
     * Presses DOWN up to five times until the cursor reaches stage, then asserts it got there;
     * each call here asks for stage 2, 3 or 4.
     */
    private static void downTo(int stage) {
        for (int i = 0; i < 5 && scene().stageIndex != stage; i++) {
            press(DOWN);
        }
        assertEquals(stage, scene().stageIndex);
    }

    @Test
    public void f_theEnhancePagePutsAStoneIntoEquipment() {
        // The stone and gem are bought on the item shop's default tab, unlike the materials in e_,
        // which needed RIGHT.
        press(RSK);
        waitScreen(32, 3000);
        press(DOWN);
        press(FIRE);
        waitScreen(33, 3000);
        press(DOWN);
        buy("强化石");
        buy("黄宝石");
        press(RSK);
        waitScreen(32, 3000);
        press(RSK);
        waitScreen(4, 3000);
        openMenu();
        toPage(EnhanceScreen.class);
        downTo(4);
        pick("剑20");
        app.data.Item sword = picked();
        press(FIRE);
        press(FIRE);
        // After the sword is placed, the cursor moves on to stage 3 and RIGHT to the next slot,
        // where the gem goes. At stage 2 the enhance then fails with a toast and takes no gold.
        downTo(3);
        press(RIGHT);
        downTo(4);
        pick("黄宝石");
        press(FIRE);
        press(FIRE);
        int gold = GameCanvas.hero.stats[14];
        downTo(2);
        press(FIRE);
        assertTrue("wrong slot", LevelMap.fadeOverlay.visible);
        assertEquals(gold, GameCanvas.hero.stats[14]);
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        downTo(4);
        pick("强化石");
        press(FIRE);
        press(FIRE);
        downTo(2);
        press(FIRE);
        assertTrue("asks first", LevelMap.dialogBox.visible);
        press(FIRE);
        // The fee of 100 and the stone are taken whatever the outcome, so either enhance level 1
        // or a failure toast passes.
        assertEquals("the fee", gold - 100, GameCanvas.hero.stats[14]);
        assertEquals("the stone is used", 0, goods(app.data.StatusEffectRegistry.entries, "强化石"));
        assertTrue("enhanced, or a failure shown", sword.getEnhance() == 1 || LevelMap.fadeOverlay.visible);
        closeMenu();
    }

    /**
     * Compares by reference the map's current cell with the static BattleScene field named entry,
     * so the cursor is checked by object and not by index.
     */
    private static boolean on(String entry) {
        return LevelMap.currentCell == field(BattleScene.class, entry);
    }

    @Test
    public void g_theSystemPageSwitchesAutoPotionAndSoundAndPagesItsHelp() {
        openMenu();
        press(LEFT);
        assertTrue(scene() instanceof BattleScene);
        // The system page's entries keep the field names they have in BattleScene: skillItem
        // toggles auto-potion, guardItem the sound and infoItem the help.
        press(DOWN, 2);
        assertTrue(on("skillItem"));
        press(FIRE);
        assertTrue("auto-potion on", GameCanvas.inited);
        press(RIGHT);
        press(FIRE);
        assertFalse("auto-potion off", GameCanvas.inited);
        press(DOWN);
        assertTrue(on("guardItem"));
        press(FIRE);
        assertFalse("sound off", app.sound.SoundManager.musicEnabled);
        press(LEFT);
        press(FIRE);
        assertTrue("sound on", app.sound.SoundManager.musicEnabled);
        press(DOWN);
        assertTrue(on("infoItem"));
        press(FIRE);
        // The help menu is a static field of BattleScene read by name, so pageCount and pageIndex
        // come straight from it; RSK hides it again before closeMenu.
        assertTrue((Boolean) field(BattleScene.class, "helpMenu", "visible"));
        int pages = (Integer) field(BattleScene.class, "helpMenu", "pageCount");
        assertTrue(pages > 1);
        press(RIGHT);
        assertEquals(1, field(BattleScene.class, "helpMenu", "pageIndex"));
        press(RSK);
        assertFalse((Boolean) field(BattleScene.class, "helpMenu", "visible"));
        closeMenu();
    }

    @Test
    public void h_theSystemPageLoadsAndReturnsToTheMainMenuOnConfirm() {
        openMenu();
        press(LEFT);
        press(DOWN);
        assertTrue(on("attackItem"));
        press(FIRE);
        waitScreen(15, 3000);
        press(RSK);
        // screen 31 opens the system page, which then reports the menu's id
        waitScreen(7, 3000);
        assertTrue("back on the system page", scene() instanceof BattleScene);
        press(DOWN, 5);
        assertTrue(on("rageItem"));
        // rageItem asks for confirmation; RSK cancels and leaves screen 7, and FIRE twice confirms
        // and quits to the main menu, ending the session on screen 2.
        press(FIRE);
        press(RSK);
        assertEquals("cancelled", 7, GameCanvas.screenId);
        press(FIRE);
        press(FIRE);
        waitScreen(2, 3000);
    }
}
