/*
 * Manages a fixed grid of focusable UI cells, rows by columns, plus a flat array of non-focusable
 * items, and pages a longer backing array of entries through that grid. Cells are first placed
 * with AddFocusableItems, then finishAddItems copies each occupied cell's rectangle into
 * mRectList; every later refill reads those rectangles, so it must run before any paging.
 * SetTaskStorage and SetHashtable build the backing array, and Refresh and the Select methods copy
 * the window that starts at row mIndex into the grid, moving each shown object onto its cell's
 * stored rectangle. The Select methods move the cursor held in mCurSelectItemHNum and
 * mCurSelectItemVNum and shift mIndex when the cursor leaves the top or bottom grid row, and Paint
 * draws common items, then grid cells, then the scroll bar.
 */
package com.valvotia.ui;

import com.valvotia.goods.Goods;

import game.CGame;
import game.task.Task;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * 列表类
 *
 */
public class ListEx {

	// ===================================================成员变量===================================================//

	// 列表ID
	public short mListIndex;

	// 可获得焦点的列表
	// 列表中可存放UIObject及其子类,无限制//
	// 每个列表中可放置多少UIObject应该在列表定义时传入
	// 已放置了多少个UIObject应该动态存储
	public UIObject[][] mFocusableItems;
	// 可获得焦点的列表x轴最大个数
	public int mFocusableItemsHMaxNum;
	// 可获得焦点的最大个数的y轴最大个数
	public int mFocusableItemsVMaxNum;
	/**
	 * Backing array of every entry in the list; the grid shows the slice starting at mIndex *
	 * mFocusableItemsHMaxNum, so with 3 columns and mIndex 2 the first cell shows entry 6.
	 */
	public UIObject[] mFocusableItemsStorage;

	// 普通列表
	// 列表中可存放UIObject及其子类,无限制//
	// 每个列表中可放置多少UIObject应该在列表定义时传入
	// 已放置了多少个UIObject应该动态存储
	public UIObject[] mCommonItems;

	/**
	 * Cursor column within the visible grid, not within the backing array.
	 */
	public int mCurSelectItemHNum = 0;
	/**
	 * Cursor row within the visible grid; downward paging keeps it on the last row while mIndex
	 * advances.
	 */
	public int mCurSelectItemVNum = 0;

	/**
	 * Row offset of the visible window into mFocusableItemsStorage, counted in whole rows of
	 * mFocusableItemsHMaxNum entries; 0 shows the first page.
	 */
	public int mIndex;
	// 是否可以循环
	public boolean mCanBeCycle;

	// 是否需要刷新
	public boolean mNeedRefresh;
	// 焦点项的原始矩形
	public Rect[] mRectList;

	// 是否可见
	public boolean mIsVisble = true;

	/**
	 * Optional scroll bar; Paint draws it only when it is set and the backing array is non-empty.
	 */
	public ScrollBar mScrollBar;

	/**
	 * Last table given to SetHashtable, compared by reference so that passing the same table again
	 * can skip the rebuild.
	 */
	public Hashtable mTable;

	// =========================构造函数
	// 列表ID，x轴个数，y轴个数，普通item最大个数
	public ListEx(int pListNum, int pFocusableItemsHNum, int pFocusableItemsVNum, int pMaxCommonItemsNum) {
		mListIndex = (short) pListNum;
		mFocusableItemsHMaxNum = pFocusableItemsHNum;
		mFocusableItemsVMaxNum = pFocusableItemsVNum;
		// The grid is indexed [row][column], so the vertical count is the first dimension; cells
		// start null until AddFocusableItems fills them.
		mFocusableItems = new UIObject[mFocusableItemsVMaxNum][mFocusableItemsHMaxNum];
		// With a count of zero or less mCommonItems stays null, so AddCommonItems must not be
		// called on such a list, while Paint and Release skip it.
		if (pMaxCommonItemsNum > 0) {
			mCommonItems = new UIObject[pMaxCommonItemsNum];
		}
		mNeedRefresh = false;
		mIndex = 0;
		mCanBeCycle = true;
	}

