/*
 * Holds one gift message: doResponse reads an int id, then title and text via
 * StringUtil.readString, while doRequest writes no request body.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Gift implements CommProcess {
	public int id;
	public String title="";
	public String text="";
	
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		id = dis.readInt();
		title = StringUtil.readString(dis);
		text = StringUtil.readString(dis);
	}

}
