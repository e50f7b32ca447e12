/*
 * Reads packed map tables from a binary stream: each reader takes a big-endian short count of
 * groups, then for each group a short count of records, each a fixed number of shorts, and returns
 * the nested arrays. readByteRows instead reads a short for each row whose double is the number of
 * signed bytes, widened to shorts. A negative count throws NegativeArraySizeException and a short
 * stream throws EOFException, and then nothing is returned. The readers must run in the order
 * their tables appear in the stream, since none of them seeks.
 */
package app.bullet;

import java.io.DataInputStream;
import java.io.IOException;

public final class MapDataReader
{
	public static short[][][] primaryTable;
	public static short[][][] secondaryTable;

	/**
	 * Each record is 4 shorts.
	 */
	public static short[][][] readQuads(DataInputStream stream)
		throws IOException {
		final short[][][] groups;
		short i;
		final short n = (short)((groups = new short[stream.readShort()][][]).length - 1);
		for (i = 0; i <= n; ++i) {
			final short[][] entries = new short[stream.readShort()][];
			final short n2 = (short)(entries.length - 1);
			for (short j = 0; j <= n2; ++j) {
				(entries[j] = new short[4])[0] = stream.readShort();
				entries[j][1] = stream.readShort();
				entries[j][2] = stream.readShort();
				entries[j][3] = stream.readShort();
			}
			groups[i] = entries;
		}
		return groups;
	}
	
	/**
	 * Each record is 14 shorts, and only element 4 is changed after reading.
	 */
	public static short[][][] readAngledRecords(final DataInputStream stream) throws IOException {
		final short[][][] groups = new short[stream.readShort()][][];
		for (short g = 0; g < groups.length; ++g) {
			final short[][] records = new short[stream.readShort()][];
			for (short r = 0; r < records.length; ++r) {
				(records[r] = new short[14])[0] = stream.readShort();
				records[r][1] = stream.readShort();
				records[r][2] = stream.readShort();
				records[r][3] = stream.readShort();
				records[r][4] = stream.readShort();
				// Normalize a negative angle into 0..359
				if (records[r][4] < 0) {
					records[r][4] += 360;
				}
				records[r][5] = stream.readShort();
				records[r][6] = stream.readShort();
				records[r][7] = stream.readShort();
				records[r][8] = stream.readShort();
				records[r][9] = stream.readShort();
				records[r][10] = stream.readShort();
				records[r][11] = stream.readShort();
				records[r][12] = stream.readShort();
				records[r][13] = stream.readShort();
			}
			groups[g] = records;
		}
		return groups;
	}
	
	/**
	 * Each record is 5 shorts.
	 */
	public static short[][][] readRecords5(final DataInputStream stream) throws IOException {
		final short[][][] groups = new short[stream.readShort()][][];
		for (short g = 0; g < groups.length; ++g) {
			final short[][] records = new short[stream.readShort()][];
			for (short r = 0; r < records.length; ++r) {
				(records[r] = new short[5])[0] = stream.readShort();
				records[r][1] = stream.readShort();
				records[r][2] = stream.readShort();
				records[r][3] = stream.readShort();
				records[r][4] = stream.readShort();
			}
			groups[g] = records;
		}
		return groups;
	}
	
	public static short[][] readByteRows(final DataInputStream stream) throws IOException {
		final short[][] rows = new short[stream.readShort()][];
		for (short r = 0; r < rows.length; ++r) {
			final int count;
			// E.g. a stored count of 3 reads 6 bytes, and a byte 0xFF becomes -1.
			final short[] row = new short[count = stream.readShort() << 1];
			for (int i = 0; i < count; ++i) {
				row[i] = (short)stream.readByte();
				rows[r] = row;
			}
		}
		return rows;
	}
	
	/**
	 * Each record is a 5-slot array but only three shorts are read into it, so slots 3 and 4 stay
	 * 0.
	 */
	public static short[][][] readTriples(final DataInputStream stream) throws IOException {
		final short[][][] groups = new short[stream.readShort()][][];
		for (short g = 0; g < groups.length; ++g) {
			final short[][] records = new short[stream.readShort()][];
			for (short r = 0; r < records.length; ++r) {
				(records[r] = new short[5])[0] = stream.readShort();
				records[r][1] = stream.readShort();
				records[r][2] = stream.readShort();
			}
			groups[g] = records;
		}
		return groups;
	}
}
