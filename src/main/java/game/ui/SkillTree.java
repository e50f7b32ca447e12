/*
 * Builds the skill screen from three pages: a top page with a tab bar and labels, an 8-cell skill
 * page, and a 4-cell shortcut page. init places each PassiveBuffRegistry item into a skill cell
 * according to its stats[1] value, then mirrors the hero's shortcut assignments by copying
 * animations into the shortcut cells. update handles the upgrade/shortcut dialog first, then
 * navigation, scene switching from the top page, the hint, the preview image, and a two-step
 * shortcut assignment. In that assignment, choosing "set shortcut" stores pendingSkill and jumps
 * to the first empty shortcut cell, and confirming there calls GameCanvas.setSkillId. All widgets
 * are static, and releaseStages nulls them.
 */
package game.ui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import app.graphics.Frame;
import app.graphics.anim.Animation;
import app.data.Item;
import app.data.PassiveBuffRegistry;
import app.dialog.CellSprite;
import app.dialog.ImageSprite;
import app.dialog.OptionBar;
import app.dialog.PageGrid;
import app.dialog.TextItem;
import app.dialog.Widget;
import game.GameCanvas;
import game.assets.Assets;
import game.input.KeyInput;

// 技能界面：技能升级与快捷键设置
public final class SkillTree extends LevelMap {

    private static TextItem goldLabel;    // 顶部数值标签
    /**
     * Filled by stats[1]: values 0 to 3 go to slots 0, 2, 4 and 6, and values 4 to 7 go to slots
     * 1, 3, 5 and 7.
     */
    private static CellSprite[] skillSlots = new CellSprite[8];        // 8个技能格
    /**
     * slotLabels[i] shows the level text for skillSlots[i]; refreshLabels depends on the two
     * arrays sharing indices.
     */
    private static TextItem[] slotLabels = new TextItem[8];    // 每个技能格对应的文本标签
    /**
     * A shortcut cell shows a skill by holding the same animation reference as that skill's cell,
     * and update compares these references to find duplicates.
     */
    private static CellSprite[] equippedSlots = new CellSprite[4];   // 4个快捷键格（显示当前配置的技能）
    private static ImageSprite skillPanel;  // 技能预览面板
    /**
     * Setting it to true makes paint draw the hero over the preview panel; only stats[1] value 3
     * sets it.
     */
    private static boolean showingDetail;   // 为true时在预览面板上绘制角色
    private static int panelX;               // skillPanel中心X（锚点）
    private static int panelY;               // skillPanel中心Y

    /**
     * Set when "set shortcut" is chosen; it is cleared by a completed assignment or by key 1 or
     * 8192.
     */
    private boolean awaitingTarget = false;         // 等待选择快捷键格
    private static CellSprite pendingSkill = null;       // 待装备快捷键的技能

    public SkillTree() {
        init();
        // Reset after init because the field is static and init does not touch it, so a previous
        // visit's preview does not carry over.
        showingDetail = false;
    }

