/*
 * Plays the in-game mall, its paid items and the death offers through simulated keys, with
 * PayClient.paid deciding whether a payment succeeds. The tests run in name order on one MIDlet,
 * so state carries over. The unpaid purchases in a_ leave the pay amount at 0, which is why the
 * gift pack refuses in b_. d_ turns payments on only inside try/finally, so later tests see
 * failures again. The helpers open the mall from play, confirm a payment, wait for its answer box,
 * close it and return to screen 4.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.StatusEffectRegistry;
import game.assets.Assets;
import game.ui.LevelMap;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import payment.client.PayClient;

/** The mall, paid items and death, with the billing stand-in unpaid unless a test says paid. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MallTest {
    /** In play: opens the mall on a tab, counting DOWN presses from the first. */
    private static void openTab(int tab) {
        press(RSK);
        waitScreen(32, 3000);
        press(DOWN, tab);
    }

    /**
     * Waits for the billing answer's box. MicroEmulator hides and shows the canvas again when the
     * game makes it current after the payment, which pauses the game: FIRE resumes it.
     */
    private static String payResult() {
        waitUntil(() -> Boolean.TRUE.equals(field(GameCanvas.class, "showPayResult")), 5000);
        waitUntil(() -> GameCanvas.suspended, 3000);
        press(FIRE);
        return (String) field(GameCanvas.class, "payResultText");
    }

    /** Confirms the open pay dialog and waits for the answer. */
    private static String payAndWait() {
        press(FIRE);
        return payResult();
    }

    private static void closeResult() {
        press(RSK);
        assertFalse(Boolean.TRUE.equals(field(GameCanvas.class, "showPayResult")));
    }

    private static void closeMall() {
        // RSK is pressed only while screen 32 is current, so calling this from a path that already
        // left the mall sends no extra key.
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        if (GameCanvas.screenId == 32) {
            press(RSK);
        }
        waitScreen(4, 3000);
    }

    /** Drops the hero's HP to one and walks into the first enemy of the second map until it kills him. */
    private static void dieOnTheSecondMap() {
        // From the first map, the walk to (240, 600) and then (240, 640) crosses to the second
        // map, and screen 4 is awaited again for up to 15 s while the map changes.
        if (GameCanvas.mapId != 1) {
            walkTo(240, 600);
            walkTo(240, 640);
            waitScreen(4, 15000);
        }
        // HP is set to 1 on the game thread, so the first hit that deals damage drops it to 0 and
        // ends the loop.
        onGameThread(() -> GameCanvas.hero.stats[1] = 1);
        // At most 1000 steps of 70 ms, about 70 s, before the assertion below fails.
        for (int i = 0; i < 1000 && GameCanvas.hero.stats[1] > 0; i++) {
            game.actor.Actor enemy = actor(2);
            // Positions shift right by 8 to the units walkTo takes, and the hero closes the
            // horizontal gap first, then the vertical. Example: a raw dx of 3840 is 15, more than
            // 12, so RIGHT or LEFT is held for 70 ms; at 2560, or 10, it moves on UP or DOWN
            // instead.
            int dx = (enemy.posX - GameCanvas.hero.posX) >> 8, dy = (enemy.posY - GameCanvas.hero.posY) >> 8;
            hold(Math.abs(dx) > 12 ? (dx > 0 ? RIGHT : LEFT) : (dy > 0 ? DOWN : UP), 70);
        }
        assertEquals(0, GameCanvas.hero.stats[1]);
    }

    @Test
    public void a_anUnpaidPurchaseFailsAndGrantsNothing() {
        toMainMenu();
        newGame();
        // Tab entry 2 is the double-experience item: an unpaid purchase must neither activate it
        // nor add to the pay amount.
        openTab(2);
        press(FIRE);
        assertTrue("asks", LevelMap.dialogBox.visible);
        assertEquals("send failed", "发送失败", payAndWait());
        closeResult();
        assertFalse(GameCanvas.isDoubleExpActive());
        assertEquals(0, GameCanvas.getPayAmount());
        // The next entry buys levels; unpaid, stats[19] stays at the new game's 1.
        press(DOWN);
        press(FIRE);
        assertEquals("发送失败", payAndWait());
        closeResult();
        assertEquals("no levels unpaid", 1, GameCanvas.hero.stats[19]);
        closeMall();
    }

    @Test
    public void b_theGiftPackTabRefusesBelowItsThreshold() {
        openTab(6);
        press(FIRE);
        press(FIRE);
        assertTrue("the pack's contents", LevelMap.dialogBox.visible);
        press(FIRE);
        assertTrue("below the threshold", LevelMap.fadeOverlay.visible);
        assertEquals(0, StatusEffectRegistry.entries.size());
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        press(RSK);
        closeMall();
    }

    @Test
    public void c_theItemShopSellsACountAndRefusesWhenGoldIsShort() {
        openTab(1);
        press(FIRE);
        waitScreen(33, 3000);
        press(DOWN);
        press(FIRE);
        press(FIRE);
        // RIGHT raises the quantity above 1 before buying, so the gold check covers a multi-unit
        // order.
        press(RIGHT);
        assertTrue("a count", (Integer) fieldOf(scene(), "quantity") > 1);
        press(FIRE);
        assertTrue("not enough gold", LevelMap.fadeOverlay.visible);
        assertEquals(0, StatusEffectRegistry.entries.size());
        waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
        // RSK leaves the item shop, screen 33, for the mall, screen 32, where closeMall finds it
        // and closes it.
        press(RSK);
        waitScreen(32, 3000);
        closeMall();
    }

    @Test
    public void d_aPaidPurchaseGrantsOnceAndCountsTowardsTheGiftPacks() {
        // Payments succeed only in this test; finally restores the flag even when an assertion
        // fails, so f_ still sees failures.
        PayClient.paid = true;
        try {
            openTab(2);
            press(FIRE);
            assertEquals("发送成功", payAndWait());
            closeResult();
            assertTrue(GameCanvas.isDoubleExpActive());
            assertEquals("the price in yuan, kept in its record", 2, GameCanvas.getPayAmount());
            // the mall opens again on its first tab
            waitScreen(32, 3000);
            // Two DOWNs from the first tab reach the same item again; since it is already active,
            // a toast shows and no pay dialog opens.
            press(DOWN, 2);
            press(FIRE);
            assertTrue("already active", LevelMap.fadeOverlay.visible);
            assertFalse(LevelMap.dialogBox.visible);
            waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
            // Four more DOWNs reach entry 6, the gift pack tab. The recorded 2 yuan now passes its
            // threshold, so the pack is claimed, buf[0] becomes 1 and two effects are added.
            press(DOWN, 4);
            press(FIRE);
            press(FIRE);
            press(FIRE);
            assertEquals("the first pack", 1, GameCanvas.buf[0]);
            assertEquals(2, StatusEffectRegistry.entries.size());
            waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
            // Claiming the same pack again only shows a toast.
            press(FIRE);
            assertTrue("claimed once", LevelMap.fadeOverlay.visible);
            assertFalse(LevelMap.dialogBox.visible);
            waitUntil(() -> !LevelMap.fadeOverlay.visible, 3000);
            press(RSK);
            closeMall();
        } finally {
            PayClient.paid = false;
        }
    }

    @Test
    public void e_theLevelTabRefusesAtTheCap() {
        // Level 70 is set directly to reach the cap without buying levels; the second setLevel
        // puts the hero back at level 1 for the death tests.
        onGameThread(() -> GameCanvas.hero.setLevel(70, false));
        openTab(3);
        press(FIRE);
        assertTrue("level cap", LevelMap.fadeOverlay.visible);
        assertFalse(LevelMap.dialogBox.visible);
        closeMall();
        onGameThread(() -> GameCanvas.hero.setLevel(1, true));
    }

    @Test
    public void f_dyingUnactivatedOffersActivationAndUnpaidGoesToTheMainMenu() {
        // Dying before activation brings a payment offer by itself; unpaid, storyFlags[1] is set
        // and the game returns to screen 2.
        assertFalse(GameCanvas.isActiveStoryOn());
        dieOnTheSecondMap();
        assertEquals("发送失败", payResult());
        assertEquals("the story flag", 1, Assets.storyFlags[1]);
        closeResult();
        waitScreen(2, 5000);
    }

    @Test
    public void g_anActivatedGameOffersARevivalAndUnpaidEndsInGameOver() {
        // Pauses after the return to the main menu before starting a new game, as the other tests
        // do after each return to screen 2.
        sleep(2000);
        newGame();
        PayClient.paid = true;
        try {
            dieOnTheSecondMap();
            assertEquals("发送成功", payResult());
            closeResult();
        } finally {
            PayClient.paid = false;
        }
        assertTrue("activated", GameCanvas.isActiveStoryOn());
        // The paid revival sets the hero's stats[1] to the value in stats[2].
        assertEquals("revived", GameCanvas.hero.stats[2], GameCanvas.hero.stats[1]);
        sleep(3000);
        dieOnTheSecondMap();
        assertEquals("发送失败", payResult());
        closeResult();
        // Without a revival, the second death ends on screen 23, and FIRE there returns to the
        // main menu.
        waitScreen(23, 3000);
        press(FIRE);
        waitScreen(2, 5000);
    }
}
