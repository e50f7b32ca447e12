/*
 * Runs the in-game system menu: it loads the game, toggles auto-eat and sound, pages through help
 * text, and confirms a return before the level is destroyed. Init builds two lists. List 0 holds a
 * tab plus display-only boxes: the background, the help pager and the on/off indicator pairs. List
 * 1 holds the focusable option grid. DoLogic works only in game state 7 and handles input in a
 * fixed priority: the open return confirmation first, then the help pager, then base navigation,
 * then option handling. Option handling writes CGame.isAutoEatDrug and the SoundPlayer flags and
 * keeps each indicator pair showing one box. All widgets are static fields that each new instance
 * overwrites and Release sets to null.
 */
package game.ui;

import com.valvotia.sound.SoundPlayer;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TabControl;
import com.valvotia.ui.TextBoxEx;

import game.CGame;
import game.key.CKey;
import game.screen.GameMenuScreen;

import javax.microedition.lcdui.Graphics;

public class GMI_System extends GameMenuItem
{
	//auto eat and sound

    public static AniBox 		mAb_MainBack		= null ;
    public static AniBox 		mAb_LoadGame		= null ;
    public static AniBox 		mAb_AutoEat_Yes 	= null ;
    public static AniBox 		mAb_AutoEat_No 		= null ;
    public static AniBox 		mAb_Sound_Yes 		= null ;
    public static AniBox 		mAb_Sound_No 		= null ;
    public static AniBox 		mAb_Help 			= null ;
    public static AniBox 		mAb_Return 			= null ;
    /**
     * Outside help mode, exactly one box of each pair (AutoEat/NoAutoEat, SoundOn/SoundOff) is
     * visible, matching the global flag.
     */
    public static AniBox 		mAB_AutoEat 		= null ;
    public static AniBox 		mAB_NoAutoEat 		= null ;
    public static AniBox 		mAB_SoundOn 		= null ;
    public static AniBox 		mAB_SoundOff 		= null ;
    public static AniBox 		mAb_LRPoint 		= null ;
    public static AniBox 		mAB_IsReturn 		= null ;
    
    /**
     * Help text box and its "current/max" page counter; both stay hidden until showHelp(true).
     */
    static TextBoxEx mHelpTBE = null ;
    static PicNumBox mPageNumPNB = null ;

    static TabControl S_MAIN_TAB  = null ;

	
    /**
     * GameMenu.Init builds a fresh instance every time this menu opens, so all widgets are rebuilt
     * here.
     */
    public GMI_System()
    {    
    	Init();
    }
    
