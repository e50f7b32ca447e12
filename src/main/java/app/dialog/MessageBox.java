/*
 * Lays out and draws a framed text box on a MIDP Graphics canvas, optionally as a menu of
 * selectable lines. Each show method clears the previous content, parses the markup into TextLine
 * pieces, sizes the box from them, then gets a window from WindowManager and takes the drawing
 * origin from it; paint and handleInput rely on that state. Markup can pull item stats from the
 * current map cell, colour later text pieces, or embed icons built by TextLine.parseItem. Lines
 * wider than maxWidth are wrapped into rows at parse time. font and maxWidth are static and shared
 * by every box.
 */
package app.dialog;

import app.data.Item;
import app.data.ItemRegistry;
import app.font.BitmapFont;
import game.GameCanvas;
import game.input.KeyInput;
import game.ui.LevelMap;
import javax.microedition.lcdui.Graphics;

public final class MessageBox {

    /**
     * Static, so every MessageBox draws with the same font; each constructor call replaces it and
     * resets its colour to 0x555555.
     */
    public static BitmapFont font;
    /**
     * Pixel width beyond which a line is wrapped into rows; shared by all boxes and reset by each
     * constructor.
     */
    public static int maxWidth;
    /**
     * The show methods give 0 and 2 their own window placements, and any other value takes the
     * menu branch, which resets cursor; paint highlights the selected line only when this is 1.
     */
    private byte mode;
    /**
     * Parsed lines by line number; measure, paint and clearLines stop at the first null entry, so
     * entries must stay contiguous from index 0.
     */
    private TextLine[] lines = new TextLine[20];
    private int lineCount;
    private int width;
    private int height;
    /**
     * Padding added on each side of the widest line in measure; showSized raises it to 5 and
     * lineGap to 3, and nothing resets them, so later show calls on the same box keep those
     * values.
     */
    private int paddingX = 2;
    /**
     * Space above and below each line: measure adds 2 * lineGap per line to the height, and paint
     * advances by the same amount between lines.
     */
    private int lineGap = 1;
    /**
     * Only 3 has an effect: paint then centres each line within width.
     */
    private int align;
    private int highlightColor;
    /**
     * Top-left drawing origin of the text, set by the show methods either from their own centring
     * or from the window record returned by WindowManager.
     */
    private int left;
    private int top;
    /**
     * Point the box is placed from in showAt, showWithStatus and showSized; show ignores it and
     * centres on a fixed point.
     */
    private int anchorX;
    private int anchorY;
    public boolean visible;
    /**
     * Index into WindowManager.windows for the window this box occupies; hide releases it.
     */
    public int handle;
    /**
     * Line indices of '@'-marked lines. Unused entries stay -1, and moveUp and moveDown use -1 as
     * the end marker. The array is built once with room for 10 and is refilled with -1 for each
     * new text.
     */
    private int[] choiceIndices;
    /**
     * Number of '@' lines in the current text.
     */
    public int optionCount;
    /**
     * Line index of the highlighted line, not a position in choiceIndices; parseText points it at
     * the first '@' line.
     */
    private int selected;
    /**
     * Position within choiceIndices, moved by moveUp and moveDown; handleInput compares it with
     * optionCount - 1.
     */
    public int cursor;
    private int textColor = -1;

    /**
     * Places the box from an anchor point instead of the screen centre. Before the window manager
     * places it, left is anchorX minus half the width, e.g. width 84 at anchorX 120 gives left 78;
     * only the mode-2 branch keeps that value and top = anchorY, the others replace both with the
     * window's coordinates.
     */
    public void showAt(String msg, int x, int y) {
        // Must come before parseText: otherwise lines left from a longer previous text would still
        // be measured and drawn, since only the first null entry ends the list.
        clearLines();
        lineCount = 0;
        parseText(msg);
        anchorX = x; anchorY = y;
        // Needs the freshly parsed lines and lineCount; width and height feed both the centring
        // below and the window size.
        measure();
        top = anchorY;
        left = anchorX - (width >> 1);
        visible = true;
        if (mode == 0) {
            handle = WindowManager.layoutWindow(1, anchorX, anchorY, width, height, 20, WindowManager.magicKey, false, 1);
            // Entries 1 and 2 of the window record are used as its left and top; in this mode the
            // text is inset by 3 from them, the same margin the mode-2 branch leaves by allocating
            // at left - 3, top - 3.
            left = WindowManager.windows[handle][1] + 3;
            top = WindowManager.windows[handle][2] + 3;
        } else if (mode == 2) {
            // The window starts 3 pixels above and left of the text and is one pixel larger than
            // the measured size in each dimension.
            handle = WindowManager.allocWindow(left - 3, top - 3, left - 3, top - 3, width + 1, height + 1, 1, WindowManager.magicKey, true, -1, 1);
        } else {
            handle = WindowManager.layoutWindow(1, anchorX, anchorY, width, height, 5, WindowManager.magicKey, false, 1);
            // Puts cursor on the first choice, matching selected, which parseText set to
            // choiceIndices[0].
            cursor = 0;
            left = WindowManager.windows[handle][1];
            top = WindowManager.windows[handle][2];
        }
    }

