/*
 * Builds an attachment and money picker reached from the compose screen. The upper frame has three
 * equal rows: the attachment label, a GoodsComposite over the shared Pack.postVector slots, and a
 * digits-only money field. The lower half holds a PackComposite, which gets the initial focus.
 * Both soft keys copy the attachments and money back into a PostScreen predecessor and then return
 * to it.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;

public class PostBagScreen extends BaseScreen {

	PackComposite packScreen;
	GoodsComposite postSend;
	TextItem moneyText;

	public PostBagScreen() {
		super("邮件");
	}

	/**
	 * Row height addh is a third of the frame, and each item is centred in its row by (addh -
	 * itemHeight) / 2 plus the row offset. For example, a frame 90 high gives addh 30, so a label
	 * 14 high gets a margin of 8 and the money row starts at 60.
	 */
	public void createBody() {
		FrameItem frame = new FrameItem(4, body.getX(), body.getY() + 1, body.getW(),
				body.getH() / 2 - 20);
		body.append(frame);
		int addh = frame.getH() / 3;
		LabelItem lab4 = new LabelItem("附件：");
		lab4.setMarginLeft(10);
		lab4.setMarginTop((addh - lab4.getH()) / 2);
		body.append(lab4);
		// The slot strip is POSTMAX cells wide plus 10 and is centred horizontally on the body.
		postSend = new GoodsComposite(Pack.postVector, getCell(21)
				.getWidth()
				* Pack.POSTMAX + 10,getCell(21).getHeight(),
				Pack.POSTMAX, 18);
		postSend.setMarginLeft((body.getW() - postSend.getW()) / 2);
		postSend.setMarginTop((addh - postSend.getH()) / 2 + addh);
		body.append(postSend);

		LabelItem lab5 = new LabelItem("输入：");
		lab5.setMarginLeft(10);
		lab5.setMarginTop(addh * 2 + (addh - lab5.getH()) / 2);
		body.append(lab5);

		moneyText = new TextItem(40, "金钱", "", 9, 2);
		moneyText.setW(80);
		moneyText.setMarginLeft(lab5.getW());
		moneyText.setMarginTop(addh * 2 + (addh - lab5.getH()) / 2);
		body.appendAdd(moneyText);

		ImageItem img = new ImageItem(getCell(72));
		img.setMarginLeft(lab5.getW() + moneyText.getW());
		img
				.setMarginTop(addh * 2 + (addh - img.getH()) / 2);
		body.append(img);
		packScreen = new PackComposite(9);
		packScreen.setMarginTop(body.getH() / 2 - 15);
		body.appendAdd(packScreen);
		body.setCurrent(packScreen);
	}

	public void handleEvent(Event e) {
		switch (e.keyCode) {
		// Key -8 removes the last money character while the field has focus; an empty field is
		// left alone, so substring never gets a negative end.
		case -8:
			if (moneyText.getFocused()) {
				if (!moneyText.text.equals("")) {
					moneyText.text = moneyText.text.substring(0,
							moneyText.text.length() - 1);
					moneyText.layout();
				}
			} else
				super.handleEvent(e);
			break;
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			if (moneyText.getFocused()) {
				// keyCode minus '0' is an int, so concatenation appends its decimal digit: key '7'
				// (55) minus '0' (48) appends "7".
				moneyText.text += (e.keyCode - '0');
				moneyText.layout();
			} else
				super.handleEvent(e);
			break;
		default:
			super.handleEvent(e);
		}
	}

	public void initBack() {
		IconComposite.UpDateIcon();
	}

	/**
	 * The vector is handed over by reference, so both screens end up sharing one attachment list;
	 * the screen is left whatever the predecessor is.
	 */
	public void onLeftCommand() {
		if (preScreen instanceof PostScreen) {
			PostScreen sc = (PostScreen) preScreen;
			sc.postSend.itemVector = postSend.itemVector;
			sc.moneyText.text = moneyText.text;
			sc.moneyText.layout();
			IconComposite.UpDateIcon();
		}
		backPreScreen();
	}

	public void onRightCommand() {
		onLeftCommand();
	}
}
