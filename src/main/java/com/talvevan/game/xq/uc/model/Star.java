/*
 * Describes one star node decoded from a server record: its name, screen position, icon, text and
 * four neighbour bytes for up, down, left and right. It also holds a list of connected star ids
 * parsed from a comma-separated string. getStar looks stars up by id in the static starData array.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Star implements CommProcess {
	public static Star[] starData;
	public byte id;

	public String name;

	public byte up;

	public byte down;

	public byte left;

	public byte right;

	public short icon;

	public String text;

	public short x;

	public short y;

	public short[] mapsID;
	public static Vector Stars = new Vector();

	public byte[] conectStars;
	byte step;

	public static Star getStar(int id) {
		// starData must be assigned before this is called; the first star with a matching id is
		// returned, otherwise null.
		for (int i = 0; i < starData.length; i++) {
			if (id == starData[i].id) {
				return starData[i];
			}
		}
		return null;
	}

	/**
	 * No request body is written for any command.
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		this.id = dis.readByte();
		name = StringUtil.readString(dis);
		this.x = dis.readShort();
		this.y = dis.readShort();
		this.up = dis.readByte();
		this.down = dis.readByte();
		this.left = dis.readByte();
		this.right = dis.readByte();
		this.text = StringUtil.readString(dis);
		// The connection list is read before the icon to follow the stream layout, but it is
		// parsed only after the icon has been read.
		String s = StringUtil.readString(dis);
		icon = dis.readShort();
		Vector mapv = new Vector();
		StringUtil.getStringList(s, ",", mapv);
		conectStars = new byte[mapv.size()];
		for (int i = 0; i < conectStars.length; i++) {
			// For example "3,7" gives {3, 7}. An entry that is not a number from -128 to 127 makes
			// Byte.parseByte throw NumberFormatException.
			conectStars[i] = Byte.parseByte((String) mapv.elementAt(i));
		}
		mapv.removeAllElements();
	}
}
