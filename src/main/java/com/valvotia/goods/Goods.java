/*
 * Models one inventory item (equipment, drug, skill, material, jewel, recipe, task item or money)
 * as an int property array plus a twelve-slot stat array copied from the static Data tables. The
 * factories createGoods and createComplexGoods fill both arrays and pack type, data ID, prefix and
 * suffix into one int key. The getters then switch on property[PRO_TYPE] to pick the Data table
 * for names, prices and icons. The display builders join "#...#" colour and icon tokens with "|"
 * section breaks. Crafting reads recipe rows and the shared StuffGoods.hsStuffList; strengthening
 * and mosaic spend a jewel and gold in m_actorProperty[14]; selling credits that same gold slot.
 */
package com.valvotia.goods;

import game.CGame;
import game.CTools;
import game.object.CObject;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Each instance gets its stat values through System.arraycopy in the factories, so strengthening,
 * mosaic or levelDown change that one item and leave the Data rows intact.
 */
public final class Goods {
	/**
	 * Offsets inside one [materialId, count] pair of the array built by createRecipe: element 2*i
	 * holds the i-th material ID and 2*i+1 how many are needed.
	 */
	public static final byte IDX_RECIPE_STRUFFID = 0;
	public static final byte IDX_RECIPE_STRUFFCOUNT = 1;

	// ~~~~~~~ Weapon part ~~~~~~~
	public static final byte IDX_PART_WEAPON = 0;
	/**
	 * Part codes are the values getDetailType returns for equipment; CheckGoodsIsEquip maps part p
	 * to actor slot 20+p, and mosaic display, mosaicGoods and jewel matching in checkAndStrengThen
	 * switch on the same 0–4 codes.
	 */
	public static final byte IDX_PART_ARMOR = 1;
	public static final byte IDX_PART_SHOES = 2;
	public static final byte IDX_PART_HELM = 3;
	public static final byte IDX_PART_RING = 4;
	// ~~~~ Weapon Item Index ~~~~~
	public static final byte IDX_ITEM_DRUG = 0;
	public static final byte IDX_ITEM_TASKGOOD = 1;
	public static final byte IDX_ITEM_UPJEWEL = 2;
	public static final byte IDX_ITEM_STUFF = 3;
	public static final byte IDX_ITEM_OTHER = 4;
	// ------ prefix part ~~~~~~~~~~
	public static final byte IDX_PREFIX_BREAKAGE = 0;
	/**
	 * Prefix IDs 0–4 are row indexes into STR_EQUIP_NAMES, EQUIP_AFFECTED_PROPERTY and EQUIP_INFO,
	 * and sit in bits 12–15 of the key; randomCreatePrefixID tests them from 4 down to 0.
	 */
	public static final byte IDX_PREFIX_FINE = 1;
	public static final byte IDX_PREFIX_EXCELLEN = 2;
	public static final byte IDX_PREFIX_EPIC = 3;
	public static final byte IDX_PREFIX_LEGEND = 4;
	// ---------- suffix part -----------
	public static final byte IDX_SUFFIX_SHARP = 5;
	/**
	 * Suffix IDs 5–14 share the same Data tables as the prefixes and sit in bits 8–11 of the key,
	 * which holds values up to 15. Weapons draw from 5–9 and every other part from 10–14.
	 */
	public static final byte IDX_SUFFIX_BLOOD = 6;
	public static final byte IDX_SUFFIX_ICE = 7;
	public static final byte IDX_SUFFIX_FIRE = 8;
	public static final byte IDX_SUFFIX_THUNDER = 9;
	public static final byte IDX_SUFFIX_STRONG = 10;
	public static final byte IDX_SUFFIX_AGLILE = 11;
	public static final byte IDX_SUFFIX_WIT = 12;
	public static final byte IDX_SUFFIX_LIFE = 13;
	public static final byte IDX_SUFFIX_FORCE = 14;

	// ----------- basic goods ----------------
	public static final byte IDX_WEAPON_HP = 0;
	/**
	 * Slots of affectProperty for equipment. Strengthening scales slots 3 through 10, from
	 * IDX_WEAPON_MAXMP up to but not including IDX_WEAPON_UPPRO. createComplexGoods adds a random
	 * amount to slot 9 and treats it as extra levels; it does not scale that slot.
	 */
	public static final byte IDX_WEAPON_MAXHP = 1;
	public static final byte IDX_WEAPON_CREATE = 2;
	public static final byte IDX_WEAPON_MAXMP = 3;
	public static final byte IDX_WEAPON_ATT = 4;
	public static final byte IDX_WEAPON_DEF = 5;
	public static final byte IDX_WEAPON_DODGE = 6;
	public static final byte IDX_WEAPON_CRIT = 7;
	public static final byte IDX_WEAPON_EFFECTID = 8;
	public static final byte IDX_WEAPON_MAXLEVEL = 9;
	public static final byte IDX_WEAPON_HIT = 10;
	public static final byte IDX_WEAPON_UPPRO = 11;
	// ----------- complex goods ------------
	public static final byte IDX_PRO_STUFF_A = 0;
	/**
	 * Columns of a recipe's SKILL_AFFECTED_PROPERTY row: up to four [material, count] pairs in
	 * columns 0–7, the number of pairs used in column 8, the crafted item's type in column 9 and
	 * its data ID in column 10.
	 */
	public static final byte IDX_PRO_STUFF_A_COUNT = 1;
	public static final byte IDX_PRO_STUFF_B = 2;
	public static final byte IDX_PRO_STUFF_B_COUNT = 3;
	public static final byte IDX_PRO_STUFF_C = 4;
	public static final byte IDX_PRO_STUFF_C_COUNT = 5;

	public static final byte IDX_PRO_STUFF_D = 6;
	public static final byte IDX_PRO_STUFF_D_COUNT = 7;

	public static final byte IDX_PRO_STUFF_COUNT = 8;

	public static final byte IDX_PRO_STUFF_PART = 9;
	public static final byte IDX_PRO_STUFF_GOODID = 10;
	public static final byte IDX_PRO_FORMULA_ID = 11;
	// --------property skill ----------------------
	public static final byte IDX_PRO_ADDHP = 0;
	public static final byte IDX_PRO_ADDMAXHP = 1;
	public static final byte IDX_PRO_ADDMP = 2;
	public static final byte IDX_PRO_ADDMAXMP = 3;
	public static final byte IDX_PRO_ADDATT = 4;
	public static final byte IDX_PRO_ADDDEF = 5;
	public static final byte IDX_PRO_ADDDODGE = 6;
	public static final byte IDX_PRO_ADDCRIT = 7;
	public static final byte IDX_PRO_FIXEDFIRE = 8;
	public static final byte IDX_PRO_FIXEDICE = 9;
	public static final byte IDX_PRO_ADDHIT = 10;
	public static final byte IDX_PRO_BUF_TIME = 11;

	public static final byte CURPIC_SWORD = 1;
	public static final byte PIC_WOOD_SWORD = 0;
	public static final byte PIC_METAL_SWORD = 1;
	public static final byte PIC_DARKSTEELS_WORD = 2;
	public static final byte PIC_CRYSTAL_WORD = 3;
	public static final byte PIC_DRAGON_SWORD = 4;
	public static final byte PIC_CHIXIAO_SWORD = 5;
	public static final byte PIC_KUNLUN_SWORD = 6;

	public static final short MAX_GOODS = 999;
	/**
	 * 物品大类
	 */
	public static final byte TYPE_EQUIP = 0; // 装备
	public static final byte TYPE_DRUG = 1; // 药剂
	public static final byte TYPE_SKILL = 2; // 技能
	public static final byte TYPE_STUFF = 3; // 材料
	public static final byte TYPE_JEWEL = 4; // 宝石
	public static final byte TYPE_RECIPE = 5; // 配方
	public static final byte TYPE_TASKITEM = 6; // 任务物品
	public static final byte TYPE_MONEY = 7; // 金钱

	/**
	 * Sizes the property array; the PRO_* slot indexes below run from 0 to 8, so all of them fit.
	 */
	public static final byte PRO_LENGTH = 9;
	/**
	 * 物品道具小类
	 */

	public static final byte TYPE_JEWEL_LV = 0; // 宝石小类
	public static final byte TYPE_JEWEL_ATK = 1; // 宝石小类
	public static final byte TYPE_JEWEL_DEF = 2; // 宝石小类
	public static final byte TYPE_JEWEL_HIT = 3; // 宝石小类
	public static final byte TYPE_JEWEL_DGE = 4; // 宝石小类
	public static final byte TYPE_JEWEL_CRI = 5; // 宝石小类

