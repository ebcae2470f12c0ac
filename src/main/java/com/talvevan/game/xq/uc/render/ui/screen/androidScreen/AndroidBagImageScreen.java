/*
 * Android bag-image screen that differs from its parent only in the pack composite it builds: type
 * 11, as tall as the body.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidPackComposite;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BagImageScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InputForm;

public class AndroidBagImageScreen extends BagImageScreen {

	public AndroidBagImageScreen(InputForm input) {
		super(input);
	}

	@Override
	protected void creatGoodsComposite() {
		packScreen = new AndroidPackComposite(11,
				body.getH());
	}
}
