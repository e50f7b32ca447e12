/*
 * Builds and runs the attribute menu page. A single ListEx holds the tab control as its only
 * focusable item, plus display widgets: strips and number boxes filled from the hero's property
 * array, and five equipment boxes. The values are turned into strings during Init, so they show
 * the stats as they were when the page was built. Paint temporarily swaps AniData's model set to
 * draw the hero's halo and weapon effect, then restores it. DoLogic switches pages on two keys.
 * All widgets are static, and Release clears the goods boxes and the actor preview box.
 */
package game.ui;

import com.valvotia.goods.Goods;
import com.valvotia.goods.WeaponGoods;
import com.valvotia.mdl.ContractionMLG;
import com.valvotia.mdl.ani.AniData;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.GoodsBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.StripControl;
import com.valvotia.ui.TabControl;

import game.CGame;
import game.key.CKey;
import game.res.ResLoader;
import game.screen.GameMenuScreen;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

//属性界面...

public class GMI_Attribute extends GameMenuItem {
	/**
	 * Layout settings: one list, a grid one item wide and one item high, and up to 18 items
	 * painted.
	 */
	public final static byte ListNum = 1;
	public final static byte TabListIndex = 0;
	public final static byte TabListHNum = 1;
	public final static byte TabListVNum = 1;
	public final static byte TabListCanPaintNum = 18;

	static TabControl S_MAIN_TAB;

	public static GoodsBox mGB_Weapon = null;
	public static GoodsBox mGB_Helm = null;
	public static GoodsBox mGB_Armor = null;
	public static GoodsBox mGB_Ring = null;
	public static GoodsBox mGB_Shoes = null;

	public static StripControl S_SC_HP;
	public static StripControl S_SC_MP;
	public static StripControl S_SC_EXP;

	public static PicNumBox S_PNB_LV;
	public static PicNumBox S_PNB_HP;
	public static PicNumBox S_PNB_SP;	
	public static PicNumBox S_PNB_ATK;
	public static PicNumBox S_PNB_DEF;
	public static PicNumBox S_PNB_LUK;
	public static PicNumBox S_PNB_DGE;
	public static PicNumBox S_PNB_CRT;

	static AniBox mActorAB;
	static int mDrawPosx, mDrawPosy;

	public GMI_Attribute() {
		Init();
	}

	public void Init() {
		super.Init();

		mMainListEx = new ListEx[ListNum];

		// 初始化业务ＴＡＢ列表
		mMainListEx[TabListIndex] = new ListEx(0, TabListHNum, TabListVNum,
				TabListCanPaintNum);
		// Because this tab is the only focusable item, it becomes mCurItem at the end of Init.
		S_MAIN_TAB = (TabControl) mMainListEx[TabListIndex]
				.AddFocusableItems(new TabControl(0, 1, 0,
						6, 38));
		mMainListEx[TabListIndex].AddCommonItems(new AniBox(0, 2));

		// Each strip takes two entries from the hero's property array: indices 1 and 2 for HP, 3
		// and 4 for MP, and 7 and 15 for experience.
		S_SC_HP = (StripControl) mMainListEx[TabListIndex]
				.AddCommonItems(new StripControl(0, 9,
						CGame.m_hero.m_actorProperty[1],
						CGame.m_hero.m_actorProperty[2], CGame.g_hp_image));
		S_SC_MP = (StripControl) mMainListEx[TabListIndex]
				.AddCommonItems(new StripControl(0, 10,
						CGame.m_hero.m_actorProperty[3],
						CGame.m_hero.m_actorProperty[4], CGame.g_mp_image));
		S_SC_EXP = (StripControl) mMainListEx[TabListIndex]
				.AddCommonItems(new StripControl(0, 11,
						CGame.m_hero.m_actorProperty[7],
						CGame.m_hero.m_actorProperty[15], CGame.g_exp_image));

		S_PNB_LV = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(0, 3, Integer
						.toString(CGame.m_hero.m_actorProperty[19]),
						1));

