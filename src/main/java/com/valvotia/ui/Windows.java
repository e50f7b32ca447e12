/*
 * Keeps a fixed pool of ten animated UI windows in a static table and draws them each frame.
 * createWindow places a window around an anchor point inside a 630 by 350 area. It hands the
 * result to initWindow, which claims the first free row of windowList and returns its index, or -1
 * when every row is busy. drawWindow has to run every frame, because through drawAWindow it both
 * advances each row's opening or closing animation and draws it with winDraw. closeWindow and
 * closeAllWindow start the reverse animation, which frees the row when it ends, while clearWindow
 * and clearAllWindow free rows at once.
 */
package com.valvotia.ui;

import game.CDebug;
import game.CGame;
import game.CTools;
import game.pak.Camera;

import javax.microedition.lcdui.Graphics;

/**
 * All state is static, so every caller shares the same ten rows, and animation counters move only
 * while drawWindow is being called.
 */
public class Windows {
	//=========================================
	// 窗体风格
	//=========================================

	// 窗体状态
	public static final byte WINDOWS_STATUS							= 0x0000;

	public static final byte WINDOWS_DRAW_TYPE_USEIMAGE				= 0x0000;
	public static final byte WINDOWS_DRAW_TYPE_UN_USEIMAGE			= 0x0001;
	public static final byte WINDOWS_LOCKPOS						= 0x0002;

	// 窗体属性
	public static final byte WINDOWS_PRO_LENGTH						= 14;

	// 窗体X坐标
	public static final byte WINDOWS_XPOS							= 0x0001;

	// 窗体Y坐标
	public static final byte WINDOWS_YPOS							= 0x0002;

	// 窗体宽度
	public static final byte WINDOWS_WIDTH							= 0x0003;

	// 窗体高度
	public static final byte WINDOWS_HEIGHT							= 0x0004;

	// 窗体色彩
	public static final byte WINDOWS_COLOR							= 0x0005;

	// 窗体次数
	public static final byte WINDOWS_XTIMES							= 0x0006;
	public static final byte WINDOWS_YTIMES							= 0x0007;

	// 窗体标志
	public static final byte WINDOWS_FLAG							= 0x0008;

	// 打开完成时保存的打开状态
	public static final byte WINDOWS_SAVE							= 0x0009;

	// 气泡起点x坐标
	public static final byte WINDOWS_STARTPOS_X						= 0x000A;
	/**
	 * The anchor passed to createWindow is stored in these two fields; the tail image of frame
	 * type 2 and the arrow tip of frame type 1 point at it.
	 */
	public static final byte WINDOWS_STARTPOS_Y						= 0x000B;


	// 窗体显示类型, 是气泡还是 对话框
	public static final byte WINDOWS_SHOW_TYPE						= 0x000C;
	/**
	 * Last row index, 13, so each row needs WINDOWS_PRO_LENGTH = 14 ints. Value 0 draws
	 * screen-space corners, 2 draws a camera-relative bubble with a tail image, and 1 draws a
	 * filled box that gets an arrow when the show type is WINDOWS_SHOW_TYPE_ARROW.
	 */
	public static final byte WINDOWS_FRAME_TYPE		= 0x000D;

	/**
	 * initWindow stores NORMAL for dialogs and ARROW for bubbles.
	 */
	public static final byte WINDOWS_SHOW_TYPE_NORMAL = 0;
	public static final byte WINDOWS_SHOW_TYPE_ARROW = 1;
	
	/**
	 * Written by drawWindow before each slot is drawn, because the frame type 1 arrow code reads
	 * its row through this index rather than through a parameter.
	 */
	public static int S_Cur_Window_ID = 0;	// 当前窗口一些, 方便使用一些方法
	
	// 窗体边框尺寸
	public static final byte BORDER_WIDTH			= 18;
	public static final byte BORDER_HEIGHT			= 18;

	/**
	 * windowBackColor fills frame type 1 and its arrow, and windowFrameColor outlines both.
	 */
	public static int windowFrameColor 	= 0x62272f;	//外框颜色
	public static int windowBackColor 	= 0xf9f5d1;	//背景颜色
	public static int windowColor1 		= 0x3f77aaff;	//区域颜色1
	public static int windowColor2 		= 0x3f7700ff;	//区域颜色2
	public static int windowColor3 		= 0x7f3d4959;	//窗口高度层次5
	public static int windowColor4 		= 0xffffffff;	//窗口高度层次4

	/**
	 * Each drawAWindow call runs this many animation sub-steps but draws only on the last one, so
	 * 2 means the counters move two units per frame.
	 */
	public static int windowspeed       = 2;            //每帧推进的窗体动画步数
	public static int windowbackoffset  = 2;            //非全屏窗体背景偏移x,y
	public static int wincornerimg      = 2;            //窗体角落水印
	
	// 窗体数量
	public static final int numberOfWindows		= 10;

	public static int openedWindow = -1;
	public static int openedWindow1 = -1;
	public static int openedWindow2 = -1;
	public static int openedWindow3 = -1;
	public static int openedWindow4 = -1;

