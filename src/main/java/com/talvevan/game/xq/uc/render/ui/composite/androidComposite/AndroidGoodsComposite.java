/*
 * Android bag grid in which each cell is an AndroidGoodsItem wrapping the pack at that index. A
 * fire press either finishes a pending move, by recording the target and sending async request 79,
 * or opens an item info screen for the selected pack. For equipment (kind 1), that screen also
 * receives a pack holding the currently worn item of the same kind. Types 11 and 23 ignore fire
 * presses.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidItemInfoScreen;
import com.talvevan.game.xq.uc.util.BagCache;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class AndroidGoodsComposite extends GoodsComposite {

	public AndroidGoodsComposite(Vector itemVector, int w, int h, int max,
			int type) {
		super(itemVector, w, h, max, type);
		this.setFont(mediumFont);
	}
	public AndroidGoodsComposite(BagCache itemCache, int w, int h, int max,
			int type) {
		super(itemCache, w, h, max, type);
		this.setFont(mediumFont);
	}
	public Control creatControl(int index) {
		Pack p=(Pack)this.getPack(index);
		return new AndroidGoodsItem(p,false);
	}
	protected String getIndex(){
		return "";
	}
	public void showInFront(Graphics g) {
		g.setFont(font);
		super.showInFront(g);
	}
	/**
	 * Left empty, so no extra menu-item info is added for any object.
	 */
	protected void addMenuItemInfo(Object object) {
	}
	public boolean onFirePressed(){
		boolean isStop=false;
		// For types 11 and 23, nothing is handled and false is returned.
		if(this.type!=11&&this.type!=23){
			Pack p=(Pack)this.getPack(index);
			// In move mode this press chooses the target cell; move is cleared even when movePack
			// is null, so the mode always ends here.
			if(move){
				if(movePack!=null){
					moveIndex=index;//移动的目标
					movePack.operate=false;
					movePack.move=false;
					Methods.httpConnector.asyncRequest(this,79);
				}
				move=false;
			}else{
				if (p != null) {
					// The pack's temporary count is reset before initMenu builds the menu for it.
					p.tempCount = 0;
					initMenu(p);
					Item item = (Item) p.item;
					// For kind 1, itemData is an EquipmentItem, and changeKind picks the worn slot
					// in UserInfo.eq, which is wrapped in a second pack for the screen.
					if (item.kind == 1) {
						EquipmentItem eq = (EquipmentItem) item.itemData;
						Pack op = new Pack();
						op.item = UserInfo.eq[eq.changeKind()];
						GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidItemInfoScreen(this.menu, p, op));
					} else {
						GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidItemInfoScreen(this.menu, p));
					}
					// True is returned only when a screen was opened; an empty cell leaves the
					// press unconsumed.
					isStop=true;
				}
			}
		}
		return isStop;
	}
}
