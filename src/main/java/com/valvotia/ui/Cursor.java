/*
 * Draws a selection cursor that glides toward the current UIObject and leaves a trail of six
 * positions behind it. Reset snaps every point onto the centre of the object's mRectEx, or of
 * mRect when there is none. ResetObject only retargets, so the cursor glides to the new object
 * instead of jumping. Paint calls Updata each frame to move the head point and shift the trail
 * before drawing. Reset must run before the first Updata or Paint, because the trail points are
 * created only there.
 */
package com.valvotia.ui;

import game.CTools;
import game.ui.Point;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cursor {

	boolean mIsVisble=true;
	public void setVisble(boolean isShow)
	{
		mIsVisble = isShow;
	}
	public boolean getVisble()
	{
		return mIsVisble;
	}
	Image mImage;

	int mMaxPointNum = 6;
	Point[] mPointArray = new Point[mMaxPointNum];
	Point mDestPoint;
	int mMoveSpeed = 2;
	UIObject mCurObject;
	public int mCursorWidth;
	public int mCursorHeight;
	public int mCursorImageNum = 1;
	
	public void Release()
	{
		mImage = null;
		mDestPoint = null;
	}
	public Cursor(String pImageName)
	{
		mImage = CTools.loadImage(pImageName);
		mCursorWidth = mImage.getWidth();
		mCursorHeight = mImage.getHeight();
	}
	/**
	 * Treats the image as a horizontal strip of four equal cells, so one cell is a quarter of the
	 * image width.
	 */
	public Cursor(String pImageName,int num)
	{
		mImage = CTools.loadImage(pImageName);
		mCursorImageNum = 4;
		mCursorWidth = (int) mImage.getWidth()/mCursorImageNum;
		mCursorHeight = mImage.getHeight();
	}
	//更换控制的目标
	public void ResetObject(UIObject pObject)
	{
		if( mCurObject != pObject )
		{
			mCurObject = pObject;
		}
	}
	public void Reset(UIObject pObject)
	{
		// With no object, every point and the destination go to 320,180, the middle of the 640x360
		// clip that Paint restores.
		if( pObject == null )
		{
			for (int i = 0; i < mPointArray.length; i++) 
			{
				mPointArray[i] =new Point(320, 180);
			}
			mDestPoint = new Point(320,180);
			return;
		}
		mCurObject = pObject;
		for (int i = 0; i < mPointArray.length; i++) 
		{
			if( mPointArray[i] == null )
			{
				if( mCurObject.mRectEx != null )
				{
					// Centre of the rect is x plus half the width via >>1; for example, x 100 and
					// w 41 give 120.
					mPointArray[i] =new Point((mCurObject.mRectEx.getX()+(mCurObject.mRectEx.getW()>>1)),
							(mCurObject.mRectEx.getY()+(mCurObject.mRectEx.getH()>>1)));
				}else{
					mPointArray[i] =new Point((mCurObject.mRect.getX()+(mCurObject.mRect.getW()>>1)),
							(mCurObject.mRect.getY()+(mCurObject.mRect.getH()>>1)));
			
				}
			}else{
				if( mCurObject.mRectEx != null )
				{
					mPointArray[i].Reset((mCurObject.mRectEx.getX()+(mCurObject.mRectEx.getW()>>1)),
							(mCurObject.mRectEx.getY()+(mCurObject.mRectEx.getH()>>1)));
				}else{
					mPointArray[i].Reset((mCurObject.mRect.getX()+(mCurObject.mRect.getW()>>1)),
							(mCurObject.mRect.getY()+(mCurObject.mRect.getH()>>1)));
					
				}	
			}
		}
		
		if( mDestPoint == null )
		{
			if( mCurObject.mRectEx != null )
			{
				mDestPoint = new Point((mCurObject.mRectEx.getX()+(mCurObject.mRectEx.getW()>>1)),
						(mCurObject.mRectEx.getY()+(mCurObject.mRectEx.getH()>>1)));
			}else{
				mDestPoint = new Point((mCurObject.mRect.getX()+(mCurObject.mRect.getW()>>1)),
						(mCurObject.mRect.getY()+(mCurObject.mRect.getH()>>1)));
		
			}
		}else{
			if( mCurObject.mRectEx != null )
			{
				mDestPoint.Reset((mCurObject.mRectEx.getX()+(mCurObject.mRectEx.getW()>>1)),
						(mCurObject.mRectEx.getY()+(mCurObject.mRectEx.getH()>>1)));
			}else{
				mDestPoint.Reset((mCurObject.mRect.getX()+(mCurObject.mRect.getW()>>1)),
						(mCurObject.mRect.getY()+(mCurObject.mRect.getH()>>1)));
			}
		}
	}
	
	public void Updata()
	{
		if( mCurObject == null ) return;
		
		short vTempXY[];
		if( mCurObject!=null && mCurObject.mRect!= null)
		{
			if( mCurObject.mRectEx != null )
			{
				vTempXY = mCurObject.mRectEx.getXY(3);
			}else{
				vTempXY = mCurObject.mRect.getXY(3);
			}
		}else{
			vTempXY = new short[2];
			vTempXY[0] = 0;
			vTempXY[1] = 0;
		}

		// The head moves half the remaining gap per call (mMoveSpeed 2) and snaps onto the target
		// once integer division gives 0. For example, 100 moving toward 120 goes 110, 115, 117,
		// 118, 119, then 120.
		if(mPointArray[0].getX() != vTempXY[0] ){		
			if(((vTempXY[0]- mPointArray[0].getX())/mMoveSpeed) == 0) {
				mPointArray[0].SetX(	vTempXY[0]);
			}else {
				mPointArray[0].SetX(mPointArray[0].getX() + ( vTempXY[0]- mPointArray[0].getX())/mMoveSpeed);
			}
		}

		if(mPointArray[0].getY() != vTempXY[1]){		
			if(((vTempXY[1] - mPointArray[0].getY())/mMoveSpeed) == 0) {
				mPointArray[0].SetY(vTempXY[1]);
			}else {
				mPointArray[0].SetY(mPointArray[0].getY() + (vTempXY[1] - mPointArray[0].getY())/mMoveSpeed);
			}
		}

		// Walking from tail to head copies each predecessor's value from before this loop. Only
		// point 1 takes the already moved head, so each point lags one more frame behind.
		for (int i = mPointArray.length-1; i > 0; i--) 
		{
			if(!mPointArray[i].Equals(mPointArray[i-1]))
			{
				mPointArray[i].Reset(mPointArray[i-1].getX(), mPointArray[i-1].getY());
			}
		}
	}
	public void Paint(Graphics g)
	{
		if ( !mIsVisble ) return;

		Updata();

		if(mCursorImageNum != 1)
		{
			g_time_count++;
			for (int i = mPointArray.length-1; i >= 0; i--) 
			{
				// A point lying on its predecessor is skipped, so overlapping trail entries are
				// not drawn twice.
				if((i > 0)&&(mPointArray[i].getX() == mPointArray[i-1].getX()) &&
						(mPointArray[i].getY() == mPointArray[i-1].getY()))continue;
				
				// Clips to one cell and shifts the strip left so that cell
				// (g_time_count+i)%mCursorImageNum shows; count 10 with i 1 and four cells gives
				// cell 3. Adding i staggers the cells along the trail.
				g.setClip(mPointArray[i].getX(), mPointArray[i].getY(), mCursorWidth, mCursorHeight);
				g.drawImage(mImage, 
						mPointArray[i].getX() - ((g_time_count+i)%mCursorImageNum)*mCursorWidth, 
								mPointArray[i].getY(),0);								
				g.setClip(0, 0, 640, 360);
			}
		}else{
			for (int i = mPointArray.length-1; i >= 0; i--) 
			{
				g.drawImage(mImage, mPointArray[i].getX(), mPointArray[i].getY(),0);	
			}
		}
		
	}
	/**
	 * Shared by all Cursor instances and advanced once per multi-cell Paint.
	 */
	static int g_time_count = 0;
}
