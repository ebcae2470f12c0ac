/*
 * Draws a cooldown overlay from a w*h row-major ARGB pixel buffer, pushed one row per drawRGB call
 * with alpha processing on. init fills the buffer with a semi-transparent dark color, with pixels
 * outside the ellipse cleared when isCirle is set. resize turns cool.pastTime/cool.time into an
 * angle and clears the swept region with 0xFF0000, whose zero alpha makes those pixels
 * transparent. The sweep goes octant by octant (roundA to roundH), starting above and right of the
 * center, moving through right-below and left-below, and ending left-above. Cleared pixels
 * accumulate between frames until initCool or init resets them.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.CoolingTime;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class CoolingItem extends Components {

	private boolean isCirle;
	private int data[];
	public CoolingTime cool;

	public CoolingItem(int w, int h, boolean isCirle) {
		super();
		this.w = w;
		this.h = h;
		this.isCirle = isCirle;

		// The buffer is allocated once at the construction size, so later changes to w or h do not
		// resize it.
		data = new int[w * h];
	}

	public CoolingItem(CoolingTime cool, int w, int h, boolean isCirle) {
		super();
		this.cool = cool;
		this.w = w;
		this.h = h;
		this.isCirle = isCirle;
		data = new int[w * h];
	}

	public void setCool(CoolingTime cool) {
		this.cool = cool;
		// Assigning a new cooldown restores the full dark overlay.
		init(0xCC00051E);
	}

	private void init(int color) {
		if (isCirle) {
			int wr = w / 2;
			int hr = h / 2;
			// Integer ellipse test: a pixel is outside when (wr-x)²hr² + (hr-y)²wr² > wr²hr². With
			// w=h=40, corner (0,0) gives 320000 > 160000, so it is cleared.
			int iSum2 = wr * wr * hr * hr;
			for (int i = 0; i < data.length; i++) {
				int y = i / w;
				int x = i % w;
				int iSum = (wr - x) * (wr - x) * hr * hr + (hr - y) * (hr - y)
						* wr * wr;
				if (iSum > iSum2) {
					// Zero alpha makes corners outside the ellipse transparent.
					data[i] = 0xFF0000;
				}else{
					data[i] = color;
				}
			}
		} else {
			for (int i = 0; i < data.length; i++) {
				data[i] = color;
			}
		}
	}

	private boolean outOfCirle(int x, int y) {
		int wr = w / 2;
		int hr = h / 2;
		int iSum2 = wr * wr * hr * hr;
		int iSum = (wr - x) * (wr - x) * hr * hr + (hr - y) * (hr - y) * wr
				* wr;
		return iSum > iSum2;
	}

	private void roundA(int angle) {
		// Walks rows from the center upward and clears span columns to the right of center, with
		// span taken from Methods.tan for that row and angle.
		for (int i = 0; i <= h / 2; i++) {

			int span = Methods.tan(i, angle);

			for (int j = 0; j <= span; j++) {

				int r =  h / 2 - i;
				int c = w / 2 + j;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					// Skips columns past the edge. For example, w 40 and j 20 give c 40.
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}

	}

	private void roundB(int angle) {
		// Rebases the angle to this octant. Clearing runs from the startSpan column to the full
		// 45-degree span.
		angle = angle - 45;
		for (int k = 0; k <= w / 2; k++) {
			int span = Methods.tan(k,45);
			int startSpan = Methods.tan(k,45 - angle );
			for (int j = startSpan; j <= span; j++) {

				int r = h / 2 - j;
				int c = w / 2 + k;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}

	}

	private void roundC(int angle) {
		// Rows below center, right half, with the angle measured from 90.
		angle = angle - 90;
		for (int k = 0; k <= w / 2; k++) {

			int span = Methods.tan(k, angle);

			for (int j = 0; j <= span; j++) {

				int r = h / 2 + j;
				int c = w / 2 + k;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}
	}

	private void roundD(int angle) {
		// Rows below center; the fill runs from startSpan to the 45-degree span.
		angle = angle - 135;
		for (int k = 0; k <= h / 2; k++) {
			int span = Methods.tan(k, 45);
			int startSpan = Methods.tan(k,45 - angle );

			for (int j = startSpan; j <= span; j++) {

				int r = h / 2 + k;
				int c = w / 2 + j;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}

	}

	private void roundE(int angle) {
		// Mirror of roundC into the left half below center.
		angle = angle - 180;
		for (int k = 0; k <= h / 2; k++) {
			int span = Methods.tan(k, angle);

			for (int j = 0; j <= span; j++) {

				int r = h / 2 + k;
				int c = w / 2 - j;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}

	}

	private void roundF(int angle) {
		// Left half below center, bounded by startSpan and the 45-degree span.
		angle = angle - 225;
		for (int k = 0; k <= w / 2; k++) {

			int span = Methods.tan(k, 45);
			int startSpan = Methods.tan(k, 45 - angle);

			for (int j = startSpan; j <= span; j++) {

				int r = h / 2 + j;
				int c = w / 2 - k;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}
	}

	private void roundG(int angle) {
		// Left half above center, with the angle measured from 270.
		angle = angle - 270;
		for (int k = 0; k <= w / 2; k++) {

			int span = Methods.tan(k, angle);

			for (int j = 0; j <= span; j++) {

				int r = h / 2 - j;
				int c = w / 2 - k;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}
	}

	private void roundH(int angle) {
		// Final octant above center on the left, closing the circle before 360.
		angle = angle - 315;
		for (int k = 0; k <= h / 2; k++) {

			int span = Methods.tan(k, 45);
			int startSpan = Methods.tan(k, 45 - angle);

			for (int j = startSpan; j <= span; j++) {

				int r = h / 2 - k;
				int c = w / 2 - j;

				int index = w * r + c;

				if (isCirle && outOfCirle(c, r)) {

				} else {
					if (r >= h || c >= w)
						continue;
					data[index] = 0xFF0000;
				}

			}
		}
	}

	private void resize() {
		int angle = 0;
		// Clamps pastTime to time and treats the cooldown as a full turn.
		if (cool.pastTime > cool.time) {
			cool.pastTime = cool.time;
			angle = 360;
		} else {
			// cool.time must be non-zero here. For example, time 3000 and pastTime 1000 give 120°,
			// so A and B are cleared fully and C up to 30°.
			angle = cool.pastTime * 360 / cool.time;
		}

		// Each branch clears every earlier octant fully, then the current one partially. Exactly
		// 45 goes to the second branch.
		if (angle > 0 && angle < 45) {
			roundA(angle);
		} else if (angle >= 45 && angle <= 90) {
			roundA(45);
			roundB(angle);
		} else if (angle >= 90 && angle <= 135) {
			roundA(45);
			roundB(90);
			roundC(angle);

		} else if (angle >= 135 && angle <= 180) {

			roundA(45);
			roundB(90);
			roundC(135);
			roundD(angle);

		} else if (angle >= 180 && angle <= 225) {
			roundA(45);
			roundB(90);
			roundC(135);
			roundD(180);
			roundE(angle);
		} else if (angle >= 225 && angle <= 270) {

			roundA(45);
			roundB(90);
			roundC(135);
			roundD(180);
			roundE(225);
			roundF(angle);
		} else if (angle >= 270 && angle <= 315) {
			roundA(45);
			roundB(90);
			roundC(135);
			roundD(180);
			roundE(225);
			roundF(270);
			roundG(angle);
		} else if (angle >= 315 && angle < 360) {
			roundA(45);
			roundB(90);
			roundC(135);
			roundD(180);
			roundE(225);
			roundF(270);
			roundG(315);
			roundH(angle);
		}else if( angle == 0 || angle == 360 ){
			init(0xFF0000);
		}
	}

	public void layout() {

	}

	public void render(Graphics g) {
		// initCool is consumed after one frame, which resets the dark overlay. Later frames run
		// resize.
		if (cool.initCool) {
			init(0xCC00051E);
			cool.initCool = false;
		} else {
			resize();
		}
		for (int i = 0; i < h; i++) {
			// Draws one buffer row per call, starting at offset i*w with scanlength w.
			g.drawRGB(data, i * w, w, x, y + i, w, 1, true);
		}
	}

}
