/*
 * Base class of the UI controls. It holds the shared layout rectangles, animation ids and player,
 * color and visibility, plus the type codes that subclasses return from GetType. ReleaseEx picks a
 * cast by that code before calling Release, and CopyPostionData copies rectangles between
 * controls.
 */
package com.valvotia.ui;

import com.valvotia.mdl.ani.AniPlayer;

import javax.microedition.lcdui.Graphics;

public class UIObject {

	public static final int UI_OBJECT			= 0;
	public static final int UI_ANIBOX			= 1;
	public static final int UI_BUTTON			= 2;
	public static final int UI_STRIPCONTROL		= 3;
	public static final int UI_GOODSBOX			= 4;
	public static final int UI_TABCONTROL		= 5;
	public static final int UI_TEXTBOXEX		= 6;
	public static final int UI_PICNUMBOX		= 7;
	
	
    public static final char S_CONTROL = '@';	   //!< 控制符,这个符号以后的分解开
    public static final char S_NEWLINE = '|';	   //!< 新行的字符		
    

    
	/**
	 * -1 means no color override; TextBoxEx skips setting the font color in that case.
	 */
	public int       mColor=-1;
	public Rect		  mRect;
	/**
	 * Secondary rectangle, null unless a subclass creates one; TabControl uses it as the sliding
	 * highlight.
	 */
	public Rect		  mRectEx;
	public AniPlayer  aniPlayer;
	public int		  aniID;
	public int	      actionID;
	
	public void   SetColor(int color){mColor=color;} 
	public int    getColor(){return mColor;}
        
    public int        frameID;
    public int        layerID;
    public int        blockID;
    public int        anchor;
    
    public boolean mIsSigned=false;  //是否被标记用于别的地方
    public boolean mIsVisble;   // 是否可见
    
    public short mListNum=0;
    public short mListHNum=0;
    public short mListVNum=0;
    
    public void   Release(){
    	if(aniPlayer!=null)
    	{
    		aniPlayer.Release();
    		aniPlayer=null;
    	}
    	if(mRect!=null)
    		mRect=null;
    	if(mRectEx!=null)
    		mRectEx=null;
    }
    
    public void   ReleaseEx(){
    	// Release is overridden, so each case runs the object's own Release just as a plain call
    	// would; a cast throws only when the code and the class disagree.
    	switch(GetType()){
    	case  UI_OBJECT:Release();break;
    	case  UI_ANIBOX:((AniBox)this).Release();break;
    	case  UI_BUTTON:((AniBox)this).Release();break;
    	case  UI_STRIPCONTROL:((StripControl)this).Release();break;
    	case  UI_GOODSBOX:((GoodsBox)this).Release();break;
    	case  UI_TABCONTROL:((TabControl)this).Release();break;
    	case  UI_TEXTBOXEX:((TextBoxEx)this).Release();break;
    	case  UI_PICNUMBOX:((PicNumBox)this).Release();break;
    	default : break;
    	}
    }
	public void    setListPos(int pListNum,int pListHNum,int pListVNum)
	{
		mListNum=(short) pListNum;
		mListHNum=(short) pListHNum;
		mListVNum=(short) pListVNum;
	}
	
    /**
     * Each control starts with a zero rectangle, visible and centre-anchored; the subclasses here
     * mostly replace mRect from a UIdata block.
     */
    public UIObject (){
    	mRect=new Rect(0,0,0,0);
    	mIsVisble=true;
    	anchor=Graphics.HCENTER|Graphics.VCENTER;
    }

    public boolean  GetVisble (){ return mIsVisble; }
    public void     SetVisble ( boolean pIsVisble ){ mIsVisble = pIsVisble; }
    public void    SetAnchor ( int pAnchor ){ anchor = pAnchor; }
    
    /**
     * Moves the position to (px, py) and keeps the width and height.
     */
    public void ResetDrawPos( int px, int py )
	{ mRect.ResetRect(px,py,mRect.w,mRect.h); }
    
    /**
     * 控件的核心绘制函数
     */
    public void paint ( Graphics g ){ };
    public int GetType(){ return UI_OBJECT; }
    /**
     * 拷贝两个控件的位置
     * 注意:在这个函数中没有检测极限
     */
    static public void CopyPostionData( UIObject pSrc, UIObject pDest )
    { 
    	// pDest.mRectEx must exist whenever pSrc has one.
    	pDest.mRect.ResetRect( pSrc.mRect ); 
    	if(pSrc.mRectEx!=null)
    		pDest.mRectEx.ResetRect( pSrc.mRectEx );
    }
}
