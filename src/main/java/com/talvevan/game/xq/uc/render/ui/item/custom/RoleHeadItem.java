/*
 * Renders a portrait panel for a player or NPC by filling in HeadItem's draw hooks. It draws a
 * frame with face, level and camp, an HP bar with a narrower MP bar beside it, the name,
 * team-leader and rage marks, and two buff rows. The player-only hooks read the ui field that
 * HeadItem.render assigns just before calling them.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.ActionRole;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.util.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleHeadItem extends HeadItem {
	private ActionRole head;

	public RoleHeadItem(Mobile us, int type) {
		this.type = type;
		this.us = us;
		this.head = new ActionRole(0, (byte) 1);
		head.rect=new Rect();
		// Seven buffs fit in a row before drawLayer switches to its overflow layout; the width is
		// the frame cell plus 60 pixels for the bars.
		bufMax = 7;
		w = getCell(56).getWidth()+60;
		h = getCell(56).getHeight();
	}

	protected void drawBack(Graphics g) {
		g.drawImage(getCell(56), x, y, 0);
		g.drawImage(getCell(57), x + getCell(56).getWidth(), y + 2, 0);
	}

	protected void drawLeaderLabel(Graphics g) {
		int qunw = getCell(56).getWidth();
		Sprite sp = (Sprite) us;
		// 队长信息的绘制
		if (sp == Sprite.leader || sp.isTeamLeader) {
			// The leader mark is right-aligned to the frame's top edge.
			g.drawImage(getCell(88), x + qunw
					- getCell(88).getWidth(), y, 0);
		}
		//怒气的绘制
		if (sp == Role.selfRole&&sp.isFire){
			g.drawImage(getCell(86),x+w, y+10, 0);
		}
	}

	protected void drawHead(Graphics g) {
		Sprite sp = (Sprite) us;
		if (sp.info instanceof UserInfo) {
			// Player portraits are picked by profession * 2 + sex, so profession 3 with sex 1 uses
			// head icon 7; other sprites fall through attribution, then relationship, then a
			// default cell.
			g.drawImage(getHeadIcon(ui.profession *2+ ui.sex), x + 4, y + 4, 0);
		} else if (sp.attribution == 2) {
			g.drawImage(getCell(90), x + 4, y + 4, 0);
		} else if (sp.relationship == 1) {
			g.drawImage(getCell(89), x + 4, y + 4, 0);
		} else {
			g.drawImage(getCell(95), x + 5, y + 5, 0);
		}

	}

	protected void drawLevel(Graphics g) {
		drawMyNumber(g, level, x + 2, y + 3, 0xffffff, true);
	}

	protected void drawHP(Graphics g) {
		drawBack(g, getCell(50), x + getCell(56).getWidth() + 2,
				y + 2, 60, maxHp, hp);
	}

	protected void drawMP(Graphics g) {
		drawBack(g, getCell(53), x + getCell(56).getWidth() + 3, y
				+ 6 + getCell(49).getHeight(), 50, maxMp, mp);
	}

	protected void drawName(Graphics g) {
		// Type 0 omits the name; users marked offline are drawn in grey.
		if (type != 0) {
			if (ui != null && !ui.isOnline)
				g.setColor(0xb4b4b4);
			else
				g.setColor(0xffffff);
			g.drawString(name, x + getCell(56).getWidth()
					+ getCell(57).getWidth(), y + 2 + getCell(49).getHeight(), 0);
		}
	}

	protected void drawCamp(Graphics g) {
		Sprite sp = (Sprite) us;
		if (sp.info instanceof NpcInfo) {
			return;
		}
		// Camp icons are 4-pixel squares side by side in one cell, taken at x = camp * 4, so camp
		// 2 reads from x 8.
		DrawImage(g, getCell(54), x, y + 14, ui.camp * 4, 0, 4, 4, 0);
	}

	protected void drawBuffer(Graphics g) {
		Sprite sp = (Sprite) us;
		drawBuff(g, sp.buffVector, x +28, y + 20);
	}    

	/**
	 * Layers an outer track of length len, an inner track inset by 1 and 2 pixels and 2 shorter,
	 * then the filled part.
	 */
	private void drawBack(Graphics g, Image img, int x, int y, int len,
			int maxHp, int hp) {
		drawHorizon(g, getCell(55), x, y, len, getCell(55)
				.getHeight(), 9);
		drawHorizon(g, getCell(49), x + 1, y + 2, len - 2, getCell(
				49).getHeight(), 7);
		drawNum(g, img, x + 1, y + 1, len - 2, maxHp, hp);
	}

	protected void drawNum(Graphics g, Image img, int tx, int ty, int len,
			int max, int current) {
		if (max > 0) {
			// Fill width scales by current / max with integer division: len 58, current 30, max
			// 120 gives 14 pixels. A max of 0 or less draws no fill.
			int count = (len * current) / max;
			int imgh = img.getHeight();
			g.setClip(tx, ty, count, imgh);
			drawHorizon(g, img, tx, ty, (len * current) / max, img.getHeight(),
					7);
			// Resets the clip to the whole screen, not to whatever clip was set before the call.
			g.setClip(0, 0, SW, SH);
		}
	}

	public void layout() {
	}

}
