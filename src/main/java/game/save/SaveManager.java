/*
 * Saves and loads game state in MIDP record stores, one store per name, each keeping its payload
 * as record 1. The public methods map a slot number or a name to store names and call saveRecord
 * or loadRecord. Those methods move bytes between buildRecord or readRecord and the record-store
 * helpers. buildRecord reads from GameCanvas and the hero, while readRecord writes into shared
 * statics and into a fresh Player2 held in gameData instead of into the hero. The order of writes
 * in buildRecord must match the order of reads in readRecord, and a slot's game record must be
 * read before its goods record.
 */
package game.save;

import app.map.MapData;
import game.GameCanvas;
import game.GameUtil;
import game.actor.Actor;
import game.actor.Player2;
import game.ui.SaveSlotScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.rms.RecordStore;

public final class SaveManager {

    /**
     * Only readRecord fills these: shortsB gets the first short array of a game record and shortsA
     * gets the second.
     */
    public static short[]   shortsA;
    public static short[]   shortsB;

    /**
     * Skill-slot rows from the last game record read, replaced on every game load.
     */
    public static int[][]   intRows;
    /**
     * Rows 0 and 1 hold the first 26 bytes of the slot 1 and slot 2 game records, refreshed by
     * loadGameRecords and whenever a game record is built; rows 2 to 6 are never written here.
     */
    public static byte[][]  recordBuffers;
    /**
     * Only flags 0 and 1 are ever set, by loadGameRecords.
     */
    public static boolean[] recordLoaded;

    /**
     * The Player2 that readRecord fills from a game record and then from the goods record; each
     * game load replaces it with a new instance.
     */
    public static Player2   gameData;

    static {
        byte[][] pairs = new byte[][]{{2, 3}, {4, 5}};
        recordBuffers = new byte[7][26];
        recordLoaded = new boolean[7];
    }

