/*
 * Shows a fixed info panel over the dimmed menu image and waits for a back press. init builds the
 * title box, a multi-page text box and the cancel touch rectangle from UI data block 11/6. doLogic
 * turns a touch inside that rectangle into key code 8192, and on that code restores
 * CGame.m_preState. paintScreen draws the background, a translucent black layer and both boxes,
 * and exit releases them.
 */
package game.screen;

import com.valvotia.ui.AniBox;
import com.valvotia.ui.Rect;
import com.valvotia.ui.TextBoxEx;
import com.valvotia.ui.UITouchManager;
import com.valvotia.ui.UIdata;

import game.CGame;
import game.CTools;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * @描述 关于界面
 */
public class AboutScreen implements IScreen
{
    static AniBox mBackAB;
    static TextBoxEx mAboutTB;
    static AniBox mAb_LRPoint;
    static TextBoxEx mAboutLineTB;
    
    Rect mRectCancelBtn;
    private static Image img;
    
    public AboutScreen()
    {
        
    }
    
    public void doLogic()
    {
        /** 触摸 **/
        if (UITouchManager.IsTouchDrugScreen())
        {
            if (UITouchManager.IsTouchDrugInRect(this.mRectCancelBtn))
            {
                // A touch in the cancel rectangle is fed in as the same code a key press gives, so
                // touch and keys share the one exit path below.
                CGame.getKeyPressed(8192);
            }
        }
        else
        {
            CKey.m_fastCurrentKey = 0;
        }
        
        if (CKey.isKeyPressed(8192))
        {
            CGame.setGameState(CGame.m_preState);
            // If the restored state is 2, the current screen is cast to MainMenuScreen and its
            // index is set to 4; Help and Exit set 3 and 5 the same way.
            if (CGame.m_curState == 2)
            {
                ((MainMenuScreen) CGame.curScreen).setIndex(4);
            }
        }
    }
    
    public void exit()
    {
        mBackAB.Release();
        mBackAB = null;
        mAboutTB.Release();
        mAboutTB = null;
        this.mRectCancelBtn = null;
        img = null;
    }
    
    public void init()
    {
        img = CTools.loadImage("mainMenu");
        //滚动窗口(标题)
        mBackAB = new AniBox(12, 1);
        //滚动窗口(内容)
        mAboutTB = new TextBoxEx(12, 2);
        // 设置窗口的显示的属性
        mAboutTB.SetMulitPage(true);
        mAboutTB.SetText("游戏名称：三国群英-真三国无双"
            + "|提供商：示例游戏公司"
            + "|客服电话：000-0000000"
            + "|客服信箱：service@mail.example");
        mAboutTB.SetColor(0);
        
        short[] tempRect = UIdata.getBlock(11, 6);
        mRectCancelBtn = new Rect(tempRect);
        tempRect = null;
    }
    
    public void paintScreen(Graphics g)
    {
        CGame.cls(g, 0);
        g.drawImage(img,
        320, 180, Graphics.VCENTER | Graphics.HCENTER);
        
        // The 0xAA alpha in the top byte lays a partly transparent black layer over the full
        // 640x360 area, under the boxes drawn next.
        CTools.fillPolygon(g, 0, 0, 640, 360, 0xAA000000);
        
        mBackAB.paint(g);
        mAboutTB.paint(g);
    }
}
