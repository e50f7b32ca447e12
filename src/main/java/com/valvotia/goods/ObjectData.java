/*
 * Read-only accessors for monster data. Each getter indexes a row of Data.MOB_AFFECTED_PROPERTY or
 * Data.MOB_INFO by data id, logs the value with CDebug._trace and returns it. The IDX_OBJDATA
 * constants name columns of the stats table, and the IDX_STATUS constants name status slots used
 * as array indexes, as the drug-use code does. No state is kept.
 */
package com.valvotia.goods;

import game.CDebug;

public final class ObjectData {

	/**
	 * Status slot indexes; DrugItemGoods uses IDX_STATUS_POISON as slot 0 of the actor's
	 * drug-boost array.
	 */
	public static final byte IDX_STATUS_POISON 	= 0;
	public static final byte IDX_STATUS_ICE 	= 1;
	public static final byte IDX_STATUS_FAIT 	= 2;
	public static final byte IDX_STATUS_BLOOD 	= 3;	
	public static final byte IDX_STATUS_FIRE 	= 4;	
	
	/**
	 * Column indexes into a monster's MOB_AFFECTED_PROPERTY row; the getters below use the literal
	 * numbers 0, 4, 5, 6, 7, 10 and 11, which agree with these names.
	 */
	public static final byte IDX_OBJDATA_HP				= 0;				//生命
	public static final byte IDX_OBJDATA_MAXHP			= 1;				//最大生命值
	public static final byte IDX_OBJDATA_CREATE			= 2;				//产生频率
	public static final byte IDX_OBJDATA_MAXMP			= 3;				//最大魔法值
	public static final byte IDX_OBJDATA_ATT			= 4;				//攻击能力
	public static final byte IDX_OBJDATA_DEF 			= 5;				//防御能力
	public static final byte IDX_OBJDATA_DODGE			= 6;				//闪避能力
	public static final byte IDX_OBJDATA_CRIT			= 7;				//暴击能力
	public static final byte IDX_OBJDATA_EFFECTID		= 8;				//效果ID
	public static final byte IDX_OBJDATA_MAXLEVEL 		= 9; 				//允许的最大等级
	public static final byte IDX_OBJDATA_HIT			= 10;				//命中
	public static final byte IDX_OBJDATA_EXP			= 11;				//经验值
	
	//获取指定怪物的生命值
	public static int getObjHp(int dataID)
	{
		// An id outside the table's rows throws ArrayIndexOutOfBoundsException; every getter here
		// shares this precondition.
		int hp = Data.MOB_AFFECTED_PROPERTY[dataID][0];
		// Each call builds a trace string, so these getters cost more than a plain array read.
		CDebug._trace("数据ID为" + dataID +"的生命值为" + hp);
		return hp;
	}
	
	//获取指定怪物的攻击力
	public static int getObjAtt(int dataID)
	{
		int att = Data.MOB_AFFECTED_PROPERTY[dataID][4];
		CDebug._trace("数据ID为" + dataID +"的攻击力为" + att);
		return att;
	}
	
	//获取指定怪物的防御力
	public static int getObjDef(int dataID)
	{
		int def = Data.MOB_AFFECTED_PROPERTY[dataID][5];
		CDebug._trace("数据ID为" + dataID +"的防御力为" + def);
		return def;
	}
	
	//获取指定怪物的命中
	public static int getObjHit(int dataID)
	{
		int hit = Data.MOB_AFFECTED_PROPERTY[dataID][10];
		CDebug._trace("数据ID为" + dataID +"的命中为" + hit);
		return hit;
	}
	
	//获取指定怪物的闪避
	public static int getObjDODGE(int dataID)
	{
		int dodge = Data.MOB_AFFECTED_PROPERTY[dataID][6];
		CDebug._trace("数据ID为" + dataID +"的闪避为" + dodge);
		
		return dodge;
	}
	
	//获取指定怪物的暴击
	public static int getObjCrit(int dataID)
	{
		int crit = Data.MOB_AFFECTED_PROPERTY[dataID][7];	
		CDebug._trace("数据ID为" + dataID +"的暴击为" + crit);
		
		return crit;	
	}
	
	//获取指定怪物的掉落经验值
	public static int getObjExp(int dataID)
	{
		int exp = Data.MOB_AFFECTED_PROPERTY[dataID][11];	
		CDebug._trace("数据ID为" + dataID +"的掉落经验值为" + exp);
		
		return exp;	
	}
	
	//获取指定怪物的属性状态概率
	public static int getObjStatusRate(int dataID)
	{
		// MOB_INFO is a separate table with its own column layout: 2 is money, 3 status rate, 4
		// status id, 7 drop rate, 8 equipment id and 9 item id.
		int rate = Data.MOB_INFO[dataID][3];				
		CDebug._trace("数据ID为" + dataID +"的属性状态概率为" + rate);
		
		return rate;
	}
	
	//获取指定怪物的属性状态ID
	public static int getObjStatusID(int dataID)
	{
		int statusID = Data.MOB_INFO[dataID][4];		
		CDebug._trace("数据ID为" + dataID +"的属性状态ID为" + statusID);
		
		return statusID;
	}
	
	//获取指定怪物的掉落金钱数
	public static int getObjDropMoney(int dataID)
	{
		int money = Data.MOB_INFO[dataID][2];				
		CDebug._trace("数据ID为" + dataID +"的掉落金钱为" + money);
		
		return money;		
	}
	//获取指定怪物的掉落概率
	public static int getObjDropRate(int dataID)
	{
		int dropRate = Data.MOB_INFO[dataID][7];				
		CDebug._trace("数据ID为" + dataID +"的掉落概率为" + dropRate);
		
		return dropRate;
	}
	//获取指定怪物的掉落装备ID
	public static int getObjDropEquipID(int dataID)
	{
		int equipID = Data.MOB_INFO[dataID][8];				
		CDebug._trace("数据ID为" + dataID +"的掉落装备ID为" + equipID);
		
		return equipID;
	}
	//获取指定怪物的掉落物品ID
	public static int getObjDropItemID(int dataID)
	{
		int itemID = Data.MOB_INFO[dataID][9];				
		CDebug._trace("数据ID为" + dataID +"的掉落物品ID为" + itemID);
		
		return itemID;
	}

}
