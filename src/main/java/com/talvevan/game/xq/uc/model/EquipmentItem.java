/*
 * Represents one piece of equipment decoded from a server byte array, and checks whether the
 * current player may wear it. The constructor stores the slot code as subclass and then calls
 * Resolve. Resolve reads the fixed stat block and the socketed stones, then looks up the suit from
 * SuitID. canUse, levelUse, allowUse and use all compare the item's limits against UserInfo.myself
 * and UserInfo.rank. use applies the same checks as canUse but posts an alert naming the first one
 * that fails.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.util.Methods;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class EquipmentItem extends ItemData {
	/**
	 * Slot codes stored in subclass; changeKind folds the two weapon codes into one kind.
	 */
	public static final byte weapon1 = 0;
	public static final byte weapon2 = 1;
	public static final byte head = 2;
	public static final byte shoulder = 3;
	public static final byte clothes = 4;
	public static final byte hand = 5;
	public static final byte pants = 6;
	public static final byte shoes = 7;
	public static final byte necklace = 8;
	public static final byte ring = 9;
	public static final byte bracelet = 10;
	public byte subclass;
	public byte EnhancedLevel;	//强化等级
	public byte RefiningLevel;	//精炼等级
	public short currentDurable;	//当前耐久
	public short maxDurable;	//当前最大耐久
	public short OriginalMaxDurable;
	public short Grading;	//等级分值
	public byte SuitID;	//套装ID
	public byte LevelLimit;	//等级限制
	public byte ProfessionLimit;	//职业限制
	public byte CampLimit;	//阵营限制
	public byte RankLimit;	//军衔限制
	public byte weapLimit;	//武器相关限制
	public byte Quality;	//品质
	public byte Step;
	
	public byte holeNum;
	/**
	 * Parallel arrays with one entry per socketed stone, sized by the stone count read in Resolve
	 * rather than by holeNum; holeIndex gives the hole each stone sits in.
	 */
	public byte[] holeIndex;
	public byte[] stoneLevel;
	public byte[] stoneType;
	public short[] stoneValue;
	
	//基础属性
	public short PhysicDefence;
	public short MagicDefence;
	public short MinPhysicAttack;
	public short MaxPhysicAttack;
	public short MinMagicAttack;
	public short MaxMagicAttack;
	public short AttackDistance;
	
	//高级属性
	public short Power;
	public short Agility;
	public short Focus;
	public short Physique;
	public short Crit;
	public short Hit;
	public short Dodge;
	public short Toughness;
	public short DefensePenetrate;
	public short PhysicStrength;
	public short MagicStrength;
	public short CureAbility;
	public short Parry;
	public short MaxParry;
	public short MinParry;
	/**
	 * Binding codes; each value is also the index of its display text in enbind.
	 */
	public static final byte unbound = 0;
	public static final byte pickedBinding = 1;
	public static final byte equipBinding = 2;
	public static final byte hasbBound = 3;
	public byte Binding;
	public static final String[] enbind = {"未绑定","拾取绑定","装备绑定","已绑定"};
	
	public SuitInfo suit;
	
	public EquipmentItem(byte type,byte[] data){
		subclass = type;
		Resolve(data);
	}
	
	/**
	 * A ProfessionLimit of -1 or less and a CampLimit of 0 or less mean no restriction, so the
	 * result equals levelUse() && allowUse().
	 */
	public boolean canUse(){
		return LevelLimit<=UserInfo.myself.level && 
				(ProfessionLimit<=-1 || ProfessionLimit==UserInfo.myself.profession) && 
				(CampLimit<=0 || CampLimit==UserInfo.myself.camp) &&
				RankLimit<=UserInfo.rank;
	}
	
	public boolean levelUse(){
		return LevelLimit<=UserInfo.myself.level && RankLimit<=UserInfo.rank;
	}
	
	public boolean allowUse(){
		return (ProfessionLimit<=-1 || ProfessionLimit==UserInfo.myself.profession) && 
		(CampLimit<=0 || CampLimit==UserInfo.myself.camp);
	}
	
	/**
	 * Checks run in a fixed order (level, profession, camp, rank), and only the first failure
	 * posts an alert; true is returned only when none fail.
	 */
	public boolean use() {
		boolean ret = false;
		if(LevelLimit>UserInfo.myself.level)
			Methods.addAlertMessage("人物等级未达到要求。");
		else if(ProfessionLimit>-1 && ProfessionLimit!=UserInfo.myself.profession)
			Methods.addAlertMessage("非本职业装备不可用。");
		else if(CampLimit>0 && CampLimit!=UserInfo.myself.camp)
			Methods.addAlertMessage("非本阵营装备不可用。");
		else if(RankLimit>UserInfo.rank)
			Methods.addAlertMessage("人物军衔未达到装备要求。");
		else {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Quality indexes colors directly, so it must lie in 0 to 9 or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public int getNameColor(){
		return colors[Quality];
	}
	
	public static final int[] colors = { 0x00ffffff,0x001eff00,0x000070dd,0x00a335ee,0x00ff8000,0x00e5cc80,0x00ffff00,0x00ffff00,0x00ffff00,0x00ffff00 };

	/**
	 * Only profession codes 0 to 3 are looked up in UserInfo.professionName, and that label is
	 * wrapped in the color tags shown when it isn't the player's profession; any other code yields
	 * the no-restriction label.
	 */
	public String getKindName(){
		String ret = "";
		switch(ProfessionLimit){
		case 0:case 1:case 2:case 3:
			ret = UserInfo.professionName[ProfessionLimit]+"专用";
			if(UserInfo.myself.profession!=ProfessionLimit)
				ret = "<颜色ff0000>"+ret+"<颜色ffffff>";
			break;
		default:
			ret = "无职业限制";
			break;
		}
		return ret;
	}
	
	/**
	 * Both weapon slots map to kind 0, and slots 2 to 10 shift down by one, so shoes (7) gives 6;
	 * any other subclass gives -1.
	 */
	public int changeKind(){
		int kind = -1;
		
		if(subclass==0 || subclass==1)
			kind = 0;
		else if(subclass==2)
			kind = 1;
		else if(subclass==3)
			kind = 2;
		else if(subclass==4)
			kind = 3;
		else if(subclass==5)
			kind = 4;
		else if(subclass==6)
			kind = 5;
		else if(subclass==7)
			kind = 6;
		else if(subclass==8)
			kind = 7;
		else if(subclass==9)
			kind = 8;
		else if(subclass==10)
			kind = 9;
		return kind;
	}
	
	public boolean isDamage(){
		return currentDurable==0;
	}
	
	/**
	 * Fields are read big-endian in exactly this order, bytes and shorts as declared, so the
	 * sender's layout must match field for field.
	 */
	public void Resolve(byte[] ItemData){
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(ItemData);
			DataInputStream dis = new DataInputStream(bis);
			Binding = dis.readByte();
			EnhancedLevel = dis.readByte();
			RefiningLevel = dis.readByte();
			currentDurable = dis.readShort();
			maxDurable = dis.readShort();
			OriginalMaxDurable = dis.readShort();
            Grading = dis.readShort();
            SuitID = dis.readByte();
            LevelLimit = dis.readByte();
            ProfessionLimit = dis.readByte();
            CampLimit = dis.readByte();
            RankLimit = dis.readByte();
            weapLimit = dis.readByte();
            Quality = dis.readByte();
            Step = dis.readByte();
            
            PhysicDefence = dis.readShort();
            MagicDefence = dis.readShort();
            MinPhysicAttack = dis.readShort(); 
            MaxPhysicAttack = dis.readShort();
            MinMagicAttack = dis.readShort();
            MaxMagicAttack = dis.readShort();
            AttackDistance = dis.readShort();
            
            Power = dis.readShort();
            Agility = dis.readShort();
            Focus = dis.readShort();
            Physique = dis.readShort();
            Crit = dis.readShort();
            Hit = dis.readShort();
            Dodge = dis.readShort();
            Toughness = dis.readShort();
            DefensePenetrate = dis.readShort();
            PhysicStrength = dis.readShort();
            MagicStrength = dis.readShort();
            CureAbility = dis.readShort();
            Parry = dis.readShort();
            MaxParry = dis.readShort();
            MinParry = dis.readShort();
            
            // holeNum is kept apart from the stone count that follows; each stone record is five
            // bytes: hole index, level, type and a short value.
            holeNum = dis.readByte();
            byte stoneNum = dis.readByte();
            holeIndex = new byte[stoneNum];
            stoneLevel = new byte[stoneNum];
            stoneType = new byte[stoneNum];
            stoneValue = new short[stoneNum];
            for(int i=0;i<stoneNum;i++){
            	holeIndex[i] = dis.readByte();
            	stoneLevel[i] = dis.readByte();
            	stoneType[i] = dis.readByte();
            	stoneValue[i] = dis.readShort();
            }
			
			dis.close();
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// This sits outside the try so suit is refreshed even when parsing failed, using whatever
		// SuitID holds at that point.
		suit = SuitInfo.getSuit(SuitID);
	}
}
