/*
 * A weapon image that floats over its owner: follow eases it toward a target, and paintWeap draws
 * it a fixed height above that point.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

/**
 * 浮动武器
 */
public class FloatingWeaps extends Mobile {
	protected byte addh = 40;
	protected ActionGroup an;

	public FloatingWeaps() {
		super();
		an = new ActionRole();
		an.setActionGroup(100, (byte) 1);
	}

	public void follow(int tx, int ty, int step) {
		if (World.map != null) {
			int ax = tx, ay = ty;
			// Within two steps on both axes, it moves at most one step per axis and snaps on when
			// within a step; farther away it jumps straight there. With step 4, x 10 and target
			// 15, x becomes 14, then 15.
			if (Methods.abs(ax - x) <= step * 2
					&& Methods.abs(ay - y) <= step * 2) {
				int dirX = 0, dirY = 0;
				if ((ax - x) > 0) {
					dirX = 1;
				} else if ((ax - x) < 0) {
					dirX = -1;
				}
				if ((ay - y) > 0) {
					dirY = 1;
				} else if ((ay - y) < 0) {
					dirY = -1;
				}

				if (Methods.abs(ax - x) > 0) {
					if (Methods.abs(ax - x) > step) {
						x += dirX * step;
					} else {
						x = ax;
					}
				}
				if (Methods.abs(ay - y) > 0) {
					if (Methods.abs(ay - y) > step) {
						y += dirY * step;
					} else {
						y = ay;
					}
				}
			} else {
				x = ax;
				y = ay;
			}
		}
	}

	/**
	 * 悬浮显示武器
	 */
	public int paintWeap(Graphics g, int[] equipedEffect) {
		int temp = 0;
		// Drawn only when entry 10 is nonzero and entry 9 is not 2; returns the height used, 40 or
		// 0.
		if (equipedEffect[10] != 0 && equipedEffect[9] != 2) {
			an.paint(g, equipedEffect, x - World.screenX, y
					- World.screenY - addh, (byte) 0);
			temp = addh;
		}
		return temp;
	}
}
