/*
 * Runs a fixed pool of bullets and a smaller pool of explosions, each stored as a row of shorts in
 * a static table and addressed through the named slot constants below. Spawning copies a template
 * row from a group into a free row, places it at the spawn point and turns its angle and speed
 * into per-tick velocity using integer sine and tangent tables. update() moves each live bullet
 * according to its type, tests it against map tiles, applies hits to enemies or the hero, and
 * frees it once it leaves the camera box. The paint methods draw each record and also advance its
 * animation frame and count down its start delay, so both progress per paint call. A bullet that
 * dies with an effect stays live as TYPE_DIE, playing its effect action until that animation ends.
 */
package com.valvotia.PathEdit;

import com.valvotia.mdl.ani.AniData;
import com.valvotia.mdl.ani.AniPlayer;

import game.CDebug;
import game.CGame;
import game.CTools;
import game.object.CHero;
import game.object.CObject;
import game.pak.Camera;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

/**
 * Static-only holder; all state lives in the class-level tables and scratch arrays, so every
 * method shares the same pools.
 */
public class BulletEdit
{

    /**
     * Values stored in the BULLET_LIVE slot; a row holding DIE_BULLET is free for reuse by
     * addBulletGroup.
     */
    public static final byte DIE_BULLET = 0;

    public static final byte LIVE_BULLET = 1;

    //是否检查地形
    public static final byte NO_ChecKEnv = 0;

    public static final byte YES_ChecKEnv = 1;

    /**
     * TYPE_DIE marks a bullet turned into a fading effect by die(bullet, true): it no longer moves
     * or attacks but is still drawn until its animation ends.
     */
    public final static byte TYPE_DIE = -1;

    public final static byte TYPE_NORMAL = 0;

    public final static byte TYPE_LOCKHERO = 1;

    public final static byte TYPE_LOCKHERO_ALL = 2;

    public final static byte TYPE_REFLEX = 3;

    public final static byte TYPE_S = 4;

    public final static byte TYPE_SHOT = 5;

    public final static byte TYPE_HEROLOCK_BULLET = 6;

    public final static byte TYPE_FIRE = 7;
    
    public final static byte TYPE_LASER = 8;
    
    public final static byte TYPE_SUPER = 9;//超级组合子弹类型

    //八个方向
    public static final int DIR_8_UP = 0;

    /**
     * The eight directions are numbered clockwise from DIR_8_UP, and getLockDirAction adds these
     * numbers to a base action ID, so directional actions must be stored in this order.
     */
    public static final int DIR_8_UR = 1;

    public static final int DIR_8_RIGHT = 2;

    public static final int DIR_8_DR = 3;

    public static final int DIR_8_DOWN = 4;

    public static final int DIR_8_DL = 5;

    public static final int DIR_8_LEFT = 6;

    public static final int DIR_8_UL = 7;

    //矩形框数组的下标
    static final byte LEFT = 0;
    /**
     * Box arrays use the layout [left, top, right, bottom], the same order used to read
     * Camera.cameraBox and to fill boxes passed to CTools.isIntersecting.
     */
    static final byte RIGHT = 2;
    static final byte TOP = 1;
    static final byte BOTTOM = 3;

    /**
     * Shared players are re-pointed with setAniData before every draw or box query, because one
     * instance serves all records.
     */
    private static AniPlayer bulletAniPlayer = new AniPlayer();

    private static AniPlayer explodeAniPlayer = new AniPlayer();

	/**
	 * Tangent ratios and the SIN table values are scaled by 2 to the power of this value, so a
	 * ratio of 1 is stored as 1 << 20.
	 */
	final static int BULLET_FRACTION_BITS = 20; // sin cos tan 
    /**
     * Width of a bullet row: the first BULLET_BASIC_INDEX_COUNT slots come from the template, the
     * rest are filled at run time.
     */
    private static final byte BULLET_INDEX_COUNT = 29;

    /**
     * Slots 0 to 13 (BULLET_TYPE through BULLET_TIME) are copied from the template row by
     * addBullet.
     */
    private static final byte BULLET_BASIC_INDEX_COUNT = 14;

    private static final byte BULLET_TYPE = 0;

    private static final byte BULLET_CLASS_ID = 1; //动画ID
    private static final byte BULLET_ACTION_ID = 2;

    private static final byte BULLET_DAMAGE = 3;

    private static final byte BULLET_ANGLE = 4;

    private static final byte BULLET_V = 5;

    private static final byte BULLET_EFFECT_ID = 6;

    private static final byte BULLET_A_X = 7;
    private static final byte BULLET_A_Y = 8;

    private static final byte BULLET_OFFSET_X = 9;
    private static final byte BULLET_OFFSET_Y = 10;

    private static final byte BULLET_CIRCLE = 11;

    private static final byte BULLET_CHECK_ENV = 12;

    private static final byte BULLET_TIME = 13;

    /**
     * Run-time slots: position and velocity are whole world pixels, and BULLET_LEFT and BULLET_TOP
     * hold the hit-box half offsets used by getBulletBox.
     */
    private static final byte BULLET_X = 14;
    private static final byte BULLET_Y = 15;
    private static final byte BULLET_V_X = 16;
    private static final byte BULLET_V_Y = 17;
    private static final byte BULLET_TOP = 18;
    private static final byte BULLET_LEFT = 19;
    private static final byte BULLET_FRAME_ID = 20;
    private static final byte BULLET_FRAME_DUR = 21;
    private static final byte BULLET_FLIP = 22;
    private static final byte BULLET_LIVE = 23;
    /**
     * 1 for bullets fired by the hero, which test enemies; 0 for bullets that test the hero.
     */
    private static final byte BULLET_FROM_HERO = 24;

    private static final byte BULLET_SPECIAL = 25; //子弹的特殊值

    /**
     * Per-type scratch: base action ID for the locking types, and for TYPE_HEROLOCK_BULLET a tick
     * counter in BULLET_SPECIAL3.
     */
    private static final byte BULLET_SPECIAL2 = 26;
    private static final byte BULLET_SPECIAL3 = 27;
    private static final byte BULLET_DIR = 28;

    /**
     * Fixed pool size; groups that need more free rows than remain are cut short without error.
     */
    private static final short MAX_BULLET_NUM = 100;
    private static short s_bulletList[][] = new short[MAX_BULLET_NUM][BULLET_INDEX_COUNT];

    /**
     * Scratch boxes reused by collision tests; s_boxTemp2 is also overwritten by isBulletInScreen,
     * so neither holds a value across calls.
     */
    private static short s_boxTemp1[] = new short[4];
    private static short s_boxTemp2[] = new short[4];

    /**
     * Explosion row width; addExplode copies only the first EXPLODE_BASIC_INDEX_COUNT slots from
     * the template.
     */
    private static final byte EXPLODE_INDEX_COUNT = 13;

    private static final short MAX_EXPLODE_NUM = 20;
    private static short s_explodeList[][] = new short[MAX_EXPLODE_NUM][EXPLODE_INDEX_COUNT];

    private static final byte EXPLODE_BASIC_INDEX_COUNT = 5;

    private static final byte EXPLODE_CLASS_ID = 0;

    private static final byte EXPLODE_ACTION_ID = 1;

    private static final byte EXPLODE_TIME = 2;

    private static final byte EXPLODE_OFFSET_X = 3;

    private static final byte EXPLODE_OFFSET_Y = 4;

    private static final byte EXPLODE_X = 5;

    private static final byte EXPLODE_Y = 6;

    private static final byte EXPLODE_FRAME_ID = 7;

