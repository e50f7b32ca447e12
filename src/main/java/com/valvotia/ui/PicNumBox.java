/*
 * Draws a short string with a shared image-based number font inside a rectangle taken from the UI
 * layout data, centred horizontally when anchor is 3. Every instance shares one static NumberFont:
 * each constructor creates it if it is null and counts itself in mFontUsers, and Release frees the
 * font once the last counted user is released.
 */
package com.valvotia.ui;

import com.valvotia.font.NumberFont;

import game.CGame;

import javax.microedition.lcdui.Graphics;

public class PicNumBox extends UIObject
{
	public static NumberFont mFont;
	/**
	 * Number of live boxes sharing mFont; each constructor adds one, so each box needs exactly one
	 * Release.
	 */
	private static int mFontUsers;
	public String	mText;
	public int		mColor;
	
	public void SetText(String str)
	{
		mText = str;
	}

	public void Release()
	{
		super.Release();
		// The greater-than-zero guard keeps extra Release calls from driving the count negative;
		// the font is freed only on the step from 1 to 0.
		if(mFontUsers > 0 && --mFontUsers == 0 && mFont != null)
		{
			mFont.Release();
			mFont = null;
		}
		mText = null;
	}
	
	public PicNumBox(int frameID, int blockID, int pColor)
	{
		if(mFont == null)
		{
			mFont = new NumberFont(CGame.g_number_image,5);
		}
		mFontUsers++;

		short []block = null;
		block = UIdata.getBlock(frameID ,blockID);
		mRect = new Rect(block);
		anchor = 3;
		mIsVisble = true;
		this.mColor = pColor;
	}
	
	public PicNumBox(int frameID, int blockID, String text, int pColor)
	{
		if(mFont == null)
		{
			mFont = new NumberFont(CGame.g_number_image,5);
		}
		mFontUsers++;

		short []block = null;
		block = UIdata.getBlock(frameID ,blockID);
		mRect = new Rect(block);
		anchor = 3;		
		mIsVisble = true;
		
		mText = text;
		mColor = pColor;
	}
	
	public void paint(Graphics g)
	{
		if(mIsVisble && mText != null && mText != "")
		{
			int vPosX = mRect.x0,vPosY = mRect.y0;

			switch(anchor)
			{
				// center the text horizontally inside the block
				case 3:
					int vWidth = mText.length() * mFont.GetWidth();
					
					// Example: w 100, three glyphs of width 8 give 24, so x moves right by (100 -
					// 24) >> 1 = 38.
					vPosX += (mRect.w - vWidth)>> 1;
					break;
			}

			mFont.paint(g, mText, vPosX, vPosY, mColor, 0);

		}
	}
	 public int GetType()
	{
		 return 7;
	}

}
