/*
 * Text box that lays its text out into an array of lines and draws them with a CustomFont in one
 * of three modes. ParseString splits on S_NEWLINE and wraps by pixel width. In multi-page mode it
 * also measures lines per page and the page count, which paint and doLogic use to show and flip
 * pages. In unparsed mode the whole text stays one line that paint scrolls back and forth. Call
 * the mode setters before setting the text, because the line array is sized from the static
 * G_MAX_STRINGLINE shared by all instances.
 */
package com.valvotia.ui;

import com.valvotia.font.CustomFont;

import game.CGame;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;

public class TextBoxEx extends UIObject{
	public  static int G_MAX_STRINGLINE =15;
	public CustomFont mFont;
	public String mText;
	public String[] mParsedString;
	public int mParseCount;
	
	
	private String mDesText="";
	public void setDesText(String s){mDesText=s;}
	public String getDesText(){return mDesText;}
	
	boolean mMulitPage=false;
	boolean mUnPrase=false;
	public int mCurScrollDir=-1;
	public short mCurPos=0;
	public int mCurStringWidth=0;
	public static final int G_SCROLLSTRING_SPEED=3;
	public void Release(){
		super.Release();
		if(mParsedString!=null){
			for(int i=0;i<mParsedString.length;i++){
				mParsedString[i]=null;
			}
			mParsedString=null;
		}
	}
	
	public int mCurPageIndex=0;
	public int mMaxPageNum=0;
	int mMaxLineNum;

	public TextBoxEx(int frameID,int blockID){
		mFont=CGame.defaultFont;
		short []block=UIdata.getBlock(frameID, blockID);
		mRect=new Rect(block);
		anchor=Graphics.HCENTER|Graphics.VCENTER;
		mIsVisble=true;
		// 0xffffffff is the int -1, so paint leaves the font's own color untouched until SetColor
		// gives another value.
		mColor=0xffffffff;
		mParseCount=0;
	}
	
	public void setUnParse(boolean isUnparse){
		mUnPrase=isUnparse;
		G_MAX_STRINGLINE=15;
	}
	
	public void SetMulitPage(boolean isMulitPage){
		mMulitPage=isMulitPage;
		if(mMulitPage)
			G_MAX_STRINGLINE=150;
		else
			G_MAX_STRINGLINE=15;
	}
	
	public TextBoxEx(int frameID,int blockID,String pText){
		mFont=CGame.defaultFont;
		short []block=UIdata.getBlock(frameID, blockID);
		mRect=new Rect(block);
		anchor=Graphics.HCENTER|Graphics.VCENTER;
		mIsVisble=true;
		mText=pText;
		mColor=0xffffffff;
		mParseCount=0;
		ParseString(pText);
	}
	
	public void SetText(String vString){
		mText=vString;
		mParsedString=null;
		if(mParsedString==null)
			mParsedString=new String[G_MAX_STRINGLINE];
		ParseString(mText);
	}

	public void ParseString(String vString){	
		if(mParsedString==null)
			mParsedString=new String[G_MAX_STRINGLINE];
		if(vString==null) return;
		
		if(mUnPrase){
			mParsedString[0]=vString;
			mParseCount=1;
			mCurStringWidth=mFont.stringWidth(vString);
			mCurScrollDir=-1;
			mCurPos=0;
			return;
		}
		
		int vStartPos=0;
		int vEndPos=0;
		int index=0;
		int vWidth=0;
		int vCharWidth;
		for(int i=0;i<vString.length();i++){
			// vEndPos equals i here. A break cuts before the '|' and the next line starts after
			// it, while the +1 includes the last character; e.g. "ab|cd" yields "ab" then "cd".
			if(vString.charAt(i)==UIObject.S_NEWLINE || i ==vString.length()-1){
				if(i==vString.length()-1)
					vEndPos=vEndPos+1;
				String vTempString=vString.substring(vStartPos, vEndPos);
				mParsedString[index++]=vTempString;
				vStartPos=vEndPos+1;
				vWidth=0;
				mParseCount++;
			}else 
			{
				vCharWidth=mFont.substringWidth(vString, i, 1);
				// When the next character would overflow the box width, the line ends before it
				// and the new line starts with that character's width.
				if(vWidth+vCharWidth>mRect.w){
					String vTempString=vString.substring(vStartPos, vEndPos);
					mParsedString[index++]=vTempString;
					vStartPos=vEndPos;
					vWidth=vCharWidth;
					mParseCount++;
				}else{
					vWidth+=vCharWidth;
				}
			}
			vEndPos++;
		}	// End For
		
		// Counts lines until their heights exceed the box; e.g. box height 100, font height 20 and
		// 12 lines give mMaxLineNum 5 and mMaxPageNum 3.
		if(mMulitPage){
			int vCurHeight=0;
			int vCurPageCount=1;
			boolean isFindMaxLine=false;
			int vMaxLineNumInPage = 0;
			for(int lineIndex=0;lineIndex<mParsedString.length;lineIndex++){
				if(mParsedString[lineIndex] == null) {	break;}
				if(vCurHeight+mFont.getHeight()>mRect.h)
				{
					vCurHeight=0;
					vCurPageCount++;
					isFindMaxLine=true;
					mMaxPageNum=vCurPageCount;
				}
				vCurHeight+=mFont.getHeight();
				if(!isFindMaxLine)
				{
					vMaxLineNumInPage++;
					mMaxLineNum=vMaxLineNumInPage;
				}
				if(lineIndex!=mParsedString.length-1 && mParsedString[lineIndex+1] == null)
				{
				}
			}
		}
	}
	
