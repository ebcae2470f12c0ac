/*
 * Screen for binding the entry held in AndroidHotKeyScreen.setPrepar to a hot-key slot. While an
 * entry is pending, operation lights every slot. Firing on a slot binds the entry with GF.setKey,
 * clears setPrepar and reloads the slots. A tap that hits no slot drops the pending entry. Save
 * writes settings and sets HotKeyComposite.initHotKey before returning, and restore resets
 * defaults and reloads.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.composite.HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidHotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.SystemIconItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BaseScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidHotSetScreen extends BaseScreen {

	private AndroidHotKeyComposite hotComposite;
	private AndroidButton left;
	private AndroidButton right;

	public AndroidHotSetScreen() {
		super("设置");
	}

	public void createBody() {
		// Directional pointer events on the slot composite are passed to this screen's
		// superPointerPressed and reported as not consumed.
		hotComposite = new AndroidHotKeyComposite() {
			public boolean onDirPointEvent(Event e) {
				superPointerPressed(e);
				return false;
			}
		};
		hotComposite.setAnchor(36);
		body.append(hotComposite);

		Image img = FontUtil.getFontImage((byte) 6, "保存", false);
		left = new AndroidButton(img, img, 5, "保存");
		left.setAnchor(17);
		left.setMarginLeft(10);
		body.append(left);

		img = FontUtil.getFontImage((byte) 6, "还原", false);
		right = new AndroidButton(img, img, 5, "还原");
		right.setAnchor(18);
		right.setMarginRight(10);
		body.append(right);

		init();
	}

	public void operation() {
		// Checked every frame, so the slots light up or go dark as soon as setPrepar changes.
		if (AndroidHotKeyScreen.setPrepar != null) {
			for (int i = 0; i < hotComposite.hotItems.length; i++) {
				hotComposite.hotItems[i].setLight(true);
			}
		} else {
			for (int i = 0; i < hotComposite.hotItems.length; i++) {
				hotComposite.hotItems[i].setLight(false);
			}
		}
	}

	public void onFireCommand() {
		if (right.getFocused()) {
			GF.defaultInit();
			init();
		} else if (left.getFocused()) {
			// Saves with the argument {4}, then sets the shared initHotKey flag before returning
			// to the previous screen.
			GF.systemSave(new int[] { 4 });
			HotKeyComposite.initHotKey = true;
			backPreScreen();
		} else {
			for (int i = 0; i < hotComposite.hotItems.length; i++) {
				if (hotComposite.hotItems[i].getFocused()) {
					if (AndroidHotKeyScreen.setPrepar instanceof Skill) {
						// Key index is GF.hotIndex * 10 plus the slot number counted from 1. With
						// hotIndex 2 and the third slot (i = 2), the index is 23.
						GF.setKey(AndroidHotKeyScreen.setPrepar, HotKey.skill, GF.hotIndex * 10
								+ (i + 1));
					} else if (AndroidHotKeyScreen.setPrepar instanceof SystemIconItem) {
						GF.setKey(AndroidHotKeyScreen.setPrepar, HotKey.system, GF.hotIndex * 10
								+ (i + 1));
					} else if (AndroidHotKeyScreen.setPrepar instanceof Pack) {
						Pack p = (Pack) AndroidHotKeyScreen.setPrepar;
						// Pack entries of item kind 99 are bound as storeItem, all others as item.
						if (p.item.kind == 99) {
							GF.setKey(p, HotKey.storeItem, GF.hotIndex * 10 + (i + 1));
						} else {
							GF.setKey(p, HotKey.item, GF.hotIndex * 10 + (i + 1));
						}
					}
					// Runs for any focused slot, even when setPrepar was null or of no listed
					// type, in which case nothing is bound.
					AndroidHotKeyScreen.setPrepar = null;
					init();
					return;
				}
			}
		}
	}

	public void pointEvent(Event e) {
		// After the base handling, the pending entry is dropped if the tap missed every slot.
		super.pointEvent(e);
		boolean getIcon = false;
		for (int i = 0; i < hotComposite.hotItems.length; i++) {
			if (hotComposite.hotItems[i].collidesWith(e.x, e.y)) {
				getIcon = true;
				break;
			}
		}
		if (!getIcon)
			AndroidHotKeyScreen.setPrepar = null;
	}

	public void init() {
		hotComposite.init();
	}
}
