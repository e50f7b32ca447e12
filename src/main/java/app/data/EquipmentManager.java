/*
 * Equips and unequips items by adding or subtracting each item's value array into the actor's
 * stats, using slot index 20 to 24 chosen by item subtype to hold the worn item's key, or -1 once
 * cleared. Both directions call ItemRegistry.clearSlot, which can rescale the stats through
 * changeProBySuit when a suit is completed or broken. That method takes the slot-20 item off and
 * puts it back, re-entering removeBonuses and applyBonuses.
 */
package app.data;

import game.GameCanvas;
import game.actor.Actor;

/**
 * Puts an equipped item's bonuses on an actor and takes them off again, and scales the actor's
 * values while a full suit is worn.
 */
public final class EquipmentManager
{
    /**
     * Returns false and changes nothing when the actor's stats[19] is below the item's attribute
     * 2; otherwise it returns true.
     */
    public static boolean applyBonuses(Actor actor, int key)
    {
        final Item equip = (Item) ItemRegistry.entries.get(String
                .valueOf(key));

        if (actor.stats[19] < equip.getAttr(2))
        {
            return false;
        }
        int proIndex = -1;
        switch (equip.getSubType())
        {
        case 0:
            proIndex = 20;
            break;
        case 1:
            proIndex = 21;
            break;
        case 2:
            proIndex = 22;
            break;
        case 3:
            proIndex = 23;
            break;
        case 4:
            proIndex = 24;
            break;
        }
        // A positive key in the slot means an item is already worn there. Taking it off first
        // keeps one slot from counting two items.
        if (actor.stats[proIndex] > 0)
        {
            removeBonuses(actor, actor.stats[proIndex]);
        }
        actor.stats[proIndex] = key;

        if (equip.getSubType() == 0)
        {
            GameCanvas.hero.updateBadgeFrame();
        }
        // Item stats[7] is the worn flag that ItemRegistry checks before removing or dropping an
        // entry.
        equip.stats[7] = 1;
        final short[] data = equip.values;
        for (int i = 0; i < data.length; i++)
        {
            // Maps affect indices onto actor indices: 1 goes to 1 and 2, 3 goes to 3 and 4, 4 to
            // 5, 5 to 6, 6 to 9, 7 to 10, 10 to 8. removeBonuses must keep the same mapping so on
            // and off cancel out.
            switch (i)
            {
            case 1:
                actor.stats[1] += data[i];
                actor.stats[2] += data[i];
                break;
            case 3:
                actor.stats[3] += data[i];
                actor.stats[4] += data[i];
                break;
            case 4:
                actor.stats[5] += data[i];
                break;
            case 5:
                actor.stats[6] += data[i];
                break;
            case 6:
                actor.stats[9] += data[i];
                break;
            case 7:
                actor.stats[10] += data[i];
                break;
            case 10:
                actor.stats[8] += data[i];
                break;
            default:
                break;
            }
        }
        actor.refreshStats();
        // This runs after the bonuses are added and refreshed, so any suit scaling it starts works
        // on totals that already include this item.
        ItemRegistry.clearSlot(actor, key);
        if (equip.getSubType() == 0)
        {
            GameCanvas.hero.setEquipItem(equip);
            GameCanvas.hero.buffs.updateItemStats();
        }
        return true;
    }

    public static boolean removeBonuses(Actor actor, int key)
    {
        final Item equip = (Item) ItemRegistry.entries.get(String
                .valueOf(key));
        if (equip == null) return false;
        int proIndex = -1;
        switch (equip.getSubType())
        {
            case 0:
                proIndex = 20;
                break;
            case 1:
                proIndex = 21;
                break;
            case 2:
                proIndex = 22;
                break;
            case 3:
                proIndex = 23;
                break;
            case 4:
                proIndex = 24;
                break;
        }
        // The value -1 marks the slot empty, and applyBonuses only takes off keys above zero.
        actor.stats[proIndex] = -1;
	
        if (equip.getSubType() == 0)
        {
            GameCanvas.hero.updateBadgeFrame();
        }
        equip.stats[7] = 0;
        // Here the suit check runs while this item's bonuses are still counted, which is the
        // reverse of the order in applyBonuses.
        ItemRegistry.clearSlot(actor, key);
        final short[] data = equip.values;
        for (int i = 0; i < data.length; i++)
        {
            switch (i)
            {
            case 1:
                actor.stats[1] -= data[i];
                actor.stats[2] -= data[i];
                break;
            case 3:
                actor.stats[3] -= data[i];
                actor.stats[4] -= data[i];
                break;
            case 4:
                actor.stats[5] -= data[i];
                break;
            case 5:
                actor.stats[6] -= data[i];
                break;
            case 6:
                actor.stats[9] -= data[i];
                break;
            case 7:
                actor.stats[10] -= data[i];
                break;
            case 10:
                actor.stats[8] -= data[i];
                break;
            default:
                break;
            }
        }
        actor.refreshStats();
        if (equip.getSubType() == 0)
        {
           GameCanvas.hero.setEquipItem(null);
           GameCanvas.hero.buffs.updateItemStats();
        }
        return true;
    }

    // scales the actor's properties up or down by the suit bonus percentage, with the weapon taken off meanwhile
    static void changeProBySuit(Actor pActor, int key) {
        // A key of zero or less leaves the stats unscaled.
        if (key <= 0) {
            return;
        }
        // The slot-20 item's bonuses come out before scaling and go back after, so they are never
        // scaled. Its slot reads -1 in between, so applyBonuses finds nothing to remove.
        int vWeaponId = pActor.stats[20];
        if (vWeaponId > 0) {
            removeBonuses(pActor, vWeaponId);
        }
		
        int vGoodId = Item.getSeries(key);
        // The percent is row 0 of the table row that the series row's own entry 0 points to.
        int vChangePercent = GameDataLoader.itemValues[GameDataLoader.itemValues[vGoodId][0]][0];
        if (pActor.stats[35] == 1) {
            for (int i = 1; i < 11; i++) {
                // Index 7 is left out in both directions.
                if (i != 7) {
                    pActor.stats[i] += pActor.stats[i]
                        * vChangePercent / 100;
                }
            }
        } else {
            for (int i = 1; i < 11; i++) {
                if (i != 7) {
                    int vNum = 0;
                    // The scale-down rounds up whenever the first decimal digit is not zero. With
                    // a percent of 20, the value 7 goes up to 7 + 140/100 = 8. Coming down, 8
                    // gives 800/120 = 6, and 8000/120 = 66 ends in 6, so 1 is added and the result
                    // is 7 again.
                    if (((pActor.stats[i] * 1000) / (100 + vChangePercent)) % 10 != 0) {
                        vNum = 1;
                    }
                    pActor.stats[i] = pActor.stats[i]
                        * 100 / (100 + vChangePercent) + vNum;
                }
            }
        }
        if (vWeaponId > 0) {
            applyBonuses(pActor, vWeaponId);
        }
    }
}
