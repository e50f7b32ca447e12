/*
 * Tracks passive bonuses for registered Items, keyed by the decimal string of each Item's uid, and
 * adds or removes their stat bonuses on an Actor. addEffect and incrementEffect stack a count in
 * stats[2] of the stored Item. applyBonuses and removeBonuses add or subtract bonuses scaled by
 * the stored Item's values and its getUsableCount. applyEffectBonuses chains them: strip the bonus
 * computed at the old state, raise the count, then apply again. All state lives in the static
 * entries table, which every caller shares.
 */
package app.data;

import game.actor.Actor;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PassiveBuffRegistry{

    // Stored entries keyed by uid
    public static Hashtable entries = new Hashtable(10);

    /**
     * Matching uses Item.isSameUid over every stored entry rather than a key lookup. An existing
     * count is clamped to 1..999: 998 plus 5 becomes 999, and 3 plus -5 becomes 1. A new entry is
     * the passed object itself, with its count raised by amount and left unclamped.
     */
    public static boolean addEffect(Item effect, int amount) {
        // Find an existing entry with the same uid and add to its count
        Enumeration keys = entries.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Item existing = (Item) entries.get(key);
            if (Item.isSameUid(existing, effect)) {
                existing.stats[2] += amount;
                if (existing.stats[2] <= 1) existing.stats[2] = 1;
                if (existing.stats[2] > 999) existing.stats[2] = 999;
                return true;
            }
        }
        // Not found, add it as a new entry
        effect.stats[2] += amount;
        entries.put(String.valueOf(effect.getUid()), effect);
        return true;
    }

    /**
     * Same lookup as addEffect, but it adds exactly one, caps at 999 and has no lower bound.
     */
    public static boolean incrementEffect(Item effect) {
        // Find an existing entry with the same uid and increment its count
        Enumeration keys = entries.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Item existing = (Item) entries.get(key);
            if (Item.isSameUid(existing, effect)) {
                existing.stats[2]++;
                if (existing.stats[2] > 999) existing.stats[2] = 999;
                return true;
            }
        }
        // Not found, increment and add it as a new entry
        effect.stats[2]++;
        entries.put(String.valueOf(effect.getUid()), effect);
        return true;
    }
    
    /**
     * Returns false and changes nothing when the uid is not registered. removeBonuses must run
     * before incrementEffect so that the subtraction sees the state the last apply used. The two
     * cancel exactly only if the level and calcBonus results have not changed since then.
     */
    public static boolean applyEffectBonuses(Actor actor, Item equipment) {
	    int uid = equipment.getUid();

	    if (!PassiveBuffRegistry.entries.containsKey(String.valueOf(uid))) {
	        return false;
	    }

	    removeBonuses(actor, equipment);

	    incrementEffect(equipment);

	    applyBonuses(actor,equipment);

	    return true;
	}
    
    /**
     * Each bonus is calcBonus(level, stat) * value * usable count / 100 in integer arithmetic; for
     * example, 50 * 10 * 3 / 100 adds 15. Value slots 1, 2, 4, 5, 6 and 7 feed actor stats 2, 4,
     * 5, 6, 9 and 10; slots 0, 3 and 8 to 11 have no effect.
     */
    public static void applyBonuses(Actor actor, Item equipment) {
        int uid = equipment.getUid();

        // Only type 2 / level 2 entries that are registered here give bonuses
        if (equipment.getType() != 2 || equipment.getLevelReq() != 2 ||
                !PassiveBuffRegistry.entries.containsKey(String.valueOf(uid))) {
            return;
        }

        Item buff = (Item) PassiveBuffRegistry.entries.get(String.valueOf(uid));
        short[] buffInfo = buff.values;

        // Apply stat bonuses from buff values (indices 0-11)
        for (int i = 0; i < 12; i++) {
        	switch(i) {
        	    case 0: break;
        	    case 1: {
        	        // stats[1] is rescaled by the ratio of the new stats[2] to the old one: a
        	        // change from 200 to 250 moves stats[1] from 100 to 125. The old stats[2] must
        	        // be nonzero, or the division throws.
        	        int oHp = actor.stats[2];
        	        actor.stats[2] += actor.calcBonus(actor.getLevel(), 2) * buffInfo[i] * buff.getUsableCount() / 100;
        	        actor.stats[1] = actor.stats[1] * actor.stats[2] / oHp;
        	        break;
        	    }
        	    case 2: actor.stats[4] += actor.calcBonus(actor.getLevel(), 4) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 3: break;
        	    case 4: actor.stats[5] += actor.calcBonus(actor.getLevel(), 5) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 5: actor.stats[6] += actor.calcBonus(actor.getLevel(), 6) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 6: actor.stats[9] += actor.calcBonus(actor.getLevel(), 9) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 7: actor.stats[10] += actor.calcBonus(actor.getLevel(), 10) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 8: break;
        	    case 9: break;
        	    case 10: break;
        	    case 11: break;
        	}
        }
    }

    /**
     * Remove equipment bonuses from the actor.
     */
    public static void removeBonuses(Actor actor, Item equipment) {
        int uid = equipment.getUid();

        if (equipment.getType() != 2 || equipment.getLevelReq() != 2 ||
                 !PassiveBuffRegistry.entries.containsKey(String.valueOf(uid))) {
            return;
        }

        // Reads the same stored entry as applyBonuses so that each subtraction mirrors the
        // matching addition. Integer rounding in the stats[1] rescale can leave stats[1] slightly
        // off after an apply followed by a remove.
        Item buff = (Item) PassiveBuffRegistry.entries.get(String.valueOf(uid));
        short[] buffInfo = buff.values;

        // Remove stat bonuses from buff values (indices 0-11)
        for (int i = 0; i < 12; i++) {
        	switch(i) {
        	    case 0: break;
        	    case 1: {
        	        int oHp = actor.stats[2];
        	        actor.stats[2] -= actor.calcBonus(actor.getLevel(), 2) * buffInfo[i] * buff.getUsableCount() / 100;
        	        actor.stats[1] = actor.stats[1] * actor.stats[2] / oHp;
        	        break;
        	    }
        	    case 2:  actor.stats[4] -= actor.calcBonus(actor.getLevel(), 4) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 3: break;
        	    case 4:  actor.stats[5] -= actor.calcBonus(actor.getLevel(), 5) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 5:  actor.stats[6] -= actor.calcBonus(actor.getLevel(), 6) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 6:  actor.stats[9] -= actor.calcBonus(actor.getLevel(), 9) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 7:  actor.stats[10] -= actor.calcBonus(actor.getLevel(), 10) * buffInfo[i] * buff.getUsableCount() / 100; break;
        	    case 8: break;
        	    case 9: break;
        	    case 10: break;
        	    case 11: break;
        	}

        }
    }

}
