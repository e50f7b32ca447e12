/*
 * Lays out a string inside the widget's bounds in one of three modes and draws it with the bitmap
 * font taken from GameCanvas. Plain mode wraps the text into rows at '|' or when the next
 * character would overflow the width. Paged mode also groups those rows into pages that
 * handleInput flips through. Scrolling mode keeps the whole text on one line and slides it back
 * and forth when it is wider than the box. wrapText reads both mode flags when text is set, so the
 * mode applies from the next setText.
 */
package app.dialog;

import javax.microedition.lcdui.Graphics;
import app.font.BitmapFont;
import game.GameCanvas;
import game.input.KeyInput;

public final class TextBox extends Widget {
  /**
   * Static, so a change made by setPaged affects the buffer size of every TextBox created or
   * rewrapped afterwards.
   */
  private static int maxLines = 15;
  
  private BitmapFont font4;
  
  private String caption = "";
  
  public String text;
  
  private String[] lines;
  
  private boolean paged = false;
  
  private boolean scrolling = false;
  
  private int scrollDir = -1;
  
  private short scrollX = 0;
  
  private int textWidth = 0;
  
  /**
   * lastLine is incremented, not reset, so it must be zeroed before each call, as setText does.
   * More rows than lines holds throws ArrayIndexOutOfBoundsException.
   */
  private void wrapText(String text) {
    if (this.lines == null)
      this.lines = new String[maxLines]; 
    if (text == null)
      return; 
    if (this.scrolling) {
      this.lines[0] = text;
      this.lastLine = 1;
      this.textWidth = BitmapFont.measureText(text);
      this.scrollDir = -1;
      this.scrollX = 0;
      return;
    } 
    int realNum = 0;
    int previous = 0;
    int current = 0;
    int size = 0;
    // With a 25-pixel box and 10-pixel glyphs, "ab|cdef" yields "ab", then "cd" when e would reach
    // 30, then "ef". The last character always closes the final row without a width check.
    for (int idx = 0; idx < text.length(); idx++) {
      if (text.charAt(idx) == '|' || idx == text.length() - 1) {
        if (idx == text.length() - 1)
          previous++; 
        String row = text.substring(size, previous);
        this.lines[realNum++] = row;
        size = previous + 1;
        current = 0;
        this.lastLine++;
      } else {
        int charWidth = BitmapFont.measureChar(text, idx, 1);
        // A row that would overflow ends before the current character, which then starts the next
        // row with its width already counted.
        if (current + charWidth > this.bounds.width) {
          String row = text.substring(size, previous);
          this.lines[realNum++] = row;
          size = previous;
          current = charWidth;
          this.lastLine++;
        } else {
          current += charWidth;
        } 
      } 
      previous++;
    } 
    // Divides the lines into pages by box height; lineHeight ends up as the number of lines on
    // page 0.
    if (this.paged) {
      current = 0;
      previous = 1;
      int count = 0;
      int y = 0;
      for (int idx = 0; idx < this.lines.length && 
        this.lines[idx] != null; idx++) {
        // With box height 50 and glyph height 12, four rows fit because a fifth would reach 60;
        // the next rows start page 2 and pageCount becomes 2. pageCount stays 0 while every row
        // fits on one page.
        if (current + BitmapFont.getGlyphHeightAlt() > this.bounds.height) {
          current = 0;
          previous++;
          count = 1;
          this.pageCount = previous;
        } 
        current += BitmapFont.getGlyphHeightAlt();
        if (count == 0) {
          y++;
          this.lineHeight = y;
        } 
        if (idx != this.lines.length - 1 && 
          this.lines[idx + 1] == null);
      } 
    } 
  }
  
  public final void setCaption(String s) {
    this.caption = s;
  }
  
  public final String getCaption() {
    return this.caption;
  }
  
  public final void release() {
    super.release();
    if (this.lines != null)
      for (int i = 0; i < this.lines.length; i++)
        this.lines[i] = null;  
    this.lines = null;
  }
  
  private int lineHeight;
  
  /**
   * Turns scrolling on and restores the 15-line buffer size for later boxes.
   */
  public final void setScrolling(boolean b) {
    this.scrolling = true;
    maxLines = 15;
  }
  
  /**
   * Turns paging on and raises the shared buffer size to 150 lines.
   */
  public final void setPaged(boolean b) {
    this.paged = true;
    if (this.paged) {
      maxLines = 150;
      return;
    } 
    maxLines = 15;
  }
  
