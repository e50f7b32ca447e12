/*
 * Runs the save, load and new-game slot screen for two save slots, with the behaviour chosen by
 * the type given to the constructor. Init builds one list of animation and text widgets, then
 * InitRecorddata fills each slot's level and time labels from the record store. Every frame
 * DoLogic runs: when the previous state is 2, touches are first turned into key presses. Then any
 * open popup (overwrite, confirm load or no data) takes all input until it closes. Only after that
 * do confirm, back and slot-change keys act. Many widgets are static, so Release clears them.
 */
package game.ui;

import com.valvotia.goods.Data;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.Rect;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.TextBoxEx;
import com.valvotia.ui.UITouchManager;
import com.valvotia.ui.UIdata;

import game.CGame;
import game.key.CKey;
import game.rms.Record;
import game.screen.MainMenuScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item that lets the player pick save slot 0 or 1 and then save, load or start a new game
 * there.
 */
public class GMI_LoadOrSave extends GameMenuItem {

	/**
	 * Mode values stored in mCurType; DoLogic switches on them to decide what confirming a slot
	 * does.
	 */
	public static final byte TYPE_SAVEGAME = 0;
	public static final byte TYPE_LOADGAME = 1;
	public static final byte TYPE_SELECTGAME = 2;
	public int mCurType;

	/**** 列表数 ****/
	public static final byte ListNum = 1;

	/**
	 * Index, grid size and visible-row count passed to the single ListEx built in Init.
	 */
	public static final byte TabListIndex = 0;
	public static final byte TabListHNum = 1;
	public static final byte TabListVNum = 2;
	public static final byte TabListCanPaintNum = 10;

	/**
	 * Time fields read from a slot record; when both slots exist they hold slot 1's values,
	 * because it is read last.
	 */
	public static int g_SaveMONTH;
	public static int g_SaveDATE;
	public static int g_SaveHOUR;
	public static int g_SaveMINUTE;
	public static int g_SaveSECOND;

	/**
	 * super.Init must run first, and the text boxes must exist before InitRecorddata writes labels
	 * into them.
	 */
	public void Init(byte type) {
		mCurType = type;
		super.Init();

		/****** 存放所有的列表 ******/
		mMainListEx = new ListEx[ListNum];

		mMainListEx[TabListIndex] = new ListEx(TabListIndex, TabListHNum, TabListVNum, TabListCanPaintNum);
		mFocusAB1 = (AniBox) mMainListEx[TabListIndex].AddFocusableItems(new AniBox(1, 10, 2));
		mFocusAB2 = (AniBox) mMainListEx[TabListIndex].AddFocusableItems(new AniBox(1, 10, 3));
		mBackAB = (AniBox) mMainListEx[TabListIndex].AddCommonItems(new AniBox(10, 1));
		mHeadAB1 = (AniBox) mMainListEx[TabListIndex].AddCommonItems(new AniBox(10, 2));
		mHeadAB2 = (AniBox) mMainListEx[TabListIndex].AddCommonItems(new AniBox(10, 3));
		// Heads and popups start hidden; InitRecorddata shows a head only for a slot that has a
		// record, and DoLogic shows the popups.
		mHeadAB1.SetVisble(false);
		mHeadAB2.SetVisble(false);
		mLvTB1 = (TextBoxEx) mMainListEx[TabListIndex].AddCommonItems(new TextBoxEx(10, 4));
		mLvTB1.SetColor(0xff0000);
		mLvTB2 = (TextBoxEx) mMainListEx[TabListIndex].AddCommonItems(new TextBoxEx(10, 5));
		mLvTB2.SetColor(0xff0000);
		mTimeTB1 = (TextBoxEx) mMainListEx[TabListIndex].AddCommonItems(new TextBoxEx(10, 6));
		mTimeTB1.SetColor(0xff658d);
		mTimeTB2 = (TextBoxEx) mMainListEx[TabListIndex].AddCommonItems(new TextBoxEx(10, 7));
		mTimeTB2.SetColor(0xff658d);
		mBackAB.SetAniPlayFlag(1);
		mCoverAB = (AniBox) mMainListEx[TabListIndex].AddCommonItems(new AniBox(10, 8));
		mCoverAB.SetVisble(false);
		mReadAB = (AniBox) mMainListEx[TabListIndex].AddCommonItems(new AniBox(10, 12));
		mReadAB.SetVisble(false);
		mNoDataAB = (AniBox) mMainListEx[TabListIndex].AddCommonItems(new AniBox(10, 9));
		mNoDataAB.SetVisble(false);
		/******* 存放所有的列表 ********/

		mMainListEx[TabListIndex].finishAddItems();

		// The starting focus item is read from the list's current selection, so it has to come
		// after finishAddItems.
		mCurItem = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];

