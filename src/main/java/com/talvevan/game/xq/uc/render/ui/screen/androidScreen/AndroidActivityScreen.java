/*
 * Activity screen with a seven-tab strip above a clipped list on the left, a message pane on the
 * right and a claim button. Each tab maps to an id in ids. A positive id is sent as type with
 * request 218, and the reply fills listVector with Gift objects and builds the list and the
 * message pane. The last tab, whose id is -1, builds its list locally from ListScreen.chlist and
 * shows an activation-code input. Firing on the list changes the shown entry, and firing the claim
 * button sends a gift or charge request depending on the tab.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Gift;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BaseScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChargeScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidActivityScreen extends BaseScreen implements CommProcess {
	public AndroidActivityScreen() {
		title = "活动";
		doubleScreen = true;
		listVector = new Vector();
		appendControl();
	}

	private ClipComposite leftCompos;
	private AndroidPageCardItem page;

	public void createBody() {
		// The ids line up index for index with the tab labels, and page.x_Index picks from both. A
		// non-positive id marks the locally built activation-code tab.
		ids = new int[] { 1024, 934, 1011, 282, 935,
				1012, -1 };
		page = new AndroidPageCardItem(new String[] { "热门", "日常", "礼包", "节日",
				"排行", "其他", "兑换" }, body.getW(), body.getH(), 0, false,
				60);
		// The list is 200 wide on screens at least 800 wide, otherwise 150, and sits below the tab
		// strip.
		leftCompos = new ClipComposite(SW >= 800 ? 200 : 150, body.getH()
				- page.getH());
		leftCompos.setMarginTop(page.getH());
		body.append(leftCompos);
		// The divider image runs along the list's right edge and overlaps its last 5 pixels.
		line = new ImageItem(getCell(45), 7, leftCompos.getH(), 5);
		line.setMarginLeft(leftCompos.getW() - 5);
		line.setMarginTop(page.getH());
		body.append(line);

		Image img = FontUtil.getFontImage((byte) 6, "领取", false);
		getGift = new AndroidButton(img, img, 5, "领取");
		// 右下角
		getGift.setAnchor(18);
		getGift.setMarginRight(10);

		body.append(page);
		body.append(getGift);
		// The first tab is loaded at creation; the response handler calls init(), which adds the
		// message pane.
		type = ids[0];
		Methods.httpConnector.asyncRequest(this, 218);
	}

	private MyMessageComposite mess;
	private ImageItem line;
	private AndroidButton getGift;
	private Vector listVector;
	/**
	 * Exists only after addSpecial has run; claiming on the code tab reads its text.
	 */
	private TextItem input;// 特殊使用

	// 创建滚动列表
	private void init() {
		// The message pane fills the width to the right of the list minus 10, and the body height
		// minus the button row and the tab strip.
		mess = new MyMessageComposite(body.getW() - leftCompos.getW() - 10,
				body.getH() - buttonH - page.getH());
		mess.setMarginLeft(leftCompos.getW() + 5);
		mess.setMarginTop(page.getH());
		body.append(mess);

		// Each entry becomes one row word_H high, stacked by top margin. The Gift is stored in
		// rec.ob so the fire handler can cast current.ob back to it. An empty list adds no rows
		// and leaves current null, so claiming does nothing.
		for (int i = 0; i < listVector.size(); i++) {
			Gift gift = (Gift) listVector.elementAt(i);
			MessageRectComposite rec = new MessageRectComposite(leftCompos
					.getW(), word_H);
			rec.setMarginTop(word_H * i);
			leftCompos.appendAdd(rec);
			rec.ob = gift;
			FrameItem frame = new FrameItem(4, rec.getW(), rec.getH());
			rec.append(frame);
			LabelItem lab = new LabelItem(gift.title, 2);
			lab.setMarginLeft((rec.getW() - lab.getW()) / 2);
			rec.append(lab);

			// current is taken from leftCompos.currentControl once the first row has been added,
			// and that first gift's text is shown.
			if (i == 0) {
				current = leftCompos.currentControl;
				mess.initMessage(gift.text);
			}

		}
	}

	private int[] ids;

	/**
	 * Builds rows from the filtered chlist arrays. The label is the text after the first '.' in
	 * ob[0], so "3.Code" shows "Code"; the whole string is used if there is no dot. Each row keeps
	 * the array itself in rec.ob.
	 */
	private void initSpecial() {
		for (int i = 0; i < listVector.size(); i++) {
			Object[] ob = (Object[]) listVector.elementAt(i);
			String ss = (String) ob[0];
			int index = ss.indexOf(".");
			String s;
			if (index > -1) {
				s = ss.substring(index + 1, ss.length());
			} else
				s = (String) ob[0];
			MessageRectComposite rec = new MessageRectComposite(leftCompos
					.getW(), word_H);
			rec.setMarginTop(word_H * i);
			leftCompos.appendAdd(rec);
			rec.ob = ob;
			FrameItem frame = new FrameItem(4, rec.getW(), rec.getH());
			rec.append(frame);
			LabelItem lab = new LabelItem(s, 2);
			lab.setMarginLeft((rec.getW() - lab.getW()) / 2);
			rec.append(lab);
			if (i == 0) {
				current = leftCompos.currentControl;
				// The code label and input are added once, with the first row; this tab gets no
				// message pane.
				addSpecial();
			}
		}
	}

	private void addSpecial() {
		LabelItem lab = new LabelItem("请输入激活码");
		lab.setMarginTop(page.getH());
		lab.setMarginLeft(leftCompos.getW() + 10);
		body.append(lab);
		input = new TextItem(56, "激活码", "",
				50, 0, 2, 200, 40);
		input.setMarginLeft(leftCompos.getW() + 10);
		input.setMarginTop(FONT_HEIGHT + page.getH());
		body.append(input);
	}

	private Control current;

	public void onFireCommand() {
		// Switching tabs drops every body control except the four fixed ones, which removes any
		// message pane, label and input. It then clears the list and current before rebuilding.
		if (page.getFocused()) {
			body.removeAllExcept(new Control[] { page, getGift, leftCompos,
					line });
			leftCompos.removeAll();
			current = null;
			if (ids[page.x_Index] <= 0) {
				listVector.removeAllElements();
				// Only chlist entries whose fourth element equals "101" are kept.
				for (int i = 0; i < ListScreen.chlist.size(); i++) {
					Object[] obs = (Object[]) ListScreen.chlist.elementAt(i);
					if (obs[3].equals("101")) {
						listVector.addElement(obs);
					}
				}
				initSpecial();
				return;
			}
			type = ids[page.x_Index];
			Methods.httpConnector.asyncRequest(this,
					218);
		} else if (getGift.getFocused() && current != null) {
			// The same tab test decides what current.ob holds. On a gift tab it sends [3, gift.id]
			// with code 25. On the code tab it sends a ChargeScreen carrying obs[3], the login
			// name, the typed code twice and 0, as request 198.
			if (ids[page.x_Index] > 0) {
				Gift gift = (Gift) current.ob;
				GF.request(new int[] { 3, gift.id }, 25);
			} else {
				Object[] obs = (Object[]) current.ob;
				ChargeScreen sc = new ChargeScreen();
				sc.sendObject = new Object[] { obs[3], UserInfo.loginName,
						input.text, input.text, new Integer(0) };
				Methods.httpConnector.asyncRequest(sc, 198);
			}
		} else if (leftCompos.currentControl != null && leftCompos.getFocused()) {
			// On a gift tab this shows the selected gift's text. On the code tab it rebuilds the
			// label and the input, so any typed code is cleared.
			current = leftCompos.currentControl;
			if (ids[page.x_Index] > 0) {
				Gift gift = (Gift) current.ob;
				mess.initMessage(gift.text);
			} else {
				body.removeAllExcept(new Control[] { page, getGift, leftCompos,
						line });
				addSpecial();
			}
		}
	}

	private int type;

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// The request body is only the selected tab's id, written as a short.
		dos.writeShort(type);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		// The first byte is the entry count; read() yields 0 to 255, or -1 at end of stream, which
		// skips the loop. Each Gift parses itself in sequence, so all len entries must be read
		// even when some are filtered out.
		int len = dis.read();
		listVector.removeAllElements();
		Vector v = Pack.getPackV(5, 3, Pack.packCache);
		for (int i = 0; i < len; i++) {
			Gift gift = new Gift();
			gift.doResponse(cmd, dis);
			// On the third tab a gift is kept only if the name of some pack item from
			// Pack.getPackV contains its title. Every other tab keeps all gifts.
			if (type == ids[2]) {
				for (int j = 0; j < v.size(); j++) {
					Pack p = (Pack) v.elementAt(j);
					if (p.item.name.indexOf(gift.title) > -1) {
						listVector.addElement(gift);
						break;
					}
				}
			} else
				listVector.addElement(gift);

		}

		init();
	}
}
