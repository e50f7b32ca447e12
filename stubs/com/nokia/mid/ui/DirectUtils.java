/*
 * Draws Nokia DirectGraphics calls through plain MIDP Graphics; drawImage drops its manipulation
 * argument in this stub, unlike the Nokia API, which applies the flips and rotations it names.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI device API (no registry serves it). Its DirectGraphics draws through
 * the MIDP Graphics it wraps: a translucent polygon becomes an ARGB image of its bounding box.
 */
public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb) {
                int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
                for (int i = 0; i < n; i++) {
                    left = Math.min(left, xs[xOff + i]);
                    right = Math.max(right, xs[xOff + i]);
                    top = Math.min(top, ys[yOff + i]);
                    bottom = Math.max(bottom, ys[yOff + i]);
                }
                int w = right - left, h = bottom - top;
                if (n < 3 || w <= 0 || h <= 0) {
                    return;
                }
                int[] rgb = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (inside(xs, xOff, ys, yOff, n, left + x, top + y)) {
                            rgb[y * w + x] = argb;
                        }
                    }
                }
                g.drawImage(Image.createRGBImage(rgb, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
            }

            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                g.drawImage(img, x, y, anchor);
            }
        };
    }

    /** Even-odd test of the pixel centre against the polygon's edges. */
    private static boolean inside(int[] xs, int xOff, int[] ys, int yOff, int n, int px, int py) {
        boolean in = false;
        double cx = px + 0.5, cy = py + 0.5;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double xi = xs[xOff + i], yi = ys[yOff + i], xj = xs[xOff + j], yj = ys[yOff + j];
            if ((yi > cy) != (yj > cy) && cx < (xj - xi) * (cy - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }
}
