/*
 * A full-screen Canvas runs an SMS payment dialog: it asks the player to confirm, sends a text
 * message, adds the messages sent to a per-item progress counter kept in RecordStores, and reports
 * the result through PayCallback before switching to the next screen. Field state drives both
 * paint and keyPressed: 0 is the confirm prompt, 1 is sending, and 2 is finished. Pressing action
 * 6 at the prompt starts SmsSendThread, which calls sendSms and then finishSend off the event
 * thread. All the dialog state is static, so every instance shares it, and reset clears the
 * per-dialog part.
 */
package app.sms;

import com.qq.sms.QQSMS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsPayCanvas extends Canvas implements Runnable {
    // ========== 成员变量 ==========
    private QQSMS sms = null;
    private static String number;
    private static int width = 0;
    private static int height = 0;
    /**
     * Dialog phase: 0 prompt, 1 sending, 2 done. Only keyPressed and finishSend change it, apart
     * from reset.
     */
    private static byte state = 0;
    private static boolean running = false;
    private static boolean failed = false;
    private static boolean sent = false;
    private static MessageConnection connection = null;
    private static String payloadText;

    private static String productCodeA = "58";
    private static String productCodeB = "062";
    private static String productCodeC = "Z600";
    /**
     * Passed unchanged to the callback. The value "10" also selects which save tip paint shows
     * after a successful send.
     */
    private static String unlockMode = "01";
    private static String backupMode = "01";
    private static String separator = " ";

    private static boolean bought = false;
    private static String titleText;
    private static String bodyText;
    /**
     * Messages counted per successful send. paint divides by it, so it must be non-zero whenever
     * state 0 is drawn.
     */
    private static int messageCount = 0;
    /**
     * Target for boughtCount. Once boughtCount reaches it, the item counts as bought and the
     * dialog moves to state 2.
     */
    private static int totalCount = 0;
    /**
     * Running total stored under "SanGuo_hadPayMoney". reset leaves it alone, and finishSend
     * reloads it before adding to it.
     */
    private static int paidTotal = 0;
    private static int boughtCount = 0;
    /**
     * Store name and record id that finishSend saves the item progress under. The name picks the
     * branch in saveState and loadState.
     */
    private static String recordName = null;
    private static byte recordIndex = 0;
    private static MIDlet midlet;
    private static PayCallback callback;
    private static Displayable nextScreen;

    // 字体
    private static Font font = Font.getFont(0, 0, 8);
    private static final int baseline;
    private static int lineHeight;
    private static int textOffset;

    static {
        Font.getFont(0, 1, 0);
        Font.getFont(64, 1, 16);
        // Example: a font of height 16 with baseline 13 gives lineHeight 15 and textOffset 13 - 7
        // = 6.
        lineHeight = font.getHeight() - 1;
        font.stringWidth("宽");
        baseline = font.getBaselinePosition();
        textOffset = baseline - (lineHeight >> 1);
    }

    // ========== 线程方法 ==========

    public final void run() {
        // Repaints about every 100 ms until reset clears running. serviceRepaints makes each paint
        // finish before the wait begins.
        while (running) {
            long startTime = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            // The loop re-checks elapsed time, so an interrupted sleep still waits out the rest of
            // the 100 ms. Example: a 30 ms paint leaves a 70 ms sleep.
            while (System.currentTimeMillis() - startTime < 100L) {
                try {
                    long remaining = 100L - (System.currentTimeMillis() - startTime);
                    Thread.sleep(remaining);
                } catch (Exception e) {}
            }
        }
    }

    // ========== 私有方法 ==========

    private void reset() {
        // Clears the per-dialog state and stops the run loop. The number, payload text, code
        // strings and paidTotal stay as they are.
        width = 0;
        height = 0;
        running = false;
        state = 0;
        midlet = null;
        sms = null;
        nextScreen = null;
        callback = null;
        failed = false;
        sent = false;
        bought = false;
        recordName = null;
        recordIndex = 0;
        messageCount = 0;
        totalCount = 0;
        boughtCount = 0;
        titleText = null;
        bodyText = null;
    }

    protected final void keyPressed(int keyCode) {
        // Math.abs lets negative device key codes match the same action numbers.
        int action = Math.abs(keyCode);
        // Acts only at the prompt. Moving to state 1 straight away makes any further action 6
        // presses during the send do nothing.
        if (action == 6) {
            switch (state) {
                case 0:
                    new SmsSendThread(this).start();
                    state = 1;
                    break;
            }
            return;
        }
        // Closes the dialog at the prompt or the result screen, never while sending. In state 0
        // the code falls through into case 1's return, which ends the method just as the break in
        // case 2 does.
        if (action == 7) {
            switch (state) {
                case 0:
                    // The callback, midlet and nextScreen must be set before this point, because
                    // reset nulls them right after use.
                    callback.onResult(sent, unlockMode);
                    Display.getDisplay(midlet).setCurrent(nextScreen);
                    reset();
                case 1:
                    return;
                case 2:
                    callback.onResult(sent, unlockMode);
                    Display.getDisplay(midlet).setCurrent(nextScreen);
                    reset();
                    break;
            }
        }
    }

    // ========== 静态方法 ==========

    public static void sendSms() {
        // Sets exactly one of sent and failed: sent on success, failed on any exception from
        // opening the connection or sending.
        try {
            TextMessage msg = null;
            connection = (MessageConnection) Connector.open("sms://" + number);
            msg = (TextMessage) connection.newMessage("text");
            msg.setPayloadText(payloadText);
            connection.send(msg);
            sent = true;
            failed = (true == false);
        } catch (Exception e) {
            System.out.println("短信连接到指令接入号时失败！");
            failed = true;
            sent = (true == false);
        }
    }

    public static void finishSend() {
        // Reloads paidTotal from record 1 before adding to it. If that store has no record yet,
        // readRecord also zeroes bought and boughtCount first.
        if (sent) {
            loadState("SanGuo_hadPayMoney", 1);
            boughtCount = boughtCount + messageCount;
            paidTotal = paidTotal + messageCount;
            saveState("SanGuo_hadPayMoney", 1);
        }
        // Example: totalCount 6 and messageCount 2. The first and second sends leave boughtCount
        // at 2 and 4, so the dialog returns to the prompt. The third reaches 6 and goes to state
        // 2. A failed send adds nothing, so it also returns to the prompt unless the total is
        // already met.
        if (boughtCount >= totalCount) {
            bought = true;
            state = 2;
        } else {
            bought = false;
            // Clearing sent lets the next round at the prompt report afresh.
            sent = false;
            state = 0;
        }
        // For the Money, Revive, Grade, Suit and Skill keys, saveState turns a completed purchase
        // back into bought false and count 0. Level and TimesExperience keep bought true. This
        // changes the static fields that paint reads in state 2.
        saveState(recordName, recordIndex);
    }

    protected final void paint(Graphics g) {
        // Text anchors come from Graphics: 17 is TOP|HCENTER, 33 BOTTOM|HCENTER, 36 BOTTOM|LEFT
        // and 40 BOTTOM|RIGHT.
        switch (state) {
            case 0:
                drawFrame(g);
                drawWrappedText(g, titleText,
                        new int[]{0, 16, 30, width - 32, 120}, 7938950, 7938950, false);
                drawWrappedText(g, bodyText,
                        new int[]{0, 10, 140, width - 10, 120}, 9060383, 9060383, false);
                g.setClip(12, 12, width - 24, height - 24);
                g.setColor(9060383);
                g.drawString("是", 13, height - 13, 36);
                g.drawString("否", width - 13, height - 13, 40);
                g.setColor(16711680);
                // Both counts are in send rounds, using integer division. With totalCount 6,
                // messageCount 2 and boughtCount 2, this shows 1 sent and 2 still needed.
                g.drawString("已发送" + (boughtCount / messageCount) + "条",
                        width / 2, height - 60, 33);
                g.drawString("仅需再发送" + ((totalCount - boughtCount) / messageCount) + "条",
                        width / 2, height - 40, 33);
                break;
            case 1:
                drawFrame(g);
                g.setColor(9060383);
                g.setFont(font);
                g.drawString("短信发送中，请稍后...", width / 2, height / 2, 17);
                break;
            case 2:
                drawFrame(g);
                g.setFont(font);
                g.setColor(9060383);
                // A failure takes precedence. The success branch adds the return label, and adds
                // the save tip only when bought ended false.
                if (failed) {
                    g.drawString("短信发送失败!", width / 2, height / 2 - 60, 17);
                } else if (sent) {
                    g.drawString("短信发送成功!", width / 2, height / 2 - 60, 17);
                    g.setColor(9060383);
                    g.drawString("返回", width - 13, height - 13, 40);
                    if (!bought) {
                        g.setColor(16711680);
                        g.drawString("温馨提示：", width / 2, height / 2, 17);
                        if (unlockMode.equals("10")) {
                            g.drawString("返回游戏后将自动保存", width / 2, height / 2 + 20, 17);
                        } else {
                            g.drawString("金钱、等级和套装不能自动保存", width / 2, height / 2 + 20, 17);
                            g.drawString("请及时存档", width / 2, height / 2 + 40, 17);
                        }
                    }
                }
        }
    }

    private void drawFrame(Graphics g) {
        g.setColor(16777179);
        // Resets the clip, since earlier calls in paint, such as drawWrappedText, narrow it. The
        // whole canvas is then filled, and three borders are drawn inset by 3, 8 and 12 pixels.
        g.setClip(0, 0, width, height);
        g.fillRect(0, 0, width, height);
        g.setColor(7543808);
        g.drawRect(3, 3, width - 6, height - 6);
        g.setColor(5658174);
        g.drawRect(8, 8, width - 16, height - 16);
        g.setColor(16297833);
        g.drawRect(12, 12, width - 24, height - 24);
    }

    /**
     * Each key stores a boolean bought flag followed by an int count, except "SanGuo_hadPayMoney",
     * which stores only paidTotal. loadState reads back the same layout. Returns false only when
     * an exception reaches its own catch.
     */
    private static boolean saveState(String key, int id) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            byte[] bytes = null;
            if (key.equals("SanGuo_isBuyLevel")) {
                dos.writeBoolean(bought);
                dos.writeInt(boughtCount);
                bytes = bos.toByteArray();
            } else if (key.equals("SanGuo_isBuyTimesExperience")) {
                dos.writeBoolean(bought);
                dos.writeInt(boughtCount);
                bytes = bos.toByteArray();
            } else if (key.equals("SanGuo_isBuyMoney")) {
                // Consumable items: once complete, the stored record is reset so the item can be
                // bought again. The static fields are reset as well.
                if (bought) {
                    bought = false;
                    boughtCount = 0;
                }
                dos.writeBoolean(bought);
                dos.writeInt(boughtCount);
                bytes = bos.toByteArray();
            } else if (key.equals("SanGuo_isBuyRevive")) {
                if (bought) {
                    bought = false;
                    boughtCount = 0;
                }
                dos.writeBoolean(bought);
                dos.writeInt(boughtCount);
                bytes = bos.toByteArray();
            } else if (key.equals("SanGuo_isBuyGrade")) {
                if (bought) {
                    bought = false;
                    boughtCount = 0;
                }
                dos.writeBoolean(bought);
                dos.writeInt(boughtCount);
                bytes = bos.toByteArray();
            } else if (key.equals("SanGuo_hadPayMoney")) {
                dos.writeInt(paidTotal);
                bytes = bos.toByteArray();
            } else if (key.equals("SanGuo_isBuySuit")) {
                if (bought) {
                    bought = false;
                    boughtCount = 0;
                }
                dos.writeBoolean(bought);
                dos.writeInt(boughtCount);
                bytes = bos.toByteArray();
            } else if (key.equals("SanGuo_isBuySkill")) {
                if (bought) {
                    bought = false;
                    boughtCount = 0;
                }
                dos.writeBoolean(bought);
                dos.writeInt(boughtCount);
                bytes = bos.toByteArray();
            }
            writeRecord(key, id, bytes);
            bos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false without changing fields beyond readRecord's own side effect when the record is
     * absent. Otherwise it overwrites bought and boughtCount, or paidTotal, from the stored bytes.
     */
    private static boolean loadState(String key, int id) {
        try {
            byte[] bytes = readRecord(key, id);
            if (bytes == null) return false;
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
            if (key.equals("SanGuo_isBuyLevel")) {
                bought = dis.readBoolean();
                boughtCount = dis.readInt();
            } else if (key.equals("SanGuo_isBuyTimesExperience")) {
                bought = dis.readBoolean();
                boughtCount = dis.readInt();
            } else if (key.equals("SanGuo_isBuyMoney")) {
                bought = dis.readBoolean();
                boughtCount = dis.readInt();
            } else if (key.equals("SanGuo_isBuyRevive")) {
                bought = dis.readBoolean();
                boughtCount = dis.readInt();
            } else if (key.equals("SanGuo_isBuyGrade")) {
                bought = dis.readBoolean();
                boughtCount = dis.readInt();
            } else if (key.equals("SanGuo_hadPayMoney")) {
                paidTotal = dis.readInt();
            } else if (key.equals("SanGuo_isBuySuit")) {
                bought = dis.readBoolean();
                boughtCount = dis.readInt();
            } else if (key.equals("SanGuo_isBuySkill")) {
                bought = dis.readBoolean();
                boughtCount = dis.readInt();
            }
            dis.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean writeRecord(String key, int id, byte[] record) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, true);
            if (store == null) return false;
            // RecordStore ids start at 1, so one-byte placeholder records are added until record
            // id exists. setRecord then replaces it.
            while (store.getNumRecords() < id) {
                store.addRecord(new byte[]{0}, 0, 1);
            }
            store.setRecord(id, record, 0, record.length);
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] readRecord(String key, int id) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, true);
            // A missing store or a missing record counts as not bought, so the progress fields are
            // zeroed before returning null.
            if (store == null || store.getNumRecords() < id) {
                bought = false;
                boughtCount = 0;
                return null;
            }
            byte[] data = store.getRecord(id);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 绘制自动换行文字，'&' 强制换行
     *
     * @param g     图形上下文
     * @param text  文字内容
     * @param box   [未用, x, y, width, height]
     * @param color 文字颜色
     * @param flag1 未用
     * @param flag2 未用
     */
    public static void drawWrappedText(Graphics g, String text, int[] box, int color,
                                        int flag1, boolean flag2) {
        int start = 0;
        int end = 0;
        // This local shadows the static field and uses the full font height, one pixel more than
        // the field.
        int lineHeight = font.getHeight();
        int centerX = box[1] + box[3] / 2;
        int clipWidth = box[3];
        int top = box[2];
        centerX += 2;
        g.setClip(box[1], box[2], box[3], box[4]);
        g.setFont(font);
        g.setColor(color);
        boolean endFlag = false;
        boolean newlineFlag = false;
        int lineY = 0;
        while (!endFlag) {
            // Grows the line one character at a time while it stays under the box width minus 4.
            // It stops early when the text runs out or the next character is '&'. Example: for
            // "ab&cd" the first pass stops at end 2 and draws "ab". The second skips the '&' and
            // draws "cd".
            while (font.stringWidth(text.substring(start, end)) < clipWidth - 4) {
                end++;
                if (end > text.length()) {
                    endFlag = true;
                    break;
                }
                if (end < text.length() && text.charAt(end) == '&') {
                    newlineFlag = true;
                    break;
                }
            }
            // Width or end-of-text exits overshoot by one character, so step back to the last
            // prefix that fit. A '&' exit already ends at the marker.
            if (!newlineFlag) end--;
            // Each line is centred two pixels right of the box centre, one font height below the
            // previous line.
            g.drawString(text.substring(start, end), centerX, top + (lineY * lineHeight) + 2, 17);
            // skip the '&' marker
            if (newlineFlag) end++;
            start = end;
            lineY++;
            newlineFlag = false;
        }
    }
}
