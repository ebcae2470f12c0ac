/*
 * Draws an image stretched along one axis, with an optional focus outline. One image goes through
 * drawHorizon or drawVertical with clipw; two images go through the frame drawing helpers.
 * Constructors take the stretched length from sw and the other side from the image.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExtendImage extends Components {
	Image image1, image2;
	int clipw;
	boolean horizon;
	private boolean showFocuse;

	/**
	 * aw becomes clipw, handed to the stretching helpers.
	 */
	public ExtendImage(Image image, int sw, int aw, boolean horizon) {
		image1 = image;
		clipw = aw;
		this.horizon = horizon;
		if (!horizon) {
			h = sw;
			w = image.getWidth();
		} else {
			w = sw;
			h = image.getHeight();
		}
	}

	public ExtendImage(Image image1,Image image2,int sw, boolean horizon) {
		this.image1 = image1;
		this.image2 = image2;
		this.horizon = horizon;
		if (!horizon) {
			h = sw;
			w = image1.getHeight();
		} else {
			w = sw;
			h = image1.getHeight();
		}
	}

	public void setShowFocuse(boolean showFocuse) {
		this.showFocuse = showFocuse;
	}

	public void layout() {
	}

	public void render(Graphics g) {
		if (image1 == null)
			return;
		if (image2==null) {
			if (!horizon)
				drawVertical(g, image1, x, y, w, h, clipw);
			else
				drawHorizon(g, image1, x, y, w, h, clipw);
		}else{
			if (!horizon)
				drawFrameVertical(g, image1, image2, x, y, h);
			else
				drawFrameHorizon(g, image1, image2, x, y, w);
		}

		// No outline unless setShowFocuse(true) was called.
		if (showFocuse) {
			if (focused && container.getFocused()) {
				drawFocused(g, x, y, w, h);
			}
		}
	}
}
