/*
 * Plays a positioned light effect whose settings come from server commands 0xB9 and 0xBF.
 * doResponse reads the id, position and play counts, then picks the animation. The effect draws
 * only while delayTime is zero, relative to the World screen origin. paintElse advances the frames
 * and removes the effect from the shared lightEffect vector when its play count ends.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.ActionGroup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 地表光效以及倒计时光效处理类
 */
public class LightStaticEffect extends Mobile implements CommProcess {

	private ActionGroup action = new ActionGroup(0, (byte) 4);

	public int time; // 光效剩余播放次数

	public int maxTime; // 光效总播放次数

	public int delayTime; // 设置光效延迟播放时间

	public static Vector lightEffect = new Vector(); // 光效容器

	public LightStaticEffect() {
		w = 176;
		h = 208;
	}

	/**
	 * 设置光效动作
	 */
	public void getAction() {
		// Depends on id, so doResponse calls it only after reading the id.
		action.ActionIndex = Light.getAction(id);
	}

	/**
	 * 删除容器中的光效对象
	 * 
	 * @param id
	 *            光效id
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 */
	public static void removeLight(int id, int x, int y) {
		for (int i = 0; i < LightStaticEffect.lightEffect.size(); i++) {
			LightStaticEffect light = (LightStaticEffect) LightStaticEffect.lightEffect
					.elementAt(i);
			// The effect must match id and exact position, and only the first match is removed.
			if (id == light.id && x == light.x && y == light.y) {
				LightStaticEffect.lightEffect.removeElementAt(i);
				break;
			}
		}
	}

	private void paintElse(Graphics g, int x, int y) {

		// Nothing is drawn or advanced until the action data is loaded and ActionIndex is within
		// the action count.
		if (action.an.zhenImageName != null && action.an.actionNums > 0
				&& action.an.actionNums > action.ActionIndex) {

			int frameMax = action.an.zhenNums[action.ActionIndex];

			if (action.frameIndex >= 0) {

				action.drawFrame(g, action.ActionIndex, action.frameIndex % frameMax, x,
						y, 0, null);
			}

			if (action.frameIndex < frameMax - 1) {
				action.frameIndex++;
			} else {
				// At the last frame, maxTime 0 loops forever and maxTime above 1 restarts from
				// frame 0. With maxTime 1 the frame stays on the last one and the effect is
				// removed after a single pass.
				if(maxTime == 0 || maxTime > 1)
					action.frameIndex = 0;
				if (maxTime == 1 || (maxTime > 1 && time < 0)) {
					lightEffect.removeElement(this);
				}
			}
		}
	}

	public static int getDataLen(int cmd) {
		int len = 0;
		switch (cmd) {
		case 0xB9:
			len = 10; //(id:2,x:2,y:2,time:4)
			break;
		case 0xBF:
			len = 14; //(id:2,x:2,y:2,mtime:4,dtime:4)
			break;
		default:
		}
		return len;
	}

	public void render(Graphics g) {

		if (delayTime == 0)
			paintElse(g, x - World.screenX, y - World.screenY);
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {

	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		case 0xB9: // 播放次数限制
			id = dis.readShort();
			x = dis.readShort();
			y = dis.readShort();
			time = dis.readInt();
			// 0xB9 sets both counts to one value, while 0xBF sets maxTime and a delay and leaves
			// time unchanged.
			maxTime = time;
			getAction();
			break;
		case 0xBF: // 播放次数以及播放间隔时间限制
			id = dis.readShort();
			x = dis.readShort();
			y = dis.readShort();
			maxTime = dis.readInt();
			delayTime = dis.readInt();
			getAction();
			break;
		default:
		}
	}
}
