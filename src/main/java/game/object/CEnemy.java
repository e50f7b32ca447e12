/*
 * Runs a tick-based state machine for an enemy actor. update loads the enemy's stats and AI tuning
 * once, then doLogic applies physics, eases the cached HP toward real HP and, for AI ID 52, runs
 * ai_Common. Each tick, ai_Common first turns pending hits into hurt, death or defense states and
 * refreshes the attack target, which is a configured actor or the hero. It then calls the handler
 * for the current state. Handlers advance m_timer and, once the animation has ended and the
 * state's frame count has passed, roll per-enemy chances in a fixed order to pick the next state.
 * Animation IDs come from action_map, indexed by state, facing and attack or hurt group; the two
 * horizontal directions share one column and are told apart by sprite flipping.
 */
package game.object;

import com.valvotia.PathEdit.BulletEdit;
import com.valvotia.PathEdit.CFlyerData;
import com.valvotia.effect.AttackEffectUtil;
import com.valvotia.goods.ObjectData;
import com.valvotia.mdl.ani.AniPlayer;
import com.valvotia.mdl.ani.Player;

import game.CGame;
import game.CTools;
import game.res.ResLoader;

public class CEnemy extends CObject
{
    //敌人参数属性项

    //攻击参数
    private short enemy_pro_attack1;
    /**
     * Each of the three attack tiers pairs a chance, a remote flag and a range. isOrderAttack
     * copies the chosen tier's remote flag into isRemoteAtt, and doAttack then spawns bullets
     * instead of testing a melee box.
     */
    private boolean enemy_att1_remote;

    private short enemy_pro_attack2;
    private boolean enemy_att2_remote;

    private short enemy_pro_attack3;
    private boolean enemy_att3_remote;

    private short enemy_pro_walk;       //走路概率ID

    private short enemy_pro_reject;     //反击概率

    private short enemy_pro_reAtt;      //回提概率

    private short enemy_pro_run_away;   //逃跑概率

    private short enemy_pro_turn;       //转身概率

    private short enemy_pro_stop;       //静止概率

    private short enemy_escape_hp;      //逃跑值

    private short enemy_walk_frame;     //走路帧

    private short enemy_reject_frame;   //反击帧值

    private short enemy_stop_frame;     //静止帧值

    /**
     * Range passed to isInArea in isOrderWalk; a connected target inside it may be chased instead
     * of picking a random direction.
     */
    private short enemy_sight;          //视觉范围

    private short enemy_att1_area;         //攻击1范围

    private short enemy_att2_area;         //攻击2范围

    private short enemy_att3_area;         //攻击3范围

    private short enemy_reject_area;    //反击范围

    private short enemy_link_hp;        //支援值

    private short enemy_link_id;        //支援类型

    private short enemy_apear_type;     //出现类型

    private short enemy_bullet_id;      //子弹id

    private short enemy_att_target;     //攻击目标(争对怪物)
    /**
     * Refreshed on every AI tick by updateAttTarget, and every fallback there is CGame.m_hero.
     */
    private CObject attTarget;          //攻击目标

    /**
     * Created with ACTION_ID_ICON in initEnemyParam and resetEnemyParam, and set to null on the
     * second death call in doDie.
     */
    public AniPlayer iconPlayer;
    /**
     * Also the first entry of action_map row 6.
     */
    private static final int ACTION_ID_ICON = 42;           //头上图标
    // 按状态排列的动画ID表，每个方向一组
    private static final int[][] action_map = new int[][]{
        {10, 11, 9},                                        //ACTION_ID_STAND
        {13, 14, 12},                                       //ACTION_ID_WALK
        {},
        {16, 17, 15, 19, 20, 18, 22, 23, 21},               //ACTION_ID_FIGHT
        {34, 35, 33},
        {1, 2, 0, 4, 5, 3, 7, 8, 6},                        //ACTION_ID_HURT
        {ACTION_ID_ICON, 43, 44},
        {},
        {},
        {},
        {},
        {31, 32, 30},
        {37, 38, 36},
        {25, 26, 24},
        {28, 29, 27},
        {40, 41, 39}
    };

    /**
     * Attack tiers. The value times three picks a group of three IDs in action_map's fight row;
     * e.g. ATT_TYPE_3 facing dir 1 reads index 3 * 2 + 1 = 7, which is action 23.
     */
    private static final byte ATT_TYPE_1 = 0;
    private static final byte ATT_TYPE_2 = 1;
    private static final byte ATT_TYPE_3 = 2;
    private byte attType;                                   //攻击类型(ATT_TYPE_1、ATT_TYPE_2、ATT_TYPE_3)
    private boolean isRemoteAtt;                            //是否远程攻击
    private int hurtID;
    /**
     * Save data is the shared default block plus an empty second entry, so no enemy-specific
     * fields are written.
     */
    public byte[][] getSaveInfo()
    {
        return(new byte[][]
        {
            CObject.SAVED_INFO_DEFAULT, new byte[0]
        });
    }

