/*
 * Turns raw key state into per-step masks of held, newly pressed and double-tapped keys, and can
 * replay a scripted key sequence in place of the player. currentKeys is written from outside. step
 * runs once per update, takes newKeys as the rising edge against prevKeys, then watches for a
 * repeat of the same press. While a script loaded by load is playing, step takes keys from the
 * commands queue instead and clears Actor.scripted when the queue runs out.
 */
package game.input;

import game.GameCanvas;
import game.actor.Actor;

import java.util.Vector;

public final class KeyInput {
    /**
     * Keys treated as held after the last step; isHeld reads it.
     */
    private static int prevKeys;
    private static int newKeys;
    /**
     * Set for one step when the same new keys are pressed again inside the tap window.
     */
    private static int tapKeys;
    /**
     * The first press of a possible double tap.
     */
    private static int pendingKeys;
    /**
     * Steps since the tap window opened.
     */
    private static int frameCounter;
    public static int currentKeys;
    /**
     * Real keys newly pressed while a scripted wait is unsatisfied.
     */
    private static int pendingMask;
    /**
     * While a wait command is unsatisfied, pending is true and lastValue holds that command's tick
     * slot.
     */
    public static int lastValue;
    public static boolean pending;
    private static int[] keyCounts;
    /**
     * Flat queue of decimal strings, four per command.
     */
    private static Vector commands;
    private static boolean playing;

    static {
        KeyInput.keyCounts = new int[6];
        KeyInput.commands = new Vector();
    }

    public static void reset() {
        KeyInput.prevKeys = 0;
        KeyInput.newKeys = 0;
        KeyInput.tapKeys = 0;
        KeyInput.pendingKeys = 0;
        KeyInput.frameCounter = 0;
        KeyInput.currentKeys = 0;
        for (int i = 0; i < 6; ++i) {
            KeyInput.keyCounts[i] = 0;
        }
    }

    /**
     * Appends after any commands still queued. The length should be a multiple of four, since step
     * reads four entries per command.
     */
    public static void load(final int[] script) {
        KeyInput.playing = true;
        for (int i = 0; i < script.length; ++i) {
            KeyInput.commands.addElement(String.valueOf(script[i]));
        }
    }

