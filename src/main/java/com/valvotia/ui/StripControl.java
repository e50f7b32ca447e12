/*
 * Draws a horizontal fill bar whose width is mCurValue/mMaxValue of its UIdata block. It either
 * clips a full-size image to that width or fills a solid rectangle in mColor. SetValue and the
 * setters change the ratio between paints.
 */
package com.valvotia.ui;

import game.CTools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StripControl extends UIObject{
	Image mImage;
	private int mCurValue;
	private int mMaxValue;
	private int mColor;
	
	public void SetValue(int curValue,int maxValue){
		mCurValue=curValue;
		mMaxValue=maxValue;
	}
	
	public int GetCurValue(){return mCurValue;}
	public void SetCurValue(int pValue){mCurValue=pValue;}
	public int GetMaxValue(){return mMaxValue;}
	public void SetMaxValue(int pValue){mMaxValue=pValue;}
	
	
	public void Release(){
		super.Release();
		mImage=null;;
	}
	
	public int GetColor(){return mColor;}
	public void SetColor(int pValue){mColor=pValue;}
	public StripControl(int frameID,int blockID,int pCurValue,int pMaxValue,int pColor){
		short []block=UIdata.getBlock(frameID, blockID);
		mRect=new Rect(block);
		
		mCurValue=pCurValue;
		mMaxValue=pMaxValue;
		mColor=pColor;
	}
	
	public StripControl(int frameID,int blockID,int pCurValue,int pMaxValue,Image pImage){
		short []block=UIdata.getBlock(frameID, blockID);
		mRect=new Rect(block);
		
		mCurValue=pCurValue;
		mMaxValue=pMaxValue;
		mColor=0;
		mImage=pImage;
	}
	
	public StripControl(int frameID,int blockID,int pCurValue,int pMaxValue,String pImageName){
		short []block=UIdata.getBlock(frameID, blockID);
		mRect=new Rect(block);
		
		mCurValue=pCurValue;
		mMaxValue=pMaxValue;
		mColor=0;
		mImage=CTools.loadImage(pImageName);
	}
	
    public void paint (Graphics g){	
    	// Saved so the solid-fill branch can restore the caller's color afterwards.
    	int vColor=g.getColor();
    	if(mImage!=null){
    		// Clipping shows only the left part of the image; e.g. 30 of 120 in an 80 px block
    		// shows 20 px. mMaxValue must be nonzero here and in the fill branch.
    		g.setClip(mRect.x0, mRect.y0, mCurValue*mRect.w/mMaxValue, mRect.h);
    		g.drawImage(mImage,mRect.x0,mRect.y0,0);
    		// The clip is then set to a fixed 640x360 area, not to the clip that was in place
    		// before the call.
    		g.setClip(0, 0, 640, 360);
    	}
    	else{
    		g.setColor(mColor);
    		g.fillRect(mRect.x0, mRect.y0, mCurValue*mRect.w/mMaxValue, mRect.h);
    		g.setColor(vColor);
    	}
    }
    
    public int GetType(){ return UI_STRIPCONTROL; }
}