    // 初始化
    public void initialize()
    {
        // Only classes carrying class flag 8 get the physics setup and the extra attribute and
        // axis bits, and this runs ahead of super.initialize.
        if (testClasssFlag(8))
        {
            initPhy();
            initSurroundingPro();
            this.m_phyAttrib |= 2;
            this.axis |= 0x10000;
        }

        super.initialize();
    }

    public boolean doLogic()
    {
        // A false result from the base logic stops the whole tick, including physics, HP easing
        // and AI.
        if (!super.doLogic())
        {
            return (false);
        }

        // 死掉了，不执行以下操作。
        if (!dieDelayFlag)
        {
            // dieDelayFlag becomes true once the death animation has ended in doDie, so from then
            // on the actor gets no physics.
            doPhysics();
        }

        // curHpCache only steps downward by avgChangHp and snaps to real HP once it is within one
        // step. E.g. with cache 100, HP 70 and step 10 it goes 90, 80, then 70, because 80 is not
        // above 80. A cache below HP snaps up at once.
        if (curHpCache > m_actorProperty[1] + avgChangHp)
        {
            curHpCache -= avgChangHp;
        }
        else
        {
            curHpCache = m_actorProperty[1];
        }

        //根据不同的ai id 来定
        int aiID = ResLoader.classAIIDs[m_classID];
        // Only AI ID 52 has behaviour here; enemies with any other ID still get physics and HP
        // easing but never change state on their own.
        switch (aiID)
        {
            case 52:
                ai_Common();
                break;
        }

        initForcely = false;

        return(true);
    }

    /**
     * Two-phase death marker. checkHurt resets it to false when HP reaches zero, doDie sets it
     * after the death animation ends, and doDie removes the actor on the following call.
     */
    boolean dieDelayFlag;

    public boolean update()
    {
        // initEnemyParam runs before doLogic so stats, atkEff and iconPlayer exist before any
        // handler touches them. The result of doLogic is not passed on.
        boolean myupdate = super.update();
        if (myupdate)
        {
            initEnemyParam();
            doLogic();

            return(true);
        }
        return(false);
    }

    public void setOrder(int order)
    {
    }

    /**
     * checkHurt goes first, so a hit received since the last tick replaces the current state
     * before dispatch. updateAttTarget runs before any handler reads attTarget. States without a
     * case, such as 2 or 98 and above, get no handler here.
     */
    private void ai_Common()
    {
        checkHurt();
        updateAttTarget();
        switch (m_currentState)
        {
            case 0:
                doWait();
                break;

            case 1:
                doWalk();
                break;

            case 3:
                doAttack();
                break;

            case 4:
                doDie();
                break;

            case 5:
                doHurt();
                break;

            case 11:
                doLie();
                break;

            case 12:
                doGetUp();
                break;

            case 13:
                doDefense();
                break;

            case 14:
                doCountAttack();
                break;

            case 15:
                doReject();
        }
    }

    /**
     * An enemy_att_target of -1 targets the hero. Any other value indexes CGame.actorsShellID and
     * must lie inside it; a negative shell ID or an empty shell also falls back to the hero.
     */
    private void updateAttTarget()
    {
        if (enemy_att_target != -1)
        {
            if (CGame.actorsShellID[enemy_att_target] >= 0)
            {
                attTarget = CGame.m_actorShells[CGame.actorsShellID[enemy_att_target]];
                if (attTarget == null)
                {
                    attTarget = CGame.m_hero;
                }
            }
            else
            {
                attTarget = CGame.m_hero;
            }
        }
        else
        {
            attTarget = CGame.m_hero;
        }
    }

    //--------------------------------------------------------------------------
    // 等待行为
    private void doWait()
    {
        // The timer keeps advancing while fainted, so a decision can be made as soon as the faint
        // ends.
        m_timer += getTimerStep();

        if (this.atkEff.isFaint())
        {
            return;
        }


        // Decisions wait until the current animation has finished and at least enemy_stop_frame
        // timer units have passed. Each check then draws its own random number, in the fixed order
        // reject, attack, turn, walk, wait. The first check that passes wins; if all fail, the
        // state is left as it is for this tick.
        if (isActionOver() && m_timer >= enemy_stop_frame)
        {
            if (isOrderReject())
            {
                // Facing is set before setState so the new state's animation is chosen for the
                // direction toward the target.
                setDirToObj(attTarget);
                setState(15, dir);
            }
            else
            {
                if (isOrderAttack())
                {
                    // isOrderAttack has already stored attType and isRemoteAtt, which the
                    // animation lookup in setState and then doAttack read.
                    setDirToObj(attTarget);
                    setState(3, dir);
                }
                else
                {
                    if (isOrderTurn())
                    {
                        doTurn();
                    }
                    else
                    {
                        if (isOrderWalk())
                        {
                            setState(1, dir);
                        }
                        else
                        {
                            if (isOrderWait())
                            {
                                // Re-enters state 0 through setState, which reapplies the stand
                                // animation for the current direction.
                                setState(0, dir);
                            }
                        }
                    }
                }


            }

        }
    }
    //------------------------
    //行走行为

