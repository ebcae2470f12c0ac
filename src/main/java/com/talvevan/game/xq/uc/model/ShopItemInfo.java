/*
 * Describes one shop entry: it reads its fields from the server in one of two layouts and works
 * out the color its name is drawn in.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ShopItemInfo extends ItemInfo implements CommProcess{
	public String text;//道具描述
	public byte count;//道具上架数量
	public final static byte Gold=1;//金元
	public final static byte Honor=2;//荣誉
	public final static byte Prestige=3;//商城
	public final static byte Props=4;//道具
	public final static byte BindGold=0;//元宝
	//货币价格属性
	public final static byte Rebuy=2;//金币
	//道具展现状态
	public final static byte Limited=1;//限量
	public final static byte Unlimited=0;//不限量
	//限制状态
	public final static byte CampLimit=0;
	public final static byte ProfessionLimit=1;
	public final static byte SexLimit=2;
	public final static byte LevelLimit=3;
	public final static byte HonorLimit=4;
	public final static byte PrestigeLimit=5;
	public int getNameColor(){
		int color=0;
		// Example: a name starting with the tag followed by FF0000> yields 0xFF0000, since parsing
		// starts after the three tag characters and stops at the first '>' in the name. Without
		// the tag, the tens digit of icon modulo 100 picks from EquipmentItem.colors, so icon 1234
		// uses colors[3].
		int ai=name.indexOf("<颜色");
		if(ai>-1){
			int bi=name.indexOf(">");
			// 取标签后到">"之间的十六进制颜色值
			color=Integer.parseInt(name.substring(ai+3, bi),16);
		}
		else{
			color=EquipmentItem.colors[(icon%100)/10];
		}
		return color;
	}
	public void doRequest(int command, DataOutputStream dos) throws Exception {
	}

	public void doResponse(int command, DataInputStream dis) throws Exception {
		// Command 168 reads id, name, icon, description and kind; 169 reads kind first, then id,
		// listed count and description; other commands read nothing.
		switch(command){
			case 168:
				id=dis.readInt();//道具ID
				name=StringUtil.readString(dis);//道具名称
				icon=dis.readShort();//图标
				text=StringUtil.readString(dis);//道具描述
				kind=dis.readByte();//道具分类
				break;
			case 169:
				kind=dis.readByte();
				id=dis.readInt();
				count=dis.readByte();
				text=StringUtil.readString(dis);
				break;
				
		}
	}
}
