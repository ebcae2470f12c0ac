/*
 * Container with a RelativeLayout, flagged focusable and as a clip composite; the constructors
 * differ only in also setting width and height and, in the third, the font.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

import javax.microedition.lcdui.Font;

public class ClipComposite extends Composite {

	public ClipComposite() {
		setLayout(new RelativeLayout());
		isClipComposite = true;
		focusable = true;
	}

	public ClipComposite(int w, int h) {
		setLayout(new RelativeLayout());
		focusable = true;
		isClipComposite = true;
		this.w = w;
		this.h = h;
	}

	public ClipComposite(int w, int h, Font font) {
		setLayout(new RelativeLayout());
		setFont(font);
		focusable = true;
		isClipComposite = true;
		this.w = w;
		this.h = h;
	}

}