    private static final byte EXPLODE_FRAME_DUR = 8;

    private static final byte EXPLODE_FLIP = 9;

    private static final byte EXPLODE_LIVE = 10;

    /**
     * Fifteen reference angles in five groups of three; the homing bullet picks the first entry
     * within 23 degrees of its heading and uses index / 3 as its action offset, with flipping
     * covering the mirrored side.
     */
    private static short s_missileAngle[] =
            { 90, 90, 90,

            45, 135, 135,

            0, 180, 360,

            225, 315, 315,

            270, 270, 270

            };

    private BulletEdit()
    {

    }

    //增加子弹的组合，ID是bulletCompoID，x和y是由使用者决定的
    public static final void addBulletCombo(int bulletCompoID, int x, int y, int dir, short damage)
    {
        // Each combo entry uses slot 0 as an index into CFlyerData.bulletGroup, slot 1 as the call
        // interval and slot 3 as a running counter, so with slot 1 equal to 3 the group fires on
        // every third call.
        for (int i = 0; i < CFlyerData.bulletCombo[bulletCompoID].length; i++)
        {
            CFlyerData.bulletCombo[bulletCompoID][i][3]++; //增加计数
            // The non-zero test stops a counter that lands exactly on zero from firing, even when
            // the interval in slot 1 is zero or negative.
            if ((CFlyerData.bulletCombo[bulletCompoID][i][3] != 0)
                    && (CFlyerData.bulletCombo[bulletCompoID][i][3] >= CFlyerData.bulletCombo[bulletCompoID][i][1]))
            {
                //需要增加子弹
                addBulletGroup(CFlyerData.bulletGroup[CFlyerData.bulletCombo[bulletCompoID][i][0]], x, y, dir, damage, true);
                CFlyerData.bulletCombo[bulletCompoID][i][3] = 0;//归零
                // Slot 2 is decremented on each firing; this method does not read it.
                CFlyerData.bulletCombo[bulletCompoID][i][2]--;//剩余的执行次数
            }
        }
    }

    public static final void addBulletGroup(short group[][], int x, int y, int dir, short damage, boolean fromHero)
    {
    	 
        // The group must exist and contain at least one template row.
        CDebug._assert(group != null && group.length > 0, "\u5b50\u5f39\u7ec4\u4e3anull\uff0c\u6216\u957f\u5ea6\u4e3a0\uff01\uff01");
        int count = 0;
        // Free rows are filled in table order, one template row per free slot, until the group is
        // used up or the table ends; leftover templates are dropped.
        for (int i = 0; (i < s_bulletList.length) && (count < group.length); i++)
        {
            if (s_bulletList[i][BULLET_LIVE] == DIE_BULLET)
            {
                addBullet(group[count], s_bulletList[i], x, y, dir, damage, fromHero, i);
                count++;
            }
        }

    }

    /**
     * Maps a degree angle (0 right, 90 up) to one of eight 45-degree sectors with edges near 23,
     * 68, 113 and so on; for example 100 gives DIR_8_UP and 200 gives DIR_8_LEFT.
     */
    public static int getDirByAngle(int angle)
    {
        int dir = -1;
        if (angle >= 0 && angle < 23)
        {
            //右
            dir = DIR_8_RIGHT;
        }
        else if (angle >= 23 && angle <= 68)
        {
            //右上
            dir = DIR_8_UR;
        }
        else if (angle > 68 && angle <= 113)
        {
            //上
            dir = DIR_8_UP;
        }
        else if (angle > 113 && angle <= 158)
        {
            //左上
            dir = DIR_8_UL;
        }
        else if (angle > 158 && angle <= 203)
        {
            //左
            dir = DIR_8_LEFT;
        }
        else if (angle > 203 && angle <= 248)
        {
            //左下
            dir = DIR_8_DL;
        }
        else if (angle > 248 && angle <= 293)
        {
            //下
            dir = DIR_8_DOWN;
        }
        else if (angle > 293 && angle <= 338)
        {
            //右下
            dir = DIR_8_DR;
        }
        else if (angle > 338 && angle <= 360)
        {
            //右
            dir = DIR_8_RIGHT;
        }
        // Angles outside 0 to 360 match no branch and return -1.
        return dir;

    }

    /**
     * Offsets a base action by the direction number of the angle, e.g. angle 200 with base action
     * 20 returns 26.
     */
    public static int getLockDirAction(int angle, int action)
    {
        int lockdir = getDirByAngle(angle);
        // Each case adds its own direction value, so for a -1 direction no case matches and the
        // base action is returned unchanged.
        switch (lockdir)
        {
            case DIR_8_UP:
                action += DIR_8_UP;

                break;
            case DIR_8_UR:
                action += DIR_8_UR;

                break;
            case DIR_8_RIGHT:
                action += DIR_8_RIGHT;
                break;
            case DIR_8_DR:
                action += DIR_8_DR;

                break;
            case DIR_8_DOWN:
                action += DIR_8_DOWN;
                break;
            case DIR_8_DL:
                action += DIR_8_DL;

                break;
            case DIR_8_LEFT:
                action += DIR_8_LEFT;
                break;
            case DIR_8_UL:
                action += DIR_8_UL;

                break;

        }
        return action;

    }

