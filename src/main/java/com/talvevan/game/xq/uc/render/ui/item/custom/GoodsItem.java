/*
 * Renders one inventory slot for the Pack held in p: icon, grade badge, stack count, cooldown,
 * status markers, optional name and focus frame. It also widens its hit area to include the name.
 * render paints in a fixed order, so later layers such as the operate veil and the lock markers
 * sit over the icon and count. drawReckFront, drawReckAfter and drawIconLight are override points;
 * by default only the front one draws anything.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GoodsItem extends IconItem{
	public Pack p;
	/**
	 * Cooldown overlay handed to coolItemRender for Item contents; it stays null when the
	 * no-argument constructor is used.
	 */
	protected CoolingItem cool;
	
	public GoodsItem() {
	}
	
	
	public GoodsItem(Pack p) {
		cool = new CoolingItem(w, h, false);
		this.p = p;
	}
	
	public GoodsItem(Pack p, boolean showName) {
		this.p = p;
		cool = new CoolingItem(w, h, false);
		this.showName = showName;
	}
	
	public GoodsItem(Pack p, boolean showName, boolean drawRec) {
		this.p = p;
		cool = new CoolingItem(w, h, false);
		this.drawRec = drawRec;
		this.showName = showName;
	}
	//绘制边框前绘制
	protected void drawReckFront(Graphics g) {
		drawBackRec(g);
	}
	//绘制边框后绘制
	protected void drawReckAfter(Graphics g) {
		
	}
	@Override
	public void render(Graphics g) {
		//边框
		drawReckFront(g);
		if(p!=null&&p.item!=null){
			//绘制图标本身
			int n = p.item.icon%10;
			int backModel = p.item.icon%100/10;
			int icon = p.item.icon/100;
			
			Image image = getSuitIcon(icon);
			if(image==null){
				// Falls back to suit icon 0 when the index has no image.
				image = getSuitIcon(0);
			}
			if(backModel>0){
				DrawImage(g, getSuitBack(backModel),  xoff, yoff, 1, 1, w-2, w-2, 0);
			}
			DrawImage(g, image,  xoff+1, yoff+1, 1, 1, w-2, w-2, 0);
			
			if (p.item instanceof Item) {
				Item item = (Item) p.item;
				coolItemRender(g, item, cool);
			}

			drawIconLight(g);
			// Badges 1-7 take a 6 by 8 glyph from abcImage at column (n - 1) * 7; 8 and 9 use
			// cells 116 and 117; 0 draws nothing.
			if (n > 0 && n < 8) {
				DrawImage(g, abcImage, xoff + 1, yoff + 1,  (n - 1) * 7, 0, 6, 8, 0);
			} else if (n >= 8 && n < 10 ) {
				DrawImage(g, getCell(n - 8 + 116), xoff + 1, yoff + 1, 0, 0, 17, 17, 0);
			}
			
			//绘制数字
			drawNmum(g);
			if(p.operate){
				drawExtend(g, AlphImage, xoff, yoff, w, w, 0);
			}
			drawUseLimit(g);
		}
		drawReckAfter(g);
		drawIconName(g);
		//绘制焦点
		drawFocused(g);
	}
	
	@Override
	protected void drawNmum(Graphics g) {
		int dx = 0;
		// Masks the count to 0-255, then shifts it 6 pixels left per extra digit so it stays
		// right-aligned: 25 gives dx = 6, 150 gives dx = 12.
		int n = p.stacking&0xff;
		if(n >9 &&n<100){
			dx = 6;
		}else if(n>99){
			dx = 12;
		}
		drawNumImage(g, getNumImage(5), n, xoff + 19-dx, yoff + 18, 4, 5, 0, false);
	}
	protected void drawIconLight(Graphics g ){
		
	}
	
	@Override
	protected Image getSuitBack(int back) {
		return getImage(back, iconBack, "/ui/icon/back/");
	}

	/**
	 * 绘制是否能使用，装备使用等级
	 * @param g
	 */
	protected void drawUseLimit(Graphics g) {
		Item item = (Item) p.item;
		if (item.itemData != null) {

			// Kind 1 content is treated as equipment; a damaged piece gets cell 78 at x - 2, y -
			// 2.
			if (p.item.kind == 1) {
				EquipmentItem eq = (EquipmentItem) item.itemData;
				if (eq.isDamage()) {
					DrawImage(g, getCell(78), x - 2, y - 2, 0, 0, getCell(78).getWidth(), getCell(78).getHeight(), 0);
				}
			}
			// At most one of these two markers shows: a non-usable item takes cell 59, otherwise a
			// level restriction takes cell 77. Each is centred in the w-by-w square, so w = 24
			// with a 16-pixel cell places it 4 pixels in.
			if (!item.itemData.allowUse()) {
				int chaw = getCell(59).getWidth();
				int chah = getCell(59).getHeight();
				DrawImage(g, getCell(59), xoff + (w - chaw) / 2, yoff + (w - chah) / 2 , 0, 0, chaw, chah, 0);
			} else if(!item.itemData.levelUse()){
				int suow = getCell(77).getWidth();
				int suoh = getCell(77).getHeight();
				DrawImage(g, getCell(77), xoff + (w - suow) / 2, yoff + (w - suoh) / 2 , 0, 0, suow, suoh, 0);
			}
		}
	}

	protected void drawFocused(Graphics g) {
		if (container.getFouced() && focused) {
			drawFocused(g, xoff, yoff, w - 3, w - 3);
		}
	}

	@Override
	protected void drawIconName(Graphics g) {
		if (p != null && p.item != null) {
			if (showName) {
				Item item = (Item) p.item;
				setForegroundColor(item.getNameColor());
				if (rect != null) {
					// Widens the outline rect to cover the name text, so the outlined area matches
					// the label.
					rect.setW(w + font.stringWidth(item.name) + 5);
				}
				g.setFont(font);
				drawString(g, item.name, x + w + 4, y + (h - fontHeight) / 2, 0, 0 );
			}
		}
	}

	@Override
	public boolean collidesWith(int x, int y) {
		// An empty slot or a hidden name matches only the item bounds; a shown name extends the
		// width by the name's width plus 8.
		if (p == null || p.item == null) {
			return Methods.Contain(x, y, 1, 1, this.x, this.y, this.w, this.h);
		} else {
			if (showName) {
				return Methods.Contain(x, y, 1, 1, this.x, this.y, this.w + font.stringWidth(p.item.name) + 8, this.h);
			} else {
				return Methods.Contain(x, y, 1, 1, this.x, this.y, this.w, this.h);
			}
		}
	}
}
