/*
 * Draws a marker on a vertical track, placed at value out of max along the widget's height. A
 * single image is shared by all instances; without it, a small filled circle in color is drawn
 * instead.
 */
package app.dialog;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import game.GameUtil;

public final class ProgressBar extends Widget {
  public final void release() {
    super.release();
  }
  
  private int value = 0;
  
  private int max = 0;
  
  private int color = 16711680;
  
  private int thickness = 3;
  
  /**
   * Static, so the first image loaded serves every bar, and pathPng arguments given after it are
   * not loaded.
   */
  private static Image image = null;
  
  private short imageWidth;
  
  private short imageHeight;
  
  public final void setProgress(int v, int m) {
    this.value = v;
    this.max = m;
  }
  
  public ProgressBar(int row, int colId, String pathPng) {
    short[] shp = UiDataLoader.getShapeRect(row, colId);
    this.bounds = new Rect(shp);
    if (image == null)
      image = GameUtil.loadImage(pathPng); 
    // Reads the size straight away when the image loaded; otherwise paint draws the marker.
    if (image != null) {
      this.imageWidth = (short)image.getWidth();
      this.imageHeight = (short)image.getHeight();
    }
    this.visible = true;
  }
  
  public final void paint(Graphics g) {
    if (!this.visible)
      return; 
    if (image == null) {
      short[] offset = this.bounds.getOffset(17);
      g.setColor(this.color);
      if (this.max > 0)
        g.fillArc(offset[0] - (this.thickness >> 1), this.value * this.bounds.height / this.max + this.bounds.y - (this.thickness >> 1), this.thickness, this.thickness, 0, 360); 
    } else {
      // The image travels height minus imageHeight, so it sits flush with the bottom at value =
      // max: height 100, image 20, value 25 of 50 gives y+40. Nothing is drawn when max is 0 or
      // the image is not shorter than the bounds.
      if (this.max > 0 && this.bounds.height > this.imageHeight)
        g.drawImage(image, this.bounds.x + (this.bounds.width >> 1) - (this.imageWidth >> 1), this.bounds.y + (this.bounds.height - this.imageHeight) * this.value / this.max, 0); 
    } 
  }
}
