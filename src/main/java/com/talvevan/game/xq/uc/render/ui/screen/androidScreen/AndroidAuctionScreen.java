/*
 * Android auction list: a clipped composite of entries positioned by RelativeLayout. On the
 * seller's own list (type sellList) it adds view and cancel buttons at the bottom corners. Firing
 * on a focused entry either cancels it or opens its detail screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuctionScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidAuctionScreen extends AuctionScreen {
	public AndroidAuctionScreen() {

	}

	public AndroidAuctionScreen(String title, Vector v, int type) {
		super(title, v, type);
	}

	public AndroidAuctionScreen(String title, int type) {
		super(title, type);
	}

	public void createBody() {
		// The list height leaves buttonH free at the bottom for the buttons.
		composite = new ClipComposite(body.getW(), body.getH() - buttonH, font);
		composite.setLayout(new RelativeLayout());
		body.append(composite);
		//单独为取消拍卖添加操作
		if(type==sellList){
			Image img = FontUtil.getFontImage((byte) 6,"查看",false);
			
			left = new AndroidButton(img, img, 5, "查看");
			// 左下角
			left.setAnchor(17);
			left.setMarginLeft(10);
			body.append(left);
			img = FontUtil.getFontImage((byte) 6,"取消",false);
			right = new AndroidButton(img, img, 5, "取消");
			// 右下角
			right.setAnchor(18);
			right.setMarginRight(10);
			body.append(right);
		}
	}

	/**
	 * Created only for sellList and null on other lists. onFireCommand reads left only after
	 * checking type == sellList, so the && short-circuit skips it on other lists.
	 */
	private AndroidButton left;
	private AndroidButton right;

	public void onFireCommand() {
		boolean show=true;
		// The index of the first focused frame is used as an index into auctionV, so frames and
		// auctionV must be in the same order.
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getFocused()) {
				Auction au = (Auction) auctionV.elementAt(i);
				// On the seller list with view not focused: if cancel is focused, it sends [id,
				// -1] with code 101, removes the entry and rebuilds with init(); if neither button
				// is focused, nothing happens. Any other case opens the detail screen, which shows
				// its commands only for auctionList.
				if (type == sellList&&!left.getFocused()) {
					if(right!=null&&right.getFocused()){
					GF.request(new int[] { au.id, -1 },
							101);
					auctionV.removeElement(au);
					init();
					}
				} else {
					setCurrentScreen(new AndroidAuctionDescScreen(au,
							type == auctionList?show:false));
				}
				break;
			}
		}
	}

	protected GoodsItem creatGoods(Pack p) {
		return new AndroidGoodsItem(p,false);
	}
}