    private void doWalk()
    {
        m_timer += getTimerStep();


        //检测是否处在不可移动方向上，如果是，则随机产生一个可移动方向
        if (isDirBlocked())
        {
            // A blocked direction is replaced by one from CTools.random(0, 4) and the tick ends
            // there, so the bounds checks and decisions wait for the next tick.
            this.dir = CTools.random(0, 4);
            setAnimActionByDir(this.m_currentState, this.dir);
            return;
        }


        //检查敌人活动范围
        getActorActivateBoxInfo(this.m_actorID, s_colBox1);
        switch (dir)
        {
            case 0:


                if (m_y >> 8 < s_colBox1[1])
                {
                    dir = 1;
                    setAnimActionByDir(this.m_currentState, this.dir);

                }
                break;
            case 1:
                if (m_y >> 8 > s_colBox1[3])
                {
                    dir = 0;
                    setAnimActionByDir(this.m_currentState, this.dir);

                }
                break;
            case 2:
                if (m_x >> 8 > s_colBox1[2])
                {
                    dir = 3;
                    setAnimActionByDir(this.m_currentState, this.dir);

                }
                break;
            case 3:
                if (m_x >> 8 < s_colBox1[0])
                {
                    dir = 2;
                    setAnimActionByDir(this.m_currentState, this.dir);

                }
                break;
        }

        // Same ordered rolls as doWait without the turn check, gated by enemy_walk_frame instead
        // of enemy_stop_frame.
        if (isActionOver() && m_timer >= enemy_walk_frame)
        {
            if (isOrderReject())
            {
                setDirToObj(attTarget);
                setState(15, dir);
            }
            else
            {
                if (isOrderAttack())
                {
                    setDirToObj(attTarget);
                    setState(3, dir);
                }
                else
                {
                    if (isOrderWalk())
                    {
                        // Choosing walk again keeps walking; isOrderWalk has already set the new
                        // direction, which setState uses for the animation.
                        setState(1, dir);
                    }
                    else
                    {
                        if (isOrderWait())
                        {
                            setState(0, dir);
                        }
                    }
                }


            }


        }
    }

    /**
     * Calls attackObject on every tick of the counter-attack; damage only lands on the animation's
     * attack key frames, and the state returns to 0 when the animation ends.
     */
    private void doCountAttack()
    {
        attackObject(attTarget);
        if (isActionOver())
        {
            setState(0, dir);
        }
    }

    /**
     * Leaving the activity box aborts the reject state at once. Otherwise it lasts until the
     * animation has ended and enemy_reject_frame timer units have passed.
     */
    private void doReject()
    {
        m_timer += getTimerStep();

        // 如果超出了活动范围也要立即回去。
        if (isOutActiveBox())
        {
            setState(0, dir);
            return;
        }

        if (isActionOver() && (m_timer >= enemy_reject_frame))
        {
            setState(0, dir);
        }
    }

    /**
     * When the animation ends, attType falls back to ATT_TYPE_1, so lookups outside an attack
     * default to the first group.
     */
    private void doAttack()
    {
        if (isActionOver())
        {
            attType = ATT_TYPE_1;
            setState(0, dir);
            return;
        }

        if (isRemoteAtt)
        {
            attackRemote(attTarget);
        }
        else
        {
            attackObject(attTarget);
        }
    }

    /**
     * m_invincible is refreshed to 2 on every tick of the defense. When the animation ends, a roll
     * against enemy_pro_reAtt picks a counter-attack (state 14) or a return to state 0. isDefend
     * is cleared so isOrderDefense no longer reports a pending defense to checkHurt.
     */
    private void doDefense()
    {
        m_invincible = 2;
        if (isActionOver())
        {
            if (isOrderCountAttack())
            {
                setDirToObj(attTarget);
                setState(14, dir);
            }
            else
            {
                setState(0, dir);
            }
            isDefend = false;
        }
    }

    private void doHurt()
    {

        if (isActionOver())
        {

            if (isOrderLie())
            {
                setState(11, dir);
            }
            else
            {
                setState(0, dir);
            }
        }
    }

