/*
 * Icon cell for a Buffer that draws its big icon and a focus frame. When showName is set, it also
 * writes the name to the right of the cell, with the remaining time appended if showTime is on.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.Buffer;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;

import javax.microedition.lcdui.Graphics;

public class BufferItem extends IconItem {
	public boolean showTime;
	public Buffer buf;
	public BufferItem(Buffer buf){
		this.buf = buf;
		focusable = false;
	}
	
	public void render(Graphics g){
		super.render(g);
		if(buf!=null){
			DrawImage(g, getIcon(buf.bigIcon), xoff, yoff, 0, 0, iconW, iconW, 0);		
		}
		// The focus frame appears only when the container is also focused.
		if(container.getFouced() && focused){
			drawFocused(g,xoff,yoff,iconW,iconW);
		}
		if(buf!=null && showName){
			g.setColor(foregroundColor);
			String name = buf.name;
			String time ="";
			// Entries with continueBuf show N/A instead of a countdown.
			if (!buf.continueBuf){
			    time +="  剩余："+getTime(buf.time);
			}else{
			    time +="  N/A";
			}
			if(showTime){
				name = buf.name + time;
			}
			g.drawString(name, x+w+4, y+(h-fontHeight)/2, 0);
		}
	}
	
	/**
	 * time is in milliseconds. 125000 gives "2分钟", exactly 3600 s still gives "60分钟", and longer
	 * times give whole hours, truncated.
	 */
	String getTime(int time){
		String s = "";
		int i = time/1000;
		if (i<60){
			s = i+ "秒";
		}else if(i<=3600){
			s = i/60 + "分钟";
		}else if(i>3600){
			s = i/3600 + "小时";
		}
		return s;
	}
}
