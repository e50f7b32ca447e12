/*
 * Holds the single loaded map: three byte layers of columns × rows cells, plus two groups of
 * lookup tables that turn a tile value into a tileset and frame. loadMap reads everything from one
 * packed resource, skipping through offset tables to the chosen map and group records. It keeps
 * the shared tilesets array in step with a bit mask, so tilesets still needed stay loaded,
 * unneeded ones are released and new ones are read. getTile reads layer 2 and returns a fixed
 * value outside the map; reset empties the map and releases every tileset.
 */
package app.map;

import app.graphics.Frame;
import game.assets.Assets;

import java.io.DataInputStream;
import java.io.IOException;

public final class TileMap {

    public int      pixelWidth;          
    public int      pixelHeight;          
    public int      columns;            
    public int      rows;               
    /**
     * Number of layers the renderer's draw loop walks.
     */
    public int      layerCount = 3;     

    public byte[] layer0;             
    public byte[] layer1;             
    public byte[] layer2;             

    private static TileMap      instance;
    /**
     * Indexed by tileset id, 0 to Assets.tileCount - 1; shared by every map and by both renderers.
     */
    public static Frame[]           tilesets;
    /**
     * Bit i, at word i / 64 and position i % 64, is set while tileset i is loaded.
     */
    public static long[]            loadedMask;

    private byte            group0Count;
    private short[]         group0Ids;
    private short[][]       group0Refs;
    /**
     * Pairs of (tileset index, frame index) per entry; tileFrames0 holds pairs of (entry offset,
     * flip flags) per tile value.
     */
    protected byte[]            tileSprites0;
    protected byte[]            tileFrames0;

    private byte            group1Count;
    private short[]         group1Ids;
    private short[][]       group1Refs;
    protected byte[]            tileSprites1;
    protected byte[]            tileFrames1;

    private static byte     tileW;
    private static byte     tileH;

    private TileMap() {
    }

    public static TileMap getInstance() {
        if (instance == null) {
            instance = new TileMap();
        }
        return instance;
    }

