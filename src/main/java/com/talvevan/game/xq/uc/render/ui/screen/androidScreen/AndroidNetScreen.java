/*
 * The constructor builds a full-screen server choice layout. It places a framed three-option check
 * box ending at the vertical centre, a framed description just below the centre, a version label
 * at the top right, a footer label and a confirm button at the bottom right. Choosing an option
 * refreshes the description through initMessage(false), and the confirm button runs
 * ChioceNetScreen's left command.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.CheckBoxItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceNetScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

/**
 * 登陆前选择服务器
 */
public class AndroidNetScreen extends ChioceNetScreen {
	private AndroidButton ok;

	public AndroidNetScreen(boolean dis) {
		super(dis);
		setLayout(new RelativeLayout());
		clearBack = true;
		this.w = SW;
		this.h = SH;
		this.windowsH = SH;
		this.windowsW = SW;
		addBack();
		FrameItem frame = new FrameItem(16, w / 2, FONT_HEIGHT * 5);
		frame.setMarginLeft(w / 4);
		// The frame and the check box both start at h/2 minus the frame height, so the list ends
		// at the centre. With h 480 and FONT_HEIGHT 20, the frame spans 140 to 240.
		frame.setMarginTop(h / 2 - frame.getH());
		append(frame);
		item = new CheckBoxItem(new String[] { "NET高速", "高速备用1", "高速备用2" }, frame.getW() - 10, 1);
		item.setMarginLeft(w / 4 + 10);
		item.setMarginTop(h / 2 - frame.getH());
		appendAdd(item);

		// 描述信息
		FrameItem frame2 = new FrameItem(14, w / 2, FONT_HEIGHT * 5);
		frame2.setMarginLeft(w / 4);
		frame2.setMarginTop(h / 2 + 10);
		append(frame2);
		// The description is 20 narrower than its frame and shifted 10 right, leaving 10 pixels
		// inside each side.
		describe = new MyMessageComposite(w / 2 - 20, FONT_HEIGHT * 5);
		describe.setMarginLeft(w / 4 + 10);
		describe.setMarginTop(h / 2 + 10);
		appendAdd(describe);

		LabelItem lab = new LabelItem("V 0.1.1", 2);
		lab.setMarginLeft(w - lab.getW() - 20);
		// Screens 480 or less wide get a smaller top margin for the version label.
		if (SW <= 480)
			lab.setMarginTop(5);
		else
			lab.setMarginTop(20);
		this.append(lab);
		lab = new LabelItem("2013 Example Studio", 2);
		lab.setMarginLeft((w - lab.getW()) / 2);
		lab.setMarginTop(h - 20 - lab.getH());
		this.append(lab);

		// Runs after describe is created, since the message is written into it.
		this.initMessage(true);

		int F = 1;
		int mode = 0;
		// Screens 480 or less wide use font 7 and button mode 1 instead of font 1 and mode 0.
		if (SW <= 480) {
			F = 7;
			mode = 1;
		}
		ok = new AndroidButton(FontUtil.getFontImage((byte) F, "确定", false), FontUtil.getFontImage(
				(byte) F, "确定", true), mode, "确定");
		ok.setAnchor(18);
		ok.setMarginRight(20);
		ok.setMarginBottom(20);
		appendAdd(ok);
		setPreferHeight(h);
		setPreferWidth(w);
	}

	public void onFireCommand() {
		if (ok.getFocused()) {
			onLeftCommand();
		} else if (item.getFocused()) {
			initMessage(false);
		}
	}

}
