/*
 * Android bag screen. createBody reads the bag type from ob and builds the pack composite above a
 * row of buttons. Type 0 gets 随身 and 扩展, type 6 gets 批量 and 设置, and every type gets 整理.
 * onFireCommand dispatches on whichever button has focus. Buttons not built for the current type
 * stay null, hence the null checks before each one.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidPackComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MassSellScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Image;

/**
 * 功能：背包实现
 */
public class AndroidBagScreen extends BagScreen {

	private AndroidButton expend, finish, mass, sell, self;

	private int type;

	/**
	 * @param type
	 *            包裹类型
	 */
	public AndroidBagScreen(int type) {
		super(type);
	}

	@Override
	public void createBody() {
		// The type is read back from ob, which must hold an Integer here or the cast fails.
		type = ((Integer) ob).intValue();
		proptPack = new Pack();
		// The composite height leaves buttonH free for the button row.
		packScreen = new AndroidPackComposite(type, body.getH()-buttonH);
		body.appendAdd(packScreen);
		initBag();
		Image img;
		if (type == 0) {
			img = FontUtil.getFontImage((byte) 6, "随身", false);
			self = new AndroidButton(img, img, 5, "随身");
			self.setAnchor(17);
			self.setMarginLeft(10);
			body.append(self);
			img = FontUtil.getFontImage((byte) 6, "扩展", false);
			expend = new AndroidButton(img, img, 5, "扩展");
			expend.setAnchor(20);
			body.append(expend);
		} else if (type == 6) {
			img = FontUtil.getFontImage((byte) 6, "批量", false);
			sell = new AndroidButton(img, img, 5, "批量");
			sell.setAnchor(17);
			sell.setMarginLeft(10);
			body.append(sell);
			img = FontUtil.getFontImage((byte) 5, "设置", false);
			mass = new AndroidButton(img, img, 5, "设置");
			mass.setAnchor(20);
			body.append(mass);
		}
		img = FontUtil.getFontImage((byte) 6, "整理", false);
		finish = new AndroidButton(img, img, 5, "整理");
		finish.setAnchor(18);
		finish.setMarginRight(10);
		body.append(finish);
		// Focus starts on the pack grid rather than on a button.
		body.setCurrent(packScreen);
	}

	@Override
	public void onFireCommand() {
		if (self != null && self.getFocused()) {
			boolean getSelfGoods = false;
			Pack storeP;
			Item storeItem;
			// the feature needs a mall item of the self type in the cache
			for (int i = 0; i < Pack.PACKMAX; i++) {
				storeP = (Pack) Pack.myGoldCache.get(new Integer(i));
				if (storeP == null || storeP.item == null)
					continue; // an empty place, as MenuScreen skips it
				storeItem = (Item) storeP.item;
				// Only the low 8 bits of price are compared, so price 0x102 masks to 2 and
				// matches.
				if ((storeItem.price & 0xff) == 2) {
					getSelfGoods = true;
					break;
				}
			}
			if (getSelfGoods) {
				MenuScreen ms = new AndroidMenuScreen();
				// Request 66 is sent asynchronously, with a new menu screen as its handler.
				Methods.httpConnector.asyncRequest(ms, 66);
			} else
				Methods.addAlertMessage("需要商城道具才能使用该功能。");
		} else if (expend != null && expend.getFocused()) {
			// 扩展 and 整理 both go through Finishing, with 0 and 1 respectively.
			packScreen.bag.Finishing(0);
		} else if (finish.getFocused()) {
			packScreen.bag.Finishing(1);
		} else if (mass != null && mass.getFocused()) {
			setCurrentScreen(new MassSellScreen());
		} else if (sell != null && sell.getFocused()) {
			// 批量 enters menu action 102 on a fresh menu screen.
			new AndroidMenuScreen().Enter(102);
		}
	}

}
