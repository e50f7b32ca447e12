/*
 * A widget that draws one Animation2 in one of three modes. Mode 0 takes its animation from
 * UiDataLoader.sprites and draws with UiDataLoader.spriteCache as the frame table. Modes 1 and 2
 * take it from Assets.animations and draw with Assets.frames. In every mode paint saves the static
 * Animation.frames, swaps in the needed table and restores it afterwards. setImage switches any
 * sprite to mode 1.
 */
package app.dialog;

import app.graphics.Frame;
import app.graphics.anim.Animation;
import app.graphics.anim.Animation2;
import game.assets.Assets;
import javax.microedition.lcdui.Graphics;

public final class ImageSprite extends Widget
{
  private int mode;

  /**
   * Mode 0 sprite built from UI shape data. A negative tableIndex leaves animation null, and
   * paint() then draws nothing.
   */
  public ImageSprite(int shapeIndex, int imgIndex)
  {
    this.tableIndex = UiDataLoader.getTop(shapeIndex, imgIndex);
    if (this.tableIndex >= 0) {
      // The shape's width and height fields are reused here as the action index and as a fixed
      // frame index for paint.
      this.animIndex = UiDataLoader.getShapeWidth(shapeIndex, imgIndex);
      this.animCount = UiDataLoader.getShapeHeight(shapeIndex, imgIndex);
      UiDataLoader.getLeft(shapeIndex, imgIndex);
      this.animation = new Animation2(UiDataLoader.sprites[this.tableIndex]);
    }

    short[] rect = UiDataLoader.getShapeRect(shapeIndex, imgIndex); this.bounds = 
      new Rect(rect);
    this.pointIndex = 3;
    if ((this.tableIndex >= 0) && (this.animIndex >= 0)) {
      this.animation.setAction(this.animIndex);
      this.animation.prepare();
      Animation.frames = UiDataLoader.spriteCache;
    }
    this.mode = 0;
    this.visible = true;
  }

  /**
   * Builds a mode-1 sprite that always uses animation set 0 with action 9.
   */
  public ImageSprite(int shapeIndex, int imageIndex, int frameIndex, int actionIndex)
  {
    this.animation = new Animation2(Assets.animations[0]);
    this.animation.setAction(9);
    short[] rect = UiDataLoader.getShapeRect(shapeIndex, imageIndex); this.bounds = 
      new Rect(rect);
    this.pointIndex = 3;
    this.mode = 1;
    this.visible = true;
  }

  public final void release() {
    super.release();
  }

  /**
   * In mode 2 the bounds are sized from the animation's own box at the origin. For example, bounds
   * {-10, -20, 30, 5} gives a 40 by 25 rect. Other modes take the rect from the UI shape data.
   */
  public ImageSprite(int mode, int shapeIndex, int imageIndex) {
    if (mode == 2) {
      this.animation = new Animation2(Assets.animations[shapeIndex]);
      this.animation.setAction(imageIndex);
      this.bounds = 
        new Rect(0, 0, 
        this.animation.bounds[2] - this.animation.bounds[0], this.animation.bounds[3] - 
        this.animation.bounds[1]);
    } else {
      short[] rect = UiDataLoader.getShapeRect(shapeIndex, imageIndex); this.bounds = 
        new Rect(rect);
    }
    this.pointIndex = 3;
    this.mode = mode;
    this.visible = true;
  }

  public final int getType()
  {
    return 1;
  }

  /**
   * Forwards to Animation2.pause, and does nothing when no animation exists.
   */
  public final void setFrame(int frameIndex)
  {
    if (this.animation != null)
      this.animation.pause(frameIndex);
  }

  public final void setLayer(int layerIndex)
  {
    if (this.animation != null)
      this.animation.setFrame(layerIndex);
  }

  /**
   * Needs an animation; a mode-0 sprite with a negative tableIndex has none.
   */
  public final void setPoints(short[] points)
  {
    this.animation.setPoints(points);
  }

  /**
   * An index of -1 only hides the sprite. Otherwise an existing Animation2 is reused by replacing
   * its data, and the sprite becomes a visible mode-1 sprite.
   */
  public final void setImage(int imageIndex, int frameIndex) {
    if (imageIndex == -1) {
      this.visible = false;
      return;
    }

    if (this.animation == null)
      this.animation = new Animation2(Assets.animations[imageIndex]);
    else {
      this.animation.data = Assets.animations[imageIndex];
    }
    if (this.animation != null) {
      this.animation.setAction(frameIndex);
    }

    this.mode = 1;
    this.visible = true;
  }

  public final void paint(Graphics graphics)
  {
    if (this.animation == null) {
      return;
    }
    if (!this.visible) {
      return;
    }

    switch (this.mode) {
    case 0:
      // Mode 0 sets the position before swapping frame tables. A non-negative animIndex plays the
      // action; otherwise the fixed frame animCount is drawn.
      short[] offset = this.bounds.getOffset(this.pointIndex); if (this.animation != null) {
        this.animation.setPosition(offset[0], offset[1]);
      }
      this.animation.prepare();
      Frame[] savedFrames = Animation.frames;
      this.animation.prepare();
      Animation.frames = UiDataLoader.spriteCache;
      if (this.animIndex >= 0) {
        this.animation.update();

        this.animation.paint(graphics);
      } else if (this.animCount >= 0) {
        this.animation.drawFrame(graphics, this.animCount);
      }

      this.animation.prepare();
      Animation.frames = savedFrames;

      break;
    case 1:
    case 2:
      this.animation.prepare();
      Frame[] previousFrames = Animation.frames; 
      this.animation.prepare();
      Animation.frames = Assets.frames;
      short[] position = this.bounds.getOffset(this.pointIndex); 
      this.animation.setPosition(position[0], position[1]); 
      // Unlike mode 0, modes 1 and 2 draw only the current frame after update.
      if (this.animIndex >= 0) {
        this.animation.update();
        this.animation.drawFrame(graphics, this.animation.getFrame());
      } else if (this.animCount >= 0) {
        this.animation.drawFrame(graphics, this.animCount);
      }
      this.animation.prepare();
      Animation.frames = previousFrames;
      return;
    }
  }
}
