/*
 * Runs scene-transition effects from static state: a bit mask of active effects and a direction
 * type. initScreenEffect sets both and, for the double-window effect, resets its frame counter.
 * drawScreenEffect is then called every frame and draws only that effect: a grid of black cells
 * that either shrink away to reveal the scene (type 0, which clears its flag when done) or grow
 * until they cover it (type 1, which then keeps filling the whole 640×360 screen).
 */
package com.valvotia.effect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 场景过渡效果
 */
public class CutoverScreenEffect {

	 /**
	  * Powers of two, so several effects can be combined in m_screenFlag.
	  */
	 public static final short CUT_SCRN_EFF_WINDOW             = 1; 
	 public static final short CUT_SCRN_EFF_DBL_WINDOW         = 2; 
	 public static final short CUT_SCRN_EFF_BOOK               = 4; 
     public static final short CUT_SCRN_EFF_DOOR               = 8;
     public static final short CUT_SCRN_EFF_ARC                = 16;
     public static final short CUT_SCRN_EFF_POLYGON_CIRCLE     = 32;
     
    public static final byte  SCRN_EFF_OPEN                  = 0;
    public static final byte  SCRN_EFF_CLOSE                 = 1;
    
    public static final byte SCRIPT_SCRN_EFF_WINDOW                   = 0;
    public static final byte SCRIPT_SCRN_EFF_DBL_DWINDOW              = 1;
    public static final byte SCRIPT_SCRN_EFF_ARC                      = 2;
    public static final byte SCRIPT_SCRN_EFF_POLYGON_CIRCLE           = 3;
    public static final byte SCRIPT_SCRN_EFF_BOOK                     = 4;
	public static final byte SCRIPT_SCRN_EFF_WINDOW_OPEN              = 5;
	
	public static final byte SCRIPT_SCRN_EFF_DBL_DWINDOW_OPEN         = 6;
	public static final byte SCRIPT_SCRN_EFF_ARC_OPEN                 = 7;
	public static final byte SCRIPT_SCRN_EFF_POLYGON_CIRCLE_OPEN      = 8;
	public static final byte SCRIPT_SCRN_EFF_BOOK_OPEN 			      = 9;
     
    public static int m_screenFlag; 
    public static byte m_screenType;
    private static Image bookImg;
    private static int bookX;
    
    public static void setScrnEff(short eff)
    {
        // Adds bits without clearing others; clearScrnEff removes only the given bits.
        m_screenFlag |= eff;
    }
    
    public static void clearScrnEff(short eff)
    {
        m_screenFlag &= ~eff;
    }
    
    public static boolean testScrnEff(short eff)
    {
        return (m_screenFlag & eff) != 0;
    }
    
    public static void setScrnType(byte type)
    {
        m_screenType = type;
    }
    
    private static int dblWindowTime = 0;
    
    private static void initDblWindowEffect() 
    {
        dblWindowTime = 0;
    }
    
    private static boolean drawDblWindowEffect(Graphics g, byte type)
    {
        switch(type)
        {
            case 0://浮现
                // With isOpen false the cells start at full size and shrink; once they are gone
                // the flag is cleared, so later frames draw nothing.
                if(drawJalousie(g, 640, 360, 15, 20, 0, 20, false))
                {
                    clearScrnEff(CUT_SCRN_EFF_DBL_WINDOW);
                    return true;
                }
                break;
            case 1://关闭
                // With isOpen true the cells grow from their centres; when done the flag stays
                // set, so every later frame fills the screen.
                if(drawJalousie(g, 640, 360, 15, 20, 0, 20, true))
                {
                    g.fillRect(0, 0, 640, 360);
                    return true;
                }
                break;
        }
        return false;
    }
    
    private static final boolean drawJalousie(Graphics g, int width, int height, int rowNum, int colNum, int RGB,
            int changeTime, boolean isOpen)
    {
        g.setColor(RGB);

        // With 640×360, 20 columns and 15 rows, cells are 32×24; 32/40 and 24/40 are 0 and clamp
        // to 1, so cells change by one pixel per side each frame and both directions end when
        // dblWindowTime reaches 16.
        int cellMaxW = width / colNum;
        int cellMaxH = height / rowNum;
        int perHalfCellWidthchange = cellMaxW / (2 * changeTime);
        int perHalfCellHeightchange = cellMaxH / (2 * changeTime);
        if(perHalfCellWidthchange < 1)
            perHalfCellWidthchange = 1;
        if(perHalfCellHeightchange < 1)
            perHalfCellHeightchange = 1;
        int cellX = 0;
        int cellY = 0;
        int cellW = 0;
        int cellH = 0;
        
        if(isOpen)
        {
            cellX = cellMaxW / 2 - dblWindowTime * perHalfCellWidthchange;
            cellY = cellMaxH / 2 - dblWindowTime * perHalfCellHeightchange;
            cellW = 2 * dblWindowTime * perHalfCellWidthchange;
            cellH = 2 * dblWindowTime * perHalfCellHeightchange;
            // Both offsets must reach 0, so past step 12 the growing cells overlap vertically
            // until the width also fills.
            if(cellX <= 0 && cellY <= 0)
            {
                return true;
            }
        }
        else
        {
            cellX = dblWindowTime * perHalfCellWidthchange;
            cellY = dblWindowTime * perHalfCellHeightchange;
            cellW = cellMaxW - 2 * dblWindowTime * perHalfCellWidthchange;
            cellH = cellMaxH - 2 * dblWindowTime * perHalfCellHeightchange;
            if(cellW <= 0 && cellH <= 0)
            {
                return true;
            }
            
        }
        
        for(int i = 0; i<rowNum; i++)
        {
            for(int j = 0; j<colNum; j++)
            {
                g.fillRect(cellX + j * cellMaxW, cellY + i * cellMaxH, cellW, cellH);
            }
        }
        
        // The counter is not reset on completion, so initScreenEffect must run before the effect
        // plays again.
        dblWindowTime++;
        g.setClip(0, 0, 640, 360);
        return false;
    }
    
    public static void drawScreenEffect(Graphics g)
    {
        g.setClip(0, 0, 640, 360);
       
        if( testScrnEff(CUT_SCRN_EFF_DBL_WINDOW) )
        {
            drawDblWindowEffect(g, m_screenType);
        }
    }
    
    public static void initScreenEffect(short flag, byte type)
    {
        setScrnEff(flag);
        setScrnType(type);
        
        // Only the double-window effect has a counter to reset.
        if( testScrnEff(CUT_SCRN_EFF_DBL_WINDOW) )
        {
            initDblWindowEffect();
        }
    }
}
