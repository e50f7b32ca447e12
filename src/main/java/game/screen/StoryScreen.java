/*
 * Plays a three-page intro story through the CTools dialog helpers, then moves to state 3. Each
 * frame updates the text; when a page finishes, CTools.showTimer decides whether the next page is
 * loaded or the story ends. Any key or touch skips straight to state 3. Both exits reset the
 * shared CTools flags and the font colour settings so later screens start clean.
 */
package game.screen;

import com.valvotia.ui.UITouchManager;

import game.CGame;
import game.CTools;
import game.key.CKey;
import game.pak.GameEffect;

import javax.microedition.lcdui.Graphics;

public class StoryScreen implements IScreen{
	/**
	 * Row i is the clip area passed to initDialog together with story[i].
	 */
	public static int clipArea[][]={
		//sort,x,y,width,height
		{0,20,20,160,180},
		{0,100,200,160,180},
		{0,50,100,160,180}
	};
	public static String [] story={
			"一段未了的情缘 | 一段尘封的记忆",
			"我|为何来到此地|为何而来|为谁而来",
			"是宿命的召唤|还是前世的情缘未了|一切的答案|或许就要在这里揭开....",
	};
	
	public void doLogic(){
		CTools.updateShowString();
		// With a page finished, showTimer 1 loads page 1 and 2 loads page 2; isShowOver is cleared
		// each time so the new page plays.
		if(CTools.isShowOver&&CTools.showTimer==1){			
			CTools.initDialog(story[1],clipArea[1]);
			CTools.isShowOver=false;
		}else if(CTools.isShowOver&&CTools.showTimer==2){
			CTools.initDialog(story[2],clipArea[2]);
			CTools.isShowOver=false;
		}else if(CTools.isShowOver&&CTools.showTimer==3){
			CTools.isShowOver=false;
			// Resetting showTimer lets a later StoryScreen start from the first page.
			CTools.showTimer=0;
			CGame.setGameState(3);
			CGame.defaultFont.setAplaColor(false);
			CGame.defaultFont.setFontColor(0xF5F7D0);
		}
		
		if(CKey.isAnyKeyPressed()||UITouchManager.IsTouchDrugScreen()){		
			CTools.isShowOver=false;
			CTools.showTimer=0;
			CGame.setGameState(3);
			// Only the skip path checks defaultFont for null; the normal end above assumes it
			// exists.
			if(CGame.defaultFont!=null){
				CGame.defaultFont.setAplaColor(false);
				CGame.defaultFont.setFontColor(0xF5F7D0);
			}
		}
			
	}
	public void exit(){
		GameEffect.clearRender(15);
		
	}
	public void init(){
		// Paired with clearRender(15) in exit.
		GameEffect.prepareToRender(1,	15);
		CTools.initDialog(story[0],clipArea[0]);
	}
	public void paintScreen(Graphics g){
		CGame.cls(g, 0x000000);//黑色
	
		CTools.drawDlgText(g, CTools.dlgShowText, 10, CTools.curStartIndex, CTools.showBlock, 0xF5F7D0);
		GameEffect.drawEffect(g);
		// Saves the alpha setting, turns it off for the hint text, then restores it so the story
		// text keeps its own setting.
		boolean isapla=CGame.defaultFont.getAplaColor();
		CGame.defaultFont.setAplaColor(false);
		CTools.afficheSmall(g, "点击屏幕继续", 320, 345, 33, 0xFFE45F, 0x444444);
		CGame.defaultFont.setAplaColor(isapla);
	}
	
}