    /**
     * Builds a live bullet in dst from template src at the spawn point: sets position, damage and
     * velocity by type, prepares the hit box, then drops it at once if off screen and otherwise
     * lets it hit on the spawn tick.
     */
    private static final void addBullet(short src[], short dst[], int x, int y, int dir, short damage, boolean fromHero, int pos)
    {
        CHero hero = CGame.m_hero;
        // Template rows must supply at least BULLET_BASIC_INDEX_COUNT values; run-time slots from
        // the row's previous use are reset below.
        System.arraycopy(src, 0, dst, 0, BULLET_BASIC_INDEX_COUNT);

        //用来计算出发点的
        dst[BULLET_X] = (short) (x + dst[BULLET_OFFSET_X]);
        dst[BULLET_Y] = (short) (y + dst[BULLET_OFFSET_Y]);
        // The caller's damage replaces any damage held in the template.
        dst[BULLET_DAMAGE] = damage;
        int angle = 0;
        // The initial array is replaced by getSpeedXY in each branch that uses it.
        int v_xy[] = new int[2];
        if (dst[BULLET_TYPE] == TYPE_NORMAL || dst[BULLET_TYPE] == TYPE_REFLEX || dst[BULLET_TYPE] == TYPE_S
                || dst[BULLET_TYPE] == TYPE_SHOT || dst[BULLET_TYPE] == TYPE_FIRE || dst[BULLET_TYPE] == TYPE_LASER
                || dst[BULLET_TYPE] == TYPE_SUPER)
        {
            angle = dst[BULLET_ANGLE];
            v_xy = getSpeedXY(dst[BULLET_V], angle);
            dst[BULLET_V_X] = (short) v_xy[0];
            dst[BULLET_V_Y] = (short) v_xy[1];
        }
        else if (dst[BULLET_TYPE] == TYPE_HEROLOCK_BULLET)
        {
            angle = dst[BULLET_ANGLE];
            dst[BULLET_SPECIAL] = -1; //锁定的敌人shellID，-1表示尚未锁定
            v_xy = getSpeedXY(dst[BULLET_V], angle);
            dst[BULLET_V_X] = (short) v_xy[0];
            dst[BULLET_V_Y] = (short) v_xy[1];
            // Flip follows the horizontal sign, so a missile launched leftward draws mirrored from
            // its first frame.
            if (dst[BULLET_V_X] < 0)
            {
                dst[BULLET_FLIP] = 1;
            }
            else
            {
                dst[BULLET_FLIP] = 0;
            }
            //各方向动作的起始动作ID，以及旋转阶段的计数
            dst[BULLET_SPECIAL2] = (short) 55;
            // SPECIAL3 counts the launch ticks handled in bulletMove; after six it starts homing.
            dst[BULLET_SPECIAL3] = (short) 0;

        }
        else if (dst[BULLET_TYPE] == TYPE_LOCKHERO || dst[BULLET_TYPE] == TYPE_LOCKHERO_ALL)
        {
            // Hero coordinates are shifted right by 8 to match bullet world pixels, e.g. an m_x of
            // 25600 compares as 100.
            angle = getAngle(dst[BULLET_X], dst[BULLET_Y], hero.m_x >> 8, hero.m_y >> 8);
            v_xy = getSpeedXY(dst[BULLET_V], angle);
            dst[BULLET_V_X] = (short) v_xy[0];
            dst[BULLET_V_Y] = (short) v_xy[1];
            // The base action is kept in SPECIAL2 so TYPE_LOCKHERO_ALL can recompute its
            // directional action each tick from an unchanged base.
            dst[BULLET_SPECIAL2] = dst[BULLET_ACTION_ID];
            dst[BULLET_ACTION_ID] = (short) getLockDirAction(angle, dst[BULLET_ACTION_ID]);

        }
        if (dst[BULLET_TYPE] == TYPE_S || dst[BULLET_TYPE] == TYPE_SHOT)
        {
            // S and SHOT bullets remember their starting vertical speed; bulletMove uses it as the
            // weave limit or the sign to watch.
            dst[BULLET_SPECIAL] = dst[BULLET_V_Y];
        }
        else if (dst[BULLET_TYPE] == TYPE_HEROLOCK_BULLET)
        {
            //特殊值已在上面设置
            ;
        }
        else
        {
            dst[BULLET_SPECIAL] = 0;
        }

        dst[BULLET_FRAME_ID] = 0;
        dst[BULLET_FRAME_DUR] = 0;

        // The row becomes live only after its template and velocity are in place.
        dst[BULLET_LIVE] = 1;
        dst[BULLET_FROM_HERO] = (short) (fromHero ? 1 : 0);
        int classID = dst[BULLET_CLASS_ID];

        AniData ad = ResLoader.animations[classID];

        // The shared player must point at this bullet's animation before its box data is read.
        bulletAniPlayer.setAniData(ad);

        CDebug._assert(ad != null, "\u5b50\u5f39\u52a8\u753b\u7a7a");

        // Only the first two box values are stored; getBulletBox mirrors them to build a box
        // centred on the bullet.
        short offsets[] = bulletAniPlayer.getBoxesInfo((byte) 1, dst[BULLET_ACTION_ID], dst[BULLET_FRAME_ID]);
        dst[BULLET_LEFT] = offsets[0];
        dst[BULLET_TOP] = offsets[1];

        // A spawn outside the camera box is freed without an effect; bulletAttack then returns
        // early because the row is dead.
        if (!isBulletInScreen(dst))
        {
            die(dst, false);
        }

        //开始可以直接攻击一次
        bulletAttack(dst);
    }

    /**
     * One simulation step for all bullets: move, attack, then cull; explosions are advanced only
     * by their paint method.
     */
    public static final void update()
    {
        for (int i = 0; i < s_bulletList.length; i++)
        {
            if (s_bulletList[i][BULLET_LIVE] != DIE_BULLET)
            {
                //等待时间在绘制时递减
                if (s_bulletList[i][BULLET_TIME] > 0)
                {
                    // Bullets still counting their start delay are skipped; the delay is counted
                    // down in paints_bulletList.
                    continue;
                }
                // Moving before attacking means hits are tested at the new position, and a bullet
                // killed by a tile stops before attacking.
                bulletMove(s_bulletList[i], i);
                bulletAttack(s_bulletList[i]);

                // Fading TYPE_DIE bullets are still LIVE_BULLET, so they are also freed once they
                // leave the camera box.
                if (s_bulletList[i][BULLET_LIVE] == LIVE_BULLET && !isBulletInScreen(s_bulletList[i]))
                {

                    die(s_bulletList[i], false);
                }

            }
        }
    }

    //将指定的子弹的数据进行更新

