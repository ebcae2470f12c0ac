/*
 * Draws a fixed system icon chosen by number, with an optional image transform, plus the focus
 * frame and name. The id field is carried for callers and is not used in drawing.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.render.ui.item.IconItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SystemIconItem extends IconItem {

	public int id;
	public short icon;
	public String name;
	public int trans;

	public SystemIconItem() {
	}

	public SystemIconItem(int id,int icon,String name,int trans) {
		this.id = id;
		// Narrowed to short. A negative icon draws no image but still draws the box, focus and
		// name.
		this.icon = (short) icon;
		this.name = name;
		this.trans=trans;
	}

	protected void drawReckFront(Graphics g) {	
		drawBackRec(g);
	}

	protected void drawReckAfter(Graphics g) {
		
	}
	@Override
	public void render(Graphics g) {
		drawReckFront(g);
		if (icon>=0) {
		// trans is passed straight through as the transform argument of DrawImage.
		DrawImage(g, getSuitIcon(icon), xoff, yoff, 0, 0, iconW, iconW, trans);
		}
		drawReckAfter(g);
		if(container.getFouced()&&focused){
		    drawFocused(g,xoff, yoff, w, h);
		}
	    drawIconName(g);
	}

	@Override
	protected Image getSuitIcon(int gid) {
        return getIcon(gid);
	}
	/**绘制文字*/
	@Override
	protected void drawIconName(Graphics g){
	    if (showName) {
	    	if (rect!=null) {
	    		// The hit area spans the item width, the name width and a 5-pixel margin.
	    		rect.setW(w+font.stringWidth(name)+5); 
			}
	    	drawString(g, name, 
	    			x+w+4, y+(h-fontHeight)/2, 0, 0);
        }
	}

}
