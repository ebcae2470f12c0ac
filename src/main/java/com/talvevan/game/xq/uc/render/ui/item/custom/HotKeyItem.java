/*
 * Draws one shortcut slot. A background cell sets its size, drawIcon picks art by the hot key's
 * type and re-resolves hot.ob on every frame, and a cooling overlay and the bound key's last digit
 * are drawn on top.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HotKeyItem extends IconItem {
	public HotKey hot;
	protected CoolingItem cool;

	public HotKeyItem() {

	}

	public HotKeyItem(HotKey hot) {
		drawRec = true;
		focusable = true;
		back = getCell(10);
		w = back.getWidth();
		h = back.getHeight();
		this.hot = hot;
		// Cooling overlay sized to the icon square, shared by the skill and item cooldown renders.
		cool = new CoolingItem(iconW, iconW, false);
	}

	protected Image getSkillMp() {
		return getCell(78);
	}

	public void render(Graphics g) {
		super.render(g);
		drawIcon(g);
		// The focus frame appears only when both this slot and its container have focus.
		if (container.getFouced() && focused) {
			drawFocused(g, xoff, yoff, w - 2, h - 3);
		}
		drawNmum(g);
		// A negative key means nothing is bound; otherwise only the last digit is shown, so key 12
		// displays 2.
		if (hot.key >= 0)
			drawNumImage(g, getNumImage(6), hot.key % 10, xoff + w
					- 10, y + h - 10, 6, 8, 0, false);
	}

	protected void drawIcon(Graphics g) {
		if (hot.icon < 0)
			return;
		// Skills fall back to icon 0 when their own icon is missing, and the slot is dimmed when
		// the skill costs more mp than the player currently has.
		if (hot.type == HotKey.skill) {
			Image icon = getIcon(hot.icon);
			if (icon == null) {
				icon = getIcon(0);
			}
			DrawImage(g, icon, xoff, yoff, 0, 0, w, h, hot.trans);
			hot.ob = Skill.getMySkill(hot.id);
			if (hot.ob != null) {
				coolSkillRender(g, (Skill) hot.ob, cool);
				if (((Skill) hot.ob).mp > UserInfo.myself.mp) {
					drawExtend(g, AlphImage, xoff, yoff, iconW, iconW, 0);
				}
			}
		} else if (hot.type == HotKey.item) {
			// Bag items are looked up by id in the pack cache each frame, so an item no longer
			// found simply stops drawing; items that cannot be used get the greyed background.
			hot.ob = Pack.getBagItem(Pack.packCache, hot.id);
			if (hot.ob != null) {
				Item item = (Item) ((Pack) hot.ob).item;
				itemBackRender(g, item.icon, !item.itemData.canUse());
				coolItemRender(g, item, cool);
			}
		} else if (hot.type == HotKey.storeItem) {
			hot.ob = Pack.getBagItem(Pack.myGoldCache, hot.id);
			if (hot.ob != null) {
				Item item = (Item) ((Pack) hot.ob).item;
				itemBackRender(g, item.icon, false);
				coolItemRender(g, item, cool);
			}
		} else {
			Image icon = getIcon(hot.icon);
			if (icon == null) {
				icon = getIcon(0);
			}
			DrawImage(g, icon, xoff, yoff, 0, 0, w, h, hot.trans);
		}
	}

	protected void drawIconName(Graphics g) {
		if (showName) {
			g.setColor(foregroundColor);
			g.setFont(font);
			// The name sits 4 pixels right of the slot, moved down by half the gap between
			// FONT_HEIGHT and fontHeight.
			g.drawString(hot.name, x + w + 4, y
					+ (FONT_HEIGHT - fontHeight)
					/ 2, 0);
		}
	}

	public void layout() {
		xoff = x+1;
		yoff = y+2;
	}

}
