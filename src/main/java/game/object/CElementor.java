/*
 * Runs the behaviour of passive scene objects, picked each frame from the AI id that ResLoader
 * lists for the object's class: camera hint zones (3), dropped pickups (303), map-name banners
 * (100) and flowers (53). update calls doLogic, which dispatches to one ai_ routine. initialize
 * sets a flag that each routine treats as a first-pass signal: it loads its settings, then clears
 * the flag. Camera hints share state with other objects through static Camera fields and with the
 * hero's collision boxes, and they write their result as bits in m_otherCamera.
 */
package game.object;

import com.valvotia.goods.Data;
import com.valvotia.goods.Goods;
import com.valvotia.mdl.ani.AniPlayer;

import game.CGame;
import game.CTools;
import game.pak.Camera;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

public class CElementor extends CObject
{

	/**
	 * Slots in m_parameters used by camera hints. The counter slots 19 to 21 are not loaded from
	 * actor info; refreshEnemy advances them as spawn timers.
	 */
	public static final int INDEX_CAMERA_HINT_LOCK_X = 0;
	public static final int INDEX_CAMERA_HINT_LOCK_Y = 1;
	public static final int INDEX_CAMERA_HINT_HERO_X = 2;
	public static final int INDEX_CAMERA_HINT_HERO_Y = 3;
	public static final int INDEX_CAMERA_HINT_INAREA = 4;
	public static final int INDEX_CAMERA_HINT_ENEMY_UNLOCK = 5;
	public static final int INDEX_CAMERA_HINT_LOCKWIDTH = 6;
	public static final int INDEX_CAMERA_HINT_LOCKHEIGHT = 7;
	public static final int INDEX_CAMERA_HINT_LOCK_LEFT = 8;
	public static final int INDEX_CAMERA_HINT_LOCK_RIGHT = 9;
	public static final int INDEX_CAMERA_HINT_LOCK_TOP = 10;
	public static final int INDEX_CAMERA_HINT_LOCK_BOTTOM = 11;
	public static final int INDEX_CAMERA_HINT_CAMSMOOTH = 12;
	public static final int INDEX_CAMERA_HINT_LINKA = 13;
	public static final int INDEX_CAMERA_HINT_LINKB = 14;
	public static final int INDEX_CAMERA_HINT_LINKC = 15;
	public static final int INDEX_CAMERA_HINT_TIMEA = 16;
	public static final int INDEX_CAMERA_HINT_TIMEB = 17;
	public static final int INDEX_CAMERA_HINT_TIMEC = 18;
	public static final int INDEX_CAMERA_HINT_COUNTERA = 19;
	public static final int INDEX_CAMERA_HINT_COUNTERB = 20;
	public static final int INDEX_CAMERA_HINT_COUNTERC = 21;
	public static final int INDEX_CAMERA_HINT_MAXENEMY = 22;
	public static final int INDEX_CAMERA_HINT_ENEMYNUM = 23;
	public static final int INDEX_CAMERA_HINT_LINKBOSS = 24;

	/**
	 * Sets the first-pass flag that every ai_ routine checks on its first doLogic call. Physics is
	 * set up only for classes with class flag 8.
	 */
	public void initialize()
	{
		super.initialize();
		setFlag(1074266112);
		if (testClasssFlag(8))
		{
			initPhy();
			setPhyAttrib(2);
		}
	}

	public boolean update()
	{
		if (!super.update())
			return false;
		doLogic();
		return true;
	}

	/**
	 * An AI id with no case does nothing but still returns true.
	 */
	public boolean doLogic()
	{
		if (!super.doLogic())
			return false;
		int aiID = ResLoader.classAIIDs[m_classID];
		switch (aiID)
		{
		case 3:
			ai_CameraHint();
			break;

		case 303:
			ai_item();
			break;

		case 100:
			ai_hintMapName();
			break;

		case 53:
			ai_flower();
			break;
		}
		return true;
	}

	/**
	 * A small state machine. The first pass forces state 0. State 0 moves to 5 (action 2) once the
	 * tested flag is set. When that action ends, it moves to 4 (action 3) and drops loot, so loot
	 * is dropped once per pass through state 5.
	 */
	private void ai_flower()
	{
		if (testFlag(1074266112))
		{
			clearFlag(1074266112);
			setState(0);
		}
		else
		{
			if (m_currentState == 0)
			{
				if (testFlag(1074790400))
				{
					setState(5);
					setAnimAction(2);
				}
			}
			else if (m_currentState == 5 && isActionOver())
			{
				setState(4);
				setAnimAction(3);
				loot();
			}
		}
	}

