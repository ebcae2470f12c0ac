/*
 * Shows a unit's status panel. On each render it copies hp, mp, level and name from the sprite's
 * info, then calls a fixed chain of draw hooks. The info is an NpcInfo used directly, or else a
 * UserInfo looked up by id and written back to the sprite. The hooks are empty here and are filled
 * in by subclasses. Buff icons go through drawBuff, which splits the sprite's buffs into an
 * increase row and a second row and hands each row to drawLayer, which uses getTime, drawNum and
 * drawNA for the small labels.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.Buffer;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HeadItem extends Components {
	public int hp, mp, level, maxMp, maxHp;
	protected int type;
	/**
	 * Largest buff count drawLayer shows as a plain row; it stays 0 unless a subclass sets it.
	 */
	protected int bufMax;
	public String name;
	public UserInfo ui;
	public Mobile us;

	public HeadItem() {
	}

	public HeadItem(Mobile us, int type) {
		this.us = us;
		this.type = type;
		focusable = true;
	}

	/**
	 * Does nothing unless us is a Sprite. The stat fields are refreshed before any drawing so
	 * every hook reads current values; type 2 skips the MP bar.
	 */
	public void render(Graphics g) {
		if (us == null || !(us instanceof Sprite))
			return;
		Sprite sp = (Sprite) us;
		if (sp.info instanceof NpcInfo) {
			hp = sp.info.hp;
			maxHp = sp.info.maxHp;
			mp = sp.info.mp;
			maxMp = sp.info.maxMp;
			name = sp.name;
			level = sp.info.level;
		} else {
			ui = UserInfo.getUserInfomation(us.id);
			// placeholder entry: request the user's data and cache it
			if (ui.name.equals("?")) {
				Methods.httpConnector.asyncRequest(ui, 61);
				UserInfo.propCache.add(new Integer(ui.id), ui);
			}
			// Writing ui back means sp.info is a UserInfo from here on, which subclass hooks test
			// with instanceof.
			sp.info = ui;
			hp = ui.hp;
			maxHp = ui.maxHp;
			mp = ui.mp;
			maxMp = ui.maxMp;
			name = ui.name;
			level = ui.level;
		}
		drawBack(g);
		drawHead(g);
		drawHP(g);
		drawLevel(g);
		drawLeaderLabel(g);
		if (type != 2)
			drawMP(g);
		drawName(g);
		drawCamp(g);
		drawBuffer(g);
	}

	protected void drawBack(Graphics g) {
	}

	protected void drawLevel(Graphics g) {

	}

	protected void drawHead(Graphics g) {
	}

	protected void drawLeaderLabel(Graphics g) {
	}

	protected void drawHP(Graphics g) {
	}

	protected void drawMP(Graphics g) {
	}

	protected void drawName(Graphics g) {
	}

	protected void drawCamp(Graphics g) {
	}

	protected void drawBuffer(Graphics g) {
	}

	protected void drawNum(Graphics g, Image img, int tx, int ty, int len,
			int max, int current) {
	}

	protected void drawLayer(Graphics g, Vector bufferVector, int count,
			int type, int x, int y) {
		if (type == Buffer.STATUS_KIND_INC)
			g.setColor(0x00ff00);
		else if (type == Buffer.STATUS_KIND_RED)
			g.setColor(0xff0000);
		int index = 0;
		for (int i = 0; i < bufferVector.size(); i++) {
			Buffer buf = (Buffer) bufferVector.elementAt(i);
			if (buf.type != type)
				continue;
			int x1 = x;
			// buf.time divided by 1000 gives the seconds value getTime expects.
			int[] t = getTime(buf.time / 1000);
			Image img = getBufferIcon(buf.icon);
			// Overflow case, traced with every entry of this type, bufMax 7 and count 9: add is 2,
			// entry 0 becomes a filled square at x, entry 1 gets no icon, and each entry i from 2
			// on is drawn at x + (i - 1) * 10, so entries 2 to 8 sit right after the square.
			if (count > bufMax) {
				int add = count - bufMax;
				if (i == 0) {
					g.fillRect(x, y, 10, 10);
				} else {
					if (i >= add) {
						x1 = x + (index + 1 - add) * 10;
						if (img != null) {
							g.drawImage(img, x1, y, 0);
						}
						g.drawRect(x1, y, 10, 10);
					}
				}
			} else {
				x1 = x + (index) * 10;
				if (img != null) {
					g.drawImage(img, x1, y, 0);
				}
				g.drawRect(x1, y, 10, 10);
			}
			// Timed buffs show the remaining amount in getTime's colour at the icon's lower right;
			// continuing buffs get drawNA twice, a black copy one pixel down-right of the white
			// one as a shadow.
			if (!buf.continueBuf) {
				drawNum(g, t[0], x1 + 10, y + 10, t[1]);
			} else {
				drawNA(g,x1+2,y+11, 0);
				drawNA(g,x1+1,y+10, 0xffffff);
			}
			// Stack counts above 1 are drawn in white at the icon's upper right.
			if (buf.layer > 1) {
				drawNum(g, buf.layer, x1 + 10, y, 0xffffff);
			}
			index++;
		}
	}

	/**
	 * Strokes a 5-pixel-high N, a slash and an A from single lines, advancing x between the
	 * letters.
	 */
	protected void drawNA(Graphics g, int x, int y, int color) {
		g.setColor(color);
		this.drawLine(g, x, y, x, y + 5);
		this.drawLine(g, x, y, x + 3, y + 5);
		this.drawLine(g, x + 3, y, x + 3, y + 5);

		x=x+4;
		this.drawLine(g, x + 3, y, x, y + 5);
		x=x+3;
		this.drawLine(g, x + 2, y, x, y + 5);
		this.drawLine(g, x + 2, y, x + 4, y + 5);
		this.drawLine(g, x + 1, y+3, x + 3, y + 3);
	}

	/**
	 * Right-aligns num at x by shifting left 4 pixels per digit, up to three: 7 starts at x - 4,
	 * 42 at x - 8, 150 and anything larger at x - 12.
	 */
	protected void drawNum(Graphics g, int num, int x, int y, int color) {
		int dx = 0;
		if (num < 10) {
			dx = 4;
		} else if (num > 9 && num < 100) {
			dx = 8;
		} else if (num > 99) {
			dx = 12;
		}
		this.drawMyNumber(g, num, x - dx, y, color, true);
	}

	/**
	 * Returns {value, colour}: under 60 the seconds in red, up to 3600 whole minutes in yellow,
	 * above that whole hours in green; 125 gives {2, yellow}, 3600 gives {60, yellow}, 7300 gives
	 * {2, green}.
	 */
	protected int[] getTime(int time) {
		int[] t = new int[2];
		if (time < 60) {// 秒
			t[0] = time;
			t[1] = 0xff0000;
		} else if (time <= 3600) { // 分
			t[0] = time / 60;
			t[1] = 0xffff00;
		} else if (time > 3600) {// 时
			t[0] = time / 3600;
			t[1] = 0x00ff00;
		}
		return t;
	}

	/**
	 * Counts increase buffs against all other entries; the second row moves down 15 pixels only
	 * when at least one increase buff exists.
	 */
	protected void drawBuff(Graphics g, Vector bufferVector, int x, int y) {
		int countZY = 0;
		int countJY = 0;
		for (int i = 0; i < bufferVector.size(); i++) {
			Buffer buf = (Buffer) bufferVector.elementAt(i);
			if (buf.type == Buffer.STATUS_KIND_INC)
				countZY++;
			else
				countJY++; // 其他
		}
		drawLayer(g, bufferVector, countZY, Buffer.STATUS_KIND_INC, x, y);
		drawLayer(g, bufferVector, countJY, Buffer.STATUS_KIND_RED, x, y
				+ (countZY > 0 ? 15 : 0));
	}

	public void layout() {
	}

}
