/*
 * Horizontal scroll bar that reuses ScrollYItem's fields along the x axis. screenPreferHeight
 * holds the container's preferred width, screenHeight holds the track length between the two arrW
 * end caps, and container.screenOffsetX is the synced offset.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import javax.microedition.lcdui.Graphics;

public class ScrollXItem extends ScrollYItem {
	public ScrollXItem(int w) {
		super(w);
		// The bar is 21 high and its end caps are 15 wide. Only the arrW caps are subtracted from
		// the track length.
		this.h = arrH = 21;
		arrW = 15;
		this.w = w;
		visible = false;
	}

	public void scrollUp() {
		if (selection - increment <= 0) {
			selection = 0;
		} else {
			selection -= increment;
		}
		// Maps the thumb position to a negative content offset. For example, preferred width 600,
		// track 270 and selection 45 give -100.
		screenOffset = -screenPreferHeight * selection / screenHeight;
		container.onScroll();
	}

	public void scrollDown() {
		if (selection + increment + thumb > screenHeight) {
			selection = screenHeight - thumb;
		} else if (selection + thumb != screenHeight) {
			selection += increment;
		}
		screenOffset = -screenPreferHeight * selection / screenHeight;
		container.onScroll();
	}

	public void setOffset() {
		screenOffset = container.screenOffsetX;
		// Inverse of the scroll mapping, followed by clamping that snaps to 0 when within one step
		// of the start.
		selection = screenOffset * screenHeight / -screenPreferHeight;
		if (selection - increment <= 0)
			selection = 0;
		else if (selection + increment + thumb > screenHeight)
			selection = screenHeight - thumb;
	}

	public void layout() {
		screenPreferHeight = container.getPreferWidth();
		screenHeight = container.getW() - arrW * 2 ;// 只剩两个装饰框的距离啦 !
		thumb = screenHeight * container.getW() / screenPreferHeight;
		increment = screenHeight * INC_HEIGHT / screenPreferHeight;
	}

	public boolean getUpEnd() {
		return selection <= 0;
	}

	public boolean getDownEnd() {
		// Measures against the constructor width w, not the container-derived screenHeight.
		return selection + thumb >= w - arrW * 2;
	}

	public void render(Graphics g) {
		if (visible) {
			drawHorizon(g, getCell(4), x, y, w, h, Graphics.TOP | Graphics.HCENTER);

			// The thumb starts arrH (21) pixels right of x, past the left cap.
			fillPixels(g, x + arrH + selection, y + 7, thumb, 8,
					0xCC03658D);
		}
	}
}
