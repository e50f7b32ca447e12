/*
 * Renders text with a bitmap font read from the /bin/font.bin resource: glyph bits are painted
 * into an ARGB int array, which is then drawn with Graphics.drawRGB. loadBitmapFont fills the
 * static glyph tables (fontHeight, fontOffset, fontCode, fontByteData), and every instance shares
 * them; the constructor calls it while fontRGBData is still null. The public drawString measures
 * the text, shifts x and y by the anchor, sizes a fresh pixel buffer through setFont and then
 * hands off to one of four painters chosen by type. The painters read the static strLength and
 * fontWidth that drawString sets, so they must run only after it.
 */
package com.valvotia.font;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
* 自定义字库的显示
*/
public class CustomFont {
	
	public final static byte TYPE_NORMAL = 0;//普通
	public final static byte TYPE_ART = 1;//艺术字
	public final static byte TYPE_COMB = 2;//梳子字
	public static byte fontHeight;// 字体高度
	public static byte fontOffset;// 字体偏移
	private static short[] fontCode;// 字体对应的编码
	private static byte[] fontByteData;// 字体bit数据
	private int fontColor;//字体颜色
	private int bgColor;//背景颜色

	public final static byte TYPE_BG = 3;//带背景色

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int pColor) {
		fontColor = pColor;
	}
	
	public int getBgColor() {
		return bgColor;
	}

	public void setBgCOlor(int pColor) {
		bgColor = pColor;
	}
	
	/**
	 * Writes a static flag, so it changes alpha handling for every instance, not just this one.
	 */
	public void setAplaColor(boolean isApla) {
		CustomFont.isAplaColor = isApla;
	}

	public boolean getAplaColor() {
		return CustomFont.isAplaColor;
	}
	
	/**
	 * Returns the full-width glyph size; characters at or above 127 are as wide as they are tall.
	 */
	public int getWidth() {
		return fontHeight;
	}

	public int getHeight() {
		return fontHeight;
	}
	private int anchor;
	public void setAnchor(int pAnchor){
		this.anchor = pAnchor;
	}
	
	public int getAnchor(){
		return anchor;
	}
	private byte type;
	
	public void setType(byte pType){
		this.type = pType;
	}
	
	public byte getType(){
		return type;
	}
	
	
	/**
	 * Measures only the chars from offset to offset+len-1; with a 16-pixel font, "ab中" at offset 1
	 * with len 2 gives 8 + 16 = 24.
	 */
	public int substringWidth(String s, int offset, int len) {
		String vTempString = s.substring(offset, offset+len);
		return getFontOffset(vTempString);
	}
	
	public int stringWidth(String s) {
		return getFontOffset(s);
	}
	
	/**
	 * fontRGBData stays null until a first drawString has run setFont, so the font file is read
	 * again for each instance built before any drawing.
	 */
	public CustomFont() {
		if( fontRGBData == null ) {
			loadBitmapFont();
		}
		anchor = 0;
		type = TYPE_NORMAL;
		fontColor = 0x00ff0000;
		bgColor = 0x00ffffff;
	}

	/**
	 * Indexed by glyph row j in drawCombString, one colour per row, 12 entries.
	 */
	private static final int[] combeColor = new int[] { -4456704, -5570799,
			-6684894, -7798989, -8913084, -10027179, -11141274, -12255369,
			-13369464, -14483559, -15597654, -16711749
	};

	/**
	* 加载字库
	*/
	public static final void loadBitmapFont() {
		DataInputStream dataInputStream = null;
		// The file holds a height byte, a short glyph count, that many short char codes, then the
		// glyph bitmaps; getFontIndex binary-searches fontCode, so the codes are expected in
		// ascending order.
		try {
			dataInputStream = new DataInputStream(
					CustomFont.class.getResourceAsStream("/bin/font.bin"));

			// 字符高度
			fontHeight = dataInputStream.readByte();
			// 每行字节数
			fontOffset = (byte) (((fontHeight - 1) >> 3) + 1);
			// 字库中字符个数
			short count = dataInputStream.readShort();

			// 字库中字符编码
			fontCode = new short[count];
			for (int i = 0; i < count; i++) {
				fontCode[i] = dataInputStream.readShort();
			}
			// 每个字体数据个数
			int fontbytes = (fontHeight * (((fontHeight - 1) >> 3) + 1));

			// Each glyph takes rows times bytes per row; for height 16 that is 16 × 2 = 32 bytes,
			// stored back to back in the same order as fontCode.
			fontByteData = new byte[count * fontbytes];
			for (int j = 0; j < count; j++) {
				dataInputStream.readFully(fontByteData, j * fontbytes, fontbytes);
			}
		} catch (Exception e) {
			// Any failure, a missing resource included, is only printed, leaving the tables filled
			// as far as reading got.
			System.out.println("字库初始化失败！");
		} finally {
			try {
				dataInputStream.close();
				dataInputStream = null;
			} catch (IOException ioE) {
				ioE.printStackTrace();
			}
		}
	}

	/**
	 * 获取字符串的像素宽度
	 */
	public static final short getFontOffset(String s) {
		short offset = 0;
		// Chars below 127 count as half width (fontHeight >> 1) and all others as full width; with
		// height 16, "A中" measures 8 + 16 = 24.
		for (int l = s.length() - 1; l >= 0; l--) {
			if (s.charAt(l) < 127) {
				// 英文字符
				offset += (fontHeight >> 1);
			} else {
				// 中文字符
				offset += fontHeight;
			}
		}
		return offset;
	}

	/**
	 * 字体使用的核心数据 字体的像素值
	 * 
	 */
	private static int[] fontRGBData;

	private static int strLength;

	private static boolean isAplaColor;

	/**
	 * Unless isAplaColor is set, drops the caller's alpha and forces full opacity, e.g. 0x00ff0000
	 * becomes 0xFFFF0000; drawRGB runs with processAlpha true, so a zero alpha would leave the
	 * text unseen.
	 */
	private int getARGBcolor(int color) {

		if (isAplaColor) {
			return color;
		}
		color = color & 0xFFFFFF;
		return (0xFF000000 | color);
	}
	 

	/**
	 * A fresh buffer per draw starts all zero, so 0 marks an untouched pixel; drawArtString relies
	 * on this to place outline pixels, and drawRGB shows 0 as fully transparent.
	 */
	private void setFont(int fontBytes, int color, int colorBg) {
		fontRGBData = null;
		fontRGBData = new int[fontBytes];
		fontColor = getARGBcolor(color);
		bgColor = getARGBcolor(colorBg);
	}

	/**
	 * HCENTER moves x left by half the text width, RIGHT by the full width; any other anchor keeps
	 * x as the left edge.
	 */
	private static final int getWidthoffset(int anchor, int offset) {
		if ((anchor & Graphics.HCENTER) != 0) {
			return offset >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			return offset;
		} else {
			return 0;
		}
	}

	/**
	 * BASELINE is treated like VCENTER, lifting y by half the font height.
	 */
	private static final int getHeightoffset(int anchor, int offset) {
		if ((anchor & Graphics.VCENTER) != 0) {
			return offset >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			return offset;
		} else if ((anchor & Graphics.BASELINE) != 0) {
			return offset >> 1;
		} else {
			return 0;
		}
	}

	/**
	 * Type selects the buffer size: TYPE_ART needs two extra rows for the outline above and below.
	 * With height 16, "A中" gives fontWidth 24 and a 24 × 16 buffer, or 24 × 18 for art; an unknown
	 * type draws nothing.
	 */
	public final void drawString(Graphics g, String str, int x, int y,
			int anchor, int color, int bgColor, byte type) {
		strLength = str.length();
		if (strLength == 0) {
			return;
		}
		fontWidth = getFontOffset(str);
		x -= getWidthoffset(anchor, fontWidth);
		y -= getHeightoffset(anchor, fontHeight);
		switch (type) {
		case TYPE_NORMAL:
			// The background passed here is -1, and the plain painter never writes background
			// pixels.
			setFont(fontWidth * fontHeight, color, -1);
			drawString(g, str, x, y);
			return;
		case TYPE_ART:
			setFont(fontWidth * (fontHeight + 2), color, bgColor);
			drawArtString(g, str, x, y);
			return;
		case TYPE_COMB:
			setFont(fontWidth * fontHeight, color, bgColor);
			drawCombString(g, str, x, y);
			return;
		case TYPE_BG:
			setFont(fontWidth * fontHeight, color, bgColor);
			drawBgColorString(g, str, x, y);
			return;
		default:
			return;
		}
	}

	/**
	 * Binary search over fontCode that returns the matching position on a hit; when the code is
	 * absent, the last probed midpoint is returned instead.
	 */
	private static final int getFontIndex(short charCode) {
		int i = 0;
		int j = fontCode.length - 1;
		int k = -1;
		while (i <= j) {
			k = (i + j) >> 1;
			if (fontCode[k] == charCode) {
				return k;
			} else if (fontCode[k] > charCode) {
				j = k - 1;
			} else if (fontCode[k] < charCode) {
				i = k + 1;
			}
		}
		return k;
	}

	private static int fontWidth;

	/**
	 * Glyphs sit side by side: count is the running x offset of the current glyph in the buffer,
	 * so pixel (j, l) lands at row j, column count + l, and only set bits are written.
	 */
	private final void drawString(Graphics g, String str, int x, int y) {
		int count = 0;
		int w = 0;
		for (int i = 0; i < strLength; i++) {
			char cFont = str.charAt(i);
			int k = getFontIndex((short) cFont);
			if (cFont < 127) {
				// 英文字符
				w = fontHeight >> 1;
			} else {
				// 中文字符
				w = fontHeight;
			}
			for (int j = fontHeight - 1; j >= 0; j--) {
				for (int l = w - 1; l >= 0; l--) {
					// fontByteData
					// 取出第k个字库的第j行的第l个像素（像素为offset * 8）
					// k * (fontheight<<1) 取出数据 k * (fontheight<<1) + j *
					// fontOffset + (l>>3) 取出数据的第j行数据
					// 128 >> (l&7) 取出数据的第j行的第l个像素
					int index = k * (fontHeight << 1) + j * fontOffset
							+ (l >> 3);
					// Bits are read most significant first: pixel 0 tests 128, and pixel 9 tests
					// the second byte of the row with 128 >> 1 = 64.
					int offset = 128 >> (l & 7);// 取出第l个像素
					if ((fontByteData[index] & offset) != 0) {
						// 字库的第j行与RGB中的行对应 字库的l的像素与RGB中l 点 对应
						fontRGBData[j * fontWidth + l + count] = fontColor;
					}
				}
			}
			count += w;
		}
		drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth, fontHeight);
	}

	/**
	 * count starts at fontWidth, shifting every glyph down one buffer row so the outline has a
	 * free top row. Each set pixel gets fontColor, and any of its four neighbours still 0 gets
	 * bgColor; the left and right checks stay inside the glyph cell, while the up and down ones
	 * use the spare rows. Glyph pixels are written unconditionally, so they replace outline colour
	 * laid down earlier.
	 */
	private final void drawArtString(Graphics g, String str, int x, int y) {
		int l = 0;
		int w = 0;
		int index;
		char cFont;
		// 从第二行开始绘制，留出描边的上边一行
		int count = fontWidth;
		for (int i = 0; i < strLength; i++) {
			cFont = str.charAt(i);
			l = getFontIndex((short) cFont);
			if (cFont < 127) {
				// 半角
				w = fontHeight >> 1;
			} else {
				// 全角
				w = fontHeight;
			}
			for (int j = fontHeight - 1; j >= 0; j--) {
				for (int k = w - 1; k >= 0; k--) {
					// fontByteData 取出第l个字库的第j行的第k个像素（像素为offset * 8）
					// l * (fontheight<<1) 取出数据 l * (fontheight<<1) + j * fontOffset +
					// (k>>3) 取出数据的第j行数据
					// 128 >> (k&7) 取出数据的第j行的第k个像素
					index = l * (fontHeight << 1) + j * fontOffset + (k >> 3);
					if ((fontByteData[index] & 128 >> (k & 7)) != 0) {
						// 字库的第j行与RGB中的行对应 字库的k的像素与RGB中k 点 对应
						index = j * fontWidth + k + count;
						fontRGBData[index] = fontColor;
						if (k > 0 && fontRGBData[index - 1] == 0) {
							// 左边
							fontRGBData[index - 1] = bgColor;
						}
						if (k < w - 1 && fontRGBData[index + 1] == 0) {
							// 右边
							fontRGBData[index + 1] = bgColor;
						}
						if (fontRGBData[index - fontWidth] == 0) {
							// 上边
							fontRGBData[index - fontWidth] = bgColor;
						}
						if (fontRGBData[index + fontWidth] == 0) {
							// 下边
							fontRGBData[index + fontWidth] = bgColor;
						}
					}
				}
			}
			count += w;
		}
		drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth,
				fontHeight + 2);
	}

	/**
	 * Same layout as the plain painter, but a set pixel takes combeColor[j], a colour fixed per
	 * row; fontColor and bgColor are not used.
	 */
	private static final void drawCombString(Graphics g, String str, int x,
			int y) {
		int l = 0;
		int w = 0;
		int index;
		char cFont;
		int count = 0;
		for (int i = 0; i < strLength; i++) {
			cFont = str.charAt(i);
			l = getFontIndex((short) cFont);
			if (cFont < 127) {
				// 半角
				w = fontHeight >> 1;
			} else {
				// 全角
				w = fontHeight;
			}
			for (int j = fontHeight - 1; j >= 0; j--) {
				for (int k = w - 1; k >= 0; k--) {
					// 取出第l个字库的第j行的第k个像素（像素为offset * 8）
					index = l * (fontHeight << 1) + j * fontOffset + (k >> 3);
					if ((fontByteData[index] & 128 >> (k & 7)) != 0) {
						// 字库的第j行与RGB中的行对应 字库的k的像素与RGB中k 点 对应
						fontRGBData[j * fontWidth + k + count] = combeColor[j];
					}
				}
			}
			count += w;
		}
		drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth, fontHeight);
	}

	/**
	 * Writes every pixel of each glyph cell, set bits in fontColor and clear bits in bgColor,
	 * giving an opaque box behind the text.
	 */
	private final void drawBgColorString(Graphics g, String str, int x, int y) {
		int l = 0;
		int w = 0;
		int index;
		char cFont;
		int count = 0;
		for (int i = 0; i < strLength; i++) {
			cFont = str.charAt(i);
			l = getFontIndex((short) cFont);
			if (cFont < 127) {
				// 半角
				w = fontHeight >> 1;
			} else {
				// 全角
				w = fontHeight;
			}
			for (int j = fontHeight - 1; j >= 0; j--) {
				for (int k = w - 1; k >= 0; k--) {
					// fontByteData
					// 取出第l个字库的第j行的第k个像素（像素为offset * 8）
					// l * (fontheight<<1) 取出数据 l * (fontheight<<1) + j * fontOffset +
					// (k>>3) 取出数据的第j行数据
					// 128 >> (k&7) 取出数据的第j行的第k个像素
					index = l * (fontHeight << 1) + j * fontOffset + (k >> 3);
					if ((fontByteData[index] & 128 >> (k & 7)) != 0) {
						// 字库的第j行与RGB中的行对应 字库的k的像素与RGB中k 点 对应
						fontRGBData[j * fontWidth + k + count] = fontColor;
					} else {
						fontRGBData[j * fontWidth + k + count] = bgColor;
					}
				}
			}
			count += w;
		}
		drawRGBString(g, fontRGBData, 0, fontWidth, x, y, fontWidth, fontHeight);
	}

	/**
	 * scanLength equals width, so the buffer is read row by row, and processAlpha true keeps zero
	 * entries transparent.
	 */
	private static final void drawRGBString(Graphics g, int[] rgb, int offset,
			int scanLength, int x, int y, int width, int height) {
		g.drawRGB(rgb, offset, scanLength, x, y, width, height, true);
	}

	/**
	 * 字库显示
	 */
	public void drawCustomString(Graphics g, String str, int x, int y,
			int anchor) {
		// Uses the stored colours and type; the anchor comes from the argument, not from
		// setAnchor.
		drawString(g, str, x, y, anchor, fontColor, bgColor, type);
	}
	
	
	/**
	 * Stores the given colours as this instance's defaults before drawing; setFont then rewrites
	 * them in ARGB form, so later calls reuse the opaque values.
	 */
	public void drawCustomString(Graphics g, int type, String str, int x, int y, int color, int bgColor, int anchor) {
		this.fontColor = color;
		this.bgColor = bgColor;
		drawString(g, str, x, y, anchor, fontColor, this.bgColor, (byte)type);
	}
}
