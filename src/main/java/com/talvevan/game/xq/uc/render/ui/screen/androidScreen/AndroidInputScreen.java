/*
 * Android-style numeric input dialog built on InputScreen. addBack sizes and centres a framed
 * panel from the row count, then addItem adds a label, a text field and a left and a right arrow
 * image for each row. onFireCommand acts on the focused control. The confirm button runs the
 * inherited left command. An arrow either steps a plain number by one through compute or, for
 * types 16 to 19, steps the number before the last character and passes it to computeNum. addBack
 * must run before addItem, because it allocates the arrow arrays and sets addh, w, x and y, which
 * the row layout reads.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InputScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Image;

/**
 * 数字输入框
 */
public class AndroidInputScreen extends InputScreen {

	/**
	 * Arrow images for each row, indexed like textItem; addBack allocates two slots, so addItem
	 * only accepts index 0 or 1.
	 */
	ImageItem[] nleft, nright;
	/**
	 * Index of the last row passed to addItem.
	 */
	int len = 0;

	public AndroidInputScreen(int type, Object ob) {
		super(type, ob);
	}

	@Override
	protected Composite getUpdateScreen() {
		return GameMidlet.getInstance().containScreen(new AndroidUpdateScreen(0));
	}

	@Override
	public void addBack(int len) {
		// Each row is one word height tall and the panel adds 10 pixels, e.g. 2 rows with word_H
		// 30 give h = 70, then x and y centre it on screen.
		addh = word_H;
		h = addh * len + 10;
		w = 268;
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		ImageItem backItem = new ImageItem(AlphImage, w, h);
		append(backItem);
		FrameItem rec = new FrameItem(34, x, y, w, h);
		append(rec);

		// Fixed at two rows; addItem fills these by index.
		nleft = new ImageItem[2];
		nright = new ImageItem[2];
	}

	@Override
	protected void addGoods() {
	}

	@Override
	public void addItem(int yIndex, int index, String title, String text, int textID, int max, int textType) {
		LabelItem label = new LabelItem(title);
		label.setAnchor(12);
		// Centres the label inside row yIndex: with addh 30 and a label 20 high, row 1 gets top
		// margin 30 + 5 = 35.
		label.setMarginTop(addh * yIndex + (addh - label.getH()) / 2);
		append(label);

		// An empty numeric field (textType 2) starts at "0" so compute can always parse it.
		if (textType == 2 && text.equals("")) {
			text = "0";
		}
		// The field is 88 pixels narrower than the panel, leaving 44 on each side for the arrows.
		textItem[index] = new TextItem(textID, title, text, max, textType, 2, w - 88, FONT_HEIGHT);
		// Field and arrows sit directly under the label; margins are relative to the panel top y.
		textItem[index].setMarginTop(label.getY() - y + label.getH());
		textItem[index].setMarginLeft(44);
		append(textItem[index]);

		nleft[index] = new ImageItem(getAndroidCell(53), 6);
		// Focusable so a tap selects the arrow for onFireCommand, with the focus highlight hidden.
		nleft[index].setFocusable(true);
		nleft[index].setShowFocuse(false);
		nleft[index].setMarginLeft(10);
		nleft[index].setMarginTop(label.getY() - y + label.getH());
		append(nleft[index]);

		nright[index] = new ImageItem(getAndroidCell(53), 5);
		nright[index].setFocusable(true);
		nright[index].setShowFocuse(false);
		// The right arrow starts 10 pixels past the field's right edge.
		nright[index].setMarginLeft(textItem[index].getMarginLeft() + textItem[index].getW() + 10);
		nright[index].setMarginTop(label.getY() - y + label.getH());
		append(nright[index]);

		len = index;
	}

	@Override
	protected void addButton(int len) {
		Image img = FontUtil.getFontImage((byte) 6, "确定", false);
		left = new AndroidButton(img, img, 7, "确定");
		left.setAnchor(20);
		left.setMarginBottom(5);
		appendAdd(left);
	}

	@Override
	public void pointEvent(Event e) {
		// A pointState 1 event in the 40 by 40 top-right corner of the panel closes the dialog;
		// every other event goes to the parent.
		if (e.pointState == 1 && e.Contain(x + w - 40, y, 40, 40)) {
			backPreScreen();
		} else {
			super.pointEvent(e);
		}
	}

	@Override
	public void onFireCommand() {
		// No return here, so the arrow loops below still run.
		if (left.getFocused()) {
			onLeftCommand();
		}
		// The loop stops at the first null slot, so a one-row dialog never reads index 1; only the
		// first focused arrow is handled.
		for (int i = 0; i < nleft.length && nleft[i] != null; i++) {
			if (!nleft[i].getFocused()) {
				continue;
			}
			if (Methods.testNum(textItem[i].text)) {
				compute(i, -1);
			} else {
				if (type >= 16 && type <= 19) {
					// The last character is dropped and the rest parsed, e.g. text of length 3
					// keeps its first two characters as the number.
					int n = Integer.parseInt(textItem[i].text.substring(0, textItem[i].text.length() - 1));
					n--;
					computeNum(i, 1, n);
				}
			}
			break;
		}
		for (int i = 0; i < nright.length && nright[i] != null; i++) {
			if (!nright[i].getFocused()) {
				continue;
			}
			if (Methods.testNum(textItem[i].text)) {
				compute(i, 1);
			} else {
				if (type >= 16 && type <= 19) {
					int n = Integer.parseInt(textItem[i].text.substring(0, textItem[i].text.length() - 1));
					n++;
					computeNum(i, 1, n);
				}
			}
			break;
		}
	}

	/**
	 * Parses the field, adds delta and clamps at 0, so the left arrow on "0" leaves "0". When the
	 * bound object is a Pack, the value is mirrored into tempCount, and layout is then called with
	 * the new text.
	 */
	private void compute(int i, int delta) {
		int num = Integer.parseInt(textItem[i].text);
		num += delta;
		if (num < 0) {
			num = 0;
		}
		if (ob instanceof Pack) {
			Pack p = (Pack) ob;
			p.tempCount = (short) num;
		}
		textItem[i].text = String.valueOf(num);
		textItem[i].layout();
	}
}