  public TextBox(int row, int colId) {
    this.font4 = GameCanvas.font;
    short[] shp = UiDataLoader.getShapeRect(row, colId);
    this.bounds = new Rect(shp);
    this.pointIndex = 3;
    this.visible = true;
    // A value of -1 means paint leaves the font colour untouched.
    this.font = -1;
    this.lastLine = 0;
  }
  
  private int lastLine = 0;
  
  public TextBox(int row, int colId, String text) {
    this.font4 = GameCanvas.font;
    short[] shp = UiDataLoader.getShapeRect(row, colId);
    this.bounds = new Rect(shp);
    this.pointIndex = 3;
    this.visible = true;
    this.text = text;
    this.font = -1;
    this.lastLine = 0;
    wrapText(text);
  }
  
  public final void setText(String s) {
    this.text = s;
    // Drops the old lines so wrapping starts from an empty buffer sized for the box's mode.
    this.lines = null;
    this.lastLine = 0;
    this.pageCount = 0;
    this.pageIndex = 0;
    if (this.lines == null)
      this.lines = new String[this.paged ? 150 : maxLines]; 
    wrapText(this.text);
  }
  
  public final void paint(Graphics g) {
    if (!this.visible)
      return; 
    // Nothing is drawn for null text.
    if (this.text == null || this.text == "")
      return; 
    int oldColor = 0;
    // A colour set through font is applied for this paint only and restored afterwards.
    if (this.font != -1) {
      oldColor = this.font4.getColor();
      this.font4.setColor(this.font);
    } 
    if (!this.paged && !this.scrolling) {
      // Plain mode stacks rows from the top in glyph-height steps with no vertical clip, so rows
      // below the box height still draw.
      for (int idx = 0; idx < this.lines.length && 
        this.lines[idx] != null && idx <= this.lastLine; idx++)
        this.font4.drawText(g, this.lines[idx], this.bounds.x, this.bounds.y + idx * 
            BitmapFont.getGlyphHeightAlt(), 0); 
    } else if (!this.paged && this.scrolling) {
      // Clips sideways to the box while leaving 20 pixels below it.
      g.setClip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height + 20);
      this.font4.drawText(g, this.lines[0], this.bounds.x + this.scrollX, this.bounds.y, 0);
      // Scrolling only runs when the text is wider than the box: textWidth 150 in a 100-pixel box
      // gives limit 50, so scrollX falls 0, -3 and so on to -51, then turns and climbs until it
      // passes 0.
      if (this.textWidth > this.bounds.width) {
        int limit = this.textWidth - this.bounds.width;
        // Reverses direction once the offset passes the overflow or goes back past the start,
        // giving a ping-pong scroll of 3 pixels per paint.
        if ((this.bounds.x + this.scrollX < this.bounds.x - limit || 
          this.bounds.right + this.scrollX > this.bounds.right))
          this.scrollDir = -this.scrollDir; 
        this.scrollX += (short)(3 * this.scrollDir);
      } 
      g.setClip(0, 0, 240, 320);
    } else {
      int num = 0;
      // Page pageIndex shows rows from pageIndex*lineHeight up to, but not including, the next
      // multiple; num restarts at the box top for each page.
      for (int i = this.pageIndex * this.lineHeight; i < this.pageIndex * this.lineHeight + this.lineHeight; i++) {
        if (this.lines[i] != null && i <= this.lastLine)
          this.font4.drawText(g, this.lines[i], this.bounds.x, this.bounds.y + num * 
              BitmapFont.getGlyphHeightAlt(), 0); 
        num++;
      } 
    } 
    if (this.font != -1)
      this.font4.setColor(oldColor); 
  }
  
  public int pageIndex = 0;
  
  public int pageCount = 0;
  
  public final boolean handleInput() {
    // In paged mode, key codes 1 and 2 are consumed without a page change, 4 goes back and 8 goes
    // forward, both wrapping; true tells the caller the key was handled. Outside paged mode no key
    // is consumed.
    if (this.paged)
      if (KeyInput.isPressed(1) || KeyInput.isPressed(2)) {
        return true;
      } else if (KeyInput.isPressed(4)) {
        if (this.pageIndex - 1 < 0) {
          // With pageCount 0, meaning a single page, this lands on page 0.
          this.pageIndex = Math.max(this.pageCount - 1, 0);
        } else {
          this.pageIndex--;
        } 
        return true;
      } else if (KeyInput.isPressed(8)) {
        if (this.pageIndex + 1 >= this.pageCount) {
          this.pageIndex = 0;
        } else {
          this.pageIndex++;
        } 
        return true;
      }  
    return false;
  }
  
  public final int getType() {
    return 6;
  }
}
