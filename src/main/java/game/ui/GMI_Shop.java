/*
 * Runs a shop page: a 6-by-3 grid of goods cells filled from mShopTable, which InitShopTable
 * rebuilds for CObject.m_shopID. The page also shows the dealer animation, the dealer name, a gold
 * box and a hidden quantity frame. Confirm on a goods cell opens a buy popup, and choosing its
 * first entry shows the quantity frame. In the frame, keys 4 and 8 step the quantity through 1 to
 * 99 with wraparound, and key 16384 or 4096 calls CObject.BuyGoods and updates the gold. DoLogic
 * gives the popup menu first claim on keys, then the quantity frame, then the base navigation.
 */
package game.ui;

import com.valvotia.goods.Data;
import com.valvotia.goods.Goods;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.GoodsBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.TextBoxEx;

import game.CGame;
import game.key.CKey;
import game.object.CObject;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * 商店
 */

public class GMI_Shop extends GameMenuItem {

    //各个LIST的序号
    public final static byte ListNum = 1;
    public final static byte ShopListIndex = 0;
    public final static byte ShopListHNum = 6;
    public final static byte ShopListVNum = 3;
    /**
     * Seven cells can be painted at once, one more than the grid width.
     */
    public final static byte ShopListCanPaintNum = ShopListHNum + 1;
    //必要的特殊用途控件 or 滚动条 Base
    static AniBox mMainAB;
    static TextBoxEx mNpcDialogTB;
    static PicNumBox mGoldPNG;
    /**
     * Created once with capacity 40 and shared by all shop instances. InitShopTable clears it
     * before each refill.
     */
    public static Hashtable mShopTable;
    static AniBox mShowBuyNumAB;
    /**
     * The quantity and cost are per instance, while the widgets that display them are static.
     */
    int mBuyNum = 1;
    int mCostNum = 0;
    static PicNumBox mBuyNumPNB;
    static PicNumBox mBuyCostPNB;

    public GMI_Shop() {
        if (mShopTable == null) {
            mShopTable = new Hashtable(40);
        }
        Init();
    }

    /**
     * Shop ids 0 to 4 each select a dealer table row and a goods type: id 0 uses equipment type 0,
     * ids 1 to 3 use goods types 1, 3 and 4, and id 4 uses skills type 5. Any other id, or a null
     * row, leaves the table empty.
     */
    public void InitShopTable() {
        //初始化list 根据商店ID
        mShopTable.clear();
        switch (CObject.m_shopID) {
            case 0:
                //填充mShopTable
                short[] vGoodsId = Data.DEALER_EQUIP[0];
                Goods vNewGood;
                byte vGoodsType = 0;
                if (vGoodsId == null) {
                    return;
                }
                for (int i = 0; i < vGoodsId.length; i++) {
                    vNewGood = Goods.createGoods(vGoodsType, vGoodsId[i]);
                    // Entries are keyed by the good's key as a string, so goods with equal keys
                    // keep only the last one put.
                    mShopTable.put(String.valueOf(vNewGood.getKey()), vNewGood);
                }
                break;
            case 1:
                //填充mShopTable
                vGoodsId = Data.DEALER_GOODS[1];
                vGoodsType = 1;
                if (vGoodsId == null) {
                    return;
                }
                for (int i = 0; i < vGoodsId.length; i++) {
                    vNewGood = Goods.createGoods(vGoodsType, vGoodsId[i]);
                    mShopTable.put(String.valueOf(vNewGood.getKey()), vNewGood);
                }
                break;
            case 2:
                //填充mShopTable
                vGoodsId = Data.DEALER_GOODS[2];
                vGoodsType = 3;
                if (vGoodsId == null) {
                    return;
                }
                for (int i = 0; i < vGoodsId.length; i++) {
                    vNewGood = Goods.createGoods(vGoodsType, vGoodsId[i]);
                    mShopTable.put(String.valueOf(vNewGood.getKey()), vNewGood);
                }
                break;
            case 3:
                //填充mShopTable
                vGoodsId = Data.DEALER_GOODS[3];
                vGoodsType = 4;
                if (vGoodsId == null) {
                    return;
                }
                for (int i = 0; i < vGoodsId.length; i++) {
                    vNewGood = Goods.createGoods(vGoodsType, vGoodsId[i]);
                    mShopTable.put(String.valueOf(vNewGood.getKey()), vNewGood);
                }
                break;
            case 4:
                //填充mShopTable
                vGoodsId = Data.DEALER_SKILL[4];
                vGoodsType = 5;
                if (vGoodsId == null) {
                    return;
                }
                for (int i = 0; i < vGoodsId.length; i++) {
                    vNewGood = Goods.createGoods(vGoodsType, vGoodsId[i]);
                    mShopTable.put(String.valueOf(vNewGood.getKey()), vNewGood);
                }
                break;

        }
    }

