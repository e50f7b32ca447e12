/*
 * Holds the gem inventory in a static Hashtable keyed by the string form of each Goods key, with
 * property[2] as the stack count. addJewel either merges into an entry that Goods.isTheSame
 * reports as equal or inserts the given object. dropJewel subtracts a count and removes the entry
 * when nothing is left.
 */
package com.valvotia.goods;

import java.util.Enumeration;
import java.util.Hashtable;

public final class JewelGoods {

	/**
	 * Icon ids for the gem kinds; nothing in this class reads them.
	 */
	public static final byte JEWEL_LV_ICON_ID = 16;
	public static final byte JEWEL_ATK_ICON_ID = 17;
	public static final byte JEWEL_DEF_ICON_ID = 18;
	public static final byte JEWEL_HIT_ICON_ID = 21;
	public static final byte JEWEL_CRI_ICON_ID = 19;
	public static final byte JEWEL_DGE_ICON_ID = 20;
	
	public static Hashtable hsJewelList = new Hashtable(40);
	
	public static boolean addJewel(final Goods item) {
		Enumeration items = hsJewelList.keys();
		for (;items.hasMoreElements();)
		{
			String strKey = (String)items.nextElement();
			Goods temp = (Goods)hsJewelList.get(strKey);
			if (Goods.isTheSame(temp, item) == true)
			{
				temp.property[2]++;
				// The cap applies only when merging; a fresh insert keeps whatever count it gets.
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		item.property[2]++;
		hsJewelList.put(String.valueOf(item.getKey()), item);
		return true;
	}
	
	public static boolean addJewel(final Goods item,int num) {
		Enumeration items = hsJewelList.keys();
		for (;items.hasMoreElements();)
		{
			String strKey = (String)items.nextElement();
			Goods temp = (Goods)hsJewelList.get(strKey);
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
		hsJewelList.put(String.valueOf(item.getKey()), item);
		return true;
	}

		
	public static boolean dropJewel(int key, int count) {
		Goods item = (Goods )hsJewelList.get(String.valueOf(key));
		if(item == null)
		{
			return false;
		}
		int num = item.property[2] -count;
		// A result of zero or below removes the entry; for example, a count of 2 minus 2 is 0.
		if(num > 0)
		{
			item.property[2] = (short )num;
		}
		else
		{
			item.property[2] = (short )num;
			hsJewelList.remove(String.valueOf(key));
 		}
		return true;
	}
	
	public static boolean dropJewel(Goods item, int count) {
		return dropJewel(item.getKey(), count);
	}
}
