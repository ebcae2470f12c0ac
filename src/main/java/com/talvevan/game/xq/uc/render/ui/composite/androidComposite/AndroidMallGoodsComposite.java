/*
 * Lays out one mall entry: a goods icon near the left edge, centred vertically, with name and
 * price labels stacked to its right. Placement uses margins within a RelativeLayout sized by the
 * constructor.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.SubComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

import java.util.Vector;

public class AndroidMallGoodsComposite extends SubComposite{
	Pack p;
	AndroidGoodsItem goods;
	LabelItem name;
	LabelItem price;
	public AndroidMallGoodsComposite(int w,int h,Pack p){
		setLayout(new RelativeLayout());
		this.w=w;
		this.h=h;
		this.p=p;
	}
	public void appendItems() {
		Item item = (Item) p.item;
		String text1="名称："+item.name;
		String text2="价格："+item.price;
		goods=new AndroidGoodsItem(p);
		name=new LabelItem(text1);
		price=new LabelItem(text2);
		goods.setMarginLeft(10);
		goods.setMarginTop((h-goods.getH())/2);
		append(goods);
		
		int h1=goods.getH();
		// The text column is at least two word heights tall, and add spaces each label within its
		// half; e.g. h=80, icon 50, word_H 30, fontHeight 20 gives h1=60, add=5, Add=10 and a name
		// top of 15.
		if(h1<word_H*2) h1=word_H*2;
		int add=(h1/2-fontHeight)/2;
		int Add=(h-h1)/2;
		name.setMarginLeft(goods.getMarginLeft()+goods.getW()+10);
		name.setMarginTop(Add+add);
		append(name);
		
		price.setMarginLeft(goods.getMarginLeft()+goods.getW()+10);
		// The price sits below the name with a gap of two add.
		price.setMarginTop(name.getMarginTop()+name.getH()+add*2);
		append(price);
	}
	/**
	 * True is returned whether or not the goods item has focus.
	 */
	public boolean onFirePressed() {
		if(goods.getFocused()){
			Vector menu = new Vector();
			menu.addElement(new Object[]{"购买",new Integer(31)});
	        menu.addElement(new Object[]{"充值",new Integer(35)});
		}
		
		return true;
	}
}
