/*
 * Decodes skill definitions sent by the server and answers questions about them. The static
 * skillVector holds the player's skills. Lookups rely on equals comparing only id. A skill keeps a
 * list of cooling-group ids, which openClock uses to restart the shared CoolingTime timers, and a
 * list of target types, which getSkillType checks.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Skill implements CommProcess {

	public static final byte TARGET_TYPE_NULL = 0;

	public static final byte TARGET_TYPE_SELF = 1;

	public static final byte TARGET_TYPE_FRIEND = 2;

	public static final byte TARGET_TYPE_TREAM = 3;

	public static final byte TARGET_TYPE_ENEMY = 4;

	public static final byte TARGET_TYPE_MIDDLE = 5;

	public static Vector skillVector = new Vector();
	public static boolean autoNomalAttack;
	/**
	 * Integer cooling time IDs
	 */
	public Vector coolTimeVector = new Vector();

	public String name = "";

	public String memo = "";

	public int id;

	public short icon;

	public byte weapLimit;

	public byte distance;

	public byte mp;

	public byte activeCount;

	public boolean learned;
	/**
	 * Integer target types
	 */
	public Vector targetVector = new Vector();

	// 引导时间
	public int guideTime;

	public int learnLevel;

	public static Skill getMySkill(int id) {
		return getSkill(id, skillVector);
	}

	/**
	 * Builds a probe Skill that has only its id set; because equals compares only id, indexOf
	 * finds the first skill with that id, or the method returns null when none matches.
	 */
	public static Skill getSkill(int id, Vector skills) {
		Skill skill = new Skill();
		skill.id = id;
		int index = skills.indexOf(skill);
		return index > -1 ? (Skill) skills.elementAt(index) : null;

	}

	/**
	 * The parameter shadows the field id; it asks whether the given cooling-group id is one of
	 * this skill's groups.
	 */
	public boolean isCooling(int id) {
		for (int i = 0; i < coolTimeVector.size(); i++) {
			int coolID = ((Integer) coolTimeVector.elementAt(i)).intValue();
			if (coolID == id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each cooling id that resolves to a CoolingTime has its elapsed time reset to 0 and initCool
	 * set. It is then added to CoolingActive only if not already present. Ids with no CoolingTime
	 * are skipped.
	 */
	public void openClock() {
		for (int i = 0; i < coolTimeVector.size(); i++) {
			int coolID = ((Integer) coolTimeVector.elementAt(i)).intValue();
			CoolingTime cool = CoolingTime.getCoolTime(coolID);
			if (cool != null) {
				cool.pastTime = 0;
				cool.initCool = true;
				if (!CoolingTime.CoolingActive.contains(cool)) {
					CoolingTime.CoolingActive.addElement(cool);
				}
			}
		}
	}

	/**
	 * Returns true as soon as any target type of this skill equals any entry in types; an empty
	 * array or an empty target list gives false.
	 */
	public boolean getSkillType(int[] types) {
		for (int i = 0; i < targetVector.size(); i++) {
			int targetType = ((Integer) targetVector.elementAt(i)).intValue();
			for (int j = 0; j < types.length; j++) {
				if (targetType == types[j]) {
					return true;
				}

			}
		}
		return false;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof Skill) {
			if (((Skill) obj).id == this.id) {
				return true;
			}
		}
		return false;
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// writeByte keeps only the low 8 bits of id, so 300 would be sent as 44.
		dos.writeByte(this.id);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		case 145:
			// readByte is signed, so ids above 127 arrive as negative numbers.
			this.id = dis.readByte();
			activeCount = dis.readByte();
			icon = dis.readShort();
			name = StringUtil.readString(dis);
			memo = StringUtil.readString(dis);
			break;
		case 143:
		case 144:
			this.id = dis.readByte();
			name = StringUtil.readString(dis);
			memo = StringUtil.readString(dis);
			icon = dis.readShort();
			String s = StringUtil.readString(dis);
			// The cooling list is cleared before it is refilled. The target list at the later read
			// is not cleared, so a second 143/144 response appends more target types.
			coolTimeVector.removeAllElements();
			StringUtil.getIntegerList(s, ",", coolTimeVector);
			weapLimit = dis.readByte();
			distance = dis.readByte();
			mp = dis.readByte();
			s = StringUtil.readString(dis);
			StringUtil.getIntegerList(s, ",", targetVector);
			byte time = dis.readByte();
			// The wire value is scaled by 100, for example a byte of 15 gives 1500.
			guideTime = time * 100;
			// Skill id 0 always gets icon 142, replacing the icon just read.
			if (this.id == 0) {
				this.icon = 142;
			}
			break;
		}
	}

}
