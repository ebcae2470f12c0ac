/*
 * Static NPC drawn from a single map cell image instead of an animation, with no shadow. Its
 * bounds and its select arrow size follow the image and the info text lines, and its draw-order
 * key depends on the arrow height.
 */
package com.talvevan.game.xq.uc.render.scene;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NpcSwap extends Sprite {
	/**
	 * NPC图像
	 */
	Image npcImage;
	/**
	 * 选中时显示的箭头图片
	 */
	Image selectImage;

	/**
	 * 此箭头选择图像的宽度
	 */
	int arcw;
	/**
	 * 此箭头选择图像的高度
	 */
	int arch;
	int imgID;

	public NpcSwap(int id, int image) {
		super(id, (byte) 1);

		init(image);
	}
	
	public void init(int image) {
		imgID = image;
		// When the image is null, w and h keep their earlier values and cell 80 stays the arrow.
		npcImage = World.map.getBGZCellImage(image);
		
		selectImage = getCell(80);
		
		arcw = selectImage.getWidth();
		arch = selectImage.getHeight();

		if (npcImage != null) {
			
			w = npcImage.getWidth();
			h = npcImage.getHeight();
			
			// If the image is wider than the default arrow, cell 85 is used instead.
			if(w > arcw){
				selectImage = getCell(85);
				arcw = selectImage.getWidth();
				arch = selectImage.getHeight();
			}
		}
	}

	/**
	 * 取图像与信息文字中最靠左的横坐标
	 */
	public int getX() {
		int left = x - w / 2;

		for (int i = 0; i < infomationVector.size(); i++) {
			String name = (String) infomationVector.elementAt(i);
			// Each text line is centred on x, so half its width is compared. For example, with x
			// 100, w 20 and a 60-wide line, left becomes 70.
			int tw = font.stringWidth(name) / 2;

			if (left > x - tw)
				left = x - tw;
		}

		return left;
	}

	/**
	 * 图像上方再减去信息文字高度的纵坐标
	 */
	public int getY() {
		// The top sits 5 pixels above the image and the info text, or above y when there is no
		// image.
		return (npcImage != null ? (y - npcImage.getHeight() - 5 - getInfomationHeight()) : (y
				- 5 - getInfomationHeight()));
	}

	/**
	 * 图像与信息文字宽度中的最大值
	 */
	public int getWidth() {
		int w = this.w;

		for (int i = 0; i < infomationVector.size(); i++) {
			String name = (String) infomationVector.elementAt(i);
			int tw = font.stringWidth(name);

			if (w < tw)
				w = tw;
		}

		return w;
	}
	/**
	 * 图像高度
	 */   
	public int getHeight() {
		return h;
	}
	/**
	 * 根据光效编号确定中心点高度
	 */
	protected int getBodyCenter(byte[] index) {
		int i = 0;
		// The two bytes combine as index[0]*100+index[1], so 5 and 3 give 503. That places the
		// centre at the image top, which is h, and the listed 501 and 504 to 508 values give 0.
		// All other values give h/2.
		int lightID = index[0] * 100 + index[1];
		
		if(lightID == 500 || lightID == 503 || lightID == 5){
			i = h;
		}else if(lightID == 501 || lightID == 504 || lightID == 506 ||lightID == 507||lightID ==508){
			// 保持为0
		}else{
			i = h / 2;
		}
		
		return i;
	}
	/**
	 * 选中效果呈现
	 */
	protected void paintSelect(Graphics g) {
		if (Role.selfRole.target != null && this == Role.selfRole.target) {
			// The arrow is drawn twice, once ending at x and once starting at x, with a different
			// final DrawImage argument.
			g.drawImage(selectImage, x - World.screenX - arcw, y - World.screenY - arch, 0);
			DrawImage(g, selectImage, x - World.screenX , y
					- World.screenY - arch, 0,0,arcw,arch,2);
		}
	}
	/**
	 * 位于图像高度之上
	 */
	public int getSitHeight(){
		return -h;
	}
	/**
	 * 没有影子
	 */
	protected void paintShadow(Graphics g) {
		
	}

	/**
	 * 绘制图像到地图
	 */
	protected void paintSprite(Graphics g) {
		// 图像存在时才绘制
		if (npcImage != null)
			DrawImage(g, npcImage, x - World.screenX - w / 2, y - World.screenY
					- h, 0,0,w,h,0);
	}
	/**
	 * 上移选择箭头高度的一半
	 */
	public int getCompareY() {
		// Raising the key by half the arrow height changes how it sorts against objects at nearby
		// y.
		return y - arch / 2;
	}
}
