/*
 * Android layout of the life skill page: a three-tab header with the third tab current, one button
 * per LifeSkill.skillNames entry on the left, and a clipped area on the right. The inherited
 * appendLifeSkill fills that area with the skill that lifeSkillCache holds under butIndex, or null
 * when the cache lacks it. createBody also sends asynchronous request 136. onFireCommand switches
 * tabs by replacing the screen or switches skills by rebuilding the area. Otherwise it acts on the
 * inherited action buttons in but.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.LifeSkill;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LifeSkillScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TreeScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// 生活技能界面
public class AndroidLifeSkillScreen extends LifeSkillScreen {
	// 上方的分页标签
	private AndroidPageCardItem topPage;
	/**
	 * Right-hand area; removechildren empties it before a rebuild.
	 */
	private ClipComposite composite;
	// 左侧按钮区
	private AndroidButton menuButs[];
	/**
	 * Selected skill, 0 at start; it is both the cache key and the value skillIndex returns.
	 */
	private int butIndex;

	// 分页
	@Override
	public void createBody() {
		Methods.httpConnector.asyncRequest(this, 136);
		topPage = new AndroidPageCardItem(new String[] { "战斗", "天赋", "生活" }, body.getW(), body.getH(), 1, false, 60);
		// Marks the third tab, this page, as current.
		topPage.x_Index = 2;
		body.append(topPage);

		menuButs = new AndroidButton[LifeSkill.skillNames.length];
		for (int i = 0; i < menuButs.length; i++) {
			Image img = FontUtil.getFontImage((byte) 6, LifeSkill.skillNames[i], false);
			menuButs[i] = new AndroidButton(img, img, 5, LifeSkill.skillNames[i]);
			menuButs[i].setMarginLeft(5);
			// Buttons stack under the header, each step the button height plus 10, with the first
			// 10 pixels below the header.
			menuButs[i].setMarginTop(topPage.getH() + (menuButs[i].getH() + 10) * i + 10);
			body.append(menuButs[i]);
		}
		// Sized from menuButs[0], so skillNames must not be empty.
		composite = new ClipComposite(body.getW() - menuButs[0].getW(), body.getH() - topPage.getH());
		composite.setMarginLeft(menuButs[0].getW());
		composite.setMarginTop(topPage.getH());
		body.append(composite);
		LifeSkill life = (LifeSkill) LifeSkill.lifeSkillCache.get(new Integer(butIndex));
		appendLifeSkill(life, composite, 0, butIndex);
	}

	/**
	 * Tab changes are handled in onFireCommand, so this does nothing.
	 */
	@Override
	protected void pagePressed() {

	}

	@Override
	protected int skillIndex() {
		return butIndex;
	}

	@Override
	protected void removechildren() {
		composite.removeAll();
	}

	@Override
	protected ButtonItem creatButton(String name) {
		Image img = FontUtil.getFontImage((byte) 5, name, false);
		return new AndroidButton(img, img, 7, name);
	}

	@Override
	public boolean onDirPointEvent(Event e) {
		boolean back;
		// cancel may be null; only a pointState 2 touch on it returns to the game screen.
		if (cancel != null && cancel.collidesWith(e.x, e.y) && e.pointState == 2) {
			backGameScreen();
			back = true;
		} else {
			back = super.onDirPointEvent(e);
		}
		return back;
	}

	@Override
	public void onFireCommand() {
		if (topPage.getFocused()) {
			// Tabs 0 and 1 open the skill and talent screens; tab 2 is this page, so it does
			// nothing.
			if (topPage.x_Index == 0) {
				backGameScreen();
				setCurrentScreen(new AndroidSkillScreen()); // 技能
			} else if (topPage.x_Index == 1) {
				backGameScreen();
				setCurrentScreen(new AndroidTaneltScreen(TalentDepartment.talentA)); // 天赋
			}
		} else {
			// Selecting a button rebuilds the area even for an inactive skill, but a cached skill
			// with activating false raises an alert and stops before the action buttons.
			for (int i = 0; i < menuButs.length; i++) {
				if (menuButs[i].getFocused()) {
					butIndex = i;
					LifeSkill life = (LifeSkill) LifeSkill.lifeSkillCache.get(new Integer(butIndex));
					appendLifeSkill(life, composite, 0, butIndex);
					if (life != null && !life.activating) {
						Methods.addAlertMessage("该生活技能已经保值遗忘，不可操作。");
						return;
					}
				}
			}
			LifeSkill life = (LifeSkill) LifeSkill.lifeSkillCache.get(new Integer(butIndex));
			// Action buttons need a cached skill and focus inside the area.
			if (life == null || !composite.getFocused()) {
				return;
			}
			// but[0] builds a tree from the skill with offset butIndex - 4 and opens it in
			// TreeScreen.
			if (but[0] != null && but[0].getFocused()) {
				Vector titleVec = new Vector();
				getTreeVector(titleVec, life, butIndex - 4);
				setCurrentScreen(new TreeScreen(titleVec, life.name, TreeScreen.formula));
			} else if (but[1].getFocused()) {
				// clearID records which confirmation was raised: 0 for a plain forget, 1 for the
				// forget that costs an item.
				clearID = 0;
				Methods.addAlertMessage("遗忘后该技能的熟练度和配方将全部清零，是否继续？", 1, 20, null);
			} else if (but[2].getFocused()) {
				clearID = 1;
				Methods.addAlertMessage("保值遗忘需要消耗道具，是否继续？", 1, 20, null);
			}

		}
	}
}