	/**
	 * Runs only while mRectList is null, so a second call keeps the first snapshot even if cells
	 * changed in between.
	 */
	public void finishAddItems() {
		if (mRectList == null) {
			// Flat index i maps to row i / H and column i % H; with 4 columns, i = 5 is row 1,
			// column 1. Empty cells keep a null entry.
			mRectList = new Rect[this.mFocusableItemsVMaxNum * this.mFocusableItemsHMaxNum];
			for (int i = 0; i < mRectList.length; i++) {
				if (mFocusableItems[i / mFocusableItemsHMaxNum][i % mFocusableItemsHMaxNum] != null) {
					// A new Rect is built from the item's rectangle, and every refill resets the
					// shown object to this stored cell rectangle.
					mRectList[i] = new Rect(mFocusableItems[i / mFocusableItemsHMaxNum][i % mFocusableItemsHMaxNum].mRect);
				}
			}
		}
	}

	/**
	 * Builds a scroll bar from a frame id, a block id and a mask point size; both branches end
	 * with a fresh ScrollBar in the field, replacing any earlier one.
	 */
	public void SetScrollBar(int pFrameID , int pBlockID ,int pMaskPointSize){
		if(mScrollBar == null){
			mScrollBar = new ScrollBar(pFrameID , pBlockID , pMaskPointSize);
		}else{
			mScrollBar = null;
			mScrollBar = new ScrollBar(pFrameID , pBlockID , pMaskPointSize);
		}
	}

	/**
	 * Same as the other overload, but passes a name where the other passes a mask point size.
	 */
	public void SetScrollBar(int pFrameID , int pBlockID ,String name){
		if(mScrollBar == null){
			mScrollBar = new ScrollBar(pFrameID , pBlockID , name);
		}else{
			mScrollBar = null;
			mScrollBar = new ScrollBar(pFrameID , pBlockID , name);
		}
	}

	// ==========回收函数
	public void Release() {
		// Each held object gets ReleaseEx before its slot is cleared, and the arrays are dropped
		// afterwards, so any later call that touches the grid fails.
		if (mCommonItems != null) {
			for (int i = 0; i < mCommonItems.length; i++) {
				if (mCommonItems[i] != null) {
					mCommonItems[i].ReleaseEx();
					mCommonItems[i] = null;
				}
			}
			mCommonItems = null;
		}

		if (mFocusableItems != null) {
			for (int i = 0; i < mFocusableItems.length; i++) {
				for (int j = 0; j < mFocusableItems[i].length; j++) {
					if (mFocusableItems[i][j] != null) {
						mFocusableItems[i][j].ReleaseEx();
						mFocusableItems[i][j] = null;
					}
				}
				mFocusableItems[i] = null;
			}
			mFocusableItems = null;
		}

		if (mFocusableItemsStorage != null) {
			for (int i = 0; i < mFocusableItemsStorage.length; i++) {
				if (mFocusableItemsStorage[i] != null) {
					mFocusableItemsStorage[i].ReleaseEx();
					mFocusableItemsStorage[i] = null;
				}
			}
		}
		mFocusableItemsStorage = null;

		if (mRectList != null) {
			for (int i = 0; i < mRectList.length; i++) {
				mRectList[i] = null;
			}
			mRectList = null;
		}
		mTable = null;
		// The scroll bar is optional, so it is released only when one was set.
		if(mScrollBar != null){
			mScrollBar.Release();
		}
	}

	/**
	 * Does nothing; SetHashtable calls it after allocating the new backing array and before
	 * filling it.
	 */
	public void Clear() {
	}

	// ===================================================函数===================================================//

