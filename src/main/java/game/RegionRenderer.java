/*
 * Draws part of an image through the MIDP Graphics.drawRegion call. Before drawing, it remaps the
 * caller's transform index through a fixed table and trims the source rectangle to the image
 * bounds. Centre-anchored draws (anchor 3) and all other anchors take separate paths. They differ
 * in how a negative source origin shifts the destination and in whether the clip is reset.
 */
package game;

import com.nokia.mid.ui.DirectUtils;

import app.map.MapRenderer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RegionRenderer {
    /**
     * Indexed by the incoming transform, so callers must pass 0 to 7. The stored value is what
     * drawRegion receives as its transform argument.
     */
    private static int[] rotationMap = new int[]{
        0,
        6,
        3,
        5,
        2,
        1,
        7,
        4
    };

    static {
        int[] directTransforms = new int[]{
            0,
            90,
            180,
            270,
            8192,
            16384,
            8282,
            8462
        };
    }

    public static void drawRegion(Graphics g, Image img, int src_x, int src_y, int width, int height, int dest_x, int dest_y, int anchor, int transform) {
        DirectUtils.getDirectGraphics(g);
        if (anchor == 3) {
            transform = RegionRenderer.rotationMap[transform];
            // Negative source origins are raised to 0, shrinking width or height and moving the
            // centre to match; the later right and bottom trims cover the overflow.
            if (src_x < 0) {
                width += src_x;
                // Only half the cut moves the destination because the anchor is the centre. For
                // example, src_x -4 with width 20 gives width 16 and moves dest_x right by 2.
                dest_x -= src_x / 2;
                src_x = 0;
            }
            if (src_y < 0) {
                height += src_y;
                dest_y -= src_y / 2;
                src_y = 0;
            }
            if (src_x + width > img.getWidth()) {
                // For example, src_x 10 and width 30 on a 32-pixel-wide image trims the width by
                // 8, to 22.
                width -= src_x + width - img.getWidth();
            }
            if (src_y + height > img.getHeight()) {
                height -= src_y + height - img.getHeight();
            }
            // The draw is skipped when the remapped transform is 6 or 7.
            if (transform == 6 || transform == 7) {
                return;
            }
            g.drawRegion(img, src_x, src_y, width, height, transform, dest_x, dest_y, anchor);
        } else {
            transform = RegionRenderer.rotationMap[transform];
            if (src_x < 0) {
                width += src_x;
                // With a non-centre anchor the whole cut moves the destination, so src_x -4 moves
                // dest_x right by 4.
                dest_x -= src_x;
                src_x = 0;
            }
            if (src_y < 0) {
                height += src_y;
                dest_y -= src_y;
                src_y = 0;
            }
            if (src_x + width > img.getWidth()) {
                width -= src_x + width - img.getWidth();
            }
            if (src_y + height > img.getHeight()) {
                height -= src_y + height - img.getHeight();
            }
            // This path clips to the map buffer from its origin before drawing, while the centre
            // path keeps the caller's clip.
            g.setClip(0, 0, MapRenderer.bufferWidth, MapRenderer.bufferHeight);
            g.drawRegion(img, src_x, src_y, width, height, transform, dest_x, dest_y, anchor);
        }
    }
}
