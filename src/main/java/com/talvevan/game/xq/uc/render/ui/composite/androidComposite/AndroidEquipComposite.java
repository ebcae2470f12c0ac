/*
 * Builds the Android equipment screen: ten equipment slots placed around the edge of a
 * three-column, four-row grid, the character figure in the middle, and a combat-power label below
 * it. appendItems works out every slot position from the composite size and one cell image's size.
 * It then fills each slot from the user's equipment ids and appends the role animation and the
 * label. Both menu hooks open an AndroidItemInfoScreen for the chosen pack.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.EquipComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidItemInfoScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AndroidEquipComposite extends EquipComposite {

	public AndroidEquipComposite(UserInfo user, int w, int h) {
		super(user, w, h);
	}
	public void showInFront(Graphics g) {
		g.setFont(font);
		super.showInFront(g);
	}
	@Override
	public void appendItems() {
		// Slot size comes from cell 78's image, and each slot is centred in a w/3 by h/4 grid
		// cell; e.g. w=300, h=400, cell 60x60 gives addjw=20 and addjh=20, so column two starts at
		// x+20+60+40 = x+120.
		int cellh=this.getAndroidCell(78).getHeight();
		int cellw=this.getAndroidCell(78).getWidth();
		int addw=w/3;
		int addh=h/4;
		int addjw=(addw-cellw)/2;
		int addjh=(addh-cellh)/2;
		int posy=y+addjh;
		int posx=x+addjw;
		// Rows run top to bottom: the first and last rows use all three columns, and the middle
		// two rows use only the outer columns, which leaves the centre free for the role; row i
		// here is the position of goods[i].
		int[][] pos={
				{posx,posy},
				{posx+cellw+addjw*2,posy},
				{cellw*2+posx+addjw*4,posy},
				{posx,posy+cellh+addjh*2},
				{cellw*2+posx+addjw*4,posy+cellh+addjh*2},
				{posx,cellh*2+posy+addjh*4},
				{cellw*2+posx+addjw*4,cellh*2+posy+addjh*4},
				{posx,cellh*3+posy+addjh*6},
				{posx+cellw+addjw*2,cellh*3+posy+addjh*6},
				{cellw*2+posx+addjw*4,cellh*3+posy+addjh*6}
		};
		goods = new AndroidGoodsItem[10];
		for (int i = 0; i < 10; i++) {
			// Screen position follows i, but the equipment id is read through the changeIndex(i)
			// mapping, so slot order on screen need not match the array order.
			int index=changeIndex(i);
			int itemid = ui.prop.Equipment[index];
			Item item = Item.getItem(itemid);
			Pack p = new Pack();
			p.item = item;
			// The empty drawNmum override means whatever that method draws is skipped for
			// equipment slots.
			goods[i] = new AndroidGoodsItem(p,false,true){

				protected void drawNmum(Graphics g) {
					
				}
				
			};
			goods[i].setXY(pos[i][0], pos[i][1], goods[i].getW(), goods[i].getH());
			append(goods[i]);
		}
		r = creatRole(0, ui.profession, ui.image);
		r.setEq(ui.EqState);
		roleAn = new ActionItem(r);
		roleAn.setAnchor(0);
		roleAn.setX(x+w/2+2);
		roleAn.setY(y+h/2+25);
		append(roleAn);

		// Integer division shows count/10, so a count of 1234 displays as 123; the label is
		// centred horizontally and placed 10 px below the role's y.
		lab = new LabelItem("战力："+(count/10));
		lab.setAnchor(0);
		lab.setX(x+(w-lab.getW())/2);
		lab.setY(roleAn.getY()+10);
		append(lab);
		setFont(mediumFont);

	}

	/**
	 * 卸装条目菜单
	 */
	protected void setMenu(Pack p) {
		// Passes a single action, code 21, to the info screen for the worn pack.
		GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidItemInfoScreen(new String[] { "卸载" }, new int[] { 21 },p));
	}
	protected void setTargetMenu(Pack p) {
		// An empty Vector is passed, so this info screen offers no actions.
		GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidItemInfoScreen(new Vector(),p));
	}
}