	public void SetTaskStorage(int vTaskType) {
		// Every task list opens on the first page.
		mIndex = 0;
		// The manager is refreshed and sorted by the type before the count and the task array are
		// read, so entries follow the order the sort leaves.
		CGame.m_TaskManager.refresh();
		CGame.m_TaskManager.sortTaskByType(vTaskType);
		// The backing array is sized from the manager's count for this type, while only tasks
		// whose completion type is nonzero are placed into it, in the order fetched.
		int vWillShowTaskCount = CGame.m_TaskManager.getTaskCountExceptNotReceived(vTaskType);
		mFocusableItemsStorage = null;
		mFocusableItemsStorage = new UIObject[vWillShowTaskCount];
		Task[] vDestTasks = CGame.m_TaskManager.getTasksByType(vTaskType);
		int vIndex = 0;
		for (int i = 0; i < vDestTasks.length; i++) {
			if (vDestTasks[i].getTaskCompletionType() != 0){
				// Each entry is a text box carrying the task name, its description and its color,
				// with setUnParse(true) applied before the text is set.
				mFocusableItemsStorage[vIndex] = new TextBoxEx(0, 0);
				((TextBoxEx) mFocusableItemsStorage[vIndex]).setUnParse(true);
				((TextBoxEx) mFocusableItemsStorage[vIndex]).SetText(vDestTasks[i].getTaskName());
				((TextBoxEx) mFocusableItemsStorage[vIndex]).setDesText(vDestTasks[i].getTaskDescription());
			    ((TextBoxEx) mFocusableItemsStorage[vIndex]).SetColor(vDestTasks[i].getTaskColor());
				vIndex++;
			}
		}

		// Unlike the other refills, this loop visits every cell and updates the existing grid
		// objects in place instead of swapping in storage objects, so every cell must already hold
		// an object.
		int index = 0;
		for (int i = 0; i < mFocusableItemsVMaxNum; i++) {
			for (int j = 0; j < mFocusableItemsHMaxNum; j++) {
				// Cells past the last entry are emptied: a type 4 cell is handled as a GoodsBox
				// and loses its goods, a type 6 text box loses both texts, and any cell loses its
				// animation player.
				if ((index + mIndex * mFocusableItemsHMaxNum) >= mFocusableItemsStorage.length) {
					if (mFocusableItems[i][j].GetType() == 4) {
						((GoodsBox) mFocusableItems[i][j]).mGood = null;
					} else if (mFocusableItems[i][j].GetType() == 6) {// 文本框
						((TextBoxEx) mFocusableItems[i][j]).SetText(null);
						((TextBoxEx) mFocusableItems[i][j]).setDesText(null);
					}
					mFocusableItems[i][j].aniPlayer = null;
				} else {
					// With mIndex 0 here, cell n shows entry n: its animation player and either
					// its goods or its text, description and color are copied onto the grid
					// object.
					mFocusableItems[i][j].aniPlayer = mFocusableItemsStorage[mIndex * mFocusableItemsHMaxNum + index].aniPlayer;
					if (mFocusableItems[i][j].GetType() == 4) {
						((GoodsBox) mFocusableItems[i][j]).mGood = ((GoodsBox) mFocusableItemsStorage[mIndex
								* mFocusableItemsHMaxNum + index]).GetGood();
					} else if (mFocusableItems[i][j].GetType() == 6) {// 文本框
						((TextBoxEx) mFocusableItems[i][j]).setUnParse(true);
						((TextBoxEx) mFocusableItems[i][j])
								.SetText(((TextBoxEx) mFocusableItemsStorage[mIndex * mFocusableItemsHMaxNum + index]).mText);
						((TextBoxEx) mFocusableItems[i][j])
								.setDesText(((TextBoxEx) mFocusableItemsStorage[mIndex * mFocusableItemsHMaxNum + index]).getDesText());
						((TextBoxEx) mFocusableItems[i][j])
						.SetColor(((TextBoxEx) mFocusableItemsStorage[mIndex * mFocusableItemsHMaxNum + index]).getColor());
					}
					// Only filled cells are moved back to their stored rectangle; emptied cells
					// keep their current one.
					mFocusableItems[i][j].mRect.ResetRect(mRectList[index]);
				}
				index++;
			}
		}
	}

