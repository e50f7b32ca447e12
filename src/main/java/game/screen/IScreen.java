package game.screen;

import javax.microedition.lcdui.Graphics;

/**
 * Screens set up their fields in init, so init runs before doLogic and paintScreen; exit drops
 * those fields.
 */
public interface IScreen
{
	/** 初始化 游戏界面 */
	public void init();
	
	/** 游戏逻辑 */
	public void doLogic();
	
	/** 游戏绘制 */
	public void paintScreen(Graphics g);
	
	/** 清理游戏界面内存 */
	public void exit();
}
