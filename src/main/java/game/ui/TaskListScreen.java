/*
 * Builds a one-page status screen from the hero's stats and fills five side slots from the item
 * registry. init() creates gauge bars and text items from fixed indexes of GameCanvas.hero.stats
 * and records the centre of a separate info panel. refreshTaskTabs() then puts each registry item
 * whose stats[7] is 1 into the slot for its sub-type. paint() draws the page, then the hero at the
 * panel centre with the Assets frames swapped in, then the panel and cursor. update() leaves for
 * scene 1 or 3 on keys 8 and 4.
 */
package game.ui;

import app.data.Item;
import app.data.ItemRegistry;
import app.dialog.CellSprite;
import app.dialog.GaugeBar;
import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextItem;
import app.graphics.Frame;
import app.graphics.anim.Animation;
import game.GameCanvas;
import game.assets.Assets;
import game.input.KeyInput;
import game.scene.GameScreen;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class TaskListScreen extends LevelMap {
    private static CellSprite unacceptedTab;
    private static CellSprite submittedTab;
    private static CellSprite incompleteTab;
    private static CellSprite completedTab;
    private static CellSprite finishedTab;
    private static ImageSprite infoPanel;
    private static int infoX;
    private static int infoY;
    public TaskListScreen() {
        init();
    }

    public final void init() {
        super.init();
        this.stages = new PageGrid[1];
        PageGrid page0;
        (page0 = this.stages[0] = new PageGrid(0, 1, 1, 18)).addCell(new OptionBar(0, 1, 0, 6, 38));
        page0.addSide(new ImageSprite(0, 2));
        // Stat values are read once here, so the bars and texts keep these numbers until init runs
        // again.
        page0.addSide(new GaugeBar(0, 9, GameCanvas.hero.stats[1], GameCanvas.hero.stats[2], GameCanvas.hpBarImage));
        page0.addSide(new GaugeBar(0, 10, GameCanvas.hero.stats[3], GameCanvas.hero.stats[4], GameCanvas.mpBarImage));
        page0.addSide(new GaugeBar(0, 11, GameCanvas.hero.stats[7], GameCanvas.hero.stats[15], GameCanvas.expBarImage));
        page0.addSide(new TextItem(0, 3, Integer.toString(GameCanvas.hero.stats[19]), 1));
        // Shown as current/max. For example, stats 1 and 2 of 80 and 120 give "80/120".
        page0.addSide(new TextItem(0, 12, new StringBuffer().append(Integer.toString(GameCanvas.hero.stats[1])).append("/").append(Integer.toString(GameCanvas.hero.stats[2])).toString(), 2));
        page0.addSide(new TextItem(0, 13, new StringBuffer().append(Integer.toString(GameCanvas.hero.stats[3])).append("/").append(Integer.toString(GameCanvas.hero.stats[4])).toString(), 2));
        page0.addSide(new TextItem(0, 5, Integer.toString(GameCanvas.hero.stats[5]), 2));
        page0.addSide(new TextItem(0, 6, Integer.toString(GameCanvas.hero.stats[6]), 2));
        page0.addSide(new TextItem(0, 4, Integer.toString(GameCanvas.hero.stats[8]), 2));
        page0.addSide(new TextItem(0, 7, Integer.toString(GameCanvas.hero.stats[9]), 2));
        page0.addSide(new TextItem(0, 8, Integer.toString(GameCanvas.hero.stats[10]), 2));
        // Not added to the page, so paint() draws it on its own after the hero.
        infoPanel = new ImageSprite(0, 19, 0, 9);
        // Centre of the info panel
        infoX = infoPanel.bounds.getX() + (infoPanel.bounds.getWidth() >> 1);
        infoY = infoPanel.bounds.getY() + (infoPanel.bounds.getHeight() >> 1);
        unacceptedTab = (CellSprite) page0.addSide(new CellSprite(0, 14, null));
        incompleteTab = (CellSprite) page0.addSide(new CellSprite(0, 16, null));
        finishedTab = (CellSprite) page0.addSide(new CellSprite(0, 18, null));
        submittedTab = (CellSprite) page0.addSide(new CellSprite(0, 15, null));
        completedTab = (CellSprite) page0.addSide(new CellSprite(0, 17, null));
        // Must run after the five slots exist, because it writes into them.
        refreshTaskTabs();
        page0.buildBounds();
        currentCell = this.stages[0].cells[0][0];
    }

    public final void paint(Graphics graphics) {
        super.paint(graphics);
        // Temporarily swap in the asset frames while drawing the hero
        Frame[] savedFrames = Animation.frames;
        Frame[] assetFrames;
        Animation.frames = assetFrames = Assets.frames;
        GameCanvas.hero.paintAura(graphics, infoX, infoY);
        GameCanvas.hero.paintEquip(graphics);
        Frame[] restored = savedFrames;
        // Restored before the panel and cursor draw, so they use the frames that were active
        // before.
        Animation.frames = savedFrames;
        infoPanel.paint(graphics);
        SceneManager.cursor.draw(graphics);
        paintOverlays(graphics);
    }

    public final void update() {
        super.update();
        // Applies on the first page only, after super.update() has run: key 8 switches to scene 1
        // and key 4 to scene 3.
        if (KeyInput.isPressed(8) && stageIndex == 0) {
            SceneManager scene = GameScreen.gameUi;
            SceneManager.switchScene(1);
            return;
        }
        if (KeyInput.isPressed(4) && stageIndex == 0) {
            SceneManager scene = GameScreen.gameUi;
            SceneManager.switchScene(3);
            return;
        }
    }

    public final void releaseStages() {
        super.releaseStages();
        unacceptedTab = null;
        submittedTab = null;
        incompleteTab = null;
        completedTab = null;
        finishedTab = null;
        infoPanel = null;
    }

    /**
     * Hashtable key order is unspecified. When several qualifying items share a sub-type, the last
     * one visited ends up in the slot, and which one that is is not fixed.
     */
    private static void refreshTaskTabs() {
        Enumeration enumeration;
        Hashtable entries;
        enumeration = (entries = ItemRegistry.entries).keys();
        while (enumeration.hasMoreElements()) {
            Item item;
            if ((item = (Item) entries.get((String) enumeration.nextElement())).stats[7] == 1) {
                switch (item.getSubType()) {
                    case 0:
                        unacceptedTab.setTile(item);
                        // Ids 15 to 33 in steps of 3 map to hero part values 0 to 6, so id 21
                        // gives setPart(1, 2, 0). Any other id leaves the part unchanged.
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
                                break;
                            default:
                                break;
                        }
                        // Runs after the part change above, so the panel takes the hero's updated
                        // part data.
                        infoPanel.setImage(0, 9);
                        infoPanel.setPoints(GameCanvas.hero.parts);
                        break;
                    case 1:
                        incompleteTab.setTile(item);
                        break;
                    case 2:
                        finishedTab.setTile(item);
                        break;
                    case 3:
                        submittedTab.setTile(item);
                        break;
                    // Sub-types outside 0 to 4 are ignored.
                    case 4:
                        completedTab.setTile(item);
                        break;
                }
            }
        }
    }
}
