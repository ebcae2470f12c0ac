/*
 * Shows an image either as a clipped region drawn as is or stretched to a given size, with an
 * optional transform and focus outline. Clip constructors and setImage go through setClipe, which
 * stores the region and sets w and h, swapping them for 90 and 270 degree transforms. Stretching
 * constructors set hvexp and take w and h from their arguments. setX and setY rerun layout so xoff
 * and yoff follow.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem extends Components {
	private boolean showFocuse=true;
	public Image image;
	int cx,cy,cw,ch,trans;
//	定义一个图片宽高拉升方式的显示变量
	boolean hvexp;

	/**
	 * 显示整幅图片
	 */
	public ImageItem(Image image) {
		this.image = image;
		if (image != null) {
			int w = image.getWidth();
			int h = image.getHeight();
			setClipe(0, 0, w, h);
		}
	}

	public ImageItem(Image image, int trans) {
		this.image = image;
		this.trans = trans;
		if (image != null) {
			int w = image.getWidth();
			int h = image.getHeight();
			setClipe(0, 0, w, h);
		}
	}
	
//	根据其组件需要的宽高去拉伸图片的宽高
	public ImageItem(Image image,int w,int h) {
		this.image = image;
		hvexp = true;
		if (image != null) {
		cw = image.getWidth();
		ch = image.getHeight();
		this.w = w;
		this.h = h;
		}
	}
//	拉伸图片并指定翻转方式
	public ImageItem(Image image,int w,int h,int trans) {
		this.image = image;
		this.trans = trans;
		hvexp = true;
		if (image != null) {
		cw = image.getWidth();
		ch = image.getHeight();
		this.w = w;
		this.h = h;
		}
	}
	/**
	 * 显示指定区域的图片
	 */
	public ImageItem(Image image, int clipx, int clipy, int clipw, int cliph,int trans) {
		this.image = image;
		this.trans = trans;
		if (image != null) {
			int w = image.getWidth();
			int h = image.getHeight();
			// The clip is trimmed to the image; e.g. width 100, clipx 80, clipw 40 gives 20.
			setClipe(clipx, clipy, clipx + clipw > w ? w - clipx
					: clipw, clipy + cliph > h ? h - clipy : cliph);
		}
	}

	public void setShowFocuse(boolean showFocuse) {
		this.showFocuse = showFocuse;
	}

	/**
	 * 设置显示区域
	 * */
	public void setClipe(int x, int y, int w, int h) {
		cx = x;
		cy = y;
		cw = w;
		ch = h;
		// cw and ch must be stored first because getTransWH reads them.
		this.w = getTransWH(true);
		this.h = getTransWH(false);
	}

	/**
	 * 设置图片
	 * */
	public void setImage(Image image) {
		// A null image keeps the old clip and size, but render then returns early.
		if (image != null) {
			int w = image.getWidth();
			int h = image.getHeight();
			setClipe(0, 0, w, h);
		}
		this.image = image;
	}
	public int getTrans() {
		return trans;
	}

	public void setTrans(int trans) {
		this.trans = trans;
	}
	
//	获取当前的宽高
	int getTransWH(boolean f) {
		// f true asks for width; e.g. a 30x10 clip under TRANS_ROT90 gives width 10 and height 30.
		int wh = f ? cw : ch;
		switch (trans) {
		case Graphics.TRANS_ROT90:
		case Graphics.TRANS_ROT270:
		case Graphics.TRANS_MIRROR_ROT90:
		case Graphics.TRANS_MIRROR_ROT270:
			wh = f ? ch : cw;
			break;
		}
		return wh;
	}

//	以下两个方法在设置坐标后重新布局
	public void setX(int x){
		super.setX(x);
		layout();
	}
	public void setY(int y){
		super.setY(y);
		layout();
	}
//	方法用来计算绘制点的坐标
	public void layout(){
		xoff = x;
		yoff = y;
	}
	public void render(Graphics g) {
		// Nothing is drawn without an image or with an empty clip.
		if (image == null || cw == 0 || ch == 0)
			return;
		if (w ==5&&h==224) {
			System.out.println();
		}
		if (hvexp) {
			drawExtend(g, image, xoff, yoff, w, h, trans);
		}else	
			DrawImage(g, image, xoff, yoff, cx, cy, cw, ch, trans);
			// Not governed by the if/else, so the focus check runs for both drawing modes.
			if (showFocuse) {
				if (container.getFouced() && focused) {
					drawFocused(g, xoff,yoff,w,h);
				}
			}
	}
	public void dispose() {
		image = null;
	}

}