		InitRecorddata();
		// Touch button rectangles are built only in this case; DoLogic reads them only under the
		// same check.
		if (CGame.m_preState == 2) {
			short tempRect[] = UIdata.getBlock(10, 13);
			mRectOKBtn = new Rect(tempRect);
			tempRect = null;
			tempRect = UIdata.getBlock(10, 14);
			mRectCancelBtn = new Rect(tempRect);
			tempRect = null;
			tempRect = UIdata.getBlock(10, 10);
			mRectRecord1Btn = new Rect(tempRect);
			tempRect = null;
			tempRect = UIdata.getBlock(10, 11);
			mRectRecord2Btn = new Rect(tempRect);
			tempRect = null;
			tempRect = UIdata.getBlock(10, 15);
			mRectYesBtn = new Rect(tempRect);
			tempRect = null;
			tempRect = UIdata.getBlock(10, 16);
			mRectNoBtn = new Rect(tempRect);
			tempRect = null;
			tempRect = UIdata.getBlock(10, 17);
			mRectReturnBtn = new Rect(tempRect);
			tempRect = null;
		}
		setCursorVisble(false);
	}

	/**
	 * Empty; all per-frame work is in DoLogic.
	 */
	public void Updata(byte type) {

	}

	/**
	 * Refreshes the record store, then rebuilds slot flags and labels; it is also called after
	 * each save so the labels match the new data.
	 */
	public void InitRecorddata() {
		Record.checkRMS();

		// Every flag is cleared first so a slot counts as filled only if its record exists now;
		// only indexes 0 and 1 are set below.
		for (int i = 0; i < mIsHaveData.length; i++)
			mIsHaveData[i] = false;
		if (Record.hasRecord[0]) {
			mIsHaveData[0] = true;
			// 存档0
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Record.RMSShowData[0]));
			// Slot record layout is six ints: level, month, date, hour, minute, second.
			int vLv = 0;
			// A short or bad record is ignored, so the level can stay 0 and the time fields keep
			// earlier values.
			try {
				vLv = dis.readInt();
				g_SaveMONTH = dis.readInt();
				g_SaveDATE = dis.readInt();
				g_SaveHOUR = dis.readInt();
				g_SaveMINUTE = dis.readInt();
				g_SaveSECOND = dis.readInt();
				dis.close();
			} catch (Exception e) {
			}
			mLvTB1.SetText(vLv + "级");
			// Only hour and minute are shown, with no padding: hour 9 and minute 5 give 9:5.
			mTimeTB1.SetText("存档时间:" + g_SaveHOUR + ":" + g_SaveMINUTE + "");

			mHeadAB1.SetVisble(true);
		}
		// Same reading as slot 0, into the second set of labels.
		if (Record.hasRecord[1]) {
			mIsHaveData[1] = true;
			// 存档1
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(Record.RMSShowData[1]));
			int vLv = 0;
			try {
				vLv = dis.readInt();
				g_SaveMONTH = dis.readInt();
				g_SaveDATE = dis.readInt();
				g_SaveHOUR = dis.readInt();
				g_SaveMINUTE = dis.readInt();
				g_SaveSECOND = dis.readInt();
				dis.close();
			} catch (Exception e) {
			}
			mLvTB2.SetText(vLv + "级");
			mTimeTB2.SetText("存档时间:" + g_SaveHOUR + ":" + g_SaveMINUTE + "");
			mHeadAB2.SetVisble(true);
		}

	}

	/**
	 * Per-slot "has save" flags, indexed by mCurDataIndex.
	 */
	boolean[] mIsHaveData = new boolean[7];

	/**
	 * The selected slot is reset to 0 before Init, because the field is static and would keep the
	 * last screen's choice.
	 */
	public GMI_LoadOrSave(byte type) {
		mCurDataIndex = 0;
		Init(type);
	}

	/**
	 * Selected slot, 0 or 1, set by key codes 1 and 2 in DoLogic.
	 */
	public static int mCurDataIndex = 0;

	Rect mRectOKBtn, mRectCancelBtn;
	Rect mRectRecord1Btn, mRectRecord2Btn;
	Rect mRectYesBtn, mRectNoBtn;

	Rect mRectReturnBtn;

	/**
	 * The popup frame is drawn last so it sits over the list and cursor.
	 */
	public void Paint(Graphics g) {
		super.Paint(g);
		GameMenu.mCursor.Paint(g);
		paintPopUpFrame(g);
	}

	/**
	 * Input is handled in priority order: popups first, each returning at once, then confirm, then
	 * back, then slot keys.
	 */
	public void DoLogic() {
		GameMenu.mCursor.setVisble(false);
		// A touch inside a popup button is injected as a key press, so the popup blocks below
		// handle it in the same frame; with no touch the fast key is cleared.
		if (CGame.m_preState == 2)
		{
			if (mNoDataAB.GetVisble()) {
				if (UITouchManager.IsTouchDrugScreen()) {
					if (UITouchManager.IsTouchDrugInRect(mRectReturnBtn)) {
						CGame.getKeyPressed(8192);
					}
				} else
					CKey.m_fastCurrentKey = 0;
			}

			if (mCoverAB.GetVisble() || mReadAB.GetVisble()) {
				if (UITouchManager.IsTouchDrugScreen()) {
					if (UITouchManager.IsTouchDrugInRect(mRectYesBtn)) {
						CGame.getKeyPressed(20480);
					}
					if (UITouchManager.IsTouchDrugInRect(mRectNoBtn)) {
						CGame.getKeyPressed(8192);
					}
				} else
					CKey.m_fastCurrentKey = 0;
			}
		}
		// No-data popup: in load mode 20480 closes it and shows the cursor again, and 8192 closes
		// it in any mode.
		if (mNoDataAB.GetVisble()) {
			if (CKey.isKeyPressed(20480)) {
				switch (mCurType) {
				case TYPE_LOADGAME:
					mNoDataAB.SetVisble(false);
					GameMenu.mCursor.setVisble(true);
					break;

				default:
					break;
				}
			}
			if (CKey.isKeyPressed(8192)) {
				mNoDataAB.SetVisble(false);
				GameMenu.mCursor.setVisble(false);
			}
			return;
		}

		// Overwrite popup, opened when confirming a filled slot in save or select mode.
		if (mCoverAB.GetVisble()) {
			if (CKey.isKeyPressed(16384) || CKey.isKeyPressed(4096)) {
				switch (mCurType) {
				case TYPE_SAVEGAME:
					// Saves over the slot, shows the done message and reloads labels so the new
					// level and time appear.
					Record.saveGameByID(mCurDataIndex);
					mPopUpHelpInfo.Init("存档完毕");
					InitRecorddata();
					mCoverAB.SetVisble(false);
					GameMenu.mCursor.setVisble(false);
					break;
				// Starting a new game on a filled slot clears that slot's save and then runs the
				// same reset steps as an empty slot, ending in state 27.
				case TYPE_SELECTGAME:
					if (CGame.m_hero != null)
						CGame.m_hero.initContainer();
					CGame.initGift();
					Data.loadGameData();
					Record.clearSaveDataById(mCurDataIndex);// 清除存档
					CGame.curLevelID = 0;
					CGame.initGameSystemInf();// 初始化游戏系统信息
					CGame.loadType = 0;
					if (CGame.m_hero != null)
						CGame.m_hero.setSuit(1, 0, 0);
					CGame.limtSkill = 0;
					Record.loadSkillById(mCurDataIndex);
					CGame.g_is_double_exp = CGame.useDouExp();

					GameMenu.mCursor.setVisble(false);
					CGame.setGameState(27);
					break;
				default:
					break;
				}

			}
			// 8192 closes the popup without acting.
			if (CKey.isKeyPressed(8192)) {
				mCoverAB.SetVisble(false);
				GameMenu.mCursor.setVisble(false);
			}
			return;
		}

		// Load-confirm popup, opened only when loading from a filled slot.
		if (mReadAB.GetVisble()) {
			if (CKey.isKeyPressed(16384) || CKey.isKeyPressed(4096)) {
				// 确定读档
				switch (mCurType) {
				// Loads base data and then the slot's save and skills, sets loadType 1 and
				// switches to state 3.
				case TYPE_LOADGAME:
					if (CGame.m_hero != null)
						CGame.m_hero.initContainer();
					Data.loadGameData();
					Record.loadGameById(mCurDataIndex);
					CGame.limtSkill = 0;// 大技能控制清零
					Record.loadSkillById(mCurDataIndex);
					CGame.g_is_double_exp = CGame.useDouExp();
					CGame.loadType = 1;
					CGame.setGameState(3);
					GameMenu.mCursor.setVisble(false);
					break;
				default:
					break;
				}
			}
			if (CKey.isKeyPressed(8192)) {
				mReadAB.SetVisble(false);
				GameMenu.mCursor.setVisble(false);
			}
			return;
		}

		// Outside popups, the OK and Cancel buttons inject the confirm and back codes, and the two
		// record buttons inject 1 and 2 to pick a slot.
		if (CGame.m_preState == 2) {
			if (UITouchManager.IsTouchDrugScreen()) {
				if (UITouchManager.IsTouchDrugInRect(mRectOKBtn)) {
					CGame.getKeyPressed(20480);
				}

				if (UITouchManager.IsTouchDrugInRect(mRectCancelBtn)) {
					CGame.getKeyPressed(8192);
				}

				if (UITouchManager.IsTouchDrugInRect(mRectRecord1Btn)) {
					CGame.getKeyPressed(1);
				}

				if (UITouchManager.IsTouchDrugInRect(mRectRecord2Btn)) {
					CGame.getKeyPressed(2);
				}

			} else
				CKey.m_fastCurrentKey = 0;
		}

		// Confirm on the selected slot: a filled slot opens a popup first, while an empty one
		// saves, reports no data or starts a new game directly.
		if (CKey.isKeyPressed(16384) || CKey.isKeyPressed(4096)) {
			switch (mCurType) {
			case TYPE_SAVEGAME:
				if (mIsHaveData[mCurDataIndex]) {
					mCoverAB.SetVisble(true);
					GameMenu.mCursor.setVisble(false);

				} else {
					Record.saveGameByID(mCurDataIndex);
					mPopUpHelpInfo.Init("存档完毕");
					InitRecorddata();
					GameMenu.mCursor.setVisble(false);
				}
				break;
			case TYPE_LOADGAME:
				if (mIsHaveData[mCurDataIndex]) {
					mReadAB.SetVisble(true);
					GameMenu.mCursor.setVisble(false);
				} else {
					mNoDataAB.SetVisble(true);
					GameMenu.mCursor.setVisble(false);
				}
				break;
			case TYPE_SELECTGAME:
				// Both cases run the same new-game steps; only the slot index differs.
				switch (mCurDataIndex) {
				case 0:
					if (mIsHaveData[0]) {
						mCoverAB.SetVisble(true);
						GameMenu.mCursor.setVisble(false);
					} else {
						if (CGame.m_hero != null)
							CGame.m_hero.initContainer();
						CGame.initGift();
						Data.loadGameData();

						CGame.curLevelID = 0;// 从默认地图读取
						CGame.initGameSystemInf();// 初始化游戏系统信息
						CGame.loadType = 0;
						CGame.limtSkill = 0;
						Record.loadSkillById(mCurDataIndex);
						CGame.g_is_double_exp = CGame.useDouExp();
						CGame.setGameState(27);
						if (CGame.m_hero != null)
							CGame.m_hero.setSuit(1, 0, 0);
						GameMenu.mCursor.setVisble(false);
					}
					break;
				case 1:
					if (mIsHaveData[1]) {
						mCoverAB.SetVisble(true);
						GameMenu.mCursor.setVisble(false);
					} else {
						if (CGame.m_hero != null)
							CGame.m_hero.initContainer();
						CGame.initGift();
						Data.loadGameData();

						CGame.curLevelID = 0;// 从默认地图读取
						CGame.initGameSystemInf();// 初始化游戏系统信息
						CGame.loadType = 0;

						if (CGame.m_hero != null)
							CGame.m_hero.setSuit(1, 0, 0);
						CGame.limtSkill = 0;
						Record.loadSkillById(mCurDataIndex);
						CGame.g_is_double_exp = CGame.useDouExp();
						CGame.setGameState(27);
						GameMenu.mCursor.setVisble(false);
					}
					break;
				}
				break;
			default:
				break;
			}
			return;
		}

		// Back: in state 2 the main menu focus is set to 0 after select mode and 1 otherwise, then
		// control returns to the previous state.
		if (CKey.isKeyPressed(8192)) {
			if (CGame.m_curState == 2) {
				if (mCurType == TYPE_SELECTGAME) {
					((MainMenuScreen) CGame.curScreen).setIndex(0);
				} else {
					((MainMenuScreen) CGame.curScreen).setIndex(1);
				}
			} else if (CGame.m_preState == 7 || CGame.m_preState == 31) {
				// Leaving the load screen from state 7 or 31 always goes to state 31 rather than
				// to the previous state.
				if (mCurType == TYPE_LOADGAME) {
					CGame.setGameState(31);
					return;
				}
			}
			CGame.setGameState(CGame.m_preState);
			return;

		}

		// Codes 1 and 2 pick slot 0 or 1 and switch the background animation to that slot's
		// sequence.
		if (CKey.isKeyPressed(1)) {
			mCurDataIndex = 0;
			mBackAB.SetAniPlaySquenceId(mCurDataIndex);
		}
		if (CKey.isKeyPressed(2)) {
			mCurDataIndex = 1;
			mBackAB.SetAniPlaySquenceId(mCurDataIndex);
		}

		// The same codes also move list focus; with one list a failed move at index 0 just
		// returns.
		if (CKey.isKeyPressed(1)) {
			ResetPopUpInfo();

			if (!mMainListEx[mCurListNum].SelectItemToUp()) {
				if (mCurListNum == 0)
					return;
				mCurListNum--;
				mMainListEx[mCurListNum].mCurSelectItemVNum = 0;
				mMainListEx[mCurListNum].mCurSelectItemHNum = 0;
				while (!mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum]
						.GetVisble()) {// 可见判断钱，不可将上置前
					mCurListNum--;
				}
				if (mCurListNum < 0) {
					mCurListNum = 0;
				}
			}
			refreshCurItem();
		}
		if (CKey.isKeyPressed(2)) {
			ResetPopUpInfo();
			if (!mMainListEx[mCurListNum].SelectItemToDown()) {
				// There is no next list while ListNum is 1, so a failed move down returns here.
				if (mCurListNum + 1 >= mMainListEx.length || !mMainListEx[mCurListNum + 1].mIsVisble) {
					return;
				}
				mCurListNum++;
				mMainListEx[mCurListNum].mCurSelectItemHNum = 0;
				mMainListEx[mCurListNum].mCurSelectItemVNum = 0;
				while (!mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum]
						.GetVisble()) {// 可见判断钱，不可将上置前
					mCurListNum++;
				}
				if (mCurListNum >= mMainListEx.length) {
					mCurListNum = mMainListEx.length - 1;
				}
			}
			refreshCurItem();
		}
	}

	/**
	 * Empty; this screen has no tab control.
	 */
	public void ResetItemsByTabControl(TabControl pTC, boolean willFresh) {

	}

	AniBox mBackAB;
	/**
	 * Static, so they are shared by every instance and Release nulls them.
	 */
	static AniBox mFocusAB1, mFocusAB2, mHeadAB1, mHeadAB2;
	static TextBoxEx mLvTB1, mLvTB2, mTimeTB1, mTimeTB2;
	static AniBox mCoverAB, mReadAB, mNoDataAB;

	public void Release() {
		super.Release();
		mFocusAB1 = null;
		mFocusAB2 = null;
		mHeadAB1 = null;
		mHeadAB2 = null;
		mLvTB1 = null;
		mLvTB2 = null;
		mTimeTB1 = null;
		mTimeTB2 = null;
		mCoverAB = null;
		mReadAB = null;
		mNoDataAB = null;
		// Rectangles exist only when Init built them, so the OK rect being set stands for all
		// seven.
		if (mRectOKBtn != null) {
			mRectOKBtn = null;

			mRectCancelBtn = null;
			mRectRecord1Btn = null;
			mRectRecord2Btn = null;
			mRectYesBtn = null;
			mRectNoBtn = null;
			mRectReturnBtn = null;
		}
		// Restores the cursor that Init hid.
		setCursorVisble(true);
	}

}
