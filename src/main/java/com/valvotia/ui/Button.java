/*
 * Draws a UI button in one of two ways: as an animation taken from UIdata, or as a text label with
 * a main and an edge colour. The constructors fill the ids and rectangle from a frame/block entry.
 * paint picks the path by whether aniID is negative.
 */
package com.valvotia.ui;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.ani.AniPlayer;

import game.CTools;

import javax.microedition.lcdui.Graphics;

public class Button extends UIObject  {

	private String name = null;
	private int mainColor = 0xffffff;
	private int edgeColor = 0xff0000;

	public void Release()
	{
		super.Release();
		
	}
	/**
	 * Expects a valid UI animation id for this block, since the id indexes UIdata.UIanimations
	 * directly. It leaves the UI ContractionMLG set installed in AniData's shared slot.
	 */
	public Button(int frameID, int blockID)
	{
		aniID = UIdata.getAniID(frameID, blockID);
		actionID = UIdata.getActionID(frameID,blockID);
		this.frameID = UIdata.getFrameID(frameID, blockID);
		this.layerID = UIdata.getLayerID(frameID, blockID);

		aniPlayer = new AniPlayer(UIdata.UIanimations[aniID]);

		short[] block = UIdata.getBlock(frameID, blockID);

		mRect = new Rect(block);
		anchor = 3;

		if(actionID >= 0){
			aniPlayer.setActionID(actionID);
		}
		aniPlayer.getAniData();
		AniData.setMlgs(UIdata.UIaniMlgs);
		mIsVisble = true;
	}
	
	public Button(String name, int frameID, int blockID)
	{
		setBottonName(name);
		aniID = UIdata.getAniID(frameID, blockID);
		actionID = UIdata.getActionID(frameID,blockID);
		this.frameID = UIdata.getFrameID(frameID, blockID);
		this.layerID = UIdata.getLayerID(frameID, blockID);

		aniPlayer = new AniPlayer(UIdata.UIanimations[aniID]);

		short[] block = UIdata.getBlock(frameID, blockID);
		mRect = new Rect(block);

		anchor = 3;
		if(actionID >= 0){
			aniPlayer.setActionID(actionID);
		}

		aniPlayer.getAniData();
		AniData.setMlgs(UIdata.UIaniMlgs);
		mIsVisble = true;
	}
	
	/**
	 * Reads the SL variants of the ids and builds no AniPlayer here. The name is stored only when
	 * no SL animation id exists, so paint then takes the text path.
	 */
	public Button(int frameID, int blockID,String name)
	{
		short[] block = UIdata.getBlock(frameID, blockID);
		mRect = new Rect(block);

		aniID = UIdata.getSLAniID(frameID, blockID);
		layerID = UIdata.getLayerID(frameID, blockID);
		this.frameID = UIdata.getFrameID(frameID, blockID);
		if(aniID >= 0){
			actionID = UIdata.getSLActionID(frameID, blockID);
			this.frameID = UIdata.getSLFrameID(frameID, blockID);
		}
		else{
			this.setBottonName(name);
		}
		mIsVisble = true;
	}
	
	public void setBottonName(String name)
	{
		this.name  = name;
	}
	
	public void setBottonColor(int mainColor, int edgeColor)
	{
		this.mainColor  = mainColor;
		this.edgeColor  = edgeColor;
	}
	
	public void showButton(Graphics g, String name, int frameID, int blockID, int anchor, int mainColor, int edgeColor)
	{

		short[] piont = mRect.getXY(anchor);

		// Draws the label at the rect point chosen by anchor, using the given main and edge
		// colours.
		CTools.afficheSmall(g, name,  piont[  0], piont[   1], anchor, mainColor, edgeColor);
	}

	public void showButton(Graphics g, int frameID, int blockID, int anchor)
	{

		if (aniPlayer == null) {
			return;
		}
		short[] piont = mRect.getXY(anchor);
		aniPlayer.setSpritePos(piont[0],piont[1]);

		// frameID here is the parameter, which paint passes from the field. An action id animates;
		// otherwise the fixed frame is drawn.
		if(aniID >= 0) {
			if (actionID >= 0) {
				aniPlayer.updateAnimation();
				aniPlayer.drawFrame(g);
			} else if (frameID >= 0) {
				aniPlayer.drawFrame(g, frameID);
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		if(aniID >= 0)
		{
			showButton(g,frameID,blockID,anchor);
		}else{
			showButton(g,name,frameID,blockID,anchor,mainColor,edgeColor);
		}
	}

	@Override
	public int GetType() {
		return 2;
	}
	
	
}