    /**
     * Same as showAt, then tints the first line by the item's rarity when getType() is 0. Only
     * rarities 0 to 4 set textColor; other values leave the first line untinted.
     */
    public void showWithStatus(String msg, int x, int y, Item item) {
        clearLines();
        lineCount = 0;
        parseText(msg);
        anchorX = x; anchorY = y;
        measure();
        top = anchorY;
        left = anchorX - (width >> 1);
        visible = true;
        if (mode == 0) {
            handle = WindowManager.layoutWindow(1, anchorX, anchorY, width, height, 20, WindowManager.magicKey, false, 1);
            left = WindowManager.windows[handle][1] + 3;
            top = WindowManager.windows[handle][2] + 3;
        } else if (mode == 2) {
            handle = WindowManager.allocWindow(left - 3, top - 3, left - 3, top - 3, width + 1, height + 1, 1, WindowManager.magicKey, true, -1, 1);
        } else {
            handle = WindowManager.layoutWindow(1, anchorX, anchorY, width, height, 5, WindowManager.magicKey, false, 1);
            cursor = 0;
            left = WindowManager.windows[handle][1];
            top = WindowManager.windows[handle][2];
        }

        // The tint is chosen after layout because clearLines, called above, resets textColor to
        // -1.
        if (item.getType() == 0) {
            int stats = item.getUid();
            // Rarity is bits 12 to 15 of the uid: uid 0x2345 gives (0x2345 & 0xF000) >> 12 = 2,
            // which selects 0xFF5400.
            int rarity = (stats & 0xF000) >> 12;
            switch (rarity) {
                case 0: textColor = 0xFFFFFF; break;
                case 1: textColor = 0x00FF00; break;
                case 2: textColor = 0xFF5400; break;
                case 3: textColor = 0xA800FF; break;
                case 4: textColor = 0xC39100; break;
                default: break;
            }
        }
    }

    /**
     * menuType becomes mode and alignment becomes align; the box stays hidden until a show method
     * runs.
     */
    public MessageBox(byte menuType, int alignment) {
        maxWidth = 220;
        font = new BitmapFont();
        font.setColor(0x555555);
        // Overrides the 220 set above: if getGlyphHeightAlt returns 12, lines wrap past 96 pixels.
        maxWidth = BitmapFont.getGlyphHeightAlt() * 8;
        highlightColor = 0xAAAAAA;
        visible = false;
        this.mode = menuType;
        align = alignment;
    }

    /**
     * Drops every parsed line and its arrays, stopping at the first null entry because lines fill
     * contiguously from index 0, then resets the counts and the selection; any tint must be
     * applied after this runs.
     */
    private void clearLines() {
        textColor = -1;
        for (int i = 0; i < 20; i++) {
            if (lines[i] != null) {
                TextLine tl = lines[i];
                for (int k = 0; k < 15; k++) {
                    if (tl.texts[k] != null) tl.texts[k] = null;
                }
                for (int k = 0; k < 20; k++) {
                    if (tl.wrappedTexts[k] != null) tl.wrappedTexts[k] = null;
                }
                tl.texts = null;
                tl.wrappedTexts = null;
                for (int k = 0; k < 5; k++) {
                    if (tl.icons[k] != null) tl.icons[k] = null;
                }
                tl.icons = null;
                if (tl.slotIndices != null) { tl.slotIndices = null; }
                tl.slotIndices = null;
                tl.slotColors = null;
                lines[i] = null;
            } else {
                break;
            }
        }
        lineCount = 0;
        optionCount = 0;
        selected = 0;
    }

