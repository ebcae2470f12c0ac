/*
 * Popup for an item or skill: a description panel on the left and a column of menu buttons on the
 * right, each button tied to an operation code. Each constructor fills menuName and menuData,
 * either directly or from a Vector of label and code pairs, then calls appendControl.
 * appendControl picks the AndroidInfoScreen variant from ob, other and type, sizes the frame
 * around it and lays out the buttons. Firing a focused button hands its code to a fresh
 * AndroidMenuScreen through enter.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.FontUtil;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidItemInfoScreen extends MyComposite {
	/**
	 * One button per menu entry; abs[i] fires menuData[i].
	 */
	protected AndroidButton[] abs;
	private AndroidInfoScreen ais;
	private ClipComposite butComposite;
	/**
	 * Set only by the Vector constructor that takes a type; it stays 0 otherwise.
	 */
	private int type;

	public AndroidItemInfoScreen(String[] menuName, int[] menuData, Object ob) {
		this.menuName = menuName;
		this.menuData = menuData;
		this.ob = ob;
		appendControl();
	}

	public AndroidItemInfoScreen(String[] menuName, int[] menuData, Object ob, Object other) {
		this.menuName = menuName;
		this.menuData = menuData;
		this.ob = ob;
		this.other = other;
		appendControl();
	}

	/**
	 * Each Vector element must be an Object[] holding the label String in slot 0 and an Integer
	 * code in slot 1; any other shape fails the casts.
	 */
	public AndroidItemInfoScreen(int type, Vector menu, Object ob) {
		this.type = type;
		menuName = new String[menu.size()];
		menuData = new int[menu.size()];
		for (int i = 0; i < menu.size(); i++) {
			Object[] obs = (Object[]) menu.elementAt(i);
			menuName[i] = (String) obs[0];
			menuData[i] = (Integer) obs[1];
		}
		this.ob = ob;
		appendControl();
	}

	public AndroidItemInfoScreen(Vector menu, Object ob) {
		menuName = new String[menu.size()];
		menuData = new int[menu.size()];
		for (int i = 0; i < menu.size(); i++) {
			Object[] obs = (Object[]) menu.elementAt(i);
			menuName[i] = (String) obs[0];
			menuData[i] = (Integer) obs[1];
		}
		this.ob = ob;
		appendControl();
	}

	public AndroidItemInfoScreen(Vector menu, Object ob, Object other) {
		menuName = new String[menu.size()];
		menuData = new int[menu.size()];
		for (int i = 0; i < menu.size(); i++) {
			Object[] obs = (Object[]) menu.elementAt(i);
			menuName[i] = (String) obs[0];
			menuData[i] = (Integer) obs[1];
		}
		this.ob = ob;
		this.other = other;
		appendControl();
	}

	@Override
	protected void appendControl() {
		this.setLayout(new RelativeLayout());
		// Branch order matters: a pair of Packs in other and ob wins, then type 3, then Skill, and
		// the last branch needs ob to be a Pack or null.
		if (ob != null && other != null) {
			// Every branch overrides addBack the same way, drawing frame 14 and a describe box 10
			// pixels smaller than the panel, inset 10 from the left and 5 from the top.
			ais = new AndroidInfoScreen((Pack) other, (Pack) ob) {
				@Override
				protected void addBack() {
					f = new FrameItem(14, w, h);
					append(f);
					describe = new MyMessageComposite(w - 10, h - 10, smallFont);
					describe.showFocused(false);
					describe.setMarginLeft(10);
					describe.setMarginTop(5);
					append(describe);
				}
			};
		} else if (type == 3) {
			ais = new AndroidInfoScreen(type, (Pack) ob) {
				@Override
				protected void addBack() {
					f = new FrameItem(14, w, h);
					append(f);
					describe = new MyMessageComposite(w - 10, h - 10, smallFont);
					describe.showFocused(false);
					describe.setMarginLeft(10);
					describe.setMarginTop(5);
					append(describe);
				}
			};
		} else if (ob instanceof Skill) {
			Skill sk = (Skill) ob;
			ais = new AndroidInfoScreen(sk.memo) {
				@Override
				protected void addBack() {
					f = new FrameItem(14, w, h);
					append(f);
					describe = new MyMessageComposite(w - 10, h - 10, smallFont);
					describe.showFocused(false);
					describe.setMarginLeft(10);
					describe.setMarginTop(5);
					append(describe);
				}
			};
		} else {
			ais = new AndroidInfoScreen((Pack) ob) {
				@Override
				protected void addBack() {
					f = new FrameItem(14, w, h);
					append(f);
					describe = new MyMessageComposite(w - 10, h - 10, smallFont);
					describe.showFocused(false);
					describe.setMarginLeft(10);
					describe.setMarginTop(5);
					append(describe);
				}
			};
		}
		// The dialog is the info panel plus 120 pixels for the button column and 20 of padding,
		// e.g. a 300 by 200 panel gives a 420 by 220 dialog centred on screen.
		w = ais.getW() + 120;
		h = ais.getH() + 20;
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		FrameItem frame = new FrameItem(34, w, h);
		append(frame);
		ais.setMarginLeft(10);
		ais.setMarginTop(10);
		append(ais);

		// The button column is 90 pixels wide and 50 shorter than the dialog, with a 20 pixel
		// right margin and a 40 pixel top margin.
		butComposite = new ClipComposite(90, h - 50);
		butComposite.setAnchor(10);
		butComposite.setMarginRight(20);
		butComposite.setMarginTop(40);
		append(butComposite);
		byte path = 5;
		abs = new AndroidButton[menuName.length];

		// With no entries abs stays empty and the division below is skipped, so a zero count never
		// divides.
		if (menuName.length > 0) {
			int rowHeight;

			int avgRowH = butComposite.getH() / menuName.length;
			for (int i = 0; i < menuName.length; i++) {
				Image image = FontUtil.getFontImage(path, menuName[i], false);
				abs[i] = new AndroidButton(image, image, 7, menuName[i]);
				abs[i].setAnchor(10);
				// A row is at least the button height plus 10, e.g. a 170 pixel column with 2
				// entries gives avgRowH 85, so a 30 pixel button gets top margin i * 85 + 27.
				if (abs[i].getH() + 10 > avgRowH) {
					rowHeight = abs[i].getH() + 10;
				} else {
					rowHeight = avgRowH;
				}
				abs[i].setMarginTop(i * rowHeight + (rowHeight - abs[i].getH()) / 2);

				butComposite.appendAdd(abs[i]);
			}
		}
	}

	@Override
	public void onFireCommand() {
		// Acts only while the button column has focus; the first focused button's code goes to
		// enter, and with none focused nothing happens.
		if (butComposite.getFocused()) {
			int index = -1;
			for (int i = 0; i < abs.length; i++) {
				if (abs[i].getFocused()) {
					index = i;
					break;
				}
			}
			if (index == -1) {
				return;
			}
			enter(menuData[index]);
			return;
		}
	}

	@Override
	public boolean onDirPointEvent(Event e) {
		boolean back;
		// Only a pointState 2 event in the 40 by 40 top-right corner closes the popup; the rest go
		// to the parent.
		if (e.Contain(x + w - 40, y, 40, 40) && e.pointState == 2) {
			backPreScreen();
			back = true;
		} else {
			back = super.onDirPointEvent(e);
		}
		return back;
	}

	/**
	 * Runs the chosen code through a new AndroidMenuScreen, first giving it this popup's preScreen
	 * and ob and setting back to true.
	 */
	public void enter(int data) {
		AndroidMenuScreen ms = new AndroidMenuScreen();
		ms.preScreen = preScreen;
		ms.ob = ob;
		ms.back = true;
		ms.Enter(data);
	}

	protected String[] menuName; // 菜单的名字
	protected int[] menuData; // 菜单点击后对应的操作数
	/**
	 * Second Pack for the two-Pack info view; only the constructors taking other set it.
	 */
	private Object other;
}
