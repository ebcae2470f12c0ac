/*
 * Android auction detail screen: it uses the Android goods item, opens the Android info screen
 * when the goods are focused, and places the bid and buyout buttons right-aligned.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuctionDescScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidAuctionDescScreen extends AuctionDescScreen {

	public AndroidAuctionDescScreen(Auction au, boolean showCommand) {
		super(au,showCommand);
	}

	protected void creatGoods() {
		goods = new AndroidGoodsItem(au.p);
	}

	public void onFireCommand() {
		// When the goods are focused, the info screen opens for their pack; otherwise the
		// inherited handler deals with the buttons.
		if (goods.getFocused()) {
			setCurrentScreen(new AndroidInfoScreen(goods.p));
		} else
			super.onFireCommand();
	}

	protected void createButton(int addH, int topH) {

		Image img = FontUtil.getFontImage((byte) 6,"竞价",false);
		bidButton= new AndroidButton(img, img, 5, "竞价");
		// Both buttons sit 23 pixels from the right edge, on rows 3 and 4 of the addH spacing
		// below topH. With addH=40 and topH=10, bid is at 135 and buyout at 175.
		bidButton.setMarginLeft(body.getW() - bidButton.getW() - 23);
		bidButton.setMarginTop(addH * 3 + 5 + topH);
		// Both buttons are always created, but they are appended to the body only when showCommand
		// is true.
		if (showCommand)
			body.appendAdd(bidButton);
		img = FontUtil.getFontImage((byte) 6,"一口价",false);
		priceButton = new AndroidButton(img, img, 5, "一口价");
		priceButton.setMarginLeft(body.getW() - priceButton.getW() - 23);
		priceButton.setMarginTop(addH * 4 + 5 + topH);
		if (showCommand)
			body.appendAdd(priceButton);
	}
}
