/*
 * Decides which NPC images to hide. In simplified mode, or for names 10000 to 10003, nothing is
 * hidden. Otherwise, when equipedEffect is set with a nonzero first entry, any name not listed in
 * it is hidden.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.util.ActionGroup;

public class ActionNpc extends ActionGroup {

	public ActionNpc() {
		super();
	}

	/**
	 * 初始化创建一个action
	 * 
	 * @param zhenShuliang
	 * @param lunshu
	 */
	public ActionNpc(int zhenShuliang, byte lunshu) {
		super(zhenShuliang, lunshu);
	}

	@Override
	protected boolean hidImage(int name, int[] equipedEffect) {
		if (simplify) {
			return false;
		}
		if ((name < 10000 || name > 10003) && equipedEffect != null
				&& equipedEffect[0] != 0) {
			for (int i = 0; i < equipedEffect.length; i++) {
				if (name == equipedEffect[i])
					return false;
			}
			return true;
		} else {
			return false;
		}
	}
}
