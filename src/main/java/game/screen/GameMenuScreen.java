/*
 * Hosts the shared in-game GameMenu for several menu types, over either the menu image or a frozen
 * picture of the level. The backdrop depends only on whether the previous state is 2: then the
 * image loaded in the constructor is drawn; otherwise a 640x360 off-screen buffer is filled by
 * CGame.drawEasyLevel, and the touch manager runs and paints its virtual buttons. doLogic and
 * paintScreen forward to the menu, and setting the static isRepaint makes the next paint refresh
 * the game UI and rebuild the buffer.
 */
package game.screen;

import com.valvotia.mdl.ContractionMLG;
import com.valvotia.mdl.ani.AniData;
import com.valvotia.ui.UITouchManager;

import game.CGame;
import game.CTools;
import game.key.CKey;
import game.res.ResLoader;
import game.ui.GameMenu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * @描述 游戏菜单
 */

/**
 * 该类是游戏菜单中，包含游戏主菜单、系统菜单、任务菜单
 */
public class GameMenuScreen implements IScreen
{
    /**
     * Shared by all instances: the constructor creates it only if none exists, and exit releases
     * and nulls it so the next screen builds a new one.
     */
    public static GameMenu mGameMenu = null;
    int mMenuType = 0;
    private static Image imageLogo;
    
    public static final short TYPE_GAMEMENU = 0;//游戏菜单
    public static final short TYPE_TASKMENU = 100;
    public static final short TYPE_SHOP = 101;
    public static final short TYPE_SELECT = 102;
    public static final short TYPE_LOAD = 103;
    public static final short TYPE_SAVE = 104;
    public static final short TYPE_SYSTEM = 105;
    public static final short TYPE_SHOP_EX = 106;//商城界面
    public static final short TYPE_SHOP_EX_GOOD = 107;//购买界面
    
    public static Image buffImage;
    public static boolean isRepaint;
    
    public GameMenuScreen(int pMenuType)
    {
        if (mGameMenu == null)
        {
            mGameMenu = new GameMenu();
        }
        this.mMenuType = pMenuType;
        if ((CGame.m_preState == 2) && (imageLogo == null))
        {
            imageLogo = CTools.loadImage("mainMenu");
        }
        this.isRefresh = true;
    }
    
    public void doLogic()
    {
        if (CGame.m_preState != 2)
        {
            UITouchManager.GetInstance().run();
        }
        mGameMenu.DoLogic();
    }
    
    public void exit()
    {
        mGameMenu.Release();
        imageLogo = null;
        mGameMenu = null;
    }
    
    public void rePaintBuff()
    {
        if (buffImage == null)
        {
            buffImage = Image.createImage(640, 360);
        }
        Graphics g = buffImage.getGraphics();
        ContractionMLG[] vTempCon = AniData.getMlgs();
        // drawEasyLevel draws with whatever set AniData holds, so the level's set from ResLoader
        // is put in for the draw and the caller's set is restored afterwards.
        AniData.setMlgs(ResLoader.aniMlgs);
        CGame.drawEasyLevel(g);
        AniData.setMlgs(vTempCon);
    }
    
    public void init()
    {
        mGameMenu.Init(this.mMenuType);
        if (CGame.m_preState != 2)
        {
            if (buffImage == null)
            {
                buffImage = Image.createImage(640, 360);
            }
            Graphics g = buffImage.getGraphics();
            ContractionMLG[] vTempCon = AniData.getMlgs();
            AniData.setMlgs(ResLoader.aniMlgs);
            CGame.drawEasyLevel(g);
            AniData.setMlgs(vTempCon);
        }
    }
    
    /**
     * Static form of the same rebuild, callable without an instance; it does nothing when the
     * previous state is 2, since no buffer is shown then.
     */
    public static void refreahBuffer()
    {
        if (CGame.m_preState != 2)
        {
            if (buffImage == null)
            {
                buffImage = Image.createImage(640, 360);
            }
            Graphics g = buffImage.getGraphics();
            ContractionMLG[] vTempCon = AniData.getMlgs();
            AniData.setMlgs(ResLoader.aniMlgs);
            CGame.drawEasyLevel(g);
            AniData.setMlgs(vTempCon);
        }
    }
    boolean isRefresh = true;
    
    public void paintScreen(Graphics g)
    {
        if (CGame.m_preState == 2)
        {
            g.drawImage(imageLogo,
            320, 180, Graphics.VCENTER | Graphics.HCENTER);
        }
        else
        {
            if (isRepaint)
            {
                // The flag is cleared before the rebuild, so one request causes one refresh.
                isRepaint = false;
                CGame.updateGameUI();
                rePaintBuff();
            }
            
            g.drawImage(buffImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        
        mGameMenu.Paint(g);
        
        // Only types below 102 get the hint line: TYPE_GAMEMENU (0), TYPE_TASKMENU (100) and
        // TYPE_SHOP (101).
        if (this.mMenuType < 102)
        {
            CTools.drawHintString(g,
            CKey.m_hintStringID,
            320, 45, 0x3f000000);
        }
        
        if (CGame.m_preState != 2)
        {
            UITouchManager.GetInstance().paintVirtualButton(g);
        }
    }
}
