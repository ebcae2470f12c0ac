/*
 * Friend entries plus static friend, black and enemy lists. Each action method sets type and
 * queues command 109. doRequest sends the id and type, and doResponse applies that same type to
 * the local lists once the server answers.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Friend implements CommProcess {
	public static Vector black = new Vector();
	public static Vector friendList = new Vector();
	public static Vector enemy = new Vector();
	public int id;
	public String name;
	public byte level;
	public byte profession;
	public String map = "??";
	public byte status;
	public int Intimacy;// 亲密度

	public byte type;

	public Friend(int id2) {
		id = id2;
	}
	
	public static Friend getFriend(int id){
		for(int i=0;i<friendList.size();i++){
			Friend fd = (Friend)friendList.elementAt(i);
			if(fd.id==id)
				return fd;
		}
		return null;
	}

	@Override
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		dos.writeInt(id);
		dos.writeByte(type);
	}

	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		// Types 1 and 4 add the entry to friendList when absent, taking the name from UserInfo
		// unless it is "?", and drop it from black. Type 5 moves it from friends to black; types 6
		// and 7 only remove.
		if(type==1 || type==4)
			if(friendList.indexOf(this)==-1){
			UserInfo ui = UserInfo.getUserInfomation(id);
			if(!ui.name.equals("?"))
				name = ui.name;
			status = (byte) 'Y';
			friendList.addElement(this);
			remove(black);
			}else
				Methods.addAlertMessage(name+"已经是你的好友了。");
		else if(type==2)
			remove(friendList);
		else if(type==5){
			add(black);
			remove(friendList);
		}else if(type==6){
			remove(black);
		}else if(type==7){
			remove(enemy);
		}
	}

	public void addFriend() {
		type = 1;
		Methods.httpConnector.queueRequest(this,109);
	}

	public void deleteFriend() {
		type = 2;
		Methods.httpConnector.queueRequest(this,109);
	}
	
	public void addBalck() {
		type = 5;
		Methods.httpConnector.queueRequest(this,109);
	}
	
	public void deletBlack() {
		type = 6;
		Methods.httpConnector.queueRequest(this,109);
	}
	
	public void deletEnemy() {
		type = 7;
		Methods.httpConnector.queueRequest(this,109);
	}
	
	/**
	 * Skips an entry already present, matched by id.
	 */
	public void add(Vector list){
		if(list.indexOf(this)==-1)
			list.addElement(this);
	}
	
	public void remove(Vector list){
		list.removeElement(this);
	}
	
	/**
	 * Equality by id lets indexOf and removeElement match a different Friend object with the same
	 * id.
	 */
	public boolean equals(Object obj) {
		boolean ret = true;
		
		if(this==obj)
			ret = ret & true;
    	else if(obj instanceof Friend)
    		ret = ((Friend)obj).id==id;
    	else{
    		ret = false;
    	}
		
		return ret;
	}

}
