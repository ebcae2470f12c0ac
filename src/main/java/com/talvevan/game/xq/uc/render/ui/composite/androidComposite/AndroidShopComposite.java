/*
 * Shop item grid for Android in which each cell is an AndroidShopItem over a ShopPack. A fire
 * press rebuilds the action menu for the selected pack and opens a type 3 item info screen with
 * it.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ShopComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidShopItem;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidItemInfoScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AndroidShopComposite extends ShopComposite {
	public AndroidShopComposite(Vector itemVector, int w, int h, int max,
			int type) {
		super(itemVector, w, h, max, type);
		this.setFont(mediumFont);
	}

	public void showInFront(Graphics g) {
		g.setFont(font);
		super.showInFront(g);
	}

	/**
	 * 物品子元素实现类
	 * 
	 * @param index
	 * @return Control
	 */
	public Control creatControl(int index) {
		Pack p = (Pack) this.getPack(index);
		// Every pack in this list must be a ShopPack, or this cast throws ClassCastException.
		return new AndroidShopItem((ShopPack) p,false);
	}

	/**
	 * 初始化菜单
	 * 
	 * @param object
	 */
	public void initMenu(Object object) {
		// The menu is rebuilt on every call, so it always holds exactly two entries: view (83),
		// then either buyback (49) for kind 2 or buy (20) for any other kind.
		this.menu.removeAllElements();
		Pack p = (Pack) object;
		this.menu.addElement(new Object[] { "查看",
				new Integer(83) });
		if (p.item.kind == 2)
			this.menu.addElement(new Object[] { "回购",
					new Integer(49) });
		else
			this.menu.addElement(new Object[] { "购买",
					new Integer(20) });
	}
	public boolean onFirePressed(){
        // An empty cell does nothing, but the press is still reported as consumed.
        Pack p=(Pack)this.getPack(index);
        if(p!=null){
          p.tempCount=0;
          this.initMenu(p);
          ShopPack shopP = (ShopPack)p;
          ShopPack.getPack(shopP.item.id);
          GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidItemInfoScreen(3,this.menu,p));
        }
		return true;
	}
}
