/*
 * Drives a forging menu where the player puts an equipment item and a jewel into two slots, then
 * confirms to strengthen or inlay the item. Init builds five ListEx lists (main tab row, a
 * two-slot strengthen row, a button, a storage tab and a 6x3 storage grid) and binds the grid to
 * the equipment table. Static fields keep the slot boxes and number boxes reachable from every
 * method. DoLogic first lets DoPopUpMenuLogic take keys while a popup menu is open. Otherwise it
 * handles tab switching, the confirm key on the button, and goods boxes that open a placement menu
 * or jump into the grid. Confirming the menu calls checkAndStrengThen with true, then refreshes
 * storage, the gem slot and the rate and cost shown by refreshStrengThenInfo.
 */
package game.ui;

import com.valvotia.goods.Data;
import com.valvotia.goods.Goods;
import com.valvotia.goods.JewelGoods;
import com.valvotia.goods.WeaponGoods;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.GoodsBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.UIObject;
import com.valvotia.ui.Windows;

import game.CGame;
import game.key.CKey;
import game.screen.GameMenuScreen;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * 锻造系统
 */
public class GMI_StrengThen extends GameMenuItem
{

	/**
	 * Length of mMainListEx. The five index constants below run from 0 to 4, and each group gives
	 * one list's columns (HNum), rows (VNum) and a paint count passed to ListEx.
	 */
	public static final byte ListNum = 5;
	
	public static final byte TabListIndex = 0;
	public static final byte TabListHNum = 1;
	public static final byte TabListVNum = 1;
	public static final byte TabListCanPaintNum = 11;
	
	public static final byte StrengListIndex = 1;
	public static final byte StrengListHNum = 2;
	public static final byte StrengListVNum = 1;
	public static final byte StrengListCanPaintNum = 0;
	
	public static final byte StrengButtonIndex = 2;
	public static final byte StrengButtonHNum = 1;
	public static final byte StrengButtonVNum = 1;
	public static final byte StrengButtonCanPaintNum = 0;
	
	public static final byte StrengTabListIndex = 3;
	public static final byte StrengTabListHNum = 1;
	public static final byte StrengTabListVNum = 1;
	public static final byte StrengTabListCanPaintNum = 0;
	
	public static final byte StrengStorgeListIndex = 4;
	/**
	 * 6 columns by 3 rows, so Init's nested loop creates 18 GoodsBox cells for the visible storage
	 * window.
	 */
	public static final byte StrengStorgeListHNum = 6;
	public static final byte StrengStorgeListVNum = 3;
	public static final byte StrengStorgeListCanPaintNum = 0;

	/**
	 * Set by Init and set to null by Release, so they hold nothing before Init or after Release.
	 * Other methods use them directly instead of indexing mMainListEx.
	 */
	public static TabControl sTC_Items;
	public static PicNumBox   mStrengThenPercentPNB,mStrengThenCostPNB;
	public static GoodsBox	mEquipBox,mGemBox;
	public static AniBox	mFlashBox;
	public static PicNumBox    sTB_money;
	
	/** 强化系统主标签列表*/
	public static TabControl S_MAIN_TAB;

	/** 装备*/
	public static final byte TC_EQUIP	  	= 0x00;
	/** 宝石*/
	public static final byte TC_JEWEL		= 0x01;
	
	public GMI_StrengThen()
	{
		Init();
	}

