/*
 * Runs a shop screen driven by a small mode state machine. Mode 0 is a seven-entry tab menu, modes
 * 1 and 6 wait on a purchase confirmation, mode 5 browses five reward entries and mode 7 browses
 * four gift packs. The constructor calls init to build the single PageGrid page and its static
 * widgets, then calls setMode to choose which of them are visible. Each update call handles one of
 * three exclusive states, checked in order: a fade overlay counting down, an open dialog waiting
 * for key 16384 to resolve the choice for the current mode, or free navigation with keys 8192, 1,
 * 2 and 20480. Purchases are handed to GameCanvas through lastPayIndex and pendingPayIndex, and
 * claimed packs are recorded in GameCanvas.buf.
 */
package game.ui;

import app.data.GameDataLoader;
import app.data.Item;
import app.dialog.ImageSprite;
import app.dialog.PageGrid;
import app.dialog.TextBox;
import app.dialog.TextItem;
import app.graphics.Frame;
import app.graphics.anim.Animation;
import game.GameCanvas;
import game.actor.Actor;
import game.assets.Assets;
import game.input.KeyInput;
import game.scene.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All widget references and cursor indices are static, so every instance shares them and each init
 * call rebuilds them. setMode and update dereference them without null checks, so init must run
 * first.
 */
public final class ShopScreen3 extends LevelMap {
   private static ImageSprite packList;
   /**
    * Selected gift pack in mode 7, wrapping in 0..3. It maps to equipment rows 45..48 and to
    * GameCanvas.buf slots 0..3.
    */
   private static int packIndex = 0;
   private static ImageSprite levelButton;
   private static ImageSprite tabButton;
   private static TextBox listView;
   private static ImageSprite rewardList;
   /**
    * Selected reward in mode 5, wrapping in 0..4. It is reset to 0 each time mode 5 is entered.
    */
   private static int rewardIndex = 0;
   private static ImageSprite hintItem;
   /**
    * Tab cursor in mode 0, wrapping in 0..6 and shown as the tabButton animation frame.
    */
   private static int tabIndex = 0;
   private static TextItem priceLabel;
   /**
    * Current state. Only setMode writes it, and both input branches of update switch on it to pick
    * their behaviour.
    */
   private byte mode = 0;

   public ShopScreen3() {
      // init must run before setMode, because setMode writes to the widgets that init creates.
      this.init();
      tabIndex = 0;
      this.setMode((byte)0);
   }

   /**
    * Stores the mode and toggles widget visibility for it. Mode 2 changes nothing. Modes 1, 3, 4
    * and 6 hide the pack, reward, price and hint widgets and leave listView and levelButton as
    * they were.
    */
   private void setMode(byte mode) {
      this.mode = mode;
      switch(this.mode) {
      case 0:
         tabButton.visible = true;
         listView.visible = false;
         levelButton.visible = false;
         packList.visible = false;
         priceLabel.visible = false;
         rewardList.visible = false;
         break;
      case 1:
         hintItem.visible = false;
         tabButton.visible = true;
         packList.visible = false;
         rewardList.visible = false;
         priceLabel.visible = false;
         break;
      case 2:
         break;
      case 3:
         hintItem.visible = false;
         tabButton.visible = true;
         packList.visible = false;
         rewardList.visible = false;
         rewardList.visible = false;
         priceLabel.visible = false;
         break;
      case 4:
         hintItem.visible = false;
         tabButton.visible = true;
         packList.visible = false;
         rewardList.visible = false;
         priceLabel.visible = false;
         break;
      case 5:
         hintItem.visible = false;
         tabButton.visible = false;
         listView.visible = false;
         levelButton.visible = false;
         packList.visible = false;
         // Entering the reward list hides the tab menu and restarts the cursor at the first
         // reward, so the shown frame matches rewardIndex.
         rewardList.visible = true;
         rewardIndex = 0;
         rewardList.animation.setFrame(rewardIndex);
         break;
      case 6:
         hintItem.visible = false;
         tabButton.visible = true;
         rewardList.visible = false;
         packList.visible = false;
         priceLabel.visible = false;
         break;
      case 7:
         hintItem.visible = false;
         // The price label is refreshed from getPayAmount on each entry to mode 7, whereas init
         // filled it from the stored payAmount field.
         priceLabel.text = Integer.toString(GameCanvas.getPayAmount());
         priceLabel.visible = true;
         tabButton.visible = false;
         listView.visible = true;
         listView.setText(GameDataLoader.entryNames[14]);
         levelButton.visible = false;
         rewardList.visible = false;
         packList.visible = true;
         // The pack cursor restarts at 0 so the frame and packIndex agree, as for mode 5.
         packIndex = 0;
         packList.animation.setFrame(packIndex);
      }

   }

