/*
 * Vertical scroll bar kept in step with its container. layout sizes the track, thumb and step from
 * the container's height and preferred height. scrollUp and scrollDown move the thumb one step and
 * push the resulting offset back through container.onScroll, while setOffset pulls the offset from
 * the container. layout must run first because the other methods divide by screenHeight and
 * screenPreferHeight, and layout itself needs a non-zero preferred height.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;

public class ScrollYItem extends Components {
	/**
	 * The constant value of increment height, which is the distance between
	 * line
	 */
	public static final int INC_HEIGHT = 18;

	/**
	 * Screen preferred height
	 */
	public int screenPreferHeight;

	/**
	 * Screen height
	 */
	public int screenHeight;

	/**
	 * Screen height offset
	 */
	public int screenOffset;

	/**
	 * Thumb
	 */
	public int thumb;

	/**
	 * Selection position
	 */
	public int selection;

	/**
	 * Increment
	 */
	public int increment;

	/**
	 * Width of arrow
	 */
	public int arrW = 21;

	/**
	 * Height of arrow
	 */
	public int arrH;

	/**
	 * This is a UI scroll widget
	 */
	public ScrollYItem(int h) {
		// Field initializers run before this body, so the width is 21. arrH stays 0 unless set, so
		// the track spans the full container height.
		this.w = arrW;
		this.h = h;
		this.visible = false;
	}

	public void scrollUp() {
		// Clamps at the top. A step landing exactly on 0 also clamps.
		if (selection - increment <= 0) {
			selection = 0;
		} else {
			selection -= increment;
		}
		// For example, preferred height 500, track 200 and selection 40 give offset -100.
		screenOffset = -screenPreferHeight * selection / screenHeight;
		container.onScroll();
	}

	public void scrollDown() {
		// Clamps so the thumb's end meets the track end. The else branch does nothing once already
		// at the end.
		if (selection + increment + thumb > screenHeight) {
			selection = screenHeight - thumb;
		} else if (selection + thumb != screenHeight) {
			selection += increment;
		}
		screenOffset = -screenPreferHeight * selection / screenHeight;
		container.onScroll();
	}

	public void setOffset() {
		screenOffset = container.getScreenOffsetY();
		// With offset -100 this yields 40 again. Selections within one increment of the top snap
		// to 0.
		selection = screenOffset * screenHeight / -screenPreferHeight;
		if (selection - increment <= 0)
			selection = 0;
		else if (selection + increment + thumb > screenHeight)
			selection = screenHeight - thumb;
	}

	public void layout() {
		screenPreferHeight = container.getPreferHeight();
		screenHeight = container.getH() - arrH * 2;// 只剩两个装饰框的距离啦 !
		// The thumb is proportional to the visible fraction. Track 200, container height 200 and
		// preferred 500 give thumb 80 and increment 200*18/500 = 7.
		thumb = screenHeight * container.getH() / screenPreferHeight;
		increment = screenHeight * INC_HEIGHT / screenPreferHeight;
	}

	public boolean getUpEnd() {
		return selection <= 0;
	}

	public boolean getDownEnd() {
		// Compares against h minus the caps rather than screenHeight.
		return selection + thumb >= h - arrH * 2 ;
	}

	public void render(Graphics g) {
		if (visible) {
			drawVertical(g, getCell(4), x, y, w, h, Graphics.TOP | Graphics.HCENTER);

			// The 8-pixel-wide thumb is drawn at x+7, shifted down past the top cap by arrH.
			fillPixels(g, x + 7, y + arrH + selection, 8, thumb, 0xCC03658D);
		}
	}
}
