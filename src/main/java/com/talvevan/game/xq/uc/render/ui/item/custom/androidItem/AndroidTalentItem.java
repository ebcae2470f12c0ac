/*
 * Android-styled talent cell that hides the name and instead shows the talent's count over its
 * maximum. The two numbers are drawn as digit images with a slanted line between them, and the
 * Android cell 78 background is drawn after the content.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.model.Talent;
import com.talvevan.game.xq.uc.render.ui.item.custom.TalentItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidTalentItem extends TalentItem {
	public AndroidTalentItem(Talent t) {
		drawRec = true;
		focusable = true;
		back = getAndroidCell(78);
		w = h = back.getWidth();
		talent = t;
		showName = false;
		showNum = true;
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

	protected void drawNmu(Graphics g) {
		// 绘制数量
		drawLineNum(g, x + 16, y + 40, talent.count, talent.maxCount, 0xffffff, false);
	}

	public void drawLineNum(Graphics g, int x, int y, int num, int maxNum,
			int color, boolean back) {
		// The digit count of num places the slash and the maximum: for num=12, nlen=2, so the
		// slash runs from x+18 down to x+12 and the maximum starts at x+20. A minus sign counts as
		// a character.
		int nlen = String.valueOf(num).length();
		int ncellw = 6;
		int ncellh = 8;
		drawNumImage(g, getNumImage(6), num, x, y, ncellw,
				ncellh, 0, false);
		// The black line is the coloured slash shifted one pixel right and one down, and it is
		// drawn first so that it sits under the slash as a shadow.
		if (back) {
			g.setColor(0);
			drawLine(g, x + 1 + ncellw + nlen * ncellw, y, x + 1 + nlen
					* ncellw, y + ncellh);
		}

		g.setColor(color);
		drawLine(g, x + ncellw + nlen * ncellw, y - 1, x + nlen * ncellw, y
				+ ncellh - 1);
		drawNumImage(g, getNumImage(6), maxNum, x + ncellw + 2
				+ nlen * ncellw, y, ncellw, ncellh, 0, false);
	}

	// 绘制图标以安卓方式
	protected Image getSuitIcon(int id) {
		return getAndroidIcon(id);
	}

}
