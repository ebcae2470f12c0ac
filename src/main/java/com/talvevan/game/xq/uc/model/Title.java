/*
 * Holds one title decoded from a server response. doResponse reads an int id followed by three
 * strings in order: name, getDay and text. doRequest sends nothing, and equality depends only on
 * id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Title implements CommProcess {
	public int id;
	public String name;
	public String getDay;
	public String text;
	public static Vector titleVector = new Vector();

	public boolean equals(Object obj) {
		boolean eql = true;
		// Same reference falls through with eql still true.
		if (this == obj)
			;
		else if (!(obj instanceof Title)) {
			eql = false;
		} else {
			Title title = (Title) obj;
			if (title.id != this.id) {
				eql = false;
			}
		}
		return eql;
	}
	public void doRequest(int recode, DataOutputStream dos) throws Exception{
	}
	public void doResponse(int recode, DataInputStream dis) throws Exception {
			this.id = dis.readInt();
			this.name = StringUtil.readString(dis);
			this.getDay = StringUtil.readString(dis);
			this.text = StringUtil.readString(dis);
			
	}
}
