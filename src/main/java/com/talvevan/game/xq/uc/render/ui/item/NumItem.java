/*
 * Draws an integer from a strip of digit images and sizes w and h to the number shown; setNum
 * redoes the size and updates rect when there is one.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumItem extends Components{

	Image img;
	int num;
	int nw, nh;
	boolean Symbol;
	boolean	Comma;
	public NumItem(Image img, int num) {

		init(img, num);
	}
	public NumItem(Image img, int num,boolean symbol,boolean comma) {
		this.Symbol=symbol;
		this.Comma=comma;
		init(img, num);
	}
	void init(Image img, int num) {
		this.img = img;
		int imgH=img.getHeight();
		h=nh = imgH;
		this.num=num;
		initNum( num);
	}
	private void initNum(int num) {
		int imgW=img.getWidth();
		int len;
		if(Symbol){
			// With Symbol set, the strip holds 11 equal cells and the sign counts in len: a
			// 110-pixel strip and -42 give nw=10 and w=30.
			nw = imgW / 11;
			len=String.valueOf(num).length();
			w=nw*len;
		}else{
			nw = imgW / 10;
			len=String.valueOf( Math.abs(num)).length();
			w=nw*len;
		}
		if(Comma){
			len=String.valueOf( Math.abs(num)).length();
			// One separator for every three digits: 7 digits give 2, 6 give 1 and 3 give 0.
			int comma= len/3+(len%3>0?0:-1);
			w=nw*len+getCell(62).getWidth()*comma;
		}
	}
	public void setNum(int num) {
		this.num = num;
		initNum( num);
		if(rect!=null)
		rect.setRect(x, y, w, h);
	}
	public int getNum() {
		return num;
	}
	public void render(Graphics g) {
		if(Comma)
			drawAuctionNum(g, img,getCell(62), num, x, y);
		else drawNumImage(g,img,num, x, y,nw,nh,0,Symbol);
	}
	public void dispose() {
		img = null;
	}
	public void layout() {
	}
}
