/*
 * Models an interactive map object: its model, type, name, position, display type, icon and
 * current status. It also keeps a table from each status byte to the model and icon shown for that
 * status. Objects are kept in the static swapInfoVector, found by id, and compared by id. Command
 * 17 sends the id, and responses 0x0D and 0x10 fill the rest.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class SwapInfo implements CommProcess {

	public static final byte Pictrue = 0;

	public static final byte Action = 1;

	public static final byte Compose = 2;

	public static final byte NpcAction = 3;

	public static final byte RoleAction = 4;

	public static final byte SingleAction = 5;

	public static final byte PickItem = 6;

	public static final byte INTERACT_TYPE_COLLECTION = 0x01;

	public static final byte INTERACT_TYPE_EVENT = 0x02;

	public static final byte INTERACT_TYPE_MONSTER = 0x03;

	public static final byte INTERACT_TYPE_SKILL = 0x04;

	public static final byte INTERACT_TYPE_PICUP = 0x05;

	public static final byte INTERACT_TYPE_USEITME = 0x06;

	public static final byte INTERACT_TYPE_NOOP = 0x07;

	public static final byte INTERACT_TYPE_USE_PICUP = 8;

	public byte status;

	public static Vector swapInfoVector = new Vector();

	public byte tran;

	public byte swapType;

	public Cache statusList = new Cache();

	public boolean getItemList;

	public String name;

	public byte displayType;

	public short id;

	public short mapID;

	public short modelID;

	public short x;

	public short y;

	public short icon;

	public Cache picCache = new Cache();

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof SwapInfo) {
			if (((SwapInfo) obj).id == this.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A linear search that returns the first object whose id matches, or null; the short id widens
	 * to int for the comparison.
	 */
	public static SwapInfo getSwapInfo(int id) {
		for (int i = 0; i < swapInfoVector.size(); i++) {
			SwapInfo info = (SwapInfo) swapInfoVector.elementAt(i);
			if (info.id == id) {
				return info;
			}
		}
		return null;
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch (cmd) {
		case 17:
			dos.writeShort(this.id);
			break;
		default:
			break;
		}
	}

	/**
	 * The object's id is not read here, so it keeps whatever value was set before the response.
	 */
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		case 0x0D:
		case 0x10:
			this.modelID = dis.readShort();
			swapType = dis.readByte();
			this.name = StringUtil.readString(dis);
			this.x = dis.readShort();
			this.y = dis.readShort();
			this.displayType = dis.readByte();
			this.icon = dis.readShort();
			this.status = dis.readByte();
			// The count is a signed byte, and each entry that follows takes four bytes: status,
			// model and a short icon.
			int len = dis.readByte();
			byte sta;
			byte model;
			short ic;
			for (int i = 0; i < len; i++) {
				sta = dis.readByte();
				model = dis.readByte();
				ic = dis.readShort();
				// Keyed by the status byte; the value is {model, icon}, with the model byte
				// widened to short, so a status of 2 with model 5 and icon 300 stores {5, 300}.
				statusList.add(new Byte(sta), new short[] { model, ic });
			}
			break;
		}

	}

}
