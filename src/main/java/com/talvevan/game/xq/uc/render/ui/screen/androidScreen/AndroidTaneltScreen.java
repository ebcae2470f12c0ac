/*
 * Shows the talent tree for one talent department, split into a tab strip, a left pane holding the
 * talent and skill items, and a right pane with a learn button and a description area. createBody
 * lays these parts out. operation runs each frame: it rebuilds the description while the chosen
 * talent's flashCount flag is set, and it shows the learn button only while that talent is
 * focused. onFireCommand routes clicks: the top tabs open the skill or life-skill screens, the
 * sub-tabs reload a branch, left-pane clicks select and describe an item, and the learn button
 * requests the selected talent.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Talent;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TalentItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidTalentItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TalentScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidTaneltScreen extends TalentScreen {
	// 左右分布
	private ClipComposite left;
	private ClipComposite right;
	// 头部的page标签
	private AndroidPageCardItem topPage;
	// 学习按钮
	private AndroidButton learn;
	// 信息
	private MyMessageComposite mess;

	public AndroidTaneltScreen(TalentDepartment talentDepartment) {
		// The flags, title and department are assigned before appendControl, so they are already
		// set when it runs.
		doubleScreen = true;
		clearBack = true;
		title = "天赋";
		this.talentDepartment = talentDepartment;
		appendControl();
	}

	/**
	 * 建立body
	 */
	@Override
	public void createBody() {
		// 头部的page标签
		topPage = new AndroidPageCardItem(new String[] { "战斗", "天赋", "生活" }, body.getW(), body.getH(), 0, false, 60);
		// Index 1 is this screen's own "天赋" label, so onFireCommand acts only on 0 and 2.
		topPage.x_Index = 1;
		body.append(topPage);
		// 左右分布
		left = new ClipComposite(body.getW() * 5 / 8, body.getH() - topPage.getH());
		left.setMarginTop(topPage.getH());
		body.append(left);
		// The left pane is handed to the inherited init, so the talent and skill items are placed
		// in it.
		init(left);
		// 添加竖分隔线
		ImageItem line = new ImageItem(getCell(45), 7, left.getH(), 5);
		line.setAnchor(10);
		left.append(line);
		right = new ClipComposite(body.getW() * 3 / 8, body.getH() - topPage.getH());
		right.setAnchor(10);
		right.setMarginTop(topPage.getH());
		body.append(right);
		// 添加学习按钮
		Image img = FontUtil.getFontImage((byte) 6, "学习", false);
		learn = new AndroidButton(img, img, 5, "学习");
		learn.setAnchor(20);
		right.append(learn);
		// 添加信息
		mess = new MyMessageComposite(right.getW() - 20, right.getH() - learn.getH());
		mess.setMarginLeft(10);
		right.append(mess);
	}

	@Override
	protected void creatPage(Composite c, String[] pageLabs) {
		page = new AndroidPageCardItem(pageLabs, c.getW(), c.getH(), 0, false, 60);
	}

	@Override
	protected TalentItem creatTalent(Talent t) {
		return new AndroidTalentItem(t);
	}

	@Override
	protected SkillItem creatSkill(Skill skill) {
		return new AndroidSkillItem(skill);
	}

	/**
	 * Talent item last clicked in the left pane. It stays set after focus moves, and it is what
	 * operation describes and what the learn button requests.
	 */
	protected TalentItem talentA;

	/**
	 * 内部操作
	 */
	@Override
	public void operation() {
		super.operation();
		// 如果是天赋
		if (talentA != null && talentA.talent.flashCount) {
			resizeLabel();
			getTalentMess(talentA.talent);
			for (int i = 0; i < skillItem.length; i++)
				if (skillItem[i].getFocused() && skillItem[i].sk != null) {
					getSkillMess(skillItem[i].sk);
					return;
				}
		}
		if (talentA != null && talentA.talent != null && talentA.getFocused())
			learn.setVisible(true);
		else
			learn.setVisible(false);
	}

	/**
	 * 当前天赋的影响
	 * 
	 * @param t
	 */
	private void getTalentMess(Talent t) {
		// Descriptions are cached per level. With count 2, level 2 gives the current text and
		// level 3 the next.
		String text = (String) t.desCache.get(new Integer(t.count));
		String nextText = (String) t.desCache.get(new Integer(t.count + 1));
		if (text != null) {// 当前有点数
			mess.initMessage("<颜色ffffff>当前等级：\n" + text);
		} else { // 当前没有点数
			// With no current text, the reasons are tested in order: a talent with activeCount 0
			// while the character is below level 10, then more department points needed than
			// usePoint, then simply not learned.
			if (t.activeCount == 0 && UserInfo.myself.level < 10) {
				mess.initMessage("<颜色ff0000>人物等级达到10级后激活");
			} else if (t.activeCount > talentDepartment.usePoint) {
				mess.initMessage("<颜色ff0000>本系天赋投入" + (int) t.activeCount + "点后激活");
			} else {
				mess.initMessage("<颜色ff0000>未学习");
			}
		}
		// 下一级
		if (nextText != null) {
			mess.setMessage("<颜色ffffff>下一级：\n" + nextText);
		} else {
			// With no next-level text, a count equal to maxCount means fully learned; otherwise
			// only the bare next-level heading is shown.
			if (t.count == t.maxCount) {
				mess.setMessage("<颜色ffffff>该天赋已经学满。");
			} else {
				mess.setMessage("<颜色ffffff>下一级：");
			}
		}
	}

	/**
	 * 技能信息
	 * 
	 * @param sk
	 */
	private void getSkillMess(Skill sk) {
		String text = "<颜色ffffff>" + sk.memo;
		// The red note is added only when usePoint is not negative and the skill needs more
		// points. For example, activeCount 5 with usePoint 3 adds that the skill is learned
		// automatically at 5 points.
		if (talentDepartment.usePoint >= 0 && sk.activeCount > talentDepartment.usePoint) {
			text += "\n<颜色ff0000>该技能在本系天赋投入";
			text += sk.activeCount;
			text += "点自动学会";
		}
		mess.initMessage(text);
	}

	/**
	 * 点击页签
	 */
	@Override
	public void onFireCommand() {
		// Top tabs are checked first, then the branch tabs, then the panes, so one click runs one
		// action. Branch tab 0 loads the static TalentDepartment.talentA and any other index loads
		// talentB; neither is the talentA item field.
		if (topPage.getFocused()) {
			if (topPage.x_Index == 0) {
				backGameScreen();
				setCurrentScreen(new AndroidSkillScreen());
			} else if (topPage.x_Index == 2) {
				backGameScreen();
				setCurrentScreen(new AndroidLifeSkillScreen());
			}
		} else if (page.getFocused()) {
			// 点击了a，b
			if (page.x_Index == 0)
				initTalent(TalentDepartment.talentA);
			else
				initTalent(TalentDepartment.talentB);
		} else {
			if (left.getFocused()) {
				// 天赋和技能
				int i;
				// Talents are searched before skills, and the first focused non-empty item wins.
				// Only a talent click updates talentA.
				for (i = 0; i < talentItem.length; i++)
					if (talentItem[i].getFocused() && talentItem[i].talent != null) {
						talentA = talentItem[i];
						getTalentMess(talentA.talent);
						return;
					}
				for (i = 0; i < skillItem.length; i++)
					if (skillItem[i].getFocused() && skillItem[i].sk != null) {
						getSkillMess(skillItem[i].sk);
						return;
					}
			}
			// The request is sent only while the remembered talent item and the learn button are
			// both focused.
			if (right.getFocused()) {
				// 点击学习
				if (talentA != null && talentA.getFocused() && learn.getFocused() && talentA.talent != null)
					request(talentA.talent);
			}
		}
	}
}
