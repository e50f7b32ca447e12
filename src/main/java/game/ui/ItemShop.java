/*
 * Runs an item-buying screen on top of LevelMap. init builds a top page with a currency label and
 * a category tab bar, builds a 6x3 item grid, and fills the grid with the first category. update
 * checks input in a fixed order: the yes/no dialog first, then the quantity panel, then normal
 * grid navigation, and it returns as soon as one of them takes the key. Choosing yes opens the
 * quantity panel through showPanel, and confirming there calls Actor.buy. The listed items live in
 * ShopScreen2.itemTable, a shared static table that loadItems rebuilds on every tab change.
 */
package game.ui;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import app.data.GameDataLoader;
import app.data.Item;
import app.dialog.CellSprite;
import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextItem;
import app.dialog.Widget;
import game.GameCanvas;
import game.actor.Actor;
import game.input.KeyInput;

// 道具商店：两个分类标签，选中道具后可设定数量购买
public final class ItemShop extends LevelMap {

    /**
     * Its getSelected value is the category index passed to loadItems after a tab change.
     */
    private static OptionBar tabBar;  // 分类切换按钮

    /**
     * Holds hero.stats[14] as text; it is set in init and updated only after a successful
     * purchase.
     */
    private static TextItem priceLabel;        // 当前金币
    private static ImageSprite buyPanel;       // 购买确认面板背景
    /**
     * Reset to 1 each time the panel opens, and it wraps within 1..99 in both directions.
     */
    private int quantity = 1;                   // 当前购买数量（1-99调节）
    /**
     * Set only by showPanel; the per-key total updates in update read item.getPrice() directly
     * instead.
     */
    private int unitPrice = 0;                 // 单价
    private static TextItem quantityLabel;     // 数量标签
    private static TextItem totalLabel;        // 合计标签

    public ItemShop() {
        init();
    }

    // 加载指定分类的道具，生成Item并放入Hashtable
    private void loadItems(int itemType) {
        // The table is created once with capacity 40 and cleared on later calls, so items from the
        // previous category never stay listed.
        if (ShopScreen2.itemTable == null) {
            ShopScreen2.itemTable = new Hashtable(40);
        } else {
            ShopScreen2.itemTable.clear();
        }

        short[] codes = null;
        byte category = 0;
        // Only types 0 and 1 are mapped; any other value leaves codes null, so the method returns
        // after clearing the table and does not call setEntries.
        switch (itemType) {
            case 0:
                codes = GameDataLoader.sceneMembers[3];
                category = (byte) 4;
                break;
            case 1:
                codes = GameDataLoader.sceneMembers[5];
                category = (byte) 3;
                break;
        }

        if (codes == null) {
            return;
        }

        for (int i = 0; i < codes.length; i++) {
            Item item = Item.create(category, codes[i]);
            // Keyed by the item's UID as a string, so two codes producing the same UID leave only
            // the later item in the table.
            ShopScreen2.itemTable.put(String.valueOf(item.getUid()), item);
        }

        stages[1].setEntries(ShopScreen2.itemTable, true, false);
    }

