/*
 * Shows skills as an icon grid, each cell a SkillItem drawn with cell 21, and draws the focused
 * skill's name in a white label over or under its cell. The label is centred on the cell and
 * clamped to the composite's edges as in the shop grid. Fire opens no menu and changeIcon rebinds
 * nothing.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SkillComposite extends IconComposite {

	public SkillComposite(Vector itemVector, int w, int h, int row_max, int column_max) {
		super(itemVector, w, h, row_max, column_max);
	}

	/**
	 * Label only while both this grid and its container hold focus and the focused index has a
	 * skill.
	 */
	public void showInFront(Graphics g) {
		if (this.focused && container.getFouced()) {
			Skill skill = (Skill)getPack(index);
			if (skill != null) {
				g.setFont(font);
				String text =skill.name;
				if (!text.equals("")) {
					int x0 = currentControl.getX();
					int y0 = currentControl.getY();
					int w0 = font.stringWidth(text) + 4;
					x0 = x0 + ((cellW - w0) / 2);

					if (x0 < x) {
						x0 = x;
					} else if (x0 + w0 > x + w) {
						x0 = x + w - w0;
					}

					if (!itemNameDown) {
						y0 -= FONT_HEIGHT;
					} else {
						y0 += cellW;
					}

					IU.drawExtend(g, AlphImage, x0, y0, w0, FONT_HEIGHT, 0);
					// Fixed white rather than a per-item colour.
					g.setColor(0x00ffffff);
					g.drawString(text, x0 + 2, y0 + 2, 0);
				}
			}
		}
	}


	/**
	 * Skill controls keep the skill they were created with.
	 */
	public void changeIcon() {
	}

	/**
	 * Returns the raw element, or null when the index is at or past the end.
	 */
	public Object getPack(int index) {
		Object skill = null;
		if (!itemVector.isEmpty() && index < itemVector.size() ) {
			skill = itemVector.elementAt(index);
		}
		return skill;
	}

	/**
	 * A missing skill reaches SkillItem as null.
	 */
	public Control creatControl(int index) {
		Skill skill = (Skill)getPack(index);
		SkillItem item = new SkillItem( skill, getCell(21));
		return item;
	}


	public void initMenu(Object object) {
	}
}
