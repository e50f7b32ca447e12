/*
 * Draws digit strings from a sprite sheet of 13 equal-width cells (1–9, 0, +, -, /) with one row
 * of cells per colour. The image is static and is set only while it is still null; each instance
 * derives cell width and height from it and its own colour-row count. paint clips to one cell per
 * character and shifts the sheet so the wanted cell falls inside the clip.
 */
package com.valvotia.font;

import game.CTools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberFont {

	public static final byte COLOR_SKILL = 0;
	public static final byte COLOR_LV = 1;
	public static final byte COLOR_PRO = 2;
	public static final byte COLOR_UP = 3;
	public static final byte COLOR_DOWN = 4;
	// For example, 1234567890 +-/
	final public static int NUMBERFONT_ITEMS_NUM = 13;

	// ////////////////////////////////////////////////////////////////////
	// /////////////////////////////// 资源 //////////////////////////////////
	public static Image mImage;
	
	public void Release(){
	}

	/**
	 * Once mImage is set, a later image is ignored, though cell sizes are still computed from the
	 * stored one and this colour count.
	 */
	public NumberFont(Image pImage,int pColorNum) {
		if (mImage == null)
			this.mImage = pImage;
		this.mColorNum = pColorNum;
		mEachNumWidth = mImage.getWidth() / NUMBERFONT_ITEMS_NUM;
		mEachNumHeight = mImage.getHeight() / mColorNum;
	}
	
	public NumberFont(String pImageName,int pColorNum) {
		if (mImage == null){
			mImage = CTools.loadImage(pImageName);
		}
			
		this.mColorNum = pColorNum;
		mEachNumWidth = mImage.getWidth() / NUMBERFONT_ITEMS_NUM;
		mEachNumHeight = mImage.getHeight() / mColorNum;
	}
	
	
	
	public int GetWidth() 
	{
		return mEachNumWidth;
	}
	
	public int GetHeight()
	{
		return mEachNumHeight; 
	}

	int mColorNum;
	int mEachNumWidth, mEachNumHeight;

	/**
	 * '1'–'9' map to cells 0–8, '0' to 9, '+' to 10, '-' to 11 and '/' to 12; '5' gives 4, so the
	 * sheet is drawn 4 cells left of the clip, and color picks the row by moving y up color × cell
	 * height.
	 */
	public void paint(Graphics g, String pNumString, int x, int y, int color,
			int anchor) {
		int pos = 0;
		// For example, 1234567890 +-/

		for (int i = 0; i < pNumString.length(); ++i) {
			switch (pNumString.charAt(i)) {
			case '/':
				pos = 12;
				break;
			case '+':
				pos = 10;
				break;
			case '-':
				pos = 11;
				break;
			case '0':
				pos = 9;
				break;
			default:
				pos = pNumString.charAt(i) - '1';
			}

			g.setClip(x + i * mEachNumWidth, y, mEachNumWidth, mEachNumHeight);
			g.drawImage(mImage, x + i * mEachNumWidth - pos	* mEachNumWidth, y - color * mEachNumHeight, anchor);
		}
		
		// Resets the clip to a fixed 640 × 360 area rather than restoring the caller's previous
		// clip.
		g.setClip(0, 0, 640, 360);
	}
}