    private static void bulletMove(short bullet[], int pos)
    {
        CHero hero = CGame.m_hero;
        // A row freed earlier in this tick, or a fading effect, is left where it is.
        if (bullet[BULLET_LIVE] == 0)
        {
            return;
        }

        if (bullet[BULLET_TYPE] == TYPE_DIE)
        {
            return;
        }

        int angle = 0;
        int v_xy[] = null;

        //处理需要检查环境的子弹
        if (bullet[BULLET_LIVE] == LIVE_BULLET && bullet[BULLET_CHECK_ENV] == YES_ChecKEnv)
        {
            // A tile hit kills the bullet with its effect; bulletCheckEnv has already snapped the
            // position to the tile edge.
            if (bulletCheckEnv(bullet))
            {
                die(bullet, true);
                return;
            }

        }

        switch (bullet[BULLET_TYPE])
        {
            // Position advances by the old velocity before acceleration is added, so a bullet with
            // vx 5 and ax 1 moves 5, 6, 7 pixels on successive ticks.
            case TYPE_NORMAL:
            case TYPE_LOCKHERO:
            case TYPE_LASER:
            case TYPE_FIRE:
            case TYPE_SUPER:
                bullet[BULLET_X] += bullet[BULLET_V_X];
                bullet[BULLET_Y] += bullet[BULLET_V_Y];
                bullet[BULLET_V_X] += bullet[BULLET_A_X];
                bullet[BULLET_V_Y] += bullet[BULLET_A_Y];
                break;
            case TYPE_LOCKHERO_ALL:

                // Re-aims at the hero every tick at constant speed, ignoring acceleration, and
                // picks the directional action from the stored base.
                angle = getAngle(bullet[BULLET_X], bullet[BULLET_Y], CGame.m_hero.m_x >> 8, CGame.m_hero.m_y >> 8);
                bullet[BULLET_ACTION_ID] = (short) getLockDirAction(angle, bullet[BULLET_SPECIAL2]);

                v_xy = getSpeedXY(bullet[BULLET_V], angle);
                bullet[BULLET_V_X] = (short) v_xy[0];
                bullet[BULLET_V_Y] = (short) v_xy[1];
                bullet[BULLET_X] += bullet[BULLET_V_X];
                bullet[BULLET_Y] += bullet[BULLET_V_Y];
                // The post-increment compares the old count, so starting from 0 the bullet tracks
                // for 16 ticks and then continues as TYPE_NORMAL with its last velocity.
                if (bullet[BULLET_SPECIAL]++ >= 15)
                {
                    //后过15个tick后变回原子弹
                    bullet[BULLET_TYPE] = TYPE_NORMAL;
                }
                break;
            // Bounces off the camera box edges and counts bounces in BULLET_SPECIAL, which
            // addBullet set to 0.
            case TYPE_REFLEX:
                bullet[BULLET_X] += bullet[BULLET_V_X];
                bullet[BULLET_Y] += bullet[BULLET_V_Y];
                bullet[BULLET_V_X] += bullet[BULLET_A_X];
                bullet[BULLET_V_Y] += bullet[BULLET_A_Y];

                // Horizontal edges are tested first, so only one axis reverses per tick; after
                // reversing, one step with the new velocity moves the bullet back toward the view.
                if ((bullet[BULLET_V_X] < 0 && bullet[BULLET_X] <= Camera.cameraBox[LEFT])
                        || (bullet[BULLET_V_X] > 0 && bullet[BULLET_X] >= Camera.cameraBox[RIGHT]))
                {
                    bullet[BULLET_V_X] = (short) (-bullet[BULLET_V_X]);
                    bullet[BULLET_X] += bullet[BULLET_V_X];
                    bullet[BULLET_SPECIAL]++;
                }
                else if ((bullet[BULLET_V_Y] < 0 && bullet[BULLET_Y] <= Camera.cameraBox[TOP])
                        || (bullet[BULLET_V_Y] > 0 && bullet[BULLET_Y] >= Camera.cameraBox[BOTTOM]))
                {
                    bullet[BULLET_V_Y] = (short) (-bullet[BULLET_V_Y]);
                    bullet[BULLET_Y] += bullet[BULLET_V_Y];
                    bullet[BULLET_SPECIAL]++;
                }
                // The fourth bounce frees the bullet without an effect.
                if (bullet[BULLET_SPECIAL] >= 4)
                {
                    die(bullet, false);
                }
                break;

            case TYPE_S:
                bullet[BULLET_X] += bullet[BULLET_V_X];
                bullet[BULLET_Y] += bullet[BULLET_V_Y];
                bullet[BULLET_V_X] += bullet[BULLET_A_X];
                bullet[BULLET_V_Y] += bullet[BULLET_A_Y];

                //y方向上的加速度变向
                if (((bullet[BULLET_V_Y] ^ bullet[BULLET_A_Y]) > 0)
                        && (Math.abs(bullet[BULLET_V_Y]) >= Math.abs(bullet[BULLET_SPECIAL])))
                {
                    // When vertical speed and acceleration share a sign and the speed reaches the
                    // starting value, acceleration flips: with vy 4 and ay -1, vy runs down to -4,
                    // then back up to 4, weaving between the two.
                    bullet[BULLET_A_Y] = (short) (-bullet[BULLET_A_Y]);
                    bullet[BULLET_V_Y] += bullet[BULLET_A_Y];
                }

                break;
            case TYPE_SHOT:
                bullet[BULLET_X] += bullet[BULLET_V_X];
                bullet[BULLET_Y] += bullet[BULLET_V_Y];
                bullet[BULLET_V_X] += bullet[BULLET_A_X];
                bullet[BULLET_V_Y] += bullet[BULLET_A_Y];

                //y方向速度变号后改为水平飞行
                if (((bullet[BULLET_SPECIAL] ^ bullet[BULLET_V_Y]) < 0))
                {
                    // Levels out when vertical speed changes sign from its start: starting vy -6
                    // with ay 2 gives -4, -2, then 0, whose XOR with -6 is negative, so the bullet
                    // flies flat at speed BULLET_V in its current horizontal direction.
                    bullet[BULLET_V_Y] = 0;
                    bullet[BULLET_A_Y] = 0;
                    bullet[BULLET_V_X] = (short) (bullet[BULLET_V_X] > 0 ? bullet[BULLET_V] : -bullet[BULLET_V]);
                }

                break;
            case TYPE_HEROLOCK_BULLET:
                // For the first six ticks the velocity grows by a vector of length A_X along its
                // current heading, with no steering.
                if (bullet[BULLET_SPECIAL3] < 6)
                {
                    bullet[BULLET_SPECIAL3]++;
                    int v_angle = getVAngel(bullet[BULLET_V_X], bullet[BULLET_V_Y]);
                    //实时改变速度的方向，效果如同高速旋转
                    v_xy = getSpeedXY(bullet[BULLET_A_X], v_angle);
                    // The added components are truncated by getSpeedXY, so a small A_X can add
                    // nothing on some axes.
                    bullet[BULLET_V_X] += (short) v_xy[0];
                    bullet[BULLET_V_Y] += (short) v_xy[1];
                    bullet[BULLET_X] += bullet[BULLET_V_X];
                    bullet[BULLET_Y] += bullet[BULLET_V_Y];
                }
                else
                {
                    CObject enemy = null;
                    // A lock is kept only while the enemy's m_bulletIndex still points at this
                    // row; if another bullet claimed that enemy, a new target is searched.
                    if (bullet[BULLET_SPECIAL] >= 0 && CGame.m_actorShells[bullet[BULLET_SPECIAL]].m_bulletIndex == pos)
                    {
                        //当前已经锁定了一个敌人，并且这个敌人具有有效性(是本身)

                        enemy = CGame.m_actorShells[bullet[BULLET_SPECIAL]];

                    }
                    else
                    {
                        // Positions are shifted left by 8 into the hero's coordinate scale before
                        // the search; the found enemy records this row index as its claim.
                        enemy = hero.getNearestEnemy(200, bullet[BULLET_X] << 8, bullet[BULLET_Y] << 8);
                        if (enemy != null)
                        {
                            //附上新的敌人
                            bullet[BULLET_SPECIAL] = (short) enemy.m_shellID;
                            enemy.m_bulletIndex = pos;
                        }
                        else
                        {
                            bullet[BULLET_SPECIAL] = -1;
                        }

                    }
                    // Steering happens only toward an enemy whose m_actorProperty[1] is positive;
                    // otherwise the bullet keeps its velocity.
                    if (enemy != null && enemy.m_actorProperty[1] > 0)
                    {
                        enemy.getActorBoxInfo(1, CObject.s_colBox1);
                        // Aims at the centre of the enemy's box 1.
                        angle = getAngle(bullet[BULLET_X], bullet[BULLET_Y], (CObject.s_colBox1[0] + CObject.s_colBox1[2]) >> 1,
                                (CObject.s_colBox1[1] + CObject.s_colBox1[3]) >> 1);
                        int v_angle = getVAngel(bullet[BULLET_V_X], bullet[BULLET_V_Y]);

                        //转折角太大时每次最多转45度
                        if (Math.abs(angle - v_angle) > 45 && Math.abs(angle - v_angle) < 315)
                        {

                            // Turns are limited to 45 degrees per tick; heading 30 with target 200
                            // gives 75, while heading 10 with target 250 takes the shorter way, 10
                            // - 45 = -35, which becomes 325 below.
                            if (Math.abs(angle - v_angle) <= 180)
                            {
                                angle = v_angle + (angle > v_angle ? 45 : -45);
                            }
                            else
                            {
                                angle = v_angle + (angle > v_angle ? -45 : 45);
                            }
                        }

                        // Keeps the angle in 0 to 360, the range getSpeedXY and getDirByAngle
                        // handle.
                        if (angle < 0)
                        {
                            angle += 360;
                        }
                        else if (angle > 360)
                        {
                            angle -= 360;
                        }

                        // Velocity uses the stored speed, and A_X is then added to that speed, so
                        // the missile speeds up by A_X per homing tick.
                        v_xy = getSpeedXY(bullet[BULLET_V], angle);
                        bullet[BULLET_V_X] = (short) v_xy[0];
                        bullet[BULLET_V_Y] = (short) v_xy[1];

                        bullet[BULLET_V] += bullet[BULLET_A_X];

                        int move_dir = 0;

                        // For example a heading of 130 is 40 degrees from 90 but 5 from 135, so it
                        // picks group 1; an angle near no entry leaves the offset 0.
                        for (int i = 0; i < s_missileAngle.length; i++)
                        {
                            if (Math.abs(angle - s_missileAngle[i]) <= 23)
                            {
                                move_dir = i / 3;
                                break;
                            }

                        }
                        // Homing actions are stored consecutively after the base in SPECIAL2, five
                        // per missile.
                        bullet[BULLET_ACTION_ID] = (short) (bullet[BULLET_SPECIAL2] + move_dir);
                        //按水平速度设置翻转
                        if (bullet[BULLET_V_X] < 0)
                        {
                            bullet[BULLET_FLIP] = 1;
                        }
                        else
                        {
                            bullet[BULLET_FLIP] = 0;
                        }

                    }

                    // Moves even when no target was steered toward.
                    bullet[BULLET_X] += bullet[BULLET_V_X];
                    bullet[BULLET_Y] += bullet[BULLET_V_Y];
                }
                break;

            default:
                ;
        }
    }

