/*
 * Android skill list that uses the medium font and draws with the composite's font. Each entry is
 * an AndroidSkillItem built over the Skill at that index.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.SkillComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSkillItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AndroidSkillComposite extends SkillComposite {
	public AndroidSkillComposite(Vector itemVector, int w, int h, int max,
			int type) {
		super(itemVector, w, h, max, type);
		this.setFont(mediumFont);
	}
	public void showInFront(Graphics g) {
		// The font is set on the Graphics before base drawing, so entries render in this
		// composite's font.
		g.setFont(font);
		super.showInFront(g);
	}
	public Control creatControl(int index) {
		// Every entry returned by getPack must be a Skill, or this cast fails.
		Skill sk = (Skill)this.getPack(index);
		return new AndroidSkillItem(sk);
	}
}