	/**
	 * This is reached only from the AI 3 routine, so the class test always holds. The result is
	 * true exactly when some active actor still has isOnlyLock set.
	 */
	private boolean isCameraIsLocked()
	{
		CObject actor;
		for (int shell_id = CGame.activeActorsListHead; shell_id >= 0; shell_id = CGame.nextActorShellID[shell_id])
		{
			actor = CGame.m_actorShells[shell_id];
			if (ResLoader.classAIIDs[m_classID] == 3 && actor.isOnlyLock)
				return true;
		}
		// When no actor holds the lock, the global flag is cleared so that the next hint the hero
		// enters can claim it in setLockCamera.
		Camera.isOnlyLockCam = false;
		return false;
	}

	/**
	 * A spawn timer for one link slot. A negative link id turns the slot off. Example with time
	 * 30: the counter rises once per call, and on the 30th call it resets to 0 and one actor is
	 * allocated. Spawning stops once refreshEnemyCounter reaches MAXENEMY.
	 */
	private void refreshEnemy(int linkID, int counter, int time)
	{
		if (m_parameters[linkID] >= 0 && refreshEnemyCounter < m_parameters[INDEX_CAMERA_HINT_MAXENEMY])
		{
			m_parameters[counter]++;
			if (m_parameters[counter] < m_parameters[time])
				return;
			m_parameters[counter] = 0;
			refreshEnemyCounter++;
			allocActor(m_parameters[linkID], -1, -1, false);
		}
	}

	private void ai_CameraHint()
	{
		// First pass only: copies the hint's settings from actor info into m_parameters, so later
		// frames read only the array.
		if (testFlag(1074266112))
		{
			m_parameters[INDEX_CAMERA_HINT_LOCK_X] = getActorInfo(16399);
			m_parameters[INDEX_CAMERA_HINT_LOCK_Y] = getActorInfo(16400);
			m_parameters[INDEX_CAMERA_HINT_HERO_X] = getActorInfo(16401);
			m_parameters[INDEX_CAMERA_HINT_HERO_Y] = getActorInfo(16402);
			m_parameters[INDEX_CAMERA_HINT_INAREA] = getActorInfo(16403);
			m_parameters[INDEX_CAMERA_HINT_ENEMY_UNLOCK] = getActorInfo(16406);
			m_parameters[INDEX_CAMERA_HINT_LOCKWIDTH] = getActorInfo(16404);
			m_parameters[INDEX_CAMERA_HINT_LOCKHEIGHT] = getActorInfo(16405);
			m_parameters[INDEX_CAMERA_HINT_LOCK_LEFT] = getActorInfo(16407);
			m_parameters[INDEX_CAMERA_HINT_LOCK_RIGHT] = getActorInfo(16408);
			m_parameters[INDEX_CAMERA_HINT_LOCK_TOP] = getActorInfo(16409);
			m_parameters[INDEX_CAMERA_HINT_LOCK_BOTTOM] = getActorInfo(16410);
			m_parameters[INDEX_CAMERA_HINT_CAMSMOOTH] = getActorInfo(16411);
			m_parameters[INDEX_CAMERA_HINT_LINKA] = getActorInfo(16412);
			m_parameters[INDEX_CAMERA_HINT_TIMEA] = getActorInfo(16413);
			m_parameters[INDEX_CAMERA_HINT_LINKB] = getActorInfo(16414);
			m_parameters[INDEX_CAMERA_HINT_TIMEB] = getActorInfo(16415);
			m_parameters[INDEX_CAMERA_HINT_LINKC] = getActorInfo(16416);
			m_parameters[INDEX_CAMERA_HINT_TIMEC] = getActorInfo(16417);
			m_parameters[INDEX_CAMERA_HINT_MAXENEMY] = getActorInfo(16418);
			m_parameters[INDEX_CAMERA_HINT_LINKBOSS] = getActorInfo(16419);
			clearFlag(1074266112);
		}
		// Three modes. INAREA locks the camera to this box. ENEMY_UNLOCK holds the camera until
		// the key enemies are gone. Otherwise the hint just adjusts the camera while the hero
		// overlaps it.
		if (m_parameters[INDEX_CAMERA_HINT_INAREA] != 0)
		{
			getActorActivateBoxInfo(m_actorID, CObject.s_colBox1);
			CGame.m_hero.getActorBoxInfo(1, CObject.s_colBox2);
			// If the hero has left this box while a lock is active, this hint gives up its own
			// hold. The lock is kept only if another actor still holds one.
			if (Camera.isOnlyLockCam && !CTools.isIntersecting(CObject.s_colBox1, CObject.s_colBox2))
				isOnlyLock = false;
			if (isCameraIsLocked())
				return;
			setLockCamera();
		}
		else if (m_parameters[INDEX_CAMERA_HINT_ENEMY_UNLOCK] != 0)
		{
			setCameraLockInHero();
			if (Camera.isLockHeroInArea)
			{
				refeshEnemy();
				unLockCamera();
			}
		}
		else if (!outofCameraHintArea())
			setCameraHintArea();
		// The current action id is ORed into the top byte every frame, alongside the bits set by
		// setCameraHintArea.
		m_otherCamera |= m_actionID << 24;
	}

