/*
 * Shows the task log: a tab row in list 0 and a column of seven text rows in list 1. The rows are
 * filled from task storage 0 or 1, chosen by the tab's index. DoLogic runs base navigation. When
 * left or right is pressed on the focused tab, it re-drives the tab and reloads the rows. Once
 * mTimer reaches 10 on a non-empty row, it opens a popup with that task's details, looked up by
 * row text through the shared CGame.m_TaskManager.
 */
package game.ui;

import com.valvotia.ui.AniBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.TextBoxEx;
import com.valvotia.ui.UIObject;

import game.CGame;
import game.key.CKey;
import game.task.TaskManager;

import javax.microedition.lcdui.Graphics;

public class GMI_Task extends GameMenuItem
{
	/**
	 * Size of the two lists: the tab list is 1×1, and the task list is 1 column by 7 rows.
	 */
	public static final byte 	ListNum          	= 2;
	public static final byte 	TabListIndex  	 	= 0;
	public static final byte 	TabListHNum   	 	= 1;
	public static final byte 	TabListVNum      	= 1 ;
	public static final byte	TabListCanPaintNum 	= 2 ;
	
	public static final byte 	TaskListIndex  	 	= 1;
	public static final byte 	TaskListHNum   	 	= 1;
	public static final byte 	TaskListVNum     	= 7 ;
	public static final byte	TaskListCanPaintNum = 0 ;
	 
	 /**
	  * Static, so every new GMI_Task replaces the tab reference.
	  */
	 public static TabControl S_MAIN_TAB  = null ;
	
	 public GMI_Task()
	 {       
		
		/**任务管理器只实例化一次**/	
		if(CGame.m_TaskManager == null)
		{
			CGame.m_TaskManager = new TaskManager();
		}
		 
		Init();
	 }
	 
	 public void Init()
	 {
		 super.Init();
		    
		 this.mMainListEx = new ListEx[ListNum];
    	    
		 mMainListEx[TabListIndex] = new ListEx( 0, TabListHNum, TabListVNum, TabListCanPaintNum);
		 mMainListEx[TaskListIndex] = new ListEx( 1, TaskListHNum, TaskListVNum, TaskListCanPaintNum);

		 S_MAIN_TAB  =    (TabControl) this.mMainListEx[TabListIndex].AddFocusableItems( 
				 new TabControl( 6, 4, 0, 2, 38 ) );
		  
		 mMainListEx[TabListIndex].AddCommonItems(new AniBox(6, 1));
    	 
		 TextBoxEx vTempBox = null;
		 
		 // Row 0 is created first because every later row takes its position from row 0's
		 // rectangle.
		 vTempBox =  (TextBoxEx)this.mMainListEx[TaskListIndex].AddFocusableItems(
				 new TextBoxEx( 6, 3 , null), 0 , 0) ;  
         vTempBox.SetColor(0);
         vTempBox.setUnParse(true);
         
    	 // Row i is placed at y0 + i*h + 2*i. For example, with y0 = 40 and h = 20, row 3 lands at
    	 // 40 + 60 + 6 = 106.
    	 for( int i = 1 ; i < TaskListVNum ; i ++)
    	 {
    		 vTempBox =  (TextBoxEx)this.mMainListEx[TaskListIndex].AddFocusableItems(
    				 new TextBoxEx( 6, 3 , null), i , 0) ;  
	         vTempBox.SetColor(0);
	         vTempBox.setUnParse(true);
    		 // stack each row below the first one with a 2px gap
    		 this.mMainListEx[TaskListIndex].mFocusableItems[i][0].ResetDrawPos( 
    				 this.mMainListEx[TaskListIndex].mFocusableItems[0][0].mRect.getX(), 
    				 this.mMainListEx[TaskListIndex].mFocusableItems[0][0].mRect.getY() 
    				 + i*this.mMainListEx[TaskListIndex].mFocusableItems[0][0].mRect.getH() + (i<<1) );
    	 }
    	 
         // Both lists are finished before a task storage and the scroll bar are attached to list
         // 1.
         mMainListEx[0].finishAddItems();
         mMainListEx[1].finishAddItems();
         
         // Storage 0 is loaded first; ResetItemsByTabControl later switches between storages 0 and
         // 1.
         mMainListEx[TaskListIndex].SetTaskStorage(0);
         
         mMainListEx[TaskListIndex].SetScrollBar(6, 2, "scrollbar");
        
         mCurItem	= mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
	 }
	 
