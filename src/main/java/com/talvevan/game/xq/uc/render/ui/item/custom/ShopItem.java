/*
 * Draws one shop slot: the background box, a layered icon decoded from the item's packed icon
 * number, a corner badge, a stack count, an optional overlay, the focus frame and then the item
 * name to the right. The drawReckFront and drawReckAfter hooks bracket the icon layers, so
 * subclasses can paint beneath or above them.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.ShopItemInfo;
import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopItem extends IconItem {

	public ShopPack p;
	public ShopItem(){
	}
	public ShopItem(ShopPack shopPack) {
		this.p = shopPack;
	}
	public ShopItem(ShopPack shopPack,boolean showName) {
		this.p = shopPack;
		this.showName=showName;
	}
	public ShopItem(ShopPack shopPack,boolean showName,boolean drawRec) {
		this.p = shopPack;
		this.drawRec=drawRec;
		this.showName=showName;
	}
	protected void drawReckFront(Graphics g) {
		drawBackRec(g);
	}
	protected void drawReckAfter(Graphics g) {
	}

	@Override
	public void render(Graphics g) {
		drawReckFront(g);
		if (p != null && p.item!=null) {
			// The icon value packs three decimal fields: 1234 gives corner 4, back layer 3 and
			// icon image 12. A zero field leaves that layer out.
			int cornerNum = p.item.icon % 10;
			int back=(p.item.icon % 100)/10;
			int icon=p.item.icon/100;
			Image img=getSuitIcon(icon);
			if (img==null) {
				img=getSuitIcon(0);
			}
			/**绘制底层*/
			if (back>0) {
				DrawImage(g, getSuitBack(back), xoff, yoff, 0, 0, iconW, iconW, 0);
			} //背
			DrawImage(g, img, xoff, yoff, 0, 0, iconW, iconW, 0);
			/**绘制角号*/
			if (cornerNum > 0) {
				// Corner badges sit side by side in abcImage at a 7-pixel pitch, each 6x8, so
				// corner 4 is cut from x 21.
				DrawImage(g, abcImage, xoff + 1, yoff + 1, (cornerNum - 1) * 7, 0, 6, 8, 0);
			}//角
			/**绘制数量*/
			ShopItemInfo item=(ShopItemInfo)p.item;
			// The cast above requires p.item to be a ShopItemInfo. Count and overlay are drawn
			// only for kinds 1 and 2.
			if (item.kind==1||item.kind==2) {
				if (item.count>0) {
				    int szxoff=0;
					if (item.count>9) {
						// Two-digit counts shift left by 6 pixels so they stay inside the cell;
						// count 12 is drawn from xoff+13.
						szxoff=6;
					}
					drawNumImage(g, getNumImage(5), item.count, xoff+19-szxoff, yoff+18, 4, 5, 0, false);
				}//数量
				/**绘制扩展*/
				if(item.kind==1&&item.count==0){
					// Kind 1 at count zero gets the AlphImage overlay over the icon.
					drawExtend(g, AlphImage, xoff, yoff, iconW, iconW, 0);
				}
			}
			

		}
		drawReckAfter(g);
		drawFocused(g);
		/**绘制文本*/
        if (p!=null&&p.item!=null) {
        	if (showName) {
	        	ShopItemInfo item=(ShopItemInfo)p.item;
	        	setForegroundColor(item.getNameColor());
	        	g.setFont(font);
	        	if (rect!=null) {
	        		// Widens the hit rectangle to cover the name drawn after the icon, plus a
	        		// 5-pixel margin.
	        		rect.setW(w+font.stringWidth(item.name)+5); 
	    		}
	        	g.drawString(p.item.name, 
	        			x+w+4, y+(h-fontHeight)/2,0);
        	}
        }
	}
	/**取适当图片*/
	@Override
	protected Image getSuitIcon(int gid) {
        return getIcon(gid);
	}
	/**取适当图片*/
	@Override
	protected Image getSuitBack(int gid) {
        return getImage(gid, iconBack, "/ui/icon/back/");
	}
	protected void drawFocused(Graphics g) {
		if ( container.getFouced()&&  focused) {
			drawFocused(g, xoff, yoff, iconW, iconW);
		}
	}

}
