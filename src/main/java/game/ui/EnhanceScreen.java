/*
 * Builds and runs a screen where the hero puts a target item and a stone into two slots and then
 * calls Item.upgrade on them. It uses five PageGrid pages: page 0 holds the top tab bar and
 * labels, page 1 the two slots, page 2 the confirm image, page 3 a two-option tab, and page 4 a
 * 3x6 grid of items. update() handles an open dialog first, then general navigation, the tooltip,
 * tab keys and the select key. Item.upgrade is called with false to get a status code that drives
 * messages and labels, and with true only after the yes/no dialog is confirmed. The widgets live
 * in static fields shared by every instance, so init() must run before paint() or update() and
 * after any releaseStages().
 */
package game.ui;

import app.data.GameDataLoader;
import app.data.Item;
import app.data.ItemRegistry;
import app.data.StatusEffectRegistry;
import app.dialog.CellSprite;
import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextItem;
import app.dialog.Widget;
import app.dialog.WindowManager;
import game.GameCanvas;
import game.input.KeyInput;
import game.scene.GameScreen;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class EnhanceScreen extends LevelMap {
    /**
     * Top option bar on page 0; paint() forces its selection to 4 every frame.
     */
    private static OptionBar tab;
    private static TextItem targetType;
    private static TextItem targetName;
    /**
     * Target slot on page 1. update() writes into stages[1].cells[0][0] and refreshLabels() reads
     * this field, so both are expected to be the same widget.
     */
    private static CellSprite targetCell;
    /**
     * Stone slot on page 1, paired in the same way with stages[1].cells[0][1].
     */
    private static CellSprite stoneCell;
    /**
     * Shown only while refreshLabels() gets code 5 from Item.upgrade.
     */
    private static ImageSprite divider;
    /**
     * Shows hero.stats[14]; it is set again only after a successful upgrade.
     */
    private static TextItem resultText;
    /**
     * Two-option bar on page 3; applyFilter() maps option 0 to ItemRegistry and option 1 to
     * StatusEffectRegistry for the item grid.
     */
    private static OptionBar detailTab;

    public EnhanceScreen() { this.init(); }

    /** (Re)initialize the enhance/reinforce screen for the current hero. */
    @Override
    public void init() {
        super.init();
        // The array index of each page is the stageIndex value that update() tests (0 tabs, 1
        // slots, 2 confirm, 3 detail tab, 4 item grid).
        this.stages = new PageGrid[5];

        this.stages[0] = new PageGrid(0, 1, 1, 11);
        this.stages[1] = new PageGrid(1, 2, 1, 0);
        this.stages[2] = new PageGrid(2, 1, 1, 0);
        this.stages[3] = new PageGrid(3, 1, 1, 0);
        // Page 4 : right item grid (3 rows x 6 columns)
        this.stages[4] = new PageGrid(4, 6, 3, 0);

        tab = (OptionBar) this.stages[0].addCell(new OptionBar(
            4, 1, 4, 6, 38));

        // Left column elements
        this.stages[0].addSide(new ImageSprite(
            4, 2));
        divider = (ImageSprite) this.stages[0].addSide(new ImageSprite(
            4, 11));
        divider.visible = false;
        targetType = (TextItem) this.stages[0].addSide(
            new TextItem(4, 4, 2));
        targetName = (TextItem) this.stages[0].addSide(
            new TextItem(4, 5, 2));
        resultText = (TextItem) this.stages[0].addSide(
            new TextItem(4, 6, Integer.toString(GameCanvas.hero.stats[14]),
                2));

        // Page 1 : enhancement slots (target, stone)
        targetCell = (CellSprite) this.stages[1].addCell(
            new CellSprite(4, 9, null));
        stoneCell = (CellSprite) this.stages[1].addCell(
            new CellSprite(4, 10, null));

        this.stages[2].addCell(new ImageSprite(
            4, 12));

        detailTab = (OptionBar) this.stages[3].addCell(new OptionBar(
            4, 13, 0, 2, 38));

// Fill page 4 grid with empty slots
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 6; c++) {
                         this.stages[4].putCell(
                    new CellSprite(4, 8, null), r, c);
                this.stages[4].cells[r][c].setPosition(
                    this.stages[4].cells[0][0].bounds.getX()
                        + c * this.stages[4].cells[0][0].bounds.getWidth()
                        + c,
                    this.stages[4].cells[0][0].bounds.getY()
                        + r * this.stages[4].cells[0][0].bounds.getHeight()
                        + r);
            }
        }

        this.stages[0].buildBounds();
        this.stages[1].buildBounds();

        this.stages[3].buildBounds();
        this.stages[4].buildBounds();

        // Default to equipment/item data
        Hashtable entries = ItemRegistry.entries;
        // The grid starts on ItemRegistry data, the same set that option 0 of detailTab selects.
        this.stages[4].setEntries(entries, false, true);

        this.stages[4].setCursor(4, 3, "scrollbar");
        // currentCell is taken from the active page's current row and column, so update() has a
        // widget before the first key press.
        currentCell = this.stages[stageIndex].cells[this.stages[stageIndex].row]
            [this.stages[stageIndex].column];
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // The cursor and overlays are drawn after the pages so that they appear on top.
        tab.setSelected(4);
        SceneManager.cursor.draw(g);
        paintOverlays(g);
    }

    @Override
    public void update() {
        // Handle confirmation dialog first
        if (dialogBox.visible) {
            if (KeyInput.isPressed(1)) {
                dialogBox.moveDown();
                return;
            } else if (KeyInput.isPressed(2)) {
                dialogBox.moveUp();
                return;
            } else if (KeyInput.isPressed(4)) {
                return;
            } else if (KeyInput.isPressed(8)) {
                return;
            } else if (KeyInput.isPressed(8192)) {
                dialogBox.visible = false;
                WindowManager.releaseWindow(dialogBox.handle);
            } else if (KeyInput.isPressed(20480)) {
                // The last option is the cancel entry, so choosing it only closes the dialog and
                // the tooltip.
                if ((dialogBox.optionCount - 1) == dialogBox.cursor) {
                    hideDialog();
                    hideTitle();
                    return;
                } else {
                    // On page 2 the dialog is the yes/no prompt opened for code 5 below, so the
                    // upgrade is now run with true. Code 0 only shows a message. Code 3 reloads
                    // the grid, clears an empty stone and recomputes the labels. Code 4 also moves
                    // the cursor back to the target slot and refreshes resultText.
                    if (this.stageIndex == 2) {
                        hideDialog();
                        hideTitle();
                        int code = Item.upgrade(
                            GameCanvas.hero, 
                            targetCell.getTile(), 
                            stoneCell.getTile(), 
                            true);
                        switch (code) {
                            case 0:
                                fadeOverlay.show("#Equip_Red#材料不足!");
                                break;
                            case 4:
                                fadeOverlay.show("#Equip_Red#强化成功!");
                                this.applyFilter(detailTab, true);
                                this.setCursor(1, 0, 0);
                                clearStone();
                                refreshLabels();
                                resultText.text = String.valueOf(
                                    GameCanvas.hero.stats[14]);
                                break;
                            case 3:
                                fadeOverlay.show("#Equip_Red#强化失败!");
                                this.applyFilter(detailTab, true);
                                clearStone();
                                refreshLabels();
                                break;
                        }
                        return;
                    }
                    // Otherwise the dialog is the placement menu opened from the item grid. The
                    // item's type picks the slot: type 4 goes to the stone slot and type 0 to the
                    // target slot. The slot copies the grid cell's animation so that it shows the
                    // same image. Type 1 returns and leaves the dialog open.
                    Item contextItem = ((CellSprite) currentCell).getTile();
                    switch (contextItem.getType()) {
                        case 4:
                            this.stages[1].cells[0][1].animation = 
                                currentCell.animation;
                            ((CellSprite) this.stages[1].cells[0][1]).setTile(
                                contextItem);
                            this.setCursor(1, 1, 0);
                            hideDialog();
                            refreshLabels();
                            return;
                        case 0:
                            this.stages[1].cells[0][0].animation = 
                                currentCell.animation;
                            ((CellSprite) this.stages[1].cells[0][0]).setTile(
                                contextItem);
                            this.setCursor(1, 0, 0);
                            hideDialog();
                            refreshLabels();
                            return;
                        case 1:
                            return;
                    }
                }
            }
        }

        // Global navigation
        super.update();

        // Tooltip for the selected item
        if (tick == 10 && !titleBar.visible) {
            if (currentCell.getType() == 4 
                && ((CellSprite) currentCell).getTile() != null) {
                short[] bounds = currentCell.bounds.getOffset(3);
                titleBar.showWithStatus(((CellSprite) currentCell).getTile().getSellInfo(), 
                    bounds[0], bounds[1], 
                    ((CellSprite) currentCell).getTile());
            }
        }

        // On an option bar (type 5), keys 4 and 8 either leave to scene 5 or scene 3 when on page
        // 0, or cycle the bar and reload the grid without resetting it.
        if (KeyInput.isPressed(4)) {
            Widget w = this.stages[this.stageIndex].cells[
                this.stages[this.stageIndex].row]
                [this.stages[this.stageIndex].column];
            if (w != null && w.getType() == 5) {
                if (this.stageIndex == 0) {
                    GameScreen.gameUi.switchScene(5);
                    return;
                }
                ((OptionBar) w).handleInput();
                applyFilter((OptionBar) w, false);
            }
        }
        if (KeyInput.isPressed(8)) {
            Widget w = this.stages[this.stageIndex].cells[
                this.stages[this.stageIndex].row]
                [this.stages[this.stageIndex].column];
            if (w != null && w.getType() == 5) {
                if (this.stageIndex == 0) {
                    GameScreen.gameUi.switchScene(3);
                    return;
                }
                ((OptionBar) w).handleInput();
                applyFilter((OptionBar) w, false);
            }
        }

        // Select / enhancement confirmation
        if (KeyInput.isPressed(20480)) {
            // The stone's row in equipValues, at column 0, picks the message wording: 0 gives one
            // wording and any other value the other. With no stone, linkType stays -1. The upgrade
            // is only checked here (false); code 5 opens the yes/no dialog whose confirmation is
            // handled above.
            if (this.stageIndex == 2) {
                short linkType = -1;
                if (stoneCell.getTile() != null) {
                    linkType = GameDataLoader.equipValues[stoneCell.getTile().stats[1]][0];
                }
                int result = Item.upgrade(
                    GameCanvas.hero, 
                    targetCell.getTile(), 
                    stoneCell.getTile(), 
                    false);
                switch (result) {
                    case 3:
                        return;
                    case 4:
                        return;
                    case 0:
                        fadeOverlay.show("材料不足!");
                        applyFilter(detailTab, true);
                        return;
                    case 6:
                        if (linkType == 0) {
                            fadeOverlay.show("强化等级已满|无法强化");
                        } else {
                            fadeOverlay.show("镶嵌等级已满|无法镶嵌");
                        }
                        return;
                    case 2:
                        fadeOverlay.show("金钱不足");
                        return;
                    case 1:
                        fadeOverlay.show("镶嵌部位不对!");
                        return;
                    case 5:
                        if (linkType == 0) {
                            dialogBox.show("是否强化?|@是|@否");
                        } else {
                            dialogBox.show("是否镶嵌?|@是|@否");
                        }
                        return;
                }
                return;
            } else if (currentCell.getType() == 4
                && ((CellSprite) currentCell).getTile() != null) {
                hideTitle();
                short[] coords = currentCell.bounds.getOffset(3);

                Item contextItem = ((CellSprite) currentCell).getTile();
                if (this.stageIndex == 1) {
                    placeItem(this.stages[1].column, 
                        this.stages[1].row, contextItem);
                } else {
                    switch (((CellSprite) currentCell).getTile().getType()) {
                        case 0:
                            dialogBox.showSized("@放置装备栏|@取消", 
                                coords[0], coords[1], 5, 3);
                            break;
                        case 4:
                            dialogBox.showSized("@放置宝石栏|@取消", 
                                coords[0], coords[1], 5, 3);
                            break;
                    }
                }
            } else if (this.stageIndex == 1) {
                // An empty slot moves the cursor to the start of the matching grid data set.
                if (currentCell.getType() == 4
                    && ((CellSprite) currentCell).getTile() == null) {
                    placeItem(this.stages[1].column, this.stages[1].row, null);
                }
            } else if (this.stageIndex == 2) {
                Widget w = currentCell;
            }
        }

        if (KeyInput.isPressed(4)) {
        }
        if (KeyInput.isPressed(8)) {
        }
        if (KeyInput.isPressed(1)) {
        }
        if (KeyInput.isPressed(2)) {
        }
    }

    /** Release UI elements. */
    @Override
    public void releaseStages() {
        // Clearing the statics means init() has to rebuild them before this screen is used again.
        super.releaseStages();
        targetType = null;
        targetName = null;
        targetCell = null;
        stoneCell = null;
        divider = null;
        resultText = null;
        detailTab = null;
    }

    /** Switches the item grid's data set according to the selected tab. */
    private void applyFilter(OptionBar opt, boolean reset) {
        // Any selection other than 0 or 1 leaves the grid's data unchanged. When reset is true,
        // setEntries is asked to reset the grid.
        switch (opt.getSelected()) {
            case 0:
                this.stages[4].setEntries(ItemRegistry.entries, reset, true);
                break;
            case 1:
                this.stages[4].setEntries(StatusEffectRegistry.entries, reset, true);
                break;
        }
    }

    /** Switches the item grid for the given slot and moves the cursor onto the item. */
    private void placeItem(int section, int row, Item item) {
        // section is the slot column and row its row on page 1. Slot (0,0) selects the item data
        // and slot (1,0) the status-effect data; any other position does nothing.
        if (section == 0 && row == 0) {
            detailTab.setSelected(0);
            applyFilter(detailTab, false);
        } else if (section == 1 && row == 0) {
            detailTab.setSelected(1);
            applyFilter(detailTab, false);
        } else {
            return;
        }

        int tileIndex = -1;
        if (item != null) {
            // The item is matched by uid among the grid's cells. A null item targets index 0, and
            // an item that is not found leaves the cursor where it is.
            for (int ii = 0; ii < this.stages[4].visibleCells.length; ii++) {
                if (((CellSprite) this.stages[4].visibleCells[ii]).getTile()
                    .getUid() == item.getUid()) {
                    tileIndex = ii;
                    break;
                }
            }
        } else {
            tileIndex = 0;
        }
        if (tileIndex == -1) {
            return;
        }

        // temp is the column and y the data row of the item, clamped to p, the last scroll row
        // that still fills the grid. Example with 6 columns, 3 rows, 20 cells and tileIndex 17:
        // temp = 5, y = 2, half = 1, p = 3 - 3 + 1 = 1, so y becomes 1. gridY = (17 - 6) / 6 = 1,
        // so page 1 is shown and the cursor lands at column 5, row 1.
        int temp = tileIndex % this.stages[4].cols;
        int y = tileIndex / this.stages[4].cols;
        int half = (this.stages[4].visibleCells.length % this.stages[4].cols 
            == 0) ? 0 : 1;
        int p = (this.stages[4].visibleCells.length / this.stages[4].cols 
            - this.stages[4].rows + half);
        if (p < 0) {
            p = 0;
        }
        if (y > p) {
            y = p;
        }

        int gridY = (tileIndex - y * this.stages[4].cols) / this.stages[4].cols;
        this.stages[4].page = y;
        this.stages[4].refresh();
        this.setCursor(4, temp, gridY);
    }

    /** Empties the stone slot once its stack is used up. */
    private static void clearStone() {
        // This expects a stone in the slot. When the stack count reaches zero, both the image and
        // the item are removed so that the slot reads as empty.
        if (stoneCell.getTile().getCount() == 0) {
            stoneCell.animation = null;
            stoneCell.setTile((Item) null);
        }
    }

    /** Updates the rate and cost labels for the current target and stone. */
    private static void refreshLabels() {
        Item target = targetCell.getTile();
        Item stone = stoneCell.getTile();
        // Any code other than 5 hides the divider and blanks both labels. For code 5, when the
        // stone's equipValues column 0 is 0, targetType shows enhanceRates indexed by the target's
        // enhance level; otherwise it shows reinforceRates indexed by its reinforce level.
        // targetName shows column 11 of the stone's equipValues row.
        switch (Item.upgrade(GameCanvas.hero, 
            targetCell.getTile(), 
            stoneCell.getTile(), 
            false)) {

            default:
                divider.visible = false;
                targetType.text = "";
                targetName.text = "";
                return;
                
            case 5:
                divider.visible = true;
                short linkType;
                if ((linkType = GameDataLoader.equipValues[stone.stats[1]][0]) == 0) {
                    byte runeLevel = target.getEnhance();
                    targetType.text = String.valueOf(Item.enhanceRates[runeLevel]);
                } else {
                    byte enchantLevel = target.getReinforce();
                    targetType.text = String.valueOf(Item.reinforceRates[enchantLevel]);
                }
                targetName.text = String.valueOf(
                    GameDataLoader.equipValues[stone.stats[1]][11]);
                return;

        }
    }
}
