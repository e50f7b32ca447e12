/*
 * Full-screen dialog that asks the player to confirm paying for an in-game purchase by text
 * message, sends one message per confirmation, and keeps purchase progress in record stores. The
 * main constructor maps the charge-point flag to a store and record with getSaveFlag and reads
 * that purchase's state. If the item is already bought, it goes straight back to the game screen;
 * otherwise it builds the message, enters the confirm state and starts a repaint loop. Confirming
 * starts a SendingThread, which calls sendMessage and then afterSended to add the per-message fee
 * and pick the next state. Nearly all state is static, so one dialog is live at a time and destory
 * resets it.
 */
package charge;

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

/**
 * The canvas is its own repaint thread; curState moves from ST_CONFIRM to ST_SENDING, then to
 * ST_RESULT or back to ST_CONFIRM.
 */
public class QQCanvas extends Canvas implements Runnable {

    private QQSMS mQQSms = null;
    /**
     * These SMS settings are filled from QQSMS by getQQPropertis; sendMessage sends to smsDest2.
     */
    private static String smsCode1; //指令代码
    private static String smsCode2;
    private static String smsDest1; //指令接入号
    private static String smsDest2;
    private static String freeCode;  //指令代码
    private static String freeDest;//指令接入号
    private static String term;     //扣费周期
    private static String channelFirst;
    private static String channelSecond;
    private static String interChannel;
    private static String QQ;
    private static String gameCenterName;
    private static String gameCenterUrl;
    private static int freeMode;

    private static String deCode;  //指令代码
    private static String doDest;//指令接入号
    //-------------------------------------------------------------------------------------
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * Holds one of ST_CONFIRM, ST_SENDING or ST_RESULT; paint picks the screen from it and
     * keyPressed picks the action.
     */
    public static byte curState;
    public static final byte ST_CONFIRM = 0;
    public static final byte ST_SENDING = 1;
    public static final byte ST_RESULT = 2;
    /**
     * Loop condition of run; destory clears it, which ends the repaint thread after its current
     * frame.
     */
    public static boolean isRunning;

    //回调参数
    public static boolean isFail;
    /**
     * sendMessage always sets isSuccess and isFail as opposites; afterSended clears isSuccess
     * again when more messages are still needed.
     */
    public static boolean isSuccess;

    private static MessageConnection conn;
    private static String message;//短信内容
    //计费点
    //SP代码
    private static String cpID = "58";
    //游戏ID
    private static String gameID = "062";
    //渠道ID
    private static String channelID = "Z600";
    //计费点标记
    private static String ChargePosFlag = "01";
    //计费标记
    private static String ChargePosNum = "01";

    //发送短信间隔符
    private static String sp = " ";

    /**
     * 确认界面显示的文字
     */
    public static String curFeeFun;
    public static String curFee;

    /**
     * 每发一条短信的费用
     * needSendNum=needPayMoney/noteMode
     */
    private static int noteMode;
    private static final int ONE_NOTE = 1;
    private static final int TWO_NOTE = 2;

    /**
     * Total yuan this purchase needs; afterSended marks the item bought once payMoney reaches it.
     */
    private static int needPayMoney;
    /**
     * Running total over all purchases, kept as a single int in its own store, whereas payMoney
     * counts only the current purchase.
     */
    private static int hadPayMoney = 0;
    /**
     * Shared by every purchase store: each readFromRMS overwrites it, so it holds the flag of the
     * store read last (after useDoubleExp it is the double-experience flag).
     */
    private static boolean isBuy = false;
    //记录需要RMS保存的----实际发送过的钱数
    private static int payMoney = 0;

