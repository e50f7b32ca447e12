/*
 * Runs the crafting page. Init builds three lists: list 0 is the tab list, which also holds the
 * money, recipe text, price, flash and four material-icon widgets; list 1 is a single result cell;
 * list 2 is a 2-by-6 grid filled from RecipeGoods.hsRecipeList. Each frame DoLogic gives the popup
 * menu first claim on keys, then the base navigation, then page switching, hover popups and the
 * make/cancel popup. Arrow presses call refreshMakeInfo to redraw the panel for the focused cell.
 * Choosing make runs CheckAndMakeItem, which checks gold, builds the product, consumes materials,
 * deducts the price and moves focus to the result cell. The widgets are static fields shared by
 * every instance.
 */
package game.ui;

import com.valvotia.goods.Data;
import com.valvotia.goods.Goods;
import com.valvotia.goods.RecipeGoods;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.GoodsBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.TextBoxEx;
import com.valvotia.ui.Windows;

import game.CGame;
import game.key.CKey;
import game.object.CObject;
import game.screen.GameMenuScreen;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * 制造类
 * 负责打造合成
 */
public class GMI_Make extends GameMenuItem {

    //各个LIST的序号
    public final static byte ListNum = 3;
    //TAB表单
    public final static byte TabListIndex = 0;
    public final static byte TabListHNum = 1;
    public final static byte TabListVNum = 1;
    public final static byte TabListCanPaintNum = 7 + 4;
    //成品放置位置
    public final static byte MakeResultListIndex = 1;
    public final static byte MakeResultListHNum = 1;
    public final static byte MakeResultListVNum = 1;
    public final static byte MakeResultListCanPaintNum = 0;
    //存放配方的LIST
    public final static byte MakeStorgeListIndex = 2;
    /**
     * The recipe grid is 6 cells wide and 2 tall. The Init loop hard-codes the same 2 rows and 6
     * columns rather than reading these constants.
     */
    public final static byte MakeStorgeListHNum = 6;
    public final static byte MakeStorgeListVNum = 2;
    public final static byte MakeStorgeListCanPaintNum = 0;
    //必要的特殊用途控件 or 滚动条 Base
    public static TextBoxEx mMakeInfoTB;
    public static PicNumBox mMakePricePB;
    public static AniBox mGoodsBox1;
    public static AniBox mGoodsBox2;
    public static AniBox mGoodsBox3;
    public static AniBox mGoodsBox4;
    public static GoodsBox mGoodsBox5;
    public static AniBox mFlashBox;

    public static TabControl S_MAIN_TAB;
    public static PicNumBox sTB_money;

    public GMI_Make() {
        Init();
    }

