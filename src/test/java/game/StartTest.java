/*
 * Boots the game, expects screen 22, answers with the left soft key, and checks it reaches screen
 * 2 with music enabled.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sound.SoundManager;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsThroughTheMusicPromptToTheMainMenu() {
        GameDriver.boot();
        assertEquals(22, GameCanvas.screenId);
        GameDriver.press(GameDriver.LSK);
        GameDriver.waitScreen(2, 5000);
        assertTrue(SoundManager.musicEnabled);
    }
}
