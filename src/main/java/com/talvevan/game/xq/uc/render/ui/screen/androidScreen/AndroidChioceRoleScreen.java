/*
 * Builds the Android character-selection screen. Five platforms form a V, and each shows the saved
 * character at the same index of GF.roleList as an animated ActionItem, with a weapon overlay for
 * some roles. Each roleList entry is read as {String[] names, int[] ids, Long equipment states}:
 * ids[0] becomes roleid, while ids[2] and ids[3] choose the role model. Taps move focus to a
 * platform and load that entry into roleid, roleOb and the message panel, with roleOb null marking
 * an empty slot. The fire command goes back, calls sendData(1) for the chosen role, asks to
 * confirm deletion, or opens the profession screen for an empty slot.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.scene.ActionRole;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceRoleScreen;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidChioceRoleScreen extends ChioceRoleScreen {

	/**
	 * platforms, actions and weaps are parallel arrays of five, and index i always refers to
	 * roleList entry i.
	 */
	private ImageItem[] platforms;

	private ActionItem[] actions;
	private ActionItem[] weaps;
	/**
	 * anup and andown are animations drawn over and under the focused platform; andown shows
	 * action 1.
	 */
	private ActionGroup anup;
	private ActionGroup andown;

	private AndroidButton cancel;
	private AndroidButton delete;
	private AndroidButton enter;

	public AndroidChioceRoleScreen() {
	}

	protected void appendControl() {
		super.setLayout(new RelativeLayout());
		w = SW;
		h = SH;
		addBack();
		setFont();
		FrameItem frame = new FrameItem(16, w / 2, FONT_HEIGHT * 5 + 20);
		frame.setMarginTop(10);
		frame.setAnchor(12);
		append(frame);
		mess = new MyMessageComposite(w / 2 - 20, FONT_HEIGHT * 5, font);
		mess.setFocusable(false);
		mess.setMarginTop(20);
		mess.setAnchor(12);
		append(mess);
		platforms = new ImageItem[5];
		actions = new ActionItem[5];
		weaps = new ActionItem[5];

		anup = new ActionGroup(0, (byte) 6);
		andown = new ActionGroup(0, (byte) 6);
		andown.ActionIndex = 1;
		// Each platform is centred in one fifth of the screen width; for example, w = 800 gives
		// columns of 160.
		int addw = w / 5;

		for (int i = 0; i < platforms.length; i++) {
			platforms[i] = new ImageItem(getAndroidCell(83)) {
				// The down animation is painted before the platform and the up animation after it,
				// so the platform sits between them. Both appear only while the screen and this
				// platform have focus.
				public void render(Graphics g) {
					if (container.getFouced() && focused)
						andown.paint(g, null, x + 50, y + 38, (byte) 0);
					super.render(g);
					if (container.getFouced() && focused)
						anup.paint(g, null, x + 50, y + 25, (byte) 0);
				}
			};
			platforms[i].setFocusable(true);
			platforms[i].setShowFocuse(false);
			platforms[i].setMarginLeft(addw * i
					+ (addw - platforms[0].getW()) / 2);
			// Outer, inner and middle platforms sit 50, 100 and 150 below the centre, forming a V.
			// With h = 480 their tops are 290, 340 and 390, and screens 480 wide or less raise
			// them all by 40.
			if (i == 0 || i == platforms.length - 1)
				platforms[i].setMarginTop(h / 2 + 50);
			else if (i == 1 || i == platforms.length - 2)
				platforms[i].setMarginTop(h / 2 + 100);
			else
				platforms[i].setMarginTop(h / 2 + 150);
			if (SW <= 480)
				platforms[i].setMarginTop(platforms[i].getMarginTop() - 40);

			append(platforms[i]);

			actions[i] = new ActionItem();
			actions[i].setFocusable(true);
			// The character is anchored at the platform's horizontal middle, 25 below its top, and
			// the weapon sits 40 above and 24 left of the character.
			actions[i].setMarginLeft(platforms[i].getX() + platforms[i].getW()
					/ 2);
			actions[i].setMarginTop(platforms[i].getY() + 25);

			append(actions[i]);

			weaps[i] = new ActionItem();
			weaps[i].an = new ActionRole();
			weaps[i].an.setActionGroup(100, 1);
			weaps[i].setMarginTop(actions[i].getY() - 40);
			weaps[i].setMarginLeft(actions[i].getX() - 24);

			append(weaps[i]);

			// Slots beyond the saved roles keep an empty ActionItem and a hidden weapon.
			if (i < GF.roleList.size()) {
				Object[] object = (Object[]) GF.roleList.elementAt(i);
				int[] id = (int[]) object[1];
				long states = ((Long) object[2]).longValue();
				// The third argument is ids[2] * 2 + ids[3]; for example, ids 3 and 1 give 7.
				Role r = Role.creatRole(0, id[2], (byte) (id[2] * 2 + id[3]));
				r.stop((byte) 2);
				r.setEq(states);
				actions[i].an = r.manAn;
				actions[i].zb = r.zb;
				actions[i].ob = new int[] {};
				// The weapon overlay shows only for role type 3 whose zb[9] is 1, and it shares
				// the role's zb array.
				if (id[2] == 3 && r.zb[9] == 1) {
					weaps[i].setVisible(true);
					weaps[i].zb = r.zb;

				} else
					weaps[i].setVisible(false);
			} else {
				weaps[i].setVisible(false);
			}
		}

		// The first saved role is preselected, so the message panel has content on entry.
		if (!GF.roleList.isEmpty()) {
			Object[] object = (Object[]) GF.roleList.firstElement();
			String[] str = (String[]) object[0];
			int[] data = (int[]) object[1];
			roleid = data[0];
			roleOb = object;
			setMessage(str, data);
		}
		menuTime = 0;
		LabelItem lab = new LabelItem("V 0.1.1", 2);
		lab.setMarginLeft(w - lab.getW() - 20);
		if (SW <= 480)
			lab.setMarginTop(5);
		else
			lab.setMarginTop(20);

		append(lab);
		lab = new LabelItem("2013 Example Studio", 2);

		lab.setMarginLeft((w - lab.getW()) / 2);
		if (SW <= 480)
			lab.setMarginTop(h - 5 - lab.getH());
		else
			lab.setMarginTop(h - 20 - lab.getH());
		append(lab);
		int button = 0, image = 1;
		if (SW <= 480) {
			button = 1;
			image = 7;
		}
		cancel = new AndroidButton(FontUtil.getFontImage((byte) image, "返回",
				false), FontUtil.getFontImage((byte) image, "返回", true), button,
				"返回");
		cancel.setAnchor(18);
		cancel.setMarginRight(20);
		cancel.setMarginBottom(20);
		appendAdd(cancel);
		enter = new AndroidButton(FontUtil.getFontImage((byte) image, "进入",
				false), FontUtil.getFontImage((byte) image, "进入", true), button,
				"进入");
		enter.setAnchor(10);
		enter.setMarginRight(20);
		if (SW <= 480)
			enter.setMarginTop(40);
		else
			enter.setMarginTop(60);
		appendAdd(enter);
		delete = new AndroidButton(FontUtil.getFontImage((byte) image, "删除",
				false), FontUtil.getFontImage((byte) image, "删除", true), button,
				"删除");
		delete.setAnchor(10);
		delete.setMarginRight(20);
		// enter and delete share the same right margin; delete goes its own height plus 50 or 80
		// down, which puts it below enter's 40 or 60.
		if (SW <= 480)
			delete.setMarginTop(delete.getH() + 50);
		else
			delete.setMarginTop(delete.getH() + 80);
		appendAdd(delete);
		this.setPreferHeight(h);
		this.setPreferWidth(w);
	}

	/**
	 * Rebuilds the figures from GF.roleList as appendControl does. It also sets actions[i].an to
	 * null for slots past the end of the list, so those slots show no figure, and then reselects
	 * the first role.
	 */
	protected void getRole() {
		for (int i = 0; i < platforms.length; i++) {
			if (i < GF.roleList.size()) {
				Object[] object = (Object[]) GF.roleList.elementAt(i);
				int[] id = (int[]) object[1];
				long states = ((Long) object[2]).longValue();
				Role r = Role.creatRole(0, id[2], (byte) (id[2] * 2 + id[3]));
				r.stop((byte) 2);
				r.setEq(states);
				actions[i].an = r.manAn;
				actions[i].zb = r.zb;
				actions[i].ob = new int[] {};
				if (id[2] == 3 && r.zb[9] == 1) {
					weaps[i].setVisible(true);
					weaps[i].zb = r.zb;

				} else
					weaps[i].setVisible(false);
			} else {
				weaps[i].setVisible(false);
				actions[i].an = null;
			}
		}
		if (!GF.roleList.isEmpty()) {
			Object[] object = (Object[]) GF.roleList.firstElement();
			String[] str = (String[]) object[0];
			int[] data = (int[]) object[1];
			roleid = data[0];
			roleOb = object;
			setMessage(str, data);
		}
	}

	public void setTitle(Image title) {
	}

	protected void setLeft() {

	}

	public void operation() {

	}

	public void handleEvent(Event e) {
		SuperHandleEvent(e);
	}

	public void pointEvent(Event e) {
		SuperPointEvent(e);
		// A tap on a character moves focus to its platform, so the loop below handles both kinds
		// of tap the same way.
		for (int i = 0; i < actions.length; i++) {
			if (actions[i].getFocused()) {// 点击到人物行为id
				this.setCurrent(platforms[i]);
				break;
			}
		}
		for (int i = 0; i < platforms.length; i++) {
			if (platforms[i].getFocused()) {

				if (i < GF.roleList.size()) {
					Object[] object = (Object[]) GF.roleList.elementAt(i);
					String[] str = (String[]) object[0];
					int[] id = (int[]) object[1];
					roleid = id[0];
					roleOb = object;
					// mess is cleared before setMessage here, whereas the preselect paths call
					// setMessage without clearing.
					mess.removeAll();
					setMessage(str, id);
				} else {
					// For an empty slot, roleOb null makes enter open the profession screen and
					// makes delete do nothing.
					roleOb = null;
				}
				break;
			}
		}
	}

	public void onFireCommand() {

		if (cancel.getFocused())
			super.onRightCommand();
		else if (enter.getFocused()) {
			if (roleOb != null) {
				sendData(1);
			} else
				GameMidlet.getInstance().setChioceProScreen();
		} else if (delete.getFocused()) {
			if (roleOb != null) {
				Object[] object = (Object[]) roleOb;
				String[] str = (String[]) object[0];
				// This only queues a confirmation alert naming the role; the deletion itself is
				// not done here.
				GF.alert.addMessage("您确定要删除 " + str[0] + " 吗？", 1, 1);
			}
		}

		// Firing while an empty slot's platform or character has focus also opens the profession
		// screen.
		for (int i = 0; i < platforms.length; i++) {
			if (platforms[i].getFocused() || actions[i].getFocused()) {
				if (i >= GF.roleList.size())
					GameMidlet.getInstance().setChioceProScreen();
				break;
			}
		}

	}
}
