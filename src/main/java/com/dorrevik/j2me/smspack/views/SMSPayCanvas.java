/*
 * Shows a full-screen SMS billing screen for one charge. It loads the billing data, shows the fee
 * text and sends the needed free and paid text messages when the user presses the left soft key.
 * The constructor stores the charge parameters, detects the platform for soft-key mapping, sizes
 * the touch areas and calls loadPayInfo. loadPayInfo reuses progress stored through RmsUtil or
 * fetches fresh data through SMSPackInfoReader. Each press of "点播" runs run() on a new thread,
 * which sends one message, saves progress and updates the text and key labels. Those fields are
 * shared with the key handlers and paint. Leaving through the right key reports the result to the
 * PayedCallback and restores gameDisplayable.
 */
package com.dorrevik.j2me.smspack.views;

import com.dorrevik.j2me.smspack.util.RmsUtil;
import com.dorrevik.j2me.smspack.util.SMSPackInfoReader;
import com.dorrevik.j2me.smspack.util.SMSPackInfoVO;
import com.dorrevik.j2me.smspack.util.TextAjust;

import java.io.IOException;
import java.util.Calendar;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Implements Runnable so each message is sent off the event thread while the screen keeps
 * repainting its progress text.
 */
public class SMSPayCanvas extends Canvas implements Runnable {

	private final static int CHINA_MOBILE_TYPE = 0; // 中国移动
	private final static int CHINA_UNICOM_TYPE = 1; // 中国联通
	private final static int CHINA_TELECOM_TYPE = 2; // 中国电信

	/**
	 * Static, so every instance shares these sizes. They hold the defaults until the constructor
	 * or sizeChanged reads the real canvas size.
	 */
	private static int srcWidth = 240;
	private static int srcHeight = 320;

	/**
	 * Rows are left soft key, right soft key, scroll up and scroll down. Each row holds {left,
	 * top, right, bottom} for touch hit tests.
	 */
	private int[][] BUTTON_BOX = new int[4][4];

	/**
	 * Matched case-insensitively as prefixes of the platform string, and the first match wins.
	 */
	private final static String[] platformName = { "Nokia", "Motorokr",
			"Motorola", "SonyEricsson", "Samsung", "j2me", "SunMicrosystems_wtk",
			"MX6", "MotoA668" };

	private String currPlatform = null; // 当前平台

	// 左软键key code
	private final static int LEFT_SOFT_CODE = -6;

	// 右软键key code
	private final static int RIGHT_SOFT_CODE = -7;

	// 摩托罗拉平台的左软键key code 1
	private final static int LEFT_SOFT_CODE_MOTO1 = 0xFFFFFFEB;

	// 摩托罗拉平台的右软键key code 1
	private final static int RIGHT_SOFT_CODE_MOTO1 = 0xFFFFFFEA;

	// 摩托罗拉平台的左软键key code 2
	private final static int LEFT_SOFT_CODE_MOTO2 = 21;

	// 摩托罗拉平台的右软键key code 2
	private final static int RIGHT_SOFT_CODE_MOTO2 = 22;

	// 飞利浦平台的左软键key code
	private final static int LEFT_SOFT_CODE_PHILIPS = 0xFFFFFF36;
	// 飞利浦平台的右软键key code
	private final static int RIGHT_SOFT_CODE_PHILIPS = 0xFFFFFF35;

	/**
	 * Carries the purchase progress (sent count, paid money, last free-send time), which is saved
	 * through RmsUtil after every successful send.
	 */
	private SMSPackInfoVO smsPackInfo;

	private String stringItem = null;

	private MIDlet midlet = null;

	private Displayable gameDisplayable;

	/**
	 * The text offset passed to TextAjust.ajustDrawString. It is reset to 0 whenever outputInfo
	 * shows new text.
	 */
	private int topIndex = 0; // 初次显示文本

	/**
	 * Copied from the draw result in paint. A positive value is what allows scrolling down.
	 */
	private int bootomIndex = 0; // 最后一次显示文本

