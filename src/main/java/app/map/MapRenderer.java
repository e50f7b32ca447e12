/*
 * Keeps a 256×352 off-screen image as a wrapping cache of 16-pixel map tiles and copies a 240×320
 * window of it to the screen. initBuffer must run first. updateViewport works out which tiles a
 * pixel position covers and, through drawTiles, paints only the columns and rows that entered that
 * range since the last call, reading base and overlay tiles from the TileMap. The buffer and the
 * last drawn tile range are static, so every instance shares them. drawView splits the window
 * where it crosses the buffer's wrap seams and makes up to four clipped copies.
 */
package app.map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapRenderer {

    /**
     * Buffer size in pixels; both are multiples of 16, so a tile drawn at a multiple of 16 never
     * straddles the wrap seam.
     */
    public static int   bufferWidth;
    public static int   bufferHeight;
    private static Image buffer;
    private static Graphics         bufferGraphics;
    public TileMap                  map;
    /**
     * Inclusive column and row range the buffer currently holds, kept by updateViewport to tell
     * which tiles are new.
     */
    private static int              tileX0;
    private static int              tileX1;
    private static int              tileY0;
    private static int              tileY1;

    private static boolean          initialized = false;

    private static byte LAYER_BASE = 0;
    private static byte LAYER_OVERLAY = 1;
    private static byte LAYER_SPRITE = 2;
    private static boolean wrapEnabled = true;

    public MapRenderer(TileMap map) {
        this.map = map;
    }

    /**
     * Must run before updateViewport or drawView, which divide by these sizes and draw into or
     * from the buffer. 256 pixels hold 16 tile columns and 352 hold 22 rows.
     */
    public static void initBuffer() {
        bufferWidth = 256;
        bufferHeight = 352;
        buffer = Image.createImage(bufferWidth, bufferHeight);
        bufferGraphics = buffer.getGraphics();
    }

    /**
     * Maps a pixel position to an inclusive range of 16 columns and 22 rows: x 100, y 40 gives
     * columns 6 to 21 and rows 2 to 23. With forceRedraw the whole range is drawn and stored
     * first, so the two checks below then find nothing to do.
     */
    public final void updateViewport(int x, int y, boolean forceRedraw) {
        int newTileX0 = 0;
        int newTileY0 = 0;
        int newTileX1 = (newTileX0 = x / 16) + (15);
        int newTileY1 = (newTileY0 = y / 16) + (20) + 1;
        if (forceRedraw) {
            drawTiles(newTileX0, newTileY0, newTileX1, newTileY1);
            tileX0 = newTileX0;
            tileY0 = newTileY0;
            tileX1 = newTileX1;
            tileY1 = newTileY1;
        }
        // only the columns and rows that scrolled into view are redrawn
        if (tileX0 != newTileX0 || tileX1 != newTileX1) {
            int colStart = 0;
            int colEnd   = 0;
            // Moving right, for example tileX0 3→4 and tileX1 18→19, draws column 19 only; moving
            // left draws from the new first column to the one before the old first column. Columns
            // are drawn over the new row range, so they are complete before rows are handled.
            if (tileX0 < newTileX0) {
                colStart = tileX1 + 1;
                colEnd   = newTileX1;
            } else {
                colStart = newTileX0;
                colEnd   = tileX0 - 1;
            }
            drawTiles(colStart, newTileY0, colEnd, newTileY1);
            tileX0 = newTileX0;
            tileX1 = newTileX1;
        }
        if (tileY0 != newTileY0 || tileY1 != newTileY1) {
            int rowStart = 0;
            int rowEnd   = 0;
            // Rows work the same way and are drawn over the new column range, which is already
            // stored by this point.
            if (tileY0 < newTileY0) {
                rowStart = tileY1 + 1;
                rowEnd   = newTileY1;
            } else {
                rowStart = newTileY0;
                rowEnd   = tileY0 - 1;
            }
            drawTiles(newTileX0, rowStart, newTileX1, rowEnd);
            tileY0 = newTileY0;
            tileY1 = newTileY1;
        }
    }

    /**
     * startTile is the first column, endTile the first row, rowStart the last column and rowEnd
     * the last row, as the callers pass them; all are inclusive. The first two are clamped at 0,
     * the last column to columns - 1 and the last row to rows - 1. Each cell goes to buffer
     * position (col*16 mod 256, row*16 mod 352), so row 23 lands at y 16.
     */
    private void drawTiles(int startTile, int endTile, int rowStart, int rowEnd) {
        int tileValue = 0;
        if (startTile < 0) startTile = 0;
        if (endTile  < 0) endTile = 0;
        if (rowStart >= map.columns) rowStart = map.columns - 1;
        if (rowEnd  >= map.rows ) rowEnd  = map.rows - 1;
        // the buffer wraps around in both directions
        for (int row = endTile, y = (endTile << 4) % bufferHeight; row <= rowEnd; row++, y += 16) {
            if (y >= bufferHeight) 
                y -= bufferHeight;
            for (int col = startTile, x = (startTile << 4) % bufferWidth; col <= rowStart; col++, x += 16) {
                if (x >= bufferWidth) 
                    x -= bufferWidth;
                // Layers are drawn in index order, so an overlay tile lands on top of the base
                // tile of the same cell.
                for (int layer = 0; layer < map.layerCount; layer++) {
                    int tileIndex = map.columns * row + col;
                    if (layer == LAYER_BASE) {
                        // Bytes below -1 are read as unsigned, so -2 becomes tile 254; -1 stays
                        // negative and marks a cell that is not drawn.
                        if ((tileValue = map.layer0[tileIndex]) < -1) tileValue &= 0xFF;
                    } else if (layer == LAYER_OVERLAY) {
                        if (map.layer1 == null) return;
                        if ((tileValue = map.layer1[tileIndex]) < -1) tileValue &= 0xFF;
                    } else if (layer == LAYER_SPRITE) {
                        tileValue = map.getTile(col, row);
                    }
                    if (tileValue >= 0) {
                        if (layer == LAYER_BASE) {
                            try {
                                // Two lookups: tileFrames0 holds a pair per tile (entry offset,
                                // flip flags) and tileSprites0 a pair per entry (tileset index,
                                // frame index). Tile 5 reads tileFrames0[10] and [11]; if [10] is
                                // 7, it then reads tileSprites0[14] and [15]. Any exception for a
                                // base tile is printed and that cell is skipped.
                                int offset  = map.tileFrames0[tileValue << 1] & 0xFF;
                                byte flipFlags = map.tileFrames0[(tileValue << 1) + 1];
                                byte tilesetIndex = map.tileSprites0[offset << 1];
                                byte frameIndex  = map.tileSprites0[(offset << 1) + 1];
                                TileMap.tilesets[tilesetIndex].draw(bufferGraphics, frameIndex & 0xFF, x, y,
                                        Graphics.TOP | Graphics.LEFT, flipFlags);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (layer == LAYER_OVERLAY) {
                            // The overlay uses the same two-step lookup in its own tables, without
                            // the exception guard.
                            int offset  = map.tileFrames1[tileValue << 1] & 0xFF;
                            byte flipFlags = map.tileFrames1[(tileValue << 1) + 1];
                            byte tilesetIndex = map.tileSprites1[offset << 1];
                            byte frameIndex  = map.tileSprites1[(offset << 1) + 1];
                            TileMap.tilesets[tilesetIndex].draw(bufferGraphics, frameIndex & 0xFF, x, y,
                                    Graphics.TOP | Graphics.LEFT, flipFlags);
                        }
                    }
                }
            }
        }
    }

    /**
     * px and py are the map pixel at the screen's top-left. The window is cut where it crosses the
     * buffer's right or bottom edge: px 100 gives xStart 100 and xEnd 84, so buffer columns 100 to
     * 255 (width 156 = 240 - 84) fill screen x 0 to 155 and buffer columns 0 to 83 fill the rest
     * from x 156. Because 240 and 320 are not multiples of the buffer sizes, the start and end
     * values are never equal.
     */
    public final void drawView(Graphics g, int px, int py) {
        int x, y, w, h;
        int xStart = px % bufferWidth;
        int xEnd  = (px + 240) % bufferWidth;
        int yStart = py % bufferHeight;
        int yEnd  = (py + 320) % bufferHeight;
        if (!wrapEnabled) {
        
        } else if (xEnd > xStart) {
            if (yEnd > yStart) {
                x = xStart; y = yStart; w = 240; h = 320;
                drawClipped(g, x, y, w, h, 0, 0);
            } else {
                x = xStart; y = yStart; w = 240; h = 320 - yEnd;
                drawClipped(g, x, y, w, h, 0, 0);
                x = xStart; y = 0; w = 240; h = yEnd;
                drawClipped(g, x, y, w, h, 0, 320 - yEnd);
            }
        } else if (yEnd > yStart) {
            x = xStart; y = yStart; w = 240 - xEnd; h = 320;
            drawClipped(g, x, y, w, h, 0, 0);
            x = 0; y = yStart; w = xEnd; h = 320;
            drawClipped(g, x, y, w, h, 240 - xEnd, 0);
        } else {
            // Both seams are crossed, so four pieces are drawn, one from each corner region of the
            // buffer.
            x = xStart; y = yStart; w = 240 - xEnd; h = 320 - yEnd;
            drawClipped(g, x, y, w, h, 0, 0);
            x = xStart; y = 0; w = 240 - xEnd; h = yEnd;
            drawClipped(g, x, y, w, h, 0, 320 - yEnd);
            x = 0; y = yStart; w = xEnd; h = 320 - yEnd;
            drawClipped(g, x, y, w, h, 240 - xEnd, 0);
            x = 0; y = 0; w = xEnd; h = yEnd;
            drawClipped(g, x, y, w, h, 240 - xEnd, 320 - yEnd);
        }
    }

    /**
     * Clips to the screen rectangle at (dx, dy) and draws the whole buffer shifted so that buffer
     * point (x, y) lands at (dx, dy). The clip stays set on g afterwards.
     */
    private static void drawClipped(Graphics g, int x, int y, int w, int h, int dx, int dy) {
        g.setClip(dx, dy, w, h);
        g.drawImage(buffer, dx - x, dy - y, Graphics.TOP | Graphics.LEFT);
    }

}
