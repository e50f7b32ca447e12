/*
 * Runs one page of the in-game menu, built from an array of ListEx lists in which one focusable
 * UIObject at a time holds focus. Init switches AniData to the UI animation set, zeroes the
 * counters and creates the four shared static PopUpFrames once. Then DoLogic is called once per
 * frame. While the help popup is open it swallows the whole frame. Otherwise the arrow keys move
 * focus within a list or across lists, and the back key either leaves through
 * CGame.setGameState(4) or steps back one list. Paint draws the lists, paintPopUpFrame draws
 * windows and popups, and Release frees the lists and resets touch handling.
 */
package game.ui;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PopUpFrame;
import com.valvotia.ui.UIObject;
import com.valvotia.ui.UITouchManager;
import com.valvotia.ui.UIdata;
import com.valvotia.ui.Windows;

import game.CGame;
import game.key.CKey;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

/**
 * The popups and mCurItem are static, so every page shares them and they outlive Release. Init
 * must run before DoLogic or paintPopUpFrame, because both use the popups without a null check,
 * and mMainListEx must be filled before DoLogic.
 */
public class GameMenuItem
{
	//公共变量
	public final int G_WAIT_TO_SHOW_POPUPFRAME_TIME = 10;
	/**
	 * Counts logic frames while neither the menu popup nor the sold popup is visible.
	 * ResetPopUpInfo sets it back to 0, so every arrow press restarts the count.
	 */
	public int mTimer;

	//弹出信息框
    public static PopUpFrame mPopUpInfo;
	//弹出菜单框
    public static PopUpFrame mPopUpMenu;
	//弹出帮助信息框
	public static int mPopUpHelpInfoShowTime = 15;	//帮助信息框显示的逻辑帧数
	/**
	 * Frames the help popup has stayed open. DoLogic resets it to 0 when it closes the popup.
	 */
	public static int mPopUpHelpInfoTimer = 0;
    public static PopUpFrame mPopUpHelpInfo;
    //弹出交易菜单框
    public static PopUpFrame mPopUpSoldMenu;
	   
	//使用Listex实现焦点的分游戏菜单
	public ListEx[] mMainListEx;
	
	/**
	 * The focused control of the current list. It is static, so one value is shared by all pages.
	 */
	public static UIObject mCurItem;
	/**
	 * Index into mMainListEx of the list that owns focus. DoLogic reads it without a bounds check.
	 */
	public int mCurListNum;
	public int mCurItemY;
	public int mCurItemX;
	
	//释放
	public void Release()
	{
		// 释放mMainListEx
		if (mMainListEx != null)
		{
			// Each list is released and its slot cleared. Null slots are skipped.
			for (int i = 0; i < mMainListEx.length; i++)
			{
				if (mMainListEx[i] != null)
				{
					mMainListEx[i].Release();
					mMainListEx[i] = null;
				}
			}
		}
		// After this, Paint draws nothing because it checks for a null array.
		mMainListEx = null;
		
		// 重置ui触屏管理器
		UITouchManager.GetInstance().ResetUITouchManager();
	}
	//初始化界面(游戏菜单分项的基本界面控件)
	public void Init()
	{	
		// GameMenu.mCursor is a static cursor that all menu pages share.
		setCursorVisble(true);
        
		//set curaniMlgs idel one,game menu is independence
		AniData.setMlgs(UIdata.UIaniMlgs);
		
		// Init starts a page from the first list with all counters at zero, but it does not touch
		// the lists' own selection indices.
		mTimer = 0;
		mCurListNum = 0;
		mCurItemY = 0;
		mCurItemX = 0;
		// 弹出框类型: 0信息, 1菜单, 2帮助信息
		if (mPopUpInfo == null)
			mPopUpInfo = new PopUpFrame((byte) 0, 6);
		// The popups are static and created only when null, so later Init calls reuse the same
		// frames instead of building new ones.
		if (mPopUpMenu == null)
			mPopUpMenu = new PopUpFrame((byte) 1, 3);
		if (mPopUpHelpInfo == null)
			mPopUpHelpInfo = new PopUpFrame((byte) 2, 3);
		if (mPopUpSoldMenu == null)
			mPopUpSoldMenu = new PopUpFrame((byte) 1, 3);
	}
	
