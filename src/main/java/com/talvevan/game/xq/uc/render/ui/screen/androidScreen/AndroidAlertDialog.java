/*
 * Android-styled alert dialog laid out with RelativeLayout, which keeps its starting bounds in x0
 * through h0 and uses frame style 35. Its command buttons use Android cell images chosen by screen
 * width, and the left command is anchored bottom-centre. A release in a 60-pixel square at the
 * top-right corner acts as the right command.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.GuideBar;
import com.talvevan.game.xq.uc.render.ui.item.custom.CommandItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AlertDialog;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class AndroidAlertDialog extends AlertDialog {
	public AndroidAlertDialog(int x, int y, int w, int h) {
	
		// The layout and bounds are set before addCommand() and init() append the dialog's
		// children.
		setLayout(new RelativeLayout());
		setXY(x, y, w, h);
		x0 = x;
		y0 = y;
		w0 = w;
		h0 = h;
		guild = new GuideBar();
		addCommand();

		init();
	}

	protected void initFrame() {
		// The frame covers the dialog's full bounds.
		frame = new FrameItem(35, x, y, w, h);
	}

	protected void appendFrame() {
		// Only when cmd is 40 is the frame replaced with one that fills backgroundColor under the
		// border. Otherwise the frame from initFrame stays.
		if (cmd == 40) {
			frame = new FrameItem(35, x, y, w, h) {
				public void render(Graphics g) {
					g.setColor(backgroundColor);
					fillRect(g, x, y, w, h);
					super.render(g);
				}
			};
		}
	}

	protected CommandItem appendCommand(String lab, int type) {
		// Screens 480 wide or less use cells 65 and 66, wider ones use 61 and 62. The first is the
		// normal image and the second the focused one.
		return new CommandItem(lab, SW <= 480 ? getAndroidCell(65)
				: getAndroidCell(61), SW <= 480 ? getAndroidCell(66)
				: getAndroidCell(62), type) {
			public void render(Graphics g) {
				// A focused button draws its other image with a yellow label, and an unfocused one
				// a white label. The label is centred using the font's string width and
				// fontHeight.
				if (focused) {
					DrawImage(g, other, x, y, 0, 0, w, h,0);
					foregroundColor = 0x00ffff00;
				} else {
					DrawImage(g, image, x, y, 0, 0, w, h,0);
					foregroundColor = 0x00ffffff;
				}
				g.setFont(font);
				if (label != null) {
					drawString(g, label, x + (w - font.stringWidth(label)) / 2,
							y + (h - fontHeight) / 2, 2,0);
				}
			}
		};
	}
	protected void addLeftCommand(String lefts) {
			leftCommand = appendCommand(lefts, 1);
			// 底部水平居中
			leftCommand.setAnchor(20);
			leftCommand.setMarginBottom(2);
			appendAdd(leftCommand);
	}
	
	/**
	 * Left empty, so this dialog adds no back command.
	 */
	protected void addBackCommand() {
		
	}
	public void pointEvent(Event e) {
		if (e.pointState == 2 && Methods.Contain(e.x, e.y, 1, 1, x + w - 60, y, 60, 60)) {
			onRightCommand(); // the close corner, once, on release (a press let the release through to the screen)
			return;
		}
		// Other touch states, and points outside the corner square, go to the inherited handler.
		super.pointEvent(e);
	}

	public void render(Graphics g) {
		// The dialog font is set on g before the inherited rendering draws its contents.
		g.setFont(font);
		super.render(g);
	}

}