	/**
	 * Returns at once when the same table is passed again without isForceRefresh, leaving the grid
	 * and mIndex as they were.
	 */
	public void SetHashtable(Hashtable pTable, boolean isForceRefresh, boolean isShowCount) {
		if (mTable == pTable && !isForceRefresh) {
			return;
		}

		// A null table replaces each leading grid cell with a blank UIObject at its stored
		// rectangle and leaves the backing array untouched.
		if (pTable == null) {
			mTable = null;
			int index = 0;
			// Like the other refills, the loop runs for at most one page and ends early at the
			// first null grid cell, keeping i as the storage index and index as the cell index.
			for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex * mFocusableItemsHMaxNum + mFocusableItemsHMaxNum
					* this.mFocusableItemsVMaxNum
					&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect.ResetRect(mRectList[index]);
			}
			return;
		}
		// 记录上次所用Hashtable,减小开销
		mTable = pTable;
		mFocusableItemsStorage = null;
		// Boxes are first built in the table's enumeration order, which a Hashtable does not fix,
		// and then sorted by goods key into the backing array.
		UIObject[] vTempItemStorge = new UIObject[this.mTable.size()];
		mFocusableItemsStorage = new UIObject[this.mTable.size()];
		Clear();
		int index = 0;
		for (Enumeration e = this.mTable.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			Goods g = (Goods) mTable.get(key);
			// Each value is cast to Goods and each key to String, so the table must hold only
			// those types; isShowCount is passed on to every box.
			vTempItemStorge[index] = new GoodsBox(1, 8, g);
			((GoodsBox) vTempItemStorge[index++]).setIsShowCount(isShowCount);
		}
		// 按key从小到大排序
		index = 0;
		// Selection sort: each pass picks the unmarked box with the smallest key below the
		// starting bound and marks it through mIsSigned, so keys 30, 10, 20 end up as 10, 20, 30.
		// This takes n squared comparisons and leaves every box marked.
		for (int j = 0; j < vTempItemStorge.length; j++) {
			int vTempMaxID = 117440511;
			int vTempIndex = 0;
			for (int i = 0; i < vTempItemStorge.length; i++) {
				if (!vTempItemStorge[i].mIsSigned && ((GoodsBox) vTempItemStorge[i]).mGood.getKey() < vTempMaxID) {
					vTempIndex = i;
					vTempMaxID = ((GoodsBox) vTempItemStorge[i]).mGood.getKey();
				}
			}
			mFocusableItemsStorage[index] = vTempItemStorge[vTempIndex];
			mFocusableItemsStorage[index++].mIsSigned = true;
		}

