/*
 * Shows a settings screen over the menu background, with a four-position cursor and two on/off
 * choices. Confirming on cursor 2 or 3 turns SoundManager's sound and music flags on or off
 * together, while cursor 0 or 1 sets GameCanvas.inited. Each choice shows one sprite of its pair
 * and hides the other. The back key returns to GameCanvas.prevScreenId; when that is screen 2, the
 * main menu is set to entry 2 and the track from SoundManager.getMusicIndex() is played. init
 * builds all five sprites and destroy releases them.
 */
package game.scene;

import game.GameCanvas;
import game.GameUtil;
import game.input.KeyInput;

import app.dialog.ImageSprite;
import app.sound.SoundManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SettingsScene implements Screen {
    /**
     * Highlight sprite; its layer follows cursor.
     */
    private static ImageSprite firstOption;
    /**
     * secondOption and thirdOption form the sound pair, and fourthOption and fifthOption form the
     * GameCanvas.inited pair. One of each pair is visible after init and after each confirm on
     * that pair.
     */
    private static ImageSprite secondOption;
    private static ImageSprite thirdOption;
    private static ImageSprite fourthOption;
    private static ImageSprite fifthOption;
    private Image background;
    private int cursor;
    /**
     * These two fields hold the choices last made on this screen; init copies them from
     * SoundManager.musicEnabled and GameCanvas.inited.
     */
    private boolean soundEnabled;
    private boolean musicEnabled;

    public final void update() {
        // The cursor moves over a 2x2 grid of options
        if (KeyInput.isPressed(4) || KeyInput.isPressed(8)) {
            // Keys 4 and 8 swap within a pair of positions (0 and 1, 2 and 3), while keys 1 and 2
            // swap across pairs (0 and 2, 1 and 3); so from position 1, pressing key 1 gives 3.
            if (this.cursor == 0) {
                this.cursor = 1;
            } else if (this.cursor == 1) {
                this.cursor = 0;
            } else if (this.cursor == 2) {
                this.cursor = 3;
            } else if (this.cursor == 3) {
                this.cursor = 2;
            }
            firstOption.setLayer(this.cursor);
        } else if (KeyInput.isPressed(1) || KeyInput.isPressed(2)) {
            if (this.cursor == 0) {
                this.cursor = 2;
            } else if (this.cursor == 2) {
                this.cursor = 0;
            } else if (this.cursor == 1) {
                this.cursor = 3;
            } else if (this.cursor == 3) {
                this.cursor = 1;
            }
            firstOption.setLayer(this.cursor);
        }
        // This check is separate from the movement chain, so if a move and a confirm register in
        // the same update, the confirm acts on the new cursor.
        if (KeyInput.isPressed(20480)) {
            if (this.cursor == 2) {
                secondOption.setLayer(0);
                secondOption.visible = true;
                thirdOption.visible = false;
                SoundManager.soundEnabled = true;
                SoundManager.musicEnabled = true;
                this.soundEnabled = true;
            } else if (this.cursor == 3) {
                thirdOption.setLayer(0);
                thirdOption.visible = true;
                secondOption.visible = false;
                SoundManager.soundEnabled = false;
                SoundManager.musicEnabled = false;
                this.soundEnabled = false;
                // Turning sound off also stops the current music track, while turning it on does
                // not start one.
                SoundManager.stop(SoundManager.getMusicIndex());
            } else if (this.cursor == 0) {
                fourthOption.setLayer(0);
                fourthOption.visible = true;
                fifthOption.visible = false;
                GameCanvas.inited = true;
                this.musicEnabled = true;
            } else if (this.cursor == 1) {
                fifthOption.setLayer(0);
                fifthOption.visible = true;
                fourthOption.visible = false;
                GameCanvas.inited = false;
                this.musicEnabled = false;
            }
        } else if (KeyInput.isPressed(8192)) {
            // setScreen runs before the check so that screenId and currentScreen refer to the
            // screen being returned to; the cast relies on id 2 being a MainMenuScene.
            GameCanvas.setScreen(GameCanvas.prevScreenId);
            if (GameCanvas.screenId == 2) {
                ((MainMenuScene) GameCanvas.currentScreen).setSelectedIndex(2);
                SoundManager.play(SoundManager.getMusicIndex(), -1);
            }
        }
    }

    public final void destroy() {
        firstOption.destroy();
        firstOption = null;
        secondOption.destroy();
        secondOption = null;
        thirdOption.destroy();
        thirdOption = null;
        fourthOption.destroy();
        fourthOption = null;
        fifthOption.destroy();
        fifthOption = null;
        this.background = null;
    }

    /**
     * The pair sprites start hidden. After that, the current SoundManager.musicEnabled and
     * GameCanvas.inited values decide which one of each pair is shown.
     */
    public final void init() {
        this.background = GameUtil.loadImage("mainMenu");
        this.cursor = 0;
        firstOption = new ImageSprite(14, 1);
        firstOption.setFrame(1);
        firstOption.setLayer(this.cursor);
        secondOption = new ImageSprite(14, 4);
        thirdOption = new ImageSprite(14, 5);
        fourthOption = new ImageSprite(14, 2);
        fifthOption = new ImageSprite(14, 3);
        secondOption.visible = false;
        secondOption.setFrame(8);
        thirdOption.visible = false;
        thirdOption.setFrame(8);
        fourthOption.visible = false;
        fourthOption.setFrame(8);
        fifthOption.visible = false;
        fifthOption.setFrame(8);
        this.soundEnabled = SoundManager.musicEnabled;
        this.musicEnabled = GameCanvas.inited;
        if (this.soundEnabled) {
            secondOption.visible = true;
        } else {
            thirdOption.visible = true;
        }
        if (this.musicEnabled) {
            fourthOption.visible = true;
        } else {
            fifthOption.visible = true;
        }
    }

    public final void render(Graphics graphics) {
        GameCanvas.fillBackground(graphics, 0);
        graphics.drawImage(this.background, 120, 160, 3);
        GameUtil.fillQuad(graphics, 0, 0, 240, 320, -1442840576);
        firstOption.paint(graphics);
        secondOption.paint(graphics);
        thirdOption.paint(graphics);
        fourthOption.paint(graphics);
        fifthOption.paint(graphics);
    }
}
