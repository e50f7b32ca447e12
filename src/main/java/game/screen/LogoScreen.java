/*
 * Shows two splash images in turn, then moves to state 17. The static timer starts at 0 in init
 * and rises once per doLogic call. paintScreen shows the first image while the timer is below
 * QQ_TIME (20) and the second from then on. doLogic changes state once the timer passes
 * ICETEA_TIME (40), so the second image is shown for timer values 20 to 40, about 21 ticks.
 */
package game.screen;

import game.CGame;
import game.CTools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * @描述 游戏开场logo
 */
public class LogoScreen implements IScreen
{
    private static Image logoImg;
    private static int timer;
    
    private static final int LOGO_TIME = 10;
    
    private static Image QQImg;
    private static Image iceteaImg;
    
    private static final int QQ_TIME = 20;
    private static final int ICETEA_TIME = 40;
    
    public LogoScreen()
    {
        
    }
    
    public void doLogic()
    {
        timer++;
        if (timer > ICETEA_TIME)
        {
            CGame.setGameState(17);
        }
    }
    
    public void exit()
    {
        logoImg = null;
        QQImg = null;
        iceteaImg = null;
    }
    
    public void init()
    {
        timer = 0;
        QQImg = CTools.loadImage("QQ");
        iceteaImg = CTools.loadImage("icetea");
    }
    
    public void paintScreen(Graphics g)
    {
        g.setClip(0, 0, 640, 360);
        if (timer < QQ_TIME)
        {
            g.drawImage(QQImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            g.drawImage(iceteaImg, 0,0,Graphics.TOP | Graphics.LEFT);
        }
    }
}