    /**
     * Works across two calls. The first call after the death animation ends sets flags, drops
     * loot, adds hero anger and marks dieDelayFlag. The next call removes the actor through
     * die(false) and drops the icon player. checkHurt returns early in state 4, so later hits
     * cannot interrupt this.
     */
    private void doDie()
    {
        if (!dieDelayFlag)
        {
            if (isActionOver())
            {
                setFlag(1075838976);
                dieDelayFlag = true;
                loot();
                clearFlag(-2147483640);
                CGame.m_hero.addHeroAnger();
            }
        }
        else
        {
            die(false);
            this.iconPlayer = null;
        }
    }

    private void doLie()
    {
        if (isActionOver())
        {
            setState(12, dir);
        }
    }

    /**
     * Getting up keeps the actor invincible and still calls attackObject on every tick, including
     * the tick it switches back to state 0.
     */
    private void doGetUp()
    {
        m_invincible = 2;
        if (isActionOver())
        {
            setState(0, dir);
        }
        attackObject(attTarget);
    }



    /**
     * Reverses the facing and starts walking; setState picks the walk animation from the new dir.
     */
    private void doTurn()
    {
        int d = getReverseDir(dir);
        setDir(d);
        setState(1, dir);
    }
    //------------------------
    //判断概率

    private boolean isOrderCountAttack()
    {
        int r = CTools.random(0, 100);
        if (r < enemy_pro_reAtt)
        {
            return(true);
        }
        return(false);
    }

    private boolean isOrderAttack()
    {
        int r = CTools.random(0, 100);
        // The first draw is taken before the connectivity check, and an unconnected target rules
        // out every tier. Tiers are tried in order 1, 2, 3, each needing the target inside its
        // range and a fresh draw below its chance. E.g. if attack 1's range misses, attack 2 is
        // tried with a new draw.
        if (!CTools.testConnectivity(m_x, m_y, attTarget.m_x, attTarget.m_y))
        {
            return(false);
        }
        else
        {
            if (isInArea(attTarget, enemy_att1_area) && r < enemy_pro_attack1)
            {
                attType = ATT_TYPE_1;
                this.isRemoteAtt = enemy_att1_remote;
                return(true);
            }
            else
            {
                r = CTools.random(0, 100);
                if (isInArea(attTarget, enemy_att2_area) && r < enemy_pro_attack2)
                {
                    attType = ATT_TYPE_2;
                    this.isRemoteAtt = enemy_att2_remote;
                    return(true);
                }
                else
                {
                    r = CTools.random(0, 100);
                    if (isInArea(attTarget, enemy_att3_area) && r < enemy_pro_attack3)
                    {
                        attType = ATT_TYPE_3;
                        this.isRemoteAtt = enemy_att3_remote;
                        return(true);
                    }
                    else
                    {
                        return(false);
                    }
                }
            }
        }



    }

    private boolean isOrderWalk()
    {
        int r = CTools.random(0, 100);
        if (r < enemy_pro_walk)
        {
            r = CTools.random(0, 100);
            // When the walk roll passes, about half of the draws send the enemy toward a target
            // that is in sight and connected; otherwise it takes a random direction. Either way
            // the method returns true with dir already set.
            if (r < 50 && //一半概率追向目标
                isInArea(attTarget, enemy_sight) && //是否在视线内
                CTools.testConnectivity(m_x, m_y, attTarget.m_x, attTarget.m_y))
            { //是否连通
                setDirToObj(attTarget);
            }
            else
            {
                //在视线外或不连通就随机定义方向，满足敌人游走状态
                int dir = CTools.random(0, 4);
                setDir(dir);
            }

            return(true);
        }
        return(false);
    }

    private boolean isOrderLie()
    {
        // Action IDs 6, 7 and 8 are exactly the entries of the third group of action_map's hurt
        // row (indices 6 to 8 hold 7, 8, 6). Only a hurt in that group leads to lying down in
        // state 11.
        if (m_currentState == 5 && (m_actionID == 8 || m_actionID == 6 || m_actionID == 7))
        {
            return(true);
        }
        return(false);
    }

    private boolean isOrderTurn()
    {
        int r = CTools.random(0, 100);
        if (r < enemy_pro_turn)
        {
            return(true);
        }
        return(false);
    }

    private boolean isOrderReject()
    {
        // No reject may start while the enemy is outside its activity box, and doReject also ends
        // the state as soon as the box is left.
        if (isOutActiveBox())
        {
            return(false);
        }

        int r = CTools.random(0, 100);
        if (isInArea(attTarget, enemy_reject_area) && r < enemy_pro_reject)
        {
            return(true);
        }
        return(false);
    }

