/*
 * Builds and drives a two-page menu screen. Page 0 holds an option bar and a layer of side
 * widgets: a cursor sprite, two pairs of state indicators, a gauge sprite, and a paged help box
 * with its page counter. Page 1 holds seven selectable sprites. update offers input first to the
 * gauge overlay, then to the open help pages, and only then to the base LevelMap navigation and
 * the selected cell's action. Those actions change GameCanvas.inited and the SoundManager flags,
 * open overlays or leave the screen. The widget references are static, so each new instance
 * overwrites them and releaseStages clears them.
 */
package game.ui;

import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextBox;
import app.dialog.TextItem;
import app.dialog.Widget;
import app.sound.SoundManager;
import game.GameCanvas;
import game.input.KeyInput;
import game.scene.GameScreen;
import javax.microedition.lcdui.Graphics;

public final class BattleScene extends LevelMap
{   
    /**
     * Static handles into widgets that init creates inside the page grids; every instance shares
     * them, and releaseStages sets them to null.
     */
    private static ImageSprite skillCursor;
    private static ImageSprite attackItem;
    private static ImageSprite skillItem;
    private static ImageSprite retreatItem;
    private static ImageSprite dodgeItem;
    private static ImageSprite guardItem;
    private static ImageSprite infoItem;
    private static ImageSprite rageItem;
    private static ImageSprite normalModeButton;
    private static ImageSprite hardModeButton;
    private static ImageSprite easyButton;
    private static ImageSprite hardButton;
    private static ImageSprite menuHint;
    private static ImageSprite rageGauge;
    private static TextBox helpMenu;
    private static TextItem pageIndicator;
    
    public BattleScene()
    {
        init();
    }