    /**
     * Serializes the state for one record name into out and returns the bytes collected so far in
     * bytes, so out must wrap bytes. Names not matched below return null, and the config,
     * clear-game and join names return an empty array.
     */
    private static byte[] buildRecord(String name, ByteArrayOutputStream bytes, DataOutputStream out) throws IOException {
        byte[] data = null;
        int i;
        if (!name.equals("SANGUO_GAME_1") && !name.equals("SANGUO_GAME_2")) {
            if (!name.equals("SANGUO_GOODS_1") && !name.equals("SANGUO_GOODS_2")) {
                if (name.equals("SANGUO_CONFIG")) {
                    data = bytes.toByteArray();
                } else if (name.equals("SANGUO_PAY_INFO")) {
                    out.writeInt(GameCanvas.payAmount);
                    data = bytes.toByteArray();
                } else if (name.equals("SANGUO_DOUBLE_EXP")) {
                    out.writeBoolean(GameCanvas.doubleExpActive);
                    data = bytes.toByteArray();
                } else if (name.equals("SANGUO_ACTIVE_STRORY")) {
                    out.writeBoolean(GameCanvas.activeStoryOn);
                    data = bytes.toByteArray();
                } else if (name.equals("EVIL_HUNTER2_CLEAR_GAME")) {
                    data = bytes.toByteArray();
                } else if (name.equals("SANGUO_JOIN")) {
                    data = bytes.toByteArray();
                } else if (name.equals("SANGUO_SKILL_1")) {
                    // Both skill records hold the same single counter; the slot only decides which
                    // store receives it.
                    out.writeInt(GameCanvas.zeroKeyCount);
                    data = bytes.toByteArray();
                } else if (name.equals("SANGUO_SKILL_2")) {
                    out.writeInt(GameCanvas.zeroKeyCount);
                    data = bytes.toByteArray();
                }
            } else {
                // Table order here is the read order in readRecord's goods branch; changing one
                // side alone misaligns every later table.
                Player2 player = GameCanvas.hero;
                player.saveItemTable(out);
                player = GameCanvas.hero;
                player.saveBagTable(out);
                player = GameCanvas.hero;
                player.saveStorageTable(out);
                player = GameCanvas.hero;
                player.saveQuickTable(out);
                player = GameCanvas.hero;
                player.saveGroupTable(out);
                player = GameCanvas.hero;
                player.saveSkillTable(out);
                out.flush();
                data = bytes.toByteArray();
            }
        } else {
            Actor hero = GameCanvas.hero;
            Calendar now = Calendar.getInstance(TimeZone.getDefault());
            // The header is seven ints (28 bytes): stats[19], the save time and mapId, read back
            // in the same order by readRecord.
            out.writeInt(hero.stats[19]);
            // Calendar fields 2, 5, 10, 12 and 13 are MONTH (zero-based), DAY_OF_MONTH, HOUR
            // (12-hour clock), MINUTE and SECOND.
            out.writeInt(now.get(2));
            out.writeInt(now.get(5));
            out.writeInt(now.get(10));
            out.writeInt(now.get(12));
            out.writeInt(now.get(13));
            out.writeInt(GameCanvas.mapId);
            GameUtil.writeShortArray(MapData.switchStates, out);
            GameUtil.writeShortArray(MapData.taskStates, out);
            GameUtil.writeShortArray(MapData.taskGivers, out);
            GameUtil.writeIntArray(GameCanvas.hero.stats, out);
            GameUtil.writeIntArray(GameCanvas.hero.extraValues, out);
            GameUtil.write2DIntArray(GameCanvas.skillSlots, out);
            out.writeInt(hero.posX);
            out.writeInt(hero.posY);
            // GameCanvas.saveStates and loadStates must agree on their byte layout, because the
            // buf bytes are read straight after them.
            GameCanvas.saveStates(out);

            for (i = 0; i < GameCanvas.buf.length; ++i) {
                out.writeByte(GameCanvas.buf[i]);
            }

            out.flush();
            data = bytes.toByteArray();
            // keep the header of the saved slot for the slot list
            if (name.equals("SANGUO_GAME_1")) {
                // Only 26 of the 28 header bytes are kept: the six ints before mapId (24 bytes)
                // plus the two high bytes of mapId. The header is always written first, so data is
                // long enough for the copy.
                System.arraycopy(data, 0, recordBuffers[0], 0, recordBuffers[0].length);
            } else {
                System.arraycopy(data, 0, recordBuffers[1], 0, recordBuffers[1].length);
            }
        }

        return data;
    }

