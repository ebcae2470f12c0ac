/*
 * Draws a 40x40 key tile showing either a label cut from a glyph strip or, for hot keys of other
 * types, the hot key's icon with a small key-digit badge below it.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.HotKey;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KeyItem extends HotKeyItem {
	/**
	 * fx, fy and fw run parallel to ts: entry i's glyph sits in numImage at (fx[i], fy[i]) with
	 * width fw[i] and height fh; the first 11 lie on the row at y 1, the rest at y 22.
	 */
	private int[] fx = { 4, 17, 28, 41, 54, 68, 81, 95, 108, 121, 134, 1, 15,
			36, 56, 77, 97, 117, 137 };
	private int[] fy = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 22, 22, 22, 22, 22,
			22, 22, 22 };
	private int[] fw = { 12, 10, 12, 12, 13, 12, 13, 12, 12, 12, 13, 13, 20,
			19, 20, 19, 19, 19, 20 };
	private String[] ts = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"#", "*", "ok", "选", "左", "右", "聊", "翻", "挂" };
	private int fh = 20;
	private Image blueImage;
	private Image kImage;
	private Image k2Image;
	private Image numImage;
	private String title;

	public KeyItem(HotKey hot, String s) {
		focusable = true;
		blueImage = getTitle(55);
		h = 40;
		w = 40;
		kImage = getTitle(54);
		k2Image = getTitle(57);
		numImage = getTitle(59);
		this.hot = hot;
		title = s;
		cool = new CoolingItem(iconW, iconW, false);

	}

	/**
	 * i must be a valid index into ts, 0 to 18.
	 */
	public void setTitle(int i) {
		title = ts[i];
	}

	public void render(Graphics g) {
		g.drawImage(kImage, x, y, 0);
		g.drawImage(blueImage, xoff, yoff, 0);
		if (hot.type == HotKey.keyItem) {
			// Titles ending in this character draw cell 87 centred in a 25x22 box instead of a
			// glyph.
			if (title.endsWith("系")) {
				g.drawImage(this.getCell(87), x + (w - 25) / 2, y
						+ (h - 22) / 2, 0);
			} else {
				drawStringImage(g);
			}
		} else {
			drawIcon(g);
			g.drawImage(k2Image, x + (w - 11) / 2, y + h - 13, 0);
			drawNumImage(g, getNumImage(8), hot.key % 10, x
					+ (w - 11) / 2 + 3, y + h - 11, 7, 10, 0, false);
		}
	}

	private void drawStringImage(Graphics g) {
		for (int i = 0; i < ts.length; i++) {
			if (title.equals(ts[i])) {
				// Centres the glyph: "ok" (index 12, width 20) lands at x + 10 and is cut from
				// (15, 22). A title not found in ts draws nothing.
				this.DrawImage(g, numImage, x + (w - fw[i]) / 2, y
						+ (h - fh) / 2, fx[i], fy[i], fw[i], fh, 0);
				break;
			}
		}
	}

	public void layout() {
		xoff = x + 8;
		yoff = y + 8;
	}

}