		// The window is refilled from the current mIndex, which is not reset here, so a new table
		// opens on the page the previous one showed.
		index = 0;
		for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex * mFocusableItemsHMaxNum + mFocusableItemsHMaxNum
				* this.mFocusableItemsVMaxNum
				&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {

			// The left side equals i, so cells beyond the last entry become blank UIObjects at
			// their stored rectangles.
			if ((index + mIndex * mFocusableItemsHMaxNum) >= mFocusableItemsStorage.length) {
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect.ResetRect(mRectList[index]);
			} else {
				// Filled cells take the storage object itself, moved onto the cell's stored
				// rectangle, and its color is set again from its own value.
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect.ResetRect(mRectList[index]);
				
				// 添加换色处理
				mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
			}
		}
	}

	/**
	 * Re-fills the visible page from the current backing array and mIndex without rebuilding it;
	 * with no backing array nothing changes.
	 */
	public void Refresh() {
		if (mFocusableItemsStorage != null) {
			int vTempIndex = 0;
			for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex * mFocusableItemsHMaxNum + mFocusableItemsHMaxNum
					* this.mFocusableItemsVMaxNum
					&& mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum] != null; i++, vTempIndex++) {

				if (i >= mFocusableItemsStorage.length) {
					mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum] = null;
					mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum] = new UIObject();
					mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum].mRect
							.ResetRect(mRectList[vTempIndex]);
				} else {
					mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum] = null;
					mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
					mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum].mRect
							.ResetRect(mRectList[vTempIndex]);
					
					// 添加换色处理
					mFocusableItems[vTempIndex / this.mFocusableItemsHMaxNum][vTempIndex % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
				}
			}
		}
	}

	// ==========添加可获得焦点的UIObject
	public UIObject AddFocusableItems(UIObject pObject) {
		// Fills cells row by row, so with 3 columns the fourth item lands at row 1, column 0; the
		// item records the list id, its column and its row, and null is returned once the grid is
		// full.
		for (int i = 0; i < mFocusableItems.length; i++) {
			for (int j = 0; j < mFocusableItems[i].length; j++) {
				if (mFocusableItems[i][j] == null) {
					mFocusableItems[i][j] = pObject;
					mFocusableItems[i][j].setListPos(mListIndex, j, i);
					return pObject;
				}
			}
		}

		return null;
	}
	// ==========添加可获得焦点的UIObject
	public UIObject AddFocusableItems(UIObject pObject, int y, int x) {
		// y is the row and x the column and both must lie inside the grid, since this test has no
		// effect and out-of-range values raise ArrayIndexOutOfBoundsException; an item already in
		// the cell is replaced.
		if (x < this.mFocusableItemsHMaxNum && y >= this.mFocusableItemsVMaxNum) {
		}
		mFocusableItems[y][x] = pObject;
		mFocusableItems[y][x].setListPos(mListIndex, x, y);
		return pObject;
	}

	// ==========添加不获得焦点的UIObject
	public UIObject AddCommonItems(UIObject pObject) {
		// Takes the first free slot and records the slot as its column and 0 as its row; unlike
		// AddFocusableItems, the object is returned even when every slot is taken and it was not
		// stored.
		for (int i = 0; i < mCommonItems.length; i++) {
			if (mCommonItems[i] == null) {
				mCommonItems[i] = pObject;
				mCommonItems[i].setListPos(mListIndex, i, 0);
				return pObject;
			}
		}

		return pObject;
	}

	// ===============================================物品=============================================//
	// 选中下方的Item
	public boolean SelectItemToDownInList() {

		// Paging happens only when the cursor is already on the last grid row; otherwise the
		// cursor just moves down one row.
		if (mCurSelectItemVNum == mFocusableItems.length - 1) {// Y轴到头
			int vTempNum = 0;
			// vTempNum counts a final partial row: with 10 entries and 3 columns it is 1, with 9
			// entries it is 0.
			if (mFocusableItemsStorage != null) {
				vTempNum = mFocusableItemsStorage.length % mFocusableItemsHMaxNum == 0 ? 0
						: 1;
			}
			// 层不显示
			if (!mIsVisble) {
				// A hidden list reports success without moving the cursor or the window.
				return true;
			}

			if (mFocusableItemsStorage != null && mFocusableItemsVMaxNum != 0) {
				// The division is integer division, so the limit is full rows plus the partial row
				// minus the visible rows: with 10 entries, 3 columns and 2 rows it is 3 - 2 + 1 =
				// 2, the last mIndex that still shows entries.
				if (mIndex >= (int) Math.ceil(mFocusableItemsStorage.length
						/ mFocusableItemsHMaxNum)
						- mFocusableItemsVMaxNum + vTempNum) {
					// 不能再下移.从头开始
					mIndex = 0;
					// At or past the limit the window wraps to page 0, the cursor returns to the
					// first row and false signals the wrap.
					int index = 0;
					for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex
							* mFocusableItemsHMaxNum
							+ mFocusableItemsHMaxNum * this.mFocusableItemsVMaxNum
							&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {
						if (i >= this.mFocusableItemsStorage.length) {
							if (mFocusableItemsStorage != null) {
								mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
								mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
							}
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
						} else {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
							
							// 添加换色处理
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
						}
					}
					mCurSelectItemVNum = 0;
					// 移动过了
					return false;
				} else {
					// 刷新数据
					mIndex++;
					// Otherwise the window advances one row while the cursor stays on the last
					// grid row, so the next row of entries appears under it.
					int index = 0;
					for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex
							* mFocusableItemsHMaxNum
							+ mFocusableItemsHMaxNum * this.mFocusableItemsVMaxNum
							&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {

						if (i >= this.mFocusableItemsStorage.length) {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
						} else {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
							
							// 添加换色处理
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
						}
					}
					return true;
				}
			} else {
				// Without a backing array or with zero rows, the cursor jumps back to the first
				// row and false is returned.
				mCurSelectItemVNum = 0;
				// 没有存储
				return false;
			}
		} else {
			// 选中下方Item
			while (mFocusableItems[mCurSelectItemVNum + 1][mCurSelectItemHNum] == null
					|| mFocusableItems[mCurSelectItemVNum + 1][mCurSelectItemHNum]
							.GetVisble() == false) {
				if (mCurSelectItemHNum == 0) {
					// 最左
					if (mFocusableItems[mCurSelectItemVNum + 1][mCurSelectItemHNum] != null
							&& mFocusableItems[mCurSelectItemVNum + 1][mCurSelectItemHNum]
							.GetVisble() == true) {
						return true;
					}
				}
				// While the cell below is missing or hidden, the column steps left; it stops at
				// column 0, and the row then moves down even if the cell below there is also
				// empty.
				mCurSelectItemHNum--;
				if (mCurSelectItemHNum <= 0) {
					mCurSelectItemHNum = 0;
					break;
				}
			}
			mCurSelectItemVNum++;
			return true;
		}
	}
	// 选中下方的Item
	public boolean SelectItemToDown() {
	
		// Same as SelectItemToDownInList except that on the last page it returns false without
		// wrapping, and without a backing array it leaves the cursor where it is.
		if (mCurSelectItemVNum == mFocusableItems.length - 1) {// Y轴到头
			int vTempNum = 0;
			if (mFocusableItemsStorage != null) {
				vTempNum = mFocusableItemsStorage.length % mFocusableItemsHMaxNum == 0 ? 0
						: 1;
			}
			// 层不显示
			if (!mIsVisble) {
				return true;
			}
			
			if (mFocusableItemsStorage != null && mFocusableItemsVMaxNum != 0) {
				if (mIndex >= (int) Math.ceil(mFocusableItemsStorage.length
						/ mFocusableItemsHMaxNum)
						- mFocusableItemsVMaxNum + vTempNum) {
					// 不能再下移
					return false;
				} else {
					// 刷新数据
					mIndex++;
					int index = 0;
					for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex
							* mFocusableItemsHMaxNum
							+ mFocusableItemsHMaxNum * this.mFocusableItemsVMaxNum
							&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {
				
						if (i >= this.mFocusableItemsStorage.length) {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
						} else {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
							
							// 添加换色处理
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
						}
					}
					return true;
				}
			} else {
				// 没有存储
				return false;
			}
		} else {
			// 选中下方Item
			while (mFocusableItems[mCurSelectItemVNum + 1][mCurSelectItemHNum] == null
					|| mFocusableItems[mCurSelectItemVNum + 1][mCurSelectItemHNum]
							.GetVisble() == false) {
				if (mCurSelectItemHNum == 0) {
					// 最左
					if (mFocusableItems[mCurSelectItemVNum + 1][mCurSelectItemHNum]
							.GetVisble() == true) {
						return true;
					}
				}
				mCurSelectItemHNum--;
				if (mCurSelectItemHNum <= 0) {
					mCurSelectItemHNum = 0;
					break;
				}
			}
			// The row moves down after the column search, which never goes below column 0.
			mCurSelectItemVNum++;
			return true;
		}
	}
	// 选中上方的Item
	public boolean SelectItemToUpInList() {
		// A grid with one row or none never moves or pages upward and reports false.
		if (mFocusableItemsVMaxNum <= 1) {
			return false;
		}

		if (mCurSelectItemVNum == 0 && mFocusableItemsVMaxNum > 1) {
			// On the first page, moving up wraps the window to the last page.
			if (mIndex == 0) {
				// 直接跳到底
				if (mFocusableItemsStorage == null) {
					mIndex = 0;
				} else {
					// The last page is full rows plus one for a partial row minus the visible
					// rows: with 10 entries, 3 columns and 2 rows, 3 + 1 - 2 = 2; a list shorter
					// than one page gives a negative value, clamped to 0 next.
					mIndex = (int) Math.ceil(mFocusableItemsStorage.length
							/ mFocusableItemsHMaxNum)
							+ (mFocusableItemsStorage.length
							% mFocusableItemsHMaxNum == 0 ? 0 : 1)
							- mFocusableItemsVMaxNum;
				}
				if (mIndex < 0) {
					mIndex = 0;
				}

				int index = 0;
				for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex
						* mFocusableItemsHMaxNum + mFocusableItemsHMaxNum
						* this.mFocusableItemsVMaxNum
						&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {

					// Without a backing array the cells are kept and only moved back to their
					// stored rectangles.
					if (mFocusableItemsStorage == null
							|| i >= mFocusableItemsStorage.length) {

						if (mFocusableItemsStorage != null) {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
						}
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
								.ResetRect(mRectList[index]);

					} else {
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
								.ResetRect(mRectList[index]);
						
						// 添加换色处理
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
					}
				}
				// After wrapping, the cursor sits on the last grid row and false signals the wrap.
				mCurSelectItemVNum = this.mFocusableItemsVMaxNum - 1;
				return false;
			} else {
				// 先更新数据
				mIndex -= 1;
				// Past the first page the window moves up one row, the cursor stays on row 0 and
				// the method falls through to return true.
				int index = 0;
				// Like the other paging loops, this one stops at the first empty grid cell.
				for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex
						* mFocusableItemsHMaxNum + mFocusableItemsHMaxNum
						* this.mFocusableItemsVMaxNum
						&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {
					if (i >= this.mFocusableItemsStorage.length) {
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
								.ResetRect(mRectList[index]);
					} else {
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
								.ResetRect(mRectList[index]);
						
						// 添加换色处理
						mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
					}
				}
			}
		} else {
			// 选中上方Item
			while (mFocusableItems[mCurSelectItemVNum - 1][mCurSelectItemHNum] == null
					|| mFocusableItems[mCurSelectItemVNum - 1][mCurSelectItemHNum]
							.GetVisble() == false) {
				// Moving up within the grid steps the column left past missing or hidden cells,
				// stopping at column 0, then takes the row above.
				mCurSelectItemHNum--;
				if (mCurSelectItemHNum <= 0) {
					mCurSelectItemHNum = 0;
					break;
				}
			}
			mCurSelectItemVNum--;
			return true;
		}
		return true;
	}
	
		// 选中上方的Item
		public boolean SelectItemToUp() {
			// Non-wrapping form: on the top grid row it pages back one row when it can and returns
			// false only on page 0.
			if (mCurSelectItemVNum == 0) {
					// 先更新数据
				if (mIndex == 0) {
					return false;
				} else {
					mIndex -= 1;
				}
				
					int index = 0;
					for (int i = mIndex * this.mFocusableItemsHMaxNum; i < mIndex
							* mFocusableItemsHMaxNum + mFocusableItemsHMaxNum
							* this.mFocusableItemsVMaxNum
							&& mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] != null; i++, index++) {
						// The backing array is read here without a null test, so paging back needs
						// one to be set.
						if (i >= this.mFocusableItemsStorage.length) {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = new UIObject();
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
						} else {
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = null;
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum] = mFocusableItemsStorage[i];
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].mRect
									.ResetRect(mRectList[index]);
							
							// 添加换色处理
							mFocusableItems[index / this.mFocusableItemsHMaxNum][index % this.mFocusableItemsHMaxNum].SetColor(mFocusableItemsStorage[i].getColor());
						}
					}
				
				return true;
			} else {
				// 选中上方Item
				while (mFocusableItems[mCurSelectItemVNum - 1][mCurSelectItemHNum] == null
						|| mFocusableItems[mCurSelectItemVNum - 1][mCurSelectItemHNum]
								.GetVisble() == false) {
					mCurSelectItemHNum--;
					if (mCurSelectItemHNum <= 0) {
						mCurSelectItemHNum = 0;
						break;
					}
				}
				mCurSelectItemVNum--;
				return true;
			}
			
		}

	//选中右侧的Item
	public void SelectItemToRight() {
		// Moves right while the next cell exists and is filled; otherwise it moves down with
		// wrapping through SelectItemToDownInList and puts the cursor in column 0, whatever that
		// call returned.
		if (mCurSelectItemHNum + 1 < mFocusableItemsHMaxNum
				&& mFocusableItems[mCurSelectItemVNum][mCurSelectItemHNum + 1] != null) {
			// 未到最后且有物品
			mCurSelectItemHNum++;
		} else {
			// 到了最后或没有物品,下移
			SelectItemToDownInList();
			mCurSelectItemHNum = 0;
		}
	}

	// 选中左侧的Item
	public void SelectItemToLeft() {
		// Moves left while the cell to the left exists and is filled; otherwise it moves up with
		// wrapping and then picks the rightmost filled cell of the row reached.
		if ((mCurSelectItemHNum - 1) >= 0
				&& mFocusableItems[mCurSelectItemVNum][mCurSelectItemHNum - 1] != null) {
			// 未到最左且有物品
			mCurSelectItemHNum--;
		} else {
			// 到了最左或没有物品,上移
			SelectItemToUpInList();
			// The row reached must hold at least one filled cell, or the search runs below column
			// 0 and throws; with a one-row grid SelectItemToUpInList returns without moving, so
			// this lands on the rightmost filled cell of the same row.
			int vTempIndex = mFocusableItemsHMaxNum - 1;
			while (mFocusableItems[mCurSelectItemVNum][vTempIndex] == null) {
				vTempIndex--;
			}
			mCurSelectItemHNum = vTempIndex;
		}
	}

	// =====================绘制函数
	public void Paint(Graphics _g) {
		// A hidden list draws nothing, not even its scroll bar.
		if(mIsVisble == false){
			return;
		}
		// 绘制普通item, 其中包含动画,TextBox
		if (mCommonItems != null) {
			// Common items are drawn first and grid cells after them, so cells cover common items
			// where they overlap; the scroll bar is drawn last.
			for (int i = 0; i < mCommonItems.length; i++) {
				if (mCommonItems[i] != null) {
					mCommonItems[i].paint(_g);
				}
			}
		}

		// 绘制焦点item, 其中包含动画,TextBox等
		for (int i = 0; i < mFocusableItems.length; i++) {
			for (int j = 0; j < mFocusableItems[i].length; j++) {
				if (mFocusableItems[i][j] != null) {
					mFocusableItems[i][j].paint(_g);
				}
			}
		}

		if (mScrollBar != null) {
			int vTempNum = 0;
			// The scroll bar is skipped while the backing array is missing or empty.
			if (mFocusableItemsStorage == null
					|| mFocusableItemsStorage.length == 0) {

			} else {
				vTempNum = mFocusableItemsStorage.length % mFocusableItemsHMaxNum == 0 ? 0
						: 1;
		
				// Uses the same last-page formula as the downward moves; with 10 entries, 3
				// columns and 2 rows it is 2.
				int vMaxIndex = (int) Math.ceil(mFocusableItemsStorage.length
						/ mFocusableItemsHMaxNum)
						- mFocusableItemsVMaxNum + vTempNum;
				// mIndex is capped at that value, since it can exceed it when the backing array
				// shrinks while mIndex is kept, as SetHashtable allows.
				if(mIndex>vMaxIndex){
					mScrollBar.Updata(vMaxIndex,vMaxIndex);
				}else{
					mScrollBar.Updata(mIndex,vMaxIndex);
				}
				
				mScrollBar.paint(_g);
			}
		}

	}

	/**
	 * Scans the grid row by row and returns the first cell with no animation player, or cell
	 * [0][0] when every cell has one; every cell must hold an object.
	 */
	public UIObject getLastNullAniPlayerObjectInFousableItems() {
		for (int i = 0; i < mFocusableItemsVMaxNum; i++) {
			for (int j = 0; j < mFocusableItemsHMaxNum; j++) {
				if (mFocusableItems[i][j].aniPlayer == null) {
					return mFocusableItems[i][j];
				}
			}
		}
		return mFocusableItems[0][0];
	}
}