    private boolean isOutActiveBox()
    {
        // The box is in the same units as m_x >> 8, so positions carry 8 low bits below the box
        // unit.
        getActorActivateBoxInfo(this.m_actorID, s_colBox1);
        if (CTools.isContaining(s_colBox1, m_x >> 8, m_y >> 8))
        {
            return(false);
        }
        else
        {
            return(true);
        }
    }

    /**
     * Reports isDefend, which doDefense clears when its animation ends.
     */
    public boolean isOrderDefense()
    {
        return(isDefend);
    }

    private boolean isOrderWait()
    {
        int r = CTools.random(0, 100);
        if (r < enemy_pro_stop)
        {
            return(true);
        }
        return(false);
    }
//----------------------------------
    //一些固定行为

    private void initEnemyParam()
    {
        // The parameter load runs once. Its flag bits are cleared first, so later updates skip
        // this block until they are set again.
        if (testFlag(1074266112))
        {
            clearFlag(1074266112);

            // With an m_dataID of -1, the stats are left as they are and only a console line is
            // printed; the AI tuning below is still loaded.
            if (m_dataID != -1)
            {
                // Indices 1 and 2 get the same HP. Index 1 is the value checkHurt tests for death
                // and the target that doLogic eases curHpCache toward.
                m_actorProperty[2] = m_actorProperty[1] = ObjectData.getObjHp(m_dataID);
                m_actorProperty[5] = ObjectData.getObjAtt(m_dataID);
                m_actorProperty[6] = ObjectData.getObjDef(m_dataID);

                m_actorProperty[8] = ObjectData.getObjHit(m_dataID);
                m_actorProperty[9] = ObjectData.getObjDODGE(m_dataID);
                m_actorProperty[10] = ObjectData.getObjCrit(m_dataID);

                m_actorProperty[7] = ObjectData.getObjExp(m_dataID);
            }
            else
            {
                System.out.println("对应怪物DATAID=-1" + ", m_actorID=" + this.m_actorID);
            }

            this.dir = this.getActorInfo(16402);//起始朝向
            this.enemy_pro_attack1 = this.getActorInfo(16418);//攻击概率1
            this.enemy_att1_remote = (this.getActorInfo(16408) == 1);//攻击1远程
            this.enemy_pro_attack2 = this.getActorInfo(16419);//攻击概率2
            this.enemy_att2_remote = (this.getActorInfo(16410) == 1);//攻击2远程
            this.enemy_pro_attack3 = this.getActorInfo(16420);//攻击概率3
            this.enemy_att3_remote = (this.getActorInfo(16412) == 1);//攻击3远程
            this.enemy_pro_walk = this.getActorInfo(16415);//随机走路概率
            this.enemy_pro_reject = this.getActorInfo(16414);//反击概率
            this.getActorInfo(16429);
            this.m_actorProperty[11] = this.getActorInfo(16416);
            this.enemy_pro_reAtt = this.getActorInfo(16417);//提升概率
            this.enemy_pro_run_away = this.getActorInfo(16421); //逃跑概率
            this.enemy_pro_turn = this.getActorInfo(16428); //转身概率
            this.enemy_pro_stop = this.getActorInfo(16423); //静止概率
            this.enemy_escape_hp = this.getActorInfo(16422); //逃跑HP
            this.enemy_walk_frame = this.getActorInfo(16425); //走路帧数
            this.enemy_reject_frame = this.getActorInfo(16426); //反击帧数
            this.enemy_stop_frame = this.getActorInfo(16427); //静止帧数
            this.enemy_sight = this.getActorInfo(16406);//视觉范围
            this.enemy_att1_area = this.getActorInfo(16409); //攻击范围
            this.enemy_att2_area = this.getActorInfo(16411); //攻击范围
            this.enemy_att3_area = this.getActorInfo(16413); //攻击范围
            this.enemy_reject_area = this.getActorInfo(16407); //反击范围
            this.enemy_link_hp = this.getActorInfo(16405); //支援值(怪物求救)
            this.enemy_link_id = this.getActorInfo(16404); //支援类型
            this.enemy_apear_type = this.getActorInfo(16403); //出现类型
            this.enemy_bullet_id = this.getActorInfo(16424); //子弹id
            this.enemy_att_target = this.getActorInfo(16430); //攻击目标(争对怪物)

            // The cache starts equal to HP, so doLogic has nothing to ease on the first tick.
            this.curHpCache = m_actorProperty[1];


            setState(0, this.dir);

            setPhyAttrib(2);

            // atkEff is created here, and doWait and checkHurt call it, so they depend on this
            // block having run first.
            this.iconPlayer = new AniPlayer(ResLoader.animations[m_animationID]);
            iconPlayer.setActionID(ACTION_ID_ICON);

            this.atkEff = AttackEffectUtil.createInstance(this);
        }
    }

