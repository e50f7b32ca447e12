/*
 * Runs the main menu as a carousel, with one highlighted entry at a time. init loads the UI
 * animations, background image and music, builds three AniBox animations and derives touch
 * rectangles from UI blocks. doLogic turns touches into the same key codes as hardware keys,
 * ignores navigation until the arrow animation finishes, cycles index with left/right, and on OK
 * switches the game state by index. paintScreen draws everything in layers, and exit releases and
 * nulls the animations, so init must run again before the next doLogic or paintScreen.
 */
package game.screen;

import com.valvotia.sound.SoundPlayer;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.Rect;
import com.valvotia.ui.UITouchManager;
import com.valvotia.ui.UIdata;

import game.CGame;
import game.CMIDlet;
import game.CTools;
import game.config.dText;
import game.key.CKey;
import game.pak.GameEffect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen implements IScreen {

	// 背景图
	public static Image imageLogo;

	public static int timer;

	public static int timer2;

	// 箭头动画
	private static AniBox jianBox;

	// 两个点的动画
	private static AniBox pointBox;

	// 中间的字体动画
	private static AniBox fontBox;

	// 记录上次的index值
	private int index;

	/**
	 * True while the arrow animation is running; during that time doLogic handles no key, and when
	 * play flag 4 is reported it clears itself and reveals pointBox and fontBox.
	 */
	private boolean isJianSurronding;

	// 新游戏
	public static final byte NEWGAME = 0;
	// 继续游戏
	public static final byte CONTIUNE = 1;
	// 更多游戏
	static final byte MOREGAME = -1;
	// 操作说明
	static final byte HELP = 3;
	// 关于游戏
	static final byte ABOUT = 4;
	// 游戏设置
	static final byte OPITION = 2;
	// 退出游戏
	static final byte EXIT = 5;

	// 触屏
	Rect mRectLeftArrow;
	Rect mRectRightArrow;
	Rect mRectMiddleBtn;
	Rect mRectOKBtn;

	public void doLogic() {
		// A touch inside a rectangle injects the key code a hardware key would give, so the single
		// key-handling path below serves both; with no touch, CKey.m_fastCurrentKey is cleared.
		if (UITouchManager.IsTouchDrugScreen()) {
			if (UITouchManager.IsTouchDrugInRect(mRectLeftArrow)) {
				CGame.getKeyPressed(4);
			}
			if (UITouchManager.IsTouchDrugInRect(mRectRightArrow)) {
				CGame.getKeyPressed(8);
			}
			// The middle button and the OK button both inject 20480, the code the OK check below
			// uses.
			if (UITouchManager.IsTouchDrugInRect(mRectMiddleBtn)||UITouchManager.IsTouchDrugInRect(mRectOKBtn)) {
				CGame.getKeyPressed(20480);
			}
		} else
			CKey.m_fastCurrentKey = 0;

		// Returning early here means a press made while the arrow animation runs is not handled
		// this frame.
		if (isJianSurronding) {
			if (jianBox.aniPlayer.testAniPlayFlag(4)) {
				isJianSurronding = false;
				pointBox.SetVisble(true);
				fontBox.SetVisble(true);
			}
			return;
		}

		// 上一项
		if (CKey.isKeyPressed(4)) {
			// Wraps around: with N menu strings, index 0 moves to N-1 and index N-1 moves to 0.
			index--;
			if (index < 0)
				index = dText.m_stringMainMenu.length - 1;
			// Clearing flag 4 and restarting sequence 0 is what makes the flag-4 test above wait
			// for this new arrow run instead of seeing the old finish.
			jianBox.aniPlayer.clearAniPlayFlag(4);
			jianBox.SetAniPlaySquenceId(0);
			isJianSurronding = true;

			pointBox.SetVisble(false);
			fontBox.SetVisble(false);

			// The font sequence id equals the menu index, so the font animation's sequences must
			// follow the order of dText.m_stringMainMenu.
			fontBox.SetAniPlaySquenceId(index);
		}
		// 下一项
		else if (CKey.isKeyPressed(8)) {
			index++;
			if (index >= dText.m_stringMainMenu.length)
				index = 0;
			jianBox.aniPlayer.clearAniPlayFlag(4);
			jianBox.SetAniPlaySquenceId(0);
			isJianSurronding = true;

			pointBox.SetVisble(false);
			fontBox.SetVisble(false);

			fontBox.SetAniPlaySquenceId(index);
		}
		// 监测OK键
		else if (CKey.isKeyPressed(20480)) {
			// Each index selects a game state number for CGame.setGameState; an index with no case
			// here does nothing on OK.
			switch (index) {
			case NEWGAME:	
				CGame.setGameState(16);
				break;
			case CONTIUNE:	
				CGame.setGameState(15);
				break;
			case OPITION:
				CGame.setGameState(21);
				break;
			case HELP:
				CGame.setGameState(9);
				break;
			case ABOUT:
				CGame.setGameState(10);
				break;
			case EXIT:
				CGame.setGameState(8);
				break;
			case MOREGAME:
				CGame.platformRequest(CMIDlet.midlet, CGame.m_strUrlMore);
			}
		}
	}

	// 退出时调用
	public void exit() {
		// The animation boxes are static and are nulled here, so paintScreen or doLogic must not
		// run again before a new init.
		jianBox.ReleaseEx();
		jianBox = null;
		pointBox.ReleaseEx();
		pointBox = null;
		fontBox.ReleaseEx();
		fontBox = null;

		// Stops sound 0, the track init starts when music is on.
		SoundPlayer.stopSound(0);
		
		GameEffect.clearRender(15);
		imageLogo = null;
		mRectLeftArrow=null;
		mRectRightArrow=null;
		mRectMiddleBtn=null;
		mRectOKBtn=null;
	}

	// 在界面打开时调用
	public void init() {
		UIdata.loadUIAni(new int[] { 14,
				16 });
		// Prepared here and cleared with the same 15 in exit.
		GameEffect.prepareToRender(1,	15);

		// exit nulls imageLogo, so each init that follows an exit loads the image again.
		if (imageLogo == null)
			imageLogo = CTools.loadImage("mainMenu");
		index = 0;
		jianBox = new AniBox(13, 1);
		// The arrow plays once on opening with isJianSurronding set, so the points and the entry
		// text stay hidden until that first run completes.
		jianBox.SetAniPlayFlag(8);
		isJianSurronding = true;

		pointBox = new AniBox(13, 2);
		pointBox.SetVisble(false);

		fontBox = new AniBox(13, 3);
		fontBox.SetVisble(false);
		fontBox.SetAniPlayFlag(1);
		fontBox.SetAniPlaySquenceId(index);

		if (SoundPlayer.m_isMusicOn)
			SoundPlayer.playSound(0, -1);

		CKey.initKey();
		GameEffect.clearRender(5);
		//触屏
		short[] tempRect=UIdata.getBlock(13, 2);
		// Both arrow targets are 70x70 and hang off opposite corners of block 2; for block
		// {100,200,40,30} the left one is at (50,150) and the right one at (120,210).
		mRectLeftArrow=new Rect(tempRect[0]-50,tempRect[1]-50,70,70);	
		mRectRightArrow=new Rect(tempRect[0]+tempRect[2]-20,tempRect[1]+tempRect[3]-20,70,70);
		tempRect=null;
		tempRect=UIdata.getBlock(13, 3);
		// Grows block 3 by 40 pixels upward while keeping its bottom edge: y minus 40, height plus
		// 40.
		mRectMiddleBtn=new Rect(tempRect[0],tempRect[1]-40,tempRect[2],tempRect[3]+40);
		tempRect=null;
		tempRect=UIdata.getBlock(13, 4);
		mRectOKBtn=new Rect(tempRect);
		tempRect=null;		
	}

	public void paintScreen(Graphics g) {
		// Painted in order background, arrow, points, text, effects, so each later layer lies on
		// top.
		CGame.cls(g, 0x000000);

		// 画背景logo
		g.drawImage(imageLogo, 320, 180,
				Graphics.HCENTER | Graphics.VCENTER);

		jianBox.paint(g);

		pointBox.paint(g);
		fontBox.paint(g);

		GameEffect.drawEffect(g);
	}

	/**
	 * Lets another screen pick the highlighted entry; it changes only the text sequence, not
	 * visibility or the arrow state.
	 */
	public void setIndex(int index) {
		this.index = index;
		fontBox.SetAniPlaySquenceId(index);
	}

}
