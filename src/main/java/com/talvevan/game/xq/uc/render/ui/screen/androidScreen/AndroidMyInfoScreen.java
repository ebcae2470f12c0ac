/*
 * Player info screen with a three-tab card above a clipped scrolling area that holds the info
 * fields. The third tab is selected at start. Firing while the tab card is focused replaces this
 * screen with the description screen on tab 0 or the attribute-point screen on tab 1. Firing
 * inside the scroll area uses MyInfoScreen's handling.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MyInfoScreen;

public class AndroidMyInfoScreen extends MyInfoScreen {

	private ClipComposite clipComposite;
	private AndroidPageCardItem page;

	public void createBody() {
		// 创建标签
		page = new AndroidPageCardItem(new String[] { "信息", "属性", "个人" }, body.getW(), body.getH(), 1, false,
				60);
		page.x_Index = 2;
		body.append(page);
		// 创建滚动窗口
		clipComposite = new ClipComposite();
		clipComposite.setLayout(new RelativeLayout());
		clipComposite.setW(body.getW());
		// The scroll area fills the body below the tabs with a 5-pixel gap. For example, a
		// 400-high body with 60-high tabs gives a 335-high area starting at 65.
		clipComposite.setH(body.getH() - page.getH() - 5);
		clipComposite.setMarginTop(page.getH() + 5);
		body.append(clipComposite);
		// 添加组件
		appendInfo(clipComposite);
	}

	protected void creatBut() {
		// Controls are 200 wide on screens at least 800 wide, and 100 wide otherwise.
		items[0] = new AndroidButton(UserInfo.sexName[pe.Sex], SW >= 800 ? 200 : 100);
	}

	protected TextItem creatTextItem(int item, String label, String text, int constraints, int h) {
		TextItem tf = new TextItem(item, label, text, constraints, h, 2, SW >= 800 ? 200 : 100,
				FONT_HEIGHT);
		return tf;
	}

	/**
	 * 当焦点items
	 */
	public void onFireCommand() {
		if (body.getFocused()) {
			if (this.clipComposite.getFocused())
				super.onFireCommand();
			if (this.page.getFocused()) {
				if (page.x_Index == 0) {
					// Returns to the game screen before opening the new one.
					this.backGameScreen();
					setCurrentScreen(new AndroidRoleDesScreen());
				} else if (page.x_Index == 1) {
					this.backGameScreen();
					setCurrentScreen(new AndroidRolePointScreen(UserInfo.myself));
				}
			}
		}
	}

}
