/*
 * Square Android-styled system icon cell, identified by id, with an icon index and a name. The
 * Android cell 78 background is drawn after the content, the font is set before the inherited name
 * drawing, and icons come from the Android icon set.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.render.ui.item.custom.SystemIconItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidSystemIconItem extends SystemIconItem {
	public AndroidSystemIconItem(int id, int icon, String name) {
		this.id = id;
		// The icon index is narrowed to short, so values outside the short range wrap.
		this.icon = (short) icon;
		this.name = name;
		drawRec = true;
		focusable = true;
		back = getAndroidCell(78);
		// The height is taken from the background's width, so the cell is square even if that
		// image is not.
		w = h = back.getWidth();
	}

	protected void drawReckFront(Graphics g) {

	}

	protected void drawReckAfter(Graphics g) {
		drawBackRec(g);
	}

	// 以安卓风格绘制物品名称
	protected void drawIconName(Graphics g) {
		g.setFont(font);
		super.drawIconName(g);
	}

	// 画技能的图标以安卓方式
	protected Image getSuitIcon(int id) {
		return getAndroidIcon(id);
	}

}
