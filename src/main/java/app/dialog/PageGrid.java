/*
 * Lays out widgets in a fixed grid of rows by cols slots, with an optional sidebar, and pages a
 * longer list of widgets through that grid one row at a time. Slots are filled with addCell or
 * putCell, then buildBounds takes a snapshot of each slot's rectangle. The paging code copies
 * those rectangles into whichever widget lands in a slot, so buildBounds must run before
 * setEntries, loadItems, refresh or any move call. setEntries and loadItems build visibleCells,
 * the full list, and page counts the rows scrolled past, so slot i shows visibleCells[page*cols +
 * i]. The move methods shift the selected row and column and scroll or wrap the page at the edges,
 * and paint draws the sidebar, the slots and a ProgressBar showing the page position.
 */
package app.dialog;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import app.data.Item;
import game.GameCanvas;
import game.quest.QuestItem;
import game.quest.QuestManager;

public class PageGrid {
  /**
   * Extra widgets drawn before the grid; only allocated when the constructor gets numSide > 0, so
   * addSide needs that.
   */
  public Widget[] sidebar;

	
	public int cols;
	
	public int rows;
	
	private short fontId;
	
	/**
	 * Selected slot's column and row within the visible page, not within visibleCells.
	 */
	public int column = 0;
	
	public int row = 0;
	
	/**
	 * Slot grid indexed [row][column]; the paging loops stop at the first null slot, so slots
	 * should be filled in row-major order without gaps.
	 */
	public Widget[][] cells;
	
	/**
	 * The table last passed to setEntries; a second call with the same table and side false
	 * returns early.
	 */
	public Hashtable entries;
	
	/**
	 * Full ordered list being paged; slot i of page p shows element p*cols + i, and slots past its
	 * end get blank Widgets.
	 */
	public Widget[] visibleCells;
	
	/**
	 * Number of rows scrolled past, not a count of screens: moving down at the last row adds one.
	 */
	public int page;
	
	/**
	 * Enables scrolling and wrapping at the bottom edge, and paint draws nothing while it is
	 * false.
	 */
	public boolean cyclic;
	
	/**
	 * Row-major snapshot of each slot's rectangle, index row*cols + col.
	 */
	public Rect[] bounds;
	
	public ProgressBar cursor;
	
	
  /**
   * Creates bounds only on the first call, copying the rectangle of every slot filled at that
   * moment; slots still null stay null in the array, and later calls keep the old snapshot even if
   * slots change.
   */
  public void buildBounds() {
    int i;
    if (bounds == null)
    {
      bounds = new Rect[rows * cols];
      for (i = 0; i < bounds.length; i++)
      {
        if (cells[i / cols][i % cols] != null)
        {
          bounds[i] = new Rect(cells[i / cols][i % cols].bounds);
        }
      }
    }
  }
  
  /**
   * Always replaces any existing cursor with a new ProgressBar built from the given arguments.
   */
  public void setCursor(int type, int count, String sTip)
  {
    if (cursor == null)
    {
      cursor = new ProgressBar(type, count, sTip);
    }
    else
    {
      cursor = null;
      cursor = new ProgressBar(type, count, sTip);
    }
  }
  
