/*
 * Lists the player's skills in a scrolling area beneath a label that shows the current level. Each
 * skill gets a focusable FrameItem row linked through conectItem to a SkillItem that cannot take
 * focus. Fire reads the focused row's SkillItem to open a detail or key-setting menu. Both soft
 * keys save setting 4 and return to the game screen when opened from GlobalMenu, or to the
 * previous screen otherwise.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;

public class SkillScreen extends BaseScreen {
    protected ClipComposite composite;

    public SkillScreen() {
        super("技能列表");
    }

    public void createBody() {
        LabelItem labLeft = new LabelItem("当前级别：" + (int) UserInfo.myself.level);
        labLeft.setMarginLeft(10);
        body.append(labLeft);
        // Fills the body height that the level label leaves free.
        composite = new ClipComposite(w, body.getH() - labLeft.getH());
        composite.setMarginTop(labLeft.getH());
        body.append(composite);
        body.setCurrent(composite);
        appendSkill();
    }

    protected void appendSkill() {
        FrameItem frame;
        int len = Skill.skillVector.size();
        SkillItem item;
        for (int i = 0; i < len; i++) {
            Skill sk = (Skill) Skill.skillVector.elementAt(i);
            // Each row is iconW + 20 high and sits i rows down.
            frame = new FrameItem(4, w, iconW + 20);
            frame.setFocusable(true);
            frame.setMarginTop(frame.getH() * i);
            composite.appendAdd(frame);
            // The first row takes focus so fire has a target at once.
            if (i == 0)
                composite.setCurrent(frame);
            item = creatSkillItem(sk);
            frame.conectItem = item;
            item.setFocusable(false);
            item.setShowName(true);
            item.setMarginLeft(10);
            // Centres the item in its row: with a 50-high row and a 30-high item, row i puts it at
            // 50 * i + 10.
            item.setMarginTop(frame.getH() * i + (frame.getH() - item.getH()) / 2);
            composite.append(item);
        }
    }

    /**
     * Hook that subclasses can override to build a different item for each skill.
     */
    protected SkillItem creatSkillItem(Skill sk) {
        return new SkillItem(sk);
    }

    public void onLeftCommand() {
        GF.systemSave(new int[] { 4 });
        if (preScreen instanceof GlobalMenu) {
            backGameScreen();
        } else {
            backPreScreen();
        }
    }

    public void onRightCommand() {
        onLeftCommand();
    }

    public void onFireCommand() {
        // Only a focused row opens the menu, and it passes that row's Skill along.
        if (composite.currentControl instanceof FrameItem) {
            FrameItem frame = (FrameItem) composite.currentControl;
            SkillItem sk = (SkillItem) frame.conectItem;
            setCurrentScreen(new MenuScreen(new String[] {
                    "1.查看详细", "2.按键设置", }, new int[] {
                    3, 4 }, sk.sk));
        }
    }
}