    /**
     * Centres the box on the point (120, 160): an 84 by 28 box gets left 78 and top 146. All three
     * modes allocate the same window; only the menu branch also resets cursor.
     */
    public void show(String text) {
        clearLines();
        lineCount = 0;
        parseText(text);
        measure();
        top = 160 - (height >> 1);
        left = 120 - (width >> 1);
        visible = true;
        if (mode == 0) {
            handle = WindowManager.allocWindow(left - 3, top - 3, left - 3, top - 3, width + 1, height + 1, 1, WindowManager.magicKey, true, -1, 1);
        } else if (mode == 2) {
            handle = WindowManager.allocWindow(left - 3, top - 3, left - 3, top - 3, width + 1, height + 1, 1, WindowManager.magicKey, true, -1, 1);
        } else {
            handle = WindowManager.allocWindow(left - 3, top - 3, left - 3, top - 3, width + 1, height + 1, 1, WindowManager.magicKey, true, -1, 1);
            cursor = 0;
        }
    }

    /**
     * Same flow as showAt with paddingX 5 and lineGap 3. In mode 0 the text origin is the window's
     * own left and top, with no 3-pixel inset, and the menu branch passes true where showAt passes
     * false to layoutWindow.
     */
    public void showSized(String msg, int x, int y, int w, int h) {
        clearLines();
        paddingX = 5;
        lineGap = 3;
        lineCount = 0;
        parseText(msg);
        anchorX = x; anchorY = y;
        measure();
        top = anchorY;
        left = anchorX - (width >> 1);
        visible = true;
        if (mode == 0) {
            handle = WindowManager.layoutWindow(1, anchorX, anchorY, width, height, 20, WindowManager.magicKey, false, 1);
            left = WindowManager.windows[handle][1];
            top = WindowManager.windows[handle][2];
        } else if (mode == 2) {
            handle = WindowManager.allocWindow(left - 3, top - 3, left - 3, top - 3, width + 1, height + 1, 1, WindowManager.magicKey, true, -1, 1);
        } else {
            handle = WindowManager.layoutWindow(1, anchorX, anchorY, width, height, 5, WindowManager.magicKey, true, 1);
            cursor = 0;
            left = WindowManager.windows[handle][1];
            top = WindowManager.windows[handle][2];
        }
    }

    // Records the color of text piece 'piece' for wrapped position 'pos'; returns the new entry count.
    private static int markColor(TextLine tl, int n, int pos, int[] slots, int[] colors, int piece) {
        // Looks only at the saved entries for this piece, so each wrapped chunk of a coloured
        // piece gets its own entry and stays coloured on every row, up to 10 entries per line.
        for (int k = 0; k < 10 && n < 10; k++) {
            if (slots[k] == piece && colors[k] >= 0) {
                tl.slotIndices[n] = pos;
                tl.slotColors[n] = colors[k];
                return n + 1;
            }
        }
        return n;
    }