    //下面是BuyType的定义
    private static String BuyType = null;
    /**
     * Each store name below is this prefix plus a suffix, giving one record store per purchase
     * type.
     */
    private static final String DB_BUY_GAME = "SanGuo_";
    //所有已发送的钱数
    private static final String DB_HAD_PAY_MOENY = DB_BUY_GAME + "hadPayMoney";
    //购买等级标记
    private static final String DB_BUY_LEVEL = DB_BUY_GAME + "isBuyLevel";
    //购买双倍经验标记
    private static final String DB_BUY_EXPERIENCE = DB_BUY_GAME + "isBuyTimesExperience";
    //购买金钱标记
    private static final String DB_BUY_MONEY = DB_BUY_GAME + "isBuyMoney";
    //买复活标记
    private static final String DB_BUY_REVIVE = DB_BUY_GAME + "isBuyRevive";
    //买提升等级标记
    private static final String DB_BUY_GRADE = DB_BUY_GAME + "isBuyGrade";
    //购买Suit标记
    private static final String DB_BUY_SUIT = DB_BUY_GAME + "isBuySuit";
    //购买Skill标记
    private static final String DB_BUY_SKILL = DB_BUY_GAME + "isBuySkill";

    /**
     * Record number inside BuyType's store, set together with BuyType by getSaveFlag.
     */
    public static byte BuyID;


    /**
     * The RECORD_ID values below start at 1, as record ids do; because each purpose has its own
     * store, writing record N first pads the store with N-1 filler records (RECORD_ID_7 = 8 gives
     * the skill store seven one-byte fillers).
     */
    public static final byte NUM_RMS_RECORD = 4;
    //已发送总钱数的record
    public static final byte RECORD_ID_0 = 1;
    //购买等级标记的record
    public static final byte RECORD_ID_1 = 2;
    //购买双倍经验标记的record
    public static final byte RECORD_ID_2 = 3;
    //购买金钱标记的record
    public static final byte RECORD_ID_3 = 4;
    //购买复活标记的record
    public static final byte RECORD_ID_4 = 5;
    //购买提升等级标记的record
    public static final byte RECORD_ID_5 = 6;
    //购买Suit标记的record
    public static final byte RECORD_ID_6 = 7;
    //购买Skill标记的record
    public static final byte RECORD_ID_7 = 8;

    /**
     * Used with gameMenu to switch the display back when the player leaves the dialog.
     */
    public static MIDlet QQmidlet;
    /**
     * 充值回调接口
     */
    public static ChargeBack chargeBack;
    private static Displayable gameMenu;

    /**
     * Sets nothing up; the static state stays as earlier use left it.
     */
    public QQCanvas() {

    }

    /**
     * Loads the SMS settings and shows the canvas, but sets no size, callback, fee or state and
     * starts no thread.
     */
    public QQCanvas(MIDlet midlet) {
        this.setFullScreenMode(true);
        mQQSms = new QQSMS(midlet);
        getQQPropertis();
        Display.getDisplay(midlet).setCurrent(this);
    }

    /**
     * QQCanvas充值界面风格
     *
     * @param midlet      的MIDLet对象
     * @param gameCanvas  返回时显示的界面
     * @param back        充值返回
     * @param width       屏幕的宽
     * @param height      屏幕的高
     * @param needMoney   需要有充值的金额
     * @param note_Mode   每条短信的费用  单条　1元　双条　2元　参数此　１或者２
     * @param chPosFlag   传入计费点的标记
     * @param chNum       传入计费标记码
     * @param mes         需要显示的文字
     */

