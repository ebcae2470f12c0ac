/*
 * State for a timed swap or skill bar: doResponse loads type, name and length and turns progress
 * on, and clear resets every field.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GuideBar implements CommProcess {
	public byte type;
	public String name="";
	public int time;
	public int maxTime;
	public boolean progress;
	
	public static final byte swap = 0;
	public static final byte skill = 1;
	
	public void clear(){
		type = swap;
		name = "";
		time = 0;
		maxTime = 0;
		progress = false;
	}

	@Override
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
	}

	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		type = dis.readByte();
		name = StringUtil.readString(dis);
		// Length arrives as a byte in units of 100, so 15 becomes 1500; time is not touched here.
		maxTime = dis.readByte()*100;
		progress = true;
	}

}
