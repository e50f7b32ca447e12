/*
 * Builds and draws a popup from one string, where '|' separates lines and '@' marks a line as a
 * selectable control line. Each Init resets the items, parses the string into PopUpFrameItem
 * objects and measures them in DetectSize. Only then does it open a window through Windows and set
 * the drawing origin, because placement needs the size. doLogic moves the selection among control
 * lines and can close the frame; paint stacks the lines vertically and highlights the selected one
 * for menus. The font is static, so every frame draws with the most recently constructed one.
 */
package com.valvotia.ui;

import com.valvotia.font.CustomFont;
import com.valvotia.goods.Goods;

import game.key.CKey;

import javax.microedition.lcdui.Graphics;

public class PopUpFrame
{

	public static int mMaxWidth;
	public static CustomFont mfont;

	public static final char S_CONTROL = '@';
	public static final char S_NEWLINE = '|';

	public static final int S_MAX_ITEMS_COUNT = 20;
	public static final short S_MAX_CONTROL_LINE = 10;

	// 记录控制行所在的行数
	public int[] mControlLineList;

	String mUnparseString;
	PopUpFrameItem[] mItems;

	public int mVSpaceValue;
	public int mWidth, mHeight, mWidthOffset = 2, mHeightOffset = 1;
	public int mBackColor, mBackLineColor;
	public int[] mBackData;
	public int mShowX, mShowY;
	public int mHotPointX, mHotPointY;
	public boolean mIsVisble;

	public int openedWindowID;

	public int mCurItemsNum, mCurControlItemsNum;

	/**
	 * Item index of the highlighted line, while mSelectedItemIndexInList is its position within
	 * mControlLineList.
	 */
	private int mSelectedItemIndex;
	public int mSelectedItemIndexInList;
	public byte mType;
	/**
	 * -1 means the first line keeps the font's normal colour.
	 */
	public int mFirstItemColor = -1;

	public static final byte POPUP_FRAME_TYPE_INFO = 0;
	public static final byte POPUP_FRAME_TYPE_MENU = 1;
	public static final byte POPUP_FRAME_TYPE_DIALOG = 2;

	/**
	 * The value 3 makes paint centre each line within the frame width.
	 */
	public int mComposing;

	public PopUpFrame(byte pType, int anchor)
	{
		mMaxWidth = 620;
		mItems = new PopUpFrameItem[S_MAX_ITEMS_COUNT];

		// Each new frame replaces the shared static font, so earlier frames also switch to this
		// font and colour.
		mfont = new CustomFont();
		mfont.setFontColor(0x555555);

		// This overrides the 620 above: eight font heights, e.g. a height of 20 gives 160.
		mMaxWidth = mfont.getHeight() << 3;

		mVSpaceValue = 0;

		mBackColor = 0x7f7f7f7f;
		mBackLineColor = 0Xaaaaaa;

		mIsVisble = false;
		mType = pType;
		mComposing = anchor;
	}

	public void ResetItems()
	{
		int vi;
		// Stops at the first empty slot, relying on ParseString filling items contiguously from
		// index 0.
		for (vi = 0; vi < S_MAX_ITEMS_COUNT && mItems[vi] != null; vi++)
		{
			mItems[vi].Release();
			mItems[vi] = null;
		}

		// The control list is kept but cleared to -1, so a shorter string does not inherit old
		// control entries.
		for (vi = 0; mControlLineList != null && vi < mControlLineList.length; vi++)
		{
			mControlLineList[vi] = -1;
		}

		mCurItemsNum = 0;
		mCurControlItemsNum = 0;
		mSelectedItemIndex = 0;
		mFirstItemColor = -1;
	}

	public void Release()
	{
		// Once mItems is null, the frame cannot be initialised or painted again, since both index
		// mItems.
		for (int vi = 0; vi < S_MAX_ITEMS_COUNT; vi++)
		{
			if (mItems[vi] != null)
			{
				mItems[vi].Release();
				mItems[vi] = null;
			}
		}
		mItems = null;
	}

