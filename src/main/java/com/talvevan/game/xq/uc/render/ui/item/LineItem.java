/*
 * Draws a line in a chosen colour from (x, y) across w or down h; the constructor sets only the
 * length along the chosen axis, with foregroundColor holding the colour.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;

public class LineItem extends Components{
	private boolean horizon;
	public LineItem(int color, int len,boolean horizon) {
		setForegroundColor(color);
		this.horizon = horizon;
		if(horizon)
			w = len;
		else
			h = len;
	}
	public void layout() {}
	public void render(Graphics g) {
		g.setColor(foregroundColor);
		if(horizon)
			drawLine(g,x,y,x+w,y);
		else
			drawLine(g,x,y,x,y+h);
	}
	public void dispose() {}
}