   /**
    * Builds a one-page PageGrid and adds the widgets in a fixed order. The first ImageSprite is
    * added but not kept, and every kept widget except tabButton starts hidden.
    */
   public final void init() {
      super.init();
      tabIndex = 0;
      stages = new PageGrid[1];
      stages[0] = new PageGrid(1, 1, 1, 10);
      stages[0].addSide(new ImageSprite(16, 1));
      tabButton = (ImageSprite)stages[0].addSide(new ImageSprite(16, 2));
      tabButton.animation.pause(1);
      // The tabButton frame stands for the selected tab; update calls setFrame with tabIndex after
      // each move.
      tabButton.animation.setFrame(tabIndex);
      listView = (TextBox)stages[0].addSide(new TextBox(18, 4));
      listView.visible = false;
      listView.setFont(0);
      levelButton = (ImageSprite)stages[0].addSide(new ImageSprite(18, 6));
      levelButton.visible = false;
      packList = (ImageSprite)stages[0].addSide(new ImageSprite(18, 3));
      packList.visible = false;
      packList.animation.pause(1);
      packList.animation.setFrame(0);
      priceLabel = (TextItem)stages[0].addSide(new TextItem(18, 5, Integer.toString(GameCanvas.payAmount), 2));
      priceLabel.visible = false;
      rewardList = (ImageSprite)stages[0].addSide(new ImageSprite(19, 2));
      rewardList.visible = false;
      rewardList.animation.pause(1);
      rewardList.animation.setFrame(0);
      hintItem = (ImageSprite)stages[0].addSide(new ImageSprite(16, 3));
      hintItem.visible = false;
      // Resets the shared fade counter so that a leftover count does not cut the next overlay
      // short.
      LevelMap.fadeCounter = 0;
   }

