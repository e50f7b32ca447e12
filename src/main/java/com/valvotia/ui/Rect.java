/*
 * Holds an axis-aligned rectangle in short fields: a corner (x0, y0), a far corner (x1, y1) and a
 * size (w, h). The constructors and int-based Reset methods recompute the far corner from corner
 * plus size. Callers test points against it, ask for an anchor point on its edges, or draw it as a
 * filled box with an outline.
 */
package com.valvotia.ui;

import game.CTools;
import game.config.dConfig;
import game.ui.Point;

import javax.microedition.lcdui.Graphics;

public class Rect {
	short x0;
	short y0;
	short x1;
	short y1;
	short w;
	short h;
	short flag;
		
	public short getX() {
		return x0;
	}

	public short getY() {
		return y0;
	}
	
	public short getW() {
		return w;
	}

	public short getH() {
		return h;
	}
	
	/**
	 * Strict on every side, so edge points are outside: for Rect(0,0,10,10), (9,9) is inside and
	 * (0,5) and (10,5) are not.
	 */
	public boolean ContainPoint(int x, int y) {
		if ((x > x0 && y > y0 && x < x1
				&& y < y1))
			return true;
		return false;
	}
	
	public boolean ContainPoint(Point p) {
		if ((p.x > x0 && p.y > y0 && p.x < x1
				&& p.y < y1))
			return true;
		return false;
	}
	
    /**
     * Each value is cast to short, so coordinates beyond the short range wrap around.
     */
    public Rect(int x0,int y0,int w,int h)
    {
        this.x0=( short )x0;
        this.y0=( short )y0;
        this.x1=( short )(x0+w);
        this.y1=( short )(y0+h);
        this.w=( short )w;
        this.h=( short )h;
    }   
    /**
     * The far corner is recomputed from the source's corner and size, not copied.
     */
    public Rect(Rect pRect)
    {
        this.x0 = pRect.x0;
        this.y0=pRect.y0;
        this.x1=( short )(pRect.x0 + pRect.w);
        this.y1=( short )(pRect.y0 + pRect.h);
        this.w=pRect.w;
        this.h=pRect.h;
    }
	 /**
	  * The array layout is {x, y, w, h}.
	  */
	 public Rect(short[] rect)
	 {
	        this.x0=rect[0];
	        this.y0=rect[1];
	        this.x1=( short )(rect[0] + rect[2]);
	        this.y1=( short )(rect[1] + rect[3]);
	        this.w=rect[2];
	        this.h=rect[3];
	 }
   
    /**
     * Moves the rectangle horizontally and keeps its width.
     */
    public void ResetX(int x)
    {
        x0=( short )x;
        x1=( short )(x0 + w);
    }
    public void ResetW(int w)
    {
        this.w=( short )w;
        x1=( short )(x0+this.w);
    }
    public void ResetRect(int _x,int _y,int _w,int _h)
    {
        this.x0 = ( short )_x;
        this.y0=( short )_y;
        this.w=( short )_w;
        this.h=( short )_h;
        this.x1=( short )(_x + _w);
        this.y1=( short )(_y + _h);
    }
    public void ResetRect(Rect pRect)
    {
    	// A null source leaves this rectangle unchanged; the far corner is copied as stored.
    	if(pRect == null){
    		return;
    	}
        this.x0 = pRect.x0;
        this.y0=pRect.y0;
        this.w=pRect.w;
        this.h=pRect.h;
        this.x1=pRect.x1;
        this.y1=pRect.y1;
    }
    
    /**
     * Returns a new {x, y} pair. For w=10 and h=7, HCENTER|VCENTER gives (x0+5, y0+3). Unlisted
     * anchors return the top-left corner.
     */
    public short[] getXY(int   anchor)
    {
    	short[] p = new short[2];
    	p[0] = x0;
    	p[1] = y0;
        switch( anchor )
        {
        case Graphics.VCENTER | Graphics.LEFT:
        	p[1] += h >> 1;
            break;
        case Graphics.BASELINE | Graphics.HCENTER:
        	p[0] += w >> 1;
        	p[1] += (h >> 1) + dConfig.SF_DELTA_BASELINE;
            break;
        case Graphics.TOP | Graphics.LEFT:
            break;
        case Graphics.BOTTOM | Graphics.LEFT:
        	p[1] += h;
            break;
        case Graphics.TOP | Graphics.HCENTER:
        	p[0] += w >> 1;
            break;
        case Graphics.TOP | Graphics.RIGHT:
        	p[0] += w;
            break;
            case Graphics.BOTTOM | Graphics.HCENTER:
            	p[0] += w >> 1;
            	p[1] += h;
            	break;
        case Graphics.BOTTOM | Graphics.RIGHT:
        	p[0] += w;
        	p[1] += h;
            break;
        case Graphics.VCENTER | Graphics.RIGHT:
        	p[0] += w;
        	p[1] += h >> 1;
            break;
        case Graphics.HCENTER | Graphics.VCENTER:
        	p[0] += w >> 1;
        	p[1] += h >> 1;
            break;
        }
        return p;
    }
    
    public void showRect(Graphics g, int color, int alphaColor)
    {
    	// The 0xFFFFFFFF value skips the fill and draws only the outline.
    	if(alphaColor!=0xFFFFFFFF)
    	{
    		CTools.fillPolygon(g, x0, y0, w, h, alphaColor);
    	}
    	g.setColor(color);
    	// The border is drawn one pixel outside the rectangle on every side.
    	g.drawRect(x0 - 1, y0 - 1, w + 2, h + 2);
    }

}
