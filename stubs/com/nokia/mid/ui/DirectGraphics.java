package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI device API (no registry serves it): the extra drawing calls the game
 * makes, carried out through the MIDP Graphics that DirectUtils wraps.
 */
public interface DirectGraphics {
    /** Fills the polygon in an ARGB colour; the top byte is its alpha. */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);

    /** Draws the image; the game passes manipulation 0, which leaves it as it is. */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