    public QQCanvas(MIDlet midlet, Displayable gameCanvas, ChargeBack back, int width, int height, int needMoney, int note_Mode, String chPosFlag, String chNum, String mes) {
        // The flag and code must be stored before getSaveFlag, which derives BuyType and BuyID
        // from ChargePosFlag.
        this.setFullScreenMode(true);
        QQmidlet = midlet;
        gameMenu = gameCanvas;

        //记录挨个按钮计费的标记
        ChargePosFlag = chPosFlag;
        ChargePosNum = chNum;
        //获取BuyType
        getSaveFlag();
        //读取购买值
        readFromRMS(BuyType, BuyID);


        // readFromRMS leaves isBuy as stored for this purchase, or false when the store has no
        // such record yet; a bought item skips the dialog and the callback is not invoked.
        if (isBuy) {//1、首先根据BuyType判断购买标记
            Display.getDisplay(midlet).setCurrent(gameCanvas);
        } else {
            // SMS settings, fee and callback are set up only when a payment is actually needed.
            mQQSms = new QQSMS(midlet);
            SCREEN_WIDTH = width;
            SCREEN_HEIGHT = height;
            chargeBack = back;
            getQQPropertis();
            needPayMoney = needMoney;
            noteMode = note_Mode;
            //短信内容
            message = new StringBuffer().append(freeMode).append(sp).append(cpID).append(sp).append(gameID).append(sp).append(channelID).append(sp).append(channelFirst).append(sp).append(channelSecond).append(sp).append(interChannel).append(sp).append(term).append(sp).append(QQ).append(sp).append(ChargePosFlag).append(sp).append(ChargePosNum).append(sp).append(channelID).toString();
            message = "JG 143 007 Z600 FR SEC ICID N7610 0 10 01 Z600";
            // The state and flags are set before the thread starts, so the first frame draws the
            // confirm screen.
            Display.getDisplay(midlet).setCurrent(this);
            setState(ST_CONFIRM);
            //线程需要
            isRunning = true;

            isFail = false;
            isSuccess = false;

            curFeeFun = mes;
            // '&' marks forced line breaks for drawStringAuto; needMoney 4 with note_Mode 2 reads
            // as 4 yuan, 2 messages, 2 yuan each.
            curFee = "只需信息费" + needPayMoney + "元&需发送" + (needPayMoney / note_Mode) + "条短信&"
                    + note_Mode + "元/条(不含通讯费)";
            //开始运行线程
            new Thread(this).start();
        }
    }

    //------------------------------

    /**
     * 获取短信信息
     */

    public void getQQPropertis() {
        // Without a QQSMS instance the static SMS fields keep their earlier values; each pair
        // result is read as code at index 0 and destination at index 1.
        if (mQQSms != null) {
            String[] sms1 = mQQSms.requestSMS(1);
            smsCode1 = sms1[0];
            smsDest1 = sms1[1];

            String[] sms2 = mQQSms.requestSMS(2);
            smsCode2 = sms2[0];
            smsDest2 = sms2[1];

            term = mQQSms.getTerm();

            String[] free = mQQSms.getFreeCode();
            freeCode = free[0];
            freeDest = free[1];

            channelFirst = mQQSms.getChannelFirst();
            channelSecond = mQQSms.getChannelSecond();
            interChannel = mQQSms.getInterChannel();
            QQ = mQQSms.getQQ();

            freeMode = mQQSms.getFeeMode();
        }
    }


    /**
     * Maps the charge-point flag to its store name and record, e.g. "13" gives the
     * double-experience store and record 3; any other flag leaves BuyType null and BuyID 0.
     */
    public void getSaveFlag() {
        if (ChargePosFlag.equals("01")) {
            //购买等级
            BuyType = DB_BUY_LEVEL;
            BuyID = RECORD_ID_1;
        } else if (ChargePosFlag.equals("13")) {
            //购买双倍经验
            BuyType = DB_BUY_EXPERIENCE;
            BuyID = RECORD_ID_2;
        } else if (ChargePosFlag.equals("06")) {
            //购买金币
            BuyType = DB_BUY_MONEY;
            BuyID = RECORD_ID_3;
        } else if (ChargePosFlag.equals("02")) {
            //购买复活
            BuyType = DB_BUY_REVIVE;
            BuyID = RECORD_ID_4;
        } else if (ChargePosFlag.equals("15")) {
            //购买提升等级
            BuyType = DB_BUY_GRADE;
            BuyID = RECORD_ID_5;
        } else if (ChargePosFlag.equals("04")) {
            //购买服装
            BuyType = DB_BUY_SUIT;
            BuyID = RECORD_ID_6;
        } else if (ChargePosFlag.equals("10")) {
            //购买技能
            BuyType = DB_BUY_SKILL;
            BuyID = RECORD_ID_7;
        } else {
            /**
             *此时没有任何标记
             */
            BuyType = null;
            BuyID = 0;
        }
    }

