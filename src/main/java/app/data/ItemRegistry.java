package app.data;

import game.GameCanvas;
import game.actor.Actor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ItemRegistry
{
    /**
     * Keys are String.valueOf(goods.getUid()) and values are the Item themselves; the table is
     * static, so every instance and caller shares one inventory.
     */
    static public Hashtable entries = new Hashtable(40);

    static public int getAtk(Item good)
    {
        final int att = good.values[4];
        return att;
    }

    static public int getDef(Item good)
    {
        final int def = good.values[5];
        return def;
    }

    static public int getCri(Item good)
    {
        final int crit = good.values[7];
        return crit;
    }
    
    static public int getHit(Item good)
    {
        final int hit = good.values[10];
        return hit;
    }
    
    static public int getHp(Item good)
    {
        final int hit = good.values[1];
        return hit;
    }
    
    static public int getMp(Item good)
    {
        final int hit = good.values[3];
        return hit;
    }
    
    static public int getDge(Item good)
    {
        final int hit = good.values[6];
        return hit;
    }
    
    static public int getLevel(Item good)
    {
        final int level = good.stats[4];
        return level;
    }

    public static boolean addEquip(Item goods)
    {
        int keyId;
        int onlyId;
        String key;
        Item g;
        // A copy (same uid but for the serial) rewrites the serial only when its own serial is not
        // below the current one, so the new key ends above every copy whatever order the Hashtable
        // enumerates in.
        for (final Enumeration e = entries.keys(); e.hasMoreElements();)
        {
            key = (String) e.nextElement();
            g = (Item) entries.get(key);
            if ((g.getUid() & -256) == (goods.getUid() & -256) && (g.getUid() & 255) >= (goods.getUid() & 255)) {
                // the low byte of the key is a serial that tells copies apart
                keyId = g.getUid();
                onlyId = keyId & 255;
                keyId &= -256;
                // The serial wraps after 255 and the high bits stay the same. For example, 0x1203
                // becomes 0x1204, and 0x12FF becomes 0x1200.
                if (++onlyId > 255) {
                    onlyId = 0;
                }
                keyId |= onlyId & 255;
                goods.setUid(keyId);
            }
        }

        // stats[2] is the stack count. It is raised before the put, so the stored object
        // already carries the new count.
        goods.stats[2]++;
        entries.put(String.valueOf(goods.getUid()), goods);

        return true;
    }

public static boolean addEquip(Item goods, int num) {
    // A count of zero or less removes the first matching entry instead of adding. A worn item
    // (stats[7] == 1) is taken off first so its bonuses leave the actor.
    if (num <= 0)
    {
        Item g;
        String key;
        for (final Enumeration e = entries.keys(); e.hasMoreElements();) {					
            key = (String) e.nextElement();
            g = (Item) entries.get(key);
			
            if (Item.isSameUid(g, goods)) {
                if (g.stats[7] == 1) {
                    EquipmentManager.removeBonuses(GameCanvas.hero, g.getUid());
                }
                entries.remove(String.valueOf(key));
                // Returns right after the remove, so the enumeration is never advanced over the
                // changed table. If no entry matches, the zero-length loop below runs and true is
                // returned.
                return false;
            }
        }
    }
    int keyId;
    int onlyId;

    for (int i = 0; i < num; i++)
    {
        Item g;
        String key;
        for (final Enumeration e = entries.keys(); e.hasMoreElements();)
        {
            key = (String) e.nextElement();
            g = (Item) entries.get(key);

            if ((g.getUid() & -256) == (goods.getUid() & -256) && (g.getUid() & 255) >= (goods.getUid() & 255)) {
                if (num == -1) {
                    entries.remove(String.valueOf(key));
                    return true;
                }
                keyId = g.getUid();
                onlyId = keyId & 255;
                keyId &= -256;
                if (++onlyId > 255) {
                    onlyId = 0;
                }
                keyId |= onlyId & 255;
                goods.setUid(keyId);
            }
        }

        goods.stats[2]++;
        entries.put(String.valueOf(goods.getUid()), goods);
    }

    return true;			
}

    /**
     * Scans every key, parsing each one, instead of doing a direct lookup. Returns null when no
     * key matches.
     */
    public Item getEquip(int key)
    {
        Item good;

        String keyStr;
        for (final Enumeration e = entries.keys(); e.hasMoreElements();)
        {
            keyStr = (String) e.nextElement();
            if (Integer.parseInt(keyStr) == key)
            {
                good = (Item) entries.get(keyStr);
                return good;
            }
        }
        return null;
    }

    public boolean dropEquip(int key, int count)
    {
        // A negative key never names an entry; -1 is also the empty-slot marker in
        // stats.
        if (key < 0) return false;
        Item equip = (Item) entries.get(String.valueOf(key));
        if (equip != null)
        {
            // A count that brings the stack to zero or below removes the whole entry, even if it
            // is still worn.
            int num = equip.stats[2] - count;
            if (num > 0)
            {
                equip.stats[2] = (short) num;
            }
            else
            {
                if (equip.stats[7] == 1) {
                    EquipmentManager.removeBonuses(GameCanvas.hero, key);
                }
                entries.remove(String.valueOf(key));
            }
            return true;
        }
        return false;
    }

    public boolean dropEquip(Item equip, int count)
    {
        if (equip == null) return false;
        return dropEquip(equip.getUid(), count);
    }

    public short[] getChangeInfo(Actor actor, Item item)
    {
        // slot index in stats for the item's equipment type
        int proIndex = -1;
        switch (item.getSubType())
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
        Item equip;
        short[] data2;
        // Returns the item's values minus the values of the item currently in the same slot. For
        // example, attack 12 against an equipped 8 gives 4. With an empty slot, or a type outside
        // 0–4, the item's own array is returned.
        short[] data1 = item.values;
        if (proIndex != -1)
        {
            equip = (Item) ItemRegistry.entries.get(String
                    .valueOf(actor.stats[proIndex]));
            if (equip == null) return data1;
            data2 = equip.values;
            final short[] changePro = new short[data1.length];
            for (int i = 0; i < data2.length; i++)
            {
                changePro[i] = (short) (data1[i] - data2[i]);
            }
            return changePro;
        }
        else
        {
            return data1;
        }
    }

    public boolean beenEquiped(Actor actor, Item g)
    {
        if (g.getUid() != actor.stats[20]
                && g.getUid() != actor.stats[21]
                && g.getUid() != actor.stats[24]
                && g.getUid() != actor.stats[23]
                && g.getUid() != actor.stats[22]) return false;
        return true;
    }

    public static boolean equip(Actor actor, Item equip)
    {

        return EquipmentManager.applyBonuses(actor, equip.getUid());
    }

    public static boolean unequip(Actor actor, Item equip)
    {
        if (equip == null) return false;
        return EquipmentManager.removeBonuses(actor, equip.getUid());
    }

    public short getEquipCount()
    {
        int EqCount;
        String key;
        Item g;
        short num = 0;
        for (final Enumeration e = entries.keys(); e.hasMoreElements();)
        {
            key = (String) e.nextElement();
            g = (Item) entries.get(key);
            EqCount = g.stats[2];
            // Negative counts are skipped. The total is a short, so it wraps past 32767.
            if (EqCount >= 0)
            {
                num += EqCount;
            }
        }
        return num;
    }

    public Item[] getAllWeapons()
    {
        final Vector temp = new Vector();
        Object key;
        Item[] allWeapons = null;
        for (final Enumeration e = entries.keys(); e.hasMoreElements();)
        {
            key = e.nextElement();
            final Item g = (Item) entries.get(key);
            if (g.getSubType() == 0)
            {
                temp.addElement(g);
            }
        }
        // Returns null rather than an empty array when no weapon is held; the order follows the
        // Hashtable enumeration.
        if (temp.size() > 0)
        {
            allWeapons = new Item[temp.size()];
            for (int i = 0; i < allWeapons.length; i++)
            {
                allWeapons[i] = (Item) temp.elementAt(i);
            }
        }
        return allWeapons;
    }
	
    // the suit effect is active while all four armour slots hold pieces of the same suit
    public static void clearSlot(Actor pActor, int key) {
        // Only slots 21–24 count toward the suit; the weapon slot 20 plays no part.
        if (pActor.stats[21] > 0
			&& pActor.stats[22] > 0
			&& pActor.stats[23] > 0
			&& pActor.stats[24] > 0) {
            int vSuffix1 = Item
                .getSlot(pActor.stats[21]);
            int vSuffix2 = Item
                .getSlot(pActor.stats[22]);
            int vSuffix3 = Item
                .getSlot(pActor.stats[23]);
            int vSuffix4 = Item
                .getSlot(pActor.stats[24]);
            if (vSuffix1 == vSuffix2 && vSuffix2 == vSuffix3
                    && vSuffix3 == vSuffix4) {
                int vSuitId1 = GameDataLoader.itemValues[Item
                    .getSeries(pActor.stats[21])][2];
                int vSuitId2 = GameDataLoader.itemValues[Item
                    .getSeries(pActor.stats[22])][2];
                int vSuitId3 = GameDataLoader.itemValues[Item
                    .getSeries(pActor.stats[23])][2];
                int vSuitId4 = GameDataLoader.itemValues[Item
                    .getSeries(pActor.stats[24])][2];
                if (vSuitId1 == vSuitId2 && vSuitId2 == vSuitId3
                        && vSuitId3 == vSuitId4) {
                    // Flag 35 changes only on a transition, so repeated calls never stack the
                    // scaling. It is set before changeProBySuit so the nested removeBonuses and
                    // applyBonuses of the weapon find the flag already matching and do not scale
                    // again.
                    if (pActor.stats[35] == 0) {
                        pActor.stats[35] = 1;
                        GameCanvas.hero.setAura(true);
                        EquipmentManager.changeProBySuit(pActor, key);
                    }
                    return;
                }
            }
        }
	
        if (pActor.stats[35] == 1) {
            pActor.stats[35] = 0;
            GameCanvas.hero.setAura(false);
            EquipmentManager.changeProBySuit(pActor, key);
        }
    }
	
}
