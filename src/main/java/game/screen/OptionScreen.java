/*
 * Runs the settings screen as a 2x2 grid of choices: index 0/1 turns auto drug use on/off, and 2/3
 * turns music and sound on/off. doLogic maps touches to key codes, moves the selection with the
 * direction keys, and on OK writes the choice to SoundPlayer and CGame.isAutoEatDrug while
 * swapping which indicator of the pair is shown. The cancel key returns to CGame.m_preState. init
 * reads the current settings so that exactly one indicator of each pair is visible; exit releases
 * the static boxes.
 */
package game.screen;

import com.valvotia.sound.SoundPlayer;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.Rect;
import com.valvotia.ui.UITouchManager;
import com.valvotia.ui.UIdata;

import game.CGame;
import game.CTools;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionScreen implements IScreen {

	// 背景图
	private Image img;

	// 记录上次的index值
	private int index;

	/**
	 * optionBox highlights the selected cell; its sequence id is always set equal to index.
	 */
	static AniBox optionBox;
	static AniBox musicOnBox;
	static AniBox musicOffBox;
	static AniBox autoHpOnBox;
	static AniBox autoHpOffBox;

	/**
	 * Copied from the global settings in init and updated on OK together with them.
	 */
	private boolean isMusicOn;
	private boolean isAutoHp;
	
	Rect mRectOKBtn;
	Rect mRectCancelBtn;
	Rect mRectAutoEatOpenBtn;
	Rect mRectAutoEatCloseBtn;
	Rect mRectSoundOpenBtn;
	Rect mRectSoundCloseBtn;

	public void doLogic() {
		if (UITouchManager.IsTouchDrugScreen()) {
			// The OK button injects 20480 and the cancel button injects 8192, the codes checked
			// below.
			if (UITouchManager.IsTouchDrugInRect(mRectOKBtn)) {
				CGame.getKeyPressed(20480);
			}
			if (UITouchManager.IsTouchDrugInRect(mRectCancelBtn)) {
				CGame.getKeyPressed(8192);
			}
			// Touching an option both moves the selection and injects OK; index is set before the
			// OK check below, so one tap selects and applies that option.
			if (UITouchManager.IsTouchDrugInRect(mRectAutoEatOpenBtn)) {
				CGame.getKeyPressed(20480);
				index=0;
				optionBox.SetAniPlaySquenceId(index);
			}
			if (UITouchManager.IsTouchDrugInRect(mRectAutoEatCloseBtn)) {
				CGame.getKeyPressed(20480);
				index=1;
				optionBox.SetAniPlaySquenceId(index);
			}
			if (UITouchManager.IsTouchDrugInRect(mRectSoundOpenBtn)) {
				index=2;
				CGame.getKeyPressed(20480);
				optionBox.SetAniPlaySquenceId(index);
			}
			if (UITouchManager.IsTouchDrugInRect(mRectSoundCloseBtn)) {
				index=3;
				CGame.getKeyPressed(20480);
				optionBox.SetAniPlaySquenceId(index);
			}
		} else
			CKey.m_fastCurrentKey = 0;

		// 切换选项
		if (CKey.isKeyPressed(4)
				|| CKey.isKeyPressed(8)) {
			// Left/right toggles within a row: 0↔1 (auto drug) and 2↔3 (music).
			if (index == 0)
				index = 1;
			else if (index == 1)
				index = 0;
			else if (index == 2)
				index = 3;
			else if (index == 3)
				index = 2;
			optionBox.SetAniPlaySquenceId(index);
		} else if (CKey.isKeyPressed(1)
				|| CKey.isKeyPressed(2)) {
			// Up/down switches rows in the same column: 0↔2 and 1↔3.
			if (index == 0)
				index = 2;
			else if (index == 2)
				index = 0;
			else if (index == 1)
				index = 3;
			else if (index == 3)
				index = 1;
			optionBox.SetAniPlaySquenceId(index);
		}
		// 监测OK键
		if (CKey.isKeyPressed(20480)) {
			if (index == 2) {
				musicOnBox.SetAniPlaySquenceId(0);
				musicOnBox.SetVisble(true);
				musicOffBox.SetVisble(false);

				// Turning music on also enables sound effects, and turning it off disables both.
				SoundPlayer.m_isSoundOn = true;
				SoundPlayer.m_isMusicOn = true;
				isMusicOn = true;
			} else if (index == 3) {
				musicOffBox.SetAniPlaySquenceId(0);
				musicOffBox.SetVisble(true);
				musicOnBox.SetVisble(false);

				SoundPlayer.m_isSoundOn = false;
				SoundPlayer.m_isMusicOn = false;
				isMusicOn = false;
				// Stops whichever track is playing now, not a fixed id.
				SoundPlayer.stopSound(SoundPlayer.getCurMidiID());
			} else if (index == 0) {
				autoHpOnBox.SetAniPlaySquenceId(0);
				autoHpOnBox.SetVisble(true);
				autoHpOffBox.SetVisble(false);

				CGame.isAutoEatDrug = true;
				isAutoHp = true;
			} else if (index == 1) {
				autoHpOffBox.SetAniPlaySquenceId(0);
				autoHpOffBox.SetVisble(true);
				autoHpOnBox.SetVisble(false);

				CGame.isAutoEatDrug = false;
				isAutoHp = false;
			}
		} else if (CKey.isKeyPressed(8192)) {
			// Returns to the state that opened this screen; when that is the main menu (state 2,
			// created as MainMenuScreen by ScreenFactory), the cast is valid, the menu is set back
			// to the option entry and the current track plays again with the same -1 argument
			// MainMenuScreen.init uses.
			CGame.setGameState(CGame.m_preState);
			if (CGame.m_curState == 2) {
				((MainMenuScreen) CGame.curScreen)
						.setIndex(MainMenuScreen.OPITION);
				SoundPlayer.playSound(SoundPlayer.getCurMidiID(), -1);
			}
		}

	}

	// 退出时调用
	public void exit() {
		optionBox.ReleaseEx();
		optionBox = null;
		musicOnBox.ReleaseEx();
		musicOnBox = null;
		musicOffBox.ReleaseEx();
		musicOffBox = null;
		autoHpOnBox.ReleaseEx();
		autoHpOnBox = null;
		autoHpOffBox.ReleaseEx();
		autoHpOffBox = null;
		img=null;
		mRectOKBtn=null;
		mRectCancelBtn=null;
		mRectAutoEatOpenBtn=null;
		mRectAutoEatCloseBtn=null;
		mRectSoundOpenBtn=null;
		mRectSoundCloseBtn=null;
	}

	// 在界面打开时调用
	public void init() {
		// Reuses the main menu background; unlike MainMenuScreen it is loaded on every init
		// without a static cache.
		img = CTools.loadImage("mainMenu");
		index = 0;
		optionBox = new AniBox(14,
				1);
		optionBox.SetAniPlayFlag(1);
		optionBox.SetAniPlaySquenceId(index);

		musicOnBox = new AniBox(14,
				4);
		musicOffBox = new AniBox(14,
				5);

		autoHpOnBox = new AniBox(14,
				2);
		autoHpOffBox = new AniBox(14,
				3);

		// All indicators start hidden and are then revealed one per pair from the current settings
		// below.
		musicOnBox.SetVisble(false);
		musicOnBox.SetAniPlayFlag(8);
		musicOffBox.SetVisble(false);
		musicOffBox.SetAniPlayFlag(8);

		autoHpOnBox.SetVisble(false);
		autoHpOnBox.SetAniPlayFlag(8);
		autoHpOffBox.SetVisble(false);
		autoHpOffBox.SetAniPlayFlag(8);

		isMusicOn=SoundPlayer.m_isMusicOn;
		isAutoHp=CGame.isAutoEatDrug;

		if (isMusicOn)
			musicOnBox.SetVisble(true);
		else
			musicOffBox.SetVisble(true);

		if (isAutoHp)
			autoHpOnBox.SetVisble(true);
		else
			autoHpOffBox.SetVisble(true);
		//触屏
		short[] tempRect=UIdata.getBlock(14,
				6);
		mRectOKBtn=new Rect(tempRect);
		tempRect=null;
		tempRect=UIdata.getBlock(14,
				7);
		mRectCancelBtn=new Rect(tempRect);
		tempRect=null;
		tempRect=UIdata.getBlock(14,
				2);
		mRectAutoEatOpenBtn=new Rect(tempRect);
		tempRect=null;
		tempRect=UIdata.getBlock(14,
				3);
		mRectAutoEatCloseBtn=new Rect(tempRect);
		tempRect=null;
		tempRect=UIdata.getBlock(14,
				4);
		mRectSoundOpenBtn=new Rect(tempRect);
		tempRect=null;
		tempRect=UIdata.getBlock(14,
				5);
		mRectSoundCloseBtn=new Rect(tempRect);
		tempRect=null;
	}

	public void paintScreen(Graphics g) {
		CGame.cls(g, 0x000000);

		// 画背景logo
		g.drawImage(img, 320, 180,
				Graphics.HCENTER | Graphics.VCENTER);

		// A semi-transparent black fill over the whole 640x360 area dims the background under the
		// options.
		CTools.fillPolygon(g, 0, 0, 640, 360,
				0xAA000000);
		optionBox.paint(g);
		musicOnBox.paint(g);
		musicOffBox.paint(g);
		autoHpOnBox.paint(g);
		autoHpOffBox.paint(g);
	}

}