    /**
     * Draws about every 100 ms: serviceRepaints makes paint finish first, then only the remainder
     * of the 100 ms is slept, and the inner loop sleeps again if it wakes early.
     */
    public void run() {
        while (isRunning) {
            long begin = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            /** sleep for a while **/
            while (System.currentTimeMillis() - begin < 100) {
                try {
                    Thread.sleep(100 - (System.currentTimeMillis() - begin));
                } catch (Exception e) {
                }
            }

        }
    }

    /*清理状态*/
    public void destory() {
        // Resets the per-dialog statics; hadPayMoney, ChargePosFlag and the SMS settings are left
        // as they are.
        SCREEN_WIDTH = 0;
        SCREEN_HEIGHT = 0;
        isRunning = false;
        curState = 0;
        QQmidlet = null;
        mQQSms = null;
        gameMenu = null;
        chargeBack = null;
        isFail = false;
        isSuccess = false;
        isBuy = false;
        BuyType = null;
        BuyID = 0;
        noteMode = 0;
        needPayMoney = 0;
        payMoney = 0;
        curFeeFun = null;
        curFee = null;
    }

    protected void keyPressed(int keyCode) {
        // Negative key codes are folded to positive; 6 confirms and 7 backs out, the same codes
        // pointerPressed passes in.
        keyCode = Math.abs(keyCode);
        //确认键
        if (keyCode == 6) {
            // Confirm acts only in ST_CONFIRM; the sending thread is started before the state
            // changes to ST_SENDING.
            switch (curState) {
                case ST_CONFIRM:
                    doSending();
                    setState(ST_SENDING);
                    break;
            }
        }
        //返回键
        if (keyCode == 7) {
            // Back is handled in ST_CONFIRM and ST_RESULT only, so it is ignored while sending;
            // the callback and display switch must come before destory, which nulls chargeBack,
            // QQmidlet and gameMenu.
            switch (curState) {
                case ST_CONFIRM: {
                    chargeBack.back(isSuccess, ChargePosFlag);
                    Display.getDisplay(QQmidlet).setCurrent(gameMenu);
                    this.destory();
                }
                break;
                case ST_RESULT: {
                    chargeBack.back(isSuccess, ChargePosFlag);
                    Display.getDisplay(QQmidlet).setCurrent(gameMenu);
                    this.destory();
                }
                break;
            }
        }
    }

    //此时pointerPressed等于keyPressed（6、7）
    public void pointerPressed(int x, int y) {
        {
            //返回功能
            if (isPointInRect(x, y,
                    new int[]{SCREEN_WIDTH - 23 - 13, SCREEN_HEIGHT - 26 - 14,
                            (SCREEN_WIDTH - 23 - 13) + 26 + 14, SCREEN_HEIGHT - 26 - 14 + 26 + 14})) {
                // Each box is given as {left, top, right, bottom} and is 40 px square; on a
                // 240x320 screen the back box spans x 204 to 244 and y 280 to 320.
                keyPressed(7);
            }
            //确定功能
            else if (isPointInRect(x, y,
                    new int[]{0, SCREEN_HEIGHT - 26 - 14, 0 + 26 + 14,
                            SCREEN_HEIGHT - 26 - 14 + 26 + 14})) {
                // The confirm box is the matching 40 px square in the bottom-left corner, x 0 to
                // 40.
                keyPressed(6);
            }
        }
    }

    public void doSending() {
        // A separate thread keeps the blocking send out of the key-event call.
        SendingThread sendingThread = new SendingThread(this);
        sendingThread.start();
    }

    /**
     * 发送计费短信
     */
    public void sendMessage() {
        try {
            conn = (MessageConnection) Connector.open("sms://" + smsDest2);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(message);
            conn.send(msg);

            isSuccess = true;
            isFail = !isSuccess;
        } catch (Exception ex) {
            System.out.println("短信连接到指令接入号时失败！");
            isFail = true;
            isSuccess = !isFail;
        }
    }

