/*
 * Base square icon slot, iconKW on each side, that draws a background cell and offers subclasses
 * helpers for encoded item icons and cooldown overlays. itemBackRender unpacks one integer into
 * icon, background and letter badge; coolSkillRender and coolItemRender scan the shared
 * CoolingTime.CoolingActive list and draw the given CoolingItem at xoff/yoff for each matching
 * cooldown. layout puts that offset one pixel inside the slot.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.model.CoolingTime;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.render.ui.item.custom.CoolingItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconItem extends Components {
	protected boolean showName;
	/**
	 * Defaults to cell 21; setDrawRec(false) or a null back skips it.
	 */
	protected Image back = getCell(21);
	protected boolean drawRec = true;

	public IconItem() {
		focusable = true;
		w = h = iconKW;
	}

	public IconItem(Image back) {
		this();
		this.back = back;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public boolean getShowName() {
		return showName;
	}

	public void setDrawRec(boolean b) {
		drawRec = b;
	}

	public boolean getDrawRec() {
		return drawRec;
	}

	public void setBackImage(Image img) {
		this.back = img;
	}

	public void render(Graphics g) {
		drawBackRec(g);
	}

	protected void drawBackRec(Graphics g) {
		if (drawRec)
			if (back != null)
				DrawImage(g, back, x, y, 0, 0, w, h, 0);
	}

	protected void drawIconName(Graphics g) {
	}

	protected void drawNmum(Graphics g) {
	}

	protected Image getSuitIcon(int id) {
		return getIcon(id);
	}

	protected Image getSuitBack(int id) {
		return getImage(id, iconBack, "/ui/icon/back/");
	}

	protected void itemBackRender(Graphics g, int itemIcon, boolean isGay) {

		// Split by decimal digits: ones digit is the badge, tens digit the background model, the
		// rest the icon id. E.g. 12345 gives icon 123, background 4, badge 5, whose 6x8 glyph
		// comes from abcImage at x (5 - 1) * 7 = 28.
		int charIndex = itemIcon % 10;
		int backModel = itemIcon % 100 / 10;
		int icon = itemIcon / 100;
		Image iconImage = getSuitIcon(icon);
		// Falls back to icon 0 when the icon image is missing.
		if (iconImage == null)
			iconImage = getIcon(0);
		if (backModel > 0) {
			Image back = getSuitBack(backModel);
			if (back != null)
				DrawImage(g, back, x +  (w - back.getWidth()) / 2, y
						+ (h - back.getHeight()) / 2, 0, 0, w, h, 0);
		}
		DrawImage(g, iconImage, x+ (w - iconImage.getWidth()) / 2, y
				+ (h - iconImage.getHeight()) / 2, 0, 0, w, h, 0);
		if (charIndex > 0) {
			DrawImage(g, abcImage, x+  1, y + 1, (charIndex - 1) * 7, 0,
					6, 8, 0);
		}
		// When set, AlphImage is stretched over the whole slot on top.
		if (isGay) {
			drawExtend(g, AlphImage, x, y, w, h, 0);
		}
	}

	protected void coolSkillRender(Graphics g, Skill sk, CoolingItem cool) {
		// One CoolingItem is reused, reset with the cooldown and position before each draw.
		for (int i = 0; i < CoolingTime.CoolingActive.size(); i++) {
			CoolingTime item = (CoolingTime) CoolingTime.CoolingActive
					.elementAt(i);
			if (sk.isCooling(item.id)) {
				cool.setCool(item);
				cool.setX(xoff);
				cool.setY(yoff);
				cool.render(g);
			}
		}
	}

	protected void coolItemRender(Graphics g, Item item, CoolingItem cool) {
		for (int j = 0; j < CoolingTime.CoolingActive.size(); j++) {
			CoolingTime coolItem = (CoolingTime) CoolingTime.CoolingActive
					.elementAt(j);
			if (item.isCooling(coolItem.id)) {
				cool.setCool(coolItem);
				cool.setX(xoff);
				cool.setY(yoff);
				cool.render(g);
			}
		}
	}

	public void layout() {
		xoff = x + 1;
		yoff = y + 1;
	}
}
