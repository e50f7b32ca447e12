/*
 * Builds and drives the items page of the game menu, with four ListEx grids: a page tab with hero
 * stat readouts, a grid of equip slots, a category tab, and a 6 by 2 storage grid filled from a
 * goods Hashtable. Init builds every box and must run before Paint or DoLogic. DoLogic passes key
 * presses first to the sell-confirm popup, then the action popup, then the sell-count frame, and
 * only then to tab switching and opening menus. Equipping, unequipping, using and selling change
 * the hero through Goods, WeaponGoods and DrugItemGoods, after which the slot boxes, storage grid
 * and stat readouts are refreshed. Static fields hold the boxes these calls share, and Release
 * drops most of them.
 */
package game.ui;

import com.valvotia.goods.Data;
import com.valvotia.goods.DrugItemGoods;
import com.valvotia.goods.Goods;
import com.valvotia.goods.JewelGoods;
import com.valvotia.goods.StuffGoods;
import com.valvotia.goods.WeaponGoods;
import com.valvotia.mdl.ContractionMLG;
import com.valvotia.mdl.ani.AniData;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.GoodsBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.UIObject;
import com.valvotia.ui.Windows;

import game.CGame;
import game.key.CKey;
import game.object.CObject;
import game.res.ResLoader;
import game.screen.GameMenuScreen;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class GMI_Items extends GameMenuItem {
	/**
	 * ListNum is the number of grids in mMainListEx. Each index constant below selects one grid,
	 * and its HNum, VNum and CanPaintNum values are passed, in that order, to that grid's ListEx
	 * constructor.
	 */
	public static final byte ListNum = 4;

	public static final byte TabListIndex = 0;
	public static final byte TabListHNum = 1;
	public static final byte TabListVNum = 1;
	public static final byte TabListCanPaintNum = 13;
	public static final byte EquipListIndex = 1;
	public static final byte EquipListHNum = 2;
	public static final byte EquipListVNum = 3;
	public static final byte EquipListCanPaintNum = 0;
	public static final byte EquipTabListIndex = 2;
	public static final byte EquipTabListHNum = 1;
	public static final byte EquipTabListVNum = 1;
	public static final byte EquipTabListCanPaintNum = 0;
	/**
	 * The storage grid is laid out in Init as EquipStorgeListVNum rows by EquipStorgeListHNum
	 * columns, which gives 12 cells.
	 */
	public static final byte EquipStorgeListIndex = 3;
	public static final byte EquipStorgeListHNum = 6;
	public static final byte EquipStorgeListVNum = 2;
	public static final byte EquipStorgeListCanPaintNum = 0;

	/**
	 * Each plain box shows a hero property value. Its _change partner shows the signed difference
	 * the selected equipment would make, or nothing.
	 */
	public static PicNumBox sTB_atk;
	public static PicNumBox sTB_atk_change;
	public static PicNumBox sTB_def;
	public static PicNumBox sTB_def_change;
	public static PicNumBox sTB_hit;
	public static PicNumBox sTB_hit_change;
	public static PicNumBox sTB_cri;
	public static PicNumBox sTB_cri_change;
	public static PicNumBox sTB_dge;
	public static PicNumBox sTB_dge_change;
	public static PicNumBox sTB_money;


	/**
	 * The category tab. Its index, one of TC_EQUIP to TC_TASKITEM, chooses which goods table fills
	 * the storage grid.
	 */
	public static TabControl sTC_Items;

	/**
	 * The sell-count frame is visible only while a count is being picked. mSoldNum holds that
	 * count and is kept between 1 and the owned count.
	 */
	static AniBox mShowSoldNumAB;
	int mSoldNum = 1;
	static PicNumBox mSoldNumPNB;

	/**
	 * The actor preview box. mDrawPosx and mDrawPosy are its centre, where Paint draws the hero's
	 * halo.
	 */
	static AniBox mActorAB;
	static int mDrawPosx;
	static int mDrawPosy;

	/**
	 * mSuitGood caches the suit item shown in mSuitGB. It is derived from the good in mArmorGB and
	 * rebuilt only when that derivation changes.
	 */
	static Goods mSuitGood;
	static GoodsBox mSuitGB;
	static GoodsBox mArmorGB;

	static TabControl S_MAIN_TAB;

	/**
	 * Tab indices of sTC_Items, matched case by case in ResetItemsByTabControl.
	 */
	public static final byte TC_EQUIP = 0;
	public static final byte TC_DRUG = 1;
	public static final byte TC_STUFF = 2;
	public static final byte TC_JEWEL = 3;
	public static final byte TC_TASKITEM = 4;

	/**
	 * Construction runs Init, so every box exists as soon as the object does.
	 */
	public GMI_Items() {
		Init();
	}

	/**
	 * Builds all four grids and their boxes. finishAddItems runs on every grid before SetHashtable
	 * and InitEquipedItem, which read the finished grids. The stat boxes take their first text
	 * from hero properties 5, 6, 8, 9, 10 and 14 as they are at this moment.
	 */
	public void Init() {
		super.Init();

		mMainListEx = new ListEx[ListNum];
		mMainListEx[0] = new ListEx(TabListIndex, TabListHNum, TabListVNum,
				TabListCanPaintNum);
		mMainListEx[1] = new ListEx(EquipListIndex, EquipListHNum,
				EquipListVNum, EquipListCanPaintNum);
		mMainListEx[2] = new ListEx(EquipTabListIndex, EquipTabListHNum,
				EquipTabListVNum, EquipTabListCanPaintNum);
		mMainListEx[3] = new ListEx(EquipStorgeListIndex, EquipStorgeListHNum,
				EquipStorgeListVNum, EquipStorgeListCanPaintNum);

		// The page tab is the first focusable item of grid 0, and mCurItem starts on it.
		S_MAIN_TAB = (TabControl) mMainListEx[0]
				.AddFocusableItems(new TabControl(1, 1, 1, 6, 38));
		AniBox vTempAB = new AniBox(1, 2);
		mMainListEx[0].AddCommonItems(vTempAB);
		sTB_atk = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(1,
				14, Integer.toString(CGame.m_hero.m_actorProperty[5]),
				2));
		sTB_atk_change = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(
				1, 15, 2));
		sTB_def = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(1,
				16, Integer.toString(CGame.m_hero.m_actorProperty[6]),
				2));
		sTB_def_change = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(
				1, 17, 2));
		sTB_hit = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(1, 21,
				Integer.toString(CGame.m_hero.m_actorProperty[8]),
				2));
		sTB_hit_change = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(
				1, 18, 2));
		sTB_dge = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(1, 9,
				Integer.toString(CGame.m_hero.m_actorProperty[9]),
				2));
		sTB_dge_change = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(
				1, 20, 2));
		sTB_cri = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(1, 22,
				Integer.toString(CGame.m_hero.m_actorProperty[10]),
				2));
		sTB_cri_change = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(
				1, 19, 2));
		sTB_money = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(1,
				11, Integer.toString(CGame.m_hero.m_actorProperty[14]),
				2));
		mActorAB = new AniBox(1, 23, 0, 9);
		// Centre of the actor box: the left edge plus half the width (>>1 halves). For example,
		// x=10 and w=40 give 30.
		mDrawPosx = mActorAB.mRect.getX() + (mActorAB.mRect.getW() >> 1);
		mDrawPosy = mActorAB.mRect.getY() + (mActorAB.mRect.getH() >> 1);

		mMainListEx[1].AddFocusableItems(new GoodsBox(1, 3, null));
		mMainListEx[1].AddFocusableItems(new GoodsBox(1, 10, null));
		mArmorGB = (GoodsBox) mMainListEx[1].AddFocusableItems(new GoodsBox(1, 4,
				null));
		mMainListEx[1].AddFocusableItems(new GoodsBox(1, 5, null));
		mMainListEx[1].AddFocusableItems(new GoodsBox(1, 6, null));
		mSuitGB = (GoodsBox) mMainListEx[1].AddFocusableItems(new GoodsBox(1, 7,
				null));

		sTC_Items = (TabControl) mMainListEx[2].AddFocusableItems(new TabControl(
				1, 13, 0, 5, 38));

		// lay out the storage grid relative to its first cell
		int i, j;
		// Cell (i, j) sits at the first cell's x plus j widths plus j pixels, and its y plus i
		// heights plus 2*i pixels (i<<1). With a 20x20 first cell at (5,5), cell (1,2) lands at
		// (47,27). Cell [0][0] is added on the first pass, before any other cell reads its
		// rectangle.
		for (i = 0; i < EquipStorgeListVNum; ++i) {
			for (j = 0; j < EquipStorgeListHNum; ++j) {
				mMainListEx[3].AddFocusableItems(new GoodsBox(1, 8, null), i, j);
				mMainListEx[3].mFocusableItems[i][j].ResetDrawPos(mMainListEx[3].mFocusableItems[0][0].mRect
						.getX()
						+ j
						* mMainListEx[3].mFocusableItems[0][0].mRect.getW()
						+ j, mMainListEx[3].mFocusableItems[0][0].mRect.getY()
						+ i * mMainListEx[3].mFocusableItems[0][0].mRect.getH()
						+ (i << 1));
			}
		}

		mMainListEx[0].finishAddItems();
		mMainListEx[1].finishAddItems();
		mMainListEx[2].finishAddItems();
		mMainListEx[3].finishAddItems();


		// Storage opens on the equipment table, matching tab index 0. InitEquipedItem must run
		// after SetHashtable because it scans the filled storage.
		Hashtable vTempGoods = WeaponGoods.hsEquipList;
		mMainListEx[3].SetHashtable(vTempGoods, false, true);
		InitEquipedItem();
		mMainListEx[3].SetScrollBar(1, 12, "scrollbar");

		mCurItem = mMainListEx[0].mFocusableItems[0][0];

		// Both sell-count boxes start hidden; showSoldNumFrame toggles them together.
		mShowSoldNumAB = new AniBox(1, 24);
		mSoldNumPNB = new PicNumBox(1, 25, 2);
		mShowSoldNumAB.SetVisble(false);
		mSoldNumPNB.SetVisble(false);

	}

	/**
	 * Empty; the per-frame work is in DoLogic.
	 */
	public void Updata() {

	}

	/**
	 * Clears the five equip slots, then copies each stored good whose property[7] is 1 into the
	 * slot for its detail type, sharing the storage box's animation player. Detail type 0 also
	 * sets the hero's suit look from the data ID. If two such goods share a detail type, the later
	 * one in storage wins. Finally, suit effects are rechecked and the suit box is shown or
	 * hidden.
	 */
	public void InitEquipedItem() {
		((GoodsBox) mMainListEx[1].mFocusableItems[0][0]).aniPlayer = null;
		((GoodsBox) mMainListEx[1].mFocusableItems[0][0]).SetGood(null);
		((GoodsBox) mMainListEx[1].mFocusableItems[0][0]).SetVisble(true);

		((GoodsBox) mMainListEx[1].mFocusableItems[1][0]).aniPlayer = null;
		((GoodsBox) mMainListEx[1].mFocusableItems[1][0]).SetGood(null);
		((GoodsBox) mMainListEx[1].mFocusableItems[1][0]).SetVisble(true);

		((GoodsBox) mMainListEx[1].mFocusableItems[2][0]).aniPlayer = null;
		((GoodsBox) mMainListEx[1].mFocusableItems[2][0]).SetGood(null);
		((GoodsBox) mMainListEx[1].mFocusableItems[2][0]).SetVisble(true);

		((GoodsBox) mMainListEx[1].mFocusableItems[0][1]).aniPlayer = null;
		((GoodsBox) mMainListEx[1].mFocusableItems[0][1]).SetGood(null);
		((GoodsBox) mMainListEx[1].mFocusableItems[0][1]).SetVisble(true);

		((GoodsBox) mMainListEx[1].mFocusableItems[1][1]).aniPlayer = null;
		((GoodsBox) mMainListEx[1].mFocusableItems[1][1]).SetGood(null);
		((GoodsBox) mMainListEx[1].mFocusableItems[1][1]).SetVisble(true);

		// When storage is null, only the slot reset and the suit check run.
		if (mMainListEx[3].mFocusableItemsStorage != null) {
			for (int i = 0; i < mMainListEx[3].mFocusableItemsStorage.length; ++i) {
				// Only type-4 items are cast to GoodsBox; other items in storage are skipped.
				if (mMainListEx[3].mFocusableItemsStorage[i].GetType() == 4) {

					Goods vTempGood = ((GoodsBox) mMainListEx[3].mFocusableItemsStorage[i])
							.GetGood();

					// only goods currently in use go into the equip slots
					if (vTempGood.property[7] == 1) {

						// Detail type maps to a slot as row, column: 0 to [0][0], 1 to [1][0], 2
						// to [2][0], 3 to [0][1] and 4 to [1][1]. jumpToEquipItem reverses this
						// mapping, and any other value fills no slot.
						switch (vTempGood.getDetailType()) {
						case 0:
							mMainListEx[1].mFocusableItems[0][0].aniPlayer = mMainListEx[3].mFocusableItemsStorage[i].aniPlayer;
							((GoodsBox) mMainListEx[1].mFocusableItems[0][0])
									.SetGood(((GoodsBox) mMainListEx[3].mFocusableItemsStorage[i])
											.GetGood());
							ResetPopUpMenu();

							// the equipped item's data ID selects the hero's suit look
							switch (vTempGood.getDataID()) {

							// Data IDs 15 to 33 in steps of 3 map to suit indices 0 to 6; for
							// example, 24 gives setSuit(1, 3, 0). Any other ID leaves the hero's
							// suit unchanged.
							case 15:
								CGame.m_hero.setSuit(1, 0, 0);
								break;
							case 18:
								CGame.m_hero.setSuit(1, 1, 0);
								break;
							case 21:
								CGame.m_hero.setSuit(1, 2, 0);
								break;
							case 24:
								CGame.m_hero.setSuit(1, 3, 0);
								break;
							case 27:
								CGame.m_hero.setSuit(1, 4, 0);
								break;
							case 30:
								CGame.m_hero.setSuit(1, 5, 0);
								break;
							case 33:
								CGame.m_hero.setSuit(1, 6, 0);
								break;
							}

							// The preview is reset and then given the hero's suit info, so this
							// must follow setSuit.
							mActorAB.SetAniPlayer(0, 9);
							mActorAB.setAniPlayerSuit(CGame.m_hero.suitInfo);

							break;
						case 1:
							mMainListEx[1].mFocusableItems[1][0].aniPlayer = mMainListEx[3].mFocusableItemsStorage[i].aniPlayer;
							((GoodsBox) mMainListEx[1].mFocusableItems[1][0])
									.SetGood(((GoodsBox) mMainListEx[3].mFocusableItemsStorage[i])
											.GetGood());
							ResetPopUpMenu();
							break;
						case 2:
							mMainListEx[1].mFocusableItems[2][0].aniPlayer = mMainListEx[3].mFocusableItemsStorage[i].aniPlayer;
							((GoodsBox) mMainListEx[1].mFocusableItems[2][0])
									.SetGood(((GoodsBox) mMainListEx[3].mFocusableItemsStorage[i])
											.GetGood());
							ResetPopUpMenu();
							break;
						case 3:
							mMainListEx[1].mFocusableItems[0][1].aniPlayer = mMainListEx[3].mFocusableItemsStorage[i].aniPlayer;
							((GoodsBox) mMainListEx[1].mFocusableItems[0][1])
									.SetGood(((GoodsBox) mMainListEx[3].mFocusableItemsStorage[i])
											.GetGood());
							ResetPopUpMenu();
							break;
						case 4:
							mMainListEx[1].mFocusableItems[1][1].aniPlayer = mMainListEx[3].mFocusableItemsStorage[i].aniPlayer;
							((GoodsBox) mMainListEx[1].mFocusableItems[1][1])
									.SetGood(((GoodsBox) mMainListEx[3].mFocusableItemsStorage[i])
											.GetGood());
							ResetPopUpMenu();
							break;
						}
					}

				}
			}
		}

		// SetSuitEffectShow must come after this call because it reads hero property 35.
		WeaponGoods.checkAndActiveSuitEffect(CGame.m_hero, -1);
		SetSuitEffectShow(CGame.m_hero);

	}

	/**
	 * Draws the base menu, then the hero's halo and weapon effect, then the actor box, cursor,
	 * popups and sell-count frame, in back-to-front order. For the hero drawing, the animation
	 * model array is swapped to ResLoader.aniMlgs and restored afterwards.
	 */
	public void Paint(Graphics g) {
		super.Paint(g);

		
		// The current model array is saved so that later drawing uses its own models again.
		ContractionMLG[] vTempCon=AniData.getMlgs();
		AniData.setMlgs(ResLoader.aniMlgs);
		CGame.m_hero.drawHaloPlayerInUI(g, mDrawPosx, mDrawPosy);
		CGame.m_hero.drawWeaponEffectInUI(g);
		AniData.setMlgs(vTempCon);
		
		mActorAB.paint(g);

		GameMenu.mCursor.Paint(g);
		paintPopUpFrame(g);
		mShowSoldNumAB.paint(g);
		mSoldNumPNB.paint(g);
	}

	/**
	 * Runs each frame. While no help popup is visible, the sell popup, action popup and sell-count
	 * frame each get first claim on the frame; otherwise keys 4 and 8 act on tabs and key 20480
	 * opens the current item's menu. The hover info opens when mTimer is 10. After base-class
	 * handling, movement keys refresh the change readouts.
	 */
	public void DoLogic() {
		if (!mPopUpHelpInfo.mIsVisble) {
			// This returns false after key 8192 closes the sell popup, so the rest of this frame
			// still runs.
			if (DoPopUpSoldMenuLogic()) {
				return;
			}

			if (DoPopUpMenuLogic()) {
				return;
			}

			if (doSoldNumFrameLogic()) {
				return;
			}

			// Keys 4 and 8 act only on a type-5 item (a TabControl). On the page tab they reinit
			// the game menu at page 0 or page 2 and leave. On the category tab they step the tab
			// and reload storage.
			if (CKey.isKeyPressed(4)) {
				UIObject vTempObject = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
				if (vTempObject != null) {
					if (vTempObject.GetType() == 5) {
						if (mCurListNum == TabListIndex) {
							GameMenuScreen.mGameMenu.Init(0);
							return;
						}
						((TabControl) vTempObject).DoLogic();
						ResetItemsByTabControl(
								(TabControl) vTempObject, false);
					}
				}

			}

			if (CKey.isKeyPressed(8)) {
				UIObject vTempObject = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
				if (vTempObject != null) {
					if (vTempObject.GetType() == 5) {
						if (mCurListNum == TabListIndex) {
							GameMenuScreen.mGameMenu.Init(2);
							return;
						}
						((TabControl) vTempObject).DoLogic();
						ResetItemsByTabControl(
								(TabControl) vTempObject, false);
					}
				}

			}

			if (CKey.isKeyPressed(20480)) {

				// The equip grid cell at column 1, row 2 never opens a menu.
				if (mCurItem.mListNum == EquipListIndex
						&& mMainListEx[EquipListIndex].mCurSelectItemHNum == 1
						&& mMainListEx[EquipListIndex].mCurSelectItemVNum == 2) {
					return;
				}

				// The menu depends on goods type: 0 is equipment, 1 is usable, and 3 and 4 can
				// only be sold; any other type gets no menu. For equipment, level 0 drops the sell
				// entry. A worn item offers a replace entry from the slot grid and an unequip
				// entry from storage.
				if (mCurItem.GetType() == 4
						&& ((GoodsBox) mCurItem).GetGood() != null) {
					ResetPopUpInfo();

					short[] vPos = mCurItem.mRect.getXY(3);
					Goods vTempGood = ((GoodsBox) mCurItem).GetGood();
					switch (((GoodsBox) mCurItem).GetGood().getType()) {
					case 0:
						if (CGame.curLevelID != 0) {
							if (!Goods.CheckGoodsIsEquip(CGame.m_hero,
									vTempGood)) {
								mPopUpMenu.Init("@装备|@出售|@取消",
										vPos[0], vPos[1],
										5,
										3);
							} else {
								if (mCurListNum == EquipListIndex) {
									mPopUpMenu.Init("@替换|@出售|@取消",
											vPos[0], vPos[1],
											5,
											3);
								} else {
									mPopUpMenu.Init("@卸下|@出售|@取消",
											vPos[0], vPos[1],
											5,
											3);
								}
							}
						} else {
							if (!Goods.CheckGoodsIsEquip(CGame.m_hero,
									vTempGood)) {
								mPopUpMenu.Init("@装备|@取消",
										vPos[0], vPos[1],
										5,
										3);
							} else {
								if (mCurListNum == EquipListIndex) {
									mPopUpMenu.Init("@替换|@取消",
											vPos[0], vPos[1],
											5,
											3);
								} else {
									mPopUpMenu.Init("@卸下|@取消",
											vPos[0], vPos[1],
											5,
											3);
								}
							}
						}

						break;
					case 1:
						mPopUpMenu.Init("@使用|@出售|@取消",
								vPos[0], vPos[1], 5,
								3);
						break;
					case 3:
					case 4:
						mPopUpMenu.Init("@出售|@取消",
								vPos[0], vPos[1], 5,
								3);
						break;
					}

				} else if (mCurListNum == 1
						&& mCurItem.GetType() == 4
						&& ((GoodsBox) mCurItem).GetGood() == null) {

					// An empty equip slot moves the cursor to the first stored good of that slot's
					// detail type.
					jumpToEquipItem(EquipStorgeListIndex,
							mMainListEx[1].mCurSelectItemHNum,
							mMainListEx[1].mCurSelectItemVNum, null);
				}

				return;
			}
		}

		// At exactly mTimer 10, the hovered good's info popup opens at the item's anchor point,
		// unless an info popup is already showing.
		if (mTimer == 10 && !mPopUpInfo.mIsVisble && mCurItem.GetVisble()) {
			if (mCurItem.GetType() == 4) {
				if (((GoodsBox) mCurItem).GetGood() != null) {
					short[] vPos = mCurItem.mRect.getXY(3);
					mPopUpInfo
							.Init(((GoodsBox) mCurItem).GetGood()
									.getGoodsShowInfo(), vPos[0], vPos[1],
									((GoodsBox) mCurItem).GetGood());
				}
			}
		}

		super.DoLogic();

		// After base-class handling of keys 4, 8, 1 and 2, the change readouts are recomputed for
		// whatever item is now current.
		if (CKey.isKeyPressed(4)) {
			refreshEquipChangeTextBoxInfo();
		}

		if (CKey.isKeyPressed(8)) {
			refreshEquipChangeTextBoxInfo();
		}

		if (CKey.isKeyPressed(1)) {
			refreshEquipChangeTextBoxInfo();
		}

		if (CKey.isKeyPressed(2)) {
			refreshEquipChangeTextBoxInfo();
		}
	}

	/**
	 * Puts the cursor in the storage grid on an equipment good. With pGood null it is the first
	 * stored good whose detail type matches the slot; otherwise it is the stored good with pGood's
	 * key. The category tab is first forced to equipment so storage holds equipment. If nothing
	 * matches, the method returns with only that tab change done.
	 */
	public void jumpToEquipItem(int vListNum, int vSrcHNum, int vSrcVNum,
			Goods pGood) {
		int vEquipType = -1;
		// Converts a slot's column and row back to a detail type, the inverse of InitEquipedItem's
		// mapping. Column 1, row 2 returns at once, and any other cell leaves -1.
		switch (vSrcHNum) {
		case 0:
			switch (vSrcVNum) {
			case 0:
				vEquipType = 0;
				break;
			case 1:
				vEquipType = 1;
				break;
			case 2:
				vEquipType = 2;
				break;
			}
			break;
		case 1:
			switch (vSrcVNum) {
			case 0:
				vEquipType = 3;
				break;
			case 1:
				vEquipType = 4;
				break;
			case 2:
				return;
			}
			break;
		}

		if (sTC_Items.GetIndex() != 0) {
			sTC_Items.SetIndex(0);
			ResetItemsByTabControl(sTC_Items, false);
		}

		int vItemPos = -1;
		int vItemHNum;
		int vItemIndex;
		int vItemVNum;
		if (pGood == null) {
			// The first match in storage order wins.
			for (int i = 0; i < mMainListEx[EquipStorgeListIndex].mFocusableItemsStorage.length; ++i) {
				if (((GoodsBox) mMainListEx[EquipStorgeListIndex].mFocusableItemsStorage[i])
						.GetGood().getDetailType() == vEquipType) {
					vItemPos = i;
					break;
				}
			}
		} else {
			for (int i = 0; i < mMainListEx[EquipStorgeListIndex].mFocusableItemsStorage.length; ++i) {
				if (((GoodsBox) mMainListEx[EquipStorgeListIndex].mFocusableItemsStorage[i])
						.GetGood().getKey() == pGood.getKey()) {
					vItemPos = i;
					break;
				}
			}
		}

		if (vItemPos == -1) {
			return;
		}

		// scroll the storage list so the found item is visible, clamped to the last page
		vItemHNum = vItemPos % mMainListEx[EquipStorgeListIndex].mFocusableItemsHMaxNum;
		vItemIndex = vItemPos / mMainListEx[EquipStorgeListIndex].mFocusableItemsHMaxNum;
		int vTempNum = mMainListEx[EquipStorgeListIndex].mFocusableItemsStorage.length
				% mMainListEx[EquipStorgeListIndex].mFocusableItemsHMaxNum == 0 ? 0
				: 1;
		int vMaxIndex = mMainListEx[EquipStorgeListIndex].mFocusableItemsStorage.length
				/ mMainListEx[EquipStorgeListIndex].mFocusableItemsHMaxNum
				- mMainListEx[EquipStorgeListIndex].mFocusableItemsVMaxNum
				+ vTempNum;
		if (vItemIndex > vMaxIndex) {
			vItemIndex = vMaxIndex;
		}
		// With fewer goods than a page, vMaxIndex is negative, for example 4 goods gives 0-2+1 =
		// -1. This clamp then brings the top row back to 0.
		if (vItemIndex < 0) {
			vItemIndex = 0;
		}

		vItemVNum = (vItemPos - vItemIndex
				* mMainListEx[EquipStorgeListIndex].mFocusableItemsHMaxNum)
				/ mMainListEx[EquipStorgeListIndex].mFocusableItemsHMaxNum;
		// mIndex is the top visible row. Refresh runs after changing it and before the cursor is
		// placed on the visible cell.
		mMainListEx[EquipStorgeListIndex].mIndex = vItemIndex;

		mMainListEx[EquipStorgeListIndex].Refresh();

		SetCurItem(EquipStorgeListIndex, vItemHNum, vItemVNum);

		refreshEquipChangeTextBoxInfo();

		ResetPopUpInfo();
	}

	/**
	 * Reloads storage from the goods table for the tab's index, passing willFresh straight to
	 * SetHashtable. An index outside 0 to 4 leaves storage as it was.
	 */
	public void ResetItemsByTabControl(TabControl pTC, boolean willFresh) {
		switch (pTC.GetIndex()) {
		case TC_EQUIP: {
			Hashtable vTempGoods = WeaponGoods.hsEquipList;
			mMainListEx[EquipStorgeListIndex].SetHashtable(vTempGoods,
					willFresh, true);
		}
			break;
		case TC_DRUG: {
			Hashtable vTempGoods = DrugItemGoods.hsItemList;
			mMainListEx[EquipStorgeListIndex].SetHashtable(vTempGoods,
					willFresh, true);
		}
			break;
		case TC_STUFF: {
			Hashtable vTempGoods = StuffGoods.hsStuffList;
			mMainListEx[EquipStorgeListIndex].SetHashtable(vTempGoods,
					willFresh, true);
		}
			break;
		case TC_JEWEL: {
			Hashtable vTempGoods = JewelGoods.hsJewelList;
			mMainListEx[EquipStorgeListIndex].SetHashtable(vTempGoods,
					willFresh, true);
		}
			break;
		case TC_TASKITEM: {
			// The task-item tab has no goods table, so null is passed.
			mMainListEx[EquipStorgeListIndex].SetHashtable(null, willFresh,
					true);
		}
			break;
		}
	}

	/**
	 * Drops the static box references after the base release, so Init must run again before this
	 * page is used.
	 */
	public void Release() {
		super.Release();
		
		sTB_atk=null;
		sTB_atk_change=null;
		sTB_def=null;
		sTB_def_change=null;
		sTB_hit=null;
		sTB_hit_change=null;
		sTB_cri=null;
		sTB_cri_change=null;
		sTB_dge=null;
		sTB_dge_change=null;
		sTB_money=null;
		sTC_Items=null;
		
		mShowSoldNumAB=null;
		mSoldNumPNB=null;
		
		mSuitGood=null;
		mSuitGB=null;
		mArmorGB=null;
		
	}

	/**
	 * Handles the sell-confirm popup and returns true when it used the frame. Keys 4 and 8 are
	 * swallowed, and keys 1 and 2 move the choice. Key 8192 closes the popup but returns false. On
	 * key 20480 the last entry closes the popup and entry 0 sells; any other entry returns false.
	 */
	public boolean DoPopUpSoldMenuLogic() {
		if (mPopUpSoldMenu.mIsVisble) {
			if (CKey.isKeyPressed(1)) {
				mPopUpSoldMenu.DecreaseSelectedIndex();
				return true;
			}
			if (CKey.isKeyPressed(2)) {
				mPopUpSoldMenu.IncreaseSelectedIndex();
				return true;
			}
			if (CKey.isKeyPressed(4)
					|| CKey.isKeyPressed(8)) {
				return true;
			}
			if (CKey.isKeyPressed(8192)) {
				mPopUpSoldMenu.mIsVisble = false;
				Windows.clearWindow(mPopUpSoldMenu.openedWindowID);
				return false;
			}
			if (CKey.isKeyPressed(20480)) {
				if (mPopUpSoldMenu.mCurControlItemsNum - 1 == mPopUpSoldMenu.mSelectedItemIndexInList) {
					mPopUpSoldMenu.mIsVisble = false;
					Windows.clearWindow(mPopUpSoldMenu.openedWindowID);
					return true;
				} else if (0 == mPopUpSoldMenu.mSelectedItemIndexInList) {
					// mSoldNum is 1 for equipment, set in DoLogicInPopUpMenu_EQUIP, and the picked
					// count for other goods.
					Goods.soldGoods(CGame.m_hero,
							((GoodsBox) mCurItem).GetGood(), mSoldNum);

					mPopUpSoldMenu.mIsVisble = false;
					Windows.clearWindow(mPopUpSoldMenu.openedWindowID);

					sTB_money
							.SetText(String
									.valueOf(CGame.m_hero.m_actorProperty[14]));

					// Storage is reloaded with refresh on because the sold good may leave its
					// table. Equip slots are re-synced on the equipment tab because worn items can
					// be sold too.
					ResetItemsByTabControl(sTC_Items, true);
					if (sTC_Items.GetIndex() == 0) {
						InitEquipedItem();
					}
					refreshCurItem();
					refreshEquipChangeTextBoxInfo();

					return true;
				}
			}
		}

		return false;

	}

	/**
	 * Handles the action popup with the same keys as the sell popup, except that key 8192 also
	 * returns true. Confirming any entry but the last dispatches by goods type, and each handler
	 * reads mPopUpMenu's selected index. A type with no case returns false and leaves the menu
	 * open.
	 */
	public boolean DoPopUpMenuLogic() {
		if (mPopUpMenu.mIsVisble) {
			if (CKey.isKeyPressed(1)) {
				mPopUpMenu.DecreaseSelectedIndex();
				return true;
			}
			if (CKey.isKeyPressed(2)) {
				mPopUpMenu.IncreaseSelectedIndex();
				return true;
			}
			if (CKey.isKeyPressed(4)
					|| CKey.isKeyPressed(8)) {
				return true;
			}
			if (CKey.isKeyPressed(8192)) {
				mPopUpMenu.mIsVisble = false;
				Windows.clearWindow(mPopUpMenu.openedWindowID);
				return true;
			}
			if (CKey.isKeyPressed(20480)) {
				if (mPopUpMenu.mCurControlItemsNum - 1 == mPopUpMenu.mSelectedItemIndexInList) {
					mPopUpMenu.mIsVisble = false;
					Windows.clearWindow(mPopUpMenu.openedWindowID);
					return true;
				}
				switch (((GoodsBox) mCurItem).GetGood().getType()) {
				case 0:
					DoLogicInPopUpMenu_EQUIP();
					return true;
				case 1:
					DoLogicInPopUpMenu_DRUG();
					return true;
				case 3:
				case 4:
					DoLogicInPopUpMenu_JEWEL_STUFF();
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * Shows what equipping the selected good would change against the good worn in the same slot.
	 * Affected-property indices 4, 5, 10, 7 and 6 feed atk, def, hit, cri and dge. For example,
	 * attack 12 against a worn 9 shows +3. With nothing worn, the good's own values are shown; the
	 * same key blanks the readouts. Non-equipment goods leave them unchanged, and every other
	 * case, including the suit box, blanks them.
	 */
	public void refreshEquipChangeTextBoxInfo() {
		if (mCurItem.GetType() == 4
				&& ((GoodsBox) mCurItem).GetGood() != null
				&& mCurItem != mSuitGB) {
			Goods vTempGood = ((GoodsBox) mCurItem).GetGood();
			if (vTempGood.getType() == 0) {

				short vDestGoodsPro[] = vTempGood.getAffectedPro();

				// compare against the item currently worn in the same slot
				Goods vSrcGood = null;
				switch (vTempGood.getDetailType()) {
				case 0:
					vSrcGood = ((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[0][0])
							.GetGood();
					break;
				case 1:
					vSrcGood = ((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[1][0])
							.GetGood();
					break;
				case 2:
					vSrcGood = ((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[2][0])
							.GetGood();
					break;
				case 3:
					vSrcGood = ((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[0][1])
							.GetGood();
					break;
				case 4:
					vSrcGood = ((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[1][1])
							.GetGood();
					break;
				}
				if (vSrcGood == null) {
					setChangedString(sTB_atk_change,
							vDestGoodsPro[4]);
					setChangedString(sTB_def_change,
							vDestGoodsPro[5]);
					setChangedString(sTB_hit_change,
							vDestGoodsPro[10]);
					setChangedString(sTB_cri_change,
							vDestGoodsPro[7]);
					setChangedString(sTB_dge_change,
							vDestGoodsPro[6]);
				} else {
					if (vSrcGood.getKey() == vTempGood.getKey()) {
						sTB_atk_change.mText = null;
						sTB_def_change.mText = null;
						sTB_hit_change.mText = null;
						sTB_cri_change.mText = null;
						sTB_dge_change.mText = null;
					} else {
						short vSrcGoodsPro[] = vSrcGood.getAffectedPro();
						setChangedString(sTB_atk_change,
								vDestGoodsPro[4]
										- vSrcGoodsPro[4]);
						setChangedString(sTB_def_change,
								vDestGoodsPro[5]
										- vSrcGoodsPro[5]);
						setChangedString(sTB_hit_change,
								vDestGoodsPro[10]
										- vSrcGoodsPro[10]);
						setChangedString(sTB_cri_change,
								vDestGoodsPro[7]
										- vSrcGoodsPro[7]);
						setChangedString(sTB_dge_change,
								vDestGoodsPro[6]
										- vSrcGoodsPro[6]);
						vSrcGoodsPro = null;
					}

				}

			}

		} else {

			sTB_atk_change.mText = null;
			sTB_def_change.mText = null;
			sTB_hit_change.mText = null;
			sTB_cri_change.mText = null;
			sTB_dge_change.mText = null;
		}
	}

	/**
	 * Zero clears the text. A positive number gets a + prefix and color 3. A negative number keeps
	 * its own minus sign and gets color 4, so -5 shows as -5.
	 */
	public void setChangedString(PicNumBox pTB, int pNum) {
		if (pNum == 0) {
			pTB.mText = null;
		} else if (pNum > 0) {
			pTB.mColor = 3;
			pTB.mText = new StringBuffer().append("+")
					.append(Integer.toString(pNum)).toString();
		} else {
			pTB.mColor = 4;
			pTB.mText = Integer.toString(pNum);
		}
	}

	/**
	 * Rewrites the five stat readouts from the hero's current properties; the money readout is
	 * updated separately when selling.
	 */
	public void refreshEquipTextBoxInfo() {
		sTB_atk.mText = Integer.toString(CGame.m_hero.m_actorProperty[5]);
		sTB_def.mText = Integer.toString(CGame.m_hero.m_actorProperty[6]);
		sTB_hit.mText = Integer.toString(CGame.m_hero.m_actorProperty[8]);
		sTB_cri.mText = Integer.toString(CGame.m_hero.m_actorProperty[10]);
		sTB_dge.mText = Integer.toString(CGame.m_hero.m_actorProperty[9]);
	}

	/**
	 * Entry 0 covers equip, replace and unequip. A worn good selected in the slot grid jumps to
	 * storage to pick a replacement, a worn good elsewhere is taken off, and any other good is put
	 * on. Entry 1 opens the sell confirmation for one item. At level 0 the menu has no sell entry,
	 * so index 1 is cancel, which DoPopUpMenuLogic handles first.
	 */
	public void DoLogicInPopUpMenu_EQUIP() {
		Goods vTempGood = ((GoodsBox) mCurItem).GetGood();
		short[] vPos = mCurItem.mRect.getXY(3);

		switch (mPopUpMenu.mSelectedItemIndexInList) {
		case 0:
			if (Goods.CheckGoodsIsEquip(CGame.m_hero, vTempGood)) {
				if (mCurListNum == EquipListIndex) {
					jumpToEquipItem(EquipStorgeListIndex,
							mMainListEx[EquipListIndex].mCurSelectItemHNum,
							mMainListEx[EquipListIndex].mCurSelectItemVNum,
							vTempGood);
					ResetPopUpMenu();

				} else {
					DoUnEquipItemMenuLogic(vTempGood);

				}

			} else {
				DoEquipItemMenuLogic(vTempGood);
			}
			// The readouts are rewritten after entry 0 whether or not the equip change succeeded.
			refreshEquipTextBoxInfo();
			refreshEquipChangeTextBoxInfo();
			break;
		case 1:
			ResetPopUpMenu();
			mSoldNum = 1;
			mPopUpSoldMenu.Init("确定出售:|"+vTempGood.getNameWithColorType()+ "|价格:"+ vTempGood.getSoldPrice() +"|@是|@否", vPos[0], vPos[1],
					5, 3);
			break;
		}

	}

	/**
	 * Acts only on entry 0. If putOffEquip succeeds, the slot for the good's detail type is
	 * emptied, and detail type 0 also clears the preview's suit. The suit box is updated even when
	 * taking off fails.
	 */
	public void DoUnEquipItemMenuLogic(Goods pGood) {
		switch (mPopUpMenu.mSelectedItemIndexInList) {
		case 0:
			if(WeaponGoods.putOffEquip(CGame.m_hero, pGood)){
				switch (pGood.getDetailType()) {
				case 0:
					mMainListEx[EquipListIndex].mFocusableItems[0][0].aniPlayer = null;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[0][0])
							.SetGood(null);
					ResetPopUpMenu();
					mActorAB.setAniPlayerSuit(null);
					break;
				case 1:
					mMainListEx[EquipListIndex].mFocusableItems[1][0].aniPlayer = null;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[1][0])
							.SetGood(null);
					ResetPopUpMenu();
					break;
				case 2:
					mMainListEx[EquipListIndex].mFocusableItems[2][0].aniPlayer = null;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[2][0])
							.SetGood(null);
					ResetPopUpMenu();
					break;
				case 3:
					mMainListEx[EquipListIndex].mFocusableItems[0][1].aniPlayer = null;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[0][1])
							.SetGood(null);
					ResetPopUpMenu();
					break;
				case 4:
					mMainListEx[EquipListIndex].mFocusableItems[1][1].aniPlayer = null;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[1][1])
							.SetGood(null);
					ResetPopUpMenu();
					break;
				}
			}
			SetSuitEffectShow(CGame.m_hero);
			
			break;
		}

	}

	/**
	 * On entry 0, putOnEquip decides success. On success, the good fills its detail-type slot with
	 * the current box's animation, the cursor moves to that slot, and detail type 0 also sets the
	 * suit look. On failure, the popups close and a help popup opens, which blocks DoLogic's menu
	 * handling while visible.
	 */
	public void DoEquipItemMenuLogic(Goods pGood)

	{
		switch (mPopUpMenu.mSelectedItemIndexInList) {
		case 0:
			if(WeaponGoods.putOnEquip(CGame.m_hero, pGood)){
				switch (pGood.getDetailType()) {
				case 0:
					mMainListEx[EquipListIndex].mFocusableItems[0][0].aniPlayer = mCurItem.aniPlayer;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[0][0])
							.SetGood(pGood);
					SetCurItem(EquipListIndex, 0, 0);
					ResetPopUpMenu();

					// the equipped item's data ID selects the hero's suit look
					switch (pGood.getDataID()) {
					case 15:
						CGame.m_hero.setSuit(1, 0, 0);
						break;
					case 18:
						CGame.m_hero.setSuit(1, 1, 0);
						break;
					case 21:
						CGame.m_hero.setSuit(1, 2, 0);
						break;
					case 24:
						CGame.m_hero.setSuit(1, 3, 0);
						break;
					case 27:
						CGame.m_hero.setSuit(1, 4, 0);
						break;
					case 30:
						CGame.m_hero.setSuit(1, 5, 0);
						break;
					case 33:
						CGame.m_hero.setSuit(1, 6, 0);
						break;
					}

					mActorAB.SetAniPlayer(0, 9);
					mActorAB.setAniPlayerSuit(CGame.m_hero.suitInfo);
					break;
				case 1:
					mMainListEx[EquipListIndex].mFocusableItems[1][0].aniPlayer = mCurItem.aniPlayer;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[1][0])
							.SetGood(pGood);
					// SetCurItem takes column then row, so slot [1][0] is (0, 1).
					SetCurItem(EquipListIndex, 0, 1);
					ResetPopUpMenu();
					break;
				case 2:
					mMainListEx[EquipListIndex].mFocusableItems[2][0].aniPlayer = mCurItem.aniPlayer;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[2][0])
							.SetGood(pGood);
					SetCurItem(EquipListIndex, 0, 2);
					ResetPopUpMenu();
					break;
				case 3:
					mMainListEx[EquipListIndex].mFocusableItems[0][1].aniPlayer = mCurItem.aniPlayer;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[0][1])
							.SetGood(pGood);
					SetCurItem(EquipListIndex, 1, 0);
					ResetPopUpMenu();
					break;
				case 4:
					mMainListEx[EquipListIndex].mFocusableItems[1][1].aniPlayer = mCurItem.aniPlayer;
					((GoodsBox) mMainListEx[EquipListIndex].mFocusableItems[1][1])
							.SetGood(pGood);
					SetCurItem(EquipListIndex, 1, 1);
					ResetPopUpMenu();
					break;
				}
				
				SetSuitEffectShow(CGame.m_hero);
			}else{
				
				ResetPopUpInfo();
				ResetPopUpMenu();
				mPopUpHelpInfo.Init("不符合装备条件!");
			}
		}

	}

	public void DoLogicInPopUpMenu_DRUG() {
		Goods vTempGood = ((GoodsBox) mCurItem).GetGood();

		switch (mPopUpMenu.mSelectedItemIndexInList) {
		case 0:
			// using the last one removes the item, so the list must be rebuilt
			boolean willRefresh = false;
			// The count is read before useItem runs, because afterwards it may no longer reflect
			// the last item.
			if (vTempGood.getCount() == 1) {
				willRefresh = true;
			}
			DrugItemGoods.useItem(CGame.m_hero, vTempGood);

			// isRepaint is set so GameMenuScreen redraws after the hero's state changed.
			GameMenuScreen.isRepaint = true;
			if (willRefresh) {
				ResetItemsByTabControl(sTC_Items, true);
				refreshCurItem();
				
			}
			ResetPopUpMenu();
			ResetPopUpInfo();
			refreshEquipTextBoxInfo();
			break;
		case 1:
			showSoldNumFrame(true);
			break;
		}

	}

	/**
	 * Jewel and stuff menus offer only sell and cancel, so entry 0 opens the sell-count frame.
	 */
	public void DoLogicInPopUpMenu_JEWEL_STUFF() {
		switch (mPopUpMenu.mSelectedItemIndexInList) {
		case 0:
			showSoldNumFrame(true);
			break;
		}

	}

	/**
	 * Closes every popup, then shows or hides both count boxes. Showing resets the count to 1, so
	 * an earlier choice never carries over.
	 */
	public void showSoldNumFrame(boolean isShow) {
		ResetPopUpMenu();
		ResetPopUpSold();
		ResetPopUpInfo();
		mShowSoldNumAB.SetVisble(isShow);
		mSoldNumPNB.SetVisble(isShow);
		if (isShow) {
			mSoldNum = 1;
			mSoldNumPNB.SetText(String.valueOf(mSoldNum));
		}
	}

	/**
	 * While the count frame is visible it uses every frame. Keys 4 and 8, pressed or held, step
	 * the count with wrap-around: with 5 owned, 1 minus one becomes 5 and 5 plus one becomes 1.
	 * Key 8192 hides the frame. Key 20480 hides it and opens the sell confirmation, where the
	 * total price is the sold price times the count, so 3 at 20 gives 60.
	 */
	public boolean doSoldNumFrameLogic() {
		if (mShowSoldNumAB.GetVisble()) {
			if (CKey.isKeyPressed(1)) {
				return true;
			}
			if (CKey.isKeyPressed(2)) {
				return true;
			}
			// the sell count wraps around between 1 and the owned count
			if (CKey.isKeyPressed(4) || CKey.isKeyHold(4)) {
				mSoldNum--;
				if (mSoldNum < 1) {
					mSoldNum = ((GoodsBox) mCurItem).GetGood().getCount();
				}
				mSoldNumPNB.SetText(String.valueOf(mSoldNum));
				return true;
			}
			if (CKey.isKeyPressed(8) || CKey.isKeyHold(8)) {
				mSoldNum++;

				if (mSoldNum > ((GoodsBox) mCurItem).GetGood().getCount()) {
					mSoldNum = 1;
				}
				mSoldNumPNB.SetText(String.valueOf(mSoldNum));
				return true;
			}
			if (CKey.isKeyPressed(8192)) {
				showSoldNumFrame(false);
				return true;
			}
			if (CKey.isKeyPressed(20480)) {
				showSoldNumFrame(false);
				Goods vTempGood = ((GoodsBox) mCurItem).GetGood();
				short[] vPos = mCurItem.mRect.getXY(3);
				mPopUpSoldMenu.Init("确定出售:|"+vTempGood.getNameWithColorType()+ "|出售数量:" + mSoldNum + "个"
						+ "|价格:" + (vTempGood.getSoldPrice() * mSoldNum) + "|@是|@否", vPos[0], vPos[1],
						5, 3);
			}

			return true;
		}

		return false;
	}

	
	/**
	 * Shows the suit box only when actor property 35 is 1. The suit good is created from column 0
	 * of the EQUIP_AFFECTED_PROPERTY row indexed by the armor's goods ID, and it is rebuilt only
	 * when that value differs from the cached suit's ID. mArmorGB must hold a good whenever
	 * property 35 is 1.
	 */
	public void SetSuitEffectShow(CObject pActor){
		if(pActor.m_actorProperty[35] == 1){
			// the suit item shown is derived from the equipped armor
			if(mSuitGood == null){
				Goods vArmor = mArmorGB.GetGood();
				int vArmorId = Goods.getGoodId(vArmor.getKey());
				
				mSuitGood = Goods.createGoods(
						(byte) 0, Data.EQUIP_AFFECTED_PROPERTY[vArmorId][0]);
				mSuitGB.SetGood(mSuitGood);
			}else{
				Goods vArmor = mArmorGB.GetGood();
				if(
						Goods.getGoodId(mSuitGood.getKey())
						!= Data.EQUIP_AFFECTED_PROPERTY[
                                        Goods.getGoodId(vArmor.getKey())][0]
						){
					mSuitGood = null;
					mSuitGood = Goods.createGoods(
							(byte) 0, 
							Data.EQUIP_AFFECTED_PROPERTY[
                            Goods.getGoodId(vArmor.getKey())][0]);
					mSuitGB.SetGood(mSuitGood);
				}
			}
			mSuitGB.SetVisble(true);
		}else{
			mSuitGB.SetVisble(false);
		}
	}



}