  // Fills the grid with the quests of the given kind whose status is not zero, ordered by status
  public void loadItems(int kind)
  {
    page = 0;
    // Statuses are refreshed first so the sort and the filter below see current values.
    GameCanvas.gameData.refreshStatuses();
    QuestItem[] qiList = null;
    switch (kind)
    {
    case 0:
      qiList = QuestManager.kindZeroQuests;
      break;
    case 1:
      qiList = QuestManager.kindOneQuests;
      break;
    }
    // Exchange sort of the static QuestManager array in place, ascending by status, so the array
    // itself is reordered and equal statuses keep no guaranteed order.
    if (qiList != null) {
      for (int a = 0; a < qiList.length; a++) {
        for (int b = a + 1; b < qiList.length; b++) {
          if (qiList[a].getStatus() > qiList[b].getStatus()) {
            QuestItem temp = qiList[b];
            qiList[b] = qiList[a];
            qiList[a] = temp;
          }
        }
      }
    }
    QuestManager manager = GameCanvas.gameData;
    int i;
    // The list size comes from the manager's counters, not from counting; the fill loop below
    // assumes they total at least the number of quests with non-zero status.
    switch (kind) {
    case 0:
      i = manager.incompleteCount + manager.submittedCount + manager.completedCount;
      break;
    case 1:
      i = manager.incompleteCountSecond + manager.submittedCountSecond + manager.completedCountSecond;
      break;
    default:
      i = 0;
      break;
    }
    visibleCells = null;
    visibleCells = new Widget[i];
    // Re-selects the array; any kind other than 0 or 1 leaves qiList null for the loop below, so
    // kind must be 0 or 1.
    switch (kind) {
    case 0:
      qiList = QuestManager.kindZeroQuests;
      break;
    case 1:
      qiList = QuestManager.kindOneQuests;
      break;
    default:
      qiList = null;
      break;
    }
    int p = 0;
    for (int i1 = 0; i1 < qiList.length; i1++) {
      // Status 0 quests are skipped; each other quest becomes a scrolling TextBox with its text,
      // caption and status colour.
      if (qiList[i1].getStatus() != 0) {
        visibleCells[p] = new TextBox(0, 0);
        ((TextBox)visibleCells[p]).setScrolling(true);
        ((TextBox)visibleCells[p]).setText(qiList[i1].describe());
        ((TextBox)visibleCells[p]).setCaption(qiList[i1].getDescription());
        ((TextBox)visibleCells[p]).setFont(qiList[i1].getStatusColor());
        p++;
      }
    }
    // Unlike setEntries, this keeps the existing slot widgets and copies content into them: type 4
    // slots take the sprite tile, type 6 slots take the TextBox text, caption and font, and slots
    // past the list end are cleared. Every slot must be non-null and bounds must be built. Because
    // page was reset to 0, j indexes visibleCells directly.
    int j = 0;
    for (int x = 0; x < rows; x++) {
      for (int y = 0; y < cols; y++) {
        if (j + page * cols >= visibleCells.length) {
          if (cells[x][y].getType() == 4) {
            ((CellSprite)cells[x][y]).tile = null;
          } else if (cells[x][y].getType() == 6) {
            ((TextBox)cells[x][y]).setText(null);
            ((TextBox)cells[x][y]).setCaption(null);
          }
          cells[x][y].animation = null;
        } else {
          cells[x][y].animation = visibleCells[(page * cols + j)].animation;
          if (cells[x][y].getType() == 4) {
            ((CellSprite)cells[x][y]).tile = ((CellSprite)visibleCells[(page * cols + j)]).tile;
          } else if (cells[x][y].getType() == 6) {
            ((TextBox)cells[x][y]).setScrolling(true);
            ((TextBox)cells[x][y]).setText(((TextBox)visibleCells[(page * cols + j)]).text);
            ((TextBox)cells[x][y]).setCaption(((TextBox)visibleCells[(page * cols + j)]).getCaption());
            ((TextBox)cells[x][y]).setFont(((TextBox)visibleCells[(page * cols + j)]).font);
          }
          cells[x][y].bounds.copyFrom(bounds[j]);
        }
        j++;
      }
    }
  }
  
  /**
   * numSide <= 0 leaves sidebar null; id is kept as the fontId passed to setSpacing for every
   * added widget.
   */
  public PageGrid(int id, int numCols, int numRows, int numSide)
  {
    cyclic = true;
    fontId = ((short)id);
    cols = numCols;
    rows = numRows;
    cells = new Widget[rows][cols];
    if (numSide > 0) {
      sidebar = new Widget[numSide];
    }
    page = 0;
  }
  
