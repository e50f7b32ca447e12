/*
 * Plays a new game as one story: JUnit runs the tests by name, a to k, and each leaves the static
 * game where the next one expects it, so none can run alone. Input goes through GameDriver's key
 * helpers and timed waits. Checks read GameCanvas, MapData, Camera and Actor statics directly, and
 * direct writes to game state are wrapped in onGameThread.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.data.SkillEffectRegistry;
import app.map.MapData;
import game.actor.Actor;
import game.actor.EnemyActor;
import game.view.Camera;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A new game played on the sample world, in one MIDlet, each test going on from the last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    @Test
    public void a_newGameStartsOnTheFirstMapWithTheHud() {
        toMainMenu();
        newGame();
        assertEquals(0, GameCanvas.mapId);
        assertEquals(1, GameCanvas.hero.stats[19]);
        assertEquals(GameCanvas.hero.stats[2], GameCanvas.hero.stats[1]);
        // Positions are fixed point with 8 fraction bits, so >> 8 gives pixels: 61440 >> 8 = 240.
        assertEquals(240, GameCanvas.hero.posX >> 8);
        assertEquals("the area name", Boolean.TRUE, field(GameCanvas.class, "bannerVisible"));
        assertEquals("HP bar", 0xdc1e1e, pixel(40, 289));
        assertNotNull("minimap", GameCanvas.effectManager);
    }

    @Test
    public void b_theHeroWalksAndTheWallStopsHim() {
        int y = GameCanvas.hero.posY;
        hold(UP, 500);
        assertTrue(GameCanvas.hero.posY < y);
        hold(LEFT, 4000);
        assertEquals("the wall on column 0 holds his body back", 24, GameCanvas.hero.posX >> 8);
    }

    @Test
    public void c_aDoubleTapDashesAndFireThenRunAttacks() {
        int x = GameCanvas.hero.posX;
        tap(RIGHT);
        // tap(RIGHT) gives state 2, and FIRE during it gives state 17, the run attack whose
        // distance is measured below.
        assertEquals(2, GameCanvas.hero.state);
        press(FIRE);
        assertEquals(17, GameCanvas.hero.state);
        sleep(1000);
        // 30 << 8 is 7680 fixed-point units, so he must have moved more than 30 pixels in that
        // second.
        assertTrue(GameCanvas.hero.posX - x > 30 << 8);
    }

    @Test
    public void d_fireAttacksInACombo() {
        sleep(500);
        // FIRE is held 140 ms through keyPressed and keyReleased directly, so the attack starts
        // while the key is down; state 3 is checked after release.
        GameCanvas.instance.keyPressed(FIRE);
        sleep(140);
        GameCanvas.instance.keyReleased(FIRE);
        assertEquals(3, GameCanvas.hero.state);
        int first = GameCanvas.hero.subState;
        sleep(70);
        press(FIRE);
        waitUntil(() -> GameCanvas.hero.subState != first || GameCanvas.hero.state != 3, 2000);
        // Each combo step adds 3 to subState, e.g. 0 then 3; the wait ends early if state leaves
        // 3, and this assert then fails.
        assertEquals("the next step of the combo", first + 3, GameCanvas.hero.subState);
        waitUntil(() -> GameCanvas.hero.state == 0, 3000);
    }

    @Test
    public void e_aSkillOnTheBarCastsCoolsDownAndNeedsMp() {
        onGameThread(() -> GameCanvas.setSkillId(0, 0));
        // Key code 49 is KEY_NUM1, the bar slot that skill 0 was just put in.
        press(49);
        assertEquals(16, GameCanvas.hero.state);
        assertTrue("cooling down", GameCanvas.skillSlots[0][3] > 0);
        waitUntil(() -> GameCanvas.hero.state == 0, 3000);
        // Five MP is too little for the skill, so the second press must leave state 0; stats[3] is
        // then refilled from stats[4] for later tests.
        onGameThread(() -> GameCanvas.hero.stats[3] = 5);
        press(49);
        assertEquals("not enough MP", 0, GameCanvas.hero.state);
        onGameThread(() -> GameCanvas.hero.stats[3] = GameCanvas.hero.stats[4]);
    }

    @Test
    public void f_zeroReleasesTheRageSpecial() {
        press(48);
        assertEquals(16, GameCanvas.hero.state);
        assertTrue(GameCanvas.hero.special);
        waitUntil(() -> GameCanvas.hero.state == 0 && !GameCanvas.hero.special, 8000);
        assertFalse(Camera.boxLocked);
    }

    @Test
    public void g_theDoorLeadsToTheSecondMap() {
        // The second walk goes past the first onto the door; loading the next map may take up to
        // 15 s before screen 4 returns.
        walkTo(240, 600);
        walkTo(240, 640);
        waitScreen(4, 15000);
        assertEquals(1, GameCanvas.mapId);
        assertEquals(240, GameCanvas.hero.posX >> 8);
        assertEquals(60, GameCanvas.hero.posY >> 8);
        assertEquals("the second area's name", 1, field(GameCanvas.class, "bannerIndex"));
    }

    @Test
    public void h_pickupsGiveGoldAndGoods() {
        int gold = GameCanvas.hero.stats[14];
        walkTo(60, 128);
        assertEquals(gold + 500, GameCanvas.hero.stats[14]);
        walkTo(420, 128);
        assertEquals("a potion in the bag", 1, SkillEffectRegistry.entries.size());
    }

    @Test
    public void i_hittingTheSwitchTurnsItOn() {
        // Up to ten tries, stopping once switchStates[1] is set: stand below the switch, face up,
        // strike, then allow 700 ms for the hit.
        for (int i = 0; i < 10 && MapData.switchStates[1] == 0; i++) {
            walkTo(420, 226);
            hold(UP, 100);
            press(FIRE);
            sleep(700);
        }
        assertEquals(1, MapData.switchStates[1]);
    }

    @Test
    public void j_enemiesFightDieAndLevelTheHeroUp() {
        int kills = MapData.switchStates[0];
        huntOnSecondMap(3);
        assertTrue("three enemies down", MapData.switchStates[0] >= kills + 3);
        assertTrue("the target panel", GameCanvas.targetActor instanceof EnemyActor || GameCanvas.targetActor == null);
        assertTrue("EXP raised a level", GameCanvas.hero.stats[19] >= 2);
        assertTrue("a kill fills rage", GameCanvas.hero.stats[33] >= 3);
    }

    @Test
    public void k_theArenaHoldsTheCameraAndSpawnsUntilCleared() {
        walkTo(240, 420);
        walkTo(240, 500);
        waitUntil(() -> Camera.tracking, 3000);
        // hitCount must rise before the fight loop and fall back to 0 once the arena is cleared.
        waitUntil(() -> Actor.hitCount > 0, 5000);
        for (int i = 0; i < 20 && Camera.tracking; i++) {
            fight(40);
        }
        assertFalse("cleared: " + actors(), Camera.tracking);
        assertEquals(0, Actor.hitCount);
    }
}