       /**
        * The map, group 0 and group 1 sections each start with a count byte n and n + 1 int
        * offsets, measured from the end of that table, with the last offset at the section's end.
        * A record is chosen by skipping to its start offset. After the record is read, the rest of
        * the section is skipped so the stream lands at the next section.
        */
       public final void loadMap(int mapIndex, String path) {
        DataInputStream in = null;
        try {
            // Created only on the first load, so it carries the set of loaded tilesets from one
            // map to the next.
            if (loadedMask == null) loadedMask = new long[Assets.tileCount / 64 + 1];
            final long[] tmpMask    = new long[loadedMask.length];
            final long[] unloadMask = new long[loadedMask.length];
            final long[] loadMask   = new long[loadedMask.length];
            in = new DataInputStream(TileMap.class.getResourceAsStream(path));
            int j;
            int[] offsets = new int[(j = in.readByte()) + 1];
            for (int i = 0; i < offsets.length; i++) offsets[i] = in.readInt();
            int[] tmp = new int[(j = in.readByte()) + 1];
            for (int i = 0; i < tmp.length; i++) tmp[i] = in.readInt();
            // With tmp {0, 500, 900} and mapIndex 0, nothing is skipped here, a 500-byte record is
            // read, and the later skip moves 900 - 500 = 400 bytes.
            skipFully(in, tmp[mapIndex]);
            // Both sizes are read as unsigned bytes, so each is at most 255 tiles.
            columns = (short) (in.readByte() & 0xFF);
            rows  = (short) (in.readByte() & 0xFF);
            tileW = in.readByte();
            tileH = in.readByte();
            pixelWidth  = (short) (columns * tileW);
            pixelHeight = (short) (rows * tileH);
            final byte group0Index = in.readByte();
            final byte group1Index = in.readByte();
            layer0 = new byte[columns * rows]; in.readFully(layer0);
            layer1 = new byte[columns * rows]; in.readFully(layer1);
            layer2 = new byte[columns * rows]; in.readFully(layer2);

            // Must run before anything reads layer 2 through getTile.
            normalizeLayer2();

            skipFully(in, tmp[j] - tmp[mapIndex + 1]);

            int[] offsets2 = new int[(j = in.readByte() & 0xFF) + 1];
            for (int i = 0; i < offsets2.length; i++) offsets2[i] = in.readInt();
            skipFully(in, offsets2[group0Index]);
            group0Count = in.readByte();
            group0Ids = new short[group0Count];
            group0Refs = new short[group0Count][];
            // Each id sets its bit in tmpMask, which ends up as the set of tilesets both groups
            // need.
            for (int i = 0; i < group0Count; i++) {
                group0Ids[i] = in.readShort();
                tmpMask[group0Ids[i] / 64] |= 1L << group0Ids[i] % 64;
            }
            for (int i = 0; i < group0Count; i++) {
                short len = in.readShort();
                group0Refs[i] = new short[len];
                for (int k = 0; k < len; k++) group0Refs[i][k] = in.readShort();
            }
            // The count byte counts pairs, so each array is twice its value long.
            tileSprites0 = new byte[(in.readByte() & 0xFF) << 1]; in.readFully(tileSprites0);
            tileFrames0  = new byte[(in.readByte() & 0xFF) << 1]; in.readFully(tileFrames0);
            skipFully(in, offsets2[j] - offsets2[group0Index + 1]);

            int[] offsets3 = new int[(j = in.readByte() & 0xFF) + 1];
            for (int i = 0; i < offsets3.length; i++) offsets3[i] = in.readInt();
            skipFully(in, offsets3[group1Index]);
            group1Count = in.readByte();
            group1Ids = new short[group1Count];
            group1Refs = new short[group1Count][];
            for (int i = 0; i < group1Count; i++) {
                group1Ids[i] = in.readShort();
                tmpMask[group1Ids[i] / 64] |= 1L << group1Ids[i] % 64;
            }
            for (int i = 0; i < group1Count; i++) {
                short len = in.readShort();
                group1Refs[i] = new short[len];
                for (int k = 0; k < len; k++) group1Refs[i][k] = in.readShort();
            }
            tileSprites1 = new byte[(in.readByte() & 0xFF) << 1]; in.readFully(tileSprites1);
            tileFrames1  = new byte[(in.readByte() & 0xFF) << 1]; in.readFully(tileFrames1);
            skipFully(in, offsets3[j] - offsets3[group1Index + 1]);

            // One offset per tileset plus an end entry; the difference between neighbours is the
            // size of tileset i's data, which follows in id order.
            int[] offsets4 = new int[Assets.tileCount + 1];
            for (int i = 0; i < offsets4.length; i++) offsets4[i] = in.readInt();

            // tilesets no longer referenced get released, newly referenced ones get read
            for (int i = 0; i < loadedMask.length; i++) {
                // unload keeps bits that are loaded but no longer needed, and load keeps bits that
                // are needed but not loaded. Loaded {1, 2} with needed {2, 3} gives unload {1} and
                // load {3}, and leaves loaded {2, 3}.
                unloadMask[i] = ((loadedMask[i] ^ tmpMask[i]) & loadedMask[i] );
                loadMask[i] = (loadedMask[i] ^ tmpMask[i]) & tmpMask[i];
                loadedMask[i] |= loadMask[i];
                loadedMask[i] &= ~unloadMask[i];
            }
            for (int i = 0; i < Assets.tileCount; i++) if ((unloadMask[i / 64] & (1L << i % 64)) != 0) tilesets[i].release();
            // Tilesets sit one after another in the stream, so each id in turn must be either read
            // or skipped to keep the stream aligned.
            for (int i = 0; i < Assets.tileCount; i++) if ((loadMask[i / 64] & (1L << i % 64)) != 0) tilesets[i] = Frame.read(in);
                else skipFully(in, offsets4[i + 1] - offsets4[i]);
            in.close();
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {
            if (in != null) try { in.close(); } catch (IOException e) { }
        }
    }

    /**
     * skip may move less than asked, or nothing at all. When it returns 0 or less, one byte is
     * read instead, which throws EOFException at the end of the stream rather than looping
     * forever.
     */
    private static void skipFully(DataInputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) { in.readByte(); s = 1; }
            n -= s;
        }
    }

    /**
     * Maps layer-2 values 12 to 10 and 13 to 6; other values are kept.
     */
    private void normalizeLayer2() {
        for (int i = 0; i < layer2.length; i++) {
            if (layer2[i] == 0) layer2[i] = 0;
                else if (layer2[i] == 12) layer2[i] = 10;
                else if (layer2[i] == 13) layer2[i] = 6;
        }
    }

    public final void reset() {
        columns = 0;
        rows = 0;
        layer0 = null;
        layer1 = null;
        layer2 = null;
        group0Ids  = null;
        tileSprites0 = null;
        tileFrames0  = null;
        group0Count = 0;
        group1Ids  = null;
        tileSprites1 = null;
        tileFrames1  = null;
        group1Count = 0;
        // Every non-null tileset is released and its slot cleared.
        for (int i = 0; i < tilesets.length; i++) {
            if (tilesets[i] != null) {
                tilesets[i].release();
                tilesets[i] = null;
            }
        }
    }

    /**
     * Returns 11 when the column or row is out of range. Inside the map the top bit is dropped, so
     * byte -126 (0x82) gives 2.
     */
    public final int getTile(int x, int y) {
        if ((x < 0) || (x >= columns)) {
            return 11;
        } else if ((y < 0) || (y >= rows)) {
            return 11;
        } else {
            return layer2[columns * y + x] & 0x7F;
        }
    }

}