    /**
     * Sweeps the bullet's leading box edges along this tick's velocity in roughly 16-pixel steps
     * and reports whether a step lands in a tile whose getTilePhyEnv value is at least 10,
     * snapping BULLET_X or BULLET_Y to that tile's border before returning true.
     */
    private static boolean bulletCheckEnv(short bullet[])
    {
        if (bullet[BULLET_CHECK_ENV] == 0)
        {
            return false;
        }
        short preBulletX = 0;
        short preBulletY = 0;
        //子弹所走的水平距离，垂直距离

        short Vx = bullet[BULLET_V_X];
        short Vy = bullet[BULLET_V_Y];

        short baseX = bullet[BULLET_X];
        short baseY = bullet[BULLET_Y];

        //朝向左边的flip为1
        boolean isfaceToLeft = bullet[BULLET_FLIP] == 1;

        getBulletBox(bullet, s_boxTemp1);

        // A zero-size box, as when BULLET_LEFT and BULLET_TOP are both 0, skips tile checks
        // entirely.
        if (s_boxTemp1[0] == s_boxTemp1[2] && s_boxTemp1[1] == s_boxTemp1[3])
        {

            return false;
        }

        //按每16像素一次分段检测

        int checkXTimes = Math.abs(bullet[BULLET_V_X]) / 16 + 1;
        int checkYTimes = Math.abs(bullet[BULLET_V_Y]) / 16 + 1;
        // The step count covers the faster axis: vx 40 and vy 8 give 40/16+1 = 3 and 8/16+1 = 1,
        // so three steps of (13, 2) probe 13, 26 and 39 pixels ahead.
        int checkTime = checkXTimes >= checkYTimes ? checkXTimes : checkYTimes;
        if (checkTime > 1)
        {
            preBulletX = (short) (bullet[BULLET_V_X] / checkTime);
            preBulletY = (short) (bullet[BULLET_V_Y] / checkTime);

        }
        else
        {
            preBulletX = bullet[BULLET_V_X];
            preBulletY = bullet[BULLET_V_Y];
        }

        // Each step tests the horizontal edge before the vertical one, so when both would hit in
        // the same step the horizontal snap wins.
        for (int i = 0; i < checkTime; i++)
        {
            //先做检测
            if (Vx != 0)
            {
                if (Vx > 0)
                {
                    baseX = (short) (preBulletX + (isfaceToLeft ? s_boxTemp1[0] : s_boxTemp1[2]));

                }
                else if (Vx < 0)
                {
                    baseX = (short) (preBulletX + (isfaceToLeft ? s_boxTemp1[2] : s_boxTemp1[0]));
                }
                // The horizontal probe checks the top and bottom corners of the edge at the box's
                // current height, without the vertical step.
                baseY = s_boxTemp1[1];

                // Tiles are 16 pixels, e.g. a probe at x 113 falls in tile 7.
                int titleX = baseX / 16;
                int titleY = baseY / 16;

                // Moving right snaps BULLET_X to the blocked tile's left border (16 * 7 = 112 in
                // the example above); moving left snaps it to the tile's right border.
                if (CGame.gMap.mapRes.getTilePhyEnv(titleX, titleY) >= 10)
                {
                    if (Vx > 0)
                    {
                        bullet[BULLET_X] = (short) (16 * (titleX));

                    }
                    else if (Vx < 0)
                    {

                        bullet[BULLET_X] = (short) (16 * (titleX + 1));

                    }
                    return true;
                }
                baseY = s_boxTemp1[3];
                titleY = baseY / 16;
                if (CGame.gMap.mapRes.getTilePhyEnv(titleX, titleY) >= 10)
                {
                    if (Vx > 0)
                    {
                        bullet[BULLET_X] = (short) (16 * (titleX));

                    }
                    else if (Vx < 0)
                    {

                        bullet[BULLET_X] = (short) (16 * (titleX + 1));

                    }
                    return true;

                }

            }

            // The vertical probe tests the left and right corners of the leading top or bottom
            // edge in the same way.
            if (Vy != 0)
            {
                if (Vy > 0)
                {
                    baseY = (short) (preBulletY + s_boxTemp1[3]);
                }
                else if (Vy < 0)
                {
                    baseY = (short) (preBulletY + s_boxTemp1[1]);
                }
                baseX = s_boxTemp1[0];

                int titleX = baseX / 16;
                int titleY = baseY / 16;

                if (CGame.gMap.mapRes.getTilePhyEnv(titleX, titleY) >= 10)
                {
                    if (Vy > 0)
                    {
                        bullet[BULLET_Y] = (short) (16 * (titleY));

                    }
                    else if (Vy < 0)
                    {

                        bullet[BULLET_Y] = (short) (16 * (titleY + 1));

                    }
                    return true;
                }
                baseX = s_boxTemp1[2];
                titleX = baseX / 16;
                if (CGame.gMap.mapRes.getTilePhyEnv(titleX, titleY) >= 10)
                {
                    if (Vy > 0)
                    {
                        bullet[BULLET_Y] = (short) (16 * (titleY));

                    }
                    else if (Vy < 0)
                    {

                        bullet[BULLET_Y] = (short) (16 * (titleY + 1));

                    }
                    return true;

                }

            }

            //走一格
            preBulletX += (short) (bullet[BULLET_V_X] / checkTime);
            // Step offsets accumulate by the truncated per-step value, so the last probe can fall
            // short of the full velocity, as with 39 of 40 above.
            preBulletY += (short) (bullet[BULLET_V_Y] / checkTime);

        }

        return false;

    }

    /**
     * Frees the row, or with specialEffect and an effect action available, turns it into a
     * harmless fading effect that stays live until its animation ends.
     */
    private static void die(short[] bullet, boolean specialEffect)
    {
        if (specialEffect)
        {
            // EFFECT_ID is cleared below, so a second die(bullet, true) on the same bullet frees
            // it outright.
            if (bullet[BULLET_EFFECT_ID] >= 0)
            {
                bullet[BULLET_ACTION_ID] = bullet[BULLET_EFFECT_ID];
                bullet[BULLET_FRAME_ID] = 0;
                bullet[BULLET_FRAME_DUR] = 0;
                bullet[BULLET_DAMAGE] = 0;

                //The bullet has died. Change it to a fading effect.
                bullet[BULLET_EFFECT_ID] = -1;
                // TYPE_DIE stops movement and attack, and updateBulletAni frees the row after its
                // last frame; damage is zeroed so no hit can occur.
                bullet[BULLET_TYPE] = TYPE_DIE;
                bullet[BULLET_CHECK_ENV] = NO_ChecKEnv;
            }
            else
            {
                // Without an effect action the bullet is freed at once.
                bullet[BULLET_LIVE] = DIE_BULLET;
            }

        }
        else
        {
            bullet[BULLET_LIVE] = DIE_BULLET;
        }

    }

