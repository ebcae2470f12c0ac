/*
 * Android auction search screen. It adds a row of four buttons (search, consign, bought, sold) to
 * the body built by ClassifyScreen, sizes columns, level fields, text fields and drop lists for
 * touch, and sends the fire command to whichever button has focus.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ClassifyScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidClassifyScreen extends ClassifyScreen {

	private AndroidButton[] buts;

	public void createBody() {
		super.createBody();

		buts = new AndroidButton[4];
		String[] title = new String[] { "搜索", "寄卖", "已拍", "已卖" };
		for (int i = 0; i < buts.length; i++) {
			Image img = FontUtil.getFontImage((byte) 6,
					title[i], false);
			buts[i] = new AndroidButton(img, img,
					SW >= 800 ? 5
							: 6, title[i]);
			buts[i].setAnchor(17);
			// The body width minus 20 is split into four equal slots with each button centred in
			// its slot; w = 800 gives slots of 195 and puts button i at 10 + 195*i + (195 -
			// width)/2.
			buts[i].setMarginLeft(10 + (this.w - 20) / buts.length * i
					+ ((this.w - 20) / buts.length - buts[i].getW()) / 2);
			body.append(buts[i]);
		}
	}

	protected void initcw() {
		int stringWidth = font.stringWidth("时间由低到高");
		// Column width fits the sort label "时间由低到高" plus 120 or 80 pixels of padding, depending on
		// screen width.
		cw = (SW >= 800 ? 120 : 80) + stringWidth;
	}

	protected int getLevelW(int w) {
		// Splits the width into two equal level fields around a "-", with 60 pixels kept for
		// margins.
		return (w - 60 - font.stringWidth("-")) / 2;
	}

	protected DropListItem creatDrop(String[] s, int w) {
		return new DropListItem(s, w, false, 1);
	}

	protected TextItem creatTextitem1(int id, String label, String text,
			int maxSize, int type, int w) {
		return new TextItem(id, label, text, maxSize, 2, type, w, FONT_HEIGHT);
	}

	protected TextItem creatTextitem(int id, String label, String text,
			int maxSize, int type, int w) {
		// Same as creatTextitem1 except 50 pixels narrower.
		return new TextItem(id, label, text, maxSize, 2, type, w - 50,
				FONT_HEIGHT);
	}

	public void onFireCommand() {
		if (buts[0].getFocused())
			onLeftCommand();
		else if (buts[1].getFocused()) {
			// Consign first returns to the game screen, then opens the consignment screen and the
			// bag screen, in that order.
			backGameScreen();
			GameMidlet.getInstance().setOnlyCurrentScreen(
					new AndroidConsignmentScreen());
			GameMidlet.getInstance().setOnlyCurrentScreen(
					new AndroidAuBagScreen());
		} else if (buts[2].getFocused()) {
			// Bought and sold reuse one list screen, fed from AndroidAuctionScreen's static
			// buyList or sellList.
			GameMidlet.getInstance().setOnlyCurrentScreen(
					new AndroidAuctionScreen("已拍", AndroidAuctionScreen.buyList));
		} else if (buts[3].getFocused()) {
			GameMidlet.getInstance().setOnlyCurrentScreen(
					new AndroidAuctionScreen("已卖",
							AndroidAuctionScreen.sellList));
		}
	}
}
