/*
 * Runs the MIDlet lifecycle: startApp lazily builds one shared GameCanvas, shows it and resets key
 * input, pauseApp forwards to the canvas's hideNotify, and destroyApp clears both statics.
 */
package game;

import game.input.KeyInput;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet {
    public static GameCanvas gameCanvas;
    public static CMIDlet instance;

    public CMIDlet() {
        instance = this;
    }

    public void startApp() {
        // Resuming after a pause reuses the existing canvas rather than rebuilding it.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas();
        }
        Display.getDisplay(instance).setCurrent(gameCanvas);
        KeyInput.reset();
    }

    public void pauseApp() {
        gameCanvas.hideNotify();
    }

    public void destroyApp(boolean unconditional) {
        instance.notifyDestroyed();
        instance = null;
        gameCanvas = null;
    }
}
