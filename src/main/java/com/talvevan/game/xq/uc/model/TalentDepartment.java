/*
 * Groups talents and skills into a department. There are two static departments, with ids 0 and 1.
 * clear resets the points of every talent in the group, and departments compare by id alone.
 */
package com.talvevan.game.xq.uc.model;

import java.util.Vector;

public class TalentDepartment {
	public static TalentDepartment talentA = new TalentDepartment(0);
	public static TalentDepartment talentB = new TalentDepartment(1);
	public String name;

	/**
	 * The -1 default is always replaced by the constructor's argument.
	 */
	public int id = -1;

	public byte usePoint;

	public Vector talentList = new Vector();

	public Vector skillList = new Vector();

	public TalentDepartment(int id) {
		this.id = id;
	}

	public void clear() {
		for (int i = 0; i < this.talentList.size(); i++) {
			// talentList must contain only Talent objects, or the cast fails.
			Talent t = (Talent) this.talentList.elementAt(i);
			t.clear();
		}
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof TalentDepartment) {
			if (((TalentDepartment) obj).id == this.id) {
				return true;
			}
		}
		return false;
	}
}