		// The text is built once as "a/b". For example, properties 120 and 200 give "120/200", and
		// the text does not change until Init runs again.
		S_PNB_HP = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(
						0,
						12,
						new StringBuffer()
								.append(
										Integer
												.toString(CGame.m_hero.m_actorProperty[1]))
								.append("/").append(
										Integer
												.toString(CGame.m_hero.m_actorProperty[2]))
								.toString(), 2));

		S_PNB_SP = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(
						0,
						13,
						new StringBuffer()
								.append(
										Integer
												.toString(CGame.m_hero.m_actorProperty[3]))
								.append("/").append(
										Integer
												.toString(CGame.m_hero.m_actorProperty[4]))
								.toString(), 2));

		S_PNB_ATK = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(0, 5, Integer
						.toString(CGame.m_hero.m_actorProperty[5]),
						2));
		S_PNB_DEF = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(0, 6, Integer
						.toString(CGame.m_hero.m_actorProperty[6]),
						2));

		S_PNB_LUK = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(0, 4, Integer
						.toString(CGame.m_hero.m_actorProperty[8]),
						2));
		S_PNB_DGE = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(0, 7, Integer
						.toString(CGame.m_hero.m_actorProperty[9]),
						2));
		S_PNB_CRT = (PicNumBox) mMainListEx[TabListIndex]
				.AddCommonItems(new PicNumBox(0, 8, Integer
						.toString(CGame.m_hero.m_actorProperty[10]),
						2));
		
		// This preview box is not added to the list, so Paint draws it directly. Its rectangle's
		// center is the anchor for the halo.
		mActorAB = new AniBox(0, 19, 0, 9);
		// Shifting right by one halves the size; for example, x 10 and width 40 give a center x of
		// 30.
		mDrawPosx = mActorAB.mRect.getX() + (mActorAB.mRect.getW() >> 1);
		mDrawPosy = mActorAB.mRect.getY() + (mActorAB.mRect.getH() >> 1);

		mGB_Weapon = (GoodsBox) mMainListEx[TabListIndex]
				.AddCommonItems(new GoodsBox(0, 14, null));
		mGB_Armor = (GoodsBox) mMainListEx[TabListIndex]
				.AddCommonItems(new GoodsBox(0, 16, null));
		mGB_Shoes = (GoodsBox) mMainListEx[TabListIndex]
				.AddCommonItems(new GoodsBox(0, 18, null));
		mGB_Helm = (GoodsBox) mMainListEx[TabListIndex]
				.AddCommonItems(new GoodsBox(0, 15, null));
		mGB_Ring = (GoodsBox) mMainListEx[TabListIndex]
				.AddCommonItems(new GoodsBox(0, 17, null));

		// This call needs the goods boxes and mActorAB to exist already, because it fills them. It
		// also runs before finishAddItems.
		InitEquipedItem();

		mMainListEx[TabListIndex].finishAddItems();
		mCurItem = mMainListEx[0].mFocusableItems[0][0];
	}

	public void Updata() {

	}

	public void Paint(Graphics g) {
		super.Paint(g);

		// 为主模型加光环，随即加入武器效果
		ContractionMLG[] vTempCon = AniData.getMlgs();
		// The active model set is saved, replaced with ResLoader's set for the halo and weapon
		// effect, and then restored so that later drawing uses the previous set.
		AniData.setMlgs(ResLoader.aniMlgs);

		CGame.m_hero.drawHaloPlayerInUI(g, mDrawPosx, mDrawPosy);
		CGame.m_hero.drawWeaponEffectInUI(g);

		AniData.setMlgs(vTempCon);

		// The preview box, then the cursor, then the popup frame are painted after the halo, so
		// each is drawn over what came before.
		mActorAB.paint(g);

		GameMenu.mCursor.Paint(g);
		paintPopUpFrame(g);
	}

	public void DoLogic() {

		super.DoLogic();
		// While the tab list is current, key 8 opens menu page 1 and key 4 opens page 3. Returning
		// right away skips any later checks in the same frame.
		if (CKey.isKeyPressed(8) && mCurListNum == TabListIndex) {
			GameMenuScreen.mGameMenu.Init(1);
			return;
		}

		if (CKey.isKeyPressed(4) && mCurListNum == TabListIndex) {
			GameMenuScreen.mGameMenu.Init(3);
			return;
		}

	}

	public void Release() {
		super.Release();
		
		// Only the goods boxes and the preview box are cleared here; the strips, number boxes and
		// tab keep their static references.
		mGB_Weapon = null;
		mGB_Helm = null;
		mGB_Armor = null;
		mGB_Ring = null;
		mGB_Shoes = null;
		
		mActorAB = null;
	}

	/**
	 * Walks the equip table and places only goods whose property[7] equals 1. Detail types 0 to 4
	 * go into the weapon, armor, shoes, helm and ring boxes; other types are skipped. If two such
	 * goods share a detail type, the one enumerated later wins, and Hashtable enumeration order is
	 * unspecified.
	 */
	public void InitEquipedItem() {
		Hashtable vTempTable = WeaponGoods.hsEquipList;

		Enumeration e = vTempTable.keys();
		for (; e.hasMoreElements();) {
			String key = (String) e.nextElement();
			Goods g = (Goods) vTempTable.get(key);
			if(g.property[7] == 1){
				switch (g.getDetailType()) {
					case 0:
						mGB_Weapon.SetGood(g);
						// Weapon data IDs from 15 to 33 in steps of 3 map to suit indices 0 to 6
						// in slot 1; for example, ID 21 gives setSuit(1, 2, 0). Any other ID
						// leaves the suit unchanged.
						switch(g.getDataID()){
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
						// Reloads the preview animation and applies the hero's current suit so the
						// preview matches the equipped weapon; this happens only for weapon goods.
						mActorAB.SetAniPlayer(0, 9);
						mActorAB.setAniPlayerSuit(CGame.m_hero.suitInfo);
						break;
					case 1:
						mGB_Armor.SetGood(g);
						break;
					case 2:
						mGB_Shoes.SetGood(g);
						break;
					case 3:
						mGB_Helm.SetGood(g);
						break;
					case 4:
						mGB_Ring.SetGood(g);
						break;
					default:
						break;
				}
			}
		}

	}
}
