/*
 * Android version of the guild screen, adding a row of command buttons under the info page or the
 * member page. On the info page, addInfo creates a single button with id -1 only when
 * UserInfo.guildPro is 0, and firing it calls onLeftCommand. On the member page, Enter rebuilds
 * the buttons from the current user's position. Firing one of those buttons stores the focused
 * member in menu.ob and runs menu.Enter with the button's id. operation keeps the last button's
 * label in step with guild.autoAddMember, and the height overrides shrink both pages by buttonH to
 * leave room for the row.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.GuildMember;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GuildScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidGuildScreen extends GuildScreen {

	/**
	 * Last value of guild.autoAddMember that operation has seen. It starts false, and operation
	 * compares it each frame to find a change.
	 */
	private boolean autoAddMember;
	private ClipComposite butComposite;
	/**
	 * Buttons now shown in butComposite, each holding its command id as an Integer in ob. Null
	 * means no buttons, and both onFireCommand and operation then return early.
	 */
	private AndroidButton[] buts;
	private AndroidMenuScreen menu;

	@Override
	protected void appendInit() {
		title = "公会";
		doubleScreen = true;
		appendControl();
		menu = new AndroidMenuScreen();
	}

	@Override
	protected void creatPage() {
		page = new AndroidPageCardItem(new String[] { "信息", "成员" }, body.getW(), body.getH(), 0, false, 60);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void addInfo() {
		super.addInfo();
		// A fresh button row is created every time the info page is built. Its height of buttonH
		// matches what getMessH subtracts.
		butComposite = new ClipComposite(w, buttonH);
		butComposite.setAnchor(17);
		body.append(butComposite);

		String[] title = null;
		int[] data = null;

		// Reset so a member-page array is never reused here. If guildPro is not 0, buts stays null
		// and the row stays empty.
		buts = null;

		if (UserInfo.guildPro == 0) {
			title = new String[] { "修改" };
			data = new int[] { -1 };
		}

		if (title != null) {
			buts = new AndroidButton[title.length];
			for (int i = 0; i < buts.length; i++) {
				Image img = FontUtil.getFontImage((byte) 5, title[i], false);
				// Style 5 is used only with at most six buttons on a screen at least 800 wide,
				// otherwise 6. Buttons are spaced by their width plus 10: at width 80 the margins
				// are 10, 100 and 190.
				buts[i] = new AndroidButton(img, img,
						((buts.length <= 6) && (SW >= 800)) ? 5 : 6, title[i]);
				buts[i].setAnchor(17);
				buts[i].setMarginLeft((buts[i].getW() + 10) * i + 10);
				buts[i].ob = new Integer(data[i]);
				butComposite.append(buts[i]);
			}
		}
	}

	public void onFireCommand() {
		if (page.getFocused()) {
			pagePressed(false);
		} else if (composite != null && composite.getFocused()) {
			Enter();
		} else if (butComposite != null && butComposite.getFocused()) {
			if (buts == null)
				return;
			if (composite != null) {
				GuildMember member = null;
				// The focused row's position in tabItems is used as the index into memberVector. A
				// result of -1 leaves member null in menu.ob.
				int index = composite.composite.tabItems.indexOf(composite.composite.currentControl);
				if (index > -1) {
					member = (GuildMember) memberVector.elementAt(index);
				}
				menu.ob = member;
			}
			for (int i = 0; i < buts.length; i++) {
				if (buts[i].getFocused()) {
					int id = ((Integer) buts[i].ob).intValue();
					// -1 is the id given only to the info page's single button.
					if (id == -1)
						onLeftCommand();
					else {
						menu.Enter(id);
					}
					return;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void Enter() {
		// Buttons are rebuilt only on the member page (x_Index 1) while the member list has focus.
		if (composite != null && composite.composite.getFocused() && page.x_Index == 1) {
			// butComposite is not recreated here, so the old buttons must be removed before the
			// new ones are appended.
			if (buts != null) {
				for (int i = 0; i < buts.length; i++)
					butComposite.remove(buts[i]);
			}
			int index = composite.composite.tabItems.indexOf(composite.composite.currentControl);
			if (index > -1) {
				String[] menuTitle;
				int[] menuData;
				// Relies on the current user being found among the members, since me.position is
				// read directly.
				GuildMember me = getMember(UserInfo.myself.id);
				// Position 1 gets seven actions, position 2 gets five and any other position gets
				// three. menuData runs parallel to menuTitle.
				if (me.position == 1) {
					menuTitle = new String[] { "查看", "私聊", "开除", "提升", "降级", "转让", !guild.autoAddMember ? "快招" : "关闭" };
					menuData = new int[] { 8, 62, 84, 85, 86, 88, 13 };
				} else if (me.position == 2) {
					menuTitle = new String[] { "查看", "私聊", "开除", "退会", !guild.autoAddMember ? "快招" : "关闭" };
					menuData = new int[] { 8, 62, 84, 87, 13 };
				} else {
					menuTitle = new String[] { "查看", "私聊", "退会" };
					menuData = new int[] { 8, 62, 87 };
				}
				buts = new AndroidButton[menuTitle.length];
				for (int i = 0; i < buts.length; i++) {
					Image img = FontUtil.getFontImage((byte) 5, menuTitle[i], false);
					buts[i] = new AndroidButton(img, img,
							((buts.length <= 6) && (SW >= 800)) ? 5 : 6, menuTitle[i]);
					buts[i].setAnchor(17);
					buts[i].setMarginLeft((buts[i].getW() + 10) * i + 10);
					buts[i].ob = new Integer(menuData[i]);
					butComposite.append(buts[i]);
				}
			}
		}
	}

	public void operation() {
		super.operation();
		if (buts == null)
			return;
		// Labels change only when the flag changes, not on every frame.
		if (autoAddMember != guild.autoAddMember) {
			autoAddMember = guild.autoAddMember;
			// the last button toggles quick recruiting (command 13)
			if (((Integer) buts[buts.length - 1].ob).intValue() == 13) {
				String s;
				if (!guild.autoAddMember) {
					s = "快招";
				} else {
					s = "关闭";
				}
				Image img = FontUtil.getFontImage((byte) 5, s, false);
				buts[buts.length - 1].setLabel(s);
				buts[buts.length - 1].setTextImage(img);
			}
		}
	}

	@Override
	protected int getMessH() {
		// Leaves buttonH of height for the button row below the info page.
		return super.getMessH() - buttonH;
	}

	@Override
	protected void addMember() {
		super.addMember();
		butComposite = new ClipComposite(w, buttonH);
		butComposite.setAnchor(17);
		body.append(butComposite);
		// Fills the new row straight away, though Enter adds buttons only when its focus and page
		// checks pass.
		Enter();
	}

	@Override
	protected int getMemberH() {
		return super.getMemberH() - buttonH;
	}
}
