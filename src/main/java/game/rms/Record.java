/*
 * Saves and loads game state in MIDP RecordStore stores, with one store per kind of data, each
 * holding its payload in record 1. Slot helpers such as saveGameByID and loadGameById choose store
 * names and call saveToRMS or readFromRMS. Saving builds bytes in getRMSBytes and writes them with
 * saveRMSBytes; loading fetches them with readRMSBytes and decodes them in parseRMSBytes, which
 * must read each store's fields in the same order they were written. Loading a game slot fills the
 * static fields and savedHeroTemp rather than the live hero, so its game store must be parsed
 * before its goods store.
 */
package game.rms;

import com.valvotia.script.Script;

import game.CGame;
import game.CTools;
import game.object.CHero;
import game.ui.GMI_LoadOrSave;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.rms.RecordStore;

/**
 * Holds only static members and state, shared by every caller.
 */
public class Record {
   
    public final static String DB_NAME_GAME_RECORD_1 = "SANGUO_GAME_1";	
    public final static String DB_NAME_GOODS_RECORD_1 = "SANGUO_GOODS_1";
    public final static String DB_NAME_GAME_RECORD_2 = "SANGUO_GAME_2";	
    public final static String DB_NAME_GOODS_RECORD_2 = "SANGUO_GOODS_2";   
    public final static String DB_NAME_GAME_SKILL_1 = "SANGUO_SKILL_1";
    public final static String DB_NAME_GAME_SKILL_2 = "SANGUO_SKILL_2";
    public final static String DB_NAME_PAY_INFO = "SANGUO_PAY_INFO";
    public final static String DB_NAME_DOUBLE_EXP = "SANGUO_DOUBLE_EXP";//双倍经验的存档
    public static final String DB_NAME_ACTIVE_STORY = "SANGUO_ACTIVE_STRORY";
    public static final String DB_DATA_GAME = "SANGUO_DATA";
    public final static String DB_NAME_GAME_CLEAR = "EVIL_HUNTER2_CLEAR_GAME";
    public final static String DB_NAME_CONFIG = "SANGUO_CONFIG";
    public final static String DB_NAME_JOIN_SAVE = "SANGUO_JOIN";
    
    /**
     * Sizes hasRecord and RMSShowData, but checkRMS only fills indices IDX_RECORD_1 and
     * IDX_RECORD_2.
     */
    public static final byte NUM_RMS_RECORD = 7;
    /**
     * Record ID passed by every public save and load path; saveRMSBytes creates this record when
     * the store is empty.
     */
    public static final byte RECORD_ID_1_CONFIG = 1;
    public static final byte RECORD_ID_2_BASEDATA = 2;
    public static final byte RECORD_ID_2_GOODSDATA = 3;
    public static final byte RECORD_ID_3_BASEDATA = 4;
    public static final byte RECORD_ID_3_GOODSDATA = 5;
    
    public static final byte RECORD_ID_1_SKILL = 6;
    public static final byte RECORD_ID_2_SKILL = 7;
    
    public static final byte IDX_RECORD_1 = 0;
    public static final byte IDX_RECORD_2 = 1;
    
    /**
     * Row index is the slot (IDX_RECORD_1 or IDX_RECORD_2); column 0 holds the base-data ID and
     * column 1 the goods-data ID.
     */
    public static final byte RECORD[][] ={{RECORD_ID_2_BASEDATA,RECORD_ID_2_GOODSDATA}
                ,{RECORD_ID_3_BASEDATA,RECORD_ID_3_GOODSDATA}};
    /**
     * Filled by parseRMSBytes from the values saved out of Script.systemTasks; nothing in this
     * class copies them back into Script.
     */
    public static short gTaskData[];//独孤求败全局变量 记录任务进度情况
    public static short gSystemData[];//独孤求败的定义的全局变量
    /**
     * Receives the two-dimensional array saved from CGame.skillData when a game store is parsed.
     */
    public static int gSkillData[][];//独孤记录技能配点
    /**
     * Holds the leading 26 bytes of each slot's game record: the hero property int (4 bytes), five
     * time ints (20 bytes) and the first 2 bytes of the level ID.
     */
    public static byte[][] RMSShowData = new byte[NUM_RMS_RECORD][26];
    public static boolean[] hasRecord = new boolean[NUM_RMS_RECORD];
    /**
     * Recreated on each game-store parse; the goods-store parse then fills the same object, so it
     * stays null until a game store has been read.
     */
    public static CHero savedHeroTemp;
    