	public void Init()
	{
		super.Init();

		// Lists are stored at the index constants, so the array order must match them; mCurListNum
		// picks the focused one.
		mMainListEx = new ListEx[ListNum];
		mMainListEx[TabListIndex]= new ListEx(TabListIndex,TabListHNum,TabListVNum,TabListCanPaintNum);
		mMainListEx[StrengListIndex]= new ListEx(StrengListIndex,StrengListHNum,StrengListVNum,StrengListCanPaintNum);
		mMainListEx[StrengButtonIndex]= new ListEx(StrengButtonIndex,StrengButtonHNum,StrengButtonVNum,StrengButtonCanPaintNum);
		mMainListEx[StrengTabListIndex]= new ListEx(StrengTabListIndex,StrengTabListHNum,StrengTabListVNum,StrengTabListCanPaintNum);
		mMainListEx[StrengStorgeListIndex]= new ListEx(StrengStorgeListIndex,StrengStorgeListHNum,StrengStorgeListVNum,StrengStorgeListCanPaintNum);
		
		// 标签
		S_MAIN_TAB = (TabControl) mMainListEx[TabListIndex].AddFocusableItems(new TabControl(4,1,4,6,38));
		mMainListEx[TabListIndex].AddCommonItems(new AniBox(4,2));
		// Starts hidden and is shown only by refreshStrengThenInfo when the check returns 5.
		mFlashBox = (AniBox) mMainListEx[TabListIndex].AddCommonItems(new AniBox(4,11));
		mFlashBox.SetVisble(false);
		mStrengThenPercentPNB = (PicNumBox) mMainListEx[TabListIndex].AddCommonItems(new PicNumBox(4,4,2));
		mStrengThenCostPNB    = (PicNumBox) mMainListEx[TabListIndex].AddCommonItems(new PicNumBox(4,5,2));
		//金币数
		sTB_money = (PicNumBox) mMainListEx[TabListIndex].AddCommonItems(new PicNumBox(4,6,Integer.toString(CGame.m_hero.m_actorProperty[14]),2));
		
		// 运用
		mEquipBox= (GoodsBox)mMainListEx[StrengListIndex].AddFocusableItems(new GoodsBox(4,9,null));
		// The equipment box is cell [0][0] and the gem box cell [0][1] of the strengthen row;
		// jumpToEquipItem and DoPopUpMenuLogic rely on this through column 0 or 1.
		mGemBox= (GoodsBox)mMainListEx[StrengListIndex].AddFocusableItems(new GoodsBox(4,10,null));
		
		// 按钮
		mMainListEx[StrengButtonIndex].AddFocusableItems(new AniBox(4,12));
		
		// 装备,宝石列表
		sTC_Items = (TabControl)mMainListEx[StrengTabListIndex].AddFocusableItems(new TabControl(4, 13,0,2,38));
		
		// 背包
		for(int i=0; i<StrengStorgeListVNum; i++)
			for(int j=0; j<StrengStorgeListHNum; j++)
			{
				// Each cell is placed relative to cell [0][0] with a one-pixel gap: x = x0 +
				// j*(w+1), y = y0 + i*(h+1). For example, with w=20, column 2 lands at x0+42. The
				// row-major loop adds [0][0] before any cell reads it.
				mMainListEx[StrengStorgeListIndex].AddFocusableItems(new GoodsBox(4, 8, null), i,j);
				mMainListEx[StrengStorgeListIndex].mFocusableItems[i][j].ResetDrawPos(mMainListEx[StrengStorgeListIndex].mFocusableItems[0][0].mRect.getX()+j*mMainListEx[StrengStorgeListIndex].mFocusableItems[0][0].mRect.getW()+j, mMainListEx[StrengStorgeListIndex].mFocusableItems[0][0].mRect.getY()+i*mMainListEx[StrengStorgeListIndex].mFocusableItems[0][0].mRect.getH()+i);
			}

		mMainListEx[TabListIndex].finishAddItems();
		mMainListEx[StrengListIndex].finishAddItems();
		mMainListEx[StrengTabListIndex].finishAddItems();
		mMainListEx[StrengStorgeListIndex].finishAddItems();

		// The grid starts on the equipment table, matching index 0 in ResetItemsByTabControl,
		// without a forced refresh.
		Hashtable vTempGoods = WeaponGoods.hsEquipList;
		mMainListEx[StrengStorgeListIndex].SetHashtable(vTempGoods, false, true);
		mMainListEx[StrengStorgeListIndex].SetScrollBar(4,3,"scrollbar");
		
		// The current item starts as the selected cell of the current list.
		mCurItem=mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];		
	}
	
	public void Updata()
	{
	}

	public void Paint(Graphics g)
	{
		// Cursor and popup frame are painted after the lists so they appear on top.
		super.Paint(g);
		S_MAIN_TAB.SetIndex(4);
		GameMenu.mCursor.Paint(g);
		
		paintPopUpFrame(g);
	}

	public void DoLogic()
	{
		// A visible popup menu consumes most keys; only when it returns false does the normal
		// handling below run in the same frame, such as after cancel closes it.
		if(DoPopUpMenuLogic()) return;
		
		super.DoLogic();

		// When mTimer equals 10 on a non-empty goods box (type 4 is cast to GoodsBox), an info
		// popup opens at the point returned by getXY(3).
		if(mTimer==10 && !mPopUpInfo.mIsVisble && GameMenuItem.mCurItem.GetType()==4 && ((GoodsBox)GameMenuItem.mCurItem).GetGood()!=null)
		{
			short[] vPos = mCurItem.mRect.getXY(3);
			mPopUpInfo.Init(((GoodsBox)GameMenuItem.mCurItem).GetGood().getGoodsShowInfo(),vPos[0],vPos[1],((GoodsBox)GameMenuItem.mCurItem).GetGood());
		}
		
		// 标签切换,主标签时切换到其他菜单
		if( CKey.isKeyPressed(4) )
		{
			// Only a TabControl (type 5) reacts. On the main tab list this key opens menu 5 and
			// key 8 opens menu 3. Otherwise the storage tab steps and the grid reloads for its new
			// index.
			UIObject vTempObject = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
			if(vTempObject!=null && vTempObject.GetType()==5)
			{
				if(mCurListNum==TabListIndex)
				{
					GameMenuScreen.mGameMenu.Init(5);
					return;
				}
				else
				{
					((TabControl)vTempObject).DoLogic();
					ResetItemsByTabControl(((TabControl)vTempObject),false);
				}
			}
		}

		if( CKey.isKeyPressed(8) )
		{
			UIObject vTempObject = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
			if(vTempObject!=null && vTempObject.GetType()==5)
			{
				if(mCurListNum==TabListIndex)
				{
					GameMenuScreen.mGameMenu.Init(3);
					return;
				}
				else
				{
					((TabControl)vTempObject).DoLogic();
					ResetItemsByTabControl(((TabControl)vTempObject),false);
				}
			}
		}

		// 按键操作
		if( CKey.isKeyPressed(20480) )
		{
			if(mCurListNum==StrengButtonIndex)
			{
				// Stays -1 with an empty gem slot. Otherwise it is column 0 of the jewel's
				// affected-property row, where 0 selects strengthen wording and other values
				// select inlay wording.
				int vJewelType = -1;
				if(mGemBox.GetGood()!=null)
				{
					vJewelType = Data.GOODS_AFFECTED_PROPERTY[mGemBox.GetGood().property[1]][0];
				}

				// Called with false to choose a message or the confirmation menu; the real attempt
				// runs with true in DoPopUpMenuLogic after the player confirms.
				switch( Goods.checkAndStrengThen(CGame.m_hero, mEquipBox.GetGood(), mGemBox.GetGood(), false) )
				{
					case 0:// 材料不足
						mPopUpHelpInfo.Init("材料不足!");
						ResetItemsByTabControl(sTC_Items,true);
						break;
					case 1:// 镶嵌部位不对
						mPopUpHelpInfo.Init("镶嵌部位不对!");
						break;
					case 2:// 金钱不足
						mPopUpHelpInfo.Init("金钱不足");
						break;
					case 5:// 能强化/镶嵌则弹出确认菜单
						if(vJewelType==0)
						{
							mPopUpMenu.Init("是否强化?|@是|@否");
						}
						else
						{
							// 宝石镶嵌
							mPopUpMenu.Init("是否强化?|@是|@否");
						}
						break;
					case 6:// 强化等级已满
						if(vJewelType==0)
						{
							mPopUpHelpInfo.Init("强化等级已满|无法强化");
						}
						else
						{
							mPopUpHelpInfo.Init("镶嵌等级已满|无法镶嵌");
						}
						break;
				}
			}
			else if(GameMenuItem.mCurItem.GetType()==4 && ((GoodsBox)GameMenuItem.mCurItem).GetGood()!=null)
			{
				// 打开移动菜单
				ResetPopUpInfo();
				// Corner point of the selected box, used to anchor the placement popup.
				short[] vPos = mCurItem.mRect.getXY(3);

				Goods vTempGood = ((GoodsBox)GameMenuItem.mCurItem).GetGood();
				// From the strengthen row, the confirm key switches the storage tab to match the
				// slot and puts the cursor on this item in the grid.
				if(mCurListNum==StrengListIndex)// 强化栏
				{
					jumpToEquipItem(StrengStorgeListIndex,mMainListEx[StrengListIndex].mCurSelectItemHNum,mMainListEx[StrengListIndex].mCurSelectItemVNum,vTempGood);
				}
				else
				{
					// In storage, type 0 offers the equipment slot and type 4 the gem slot; the
					// choice is applied in DoPopUpMenuLogic.
					switch( ((GoodsBox)GameMenuItem.mCurItem).GetGood().getType() )
					{
						case 0:
							mPopUpMenu.Init("@放置装备栏|@取消",vPos[0],vPos[1],5,3);
							break;
						case 4:
							mPopUpMenu.Init("@放置宝石栏|@取消",vPos[0],vPos[1],5,3);
							break;
					}
				}
			}
			else if(mCurListNum==StrengListIndex && GameMenuItem.mCurItem.GetType()==4 && ((GoodsBox)GameMenuItem.mCurItem).GetGood()==null)
			{
				// With an empty slot, the grid is switched to the matching tab and the cursor goes
				// to its first item.
				jumpToEquipItem(StrengStorgeListIndex,mMainListEx[StrengListIndex].mCurSelectItemHNum,mMainListEx[StrengListIndex].mCurSelectItemVNum,null);
			}
			else if(mCurListNum==StrengButtonIndex && GameMenuItem.mCurItem.GetType()==1)
			{
			}
		}
		
		if(CKey.isKeyPressed(4))
		{
		}
		
		if(CKey.isKeyPressed(8))
		{
		}
		
		if(CKey.isKeyPressed(1))
		{
		}
		
		if(CKey.isKeyPressed(2))
		{
		}
	}
	
	public void Release()
	{
		super.Release();
		
		// After Release, Init must run again before DoLogic or refreshStrengThenInfo can use these
		// fields.
		sTC_Items = null;
		mStrengThenPercentPNB=mStrengThenCostPNB=null;
		mEquipBox=mGemBox=null;
		mFlashBox = null;
		sTB_money=null;
	}
	
	// 根据TabControl的选项刷新下面的Items
	public void ResetItemsByTabControl(TabControl pTC,boolean isForceRefresh)
	{
		// Index 0 binds the grid to the equipment table and 1 to the jewel table; any other index
		// leaves the grid unchanged.
		switch(pTC.GetIndex())
		{
		case 0:
			Hashtable vTempGoods = WeaponGoods.hsEquipList;
			mMainListEx[StrengStorgeListIndex].SetHashtable(vTempGoods,isForceRefresh,true);
			break;
		case 1:
			vTempGoods = JewelGoods.hsJewelList;
			mMainListEx[StrengStorgeListIndex].SetHashtable(vTempGoods,isForceRefresh,true);
			break;
		}
	}
	
	// 根据装备类型跳到相应装备的界面中去
	public void jumpToEquipItem(int vListNum,int vSrcHNum,int vSrcVNum,Goods pGood)
	{
		// Column 0 of the strengthen row is the equipment slot and column 1 the gem slot; any
		// other source returns without changes.
		if(vSrcHNum==0 && vSrcVNum==0)
		{
			sTC_Items.SetIndex(0);
			ResetItemsByTabControl(sTC_Items,false);
		}
		else if(vSrcHNum==1&&vSrcVNum==0)
		{
			sTC_Items.SetIndex(1);
			ResetItemsByTabControl(sTC_Items,false);
		}
		else
		{
			return;
		}
		
		int vItemPos=-1;
		if(pGood!=null)
		{
			// Goods are matched by getKey and the first match wins. No match leaves vItemPos at
			// -1, so the method returns after switching the tab.
			for(int i=0; i<mMainListEx[StrengStorgeListIndex].mFocusableItemsStorage.length; i++)
			{
				if(((GoodsBox)mMainListEx[StrengStorgeListIndex].mFocusableItemsStorage[i]).GetGood().getKey()==pGood.getKey())
				{
					vItemPos=i;
					break;
				}
			}
		}
		else
		{
			vItemPos=0;
		}
		
		if(vItemPos==-1) return;
		
		// Example, if the grid has 6 columns, 3 visible rows and 25 stored items: vItemPos 20
		// gives column 2 and row 3. Rows total 4+1, so vMaxIndex = 4-3+1 = 2 and the scroll index
		// is clamped to 2. Then vItemVNum = (20-12)/6 = 1.
		int vItemHNum  = vItemPos % mMainListEx[StrengStorgeListIndex].mFocusableItemsHMaxNum;
		int vItemIndex = vItemPos / mMainListEx[StrengStorgeListIndex].mFocusableItemsHMaxNum;
		int vTempNum = mMainListEx[StrengStorgeListIndex].mFocusableItemsStorage.length % mMainListEx[StrengStorgeListIndex].mFocusableItemsHMaxNum==0?0:1;
		int vMaxIndex = (mMainListEx[StrengStorgeListIndex].mFocusableItemsStorage.length / mMainListEx[StrengStorgeListIndex].mFocusableItemsHMaxNum) - mMainListEx[StrengStorgeListIndex].mFocusableItemsVMaxNum + vTempNum;
		if(vMaxIndex<0)
			vMaxIndex=0;
		
		if(vItemIndex>vMaxIndex)
			vItemIndex = vMaxIndex;

		int vItemVNum  = (vItemPos-vItemIndex*mMainListEx[StrengStorgeListIndex].mFocusableItemsHMaxNum) / mMainListEx[StrengStorgeListIndex].mFocusableItemsHMaxNum;
		// The first visible row is set before Refresh so the cells show that window; the cursor
		// then moves onto the item.
		mMainListEx[StrengStorgeListIndex].mIndex=vItemIndex;
		mMainListEx[StrengStorgeListIndex].Refresh();
		
		SetCurItem(StrengStorgeListIndex,vItemHNum,vItemVNum);
	}
	
	public void RefreshGemBox()
	{
		// Once the jewel's count reaches zero, the slot and its animation are cleared; the gem box
		// must hold a good when this is called.
		if(mGemBox.GetGood().getCount()==0)
		{
			mGemBox.aniPlayer=null;
			mGemBox.SetGood(null);
		}
	}
	
	/**
	 * 处理弹出菜单逻辑 
	 * @return 是否已处理按键
	 */
	public boolean DoPopUpMenuLogic()
	{
		if(mPopUpMenu.mIsVisble)
		{
			// 上翻页键
			if(CKey.isKeyPressed(1))
			{
				mPopUpMenu.DecreaseSelectedIndex();
				return true;
			}
			// 下翻页键
			if(CKey.isKeyPressed(2))
			{
				mPopUpMenu.IncreaseSelectedIndex();
				return true;
			}
			
			if(CKey.isKeyPressed(4))
			{
				return true;
			}
			
			if(CKey.isKeyPressed(8))
			{
				return true;
			}
			
			// 取消键
			if( CKey.isKeyPressed(8192) )
			{
				mPopUpMenu.mIsVisble=false;
				Windows.clearWindow(mPopUpMenu.openedWindowID);
				return false;
			}
			
			// 确定键
			if(CKey.isKeyPressed(20480))
			{
				// Every menu built here ends with a cancel option (否 or 取消), which just closes the
				// menu and the info popup.
				if(mPopUpMenu.mCurControlItemsNum-1==mPopUpMenu.mSelectedItemIndexInList)
				{
					ResetPopUpMenu();
					ResetPopUpInfo();
					return true;
				}
				
				// 如果是强化装备则直接处理
				if(mCurListNum==StrengButtonIndex)
				{
					// Popups are cleared before the real attempt so only the result message shows.
					ResetPopUpMenu();
					ResetPopUpInfo();

					// Results 3 and 4 both force-reload storage, clear a used-up gem and refresh
					// the rate. Only success moves the cursor to the equipment slot and updates
					// the gold display from actor property 14.
					switch( Goods.checkAndStrengThen(CGame.m_hero, mEquipBox.GetGood(), mGemBox.GetGood(), true) )
					{
						case 0:// 材料不足
							mPopUpHelpInfo.Init("#Equip_Red#材料不足!");
							break;
						case 3:// 强化失败
							mPopUpHelpInfo.Init("#Equip_Red#强化失败!");
							ResetItemsByTabControl(sTC_Items,true);
							RefreshGemBox();
							refreshStrengThenInfo();
							break;
						case 4:// 强化成功
							mPopUpHelpInfo.Init("#Equip_Red#强化成功!");
							ResetItemsByTabControl(sTC_Items,true);
							SetCurItem(StrengListIndex,0,0);
							RefreshGemBox();
							refreshStrengThenInfo();
							sTB_money.SetText(String.valueOf(CGame.m_hero.m_actorProperty[14]));
							break;
					}
					return true;
				}
				
				Goods vGood = ((GoodsBox)mCurItem).GetGood();
				switch( vGood.getType() )
				{
					case 0:// 放入装备栏
						// The good and the source box's animation are copied into the slot;
						// storage is not changed here.
						mMainListEx[StrengListIndex].mFocusableItems[0][0].aniPlayer=mCurItem.aniPlayer;
						((GoodsBox)mMainListEx[StrengListIndex].mFocusableItems[0][0]).SetGood(vGood);
						SetCurItem(StrengListIndex,0,0);
						ResetPopUpMenu();
						refreshStrengThenInfo();
						return true;

					case 1:
						return true;
	
					case 4:// 放入宝石栏
						mMainListEx[StrengListIndex].mFocusableItems[0][1].aniPlayer=mCurItem.aniPlayer;
						((GoodsBox)mMainListEx[StrengListIndex].mFocusableItems[0][1]).SetGood(vGood);
						SetCurItem(StrengListIndex,1,0);
						ResetPopUpMenu();
						refreshStrengThenInfo();
						return true;
				}
			}
		}
		
		return false;
	}
	
	public void refreshStrengThenInfo()
	{
		Goods vEquip=mEquipBox.GetGood();
		Goods vJewel=mGemBox.GetGood();
		// Only result 5 shows the flash box, percent and cost; every other result hides the box
		// and blanks both numbers.
		switch( Goods.checkAndStrengThen(CGame.m_hero, mEquipBox.GetGood(), mGemBox.GetGood(), false) )
		{
			case 5:// 能强化/镶嵌则重新刷新所有信息
			{
				// 显示装备强化/宝石镶嵌相关信息
				mFlashBox.SetVisble(true);
				// Type 0 reads the percent table at the equipment's strengthen level, other types
				// at its mosaic level. The cost comes from column 11 of the same affected-property
				// row.
				int vJewelType = Data.GOODS_AFFECTED_PROPERTY[vJewel.property[1]][0];
				if(vJewelType==0)
				{
					int lv=vEquip.getLvStrengThen();
					mStrengThenPercentPNB.mText=String.valueOf(Goods.STRENGTHEN_PERCENT[lv]);
				}
				else
				{
					int lv = vEquip.getLvMosaic();
					mStrengThenPercentPNB.mText=String.valueOf(Goods.MOSAIC_PERCENT[lv]);
				}
				mStrengThenCostPNB.SetText(String.valueOf(Data.GOODS_AFFECTED_PROPERTY[vJewel.property[1]][11]));
			}
			break;
		default:
			mFlashBox.SetVisble(false);
			mStrengThenPercentPNB.mText="";
			mStrengThenCostPNB.SetText("");
			break;
		}
	}
}
