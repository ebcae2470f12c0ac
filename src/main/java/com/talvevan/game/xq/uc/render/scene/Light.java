/*
 * Holds animation constants as two-byte {category, index} records, using the category constants at
 * the top. Its helpers turn these into four-byte cache entries {category, index, zhen, zhen} and
 * append them to a Vector.
 */
package com.talvevan.game.xq.uc.render.scene;

import java.util.Hashtable;
import java.util.Vector;

public class Light {
	public final static byte Warrior = 1;
	public final static byte Assassin = 2;
	public final static byte Hunter = 3;
	public final static byte Abilities = 4;
	public final static byte Status = 5;
	public final static byte Active = 6;

	public static Hashtable lightCache;
	/**
	 * 武器转攻击 普通攻击
	 */
	public static final byte wpzgj[] = { Warrior, 8 };
	/**
	 * 轻弹
	 */
	public static final byte qtgj[] = { Hunter, 9 };
	/**
	 * 普通攻击 1 弓
	 */
	public static final byte ptgj[] = { Hunter, 12 };
	/**
	 * 连环攻击
	 */
	public static final byte fptgj[] = { Abilities, 13 };
	/**
	 * 招财符
	 */
	public static final byte zcfj[] = { Warrior, 11 };
	/**
	 * 聚气
	 */
	public static final byte cf[] = { Status, 0 };// 聚气动画（起）
	public static final byte ds[] = { Status, 1 };// 吊丝
	public static final byte jhwj[] = { Status, 4 };// 鉴宝，聚宝
	public static final byte xy[] = { Status, 5 };// 吸阳
	public static final byte sg[] = { Status, 6 };// 收功
	public static final byte sj[] = { Status, 7 };// 睡觉
	public static final byte hm[] = { Status, 8 };// 皓命
	/**
	 * 激活
	 */
	public static final byte jqA1[] = { Active, 0 };// 仙丹
	public static final byte jqA2[] = { Active, 1 };// 神力
	public static final byte jqB1[] = { Active, 2 };// 浑圆
	public static final byte jqB2[] = { Active, 3 };// 煞气
	public static final byte jqC1[] = { Active, 4 };// 吸气
	public static final byte jqC2[] = { Active, 5 };// 齐气
	/**
	 * 攻击类动画
	 */
	public static final short[] lightOnAttack = { 403, 404, 406, 405, 205, 204,
			404, 403 };

	/**
	 * 常态动画
	 */
	public static final byte[] StaticLight = { 1, 2, 3, 4, 5, 7, 8, 9, 10, 11,
			13, 14, 15, 16, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
			31, 32, 33, 34, 35, 36, 38, 39, 40 };

	/**
	 * Returns the position of on in StaticLight, so 5 gives 4; an unlisted value gives 0, the same
	 * result as 1.
	 */
	public static byte getAction(int on) {
		byte ret = 0;
		for (int i = 0; i < StaticLight.length; i++) {
			if (on == StaticLight[i]) {
				ret = (byte) i;
				break;
			}
		}
		return ret;
	}

	/**
	 * 向缓存里添加新的动画效果
	 * 
	 * @param light
	 */
	public static void addLight(Vector v, byte[] light, int zhen) {
		// light must hold at most four bytes; a two-byte record such as cf becomes {5, 0, zhen,
		// zhen}.
		byte[] ni = new byte[4];
		System.arraycopy(light, 0, ni, 0, light.length);
		ni[2] = ni[3] = (byte) zhen;
		v.addElement(ni);
	}

	/**
	 * 向缓存里添加新的动画效果
	 * 
	 * @param lightID
	 */
	public static void addLight(Vector v, int lightID, int zhen) {
		// The hundreds digit is the category and the last two digits the index: 403 gives {4, 3,
		// zhen, zhen}. Digits above the hundreds are dropped.
		byte[] ni = { (byte) ((lightID % 1000) / 100), (byte) (lightID % 100), (byte) zhen,
				(byte) zhen };
		v.addElement(ni);
	}

	public static void arraycopy(byte[] dist, byte[] source, int zhen) {
		// Copies only when source fits; dist needs at least four entries for the zhen writes.
		if (source.length <= dist.length) {
			System.arraycopy(source, 0, dist, 0, source.length);
			dist[2] = dist[3] = (byte) zhen;
		}
	}

	/**
	 * Eight records: wpzgj at 0 to 3, qtgj at 4, ptgj at 5, fptgj at 6 and 7.
	 */
	public static Object[] ptOb = { wpzgj, wpzgj, wpzgj, wpzgj, qtgj, ptgj,
			fptgj, fptgj };
}