    /**
     * Writes the payload for dbName into dos and returns the bytes collected in baos. Config,
     * clear and join stores write nothing and return an empty array, and an unknown name returns
     * null.
     */
    private static byte[] getRMSBytes(String dbName, int recordID, ByteArrayOutputStream baos, DataOutputStream dos) throws Exception {
        byte rmsData[] = null;
        if (dbName.equals(DB_NAME_GAME_RECORD_1) || dbName.equals(DB_NAME_GAME_RECORD_2)) { // 游戏基本存档数据
            CHero mHero = CGame.m_hero;
            // Written first, and skipped on load, so the slot screen can show it from RMSShowData.
            dos.writeInt(mHero.m_actorProperty[19]);

            // 存储当前游戏时间
            TimeZone t=TimeZone.getDefault();
            // Calendar.MONTH is zero-based (January is 0) and Calendar.HOUR is the 12-hour value 0
            // to 11; both are stored as they are.
            Calendar c=Calendar.getInstance(t);
            dos.writeInt(c.get(Calendar.MONTH));
            dos.writeInt(c.get(Calendar.DATE));
            dos.writeInt(c.get(Calendar.HOUR));
            dos.writeInt(c.get(Calendar.MINUTE));
            dos.writeInt(c.get(Calendar.SECOND));

            // 当前关卡
            dos.writeInt(CGame.curLevelID);

            // 系统变量
            CTools.saveArrayShort1(Script.systemVariates, dos);
            
            // 主线任务状态
            CTools.saveArrayShort1(Script.systemTasks, dos);
            
            // 当前刷出来的 怪物的ID
            CTools.saveArrayShort1(Script.systemTasksActorIDs, dos);
            
            // 基本属性信息
            CTools.saveArrayInt1(CGame.m_hero.m_actorProperty, dos);
            // 主角特殊属性数据
            CTools.saveArrayInt1(CGame.m_hero.mSpecialDrupData, dos);
            // 技能相关数据
            CTools.saveArrayInt2(CGame.skillData, dos);
            
            // 主角位置(x,y)
            dos.writeInt(mHero.m_x);
            // Monster info and gift-bag bytes follow the position, and parseRMSBytes reads them in
            // that same order.
            dos.writeInt(mHero.m_y);

            //存储怪物的信息===============
            CGame.saveHsActorInfo(dos);
            //=============================
            
            /*存储福利礼包的状态*/
            for(int i = 0; i < CGame.giftBag.length; i++)
            {
                // One byte is written for each entry in giftBag; loading reads as many bytes as
                // the current array length, so the length must be the same on save and load.
                dos.writeByte(CGame.giftBag[i]);
            }
            
            // Flushes the stream so every written byte is in baos before its contents are copied
            // out.
            dos.flush();
            rmsData = baos.toByteArray();
            
            // 保存显示用信息
            if (dbName.equals(DB_NAME_GAME_RECORD_1)) {
                // Updates the slot preview immediately after a save, without checkRMS having to
                // read the store again.
                System.arraycopy(rmsData, 0, RMSShowData[IDX_RECORD_1], 0,RMSShowData[IDX_RECORD_1].length);
            }else {
                System.arraycopy(rmsData, 0, RMSShowData[IDX_RECORD_2], 0,RMSShowData[IDX_RECORD_2].length);
            }
        } else if (dbName.equals(DB_NAME_GOODS_RECORD_1) || dbName.equals(DB_NAME_GOODS_RECORD_2)) {// 游戏物品存档数据
            // Six hero sections are written here; their order must match the read calls in
            // parseRMSBytes.
            CHero mHero = CGame.m_hero;
            // 装备信息
            mHero.saveEquipHsData(dos);
            // 物品信息
            mHero.saveItemHsData(dos);
            // 宝石信息
            mHero.saveJewelHsData(dos);
            // 技能点信息
            mHero.saveSkillHsData(dos);
            // 材料信息
            mHero.saveStruffHsData(dos);
            // 配方信息
            mHero.saveRecipeHsData(dos);
            dos.flush();
            rmsData = baos.toByteArray();
        } else if (dbName.equals(DB_NAME_CONFIG)) { //游戏基本设置数据
            // Returns a zero-length array, so the stored record is empty and a later readFromRMS
            // on this store returns false.
            rmsData = baos.toByteArray();
        } else if(dbName.equals(DB_NAME_PAY_INFO)) {
            dos.writeInt(CGame.g_had_pay_value);
            rmsData = baos.toByteArray();
        }else if(dbName.equals(DB_NAME_DOUBLE_EXP)) {
            dos.writeBoolean(CGame.g_is_double_exp);
            rmsData = baos.toByteArray();
        }else if(dbName.equals(DB_NAME_ACTIVE_STORY)) {
            dos.writeBoolean(CGame.g_had_active_story);
            rmsData = baos.toByteArray();
        }else if(dbName.equals(DB_NAME_GAME_CLEAR)){
            rmsData = baos.toByteArray();
        }else if(dbName.equals(DB_NAME_JOIN_SAVE)){
            rmsData = baos.toByteArray();
        }else if(dbName.equals(DB_NAME_GAME_SKILL_1)){
        	// Both skill stores hold only CGame.limtSkill; the slot affects only which store is
        	// written.
        	dos.writeInt(CGame.limtSkill);
            rmsData = baos.toByteArray();
        }
        else if(dbName.equals(DB_NAME_GAME_SKILL_2)){
        	dos.writeInt(CGame.limtSkill);
            rmsData = baos.toByteArray();
        }
        else {
            rmsData = null;
        }
        return rmsData;
    }