	//该函数由子类来保定具体的数值
	public void InitPopUpHelpInfo()
	{
		
	}
	//选择它，根据所在的list和listItem位置(因为focusableIem都为1,所以可以这样)
	public void SetCurItem(int pCurListNum)
	{
		// Items are indexed [V][H], row then column, so this picks the item at the list's current
		// selection without changing that selection.
		mCurItem = mMainListEx[pCurListNum].mFocusableItems[mMainListEx[pCurListNum].mCurSelectItemVNum][mMainListEx[pCurListNum].mCurSelectItemHNum];
		mCurListNum = pCurListNum;
	}
	//选择它,根据它身上的listNum,listItemH,listItemX
	public void SetCurItem(UIObject vObject)
	{
		// The object carries its own list coordinates. The list's selection is moved to match
		// them, so the next arrow press starts from this object.
		mCurListNum = vObject.mListNum;
		mMainListEx[vObject.mListNum].mCurSelectItemHNum = vObject.mListHNum;
		mMainListEx[vObject.mListNum].mCurSelectItemVNum = vObject.mListVNum;
		mCurItem = vObject;
	}
	//根据所在的list和listItem位置(因为focusableIem都为1,所以可以这样)
	public void SetCurItem(int pCurListNum,int pFocusItemHNum,int pFocusItemVNum)
	{
		// Unlike the one-argument overload, this one moves the list's selection first and then
		// reads the item at the new position.
		mMainListEx[pCurListNum].mCurSelectItemHNum = pFocusItemHNum;
		mMainListEx[pCurListNum].mCurSelectItemVNum = pFocusItemVNum;
		mCurItem = mMainListEx[pCurListNum].mFocusableItems[mMainListEx[pCurListNum].mCurSelectItemVNum][mMainListEx[pCurListNum].mCurSelectItemHNum];
		mCurListNum = pCurListNum;
	}
	
	/**
	 * Hides the sold popup and clears the window it opened, using the ID stored on the frame.
	 */
	public void ResetPopUpSold()
	{
		mPopUpSoldMenu.mIsVisble = false;
		Windows.clearWindow(mPopUpSoldMenu.openedWindowID);
	}
	public void ResetPopUpInfo()
	{
		// Resetting the info popup also zeroes mTimer, and every arrow key calls this.
		mTimer = 0;
		mPopUpInfo.mIsVisble = false;
		Windows.clearWindow(mPopUpInfo.openedWindowID);
	}
	public void ResetPopUpMenu()
	{
		mPopUpMenu.mIsVisble = false;
		Windows.clearWindow(mPopUpMenu.openedWindowID);
	}
	
	//绘图
	public void Paint(Graphics g)
	{	
		// The null check runs on every pass, and null entries are skipped, so a partly filled
		// array still paints.
		for (int i = 0; mMainListEx != null && i < mMainListEx.length; i++)
		{
			if(mMainListEx[i] != null)
			mMainListEx[i].Paint(g);
		}
	}

	/**
	 * Draws the window layer first, then the popups in a fixed order: info, menu, help, sold.
	 * Frames drawn later appear over earlier ones.
	 */
	public void paintPopUpFrame(Graphics g)
	{
		// 绘制窗口
		Windows.drawWindow(g);
        
		// 弹出信息框
		mPopUpInfo.paint(g);
        
		// 弹出菜单框
		mPopUpMenu.paint(g);
        
		// 弹出帮助信息框
		mPopUpHelpInfo.paint(g);
        
		// 弹出交易菜单
		mPopUpSoldMenu.paint(g);
	}
	