	/**
	 * Compares this actor's activate box with the hero's box 1. When they stop overlapping,
	 * lock-type hints reset m_otherCamera to 0. Enemy-unlock hints and offset-only hints keep
	 * their bits.
	 */
	private boolean outofCameraHintArea()
	{
		getActorActivateBoxInfo(m_actorID, CObject.s_colBox1);
		CGame.m_hero.getActorBoxInfo(1, CObject.s_colBox2);
		if (!CTools.isIntersecting(CObject.s_colBox1, CObject.s_colBox2))
		{
			if (m_parameters[INDEX_CAMERA_HINT_ENEMY_UNLOCK] == 0 && (m_parameters[INDEX_CAMERA_HINT_LOCK_X] != 0 || m_parameters[INDEX_CAMERA_HINT_LOCK_Y] != 0))
				m_otherCamera = 0;
			return true;
		}
		else
			return false;
	}

	/**
	 * The bits are only ORed in here and are cleared elsewhere. With no lock axis, the low 4 bits
	 * of each hero offset are packed. For example, HERO_X 3 and HERO_Y 18 give 0x300 | (18 & 0xf)
	 * = 0x302.
	 */
	private void setCameraHintArea()
	{
		if (m_parameters[INDEX_CAMERA_HINT_LOCK_X] == 0 && m_parameters[INDEX_CAMERA_HINT_LOCK_Y] == 0)
		{
			m_otherCamera |= (m_parameters[INDEX_CAMERA_HINT_HERO_X] & 0xf) << 8;
			m_otherCamera |= m_parameters[INDEX_CAMERA_HINT_HERO_Y] & 0xf;
		}
		else if (m_parameters[INDEX_CAMERA_HINT_LOCK_X] != 0 && m_parameters[INDEX_CAMERA_HINT_LOCK_Y] != 0)
		{
			// m_x >> 8 drops 8 fractional bits, giving the pixel coordinate that paint also
			// compares with Camera.cameraLeft.
			m_lockCameraX = m_x >> 8;
			m_lockCameraY = m_y >> 8;
			m_otherCamera |= 0x8000000;
		}
		else if (m_parameters[INDEX_CAMERA_HINT_LOCK_X] != 0)
		{
			m_otherCamera |= 0x2000000;
			m_lockCameraX = m_x >> 8;
		}
		else if (m_parameters[INDEX_CAMERA_HINT_LOCK_Y] != 0)
		{
			m_otherCamera |= 0x4000000;
			m_lockCameraY = m_y >> 8;
		}
	}

	/**
	 * On the first frame of overlap, the current camera box is saved and widened on both
	 * horizontal sides by LOCKWIDTH (slot 6). For example, left 100 and right 340 with width 40
	 * become 60 and 380. Later frames keep that box until unLockCamera clears isLockHeroInArea.
	 */
	private void setCameraLockInHero()
	{
		if (testActiveBoxCollideObject(CGame.m_hero))
		{
			if (!Camera.isLockHeroInArea)
			{
				System.arraycopy(Camera.cameraBox, 0, Camera.lockCameraBox, 0, 4);
				Camera.lockCameraBox[0] -= m_parameters[6];
				Camera.lockCameraBox[2] += m_parameters[6];
			}
			Camera.isLockHeroInArea = true;
		}
	}

