/*
 * Draws a string with a DigitSprite image font that all TextItems share, created on the first
 * constructor call from the GameCanvas number image; the position comes from the UiDataLoader
 * rectangle for x and y.
 */
package app.dialog;

import javax.microedition.lcdui.Graphics;

import app.font.DigitSprite;
import game.GameCanvas;

public final class TextItem extends Widget
{
	private static DigitSprite digitSprite;
	public String text;
	public int anchor;
	
	/**
	 * Drops the text so paint draws nothing afterwards.
	 */
	public final void release()
	{
		super.release();
		DigitSprite sprite = digitSprite;

		text = null;
	}
	
	/**
	 * Both constructors set pointIndex 3, which makes paint centre the text horizontally in its
	 * rectangle.
	 */
	public TextItem(int x, int y, int anchor)
	{
		if (digitSprite == null) { digitSprite = new DigitSprite(GameCanvas.numberImage, 5);
		}
		short[] coord = UiDataLoader.getShapeRect(x, y);
		bounds = new Rect(coord);
		pointIndex = 3;
		this.visible = true;
		this.anchor = anchor;
	}
	
	public TextItem(int x, int y, String text, int anchor) { if (digitSprite == null) {
			digitSprite = new DigitSprite(GameCanvas.numberImage, 5);
		}
		short[] coord = UiDataLoader.getShapeRect(x, y);
		bounds = new Rect(coord);
		pointIndex = 3;
		this.visible = true;
		this.text = text;
		this.anchor = anchor;
	}
	
	public final void paint(Graphics g)
	{
		if (visible)
		{
			if ((text == null) || (text == "")) {
				return;
			}
			int x = bounds.x;short y = bounds.y;
			
			switch (pointIndex) {
			case 3: 
				// Subtraction binds tighter than the shift, so the offset is half the spare width.
				// Example: width 60 and four glyphs of width 8 give (60 - 32) >> 1 = 14.
				x += bounds.width - text.length() * digitSprite.getCellWidth() >> 1;
				break;
			}
			digitSprite.drawDigits(g, text, x, y, anchor, 0);
		}
	}
	
	public final int getType()
	{
		return 7;
	}
}
