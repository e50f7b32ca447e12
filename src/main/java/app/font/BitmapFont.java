/*
 * Renders text from a bitmap font file by building an ARGB pixel buffer for each string and
 * drawing it as one image. loadFont fills the static glyph tables once, and sumWidth sizes the
 * buffer. findGlyph maps each character to its glyph block, and renderText plots the set bits in
 * one of four styles before drawPixels draws the result. The glyph tables, the pixel buffer and
 * the text scratch values are static and shared by all instances, so renders must not overlap.
 * Color and border belong to each instance and are rewritten on every render.
 */
package app.font;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Pixel height of every glyph, which is also the cell width of characters 127 and above;
     * characters below 127 use half of it.
     */
    private static byte glyphHeight;

    /**
     * Bytes per glyph row, which is the height rounded up to whole bytes: a height of 12 gives
     * ((12 - 1) >> 3) + 1 = 2.
     */
    private static byte glyphStride;

    /**
     * Character codes in the font file's order; index i here selects the i-th glyph block in
     * glyphBits.
     */
    private static short[] glyphCodes;

    /**
     * Glyph blocks of glyphHeight rows by glyphStride bytes each, with the most significant bit as
     * the leftmost pixel.
     */
    private static byte[] glyphBits;

    private int color;

    private int border;

    /**
     * Row-major buffer textWidth pixels wide, replaced on every render; entries left at 0 are
     * fully transparent in the drawn image.
     */
    private static int[] pixels;

    private static int textLength;

    /**
     * When set, colors go into the buffer unchanged, so their own alpha byte applies; otherwise
     * toArgb forces full opacity.
     */
    private static boolean rawColor;

    private static int textWidth;

    private byte padding;

    // 按字形行索引的渐变色
    private static final int[] gradientColors = {
            -4456704, -5570799, -6684894, -7798989,
            -8913084, -10027179, -11141274, -12255369,
            -13369464, -14483559, -15597654, -16711749
    };
    public final int getColor() {
        return this.color;
    }

    public final void setColor(int appliedColor) {
        this.color = appliedColor;
    }


    public static void setRawColor(boolean flag) {
        rawColor = flag;
    }

    public static boolean getRawColor() {
        return rawColor;
    }

     public static int getGlyphHeight() {
		 return BitmapFont.glyphHeight;
	 }
 	public static int getGlyphHeightAlt() {
 		 return BitmapFont.glyphHeight;
 	 }

    /**
     * Width of the single character at index i, using the same half-width and full-width rule as
     * sumWidth.
     */
    public static int measureChar(String str,int i,int length) {
        String charStr = str.substring(i,i+1);
        return  sumWidth(charStr);
    }

    public static int measureText(String str) {
       return sumWidth(str);
    }

    public BitmapFont() {
    	// The font tables load while no buffer has been allocated yet, that is, before the first
    	// render.
    	if(pixels == null){
    	    loadFont();
    	}
        this.padding = 0;
        this.color = 0xFF0000;
        this.border = 0xFFFFFF;
    }

    private static void loadFont() {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(BitmapFont.class.getResourceAsStream("/bin/font.bin"));
            glyphHeight = dis.readByte();
            glyphStride = (byte) (((glyphHeight - 1) >> 3) + 1);
            short glyphCount = dis.readShort();
            glyphCodes = new short[glyphCount];
            for (int i = 0; i < glyphCount; i++) {
                glyphCodes[i] = dis.readShort();
            }
            // Sized to hold every glyph block back to back, using the same per-glyph product as
            // the read loop below.
            glyphBits = new byte[glyphCount * (glyphHeight * (((glyphHeight - 1) >> 3) + 1))];
            for (int i = 0; i < glyphCount; i++) {
                // Each pass reads exactly one glyph's bytes into its own slot.
                dis.readFully(glyphBits, i * (glyphHeight * glyphStride), glyphHeight * glyphStride);
            }
        } catch (Exception e) {
        	System.out.println("字库初始化失败！");
        } finally {
            try {
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums cell widths from the end of the string; with a glyph height of 12, "A" plus one
     * character at or above 127 gives 6 + 12 = 18.
     */
    private static short sumWidth(String str) {
        short totalWidth = 0;
        for (int i = str.length() - 1; i >= 0; i--) {
            if (str.charAt(i) < 127) {
                totalWidth += (short) (glyphHeight >> 1);
            } else {
                totalWidth += glyphHeight;
            }
        }
        return totalWidth;
    }

    /**
     * Without rawColor, the alpha byte is forced to 0xFF, so an RGB value such as 0xFF0000 becomes
     * the opaque 0xFFFF0000.
     */
    private static int toArgb(int rgb) {
        if(rawColor)
        	return rgb;
        return 0XFF000000 | (rgb & 0X00FFFFFF);
    }

    /**
     * Also stores the converted colors in the instance, so after a render getColor returns the
     * value as it was plotted.
     */
    private final void allocateBuffer(int textWidth ,int color,int border){
    	pixels = null;
        pixels = new int[textWidth];
        this.color = toArgb(color);
        this.border = toArgb(border);
    }
    /**
     * border_color_cnt chooses the style: 0 is plain, 1 is outlined, 2 is a row gradient and 3 is
     * on a filled cell; any other value draws nothing.
     */
    private void renderText(Graphics g, String str, int x, int y, int align,int color,int border , byte border_color_cnt) {
        BitmapFont.textLength=str.length();
        if(BitmapFont.textLength == 0)
            return;
        BitmapFont.textWidth = sumWidth(str);
        // Align bits follow the Graphics anchor constants: HCENTER (1) shifts left by half the
        // width and RIGHT (8) by the whole width; for a width of 18 with HCENTER, x moves back 9.
        x -= (align & 1) != 0 ? BitmapFont.textWidth >> 1 : (align & 0x8) != 0 ? BitmapFont.textWidth : 0;
        // VCENTER (2) and BASELINE (0x40) both lift the text by half the glyph height, and BOTTOM
        // (0x20) lifts it by the full height; otherwise y is the top.
        y -= (align & 2) != 0 ? glyphHeight >> 1 : (align & 0x20) != 0 ? glyphHeight : (align & 0x40) != 0 ? glyphHeight >> 1 : 0;
        int tmpX=0,tmpW=0,gi=0,charWidth=0,charY = 0,charX = 0,glyphIdx=0,pixelIdx=0;
        char ch;
        switch (border_color_cnt){
            // 无描边
            case 0:{
                allocateBuffer(BitmapFont.textWidth * BitmapFont.glyphHeight,color ,0XFFFFFFFF);
                for(charX=0,gi=0;gi < BitmapFont.textLength;gi++){
                    ch=str.charAt(gi);
                    // If the code is missing from the table, -1 is returned and the character's
                    // cell is left blank.
                    glyphIdx = findGlyph((short) ch);
                    // The cell width must match sumWidth, or later characters would land outside
                    // their measured slot in the buffer.
                    charWidth = ch < 127  ? glyphHeight >> 1 : glyphHeight;
                    // Starting at -1 for a missing glyph skips the row loop, so no glyph block is
                    // read for index -1.
                    for(charY = glyphIdx < 0 ? -1 : glyphHeight - 1;charY >= 0;charY--){
                        for(int ix=charWidth -1;ix >= 0;ix--){
                            // Picks the byte holding bit column ix in row charY of the glyph; for
                            // ix 9 with stride 2 it is the row's second byte, tested with mask
                            // 0x80 >> 1.
                            pixelIdx = glyphIdx * (glyphHeight * glyphStride)  +  charY * glyphStride  +  (ix >> 3);
                            if((glyphBits[pixelIdx] & (0x80 >> (ix & 0x7))) != 0){
                                // Row charY starts at charY * textWidth, and charX moves to this
                                // character's first column.
                                pixels[ix + charY * BitmapFont.textWidth + charX] = this.color;
                            }
                        }
                    }
                    charX += charWidth;
                }
                drawPixels(g, pixels, 0, BitmapFont.textWidth, x, y, BitmapFont.textWidth, glyphHeight);
                return;
            }
            //描边
            case 1:{

                // Two extra rows leave room for the outline above the top glyph row and below the
                // bottom one.
                allocateBuffer(BitmapFont.textWidth * (glyphHeight + 2),color ,border);
                tmpW = BitmapFont.textWidth;
                // Starting charX at textWidth shifts every glyph down one buffer row, so row 0 and
                // the last row hold only outline.
                for(charX=BitmapFont.textWidth,gi=0;gi < BitmapFont.textLength;gi++){
                    ch=str.charAt(gi);
                    glyphIdx = findGlyph((short) ch);
                    charWidth = ch < 127  ? glyphHeight >> 1 : glyphHeight;
                    for(charY = glyphIdx < 0 ? -1 : glyphHeight - 1;charY >= 0;charY--){
                        for(int ix=charWidth -1;ix >= 0;ix--){
                            pixelIdx = glyphIdx * (glyphHeight * glyphStride)  +  charY * glyphStride  +  (ix >> 3);
                            if((glyphBits[pixelIdx] & (0x80 >> (ix & 0x7))) != 0){
                                tmpX = (ix + charY * BitmapFont.textWidth + charX);
                                // The glyph color is written unconditionally, so it replaces any
                                // outline that a neighbouring pixel already placed here.
                                pixels[tmpX] = this.color;
                                // The outline fills only neighbours that are still empty (0). Left
                                // and right stay inside this character's cell, while up and down
                                // always fit because of the extra rows.
                                if(ix > 0 && pixels[tmpX - (1)] == 0)
                                    pixels[tmpX - (1)] = this.border;
                                if(ix < charWidth - 1 && pixels[tmpX + (1)] == 0)
                                    pixels[tmpX + (1)] = this.border;
                                if(pixels[tmpX - (tmpW)] == 0)
                                    pixels[tmpX - (tmpW)] = this.border;
                                if(pixels[tmpX + (tmpW)] == 0)
                                    pixels[tmpX + (tmpW)] = this.border;

                            }
                        }
                    }
                    charX += charWidth;
                }
                drawPixels(g, pixels, 0, BitmapFont.textWidth, x, y, BitmapFont.textWidth, glyphHeight + 2);
                return;

            }
            case 2: {
                allocateBuffer(BitmapFont.textWidth * BitmapFont.glyphHeight,color,border);
                for(charX=0,gi=0;gi < BitmapFont.textLength;gi++){
                 ch=str.charAt(gi);
                 glyphIdx = findGlyph((short) ch);
                 charWidth = ch < 127  ? glyphHeight >> 1 : glyphHeight;
                 for(charY = glyphIdx < 0 ? -1 : glyphHeight - 1;charY >= 0;charY--){
                     for(int ix=charWidth -1;ix >= 0;ix--){
                         pixelIdx = glyphIdx * (glyphHeight * glyphStride)  +  charY * glyphStride  +  (ix >> 3);
                         if((glyphBits[pixelIdx] & (0x80 >> (ix & 0x7))) != 0){
                             // The color comes straight from the row table, bypassing toArgb; the
                             // table holds one entry for each glyph row from 0 to 11.
                             pixels[ix + charY * BitmapFont.textWidth + charX] = gradientColors[charY];
                         }
                     }
                 }
                 charX += charWidth;
             }
                drawPixels(g, pixels, 0, BitmapFont.textWidth, x, y, BitmapFont.textWidth, glyphHeight);
         return;
        }
            case 3:{
                allocateBuffer(BitmapFont.textWidth * glyphHeight ,color ,border);
                for(charX=0,gi=0;gi < BitmapFont.textLength;gi++){
                 ch=str.charAt(gi);
                 glyphIdx = findGlyph((short) ch);
                 charWidth = ch < 127  ? glyphHeight >> 1 : glyphHeight;
                 for(charY = glyphIdx < 0 ? -1 : glyphHeight - 1;charY >= 0;charY--){
                     for(int ix=charWidth -1;ix >= 0;ix--){
                         pixelIdx = glyphIdx * (glyphHeight * glyphStride)  +  charY * glyphStride  +  (ix >> 3);
                         if((glyphBits[pixelIdx] & (0x80 >> (ix & 0x7))) != 0){
                             pixels[ix + charY * BitmapFont.textWidth + charX] = this.color;
                         }else{
                             // Clear bits get the border color, so each found glyph is drawn on a
                             // solid cell; missing glyphs still leave their cell transparent.
                             pixels[ix + charY * BitmapFont.textWidth + charX] = this.border;
                         }
                     }
                 }
                 charX += charWidth;
             }
                drawPixels(g, pixels, 0, BitmapFont.textWidth, x, y, BitmapFont.textWidth, glyphHeight);
                break;
         }
            default:
                break;
        }
    }

    /**
     * Binary search needs glyphCodes sorted in ascending order as stored in the font file. If the
     * code is not found, -1 is returned.
     */
    private static final int findGlyph(short code) {
        int left = 0;
        int right = glyphCodes.length - 1;
        int i = -1;
        while (left <= right) {
            // The + binds tighter than >>, so this is the midpoint (left + right) / 2.
            i = left + right >> 1;
            if (glyphCodes[i] == code) {
                return i;
            } else {
                if (glyphCodes[i] > code) {
                    right = i - 1;
                } else if (glyphCodes[i] < code) {
                    left = i + 1;
                }
            }
        }
        return -1;
    }

    private static final void drawPixels(Graphics g, int[] argb, int offset, int stride, int textX, int textY, int startX, int startY) {
        // The offset parameter is ignored and 0 is always passed. The last two arguments are the
        // width and height of the drawn area. The pixels go through an image, so they are clipped
        // and blended on hosts whose drawRGB does neither.
        g.drawImage(Image.createRGBImage(argb, startX, startY, true), textX, textY, Graphics.TOP | Graphics.LEFT);
    }

    //使用当前颜色绘图
    public final void drawText(Graphics g, String str, int x, int y, int align) {
        renderText(g, str, x, y, align, this.color, this.border, (byte) 0);
    }

    public final void drawStyledText(Graphics g,int border_color_count,String str, int x, int y, int color,int border_color,int align) {
    	this.color = color;
        this.border = border_color;
        renderText(g, str, x, y, align, this.color, this.border, (byte)border_color_count);
    }
}