    public static void step() {
        if (KeyInput.playing) {
            if (KeyInput.commands.size() == 0) {
                KeyInput.playing = false;
                Actor.scripted = false;
                reset();
                return;
            }
            GameCanvas.actorsHalted = false;
            // Each scripted command occupies four entries: key, op, tick count, repeat count
            int tick = Integer.parseInt((String)KeyInput.commands.elementAt(2));
            final int op = Integer.parseInt((String)KeyInput.commands.elementAt(1));
            final int sub_state = Integer.parseInt((String)KeyInput.commands.elementAt(3));
            int mask = 0;
            // Script key ids 0 to 9 give the same bit that keyToMask gives the matching digit key,
            // and 10 and 11 give the bits of codes 6 and 7. Any other id gives -1, which means all
            // bits.
            switch (Integer.parseInt((String)KeyInput.commands.elementAt(0))) {
                case 0: {
                    mask = 16;
                    break;
                }
                case 1: {
                    mask = 32;
                    break;
                }
                case 2: {
                    mask = 1;
                    break;
                }
                case 3: {
                    mask = 64;
                    break;
                }
                case 4: {
                    mask = 4;
                    break;
                }
                case 5: {
                    mask = 16384;
                    break;
                }
                case 6: {
                    mask = 8;
                    break;
                }
                case 7: {
                    mask = 256;
                    break;
                }
                case 8: {
                    mask = 2;
                    break;
                }
                case 9: {
                    mask = 512;
                    break;
                }
                case 10: {
                    mask = 4096;
                    break;
                }
                case 11: {
                    mask = 8192;
                    break;
                }
                default: {
                    mask = -1;
                    break;
                }
            }
            final int bit = mask;
            int out_mask = mask;
            if (sub_state == 1000) {
                // Wait until the player actually presses the scripted key
                final int held = KeyInput.currentKeys;
                KeyInput.newKeys = 0;
                KeyInput.currentKeys = 0;
                // These are held keys that were not held at the last step. Clearing currentKeys
                // and newKeys means no press is reported while waiting, and an id of -1 accepts
                // any key.
                KeyInput.pendingMask = (~KeyInput.prevKeys & held);
                KeyInput.lastValue = tick;
                KeyInput.pending = true;
                if ((KeyInput.pendingMask & out_mask) != 0x0) {
                    KeyInput.pending = false;
                    KeyInput.newKeys = KeyInput.pendingMask;
                    KeyInput.commands.removeElementAt(3);
                    KeyInput.commands.removeElementAt(2);
                    KeyInput.commands.removeElementAt(1);
                    KeyInput.commands.removeElementAt(0);
                }
            }
            else {
                switch (op) {
                    case 2: {
                        // Op 2 drops the key from the held state, so the rising-edge check below
                        // reports it as a fresh press even if it was already held.
                        KeyInput.prevKeys &= ~bit;
                        break;
                    }
                }
                switch (tick) {
                    case 0: {
                        out_mask &= ~bit;
                        // While slot 3 is positive, each step resets all input, decrements it and
                        // returns with the tick still 0. For example, a value of 2 costs two extra
                        // steps before the command is removed with the key released.
                        if (sub_state > 0) {
                            reset();
                            tick = sub_state - 1;
                            KeyInput.commands.removeElementAt(3);
                            KeyInput.commands.insertElementAt(String.valueOf(tick), 3);
                            return;
                        }
                        KeyInput.commands.removeElementAt(3);
                        KeyInput.commands.removeElementAt(2);
                        KeyInput.commands.removeElementAt(1);
                        KeyInput.commands.removeElementAt(0);
                        break;
                    }
                    default: {
                        // A positive tick keeps the key in out_mask and counts down. Tick 3 holds
                        // it for three steps, and the fourth step releases it and removes the
                        // command.
                        if (tick > 0) {
                            --tick;
                            KeyInput.commands.removeElementAt(2);
                            KeyInput.commands.insertElementAt(String.valueOf(tick), 2);
                            break;
                        }
                        break;
                    }
                }
                KeyInput.newKeys = (~KeyInput.prevKeys & out_mask);
                KeyInput.prevKeys = out_mask;
            }
        }
        else {
            KeyInput.newKeys = (KeyInput.currentKeys & ~KeyInput.prevKeys);
            KeyInput.prevKeys = KeyInput.currentKeys;
        }
        ++KeyInput.frameCounter;
        if (KeyInput.newKeys != 0x0) {
            // A press counts as a tap when it repeats the pending keys while frameCounter is below
            // 6, that is, within five steps of the first press. For example, the same key pressed
            // five steps later finds the counter at 5.
            if (KeyInput.pendingKeys != 0 && KeyInput.frameCounter < 6 && KeyInput.pendingKeys == KeyInput.newKeys) {
                KeyInput.tapKeys = KeyInput.newKeys;
                KeyInput.pendingKeys = 0;
                // Returning here keeps the counter running, and clearing pendingKeys means a third
                // press opens a new window.
                return;
            }
            KeyInput.frameCounter = 0;
            KeyInput.tapKeys = 0;
            KeyInput.pendingKeys = KeyInput.newKeys;
        }
        else if (KeyInput.tapKeys != 0) {
            // A tap is reported for one step only.
            KeyInput.tapKeys = 0;
        }
    }

    public static boolean isHeld(final int bitmask) {
        // Reads the state recorded by the last step, not currentKeys.
        return (KeyInput.prevKeys & bitmask) != 0x0;
    }

    public static boolean isPressed() {
        return KeyInput.newKeys != 0;
    }

    public static boolean isTapped(final int bitmask) {
        return (KeyInput.tapKeys & bitmask) != 0x0;
    }

    public static boolean isPressed(final int bitmask) {
        return (KeyInput.newKeys & bitmask) != 0x0;
    }

    public static int keyToMask(int keyCode) {
        // Negative codes are made positive first, so -3 and 3 both give 4. Codes 1 to 5 share bits
        // with 50, 56, 52, 54 and 53, the MIDP Canvas KEY_NUM values for 2, 8, 4, 6 and 5. 35 and
        // 42 are KEY_POUND and KEY_STAR. Unknown codes give 0.
        if (keyCode < 0) {
            keyCode = -keyCode;
        }
        switch (keyCode) {
            case -1: {
                return 32768;
            }
            case 1:
            case 50: {
                return 1;
            }
            case 2:
            case 56: {
                return 2;
            }
            case 3:
            case 52: {
                return 4;
            }
            case 4:
            case 54: {
                return 8;
            }
            case 5:
            case 53: {
                return 16384;
            }
            case 6: {
                return 4096;
            }
            case 7: {
                return 8192;
            }
            case 35: {
                return 2048;
            }
            case 42: {
                return 1024;
            }
            case 48: {
                return 16;
            }
            case 49: {
                return 32;
            }
            case 51: {
                return 64;
            }
            case 55: {
                return 256;
            }
            case 57: {
                return 512;
            }
            default: {
                return 0;
            }
        }
    }
}