	public void paint(Graphics g){
		if(mIsVisble){
			if(mText==null || mText=="")
				return;
			int anchor=this.anchor;
			int vTempColor=0;
			if(mColor!=-1){
				vTempColor=mFont.getFontColor();
				mFont.setFontColor(mColor);
			}
			if(!mMulitPage && !mUnPrase)
			{
				for(int i=0;i<mParsedString.length;i++){
					if(mParsedString[i]==null || i>mParseCount) break;
					mFont.drawCustomString(g,mParsedString[i],mRect.x0,mRect.y0+mFont.getHeight()*i,0);
				}	
			}else if(!mMulitPage && mUnPrase)
				{
					// single line scrolling back and forth inside the box
					g.setClip(mRect.x0,mRect.y0,mRect.w,mRect.h+20);
					mFont.drawCustomString(g, mParsedString[0], mRect.x0+mCurPos, mRect.y0, 0);				
					// Only text wider than the box moves. mCurPos shifts 3 px per paint and
					// reverses past ±(textWidth-boxWidth); e.g. 150 px text in a 100 px box swings
					// between about -50 and +50.
					if(mCurStringWidth>mRect.w)
					{
						int vtempWidth=mCurStringWidth-mRect.w;
						if(mRect.x0+mCurPos<mRect.x0-vtempWidth ||mRect.x1+mCurPos>mRect.x1+vtempWidth)
							mCurScrollDir=-mCurScrollDir;
						mCurPos+=G_SCROLLSTRING_SPEED*mCurScrollDir;
					}
					g.setClip(0,0,640,360);
				}
			else{
				// multi-page mode: draw the lines of the current page
				int index=0;
				// Page p shows lines from p*mMaxLineNum onward, each placed from the box top by
				// its row within the page.
				for(int i=mCurPageIndex*mMaxLineNum;i<(mCurPageIndex*mMaxLineNum+mMaxLineNum);i++){
					if(mParsedString[i]!=null && i<=mParseCount)
						mFont.drawCustomString(g, mParsedString[i], mRect.x0, mRect.y0+mFont.getHeight()*index, 0);
				index++;
				}
			}
			
			if(mColor!=-1)
				mFont.setFontColor(vTempColor);
		}
	}
	
	public boolean doLogic(){
		if(mMulitPage){
			// Keys 1 and 2 are reported as handled without changing pages; keys 4 and 8 step pages
			// with wraparound.
			if(CKey.isKeyPressed(1) || CKey.isKeyPressed(2))
				return true;
			if(CKey.isKeyPressed(4)){
				if(mCurPageIndex-1<0)
					mCurPageIndex=Math.max(mMaxPageNum-1,0);
				else
					mCurPageIndex--;
				return true;
			}
			if(CKey.isKeyPressed(8)){
				if(mCurPageIndex+1>=mMaxPageNum)
					mCurPageIndex=0;
				else
					mCurPageIndex++;
				return true;
			}
		}	
		return false;
	}
	
	@Override
	public int GetType(){ return UI_TEXTBOXEX; }
	
}
