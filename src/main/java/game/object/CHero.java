/*
 * Drives the player hero. Each update first resolves hurt and death in checkHurt, then runs
 * doLogic. doLogic eases the displayed HP, ticks the sword buffer, reads keys in giveOrder to pick
 * a state and facing, runs physics and automatic drug use, and finally runs the handler for the
 * current state in ai_Hero. Attacks go from those handlers into attackEnemy, which walks CGame's
 * active actor list and flags each enemy that is hit. A four-step combo, four skill slots and a
 * screen-wide anger skill are built on attack state 3 and skill state 16. paint draws the hero
 * with its halo, sword buffer, weapon glow, attack effect and anger overlay, and the save and read
 * methods write and rebuild the static goods tables that every instance shares.
 */
package game.object;

import com.valvotia.PathEdit.BulletEdit;
import com.valvotia.effect.AttackEffectUtil;
import com.valvotia.goods.Data;
import com.valvotia.goods.DrugItemGoods;
import com.valvotia.goods.Goods;
import com.valvotia.goods.JewelGoods;
import com.valvotia.goods.RecipeGoods;
import com.valvotia.goods.SkillGoods;
import com.valvotia.goods.StuffGoods;
import com.valvotia.goods.WeaponGoods;
import com.valvotia.mdl.ContractionMLG;
import com.valvotia.mdl.ani.AniPlayer;
import com.valvotia.script.Script;

