/*
 * Shows either an activation-code form or a top-up-card form, chosen by type, and sends the
 * entered values with request 198 through Methods.httpConnector. The constructor stores title,
 * type and ob before appendControl, and createBody reads them. onLeftCommand fills sendObject,
 * which doRequest then writes to the stream in a fixed order.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.CheckBoxItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ChargeScreen extends BaseScreen implements CommProcess {
	public static final byte ActivationCode = 0;
	public static final byte Charge = 1;

	private CheckBoxItem check;

	/**
	 * Card amounts as strings, in the order shown in the check box, so the check box index selects
	 * the amount to send.
	 */
	private Vector cardMoney;

	private TextItem input;

	private TextItem input2;

	private int type;

	/**
	 * Five slots, read by doRequest: an id string that must parse as an int, three strings, and an
	 * Integer amount.
	 */
	public Object sendObject;

	public ChargeScreen() {

	}

	public ChargeScreen(String title, int type, Object ob) {
		this.title = title;
		this.type = type;
		this.ob = ob;
		appendControl();
	}

	public void createBody() {
		switch (type) {
		case ActivationCode:
			LabelItem lab = new LabelItem("请输入激活码");
			lab.setMarginLeft(10);
			body.append(lab);
			input = new TextItem(56, "激活码", "");
			input.setMarginLeft(10);
			input.setMarginTop(FONT_HEIGHT);
			body.append(input);
			break;
		case Charge:
			// Splits on "|" and stops a last segment at "?". For "10|20|50" the list becomes 10,
			// 20, 50. Empty segments are skipped, and a string with no "|" leaves the list empty.
			String moneyS = (String) ((Object[]) ob)[2];
			cardMoney = new Vector();
			int start = 0;
			int index = moneyS.indexOf("|", start);
			while (index != -1) {
				int nindex = moneyS.indexOf("|", index + 1);
				// Only the first pass adds the text before the first "|". After that, start is
				// always past it.
				if (start == 0) {
					String tm = moneyS.substring(0, index);
					cardMoney.addElement(tm);
				}
				if (-1 == nindex) {
					int enindex = moneyS.indexOf("?", index + 1);
					nindex = moneyS.length();
					if (enindex != -1 && enindex < nindex)
						nindex = enindex;
				}
				if (-1 != nindex && nindex > index + 1) {
					String je = moneyS.substring(index + 1, nindex);
					cardMoney.addElement(je);
				}
				start = nindex;
				index = moneyS.indexOf("|", start);
			}

			LabelItem lab1 = new LabelItem("序列号/卡号：");
			lab1.setMarginLeft(10);
			body.append(lab1);
			input = new TextItem(56, lab1.getLabel(), "");
			input.setMarginLeft(10);
			input.setMarginTop(word_H);
			body.appendAdd(input);

			LabelItem lab2 = new LabelItem("充值卡密码：");
			lab2.setMarginLeft(10);
			lab2.setMarginTop(word_H * 2);
			body.append(lab2);
			input2 = new TextItem(56, lab2.getLabel(), "");
			input2.setMarginLeft(10);
			input2.setMarginTop(word_H * 3);
			body.appendAdd(input2);

			MyMessageComposite des = new MyMessageComposite(w - 20, h);
			des.setFocusable(false);
			des
					.intRealsizeMessage("<颜色ff0000>注意：选择面额必须和实际面额一致，否则会导致充值卡作废。<颜色ffffff>");
			des.setMarginLeft(10);
			des.setMarginTop(word_H * 4);
			body.append(des);
			// Each entry must be numeric, or parseInt throws here.
			if (!cardMoney.isEmpty()) {
				String[] moneys = new String[cardMoney.size()];
				for (int i = 0; i < cardMoney.size(); i++) {
					int money = Integer.parseInt((String) cardMoney
							.elementAt(i));
					moneys[i] = String.valueOf(money) + "元";
				}
				check = new CheckBoxItem(moneys, w - 10);
				// Nothing is preselected, so the user has to pick an amount.
				check.setIndex(-1);
				check.setMarginLeft(10);
				check.setMarginTop(des.getH() + word_H * 4);
				body.appendAdd(check);
			}
			break;
		}

	}

	public void onLeftCommand() {
		Object[] obs = (Object[]) ob;
		if (type == ActivationCode) {
			sendObject = new Object[] { obs[3], UserInfo.loginName, input.text,
					input.text, new Integer(0) };
			Methods.httpConnector.asyncRequest(this, 198);
		} else if (type == Charge) {
			Object[] obin = (Object[]) ob;
			// With no amounts shown, the charge command does nothing.
			if (check != null)
				if (check.getIndex() >= 0) {
					int getMoney = Integer.parseInt((String) cardMoney
							.elementAt(check.getIndex()));
					sendObject = new Object[] { obin[3], UserInfo.loginName,
							input.text, input2.text, new Integer(getMoney) };
					Methods.httpConnector.asyncRequest(this,
							198);
				} else {
					Methods.addAlertMessage("请选择充值金额");
				}
		}
	}

	public void onFireCommand() {
	}

	/**
	 * The field order must match what onLeftCommand put into sendObject.
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		Object[] obs = (Object[]) sendObject;
		dos.writeInt(Integer.parseInt((String) obs[0]));
		StringUtil.writeString(dos, (String) obs[1]);
		StringUtil.writeString(dos, (String) obs[2]);
		StringUtil.writeString(dos, (String) obs[3]);
		dos.writeInt(((Integer) obs[4]).intValue());
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {

	}

}
