/*
 * Adds a confirm button to the inherited title screen; pressing it runs the left command, and
 * other clicks go to the inherited handler. The list area takes the full body width and leaves
 * height for lab and buttonH.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TitleScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidTitleScreen extends TitleScreen {
	private AndroidButton ok;

	@Override
	protected void init() {
		super.init();
		Image img = FontUtil.getFontImage((byte) 6, "确定", false);
		ok = new AndroidButton(img, img, 5, "确定");
		ok.setAnchor(17);
		ok.setMarginLeft(10);
		body.appendAdd(ok);
	}

	@Override
	public void onFireCommand() {
		if (ok.getFocused())
			onLeftCommand();
		else
			super.onFireCommand();
	}

	@Override
	protected void creatComposite() {
		composite = new ClipComposite(body.getW(), body.getH() - lab.getH() - buttonH);
	}
}
