/*
 * Runs the main menu. Keys 4 and 8 cycle a selected index over MenuTexts.mainMenuLabels, and key
 * 20480 opens the screen mapped to that index. Each move replays the first button's animation and
 * hides the other two buttons; update then ignores input until that animation reports event 4,
 * when the others are shown again. init creates the sprites and plays sound 0 when
 * SoundManager.musicEnabled is set. destroy releases the sprites, stops sound 0 and clears the
 * background.
 */
package game.scene;

import game.CMIDlet;
import game.GameCanvas;
import game.GameUtil;
import game.input.KeyInput;
import game.resources.MenuTexts;
import game.view.Viewport;

import app.dialog.ImageSprite;
import app.dialog.UiDataLoader;
import app.sound.SoundManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScene implements Screen {
    private static Image menuBackground;
    private static ImageSprite firstButton;
    private static ImageSprite secondButton;
    private static ImageSprite thirdButton;
    /**
     * Index of the highlighted entry, mirrored into thirdButton's layer every time it changes.
     */
    private int selectedIndex;
    /**
     * True while the first button's animation plays; set by init and by every move.
     */
    private boolean waitingForRelease;

    public final void update() {
        // Input is ignored until the selection animation has finished
        if (this.waitingForRelease) {
            if (firstButton.animation.hasEvent(4)) {
                this.waitingForRelease = false;
                secondButton.visible = true;
                thirdButton.visible = true;
            }
            return;
        }
        if (KeyInput.isPressed(4)) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                // Moving before the first entry wraps to the last: with N labels, index 0 becomes
                // N - 1.
                this.selectedIndex = MenuTexts.mainMenuLabels.length - 1;
            }
            firstButton.animation.resume(4);
            firstButton.setLayer(0);
            this.waitingForRelease = true;
            secondButton.visible = false;
            thirdButton.visible = false;
            thirdButton.setLayer(this.selectedIndex);
        } else if (KeyInput.isPressed(8)) {
            ++this.selectedIndex;
            if (this.selectedIndex >= MenuTexts.mainMenuLabels.length) {
                // Moving past the last entry wraps back to 0.
                this.selectedIndex = 0;
            }
            firstButton.animation.resume(4);
            firstButton.setLayer(0);
            this.waitingForRelease = true;
            secondButton.visible = false;
            thirdButton.visible = false;
            thirdButton.setLayer(this.selectedIndex);
        } else if (KeyInput.isPressed(20480)) {
            // Selecting an entry switches screens through setScreen. Case -1 cannot arise from the
            // wrapping above, so only setSelectedIndex(-1) can reach it.
            switch (this.selectedIndex) {
                // Only indexes -1 to 5 have a case; any other value makes the confirm key do
                // nothing.
                case -1: {
                    GameCanvas.openUrl(CMIDlet.instance, GameCanvas.gplusUrl);
                    break;
                }
                case 0: {
                    GameCanvas.setScreen(16);
                    break;
                }
                case 1: {
                    GameCanvas.setScreen(15);
                    break;
                }
                case 2: {
                    GameCanvas.setScreen(21);
                    break;
                }
                case 3: {
                    GameCanvas.setScreen(9);
                    break;
                }
                case 4: {
                    GameCanvas.setScreen(10);
                    break;
                }
                case 5: {
                    GameCanvas.setScreen(8);
                    break;
                }
            }
        }
    }

    public final void destroy() {
        firstButton.destroy();
        firstButton = null;
        secondButton.destroy();
        secondButton = null;
        thirdButton.destroy();
        thirdButton = null;
        SoundManager.stop(0);
        Viewport.setLayer(15);
        menuBackground = null;
    }

    public final void init() {
        UiDataLoader.loadResources(new int[]{14, 16});
        Viewport.setRange(1, 15);
        // The background is loaded only while the field is null; destroy clears it, so each new
        // visit loads it again.
        if (menuBackground == null) {
            menuBackground = GameUtil.loadImage("mainMenu");
        }
        this.selectedIndex = 0;
        firstButton = new ImageSprite(13, 1);
        firstButton.setFrame(8);
        // Starting in the waiting state makes the opening animation finish before any key is read.
        this.waitingForRelease = true;
        secondButton = new ImageSprite(13, 2);
        secondButton.visible = false;
        thirdButton = new ImageSprite(13, 3);
        thirdButton.visible = false;
        thirdButton.setFrame(1);
        thirdButton.setLayer(this.selectedIndex);
        if (SoundManager.musicEnabled) {
            SoundManager.play(0, -1);
        }
        KeyInput.reset();
        Viewport.setLayer(5);
    }

    public final void render(Graphics graphics) {
        GameCanvas.fillBackground(graphics, 0);
        graphics.drawImage(menuBackground, 120, 160, 3);
        firstButton.paint(graphics);
        secondButton.paint(graphics);
        thirdButton.paint(graphics);
        Viewport.paint(graphics);
    }

    /**
     * Sets the highlighted entry from outside, as SettingsScene does after returning here; it
     * skips the wrap checks, so any value is stored as given, including -1.
     */
    public final void setSelectedIndex(int n) {
        this.selectedIndex = n;
        thirdButton.setLayer(this.selectedIndex);
    }
}
