/*
 * Command button with a text label, an optional background image, and an optional second image.
 * Background and second image are flipped against each other depending on LEFT or RIGHT. layout
 * computes the label position xoff/yoff that render uses, so it must run before render. The label
 * turns yellow when focused and white otherwise.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CommandItem extends Components {

	public static final byte LEFT = 0x01;
	public static final byte RIGHT = 0x02;
	
	public String label;
	public int type;
	public Image image;
	public Image other;
	
	int textWidth,textHeight;
	public CommandItem(String label, Image image, Image other, int type) {
		super();
		this.label = label;
		this.image = image;
		this.other = other;
		this.type = type;
		
		focusable = true;
		
		// Size follows the image when present, otherwise the label text.
		if (image != null) {
			w = image.getWidth();
			h = image.getHeight();
		}else{
			w = font.stringWidth(label);
			h = fontHeight;
		}
		
		textWidth = font.stringWidth(label);
		textHeight = fontHeight;
	}

	/**
	 * The text size fields stay 0 here, but with no image layout just places the label at x, y.
	 */
	public CommandItem(String label, int type) {
		super();
		this.label = label;
		this.type = type;
		focusable = true;
		w = font.stringWidth(label);
		h = fontHeight;
	}
	public CommandItem(String label, int type,Font f) {
		super();
		setFont(f);
		this.label = label;
		this.type = type;
		focusable = true;
		// Width is measured with the given font.
		w = f.stringWidth(label);
		h = fontHeight;
	}

	public void layout() {
		if (image != null) {
			if (type == LEFT) {
				// Centers the label in the width minus 17, then shifts it 5 or 12 pixels. For
				// example, w 80 and text 40 give x+16 for LEFT and x+23 for RIGHT.
				xoff = x + 5 + (w -17- textWidth) / 2;
			} else {
				xoff = x + 12 + (w -17- textWidth) / 2;
			}
			yoff = y + (h-textHeight) / 2;
		} else {
			xoff = x;
			yoff = y;
		}
	}

	public void render(Graphics g) {
		if (image != null) {
			DrawImage(
					g,
					image,
					x,
					y,
					0,
					0,
					w,
					h,
					type == LEFT ? 0 : 2);
		}
		
		if(other != null){
			if(type == LEFT){
				DrawImage(g, other, x + 5, y + 5, 0, 0, other.getWidth(), other
                        .getHeight(), 2);
			}else{
				DrawImage(g, other, x + 13, y + 5, 0, 0, other.getWidth(), other
                        .getHeight(), 0);
			}
		}

		if (label != null){
			if(focused){
                foregroundColor = 0xFFFF00;
			}else{
                foregroundColor = 0xFFFFFF;
			}
			drawString(g, label, xoff, yoff, 2, 0);
		}

	}
	public boolean collidesWith(int xx, int yy){
		// The touch area extends 10 pixels above the button's top.
		return Methods.Contain(xx, yy,
				1, 1,
				x,
				y -10,
				w,
				h+10);
	}

}
