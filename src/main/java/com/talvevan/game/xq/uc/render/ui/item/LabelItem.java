/*
 * Shows one line of text sized to its string width and the font height, drawn through
 * drawScrollString with a stringType value. setLabel resizes the item and reruns layout, which
 * keeps xoff, yoff and rect equal to the item's bounds.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Rect;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LabelItem extends Components {
	protected String Label;
	protected int stringType;
	protected int fontw;
	private boolean showRect;
	public LabelItem(String Label) {
		this.Label = Label;
		stringType = 0;
		fontw = w = font.stringWidth(Label);
		h = fontHeight;
	}
	
	/**
	 * The width is measured with the given font.
	 */
	public LabelItem(String Label,Font font) {
		setFont(font);
		this.Label = Label;
		stringType = 0;
		fontw = w = font.stringWidth(Label);
		h = fontHeight;
	}

	/**
	 * Keeps the default font and only changes stringType.
	 */
	public LabelItem(String text, int type) {
		this(text);
		this.stringType = type;
	}

	public LabelItem(String text, int type,Font font) {
		setFont(font);
		this.Label = text;
		this.stringType = type;
		fontw = w = font.stringWidth(Label);
		h = fontHeight;
	}

	public void setLabel(String Label) {
		this.Label = Label;
		fontw = w = font.stringWidth(Label);
		if (rect != null  && container.rect != null ) {
			if(rect.getX() + w < container.rect.getX()+container.rect.getW()){
				rect.setW(w);
			}else{
				rect.setW(container.rect.getX()+container.rect.getW()-rect.getX());
			}
			if(x > container.getX() && rect.getX() > x ){
				rect.setX(x);
			}
		}
		layout();
	}
	
	public void setShowFocused(boolean show) {
		showRect = show;
	}

	public String getLabel() {
		return Label;
	}

	public void setStringType(int type) {
		stringType = type;
	}

	public void layout() {
		xoff = x;
		yoff = y;
		if(rect == null){
			rect =new Rect(x,y,w,h);
		}else{
			rect.setRect(x,y,w,h);
		}
	}
	
	public void render(Graphics g) {
		if (Label == null)
			return;
		g.setFont(font);
		// Past the screen width SW the drawing width is cut to SW - x; e.g. x 200, w 80, SW 240
		// gives 40.
		if(x + w > SW){
			drawScrollString(g, Label, xoff, yoff, SW -x,h, stringType, 0);
			}else{
			drawScrollString(g, Label, xoff, yoff, w, h, stringType, 0);
			}
				// Outline only after setShowFocused(true), with both container and item focused.
				if (showRect){
				if(container.getFocused()&&getFocused())
					drawFocused(g, x, y, w, h);
			}
	}
}
