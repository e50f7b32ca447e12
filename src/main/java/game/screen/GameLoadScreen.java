/*
 * Loads a level on a background thread while the game thread animates a loading caption and shows
 * a random hint. init resets progress, picks one entry of dText.GAMEHINT, wraps it at 610 pixels
 * and starts the thread. The thread calls loadLevel about every 20 ms, and each call raises
 * loadingProgress by one and runs at most one load stage. doLogic polls that shared counter and
 * calls CGame.doAfterLoadLevel once it reaches 100, while paintScreen uses the wave timer to
 * bounce each caption character.
 */
package game.screen;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.map.MapData;
import com.valvotia.mdl.map.MapDraw;
import com.valvotia.mdl.map.SmallMap;
import com.valvotia.script.Script;
import com.valvotia.ui.Windows;

import game.CGame;
import game.CTools;
import game.config.dConfig;
import game.config.dText;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * @描述 游戏加载引导界面
 */
public class GameLoadScreen implements IScreen
{
    private String[] m_showString;
    /**
     * Written by the load thread and read by the game thread, hence volatile; stages run at values
     * 1 to 6, then it jumps to 90 and counts up with no work to LOAD_OK.
     */
    volatile int loadingProgress;
    private static final int LOAD_OK = 100;
    private int loadingPaintTimer;
    
    public GameLoadScreen()
    {
    }
    
    public void doLogic()
    {
        loadingPaintTimer++;
        if (loadingPaintTimer > dConfig.INDEX_DEFINE.length - 1)
        {
            // The caption has 7 characters and character i reads INDEX_DEFINE[timer - i], so
            // wrapping to 7 rather than 0 keeps every index at 1 or above; the timer cycles from 7
            // up to INDEX_DEFINE.length - 1.
            loadingPaintTimer = "正在加载...".length();
        }
        if (loadingProgress >= 100)
        {
            CGame.doAfterLoadLevel();
        }
    }
    
    public void exit()
    {
        m_showString = null;
    }
    
    public void init()
    {
        loadingProgress = 0;
        loadingPaintTimer = "正在加载...".length();
        {
            // A hint is chosen only when none is kept; exit clears it, so each new entry to this
            // screen picks again.
            if (m_showString == null)
            {
                int length = dText.GAMEHINT.length;
                m_showString = CTools.breakLongMsg(dText.GAMEHINT[CTools.random(0, length - 1)],
                dConfig.F_SMALL_DEFAULT, 610);
            }
        }
        createLoadThread();
    }
    
    public void paintScreen(Graphics g)
    {
        CGame.cls(g, 0);
        Windows.drawWindow(g);
        if (m_showString != null)
        {
            CTools.afficheSmall(g, "游戏提示:", 320, 25,
            Graphics.BOTTOM | Graphics.HCENTER, 0xffffff, 0x552D10);
            CTools.drawStringArray(m_showString, 320, 20
                    + dConfig.SF_HEIGHT + 10, 0xffffff, 0x552D10, Graphics.BOTTOM | Graphics.HCENTER);
        }
        for (int i = 0; i < "正在加载...".length(); i++)
        {
            g.setColor(0xFFE45F);
            CTools.afficheSmall(g, "正在加载...".substring(i, i + 1), 2 + i
                    * dConfig.SF_WIDTH, 360
                    - dConfig.INDEX_DEFINE[loadingPaintTimer - i],
                    Graphics.LEFT | Graphics.BOTTOM, 0xF5F7D0, 0x62272F);
        }
    }
    
    // -------游戏数据加载部分的方法--------
    private void createLoadThread()
    {
        Thread loadThread = new Thread()
        {
            public void run()
            {
                long sleepTime, curTime, limit;
                try
                {
                    // Each pass lasts at least 20 ms: after loadLevel a short stage also sleeps,
                    // then the thread yields until the limit taken before the stage. The ten idle
                    // passes from 91 to 100 add about 200 ms after the last real stage.
                    while (loadingProgress < LOAD_OK)
                    {
                        /** 尽量每次循环耗时20毫秒 **/
                        limit = System.currentTimeMillis() + 20L;
                        sleepTime = System.currentTimeMillis();
                        loadLevel();
                        
                        curTime = System.currentTimeMillis();
                        if (curTime - sleepTime < 20L)
                        {
                            Thread.sleep(curTime - sleepTime);
                        }
                        while (limit > System.currentTimeMillis())
                        {
                            Thread.yield();
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        };
        loadThread.start();
    }
    
    final int loadLevel()
    {
        loadingProgress++;
        if (loadingProgress == 1)
        {
            // 释放当前关卡资源
            CGame.destroyLevel(false);
        }
        else if (loadingProgress == 2)
        {
            // 加载地图
            MapData mapData = MapData.getInstance();
            mapData.loadLevelMap(CGame.curLevelID, "/bin/map.bin");
            CGame.gMap = new MapDraw(mapData);
        }
        else if (loadingProgress == 3)
        {
            CGame.animationID = AniData.getLoadAniID(CGame.curLevelID);
        }
        else if (loadingProgress == 4)
        {
            // 加载动画
            AniData.loadAnimation("/bin/animation.bin", CGame.animationID,
                    ResLoader.animations, ResLoader.aniMlgs);
            AniData.setMlgs(ResLoader.aniMlgs);
        }
        else if (loadingProgress == 5)
        {
            // 加载剧本和场景
            Script.loadScript(CGame.curLevelID);
            ResLoader.loadScene(CGame.curLevelID);
        }
        else if (loadingProgress == 6)
        {
            // 加载小地图
            CGame.smallMap = new SmallMap(MapData.getInstance());
            CGame.smallMap.initSmallMap();
            CGame.smallMap.setPos(603, 5);
            
            // Jumping to 90 skips the unused stage numbers, leaving ten calls that only advance
            // the counter.
            loadingProgress = 90;
        }
        
        return loadingProgress;
    }
}
