/*
 * Shows two save slots and saves, loads or starts over on the chosen slot, depending on the mode
 * passed in. Mode 0 writes the slot, mode 1 reads it back, and mode 2 deletes an occupied slot and
 * starts a fresh game. The constructor builds one page with two slot cells plus hidden side
 * widgets, then loadSlotInfo() fills each slot's labels from the stored records. update() works as
 * a small state machine. Whichever of the back, save or load sprites is visible acts as an open
 * confirmation dialog and takes the key input; otherwise the keys pick a slot, open a dialog or
 * leave the screen. The widget fields are static, so building a new screen replaces them for every
 * reader, and releaseStages() clears them.
 */
package game.ui;

import app.data.GameDataLoader;
import app.dialog.ImageSprite;
import app.dialog.PageGrid;
import app.dialog.TextBox;
import app.dialog.Widget;
import game.GameCanvas;
import game.actor.Player2;
import game.input.KeyInput;
import game.save.SaveManager;
import game.scene.MainMenuScene;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class SaveSlotScreen extends LevelMap {
    /**
     * Holds 0, 1 or 2, and update() picks its save, load or start-over branch from it. With any
     * other value, a confirm key does nothing.
     */
    private int mode;
    public static int saveMonth;
    public static int saveDay;

    /**
     * Static and shared by both slots. After loadSlotInfo() they hold the values of the last
     * occupied slot that was read, which is slot 1 when both slots are filled.
     */
    public static int playHours;
    public static int playMinutes;
    public static int saveSecond;

    private ImageSprite slotPanel;
    private static ImageSprite saveSlot0Toggle;
    private static ImageSprite saveSlot1Toggle;
    private static TextBox slot0LevelLabel;
    private static TextBox slot1LevelLabel;
    private static TextBox slot0TimeLabel;
    private static TextBox slot1TimeLabel;
    private static ImageSprite saveButton;
    private static ImageSprite loadButton;
    private static ImageSprite backButton;

    /**
     * The slot under the cursor, 0 or 1. The 1 and 2 keys set it, and it is the record index for
     * save, load, delete and skill load. Each new screen resets it to 0.
     */
    public static int selectedSlot;

    /**
     * Only indexes 0 and 1 are ever set true. Each loadSlotInfo() rebuilds it from
     * SaveManager.recordLoaded.
     */
    private boolean[] slotLoaded;

    public SaveSlotScreen(byte mode) {
        this.slotLoaded = new boolean[7];
        selectedSlot = 0;
        byte modeValue = mode;
        SaveSlotScreen self = this;
        this.mode = modeValue;
        super.init();
        // One page whose grid holds two cells, one per slot. Everything else is attached as side
        // widgets.
        self.stages = new PageGrid[1];
        self.stages[0] = new PageGrid(0, 1, 2, 10);
        self.stages[0].addCell(new ImageSprite(1, 10, 2));
        self.stages[0].addCell(new ImageSprite(1, 10, 3));
        self.slotPanel = (ImageSprite) self.stages[0].addSide(new ImageSprite(10, 1));
        // The slot toggles start hidden. loadSlotInfo() shows a toggle only for a slot that has a
        // record.
        saveSlot0Toggle = (ImageSprite) self.stages[0].addSide(new ImageSprite(10, 2));
        saveSlot1Toggle = (ImageSprite) self.stages[0].addSide(new ImageSprite(10, 3));
        Widget toggle0 = saveSlot0Toggle;
        boolean visible = false;
        ImageSprite sprite0 = (ImageSprite) toggle0;
        toggle0.visible = visible;
        Widget toggle1 = saveSlot1Toggle;
        boolean visible1 = false;
        ImageSprite sprite1 = (ImageSprite) toggle1;
        toggle1.visible = visible1;
        (slot0LevelLabel = (TextBox) self.stages[0].addSide(new TextBox(10, 4))).setFont(16711680);
        (slot1LevelLabel = (TextBox) self.stages[0].addSide(new TextBox(10, 5))).setFont(16711680);
        (slot0TimeLabel = (TextBox) self.stages[0].addSide(new TextBox(10, 6))).setFont(16737677);
        (slot1TimeLabel = (TextBox) self.stages[0].addSide(new TextBox(10, 7))).setFont(16737677);
        self.slotPanel.setFrame(1);
        // The three dialog sprites start hidden. update() treats a visible one as an open dialog,
        // so if one started visible the first key presses would never reach slot selection.
        ImageSprite saveSpr = (ImageSprite) self.stages[0].addSide(new ImageSprite(10, 8));
        saveButton = saveSpr;
        boolean visible2 = false;
        ImageSprite saveSprCast = saveSpr;
        saveSpr.visible = visible2;
        ImageSprite loadSpr = (ImageSprite) self.stages[0].addSide(new ImageSprite(10, 10));
        loadButton = loadSpr;
        boolean visible3 = false;
        ImageSprite loadSprCast = loadSpr;
        loadSpr.visible = visible3;
        ImageSprite backSpr = (ImageSprite) self.stages[0].addSide(new ImageSprite(10, 9));
        backButton = backSpr;
        boolean visible4 = false;
        ImageSprite backSprCast = backSpr;
        backSpr.visible = visible4;
        self.stages[0].buildBounds();
        // The cursor starts on the cell at the page's current row and column.
        LevelMap.currentCell = self.stages[self.stageIndex]
                .cells[self.stages[self.stageIndex].row][self.stages[self.stageIndex].column];
        // Runs last because it writes to the labels and toggles created above.
        self.loadSlotInfo();
    }

    /**
     * Re-reads both records and refreshes the labels. It is also called after each save, so the
     * slot just written shows its new level and time.
     */
    private void loadSlotInfo() {
        SaveManager.loadGameRecords();
        // Cleared first, so a slot whose record is no longer loaded does not read as occupied.
        for (int i = 0; i < slotLoaded.length; i++) {
            slotLoaded[i] = false;
        }
        if (SaveManager.recordLoaded[0]) {
            this.slotLoaded[0] = true;
            DataInputStream stream = new DataInputStream(
                    new ByteArrayInputStream(SaveManager.recordBuffers[0]));
            // Record layout read here: an int level, two skipped ints, hours, minutes and one more
            // skipped int. If a read throws, the exception is swallowed, level stays 0, and the
            // time fields keep whatever was read before.
            int level = 0;
            try {
                level = stream.readInt();
                stream.readInt();
                stream.readInt();
                SaveSlotScreen.playHours = stream.readInt();
                SaveSlotScreen.playMinutes = stream.readInt();
                stream.readInt();
                stream.close();
            } catch (Exception ex) {
            }
            // The level label is the number followed by a fixed suffix. The time is hours:minutes
            // with no zero padding, so 3 hours 5 minutes reads as 3:5.
            slot0LevelLabel.setText(new StringBuffer().append(String.valueOf(level)).append("级").toString());
            slot0TimeLabel.setText(new StringBuffer().append("zeta901 BT:").append(SaveSlotScreen.playHours).append(":")
                    .append(SaveSlotScreen.playMinutes).append("").toString());
            Widget widget = saveSlot0Toggle;
            boolean shown = true;
            ImageSprite sprite = (ImageSprite) widget;
            widget.visible = shown;
        }
        // Same layout as slot 0. Reading it overwrites the shared playHours and playMinutes.
        if (SaveManager.recordLoaded[1]) {
            this.slotLoaded[1] = true;
            DataInputStream stream = new DataInputStream(
                    new ByteArrayInputStream(SaveManager.recordBuffers[1]));
            int level = 0;
            try {
                level = stream.readInt();
                stream.readInt();
                stream.readInt();
                SaveSlotScreen.playHours = stream.readInt();
                SaveSlotScreen.playMinutes = stream.readInt();
                stream.readInt();
                stream.close();
            } catch (Exception ex) {
            }
            slot1LevelLabel.setText(new StringBuffer().append(String.valueOf(level)).append("级").toString());
            slot1TimeLabel.setText(new StringBuffer().append("存档时间:").append(SaveSlotScreen.playHours).append(":")
                    .append(SaveSlotScreen.playMinutes).append("").toString());
            Widget widget = saveSlot1Toggle;
            boolean shown = true;
            ImageSprite sprite = (ImageSprite) widget;
            widget.visible = shown;
        }
    }

    /**
     * Drawn in layers: the page first, then the cursor over it, then the overlays on top.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        SceneManager.cursor.draw(graphics);
        paintOverlays(graphics);
    }

    /**
     * Checks run in a fixed order and each block returns: open back dialog, open save dialog, open
     * load dialog, then the plain slot screen. While any dialog is visible, slot keys and exit are
     * ignored.
     */
    public final void update() {
        ImageSprite backSprite;
        if ((backSprite = backButton).visible) {
            // In mode 1 this key closes the back dialog, and key 8192 below closes it in any mode.
            // Closing shows the cursor again, which was hidden when the dialog opened.
            if (KeyInput.isPressed(20480)) {
                switch (this.mode) {
                    case 1: {
                        Widget widget = backButton;
                        boolean hidden = false;
                        ImageSprite sprite = (ImageSprite) widget;
                        widget.visible = hidden;
                        SceneManager.cursor.setVisible(true);
                    }
                }
            }
            if (KeyInput.isPressed(8192)) {
                Widget widget = backButton;
                boolean hidden = false;
                ImageSprite sprite = (ImageSprite) widget;
                widget.visible = hidden;
                SceneManager.cursor.setVisible(true);
            }
            return;
        }
        ImageSprite saveSprite;
        if ((saveSprite = saveButton).visible) {
            // Either of the two confirm keys accepts the dialog.
            if (KeyInput.isPressed(16384) || KeyInput.isPressed(4096)) {
                switch (this.mode) {
                    // Overwrite confirmed: write the slot, show a message, and re-read both slots
                    // so the labels update, then close the dialog.
                    case 0: {
                        SaveManager.saveSlot(SaveSlotScreen.selectedSlot);
                        LevelMap.fadeOverlay.show("存档完毕");
                        this.loadSlotInfo();
                        Widget widget = saveButton;
                        boolean hidden = false;
                        ImageSprite sprite = (ImageSprite) widget;
                        widget.visible = hidden;
                        SceneManager.cursor.setVisible(true);
                        break;
                    }
                    // Start over confirmed on an occupied slot. Base data is reloaded, the slot is
                    // deleted and game state is cleared, then skills are loaded for the same slot
                    // index before switching to screen 27.
                    case 2: {
                        if (GameCanvas.hero != null) {
                            Player2 hero = GameCanvas.hero;
                            Player2.clearItemCache();
                        }
                        GameDataLoader.load();
                        SaveManager.deleteSlot(SaveSlotScreen.selectedSlot);
                        GameCanvas.mapId = 0;
                        GameCanvas.clearStates();
                        GameCanvas.gameState = 0;
                        if (GameCanvas.hero != null) {
                            GameCanvas.hero.setPart(1, 0, 0);
                        }
                        SaveManager.loadSkill(SaveSlotScreen.selectedSlot);
                        GameCanvas.doubleExpActive = GameCanvas.isDoubleExpActive();
                        SceneManager.cursor.setVisible(true);
                        GameCanvas.setScreen(27);
                        break;
                    }
                }
            }
            if (KeyInput.isPressed(8192)) {
                Widget widget = saveButton;
                boolean hidden = false;
                ImageSprite sprite = (ImageSprite) widget;
                widget.visible = hidden;
                SceneManager.cursor.setVisible(true);
            }
            return;
        }
        ImageSprite loadSprite;
        if ((loadSprite = loadButton).visible) {
            if (KeyInput.isPressed(16384) || KeyInput.isPressed(4096)) {
                // Load confirmed. The slot is read after the base data reload, so its values are
                // applied to freshly loaded data. The method then sets gameState 1 and switches to
                // screen 3.
                switch (this.mode) {
                    case 1: {
                        if (GameCanvas.hero != null) {
                            Player2 hero = GameCanvas.hero;
                            Player2.clearItemCache();
                        }
                        GameDataLoader.load();
                        SaveManager.loadSlot(SaveSlotScreen.selectedSlot);
                        SaveManager.loadSkill(SaveSlotScreen.selectedSlot);
                        GameCanvas.doubleExpActive = GameCanvas.isDoubleExpActive();
                        GameCanvas.gameState = 1;
                        GameCanvas.setScreen(3);
                        SceneManager.cursor.setVisible(true);
                        break;
                    }
                }
            }
            if (KeyInput.isPressed(8192)) {
                Widget widget = loadButton;
                boolean hidden = false;
                ImageSprite sprite = (ImageSprite) widget;
                widget.visible = hidden;
                SceneManager.cursor.setVisible(true);
            }
            return;
        }
        // Confirm pressed with no dialog open: act on the selected slot
        if (KeyInput.isPressed(16384) || KeyInput.isPressed(4096)) {
            switch (this.mode) {
                case 0: {
                    // An occupied slot asks for confirmation through the save dialog and hides the
                    // cursor. An empty slot is written at once.
                    if (this.slotLoaded[SaveSlotScreen.selectedSlot]) {
                        Widget widget = saveButton;
                        boolean shown = true;
                        ImageSprite sprite = (ImageSprite) widget;
                        widget.visible = shown;
                        SceneManager.cursor.setVisible(false);
                        return;
                    }
                    SaveManager.saveSlot(SaveSlotScreen.selectedSlot);
                    LevelMap.fadeOverlay.show("存档完毕");
                    this.loadSlotInfo();
                    SceneManager.cursor.setVisible(true);
                    return;
                }
                case 1: {
                    // An occupied slot opens the load dialog. An empty slot opens the back dialog
                    // instead, and only a close key dismisses it.
                    if (this.slotLoaded[SaveSlotScreen.selectedSlot]) {
                        Widget widget = loadButton;
                        boolean shown = true;
                        ImageSprite sprite = (ImageSprite) widget;
                        widget.visible = shown;
                        SceneManager.cursor.setVisible(false);
                        return;
                    }
                    Widget widget = backButton;
                    boolean shown = true;
                    ImageSprite sprite = (ImageSprite) widget;
                    widget.visible = shown;
                    SceneManager.cursor.setVisible(false);
                    break;
                }
                case 2: {
                    // GameCanvas.buf is zeroed on every confirm in this mode, before the slot is
                    // checked, so it is cleared even when only the dialog opens.
                    for (int i = 0; i < GameCanvas.buf.length; i++) {
                        GameCanvas.buf[i] = 0;
                    }
                    // An occupied slot reuses the save dialog as the start-over confirmation,
                    // which the save-dialog block above handles. An empty slot starts over at
                    // once, with no deleteSlot call.
                    switch (SaveSlotScreen.selectedSlot) {
                        case 0:
                            if (slotLoaded[SaveSlotScreen.selectedSlot]) {
                                Widget widget = saveButton;
                                boolean shown = true;
                                ImageSprite sprite = (ImageSprite) widget;
                                widget.visible = shown;
                                SceneManager.cursor.setVisible(false);
                                return;
                            }
                            // In slot 0 the hero part is reset after setScreen, while the other
                            // slot resets it before. Both still happen in the same update.
                            if (GameCanvas.hero != null) {
                                Player2 hero = GameCanvas.hero;
                                Player2.clearItemCache();
                            }
                            GameDataLoader.load();
                            GameCanvas.mapId = 0;
                            GameCanvas.clearStates();
                            GameCanvas.gameState = 0;
                            SaveManager.loadSkill(SaveSlotScreen.selectedSlot);
                            GameCanvas.doubleExpActive = GameCanvas.isDoubleExpActive();
                            GameCanvas.setScreen(27);
                            if (GameCanvas.hero != null) {
                                GameCanvas.hero.setPart(1, 0, 0);
                            }
                            SceneManager.cursor.setVisible(true);
                            return;
                        case 1:
                            if (this.slotLoaded[SaveSlotScreen.selectedSlot]) {
                                Widget widget = saveButton;
                                boolean shown = true;
                                ImageSprite sprite = (ImageSprite) widget;
                                widget.visible = shown;
                                SceneManager.cursor.setVisible(false);
                                return;
                            }
                            if (GameCanvas.hero != null) {
                                Player2 hero = GameCanvas.hero;
                                Player2.clearItemCache();
                            }
                            GameDataLoader.load();
                            GameCanvas.mapId = 0;
                            GameCanvas.clearStates();
                            GameCanvas.gameState = 0;
                            if (GameCanvas.hero != null) {
                                GameCanvas.hero.setPart(1, 0, 0);
                            }
                            SaveManager.loadSkill(SaveSlotScreen.selectedSlot);
                            GameCanvas.doubleExpActive = GameCanvas.isDoubleExpActive();
                            GameCanvas.setScreen(27);
                            SceneManager.cursor.setVisible(true);
                            break;
                    }
                    break;
                }
            }
            return;
        }
        // Leaving the screen. From screen 2, the cast assumes the current screen is a
        // MainMenuScene; its selection is set to 0 in mode 2 and 1 otherwise, then control falls
        // through to prevScreenId. A mode-1 screen entered from screen 7 or 31 goes to screen 31
        // instead.
        if (KeyInput.isPressed(8192)) {
            if (GameCanvas.screenId == 2) {
                if (this.mode == 2) {
                    ((MainMenuScene) GameCanvas.currentScreen).setSelectedIndex(0);
                } else {
                    ((MainMenuScene) GameCanvas.currentScreen).setSelectedIndex(1);
                }
            } else if (GameCanvas.prevScreenId == 7 || GameCanvas.prevScreenId == 31) {
                if (this.mode == 1) {
                    GameCanvas.setScreen(31);
                    return;
                }
            }
            GameCanvas.setScreen(GameCanvas.prevScreenId);
            return;
        }
        // The 1 and 2 keys pick slot 0 or slot 1 directly and move the panel layer. The same
        // presses then also run the grid navigation below.
        if (KeyInput.isPressed(1)) {
            SaveSlotScreen.selectedSlot = 0;
            this.slotPanel.setLayer(SaveSlotScreen.selectedSlot);
        }
        if (KeyInput.isPressed(2)) {
            SaveSlotScreen.selectedSlot = 1;
            this.slotPanel.setLayer(SaveSlotScreen.selectedSlot);
        }
        if (KeyInput.isPressed(1)) {
            hideTitle();
            // When the grid cannot move up, control falls back to an earlier page. With the single
            // page built here, stageIndex is 0, so the method returns without calling refreshCell.
            if (!this.stages[this.stageIndex].moveUp()) {
                if (this.stageIndex == 0) {
                    return;
                }
                this.stageIndex--;
                PageGrid pageGrid = this.stages[this.stageIndex];
                PageGrid pageGrid2 = this.stages[this.stageIndex];
                pageGrid.row = 0;
                pageGrid2.column = 0;
                // Skip back over pages whose first cell is hidden
                while (true) {
                    Widget cell = this.stages[this.stageIndex]
                            .cells[this.stages[this.stageIndex].row][this.stages[this.stageIndex].column];
                    if (cell.visible) {
                        break;
                    }
                    this.stageIndex--;
                }
                if (this.stageIndex < 0) {
                    this.stageIndex = 0;
                }
            }
            this.refreshCell();
        }
        if (KeyInput.isPressed(2)) {
            hideTitle();
            if (!this.stages[this.stageIndex].moveDown()) {
                // Moving on needs a next page that is marked cyclic. With one page, stageIndex + 1
                // equals stages.length and the method returns.
                if (this.stageIndex + 1 >= this.stages.length || !this.stages[this.stageIndex + 1].cyclic) {
                    return;
                }
                this.stageIndex++;
                PageGrid pageGrid = this.stages[this.stageIndex];
                PageGrid pageGrid2 = this.stages[this.stageIndex];
                pageGrid.column = 0;
                pageGrid2.row = 0;
                // Skip forward over pages whose first cell is hidden
                while (true) {
                    Widget cell = this.stages[this.stageIndex]
                            .cells[this.stages[this.stageIndex].row][this.stages[this.stageIndex].column];
                    if (cell.visible) {
                        break;
                    }
                    this.stageIndex++;
                }
                if (this.stageIndex >= this.stages.length) {
                    this.stageIndex = this.stages.length - 1;
                }
            }
            this.refreshCell();
        }
    }

    /**
     * Static widget references are set to null when the screen is released. slotPanel is an
     * instance field and is not cleared here.
     */
    public final void releaseStages() {
        super.releaseStages();
        saveSlot0Toggle = null;
        saveSlot1Toggle = null;
        slot0LevelLabel = null;
        slot1LevelLabel = null;
        slot0TimeLabel = null;
        slot1TimeLabel = null;
        saveButton = null;
        loadButton = null;
        backButton = null;
    }
}
