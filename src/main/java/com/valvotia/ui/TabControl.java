/*
 * Tab strip with two modes, chosen in the constructor from UIdata. In the animated mode, an
 * AniPlayer sequence per tab is shown and mRectEx is a highlight rectangle slid to the active tab.
 * In the plain mode, AddTabPage collects labels and DrawTabControl paints equal-width boxes in the
 * configured colors. The active index wraps at both ends, whether it is changed by
 * MoveTabLeft/MoveTabRight or by DoLogic's key polling, and paint picks the renderer from aniID.
 */
package com.valvotia.ui;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.ani.AniPlayer;

import game.key.CKey;

import javax.microedition.lcdui.Graphics;

public class TabControl extends UIObject{
	
	private int tabIndex=0;
	public int tabPageNum;
	public int mainBackColor;
	public int mainBodyColor;
	public int mainFontColor;
	public int mainHighLightColor;
	public int tabPageAddToNum;
	
    public void SetIndex(int x){ 
    	tabIndex=x; 
    		// SetIndex writes the sequence field directly and moves mRectEx only when the animated
    		// setup created it; in the plain mode it stays null.
    		aniPlayer.actionSequenceID=tabIndex;
    		if(mRectEx!=null)
    		mRectEx.ResetX(mRect.x0+tabIndex*mEachOtherItemWidth);
    }
    public int GetIndex(){return tabIndex;}
	public void MoveTabLeft(){
		if(tabIndex-1<0)
			tabIndex=tabPageNum-1;
		else
			tabIndex--;
		// In the plain mode only the index changes; the animated mode also moves the highlight and
		// switches the sequence.
		if(aniID>=0) ChangeTabPage(tabIndex);
	}
	public void MoveTabRight(){
		if(tabIndex+1>=tabPageNum)
			tabIndex=0;
		else
			tabIndex++;
		if(aniID>=0) ChangeTabPage(tabIndex);
	}
	public String[] TabPageText = new String[TabPageMaxCount];
	public int mEachOtherItemWidth;
	public int mEachItemWidth;
	public static final int TabPageMaxCount=10;
	
	public void Release(){
		super.Release();
		if(TabPageText!=null){
			for(int i=0;i<TabPageText.length;i++){
				TabPageText[i]=null;
			}
			TabPageText=null;
		}
	}
	/**
	 * pIndex_Active: index of the tab that starts out active
	 */
	public TabControl( int frameID, int blockID,int pIndex_Active,int tabMaxCount,int eachItemWidth)
	{
		tabIndex=0;
		// Non-positive frame and block ids give a plain, empty strip with default colors and no
		// animation.
		if(frameID<=0&&blockID<=0){
			mRect=new Rect(0,0,0,0);
			mRect.ResetRect(0,0,0,0);
			mainBackColor = 0x555555;
			mainBodyColor = 0xffffff;
			mainHighLightColor = 0xff0000;
			mainFontColor = 0x0000ff;
			tabPageNum = 0;
			tabIndex = 0;
			tabPageAddToNum = 0;
			aniID = -1;
			mIsVisble=true;
			return;
		}
				
		aniID = UIdata.getAniID(frameID, blockID );
		if(aniID>=0){
			// animated control
			actionID = UIdata.getActionID(frameID, blockID); 
			this.frameID = UIdata.getFrameID(frameID, blockID);
			layerID = UIdata.getLayerID(frameID, blockID);
			this.blockID=blockID;

			aniPlayer = new AniPlayer (UIdata.UIanimations[aniID]);
			short []block=UIdata.getBlock(frameID, blockID);
			mRect=new Rect(block);
			anchor=Graphics.HCENTER|Graphics.VCENTER;
			
			mRectEx=new Rect(mRect);
			mEachItemWidth=eachItemWidth;
			// The spacing lets the highlight, mEachItemWidth wide, travel from the left edge to
			// the right edge across tabMaxCount slots; e.g. width 200, item 50 and 4 tabs give 50,
			// so tab 3 starts at x0+150 and ends at x0+200. tabMaxCount must be at least 2.
			mEachOtherItemWidth=(mRect.w-eachItemWidth)/(tabMaxCount-1);
			mRectEx.ResetX(mRect.x0+pIndex_Active*mEachOtherItemWidth);
			mRectEx.ResetW(mEachItemWidth);
			
			if( actionID >= 0 ) 
				aniPlayer.setActionID(actionID);
			
			AniData.setMlgs (UIdata.UIaniMlgs);
			tabIndex = pIndex_Active;
			tabPageNum = tabMaxCount;
			aniPlayer.setAniPlayFlag(1);
			aniPlayer.setAniSqID(pIndex_Active);
		}else{
			// control drawn without animation
			mRect.ResetRect (0, 0,0, 0);				
			mainBackColor = 0x555555;
			mainBodyColor = 0xffffff;
			mainHighLightColor = 0xff0000;
			mainFontColor = 0x0000ff;
			tabPageNum = 0;
			tabIndex = 0;
			tabPageAddToNum = 0;
		}
		
		mIsVisble=true;
	}
    