    // Markup: '|' separates lines, '@' marks a selectable line, "#...#" encloses a tag or an icon spec.
    private void parseText(String text) {
        int start = 0;
        int end = 0;
        int lineIdx = 0;
        int choiceCount = 0;
        // choiceIndices is reused across texts, so earlier choices are wiped before this text's
        // '@' lines are recorded.
        if (choiceIndices != null) {
            for (int i = 0; i < 10; i++) choiceIndices[i] = -1;
        }
        for (int pos = 0; pos < text.length(); pos++, end++) {
            if (text.charAt(pos) == '@') {
                // Moves the line start to the '@', dropping the marker and any text before it on
                // that line; on later lines start sits on the '@' and the start++ below skips it.
                start = (lineIdx == 0) ? end + 1 : end;
                if (choiceIndices == null) {
                    choiceIndices = new int[10];
                    for (int i = 0; i < 10; i++) choiceIndices[i] = -1;
                }
                // Records the line number, not the choice number.
                choiceIndices[choiceCount++] = lineIdx;
            }
            // The last character closes the final line even without a trailing '|'.
            if (text.charAt(pos) == '|' || pos == text.length() - 1) {
                if (lineIdx > 0) start++;
                if (pos == text.length() - 1) end++;
                String lineStr = text.substring(start, end);
                lines[lineIdx] = new TextLine();
                TextLine tl = lines[lineIdx];
                tl.icons = new ImageSprite[5];
                tl.texts = new String[15];
                tl.wrappedTexts = new String[20];
                tl.slotIndices = new int[10];
                tl.slotColors = new int[10];
                for (int i = 0; i < 10; i++) {
                    tl.slotIndices[i] = -1;
                    tl.slotColors[i] = -1;
                }
                tl.count = 0;
                int tagStart = 0;
                int charPos = 0;
                int slotCount = 0;
                int iconIdx = 0;
                boolean hasIcon = false;
                for (int ci = 0; ci < lineStr.length(); ci++, charPos++) {
                    if (lineStr.charAt(ci) == '#') {
                        // An opening '#' ends the pending text piece and pushes the "$"
                        // placeholder for the tag's result; tagStart moves to the '#' so the whole
                        // tag, both '#' included, is cut out at the closing one.
                        if (!hasIcon) {
                            if (tagStart == charPos) {
                                tl.texts[slotCount++] = "$";
                                tagStart = charPos;
                                hasIcon = true;
                                continue;
                            } else {
                                tl.texts[slotCount++] = lineStr.substring(tagStart, charPos);
                                hasIcon = true;
                                tl.texts[slotCount++] = "$";
                                tagStart = charPos;
                            }
                        } else {
                            // Closing '#': slotBackup - 1 is the index of the "$" placeholder
                            // pushed at the opening '#'.
                            String tag = lineStr.substring(tagStart, charPos + 1);
                            int slotBackup = slotCount;
                            String tagName;
                            int slotId;
                            // Stat tags overwrite the placeholder with a number read from the tile
                            // of LevelMap.currentCell and keep it as a text piece, since slotId =
                            // slotBackup leaves slotCount just after it.
                            if ((tagName = tag.substring(1, tag.length() - 1)).equals("lv")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                int lv = ItemRegistry.getLevel(ci2.tile);
                                int playerLv = GameCanvas.hero.stats[19];
                                tl.texts[slotBackup - 1] = Integer.toString(lv);
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                // The level figure is green when hero.stats[19] is at least the
                                // item's level and red otherwise, recorded against the
                                // placeholder's piece index.
                                if (playerLv >= lv) {
                                    tl.slotColors[tl.count++] = 0x00FF00;
                                } else {
                                    tl.slotColors[tl.count++] = 0xFF0000;
                                }
                                slotId = slotBackup;
                            } else if (tagName.equals("def")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                tl.texts[slotBackup - 1] = Integer.toString(ItemRegistry.getDef(ci2.tile));
                                slotId = slotBackup;
                            } else if (tagName.equals("atk")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                tl.texts[slotBackup - 1] = Integer.toString(ItemRegistry.getAtk(ci2.tile));
                                slotId = slotBackup;
                            } else if (tagName.equals("hit")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                tl.texts[slotBackup - 1] = Integer.toString(ItemRegistry.getHit(ci2.tile));
                                slotId = slotBackup;
                            } else if (tagName.equals("cri")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                tl.texts[slotBackup - 1] = Integer.toString(ItemRegistry.getCri(ci2.tile));
                                slotId = slotBackup;
                            } else if (tagName.equals("hp")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                tl.texts[slotBackup - 1] = Integer.toString(ItemRegistry.getHp(ci2.tile));
                                slotId = slotBackup;
                            } else if (tagName.equals("mp")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                tl.texts[slotBackup - 1] = Integer.toString(ItemRegistry.getMp(ci2.tile));
                                slotId = slotBackup;
                            } else if (tagName.equals("dge")) {
                                CellSprite ci2 = (CellSprite)LevelMap.currentCell;
                                tl.texts[slotBackup - 1] = Integer.toString(ItemRegistry.getDge(ci2.tile));
                                slotId = slotBackup;
                            } else if (tagName.equals("Equip_1")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0x111111;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("Equip_2")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0x00FF00;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("Equip_3")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0x9F00FB;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("Equip_4")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0xFF5400;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("Equip_5")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0xC39100;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("Equip_Common")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0xF4932B;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("Equip_Red")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0xFF0000;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("Equip_Green")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0x00FF00;
                                slotId = slotBackup - 1;
                            } else if (tagName.equals("INFO")) {
                                tl.slotIndices[tl.count] = slotBackup - 1;
                                tl.slotColors[tl.count++] = 0xFF658D;
                                slotId = slotBackup - 1;
                            } else {
                                // Any other tag is an icon spec: the "$" placeholder stays, and
                                // the icon fills the next icons slot, which paint matches to
                                // placeholders in order.
                                slotId = -1;
                            }
                            if (slotId != -1) {
                                // Rewinds slotCount so the next piece overwrites the entry at
                                // slotId; clearing it keeps the null terminator in place if
                                // nothing follows.
                                slotCount = slotId;
                                tl.texts[slotCount] = null;
                            } else {
                                tl.parseItem(tag, iconIdx++);
                            }
                            tagStart = charPos + 1;
                            hasIcon = false;
                        }
                    }
                    // Adds any text after the last tag; when the line ends with a closing '#',
                    // tagStart is past charPos and nothing is added.
                    if (ci == lineStr.length() - 1 && tagStart <= charPos) {
                        tl.texts[slotCount++] = lineStr.substring(tagStart, charPos + 1);
                    }
                }

                // Unwrapped size: width sums every piece, and height is the tallest icon or the
                // font's glyph height. Placeholders are recognised by reference (==) to the "$"
                // literal, so they must be that literal.
                int totalW = 0;
                int totalH = 0;
                int idx = 0;
                for (int ti = 0; ti < 15 && tl.texts[ti] != null; ti++) {
                    boolean isImage = tl.texts[ti] == "$";
                    if (isImage) {
                        if (totalH < tl.icons[idx].bounds.height) {
                            totalH = tl.icons[idx].bounds.height;
                        }
                        totalW += tl.icons[idx++].bounds.width;
                    } else {
                        totalW += font.measureText(tl.texts[ti]);
                        if (totalH < font.getGlyphHeightAlt()) {
                            totalH = font.getGlyphHeightAlt();
                        }
                    }
                }
                tl.width = totalW;
                tl.height = totalH;

                // Lines wider than maxWidth are split again into wrappedTexts, where "&" marks a
                // row break; the line then takes width maxWidth and the summed height of its rows.
                if (tl.width > 0 && tl.width > maxWidth) {
                    int wrapIdxNew = 0;
                    // Colour entries point at indices in texts; after wrapping, paint looks them
                    // up by index in wrappedTexts, so they are saved, cleared and re-recorded
                    // there by markColor.
                    int[] savedSlots = new int[10];
                    int[] savedColors = new int[10];
                    for (int i = 0; i < 10; i++) {
                        savedSlots[i] = tl.slotIndices[i];
                        savedColors[i] = tl.slotColors[i];
                        tl.slotIndices[i] = -1;
                        tl.slotColors[i] = -1;
                    }
                    tl.segmentWidths = new int[10];
                    int wrappedWidth = 0;
                    int maxHeight = 0;
                    int imgIdx = 0;
                    int wrapIdx = 0;
                    int segmentIdx = 0;
                    for (int ti = 0; ti < 16 && tl.texts[ti] != null; ti++) {
                        boolean isImg = tl.texts[ti] == "$";
                        if (isImg) {
                            // An icon that would pass maxWidth starts a new row; icons are never
                            // split.
                            if (wrappedWidth + tl.icons[imgIdx].bounds.width > maxWidth) {
                                tl.wrappedTexts[wrapIdx++] = "&";
                                // segmentWidths holds the height of each finished row; paint adds
                                // it to y at each "&".
                                tl.segmentWidths[segmentIdx++] = maxHeight;
                                maxHeight = 0;
                                wrappedWidth = 0;
                            }
                            tl.wrappedTexts[wrapIdx++] = "$";
                            if (maxHeight < tl.icons[imgIdx].bounds.height) {
                                maxHeight = tl.icons[imgIdx].bounds.height;
                            }
                            wrappedWidth += tl.icons[imgIdx++].bounds.width;
                        } else {
                            int segStart = 0;
                            int segEnd = 0;
                            int segW = 0;
                            for (int ci2 = 0; ci2 < tl.texts[ti].length(); ci2++, segEnd++) {
                                int cw = font.measureChar(tl.texts[ti], ci2, 1);
                                // Text is split per character. With maxWidth 96, 80 pixels already
                                // used and 8-pixel characters, the third character gives 80 + 16 +
                                // 8 = 104, so the first two are emitted, the row closes with "&",
                                // and measuring restarts at the third.
                                if (wrappedWidth + segW + cw > maxWidth) {
                                    tl.wrappedTexts[wrapIdx++] = tl.texts[ti].substring(segStart, segEnd);
                                    wrapIdxNew = markColor(tl, wrapIdxNew, wrapIdx - 1, savedSlots, savedColors, ti);
                                    tl.wrappedTexts[wrapIdx++] = "&";
                                    wrappedWidth = 0;
                                    segW = 0;
                                    if (maxHeight < font.getGlyphHeightAlt()) {
                                        maxHeight = font.getGlyphHeightAlt();
                                    }
                                    tl.segmentWidths[segmentIdx++] = maxHeight;
                                    maxHeight = 0;
                                    segStart = segEnd;
                                }
                                segW += cw;
                                // The final chunk of a piece stays on the current row and adds to
                                // its width, so the next piece continues from there.
                                if (ci2 == tl.texts[ti].length() - 1 && segStart <= segEnd) {
                                    tl.wrappedTexts[wrapIdx++] = tl.texts[ti].substring(segStart, segEnd + 1);
                                    wrapIdxNew = markColor(tl, wrapIdxNew, wrapIdx - 1, savedSlots, savedColors, ti);
                                    wrappedWidth += segW;
                                    if (maxHeight < font.getGlyphHeightAlt()) {
                                        maxHeight = font.getGlyphHeightAlt();
                                    }
                                }
                            }
                        }
                    }
                    // Closes the last row; the row heights are then summed into the line height,
                    // skipping unused zero entries.
                    tl.segmentWidths[segmentIdx++] = maxHeight;
                    int segH = 0;
                    for (int i = 0; i < tl.segmentWidths.length; i++) {
                        if (tl.segmentWidths[i] != 0) segH += tl.segmentWidths[i];
                    }
                    tl.height = segH;
                    tl.width = maxWidth;
                }
                start = end;
                lineIdx++;
            }
        }
        lineCount = lineIdx;
        optionCount = choiceCount;
        // With no '@' in this text but an array kept from an earlier one, this is -1 and paint
        // highlights no line.
        if (choiceIndices != null) selected = choiceIndices[0];
    }