  // Shows the given items as cells ordered by ascending uid
  public void setEntries(Hashtable entries_, boolean side, boolean hasUp)
  {
    Widget[] unsorted;
    
    // Repeating the same table is a no-op unless side forces a rebuild.
    if ((entries == entries_) && (!side)) {
      return;
    }
    entries = entries_;
    // A null table blanks every slot of the current page with an empty Widget placed at the slot's
    // rectangle.
    if (entries == null)
    {
      entries = null;
      int j = 0;
      for (int i = page * cols; (i < page * cols + cols * rows) && (cells[(j / cols)][(j % cols)] != null); i++)
      {
        cells[(j / cols)][(j % cols)] = null;
        cells[(j / cols)][(j % cols)] = new Widget();
        cells[(j / cols)][(j % cols)].bounds.copyFrom(bounds[j]);
        
        j++;
      }
      return;
    }
    visibleCells = null;
    unsorted = new Widget[entries.size()];
    visibleCells = new Widget[entries.size()];
    int i = 0;

	// Wraps each Item in a CellSprite; Hashtable order is arbitrary, so the sort below sets the
	// display order.
	for (Enumeration e = entries.keys(); e.hasMoreElements(); )
     {
      String key = (String)e.nextElement();
      
      Item temp = (Item)entries.get(key);
      unsorted[i] = new CellSprite(1, 8, temp);
      ((CellSprite)unsorted[(i++)]).setShowLabel(hasUp);
    }
    // Selection sort by ascending tile uid: each pass picks the smallest uid not yet taken, using
    // the pressed flag as the taken mark, so every new CellSprite leaves this with pressed set.
    // The start bound 117440511 means only uids below it can win a comparison. Example: uids 30,
    // 10, 20 give the order 10, 20, 30.
    int j = 0;
    int maxIdx;
    int maxId =0;
    for (i = 0; i < unsorted.length; i++)
    {
      maxId = 117440511;
      maxIdx = 0;
      for (int k = 0; k < unsorted.length; k++) {
        if ((!unsorted[k].pressed) && (((CellSprite)unsorted[k]).tile.getUid() < maxId))
        {
          maxIdx = k;
          maxId = ((CellSprite)unsorted[k]).tile.getUid();
        }
      }
      visibleCells[j] = unsorted[maxIdx];
      visibleCells[(j++)].pressed = true;
    }
    j = 0;

    // Places the current page into the slots; the slot array then holds the same objects as
    // visibleCells, and copying the slot rectangle moves each widget to its slot.
    for (int i2 = page * cols; (i2 < page * cols + cols * rows) && (cells[(j / cols)][(j % cols)] != null); i2++) {
      if (j + page * cols >= visibleCells.length)
      {
        cells[(j / cols)][(j % cols)] = null;
        cells[(j / cols)][(j % cols)] = new Widget();
        cells[(j / cols)][(j % cols)].bounds.copyFrom(bounds[j]);
      }
      else
      {
        cells[(j / cols)][(j % cols)] = null;
        cells[(j / cols)][(j % cols)] = visibleCells[i2];
        cells[(j / cols)][(j % cols)].bounds.copyFrom(bounds[j]);
        cells[(j / cols)][(j % cols)].setFont(visibleCells[i2].font);
      }
      j++;
    }
  }
  
  /**
   * Re-places the current page after visibleCells or page changes. Example with cols 3, rows 2,
   * page 1 and 7 items: slots 0 to 3 get items 3 to 6, and slots 4 and 5 get blank Widgets. The
   * loop stops at the first null slot.
   */
  public void refresh()
  {
    if (visibleCells != null)
    {
      int i = 0;
      for (int j = page * cols; (j < page * cols + cols * rows) && (cells[(i / cols)][(i % cols)] != null); j++)
      {
        if (j >= visibleCells.length)
        {
          cells[(i / cols)][(i % cols)] = null;
          cells[(i / cols)][(i % cols)] = new Widget();
          cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
        }
        else
        {
          cells[(i / cols)][(i % cols)] = null;
          cells[(i / cols)][(i % cols)] = visibleCells[j];
          cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
          cells[(i / cols)][(i % cols)].setFont(visibleCells[j].font);
        }
        i++;
      }
    }
  }
  
