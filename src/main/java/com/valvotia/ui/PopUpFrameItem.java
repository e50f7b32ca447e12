/*
 * Turns a markup string into a run of text pieces and AniBox slots for a pop-up frame. Init runs
 * three steps in order: ParseString splits the text into segments, DetectSize measures them as one
 * line, and FinalParseString wraps them to PopUpFrame.mMaxWidth only when that line is too wide.
 * Inside a '#...#' tag, the text can insert a stat of the goods in the current menu item, set the
 * color of the text that follows, or hold comma-separated numbers for a new AniBox. paint draws
 * from mFinalParsedString and mFinalHeights when wrapping happened, and from mParsedString
 * otherwise. In both cases mColorIndexList and mColorList give the colors, which are swapped in
 * and out on the shared PopUpFrame.mfont.
 */
package com.valvotia.ui;

import com.valvotia.goods.Goods;
import com.valvotia.goods.WeaponGoods;

import game.CGame;
import game.ui.GameMenuItem;

import javax.microedition.lcdui.Graphics;

public class PopUpFrameItem {
	/**
	 * Keywords matched inside a '#...#' tag; each one colors the text segment that follows the
	 * tag.
	 */
	public static final String S_COLOR_1="Equip_1";
	public static final String S_COLOR_2="Equip_2";
	public static final String S_COLOR_3="Equip_3";
	public static final String S_COLOR_4="Equip_4";
	public static final String S_COLOR_5="Equip_5";
	public static final String S_COLOR_RED="Equip_Red";
	public static final String S_COLOR_GREEN="Equip_Green";
	public static final String S_COLOR_COMMON="Equip_Common";
	public static final String S_COLOR_INFO="INFO";
	
	
	/**
	 * Parallel to mColorList: the index of the entry to color, or -1 when the slot is unused.
	 * Until FinalParseString wraps, it indexes mParsedString; after that it indexes
	 * mFinalParsedString.
	 */
	public int[] mColorIndexList;
	/**
	 * RGB colors paired with mColorIndexList; parsing can fill at most G_MAX_COLOR_COUNT of them.
	 */
	public int[] mColorList;
	public AniBox[] mAniBoxs;
	/**
	 * Set only by the two-argument Init; the one-argument Init leaves it as it was.
	 */
	public int mIndex=-1;
	/**
	 * Opens and closes a tag; the parser alternates between the two roles.
	 */
	public static final char S_PARSE_CHAR='#';
	/**
	 * Line-break entry in mFinalParsedString; paint moves down by the next value in mFinalHeights
	 * for each one.
	 */
	public static final String S_ENTER_CHAR="&";
	public static final char S_PARSE_CHAR_IN_PLACEHOLDER=',';
	/**
	 * Placeholder entries hold this constant itself, so the == tests elsewhere pick out AniBox
	 * slots by identity.
	 */
	public static final String S_PLACEHOLDER="$";
	
	/**
	 * The wrapped list gets five extra slots for the "&" breaks and split pieces; it holds at most
	 * ten lines.
	 */
	public static final int G_MAX_BOX_COUNT=5;
	public static final int G_MAX_COLOR_COUNT=10;
	public static final int G_MAX_PARSEDSTRING_COUNT=15;
	public static final int G_MAX_FINALHEIGHTS_COUNT=10;
	
	public String[] mParsedString;
	/**
	 * Wrapped sequence of text pieces, "$" and "&", terminated by the first null.
	 */
	public String[] mFinalParsedString;
	/**
	 * Height of each wrapped line; stays null when no wrapping happened, and paint uses that to
	 * pick its single-line path.
	 */
	public int[] mFinalHeights;
	public String mString;

	public int mWidth;
	public int mHeight;
	/**
	 * Next free slot in the color arrays while ParseString runs.
	 */
	public int mCurColorListIndex;
	
	
	/**
	 * Builds fresh arrays without releasing earlier boxes; mFinalHeights is not touched, so on a
	 * new instance it is null until wrapping sets it.
	 */
	public void Init(String pString,int index)
	{
		mAniBoxs=new AniBox[G_MAX_BOX_COUNT];
		mParsedString=new String[G_MAX_PARSEDSTRING_COUNT];
		mFinalParsedString=new String[G_MAX_PARSEDSTRING_COUNT+5];
		mIndex=index;
		mColorIndexList=new int[G_MAX_COLOR_COUNT];
		mColorList=new int[G_MAX_COLOR_COUNT];
		for(int i=0;i<G_MAX_COLOR_COUNT;++i)
		{
			mColorIndexList[i]=-1;
			mColorList[i]=-1;
		}
		mCurColorListIndex=0;
		
		// The order matters: DetectSize reads the AniBoxes that ParseString creates, and
		// FinalParseString needs the mWidth that DetectSize sets.
		ParseString(pString);	
		DetectSize();
		FinalParseString();
	}
	
