/*
 * Shows the grouped shop items from ShopPack.ShopVector in an AndroidShopComposite. The composite
 * is inset 5 pixels on each side of the body.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidShopComposite;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ShopUniversalScreen;

/**
 * 
 * @comment 商城组合物品图形交互 界面
 */
public class AndroidShopUniversalScreen extends ShopUniversalScreen
{
	public AndroidShopUniversalScreen(){}
	public AndroidShopUniversalScreen(String title, int type)
	{
		super(title,type);
	}
	protected void init()
	{
		// The flash flag is turned off before the composite is built.
		super.flash = false;
		// Width and height are the body's size minus 10, and the 5-pixel margins below centre the
		// composite.
		shop = new AndroidShopComposite(ShopPack.ShopVector,body.getW() -10,body.getH() -10,super.max,17);
		shop.setClipComposite(true);
		shop.setMarginLeft(5);
		shop.setMarginTop(5);
		body.append(shop);
	}
}
