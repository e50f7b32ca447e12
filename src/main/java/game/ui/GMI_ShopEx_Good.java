/*
 * A shop screen that fills a 6-by-3 grid of goods boxes from a dealer goods row picked by a tab,
 * and sells through a yes/no pop-up followed by a quantity frame. Init builds two ListEx panels, a
 * tab row and a goods grid, then ResetShopContrainer fills the shared GMI_Shop.mShopTable and
 * binds it to the grid. DoLogic gives keys first to the pop-up menu, then to the quantity frame,
 * and only then to the base menu, so an open dialog swallows input. A confirmed quantity goes to
 * CObject.BuyGoods, and the amount in mGoldPNG is reread from m_actorProperty[14].
 */
package game.ui;

import com.valvotia.goods.Data;
import com.valvotia.goods.Goods;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.GoodsBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.UIObject;

import game.CGame;
import game.key.CKey;
import game.object.CObject;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class GMI_ShopEx_Good extends GameMenuItem
{
	/**
	 * Sizes mMainListEx: slot 0 holds the tab row and slot 1 the goods grid.
	 */
	public static final byte ListNum = 2;
	
	public static final byte ShopTabIndex = 0;
	public static final byte ShopTabHNum = 1;
	public static final byte ShopTabVNum = 1;
	public static final byte ShopTabCanPaintNum = 10;
	
	public static final byte ShopListIndex = 1;
	/**
	 * Six columns by three rows gives 18 goods boxes, filled row by row in Init.
	 */
	public static final byte ShopListHNum = 6;
	public static final byte ShopListVNum = 3;
	public static final byte ShopListCanPaintNum = 0;
	
	/**
	 * Static so DoLogic can read the selected tab index after stepping the tab.
	 */
	public static TabControl S_MAIN_TAB;
	
	/**
	 * These display boxes are static, so each Init replaces the ones used by every instance.
	 */
	static PicNumBox mGoldPNG;
	
	
	
	static AniBox mShowBuyNumAB;
	int mBuyNum = 1;	//最多为99
	/**
	 * Set only when the frame opens; later totals are written straight to mBuyCostPNB.
	 */
	int mCostNum = 0;
	static PicNumBox mBuyNumPNB;
	static PicNumBox mBuyCostPNB;

	public GMI_ShopEx_Good()
	{
		Init();
	}
	
	/**
	 * @Describe 按标签页重置商城容器
	 */
	public void ResetShopContrainer(int tabIndex)
	{
		//mShopTable尚未创建时先创建
		if(GMI_Shop.mShopTable == null)
		{
			// The table is shared with GMI_Shop and reused; it is cleared on every reset rather
			// than recreated.
			GMI_Shop.mShopTable = new Hashtable(40);
		}
		
		//清空Hashtable
		GMI_Shop.mShopTable.clear();
		
		short[] vGoodsId = null;
		byte vGoodsType = 0;
		// Tab 0 reads dealer row 3 as goods type 4 and tab 1 reads row 5 as type 3; any other
		// index leaves vGoodsId null.
		switch(tabIndex)
		{
		case 0:
			vGoodsId = Data.DEALER_GOODS[3];
			vGoodsType = 4;
			break;
		case 1:
			vGoodsId = Data.DEALER_GOODS[5];
			vGoodsType = 3;			
			break;
		}
		
		if( vGoodsId == null )
		{
			// The table is already cleared here, but the grid is not rebound to it.
			return;
		}
		
		for(int i = 0; i < vGoodsId.length; i++ )
		{
			Goods vNewGood = Goods.createGoods(vGoodsType,vGoodsId[i]);
			
			// Goods with the same key overwrite each other, so the table can hold fewer entries
			// than vGoodsId.
			GMI_Shop.mShopTable.put(String.valueOf(vNewGood.getKey()),vNewGood);
		}
		
		mMainListEx[ShopListIndex].SetHashtable(GMI_Shop.mShopTable, true, false);
		
	}
	
	/**
	 * @Override
	 */
	public void Init()
	{
		super.Init();		
		
		/*
		 * 第一步分配空间给ListEx
		 */
		mMainListEx = new ListEx[ListNum];
		mMainListEx[ShopTabIndex] = new ListEx(ShopTabIndex,ShopTabHNum,ShopTabVNum,ShopTabCanPaintNum);
		mMainListEx[ShopListIndex] = new ListEx(ShopListIndex,ShopListHNum,ShopListVNum,ShopListCanPaintNum);
		
		
		/*
		 * 第二步，初始化mCommonItems,mFocusableItems
		 * 注意，这里初始化mFocusableItems只是保留空间,逐一添加进mMainListEx中.添加的时候
		 * 必须注意要有序
		 */
		mMainListEx[ShopTabIndex].AddCommonItems(new AniBox(17,1));
		mMainListEx[ShopTabIndex].AddCommonItems(new AniBox(17,2));
		mGoldPNG = (PicNumBox)mMainListEx[ShopTabIndex].AddCommonItems(new PicNumBox(17,5,Integer.toString(CGame.m_hero.m_actorProperty[14]),2));
		S_MAIN_TAB = (TabControl)mMainListEx[ShopTabIndex].AddFocusableItems(new TabControl(17,3,0,2,38));
		
		
		for( int i = 0; i < ShopListVNum; i++ )
		{
			for( int j = 0; j < ShopListHNum; j++ )
			{
				// Each box is placed from box [0][0] with a 3-pixel gap; if [0][0] sits at x 10
				// with width 20, column 2 lands at 10 + 2*20 + 2*3 = 56.
				mMainListEx[ShopListIndex].AddFocusableItems(new GoodsBox(17,9,null),i,j);
				
				//调整物品显示的位置
				mMainListEx[ShopListIndex].
					mFocusableItems[i][j].ResetDrawPos(
							mMainListEx[ShopListIndex].mFocusableItems[0][0].mRect.getX() + j*mMainListEx[ShopListIndex].mFocusableItems[0][0].mRect.getW() + j*3,
							mMainListEx[ShopListIndex].mFocusableItems[0][0].mRect.getY() + i*mMainListEx[ShopListIndex].mFocusableItems[0][0].mRect.getH() + i*3
							);
			}
		}
		
		
		/*
		 * 第三步，将mCommonItems,mFocusableItems添加进mMainListEx
		 * 注意，这里添加时两边的二维数组都是从左至右并且从上至下添加的
		 */
		mMainListEx[ShopTabIndex].finishAddItems();
		mMainListEx[ShopListIndex].finishAddItems();
		
		
		/*
		 * 第四步
		 * 注意后续设置
		 */		
		ResetShopContrainer(0);
		
		// The first tab's goods are loaded only after both panels call finishAddItems.
		mMainListEx[ShopListIndex].SetScrollBar(17,9,"scrollbar");
		
		
		///////////设置当前物品
		mCurItem = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];	

		
		////个性化
		mShowBuyNumAB = new AniBox(17,6);
		// The quantity frame stays hidden until showBuyNumFrame(true) runs.
		mBuyNumPNB = new PicNumBox(17,7,2);
		mBuyCostPNB = new PicNumBox(17,8,2);
		mShowBuyNumAB.SetVisble(false);
		mBuyNumPNB.SetVisble(false);
		mBuyCostPNB.SetVisble(false);
	}
		
	public void DoLogic()
	{
		
		///先进行弹出菜单的操作
		//如果弹出菜单已经处理了键盘响应操作，则直接返回
		if( DoPopUpMenuLogic() )
		{
			return;
		}
		///进行购买数量选择框的操作
		//如果购买数量选择框已经处理了键盘响应操作，则直接返回
		if( doBuyNumFrameLogic() )
		{
			return;
		}
		
		//首先处理juese
		super.DoLogic();
		
		//右软键切换游戏状态
		if(CKey.isKeyPressed(8192))
		{
			// Changes game state to 32 on this key.
			CGame.setGameState(32);
		}
		
		if(CKey.isKeyPressed(1))
		{
			
		}
		
		if(CKey.isKeyPressed(2))
		{
			
		}
		
		// Keys 4 and 8 step the tab only while a type 5 item, the tab control, has focus, then
		// reload the grid for the new tab.
		if(CKey.isKeyPressed(4))
		{
			UIObject vTempObject = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
			if( vTempObject!=null && vTempObject.GetType() == 5 )
			{
				((TabControl)vTempObject).DoLogic();
				
				ResetShopContrainer(GMI_ShopEx_Good.S_MAIN_TAB.GetIndex());
			}
		}
		
		if(CKey.isKeyPressed(8))
		{
			UIObject vTempObject = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
			if( vTempObject!=null && vTempObject.GetType() == 5 )
			{
				((TabControl)vTempObject).DoLogic();
				
				ResetShopContrainer(GMI_ShopEx_Good.S_MAIN_TAB.GetIndex());
			}
		}
		
		if(CKey.isKeyPressed(20480))
		{
			// Opening the yes/no menu needs a goods box holding a good; the info pop-up is closed
			// first.
			if( mCurItem.GetType() == 4 && ((GoodsBox)mCurItem).GetGood() != null )
			{
				mPopUpInfo.close();
				
				Goods vTempGood = ((GoodsBox)mCurItem).GetGood();
				
				mPopUpMenu.Init("购买"+vTempGood.getNameWithColorType()+"|@是|@否");
			}
			
			return;	//这样会使人物在按键过程中不受键盘控制
		}
		
		
		
		//获取焦点达到10个逻辑周期则自动弹出提示框
		if( mTimer == 10 )
		{
			// Fires only on the exact tick 10, so the info pop-up opens once per focus rather than
			// every cycle.
			if( !mPopUpInfo.mIsVisble && mCurItem.GetType() == 4 && ((GoodsBox)mCurItem).GetGood() != null )
			{
				short[] vPos = mCurItem.mRect.getXY(3);
				mPopUpInfo.Init(((GoodsBox)mCurItem).GetGood().getGoodsBuyInfo(),vPos[0],vPos[1],((GoodsBox)mCurItem).GetGood());
			}
		}
	}
	
	public void Paint(Graphics g)
	{
		super.Paint(g);

		//////////////////////游标调用
		GameMenu.mCursor.Paint(g);

		// The quantity frame is painted last, over the pop-ups.
		paintPopUpFrame(g);
		
		mShowBuyNumAB.paint(g);
		mBuyNumPNB.paint(g);
		mBuyCostPNB.paint(g);
	}
	
	public void Release()
	{
		super.Release();
	}
	
	
	/*
	 * @Override
	 */
	public boolean DoPopUpMenuLogic()
	{
		if( mPopUpMenu.mIsVisble )
		{
			////首先处理提示框管理内部使用的按键
			if( mPopUpMenu.doLogic() )
			{
				return true;
			}
			
			
			//决定弹出菜单中选择的操作选项
			if( CKey.isKeyPressed(20480) )
			{
				// Index 0 opens the quantity frame and index 1 closes the menu; any other index
				// falls through and returns false.
				switch(mPopUpMenu.mSelectedItemIndexInList)
				{
				case 0:	//“是”
					
					showBuyNumFrame(true);
					
					return true;
				case 1: //“否”
					ResetPopUpMenu();
					return true;
				}
			}
			
			
		}

		return false;
	}
	
	public void showBuyNumFrame(boolean isShow)
	{
		// All three pop-ups are reset first so only the quantity frame is showing.
		ResetPopUpMenu();
		ResetPopUpSold();
		ResetPopUpInfo();
		
		mShowBuyNumAB.SetVisble(isShow);
		mBuyNumPNB.SetVisble(isShow);
		mBuyCostPNB.SetVisble(isShow);
		
		if( isShow )
		{
			///重置购买数
			mBuyNum = 1;
			mBuyNumPNB.SetText(String.valueOf(mBuyNum));
			
			//重置总价
			Goods vTempGood = ((GoodsBox)mCurItem).GetGood();
			// The total starts at one unit's price, matching mBuyNum of 1.
			mCostNum = vTempGood.getBuyPrice();
			mBuyCostPNB.SetText(String.valueOf(mCostNum));
		}
	}
	
	/**
	 * @return
	 * @Describe 返回TRUE则不继续处理按键
	 */
	public boolean doBuyNumFrameLogic()
	{
		if( mShowBuyNumAB.GetVisble() )
		{
			Goods vTempGood = ((GoodsBox)mCurItem).GetGood();
			
			// Keys 1 and 2 are swallowed so focus cannot move while choosing a quantity.
			if(CKey.isKeyPressed(1))
			{
				return true;
			}
			
			if(CKey.isKeyPressed(2))
			{
				return true;
			}
			
			// Held keys repeat every cycle; going below 1 wraps to 99, so with a unit price of 30
			// the total shows 2970.
			if(CKey.isKeyPressed(4) || CKey.isKeyHold(4))
			{
				mBuyNum--;
				if (mBuyNum < 1)
				{
					mBuyNum = 99;
				}
				mBuyNumPNB.SetText(String.valueOf(mBuyNum));
				
				mBuyCostPNB.SetText(String.valueOf(mBuyNum*vTempGood.getBuyPrice()));
				
				return true;
			}
			
			if(CKey.isKeyPressed(8) || CKey.isKeyHold(8))
			{
				// Going above 99 wraps back to 1.
				mBuyNum++;
				if (mBuyNum > 99)
				{
					mBuyNum = 1;
				}
				mBuyNumPNB.SetText(String.valueOf(mBuyNum));
				mBuyCostPNB.SetText(String.valueOf(mBuyNum*vTempGood.getBuyPrice()));
				return true;
			}
			
			//取消选择
			if(CKey.isKeyPressed(8192))
			{
				showBuyNumFrame(false);
				return true;
			}
			
			//确认购买
			if(CKey.isKeyPressed(16384) || CKey.isKeyPressed(4096))
			{
				// The frame is hidden before the purchase, so the result message shows on its own.
				showBuyNumFrame(false);
				
				
				//购买物品
				if(CObject.BuyGoods(CGame.m_hero, vTempGood,mBuyNum) == CObject.BUY_RESULT_GOLD_SUCCESS)
				{
					// Only a gold-success result refreshes the shown amount; every other result
					// shows the not-enough-gold message.
					mGoldPNG.SetText(Integer.toString(CGame.m_hero.m_actorProperty[14]));
					mPopUpHelpInfo.Init(vTempGood.getNameWithColorType()+"|购买成功!");	//不需要确认所以由背景帧来动态处理
				}
				else
				{
					//金币不足
					mPopUpHelpInfo.Init("金币不足!");
				}
			}
			
			return true;	//这样会使人物在按键过程中不受键盘控制
		}
		
		// Returning false lets DoLogic go on to the base menu.
		return false;
		
	}
	
	
}