  /**
   * Fills the first null slot in row-major order and gives it its column and row through
   * setSpacing; returns null when the grid is full.
   */
  public Widget addCell(Widget widget_)
  {
    for (int k = 0; k < cells.length; k++)
    {
      for (int i = 0; i < cells[k].length; i++) {
        if (cells[k][i] == null)
        {
          cells[k][i] = widget_;
          cells[k][i].setSpacing(fontId, i, k); 
          return widget_;
        }
      }
    }
    return null;
  }

  /**
   * Stores the widget at the given slot, overwriting any previous one; the indices must lie inside
   * rows and cols.
   */
  public Widget putCell(Widget widget, int iRow, int iCol)
  {
    if ((iCol >= cols) || (iCol >= rows));
    cells[iRow][iCol] = widget;
    cells[iRow][iCol].setSpacing(fontId, iCol, iRow);
    return widget;
  }
  
  /**
   * Puts the widget in the first empty sidebar slot, at spacing column j and row 0; when every
   * slot is taken the widget is returned without being stored.
   */
  public Widget addSide(Widget widget_)
  {
    for (int j = 0; j < sidebar.length; j++) {
      if (sidebar[j] == null)
      {
        sidebar[j] = widget_;
        sidebar[j].setSpacing(fontId, j, 0);
        return widget_;
      }
    }
    return widget_;
  }
  
  /**
   * Returns false when nothing moved; a non-cyclic grid at the last row returns true without
   * moving.
   */
  public boolean moveDown()
  {
    Widget temp;
    if (row == cells.length - 1)
    {
      int y = 0;
      // y adds one page position for a partly filled last row. Example: 10 items, cols 3, rows 2
      // gives 10/3 - 2 + 1 = 2 as the last page, whose second row holds item 9 and two blanks.
      if ((visibleCells != null) && (visibleCells.length % cols != 0)) {
        y = 1;
      }
      if (!cyclic) {
        return true;
      }
      if (visibleCells == null) {
        return false;
      }
      if (rows == 0) {
        return false;
      }
      // Scrolling keeps row at the last row and re-places the page the same way refresh does.
      if (page < visibleCells.length / cols - rows + y)
      {
        page += 1;
        int i = 0;
        for (int k = page * cols; (k < page * cols + cols * rows) && (cells[(i / cols)][(i % cols)] != null); k++)
        {
          if (k >= visibleCells.length)
          {
            cells[(i / cols)][(i % cols)] = null;
            cells[(i / cols)][(i % cols)] = new Widget();
            cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
          }
          else
          {
            cells[(i / cols)][(i % cols)] = null;
            cells[(i / cols)][(i % cols)] = visibleCells[k];
            cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
            cells[(i / cols)][(i % cols)].setFont(visibleCells[k].font);
          }
          i++;
        }
        return true;
      }
      return false;
    }
    // Looks for a visible widget in the next row, stepping left from the current column; it stops
    // at column 0 even if that slot is empty or hidden, and row still advances.
    for (;;)
    {
      temp = cells[(row + 1)][column];
      if ((temp != null) && (temp.visible)) {
        break;
      }
      if ((column == 0) && (temp != null) && (temp.visible)) {
        return true;
      }
      column -= 1;
      if (column <= 0)
      {
        column = 0;
        break;
      }
    }
    row += 1;
    return true;
  }
  
  /**
   * At row 0 this scrolls back one page row, or returns false on the first page; otherwise it
   * moves up, stepping left to a visible slot as moveDown does.
   */
  public boolean moveUp()
  {
    Widget temp;
    if (row == 0)
    {
      if (page == 0) {
        return false;
      }
      page -= 1;
      int i = 0;
      for (int k = page * cols; (k < page * cols + cols * rows) && (cells[(i / cols)][(i % cols)] != null); k++)
      {
        if (k >= visibleCells.length)
        {
          cells[(i / cols)][(i % cols)] = null;
          cells[(i / cols)][(i % cols)] = new Widget();
          cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
        }
        else
        {
          cells[(i / cols)][(i % cols)] = null;
          cells[(i / cols)][(i % cols)] = visibleCells[k];
          cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
          cells[(i / cols)][(i % cols)].setFont(visibleCells[k].font);
        }
        i++;
      }
      return true;
    }
    int k = column;
    for (;;)
    {
      temp = cells[(row - 1)][k];
      if ((temp != null) && (temp.visible)) {
        break;
      }
      k--;
      if (k <= 0)
      {
        k = 0;
        break;
      }
    }
    column = k;
    row -= 1;
    return true;
  }
  