	/**
	 * All three link slots are ticked in the same frame, so up to three actors can spawn in one
	 * call.
	 */
	private void refeshEnemy()
	{
		if (m_parameters[INDEX_CAMERA_HINT_ENEMYNUM] <= m_parameters[INDEX_CAMERA_HINT_MAXENEMY])
		{
			refreshEnemy(INDEX_CAMERA_HINT_LINKA, INDEX_CAMERA_HINT_COUNTERA, INDEX_CAMERA_HINT_TIMEA);
			refreshEnemy(INDEX_CAMERA_HINT_LINKB, INDEX_CAMERA_HINT_COUNTERB, INDEX_CAMERA_HINT_TIMEB);
			refreshEnemy(INDEX_CAMERA_HINT_LINKC, INDEX_CAMERA_HINT_COUNTERC, INDEX_CAMERA_HINT_TIMEC);
		}
	}

	/**
	 * An actor blocks the unlock if it has class flag 1, has an animation player, stands inside
	 * lockCameraBox, passes the first flag test, fails the second, and is a key actor. When none
	 * is found, the lock is released, the spawn count is reset and this hint removes itself, so it
	 * works only once.
	 */
	private void unLockCamera()
	{
		boolean enemydie = true;
		for (int shellId = CGame.activeActorsListHead; shellId != -1; shellId = CGame.nextActorShellID[shellId])
		{
			CObject enemy = CGame.m_actorShells[shellId];
			if (enemy != null && enemy.testClasssFlag(1) && enemy.aniPlayer != null)
			{
				boolean isInLockBox = CTools.isContaining(Camera.lockCameraBox, enemy.m_x >> 8, enemy.m_y >> 8);
				if (isInLockBox && enemy.testFlag(-2147483584) && !enemy.testFlag(-2147483616) && enemy.isKeyActor)
				{
					enemydie = false;
					break;
				}
			}
		}

		if (enemydie && Camera.isLockHeroInArea)
		{
			Camera.isLockHeroInArea = false;
			refreshEnemyCounter = 0;
			die(false);
			m_otherCamera = 0;
			m_parameters[INDEX_CAMERA_HINT_LOCK_X] = 0;
			m_parameters[INDEX_CAMERA_HINT_LOCK_Y] = 0;
			return;
		}
	}

	/**
	 * Only the first hint that overlaps the hero while no lock is active claims it. Its activate
	 * box becomes the lock box. Each side whose parameter is 0 is opened to the map edge: 0, or
	 * the total width or height minus 1. A CAMSMOOTH value of 1 asks for a smooth camera update.
	 */
	private void setLockCamera()
	{
		getActorActivateBoxInfo(m_actorID, CObject.s_colBox1);
		CGame.m_hero.getActorBoxInfo(1, CObject.s_colBox2);
		if (!Camera.isOnlyLockCam && CTools.isIntersecting(CObject.s_colBox1, CObject.s_colBox2))
		{
			Camera.isOnlyLockCam = true;
			isOnlyLock = true;
			getActorActivateBoxInfo(m_actorID, CObject.s_colBox1);
			System.arraycopy(CObject.s_colBox1, 0, Camera.lockOnlyCameraBox, 0, 4);
			if (m_parameters[INDEX_CAMERA_HINT_LOCK_LEFT] == 0)
				Camera.lockOnlyCameraBox[0] = 0;
			if (m_parameters[INDEX_CAMERA_HINT_LOCK_RIGHT] == 0)
				Camera.lockOnlyCameraBox[2] = (short)(CGame.gMap.mapRes.m_mapTotalWidthByPixel - 1);
			if (m_parameters[INDEX_CAMERA_HINT_LOCK_TOP] == 0)
				Camera.lockOnlyCameraBox[1] = 0;
			if (m_parameters[INDEX_CAMERA_HINT_LOCK_BOTTOM] == 0)
				Camera.lockOnlyCameraBox[3] = (short)(CGame.gMap.mapRes.m_mapTotalHeightByPixel - 1);
			if (m_parameters[INDEX_CAMERA_HINT_CAMSMOOTH] == 1)
				Camera.updateCamera(true);
			else
				Camera.updateCamera(false);
		}
	}

	/**
	 * -1 means the countdown has not started. elapseOver turns it to 0 on first use.
	 */
	public int m_standElapse;
	public static final int ITEM_MONEY = 0;
	public static final int ITEM_ITEM = 1;
	public static final int ITEM_EQUIP = 2;
	private AniPlayer iconPlayer;
	private int item_type;
	private int itemID;
	