    public void Init() {
        super.Init();

        //初始化alistex，这个函数只控制整个ListEx的数目，而每个listex中的FocusableItems数组需要在函数中调用
        this.mMainListEx = new ListEx[ListNum];//'此处'是需要改变数目的地方 1->x
        //初始化商品列表
        this.mMainListEx[0] = new ListEx(ShopListIndex, ShopListHNum, ShopListVNum, ShopListCanPaintNum);
        //NPC形象
        mMainAB = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(8, 1));
        mMainAB.SetAniPlayFlag(1);
        // The dealer animation sequence is chosen by the shop id, and the dealer name is read from
        // index 1 of that shop's row in STR_DEALER_NAMES.
        mMainAB.SetAniPlaySquenceId(CObject.m_shopID);
        //设置NPC名字
        this.mNpcDialogTB = (TextBoxEx) mMainListEx[0].AddCommonItems(new TextBoxEx(8, 5, Data.STR_DEALER_NAMES[CObject.m_shopID][1]));
        mNpcDialogTB.SetColor(0);
        //钱
        this.mGoldPNG = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(8, 2, Integer.toString(CGame.m_hero.m_actorProperty[14]), 2));

        //初始化mlist
        //两层循环分别确定二维list的行和列
        for (int vH = 0; vH < ShopListVNum/*List的行数*/; vH++) {
            for (int vV = 0; vV < ShopListHNum/*List的列数*/; vV++) {
                mMainListEx[0].AddFocusableItems(new GoodsBox(8, 3, null), vH, vV);
                // Cells are spaced with a 3-pixel gap: x = x0 + column * (width + 3). For example,
                // with width 20, column 2 lands at x0 + 46.
                mMainListEx[0].mFocusableItems[vH][vV].ResetDrawPos(
                        mMainListEx[0].mFocusableItems[0][0].mRect.getX() + vV * mMainListEx[0].mFocusableItems[0][0].mRect.getW() + vV * 3,
                        mMainListEx[0].mFocusableItems[0][0].mRect.getY() + vH * mMainListEx[0].mFocusableItems[0][0].mRect.getH() + vH * 3);
            }
        }
        this.mMainListEx[0].finishAddItems();

        //******一定要放在mMainListEx[x].finishAddItems();之后
        this.InitShopTable();
        //一定要把GOOS信息放到界面中去
        this.mMainListEx[0].SetHashtable(mShopTable, false, false);
        this.mMainListEx[0].SetScrollBar(8/*控件的Type*/, 4/*控件的ID*/, "scrollbar");
        //设定当前active的控件
        mCurItem = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
        //显示购买信息
        this.mShowBuyNumAB = new AniBox(8, 6);
        this.mBuyNumPNB = new PicNumBox(8, 7, 2);
        this.mBuyCostPNB = new PicNumBox(8, 8, 2);

        mShowBuyNumAB.SetVisble(false);
        mBuyNumPNB.SetVisble(false);
        mBuyCostPNB.SetVisble(false);
    }

    public void Updata() {
    }

    public void Paint(Graphics g) {
        super.Paint(g);
        GameMenu.mCursor.Paint(g);
        this.paintPopUpFrame(g);
        mShowBuyNumAB.paint(g);
        mBuyNumPNB.paint(g);
        mBuyCostPNB.paint(g);
    }

    public void DoLogic() {
        // The popup menu and the quantity frame each consume keys; while either is active, base
        // navigation does not run.
        if (this.DoPopUpMenuLogic()) {
            return;
        }
        if (this.doBuyNumFrameLogic()) {
            return;
        }
        super.DoLogic();
        if (CKey.isKeyPressed(4) && mCurListNum == 0) {
        }
        if (CKey.isKeyPressed(8) && mCurListNum == 0) {
        }
        if (CKey.isKeyPressed(4) || CKey.isKeyPressed(8) || CKey.isKeyPressed(1) || CKey.isKeyPressed(2)) {
        }
        // Confirm over a filled cell closes the info popup and opens a yes/no menu titled with the
        // goods name. The key is consumed even over an empty cell.
        if (CKey.isKeyPressed(20480)) {
            //基本物品直接按CONFRIM可以操作
            if (this.mCurItem.GetType() == 4 && ((GoodsBox) this.mCurItem).GetGood() != null) {
                this.mPopUpInfo.close();
                Goods vTempGood = ((GoodsBox) this.mCurItem).GetGood();
                this.mPopUpMenu.Init(new StringBuffer().append("购买").append(vTempGood.getNameWithColorType()).append("|@是|@否").toString());
            }
            return;
        }
        if (CKey.isKeyPressed(4)) {
        }
        if (CKey.isKeyPressed(8)) {
        }
        // The buy-info hover popup opens only on the frame where mTimer equals exactly 10, and
        // only while no info popup is showing.
        if (mTimer == 10 && !mPopUpInfo.mIsVisble/*自身悬浮窗口不显示*/ && mCurItem.GetType() == 4 && ((GoodsBox) mCurItem).GetGood() != null) {
            short[] vPos = mCurItem.mRect.getXY(3);
            GameMenuItem.mPopUpInfo.Init(((GoodsBox) mCurItem).GetGood().getGoodsBuyInfo(), vPos[0], vPos[1], ((GoodsBox) mCurItem).GetGood());
        }
    }

    public void ResetItemsByTabControl(TabControl pTC, boolean willFresh) {
        pTC.GetIndex();
    }

    public void Release() {
        super.Release();
        mMainAB = null;
        mNpcDialogTB = null;
        mGoldPNG = null;
        mShowBuyNumAB = null;
        mBuyNumPNB = null;
        mBuyCostPNB = null;
    }

    public boolean DoPopUpMenuLogic() {
        if (GameMenuItem.mPopUpMenu.mIsVisble) {
            // The menu's own doLogic handles the keys first; a true result means it used the key.
            if (GameMenuItem.mPopUpMenu.doLogic()) {
                return true;
            }
            //以下为选择确定后的动作
            if (CKey.isKeyPressed(20480)) {
                // Only index 0 opens the quantity frame; other choices close the menu.
                switch (GameMenuItem.mPopUpMenu.mSelectedItemIndexInList) {
                    case 0:
                        //购买下一个框
                        showBuyNumFrame(true);
                        return true;
                    default:
                        ResetPopUpMenu();
                        return true;
                }
            }
        }
        return false;
    }

    public void showBuyNumFrame(boolean isShow) {
        // Every popup is closed before the frame toggles. On show, the quantity resets to 1 and
        // the cost to one unit's buy price.
        ResetPopUpMenu();
        ResetPopUpSold();
        ResetPopUpInfo();
        mShowBuyNumAB.SetVisble(isShow);
        mBuyNumPNB.SetVisble(isShow);
        mBuyCostPNB.SetVisble(isShow);
        if (isShow) {
            this.mBuyNum = 1;
            this.mBuyNumPNB.SetText(String.valueOf(mBuyNum));
            Goods vTempGood = ((GoodsBox) GameMenuItem.mCurItem).GetGood();
            this.mCostNum = vTempGood.getBuyPrice();
            this.mBuyCostPNB.SetText(String.valueOf(mCostNum));
        }
    }

    public boolean doBuyNumFrameLogic() {
        // While the frame is visible, every key is consumed (the final return true), so navigation
        // cannot move the focus that this code reads as the good.
        if (mShowBuyNumAB.GetVisble()) {
            Goods vTempGood = ((GoodsBox) GameMenuItem.mCurItem).GetGood();
            if (CKey.isKeyPressed(1)) {
                return true;
            }
            if (CKey.isKeyPressed(2)) {
                return true;
            }
            // Holding a key repeats the step. The quantity wraps: 1 minus one gives 99, and 99
            // plus one gives 1. The cost is quantity times unit price, so 99 units at 12 show
            // 1188.
            if (CKey.isKeyPressed(4) || CKey.isKeyHold(4)) {
                this.mBuyNum--;
                if (mBuyNum < 1) {
                    mBuyNum = 99;
                }
                this.mBuyNumPNB.SetText(String.valueOf(mBuyNum));
                this.mBuyCostPNB.SetText(String.valueOf(mBuyNum * vTempGood.getBuyPrice()));
                return true;
            }
            if (CKey.isKeyPressed(8) || CKey.isKeyHold(8)) {
                this.mBuyNum++;
                if (mBuyNum > 99) {
                    mBuyNum = 1;
                }
                this.mBuyNumPNB.SetText(String.valueOf(mBuyNum));
                this.mBuyCostPNB.SetText(String.valueOf(mBuyNum * vTempGood.getBuyPrice()));
                return true;
            }
            // Key 8192 closes the frame without buying.
            if (CKey.isKeyPressed(8192)) {
                this.showBuyNumFrame(false);
                return true;
            }
            // The frame closes before the purchase. Any result other than BUY_RESULT_GOLD_SUCCESS
            // shows the not-enough-gold message, and only success refreshes the gold box from hero
            // property 14.
            if (CKey.isKeyPressed(16384) || CKey.isKeyPressed(4096)) {
                this.showBuyNumFrame(false);
                if (CObject.BuyGoods(CGame.m_hero, vTempGood, mBuyNum) == CObject.BUY_RESULT_GOLD_SUCCESS) {
                    mGoldPNG.SetText(Integer.toString(CGame.m_hero.m_actorProperty[14]));
                    GameMenuItem.mPopUpHelpInfo.Init(new StringBuffer().append(vTempGood.getNameWithColorType()).append("|购买成功!").toString());
                } else {
                    GameMenuItem.mPopUpHelpInfo.Init("金币不足!");
                }
                return true;
            }
            return true;
        }
        return false;
    }
}
