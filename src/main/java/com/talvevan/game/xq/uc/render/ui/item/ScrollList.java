/*
 * Vertical scrollbar for a list of len items, of which count fit on screen. Its thumb moves in
 * steps of h/len pixels inside a track that is H minus two arrows tall. pointEvent, pageScroll and
 * pointDragged change index and call layout to place the thumb; none of them shows anything when
 * every item fits.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.util.BaseRender;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class ScrollList extends BaseRender {
	public static int arrW = 21;
	public static int arrH = 15;
	public int x,y;
	private int w,h,t_y,dh,uh;
	public int H;
	public int len; //总元素的个数
	public int count; //屏幕上能显示的个数
	public int index;
	private int srollH;
	public ScrollList(int x,int y,int h,int count,int tlen){
		resize(x, y, h,count,tlen);
	}
	public void resize(int x,int y,int h,int count,int tlen){
		this.x=x;
		this.y=y;
		this.H=h;
		this.count=count;
		w=arrW;
		this.h=H-arrH*2;
		t_y=0;
		index=0;
		len=tlen;
		setScrollH();
		layout(index);
	}
	public boolean pointEvent(Event event) {
		boolean bol=false;
		if (len <= count)
			return bol;
		bol = true;
		if(Methods.Contain(event.x, event.y, 1, 1, x, y+arrH+t_y, ScrollList.arrW, srollH)){
			if(event.pointState==3){
				if(event.y>event.Ly)pageScroll(event, 1);
				else if(event.y<event.Ly)pageScroll(event, -1);
			}
		}else if (Methods.Contain(event.x, event.y, 1, 1, x, y, ScrollList.arrW, arrH + uh)) {
			if(event.pointState==2)pageScroll(event, -1);
		} else if(Methods.Contain(event.x, event.y, 1, 1, x, y+arrH+uh+srollH, ScrollList.arrW, arrH+dh)){
			if(event.pointState==2)pageScroll(event, 1);
		}
		else
			bol = false;
		return bol;
	}
	void pageScroll(Event event,int page) {
		// Clearing pointState makes one press page only once.
		event.pointState=0;
		index=Methods.scrollIndex(index, len, count, page);
		layout(index);
	}
	public void setScrollH() {
		if (len > count) {
			// The thumb loses h/len pixels for each hidden item, with a minimum of 2: h=100,
			// len=10 and count=4 give 40.
			srollH = h - h / len * (len - count);
			if (srollH <= 2)srollH = 2;
		}
	}

	public void layout(int index) {
		if (len > count) {
			this.index=index;
			// The thumb stays at the top for the first count/2 items and at the bottom for the
			// last ones: index 5 with count 4 and h/len 10 gives t_y=30.
			if (index < (count / 2)) {
				t_y = 0;
			} else if (index < len - (count / 2)) {
				t_y = (index - (count / 2)) * (h / len);
			} else {
				t_y = (len - count) * (h / len);
			}
			int sh=h-srollH;
			uh=t_y;
			dh=sh-uh;
		}
	}
	public int pointDragged(Event event,int dh) {
		if(event.pointState==1){
			int[] ints=Methods.menuStartEndIndex(index, len, count);
			// Taps map to rows of dh pixels, counted from the first visible row. Drags move one
			// row per 10 pixels and reset Ly, and a downward drag lowers index.
			index=(event.y-y)/dh+ints[0];
			index= Methods.endIndex(index, len);
		}else if(event.pointState==3){
				if(event.y>event.Ly+10){
					index--;
					event.Ly=event.y;
					
				}else if (event.y<event.Ly-10){
					index++;
					event.Ly=event.y;
				}
				index= Methods.endIndex(index, len);
		}
		layout(index);
		return index;
	}
	public void render(Graphics g) {
		if (len > count) {
			drawVertical(g, getCell(4), x, y, w, H, 17);

			fillPixels(g, x + 7,   y + arrH+t_y,8, srollH, 0xCC03658D);
		}
	}
}