    /**
     * Steps to the next choice and wraps to the first when the next entry is -1 or past the end of
     * the array.
     */
    public void moveDown() {
        cursor++;
        if (cursor < choiceIndices.length && choiceIndices[cursor] != -1) {
            selected = choiceIndices[cursor];
        } else {
            cursor = 0;
            selected = choiceIndices[cursor];
        }
    }

    public void moveUp() {
        cursor--;
        if (cursor < 0 || choiceIndices[cursor] == -1) {
            int last = 9;
            while (choiceIndices[last] == -1) {
                last--;
                if (last == 0) break;
            }
            cursor = last;
            selected = choiceIndices[cursor];
        } else {
            selected = choiceIndices[cursor];
        }
    }

    private void measure() {
        int totalW = 0;
        int totalH = 0;
        for (int i = 0; i < 20 && lines[i] != null; i++) {
            if (totalW < lines[i].width) totalW = lines[i].width;
            totalH += lines[i].height;
        }
        width = totalW;
        height = totalH;
        width += paddingX << 1;
        height += lineCount * (lineGap << 1);
    }

    /**
     * Draws lines top to bottom from (left, top + lineGap + 1), matching what measure reserved.
     * Wrapped lines are drawn row by row from wrappedTexts, the others from texts; in both, icons
     * are taken in order for each "$", and a text piece found in slotIndices is drawn in its
     * recorded colour, with the font colour restored afterwards.
     */
    public void paint(Graphics g) {
        if (!visible) return;
        int startX = left;
        int startY = top + lineGap + 1;
        int x = startX;
        int y = startY;
        // The update clause runs only after a line has been drawn, so lines[i - 1] is the line
        // just painted.
        for (int i = 0; i < 20; i++, x = startX, y += lines[i - 1].height + (lineGap << 1)) {
            if (lines[i] == null) break;
            if (align == 3) {
                x += (width - lines[i].width) >> 1;
            }
            // selected is a line index, so a wrapped choice is highlighted over all its rows.
            if (selected == i && mode == 1) {
                g.setColor(highlightColor);
                g.fillRect(x, y, lines[i].width, lines[i].height);
            }
            int savedColor = 0;
            boolean colorSaved = false;
            int lineColor = 0;
            if (textColor != -1 && i == 0) {
                lineColor = font.getColor();
                font.setColor(textColor);
            }
            TextLine tl = lines[i];
            int curX = x;
            int curY = y;
            if (tl.segmentWidths != null) {
                int segIdx = 0;
                int imgIdx = 0;
                for (int ti = 0; ti < 20 && tl.wrappedTexts[ti] != null; ti++) {
                    if (tl.wrappedTexts[ti] == "&") {
                        curX = x;
                        curY += tl.segmentWidths[segIdx++];
                    } else if (tl.wrappedTexts[ti] == "$") {
                        tl.icons[imgIdx].bounds.x = (short) curX;
                        tl.icons[imgIdx].bounds.y = (short) curY;
                        tl.icons[imgIdx].setPosition(curX, curY);
                        tl.icons[imgIdx].paint(g);
                        curX += tl.icons[imgIdx++].bounds.width;
                    } else {
                        colorSaved = false;
                        for (int si = 0; si < 10; si++) {
                            if (tl.slotIndices[si] == ti && tl.slotColors[si] > 0) {
                                colorSaved = true;
                                savedColor = font.getColor();
                                font.setColor(tl.slotColors[si]);
                                break;
                            }
                        }
                        // Text is centred vertically in its row's height; segIdx still points at
                        // the current row because it advances only at "&".
                        font.drawText(g, tl.wrappedTexts[ti], curX, curY + ((tl.segmentWidths[segIdx] - font.getGlyphHeightAlt()) >> 1), 20);
                        curX += font.measureText(tl.wrappedTexts[ti]);
                        if (colorSaved) font.setColor(savedColor);
                    }
                }
            } else {
                int imgIdx = 0;
                for (int ti = 0; ti < 15 && tl.texts[ti] != null; ti++) {
                    if (tl.texts[ti] == "$") {
                        tl.icons[imgIdx].bounds.x = (short) curX;
                        tl.icons[imgIdx].bounds.y = (short) curY;
                        tl.icons[imgIdx].paint(g);
                        curX += tl.icons[imgIdx++].bounds.width;
                    } else {
                        colorSaved = false;
                        for (int si = 0; si < 10; si++) {
                            if (tl.slotIndices[si] == ti && tl.slotColors[si] >= 0) {
                                colorSaved = true;
                                savedColor = font.getColor();
                                font.setColor(tl.slotColors[si]);
                                break;
                            }
                        }
                        // Unwrapped text is centred in the full line height, which can exceed the
                        // glyph height when an icon is taller.
                        font.drawText(g, tl.texts[ti], curX, curY + ((tl.height - font.getGlyphHeightAlt()) >> 1), 20);
                        curX += font.measureText(tl.texts[ti]);
                        if (colorSaved) font.setColor(savedColor);
                    }
                }
            }
            if (textColor != -1 && i == 0) {
                font.setColor(lineColor);
            }
        }
    }

    /**
     * paint draws nothing until a show method runs again and gets a new handle.
     */
    public void hide() {
        visible = false;
        WindowManager.releaseWindow(handle);
    }

    /**
     * Returns true when the key press is used. Codes 1 and 2 move the selection; 4, 8 and 8192 are
     * used with no action; 16384 closes the box only when cursor is on the last choice and
     * otherwise returns false. A hidden box returns false.
     */
    public boolean handleInput() {
        if (!visible) return false;

        if (KeyInput.isPressed(1)) {
            moveUp();
            return true;
        } else if (KeyInput.isPressed(2)) {
            moveDown();
            return true;
        } else if (KeyInput.isPressed(4)) {
            return true;
        } else if (KeyInput.isPressed(8)) {
            return true;
        } else if (KeyInput.isPressed(8192)) {
            return true;
        } else if (KeyInput.isPressed(16384)) {
            if (optionCount - 1 == cursor) {
                hide();
                return true;
            }
            return false;
        }
        return false;
    }
}
