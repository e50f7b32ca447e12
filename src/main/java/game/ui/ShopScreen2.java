/*
 * Runs a buy screen: init fills a shared table with items for the current Actor.chapter and shows
 * them in a 6-by-3 grid, with the hero's gold in coinText. update works in three layers, and each
 * one ends the frame when it handles a key: the yes/no popup, then the quantity panel, then normal
 * grid movement through super.update. Key 20480 on a filled cell opens the popup. Choosing its
 * first option calls setPurchaseMode(true), after which keys 4 and 8 change the quantity and key
 * 16384 or 4096 calls Actor.buy. The panel widgets sit outside the stage, so paint draws them
 * itself.
 */
package game.ui;

import app.data.GameDataLoader;
import app.data.Item;
import app.dialog.CellSprite;
import app.dialog.ImageSprite;
import app.dialog.PageGrid;
import app.dialog.TextBox;
import app.dialog.TextItem;
import game.GameCanvas;
import game.actor.Actor;
import game.input.KeyInput;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen2 extends LevelMap {
   private static ImageSprite countButton;
   private static TextBox itemLabel;
   private static TextItem coinText;
   /**
    * Shared by every instance: the constructor creates it once, and init clears and refills it.
    * Keys are item uids as strings, so of several items with the same uid only the last is kept.
    */
   public static Hashtable itemTable;
   private static ImageSprite confirmButton;
   /**
    * Units to buy, kept from 1 to 99 by wrapping.
    */
   private int quantity = 1;
   private int unitPrice = 0;
   private static TextItem quantityText;
   private static TextItem priceText;

   public ShopScreen2() {
      if (itemTable == null) {
         itemTable = new Hashtable(40);
      }

      this.init();
   }

   public final void init() {
      super.init();
      this.stages = new PageGrid[1];
      this.stages[0] = new PageGrid(0, 6, 3, 7);
      countButton = (ImageSprite)this.stages[0].addSide(new ImageSprite(8, 1));
      countButton.setFrame(1);
      countButton.setLayer(Actor.chapter);
      itemLabel = (TextBox)this.stages[0].addSide(new TextBox(8, 5, GameDataLoader.sceneTexts[Actor.chapter][1]));
      itemLabel.setFont(0);
      coinText = (TextItem)this.stages[0].addSide(new TextItem(8, 2, Integer.toString(GameCanvas.hero.stats[14]), 2));

      for(int row = 0; row < 3; ++row) {
         for(int col = 0; col < 6; ++col) {
            this.stages[0].putCell(new CellSprite(8, 3, null), row, col);
            // Cells are laid out from cells[0][0] with a 3-pixel gap: with 20-pixel cells, column
            // 2 sits 2*20 + 2*3 = 46 pixels right of the first.
            this.stages[0].cells[row][col].setPosition(this.stages[0].cells[0][0].bounds.getX() + col * this.stages[0].cells[0][0].bounds.getWidth() + col * 3, this.stages[0].cells[0][0].bounds.getY() + row * this.stages[0].cells[0][0].bounds.getHeight() + row * 3);
         }
      }

      this.stages[0].buildBounds();
      // Cleared before refilling so that stock from an earlier chapter does not remain.
      itemTable.clear();
      short[] itemIds = null;
      int category = 0;
      // Chapters 0 to 4 each pick their own id array and item category; for example, chapter 2
      // creates category 3 items from sceneMembers[2]. Any other chapter leaves itemIds null and
      // the shop empty.
      switch(Actor.chapter) {
         case 0:
            itemIds = GameDataLoader.sceneLinks[0];
            category = 0;
            break;
         case 1:
            itemIds = GameDataLoader.sceneMembers[1];
            category = 1;
            break;
         case 2:
            itemIds = GameDataLoader.sceneMembers[2];
            category = 3;
            break;
         case 3:
            itemIds = GameDataLoader.sceneMembers[3];
            category = 4;
            break;
         case 4:
            itemIds = GameDataLoader.sceneTriggers[4];
            category = 5;
      }

      if (itemIds != null) {
         for(int index = 0; index < itemIds.length; ++index) {
            Item item = Item.create((byte)category, itemIds[index]);
            itemTable.put(String.valueOf(item.getUid()), item);
         }
      }

      this.stages[0].setEntries(itemTable, false, false);
      this.stages[0].setCursor(8, 4, "scrollbar");
      // Start at the remembered cursor position so update has a cell before the first key.
      currentCell = this.stages[stageIndex].cells[this.stages[stageIndex].row][this.stages[stageIndex].column];
      // These three are not added to the stage, so paint draws them directly; they start hidden.
      confirmButton = new ImageSprite(8, 6);
      quantityText = new TextItem(8, 7, 2);
      priceText = new TextItem(8, 8, 2);
      confirmButton.visible = false;
      quantityText.visible = false;
      priceText.visible = false;
   }

   public final void paint(Graphics g) {
      super.paint(g);
      SceneManager.cursor.draw(g);
      paintOverlays(g);
      confirmButton.paint(g);
      quantityText.paint(g);
      priceText.paint(g);
   }

   /**
    * Opening or closing the quantity panel hides the popup, hint and tooltip first. Opening resets
    * the count to 1 and reads the current tile's price, so a tile must be under the cursor. That
    * holds because the popup opens only on a filled cell.
    */
   private void setPurchaseMode(boolean enabled) {
      hideDialog();
      hideHint();
      this.hideTitle();
      confirmButton.visible = enabled;
      quantityText.visible = enabled;
      priceText.visible = enabled;
      if (enabled) {
         this.quantity = 1;
         quantityText.text = String.valueOf(this.quantity);
         this.unitPrice = ((CellSprite)currentCell).getTile().getPrice();
         priceText.text = String.valueOf(this.unitPrice);
      }

   }

   public final void update() {
      byte handled = 0;
      if (dialogBox.visible) {
         // handleInput gets the first chance at each key; only an unconsumed key 20480 picks an
         // option.
         if (dialogBox.handleInput()) {
            handled = 1;
         } else if (KeyInput.isPressed(20480)) {
            switch(dialogBox.cursor) {
               case 0:
                  this.setPurchaseMode(true);
                  handled = 1;
                  break;
               default:
                  // Any entry other than the first means no. The popup is closed and the key is
                  // consumed here.
                  hideDialog();
                  handled = 1;
            }
         }
      }

      if (handled != 0) {
         return;
      }

      // While the quantity panel is visible, every key ends the frame here, so the grid cursor
      // cannot leave the item being bought.
      if (confirmButton.visible) {
         Item item = ((CellSprite)currentCell).getTile();
         if (KeyInput.isPressed(1)) {
            handled = 1;
         } else if (KeyInput.isPressed(2)) {
            handled = 1;
         } else if (KeyInput.isPressed(4) || KeyInput.isHeld(4)) {
            // Holding the key repeats the step, and going below 1 wraps to 99. The total is
            // quantity times price, so 3 at 15 each shows 45.
            --this.quantity;
            if (this.quantity <= 0) {
               this.quantity = 99;
            }

            quantityText.text = String.valueOf(this.quantity);
            priceText.text = String.valueOf(this.quantity * item.getPrice());
            handled = 1;
         } else if (KeyInput.isPressed(8) || KeyInput.isHeld(8)) {
            // Going above 99 wraps back to 1.
            ++this.quantity;
            if (this.quantity > 99) {
               this.quantity = 1;
            }

            quantityText.text = String.valueOf(this.quantity);
            priceText.text = String.valueOf(this.quantity * item.getPrice());
            handled = 1;
         } else if (KeyInput.isPressed(8192)) {
            this.setPurchaseMode(false);
            handled = 1;
         } else {
            if (KeyInput.isPressed(16384) || KeyInput.isPressed(4096)) {
               this.setPurchaseMode(false);
               // The panel closes before buying. Only the Actor.buyOk result refreshes the gold
               // text; any other result shows the not-enough-coins message.
               if (Actor.buy(GameCanvas.hero, item, this.quantity) == Actor.buyOk) {
                  coinText.text = Integer.toString(GameCanvas.hero.stats[14]);
                  fadeOverlay.show(item.getDisplayName() + "|购买成功!");
               } else {
                  fadeOverlay.show("金币不足!");
               }
            }

            // input stays with the purchase panel while it is open
            handled = 1;
         }
      }

      if (handled != 0) {
         return;
      }

      // The base class moves the grid only when neither the popup nor the panel took the key.
      super.update();
      if (KeyInput.isPressed(4)) {
         switch(this.stageIndex) {
         }
      }

      if (KeyInput.isPressed(8)) {
         switch(this.stageIndex) {
         }
      }

      if (!KeyInput.isPressed(4) && !KeyInput.isPressed(8) && !KeyInput.isPressed(1) && KeyInput.isPressed(2)) {
         switch(this.stageIndex) {
         }
      }

      if (KeyInput.isPressed(20480)) {
         // Only a filled type-4 cell opens the purchase question, and the tooltip is hidden first.
         if (currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null) {
            titleBar.hide();
            Item selected = ((CellSprite)currentCell).getTile();
            dialogBox.show("购买" + selected.getDisplayName() + "|@是|@否");
         }

      } else {
         KeyInput.isPressed(4);
         KeyInput.isPressed(8);
         // When tick equals 10 and no tooltip is up, the buy info is shown anchored at the cell's
         // offset 3.
         if (tick == 10 && !titleBar.visible && currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null) {
            short[] anchor = currentCell.bounds.getOffset(3);
            titleBar.showWithStatus(((CellSprite)currentCell).getTile().getBuyInfo(), anchor[0], anchor[1], ((CellSprite)currentCell).getTile());
         }

      }
   }

   /**
    * Releases the stage widgets; itemTable is kept and is cleared on the next init.
    */
   public final void releaseStages() {
      super.releaseStages();
      countButton = null;
      itemLabel = null;
      coinText = null;
      confirmButton = null;
      quantityText = null;
      priceText = null;
   }
}
