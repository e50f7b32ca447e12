/*
 * Draws a black grid wipe over a 240x320 screen, one step per draw call, from static state that
 * start sets. The screen is split into 15 rows of 20 cells, each 12 by 21 px, and every cell gets
 * the same rectangle, so the wipe moves in all cells at once. Bit 2 of flags marks the wipe as
 * running.
 */
package app.buff;

import javax.microedition.lcdui.Graphics;

public final class ScreenTransition
{
    private static int flags;
    private static byte mode;
    private static int step;
    
    private static boolean isActive(final short n) {
        return (ScreenTransition.flags & 2) != 0;
    }
    
    // Draws one step of the grid wipe; returns true once the wipe is complete
    private static final boolean drawStep(final Graphics graphics, final int width, final int height, int cellWidth, int cellHeight, int cellX, int cellY, final boolean closing) {
        // Closing grows each cell's rectangle from (6,10) by 2 px per step; opening insets it by
        // step and shrinks it, e.g. step 3 fills 6x15 at (3,3), and it ends at step 11, when the
        // height 21 - 22 goes negative.
        graphics.setColor(0);
        if (closing) {
            cellX = 6 - ScreenTransition.step;
            cellY = 10 - ScreenTransition.step;
            cellWidth = ScreenTransition.step * 2;
            cellHeight = ScreenTransition.step * 2;
            if (cellX <= 0 && cellY <= 0) {
                return true;
            }
        }
        else {
            cellX = ScreenTransition.step;
            cellY = ScreenTransition.step;
            cellWidth = 12 - ScreenTransition.step * 2;
            cellHeight = 21 - ScreenTransition.step * 2;
            if (cellWidth <= 0 && cellHeight <= 0) {
                return true;
            }
        }
        for (short row = 0; row < 15; ++row) {
            for (short col = 0; col < 20; ++col) {
                graphics.fillRect(cellX + col * 12, cellY + row * 21, cellWidth, cellHeight);
            }
        }
        ++ScreenTransition.step;
        graphics.setClip(0, 0, 240, 320);
        return false;
    }
    
    public static void draw(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        if (isActive((short)2)) {
            switch (ScreenTransition.mode) {
                case 0: {
                    if (drawStep(graphics, 240, 320, 15, 20, 0, 20, false)) {
                        // Clearing bit 2 stops drawing until start sets it again.
                        ScreenTransition.flags &= 0xFFFFFFFD;
                        break;
                    }
                    break;
                }
                case 1: {
                    if (drawStep(graphics, 240, 320, 15, 20, 0, 20, true)) {}
                    break;
                }
            }
        }
    }
    
    public static void start(final short flagBits, final byte transitionMode) {
        ScreenTransition.flags |= flagBits;
        ScreenTransition.mode = transitionMode;
        if (isActive((short)2)) {
            // A restart resets the step only while bit 2 is set.
            ScreenTransition.step = 0;
        }
    }
    
    static {
        ScreenTransition.step = 0;
    }
}
