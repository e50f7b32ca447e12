/*
 * Turns screen touches into game input by testing the current touch point against fixed on-screen
 * rectangles and raising the matching key codes through CGame, and draws those virtual buttons.
 * Touch and drag flags and points are static, so any code can read the touch state; the
 * constructor must run first because it creates the points, rectangles and images and records the
 * shared instance. Each frame run() advances the touch timers and, in the same game states that
 * paintVirtualButton draws in, calls CheckTouchInArrowVB, which presses keys while a touch lasts
 * and releases them once it ends.
 */
package com.valvotia.ui;

import game.CGame;
import game.CTools;
import game.object.CObject;
import game.ui.Point;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UITouchManager {
	public static boolean sTouch = false;
	public static boolean sDrug = false;
	public static Point sTouchSrcPoint,sTouchPoint;
	public static Point sTouchLastPoint;
	public static int sTouchTime = 0;
	public static int sDrugTime = 0;
	public Vector mUIObjectVec ;
	private static UITouchManager mInstance ;
	public static int sDoubleTouchTime = 0;//双击时间
	public static int sDoubleTouchTimer = 0;//双击时间
	/**
	 * A double touch counts only while sDoubleTouchTime is at most this value, so a gap of 0 to 3
	 * passes and 4 fails.
	 */
	private static final short DOUBLETOUCH_TIME = 3;//当在3帧内双击次数才有效
	//虚拟按钮触屏/拖屏增加
	public Rect Vb_Arrow_Rect,Vb_Sure_Rect,Vb_UiReturn_Rect,Vb_ShowMenu_Rect,Vb_ShowTaskMenu_Rect  
	,Vb_show_task_Rect,Vb_Return_Rect;
	public static Point Vb_Arrow_Points[] = new Point[4];
	public  boolean TouchUpArrow = false ;
	public  boolean TouchDownArrow = false;
	public  boolean TouchRightArrow = false;
	public  boolean TouchLeftArrow = false;
	public  boolean TouchSureBtn = false;
	public  boolean TouchRetrunBtn = false;
	public Rect Vb_Skill1,Vb_Skill2,Vb_Skill3,Vb_Skill4;
	public Image mImageArrow,mImageSureBtn,mImagePush,mImageReturn;
	public Rect Vb_AngerIcon_Rect ;//怒气技
	
	/**
	 * Clears the registered objects and both touch flags, but leaves the points and the frame
	 * counters as they are.
	 */
	public void ResetUITouchManager(){
		mUIObjectVec.removeAllElements();
		sTouch = false;
		sDrug = false;
	}
	
	/**
	 * 获得操作
	 * @return
	 */
	public UIObject GetTouchUIObject(){
		if(mUIObjectVec != null){
			for(int i = 0 ; i < mUIObjectVec.size() ; i++){
				if(((UIObject)(mUIObjectVec.elementAt(i))).mRect.ContainPoint(sTouchSrcPoint.x , sTouchSrcPoint.y)){
					return (UIObject)(mUIObjectVec.elementAt(i));
				}
			}
		}
		return null;
	}
	
	/**
	 * 是否位于要操作区域
	 * @param pObjcet
	 * @return
	 */
	public static boolean IsDoubleTouchUIObject(UIObject pObjcet){
		if(pObjcet.mRect.ContainPoint(sTouchLastPoint) && (sDoubleTouchTime <= DOUBLETOUCH_TIME))
			return true;
		return false;
	}
	
	/**
	 * 获得双击
	 * @return
	 */
	public UIObject GetDoubleTouchUIObjcet(){
		// Matches only an object whose rectangle holds both the start point and the last point,
		// and only inside the DOUBLETOUCH_TIME window.
		if(mUIObjectVec != null && (sDoubleTouchTime <= DOUBLETOUCH_TIME)){
			for(int i = 0 ; i < mUIObjectVec.size() ; i++){
				if(((UIObject)(mUIObjectVec.elementAt(i))).mRect.ContainPoint(sTouchSrcPoint.x , sTouchSrcPoint.y) 
						&& ((UIObject)(mUIObjectVec.elementAt(i))).mRect.ContainPoint(sTouchLastPoint)){
					return (UIObject)(mUIObjectVec.elementAt(i));
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null until a UITouchManager has been constructed, since only the constructor sets
	 * mInstance.
	 */
	public static UITouchManager GetInstance(){
		if(mInstance == null)
			return null;
		else
			return mInstance;
	}
	
	public UITouchManager(){
		mUIObjectVec = new Vector();
		mInstance = this;
		sTouchPoint = new Point(0 , 0);
		sTouchSrcPoint = new Point(0 , 0);
		sTouchLastPoint = new Point(0 , 0);
	
		////下面是虚拟按钮触屏
		mImageArrow = CTools.loadImage("yy2");
		mImageSureBtn = CTools.loadImage("yy3");
		mImagePush  =  CTools.loadImage("yy");
		mImageReturn =    CTools.loadImage("yy4");
	
		// The arrow pad's hit area is the image size plus 10 on each axis, and paintVirtualButton
		// draws the image 10 right and 10 up from this origin.
		Vb_Arrow_Rect = new Rect(15,168,10+mImageArrow.getWidth(),10+mImageArrow.getHeight());
		Vb_Sure_Rect = new Rect( 500,218 , mImageSureBtn.getWidth() , mImageSureBtn.getHeight());
		// The return button sits just below the confirm button, shifted right by half the confirm
		// image width and given the same size.
		Vb_Return_Rect =new Rect(Vb_Sure_Rect.x0+(mImageSureBtn.getWidth()>>1) , Vb_Sure_Rect.y0+mImageSureBtn.getHeight() , mImageSureBtn.getWidth() ,mImageSureBtn.getHeight() );
		for(int i=0 ; i< 4 ;i++)
		{
			Vb_Arrow_Points[i] = new Point();
		}	
		// Corners go clockwise from the top-left: 0 top-left, 1 top-right, 2 bottom-right, 3
		// bottom-left; CheckTouchInArrowVB relies on this order to map corner pairs to directions.
		Vb_Arrow_Points[0].x = Vb_Arrow_Rect.x0 ;
		Vb_Arrow_Points[0].y = Vb_Arrow_Rect.y0 ;
		
		Vb_Arrow_Points[1].x = Vb_Arrow_Rect.x0+Vb_Arrow_Rect.w;
		Vb_Arrow_Points[1].y = Vb_Arrow_Rect.y0 ;
				
		Vb_Arrow_Points[2].x = Vb_Arrow_Rect.x0+Vb_Arrow_Rect.w;
		Vb_Arrow_Points[2].y = Vb_Arrow_Rect.y0+Vb_Arrow_Rect.h ;
				
		Vb_Arrow_Points[3].x = Vb_Arrow_Rect.x0;
		Vb_Arrow_Points[3].y = Vb_Arrow_Rect.y0+Vb_Arrow_Rect.h ;
		Vb_UiReturn_Rect = new Rect( 320,210,60,60);
		Vb_ShowMenu_Rect = new Rect( 0 ,330,50,30);
		Vb_ShowTaskMenu_Rect = new Rect( 600 ,330,50,30);
		Vb_show_task_Rect = new Rect( 75 ,330,50,30);

		Vb_Skill1 = new Rect(251 ,294,48,48);
		Vb_Skill2 = new Rect(306 ,294,48,48);
		Vb_Skill3 = new Rect(363 ,294,48,48);
		Vb_Skill4 = new Rect(419 ,294,48,48);
		
		Vb_AngerIcon_Rect = new Rect(592 ,156,48,48);
	}
	
	public void Release(){
		mUIObjectVec.removeAllElements();
		// After this, the touch-object lookups return null, because both check the vector for
		// null.
		mUIObjectVec = null;
		sTouchPoint = null;
		sTouchSrcPoint = null;
	}
	
	public void run(){
		// Only the timers run here; sTouchTime and sDrugTime count frames while their flag is set
		// and are not reset in this class.
		sDoubleTouchTimer++;
		if(sTouch)
			sTouchTime += 1;
		if(sDrug)
			sDrugTime += 1;
		//虚拟按钮的逻辑检测
		if(CGame.m_curState == 13 || CObject.isLockOpDlgScript == true || CGame.isInScript==false){
			CheckTouchInArrowVB();
		}
	}
	
	/**
	 * Horizontal offset from the drag start point to the current point, or 0 when no drag is
	 * active.
	 */
	public int GetDrugDisX(){
		if(sDrug){
			return sTouchPoint.x - sTouchSrcPoint.x;
		}
		return 0;
	}
	
	public int GetDrugDisY(){
		if(sDrug){
			return sTouchPoint.y - sTouchSrcPoint.y;
		}
		return 0;
	}
	public static int  g_TempDis[] = new int[4];
	public void CheckTouchInSureVB(){

	}
	public static boolean IsTouchScreen(){
		return sTouch;
	}
	
	public static boolean IsDrugScreen(){
		return sDrug;
	}
	
	public static boolean IsTouchDrugScreen(){
		if(sTouch || sDrug)
			return true;
		return false;
	}
	
	public static boolean IsTouchDrugInRect(Rect pRect){
		if(pRect.ContainPoint(sTouchPoint)){
			return true;
		}
		return false;
	}
	/**
	 * Called each frame: while a touch or drag is active it presses the key of each button under
	 * sTouchPoint, and on the first frame with neither active it releases every key whose Touch
	 * flag is still set.
	 */
	public  void CheckTouchInArrowVB(){
		
		// Releasing only the flagged keys ends each held virtual key once, and clearing the flags
		// stops later idle frames from releasing them again.
		if((sTouch == false)&& (sDrug==false) )//touch up
		{
			if(TouchUpArrow == true ){
				CGame.getKeyReleased(1);
			}
			if(TouchRightArrow == true ){
				CGame.getKeyReleased(8);
			}
			if(TouchLeftArrow == true ){
				CGame.getKeyReleased(4);
			}
			if(TouchDownArrow == true ){
				CGame.getKeyReleased(2);
			}
			if(TouchSureBtn == true ){
				CGame.getKeyReleased(16384);
			}
			if(TouchRetrunBtn== true ){
				CGame.getKeyReleased(8192);
			}			
			TouchSureBtn = false ;
			TouchUpArrow = TouchDownArrow = TouchRightArrow =TouchLeftArrow =false;
			TouchRetrunBtn=false;
		}
		else 
		{
			if(CGame.m_curState ==4){
				
				// While limtSkill is positive any touch on the anger icon fires; otherwise the
				// hero property at index 33 must equal 10, the same rule paintVirtualButton uses
				// to show the icon.
				if(CGame.limtSkill > 0){
					if(Vb_AngerIcon_Rect.ContainPoint(sTouchPoint))
					{
						CGame.m_hero.doAngerLogic();
					}
				}else if(Vb_AngerIcon_Rect.ContainPoint(sTouchPoint) && CGame.m_hero.m_actorProperty[33]==10){
					CGame.m_hero.doAngerLogic();
				}
				
				if(this.Vb_ShowMenu_Rect.ContainPoint(sTouchPoint))
					CGame.getKeyPressed(4096);//人物属性
				if(this.Vb_ShowTaskMenu_Rect.ContainPoint(sTouchPoint))
					CGame.getKeyPressed(8192);//系统菜单
				if(this.Vb_show_task_Rect.ContainPoint(sTouchPoint))
					CGame.getKeyPressed(1024);//任务界面
				if(this.Vb_Skill1.ContainPoint(sTouchPoint))
					CGame.m_hero.orderSkill(0);
				if(this.Vb_Skill2.ContainPoint(sTouchPoint))
					CGame.m_hero.orderSkill(1);
				if(this.Vb_Skill3.ContainPoint(sTouchPoint))
					CGame.m_hero.orderSkill(2);
				if(this.Vb_Skill4.ContainPoint(sTouchPoint))
					CGame.m_hero.orderSkill(3);
			}	
			// In game states 7, 12 and 13 the close rectangle sends the same key code, 8192, as
			// the return button.
			if((CGame.m_curState ==7 ||CGame.m_curState ==13 || CGame.m_curState ==12 ) 
						&& this.Vb_UiReturn_Rect.ContainPoint(sTouchPoint))//点关闭按钮
				CGame.getKeyPressed(8192);
			
			// Confirm releases the four arrows and return so that a single virtual key stays held.
			if(this.Vb_Sure_Rect.ContainPoint(sTouchPoint))//点确定按钮
			{
				TouchSureBtn = true ;
				CGame.getKeyPressed(16384);
				CGame.getKeyReleased(1);
				CGame.getKeyReleased(8);
				CGame.getKeyReleased(4);
				CGame.getKeyReleased(2);
				CGame.getKeyReleased(8192);
				TouchUpArrow = TouchDownArrow = TouchRightArrow =TouchLeftArrow =false;
				TouchRetrunBtn=false;
			}
			////////返回
			if(this.Vb_Return_Rect.ContainPoint(sTouchPoint) && CGame.m_curState!=4)//point in retrunbtn
			{
				TouchRetrunBtn =true;
				CGame.getKeyPressed(8192);
				CGame.getKeyReleased(16384);
				CGame.getKeyReleased(1);
				CGame.getKeyReleased(8);
				CGame.getKeyReleased(4);
				CGame.getKeyReleased(2);
				TouchSureBtn = TouchUpArrow = TouchDownArrow = TouchRightArrow =TouchLeftArrow =false;				
			}
			
			if(this.Vb_Arrow_Rect.ContainPoint(sTouchPoint))//point in arrow
			{
				// In state 4 the pad reacts on every frame of a touch or drag; in other states
				// only on a plain touch in its first two frames, so a held finger moves one step
				// per tap.
				if( (CGame.getGameState() == 4) ||
						(CGame.getGameState() != 4 && sDrug == false && sTouchTime < 2)){
					 
					 // The distance values are compared only with each other, so the pad needs
					 // just their order, not true lengths.
					 g_TempDis[0] = UITouchManager.sTouchPoint.DistanceNoSqrt(Vb_Arrow_Points[0]);
					 g_TempDis[1] = UITouchManager.sTouchPoint.DistanceNoSqrt(Vb_Arrow_Points[1]);
					 g_TempDis[2] = UITouchManager.sTouchPoint.DistanceNoSqrt(Vb_Arrow_Points[2]);
					 g_TempDis[3] = UITouchManager.sTouchPoint.DistanceNoSqrt(Vb_Arrow_Points[3]);
					 // nearest corner and second-nearest corner pick the arrow side
					 int max = 16777215,mix= 16777215;
					 int maxIndex = 0, mixIndex =0;
					 for( int i =0 ; i< 4 ;i++)
					 {
						 if(mix>g_TempDis[i])
						 {
						 	mix = g_TempDis[i];
						 	mixIndex = i;
						 }
					 }					 
					 for( int i =0 ; i< 4 ;i++)
					 {
						 // Skipping values equal to the nearest means a tie picks a third corner:
						 // a touch on the vertical center line is equally close to corners 0 and
						 // 1, so mixIndex is 0, maxIndex becomes 2, and no direction fires.
						 if((max>g_TempDis[i])&&(g_TempDis[i]!=mix))
						 {
						 	max = g_TempDis[i];
						 	maxIndex = i;
						 }
					 }
					 // Adjacent corners mark the nearest edge: 0 and 1 the top, 1 and 2 the right,
					 // 2 and 3 the bottom, 0 and 3 the left; diagonal pairs press nothing.
					 if( (mixIndex==0&& maxIndex==1)|| (mixIndex==1&& maxIndex==0)){
						TouchUpArrow = true ;
						CGame.getKeyPressed(1);//touch key up
						CGame.getKeyReleased(8);
						CGame.getKeyReleased(4);
						CGame.getKeyReleased(2);						
						TouchRightArrow =TouchLeftArrow =TouchDownArrow = TouchSureBtn = TouchRetrunBtn=false;						
					 }
					 if( (mixIndex==1&& maxIndex==2)|| (mixIndex==2&& maxIndex==1) ){
						TouchRightArrow = true ;
						CGame.getKeyPressed(8);//touch key right
						CGame.getKeyReleased(1);
						CGame.getKeyReleased(4);
						CGame.getKeyReleased(2);						
						TouchUpArrow =TouchLeftArrow =TouchDownArrow = TouchSureBtn = TouchRetrunBtn=false;						
					 }
					 if( (mixIndex==2 && maxIndex==3)||(mixIndex==3&& maxIndex==2) ){
						TouchDownArrow = true ;
						CGame.getKeyPressed(2);//touch key down
						CGame.getKeyReleased(1);
						CGame.getKeyReleased(4);
						CGame.getKeyReleased(8);						
						TouchSureBtn = TouchRetrunBtn=TouchUpArrow =TouchLeftArrow=TouchRightArrow=false;
					 
					 }
					 // Each branch presses its own key and releases the other three, so only one
					 // arrow is down at a time.
					 if( (mixIndex==0&& maxIndex==3)|| (mixIndex==3 &&maxIndex==0)){
						TouchLeftArrow = true ;
						CGame.getKeyPressed(4);//touch key left
						CGame.getKeyReleased(1);
						CGame.getKeyReleased(2);
						CGame.getKeyReleased(8);						
						TouchUpArrow = TouchDownArrow = TouchRightArrow = TouchSureBtn =TouchRetrunBtn=false;
						
					 }
				
				}
			}			
		}
	}	
	
	/**
	 * Draws buttons under the same conditions run() uses for input; the pushed-state image marks
	 * each held key.
	 */
	public void paintVirtualButton(Graphics g){
		if(CGame.m_curState == 13 || CObject.isLockOpDlgScript == true || CGame.isInScript==false){
			g.drawImage(mImageArrow, Vb_Arrow_Rect.x0+10,Vb_Arrow_Rect.y0-10 , 0);
			g.drawImage(mImageSureBtn, Vb_Sure_Rect.x0 ,Vb_Sure_Rect.y0, 0);
			// Outside state 4 the return button is drawn; in state 4 the anger icon appears only
			// under the limtSkill or property rule used for its touch.
			if(CGame.m_curState!=4)
				g.drawImage(mImageReturn, Vb_Return_Rect.x0 ,Vb_Return_Rect.y0, 0);
			else if(CGame.limtSkill>0){
				g.drawImage(CGame.sAngerAttackIcon, Vb_AngerIcon_Rect.x0 ,Vb_AngerIcon_Rect.y0, 0);
			}else if(CGame.m_hero.m_actorProperty[33]==10){
				g.drawImage(CGame.sAngerAttackIcon, Vb_AngerIcon_Rect.x0 ,Vb_AngerIcon_Rect.y0, 0);
			}
			
			if(TouchLeftArrow)
				g.drawImage(mImagePush, Vb_Arrow_Rect.x0+(Vb_Arrow_Rect.w>>2) ,Vb_Arrow_Rect.y0+(Vb_Arrow_Rect.h>>1) -10, 3);
			if(TouchUpArrow)
				g.drawImage(mImagePush, Vb_Arrow_Rect.x0+(Vb_Arrow_Rect.w>>1) ,Vb_Arrow_Rect.y0+(Vb_Arrow_Rect.h>>2) -10, 3);
			if(TouchRightArrow)
				g.drawImage(mImagePush, Vb_Arrow_Rect.x0+Vb_Arrow_Rect.w-(Vb_Arrow_Rect.w>>2) ,Vb_Arrow_Rect.y0+(Vb_Arrow_Rect.h>>1) -10, 3);
			if(TouchDownArrow)
				g.drawImage(mImagePush, Vb_Arrow_Rect.x0+(Vb_Arrow_Rect.w>>1)  ,Vb_Arrow_Rect.y0+Vb_Arrow_Rect.h-(Vb_Arrow_Rect.h>>2)-10, 3);
			
			if(this.TouchSureBtn)
				g.drawImage(mImagePush, Vb_Sure_Rect.x0+(Vb_Sure_Rect.w>>1)  ,Vb_Sure_Rect.y0+(Vb_Sure_Rect.h>>1), 3);
			if(this.TouchRetrunBtn)
				g.drawImage(mImagePush, Vb_Return_Rect.x0+(Vb_Return_Rect.w>>1)  ,Vb_Return_Rect.y0+(Vb_Return_Rect.h>>1), 3);
		}
	}

}
