/*
 * Draws a row of equal-width tabs, one per title, and keeps the selected tab in x_Index. layout
 * decides how many tabs fit and where the row starts. render takes the visible window of titles
 * around x_Index from Methods.menuStartEndIndex and stores it in menuIndex, which pointer handling
 * then reads, so render must run before any pointer input. Left and right keys and taps change
 * x_Index, and each new value goes through Methods.testIndex with the title count.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PageCardItem extends Components {
	protected boolean drawRec;
	protected String[] title;
	protected int[] menuIndex;
	protected int titlex;
	public int x_Index;
	protected int dh;
	protected int Stringsize;//组宽
	public boolean[] shine;
	protected int titlesize;
	protected int tltleLen;
	protected int type;
	public PageCardItem() {
		
	}

	public PageCardItem(String[] s, int width, int h2, int type,boolean drawRec) {
		title = s;
		shine=new boolean[s.length];
		this.w = width;
		this.h = FONT_HEIGHT;
		this.dh = h2;
		this.type=type;
		this.drawRec=drawRec;
		focusable=true;
		// Every tab takes the width of the first title plus 10 pixels.
		Stringsize = font.stringWidth(title[0]) + 10;
	}

	public boolean onDirPressed(Event event){
		boolean bo=false;
		switch (event.keyCode) {
		case -4:
		case -3:
			bo=true;
			break;
		}return bo;
	}
	public void onKeyPressed(Event event) {
		switch (event.keyCode) {
		case -4:
			x_Index++;
			break;
		case -3:
			x_Index--;
			break;
		}
		x_Index=Methods.testIndex(x_Index, title.length);
	}
	public void onPointerPressed(Event event) {
		onDirPointEvent(event);
	}
	public boolean onDirPointEvent(Event event) {
		boolean bol=true;
		if(event.pointState==1){
			if(event.Contain(titlex, y, tltleLen*Stringsize, h)){
				// A press inside the visible row picks a tab by its offset: titlex=20,
				// Stringsize=50, a tap at x=130 and menuIndex[0]=2 give 2+2=4, before
				// Methods.testIndex.
				x_Index=menuIndex[0]+(event.x-titlex)/Stringsize;
				x_Index=Methods.testIndex(x_Index, title.length);
				return bol;
			} else if (event.Contain(0, y, titlex, h)) {
				x_Index--;
				x_Index=Methods.testIndex(x_Index, title.length);
				return bol;
			} else if (event.Contain(titlex + titlesize, y, w-titlex-titlesize, h)) {
				x_Index++;
				x_Index = Methods.testIndex(x_Index, title.length);
				return bol;
			}
		}return false;
	}
	public void render(Graphics g){
		menuIndex=Methods.menuStartEndIndex(x_Index, title.length,tltleLen);
		// Arrows appear only when some tabs are hidden; cell 42 replaces cell 32 on each side
		// where more tabs lie.
		if(tltleLen<title.length){
			Image imgl=getCell(32);
			Image imgR=getCell(32);
			int imgw=imgl.getWidth();
			int imgh=imgl.getHeight();
			if(menuIndex[0]>0)
				imgl=getCell(42);
			if(menuIndex[1]<title.length)
				imgR=getCell(42);
			DrawImage(g, imgl, titlex-imgh-10, y+(FONT_HEIGHT-imgw)/2, 0, 0,imgw,imgh, 5);
			DrawImage(g, imgR, titlex+titlesize+10, y+(FONT_HEIGHT-imgw)/2, 0, 0,imgw,imgh, 6);
		}
		// menuIndex[1] is exclusive, and tabs are drawn Stringsize+1 pixels apart.
		for (int i = menuIndex[0]; i <menuIndex[1]; i++) {
			
			int xoff=titlex + (i - menuIndex[0]) * (Stringsize + 1);
			drawPageCard(g, xoff, y , Stringsize, FONT_HEIGHT, x, w, dh,(i == x_Index), drawRec);
			drawName(g, i, xoff);
		}
	}
	/**
	 * Green marks the selected tab while both the item and its container are focused; a tab
	 * flagged in shine blinks red for half of every ten menuTime counts; all other tabs are white.
	 */
	protected void drawName(Graphics g, int i, int xoff) {
		if (container.getFouced()&&focused&&i == x_Index)
			foregroundColor = 0x00FF00;
		else if (shine[i]&& menuTime % 10 < 5)
			foregroundColor = 0xFF0000;
		else
			foregroundColor = 0xFFFFFF;
		drawString(g, title[i], xoff + (Stringsize - font.stringWidth(title[i])) / 2,y+2, 0, 0);
	}
	private void drawPageCard(Graphics g, int x, int y, int w, int h,
			int DrawToX, int DrawToW, int DrawToH, boolean bool, boolean drawRec) {
		// The selected tab gets a filled top, an underline across the whole item width and a tag
		// image. The tag uses the narrower cell 70 when the tab is less than cell 69's width minus
		// 8. drawRec adds a frame of height DrawToH below the tab.
		if (bool) {
			Image img = getCell(44);
			Image imgLine = getCell(45);
			int imgw = img.getWidth();
			int imgh = img.getHeight();
			int lineH = imgLine.getHeight();
			drawHorizon(g, getCell(68), x, y, w, getCell(68).getHeight(), 9);
			
			drawExtend(g, imgLine, DrawToX, y + h - 1, DrawToW,
					lineH, 0);
			Image tag;
			if (w < getCell(69).getWidth() - 8)
				tag = getCell(70);
			else
				tag = getCell(69);
			DrawImage(g, tag, x + (w - tag.getWidth()) / 2, y + h
					- tag.getHeight() + 4, 0, 0, tag.getWidth(), tag.getHeight(), 0);
			if(drawRec){
				DrawImage(g, img, x, y + DrawToH - imgw, 0, 0, imgw, imgh, 6);// left
				DrawImage(g, img, x + DrawToW - imgw, y + DrawToH - imgh, 0, 0, imgw, imgh, 3);// right
				drawExtend(g, imgLine, x, y + imgh, lineH, DrawToH - imgw - imgh,
						6);
				drawExtend(g, imgLine, x + imgh, y + DrawToH - lineH,DrawToW - imgw - imgh, lineH, 3);// buttom
				drawExtend(g, imgLine, x + DrawToW - lineH, y + imgw, lineH,
						DrawToH - imgw - imgh, 5);
			}
		} else {
			// Unselected tabs are outlined on three sides and left open at the bottom.
			g.setColor(0x0B3C3F);
			drawLine(g, x, y, x, y + h-2);
			drawLine(g, x, y, x+w, y);
			drawLine(g, x+w, y, x+w, y + h-2);
		}
	}
	public void layout() {
		// Type 0 shows every title, starting 10 pixels in from x.
		if(type==0){
			titlex=x+10;
			tltleLen=title.length;
		}else{
			// Other types fit as many tabs as w minus 42 pixels allows and center them: w=240 and
			// Stringsize=50 give 3 tabs, titlesize 150 and titlex x+45.
			tltleLen=(w-42)/Stringsize;
			if(title.length<tltleLen)tltleLen =title.length;
			titlesize=Stringsize*tltleLen;
			titlex=x+(w-titlesize)/2;
		}
	}
}
