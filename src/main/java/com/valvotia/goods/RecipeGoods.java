/*
 * Holds the recipe inventory in a static Hashtable keyed by the string form of each Goods key,
 * with property[2] as the count. Both addRecipe forms either merge into an entry that
 * Goods.isTheSame matches, capping it at 999, or insert the given object itself.
 */
package com.valvotia.goods;

import java.util.Enumeration;
import java.util.Hashtable;

public final class RecipeGoods {
	public static Hashtable hsRecipeList = new Hashtable(40);
	
	public static boolean addRecipe(final Goods recipe)
	{
		Enumeration recipes = hsRecipeList.keys();
		for (;recipes.hasMoreElements();)
		{
			String strKey = (String)recipes.nextElement();
			Goods temp = (Goods)hsRecipeList.get(strKey);
			if (Goods.isTheSame(temp, recipe) == true)
			{
				temp.property[2]++;
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		// With no match, the caller's object is stored, and later count changes affect it
		// directly.
		recipe.property[2]++;
		hsRecipeList.put(String.valueOf(recipe.getKey()), recipe);
		return true;
	}
	
	public static boolean addRecipe(final Goods recipe,int num) {
		Enumeration recipes = hsRecipeList.keys();
		for (;recipes.hasMoreElements();)
		{
			String strKey = (String)recipes.nextElement();
			Goods temp = (Goods)hsRecipeList.get(strKey);
			if (Goods.isTheSame(temp, recipe) == true)
			{
				temp.property[2] += num;
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		recipe.property[2] += num;
		hsRecipeList.put(String.valueOf(recipe.getKey()), recipe);
		return true;
	}
}
