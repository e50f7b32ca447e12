/*
 * Runs a map NPC whose per-frame behaviour depends on the AI id of its class. AI 2 drives the
 * trailer camera. AI 21 loads combat stats and task data once, checks environment collision and
 * refreshes a task marker from the script task table. update runs doLogic only when the base
 * update succeeds; otherwise, if a shown HP has fallen to zero, it switches the game to state 23.
 * paint draws the base sprite, an HP bar for AI 21 NPCs with HP, and the task marker.
 */
package game.object;

import com.valvotia.goods.ObjectData;
import com.valvotia.mdl.ani.AniPlayer;
import com.valvotia.script.Script;

import game.CGame;
import game.res.ResLoader;

import javax.microedition.lcdui.Graphics;

public class CNpc extends CObject
{
    
    public short                autoMoveEndX;
    public short                autoMoveEndY;
    public short                autoEndMoveDir;
    public int                 autoMoveDirChangeCounter; 

    /**
     * Set once the HP loaded from ObjectData is positive and never cleared here; it gates both the
     * HP bar and the state-23 check in update.
     */
    private boolean             isShowHp;
    /**
     * Task index read from actor info 16400; a negative value means no task marker.
     */
    private int                taskID;
    /**
     * Threshold compared with Script.systemVariates[0] while the task is in state 0.
     */
    private int                varValue;
    /**
     * Marker animation, built from animation 74 only when taskID is non-negative.
     */
    private AniPlayer           taskPlayer;
    private boolean             showTaskClue;
   

    public boolean doLogic()
    {
        if (!super.doLogic())
            return false;

        int ai_id = ResLoader.classAIIDs[m_classID];
        // Case 21 has no break and falls into default, which only breaks.
        switch (ai_id) {
        case 2:
            ai_TrailerCamera();
            break;
        case 21:
            // initParam does its work only while the init flag is still set, so in practice it
            // runs once.
            initParam();
            if(aniPlayer != null)
            {
                doCollionEnv();
            }

            updateTaskClue();
        default:
            break;
        }
        return true;
    }

    public void initialize()
    {
        super.initialize();
    }

    
    private void updateTaskClue()
    {
        if(taskID < 0)
        {
            showTaskClue = false;
            return;
        }
        
        // Marker action by task state: state 0 picks action 1 or 0 depending on whether variate 0
        // has reached varValue, state 1 picks 2, state 99 picks 3, and any other state hides the
        // marker. For example, varValue 5 with variate 0 at 7 shows action 1.
        if(Script.systemTasks[taskID] == 0)
        {
            showTaskClue = true;
            if(Script.systemVariates[0] >= varValue)
                taskPlayer.setAnimAction(1);    //可交任务
            else
                taskPlayer.setAnimAction(0);    //可完成任务
        }
        else if(Script.systemTasks[taskID] == 1)
        {
            //正在做任务
            showTaskClue = true;
            taskPlayer.setAnimAction(2);
        }
        else if(Script.systemTasks[taskID] == 99)
        {
            showTaskClue = true;
            taskPlayer.setAnimAction(3);
        }
        else
        {
            showTaskClue = false;
        }
    }

    public boolean update()
    {
        if (super.update()) {
            doLogic();
            return true;
        }

        if (isShowHp) //是否有血
        {
            // Slot 1 holds current HP, so an NPC that had HP and now has none sends the game to
            // state 23.
            if (m_actorProperty[1] <= 0) {
                CGame.setGameState(23);
                return false;
            }
        }
        return false;
    }
    
    public byte[][] getSaveInfo()
    {
        // Stores only the default record and an empty block, so no NPC-specific fields persist.
        return new byte[][] { SAVED_INFO_DEFAULT, new byte[0] };
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        
        if(ResLoader.classAIIDs[m_classID] == 21)
        {
            if(isShowHp)
                drawHp(g); //绘制血条
        }
        
        if(showTaskClue)
        {
            taskPlayer.updateAnimation();
            // Positions are shifted right by 8 before drawing, the same shift CSearchPath applies
            // before dividing into tiles.
            taskPlayer.setSpritePos(m_x >> 8, m_y >> 8);
            taskPlayer.drawFrame(g, null);
        }
    }
    
    private void initParam()
    {
        // The flag guards one-time setup; it is cleared at the end, so later calls return here.
        if (!testFlag(1074266112))
            return;
        
        // 添加状态参数进属性列表
        if (m_dataID != -1) {
            // HP goes into both slot 1, which update reads as current HP, and slot 2; slots 5, 6,
            // 7, 8, 9 and 10 get attack, defence, exp, hit, dodge and crit.
            m_actorProperty[2] = m_actorProperty[1] = ObjectData
                    .getObjHp(m_dataID);

            m_actorProperty[5] = ObjectData.getObjAtt(m_dataID);
            m_actorProperty[6] = ObjectData.getObjDef(m_dataID);
            m_actorProperty[8] = ObjectData.getObjHit(m_dataID);
            m_actorProperty[9] = ObjectData.getObjDODGE(m_dataID);
            m_actorProperty[10] = ObjectData.getObjCrit(m_dataID);
            m_actorProperty[7] = ObjectData.getObjExp(m_dataID);
            
            if (m_actorProperty[1] > 0)
                isShowHp = true;
        }
        
        
        // Actor info keys 16400, 16401 and 16402 hold the task index, task threshold and name id;
        // negative values disable the marker and the name.
        taskID = getActorInfo(16400);
        varValue = getActorInfo(16401);
        npcNameID = getActorInfo(16402);
        
        if(npcNameID >= 0)
            isShowName = true;
        
        if(taskID >= 0)
            taskPlayer = new AniPlayer(ResLoader.animations[74]);
        
        
        clearFlag(1074266112);
    }
    
    /**
     * Does the same loading as initParam but skips the flag test, so it can run again at any time.
     * Each call builds a new marker player when taskID is non-negative.
     */
    public void resetNpcParam()
    {
        // 添加状态参数进属性列表
        if (m_dataID != -1) {
            m_actorProperty[2] = m_actorProperty[1] = ObjectData
                    .getObjHp(m_dataID);

            m_actorProperty[5] = ObjectData.getObjAtt(m_dataID);
            m_actorProperty[6] = ObjectData.getObjDef(m_dataID);
            m_actorProperty[8] = ObjectData.getObjHit(m_dataID);
            m_actorProperty[9] = ObjectData.getObjDODGE(m_dataID);
            m_actorProperty[10] = ObjectData.getObjCrit(m_dataID);
            m_actorProperty[7] = ObjectData.getObjExp(m_dataID);
            
            if (m_actorProperty[1] > 0)
                isShowHp = true;
        }
                
        taskID = getActorInfo(16400);
        varValue = getActorInfo(16401);
        npcNameID = getActorInfo(16402);
       
        if(npcNameID >= 0)
            isShowName = true;
       
        if(taskID >= 0 )
            taskPlayer = new AniPlayer(ResLoader.animations[74]);        
    }
    
}
