/*
 * Android-styled skill cell that takes its size from Android cell 78 and draws that background
 * after the content rather than before it. It sets the font before the inherited name drawing and
 * takes its icons from the Android icon set.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidSkillItem extends SkillItem {
	public AndroidSkillItem(Skill skill) {
		drawRec = true;
		focusable = true;
		back = getAndroidCell(78);
		w = back.getWidth();
		h = back.getHeight();
		sk = skill;
	}

	protected void drawReckFront(Graphics g) {

	}

	protected void drawReckAfter(Graphics g) {
		drawBackRec(g);
	}

	// 以安卓风格绘制武功名称
	protected void drawIconName(Graphics g) {
		g.setFont(font);
		super.drawIconName(g);
	}

	// 画技能的图标以安卓方式
	protected Image getSuitIcon(int id) {
		return getAndroidIcon(id);
	}

	public void layout() {
		// The content is inset one pixel from the current x and y, so this must run again after
		// the item moves; RelativeLayout calls it after setX and setY.
		xoff = x + 1;
		yoff = y + 1;
	}
}
