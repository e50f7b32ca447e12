/*
 * Models one inventory entry (gear, consumable, skill or another category) as an int stats array
 * plus a short values array, with display texts taken from GameDataLoader tables indexed by
 * stats[0] (category) and stats[1] (template id). Items are built either by create, which copies a
 * template row, or by createMerged, which combines three itemTexts/itemValues rows and packs
 * quality and slot into the UID in stats[3]. getQuality, getSlot and getSeries decode that UID.
 * The static routines roll, hasRequirements, upgrade, sell and learnSkill read and change the
 * shared registries and Actor stats, where stats[14] is the money balance.
 */
package app.data;

import game.GameCanvas;
import game.GameUtil;
import game.actor.Actor;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 统一的物品/技能/装备数据类型。
 * 
 * {@link #stats} [0]=大类型, [1]=数据ID
 */
public final class Item {

    /** 9槽位整型数组：[0]大类型 [1]数据ID [2]数量 [3]UID [4][5]属性值 [7]1=已装备 [8]1=按模板创建,0=合成 */
    public int[] stats = new int[9];

    /**
     * 属性值数组 — 技能: [0]升级所需技能点 [3]最高等级
     * 物品: [1]品质
     * 装备: [3..10]属性
     */
    public short[] values = new short[12];

    /**
     * Texts cached when the item is built: create copies them from the template tables, and
     * createMerged composes the name from three itemTexts rows. The info builders read these
     * fields, not the tables.
     */
    private String name;
    private String desc;
    private String extra;

    /**
     * Enhancement level; upgrade stops at 9 (returns 6). Reinforcement level; upgrade stops at 3,
     * which keeps reinforceBonus[reinforce - 1] inside the table in the info builders.
     */
    private byte enhance = 0;
    private byte reinforce = 0;

    /**
     * Set by the first setUid call; after that, items whose category is not 0 ignore further UID
     * changes.
     */
    private boolean locked;

    // ========== Accessors ==========

    public final byte getEnhance() {
        return this.enhance;
    }

    public final void setEnhance(byte b) {
        this.enhance = b;
    }

    public final byte getReinforce() {
        return this.reinforce;
    }

    public final void setReinforce(byte b) {
        this.reinforce = b;
    }

    /**
     * 获取技能详情文本（等级与升级所需技能点）
     */
    public final String getLevelInfo() {
        // Builds a skill tooltip of "|"-separated segments: coloured name, extra text,
        // description, level line and skill-point cost. The level shown is stats[2] - 1 because
        // the count holds level + 1.
        StringBuffer buf = new StringBuffer();
        final String WHITE = "#Equip_Common#";
        String rarityColor = "";
        // getLevelReq reads skillStats[id][1]; only 0, 1 and 2 pick a colour token, and any other
        // value leaves the name without one.
        switch (this.getLevelReq()) {
            case 0: rarityColor = "#Equip_4#"; break;
            case 1: rarityColor = "#Equip_Green#"; break;
            case 2: rarityColor = "#Equip_1#"; break;
            default: break;
        }
        // Once stats[2] - 1 reaches values[3] (max level), the level line gets a red full-level
        // marker and the cost reads 0. Example: stats[2]=6, values[3]=5 gives "等级:5(满级)" and cost
        // 0; stats[2]=4 gives level 3 and cost values[0].
        buf.append(rarityColor).append(this.getNameWithLevel())
           .append("|").append(WHITE).append(this.extra)
           .append("|").append(WHITE).append(this.desc)
           .append("|")
           .append(this.stats[2] - 1 < this.values[3] ?
               new StringBuffer().append(WHITE).append("等级:").append(String.valueOf(this.stats[2] - 1)).toString() :
               new StringBuffer().append(WHITE).append("等级:").append(String.valueOf(this.stats[2] - 1))
                   .append("(").append("#").append("Equip_Red").append("#").append("满级").append("#").append("Equip_Common").append("#")
                   .append(")").toString())
           .append("|")
           .append(this.stats[2] - 1 < this.values[3] ?
               new StringBuffer().append("升级需技能点:").append(this.values[0]).toString() :
               "升级需技能点:0")
           .toString();
        // The chained toString result above is discarded; buf itself already holds all the
        // appended text.
        return buf.toString();
    }

    /**
     * 获取出售信息
     */
    public final String getSellInfo() {
        // Sell-screen tooltip. It has the same layout as getInfo and adds the price from
        // getBaseValue, not getPrice, so sell and buy prices can differ.
        StringBuffer buf = new StringBuffer();
        final String WHITE = "#Equip_Common#";
        String rarityColor = "#Equip_3#";
        String reinforceDesc = "";
        // The reinforce line is added only when reinforce > 0. Subtypes 0–4 pick attack, defence,
        // dodge, hit or crit, with an icon from equipStats[17..21][0], and the percent comes from
        // reinforceBonus[reinforce - 1]. Example: reinforce 2 on subtype 1 gives "2级:防御+20%|".
        // Other subtypes leave the line empty.
        if (this.reinforce > 0) {
            switch (this.getSubType()) {
            case 0:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[17][0]).append("#").append(reinforce).append("级:攻击+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 1:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[18][0]).append("#").append(reinforce).append("级:防御+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 2:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[20][0]).append("#").append(reinforce).append("级:闪避+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 3:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[21][0]).append("#").append(reinforce).append("级:命中+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 4:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[19][0]).append("#").append(reinforce).append("级:必杀+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            }
        }
        // Segment order: display name, extra, merged-item set text, reinforce line (which ends
        // with its own "|"), description, then the price.
        return buf.append(this.getDisplayName()).append("|")
            .append(WHITE).append(this.extra)
            .append("|").append(this.getSetDesc())
            .append("|").append(reinforceDesc)
            .append(rarityColor).append(this.desc)
            .append(new StringBuffer().append("|出售价格:").append(this.getBaseValue()).toString())
            .toString();
    }

    /**
     * 获取装备信息
     */
    public final String getInfo() {
        // Same tooltip as getSellInfo without any price segment.
        StringBuffer buf = new StringBuffer();
        final String WHITE = "#Equip_Common#";
        String rarityColor = "#Equip_3#";
        String reinforceDesc = "";
        if (this.reinforce > 0) {
            switch (this.getSubType()) {
            case 0:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[17][0]).append("#").append(reinforce).append("级:攻击+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 1:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[18][0]).append("#").append(reinforce).append("级:防御+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 2:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[20][0]).append("#").append(reinforce).append("级:闪避+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 3:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[21][0]).append("#").append(reinforce).append("级:命中+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 4:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[19][0]).append("#").append(reinforce).append("级:必杀+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            }
        }
        return buf.append(this.getDisplayName()).append("|")
            .append(WHITE).append(this.extra)
            .append("|").append(this.getSetDesc())
            .append("|").append(reinforceDesc)
            .append(rarityColor).append(this.desc)
            .toString();
    }

    /**
     * 获取购买信息
     */
    public final String getBuyInfo() {
        // Buy-screen tooltip. The description uses the common colour, and the price comes from
        // getPrice, which doubles the template value for categories 0–3.
        StringBuffer buf = new StringBuffer();
        final String WHITE = "#Equip_Common#";
        String reinforceDesc = "";
        if (this.reinforce > 0) {
            switch (this.getSubType()) {
            case 0:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[17][0]).append("#").append(reinforce).append("级:攻击+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 1:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[18][0]).append("#").append(reinforce).append("级:防御+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 2:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[20][0]).append("#").append(reinforce).append("级:闪避+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 3:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[21][0]).append("#").append(reinforce).append("级:命中+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            case 4:
                reinforceDesc = new StringBuffer().append(reinforceDesc).append("#2,25,").append(GameDataLoader.equipStats[19][0]).append("#").append(reinforce).append("级:必杀+").append(reinforceBonus[reinforce - 1]).append("%|").toString();
                break;
            }
        }
        return buf.append(this.getDisplayName()).append("|")
            .append(WHITE).append(this.extra)
            .append("|").append(this.getSetDesc())
            .append("|").append(reinforceDesc)
            .append(WHITE).append(this.desc)
            .append(new StringBuffer().append("|购买价格:").append(this.getPrice()).toString())
            .toString();
    }

    /**
     * 合成装备按UID中的材料索引取描述，否则为空
     */
    private String getSetDesc() {
        // stats[8] == 0 marks an item from createMerged. Its slot index (UID bits 8–11, which hold
        // the chaff row) selects the itemTexts description. Example: chaff 7 gives
        // itemTexts[7][1]. Template-built items get an empty string.
        return this.stats[8] == 0 ? GameDataLoader.itemTexts[this.getSlotIndex()][1] : "";
    }

    /**
     * 设置名称
     */
    public final void setName(String s) {
        this.name = s;
    }

    /**
     * 获取带品阶前缀的完整名称（用于UI显示）
     */
    public final String getDisplayName() {
        // Returns the name with a quality colour token. Categories 0 and 2 read quality from the
        // UID, categories 1, 3 and 4 read it from values[1], category 5 always uses the first
        // token, and any other category gives "".
        String prefix = null;
        final String WHITE = "#Equip_Common#";
        switch (this.stats[0]) {
        case 0:
        case 2:
            // create packs no quality bits, so template-built items read quality 0 here and get
            // "#Equip_1#". Merged items use their spray value.
            switch ((this.stats[3] & 0xF000) >> 12) {
            case 0: prefix = "#Equip_1#"; break;
            case 1: prefix = "#Equip_2#"; break;
            case 2: prefix = "#Equip_3#"; break;
            case 3: prefix = "#Equip_4#"; break;
            case 4: prefix = "#Equip_5#"; break;
            default: break;
            }
            if (prefix != null) {
                // Adds "+level", then one icon token per enhance level on a new "|" segment, with
                // an extra "|" after the fifth icon. Example: enhance 7 gives name+7, a "|", five
                // icons, a "|", then two icons.
                if (this.enhance != 0) {
                    String stars = "|";
                    for (int i = 0; i < this.enhance; i++) {
                        stars = new StringBuffer().append(stars).append("#2,25,").append(GameDataLoader.equipStats[16][0]).append("#").toString();
                        if (i == 4) {
                            stars = new StringBuffer().append(stars).append("|").toString();
                        }
                    }
                    return new StringBuffer().append(prefix).append(this.name)
                        .append("+").append(String.valueOf(this.enhance)).append(stars).toString();
                }
                return new StringBuffer().append(prefix).append(this.name).toString();
            }
            // A quality outside 0–4 falls back to the common colour, still showing the +level but
            // without icons.
            if (this.enhance != 0) {
                return new StringBuffer().append(WHITE).append(this.name)
                    .append("+").append(String.valueOf(this.enhance)).toString();
            }
            return new StringBuffer().append(WHITE).append(this.name).toString();
        case 1:
        case 3:
        case 4:
            // Categories 1, 3 and 4 take quality from the copied template values, not from the
            // UID, and ignore the enhance level.
            switch ((short) this.values[1]) {
            case 0: prefix = "#Equip_1#"; break;
            case 1: prefix = "#Equip_2#"; break;
            case 2: prefix = "#Equip_3#"; break;
            case 3: prefix = "#Equip_4#"; break;
            case 4: prefix = "#Equip_5#"; break;
            default: break;
            }
            return new StringBuffer().append(prefix).append(this.name).toString();
        case 5:
            prefix = new StringBuffer().append("#Equip_1#").append(this.name).toString();
            break;
        }
        return prefix == null ? "" : prefix;
    }

    /**
     * 获取带等级后缀的名称（用于UI显示）
     */
    public final String getNameWithLevel() {
        // Plain name with "+level" when enhanced. getLevelInfo and getRequirementText use it, so
        // no colour tokens appear here.
        if (this.enhance != 0) {
            return new StringBuffer().append(this.name)
                .append("+").append(String.valueOf(this.enhance)).toString();
        }
        return this.name;
    }

    /**
     * 设置描述
     */
    public final void setDesc(String s) {
        this.desc = s;
    }

    /**
     * 设置额外信息
     */
    public final void setExtra(String s) {
        this.extra = s;
    }

    // ========== stats[] 字段访问器 ==========

    /** 大类型: 0=装备, 1=物品, 2=技能 */
    public final int getType() {
        return this.stats[0];
    }

    /** 数据模板ID (dataID) */
    public final int getId() {
        return this.stats[1];
    }

    /** 数量（技能为等级+1） */
    public final int getCount() {
        return this.stats[2];
    }

    /** count - 1，最小为 0 */
    public final int getUsableCount() {
        // Clamps to 0, so an empty stack (count 0) reports 0, not -1.
        return this.stats[2] - 1 >= 0 ? this.stats[2] - 1 : 0;
    }

    /** 设置数量 */
    public final void setCount(int n) {
        this.stats[2] = n;
    }

    /** 基础名称 (不含品阶前缀) */
    public final String getName() {
        // Each category reads a different table: 0 uses itemTexts, 1/3/4/6 use equipTexts and 2/5
        // use skillTexts. Other categories return the "unnamed" text.
        switch (this.stats[0]) {
        case 0: return GameDataLoader.itemTexts[this.stats[1]][0];
        case 1: case 3: case 4: case 6: return GameDataLoader.equipTexts[this.stats[1]][0];
        case 2: case 5: return GameDataLoader.skillTexts[this.stats[1]][0];
        }
        return "未命名";
    }

    /** 描述 */
    public final String getDescription() {
        switch (this.stats[0]) {
        case 0: return GameDataLoader.itemTexts[this.stats[1]][1];
        case 1: case 3: case 4: case 6: return GameDataLoader.equipTexts[this.stats[1]][1];
        case 2: case 5: return GameDataLoader.skillTexts[this.stats[1]][1];
        }
        return "";
    }

    /** 额外/扩展信息 */
    public final String getExtraInfo() {
        // Unlike getName and getDescription, category 6 is not listed here and falls through to
        // "".
        switch (this.stats[0]) {
        case 0: return GameDataLoader.itemTexts[this.stats[1]][2];
        case 1: case 3: case 4: return GameDataLoader.equipTexts[this.stats[1]][2];
        case 2: case 5: return GameDataLoader.skillTexts[this.stats[1]][2];
        }
        return "";
    }

    /** 价格 */
    public final int getPrice() {
        // Buy price. The template value is doubled by the left shift for categories 0–3 (value 50
        // gives 100). Category 4 uses equipValues[id][2] and category 5 uses skillStats[id][6],
        // both undoubled. Unknown categories give -1.
        switch (this.stats[0]) {
        case 0: return GameDataLoader.itemStats[this.stats[1]][1] << 1;
        case 1: case 3: return GameDataLoader.equipStats[this.stats[1]][1] << 1;
        case 2: return GameDataLoader.skillStats[this.stats[1]][6] << 1;
        case 4: return GameDataLoader.equipValues[this.stats[1]][2];
        case 5: return GameDataLoader.skillStats[this.stats[1]][6];
        }
        return -1;
    }

    /** 基础价值 */
    public final int getValue() {
        // Undoubled counterpart of getPrice. Category 4 reads equipStats here, and category 5
        // reads skillValues[id][11] instead of skillStats.
        switch (this.stats[0]) {
        case 0: return GameDataLoader.itemStats[this.stats[1]][1];
        case 1: case 3: return GameDataLoader.equipStats[this.stats[1]][1];
        case 2: return GameDataLoader.skillStats[this.stats[1]][6];
        case 4: return GameDataLoader.equipStats[this.stats[1]][1];
        case 5: return GameDataLoader.skillValues[this.stats[1]][11];
        }
        return -1;
    }

    /** 子类型 */
    public final short getSubType() {
        switch (this.stats[0]) {
        case 0: return GameDataLoader.itemStats[this.stats[1]][3];
        case 1: case 3: case 4: return GameDataLoader.equipStats[this.stats[1]][3];
        case 2: case 5: return GameDataLoader.skillStats[this.stats[1]][1];
        }
        return -1;
    }

    /** 等级 */
    public final short getTier() {
        // Category 7 has a fixed tier of 0; any other unlisted category gives -1.
        switch (this.stats[0]) {
        case 0: return GameDataLoader.itemStats[this.stats[1]][0];
        case 1: case 3: case 4: return GameDataLoader.equipStats[this.stats[1]][0];
        case 2: case 5: return GameDataLoader.skillStats[this.stats[1]][0];
        case 7: return 0;
        default: return -1;
        }
    }

    // ========== Equals & ToString ==========

    public final boolean equals(Object obj) {
        // Equality needs the same runtime class plus an equal display name. Two separate items
        // with the same name, quality and enhance level therefore compare equal, whatever their
        // UIDs or counts.
        if (obj.getClass() != this.getClass())
            return false;
        if (this != obj && !this.getDisplayName().equals(((Item) obj).getDisplayName()))
            return false;
        return true;
    }

    /**
     * Only categories 0–2 get a label; every other category prints as unknown.
     */
    public final String toString() {
        String typeName;
        switch (this.stats[0]) {
        case 0: typeName = "装备"; break;
        case 1: typeName = "物品"; break;
        case 2: typeName = "技能"; break;
        default: typeName = "未知大类型"; break;
        }
        return new StringBuffer().append("Type=").append(typeName)
            .append(", dataID=").append(this.stats[1])
            .append(", name=").append(this.getDisplayName())
            .append(", desc=").append(this.getDescription())
            .toString();
    }

    // ========== 属性获取方法 ==========

    /**
     * 获取属性值（参数未使用）
     */
    public final short getAttr(int index) {
        switch (this.stats[0]) {
        case 0: return (short) this.stats[4];
        case 1: return GameDataLoader.equipStats[this.stats[1]][2];
        case 2: return GameDataLoader.skillStats[this.stats[1]][2];
        }
        return -1;
    }

    /**
     * 获取属性数组
     */
    public final short[] getValues() {
        // Returns this.values itself for categories 0–2, so a caller writing to the result changes
        // the item. Other categories get null.
        switch (this.stats[0]) {
        case 0: return this.values;
        case 1: return this.values;
        case 2: return this.values;
        default: return null;
        }
    }

    // ========== 工厂方法 ==========

    /**
     * 根据类型和ID创建物品
     */
    public static Item create(byte stats0, short dataID) {
        // Returns null for a negative category or id.
        if (dataID < 0 || stats0 < 0)
            return null;
        Item item = new Item();
        item.stats[0] = stats0;
        item.stats[1] = dataID;
        // stats[8] = 1 marks a template-built item. getSetDesc and getBaseValue branch on this
        // flag.
        item.stats[8] = 1;
        // The text getters index tables by stats[0] and stats[1], so those two must be assigned
        // before these calls.
        item.name = item.getName();
        item.desc = item.getDescription();
        item.extra = item.getExtraInfo();

        // Category goes in bits 24 and up and the id in bits 16–23, with the low 16 bits zero, so
        // quality and slot both decode to 0. Example: create(1, 7) gives UID 0x01070000. Every
        // item built from the same category and id gets the same UID.
        item.setUid(stats0 << 24 | dataID << 16);

        switch (item.stats[0]) {
        case 0:
            // Copies the first 12 entries of the template row into values, so each template row
            // needs at least 12. Category 0 also seeds stats[4] and stats[5] from
            // itemStats[id][2].
            System.arraycopy(GameDataLoader.itemValues[item.stats[1]], 0, item.values, 0, item.values.length);
            item.stats[4] = GameDataLoader.itemStats[item.stats[1]][2];
            item.stats[5] = GameDataLoader.itemStats[item.stats[1]][2];
            break;
        case 1:
        case 3:
        case 4:
            System.arraycopy(GameDataLoader.equipValues[item.stats[1]], 0, item.values, 0, item.values.length);
            break;
        case 2:
        case 5:
            System.arraycopy(GameDataLoader.skillValues[item.stats[1]], 0, item.values, 0, item.values.length);
            break;
        }
        return item;
    }

    /**
     * 按配方合成物品（材料不足时返回 null）
     */
    public static Item roll(Actor t, Item b) {
        // Returns null unless hasRequirements (called with use false, so nothing is deducted)
        // finds every material.
        Item r = null;
        boolean sf = hasRequirements(b, false);
        if (sf) {
            // The roll in randomRange(0, 100) is tested against column 2 of itemValues rows 4, 3,
            // 2, 1 in that order, and the first threshold above it wins. Example: if row 4 holds 5
            // and row 3 holds 20, a roll of 12 gives spray 3. A roll beyond all four gives 0.
            int rn = GameUtil.randomRange(0, 100);
            int spray = rn < GameDataLoader.itemValues[4][2] ? 4 :
                (rn < GameDataLoader.itemValues[3][2] ? 3 :
                (rn < GameDataLoader.itemValues[2][2] ? 2 :
                (rn < GameDataLoader.itemValues[1][2] ? 1: 0)));
            // The recipe's skillValues row holds the result template id in column 10 and the
            // result category in column 9.
            short stats0 = GameDataLoader.skillValues[b.stats[1]][10];
            short stats1 = GameDataLoader.skillValues[b.stats[1]][9];
            // Category 0 results are merged with a random chaff row, 5–9 when itemStats[id][3] is
            // 0 and 10–14 otherwise. Each material pair is then reduced in TimedEffectRegistry
            // under key 0x3000000 | id. The other branch builds a plain template item and does not
            // call reduceEffect.
            if (stats1 == 0) {
                r = Item.createMerged(stats1, spray, stats1 == 1 ? -1 : (GameDataLoader.itemStats[stats0][3] == 0 ? GameUtil.randomRange(5, 9) : GameUtil.randomRange(10, 14)), stats0);
                int[] req = getRequirements(b);
                for (int x = 0; x < req.length / 2; x++) {
                    TimedEffectRegistry.reduceEffect(0x3000000 | req[x * 2], req[x * 2 + 1]);
                }
            } else {
                r = Item.create((byte) stats1, (short) stats0);
            }
        }
        return r;
    }

    /**
     * 获取转化所需材料列表（ID 与数量成对排列）
     */
    public static int[] getRequirements(Item b) {
        // The material count comes from column 8. The pairs (id, quantity) sit in columns 0 to
        // 2*count-1 of the same row. Example: count 2 reads columns 0–3 into [id0, n0, id1, n1].
        short reqCount = GameDataLoader.skillValues[b.stats[1]][8];
        int[] arr = new int[reqCount << 1];
        for (int index = 0; index < arr.length; index++) {
            arr[index] = GameDataLoader.skillValues[b.stats[1]][index + 0];
        }
        return arr;
    }

    /**
     * 获取转化需求文本
     */
    public static String getRequirementText(Item b) {
        // For each material it scans every TimedEffectRegistry entry whose template id matches.
        // The last match's count is shown, or 0 when there is none.
        String s = new StringBuffer().append(b.getNameWithLevel()).append("|").toString();
        short reqCount = GameDataLoader.skillValues[b.stats[1]][8];
        int[] req = getRequirements(b);
        Hashtable inventory = TimedEffectRegistry.entries;
        int nInv = 0, reqd = 0;
        int i = 0;
        while (i < reqCount) {
            int reqId = req[0 + i * 2];
            Enumeration keys = inventory.keys();
            while (keys.hasMoreElements()) {
                Item f = (Item) inventory.get((String) keys.nextElement());
                if (f.stats[1] == reqId) {
                    reqd = f.stats[2];
                }
            }
            // A "|" goes before every third, fifth … material, giving two per line. Example: three
            // materials give "name|A:1/2 B:0/1 |C:3/3 ".
            if (nInv != 0 && nInv % 2 == 0)
                s = new StringBuffer().append(s).append("|").toString();
            s = new StringBuffer().append(s).append(GameDataLoader.equipTexts[reqId][0]).append(":").append(reqd).append("/").append(req[1 + i * 2]).append(" ").toString();
            reqd = 0;
            i++;
            nInv++;
        }
        return s;
    }

    /**
     * 检查是否有足够的材料进行转化，use 为 true 时同时扣除材料
     */
    public static boolean hasRequirements(Item b, boolean use) {
        // The outer loop walks the inventory entries and the inner loop the materials. The method
        // returns false at the first matching entry that holds too little, and true once reqCount
        // matches have been counted. An absent material, an empty inventory or a zero-material
        // recipe gives false.
        short reqCount = GameDataLoader.skillValues[b.stats[1]][8];
        int idx = 0;
        int[] req = getRequirements(b);
        Hashtable inventory = TimedEffectRegistry.entries;
        Enumeration keys = inventory.keys();
        while (keys.hasMoreElements()) {
            Item f = (Item) inventory.get((String) keys.nextElement());
            for (int dx = 0; dx < reqCount; dx++) {
                if (f.stats[1] == req[0 + dx * 2]) {
                    int have = f.stats[2];
                    if (have < req[1 + dx * 2])
                        return false;
                    // With use true, each match is deducted as it is found, so materials matched
                    // before a later shortfall stay deducted. An entry emptied to 0 is removed
                    // under its UID string key.
                    if (use) {
                        int left = have - req[1 + dx * 2];
                        f.stats[2] = left;
                        if (left == 0) {
                            inventory.remove(String.valueOf(f.stats[3]));
                        }
                    }
                    if (++idx == reqCount)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 创建合成物品
     */
    public static Item createMerged(int stats, int spray, int chaff, int dataID) {
        // Returns null for a negative category or id. spray selects the quality row and chaff the
        // slot row.
        if (dataID < 0 || stats < 0)
            return null;
        Item item = new Item();
        item.stats[0] = stats;
        item.stats[1] = dataID;
        // Quality goes in bits 12–15 and slot in bits 8–11, so spray must fit 0–15 and chaff 0–15.
        // Example: category 0, id 3, spray 2, chaff 6 gives 0x00032600.
        item.setUid(stats << 24 | dataID << 16 | spray << 12 | chaff << 8);
        // The name joins three itemTexts names: spray row, then chaff row, then the base template.
        String n = new StringBuffer().append(GameDataLoader.itemTexts[spray][0]).append(GameDataLoader.itemTexts[chaff][0]).append(GameDataLoader.itemTexts[dataID][0]).toString();
        item.name = n;
        item.desc = item.getDescription();
        item.extra = item.getExtraInfo();
        short[] s = GameDataLoader.itemValues[spray];
        // The stat vector combines the chaff and base rows; the spray row s then scales it.
        short[] v = GameUtil.addVectors(GameDataLoader.itemValues[chaff], GameDataLoader.itemValues[dataID]);
        // Index 9 gains a random 0..s[9] and also sets stats[4] and stats[5] to itemStats[id][2]
        // plus that value. Every other index grows by s[11] percent with integer division.
        // Example: 40 with s[11]=25 becomes 50.
        for (int x = v.length - 1; x >= 0; x--) {
            if (x == 9) {
                v[x] += GameUtil.randomRange(0, s[9]);
                item.stats[4] = GameDataLoader.itemStats[item.stats[1]][2] + v[x];
                item.stats[5] = GameDataLoader.itemStats[item.stats[1]][2] + v[x];
            } else {
                v[x] += v[x] * s[11] / 100;
            }
        }
        // Only the first 12 entries are kept, so the combined vector needs at least 12.
        System.arraycopy(v, 0, item.values, 0, item.values.length);
        if (item.stats[0] != 0) {
            int[] itemStats = item.stats;
        }
        // stats[8] = 0 marks a merged item, which changes getSetDesc and getBaseValue.
        item.stats[8] = 0;
        return item;
    }

    /**
     * 获取 UID
     */
    public final int getUid() {
        return this.stats[3];
    }

    /**
     * 比较两个物品是否为同一实例
     */
    public static final boolean isSameUid(Item other1, Item other2) {
        // Compares only the UIDs. Template items with the same category and id share a UID from
        // create, so they match here too.
        return other1.stats[3] == other2.stats[3];
    }

    /**
     * 设置 UID；非装备类物品只能设置一次
     */
    public final void setUid(int uid) {
        // Reads stats[0], so the category must be set first, as create and createMerged do.
        // Category 0 items can be reassigned; any other category keeps its first UID.
        if (this.stats[0] != 0 && this.locked)
            return;
        this.locked = true;
        this.stats[3] = uid;
    }

    /**
     * 按UID读取装备模板表第6列（仅装备类型有效）
     */
    public static int getCostOf(int id) {
        // Any nonzero value in bits 24 and up (including a negative argument) gives -1. Otherwise
        // itemStats is indexed by the argument's low 8 bits, so 0x00000005 reads row 5, column 6.
        int batchNo = id >> 24;
        if (batchNo != 0)
            return -1;
        return GameDataLoader.itemStats[id & 0xFF][6];
    }

    /**
     * 按UID读取装备模板表第5列（仅装备类型有效）
     */
    public static int getLevelCostOf(int id) {
        // Same gating as getCostOf, reading column 5 instead.
        int batchNo = id >> 24;
        if (batchNo != 0)
            return -1;
        return GameDataLoader.itemStats[id & 0xFF][5];
    }

    /**
     * 检查装备是否穿戴在指定角色的对应槽位
     */
    public static boolean isEquippedAt(Actor a, Item b) {
        // Only category 0 can be equipped. Subtypes 0–4 map to actor stats 20–24, which hold the
        // UID of the equipped item, and any other subtype gives false.
        if (b.stats[0] != 0)
            return false;
        final int suid = b.stats[3];
        switch (b.getSubType()) {
        case 0: return a.stats[20] == suid;
        case 1: return a.stats[21] == suid;
        case 2: return a.stats[22] == suid;
        case 3: return a.stats[23] == suid;
        case 4: return a.stats[24] == suid;
        }
        return false;
    }

    /**
     * 按强化等级重算属性
     */
    public final void enhance(int lv) {
        // Applies lv - 1 compounding steps from enhanceBonus to values[3..10]. Example: lv 3 turns
        // 100 into 110, then 121. lv 0 or 1 changes no values but still records the level.
        for (int level = 0; level < lv - 1; level++) {
            for (int stat = 3; stat < 11; stat++) {
                this.values[stat] += this.values[stat] * enhanceBonus[level] / 100;
            }
        }
        this.setEnhance((byte) lv);
    }

    /**
     * 按精练等级重算属性
     */
    public final void reinforce(int lv) {
        // The subtype picks one stat index: 0→4, 1→5, 2→6, 3→10, 4→7. Any other subtype keeps
        // index 0.
        int type = 0;
        switch (this.getSubType()) {
        case 0: type = 4; break;
        case 1: type = 5; break;
        case 2: type = 6; break;
        case 3: type = 10; break;
        case 4: type = 7; break;
        }
        // Unlike enhance, this applies lv steps. Example: lv 2 turns 100 into 110, then 132. lv
        // must not exceed 4, the length of reinforceBonus.
        for (int level = 0; level < lv; level++) {
            this.values[type] += this.values[type] * reinforceBonus[level] / 100;
        }
        this.setReinforce((byte) lv);
    }

    // ========== 强化系统 ==========

    /** 强化概率表 (enhanceRates[level] = 成功率) */
    public static short[] enhanceRates = new short[] { 100, 75, 50, 25, 20, 15, 10, 5, 3, 0 };
    /** 精练概率表 (reinforceRates[level] = 成功率) */
    public static short[] reinforceRates = new short[] { 80, 30, 10, 0 };
    /** 强化属性加成表 (enhanceBonus[level] = 加成百分比) */
    private static short[] enhanceBonus = new short[] {
        10, 10, 10, 10, 10, 10, 10, 20, 40, 0
    };
    /** 精练属性加成表 (reinforceBonus[level] = 加成百分比) */
    private static short[] reinforceBonus = new short[] {
        10, 20, 30, 0
    };

    /**
     * 强化/精练装备。
     * 返回: 0=材料无效, 1=类型不符, 2=金钱不足, 3=失败, 4=成功, 5=待确认, 6=已满级
     */
    public static byte upgrade(Actor t, Item tool, Item eq, boolean confirmed) {
        // tool is the category-0 item that gains the level, and eq is the category-4 material
        // stack that is consumed.
        if (tool == null || eq == null)
            return 0;
        if (tool.stats[0] != 0 || eq.stats[0] != 4)
            return 1;
        // Material column 0 is 0 for enhancement and 1–5 for a reinforcement type. Column 11 is
        // the money cost, checked against t.stats[14] before anything changes.
        short buff = GameDataLoader.equipValues[eq.stats[1]][0];
        short value = GameDataLoader.equipValues[eq.stats[1]][11];
        if (t.stats[14] < value)
            return 2;
        // Reinforcement materials need a matching tool subtype (0→1, 1→2, 2→4, 3→3, 4→5).
        // Enhancement material (0) fits any subtype.
        switch (tool.getSubType()) {
        case 0: if (buff != 1 && buff != 0)
                return 1; break;
        case 1: if (buff != 2 && buff != 0)
                return 1; break;
        case 2: if (buff != 4 && buff != 0)
                return 1; break;
        case 3: if (buff != 3 && buff != 0)
                return 1; break;
        case 4: if (buff != 5 && buff != 0)
                return 1; break;
        }
        switch (buff) {
        case 0:
            int enhancedP = tool.getEnhance();
            // Level 9 is the enhancement cap.
            if (enhancedP == 9)
                return 6;
            // Without confirmation it returns 5 before any roll or deduction, so the caller can
            // ask first and call again.
            if (!confirmed)
                return 5;
            // Success when the roll is at most the rate for the current level. Example: level 3
            // gives rate 25.
            short succeed = enhanceRates[enhancedP];
            int rand = GameUtil.randomRange(0, 100);
            // One material is consumed whether the roll succeeds or fails. An emptied stack leaves
            // StatusEffectRegistry under its UID string key, and money is charged on both
            // outcomes.
            if (eq.stats[2] <= 0)
                return 0;
            eq.stats[2] = eq.stats[2] - 1;
            if (eq.stats[2] == 0) {
                StatusEffectRegistry.entries.remove(String.valueOf(eq.stats[3]));
            }
            if (rand <= succeed) {
                tool.setEnhance((byte) (enhancedP + 1));
                // 已装备时先移除属性加成，强化后重新加上
                boolean b = false;
                // An equipped tool (stats[7] == 1) has its bonuses removed from the hero before
                // the stats change and reapplied afterwards, so the hero's totals pick up the new
                // values.
                if (tool.stats[7] == 1) {
                    b = true;
                    EquipmentManager.removeBonuses(GameCanvas.hero, tool.stats[3]);
                }
                // Scales values[3..10] by the bonus for the old level. Example: going from 7 to 8
                // uses 20%, and from 8 to 9 uses 40%.
                for (int level = 3; level < 11; level++) {
                    tool.values[level] += tool.values[level] * enhanceBonus[enhancedP] / 100;
                }
                if (b)
                    EquipmentManager.applyBonuses(GameCanvas.hero, tool.stats[3]);
                t.stats[14] -= value;
                return 4;
            }
            t.stats[14] -= value;
            return 3;
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
            int reinforcedP = tool.getReinforce();
            // Level 3 is the reinforcement cap.
            if (reinforcedP >= 3)
                return 6;
            if (!confirmed)
                return 5;
            succeed = reinforceRates[reinforcedP];
            rand = GameUtil.randomRange(0, 100);
            if (eq.stats[2] <= 0)
                return 0;
            eq.stats[2] = eq.stats[2] - 1;
            if (eq.stats[2] == 0) {
                StatusEffectRegistry.entries.remove(String.valueOf(eq.stats[3]));
            }
            if (rand <= succeed) {
                tool.setReinforce((byte) (reinforcedP + 1));
                boolean b = false;
                if (tool.stats[7] == 1) {
                    b = true;
                    EquipmentManager.removeBonuses(GameCanvas.hero, tool.stats[3]);
                }
                // Only stats where the material's own values are nonzero are scaled, by
                // reinforceBonus at the old level (10% going from 0 to 1).
                for (int stat = 3; stat < 11; stat++) {
                    if (eq.values[stat] != 0) {
                        tool.values[stat] += tool.values[stat] * reinforceBonus[reinforcedP] / 100;
                    }
                }
                if (b)
                    EquipmentManager.applyBonuses(GameCanvas.hero, tool.stats[3]);
                t.stats[14] -= value;
                return 4;
            }
            t.stats[14] -= value;
            return 3;
        }
        // A material type outside 0–5 is treated as a type mismatch.
        return 1;
    }

    /**
     * 获取品质（UID 第12~15位）
     */
    public final int getQuality() {
        return (this.stats[3] & 0xF000) >> 12;
    }

    /**
     * 获取UID中第8~11位的索引
     */
    public final int getSlotIndex() {
        return getSlot(this.stats[3]);
    }

    /**
     * 从UID中提取数据ID (0~255)
     */
    public static int getSeries(int uid) {
        // For UIDs built by create or createMerged, bits 16–23 hold the template id.
        return (uid >> 16) & 0xFF;
    }

    /**
     * 从UID中提取第8~11位 (0~15)
     */
    public static int getSlot(int uid) {
        return (uid & 0x0F00) >> 8;
    }

    /**
     * 获取物品基础价值
     */
    public final int getBaseValue() {
        // A merged category 0 item adds the value of the itemStats row chosen by its quality
        // (spray) to its own. Example: 30 + 10 = 40. Categories 1, 3 and 4 read equipStats, and
        // anything else is worth 0.
        int value = 0;
        switch (this.stats[0]) {
        case 0:
            if (this.stats[8] == 0) {
                value = GameDataLoader.itemStats[this.stats[1]][1];
                value += GameDataLoader.itemStats[getQuality()][1];
            } else {
                value = GameDataLoader.itemStats[this.stats[1]][1];
            }
            break;
        case 1: case 3: case 4:
            value = GameDataLoader.equipStats[this.stats[1]][1];
            break;
        }
        return value;
    }

    /**
     * 出售物品，所得金钱计入角色
     */
    public static void sell(Actor actor, Item item, int count) {
        if (item != null && actor != null) {
            int income = 0;
            switch (item.stats[0]) {
            // For category 0 the count is ignored and one base value is paid. An equipped item
            // first has its bonuses removed from the actor.
            case 0:
                if (item.stats[7] == 1 && item.stats[0] == 0) {
                    EquipmentManager.removeBonuses(actor, item.stats[3]);
                }
                income = item.getBaseValue();
                break;
            // Stackable categories are paid base value × count.
            case 1: case 3: case 4:
                income = item.getBaseValue() * count;
                break;
            }
            actor.stats[14] += income;
            // Selling fewer than the stack holds reduces it. Selling exactly the stack zeroes it
            // and removes it through Actor.removeItem.
            if (count < item.stats[2]) {
                item.stats[2] = item.stats[2] - count;
                return;
            }
            if (count == item.stats[2]) {
                item.stats[2] = 0;
                Actor.removeItem(item);
            }
        }
    }

    /**
     * 获取品阶/等级
     */
    public final short getLevelReq() {
        // Always reads skillStats column 1 by template id, whatever the category.
        return GameDataLoader.skillStats[this.stats[1]][1];
    }

    /**
     * 获取数据模板ID
     */
    public final int getTemplateId() {
        return this.stats[1];
    }

    /**
     * 学习技能
     */
    public static byte learnSkill(Actor pb, Item t) {
        // Returns 0 for a non-skill, 1 when stats[34] points are fewer than the cost values[0],
        // and 2 at max level (stats[2] - 1 ≥ values[3]). Otherwise it deducts the cost (5 points,
        // cost 3, leaves 2), calls applyEffectBonuses and returns 3. The count in stats[2] is not
        // changed here.
        if (t.stats[0] != 2)
            return 0;
        int sv = pb.stats[34];
        short sp = t.values[0];
        if (sp > sv)
            return 1;
        if (t.stats[2] - 1 >= t.values[3])
            return 2;
        pb.stats[34] = sv - sp;
        PassiveBuffRegistry.applyEffectBonuses(pb, t);
        return 3;
    }

    /**
     * 根据物品子类型返回使用类型
     */
    public static int getUsageFor(int tp) {
        // Takes a template id, not a subtype, and maps equipStats[id][3]: 2→4, 3→3, anything else
        // →1.
        switch (GameDataLoader.equipStats[tp][3]) {
        case 0: return 1;
        case 2: return 4;
        case 3: return 3;
        default: return 1;
        }
    }
}