    //1是主角打敌人,0是敌人打主角
    private static void bulletAttack(short bullet[])
    {
        // Freed rows, fading effects and zero-damage bullets never hit anything.
        if (bullet[BULLET_LIVE] == DIE_BULLET)
        {
            return;
        }

        if (bullet[BULLET_TYPE] == TYPE_DIE)
        {
            return;
        }

        //打敌人
        if (bullet[BULLET_FROM_HERO] == 1 && bullet[BULLET_DAMAGE] != 0)
        {
            //遍历场景中动作元素的链表
            for (int shellID = CGame.activeActorsListHead; shellID != -1; shellID = CGame.nextActorShellID[shellID])
            {
                // Walks the active actor list from CGame.activeActorsListHead through
                // CGame.nextActorShellID until -1.
                CObject enemy = CGame.m_actorShells[shellID];

                // Skips actors without class flag 1, with m_actorProperty[1] not positive, with
                // m_invincible above zero, or in current state 5, 11 or 4.
                if (!enemy.testClasssFlag(1) || enemy.m_actorProperty[1] <= 0
                        || enemy.m_invincible > 0
                        // 敌方处于这些状态时跳过
                        || enemy.m_currentState == 5 || enemy.m_currentState == 11
                        || enemy.m_currentState == 4)
                {
                    continue;
                }

                // The bullet box is rebuilt per candidate because s_boxTemp1 is shared scratch.
                getBulletBox(bullet, s_boxTemp1);
                enemy.getActorBoxInfo(1, s_boxTemp2);

                if (CTools.isIntersecting(s_boxTemp1, s_boxTemp2))
                {
                    int attackTag = 0;
                    // The value passed to beAttack comes from the hero's m_actorProperty[5], not
                    // from the bullet's damage slot.
                    attackTag = CGame.m_hero.m_actorProperty[5];
                    if (enemy.m_invincible <= 0)
                    {
                        bullet[BULLET_DAMAGE] = 0;
                    }
                    else
                    {
                        bullet[BULLET_DAMAGE] -= enemy.m_actorProperty[1];
                    }

                    // Stores a value from CTools.random(0, 2) in the enemy's kFDataFromAttackor[0]
                    // before applying the hit.
                    enemy.kFDataFromAttackor[0] = CTools.random(0, 2);
                    enemy.beAttack(attackTag);
                    CGame.updateAttackEnemy(enemy);

                    // With damage spent, the bullet is freed silently if the enemy's
                    // m_actorProperty[1] is no longer positive after the hit, and otherwise dies
                    // with its effect.
                    if (bullet[BULLET_DAMAGE] <= 0)
                    {
                        if (enemy.m_actorProperty[1] <= 0)
                        {
                            die(bullet, false);
                        }
                        else
                        {
                            die(bullet, true);
                        }
                    }
                    // Only the first overlapping enemy is processed in a tick.
                    return;

                }

            }

        }
        //打主角
        else if (bullet[BULLET_FROM_HERO] == 0 && bullet[BULLET_DAMAGE] != 0)
        {
            // Enemy bullets test only the hero's box 1 and pass their own damage to beAttack.
            getBulletBox(bullet, s_boxTemp1);
            CGame.m_hero.getActorBoxInfo(1, s_boxTemp2);
            if (CTools.isIntersecting(s_boxTemp1, s_boxTemp2))
            {
                //直接中弹了
                CGame.m_hero.beAttack(bullet[BULLET_DAMAGE]);

                // Lasers stay alive after a hit, so one that still overlaps hits again on
                // following ticks.
                if (bullet[BULLET_TYPE] != TYPE_LASER)
                {
                    die(bullet, true);
                }

                return;
            }
        }
    }

    //注意循环速度
    public static final void paints_bulletList(Graphics g)
    {

        // The clip is reset to a fixed 640 by 360 area before drawing.
        g.setClip(0, 0, 640, 360);

        int count = 0;

        for (int i = 0; i < s_bulletList.length; i++)
        {
            if (s_bulletList[i][BULLET_LIVE] != DIE_BULLET)
            {
                // A waiting bullet is neither drawn nor moved; each paint call takes one off its
                // delay.
                if (s_bulletList[i][BULLET_TIME] > 0)
                {
                    s_bulletList[i][BULLET_TIME]--;
                }
                else
                {

                    // Drawing also advances the animation, so frame timing depends on how often
                    // this method runs.
                    paint(s_bulletList[i], g);
                    count++;

                }
            }
        }

    }

    /**
     * Converts world pixels to screen pixels with the camera origin, draws the current frame, then
     * advances it.
     */
    private static final void paint(short bullet[], Graphics g)
    {

        int classID = bullet[BULLET_CLASS_ID];

        AniData ad = ResLoader.animations[classID];

        bulletAniPlayer.setAniData(ad);

        CDebug._assert(ad != null, "\u5b50\u5f39\u7684\u52a8\u753b\u4e3anull\uff01\uff01");

        // World coordinates minus the camera corner; the flip slot decides mirroring.
        int bullet_Y = bullet[BULLET_Y] - Camera.cameraTop;

        int bullet_X = bullet[BULLET_X] - Camera.cameraLeft;

        boolean filp = false;
        if (bullet[BULLET_FLIP] == 1)
        {
            filp = true;
        }

        bulletAniPlayer.drawFrame(g, bullet[BULLET_ACTION_ID], bullet[BULLET_FRAME_ID], bullet_X, bullet_Y, filp,
                null);
        // The frame is advanced after drawing, so the frame shown is the one set by the previous
        // paint.
        updateBulletAni(bullet, ad);

    }

    /**
     * Advances one paint of animation time, moving to the next frame once the frame's duration is
     * reached, and at the end of the action frees, holds or loops.
     */
    private static final void updateBulletAni(short bullet[], AniData ad)
    {
        if (ad == null)
        {
            return;
        }

        bullet[BULLET_FRAME_DUR]++;
        //Check if need to change frame.
        int actionSeqOffset = ad.actionSequenceOffset[bullet[BULLET_ACTION_ID]];
        // Each frame takes two entries in sequenceDatas; the duration sits in bits 10 to 14 of the
        // first, e.g. 0x0C00 gives 3, so the frame is held for 3 paints, and durations 0 or 1
        // advance every paint.
        int duration = ad.sequenceDatas[actionSeqOffset + (bullet[BULLET_FRAME_ID] << 1)] >> 10 & 0x1F;

        if (bullet[BULLET_FRAME_DUR] < duration)
        {
            return;
        }

        bullet[BULLET_FRAME_DUR] = 0;

        //Update frame ID.
        bullet[BULLET_FRAME_ID]++;

        // Frames beyond the end fall through to the end-of-action handling below.
        if (bullet[BULLET_FRAME_ID] < ad.actionSequenceCounts[bullet[BULLET_ACTION_ID]])
        {
            return;
        }

        // Fading effects and TYPE_FIRE bullets are freed when their animation finishes.
        if (bullet[BULLET_TYPE] == TYPE_DIE || bullet[BULLET_TYPE] == TYPE_FIRE)
        {
            die(bullet, false);
        }
        else
        {

            //不循环时停在最后一帧
            if (bullet[BULLET_CIRCLE] == 0)
            {
                // Non-looping bullets hold their last frame; looping ones restart at frame 0.
                bullet[BULLET_FRAME_ID] = (short) (ad.actionSequenceCounts[bullet[BULLET_ACTION_ID]] - 1);
            }
            else
            {
                bullet[BULLET_FRAME_ID] = 0;
            }

        }

    }

