/*
 * Draws a progress bar in one of two modes. With a GuideBar, it shows guild.time against
 * guild.maxTime in one of three image styles chosen by type, and only while guild.progress is set.
 * Without one, it draws an outlined bar filled to current out of max.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.model.GuideBar;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class ProgressItem extends Components{
	private int max = 100;
	private int current = 0;
	public static final byte java=0;
	public static final byte   android=1;
	public static final byte loding=2;
	private int type;
	public GuideBar guild;

	public ProgressItem(int width, int h) {
		this.w = width;
		this.h = h;
	}
	public ProgressItem(GuideBar guide,int width, int h,int type) {
		this.w = width;
		this.type=type;
		this.h = h;
		this.guild=guide;
	}
	public void layout() {
		
	}
	public int getCurrent() {
		return current;
	}
	public void setCurrent(int current) {
		this.current = current;
		
	}
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public void render(Graphics g) {
		
		if(guild!=null){
		if(guild!=null)
			if(guild.progress){
			// Clamps the guide's own time so the bar never overruns its length.
			if(guild.time>=guild.maxTime)guild.time=guild.maxTime;
			if(type==0){
				drawFrameHorizon(g, getCell(73), getCell(74), x, y, w);
				int len=Methods.getProgressValue(guild.time, guild.maxTime, w-12);
				// Style 0 draws one column image per pixel of fill, then an end cap.
				for(int i=0;i<len;i++)
				g.drawImage(getCell(75), x+6+i, y, 0);
				if(len<w-2)g.drawImage(getCell(76), x+6+len, y, 0);
				return;
			}
			if(type==1){
				drawHorizon(g, getAndroidCell(22), x, y, w, getAndroidCell(22).getHeight(), 6);
				int len=Methods.getProgressValue(guild.time, guild.maxTime, w-8);
				drawHorizon(g, getAndroidCell(23), x+4, y+2, len,getAndroidCell(23).getHeight() , 2);
				}else if(type==2){
					int len=Methods.getProgressValue(guild.time, guild.maxTime, w-49);
					g.drawImage(getTitle(47), x, y, 0);
					DrawImage(g, getTitle(48), x+23, y+2, 0, 0, len, 23, 0);
				}
		}}else{
		int len;
		// Large values are divided by 2000 first so the product stays in int range: current
		// 3,000,000 of max 6,000,000 with w=103 gives 1500*100/3000=50. max must be non-zero, and
		// at least 2000 in the scaled branch.
		if (current < 200000) {
			len = (w - 3) * current / max;
		} else {
			len = (current / 2000) * (w - 3) / (max / 2000);
		}
		g.setColor(foregroundColor);
		
		drawRect(g, x, y, w, h);
		g.setColor(backgroundColor);
		fillRect(g, x+2, y+2, len, h - 3);
		
	}
	}
	
}