    // 构建技能界面 — 顶栏/技能格/快捷栏，按类型填充8个技能格并同步快捷键状态
    public final void init() {
        super.init();
        stages = new PageGrid[3];
        stages[0] = new PageGrid(0, 1, 1, 11);  // 顶部面板
        stages[1] = new PageGrid(1, 2, 4, 0);   // 技能页（8个技能格）
        stages[2] = new PageGrid(2, 4, 1, 0);   // 快捷键页（4个格）

        stages[0].addCell(new OptionBar(2, 16, 2, 6, 38));
        stages[0].addSide(new ImageSprite(2, 1));
        goldLabel = (TextItem) stages[0].addSide(new TextItem(2, 2, Integer.toString(GameCanvas.hero.stats[34]), 2));

        skillPanel = new ImageSprite(1, 2, 3);
        // Halving the width with a shift gives the center; for example, x=10 and width=40 give 30.
        panelX = skillPanel.bounds.getX() + (skillPanel.bounds.getWidth() >> 1);  // 面板中心X
        panelY = skillPanel.bounds.getY() + (skillPanel.bounds.getHeight() >> 1);

        slotLabels[0] = (TextItem) stages[0].addSide(new TextItem(2, 17, 2));
        slotLabels[1] = (TextItem) stages[0].addSide(new TextItem(2, 18, 2));
        slotLabels[2] = (TextItem) stages[0].addSide(new TextItem(2, 19, 2));
        slotLabels[3] = (TextItem) stages[0].addSide(new TextItem(2, 20, 2));
        slotLabels[4] = (TextItem) stages[0].addSide(new TextItem(2, 21, 2));
        slotLabels[5] = (TextItem) stages[0].addSide(new TextItem(2, 22, 2));
        slotLabels[6] = (TextItem) stages[0].addSide(new TextItem(2, 23, 2));
        slotLabels[7] = (TextItem) stages[0].addSide(new TextItem(2, 24, 2));

        // 创建8个技能格
        skillSlots[0] = (CellSprite) stages[1].addCell(new CellSprite(2, 4, null));
        skillSlots[1] = (CellSprite) stages[1].addCell(new CellSprite(2, 8, null));
        skillSlots[2] = (CellSprite) stages[1].addCell(new CellSprite(2, 5, null));
        skillSlots[3] = (CellSprite) stages[1].addCell(new CellSprite(2, 9, null));
        skillSlots[4] = (CellSprite) stages[1].addCell(new CellSprite(2, 6, null));
        skillSlots[5] = (CellSprite) stages[1].addCell(new CellSprite(2, 10, null));
        skillSlots[6] = (CellSprite) stages[1].addCell(new CellSprite(2, 7, null));
        skillSlots[7] = (CellSprite) stages[1].addCell(new CellSprite(2, 11, null));

        // 创建4个快捷键格
        equippedSlots[0] = (CellSprite) stages[2].addCell(new CellSprite(2, 12, null));
        equippedSlots[1] = (CellSprite) stages[2].addCell(new CellSprite(2, 13, null));
        equippedSlots[2] = (CellSprite) stages[2].addCell(new CellSprite(2, 14, null));
        equippedSlots[3] = (CellSprite) stages[2].addCell(new CellSprite(2, 15, null));

        stages[0].buildBounds();
        stages[1].buildBounds();
        stages[2].buildBounds();

        // 按技能类型放入对应的技能格
        Hashtable entries = PassiveBuffRegistry.entries;
        Enumeration keys = entries.keys();
        while (keys.hasMoreElements()) {
            Item item = (Item) entries.get((String) keys.nextElement());
            switch (item.stats[1]) {
                case 0:
                    skillSlots[0].setTile(item);
                    break;
                case 1:
                    skillSlots[2].setTile(item);
                    break;
                case 2:
                    skillSlots[4].setTile(item);
                    break;
                case 3:
                    skillSlots[6].setTile(item);
                    break;
                case 4:
                    skillSlots[1].setTile(item);
                    break;
                case 5:
                    skillSlots[3].setTile(item);
                    break;
                case 6:
                    skillSlots[5].setTile(item);
                    break;
                case 7:
                    skillSlots[7].setTile(item);
                    break;
            }
        }

        // Runs after the tiles are set, because it reads each slot's tile.
        refreshLabels();

        // 同步技能格动画到快捷键栏（查找使用量>0的对应技能格）
        for (int i = 0; i < GameCanvas.skillSlots.length; i++) {
            int id = GameCanvas.getSkillId(i);
            for (int j = 0; j < 8; j++) {
                if (skillSlots[j].getTile().getTemplateId() == id && skillSlots[j].getTile().getUsableCount() > 0 && id >= 0) {
                    equippedSlots[GameCanvas.findSkillSlot(id)].animation = skillSlots[j].animation;
                }
                if (id < 0) {
                    equippedSlots[GameCanvas.findSkillSlot(id)].animation = null;  // 清空未配置的槽
                }
            }
        }

        currentCell = stages[stageIndex].cells[stages[stageIndex].row][stages[stageIndex].column];
    }

