/*
 * Builds the compose-mail form: a recipient picked from the cached friend names, a postage
 * display, subject and body text, attachment slots over the shared Pack.postVector, and a money
 * amount with a gift or pay mode. A bag icon opens PostBagScreen. The left soft key validates the
 * form, then either raises a gift confirmation or sends through async request 113. doRequest
 * serialises the form for that request, and doResponse clears the form when the reply is 0. Each
 * return to the screen runs initBack, which recomputes the postage and subject.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PostScreen extends BaseScreen implements CommProcess {

	protected GoodsComposite postSend;
	protected TextItem titleText, moneyText,postText;

	public PostScreen(boolean flag) {

	}

	protected int count;
	public DropListItem drop;
	protected MyMessageComposite describe;
	protected NumItem num;
	protected DropListItem nameDrop;
	protected PageCardItem page;

	/**
	 * postText holds the mail body and is edited only through onFirePressed when the body area is
	 * fired.
	 */
	public PostScreen() {
		super("邮件");
		postText = new TextItem(39,"邮件正文","",100);
		setCommandLabel(leftCommand, "发送");
		setCommandLabel(rightCommand, "关闭");
	}
	
	private ImageItem bag ;

	/**
	 * Each compose starts with an empty attachment vector and cleared Pack operation state. count
	 * is the number of whole word_H rows below the first; a body 300 high with word_H 20 gives 14.
	 * Rows 1 and 2 hold the recipient and subject, rows 3 to count-3 hold the body, rows count-2
	 * and count-1 hold the attachments, and row count holds money, mode and bag.
	 */
	public void createBody() {
		Pack.clearOperate();
		Pack.postVector.removeAllElements();
		count = (body.getH() - word_H) / word_H;
		page = new PageCardItem(new String[] { "收信", "写信" }, body.getW(), body
				.getH(), 0, false);
		page.x_Index = 1;
		body.append(page);
		FrameItem frame =new FrameItem(4, body.getX(), body.getY() + FONT_HEIGHT + 1, body.getW(),
				word_H * 3 - FONT_HEIGHT - 1);
		body.append(frame);
		body.append(new FrameItem(4, body.getX(), body.getY() + word_H * 3, body.getW(), word_H
          * (count - 5)));
		body.append(new FrameItem(4, body.getX(), body.getY() + word_H * (count - 2), body
          .getW(), word_H * 3));

		LabelItem lab1 = new LabelItem("收件人：");
		lab1.setMarginLeft(10);
		lab1.setMarginTop(word_H);
		body.append(lab1);

		TextItem nameText = new TextItem(41,"收件人","");
		String[] name = new String[Friend.friendList.size()];
		for (int i = 0; i < name.length; i++) {
			name[i] = ((Friend) Friend.friendList.elementAt(i)).name;
		}
		nameDrop = new DropListItem(name, 80, nameText, false);
		// title carries the chosen recipient name; it stays empty until a name is picked, and
		// onLeftCommand refuses to send while it is empty.
		nameDrop.title = "";
		nameText.setW(nameDrop.getW() - 10);
		nameDrop.setMarginLeft(lab1.getW());
		nameDrop.setMarginTop(word_H);
		body.appendAdd(nameDrop);
		body.setCurrent(nameDrop);

		LabelItem lab3 = new LabelItem("邮资：");
		lab3.setMarginLeft(lab1.getW() + nameDrop.getW() + 5);
		lab3.setMarginTop(word_H);
		body.append(lab3);
		num = new NumItem(getNumImage(6), 50, false, true);
		num.setMarginLeft(lab1.getW() + nameDrop.getW() + lab3.getW());
		num.setMarginTop(word_H + (lab1.getH() - num.getH()) / 2);
		body.append(num);

		LabelItem lab2 = new LabelItem("主题：");
		lab2.setMarginLeft(10);
		lab2.setMarginTop(word_H * 2);
		body.append(lab2);

		titleText = new TextItem(38,"主题", "", 16);
		titleText.setW(120);
		titleText.setMarginLeft(lab1.getW());
		titleText.setMarginTop(word_H * 2);
		body.appendAdd(titleText);

		describe = new MyMessageComposite(body.getW() - 20,
				word_H * (count - 5) - 5);
		describe.setMarginLeft(10);
		describe.setMarginTop(word_H * 3 + 5);
		body.appendAdd(describe);
		describe.initAutoSizeMessage("邮件正文");

		LabelItem lab4 = new LabelItem("附件：");
		lab4.setMarginLeft(10);
		lab4.setMarginTop(word_H * (count - 2));
		body.append(lab4);
		postSend = new GoodsComposite(Pack.postVector, getCell(21)
				.getWidth()
				* Pack.POSTMAX + 10,getCell(21).getHeight(),
				Pack.POSTMAX, 18);
		postSend.setMarginLeft((body.getW() - postSend.getW()) / 2);
		postSend.setMarginTop(word_H * (count - 1) - 4);
		body.appendAdd(postSend);

		LabelItem lab5 = new LabelItem("输入：");
		lab5.setMarginLeft(10);
		lab5.setMarginTop(word_H * count);
		body.append(lab5);

		moneyText = new TextItem(40,"金钱", "", 8, 2);
		moneyText.setW(80);
		moneyText.setMarginLeft(lab5.getW());
		moneyText.setMarginTop(word_H * count);
		body.appendAdd(moneyText);

		ImageItem img = new ImageItem(getCell(72));
		img.setMarginLeft(lab5.getW() + moneyText.getW());
		img.setMarginTop(word_H * count + (word_H - img.getH()) / 2);
		body.append(img);

		drop = new DropListItem(new String[] { "赠送", "付费" }, font
				.stringWidth("赠送")
				+ 30, true);
		drop.setMarginLeft(lab5.getW() + moneyText.getW() + img.getW());
		drop.setMarginTop(word_H * count);
		body.append(drop);
		
		bag = new ImageItem(getCell(21));
		bag.setFocusable(true);
		bag.setMarginTop(word_H * count);
		bag.setMarginLeft(body.getW() - bag.getW() - 5);
		body.append(bag);
		// The icon goes one pixel inside the bag cell, with the bag's absolute position turned
		// back into body margins.
		ImageItem img1 = new ImageItem(getIcon(474));
		img1.setMarginLeft(bag.getX() - body.getX() + 1 );
		img1.setMarginTop(bag.getY() - body.getY() + 1);
		body.append(img1);
	}

	/**
	 * Postage is level times 5 per attachment, with a floor of 50. Level 3 with two attachments
	 * gives 30, raised to 50.
	 */
	public void setPostMoney() {
		int money = UserInfo.myself.level * 5 * Pack.postVector.size();
		if (money < 50)
			money = 50;
		num.setNum(money);
	}

	public void handleEvent(Event e) {
		switch (e.keyCode) {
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
				moneyText.text += (e.keyCode - '0');
				// In gift mode the amount is capped at UserInfo.money after each digit. With 500
				// on hand, typing 6, 0, 0 gives 600, shown as 500; a further 0 gives 5000, which
				// is again shown as 500.
				if (drop.index == 0 && Methods.testNum(moneyText.text)) {
					int money = Integer.parseInt(moneyText.text);
					if (money > UserInfo.money)
						money = UserInfo.money;
					moneyText.text = String.valueOf(money);
				}
				moneyText.layout();
			} else
				super.handleEvent(e);
			break;
		default:
			super.handleEvent(e);

		}
	}

	private void pagePressed() {
		if (page.getFocused()) {
			setPostListScreen();
		}
	}

	protected void setPostListScreen() {
		backPreScreen();
		setCurrentScreen(new PostListScreen());
	}

	public void pageLeft(Event e) {
		super.pageLeft(e);
		pagePressed();
	}

	/**
	 * The bag screen gets the same attachment vector by reference and a copy of the money text; it
	 * hands both back when it closes.
	 */
	public void onFireCommand() {
		if (bag.getFocused()) {
			PostBagScreen sc = new PostBagScreen();
			sc.postSend.itemVector = postSend.itemVector;
			sc.moneyText.text = moneyText.text;
			sc.moneyText.layout();
			setCurrentScreen(sc);
		}else if (drop.getFocused()) {
			// Firing the mode list while it is on gift applies the same cap to the current amount.
			if (drop.index == 0) {
				if (Methods.testNum(moneyText.text)) {
					int money = Integer.parseInt(moneyText.text);
					if (money > UserInfo.money)
						money = UserInfo.money;
					moneyText.text = String.valueOf(money);
					moneyText.layout();
				}
			}
		} else if (page.getFocused()) {
			if (page.x_Index == 0) {
				setPostListScreen();
			}
		} else if (describe.getFocused()) {
			postText.onFirePressed();
		}
	}

	/**
	 * The checks run in order: a recipient is set, the recipient is not the player, and a subject
	 * is set. A gift with an amount only raises a confirmation alert here; every other case is
	 * sent at once.
	 */
	public void onLeftCommand() {
		if (nameDrop.title == null || nameDrop.title.equals("")) {
			Methods.addAlertMessage("请填写收件人。");
			return;
		}
		if (nameDrop.title != null && nameDrop.title.equals(UserInfo.myself.name)) {
			Methods.addAlertMessage("不能发邮件给自己。");
			return;
		}
		if (titleText.text == null || titleText.text.equals("")) {
			Methods.addAlertMessage("请填写主题。");
			return;
		}

		if (drop.index == 0 && !moneyText.text.equals("")) {
			Methods.addAlertMessage("您确定要赠送" + moneyText.text + "金钱给"
					+ nameDrop.title + "吗？", 1,
					13, null);
		} else {
			sendMail();
		}
	}

	/**
	 * This runs after a 0 reply. The attachment vector is emptied in place, so any screen that
	 * shares it sees the change.
	 */
	private void clearMail() {
		Pack.clearOperate();
		titleText.text = "";
		titleText.layout();
		moneyText.text = "";
		moneyText.layout();
		num.setNum(0);
		postSend.itemVector.removeAllElements();
		IconComposite.UpDateIcon();
	}

	/**
	 * Passing this screen as the processor makes its doRequest write the body and its doResponse
	 * read the reply.
	 */
	public void sendMail() {
		Methods.httpConnector.asyncRequest(this, 113);

	}

	public void onRightCommand() {
		Pack.clearOperate();
		backPreScreen();
	}

	/**
	 * Postage here counts stacked units. Level 4 with stacks of 3 and 2 gives 60 + 40 = 100, and
	 * any total under 50 becomes 50.
	 */
	public void initBack() {
		int money = 0;
		for (int i = 0; i < postSend.itemVector.size(); i++) {
			Pack p = (Pack) postSend.itemVector.elementAt(i);
			money += p.stacking * 5 * UserInfo.myself.level;
		}
		if (money < 50)
			money = 50;
		num.setNum(money);
		setTitleText();
	}

	/**
	 * Both branches lead to the same result: the first attachment's item name if there is one,
	 * else "货币" plus the money text if set, else empty. A typed subject is therefore replaced; for
	 * example, no attachments and money 300 give 货币300.
	 */
	protected void setTitleText() {
		if (titleText.text.equals("")) {
			if (!postSend.itemVector.isEmpty()) {
				Pack p = (Pack) postSend.itemVector.firstElement();
				titleText.text = p.item.name;
				titleText.layout();
			} else if (!moneyText.text.equals("")) {
				titleText.text = "货币" + moneyText.text;
				titleText.layout();
			}
		} else {
			if (postSend.itemVector.isEmpty()) {
				if (moneyText.text.equals("")) {
					titleText.text = "";
					titleText.layout();
				} else {
					titleText.text = "货币" + moneyText.text;
					titleText.layout();
				}
			} else {
				Pack p = (Pack) postSend.itemVector.firstElement();
				titleText.text = p.item.name;
				titleText.layout();
			}
		}
	}

	/**
	 * The field order is the wire format: recipient, subject, body, a mode byte (1 gift, 2 pay), a
	 * money int, an attachment count byte, then for each attachment an item id int, a pos byte and
	 * a stacking byte. Money is 0 when the text is empty or Methods.testNum rejects it.
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		StringUtil.writeString(dos, nameDrop.title);
		int payMoney = 0;
		if (!moneyText.text.equals("")) {
			if (Methods.testNum(moneyText.text))
				payMoney = Integer.parseInt(moneyText.text);
		}
		StringUtil.writeString(dos, titleText.text);
		StringUtil.writeString(dos, postText.text);
		dos.writeByte(drop.index + 1);
		dos.writeInt(payMoney);
		dos.writeByte(Pack.postVector.size());
		for (int i = 0; i < Pack.postVector.size(); i++) {
			Pack p = (Pack) Pack.postVector.elementAt(i);
			dos.writeInt(p.item.id);
			dos.writeByte(p.pos);
			dos.writeByte(p.stacking);
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		// Any reply byte other than 0 leaves the form filled in.
		byte back = dis.readByte();
		if (back == 0) {
			clearMail();
		}
	}

}
