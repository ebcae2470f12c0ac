/*
 * Fixed 360 by 220 popup, centred on screen, showing a pack item's details or a given text. Every
 * constructor sets the layout, size and centring before addBack builds the frame and message area.
 * A release tap inside the top-right 60 by 60 square closes the popup.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InfoScreen;

public class AndroidInfoScreen extends InfoScreen {

	public AndroidInfoScreen(Pack p) {
		setLayout(new RelativeLayout());
		setFocusable(true);
		w = 360;
		h = 220;
		// Centres the popup; a screen 800 wide gives x = 220.
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		addBack();
		// A null pack or item leaves p unset.
		if (p == null || p.item == null)
			return;
		// Kind 99 items keep their own data; all other items are reloaded by id through
		// Item.getItem.
		if (p.item.kind != 99) {
			p.item = Item.getItem(p.item.id);
		}
		this.p = p;
	}

	public AndroidInfoScreen(int type, Pack p) {
		setLayout(new RelativeLayout());
		setFocusable(true);
		w = 360;
		h = 220;
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		this.p = p;
		this.type = type;
		addBack();
	}

	public AndroidInfoScreen(Pack p, Pack targetP) {
		setLayout(new RelativeLayout());
		setFocusable(true);
		w = 360;
		h = 220;
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		addBack();
		// targetP and its item must be non-null. When p also has an item, type 1 is set and both
		// items are shown together.
		targetP.item = Item.getItem(targetP.item.id);
		if (p == null || p.item == null) {
			this.p = targetP;
		} else {
			type = 1;
			p.item = Item.getItem(p.item.id);
			this.p = p;
			this.targetP = targetP;
		}
	}

	public AndroidInfoScreen(String text) {
		setLayout(new RelativeLayout());
		setFocusable(true);
		w = 360;
		h = 220;
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		// Set before addBack and initText run.
		initData = true;
		addBack();
		initText(text);
	}

	@SuppressWarnings("unchecked")
	protected void addBack() {
		f = new FrameItem(34, w, h);
		append(f);
		// The message area is inset by 10 inside the frame and receives focus.
		describe = new MyMessageComposite(w - 10, h - 10, smallFont);
		describe.showFocused(false);
		describe.setMarginLeft(10);
		describe.setMarginTop(5);
		append(describe);
		setCurrent(describe);
	}

	protected void resizeBack() {
	}

	protected void initText(int type) {
	}

	/**
	 * Only the String overload fills the message. The int overload and resizeBack are empty in
	 * this class.
	 */
	protected void initText(String text) {
		describe.initMessage(text);
	}

	public void pointEvent(Event e) {
		// a tap in the top-right corner closes the screen
		if (e.Contain(x + w - 60, y, 60, 60) && e.pointState == 2) {
			backPreScreen();
		} else
			SuperPointEvent(e);
	}
}
