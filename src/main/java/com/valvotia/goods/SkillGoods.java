/*
 * Tracks learned skills in a static Hashtable keyed by the string form of each Goods key, using
 * property[2] as a count, and applies passive-skill stat bonuses to an actor. SkillLvUp removes a
 * skill's bonus, bumps the stored count through addSkill and re-applies the bonus, so the actor's
 * stats stay in step with the stored entry. The bonus methods act only when the skill is type 2,
 * has skill type 2 and is already in the table.
 */
package com.valvotia.goods;

import game.object.CObject;

import java.util.Enumeration;
import java.util.Hashtable;

public final class SkillGoods {
	
	public static Hashtable hsSkillList = new Hashtable(10);
	
	public static void clear()
	{
		// Empties the table only; any bonuses already added to actors stay on their stats.
		hsSkillList.clear();
	}
	
	public static boolean addSkill(final Goods skill,int num) {
		Enumeration skills = hsSkillList.keys();
		for (;skills.hasMoreElements();)
		{
			String strKey = (String)skills.nextElement();
			Goods temp = (Goods)hsSkillList.get(strKey);
			if (Goods.isTheSame(temp, skill) == true)
			{
				temp.property[2] += num;
				// On the merge path only, a negative num cannot push the count below 1, and the
				// result is also capped at 999.
				if (temp.property[2] <= 1)
				{
					temp.property[2] = 1;
				}
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		skill.property[2] += num;
		hsSkillList.put(String.valueOf(skill.getKey()), skill);
		return true;
	}

	public static boolean addSkill(final Goods skill) {
		Enumeration skills = hsSkillList.keys();
		for (;skills.hasMoreElements();)
		{
			String strKey = (String)skills.nextElement();
			Goods temp = (Goods)hsSkillList.get(strKey);
			if (Goods.isTheSame(temp, skill) == true)
			{
				temp.property[2]++;
				if (temp.property[2] > 999)
				{
					temp.property[2] = 999;
				}
				return true;
			}
			
		}
		skill.property[2]++;
		hsSkillList.put(String.valueOf(skill.getKey()), skill);
		return true;
	}
	
	//技能升级
	public static boolean SkillLvUp(CObject vActor, Goods vSkill)
	{
		int key = vSkill.getKey();
		if (!hsSkillList.containsKey(String.valueOf(key)))
		{		//不发生升级
			return false;
		}else{
			// Order matters: the old bonus is subtracted before the count changes and added back
			// after, so a bonus computed from the new state is never subtracted against an old
			// one.
			removeSkillPropertyFromActor(vActor, vSkill);
			addSkill(vSkill);
			addSkillPropertyFromActor(vActor, vSkill);
			return true;
		}		
	}
	
	public static void addSkillPropertyFromActor(CObject vActor, Goods vSkill)
	{
		int key = vSkill.getKey();
		if (vSkill.getType() != 2 || vSkill.getSkillType() != 2 || !hsSkillList.containsKey(String.valueOf(key)))
		{
			//不为技能或者不为被动技能则不提升
			return;
		}else{
			int vCurMaxHp;
			Goods vItem;
			// Values come from the stored entry, not the argument, so the bonus tracks the table's
			// state.
			vItem = (Goods)hsSkillList.get(String.valueOf(key));
			// Only i = 1, 2, 4, 5, 6 and 7 have cases; they map to actor properties 2, 4, 5, 6, 9
			// and 10.
			for (int i = 0; i < 12; ++i)
			{
				switch (i)
				{
				case 1:
					vCurMaxHp = vActor.m_actorProperty[2];
					// The bonus is the base stat at the actor's level times affectProperty[i]
					// times the skill level, over 100: a base of 200, a factor of 5 and level 3
					// give 200*5*3/100 = 30.
					vActor.m_actorProperty[2] += vActor.getBasePropertyData(vActor.getActorLv(), 2) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					// Current HP is rescaled by new max over old max: HP 80 of 100, with max
					// raised to 130, becomes 104; an old max of 0 throws ArithmeticException.
					vActor.m_actorProperty[1] = vActor.m_actorProperty[1] * vActor.m_actorProperty[2] / vCurMaxHp;	//按百分比改变生命
					break;
				case 2:
					vActor.m_actorProperty[4] += vActor.getBasePropertyData(vActor.getActorLv(), 4) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 4:
					vActor.m_actorProperty[5] += vActor.getBasePropertyData(vActor.getActorLv(), 5) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 5:
					vActor.m_actorProperty[6] += vActor.getBasePropertyData(vActor.getActorLv(), 6) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 6:
					vActor.m_actorProperty[9] += vActor.getBasePropertyData(vActor.getActorLv(), 9) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 7:
					vActor.m_actorProperty[10] += vActor.getBasePropertyData(vActor.getActorLv(), 10) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				}
			}
		}
	}
	
	public static void removeSkillPropertyFromActor(CObject vActor, Goods vSkill)
	{
		int key = vSkill.getKey();
		if (vSkill.getType() != 2 || vSkill.getSkillType() != 2 || !hsSkillList.containsKey(String.valueOf(key)))
		{
			//不为技能或者不为被动技能则不处理
			return;
		}else{
			int vCurMaxHp;
			Goods vItem;
			vItem = (Goods)hsSkillList.get(String.valueOf(key));
			for (int i = 0; i < 12; ++i)
			{
				switch (i)
				{
				case 1:
					vCurMaxHp = vActor.m_actorProperty[2];
					// Uses the same formula as the add path, so the two cancel when the level and
					// affectProperty are unchanged between calls.
					vActor.m_actorProperty[2] -= vActor.getBasePropertyData(vActor.getActorLv(), 2) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					vActor.m_actorProperty[1] = vActor.m_actorProperty[1] * vActor.m_actorProperty[2] / vCurMaxHp;	//按百分比改变生命
					break;
				case 2:
					vActor.m_actorProperty[4] -= vActor.getBasePropertyData(vActor.getActorLv(), 4) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 4:
					vActor.m_actorProperty[5] -= vActor.getBasePropertyData(vActor.getActorLv(), 5) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 5:
					vActor.m_actorProperty[6] -= vActor.getBasePropertyData(vActor.getActorLv(), 6) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 6:
					vActor.m_actorProperty[9] -= vActor.getBasePropertyData(vActor.getActorLv(), 9) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				case 7:
					vActor.m_actorProperty[10] -= vActor.getBasePropertyData(vActor.getActorLv(), 10) * vItem.affectProperty[i] * vItem.getSkillLv() / 100;
					break;
				}
			}
		}
	}
	
	public void refreshSkillProperty(CObject vActor, Goods vSkill)
	{
	}
}