	public static final byte PRO_TYPE = 0; // 属性 物品大类
	public static final byte PRO_ID = 1; // 属性 物品ID
	public static final byte PRO_COUNT = 2; // 属性 物品数量
	public static final byte PRO_KEY_ID = 3; // 物品的关键属性ID
	public static final byte PRO_LEVEL = 4; // 当前等级
	public static final byte PRO_MAX_LEVEL = 5; // 最大等级
	public static final byte PRO_PRICE = 6; // 物品价格
	public static final byte PRO_ISEQUIPED = 7; // 是否已装备
	/**
	 * Set to 1 by createGoods and to 0 by createComplexGoods. A 0 here makes getSuffixInfo show
	 * suffix text and makes getSoldPrice add the prefix row's price.
	 */
	public static final byte PRO_ISCOMMONEQUIP = 8;
	
	

	/**
	 * 物品属性
	 */
	public int[] property = new int[PRO_LENGTH];
	/**
	 * 影响属性
	 */
	public static final byte AFFECTEDPRO_LENGTH = 12;
	/**
	 * Filled from a Data row at creation and then changed in place by strengthening, mosaic and
	 * levelDown; getAffectedPro hands out this same array rather than a copy.
	 */
	public short[] affectProperty = new short[AFFECTEDPRO_LENGTH];

	/**
	 * 名字
	 */
	private String goodsName;
	/**
	 * 描述
	 */
	private String goodsDetailDes;
	/**
	 * 物品简要描述，框架描述
	 */
	private String goodsSimpleDes;

	/**
	 * Strengthening level, raised one step at a time by checkAndStrengThen up to 9. It adds "+n"
	 * to names and indexes STRENGTHEN_PERCENT and STRENGTHEN_CHANGE_PERCCENT.
	 */
	private byte mLvStrengThen = 0;
	/**
	 * Mosaic level, raised by checkAndStrengThen up to 3. The display code reads
	 * MOSAIC_CHANGE_PERCCENT[level - 1], so any value from 1 to 4 stays inside that table.
	 */
	private byte mLvMosaic = 0;
	/**
	 * Lets setKey write the key once for non-equipment items, while equipment keys may be
	 * rewritten any number of times.
	 */
	private boolean bHaveSetKey;

	public byte getLvStrengThen() {
		return mLvStrengThen;
	}

	public void setLvStrengThen(byte lv) {
		mLvStrengThen = lv;
	}

	public byte getLvMosaic() {
		return mLvMosaic;
	}

	public void setLvMosaic(byte lv) {
		mLvMosaic = lv;
	}

	/**
	 * Builds five "|"-separated sections: name coloured by skill type, short description, detailed
	 * description, level line and upgrade cost line. A skill type outside 0–2 leaves the colour
	 * token empty.
	 */
	public String getSkillShowInfo() {
		StringBuffer showInfo = new StringBuffer();
		String vGoodsInfoString = "#Equip_Common#";
		String vSkillTypeColorString = "";
		switch (getSkillType()) {
		case 0:
			vSkillTypeColorString = "#Equip_4#";
			break;
		case 1:
			vSkillTypeColorString = "#Equip_Green#";
			break;
		case 2:
			vSkillTypeColorString = "#Equip_1#";
			break;
		}
		showInfo = showInfo.append(vSkillTypeColorString).append(getName())
				.append("|").append(vGoodsInfoString).append(goodsSimpleDes)
				.append("|").append(vGoodsInfoString).append(goodsDetailDes)
				.append("|").append(getSkillLvInfo()).append("|").append(
						getSkillLvUpNeedInfo());
		return showInfo.toString();
	}

	// 技能等级存放在数量属性中，显示为 等级：X(满级)
	public String getSkillLvInfo() {
		// The level is the stored count minus one. With count 4 and a max level of 5 this shows
		// level 3; with count 6 it shows level 5 followed by the red full-level marker.
		if (property[PRO_COUNT] - 1 < getSkillMaxLv()) {
			return "#Equip_Common#" + "等级:"
					+ String.valueOf(property[PRO_COUNT] - 1);
		} else {
			return "#Equip_Common#" + "等级:"
					+ String.valueOf(property[PRO_COUNT] - 1) + "("
					+ "#Equip_Red#" + "满级"
					+ "#Equip_Common#" + ")";
		}
	}

	/**
	 * For skills, affectProperty[0] is the skill-point cost of the next level and
	 * affectProperty[3] the maximum level; SkillLvUp reads the same two slots.
	 */
	public int getSkillLvUpNeedPoint() {
		return affectProperty[0];
	}

	public int getSkillMaxLv() {
		return affectProperty[3];
	}

	public String getSkillLvUpNeedInfo() {
		// Once the level reaches the maximum, the shown cost drops to 0 instead of
		// affectProperty[0].
		if (property[PRO_COUNT] - 1 < getSkillMaxLv()) {
			return "升级需技能点:" + getSkillLvUpNeedPoint();
		} else {
			return "升级需技能点:" + 0;
		}
	}

