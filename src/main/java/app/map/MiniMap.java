/*
 * Shows a 32×32-pixel scrolling mini-map, one pixel per map tile, framed by rings and overlaid
 * with markers for the hero and some actors. buildImage must run after the TileMap is loaded,
 * because it sets the map size that updateView clamps against. updateView follows Camera and the
 * hero's position, and paint draws using the values updateView stored. Actor markers come from
 * walking GameCanvas's linked actor list.
 */
package app.map;

import game.GameCanvas;
import game.actor.Actor;
import game.actor.Player2;
import game.view.Camera;
import game.assets.Assets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MiniMap {

    /**
     * One pixel per layer-0 tile, built by buildImage.
     */
    private Image       image;
    private TileMap     map;
    private int         mapWidth;
    private int         mapHeight;
    private int         screenX;
    private int         screenY;
    /**
     * Top-left tile of the visible 32×32 window, which is also its pixel position in image.
     */
    private int         viewX;
    private int         viewY;
    private int         viewWidth;
    private int         viewHeight;
    /**
     * Tiles subtracted from the camera's tile so the window starts left of and above it:
     * (32-15)>>1 = 8 and (32-20)>>1 = 6.
     */
    private int         offsetX;
    private int         offsetY;
    /**
     * The hero's tile, refreshed by updateView.
     */
    private int         playerX;
    private int         playerY;
    /**
     * Step in the 11-frame blink cycle of the hero marker.
     */
    private int         blinkFrame;

    public MiniMap(TileMap map) {
        this.map = map;
        viewWidth = 32;
        viewHeight = 32;
        offsetX = (viewWidth - 15) >> 1;
        offsetY = (viewHeight - 20) >> 1;
        blinkFrame = 0;
    }

    /**
     * Puts the mini-map's top-left at screen position (203, 5).
     */
    public final void setScreenPosition(int x, int y) {
        screenX = 203;
        screenY = 5;
    }

    /**
     * Sets mapWidth and mapHeight from the map, so updateView's clamping depends on this having
     * run.
     */
    public final void buildImage() {
        mapWidth = map.columns;
        mapHeight = map.rows;
        int[] pixels = new int[mapWidth * mapHeight];
        // one pixel per tile, sampled from the centre of its frame
        for (int v = 0; v < mapHeight; v++) {
            for (int u = 0; u < mapWidth; u++) {
                byte tileIndex;
                // Negative layer-0 bytes, and cells whose tileset or image is missing, become 0,
                // which with alpha processing on is a fully transparent pixel.
                if ((tileIndex = map.layer0[v * map.columns + u]) >= 0) {
                    // Same lookup chain as the renderer: the tileFrames0 pair for the tile gives
                    // an entry offset, and the tileSprites0 pair at twice that offset gives the
                    // tileset and frame. positions then holds the frame's x and y in the tileset
                    // image.
                    int offset = (map.tileFrames0[(tileIndex & 0xFF) << 1] & 0xFF) << 1;
                    byte bank = map.tileSprites0[offset++];
                    byte frame = map.tileSprites0[offset];
                    if (TileMap.tilesets[bank] != null) {
                        short x = TileMap.tilesets[bank].positions[frame << 1];
                        short y = TileMap.tilesets[bank].positions[(frame << 1) + 1];
                        if (TileMap.tilesets[bank].image != null) {
                            int[] rgb= new int[1];
                            // Reads one pixel at x + 8, y + 8, using a new one-element array for
                            // each tile.
                            TileMap.tilesets[bank].image.getRGB(rgb, 0, 1, x + 8, y + 8, 1, 1);
                            pixels[v * mapWidth + u] = rgb[0];
                        } else {
                            pixels[v * mapWidth + u] = 0x0;
                        }
                    } else {
                        pixels[v * mapWidth + u] = 0x0;
                    }
                } else {
                    pixels[v * mapWidth + u] = 0x0;
                }
            }
        }
        // true keeps the alpha bytes, so empty cells stay see-through.
        image = Image.createRGBImage(pixels, mapWidth, mapHeight, true);
    }

    /**
     * Draws three one-pixel rings, black at 3 and 1 pixels out and yellow at 2, then clips to the
     * 32×32 window and draws the image shifted so tile (viewX, viewY) sits at the window's corner.
     * The clip is not reset, so every marker after it is cut to the window.
     */
    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.drawLine(
            screenX - 3, screenY - 3,
                screenX + viewWidth + 3, screenY - 3);
        g.drawLine(
            screenX - 3, screenY - 3,
            screenX - 3, screenY + viewHeight + 3);
        g.drawLine(
            screenX + viewWidth + 3, screenY - 3,
            screenX + viewWidth + 3, screenY + viewHeight + 3);
        g.drawLine(
            screenX - 3, screenY + viewHeight + 3,
            screenX + viewWidth + 3, screenY + viewHeight + 3);
        g.drawLine(
            screenX - 1, screenY - 1,
            screenX + viewWidth + 1, screenY - 1);
        g.drawLine(
            screenX - 1, screenY - 1,
            screenX - 1, screenY + viewHeight + 1);
        g.drawLine(
            screenX + viewWidth + 1, screenY - 1,
            screenX + viewWidth + 1, screenY + viewHeight + 1);
        g.drawLine(
            screenX - 1, screenY + viewHeight + 1,
            screenX + viewWidth + 1, screenY + viewHeight + 1);
        g.setColor(0xFFFF00);
        g.drawLine(
            screenX - 2, screenY - 2,
            screenX + viewWidth + 2, screenY - 2);
        g.drawLine(
            screenX - 2, screenY - 2,
            screenX - 2, screenY + viewHeight + 2);
        g.drawLine(
            screenX + viewWidth + 2, screenY - 2,
            screenX + viewWidth + 2, screenY + viewHeight + 2);
        g.drawLine(
            screenX - 2, screenY + viewHeight + 2,
            screenX + viewWidth + 2, screenY + viewHeight + 2);
        g.setClip(screenX, screenY, viewWidth, viewHeight);

        g.drawImage(image, screenX - viewX, screenY - viewY, Graphics.TOP | Graphics.LEFT);

        Player2 p = GameCanvas.hero;
        // The blink counter advances only while the hero is in view.
        if (isInView(playerX, playerY)) {
            // blinkFrame runs from 0 to 10. Frames 0, 1, 4 and 5 draw a yellow 3-pixel cross; 2,
            // 3, 6 and 7 draw a filled blue 6-pixel disc; 8 and 9 draw a 6-pixel ring; 10 draws an
            // 8-pixel ring.
            if (blinkFrame >= 11) blinkFrame = 0;
            switch (blinkFrame) {
                case 0: case 1: case 4: case 5:
                g.setColor(0xffff00);
                g.drawLine(
                        screenX + (playerX - viewX) - 1,
                        screenY + (playerY - viewY),
                        screenX + (playerX - viewX) + 1,
                        screenY + (playerY - viewY));
                g.drawLine(
                        screenX + (playerX - viewX),
                        screenY + (playerY - viewY) - 1,
                        screenX + (playerX - viewX),
                        screenY + (playerY - viewY) + 1);
                break;
                case 2: case 3: case 6: case 7:
                g.setColor(0xff);
                g.fillArc(
                        screenX + (playerX - viewX) - 3,
                        screenY + (playerY - viewY) - 3, 6, 6, 0, 360);
                break;
                case 8: case 9:
                // Graphics.setColor ignores the top byte, so this value and 0xBB0000FF both draw
                // plain blue.
                g.setColor(0x880000FF);
                g.drawArc(
                        screenX + (playerX - viewX) - 3,
                        screenY + (playerY - viewY) - 3, 6, 6, 0, 360);
                break;
                case 10: case 11:
                g.setColor(0xBB0000FF);
                g.drawArc(
                        screenX + (playerX - viewX) - 4,
                        screenY + (playerY - viewY) - 4, 8, 8, 0, 360);
                break;
            }
            blinkFrame++;
        }
        Actor actor;
        // Walks the actor list from firstActor through nextIndex until it reaches -1.
        for (int it = GameCanvas.firstActor; it != -1; it = GameCanvas.nextIndex[it]) {
            actor = GameCanvas.actors[it];
            // Kind 30 actors get a 4×4 yellow square with no isInView test, so only the clip keeps
            // them inside the window.
            if (Assets.actorKinds[actor.kind] == 30) {
                // Shifting out 8 bits and dividing by 16 gives the tile: posX 0x5000 is 80, which
                // is tile 5.
                int x = (actor.posX >> 8) / 16;
                int y = (actor.posY >> 8) / 16;
                g.setColor(0xffff00);
                g.fillRect(screenX + (x - viewX) - 2, screenY + (y - viewY) - 2, 4, 4);
            } else if ((actor.hasFlag(1))
                && (actor.hasFlag(0x80000008))
                && (actor.state != 4)
                && (actor.state != 124)) {
                // Other actors get a red cross only when both flag tests pass, their state is
                // neither 4 nor 124, and their tile is inside the window.
                int x = (actor.posX >> 8) / 16;
                int y = (actor.posY >> 8) / 16;
                if (isInView(x, y)) {
                    g.setColor(0xff0000);
                    g.drawLine(
                            screenX + (x - viewX) - 1,
                            screenY + (y - viewY),
                            screenX + (x - viewX) + 1,
                            screenY + (y - viewY));
                    g.drawLine(
                            screenX + (x - viewX),
                            screenY + (y - viewY) - 1,
                            screenX + (x - viewX),
                            screenY + (y - viewY) + 1);
                }
            }
        }
    }

    /**
     * Every bound is exclusive: a tile in column viewX or row viewY counts as outside, while
     * column viewX + 31 is inside.
     */
    private boolean isInView(int x, int y) {
        if ((x > viewX)
            && (x < viewX + viewWidth)
            && (y > viewY)
            && (y < viewY + viewHeight)) return true;
        return false;
    }

    /**
     * Converts the camera position to tiles and subtracts the offsets, then clamps at 0 and after
     * that so the window ends at the map's last tile. The upper clamp runs last, so on a map
     * narrower than 32 tiles, for example 20, viewX becomes -12.
     */
    public final void updateView() {
        viewX = Camera.cameraX / 16 - offsetX;
        viewY = Camera.cameraY / 16 - offsetY;
        if (viewX < 0) viewX = 0;
        if (viewY < 0) viewY = 0;
        if (viewX + viewWidth >= mapWidth) viewX = mapWidth - viewWidth;
        if (viewY + viewHeight >= mapHeight) viewY = mapHeight - viewHeight;
        // Same shift and divide as the actor markers.
        playerX = (GameCanvas.hero.posX >> 8) / 16;
        playerY = (GameCanvas.hero.posY >> 8) / 16;
    }

    /**
     * Drops both references; map is set only by the constructor, so this instance cannot rebuild
     * its image afterwards.
     */
    public final void dispose() {
        image = null;
        map = null;
    }

    /**
     * Leaves every field at its default, with map null.
     */
    public MiniMap() {
    }

}
