package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.util.ActionGroup;

/**坐骑
 * 1、所有方向同一动作
 *
 */
public class NpcSit extends Sprite {
	/**动作序号*/
	private byte ActionIndex;

	/**构造需要的 人物id，坐骑资源索引图id*/
	public NpcSit(int id, int image) {
		super(id, (byte) 1);
		init(image);
	}

	/**
	 * 初始化动作资源索引
	 * @param image 动作资源索引
	 */
	public void init(int image) {
		//manAn 索引
		manAn = new ActionGroup(image / 100, (byte) 2);
		// 个位动作序号
		ActionIndex = (byte) (image % 100);
		manAn.ActionIndex = ActionIndex;
	}
	
	/**
	 * 获取动作上内容向上或下的位移
	 * @return 
	 */
	public int getSitHeight() {
		// -60 is returned while the animation data is not loaded.
		int h = -60;

		// 确定动作
		if (manAn != null && manAn.getData()) {
			h = manAn.an.animY[manAn.ActionIndex];
		}

		return h;
	}

	/**
	 * 路径
	 */
	public void setPath() {
		// Every direction uses the same action.
		setPath(ActionIndex, ActionIndex, ActionIndex);
	}

	/**
	 * 走
	 */
	public void walk(int tx, int ty) {
		walk(tx, ty, ActionIndex, ActionIndex, ActionIndex);
	}

	public byte getAttackAction(byte direct, int skillid) {
		return ActionIndex;
	}

	/**
	 * 由系统自动完成动作
	 * 
	 * @param direct
	 * 
	 */
	public void setAction(byte direct) {
		manAn.ActionIndex = ActionIndex;
	}

	/**
	 *  停止
	 * @param direct
	 * 				方向
	 * @see com.talvevan.game.xq.uc.render.scene.Sprite#stop(byte)
	 */
	public void stop(byte direct) {
		super.stop(direct);

		manAn.ActionIndex = ActionIndex;
	}

	/**
	 * 死亡
	 * 
	 * @param direct
	 * 				方向
	 */
	public void Dead(byte direct, boolean battle) {
		clear(false);

		manAn.ActionIndex = ActionIndex;
	}
}
