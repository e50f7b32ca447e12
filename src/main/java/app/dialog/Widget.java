/*
 * The base class for dialog widgets, holding the bounds, an optional focus rectangle, an animation
 * and flags that subclasses read. getType returns a number for each subclass, and destroy uses it
 * to choose a cast before calling release.
 */
package app.dialog;

import javax.microedition.lcdui.Graphics;
import app.graphics.anim.Animation2;

public class Widget {
  /**
   * -1 means no colour override; otherwise TextBox paints its text in this colour.
   */
  public int font = -1;
  
  public void setFont(int f) {
    this.font = f;
  }
  
  public Rect bounds;
  
  public Rect focusBounds;
  
  /**
   * Leaves bounds null, so setPosition and the subclasses' paint must not run after release.
   */
  public void release() {
    if (this.animation != null) {
      this.animation.release();
      this.animation = null;
    } 
    if (this.bounds != null)
      this.bounds = null; 
    if (this.focusBounds != null)
      this.focusBounds = null; 
  }
  
  /**
   * Because release is overridden, each case reaches the subclass override. A type outside 0 to 7
   * releases nothing, and a type reported by the wrong class throws ClassCastException.
   */
  public final void destroy() {
    switch (getType()) {
      case 0:
        release();
        break;
      case 2:
        ((ImageSprite)this).release();
        break;
      case 1:
        ((ImageSprite)this).release();
        break;
      case 3:
        ((GaugeBar)this).release();
        break;
      case 4:
        ((CellSprite)this).release();
        break;
      case 5:
        ((OptionBar)this).release();
        break;
      case 6:
        ((TextBox)this).release();
        break;
      case 7:
        ((TextItem)this).release();
        break;
    } 
  }
  
  public Animation2 animation;
  
  public int tableIndex;
  
  public int animIndex;
  
  public int animCount;
  
  public boolean pressed = false;
  
  public boolean visible;
  
  public short spacingX = 0;
  
  public short spacingY = 0;
  
  public short spacingZ = 0;
  
  public final void setSpacing(int x, int y, int z) {
    this.spacingX = (short)x;
    this.spacingY = (short)y;
    this.spacingZ = (short)z;
  }
  
  /**
   * The anchor value passed to Rect.getOffset; 3 selects the centre.
   */
  public int pointIndex;
  
  public Widget() {
    this.bounds = new Rect(0, 0, 0, 0);
    this.visible = true;
    this.pointIndex = 3;
  }
  
  public int getType() {
    return 0;
  }
  
  /**
   * Moves the widget but keeps its size; setBounds also refreshes right and bottom.
   */
  public final void setPosition(int x, int y) {
    this.bounds.setBounds(x, y, this.bounds.width, this.bounds.height);
  }
  
  public void paint(Graphics g) {}
}
