/*
 * Message screen for Android. Type 0 builds its own full-screen layout with a scrolling
 * description and a Back button, while every other type uses MessageScreen's layout. The
 * constructors assign title, type and ob before calling appendControl, because it branches on type
 * and fills the description. setTitle is overridden to ignore any image.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MessageScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidMessageScreen extends MessageScreen {
	private AndroidButton cancel;

	public AndroidMessageScreen(String title, int type, Object ob) {
		this.title = title;
		this.type = type;
		this.ob = ob;
		appendControl();
		// Type 4 relabels the left command.
		if (type == 4) {
			setCommandLabel(leftCommand, "领取");
		}
	}

	public AndroidMessageScreen(String title, int type, int backType, Object ob) {
		this.title = title;
		this.type = type;
		this.backType = backType;
		this.ob = ob;
		appendControl();
		if (type == 0) {
			setTitle(getTitle(38));
		}
	}

	protected void appendControl() {
		if (type == 0) {
			setLayout(new RelativeLayout());
			this.w = SW;
			this.h = SH;
			this.windowsH = SH;
			this.windowsW = SW;
			addBack();
			// The description is 10 narrower and 100 shorter than the screen, leaving space for
			// the Back button at the bottom.
			this.describe = new MyMessageComposite(getW() - 10, getH() - 100);
			describe.setMarginTop(5);
			describe.setMarginLeft(5);
			append(describe);
			setCurrent(describe);
			initMessage();
			int F = 1;
			int mode = 0;
			// Screens 480 or less wide use font 7 and button mode 1 instead of font 1 and mode 0.
			if (SW <= 480) {
				F = 7;
				mode = 1;
			}
			cancel = new AndroidButton(FontUtil.getFontImage((byte) F, "返回", false), FontUtil.getFontImage((byte) F, "返回", true),
					mode, "返回");
			cancel.setAnchor(18);
			cancel.setMarginRight(20);
			cancel.setMarginBottom(20);
			appendAdd(cancel);
			setPreferHeight(h);
			setPreferWidth(w);
		} else {
			super.appendControl();
		}
	}

	public void setTitle(Image img) {
		return;
	}

	public void onFireCommand() {
		if (cancel.getFocused()) {
			// The Back button acts as the right command, and any other focus uses MessageScreen's
			// fire handling.
			onRightCommand();
		} else {
			super.onFireCommand();
		}
	}
}