	// 窗体ID数组
	public static int[] windowID = new int[numberOfWindows];

	// 窗体数组
	public static int[][] windowList = new int[numberOfWindows][WINDOWS_PRO_LENGTH];

	//=========================================
	// 窗体状态
	//=========================================

	// 窗体空闲状态
	public static final byte WINDOWS_STATE_NULL			= 0x00;

	// 窗体打开状态
	public static final byte WINDOWS_STATE_OPENED		= 0x01;

	// 窗体开启中
	public static final byte WINDOWS_STATE_OPENING		= 0x02;

	// 窗体关闭中
	public static final byte WINDOWS_STATE_CLOSING		= 0x03;

	// 窗体移动中
	public static final byte WINDOWS_STATE_MOVING		= 0x04;


	// 窗体垂直方向打开, 成为竖线
	public static final byte WINDOWS_STATE_OPENING_H	= 0x05;

	// 窗体水平方向打开, 成为横线
	public static final byte WINDOWS_STATE_OPENING_V	= 0x06;

	// 窗体垂直方向关闭,	竖线
	public static final byte WINDOWS_STATE_CLOSING_H	= 0x07;

	// 窗体水平方向关闭, 横线
	public static final byte WINDOWS_STATE_CLOSING_V	= 0x08;

	// 窗体遮罩参数
	public static final byte WINDOWS_TIMES				= 6;
	/**
	 * Evaluates to 6 / 1 - 2 = 4, the same step size the H and V animations use.
	 */
	public static final byte WINDOWS_TIMES_HV			= WINDOWS_TIMES / 1 - 2;

	// 窗体标志
	public static final byte FLAG_OPENED				= 0x01;
	public static final byte FLAG_CLOSED				= 0x00;
	/**
	 * (byte)0xFF widens to -1, the same value createWindow stores in WINDOWS_FLAG by passing -1 as
	 * windowCtrl.
	 */
	public static final byte FLAG_NULL				= (byte)0xFF;

	
	public static byte list_Size;
	public static byte list_Capcity;
	public static byte opDrawIndex;
	public static int opIndex;
	public static String opDlgStr;

	//对列表操作初始化
	public static void initList(byte size,byte capcity,String opStr)
	{
		// Sets the list bounds and restarts both cursors at 0, so calling it again discards
		// earlier cursor positions.
		list_Size = size;
		list_Capcity = capcity;
		opIndex = 0;
		opDrawIndex = 0;
		opDlgStr = opStr;
		
	}

	//创建窗口, isDialog 为对话框类型, 否则为气泡类型
	public static int createWindow(int status, int x, int y, int w, int h,int offset,int color,boolean isDialog,int frameType) {

		
		int request_xpos 		= 0;
		int request_ypos 		= 0;
		int request_width 		= 0;
		int request_height 		= 0;

		// Limits are hard-coded: 630 by 350 for clamping, and further down 320 by 180 as the split
		// between left and right and between upper and lower anchors.
		int maxWidth				= 630;			// 屏幕宽度
		int maxHeight			= 350;	// 屏幕高度

		if( w >= maxWidth  ){
			w = maxWidth;
		}
		if( h >= maxHeight ){
			h = maxHeight;
		}
		
		// A wide window's width is capped at maxHeight minus offset, e.g. w 400, h 100, offset 20
		// gives w 330; a tall or square window is capped at maxWidth minus offset.
		if( w > h ){
			if( h >= maxWidth ){
				h = maxWidth;
			}
			if( w >= maxHeight - offset ){
				w = maxHeight - offset;
			}
		} else{
			if( w >= maxWidth - offset ){
				w = maxWidth - offset;
			}
		}

		
		int halfWidth			= 320;
		int halfHeight			= 180;
		int px					= x + offset;

		//高不小于宽的情况
		if(w <= h){
			if(x <= halfWidth){
				request_xpos 		= x + offset;
				if( w >= maxWidth - px ){
					request_width = maxWidth - px;
				} else{
					request_width = w;
				}
			}else{
				px = x - offset;
				if( px <= w ){
					request_width = px;
					request_xpos = 10;
				} else{
					request_xpos = px - w;
					request_width = w;
				}
			}

			// Vertically the tall window is centred on y unless that would cross an edge. An
			// upper-half anchor with h of at least 180 starts at 10, and a lower-half one is
			// pushed up so its bottom lands at 350. Example: y 300, h 160 gives 80 >= 50, so ypos
			// is 190.
			if(y <= halfHeight){
				if( h - halfHeight >= 0 ){
					request_ypos 		= 10;
					request_height		= h;
				} else{
					request_ypos 		= y - h / 2;
					request_height		= h;
				}

			}else{
				if( h / 2 >= y ){
					request_ypos 	= 10;
					request_height	= h;
				} else if( h  >= maxHeight ){
					request_ypos 	= 10;
					request_height	= maxHeight;
				} else{
					if( h / 2  >= maxHeight - y  ){
						request_ypos	= maxHeight - h;
						request_height	= h;
					} else{
						request_ypos 	= y - h / 2 ;
						request_height 	= h;
					}
				}

			}
		}

		//宽大于高的情况
		else{


			// Wide windows go below the anchor only when it is in the upper half and the window is
			// a bubble. Dialogs and lower-half anchors place the window above it, with its bottom
			// offset pixels over y.
			if( y <= halfHeight && !isDialog){
				request_ypos 		= y + offset;
				request_height		= h;
			} else{
				request_ypos 		= y - offset - h;
				request_height		= h;
			}



			// Horizontally the window is centred on x when it fits. Example, right half: x 500, w
			// 300 leaves 130 < 150, so xpos = 500 - (300 - 130) - 10 = 320 and the right edge
			// lands at 620, 10 pixels inside maxWidth. The left-half centred case adds 10 to x -
			// w/2.
			if( x <= halfWidth ){
				if( x <= w / 2 ){
					request_xpos 	= 10;
					request_width	= w;
				} else{
					request_xpos 	= x - w / 2 + 10;
					request_width 	= w;
				}
			} else{
				if( ( maxWidth - x ) < w / 2 ){
					request_xpos	= x - ( w - ( maxWidth - x ) ) - 10;
					request_width	= w;
				} else{
					request_xpos	= x - w / 2 ;
					request_width	= w;
				}
			}
		}

		// The anchor itself is passed as the start position, and -1 as the initial flag.
		return initWindow(x, y, request_xpos, request_ypos, request_width, request_height, status , color,isDialog,-1,frameType);
	}