    /**
     * Reverses getRMSBytes for each store name. It returns true whenever it finishes; a short or
     * corrupt record throws, for example an EOFException, which readFromRMS turns into false.
     */
    private static boolean parseRMSBytes(String dbName, int recordID,
            DataInputStream dis) throws Exception {
        if (dbName.equals(DB_NAME_GAME_RECORD_1) || dbName.equals(DB_NAME_GAME_RECORD_2)) {
            // 游戏基本存档数据
        	
            if (savedHeroTemp == null) {
                // A fresh hero each time, so values from an earlier loaded slot cannot carry over.
                savedHeroTemp = new CHero();
            }else {
                savedHeroTemp = null;
                savedHeroTemp = new CHero();
            }

            // Discards the property int that is written only for the slot preview.
            dis.readInt();

            
            // 读取游戏保存时游戏时间
            GMI_LoadOrSave.g_SaveMONTH = dis.readInt();
            GMI_LoadOrSave.g_SaveDATE = dis.readInt();
            GMI_LoadOrSave.g_SaveHOUR = dis.readInt();
            GMI_LoadOrSave.g_SaveMINUTE = dis.readInt();
            GMI_LoadOrSave.g_SaveSECOND = dis.readInt();
            
            // 当前关卡ID
            CGame.curLevelID = dis.readInt();

            // 系统变量（了解剧情的完成）
            gSystemData = CTools.readArrayShort1(dis);

            // 主线任务完成状态（怪物掉落及主动触发任务完成状态）
            gTaskData = CTools.readArrayShort1(dis);

            // 得到Actor列表ID
            Script.systemTasksActorIDs = CTools.readArrayShort1(dis);

            // 基本数值
            savedHeroTemp.m_actorProperty = CTools.readArrayInt1(dis);
            // 主角特殊属性数据
            savedHeroTemp.mSpecialDrupData = CTools.readArrayInt1(dis);

            // 二维数组 ==========================================
            if (gSkillData != null) {
                gSkillData = null;
            }
            // The whole two-dimensional array is replaced by a freshly read one.
            gSkillData = CTools.readArrayInt2(dis);

            // 得到主角位置
            savedHeroTemp.m_x = dis.readInt();
            savedHeroTemp.m_y = dis.readInt();

            //读取各个怪物的属性信息===============
            CGame.readHsActorInfo(dis);
            //================================

            //读取礼包的状态信息===============
            for(int i = 0; i < CGame.giftBag.length; i++)
                CGame.giftBag[i] = dis.readByte();
        } else if (dbName.equals(DB_NAME_GOODS_RECORD_1) || dbName.equals(DB_NAME_GOODS_RECORD_2)) {
            // 游戏物品存档
            // 读取游戏物品
            savedHeroTemp.readEquipHsData(dis);

			// 物品信息
			savedHeroTemp.readItemHsData(dis);
			// 宝石信息
			savedHeroTemp.readJewelHsData(dis);
			// 技能点信息
			savedHeroTemp.readSkillHsData(dis);
			// 材料信息
			savedHeroTemp.readStuffHsData(dis);
			// 配方信息
			savedHeroTemp.readRecipeHsData(dis);
        } else if (dbName.equals(DB_NAME_CONFIG)) { //游戏基本设置数据
        } else if(dbName.equals(DB_NAME_PAY_INFO)) {
            // Pay, double-experience, story and skill stores each restore a single CGame field.
            CGame.g_had_pay_value = dis.readInt();
        }else if(dbName.equals(DB_NAME_DOUBLE_EXP)) {
            CGame.g_is_double_exp = dis.readBoolean();
        }else if(dbName.equals(DB_NAME_ACTIVE_STORY)) {
            CGame.g_had_active_story = dis.readBoolean();
        }else if(dbName.equals(DB_NAME_GAME_CLEAR)){
            
        }else if(dbName.equals(DB_NAME_JOIN_SAVE)){
            
        }else if(dbName.equals(DB_NAME_GAME_SKILL_1)) {
        	CGame.limtSkill = dis.readInt();
        }
        else if(dbName.equals(DB_NAME_GAME_SKILL_2)) {
        	CGame.limtSkill = dis.readInt();
        }
        return true;
    }

