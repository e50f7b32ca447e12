package com.dorrevik.j2me.smspack.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the SMS-pack billing SDK's text layout, which no registry serves: it measures
 * strings and draws text wrapped to a box.
 */
public class TextAjust {
    public static int getStringWidth(String s, Font font) {
        return font.stringWidth(s);
    }

    /**
     * Wraps the text to width at its newlines and wherever a line gets too wide, then draws the
     * lines from line top on that fit in height, gap pixels apart. Returns the number of lines
     * drawn and the number of lines left below the box.
     */
    public static int[] ajustDrawString(Graphics g, String text, Font font, int width, int height, int top, int x,
            int y, int gap) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || font.substringWidth(text, start, i - start + 1) > width) {
                lines.addElement(text.substring(start, i));
                start = c == '\n' ? i + 1 : i;
            }
        }
        lines.addElement(text.substring(start));
        int step = font.getHeight() + gap;
        int drawn = 0;
        for (int i = top; i < lines.size() && (drawn + 1) * step - gap <= height; i++, drawn++) {
            g.drawString((String) lines.elementAt(i), x, y + drawn * step, Graphics.LEFT | Graphics.TOP);
        }
        return new int[] { drawn, Math.max(0, lines.size() - top - drawn) };
    }
}