    /**
     * Draws the bullet's hit box in screen coordinates in colour 0xff00, taking width and height
     * as twice the stored offsets, as getBulletBox does.
     */
    private static void paintBulletBox(Graphics g, short bullet[])
    {
        //射击盒子
        int x = bullet[BULLET_LEFT] + bullet[BULLET_X] - Camera.cameraLeft;
        int y = bullet[BULLET_TOP] + bullet[BULLET_Y] - Camera.cameraTop;
        int width = Math.abs(bullet[BULLET_LEFT]) << 1;
        int height = Math.abs(bullet[BULLET_TOP]) << 1;

        g.setColor(0xff00);
        g.drawRect(x, y, width, height);
    }

    /**
     * Frees every row at once, with no effects.
     */
    public static final void clears_bulletList()
    {
        for (int i = 0; i < s_bulletList.length; i++)
        {
            s_bulletList[i][BULLET_LIVE] = DIE_BULLET;
        }

    }

    /**
     * Kills every live bullet with its effect where one exists.
     */
    public static final void destroyAllBullet()
    {
        for (int i = 0; i < s_bulletList.length; i++)
        {
            if (s_bulletList[i][BULLET_LIVE] == LIVE_BULLET)
            {
                // Rows already fading have no effect left, so they are freed here.
                die(s_bulletList[i], true);
            }
        }
    }

    /**
     * True when the bullet lies in or overlaps Camera.cameraBox; a bullet with no box size is
     * tested as a point.
     */
    private static final boolean isBulletInScreen(short bullet[])
    {
        // Point test: the position must be within the camera box, edges included.
        if (bullet[BULLET_LEFT] == 0 && bullet[BULLET_TOP] == 0)
        {
            return bullet[BULLET_X] >= Camera.cameraBox[LEFT]
                    && bullet[BULLET_X] <= Camera.cameraBox[RIGHT]
                    && bullet[BULLET_Y] >= Camera.cameraBox[TOP]
                    && bullet[BULLET_Y] <= Camera.cameraBox[BOTTOM];
        }

        getBulletBox(bullet, s_boxTemp2);
        return CTools.isIntersecting(Camera.cameraBox, s_boxTemp2);
    }

    /**
     * Builds a box centred on the bullet from the stored offsets; offsets -6 and -4 at (100, 50)
     * give [94, 46, 106, 54].
     */
    private static final void getBulletBox(short bullet[], short box[])
    {
        box[LEFT] = (short) (bullet[BULLET_LEFT] + bullet[BULLET_X]);
        box[TOP] = (short) (bullet[BULLET_TOP] + bullet[BULLET_Y]);
        box[RIGHT] = (short) (Math.abs(bullet[BULLET_LEFT]) + bullet[BULLET_X]);
        box[BOTTOM] = (short) (Math.abs(bullet[BULLET_TOP]) + bullet[BULLET_Y]);
    }

    /**
     * Same free-row filling as addBulletGroup, applied to the explosion pool; an explosion row is
     * free when EXPLODE_LIVE is 0.
     */
    public static final void addExplodeGroup(short group[][], int x, int y, boolean isfaceToLeft)
    {
        CDebug._assert(group != null && group.length > 0, "\u7206\u70b8\u7ec4\u4e3anull\uff0c\u6216\u957f\u5ea6\u4e3a0\uff01\uff01");
        int count = 0;
        for (int i = 0; i < s_explodeList.length && count < group.length; i++)
        {
            if (s_explodeList[i][EXPLODE_LIVE] == 0)
            {
                addExplode(group[count], s_explodeList[i], x, y, isfaceToLeft);
                count++;
            }
        }
    }

    /**
     * Copies the five template slots, places the explosion at the spawn point plus its offset and
     * starts it at frame 0 facing the given way.
     */
    private static final void addExplode(short src[], short dst[], int x, int y, boolean isfaceToLeft)
    {
        System.arraycopy(src, 0, dst, 0, EXPLODE_BASIC_INDEX_COUNT);
        dst[EXPLODE_X] = (short) (x + dst[EXPLODE_OFFSET_X]);
        dst[EXPLODE_Y] = (short) (y + dst[EXPLODE_OFFSET_Y]);
        dst[EXPLODE_FRAME_ID] = 0;
        dst[EXPLODE_FRAME_DUR] = 0;
        dst[EXPLODE_FLIP] = (short) (isfaceToLeft ? 1 : 0);

        dst[EXPLODE_LIVE] = 1;
    }