    /**
     * Reloads the same stats and AI tuning as initEnemyParam, but without its flag test. It also
     * resets the state, HP cache, icon player and attack effect on every call.
     */
    public void resetEnemyParam()
    {
        if (m_dataID != -1)
        {
            m_actorProperty[2] = m_actorProperty[1] = ObjectData.getObjHp(m_dataID);
            m_actorProperty[5] = ObjectData.getObjAtt(m_dataID);
            m_actorProperty[6] = ObjectData.getObjDef(m_dataID);

            m_actorProperty[8] = ObjectData.getObjHit(m_dataID);
            m_actorProperty[9] = ObjectData.getObjDODGE(m_dataID);
            m_actorProperty[10] = ObjectData.getObjCrit(m_dataID);

            m_actorProperty[7] = ObjectData.getObjExp(m_dataID);
        }
        else
        {
            System.out.println("对应怪物DATAID=-1" + ", m_actorID=" + this.m_actorID);
        }

        this.dir = this.getActorInfo(16402);//起始朝向
        this.enemy_pro_attack1 = this.getActorInfo(16418);//攻击概率1
        this.enemy_att1_remote = (this.getActorInfo(16408) == 1);//攻击1远程
        this.enemy_pro_attack2 = this.getActorInfo(16419);//攻击概率2
        this.enemy_att2_remote = (this.getActorInfo(16410) == 1);//攻击2远程
        this.enemy_pro_attack3 = this.getActorInfo(16420);//攻击概率3
        this.enemy_att3_remote = (this.getActorInfo(16412) == 1);//攻击3远程
        this.enemy_pro_walk = this.getActorInfo(16415);//随机走路概率
        this.enemy_pro_reject = this.getActorInfo(16414);//反击概率
        this.getActorInfo(16429);
        this.m_actorProperty[11] = this.getActorInfo(16416);
        this.enemy_pro_reAtt = this.getActorInfo(16417);//提升概率
        this.enemy_pro_run_away = this.getActorInfo(16421); //逃跑概率
        this.enemy_pro_turn = this.getActorInfo(16428); //转身概率
        this.enemy_pro_stop = this.getActorInfo(16423); //静止概率
        this.enemy_escape_hp = this.getActorInfo(16422); //逃跑HP
        this.enemy_walk_frame = this.getActorInfo(16425); //走路帧数
        this.enemy_reject_frame = this.getActorInfo(16426); //反击帧数
        this.enemy_stop_frame = this.getActorInfo(16427); //静止帧数
        this.enemy_sight = this.getActorInfo(16406);//视觉范围
        this.enemy_att1_area = this.getActorInfo(16409); //攻击范围
        this.enemy_att2_area = this.getActorInfo(16411); //攻击范围
        this.enemy_att3_area = this.getActorInfo(16413); //攻击范围
        this.enemy_reject_area = this.getActorInfo(16407); //反击范围
        this.enemy_link_hp = this.getActorInfo(16405); //支援值(怪物求救)
        this.enemy_link_id = this.getActorInfo(16404); //支援类型
        this.enemy_apear_type = this.getActorInfo(16403); //出现类型
        this.enemy_bullet_id = this.getActorInfo(16424); //子弹id
        this.enemy_att_target = this.getActorInfo(16430); //攻击目标(争对怪物)

        this.curHpCache = m_actorProperty[1];


        setState(0, this.dir);

        setPhyAttrib(2);

        this.iconPlayer = new AniPlayer(ResLoader.animations[m_animationID]);
        iconPlayer.setActionID(ACTION_ID_ICON);

        this.atkEff = AttackEffectUtil.createInstance(this);
    }

