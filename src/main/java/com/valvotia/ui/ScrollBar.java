/*
 * Draws a vertical position marker inside a UIdata block. Updata stores the current and maximum
 * index, and paint places the marker at a height proportional to current/maximum: a filled dot
 * when the bar has no image, otherwise the bar image.
 */
package com.valvotia.ui;

import game.CTools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollBar extends UIObject{
	
	int mMarkPointColor=0xff0000;
	/**
	 * Dot diameter in pixels; the constructor keeps 3 unless it is given a positive size.
	 */
	int mMarkPointSize=3;
	int mCurIndex;
	int mMaxIndex;
	/**
	 * Static, so the first image loaded is shared by every ScrollBar.
	 */
	public static Image   mBarImage;
	Image mImage;
	short mBarWidth;
	short mBarHeight;
	
	
	public void Release(){
		super.Release();
	}
	
	public ScrollBar(int frameID,int blockID,int pMPS){
		short []block=UIdata.getBlock(frameID, blockID);
		mRect=new Rect(block);
		if(pMPS>0)
			mMarkPointSize=pMPS;
		mIsVisble=true;
	}
	
	public ScrollBar(int frameID,int blockID, String pImageName){
		short []block=UIdata.getBlock(frameID, blockID);
		mRect=new Rect(block);
		// mBarImage keeps the first image loaded; each ScrollBar draws its own image.
		mImage=CTools.loadImage(pImageName);
		if(mBarImage==null)
			mBarImage=mImage;
		mBarWidth=(short) mImage.getWidth();
		mBarHeight=(short) mImage.getHeight();
		mIsVisble=true;
	}
	
	public void Updata(int pCurIndex,int pMaxINdex){
		mCurIndex=pCurIndex;
		mMaxIndex=pMaxINdex;
	}
	
	private void drawSimpleVScrollbar(Graphics g){
		short []vTempRect=mRect.getXY(Graphics.TOP|Graphics.HCENTER);
		g.setColor(mMarkPointColor);
		// The dot centre sits cur*h/max below the top, on the block's horizontal centre; e.g. cur
		// 2, max 4, h 100 puts it 50 px down, drawn from 1 px above (3 >> 1).
		if(mMaxIndex>0)
		    g.fillArc(vTempRect[0]-(mMarkPointSize>>1), mCurIndex*mRect.h/mMaxIndex+mRect.y0-(mMarkPointSize>>1), mMarkPointSize, mMarkPointSize, 0, 360);		
	}
	private void drawVScrollbar(Graphics g){
		// The image top travels over h-barHeight so the image stays inside the block; e.g. h 100,
		// bar 20, cur 2 of 4 gives y0+40. Nothing is drawn unless the block is taller than the
		// image.
		if(mMaxIndex>0 && mRect.h>mBarHeight)
		g.drawImage(mImage, mRect.x0+(mRect.w>>1)-(mBarWidth>>1), mRect.y0+(mRect.h-mBarHeight)*mCurIndex/mMaxIndex, 0);
	}
	public void paint(Graphics g){
		if(mIsVisble){
			if(mImage==null)
			drawSimpleVScrollbar(g);		
			else
			drawVScrollbar(g);
		}
	}
}
