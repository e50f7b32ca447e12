/*
 * Asks whether to turn music on, then moves to state 2 for either answer. Two touch rectangles sit
 * in the bottom corners under the yes and no labels. doLogic turns a touch in the left one into
 * code 20480 and in the right one into 8192. The pressed code then turns both SoundPlayer flags on
 * or off, and yes also starts sound 0 before the state change.
 */
package game.screen;

import com.valvotia.sound.SoundPlayer;
import com.valvotia.ui.Rect;
import com.valvotia.ui.UITouchManager;

import game.CGame;
import game.CTools;
import game.config.dText;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;

public class IfMusicScreen implements IScreen
{
    Rect mRectOpenMusic;
    Rect mRectCloseMusic;
    
    public IfMusicScreen()
    {
        
    }
    
    public void doLogic()
    {
        /** 触摸 **/
        if (UITouchManager.IsTouchDrugScreen())
        {
            if (UITouchManager.IsTouchDrugInRect(this.mRectOpenMusic))
            {
                CGame.getKeyPressed(20480);
            }
            if (UITouchManager.IsTouchDrugInRect(this.mRectCloseMusic))
            {
                CGame.getKeyPressed(8192);
            }
        }
        
        if (CKey.isKeyPressed(20480))
        {
            // 打开音乐和音效
            SoundPlayer.m_isMusicOn = true;
            SoundPlayer.m_isSoundOn = true;
            SoundPlayer.playSound(0, -1);
            // 切换游戏状态,进入开始菜单界面
            CGame.setGameState(2);
        }
        else if (CKey.isKeyPressed(8192))
        {
            // No sound is started on this path; both flags are cleared and state 2 follows.
            SoundPlayer.m_isMusicOn = false;
            SoundPlayer.m_isSoundOn = false;
            // 直接进入菜单界面;
            CGame.setGameState(2);
        }
    }
    
    public void exit()
    {
        this.mRectOpenMusic = null;
        this.mRectCloseMusic = null;
    }
    
    public void init()
    {
        // 初始化按钮
        this.mRectOpenMusic = new Rect(0,
                                       340,
                                       20, 20);
        // The two rectangles start at x 0 and x 620 on y 340, the same bottom corners where
        // paintScreen anchors STR_YES_NO[0] at 0,360 and STR_YES_NO[1] at 640,360.
        this.mRectCloseMusic = new Rect(620, 340, 20, 20);
    }
    
    public void paintScreen(Graphics g)
    {
        g.setColor(0x0);
        CGame.cls(g, 0);
        CTools.afficheSmall(g,
                         "是否开启音乐?",
                         320,
                         180,
                         Graphics.BOTTOM | Graphics.HCENTER,
                         0xFFE45F,
                         0x444444);
        CTools.afficheSmall(g,
                         "(关闭音乐可以提高游戏速度)",
                         320,
                         198,
                         Graphics.BOTTOM | Graphics.HCENTER,
                         0xFFE45F,
                         0x444444);
        // LEFT|BOTTOM and RIGHT|BOTTOM anchors pin each label to its screen edge, so the text sits
        // over the matching touch rectangle.
        CTools.afficheSmall(g,
                         dText.STR_YES_NO[0],
                         0,
                         360,
                         Graphics.LEFT | Graphics.BOTTOM,
                         0xFFE45F,
                         0x444444);
        CTools.afficheSmall(g,
                         dText.STR_YES_NO[1],
                         640,
                         360,
                         Graphics.RIGHT | Graphics.BOTTOM,
                         0xFFE45F,
                         0x444444);
    }
}