    private void checkHurt()
    {
        // Dead, defending, and states 100 and above ignore hits; in those states the hit flag is
        // not cleared here.
        if (m_currentState == 4
            || m_currentState == 13
            || m_currentState >= 100)
        {
            return;
        }

        // A pending defense takes priority over the hit check. The enemy faces keyObj (or the hero
        // when it is null), enters state 13 and returns before the hit flag is looked at.
        if (this.isOrderDefense())
        {

            if (this.keyObj != null)
            {
                setDirToObj(this.keyObj);
            }
            else
            {
                setDirToObj(CGame.m_hero);
            }
            setState(13, this.dir);
            return;

        }

        // Clearing the flag first means each hit is handled once. atkEff.beAttack runs before the
        // HP test, and hits from the hero add to the combo count.
        if (testFlag(1074790400))
        {

            clearFlag(1074790400); //清除被攻击状态


            atkEff.beAttack(this.keyObj);

            if (this.keyObj == CGame.m_hero)
            {
                CGame.addCombo();
            }

            // HP at or below zero starts the death state with dieDelayFlag reset; otherwise the
            // hurt state starts, with its animation group taken from kFDataFromAttackor[0]. Facing
            // is set first so the animation points at the attacker.
            if (m_actorProperty[1] <= 0)
            {
                this.dieDelayFlag = false;
                if (keyObj != null)
                {
                    setDirToObj(this.keyObj);
                }
                else
                {
                    setDirToObj(CGame.m_hero);
                }

                setState(4, this.dir);
            }
            else
            {
                if (this.keyObj != null)
                {
                    setDirToObj(this.keyObj);
                }
                else
                {
                    setDirToObj(CGame.m_hero);
                }

                setState(5, this.dir);
            }

            //受击效果
            if (isDoubleAtt)
            {
                // The hit effect is centred on box 1 by averaging opposite edges, e.g. edges 40
                // and 60 give 50. A double attack uses a different temporary animation and action.
                AniPlayer effectPlayer = Player.createTempAniPlayer(13);
                effectPlayer.setAnimAction(3);
                getActorBoxInfo(1, s_colBox1);
                effectPlayer.setSpritePos((s_colBox1[0] + s_colBox1[2]) >> 1, (s_colBox1[1] + s_colBox1[3]) >> 1);

            }
            else
            {
                AniPlayer effectPlayer = Player.createTempAniPlayer(0);
                effectPlayer.setAnimAction(66);
                getActorBoxInfo(1, s_colBox1);
                effectPlayer.setSpritePos((s_colBox1[0] + s_colBox1[2]) >> 1, (s_colBox1[1] + s_colBox1[3]) >> 1);
            }
        }
        // Reset every tick, hit or not, so it only affects a hit handled in the same tick.
        isDoubleAtt = false;
    }

    // 通用方法，设置角色状态，可以指定动画播放标志。
    public boolean setState(int newState, int flag, boolean isSetAni)
    {
        // Passing flag -1 keeps the current play flag, and isSetAni false keeps the current
        // animation, so only the state value changes.
        setState(newState);

        if (flag != -1)
        {
            aniPlayer.setAniPlayFlag(flag);
        }

        if (isSetAni)
        {
            setAnimationByDir(newState, this.dir, action_map);
        }

        return(true);
    }

    private void attackObject(CObject obj)
    {
        // Targets in states 98 and up are skipped unless their AI ID is 0x15. Dead or invincible
        // targets are also skipped, and so is every frame that is not an attack key frame.
        if (obj.m_currentState >= 98 && ResLoader.classAIIDs[obj.m_classID] != 0x15)
        {
            return;
        }

        if (obj.m_currentState == 4 || obj.m_invincible > 0)
        {
            return;
        }

        if (!isAttackKeyFrame())
        {
            return;
        }

        // Box 2 is this actor's attack box, and a zero width or height means the current frame has
        // no attack area. It must overlap the target's box 1; isHitObj then decides between a
        // landed hit and the dodge text.
        getActorBoxInfo(2, s_colBox1);
        if (s_colBox1[0] == s_colBox1[2] || s_colBox1[1] == s_colBox1[3])
        {
            return;
        }

        obj.getActorBoxInfo(1, s_colBox2);

        if (CTools.isIntersecting(s_colBox1, s_colBox2))
        {
            if (isHitObj(obj))
            {
                obj.setFlag(1082130432);

                obj.setKeyFrame(this);
            }
            else
            {
                //显示出闪避的效果
                obj.addBonusShow(-1, "闪避", (byte) 2);
            }
        }
    }

    private void attackRemote(CObject obj)
    {
        // Bullets are spawned only for animation IDs 51 and 3 on an attack key frame. They start
        // at the first corner of box 2 (indices 0 and 1) and carry this actor's attack stat. ID 51
        // always uses bullet group 2, while ID 3 uses 3 + dir, so dirs 0 to 3 select groups 3 to
        // 6. Any other animation spawns nothing.
        if (this.m_animationID == 51 && isAttackKeyFrame())
        {
            getActorBoxInfo(2, s_colBox1);
            BulletEdit.addBulletGroup(
                    CFlyerData.bulletGroup[2],
                    s_colBox1[0], s_colBox1[1], this.dir, (short) m_actorProperty[5], false);
            obj.setKeyFrame(this);
        }
        else if (this.m_animationID == 3 && isAttackKeyFrame())
        {
            getActorBoxInfo(2, s_colBox1);
            BulletEdit.addBulletGroup(
                    CFlyerData.bulletGroup[3 + this.dir],
                    s_colBox1[0], s_colBox1[1], this.dir, (short) m_actorProperty[5], false);
            obj.setKeyFrame(this);
        }

    }

