/*
 * Draws a talent slot: the background box, the talent icon with a fallback to icon 0, a
 * translucent overlay while the talent is inactive, and a count/max counter, then the focus frame
 * and optional name. When built from a Talent, the counter is on and the name is off by default.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.Talent;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TalentItem extends IconItem {

	public Talent talent;
	protected boolean showNum;

	public TalentItem() {
	}

	public TalentItem(Talent t) {
		talent = t;
		showName = false;
		showNum = true;
	}

	/**
	 * Toggles the count/max counter drawn under the icon; the change takes effect on the next
	 * render.
	 */
	public void setShowNum(boolean t) {
		showNum = t;
	}

	/** 绘制底层 */
	protected void drawReckFront(Graphics g) {
		drawBackRec(g);
	}

	protected void drawReckAfter(Graphics g) {
	}

	@Override
	public void render(Graphics g) {
		drawReckFront(g);
		if (talent != null) {
			Image img = getSuitIcon(talent.icon);
			if (img == null) {
				img = getSuitIcon(0);
			}
			DrawImage(g, img, xoff, yoff, 0, 0, w, h, 0);
			if (!talent.active) {
				drawExtend(g, AlphImage, xoff, yoff, w, h, 0);
			}
			if (showNum) {
				drawNmu(g);
			}
		}
		drawReckAfter(g);
		if (container.getFouced() && focused) {
			drawFocused(g, xoff, yoff, w, h);
		}
		drawIconName(g);
	}

	/** 绘制数字 */
	protected void drawNmu(Graphics g) {
		// Draws count against maxCount in white at a fixed 10,20 offset from the item origin.
		drawLineNum(g, x + 10, y + 20, talent.count, talent.maxCount, 0xffffff, true);
	}

	@Override
	protected Image getSuitIcon(int gid) {
		return getIcon(gid);
	}

	/** 绘制文字 */
	@Override
	protected void drawIconName(Graphics g) {
		// The name is drawn only when showName has been turned on, vertically centred beside the
		// icon.
		if (talent != null && showName) {
			g.setColor(foregroundColor);
			drawString(g, talent.name, x + w + 4, y + (h - fontHeight) / 2, 0, 0);
		}
	}

}
