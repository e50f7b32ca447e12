/*
 * Keeps a pool of ten frame slots in one shared static table and lays out, animates and paints
 * them on a 240 by 320 screen. layoutWindow clamps a requested size and places the frame beside,
 * above or below an anchor point. It then hands the rectangle to allocWindow, which claims the
 * first free slot and seeds its animation counters from the starting state. Each paintWindows call
 * walks all ten slots, draws each through drawWindowFrame, and advances the counters, so opening
 * states turn into state 1 and closing states into 0. releaseWindow and clearWindows free slots at
 * once, and moveWindow repositions only camera-relative frames (border type 2).
 */
package app.dialog;

import game.GameCanvas;
import game.GameDebug;
import game.GameUtil;
import game.view.Camera;
import javax.microedition.lcdui.Graphics;

/**
 * All members are static, so every caller shares the same ten slots and the same arrow scratch
 * buffer.
 */
public final class WindowManager {
    /**
     * Slot being painted. paintWindows sets it before drawing each slot, and the arrow code in
     * drawWindowFrame reads the arrow anchor and frame rectangle from this row rather than from
     * its windowID argument.
     */
    private static int currentIndex;
    /**
     * Outline colour for border type 1 and for the two edges of its arrow.
     */
    private static int darkColor = 0x62272F;
    public static int magicKey = 0x7F3D4959;
    /*
     * One row per window slot: [0] state, [1..4] x, y, width, height, [5] orientation,
     * [6..7] animation counters, [8] drawn flag, [9] previous state,
     * [10..11] arrow anchor, [12] arrow flag, [13] border type.
     */
    public static int[][] windows;
    /**
     * Scratch buffer of three x,y pairs: [0..1] is the arrow tip at the anchor, and [2..5] are the
     * two base corners on the frame edge. It is overwritten on every arrow draw.
     */
    private static int[] arrowPoints = new int[6];
    /**
     * Width of the arrow base in pixels. The base is centred on the frame edge it sits on.
     */
    private static short arrowSize = 10;
    /**
     * Animation steps taken per paintWindows call. Only the last step draws, so the counters move
     * two units for each drawn frame.
     */
    private static int stepCount = 2;
    /**
     * Background of border type 1 frames and fill of their arrow.
     */
    private static int fillColor = 0xF9F5D1;

    static {
        // Every row starts as all zeros, so every slot begins free (state 0).
        WindowManager.windows = new int[10][14];
    }