import game.CGame;
import game.CTools;
import game.key.CKey;
import game.pak.Camera;
import game.res.ResLoader;
import game.rms.Record;
import game.ui.GMI_LoadOrSave;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CHero extends CObject {
    public final static byte G_SDD_ATK = 0;
    public final static byte G_SDD_DEF = 1;
    public final static byte G_SDD_DODGE = 2;
    public final static byte G_SDD_CRI = 3;
    public final static byte G_SDD_HIT = 4;
    /**
     * Indexed by offsetID. The value is added to 7 × weaponLevel to choose the weapon-glow action,
     * with one entry per weapon module (WEAPON_MODULE_COUNT is 7).
     */
    private static int[] weapon_module_id = {0x02, 0x03, 0x00, 0x01,
        0x05, 0x04, 0x06};
    public AniPlayer haloPlayer;// 主角光环
    /**
     * Set on the hero by attackEnemy when a hit lands, and cleared by do_Attack when the attack
     * animation reports flag 4.
     */
    public static final int FLAG_ATTACK_SUCCESS = 0x40010000;//攻击到

    public CHero() {
        // Allocated only while still null, so an array that is already present is kept when
        // another hero is built.
        if (mSpecialDrupData == null) {
            mSpecialDrupData = new int[5];
        }
        // mSkills is assigned from the static resetContainer, so it is a shared field; clearing it
        // here makes initSkill in initialize build it again.
        initContainer();
    }

    public void initialize() {
        // Base setup runs first, then the camera is pointed at this hero. dir is read before
        // setState so that the idle animation is chosen for that facing. getHeroSavedInf writes
        // into mSkills, so it needs the array that initSkill allocates here.
        super.initialize();
        Camera.setCamare(this);
        dir = getActorInfo(16400);
        setPhyAttrib(2);
        setState(0, -1, true);
        initSkill();
        m_bInDeadZone = false;
        atkEff = AttackEffectUtil.createInstance(this);
    }

    public void initSkill() {
        // Builds the eight skill goods, with data IDs 0 to 7, only while mSkills is null. Each one
        // is registered in the global skill table unless a goods with the same key is already
        // there, so a repeat call or a call after loading adds no duplicates.
        if(mSkills == null){
            mSkills = new Goods[8];
            for (int i = 0; i < 8; i++) {
                mSkills[i] = Goods.createGoods((byte) 2, (short)i);
                if (!SkillGoods.hsSkillList.containsKey(String.valueOf(
                        mSkills[i].getKey()))) {
                    SkillGoods.addSkill(mSkills[i]);
                }
            }
        }
    }
    
    public void resetSkill() {
        // Does nothing before initSkill has run. Otherwise every skill's count goes back to 1 and
        // the four key slots are set to -1, the value orderSkill treats as an empty slot.
        if(mSkills != null){
            for (int i = 0; i < 8; i++) {
                mSkills[i].setCount(1);
            }
            for (int i = 0; i < 4; i++) {
                CGame.setSKillID(i,-1);
            }
        }
    }
    
    public void initContainer() {
        mSkills = null;
        return;
    }

    /**
     * Empties every global goods table and the shared skill array; the next initSkill then
     * rebuilds the default skills.
     */
    public static void resetContainer() {
        mSkills = null;
        RecipeGoods.hsRecipeList.clear();
        DrugItemGoods.hsItemList.clear();
        JewelGoods.hsJewelList.clear();
        StuffGoods.hsStuffList.clear();
        WeaponGoods.hsEquipList.clear();
        SkillGoods.hsSkillList.clear();
    }

    public void initActorProprety() {
        // Every property is zeroed before the level-1 setup, so no value from an earlier hero
        // survives it. Index 27 is then taken from actor info 16399.
        for (int i = 0; i < this.m_actorProperty.length; i++)//初始化属性值
        {
            this.m_actorProperty[i] = 0;
        }
        upActorLv(1, true);//角色的初始等级为1
        this.m_actorProperty[27] = this.getActorInfo(16399);
    }

    /**
     * 从原来的hero 取出相关信息
     *
     * @param savedHero
     */
    public void getHeroSavedInf(CHero savedHero) {
        // Position and property values are copied into this hero's own array. mSkills is then
        // refilled from the global skill table by each goods' data ID, so mSkills must already
        // exist and those IDs must fit its eight slots.
        if (savedHero == null) {
            return;
        }
        m_x = savedHero.m_x;
        m_y = savedHero.m_y;

        java.lang.System.arraycopy(savedHero.m_actorProperty, 0, m_actorProperty,
                0, m_actorProperty.length);
        Enumeration e = SkillGoods.hsSkillList.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Goods g = (Goods) SkillGoods.hsSkillList.get(key);
            mSkills[g.getDataID()] = g;
        }
    }

    public boolean setState(int newState) {
        super.setState(newState);
        // Every state change resets the camera position code to 2056 and applies setAxis again for
        // the new state.
        m_posInCamera = 2056;
        setAxis(newState);
        return true;
    }

    public boolean setState(int newState, int flag, boolean isSetAni) {
        this.setState(newState);
        // Any state change through here clears isInAir. A flag of -1 leaves the animation play
        // flags alone, and isSetAni false skips choosing an animation.
        isInAir = false;
        if (flag != -1) {
            aniPlayer.setAniPlayFlag(flag);
        }
        if (!isSetAni) {
            return true;
        }
        // State 16 picks its animation column from skillIndex, so skillIndex must be set before
        // entering it; every other state uses the direction lookup.
        if (newState == 16) {
            setSkillAnimaction(newState);
        } else {
            setAnimationByDir(newState, this.dir, action_map);
        }
        return true;
    }

    /**
     * 设置技能动画
     */
    public void setSkillAnimaction(int state) {
        // Columns of action_map[state] come in groups of three per skill. Dir 0, 1 and 2 use their
        // own column; dir 3 reuses the dir 2 column, mirrors the sprite and sets flag -2147483647.
        // Example: skillIndex 2 with dir 1 gives column 1 + 6 = 7, and with dir 3 it gives column
        // 8 drawn mirrored.
        switch (dir) {
            case 0:
                setAnimAction(action_map[state][dir + 3 * this.skillIndex]);
                break;
            case 1:
                setAnimAction(action_map[state][dir + 3 * this.skillIndex]);
                break;
            case 2:
                if (aniPlayer != null) {
                    aniPlayer.setSpriteFlipX(1);
                }
                clearFlag(-2147483647);
                setAnimAction(action_map[state][dir + 3 * this.skillIndex]);
                break;
            case 3:
                setAnimAction(action_map[state][2 + 3 * this.skillIndex]);
                turnAround();
                if (aniPlayer != null) {
                    aniPlayer.setSpriteFlipX(-1);
                }
                setFlag(-2147483647);
                break;
        }
    }

    /**
     * 通过人物朝向来获得对应的控制键值
     *
     * @param isFront true:获得当前运动方向对应的键值 false:获得当前运动方向相反的方向对应的键值
     * @return 运动方向对应的键值
     */
    public int getDirectionKey(boolean isFront) {
        // Uses the XOR of isFront and flag -2147483647. With the flag clear, isFront true gives 8,
        // the key giveOrder maps to dir 2, and false gives 4, the key for dir 3; with the flag set
        // the two results swap.
        return (isFront ^ testFlag(-2147483647)) ? 8 : 4;
    }

    public int getJumpKey(boolean isFront) {
        // Makes the same choice as getDirectionKey, since != on booleans is XOR: with the flag
        // clear, isFront true gives 64 and false gives 32, and setting the flag swaps them.
        return (isFront != testFlag(-2147483647)) ? 64 : 32;
    }

    public boolean beAttack(int damage) {
        // Only a hit the base class accepts sets m_invincible to 10, above the 2 that do_Skill and
        // do_Hurt refresh every frame.
        if (super.beAttack(damage)) {
            m_invincible = 10;
            return true;
        }
        return false;
    }

    public boolean doLogic() {
        if (!super.doLogic()) {
            return false;
        }

        // curHpCache trails the real HP downward by avgChangHp per call and snaps to it once it is
        // within one step. Example: cache 100, HP 70, step 10 gives 90, then 80, then 80 > 80
        // fails and the cache becomes 70. If HP rises above the cache, it jumps straight up.
        if (curHpCache > (m_actorProperty[1] + avgChangHp)) {
            curHpCache -= avgChangHp;
        } else {
            curHpCache = m_actorProperty[1];
        }

        if (swordBuffer != null && swordBuffer.m_tickAction > 0) {
            doSordBuffer();
        }
        // Input is read first, so a state it sets is handled by ai_Hero in the same call.
        // doPhysics runs before ai_Hero, so velocities that do_Walk sets are applied on the next
        // call.
        giveOrder();
        doPhysics();
        this.checkAndAutoEatDrug();
        ai_Hero();
        return true;
    }

    public void ai_Hero() {
        // A state code without a case does nothing here.
        switch (this.m_currentState) {
            case 0:
                do_Wait();
                break;
            case 1:
                do_Walk();
                break;
            case 2:
                do_Run();
                break;
            case 3:
                do_Attack();
                break;
            case 4:
                do_Die();
                break;
            case 5:
                do_Hurt();
                break;
            case 6:
                do_Jump();
                break;
            case 7:
                do_Turn();
                break;
            case 16:
                do_Skill();
                break;
            case 17:
                do_runAttack();
                break;
        }
    }

    //主角死亡
    private void do_Die() {


        // Waits for the death animation to finish. With HP at or below zero, the first of CGame's
        // three mode flags that is set decides which prompt is raised. With HP still positive, as
        // when checkHurt entered death through m_bInDeadZone, only the key state is reset.
        if (isActionOver()) {
            if (m_actorProperty[1] <= 0) {
                if (CGame.isUCPay) {
                    CGame.UCPayNum = 0;
                    CGame.newRunning = true;
                    CGame.useUC(CGame.UCPayNum);
                } else if (CGame.isQQsms) {
                    CGame.useQQsms(1);
                } else if (CGame.isDcn) {
                    CGame.isShowFunction = true;
                    CGame.showFunNum = 0;
                }
            } else {
                CKey.initKey();
            }
        }
    }

    //待机
    private void do_Wait() {
    }
    //行走

    private void do_Walk() {
        boolean isCanLeftWalk = false;
        boolean isCanRightWalk = false;
        boolean isCanTopWalk = false;
        boolean isCanDownWalk = false;
        int tileX = 0, tileY = 0, tileRightValue = 0, tileLeftValue = 0,
                tileTopValue = 0, tileDownValue = 0;
        // The walk animation is chosen again only when the facing changed since the last frame.
        // The speed 1536 is 6 pixels in the 8-bit fixed point that m_x and m_y use.
        if (this.dir != this.preDir) {
            setAnimationByDir(1, this.dir, CObject.action_map);
        }
        if (this.dir == 3 || this.dir == 2) {
            // When walking sideways into a wall, the code probes the tiles one and two rows above
            // and below, in the column just past the leading edge of the collision box. The hero
            // slides vertically toward the first tile whose low 7 physics bits are zero, and at
            // each distance the lower tile is tried first.
            if (this.m_bBlockedFront) {
                getActorBoxInfo(1, CObject.s_colBox2);
                modifyCheckBoxByAxis(CObject.s_colBox2);
                for (int i = 1; i <= 2; i++) {
                    // Tiles are 16 pixels. A box left edge at 100 gives column 99 / 16 = 6 when
                    // facing dir 3. The row is the box's vertical middle, so a top of 40 and a
                    // bottom of 72 give 112 / 32 = 3, and rows 4 then 2 are probed, then 5 then 1.
                    tileX = this.dir == 3 ? (CObject.s_colBox2[0] - 1) / 16
                            : (CObject.s_colBox2[2] + 1) / 16;
                    tileY = (CObject.s_colBox2[1] + CObject.s_colBox2[3]) / 32;
                    tileTopValue = CGame.gMap.mapRes.getTilePhyEnv(tileX, tileY
                            - i);
                    tileDownValue = CGame.gMap.mapRes.getTilePhyEnv(tileX, tileY
                            + i);
                    if ((tileDownValue & 0x7f) == 0x00) {
                        isCanDownWalk = true;
                        break;
                    } else if ((tileTopValue & 0x7f) == 0x00) {
                        isCanTopWalk = true;
                        break;
                    }
                }
                // If no open tile is found, both speeds end at zero and the hero stands against
                // the wall.
                this.m_vY = 0;
                if (isCanDownWalk) {
                    this.m_vY = 1536;
                } else if (isCanTopWalk) {
                    this.m_vY = -1536;
                }
                this.m_vX = 0;
                return;
            }
            this.m_vX = this.dir == 3 ? -1536 : 1536;
            this.m_vY = 0;
            return;
        }
        if (this.dir == 0) {
            // Walking up into a ceiling probes the row just above the box top, one and two columns
            // to each side of the hero's tile, right side first. The hero then slides sideways
            // toward the first open tile.
            if (m_bBlockedTop) {
                getActorBoxInfo(1, CObject.s_colBox2);
                modifyCheckBoxByAxis(CObject.s_colBox2);
                for (int i = 1; i <= 2; i++) {
                    tileX = (this.m_x >> 8) / 16;
                    tileY = ((CObject.s_colBox2[1] - 1)) / 16;
                    tileRightValue = CGame.gMap.mapRes.getTilePhyEnv(tileX + i, tileY);
                    tileLeftValue = CGame.gMap.mapRes.getTilePhyEnv(tileX - i, tileY);
                    if ((tileRightValue & 0x7f) == 0x00) {
                        isCanRightWalk = true;
                        break;
                    } else if ((tileLeftValue & 0x7f) == 0x00) {
                        isCanLeftWalk = true;
                        break;
                    }
                }
                this.m_vY = 0;
                if (isCanRightWalk) {
                    this.m_vX = 1536;
                } else if (isCanLeftWalk) {
                    this.m_vX = -1536;
                }
                this.m_vY = 0;
                return;
            }
            this.m_vY = -1536;
            this.m_vX = 0;
            return;
        }
        if (this.dir == 1) {
            // Walking down uses the tile one pixel below m_y instead of the collision box, with
            // the same right-first sideways probe.
            if (m_bBlockedBottom) {
                for (int i = 1; i <= 2; i++) {
                    tileX = (this.m_x >> 8) / 16;
                    tileY = ((this.m_y >> 8) + 1) / 16;
                    tileRightValue = CGame.gMap.mapRes.getTilePhyEnv(tileX + i, tileY);
                    tileLeftValue = CGame.gMap.mapRes.getTilePhyEnv(tileX - i, tileY);
                    if ((tileRightValue & 0x7f) == 0x00) {
                        isCanRightWalk = true;
                        break;
                    } else if ((tileLeftValue & 0x7f) == 0x00) {
                        isCanLeftWalk = true;
                        break;
                    }
                }
                this.m_vY = 0;
                if (isCanRightWalk) {
                    this.m_vX = 1536;
                } else if (isCanLeftWalk) {
                    this.m_vX = -1536;
                }
                return;
            }
            this.m_vY = 1536;
            this.m_vX = 0;
            return;
        }
    }

    private void do_Run() {
        // The run lasts one play of its action and then returns to idle; giveOrder ignores further
        // double-taps while running.
        if (isActionOver()) {
            setState(0, -1, true);
        }

    }

    private void do_Turn() {
    }

    /**
     * isAngerSkill stays true from the start of the anger skill until its closing action 63 ends.
     * angerSkillStop turns true once the overlay animation reports flag 4. inCamerasEnemy holds
     * the targets collected when action 61 ends.
     */
    public boolean isAngerSkill = false;
    private boolean angerSkillStop;
    public Vector inCamerasEnemy;

    public boolean isAngerSkill() {
        return isAngerSkill;
    }

    /**
     * Appends, without clearing the list first, each active actor that has class flag 1 and flag
     * -2147483640, is not in state 4 or 124, and is inside the camera. The walk stops at the first
     * ID of zero or below, and the list is emptied when action 63 ends.
     */
    private void findEnemyInCamera() {
        if (inCamerasEnemy == null) {
            inCamerasEnemy = new Vector(20);
        }
        int shellID = CGame.activeActorsListHead;
        CObject obj = null;
        while (shellID > 0) {
            obj = CGame.m_actorShells[shellID];
            if (obj.testClasssFlag(1) && obj.testFlag(-2147483640) && obj.m_currentState != 4
                    && obj.m_currentState != 124 && obj.isInCamera()) {
                inCamerasEnemy.addElement(obj);
            }
            shellID = CGame.nextActorShellID[shellID];

        }
    }

    private void angerSkillAttack() {
        // Each time action 60 ends, the hero goes to one of two places. If the overlay has
        // stopped, the hero returns to the saved start position and plays 63. Otherwise it jumps
        // to a random remaining target's position, with m_y raised by 3, and plays 60 again. If no
        // targets are left, nothing starts, so the check repeats every frame until the overlay
        // stops.
        if (isActionOver()) {
            if (angerSkillStop) {
                m_x = angerHeroX;
                m_y = angerHeroY;
                setAnimAction(63);
                return;
            }
            if (inCamerasEnemy.size() > 0) {
                int r = CTools.random(0, inCamerasEnemy.size() - 1);
                CObject obj = (CObject) inCamerasEnemy.elementAt(r);
                m_x = obj.m_x;
                m_y = obj.m_y + 3;
                setAnimAction(60);
            }
        } else {
            // While the strike plays, each frame damages whatever the attack box touches, then
            // drops targets that have reached state 4.
            attackEnemy();
            for (int i = 0; i < inCamerasEnemy.size(); i++) {
                CObject obj = (CObject) inCamerasEnemy.elementAt(i);
                if (obj != null && obj.m_currentState == 4) {
                    inCamerasEnemy.removeElement(obj);
                }
            }
        }
    }
    /**
     * Skill data index set by orderSkill. It selects the animation column in setSkillAnimaction
     * and the row of Data.SKILL_AFFECTED_PROPERTY.
     */
    public int skillIndex;

    private void do_Skill() {
        // Refreshed every frame, so m_invincible stays at 2 for as long as any skill runs.
        this.m_invincible = 2;
        if (isAngerSkill) {
            // The anger phases follow m_actionID: 61 opens, 60 is the repeated strike and 63
            // returns. The overlay finishing only sets angerSkillStop; the phase changes when the
            // current strike ends.
            if (angerSkillPlayer.testAniPlayFlag(4)) {
                angerSkillStop = true;
            }
            if (m_actionID == 61) {
                if (isActionOver()) {
                    findEnemyInCamera();
                    if (inCamerasEnemy.size() > 0) {
                        int r = CTools.random(0, inCamerasEnemy.size() - 1);
                        CObject obj = (CObject) inCamerasEnemy.elementAt(r);
                        m_x = obj.m_x;
                        m_y = obj.m_y + 3;
                    }
                    setAnimAction(60);
                }
            } else if (m_actionID == 60) {
                angerSkillAttack();
            } else if (m_actionID == 63) {
                if (isActionOver()) {
                    // The closing step clears the targets, releases the camera lock set at the
                    // start and returns to idle. This is the only place isAngerSkill is cleared.
                    inCamerasEnemy.removeAllElements();
                    isAngerSkill = false;
                    Camera.isOnlyLockCam = false;
                    setState(0, -1, true);
                }
            }
        } else {
            // A normal skill lasts one play of its action and deals damage on each attack key
            // frame through attackEnemy.
            if (isActionOver()) {
                setState(0, -1, true);
            }
            attackEnemy();
        }
    }

    //受伤或死亡的处理
    void checkHurt() {
        // Operator precedence makes the test (HP above zero and not in the dead zone) or already
        // in state 4. In that case nothing happens unless flag 1074790400 is set; if it is, the
        // hero enters hurt state 5, plays the attack effect and sets dir to the reverse of
        // kFDataFromAttackor[4]. Otherwise the hero enters death state 4, and since state 4 then
        // passes the first test, death is entered only once.
        if (m_actorProperty[1] > 0 && !m_bInDeadZone || m_currentState == 4) {
            if (!testFlag(1074790400)) {
                return;
            }
            setState(5);
            atkEff.beAttack(keyObj);
            setDir(getReverseDir(kFDataFromAttackor[4]));
            setAnimationByDir(5, dir, CObject.action_map);
        } else {
            setState(4);
            setAnimationByDir(4, kFDataFromAttackor[4], CObject.action_map);
        }
        // The flag and keyFrameHurt are cleared on every path that reaches here, so one hit causes
        // one reaction.
        clearFlag(1074790400);
        keyFrameHurt = false;
    }

    private void do_Jump() {
    }

    /**
     * 当前连击的按键
     */
    public final static int[][] COMBO_KEY_MAP = {
        {16384, 16384, 16384, 16384}
    };
  /**
   * Only the row length is used here: four entries allow combo steps 0 to 3 before setComboAction
   * clears the action's bit. COMBO_KEY_MAP has a single row, so COMBO_ACTION_NUM is 1 and only bit
   * 0 (ACTION_INDEX_0) is ever checked.
   */
  public static int[][] COMBO_ACTION_MAP = {
        {19, 22, 25, 28}
    };
    /**
     * 当前连击的动作数目
     *
     */
    public final static int COMBO_ACTION_NUM = COMBO_KEY_MAP.length;
    public final static int ACTION_INDEX_0 = 0x01 << 0;
    public final static int ACTION_INDEX_1 = 0x01 << 1;
    public final static int ACTION_INDEX_2 = 0x01 << 2;

    /**
     * @param actionflags 连击时，有效的连击动作
     */
    public void startRecordCombo(int actionflags) {
        // Opens a fresh window of MAX_COMBO_INTERVAL calls, with no recorded press and the step
        // back at 0. A value of -1 enables every action bit; any other value enables only the
        // given bits.
        m_tickCombo = MAX_COMBO_INTERVAL;//每次攻击重新计时
        comboSuccessAction = -1;
        checkActionFlags = 0;
        if (actionflags == -1) {
            checkActionFlags = -1;
        } else {
            checkActionFlags |= actionflags;
        }
        checkKeyIndex = 0;
    }

    void checkComboKey() {
        // Counts the window down once per call and stops reading presses once it reaches zero. A
        // press of the current step's key on an enabled action records that action and disables
        // each other enabled action whose key is not also pressed or that is on its last step. The
        // window is then set to -1, so no further press is read until setComboAction opens the
        // next one.
        if (m_tickCombo <= 0) {
            return;
        }
        m_tickCombo--;

        for (int i = 0; i < COMBO_ACTION_NUM; i++) {
            if ((checkActionFlags & (1 << i)) == 0) {
                continue;
            }

            if (CKey.isKeyPressed(COMBO_KEY_MAP[i][checkKeyIndex])) {
                comboSuccessAction = i;

                for (int j = 0; j < COMBO_ACTION_NUM; j++) {
                    if (i == j) {
                        continue;
                    }
                    if ((checkActionFlags & (1 << j)) == 0) {
                        continue;
                    }

                    if (!CKey.isKeyPressed(COMBO_KEY_MAP[j][checkKeyIndex])
                            || checkKeyIndex >= COMBO_KEY_MAP[j].length - 1) {
                        checkActionFlags &= ~(1 << j);
                    }
                }
                m_tickCombo = -1;
                break;
            }
        }
    }

    boolean setComboAction() {
        // The animation for the current step is played before the step advances, so the first call
        // uses step 0. Example: the fourth press plays step 3, checkKeyIndex becomes 4, which
        // equals the row length, so the bit is cleared and later presses no longer continue the
        // chain.
        if (comboSuccessAction < 0) {
            return false;
        }
        setAttActionByDir(dir);
        m_tickCombo = MAX_COMBO_INTERVAL;
        checkKeyIndex++;
        if (checkKeyIndex >= COMBO_ACTION_MAP[comboSuccessAction].length) {
            checkActionFlags &= ~(1 << comboSuccessAction);
        }
        comboSuccessAction = -1;
        return true;
    }
    /**
     * Combo progress is static, so every CHero shares it; it resets only in startRecordCombo.
     */
    static int checkActionFlags;
    static byte checkKeyIndex;
    static int comboSuccessAction;
    /**
     * Calls left in the current combo window; it is -1 once a press has been recorded.
     */
    int m_tickCombo;
    public final static int MAX_COMBO_INTERVAL = 12;

    public void attackEnemy() {
        // Acts only on frames where attack box 2 has nonzero width and height and the animation is
        // on an attack key frame. It then walks the active actor list until it reaches ID -1.
        boolean attacked = false;
        this.getActorBoxInfo(2, s_colBox1);
        if (s_colBox1[0] == s_colBox1[2] || s_colBox1[1] == s_colBox1[3]) {
            return;
        }
        if (!isAttackKeyFrame()) {
            return;
        }
        CObject enemy = null;
        for (int shellId = CGame.activeActorsListHead; shellId != -1; shellId = CGame.nextActorShellID[shellId]) {

            enemy = CGame.m_actorShells[shellId];
            // Actors of AI class 53 never take damage here; one that is touched while idle only
            // gets flag 1074790400.
            if (ResLoader.classAIIDs[enemy.m_classID] == 53) {
                if (isAttackedObj(enemy)) {
                    //根据攻击伤害施加对象效果
                    if (enemy.m_currentState == 0) {
                        enemy.setFlag(1074790400);
                    }
                }
                continue;
            }
            if ((ResLoader.classesFlags[enemy.m_classID] & 1) == 0) {
                continue;
            }

            // Skips actors that are invincible, that lack flag -2147483640, that are in state 4,
            // 124 or 11, or that are already in hurt state 5 playing action 6, 7 or 8.
            if (enemy.m_invincible > 0 || !enemy.testFlag(-2147483640)
                    || enemy.m_currentState == 4 || enemy.m_currentState == 124
                    || enemy.m_currentState == 11 || (enemy.m_currentState == 5
                    && (enemy.m_actionID == 7 || enemy.m_actionID == 8 || enemy.m_actionID == 6))) {
                continue;
            }
            attacked = isAttackedObj(enemy);
            //根据攻击伤害施加对象效果
            if (enemy.m_currentState < 98 && attacked) {
            // 技能攻击，必中
                if ((m_currentState == 16) || isHitObj(enemy)) {
                    // A landed hit marks the hero, sets the key-frame duration, flags the enemy
                    // and gives it this hero as its key-frame source. CGame then records the
                    // enemy, and a double attack is passed on to it.
                    this.setFlag(FLAG_ATTACK_SUCCESS);
                    setKFDur();
                    enemy.setFlag(1082130432);
                    enemy.setKeyFrame(this);
                    CGame.updateAttackEnemy(enemy);
                    if (this.isDoubleAtt()) {
                        enemy.isDoubleAtt = true;
                    }
                } else {
                    enemy.addBonusShow(-1, "闪避", (byte) 2);
                }
            }
        }
    }

   //血和Mp的恢复
    public void addHp(int hpValue) {
        // hpValue may be negative; adjustHP runs after every change.
        m_actorProperty[1] += hpValue;
        adjustHP();
    }
    public void addMp(int mpValue) {
        // The MP change is followed by adjustHPMP rather than adjustHP.
        m_actorProperty[3] += mpValue;
        adjustHPMP();
    }

    public boolean setCollionWithActor(CObject obj) {
        // Every class ID falls into the default branch: the hero collides in mode 15 and reports
        // true only if that left a relative object set.
        switch (ResLoader.classAIIDs[obj.m_classID]) {
            default:
                collide_With_Actor(obj, 15);
                if (this.m_relativeObject != null) {
                    return true;
                }
        }
        return false;
    }

    public boolean update() {
        // Hurt and death are resolved before doLogic, so the state handlers see the new state in
        // the same frame. A level-up only starts the display, and drawLvUp ends it.
        if (super.update()) {
            checkHurt();
            doLogic();
            if(this.isLevelup()){
               isShowLvUp = true;
            }
            return true;
        }
        return false;
    }

    public void paint(Graphics g) {

        // The draw order sets the layering: the halo goes below the hero, the sword buffer, weapon
        // glow and attack effect go above it, and the anger overlay goes last. The overlay
        // advances only here, so do_Skill sees angerSkillStop change only on frames where paint
        // runs.
        if (aniPlayer == null) {
            return;
        }
        this.showFaceInfo(g);
        if(this.isShowLvUp){
          this.drawLvUp(g);
        }
        drawShadow(g);
        drawHaloPlayer(g);
        aniPlayer.setSpritePos(m_x >> 8, m_y >> 8);
        aniPlayer.drawFrame(g, suitInfo);
        drawSwordBuffer(g);
        /******绘制武器光照效果------start******/
        drawWeaponEffect(g);
        //绘制攻击效果
        if (atkEff != null) {
            atkEff.drawEffect(g);
        }
        /******绘制武器光照效果------end******/
        paintDebugBox(g);
        if (isAngerSkill && !angerSkillStop) {
            angerSkillPlayer.updateAnimation();
            angerSkillPlayer.drawFrame(g, null);
        }
    }
    /**
     * Anger at m_actorProperty[33] counts up to this cap. The anger skill needs exactly this value
     * unless CGame.limtSkill still holds a free use.
     */
    public static final short LEVEL_ANGER_VALUE = 10;

    /**
     * 角色存档用
     */
    public byte[][] getSaveInfo() {
        // Returns the default saved info plus an empty second block; equipment and goods are saved
        // through the save*HsData methods instead.
        byte[][] infoByte = new byte[2][];
        infoByte[0] = CObject.SAVED_INFO_DEFAULT;
        infoByte[1] = new byte[0];
        return infoByte;
    }

    public void doAngerLogic() {
        // Blocked while system variable 0x2d is 1, and ignored during a skill. A free use from
        // CGame.limtSkill is spent first, leaves anger untouched and stores the new count with
        // Record.saveSkillByID. Otherwise anger must equal LEVEL_ANGER_VALUE and is reset to 0.
        if (Script.systemVariates[0x2d] == 1) {
            addBonusShow(-1, "现在不能释放技能", (byte) 2);
            return;
        }
        if (m_currentState == 16) {
            return;
        }
        if (CGame.limtSkill > 0) {
            isAngerSkill = true;
            angerSkillStop = false;
            setState(16);
            setAnimAction(61);
            Camera.isOnlyLockCam = true;
            // Copies the four values of the current camera box into the lock box used while
            // isOnlyLockCam is true.
            System.arraycopy(Camera.cameraBox, 0, Camera.lockOnlyCameraBox, 0, 4);
            if (angerSkillPlayer == null) {
                angerSkillPlayer = new AniPlayer(ResLoader.animations[0]);
            }
            angerSkillPlayer.setAnimAction(62);
            angerSkillPlayer.setSpritePos(Camera.cameraCenterX, Camera.cameraCenterY);
            // The start position is kept so that angerSkillAttack can return the hero there when
            // the overlay stops.
            angerHeroX = m_x;
            angerHeroY = m_y;
            CGame.limtSkill--;
            if (CGame.limtSkill > 0) {
                CGame.addPickItemStr("你还有" + CGame.limtSkill + "次不消耗怒气放大招的机会", 5);
            } else {
                addBonusShow(-1, "你不消耗怒气放大招的次数用完", (byte) 2);
            }
              Record.saveSkillByID(GMI_LoadOrSave.mCurDataIndex);
        } else {
            if (m_actorProperty[33] == LEVEL_ANGER_VALUE) {
                isAngerSkill = true;
                angerSkillStop = false;
                setState(16);
                m_actorProperty[33] = 0;
                CGame.angerPlayer = null;
                setAnimAction(61);
                Camera.isOnlyLockCam = true;
                System.arraycopy(Camera.cameraBox, 0, Camera.lockOnlyCameraBox, 0, 4);
                if (angerSkillPlayer == null) {
                    angerSkillPlayer = new AniPlayer(ResLoader.animations[0]);
                }
                angerSkillPlayer.setAnimAction(62);
                angerSkillPlayer.setSpritePos(Camera.cameraCenterX, Camera.cameraCenterY);
                angerHeroX = m_x;
                angerHeroY = m_y;
            } else {
                   addBonusShow(-1, "怒气不足", (byte) 2);
                
            }
        }
    }
    private int angerHeroY;
    private int angerHeroX;
    public AniPlayer angerSkillPlayer;

