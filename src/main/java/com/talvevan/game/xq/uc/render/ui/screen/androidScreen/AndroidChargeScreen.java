/*
 * Android recharge screen that adds a 充值 button under the parent's body; firing it calls
 * onLeftCommand.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChargeScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidChargeScreen extends ChargeScreen {

	private AndroidButton left;

	public AndroidChargeScreen(String title, int type, Object ob) {
		super(title, type, ob);
	}

	@Override
	public void createBody() {
		super.createBody();
		Image img = FontUtil.getFontImage((byte) 6, "充值", false);
		left = new AndroidButton(img, img, 5, "充值");
		left.setAnchor(17);
		left.setMarginLeft(10);
		body.append(left);
	}

	@Override
	public void onFireCommand() {
		// Only the 充值 button reacts. When it is unfocused the press is dropped, since the parent's
		// onFireCommand is not called.
		if (left.getFocused())
			onLeftCommand();
	}
}
