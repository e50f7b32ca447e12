/*
 * Asks to confirm leaving the game, over the dimmed menu image. init loads the image, the exit
 * dialog box and two touch rectangles from UI data blocks 15/2 and 15/3. doLogic maps a touch in
 * the OK rectangle to code 20480 and in the cancel rectangle to 8192, then acts on the pressed
 * code: 20480 clears the run flag and destroys the game, and 8192 returns to CGame.m_preState.
 * exit releases the box and drops the references.
 */
package game.screen;

import com.valvotia.ui.AniBox;
import com.valvotia.ui.Rect;
import com.valvotia.ui.UITouchManager;
import com.valvotia.ui.UIdata;

import game.CGame;
import game.CTools;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameExitScreen implements IScreen
{
    Rect mRectOK;
    Rect mRectCancel;
    private static Image img;
    private static AniBox exitBox;
    
    public GameExitScreen()
    {
        
    }
    
    public void doLogic()
    {
        /** 触摸 **/
        if (UITouchManager.IsTouchDrugScreen())
        {
            if (UITouchManager.IsTouchDrugInRect(this.mRectOK))
            {
                CGame.getKeyPressed(20480);
            }
            if (UITouchManager.IsTouchDrugInRect(this.mRectCancel))
            {
                CGame.getKeyPressed(8192);
            }
        }
        else
        {
            CKey.m_fastCurrentKey = 0;
        }
        
        // The confirm code is tested first, so if both rectangles are touched in one frame the
        // game still quits.
        if (CKey.isKeyPressed(20480))
        {
            CGame.isRunning = false;
            CGame.destroyGame();
        }
        else if (CKey.isKeyPressed(8192))
        {
            CGame.setGameState(CGame.m_preState);
            // Back in state 2 the MainMenuScreen index is set to 5.
            if (CGame.m_curState == 2)
            {
                ((MainMenuScreen) CGame.curScreen).setIndex(5);
            }
        }
    }
    
    public void exit()
    {
        exitBox.ReleaseEx();
        exitBox = null;
        img = null;
        mRectOK = null;
        mRectCancel = null;
    }
    
    public void init()
    {
        img = CTools.loadImage("mainMenu");
        exitBox = new AniBox(15, 1);
        CKey.initKey();
        
        short[] tempRect = UIdata.getBlock(15, 2);
        mRectOK = new Rect(tempRect);
        tempRect = null;
        
        tempRect = UIdata.getBlock(15, 3);
        mRectCancel = new Rect(tempRect);
        tempRect = null;
    }
    
    public void paintScreen(Graphics g)
    {
        CGame.cls(g, 0);
        g.drawImage(img, 
        320, 180, Graphics.VCENTER | Graphics.HCENTER);
        
        CTools.fillPolygon(g, 0, 0, 640, 360, 0xAA000000);
        
        exitBox.paint(g);
    }
}