	/**
	 * Re-initializes an instance already in use: it releases the old AniBoxes, drops all arrays
	 * and reparses; mIndex is kept.
	 */
	public void Init(String pString)
	{
		if(mAniBoxs!=null)
		{
			for(int i=0;i<mAniBoxs.length;++i)
			{
				if(mAniBoxs[i]!=null)
				{
					mAniBoxs[i].Release();
				}
			}
			mAniBoxs=null;
		}

		if(mParsedString!=null)
		{
			for(int i=0;i<mParsedString.length;++i)
			{
				if(mParsedString[i]!=null)
				{
					mParsedString[i]=null;
				}
			}
			mParsedString=null;
		}
		if(mColorIndexList!=null)
		{
			mColorIndexList=null;
		}
		if(mColorList!=null)
		{
			mColorList=null;
		}
	

		
		mAniBoxs=new AniBox[G_MAX_BOX_COUNT];
		mParsedString=new String[G_MAX_PARSEDSTRING_COUNT];
		mFinalParsedString=new String[G_MAX_PARSEDSTRING_COUNT+5];
		// Cleared so that a new string that fits on one line paints through the unwrapped path.
		mFinalHeights=null;
		mColorIndexList=new int[G_MAX_COLOR_COUNT];
		mColorList=new int[G_MAX_COLOR_COUNT];
		for(int i=0;i<G_MAX_COLOR_COUNT;++i)
		{
			mColorIndexList[i]=-1;
			mColorList[i]=-1;
		}
		mCurColorListIndex=0;
		ParseString(pString);	
		DetectSize();
		FinalParseString();
	}
	// Splits the text into plain parts and '#...#' placeholders; placeholders become "$" entries
	public void ParseString(String pString)
	{
		// vEndPos always equals i. vStartPos marks either the start of the pending text or the
		// opening '#'.
		int vStartPos=0;
		int vEndPos=0;  
		int vCurAniBoxIndex=0;
		int vCurStringIndex=0;
		boolean vIsFoundParseChar=false;

		for(int i=0;i<pString.length();++i)
		{
			if(pString.charAt(i)==S_PARSE_CHAR)
			{
				if(vIsFoundParseChar==false)
				{
					// No text is pending (the string starts with a tag, or two tags are adjacent),
					// so only "$" is stored. The continue skips the shared increment, which is why
					// vEndPos is bumped here.
					if(vStartPos==vEndPos)
					{
						mParsedString[vCurStringIndex++]=S_PLACEHOLDER;
						vStartPos=vEndPos;	
						vIsFoundParseChar=true;
						vEndPos++;
						continue;
					}							
					// Example: "Atk #atk# up" stores "Atk " at 0 and "$" at 1. The closing tag
					// turns slot 1 into the number, and " up" lands at 2.
					mParsedString[vCurStringIndex++]=pString.substring(vStartPos, vEndPos);
					vIsFoundParseChar=true;							
					mParsedString[vCurStringIndex++]=S_PLACEHOLDER;
					vStartPos=vEndPos;
				}
				else
				{
					// The substring keeps both '#' characters, e.g. "#atk#"; both parse methods
					// expect them.
					String vSubString=pString.substring(vStartPos, vEndPos+1);
					int vTempNum=ParsePlaceHolderWithStringData(vSubString,vCurStringIndex);
					// The keyword was handled. The slot after the returned index is nulled so the
					// list stays null-terminated for readers that stop at the first null.
					if(vTempNum!=-1)
					{
						vCurStringIndex=vTempNum;
						mParsedString[vCurStringIndex]=null;
					}
					else
					{
						// Not a keyword, so the tag is read as AniBox numbers and its "$" slot
						// stays in place.
						ParsePlaceHolderWithAniData(vSubString,vCurAniBoxIndex++);
					}
					// Text resumes after the closing '#'.
					vStartPos=vEndPos+1;
					vIsFoundParseChar=false;
				}
			}
			// Flushes trailing text. When the string ends with a closing '#', vStartPos is past
			// vEndPos and nothing is added.
			if(i==pString.length()-1&&vStartPos<=vEndPos)
			{
				mParsedString[vCurStringIndex++]=pString.substring(vStartPos, vEndPos+1);
			}
			vEndPos++;
		}
	}
	
