package com.valvotia.goods;

import game.CGame;
import game.object.CObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class WeaponGoods
{
    /**
     * Keys are String.valueOf(goods.getKey()) and values are the Goods themselves; the table is
     * static, so every instance and caller shares one inventory.
     */
    static public Hashtable hsEquipList = new Hashtable(40);

    static public int getWeaponAtt(Goods good)
    {
        final int att = good.affectProperty[4];
        return att;
    }

    static public int getWeaponDef(Goods good)
    {
        final int def = good.affectProperty[5];
        return def;
    }

    static public int getWeaponCtri(Goods good)
    {
        final int crit = good.affectProperty[7];
        return crit;
    }
    
    static public int getWeaponHit(Goods good)
    {
        final int hit = good.affectProperty[10];
        return hit;
    }
    
    static public int getWeaponHp(Goods good)
    {
        final int hit = good.affectProperty[1];
        return hit;
    }
    
    static public int getWeaponMp(Goods good)
    {
        final int hit = good.affectProperty[3];
        return hit;
    }
    
    static public int getWeaponDodge(Goods good)
    {
        final int hit = good.affectProperty[6];
        return hit;
    }
    
    static public int getWeaponLevel(Goods good)
    {
        final int level = good.property[4];
        return level;
    }

    public static boolean addEquip(Goods goods)
    {
        int keyId;
        int onlyId;
        String key;
        Goods g;
        // Every matching entry rewrites the serial, so the new key comes from whichever match the
        // Hashtable enumerates last, and that order is unspecified.
        for (final Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
        {
            key = (String) e.nextElement();
            g = (Goods) hsEquipList.get(key);
            if (Goods.isTheSame(g, goods)) {
                // the low byte of the key is a serial that tells copies apart
                keyId = g.getKey();
                onlyId = keyId & 255;
                keyId &= -256;
                // The serial wraps after 255 and the high bits stay the same. For example, 0x1203
                // becomes 0x1204, and 0x12FF becomes 0x1200.
                if (++onlyId > 255) {
                    onlyId = 0;
                }
                keyId |= onlyId & 255;
                goods.setKey(keyId);
            }
        }

        // property[2] is the stack count. It is raised before the put, so the stored object
        // already carries the new count.
        goods.property[2]++;
        hsEquipList.put(String.valueOf(goods.getKey()), goods);

        return true;
    }

public static boolean addEquip(Goods goods, int num) {
    // A count of zero or less removes the first matching entry instead of adding. A worn item
    // (property[7] == 1) is taken off first so its bonuses leave the actor.
    if (num <= 0)
    {
        Goods g;
        String key;
        for (final Enumeration e = hsEquipList.keys(); e.hasMoreElements();) {					
            key = (String) e.nextElement();
            g = (Goods) hsEquipList.get(key);
			
            if (Goods.isTheSame(g, goods)) {
                if (g.property[7] == 1) {
                    putOffEquip(CGame.m_hero, g);
                }
                hsEquipList.remove(String.valueOf(key));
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
        Goods g;
        String key;
        for (final Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
        {
            key = (String) e.nextElement();
            g = (Goods) hsEquipList.get(key);

            if (Goods.isTheSame(g, goods)) {
                if (num == -1) {
                    hsEquipList.remove(String.valueOf(key));
                    return true;
                }
                keyId = g.getKey();
                onlyId = keyId & 255;
                keyId &= -256;
                if (++onlyId > 255) {
                    onlyId = 0;
                }
                keyId |= onlyId & 255;
                goods.setKey(keyId);
            }
        }

        goods.property[2]++;
        hsEquipList.put(String.valueOf(goods.getKey()), goods);
    }

    return true;			
}

    /**
     * Scans every key, parsing each one, instead of doing a direct lookup. Returns null when no
     * key matches.
     */
    public Goods getEquip(int key)
    {
        Goods good;

        String keyStr;
        for (final Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
        {
            keyStr = (String) e.nextElement();
            if (Integer.parseInt(keyStr) == key)
            {
                good = (Goods) hsEquipList.get(keyStr);
                return good;
            }
        }
        return null;
    }

    public boolean dropEquip(int key, int count)
    {
        // A negative key never names an entry; -1 is also the empty-slot marker in
        // m_actorProperty.
        if (key < 0) return false;
        Goods equip = (Goods) hsEquipList.get(String.valueOf(key));
        if (equip != null)
        {
            // A count that brings the stack to zero or below removes the whole entry, even if it
            // is still worn.
            int num = equip.property[2] - count;
            if (num > 0)
            {
                equip.property[2] = (short) num;
            }
            else
            {
                hsEquipList.remove(String.valueOf(key));
            }
            return true;
        }
        return false;
    }

    public boolean dropEquip(Goods equip, int count)
    {
        if (equip == null) return false;
        return dropEquip(equip.getKey(), count);
    }

    public short[] getChangeInfo(CObject actor, Goods item)
    {
        // slot index in m_actorProperty for the item's equipment type
        int proIndex = -1;
        switch (item.getDetailType())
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
        Goods equip;
        short[] data2;
        // Returns the item's values minus the values of the item currently in the same slot. For
        // example, attack 12 against an equipped 8 gives 4. With an empty slot, or a type outside
        // 0–4, the item's own array is returned.
        short[] data1 = item.getAffectedPro();
        if (proIndex != -1)
        {
            equip = (Goods) WeaponGoods.hsEquipList.get(String
                    .valueOf(actor.m_actorProperty[proIndex]));
            if (equip == null) return data1;
            data2 = equip.getAffectedPro();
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

    public static boolean putOnEquip(CObject actor, int key)
    {
        final Goods equip = (Goods) WeaponGoods.hsEquipList.get(String
                .valueOf(key));

        // The actor's value at index 19 must be at least getInfo(2), or nothing changes.
        if (actor.m_actorProperty[19] < equip.getInfo(2))
        {
            return false;
        }
        int proIndex = -1;
        switch (equip.getDetailType())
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
        // A positive slot value means it is occupied. The old item comes off first so its bonuses
        // are subtracted before the new ones are added.
        if (actor.m_actorProperty[proIndex] > 0)
        {
            putOffEquip(actor, actor.m_actorProperty[proIndex]);
        }
        actor.m_actorProperty[proIndex] = key;

        if (equip.getDetailType() == 0)
        {
            CGame.m_hero.setWeaponSuit();
        }
        equip.property[7] = 1;
        final short[] data = equip.getAffectedPro();
        for (int i = 0; i < data.length; i++)
        {
            // Maps affect indices onto actor indices: 1 goes to 1 and 2, 3 goes to 3 and 4, 4 to
            // 5, 5 to 6, 6 to 9, 7 to 10, 10 to 8. putOffEquip must keep the same mapping so on
            // and off cancel out.
            switch (i)
            {
            case 1:
                actor.m_actorProperty[1] += data[i];
                actor.m_actorProperty[2] += data[i];
                break;
            case 3:
                actor.m_actorProperty[3] += data[i];
                actor.m_actorProperty[4] += data[i];
                break;
            case 4:
                actor.m_actorProperty[5] += data[i];
                break;
            case 5:
                actor.m_actorProperty[6] += data[i];
                break;
            case 6:
                actor.m_actorProperty[9] += data[i];
                break;
            case 7:
                actor.m_actorProperty[10] += data[i];
                break;
            case 10:
                actor.m_actorProperty[8] += data[i];
                break;
            default:
                break;
            }
        }
        actor.adjustHPMP();
        // The suit check runs after this item's bonuses are added, so suit scaling includes them.
        WeaponGoods.checkAndActiveSuitEffect(actor, key);
        if (equip.getDetailType() == 0)
        {
            CGame.m_hero.updateWeaponEffect(equip);
            CGame.m_hero.atkEff.updateWeapon();
        }
        return true;
    }

    public static boolean putOnEquip(CObject actor, Goods equip)
    {

        return putOnEquip(actor, equip.getKey());
    }

    public static boolean canEquip(Goods equip)
    {

        final int equipId = equip.property[1];
        final int heroClassId = 0;
        // Only class row 0 is consulted; the item qualifies if its property[1] appears in that
        // row.
        for (int i = 0; i < Data.CLASS_EQUIP_USED[heroClassId].length; i++)
        {
            if (equipId == Data.CLASS_EQUIP_USED[heroClassId][i])
            {
                return true;
            }
        }

        return false;
    }

    public boolean beenEquiped(CObject actor, Goods g)
    {
        if (g.getKey() != actor.m_actorProperty[20]
                && g.getKey() != actor.m_actorProperty[21]
                && g.getKey() != actor.m_actorProperty[24]
                && g.getKey() != actor.m_actorProperty[23]
                && g.getKey() != actor.m_actorProperty[22]) return false;
        return true;
    }

    public static boolean putOffEquip(CObject actor, int key)
    {
        final Goods equip = (Goods) WeaponGoods.hsEquipList.get(String
                .valueOf(key));
        if (equip == null) return false;
        int proIndex = -1;
        switch (equip.getDetailType())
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
        // -1 marks the slot empty; the suit check tests for values above zero.
        actor.m_actorProperty[proIndex] = -1;
	
        if (equip.getDetailType() == 0)
        {
            CGame.m_hero.setWeaponSuit();
        }
        equip.property[7] = 0;
        // Here the suit check runs while this item's bonuses are still counted, which is the
        // reverse of the order in putOnEquip.
        WeaponGoods.checkAndActiveSuitEffect(actor, key);
        final short[] data = equip.getAffectedPro();
        for (int i = 0; i < data.length; i++)
        {
            switch (i)
            {
            case 1:
                actor.m_actorProperty[1] -= data[i];
                actor.m_actorProperty[2] -= data[i];
                break;
            case 3:
                actor.m_actorProperty[3] -= data[i];
                actor.m_actorProperty[4] -= data[i];
                break;
            case 4:
                actor.m_actorProperty[5] -= data[i];
                break;
            case 5:
                actor.m_actorProperty[6] -= data[i];
                break;
            case 6:
                actor.m_actorProperty[9] -= data[i];
                break;
            case 7:
                actor.m_actorProperty[10] -= data[i];
                break;
            case 10:
                actor.m_actorProperty[8] -= data[i];
                break;
            default:
                break;
            }
        }
        actor.adjustHPMP();
        if (equip.getDetailType() == 0)
        {
           CGame.m_hero.updateWeaponEffect(null);
           CGame.m_hero.atkEff.updateWeapon();
        }
        return true;
    }

    public static boolean putOffEquip(CObject actor, Goods equip)
    {
        if (equip == null) return false;
        return putOffEquip(actor, equip.getKey());
    }

    public short getEquipCount()
    {
        int EqCount;
        String key;
        Goods g;
        short num = 0;
        for (final Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
        {
            key = (String) e.nextElement();
            g = (Goods) hsEquipList.get(key);
            EqCount = g.property[2];
            // Negative counts are skipped. The total is a short, so it wraps past 32767.
            if (EqCount >= 0)
            {
                num += EqCount;
            }
        }
        return num;
    }

    public Goods[] getAllWeapons()
    {
        final Vector temp = new Vector();
        Object key;
        Goods[] allWeapons = null;
        for (final Enumeration e = hsEquipList.keys(); e.hasMoreElements();)
        {
            key = e.nextElement();
            final Goods g = (Goods) hsEquipList.get(key);
            if (g.getDetailType() == 0)
            {
                temp.addElement(g);
            }
        }
        // Returns null rather than an empty array when no weapon is held; the order follows the
        // Hashtable enumeration.
        if (temp.size() > 0)
        {
            allWeapons = new Goods[temp.size()];
            for (int i = 0; i < allWeapons.length; i++)
            {
                allWeapons[i] = (Goods) temp.elementAt(i);
            }
        }
        return allWeapons;
    }
	
    // the suit effect is active while all four armour slots hold pieces of the same suit
    public static void checkAndActiveSuitEffect(CObject pActor, int key) {
        // Only slots 21–24 count toward the suit; the weapon slot 20 plays no part.
        if (pActor.m_actorProperty[21] > 0
			&& pActor.m_actorProperty[22] > 0
			&& pActor.m_actorProperty[23] > 0
			&& pActor.m_actorProperty[24] > 0) {
            int vSuffix1 = Goods
                .getSuffixID(pActor.m_actorProperty[21]);
            int vSuffix2 = Goods
                .getSuffixID(pActor.m_actorProperty[22]);
            int vSuffix3 = Goods
                .getSuffixID(pActor.m_actorProperty[23]);
            int vSuffix4 = Goods
                .getSuffixID(pActor.m_actorProperty[24]);
            if (vSuffix1 == vSuffix2 && vSuffix2 == vSuffix3
                    && vSuffix3 == vSuffix4) {
                int vSuitId1 = Data.EQUIP_AFFECTED_PROPERTY[Goods
                    .getGoodId(pActor.m_actorProperty[21])][2];
                int vSuitId2 = Data.EQUIP_AFFECTED_PROPERTY[Goods
                    .getGoodId(pActor.m_actorProperty[22])][2];
                int vSuitId3 = Data.EQUIP_AFFECTED_PROPERTY[Goods
                    .getGoodId(pActor.m_actorProperty[23])][2];
                int vSuitId4 = Data.EQUIP_AFFECTED_PROPERTY[Goods
                    .getGoodId(pActor.m_actorProperty[24])][2];
                if (vSuitId1 == vSuitId2 && vSuitId2 == vSuitId3
                        && vSuitId3 == vSuitId4) {
                    // Flag 35 changes only on a transition, so repeated calls never stack the
                    // scaling. It is set before changeProBySuit so the nested putOffEquip and
                    // putOnEquip of the weapon find the flag already matching and do not scale
                    // again.
                    if (pActor.m_actorProperty[35] == 0) {
                        pActor.m_actorProperty[35] = 1;
                        CGame.m_hero.updateHaloPlayer(true);
                        changeProBySuit(pActor, key);
                    }
                    return;
                }
            }
        }
	
        if (pActor.m_actorProperty[35] == 1) {
            pActor.m_actorProperty[35] = 0;
            CGame.m_hero.updateHaloPlayer(false);
            changeProBySuit(pActor, key);
        }
    }
	
    // scales the actor's properties up or down by the suit bonus percentage, with the weapon taken off meanwhile
    public static void changeProBySuit(CObject pActor, int key) {
        // A key of zero or less skips the scaling, though flag 35 has already changed.
        if (key <= 0) {
            return;
        }
        // The weapon comes off during scaling so its bonuses are neither multiplied nor divided,
        // then goes back on at the end.
        int vWeaponId = pActor.m_actorProperty[20];
        if (vWeaponId > 0) {
            putOffEquip(pActor, vWeaponId);
        }
		
        int vGoodId = Goods.getGoodId(key);
        // The percentage comes from a double lookup in EQUIP_AFFECTED_PROPERTY, starting from the
        // item that triggered the check.
        int vChangePercent = Data.EQUIP_AFFECTED_PROPERTY[Data.EQUIP_AFFECTED_PROPERTY[vGoodId][0]][0];
        if (pActor.m_actorProperty[35] == 1) {
            for (int i = 1; i < 11; i++) {
                if (i != 7) {
                    // Index 7 is left unscaled. For example, with 10 percent, 250 becomes 275.
                    pActor.m_actorProperty[i] += pActor.m_actorProperty[i]
                        * vChangePercent / 100;
                }
            }
        } else {
            for (int i = 1; i < 11; i++) {
                if (i != 7) {
                    int vNum = 0;
                    // Rounds up whenever the first decimal digit of the quotient is nonzero. For
                    // example, 276 at 10 percent: 27600 / 110 = 250 and 276000 / 110 = 2509, so
                    // the result is 251. 275 gives exactly 250.
                    if (((pActor.m_actorProperty[i] * 1000) / (100 + vChangePercent)) % 10 != 0) {
                        vNum = 1;
                    }
                    pActor.m_actorProperty[i] = pActor.m_actorProperty[i]
                        * 100 / (100 + vChangePercent) + vNum;
                }
            }
        }
        if (vWeaponId > 0) {
            putOnEquip(pActor, vWeaponId);
        }
    }
}
