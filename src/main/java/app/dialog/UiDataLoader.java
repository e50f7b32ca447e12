/*
 * Holds the dialog layout data read from /bin/uiform.bin and the sprite arrays for the UI
 * resources. The private constructor, run once through getInstance, fills the static string and
 * shape tables. The static getters index those tables, so getInstance must run before any getter.
 * Widgets look up a shape by row and column to get their rectangle and sprite indices.
 */
package app.dialog;

import java.io.DataInputStream;
import java.io.IOException;
import app.graphics.anim.Animation;
import app.graphics.Frame;

public final class UiDataLoader {
  private static String[] stringTable;
  
  private static short[][] shortTable;
  
  /**
   * Indexed by row, column and field. Each entry has 18 shorts; fields 1 to 4 and 9 to 12 are read
   * here.
   */
  private static short[][][] shapeTable;
  
  public static Animation[] sprites;
  
  public static Frame[] spriteCache;
  
  private static UiDataLoader instance = null;
  
  public static UiDataLoader getInstance() {
    if (instance == null)
      instance = new UiDataLoader(); 
    return instance;
  }
  
  private static Animation resourceLoader = null;
  
  /**
   * Loads a fixed list of indices from /bin/uires.bin into sprites and spriteCache on the first
   * call only, with resourceLoader acting as the done flag.
   */
  public static void ensureLoaded() {
    if (resourceLoader == null) {
      resourceLoader = new Animation();
      Animation.load("/bin/uires.bin", new int[] { 
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
            10, 11, 12, 13, 15 }, sprites, spriteCache);
    } 
  }
  
  public static void loadResources(int[] indices) {
    Animation.load("/bin/uires.bin", indices, sprites, spriteCache);
  }
  
  public static void reloadResources(int[] indices) {
    Animation.reload(indices, sprites, spriteCache);
  }
  
  /**
   * Record layout: a short count, then for each record a short length, that many shorts, and a
   * string read by readUTF.
   */
  private static void readStringTable(DataInputStream in) throws IOException {
    int i = in.readShort();
    stringTable = new String[i];
    shortTable = new short[i][];
    for (int rec = 0; rec < i; rec++) {
      int j = in.readShort();
      shortTable[rec] = new short[j];
      for (int k = 0; k < j; k++)
        shortTable[rec][k] = in.readShort(); 
      String s = in.readUTF();
      stringTable[rec] = s;
    } 
  }
  
  /**
   * Layout: a short row count, then for each row a short column count followed by 18 shorts per
   * column.
   */
  private static void readShapeTable(DataInputStream in) throws IOException {
    int i = in.readShort();
    shapeTable = new short[i][][];
    for (int t = 0; t < i; t++) {
      int j = in.readShort();
      shapeTable[t] = new short[j][];
      for (int c = 0; c < j; c++) {
        shapeTable[t][c] = new short[18];
        for (int k = 0; k < 18; k++)
          shapeTable[t][c][k] = in.readShort(); 
      } 
    } 
  }
  
  private UiDataLoader() {
    DataInputStream in = null;
    try {
      in = new DataInputStream(UiDataLoader.class.getResourceAsStream("/bin/uiform.bin"));
      readStringTable(in);
      readShapeTable(in);
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception closeException) {
        }
      }
    }
    // Both sprite arrays get 50 slots, even when reading fails.
    sprites = new Animation[50];
    spriteCache = new Frame[50];
  }
  
  public static short getLeft(int row, int col) {
    return shapeTable[row][col][1];
  }
  
  public static short getTop(int row, int col) {
    return shapeTable[row][col][2];
  }
  
  public static short getShapeWidth(int row, int col) {
    return shapeTable[row][col][3];
  }
  
  public static short getShapeHeight(int row, int col) {
    return shapeTable[row][col][4];
  }
  
  /**
   * Copies fields 9 to 12 as x, y, width and height, the order Rect(short[]) expects; each call
   * returns a new array.
   */
  public static short[] getShapeRect(int row, int col) {
    short[] buf = new short[4];
    buf[0] = buf[0];
    buf[1] = buf[1];
    System.arraycopy(shapeTable[row][col], 9, buf, 0, 4);
    return buf;
  }
}
