/*
 * Draws one straight line from (x, y) offset by (nextX, nextY) in its foreground color. Width and
 * height are the absolute offsets, raised to 1 when zero so purely horizontal or vertical lines
 * keep non-empty bounds.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class SlashItem extends Components {
	protected int tempX, tempY, tnx, tny;
	protected int nextX, nextY;
	public SlashItem(int color,int nextX,int nextY) {
		this.setForegroundColor(color);
		this.nextX = nextX;
		this.nextY = nextY;
		this.w = Methods.abs(nextX)==0?1:Methods.abs(nextX) ;
		this.h = Methods.abs(nextY)==0?1:Methods.abs(nextY) ;
	}
	public void layout() {
	}

	public void render(Graphics g) {
		g.setColor(foregroundColor);
		drawLine(g, x, y, x + nextX, y + nextY);
	}

	
	
}
