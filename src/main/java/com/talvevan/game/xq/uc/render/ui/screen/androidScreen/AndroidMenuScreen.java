/*
 * A popup menu laid out as one centred column of buttons, each holding its menu code as an
 * Integer. Firing a button passes that code to Enter, which handles the Android-specific codes
 * itself and forwards the rest to MenuScreen.Enter. Other screens call Enter directly after
 * setting ob, so ob must be set first for codes that cast it. The back flag, set while the cells
 * are built, decides whether backPreScreen does anything.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GlobalMenu;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidMenuScreen extends MenuScreen {
	public static final byte Help = 110;
	public static final byte Set = 111;
	public static final byte ChoiceRole = 112;
	public static final byte Exit = 113;
	public static final byte Hot = 114;
	public static final byte Center = 115;

	private AndroidButton[] buts;

	private int addh;

	/**
	 * 标识，是否允许返回上一屏幕
	 */
	public boolean back;

	public AndroidMenuScreen() {
		super();
	}

	public AndroidMenuScreen(String[] menuName, int[] menuData) {
		super(menuName, menuData);
	}

	public AndroidMenuScreen(String[] menuName, int[] menuData, Object ob) {
		super(menuName, menuData);
		this.ob = ob;
	}

	protected void appendControl() {
		setLayout(new RelativeLayout());
		clearThis = true;
		addh = 50;
		w = 200;
		// Each entry gets a 50-pixel row, so 4 entries make a 200 by 200 box centred at
		// ((SW-200)/2, (SH-200)/2).
		h = addh * menuName.length;
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		appendCell();
	}

	private void appendCell() {
		back = true;
		FrameItem frame = new FrameItem(34, w, h);
		append(frame);
		buts = new AndroidButton[menuName.length];
		for (int i = 0; i < menuName.length; i++) {
			Image img = FontUtil.getFontImage((byte) 5, menuName[i], false);
			buts[i] = new AndroidButton(img, img, 4, menuName[i]);
			// The code comes from menuData at the same index, so menuData must be at least as long
			// as menuName.
			buts[i].setObject(new Integer(menuData[i]));
			buts[i].setMarginLeft((w - buts[i].getW()) / 2);
			// Centres each button in its own row. For example, a 30-high button in row 2 gets a
			// top margin of 100 + (50-30)/2 = 110.
			buts[i].setMarginTop(addh * i + (addh - buts[i].getH()) / 2);
			appendAdd(buts[i]);
		}
	}

	public void setCurrent(Control c) {
		setSuperCurrent(c);
	}

	public void pointEvent(Event e) {
		// A touch with pointer state 2 inside the 50 by 60 area at the menu's top-right corner
		// closes the menu instead of reaching the buttons.
		if (e.Contain(x + w - 50, y, 50, 60) && e.pointState == 2) {
			backPreScreen();
		} else {
			super.pointEvent(e);
		}
	}

	/**
	 * 处理点击MENU命令
	 */
	public void onFireCommand() {
		AndroidButton lab = (AndroidButton) currentControl;
		int index = ((Integer) lab.getObject()).intValue();
		Enter(index);
	}

	public void Enter(int type) {
		switch (type) {
		case Help:
			GlobalMenu.getHelp(new GlobalMenu());
			break;
		case Set:
			setCurrentScreen(new AndroidSetScreen());
			break;
		case ChoiceRole:
			new GlobalMenu().gotoScreen(28);
			break;
		case Exit:
			new GlobalMenu().gotoScreen(29);
			break;
		case Hot:
			// Two screens are set in order: the hot-key screen first, then the hot-set screen.
			GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidHotKeyScreen());
			GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidHotSetScreen());
			break;
		case Center:
			GameMidlet.getInstance_2().enterUserCenter();
			break;
		case 19:
		case 20:
		case 49:
		case 102:
			// These shop codes run the default handling first; then, if a shop screen is already
			// open, it is asked to request its shop data. The new instance only serves as the
			// lookup key.
			super.Enter(type);
			AndroidShopUniversalScreen shop=(AndroidShopUniversalScreen)GameMidlet.getInstance_2().containScreen(new AndroidShopUniversalScreen());
			if(shop!=null)shop.requestShop();
			break;
		case 44:
			if (preScreen instanceof AndroidBagScreen) {
				Pack p = (Pack) ob;
				// When opened from the bag and the cached pack at the same position equals ob, the
				// default handling applies. Otherwise the code falls through to the ware-screen
				// path.
				if (Pack.packCache.get(new Integer(p.pos)).equals(p)) {
					super.Enter(type);
					break;
				}
			}
			if (preScreen.preScreen instanceof AndroidWareScreen) {
				// Runs the ware screen's back handling with operate type 44 and ob, then resets
				// the type to 0 before this menu closes.
				preScreen.preScreen.setOperateType(44);
				preScreen.preScreen.setOperateBackOb(ob);
				preScreen.preScreen.initBack();
				preScreen.preScreen.setOperateType(0);
				backPreScreen();
			}
			break;
		case 64:
		case 65:
			// Codes 64 and 65 hand ob to whatever screen is current and run its back handling with
			// that type.
			GameMidlet.getInstance_2().currentScreen.setOperateType(type);
			GameMidlet.getInstance_2().currentScreen.setOperateBackOb(ob);
			GameMidlet.getInstance_2().currentScreen.initBack();
			break;
		case 82:
			// The static field is set before the menu closes, and a new hot-set screen is opened
			// only if none is already present.
			AndroidHotKeyScreen.setPrepar = ob;
			backPreScreen();
			AndroidHotSetScreen temp = new AndroidHotSetScreen();
			AndroidHotSetScreen hotsc = (AndroidHotSetScreen) GameMidlet.getInstance_2().containScreen(temp);
			if (hotsc == null)
				GameMidlet.getInstance_2().setOnlyCurrentScreen(temp);
			break;
		case 53:
			Pack p = (Pack) ob;
			AndroidConsignmentScreen aubag = (AndroidConsignmentScreen) GameMidlet.getInstance_2().containScreen(new AndroidConsignmentScreen());
			// If no consignment screen is open, the pack is not placed and the menu stays open.
			if (aubag != null) {
				aubag.putOut(p);
				backPreScreen();
			}
			break;
		default:
			super.Enter(type);
			break;
		}
	}
	
	public void backPreScreen() {
		if (back) {
			// With back false, the menu ignores both the corner touch and any other request to go
			// back.
			super.backPreScreen();
		}
	}

}
