/*
 * Runs a two-player trade in which the partner's offered goods sit in a top frame and the player's
 * own offer, a lock button and a money field sit in a bottom frame above the player's pack. The
 * constructor clears the shared Pack trade state so both offer lists start empty, then builds the
 * layout. Key presses edit the money field and send each new amount to the server, and any edit
 * unlocks the trade. The closed and targetClosed flags decide what the fire, left and lock-display
 * methods do, and confirmation is only offered once both sides are locked.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;

public class TransScreen extends BaseScreen{//交易集
	/**
	 * Read by onLeftCommand, lockOther and Unlock; true turns the partner's frame (rect1) to type
	 * 3.
	 */
	public boolean targetClosed;//别人是否锁定

	/**
	 * Own lock state: while true the lock button sends nothing, and lockMyself draws rect2 as type
	 * 3.
	 */
	public boolean closed;

	public ButtonItem button;//锁定按钮
	public NumItem num;
	public TextItem textitem;
	PackComposite packScreen;
	public FrameItem rect1;
	public FrameItem rect2;

	public GoodsComposite bagItem1,bagItem2;

	/** 记录谁要和自己交易 */
	public UserInfo ui;

	public TransScreen() {
		return;
	}

	public TransScreen(UserInfo ui) {
		Pack.clearOperate();
		Pack.otherVector.clear();
		Pack.myVector.clear();
		title = ui.name;
		addBackView();

		// ui must be set before addBody, because createBody reads ui.name for the partner label.
		this.ui = ui;
		addBody();
		addDecoration();
		addCommand();
	}

	@Override
	public void createBody() {
		// 画两个框，和物品。并画上是否锁定的标志
		int recth = getCell(21).getHeight() + 4 + FONT_HEIGHT;
		rect1 = new FrameItem(0, 1076591, body.getX(),
				body.getY(), body.getW() - 2, recth - 1);
		body.append(rect1);

		LabelItem st = new LabelItem(ui.name);
		st.setAnchor(9);
		st.setMarginLeft(5);
		body.append(st);
		ImageItem img = new ImageItem(getCell(72));
		// Margins are relative to body, so the label's right edge is converted back to a body
		// offset and given a 4 px gap.
		img.setMarginLeft(st.getW() + st.getX() + 4 - body.getX());
		img.setMarginTop(5);
		body.append(img);

		num = new NumItem(getNumImage(5), 0,
				false, true);
		num.setMarginLeft(img.getX() + img.getW());
		num.setMarginTop(10);
		body.append(num);

		bagItem1 = new GoodsComposite(Pack.otherVector,body.getW(), getCell(21).getHeight() + 4,8,15);
		bagItem1.setMarginLeft(5);
		bagItem1.setMarginTop(st.getH());
		body.append(bagItem1);



		// 画己方的框。并画上是否锁定的标志。
		int rect2h = getCell(20).getHeight() + 4 + getCell(39).getHeight();

		rect2 = new FrameItem(0, 1076591, body.getX(),
				rect1.getH() + rect1.getY(), body.getW() - 2, rect2h + 1);
		body.append(rect2);

		bagItem2 = new GoodsComposite(Pack.myVector,body.getW(), getCell(20).getHeight() + 4,8,14);
		bagItem2.setMarginLeft(5);
		// Puts the own goods row 1 px below the bottom of rect1, measured from the body's top.
		bagItem2.setMarginTop(rect1.getH() + rect1.getY()-body.getY()+1);
		body.appendAdd(bagItem2);


		// 画锁定按钮和金钱框。
		button = new ButtonItem("锁定");
		button.setMarginLeft(5);
		// Overlaps the button by 1 px with the bottom of bagItem2.
		button.setMarginTop(bagItem2.getY()+bagItem2.getH()-body.getY()-1);
		button.setW(button.getW() + 20);
		body.appendAdd(button);

		ImageItem img2 = new ImageItem(getCell(72));
		img2.setMarginLeft(button.getW() + button.getX() + 20);
		img2.setMarginTop(button.getY()-body.getY()+10);
		body.append(img2);

		textitem = new TextItem(32, "\u8f93\u5165\u91d1\u94b1",
				"", 40, 2);
		textitem.setMarginLeft(img2.getX() + img2.getW() + 4 - body.getX());
		textitem.setMarginTop(button.getY() - body.getY());
		// The field takes whatever width is left after the button, the image and 35 px of gaps (10
		// + 25).
		textitem.setW(body.getW() - 10 - button.getW() - img2.getW() - 25);
		body.append(textitem);

		// Half the body plus 15, capped by the space left under both frames; e.g. body 200, recth
		// 40, rect2h 50 gives 115, capped to 110.
		int packH = body.getH()/2+15;
		if(body.getH()-recth-rect2h<packH)
			packH = body.getH()-recth-rect2h;

		packScreen = new PackComposite(7, packH);
        packScreen.setMarginTop(recth*2);
		body.appendAdd(packScreen);



		// Focus starts in the pack, so item moves rather than money entry are the default input.
		body.setCurrent(packScreen);
	}

	@Override
	public void handleEvent(Event e) {
		switch (e.keyCode) {
		// Deletes the last money digit only while the field has focus and text; an empty field
		// swallows the key without passing it on.
		case -8:
			if (textitem.getFocused()) {
				if (!textitem.text.equals("")) {
					textitem.text = textitem.text.substring(0,
							textitem.text.length() - 1);
					textitem.layout();
					Unlock();
					TradeMoney();
				}
			} else
				super.handleEvent(e);
			break;
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			if (textitem.getFocused()) {
				// Digit keys 48 to 57 append 0 to 9. A valid number is clamped to UserInfo.money,
				// e.g. "1200" with 1000 in hand becomes "1000" and is sent.
				textitem.text += (e.keyCode - 48);
				if (Methods.testNum(textitem.text)) {
					int money = Integer.parseInt(textitem.text);
					if (money > UserInfo.money)
						money = UserInfo.money;
					textitem.text = String.valueOf(money);
					textitem.layout();
					TradeMoney();
				}
				// Runs whether or not the text passed testNum, so any digit typed releases an
				// existing lock.
				Unlock();
			} else
				super.handleEvent(e);
			break;
		default:
			super.handleEvent(e);
			break;
		}
	}

	@Override
	public void onFireCommand() {
		// The lock request (code 87) carries the current money text and is sent only while this
		// side is not yet locked.
		if (button.getFocused()) {
			if (!closed) {
				GF.request(textitem.text,
						87);
			}
		} else if (textitem.getFocused()) {
			Unlock();
		}
	}

	@Override
	public void onLeftCommand() {
		// Unlocked shows one alert, locked while the partner is not shows another, and both locked
		// opens a confirm alert that carries ui.
		if (!closed) {
			Methods.addAlertMessage("\u60a8\u5fc5\u987b\u9501\u5b9a\u8981\u4ea4\u6613\u7684\u7269\u54c1\u624d\u80fd\u4e0e\u73a9\u5bb6\u4ea4\u6613\u3002");
		} else {
			// 锁定后cancel 和confirm 完成
			if (!targetClosed)
				Methods.addAlertMessage("\u4e3a\u4fdd\u8bc1\u4f60\u7684\u5229\u76ca\uff0c\u8bf7\u5728\u5bf9\u65b9\u73a9\u5bb6\u9501\u5b9a\u540e\u518d\u6309\u786e\u5b9a\u952e\u3002");
			else {
				Methods
						.addAlertMessage(
								"\u4f60\u786e\u5b9a\u8981\u4ea4\u6613\u5f53\u524d\u4ea4\u6613\u680f\u91cc\u7684\u7269\u54c1\u5417\uff1f", 1,
								9, ui);
			}
		}
	}

	@Override
	public void onRightCommand() {
		// Notifies the server (code 88, value 3) before the local request and operation state are
		// cleared and the screen is left.
		cancelTrans();
		Pack.transRequest.removeAllElements();
		Pack.clearOperate();
		backPreScreen();
	}

	public void TradeUp(Pack p) {
		// Sends item id, temporary slot and stack count as one int array with code 91.
		GF.request(new int[] { p.item.id,p.tempPos,p.stacking},
						91);
	}

	public void TradeDown(Pack p) {
		// Removing needs only the temporary slot, sent as a Byte with code 92.
		GF.request(new Byte(p.tempPos),
						92);
	}

	public void TradeMoney() {
		GF.request(textitem.text,
						93);
	}

	public void lockMyself() {
		if (closed) {
			// Frame type 3 marks a locked side and 0 an open one; layout redraws the frame.
			rect2.type = 3;
		} else
			rect2.type = 0;
		rect2.layout();
	}

	public void lockOther() {
		if (targetClosed) {
			rect1.type = 3;
		} else
			rect1.type = 0;
		rect1.layout();
	}

	public void cancelTrans() {
		Pack.clearOperate();
		GF.request(new Byte((byte)3),
						88);
	}

	public void Unlock() {
		// Code 88 with value 1 is sent only if some side is locked, so edits on an open trade send
		// no unlock.
		if (closed || targetClosed) {
			GF.request(new Byte((byte)1),
							88);
		}
	}

}