    public final void init() {
        super.init();
        // Page 0 holds the top panel and page 1 holds the item grid; loadItems always writes to
        // page 1.
        stages = new PageGrid[2];
        stages[0] = new PageGrid(0, 1, 1, 10);      // 顶部面板页
        stages[1] = new PageGrid(1, 6, 3, 0);       // 道具网格页（6列x3行）

        stages[0].addSide(new ImageSprite(17, 1));
        stages[0].addSide(new ImageSprite(17, 2));
        priceLabel = (TextItem) stages[0].addSide(new TextItem(17, 5, Integer.toString(GameCanvas.hero.stats[14]), 2));
        tabBar = (OptionBar) stages[0].addCell(new OptionBar(17, 3, 0, 2, 38));

        // Cells are laid out from cell [0][0] with a 3-pixel gap, row i and column j; for example,
        // cell i=1, j=2 sits at x0 + 2*w + 6 and y0 + h + 3.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 6; j++) {
                stages[1].putCell(new CellSprite(17, 9, null), i, j);
                stages[1].cells[i][j].setPosition(
                    stages[1].cells[0][0].bounds.getX() + j * stages[1].cells[0][0].bounds.getWidth() + j * 3,
                    stages[1].cells[0][0].bounds.getY() + i * stages[1].cells[0][0].bounds.getHeight() + i * 3
                );
            }
        }

        // Bounds are built only after every cell has been placed.
        stages[0].buildBounds();
        stages[1].buildBounds();

        // Must run after stages[1] exists, because loadItems pushes the entries into that page.
        loadItems(0);  // 默认显示第一个分类

        stages[1].setCursor(17, 9, "scrollbar");

        // Caches the focused widget from the active page's row and column; it depends on the pages
        // built above.
        currentCell = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column];

        // 购买确认面板（初始隐藏）
        buyPanel = new ImageSprite(17, 6);
        quantityLabel = new TextItem(17, 7, 2);
        totalLabel = new TextItem(17, 8, 2);
        // The panel and both labels stay hidden until showPanel(true) turns them on.
        buyPanel.visible = false;
        quantityLabel.visible = false;
        totalLabel.visible = false;
    }

    public final void update() {
        boolean consumed = false;

        // 购买确认弹窗
        if (dialogBox.visible) {
            if (dialogBox.handleInput()) {
                consumed = true;
            } else if (KeyInput.isPressed(20480)) {
                // The dialog text is "buy X|yes|no", so cursor 0 opens the quantity panel and
                // cursor 1 closes the dialog.
                switch (dialogBox.cursor) {
                    case 0:
                        showPanel(true);
                        consumed = true;
                        break;
                    case 1:
                        hideDialog();
                        consumed = true;
                        break;
                }
            }
        }

        // Returning here keeps a key the dialog used from also moving the grid.
        if (consumed) {
            return;
        }

        // 购买确认面板输入
        if (buyPanel.visible) {
            // The panel is opened only from the dialog, and the dialog only appears for a cell
            // that holds a tile, so an item is present here.
            Item item = ((CellSprite) currentCell).getTile();

            // 这两个键在面板中不起作用，但会被吞掉
            if (KeyInput.isPressed(1) || KeyInput.isPressed(2)) {
                return;
            }

            // Pressed or held both count, so holding the key keeps stepping; for example, 1
            // becomes 0, wraps to 99, and the total becomes 99 times the price.
            if (KeyInput.isPressed(4) || KeyInput.isHeld(4)) {
                // 减少数量1-99循环
                quantity--;
                if (quantity <= 0) {
                    quantity = 99;
                }
                quantityLabel.text = String.valueOf(quantity);
                totalLabel.text = String.valueOf(quantity * item.getPrice());
                return;
            }

            // Stepping up from 99 reaches 100, which wraps back to 1.
            if (KeyInput.isPressed(8) || KeyInput.isHeld(8)) {
                // 增加数量1-99循环
                quantity++;
                if (quantity > 99) {
                    quantity = 1;
                }
                quantityLabel.text = String.valueOf(quantity);
                totalLabel.text = String.valueOf(quantity * item.getPrice());
                return;
            }

            // Closes the panel without buying anything.
            if (KeyInput.isPressed(8192)) {
                showPanel(false);
                return;
            }

            // The panel is hidden before the purchase attempt, so it closes whatever the result;
            // any result other than buyOk shows the not-enough-gold message.
            if (KeyInput.isPressed(16384) || KeyInput.isPressed(4096)) {
                showPanel(false);
                if (Actor.buy(GameCanvas.hero, item, quantity) == Actor.buyOk) {
                    priceLabel.text = Integer.toString(GameCanvas.hero.stats[14]);
                    fadeOverlay.show(new StringBuffer().append(item.getDisplayName()).append("|").append("购买成功!").toString());
                } else {
                    fadeOverlay.show("金币不足!");
                }
                return;
            }

            // Every other key is swallowed while the panel is open.
            return;
        }

        super.update();

        if (KeyInput.isPressed(8192)) {
            GameCanvas.setScreen(32);
        }

        KeyInput.isPressed(1);
        KeyInput.isPressed(2);

        // 分类切换
        Widget tab;
        // Keys 4 and 8 change category only while the focused cell is the type-5 tab bar; after
        // the bar takes the key, the grid is reloaded for its new selection.
        if (KeyInput.isPressed(4) && (tab = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column]) != null && tab.getType() == 5) {
            ((OptionBar) tab).handleInput();
            loadItems(tabBar.getSelected());
        }

        if (KeyInput.isPressed(8) && (tab = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column]) != null && tab.getType() == 5) {
            ((OptionBar) tab).handleInput();
            loadItems(tabBar.getSelected());
        }

        // Returns even when the focused cell is empty, so the hint check below does not run on
        // that frame.
        if (KeyInput.isPressed(20480)) {
            if (currentCell.getType() == 4 && ((CellSprite) currentCell).getTile() != null) {
                titleBar.hide();
                Item item = ((CellSprite) currentCell).getTile();
                dialogBox.show(new StringBuffer().append("购买").append(item.getDisplayName()).append("|@是|@否").toString());
            }
            return;
        }

        // 光标停留一段时间后显示道具提示
        if (tick == 10 && !titleBar.visible && currentCell.getType() == 4 && ((CellSprite) currentCell).getTile() != null) {
            short[] points = currentCell.bounds.getOffset(3);
            titleBar.showWithStatus(((CellSprite) currentCell).getTile().getBuyInfo(), points[0], points[1], ((CellSprite) currentCell).getTile());
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);

        // The panel and its labels are painted last, so they cover the cursor and the overlays.
        SceneManager.cursor.draw(g);
        paintOverlays(g);

        buyPanel.paint(g);
        quantityLabel.paint(g);
        totalLabel.paint(g);
    }

    public final void releaseStages() {
        super.releaseStages();
    }

    /**
     * Hides the dialog, hint and title first, so only the panel is left on screen; when opening,
     * it resets the quantity to 1 and sets the total to the unit price.
     */
    private void showPanel(boolean visible) {
        hideDialog();
        hideHint();
        hideTitle();

        buyPanel.visible = visible;
        quantityLabel.visible = visible;
        totalLabel.visible = visible;

        if (visible) {
            quantity = 1;
            quantityLabel.text = String.valueOf(quantity);
            Item item = ((CellSprite) currentCell).getTile();
            unitPrice = item.getPrice();
            totalLabel.text = String.valueOf(unitPrice);
        }
    }
}
