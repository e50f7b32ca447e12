/*
 * Runs an inventory screen where the hero equips, uses and sells items. Four page grids hold a
 * stat panel with a scene-switching option bar (stage 0), the equipment slots plus a derived-item
 * cell (stage 1), a tab bar (stage 2) and a paged item list of six columns by two rows (stage 3).
 * update sends keys first to whichever popup is open: the sale confirmation in hintBox, the action
 * menu in dialogBox, then the quantity picker. Only after those does it handle tab, scene and
 * confirm keys, then the inherited cursor movement. Equip, unequip, use and sell change
 * GameCanvas.hero through ItemRegistry, SkillEffectRegistry and Item, and the slot cells and stat
 * labels are then rebuilt from the hero. Widgets sit in static fields that init fills and
 * releaseStages clears, so every instance shares them.
 */
package game.ui;

import app.data.GameDataLoader;
import app.data.Item;
import app.data.ItemRegistry;
import app.data.SkillEffectRegistry;
import app.data.StatusEffectRegistry;
import app.data.TimedEffectRegistry;
import app.dialog.CellSprite;
import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextItem;
import app.dialog.Widget;
import app.dialog.WindowManager;
import app.graphics.Frame;
import app.graphics.anim.Animation;
import game.GameCanvas;
import game.actor.Actor;
import game.assets.Assets;
import game.input.KeyInput;
import game.scene.GameScreen;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen extends LevelMap {
    /**
     * Absolute stat labels, filled from hero.stats[5], [6], [8], [9] and [10] in init and
     * refreshGoldLabels; they are paired with the delta labels below.
     */
    private static TextItem statAttack;
    /**
     * Delta labels (this one, statSpeed, statDodge, statMagic and statArmor) show the signed
     * change the focused equipment would make; updateStats writes them and null text hides them.
     */
    private static TextItem statDefense;
    private static TextItem statHealth;
    private static TextItem statSpeed;
    private static TextItem statCrit;
    private static TextItem statDodge;
    private static TextItem statLuck;
    private static TextItem statMagic;
    private static TextItem statWeight;
    private static TextItem statArmor;
    /**
     * Shows hero.stats[14], the value that processConfirm refreshes after a sale.
     */
    private static TextItem goldLabel;
    /**
     * Tab bar on stage 2; its selected index (0 to 4) picks the registry listed in stage 3, and
     * index 0 is the only tab whose list refreshSlots reads equipped items from.
     */
    private static OptionBar sellButton;
    /**
     * modeToggle and countLabel together form the quantity picker; its visibility is what routes
     * input to processModeToggle.
     */
    private static ImageSprite modeToggle;
    private static TextItem countLabel;
    /**
     * Quantity to sell, kept between 1 and the focused item's count by processModeToggle's
     * wrap-around; equipment sales reset it to 1.
     */
    private int sellCount = 1;
    /**
     * Figure image whose centre (gridX, gridY) is where paint draws the hero; it also takes the
     * hero's part points after a subtype-0 item changes.
     */
    private static ImageSprite slotGrid;
    private static int gridX;
    private static int gridY;
    /**
     * Cached item shown in craftSlot; updateCraftSlot recreates it only when the series it should
     * come from changes.
     */
    private static Item craftItem;
    /**
     * craftSlot is the sixth stage-1 cell and craftSource the third; updateStats skips craftSlot,
     * and updateCraftSlot reads its source item from craftSource.
     */
    private static CellSprite craftSlot;
    private static CellSprite craftSource;

    public ShopScreen() {
        // All widgets are built here, so a new instance is ready to paint as soon as it is
        // constructed.
        this.init();
    }
    
    public final void init() {
        super.init();
        // Stage 0 is the stat panel, stage 1 the equipment slots, stage 2 the tab bar and stage 3
        // the item list; the other methods index stages by these numbers.
        this.stages = new PageGrid[4];
        this.stages[0] = new PageGrid(0, 1, 1, 13);
        this.stages[1] = new PageGrid(1, 2, 3, 0);
        this.stages[2] = new PageGrid(2, 1, 1, 0);
        this.stages[3] = new PageGrid(3, 6, 2, 0);
        // The first cell of stage 0 is an option bar; tryMenuActivate and tryScrollActivate switch
        // scenes when it is focused.
        this.stages[0].addCell(new OptionBar(1, 1, 1, 6, 38));
        this.stages[0].addSide(new ImageSprite(1, 2));
        // Only the absolute labels get initial text; the delta labels start empty until
        // updateStats sets them.
        statAttack = (TextItem)this.stages[0].addSide(new TextItem(1, 14, Integer.toString(GameCanvas.hero.stats[5]), 2));
        statDefense = (TextItem)this.stages[0].addSide(new TextItem(1, 15, 2));
        statHealth = (TextItem)this.stages[0].addSide(new TextItem(1, 16, Integer.toString(GameCanvas.hero.stats[6]), 2));
        statSpeed = (TextItem)this.stages[0].addSide(new TextItem(1, 17, 2));
        statCrit = (TextItem)this.stages[0].addSide(new TextItem(1, 21, Integer.toString(GameCanvas.hero.stats[8]), 2));
        statDodge = (TextItem)this.stages[0].addSide(new TextItem(1, 18, 2));
        statWeight = (TextItem)this.stages[0].addSide(new TextItem(1, 9, Integer.toString(GameCanvas.hero.stats[9]), 2));
        statArmor = (TextItem)this.stages[0].addSide(new TextItem(1, 20, 2));
        statLuck = (TextItem)this.stages[0].addSide(new TextItem(1, 22, Integer.toString(GameCanvas.hero.stats[10]), 2));
        statMagic = (TextItem)this.stages[0].addSide(new TextItem(1, 19, 2));
        goldLabel = (TextItem)this.stages[0].addSide(new TextItem(1, 11, Integer.toString(GameCanvas.hero.stats[14]), 2));
        // gridX and gridY are the centre of the slot image, found by adding half the width and
        // height to its origin; for example x 40 and width 60 give gridX 70.
        gridX = (slotGrid = new ImageSprite(1, 23, 0, 9)).bounds.getX() + (slotGrid.bounds.getWidth() >> 1);
        gridY = slotGrid.bounds.getY() + (slotGrid.bounds.getHeight() >> 1);
        // The order of these adds matters because craftSource and craftSlot are kept by reference.
        // refreshSlots, tryEquip and switchAction address the slots as cells[row][col]: subtypes 0
        // to 2 are column 0, rows 0 to 2; subtypes 3 and 4 are column 1, rows 0 and 1.
        this.stages[1].addCell(new CellSprite(1, 3, null));
        this.stages[1].addCell(new CellSprite(1, 10, null));
        craftSource = (CellSprite)this.stages[1].addCell(new CellSprite(1, 4, null));
        this.stages[1].addCell(new CellSprite(1, 5, null));
        this.stages[1].addCell(new CellSprite(1, 6, null));
        craftSlot = (CellSprite)this.stages[1].addCell(new CellSprite(1, 7, null));
        sellButton = (OptionBar)this.stages[2].addCell(new OptionBar(1, 13, 0, 5, 38));
        // Lays the list out from the position of cell [0][0], stepping by one cell size plus a
        // 2-pixel gap; for width 20, column 3 lands at x0 + 60 + 6.
        for (int row = 0; row < 2; ++row) {
            for (int col = 0; col < 6; ++col) {
                this.stages[3].putCell(new CellSprite(1, 8, null), row, col);
                this.stages[3].cells[row][col].setPosition(this.stages[3].cells[0][0].bounds.getX() + col * this.stages[3].cells[0][0].bounds.getWidth() + (col << 1), this.stages[3].cells[0][0].bounds.getY() + row * this.stages[3].cells[0][0].bounds.getHeight() + (row << 1));
            }
        }
        // Bounds are built only after all cells are added and positioned, so they cover the final
        // layout.
        this.stages[0].buildBounds();
        this.stages[1].buildBounds();
        this.stages[2].buildBounds();
        this.stages[3].buildBounds();
        Hashtable entries = ItemRegistry.entries;
        // The list must hold the item registry before refreshSlots runs, because refreshSlots
        // finds equipped items by scanning the list's visible cells.
        this.stages[3].setEntries(entries, false, true);
        this.refreshSlots();
        this.stages[3].setCursor(1, 12, "scrollbar");
        // Focus starts on the scene option bar of stage 0.
        currentCell = this.stages[0].cells[0][0];
        // The picker widgets are not added to any stage; paint draws them directly, and they start
        // hidden until setMode(true).
        modeToggle = new ImageSprite(1, 24);
        countLabel = new TextItem(1, 25, 2);
        modeToggle.visible = false;
        countLabel.visible = false;
    }

    /**
     * Rebuilds the five equipment slots from scratch. It empties each slot, then copies the tile
     * and animation of every listed item whose stats[7] is 1 into the slot for its subtype, so a
     * slot whose item is not found stays empty.
     */
    private void refreshSlots() {
        ((CellSprite)this.stages[1].cells[0][0]).animation = null;
        ((CellSprite)this.stages[1].cells[0][0]).setTile(null);
        ((CellSprite)this.stages[1].cells[0][0]).visible = true;
        ((CellSprite)this.stages[1].cells[1][0]).animation = null;
        ((CellSprite)this.stages[1].cells[1][0]).setTile(null);
        ((CellSprite)this.stages[1].cells[1][0]).visible = true;
        ((CellSprite)this.stages[1].cells[2][0]).animation = null;
        ((CellSprite)this.stages[1].cells[2][0]).setTile(null);
        ((CellSprite)this.stages[1].cells[2][0]).visible = true;
        ((CellSprite)this.stages[1].cells[0][1]).animation = null;
        ((CellSprite)this.stages[1].cells[0][1]).setTile(null);
        ((CellSprite)this.stages[1].cells[0][1]).visible = true;
        ((CellSprite)this.stages[1].cells[1][1]).animation = null;
        ((CellSprite)this.stages[1].cells[1][1]).setTile(null);
        ((CellSprite)this.stages[1].cells[1][1]).visible = true;
        // visibleCells is null when the list has no entries, and then all slots are left empty.
        if (this.stages[3].visibleCells != null) {
            for (int index = 0; index < this.stages[3].visibleCells.length; ++index) {
                Item item;
                // Only item cells (type 4) are examined; the tile is read inside the condition, so
                // stats[7] is checked only for those cells.
                if (this.stages[3].visibleCells[index].getType() == 4 && (item = ((CellSprite)this.stages[3].visibleCells[index]).getTile()).stats[7] == 1) {
                    switch (item.getSubType()) {
                        case 0:
                            this.stages[1].cells[0][0].animation = this.stages[3].visibleCells[index].animation;
                            ((CellSprite)this.stages[1].cells[0][0]).setTile(((CellSprite)this.stages[3].visibleCells[index]).getTile());
                            hideDialog();
                            // For subtype 0, ids 15, 18, 21, 24, 27, 30 and 33 select hero part 1
                            // variants 0 to 6; any other id leaves the hero's part as it was.
                            switch (item.getId()) {
                                case 15:
                                    GameCanvas.hero.setPart(1, 0, 0);
                                    break;
                                case 18:
                                    GameCanvas.hero.setPart(1, 1, 0);
                                    break;
                                case 21:
                                    GameCanvas.hero.setPart(1, 2, 0);
                                    break;
                                case 24:
                                    GameCanvas.hero.setPart(1, 3, 0);
                                    break;
                                case 27:
                                    GameCanvas.hero.setPart(1, 4, 0);
                                    break;
                                case 30:
                                    GameCanvas.hero.setPart(1, 5, 0);
                                    break;
                                case 33:
                                    GameCanvas.hero.setPart(1, 6, 0);
                            }

                            // The figure image is reset and then given the hero's current part
                            // points, so the drawn figure follows the part that was just set.
                            slotGrid.setImage(0, 9);
                            slotGrid.setPoints(GameCanvas.hero.parts);
                            break;
                        case 1:
                            this.stages[1].cells[1][0].animation = this.stages[3].visibleCells[index].animation;
                            ((CellSprite)this.stages[1].cells[1][0]).setTile(((CellSprite)this.stages[3].visibleCells[index]).getTile());
                            hideDialog();
                            break;
                        case 2:
                            this.stages[1].cells[2][0].animation = this.stages[3].visibleCells[index].animation;
                            ((CellSprite)this.stages[1].cells[2][0]).setTile(((CellSprite)this.stages[3].visibleCells[index]).getTile());
                            hideDialog();
                            break;
                        case 3:
                            this.stages[1].cells[0][1].animation = this.stages[3].visibleCells[index].animation;
                            ((CellSprite)this.stages[1].cells[0][1]).setTile(((CellSprite)this.stages[3].visibleCells[index]).getTile());
                            hideDialog();
                            break;
                        case 4:
                            this.stages[1].cells[1][1].animation = this.stages[3].visibleCells[index].animation;
                            ((CellSprite)this.stages[1].cells[1][1]).setTile(((CellSprite)this.stages[3].visibleCells[index]).getTile());
                            hideDialog();
                    }
                }
            }
        }

        // Runs after the slots are rebuilt so that updateCraftSlot sees the hero state left by
        // clearSlot.
        ItemRegistry.clearSlot(GameCanvas.hero, -1);
        updateCraftSlot(GameCanvas.hero);
    }

    /**
     * Draws the base screen, then the hero at the figure centre, then the overlays, with the
     * quantity picker last so it lies on top.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        // Animation.frames is a shared static; the hero is drawn with the asset frames, and the
        // previous array is restored so later drawing is not affected.
        Frame[] savedFrames = Animation.frames;
        Animation.frames = Assets.frames;
        GameCanvas.hero.draw(graphics, gridX, gridY);
        GameCanvas.hero.drawLabel(graphics);
        Animation.frames = savedFrames;
        slotGrid.paint(graphics);
        SceneManager.cursor.draw(graphics);
        paintOverlays(graphics);
        modeToggle.paint(graphics);
        countLabel.paint(graphics);
    }

    /**
     * A handler that returns true consumes the frame and skips the inherited update. A handler
     * that returns false lets the frame continue to the next check, then to super.update and the
     * stat refresh. Nothing runs while fadeOverlay is visible.
     */
    public final void update() {
        if (!fadeOverlay.visible && ((hintBox.visible ? processConfirm() : false)
                || (dialogBox.visible ? processActionMenu() : false)
                || (modeToggle.visible ? processModeToggle() : false)
                || (KeyInput.isPressed(4) && this.tryMenuActivate())
                || (KeyInput.isPressed(8) && this.tryScrollActivate())
                || (KeyInput.isPressed(20480) ? this.tryTooltipOrUnequip() : false))) {
            return;
        }

        // Once the inherited tick counter reaches 10 with focus resting on an item cell, a tooltip
        // with the item's description is shown at the cell's offset-3 point.
        if (this.tick == 10 && !titleBar.visible && currentCell.visible && currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null) {
            short[] pts = currentCell.bounds.getOffset(3);
            titleBar.showWithStatus(((CellSprite)currentCell).getTile().getDescription(), pts[0], pts[1], ((CellSprite)currentCell).getTile());
        }

        // Cursor movement happens in super.update, so the stat deltas are recomputed after each of
        // these keys to match the newly focused cell.
        super.update();
        if (KeyInput.isPressed(4)) {
            this.updateStats();
        }

        if (KeyInput.isPressed(8)) {
            this.updateStats();
        }

        if (KeyInput.isPressed(1)) {
            this.updateStats();
        }

        if (KeyInput.isPressed(2)) {
            this.updateStats();
        }

    }

    /**
     * Handles the yes/no sale confirmation. Keys 1 and 2 move the choice, and keys 4 and 8 are
     * swallowed so focus cannot move under the popup.
     */
    private boolean processConfirm() {
        if (KeyInput.isPressed(1)) {
            hintBox.moveDown();
            return true;
        } else if (KeyInput.isPressed(2)) {
            hintBox.moveUp();
            return true;
        } else {
            if (KeyInput.isPressed(4)) {
                return true;
            }

            if (KeyInput.isPressed(8)) {
                return true;
            }

            // Closing with key 8192 returns false, so the same frame continues into the later
            // checks in update.
            if (KeyInput.isPressed(8192)) {
                hintBox.visible = false;
                WindowManager.releaseWindow(hintBox.handle);
                return false;
            }

            if (KeyInput.isPressed(20480)) {
                // The last option (no) closes the box. Option 0 (yes) sells sellCount of the
                // focused item, then refreshes gold, the list at its current position, the slots
                // (on the item tab only), the cell and the deltas.
                if (hintBox.optionCount - 1 == hintBox.cursor) {
                    hintBox.visible = false;
                    WindowManager.releaseWindow(hintBox.handle);
                    return true;
                } else if (0 == hintBox.cursor) {
                    Item.sell(GameCanvas.hero, ((CellSprite)currentCell).getTile(), this.sellCount);
                    hintBox.visible = false;
                    WindowManager.releaseWindow(hintBox.handle);
                    goldLabel.text = String.valueOf(GameCanvas.hero.stats[14]);
                    this.refreshList(sellButton, true);
                    if (sellButton.getSelected() == 0) {
                        this.refreshSlots();
                    }

                    this.refreshCell();
                    this.updateStats();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Handles the action menu that tryTooltipOrUnequip opens. The last option always cancels, and
     * what the earlier options mean depends on the focused item's type.
     */
    private boolean processActionMenu() {
        Item item;
        short[] points;
        if (KeyInput.isPressed(1)) {
            dialogBox.moveDown();
            return true;
        } else if (KeyInput.isPressed(2)) {
            dialogBox.moveUp();
            return true;
        } else {
            if (KeyInput.isPressed(4)) {
                return true;
            }

            if (KeyInput.isPressed(8)) {
                return true;
            }

            if (KeyInput.isPressed(8192)) {
                dialogBox.visible = false;
                WindowManager.releaseWindow(dialogBox.handle);
                return true;
            }

            if (KeyInput.isPressed(20480)) {
                // Checking the last option first makes the two-option menus work: when mapId is 0,
                // the equipment menu is equip then cancel, so cursor 1 closes here before the sell
                // branch below.
                if (dialogBox.optionCount - 1 == dialogBox.cursor) {
                    dialogBox.visible = false;
                    WindowManager.releaseWindow(dialogBox.handle);
                    return true;
                }

                switch (((CellSprite)currentCell).getTile().getType()) {
                    case 0: // equipment
                        item = ((CellSprite)currentCell).getTile();
                        points = currentCell.bounds.getOffset(3);
                        switch (dialogBox.cursor) {
                            case 0: // equip/unequip
                                // For an equipped item, option 0 reads "replace" on the slot stage
                                // and jumps to the list to pick another item via selectSlot;
                                // elsewhere it reads "unequip" and goes to switchAction.
                                if (Item.isEquippedAt(GameCanvas.hero, item)) {
                                    if (this.stageIndex == 1) {
                                        this.selectSlot(this.stages[1].column, this.stages[1].row, item);
                                        hideDialog();
                                    } else {
                                        this.switchAction(item);
                                    }
                                } else {
                                    this.tryEquip(item);
                                }

                                refreshGoldLabels();
                                this.updateStats();
                                break;
                            case 1: // sell
                                hideDialog();
                                this.sellCount = 1;
                                // Equipment is sold one at a time, so the confirmation shows the
                                // base value without a quantity.
                                hintBox.showSized("确定出售:|" + item.getDisplayName() + "|价格:" + item.getBaseValue() + "|@是|@否", points[0], points[1], 5, 3);
                                break;
                        }

                        return true;
                    case 1: // consumable
                        item = ((CellSprite)currentCell).getTile();
                        switch (dialogBox.cursor) {
                            case 0:
                                // The count is taken before the effect is applied; if it was the
                                // last one, the list and cell are refreshed because the entry may
                                // be gone.
                                boolean wasLast = false;
                                if (item.getCount() == 1) {
                                    wasLast = true;
                                }

                                SkillEffectRegistry.applyEffect(GameCanvas.hero, item);
                                GameScreen.needsRedraw = true;
                                if (wasLast) {
                                    this.refreshList(sellButton, true);
                                    this.refreshCell();
                                }

                                hideDialog();
                                this.hideTitle();
                                refreshGoldLabels();
                                break;
                            case 1:
                                // Selling a consumable opens the quantity picker instead of
                                // confirming right away.
                                this.setMode(true);
                        }

                        return true;
                    case 2:
                    // Type 2 and unknown types do nothing and fall through to return false.
                    default:
                        break;
                    case 3:
                    case 4:
                        switch (dialogBox.cursor) {
                            case 0:
                                this.setMode(true);
                        }

                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs the quantity picker and always consumes the frame. Key 4 counts down and key 8 counts
     * up, repeating while held, and key 20480 moves on to the sale confirmation.
     */
    private boolean processModeToggle() {
        if (KeyInput.isPressed(1)) {
            return true;
        }

        if (KeyInput.isPressed(2)) {
            return true;
        }

        if (!KeyInput.isPressed(4) && !KeyInput.isHeld(4)) {
            if (!KeyInput.isPressed(8) && !KeyInput.isHeld(8)) {
                if (KeyInput.isPressed(8192)) {
                    this.setMode(false);
                    return true;
                }

                // Closes the picker, then shows the confirmation with quantity and total, for
                // example 3 items at base value 20 show a price of 60.
                if (KeyInput.isPressed(20480)) {
                    this.setMode(false);
                    Item item = ((CellSprite)currentCell).getTile();
                    short[] points = currentCell.bounds.getOffset(3);
                    hintBox.showSized("确定出售:|" + item.getDisplayName() + "|出售数量:" + this.sellCount + "个|价格:" + item.getBaseValue() * this.sellCount + "|@是|@否", points[0], points[1], 5, 3);
                }

                return true;
            }

            // Counting up past the item count wraps to 1; for a stack of 5, going up from 5 gives
            // 1.
            ++this.sellCount;
            if (this.sellCount > ((CellSprite)currentCell).getTile().getCount()) {
                this.sellCount = 1;
            }

            countLabel.text = String.valueOf(this.sellCount);
        } else {
            // Counting down from 1 wraps to the full count; for a stack of 5, going down from 1
            // gives 5.
            --this.sellCount;
            if (this.sellCount <= 0) {
                this.sellCount = ((CellSprite)currentCell).getTile().getCount();
            }

            countLabel.text = String.valueOf(this.sellCount);
        }

        return true;
    }

    /**
     * On key 4, acts only when the focused cell is an option bar (type 5). On stage 0 it switches
     * to scene 0 and consumes the key. On other stages it cycles the bar and reloads the list,
     * then returns false so update still refreshes the deltas.
     */
    private boolean tryMenuActivate() {
        Widget cell;
        if ((cell = this.stages[this.stageIndex].cells[this.stages[this.stageIndex].row][this.stages[this.stageIndex].column]) != null && cell.getType() == 5) {
            if (this.stageIndex == 0) {
                GameScreen.gameUi.switchScene(0);
                return true;
            } else {
                ((OptionBar)cell).handleInput();
                this.refreshList((OptionBar)cell, false);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Same as tryMenuActivate but for key 8, switching to scene 2 from stage 0.
     */
    private boolean tryScrollActivate() {
        Widget cell;
        if ((cell = this.stages[this.stageIndex].cells[this.stages[this.stageIndex].row][this.stages[this.stageIndex].column]) != null && cell.getType() == 5) {
            if (this.stageIndex == 0) {
                GameScreen.gameUi.switchScene(2);
                return true;
            } else {
                ((OptionBar)cell).handleInput();
                this.refreshList((OptionBar)cell, false);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * On the confirm key, builds the action menu for the focused item and always consumes the key.
     * The craft cell position (stage 1, column 1, row 2) is ignored when currentCell.spacingX is
     * 1.
     */
    private boolean tryTooltipOrUnequip() {
        short[] points;
        Item item;
        if (currentCell.spacingX == 1 && this.stages[1].column == 1 && this.stages[1].row == 2) {
            return true;
        } else {
            if (currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null) {
                this.hideTitle();
                points = currentCell.bounds.getOffset(3);
                item = ((CellSprite)currentCell).getTile();
                switch (((CellSprite)currentCell).getTile().getType()) {
                    case 0:
                        // When mapId is 0 the menus have no sell option; processActionMenu relies
                        // on the last option being cancel in both layouts.
                        if (GameCanvas.mapId == 0) {
                            if (Item.isEquippedAt(GameCanvas.hero, item)) {
                                if (this.stageIndex == 1) {
                                    dialogBox.showSized("@替换|@取消", points[0], points[1], 5, 3);
                                } else {
                                    dialogBox.showSized("@卸下|@取消", points[0], points[1], 5, 3);
                                }
                            } else {
                                dialogBox.showSized("@装备|@取消", points[0], points[1], 5, 3);
                            }
                        } else if (Item.isEquippedAt(GameCanvas.hero, item)) {
                            if (this.stageIndex == 1) {
                                dialogBox.showSized("@替换|@出售|@取消", points[0], points[1], 5, 3);
                            } else {
                                dialogBox.showSized("@卸下|@出售|@取消", points[0], points[1], 5, 3);
                            }
                        } else {
                            dialogBox.showSized("@装备|@出售|@取消", points[0], points[1], 5, 3);
                        }
                        break;
                    case 1:
                        dialogBox.showSized("@使用|@出售|@取消", points[0], points[1], 5, 3);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                    case 4:
                        dialogBox.showSized("@出售|@取消", points[0], points[1], 5, 3);
                }

                return true;
            } else {
                // Confirming an empty equipment slot jumps the list to the first item of that
                // slot's subtype.
                if (this.stageIndex == 1 && currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() == null) {
                    this.selectSlot(this.stages[1].column, this.stages[1].row, null);
                }

                return true;
            }
        }
    }

    // Maps an equipment slot position to its sub type and scrolls the item list to the matching item.
    private void selectSlot(int column, int row, Item item) {
        // Slot position to subtype: column 0 rows 0 to 2 give 0 to 2, and column 1 rows 0 and 1
        // give 3 and 4. Column 1 row 2 returns at once, and any other position keeps -1, which
        // matches no item.
        int subType = -1;
        switch (column) {
            case 0:
                switch (row) {
                    case 0:
                        subType = 0;
                        break;
                    case 1:
                        subType = 1;
                        break;
                    case 2:
                        subType = 2;
                }
                break;
            case 1:
                switch (row) {
                    case 0:
                        subType = 3;
                        break;
                    case 1:
                        subType = 4;
                        break;
                    case 2:
                        return;
                }
        }

        // The search needs the item tab, so the list is switched to tab 0 and reloaded first.
        if (sellButton.getSelected() != 0) {
            sellButton.setSelected(0);
            this.refreshList(sellButton, false);
        }

        int found = -1;
        int index;
        // With no item, the first listed item of the slot's subtype is chosen; otherwise the item
        // with the same uid is chosen. If none matches, nothing moves.
        if (item == null) {
            for (index = 0; index < this.stages[3].visibleCells.length; ++index) {
                if (((CellSprite)this.stages[3].visibleCells[index]).getTile().getSubType() == subType) {
                    found = index;
                    break;
                }
            }
        } else {
            for (index = 0; index < this.stages[3].visibleCells.length; ++index) {
                if (((CellSprite)this.stages[3].visibleCells[index]).getTile().getUid() == item.getUid()) {
                    found = index;
                    break;
                }
            }
        }

        if (found == -1) {
            return;
        }

        // page counts rows scrolled, clamped so the last page is still full. With 6 columns, 2
        // rows and 20 items, index 19 gives page 3; lastPage is 20/6 − 2 + 1 = 2, so page becomes
        // 2 and the cursor lands on row (19 − 12)/6 = 1, column 1.
        int col = found % this.stages[3].cols;
        int page = found / this.stages[3].cols;
        int partialRow = this.stages[3].visibleCells.length % this.stages[3].cols == 0 ? 0 : 1;
        int lastPage = this.stages[3].visibleCells.length / this.stages[3].cols - this.stages[3].rows + partialRow;
        if (page > lastPage) {
            page = lastPage;
        }

        // With fewer items than fit on one page, lastPage goes negative (4 items give −1), so page
        // is floored at 0.
        if (page < 0) {
            page = 0;
        }

        int cursorRow = (found - page * this.stages[3].cols) / this.stages[3].cols;
        this.stages[3].page = page;
        this.stages[3].refresh();
        this.setCursor(3, col, cursorRow);
        this.updateStats();
        this.hideTitle();
    }

    /**
     * Unequips only when option 0 was chosen. The matching slot is emptied only if
     * ItemRegistry.unequip succeeds, but the craft cell is updated either way.
     */
    private void switchAction(Item item) {
        switch (dialogBox.cursor) {
            case 0:
                if (ItemRegistry.unequip(GameCanvas.hero, item)) {
                    switch (item.getSubType()) {
                        case 0:
                            this.stages[1].cells[0][0].animation = null;
                            ((CellSprite)this.stages[1].cells[0][0]).setTile(null);
                            hideDialog();
                            // Clearing the points removes the subtype-0 part from the drawn
                            // figure.
                            slotGrid.setPoints((short[]) null);
                            break;
                        case 1:
                            this.stages[1].cells[1][0].animation = null;
                            ((CellSprite)this.stages[1].cells[1][0]).setTile(null);
                            hideDialog();
                            break;
                        case 2:
                            this.stages[1].cells[2][0].animation = null;
                            ((CellSprite)this.stages[1].cells[2][0]).setTile(null);
                            hideDialog();
                            break;
                        case 3:
                            this.stages[1].cells[0][1].animation = null;
                            ((CellSprite)this.stages[1].cells[0][1]).setTile(null);
                            hideDialog();
                            break;
                        case 4:
                            this.stages[1].cells[1][1].animation = null;
                            ((CellSprite)this.stages[1].cells[1][1]).setTile(null);
                            hideDialog();
                    }
                }

                updateCraftSlot(GameCanvas.hero);
                break;
        }
    }

    /**
     * Equips only when option 0 was chosen. On success the item fills its slot, the cursor moves
     * to that slot and the craft cell is updated.
     */
    private void tryEquip(Item item) {
        switch (dialogBox.cursor) {
            case 0:
                if (ItemRegistry.equip(GameCanvas.hero, item)) {
                    switch (item.getSubType()) {
                        case 0:
                            // The slot takes the list cell's animation, so it shows the same image
                            // as the item in the list.
                            this.stages[1].cells[0][0].animation = currentCell.animation;
                            ((CellSprite)this.stages[1].cells[0][0]).setTile(item);
                            this.setCursor(1, 0, 0);
                            hideDialog();
                            switch (item.getId()) {
                                case 15:
                                    GameCanvas.hero.setPart(1, 0, 0);
                                    break;
                                case 18:
                                    GameCanvas.hero.setPart(1, 1, 0);
                                    break;
                                case 21:
                                    GameCanvas.hero.setPart(1, 2, 0);
                                    break;
                                case 24:
                                    GameCanvas.hero.setPart(1, 3, 0);
                                    break;
                                case 27:
                                    GameCanvas.hero.setPart(1, 4, 0);
                                    break;
                                case 30:
                                    GameCanvas.hero.setPart(1, 5, 0);
                                    break;
                                case 33:
                                    GameCanvas.hero.setPart(1, 6, 0);
                            }

                            slotGrid.setImage(0, 9);
                            slotGrid.setPoints(GameCanvas.hero.parts);
                            break;
                        case 1:
                            this.stages[1].cells[1][0].animation = currentCell.animation;
                            ((CellSprite)this.stages[1].cells[1][0]).setTile(item);
                            this.setCursor(1, 0, 1);
                            hideDialog();
                            break;
                        case 2:
                            this.stages[1].cells[2][0].animation = currentCell.animation;
                            ((CellSprite)this.stages[1].cells[2][0]).setTile(item);
                            this.setCursor(1, 0, 2);
                            hideDialog();
                            break;
                        case 3:
                            this.stages[1].cells[0][1].animation = currentCell.animation;
                            ((CellSprite)this.stages[1].cells[0][1]).setTile(item);
                            this.setCursor(1, 1, 0);
                            hideDialog();
                            break;
                        case 4:
                            this.stages[1].cells[1][1].animation = currentCell.animation;
                            ((CellSprite)this.stages[1].cells[1][1]).setTile(item);
                            this.setCursor(1, 1, 1);
                            hideDialog();
                    }

                    updateCraftSlot(GameCanvas.hero);
                    // This break is reached only on success; a failed equip falls through to hide
                    // the menus and show the "requirements not met" notice.
                    break;
                }

                this.hideTitle();
                hideDialog();
                fadeOverlay.show("不符合装备条件!");
                break;
        }
    }

    /**
     * Loads the list from the registry for the selected tab: 0 items, 1 skill effects, 2 timed
     * effects, 3 status effects, 4 an empty list. keepPosition is passed on so that after a sale
     * the list stays where it was.
     */
    private void refreshList(OptionBar tab, boolean keepPosition) {
        switch (tab.getSelected()) {
            case 0:
                Hashtable entries = ItemRegistry.entries;
                this.stages[3].setEntries(entries, keepPosition, true);
                break;
            case 1:
                Hashtable skillEntries = SkillEffectRegistry.entries;
                this.stages[3].setEntries(skillEntries, keepPosition, true);
                break;
            case 2:
                Hashtable entries1 = TimedEffectRegistry.entries;
                this.stages[3].setEntries(entries1, keepPosition, true);
                break;
            case 3:
                Hashtable entries2 = StatusEffectRegistry.entries;
                this.stages[3].setEntries(entries2, keepPosition, true);
                break;
            case 4:
                this.stages[3].setEntries(null, keepPosition, true);
        }
    }

    /**
     * Drops the shared widget references; init must run again before this screen is painted or
     * updated.
     */
    public final void releaseStages() {
        super.releaseStages();
        statAttack = null;
        statDefense = null;
        statHealth = null;
        statSpeed = null;
        statCrit = null;
        statDodge = null;
        statLuck = null;
        statMagic = null;
        statWeight = null;
        statArmor = null;
        goldLabel = null;
        sellButton = null;
        modeToggle = null;
        countLabel = null;
        craftItem = null;
        craftSlot = null;
        craftSource = null;
    }

    /**
     * Shows, for the focused equipment, how five values would change against what is equipped in
     * the same subtype slot. Value indices 4, 5, 10, 7 and 6 feed defense, speed, dodge, magic and
     * armor.
     */
    private void updateStats() {
        Item item;
        // craftSlot is excluded, so its derived item never produces deltas.
        if (currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null && currentCell != craftSlot) {
            if ((item = ((CellSprite)currentCell).getTile()).getType() == 0) {
                short[] values = item.getValues();
                Item equipped = null;
                switch (item.getSubType()) {
                    case 0:
                        equipped = ((CellSprite)this.stages[1].cells[0][0]).getTile();
                        break;
                    case 1:
                        equipped = ((CellSprite)this.stages[1].cells[1][0]).getTile();
                        break;
                    case 2:
                        equipped = ((CellSprite)this.stages[1].cells[2][0]).getTile();
                        break;
                    case 3:
                        equipped = ((CellSprite)this.stages[1].cells[0][1]).getTile();
                        break;
                    case 4:
                        equipped = ((CellSprite)this.stages[1].cells[1][1]).getTile();
                }

                // An empty slot shows the item's own values as gains. The item that is already
                // equipped (same uid) shows nothing. Any other item shows the difference, for
                // example 12 against 8 gives "+4".
                if (equipped == null) {
                    setDelta(statDefense, values[4]);
                    setDelta(statSpeed, values[5]);
                    setDelta(statDodge, values[10]);
                    setDelta(statMagic, values[7]);
                    setDelta(statArmor, values[6]);
                } else if (equipped.getUid() == item.getUid()) {
                    statDefense.text = null;
                    statSpeed.text = null;
                    statDodge.text = null;
                    statMagic.text = null;
                    statArmor.text = null;
                } else {
                    short[] equippedValues = equipped.getValues();
                    setDelta(statDefense, values[4] - equippedValues[4]);
                    setDelta(statSpeed, values[5] - equippedValues[5]);
                    setDelta(statDodge, values[10] - equippedValues[10]);
                    setDelta(statMagic, values[7] - equippedValues[7]);
                    setDelta(statArmor, values[6] - equippedValues[6]);
                }
            }
        } else {
            statDefense.text = null;
            statSpeed.text = null;
            statDodge.text = null;
            statMagic.text = null;
            statArmor.text = null;
        }
    }

    /**
     * Zero hides the label. Gains get a "+" prefix and anchor 3, while losses keep the minus sign
     * from Integer.toString and use anchor 4.
     */
    private static void setDelta(TextItem label, int delta) {
        if (delta == 0) {
            label.text = null;
        } else if (delta > 0) {
            label.anchor = 3;
            label.text = "+" + Integer.toString(delta);
        } else {
            label.anchor = 4;
            label.text = Integer.toString(delta);
        }

    }

    /**
     * Rewrites the five absolute stat labels from the hero after equip, unequip or use has changed
     * the stats; the gold label is updated separately.
     */
    private static void refreshGoldLabels() {
        statAttack.text = Integer.toString(GameCanvas.hero.stats[5]);
        statHealth.text = Integer.toString(GameCanvas.hero.stats[6]);
        statCrit.text = Integer.toString(GameCanvas.hero.stats[8]);
        statLuck.text = Integer.toString(GameCanvas.hero.stats[10]);
        statWeight.text = Integer.toString(GameCanvas.hero.stats[9]);
    }

    /**
     * Opens or closes the quantity picker; the other popups are hidden so only one takes input,
     * and opening starts the count at 1.
     */
    private void setMode(boolean enabled) {
        hideDialog();
        hideHint();
        this.hideTitle();
        modeToggle.visible = enabled;
        countLabel.visible = enabled;
        if (enabled) {
            this.sellCount = 1;
            countLabel.text = String.valueOf(this.sellCount);
        }

    }

    // Shows the item derived from the one in craftSource while attribute 35 is 1.
    private static void updateCraftSlot(Actor actor) {
        // Runs only while hero.stats[35] is 1, and it needs an item in craftSource. The derived
        // item is GameDataLoader.itemValues[series][0] for the source's series; it is rebuilt only
        // when the cached item's series differs, so repeat calls keep the same object.
        if (actor.stats[35] == 1) {
            Item source;
            if (craftItem == null) {
                source = craftSource.getTile();
                int series = Item.getSeries(source.getUid());
                craftItem = Item.create((byte)0, GameDataLoader.itemValues[series][0]);
                craftSlot.setTile(craftItem);
            } else {
                source = craftSource.getTile();
                if (Item.getSeries(craftItem.getUid()) != GameDataLoader.itemValues[Item.getSeries(source.getUid())][0]) {
                    craftItem = null;
                    craftItem = Item.create((byte)0, GameDataLoader.itemValues[Item.getSeries(source.getUid())][0]);
                    craftSlot.setTile(craftItem);
                }
            }

            craftSlot.visible = true;
        } else {
            craftSlot.visible = false;
        }
    }
}
