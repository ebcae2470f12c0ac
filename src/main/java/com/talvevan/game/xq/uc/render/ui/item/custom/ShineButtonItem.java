/*
 * Draws a button whose art, size and label handling depend on its type code. getWH sizes it from
 * image cells, drawFocused and drawButton draw the matching cell with a wide-screen variant for
 * BUTTON5, and layout centres the label text. Only BUTTON5 and BUTTON6 have art here. Codes 4 to 7
 * show their label through drawTextImage, while other codes draw a centred image or, when neither
 * image is set, the plain label.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShineButtonItem extends ButtonItem {
	public static final int MENU = 0;
	public static final int MENU1 = 1;
	public static final int BUTTON = 2;
	public static final int BUTTON2 = 3;
	public static final int BUTTON3 = 4;
	/**
	 * Codes are not in name order: BUTTON4 is 7, so the range 4 to 7 tested below covers BUTTON3,
	 * BUTTON5, BUTTON6 and BUTTON4.
	 */
	public static final int BUTTON4 = 7;
	public static final int BUTTON5 = 5;
	public static final int BUTTON6 = 6;
	public static final int BUTTON7 = 8;
	public static final int BUTTON8 = 9;
	public static final int BUTTON9 = 10;
	public static final int BUTTONOK=11;
	public static final int BUTTONREC=12;
	protected int type;
	/**
	 * Only stored and read back through setLight and getLight in this class.
	 */
	protected boolean showLight;

	public ShineButtonItem() {
	}

	public ShineButtonItem(int type) {
		focusable = true;
		this.type = type;
		getWH();
	}

	public ShineButtonItem(Image textImage, Image focuseImage, int type) {
		focusable = true;
		this.textImage = textImage;
		this.focuseImage = focuseImage;
		this.type = type;
		getWH();
	}

	public ShineButtonItem(String lable, int type) {
		focusable = true;
		this.lable = lable;
		this.textImage = textImage;
		this.focuseImage = focuseImage;
		this.type = type;
		getWH();
	}

	public void setFocuseImage(Image focuseImage) {
		this.focuseImage = focuseImage;
	}

	public void setTextImage(Image textImage) {
		this.textImage = textImage;
	}

	public void setLight(boolean b) {
		showLight = b;
	}

	public boolean getLight() {
		return showLight;
	}

	/**
	 * type must be set first, as each constructor does; codes other than BUTTON5 and BUTTON6 leave
	 * w and h unchanged.
	 */
	protected void getWH() {
		switch (type) {
		case ShineButtonItem.BUTTON5:
			// Screens at least 800 pixels wide use the getAndroidCell image and the medium font,
			// smaller ones cell 112 and the small font.
			if (SW >= 800) {
				w = getAndroidCell(62).getWidth();
				h = getAndroidCell(62).getHeight();
				setFont(mediumFont);
			} else {
				w = getCell(112).getWidth();
				h = getCell(112).getHeight();
				setFont(smallFont);
			}
			break;
		case ShineButtonItem.BUTTON6:
			w = getCell(110).getWidth();
			h = getCell(110).getHeight();
			setFont(smallFont);
			break;
		}
	}

	/**
	 * Focused BUTTON5 draws cell 62 or 113 depending on screen width, BUTTON6 cell 111; other
	 * codes draw no background.
	 */
	protected void drawFocused(Graphics g) {
		switch (type) {
		case ShineButtonItem.BUTTON5:
			if (SW >= 800) {
				DrawImage(g, getAndroidCell(62), x, y, 0, 0, getAndroidCell(
						62).getWidth(), getAndroidCell(
						62).getHeight(), 0);
			} else {
				DrawImage(g, getCell(113), x, y, 0, 0, getCell(
						113).getWidth(), getCell(113)
						.getHeight(), 0);
			}
			drawTextImage(g, focuseImage);
			break;
		case ShineButtonItem.BUTTON6:
			DrawImage(g, getCell(111), x, y, 0, 0, getCell(111)
					.getWidth(), getCell(111).getHeight(), 0);
			drawTextImage(g, focuseImage);
			break;
		}
	}

	protected void drawButton(Graphics g) {
		switch (type) {
		case ShineButtonItem.BUTTON5:
			if (SW >= 800) 
				DrawImage(g, getAndroidCell(61), x, y, 0, 0, getAndroidCell(
						61).getWidth(), getAndroidCell(
						61).getHeight(), 0);
			 else 
				DrawImage(g, getCell(112), x, y, 0, 0, getCell(
						112).getWidth(), getCell(112)
						.getHeight(), 0);

			// The normal state also passes focuseImage, but for codes 5 and 6 drawTextImage draws
			// the label and ignores the image.
			drawTextImage(g, focuseImage);
			break;
		case ShineButtonItem.BUTTON6:
			DrawImage(g, getCell(110), x, y, 0, 0, getCell(110)
					.getWidth(), getCell(110).getHeight(), 0);
			drawTextImage(g, focuseImage);
			break;
		}
	}

	public void drawTextImage(Graphics g, Image img) {
		// Codes 4 to 7 draw lable at the offsets computed by layout; other codes centre img and
		// draw nothing when it is null.
		if (type >= 4 && type <= 7) {
			g.setFont(font);
			this.drawString(g, lable, xoff,
					yoff,
					2, 0);
		} else {
			if (img != null) {
				DrawImage(g, img, x + (w - img.getWidth()) / 2,
						y + (h - img.getHeight()) / 2, 0, 0,
						img.getWidth(), img.getHeight(), 0);
			}
		}
	}

	public void render(Graphics g) {
		if (focused)
			drawFocused(g);
		else
			drawButton(g);
        
		// Codes 4 to 7 are left out because drawTextImage handles their label; the rest draw it as
		// text only when neither image is set.
		if (type < BUTTON3 ||type > BUTTON4) {
			if (textImage == null && focuseImage == null && lable != null) {
				drawString(g, lable, xoff, yoff,
						2, 0);
			}
		}
	}

	public void layout() {
		if (lable != null) {
			// Centres the label: w 80 and a 30-pixel-wide string give xoff = x + 25. With no label
			// the offsets keep their previous values.
			xoff = x + (w - font.stringWidth(lable)) / 2;
			yoff = y + (h - fontHeight) / 2;
		} 
	}

}
