/*
 * Creates the three system fonts once and derives text-layout metrics from the small one. It then
 * maps style rows from Assets.textStyles to a font and a colour.
 */
package game.resources;

import game.assets.Assets;

import javax.microedition.lcdui.Font;

public final class GameFonts {
    public static final Font smallFont;
    private static Font mediumFont;
    public static final Font largeFont;
    public static final int fontLineHeight;
    public static final int wideCharWidth;
    private static final int baseline;
    public static final int baselineOffset;
    private static int[] colorTable;
    public static int[] tierTable;

    static {
        // Face 0 is FACE_SYSTEM and style 0 is STYLE_PLAIN. Sizes 8, 16 and 0 are the MIDP
        // SIZE_SMALL, SIZE_LARGE and SIZE_MEDIUM.
        smallFont = Font.getFont(0, 0, 8);
        largeFont = Font.getFont(0, 0, 16);
        fontLineHeight = GameFonts.smallFont.getHeight() - 1;
        // Width of one wide sample glyph in the small font.
        wideCharWidth = GameFonts.smallFont.stringWidth("\u5bbd");
        baseline = GameFonts.smallFont.getBaselinePosition();
        // The baseline is measured from the middle of a line. For example, height 13 gives line
        // height 12, and with baseline 11 the offset is 5.
        baselineOffset = GameFonts.baseline - (GameFonts.fontLineHeight >> 1);
        GameFonts.mediumFont = Font.getFont(0, 0, 0);
        GameFonts.colorTable = new int[]{
            16119760,
            0,
            255,
            16711935,
            8421504,
            32768,
            65280,
            8388608,
            128,
            8421376,
            8388736,
            16711680,
            12632256,
            32896,
            16777215,
            16776960
        };
        GameFonts.tierTable = new int[]{
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            1,
            2,
            3,
            3,
            2,
            1,
            0,
            0,
            0,
            0,
            0,
            0,
            0
        };
    }

    public static final Font getFont(final int style_index) {
        // Column 1 of the style row picks the size: 0 small, 1 medium, 2 large, and anything else
        // small.
        switch (Assets.textStyles[style_index][1]) {
            case 0: {
                return GameFonts.smallFont;
            }
            case 1: {
                return GameFonts.mediumFont;
            }
            case 2: {
                return GameFonts.largeFont;
            }
            default: {
                return GameFonts.smallFont;
            }
        }
    }

    public static final int getColor(final int style_index) {
        // Column 0 indexes colorTable. A value of 0 returns the same colour as entry 0 directly,
        // and values outside 0 to 15 throw.
        switch (Assets.textStyles[style_index][0]) {
            case 0: {
                return 16119760;
            }
            default: {
                return GameFonts.colorTable[Assets.textStyles[style_index][0]];
            }
        }
    }
}