    public void Init() {
        super.Init();

        //初始化alistex，这个函数只控制整个ListEx的数目，而每个listex中的FocusableItems数组需要在函数中调用
        mMainListEx = new ListEx[ListNum];//'此处'是需要改变数目的地方 3->x
        //初始化mlist，其中包括三部分1，TAB 2，成品 3，配方
        mMainListEx[0] = new ListEx(TabListIndex, TabListHNum, TabListVNum, TabListCanPaintNum);
        // The result list has one cell; CheckAndMakeItem focuses it through MakeResultListHNum - 1
        // and MakeResultListVNum - 1, which is cell (0,0).
        mMainListEx[1] = new ListEx(MakeResultListIndex, MakeResultListHNum, MakeResultListVNum, MakeResultListCanPaintNum);
        mMainListEx[2] = new ListEx(MakeStorgeListIndex, MakeStorgeListHNum, MakeStorgeListVNum, MakeStorgeListCanPaintNum);

        //初始化TABLIST
        S_MAIN_TAB = (TabControl) mMainListEx[0].AddFocusableItems(new TabControl(5, 1, 3, 6, 38));
        mMainListEx[0].AddCommonItems(new AniBox(5, 2));

        //钱的容器
        sTB_money = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(5, 3, Integer.toString(CGame.m_hero.m_actorProperty[14]), 2));
        //提示信息
        mMakeInfoTB = (TextBoxEx) mMainListEx[0].AddCommonItems(new TextBoxEx(5, 4, null));
        mMakeInfoTB.SetColor(0);
        //价格信息
        mMakePricePB = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(5, 6, 1));

        //闪烁特效
        mFlashBox = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(5, 14));
        // Stays hidden until refreshMakeInfo finds that the hero holds enough materials for the
        // focused recipe.
        mFlashBox.SetVisble(false);
        //材料
        mGoodsBox1 = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(1, 5, 9));
        mGoodsBox2 = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(1, 5, 10));
        mGoodsBox3 = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(1, 5, 11));
        mGoodsBox4 = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(1, 5, 12));
        //合成产物显示界面
        mGoodsBox5 = (GoodsBox) mMainListEx[1].AddFocusableItems(new GoodsBox(5, 13, null));
        // Hidden until a make succeeds; refreshMakeInfo empties this cell whenever the focus
        // moves.
        mGoodsBox5.SetVisble(false);

        //初始化mlist
        //两层循环分别确定二维list的行和列
        for (int vH = 0; vH < 2/*List的行数*/; vH++) {
            for (int vV = 0; vV < 6/*List的列数*/; vV++) {
                // Each cell is placed relative to cell [0][0]: x = x0 + column * width and y = y0
                // + row * height. For example, with x0 = 10 and width 20, column 3 lands at x =
                // 70. Cell [0][0] is added before it is read, so the first pass works with offset
                // 0.
                mMainListEx[2].AddFocusableItems(new GoodsBox(5, 8, null), vH, vV);
                mMainListEx[2].mFocusableItems[vH][vV].ResetDrawPos(
                        mMainListEx[2].mFocusableItems[0][0].mRect.getX() + vV * mMainListEx[2].mFocusableItems[0][0].mRect.getW(),
                        mMainListEx[2].mFocusableItems[0][0].mRect.getY() + vH * mMainListEx[2].mFocusableItems[0][0].mRect.getH());
            }
        }
        mMainListEx[2].SetScrollBar(5/*控件的Type*/, 5/*控件的ID*/, "scrollbar");
        //一定要把GOOS信息放到界面中去
        mMainListEx[0].finishAddItems();
        mMainListEx[2].finishAddItems();
        mMainListEx[1].finishAddItems();
        Hashtable vTempGoods = RecipeGoods.hsRecipeList;
        mMainListEx[2].SetHashtable(vTempGoods, false, true);
        //设定当前active的控件
        mCurItem = mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
    }

    public void Updata() {
    }

    /**
     * The cursor and popups are painted after the base page, so they draw on top.
     */
    public void Paint(Graphics g) {
        super.Paint(g);
        GameMenu.mCursor.Paint(g);
        this.paintPopUpFrame(g);
    }

    public void DoLogic() {
        // While the popup menu is open it consumes keys and the page does nothing else this frame.
        if (this.DoPopUpMenuLogic()) {
            return;
        }
        super.DoLogic();
        //在TAB列表时切换到其他菜单页
        if (CKey.isKeyPressed(4) && mCurListNum == 0) {
            GameMenuScreen.mGameMenu.Init(2);
            return;
        }
        if (CKey.isKeyPressed(8) && mCurListNum == 0) {
            GameMenuScreen.mGameMenu.Init(4);
            return;
        }
        // The hover popup opens only on the frame where mTimer equals exactly 5. The result cell
        // shows goods info and a recipe cell shows recipe info.
        if (mTimer == 5) {
            if (mCurListNum == 1 && !mPopUpInfo.mIsVisble && mCurItem.GetType() == 4 && ((GoodsBox) mCurItem).GetGood() != null) {
                short[] vPos = mCurItem.mRect.getXY(3);
                GameMenuItem.mPopUpInfo.Init(((GoodsBox) mCurItem).GetGood().getGoodsShowInfo(), vPos[0], vPos[1], ((GoodsBox) mCurItem).GetGood());
            }
            if (mCurListNum == 2 && !mPopUpInfo.mIsVisble && mCurItem.GetType() == 4 && ((GoodsBox) mCurItem).GetGood() != null) {
                short[] vPos = mCurItem.mRect.getXY(3);
                GameMenuItem.mPopUpInfo.Init(((GoodsBox) mCurItem).GetGood().getRecipeShowInfo(), vPos[0], vPos[1], ((GoodsBox) mCurItem).GetGood());
            }
        }
        // Confirm over a filled recipe cell closes the info popup and opens a two-entry
        // make/cancel menu. The key is consumed either way.
        if (CKey.isKeyPressed(20480)) {
            if (mCurListNum == 2 && mCurItem.GetType() == 4 && ((GoodsBox) mCurItem).GetGood() != null) {
                this.ResetPopUpInfo();
                short[] vPos = mCurItem.mRect.getXY(3);
                GameMenuItem.mPopUpMenu.Init("@打造合成|@取消", vPos[0], vPos[1], 5, 3);
            }
            return;
        }
        // These run after super.DoLogic has moved the focus, so the panel reflects the newly
        // focused cell.
        if (CKey.isKeyPressed(4)) {
            this.refreshMakeInfo();
        }
        if (CKey.isKeyPressed(8)) {
            this.refreshMakeInfo();
        }
        if (CKey.isKeyPressed(1)) {
            this.refreshMakeInfo();
        }
        if (CKey.isKeyPressed(2)) {
            this.refreshMakeInfo();
        }
    }

    public void refreshMakeInfo() {
        // A filled cell that is not type 5 leaves the panel text untouched, but both branches
        // empty the result cell.
        if (mCurItem.GetType() == 4 && ((GoodsBox) mCurItem).GetGood() != null) {
            Goods vGood = ((GoodsBox) mCurItem).GetGood();
            if (vGood.getType() == 5) {
                String vInfo = Goods.getRecipeInfo(CGame.m_hero, vGood);
                mMakeInfoTB.SetText(vInfo);
                mMakePricePB.mText = Integer.toString(vGood.getPrice());
                this.AddMaterialIcon(vGood);
                // Called here with false, and its result alone decides the flash. CheckAndMakeItem
                // calls it with true after a successful make.
                if (Goods.checkOrChangeStuffList(CGame.m_hero, vGood, false)) {
                    //可以合成
                    mFlashBox.SetVisble(true);
                } else {
                    //不可以合成
                    mFlashBox.SetVisble(false);
                }
            }
            mGoodsBox5.SetGood(null, false);
        } else {
            mMakeInfoTB.SetText(null);
            mMakePricePB.mText = null;
            this.AddMaterialIcon(null);
            mFlashBox.SetVisble(false);
            mGoodsBox5.SetGood(null, false);
        }
    }

    public void AddMaterialIcon(Goods pGood) {
        // All four slots are hidden first, so icons from a previously shown recipe never linger; a
        // null good just leaves them hidden.
        mGoodsBox1.SetVisble(false);
        mGoodsBox2.SetVisble(false);
        mGoodsBox3.SetVisble(false);
        mGoodsBox4.SetVisble(false);
        if (pGood == null) {
            return;
        }
        // The material count comes from Data.SKILL_AFFECTED_PROPERTY, from the row named by the
        // good's property[1], column 8. The switch ignores values past 3.
        int stuffCount = Data.SKILL_AFFECTED_PROPERTY[pGood.property[1]][8];
        //生成recipe的List 数据为每两个一组，一个是goodsID，另一个是goodsCount
        int[] recipeStruff = Goods.createRecipe(pGood);//数组从0开始
        for (int i = 0; i < stuffCount; i++) {
            // Slot i reads the goods id at index 2i; the count at 2i + 1 is not shown. For
            // example, the third material (i = 2) reads index 4.
            int vGoodsId = recipeStruff[0 + i * 2];//0 2 4 6
            switch (i) {
                case 0://第一个
                    mGoodsBox1.SetVisble(true);
                    mGoodsBox1.SetAniPlayer(25, Data.GOODS_INFO[vGoodsId][0]);
                    break;
                case 1://第二个
                    mGoodsBox2.SetVisble(true);
                    mGoodsBox2.SetAniPlayer(25, Data.GOODS_INFO[vGoodsId][0]);
                    break;
                case 2://第三个
                    mGoodsBox3.SetVisble(true);
                    mGoodsBox3.SetAniPlayer(25, Data.GOODS_INFO[vGoodsId][0]);
                    break;
                case 3://第四个
                    mGoodsBox4.SetVisble(true);
                    mGoodsBox4.SetAniPlayer(25, Data.GOODS_INFO[vGoodsId][0]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true when the popup used the key. Keys 1 and 2 move the selection, keys 4 and 8 are
     * swallowed, and 8192 closes the menu but returns false, so DoLogic still processes that key.
     */
    public boolean DoPopUpMenuLogic() {
        if (GameMenuItem.mPopUpMenu.mIsVisble) {
            //这些都是禁止菜单有效的信号量
            if (CKey.isKeyPressed(1)) {
                GameMenuItem.mPopUpMenu.DecreaseSelectedIndex();
                return true;
            } else if (CKey.isKeyPressed(2)) {
                GameMenuItem.mPopUpMenu.IncreaseSelectedIndex();
                return true;
            } else if (CKey.isKeyPressed(4)) {
                return true;
            } else if (CKey.isKeyPressed(8)) {
                return true;
            } else if (CKey.isKeyPressed(8192)) {
                GameMenuItem.mPopUpMenu.mIsVisble = false;
                Windows.clearWindow(GameMenuItem.mPopUpMenu.openedWindowID);
                return false;
            } else if (CKey.isKeyPressed(20480)) {
                // The last entry is cancel. With the make/cancel menu that is index 1, so it only
                // closes the menu.
                if ((GameMenuItem.mPopUpMenu.mCurControlItemsNum - 1) == GameMenuItem.mPopUpMenu.mSelectedItemIndexInList) {
                    GameMenuItem.mPopUpMenu.mIsVisble = false;
                    Windows.clearWindow(GameMenuItem.mPopUpMenu.openedWindowID);
                    return true;
                }
                // mCurItem is cast to GoodsBox with its good non-null, which holds because the
                // menu only opens over a filled recipe cell.
                switch (((GoodsBox) GameMenuItem.mCurItem).GetGood().getType()) {
                    case 5:
                        //取出目前的物品
                        Goods vGood = ((GoodsBox) GameMenuItem.mCurItem).GetGood();
                        this.CheckAndMakeItem(CGame.m_hero, vGood);
                        return true;
                }
            }
        }
        return false;
    }

    public void CheckAndMakeItem(CObject actor, Goods vGood) {
        this.ResetPopUpInfo();
        this.ResetPopUpMenu();
        // The make fails only when the price exceeds the gold; equal amounts pass. For example, a
        // price of 100 against 100 gold proceeds.
        if (vGood.getPrice() > actor.m_actorProperty[14]) {
            GameMenuItem.mPopUpHelpInfo.Init("金钱不足!");
            //判定完毕即可返回
            return;
        }
        // A null product is treated as missing materials, and nothing is consumed or charged.
        Goods vMakedGoods = Goods.makeComplexGoods(CGame.m_hero, vGood);
        if (vMakedGoods != null) {
            //成功
            Goods.checkOrChangeStuffList(CGame.m_hero, vGood, true);
            CGame.m_hero.addGoodsToContainer(vMakedGoods);
            GameMenuItem.mPopUpHelpInfo.Init("打造成功!");
            // refreshMakeInfo empties mGoodsBox5, so it must run before the product is placed
            // there, or the product would be cleared at once.
            this.refreshMakeInfo();
            mGoodsBox5.SetGood(vMakedGoods, true);
            this.SetCurItem(MakeResultListIndex, MakeResultListHNum - 1, MakeResultListVNum - 1);
            // Gold is deducted only after the product is added. The money box is then rewritten
            // from the new value.
            actor.m_actorProperty[14] -= vGood.getPrice();
            sTB_money.SetText(String.valueOf(actor.m_actorProperty[14]));
        } else {
            GameMenuItem.mPopUpHelpInfo.Init("材料不足!");
        }
    }

    /**
     * The static widget references are cleared; a later Init recreates them.
     */
    public void Release() {
        super.Release();
        this.mGoodsBox1 = null;
        this.mGoodsBox2 = null;
        this.mGoodsBox3 = null;
        this.mGoodsBox4 = null;
        this.mGoodsBox5 = null;
        this.mFlashBox = null;
        this.sTB_money = null;
    }
}
