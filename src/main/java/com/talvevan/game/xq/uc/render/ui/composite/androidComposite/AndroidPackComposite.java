/*
 * Android package screen that swaps in an Android goods grid and Android category tabs, both sized
 * from this composite's width and height.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;

/**
 * 用户包裹界面
 */
public class AndroidPackComposite extends PackComposite {

	public AndroidPackComposite(int type) {
		super(type);
		// Only the single-argument constructor derives the height from the window, as windowsH-57.
		this.h=windowsH-57;
	}
	public AndroidPackComposite(int type,int h) {
		super(type,h);
	}
	/**
	 * 生产物品子元素组件
	 */
	protected void creatGoodsComposite() {
		// The grid reads the tab item's height, so item must already exist when this runs.
		bag = new AndroidGoodsComposite(Pack.packCache, w - 10, h - item.getH() - 20, Pack.PACKMAX,type);
	}

	/**
	 * 生产分类子元素组件，基类保护方法
	 */
	protected void creatPageCardItem() {
		item= new AndroidPageCardItem(new String[]{"全部", "材料", "药品", "装备","商城"},w,h,1,false);
	}

}