   public final void update() {
      if(LevelMap.fadeOverlay.visible) {
         hintItem.visible = false;
         // Counts calls while the overlay is up. For example, with fadeLimit 30 the overlay hides
         // on the 30th call and the counter goes back to 0.
         if(++LevelMap.fadeCounter >= LevelMap.fadeLimit) {
            LevelMap.fadeOverlay.hide();
            LevelMap.fadeCounter = 0;
         }

      } else if(LevelMap.dialogBox.visible) {
         hintItem.visible = false;
         // The dialog takes its input first, so cursor already reflects this frame's moves when
         // key 16384 is read.
         LevelMap.dialogBox.handleInput();
         if(KeyInput.isPressed(16384)) {
            String message;
            switch(this.mode) {
            case 0:
               return;
            case 1:
               // Cursor 0 takes the purchase path; any other cursor only closes the dialog and
               // returns to the tab menu.
               if(0 == LevelMap.dialogBox.cursor) {
                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
                  // Copies lastPayIndex, which was set when the dialog opened, into
                  // pendingPayIndex and raises skipPaint for GameCanvas.
                  GameCanvas.pendingPayIndex = GameCanvas.lastPayIndex;
                  GameCanvas.skipPaint = true;
               } else {
                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
               }
               return;
            case 2:
               return;
            case 3:
               if(0 == LevelMap.dialogBox.cursor) {
                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
                  GameCanvas.pendingPayIndex = GameCanvas.lastPayIndex;
                  GameCanvas.skipPaint = true;
               } else {
                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
               }
               return;
            case 4:
               if(0 == LevelMap.dialogBox.cursor) {
                  GameCanvas.hero.showEmote = true;
                  // level is capped at 70
                  if(GameCanvas.hero.stats[19] + GameDataLoader.entryValues[13][1] >= 70) {
                     GameCanvas.hero.setLevel(70, false);
                  } else {
                     GameCanvas.hero.setLevel(GameCanvas.hero.stats[19] + GameDataLoader.entryValues[13][1], false);
                  }

                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
                  GameCanvas.pendingPayIndex = GameCanvas.lastPayIndex;
                  GameCanvas.skipPaint = true;
               } else {
                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
               }
               return;
            case 5:
               if(0 == LevelMap.dialogBox.cursor) {
                  // With payEnabled off, cursor 0 calls reserved(5) instead of handing over
                  // lastPayIndex.
                  if(GameCanvas.payEnabled) {
                     GameCanvas.pendingPayIndex = GameCanvas.lastPayIndex;
                     GameCanvas.skipPaint = true;
                  } else {
                     GameCanvas.reserved(5);
                  }
               }

               // Unlike the other modes, the mode is not reset here, so the reward list stays open
               // after the dialog closes.
               LevelMap.dialogBox.hide();
               return;
            case 6:
               if(0 == LevelMap.dialogBox.cursor) {
                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
                  GameCanvas.pendingPayIndex = GameCanvas.lastPayIndex;
                  GameCanvas.skipPaint = true;
               } else {
                  LevelMap.dialogBox.hide();
                  this.setMode((byte)0);
               }
               break;
            case 7:
               if(0 == LevelMap.dialogBox.cursor) {
                  int packId = 0;
                  // The pay amount is refreshed before the checks, so each threshold is compared
                  // against the current value.
                  GameCanvas.payAmount = GameCanvas.getPayAmount();
                  // Pack i maps to equipment row 45 + i and needs a pay amount of at least 2, 4, 8
                  // or 16. For example, packIndex 2 uses row 47 and needs 8, so a pay amount of 5
                  // shows the notice and returns without a claim.
                  switch(packIndex) {
                  case 0:
                     packId = 45;
                     if(GameCanvas.payAmount < 2) {
                        // On a shortfall the dialog closes and the method returns before buf is
                        // marked, so the pack can be tried again later.
                        LevelMap.fadeOverlay.show("温馨提示|您的消费值不够|不能领取此礼包");
                        LevelMap.dialogBox.hide();
                        return;
                     }
                     break;
                  case 1:
                     packId = 46;
                     if(GameCanvas.payAmount < 4) {
                        LevelMap.fadeOverlay.show("温馨提示|您的消费值不够|不能领取此礼包");
                        LevelMap.dialogBox.hide();
                        return;
                     }
                     break;
                  case 2:
                     packId = 47;
                     if(GameCanvas.payAmount < 8) {
                        LevelMap.fadeOverlay.show("温馨提示|您的消费值不够|不能领取此礼包");
                        LevelMap.dialogBox.hide();
                        return;
                     }
                     break;
                  case 3:
                     packId = 48;
                     if(GameCanvas.payAmount < 16) {
                        LevelMap.fadeOverlay.show("温馨提示|您的消费值不够|不能领取此礼包");
                        LevelMap.dialogBox.hide();
                        return;
                     }
                  }

                  // Marks the pack as claimed before its items are given. The mode 7 select path
                  // checks this flag and refuses a second claim.
                  GameCanvas.buf[packIndex] = 1;

                  // item id / count pairs; -1 marks an empty slot
                  for(int slot = 0; slot < 12; slot += 2) {
                     // Empty slots are skipped and the loop goes on, so later pairs are still
                     // given. For example, row values 5, 2, -1, 0, 7, 1 give two of item 5 and one
                     // of item 7.
                     if(GameDataLoader.equipValues[packId][slot] != -1) {
                        Item item = Item.create((byte)4, GameDataLoader.equipValues[packId][slot]);
                        Actor.giveItem(item, GameDataLoader.equipValues[packId][slot + 1]);
                     }
                  }

                  LevelMap.fadeOverlay.show("温馨提示：|礼包领取成功");
                  // The message names the pack from column 0 of its equipTexts row.
                  message = new StringBuffer().append("获得").append(GameDataLoader.equipTexts[packId][0]).toString();
                  GameCanvas.addMessage(message, 5);
                  // When prevScreenId is not 2, the task hint is drawn into GameScreen.sceneImage.
                  // That image is created at 240 by 320 on first use and reused afterwards.
                  if(GameCanvas.prevScreenId != 2) {
                     if(GameScreen.sceneImage == null) {
                        GameScreen.sceneImage = Image.createImage(240, 320);
                     }

                     Graphics graphics = GameScreen.sceneImage.getGraphics();
                     // Animation.frames is swapped to Assets.frames just for paintTaskHint, then
                     // restored. Code that runs after this still sees the frames it had before.
                     Frame[] savedFrames = Animation.frames;
                     Animation.frames = Assets.frames;
                     GameCanvas.paintTaskHint(graphics);
                     Animation.frames = savedFrames;
                  }
               }

               // Reached for every cursor value once the claim is made or declined. The mode stays
               // 7, so the pack list remains open.
               LevelMap.dialogBox.hide();
               return;
            default:
               return;
            }
         }

      } else {
         // The claim hint can show only in mode 0 while the tab cursor is not on tab 6, and only
         // when an unclaimed pack's threshold is met.
         if(this.mode == 0 && !LevelMap.fadeOverlay.visible && !LevelMap.dialogBox.visible && tabIndex + 1 != 7) {
            for(int i = 0; i < GameCanvas.buf.length; ++i) {
               if(GameCanvas.buf[i] == 0) {
                  // The threshold for slot i is 2, 4, 8 or 16 for i from 0 to 3; any other index
                  // keeps -1 and never triggers the hint. For example, a pay amount of 5 with
                  // buf[0] still 0 shows the hint, since 2 is reached.
                  int threshold = -1;
                  if(i == 0) {
                     threshold = 2;
                  } else if(i == 1) {
                     threshold = 4;
                  } else if(i == 2) {
                     threshold = 8;
                  } else if(i == 3) {
                     threshold = 16;
                  }

                  if(threshold > 0 && threshold <= GameCanvas.getPayAmount()) {
                     hintItem.visible = true;
                  }
               }
            }
         } else {
            hintItem.visible = false;
         }

         // Key 8192 leaves the shop from mode 0 through screen 4, returns modes 5 and 7 to the tab
         // menu, and is ignored in the other modes.
         if(KeyInput.isPressed(8192)) {
            switch(this.mode) {
            case 0:
               // Animation.frames is set to the NPC frames before closing, so the next screen draws
               // with them.
               Animation.frames = Assets.frames;
               this.hideTitle();
               GameCanvas.setScreen(4);
               break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            default:
               break;
            case 5:
               this.setMode((byte)0);
               break;
            case 7:
               this.setMode((byte)0);
            }
         }

         // Key 1 moves the active cursor back and wraps: from 0, the tab cursor goes to 6, the
         // reward cursor to 4 and the pack cursor to 3.
         if(KeyInput.isPressed(1)) {
            switch(this.mode) {
            case 0:
               --tabIndex;
               if(tabIndex < 0) {
                  tabIndex = 6;
               }

               tabButton.animation.setFrame(tabIndex);
               break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            default:
               break;
            case 5:
               --rewardIndex;
               if(rewardIndex < 0) {
                  rewardIndex = 4;
               }

               rewardList.animation.setFrame(rewardIndex);
               break;
            case 7:
               --packIndex;
               if(packIndex < 0) {
                  packIndex = 3;
               }

               packList.animation.setFrame(packIndex);
            }
         }

         // Key 2 moves forward over the same ranges, wrapping 6, 4 and 3 back to 0.
         if(KeyInput.isPressed(2)) {
            switch(this.mode) {
            case 0:
               ++tabIndex;
               if(tabIndex >= 7) {
                  tabIndex = 0;
               }

               tabButton.animation.setFrame(tabIndex);
               break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            default:
               break;
            case 5:
               ++rewardIndex;
               if(rewardIndex >= 5) {
                  rewardIndex = 0;
               }

               rewardList.animation.setFrame(rewardIndex);
               break;
            case 7:
               ++packIndex;
               if(packIndex >= 4) {
                  packIndex = 0;
               }

               packList.animation.setFrame(packIndex);
            }
         }

         // Key 20480 selects. In mode 0 it acts on the highlighted tab; in modes 5 and 7 it opens
         // a confirmation dialog for the highlighted entry.
         if(KeyInput.isPressed(20480)) {
            String detail;
            String title;
            int slot;
            switch(this.mode) {
            case 0:
               switch(tabIndex) {
               case 0:
                  // The dialog opens only when payEnabled is set; otherwise the key does nothing
                  // and the mode stays 0.
                  if(GameCanvas.payEnabled) {
                     this.setMode((byte)1);
                     GameCanvas.lastPayIndex = 4;
                     // The price text is payPrices at lastPayIndex divided by 10 with integer
                     // division, so a stored 200 shows as 20 and so does 205.
                     LevelMap.dialogBox.show(GameCanvas.payTexts[GameCanvas.lastPayIndex] + "| | 只需支付信息费" + GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10 + "元||@是|@否");
                  }

                  return;
               case 1:
                  GameCanvas.setScreen(33);
                  return;
               case 2:
                  // Tab 2 refuses while double experience is active, before any mode change.
                  if(GameCanvas.isDoubleExpActive()) {
                     LevelMap.fadeOverlay.show("温馨提示：|双倍经验已开启|不能再购买");
                     return;
                  }

                  if(GameCanvas.payEnabled) {
                     // The mode ends as 1 after these two calls, so the confirmation is resolved
                     // by the mode 1 branch, which hands on lastPayIndex 1.
                     this.setMode((byte)3);
                     this.setMode((byte)1);
                     GameCanvas.lastPayIndex = 1;
                     LevelMap.dialogBox.show(GameCanvas.payTexts[GameCanvas.lastPayIndex] + "| | 只需支付信息费" + GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10 + "元||@是|@否");
                  }

                  return;
               case 3:
                  // Tab 3 refuses at exactly level 70, the same cap that is used when levels are
                  // granted.
                  if(GameCanvas.hero != null && GameCanvas.hero.stats[19] == 70) {
                     LevelMap.fadeOverlay.show("温馨提示：|你已达到等级上限|不能再购买");
                     return;
                  }

                  if(GameCanvas.payEnabled) {
                     // As with tab 2, the mode ends as 1, and lastPayIndex 2 is what the
                     // confirmation hands on.
                     this.setMode((byte)4);
                     this.setMode((byte)1);
                     GameCanvas.lastPayIndex = 2;
                     LevelMap.dialogBox.show(GameCanvas.payTexts[GameCanvas.lastPayIndex] + "| | 只需支付信息费" + GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10 + "元||@是|@否");
                  }
                  break;
               case 4:
                  this.setMode((byte)5);
                  return;
               case 5:
                  if(GameCanvas.payEnabled) {
                     this.setMode((byte)6);
                     GameCanvas.lastPayIndex = 6;
                     LevelMap.dialogBox.show(GameCanvas.payTexts[GameCanvas.lastPayIndex] + "| | 只需支付信息费" + GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10 + "元||@是|@否");
                  }

                  return;
               case 6:
                  // Tab 6 opens the pack list and then falls into default, which returns.
                  this.setMode((byte)7);
               default:
                  return;
               }
            case 1:
               return;
            case 2:
               return;
            case 3:
               return;
            case 4:
               return;
            case 5:
               // Reward i corresponds to item text row 10 + i. itemSeed takes that row and
               // lastPayIndex becomes 5 even when payEnabled is off and no dialog opens.
               int itemIndex = 0;
               switch(rewardIndex) {
               case 0:
                  itemIndex = 10;
                  break;
               case 1:
                  itemIndex = 11;
                  break;
               case 2:
                  itemIndex = 12;
                  break;
               case 3:
                  itemIndex = 13;
                  break;
               case 4:
                  itemIndex = 14;
               }

               // The header comes from column 2 of item text row 75; each detail line comes from
               // column 1 of the reward's own row.
               String header = new StringBuffer().append(GameDataLoader.itemTexts[75][2]).append("|").toString();
               GameCanvas.itemSeed = itemIndex;
               GameCanvas.lastPayIndex = 5;
               switch(rewardIndex) {
               case 0:
                  if(GameCanvas.payEnabled) {
                     detail = new StringBuffer().append(GameDataLoader.itemTexts[10][1]).append("| |").toString();
                     LevelMap.dialogBox.show(new StringBuffer().append(header).append(detail).append(GameCanvas.payTexts[GameCanvas.lastPayIndex]).append("|只需支付信息费").append(GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10).append("元|").append("@是|@否").toString());
                  }

                  return;
               case 1:
                  if(GameCanvas.payEnabled) {
                     detail = new StringBuffer().append(GameDataLoader.itemTexts[11][1]).append("| |").toString();
                     LevelMap.dialogBox.show(new StringBuffer().append(header).append(detail).append(GameCanvas.payTexts[GameCanvas.lastPayIndex]).append("|只需支付信息费").append(GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10).append("元|").append("@是|@否").toString());
                  }

                  return;
               case 2:
                  if(GameCanvas.payEnabled) {
                     detail = new StringBuffer().append(GameDataLoader.itemTexts[12][1]).append("| |").toString();
                     LevelMap.dialogBox.show(new StringBuffer().append(header).append(detail).append(GameCanvas.payTexts[GameCanvas.lastPayIndex]).append("|只需支付信息费").append(GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10).append("元|").append("@是|@否").toString());
                  }

                  return;
               case 3:
                  if(GameCanvas.payEnabled) {
                     detail = new StringBuffer().append(GameDataLoader.itemTexts[13][1]).append("| |").toString();
                     LevelMap.dialogBox.show(new StringBuffer().append(header).append(detail).append(GameCanvas.payTexts[GameCanvas.lastPayIndex]).append("|只需支付信息费").append(GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10).append("元|").append("@是|@否").toString());
                  }

                  return;
               case 4:
                  if(GameCanvas.payEnabled) {
                     detail = new StringBuffer().append(GameDataLoader.itemTexts[14][1]).append("| |").toString();
                     LevelMap.dialogBox.show(new StringBuffer().append(header).append(detail).append(GameCanvas.payTexts[GameCanvas.lastPayIndex]).append("|只需支付信息费").append(GameCanvas.payPrices[GameCanvas.lastPayIndex] / 10).append("元|").append("@是|@否").toString());
                  }
               default:
                  return;
               }
            case 6:
               return;
            case 7:
               // Builds one line per item pair and stops at the first -1 slot, whereas the claim
               // loop skips such slots and continues. With pair 5, 2, a line holds #2,25, then
               // equipStats[5][0], #, the name from equipTexts[5][0], *2 and 个|.
               String contents = "";
               int packId = 0;
               switch(packIndex) {
               case 0:
                  packId = 45;
                  break;
               case 1:
                  packId = 46;
                  break;
               case 2:
                  packId = 47;
                  break;
               case 3:
                  packId = 48;
               }

               for(slot = 0; slot < 12 && GameDataLoader.equipValues[packId][slot] != -1; slot += 2) {
                  contents = new StringBuffer().append(contents).append("#2,25,").append(GameDataLoader.equipStats[GameDataLoader.equipValues[packId][slot]][0]).append("#").append(GameDataLoader.equipTexts[GameDataLoader.equipValues[packId][slot]][0]).append("*").append(GameDataLoader.equipValues[packId][slot + 1]).append("个|").toString();
               }

               // The list is built before this check, but an already claimed pack only shows a
               // notice and opens no dialog.
               if(GameCanvas.buf[packIndex] == 1) {
                  LevelMap.fadeOverlay.show("温馨提示：|此礼包您已领取|不能再领取了");
                  return;
               }

               // The cases differ only in the equipTexts row used for the title, which is 45 +
               // packIndex.
               switch(packIndex) {
               case 0:
                  title = new StringBuffer().append(GameDataLoader.equipTexts[45][0]).append("|礼包内容:|").toString();
                  LevelMap.dialogBox.show(new StringBuffer().append("确定领取:|").append(title).append(contents).append("@是|@否").toString());
                  return;
               case 1:
                  title = new StringBuffer().append(GameDataLoader.equipTexts[46][0]).append("|礼包内容:|").toString();
                  LevelMap.dialogBox.show(new StringBuffer().append("确定领取:|").append(title).append(contents).append("@是|@否").toString());
                  return;
               case 2:
                  title = new StringBuffer().append(GameDataLoader.equipTexts[47][0]).append("|礼包内容:|").toString();
                  LevelMap.dialogBox.show(new StringBuffer().append("确定领取:|").append(title).append(contents).append("@是|@否").toString());
                  return;
               case 3:
                  title = new StringBuffer().append(GameDataLoader.equipTexts[48][0]).append("|礼包内容:|").toString();
                  LevelMap.dialogBox.show(new StringBuffer().append("确定领取:|").append(title).append(contents).append("@是|@否").toString());
               default:
               }
            default:
            }
         }

      }
   }

   /**
    * Draws the base map first and the shared overlays after it, so fade messages and dialogs land
    * above the shop widgets.
    */
   public final void paint(Graphics graphics) {
      super.paint(graphics);
      LevelMap.paintOverlays(graphics);
   }

   /**
    * Only defers to LevelMap; the static widgets keep their references until the next init
    * replaces them.
    */
   public final void releaseStages() {
      super.releaseStages();
   }
}