    public void Init()
    {
    	// Base initialisation runs before the lists are built and before mCurItem is read from
    	// mCurListNum at the end of Init.
    	super.Init();
    	
    	this.mMainListEx = new ListEx[2];
    	
    	mMainListEx[0] = new ListEx(0, 1, 1, 11);
    	// List 1 is the option grid: one item each in rows 0, 3 and 4, and a yes/no pair in
    	// columns 0 and 1 of rows 1 and 2.
    	mMainListEx[1] = new ListEx(1, 2, 5, 0);

    	S_MAIN_TAB   = (TabControl) mMainListEx[0].AddFocusableItems(new TabControl(3, 3, 5, 6, 38 ) );
         
    	/**相当于游戏背景**/    
    	mMainListEx[0].AddCommonItems(new AniBox(3, 1));
    	// DoLogic later switches this background between sequences 0 to 7 to mirror whichever
    	// option has focus.
    	mAb_MainBack = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(3, 2));
    	mAb_MainBack.SetAniPlayFlag(1);
    	/** 翻页小箭头**/
    	mAb_LRPoint = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(3, 16));
    	mAb_LRPoint.SetVisble(false);
    	
    	mPageNumPNB = (PicNumBox) mMainListEx[0].AddCommonItems(new PicNumBox(3, 17, 2));
    	mPageNumPNB.SetVisble(false);
    	
     	/**显示打开自动加血**/   
    	mAB_AutoEat = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(3, 12));

     	/**显示关闭自动加血**/   
    	mAB_NoAutoEat = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(3, 14));
    	
    	/**显示打开声音**/   
    	mAB_SoundOn = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(3, 11));
    	
    	/**显示关闭声音**/   
    	mAB_SoundOff = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(3, 13));
    	
         /**控制声音显示**/   
    	if(SoundPlayer.m_isMusicOn)
    	{
    		// Hides the indicator that disagrees with the current music flag, so only the matching
    		// one shows.
    		mAB_SoundOff.SetVisble(false);
    	}
    	else
    	{
    		mAB_SoundOn.SetVisble(false);
    	}
    	
		mAB_SoundOn.SetAniPlayFlag(8);
		mAB_SoundOff.SetAniPlayFlag(8);
		
		/**确认返回提示**/
		mAB_IsReturn = (AniBox) mMainListEx[0].AddCommonItems(new AniBox(3, 18));
		// While this confirmation is visible, DoLogic processes nothing but the confirm and cancel
		// keys.
		mAB_IsReturn.SetVisble(false);
    	
       if(CGame.isAutoEatDrug)
       {
       	   mAB_NoAutoEat.SetVisble(false);
       }
       else
       {
    	   mAB_AutoEat.SetVisble(false);
       }
       mAB_AutoEat.SetAniPlayFlag(8);
       mAB_NoAutoEat.SetAniPlayFlag(8);
    	
        mHelpTBE = (TextBoxEx) mMainListEx[0].AddCommonItems(new TextBoxEx(3, 15));
		// Multi-page mode lets doHelpShowLogic turn pages and keep the page counter current.
		mHelpTBE.SetMulitPage(true);
		mHelpTBE.SetVisble(false);
    	
        mAb_LoadGame = (AniBox) mMainListEx[1].AddFocusableItems(new AniBox(0, 3, 6), 0, 0);
        mAb_AutoEat_Yes= (AniBox) mMainListEx[1].AddFocusableItems(new AniBox(0, 3, 5), 1, 0);
        mAb_AutoEat_No= (AniBox) mMainListEx[1].AddFocusableItems(new AniBox(0, 3, 8), 1, 1);
        mAb_Sound_Yes= (AniBox) mMainListEx[1].AddFocusableItems(new AniBox(0, 3, 4), 2, 0);
        mAb_Sound_No= (AniBox) mMainListEx[1].AddFocusableItems(new AniBox(0, 3, 7), 2, 1);
        mAb_Help= (AniBox) mMainListEx[1].AddFocusableItems(new AniBox(0, 3, 9), 3, 0);
        mAb_Return= (AniBox) mMainListEx[1].AddFocusableItems(new AniBox(0, 3, 10), 4, 0);
        // Both lists are finished only after every item is added, and before the focused cell is
        // read below.
        mMainListEx[0].finishAddItems();
        mMainListEx[1].finishAddItems();
        
        // The focused cell of the current list becomes mCurItem, which GameMenu.DoLogic then uses
        // to place the cursor.
        mCurItem	= mMainListEx[mCurListNum].mFocusableItems[mMainListEx[mCurListNum].mCurSelectItemVNum][mMainListEx[mCurListNum].mCurSelectItemHNum];
        
        mHelpTBE.SetText("菜单操作:|左下系统图标|确定:|虚拟确定键|返回:|右下角虚拟返回键|移动选项和游戏操作:|虚拟按键上下左右|确认操作和主角攻击操作:虚拟确定键|屏幕下方技能图标：主角技能|主角怒气满时怒气图标触发怒气技能|左下方系统图标调出系统菜单，左下方任务图标调出任务菜单，右下方商城图标调出商城界面.|在游戏主菜单点击菜单选项进入游戏,点击左右箭头切换游戏选项|在剧情模式下点击屏幕继续对话|在游戏主界面点击屏幕上箭头更换游戏模式选择,点击相应文字进入相应模式|本游戏仅适用触屏|本游戏仅适用横屏.");
        mHelpTBE.SetColor(0);
    }
    
    public void Updata()
    {    	
    }
    

	/**
	 * Rebuilds both indicator pairs from the global flags. It is needed after help closes, because
	 * showHelp(true) hid all four indicators.
	 */
	public void initAutoEatAndSound()
	{ 
	
	   if(CGame.isAutoEatDrug)
	   {
		   mAB_NoAutoEat.SetVisble(false);
		   mAB_AutoEat.SetVisble(true);
	   }
	   else
	   {
		   mAB_NoAutoEat.SetVisble(true);
		   mAB_AutoEat.SetVisble(false);
	   }
	   if(SoundPlayer.m_isMusicOn)
	   {
		   mAB_SoundOff.SetVisble(false);
		   mAB_SoundOn.SetVisble(true);
	   }
	   else
	   {
		   mAB_SoundOff.SetVisble(true);
		   mAB_SoundOn.SetVisble(false);
	   }
	
	
	}
    
    /**
     * The cursor is drawn over the menu, and the popup frame over both.
     */
    public void Paint(Graphics g)
    {	
    	super.Paint(g);
    	GameMenu.mCursor.Paint(g);
    	this.paintPopUpFrame(g);
    }
    
    public void DoLogic()
    {
    	
    	// GameMenu.Init sets CGame.m_curState to 7 when it opens this menu, so in any other state
    	// input is ignored.
    	if(CGame.getGameState() != 7)
	    {
	      return ;
	    }
    	
	    // Modal confirmation. Key 8192 cancels it, while 4096 or 16384 sets game state 2 and
	    // destroys the level. The method returns either way, so no other input is handled this
	    // frame.
	    if(mAB_IsReturn.GetVisble())
	    {
	    	 if (CKey.isKeyPressed(8192))
	         {
	    		 mAB_IsReturn.SetVisble(false);
	         }
	    	 
	  		 if (CKey.isKeyPressed(4096)||CKey.isKeyPressed(16384))
	  		 {
	  			 
	  				CGame.setGameState(2);
	  			    CGame.destroyLevel(true);
	  		 }
	  		 
	  		return ;
	    }
    	
	    // The open help pager consumes the frame's input; see doHelpShowLogic for when it returns
	    // true.
	    if(doHelpShowLogic())
	    {
	    	return ;
	    }

        	// Base navigation runs first, so mCurItem already reflects this frame's movement when
        	// the checks below read it.
        	super.DoLogic();
        
        // Codes 4 and 8 on list 0 hand control to menus 4 and 0. GameMenu.Init releases this
        // instance, nulling its static widgets, so the method must return at once.
        if (CKey.isKeyPressed(4) && mCurListNum == 0)
        {
        	GameMenuScreen.mGameMenu.Init(4);
        	return ;
        }
        
        if (CKey.isKeyPressed(8) && mCurListNum == 0)
        {
        	GameMenuScreen.mGameMenu.Init(0);
        	return ;
        }
        
        
        // Any of the four navigation codes re-syncs the background to the focused option. For
        // example, focus on mAb_Sound_Yes selects sequence 4, and focus on the tab or any unlisted
        // item selects 0.
        if(	CKey.isKeyPressed(4) || CKey.isKeyPressed(8) ||
        		CKey.isKeyPressed(1) || CKey.isKeyPressed(2))
        {

        	if(mCurItem == mAb_LoadGame)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(1);
	    	}
	    	else if(mCurItem == mAb_AutoEat_Yes)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(2);
	    		 
	    	}
	    	else if(mCurItem == mAb_AutoEat_No)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(3);
	    	}
	    	else if(mCurItem == mAb_Sound_Yes)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(4);
	    	}
	    	else if(mCurItem == mAb_Sound_No)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(5);
	    	}
	    	else if(mCurItem == mAb_Help)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(6);
	    	
	    	}
	    	else if(mCurItem == mAb_Return)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(7);
	    		
	    	}
	    	else
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(0);
	    	}
        }
        	
        	
        // 20480 equals 4096 + 16384, the two codes accepted by the confirmation above. This branch
        // returns afterwards, so the 8192 check below is skipped on the same frame.
        if (CKey.isKeyPressed(20480))
        {
        	if(mCurItem == mAb_LoadGame)
        	{
        		CGame.setGameState(15);
        	}
        	else if(mCurItem == mAb_AutoEat_Yes)
        	{
        		mAB_AutoEat.SetVisble(true);
        		mAB_NoAutoEat.SetVisble(false);
        		mAB_AutoEat.SetAniPlaySquenceId(0);
        		// The global flag changes immediately, and the matching indicator restarts at
        		// sequence 0.
        		CGame.isAutoEatDrug = true;
        	}
        	else if(mCurItem == mAb_AutoEat_No)
        	{
        		mAB_AutoEat.SetVisble(false);
        		mAB_NoAutoEat.SetVisble(true);
        		mAB_NoAutoEat.SetAniPlaySquenceId(0);
        		CGame.isAutoEatDrug = false;
        	}
        	else if(mCurItem == mAb_Sound_Yes)
        	{
        		mAB_SoundOff.SetVisble(false);
        		mAB_SoundOn.SetVisble(true);
        		mAB_SoundOn.SetAniPlaySquenceId(0);
        		// Music and sound flags are always switched together. The off branch below also
        		// stops the MIDI that is currently playing.
        		SoundPlayer.m_isMusicOn = true;      //声音开关开
        		SoundPlayer.m_isSoundOn = true;
        	}
        	else if(mCurItem == mAb_Sound_No)
        	{
        		mAB_SoundOff.SetVisble(true);
        		mAB_SoundOn.SetVisble(false);
        		mAB_SoundOff.SetAniPlaySquenceId(0);
        		SoundPlayer.m_isMusicOn = false;      //声音开关关
        		SoundPlayer.m_isSoundOn = false;
        		SoundPlayer.stopSound(SoundPlayer.getCurMidiID());
        	}
        	else if(mCurItem == mAb_Help)
        	{
        	   showHelp(true);
        	}
        	else if(mCurItem == mAb_Return)
        	{
        		// Only reveals the confirmation; the level is left on a later frame through the
        		// modal check at the top.
        		mAB_IsReturn.SetVisble(true);
        		
        	}
			return ;
        }
        
        if (CKey.isKeyPressed(8192))
        {
	        if(mAb_MainBack != null)
	    	{
	    		mAb_MainBack.SetAniPlaySquenceId(0);
	    	}
        }

    }
    
   /**
    * Passing false would make all four indicators visible at once. doHelpShowLogic therefore
    * closes help with its own steps and calls initAutoEatAndSound instead.
    */
   public void showHelp( boolean isShow )
   {
   	mHelpTBE.SetVisble(isShow);
   	mAb_LRPoint.SetVisble(isShow);
   	mPageNumPNB.SetVisble(isShow);
   	// Page text is 1-based. For example, mCurPageIndex 0 with mMaxPageNum 3 gives "1/3".
   	mPageNumPNB.SetText((mHelpTBE.mCurPageIndex+1)+"/"+mHelpTBE.mMaxPageNum);
   	mAb_MainBack.SetVisble(!isShow);
   	this.setCursorVisble(!isShow);
   	mAB_NoAutoEat.SetVisble(!isShow);
   	mAB_AutoEat.SetVisble(!isShow);
   	mAB_SoundOn.SetVisble(!isShow);
   	mAB_SoundOff.SetVisble(!isShow);
  }


		/**
		 * Returns true when help is open and consumes the input: either the text box handled it (a
		 * page turn, so the counter is refreshed), or key 8192 or 20480 closed help. It returns
		 * false when help is hidden or the input was not handled, which lets DoLogic continue.
		 */
		public boolean doHelpShowLogic()
		{
			if( mHelpTBE.GetVisble() )
			{
				if( mHelpTBE.doLogic() )
				{
					mPageNumPNB.SetText((mHelpTBE.mCurPageIndex+1)+"/"+mHelpTBE.mMaxPageNum);
					return true;
				}
				else
				{
					if (CKey.isKeyPressed(8192) || CKey.isKeyPressed(20480))
			        {
							mHelpTBE.SetVisble(false);
				        	mAb_LRPoint.SetVisble(false);
				        	mPageNumPNB.SetVisble(false);
				        	mAb_MainBack.SetVisble(true);
				        	this.setCursorVisble(true);
				        	
				        	// Restores the single correct indicator of each pair after
				        	// showHelp(true) hid them all.
				        	initAutoEatAndSound();
				        	return true;
			        }
				}
			}
			
			return false;
		}
		
        /**
         * After this the static widgets are null, so this instance cannot run DoLogic or Paint
         * again. GameMenu builds a new one on the next open.
         */
        public void Release()
        {
        	
        	 super.Release();
        	
        	mAb_MainBack		= null ;
        	mAb_LoadGame		= null ;
        	mAb_AutoEat_Yes 	= null ;
        	mAb_AutoEat_No 		= null ;
        	mAb_Sound_Yes 		= null ;
        	mAb_Sound_No 		= null ;
        	mAb_Help 			= null ;
        	mAb_Return 			= null ;
        	mAB_AutoEat 		= null ;
        	mAB_NoAutoEat 		= null ;
        	mAB_SoundOn 		= null ;
        	mAB_SoundOff 		= null ;
        	mAb_LRPoint 		= null ;
        	mAB_IsReturn 		= null ;
        	mHelpTBE			= null;
        	mPageNumPNB			= null;
        }
        
 
}
