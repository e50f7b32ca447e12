/*
 * Holds the single active menu page in mItem and a cursor shared by all pages, and switches pages
 * by index. Init releases the old page when the index changes and then builds a new page object
 * for any listed index. Indices 3 and 105 both open the system menu and set CGame.m_curState to 7.
 * Indices 102 to 104 open the load/save page with mode bytes 2, 1 and 0. DoLogic and Paint forward
 * to mItem, and DoLogic then moves the cursor to GameMenuItem.mCurItem.
 */
package game.ui;

import com.valvotia.ui.Cursor;

import game.CGame;

import javax.microedition.lcdui.Graphics;

public class GameMenu {
    public static int mCurIndex = 0;
    public static int mPreIndex;
    /**
     * Created once by the first GameMenu and shared afterwards; each page's Paint draws it.
     */
    public static Cursor mCursor = null;
    public static GameMenuItem mItem;

    static GMI_Attribute s_GMI_Attribute = null;
    static GMI_Items s_GMI_Items = null;
    static GMI_Skills s_GMI_Skills = null;
    static GMI_Make s_GMI_Make = null;

    static GMI_StrengThen s_GMI_StrengThen = null;
    static GMI_System s_GMI_System = null;
    static GMI_Task s_GMI_Task = null;

    static GMI_Shop s_GMI_Shop = null;
    static GMI_LoadOrSave s_GMI_LoadOrSave = null;
    static GMI_ShopEx s_GMI_ShopEx = null;
    static GMI_ShopEx_Good s_GMI_ShopEx_Good = null;

    public static void ReleaseAllGMI() {
    }

    /**
     * Later constructions reuse the existing cursor and only reset it.
     */
    public GameMenu() {
        if (mCursor == null) {
            mCursor = new Cursor("myarrow", 4);
        }
        mPreIndex = -1;
        mCursor.Reset(null);
    }

    public void Init(int pDestIndex) {
        mPreIndex = mCurIndex;
        mCurIndex = pDestIndex;

        // With an unchanged index the old page is not released, yet the switch below still builds
        // a new one.
        if (mCurIndex != mPreIndex) {
            if (mPreIndex != -1 && mItem != null) {
                mItem.Release();
            }

        }

        switch (mCurIndex) {
            case 0:
                s_GMI_Attribute = null;
                s_GMI_Attribute = new GMI_Attribute();
                mItem = s_GMI_Attribute;
                break;
            case 1:
                s_GMI_Items = null;
                s_GMI_Items = new GMI_Items();
                mItem = s_GMI_Items;
                break;
            case 2:
                s_GMI_Skills = null;
                s_GMI_Skills = new GMI_Skills();
                mItem = s_GMI_Skills;
                break;
            case 3:
            // Index 105 opens the same system menu as index 3.
            case 105:
                CGame.m_curState = 7;
                s_GMI_System = null;
                s_GMI_System = new GMI_System();
                mItem = s_GMI_System;
                break;
            case 4:
                s_GMI_StrengThen = null;
                s_GMI_StrengThen = new GMI_StrengThen();
                mItem = s_GMI_StrengThen;
                break;
            case 5:
                s_GMI_Make = null;
                s_GMI_Make = new GMI_Make();
                mItem = s_GMI_Make;
                break;
            case 100:
                s_GMI_Task = null;
                s_GMI_Task = new GMI_Task();
                mItem = s_GMI_Task;
                break;
            case 101:
                s_GMI_Shop = null;
                s_GMI_Shop = new GMI_Shop();
                mItem = s_GMI_Shop;
                break;
            case 102:
                s_GMI_LoadOrSave = null;
                // Indices 102, 103 and 104 build GMI_LoadOrSave with modes 2, 1 and 0
                // respectively.
                s_GMI_LoadOrSave = new GMI_LoadOrSave((byte) 2);
                mItem = s_GMI_LoadOrSave;
                break;
            case 103:
                s_GMI_LoadOrSave = null;
                s_GMI_LoadOrSave = new GMI_LoadOrSave((byte) 1);
                mItem = s_GMI_LoadOrSave;
                break;
            case 104:
                s_GMI_LoadOrSave = null;
                s_GMI_LoadOrSave = new GMI_LoadOrSave((byte) 0);
                mItem = s_GMI_LoadOrSave;
                break;
            case 106:
                s_GMI_ShopEx = null;
                s_GMI_ShopEx = new GMI_ShopEx();
                mItem = s_GMI_ShopEx;
                break;
            case 107:
                s_GMI_ShopEx_Good = null;
                s_GMI_ShopEx_Good = new GMI_ShopEx_Good();
                mItem = s_GMI_ShopEx_Good;
                break;
            default:
                break;
        }
    }

    /**
     * Leaves mItem null, so Init must run before the next DoLogic or Paint, which use mItem
     * without a check.
     */
    public void Release() {
        if (mItem != null) {
            mItem.Release();
            mItem = null;
        }
    }

    public void DoLogic() {
        mItem.DoLogic();
        // The cursor moves after the page's logic, so it lands on the item focused during this
        // frame.
        mCursor.ResetObject(GameMenuItem.mCurItem);
    }

    public void Paint(Graphics g) {
        mItem.Paint(g);
    }
}