	/**
	 * The label also acts as the screen state: "点播" starts a send, "确定" shows the billing text
	 * again and an empty label makes the left key do nothing.
	 */
	private String leftCommand = "点播";

	/**
	 * "返回" leaves only after full payment, "退出" leaves at once and an empty label (during a send)
	 * ignores the right key.
	 */
	private String rigthCommand = "返回";

	private String cpId = null;

	private String gameId = null;

	private String actionId = null;

	private String eqpId = null;

	private int fee = 0;

	private String product = null;

	private String cpMemo = null;

	private String cpTel = null;

	private String title = "订购";

	private PayedCallback payedCallback = null;
	
	/**
	 * Written by paint and read by pointerPressed, so touch scrolling follows the arrows drawn
	 * last.
	 */
	private int text_move=-1; // 0,两边均有 1,有上 2,有下

	/**
	 * 
	 * @param midlet
	 *            所属的MIDlet
	 * @param gameDisplayable
	 *            调用此sdk的displayable
	 * @param cpId
	 *            CPID
	 * @param gameId
	 *            游戏ID
	 * @param actionId
	 *            包月计费点ID MONTH_PAY
	 * @param eqpId
	 *            单条计费点ID SINGLE_PAY
	 * @param fee
	 *            费用
	 * @param product
	 *            所购买的产品名称
	 * @param cpMemo
	 *            cp的备注信息
	 * @param cpTel
	 *            客服电话
	 */
	public SMSPayCanvas(MIDlet midlet, Displayable gameDisplayable,
			String cpId, String gameId, String actionId, String eqpId, int fee,
			String product, String cpMemo, String cpTel) {
		// Set before getWidth/getHeight are read below, so the sizes cover the whole screen.
		this.setFullScreenMode(true);
		try {
			this.midlet = midlet;
			this.gameDisplayable = gameDisplayable;
			this.cpId = cpId;
			this.gameId = gameId;
			// Empty ids become "00" and "000". These defaulted values are also the keys used for
			// RmsUtil storage and SMSPackInfoReader.
			if (actionId == null || actionId.length() == 0) {
				actionId = "00";
			}
			if (eqpId == null || eqpId.length() == 0) {
				eqpId = "000";
			}
			this.actionId = actionId;
			this.eqpId = eqpId;
			this.fee = fee;
			this.product = product;
			this.cpMemo = cpMemo;
			this.cpTel = cpTel;
			// setButtonBox needs the sizes read just before it, and init comes last because it may
			// already show text.
			loadSpecKey(midlet);
			srcWidth = getWidth();
			srcHeight = getHeight();
			setButtonBox();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 窗口发生改变
    protected void sizeChanged(int w, int h) {
    	super.sizeChanged(w, h);
    	srcWidth = getWidth();
    	srcHeight = getHeight();
    	setButtonBox();
    }
    
    /**
     * Builds hit boxes from the bold medium system font. For example, on 240x320 with font height
     * 16 and "点播" width 28, h=20 and w=32, so the left box spans x 2..32 and the right box
     * 208..240, both at y 300..320.
     */
    private void setButtonBox(){
    	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		int h = font.getHeight() + 4;
		int w = TextAjust.getStringWidth("点播", font) + 4;
		
		BUTTON_BOX[0][0] = 2;
		BUTTON_BOX[0][1] = srcHeight - h;
		BUTTON_BOX[0][2] = w;
		BUTTON_BOX[0][3] = srcHeight;
		
		BUTTON_BOX[1][0] = srcWidth - w;
		BUTTON_BOX[1][1] = srcHeight - h;
		BUTTON_BOX[1][2] = srcWidth;
		BUTTON_BOX[1][3] = srcHeight;
		
		// The arrow boxes are twice as wide and meet at the centre: with w=64 the up box spans x
		// 56..120 and the down box 120..184.
		w = w * 2;

		BUTTON_BOX[2][0] = srcWidth / 2 - w;
		BUTTON_BOX[2][1] = srcHeight - h;
		BUTTON_BOX[2][2] = srcWidth / 2;
		BUTTON_BOX[2][3] = srcHeight;
		
		BUTTON_BOX[3][0] = srcWidth / 2;
		BUTTON_BOX[3][1] = srcHeight - h;
		BUTTON_BOX[3][2] = srcWidth / 2 + w;
		BUTTON_BOX[3][3] = srcHeight;
    }


	/**
	 * The JAD "Platform" property takes precedence over microedition.platform. If reading either
	 * throws, platform stays null and currPlatform keeps its null value.
	 */
	private void loadSpecKey(MIDlet midlet){
		String platform = null;
		int i = 0;
		
		try {
			platform = midlet.getAppProperty("Platform");
			if (platform == null) {
				platform = System.getProperty("microedition.platform"); 
			}
		} catch (Exception e) {}
		
		if (platform != null) {
			platform = platform.toLowerCase();
			String pn = null;
			for (i = 0; i < platformName.length; i++) {
				pn = platformName[i].toLowerCase();
				if (platform.length() >= pn.length()) {
					if (platform.startsWith(pn)) break;
				}
			}
			// Stored in lower case. convertKey compares it ignoring case.
			currPlatform = pn; // 大小写不敏感
		}
	}

	private void init() throws Exception {
		leftCommand = "点播";
		rigthCommand = "返回";
		loadPayInfo();
	}

	/**
	 * Restores saved progress for this exact charge first.
	 */
	private void loadPayInfo() {
		smsPackInfo = RmsUtil.loadFromRecordStore(cpId, gameId, actionId,
				eqpId, fee);
		if (smsPackInfo != null && smsPackInfo.isNeedConfirm()) {
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			// A confirm-type record is dropped once its last free send is older than today's
			// midnight. For example, a free message sent yesterday at 23:00 forces a fresh fetch
			// today.
			if (today.getTime().getTime() > smsPackInfo//
					.getLastSendFreeTime()) {
				smsPackInfo = null;
			}
		}

		try {
			// A saved record whose paid money already reaches the fee is also replaced, so a
			// finished purchase starts over.
			if (smsPackInfo == null//
					|| (smsPackInfo != null && smsPackInfo.getPayedMoney() >= fee)) {
				smsPackInfo = SMSPackInfoReader.getSMSPackInfo(cpId, gameId,
						actionId, eqpId, fee);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the left label keeps doCommandLeft from starting a send after the load
			// failed.
			leftCommand = "";
			outputInfo(e.toString());
			return;
		}

		showInfo();
	}

	/**
	 * Shows the full fee description before any message is sent, and the progress text after that.
	 */
	private void showInfo() {
		if (smsPackInfo.getSendedCnt() == 0) {
			showPayInfo();
		} else {
			showPayInfo2(false);
		}
	}

	/**
	 * Builds cpMemo plus either the flat fee or the message counts. For example, with a free
	 * message, 2 paid messages at 2 yuan and fee 4, the text reads "1条免费短信和2条收费短信(2元/条)，合计4元".
	 */
	private void showPayInfo() {
		if (smsPackInfo == null) {
			return;
		}
		StringBuffer sb = new StringBuffer("");
		sb.append(cpMemo);
		
		if (smsPackInfo.isNeedConfirm()) {
			sb.append("费用为").append(fee).append("元");
		} else {
			sb.append("\n您需发送");
			if (smsPackInfo.getFreeSMSContent() != null
					&& smsPackInfo.getFreeSMSContent().length() != 0) {
				sb.append("1条免费短信和");
			}
			sb.append(smsPackInfo.getFeeSMSCnt()).append("条收费短信(");
			sb//
					.append(smsPackInfo.getFeeSMSUnitPrice())//
					.append("元/条)，合计").append(fee).append("元");
		}
		sb.append("，不含通信费。");
		sb.append("客服电话：").append(cpTel).append("\n  ");
		sb.append(smsPackInfo.getFeeSMSTitle());
		
		outputInfo(sb.toString());
	}

	/**
	 * wait is true only when called from run after the free message, so that thread sleeps 3
	 * seconds before the text is replaced.
	 */
	private void showPayInfo2(boolean wait) {
		// 支付单次流程， 支付结果已知
		if (smsPackInfo.isNeedConfirm()) {
			if (wait) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			String num = smsPackInfo.getFeeSMSNum();
			// Only the displayed number is shortened to this prefix; sendSMS still uses the full
			// number.
			if (num.startsWith("10658008")) {
				num = "10658008";
			}
			outputInfo(
					new StringBuffer("尊敬的用户，再次点播即同意向").append(num)
							.append("发送短信以确认购买").//
							append(product).append(",费用为：")
							.append(fee)
							.append("元，不含通信费，请在页面完成购买，返回则不扣费。客服电话:")
							.append(cpTel).toString());
		}
		// 支付多次流程，分多次支付，支付结果未知
		else {
			// The total counts the free message too. For example, 2 paid plus 1 free gives 3, and
			// after 1 sent the text says "还需发送2条".
			int total = smsPackInfo.getFeeSMSCnt();
			if (smsPackInfo.getFreeSMSContent() != null
					&& smsPackInfo.getFreeSMSContent().length() != 0) {
				total += 1;
			}

			StringBuffer sb = new StringBuffer();
			sb //
					.append(//
							new StringBuffer("尊敬的用户，您已经发送了")//
									.append(smsPackInfo.getSendedCnt())//
									.append("条短信，还需发送")//
									.append(total - smsPackInfo.getSendedCnt())//
									.append("条短信")//
									.toString() //
					);
			if (smsPackInfo.getFreeSMSContent() != null
					&& smsPackInfo.getFreeSMSContent().length() != 0) {
				sb.append(",第一条免费短信是用于接收免费游戏信息的");
			}
			sb.append("。\n").append(smsPackInfo.getFeeSMSTitle());
			outputInfo(//
			sb.toString());
		}
	}

	private void payWithSMS() {
		// Each call starts a new thread. doCommandLeft clears the labels first, so another press
		// cannot start a second thread until run sets them again.
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Sends one message per call. The free message goes first if both its number and content are
	 * set and it was never sent (time 0); otherwise a paid message is sent while paid money is
	 * below the fee.
	 */
	public void run() {
		if (smsPackInfo.getFreeSMSNum() != null//
				&& smsPackInfo.getFreeSMSNum().length() != 0//

				&& smsPackInfo.getFreeSMSContent() != null//
				&& smsPackInfo.getFreeSMSContent().length() != 0//

				&& smsPackInfo.getLastSendFreeTime() == 0) {

			outputInfo(//

			new StringBuffer("正在发送第").//
					append(smsPackInfo.getSendedCnt() + 1)//
					.append("条短信，请稍候... ...").toString()//
					);

			if (sendSMS(smsPackInfo.getFreeSMSNum(),
					smsPackInfo.getFreeSMSContent())) {
				// A nonzero time sends the next run to the paid branch, and loadPayInfo uses it
				// for its daily check.
				smsPackInfo.setLastSendFreeTime(System.currentTimeMillis());
				smsPackInfo.setSendedCnt(smsPackInfo.getSendedCnt() + 1);
				RmsUtil.savePayResult(smsPackInfo, cpId, gameId, actionId,
						eqpId, fee);
				showPayInfo2(true);
				// The labels are reset only after the 3-second wait in showPayInfo2, so the left
				// key stays inactive until then.
				leftCommand = "点播";
				rigthCommand = "返回";
			} else {
				// "确定" lets doCommandLeft show the billing text again so the user can press "点播"
				// to retry.
				leftCommand = "确定";
				rigthCommand = "返回";

				outputInfo(//
				new StringBuffer("发送第").//
						append(smsPackInfo.getSendedCnt() + 1)//
						.append("条短信失败，点击“确定”重新再试，点击“返回”，回到游戏。")//
						.toString());
			}

			repaint();
		} else if (smsPackInfo.getPayedMoney() < fee) {
			outputInfo(//
			new StringBuffer("正在发送第").//
					append(smsPackInfo.getSendedCnt() + 1)//
					.append("条短信，请稍候... ...").toString());

			if (sendSMS(smsPackInfo.getFeeSMSNum(),
					smsPackInfo.getFeeSMSContent())) {
				// Each paid message adds the unit price. For example, with unit 2 and fee 4, the
				// first send leaves 2 and shows progress, and the second reaches 4 and shows the
				// thanks text with the left key disabled.
				smsPackInfo.setPayedMoney(smsPackInfo.getPayedMoney()
						+ smsPackInfo.getFeeSMSUnitPrice());
				smsPackInfo.setSendedCnt(smsPackInfo.getSendedCnt() + 1);
				RmsUtil.savePayResult(smsPackInfo, cpId, gameId, actionId,
						eqpId, fee);

				rigthCommand = "返回";

				if (smsPackInfo.getPayedMoney() == fee) {
					leftCommand = "";

					outputInfo(//
					new StringBuffer("感谢您购买").//
							append(product).//
							append("，费用为").//
							append(fee).//
							append("元,客服电话:").//
							append(cpTel).toString()//
							);
				} else {
					leftCommand = "点播";
					showPayInfo2(false);
				}

			} else {
				leftCommand = "确定";
				rigthCommand = "返回";

				outputInfo(//
				new StringBuffer("发送第").//
						append(smsPackInfo.getSendedCnt() + 1)//
						.append("条短信失败，点击“确定”重新再试，点击“返回”，回到游戏。")//
						.toString());
			}
		}

	}

	/**
	 * Returns true only when send completes. A SecurityException, such as a denied messaging
	 * permission, gives false without a trace.
	 */
	private boolean sendSMS(String dest, String content) {
		MessageConnection conn = null;
		boolean rv = false;
		try {
			String addr = new StringBuffer("sms://").append(dest).toString();

			switch (getPhoneNetworkType()) {
			case CHINA_UNICOM_TYPE:
			case CHINA_TELECOM_TYPE:
				// Numbers are prefixed with "+" for every type except the China Mobile
				// classification.
				addr = new StringBuffer("sms://+").append(dest).toString();
				break;
			}
			
			conn = (MessageConnection) Connector.open(addr);
			TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			msg.setPayloadText(content);
			conn.send(msg);
			conn.close();
			rv = true;
			
		} catch (SecurityException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(conn != null){
					conn.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rv;
	}

	/**
	 * 判断当前系统是属于哪家电信平台的类型
	 * 
	 * @return CHINA_MOBILE_TYPE,中国移动;CHINA_UNICOM_TYPE,中国联通;
	 *         CHINA_TELECOM_TYPE,中国电信；
	 */
	private int getPhoneNetworkType() {
		String smsc = System.getProperty("wireless.messaging.sms.smsc");
		if (smsc != null) { // 这个值可能为null
			if (smsc.startsWith("138") || smsc.startsWith("+138")
					|| smsc.startsWith("+86138")) { // 中国移动
				return CHINA_MOBILE_TYPE;
			} else if ((smsc.startsWith("+86130")) || (smsc.startsWith("0086130"))
					|| (smsc.startsWith("130")) || (smsc.startsWith("+130"))) { // 中国联通
				return CHINA_UNICOM_TYPE;
			}
		}
		return CHINA_TELECOM_TYPE;
	}

	private void outputInfo(String s) {
		// New text always starts from the top. This is also called from the sending thread, where
		// repaint only queues a paint.
		topIndex = 0;
		stringItem = s;
		repaint();
	}

	private void callback() {
		if (payedCallback != null) {
			// Reports true only when the paid money reached the fee.
			payedCallback.callback(smsPackInfo.getPayedMoney() >= fee);
		}
	}

	/**
	 * On Motorola, the alternate soft-key codes are mapped to -6/-7. There, -6 itself becomes
	 * KEY_NUM8, which keyPressed handles as '8' and so scrolls down instead of acting as the left
	 * soft key.
	 */
	private int convertKey(int keyCode) {
		if ("Motorola".equalsIgnoreCase(currPlatform)) {
			switch (keyCode) {
			case RIGHT_SOFT_CODE_MOTO1:
			case RIGHT_SOFT_CODE_MOTO2:
				return RIGHT_SOFT_CODE;
			case LEFT_SOFT_CODE_MOTO1:
			case LEFT_SOFT_CODE_MOTO2:
				return LEFT_SOFT_CODE;
			case -6: // 摩托罗拉的下方向键
				return KEY_NUM8;
			}
		}
		return keyCode;
	}

	/**
	 * After the soft-key and '2'/'8' checks, getGameAction also lets UP/DOWN direction keys
	 * scroll.
	 */
	protected void keyPressed(int keyCode) {
		keyCode = convertKey(keyCode);

		switch (keyCode) {
		case RIGHT_SOFT_CODE:
		case RIGHT_SOFT_CODE_MOTO1:
		case RIGHT_SOFT_CODE_MOTO2:
		case RIGHT_SOFT_CODE_PHILIPS:
			doCommandRight();
			break;
		case LEFT_SOFT_CODE:
		case LEFT_SOFT_CODE_MOTO1:
		case LEFT_SOFT_CODE_MOTO2:
		case LEFT_SOFT_CODE_PHILIPS:
			doCommandLeft();
			break;
		case '2':
			doCommandUp();
			break;
		case '8':
			doCommandDown();
			break;
		default:
			// Codes not handled above are only printed.
			System.out.println(keyCode);
		}
		int key = this.getGameAction(keyCode);
		switch (key) {
		case UP:
			doCommandUp();
			break;
		case DOWN:
			doCommandDown();
			break;
		}
	}
	
	private boolean touch_button(int x, int y, int button) {
		// Strict comparisons, so a touch exactly on a box edge is ignored.
		if (x > BUTTON_BOX[button][0] && x < BUTTON_BOX[button][2]) {
			if (y > BUTTON_BOX[button][1] && y < BUTTON_BOX[button][3]) {
				return true;
			}
		}
		return false;
	}
	
	protected void pointerPressed(int x, int y) {
		if (touch_button(x, y, 0)) {
			doCommandLeft();
		} else if (touch_button(x, y, 1)) {
			doCommandRight();
		} else if (touch_button(x, y, 2)) { // 上
			// The arrow boxes act only when paint drew the matching arrow.
			if (text_move == 0 || text_move == 1) {
				doCommandUp();
			}
		} else if (touch_button(x, y, 3)) { // 下
			if (text_move == 0 || text_move == 2) {
				doCommandDown();
			}
		}
	}

	protected void keyRepeated(int keyCode) {
		super.keyRepeated(keyCode);
		// Treats a held key as repeated presses, so holding a scroll key keeps scrolling.
		keyPressed(keyCode);
	}

	/**
	 * 上
	 */
	public void doCommandUp() {
		topIndex--;
		if (topIndex <= 0)
			topIndex = 0;
		repaint();
	}

	/**
	 * 下
	 */
	public void doCommandDown() {
		// Only advances while the last paint reported more text below.
		if (bootomIndex > 0)
			topIndex++;
		repaint();
	}

	/**
	 * 左
	 */
	public void doCommandLeft() {
		// A send starts only when the label is "点播" and at least one paid message is configured.
		// The labels are cleared first to block further presses during the send.
		if ("点播".equals(leftCommand)//
				&& smsPackInfo.getFeeSMSCnt() > 0) {
			leftCommand = "";
			rigthCommand = "";
			payWithSMS();
		} else if ("确定".equals(leftCommand)) {
			leftCommand = "点播";
			rigthCommand = "返回";
			showInfo();
		}
	}

	/**
	 * 右
	 */
	public void doCommandRight() {
		if ("返回".equals(rigthCommand)) {
			// If the user tries to leave unpaid, a warning appears. A second right press ("退出")
			// then leaves, while "确定" goes back to the billing text.
			if (smsPackInfo.getPayedMoney() < fee) {
				leftCommand = "确定";
				rigthCommand = "退出";
				outputInfo("您还未完成付费，建议您继续付费。");
			} else {
				callback();

				Display.getDisplay(midlet).setCurrent(gameDisplayable);
			}
		} else if ("退出".equals(rigthCommand)) {
			callback();

			Display.getDisplay(midlet).setCurrent(gameDisplayable);
		}
	}

	/**
	 * Fills the background, a 30-pixel title bar, the scrollable body text and a toolbar one font
	 * height plus 8 pixels tall.
	 */
	public void paint(Graphics g) {
		Font font = Font.getDefaultFont();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);

		g.setColor(0x4380BC);
		g.fillRect(0, 0, srcWidth, srcHeight);

		// 画标题栏
		final int titleHeight = 30;
		g.setColor(0xFF6600);
		g.fillRect(0, 0, srcWidth, titleHeight);
		g.setColor(0xFFFFFF);
		int x = 2;
		int y = (titleHeight - font.getHeight()) / 2;
		g.drawString(title, x, y, Graphics.LEFT | Graphics.TOP);

		g.setFont(font);

		// 画中间文字
		final int toolBarHeight = font.getHeight() + 8;
		x = 5;
		y = titleHeight + 5;
		// Draws within the screen width minus 10 and the height left above the toolbar, starting
		// at topIndex. res[1] is kept to drive scrolling down.
		int[] res = TextAjust.ajustDrawString(g, stringItem, font, srcWidth
				- 10, srcHeight - toolBarHeight - 10, topIndex, x, y, 5);
		bootomIndex = res[1];

		// 画工具栏
		g.setColor(0xFF6600);
		x = 0;
		y = srcHeight - toolBarHeight;
		g.fillRect(x, y, srcWidth, toolBarHeight);
		g.setColor(0xFFFFFF);
		x = 2;
		// Centres the label baseline row vertically within the toolbar.
		y = srcHeight - (toolBarHeight + font.getHeight()) / 2;
		g.drawString(leftCommand, x, y, Graphics.LEFT | Graphics.TOP);
		x = srcWidth - TextAjust.getStringWidth(rigthCommand, font) - x
				- 2;
		g.drawString(rigthCommand, x, y, Graphics.LEFT | Graphics.TOP);

		// 滚动箭头
		int ty = srcHeight - toolBarHeight / 2;
		// Recomputed on every paint: 0 means both arrows, 1 up only, 2 down only and -1 none. Each
		// triangle is 6 pixels wide and 11 tall, 10 pixels left (up) or right (down) of centre.
		text_move = -1;
		if (topIndex > 0 && bootomIndex > 0) {
			text_move = 0;
			int ty1 = ty + 5;
			g.fillTriangle(srcWidth / 2 - 10 - 3, ty1,//
					srcWidth / 2 - 10 + 3, ty1,//
					srcWidth / 2 - 10, ty1 - 11//
			);

			int ty2 = ty - 5;
			g.fillTriangle(srcWidth / 2 + 10 - 3, ty2,//
					srcWidth / 2 + 10 + 3, ty2,//
					srcWidth / 2 + 10, ty2 + 11//
			);
		} else if (topIndex > 0) {
			text_move = 1;
			ty += 5;
			g.fillTriangle(srcWidth / 2 - 10 - 3, ty,//
					srcWidth / 2 - 10 + 3, ty,//
					srcWidth / 2 - 10, ty - 11//
			);
		} else if (bootomIndex > 0) {
			text_move = 2;
			ty -= 5;
			g.fillTriangle(srcWidth / 2 + 10 - 3, ty,//
					srcWidth / 2 + 10 + 3, ty,//
					srcWidth / 2 + 10, ty + 11//
			);
		}
	}

	public PayedCallback getPayedCallback() {
		return payedCallback;
	}

	/**
	 * Must be set before the user leaves for the result to be reported. If it is null, leaving
	 * only restores the game screen.
	 */
	public void setPayedCallback(PayedCallback payedCallback) {
		this.payedCallback = payedCallback;
	}

}