	public CElementor(){
		m_standElapse = -1;
	}

	/**
	 * Counts calls and returns true on every n-th one, then restarts. With n = 3 the results are
	 * false, false, true, false and so on. With n <= 1 every call returns true.
	 */
	public boolean elapseOver(int n)
	{
		if (m_standElapse < 0)
			m_standElapse = 0;
		if (++m_standElapse < n)
		{
			return false;
		} else
		{
			m_standElapse = 0;
			return true;
		}
	}

	/**
	 * For pickups, the icon is drawn, and the item name is drawn 10 pixels below the object. The
	 * name's colour comes from column 1 of the goods property table, and any unlisted id stays
	 * black (0).
	 */
	public void paint(Graphics g)
	{
		if (ResLoader.classAIIDs[m_classID] == 303 && iconPlayer != null)
		{
			iconPlayer.updateAnimation();
			iconPlayer.drawFrame(g, null);
			int x = (m_x >> 8) - Camera.cameraLeft;
			int y = (m_y >> 8) - Camera.cameraTop + 10;
			String str = Data.STR_GOODS_NAMES[itemID][0];
			short colorID = Data.GOODS_AFFECTED_PROPERTY[itemID][1];
			int color = 0;
			switch(colorID)
			{
			default:
				break;
			case 0: 
				color = 0x111111;
			break;			
			case 1:
				color = 0xff00;
				break;
			
			case 2:
				color = 0x9f00fb;
				break;

			case 3:
				color = 0xff5400;
				break;
				
			case 4:
				color = 0xc39100;
				break;
			}
			CTools.afficheSmall(g, str, x, y, 17, color, -1);
		}
		super.paint(g);
	}

	/**
	 * Saves only the default info, with an empty second block.
	 */
	public byte[][] getSaveInfo()
	{
		return (new byte[][] {
			CObject.SAVED_INFO_DEFAULT, new byte[0]
		});
	}

	/**
	 * The icon is placed at the current position, so this must run after the object has been
	 * positioned. Money uses the object's own action 2 and creates no icon. A type with no case
	 * only stores t and id.
	 */
	public void setItem(int t, int id)
	{
		item_type = t;
		itemID = id;
		switch(t)
		{
		case ITEM_MONEY:
			setAnimAction(2);
			break;
			
		case ITEM_ITEM:
			iconPlayer = new AniPlayer(ResLoader.animations[25]);			
			iconPlayer.setSpritePos(m_x >> 8, m_y >> 8);
			iconPlayer.setActionID(Data.GOODS_INFO[itemID][0]);
			setAnimAction(0);
			break;
		}
	}

	/**
	 * The first pass only clears the flag. After that, the pickup is collected as soon as its box
	 * 1 overlaps the hero's box 1, and it then removes itself.
	 */
	private void ai_item()
	{
		if (testFlag(1074266112))
		{
			clearFlag(1074266112);
			return;
		}
		getActorBoxInfo(1, CObject.s_colBox1);
		CGame.m_hero.getActorBoxInfo(1, CObject.s_colBox2);
		if (CTools.isIntersecting(CObject.s_colBox1, CObject.s_colBox2))
		{
			
			switch(item_type)
			{
			case ITEM_MONEY:
				// For money, itemID is the amount and is added to hero property 14.
				CGame.m_hero.m_actorProperty[14] += itemID;
				CGame.addPickItemStr(itemID + "\u91d1\u5e01", 5);
				break;
				
			case ITEM_ITEM:
				int type = Goods.getGoodsTypeById(itemID);
				Goods item = Goods.createGoods((byte)type, (short)itemID);
				CGame.m_hero.addGoodsToContainer(item);
				CGame.addPickItemStr(Data.STR_GOODS_NAMES[itemID][0] + "", Data.GOODS_AFFECTED_PROPERTY[itemID][1]);
				break;
			}
			die(false);
			iconPlayer = null;
		}
	}

	public static final byte INDEX_MAPNAME_ID = 0;

	/**
	 * A one-shot. The first pass reads the scene-name id, and the next frame shows it and removes
	 * the object.
	 */
	private void ai_hintMapName()
	{
		if (testFlag(1074266112))
		{
			m_parameters[INDEX_MAPNAME_ID] = getActorInfo(16399);
			clearFlag(1074266112);
		}
		else
		{
			CGame.initShowSceneName(m_parameters[INDEX_MAPNAME_ID]);
			die(false);
		}
	}

}