	 public void Updata()
	 {
	 
	 }
	    
	    
	    public void Paint(Graphics g)
	    {	
	    	super.Paint(g);
	    	GameMenu.mCursor.Paint(g);
	    	this.paintPopUpFrame(g);
	    }
	    
	   public void DoLogic()
	    {
		  // If code 2 is pressed while row 0 is a text box (type 6) with null or empty text, the
		  // frame's input is dropped entirely, including base navigation.
		  if(CKey.isKeyPressed(2) && 
				  mMainListEx[TaskListIndex].mFocusableItems[0][0].GetType() == 6 )
		  {
			  if(((TextBoxEx)mMainListEx[TaskListIndex].mFocusableItems[0][0]).mText == null ||
					  "".equals(((TextBoxEx)mMainListEx[TaskListIndex].mFocusableItems[0][0]).mText))
			  {
				  return;
			  }
		  }
		   
		  super.DoLogic();
		   
		  if (CKey.isKeyPressed(4) && mCurListNum == 0)
	        {
	        }
	        
	        if (CKey.isKeyPressed(8) && mCurListNum == 0)
	        {
	        }
	        
	        
	        if(	CKey.isKeyPressed(4) || CKey.isKeyPressed(8) ||
	        		CKey.isKeyPressed(1) || CKey.isKeyPressed(2))
	        {
	        }
	        	
	        	
	        if (CKey.isKeyPressed(20480))
	        {
			}
			
			// Runs after base navigation. If the focused item is a TabControl (type 5), its own
			// logic runs and the rows are then reloaded for its new index.
			if (CKey.isKeyPressed(4))
			{
				UIObject vTempObject = this.mMainListEx[this.mCurListNum].mFocusableItems[this.mMainListEx[this.mCurListNum].mCurSelectItemVNum][this.mMainListEx[this.mCurListNum].mCurSelectItemHNum];
		        	
		        if(vTempObject != null && vTempObject.GetType() == 5)
		        {	
		        	((TabControl)(vTempObject)).DoLogic();
		        	ResetItemsByTabControl((TabControl)(vTempObject),false);        		
		        }
			}
			
			if (CKey.isKeyPressed(8))
			{
				UIObject vTempObject = this.mMainListEx[this.mCurListNum].mFocusableItems[this.mMainListEx[this.mCurListNum].mCurSelectItemVNum][this.mMainListEx[this.mCurListNum].mCurSelectItemHNum];
		        	
		        if(vTempObject != null && vTempObject.GetType() == 5)
		        {	
		        	((TabControl)(vTempObject)).DoLogic();
		        	ResetItemsByTabControl((TabControl)(vTempObject),false);        		
		        }
			}
			
			// The popup opens only when mTimer equals exactly 10, the popup is hidden, and the
			// focused item is a text row with a non-empty description. It is anchored at point 3
			// of that row's rectangle.
			if(mTimer == 10 && !mPopUpInfo.mIsVisble && mCurItem.GetType() == 6)
			{
				if( ((TextBoxEx)mCurItem).getDesText() != null &&  !"".equals(((TextBoxEx)mCurItem).getDesText()))
				{
					short [] vPos = mCurItem.mRect.getXY(3);
					mPopUpInfo.Init(CGame.m_TaskManager.getTaskShowInfoNyTaskName(
							((TextBoxEx)mCurItem).mText),
							vPos[0],vPos[1]);
				}
			}
	    }
	   
	   /**
	    * Maps tab index 0 or 1 to the storage of the same number; any other index leaves the rows
	    * unchanged.
	    */
	   public void ResetItemsByTabControl(TabControl pTC,boolean willFresh)
	   {
		   switch(pTC.GetIndex())
		   {
		   case 0:
			   this.mMainListEx[TaskListIndex].SetTaskStorage(0);
			   break;
		   case 1:
			   this.mMainListEx[TaskListIndex].SetTaskStorage(1);
			   break;
		   default:
			   break;
		   }
	   }
	   
	   public void Release()
      { 
      	 super.Release();
      }

}
