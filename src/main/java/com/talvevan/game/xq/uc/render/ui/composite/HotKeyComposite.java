/*
 * Shows a quick-slot bar of hot-key items for one group of hot keys, with arc markers showing
 * which group is active, a group-switch button and an auto-battle button. The constructor sizes
 * the bar, and appendItems builds the children and then calls init. init fills each slot from
 * GF.hotKeyCache using the key GF.hotIndex*10+slot+1. Key 0, or a touch on the switch button,
 * advances the shared GF.hotIndex, then refreshes the markers (changeArc) and the slots (init).
 * Digit keys and fire map to keyEvent with a 1-based slot number.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 快捷键菜单
public class HotKeyComposite extends ModelHotKeyComposite {
	ImageItem leftK, rightK, arrowLeft, arrowRight;
	NumItem leftNum, rightNum;
	public int rew;
	public Composite c;
	public HotKeyItem[] hotItems;
	private ImageItem changeBar;

	private ImageItem hangUp;

	private ImageItem[] arcItem;

	public Image ImageLine, IMG_Back;

	public HotKeyComposite(boolean showName) {
		this();
		this.showName = showName;

	}

	public HotKeyComposite() {
		setLayout(new RelativeLayout());
		focusable = true;
		showName=true;
		// 计算宽度
		ImageLine = getCell(12);
		IMG_Back = getCell(10);
		// Slot width starts as the background cell width and shrinks only if the whole bar would
		// not fit the screen. For example, with hotCount 7 and rew 30, aw is 210; on a 176-wide
		// screen hotCount becomes 8 and rew becomes (176-50)/8=15. Otherwise the bar is fixed at
		// 240 wide.
		rew = IMG_Back.getWidth();
		int aw = rew * hotCount;
		w = SW;
		if (aw > w) {
			hotCount=8;
			rew = (w - 50) / hotCount;
		} else {
			w = 240;
		}

		x = (SW - w) / 2;
		h = IMG_Back.getHeight() + ImageLine.getHeight() + 6;

	}

	public void appendItems() {

		// The markers sit 10 px apart and are centred on the bar. With hotkeyLen 3 and w 240, ow
		// is 20 and the marker centres are at 110, 120 and 130.
		int ow = (hotkeyLen - 1) * 10;
		arcItem = new ImageItem[hotkeyLen];
		for (int i = 0; i < hotkeyLen; i++) {
			if (i == GF.hotIndex) {
				arcItem[i] = new ImageItem(getCell(82));
			} else {
				arcItem[i] = new ImageItem(getCell(81));
			}
			arcItem[i].setMarginLeft((w - ow) / 2 + i
					* 10- arcItem[i].getW() / 2);
			this.append(arcItem[i]);
		}

		c = new Composite();
		c.setFocusable(true);
		c.container = this;
		c.setLayout(new RelativeLayout());
		c.setMarginTop(6);
		c.setMarginLeft(25);
		c.setW(w - 29);
		c.setH(h - 6);
		// The inner composite holds the slots, is offset 25 px to leave room for the switch
		// button, and takes focus first.
		c.setPreferWidth(rew * hotCount);
		this.append(c);
		setCurrent(c);

		hotItems = new HotKeyItem[hotCount];
		// Centres the row of slots inside w-50.
		int addx = (w - 50 - rew * (hotCount - 1) - IMG_Back.getWidth()) / 2;
		for (int i = 0; i < hotItems.length; i++) {
			HotKey hot = new HotKey();
			// These placeholders only fix the slot keys; init replaces them straight after with
			// cached entries.
			hot.key = (byte) (GF.hotIndex * 10 + i + 1);
			hot.icon = -1;
			hotItems[i] = new HotKeyItem(hot);
			hotItems[i].setMarginLeft(rew * i + addx);
			c.append(hotItems[i]);
		}
		c.setCurrent(hotItems[0]);

		// 切换
		changeBar = new ImageItem(getCell(8));
		changeBar.setMarginTop((h - 6 - changeBar.getH()) / 2 + 6);
		this.append(changeBar);
		// 挂机
		hangUp = new ImageItem(getCell(9));
		hangUp.setAnchor(18);
		hangUp.setMarginBottom(5);
		this.append(hangUp);

		init();

	}

	public void init() {
		HotKey hot;
		for (int i = 0; i < hotItems.length; i++) {

			// A slot with no cached entry gets an empty placeholder (icon -1) that keeps its key.
			// For example, group 1 slot 0 uses key 11.
			hot = (HotKey) GF.hotKeyCache.get(new Integer(
					GF.hotIndex * 10 + (i + 1)));
			if (hot == null) {
				hot = new HotKey();
				hot.key = (byte) (GF.hotIndex * 10 + i + 1);
				hot.icon = -1;
			}
			hotItems[i].hot = hot;

		}

	}

	public void showInFront(Graphics g) {
		if (showName && focused && c.currentControl != null) {
			HotKeyItem item = (HotKeyItem) (c.currentControl);
			// A name tooltip is drawn only for a focused slot whose icon is set.
			if (item.hot.icon >= 0) {
				HotKey hot = (HotKey) GF.hotKeyCache.get(new Integer(
						item.hot.key));
				if (hot != null) {
					int x = item.getX();
					int y = item.getY();
					int sw = font.stringWidth(hot.name) + 4;
					// Centres the tooltip on the slot and then clamps it to the left edge and to
					// the bar's right edge.
					x += (rew - sw) / 2;
					if (x < 0) {
						x = 0;
					} else if (x + sw > this.x + w) {
						x = this.x + w - sw;
					}
					// The tooltip goes above the slot when the bar is in the lower half of the
					// screen, and below the bar otherwise.
					if (this.y > SH / 2) {
						y -= FONT_HEIGHT;
					} else {
						y = h + y - 6;
					}
					// 画背景
					IU.drawExtend(g, AlphImage, x, y, sw,
							FONT_HEIGHT, 0);
					g.setColor(0xffffff);
					g.drawString(hot.name, x + 2, y + 2, 0);
				}
			}
		}
	}

	public void changeBar(Event e) {
		// With 7 slots every key goes to onKeyPressed, which acts only on key 0. Otherwise digit
		// keys pick a slot: key code 49 ('1') gives keyEvent(1).
		if (hotCount == 7) {
			onKeyPressed(e);
		} else {
			if (e.keyCode == 48) {
				onKeyPressed(e);
			} else {
				keyEvent(e.keyCode - 48);
			}
		}
	}

	protected void changeArc() {
		for (int i = 0; i < hotkeyLen; i++) {
			if (i == GF.hotIndex) {
				arcItem[i].setImage(getCell(82));
			} else {
				arcItem[i].setImage(getCell(81));
			}
		}

	}

	public void onFireCommand() {
		for (int i = 0; i < hotItems.length; i++) {
			// Fires the first focused slot, using the same 1-based numbering that changeBar uses.
			if (hotItems[i].getFocused()) {
				keyEvent(i + 1);
				break;
			}
		}
	}

	public void onKeyPressed(Event e) {
		if (e.keyCode == 48) {
			GF.hotIndex++;// 最大3组
			GF.hotIndex = (byte) Methods.testIndex(
					GF.hotIndex, 3);
			changeArc();
			init();
		}
	}

	public boolean onDirPressed(Event e) {

		switch (e.keyCode) {
		case 48:
			// Reports key 0 as handled.
			return true;

		}
		return false;

	}

	public void onPointerPressed(Event e) {
		this.onDirPointEvent(e);
	}

	protected void otherPointEvent(Event e) {
		// Only pointState 2 triggers either button.
		if (e.pointState == 2) {
			if (changeBar.collidesWith(e.x, e.y)) {
				GF.hotIndex++;// 最大3组
				GF.hotIndex = (byte) Methods.testIndex(
						GF.hotIndex, 3);
				changeArc();
				init();
			} else if (hangUp.collidesWith(e.x, e.y)) {

				HangUp.hang.isHang = true;
				Skill.autoNomalAttack = true;
				// Starting auto-battle sets the hang-up and auto attack flags and gives the
				// player's role a special pending skill id.
				Role.selfRole.tempSkillID=999;
			}
			
		}
	}

	public boolean onDirPointEvent(Event e) {
		// Runs the parent's pointer handling first, then this bar's buttons. This overrides only
		// this.onPointerPressed, so the super call does not loop back.
		super.onPointerPressed(e);
		this.otherPointEvent(e);
		return false;
	}

}