	public void Init(String info)
	{
		ResetItems();
		mCurItemsNum = 0;

		ParseString(info);

		DetectSize();

		// 设置显示坐标
		mShowY = 180 - (mHeight >> 1);
		// Centres the frame on the point (320, 180), e.g. a width of 200 gives mShowX 220; the
		// window is then opened 3 pixels up and left of this origin and 1 pixel larger.
		mShowX = 320 - (mWidth >> 1);

		mIsVisble = true;
		if (mType == POPUP_FRAME_TYPE_INFO)
		{
			openedWindowID = Windows.initWindow(mShowX - 3, mShowY - 3, mShowX - 3, mShowY - 3, mWidth + 1, mHeight + 1, 1, Windows.windowColor3, true, -1, 1);
		}
		else if (mType == POPUP_FRAME_TYPE_DIALOG)
		{
			openedWindowID = Windows.initWindow(mShowX - 3, mShowY - 3, mShowX - 3, mShowY - 3, mWidth + 1, mHeight + 1, 1, Windows.windowColor3, true, -1, 1);
		}
		else
		{
			openedWindowID = Windows.initWindow(mShowX - 3, mShowY - 3, mShowX - 3, mShowY - 3, mWidth + 1, mHeight + 1, 1, Windows.windowColor3, true, -1, 1);
			mSelectedItemIndexInList = 0;
		}

	}

	public void Init(String info, int hotPointX, int hotPointY)
	{
		ResetItems();
		mCurItemsNum = 0;

		ParseString(info);

		mHotPointX = hotPointX;
		mHotPointY = hotPointY;

		DetectSize();

		// 设置显示坐标
		mShowY = mHotPointY;
		// Centred horizontally on the hot point, with its top at the hot point.
		mShowX = mHotPointX - (mWidth >> 1);

		mIsVisble = true;
		if (mType == POPUP_FRAME_TYPE_INFO)
		{
			openedWindowID = Windows.createWindow(1, mHotPointX, mHotPointY, mWidth, mHeight, 20, Windows.windowColor3, false, 1);

			// For info frames, the origin is read back from the window's entry (columns 1 and 2)
			// plus a 3-pixel inset, replacing the computed position.
			mShowX = Windows.windowList[openedWindowID][1] + 3;
			mShowY = Windows.windowList[openedWindowID][2] + 3;
		}
		else if (mType == POPUP_FRAME_TYPE_DIALOG)
		{
			openedWindowID = Windows.initWindow(mShowX - 3, mShowY - 3, mShowX - 3, mShowY - 3, mWidth + 1, mHeight + 1, 1, Windows.windowColor3, true, -1, 1);
		}
		else
		{
			openedWindowID = Windows.createWindow(1, mHotPointX, mHotPointY, mWidth, mHeight, 5, Windows.windowColor3, false, 1);

			mSelectedItemIndexInList = 0;
			mShowX = Windows.windowList[openedWindowID][1];
			mShowY = Windows.windowList[openedWindowID][2];
		}
	}

	public void Init(String info, int hotPointX, int hotPointY, Goods pGoods)
	{
		ResetItems();
		mCurItemsNum = 0;

		ParseString(info);

		mHotPointX = hotPointX;
		mHotPointY = hotPointY;

		DetectSize();

		// 设置显示坐标
		mShowY = mHotPointY;
		mShowX = mHotPointX - (mWidth >> 1);

		mIsVisble = true;
		if (mType == POPUP_FRAME_TYPE_INFO)
		{
			openedWindowID = Windows.createWindow(1, mHotPointX, mHotPointY, mWidth, mHeight, 20, Windows.windowColor3, false, 1);

			mShowX = Windows.windowList[openedWindowID][1] + 3;
			mShowY = Windows.windowList[openedWindowID][2] + 3;
		}
		else if (mType == POPUP_FRAME_TYPE_DIALOG)
		{
			openedWindowID = Windows.initWindow(mShowX - 3, mShowY - 3, mShowX - 3, mShowY - 3, mWidth + 1, mHeight + 1, 1, Windows.windowColor3, true, -1, 1);
		}
		else
		{
			openedWindowID = Windows.createWindow(1, mHotPointX, mHotPointY, mWidth, mHeight, 5, Windows.windowColor3, false, 1);

			mSelectedItemIndexInList = 0;
			mShowX = Windows.windowList[openedWindowID][1];
			mShowY = Windows.windowList[openedWindowID][2];
		}
		// pGoods must be non-null here.
		if (pGoods.getType() == 0)
		{
			int vKey = pGoods.getKey();	
			// the top four bits of the key select the colour of the first line
			vKey = (vKey & 0xf000) >> 12;
			// Example: key 0x2abc gives (0x2abc & 0xf000) >> 12 = 2, i.e. 0xff5400; values 5 to 15
			// leave the default of -1.
			switch(vKey)
			{
				case 0:
					mFirstItemColor = 0xffffff;
					break;
					
				case 1:
					mFirstItemColor = 0x00FF00;
					break;
					
				case 2:
					mFirstItemColor = 0xff5400;
					break;
					
				case 3:
					mFirstItemColor = 0xa800ff;
					break;	
				case 4:
					mFirstItemColor = 0xC39100;
					break;
			}
		}
	}

