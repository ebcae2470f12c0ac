/*
 * Bag view used to pick an item for consignment: packs are shown in an Android pack grid, and
 * putInto hands the chosen pack to an open consignment screen. Taps go to superPoint, while the
 * fire, left and putOut hooks do nothing.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidPackComposite;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuctionBagScreen;
import com.talvevan.game.xq.uc.util.Methods;

public class AndroidAuBagScreen extends AuctionBagScreen {
	public void createBody() {
		packScreen = new AndroidPackComposite(
				8,body.getH());
		body.appendAdd(packScreen);
	}

	public void putInto(Pack p) {
		AndroidConsignmentScreen ausc = (AndroidConsignmentScreen) GameMidlet
				.getInstance_2().containScreen(new AndroidConsignmentScreen());
		// If containScreen returns null there is no consignment screen to fill, and nothing
		// happens.
		if (ausc != null) {
			// The consignment screen holds one item, so a second one is refused with a message
			// until the first is taken down.
			if (ausc.goods.p != null) {
				Methods.addAlertMessage("请先取下拍卖物品。");

			} else {
				// A pack with zero tempCount is not placed. Otherwise tempCount is copied into
				// stacking as a byte, so values above 127 wrap.
				if (p.tempCount == 0) {
					return;
				} else {
					p.stacking = (byte) p.tempCount;
					
				}
				ausc.goods.p = p;
			}
		}
	}

	public void putOut(Pack p) {

	}

	public void pointEvent(Event e) {
		superPoint(e);
	}

	public void onFireCommand() {
	}

	public void onLeftCommand() {

	}
}
