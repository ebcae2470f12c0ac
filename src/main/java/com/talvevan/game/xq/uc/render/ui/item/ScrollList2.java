/*
 * Scrollbar, horizontal or vertical, that maps content screenPreferHeight pixels long onto a track
 * of l minus two arrow lengths. selection is the thumb position in track pixels, and screenOffset
 * is the matching negative content offset that callers read back. Presses beside the thumb step
 * selection by increment. Drags on the thumb move it from the position saved at the last press, so
 * onPointerPressed must come before onPointerDragged.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.util.BaseRender;

import javax.microedition.lcdui.Graphics;

public class ScrollList2 extends BaseRender {
	public int increment, thumb, screenHeight, screenPreferHeight;
	public int screenOffset;
	public int selection;
	public int INC_HEIGHT = 18;
	public int arrW;
	public int arrH;
	public int w, h;
	public int x, y;
	public int tempScreenOffset, tempSelection;
	boolean isHorizon;

	public ScrollList2(int x, int y, int l, int realHeight,int increment, boolean isHorizon) {
		this.x = x;
		this.y = y;
		this.isHorizon = isHorizon;
		// Reads cell 10 during construction, so the cell images must already be loaded.
		this.arrW = getCell(10).getWidth();
		arrH = 11;
		screenPreferHeight = realHeight;
		if (isHorizon) {
			this.w = l;
			this.h = arrW;
		} else {
			this.w = arrW;
			this.h = l;
		}
		screenHeight = l - arrH * 2;

		INC_HEIGHT = increment;
		// Thumb and step scale by track over content: l=122 gives screenHeight 100, and with
		// content 400 the thumb is 25 and an increment of 18 becomes 4.
		thumb = ((screenHeight * screenHeight) / screenPreferHeight);
		this.increment = INC_HEIGHT * screenHeight / screenPreferHeight;
	}
	/**
	 * Keeps selection and screenOffset as they were.
	 */
	public void resize(int x, int y, int l, int realHeight) {
		this.x = x;
		this.y = y;
		if (isHorizon) this.w = l;
		else this.h = l;
		screenPreferHeight = realHeight;
		screenHeight = l - arrH * 2;
		thumb = ((screenHeight * screenHeight) / realHeight);
		this.increment = INC_HEIGHT * screenHeight / realHeight;
	}
	public int scrollUp() {
		if (selection - increment <= 0)
			selection = 0;
		else
			selection -= increment;
		// A selection of 20 on a track of 100 with content 400 gives an offset of -80.
		screenOffset = -((screenPreferHeight * selection) / screenHeight);
		return screenOffset;
	}

	public int scrollDown() {
		// Clamps so the thumb ends flush with the end of the track.
		if (selection + increment + thumb > screenHeight)
			selection = (screenHeight - thumb);
		else if (selection + thumb != screenHeight)
			selection += increment;
		screenOffset = -((screenPreferHeight * selection) / screenHeight);
		return screenOffset;
	}

	public void onPointerPressed(Event event) {
		if (event.Contain(x, y, w, h)) {
			tempScreenOffset = screenOffset;
			tempSelection = selection;
			int mCurrentY, mY;
			if (isHorizon) {
				mCurrentY = event.x;
				mY = x;
			} else {
				mCurrentY = event.y;
				mY = y;
			}
			// Presses beyond the thumb scroll down and presses before it scroll up; presses on the
			// thumb only save the drag baseline.
			if (mCurrentY > mY + arrH + selection + thumb) {
				scrollDown();
			} else if (mCurrentY < mY + arrH + selection) {
				scrollUp();
			}
		}
	}

	public void onPointerDragged(Event event) {
		int mCurrentY, lastY, mY;
		if (event.Contain(x, y, w, h)) {
			if (isHorizon) {
				mCurrentY = event.x;
				lastY = event.Lx;
				mY = x;
			} else {
				mCurrentY = event.y;
				lastY = event.Ly;
				mY = y;
			}
			// Dragging counts only while the pointer is over the thumb, and is measured from
			// lastY.
			if (mCurrentY >= mY + arrH + selection
					&& mCurrentY <= mY + arrH + selection + thumb) {
				int nCurrentY = mCurrentY - lastY;
				if (tempSelection + nCurrentY + thumb >= screenHeight) {
					selection = (screenHeight - thumb);
				} else if (tempSelection + nCurrentY <= 0) {
					selection = 0;
				} else {
					selection = tempSelection + nCurrentY;
				}
				screenOffset = -((screenPreferHeight * selection) / screenHeight);
			}
		}
	}

	void drawHorizon(Graphics g) {
		int ah = getCell(10).getHeight();
		int bh = getCell(11).getWidth();
		int linew = getCell(19).getWidth();
		int lineh = getCell(19).getHeight();
		DrawImage(g, getCell(10), x, y, 0, 0, arrW, ah,6);
		DrawImage(g, getCell(10), x + w - ah, y, 0, 0, arrW, ah,5);
		g.drawImage(getCell(19), x + 3 - linew, y + 15, 0);
		DrawImage(g, getCell(19), x + w - 3, y + 7, 0, 0, linew, lineh,2);
		int dh = w - ah * 2;
		drawExtend(g, getCell(11), x + ah, y + 7, dh, bh, 6);
		fillPixels(g, x + arrH + selection, y + 7, thumb, 9,0xCC03658D);
	}

	void drawVertical(Graphics g) {
		int ah = getCell(10).getHeight();
		int bh = getCell(11).getWidth();
		int linew = getCell(19).getWidth();
		int lineh = getCell(19).getHeight();
		g.drawImage(getCell(10), x, y, 0);
		DrawImage(g, getCell(10), x, y + h - ah, 0, 0, arrW, ah,3);
		DrawImage(g, getCell(19), x + 15, y + 3 - linew, 0, 0, linew, lineh,5);
		DrawImage(g, getCell(19), x + 7, y + h - 3, 0, 0, linew, lineh,6);
		int dh = h - ah * 2;
		drawExtend(g, getCell(11), x + 7, y + ah, bh, dh, 0);
		// The thumb is drawn only when the content is longer than the bar.
		if(screenPreferHeight>h)
		fillPixels(g, x + 7, y + arrH + selection, 9, thumb,
				0xCC03658D);
	}

	public void render(Graphics g) {
		if (isHorizon) drawHorizon(g);
		else drawVertical(g);
	}
}