//处理按下主角当前按键
    public void giveOrder() {
        // While system variable 0x2d is 1, pressing a skill key (32, 64, 256 or 512) or the anger
        // key 16 shows the message and drops all input for this call. Other keys are handled
        // normally.
        if (Script.systemVariates[0x2d] == 1) {
            if (CKey.isKeyPressed(32) || CKey.isKeyPressed(64) || CKey.isKeyPressed(256) || CKey.isKeyPressed(512)
                    || CKey.isKeyPressed(16)) {
                addBonusShow(-1, "现在不能释放技能", (byte) 2);
                return;
            }
        }
        // No input is taken while run-attacking, dying, hurt or using a skill, so those states end
        // only through their own handlers.
        if (m_currentState == 17 || m_currentState == 4
                || m_currentState == 5 || m_currentState == 16) {
            return;
        }

        // State 5 has already returned above, so this applies to idle. While the attack effect
        // reports faint, the direction keys (mask 15 = 1|2|4|8) and the attack key are swallowed.
        if (m_currentState == 0 || m_currentState == 5) {
            if (atkEff.isFaint() && (CKey.isKeyPressed(15)
                    || CKey.isKeyHold(15)
                    || CKey.isKeyPressed(16384) || CKey.isKeyHold(16384))) {
                return;
            }
        }


        // During an attack only combo presses are read; the attack branch below will not start
        // state 3 again.
        if (m_currentState == 3) {
            checkComboKey();
        }
        // The branches form one priority chain: attack, double-tap run, left, right, up, down,
        // skill slots 0 to 3, anger, and finally a fall back to idle.
        if (CKey.isKeyPressed(16384)) {
            // Attacking while running turns into the run attack. From any other state it enters
            // state 3 and at once records and plays combo step 0.
            if (m_currentState == 2) {
                setState(17, -1, true);
            } else if (m_currentState != 3) {
                this.setState(3);
                startRecordCombo(ACTION_INDEX_0);
                checkComboKey();
                setComboAction();
            }
        } else if (CKey.isKeyDblPressed(15)) {
            // A double-tap on any direction starts a run facing the tapped key; when more than one
            // is double-tapped, left is checked first.
            if (m_currentState != 2) {
                if (CKey.isKeyDblPressed(4)) {
                    this.setDir(3);
                } else if (CKey.isKeyDblPressed(8)) {
                    this.setDir(2);
                } else if (CKey.isKeyDblPressed(1)) {
                    this.setDir(0);
                } else if (CKey.isKeyDblPressed(2)) {
                    this.setDir(1);
                }
                setState(2, -1, true);
            }
        } else if (CKey.isKeyHold(4) || CKey.isKeyPressed(4)) {
            // A held direction sets the facing even during an attack or run, but switches to
            // walking only from states not listed.
            this.setDir(3);
            if (m_currentState != 1 && m_currentState != 3 && m_currentState != 16
                    && m_currentState != 2 && m_currentState != 17) {
                setState(1, -1, true);
            }
        } else if (CKey.isKeyHold(8) || CKey.isKeyPressed(8)) {
            this.setDir(2);
            if (m_currentState != 1 && m_currentState != 3 && m_currentState != 16 && m_currentState != 3
                    && m_currentState != 16 && m_currentState != 2 && m_currentState != 17) {
                setState(1, -1, true);
            }
        } else if (CKey.isKeyHold(1) || CKey.isKeyPressed(1)) {
            this.setDir(0);
            if (m_currentState != 1 && m_currentState != 3 && m_currentState != 16 && m_currentState != 3
                    && m_currentState != 16 && m_currentState != 2 && m_currentState != 17) {
                setState(1, -1, true);
            }
        } else if (CKey.isKeyHold(2) || CKey.isKeyPressed(2)) {
            this.setDir(1);
            if (m_currentState != 1 && m_currentState != 3 && m_currentState != 16 && m_currentState != 3
                    && m_currentState != 16 && m_currentState != 2 && m_currentState != 17) {
                setState(1, -1, true);
            }
        } else if (CKey.isKeyPressed(32)) {
            this.orderSkill(0);
        } else if (CKey.isKeyPressed(64)) {
            this.orderSkill(1);
        } else if (CKey.isKeyPressed(256)) {
            this.orderSkill(2);
        } else if (CKey.isKeyPressed(512)) {
            this.orderSkill(3);
        } else if (CKey.isKeyPressed(16)) {
            // Starts the anger skill like doAngerLogic. Unlike that method, this path also clears
            // CGame.angerPlayer on a free use and shows a different message when the last free use
            // is spent.
            CGame.getKeyReleased(16);
            if (m_currentState != 16) {
                if (CGame.limtSkill > 0) {
                    isAngerSkill = true;
                    angerSkillStop = false;
                    setState(16);
                    CGame.angerPlayer = null;
                    setAnimAction(61);
                    Camera.isOnlyLockCam = true;
                    System.arraycopy(Camera.cameraBox, 0, Camera.lockOnlyCameraBox, 0, 4);
                    if (angerSkillPlayer == null) {
                        angerSkillPlayer = new AniPlayer(ResLoader.animations[0]);
                    }
                    angerSkillPlayer.setAnimAction(62);
                    angerSkillPlayer.setSpritePos(Camera.cameraCenterX, Camera.cameraCenterY);
                    angerHeroX = m_x;
                    angerHeroY = m_y;
                    CGame.limtSkill--;
                    if (CGame.limtSkill > 0) {
                        CGame.addPickItemStr("你还有" + CGame.limtSkill + "次不消耗怒气放大招的机会", 5);
                    } else {
                        CGame.addPickItemStr("获得套装，请进入包裹装备套装", 5);
                    }
                    Record.saveSkillByID(GMI_LoadOrSave.mCurDataIndex);
                    return;
                }
                if (m_actorProperty[33] == LEVEL_ANGER_VALUE) {
                    isAngerSkill = true;
                    angerSkillStop = false;
                    setState(16);
                    m_actorProperty[33] = 0;
                    CGame.angerPlayer = null;
                    setAnimAction(61);
                    Camera.isOnlyLockCam = true;
                    System.arraycopy(Camera.cameraBox, 0, Camera.lockOnlyCameraBox, 0, 4);
                    if (angerSkillPlayer == null) {
                        angerSkillPlayer = new AniPlayer(ResLoader.animations[0]);
                    }
                    angerSkillPlayer.setAnimAction(62);
                    angerSkillPlayer.setSpritePos(Camera.cameraCenterX, Camera.cameraCenterY);
                    angerHeroX = m_x;
                    angerHeroY = m_y;
                } else {
                    addBonusShow(-1, "怒气不足", (byte) 2);
                }
            }
        } else if (m_currentState != 3 && m_currentState != 17
                && m_currentState != 0 && m_currentState != 16 && m_currentState != 2
                && m_currentState != 5) {
            setState(0, -1, true);
        }
    }

    public void orderSkill(int key) {
        // Ignored during a skill, for an empty slot (ID below 0) or while the slot is cooling
        // down. The MP change is column 2 of the skill's Data.SKILL_AFFECTED_PROPERTY row and is
        // applied only if MP stays at or above zero. Example: MP 30 with -20 leaves 10 and starts
        // the cooldown; -40 would give -10, so the shortage message is shown.
        if(m_currentState == 16) {
            return;
        }
        if(CGame.getSKillId(key)<0){
            return;
        }
        if (CGame.isSkillInCD(key)) {
            this.addBonusShow(-1, "技能冷却中", (byte) 2);
            return;
        }
        this.skillIndex = CGame.getSKillId(key);
        int mpValue = Data.SKILL_AFFECTED_PROPERTY[this.skillIndex][2];
        if ((mpValue + m_actorProperty[3]) >= 0) {
            m_actorProperty[3] += mpValue;
            CGame.freshSkillCD(key);
            // Skill index 3 does not enter state 16. It arms the sword buffer for 20 ticks per
            // skill level, 40 at level 2, and the hero keeps its current state.
            if(skillIndex ==3)
            {
                this.createSwordBuffer(20 * this.getSkillLv((byte) skillIndex));
            }else{
                setState(16, -1, true);
            }

         
        } else {
            this.addBonusShow(-1, "真气不足", (byte) 2);
            return;
        }

    }

    /**
     * 设置普通攻击的动作及其方向
     * @param dir 攻击的方向
     */
    public void setAttActionByDir(int dir) {
        // Uses the same column scheme as setSkillAnimaction, with checkKeyIndex as the group.
        // Example: dir 0 at step 2 plays column 6, and dir 3 at step 1 plays column 5 mirrored.
        if (dir == 0 || dir == 1) {
            setAnimAction(action_map[3][dir + checkKeyIndex * 3]);
        } else if (dir == 2) {
            clearFlag(-2147483647);
            if (aniPlayer != null) {
                aniPlayer.setSpriteFlipX(1);
            }
            setAnimAction(action_map[3][dir + checkKeyIndex * 3]);
        } else if (dir == 3) {
            setAnimAction(action_map[3][2 + checkKeyIndex * 3]);
            turnAround();
            if (aniPlayer != null) {
                aniPlayer.setSpriteFlipX(-1);
            }
            setFlag(-2147483647);
        }

    }

 

    /**
     * 获得当前武器提供的属性
     *
     * @return 属性ID（不是返回武器属性对应的值） -1：如果没有穿任何武器
     */
    public int GetCurWeaponAtkProperty() {
        // Index 20 holds the key of the equipped weapon. A key of 0 or below, or one missing from
        // the equipment table, gives -1; otherwise the property ID comes from the weapon's suffix.
        if (m_actorProperty[20] <= 0) {
            return -1;
        }
        Goods equip = (Goods) WeaponGoods.hsEquipList.get(String.valueOf(this.m_actorProperty[20]));
        if (equip == null) {//如果不存在武器。返回-1；
            return -1;
        }
        int id = equip.getSuffixID();
        return Goods.getGoodsAtkProperty(id);
    }

    /**
     * Same lookup and -1 cases as GetCurWeaponAtkProperty, but it returns the suffix's percent
     * value.
     */
    public int GetCurWeaponAtkPropertyPercent() {
        if (m_actorProperty[20] <= 0) {
            return -1;
        }
        Goods equip = (Goods) WeaponGoods.hsEquipList.get(String.valueOf(this.m_actorProperty[20]));
        if (equip == null) {//如果不存在武器。返回-1；
            return -1;
        }
        int id = equip.getSuffixID();
        return Goods.getGoodsAtkPropertyPercent(id);
    }

    public void addHeroAnger() {
        // Anger rises by one up to LEVEL_ANGER_VALUE. The full-anger notice fires only when
        // CGame.isHeroAngerFull is not already set and no anger player is active.
        if (m_actorProperty[33] < LEVEL_ANGER_VALUE) {
            m_actorProperty[33]++;
        }
        if (!CGame.isHeroAngerFull && m_actorProperty[33] == LEVEL_ANGER_VALUE &&
                CGame.angerPlayer == null) {
            CGame.isHeroAngerFull = true;
            CGame.setAngerRect();
        }
    }

    private int getmoduleID(int offsetID) {
        // offsetID must be 0 to 6 or the lookup throws an index exception.
        return weapon_module_id[offsetID];
    }
    private static final int WEAPON_MODULE_COUNT = 7;//武器模块数量
    public AniPlayer weaponEffectPlayer;//光照效果
    /**
     * -1 means no glow; 0 to 2 select a block of seven glow actions.
     */
    private byte weaponLevel;//武器强化级别,目分为3级，0.1.2
    private int weaponX, weaponY;//显示武器光照X、Y坐标
    public int offsetID;
    public int weaponFlip;//武器翻转
    /**
     * Must be set true before each draw, because both weapon draw methods clear it after drawing.
     */
    public boolean haveWeaponMLG;//判断武器MLG

    /**
     * The glow is drawn at these screen coordinates, not at the hero position.
     */
    public void setWeaponPos(int x, int y) {//设置武器光照坐标
        weaponX = x;
        weaponY = y;

    }

    public boolean isWeaponMLG(ContractionMLG mlg) {
        // Recognizes the weapon image only by its 115 by 79 size and its seven modules.
        return mlg.curImage.getWidth() == 115 && mlg.curImage.getHeight() == 79 && mlg.getModuleCount() == WEAPON_MODULE_COUNT ? true : false;
    }

    public void createWeaponEffect() {
        if (weaponEffectPlayer == null) {
            weaponEffectPlayer = new AniPlayer(ResLoader.animations[38]);
        }
    }
    public void updateWeaponEffect(Goods weapon) {
        // A null weapon removes the glow. Otherwise the strengthen level maps to a tier: 0 gives
        // none, 1 to 3 give tier 0, 4 to 8 give tier 1 and 9 gives tier 2.
        if (weapon == null) {
            weaponEffectPlayer = null;
            weaponLevel = -1;
            return;
        }
        weaponLevel = weapon.getLvStrengThen();
        switch (weaponLevel) {
            case 0:
                weaponLevel = -1;
                weaponEffectPlayer = null;
                break;
            case 1:
            case 2:
            case 3:
                createWeaponEffect();
                weaponLevel = 0;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                createWeaponEffect();
                weaponLevel = 1;
                break;
            case 9:
                createWeaponEffect();
                weaponLevel = 2;
                break;
        }
    }

    public void drawWeaponEffect(Graphics g) {
        if (weaponEffectPlayer == null || !haveWeaponMLG || isAngerSkill) {
            return;
        }
        // The action is 7 × weaponLevel plus the module offset, so tier 1 with offsetID 0 gives 7
        // + 2 = 9. It is set again only when it differs, so the animation keeps running between
        // frames.
        if (weaponEffectPlayer.actionID != 7 * weaponLevel + getmoduleID(offsetID)) {
            weaponEffectPlayer.setAnimAction(7 * weaponLevel + getmoduleID(offsetID));
        }
        weaponEffectPlayer.setSpritePos(weaponX, weaponY);
        weaponEffectPlayer.updateAnimation();
        weaponEffectPlayer.drawEffectFrame(g, weaponFlip);
        haveWeaponMLG = false;
    }

    public void drawWeaponEffectInUI(Graphics g) {
        // UI variant: unlike drawWeaponEffect, it still draws while the anger skill runs.
        if (weaponEffectPlayer == null || !haveWeaponMLG) {
            return;
        }
        if (weaponEffectPlayer.actionID != 7 * weaponLevel + getmoduleID(offsetID)) {
            weaponEffectPlayer.setAnimAction(7 * weaponLevel + getmoduleID(offsetID));
        }
        weaponEffectPlayer.setSpritePos(weaponX, weaponY);
        weaponEffectPlayer.updateAnimation();
        weaponEffectPlayer.drawEffectFrame(g, weaponFlip);

        haveWeaponMLG = false;
    }
