/*
 * Decodes one life skill from a server reply. The display name comes from skillNames by id, and
 * property becomes the stat the passive bonus raises, followed by a percentage derived from the
 * level.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

/**
 * 类说明：生活技能 产出
 */
public class LifeSkill implements CommProcess {
	/**解析生活技能缓存*/
	public static Hashtable lifeSkillCache = new Hashtable(8);
	/** 生活技能的种类 0：采矿 1：剥皮 2：吸取 3：草药 4:锻造 5:制甲 6:工艺 7:制药*/
	public byte id;
	/** 技能名字*/
	public String name = "";	
	/** 技能等级*/
	public byte level;
	/** 技能熟练度*/
	public short proficiency;
	/** 熟练度上限*/
	public short MaxProficiency;
	/** 被动技能是否激活*/
	public boolean activating;
	/** 被动技能加的属性*/
	public String property;
	
	/**
	 * Indexed by id, so doResponse throws for any id outside 0 to 7.
	 */
	public static String skillNames[]={"采矿","剥皮","吸取","草药","锻造","制甲","工艺","制药"};
	
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		id = dis.readByte();
		level = dis.readByte();
		proficiency = dis.readShort();
		MaxProficiency = dis.readShort();
		activating = dis.readBoolean();
		name = LifeSkill.skillNames[id];
		// The whole part is (level-1)/2+1 and the tenths digit is 5 when level-1 is odd: level 1
		// gives 1.0, level 2 gives 1.5, level 3 gives 2.0 and level 4 gives 2.5.
		String precent="提高" + ((level-1) / 2 + 1) + "." +((level-1) % 2 > 0 ? 5 : 0) +"%";
		switch(id){
		case 0:
			property="防御力";
			break;
		case 1:			
			property="闪避";
			break;
		case 2:
			property="命中";
			break;
		case 3:
			property="攻击力";
			break;
		case 4:
			property="Hp";
			break;
		case 5:
			property="韧性";
			break;
		case 6:
			property="穿透";
			break;
		case 7:
			property="暴击";
			break;		
		}
		// Each id from 0 to 7 sets property in the switch before the percentage text is appended.
		property+=precent;
	}
}