    /**
     * Faces the axis with the larger gap to obj, using deltas in box units; (m_x - obj.m_x) >> 8
     * is evaluated because subtraction binds tighter than the shift. E.g. self at x 100, y 50 and
     * target at x 200, y 70 give dx -100 and dy -20; |dx| wins and is negative, so dir 2. Equal
     * gaps go to the vertical axis, and zero gaps give dir 0. The animation is only refreshed when
     * the direction actually changes.
     */
    private void setDirToObj(CObject obj)
    {

        int dx = m_x - obj.m_x >> 8;
        int dy = m_y - obj.m_y >> 8;
        int d = (dx < 0 ? -dx : dx) > (dy < 0 ? -dy : dy) ? dx : dy;

        if ((dx < 0 ? -dx : dx) > (dy < 0 ? -dy : dy))
        {
            if (d < 0)
            {
                if (this.dir == 2)
                {
                    return;
                }
                else
                {
                    setDir(2);
                }
            }
            else
            {
                if (this.dir == 3)
                {
                    return;
                }
                else
                {
                    setDir(3);
                }
            }
        }
        else
        {
            if (d < 0)
            {
                if (this.dir == 1)
                {
                    return;
                }
                else
                {
                    setDir(1);
                }
            }
            else
            {
                if (this.dir == 0)
                {
                    return;
                }
                else
                {
                    setDir(0);
                }
            }
        }

        setAnimActionByDir(this.m_currentState, this.dir);
    }

    private void setAnimActionByDir(int state, int dir)
    {
        // State 99 borrows the stand row.
        if (state == 99) //选择正确动画ID
        {
            state = 0;
        }

        // Directions 0 and 1 index their own column, while 2 and 3 both use column 2 and differ
        // only in sprite flip and the flag bit cleared or set. Fight and hurt rows hold three
        // groups of three, picked by attType or kFDataFromAttackor[0]. E.g. hurt group 1 facing
        // dir 3 reads index 3 * 1 + 2 = 5, which is action 3, mirrored. Rows 2 and 7 to 10 are
        // empty, so those states must not reach this lookup.
        switch (dir)
        {
            case 0:
            case 1:
            {
                switch (state)
                {
                    case 3:
                        setAnimAction(action_map[state][3 * attType + dir]);
                        break;

                    case 5:
                        int hurtID = kFDataFromAttackor[0];
                        setAnimAction(action_map[state][3 * hurtID + dir]);
                        break;

                    default:
                        setAnimAction(action_map[state][dir]);
                        break;
                }
            }
            break;
            case 2:
            {
                if (aniPlayer != null)
                {
                    aniPlayer.setSpriteFlipX(1);
                }

                clearFlag(-2147483647); //反转。
                switch (state)
                {
                    case 3:
                        setAnimAction(action_map[state][3 * attType + 2]);
                        break;

                    case 5:
                        setAnimAction(action_map[state][3 * kFDataFromAttackor[0] + 2]);
                        break;

                    default:
                        setAnimAction(action_map[state][2]);
                        break;
                }
            }
            break;

            case 3:
            {
                if (aniPlayer != null)
                {
                    aniPlayer.setSpriteFlipX(-1);
                }
                setFlag(-2147483647); //反转。
                switch (state)
                {
                    case 3:
                        setAnimAction(action_map[state][3 * attType + 2]);
                        break;

                    case 5:
                        setAnimAction(action_map[state][3 * kFDataFromAttackor[0] + 2]);
                        break;

                    default:
                        setAnimAction(action_map[state][2]);
                        break;
                }
                // Only direction 3 also calls turnAround after its action is set.
                turnAround();
            }
            break;
        }

    }

    /**
     * The animation follows the dir argument rather than this.dir; every caller in this class
     * passes the dir field.
     */
    public void setState(int state, int dir)
    {
        super.setState(state);
        setAnimActionByDir(state, dir);
    }

    /**
     * Acts only on level 1, where attack and defense are replaced with ObjectData entries 20 or 31
     * depending on CGame.isActiveStroy(). Other levels leave them unchanged, and HP and the
     * remaining stats are never touched.
     */
    public void changeLvBuPro()
    {
        //判断是不是第一关
        if (CGame.curLevelID == 1)
        {
            System.out.println(this.m_actorID);
            if (!CGame.isActiveStroy())
            {
                System.out.println("没激活");
                m_actorProperty[5] = ObjectData.getObjAtt(20);
                m_actorProperty[6] = ObjectData.getObjDef(20);
            }
            else
            {
                System.out.println("激活了");

                m_actorProperty[5] = ObjectData.getObjAtt(31);
                m_actorProperty[6] = ObjectData.getObjDef(31);
            }
        }
    }
}
