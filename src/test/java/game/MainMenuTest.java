/*
 * Drives the running game through the main menu's entries with simulated key presses and checks
 * the static game state each one changes. The tests share one MIDlet and run in name order, so a_
 * to e_ form one session. Each menuRight call moves the cursor on from where the last test left
 * it, because the menu keeps its selection after a return: settings, then help, about and exit.
 * The last test confirms exit, which ends the MIDlet.
 */
package game;

import static game.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.sound.SoundManager;
import game.scene.HelpScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's jobs, in one MIDlet: each test starts and ends on the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    @Test
    public void a_hidingTheCanvasPausesUntilFire() {
        toMainMenu();
        // Making a Form current hides the canvas, as an incoming call would; the wait below proves
        // the game paused itself in response.
        onGameThread(() -> Display.getDisplay(CMIDlet.instance).setCurrent(new Form("call")));
        waitUntil(() -> GameCanvas.suspended, 3000);
        onGameThread(() -> Display.getDisplay(CMIDlet.instance).setCurrent(CMIDlet.gameCanvas));
        // A key other than FIRE must leave the game paused, which is why RIGHT is tried before
        // FIRE.
        press(RIGHT);
        assertTrue("only FIRE resumes", GameCanvas.suspended);
        press(FIRE);
        assertFalse(GameCanvas.suspended);
        assertEquals(2, GameCanvas.screenId);
    }

    @Test
    public void b_settingsSwitchAutoPotionAndSound() {
        menuRight(2);
        press(FIRE);
        waitScreen(21, 3000);
        press(RIGHT);
        press(FIRE);
        assertFalse("auto-potion off", GameCanvas.inited);
        press(DOWN);
        press(FIRE);
        assertFalse("sound off", SoundManager.musicEnabled);
        press(LEFT);
        press(FIRE);
        assertTrue("sound on", SoundManager.musicEnabled && SoundManager.soundEnabled);
        press(RSK);
        waitScreen(2, 3000);
        sleep(1500);
        // FIRE without moving reopens settings, which shows the menu kept its cursor on the entry
        // just left.
        press(FIRE);
        waitScreen(21, 3000);
        press(RSK);
        waitScreen(2, 3000);
        sleep(1500);
    }

    @Test
    public void c_helpTurnsItsPagesAndGoesBack() {
        menuRight(1);
        press(FIRE);
        waitScreen(9, 3000);
        // The help text has exactly two pages here, so the second RIGHT goes past the last page
        // and wraps to index 0.
        assertEquals(2, field(HelpScreen.class, "helpText", "pageCount"));
        press(RIGHT);
        assertEquals(1, field(HelpScreen.class, "helpText", "pageIndex"));
        press(RIGHT);
        assertEquals("pages wrap", 0, field(HelpScreen.class, "helpText", "pageIndex"));
        press(RSK);
        waitScreen(2, 3000);
        sleep(1500);
    }

    @Test
    public void d_aboutGoesBackOnItsEntry() {
        menuRight(1);
        press(FIRE);
        waitScreen(10, 3000);
        press(RSK);
        waitScreen(2, 3000);
        sleep(1500);
        press(FIRE);
        waitScreen(10, 3000);
        press(RSK);
        waitScreen(2, 3000);
        sleep(1500);
    }

    @Test
    public void e_exitBackKeepsExitSelectedAndConfirmEndsTheMidlet() {
        menuRight(1);
        press(FIRE);
        waitScreen(8, 3000);
        press(RSK);
        waitScreen(2, 3000);
        sleep(1500);
        press(FIRE);
        waitScreen(8, 3000);
        // Confirming on the exit screen clears CMIDlet.instance and stops the game loop, which is
        // the last state this session reaches.
        press(FIRE);
        waitUntil(() -> CMIDlet.instance == null, 3000);
        assertFalse(GameCanvas.running);
    }
}
