/*
 * Android picker screen opened from the auto-play settings. It swaps in Android skill and goods
 * composites sized to the screen less 60 pixels each way. It also adds a focusable close icon,
 * placed with top and right margins, that returns to the previous screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.SkillComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidGoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidSkillComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuxiliarySetScreen;

import java.util.Vector;

public class AndroidAuxiliarySet extends AuxiliarySetScreen{
	/**
	 * Created during field initialisation, after the super constructor returns, so it is ready for
	 * the constructor body to configure and append.
	 */
	private ImageItem cancel = new ImageItem(getAndroidCell(8));
	
	public AndroidAuxiliarySet(int type, int subType) {
		super(type, subType);
		cancel.setFocusable(true);
		cancel.setAnchor(10);
		cancel.setMarginTop(5);
		cancel.setMarginRight(5);
		append(cancel);
	}

	@Override
	protected SkillComposite creatSkillComposite(int type) {
		return new AndroidSkillComposite(Skill.skillVector, w-60, h-60, 12,
				type);
	}

	@Override
	protected GoodsComposite creatGoodsComposite(Vector v, int type) {
		return new AndroidGoodsComposite(v, w-60, h-60, 12,
				type);
	}
	
	@Override
	protected void setSkill(Skill sk) {
		// Choosing a skill opens an info screen with a single 设置 action, with 96 passed alongside
		// it.
		setCurrentScreen(new AndroidItemInfoScreen(
				new String[]{"设置"}, new int[]{96}, sk));
	}
	
	@Override
	public void onFireCommand() {
		// The close icon takes priority; otherwise the parent handles the press.
		if (cancel.getFocused())
			backPreScreen();
		else
			super.onFireCommand();
	}
}
