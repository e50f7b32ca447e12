/*
 * An axis-aligned rectangle stored in shorts that caches right and bottom next to x, y, width and
 * height. setX, setWidth and setBounds recompute the cached edges, and getOffset derives the
 * anchor points that widgets position against. Values pass through short casts, so anything
 * outside the short range wraps.
 */
package app.dialog;

import game.resources.GameFonts;

public final class Rect {
  public final short getX() {
    return this.x;
  }
  
  public final short getY() {
    return this.y;
  }
  
  public final short getWidth() {
    return this.width;
  }
  
  public final short getHeight() {
    return this.height;
  }
  
  short x = 0;
  short y = 0;
  /**
   * right is x+width and bottom is y+height. No setter exists for y or height, so those change
   * only through setBounds or copyFrom.
   */
  short right;
  short bottom;
  short width;
  short height;
  
  public final void setX(int x) {
    this.x = (short)x;
    this.right = (short)(this.x + this.width);
  }
  
  public final void setWidth(int w) {
    this.width = (short)w;
    this.right = (short)(this.x + this.width);
  }
  
  /**
   * The position stays at the field default 0, so right and bottom equal w and h.
   */
  public Rect(int x, int y, int w, int h) {
    this.right = (short)(0 + w);
    this.bottom = (short)(0 + h);
    this.width = (short)w;
    this.height = (short)h;
  }
  
  public final void setBounds(int x, int y, int w, int h) {
    this.x = (short)x;
    this.y = (short)y;
    this.width = (short)w;
    this.height = (short)h;
    this.right = (short)(x + w);
    this.bottom = (short)(y + h);
  }
  
  public final void copyFrom(Rect r) {
    // A null source leaves this rectangle unchanged.
    if(r == null) {
      return;
    }
    this.x  = r.x;
    this.y  = r.y;
    this.width = r.width;
    this.height = r.height;
    this.right  = r.right;
    this.bottom  = r.bottom;
    
  }
  
  public Rect(Rect src) {
    this.x  = src.x;
    this.y  = src.y;
    // The edges are recomputed from the source's position and size rather than copied.
    this.right  = (short)(src.x + src.width);
    this.bottom  = (short)(src.y + src.height);
    this.width = src.width;
    this.height = src.height;
  }
  
  /**
   * Expects at least four entries ordered x, y, width, height, which is the layout getShapeRect
   * returns.
   */
  public Rect(short[] a) {
    this.x = a[0];
    this.y = a[1];
    this.right = (short)(a[0] + a[2]);
    this.bottom = (short)(a[1] + a[3]);
    this.width = a[2];
    this.height = a[3];
  }
  
  // Returns the point of this rectangle that matches the given Graphics anchor flags.
  public final short[] getOffset(int a) {
    short[] buf = new short[2];
    buf[0] = this.x;
    buf[1] = this.y;
    // Anchor 3 gives the centre: a 40 by 20 rectangle at (10,10) yields (30,20). Anchor 65 adds
    // GameFonts.baselineOffset to the vertical centre. Any value not listed, such as 20, returns
    // the top-left corner.
    switch (a) {
      case 36:
        buf[1] += this.height;
        break;
      case 3:
        buf[0] += this.width >> 1;
        buf[1] += this.height >> 1;
        break;
      case 33:
        buf[0] += this.width >> 1;
        buf[1] += this.height;
        break;
      case 40:
        buf[0] += this.width;
        buf[1] += this.height;
        break;
      case 10:
        buf[0] += this.width;
        buf[1] += this.height >> 1;
        break;
      case 17:
        buf[0] += this.width >> 1;
        break;
      case 65:
        buf[0] += this.width >> 1;
        buf[1] += (this.height >> 1) + GameFonts.baselineOffset;
        break;
      case 24:
        buf[0] += this.width;
        break;
      case 6:
        buf[1] += this.height >> 1;
        break;
    } 
    return buf;
  }
}