    // 刷新各技能格标签及顶部数值
    private static void refreshLabels() {
        // The label reads getCount() minus 1, then a slash, then values[3]; for example, count 3
        // and values[3] = 5 give "2/5".
        for (int i = 0; i < skillSlots.length; i++) {
            if (skillSlots[i] != null) {
                Item item = skillSlots[i].getTile();
                TextItem label = slotLabels[i];
                String text = new StringBuffer()
                    .append(item.getCount() - 1)
                    .append("/")
                    .append(item.values[3])
                    .toString();
                label.text = text;
            }
        }

        goldLabel.text = Integer.toString(GameCanvas.hero.stats[34]);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        skillPanel.paint(g);

        if (showingDetail) {
            // The static Animation.frames is swapped to Assets.frames only while the hero is drawn
            // at the panel center, then put back so later painting uses the original frame set.
            skillPanel.animation.prepare();
            Frame[] oldFrames = Animation.frames;
            skillPanel.animation.prepare();
            Animation.frames = Assets.frames;
            GameCanvas.hero.paintCharge(g, panelX, panelY);  // 临时切换帧集绘制角色
            skillPanel.animation.prepare();
            Animation.frames = oldFrames;
        }

        SceneManager.cursor.draw(g);
        paintOverlays(g);
    }