	/**
	 * 装备和宝石显示属性
	 * 
	 * @return
	 */
	public String getGoodsShowInfo() {
		StringBuffer showInfo = new StringBuffer();
		String vGoodsInfoString = "#Equip_Common#";
		String vGoodsInfoString1 = "#Equip_3#";
		String vMosaicInfo = "";
		// The mosaic line appears only when mLvMosaic is at least 1, which keeps the
		// MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] lookup at index 0 or above.
		if (mLvMosaic > 0) {
			// Part code picks the stat name and the icon row of GOODS_INFO, whose column 0 is the
			// icon ID as in getIconID. For example, a helm (part 3) at mosaic level 2 gets a hit
			// line reading "+20%". A part outside 0–4 leaves the line empty.
			switch (getDetailType()) {
			case 0:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[17][0]
						+ "#" + mLvMosaic + "级:攻击+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 1:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[18][0]
						+ "#" + mLvMosaic + "级:防御+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 2:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[20][0]
						+ "#" + mLvMosaic + "级:闪避+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 3:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[21][0]
						+ "#" + mLvMosaic + "级:命中+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 4:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[19][0]
						+ "#" + mLvMosaic + "级:必杀+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			}
		}
		// Layout: coloured name, short description, suffix text, optional mosaic line, detailed
		// description in the #Equip_3# colour, then the sell price from getSoldPrice.
		showInfo = showInfo.append(getNameWithColorType()).append("|").append(
				vGoodsInfoString).append(goodsSimpleDes).append("|").append(
				getSuffixInfo()).append("|").append(vMosaicInfo).append(
				vGoodsInfoString1).append(goodsDetailDes).append(
				"|出售价格:" + getSoldPrice());
		vGoodsInfoString = null;
		return showInfo.toString();

	}

	/**
	 * Same layout as getGoodsShowInfo but ends after the detailed description, with no price
	 * section.
	 */
	public String getRecipeShowInfo() {
		StringBuffer showInfo = new StringBuffer();
		String vGoodsInfoString = "#Equip_Common#";
		String vGoodsInfoString1 = "#Equip_3#";
		String vMosaicInfo = "";
		if (mLvMosaic > 0) {
			switch (getDetailType()) {
			case 0:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[17][0]
						+ "#" + mLvMosaic + "级:攻击+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 1:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[18][0]
						+ "#" + mLvMosaic + "级:防御+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 2:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[20][0]
						+ "#" + mLvMosaic + "级:闪避+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 3:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[21][0]
						+ "#" + mLvMosaic + "级:命中+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 4:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[19][0]
						+ "#" + mLvMosaic + "级:必杀+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			}
		}
		showInfo = showInfo.append(getNameWithColorType()).append("|").append(
				vGoodsInfoString).append(goodsSimpleDes).append("|").append(
				getSuffixInfo()).append("|").append(vMosaicInfo).append(
				vGoodsInfoString1).append(goodsDetailDes);
		vGoodsInfoString = null;
		return showInfo.toString();
	}

	/**
	 * Same sections as getGoodsShowInfo, but the detailed description uses the common colour and
	 * the last section shows getBuyPrice.
	 */
	public String getGoodsBuyInfo() {
		StringBuffer showInfo = new StringBuffer();
		String vGoodsInfoString = "#Equip_Common#";
		String vMosaicInfo = "";
		if (mLvMosaic > 0) {
			switch (getDetailType()) {
			case 0:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[17][0]
						+ "#" + mLvMosaic + "级:攻击+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 1:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[18][0]
						+ "#" + mLvMosaic + "级:防御+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 2:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[20][0]
						+ "#" + mLvMosaic + "级:闪避+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 3:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[21][0]
						+ "#" + mLvMosaic + "级:命中+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 4:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[19][0]
						+ "#" + mLvMosaic + "级:必杀+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			}
		}
		showInfo = showInfo.append(getNameWithColorType()).append("|").append(
				vGoodsInfoString).append(goodsSimpleDes).append("|").append(
				getSuffixInfo()).append("|").append(vMosaicInfo).append(
				vGoodsInfoString).append(goodsDetailDes).append(
				"|购买价格:" + getBuyPrice());
		vGoodsInfoString = null;
		return showInfo.toString();
	}

	/**
	 * Builds exactly the same string as getGoodsBuyInfo, including the price from getBuyPrice.
	 */
	public String getGoodsBuyInfoInSuperShop() {
		StringBuffer showInfo = new StringBuffer();
		String vGoodsInfoString = "#Equip_Common#";
		String vMosaicInfo = "";
		if (mLvMosaic > 0) {
			switch (getDetailType()) {
			case 0:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[17][0]
						+ "#" + mLvMosaic + "级:攻击+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 1:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[18][0]
						+ "#" + mLvMosaic + "级:防御+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 2:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[20][0]
						+ "#" + mLvMosaic + "级:闪避+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 3:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[21][0]
						+ "#" + mLvMosaic + "级:命中+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			case 4:
				vMosaicInfo = vMosaicInfo
						+ "#2,25,"
						+ Data.GOODS_INFO[19][0]
						+ "#" + mLvMosaic + "级:必杀+"
						+ MOSAIC_CHANGE_PERCCENT[mLvMosaic - 1] + "%|";
				break;
			}
		}
		showInfo = showInfo.append(getNameWithColorType()).append("|").append(
				vGoodsInfoString).append(goodsSimpleDes).append("|").append(
				getSuffixInfo()).append("|").append(vMosaicInfo).append(
				vGoodsInfoString).append(goodsDetailDes).append(
				"|购买价格:" + getBuyPrice());
		vGoodsInfoString = null;
		return showInfo.toString();
	}

	/**
	 * Suffix text is the second column of the suffix row in STR_EQUIP_NAMES, read from key bits
	 * 8–11; items from createGoods have the flag set to 1 and get an empty string.
	 */
	public String getSuffixInfo() {
		if (property[PRO_ISCOMMONEQUIP] == 0) { // 如果该装备是特殊装备，则需要取得第二个名字
			return Data.STR_EQUIP_NAMES[getSuffixID()][1];
		} else {
			return "";
		}
	}

	public void setName(String name) {
		goodsName = name;
	}

	/**
	 * Prefixes the name with a colour token. Equipment and skills take it from the key's prefix
	 * nibble; drugs, materials and jewels take it from affectProperty[1]; recipes use the first
	 * colour; any other type returns "".
	 */
	public String getNameWithColorType() {
		String vGoodsNameString = null;
		String vGoodsInfoString = "#Equip_Common#";
		int vColorId = 0;
		int key = 0;
		switch (getType()) {
		case TYPE_EQUIP:
		case TYPE_SKILL:
			key = getKey();
			// Key bits 12–15 hold the prefix ID. Items from createGoods have 0 there and get the
			// first colour; createComplexGoods stores the drawn prefix 0–4, so better prefixes get
			// later colour tokens.
			switch ((key & 0xf000) >> 12) {
			case 0:
				vGoodsNameString = "#Equip_1#";
				break;
			case 1:
				vGoodsNameString = "#Equip_2#";
				break;
			case 2:
				vGoodsNameString = "#Equip_3#";
				break;
			case 3:
				vGoodsNameString = "#Equip_4#";
				break;
			case 4:
				vGoodsNameString = "#Equip_5#";
				break;
			}
			if (vGoodsNameString != null) {
				if (getLvStrengThen() != 0) { // 计算强化装备图标
					String vJewelIconString = "|";
					// One icon token per strengthening level, with an extra "|" after the fifth.
					// At level 6 the tail is "|", five icons, "|", then one icon, so the icons
					// wrap onto a second line.
					for (int i = 0; i < getLvStrengThen(); i++) {
						vJewelIconString = vJewelIconString + "#2,25,"
								+ Data.GOODS_INFO[16][0] + "#";
						if (i == 4) {
							vJewelIconString = vJewelIconString + "|";
						}
					}
					return vGoodsNameString + goodsName + "+"
							+ String.valueOf(getLvStrengThen())
							+ vJewelIconString;
				} else {
					return vGoodsNameString + goodsName;
				}
			} else {
				// A prefix nibble above 4 leaves no colour chosen, so the name falls back to the
				// common colour token.
				if (getLvStrengThen() != 0) {
					return vGoodsInfoString + goodsName + "+"
							+ String.valueOf(getLvStrengThen());
				} else {

					return vGoodsInfoString + goodsName;
				}
			}
		case TYPE_DRUG:
		case TYPE_STUFF:
		case TYPE_JEWEL:
			vColorId = affectProperty[1]; // affectProperty[1] 用来标记是什么等级
			switch (vColorId) {
			case 0:
				vGoodsNameString = "#Equip_1#";
				break;
			case 1:
				vGoodsNameString = "#Equip_2#";
				break;
			case 2:
				vGoodsNameString = "#Equip_3#";
				break;
			case 3:
				vGoodsNameString = "#Equip_4#";
				break;
			case 4:
				vGoodsNameString = "#Equip_5#";
				break;
			}
			return vGoodsNameString + goodsName;
		// Recipes ignore both the key and affectProperty and always use the first colour token.
		case TYPE_RECIPE:
			vGoodsNameString = "#Equip_1#";
			return vGoodsNameString + goodsName;
		default:
			return "";
		}
	}

	/**
	 * Plain name without colour tokens; only the strengthening suffix "+n" is added, for example
	 * "+3" at level 3.
	 */
	public String getName() {
		if (getLvStrengThen() != 0) {
			return goodsName + "+" + String.valueOf(getLvStrengThen());
		} else {
			return goodsName;
		}
	}

	public void setDetailDes(String name) {
		goodsDetailDes = name;
	}

	public String getDetailDes() {
		return goodsDetailDes;
	}

	public void setSimpleDes(String name) {
		goodsSimpleDes = name;
	}

	public String getSimpleDes() {
		return goodsSimpleDes;
	}

	public int getType() {
		return property[PRO_TYPE];
	}

	public int getDataID() {
		return property[PRO_ID];
	}

	public int getCount() {
		return property[PRO_COUNT];
	}

	/**
	 * Same count-minus-one rule as getSkillLvInfo, but clamped so a count of 0 still reports level
	 * 0.
	 */
	public int getSkillLv() {
		int lv = property[PRO_COUNT] - 1;
		if (lv >= 0) {
			return lv;
		} else {
			return 0;
		}

	}

	public void setCount(int num) {
		property[PRO_COUNT] = num;
	}

	/**
	 * Equipment names come from STR_EQUIP_NAMES, drugs, materials, jewels and task items from
	 * STR_GOODS_NAMES, and skills and recipes from STR_SKILL_NAMES, all in column 0. Money and
	 * unknown types get a fixed default name.
	 */
	public String getNameInDataBase() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.STR_EQUIP_NAMES[property[PRO_ID]][0];
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
		case Goods.TYPE_JEWEL:
		case Goods.TYPE_TASKITEM:
			return Data.STR_GOODS_NAMES[property[PRO_ID]][0];
		case Goods.TYPE_SKILL:
		case Goods.TYPE_RECIPE:
			return Data.STR_SKILL_NAMES[property[PRO_ID]][0];
		default:
			return "未命名";
		}
	}

	/**
	 * Detailed description comes from column 1 of the same tables. Jewels, money and unknown types
	 * are not listed in this switch and get "".
	 */
	public String getDescParticular() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.STR_EQUIP_NAMES[property[PRO_ID]][1];
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
		case Goods.TYPE_TASKITEM:
			return Data.STR_GOODS_NAMES[property[PRO_ID]][1];
		case Goods.TYPE_SKILL:
		case Goods.TYPE_RECIPE:
			return Data.STR_SKILL_NAMES[property[PRO_ID]][1];
		default:
			return "";
		}
	}

	/**
	 * Short description comes from column 2. Task items, money and unknown types are not listed in
	 * this switch and get "".
	 */
	public String getDescPredigest() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.STR_EQUIP_NAMES[property[PRO_ID]][2];
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
		case Goods.TYPE_JEWEL:
			return Data.STR_GOODS_NAMES[property[PRO_ID]][2];
		case Goods.TYPE_SKILL:
		case Goods.TYPE_RECIPE:
			return Data.STR_SKILL_NAMES[property[PRO_ID]][2];
		default:
			return "";
		}
	}

	/**
	 * Doubles the base price column for equipment, drugs, materials and skills: a base of 30 costs
	 * 60. Jewels read column 2 of GOODS_AFFECTED_PROPERTY and recipes the undoubled skill price.
	 * Other types return -1.
	 */
	public int getBuyPrice() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.EQUIP_INFO[property[PRO_ID]][1] << 1;
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
			return Data.GOODS_INFO[property[PRO_ID]][1] << 1;
		case Goods.TYPE_SKILL:
			return Data.SKILL_INFO[property[PRO_ID]][6] << 1;
		case Goods.TYPE_JEWEL:
			return Data.GOODS_AFFECTED_PROPERTY[property[PRO_ID]][2];
		case Goods.TYPE_RECIPE:
			return Data.SKILL_INFO[property[PRO_ID]][6];
		default:
			return -1;
		}
	}

	/**
	 * Returns the same value as getBuyPrice for every type.
	 */
	public int getSuperBuyPrice() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.EQUIP_INFO[property[PRO_ID]][1] << 1;
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
			return Data.GOODS_INFO[property[PRO_ID]][1] << 1;
		case Goods.TYPE_SKILL:
			return Data.SKILL_INFO[property[PRO_ID]][6] << 1;
		case Goods.TYPE_JEWEL:
			return Data.GOODS_AFFECTED_PROPERTY[property[PRO_ID]][2];
		case Goods.TYPE_RECIPE:
			return Data.SKILL_INFO[property[PRO_ID]][6];
		default:
			return -1;
		}
	}

	/**
	 * Undoubled base price. Jewels read GOODS_INFO column 1 here, unlike getBuyPrice, and recipes
	 * read column 11 of their SKILL_AFFECTED_PROPERTY row.
	 */
	public int getPrice() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.EQUIP_INFO[property[PRO_ID]][1];
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
			return Data.GOODS_INFO[property[PRO_ID]][1];
		case Goods.TYPE_SKILL:
			return Data.SKILL_INFO[property[PRO_ID]][6];
		case Goods.TYPE_JEWEL:
			return Data.GOODS_INFO[property[PRO_ID]][1];
		case Goods.TYPE_RECIPE:
			return Data.SKILL_AFFECTED_PROPERTY[property[PRO_ID]][11];
		default:
			return -1;
		}
	}

	/**
	 * For equipment this is the part code (IDX_PART_*), for drugs, materials and jewels GOODS_INFO
	 * column 3, and for skills and recipes the skill type. Other types return -1.
	 */
	public short getDetailType() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.EQUIP_INFO[property[PRO_ID]][3];
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
		case Goods.TYPE_JEWEL:
			return Data.GOODS_INFO[property[PRO_ID]][3];
		case Goods.TYPE_SKILL:
		case Goods.TYPE_RECIPE:
			return Data.SKILL_INFO[property[PRO_ID]][1];
		default:
			return -1;
		}
	}

	/**
	 * Column 0 of each table is the icon. Money returns 0, and task items and unknown types return
	 * -1.
	 */
	public short getIconID() {
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.EQUIP_INFO[property[PRO_ID]][0];
		case Goods.TYPE_DRUG:
		case Goods.TYPE_STUFF:
		case Goods.TYPE_JEWEL:
			return Data.GOODS_INFO[property[PRO_ID]][0];
		case Goods.TYPE_RECIPE:
		case Goods.TYPE_SKILL:
			return Data.SKILL_INFO[property[PRO_ID]][0];
		case Goods.TYPE_MONEY:
			return 0;
		default:
			return -1;
		}
	}

	/**
	 * The class check runs before the identity check. After that, two items count as equal when
	 * their coloured names match, which covers name, colour and strengthening level but not stats,
	 * count or mosaic.
	 */
	public boolean equals(Object o) {
		if (o.getClass() != this.getClass()) {
			return false;
		}
		if (this == o) {
			return true;
		} else if (getNameWithColorType()
				.equals(((Goods) o).getNameWithColorType())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only equipment, drugs and skills get their own label; every other type is reported as
	 * unknown.
	 */
	public String toString() {
		String strType;
		switch (getType()) {
		case TYPE_EQUIP:
			strType = "装备";
			break;
		case TYPE_DRUG:
			strType = "物品";
			break;
		case TYPE_SKILL:
			strType = "技能";
			break;
		default:
			strType = "未知大类型";
			break;
		}

		return "Type=" + strType + ", dataID=" + getDataID() + ", name="
				+ getNameWithColorType() + ", desc=" + getDescParticular();
	}

	// index 见Data.
	public short getInfo(int index) {
		// Equipment ignores index and returns its current level. Drugs and skills return the given
		// column of their Data row; other types return -1.
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return (short) property[PRO_LEVEL];
		case Goods.TYPE_DRUG:
			return Data.GOODS_INFO[property[PRO_ID]][index];
		case Goods.TYPE_SKILL:
			return Data.SKILL_INFO[property[PRO_ID]][index];
		default:
			return -1;
		}
	}

	/**
	 * 返回五行属性
	 * 
	 * @return 不能修改返回值，可能是全局数组的引用
	 */
	public short[] getFivePro() {
		// Only equipment and skills have a row; every other type returns null.
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return Data.EQUIP_FIVE_PROPERTY[property[PRO_ID]];
		case Goods.TYPE_DRUG:
			return null;
		case Goods.TYPE_SKILL:
			return Data.SKILL_FIVE_PROPERTY[property[PRO_ID]];
		default:
			return null;
		}
	}

	/**
	 * 返回影响属性
	 */
	public short[] getAffectedPro() {
		// Returns this item's own array for equipment, drugs and skills, so writes through it
		// change the item; other types get null.
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return affectProperty;
		case Goods.TYPE_DRUG:
			return affectProperty;
		case Goods.TYPE_SKILL:
			return affectProperty;
		default:
			return null;
		}
	}

	/**
	 * 返回影响状态
	 * 
	 * @return 不能修改返回值，可能是全局数组的引用
	 */
	public short[] getAffectedState() {
		// Drugs return their GOODS_AFFECTED_STATE row and skills their whole
		// SKILL_AFFECTED_PROPERTY row. Equipment and other types return null.
		switch (property[PRO_TYPE]) {
		case Goods.TYPE_EQUIP:
			return null;
		case Goods.TYPE_DRUG:
			return Data.GOODS_AFFECTED_STATE[property[PRO_ID]];
		case Goods.TYPE_SKILL:
			return Data.SKILL_AFFECTED_PROPERTY[property[PRO_ID]];
		default:
			return null;
		}
	}

	// 根据物品类型，及物品ID，返回对应的物品
	// type Goods.TYPE_xxx
	// goodID 装备为 Data.EQUIP_INFO 索引，药品 材料 宝石为 Data.GOODS_INFO 索引，
	// 技能 配方为 Data.SKILL_INFO 索引
	public static Goods createGoods(byte type, short goodID) {
		// A negative type or ID yields null, and callers such as getShopGoods then store that null
		// in their arrays.
		if (goodID < 0 || type < 0) {
			return null;
		} else {
			Goods goods = new Goods();
			// Type and ID must be set before the name and description lookups, because each of
			// those getters switches on these two slots.
			goods.property[PRO_TYPE] = type;
			goods.property[PRO_ID] = goodID;

			goods.property[PRO_ISCOMMONEQUIP] = 1;
			String name = goods.getNameInDataBase();

			goods.setName(name);
			String detailDes = goods.getDescParticular();
			goods.setDetailDes(detailDes);
			String simpleDes = goods.getDescPredigest();
			goods.setSimpleDes(simpleDes);

			// Only the type and ID bytes are set, leaving prefix and suffix at 0. For example,
			// type 3 with ID 5 gives 0x03050000. setKey runs after the type is set, so its
			// equipment check sees the right type.
			goods.setKey((type << 24) | (goodID << 16));
			// 找到对应的影响属性,复制过来
			switch (goods.property[PRO_TYPE]) {
			// Copies the first twelve values of the row, so each Data row must hold at least
			// AFFECTEDPRO_LENGTH entries. Current and maximum level both start at EQUIP_INFO
			// column 2.
			case TYPE_EQUIP:
				System.arraycopy(
						Data.EQUIP_AFFECTED_PROPERTY[goods.property[PRO_ID]],
						0, goods.affectProperty, 0, goods.affectProperty.length);

				goods.property[PRO_LEVEL] = Data.EQUIP_INFO[goods.property[PRO_ID]][2];
				// 向属性中设置最大等级
				goods.property[PRO_MAX_LEVEL] = Data.EQUIP_INFO[goods.property[PRO_ID]][2];
				break;
			case TYPE_DRUG:
			case TYPE_JEWEL:
			case TYPE_STUFF:
				System.arraycopy(
						Data.GOODS_AFFECTED_PROPERTY[goods.property[PRO_ID]],
						0, goods.affectProperty, 0, goods.affectProperty.length);

				break;
			case TYPE_SKILL:
			case TYPE_RECIPE:
				System.arraycopy(
						Data.SKILL_AFFECTED_PROPERTY[goods.property[PRO_ID]],
						0, goods.affectProperty, 0, goods.affectProperty.length);

				break;
			}
			return goods;
		}
	}

	// 随机生成装备前缀,返回前缀ID
	public static int randomCreatePrefixID() {
		// Column 2 of prefix rows 4 down to 1 holds the thresholds, checked rarest first; the
		// first one above the draw wins. With a legend threshold of 2 and an epic threshold of 10,
		// a draw of 7 gives epic. A draw above every threshold gives prefix 0.
		int MAX_PRO = 100;
		int random = CTools.random(0, MAX_PRO);
		if (random < Data.EQUIP_AFFECTED_PROPERTY[IDX_PREFIX_LEGEND][2])
			return IDX_PREFIX_LEGEND;

		if (random < Data.EQUIP_AFFECTED_PROPERTY[IDX_PREFIX_EPIC][2])
			return IDX_PREFIX_EPIC;
		if (random < Data.EQUIP_AFFECTED_PROPERTY[IDX_PREFIX_EXCELLEN][2])
			return IDX_PREFIX_EXCELLEN;
		if (random < Data.EQUIP_AFFECTED_PROPERTY[IDX_PREFIX_FINE][2])
			return IDX_PREFIX_FINE;

		return IDX_PREFIX_BREAKAGE;

	}

	// 随机生成装备后缀,返回后缀ID
	public static int randomCreateSuffixID(int goodId, int type) {
		// Type 1 (drugs) returns -1 without touching EQUIP_INFO; any other type is looked up as an
		// equipment row.
		if (type == 1) { // 药剂类无随机后缀
			return -1;
		} else {
			if (Data.EQUIP_INFO[goodId][3] == IDX_PART_WEAPON) {
				// part=0为武器
				int suffixID = CTools.random(IDX_SUFFIX_SHARP, IDX_SUFFIX_THUNDER);
				return suffixID;
			} else {
				int suffixID = CTools
						.random(IDX_SUFFIX_STRONG, IDX_SUFFIX_FORCE);
				return suffixID;
			}
		}
	}

	// 按配方合成物品，材料不足时返回 null
	public static Goods makeComplexGoods(CObject actor, Goods recipe) {
		// willChange is false, so this call only checks the counts and removes nothing from the
		// material list.
		boolean isCanMake = checkOrChangeStuffList(actor, recipe, false);
		if (isCanMake) {
			int preFixID = randomCreatePrefixID(); // 随机生成的前缀ID

			// The recipe row's column 10 gives the data ID of the result and column 9 its type;
			// the prefix is drawn before either is known.
			int goodID = Data.SKILL_AFFECTED_PROPERTY[recipe.property[PRO_ID]][IDX_PRO_STUFF_GOODID];
			int type = Data.SKILL_AFFECTED_PROPERTY[recipe.property[PRO_ID]][IDX_PRO_STUFF_PART];

			// Type 0 is equipment, which gets a random prefix and suffix. Every other type is
			// built as a plain item through createGoods.
			if (type == 0) {

				int suffixID = randomCreateSuffixID(goodID, type);
				Goods equip = createComplexGoods(type, preFixID, suffixID,
						goodID);

				// 按配方里的材料列表删除材料
				int[] recipeStruff = createRecipe(recipe);

				// Removes each [id, count] pair from the materials, building the key from the
				// material type in the top byte and the raw material ID.
				for (int i = 0; i < (recipeStruff.length / 2); i++) {

					StuffGoods.dropStuff(
							(TYPE_STUFF << 24)
									| recipeStruff[(2 * i) + IDX_RECIPE_STRUFFID],
							recipeStruff[(2 * i) + IDX_RECIPE_STRUFFCOUNT]);

				}
				return equip;
			} else {
				Goods good = createGoods((byte) type, (short) goodID);
				return good;
			}
		} else {
			return null;
		}

	}

	/**
	 * Copies the first 2 * count entries of the recipe row. With a count of 2 this yields [idA,
	 * countA, idB, countB], laid out as in IDX_RECIPE_STRUFFID and IDX_RECIPE_STRUFFCOUNT.
	 */
	public static int[] createRecipe(Goods recipe) {
		int stuffCount = Data.SKILL_AFFECTED_PROPERTY[recipe.property[PRO_ID]][IDX_PRO_STUFF_COUNT];
		int[] recipeStruff = new int[stuffCount * 2];
		for (int i = 0; i < recipeStruff.length; i++) {
			recipeStruff[i] = Data.SKILL_AFFECTED_PROPERTY[recipe.property[PRO_ID]][0
					+ i];
		}
		return recipeStruff;
	}

	public static int getStuffCount(Goods recipe) {
		int stuffCount = Data.SKILL_AFFECTED_PROPERTY[recipe.property[PRO_ID]][IDX_PRO_STUFF_COUNT];
		return stuffCount;
	}

	/**
	 * Takes the even-indexed entries of createRecipe, so material IDs fill positions 0 to count -
	 * 1 of the returned array.
	 */
	public static int[] getStuffID(Goods recipe) {
		int count = getStuffCount(recipe);
		int[] recipeStruff = createRecipe(recipe);
		int[] strfffID = new int[count * 2];
		for (int i = 0; i < count; i++) {
			strfffID[i] = recipeStruff[0 + 2 * i];
		}
		return strfffID;
	}

	/**
	 * Text starts with the recipe name, then one "name:held/needed " entry per material, with the
	 * held count taken from StuffGoods.hsStuffList.
	 */
	public static String getRecipeInfo(CObject actor, Goods recipe) {
		String vInfo = recipe.getName() + "|";
		int stuffCount = Data.SKILL_AFFECTED_PROPERTY[recipe.property[PRO_ID]][IDX_PRO_STUFF_COUNT];

		int[] recipeStruff = createRecipe(recipe);

		Hashtable stuffList = StuffGoods.hsStuffList;
		int vIndex = 0;
		int vGoodsCount = 0;
		for (int i = 0; i < stuffCount; i++) {
			int vGoodsId = recipeStruff[0 + 2 * i];
			// Scans the whole shared list for each material. The last entry whose data ID matches
			// sets the held count, and a material with no match shows 0.
			Enumeration e = stuffList.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Goods g = (Goods) stuffList.get(key);
				int StuffId = g.getDataID();
				if (StuffId == vGoodsId) {
					vGoodsCount = g.getCount();
				}
			}
			// Inserts "|" before the 3rd, 5th and later odd-numbered materials, so two entries
			// share each line. For three materials: "name|A:1/2 B:0/1 |C:3/3 ".
			if (vIndex != 0) {
				if (vIndex % 2 == 0) {
					vInfo = vInfo + "|";
				}
			}
			vInfo = vInfo + Data.STR_GOODS_NAMES[vGoodsId][0] + ":"
					+ vGoodsCount + "/" + recipeStruff[1 + (2 * i)] + " ";
			vGoodsCount = 0;
			vIndex++;
		}
		return vInfo;
	}

	// 注意 传递的Goods 是配方 而非实际物品~
	public static boolean checkOrChangeStuffList(CObject actor, Goods recipe,
			boolean willChange) {
		// Despite the name, recipe must be the recipe item; its data ID selects the
		// SKILL_AFFECTED_PROPERTY row that lists the materials.
		int stuffCount = Data.SKILL_AFFECTED_PROPERTY[recipe.property[PRO_ID]][IDX_PRO_STUFF_COUNT];

		int[] recipeStruff = createRecipe(recipe);

		Hashtable stuffList = StuffGoods.hsStuffList;
		int struff = 0;
		Enumeration e = stuffList.keys();
		// Walks the shared material list and compares each held entry against every recipe
		// material.
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Goods g = (Goods) stuffList.get(key);
			for (int i = 0; i < stuffCount; i++) {
				int StuffId = g.getDataID();
				if (StuffId == recipeStruff[0 + 2 * i]) {
					int count = g.getCount();
					// The first held material below its needed count ends the check with false.
					if (count < recipeStruff[1 + 2 * i]) {
						struff = 0;
						return false;
					} else if (willChange) {
						int vNewCount = count - recipeStruff[1 + (2 * i)];
						g.setCount(vNewCount);
						if (vNewCount == 0) {
							// Entries that reach zero are removed under the decimal string of
							// their key, the form the list's keys are read back as above.
							stuffList.remove(String.valueOf(g.getKey()));
						}
					}
					// Each matched material adds one, and the method returns true as soon as all
					// stuffCount materials have matched. A material that is not held at all means
					// the loop ends and the method returns false.
					if (++struff == stuffCount) {
						return true;
					}
				}
			}
		}
		// Reached when at least one recipe material was never found in the list.
		return false;
	}

	// type 物品大类 参见TYPE_xx
	// prefixID 参见IDX_PREFIX_xx
	// suffixID 参见IDX_SUFFIX_xx
	// goodID 参见Data.EQUIP_INFO[xx]
	public static Goods createComplexGoods(int type, int prefixID, int suffixID,
			int goodID) {
		// Same negative-argument guard as createGoods.
		if (goodID < 0 || type < 0) {
			return null;
		} else {
			Goods goods = new Goods();
			goods.property[PRO_TYPE] = type;
			goods.property[PRO_ID] = goodID;

			// Packs all four fields. For example, type 0, good 20, prefix 3 and suffix 7 give
			// 0x00143700, which getGoodId, getPrefixID and getSuffixID decode back to 20, 3 and 7.
			goods.setKey((type << 24) | (goodID << 16) | (prefixID << 12)
					| (suffixID << 8));

			// The name joins the prefix, suffix and base names in that order, all from column 0 of
			// STR_EQUIP_NAMES.
			String prefixIDName = Data.STR_EQUIP_NAMES[prefixID][0];
			String suffixIDName = Data.STR_EQUIP_NAMES[suffixID][0];
			String goodsName = Data.STR_EQUIP_NAMES[goodID][0];
			StringBuffer name = new StringBuffer();
			name = name.append(prefixIDName).append(suffixIDName).append(
					goodsName);

			goods.setName(name.toString());
			String detailDes = goods.getDescParticular();
			goods.setDetailDes(detailDes);
			String simpleDes = goods.getDescPredigest();
			goods.setSimpleDes(simpleDes);

			// 找到对应的影响属性，与前后缀产生的影响属性,复制过来
			short[] affectedPrefixPr0 = Data.EQUIP_AFFECTED_PROPERTY[prefixID];
			short[] affectedsuffixPr0 = Data.EQUIP_AFFECTED_PROPERTY[suffixID];
			short[] affectedgoodPr0 = Data.EQUIP_AFFECTED_PROPERTY[goodID];
			short[] mergePro = CTools.mergeArray(affectedsuffixPr0,
					affectedgoodPr0);

			// Walks the array from CTools.mergeArray of the suffix and base rows. Slot 9 gets a
			// random bonus, and every other slot is scaled by the prefix's percentage.
			for (int i = mergePro.length - 1; i >= 0; i--) {
				// The value in slot 9, after its random bonus of up to the prefix row's slot 9, is
				// added to the base level in EQUIP_INFO column 2 to give both the current and
				// maximum level.
				if (i == 9) {
					mergePro[i] = (short) (mergePro[i] + CTools.random(0,
							affectedPrefixPr0[9]));
					goods.property[PRO_LEVEL] = (Data.EQUIP_INFO[goods.property[PRO_ID]][2] + mergePro[i]);
					// 向属性中设置最大等级
					goods.property[PRO_MAX_LEVEL] = (Data.EQUIP_INFO[goods.property[PRO_ID]][2] + mergePro[i]);
				} else {
					// Scales by the prefix row's slot 11 as a percentage with integer division. A
					// value of 50 with 20 becomes 60, and 7 with 10 stays 7.
					mergePro[i] = (short) (mergePro[i] + (mergePro[i]
							* affectedPrefixPr0[11] / 100));
				}
			}
			System.arraycopy(mergePro, 0, goods.affectProperty, 0,
					goods.affectProperty.length);
			if ((goods.property[PRO_TYPE] == TYPE_EQUIP)
					|| (goods.property[PRO_TYPE] == TYPE_DRUG)) {
			}

			// Marks the item as special, so its suffix text and prefix price are used by
			// getSuffixInfo and getSoldPrice.
			goods.property[PRO_ISCOMMONEQUIP] = 0;
			return goods;
		}
	}

	// props methods
	public int getKey() {
		return property[PRO_KEY_ID];
	}

	// 拥有Key时才能用
	public static final boolean isTheSame(Goods g0, Goods g1) {
		// Compares the packed keys only. Two plain items of the same type and ID share a key, even
		// at different strengthening or mosaic levels.
		boolean isSameGoods = g0.getKey() == g1.getKey() ? true : false;
		return isSameGoods;
	}

	public static final Goods[] getShopGoods(byte shopID) {
		// Lists the shop's equipment, then its goods, then its skills. Every DEALER_GOODS entry is
		// built as TYPE_DRUG, whatever its real kind.
		int ec = Data.DEALER_EQUIP[shopID].length;
		int gc = Data.DEALER_GOODS[shopID].length;
		int sc = Data.DEALER_SKILL[shopID].length;

		int index = 0;

		Goods[] goods = new Goods[ec + gc + sc];
		for (int i = 0; i < ec; i++) {
			goods[index++] = createGoods(Goods.TYPE_EQUIP,
					Data.DEALER_EQUIP[shopID][i]);
		}
		for (int i = 0; i < gc; i++) {
			goods[index++] = createGoods(Goods.TYPE_DRUG,
					Data.DEALER_GOODS[shopID][i]);
		}
		for (int i = 0; i < sc; i++) {
			goods[index++] = createGoods(Goods.TYPE_SKILL,
					Data.DEALER_SKILL[shopID][i]);
		}
		return goods;

	}

	/**
	 * 指定卖店的商品
	 * 
	 * @param shopID
	 *            卖家id
	 * @param Type
	 *            0 装备, 1 物品, 2 技能
	 */

	public static final Goods[] getShopGoodsType(byte shopID, byte Type) {

		// Type 0, 1 or 2 selects one of the three DEALER tables, built the same way as in
		// getShopGoods; any other value returns null.
		int ec = Data.DEALER_EQUIP[shopID].length;
		int gc = Data.DEALER_GOODS[shopID].length;
		int sc = Data.DEALER_SKILL[shopID].length;

		int index = 0;
		switch (Type) {
		case 0:
			Goods[] goods = new Goods[ec];
			for (int i = 0; i < ec; i++) {
				goods[index++] = createGoods(Goods.TYPE_EQUIP,
						Data.DEALER_EQUIP[shopID][i]);
			}

			return goods;
		case 1:
			goods = new Goods[gc];
			for (int i = 0; i < gc; i++) {
				goods[index++] = createGoods(Goods.TYPE_DRUG,
						Data.DEALER_GOODS[shopID][i]);
			}

			return goods;
		case 2:

			goods = new Goods[sc];
			for (int i = 0; i < sc; i++) {
				goods[index++] = createGoods(Goods.TYPE_SKILL,
						Data.DEALER_SKILL[shopID][i]);
			}
			return goods;
		}
		return null;
	}

	/**
	 * 升级
	 * 
	 * @return 影响属性的增量
	 */
	public short[] levelUp() {
		// Returns null once the current level has reached the maximum set at creation.
		if (property[PRO_LEVEL] >= property[PRO_MAX_LEVEL]) {
			return null;
		}

		// 升一级
		property[PRO_LEVEL]++;
		short[] propertyChange = new short[AFFECTEDPRO_LENGTH];

		// 计算升级后提高的属性值
		System.arraycopy(this.affectProperty, 0, propertyChange, 0,
				affectProperty.length);

		for (int i = 0; i < propertyChange.length; i++)
			propertyChange[i] = (short) (affectProperty[i] - propertyChange[i]);
		return propertyChange;
	}

	/**
	 * 降级，相当于新生成
	 * 
	 * @return 影响属性的增量
	 */
	short[] levelDown() {
		// 降回一级
		property[PRO_LEVEL] = 1;

		short[] proChange = new short[AFFECTEDPRO_LENGTH];

		// 记下降级前的属性值
		System.arraycopy(affectProperty, 0, proChange, 0, proChange.length);

		// 重新复制，等效于新生成
		System.arraycopy(Data.EQUIP_AFFECTED_PROPERTY[property[PRO_ID]], 0,
				affectProperty, 0, affectProperty.length);

		// Each entry is the new value minus the old one. A strengthened attack of 60 reset to a
		// base of 50 gives -10, which a caller can add to the wearer's totals.
		for (int i = 0; i < proChange.length; i++)
			proChange[i] = (short) (affectProperty[i] - proChange[i]);

		return proChange;
	}

	// 升到 newLevel 等级所需的石头数量
	int getRequiredStoneNum(int newLevel) {
		// Level n needs 2n - 1 stones; for example, level 3 needs 5.
		int id = 1 + (newLevel - 1) * 2; // 需要石头的数量
		return id;
	}

	int getRequiredStoneId() {
		int id = 0; // 需要的石头id
		return id;
	}

	/**
	 * 升到 newLevel 级别成功的概率（x/100），目前总是 0
	 */
	static int getSuccessProbability(int newLevel) {
		int probability = 0;
		return probability;
	}

	String getWeaponDecription() {
		String s = "攻击+ ";
		return s;
	}

	// 返回下一个技能，不是技能时返回 -1
	int getNextSkill() {
		if (getType() != TYPE_SKILL) {
			return -1;
		}
		// Column 2 of the skill's SKILL_INFO row.
		return Data.SKILL_INFO[property[PRO_ID]][2];
	}

	public void setKey(int index) {
		// Equipment keys can be replaced, which createComplexGoods relies on. For other types only
		// the first call takes effect.
		if ((getType() == Goods.TYPE_EQUIP) || !bHaveSetKey) {
			bHaveSetKey = true;
			property[PRO_KEY_ID] = index;
		}

	}

	// 得到物品的攻击属性（攻击加成）比如 武器类型为攻击力
	public static int getGoodsAtkProperty(Goods pGood) {
		return getGoodsAtkProperty(pGood.getKey());
	}

	public static int getGoodsAtkProperty(int pKey) {
		// The top byte of the key is the type; anything other than equipment returns -1 before any
		// EQUIP_INFO lookup.
		int vGoodType = ((pKey & 0xff000000) >> 24);
		if (vGoodType != Goods.TYPE_EQUIP)
			return -1;
		int vAtkType = getGoodId(pKey);
		// Bits 16–23 give the equipment row, and column 6 of that row is returned.
		return Data.EQUIP_INFO[vAtkType][6];
	}

	// 得到物品的攻击属性加成百分比
	public static int getGoodsAtkPropertyPercent(Goods pGood) {
		return getGoodsAtkPropertyPercent(pGood.getKey());
	}

	/**
	 * Same check as getGoodsAtkProperty, with 0 being TYPE_EQUIP, but it returns column 5.
	 */
	public static int getGoodsAtkPropertyPercent(int pKey) {
		int vGoodType = ((pKey & 0xff000000) >> 24);
		if (vGoodType != 0)
			return -1;
		int vAtkType = getGoodId(pKey);
		return Data.EQUIP_INFO[vAtkType][5];
	}

	public static boolean CheckGoodsIsEquip(CObject pActor, Goods pGoods) {
		if (pGoods.getType() == Goods.TYPE_EQUIP) {
			int vKey = pGoods.getKey();
			// Part p is compared with actor slot 20 + p, for example a ring with slot 24. A worn
			// item is recognised by its key, so a plain item matches any other item with the same
			// key.
			switch (pGoods.getDetailType()) {
			case 0:
				if (pActor.m_actorProperty[20] == vKey) {
					return true;
				}
				break;
			case 1:
				if (pActor.m_actorProperty[21] == vKey) {
					return true;
				}
				break;
			case 2:
				if (pActor.m_actorProperty[22] == vKey) {
					return true;
				}
				break;
			case 3:
				if (pActor.m_actorProperty[23] == vKey) {
					return true;
				}
				break;
			case 4:
				if (pActor.m_actorProperty[24] == vKey) {
					return true;
				}
				break;
			}

			return false;
		}
		return false;
	}

	public void strengGoods(int strengLv) {
		// Applies the gains for every step below strengLv, compounding. Example: 100 at strengLv 3
		// becomes 110, then 121, then 133. IDX_WEAPON_UPPRO is not scaled.
		for (int i = 0; i < strengLv; i++) {
			// The loop also starts at IDX_WEAPON_MAXMP, so HP, MAXHP and slot 2 are not scaled
			// either. strengLv must stay within the ten entries of STRENGTHEN_CHANGE_PERCCENT.
			for (int j = IDX_WEAPON_MAXMP; j < IDX_WEAPON_UPPRO; j++) {
				affectProperty[j] = (short) (affectProperty[j] + (affectProperty[j]
						* STRENGTHEN_CHANGE_PERCCENT[i] / 100));
			}
		}
		// Stores the level given, not the previous level plus strengLv.
		setLvStrengThen((byte) strengLv);
	}

	public void mosaicGoods(int mosaicLv) {
		int vChangeTypeID = 0;
		// The part picks the single stat to raise: weapon attack, armor defense, shoes dodge, helm
		// hit, ring crit.
		switch (getDetailType()) {
		case 0:
			vChangeTypeID = IDX_WEAPON_ATT;
			break;
		case 1:
			vChangeTypeID = IDX_WEAPON_DEF;
			break;
		case 2:
			vChangeTypeID = IDX_WEAPON_DODGE;
			break;
		case 3:
			vChangeTypeID = IDX_WEAPON_HIT;
			break;
		case 4:
			vChangeTypeID = IDX_WEAPON_CRIT;
			break;
		}

		// Applies each level's percentage in turn: attack 100 at mosaic level 2 becomes 110, then
		// 132. mosaicLv must stay within the four entries of MOSAIC_CHANGE_PERCCENT.
		for (int i = 0; i < mosaicLv; i++) {
			affectProperty[vChangeTypeID] = (short) (affectProperty[vChangeTypeID] + (affectProperty[vChangeTypeID]
					* MOSAIC_CHANGE_PERCCENT[i] / 100));
		}
		setLvMosaic((byte) mosaicLv);
	}

	/**
	 * Result codes of checkAndStrengThen. STRENG_CAN is returned only by a dry run with
	 * willStrengThen false.
	 */
	public static final byte STRENG_MISS = 0;
	public static final byte STRENG_NOT_EQUAL = 1;
	public static final byte STRENG_NOT_GOLD = 2;
	public static final byte STRENG_FAILED = 3;
	public static final byte STRENG_SUCCESS = 4;
	public static final byte STRENG_CAN = 5;
	public static final byte STRENG_MAX = 6;
	/**
	 * The success chance in percent, indexed by the current level. Strengthening levels 0–8 and
	 * mosaic levels 0–2 are the indexes used; the trailing zeros are not reached through
	 * checkAndStrengThen.
	 */
	public static short[] STRENGTHEN_PERCENT = { 100, 75, 50, 25, 20, 15, 10, 5, 3, 0, };
	public static short[] MOSAIC_PERCENT = { 80, 30, 10, 0, }; // 是镶宝石
	/**
	 * The percentage gain applied for the step that starts at that level index. For example,
	 * strengthening from level 8 adds 40%.
	 */
	public static short[] STRENGTHEN_CHANGE_PERCCENT = { 10, 10, 10, 10, 10,
			10, 10, 20, 40, 0, };
	public static short[] MOSAIC_CHANGE_PERCCENT = { 10, 20, 30, 0, };

	public static byte checkAndStrengThen(CObject pActor, Goods vEquip,
			Goods vJewel, boolean willStrengThen) {
		// Checks run in a fixed order: missing items, wrong types, not enough gold, part mismatch,
		// level cap, dry run. Each failure returns before any state changes.
		if ((vEquip == null) || (vJewel == null))
			return STRENG_MISS;

		if ((vEquip.getType() != TYPE_EQUIP)
				|| (vJewel.getType() != TYPE_JEWEL)) {
			return STRENG_NOT_EQUAL;
		} else {
			// The jewel row's column 0 gives its kind (0 strengthens; 1–5 are mosaic stats), and
			// column 11 gives the gold cost charged on every real attempt.
			int vJewelType = Data.GOODS_AFFECTED_PROPERTY[vJewel.property[PRO_ID]][0];
			int vStrengThenPrice = Data.GOODS_AFFECTED_PROPERTY[vJewel.property[PRO_ID]][11];
			// 检测金钱
			if (pActor.m_actorProperty[14] < vStrengThenPrice) {
				return STRENG_NOT_GOLD;
			}
			// Kind 0 fits every part. Kinds 1–5 must match the part: weapon 1, armor 2, helm 3,
			// shoes 4, ring 5.
			switch (vEquip.getDetailType()) {
			case 0:
				if ((vJewelType != 1) && (vJewelType != 0))
					return STRENG_NOT_EQUAL;
				break;
			case 1:
				if ((vJewelType != 2) && (vJewelType != 0))
					return STRENG_NOT_EQUAL;
				break;
			case 2:
				if ((vJewelType != 4) && (vJewelType != 0))
					return STRENG_NOT_EQUAL;
				break;
			case 3:
				if ((vJewelType != 3) && (vJewelType != 0))
					return STRENG_NOT_EQUAL;
				break;
			case 4:
				if ((vJewelType != 5) && (vJewelType != 0))
					return STRENG_NOT_EQUAL;
				break;
			}

			// 检测完毕,开始计算概率
			switch (vJewelType) {
			// Kind 0 raises the strengthening level.
			case 0:
				byte lv = vEquip.getLvStrengThen();
				// Level 9 is the cap, so index 8 is the highest one read from STRENGTHEN_PERCENT.
				if (lv == 9) {
					return STRENG_MAX;
				}
				// A dry run stops here, so callers can test whether the action is possible without
				// spending a jewel or gold.
				if (!willStrengThen) {
					return STRENG_CAN;
				}
				// At level 2 the chance is 50; the draw from CTools.random succeeds when it is not
				// above that number.
				int vSuccessPercent = STRENGTHEN_PERCENT[lv];
				int vPercent = CTools.random(0, 100);

				if (vJewel.getCount() <= 0) {
					return STRENG_MISS; // 宝石数量不能小于等于零。
				}
				// 从背包中删除宝石~
				vJewel.setCount(vJewel.getCount() - 1);

				// The jewel is spent whatever the outcome, and it leaves JewelGoods.hsJewelList
				// under its key string when its count reaches zero.
				if (vJewel.getCount() == 0) {
					JewelGoods.hsJewelList.remove(String.valueOf(vJewel
							.getKey()));
				}

				if (vPercent <= vSuccessPercent) { // 成功计算加成
					vEquip.setLvStrengThen((byte) (lv + 1));
					boolean isEquiped = false;
					// A worn item is taken off CGame.m_hero before its stats change and put back
					// on afterwards, so the worn totals are recomputed from the new values.
					if (vEquip.property[PRO_ISEQUIPED] == 1) {
						isEquiped = true;
						WeaponGoods.putOffEquip(CGame.m_hero,
								vEquip.getKey());
					}
					// Scales slots 3 to 10 by the gain for the old level, for example by 10% when
					// going from 0 to 1.
					for (int i = IDX_WEAPON_MAXMP; i < IDX_WEAPON_UPPRO; i++) {
						vEquip.affectProperty[i] = (short) (vEquip.affectProperty[i] + (vEquip.affectProperty[i]
								* STRENGTHEN_CHANGE_PERCCENT[lv] / 100));
					}
					if (isEquiped) {
						WeaponGoods.putOnEquip(CGame.m_hero,
								vEquip.getKey());
					}
					// Gold is taken after the roll on both branches, so a failed attempt costs the
					// same as a successful one.
					pActor.m_actorProperty[14] -= vStrengThenPrice;
					return STRENG_SUCCESS; // 强化成功
				} else { // 强化失败，只扣钱
					pActor.m_actorProperty[14] -= vStrengThenPrice;
					return STRENG_FAILED; // 强化失败
				}
			// Kinds 1–5 raise the mosaic level, with the same jewel spending, gold charge and
			// take-off and put-on steps as strengthening.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				lv = vEquip.getLvMosaic();
				// Mosaic caps at 3, so index 2 is the highest one read from MOSAIC_PERCENT.
				if (lv >= 3) {
					return STRENG_MAX;
				}
				if (!willStrengThen) {
					return STRENG_CAN;
				}

				vSuccessPercent = MOSAIC_PERCENT[lv];
				vPercent = CTools.random(0, 100);

				if (vJewel.getCount() <= 0) {
					return STRENG_MISS; // 宝石数量不能小于等于零。
				}
				// 从背包中删除宝石~
				vJewel.setCount(vJewel.getCount() - 1);

				if (vJewel.getCount() == 0) {
					JewelGoods.hsJewelList.remove(String.valueOf(vJewel
							.getKey()));
				}

				if (vPercent <= vSuccessPercent) { // 成功计算加成
					vEquip.setLvMosaic((byte) (lv + 1));
					boolean isEquiped = false;
					if (vEquip.property[PRO_ISEQUIPED] == 1) {
						isEquiped = true;
						WeaponGoods.putOffEquip(CGame.m_hero,
								vEquip.getKey());
					}
					// Only the slots where the jewel's own stat row is non-zero are scaled, each
					// by the percentage for the old mosaic level.
					for (int i = IDX_WEAPON_MAXMP; i < IDX_WEAPON_UPPRO; i++) {
						if (vJewel.affectProperty[i] != 0) {
							vEquip.affectProperty[i] = (short) (vEquip.affectProperty[i] + (vEquip.affectProperty[i]
									* MOSAIC_CHANGE_PERCCENT[lv] / 100));
						}
					}
					if (isEquiped) {
						WeaponGoods.putOnEquip(CGame.m_hero,
								vEquip.getKey());
					}
					pActor.m_actorProperty[14] -= vStrengThenPrice;
					return STRENG_SUCCESS; // 镶嵌成功
				} else { // 镶嵌失败，只扣钱
					pActor.m_actorProperty[14] -= vStrengThenPrice;
					return STRENG_FAILED; // 镶嵌失败
				}
			}
			// Reached for a jewel kind outside 0–5.
			return STRENG_NOT_EQUAL;
		}
	}

	/**
	 * 取得前缀ID，即 (key & 0xf000) >> 12
	 */
	public int getPrefixID() {
		final int vGoodId = getKey();
		return getPrefixID(vGoodId);
	}

	/**
	 * Decodes bits 12–15; key 0x00143700 gives 3.
	 */
	public static int getPrefixID(int key) {
		return (key & 0xf000) >> 12;
	}

	/**
	 * 取得后缀ID，即 (key & 0xf00) >> 8
	 */
	public int getSuffixID() {
		final int vGoodId = getKey();
		return getSuffixID(vGoodId);
	}

	/**
	 * Decodes bits 16–23, the data ID; key 0x00143700 gives 20.
	 */
	public static int getGoodId(int key) {
		return (key & 0xff0000) >> 16;
	}

	public static int getSuffixID(int key) {
		return (key & 0xf00) >> 8;
	}

	/**
	 * Special equipment adds the prefix row's price to its base. A base of 100 with a prefix row
	 * of 40 sells for 140. Skills, recipes and other types sell for 0.
	 */
	public int getSoldPrice() {
		int vGoodPrice = 0;
		switch (getType()) {
		case Goods.TYPE_EQUIP: // 装备
			if (property[PRO_ISCOMMONEQUIP] == 0) {
				vGoodPrice = Data.EQUIP_INFO[property[PRO_ID]][1];
				vGoodPrice += Data.EQUIP_INFO[getPrefixID()][1];
			} else {
				vGoodPrice = Data.EQUIP_INFO[property[PRO_ID]][1];
			}
			break;
		case Goods.TYPE_DRUG: // 药剂
		case Goods.TYPE_STUFF: // 材料
		case Goods.TYPE_JEWEL: // 宝石
			vGoodPrice = Data.GOODS_INFO[property[PRO_ID]][1];
			break;
		}
		return vGoodPrice;
	}

	/**
	 * 出售物品,前面已经对物品的类型进行判断，所以这里只考虑物品的卖断
	 * 
	 * @param pSoldNum 卖掉的物品的数量
	 */
	public static void soldGoods(CObject pActor, Goods pGood, int pSoldNum) {
		// A null item or actor changes nothing.
		if (pGood == null || pActor == null)
			return;
		int vGoodsPrice = 0;
		switch (pGood.getType()) {
		case Goods.TYPE_EQUIP: // 装备
			// A worn item is taken off before it is sold, so the actor's totals no longer include
			// it.
			if (pGood.property[PRO_ISEQUIPED] == 1 && pGood.getType() == Goods.TYPE_EQUIP) { // 如果该装备已经装备上了，则脱下来
				WeaponGoods.putOffEquip(pActor, pGood.getKey());
			}
			vGoodsPrice = pGood.getSoldPrice();
			break;
		case Goods.TYPE_DRUG: // 药剂
		case Goods.TYPE_STUFF: // 材料
		case Goods.TYPE_JEWEL: // 宝石
			// Stackable kinds are paid per unit sold, while equipment is paid its single price
			// regardless of pSoldNum.
			vGoodsPrice = pGood.getSoldPrice() * pSoldNum;
			break;
		}
		pActor.m_actorProperty[14] += vGoodsPrice;

		// Selling part of a stack lowers its count. Selling the whole stack zeroes the count and
		// removes the item from the actor.
		if (pSoldNum < pGood.getCount()) { // 将数据集中该物品的数量相应减小
			pGood.setCount(pGood.getCount() - pSoldNum);
		} else if (pSoldNum == pGood.getCount()) { // 将数据集中该物品删除
			pGood.setCount(0);
			pActor.removeGoods(pGood);
		}
	}

	/**
	 * 返回技能类型
	 * 
	 * @return short
	 */

	public short getSkillType() {
		// Reads the skill table whatever the item's type, so it is meaningful only for skills and
		// recipes.
		return Data.SKILL_INFO[property[PRO_ID]][1];
	}

	/**
	 * 返回技能ID
	 * 
	 * @return int
	 */

	public int getSkillId() {
		return property[PRO_ID];
	}

	/**
	 * 升级该技能 1.检查技能点 2.如果成功，更改技能点，更该技能等级，重置该技能对其他属性的影响 3.如果失败，提示失败
	 * 
	 * @param vActor
	 *            角色 vGood 该技能
	 * @return SKILL_xx 结果
	 */
	public static byte SkillLvUp(CObject vActor, Goods vGood) {
		// Skill points are checked before the level cap, so a maxed skill with too few points
		// reports SKILL_NOT_ENOUGH_POINT. The points are taken out before SkillGoods.SkillLvUp
		// runs.
		if (vGood.getType() == Goods.TYPE_SKILL) {
			int vCurPointNum = vActor.m_actorProperty[34]; // 当前剩余技能点数
			int vNeedPoint = vGood.affectProperty[0]; // 涨到下一级所需技能点数
			if (vNeedPoint <= vCurPointNum) {
				// The level is count minus one, the same rule getSkillLvInfo uses, compared with
				// the maximum in affectProperty[3].
				if (vGood.getCount() - 1 >= vGood.affectProperty[3]) {
					return SKILL_MAX_LV;
				} else {
					vActor.m_actorProperty[34] = vCurPointNum
							- vNeedPoint;
					SkillGoods.SkillLvUp(vActor, vGood);
					return SKILL_LV_UP;
				}
			} else
				return SKILL_NOT_ENOUGH_POINT;
		} else
			return SKILL_NOT_SKILL;
	}

	public final static byte SKILL_NOT_SKILL = 0;
	public final static byte SKILL_NOT_ENOUGH_POINT = 1;
	public final static byte SKILL_MAX_LV = 2;
	public final static byte SKILL_LV_UP = 3;

	public static int getGoodsTypeById(int id) {
		// Maps GOODS_INFO column 3 to a type: 0 is drug, 2 jewel, 3 material, and every other
		// value falls back to drug.
		int vTypeId = Data.GOODS_INFO[id][3];
		switch (vTypeId) {

		case 0:
			return Goods.TYPE_DRUG;
		case 2:
			return Goods.TYPE_JEWEL;
		case 3:
			return Goods.TYPE_STUFF;

		}
		return Goods.TYPE_DRUG;
	}

}
