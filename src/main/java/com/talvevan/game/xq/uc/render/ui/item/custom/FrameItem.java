/*
 * Draws one rectangular UI decoration chosen by the integer type: plain colored rectangles, arcs
 * and triangles, image-built frames, dividers, menu panels and experience bars. The constructors
 * store the type, colors and bounds, and layout and dispose do nothing. All drawing happens in
 * render, whose switch reads x, y, w, h, the two colors and the inherited image getters on every
 * call. Several cases add a focus frame only when both the owning container and this item report
 * focus. The two experience-bar cases read UserInfo.exp and UserInfo.maxexp at draw time, so each
 * repaint shows the current values.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class FrameItem extends Components {
	/**
	 * Type codes matched by the switch in render; a value with no matching case draws nothing, and
	 * -1, which has no constant here, draws only the focus frame.
	 */
	public static final byte drawRec = 0;
	public static final byte fillRec = 1;
	public static final byte doublePaint = 2;
	public static final byte drawPic = 3;
	public static final byte drawGradient = 4;
	public static final byte drawAlph = 5;
	public static final byte drawRoundRec = 6;
	public static final byte drawArc = 7;
	public static final byte fillArc = 8;
	public static final byte fillPiexls = 9;
	
	public static final byte messageSelect = 10;//消息选项边框
	
	public static final byte drawAlphRect = 11;//半透明透明框
	public static final byte fillRoundRec = 12;//填圆角矩形
	//经验条
	public static final byte fillExp = 13;//填充经验条经验
	public static final byte netSet = 14;
	public static final byte androidExp = 15;
	public static final byte netSet2 = 16;
	public static final byte netSet3 = 17;
	
	public static final byte drawGradientAlph = 18;
	public static final byte drawLineAlph = 19;
	public static final byte lineLeft = 20;
	public static final byte lineRight = 21;
	public static final byte lineTop = 22;
	public static final byte LineBottom = 23;
	public static final byte LineV = 24;
	public static final byte menuRect = 25;
	public static final byte fillTriangle1 = 26;
	public static final byte fillTriangle2 = 27;
	public static final byte fillTriangle3 = 28;
	public static final byte fillTriangle4 = 29;
	public static final byte starSelect = 30;
	public static final byte drawPic2 = 31;
	public static final byte drawPic3 = 32;
	public static final byte drawPic4 = 33;
	public static final byte netSet4 = 34;
	public static final byte menuRect1 = 35;
	
	
	/**
	 * Chooses the render branch on every paint, so assigning a new code restyles the item on the
	 * next repaint.
	 */
	public int type;

	public FrameItem(int type, int foreColor, int backgroundColor, int x, int y, int w, int h) {
		this.type = type;
		this.foregroundColor = foreColor;
		this.backgroundColor = backgroundColor;
		setXY(x, y, w, h);
	}
	
	public FrameItem(int type, int foreColor, int x, int y, int w, int h) {
		this.type = type;
		this.foregroundColor = foreColor;
		setXY(x, y, w, h);
	}
	public FrameItem(int type,  int x, int y, int w, int h) {
		this.type = type;
		setXY(x, y, w, h);
	}
	
	/**
	 * Sets only the size; x and y are left untouched here, so they must already hold the intended
	 * position.
	 */
	public FrameItem(int type, int w, int h){
		this.type = type;
		this.w = w;
		this.h = h;
	}
	@Override
	public void dispose() {
		
	}
	@Override
	public void layout() {
	}
	@Override
	public void render(Graphics g) {
		switch (type) {
		case drawPic:
		{
			// Frame built from cells 44 and 45 around the full bounds; the same call serves as the
			// focus frame in other cases.
			drawK(g, getCell(44), getCell(45), x, y, w, h);
		}
			break;
		case drawPic2:
		{
			
			drawK(g, getCell(131), getCell(132), x, y, w, h);
		}
			break;
		case drawPic3:
		{
			// Four strips of cell 133, each as thick as the cell is wide, along the top, bottom,
			// left and right edges; the bottom and right strips are moved inward by that thickness
			// so they stay inside the bounds.
			drawExtend(g, getCell(133), x, y, w, getCell(133).getWidth(), 6);
			drawExtend(g, getCell(133), x, y+h - getCell(133).getWidth(), w, getCell(133).getWidth(), 5);
			drawExtend(g, getCell(133), x, y , getCell(133).getWidth(), h, 2);
			drawExtend(g, getCell(133), x+w-getCell(133).getWidth(), y , getCell(133).getWidth(), h, 0);
		}
			break;
		case drawPic4:
		{
			// Draws title image 12 once at w - tw, then repeats a 10-pixel slice of it leftward;
			// for example w = 100 and tw = 30 give len = 8 tiles at 70, 60, ..., 0.
			int tw = getAndroidTitle(12).getWidth();
			DrawImage(g, getAndroidTitle(12), w-tw, y, 0, 0, tw, getAndroidTitle(12).getHeight(), 0);
			int len = (w-tw)/10+1;
			for(int i = 0;i<len;i++){
				DrawImage(g, getAndroidTitle(12), w-tw-i*10, y, 0, 0, 10, getAndroidTitle(12).getHeight(), 0);
			}
		}
			break;
		case netSet4:
		{
			drawNet3(g);
			// Cell 8 pinned to the top-right corner at its own size, over the drawNet3 frame.
			DrawImage(g, getAndroidCell(8), x+w-getAndroidCell(8).getWidth(), y, 0, 0, getAndroidCell(8).getWidth(), getAndroidCell(8).getHeight(), 0);
		}
			break;
		case netSet:
			drawNetRect(g, x, y, w, h);
			break;
		case netSet2:
			drawNet2(g);
			break;
		case netSet3:
			drawNet2(g);
			// Adds a 23 by 17 region of cell 59 at the top-right corner, on top of the drawNet2
			// frame.
			DrawImage(g, getAndroidCell(59), x+w-23, y, 0, 0, 23, 17, 0);
			break;
		case drawAlph:
			drawExtend(g, AlphImage, x, y, w, h, 0);
			break;
		case fillRec:
			g.setColor(foregroundColor);
			fillRect(g, x, y, w, h);
			break;
		case drawRec:
			g.setColor(foregroundColor);
			drawRect(g, x, y, w, h);
			break;
		case doublePaint:
			// The fill comes first and the outline second, so the border stays visible on top of
			// the fill.
			g.setColor(backgroundColor);
			fillRect(g, x, y, w, h);
			g.setColor(foregroundColor);
			drawRect(g, x, y, w, h);
			break;
		case drawRoundRec:
			g.setColor(foregroundColor);
			g.drawRoundRect(x, y, w, h, 6, 6);
			break;
		case drawArc:
			g.setColor(foregroundColor);
			drawArc(g, x, y, w, h, 0, 360);
			break;
		case fillArc:
		{
			// Filled disk in the background color; when focused, an outline in the foreground
			// color is drawn one pixel up and to the left.
			g.setColor(backgroundColor);
			this.fillArc(g, x, y, w, h, 0, 360);
			if (container.getFouced() && focused) {
				g.setColor(foregroundColor);
				drawArc(g, x-1, y-1, w, h, 0, 360);
			}
		}
		break;
		case fillPiexls:
			fillPixels(g, x, y, w, h, foregroundColor);
			break;
		case drawGradient://绘制渐进色
			
		{
			
			// Stretched band of cell 58 two pixels below the top, then dark and teal line pairs at
			// y, y + 1 and at y + h, y + h + 1.
			drawHorizon(g, getCell(58), x, y+2, w, getCell(58).getHeight(), 70);
			
			g.setColor(0x013339);
			drawLine(g, x, y, x+w, y);
			drawLine(g, x, y+h, x+w, y+h);
			g.setColor(0x158080);
			drawLine(g, x, y+1, x+w, y+1);
			drawLine(g, x, y+h+1, x+w, y+h+1);
			if (container.getFouced() && focused) {
				//绘制四周
				drawK(g, getCell(44), getCell(45), x, y, w, h);
			}
		}
			break;
		case -1://选中框
		{
			// Focus-only overlay: nothing is drawn unless both the container and this item are
			// focused.
			if (container.getFouced() && focused) {
				//绘制四周
				drawK(g, getCell(44), getCell(45), x, y, w, h);
			}
		}
			break;
		case messageSelect:
			//消息选项边框
		{
			//绘制四周
			drawFrameHorizon(g, getTitle(14), getTitle(15), x, y, w);
		}
			break;
		case drawAlphRect:
			
			// Translucent fill under the cell 44/45 frame, drawn whether or not the item is
			// focused.
			drawExtend(g, AlphImage, x, y, w, h, 0);
			drawK(g, getCell(44), getCell(45), x, y, w, h);
			break;
		case fillRoundRec:
		
			g.setColor(foregroundColor);
			g.fillRoundRect(x, y, w, h, 6, 6);
			break;
		case fillExp:
		{
			// The bar width is rounded down to a whole number of cell-40 tiles so the tiling ends
			// cleanly; a 10-pixel tile and w = 95 give len1 = 9 and expw = 90.
			int len = getCell(40).getWidth();
			int len1 = w/len;
			int expw = len1*len;
			//填充经验
			int exp = UserInfo.exp*expw/UserInfo.maxexp;
			//向上边个延展一像素,设置黑框
			g.setColor(0x010004);
	        // Two one-pixel track rows near the bottom span the whole bar, then the green rows
	        // drawn over them cover only the filled length.
	        g.fillRect(x, y+h-3, expw, 1);
	        g.setColor(0x162125);
	        g.fillRect(x, y+h-2, expw, 1);
	        
	        g.setColor(0x258B1E);
	        g.fillRect(x, y+h-3, exp, 1);
	        g.setColor(0x26C78D);
	        g.fillRect(x, y+h-2, exp, 1);
	        
	        // Tile overlay drawn over the colored rows, then cell 41 end caps at the left and
	        // right, the right one with transform argument 2.
	        drawExtend(g, getCell(40), x, y, expw, getCell(40).getHeight(), 0);
	        //最左边
	        g.drawImage(getCell(41), x-4, y+h-5, 0);
	        DrawImage(g, getCell(41), x+expw-2, y+h-5, 0, 0, 4, 5, 2);
		}
		break;
		case androidExp:
		{
			// Bar length comes from Methods.getProgressValue over w - 6 pixels. The fill is drawn
			// on a translucent backing before the cell-24 end caps and cell-26 body, so the frame
			// sits on top.
			int len = Methods.getProgressValue(UserInfo.exp, UserInfo.maxexp, w-6);
			drawExtend(g, AlphImage, x, y+4, w, h-8, 0);
			g.setColor(0xDAC11B);
			fillRect(g, x, y+3, len, h-8);
			DrawImage(g, getAndroidCell(24), x, y, 0, 0, 5, 12, 0);
			drawExtend(g, getAndroidCell(26), x+5, y+2, w-10, h-4, 0);
			DrawImage(g, getAndroidCell(24), x+w-5, y, 0, 0, 5, 12, 2);
			//绘制各分割线
			int tw = w/10;
			for(int i =0;i<9;i++){
				DrawImage(g, getAndroidCell(25), x+(i+1)*tw, y, 0, 0, 7, 10, 0);
			}
			
		}
			break;
		case lineLeft:
		{
			// A short line shows only the rightmost w pixels of the cap image (source x = width -
			// w). A longer line draws the whole cap at the left and stretches title 19 over the
			// remaining width.
			if(w<=getTitle(18).getWidth()){
				DrawImage(g, getTitle(18), x, y, getTitle(18).getWidth()-w, 0, w, getTitle(18).getHeight(), 0);
			}else{
				DrawImage(g, getTitle(18), x, y, 0, 0, getTitle(18).getWidth(), getTitle(18).getHeight(), 0);
				drawExtend(g, getTitle(19), x+getTitle(18).getWidth(), y, w-getTitle(18).getWidth(), getTitle(18).getHeight(), 0);
			}
		}
			break;
		case lineRight:
		{
			// Same split as lineLeft, but the cap sits at the right end and both images use
			// transform argument 2.
			if(w<=getTitle(18).getWidth()){
				DrawImage(g, getTitle(18), x, y, getTitle(18).getWidth()-w, 0, w, getTitle(18).getHeight(), 2);
			}else{
				DrawImage(g, getTitle(18), x+w-getTitle(18).getWidth(), y, 0, 0, getTitle(18).getWidth(), getTitle(18).getHeight(), 2);
				drawExtend(g, getTitle(19), x, y, w-getTitle(18).getWidth(), getTitle(19).getHeight(), 2);
			}
		}
			break;
		case lineTop:
		{
			// Vertical variant: h, not w, is compared with the cap width, and both images use
			// transform argument 5.
			if(h<=getTitle(18).getWidth()){
				DrawImage(g, getTitle(18), x, y, getTitle(18).getWidth()-h, 0, h, getTitle(18).getHeight(), 5);
			}else{
				DrawImage(g, getTitle(18), x, y, 0, 0, getTitle(18).getWidth(), getTitle(18).getHeight(), 5);
				drawExtend(g, getTitle(19), x, y+getTitle(18).getWidth(), getTitle(19).getHeight(), h-getTitle(18).getWidth(), 5);
			}
		}
			break;
		case LineBottom:
		{
			// Like lineTop, but the cap goes at the bottom (y + h - cap width), the stretch fills
			// the space above it, and transform argument 6 is used.
			if(h<=getTitle(18).getWidth()){
				DrawImage(g, getTitle(18), x, y, getTitle(18).getWidth()-h, 0, w, getTitle(18).getHeight(), 6);
			}else{
				DrawImage(g, getTitle(18), x, y+h-getTitle(18).getWidth(), 0, 0, getTitle(18).getWidth(), getTitle(18).getHeight(), 6);
				drawExtend(g, getTitle(19), x, y, getTitle(19).getHeight(), h-getTitle(18).getWidth(), 6);
			}
		}
			break;
		case LineV:
		{
			if(h<=getTitle(18).getWidth()){
				DrawImage(g, getTitle(18), x, y, 0, 0, w, h/2, 5);
				DrawImage(g, getTitle(18), x, y, 0, 0, w, h/2, 6);
			}else{
				// Long lines get caps at both ends (transform arguments 5 and 6), with title 19
				// stretched over h minus two cap widths between them.
				DrawImage(g, getTitle(18), x, y, 0, 0, getTitle(18).getWidth(), getTitle(18).getHeight(), 5);
				DrawImage(g, getTitle(18), x, y+h-getTitle(18).getWidth(), 0, 0, getTitle(18).getWidth(), getTitle(18).getHeight(), 6);
				drawExtend(g, getTitle(19), x, y+getTitle(18).getWidth(), w, h-getTitle(18).getWidth()*2, 5);
			}
		}
		break;
		case drawGradientAlph:
		{
			
			// Stacks full-height strips of title 10, then one partial strip for the remainder; for
			// h = 50 and a 16-pixel strip, len = 3 and addh = 2.
			int len = h/getTitle(10).getHeight();
		 	for(int i = 0;i <len;i++){
		 		drawHorizon(g, getTitle(10), x, y+getTitle(10).getHeight()*i, w, getTitle(10).getHeight(), 25);
		 	}
			int addh = h%getTitle(10).getHeight();
			if(addh>0){
				drawHorizon(g, getTitle(10), x, y+getTitle(10).getHeight()*len, w, addh, 25);
			}
			
		}
			break;
		case drawLineAlph:
		{
			// Repeats title 16 w/17 times, each step advancing by the image's own width.
			for(int i = 0;i<w/17;i++){
				DrawImage(g, getTitle(16), x+getTitle(16).getWidth()*i, y, 0, 0, getTitle(16).getWidth(), getTitle(16).getHeight(), 0);
			}
		}
		break;
		case menuRect:
			// The height picks one of three bodies: below top-piece height + 3, only cell 121 is
			// stretched over h; below both pieces + 3, cell 122 fills what remains under 121;
			// otherwise cell 123 fills the gap between them and is skipped when that gap is zero.
			if(h<getCell(121).getHeight()+3){
				drawExtend(g, getCell(121), x+1, y+3, w-2, h, 0);
			}else if(h<getCell(121).getHeight()+getCell(122).getHeight()+3){
				drawExtend(g, getCell(121), x+1, y+3, w-2, getCell(121).getHeight(), 0);
				drawExtend(g, getCell(122), x+1, y+3+getCell(121).getHeight(), w-2,h-3-getCell(121).getHeight(), 0);
			}else{
				//中间部分
				int len = h-3-getCell(121).getHeight()-getCell(122).getHeight();
				drawExtend(g, getCell(121), x+1, y+3, w-2, getCell(121).getHeight(), 0);
				if(len>0){
					drawExtend(g, getCell(123), x+1, y+3+getCell(121).getHeight(), w-2, len, 0);
				}
				drawExtend(g, getCell(122), x+1, y+h-getCell(122).getHeight(), w-2, getCell(122).getHeight(), 0);
			}
			
			// The border is drawn after the body so it covers the body's edges: the cell 118-120
			// header, cell 124 corners at both bottom ends, cell 126 sides from y + 11 over h - 17
			// pixels, and cell 125 along the bottom between the 20-pixel corners.
			int py = y;
			drawThreeHorizon(g, getCell(118), getCell(119), getCell(120), x, py, w);
			DrawImage(g, getCell(124), x, py+h-getCell(124).getHeight(), 0, 0, getCell(124).getWidth(), getCell(124).getHeight(), 0);
			DrawImage(g, getCell(124), x+w-20, py+h-getCell(124).getHeight(), 0, 0, getCell(124).getWidth(), getCell(124).getHeight(), 2);
			drawExtend(g, getCell(126), x, y+11, 2, h-17, 0);
			drawExtend(g, getCell(126), x+w-2, y+11, 2, h-17, 2);
			drawExtend(g, getCell(125), x+20, y+h-2, w-40, 2, 0);
			break;
			case menuRect1:
			// Same border as menuRect over a translucent fill instead of the cell 121-123 body,
			// plus cell 8 at the top-right corner.
			drawExtend(g, AlphImage, x, y, w, h, 0);
			drawThreeHorizon(g, getCell(118), getCell(119), getCell(120), x, y, w);
			DrawImage(g, getCell(124), x, y+h-getCell(124).getHeight(), 0, 0, getCell(124).getWidth(), getCell(124).getHeight(), 0);
			DrawImage(g, getCell(124), x+w-20, y+h-getCell(124).getHeight(), 0, 0, getCell(124).getWidth(), getCell(124).getHeight(), 2);
			drawExtend(g, getCell(126), x, y+11, 2, h-17, 0);
			drawExtend(g, getCell(126), x+w-2, y+11, 2, h-17, 2);
			drawExtend(g, getCell(125), x+20, y+h-2, w-40, 2, 0);
			DrawImage(g, getAndroidCell(8), x+w-getAndroidCell(8).getWidth(), y, 0, 0, getAndroidCell(8).getWidth(), getAndroidCell(8).getHeight(), 0);
			break;
			// The four triangle types put the apex at top-centre, bottom-centre, left-centre and
			// right-centre in that order; none sets a color, so the current color of g is used.
			case fillTriangle1:
			{
				fillTriangle(g, x+w/2, y, x, y+h, x+w, y+h);
			}
			break;
			case fillTriangle2:
			{
				fillTriangle(g, x, y, x + w, y, x+w/2, y + h);
			}
			break;
			case fillTriangle3:
			{
				fillTriangle(g, x, y+h/2, x+ w, y, x+w, y+h);
			}
			break;
			case fillTriangle4:
			{
				fillTriangle(g, x, y, x, y+h, x+w, y+h/2);
			}
			break;
			case starSelect:
				{
					drawFourCell(g, x, y, w, h);
				}
				break;
		}
	}

	/**
	 * Shared by netSet2 and netSet3: the net rectangle, then the 74 by 46 region of cell 56 at the
	 * top-right and again at the bottom-left with transform argument 3.
	 */
	private void drawNet2(Graphics g) {
		drawNetRect(g, x, y, w, h);
		DrawImage(g, getAndroidCell(56), x+w-74, y, 0, 0, 74, 46, 0);
		DrawImage(g, getAndroidCell(56), x, y+h-46, 0, 0, 74, 46, 3);
	}
	/**
	 * Used by netSet4: same corner pieces as drawNet2, but over a stretched cell 77 background and
	 * the drawNetWK border instead of drawNetRect.
	 */
	private void drawNet3(Graphics g) {
		drawExtend(g, getAndroidCell(77), x, y, w, h, 0);
		
		drawNetWK(g, x, y, w, h);
		
		DrawImage(g, getAndroidCell(56), x+w-74, y, 0, 0, 74, 46, 0);
		DrawImage(g, getAndroidCell(56), x, y+h-46, 0, 0, 74, 46, 3);	
	}

}
