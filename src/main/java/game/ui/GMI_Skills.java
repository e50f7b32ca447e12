/*
 * Builds and runs the skill page of the game menu. Three ListEx lists hold a tab row with the
 * skill-point and level readouts, an eight-cell skill grid and four quick-key slots. Init fills
 * the lists and binds each skill in SkillGoods.hsSkillList to a grid cell by its property[1]. It
 * then writes the level text and copies grid animations into the quick slots that CGame reports.
 * Setting a quick key takes two steps: the popup's second entry stores the source box and sets
 * mIsPutSkillQuickShot, then a later confirm press on a quick slot writes the skill id. The box
 * arrays are static, so Release empties them and Init has to fill them again.
 */
package game.ui;

import com.valvotia.goods.Goods;
import com.valvotia.goods.SkillGoods;
import com.valvotia.mdl.ContractionMLG;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.GoodsBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.UIObject;

import game.CGame;
import game.key.CKey;
import game.object.CObject;
import game.res.ResLoader;
import game.screen.GameMenuScreen;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class GMI_Skills extends GameMenuItem
{
	/**
	 * HNum times VNum matches the focusable items each list receives: 1 by 1 for the TabControl, 2
	 * by 4 for the eight skill cells and 4 by 1 for the quick slots.
	 */
	public static final byte ListNum = 3;
	// 列表数目
	public static final byte TabListIndex = 0;
	public static final byte TabListHNum = 1;
	public static final byte TabListVNum = 1;
	public static final byte TabListCanPaintNum = 11;
	public static final byte SkillListIndex = 1;
	public static final byte SkillListHNum = 2;
	public static final byte SkillListVNum = 4;
	public static final byte SkillListCanPaintNum = 0;
	public static final byte SkillQuickSlotListIndex = 2;
	public static final byte SkillQuickSlotListHNum = 4;
	public static final byte SkillQuickSlotListVNum = 1;
	public static final byte SkillQuickSlotListCanPaintNum = 0;
	/**
	 * Shows m_actorProperty[34] of the hero and is rewritten by refreshLvNumShow after each
	 * level-up.
	 */
	static PicNumBox mSkillPointPNB;
	// 技能点
	static GoodsBox[] sSkillBox;
	static
	{
		// Cell index comes from a skill's property[1]: values 0 to 3 go to cells 0, 2, 4 and 6,
		// and values 4 to 7 go to cells 1, 3, 5 and 7.
		sSkillBox = new GoodsBox[8];
	}
	/**
	 * Each entry shows the level text for the sSkillBox cell with the same index.
	 */
	static PicNumBox[] sSkillLvBox;
	static
	{
		sSkillLvBox = new PicNumBox[8];
	}
	/**
	 * A slot's array index equals its column in the quick-slot list, and that column is what
	 * CGame.setSKillID receives.
	 */
	public static final byte SKILLQUICKSHOTBOX_NUM = 4;
	static GoodsBox[] sSkillQuickShotBox;
	static
	{
		sSkillQuickShotBox = new GoodsBox[SKILLQUICKSHOTBOX_NUM];
	}
	/**
	 * This box belongs to no list, so Paint draws it directly, and it is centred on by mDrawPosx
	 * and mDrawPosy.
	 */
	static AniBox mSkillAniBox;
	/**
	 * Only property[1] value 3 sets this, which makes Paint draw the hero's sword buffer over the
	 * preview.
	 */
	static boolean isDrawFourthSkill;
	//若为true 画第四个特殊技能
	static int mDrawPosx;
	static int mDrawPosy;
	//技能动画中用到的坐标
	boolean mIsPutSkillQuickShot = false;
	/**
	 * Holds the grid cell being assigned while mIsPutSkillQuickShot is true, and is cleared once
	 * the skill is placed.
	 */
	static GoodsBox mSrcGoodsBox = null;
	public TabControl S_MAIN_TAB;

	/**
	 * isDrawFourthSkill is static, so it is cleared here to drop a flag left by an earlier page.
	 */
	public GMI_Skills()
	{
		Init();
		isDrawFourthSkill = false;
	}

	/**
	 * All items are added before finishAddItems, and the cells are filled before the level refresh
	 * and quick-slot pass read GetGood() from every cell.
	 */
	public void Init()
	{
		super.Init();
		this.mMainListEx = new ListEx[ListNum];
		this.mMainListEx[0] = new ListEx(0/* TabListIndex*/, TabListHNum, TabListVNum, TabListCanPaintNum);
		//tab列表
		this.mMainListEx[1] = new ListEx(1/* SkillListIndex*/, SkillListHNum, SkillListVNum, SkillListCanPaintNum);
		//技能列表
		this.mMainListEx[2] = new ListEx(2/* SkillQuickSlotListIndex*/, SkillQuickSlotListHNum, SkillQuickSlotListVNum, SkillQuickSlotListCanPaintNum);
		//快捷键列表
		//tab页面
		this.S_MAIN_TAB = (TabControl)this.mMainListEx[0].AddFocusableItems(new TabControl(2, 16, 2, 6, 38));
		// Common items are drawn but take no focus, so the cursor on the tab list only reaches the
		// TabControl.
		this.mMainListEx[0].AddCommonItems(new AniBox(2, 1));
		//技能点背景框
		mSkillPointPNB = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 2, Integer.toString(CGame.m_hero.m_actorProperty[34]), 2));
		//技能格动画
		mSkillAniBox = new AniBox(1, 2, 3);
		mDrawPosx = mSkillAniBox.mRect.getX() + (mSkillAniBox.mRect.getW() >> 1);
		mDrawPosy = mSkillAniBox.mRect.getY() + (mSkillAniBox.mRect.getH() >> 1);
		//技能等级PNB
		sSkillLvBox[0] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 17, 2));//普攻
		sSkillLvBox[1] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 18, 2));
		sSkillLvBox[2] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 19, 2));//火弩
		sSkillLvBox[3] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 20, 2));
		sSkillLvBox[4] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 21, 2));//花斩
		sSkillLvBox[5] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 22, 2));
		sSkillLvBox[6] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 23, 2));//十字
		sSkillLvBox[7] = (PicNumBox)this.mMainListEx[0].AddCommonItems(new PicNumBox(2, 24, 2));
		//特殊技能
		sSkillBox[0] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 4, null));//普攻
		sSkillBox[1] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 8, null));
		sSkillBox[2] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 5, null));//火弩
		sSkillBox[3] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 9, null));
		sSkillBox[4] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 6, null));//花斩
		sSkillBox[5] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 10, null));
		sSkillBox[6] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 7, null));//十字
		sSkillBox[7] = (GoodsBox)this.mMainListEx[1].AddFocusableItems(new GoodsBox(2, 11, null));
		//快捷键
		sSkillQuickShotBox[0] = (GoodsBox)this.mMainListEx[2].AddFocusableItems(new GoodsBox(2, 12, null));
		sSkillQuickShotBox[1] = (GoodsBox)this.mMainListEx[2].AddFocusableItems(new GoodsBox(2, 13, null));
		sSkillQuickShotBox[2] = (GoodsBox)this.mMainListEx[2].AddFocusableItems(new GoodsBox(2, 14, null));
		sSkillQuickShotBox[3] = (GoodsBox)this.mMainListEx[2].AddFocusableItems(new GoodsBox(2, 15, null));
		//完成列表在内存中的构造
		this.mMainListEx[0].finishAddItems();
		this.mMainListEx[1].finishAddItems();
		this.mMainListEx[2].finishAddItems();
		//从actor中取出   快捷键数据  并显示出来
		//设置按钮到技能格中
		InitSkillBoxFromContainer(CGame.m_hero);
		//显示等级信息
		this.refreshLvNumShow();
		this.InitSkillQuickShotBox();
		// Picks the item at the current list's selected row and column so DoLogic has a focused
		// item from the first frame.
		GameMenuItem.mCurItem = this.mMainListEx[this.mCurListNum].mFocusableItems[this.mMainListEx[this.mCurListNum].mCurSelectItemVNum][this.mMainListEx[this.mCurListNum].mCurSelectItemHNum];
	}

	public void Updata()
	{
	}

	/**
	 * For each entry in CGame.skillData, a learned cell (level above 0) holding that skill id
	 * shares its animation with the slot that getSKillKeyId gives. A negative id clears the slot
	 * reported for it instead.
	 */
	public void InitSkillQuickShotBox()
	{
		for (int i = 0; i < CGame.skillData.length; i++)
		{
			int vSkillId = CGame.getSKillId(i);
			for (int j = 0; j < 8; j++)
			{
				if (sSkillBox[j].GetGood().getSkillId() == vSkillId && sSkillBox[j].GetGood().getSkillLv() > 0 && vSkillId >= 0)
				{
					sSkillQuickShotBox[CGame.getSKillKeyId(vSkillId)].aniPlayer = sSkillBox[j].aniPlayer;
				}
				if (vSkillId < 0)
				{
					sSkillQuickShotBox[CGame.getSKillKeyId(vSkillId)].aniPlayer = null;
				}
			}
		}
	} //刷新技能等级显示

	/**
	 * Text is count minus one over affectProperty[3], for example a count of 3 and a cap of 5 give
	 * "2/5"; null cells are skipped.
	 */
	public void refreshLvNumShow()
	{
		Goods vTempGood = null;
		for (int i = 0; i < sSkillBox.length; ++i)
		{
			if (sSkillBox[i] != null)
			{
				vTempGood = sSkillBox[i].GetGood();
				sSkillLvBox[i].SetText((vTempGood.getCount() - 1) + "/" + vTempGood.affectProperty[3]);
			}
		}
		mSkillPointPNB.SetText(Integer.toString(CGame.m_hero.m_actorProperty[34]));
	}

	//设置按钮到技能格中
	public void InitSkillBoxFromContainer(CObject pActor)
	{
		// Hashtable order is unspecified, so if two skills share a property[1] the one enumerated
		// last keeps the cell; values outside 0 to 7 are ignored.
		Goods vTempGood = null;
		Hashtable vTable = SkillGoods.hsSkillList;
		Enumeration e = vTable.keys();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			vTempGood = (Goods)vTable.get(key);
			switch (vTempGood.property[1])
			{
			case 0:
				sSkillBox[0].SetGood(vTempGood);
				break;
			case 1:
				sSkillBox[2].SetGood(vTempGood);
				break;
			case 2:
				sSkillBox[4].SetGood(vTempGood);
				break;
			case 3:
				sSkillBox[6].SetGood(vTempGood);
				break;
			case 4:
				sSkillBox[1].SetGood(vTempGood);
				break;
			case 5:
				sSkillBox[3].SetGood(vTempGood);
				break;
			case 6:
				sSkillBox[5].SetGood(vTempGood);
				break;
			case 7:
				sSkillBox[7].SetGood(vTempGood);
				break;
			}
		}
	}

	/**
	 * The cursor and then the popup frame are painted last so they appear above the grid and
	 * preview.
	 */
	public void Paint(Graphics g)
	{
		super.Paint(g);
		this.mSkillAniBox.paint(g);
		if (isDrawFourthSkill)
		{
			// The preview's mlgs are swapped for ResLoader.aniMlgs only while the sword buffer is
			// drawn, and the saved array is put back so later frames use the box's own images.
			ContractionMLG[] vTempCon = mSkillAniBox.aniPlayer.getAniData().getMlgs();
			mSkillAniBox.aniPlayer.getAniData().setMlgs(ResLoader.aniMlgs);
			CGame.m_hero.drawSwordBuffer(g, mDrawPosx, mDrawPosy);
			mSkillAniBox.aniPlayer.getAniData().setMlgs(vTempCon);
		}
		GameMenu.mCursor.Paint(g);
		paintPopUpFrame(g);
	}

	public void DoLogic()
	{
		int i;
		// While the popup menu handles input, nothing else runs this frame.
		if (DoPopUpMenuLogic())
		{
			return;
		}
		super.DoLogic();
		//切换到属性列表中
		if (CKey.isKeyPressed(1 << 2) && this.mCurListNum == 0)
		{
			// Each page switch returns at once so no further logic runs against this page.
			GameMenuScreen.mGameMenu.Init(1);
			return;
		}
		//切换到状态列表中
		if (CKey.isKeyPressed(1 << 3) && this.mCurListNum == 0)
		{
			GameMenuScreen.mGameMenu.Init(5);
			return;
		}
		// The info popup opens when mTimer equals exactly 10 and a filled skill cell in list 1 is
		// focused. The type 4 test comes before every cast to GoodsBox.
		if (mTimer == 10 && !GameMenuItem.mPopUpInfo.mIsVisble && GameMenuItem.mCurItem.GetType() == 4 && ((GoodsBox)GameMenuItem.mCurItem).GetGood() != null && this.mCurListNum == 1)
		{
			short[] vPos = GameMenuItem.mCurItem.mRect.getXY(3);
			GameMenuItem.mPopUpInfo.Init(((GoodsBox)GameMenuItem.mCurItem).GetGood().getSkillShowInfo(), vPos[0], vPos[1], ((GoodsBox)GameMenuItem.mCurItem).GetGood());
		}
		// After any of the four navigation bits, the preview follows the newly focused item and is
		// cleared off the skill grid.
		if (CKey.isKeyPressed(1 << 2) || CKey.isKeyPressed(1 << 3) || CKey.isKeyPressed(1 << 0) || CKey.isKeyPressed(1 << 1))
		{
			if (GameMenuItem.mCurItem.GetType() == 4 && ((GoodsBox)GameMenuItem.mCurItem).GetGood() != null && this.mCurListNum == 1)
			{
				setSkillAnimationShow();
			}
			else
			{
				isDrawFourthSkill = false;
				this.mSkillAniBox.SetAniPlayer(-1, -1);
			}
		}
		// Popup entries depend on getSkillType: types 0 and 1 get level up, set quick key and
		// cancel, type 2 gets level up and cancel, and other types open nothing.
		if (CKey.isKeyPressed(20480))
		{
			if (GameMenuItem.mCurItem.GetType() == 4 && ((GoodsBox)GameMenuItem.mCurItem).GetGood() != null && this.mCurListNum == 1)
			{
				ResetPopUpInfo();
				short vPos[] = GameMenuItem.mCurItem.mRect.getXY(3);
				Goods vTempGood = ((GoodsBox)GameMenuItem.mCurItem).GetGood();
				switch (vTempGood.getSkillType())
				{
				case 0:
				case 1://普通object,带快捷键
					GameMenuItem.mPopUpMenu.Init("@升级|@设置快捷键|@取消", vPos[0], vPos[1], 5, 3);
					break;
				case 2://普通的，不带快捷键
					GameMenuItem.mPopUpMenu.Init("@升级|@取消", vPos[0], vPos[1], 5, 3);
					break;
				}
				return;
			}
			else if (GameMenuItem.mCurItem.GetType() == 4 && this.mCurListNum == 2 && this.mIsPutSkillQuickShot)
			{
				//将技能数据设置到技能快捷表中
				// Every slot that already shows this skill is emptied and its id set to -1, so a
				// skill stays on one key. The chosen slot gets the animation only after this loop.
				for (i = 0; i < 4; i++)
				{
					if (sSkillQuickShotBox[i].aniPlayer == mSrcGoodsBox.aniPlayer)
					{
						sSkillQuickShotBox[i].aniPlayer = null;
						CGame.setSKillID(sSkillQuickShotBox[i].mListHNum, -1);
					}
				}
				// The skill's property[1] is stored as the id for the slot at the selected column.
				CGame.setSKillID(this.mMainListEx[this.mCurListNum].mCurSelectItemHNum, mSrcGoodsBox.GetGood().property[1]);
				GameMenuItem.mCurItem.aniPlayer = mSrcGoodsBox.aniPlayer;
				// Clearing both ends placement mode, so a second confirm on a slot does nothing.
				mSrcGoodsBox = null;
				this.mIsPutSkillQuickShot = false;
			}
		}
		//判断是否 取消设置快捷键
		if (CKey.isKeyPressed(1 << 0) || CKey.isKeyPressed(1 << 13))
		{
			// Bit 0 is also one of the navigation keys, so moving with it during placement cancels
			// the placement as well.
			this.mIsPutSkillQuickShot = false;
		}
	}

	/**
	 * Returns true when the popup used this frame's input, and DoLogic then stops.
	 */
	public boolean DoPopUpMenuLogic()
	{
		if (GameMenuItem.mPopUpMenu.doLogic())
		{
			return true;
		}
		if (GameMenuItem.mPopUpMenu.mIsVisble && CKey.isKeyPressed(20480))
		{
			// The popup only opens from a filled skill cell, so the focused item is a GoodsBox
			// here.
			Goods vTempGood = ((GoodsBox)GameMenuItem.mCurItem).GetGood();
			if (this.mCurListNum == 1)
			{
				switch (GameMenuItem.mPopUpMenu.mSelectedItemIndexInList)
				{
				case 0://升级
					// Only status 3 changes the level readouts; the other statuses just show a
					// message, and the menu closes in every case.
					int vStatus = Goods.SkillLvUp(CGame.m_hero, vTempGood);
					switch (vStatus)
					{
					case 0:
						GameMenuItem.mPopUpHelpInfo.Init("低级bug,检查");
						break;
					case 1:
						GameMenuItem.mPopUpHelpInfo.Init("技能点不足!");
						break;
					case 2:
						GameMenuItem.mPopUpHelpInfo.Init("技能已达最大等级!");
						break;
					case 3:
						GameMenuItem.mPopUpHelpInfo.Init("技能升级成功!");
						refreshLvNumShow();
						break;
					}
					GameMenuItem.mPopUpMenu.close();
					return true;
				case 1://设置快捷键位置
					// For a skill of type 2 the second entry is Cancel.
					if (vTempGood.getSkillType() == 2)
					{
						GameMenuItem.mPopUpMenu.close();
						return true;
					}
					// An unlearned skill shows a message and placement does not start.
					if (vTempGood.getSkillLv() == 0)
					{
						GameMenuItem.mPopUpHelpInfo.Init("技能未学习!");
					}
					else
					{
						this.mSrcGoodsBox = (GoodsBox)GameMenuItem.mCurItem;
						this.mIsPutSkillQuickShot = true;
						// Focus jumps to the quick-slot item that
						// getLastNullAniPlayerObjectInFousableItems returns, where the next
						// confirm press places the skill.
						UIObject vObject = this.mMainListEx[SkillQuickSlotListIndex].getLastNullAniPlayerObjectInFousableItems();
						this.SetCurItem(vObject);
					}
					GameMenuItem.mPopUpMenu.close();
					return true;
				}
			}
		}
		// Any other selected index, or a list other than 1, falls through and leaves the input to
		// DoLogic.
		return false;
	}

	public void setSkillAnimationShow()
	{
		Goods vSkill = ((GoodsBox)GameMenuItem.mCurItem).GetGood();
		// Values 0, 1 and 2 get animations 35, 38 and 41, value 3 gets 11 plus the sword buffer,
		// values 4 to 7 share 14, and anything else clears the preview.
		switch (vSkill.property[1])
		{
		case 0:
			mSkillAniBox.SetAniPlayer(0, 35);
			isDrawFourthSkill = false;
			break;
		case 1:
			mSkillAniBox.SetAniPlayer(0, 38);
			isDrawFourthSkill = false;
			break;
		case 2:
			mSkillAniBox.SetAniPlayer(0, 41);
			isDrawFourthSkill = false;
			break;
		case 3:
			isDrawFourthSkill = true;
			mSkillAniBox.SetAniPlayer(0, 11);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			mSkillAniBox.SetAniPlayer(0, 14);
			isDrawFourthSkill = false;
			break;
		default:
			isDrawFourthSkill = false;
			this.mSkillAniBox.SetAniPlayer(-1, -1);
			break;
		}
	}

	/**
	 * The arrays stay allocated but their cells are nulled, so any use of the page before the next
	 * Init would read null boxes.
	 */
	public void Release()
	{
		super.Release();
		mSkillPointPNB = null;
		for (int i = 0; i < sSkillBox.length; i++)
		{
			sSkillBox[i] = null;
		}
		for (int i = 0; i < sSkillLvBox.length; i++)
		{
			sSkillLvBox[i] = null;
		}
		for (int i = 0; i < sSkillQuickShotBox.length; i++)
		{
			sSkillQuickShotBox[i] = null;
		}
		mSkillAniBox = null;
		mSrcGoodsBox = null;
	}
}
