/*
 * Shows either the warehouse or the gold shop as a grid above the player's pack. Each constructor
 * packs {screen, shopid} into ob, and createBody unpacks it to choose bag type, shop type and
 * cache. The left command opens the warehouse menu or a recharge list. initBack reacts to the
 * operation chosen on a sub-screen, and leaving saves hotkeys if one was set.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.util.BagCache;

import java.util.Vector;

/**
 * 仓库和商店的界面
 * 
 */
public class ShopScreen extends BaseScreen {

	/**
	 * Compared against the screen value taken from ob in createBody.
	 */
	public static byte wareHouse = 1; // 仓库
	public static byte store = 2; // 商店

	protected int screen;

	protected PackComposite packScreen;

	protected GoodsComposite bag1;

	protected int shopID;

	protected boolean setHotKey = false;

	public ShopScreen() {
		super();
	}

	/**
	 * Unlike the two-argument constructor, this one leaves the left command label unchanged.
	 */
	public ShopScreen(String title, int screen, int shopid) {
		super(title, new int[] { screen, shopid });
	}

	public ShopScreen(String title, int screen) {
		super(title, new int[] { screen, 0 });
		if (screen == wareHouse) {
			setCommandLabel(leftCommand, "菜单");
		} else if (screen == store) {
			setCommandLabel(leftCommand, "充值");
		}
	}

	public void createBody() {
		BagCache bagCache;
		int[] in = (int[]) ob;
		screen = in[0];
		shopID = in[1];
		int bagType;
		int shopType;
		// Warehouse uses bag type 5, shop type 13 and the bank cache; store uses 12, 16 and the
		// gold-shop cache. Any other value returns early and leaves packScreen null.
		if (screen == wareHouse) {
			bagType = 5;
			shopType = 13;
			bagCache = Pack.bankCache;
		} else if (screen == store) {
			bagType = 12;
			shopType = 16;
			bagCache = Pack.goldShopCache;
		} else {
			return;
		}
		bag1 = new GoodsComposite(bagCache, body.getW() - 10,
				body.getH() / 2 - 24, Pack.BANKMAX, shopType);
		bag1.setClipComposite(true);
		bag1.setMarginLeft(5);
		bag1.setMarginTop(5);
		body.append(bag1);
		packScreen = new PackComposite(bagType);
		packScreen.setMarginTop(body.getH() / 2 - 15);
		body.appendAdd(packScreen);
		body.setCurrent(packScreen);
	}

	public void operation() {
		packScreen.num.setNum(UserInfo.money);
	}

	public void initBack() { // 返回首先显示该页面，在执行dotask
		// Codes 29 and 30 come from the warehouse menu; Finishing receives the code minus 27, so
		// 30 gives 3. Codes 82 and 37 only mark hotkeys for saving on exit.
		if (operateType == 29
				|| operateType == 30) {
			packScreen.bag.Finishing(operateType
					- 27);
		} else if (operateType == 82
				|| operateType == 37) {
			setHotKey = true;
		}
	}

	public void onRightCommand() {
		if (setHotKey)
			GF.systemSave(new int[] { 4 });
		backPreScreen();
	}

	public void onLeftCommand() {
		if (screen == wareHouse) {
			setCurrentScreen(new MenuScreen(new String[] {
					"1.整理", "2.扩展", },
					new int[] { 30,
							29 }));
		} else if (screen == store) {
			chargeStore();
		}
	}

	protected void chargeStore() {
		Vector v = new Vector();
		// Copies every recharge entry except those whose fourth element equals "101".
		for (int i = 0; i < ListScreen.chlist.size(); i++) {
			Object[] obs = (Object[]) ListScreen.chlist.elementAt(i);
			if (!obs[3].equals("101")) {
				v.addElement(obs);
			}
		}
		setCurrentScreen(new ListScreen("充值", 3, v));
	}
}
