/*
 * Holds a mutable integer 2D point that can be moved in place, compared with other points or
 * coordinates, tested against a Rect and measured against another point by squared distance.
 */
package game.ui;

import app.dialog.Rect;

import game.GameUtil;

public class Point
{
    public int x;
    public int y;
    
    public int getX()
    {
        return x;
    }
    
    public void SetX(int px)
    {
        this.x = px;
    }

    public void SetY(int py)
    {
        this.y = py;
    }
    
    public int getY()
    {
        return y;
    }
    
    public Point()
    {
        x = 0;
        y = 0;
    }
    
    public Point(int px, int py)
    {
        x = px;
        y = py;
    }

    public void Reset(int px, int py)
    {
        x = px;
        y = py;
    }
    
    /**
     * The comparisons are strict, so edge points count as outside. For a rect at x 10 with width
     * 20, only x from 11 to 29 passes.
     */
    public boolean IsInRect(Rect pRect)
    {
        if (x > pRect.getX()
                && x < pRect.getX() + pRect.getWidth()
                && y > pRect.getY()
                && y < pRect.getY() + pRect.getHeight())
        {
            return true;
        }        
        return false;
    }    

    /**
     * Passing null throws a NullPointerException, because getX is called on the argument.
     */
    public boolean Equals(Point pPoint)
    {
        if (x == pPoint.getX()
                && y == pPoint.getY())
        {
            return true;
        }
        return false;
    }  
    public boolean Equals(int px,int py)
    {
        if (x == px
                && y == py)
        {
            return true;
        }
        return false;
    }  
    
    /**
     * Returns the squared distance, so (0,0) to (3,4) gives 25, and a null argument also gives 0.
     * Compare the result against a squared radius. The result is an int and fits only while the
     * sum stays below 2^31.
     */
    public int DistanceNoSqrt(Point newPoint)
    {
        if (this == null || newPoint == null)
        {            
            return 0;
        }
        else
        {
            return GameUtil.power(newPoint.x - x,2) + GameUtil.power(newPoint.y - y,2);
        }
    }
}
