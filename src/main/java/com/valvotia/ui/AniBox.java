/*
 * Displays an animation inside a UI object. The animation is either a UI-data animation placed by
 * a frame/block rectangle or a resource animation from ResLoader. Constructors choose the source
 * and set mAniType, and paint dispatches on that type to showAniBox_UI or showAniBox_ANI. Both
 * draw paths put their own ContractionMLG set into AniData's static slot and restore the previous
 * set afterwards, so boxes of different types can draw in one frame.
 */
package com.valvotia.ui;

import com.valvotia.mdl.ContractionMLG;
import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.ani.AniPlayer;

import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

public class AniBox extends UIObject {
	public static final int TYPE_UI = 0;
	public static final int TYPE_ANI = 1;
	public static final int TYPE_ANI_NO_POS = 2;
	public int mAniType;

	public AniBox(int frameID, int blockID, int aniId, int actionId) {
		// AniBox构造函数。
		// frameID、blockID：UI逻辑帧
		// aniId:对应id s_ani
		// actionID:动作号
		this.aniPlayer = new AniPlayer(ResLoader.animations[aniId]);
		aniPlayer.setAnimAction(actionId);
		short[] block = UIdata.getBlock(frameID, blockID);
		mRect = new Rect(block);
		anchor = 3;
		mAniType = TYPE_ANI;
		mIsVisble = true;
	}

	@Override
	public void Release() {
		super.Release();
	}

	/**
	 * With TYPE_ANI_NO_POS, the player is built from ResLoader and the rect sits at 0,0 with its
	 * size taken from boxInf: boxInf {-10,-20,30,5} passes 40 and 25. For any other type only the
	 * block rect is set and no player is made, so paint draws nothing until SetAniPlayer supplies
	 * one.
	 */
	public AniBox(int pAniType, int frameIDOrAniId, int blockIDOrActionID) {
		if (pAniType != TYPE_ANI_NO_POS) {
			short[] block = UIdata.getBlock(frameIDOrAniId, blockIDOrActionID);
			mRect = new Rect(block);
		} else {
			this.aniPlayer = new AniPlayer(ResLoader.animations[frameIDOrAniId]);
			aniPlayer.setAnimAction(blockIDOrActionID);
			mRect = new Rect(0, 0, aniPlayer.boxInf[2] - aniPlayer.boxInf[0], aniPlayer.boxInf[3] - aniPlayer.boxInf[1]);
		}
		anchor = 3;
		mAniType = pAniType;
		mIsVisble = true;
	}

	public AniBox(int frameID, int blockID) {
		aniID = UIdata.getAniID(frameID, blockID);

		// A negative UI animation id leaves aniPlayer null, which makes paint skip this box.
		if(aniID >= 0){
			actionID = UIdata.getActionID(frameID,blockID);
			this.frameID = UIdata.getFrameID(frameID, blockID);
			this.layerID = UIdata.getLayerID(frameID, blockID);
			this.blockID = blockID;

			aniPlayer = new AniPlayer(UIdata.UIanimations[aniID]);
		}
		short[] block = UIdata.getBlock(frameID, blockID);
		mRect = new Rect(block);
		anchor = 3;

		if(aniID >= 0 && actionID >= 0){
			aniPlayer.setActionID(actionID);
			aniPlayer.getAniData();
			// Installs the UI ContractionMLG set in AniData's shared static slot, where it stays
			// until another caller replaces it.
			AniData.setMlgs(UIdata.UIaniMlgs);  //设置动画集合
		}
		mAniType = TYPE_UI;
		mIsVisble = true;
	}

	public void SetAniPlayFlag(int flag) {
		if (aniPlayer != null)
			aniPlayer.setAniPlayFlag(flag);
	}

	public void SetAniPlaySquenceId(int id) {
		if (aniPlayer != null)
			aniPlayer.setAniSqID(id);
	}
	public void setAniPlayerSuit(short[] info){
		aniPlayer.setSuitInfo(info);
	}

	public void SetAniPlayer(int aniId, int actionId) {
		// An id of -1 only hides the box; it keeps the current player and action.
		if (aniId == -1) {
			mIsVisble = false;
			return;
		}
		if (aniPlayer == null) {
			aniPlayer = new AniPlayer(ResLoader.animations[aniId]);
		} else {
			// An existing player is reused by swapping in the new animation data before the action
			// is set.
			aniPlayer.aniData = ResLoader.animations[aniId];
		}

		if (aniPlayer != null) {
			aniPlayer.setAnimAction(actionId);
		}
		mAniType = TYPE_ANI;
		mIsVisble = true;
	}

	// 动画刷新
	public void showAniBox_UI(Graphics g) {
		short[] p = mRect.getXY(anchor);

		if (aniPlayer != null) {
			aniPlayer.setSpritePos(p[0], p[1]);
		}
		ContractionMLG[] vTempCon;
			aniPlayer.getAniData();
			// Keeps the currently installed shared set so it can be put back after drawing with
			// the UI set.
			vTempCon= AniData.getMlgs();
			aniPlayer.getAniData();
			AniData.setMlgs(UIdata.UIaniMlgs);

		// A non-negative action advances and draws the animation. Otherwise a non-negative frameID
		// is drawn as a fixed frame, and with neither set nothing is drawn.
		if (actionID >= 0) {
			aniPlayer.updateAnimation();
			aniPlayer.drawFrame(g);
		} else if (frameID >= 0) {
			aniPlayer.drawFrame(g, frameID);
		}
		aniPlayer.getAniData();
		AniData.setMlgs(vTempCon);
	}

	public void showAniBox_ANI(Graphics g) {
		if (aniPlayer != null) {
			ContractionMLG[] vTempCon;
				aniPlayer.getAniData();
				vTempCon= AniData.getMlgs();
				aniPlayer.getAniData();
				AniData.setMlgs(ResLoader.aniMlgs);

			short[] p = mRect.getXY(anchor);
			aniPlayer.setSpritePos(p[0], p[1]);

			if (actionID >= 0) {
				aniPlayer.updateAnimation();
				// Draws using the player's suit info instead of the plain frame.
				aniPlayer.drawSuitFrame(g, aniPlayer.getSuitInfo());
			} else if (frameID >= 0) {
				aniPlayer.drawFrame(g, frameID);
			}
			aniPlayer.getAniData();
			AniData.setMlgs(vTempCon);
		}
	}

	@Override
	public void paint(Graphics g) {
		if (aniPlayer != null && mIsVisble) {
			switch (mAniType) {
			case TYPE_UI:
				showAniBox_UI(g);
				break;
			case TYPE_ANI:
			case TYPE_ANI_NO_POS:
				showAniBox_ANI(g);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int GetType() {
		return 1;
	}
}
