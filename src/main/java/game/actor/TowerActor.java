/*
 * A map actor whose behaviour depends on its kind. Kind 2 activates when the hero touches it on
 * screen 4. Kind 21 loads its stats and event parameters once, then each tick sets a marker from
 * that event's task state, and paint draws a health bar while it has HP. When the base update
 * fails for an active actor whose HP has run out, update switches the game to screen 23.
 */
package game.actor;

import app.font.DigitSprite;
import app.graphics.anim.Animation2;
import app.map.MapData;
import game.GameCanvas;
import game.assets.Assets;
import game.view.Camera;
import javax.microedition.lcdui.Graphics;

public final class TowerActor extends Actor
{
	private int typeId; // 对应具体的事件形式
	private int threshold; // 对应事件的判定阈值
	/**
	 * True only when the loaded HP is above zero; it enables the health bar and the screen switch
	 * in update.
	 */
	private boolean active; // 是否有血量（可被破坏）
	private Animation2 marker; // 标记动画
	/**
	 * Set in updateState and read in paint; it is true only when typeId >= 0, so marker exists
	 * whenever it is shown.
	 */
	private boolean showMarker; // 是否显示标记

	public TowerActor()
	{
	}

	public boolean updateState()
	{
		if (!super.updateState()) return false;
		switch (Assets.actorKinds[kind])
		{
		case 2:
			{
				if (GameCanvas.screenId == 4 && touches(GameCanvas.hero)) activate();
			}
			break;
		case 21:
			{
				// Runs once: the flag is cleared at the end, and onRestore repeats the same
				// loading.
				if (hasFlag(1074266112))
				{
					// 首次更新时读取属性
					if (dataId != -1)
					{
						stats[2] = stats[1] = DigitSprite.getHp(dataId);
						stats[5] = DigitSprite.getAttack(dataId);
						stats[6] = DigitSprite.getDefense(dataId);
						stats[8] =  DigitSprite.getHit(dataId);
						stats[9] = DigitSprite.getDodge(dataId);
						stats[10] = DigitSprite.getCrit(dataId);
						stats[7] = DigitSprite.getDropExp(dataId);
						if (stats[1] > 0) active = true;
					}

					typeId = readParam(16400);
					threshold = readParam(16401);
					linkId = readParam(16402);
					// Only a non-negative linkId marks the actor as linked.
					if (linkId >= 0) linked = true;
					if (typeId >= 0) marker = new Animation2(Assets.animations[74]);
					clearFlag(1074266112);
				}

				if (animation != null)
				{
					updateMovement();
				}

				// 根据事件状态选择标记
				if (typeId >= 0)
				{
					// Task state 0 shows action 1 once switchStates[0] reaches threshold, and
					// action 0 before that; state 1 shows action 2; state 99 shows action 3; any
					// other state hides the marker.
					if (MapData.taskStates[typeId] == 0)
					{
						showMarker = true;
						if (MapData.switchStates[0] >= threshold) marker.setAction(1);
						else marker.setAction(0);
					}
					else if (MapData.taskStates[typeId] == 1)
					{
						showMarker = true;
						marker.setAction(2);
					}
					else if (MapData.taskStates[typeId] == 99)
					{
						showMarker = true;
						marker.setAction(3);
					}
					else showMarker = false;
				}
				else showMarker = false;
			}
			break;
		default: break;
		}
		return true;
	}

	public void init()
	{
		super.init();
	}

	public boolean update()
	{
		if (super.update())
		{
			updateState();
			return true;
		}
		// Checked only when the base update fails, so the screen switch happens once the destroyed
		// actor stops updating.
		if(active && stats[1] <= 0)
		{
			GameCanvas.setScreen(23);
			return false;
		}
		return false;
	}

	public byte[][] getSavedAttributes()
	{
		return new byte[][]{baseData, new byte[0]};
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// 绘制血条
		if(Assets.actorKinds[kind] == 21
			&& active)
		{
			getBox(1, rectA);
			// The bar is 44 pixels wide, centred on box 1, and sits 15 pixels above its top, in
			// screen coordinates.
			int barX = (rectA[0] + rectA[2] >> 1) - Camera.cameraX - 22;
			int barY = rectA[1] - 10 - Camera.cameraY - 5;
			g.setColor(-11913662);
			g.drawRect(barX, barY, 44, 5);
			g.setColor(-9099);
			g.drawRect(barX + 1, barY + 1, 42, 3);
			g.setColor(-11913662);
			g.drawRect(barX + 2, barY + 2, 40, 1);
			g.setColor(-65536);
			// The width is scaled by current over maximum HP with the multiply first: 30 of 120 HP
			// gives 40 * 30 / 120 = 10 pixels.
			g.drawRect(barX + 2, barY + 2, 40 * stats[1] / stats[2], 1);
		}

		// 绘制标记
		if (showMarker)
		{
			// The marker animates only while it is shown, since it advances here in paint.
			marker.update();
			marker.setPosition(posX >> 8, posY >> 8);
			marker.draw(g, null);
		}
	}

	public void onRestore()
	{
		if (dataId != -1)
		{
			stats[2] = stats[1] = DigitSprite.getHp(dataId);
			stats[5] = DigitSprite.getAttack(dataId);
			stats[6] = DigitSprite.getDefense(dataId);
			stats[8] =  DigitSprite.getHit(dataId);
			stats[9] = DigitSprite.getDodge(dataId);
			stats[10] = DigitSprite.getCrit(dataId);
			stats[7] = DigitSprite.getDropExp(dataId);
			if (stats[1] > 0) active = true;
		}

		typeId = readParam(16400);
		threshold = readParam(16401);
		linkId = readParam(16402);
		if (linkId >= 0) linked = true;
		if (typeId >= 0) marker = new Animation2(Assets.animations[74]);
	}
}
