/*
 * Holds the auto-play settings: a one-row, six-slot skill grid and three auto-use item slots.
 * Slots 0 and 1 fire on low HP and slot 2 on low MP. ChangeDrug routes an item to a slot, and
 * setAuto stores it only when getUseItem accepts it; autoUse then uses at most one stocked item
 * per call. save and read write and read the same field order, and read is what creates the Skill
 * objects in the grid. The static hang instance is used as the shared settings object, and save
 * takes its outer loop bound from it.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class HangUp {

	/** 挂机数据对象 */
	public static HangUp hang = new HangUp();
	/** 挂机缓存 */
	public static Cache hangCache = new Cache(5);
	/** 是否在屏幕屏幕 */
	public boolean isHang;
	/** 自动技能 */
	public Skill list[][];
	/** 自动血瓶 */
	public boolean[] autoCheck = new boolean[3];
	/** HP自动使用 */
	public int[] autoUseLimit = new int[3];
	/** 自动使用类型 */
	public byte[] autoUseType = new byte[3];
	/** 自动使用ICON */
	public short[] autoUseIcon=new short[3];
	/**自动使用ID*/
	public int[] autoUseItem = new int[3];	
	/** 是区域攻击 */
	public boolean isArea;
	
	/** 自动使用名字 */
	public String[] autoUseName = { "", "", "" };

	public HangUp() {
		int[] lengh = {1, 6};		
		// Builds a Skill[1][6] whose six entries start null; they are filled only by read, so read
		// must run before setDefaultSkill touches list[0][i].
		list = (Skill[][]) Array.newInstance(Skill.class, lengh);
	}
	
	/**
	 * 初始化默认技能 
	 */
	public void setDefaultSkill(int type,boolean isRfresh){
		isArea=true;
		// One row per type 0 to 3, so any other type throws. A -1 entry marks an empty slot. For
		// example, type 1 fills the slots with 35, 24, 29, 21, -1, -1.
		int defaultSkill[][] = {{15,4,9,1,-1,-1},{35,24,29,21,-1,-1},
				{55,49,44,41,-1,-1},{65,70,61,-1,-1,-1}};		
		// Without a forced refresh, any slot with a nonzero id means the saved skills are kept and
		// the defaults below are skipped.
		if(!isRfresh){
			//如果不是刷新自动挂机技能，而当前技能列表里已经有技能就不用更新了
			for(int i=0;i<list[0].length;i++){
				if(list[0][i].id!=0){
					return;
				}
			}
		}		
		// Each id is stored even when the player lacks that skill; only the icon falls back to 0
		// when Skill.getMySkill returns null.
		for(int i=0;i<defaultSkill[type].length;i++){
			Skill sk=Skill.getMySkill(defaultSkill[type][i]);
			if(sk!=null){
				list[0][i].icon=sk.icon;
			}else {
				list[0][i].icon=0;
			}
			list[0][i].id=defaultSkill[type][i];
		}		
		autoCheck[0]=true;
		autoCheck[1]=true;
		autoCheck[2]=true;
		// Per autoUse, slot 0 fires below 60% HP, slot 1 below 30% HP and slot 2 below 30% MP.
		autoUseLimit[0]=60;
		autoUseLimit[1]=30;
		autoUseLimit[2]=30;
	}
	
	/**
	 * Drugs of subclass 1, 0 and 2 go to slots 0, 1 and 2. Store items of subclass 9 go to slot 1
	 * and subclass 14 to slot 2. Everything else returns false and changes nothing.
	 */
	public boolean ChangeDrug(Item item){
		boolean isFalg=false;
		if (item.kind == Item.drug){
			if (item.subclass == 1){
				isFalg = setAuto(item, 0);
			}else if (item.subclass == 0) {
				isFalg = setAuto(item, 1);
			}else if (item.subclass == 2) {
				isFalg = setAuto(item, 2);
			}
		}else if(item.kind==Item.storeItem){
			if (item.subclass == 9) {
				isFalg = setAuto(item, 1);
			}else if(item.subclass == 14){
				isFalg = setAuto(item, 2);
			}
		}	
		return isFalg;
	}
	
	private boolean setAuto(Item item, int i) {
		boolean isOk = false;
		int getID = getUseItem(autoUseItem[i], autoUseType[i], item);
		if (getID >= 0) {
			autoUseItem[i] = getID;
			autoUseType[i] = item.kind;
			autoUseIcon[i] = item.icon;
			autoUseName[i] = item.name;
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Returns the item's id when it should fill the slot, or -1 otherwise. Store items of subclass
	 * 9 or 14 always win. An empty slot accepts a drug whose level limit is at most the player's
	 * level. A slot holding a store item is never replaced by this path. A filled slot takes a
	 * drug only if its limit is higher than the current one and still within the player's level.
	 * For example, with a current limit of 10 and a new limit of 20, a level 25 player accepts it
	 * and a level 15 player does not.
	 */
	private int getUseItem(int id, int kind, Item item) {
		int backID = -1;
		if(item.kind==Item.storeItem && (item.subclass == 9||item.subclass == 14)){
			backID =  item.id;
		}else{
			if (id <= 0) {
				// Casts itemData to DrugItem, so callers must only pass items whose data was
				// decoded as a drug.
				DrugItem newDurg = (DrugItem) item.itemData;
				if (newDurg.limitLevel <= UserInfo.myself.level) {
					backID = item.id;
				} else {
					return backID;
				}
			} else {
				if (kind == Item.storeItem) {
					return backID;
				}
				Item it = Item.getItem(id);
				if (it == null) {
					return backID;
				}
				if (item.kind == Item.drug) {
					DrugItem newDurg = (DrugItem) item.itemData;
					DrugItem drug = (DrugItem) it.itemData;
					if (newDurg.limitLevel > drug.limitLevel && newDurg.limitLevel <= UserInfo.myself.level) {
						backID = item.id;
					} else {
						return backID;
					}
				}
			}
		}		
		return backID;
	}
	
	/**
	 * 挂机选项自动使用物品
	 */
	public void autoUse(){
		for(int i=0;i<autoUseItem.length;i++){
			if (autoUseItem[i] <= 0 || autoUseLimit[i] <= 0) {
				continue;
			}
			// Integer percent threshold: with maxHp 1000 and a limit of 60, slot 0 acts only while
			// hp is below 600.
			if (i < 2 && UserInfo.myself.hp >= UserInfo.myself.maxHp * autoUseLimit[i] / 100) {
				continue;
			}
			if (i == 2 && UserInfo.myself.mp >= UserInfo.myself.maxMp * autoUseLimit[i] / 100) {
				continue;
			}
					
			// Looks in the bag cache first and then in the gold cache. If neither holds the item
			// id, the slot is skipped.
			Pack p = Pack.getBagItem(Pack.packCache, autoUseItem[i]);
			if (p == null) {
				p = Pack.getBagItem(Pack.myGoldCache, autoUseItem[i]);
			}
			if (p == null) {
				continue;
			} else {
				Item item = (Item) p.item;
				// Needs the slot enabled, p.use() true, and either a drug or a store item of
				// subclass 9, 13 or 14; otherwise the loop moves on to the next slot.
				if(autoCheck[i]&&p.use()&&(p.item.kind==Item.drug ||(item.kind==Item.storeItem&&(
						item.subclass == 14
						|| item.subclass == 13
						|| item.subclass == 9)))){
					// A cooling item sends the scan on to the next slot; a used item ends the
					// scan, so one call uses at most one item.
					boolean isCoole = CoolingTime.getCoolTime(item);
					if(!isCoole){
						p.useItem();
					}else{
						continue;
					}
					break;
				}				
			}
		}
	}

	/**
	 * Layout: the area flag, then per skill slot its id (one byte, so only -128..127 round-trip),
	 * icon and name, then per auto slot its check flag, limit, item id, type, icon and name; read
	 * must mirror this order exactly.
	 */
	public void save(DataOutputStream dos) throws IOException {
		dos.writeBoolean(isArea);
		for(int j=0;j<hang.list.length;j++){
			for(int k=0;k<list[j].length;k++){
				dos.writeByte(list[j][k].id);
				dos.writeShort(list[j][k].icon);
				StringUtil.writeString(dos, list[j][k].name);
			}
		}
		
		for(int i=0;i<autoUseLimit.length;i++){
			dos.writeBoolean(autoCheck[i]);
			dos.writeInt(autoUseLimit[i]);
			dos.writeInt(autoUseItem[i]);
			dos.writeByte(autoUseType[i]);
			dos.writeShort(autoUseIcon[i]);
			StringUtil.writeString(dos, autoUseName[i]);
		}		
	}

	public void read(DataInputStream dis) throws IOException {
		isArea = dis.readBoolean();
		for(int j=0;j<list.length;j++){
			for(int k=0;k<list[j].length;k++){
				// A fresh Skill is created per slot here, which is what leaves the grid with
				// non-null entries.
				list[j][k]=new Skill();					
				list[j][k].id=dis.readByte();
				list[j][k].icon=dis.readShort();	
				list[j][k].name = StringUtil.readString(dis);
			}
		}		
		
		for(int i=0;i<autoUseLimit.length;i++){
			autoCheck[i] = dis.readBoolean();
			autoUseLimit[i] = dis.readInt();
			autoUseItem[i] = dis.readInt();
			autoUseType[i] = dis.readByte();
			autoUseIcon[i]=dis.readShort();			
			autoUseName[i] = StringUtil.readString(dis);
		}
	}
}
