/*
 * Shows a row of choices and tracks the selected one, moving a highlight rectangle and an
 * animation frame with it. When the shape entry names a sprite slot, the row is drawn with that
 * sprite and focusBounds marks the chosen slot. Otherwise it falls back to drawn boxes with
 * labels. handleInput steps the selection with wrap-around and setSelected sets it directly, and
 * both keep selected, focusBounds and the animation frame in step.
 */
package app.dialog;

import javax.microedition.lcdui.Graphics;
import app.graphics.anim.Animation;
import app.graphics.anim.Animation2;
import game.input.KeyInput;

public final class OptionBar extends Widget {
  private int selected = 0;
  
  private int count;
  
  private int backColor;
  
  private int itemColor;
  
  private int textColor;
  
  private int selectedColor;
  
  /**
   * Labels for the fallback drawing, indexed by item; release clears the entries and drops the
   * array.
   */
  private String[] labels = new String[10];
  
  private int itemSpacing;
  
  /**
   * Width given to focusBounds and kept free at the end of the row when items are spaced; the
   * constructor fixes it at 38.
   */
  private int rowY;
  
  /**
   * Also moves the sprite's current frame, so frame i must exist for each selectable i;
   * focusBounds is only moved when the sprite branch created it.
   */
  public final void setSelected(int s) {
    this.selected = s;
    this.animation.currentFrame = this.selected;
    if (this.focusBounds != null)
      this.focusBounds.setX(this.bounds.x + this.selected * this.itemSpacing); 
  }
  
  public final int getSelected() {
    return this.selected;
  }
  
  public final void release() {
    super.release();
    if (this.labels != null)
      for (int i = 0; i < this.labels.length; i++)
        this.labels[i] = null;  
    this.labels = null;
  }
  
  public OptionBar(int menuIdx, int optionCount, int defaultSelected, int itemCount, int style) {
    this.selected = 0;
    // The shape table is read only when menuIdx or optionCount is positive; both zero give an
    // empty fallback bar.
    if ((menuIdx > 0 || optionCount > 0) ? true : false) {
      this.tableIndex = UiDataLoader.getTop(menuIdx, optionCount);
      // Field 2 of the shape entry is the sprite slot; a negative value selects the drawn
      // fallback.
      if (this.tableIndex >= 0) {
        this.animIndex = UiDataLoader.getShapeWidth(menuIdx, optionCount);
        this.animCount = UiDataLoader.getShapeHeight(menuIdx, optionCount);
        UiDataLoader.getLeft(menuIdx, optionCount);
        // UiDataLoader.sprites[tableIndex] must already be loaded, since the animation is built
        // from it.
        this.animation = new Animation2(UiDataLoader.sprites[this.tableIndex]);
        short[] shp = UiDataLoader.getShapeRect(menuIdx, optionCount);
        this.bounds = new Rect(shp);
        this.pointIndex = 3;
        this.focusBounds = new Rect(this.bounds);
        this.rowY = 38;
        // Spreads the slots so the last 38-pixel slot ends at the right edge: width 200 with 4
        // items gives (200-38)/3 = 54, so item 2 starts at x+108. An itemCount of 1 divides by
        // zero.
        this.itemSpacing = (this.bounds.width - this.rowY) / (itemCount - 1);
        this.focusBounds.setX(this.bounds.x + defaultSelected * this.itemSpacing);
        this.focusBounds.setWidth(this.rowY);
        if (this.animIndex >= 0)
          this.animation.setAction(this.animIndex); 
        // Sets a static frame pool that every Animation reads.
        Animation.frames = UiDataLoader.spriteCache;
        this.selected = defaultSelected;
        this.count = itemCount;
        this.animation.pause(1);
        this.animation.setFrame(defaultSelected);
      } else {
        // Here bounds is still the zero rectangle from Widget, so paint draws nothing and
        // focusBounds stays null.
        this.bounds.setBounds(0, 0, 0, 0);
        this.backColor = 5592405;
        this.itemColor = 16777215;
        this.selectedColor = 16711680;
        this.textColor = 255;
        this.count = 0;
        this.selected = 0;
      } 
    } else {
      this.bounds = new Rect(0, 0, 0, 0);
      this.bounds.setBounds(0, 0, 0, 0);
      this.backColor = 5592405;
      this.itemColor = 16777215;
      this.selectedColor = 16711680;
      this.textColor = 255;
      this.count = 0;
      this.selected = 0;
      this.tableIndex = -1;
    } 
    this.visible = true;
  }
  
  public final void handleInput() {
    // Key code 4 steps back, wrapping from the first item to the last; key code 8 below steps
    // forward, wrapping to 0.
    if (KeyInput.isPressed(4)) {
      if (this.selected - 1 < 0) {
        this.selected = this.count - 1;
      } else {
        this.selected--;
      } 
      this.focusBounds.setX(this.bounds.x + this.selected * this.itemSpacing);
      this.focusBounds.setWidth(this.rowY);
      this.animation.setFrame(this.selected);
    } 
    if (KeyInput.isPressed(8)) {
      if (this.selected + 1 >= this.count) {
        this.selected = 0;
      } else {
        this.selected++;
      } 
      this.focusBounds.setX(this.bounds.x + this.selected * this.itemSpacing);
      this.focusBounds.setWidth(this.rowY);
      this.animation.setFrame(this.selected);
    } 
  }
  
  public final int getType() {
    return 5;
  }
  
  public final void paint(Graphics g) {
    if (!this.visible)
      return; 
    // In sprite mode the animation is placed at the bounds point for anchor pointIndex, set to 3,
    // the centre.
    if (this.tableIndex >= 0) {
      short[] offset = this.bounds.getOffset(this.pointIndex);
      this.animation.setPosition(offset[0], offset[1]);
      // A negative animIndex means a still picture: frame animCount is drawn if it is
      // non-negative. Otherwise the animation is advanced and drawn on every paint.
      if (this.animIndex < 0) {
        if (this.animCount >= 0)
          this.animation.drawFrame(g, this.animCount); 
      } else {
        this.animation.update();
        this.animation.paint(g);
      } 
    } else {
      if (this.bounds.width > 0) {
        g.setColor(this.backColor);
        g.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        // The fallback splits the width into equal cells: width 120 with 3 items gives 40-pixel
        // cells, and label 1 is centred at x+60 with anchor 17 (HCENTER|TOP).
        int w = this.bounds.width / this.count;
        for (int i = 0; i < this.count; i++) {
          if (i == this.selected) {
            g.setColor(this.selectedColor);
            g.drawRect(this.bounds.x + w * i, this.bounds.y, w - 1, this.bounds.height - 2);
            g.setColor(this.textColor);
            g.drawString(this.labels[i], this.bounds.x + w * i + (w >> 1), this.bounds.y + 1, 17);
          } else {
            g.setColor(this.itemColor);
            g.drawRect(this.bounds.x + w * i, this.bounds.y, w - 1, this.bounds.height - 2);
            g.setColor(this.textColor);
            g.drawString(this.labels[i], this.bounds.x + w * i + (w >> 1), this.bounds.y + 1, 17);
          } 
        } 
      } 
    } 
  }
}
