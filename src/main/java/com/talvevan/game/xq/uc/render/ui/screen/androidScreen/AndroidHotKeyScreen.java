/*
 * Android version of the hot-key picker, with three tabs (system, skill, bag) sharing one
 * scrolling composite, system. Firing on a list row stores the chosen entry in the static
 * setPrepar. AndroidHotSetScreen later reads setPrepar to bind the entry to a slot; the left
 * button opens that screen. The right button changes with the tab: it is hidden on the system tab,
 * opens a skill description on the skill tab and sorts the bag on the bag tab. operation copies
 * each frame's focus onto its linked item.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidPackComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SystemIconItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSystemIconItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.HotKeyScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidHotKeyScreen extends HotKeyScreen {

	/**
	 * Tab strip; x_Index 0, 1 and 2 select system, skill and bag.
	 */
	private AndroidPageCardItem page;
	// entry chosen to be bound to a hot key in AndroidHotSetScreen
	public static Object setPrepar;

	private AndroidButton left;
	private AndroidButton right;

	public void dispose() {
		super.dispose();
		// Clears the static selection so a pending entry does not outlive this screen.
		setPrepar = null;
	}

	@SuppressWarnings("unchecked")
	public void createBody() {
		page = new AndroidPageCardItem(new String[] { "系统", "技能", "背包" }, body.getW(), body.getH(), 1, false, 60);
		body.append(page);

		// The list height leaves room for the tab strip above and the button row below.
		system = new ClipComposite(body.getW(), body.getH() - page.getH() - buttonH);
		system.setMarginTop(page.getH());
		body.append(system);

		Image img = FontUtil.getFontImage((byte) 6, "设置", false);
		left = new AndroidButton(img, img, 5, "设置");
		left.setAnchor(17);
		left.setMarginLeft(10);
		body.append(left);

		img = FontUtil.getFontImage((byte) 6, "整理", false);
		right = new AndroidButton(img, img, 5, "整理");
		right.setAnchor(18);
		right.setMarginRight(10);
		// Starts hidden because the system tab is filled first, and appendSystem hides it too.
		right.setVisible(false);
		body.append(right);

		appendSystem();
	}

	public void showInFront(Graphics g) {
	}

	public void onFireCommand() {
		if (left.getFocused()) {
			GameMidlet.getInstance().setOnlyCurrentScreen(new AndroidHotSetScreen());
		} else if (right.getFocused() && right.getVisible()) {
			// The right button is only visible on tabs 1 and 2, so the else branch handles the
			// skill tab.
			if (page.x_Index == 2) {
				packScreen.bag.Finishing(1);
			} else {
				// Nothing happens when no row is current or the current row holds no skill.
				if (system.currentControl == null || !(system.currentControl.conectItem instanceof AndroidSkillItem))
					return;
				AndroidSkillItem item = (AndroidSkillItem) system.currentControl.conectItem;
				GameMidlet.getInstance().setOnlyCurrentScreen(new AndroidSkillDesScreen(item.sk, -1));
			}
		} else {
			// Firing on a row only records the selection; binding it happens in
			// AndroidHotSetScreen.
			if (system.getFocused()) {
				if (system.currentControl == null)
					return;
				if (system.currentControl.conectItem instanceof SystemIconItem) {
					setPrepar = system.currentControl.conectItem;
				} else if (system.currentControl.conectItem instanceof AndroidSkillItem) {
					AndroidSkillItem item = (AndroidSkillItem) system.currentControl.conectItem;
					setPrepar = item.sk;
				}
			} else if (page.getFocused()) {
				if (page.x_Index == 0) {
					appendSystem();
				} else if (page.x_Index == 1) {
					appendSkill();
				} else if (page.x_Index == 2) {
					appendBag();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void appendSkill() {
		// Clears the previous tab's rows before the skill rows are added.
		system.removeAll();
		right.setVisible(true);
		Image img = FontUtil.getFontImage((byte) 6, "查看", false);
		right.setLabel("查看");
		right.setTextImage(img);
		right.setFocuseImage(img);
		// Each row is a focusable frame of height iconW + 20, placed at frame height times i, with
		// the item centred inside it. For a 60-high frame and 40-high item, row 2 sits at 120 and
		// its item at 130. setCurrent on each pass leaves the last row current.
		for (int i = 0; i < Skill.skillVector.size(); i++) {

			Skill sk = (Skill) Skill.skillVector.elementAt(i);
			FrameItem frame = new FrameItem(4, w, iconW + 20);
			frame.setFocusable(true);
			frame.setMarginTop(frame.getH() * i);
			system.appendAdd(frame);
			system.setCurrent(frame);
			AndroidSkillItem item = new AndroidSkillItem(sk);
			// conectItem links the frame to its item, so onFireCommand and operation can reach the
			// item from the focused frame.
			frame.conectItem = item;
			item.setShowName(true);
			item.setMarginLeft(10);
			item.setMarginTop(frame.getH() * i + (frame.getH() - item.getH()) / 2);
			system.append(item);
		}
	}

	private void appendBag() {
		system.removeAll();
		right.setVisible(true);
		Image img = FontUtil.getFontImage((byte) 6, "整理", false);
		right.setLabel("整理");
		right.setTextImage(img);
		right.setFocuseImage(img);
		// A new pack composite is built each time the bag tab opens. The right button's sort
		// command acts on it.
		packScreen = new AndroidPackComposite(21, system.getH());
		system.appendAdd(packScreen);
	}

	@SuppressWarnings("unchecked")
	private void appendSystem() {
		system.removeAll();
		right.setVisible(false);
		String[] name = { "角色", "背包", "使用", "任务", "组队", "好友", "寻路", "技能", "地图", "帮助", "挂机" };
		// data[0] stays 0 by default, so every entry equals its index, 0 to 10. name, data and
		// iconImage are parallel arrays of 11 entries.
		int[] data = new int[11];
		data[1] = 1;
		data[2] = 2;
		data[3] = 3;
		data[4] = 4;
		data[5] = 5;
		data[6] = 6;
		data[7] = 7;
		data[8] = 8;
		data[9] = 9;
		data[10] = 10;
		int[] iconImage = { 478, 474, 480, 479, 482, 476, 481, 477, 475, 473, 60 };
		icon = new SystemIconItem[name.length];
		for (int i = 0; i < icon.length; i++) {
			FrameItem frame = new FrameItem(4, w, iconW + 20);
			frame.setFocusable(true);
			frame.setMarginTop(frame.getH() * i);
			system.appendAdd(frame);
			system.setCurrent(frame);
			icon[i] = new AndroidSystemIconItem(data[i], iconImage[i], name[i]);
			frame.conectItem = icon[i];
			icon[i].setShowName(true);
			icon[i].setMarginLeft(10);
			icon[i].setMarginTop(frame.getH() * i + (frame.getH() - icon[i].getH()) / 2);
			system.append(icon[i]);
		}
	}

	public void initBack() {
	}

	/**
	 * Does not call super; each frame's focus state is pushed onto its linked item so the item
	 * draws as focused.
	 */
	public void operation() {
		for (int i = 0; i < system.tabItems.size(); i++) {
			Control control = (Control) system.tabItems.elementAt(i);
			if (control instanceof FrameItem) {
				control.conectItem.setFocused(control.getFocused());
			}
		}
	}

	public void pointEvent(Event e) {
		superPointEvent(e);
	}

}