  /**
   * Moves to the next non-null slot in the row; past the row end it goes to the next row, or
   * scrolls or wraps, and those paths all end at column 0.
   */
  public void moveRight()
  {
    Widget temp;
    
    if ((column + 1 < cols) && (cells[row][(column + 1)] != null))
    {
      column += 1;
      return;
    }
    if (row == cells.length - 1)
    {
      int y = 0;
      if ((visibleCells != null) && (visibleCells.length % cols != 0)) {
        y = 1;
      }
      // With no list the row wraps to 0; with more pages it scrolls one row; on the last page it
      // wraps to page 0, row 0.
      if (cyclic)
      {
        if ((visibleCells == null) || (rows == 0))
        {
          row = 0;
        }
        else if (page < visibleCells.length / cols - rows + y)
        {
          page += 1;
          int i = 0;
          for (int k = page * cols; (k < page * cols + cols * rows) && (cells[(i / cols)][(i % cols)] != null); k++)
          {
            if (k >= visibleCells.length)
            {
              cells[(i / cols)][(i % cols)] = null;
              cells[(i / cols)][(i % cols)] = new Widget();
              cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
            }
            else
            {
              cells[(i / cols)][(i % cols)] = null;
              cells[(i / cols)][(i % cols)] = visibleCells[k];
              cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
              cells[(i / cols)][(i % cols)].setFont(visibleCells[k].font);
            }
            i++;
          }
        }
        else
        {
          page = 0;
          int i = 0;
          for (int k = page * cols; (k < page * cols + cols * rows) && (cells[(i / cols)][(i % cols)] != null); k++)
          {
            if (k >= visibleCells.length)
            {
              if (visibleCells != null)
              {
                cells[(i / cols)][(i % cols)] = null;
                cells[(i / cols)][(i % cols)] = new Widget();
              }
              cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
            }
            else
            {
              cells[(i / cols)][(i % cols)] = null;
              cells[(i / cols)][(i % cols)] = visibleCells[k];
              cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
              cells[(i / cols)][(i % cols)].setFont(visibleCells[k].font);
            }
            i++;
          }
          
          row = 0;
        }
      }
    } else {
        // Same leftward search for a visible slot as in moveDown before stepping down a row.
        for (;;)
        {
          temp = cells[(row + 1)][column];
          if ((temp == null) || (!temp.visible))
          {
            if ((column == 0) && (temp != null) && (temp.visible)) {
              break;
            }
            column -= 1;
            if (column > 0) {
              continue;
            }
          }
          row += 1;
          break;
        }

    }
    

    column = 0;
  }
  