    public final void init()
    {
        super.init();
        // Two page grids: index 0 for the option bar and side widgets, index 1 for the seven-item
        // grid; stageIndex selects which one currentCell is taken from.
        stages = new PageGrid[2];
        stages[0] = new PageGrid(0, 1, 1, 11);
        stages[1] = new PageGrid(1, 2, 5, 0);
        stages[0].addCell(new OptionBar(3, 3, 5, 6, 38));
        stages[0].addSide((Widget)(new ImageSprite(3, 1)));
        // skillCursor starts on frame 1; update later moves it between layers 0 and 7 to match the
        // selected item.
        skillCursor = (ImageSprite)stages[0].addSide((Widget)(new ImageSprite(3, 2)));
        skillCursor.setFrame(1);
        (menuHint = (ImageSprite)stages[0].addSide(new ImageSprite(3, 16))).visible = false;
        (pageIndicator = (TextItem)stages[0].addSide(new TextItem(3, 17, 2))).visible = false;
        normalModeButton = (ImageSprite)stages[0].addSide(new ImageSprite(3, 12));
        hardModeButton = (ImageSprite)stages[0].addSide(new ImageSprite(3, 14));
        easyButton = (ImageSprite)stages[0].addSide(new ImageSprite(3, 11));
        hardButton = (ImageSprite)stages[0].addSide(new ImageSprite(3, 13));
        // SoundManager.musicEnabled picks which of easyButton and hardButton starts visible.
        if (SoundManager.musicEnabled)
        {
            hardButton.visible = false;
        }
        else
        {
            easyButton.visible = false;
        }
        // Both sound indicators use frame 8, whichever one is shown.
        easyButton.setFrame(8);
        hardButton.setFrame(8);
        (rageGauge = (ImageSprite)stages[0].addSide(new ImageSprite(3, 18))).visible = false;
        // GameCanvas.inited picks the mode indicator: true shows normalModeButton and false shows
        // hardModeButton, the same pairing skillItem and retreatItem apply when they set the flag.
        if (GameCanvas.inited)
        {
            hardModeButton.visible = false;
        }
        else
        {
            normalModeButton.visible = false;
        }
        normalModeButton.setFrame(8);
        hardModeButton.setFrame(8);
        (helpMenu = (TextBox)stages[0].addSide(new TextBox(3, 15))).setPaged(true);
        helpMenu.visible = false;
        // putCell takes row then column, so the seven items fill five rows, with rows 1 and 2
        // holding two each: skillItem beside retreatItem, and dodgeItem beside guardItem.
        attackItem = (ImageSprite)stages[1].putCell(new ImageSprite(0, 3, 6), 0, 0);
        skillItem = (ImageSprite)stages[1].putCell(new ImageSprite(0, 3, 5), 1, 0);
        retreatItem = (ImageSprite)stages[1].putCell(new ImageSprite(0, 3, 8), 1, 1);
        dodgeItem = (ImageSprite)stages[1].putCell(new ImageSprite(0, 3, 4), 2, 0);
        guardItem = (ImageSprite)stages[1].putCell(new ImageSprite(0, 3, 7), 2, 1);
        infoItem = (ImageSprite)stages[1].putCell(new ImageSprite(0, 3, 9), 3, 0);
        rageItem = (ImageSprite)stages[1].putCell(new ImageSprite(0, 3, 10), 4, 0);
        stages[0].buildBounds();
        stages[1].buildBounds();
        // Seeds the shared LevelMap.currentCell from the active page's row and column;
        // SceneManager.updateScene hands this cell to the cursor as its target.
        currentCell = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column];
        // The help text is shown in pages; update keeps pageIndicator in step with
        // helpMenu.pageIndex and pageCount.
        helpMenu.setText("\u83dc\u5355\u64cd\u4f5c:|\u5de6\u8f6f\u952e\uff085\u952e\u6216\u4e2d\u95f4\u952e\uff09\uff1a\u786e\u5b9a|\u53f3\u8f6f\u952e\uff1a\u8fd4\u56de|\u65b9\u5411\u952e\uff1a\u79fb\u52a8\u9009\u9879|\u6e38\u620f\u64cd\u4f5c:|\u65b9\u5411\u952e\u4e0a\u4e0b\u5de6\u53f3\uff082\u30018\u30014\u30016\u952e\uff09\u63a7\u5236\u4e3b\u89d2\u79fb\u52a8;|\u4e2d\u95f4\u952e(5\u952e)\u653b\u51fb;|1\u30013\u30017\u30019\u952e\uff1a\u4e3b\u89d2\u6280\u80fd|\u4e3b\u89d2\u6012\u6c14\u503c\u6ee1\u65f60\u952e\u89e6\u53d1\u6012\u6c14\u6280\u80fd|\u5de6\u8f6f\u952e\u8c03\u51fa\u7cfb\u7edf\u83dc\u5355\uff0c\u53f3\u8f6f\u952e\u8c03\u51fa\u5546\u57ce\u754c\u9762|\u6e38\u620f\u4e2d\u6309*\u53f7\u952e\u8c03\u51fa\u4efb\u52a1\u83dc\u5355\u3002");
        helpMenu.setFont(0);
    }

    public final void paint(final Graphics g)
    {
        // Draws the base map, then the shared cursor, then the overlays, so overlays end up above
        // the cursor.
        super.paint(g);
        SceneManager.cursor.draw(g);
        paintOverlays(g);
    }

    public final void update()
    {
        // Input is handled only while GameCanvas reports screen 7, which SceneManager sets when it
        // builds this scene for ids 3 and 105.
        if (GameCanvas.getScreenId() != 7)
        {
            return;
        }
        // While the gauge is shown it takes all input: key 8192 hides it, and key 4096 or 16384
        // moves to screen 2 and releases resources; both checks run in the same frame before
        // returning.
        if (rageGauge.visible)
        {
            if (KeyInput.isPressed(8192))
            {
                rageGauge.visible = false;
            }
            if (KeyInput.isPressed(4096) || KeyInput.isPressed(16384))
            {
                GameCanvas.setScreen(2);
                GameCanvas.releaseResources(true);
            }
            return;
        }
        // Set when the open help pages consumed the input
        boolean handled = false;
        if (helpMenu.visible)
        {
            // When the help box consumes a key, the counter is refreshed as one-based page over
            // page count; for example, pageIndex 0 of 3 pages gives "1/3".
            if (helpMenu.handleInput())
            {
                pageIndicator.text = helpMenu.pageIndex + 1 + "/" + helpMenu.pageCount;
                handled = true;
            }
            else if (KeyInput.isPressed(8192) || KeyInput.isPressed(20480))
            {
                // Closing help restores both cursors and re-derives which indicator of each pair
                // is visible from GameCanvas.inited and SoundManager.musicEnabled, by the same
                // rules init uses.
                helpMenu.visible = false;
                menuHint.visible = false;
                pageIndicator.visible = false;
                skillCursor.visible = true;
                SceneManager.cursor.setVisible(true);

                if (GameCanvas.inited)
                {
                    hardModeButton.visible = false;
                    normalModeButton.visible = true;
                }
                else
                {
                    hardModeButton.visible = true;
                    normalModeButton.visible = false;
                }

                if (SoundManager.musicEnabled)
                {
                    hardButton.visible = false;
                    easyButton.visible = true;
                }
                else
                {
                    hardButton.visible = true;
                    easyButton.visible = false;
                }

                handled = true;
            }
        }

        // Input used by the help box or its close keys must not also reach the base navigation
        // below.
        if (handled)
        {
            return;
        }
        super.update();

        // These checks run after super.update, so stageIndex is the value the base navigation
        // left; on page 0, key 4 switches to scene 4 and key 8 to scene 0.
        if (KeyInput.isPressed(4) && stageIndex == 0)
        {
            GameScreen.gameUi.switchScene(4);
            return;
        }

        if (KeyInput.isPressed(8) && stageIndex == 0)
        {
            GameScreen.gameUi.switchScene(0);
            return;
        }

        // After any of these keys the cursor layer is matched to the selected item: attackItem
        // through rageItem give layers 1 to 7, and any other cell, such as the page 0 option bar,
        // gives layer 0.
        if (KeyInput.isPressed(4) || KeyInput.isPressed(8) ||
                KeyInput.isPressed(1) || KeyInput.isPressed(2))
        {
            if (currentCell == attackItem)
            {
                skillCursor.setLayer(1);
            }
            else if (currentCell == skillItem)
            {
                skillCursor.setLayer(2);
            }
            else if (currentCell == retreatItem)
            {
                skillCursor.setLayer(3);
            }
            else if (currentCell == dodgeItem)
            {
                skillCursor.setLayer(4);
            }
            else if (currentCell == guardItem)
            {
                skillCursor.setLayer(5);
            }
            else if (currentCell == infoItem)
            {
                skillCursor.setLayer(6);
            }
            else if (currentCell == rageItem)
            {
                skillCursor.setLayer(7);
            }
            else
            {
                skillCursor.setLayer(0);
            }

        }

        // Key 20480 activates the selected item; every branch returns at once except the rageItem
        // one, which is last anyway.
        if (KeyInput.isPressed(20480))
        {
            if (currentCell == attackItem)
            {
                // attackItem leaves this menu for screen 15.
                GameCanvas.setScreen(15);
                return;
            }

            if (currentCell == skillItem)
            {
                // skillItem and retreatItem are a pair: each shows its own indicator, hides the
                // other, resets that indicator to layer 0, and sets GameCanvas.inited to true or
                // false.
                normalModeButton.visible = true;
                hardModeButton.visible = false;
                normalModeButton.setLayer(0);
                GameCanvas.inited = true;
                return;
            }

            if (currentCell == retreatItem)
            {
                normalModeButton.visible = false;
                hardModeButton.visible = true;
                hardModeButton.setLayer(0);
                GameCanvas.inited = false;
                return;
            }

            // dodgeItem and guardItem set SoundManager.musicEnabled and soundEnabled together; turning sound
            // off also stops the current music track.
            if (currentCell == dodgeItem)
            {
                hardButton.visible = false;
                easyButton.visible = true;
                easyButton.setLayer(0);
                SoundManager.musicEnabled = true;
                SoundManager.soundEnabled = true;
                return;
            }

            if (currentCell == guardItem)
            {
                hardButton.visible = true;
                easyButton.visible = false;
                hardButton.setLayer(0);
                SoundManager.musicEnabled = false;
                SoundManager.soundEnabled = false;
                SoundManager.stop(SoundManager.getMusicIndex());
                return;
            }

            if (currentCell == infoItem)
            {
                // Opening help hides the cursor sprite, the shared cursor and all four indicators,
                // and writes the counter for the page the help box is on.
                helpMenu.visible = true;
                menuHint.visible = true;
                pageIndicator.visible = true;
                pageIndicator.text = helpMenu.pageIndex + 1 + "/" + helpMenu.pageCount;
                skillCursor.visible = false;
                SceneManager.cursor.setVisible(false);
                normalModeButton.visible = false;
                hardModeButton.visible = false;
                easyButton.visible = false;
                hardButton.visible = false;
                return;
            }

            if (currentCell == rageItem)
            {
                // From now on the gauge branch at the top of update takes all input until key 8192
                // hides it.
                rageGauge.visible = true;
            }
        }
        else if (KeyInput.isPressed(8192))
        {
            if (skillCursor != null)
            {
                // Key 8192 without an activation resets the cursor sprite to layer 0.
                skillCursor.setLayer(0);
            }
        }
    }

    public final void releaseStages()
    {
        // The base release runs first, then every static widget handle is cleared; init must run
        // again before update touches them.
        super.releaseStages();
        skillCursor = null;
        attackItem = null;
        skillItem = null;
        retreatItem = null;
        dodgeItem = null;
        guardItem = null;
        infoItem = null;
        rageItem = null;
        normalModeButton = null;
        hardModeButton = null;
        easyButton = null;
        hardButton = null;
        menuHint = null;
        rageGauge = null;
        helpMenu = null;
        pageIndicator = null;
    }
}
