/*
 * Android consignment screen. It adds a consign button to the body built by ConsignmentScreen and
 * supplies Android images and the goods item through the factory methods. The fire command then
 * either consigns, opens the bag screen, or opens the info screen for the goods item.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ConsignmentScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidConsignmentScreen extends ConsignmentScreen {

	private AndroidButton left;

	public void createBody() {
		super.createBody();

		Image img = FontUtil.getFontImage((byte) 6, "寄卖",
				false);
		left = new AndroidButton(img, img, 5, "寄卖");
		left.setAnchor(17);
		left.setMarginLeft(10);
		body.appendAdd(left);
	}

	public void onFireCommand() {
		if (left.getFocused())
			onLeftCommand();
		else if (itemBag.getFocused()) {
			GameMidlet.getInstance().setOnlyCurrentScreen(
					new AndroidAuBagScreen());
		} else if (goods.getFocused() && goods.p != null && goods.p.item != null) {
			// Only a slot that holds an item opens the info screen, which offers one action, "取下",
			// with command 53.
			GameMidlet.getInstance().setOnlyCurrentScreen(
					new AndroidItemInfoScreen(new String[] { "取下" },
							new int[] { 53 }, goods.p));
		}
	}

	public void putOut(Pack p) {
		// Empties the pack and detaches it from the goods slot, so the check in onFireCommand no
		// longer opens it.
		p.clearPack();
		goods.p = null;
	}

	protected void back() {
		// Rebuilds the body from scratch, which also adds the consign button again.
		body.removeAll();
		createBody();
	}

	protected void creatGoodsItem() {
		goods = new AndroidGoodsItem(null);
	}

	protected ImageItem creatBackIcon() {
		return new ImageItem(getAndroidCell(78));
	}

	protected void creatBagIcon() {
		itemBag = new ImageItem(getAndroidIcon(474));
	}

}
