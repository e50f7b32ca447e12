/*
 * Runs an in-game shop screen as a menu item. Init builds one list of animated boxes, a text box
 * and a number box and keeps them in static fields. ChangeShopState switches which of them are
 * visible for the current mode. DoLogic is called each frame and takes one of three paths: it ages
 * an open help popup, answers the confirm key on an open yes/no popup, or reads the back, up, down
 * and confirm keys to move a cursor, open a purchase popup or enter the suit and gift-bag
 * sub-lists. A purchase spans two frames: the menu-confirm path stores an index in
 * CGame.showFunNum and a mode in mCurState, and the popup-confirm path later reads both to call
 * the matching payment routine.
 */
package game.ui;

import com.valvotia.goods.Data;
import com.valvotia.goods.Goods;
import com.valvotia.mdl.ani.AniData;
import com.valvotia.ui.AniBox;
import com.valvotia.ui.ListEx;
import com.valvotia.ui.PicNumBox;
import com.valvotia.ui.TextBoxEx;

import game.CGame;
import game.key.CKey;
import game.res.ResLoader;
import game.screen.GameMenuScreen;

import javax.microedition.lcdui.Graphics;

/**
 * Extends GameMenuItem, from which it uses mMainListEx, the two popups mPopUpMenu and
 * mPopUpHelpInfo, the help timer fields and paintPopUpFrame. The widgets and cursors are static,
 * so building a second instance rebinds them for every instance.
 */
public class GMI_ShopEx extends GameMenuItem {
  //动画popup相关
	public static AniBox sShopMenuAni = null;
	
	/**
	 * Text line shown only in the gift-bag mode, where ChangeShopState fills it from
	 * Data.STR_STATE_NAMES[14].
	 */
	public static TextBoxEx sShopInfoTb = null;
	public static AniBox sShopIsBuyAni = null;
	/**
	 * Gift-bag list; setAniSqID is called with the bag index under the cursor, so the animation
	 * follows sCurShopGetPresentIndex.
	 */
	public static AniBox sShopMenuGetPresent = null;
	/**
	 * Shows CGame.getHadMoney() while the gift-bag mode is open; Init seeds it from
	 * CGame.g_had_pay_value.
	 */
	public static PicNumBox sShopPayInfoPNG = null;
	/**
	 * Four gift bags, indices 0 to 3, matching ID_PRESENT_0..3 and the thresholds 2, 4, 8 and 16
	 * checked in GetPresent.
	 */
	public static final int sShopGetPresentMaxIndex = 4;
	/**
	 * Cursor in the gift-bag list, reset to 0 on each entry into that mode and wrapped by the up
	 * and down keys.
	 */
	public static int sCurShopGetPresentIndex = 0;

	/**
	 * Suit list; its animation sequence id follows sCurShopGetSuitIndex.
	 */
	public static AniBox sShopMenuGetSuit = null;
	/**
	 * Five suits, indices 0 to 4, mapped to ID_SUIT_0..4 when confirmed.
	 */
	public static final int sShopGetSuitMaxIndex = 5;
	public static int sCurShopGetSuitIndex = 0;
	/**
	 * Row of Data.STR_EQUIP_NAMES whose column 2 supplies the heading text of the suit purchase
	 * popup, the same for whichever suit is chosen.
	 */
	public static final int suitID = 75;
	
	/**
	 * Indicator that DoLogic decides each frame: switched on when an unclaimed gift bag is within
	 * the spent amount, hidden while a popup is open, outside the main menu, or while the cursor
	 * rests on entry 6.
	 */
	public static AniBox sShopGiftBox = null;
	/**
	 * Seven main-menu entries, indices 0 to 6; the confirm switch in DoLogic gives each index its
	 * action, with 6 opening the gift-bag list.
	 */
	public static final int sShopMaxIndex = 7;
	/**
	 * Main-menu cursor; it also selects the animation sequence of sShopMenuAni.
	 */
	public static int sCurShopIndex = 0;
  
  /**
   * Current mode, one of the ST_SHOPEX_ constants; DoLogic switches on it for every key, and
   * ChangeShopState is the one place that assigns it.
   */
  public byte mCurState; //外观状态
  
  /**
   * Mode values stored in mCurState. NORMAL, SUIT and GET_PRESENT are list modes with their own
   * key handling; BUYGOLD, DOUBLE_EXP, ADD_LEVEL and NO_LIMIT_SKILL are set just before a yes/no
   * popup opens and tell the popup-confirm code which purchase to complete.
   */
  public final byte ST_SHOPEX_NORMAL       = 0;
  public final byte ST_SHOPEX_BUYGOLD   = 1;
  public final byte ST_SHOPEX_EQUIP  = 2; 
  public final byte ST_SHOPEX_DOUBLE_EXP    = 3;
  public final byte ST_SHOPEX_ADD_LEVEL    = 4;
  public final byte ST_SHOPEX_SUIT = 5; 
  public final byte ST_SHOPEX_NO_LIMIT_SKILL        = 6;
  public final byte ST_SHOPEX_GET_PRESENT        = 7;
  
  //shop Logic ids
  //Present ---
  public final byte ID_PRESENT_0 = 45;
  /**
   * Goods ids of the four gift bags, chosen by sCurShopGetPresentIndex; each names a row of
   * Data.GOODS_AFFECTED_PROPERTY listing the bag's contents and a row of Data.STR_GOODS_NAMES
   * giving its name.
   */
  public final byte ID_PRESENT_1 = 46;
  public final byte ID_PRESENT_2 = 47;
  public final byte ID_PRESENT_3 = 48;
  //Suit  ---
  public final byte ID_SUIT_0 = 10;
  /**
   * Equipment ids of the five suits, chosen by sCurShopGetSuitIndex; the chosen one is stored in
   * CGame.suitInfix and names the Data.STR_EQUIP_NAMES row used for the popup text.
   */
  public final byte ID_SUIT_1 = 11;
  public final byte ID_SUIT_2 = 12;
  public final byte ID_SUIT_3 = 13;
  public final byte ID_SUIT_4 = 14;
  
