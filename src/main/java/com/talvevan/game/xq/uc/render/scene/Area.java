/*
 * Draws a map transfer zone. The constructor derives its centre, size and clamped label position
 * from an AreaDate. render tiles one looping animation over the zone's cells and writes its name
 * above them.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.GameView;
import com.talvevan.game.xq.uc.model.AreaDate;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 传送地图点
 */
public class Area extends Mobile implements GameView {
	public static Vector TransferVector = new Vector();
	public AreaDate info;
	public int maxH;
	private int fontX, fontY;

	public Area() {
	}

	public Area(AreaDate date) {
		info = date;
		w = Methods.abs(info.x1 - info.x0);
		h = Methods.abs(info.y1 - info.y0);
		x = info.x0 + w / 2;
		y = info.y0 + h / 2;
		// The label sits at least 60 above the centre, or half the height if that is larger; h =
		// 200 gives 100.
		maxH = (60 > (h / 2)) ? 60 : (h / 2);
		int fontw = font.stringWidth(info.name);
		// 渲染层加载渲染元素
		action = new ActionGroup(0, (byte) 4);
		// Light.getAction maps 38 to its index in StaticLight, 33.
		action.ActionIndex = Light.getAction(38);
		fontX = x - fontw / 2;
		fontY = y - maxH;
		int width = World.map.worldDate.width * WorldDate.rw;
		if (fontX < 0)
			fontX = 0;
		else if (fontX + fontw > width)
			fontX = width - fontw;
		if (fontY < 0)
			fontY = 0;
	}

	private ActionGroup action;

	/**
	 * Returns the current action's frame count, or -1 when its images are not loaded, in which
	 * case nothing is drawn.
	 */
	private int paintElse(Graphics g, int x, int y) {
		int j = (byte) -1;
		if (action.an.zhenImageName != null && action.an.actionNums > 0
				&& action.an.actionNums > action.ActionIndex) {
			j = action.an.zhenNums[action.ActionIndex];

			if (action.frameIndex >= 0) {
				action.drawFrame(g, action.ActionIndex, action.frameIndex % j,
						x, y, 0, null);
			}
		}
		return j;
	}

	public void render(Graphics g) {
		int j = 0;
		for (int i = info.I0; i < info.I1; i++) {
			for (int m = info.J0; m < info.J1; m++) {
				int x = info.x0 + WorldDate.rw
						* (m - info.J0) + WorldDate.rw / 2;
				int y = info.y0 + WorldDate.rw
						* (i - info.I0) + WorldDate.rw / 2;
				j = paintElse(g, x - World.screenX, y - World.screenY);
			}
		}
		// The frame advances once per render, not per cell. When j is -1 or 0 (images not loaded,
		// or no cells), it stays at 0.
		if (action.frameIndex < j - 1) {
			action.frameIndex++;
		} else {
			action.frameIndex = 0;
		}
		g.setColor(0xFFFFFF);
		g.drawString(info.name, fontX - World.screenX, fontY - World.screenY, 0);
	}

	public void dispose() {
	}

}