    /**
     * 发送后更新已付金额和购买标记
     */
    public void afterSended() {
        // On success the stored total is reloaded, then both counters grow by the per-message fee
        // and the total is saved. With needPayMoney 4 and noteMode 2, the first success gives
        // payMoney 2 and returns to confirm; the second gives 4 and shows the result.
        if (isSuccess) {
            readFromRMS(DB_HAD_PAY_MOENY, RECORD_ID_0);
            payMoney += noteMode;
            hadPayMoney += noteMode;
            saveToRMS(DB_HAD_PAY_MOENY, RECORD_ID_0);
        }

        //判断是否变为购买标记
        if (payMoney >= needPayMoney) {
            isBuy = true;
            setState(ST_RESULT);
        }
        //没变为购买标记
        else {
            isBuy = false;
            isSuccess = false;
            setState(ST_CONFIRM);
        }
        //存入当前的Buy标记


        saveToRMS(BuyType, BuyID);

    }

    //-------------------------

    public static void setState(byte state) {
        curState = state;
    }

    /**
     * Runs on the repaint thread; only the three known states draw anything.
     */
    protected void paint(Graphics g) {
        switch (curState) {
            case ST_CONFIRM:
                drawConfirm(g);
                break;
            case ST_SENDING:
                drawSending(g);
                break;
            case ST_RESULT:
                drawResult(g);
                break;
        }
    }

