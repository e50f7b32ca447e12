package app.graphics;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image cut into modules: a sheet that tiles and animation frames draw from.
 *
 * Layout read by {@link #read}, big-endian:
 * <pre>
 *   s16 n                         module count
 *   n x (s16 x, s16 y, s16 w, s16 h)   each module's rectangle in the image
 *   s32 len, len bytes            the image, a PNG file
 * </pre>
 */
public final class Frame {
    public Image image;
    /** x, y of each module in the image. */
    public short[] positions;
    /** width, height of each module. */
    public short[] sizes;

    public static Frame read(DataInputStream in) throws IOException {
        Frame f = new Frame();
        int n = in.readShort();
        f.positions = new short[n << 1];
        f.sizes = new short[n << 1];
        for (int i = 0; i < n; i++) {
            f.positions[i << 1] = in.readShort();
            f.positions[(i << 1) + 1] = in.readShort();
            f.sizes[i << 1] = in.readShort();
            f.sizes[(i << 1) + 1] = in.readShort();
        }
        byte[] png = new byte[in.readInt()];
        in.readFully(png);
        f.image = Image.createImage(png, 0, png.length);
        return f;
    }

    /** The number of modules. */
    public int getKind() {
        return positions.length >> 1;
    }

    /**
     * Draws one module. Bit 0 of flip mirrors it left to right, bit 1 top to bottom. A module
     * outside the sheet, or a released sheet, draws nothing.
     */
    public void draw(Graphics g, int module, int x, int y, int anchor, byte flip) {
        if (image == null || module < 0 || module >= getKind()) {
            return;
        }
        int transform;
        switch (flip & 3) {
            case 1:
                transform = Sprite.TRANS_MIRROR;
                break;
            case 2:
                transform = Sprite.TRANS_MIRROR_ROT180;
                break;
            case 3:
                transform = Sprite.TRANS_ROT180;
                break;
            default:
                transform = Sprite.TRANS_NONE;
                break;
        }
        g.drawRegion(image, positions[module << 1], positions[(module << 1) + 1], sizes[module << 1], sizes[(module << 1) + 1], transform, x, y, anchor);
    }

    public void release() {
        image = null;
    }
}
