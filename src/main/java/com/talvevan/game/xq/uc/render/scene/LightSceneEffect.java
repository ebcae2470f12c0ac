/*
 * Scene effects are read from a response as an id and a position, kept in the shared LightScene
 * list and drawn relative to the screen offset. A looping effect restarts after its last frame. A
 * one-shot effect instead sets the flag that isRemove reports.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.GameView;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.ActionGroup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 用于渲染地图上的场景效果，onlyOne 时播放一遍后移除
 */
public class LightSceneEffect implements GameView,CommProcess {
	public static Vector LightScene = new Vector();
	// 效果类别id
	public short id;
	public short x;
	public short y;
	public ActionGroup action;
	private  boolean remove, onlyOne;

	public LightSceneEffect() {
	}

	public LightSceneEffect(boolean onlyOne) {
		this.onlyOne = onlyOne;
	}

	public boolean isRemove() {
		return remove;
	}
	public static  void removeLight(int id,int x,int y) {
		for(int i=0;i<LightSceneEffect.LightScene.size();i++){
			LightSceneEffect light=(LightSceneEffect)LightSceneEffect.LightScene.elementAt(i);
			// Removes only the first entry matching the id and both coordinates.
			if(id==light.id&&x==light.x&&y==light.y){
				LightSceneEffect.LightScene.removeElementAt(i);
				break;
			}
		}
	}
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		// Three shorts in the order id, x, y. The id is one-based, so id 1 plays action 0.
		id = dis.readShort();
		x = dis.readShort();
		y = dis.readShort();
		action = new ActionGroup(0, (byte) 4);
		action.ActionIndex = (byte) (id - 1);
	}

	private void paintElse(Graphics g, int x, int y) {
		if (action.an.zhenImageName != null && action.an.actionNums > 0
				&& action.an.actionNums > action.ActionIndex) {
			int j = action.an.zhenNums[action.ActionIndex];
			if (action.frameIndex >= 0) {
				action.drawFrame(g, action.ActionIndex, action.frameIndex % j,
						x, y, 0, null);
			}
			// When a one-shot ends, frameIndex stays on the last frame, which keeps being drawn
			// until the effect is taken out. Unloaded images draw nothing and leave frameIndex
			// unchanged.
			if (action.frameIndex < j - 1) {
				action.frameIndex++;
			} else {
				if (!onlyOne) {
					action.frameIndex = 0;
				} else {
					remove = true;
				}
			}
		}
	}
	public void render(Graphics g) {
		paintElse(g, x - World.screenX, y - World.screenY);
	}

	public void dispose() {
	}

}
