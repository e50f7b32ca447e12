/*
 * Holds the material inventory in a static Hashtable keyed by the string form of each Goods key,
 * with property[2] as the count. addStuff either merges into an entry that Goods.isTheSame
 * matches, capping it at 999, or inserts the given object. dropStuff subtracts a count and removes
 * the entry once nothing is left.
 */
package com.valvotia.goods;

import java.util.Enumeration;
import java.util.Hashtable;

public final class StuffGoods {
	public static Hashtable hsStuffList = new Hashtable(40);
	
	public static boolean addStuff(final Goods item)
	{
		Enumeration items = hsStuffList.keys();
		for (;items.hasMoreElements();)
		{
			String strKey = (String)items.nextElement();
			Goods temp = (Goods)hsStuffList.get(strKey);
			if (Goods.isTheSame(temp, item) == true)
			{
				temp.property[2]++;
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		item.property[2]++;
		hsStuffList.put(String.valueOf(item.getKey()), item);
		return true;
	}
	
	public static boolean addStuff(final Goods item,int num) {
		Enumeration items = hsStuffList.keys();
		for (;items.hasMoreElements();)
		{
			String strKey = (String)items.nextElement();
			Goods temp = (Goods)hsStuffList.get(strKey);
			if (Goods.isTheSame(temp, item) == true)
			{
				temp.property[2] += num;
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		item.property[2] += num;
		hsStuffList.put(String.valueOf(item.getKey()), item);
		return true;
	}

		
	/**
	 * Returns false only when no entry has the key; any count, even one larger than the amount
	 * held, succeeds.
	 */
	public static boolean dropStuff(int key, int count) {
		Goods item = (Goods )hsStuffList.get(String.valueOf(key));
		if(item == null)
		{
			return false;
		}
		int num = item.property[2] -count;
		if(num > 0)
		{
			item.property[2] = (short )num;
		}
		else
		{
			// A negative remainder is stored on the object before removal; for example, 1 minus 3
			// leaves -2.
			item.property[2] = (short )num;
			hsStuffList.remove(String.valueOf(key));
 		}
		return true;
	}
	
	public static boolean dropStuff(Goods item, int count) {
		return dropStuff(item.getKey(), count);
	}
}