    /**
     * Draws each live explosion after its delay, counting the delay down per paint, then advances
     * its animation.
     */
    public static final void paints_explodeList(Graphics g)
    {

        g.setClip(0, 0, 640, 360);

        for (int i = 0; i < s_explodeList.length; i++)
        {
            if (s_explodeList[i][EXPLODE_LIVE] != 0)
            {
                if (s_explodeList[i][EXPLODE_TIME] > 0)
                {
                    s_explodeList[i][EXPLODE_TIME]--;
                }
                else
                {
                    int classID = s_explodeList[i][EXPLODE_CLASS_ID];
                    AniData ad = ResLoader.animations[classID];
                    explodeAniPlayer.setAniData(ad);

                    CDebug._assert(ad != null, "\u7206\u70b8\u7684\u52a8\u753b\u4e3anull\uff01\uff01");

                    // An exception while drawing is printed and the loop goes on, so one bad
                    // explosion does not stop the others or its own frame advance.
                    try
                    {
                        int explode_Y = 0;

                        explode_Y = s_explodeList[i][EXPLODE_Y] - Camera.cameraTop;
                        explodeAniPlayer.drawFrame(g, s_explodeList[i][EXPLODE_ACTION_ID],
                                s_explodeList[i][EXPLODE_FRAME_ID],

                                s_explodeList[i][EXPLODE_X] - Camera.cameraLeft, explode_Y, s_explodeList[i][EXPLODE_FLIP] == 1, null);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    updateExplodeAni(s_explodeList[i], ad);
                }
            }
        }
    }

    /**
     * Explosions play once: after the last frame of the action the row is freed instead of
     * looping.
     */
    private static final void updateExplodeAni(short explode[], AniData ad)
    {
        if (ad == null)
        {
            return;
        }

        explode[EXPLODE_FRAME_DUR]++;

        int actionSeqOffset = ad.actionSequenceOffset[explode[EXPLODE_ACTION_ID]];
        // Same frame-duration encoding as updateBulletAni.
        int duration = ad.sequenceDatas[actionSeqOffset + (explode[EXPLODE_FRAME_ID] << 1)] >> 10 & 0x1F;

        if (explode[EXPLODE_FRAME_DUR] < duration)
        {
            return;
        }

        explode[EXPLODE_FRAME_DUR] = 0;

        explode[EXPLODE_FRAME_ID]++;

        if (explode[EXPLODE_FRAME_ID] < ad.actionSequenceCounts[explode[EXPLODE_ACTION_ID]])
        {
            return;
        }

        explode[EXPLODE_LIVE] = 0;
    }

    //公共的方法提出来
    //返回从(x1,y1)指向(x2,y2)的角度，y轴向下为正
    static final int getAngle(int x1, int y1, int x2, int y2)
    {
        // Screen y grows downward, so the y difference is read with 90 meaning up; (0,0) to
        // (10,-10) gives a ratio of 1 << 20, angle 45, and (0,0) to (-10,-10) gives 180 - 45 =
        // 135.
        int detaY = y2 - y1;
        int detaX = x2 - x1;
        int A = 0;

        // The first-quadrant angle comes from the tangent table; the signs then place it, with
        // up-right left unchanged.
        if (detaX != 0 && detaY != 0)
        {
            //tanA是|detaY|/|detaX|的比值
            int tanA = Math.abs((detaY << BULLET_FRACTION_BITS) / detaX);
            A = getAngleFromTanA(tanA);

            //由（detaX，detaY）推到出A的最终值
            if (detaX < 0 && detaY < 0)
            {
                A = 180 - A;
            }
            else if (detaX < 0 && detaY > 0)
            {
                A = 180 + A;
            }
            else if (detaX > 0 && detaY > 0)
            {
                A = 360 - A;
            }

        }
        else if (detaX == 0)
        {
            // Identical points have both differences 0 and return 90.
            if (detaY > 0)
            {
                A = 270;
            }
            else
            //detaY <0
            {
                A = 90;
            }

        }
        else if (detaY == 0)
        {
            if (detaX > 0)
            {
                A = 0;
            }
            else
            //detaX <0
            {
                A = 180;
            }
        }
        return A;
    }

    //由速度分量求运动方向的角度
    static final int getVAngel(int vX, int vY)
    {
        // Same quadrant logic as getAngle, using velocity components as the differences; a zero
        // velocity returns 90.
        int A = 0;

        if (vX != 0 && vY != 0)
        {
            //tanA是|vY|/|vX|的比值
            int tanA = Math.abs((vY << BULLET_FRACTION_BITS) / vX);
            A = getAngleFromTanA(tanA);

            //由（vX，vY）推到出A的最终值
            if (vX < 0 && vY < 0)
            {
                A = 180 - A;
            }
            else if (vX < 0 && vY > 0)
            {
                A = 180 + A;
            }
            else if (vX > 0 && vY > 0)
            {
                A = 360 - A;
            }
        }
        else if (vX == 0)
        {
            if (vY > 0)
            {
                A = 270;
            }
            else
            //vY <0
            {
                A = 90;
            }
        }
        else if (vY == 0)
        {
            if (vX > 0)
            {
                A = 0;
            }
            else
            //vX <0
            {
                A = 180;
            }
        }
        return A;
    }

    /**
     * Splits a speed into integer x and y components for a degree angle with 0 right and 90 up;
     * speed 10 at 45 gives (10 * 741455) >> 20 = 7, so (7, -7).
     */
    static final int[] getSpeedXY(int _speedX, int _angle)
    {
        // One wrap only: -35 becomes 325.
        if (_angle < 0)
        {
            _angle += 360;
        }
        int sinA = 0;
        int cosA = 0;

        //根据角度来计算 _speedX和_speedY
        int angle = _angle;
        int speedV = _speedX;
        // Axis angles use exact table ends; 180 takes cos(0) here and is negated below, giving
        // (-speed, 0).
        if (angle == 180 || angle == 0)
        {
            sinA = sin(0);
            cosA = cos(0);
        }
        else if (angle == 270 || angle == (90))
        {
            sinA = sin(90);
            cosA = cos(90);
        }
        else if (angle > 0 && angle < 90)
        {
            sinA = sin((angle));
            cosA = cos((angle));
        }
        else if (angle > 90 && angle < 180)
        {
            sinA = sin((180 - angle));
            cosA = cos((180 - angle));
        }
        else if (angle > 180 && angle < 270)
        {
            sinA = sin((angle - 180));
            cosA = cos((angle - 180));
        }
        else
        //(angle > 270)
        {
            sinA = sin(360 - angle);
            cosA = cos(360 - angle);
        }
        //sinA和cosA放大了2^20倍

        int vx = ((speedV * cosA) >> BULLET_FRACTION_BITS);
        int vy = ((speedV * sinA) >> BULLET_FRACTION_BITS);
        // Angles above 0 and below 180 point up, which is negative y on screen; those between 90
        // and 270 point left.
        if (angle > 0 && angle < 180)
        {
            vy = -vy;
        }

        if (angle > 90 && angle < 270)
        {
            vx = -vx;
        }

        // A new array is returned on each call.
        return new int[]
        { vx, vy

        };

    }

    /**
     * Sine per whole degree from 0 to 90 scaled by 1 << 20, ending at exactly 1 << 20 for 90
     * degrees.
     */
    private final static int SIN[] =
    { 0, 18300, 36594, 54878, 73144, 91389, 109606, 127789, 145933, 164033, 182083, 200077, 218011, 235878, 253673, 271391, 289026, 306573, 324027, 341382, 358634, 375776,
            392803, 409711, 426494, 443147, 459665, 476043, 492276, 508359, 524287, 540056, 555660, 571095, 586356, 601438, 616337, 631048, 645567, 659890, 674011, 687927,
            701634, 715127, 728402, 741455, 754282, 766879, 779243, 791370, 803255, 814896, 826289, 837430, 848315, 858943, 869308, 879409, 889242, 898805, 908093, 917105,
            925837, 934288, 942453, 950332, 957921, 965219, 972222, 978930, 985339, 991448, 997255, 1002758, 1007955, 1012846, 1017428, 1021701, 1025662, 1029310,
            1032645, 1035666, 1038371, 1040760, 1042831, 1044585, 1046021, 1047138, 1047937, 1048416, 1048576 };

    /**
     * Tangent per whole degree scaled by 1 << 20; the last entry is Integer.MAX_VALUE so every
     * non-negative ratio falls in some interval.
     */
    private final static int TAN[] =
    { 0, 18302, 36617, 54953, 73323, 91738, 110209, 128748, 147367, 166078, 184892, 203822, 222881, 242082, 261439, 280965, 300674, 320581, 340702, 361053, 381650, 402510,
            423652, 445094, 466856, 488959, 511424, 534276, 557537, 581235, 605395, 630048, 655223, 680953, 707273, 734220, 761835, 790158, 819237, 849120, 879859, 911513,
            944142, 977812, 1012598, 1048575, 1085832, 1124460, 1164561, 1206248, 1249644, 1294883, 1342116, 1391507, 1443241, 1497521, 1554577, 1614665, 1678072,
            1745123, 1816186, 1891681, 1972084, 2057946, 2149899, 2248678, 2355140, 2470290, 2595316, 2731633, 2880938, 3045285, 3227185, 3429737, 3656819, 3913338,
            4205608, 4541881, 4933162, 5394455, 5946770, 6620448, 7461005, 8539966, 9976534, 11985278, 14995335, 20008021, 30027287, 60072878, Integer.MAX_VALUE };

    /**
     * Valid only for degrees 0 to 90; getSpeedXY folds angles into that range first.
     */
    private final static int sin(int x)
    {
        return SIN[x];
    }

    /**
     * Cosine read from the sine table mirrored about 45 degrees, so cos(0) is SIN[90].
     */
    private final static int cos(int x)
    {
        return SIN[SIN.length - 1 - x];
    }

    /**
     * Searches downward for the interval holding tanA and returns its lower degree, truncating; 1
     * << 20 lies between TAN[45] and TAN[46], giving 45, and a value equal to an entry takes the
     * higher interval because it is tested first.
     */
    private final static int getAngleFromTanA(int tanA)
    {
        for (int i = TAN.length - 2; i >= 0; i--)
        {
            if ((TAN[i] <= tanA) && (tanA <= TAN[i + 1]))
            {

                return i;
            }

        }
        // Reached only when tanA is negative.
        return 90;

    }

}