    /**
     * Parses a payload produced by buildRecord for the same name and always returns true. A short
     * payload surfaces as an IOException, which loadRecord catches.
     */
    private static boolean readRecord(String name, DataInputStream in) throws IOException {
        int i;
        if (!name.equals("SANGUO_GAME_1") && !name.equals("SANGUO_GAME_2")) {
            if (!name.equals("SANGUO_GOODS_1") && !name.equals("SANGUO_GOODS_2")) {
                if (name.equals("SANGUO_PAY_INFO")) {
                    GameCanvas.payAmount = in.readInt();
                } else if (name.equals("SANGUO_DOUBLE_EXP")) {
                    GameCanvas.doubleExpActive = in.readBoolean();
                } else if (name.equals("SANGUO_ACTIVE_STRORY")) {
                    GameCanvas.activeStoryOn = in.readBoolean();
                } else if (name.equals("SANGUO_CONFIG")) {
                    ;
                } else if (name.equals("EVIL_HUNTER2_CLEAR_GAME")) {
                    ;
                } else if (name.equals("SANGUO_JOIN")) {
                    ;
                } else if (name.equals("SANGUO_SKILL_1")) {
                    GameCanvas.zeroKeyCount = in.readInt();
                } else if (name.equals("SANGUO_SKILL_2")) {
                    GameCanvas.zeroKeyCount = in.readInt();
                }
            } else {
                // This branch fills gameData, so the game record must be loaded first. loadSlot
                // keeps that order; if gameData is still null, the call throws and loadRecord
                // catches it.
                Player2 player = gameData;
                player.loadItemTable(in);
                player = gameData;
                player.loadBagTable(in);
                player = gameData;
                player.loadStorageTable(in);
                player = gameData;
                player.loadQuickTable(in);
                player = gameData;
                player.loadGroupTable(in);
                player = gameData;
                player.loadSkillTable(in);
            }
        } else {
            // Each game load starts from a new Player2, dropping anything staged by an earlier
            // load.
            if (gameData == null) {
                gameData = new Player2();
            } else {
                gameData = null;
                gameData = new Player2();
            }

            // Skips the stats[19] copy in the header; the full stats array follows further on.
            in.readInt();
            // The save time goes to the slot screen, and the Calendar hour lands in playHours.
            SaveSlotScreen.saveMonth = in.readInt();
            SaveSlotScreen.saveDay = in.readInt();
            SaveSlotScreen.playHours = in.readInt();
            SaveSlotScreen.playMinutes = in.readInt();
            SaveSlotScreen.saveSecond = in.readInt();
            GameCanvas.mapId = in.readInt();
            // The first short array goes to shortsB, the second to shortsA and the third straight
            // into MapData.taskGivers.
            shortsB = GameUtil.readShortArray(in);
            shortsA = GameUtil.readShortArray(in);
            MapData.taskGivers = GameUtil.readShortArray(in);
            gameData.stats = GameUtil.readIntArray(in);
            gameData.extraValues = GameUtil.readIntArray(in);
            if (intRows != null) {
                intRows = null;
            }

            intRows = GameUtil.read2DIntArray(in);
            gameData.posX = in.readInt();
            gameData.posY = in.readInt();
            GameCanvas.loadStates(in);

            // Reads exactly buf.length bytes, so buf must have the same length as when the record
            // was written.
            for (i = 0; i < GameCanvas.buf.length; ++i) {
                GameCanvas.buf[i] = in.readByte();
            }
        }

        return true;
    }

    /**
     * Probes both game slots for the slot list. It clears all seven flags, then for each slot
     * whose record 1 has data it sets the flag and caches the first 26 bytes. It returns the
     * shared recordLoaded array itself. A slot emptied by deleteSlot reads back null, because
     * getRecord returns null for a record with no data, so its flag stays false.
     */
    public static boolean[] loadGameRecords() {
        int i;
        for (i = 0; i < recordLoaded.length; ++i) {
            recordLoaded[i] = false;
        }

        byte[] data;
        if ((data = readRecordStore("SANGUO_GAME_1", 1)) != null) {
            recordLoaded[0] = true;
            System.arraycopy(data, 0, recordBuffers[0], 0, recordBuffers[0].length);
        }

        if ((data = readRecordStore("SANGUO_GAME_2", 1)) != null) {
            recordLoaded[1] = true;
            System.arraycopy(data, 0, recordBuffers[1], 0, recordBuffers[1].length);
        }

        return recordLoaded;
    }

    public static void save(String name) {
        saveRecord(name, 1);
    }

    public static void load(String name) {
        loadRecord(name, 1);
    }

    /**
     * Slot 0 uses the _1 stores and any other value uses the _2 stores; the game record is written
     * before the goods record.
     */
    public static void saveSlot(int slot) {
        if (slot == 0) {
            saveRecord("SANGUO_GAME_1", 1);
            saveRecord("SANGUO_GOODS_1", 1);
        } else {
            saveRecord("SANGUO_GAME_2", 1);
            saveRecord("SANGUO_GOODS_2", 1);
        }

    }