	// Returns the next string index, or -1 if the placeholder is not a known keyword
	public int ParsePlaceHolderWithStringData(String pString,int pStringIndex)
	{
		// Strips the enclosing '#' characters, so "#lv#" becomes "lv".
		pString=pString.substring(1, pString.length()-1);
		
		{
			String vString = "";
		// The weapon level replaces "$" and is colored green (0xFF00) when m_actorProperty[19] of
		// the hero is at least that level, red otherwise. The colored slot is the number itself.
		if(pString.equals("lv"))
		{
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			int vWeaponLevel=WeaponGoods.getWeaponLevel(vTempGood);
			int vHeroLevel=CGame.m_hero.m_actorProperty[19];
			vString=Integer.toString(vWeaponLevel);
			mParsedString[pStringIndex-1]=vString;
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			if(vHeroLevel>=vWeaponLevel)
			{
				mColorList[mCurColorListIndex++]=0xFF00;
			}
			else
			{
				mColorList[mCurColorListIndex++]=0xFF0000;
			}
			return pStringIndex;
		}
		else if(pString.equals("def"))
		{
			// This and the following stat keywords only replace "$" with the number; they add no
			// color.
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			vString=Integer.toString(WeaponGoods.getWeaponDef(vTempGood));
			mParsedString[pStringIndex-1]=vString;
			return pStringIndex;
		}
		else if(pString.equals("atk"))
		{
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			vString=Integer.toString(WeaponGoods.getWeaponAtt(vTempGood));
			mParsedString[pStringIndex-1]=vString;
			return pStringIndex;
		}
			
		else if(pString.equals("hit"))
		{
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			vString=Integer.toString(WeaponGoods.getWeaponHit(vTempGood));
			mParsedString[pStringIndex-1]=vString;
			return pStringIndex;
		}
		else if(pString.equals("cri"))
		{
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			vString=Integer.toString(WeaponGoods.getWeaponCtri(vTempGood));
			mParsedString[pStringIndex-1]=vString;
			return pStringIndex;
		}
		else if(pString.equals("hp"))
		{
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			mParsedString[pStringIndex-1]=Integer.toString(WeaponGoods.getWeaponHp(vTempGood));
			return pStringIndex;
		}
		else if(pString.equals("mp"))
		{
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			mParsedString[pStringIndex-1]=Integer.toString(WeaponGoods.getWeaponMp(vTempGood));
			return pStringIndex;
		}
		else if(pString.equals("dge"))
		{
			GoodsBox vBox=((GoodsBox)GameMenuItem.mCurItem);
			Goods vTempGood=vBox.mGood;
			mParsedString[pStringIndex-1]=Integer.toString(WeaponGoods.getWeaponDodge(vTempGood));
			return pStringIndex;
		}
		else if(pString.equals(S_COLOR_1))
		{
			// Records the "$" slot and returns its index, so the caller overwrites "$" with the
			// next text segment, which then carries this color.
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0x111111;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_2))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0x00FF00;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_3))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0x9F00FB;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_4))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0xFF5400;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_5))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0xC39100;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_COMMON))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0xF4932B;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_RED))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0xFF0000;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_GREEN))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0xFF00;
			return pStringIndex-1;
		}
		else if(pString.equals(S_COLOR_INFO))
		{
			mColorIndexList[mCurColorListIndex]=pStringIndex-1;
			mColorList[mCurColorListIndex++]=0xFF658D;
			return pStringIndex-1;
		}
		
		}	
		// -1 tells ParseString to treat the tag as AniBox data.
		return -1;
	}
	
	public void ParsePlaceHolderWithAniData(String pString,int pCurIndex)
	{
		
		// Example: for "#1,2,3#", the commas at 2 and 4 and the final '#' cut "1", "2" and "3".
		int vStartPos=0;
		int vEndPos=0;
		int vNum1=-1;
		int vNum2=-1;
		int vNum3=-1;
		int vIndex=0;
		try
		{
			for(int i=0;i<pString.length();++i)
			{
				// The last character (the closing '#') ends the final number the same way a comma
				// does.
				if(pString.charAt(i)==S_PARSE_CHAR_IN_PLACEHOLDER||i==pString.length()-1)
				{
					// Skips the delimiter, the opening '#' or the previous comma, before cutting
					// the number.
					vStartPos++;
					String vTempString=pString.substring(vStartPos, vEndPos);
					vStartPos=vEndPos;
					
					switch(vIndex++)
					{
					case 0:
						vNum1=Integer.parseInt(vTempString);
						break;
					case 1:
						vNum2=Integer.parseInt(vTempString);
						break;
					case 2:
						vNum3=Integer.parseInt(vTempString);
						break;
					default:
						break;
					};
					
				}
				vEndPos++;
			}	
			
			// Numbers after the third are ignored; any missing ones stay -1.
			mAniBoxs[pCurIndex]=new AniBox(vNum1, vNum2, vNum3);

		}
		catch(Exception ex)
		{
			// On a parse failure the exception is printed and mAniBoxs[pCurIndex] is left unset.
			System.out.println(ex.toString());
		}
		

	}
	
	public void FinalParseString()
	{
		
		// An empty string measures zero width and leaves no wrapped layout.
		if(mWidth<=0)
		{
			return;
		}
		// Wraps only when the one-line width exceeds the frame; otherwise mFinalHeights stays
		// null.
		if(mWidth>PopUpFrame.mMaxWidth)
		{
			int vCurColorIndex=0;
			// Saves the colors keyed by segment index, because they are rebuilt keyed by
			// final-list index as pieces are emitted.
			int[] vColorIndexList=new int[G_MAX_COLOR_COUNT];
			int[] vColorList=new int[G_MAX_COLOR_COUNT];
			for(int i=0;i<G_MAX_COLOR_COUNT;++i)
			{
				vColorIndexList[i]=mColorIndexList[i];
				vColorList[i]=mColorList[i];
				mColorIndexList[i]=-1;
				mColorList[i]=-1;
			}
			mFinalHeights =new int[G_MAX_FINALHEIGHTS_COUNT];
			
			int vWidth=0;
			int vCurHeight=0;
			int vAniBoxIndex=0;
			int vCurStringIndex=0;
			int vCurHeightsNum=0;
			for(int i=0;i<G_MAX_PARSEDSTRING_COUNT&&mParsedString[i]!=null;++i)
			{
				if(mParsedString[i]==S_PLACEHOLDER)
				{					
					// A box that does not fit starts a new line; it is never split.
					if(vWidth+mAniBoxs[vAniBoxIndex].mRect.getW()>PopUpFrame.mMaxWidth)
					{
						mFinalParsedString[vCurStringIndex++]=S_ENTER_CHAR;
						mFinalHeights[vCurHeightsNum++]=vCurHeight;
						vCurHeight =0;
						vWidth=0;
					}
					mFinalParsedString[vCurStringIndex++]=S_PLACEHOLDER;
					if(vCurHeight <mAniBoxs[vAniBoxIndex].mRect.getH())
					{
						vCurHeight =mAniBoxs[vAniBoxIndex].mRect.getH();
					}
					vWidth+=mAniBoxs[vAniBoxIndex++].mRect.getW();
				}
				else
				{
					int vCurStringWidth=0;
					int vStartPos=0;
					int vEndPos=0;
					for(int j=0;j<mParsedString[i].length();++j)
					{
						// Width is measured one character at a time so a segment can break at any
						// character.
						int vCurCharWidth=PopUpFrame.mfont.substringWidth(mParsedString[i], j, 1);
						// Example: with maxWidth 100, vWidth 90 and 4-pixel characters, the third
						// character would reach 102. The first two are emitted, followed by "&".
						if(vWidth+vCurStringWidth+vCurCharWidth>PopUpFrame.mMaxWidth)
						{
							mFinalParsedString[vCurStringIndex++]=mParsedString[i].substring(vStartPos, vEndPos);
							vCurColorIndex=MarkColor(vCurColorIndex,vCurStringIndex-1,vColorIndexList,vColorList,i);
							
							mFinalParsedString[vCurStringIndex++]=S_ENTER_CHAR;
							vWidth=0;
							vCurStringWidth=0;
							if(vCurHeight <PopUpFrame.mfont.getHeight())
							{
								vCurHeight=PopUpFrame.mfont.getHeight();
							}
							mFinalHeights[vCurHeightsNum++]=vCurHeight;
							vCurHeight=0;
							// The next piece starts at the character that overflowed.
							vStartPos=vEndPos;	
						}
						vCurStringWidth+=vCurCharWidth;
						// The segment's remainder stays on the line, and its width counts toward it.
						if(j==mParsedString[i].length()-1&&vStartPos<=vEndPos)
						{
							mFinalParsedString[vCurStringIndex++]=mParsedString[i].substring(vStartPos, vEndPos+1);
							vCurColorIndex=MarkColor(vCurColorIndex,vCurStringIndex-1,vColorIndexList,vColorList,i);
							vWidth+=vCurStringWidth;
							if(vCurHeight <PopUpFrame.mfont.getHeight())
							{
								vCurHeight=PopUpFrame.mfont.getHeight();
							}
						}
						vEndPos++;
					}		
				}
			}
			// Closes the last line, which has no trailing "&".
			mFinalHeights[vCurHeightsNum++]=vCurHeight;
			int vRealHeight=0;
			// Unused height slots are zero, so the total covers only the lines that were written.
			for(int i=0;i<mFinalHeights.length;++i)
			{
				if(mFinalHeights[i]==0)
				{
					continue;
				}
				vRealHeight+=mFinalHeights[i];
			}
			mHeight=vRealHeight;
			// A wrapped item is reported as exactly the frame's maximum width.
			mWidth=PopUpFrame.mMaxWidth;
		}
		
	}
	
	// Records the color of segment pSegment for final entry pFinalIndex; returns the new color count.
	private int MarkColor(int pCount,int pFinalIndex,int[] pIndexList,int[] pColorList,int pSegment)
	{
		// Stops at the first saved color for the segment. Once all ten slots are used, further
		// pieces stay uncolored.
		for(int k=0;k<G_MAX_COLOR_COUNT&&pCount<G_MAX_COLOR_COUNT;++k)
		{
			if(pIndexList[k]==pSegment&&pColorList[k]>=0)
			{
				mColorIndexList[pCount]=pFinalIndex;
				mColorList[pCount]=pColorList[k];
				return pCount+1;
			}
		}
		return pCount;
	}
	
	public void DetectSize()
	{
		int vWidth=0;
		int vHegiht=0;
		int vAniBoxIndex=0;
		// Sums every width as one line; the height is the tallest box or the font height.
		for(int i=0;i<G_MAX_PARSEDSTRING_COUNT&&mParsedString[i]!=null;++i)
		{
			if(mParsedString[i]==S_PLACEHOLDER)
			{
				if(vHegiht <mAniBoxs[vAniBoxIndex].mRect.h)
				{
					vHegiht =mAniBoxs[vAniBoxIndex].mRect.h;
				}
				vWidth += mAniBoxs[vAniBoxIndex++].mRect.w;
			}
			else
			{
				vWidth += PopUpFrame.mfont.stringWidth(mParsedString[i]);
				if(vHegiht <PopUpFrame.mfont.getHeight())
				{
					vHegiht =PopUpFrame.mfont.getHeight();
				}
			}
		}
		mWidth=vWidth;
		mHeight=vHegiht;
	}
	
	public void paint(Graphics g,int x,int y,int anchor)
	{
		int vX=x;
		int vTempColor=0;
		if(mFinalHeights != null)
		{
			int vCurHeightsNum=0;
			int vCurAniBoxIndex=0;
			for(int i=0;i<G_MAX_PARSEDSTRING_COUNT+5&&mFinalParsedString[i]!=null;++i)
			{
				// Returns to the starting x. For example, heights {16, 24} put line two at y + 16
				// and line three at y + 40.
				if(mFinalParsedString[i]==S_ENTER_CHAR)
				{
					x=vX;
					y+=mFinalHeights[vCurHeightsNum++];
				}
				else if(mFinalParsedString[i]==S_PLACEHOLDER)
				{
					// Stores the box's drawn position, which is also where Rect.ContainPoint tests
					// it.
					mAniBoxs[vCurAniBoxIndex].mRect.x0=(short)x;
					mAniBoxs[vCurAniBoxIndex].mRect.y0=(short)y;
					
					mAniBoxs[vCurAniBoxIndex].ResetDrawPos(x, y);
					mAniBoxs[vCurAniBoxIndex].paint(g);
					x+=mAniBoxs[vCurAniBoxIndex++].mRect.w;
				}
				else
				{
					boolean vTempDetect=false;
					for(int k=0;k<G_MAX_COLOR_COUNT;++k)
					{
						// Only positive colors apply on this path; the font's current color is
						// saved to restore after the piece.
						if(mColorIndexList[k]==i&&mColorList[k]>0)
						{
							vTempColor=PopUpFrame.mfont.getFontColor();
							PopUpFrame.mfont.setFontColor(mColorList[k]);							
							vTempDetect=true;
							break;
						}
					}
					
					switch(anchor)
					{
					case Graphics.VCENTER:
						// The shift binds looser than the minus, so this centers within the line:
						// a line of 24 and a font of 16 give y + 4.
						PopUpFrame.mfont.drawCustomString(g,(String)mFinalParsedString[i] , (int)x,
								(int)(y+(mFinalHeights[vCurHeightsNum]-PopUpFrame.mfont.getHeight()>>1)),
								Graphics.TOP|Graphics.LEFT);
						break;
					case Graphics.TOP:
						PopUpFrame.mfont.drawCustomString(g,(String)mFinalParsedString[i] , (int)x,
								(int)(y), 
								Graphics.TOP|Graphics.LEFT);
						break;
					case Graphics.BOTTOM:
						PopUpFrame.mfont.drawCustomString(g,(String)mFinalParsedString[i] , (int)x,
								(int)(y+(mFinalHeights[vCurHeightsNum]-PopUpFrame.mfont.getHeight())),
								Graphics.TOP|Graphics.LEFT);
						break;	
					}
					// x advances even when the anchor matches no case and nothing was drawn.
					x+=PopUpFrame.mfont.stringWidth(mFinalParsedString[i]);
					
					if(vTempDetect==true)
					{
						PopUpFrame.mfont.setFontColor(vTempColor);
					}
				}
			}
		}
		else
		{
			// Single-line path: vertical alignment uses mHeight, the tallest entry.
			int vCurAniBoxIndex=0;
			for(int i=0;i<G_MAX_PARSEDSTRING_COUNT&&mParsedString[i]!=null;++i)
			{
				if(mParsedString[i]!=S_PLACEHOLDER)
				{
					boolean vTempDetect=false;
					for(int k=0;k<G_MAX_COLOR_COUNT;++k)
					{
						if(mColorIndexList[k]==i&&mColorList[k]>=0)
						{
							vTempColor=PopUpFrame.mfont.getFontColor();
							PopUpFrame.mfont.setFontColor(mColorList[k]);
							vTempDetect=true;
							break;
						}
					}
					switch(anchor)
					{
					case Graphics.VCENTER:
						PopUpFrame.mfont.drawCustomString(g,(String)mParsedString[i] , (int)x,
								(int)(y+((mHeight-PopUpFrame.mfont.getHeight())>>1)), 
								Graphics.TOP|Graphics.LEFT);
						break;
					case Graphics.TOP:
						PopUpFrame.mfont.drawCustomString(g,(String)mParsedString[i] , (int)x,
								(int)(y), 
								Graphics.TOP|Graphics.LEFT);
						break;
					case Graphics.BOTTOM:
						PopUpFrame.mfont.drawCustomString(g,(String)mParsedString[i] , (int)x,
								(int)(y+(mHeight-PopUpFrame.mfont.getHeight())), 
								Graphics.TOP|Graphics.LEFT);
						break;
					}
					x+=PopUpFrame.mfont.stringWidth(mParsedString[i]);

					if(vTempDetect==true)
					{
						PopUpFrame.mfont.setFontColor(vTempColor);
					}
				}
				else
				{
					// Sets the box position directly; only the wrapped path also calls
					// ResetDrawPos.
					mAniBoxs[vCurAniBoxIndex].mRect.x0=(short)x;
					mAniBoxs[vCurAniBoxIndex].mRect.y0=(short)y;
					
					mAniBoxs[vCurAniBoxIndex].paint(g);
					x+=mAniBoxs[vCurAniBoxIndex++].mRect.w;
				}
			}
		}
	}
	

	  
	public void Release()
	{
		
		// Afterwards every array is null, so Init must run again before paint or FinalParseString.
		for(int i=0;i<G_MAX_PARSEDSTRING_COUNT;++i)
		{
			if(mParsedString[i]!=null)
			{
				mParsedString[i]=null;
			}
		}
		for(int i=0;i<G_MAX_PARSEDSTRING_COUNT+5;++i)
		{
			if(mFinalParsedString[i]!=null)
			{
				mFinalParsedString[i]=null;
			}
		}
		mParsedString=null;
		mFinalParsedString=null;
		
		for(int i=0;i<G_MAX_BOX_COUNT;++i)
		{
			if(mAniBoxs[i]!=null)
			{
				mAniBoxs[i]=null;
			}
		}
		mAniBoxs=null;	
		if(mColorIndexList!=null)
		{
			mColorIndexList=null;
		}
		mColorIndexList=null;
		mColorList=null;
		
		
	}
}