  /**
   * Init has to run before ChangeShopState, because ChangeShopState dereferences the static
   * widgets that Init creates; entering NORMAL then shows the main menu and hides the sub-lists.
   */
  public GMI_ShopEx()
  {
    super();
    Init();
    sCurShopIndex=0;
    ChangeShopState(ST_SHOPEX_NORMAL);
    
  }
  
  /**
   * Stores the new mode and sets widget visibility for it. The purchase modes keep the main menu
   * visible behind their popup, while SUIT and GET_PRESENT hide it, show their own list and
   * restart that list's cursor and animation at entry 0.
   */
  public void ChangeShopState(byte pSId)
  {
	  mCurState = pSId;
	  switch(mCurState)
      {
	  	  case ST_SHOPEX_NORMAL:
	    	  // The gift indicator is not touched in this case; DoLogic decides its visibility on
	    	  // the next frame.
	    	  sShopMenuAni.SetVisble(true);
	    	  sShopInfoTb.SetVisble(false);
	    	  sShopIsBuyAni.SetVisble(false);
    	  sShopMenuGetPresent.SetVisble(false);
    	  sShopPayInfoPNG.SetVisble(false);
    	  sShopMenuGetSuit.SetVisble(false);  	  
      break;
      // The purchase modes hide the sub-lists and the number box and keep the main menu showing,
      // since their yes/no popup opens over it.
      case ST_SHOPEX_BUYGOLD:
    	  sShopGiftBox.SetVisble(false);
      	  sShopMenuAni.SetVisble(true);
      	  sShopMenuGetPresent.SetVisble(false);
      	  sShopMenuGetSuit.SetVisble(false);
      	  sShopPayInfoPNG.SetVisble(false);
      break;
      case ST_SHOPEX_DOUBLE_EXP:
    	  sShopGiftBox.SetVisble(false);
    	  sShopMenuAni.SetVisble(true);
      	  sShopMenuGetPresent.SetVisble(false);
      	  sShopMenuGetSuit.SetVisble(false);
      	  sShopMenuGetSuit.SetVisble(false);
      	  sShopPayInfoPNG.SetVisble(false);
      break;
      case ST_SHOPEX_ADD_LEVEL:
    	  sShopGiftBox.SetVisble(false);
    	  sShopMenuAni.SetVisble(true);
      	  sShopMenuGetPresent.SetVisble(false);
      	  sShopMenuGetSuit.SetVisble(false);
      	  sShopPayInfoPNG.SetVisble(false);
      break;
      case ST_SHOPEX_SUIT:
    	  sShopGiftBox.SetVisble(false);
    	  sShopMenuAni.SetVisble(false);
    	  sShopInfoTb.SetVisble(false);
    	  sShopIsBuyAni.SetVisble(false);
      	  sShopMenuGetPresent.SetVisble(false);
      	  sShopMenuGetSuit.SetVisble(true);
      	  // Resetting the cursor together with the sequence id keeps the suit on screen and the
      	  // index read by the confirm key in step.
      	  sCurShopGetSuitIndex = 0;
      	  sShopMenuGetSuit.aniPlayer.setAniSqID(sCurShopGetSuitIndex);
      break;
      case ST_SHOPEX_NO_LIMIT_SKILL:
    	  sShopGiftBox.SetVisble(false);
    	  sShopMenuAni.SetVisble(true);
      	  sShopMenuGetSuit.SetVisble(false);
      	  sShopMenuGetPresent.SetVisble(false);
      	  sShopPayInfoPNG.SetVisble(false);
      break;
      case ST_SHOPEX_GET_PRESENT:
    	  sShopGiftBox.SetVisble(false);
    	  // The number box is refreshed from getHadMoney() on each entry, so it reflects spending
    	  // made after Init.
    	  sShopPayInfoPNG.SetText(Integer.toString(CGame.getHadMoney()));
    	  sShopPayInfoPNG.SetVisble(true);
    	  sShopMenuAni.SetVisble(false);
      	  sShopInfoTb.SetVisble(true);
      	  sShopInfoTb.SetText(Data.STR_STATE_NAMES[14]);
      	  sShopIsBuyAni.SetVisble(false);
      	  sShopMenuGetSuit.SetVisble(false);
      	  sShopMenuGetPresent.SetVisble(true);
      	  sCurShopGetPresentIndex=0;
      	  sShopMenuGetPresent.aniPlayer.setAniSqID(sCurShopGetPresentIndex);
      break;
      }
      
  }
  
  /**
   * Builds the single list that holds every widget of the shop, in add order, and keeps typed
   * references in the static fields. Only the main-menu animation and the first AniBox start
   * visible; that first AniBox is added without a reference, so nothing in this class changes it
   * afterwards.
   */
  public void Init()
  {
    super.Init();
      sCurShopIndex=0;
      mMainListEx = new ListEx[1];
      mMainListEx[0] = new ListEx(1,1,1,10);
      
      
      mMainListEx[0].AddCommonItems(new AniBox(16,1));
      
      sShopMenuAni= (AniBox)mMainListEx[0].AddCommonItems(new AniBox(16,2));
      // The three animations whose sequence is moved by a cursor, the main menu, the gift list and
      // the suit list, all get play flag 1 and start at sequence 0.
      sShopMenuAni.aniPlayer.setAniPlayFlag(1);
      sShopMenuAni.aniPlayer.setAniSqID(sCurShopIndex);
      
      sShopInfoTb = (TextBoxEx)mMainListEx[0].AddCommonItems(new TextBoxEx(18,4));
      sShopInfoTb.SetVisble(false);
      sShopInfoTb.SetColor(0x000000);
      sShopIsBuyAni = (AniBox)mMainListEx[0].AddCommonItems(new AniBox(18,6));
      sShopIsBuyAni.SetVisble(false);
      sShopMenuGetPresent= (AniBox)mMainListEx[0].AddCommonItems(new AniBox(18,3));
      sShopMenuGetPresent.SetVisble(false);
      sShopMenuGetPresent.aniPlayer.setAniPlayFlag(1);
      sShopMenuGetPresent.aniPlayer.setAniSqID(0);
      
      // Seeded from CGame.g_had_pay_value; ChangeShopState replaces the text with getHadMoney()
      // when the gift-bag mode opens.
      sShopPayInfoPNG = (PicNumBox)mMainListEx[0].AddCommonItems(new PicNumBox(18,5,Integer.toString(CGame.g_had_pay_value),2));
      sShopPayInfoPNG.SetVisble(false);    
      
      sShopMenuGetSuit = (AniBox)mMainListEx[0].AddCommonItems(new AniBox(19,2));
      sShopMenuGetSuit.SetVisble(false);
      sShopMenuGetSuit.aniPlayer.setAniPlayFlag(1);
      sShopMenuGetSuit.aniPlayer.setAniSqID(0);
      
      sShopGiftBox = (AniBox)mMainListEx[0].AddCommonItems(new AniBox(16,3));
      sShopGiftBox.SetVisble(false);
      // Starts the help popup's display timer from zero.
      mPopUpHelpInfoTimer = 0;
  }
  
