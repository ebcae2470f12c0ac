/*
 * Draws a row of tab titles. Each tab gets Stringsize pixels of width, and its text is coloured by
 * focus or by a blinking shine flag for that index.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;

import javax.microedition.lcdui.Graphics;

/**
 * 副卡片
 */
public class AndroidPageCardItem extends PageCardItem {

	public AndroidPageCardItem(java.lang.String[] titles, int w, int h,
			int type, boolean drawRec) {
		title = titles;
		shine = new boolean[titles.length];
		this.w = w;
		// The strip itself is one font line tall, and the requested height is kept in dh.
		this.h = FONT_HEIGHT;
		dh = h;
		this.type = type;
		this.drawRec = drawRec;
		focusable = true;

		// The width of the first title plus 20 px is used as the cell width for every tab, so
		// later titles are measured against that same width.
		Stringsize = font.stringWidth(title[0]) + 20;

	}

	public AndroidPageCardItem(java.lang.String[] titles, int w, int h,
			int type, boolean drawRec, int cellw) {
		title = titles;
		shine = new boolean[titles.length];
		this.w = w;
		this.h = FONT_HEIGHT;
		dh = h;
		this.type = type;
		this.drawRec = drawRec;
		focusable = true;

		Stringsize = font.stringWidth(title[0]) + 20;
		// The overload guarantees each cell is at least cellw wide.
		if (Stringsize < cellw) {
			Stringsize = cellw;
		}

	}

	protected void drawName(Graphics g, int index, int left) {
		if (container.getFouced() && focused && index == x_Index) {
			foregroundColor = 0x00ff00;
		} else {
			if (shine[index]) {
				// A shining tab alternates every 5 ticks of menuTime: red for 0 to 4, white for 5
				// to 9.
				if (menuTime % 10 < 5) {
					foregroundColor = 0xff0000;
				} else {
					foregroundColor = 0xffffff;
				}

			} else {
				foregroundColor = 0xffffff;
			}

		}
		g.setFont(font);

		// The title is centred in its cell horizontally and in the strip vertically.
		drawString(g, title[index], left
				+ (Stringsize - font.stringWidth(title[index])) / 2, y
				+ (h - fontHeight) / 2, 2, 0);
	}

}