    /**
     * 检查rms里面是否有存档数据
     * 
     * @return boolean[]
     */
    public static boolean[] checkRMS() {
        // Clears all seven flags first, so a slot deleted since the last check reads as absent.
        for (int i = 0; i < hasRecord.length; i++) {
            hasRecord[i] = false;
        }
        // Any non-null record 1 marks the slot as present. readRMSBytes opens stores with create
        // enabled, so this check also creates empty stores that did not exist yet.
        byte rmsData[] = readRMSBytes(DB_NAME_GAME_RECORD_1, RECORD_ID_1_CONFIG);
        if (rmsData != null) {
            hasRecord[IDX_RECORD_1] = true;
            // 拷贝显示用数据
            System.arraycopy(rmsData, 0, RMSShowData[IDX_RECORD_1], 0, RMSShowData[IDX_RECORD_1].length);
        }
        rmsData = readRMSBytes(DB_NAME_GAME_RECORD_2, RECORD_ID_1_CONFIG);
        if (rmsData != null) {
            hasRecord[IDX_RECORD_2] = true;
            // 拷贝显示用数据
            System.arraycopy(rmsData, 0, RMSShowData[IDX_RECORD_2], 0, RMSShowData[IDX_RECORD_2].length);
        
        }
        return hasRecord;
    }

