/*
 * Runs a crafting screen built from three page grids. Stage 0 holds the gold readout, requirement
 * text, cost, material icons and craft button. Stage 1 is a single hidden cell that shows the
 * latest crafted item, and stage 2 is a 2-by-6 recipe grid filled from ItemEffectRegistry.entries.
 * Cursor keys in update call refreshCraft, which rewrites the stage 0 panel from the recipe under
 * the cursor through showRecipe. Key 20480 on a filled stage 2 cell opens a two-option popup; any
 * option but the last rolls the craft, gives the result, deducts the recipe's value from
 * hero.stats[14] and moves the cursor to stage 1. The panel widgets live in static fields shared
 * by every instance.
 */
package game.ui;

import app.data.GameDataLoader;
import app.data.Item;
import app.data.ItemEffectRegistry;
import app.dialog.CellSprite;
import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextBox;
import app.dialog.TextItem;
import app.dialog.WindowManager;
import game.GameCanvas;
import game.actor.Actor;
import game.input.KeyInput;
import game.scene.GameScreen;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class CraftScreen extends LevelMap {
   /**
    * Shows the selected recipe's requirement text from Item.getRequirementText, or nothing when
    * the cursor is off a recipe.
    */
   private static TextBox goldText;
   /**
    * Shows the selected recipe's value, which is the gold one craft costs.
    */
   private static TextItem quantityText;
   /**
    * Icons for the first to fourth requirement pairs; showRecipe hides all four before showing as
    * many as the recipe needs.
    */
   private static ImageSprite slot0;
   private static ImageSprite slot1;
   private static ImageSprite slot2;
   private static ImageSprite slot3;
   /**
    * The single stage 1 cell that displays the item just crafted; refreshCraft hides it again on
    * the next cursor move.
    */
   private static CellSprite recipeList;
   /**
    * Visible only while the selected recipe passes Item.hasRequirements with the flag false.
    */
   private static ImageSprite craftButton;
   /**
    * The hero's gold, hero.stats[14], as text; it is rewritten after each successful craft.
    */
   private static TextItem goldText2;

   public CraftScreen() {
      this.init();
   }

   public final void init() {
      super.init();
     // Stage 0 is the info panel, 1 the crafted-result cell and 2 the recipe grid; stageIndex
     // picks the stage the cursor is in.
     this.stages = new PageGrid[3];
     this.stages[0] = new PageGrid(0, 1, 1, 11);
     this.stages[1] = new PageGrid(1, 1, 1, 0);
     this.stages[2] = new PageGrid(2, 6, 2, 0);
     this.stages[0].addCell(new OptionBar(5, 1, 3, 6, 38));
     this.stages[0].addSide(new ImageSprite(5, 2));
     goldText2 = (TextItem)this.stages[0].addSide(new TextItem(5, 3, Integer.toString(GameCanvas.hero.stats[14]), 2));
     goldText = (TextBox)this.stages[0].addSide(new TextBox(5, 4, null));
     goldText.setFont(0);
     quantityText = (TextItem)this.stages[0].addSide(new TextItem(5, 6, 1));
     craftButton = (ImageSprite)this.stages[0].addSide(new ImageSprite(5, 14));
     craftButton.visible = false;
     slot0 = (ImageSprite)this.stages[0].addSide(new ImageSprite(1, 5, 9));
     slot1 = (ImageSprite)this.stages[0].addSide(new ImageSprite(1, 5, 10));
     slot2 = (ImageSprite)this.stages[0].addSide(new ImageSprite(1, 5, 11));
     slot3 = (ImageSprite)this.stages[0].addSide(new ImageSprite(1, 5, 12));
     recipeList = (CellSprite)this.stages[1].addCell(new CellSprite(5, 13, null));
     recipeList.visible = false;

      // Each cell is placed from the origin and size of cells[0][0], so row-major order matters:
      // [0][0] is put first and gets offset zero, and later cells shift by whole cell sizes. With
      // 24-pixel cells, row 1 col 3 lands 72 right and 24 down of it.
      for(int row = 0; row < 2; ++row) {
         for(int col = 0; col < 6; ++col) {
           this.stages[2].putCell(new CellSprite(5, 8, null), row, col);
           this.stages[2].cells[row][col].setPosition(this.stages[2].cells[0][0].bounds.getX() + col * this.stages[2].cells[0][0].bounds.getWidth(), this.stages[2].cells[0][0].bounds.getY() + row * this.stages[2].cells[0][0].bounds.getHeight());
         }
      }

     this.stages[2].setCursor(5, 5, "scrollbar");
     // Bounds are built only after every widget is added, so they cover the final layout.
     this.stages[0].buildBounds();
     this.stages[2].buildBounds();
     this.stages[1].buildBounds();
      Hashtable entries = ItemEffectRegistry.entries;
     // Recipes come from the shared registry table, not from the hero's inventory.
     this.stages[2].setEntries(entries, false, true);
      // Start at the remembered row and column of whichever stage stageIndex names, so update has
      // a currentCell from the first frame.
      LevelMap.currentCell = this.stages[stageIndex].cells[this.stages[stageIndex].row][this.stages[stageIndex].column];
   }

   public final void paint(Graphics g) {
      super.paint(g);
     SceneManager.cursor.draw(g);
      paintOverlays(g);
   }

   public final void update() {
      boolean handled = false;
      // While the popup is open, keys 1 and 2 move its cursor and keys 4 and 8 are swallowed so
      // they cannot switch scenes underneath. Key 8192 closes it but leaves handled false, so
      // super.update also sees that frame.
      if (dialogBox.visible) {
         if (KeyInput.isPressed(1)) {
           dialogBox.moveDown();
            handled = true;
         } else if (KeyInput.isPressed(2)) {
           dialogBox.moveUp();
            handled = true;
         } else if (KeyInput.isPressed(4)) {
            handled = true;
         } else if (KeyInput.isPressed(8)) {
            handled = true;
         } else if (KeyInput.isPressed(8192)) {
           dialogBox.visible = false;
            WindowManager.releaseWindow(dialogBox.handle);
         } else if (KeyInput.isPressed(20480)) {
            // The last option is cancel: the popup closes and the frame ends without crafting.
            if (dialogBox.optionCount - 1 == dialogBox.cursor) {
              dialogBox.visible = false;
               WindowManager.releaseWindow(dialogBox.handle);
               handled = true;
            } else {
               // Only type 5 tiles are crafted. For any other type handled stays false, and the
               // key falls through to super.update.
               switch(((CellSprite)currentCell).getTile().getType()) {
                  case 5:
                     Item recipe = ((CellSprite)currentCell).getTile();
                     Actor hero = GameCanvas.hero;
                     this.hideTitle();
                     hideDialog();
                     // Gold is checked before Item.roll is tried: with 80 gold and a recipe value
                     // of 100 the craft is refused at once.
                     if (recipe.getValue() > hero.stats[14]) {
                        fadeOverlay.show("金钱不足!");
                     } else {
                        Item crafted;
                        // A null result from Item.roll only shows the shortage message.
                        if ((crafted = Item.roll(GameCanvas.hero, recipe)) != null) {
                           // Called with the flag true only after a successful roll; its return
                           // value is not used.
                           Item.hasRequirements(recipe, true);
                           Actor.giveItem(crafted, 1);
                           fadeOverlay.show("打造成功!");
                          // Refresh first, then show the new item in the stage 1 cell and move the
                          // cursor there, because refreshCraft hides that cell.
                          this.refreshCraft();
                          recipeList.setTileAndShow(crafted, true);
                          this.setCursor(1, 0, 0);
                           // Gold is deducted only on success, by the recipe's value, and the
                           // readout is rewritten from the new total.
                           hero.stats[14] -= recipe.getValue();
                           goldText2.text = String.valueOf(hero.stats[14]);
                        } else {
                           fadeOverlay.show("材料不足!");
                        }
                     }

                     handled = true;
                  default:
                     break;
               }
            }
         }
      }

      if (!handled) {
        super.update();
         // Keys 4 and 8 leave the screen only from stage 0, switching to scenes 2 and 4. In other
         // stages they reach the cursor-move branch below and refresh the panel.
         if (KeyInput.isPressed(4) && stageIndex == 0) {
            GameScreen.gameUi.switchScene(2);
         } else if (KeyInput.isPressed(8) && stageIndex == 0) {
            GameScreen.gameUi.switchScene(4);
         } else {
            // The tooltip appears when tick equals 5 and no title is showing: stage 1 shows sell
            // info for the crafted item, and stage 2 shows general info for a recipe.
            if (tick == 5) {
               if (stageIndex == 1 && !titleBar.visible && currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null) {
                  short[] anchor = currentCell.bounds.getOffset(3);
                  titleBar.showWithStatus(((CellSprite)currentCell).getTile().getSellInfo(), anchor[0], anchor[1], ((CellSprite)currentCell).getTile());
               }

               if (stageIndex == 2 && !titleBar.visible && currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null) {
                  short[] anchor = currentCell.bounds.getOffset(3);
                  titleBar.showWithStatus(((CellSprite)currentCell).getTile().getInfo(), anchor[0], anchor[1], ((CellSprite)currentCell).getTile());
               }
            }

            if (KeyInput.isPressed(20480)) {
               // Only a filled stage 2 cell opens the craft popup, and the tooltip is hidden
               // first.
               if (stageIndex == 2 && currentCell.getType() == 4 && ((CellSprite)currentCell).getTile() != null) {
                  this.hideTitle();
                  short[] anchor = currentCell.bounds.getOffset(3);
                  dialogBox.showSized("@打造合成|@取消", anchor[0], anchor[1], 5, 3);
               }
            } else {
               // Each cursor move rewrites the panel from the newly selected cell.
               if (KeyInput.isPressed(4)) {
                  this.refreshCraft();
               }

               if (KeyInput.isPressed(8)) {
                  this.refreshCraft();
               }

               if (KeyInput.isPressed(1)) {
                  this.refreshCraft();
               }

               if (KeyInput.isPressed(2)) {
                  this.refreshCraft();
               }

            }
         }
      }
   }

   /**
    * The icon count comes from column 8 of the skillValues row picked by recipe.stats[1]. A count
    * above four leaves the extra requirements without an icon, and a null recipe just hides all
    * four.
    */
   private static void showRecipe(Item recipe) {
      slot0.visible = false;
      slot1.visible = false;
      slot2.visible = false;
      slot3.visible = false;
      if (recipe != null) {
         short count = GameDataLoader.skillValues[recipe.stats[1]][8];
         int[] requirements = Item.getRequirements(recipe);

         for(int slot = 0; slot < count; ++slot) {
            // requirements are stored in pairs; the first value of each pair selects the icon
            int material = requirements[0 + slot * 2];
            switch(slot) {
               case 0:
                 slot0.visible = true;
                 // The icon frame is column 0 of the material's equipStats row.
                 slot0.setImage(25, GameDataLoader.equipStats[material][0]);
                  break;
               case 1:
                 slot1.visible = true;
                 slot1.setImage(25, GameDataLoader.equipStats[material][0]);
                  break;
               case 2:
                 slot2.visible = true;
                 slot2.setImage(25, GameDataLoader.equipStats[material][0]);
                  break;
               case 3:
                 slot3.visible = true;
                 slot3.setImage(25, GameDataLoader.equipStats[material][0]);
            }
         }

      }
   }

   /**
    * Rebuilds the stage 0 panel for currentCell. An empty or non-type-4 cell clears every field, a
    * type 5 recipe fills text, cost, icons and button, and any other tile leaves the panel as it
    * was. Every branch hides the stage 1 result cell.
    */
   private void refreshCraft() {
      if (currentCell.getType() != 4 || ((CellSprite)currentCell).getTile() == null) {
        goldText.setText((String)null);
         quantityText.text = null;
         showRecipe(null);
         craftButton.visible = false;
        recipeList.setTileAndShow(null, false);
      } else {
         Item recipe;
         if ((recipe = ((CellSprite)currentCell).getTile()).getType() == 5) {
            String requirementText = Item.getRequirementText(recipe);
           goldText.setText(requirementText);
            quantityText.text = Integer.toString(recipe.getValue());
            showRecipe(recipe);
            // The craft path repeats this test with the flag true after a successful roll.
            if (Item.hasRequirements(recipe, false)) {
               craftButton.visible = true;
            } else {
               craftButton.visible = false;
            }
         }

        recipeList.setTileAndShow(null, false);
      }

   }

   /**
    * Clears the static widget references after the base class releases its stages, and the next
    * init creates fresh ones.
    */
   public final void releaseStages() {
      super.releaseStages();
      slot0 = null;
      slot1 = null;
      slot2 = null;
      slot3 = null;
      recipeList = null;
      craftButton = null;
      goldText2 = null;
   }
}
