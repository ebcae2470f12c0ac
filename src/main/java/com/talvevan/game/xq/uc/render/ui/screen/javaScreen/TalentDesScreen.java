/*
 * Shows the description of a talent, skill or status effect; the constructor used sets type to 0,
 * 1 or 2 and keeps the object in ob. createBody lays out a top frame with the item's icon, then
 * one description area for skills and status effects, or two stacked areas for a talent's current
 * and next level, and gives focus to the first area. For a skill, the left command calls
 * GameMidlet.setInputScreen(16, ob).
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Buffer;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Talent;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.BufferItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TalentItem;

/**
 * 技能描述信息
 */

public class TalentDesScreen extends BaseScreen {

	/**
	 * Two areas for a talent, one otherwise.
	 */
	MyMessageComposite[] describe;

	/**
	 * 0 talent (int default), 1 skill, 2 status.
	 */
	int type;

	/**
	 * Compared against activeCount to tell the player how many points are still needed; left at 0
	 * for status effects.
	 */
	int count;

	/**
	 * 天赋
	 */
	public TalentDesScreen(Talent t, int count) {
		this.ob = t;
		this.title = "天赋";
		this.count = count;
		appendControl();
		setCommandLabel(leftCommand, "学习");
	}

	/**
	 * 技能
	 */
	public TalentDesScreen(Skill t, int count) {
		this.ob = t;
		this.title = "技能";
		this.count = count;
		this.type = 1;
		appendControl();
		setCommandLabel(leftCommand, "设置");
	}

	/**
	 * 状态
	 */
	public TalentDesScreen(Buffer t) {
		this.ob = t;
		this.title = "状态";
		this.type = 2;
		appendControl();
		// Only this kind of status gets a left command label.
		if (t.type == Buffer.STATUS_KIND_INC) {
			setCommandLabel(leftCommand, "取消");
		}
	}

	@Override
	public void createBody() {
		appendDes(body);
	}

	protected void appendDes(Composite c) {
		// The top band is iconW + 20 high; the rest of the composite is shared among the
		// description frames.
		FrameItem frameTop = new FrameItem(4,
				c.getX(), c.getY(), c.getW(), iconW + 20);
		c.append(frameTop);
		if (type == 0) {
			FrameItem frame = new FrameItem(4,
					c.getX(), c.getY() + frameTop.getH(), c.getW(),
					(c.getH() - frameTop.getH()) / 2);
			c.append(frame);
			FrameItem frame1 = new FrameItem(4,
					c.getX(), c.getY() + frameTop.getH()
							+ (c.getH() - frameTop.getH()) / 2, c.getW(),
					(c.getH() - frameTop.getH()) / 2);
			c.append(frame1);
			describe = new MyMessageComposite[2];
			// Each half is (H - top) / 2: with H 300 and iconW 30, the top is 50 and each half
			// 125, so each message is 120 high, 5 below its frame top and inset 10 per side.
			describe[0] = new MyMessageComposite(c.getW() - 20,
					(c.getH() - frameTop.getH()) / 2 - 5);
			describe[0].setMarginLeft(10);
			describe[0].setMarginTop(frameTop.getH() + 5);
			describe[1] = new MyMessageComposite(c.getW() - 20,
					(c.getH() - frameTop.getH()) / 2 - 5);
			describe[1].setMarginLeft(10);
			describe[1].setMarginTop(frameTop.getH() + 5
					+ (c.getH() - frameTop.getH()) / 2);
			Talent t = (Talent) this.ob;
			TalentItem talent = new TalentItem(t);
			talent.setMarginLeft(10);
			// Centres the icon vertically in the top band.
			talent.setMarginTop((frameTop.getH() - talent.getH()) / 2);
			talent.setShowNum(false);
			talent.setShowName(true);
			talent.setFocusable(false);
			c.append(talent);
			c.append(describe[0]);
			c.appendAdd(describe[1]);
			// Descriptions are cached per level, so the current and next levels are keys count and
			// count + 1.
			String text = (String) t.desCache.get(new Integer(t.count));
			String next = (String) t.desCache.get(new Integer(t.count + 1));
			if (text != null) {
				describe[0].initAutoSizeMessage("当前等级：\n" + text);
			} else if (t.activeCount == 0 && UserInfo.myself.level < 10) {
				describe[0].setMessage("<颜色ff0000>人物等级达到10级后激活");
			} else if (t.activeCount > count) {
				describe[0].setMessage("<颜色ff0000>本系天赋投入"
						+ (int) t.activeCount + "点后激活");
			} else {
				describe[0].setMessage("<颜色ff0000>未学习");
			}
			if (next != null) {
				describe[1].initAutoSizeMessage("下一级：\n" + next);
			} else {
				// No next text at maxCount means the talent is maxed; otherwise only the heading
				// is shown.
				if (t.count == t.maxCount) {
					describe[1].setMessage("该天赋已经学满。");
				} else {
					describe[1].setMessage("下一级：");
				}
			}
		} else {
			describe = new MyMessageComposite[1];
			FrameItem frame = new FrameItem(4,
					c.getX(), c.getY() + frameTop.getH(), c.getW(),
					c.getH() - frameTop.getH());
			c.append(frame);
			String text;
			if (type == 1) {
				Skill skill = (Skill) this.ob;
				SkillItem sk = creatSkillItem(skill);
				sk.setMarginLeft(10);
				sk.setMarginTop((frameTop.getH() - sk.getH()) / 2);
				sk.setShowName(true);
				sk.setFocusable(false);
				c.append(sk);
				text = skill.memo;
				// A negative count skips the note; with activeCount 5 and count 2, the note says
				// the skill is learned at 5 points.
				if (count >= 0 && skill.activeCount > count) {
					text += "\n<颜色ff0000>该技能在本系天赋投入" + skill.activeCount
							+ "点自动学会";
				}
			} else {
				Buffer skill = (Buffer) this.ob;
				BufferItem sk = new BufferItem(skill);
				sk.setMarginLeft(10);
				sk.setMarginTop((frameTop.getH() - sk.getH()) / 2);
				sk.setShowName(true);
				sk.showTime = true;
				c.append(sk);
				text = skill.text;
			}
			describe[0] = new MyMessageComposite(c.getW() - 20,
					c.getH() - frameTop.getH() - 5);
			describe[0].setMarginLeft(10);
			describe[0].setMarginTop(frameTop.getH() + 5);
			c.append(describe[0]);
			describe[0].initAutoSizeMessage(text);
		}
		// Focus goes to the first description so it can be scrolled.
		c.setCurrent(describe[0]);
	}

	/**
	 * Hook so subclasses can supply another SkillItem.
	 */
	protected SkillItem creatSkillItem(Skill skill) {
		return new SkillItem(skill);
	}

	/**
	 * 左软键
	 * 
	 */
	@Override
	public void onLeftCommand() {
		if (type == 1) {
			GameMidlet.getInstance().setInputScreen(16, ob);
		} else if (type == 2) {
			byte type = ((Buffer) this.ob).type;
			if (type == Buffer.STATUS_KIND_INC) {
				
			}
		}
	}
}
