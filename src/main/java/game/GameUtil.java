/*
 * Static helpers for a 240x320 MIDP game: loading images and digit strips, testing rectangles,
 * serializing length-prefixed arrays over Data streams, drawing outlined, scrolling and typewriter
 * text, and fixed-point trigonometry on a 256-unit circle. On each call, the text routines use
 * GameCanvas.font's bitmap renderer when it is set and the system small font otherwise. The
 * typewriter effect keeps its state in static fields: startText resets it, drawTypewriterText is
 * called each frame to reveal characters, and updateFade then fades the bitmap font's alpha once
 * all the text is shown. isWithinRange combines an integer square root with atan2Angle to test
 * distance and facing, and isLineOfSight samples tiles of GameCanvas.worldRenderer.map.
 */
package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import app.font.BitmapFont;
import game.assets.Assets;
import game.input.KeyInput;
import game.resources.GameFonts;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtil
{

    /**
     * Seeded once in the static initializer and shared by every randomRange call.
     */
    private static Random random;
    /**
     * Marquee state for drawScrollingText: the pixel offset belongs to scrollText, and passing a
     * different text restarts the offset at 0, so two texts drawn alternately keep resetting each
     * other.
     */
    private static int scrollOffset;
    private static String scrollText = "";
    /**
     * Advanced by drawPanel while input is pending; on every tenth value the message is drawn in
     * the alternate colour for that frame.
     */
    private static int frameCounter;
    /**
     * Ten glyphs per set, indexed by digit value, cut lazily by drawDigits from the strips
     * num/num1, num0, num2 and num3 respectively.
     */
    public static Image digits1[];
    public static Image digits0[];
    public static Image digits2[];
    public static Image digits3[];
    /**
     * Holds the glyph size of whichever of num0 or num1 drawDigits sliced last; the Alt pair holds
     * num2's size, and num3's size is not kept.
     */
    public static int digitWidth;
    public static int digitHeight;
    public static int digitWidthAlt;
    public static int digitHeightAlt;
    /**
     * How many characters of the typewriter text may be drawn; it grows by one every few ticks and
     * is cut back when the box fills.
     */
    private static int revealCount;
    private static boolean textFinished;
    public static String currentText;
    public static int textPos;
    /**
     * Stored by startText; drawTypewriterText reads the same layout from its own argument: [1]
     * left, [2] top, [3] width, [4] height.
     */
    public static int textBox[];
    /**
     * Reset to 255 by startText; updateFade lowers it in steps of 35 and clamps it at 0.
     */
    private static int fadeAlpha;
    /**
     * One tick counter shared by drawTypewriterText (reveal pacing) and updateFade (delay before
     * the fade), so calls to either advance it.
     */
    private static byte tickCounter;
    public static boolean fadeDone;
    public static int completedCount;
    /**
     * Ascending ratios scaled by 4096 for angles 0..32 units (an eighth of the 256-unit turn),
     * ending near 4096 for a 1:1 ratio; searchAtan maps a scaled y/x ratio to the nearest index.
     */
    private static short atanThresholds[] = {
        0, 100, 201, 302, 
        403, 505, 607, 710, 
        814, 919, 1025, 1133, 
        1242, 1353, 1465, 1580, 
        1696, 1815, 1937, 2061, 
        2189, 2320, 2455, 2593, 
        2736, 2884, 3037, 3196, 
        3361, 3533, 3712, 3899, 
        4095
    };
    /**
     * Sine for 0..64 units (a quarter turn) scaled by 4096, so value * sinTable[a] >> 12
     * multiplies by the sine; the 65 entries cover both ends.
     */
    private static short sinTable[] = {
        0, 100, 200, 301, 
        401, 501, 601, 700, 
        799, 897, 995, 1092, 
        1189, 1284, 1379, 1474, 
        1567, 1659, 1751, 1841, 
        1930, 2018, 2105, 2191, 
        2275, 2358, 2439, 2519, 
        2598, 2675, 2750, 2824, 
        2896, 2966, 3034, 3101, 
        3166, 3229, 3289, 3348, 
        3405, 3460, 3513, 3563, 
        3612, 3658, 3702, 3744, 
        3784, 3821, 3856, 3889, 
        3919, 3947, 3973, 3996, 
        4017, 4035, 4051, 4065, 
        4076, 4084, 4091, 4094, 
        4096
    };
    /**
     * Mirror of sinTable: cosTable[a] equals sinTable[64 - a].
     */
    private static short cosTable[] = {
        4096, 4094, 4091, 4084, 
        4076, 4065, 4051, 4035, 
        4017, 3996, 3973, 3947, 
        3919, 3889, 3856, 3821, 
        3784, 3744, 3702, 3658, 
        3612, 3563, 3513, 3460, 
        3405, 3348, 3289, 3229, 
        3166, 3101, 3034, 2966, 
        2896, 2824, 2750, 2675, 
        2598, 2519, 2439, 2358, 
        2275, 2191, 2105, 2018, 
        1930, 1841, 1751, 1659, 
        1567, 1474, 1379, 1284, 
        1189, 1092, 995, 897, 
        799, 700, 601, 501, 
        401, 301, 200, 100, 
        0
    };
    /**
     * Built on first use inside isWithinRange; entries are read through toUnsigned and indexed by
     * a value below 256.
     */
    private static byte sqrtTable[];
    /**
     * Private and not reassigned in this class, so isWithinRange takes the table path.
     */
    private static boolean useSqrtTable = true;

    public GameUtil()
    {
    }

    /**
     * Resolves to /bin/<name>.png; on any failure it prints the stack trace and returns null, so a
     * caller that dereferences the result (drawDigits does) fails there.
     */
    public static final Image loadImage(String name)
    {
        Image img = null;
        try
        {
            img = Image.createImage((new StringBuffer()).append("/bin/").append(name).append(".png").toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Both ends are inclusive: randomRange(3, 5) takes a non-negative value modulo 3 and adds 3,
     * giving 3, 4 or 5.
     */
    public static int randomRange(int from, int to)
    {
        return Math.abs(random.nextInt()) % (to - from + 1) + from;
    }

    /**
     * Rectangles are [left, top, right, bottom]; a zero-width rectangle never overlaps, and edges
     * that merely touch do not count because every comparison is strict.
     */
    public static boolean rectsOverlap(short s1[], short s2[])
    {
        if(s1[0] == s1[2] || s2[0] == s2[2])
            return false;
        else
            return s1[0] < s2[2] && s1[2] > s2[0] && s1[1] < s2[3] && s1[3] > s2[1];
    }

    /**
     * Shifts both corners so that width and height stay unchanged.
     */
    public static final void moveRect(short rect[], int x, int y)
    {
        rect[0] += x;
        rect[2] += x;
        rect[1] += y;
        rect[3] += y;
    }

    /**
     * Fills the whole 240x320 screen with black and leaves the clip covering the whole screen.
     */
    public static void clearScreen(Graphics g, int x, int y, int w)
    {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Unlike rectsOverlap, the edges are inclusive: a point on the right or bottom edge is inside.
     */
    public static boolean rectContainsPoint(short s1[], int px, int py)
    {
        if(s1[0] <= px && s1[2] >= px && s1[1] <= py && s1[3] >= py)
            return true;
        return false;
    }

    /**
     * Resets the clip to the full screen first; c goes straight to DirectGraphics.fillPolygon as
     * its ARGB colour, so translucent fills are possible.
     */
    public static final void fillQuad(Graphics g, int x, int y, int w, int h, int c)
    {
        g.setClip(0, 0, 240, 320);
        int x_coords[] = {
            x, x + w, x + w, x
        };
        int y_coords[] = {
            y, y, y + h, y + h
        };
        DirectUtils.getDirectGraphics(g).fillPolygon(x_coords, 0, y_coords, 0, 4, c);
    }

    /**
     * Big-endian: data[pos] is the most significant byte; for example len 2 over {0x12, 0x34}
     * gives 0x1234.
     */
    public static final int bytesToInt(byte data[], int pos, int len)
    {
        int res = 0;
        int tempRes = 0;
        int k = len - 1;
        for(; k >= 0; k--)
        {
            int shift = (len - k - 1) << 3;
            // Shift binds tighter than &, so the mask 0xff << shift strips the sign extension of
            // the byte before it is ORed in.
            tempRes |= data[pos + k] << shift & 0xff << shift;
        }

        // Results of one and two bytes come back sign-extended, because the compound |= narrows
        // into a byte or short: bytes {0xFF, 0xFF} with len 2 yield -1, not 65535.
        switch(len)
        {
        case 1:
        {
            byte tmpRes8 = 0;
            tmpRes8 |= 0xff & (byte)tempRes;
            res = tmpRes8;
        }
        break;

        case 2:
        {
            short tmpRes16 = 0;
            tmpRes16 |= 0xffff & (short)tempRes;
            res = tmpRes16;
        }
        break;

        default:
            res = tempRes;
            break;
        }
        return res;
    }

    /**
     * Marquee: each call draws the text shifted left by scrollOffset, then advances it 6 px; once
     * the text is fully past the left edge the offset becomes -w, so the text re-enters from the
     * right edge of the box.
     */
    public static final void drawScrollingText(Graphics g, String text, int x, int y, int w, int h, int color, int outl)
    {
        if(text == null || text == "")
            return;
        if(!scrollText.equals(text))
        {
            scrollOffset = 0;
            scrollText = text;
        }
        // The clip confines the moving text to the box minus 3 px on the right; the full-screen
        // clip is restored afterwards.
        g.setClip(x, y, w - 3, h);
        drawText(g, text, x - scrollOffset, y, 20, color, outl);
        scrollOffset += 6;
        if(scrollOffset > GameFonts.smallFont.stringWidth(text))
            scrollOffset = -w;
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Draws only while KeyInput.pending is set: a translucent band across y 42..62 with
     * Assets.messages[msg] centred at x 120.
     */
    public static final void drawPanel(Graphics g, int msg, int x, int y, int w)
    {
        if(KeyInput.pending)
        {
            fillQuad(g, 0, 42, 240, 20, 0x3f000000);
            int color = 0xf5f7d0;
            if(++frameCounter % 10 == 0)
                color = 0xff5400;
            g.setClip(0, 0, 240, 320);
            drawText(g, Assets.messages[msg], 120, 45, 17, color, 6432559);
        }
    }

    /**
     * Each set is loaded only while its array is null: the strip is assumed to hold ten
     * equal-width glyphs side by side, and glyph i is the i-th tenth of its width.
     */
    public static final void drawDigits()
    {
        if(digits0 == null)
        {
            digits0 = new Image[10];
            Image img = loadImage("num/num0");
            // The local shadows the field, so the same value is also written to the static field;
            // num1's block below overwrites it.
            int digitWidth = GameUtil.digitWidth = img.getWidth() / 10;
            int digitHeight = GameUtil.digitHeight = img.getHeight();
            for(int i = 0; i < 10; i++)
                digits0[i] = Image.createImage(img, i * digitWidth, 0, digitWidth, digitHeight, 0);

        }
        if(digits1 == null)
        {
            digits1 = new Image[10];
            Image img = loadImage("num/num1");
            int digitWidth = GameUtil.digitWidth = img.getWidth() / 10;
            int digitHeight = GameUtil.digitHeight = img.getHeight();
            for(int i = 0; i < 10; i++)
                digits1[i] = Image.createImage(img, i * digitWidth, 0, digitWidth, digitHeight, 0);

        }
        if(digits2 == null)
        {
            digits2 = new Image[10];
            Image img = loadImage("num/num2");
            int digitWidth = GameUtil.digitWidthAlt = img.getWidth() / 10;
            int digitHeight = GameUtil.digitHeightAlt = img.getHeight();
            for(int i = 0; i < 10; i++)
                digits2[i] = Image.createImage(img, i * digitWidth, 0, digitWidth, digitHeight, 0);

        }
        if(digits3 == null)
        {
            digits3 = new Image[10];
            Image img = loadImage("num/num3");
            int digitWidth = img.getWidth() / 10;
            int digitHeight = img.getHeight();
            for(int i = 0; i < 10; i++)
                digits3[i] = Image.createImage(img, i * digitWidth, 0, digitWidth, digitHeight, 0);

        }
    }

    /**
     * Anchor-based drawing of one glyph; '-' draws nothing, and any other non-digit character
     * makes parseInt throw NumberFormatException.
     */
    public static void drawDigit(Graphics g, Image digits[], char ch, int x, int y, int anc)
    {
        if(ch == '-')
            return;
        int d = Integer.parseInt((new StringBuffer()).append(ch).append("").toString());
        DirectGraphics dg;
        (dg = DirectUtils.getDirectGraphics(g)).drawImage(digits[d], x, y, anc, 0);
    }

    /**
     * Format: a short count followed by that many shorts; readShortArray reads the same layout, so
     * lengths must fit in a signed short.
     */
    public static final void writeShortArray(short param[], DataOutputStream dout)
        throws IOException 
    {
        int len = param.length;
        dout.writeShort(len);
        for(int i = 0; i < len; i++)
            dout.writeShort(param[i]);

    }

    /**
     * Same count prefix, followed by ints; the matching reader is readIntArray.
     */
    public static final void writeIntArray(int param[], DataOutputStream dout)
        throws IOException 
    {
        int len = param.length;
        dout.writeShort(len);
        for(int i = 0; i < len; i++)
            dout.writeInt(param[i]);

    }

    /**
     * Writes rows, then columns taken from row 0, then each row's own elements; read2DIntArray
     * reads rows times columns ints, so every row must have row 0's length, and an empty outer
     * array throws at array2d[0].
     */
    public static final void write2DIntArray(int array2d[][], DataOutputStream dout)
        throws IOException 
    {
        int len1 = array2d.length;
        int len2 = array2d[0].length;
        dout.writeShort(len1);
        dout.writeShort(len2);
        for(int i = 0; i < len1; i++)
        {
            for(int j = 0; j < array2d[i].length; j++)
                dout.writeInt(array2d[i][j]);

        }

    }

    /**
     * A negative count prefix makes the allocation throw NegativeArraySizeException before
     * anything is read.
     */
    public static final short[] readShortArray(DataInputStream din)
        throws IOException 
    {
        short param[] = new short[din.readShort()];
        int length = param.length;
        for(int i = 0; i < length; i++)
            param[i] = din.readShort();

        return param;
    }

    public static final int[][] read2DIntArray(DataInputStream din)
        throws IOException 
    {
        short len1 = din.readShort();
        short len2 = din.readShort();
        int array2d[][] = new int[len1][len2];
        for(int i = 0; i < len1; i++)
        {
            for(int j = 0; j < len2; j++)
                array2d[i][j] = din.readInt();

        }

        return array2d;
    }

    public static final int[] readIntArray(DataInputStream din)
        throws IOException 
    {
        int param[] = new int[din.readShort()];
        int length = param.length;
        for(int i = 0; i < length; i++)
            param[i] = din.readInt();

        return param;
    }

    /**
     * b1 is the high byte; masking b2 keeps a negative low byte from sign-extending: 0x01 and
     * (byte)0xFF give 0x01FF = 511, not -1.
     */
    public static short bytesToShort(byte b1, byte b2)
    {
        short capacity = 0;
        capacity = (short)(b1 << 8 | b2 & 0xff);
        return capacity;
    }

    /**
     * With the bitmap font, the colour is set only for this call and restored afterwards; the
     * fallback path uses the system small font and changes the Graphics colour and font.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int color2)
    {
        if(GameCanvas.font != null)
        {
            int prevCol = GameCanvas.font.getColor();
            GameCanvas.font.setColor(color);
            GameCanvas.font.drawStyledText(g, 1, text, x, y, color, color2, anchor);
            GameCanvas.font.setColor(prevCol);
        } else
        {
            // Only in the fallback path does x of -1 centre the text across the 240 px screen.
            if(x == -1)
                x = (240 - GameFonts.smallFont.stringWidth(text)) / 2;
            g.setFont(GameFonts.smallFont);
            // A negative color2 disables the outline; otherwise the text is stamped in color2 at
            // the four 1 px offsets before the main colour goes on top.
            if(color2 >= 0)
            {
                g.setColor(color2);
                g.drawString(text, x + 1, y, anchor);
                g.drawString(text, x - 1, y, anchor);
                g.drawString(text, x, y + 1, anchor);
                g.drawString(text, x, y - 1, anchor);
            }
            g.setColor(color);
            g.drawString(text, x, y, anchor);
        }
    }

    /**
     * Coordinates are fixed point with 8 fraction bits, and tiles are 16 px; the walk starts one
     * step past the start point and stops at the end point, returning false on the first blocking
     * tile.
     */
    public static boolean isLineOfSight(int startX, int startY, int endX, int endY)
    {
        int dx = endX - startX >> 8;
        int dy = endY - startY >> 8;
        // Two samples per tile crossed along the longer axis: a 64 px horizontal ray gives steps =
        // 4 << 1 = 8, each 8 px long.
        int steps = Math.max(Math.abs(dx / 16), Math.abs(dy / 16)) << 1;
        steps = steps <= 0 ? 1 : steps;
        dx /= steps;
        dy /= steps;
        startX >>= 8;
        startY >>= 8;
        for(int j = 0; j < steps; j++)
        {
            startX += dx;
            startY += dy;
            int objID = 0;
            // Tile id 10 is the only id that blocks sight here.
            if((objID = GameCanvas.worldRenderer.map.getTile(startX / 16, startY / 16)) == 10)
                return false;
        }

        return true;
    }

    /**
     * Greedy wrap, one character at a time; '|' forces a break (so '||' yields an empty line), and
     * the result is null when no line was produced, for example for an empty text.
     */
    public static String[] wrapText(String text, Font f, int width)
    {
        Vector lines = new Vector(10, 5);
        String result[] = null;
        StringBuffer line = new StringBuffer();
        char ch = '\0';
        int strLen = text.length();
        int i = 0;
        for(; i < strLen; i++)
        {
            ch = text.charAt(i);
            // '|' forces a line break
            if(ch == '|')
            {
                lines.addElement(line.toString());
                line.delete(0, line.length());
                continue;
            }
            int strWidth = 0;
            int chW = 0;
            if(GameCanvas.font == null)
            {
                strWidth = f.stringWidth(line.toString());
                chW = f.charWidth(ch);
            } else
            {
                strWidth = BitmapFont.measureText(line.toString());
                // With the bitmap font, glyph height serves as the per-character advance, because
                // drawTypewriterText stacks bitmap glyphs vertically.
                chW = BitmapFont.getGlyphHeight();
            }
            // The check runs before appending, so a line is closed as soon as the next character
            // would overflow; a first character wider than the limit produces an empty leading
            // line.
            if(strWidth + chW > width)
            {
                lines.addElement(line.toString());
                line.delete(0, line.length());
            }
            line.append(ch);
        }

        // The loop always ends with i equal to strLen, so this only flushes a non-empty final
        // line.
        if(i == strLen && line.length() > 0)
            lines.addElement(line.toString());
        int len2 = lines.size();
        if(len2 > 0)
        {
            result = new String[len2];
            for(int k = 0; k < len2; k++)
                result[k] = (String)lines.elementAt(k);

        }
        return result;
    }

    /**
     * Draws on GameCanvas.canvasGraphics, one line every GameFonts.fontLineHeight pixels, starting
     * at y.
     */
    public static void drawLines(String text[], int x, int y, int color, int color2, int anchor)
    {
        for(int i = 0; i < text.length; i++)
            drawText(GameCanvas.canvasGraphics, text[i], x, y + GameFonts.fontLineHeight * i, anchor, color, color2);

    }

    /**
     * Returns a new array as long as array1, so array2 must be at least that long; elements beyond
     * it are ignored, and each sum wraps as a short.
     */
    public static short[] addVectors(short array1[], short array2[])
    {
        int l1 = array1.length;
        short sum[] = new short[array1.length];
        System.arraycopy(array1, 0, sum, 0, array1.length);
        for(int i = l1 - 1; i >= 0; i--)
            sum[i] += array2[i];

        return sum;
    }

    /**
     * Must be called before drawTypewriterText and updateFade, since it clears the reveal count
     * and finish flag and restores full alpha on the bitmap font.
     */
    public static void startText(String text, int box[])
    {
        textFinished = false;
        currentText = text;
        textPos = 0;
        revealCount = 0;
        textBox = box;
        fadeAlpha = 255;
        if(GameCanvas.font != null)
        {
            BitmapFont.setRawColor(false);
            GameCanvas.font.setColor(0xf5f7d0);
        }
    }

    /**
     * All revealed characters from startPos to revealCount are redrawn on every call, so this
     * belongs in the per-frame paint; the text is read from staticText, not from currentText.
     */
    public static void drawTypewriterText(Graphics g, String staticText, int color, int startPos, int txtBox[])
    {
        int x = txtBox[1];
        int y = txtBox[2];
        int lineCount = 0;
        boolean newline = false;
        g.setFont(GameFonts.smallFont);
        for(int i = startPos; i < revealCount; i++)
        {
            char ch = staticText.charAt(i);
            newline = false;
            if(ch == '|')
            {
                newline = true;
                // '|' only marks a break: the next character is drawn in its place, so the break
                // costs one extra index.
                ch = staticText.charAt(++i);
            }
            if(GameCanvas.font != null)
            {
                // bitmap font: characters run top to bottom, columns advance along x
                if(newline || y + BitmapFont.getGlyphHeightAlt() > txtBox[2] + txtBox[4])
                {
                    lineCount++;
                    x += 0xe;
                    y = txtBox[2];
                    // At the tenth line or column, revealCount is cut back to this index, so later
                    // frames stop before the overflowing character.
                    if(lineCount >= 10)
                    {
                        revealCount = i;
                        textFinished = true;
                        continue;
                    }
                }
                GameCanvas.font.drawStyledText(g, 0, (new StringBuffer()).append(ch).append("").toString(), x, y, GameCanvas.font.getColor(), 6432559, 20);
                y += BitmapFont.getGlyphHeightAlt() + 2;
            } else
            {
                // System-font path: lines wrap at the right edge of the box, and each character is
                // outlined by four offset stamps in the outline colour.
                if(newline || x + g.getFont().charWidth(ch) > txtBox[1] + txtBox[3])
                {
                    lineCount++;
                    x = txtBox[1];
                    y = txtBox[2] + lineCount * GameFonts.fontLineHeight;
                    if(lineCount >= 10)
                    {
                        revealCount = i;
                        textFinished = true;
                        continue;
                    }
                }
                g.setColor(6432559);
                g.drawChar(ch, x + 1, y, 20);
                g.drawChar(ch, x - 1, y, 20);
                g.drawChar(ch, x, y + 1, 20);
                g.drawChar(ch, x, y - 1, 20);
                g.drawChar(ch, x, y, 20);
                x += g.getFont().charWidth(ch);
            }
            // Reaching the last character of the text marks it finished and pins revealCount to
            // the full length.
            if(i != staticText.length() - 1)
                continue;
            revealCount = staticText.length();
            textFinished = true;
        }

        // With tickCounter starting at 0, the post-increment test passes on the fourth call, so
        // one character is revealed every four calls unless updateFade also advances the counter.
        if(!textFinished && tickCounter++ > 2)
        {
            tickCounter = 0;
            revealCount++;
        }
    }

    /**
     * Does nothing until the counter passes 15 and the whole text is revealed; then each call
     * lowers alpha by 35: 255, 220, ... 10, then -25 is clamped to 0, so the eighth step sets
     * fadeDone and bumps completedCount.
     */
    public static void updateFade()
    {
        if(tickCounter++ >= 15 && revealCount == currentText.length())
        {
            if((fadeAlpha -= 35) <= 0)
            {
                fadeAlpha = 0;
                fadeDone = true;
                completedCount++;
                tickCounter = 0;
                BitmapFont.setRawColor(false);
            }
            if(GameCanvas.font != null)
            {
                BitmapFont.setRawColor(true);
                // The fade lives in the top (alpha) byte of the font colour, and setRawColor(true)
                // is set just before it so the font uses the colour with that byte.
                int c = fadeAlpha << 24 | 0xffffff & GameCanvas.font.getColor();
                GameCanvas.font.setColor(c);
            }
        }
    }

    /**
     * Returns an angle in 0..255 units, 64 per quarter turn: (100, 100) gives 32; (-100, 0) gives
     * 128; (0, -5) gives 192. The origin returns 0.
     */
    public static int atan2Angle(int xin, int yin)
    {
        if(xin == 0 && yin == 0)
            return 0;
        int atan = 0;
        int x = xin >= 0 ? xin : -xin;
        int y = yin >= 0 ? yin : -yin;
        if(x >= y)
        {
            // The smaller/larger ratio scaled by 4096 keeps the search within the first eighth of
            // the turn; for example 100/100 gives 4096, which searchAtan maps to index 32.
            atan = (y << 12) / x;
            atan = searchAtan(atan);
        } else
        {
            atan = (x << 12) / y;
            atan = searchAtan(atan);
            // When |y| exceeds |x| the ratio is x/y, so the angle is measured from the vertical
            // axis and complemented against a quarter turn.
            atan = 64 - atan;
        }
        // Quadrant: y >= 0 with x < 0 mirrors to 128 - atan, both negative gives 128 + atan, and x
        // >= 0 with y < 0 gives 256 - atan.
        if(xin >= 0)
        {
            if(yin >= 0)
                return atan;
            return 256 - atan;
        }
        if(yin >= 0)
            return 128 - atan;
        return 128 + atan;
    }

    // Binary search for the nearest tangent threshold; a full turn is 256 units.
    private static int searchAtan(int v)
    {
        int m = 16;
        int s = 16;
        int l = 0;
        int r = 32;
        while(s > 0) 
        {
            s >>= 1;
            if(atanThresholds[m] > v)
            {
                r = m;
                m -= s;
            } else
            {
                l = m;
                m += s;
            }
        }
        // After the halving steps, l and r bracket v and the closer one wins; ties go to l. For
        // 4096: l ends at 31 (3899) and r at 32 (4095), and 197 > -1 picks 32.
        return atanThresholds[r] - v >= v - atanThresholds[l] ? l : r;
    }

    /**
     * scale is an angle in 0..256 units, folded into 0..64 for the table; a value outside that
     * range indexes past the table and throws. For example 1000 at 96 folds to 32: 1000 * 2896 >>
     * 12 = 707, negated because 96 lies in (64, 192).
     */
    public static int scaleByCos(int value, int scale)
    {
        int angle = scale;
        if(angle >= 128)
            angle = 256 - angle;
        if(angle > 64)
            angle = 128 - angle;
        int result = value * cosTable[angle] >> 12;
        if(scale > 64 && scale < 192)
            result = -result;
        return result;
    }

    /**
     * Same folding as scaleByCos, but the sign flips only past 128: 192 folds to 64, giving value
     * * 4096 >> 12 = value, then negated.
     */
    public static int scaleBySin(int value, int scale)
    {
        int angle = scale;
        if(angle >= 128)
            angle = 256 - angle;
        if(angle > 64)
            angle = 128 - angle;
        int result = value * sinTable[angle] >> 12;
        if(scale > 128)
            result = -result;
        return result;
    }

    /**
     * Maps -128..-1 to 128..255, so the sqrt table can hold entries above 127 in bytes.
     */
    private static int toUnsigned(byte x)
    {
        return x >= 0 ? x : x + 256;
    }

    /**
     * Octagonal estimate without a square root: (100, 0) gives 100, and (100, 100) gives 200 - 50
     * - 25 + 12 = 137 against a true 141.
     */
    public static int approxHypot(int dx, int dy)
    {
        dx = dx >= 0 ? dx : -dx;
        dy = dy >= 0 ? dy : -dy;
        int min = dx <= dy ? dx : dy;
        return (dx + dy - (min >> 1) - (min >> 2)) + (min >> 3);
    }

    /**
     * True when the point (x2, y2) lies within 60 units of (x1, y1) and its atan2Angle direction
     * is within 30 of 256 units of the angle passed as radius; width and height play no part in
     * the result.
     */
    public static final boolean isWithinRange(int radius, int x1, int y1, int width, int height, int x2, int y2)
    {
        int deltaX = x2 - x1;
        int deltaY = y2 - y1;
        int distance;
        // integer square root of the squared distance
        int dist2 = Math.abs(deltaX * deltaX) + Math.abs(deltaY * deltaY);
        // Squares large enough to overflow int wrap negative, and such a distance is treated as
        // far, so the method returns false.
        if(dist2 < 0)
            distance = 65535;
        else
        if(useSqrtTable)
        {
            int ret1 = 0;
            boolean pickFirst = false;
            boolean pickSecond = false;
            if(sqrtTable == null)
            {
                byte vals[] = {
                    0, 16, 22, 27, 32, 35, 39, 42, 
                    45, 48, 50, 53, 55, 57, 59, 61, 
                    64, 65, 67, 69, 71, 73, 75, 76, 
                    78, 80, 81, 83, 84, 86, 87, 89, 
                    90, 91, 93, 94, 96, 97, 98, 99, 
                    101, 102, 103, 104, 106, 107, 108, 109, 
                    110, 112, 113, 114, 115, 116, 117, 118, 
                    119, 120, 121, 122, 123, 124, 125, 126, 
                    -128, -128, -127, -126, -125, -124, -123, -122, 
                    -121, -120, -119, -118, -117, -116, -115, -114, 
                    -113, -112, -112, -111, -110, -109, -108, -107, 
                    -106, -106, -105, -104, -103, -102, -101, -101, 
                    -100, -99, -98, -97, -96, -96, -95, -94, 
                    -93, -93, -92, -91, -90, -89, -89, -88, 
                    -87, -86, -86, -85, -84, -83, -83, -82, 
                    -81, -80, -80, -79, -78, -78, -77, -76, 
                    -75, -75, -74, -73, -73, -72, -71, -71, 
                    -70, -69, -69, -68, -67, -67, -66, -65, 
                    -64, -64, -63, -63, -62, -61, -61, -60, 
                    -59, -59, -58, -57, -57, -56, -55, -55, 
                    -54, -53, -53, -52, -52, -51, -50, -50, 
                    -49, -48, -48, -47, -47, -46, -45, -45, 
                    -44, -44, -43, -42, -42, -41, -41, -40, 
                    -39, -39, -38, -38, -37, -37, -36, -35, 
                    -35, -34, -34, -33, -32, -32, -31, -31, 
                    -30, -30, -29, -29, -28, -27, -27, -26, 
                    -26, -25, -25, -24, -24, -23, -22, -22, 
                    -21, -21, -20, -20, -19, -19, -18, -18, 
                    -17, -16, -16, -15, -15, -14, -14, -13, 
                    -13, -12, -12, -11, -11, -10, -10, -9, 
                    -9, -8, -8, -7, -7, -6, -6, -5, 
                    -5, -4, -4, -3, -3, -2, -2, -1
                };
                sqrtTable = vals;
            }
            // Squares below 256 index the table directly and need no refinement.
            if(dist2 < 256)
            {
                ret1 = toUnsigned(sqrtTable[dist2]) >> 4;
                distance = ret1;
            } else
            {
                // Each band shifts dist2 right by an even amount so the index falls below 256,
                // then scales the table value back by half that shift; the nested tests pick the
                // band by powers of four.
                if(dist2 >= 0x10000)
                {
                    if(dist2 >= 0x1000000)
                    {
                        if(dist2 >= 0x10000000)
                        {
                            if(dist2 >= 0x40000000)
                                ret1 = toUnsigned(sqrtTable[dist2 >> 24]) << 8;
                            else
                                ret1 = toUnsigned(sqrtTable[dist2 >> 22]) << 7;
                        } else
                        if(dist2 >= 0x4000000)
                            ret1 = toUnsigned(sqrtTable[dist2 >> 20]) << 6;
                        else
                            ret1 = toUnsigned(sqrtTable[dist2 >> 18]) << 5;
                    } else
                    {
                        pickSecond = true;
                        if(dist2 >= 0x100000)
                        {
                            if(dist2 >= 0x400000)
                                ret1 = toUnsigned(sqrtTable[dist2 >> 16]) << 4;
                            else
                                ret1 = toUnsigned(sqrtTable[dist2 >> 14]) << 3;
                        } else
                        if(dist2 >= 0x40000)
                            ret1 = toUnsigned(sqrtTable[dist2 >> 12]) << 2;
                        else
                            ret1 = toUnsigned(sqrtTable[dist2 >> 10]) << 1;
                    }
                } else
                {
                    pickFirst = true;
                    if(dist2 >= 4096)
                    {
                        if(dist2 >= 16384)
                            ret1 = toUnsigned(sqrtTable[dist2 >> 8]) + 1;
                        else
                            ret1 = (toUnsigned(sqrtTable[dist2 >> 6]) >> 1) + 1;
                    } else
                    if(dist2 >= 1024)
                        ret1 = (toUnsigned(sqrtTable[dist2 >> 4]) >> 2) + 1;
                    else
                        ret1 = (toUnsigned(sqrtTable[dist2 >> 2]) >> 3) + 1;
                }
                // refine the table estimate with one or two Newton steps
                if(!pickFirst)
                    if(pickSecond)
                        ret1 = (ret1 + 1 + dist2 / ret1) >> 1;
                    else
                    {
                        int first = (ret1 + 1 + dist2 / ret1) >> 1;
                        ret1 = first + 1 + dist2 / first >> 1;
                    }
                // The table estimate and the Newton steps can overshoot by one, so a root whose
                // square exceeds dist2 is lowered to keep the result a floor square root.
                if(ret1 * ret1 > dist2)
                    ret1--;
                distance = ret1;
            }
        } else
        if(dist2 == 0)
            distance = 0;
        else
        {
            // Runs Newton's method on four times the value until it stops decreasing, then halves
            // the root, since the square root of 4d is twice the square root of d.
            int div = dist2 << 2;
            int ret1 = div;
            int next;
            while(true)
            {
                next = (ret1 + div / ret1) / 2;
                if(ret1 <= next)
                    break;
                ret1 = next;
            }
            distance = next >>> 1;
        }
        if(distance > 60)
            return false;
        int angle = radius;
        int targetAngle = atan2Angle(deltaX, deltaY);
        // The absolute angular difference is folded into 0..128 so that differences across the
        // wrap point, such as 250 against 5, count as 11.
        if((angle -= targetAngle) < 0)
            angle = -angle;
        if(angle > 128)
            angle = 256 - angle;
        if(angle <= 30)
            return true;
        else
            return false;
    }

    public static int power(int x, int y)
    {
        int r = x;
        // Multiplies by x y-1 times; for example power(3, 3) = 27. A y of 1 or less returns x.
        for(int i = 0; i < y - 1; i++)
            r *= x;

        return r;
    }

    /**
     * Seeds the shared Random once when the class loads.
     */
    static 
    {
        random = new Random();
        scrollOffset = 0;
        new Vector(1);
    }
}
