/*
 * Draws a horizontal gauge whose filled width is hp scaled against maxHp across the widget's
 * bounds, which come from shape row 0 at column colIdx. With an image it shows the image's left
 * part through a clip; without one it fills a rectangle in fallbackColor, which setFont sets.
 */
package app.dialog;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GaugeBar extends Widget {
  private Image image;
  
  public final void release() {
    super.release();
    this.image = null;
  }
  
  public final void setFont(int c) {
    this.fallbackColor = c;
  }
  
  private int barWidth;
  
  private int fallbackColor;
  
  private int totalWidth;
  
  public GaugeBar(int rowIdx, int colIdx, int hp, int maxHp, Image i) {
    short[] shp = UiDataLoader.getShapeRect(0, colIdx);
    this.bounds = new Rect(shp);
    this.barWidth = hp;
    this.totalWidth = maxHp;
    this.fallbackColor = 0;
    this.image = i;
  }
  
  public final int getType() {
    return 3;
  }
  
  public final void paint(Graphics g) {
    int old = g.getColor();
    if (this.image != null) {
      // The fill width is barWidth * width / totalWidth: hp 30 of 120 over an 80-pixel bar gives
      // 20 pixels. A totalWidth of 0 throws ArithmeticException here.
      g.setClip(this.bounds.x, this.bounds.y, this.barWidth * this.bounds.width / this.totalWidth, this.bounds.height);
      g.drawImage(this.image, this.bounds.x, this.bounds.y, 0);
      g.setClip(0, 0, 240, 320);
    } else {
      g.setColor(this.fallbackColor);
      g.fillRect(this.bounds.x, this.bounds.y, this.barWidth * this.bounds.width / this.totalWidth, this.bounds.height);
      g.setColor(old);
    } 
  }
}
