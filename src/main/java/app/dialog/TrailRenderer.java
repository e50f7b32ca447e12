/*
 * Draws a chain of images that trails a target widget's anchor point. On each draw, segment 0
 * moves a fraction of the way toward the target, and every later segment moves to where the
 * segment before it was. When columns is not 1, the image is treated as a horizontal strip of
 * frames, and the static tick steps each segment through them. init must be called before draw,
 * since the segment points start null.
 */
package app.dialog;

import game.GameUtil;
import game.ui.Point;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TrailRenderer
{
  private Image image;
  private boolean visible = true;
  private int length = 6;
  private Point[] segments = new Point[this.length];
  private Point head;
  private int smoothing = 2;
  private Widget target;
  private int frameWidth;
  private int frameHeight;
  private int columns = 1;

  private static int tick = 0;

  public final void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * The image is cut into 4 equal columns, each one frame wide.
   */
  public TrailRenderer(String imagePath)
  {
    this.image = GameUtil.loadImage(imagePath);
    this.columns = 4;
    this.frameWidth = (this.image.getWidth() / this.columns);
    this.frameHeight = this.image.getHeight();
  }

  public final void setTarget(Widget target) {
    if (this.target == target) return;

    this.target = target;
  }

  public final void init(Widget targetPosition) { for (int i = 0; i < this.segments.length; i++)
      this.segments[i] = new Point(120, 160);
    this.head = new Point(120, 160);
  }

  public final void draw(Graphics graphics) { if (!this.visible) return;
    if (this.target != null) {
      // The first segment eases toward the target, the others follow the one before.
      short[] position = this.target.bounds != null ? 
        this.target.focusBounds != null ? 
        this.target.focusBounds.getOffset(3) : 
        this.target.bounds.getOffset(3) : new short[] { 0, 
        0 };

      // Each draw moves segment 0 by half the remaining gap, with smoothing 2. For example, x 120
      // toward 100 moves by (100-120)/2 = -10 to 110. Once integer division gives 0, as for a gap
      // of 1, the point snaps to the target.
      if (position[0] != this.segments[0].getX()) {
        if ((position[0] - this.segments[0].getX()) / this.smoothing == 0) {
          this.segments[0].SetX(position[0]);
        } else {
          this.segments[0].SetX(
            this.segments[0].getX() + 
            (position[0] - this.segments[0].getX()) / this.smoothing);
        }
      }

      if (position[1] != this.segments[0].getY()) {
        if ((position[1] - this.segments[0].getY()) / this.smoothing == 0) {
          this.segments[0].SetY(position[1]);
        } else {
          this.segments[0].SetY(
            this.segments[0].getY() + 
            (position[1] - this.segments[0].getY()) / this.smoothing);
        }
      }

      // Going from the tail back to the head lets each segment copy its predecessor before that
      // predecessor moves.
      for (int i = this.segments.length - 1; i > 0; i--) {
        if (!this.segments[i].Equals(this.segments[(i - 1)]))
          this.segments[i].Reset(this.segments[(i - 1)].getX(), 
            this.segments[(i - 1)].getY());
      }
    }
    if (this.columns != 1) {
      tick += 1;
      for (int i = this.segments.length - 1; i >= 0; i--)
      {
        // A segment lying on its predecessor is skipped, so stacked points are drawn once, and
        // segment 0 is always drawn.
        if ((i <= 0) || (this.segments[i].getX() != this.segments[(i - 1)].getX()) || 
          (this.segments[i].getY() != this.segments[(i - 1)]
          .getY())) {
          // The clip shows one frame cell, and the strip is shifted left by the chosen column. For
          // example, tick 5, i 2 and 4 columns give (7 % 4) = 3 frame widths. The clip is then
          // reset to the full 240 by 320 area.
          graphics.setClip(this.segments[i].getX(), 
            this.segments[i].getY(), 
            this.frameWidth, this.frameHeight);

          graphics.drawImage(
            this.image, 
            this.segments[i].getX() - 
            (tick + i) % this.columns * this.frameWidth, 
            this.segments[i].getY(), 
            0);

          graphics.setClip(0, 0, 240, 320);
        }
      }
      return;
    }

    for (int i = this.segments.length - 1; i >= 0; i--)
      graphics.drawImage(this.image, this.segments[i].getX(), 
        this.segments[i].getY(), 
        0);
  }
}
