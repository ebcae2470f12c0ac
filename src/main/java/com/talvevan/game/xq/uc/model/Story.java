/*
 * Holds one page of story text. A request sends the page id as a short. Response 0x83 fills the
 * id, text, an operate byte, a pipe-separated server list and the next page id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Story implements CommProcess {
	public static final byte closeStory = 1;

	public static final byte readFinish = 2;

	public static final byte closeFinish = 3;

	public static final byte nextPage = 4;

	public byte operate;

	public int id;

	public String text;

	public int lastID = -1;

	public int nextID;

	public Vector severList = new Vector();

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		dos.writeShort(this.id);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		if (cmd == 0x83) {
			this.id = dis.readShort();
			this.text = StringUtil.readString(dis);
			this.operate = dis.readByte();
			// The list string is read before nextID to follow the stream order, and it is split
			// only afterwards.
			String s = StringUtil.readString(dis);
			this.nextID = dis.readShort();
			Vector v = severList;
			// severList is appended to without clearing, so a repeated 0x83 response adds its
			// entries after the earlier ones.
			StringUtil.getStringList(s, "|", v);
		}
	}

}
