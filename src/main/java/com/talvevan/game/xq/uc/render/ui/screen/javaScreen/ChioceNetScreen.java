/*
 * Shows the network-option screen: a framed three-entry check box with a description panel below
 * it. The description is rebuilt from the selected entry each time the check box is fired. Leaving
 * by either soft key saves the choice to GF.wapType as a 1-based number and closes and clears the
 * shared Methods.httpConnector before returning.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.CheckBoxItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;

/**
 * 联网设置页面
 */
public class ChioceNetScreen extends BaseScreen {

	protected CheckBoxItem item;
	protected MyMessageComposite describe;

	public ChioceNetScreen(){
		super("联网设置", 2);
		setTitle(getTitle(40));
	}

	public ChioceNetScreen(boolean i){}

	protected void addBackView() {
		super.addBackView();

		FrameItem f = new FrameItem(18, w, h);
		f.setAnchor(17);
		append(f);
	}

	public void createBody() {
		FrameItem f = new FrameItem(0, 0xB9BFC4, body.getX() + 30, body.getY()
				+ 5, body.getW() - 60, FONT_HEIGHT * 3 + 10);
		f.setBackgroundColor(0x465048);
		body.append(f);

		String[] list = { "NET高速", "高速备用1", "高速备用2" };
		item = new CheckBoxItem(list, f.getW() - 10);
		item.setMarginLeft(35);
		item.setMarginTop(10);
		item.setFocused(true);
		body.setCurrent(item);
		body.append(item);

		describe = new MyMessageComposite(body.getW() - 10, body.getH() - 30
				- item.getH());
		describe.setAnchor(17);
		describe.setMarginLeft(5);
		body.appendAdd(describe);
		initMessage(true);
	}

	/**
	 * 初始化显示文字。
	 */
	public void initMessage(boolean isStart) {
		// Only on first build is GF.wapType mapped onto the 0-based check box; for example,
		// wapType 2 selects index 1, "高速备用1". Values outside 1–3 keep the default index.
		if (isStart && GF.wapType > 0
				&& GF.wapType < 4) {
			item.setMoveIndex(GF.wapType - 1);
			item.setIndex(GF.wapType - 1);
		}
		String message = "";
		String title = ((String) item.getList().elementAt(item.getIndex()));
		message += title;
		// Index 0 gets the primary wording and every other index gets the backup wording, so
		// adding entries needs no new text.
		if (item.getIndex() == 0)
			message += "支持WIFI 、GPRS连接互联网 、CMNET 、CMWAP，速度快，流量低。";
		else
			message += "作为备用接口，支持WIFI 、GPRS连接互联网 、CMNET 、CMWAP，速度快，流量低。";
		message += "\n如果此连接无法进入游戏，请尝试其它方式。";
		describe.initMessage(message);
	}

	public void onFireCommand() {
		super.onFireCommand();
		if (body.getFocused() && item.getFocused())
			initMessage(false);
	}

	/**
	 * 同右键，保存并返回前一个页面。
	 */
	protected void onLeftCommand() {
		onRightCommand();
	}

	/**
	 * 返回前一个页面。
	 */
	protected void onRightCommand() {
		// Stored 1-based, so the check in initMessage maps it back when the screen is opened
		// again.
		GF.wapType = item.getIndex() + 1;
		if (Methods.httpConnector != null) {
			Methods.httpConnector.close();
			Methods.httpConnector = null;
		}
		backPreScreen();
	}
}
