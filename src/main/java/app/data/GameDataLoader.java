/*
 * Reads the packed game-data resource /bin/gameData.bin into static tables, one parallel-array set
 * per section: names and four-value entries, then skills, items, equipment, groups, monsters,
 * scenes and characters. load is the only entry point. It skips a header and then calls the
 * section readers in the order the sections sit in the stream. Every reader takes bytes from the
 * current position and there are no markers between sections, so that order must match the stream.
 * readMonsters depends on attributeCount, which readBaseTables sets earlier. After loading, skills
 * in the same upgrade chain share their first two texts.
 */
package app.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class GameDataLoader {
   private static int tagCount;
   /**
    * Set by readBaseTables and used by readMonsters as the row count of monsterAttributeValues, so
    * the base tables must be read first.
    */
   private static int attributeCount;
   private static int entryCount;
   private static String[] attributeNames;
   private static String[] labelNames;
   private static String[] tagNames;
   public static String[] entryNames;
   /**
    * Four shorts per entry in stream order, parallel to entryNames by index.
    */
   public static short[][] entryValues;
   public static String[][] skillTexts;
   /**
    * Twelve shorts per skill; column 2 holds the index of the next skill in an upgrade chain, or
    * -1 at the chain's end.
    */
   public static short[][] skillStats;
   private static short[][] skillIndexes;
   private static short[][] skillPairs;
   public static short[][] skillValues;
   /**
    * One row per root skill (a skill that no other skill names as its next), listing skill indexes
    * from the root to the end of the chain in link order.
    */
   private static short[][] skillUpgradeChains;
   public static String[][] itemTexts;
   public static short[][] itemStats;
   private static short[][] itemIndexes;
   public static short[][] itemValues;
   public static String[][] equipTexts;
   public static short[][] equipStats;
   public static short[][] equipValues;
   private static short[][] equipPairs;
   private static String[][] groupNames;
   private static short[][] groupMembers;
   private static short[][] groupPairs;
   public static String[][] monsterTexts;
   public static short[][] monsterStats;
   /**
    * Indexed as [monster][attribute][4]; rows past a monster's own stored row count stay zero.
    */
   public static short[][][] monsterAttributeValues;
   public static short[][] monsterExtraStats;
   public static short[][] monsterPairs;
   private static short[][] monsterIndexes;
   public static String[][] sceneTexts;
   private static short[][] sceneValues;
   public static short[][] sceneLinks;
   public static short[][] sceneMembers;
   public static short[][] sceneTriggers;
   public static String[][] characterTexts;
   public static short[][] characterStats;
   private static short[][] characterIndexes;
   public static short[][] characterValues;

   /**
    * Fills every table in one pass. Any exception stops the load and is printed, including a
    * missing resource that fails on the first read or a truncated stream; sections already read
    * stay filled and later tables keep their previous values.
    */
   public static void load() {
      Runtime.getRuntime().freeMemory();
      DataInputStream stream = null;

      try {
         stream = new DataInputStream(GameDataLoader.class.getResourceAsStream("/bin/gameData.bin"));
         // Header: a count followed by count + 1 ints, read and not used
         int[] header = new int[stream.readByte() + 1];

         for(int index = 0; index < header.length; ++index) {
            header[index] = stream.readInt();
         }

         // These calls follow the stream layout; reordering them makes every later section read
         // from the wrong offset.
         readBaseTables(stream);
         readSkills(stream);
         readItems(stream);
         readEquipment(stream);
         readGroups(stream);
         readMonsters(stream);
         readScenes(stream);
         readCharacters(stream);
         stream.close();
      } catch (Exception exception) {
         exception.printStackTrace();
      } finally {
         // This second close covers the path where a read threw before the close inside the try
         // block.
         if (stream != null) {
            try {
               stream.close();
            } catch (Exception closeException) {
            }
         }
      }

   }

   /**
    * Reads a one-byte count n and then n big-endian shorts. The count byte is signed, so lengths
    * run from 0 to 127; a count byte with its top bit set gives a negative array size and throws.
    */
   private static short[] readShorts(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      short[] values = new short[count];

      for(int index = 0; index < count; ++index) {
         values[index] = stream.readShort();
      }

      return values;
   }

   /**
    * The leading byte counts pairs and the shift doubles it, so a count of 3 yields 6 shorts laid
    * out as three consecutive pairs; the same 0 to 127 limit applies to the pair count.
    */
   private static short[] readShortPairs(DataInputStream stream) throws IOException {
      int length = stream.readByte() << 1;
      short[] values = new short[length];

      for(int index = 0; index < length; ++index) {
         values[index] = stream.readShort();
      }

      return values;
   }

   /**
    * Same layout as readShorts: a one-byte count followed by that many shorts.
    */
   private static short[] readShortList(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      short[] values = new short[count];

      for(int index = 0; index < count; ++index) {
         values[index] = stream.readShort();
      }

      return values;
   }

   /**
    * Reads four tables in order, each prefixed by a one-byte count, with strings read through
    * readUTF; the last table pairs each name with four shorts.
    */
   private static void readBaseTables(DataInputStream stream) throws IOException {
      // Consumes one leading byte without storing it, so that the next read lands on the attribute
      // count.
      stream.readByte();
      attributeNames = new String[attributeCount = stream.readByte()];

      int index;
      for(index = 0; index < attributeCount; ++index) {
         attributeNames[index] = stream.readUTF();
      }

      labelNames = new String[stream.readByte()];

      for(index = 0; index < labelNames.length; ++index) {
         labelNames[index] = stream.readUTF();
      }

      tagNames = new String[tagCount = stream.readByte()];

      for(index = 0; index < tagCount; ++index) {
         tagNames[index] = stream.readUTF();
      }

      entryNames = new String[entryCount = stream.readByte()];
      entryValues = new short[entryCount][4];

      for(index = 0; index < entryCount; ++index) {
         entryNames[index] = stream.readUTF();
         entryValues[index][0] = stream.readShort();
         entryValues[index][1] = stream.readShort();
         entryValues[index][2] = stream.readShort();
         entryValues[index][3] = stream.readShort();
      }

   }

   /**
    * Reads each skill's three texts, twelve stats and three variable-length lists. It then builds
    * skillUpgradeChains from the next-skill links in stats column 2, and finally copies each chain
    * root's first two texts onto the rest of its chain.
    */
   private static void readSkills(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      skillTexts = new String[count][3];
      skillStats = new short[count][12];
      skillIndexes = new short[count][];
      skillPairs = new short[count][];
      skillValues = new short[count][];
      Vector ids = new Vector();

      for(int index = 0; index < count; ++index) {
         ids.addElement(String.valueOf(index));
         skillTexts[index][0] = stream.readUTF();
         skillTexts[index][1] = stream.readUTF();
         skillTexts[index][2] = stream.readUTF();
         skillStats[index][0] = stream.readShort();
         skillStats[index][1] = stream.readShort();
         skillStats[index][2] = stream.readShort();
         skillStats[index][3] = stream.readShort();
         skillStats[index][4] = stream.readShort();
         skillStats[index][5] = stream.readShort();
         skillStats[index][6] = stream.readShort();
         skillStats[index][7] = stream.readShort();
         skillStats[index][8] = stream.readShort();
         skillStats[index][9] = stream.readShort();
         skillStats[index][10] = stream.readShort();
         skillStats[index][11] = stream.readShort();
         // The three lists follow the stats in this fixed order: indexes, values, then pairs.
         skillIndexes[index] = readShortList(stream);
         skillValues[index] = readShorts(stream);
         skillPairs[index] = readShortPairs(stream);
      }

      // skillStats[i][2] holds the next skill of an upgrade chain, or -1
      int rootCount = count;
      // Example: links 0→1, 1→2, 2→-1 and 3→-1 clear skills 1 and 2 below, leaving 0 and 3 as
      // roots, so rootCount ends at 2.
      boolean[] isRoot = new boolean[count];

      for(int index = 0; index < count; ++index) {
         isRoot[index] = true;
      }

      for(int index = 0; index < count; ++index) {
         short next;
         if ((next = skillStats[index][2]) != -1) {
            // rootCount drops once per skill named as a next upgrade, so it matches the number of
            // roots.
            // A next value outside 0..count-1 throws here and aborts the rest of the load.
            if (isRoot[next]) {
               --rootCount;
            }
            isRoot[next] = false;
         }
      }

      // rootCount equals the number of true entries in isRoot, so chainIndex fills this array
      // exactly.
      skillUpgradeChains = new short[rootCount][];
      int chainIndex = 0;

      for(int index = 0; index < count; ++index) {
         if (isRoot[index]) {
            // Members are kept as decimal strings so Vector.contains can spot a repeat; they are
            // parsed back to shorts once the chain is complete.
            Vector chain = new Vector();
            chain.addElement(String.valueOf(index));

            // Follows column-2 links until -1. With the example links, root 0 gives the chain
            // {0,1,2} and root 3 gives {3}.
            for(short next = skillStats[index][2]; next != -1; next = skillStats[next][2]) {
               // A repeat means the links loop back; the message is printed and the chain keeps
               // only the skills gathered before the repeat. Skills that form a loop with no root
               // skill appear in no chain at all.
               if (chain.contains(String.valueOf(next))) {
                  System.out.println(">>Error! 技能数据编辑错误，升级数据间非单一关联!请修正");
                  break;
               }

               chain.addElement(String.valueOf(next));
            }

            skillUpgradeChains[chainIndex] = new short[chain.size()];

            for(int position = 0; position < chain.size(); ++position) {
               skillUpgradeChains[chainIndex][position] = Short.parseShort((String)chain.elementAt(position));
            }

            ++chainIndex;
         }
      }

      // Every skill in a chain takes the first two texts of the chain's first skill
      for(int index = 0; index < skillUpgradeChains.length; ++index) {
         // Position 0 is the root and keeps its own texts; text column 2 of every skill stays as
         // read. With the chain {0,1,2}, skills 1 and 2 take columns 0 and 1 from skill 0.
         for(int position = 1; position < skillUpgradeChains[index].length; ++position) {
            skillTexts[skillUpgradeChains[index][position]][0] = skillTexts[skillUpgradeChains[index][0]][0];
            skillTexts[skillUpgradeChains[index][position]][1] = skillTexts[skillUpgradeChains[index][0]][1];
         }
      }

   }

   /**
    * For each item: three texts and nine stats, then a list into itemIndexes and another into
    * itemValues, each with a one-byte count.
    */
   private static void readItems(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      itemTexts = new String[count][3];
      itemStats = new short[count][9];
      itemIndexes = new short[count][];
      itemValues = new short[count][];

      for(int index = 0; index < count; ++index) {
         itemTexts[index][0] = stream.readUTF();
         itemTexts[index][1] = stream.readUTF();
         itemTexts[index][2] = stream.readUTF();
         itemStats[index][0] = stream.readShort();
         itemStats[index][1] = stream.readShort();
         itemStats[index][2] = stream.readShort();
         itemStats[index][3] = stream.readShort();
         itemStats[index][4] = stream.readShort();
         itemStats[index][5] = stream.readShort();
         itemStats[index][6] = stream.readShort();
         itemStats[index][7] = stream.readShort();
         itemStats[index][8] = stream.readShort();
         itemIndexes[index] = readShortList(stream);
         itemValues[index] = readShorts(stream);
      }

   }

   /**
    * For each equipment record: three texts and eight stats, then a one-byte-counted list into
    * equipValues and a one-byte pair count with its pairs into equipPairs.
    */
   private static void readEquipment(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      equipTexts = new String[count][3];
      equipStats = new short[count][8];
      equipValues = new short[count][];
      equipPairs = new short[count][];

      for(int index = 0; index < count; ++index) {
         equipTexts[index][0] = stream.readUTF();
         equipTexts[index][1] = stream.readUTF();
         equipTexts[index][2] = stream.readUTF();
         equipStats[index][0] = stream.readShort();
         equipStats[index][1] = stream.readShort();
         equipStats[index][2] = stream.readShort();
         equipStats[index][3] = stream.readShort();
         equipStats[index][4] = stream.readShort();
         equipStats[index][5] = stream.readShort();
         equipStats[index][6] = stream.readShort();
         equipStats[index][7] = stream.readShort();
         equipValues[index] = readShorts(stream);
         equipPairs[index] = readShortPairs(stream);
      }

   }

   /**
    * Unlike the helper readers, this section uses a two-byte short count for both the member list
    * and the pair count, so counts here may exceed 127.
    */
   private static void readGroups(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      // Only column 0 of each name row is read; column 1 stays null.
      groupNames = new String[count][2];
      // The eight-wide rows allocated here are replaced below by arrays sized to each group's own
      // member count.
      groupMembers = new short[count][8];
      groupPairs = new short[count][];

      for(int index = 0; index < count; ++index) {
         groupNames[index][0] = stream.readUTF();
         short memberCount = stream.readShort();
         groupMembers[index] = new short[memberCount];

         for(int position = 0; position < memberCount; ++position) {
            groupMembers[index][position] = stream.readShort();
         }

         // The stored number counts pairs, so it is doubled; for example, 4 pairs means 8 shorts
         // follow.
         int pairLength = stream.readShort() << 1;
         groupPairs[index] = new short[pairLength];

         for(int position = 0; position < pairLength; ++position) {
            groupPairs[index][position] = stream.readShort();
         }
      }

   }

   /**
    * For each monster: two texts and fifteen stats, then a short-counted block of four-short
    * attribute rows and five extra stats. A short-counted set of pairs and a one-byte-counted
    * index list come last.
    */
   private static void readMonsters(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      monsterTexts = new String[count][2];
      monsterStats = new short[count][15];
      // Every monster gets attributeCount rows of four zeros up front, so the table stays
      // rectangular even when a monster stores fewer rows.
      monsterAttributeValues = new short[count][attributeCount][4];
      monsterExtraStats = new short[count][5];
      monsterPairs = new short[count][];
      monsterIndexes = new short[count][];

      for(int index = 0; index < count; ++index) {
         monsterTexts[index][0] = stream.readUTF();
         monsterTexts[index][1] = stream.readUTF();
         monsterStats[index][0] = stream.readShort();
         monsterStats[index][1] = stream.readShort();
         monsterStats[index][2] = stream.readShort();
         monsterStats[index][3] = stream.readShort();
         monsterStats[index][4] = stream.readShort();
         monsterStats[index][5] = stream.readShort();
         monsterStats[index][6] = stream.readShort();
         monsterStats[index][7] = stream.readShort();
         monsterStats[index][8] = stream.readShort();
         monsterStats[index][9] = stream.readShort();
         monsterStats[index][10] = stream.readShort();
         monsterStats[index][11] = stream.readShort();
         monsterStats[index][12] = stream.readShort();
         monsterStats[index][13] = stream.readShort();
         monsterStats[index][14] = stream.readShort();
         // This stored row count must not exceed attributeCount; a larger value indexes past the
         // preallocated rows, and the resulting exception ends the load.
         short attributeRows = stream.readShort();

         for(int position = 0; position < attributeRows; ++position) {
            monsterAttributeValues[index][position][0] = stream.readShort();
            monsterAttributeValues[index][position][1] = stream.readShort();
            monsterAttributeValues[index][position][2] = stream.readShort();
            monsterAttributeValues[index][position][3] = stream.readShort();
         }

         monsterExtraStats[index][0] = stream.readShort();
         monsterExtraStats[index][1] = stream.readShort();
         monsterExtraStats[index][2] = stream.readShort();
         monsterExtraStats[index][3] = stream.readShort();
         monsterExtraStats[index][4] = stream.readShort();
         // The pair count is doubled to the number of shorts, as in readGroups.
         int pairLength = stream.readShort() << 1;
         monsterPairs[index] = new short[pairLength];

         for(int position = 0; position < pairLength; ++position) {
            monsterPairs[index][position] = stream.readShort();
         }

         monsterIndexes[index] = readShortList(stream);
      }

   }

   /**
    * For each scene: two texts and two shorts, then three lists, each prefixed by its own short
    * count, read as links, members and triggers in that order.
    */
   private static void readScenes(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      sceneTexts = new String[count][2];
      sceneValues = new short[count][2];
      sceneLinks = new short[count][];
      sceneMembers = new short[count][];
      sceneTriggers = new short[count][];

      for(int index = 0; index < count; ++index) {
         sceneTexts[index][0] = stream.readUTF();
         sceneTexts[index][1] = stream.readUTF();
         sceneValues[index][0] = stream.readShort();
         sceneValues[index][1] = stream.readShort();
         short linkCount = stream.readShort();
         sceneLinks[index] = new short[linkCount];

         for(int position = 0; position < linkCount; ++position) {
            sceneLinks[index][position] = stream.readShort();
         }

         short memberCount = stream.readShort();
         sceneMembers[index] = new short[memberCount];

         for(int position = 0; position < memberCount; ++position) {
            sceneMembers[index][position] = stream.readShort();
         }

         short triggerCount = stream.readShort();
         sceneTriggers[index] = new short[triggerCount];

         for(int position = 0; position < triggerCount; ++position) {
            sceneTriggers[index][position] = stream.readShort();
         }
      }

   }

   /**
    * For each character: two texts and sixteen stats, then a one-byte-counted list into
    * characterIndexes and another into characterValues. This is the last section read from the
    * stream.
    */
   private static void readCharacters(DataInputStream stream) throws IOException {
      byte count = stream.readByte();
      characterTexts = new String[count][2];
      characterStats = new short[count][16];
      characterIndexes = new short[count][];
      characterValues = new short[count][];

      for(int index = 0; index < count; ++index) {
         characterTexts[index][0] = stream.readUTF();
         characterTexts[index][1] = stream.readUTF();
         characterStats[index][0] = stream.readShort();
         characterStats[index][1] = stream.readShort();
         characterStats[index][2] = stream.readShort();
         characterStats[index][3] = stream.readShort();
         characterStats[index][4] = stream.readShort();
         characterStats[index][5] = stream.readShort();
         characterStats[index][6] = stream.readShort();
         characterStats[index][7] = stream.readShort();
         characterStats[index][8] = stream.readShort();
         characterStats[index][9] = stream.readShort();
         characterStats[index][10] = stream.readShort();
         characterStats[index][11] = stream.readShort();
         characterStats[index][12] = stream.readShort();
         characterStats[index][13] = stream.readShort();
         characterStats[index][14] = stream.readShort();
         characterStats[index][15] = stream.readShort();
         characterIndexes[index] = readShortList(stream);
         characterValues[index] = readShorts(stream);
      }

   }
}
