/*
 * Describes an equipment suit: its name, description, and for each piece count an activation byte
 * paired with a text. getSuit hands out one shared instance per id from a static cache, and
 * doResponse fills that instance from the server record.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SuitInfo implements CommProcess {
	public static Cache SuitCache = new Cache();
	public short id;

	public String name = "";

	public String des = "";

	public byte[] Activation;

	public String[] partDes;

	/**
	 * Synchronized so that concurrent callers get the same cached instance. Id 0 means no suit and
	 * returns null. A newly cached suit has only its id set until doResponse fills it.
	 */
	public static synchronized SuitInfo getSuit(short suitid) {
		if (suitid == 0) {
			return null;
		}
		Integer ID = new Integer(suitid);
		SuitInfo suit = (SuitInfo) SuitCache.get(ID);
		if (suit == null) {
			suit = new SuitInfo();
			suit.id = suitid;
			SuitCache.add(ID, suit);
		}
		return suit;
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		dos.writeShort(this.id);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		this.id = dis.readShort();
		this.name = StringUtil.readString(dis);
		this.des = StringUtil.readString(dis);
		// One count sizes both arrays, so Activation[i] and partDes[i] always describe the same
		// entry.
		int len = dis.readByte();
		this.Activation = new byte[len];
		this.partDes = new String[len];
		for (int i = 0; i < len; i++) {
			this.Activation[i] = dis.readByte();
			this.partDes[i] = StringUtil.readString(dis);
		}
	}
}