  /**
   * Moves to the previous non-null slot. Otherwise it steps up a row; from the top row it scrolls
   * back a page row, or on page 0 it wraps to the last page and the bottom row. It then selects
   * the rightmost non-null slot of the resulting row, and with a single row only that last step
   * runs.
   */
  public void moveLeft()
  {
    Widget temp;
    

    int y;
    if ((column - 1 >= 0) && (cells[row][(column - 1)] != null))
    {
      column -= 1;
      return;
    }
    if (rows > 1)
    {
      if (row != 0)
      {
        for (;;)
        {
          temp = cells[(row - 1)][column];
          if ((temp != null) && (temp.visible)) {
            break;
          }
          column -= 1;
          
          if (column <= 0)
          {
            break;
          }
        }
        row -= 1;
      }
      else if (page == 0)
      {
        if (visibleCells == null)
        {
          page = 0;
        }
        else
        {
          // Same last-page formula as moveDown; clamped to 0 when the list is shorter than one
          // screen.
          y = visibleCells.length % cols == 0 ? 0 : 1;
          page = (visibleCells.length / cols + y - rows);
        }
        if (page < 0)
        {
          page = 0;
        }
        int i = 0;
        for (int k = page * cols; (k < page * cols + cols * rows) && (cells[(i / cols)][(i % cols)] != null); k++)
        {
          if ((visibleCells == null) || (k >= visibleCells.length))
          {
            if (visibleCells != null)
            {
              cells[(i / cols)][(i % cols)] = null;
              cells[(i / cols)][(i % cols)] = new Widget();
            }
            cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
          }
          else
          {
            cells[(i / cols)][(i % cols)] = null;
            cells[(i / cols)][(i % cols)] = visibleCells[k];
            cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
            cells[(i / cols)][(i % cols)].setFont(visibleCells[k].font);
          }
          i++;
        }
        row = (rows - 1);
      }
      else
      {
        page -= 1;
        int i = 0;
        for (int k = page * cols; k < page * cols + cols * rows; k++)
        {
          if (k >= visibleCells.length)
          {
            cells[(i / cols)][(i % cols)] = null;
            cells[(i / cols)][(i % cols)] = new Widget();
            cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
          }
          else
          {
            cells[(i / cols)][(i % cols)] = null;
            cells[(i / cols)][(i % cols)] = visibleCells[k];
            cells[(i / cols)][(i % cols)].bounds.copyFrom(bounds[i]);
            cells[(i / cols)][(i % cols)].setFont(visibleCells[k].font);
          }
          i++;
        }
      }
    }
    // Scans right to left for the last filled slot, which assumes the row holds at least one.
    int i1 = cols - 1;
    while (cells[row][i1] == null)
    {
      i1--;
    }
    column = i1;
  }
  
  /**
   * Draws only when cyclic: the sidebar first, then the slots, then the cursor with the page
   * position clamped to the last page.
   */
  public void paint(Graphics g)
  {
    if (cyclic)
    {
      int i;
      if (sidebar != null) {
        for (i = 0; i < sidebar.length; i++) {
          if (sidebar[i] != null) {
            sidebar[i].paint(g);
          }
        }
      }
      for (i = 0; i < cells.length; i++) {
          for (int j = 0; j < cells[i].length; j++) {
            if (cells[i][j] != null) {
              cells[i][j].paint(g);
            }
          }
      }
      if ((cursor != null) && (visibleCells != null) && (visibleCells.length != 0))
      {
        int y = visibleCells.length % cols == 0 ? 0 : 1;
        // Example: 10 items, cols 3, rows 2 gives max 2, so page 1 shows progress 1 of 2.
        int max = visibleCells.length / cols - rows + y;
        if (page > max) {
          cursor.setProgress(max, max);
        } else {
          cursor.setProgress(page, max);
        }
        cursor.paint(g);
      }
    }
  }
  
  public PageGrid() {}
  
  /**
   * XORs each character of str with the key, restarting the key from its start when it runs out,
   * and writes each result as a decimal number zero-padded to four digits. Example: results 7 and
   * 42 give 00070042.
   */
  public static String xorEncode(String str, String key)
  {
    int[] la = new int[str.length()];
    String res = "";
    String tmp = "";
    int i = 0;
    int j = 0;
    while (i < str.length())
    {
      if (j == key.length()) {
        j = 0;
      }
      la[i] = (str.charAt(i) ^ key.charAt(j));i++;j++;
    }
    for (i = 0; i < str.length(); i++)
    {
      if (la[i] < 10) {
        tmp = "000" + la[i];
      } else if (la[i] < 100) {
        tmp = "00" + la[i];
      } else if (la[i] < 1000) {
        tmp = "0" + la[i];
      }
      res = res + tmp;
    }
    return res;
  }
  
  
  
}