	public void SetPosition(int x,int y,int w,int h){
		if(aniID<0)
		mRect.ResetRect(x, y, w, h);
	}
	public void SetBackColor(int color){ mainBackColor = color; }
	public int GetBackColor(){ return mainBackColor; }
	public void SetHighLightColor(int color){ mainHighLightColor = color; }
	public int GetHighLightColor(){ return mainHighLightColor; }
	public void SetBodyColor(int color){ mainBodyColor = color; }
	public int GetBodyColor(){ return mainBodyColor; }
	public void SetFontColor(int color){ mainFontColor = color; }
	public int GetFontColor(){ return mainFontColor; }
	
	public void AddTabPage( String text )
	{
		if(aniID>=0){
			return;
		}
		// The check stops at TabPageMaxCount-1, so at most 9 labels are stored.
		if(tabPageAddToNum>=TabPageMaxCount-1)
		{
			// out of range
			System.out.println("\u6dfb\u52a0\u9009\u9879\u5361\u5931\u8d25,\u8d85\u8fc7\u754c\u9650");
			return;
		}
		TabPageText[ tabPageAddToNum++ ] = text;
		tabPageNum++;
	}

	public int GetCurTabItemCenterPosX( )
	{
		// Each tab gets w/tabPageNum pixels; e.g. width 300 with 3 pages puts tab 1's centre at
		// x0+150. At least one page is needed.
		int vEachTabW=mRect.w/tabPageNum;
		return mRect.x0+vEachTabW*GetIndex()+(vEachTabW>>1);
	}
	public int GetCurTabItemBottomPosY( )
	{		
		return mRect.y0+mRect.h;
	}

	public void DrawTabControl( Graphics g )
	{
		if(mRect.w<=0) return;
		g.setColor(mainBackColor);
		g.fillRect(mRect.x0, mRect.y0, mRect.w, mRect.h);
		// Zero width returns above; a strip with no pages shows only its background.
		if(tabPageNum<=0) return;
		int vEachTabW=mRect.w/tabPageNum;
		// The active tab differs only in its border color. Labels are centred at the top of each
		// box, and each box is drawn 1 px narrower and 2 px shorter than its slot.
		for(int i=0;i<tabPageNum;i++){
			if(i==tabIndex)
			{
				g.setColor(mainHighLightColor);
				g.drawRect(mRect.x0+vEachTabW*i,mRect.y0,vEachTabW-1,mRect.h-2);
				g.setColor(mainFontColor);
				g.drawString(TabPageText[i], mRect.x0+vEachTabW*i+(vEachTabW>>1), mRect.y0+1, Graphics.TOP|Graphics.HCENTER);
			}
			else
			{
				g.setColor(mainBodyColor);
				g.drawRect(mRect.x0+vEachTabW*i,mRect.y0,vEachTabW-1,mRect.h-2);
				g.setColor(mainFontColor);
				g.drawString(TabPageText[i], mRect.x0+vEachTabW*i+(vEachTabW>>1), mRect.y0+1, Graphics.TOP|Graphics.HCENTER);
			}
		}
	}
	
	public void showTabControl(Graphics g){		
		// The sprite is placed at mRect's anchor point (the centre by default). With an action it
		// advances and draws the animation; otherwise it draws the fixed frame taken from UIdata.
		short[]p = mRect.getXY (anchor);	
		aniPlayer.setSpritePos (p[0], p[1]);

		if( actionID >= 0 )
		{
			aniPlayer.updateAnimation ();
			aniPlayer.drawFrame (g);
		}
		else 
			if ( frameID >= 0 )
		{
			aniPlayer.drawFrame (g, frameID);
		}
		p = null;
	}
	
	public void ChangeTabPage(int page)
	{
		tabIndex=page;
		mRectEx.ResetX(mRect.x0+tabIndex*mEachOtherItemWidth);
		mRectEx.ResetW(mEachItemWidth);
		aniPlayer.setAniSqID(tabIndex);
	}
	
	public void DoLogic(){
		// Keys 4 and 8 step the index back and forward with wraparound, as
		// MoveTabLeft/MoveTabRight do, then slide mRectEx and switch the sequence. Because it uses
		// aniPlayer and mRectEx, it suits the animated mode.
		if(CKey.isKeyPressed(4)){
			if(tabIndex-1<0)
				tabIndex=tabPageNum-1;
			else
				tabIndex--;
			mRectEx.ResetX(mRect.x0+tabIndex*mEachOtherItemWidth);
			mRectEx.ResetW(mEachItemWidth);
			aniPlayer.setAniSqID(tabIndex);
		}
		if(CKey.isKeyPressed(8)){
			if(tabIndex+1>=tabPageNum)
				tabIndex=0;
			else
				tabIndex++;
			mRectEx.ResetX(mRect.x0+tabIndex*mEachOtherItemWidth);
			mRectEx.ResetW(mEachItemWidth);
			aniPlayer.setAniSqID(tabIndex);
		}		
	}
	
    public void paint (Graphics g){	
    	if(mIsVisble){
    		if(aniID>=0){
    			showTabControl(g);
    		}
    		else
    			DrawTabControl(g);
    	}
    }
	
    public int GetType(){ return UI_TABCONTROL; }	
}
