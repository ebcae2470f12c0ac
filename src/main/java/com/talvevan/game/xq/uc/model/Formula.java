/*
 * Recipe records cached by id in formulaCache, with the player's own recipes kept in formulaList.
 * getFormula returns the cached record or a new stub, and sends async command 137 on every call
 * while finish is false. The 137 response fills the details, the product Pack and the material
 * Packs, then sets finish. Command 136 fills only id, name, type and subType.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Formula implements CommProcess{
	public static Cache formulaCache = new Cache();
	public static Vector formulaList = new Vector();

	public short id;
	public String name;
	public byte type;
	public byte subType;
	public byte skillID;
	public byte leanLevel;
	public short skillpractice;
	public byte physicalPower;
	public short Proficiency;
	public Pack p;
	public Vector materialVector = new Vector();
	
	public boolean finish;
	
	public static Formula getFormula(int id){
		Formula f = (Formula)formulaCache.get(new Integer(id));
		if(f==null){
			f = new Formula();
			f.id = (short) id;
			formulaCache.add(new Integer(id), f);
		}
		if(!f.finish){
			Methods.httpConnector.asyncRequest(f,137);
		}
		return f;
	}

	public static Formula getMyFormula(int id){
		for(int i=0;i<formulaList.size();i++){
			Formula f = (Formula)formulaList.elementAt(i);
			if(id==f.id)
				return f;
		}
		return null;
	}
	
	/**
	 * Equality is by id alone, so Vector lookups match any Formula with the same id.
	 */
	public boolean equals(Object obj) {
		boolean ret = true;
		
		if(this==obj)
			ret = ret & true;
    	else if(obj instanceof Formula)
    		ret = ((Formula)obj).id==id;
    	else{
    		ret = false;
    	}
		
		return ret;
	}

	/**
	 * Every command sends just the id as a short.
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		dos.writeShort(id);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch(cmd){
		case 136:
			id = dis.readShort();
			name = StringUtil.readString(dis);
			type = dis.readByte();
			subType = dis.readByte();
			break;
		case 137:
			name = StringUtil.readString(dis);
			skillID = dis.readByte();
			leanLevel = dis.readByte();
			skillpractice = dis.readShort();
			physicalPower = dis.readByte();
			Proficiency = dis.readShort();//熟练度
			
			// Each item is preceded by one unsigned byte command code, which is passed to
			// Item.doResponse to parse it, and is followed by a byte amount.
			int command = dis.read();
			p = new Pack();
			((Pack)p).item = new Item();
			((Item)((Pack)p).item).doResponse(command, dis);
			p.amount = dis.readByte();
			
			int len = dis.readByte();
			for(int i=0;i<len;i++){
				Pack pack = new Pack();
				pack.item = new Item();
				command = dis.read();
				((Item) pack.item).doResponse(command, dis);
				pack.amount = dis.readByte();
				materialVector.addElement(pack);
			}
			finish = true;
			break;
		}
	}

}
