/*
 * A widget that shows an Item as an animated icon from animation set 25, with the item's tier as
 * the action. It can also draw a coloured background, an "E" marker and a count. paint swaps the
 * shared static Animation.frames table for Assets.frames while drawing and restores it afterwards,
 * so other widgets keep their own table. The digit font is static: the three-argument constructor
 * creates it once, and every cell then uses it.
 */
package app.dialog;

import app.data.Item;
import app.font.DigitSprite;
import app.graphics.Frame;
import app.graphics.anim.Animation;
import app.graphics.anim.Animation2;
import game.GameCanvas;
import game.assets.Assets;
import javax.microedition.lcdui.Graphics;

public final class CellSprite extends Widget
{
  Item tile;
  private boolean showLabel = true;

  public final void setShowLabel(boolean show)
  {
    this.showLabel = show;
  }

  public final Item getTile() {
    return this.tile;
  }

  public final void release()
  {
    super.release();
    this.tile = null;
  }

  /**
   * A null item clears the tile but leaves visibility and the old animation untouched. Any other
   * item makes the cell visible and builds a fresh Animation2 on each call.
   */
  public final void setTile(Item item) {
    this.tile = item;
    if (this.tile == null) return;

    this.visible = true;

    this.animation = null;
    this.animation = new Animation2(Assets.animations[25]);
    this.animIndex = this.tile.getTier();
    this.animation.setAction(this.animIndex);

  }

  /**
   * Unlike setTile, this reuses an existing animation and applies the visibility flag even when
   * the item is null.
   */
  public final void setTileAndShow(Item item, boolean show)
  {
    this.tile = item;
    if (this.tile == null) {
      this.visible = show;
      return;
    }
    this.visible = show;

    if (this.animation == null) {
      this.animation = new Animation2(Assets.animations[25]);
    }

    this.animIndex = this.tile.getTier();
    this.animation.setAction(this.animIndex);
  }

  public final int getType()
  {
    return 4;
  }

  public CellSprite()
  {
    this.tile = null;
  }

  /**
   * pointIndex 3 picks the anchor that paint reads through bounds.getOffset. An item is only
   * required to build the animation.
   */
  public CellSprite(int shapeIndex, int imageIndex, Item item)
  {
    if (font2 == null) {
      font2 = new DigitSprite(GameCanvas.numberImage, 5);
    }
    if (item != null) {
      this.animIndex = item.getTier();
      this.animation = new Animation2(Assets.animations[25]);
      this.animation.setAction(this.animIndex); } 

    short[] rect = UiDataLoader.getShapeRect(shapeIndex, imageIndex); 
    this.bounds = new Rect(rect);
    this.pointIndex = 3;
    this.tile = item;
    this.visible = true;
  }

  public final void paint(Graphics graphics)
  {
    if (!this.visible) return;
    if (this.animation == null) return;

    Item item = this.tile;
    // Only type-0 items get a background. For example, uid 0x2345 gives (0x2345 >> 12) & 0xF = 2,
    // so the third colour is used; any value above 4 keeps color 0.
    if ((item != null) && (item.getType() == 0)) {
      int color = 0;

      // Background colour chosen from bits 12-15 of the uid.
      switch (item.getUid() >> 12 & 0xF) {
      case 0:
        color = 1118481; break;
      case 1:
        color = 65280; break;
      case 2:
        color = 10420475; break;
      case 3:
        color = 16733184; break;
      case 4:
        color = 12816640; break;
      }

      int previousColor = graphics.getColor();
      graphics.setColor(color);

      // Width and height are reduced by one so the fill stays inside the cell's edge.
      graphics.fillRect(this.bounds.x, this.bounds.y, 
        this.bounds.width - 1, 
        this.bounds.height - 1);

      graphics.setColor(previousColor);
    }

    this.animation.prepare();
    Frame[] previousFrames = Animation.frames; 
    this.animation.prepare();
    Animation.frames = Assets.frames;
    short[] position = this.bounds.getOffset(this.pointIndex); 
    this.animation.setPosition(position[0], position[1]); 
    // A non-negative animIndex plays the tier action; otherwise the single frame animCount is
    // drawn, and nothing is drawn when both are negative.
    if (this.animIndex >= 0) {
      this.animation.update();
      this.animation.paint(graphics);
    } else if (this.animCount >= 0) {
      this.animation.drawFrame(graphics, this.animCount);
    }
    this.animation.prepare();
    Animation.frames = previousFrames;

    // Items whose stats[7] equals 1 get a white "E" at the right and bottom edges of the bounds,
    // and the font's previous colour is restored afterwards.
    if ((this.tile != null) && (this.tile.stats[7] == 1)) {
      int previousColor = MessageBox.font.getColor();
      MessageBox.font.setColor(16777215);
      MessageBox.font.drawText(graphics, "E", this.bounds.right, 
        this.bounds.bottom, 40);

      MessageBox.font.setColor(previousColor);
    }

    // The count is drawn only when showLabel is set and the item's type is neither 0 nor 2.
    if ((this.showLabel) && 
      (this.tile != null) && (this.tile.getType() != 0) && 
      (this.tile.getType() != 2))
    {
      font2.drawDigits(graphics, String.valueOf(this.tile.getCount()), 
        this.bounds.x, this.bounds.y, 2, 0);
    }
  }

  private static DigitSprite font2 = null;
}