    /**
     * Game before goods is required, because the goods branch of readRecord fills the Player2 that
     * loading the game record creates.
     */
    public static void loadSlot(int slot) {
        if (slot == 0) {
            loadRecord("SANGUO_GAME_1", 1);
            loadRecord("SANGUO_GOODS_1", 1);
        } else {
            loadRecord("SANGUO_GAME_2", 1);
            loadRecord("SANGUO_GOODS_2", 1);
        }

    }

    /**
     * Slot 0 picks the _1 skill store, and any other value picks the _2 store.
     */
    public static void saveSkill(int slot) {
        if (slot == 0) {
            saveRecord("SANGUO_SKILL_1", 1);
        } else {
            saveRecord("SANGUO_SKILL_2", 1);
        }

    }

    public static void loadSkill(int slot) {
        if (slot == 0) {
            loadRecord("SANGUO_SKILL_1", 1);
        } else {
            loadRecord("SANGUO_SKILL_2", 1);
        }

    }

    /**
     * Empties record 1 of both stores instead of deleting them, so loadGameRecords later reads
     * null for this slot.
     */
    public static void deleteSlot(int slot) {
        if (slot == 0) {
            clearRecord("SANGUO_GAME_1");
            clearRecord("SANGUO_GOODS_1");
        } else {
            clearRecord("SANGUO_GAME_2");
            clearRecord("SANGUO_GOODS_2");
        }

    }

    /**
     * Before every save, whatever the name, stores actor states for the current map through
     * GameCanvas.saveActorStates. It then builds the payload and writes it as record 1. An
     * exception while building prints and returns false.
     */
    private static boolean saveRecord(String name, int recordId) {
        try {
            GameCanvas.saveActorStates(GameCanvas.mapId);
            ByteArrayOutputStream bytes;
            DataOutputStream out = new DataOutputStream(bytes = new ByteArrayOutputStream());
            byte[] data = buildRecord(name, bytes, out);
            writeRecordStore(name, 1, data);
            bytes.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the store, creating it if needed. An empty store first gets a one-byte placeholder
     * from addRecord, whose returned id (1 in a fresh store) then receives data through setRecord.
     * The finally block closes the store even when setRecord throws, and any exception yields
     * false.
     */
    private static boolean writeRecordStore(String name, int recordId, byte[] data) {
        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore(name, true)) == null) {
                return false;
            } else {
                try {
                    if (store.getNumRecords() <= 0) {
                        recordId = store.addRecord(new byte[]{0}, 0, 1);
                    }

                    store.setRecord(recordId, data, 0, data.length);
                } finally {
                    store.closeRecordStore();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads record 1 and passes it to readRecord. A missing or empty record of any name zeroes
     * GameCanvas.buf and returns false.
     */
    private static boolean loadRecord(String name, int recordId) {
        try {
            byte[] data;
            if ((data = readRecordStore(name, 1)) == null) {
                for (int i = 0; i < GameCanvas.buf.length; ++i) {
                    GameCanvas.buf[i] = 0;
                }

                return false;
            } else {
                ByteArrayInputStream bytes;
                DataInputStream in = new DataInputStream(bytes = new ByteArrayInputStream(data));
                readRecord(name, in);
                in.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the bytes of record recordId, or null when the store has fewer records, the record
     * has no data or an exception occurs. Opening with true creates an empty store for a name
     * never saved, so the first probe returns null.
     */
    private static byte[] readRecordStore(String name, int recordId) {
        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore(name, true)) != null) {
                if (store.getNumRecords() < recordId) {
                    store.closeRecordStore();
                    return null;
                }

                byte[] data = store.getRecord(recordId);
                store.closeRecordStore();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Overwrites record 1 with an empty payload, leaves a store with no records alone, and closes
     * the store in finally.
     */
    private static void clearRecord(String name) {
        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore(name, true)) != null) {
                try {
                    if (store.getNumRecords() > 0) {
                        store.setRecord(1, (byte[]) null, 0, 0);
                    }
                } finally {
                    store.closeRecordStore();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
