/*
 * Shows a two-page list screen: page 0 holds an option bar whose selection chooses which item set
 * fills page 1, and page 1 is a column of seven scrolling text rows. Construction makes sure
 * GameCanvas.gameData exists before init loads set 0. Each update runs the base navigation and
 * routes keys 4 and 8 on the option bar to a reload. When tick equals 10 it also shows the
 * selected row's description in titleBar.
 */
package game.ui;

import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextBox;
import app.dialog.Widget;
import game.GameCanvas;
import game.input.KeyInput;
import game.quest.QuestManager;
import javax.microedition.lcdui.Graphics;

public final class ItemListScene extends LevelMap
{   
    public ItemListScene()
    {
        // gameData is created only if absent, because update looks descriptions up through it.
        if (GameCanvas.gameData == null)
        {
            GameCanvas.gameData = new QuestManager();
        }
        init();
    }

    public final void init()
    {
        super.init();
        stages = new PageGrid[2];
        stages[0] = new PageGrid(0, 1, 1, 2);
        stages[1] = new PageGrid(1, 1, 7, 0);
        stages[0].addCell(new OptionBar(6, 4, 0, 2, 38));
        stages[0].addSide((Widget)(new ImageSprite(6, 1)));
        TextBox textBox = (TextBox)stages[1].putCell(new TextBox(6, 3, null), 0, 0);
        textBox.setFont(0);
        textBox.setScrolling(true);

        // Stack the remaining rows below the first one
        for (int i = 1; i < 7; ++i)
        {
            (textBox = (TextBox)stages[1].putCell(new TextBox(6, 3, null), i, 0)).setFont(0);
            textBox.setScrolling(true);
            // Rows are placed from row 0's bounds with a gap of 2 per row: y = y0 + i*height +
            // 2*i, so with height 20, row 3 sits at y0 + 66.
            stages[1].cells[i][0].setPosition(stages[1].cells[0][0].bounds.getX(), stages[1].cells[0][0].bounds.getY() + i * stages[1].cells[0][0].bounds.getHeight() + (i << 1));
        }

        stages[0].buildBounds();
        stages[1].buildBounds();
        // Page 1 starts filled with item set 0, the same set that option 0 of the bar reloads.
        stages[1].loadItems(0);
        stages[1].setCursor(6, 2, "scrollbar");
        currentCell = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column];
    }

    public final void paint(final Graphics g)
    {
        super.paint(g);
        SceneManager.cursor.draw(g);
        paintOverlays(g);
    }

    public final void update()
    {
        
        // Key 2 is dropped before the base update when row 0 is a text box whose text is null or
        // empty, so an empty first row blocks that key entirely.
        if (KeyInput.isPressed(2) && stages[1].cells[0][0].getType() == 6 &&
                (((TextBox)stages[1].cells[0][0]).text == null ||
                "".equals(((TextBox)stages[1].cells[0][0]).text)))
        {
            return;
        }
        
        super.update();
        
        if (KeyInput.isPressed(4))
        {
            int page = stageIndex;
        }
        
        if (KeyInput.isPressed(8))
        {
            int page = stageIndex;
        }
        
        if (!KeyInput.isPressed(4) && !KeyInput.isPressed(8) && 
            !KeyInput.isPressed(1) && KeyInput.isPressed(2))
        {
            ;
        }
        
        KeyInput.isPressed(20480);
        Widget selected;
        
        // Key 4 or 8 on an option bar cell (type 5) is passed to the bar, and page 1 is then
        // reloaded from the bar's selection.
        if (KeyInput.isPressed(4) &&
            (selected = stages[stageIndex].cells[stages[stageIndex].row][
			stages[stageIndex].column]) !=
			null && selected.getType() == 5)
        {
            ((OptionBar)selected).handleInput();
            onItemSelected((OptionBar)selected);
        }
        
        if (KeyInput.isPressed(8) &&
            (selected = stages[stageIndex].cells[stages[stageIndex].row][
			stages[stageIndex].column]) != null &&
			selected.getType() == 5)
        {
            ((OptionBar)selected).handleInput();
            onItemSelected((OptionBar)selected);
        }
        
        // The description popup appears only on the frame where tick equals 10, and only if
        // titleBar is hidden and the selected text box has a non-empty caption; it is placed at
        // offset 3 of the cell's bounds and looked up by the cell's text.
        if (tick == 10 && !titleBar.visible &&
                currentCell.getType() == 6 &&
                ((TextBox)currentCell).getCaption() != null &&
                !"".equals(((TextBox)currentCell).getCaption()))
        {
            final short[] coords = currentCell.bounds.getOffset(3);
            titleBar.showAt(GameCanvas.gameData.findDescription(((TextBox)currentCell).text), coords[0], coords[1]);
        }
    }
        
    private void onItemSelected(final OptionBar optionBar)
    {
        // Selection 0 or 1 reloads page 1 with that item set; any other value leaves the list
        // unchanged.
        switch (optionBar.getSelected())
        {
            default:
                return;

            case 0:
                stages[1].loadItems(0);
                return;

            case 1:
                stages[1].loadItems(1);
                return;
        }
    }
    
    public final void releaseStages()
    {
        super.releaseStages();
    }
}
