/*
 * Android version of the login choice screen. creatDrop builds an account drop-down; a fire press
 * or a pointState 2 touch copies its title into GF.loginName and calls addName. Screens at least
 * 800 pixels wide get a second selection marker stacked under the first, wider markers, image
 * buttons and a bottom offset of 20; narrower screens keep the parent's buttons and one marker.
 * setSelect uses select1 whenever the drop-down or password is focused and on wide screens, so
 * appendSelect must run first.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginMenuScreen;
import com.talvevan.game.xq.uc.util.Methods;

// 用户登陆选择界面
public class AndroidLoginMenuScreen extends LoginMenuScreen {
	/**
	 * Second marker, shown under select only on wide screens.
	 */
	private ExtendImage select1;

	@Override
	protected void creatDrop(String acount) {
		TextItem item = new TextItem(0, acount, GF.loginName, 16, 0, 2, 200, word_H);
		drop = new DropListItem(UserInfo.loginNames, 200, item, false, 1) {
			@Override
			public boolean onFirePressed() {
				// The parent handles the press first, and title is read after it.
				boolean back = super.onFirePressed();
				GF.loginName = title;
				AndroidLoginMenuScreen.this.addName();
				return back;
			}

			@Override
			public boolean onDirPointEvent(Event e) {
				boolean back = super.onDirPointEvent(e);
				if (e.pointState == 2) {
					GF.loginName = title;
					AndroidLoginMenuScreen.this.addName();
				}
				return back;
			}
		};
	}

	@Override
	protected void setSelect(Control control) {
		// Unfocused or null controls leave the markers as they are.
		if (control == null || !control.getFocused()) {
			return;
		}
		// Markers are hidden over the account drop-down and password field.
		if (control == drop || control == secret) {
			select.setVisible(false);
			select1.setVisible(false);
		} else {
			select.setVisible(true);
			// 宽屏时同时显示第二个选择图标
			if (SW >= 800) {
				select1.setVisible(true);
			}
		}
		select.setX(control.getX() + (control.getW() - select.getW()) / 2);
		if (SW >= 800) {
			// On wide screens the pair is centred together, e.g. a control 100 high with 30 pixel
			// markers puts select at 20 and select1 at 50 below its top.
			select.setY(control.getY() + (control.getH() - select.getH() * 2) / 2);
			select1.setX(control.getX() + (control.getW() - select.getW()) / 2);
			select1.setY(control.getY() + (control.getH() - select.getH() * 2) / 2 + select.getH());
		} else {
			select.setY(control.getY() + (control.getH() - select.getH()) / 2);
		}

	}

	@Override
	protected void appendSelect(int bx) {
		select = new ExtendImage(getTitle(17), SW >= 800 ? 100 : 80, 2, true);
		select.setAnchor(17);
		select.setMarginLeft(bx + 160);
		select.setMarginBottom(98);
		append(select);

		select1 = new ExtendImage(getTitle(17), SW >= 800 ? 100 : 80, 2, true);
		select1.setAnchor(17);
		select1.setMarginLeft(bx + 160);
		select1.setMarginBottom(98);
		// Built on every screen but hidden on narrow ones, so setSelect can always reach it.
		if (SW < 800) {
			select1.setVisible(false);
		}
		append(select1);
	}

	@Override
	protected int getBottomY() {
		return SW >= 800 ? 20 : 0;
	}

	@Override
	protected void creatLand() {
		land = SW >= 800 ? creatAndroidButton(13) : creatButton(2);
	}

	@Override
	protected void creatButton() {
		if (SW >= 800) {
			buts[0] = creatAndroidButton(15);
			buts[1] = creatAndroidButton(16);
			buts[2] = creatAndroidButton(14);
			buts[3] = creatAndroidButton(17);
		} else {
			super.creatButton();
		}
	}

	/**
	 * Widens the touch area by 10 pixels on each side, e.g. an 80 by 40 image takes touches across
	 * 100 by 60.
	 */
	protected ImageItem creatAndroidButton(int id) {
		return new ImageItem(getAndroidTitle(id)) {
			@Override
			public boolean collidesWith(int x0, int y0) {
				return Methods.Contain(x0, y0, 1, 1, this.x - 10, this.y - 10, this.w + 20, this.h + 20);
			}
		};
	}

	/**
	 * Empty override, so the parent's clearScreen does not run.
	 */
	@Override
	public void clearScreen() {
	}

	@Override
	protected void creatItem() {
		secret = new TextItem(1, "游戏密码", GF.password, 16, 0, 2, 150, FONT_HEIGHT);
	}
}