    /**
     * True when the join store returns a non-null record with this ID.
     */
    public static final boolean isHasJoinRecord(int recordID){
        byte rmsData[] = readRMSBytes(DB_NAME_JOIN_SAVE, recordID);
        if(rmsData != null ){
            return true;
        }
        return false;
    }

    /**
     * Opens without creating, so a missing store throws; that exception is printed and the method
     * returns false. Otherwise it returns true only when record 1 exists and holds data, and the
     * store is closed on every path.
     */
    public static boolean haveRecord(String name) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(name, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (rs != null) {
                if (rs.getNumRecords() > 0) {
                    if (rs.getRecord(1) != null) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.closeRecordStore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }   
    
    public static void deleteRecord(String dbName, int recordID) {
        
    }

    /**
     * 保存指定存档的数据
     * 
     * @param dbName String
     */
    public static void saveFinalInfoByID(String dbName) {
        // Saves any named store into record 1.
        saveToRMS(dbName, Record.RECORD_ID_1_CONFIG);
    }

    /**
     * 读取指定存档的数据
     * 
     * @param dbName String
     */
    public static void readFinalInfoByID(String dbName) {
        readFromRMS(dbName, Record.RECORD_ID_1_CONFIG);
    }
    
    public static void savePayInfo() {
        saveToRMS(DB_NAME_PAY_INFO, Record.RECORD_ID_1_CONFIG);
    }

    /**
     * 保存游戏<p>
     * 
     * @param pId int 游戏数据 ID 号
     */
    public static void saveGameByID(int pId) {
        // IDX_RECORD_1 selects slot 1; any other value selects slot 2. Each saveToRMS call builds
        // its own payload, the game store first and the goods store second.
        if (pId == IDX_RECORD_1) {
            saveToRMS(DB_NAME_GAME_RECORD_1, Record.RECORD_ID_1_CONFIG);
            saveToRMS(DB_NAME_GOODS_RECORD_1, Record.RECORD_ID_1_CONFIG);
        } else {
            saveToRMS(DB_NAME_GAME_RECORD_2, Record.RECORD_ID_1_CONFIG);
            saveToRMS(DB_NAME_GOODS_RECORD_2, Record.RECORD_ID_1_CONFIG);
        }
    }
    
    /**
     * 读取游戏<p>
     * 
     * @param pId int 游戏数据 ID 号
     */
    public static void loadGameById(int pId) {
        // The game store must be read first because it creates the savedHeroTemp that the goods
        // read fills.
        if (pId == IDX_RECORD_1) {
            readFromRMS(DB_NAME_GAME_RECORD_1, Record.RECORD_ID_1_CONFIG);
            readFromRMS(DB_NAME_GOODS_RECORD_1, Record.RECORD_ID_1_CONFIG);
        } else {
            readFromRMS(DB_NAME_GAME_RECORD_2, Record.RECORD_ID_1_CONFIG);
            readFromRMS(DB_NAME_GOODS_RECORD_2, Record.RECORD_ID_1_CONFIG);
        }
    }
    
    /**
     * 保存技能分配
     * 
     * */
    public static void saveSkillByID(int pId)
    {
    	// The slot is chosen the same way as in saveGameByID: any value other than IDX_RECORD_1
    	// goes to slot 2.
    	if (pId == IDX_RECORD_1) {
            saveToRMS(DB_NAME_GAME_SKILL_1, Record.RECORD_ID_1_CONFIG);
        } else {
            saveToRMS(DB_NAME_GAME_SKILL_2, Record.RECORD_ID_1_CONFIG);
        }
    }
    /**
     * 读取技能分配
     */
    public static void loadSkillById(int pId)
    {
    	if (pId == IDX_RECORD_1)
    	{  
            readFromRMS(DB_NAME_GAME_SKILL_1, Record.RECORD_ID_1_CONFIG);
        } else {                 
            readFromRMS(DB_NAME_GAME_SKILL_2, Record.RECORD_ID_1_CONFIG);
        }
    	
    }
    
    /**
     * 删除指定游戏存档数据（同时删除物品数据）
     * 
     * @param pDataId int 游戏存档 ID 值
     */
    public static void clearSaveDataById(int pDataId) { 
        // delRecord empties record 1 rather than removing the store, so checkRMS then reports the
        // slot as absent.
        if (pDataId == IDX_RECORD_1) {
            delRecord(DB_NAME_GAME_RECORD_1);
            delRecord(DB_NAME_GOODS_RECORD_1);            
        } else {
            delRecord(DB_NAME_GAME_RECORD_2);
            delRecord(DB_NAME_GOODS_RECORD_2);                
        }
    }

    /**
     * 保存当前的进度数据到RMS中
     * 
     * @param dbName String
     * @param recordID int
     * @return boolean
     */
    public static boolean saveToRMS(String dbName, int recordID) {
        // Calls CGame.addActorInfo2hs for every store name before the payload is built. Any
        // exception is printed and gives false.
        try {
            CGame.addActorInfo2hs(CGame.curLevelID);            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Passes the same baos to getRMSBytes as the target of the DataOutputStream, so the
            // bytes it returns are exactly what was written.
            byte data[] = getRMSBytes(dbName, recordID, baos, new DataOutputStream(baos));
            saveRMSBytes(dbName, recordID, data);
            baos.close();
            baos = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 把数据保存到RMS
     * 
     * @param dbName String
     * @param recordID int
     * @return boolean
     */
    private static boolean saveRMSBytes(String dbName, int recordID, byte data[]) {
        // Opens the store, creating it if needed. In an empty store, a one-byte placeholder is
        // added and its returned ID replaces recordID, so setRecord always targets an existing
        // record. In a non-empty store, recordID must already exist, or setRecord throws and the
        // method returns false.
        try {
            RecordStore rs = RecordStore.openRecordStore(dbName, true);
            if (rs == null) {
                return false;
            }
            if (rs.getNumRecords() <= 0) {
                recordID = rs.addRecord(new byte[] { 0 }, 0, 1);
            }
            // Replaces the whole record content with data.
            rs.setRecord(recordID, data, 0, data.length);
            rs.closeRecordStore();
            rs = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 在RMS中把数据读出来
     * 
     * @param dbName String
     * @param recordID int
     * @return boolean
     */
    public static boolean readFromRMS(String dbName, int recordID) {
        try { 
            byte[] rmsData = readRMSBytes(dbName, recordID);
            // A null or empty record means nothing usable was saved, so parsing is skipped.
            if (rmsData == null || (rmsData != null && rmsData.length < 1)) { // 该记录无效
                return false;
            }
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rmsData));
            parseRMSBytes(dbName, recordID, dis);
            dis.close();
            dis = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 读取保存的数据数组
     * 
     * @param dbName String
     * @param recordID int
     * @return byte[]
     */
    private static byte[] readRMSBytes(String dbName, int recordID) {
        // Returns null when the store has fewer records than recordID. For example, a newly
        // created store has 0 records, and 0 < 1 means a request for record 1 returns null.
        try {
            RecordStore rs = RecordStore.openRecordStore(dbName, true);
            if (rs == null || rs.getNumRecords() < recordID) { 
                if (rs != null) {
                    rs.closeRecordStore();
                }
                return null;
            }
            // RecordStore.getRecord returns null for a record that has no data, as delRecord
            // leaves it.
            byte[] b = rs.getRecord(recordID);
            rs.closeRecordStore();
            rs = null;
            return b;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 删除存档的数据
     * 
     * @param dbName String 游戏存档指定
     **/
    public static void delRecord(String dbName) {
        // Clears record 1 to zero length but keeps the store and the record ID, so a later
        // saveRMSBytes finds a non-empty store and can still call setRecord(1, ...).
        try {
            RecordStore rs = RecordStore.openRecordStore(dbName, true);
            if (rs != null && rs.getNumRecords() > 0) {
                rs.setRecord(1, null, 0, 0);
            }
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