	/**
	 * Linear scan for the first row whose status is WINDOWS_STATE_NULL. When all ten rows are busy
	 * nothing is written and -1 is returned, which callers must check before indexing windowList.
	 */
	public static int initWindow(int xstartpos, int ystartpos, int xpos, int ypos, int width, int height, int status,int color,boolean isDialog, int windowCtrl,int frameType) {
		int window = 0;
		int windowID = -1;
		for( window = 0; window < numberOfWindows; ++window ){
			if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_NULL ){
				windowList[window][WINDOWS_STATUS] = status;
				windowList[window][WINDOWS_XPOS] = xpos;
				windowList[window][WINDOWS_YPOS] = ypos;
				windowList[window][WINDOWS_STARTPOS_X] = xstartpos;
				windowList[window][WINDOWS_STARTPOS_Y] = ystartpos;
				windowList[window][WINDOWS_WIDTH] = width;
				// The stored height gets 4 extra pixels, while the opening counters below use the
				// unpadded height; the closing counters in drawAWindow later read the padded
				// value.
				windowList[window][WINDOWS_HEIGHT] = height+4;
				windowList[window][WINDOWS_COLOR] = color;
				if(isDialog){
					windowList[window][WINDOWS_SHOW_TYPE] = WINDOWS_SHOW_TYPE_NORMAL;
				}else{
					windowList[window][WINDOWS_SHOW_TYPE] = WINDOWS_SHOW_TYPE_ARROW;
				}
				if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_MOVING ){
					// The counters hold how many steps the frame is still inset from each side.
					// Example for OPENING with width 200 and height 100: XTIMES = 100 / 6 - 1 = 15
					// and YTIMES = 50 / 6 - 1 = 7, so the first rectangle drawn is inset 90 pixels
					// left and right and 42 top and bottom.
					windowList[window][WINDOWS_XTIMES] = width / 4 - 1;
					windowList[window][WINDOWS_YTIMES] = height / 4 - 1;
				}else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_OPENING ){
					windowList[window][WINDOWS_XTIMES] = ( ( width / 2 ) / 6 ) - 1;
					windowList[window][WINDOWS_YTIMES] = ( ( height / 2 ) / 6 ) - 1;
				}else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_OPENING_V ){
					windowList[window][WINDOWS_XTIMES] = 0;
					windowList[window][WINDOWS_YTIMES] = ( ( height / 2 ) / 4 ) - 1;
				}else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_OPENING_H ){
					windowList[window][WINDOWS_XTIMES] = ( ( width / 2 ) / 4 ) - 1;
				}
				windowList[window][WINDOWS_FLAG] = windowCtrl;
				windowList[window][WINDOWS_FRAME_TYPE] = frameType;
				windowID = window;
				
				// Setting the index past the end stops the loop once the first free row is taken.
				window = numberOfWindows;
			}
		}
		return windowID;
	}


	/**
	 * Frees every row at once with no closing animation; WINDOWS_SAVE keeps its value.
	 */
	public static void clearAllWindow() {
		if( windowList == null ){
			return;
		}
		for( int window = 0; window < numberOfWindows; ++window ){
			windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_NULL;
			windowList[window][WINDOWS_FLAG] = FLAG_CLOSED;
		}
	}


	/**
	 * Only rows whose WINDOWS_SAVE holds an opening state switch to the matching closing state.
	 * That field is written only in drawAWindow, when an opening animation completes.
	 */
	public static void closeAllWindow() {
		if( windowList == null ){
			return;
		}

		for( int window = 0; window < numberOfWindows; ++window ){
			if( windowList[window][WINDOWS_SAVE] == WINDOWS_STATE_OPENING ){
				windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_CLOSING;
			} else if( windowList[window][WINDOWS_SAVE] == WINDOWS_STATE_OPENING_H){
				windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_CLOSING_H;
			} else if( windowList[window][WINDOWS_SAVE] == WINDOWS_STATE_OPENING_V){
				windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_CLOSING_V;
			}
		}
	}


	/**
	 * Negative IDs, such as the -1 initWindow returns when the pool is full, are ignored here.
	 */
	public static void clearWindow(int windowID) {
		if( windowList == null ||windowID < 0 ){
			return;
		}
		windowList[windowID][WINDOWS_STATUS] = WINDOWS_STATE_NULL;
		windowList[windowID][WINDOWS_FLAG] = FLAG_CLOSED;

	}


	/**
	 * Same mapping as closeAllWindow, for one row: the closing style mirrors the saved opening
	 * style, and drawAWindow frees the row when the animation ends.
	 */
	public static void closeWindow(int windowID) {
		if( windowList == null ){
			return;
		}
		if( windowList[windowID][WINDOWS_SAVE] == WINDOWS_STATE_OPENING ){
			windowList[windowID][WINDOWS_STATUS] = WINDOWS_STATE_CLOSING;
		} else if( windowList[windowID][WINDOWS_SAVE] == WINDOWS_STATE_OPENING_H){
			windowList[windowID][WINDOWS_STATUS] = WINDOWS_STATE_CLOSING_H;
		} else if( windowList[windowID][WINDOWS_SAVE] == WINDOWS_STATE_OPENING_V){
			windowList[windowID][WINDOWS_STATUS] = WINDOWS_STATE_CLOSING_V;
		}
	}


	public static void drawWindow(Graphics g) {
		// The clip is reset to the full 640 by 360 screen before any window is drawn.
		g.setClip(0, 0, 640,360);
		if( windowList == null ){
			return;
		}

		// Slots are drawn in index order, so a higher slot is painted over a lower one.
		for( int window = 0; window < numberOfWindows; ++window ){
			S_Cur_Window_ID = window ;	// 当前窗口
			drawAWindow(g, window);
		}

	}


	public static void drawAWindow(Graphics g, int window) {
		int speed,xStep,yStep,timesx,timesy;
		if( window < 0 ){
			CDebug._assert(false, "windowID 不正确");
			return;
		}
		// Rows in WINDOWS_STATE_MOVING or WINDOWS_STATE_NULL match no case below, so they are
		// neither drawn nor advanced.
		switch(windowList[window][ WINDOWS_STATUS ]){
		// 打开状态
		case WINDOWS_STATE_OPENED:
			winDraw(g, window,
					windowList[window][WINDOWS_XPOS],
					windowList[window][WINDOWS_YPOS],
					windowList[window][WINDOWS_WIDTH],
					windowList[window][WINDOWS_HEIGHT],
					windowList[window][WINDOWS_COLOR] , 0 );
			// The flag becomes FLAG_OPENED only in this steady state; both animation branches set
			// FLAG_CLOSED.
			windowList[window][WINDOWS_FLAG] = FLAG_OPENED;
			break;

		case WINDOWS_STATE_CLOSING:
		case WINDOWS_STATE_CLOSING_H:
		case WINDOWS_STATE_CLOSING_V:
			windowList[window][WINDOWS_FLAG] = FLAG_CLOSED;
			// The status here is always a closing state, so the /4 targets and 4-pixel steps are
			// used. Example with stored width 200 and height 104: timesx = 100 / 4 - 1 = 24 and
			// timesy = 52 / 4 - 1 = 12, so the inset grows until it reaches 96 and 48 pixels.
			for( speed = 0; speed < windowspeed; ++speed ){
				if( windowList[window][ WINDOWS_STATUS ] == WINDOWS_STATE_OPENING ){
					timesx = ( ( windowList[window][WINDOWS_WIDTH] / 2 ) / 6 ) - 1;
					timesy = ( ( windowList[window][WINDOWS_HEIGHT] / 2 ) / 6 ) - 1;
				}else{
					timesx = ( ( windowList[window][WINDOWS_WIDTH] / 2 ) / 4 ) - 1;
					timesy = ( ( windowList[window][WINDOWS_HEIGHT] / 2 ) / 4 ) - 1;
				}
				if( windowList[window][ WINDOWS_STATUS ] == WINDOWS_STATE_OPENING ){
					xStep = windowList[window][WINDOWS_XTIMES] * 6;
					yStep = windowList[window][WINDOWS_YTIMES] * 6;
				}else{
					xStep = windowList[window][WINDOWS_XTIMES] * 4;
					yStep = windowList[window][WINDOWS_YTIMES] * 4;
				}
				// Only the last sub-step draws, and it uses the counters as they were before this
				// sub-step changes them.
				if( speed == windowspeed - 1 ){
					winDraw(	g,
							window,
							windowList[window][WINDOWS_XPOS] + xStep,
							windowList[window][WINDOWS_YPOS] + yStep,
							windowList[window][WINDOWS_WIDTH] - 2 * xStep,
							windowList[window][WINDOWS_HEIGHT] - 2 * yStep,
							windowList[window][WINDOWS_COLOR], 0 );
				}

				if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_CLOSING ){
					if( windowList[window][WINDOWS_XTIMES] < ( timesx ) ){
						windowList[window][WINDOWS_XTIMES]++;
					}
					if( windowList[window][WINDOWS_YTIMES] < ( timesy ) ){
						windowList[window][WINDOWS_YTIMES]++;
					}
				} else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_CLOSING_H ){
					if( windowList[window][WINDOWS_XTIMES] < ( timesx ) ){
						windowList[window][WINDOWS_XTIMES]++;
					}
				} else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_CLOSING_V ){
					if( windowList[window][WINDOWS_YTIMES] < ( timesy ) ){
						windowList[window][WINDOWS_YTIMES]++;
					}
				}

				// When every counter the style uses reaches its target, the row goes back to
				// WINDOWS_STATE_NULL and initWindow can claim it again.
				if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_CLOSING ){
					if( ( windowList[window][WINDOWS_XTIMES] == (timesx) )
							&& ( windowList[window][WINDOWS_YTIMES] == (timesy) ) ){
						windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_NULL;
					}
				} else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_CLOSING_H ){
					if( ( windowList[window][WINDOWS_XTIMES] == (timesx) ) ){
						windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_NULL;
					}
				} else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_CLOSING_V ){
					if( ( windowList[window][WINDOWS_YTIMES] == (timesy) ) ){
						windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_NULL;
					}
				}
			}
			break;

		case WINDOWS_STATE_OPENING:
		case WINDOWS_STATE_OPENING_H:
		case WINDOWS_STATE_OPENING_V:
			windowList[window][WINDOWS_FLAG] = FLAG_CLOSED;
			// Each sub-step lowers the counters toward 0, which widens the rectangle by 6 pixels a
			// side for OPENING and by 4 for the H and V styles. With XTIMES 15 and speed 2, the
			// counters reach 0 after 15 sub-steps, during the eighth frame.
			for( speed = 0; speed < windowspeed; ++speed ){

				if( windowList[window][ WINDOWS_STATUS ] == WINDOWS_STATE_OPENING ){
					xStep = windowList[window][WINDOWS_XTIMES] * 6;
					yStep = windowList[window][WINDOWS_YTIMES] * 6;
				}else{
					xStep = windowList[window][WINDOWS_XTIMES] * 4;
					yStep = windowList[window][WINDOWS_YTIMES] * 4;
				}
				if( speed == windowspeed - 1 ){
					winDraw(	g,window,
							windowList[window][WINDOWS_XPOS] + xStep,
							windowList[window][WINDOWS_YPOS] + yStep,
							windowList[window][WINDOWS_WIDTH] - 2 * xStep,
							windowList[window][WINDOWS_HEIGHT] - 2 * yStep,
							windowList[window][WINDOWS_COLOR], 0 );
				}

				if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_OPENING ){
					if( windowList[window][WINDOWS_XTIMES] > 0 ){
						windowList[window][WINDOWS_XTIMES]--;
					}
					if( windowList[window][WINDOWS_YTIMES] > 0 ){
						windowList[window][WINDOWS_YTIMES]--;
					}
				} else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_OPENING_H ){
					if( windowList[window][WINDOWS_XTIMES] > 0 ){
						windowList[window][WINDOWS_XTIMES]--;
					}
				} else if( windowList[window][WINDOWS_STATUS] == WINDOWS_STATE_OPENING_V ){
					if( windowList[window][WINDOWS_YTIMES] > 0 ){
						windowList[window][WINDOWS_YTIMES]--;
					}
				}

				// Once both counters are 0, the current status is copied into WINDOWS_SAVE, which
				// closeWindow reads, and the row becomes OPENED.
				if( windowList[window][WINDOWS_XTIMES] == 0 && windowList[window][WINDOWS_YTIMES] == 0 ){
					windowList[window][WINDOWS_SAVE] = windowList[window][WINDOWS_STATUS];
					windowList[window][WINDOWS_STATUS] = WINDOWS_STATE_OPENED;
				}
			}
			break;

		}
	}

