/*
 * Draws an on-screen phone keypad and turns touches into key codes. setType rebuilds the contents:
 * type 1 is L and R command columns around a 3x4 digit grid, and type 2 is a 5x4 grid that adds
 * arrow and OK keys. The key codes are held in keyCodes, in the same order as the cells in items.
 * On a touch, onDirPointEvent puts the touched cell's code into the event and moves the red select
 * frame over that cell. On release, it clears the code and hides the frame.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

// 键盘
public class KeyBordComposite extends SubComposite {

	private int type;
	private FrameItem select, leftcomd, rightcomd;
	private FrameItem[] items;
	private int[] keyCodes;

	public KeyBordComposite(int w, int h) {
		super(w, h);
		this.setLayout(new RelativeLayout());
		this.focusable = true;
	}

	/**
	 * Must run before any pointer event, because select, items and keyCodes are created only here.
	 */
	public void setType(int type) {
		this.type = type;
		init();

	}
	
	/**
	 * Left empty; the layout is built only by setType.
	 */
	public void appendItems(){
		
	}

	private void appendType1() {
		FrameItem frame = new FrameItem(18, w, h);
		this.append(frame);

		// The outer fifths hold the command keys, and the middle holds three digit columns with 2
		// px gaps. For example, w 200 and h 162 give aw 40, cw 38 and ch 39.
		int aw = w / 5;
		int cw = (w - aw * 2) / 3 - 2;
		int ch = (h - 2) / 4 - 1;

		select = new FrameItem(12, cw, ch);
		select.setForegroundColor(0xff0000);
		select.setVisible(false);
		this.append(select);

		leftcomd = new FrameItem(6, aw - 3, h - 2);
		leftcomd.setMarginLeft(1);
		this.append(leftcomd);
		LabelItem leftLab = new LabelItem("L");
		leftLab.setAnchor(33);
		leftLab.setMarginLeft((aw - leftLab.getW()) / 2);
		this.append(leftLab);

		rightcomd = new FrameItem(6, aw - 2, h - 2);
		rightcomd.setMarginLeft(w - rightcomd.getW() - 1);
		this.append(rightcomd);
		LabelItem rightLab = new LabelItem("R");
		rightLab.setAnchor(34);
		rightLab.setMarginRight((aw - rightLab.getW()) / 2);
		this.append(rightLab);

		String[] s = new String[] { "1", "2", "3", "4", "5", "6", "7", "8",
				"9", "*", "0", "#" };
		// Standard MIDP numeric key codes: 49-57 are '1'-'9', 42 is '*', 48 is '0' and 35 is '#',
		// in the same order as the labels in s.
		keyCodes = new int[] { 49, 50, 51, 52, 53, 54, 55, 56, 57, 42,
				48, 35 };
		items = new FrameItem[12];
		for (int i = 0; i < s.length; i++) {
			int x = aw + (cw + 2) * (i % 3);
			int y = (ch + 2) * (i / 3);
			items[i] = new FrameItem(6, cw, ch);
			items[i].setMarginLeft(x);
			items[i].setMarginTop(y);
			this.append(items[i]);

			LabelItem lab = new LabelItem(s[i]);
			lab.setMarginTop((ch - lab.getH()) / 2 + y);
			lab.setMarginLeft((cw - lab.getW()) / 2 + x);
			this.append(lab);
		}

	}

	private void appendType2() {
		FrameItem frame = new FrameItem(18, w, h);
		this.append(frame);
		// Each cell is a fifth of the width and a quarter of the height, inset 1 px on every side.
		int tw = w / 5;
		int th = h / 4;
		select = new FrameItem(12, tw - 2, th - 2);
		select.setForegroundColor(0xff0000);
		select.setVisible(false);
		this.append(select);
		items = new FrameItem[20];
		String[] s = new String[] { "L", "*", "", "#", "R", "1", "2", "up", "3",
				"4", "5", "left", "OK", "right", "6", "7", "8", "down", "9", "0" };
		// Indexed like s. Entry 2 is never set, so the blank cell sends 0, the same value as a
		// release.
		int [] is = new  	int[20];
		is[0] = -6;
		is[1] = 42;
		is[3] = 35;
		is[4] = -7;
		is[5] = 49;
		is[6] = 50;
		is[7] = -1;
		is[8] = 51;
		is[9] = 52;
		is[10] = 53; 
		is[11] = -3;
		is[12] = -5;
		is[13] = -4;
		is[14] = 54;
		is[15] = 55;
		is[16] = 56;
		is[17] = -2;
		is[18] = 57; 
		is[19] = 48;
		keyCodes = is;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 5; j++) {
				int n = i * 5 + j;
				items[n] = new FrameItem(6, tw - 2, th - 2);
				items[n].setMarginLeft(j * tw + 1);
				items[n].setMarginTop(i * th + 1);
				this.append(items[n]);
				
				if (s[n].equals("up") || s[n].equals("left") || s[n].equals("down") || s[n].equals("right")) {
					FrameItem angle = null;
					if (s[n].equals("up")) {
						angle = new FrameItem(26, (tw - 2) / 2, (th - 2) / 2);
					}else if (s[n].equals("down")) {
						angle = new FrameItem(27, (tw - 2) / 2, (th - 2) / 2);
					}else if (s[n].equals("left")) {
						// Left and right arrows pass height and width in swapped order compared
						// with up and down.
						angle = new FrameItem(28, (th - 2) / 2, (tw - 2) / 2);
					}else if (s[n].equals("right")) {
						angle = new FrameItem(29, (th - 2) / 2, (tw - 2) / 2);
					}
					
					// Centres the arrow inside its cell.
					angle.setMarginLeft(j * tw + 1 + (tw - 2 - angle.getW()) / 2);
					angle.setMarginTop(i * th + 1 + (th - 2 - angle.getH()) / 2);
					this.append(angle);
					
				}else {
					LabelItem lab = new LabelItem(s[n]);
					lab.setMarginLeft(j * tw + 1 + (tw - 2 - lab.getW()) / 2);
					lab.setMarginTop(i * th + 1 + (th - 2 - lab.getH()) / 2);
					this.append(lab);
				}
					
			}
		}

	}

	private void init() {
		this.removeAll();
		if (type == 1) {
			appendType1();
		} else if (type == 2) {
			appendType2();
		}

	}

	public void onPointerPressed(Event e) {
		this.onDirPointEvent(e);
	}

	/**
	 * Moves the highlight frame over the touched control and matches its size.
	 */
	private void setControlPosition(Control control) {
		select.setW(control.getW());
		select.setH(control.getH());
		select.setX(control.getX());
		select.setY(control.getY());
		select.setVisible(true);
	}

	public boolean onDirPointEvent(Event e) {
		super.onPointerPressed(e);
		// The command keys are tested before the digit grid. The first cell hit sets e.keyCode and
		// ends the search; if nothing is hit, the method returns false.
		if (e.pointState == 1) {
			if (type == 1) {
				if (leftcomd.collidesWith(e.x, e.y)) {
					this.setControlPosition(leftcomd);
					e.keyCode = -6;
					return true;
				}
				if (rightcomd.collidesWith(e.x, e.y)) {
					this.setControlPosition(rightcomd);
					e.keyCode = -7;
					return true;
				}
				for (int i = 0; i < items.length; i++) {
					if (items[i].collidesWith(e.x, e.y)) {
						this.setControlPosition(items[i]);
						e.keyCode = keyCodes[i];
						return true;
					}
				}
			}else if(type == 2) {
				for (int i = 0; i < items.length; i++) {
					if (items[i].collidesWith(e.x, e.y)) {
						this.setControlPosition(items[i]);
						e.keyCode = keyCodes[i];
						return true;
					}
				}
			}
		} else if (e.pointState == 2) {
			// Any pointState 2 event clears the key code and hides the highlight, wherever it
			// lands.
			e.keyCode = 0;
			select.setVisible(false);
			return true;
		}
		return false;
	}

}