	public void Init(String info, int hotPointX, int hotPointY, int offsetw, int offseth)
	{
		ResetItems();
		// The offsets are set before DetectSize, which uses them; unlike the other overloads, the
		// info origin has no 3-pixel inset.
		mWidthOffset = offsetw;
		mHeightOffset = offseth;
		mCurItemsNum = 0;

		ParseString(info);

		mHotPointX = hotPointX;
		mHotPointY = hotPointY;

		DetectSize();

		// 设置显示坐标
		mShowY = mHotPointY;
		mShowX = mHotPointX - (mWidth >> 1);

		mIsVisble = true;
		if (mType == POPUP_FRAME_TYPE_INFO)
		{
			openedWindowID = Windows.createWindow(1, mHotPointX, mHotPointY, mWidth, mHeight, 20, Windows.windowColor3, false, 1);

			mShowX = Windows.windowList[openedWindowID][1];
			mShowY = Windows.windowList[openedWindowID][2];
		}
		else if (mType == POPUP_FRAME_TYPE_DIALOG)
		{
			openedWindowID = Windows.initWindow(mShowX - 3, mShowY - 3, mShowX - 3, mShowY - 3, mWidth + 1, mHeight + 1, 1, Windows.windowColor3, true, -1, 1);
		}
		else
		{
			openedWindowID = Windows.createWindow(1, mHotPointX, mHotPointY, mWidth, mHeight, 5, Windows.windowColor3, true, 1);

			mSelectedItemIndexInList = 0;
			mShowX = Windows.windowList[openedWindowID][1];
			mShowY = Windows.windowList[openedWindowID][2];
		}
	}

	public void ParseString(String info)
	{
		int vStartPos = 0;

		int vEndPos = 0;

		int vItemNum = 0;
		int vControlIndex = 0;

		// vEndPos always equals i at the top of each pass. A line's text runs from just after its
		// leading '|' or '@' up to the next '|'. Example "@Yes|@No" gives "Yes" and "No", with
		// control entries 0 and 1. An '@' must be the first character of its line. The string may
		// hold at most 20 lines and 10 control marks.
		for (int i = 0; i < info.length(); i++)
		{
			if (info.charAt(i) == S_CONTROL)
			{
				if (vItemNum == 0)
					vStartPos = vEndPos + 1;
				else
					vStartPos = vEndPos;

				if (mControlLineList == null)
				{
					mControlLineList = new int[S_MAX_CONTROL_LINE];

					for (int vi = 0; vi < S_MAX_CONTROL_LINE; vi++)
						mControlLineList[vi] = -1;
				}
				// Records the item index of each control line, in order.
				mControlLineList[vControlIndex++] = vItemNum;

			}

			if (info.charAt(i) == S_NEWLINE || i == info.length() - 1)
			{

				if (vItemNum > 0)
					vStartPos += 1;

				if (i == info.length() - 1)
					vEndPos += 1;
				String vTempString = info.substring(vStartPos, vEndPos);

				mItems[vItemNum] = new PopUpFrameItem();
				mItems[vItemNum].Init(vTempString, vItemNum);

				vStartPos = vEndPos;

				vItemNum++;
			}

			vEndPos++;
		}
		mCurItemsNum = vItemNum;
		mCurControlItemsNum = vControlIndex;
		if (mControlLineList != null)
		{
			// Selection starts on the first control line; if this string had none, the entry is -1
			// and no line is highlighted.
			mSelectedItemIndex = mControlLineList[0];
		}

	}

	public void IncreaseSelectedIndex()
	{
		mSelectedItemIndexInList++;
		// Wraps to the first control line when moving past the end of the list or onto an unused
		// -1 slot; mControlLineList must exist.
		if (mSelectedItemIndexInList < mControlLineList.length && mControlLineList[mSelectedItemIndexInList] != -1)
		{
			mSelectedItemIndex = mControlLineList[mSelectedItemIndexInList];
		}
		else
		{
			mSelectedItemIndexInList = 0;
			mSelectedItemIndex = mControlLineList[mSelectedItemIndexInList];
		}
	}

