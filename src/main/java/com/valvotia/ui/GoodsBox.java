/*
 * Shows one Goods item as an icon from ResLoader animation 25, using the item's icon id as the
 * action. paint first draws a coloured background for type 0 items. It then draws the icon with
 * ResLoader's ContractionMLG set swapped into AniData's shared slot and restored afterwards. Last
 * it adds an "E" mark when property[7] is 1 and the count through a NumberFont shared by all
 * boxes.
 */
package com.valvotia.ui;

import com.valvotia.font.NumberFont;
import com.valvotia.goods.Goods;
import com.valvotia.mdl.ContractionMLG;
import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.ani.AniPlayer;

import game.CGame;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

public class GoodsBox extends UIObject {
	Goods mGood;
	private boolean mIsShowCount = true;
	/**
	 * Created lazily by the frame/block constructor; paint relies on it for counts.
	 */
	public static NumberFont gNumFont = null;

	public void setIsShowCount(boolean isShow) {
		mIsShowCount = isShow;
	}

	public boolean getIsShowCount() {
		return mIsShowCount;
	}

	public Goods GetGood() {
		return mGood;
	}

	public void Release() {
		super.Release();
		mGood = null;
	}

	/**
	 * A null good clears the item but keeps the visibility and the old player. Otherwise a fresh
	 * player is always built.
	 */
	public void SetGood(Goods pGood) {
		mGood = pGood;
		if (mGood == null)
			return;
		mIsVisble = true;
		aniPlayer = null;
		aniPlayer = new AniPlayer(ResLoader.animations[25]);
		actionID = mGood.getIconID();
		aniPlayer.setAnimAction(actionID);
	}

	/**
	 * Unlike the one-argument form, this reuses an existing player and applies isShow even for a
	 * null good.
	 */
	public void SetGood(Goods pGood, boolean isShow) {
		mGood = pGood;
		if (mGood == null) {
			mIsVisble = isShow;
			return;
		}
		mIsVisble = isShow;
		if (aniPlayer == null) {
			aniPlayer = new AniPlayer(ResLoader.animations[25]);
		}
		actionID = mGood.getIconID();
		aniPlayer.setAnimAction(actionID);
	}

	public GoodsBox() {
		mGood = null;
	}

	public GoodsBox(int frameID, int blockID, Goods g) {
		if (gNumFont == null) {
			gNumFont = new NumberFont(CGame.g_number_image, 5);
		}
		if (g != null) {
			actionID = g.getIconID();
			aniPlayer = new AniPlayer(ResLoader.animations[25]);
			aniPlayer.setAnimAction(actionID);
		}

		short[] block = UIdata.getBlock(frameID, blockID);
		mRect = new Rect(block);
		anchor = 3;
		mGood = g;
		mIsVisble = true;
	}

	@Override
	public void paint(Graphics g) {
		if (this.mIsVisble && aniPlayer != null) {
			int vColor = 0;
			int vPreColor = 0;
			if (mGood != null && mGood.getType() == 0) {
				int vKey = mGood.getKey();
				// Bits 12 to 15 of the key pick the background colour; key 0x2345 gives 2 and thus
				// 0x9f00fb. Values above 4 keep colour 0.
				int vType = ((vKey & 0xF000) >> 12);
				switch (vType) {
				case 0:
					vColor = 0x111111;
					break;
				case 1:
					vColor = 0x00ff00;
					break;
				case 2:
					vColor = 0x9f00fb;
					break;
				case 3:
					vColor = 0xff5400;
					break;
				case 4:
					vColor = 0xc39100;
					break;
				default:

				}
				vPreColor = g.getColor();

				g.setColor(vColor);
				// Fills one pixel less than the rect's width and height, then restores the
				// caller's colour.
				g.fillRect(mRect.x0, mRect.y0, mRect.w - 1, mRect.h - 1);
				g.setColor(vPreColor);
			}

			ContractionMLG[] vTempCon;
			aniPlayer.getAniData();
			vTempCon = AniData.getMlgs();
			aniPlayer.getAniData();
			AniData.setMlgs(ResLoader.aniMlgs);
			short[] p = mRect.getXY(anchor);
			aniPlayer.setSpritePos(p[0], p[1]);
			if (actionID >= 0) {
				aniPlayer.updateAnimation();
				aniPlayer.drawFrame(g);
			} else if (frameID >= 0) {
				aniPlayer.drawFrame(g, frameID);
			}
			aniPlayer.getAniData();
			AniData.setMlgs(vTempCon);

			if (mGood != null && mGood.property[7] == 1) {
				int vFontColor = PopUpFrame.mfont.getFontColor();
				PopUpFrame.mfont.setFontColor(0xffffff);
				// Anchor 0x20|0x08 is BOTTOM|RIGHT in MIDP Graphics, so the mark's bottom-right
				// corner sits at x1,y1. The font colour is restored afterwards.
				PopUpFrame.mfont.drawCustomString(g, "E", mRect.x1, mRect.y1,0x20|0x08);
				PopUpFrame.mfont.setFontColor(vFontColor);
			}
			// Counts are shown only for goods of types other than 0 and 2, drawn at x0,y0.
			if (this.mIsShowCount && mGood != null && mGood.getType() != 0
					&& mGood.getType() != 2) {
				gNumFont.paint(g, String.valueOf(mGood.getCount()), mRect.x0, mRect.y0, 2,0);
			}
		}
	}

	@Override
	public int GetType() {
		// Copy checks for 4 to recognise goods boxes.
		return 4;
	}

	public static void Copy(UIObject pSrc, UIObject pDest) {
		if (pSrc.GetType() != 4 || pDest.GetType() != 4)
			return;

	}
}
