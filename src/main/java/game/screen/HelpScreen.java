/*
 * Shows paged help text with a page counter, page arrows and buttons, over the dimmed menu image.
 * init builds four widgets from UI data set 11 and four touch rectangles, three of them with
 * enlarged values. doLogic turns touches into key codes, returns to CGame.m_preState on code 8192,
 * and lets the text box run, updating the counter when it reports a page change. exit releases all
 * four widgets and drops the rectangles and the image.
 */
package game.screen;

import com.valvotia.ui.AniBox;
import com.valvotia.ui.Rect;
import com.valvotia.ui.TextBoxEx;
import com.valvotia.ui.UITouchManager;
import com.valvotia.ui.UIdata;

import game.CGame;
import game.CTools;
import game.key.CKey;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * @描述 帮助界面
 */
public class HelpScreen implements IScreen
{
    static AniBox mBackAB; //滚动窗口(标题)
    static TextBoxEx mHelpTB;
    static AniBox mAb_LRPoint;
    static TextBoxEx mHelpLineTB;

    Rect mRectOKBtn;
    Rect mRectCancelBtn;
    Rect mRectLeftBtn;
    Rect mRectRightBtn;
    
    private static Image img;
    
    public void doLogic()
    {
        /** 触摸 **/
        if (UITouchManager.IsTouchDrugScreen())
        {
            if (UITouchManager.IsTouchDrugInRect(this.mRectOKBtn))
            {
                CGame.getKeyPressed(20480);
            }
            if (UITouchManager.IsTouchDrugInRect(this.mRectCancelBtn))
            {
                CGame.getKeyPressed(8192);
            }
            // The arrow rectangles produce codes 4 and 8; this method does not test those codes
            // itself.
            if (UITouchManager.IsTouchDrugInRect(this.mRectLeftBtn))
            {
                CGame.getKeyPressed(4);
            }
            if (UITouchManager.IsTouchDrugInRect(this.mRectRightBtn))
            {
                CGame.getKeyPressed(8);
            }
        }
        else
        {
            CKey.m_fastCurrentKey = 0;
        }
        // Code 8192 restores the previous state; when that is state 2 the MainMenuScreen index is
        // set to 3, as About and Exit set 4 and 5.
        if (CKey.isKeyPressed(8192))
        {
            CGame.setGameState(CGame.m_preState);
            if (CGame.m_curState == 2)
            {
                ((MainMenuScreen) CGame.curScreen).setIndex(3);
            }
        }
        
        if (mHelpTB != null)
        {
            if (mHelpTB.doLogic())//return true;说明换页了
            {
                // The color is set again with each page turn, before the text, in the same order
                // as init.
                mHelpLineTB.SetColor(0);
                // Shows the 1-based page over the total; for example, index 0 of 3 pages reads
                // 1/3.
                mHelpLineTB.SetText((mHelpTB.mCurPageIndex + 1) + "/"
                        + mHelpTB.mMaxPageNum);
            }
        }
    }
    
    public void exit()
    {
        mBackAB.ReleaseEx();
        mBackAB = null;
        mHelpTB.ReleaseEx();
        mHelpTB = null;
        mAb_LRPoint.ReleaseEx();
        mAb_LRPoint = null;
        mHelpLineTB.ReleaseEx();
        mHelpLineTB = null;
        img = null;
        
        this.mRectOKBtn = null;
        this.mRectCancelBtn = null;
        this.mRectLeftBtn = null;
        this.mRectRightBtn = null;
    }
    
    public void init()
    {
        img = CTools.loadImage("mainMenu");
        //滚动窗口(标题)
        mBackAB = new AniBox(11, 1);
        //滚动窗口(内容)
        mHelpTB = new TextBoxEx(11, 2);
        // 设置窗口的显示的属性
        mHelpTB.SetMulitPage(true);
        mHelpTB.SetText("菜单操作:|"
                + "左下系统图标|"
                + "确定:|"
                + "虚拟确定键|"
                + "返回:|"
                + "右下角虚拟返回键|"
                + "移动选项和游戏操作:|"
                + "虚拟按键上下左右|"
                + "确认操作和主角攻击操作:"
                + "虚拟确定键|"
                + "屏幕下方技能图标：主角技能|"
                + "主角怒气满时怒气图标触发怒气技能|"
                + "左下方系统图标调出系统菜单，左下方任务图标调出任务菜单，右下方商城图标调出商城界面.|"
                + "在游戏主菜单点击菜单选项进入游戏,点击左右箭头切换游戏选项|"
                + "在剧情模式下点击屏幕继续对话|"
                + "在游戏主界面点击屏幕上箭头更换游戏模式选择,点击相应文字进入相应模式|"
                + "本游戏仅适用触屏|"
                + "本游戏仅适用横屏.");
        mHelpTB.SetColor(0);
        
        // 翻页
        mAb_LRPoint = new AniBox(11, 3);
        
        
        // 设置窗口的显示的属性
        mHelpLineTB = new TextBoxEx(11, 4);
        // Set once here from the box's starting page; after this it changes only when doLogic
        // reports a page turn.
        mHelpLineTB.SetText((mHelpTB.mCurPageIndex + 1) + "/"
                + mHelpTB.mMaxPageNum);
        mHelpLineTB.SetColor(0);
        
        short[] tempRect = UIdata.getBlock(11, 5);
        this.mRectOKBtn = new Rect(tempRect);
        tempRect = null;
        
        tempRect = UIdata.getBlock(11, 6);
        // The cancel rectangle keeps its first two values while the last two grow by 40, enlarging
        // the touch area beyond the UI block.
        this.mRectCancelBtn = new Rect(tempRect[0],
                                        tempRect[1],
                                        tempRect[2]+40,
                                        tempRect[3]+40);
        tempRect = null;
        
        tempRect = UIdata.getBlock(11, 7);
        // The left arrow's first two values drop by 40 and its last two rise by 40; the right
        // arrow below keeps its origin and grows by 20.
        this.mRectLeftBtn = new Rect(tempRect[0]-40,
                                     tempRect[1]-40,
                                     tempRect[2]+40,
                                     tempRect[3]+40);
        tempRect = null;
        
        tempRect = UIdata.getBlock(11, 8);
        this.mRectRightBtn = new Rect(tempRect[0],
                                      tempRect[1],
                                      tempRect[2]+20,
                                      tempRect[3]+20);
        tempRect = null;
    }
    
    public void paintScreen(Graphics g)
    {
        CGame.cls(g, 0);
        g.drawImage(img,
                    320,
                    180,
                    Graphics.VCENTER | Graphics.HCENTER);
        
        CTools.fillPolygon(g, 0, 0, 640, 360, 0xAA000000);
        
        mBackAB.paint(g);
        mHelpTB.paint(g);
        // Drawn back to front: title, text, arrows, then the counter on top.
        mAb_LRPoint.paint(g);
        mHelpLineTB.paint(g);
    }
}