    /**
     * Lays out a frame around an anchor and allocates it in state 1, so it is drawn fully open on
     * the next paint with no opening animation. The anchor is also the arrow's point. The type is
     * not used. The frame size is clamped to 230 by 310, and further by left_margin, before it is
     * placed. Returns the slot index, or -1 when all ten slots are busy.
     */
    public static int layoutWindow(int type, int anchorX, int anchorY, int width, int height, int left_margin, int idx_orientation, boolean isHero, final int borderType) {
        int w;
        int x;
        int h;
        int y;
        // First clamp to the frame limits: 230 wide and 310 tall. A landscape frame is then held
        // to 230 tall and 310 - left_margin wide. For example, 300 by 200 with margin 20 becomes
        // 230 by 200, since 230 is under 290.
        if (width >= 230) {
            width = 230;
        }
        if (height >= 310) {
            height = 310;
        }
        if (width > height) {
            if (height >= 230) {
                height = 230;
            }
            if (width >= 310 - left_margin) {
                width = 310 - left_margin;
            }
        } else if (width >= 230 - left_margin) {
            width = 230 - left_margin;
        }
        // A portrait frame sits to the side of the anchor, on whichever half of the screen gives
        // it room.
        if (width <= height) {
            // position vertical
            if (anchorX <= 120) {
                // Left half: the frame starts left_margin right of the anchor and is trimmed to
                // end at 230. For example, anchorX 100, margin 20 and width 150 give x 120 and w
                // 110.
                if (width >= 230 - (anchorX + left_margin)) {
                    w = 230 - (anchorX + left_margin);
                } else {
                    w = width;
                }
                x = anchorX + left_margin;
            } else if ((x = anchorX - left_margin) <= width) {
                w = x;
                x = 10;
            } else {
                x -= width;
                w = width;
            }
            // Vertical placement is centred on anchorY and kept between 10 and 310. For example,
            // anchorY 250 with height 120 fails 60 >= 60 at the first check, so y = 310 - 120 =
            // 190.
            if (anchorY <= 160) {
                if (height / 2 - anchorY >= 0) {
                    y = 10;
                    h = height;
                } else {
                    y = anchorY - height / 2;
                    h = height;
                }
            } else if (height / 2 >= anchorY) {
                y = 10;
                h = height;
            } else if (height >= 310) {
                y = 10;
                h = 310;
            } else if (height / 2 >= 310 - anchorY) {
                y = 310 - height;
                h = height;
            } else {
                y = anchorY - height / 2;
                h = height;
            }
        } else {
            // position horizontal
            if (anchorY <= 160 && !isHero) {
                y = anchorY + left_margin;
                h = height;
            } else {
                y = anchorY - left_margin - height;
                h = height;
            }
            // The frame is centred on anchorX but pulled inward near the edges. For example,
            // anchorX 80 with width 100 gives x = 80 - 50 + 10 = 40. AnchorX 200 with width 100
            // has only 30 to its right, so x = 200 - 70 - 10 = 120 and the frame spans 120 to 220.
            if (anchorX <= 120) {
                if (anchorX <= width / 2) {
                    x = 10;
                    w = width;
                } else {
                    x = anchorX - width / 2 + 10;
                    w = width;
                }
            } else if (230 - anchorX < width / 2) {
                x = anchorX - (width - (230 - anchorX)) - 10;
                w = width;
            } else {
                x = anchorX - width / 2;
                w = width;
            }
        }
        // The anchor becomes the arrow tip, and type is passed as -1.
        return allocWindow(anchorX, anchorY, x, y, w, h, 1, idx_orientation, isHero, -1, borderType);
    }

    /**
     * Claims the first slot whose state is 0 and fills its row. It returns the slot index, or -1
     * when all ten are taken. The stored height is h + 4, but the animation counters are derived
     * from the unpadded h.
     */
    public static int allocWindow(final int arrow_x, final int arrow_y, final int x, final int y, final int w, final int h, final int state, final int idx_orientation, final boolean isHero, final int type, final int borderType) {
        int n = -1;
        int i = 0;
        while (i < 10) {
            if (WindowManager.windows[i][0] == 0) {
                WindowManager.windows[i][0] = state;
                WindowManager.windows[i][1] = x;
                WindowManager.windows[i][2] = y;
                WindowManager.windows[i][10] = arrow_x;
                WindowManager.windows[i][11] = arrow_y;
                WindowManager.windows[i][3] = w;
                WindowManager.windows[i][4] = h + 4;
                WindowManager.windows[i][5] = idx_orientation;
                // The arrow flag [12] is 1 only for non-hero frames. drawWindowFrame draws the
                // arrow only for border type 1 rows with this flag set.
                if (isHero) {
                    WindowManager.windows[i][12] = 0;
                } else {
                    WindowManager.windows[i][12] = 1;
                }
                // Counters start at the number of inset steps from fully closed. State 2 uses
                // six-pixel steps on both axes, state 5 only horizontal and state 6 only vertical,
                // each in four-pixel steps. For example, state 2 with w 120 and h 96 gives 120/2/6
                // - 1 = 9 and 96/2/6 - 1 = 7. Other states leave [6] and [7] with whatever the
                // slot last held.
                if (WindowManager.windows[i][0] == 4) {
                    WindowManager.windows[i][6] = w / 4 - 1;
                    WindowManager.windows[i][7] = h / 4 - 1;
                } else if (WindowManager.windows[i][0] == 2) {
                    WindowManager.windows[i][6] = w / 2 / 6 - 1;
                    WindowManager.windows[i][7] = h / 2 / 6 - 1;
                } else if (WindowManager.windows[i][0] == 6) {
                    WindowManager.windows[i][7] = h / 2 / 4 - 1;
                } else if (WindowManager.windows[i][0] == 5) {
                    WindowManager.windows[i][6] = w / 2 / 4 - 1;
                }
                // -1 marks the slot as not yet drawn. paintWindows sets it to 1 once the slot is
                // painted fully open and to 0 while it animates.
                WindowManager.windows[i][8] = -1;
                WindowManager.windows[i][13] = borderType;
                n = i;
                // Setting i to 10 ends the loop after the first free slot is taken, so only one
                // slot is claimed per call.
                i = 10;
            }
            ++i;
        }
        return n;
    }

