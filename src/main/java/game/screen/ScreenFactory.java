/*
 * Maps a game state number to the screen that runs it, creating a new instance on every call. One
 * GameMenuScreen class serves several states, told apart by the number passed to its constructor.
 * A state with no case gets the existing CGame.cGame, or null if that has not been created.
 */
package game.screen;

import game.CGame;

/**
 * 这个类实现工厂模式
 * 用来创建不同的Screen
 */
public final class ScreenFactory {

	/**
	 * 通过newState得到对应的Screen
	 */
	public static IScreen createScreen(byte newState) {

		IScreen s = null;	
		
		switch (newState) {

			case 0:
				s = new LogoScreen();
				break;
				
			case 2:
				s = new MainMenuScreen();
				break;
				
			case 3:
				s = new GameLoadScreen();
				break;	
				
			case 7:
				s = new GameMenuScreen(0);
				break;		
		
			case 8:
				s = new GameExitScreen();
				break;
				
			case 9:
				s = new HelpScreen();
				break;
				
			case 10:
				s = new AboutScreen();
				break;
				
			case 12:
				s = new GameMenuScreen(100);
				break;
				
			case 13:
				s = new GameMenuScreen(101);
				break;				
						
			case 14:
				s = new GameMenuScreen(104);
				break;
				
			case 15:
				s = new GameMenuScreen(103);
				break;
				
			case 16:
				s = new GameMenuScreen(102);
				break;
				
			case 17:
				s = new PreLoadScreen();
				break;
					
			case 21:
				s = new OptionScreen();
				break;
				
			case 22:
				s = new IfMusicScreen();
				break;
				
			case 27:
				s=new StoryScreen();
				break;
				
			case 31:
				s=new GameMenuScreen(105);
				break;
			case 32:
				s=new GameMenuScreen(106);
				break;
			case 33:
				s=new GameMenuScreen(107);
				break;
			default:
				// Unlisted states reuse the single CGame.cGame instance instead of building a new
				// screen; s stays null when cGame is null.
				if (CGame.cGame != null) {
					s = CGame.cGame;
				}
		}
		
		return s;

	}
	
}