//武将光环播放器

    private void createHaloPlayer() {
        // Reuses an existing halo player but assigns its animation data again, so a repeat call
        // creates no second player.
        if (haloPlayer == null) {
            haloPlayer = new AniPlayer(ResLoader.animations[62]);
        } else {
            haloPlayer.aniData = ResLoader.animations[62];
        }
    }

    public void updateHaloPlayer(boolean flag) {
        // false discards the halo player; true creates it or refreshes its data.
        if (flag) {
            this.createHaloPlayer();
        } else {
            haloPlayer = null;
        }
    }

    private void drawHaloPlayer(Graphics g) {
        if (haloPlayer != null) {
            haloPlayer.setSpritePos(m_x >> 8, m_y >> 8);
            haloPlayer.updateAnimation();
            haloPlayer.drawFrame(g, null);
        }
    }

    public void drawHaloPlayerInUI(Graphics g, int x, int y) {
        if (haloPlayer != null) {
            haloPlayer.setSpritePos(x, y);
            haloPlayer.updateAnimation();
            haloPlayer.drawFrame(g);
        }
    }
    /**
     * Its m_tickAction also counts the buffer's remaining ticks. While that count is above zero,
     * doLogic fires one bullet combo per call and paint draws the effect at the hero.
     */
    public AniPlayer swordBuffer;

    public void createSwordBuffer(int playerTime) {
        // A new call replaces the remaining ticks rather than adding to them.
        if (swordBuffer == null) {
            swordBuffer = new AniPlayer(ResLoader.animations[0], m_animationID);
            swordBuffer.setActionID(54);
            swordBuffer.m_tickAction =  playerTime;
        }else{
            swordBuffer.m_tickAction =  playerTime;
        }
    }

    public void clearSwordTime() {
        // Zeroing the ticks stops both the bullets and the drawing but keeps the player for reuse.
        if(swordBuffer!=null){
             swordBuffer.m_tickAction =0;
        }
    }

    private void drawSwordBuffer(Graphics g) {
        if (swordBuffer != null && swordBuffer.m_tickAction > 0) {
            swordBuffer.setSpritePos(m_x >> 8, m_y >> 8);
            swordBuffer.updateAnimation();
            swordBuffer.drawFrame(g, null);
        }
    }

    public void drawSwordBuffer(Graphics g, int x, int y) {
        // UI variant: it creates a player with no ticks and draws it at the given point whatever
        // its tick count.
        if (swordBuffer == null) {
            swordBuffer = new AniPlayer(ResLoader.animations[0]);
            swordBuffer.setActionID(54);
        }
        if (swordBuffer != null) {
            swordBuffer.setSpritePos(x, y);
            swordBuffer.updateAnimation();
            swordBuffer.drawFrame(g);
        }
    }
    
    private void doSordBuffer() {
        // Fires at the hero's pixel position and passes m_actorProperty[5] narrowed to a short.
        // With 40 ticks this gives 40 bullet combos over 40 calls.
        if (swordBuffer.m_tickAction > 0) {
            BulletEdit.addBulletCombo(0,m_x >> 8,m_y >> 8,  -1, (short)m_actorProperty[5]);
            swordBuffer.m_tickAction--;
        } else {
            swordBuffer.m_tickAction = 0;
        }
    }

    public static final int G_EAT_DRUG_PERCENT = 30;
    private void do_runAttack() {
        // The run attack lasts one play and hits on every attack key frame in the meantime.
        if (isActionOver()) {
            setState(0, -1, true);
        }

        attackEnemy();
    }

    private void do_Attack() {
        // When the attack animation reports flag 4, a press recorded during it chains to the next
        // step; otherwise the hero goes idle. FLAG_ATTACK_SUCCESS is cleared either way, so the
        // next step starts unmarked.
        if (aniPlayer.testAniPlayFlag(4)) {
            if (!setComboAction()) {
                this.setState(0, -1, true);
            }
            this.clearFlag(FLAG_ATTACK_SUCCESS);
        }


        attackEnemy();

    }

    private void do_Hurt() {
        // m_invincible is held at 2 until the hurt animation ends, after which the hero goes idle.
        this.m_invincible = 2;
        if (aniPlayer.testAniPlayFlag(4)) {
            this.setState(0, -1, true);
        }
    }

    public void getSavedInf(CHero savedHero) {
        // Unlike getHeroSavedInf, this assigns the array itself, so both heroes then read and
        // change the same property array.
        m_actorProperty = savedHero.m_actorProperty;
    }

    /**
     * 获取技能等级
     *
     * @param pSkillId
     */
    public int getSkillLv(byte pSkillId) {
        // pSkillId indexes mSkills directly, so it must be 0 to 7, and initSkill must have run.
        return this.mSkills[pSkillId].getSkillLv();
    }

    public int getSkillPro(byte pSkillId, byte pProId) {
        // pProId indexes the skill's affectProperty array without a bounds check.
        return this.mSkills[pSkillId].affectProperty[pProId];
    }

    public void checkAndAutoEatDrug() {
        boolean vHpInDanger = false;
        boolean vMpInDanger = false;
        if (!CGame.isAutoEatDrug) {
            return;
        }
        if(m_currentState == 4){
            return;
        }
        // Danger means at or below 30% of the maximum at index 2 (for HP) or index 4 (for MP),
        // using integer division. Example: max HP 95 gives 95 × 30 / 100 = 28.
        if (m_actorProperty[1] <= m_actorProperty[2] * G_EAT_DRUG_PERCENT / 100) {
            vHpInDanger = true;
        }
        if (m_actorProperty[3] <= m_actorProperty[4] * G_EAT_DRUG_PERCENT / 100) {
            vMpInDanger = true;
        }
        if (vHpInDanger || vMpInDanger) {
            // Drugs are placed by data ID 0 to 8. A later drug with the same data ID, in the
            // table's enumeration order, replaces the earlier one here.
            Goods vDrug[] = new Goods[9];
            Enumeration e = DrugItemGoods.hsItemList.keys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                Goods g = (Goods) DrugItemGoods.hsItemList.get(key);
                if (g.getDataID() < 9) {
                    vDrug[g.getDataID()] = g;
                }
            }
            // HP is handled first and at most one drug is used per call. HP takes the lowest data
            // ID in 0 to 2 or 6 to 8, MP the lowest in 3 to 8, so IDs 6 to 8 serve both.
            if (vHpInDanger) {
                for (int i = 0; i < 9; i++) {
                    if (i >= 3 && i <= 5) {
                        continue;
                    }
                    if (vDrug[i] != null) {
                        DrugItemGoods.useItem(CGame.m_hero, vDrug[i]);
                        CGame.addPickItemStr("自动使用:" + vDrug[i].getName(), 0xff0000);
                        vDrug = null;
                        return;
                    }
                }
            }
            if (vMpInDanger) {
                for (int i = 0; i < 9; i++) {
                    if (i >= 0 && i <= 2) {
                        continue;
                    }
                    if (vDrug[i] != null) {
                        DrugItemGoods.useItem(CGame.m_hero, vDrug[i]);
                        CGame.addPickItemStr("自动使用:" + vDrug[i].getName(), 0x0000ff);
                        vDrug = null;
                        return;
                    }
                }
            }
        }
    }

    public void setWeaponSuit() {
        // Maps the goods ID of the equipped weapon to suit variant 0 to 6 on CGame.m_hero, not on
        // this object. IDs 30 and 34 share variant 5, an unlisted ID leaves the suit unchanged,
        // and no weapon resets it to variant 0.
        if (m_actorProperty[20] > 0) {
            int goodsProId = Goods.getGoodId(m_actorProperty[20]);
            switch (goodsProId) {
                case 15:
                    CGame.m_hero.setSuit(1, 0, 0);
                    break;
                case 18:
                    CGame.m_hero.setSuit(1, 1, 0);
                    break;
                case 21:
                    CGame.m_hero.setSuit(1, 2, 0);
                    break;
                case 24:
                    CGame.m_hero.setSuit(1, 3, 0);
                    break;
                case 27:
                    CGame.m_hero.setSuit(1, 4, 0);
                    break;
                case 30:
                case 34:
                    CGame.m_hero.setSuit(1, 5, 0);
                    break;
                case 33:
                    CGame.m_hero.setSuit(1, 6, 0);
                    break;
            }
        } else {
            CGame.m_hero.setSuit(1, 0, 0);
        }
    }

    public void autoEquip() {
        // Puts on every equipment goods whose detail type is not 0, passing its numeric key.
        Enumeration e = WeaponGoods.hsEquipList.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            Goods g = (Goods) WeaponGoods.hsEquipList.get(key);
            if(g.getDetailType() != 0){
                WeaponGoods.putOnEquip(this,Integer.parseInt(key));
            }
        }
    }
    public boolean isShowLvUp;
    public AniPlayer lvUpPlayer;//升级播放器
    private void createlvUp(){
          if(lvUpPlayer == null){
              lvUpPlayer = new AniPlayer(ResLoader.animations[69]);
              lvUpPlayer.setActionID(0);
          }
    }
    /**
     * Created the first time it is needed. Each call draws the current frame before advancing.
     * Once the animation reports flag 4, that flag is cleared so the animation can replay, and the
     * display is hidden.
     */
    private void drawLvUp(Graphics g){
        if(lvUpPlayer == null){
          this.createlvUp();
        }
        if(lvUpPlayer != null){
         lvUpPlayer.setSpritePos(m_x >> 8, m_y >> 8);
         lvUpPlayer.drawFrame(g,null);
         lvUpPlayer.updateAnimation();
         if (lvUpPlayer.testAniPlayFlag(4)) {
           lvUpPlayer.clearAniPlayFlag(4);
           isShowLvUp = false;
        }
       }
    }

    /**
     * 保存装备
     */
    public void saveEquipHsData(DataOutputStream dos) throws Exception {
        // Layout: an int count, then for each goods its int property array and short
        // affectProperty array. Equipment adds the strengthen and mosaic levels as one byte each,
        // and readEquipHsData must read the same fields in the same order.
        Hashtable hsEquip = WeaponGoods.hsEquipList;
        Enumeration e = hsEquip.keys();
        dos.writeInt(hsEquip.size());
        while (e.hasMoreElements()) {
            Goods temp = (Goods) hsEquip.get(e.nextElement());
            CTools.saveArrayInt1(temp.property, dos);
            CTools.saveArrayShort1(temp.affectProperty, dos);
            dos.writeByte(temp.getLvStrengThen());
            dos.writeByte(temp.getLvMosaic());          
        }
    }

    /**
     * 与上类对应_获取装备
     */
    public void readEquipHsData(DataInputStream dis) throws Exception {
        int size = dis.readInt();
        // The table is cleared first, so loaded entries replace what was there instead of merging
        // with it.
        WeaponGoods.hsEquipList.clear();
        for(int i = 0;i < size;i++){
            Goods temp = new Goods();
            temp.property = CTools.readArrayInt1(dis);
            temp.affectProperty = CTools.readArrayShort1(dis);
            temp.setLvStrengThen(dis.readByte());
            temp.setLvMosaic(dis.readByte());
            // property[8] equal to 1 takes the name from the database. Otherwise the name joins
            // three STR_EQUIP_NAMES entries: prefix, suffix, then the base name at property[1].
            if(temp.property[8] == 1){
                temp.setName(temp.getNameInDataBase());
            }else{
                String prefixIDName = Data.STR_EQUIP_NAMES[temp.getPrefixID()][0];
                String suffixIDName = Data.STR_EQUIP_NAMES[temp.getSuffixID()][0];
                String goodsName = Data.STR_EQUIP_NAMES[temp.property[1]][0];
                temp.setName(prefixIDName + suffixIDName + goodsName);
            }
            temp.setDetailDes(temp.getDescParticular());
            temp.setSimpleDes(temp.getDescPredigest());
            // Keys are the goods key as a decimal string, the same form the String.valueOf lookups
            // use.
            WeaponGoods.hsEquipList.put(temp.getKey()+"" ,temp);
        }
    }

    /**
     * 保存物品
     */
    public void saveItemHsData(DataOutputStream dos) throws Exception {
        // Drugs store only the two arrays; the reader rebuilds the name and descriptions from
        // them.
        Hashtable hsItem = DrugItemGoods.hsItemList;
        Enumeration e = hsItem.keys();
        dos.writeInt(hsItem.size());
        while (e.hasMoreElements()) {
            Goods temp = (Goods) hsItem.get(e.nextElement());
            CTools.saveArrayInt1(temp.property, dos);
            CTools.saveArrayShort1(temp.affectProperty, dos);
        }
    }

    /**
     * 与上类对应_获取药品
     */
    public void readItemHsData(DataInputStream dis) throws Exception {
        int size = dis.readInt();
        DrugItemGoods.hsItemList.clear();
        for (int i = 0; i < size; i++) {
            Goods temp = new Goods();
            temp.property = CTools.readArrayInt1(dis);
            temp.affectProperty = CTools.readArrayShort1(dis);
            // Name and both descriptions are derived from the loaded arrays, not read from the
            // stream.
            temp.setName(temp.getNameInDataBase());
            temp.setDetailDes(temp.getDescParticular());
            temp.setSimpleDes(temp.getDescPredigest());
            DrugItemGoods.hsItemList.put(temp.getKey()+"", temp);
        }
    }

    /**
     * 保存宝石
     */
    public void saveJewelHsData(DataOutputStream dos) throws Exception {
        // Jewels use the same count-then-two-arrays layout as drugs.
        Hashtable hsjewel = JewelGoods.hsJewelList;
        Enumeration e = hsjewel.keys();
        dos.writeInt(hsjewel.size());
        while (e.hasMoreElements()) {
            Goods temp = (Goods) hsjewel.get(e.nextElement());
            CTools.saveArrayInt1(temp.property, dos);
            CTools.saveArrayShort1(temp.affectProperty, dos);
        }
    }

    /**
     * 与上类对应，获取宝石
     *
     */
    public void readJewelHsData(DataInputStream dis) throws Exception {
        int size = dis.readInt();
        // Clearing first makes the saved jewels the whole table.
        JewelGoods.hsJewelList.clear();
        for (int i = 0; i < size; i++) {
            Goods temp = new Goods();
            temp.property = CTools.readArrayInt1(dis);
            temp.affectProperty = CTools.readArrayShort1(dis);
            temp.setName(temp.getNameInDataBase());
            temp.setDetailDes(temp.getDescParticular());
            temp.setSimpleDes(temp.getDescPredigest());
            JewelGoods.hsJewelList.put(temp.getKey()+"", temp);
        }
    }

    /**
     * 保存原材料
     */
    public void saveStruffHsData(DataOutputStream dos) throws Exception {
        // Stuff uses the same count-then-two-arrays layout.
        Hashtable hsStuff = StuffGoods.hsStuffList;
        Enumeration e = hsStuff.keys();
        dos.writeInt(hsStuff.size());
        while (e.hasMoreElements()) {
            Goods temp = (Goods) hsStuff.get(e.nextElement());
            CTools.saveArrayInt1(temp.property, dos);
            CTools.saveArrayShort1(temp.affectProperty, dos);
        }
    }

    /**
     * 与上类对应，获取原材料
     *
     */
    public void readStuffHsData(DataInputStream dis) throws Exception {
        int size = dis.readInt();
        // Clearing first makes the saved stuff the whole table.
        StuffGoods.hsStuffList.clear();
        for (int i = 0; i < size; i++) {
            Goods temp = new Goods();
            temp.property = CTools.readArrayInt1(dis);
            temp.affectProperty = CTools.readArrayShort1(dis);
            temp.setName(temp.getNameInDataBase());
            temp.setDetailDes(temp.getDescParticular());
            temp.setSimpleDes(temp.getDescPredigest());
            StuffGoods.hsStuffList.put(temp.getKey() + "", temp);
        }
    }

    /**
     * 保存配方
     */
    public void saveRecipeHsData(DataOutputStream dos) throws Exception {
        // Recipes use the same count-then-two-arrays layout.
        Hashtable hsWeaponRecipe = RecipeGoods.hsRecipeList;
        Enumeration e = hsWeaponRecipe.keys();
        dos.writeInt(hsWeaponRecipe.size());
        while (e.hasMoreElements()) {
            Goods temp = (Goods) hsWeaponRecipe.get(e.nextElement());
            CTools.saveArrayInt1(temp.property, dos);
            CTools.saveArrayShort1(temp.affectProperty, dos);
        }
    }

    /**
     * 与上类对应，获取配方
     *
     */
    public void readRecipeHsData(DataInputStream dis) throws Exception {
        int size = dis.readInt();
        // Clearing first makes the saved recipes the whole table.
        RecipeGoods.hsRecipeList.clear();
        for (int i = 0; i < size; i++) {
            Goods temp = new Goods();
            temp.property = CTools.readArrayInt1(dis);
            temp.affectProperty = CTools.readArrayShort1(dis);
            temp.setName(temp.getNameInDataBase());
            temp.setDetailDes(temp.getDescParticular());
            temp.setSimpleDes(temp.getDescPredigest());
            RecipeGoods.hsRecipeList.put(temp.getKey() + "", temp);
        }
    }

    /**
     * 保存技能
     */
    public void saveSkillHsData(DataOutputStream dos) throws Exception {
        // Skills use the same count-then-two-arrays layout.
        Hashtable hsSkill = SkillGoods.hsSkillList;
        Enumeration e = hsSkill.keys();
        dos.writeInt(hsSkill.size());
        while (e.hasMoreElements()) {
            Goods temp = (Goods) hsSkill.get(e.nextElement());
            CTools.saveArrayInt1(temp.property, dos);
            CTools.saveArrayShort1(temp.affectProperty, dos);
        }
    }

    /**
     * 与上类对应，获取技能
     *
     */
    public void readSkillHsData(DataInputStream dis) throws Exception {
        int size = dis.readInt();
        // Unlike the other readers, this one does not clear its table; each loaded skill is passed
        // to SkillGoods.addSkill(temp, 0).
        for (int i = 0; i < size; i++) {
            Goods temp = new Goods();
            temp.property = CTools.readArrayInt1(dis);
            temp.affectProperty = CTools.readArrayShort1(dis);
            temp.setName(temp.getNameInDataBase());
            temp.setDetailDes(temp.getDescParticular());
            temp.setSimpleDes(temp.getDescPredigest());
            SkillGoods.addSkill(temp, 0);
        }
    }
}