    /**
     * Frees every slot at once with no closing animation, and resets each drawn flag.
     */
    public static void clearWindows() {
        if (WindowManager.windows == null) {
            return;
        }
        for (int i = 0; i < 10; ++i) {
            WindowManager.windows[i][0] = 0;
            WindowManager.windows[i][8] = 0;
        }
    }

    /**
     * Frees one slot immediately, skipping any closing animation. A negative id, such as the -1
     * from a failed allocWindow, is ignored. The id must be below 10 or the array access throws.
     */
    public static void releaseWindow(final int windowID) {
        if (WindowManager.windows == null || windowID < 0) {
            return;
        }
        WindowManager.windows[windowID][0] = 0;
        WindowManager.windows[windowID][8] = 0;
    }

    public static void paintWindows(final Graphics g) {
        // The clip is reset to the whole screen before any frame is drawn, so clipping left over
        // from earlier drawing cannot cut frames.
        g.setClip(0, 0, 240, 320);
        if (WindowManager.windows == null) {
            return;
        }
        for (int i = 0; i < 10; ++i) {
            WindowManager.currentIndex = i;
            final int windowID = i;
            if (windowID < 0) {
                GameDebug.assertTrue(false, "windowID 不正确");
            } else {
                switch (WindowManager.windows[windowID][0]) {
                    // Fully open: the frame is drawn at its stored rectangle and marked as drawn.
                    case 1: {
                        final int frameX = WindowManager.windows[windowID][1];
                        final int frameY = WindowManager.windows[windowID][2];
                        final int frameW = WindowManager.windows[windowID][3];
                        final int frameH = WindowManager.windows[windowID][4];
                        final int[][] table = WindowManager.windows;
                        drawWindowFrame(g, windowID, frameX, frameY, frameW, frameH);
                        WindowManager.windows[windowID][8] = 1;
                        break;
                    }
                    case 5:
                    case 6:
                    case 2: {
                        // opening animation: shrink the inset until the frame is fully open
                        WindowManager.windows[windowID][8] = 0;
                        // Each step insets the frame by counter times step size on every side,
                        // then lowers the active counters toward 0. For example, state 2 with
                        // counters 9 and 7: step 0 drops them to 8 and 6, and step 1 draws an
                        // inset of 48 by 36 and drops them to 7 and 5. The drawn inset therefore
                        // shrinks by 12 pixels per call.
                        for (int j = 0; j < stepCount; ++j) {
                            int offsetX;
                            int offsetY;
                            if (WindowManager.windows[windowID][0] == 2) {
                                offsetX = WindowManager.windows[windowID][6] * 6;
                                offsetY = WindowManager.windows[windowID][7] * 6;
                            } else {
                                offsetX = WindowManager.windows[windowID][6] << 2;
                                offsetY = WindowManager.windows[windowID][7] << 2;
                            }
                            if (j == stepCount - 1) {
                                final int frameX = WindowManager.windows[windowID][1] + offsetX;
                                final int frameY = WindowManager.windows[windowID][2] + offsetY;
                                final int frameW = WindowManager.windows[windowID][3] - offsetX * 2;
                                final int frameH = WindowManager.windows[windowID][4] - offsetY * 2;
                                final int[][] table = WindowManager.windows;
                                drawWindowFrame(g, windowID, frameX, frameY, frameW, frameH);
                            }
                            if (WindowManager.windows[windowID][0] == 2) {
                                if (WindowManager.windows[windowID][6] > 0) {
                                    --WindowManager.windows[windowID][6];
                                }
                                if (WindowManager.windows[windowID][7] > 0) {
                                    --WindowManager.windows[windowID][7];
                                }
                            } else if (WindowManager.windows[windowID][0] == 5) {
                                if (WindowManager.windows[windowID][6] > 0) {
                                    --WindowManager.windows[windowID][6];
                                }
                            } else if (WindowManager.windows[windowID][0] == 6 && WindowManager.windows[windowID][7] > 0) {
                                --WindowManager.windows[windowID][7];
                            }
                            // Both counters must reach 0 even for states 5 and 6, which lower only
                            // one of them. The opening state is saved in [9] before the slot
                            // switches to open.
                            if (WindowManager.windows[windowID][6] == 0 && WindowManager.windows[windowID][7] == 0) {
                                WindowManager.windows[windowID][9] = WindowManager.windows[windowID][0];
                                WindowManager.windows[windowID][0] = 1;
                            }
                        }
                        break;
                    }
                    case 7:
                    case 8:
                    case 3: {
                        // closing animation: grow the inset until the limit, then free the slot
                        WindowManager.windows[windowID][8] = 0;
                        // Closing grows the inset from the current counters up to limits taken
                        // from the full size in four-pixel steps. For example, w 120 and stored
                        // height 100 give limits 120/2/4 - 1 = 14 and 100/2/4 - 1 = 11. The
                        // counters rise by two per call.
                        for (int j = 0; j < stepCount; ++j) {
                            int offsetX;
                            int offsetY;
                            int limitX;
                            int limitY;
                            if (WindowManager.windows[windowID][0] == 2) {
                                offsetX = WindowManager.windows[windowID][6] * 6;
                                offsetY = WindowManager.windows[windowID][7] * 6;
                                limitX = WindowManager.windows[windowID][3] / 2 / 6 - 1;
                                limitY = WindowManager.windows[windowID][4] / 2 / 6 - 1;
                            } else {
                                offsetX = WindowManager.windows[windowID][6] << 2;
                                offsetY = WindowManager.windows[windowID][7] << 2;
                                limitX = WindowManager.windows[windowID][3] / 2 / 4 - 1;
                                limitY = WindowManager.windows[windowID][4] / 2 / 4 - 1;
                            }
                            if (j == stepCount - 1) {
                                final int frameX = WindowManager.windows[windowID][1] + offsetX;
                                final int frameY = WindowManager.windows[windowID][2] + offsetY;
                                final int frameW = WindowManager.windows[windowID][3] - offsetX * 2;
                                final int frameH = WindowManager.windows[windowID][4] - offsetY * 2;
                                final int[][] table = WindowManager.windows;
                                drawWindowFrame(g, windowID, frameX, frameY, frameW, frameH);
                            }
                            if (WindowManager.windows[windowID][0] == 3) {
                                if (WindowManager.windows[windowID][6] < limitX) {
                                    ++WindowManager.windows[windowID][6];
                                }
                                if (WindowManager.windows[windowID][7] < limitY) {
                                    ++WindowManager.windows[windowID][7];
                                }
                            } else if (WindowManager.windows[windowID][0] == 7) {
                                if (WindowManager.windows[windowID][6] < limitX) {
                                    ++WindowManager.windows[windowID][6];
                                }
                            } else if (WindowManager.windows[windowID][0] == 8 && WindowManager.windows[windowID][7] < limitY) {
                                ++WindowManager.windows[windowID][7];
                            }
                            // State 3 waits for both limits, state 7 only for the horizontal one
                            // and state 8 only for the vertical one. The slot is then freed by
                            // setting state 0.
                            if (WindowManager.windows[windowID][0] == 3) {
                                if (WindowManager.windows[windowID][6] == limitX && WindowManager.windows[windowID][7] == limitY) {
                                    WindowManager.windows[windowID][0] = 0;
                                }
                            } else if (WindowManager.windows[windowID][0] == 7) {
                                if (WindowManager.windows[windowID][6] == limitX) {
                                    WindowManager.windows[windowID][0] = 0;
                                }
                            } else if (WindowManager.windows[windowID][0] == 8 && WindowManager.windows[windowID][7] == limitY) {
                                WindowManager.windows[windowID][0] = 0;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only border type 2 frames move; other types ignore the call. The arrow anchor in [10] and
     * [11] is not changed.
     */
    public static void moveWindow(final int windowID, final int x, final int y) {
        if (WindowManager.windows[windowID][13] == 2) {
            WindowManager.windows[windowID][1] = x;
            WindowManager.windows[windowID][2] = y;
        }
    }

    /**
     * Draws the frame for one slot using the rectangle passed in, which may be an animated inset
     * of the stored one. Border type 2 subtracts the camera position from every coordinate, so it
     * follows world space; types 0 and 1 draw in screen space.
     */
    private static void drawWindowFrame(final Graphics g, final int windowID, final int x, final int y, final int w, final int h) {
        // Types 2 and 0 draw three one-pixel outline rings, 4, 5 and 6 pixels outside the
        // rectangle. Each side spans only the rectangle's length, which leaves the corners open
        // for the corner images drawn below.
        if (WindowManager.windows[windowID][13] == 2) {
            g.setColor(16762768);
            g.drawLine(x - Camera.cameraX, y - 5 - Camera.cameraY, x + w - Camera.cameraX, y - 5 - Camera.cameraY);
            g.drawLine(x - Camera.cameraX, y + h + 4 - Camera.cameraY, x + w - Camera.cameraX, y + h + 4 - Camera.cameraY);
            g.drawLine(x - 5 - Camera.cameraX, y - Camera.cameraY, x - 5 - Camera.cameraX, y + h - Camera.cameraY);
            g.drawLine(x + w + 4 - Camera.cameraX, y - Camera.cameraY, x + w + 4 - Camera.cameraX, y + h - Camera.cameraY);
            g.setColor(6432559);
            g.drawLine(x - Camera.cameraX, y - 6 - Camera.cameraY, x + w - Camera.cameraX, y - 6 - Camera.cameraY);
            g.drawLine(x - Camera.cameraX, y + h + 5 - Camera.cameraY, x + w - Camera.cameraX, y + h + 5 - Camera.cameraY);
            g.drawLine(x - 6 - Camera.cameraX, y - Camera.cameraY, x - 6 - Camera.cameraX, y + h - Camera.cameraY);
            g.drawLine(x + w + 5 - Camera.cameraX, y - Camera.cameraY, x + w + 5 - Camera.cameraX, y + h - Camera.cameraY);
            g.setColor(15172200);
            g.drawLine(x - Camera.cameraX, y - 4 - Camera.cameraY, x + w - Camera.cameraX, y - 4 - Camera.cameraY);
            g.drawLine(x - Camera.cameraX, y + h + 3 - Camera.cameraY, x + w - Camera.cameraX, y + h + 3 - Camera.cameraY);
            g.drawLine(x - 4 - Camera.cameraX, y - Camera.cameraY, x - 4 - Camera.cameraX, y + h - Camera.cameraY);
            g.drawLine(x + w + 3 - Camera.cameraX, y - Camera.cameraY, x + w + 3 - Camera.cameraX, y + h - Camera.cameraY);
        } else if (WindowManager.windows[windowID][13] == 0) {
            g.setColor(16762768);
            g.drawLine(x, y - 5, x + w, y - 5);
            g.drawLine(x, y + h + 4, x + w, y + h + 4);
            g.drawLine(x - 5, y, x - 5, y + h);
            g.drawLine(x + w + 4, y, x + w + 4, y + h);
            g.setColor(6432559);
            g.drawLine(x, y - 6, x + w, y - 6);
            g.drawLine(x, y + h + 5, x + w, y + h + 5);
            g.drawLine(x - 6, y, x - 6, y + h);
            g.drawLine(x + w + 5, y, x + w + 5, y + h);
            g.setColor(15172200);
            g.drawLine(x, y - 4, x + w, y - 4);
            g.drawLine(x, y + h + 3, x + w, y + h + 3);
            g.drawLine(x - 4, y, x - 4, y + h);
            g.drawLine(x + w + 3, y, x + w + 3, y + h);
        } else if (WindowManager.windows[windowID][13] == 1) {
            // Type 1 fills the rectangle, draws a ring one pixel outside it twice (the second
            // colour covers the first), and finishes with two dark rectangles on the edge and one
            // pixel out.
            g.setColor(fillColor);
            g.fillRect(x, y, w, h);
            g.drawLine(x, y, x + w, y);
            g.drawLine(x, y + h, x + w, y + h);
            g.drawLine(x, y, x, y + h);
            g.drawLine(x + w, y, x + w, y + h);
            g.setColor(6432559);
            g.drawLine(x, y - 1, x + w, y - 1);
            g.drawLine(x, y + h + 1, x + w, y + h + 1);
            g.drawLine(x - 1, y, x - 1, y + h);
            g.drawLine(x + w + 1, y, x + w + 1, y + h);
            g.setColor(15172200);
            g.drawLine(x, y - 1, x + w, y - 1);
            g.drawLine(x, y + h + 1, x + w, y + h + 1);
            g.drawLine(x - 1, y, x - 1, y + h);
            g.drawLine(x + w + 1, y, x + w + 1, y + h);
            g.setColor(darkColor);
            g.drawRect(x, y, w, h);
            g.drawRect(x - 1, y - 1, w + 2, h + 2);
            if (WindowManager.windows[WindowManager.currentIndex][12] == 1) {
                // speech-bubble arrow pointing from the frame edge to the anchor point
                g.setColor(fillColor);
                final Graphics graphics = g;
                final int arrowX = WindowManager.windows[WindowManager.currentIndex][10];
                final int arrowY = WindowManager.windows[WindowManager.currentIndex][11];
                WindowManager.arrowPoints[0] = arrowX;
                WindowManager.arrowPoints[1] = arrowY;
                // When the anchor lies strictly between the frame's left and right edges, the
                // arrow base goes on the top edge if the anchor is above the frame and on the
                // bottom edge otherwise. Because >> binds after -, the base starts at x + (w - 10)
                // / 2. For example, x 40 and w 100 give a base from 85 to 95.
                if (arrowX > WindowManager.windows[WindowManager.currentIndex][1] && arrowX < WindowManager.windows[WindowManager.currentIndex][1] + WindowManager.windows[WindowManager.currentIndex][3]) {
                    if (arrowY < WindowManager.windows[WindowManager.currentIndex][2]) {
                        WindowManager.arrowPoints[2] = WindowManager.windows[WindowManager.currentIndex][1] + (WindowManager.windows[WindowManager.currentIndex][3] - WindowManager.arrowSize >> 1);
                        WindowManager.arrowPoints[4] = WindowManager.arrowPoints[2] + WindowManager.arrowSize;
                        WindowManager.arrowPoints[3] = WindowManager.windows[WindowManager.currentIndex][2];
                        WindowManager.arrowPoints[5] = WindowManager.arrowPoints[3];
                        graphics.setColor(fillColor);
                        // The filled triangle's base is moved 2 pixels inside the frame so the
                        // fill covers the frame's outline where the arrow joins it. Only the two
                        // slanted edges are outlined afterwards.
                        graphics.fillTriangle(WindowManager.arrowPoints[0], WindowManager.arrowPoints[1], WindowManager.arrowPoints[2], WindowManager.arrowPoints[3] + 2, WindowManager.arrowPoints[4], WindowManager.arrowPoints[5] + 2);
                    } else {
                        WindowManager.arrowPoints[2] = WindowManager.windows[WindowManager.currentIndex][1] + (WindowManager.windows[WindowManager.currentIndex][3] - WindowManager.arrowSize >> 1);
                        WindowManager.arrowPoints[4] = WindowManager.arrowPoints[2] + WindowManager.arrowSize;
                        WindowManager.arrowPoints[3] = WindowManager.windows[WindowManager.currentIndex][2] + WindowManager.windows[WindowManager.currentIndex][4];
                        WindowManager.arrowPoints[5] = WindowManager.arrowPoints[3];
                        graphics.setColor(fillColor);
                        graphics.fillTriangle(WindowManager.arrowPoints[0], WindowManager.arrowPoints[1], WindowManager.arrowPoints[2], WindowManager.arrowPoints[3] - 2, WindowManager.arrowPoints[4], WindowManager.arrowPoints[5] - 2);
                    }
                } else if (arrowX < WindowManager.windows[WindowManager.currentIndex][1]) {
                    WindowManager.arrowPoints[2] = WindowManager.windows[WindowManager.currentIndex][1];
                    WindowManager.arrowPoints[4] = WindowManager.arrowPoints[2];
                    WindowManager.arrowPoints[3] = WindowManager.windows[WindowManager.currentIndex][2] + (WindowManager.windows[WindowManager.currentIndex][4] - WindowManager.arrowSize >> 1);
                    WindowManager.arrowPoints[5] = WindowManager.arrowPoints[3] + WindowManager.arrowSize;
                    graphics.setColor(fillColor);
                    graphics.fillTriangle(WindowManager.arrowPoints[0], WindowManager.arrowPoints[1], WindowManager.arrowPoints[2] + 2, WindowManager.arrowPoints[3], WindowManager.arrowPoints[4] + 2, WindowManager.arrowPoints[5]);
                } else {
                    WindowManager.arrowPoints[2] = WindowManager.windows[WindowManager.currentIndex][1] + WindowManager.windows[WindowManager.currentIndex][3];
                    WindowManager.arrowPoints[4] = WindowManager.arrowPoints[2];
                    WindowManager.arrowPoints[3] = WindowManager.windows[WindowManager.currentIndex][2] + (WindowManager.windows[WindowManager.currentIndex][4] - WindowManager.arrowSize >> 1);
                    WindowManager.arrowPoints[5] = WindowManager.arrowPoints[3] + WindowManager.arrowSize;
                    graphics.setColor(fillColor);
                    graphics.fillTriangle(WindowManager.arrowPoints[0], WindowManager.arrowPoints[1], WindowManager.arrowPoints[2] - 2, WindowManager.arrowPoints[3], WindowManager.arrowPoints[4] - 2, WindowManager.arrowPoints[5]);
                }
                graphics.setColor(darkColor);
                graphics.drawLine(WindowManager.arrowPoints[0], WindowManager.arrowPoints[1], WindowManager.arrowPoints[2], WindowManager.arrowPoints[3]);
                graphics.drawLine(WindowManager.arrowPoints[0], WindowManager.arrowPoints[1], WindowManager.arrowPoints[4], WindowManager.arrowPoints[5]);
            }
        }
        // Type 0 and type 2 draw their corner images only when the first border image is loaded. A
        // filled quad first covers the area 3 pixels beyond the rectangle on each side. Each
        // corner image is centred on its corner using the first image's half size, and the
        // top-right one sits 4 pixels further left and 8 higher. Anchor 20 is Graphics.TOP |
        // Graphics.LEFT.
        if (WindowManager.windows[windowID][13] == 0) {
            if (GameCanvas.borderImages[0] != null) {
                GameUtil.fillQuad(g, x - 3, y - 3, w + 6, h + 6, -12364437);
                final int halfW = GameCanvas.borderImages[0].getWidth() >> 1;
                final int halfH = GameCanvas.borderImages[0].getHeight() >> 1;
                g.drawImage(GameCanvas.borderImages[0], x - halfW, y - halfH, 20);
                g.drawImage(GameCanvas.borderImages[1], x - halfW, y + h - halfH, 20);
                g.drawImage(GameCanvas.borderImages[2], x + w - halfW - 4, y - halfH - 8, 20);
                g.drawImage(GameCanvas.borderImages[3], x + w - halfW, y + h - halfH, 20);
            }
        } else if (WindowManager.windows[windowID][13] == 2) {
            if (GameCanvas.borderImages[0] != null) {
                final int halfW = GameCanvas.borderImages[0].getWidth() >> 1;
                final int halfH = GameCanvas.borderImages[0].getHeight() >> 1;
                GameUtil.fillQuad(g, x - Camera.cameraX - 3, y - Camera.cameraY - 3, w + 6, h + 6, -817670805);
                g.drawImage(GameCanvas.borderImages[0], x - halfW - Camera.cameraX, y - halfH - Camera.cameraY, 20);
                g.drawImage(GameCanvas.borderImages[1], x - halfW - Camera.cameraX, y + h - halfH - Camera.cameraY, 20);
                g.drawImage(GameCanvas.borderImages[2], x + w - halfW - 4 - Camera.cameraX, y - halfH - 8 - Camera.cameraY, 20);
                g.drawImage(GameCanvas.borderImages[3], x + w - halfW - Camera.cameraX, y + h - halfH - Camera.cameraY, 20);
                // Type 2 adds a fifth image just below the frame, with its left edge at the stored
                // arrow anchor x.
                g.drawImage(GameCanvas.borderImages[4], WindowManager.windows[windowID][10], y + h + 5 - Camera.cameraY, 20);
            }
        }
    }
}