	public void DecreaseSelectedIndex()
	{
		mSelectedItemIndexInList--;
		if (mSelectedItemIndexInList < 0 || mControlLineList[mSelectedItemIndexInList] == -1)
		{
			// wrap around to the last used control line
			int index = S_MAX_CONTROL_LINE - 1;
			// Searches down from the last slot for the last used entry. Example: with [0, 2, -1,
			// …] and position 0, stepping back selects item 2. The search stops at slot 0 even if
			// that slot is unused.
			while (mControlLineList[index] == -1)
			{
				index--;
				if (index == 0)
				{
					break;
				}
			}
			mSelectedItemIndexInList = index;
			mSelectedItemIndex = mControlLineList[mSelectedItemIndexInList];
		}
		else
		{
			mSelectedItemIndex = mControlLineList[mSelectedItemIndexInList];

		}

	}

	public void DetectSize()
	{
		// calc the final width,height
		int vWidth = 0;
		int vHeight = 0;
		int i;
		for (i = 0; i < S_MAX_ITEMS_COUNT && mItems[i] != null; i++)
		{
			if (vWidth < mItems[i].mWidth)
				vWidth = mItems[i].mWidth;

			vHeight += mItems[i].mHeight;
		}
		// 记录原始的宽高，供显示用，,
		mWidth = vWidth;
		mHeight = vHeight;

		// Example: widths 100 and 80 and heights 20 each, with offsets 2 and 1, give 104 × 44.
		// mCurItemsNum must already be set by ParseString.
		mWidth += mWidthOffset << 1;
		mHeight += mCurItemsNum * (mHeightOffset << 1);

	}

	public void paint(Graphics g)
	{
		if (mIsVisble)
		{
			int i, vTempX, vTempY, vTempX_Bak;

			vTempX = mShowX;
			vTempY = mShowY + mHeightOffset + 1;
			vTempX_Bak = vTempX;

			for (i = 0; i < S_MAX_ITEMS_COUNT; i++)
			{
				vTempX = vTempX_Bak;
				// Items are contiguous, so the first empty slot ends the drawing.
				if (mItems[i] == null)
					return;

				if (mComposing == 3)
					vTempX += (mWidth - mItems[i].mWidth) >> 1;

				if (mSelectedItemIndex == i && mType == POPUP_FRAME_TYPE_MENU)
				{
					g.setColor(mBackLineColor);
					g.fillRect(vTempX, vTempY, mItems[i].mWidth, mItems[i].mHeight);
				}
				int vTempColor = 0;
				if (mFirstItemColor != -1 && i == 0)
				{
					vTempColor = mfont.getFontColor();
					mfont.setFontColor(mFirstItemColor);
				}
				mItems[i].paint(g, vTempX, vTempY, 2);

				if (mFirstItemColor != -1 && i == 0)
				{
			
					mfont.setFontColor(vTempColor);
				}
				
				// Advances by the same per-line spacing that DetectSize adds to the height.
				vTempY += mItems[i].mHeight + (mHeightOffset << 1);

				if (i == 0 && mType == POPUP_FRAME_TYPE_INFO)
				{
				}

			}

		}
	}

	public void close()
	{
		mIsVisble = false;
		Windows.clearWindow(openedWindowID);
	}

	public boolean doLogic()
	{
		if (mIsVisble)
		{
			// Key code 1 steps the selection back and key code 2 forward; key codes 4 and 8 are
			// consumed with no effect. true tells the caller the input was handled.
			if (CKey.isKeyPressed(1))
			{
				DecreaseSelectedIndex();
				return true;
			}
			else if (CKey.isKeyPressed(2))
			{
				IncreaseSelectedIndex();
				return true;
			}
			else if (CKey.isKeyPressed(4))
			{
				return true;
			}
			else if (CKey.isKeyPressed(8))
			{
				return true;
			}

			if (CKey.isKeyPressed(8192))
			{

			}
			// Key code 16384 closes the frame only while the last control line is selected.
			if (CKey.isKeyPressed(16384) && mCurControlItemsNum - 1 == mSelectedItemIndexInList)
			{
				mIsVisble = false;
				Windows.clearWindow(openedWindowID);
				return true;

			}
		}
		return false;
	}
}