    public final void update() {
        boolean consumed = false;

        // handleInput is called whether or not the dialog is visible; the confirm branch also
        // requires the dialog to be visible.
        if (dialogBox.handleInput()) {
            consumed = true;
        } else if (dialogBox.visible && KeyInput.isPressed(20480)) {
            Item item = ((CellSprite) currentCell).getTile();

            if (stageIndex == 1) {  // 技能页
                switch (dialogBox.cursor) {
                    case 0:
                        // Result 3 is the only success, and only it refreshes the labels; results
                        // 0 to 2 each show their own message.
                        switch (Item.learnSkill(GameCanvas.hero, item)) {
                            case 0:
                                fadeOverlay.show("低级bug,检查");
                                break;
                            case 1:
                                fadeOverlay.show("技能点不足!");
                                break;
                            case 2:
                                fadeOverlay.show("技能已达最大等级!");
                                break;
                            case 3:
                                fadeOverlay.show("技能升级成功!");
                                refreshLabels();
                                break;
                        }
                        dialogBox.hide();
                        consumed = true;
                        break;
                    case 1:
                        // A skill with getLevelReq() of 2 got the two-option menu, so cursor 1 is
                        // cancel there and the only effect is hiding the dialog.
                        if (item.getLevelReq() == 2) {
                            // 两项弹窗中的第二项为取消
                        } else if (item.getUsableCount() != 0) {
                            pendingSkill = (CellSprite) currentCell;
                            awaitingTarget = true;

                            // 找快捷键格中第一个空位自动导航
                            PageGrid page = stages[2];
                            // If all four shortcut cells are filled, the focus falls back to cell
                            // [0][0].
                            Widget target = page.cells[0][0];
                            boolean found = false;

                            // The !found test stops the outer loop once the inner loop has found
                            // the first cell with no animation.
                            for (int r = 0; r < page.rows && !found; r++) {
                                for (int c = 0; c < page.cols; c++) {
                                    if (page.cells[r][c].animation == null) {
                                        target = page.cells[r][c];
                                        found = true;
                                        break;
                                    }
                                }
                            }

                            // The target's spacingX, spacingY and spacingZ are used as its page,
                            // column and row, which moves the focus onto the shortcut page.
                            stageIndex = target.spacingX;
                            stages[target.spacingX].column = target.spacingY;
                            stages[target.spacingX].row = target.spacingZ;
                            currentCell = target;
                        } else {
                            fadeOverlay.show("技能未学习!");
                        }
                        dialogBox.hide();
                        consumed = true;
                        break;
                }
            }
        }

        if (consumed) {
            return;
        }

        super.update();

        // 在顶部页左右切换到其他界面
        if (KeyInput.isPressed(4) && stageIndex == 0) {
            SceneManager.switchScene(1);
            return;
        }

        if (KeyInput.isPressed(8) && stageIndex == 0) {
            SceneManager.switchScene(5);
            return;
        }

        // 光标停留一段时间后显示技能提示
        if (tick == 10 && !titleBar.visible && currentCell.getType() == 4 && ((CellSprite) currentCell).getTile() != null && stageIndex == 1) {
            short[] points = currentCell.bounds.getOffset(3);
            titleBar.showWithStatus(((CellSprite) currentCell).getTile().getLevelInfo(), points[0], points[1], ((CellSprite) currentCell).getTile());
        }

        // 根据选中技能的类型切换预览面板图像
        if (KeyInput.isPressed(4) || KeyInput.isPressed(8) || KeyInput.isPressed(1) || KeyInput.isPressed(2)) {
            if (currentCell.getType() == 4 && ((CellSprite) currentCell).getTile() != null && stageIndex == 1) {
                Item item = ((CellSprite) currentCell).getTile();
                switch (item.stats[1]) {
                    case 0:
                        skillPanel.setImage(0, 35);
                        showingDetail = false;
                        break;
                    case 1:
                        skillPanel.setImage(0, 38);
                        showingDetail = false;
                        break;
                    case 2:
                        skillPanel.setImage(0, 41);
                        showingDetail = false;
                        break;
                    case 3:
                        showingDetail = true;
                        skillPanel.setImage(0, 11);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        skillPanel.setImage(0, 14);
                        showingDetail = false;
                        break;
                    default:
                        showingDetail = false;
                        skillPanel.setImage(-1, -1);
                        break;
                }
            } else {
                showingDetail = false;
                skillPanel.setImage(-1, -1);
            }
        }

        // The menu size depends on getLevelReq(): 0 or 1 gives upgrade, set shortcut and cancel, 2
        // gives upgrade and cancel, and any other value returns without a dialog.
        if (KeyInput.isPressed(20480)) {
            if (currentCell.getType() == 4 && ((CellSprite) currentCell).getTile() != null && stageIndex == 1) {
                hideTitle();
                short[] points = currentCell.bounds.getOffset(3);
                Item item = ((CellSprite) currentCell).getTile();
                switch (item.getLevelReq()) {
                    case 0:
                    case 1:
                        dialogBox.showSized("@升级|@设置快捷键|@取消", points[0], points[1], 5, 3);
                        return;
                    case 2:
                        dialogBox.showSized("@升级|@取消", points[0], points[1], 5, 3);
                        return;
                }
                return;
            }

            // 快捷键分配：把待装备技能放到当前快捷键格，并从其他格移除
            if (currentCell.getType() == 4 && stageIndex == 2 && awaitingTarget) {
                for (int r = 0; r < 4; r++) {
                    if (equippedSlots[r].animation == pendingSkill.animation) {
                        equippedSlots[r].animation = null;
                        // spacingY serves as the shortcut's column index, matching the column used
                        // by the setSkillId call below.
                        GameCanvas.setSkillId(equippedSlots[r].spacingY, -1);
                    }
                }
                GameCanvas.setSkillId(stages[stageIndex].column, pendingSkill.getTile().stats[1]);
                currentCell.animation = pendingSkill.animation;
                pendingSkill = null;
                awaitingTarget = false;
            }
        }

        if (KeyInput.isPressed(1) || KeyInput.isPressed(8192)) {
            awaitingTarget = false;
        }
    }

    /**
     * Nulls every static widget and pendingSkill so nothing is kept after the screen closes; init
     * creates them again on the next visit.
     */
    public final void releaseStages() {
        super.releaseStages();
        goldLabel = null;
        for (int i = 0; i < skillSlots.length; i++) {
            skillSlots[i] = null;
        }
        for (int i = 0; i < slotLabels.length; i++) {
            slotLabels[i] = null;
        }
        for (int i = 0; i < equippedSlots.length; i++) {
            equippedSlots[i] = null;
        }
        skillPanel = null;
        pendingSkill = null;
    }
}
