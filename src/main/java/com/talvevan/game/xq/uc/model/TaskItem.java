/*
 * Parses a task item's payload from a byte array according to its subclass, then decides whether
 * the item can be used on a given target. Only the usable subclass carries a target type and id.
 * The other subclass carries just a description.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class TaskItem extends ItemData {
	public final static byte Role=1,Npc=2,Swap=3;
	public  byte targetType;                                                                                                                 
	public  short targetid=-1;
	public  String des="";
	public  byte subclass;
	/**
	 * Returns true only for subclass task_KSY with a non-negative targetid whose targetType and
	 * targetid both match the arguments; every other case is false.
	 */
	public boolean canUse(int model,int id){
			if (subclass==task_BKSY) return false;
			if (subclass==task_KSY) {
			  if (targetid<0) return false;
			  else if (targetType==model&&targetid==id) return true;
			}
			return false;
			}
	public String getKindName(){
		return "任务物品";
	}
	public final static byte task_KSY=0;
	
    public final static byte task_BKSY=1;
	public  TaskItem(byte subclass,byte[] data){
		// Must be set before Resolve, since Resolve chooses the layout by subclass.
		this.subclass=subclass;
		this.Resolve(data);
	}
	public void Resolve(byte[] ItemData){
		try {
		 ByteArrayInputStream bis=new ByteArrayInputStream(ItemData);
		 DataInputStream dis=new DataInputStream(bis);
		 // An unknown subclass reads nothing, leaving targetid at -1 and des empty; on
		 // IOException, fields keep whatever was read before the failure.
		 switch(subclass){
		 case task_KSY :
				 targetType=dis.readByte();
				 targetid=dis.readShort();
				 des=StringUtil.readString(dis);
				 break;
		 case task_BKSY :
			 	 des=StringUtil.readString(dis);
				 break;
		 
		 }
		 dis.close();
		 bis.close();
		 }
		 catch (IOException ex) {
		  ex.printStackTrace();
		 }
	}
}
