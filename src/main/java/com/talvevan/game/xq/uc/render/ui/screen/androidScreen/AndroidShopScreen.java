/*
 * Builds the shop screen: a scrolling two-column grid of packs read from Pack.goldShopCache, a
 * charge button and two balance readouts, one for UserInfo.bindGold and one for UserInfo.gold.
 * createBody lays out the grid and the bottom row. operation refreshes both numbers on each call
 * and rebuilds the grid when IconComposite.flashCount is above zero. onFireCommand sends a fire
 * press to the charge action or to an item-info screen for the focused pack, or else to the parent
 * screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ShopScreen;
import com.talvevan.game.xq.uc.util.CacheObject;
import com.talvevan.game.xq.uc.util.FontUtil;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidShopScreen extends ShopScreen
{
	private ClipComposite composite;
	private	AndroidButton	charge;
	private NumItem	num,num2;
	private GoodsItem[] goods;
	public AndroidShopScreen()
	{
		title = "商城";
		doubleScreen = true;
		appendControl();
	}
	public void createBody()
	{
		// The grid is 40 pixels shorter than the body, which leaves room for the bottom row
		// appended after it.
		composite = new ClipComposite(w, body.getH()-40);
		composite.setLayout(new RelativeLayout());
		composite.setFocusable(true);
		body.append(composite);
		appendGoods();
		final byte p = 6; 
		Image font = FontUtil.getFontImage(p, "充值", false);
		charge = new AndroidButton(font,font,4,"充值");
		charge.setAnchor(17);
		charge.setMarginLeft(10);
		body.append(charge);
		//绑定元宝图标
		ImageItem img = new ImageItem(getCell(128));
		img.setAnchor(17);
		// Each margin in this row adds up the widths of the items placed before it, plus 10 for
		// the button's own margin and a 10 gap. So the button, icon, separator image and number
		// sit side by side.
		img.setMarginLeft(charge.getW()+10+10);
		body.append(img);
		num = new NumItem(getNumImage(p), UserInfo.bindGold, false, true);
		ImageItem bind=new ImageItem(getCell(43));
		bind.setAnchor(17);
		bind.setMarginLeft( charge.getW()+10+10+img.getW());
		body.append(bind);
		num.setAnchor(17);
		num.setMarginLeft( charge.getW()+10+10+img.getW()+bind.getW());
		num.setMarginBottom(2);
		body.append(num);
		//黄金图标
		ImageItem img2 = new ImageItem(getCell(129));
		img2.setAnchor(17);
		// The second balance group starts at the horizontal middle of the screen, so each group
		// takes one half.
		img2.setMarginLeft(w/2);
		body.append(img2);
		num2 = new NumItem(getNumImage(p), UserInfo.gold, false, true);
		ImageItem nomal=new ImageItem( getCell(43));
		nomal.setAnchor(17);
		nomal.setMarginLeft(img2.getW()+w/2 );
		body.append(nomal);
		num2.setAnchor(17);
		num2.setMarginLeft(img2.getW()+w/2+nomal.getW());
		num2.setMarginBottom(2);
		body.append(num2);
	}
	private void appendGoods()
	{
		// The array size comes from getSize, while the loop fills one slot per key of the cache's
		// hash table.
		goods = new GoodsItem[Pack.goldShopCache.getSize()];
		Enumeration en = Pack.goldShopCache.getHash().keys();
		int i = 0;
		// Clearing the composite first lets operation call this method again without adding
		// duplicate items.
		composite.removeAll();
		while (en.hasMoreElements())
		{
			Object key = en.nextElement();
			CacheObject cacheObject = (CacheObject) Pack.goldShopCache
					.getHash().get(key);
			Pack p = (Pack) cacheObject.object;
			goods[i] = new AndroidGoodsItem(p, true)
			{
				// An empty override, so these shop items draw nothing from drawNmum.
				public void drawNmum(Graphics g)
				{
				};
			};
			// Lays out two columns from the key order. For example, with a body width of 480, the
			// column step is (480-20)/2 = 230. So i=0 sits at 10, i=1 at 240, and i=2 starts a new
			// row at 10, one item height plus 10 lower.
			goods[i].setMarginLeft((body.getW()-20)/2*(i%2)+10);
			goods[i].setMarginTop(i/2*(goods[i].getH()+10));
			composite.append(goods[i]);
			i++;
		}
	}
	public void onFireCommand()
	{
		if (charge.getFocused())
		{
			chargeStore();
		}
		else if (composite.getFocused())
		{
			// Only the first focused item is acted on. Its pack opens an item-info screen whose
			// single menu entry is the purchase action with code 31.
			for (int i = 0; i < goods.length; i++)
			{
				if (goods[i].getFocused())
				{
					Vector menu = new Vector();
					menu.addElement(new Object[]
					{ "购买", new Integer(31) });
					GameMidlet.getInstance().setOnlyCurrentScreen(
							new AndroidItemInfoScreen(menu, goods[i].p));
					break;
				}
			}
		}
		else
		{
			super.onFireCommand();
		}
	}
	public void operation()
	{
		num.setNum(UserInfo.bindGold);
		num2.setNum(UserInfo.gold);
		if(IconComposite.flashCount>0)
		{
			appendGoods();
			// Resetting the counter means the grid is rebuilt once per raise, not on every frame.
			IconComposite.flashCount=0;
		}
	}
}
