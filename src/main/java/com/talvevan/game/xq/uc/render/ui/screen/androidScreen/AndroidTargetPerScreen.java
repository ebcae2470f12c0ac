/*
 * Shows a target player's personal details. createBody fills the body with a message area indented
 * 10 px, then calls the inherited appendPersonl; the empty operation skips per-frame work.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TargetInfoScreen;

public class AndroidTargetPerScreen extends TargetInfoScreen {
	public AndroidTargetPerScreen(UserInfo ui) {
		super(ui);
	}

	@Override
	public void createBody() {
		ui = (UserInfo) ob;
		// 底部信息
		describe = new MyMessageComposite(body.getW() - 20, body.getH());
		describe.setMarginLeft(10);
		body.append(describe);
		// 添加个人信息
		appendPersonl();
	}

	@Override
	public void operation() {
	}
}