// 设置坐标
public static void setWindowPos( int windowid, int x, int y )
{
	// Only frame type 2, whose drawing subtracts the camera offset, accepts a new position; rows
	// with other frame types keep theirs.
	if(windowList[windowid][WINDOWS_FRAME_TYPE]==2)						// 是气泡UI时允许设置坐标
	{
		windowList[windowid][WINDOWS_XPOS] = x;
		windowList[windowid][WINDOWS_YPOS] = y;
	}
}

	//画窗口
	public static void winDraw(Graphics g, int windowID, int x, int y, int width, int height, int backcol , int state) {
		// The border lines are drawn first. Frame types 0 and 2 then add a fill 3 pixels larger on
		// each side and four corner images, each centred on a corner using half the size of
		// border_Image[0]; image 2 sits 4 pixels further left and 8 higher.
		drawWinLine(g,windowID,x, y, width, height);
		//正常对话框
		if( windowList[windowID][WINDOWS_FRAME_TYPE] == 0 )
		{
			//绘制4角
			if(CGame.border_Image[0] != null)
			{
				CTools.fillPolygon(g,x-3,y-3,width+6,height+6, 0xFF43556B);

				int dx=CGame.border_Image[0].getWidth() >>1;
				int dy=CGame.border_Image[0].getHeight() >>1;

				// Anchor 20 is Graphics.TOP | Graphics.LEFT, so each offset positions the image's
				// top-left corner.
				g.drawImage(CGame.border_Image[0],x-dx,y-dy,20);
				g.drawImage(CGame.border_Image[1],x-dx,y+height-dy,20);
				g.drawImage(CGame.border_Image[2],x+width-dx-4,y-dy-8,20);
				g.drawImage(CGame.border_Image[3],x+width-dx,y+height-dy,20);
			}
		}
		else if( windowList[windowID][WINDOWS_FRAME_TYPE] == 2 )
		{
			if(CGame.border_Image[0] != null)
			{
				int dx=CGame.border_Image[0].getWidth() >>1;
				int dy=CGame.border_Image[0].getHeight() >>1;

				// Frame type 2 positions are world coordinates, so Camera.cameraLeft and cameraTop
				// are subtracted from every point and the bubble moves with the scene as the
				// camera scrolls.
				CTools.fillPolygon(g,x-Camera.cameraLeft-3,y-Camera.cameraTop-3,width+6,height+6,0xCF43556B);
				g.drawImage(CGame.border_Image[0],x-dx-Camera.cameraLeft,y-dy-Camera.cameraTop,20);
				g.drawImage(CGame.border_Image[1],x-dx-Camera.cameraLeft,y+height-dy-Camera.cameraTop,20);
				g.drawImage(CGame.border_Image[2],x+width-dx-4-Camera.cameraLeft,y-dy-8-Camera.cameraTop,20);
				g.drawImage(CGame.border_Image[3],x+width-dx-Camera.cameraLeft,y+height-dy-Camera.cameraTop,20);
				
				// The tail image is placed at the stored anchor x rather than the window's x, 5
				// pixels below the bottom edge.
				g.drawImage(CGame.border_Image[4], windowList[windowID][Windows.WINDOWS_STARTPOS_X] - Camera.cameraLeft,
						y + height + 5 - Camera.cameraTop,
						20);	// 添加小三角
			}
		}
	}

	/**
	 * Frame types 0 and 2 draw the same three rings of lines, 4 to 6 pixels outside the top and
	 * left edges and 3 to 5 outside the bottom and right, with type 2 shifted by the camera. Type
	 * 1 instead fills the rectangle and outlines it directly.
	 */
	private static void drawWinLine(Graphics g, int windowID, int x, int y, int width, int height) {
		if(windowList[windowID][WINDOWS_FRAME_TYPE] == 2)
		{
			g.setColor(0xFFC790);// 一种浅橙色
			g.drawLine(x - Camera.cameraLeft,			y - 5 - Camera.cameraTop,			x + width - 		Camera.cameraLeft,		y - 5 - 			Camera.cameraTop);
			g.drawLine(x - Camera.cameraLeft,			y + height + 4 - Camera.cameraTop,	x + width -  		Camera.cameraLeft,		y + height + 4 - 	Camera.cameraTop);
			g.drawLine(x - 5 - Camera.cameraLeft,		y - Camera.cameraTop,				x - 5 - 			Camera.cameraLeft,		y + height - 		Camera.cameraTop);
			g.drawLine(x + width + 4 - Camera.cameraLeft,y - Camera.cameraTop,				x + width + 4 -		Camera.cameraLeft,		y + height -		Camera.cameraTop);

			g.setColor(0x62272f);
			g.drawLine(x - Camera.cameraLeft,			y - 6 - Camera.cameraTop,			x + width - 		Camera.cameraLeft,		y - 6 - 			Camera.cameraTop);
			g.drawLine(x - Camera.cameraLeft,			y + height + 5 - Camera.cameraTop,	x + width -  		Camera.cameraLeft,		y + height + 5 - 	Camera.cameraTop);
			g.drawLine(x - 6 - Camera.cameraLeft,		y - Camera.cameraTop,				x - 6 - 			Camera.cameraLeft,		y + height - 		Camera.cameraTop);
			g.drawLine(x + width + 5 - Camera.cameraLeft,y - Camera.cameraTop,				x + width + 5 -		Camera.cameraLeft,		y + height -		Camera.cameraTop);

			g.setColor(0xE78268);
			g.drawLine(x - Camera.cameraLeft,			y - 4 - Camera.cameraTop,			x + width - 		Camera.cameraLeft,		y - 4 - 			Camera.cameraTop);
			g.drawLine(x - Camera.cameraLeft,			y + height + 3 - Camera.cameraTop,	x + width -  		Camera.cameraLeft,		y + height + 3 - 	Camera.cameraTop);
			g.drawLine(x - 4 - Camera.cameraLeft,		y - Camera.cameraTop,				x - 4 - 			Camera.cameraLeft,		y + height - 		Camera.cameraTop);
			g.drawLine(x + width + 3 - Camera.cameraLeft,y - Camera.cameraTop,				x + width + 3 -		Camera.cameraLeft,		y + height -		Camera.cameraTop);
		}
		else if(windowList[windowID][WINDOWS_FRAME_TYPE] == 0)
		{
			g.setColor(0xFFC790);// 一种浅橙色
			g.drawLine(x,			y - 5,			x + width,			y - 5);
			g.drawLine(x,			y + height + 4,	x + width,			y + height + 4);
			g.drawLine(x - 5,		y,				x - 5,				y + height);
			g.drawLine(x + width + 4, y,			x + width + 4,	y + height	 );

			g.setColor(0x62272f);
			g.drawLine(x,			y - 6,			x + width,			y - 6);
			g.drawLine(x,			y + height + 5,	x + width,			y + height + 5);
			g.drawLine(x - 6,		y,				x - 6,				y + height);
			g.drawLine(x + width + 5, y,			x + width + 5,	y + height	 );

			g.setColor(0xE78268);
			g.drawLine(x,			y - 4,			x + width,			y - 4);
			g.drawLine(x,			y + height + 3,	x + width,			y + height + 3);
			g.drawLine(x - 4,		y,				x - 4,				y + height);
			g.drawLine(x + width + 3, y,			x + width + 3,	y + height	 );
		}
		else if(windowList[windowID][WINDOWS_FRAME_TYPE] == 1)
		{
			int offset=0;
			g.setColor(windowBackColor);
			// offset is 0, so the fill and the outlines match the given rectangle exactly.
			g.fillRect(x, y, width+offset, height+offset);
			g.drawLine(x, y, x+width+offset, y);
			g.drawLine(x, y + height + offset, x + width + offset, y + height + offset);
			g.drawLine(x, y, x, y + height + offset);
			g.drawLine(x + width + offset, y, x + width + offset, y + height + offset);
			g.setColor(0x62272f);
			g.drawLine(x, y-1, x+width+offset, y-1);
			g.drawLine(x, y + height + offset + 1, x + width + offset, y + height + offset +1);
			g.drawLine(x-1, y, x-1, y + height + offset);
			g.drawLine(x + width + offset +1, y, x + width + offset + 1, y + height + offset);
			g.setColor(0xE78268);
			g.drawLine(x, y-1, x+width+offset, y-1);
			g.drawLine(x, y + height + offset + 1, x + width + offset, y + height + offset +1);
			g.drawLine(x-1, y, x-1, y + height + offset);
			g.drawLine(x + width + offset +1, y, x + width + offset + 1, y + height + offset);
			g.setColor(windowFrameColor);
			// Two frame-color rectangles, one a pixel outside the other, form the final outline.
			g.drawRect(x, y, width + offset, height + offset);
			g.drawRect(x-1, y-1, width + offset + 2, height + offset + 2);
			// The arrow test reads S_Cur_Window_ID, so it depends on drawWindow having set that to
			// the row being drawn.
			if(windowList[S_Cur_Window_ID][WINDOWS_SHOW_TYPE] == WINDOWS_SHOW_TYPE_ARROW){
				g.setColor(windowBackColor);
				FindAndDrawArrowPoint(g);
			}
		}
	}
	/**
	 * Shared scratch for the arrow: indices 0 and 1 hold the tip, 2 and 3 one end of the base, and
	 * 4 and 5 the other end.
	 */
	public static int[] G_TEMP_POINTS = new int[6];		// 至少需要6位
	public static short G_ARROW_WIDTH = 10;
	private static void FindAndDrawArrowPoint(Graphics g) {
		// The tip is the stored anchor. A tip strictly inside the horizontal span gets its base on
		// the top edge when it lies above the window and on the bottom edge otherwise; any other
		// tip uses the left or right edge.
		int vFirstPointX = windowList[S_Cur_Window_ID][WINDOWS_STARTPOS_X];
		int vFirstPointY = windowList[S_Cur_Window_ID][WINDOWS_STARTPOS_Y];
		// 记录第一个
		G_TEMP_POINTS[0] = vFirstPointX;	// 与第一个点有关
		G_TEMP_POINTS[1] = vFirstPointY;	// 与第一个点有关
		if( vFirstPointX >  windowList[S_Cur_Window_ID][WINDOWS_XPOS]			// 上下边线范围上
				&& vFirstPointX <  windowList[S_Cur_Window_ID][WINDOWS_XPOS] + windowList[S_Cur_Window_ID][WINDOWS_WIDTH])
		{
			//判断上下边
			if( vFirstPointY <  windowList[S_Cur_Window_ID][WINDOWS_YPOS]){		// 上边
				// The 10-pixel base is centred on the edge. Example: xpos 100 and width 200 give
				// 100 + (190 >> 1) = 195, so the base runs from 195 to 205.
				G_TEMP_POINTS[2] = windowList[S_Cur_Window_ID][WINDOWS_XPOS] + ((windowList[S_Cur_Window_ID][WINDOWS_WIDTH] - G_ARROW_WIDTH) >> 1);
				G_TEMP_POINTS[4] = G_TEMP_POINTS[2] + G_ARROW_WIDTH;
				G_TEMP_POINTS[3] = windowList[S_Cur_Window_ID][WINDOWS_YPOS];
				G_TEMP_POINTS[5] = G_TEMP_POINTS[3];
				g.setColor(windowBackColor);

				// The filled triangle's base is moved 2 pixels into the window so it covers the
				// border lines there and joins the arrow to the box; the outline lines below use
				// the unshifted base points.
				g.fillTriangle(G_TEMP_POINTS[0], G_TEMP_POINTS[1], G_TEMP_POINTS[2], G_TEMP_POINTS[3] + 2, G_TEMP_POINTS[4], G_TEMP_POINTS[5] + 2);//绘制背景
			}else{	// 下边
				G_TEMP_POINTS[2] = windowList[S_Cur_Window_ID][WINDOWS_XPOS] + ((windowList[S_Cur_Window_ID][WINDOWS_WIDTH] - G_ARROW_WIDTH) >> 1);
				G_TEMP_POINTS[4] = G_TEMP_POINTS[2] + G_ARROW_WIDTH;
				// The bottom edge uses the stored height, which includes the 4 pixels added by
				// initWindow.
				G_TEMP_POINTS[3] = windowList[S_Cur_Window_ID][WINDOWS_YPOS] + windowList[S_Cur_Window_ID][WINDOWS_HEIGHT];
				G_TEMP_POINTS[5] = G_TEMP_POINTS[3];
				g.setColor(windowBackColor);

				g.fillTriangle(G_TEMP_POINTS[0], G_TEMP_POINTS[1], G_TEMP_POINTS[2], G_TEMP_POINTS[3] - 2, G_TEMP_POINTS[4], G_TEMP_POINTS[5] - 2);//绘制背景
			}
		} else {
			if( vFirstPointX < windowList[S_Cur_Window_ID][WINDOWS_XPOS]) {//左
				G_TEMP_POINTS[2] = windowList[S_Cur_Window_ID][WINDOWS_XPOS];
				G_TEMP_POINTS[4] = G_TEMP_POINTS[2];
				// The left and right cases centre the base vertically the same way, also using the
				// padded height.
				G_TEMP_POINTS[3] = windowList[S_Cur_Window_ID][WINDOWS_YPOS] + ((windowList[S_Cur_Window_ID][WINDOWS_HEIGHT] - G_ARROW_WIDTH) >> 1);
				G_TEMP_POINTS[5] = G_TEMP_POINTS[3] + G_ARROW_WIDTH;
				g.setColor(windowBackColor);

				g.fillTriangle(G_TEMP_POINTS[0], G_TEMP_POINTS[1], G_TEMP_POINTS[2] + 2, G_TEMP_POINTS[3], G_TEMP_POINTS[4] + 2, G_TEMP_POINTS[5]);//绘制背景
			} else {//右
				G_TEMP_POINTS[2] = windowList[S_Cur_Window_ID][WINDOWS_XPOS] + windowList[S_Cur_Window_ID][WINDOWS_WIDTH];
				G_TEMP_POINTS[4] = G_TEMP_POINTS[2];
				G_TEMP_POINTS[3] = windowList[S_Cur_Window_ID][WINDOWS_YPOS] + ((windowList[S_Cur_Window_ID][WINDOWS_HEIGHT] - G_ARROW_WIDTH) >> 1);
				G_TEMP_POINTS[5] = G_TEMP_POINTS[3] + G_ARROW_WIDTH;
				g.setColor(windowBackColor);

				g.fillTriangle(G_TEMP_POINTS[0], G_TEMP_POINTS[1], G_TEMP_POINTS[2] - 2, G_TEMP_POINTS[3], G_TEMP_POINTS[4] - 2, G_TEMP_POINTS[5]);//绘制背景
			}
		}
		// Only the two slanted sides are outlined, so the base stays open onto the window's
		// interior.
		g.setColor(windowFrameColor);
		g.drawLine(G_TEMP_POINTS[0], G_TEMP_POINTS[1], G_TEMP_POINTS[2], G_TEMP_POINTS[3]);
		g.drawLine(G_TEMP_POINTS[0], G_TEMP_POINTS[1], G_TEMP_POINTS[4], G_TEMP_POINTS[5]);
	}
}