	//逻辑更新
	public void DoLogic()
	{
		
		// While the help popup is visible, it takes the whole frame: mTimer stops and no
		// navigation runs.
		if(mPopUpHelpInfo.mIsVisble)
		{
			mPopUpHelpInfoTimer ++;
			// The timer is increased before the test, so with mPopUpHelpInfoShowTime at 15 the
			// popup closes on the 15th DoLogic call, unless key code 20480 arrives first.
			if(CKey.isKeyPressed(20480) || mPopUpHelpInfoTimer >= mPopUpHelpInfoShowTime)
			{
				mPopUpHelpInfo.mIsVisble = false;
				mPopUpHelpInfoTimer = 0;
				Windows.clearWindow(mPopUpHelpInfo.openedWindowID);
			}            
			return ;
		}
		
		// 弹出菜单和交易菜单没有显示时,每次更新一游戏菜单分像的timer++
		if (!mPopUpMenu.mIsVisble && !mPopUpSoldMenu.mIsVisble)
		{
			// mTimer pauses while either menu popup is open and runs again once both are hidden.
			mTimer ++;
		}
		
		//每项中都会有焦点控件
		if(mMainListEx[mCurListNum].mFocusableItems == null)
			return ;
		
		// 上
		if (CKey.isKeyPressed(1))
		{
			ResetPopUpInfo();
			// A false result means the selection could not move up inside this list, so focus
			// falls back to the previous list.
			if (!mMainListEx[mCurListNum].SelectItemToUp())
			{
				// On the first list, focus stays put and the method returns before refreshCurItem.
				if (mCurListNum == 0)
					return;
				mCurListNum--;
				// Focus enters the previous list at its item [0][0], not at its bottom row.
				mMainListEx[mCurListNum].mCurSelectItemVNum = 0;
				mMainListEx[mCurListNum].mCurSelectItemHNum = 0;
				// Steps back past lists whose item at their current selection is hidden. Only the
				// first list stepped into has had its selection reset to [0][0].
				while(mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum].GetVisble() == false)
				{
					mCurListNum--;
				}
				// Keeps the list index from going below 0 once the loop ends.
				if(mCurListNum < 0)
				{
					mCurListNum = 0;
				}
			}
			// refreshCurItem runs after every arrow move so that mCurItem follows the list's
			// selection.
			refreshCurItem();
		}
		// 下
		if (CKey.isKeyPressed(2))
		{
			ResetPopUpInfo();
			// Moving down changes list only when the next list exists and its mIsVisble flag is
			// set. Otherwise the key does nothing.
			if(!mMainListEx[mCurListNum].SelectItemToDown())
			{
				if (mCurListNum+1 < mMainListEx.length && mMainListEx[mCurListNum+1].mIsVisble)
				{
					mCurListNum++;
					// As with the up key, focus enters the next list at [0][0].
					mMainListEx[mCurListNum].mCurSelectItemHNum = 0;
					mMainListEx[mCurListNum].mCurSelectItemVNum = 0;
					while(mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum].GetVisble() == false)
					{
						mCurListNum++;
					}
					// Caps the index at the last list once the skip loop ends.
					if(mCurListNum >= mMainListEx.length)
					{
						mCurListNum = mMainListEx.length-1;
					}
					
				}
				else
				{
					return;
				}
			}
			refreshCurItem();
		}

		// 左
		if (CKey.isKeyPressed(4))
		{
			ResetPopUpInfo();
			// Left and right never change list, and ListEx decides where the selection stops. Each
			// key is tested on its own, so several keys pressed together are all handled in one
			// frame.
			mMainListEx[mCurListNum].SelectItemToLeft();
			refreshCurItem();
		}
		// 右
		if (CKey.isKeyPressed(8))
		{
			ResetPopUpInfo();
			mMainListEx[mCurListNum].SelectItemToRight();
			refreshCurItem();
		}
		// 返回键: 在第一个列表时切换到游戏状态4, 否则回到上一个列表
		if (CKey.isKeyPressed(8192))
		{			
			if (mCurListNum == 0)
			{	
				
				// Restores the game's own animation set, undoing the switch Init made to
				// UIdata.UIaniMlgs.
				AniData.setMlgs(ResLoader.aniMlgs);
				ResetPopUpInfo();
				CGame.setGameState(4);
			}
			else
			{
				ResetPopUpInfo();
				mCurListNum--;
				// Focus goes to the previous list's item [0][0], but that list's
				// mCurSelectItemVNum and HNum are left as they were.
				mCurItem = mMainListEx[mCurListNum].mFocusableItems[0][0];                
			}
		}
	}
	/**
	 * Rebuilds mCurItem from the current list's [V][H] selection.
	 */
	void refreshCurItem()
	{
		mCurItem = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
	}
	//设置光标是否可见
	public void setCursorVisble(boolean isShow)
	{
		GameMenu.mCursor.setVisble(isShow);
	}
}