  /**
   * Called once per frame. The three branches are exclusive and tested in order, so while the help
   * popup is open no key reaches the shop, and while the yes/no popup is open only its confirm key
   * is handled in this method.
   */
  public void DoLogic()
  {    	
      if(mPopUpHelpInfo.mIsVisble)
      {
    	  // Hides the gift indicator while a popup is open.
    	  sShopGiftBox.SetVisble(false);
    	  // The timer counts frames: with a show time of N the help popup closes on the Nth call
    	  // after it appeared, and the timer goes back to 0 for the next message.
    	  mPopUpHelpInfoTimer++;
    	  if(mPopUpHelpInfoTimer>=mPopUpHelpInfoShowTime)
          {
              mPopUpHelpInfo.close();
              mPopUpHelpInfoTimer = 0;
          }
          
      }
      else if(mPopUpMenu.mIsVisble)
      {
    	  sShopGiftBox.SetVisble(false);
          // Updates the popup before the confirm key is read, so mSelectedItemIndexInList is
          // current below.
          mPopUpMenu.doLogic();
          //confirm key
          if(CKey.isKeyPressed(16384))
          {        	  
        	  // mCurState tells which purchase this popup belongs to, and item 0 is the yes
        	  // option. The payment calls useUC and useDcn receive CGame.showFunNum, stored when
        	  // the popup was opened.
        	  switch(mCurState)
       	   	{
       	   		case ST_SHOPEX_BUYGOLD:       	   			
       	   			// Only isUCPay and isDcn lead to a payment call; with neither set, yes just
       	   			// closes the popup and returns to NORMAL like no does.
       	   			if(0==mPopUpMenu.mSelectedItemIndexInList)
       	   			{
       	   				//0buy
       	            	if(CGame.isUCPay)
       	            	{
       	            		// UCPayNum and newRunning are set before useUC is called, the same way
       	            		// in each purchase mode.
       	            		CGame.UCPayNum=CGame.showFunNum;
       	            		CGame.newRunning=true;
       	            		CGame.useUC(CGame.UCPayNum);
       	            	}
       	            	else if(CGame.isDcn)
       	            	{
       	            		CGame.useDcn(CGame.showFunNum);
       	            	}     	            		
       	            	mPopUpMenu.close();
       	            	ChangeShopState(ST_SHOPEX_NORMAL);
       	   			}
       	   			else
       	   			{
       	   				//1cancel
       	   				mPopUpMenu.close();
       	   				ChangeShopState(ST_SHOPEX_NORMAL);
       	   			}  
       	            
       	         break;
       	            	// Unlike the gold branch, any setup without isUCPay goes to useDcn here.
       	            	case ST_SHOPEX_DOUBLE_EXP:       	            		
       	            		if(0==mPopUpMenu.mSelectedItemIndexInList)
   		   			 		{
   		   			   		//0buy
   		   						if(CGame.isUCPay)
   		            			{
   		            				CGame.UCPayNum=CGame.showFunNum;
   		            				CGame.newRunning=true;
   		            				CGame.useUC(CGame.UCPayNum);
   		            			}
   		            			else
   		            			{
   		            				CGame.useDcn(CGame.showFunNum);            		
   		            			}      
   		            		mPopUpMenu.close();
   		   					ChangeShopState(ST_SHOPEX_NORMAL);
   		   			 		}
   		   			 		else
   		   			 		{
   		   			   		//1cancel
   		   			   			mPopUpMenu.close();
   		   				   		ChangeShopState(ST_SHOPEX_NORMAL);
   		   			 		}
   		            	break;

	    // The hero is levelled at confirmation, before the payment call, after isShowLvUp is set.
	    case ST_SHOPEX_ADD_LEVEL:	    	
        		if(0==mPopUpMenu.mSelectedItemIndexInList)
		   		{
				   		//0buy
		            		CGame.m_hero.isShowLvUp=true;
				   			// New level is property 19 plus Data.STATE_INFO[13][1], capped at 70:
				   			// with an increment of 10, level 65 gives 75 so upActorLv receives 70,
				   			// while level 50 receives 60.
				   			if((CGame.m_hero.m_actorProperty[19] + Data.STATE_INFO[13][1])>=70)
				   			{
				   				CGame.m_hero.upActorLv(70,false);
				   			}
				   			else
				   			{
				   				CGame.m_hero.upActorLv(CGame.m_hero.m_actorProperty[19] + Data.STATE_INFO[13][1],false);	
				   			}
			   	    		if(CGame.isUCPay)
			        			{
				   				CGame.UCPayNum=CGame.showFunNum;
				   				CGame.newRunning=true;
				   				CGame.useUC(CGame.UCPayNum);
		        		    }
		        		else
		        		    {
		        			CGame.useDcn(CGame.showFunNum);
		        	   	    }
				   		mPopUpMenu.close();
						ChangeShopState(ST_SHOPEX_NORMAL);
				   	}
				   	else
				   	{
				   	//1cancel
				   	mPopUpMenu.close();
					ChangeShopState(ST_SHOPEX_NORMAL);
				   	}
	            	break;

	            	// CGame.suitInfix already holds the chosen suit id from when this popup
	            	// opened. With neither isUCPay nor isDcn set, yes calls useQQsms(5). Neither
	            	// answer leaves SUIT, so the suit list stays open after the popup closes.
	            	case ST_SHOPEX_SUIT:	            	
			   		if(0==mPopUpMenu.mSelectedItemIndexInList)
			   		{
				   		//0buy
			   			if(CGame.isUCPay)
	            		{
				   				  CGame.UCPayNum=CGame.showFunNum;
				   				  CGame.newRunning=true;
				   				  CGame.useUC(CGame.UCPayNum);
	            		}
	            		else if(CGame.isDcn)
	            		{
	            			CGame.useDcn(CGame.showFunNum);
	            		}
				   		else
			   			{
			   				CGame.useQQsms(5);
			   			} 
				   	}
				   		mPopUpMenu.close();
	            	break;
	            	
	            	// Same pay-and-return pattern as double experience, with the showFunNum of 6
	            	// stored when the popup opened.
	            	case ST_SHOPEX_NO_LIMIT_SKILL:       	            		
	            		if(0==mPopUpMenu.mSelectedItemIndexInList)
	   		   			{
	   		   			   	//0buy
	   		   				if(CGame.isUCPay)
	   		            	{
	   		            		CGame.UCPayNum=CGame.showFunNum;
	   		            		CGame.newRunning=true;
	   		            		CGame.useUC(CGame.UCPayNum);
	   		            	}
	   		            	else
	   		            	{
	   		            		CGame.useDcn(CGame.showFunNum);            		
	   		            	}      
	   		            	mPopUpMenu.close();
	   		   				ChangeShopState(ST_SHOPEX_NORMAL);
	   		   			}
	   		   			else
	   		   			{
	   		   				//1cancel
	   		   				mPopUpMenu.close();
	   	   	   				ChangeShopState(ST_SHOPEX_NORMAL);
	   		   			}  
	   		            
	            	break;
					
			// Yes claims the bag under the cursor through GetPresent, which opens a help popup
			// with the result; the mode stays GET_PRESENT so the list remains after that popup
			// closes.
			case ST_SHOPEX_GET_PRESENT:	
			   		if(0==mPopUpMenu.mSelectedItemIndexInList)
			   		{
				   		//0buy
			   			GetPresent(sCurShopGetPresentIndex);
				   	}
				   	mPopUpMenu.close();    	
	            	break;
	            }     	            	        	            	            	            
          }
      }
      else
      {
      	// The gift indicator is worked out only on the main menu, and not while the cursor is on
      	// entry 6, the gift-bag entry itself.
      	if(ST_SHOPEX_NORMAL==mCurState&&!mPopUpHelpInfo.mIsVisble&&!mPopUpMenu.mIsVisble&&sCurShopIndex+1!=7)
      	{
      		// Thresholds are 2, 4, 8 and 16 for bags 0 to 3, the same as GetPresent; any further
      		// CGame.giftBag entry gets -1 and is skipped by the check below.
      		int giftMoney=-1;
      		for(int i=0;i<CGame.giftBag.length;i++)
          	{
          		if(CGame.giftBag[i] == 0 )	// 如果该礼包为未领取状态
          		{
           		if(i==0)
           		{
           			giftMoney=2;
           		}
           						else if(i==1)
           			{
           			giftMoney=4;
           						}
           		else if(i==2)
           		{
           			giftMoney=8;
           		}
           		else if(i==3)
           		{
           			giftMoney=16;
           		}
           		else
           		{
           			giftMoney=-1;
           		}
           		// The loop only switches the indicator on: with 5 spent and giftBag {1,0,0,0}, bag
           		// 1 needs 4, so it shows; with 3 spent no unclaimed threshold fits, and nothing in
           		// the loop hides it.
           		if(giftMoney<= 0 ||giftMoney > CGame.getHadMoney())
           		{
           			continue;
           		}
           		else
           		{
           			sShopGiftBox.SetVisble(true);
           		}
          		}
             }
      	}
      	else
      	{
      		sShopGiftBox.SetVisble(false);
      	}
	      	//back key
	      	if(CKey.isKeyPressed(8192))
	        {
	    	   // Back leaves the shop only from NORMAL; from the two sub-lists it returns to the
	    	   // main menu. Purchase modes need no case, because the popup path sets NORMAL again
	    	   // before this branch runs.
	    	   switch(mCurState)
	    	   {
	    		   case ST_SHOPEX_NORMAL:    			   		 
	    			   // Restores the animation data from ResLoader.aniMlgs and clears popup state
	    			   // before switching to game state 4.
	    			   AniData.setMlgs(ResLoader.aniMlgs);
	        	 	   ResetPopUpInfo();
	    			   CGame.setGameState(4);
	    		break;
	    		case ST_SHOPEX_GET_PRESENT:    			   		 
	    			ChangeShopState(ST_SHOPEX_NORMAL);
	    		break;
	    		case ST_SHOPEX_SUIT:    			   		 
	    			ChangeShopState(ST_SHOPEX_NORMAL);
	    		break;
	    	   }            		            		                        
	        }
	        //up key
	        if(CKey.isKeyPressed(1))
	        {
	        	// Up moves back one entry and wraps from 0 to the last index: 6 on the main menu,
	        	// 4 in the suit list, 3 in the gift list. The animation sequence is set to the new
	        	// index so the display follows the cursor.
	        	switch(mCurState)
	        	{
	        		case ST_SHOPEX_NORMAL:
	        			sCurShopIndex--;
	        			if(sCurShopIndex<0)
	        			{
	        				sCurShopIndex=sShopMaxIndex-1;
	        			}
	        			sShopMenuAni.aniPlayer.setAniSqID(sCurShopIndex);
	        		break;
	        		case ST_SHOPEX_SUIT:
		            	sCurShopGetSuitIndex--;
		            	if(sCurShopGetSuitIndex<0)
		            	{
		            		sCurShopGetSuitIndex=sShopGetSuitMaxIndex-1;
		            	}
		            	sShopMenuGetSuit.aniPlayer.setAniSqID(sCurShopGetSuitIndex);
	        		break;
	        		case ST_SHOPEX_GET_PRESENT:

	        			sCurShopGetPresentIndex--;
	    				if(sCurShopGetPresentIndex<0)
	    				{
	    					sCurShopGetPresentIndex=sShopGetPresentMaxIndex-1;
	    				}
	    				sShopMenuGetPresent.aniPlayer.setAniSqID(sCurShopGetPresentIndex);
	        		
	        		break;
	        	}
	        }
	        //down key
	        if(CKey.isKeyPressed(2))  
	        {
	        	// Down wraps the other way: index 6 on the main menu, 4 in the suit list or 3 in
	        	// the gift list goes back to 0.
	        	switch(mCurState)
	        	{
	        		case ST_SHOPEX_NORMAL:
	        			sCurShopIndex++;
	        			if(sCurShopIndex>=sShopMaxIndex)
	        			{
	        				sCurShopIndex=0;
	        			}
	        			sShopMenuAni.aniPlayer.setAniSqID(sCurShopIndex);
	        		break;
	        		case ST_SHOPEX_SUIT:
		             	sCurShopGetSuitIndex++;
		            	if(sCurShopGetSuitIndex>=sShopGetSuitMaxIndex)
		            	{
		            		sCurShopGetSuitIndex=0;
		            	}
		            	sShopMenuGetSuit.aniPlayer.setAniSqID(sCurShopGetSuitIndex);
	        		break;
	        		case ST_SHOPEX_GET_PRESENT:
	        			sCurShopGetPresentIndex++;
	    				if(sCurShopGetPresentIndex>=sShopGetPresentMaxIndex)
	    				{
	    					sCurShopGetPresentIndex=0;
	    				}
	    				sShopMenuGetPresent.aniPlayer.setAniSqID(sCurShopGetPresentIndex);
	        		break;
	        	}
	        }
	        //confirm keys
	        if(CKey.isKeyPressed(20480))
            {
	    	   // On the main menu the cursor index chooses the action; in the sub-lists confirm
	    	   // opens a yes/no popup for the entry under the cursor, or a help message for an
	    	   // already claimed bag.
	    	   switch(mCurState)
	           {
	        	case ST_SHOPEX_NORMAL:
	        		// Paid entries share one pattern: set the purchase mode, store the item's
	        		// index in CGame.showFunNum and open a yes/no popup joining the item message,
	        		// a fee line and the options. When the isQQsms branch is taken, useQQsms is
	        		// called at once, no popup opens and the mode stays NORMAL.
	        		switch(sCurShopIndex)
	        		{
	        			case 0:
	        			//Buy Gold
	        				if(CGame.isUCPay)
	        	        	{
	        					ChangeShopState(ST_SHOPEX_BUYGOLD);
	        	        		// Under isUCPay the price is UCpointToPay divided by 10 with
	        	        		// integer division, so 25 is shown as 2; the other branch shows
	        	        		// CGame.fee as stored.
	        	        		CGame.showFunNum=4;
	        	            	mPopUpMenu.Init(new StringBuffer()
	    	                		.append(CGame.UCmessage[CGame.showFunNum]).append("| | 只需支付信息费")
	    	                		.append( CGame.UCpointToPay[CGame.showFunNum] / 10 ).append("元||@是|@否")
	    	                		.toString());
	        	        	}
	        				else if(CGame.isQQsms)
	        	        	{
	        					CGame.useQQsms(2);
	        				}
	        				else
	        	        	{
	        					ChangeShopState(ST_SHOPEX_BUYGOLD);
	        		        	CGame.showFunNum=4;
	        		        	mPopUpMenu.Init(new StringBuffer(100)
	        		        		.append(CGame.funMessage[CGame.showFunNum]).append("| | 只需支付信息费")
	    			        		.append(CGame.fee[CGame.showFunNum]).append("元||@是|@否")
	       				        	.toString());
	        	            	}
	        				break;
	        				case 1:
	        				//Swap Equip
	          					CGame.setGameState(33);
	        				break;
	        				case 2:
	        				//Dou Exp
	        					if(CGame.useDouExp())
	        					{
	        						mPopUpHelpInfo.Init(
	        		        				"温馨提示：|双倍经验已开启|不能再购买");
	        					}
	        					else
	        					{
	        					if(CGame.isUCPay)
	        		        	{
	        						ChangeShopState(ST_SHOPEX_DOUBLE_EXP);
	        		        		CGame.showFunNum=1;
	        		            	mPopUpMenu.Init(new StringBuffer()
	        	                		.append(CGame.UCmessage[CGame.showFunNum]).append("| | 只需支付信息费")
	        	                		.append( CGame.UCpointToPay[CGame.showFunNum] / 10 ).append("元||@是|@否")
	        	                		.toString());
	        		        	}
	        					else if(CGame.isQQsms)
	        		        	{
	        						CGame.useQQsms(3);
	        					}
	        					else
	        		        	{
	        						ChangeShopState(ST_SHOPEX_DOUBLE_EXP);
	        			        	CGame.showFunNum=1;
	        			        	mPopUpMenu.Init(new StringBuffer(100)
	        			        		.append(CGame.funMessage[CGame.showFunNum]).append("| | 只需支付信息费")
	        		        			.append(CGame.fee[CGame.showFunNum]).append("元||@是|@否")
	        	    			        .toString());
	        		        	}
	        					
	        				}
	        				break;
	        				case 3:
	        				//Level UP
	        					if((CGame.m_hero!=null)&&(CGame.m_hero.m_actorProperty[19] == 70))
	        					{
	        						mPopUpHelpInfo.Init(
	        		        				"温馨提示：|你已达到等级上限|不能再购买");
	        					}
	        					else
	        					{
	        						if(CGame.isQQsms)
	        						{
	        							CGame.useQQsms(4);
	        						}
	        						else if(CGame.isUCPay)
		        		        	{
	        							ChangeShopState(ST_SHOPEX_ADD_LEVEL);
		        		        		CGame.showFunNum=2;
		        		            	mPopUpMenu.Init(new StringBuffer()
		        	                		.append(CGame.UCmessage[CGame.showFunNum]).append("| | 只需支付信息费")
		        	                		.append( CGame.UCpointToPay[CGame.showFunNum] / 10 ).append("元||@是|@否")
		        	                		.toString());
		        		        	}
	        						else
	        						{
	        			        		ChangeShopState(ST_SHOPEX_ADD_LEVEL);
	        			        		CGame.showFunNum=2;
	        			        		mPopUpMenu.Init(new StringBuffer(100)
	        			        			.append(CGame.funMessage[CGame.showFunNum]).append("| | 只需支付信息费")
	        				        		.append(CGame.fee[CGame.showFunNum]).append("元||@是|@否")
	    		    			        	.toString());
	        						}
	        					}
	        				break;
	        				case 4:
	        				//Suit
	        						ChangeShopState(ST_SHOPEX_SUIT);
	        				break;
	        				case 5:
	        				//No limit Skills UP
	        					if(CGame.isUCPay)
	        		        	{
	        						ChangeShopState(ST_SHOPEX_NO_LIMIT_SKILL);
	        		        		CGame.showFunNum=6;
	        		            	mPopUpMenu.Init(new StringBuffer()
	        	                		.append(CGame.UCmessage[CGame.showFunNum]).append("| | 只需支付信息费")
	        	                		.append( CGame.UCpointToPay[CGame.showFunNum] / 10 ).append("元||@是|@否")
	        	                		.toString());
	        		        	}
	        					else if(CGame.isQQsms)
	        		        	{
	        						CGame.useQQsms(6);
	        					}
	        					else
	        		        	{
	        						ChangeShopState(ST_SHOPEX_NO_LIMIT_SKILL);
	        			        	CGame.showFunNum=6;
	        			        	mPopUpMenu.Init(new StringBuffer(100)
	        			        		.append(CGame.funMessage[CGame.showFunNum]).append("| | 只需支付信息费")
	        		        			.append(CGame.UCpointToPay[CGame.showFunNum]).append("元||@是|@否")
	    	    			        	.toString());
	        		        	}
	        				break;
	        				case 6:
	        				//Get present
	        				ChangeShopState(ST_SHOPEX_GET_PRESENT);        				
	        				break;
	        			}
	        		break;
	        		case ST_SHOPEX_SUIT:
	        			// Maps the suit cursor to its equipment id, stores it in CGame.suitInfix
	        			// and sets showFunNum to 5 before building the popup, for the
	        			// popup-confirm path to read. The five cursor cases build identical text
	        			// from vSureIdSuit: with isQQsms only the heading and suit name, otherwise
	        			// a fee line from UCmessage and UCpointToPay/10, or from funMessage and
	        			// fee.
	        			String vShowInfoSuit = "";
	            		String vDesInfoSuit = "";
	            		int vSureIdSuit = 0;
	                	switch(sCurShopGetSuitIndex)
	                	{
	                		case 0:
	                		vSureIdSuit = ID_SUIT_0;
	                		break;
	                		case 1:
	                		vSureIdSuit = ID_SUIT_1;
	                		break;
	                		case 2:
	                		vSureIdSuit = ID_SUIT_2;
	                		break;
	                		case 3:
	                		vSureIdSuit = ID_SUIT_3;
	                		break;
	                		case 4:
	                		vSureIdSuit = ID_SUIT_4;
	                		break;
	                	}
	 
	            		
	            		// The heading comes from the fixed row suitID, column 2; column 1 of the
	            		// chosen suit's row supplies its name.
	            		vDesInfoSuit = (new StringBuffer()
	        			.append(Data.STR_EQUIP_NAMES[suitID][2])
	        			.append("|").toString());
	            		
	                	CGame.suitInfix = vSureIdSuit;
	        		          	
	                	CGame.showFunNum = 5;
	                	switch(sCurShopGetSuitIndex)
	        			{
	                		case 0:
	                			if(CGame.isQQsms)
	                			{
	                			vShowInfoSuit = (new StringBuffer()
	                			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
	                			.append("|")
	                			.toString());
	                			mPopUpMenu.Init(new StringBuffer()
		        				.append(vDesInfoSuit).append(vShowInfoSuit)
	        		       		.append("@是|@否").toString());
	                			}
	                			else if(CGame.isUCPay)  
	                			{
	                				vShowInfoSuit = (new StringBuffer()
	                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
	                    			.append("| |")
	                    			.toString());
	                    			mPopUpMenu.Init(new StringBuffer()
	    		        				.append(vDesInfoSuit).append(vShowInfoSuit)
	    		        				.append(	CGame.UCmessage[CGame.showFunNum]).append("|只需支付信息费")
	        		        			.append(	CGame.UCpointToPay[CGame.showFunNum] / 10).append("元|")
	    	        		       		.append("@是|@否").toString());
	                			}
	                			else
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                			.append("| |")
		                			.toString());
		                			mPopUpMenu.Init(new StringBuffer()
	    	        				.append(vDesInfoSuit).append(vShowInfoSuit)
	    	        				.append(	CGame.funMessage[CGame.showFunNum]).append("|只需支付信息费")
	        	        			.append(	CGame.fee[CGame.showFunNum]).append("元|")
	    	        		       	.append("@是|@否").toString());
	                			}
	                			break;	
	                		case 1:
	                			if(CGame.isQQsms)
	                			{
	                			vShowInfoSuit = (new StringBuffer()
		                			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                			.append("|")
		                			.toString());
		                			mPopUpMenu.Init(new StringBuffer()
			        				.append(vDesInfoSuit).append(vShowInfoSuit)
		        		       		.append("@是|@否").toString());
	                			}
	                			else if(CGame.isUCPay)
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                    			.append("| |")
		                    			.toString());
		                    			mPopUpMenu.Init(new StringBuffer()
		    		        				.append(vDesInfoSuit).append(vShowInfoSuit)
		    		        				.append(	CGame.UCmessage[CGame.showFunNum]).append("|只需支付信息费")
		        		        			.append(	CGame.UCpointToPay[CGame.showFunNum] / 10).append("元|")
		    	        		       		.append("@是|@否").toString());
	                			}
	                			else
	                			{
	                				 vShowInfoSuit = (new StringBuffer()
		                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                    			.append("| |")
		                    			.toString());
		                    			mPopUpMenu.Init(new StringBuffer()
		    	        				.append(vDesInfoSuit).append(vShowInfoSuit)
		    	        				.append(	CGame.funMessage[CGame.showFunNum]).append("|只需支付信息费")
		        	        			.append(	CGame.fee[CGame.showFunNum]).append("元|")
		    	        		       	.append("@是|@否").toString());
	                			}
	                			break;	
	                		case 2:
	                			if(CGame.isQQsms)
	                			{
	                			vShowInfoSuit = (new StringBuffer()
		                			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                			.append("|")
		                			.toString());
		                			mPopUpMenu.Init(new StringBuffer()
			        				.append(vDesInfoSuit).append(vShowInfoSuit)
		        		       		.append("@是|@否").toString());
	                			}
	                			else if(CGame.isUCPay)  
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                    			.append("| |")
		                    			.toString());
		                    			mPopUpMenu.Init(new StringBuffer()
		    		        				.append(vDesInfoSuit).append(vShowInfoSuit)
		    		        				.append(	CGame.UCmessage[CGame.showFunNum]).append("|只需支付信息费")
		        		        			.append(	CGame.UCpointToPay[CGame.showFunNum] / 10).append("元|")
		    	        		       		.append("@是|@否").toString());
	                			}
	                			else
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                			.append("| |")
		                			.toString());
		                			mPopUpMenu.Init(new StringBuffer()
	    	        				.append(vDesInfoSuit).append(vShowInfoSuit)
	    	        				.append(	CGame.funMessage[CGame.showFunNum]).append("|只需支付信息费")
	        	        			.append(	CGame.fee[CGame.showFunNum]).append("元|")
	    	        		       		.append("@是|@否").toString());
	                			}
	                			break;	
	                		case 3:
	                			if(CGame.isQQsms)
	                			{
	                			vShowInfoSuit = (new StringBuffer()
		                			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                			.append("|")
		                			.toString());
		                			mPopUpMenu.Init(new StringBuffer()
			        				.append(vDesInfoSuit).append(vShowInfoSuit)
		        		       		.append("@是|@否").toString());
	                			}
	                			else if(CGame.isUCPay)
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                    			.append("| |")
		                    			.toString());
		                    			mPopUpMenu.Init(new StringBuffer()
		    		        				.append(vDesInfoSuit).append(vShowInfoSuit)
		    		        				.append(	CGame.UCmessage[CGame.showFunNum]).append("|只需支付信息费")
		        		        			.append(	CGame.UCpointToPay[CGame.showFunNum] / 10).append("元|")
		    	        		       		.append("@是|@否").toString());
	                			}
	                			else
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                    			.append("| |")
		                    			.toString());
		                    			mPopUpMenu.Init(new StringBuffer()
		    	        				.append(vDesInfoSuit).append(vShowInfoSuit)
		    	        				.append(	CGame.funMessage[CGame.showFunNum]).append("|只需支付信息费")
		        	        			.append(	CGame.fee[CGame.showFunNum]).append("元|")
		    	        		       		.append("@是|@否").toString());
	                			}
	                			break;	
	                		case 4:
	                			if(CGame.isQQsms)
	                			{
	                			vShowInfoSuit = (new StringBuffer()
		                			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                			.append("|")
		                			.toString());
		                			mPopUpMenu.Init(new StringBuffer()
			        				.append(vDesInfoSuit).append(vShowInfoSuit)
		        		       		.append("@是|@否").toString());
	                			}
	                			else if(CGame.isUCPay)
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                    			.append("| |")
		                    			.toString());
		                    			mPopUpMenu.Init(new StringBuffer()
		    		        				.append(vDesInfoSuit).append(vShowInfoSuit)
		    		        				.append(	CGame.UCmessage[CGame.showFunNum]).append("|只需支付信息费")
		        		        			.append(	CGame.UCpointToPay[CGame.showFunNum] / 10).append("元|")
		    	        		       		.append("@是|@否").toString());
	                			}
	                			else
	                			{
	                				vShowInfoSuit = (new StringBuffer()
		                    			.append(Data.STR_EQUIP_NAMES[vSureIdSuit][1])
		                    			.append("| |")
		                    			.toString());
		                    			mPopUpMenu.Init(new StringBuffer()
		    	        				.append(vDesInfoSuit).append(vShowInfoSuit)
		    	        				.append(	CGame.funMessage[CGame.showFunNum]).append("|只需支付信息费")
		        	        			.append(	CGame.fee[CGame.showFunNum]).append("元|")
		    	        		       		.append("@是|@否").toString());
	                			}
	                			break;	
	        			}
	        		
	        		break;
	        		case ST_SHOPEX_GET_PRESENT:
	        			// Builds the contents text first, then either refuses an already claimed
	        			// bag or opens the claim popup.
	        			String vShowInfo = "";
	            		String vDesInfo = "";
	            		int vSureId = 0;
	                	switch(sCurShopGetPresentIndex)
	                	{
	                		case 0:
	                		vSureId = ID_PRESENT_0;
	                		break;
	                		case 1:
	                		vSureId = ID_PRESENT_1;
	                		break;
	                		case 2:
	                		vSureId = ID_PRESENT_2;
	                		break;
	                		case 3:
	                		vSureId = ID_PRESENT_3;
	                		break;
	                	}
	                	// Contents are read as up to six pairs from GOODS_AFFECTED_PROPERTY: an
	                	// item id at even positions 0 to 10 and its count right after; the first
	                	// -1 id ends the list. Each pair becomes one line with the item's
	                	// GOODS_INFO column 0, its name, '*' and the count; pairs {5,2,7,1,-1,...}
	                	// give two lines, for items 5 and 7.
	                	for(int i=0;i<12;i+=2)
	                	{
	                		if(Data.GOODS_AFFECTED_PROPERTY[vSureId][i]!=-1)
	                		{
	                			vDesInfo += (new StringBuffer()
	                			.append("#2,25,")
	                			.append(Data.GOODS_INFO[Data.GOODS_AFFECTED_PROPERTY[vSureId][i]][0]).append("#")
	                			.append(Data.STR_GOODS_NAMES[Data.GOODS_AFFECTED_PROPERTY[vSureId][i]][0]).append("*")
	                			.append(Data.GOODS_AFFECTED_PROPERTY[vSureId][i+1])
	                			.append("个")
	                			.append("|").toString());
	                		}
	                		else
	                		{
	                			break;
	                		}
	                	}
	                	// add a flag for judging whether this bag have been used or not
	                	if(CGame.giftBag[sCurShopGetPresentIndex] == 1){
	                		//以置1表示此礼包已领取
	                		mPopUpHelpInfo.Init("温馨提示：|此礼包您已领取|不能再领取了");
	                		// Returning here skips the claim popup, so a claimed bag only shows
	                		// the help message.
	                		return;
	                	}else{
		                	// The four bag cases build the same popup: a confirm heading, the
		                	// bag's name, a contents label, the lines from the loop and the yes/no
		                	// options.
		                	switch(sCurShopGetPresentIndex)
		        			{
			        			case 0:						
			        				vShowInfo = (new StringBuffer()
		        			.append(Data.STR_GOODS_NAMES[vSureId][0])
		        			.append("|礼包内容:|")
		        			.toString());
		        					mPopUpMenu.Init(new StringBuffer()
									.append("确定领取:|").append(vShowInfo).append(vDesInfo)
		                		       .append("@是|@否").toString());
			        			break;
			        			case 1:
			        				vShowInfo = (new StringBuffer()
		        			.append(Data.STR_GOODS_NAMES[vSureId][0])
		        			.append("|礼包内容:|")
		        			.toString());
		        					mPopUpMenu.Init(new StringBuffer()
									.append("确定领取:|").append(vShowInfo).append(vDesInfo)
			                		       .append("@是|@否").toString());
			        			break;
			        			case 2:
			        				vShowInfo = (new StringBuffer()
		        			.append(Data.STR_GOODS_NAMES[vSureId][0])
		        			.append("|礼包内容:|")
		        			.toString());
		        					mPopUpMenu.Init(new StringBuffer()
									.append("确定领取:|").append(vShowInfo).append(vDesInfo)
		                		       .append("@是|@否").toString());
			        			break;
		        				case 3:
			        				vShowInfo = (new StringBuffer()
		        			.append(Data.STR_GOODS_NAMES[vSureId][0])
		        			.append("|礼包内容:|")
		        			.toString());
		        					mPopUpMenu.Init(new StringBuffer()
									.append("确定领取:|").append(vShowInfo).append(vDesInfo)
		                		       .append("@是|@否").toString());
			        			break;
		        			}
	                	}
	    	
	        		
	        		break;
	        	}
	        }
      }
  }
  
  /**
   * Claims gift bag pId when the spent amount allows it. It copies CGame.getHadMoney() into
   * CGame.g_had_pay_value, compares it with the bag's threshold and returns with a help message
   * when short; bag 2 fails with 7 spent and succeeds with 8. On success it marks the bag, adds
   * each listed item to the hero's container, shows a success message, posts a pickup line naming
   * the bag and refreshes the menu screen buffer.
   */
  public void GetPresent(int pId)
  {
  	int vSureId = 0;
  	CGame.g_had_pay_value = CGame.getHadMoney();
  	switch(pId)
      {
      case 0:
      	vSureId = ID_PRESENT_0;
      	if(CGame.g_had_pay_value<2)
      	{
      		mPopUpHelpInfo.Init("温馨提示|您的消费值不够|不能领取此礼包");
      		return;						
      	}
      	break;
      case 1:
      	vSureId = ID_PRESENT_1;
      	if(CGame.g_had_pay_value<4)
      	{
      		mPopUpHelpInfo.Init("温馨提示|您的消费值不够|不能领取此礼包");
      		return;							
              	}
      	break;
      case 2:
      	vSureId = ID_PRESENT_2;
      	if(CGame.g_had_pay_value<8)
      	{
      		mPopUpHelpInfo.Init("温馨提示|您的消费值不够|不能领取此礼包");
      		return;							
      	}	
      	break;
      case 3:
      	vSureId = ID_PRESENT_3;
      	if(CGame.g_had_pay_value<16)
      	{
      		mPopUpHelpInfo.Init("温馨提示|您的消费值不够|不能领取此礼包");
      		return;							
      	}
      	break;
      }
     
  	// The bag is marked claimed before its items are added; this mark is what the claimed check
  	// and the gift indicator read on later frames.
  	CGame.giftBag[pId] = 1;
      //item effect
      Goods vTempGood = null;
      // Walks the same six id/count pairs as the contents text, but skips -1 entries instead of
      // stopping at the first one; each item comes from Goods.createGoods with 4 and the item id,
      // and is added with its count.
      for(int j=0;j<12;j+=2)
      {
      	if(Data.GOODS_AFFECTED_PROPERTY[vSureId][j]!=-1)
      	{
    			vTempGood = Goods.createGoods((byte)4,Data.GOODS_AFFECTED_PROPERTY[vSureId][j]);       			
    			CGame.m_hero.addGoodsToContainer(vTempGood,Data.GOODS_AFFECTED_PROPERTY[vSureId][j+1]);
      	}
      }	
      mPopUpHelpInfo.Init(
					"温馨提示：|礼包领取成功");
      CGame.addPickItemStr(
    			new StringBuffer().append("获得")
    			.append(Data.STR_GOODS_NAMES[vSureId][0])
    			.toString()
    	, 5);
      GameMenuScreen.refreahBuffer();
  }
  
  /**
   * Draws the base menu item first and the popup frame after it, so the popup is painted over the
   * list.
   */
  public void Paint(Graphics g)
  {
      super.Paint( g);
      
    paintPopUpFrame( g);
  }

  /**
   * Adds no cleanup of its own to the base Release; the static widget fields keep their
   * references.
   */
  public void Release()
  {
      super.Release();
      
  }

  
}
