/*
 * Runs a splash sequence in three phases, then hands the display to GameCanvas. The constructor
 * loads images, may prepare a sound player, makes this canvas current and starts a thread. run
 * moves through the phases using the static flags showGameLogo, m_bSoundAsk and showLogoEffect:
 * first the game logo, then the sound prompt until keyPressed clears it, then the logo animation.
 * paint reads the same flags and the static index to decide what to draw. hideNotify sets isPause,
 * which freezes the phases and shows a continue screen until a listed key or a touch clears it.
 */
package game;

import app.sound.SoundManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class splashCanvas extends Canvas implements Runnable {

	private int screenWidth;
	private int screenHeight;
	private MIDlet theMidlet;
	public static boolean enableSoundEffect = false;
	/**
	 * Static and not reset by the constructor, like showGameLogo and index, so their values carry
	 * over to any later instance.
	 */
	private static boolean showLogoEffect = true;
	private static boolean showGameLogo = true;
	public static boolean m_bSoundAsk;
	public static boolean m_bInSplash = true;
	/**
	 * Set when the height is over 200 (208 gives true, 176 gives false); it chooses six logo
	 * images and the frame-table animation over three plain frames.
	 */
	private boolean m_bLargeScreen;
	/**
	 * Number of filled stars out of five; 0 hides the stars and centres the icon instead.
	 */
	private int m_iStar;
	private int m_iSoundID = 0;
	private Player play;
	private Image bg;
	private Image m_imgCmccIcon;
	private Image[] logo;
	private Image gamelogo;
	private Image soundask;
	private Image m_imgStar;
	private Image transImg1;
	private Image transImg2;
	private static Image m_imgMoreGame;
	private int m_iCmccLogoX;
	private int m_iCmccLogoY;
	private int m_iStarRange;
	private int m_iRollerRange;// 滚轮 偏移量
	private int m_iRollPicRange;
	public static boolean isPause;

	/**
	 * Sizes and flags must be set before init and initSound, because both branch on m_bLargeScreen
	 * and m_bSoundAsk; the thread starts only after the canvas is current.
	 */
	public splashCanvas(MIDlet midlet, Displayable d, int iW, int iH, boolean bSound) {
		m_bInSplash = true;
		setFullScreenMode(true);
		theMidlet = midlet;
		m_bSoundAsk = bSound;
		String sStar = midlet.getAppProperty("gplus-star");
		// A non-numeric property makes parseInt throw out of the constructor.
		m_iStar = sStar != null ? Integer.parseInt(sStar.trim()) : 0;
		String sSound = midlet.getAppProperty("gplus-sound");
		m_iSoundID = sSound == null ? m_iSoundID : Integer.parseInt(sSound.trim());
		screenWidth = iW;
		screenHeight = iH;
		m_bLargeScreen = screenHeight > 200 ? true : false;

		init();
		initSound();
		Display.getDisplay(theMidlet).setCurrent(this);
		sendThread = new Thread(this);
		sendThread.start();
	}

	/**
	 * One touch can both clear the pause and make a sound choice, because keyPressed runs after
	 * isPause is already false.
	 */
	protected void pointerReleased(int x, int y) {
		if (isPause) {
			splashCanvas.isPause = false;
			GameCanvas.suspended = false;
		}
		if (m_bSoundAsk) {
			// 声音选择界面的触摸区域
			if (x > 190 && x < 232 && y > 320 && y < 360) {
				keyPressed(-6);
			} else if (x > 410 && x < 442 && y > 320 && y < 360) {
				keyPressed(-7);
			}
		}
	}

	public void hideNotify() {
		splashCanvas.isPause = true;
	}

	public void showNotify() {
	}

	/**
	 * While paused, every key is consumed; only the four listed codes resume.
	 */
	public void keyPressed(int keyCode) {

		if (isPause) {
			if (keyCode == -5 || keyCode == -103 || keyCode == 103
					|| keyCode == 53) {
				splashCanvas.isPause = false;
				GameCanvas.suspended = false;
			}
			return;
		}

		if (m_bSoundAsk) {
			if (keyCode == -6 || keyCode == -21 || keyCode == 21) {
				// On small screens the choice is inverted, so enableSoundEffect becomes false
				// here; playSound still needs a large screen before it plays anything.
				enableSoundEffect = m_bLargeScreen ? true : false;
				showLogoEffect = true;
				m_bSoundAsk = false;
				SoundManager.musicEnabled = true;
				SoundManager.soundEnabled = true;
			} else if (keyCode == -7 || keyCode == -22 || keyCode == 22) {
				enableSoundEffect = m_bLargeScreen ? false : true;
				showLogoEffect = true;
				m_bSoundAsk = false;
				SoundManager.musicEnabled = false;
				SoundManager.soundEnabled = false;
			}
		}
	}

	public void paint(Graphics g) {
		if (isPause) {
			drawFiveContinue(g, screenWidth, screenHeight);
			return;
		}
		// The logo phase is drawn only once both the game logo and the prompt are finished.
		if (!showGameLogo && !m_bSoundAsk) {
			if (showLogoEffect) {
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				if (m_bLargeScreen) {
					drawLogo(g);
				} else {
					g.drawImage(logo[index], ((screenWidth - logo[index].getWidth()) >> 1),
							((screenHeight - logo[index].getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);
				}
			} else {
				// Reached once the animation has ended and index is past the table; this branch
				// never reads index.
				g.setColor(0);
				g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
			}
		} else {
			g.setColor(0x0);
			g.fillRect(0, 0, screenWidth, screenHeight);

			// Centred in the top half of the screen: with height 320 and a logo 60 high, y = (160
			// - 60) >> 1 = 50.
			g.drawImage(gamelogo, ((screenWidth - gamelogo.getWidth()) >> 1),
					(((screenHeight / 2) - gamelogo.getHeight()) >> 1), Graphics.TOP | Graphics.LEFT);

			if (m_iStar == 0) {
				g.drawImage((m_bLargeScreen) ? logo[2] : m_imgCmccIcon, (screenWidth >> 1), m_iCmccLogoY,
						Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawImage((m_bLargeScreen) ? logo[2] : m_imgCmccIcon, m_iCmccLogoX, m_iCmccLogoY,
						Graphics.TOP | Graphics.LEFT);
				// Centres the star row vertically against the icon.
				int y = m_iCmccLogoY
						+ (((m_bLargeScreen ? logo[2].getHeight() : m_imgCmccIcon.getHeight()) - m_imgStar.getHeight())
								>> 1);
				// m_imgStar holds two star cells side by side. Stars below m_iStar use the left
				// cell and the others use the right one, so m_iStar = 3 draws three left cells and
				// two right cells.
				for (int i = 0; i < 5; i++) {
					drawImage((m_bLargeScreen ? logo[2].getWidth() : m_imgCmccIcon.getWidth()) + m_iCmccLogoX
							+ m_iStarRange + i * (m_iStarRange + (m_imgStar.getWidth() >> 1)), y,
							i >= m_iStar ? (m_imgStar.getWidth() >> 1) : 0, 0, g);
				}
			}
			{
				g.drawImage(soundask, ((screenWidth - soundask.getWidth()) >> 1), screenHeight - soundask.getHeight(),
						Graphics.TOP | Graphics.LEFT);
			}
		}

	}

	int a = 0;
	/**
	 * StopThread only drops this reference; run's loops follow the static flags, not this field.
	 */
	private volatile Thread sendThread;

	public synchronized void StopThread() {
		if (sendThread != null) {
			sendThread = null;
		}
	}

	long lastTime = 0;
	private static int sleeptime = 40;

	/**
	 * A pause at thread start is waited out by the loops below, so the handover in finally runs
	 * after the splash.
	 */
	public void run() {
		// If anything throws in the phases, the catch returns, but finally still performs the
		// handover.
		try {
			int n = 0;
			// Three unpaused passes of 500 ms each; paused passes do not count toward n.
			while (showGameLogo) {
				if (!isPause) {
					Repaint(-1);
					Thread.sleep(500);
					n++;
					showGameLogo = n < 3;
				}
			}

			// Ends only when keyPressed clears m_bSoundAsk.
			while (m_bSoundAsk) {
				if (!isPause) {
					Repaint(-1);
					Thread.sleep(200);
				}
			}

			while (showLogoEffect) {
				if (!isPause) {
					if (m_bLargeScreen) {
						// The sound starts with the first frame.
						if (index == 0) {
							playSound();
						}
						Repaint(-1);
						// Column 6 holds the frame delay: 500 ms for the first frame, 1000 ms for
						// the last and sleeptime for the rest.
						Thread.sleep((logoInfo[index][6]));
						index++;

						// Adds sleep whenever less than sleeptime has passed since the previous
						// timestamp, so consecutive frames are never closer together than
						// sleeptime.
						if (lastTime == 0) {
							lastTime = System.currentTimeMillis();
						} else {
							long time = System.currentTimeMillis() - lastTime;
							if (time < sleeptime) {
								Thread.sleep(sleeptime - time);
							}
							lastTime = System.currentTimeMillis();
						}

						if (index >= logoInfo.length) {
							showLogoEffect = false;
						}
					} else {
						// Small screens show each logo image for one second.
						Repaint(-1);
						Thread.sleep(1000);
						index++;
						if (index >= logo.length) {
							showLogoEffect = false;
						}
					}
				}
			}

		} catch (Exception e) {
			return;
		} finally {
			StopThread();
			m_bInSplash = false;
			m_bInSplash = false;
			GameCanvas.suspended = false;
			GameCanvas.setScreen(17);
			// A Java Thread can be started only once, so a finished game thread is replaced, not
			// restarted.
			if (!GameCanvas.gameThread.isAlive()) {
				GameCanvas.gameThread = new Thread(GameCanvas.instance);
				GameCanvas.gameThread.start();
			}
			Display.getDisplay(theMidlet).setCurrent(GameCanvas.instance);
			if (SoundManager.musicEnabled) {
			}
			// Frees the images only after the display has moved to GameCanvas.
			clear();
		}

	}

	/**
	 * Every load sits in one try, so a missing resource silently stops the remaining loads and
	 * leaves those fields null.
	 */
	public void init() {
		try {
			m_imgStar = Image.createImage("/bin/gplus/star.png");
			gamelogo = Image.createImage("/bin/gplus/gameLogo.png");
			if (m_bSoundAsk) {
				soundask = Image.createImage("/bin/gplus/soundAsk.png");
			}
			// Loads logo0 to logo5 on large screens and logo0 to logo2 on small ones.
			logo = new Image[m_bLargeScreen ? 6 : 3];
			for (int i = 0; i < logo.length; i++) {
				logo[i] = Image.createImage("/bin/gplus/logo" + i + ".png");
			}
			if (m_bLargeScreen) {
				bg = Image.createImage("/bin/gplus/bg.png");
				transImg1 = Image.createImage("/bin/gplus/logo51.png");
				transImg2 = Image.createImage("/bin/gplus/logo52.png");

				// Heights 240 and 320, and 208 only when the width is also 208, replace the
				// default column centres. Other sizes keep the defaults and zero roller offsets.
				switch (screenHeight) {
				case 208:
					if (screenWidth == 208) {
						widoff[0] = 46;
						widoff[1] = 102;
						widoff[2] = 165;
					}
					break;
				case 240:
					widoff[0] = 60;
					widoff[1] = 161;
					widoff[2] = 251;

					m_iRollerRange = 20;
					m_iRollPicRange = 0;
					break;

				case 320:
					widoff[0] = 49;
					widoff[1] = 120;
					widoff[2] = 190;

					m_iRollerRange = 58;
					m_iRollPicRange = 38;
					break;
				default:
					break;
				}

			} else {
				m_imgCmccIcon = Image.createImage("/bin/gplus/logoo.png");
			}
			m_iStarRange = 2;
			// Centres the icon plus the star strip. Their combined width is icon + m_iStarRange +
			// 5 * (m_iStarRange + half the star width). With a 240-wide screen, a 60-wide icon and
			// a 20-wide star image: (240 - 60 - 60 - 2) >> 1 = 59.
			m_iCmccLogoX = ((screenWidth - (5 * ((m_iStarRange + (m_imgStar.getWidth() >> 1))))
					- (m_bLargeScreen ? logo[2] : m_imgCmccIcon).getWidth() - m_iStarRange) >> 1);
			m_iCmccLogoY = screenHeight >> 1;
		} catch (Exception e) {

		}
	}

	/**
	 * A player is built only when the prompt is shown on a large screen. An id other than 0, 1 or
	 * 2 leaves play null; realize then throws, the exception is swallowed, and playSound stays
	 * silent.
	 */
	public void initSound() {

		if (m_bSoundAsk) {
			if (m_bLargeScreen) {
				try {
					switch (m_iSoundID) {
					case 0:
						play = Manager.createPlayer(theMidlet.getClass().getResourceAsStream("/bin/gplus/sound1.mid"),
								"audio/midi");
						break;
					case 1:
						play = Manager.createPlayer(theMidlet.getClass().getResourceAsStream("/bin/gplus/sound1.wav"),
								"audio/x-wav");
						break;
					case 2:
						play = Manager.createPlayer(theMidlet.getClass().getResourceAsStream("/bin/gplus/sound1.mp3"),
								"audio/mpeg");
						break;
					}
					play.realize();
					play.prefetch();
				} catch (Exception pe) {
				}
			}

		}

	}

	/**
	 * Plays only with the effect enabled, a large screen and a player; the volume is raised to 100
	 * where the player exposes a VolumeControl.
	 */
	public void playSound() {
		if (enableSoundEffect) {
			if (m_bLargeScreen) {
				try {
					if (play != null) {
						VolumeControl vc;
						vc = (VolumeControl) play.getControl("VolumeControl");
						if (vc != null) {
							vc.setLevel(100);
						}
						play.start();
						Thread.yield();
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Stops and closes the player, dropping it only when both calls succeed.
	 */
	public void clear() {
		gamelogo = null;
		soundask = null;
		m_imgStar = null;
		bg = null;
		for (int i = 0; i < logo.length; i++) {
			logo[i] = null;
		}
		logo = null;
		transImg1 = null;
		transImg2 = null;
		m_imgCmccIcon = null;
		if (play != null) {
			try {
				play.stop();
				play.close();
				play = null;
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The current animation frame. run advances it and paint reads it, so paint draws whatever
	 * frame run last set before repainting.
	 */
	private static int index = 0;
	/**
	 * X centres of the three logo columns. Style 3 draws at the column 0 position and style 4 at
	 * the column 2 position.
	 */
	int[] widoff = new int[] { 248, 318, 389 };
	int[] heioff0 = new int[] { 16, 14, 5, 1, -3, -2, 2 };
	int[] heioff2 = new int[] { 16, 12, 2, -8, -12 };
	/**
	 * drawLogo also treats heioff1 values as roller states: 18 draws transImg1, 15 draws logo[5]
	 * and -2 draws transImg2. The value 0 matches none of them, so a style 5 column draws nothing
	 * in that frame.
	 */
	int[] heioff1 = new int[] { 18, 15, -2, 0 };
	/**
	 * Base y added to every logo position in drawLogo.
	 */
	int hei5 = 72;
	// logoInfo[帧] = { logo0样式, logo0的y偏移, logo1样式, logo1的y偏移, logo2样式, logo2的y偏移, 延迟 }
	// 样式: -1=不画, 5=滚轮动画
	int[][] logoInfo = {
			{ 2, heioff0[6], 0, heioff0[6], 1, heioff0[6], 500 },
			{ 2, heioff0[2], 0, heioff0[2], 1, heioff0[2], sleeptime },
			{ 2, heioff0[1], 0, heioff0[1], 1, heioff0[1], sleeptime },
			{ 2, heioff0[0], 0, heioff0[0], 1, heioff0[0], sleeptime, 2 },

			{ -1, heioff1[0], -1, heioff1[0], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[1], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[2], -1, heioff1[0], sleeptime },

			{ -1, heioff1[0], 5, heioff1[3], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[0], -1, heioff1[0], sleeptime },
			{ -1, heioff1[0], 5, heioff1[1], 5, heioff1[0], sleeptime, 1 },

			{ -1, heioff1[0], 5, heioff1[2], 5, heioff1[1], sleeptime },
			{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], sleeptime },
			{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], sleeptime },

			{ 5, heioff1[2], 5, heioff1[1], 5, heioff1[0], sleeptime },
			{ 5, heioff1[3], 5, heioff1[2], 5, heioff1[1], sleeptime },
			{ 5, heioff1[0], 5, heioff1[3], 5, heioff1[2], sleeptime },
			{ 5, heioff1[1], 5, heioff1[0], 5, heioff1[3], sleeptime },
			{ 5, heioff1[2], 2, heioff0[0], 5, heioff1[0], sleeptime },

			{ 5, heioff1[3], 2, heioff0[1], 5, heioff1[1], sleeptime },
			{ 5, heioff1[0], 2, heioff0[2], 5, heioff1[2], sleeptime },
			{ 5, heioff1[1], 2, heioff0[3], 5, heioff1[3], sleeptime },
			{ 5, heioff1[2], 2, heioff0[4], 5, heioff1[0], sleeptime },
			{ 5, heioff1[3], 2, heioff0[5], 5, heioff1[1], sleeptime },

			{ 3, heioff0[0], 2, heioff0[6], 5, heioff1[2], sleeptime },
			{ 3, heioff0[1], 2, heioff0[6], 5, heioff1[3], sleeptime },
			{ 3, heioff0[2], 2, heioff0[6], 5, heioff1[0], sleeptime },
			{ 3, heioff0[3], 2, heioff0[6], 5, heioff1[1], sleeptime },

			{ 3, heioff0[4], 2, heioff0[6], 5, heioff1[2], sleeptime },
			{ 3, heioff0[5], 2, heioff0[6], 5, heioff1[3], sleeptime },

			{ 4, heioff0[0], 2, heioff0[6], 3, heioff0[6], sleeptime },

			{ 4, heioff0[1], 2, heioff0[6], 3, heioff0[6], sleeptime },

			{ 4, heioff0[2], 2, heioff0[6], 3, heioff0[6], sleeptime },
			{ 4, heioff0[6], 2, heioff0[6], 3, heioff0[6], 1000 },

	};

	/**
	 * Each table row gives a style and a y offset for three columns. Style -1 skips the column,
	 * style 5 draws a roller state, and any other style draws logo[style] centred at offset + hei5
	 * + 28 + m_iRollerRange + 76. For example, on a 320-high screen with offset 16: 16 + 72 + 28 +
	 * 58 + 76 = 250.
	 */
	private void drawLogo(Graphics g) {
		if (m_bLargeScreen) {
			g.drawImage(bg, ((screenWidth - bg.getWidth()) >> 1), ((screenHeight - bg.getHeight()) >> 1), 0);

			for (int i = 0; i < 3; i++) {
				if (logoInfo[index][i * 2] == -1)
					continue;
				int www = widoff[i];
				if (logoInfo[index][i * 2] == 3)
					www = widoff[0];
				else if (logoInfo[index][i * 2] == 4)
					www = widoff[2];

				if (logoInfo[index][i * 2] == 5) {
					// 滚轮动画
					int[] jiaozhengx = new int[] { 0, -1, -1 };

					if (logoInfo[index][i * 2 + 1] == heioff1[0]) {
						g.drawImage(transImg1, www + jiaozhengx[i], hei5 + 1 + m_iRollPicRange + 76, Graphics.TOP
								| Graphics.HCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[1]) {
						g.drawImage(logo[logoInfo[index][i * 2]], www, hei5 + 28 + m_iRollerRange + 20,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (logoInfo[index][i * 2 + 1] == heioff1[2]) {
						g.drawImage(transImg2, www + jiaozhengx[i], hei5 + m_iRollPicRange + 76, Graphics.TOP
								| Graphics.HCENTER);
					}
				} else {
					g.drawImage(logo[logoInfo[index][i * 2]], www, logoInfo[index][i * 2 + 1] + hei5 + 28
							+ m_iRollerRange + 76, Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}

	}

	/**
	 * id 0 repaints a strip starting at the top of soundask, which must already be loaded; any
	 * other id repaints the whole screen. serviceRepaints blocks until paint returns, so run's
	 * sleeps are timed from frames that have been drawn.
	 */
	public void Repaint(int id) {
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		switch (id) {
		case 0:
			x = 0;
			y = screenHeight - soundask.getHeight();
			w = screenWidth;
			h = screenHeight >> 1;
			break;

		default:
			x = 0;
			y = 0;
			w = screenWidth;
			h = screenHeight;
			break;
		}
		repaint(x, y, w, h);
		serviceRepaints();
	}

	/**
	 * Clips to one half-width star cell. Shifting the image left by xx chooses which cell shows
	 * through, and the clip is then reset to the full screen.
	 */
	private void drawImage(int x, int y, int xx, int yy, Graphics g) {
		int w = m_imgStar.getWidth() >> 1;
		int h = m_imgStar.getHeight();
		g.setClip(x, y, w, h);
		g.drawImage(m_imgStar, x - xx, y - yy, Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Loads the image once and caches it in a static field; if loading fails, the field stays null
	 * and the next call tries again.
	 */
	public static void drawMoreGame(Graphics g, int w, int h, boolean bButton, boolean bFlag) {
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		if (m_imgMoreGame == null) {
			try {
				m_imgMoreGame = Image.createImage("/bin/gplus/moreGame.png");
			} catch (Exception ex) {

			}
		}
		g.drawImage(m_imgMoreGame, (w >> 1), (h >> 1), Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Drawn by paint in place of the splash while isPause is set.
	 */
	public void drawFiveContinue(Graphics g, int w, int h) {
		g.setColor(0x0);
		g.fillRect(0, 0, w, h);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0xffffff);
		g.drawString("触摸屏幕继续", w >> 1, h >> 1, Graphics.TOP | Graphics.HCENTER);
	}

}
