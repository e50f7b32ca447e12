/*
 * Shows a loading animation while a background thread loads game resources step by step. The
 * thread calls doPreLoad until the static loadingProgress reaches 100; steps 1 to 4 and 6 to 13
 * each load one kind of data, and the other steps only advance the count. doLogic, on the UI side,
 * advances the text animation and switches to state 22 once progress reaches 100. loadingProgress
 * is the only state the two threads share.
 */
package game.screen;

import com.valvotia.PathEdit.CFlyerData;
import com.valvotia.font.CustomFont;
import com.valvotia.goods.Data;
import com.valvotia.script.Script;
import com.valvotia.sound.SoundPlayer;
import com.valvotia.ui.UIdata;

import game.CGame;
import game.CTools;
import game.config.dConfig;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

public class PreLoadScreen implements IScreen {
	/** 当前装入进度 */
	private static int loadingProgress;
	/** 装入完成 */
	private static final int LOAD_OK = 100;

	/** 装入时的动画显示 */
	private int loadingPaintTimer;

	public void doLogic() {
		// Wrapping to the text length instead of 0 keeps loadingPaintTimer - i at least 1 in
		// paintScreen; with the 7-character text and a timer of 7, i from 0 to 6 reads entries 7
		// down to 1.
		loadingPaintTimer++;
		if (loadingPaintTimer > (dConfig.INDEX_DEFINE.length - 1))
			loadingPaintTimer = "正在加载...".length();

		if (loadingProgress >= LOAD_OK)
			CGame.setGameState(22);
	}

	public void exit() {

	}

	public void init() {
		// 初始化变量
		loadingProgress = 0;
		loadingPaintTimer = "正在加载...".length();
		// 创建装载线程
		createLoadThread();
	}

	public void paintScreen(Graphics g) {
		CGame.cls(g, 0x000000);
		for (int i = 0; i < "正在加载...".length(); i++) {
			g.setColor(0xFFE45F);
			// Each character sits at x = 2 + i*SF_WIDTH and is raised from 360 by an INDEX_DEFINE
			// entry that lags i steps behind, giving a staggered wave.
			CTools.afficheSmall(g, "正在加载...".substring(i,
					(i + 1)), 2
					+ i
					* (dConfig.SF_WIDTH),
					360
							- dConfig.INDEX_DEFINE[loadingPaintTimer - i], 36,
					0xF5F7D0, 0x62272F);
		}
	}

	// ------------------------------- 装载辅助 ------------------------------

	/** 创建装载线程 */
	private static void createLoadThread() {
		new Thread() {
			public void run() {
				try {
					// If any step throws, the loop ends with progress below 100, so doLogic never
					// leaves this screen.
					while (loadingProgress < LOAD_OK) {
						doPreLoad();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}.start();
	}

	/** 载入资源 */
	private static void doPreLoad() {
		// Incremented first, so the first call runs step 1; steps 5 and 14 to 100 only count.
		loadingProgress++;
		// 装入字库
		if (loadingProgress == 1) {
			CGame.defaultFont = new CustomFont();
		}
		// 装入全局数据
		else if (loadingProgress == 2) {
			ResLoader.loadGlobalData();
		}
		// 装入声音数据
		else if (loadingProgress == 3) {
			// With TEMPLATE__NO_SOUND set, step 3 only advances the counter.
			if (!CGame.TEMPLATE__NO_SOUND) {
				SoundPlayer.initSound();
			}
		}
		// 装入各种图片
		else if (loadingProgress == 4) {
			CGame.loadInterfaceImage();
		}
		// 初始化装饰品图片
		else if (loadingProgress == 6) {
			CGame.initComboImg();
		}
		// 装入物品数据
		else if (loadingProgress == 7) {
			Data.loadGameData();
		}
		// 装入传送阵等数据
		else if (loadingProgress == 8) {
			CFlyerData.loadFlyerData();
		}
		// 装入任务变量
		else if (loadingProgress == 9) {
			Script.loadQuestVar();
		}
		// 装入系统菜单数据
		else if (loadingProgress == 10) {
			ResLoader.loadOptionDlgData();
		}
		else if (loadingProgress == 11) {
			ResLoader.loadCssData();
		}
		// 装入全局字符串
		else if (loadingProgress == 12) {
			ResLoader.loadString(0);
		}
		// 装入ui数据
		else if(loadingProgress==13){		
			UIdata.getInstance();
			UIdata.loadUIAni();
		}

	}

}
