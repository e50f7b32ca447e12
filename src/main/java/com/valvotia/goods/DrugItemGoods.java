/*
 * Keeps the consumable-item inventory in a static Hashtable keyed by the string form of each Goods
 * key, with property[2] holding the stack count. The add methods either merge into an existing
 * equal entry or insert the given object. useItem spends one unit and applies its effects to an
 * actor, and dropItem subtracts a count; both remove the entry once the count reaches zero or
 * below. All state is static and shared by every caller.
 */
package com.valvotia.goods;

import game.CGame;
import game.object.CObject;

import java.util.Enumeration;
import java.util.Hashtable;

public final class DrugItemGoods {
	/**
	 * Values are the Goods objects themselves, so later count changes mutate the instance that was
	 * added.
	 */
	public static Hashtable hsItemList = new Hashtable(40);
	
	public static boolean addAItem(final Goods goods)
	{
		// Matching goes through Goods.isTheSame over every entry rather than a key lookup, so an
		// equal item stored under a different key still merges.
		Enumeration items = hsItemList.keys();
		for (;items.hasMoreElements();)
		{
			String strKey = (String)items.nextElement();
			Goods temp = (Goods)hsItemList.get(strKey);
			if (Goods.isTheSame(temp, goods) == true)
			{
				temp.property[2]++;
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		// The caller's object becomes the stored entry; the 999 cap is applied only on the merge
		// path above.
		goods.property[2]++;
		hsItemList.put(String.valueOf(goods.getKey()), goods);
		return true;
	}
	
	public static boolean addAItem(Goods goods,int num) {
		Enumeration items = hsItemList.keys();
		for (;items.hasMoreElements();)
		{
			String strKey = (String)items.nextElement();
			Goods temp = (Goods)hsItemList.get(strKey);
			if (Goods.isTheSame(temp, goods) == true)
			{
				temp.property[2] += num;
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		goods.property[2] += num;
		hsItemList.put(String.valueOf(goods.getKey()), goods);
		return true;
	}
	public static boolean useItem(CObject actor, int key)
	{
		// Keys are looked up as decimal strings, matching how the add methods store them.
		Goods item = (Goods )hsItemList.get(String.valueOf(key));
		if(item != null && item.property[2] > 0)
		{
			item.property[2]--;
			short[] data = item.getAffectedPro();
			for(int i = 0; i < data.length; i++)
			{
				// Index i selects the effect; zero entries are skipped, and indices 1 and 3 have
				// no case.
				if(data[i] != 0)
				{
					switch(i)
					{
						// Worked example: a max HP of 500 in m_actorProperty[2] and data[0] of 20
						// give 500*20/100 = +100 current HP.
						case 0:
							// 当前体力(HP) += 总体力 × 药品提供的体力百分比 / 100;
							actor.m_actorProperty[1]= actor.m_actorProperty[1] + actor.m_actorProperty[2] * data[i] / 100;
							break;
						case 2:
							// 当前精力(MP) += 总精力 × 药品提供的精力百分比 / 100;
							actor.m_actorProperty[3] = actor.m_actorProperty[3] + actor.m_actorProperty[4] * data[i] / 100;
							break;
						case 4:	//暂时提升攻击力
							// The same amount goes into slot 0 of mSpecialDrupData and into the
							// live stat, so the boost can later be read back from that slot.
							actor.mSpecialDrupData[ObjectData.IDX_STATUS_POISON] += data[i];		//攻击
							actor.m_actorProperty[5] += data[i];
							break;
						case 5://暂时提升防御力
							actor.mSpecialDrupData[1] += data[i];
							actor.m_actorProperty[6] += data[i];
							break;
						case 6:	//暂时提升法攻
							actor.mSpecialDrupData[2] += data[i];
							actor.m_actorProperty[9] += data[i];
							break;
						case 7:	//暂时提升法防
							actor.mSpecialDrupData[3] += data[i];
							actor.m_actorProperty[10] += data[i];
							break;
						case 8:	//除去燃烧状态
							// Clears the state on CGame.m_hero regardless of which actor was
							// passed.
							CGame.m_hero.atkEff.clearFireFlag();
							break;
						case 9:	//除去冰冻状态
							CGame.m_hero.atkEff.clearIceFlag();
							break;
					}
				}
			}
			// Runs once, after all effects, so it sees the combined changes.
			actor.adjustHPMP();
			if(item.property[2] <= 0)
			{
				hsItemList.remove(String.valueOf(key));
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean useItem(CObject actor, Goods item) {
		int key = item.getKey();
		return useItem(actor, key);
	}
	public static boolean dropItem(int key, int count)
	{
		Goods item = (Goods )hsItemList.get(String.valueOf(key));
		if(item == null)
		{
			return false;
		}
		// Example: a count of 3 minus a drop of 5 gives -2, which is stored before the entry is
		// removed.
		int num = item.property[2] -count;
		if(num > 0)
		{
			item.property[2] = (short )num;
		}
		else
		{
			item.property[2] = (short )num;
			hsItemList.remove(String.valueOf(key));
 		}
		return true;
	}
	public static boolean dropItem(Goods item, int count) {
		return dropItem(item.getKey(), count);
	}
}
