/*
 * Sprite for non-player characters, with action indices for wait, walk and attack in three
 * directions plus death. creatSprite reads an icon code and builds either a Role, an NpcSwap, an
 * NpcSit or a plain Npc, then attaches the info and calls transfer. The static npcs vector holds
 * the live sprites that getNpc searches. The movement, attack and stop methods pass the matching
 * up, down and right action indices to the Sprite helpers.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.model.NpcInfo;

import java.util.Vector;

/**
 * Npc精灵类
 */
public class Npc extends Sprite {
	public static byte MONST_WAIT_DOWN = 0;
	public static byte MONST_WAIT_RIGHT = 1;
	public static byte MONST_WAIT_UP = 2;
	public static byte MONST_WALK_DOWN = 3;
	public static byte MONST_WALK_RIGHT = 4;
	public static byte MONST_WALK_UP = 5;
	public static byte MONST_ATTACK_DOWN = 6;
	public static byte MONST_ATTACK_RIGHT = 7;
	public static byte MONST_ATTACK_UP = 8;
	public static byte MONST_DEAD = 9;

	public static Vector flashId = new Vector();
	public static Vector DyflashId = new Vector();

	/** Npc集合对象 */
	public static Vector npcs = new Vector();
	/**
	 * 空参 构造方法
	 */
	public Npc() {
		type = 1;
	}

	public Npc(int id, int image) {
		super(id, (byte) 1);

		init(image);
	}

	public static Sprite creatSprite(NpcInfo info) {
		Sprite sprite = null;

		// The icon is masked to an unsigned 16-bit value, and its ten-thousands digit picks the
		// class while the remainder is passed on. For example, 30012 gives Role 12, 10005 gives
		// NpcSwap 5, and 40203 gives NpcSit 203. Any other digit, including 0, 2, 5 and 6, gives a
		// plain Npc.
		int icon = (info.icon & 0xFFFF);
		if (icon / 10000 == 3) {
			sprite = Role.creatRole(info.id, (byte) (icon % 10000));
		} else if (icon / 10000 == 1) {
			sprite = new NpcSwap(info.id, icon % 10000);
		} else if (icon / 10000 == 4) {
			sprite = new NpcSit(info.id, icon % 10000);
		}else {
			sprite = new Npc(info.id, icon % 10000);
		}

		if (sprite != null) {
			sprite.info = info;

			sprite.transfer();
		}

		return sprite;
	}

	/**
	 * 初始化动作资源
	 * 
	 * @param image
	 *            序号
	 */
	public void init(int image) {

		// 初始化
		if (image > 0) {
			// The existing action group is reused, and an image of 0 or below leaves it unset.
			if (manAn == null)
				manAn = new ActionNpc();

			manAn.setActionGroup(image, 2);
		}
	}

	/**
	 *  从集合中找到和给点Id相对应的元素
	 * @param id
	 * 				元素的ID
	 * @return
	 * 				找到的Npc
	 */
	public static Sprite getNpc(int id) {
		Sprite npc;
		for (int i = 0; i < npcs.size(); i++) {
			npc = (Sprite) npcs.elementAt(i);

			// Matches either the sprite id or its info id, and returns the first match in npcs
			// order.
			if (id == npc.id || id == npc.info.id)
				return npc;
		}
		return null;
	}

	// ================================================================

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (obj instanceof Npc) {
				// An Npc is equal to another Npc or to an NpcInfo when the ids are equal.
				return (((Npc) obj).id == id);

			} else if (obj instanceof NpcInfo) {
				return (((NpcInfo) obj).id == id);
			} else {
				return false;
			}
		}
	}

	// =============================================================================

	/**
	 * 自由移动
	 */
	public void setPath() {
		setPath(MONST_WALK_UP, MONST_WALK_DOWN, MONST_WALK_RIGHT);
	}

	/**
	 * 由指定路点移动
	 * 
	 * @param tx
	 * 
	 * @param ty
	 */
	public void walk(int tx, int ty) {
		walk(tx, ty, MONST_WAIT_UP, MONST_WAIT_DOWN, MONST_WAIT_RIGHT);
	}

	/**
	 * 攻击
	 * 
	 * @param direct
	 * 
	 * @return
	 */
	public byte getAttackAction(byte direct, int skillid) {
		return setSpecialAction(direct, MONST_ATTACK_UP, MONST_ATTACK_DOWN, MONST_ATTACK_RIGHT);
	}

	/**
	 * 由系统自动完成动作
	 * 
	 * @param direct
	 */
	public void setAction(byte direct) {
		setActionIndex(setSpecialAction(direct, MONST_WALK_UP, MONST_WALK_DOWN, MONST_WALK_RIGHT));
	}

	/**
	 * 停止
	 * 
	 * @param direct
	 */
	public void stop(byte direct) {
		super.stop(direct);

		setActionIndex(setSpecialAction(direct, MONST_WAIT_UP, MONST_WAIT_DOWN, MONST_WAIT_RIGHT));
	}

	/**
	 * 死亡
	 * 
	 * @param direct
	 */
	public void Dead(byte direct, boolean battle) {
		clear(false);

		if (manAn != null) {
			// The frame is reset only on entering the death action, so repeated calls don't
			// restart the animation.
			if (manAn.ActionIndex != MONST_DEAD)
				manAn.frameIndex = 0;
			setActionIndex(MONST_DEAD);
		}
	}

	/**
	 * 确定横向Sprite中心点与整个图片的相对位置
	 * 
	 * @param index
	 * @return
	 */
	protected int getBodyCenter(byte[] index) {
		int y = super.getBodyCenter(index);

		if (info instanceof NpcInfo) {
			NpcInfo npcInfo = (NpcInfo) info;
			// 图标14且中心点位于图像高度一半时归零
			if (npcInfo.icon == 14 && manAn != null && y == manAn.an.animH[0] / 2) {
				y = 0;
			}
		}

		return y;
	}

	/**
	 * 获取站立状态下的动作
	 * 
	 * @return
	 */
	protected byte getLoadAction(byte direct) {
		return (byte) setSpecialAction(direct, MONST_WAIT_UP, MONST_WAIT_DOWN, MONST_WAIT_RIGHT);
	}
}
