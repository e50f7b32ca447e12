package app.bullet;

import java.io.DataInputStream;
import java.io.IOException;

public final class MapDataReader
{
	public static short[][][] primaryTable;
	public static short[][][] secondaryTable;

	/**
	 * Reads a count of groups, then for each group a count of entries, each entry being four
	 * shorts in stream order. A zero count yields an empty array; a negative count throws
	 * NegativeArraySizeException.
	 */
	public static short[][][] readQuads(DataInputStream stream)
		throws IOException {
		final short[][][] groups;
		short i;
		// The loop runs to length - 1 inclusive, so a group count of 0 gives n = -1 and the body
		// never runs.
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
	 * Each record is 14 shorts read in order; only field 4 is adjusted after reading.
	 */
	public static short[][][] readAngledRecords(final DataInputStream dataInputStream) throws IOException {
		final short[][][] array = new short[dataInputStream.readShort()][][];
		for (short n = 0; n < array.length; ++n) {
			final short[][] array2 = new short[dataInputStream.readShort()][];
			for (short n2 = 0; n2 < array2.length; ++n2) {
				(array2[n2] = new short[14])[0] = dataInputStream.readShort();
				array2[n2][1] = dataInputStream.readShort();
				array2[n2][2] = dataInputStream.readShort();
				array2[n2][3] = dataInputStream.readShort();
				array2[n2][4] = dataInputStream.readShort();
				// Normalize a negative angle into 0..359
				if (array2[n2][4] < 0) {
					final short[] array3 = array2[n2];
					final int n3 = 4;
					array3[n3] += 360;
				}
				array2[n2][5] = dataInputStream.readShort();
				array2[n2][6] = dataInputStream.readShort();
				array2[n2][7] = dataInputStream.readShort();
				array2[n2][8] = dataInputStream.readShort();
				array2[n2][9] = dataInputStream.readShort();
				array2[n2][10] = dataInputStream.readShort();
				array2[n2][11] = dataInputStream.readShort();
				array2[n2][12] = dataInputStream.readShort();
				array2[n2][13] = dataInputStream.readShort();
			}
			array[n] = array2;
		}
		return array;
	}
	
	public static short[][][] readRecords5(final DataInputStream dataInputStream) throws IOException {
		final short[][][] array = new short[dataInputStream.readShort()][][];
		for (short n = 0; n < array.length; ++n) {
			final short[][] array2 = new short[dataInputStream.readShort()][];
			for (short n2 = 0; n2 < array2.length; ++n2) {
				(array2[n2] = new short[5])[0] = dataInputStream.readShort();
				array2[n2][1] = dataInputStream.readShort();
				array2[n2][2] = dataInputStream.readShort();
				array2[n2][3] = dataInputStream.readShort();
				array2[n2][4] = dataInputStream.readShort();
			}
			array[n] = array2;
		}
		return array;
	}
	
	/**
	 * Each row count is doubled before reading, so a stored count of 3 reads 6 signed bytes
	 * widened to shorts.
	 */
	public static short[][] readByteRows(final DataInputStream dataInputStream) throws IOException {
		final short[][] array = new short[dataInputStream.readShort()][];
		for (short n = 0; n < array.length; ++n) {
			final int n2;
			final short[] array2 = new short[n2 = dataInputStream.readShort() << 1];
			for (int i = 0; i < n2; ++i) {
				array2[i] = (short)dataInputStream.readByte();
				// The row is stored only inside the inner loop, so a row with a count of 0 stays
				// null.
				array[n] = array2;
			}
		}
		return array;
	}
	
	/**
	 * Reads three shorts per entry into a five-slot array; slots 3 and 4 stay 0.
	 */
	public static short[][][] readTriples(final DataInputStream dataInputStream) throws IOException {
		final short[][][] array = new short[dataInputStream.readShort()][][];
		for (short n = 0; n < array.length; ++n) {
			final short[][] array2 = new short[dataInputStream.readShort()][];
			for (short n2 = 0; n2 < array2.length; ++n2) {
				(array2[n2] = new short[5])[0] = dataInputStream.readShort();
				array2[n2][1] = dataInputStream.readShort();
				array2[n2][2] = dataInputStream.readShort();
			}
			array[n] = array2;
		}
		return array;
	}
}
