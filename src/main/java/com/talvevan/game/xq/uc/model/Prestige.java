/*
 * Holds one title's progress record, plus a static list shared by callers. doResponse reads the
 * name, description, current count, maximum, required count and level in that fixed order for any
 * command, and doRequest writes nothing.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Prestige implements CommProcess{
	public static Vector PrestigeVector=new Vector();
	public String name;//名称
	public String text;//描述
	public String level;//等级
	public int maxNum;//最大数
	public int num;//当前数
	public int point;//所需数
	
		/*************************************************************************
		 * 通信协议方法
		 *************************************************************************/
		public void doRequest(int command, DataOutputStream dos) throws Exception {
		}

		/**
		 * The command is ignored, so every caller gets the same layout; the read order must match
		 * the server record.
		 */
		public void doResponse(int command, DataInputStream dis) throws Exception {
			name=StringUtil.readString(dis);//头衔名称
			text=StringUtil.readString(dis);//头衔说明
			num=dis.readInt();//当前数
			maxNum=dis.readInt();//最大数
			point=dis.readInt();//所需数
			level=StringUtil.readString(dis);//头衔等级
		}
}