    /**
     * Shows messages sent and still needed, e.g. payMoney 2 of 4 at 2 yuan each gives 1 sent and 1
     * more; noteMode is a divisor here.
     */
    public void drawConfirm(Graphics g) {
        showRect(g);
        drawStringAuto(g, curFeeFun, new int[]{0, 15, 50, SCREEN_WIDTH - 15, 120}, 0x792386, 0x792386, false);
        drawStringAuto(g, curFee, new int[]{0, 10, 150, SCREEN_WIDTH - 10, 120}, 0x8A401F, 0x8A401F, false);
        // drawStringAuto left a narrower clip, so the inner-frame clip is set again before the
        // buttons are drawn.
        g.setClip(12, 12, SCREEN_WIDTH - 24, SCREEN_HEIGHT - 24);
        g.setColor(0x8A401F);
        g.drawString("是", 13, SCREEN_HEIGHT - 13, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("否", SCREEN_WIDTH - 13, SCREEN_HEIGHT - 13, Graphics.BOTTOM | Graphics.RIGHT);
        g.setColor(0xFF0000);
        g.drawString("已发送" + (payMoney / noteMode) + "条", SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("仅需再发送" + ((needPayMoney - payMoney) / noteMode) + "条", SCREEN_WIDTH / 2, SCREEN_HEIGHT - 70, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void drawSending(Graphics g) {
        showRect(g);
        g.setColor(0x8A401F);
        g.setFont(F_SMALL_DEFAULT);
        g.drawString("短信发送中，请稍后...", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * A failure takes precedence; the reminder lines show only on success with isBuy false, which
     * includes repeatable items after saveToRMS reset them.
     */
    public void drawResult(Graphics g) {
        showRect(g);
        g.setFont(F_SMALL_DEFAULT);
        g.setColor(0x8A401F);
        if (isFail) {
            g.drawString("短信发送失败!", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 60, Graphics.TOP | Graphics.HCENTER);
        } else if (isSuccess) {
            g.drawString("短信发送成功!", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 60, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x8A401F);
            g.drawString("返回", SCREEN_WIDTH - 13, SCREEN_HEIGHT - 13, Graphics.BOTTOM | Graphics.RIGHT);
            //未达到指定的钱数
            if (isBuy != true) {
                g.setColor(0xFF0000);
                g.drawString("温馨提示：", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
                if (ChargePosFlag.equals("10")) {//技能购买标记
                    g.drawString("返回游戏后将自动保存", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 20, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString("金钱、等级和套装不能自动保存", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 20, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("请及时存档", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * Fills the whole screen in one colour, resetting the clip first so no earlier clip hides part
     * of it.
     */
    public void cls(Graphics g, int color) {
        g.setColor(color);
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

    }

    /**
     * Clears to the background colour and draws three nested frames 3, 8 and 12 px in from the
     * edges.
     */
    public void showRect(Graphics g) {
        cls(g, 0xffffdb);
        //最外层边框
        g.setColor(0x731C00);
        g.drawRect(3, 3, SCREEN_WIDTH - 6, SCREEN_HEIGHT - 6);
        //中层边框
        g.setColor(0x56563E);
        g.drawRect(8, 8, SCREEN_WIDTH - 16, SCREEN_HEIGHT - 16);
        //内层边框
        g.setColor(0xF8AF69);
        g.drawRect(12, 12, SCREEN_WIDTH - 24, SCREEN_HEIGHT - 24);

    }

    /**
     * Reads the total from its store; if the record is missing, hadPayMoney keeps its in-memory
     * value but isBuy and payMoney are cleared.
     */
    public static int getHadPayMoney() {
        readFromRMS(DB_HAD_PAY_MOENY, RECORD_ID_0);
        return hadPayMoney;
    }

    /**
     * Returns the double-experience flag, overwriting the shared isBuy and payMoney on the way.
     */
    public static boolean useDoubleExp() {
        readFromRMS(DB_BUY_EXPERIENCE, RECORD_ID_2);
        return isBuy;
    }

    /**
     * Returns the level-purchase flag, with the same side effects on isBuy and payMoney.
     */
    public static boolean useActiveStroy() {
        readFromRMS(DB_BUY_LEVEL, RECORD_ID_1);
        return isBuy;
    }


    /**
     * 写游戏的数据
     */
    public static boolean saveToRMS(String dbName, int recordID) {
        // Serialises the statics for dbName and writes them as the given record; the result of the
        // write itself is not checked here.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            byte[] data = getRMSBytes(dbName, recordID, baos, dos);
            saveRMSBytes(dbName, recordID, data);

            baos.close();
            baos = null;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 读取数据
     */
    public static boolean readFromRMS(String dbName, int recordID) {
        // Returns false when the store lacks the record or reading throws; otherwise the statics
        // now hold the stored values.
        try {
            byte[] data = readRMSBytes(dbName, recordID);
            if (data == null) return false;
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            parseRMSBytes(dbName, recordID, dis);
            dis.close();
            dis = null;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 存储数据的对象流
     */

    private static byte[] getRMSBytes(String dbName, int recordID, ByteArrayOutputStream baos, DataOutputStream dos) throws Exception {
        // Purchase stores hold a boolean then an int (5 bytes); the total store holds one int.
        // Level and experience keep a true flag, while the other purchase types reset flag and
        // count to zero on save so they can be bought again.
        byte[] data;
        if (dbName.equals(DB_BUY_LEVEL)) {
            dos.writeBoolean(isBuy);
            dos.writeInt(payMoney);
            data = baos.toByteArray();
        } else if (dbName.equals(DB_BUY_EXPERIENCE)) {
            dos.writeBoolean(isBuy);
            dos.writeInt(payMoney);
            data = baos.toByteArray();
        } else if (dbName.equals(DB_BUY_MONEY)) {
            if (isBuy) {
                isBuy = false;
                //购买后清零，可多次购买
                payMoney = 0;
            }
            dos.writeBoolean(isBuy);
            dos.writeInt(payMoney);
            data = baos.toByteArray();
        } else if (dbName.equals(DB_BUY_REVIVE)) {
            if (isBuy) {
                isBuy = false;
                payMoney = 0;
            }
            dos.writeBoolean(isBuy);
            dos.writeInt(payMoney);
            data = baos.toByteArray();
        } else if (dbName.equals(DB_BUY_GRADE)) {
            if (isBuy) {
                isBuy = false;
                //购买后清零，可多次购买
                payMoney = 0;
            }
            dos.writeBoolean(isBuy);
            dos.writeInt(payMoney);
            data = baos.toByteArray();
        } else if (dbName.equals(DB_HAD_PAY_MOENY)) {
            dos.writeInt(hadPayMoney);
            data = baos.toByteArray();
        } else if (dbName.equals(DB_BUY_SUIT)) {
            if (isBuy) {
                isBuy = false;
                payMoney = 0;
            }
            dos.writeBoolean(isBuy);
            dos.writeInt(payMoney);
            data = baos.toByteArray();
        } else if (dbName.equals(DB_BUY_SKILL)) {
            if (isBuy) {
                isBuy = false;
                payMoney = 0;
            }
            dos.writeBoolean(isBuy);
            dos.writeInt(payMoney);
            data = baos.toByteArray();
        } else {
            data = null;
        }
        return data;
    }

    /**
     * Reads in the same order and layout getRMSBytes writes; an unknown name reads nothing.
     */
    private static boolean parseRMSBytes(String dbName, int recordID, DataInputStream dis) throws Exception {
        if (dbName.equals(DB_BUY_LEVEL)) {
            isBuy = dis.readBoolean();
            payMoney = dis.readInt();
        } else if (dbName.equals(DB_BUY_EXPERIENCE)) {
            isBuy = dis.readBoolean();
            payMoney = dis.readInt();
        } else if (dbName.equals(DB_BUY_MONEY)) {
            isBuy = dis.readBoolean();
            payMoney = dis.readInt();
        } else if (dbName.equals(DB_BUY_REVIVE)) {
            isBuy = dis.readBoolean();
            payMoney = dis.readInt();
        } else if (dbName.equals(DB_BUY_GRADE)) {
            isBuy = dis.readBoolean();
            payMoney = dis.readInt();
        } else if (dbName.equals(DB_HAD_PAY_MOENY)) {
            hadPayMoney = dis.readInt();
        } else if (dbName.equals(DB_BUY_SUIT)) {
            isBuy = dis.readBoolean();
            payMoney = dis.readInt();
        } else if (dbName.equals(DB_BUY_SKILL)) {
            isBuy = dis.readBoolean();
            payMoney = dis.readInt();
        }
        return true;
    }

    /**
     * 修改RMS档
     * SanGuo_isBuyLevel
     * SanGuo_isBuyTimesExperience
     * SanGuo_isBuyMoney
     * SanGuo_isBuyRevive
     * SanGuo_isBuyGrade
     * SanGuo_isBuySuit
     * SanGuo_isBuySkill
     * SanGuo_hadPayMoney
     */
    private static boolean saveRMSBytes(String dbName, int recordID, byte data[]) {
        try {
            // Creates the store if it does not exist.
            RecordStore rs = RecordStore.openRecordStore(dbName, true);
            if (rs == null) return false;

            // setRecord needs an existing id, so one-byte records are added until recordID exists;
            // a fresh store written at record 3 gets records 1 to 3, then record 3 is overwritten.
            while (rs.getNumRecords() < recordID) {
                rs.addRecord(new byte[]{0}, 0, 1);
            }

            rs.setRecord(recordID, data, 0, data.length);

            rs.closeRecordStore();
            rs = null;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 从rms中读取字节流
     */
    private static byte[] readRMSBytes(String dbName, int recordID) {
        try {
            RecordStore rs = RecordStore.openRecordStore(dbName, true);
            // A missing record also clears isBuy and payMoney, so callers see "not bought, nothing
            // paid".
            if (rs == null || rs.getNumRecords() < recordID) {
                isBuy = false;
                payMoney = 0;
                return null;
            }
            byte[] data = rs.getRecord(recordID);
            rs.closeRecordStore();
            rs = null;

            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Shared fonts; only the small one is used for drawing here.
     */
    public static final Font F_SMALL_DEFAULT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font F_MIDDLE = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font F_LARGE = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    //艺术字功能要调用的参数
    public static final int SF_HEIGHT = F_SMALL_DEFAULT.getHeight() - 1;
    public static final int SF_WIDTH = F_SMALL_DEFAULT.stringWidth("宽");
    //字体的基线位置
    private static final int SF_BASELINE_POS = F_SMALL_DEFAULT.getBaselinePosition();
    /**
     * Distance from the baseline to the middle of the reduced font height; drawArtFont adds it for
     * a BASELINE|HCENTER anchor.
     */
    public static final int SF_DELTA_BASELINE = SF_BASELINE_POS - (SF_HEIGHT >> 1);


    /**
     * 绘制自动换行居中的字符串
     * 起笔位置是block的中心位置，'&'处强制换行
     */
    public static void drawStringAuto(Graphics g, String str, int[] block, int color1, int color2, boolean isArt) {
        // Block indices 1 to 4 are taken as x, y, width and height, and index 0 is ignored; lines
        // are centred on (block[1] + block[3]) / 2 + 2, e.g. {0, 15, 50, 225, 120} centres on x
        // 122.
        int deta = 2;
        int row_space = 2;
        int ps = 0, pe = 0;
        int fHeight = F_SMALL_DEFAULT.getHeight();
        int x = (block[1] + block[3]) / 2;
        int w = block[3];
        int y = block[2];
        int h = block[4];

        x += deta;
        g.setClip(block[1], block[2], block[3], block[4]);
        g.setFont(F_SMALL_DEFAULT);
        g.setColor(color1);
        //字符串是否已全部画完
        boolean finished = false;
        //遇到'&'时换行
        boolean changeRow = false;
        //控制画字符串的行数
        int row = 0;

        while (!finished) {
            //当前行宽度小于可用宽度时继续加入下一个字符
            while (F_SMALL_DEFAULT.stringWidth(str.substring(ps, pe)) < w - 2 * deta) {
                //当前行点前进一个
                pe++;
                //到最后一个字符时，退出循环,finished设定为true
                if (pe > str.length()) {
                    finished = true;
                    break;
                }
                //当前行的最后一个字符是&时，changeRow变true，退出循环
                else if (pe < str.length() && str.charAt(pe) == '&') {
                    changeRow = true;
                    break;
                }
            }

            // When the loop stopped on width or end, pe is one past the last character to draw and
            // steps back; on '&', pe already points at the '&', which is excluded.
            if (!changeRow)
                //当前行点后退一个
                pe--;

            if (isArt) {
                drawArtFont(g, str.substring(ps, pe), x, y + row * fHeight + row_space, color1, color2, 0);
            } else {
                g.drawString(str.substring(ps, pe), x, y + row * fHeight + row_space, Graphics.TOP | Graphics.HCENTER);
            }

            // Moves past the '&' so the next line starts after it.
            if (changeRow)
                //跳过'&'
                pe++;

            //把当前行的点编到下一行
            ps = pe;
            // Each row is drawn one font height below the last, 2 px below the block top.
            row++;
            changeRow = false;


        }
    }

    /**
     * 艺术字输出
     *
     * @param g
     * @param str
     * @param x
     * @param y
     * @param anchor       锚点
     * @param destColor    目标颜色（字符本身颜色）
     * @param outLineColor 描边颜色
     */

    public static final void drawArtFont(Graphics g, String str, int x, int y, int anchor, int destColor, int outLineColor) {
        // Four copies in the outline colour, offset 1 px left, right, up and down, then the text
        // in the main colour on top; the previous colour is restored.
        int preColor = g.getColor();
        if (anchor == (Graphics.BASELINE | Graphics.HCENTER)) {
            y += SF_DELTA_BASELINE;
        }

        g.setColor(outLineColor);
        g.drawString(str, x - 1, y, anchor);
        g.drawString(str, x + 1, y, anchor);
        g.drawString(str, x, y - 1, anchor);
        g.drawString(str, x, y + 1, anchor);

        g.setColor(destColor);
        g.drawString(str, x, y, anchor);

        g.setColor(preColor);
    }

    /**
     * rect is {x1, y1, x2, y2}; left and top edges are inside, right and bottom edges outside, and
     * a box with a negative size never matches.
     */
    public static final boolean isPointInRect(int X, int Y, int[] rect) {
        int w = rect[2] - rect[0];
        int h = rect[3] - rect[1];
        if ((w | h) < 0) {
            // At least one of the dimensions is negative...
            return false;
        }

        // Note: if either dimension is zero, tests below must return false...
        int x = rect[0];
        int y = rect[1];
        if (X < x || Y < y) {
            return false;
        }
        w += x;
        h += y;
        //    overflow || intersect
        return ((w < x || w > X) &&
                (h < y || h > Y));
    }

}
