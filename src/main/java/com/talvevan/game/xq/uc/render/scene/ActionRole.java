/*
 * Hides or shows role images by name range, checked against the values in equipedEffect, so only
 * parts matching what is worn are drawn. getImageName passes names through unchanged, and hasWeap
 * marks names 1700 to 2499 as weapon images.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.util.ActionGroup;

public class ActionRole extends ActionGroup {
	public ActionRole() {
		super();
	}

	/**
	 * 初始化创建一个action
	 * 
	 * @param zhenShuliang
	 * @param lunshu
	 */
	public ActionRole(int zhenShuliang, byte lunshu) {
		super(zhenShuliang, lunshu);
	}

	/**
	 * Returns true to hide. A null equipedEffect, or a name outside every range, hides nothing.
	 * Entries up to index 12 are read, so the array needs at least 13 values.
	 */
	@Override
	protected boolean hidImage(int name, int[] equipedEffect) {
		if (equipedEffect != null) {
			// Entry 10 picks the weapon and entry 9 the group of hundreds bases. For example,
			// entry 10 = 3 with entry 9 = 1 shows only 1802, 1902, 2102 or 2402, and 2405 and 2406
			// always show. A nonzero entry 10 outside 1..15 hides nothing here.
			if (name >= 1700 && name < 2500) {// 持武器隐藏当前武器
				if (equipedEffect[10] == 0)
					return true;
				int end = 0;
				if (name >= 1700 && name < 1800)
					end = 1700;
				else if (name >= 1800 && name < 1900)
					end = 1800;
				else if (name >= 1900 && name < 2000)
					end = 1900;
				else if (name >= 2000 && name < 2100)
					end = 2000;
				else if (name >= 2100 && name < 2200)
					end = 2100;
				else if (name >= 2200 && name < 2300)
					end = 2200;
				else if (name >= 2300 && name < 2400)
					end = 2300;
				else if (name >= 2400 && name < 2500)
					end = 2400;
				if (equipedEffect[10] > 0 && equipedEffect[10] < 16) {
					if (name == 2405 || name == 2406)
						return false;
					if (equipedEffect[9] == 1) {
						if (end != 1800 && end != 1900 && end != 2100
								&& end != 2400 || name != equipedEffect[10] - 1
								+ end) {
							return true;
						}
					} else {
						if ((end == 1800 || end == 1900 || end == 2100
								|| end == 2400 || name != equipedEffect[10] - 1
								+ end)) {
							return true;
						}
					}
				}
			} else if (name >= 1200 && name < 1400) {// 翅膀
				if (simplify)
					return false;// 简单模式
				// Shown only when the last two digits equal entry 2; entry 2 = 5 shows 1205 and
				// 1305.
				if ((name / 100) * 100 + equipedEffect[2] != name) {
					return true;
				}
			} else if (name >= 1400 && name < 1500) {// 法宝
				// Entry 11, like entry 12 below, is one-based: value 3 shows only 1402.
				if (equipedEffect[11] == 0 || name != equipedEffect[11] - 1
						+ 1400) {
					return true;
				}
			} else if (name >= 1500 && name < 1600) {// 称号
				if (equipedEffect[12] == 0 || name != equipedEffect[12] - 1
						+ 1500) {
					return true;
				}
			} else if (name >= 1600 && name < 1700) {// 坐骑影子
				// Hidden without a mount; entry 9 = 1 and entry 9 = 2 each keep their own set of
				// names, and any other value keeps all.
				if (equipedEffect[10] == 0
						|| equipedEffect[9] == 1
						&& (name != 1600 && name != 1602 && name != 1603
								&& name != 1606 && name != 1608)
						|| equipedEffect[9] == 2
						&& (name != 1601 && name != 1604 && name != 1605 && name != 1607)) {
					return true;
				}
			} else if (name >= 200 && name < 600) {
				// For example, entry 1 = 1 and entry 4 = 3 show only base + 20 + 2, so 222, 322,
				// 422 and 522.
				if (equipedEffect[4] == 0
						|| ((name / 100) * 100 + equipedEffect[1] * 20 + (equipedEffect[4] - 1)) != name) {
					return true;
				}
			} else if (name >= 600 && name < 1000) {
				// 衣服
				if (simplify)
					return false;// 简单模式
				// Entry 5 zero shows only the bare base (600, 700, ...). With entry 1 zero the
				// offset is entry 5 itself; otherwise it is entry 1 × 20 + entry 5 − 1, so 1 and 2
				// give 621.
				if (equipedEffect[5] == 0) {
					if ((name / 100) * 100 != name) {
						return true;
					}
				} else if (equipedEffect[1] == 0) {// 性别
					if ((name / 100) * 100 + equipedEffect[1] * 20
							+ equipedEffect[5] != name) {
						return true;
					}
				} else {
					if ((name / 100) * 100 + equipedEffect[1] * 20
							+ (equipedEffect[5] - 1) != name) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected int getImageName(int name, int[] data) {
		return name;
	}

	@Override
	protected boolean hasWeap(int image) {
		if ((image >= 1700 && image < 2500))
			return true;
		else
			return false;
	}
}
