/*
 * Models a game character and keeps the local player's account, currency and equipment state in
 * static fields. Lookups resolve an id through myself, userCache, the team list and propCache,
 * creating and caching a fresh object when none exists. Responses are decoded by code: 41
 * refreshes hp, mp and status, 60 and 64 update level and pools, and 61 fills a full profile
 * through UserView into whichever object owns the read id. operation regenerates mp for the local
 * player.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.Logic;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

//角色对象
public class UserInfo extends CharacterInfo implements Logic {
	
	/**
	 * These codes follow the order of professionName, so a profession value indexes that array
	 * directly.
	 */
	public final static byte Warrior = 0, Assassin = 1, Hunter = 2, Abilities = 3;
	static public String professionName[] = { "星际武士", "幽灵刺客", "灰烬猎人", "异能行者" };
	static public String campName[] = { "无", "塞特综合联邦", "诺亚自由联盟", "迦南星系共和体" };
	static public String sexName[] = {"男","女"};
	static public byte Earth = 0, Noah = 1, Canaan = 2;
	static public byte Female = 1, Male = 0;
	/**
	 * Time of the last mp tick in operation; being static, it is shared by every instance.
	 */
	public static long mpTime;
	static public int admincredit=0;
	static public int gold=0;
	static public int bindGold=0;
	static public int money=0;
	static public int bindMoney=0;
	static public int WarehouseMoney=0;
	static public int exp=0;
	static public int maxexp=1;
	static public int guildcredit=0;
	static public int guildaction=0;
	public byte camp;// 阵营
	public byte profession;// 职业
	static public byte guildPro;//公会职务
	public byte sex;// 性别
	public  byte image;   	   //实际的人物图像 
	public boolean initImage;  //是否已经初始化
	
	// 性别：需要倒右数第一位
	// 职业：需要倒右数二、三、四位
	public long EqState; //服装数据，注意转型
	public String guildname="";
	public static int honor=0;
	public static byte honorLevel=0;
	public static int charm=0;
	public static int deed=0;
	public static int honorPoint=0;
	public static String honorName;
	public static int honorMax=0;

	public static short time;
	public static byte rank;
	//玩家资料相关
	public static String passWord="";
	public static String loginName="";
	public static Vector loginNames=new Vector();
	public static Hashtable loginPasswords=new Hashtable(5);
	public static Cache userKeys=new Cache(5);
	
//角色资料相关
	public static String consort="";// 爱人 
	public static String chummy="";// 好友
	public static String master = "";// 师傅
	public static int gift = -1;//新手引导
	public static boolean damage = false;
	public boolean update;
	public static int TalentPoints;
	public static int AttributePoints;
	
//装备界面相关
	
	static public Item[] eq=new Item[10];
	public Prop prop;
	public PersonalInfo perInfo;//个人信息
	public boolean isOnline = true;//是否在线
	//自己
	public static UserInfo myself = new UserInfo();
	public boolean changeStatus;
	public static Vector teamMember = new Vector(5); // 所属队伍的成员
	public static Cache flashId = new Cache(64);// 存放旧id
	public static Cache propCache = new Cache(32);// 存储从服务器读到的属性
	public static Cache userCache = new Cache(); //所有角色资料
	/**
	 * Never creates anything: returns myself for the player's own id, otherwise the userCache
	 * entry, or null when absent.
	 */
	public static UserInfo getUserInfo(int userid) {
		UserInfo userInfo = null;
		if (userid == myself.id) {
			userInfo = myself;
		} else {
			Object ob = userCache.get(new Integer(userid));
			userInfo = ob == null ? null : (UserInfo) ob;
		}
		return userInfo;
	}
	
	/**
	 * Never returns null: it falls back to a team member (copied into userCache), then a propCache
	 * entry, then a new object, registering the last two in userCache and flashId.
	 */
	public static UserInfo getUserInfomation(int userid) {
		UserInfo userInfo = getUserInfo(userid);
		if (userInfo == null) {
			for (int i = 0; i < teamMember.size(); i++) {
				UserInfo team = (UserInfo) teamMember.elementAt(i);
				if (team.id == userid) {
					//数据重新赋值给userCache
					userCache.add(new Integer(userid), team);
					return team;
				}
			}
			if (userInfo == null) {
				userInfo = (UserInfo) propCache.get(new Integer(userid));
				if (userInfo == null) {// 如果propCache没有，就新建一个userInfo对象
					userInfo = new UserInfo();
				}

				userInfo.id = userid;
				//数据添加到userCache和flashId
				userCache.add(new Integer(userid), userInfo);
				flashId.add(new Integer(userid), new Integer(userid));

			}
		}
		return userInfo;
	}
	//角色属性
	public static UserInfo userInfomation(int userid){
		UserInfo userInfo = (UserInfo)propCache.get(new Integer(userid));
		if(userInfo==null){
			userInfo = getUserInfo(userid);
			if(userInfo==null){
				userInfo = new UserInfo();
			}
			userInfo.id = userid;
			//查看角色属性
			userInfo.getProperty();
			 
			
		}
		return userInfo;
	}
	//请求身体面板
	public Prop getProperty() {
		if (prop == null) {
			this.prop = new Prop();
			Methods.httpConnector.asyncRequest(this, 61);
		}
		return prop;
	}
	/**
	 * The request body is just the character id; an IOException is swallowed.
	 */
	public void doRequest(int recode, DataOutputStream dos) {
		try {
			dos.writeInt(id);
		} catch (IOException e) {

		}
	}

	public void doResponse(int recode, DataInputStream dis) {
		try {
			if(recode == 41){
				hp = dis.readInt();
				mp = dis.readShort();
				status = dis.readInt();
				// Bit value 4 of status marks the character as dead.
				StringUtil.println(name + ":"
						+ ((status & 4) == 4 ? "死亡" : "复活"));	
				StringUtil.println(name + ":"
						+ ((status >> 10&1) > 1 ? "队长状态" : "非队长"));
				changeStatus = true;
			} else if (recode == 60) {
					name = StringUtil.readString(dis);
					profession = dis.readByte();
					sex = dis.readByte();
					guildname=StringUtil.readString(dis);
					title=StringUtil.readString(dis);
					byte tlevel = dis.readByte();										
					this.maxHp=dis.readInt();
					this.hp=dis.readInt();
					this.maxMp=dis.readInt();
					this.mp=dis.readInt();
					// update is raised only for a rise of exactly one, e.g. level 9 to 10; a jump
					// from 9 to 11 leaves it unchanged.
					if( tlevel - this.level == 1){
						update = true;
					}
					level=tlevel;
			 } 
			else if(recode == 61){
				//用户信息
					id = dis.readInt();
					//设定身份
					if(id == -1 || myself.id == id){
						myself.UserView(dis);
					}
					else if (id != -1) {
						UserInfo userInfo = this.getUserInfomation(id);
						if (userInfo == null) {
							userInfo = new UserInfo();
							userInfo.id = id;
						}
						userInfo.UserView(dis);
					}
					
			} else if (recode == 64) {
					//角色升级		
					byte lv=dis.readByte();//level
					int maxhp=dis.readInt();
					short maxmp=dis.readShort();
					if(lv-this.level == 1){
						update = true;
					}
					level=lv;
					// A full pool is refilled to the new maximum, e.g. 100/100 with a new max of
					// 120 becomes 120/120, while 80/100 becomes 80/120.
					if (this.maxHp==this.hp){
						this.hp=maxhp;
						this.maxHp=maxhp;
					}
					else{ 
						this.maxHp=maxhp;
					}
					if (this.maxMp==this.mp){
						this.mp=maxmp;
						this.maxMp=maxmp;
					}
					else{ 
						this.maxMp=maxmp;
					}
			 } 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Reads the whole profile in a fixed order that must match the sender, then caches this object
	 * in propCache under its id.
	 */
	public void UserView(DataInputStream dis){
		try{
			name = StringUtil.readString(dis);//name
			title=StringUtil.readString(dis);//title
			camp = dis.readByte();
			profession = dis.readByte();
			byte lv = dis.readByte();
			if( lv - level == 1){
				update = true;
			}
			level = lv;
			maxHp=dis.readInt();
			hp=dis.readInt();
			maxMp=dis.readInt();
			mp=dis.readInt();
			if(prop==null){
				prop = new Prop();
			}
			
			prop.physicalValue=dis.readByte();
			
			// Reads one item id per equipment slot; only the local player also resolves each id
			// into the static eq array at the same index.
			for (int iii=0;iii<prop.Equipment.length;iii++) {
			  int itemid=dis.readInt();
			  prop.Equipment[iii]=itemid;
			  if(id == -1 || myself.id == id){
				  Item item = Item.getItem(itemid);
				  eq[iii] = item;
			  }
			}
			// Runs after eq is refilled so the damage flag reflects the new equipment.
			if(id == -1 || myself.id == id){
				UserInfo.isDamage();
			}
			prop.AttackPower = dis.readShort();//攻击力
			prop.SpellPower =  dis.readShort();//法术攻击
			prop.MinCure =	  dis.readShort();//最小治疗量
			prop.MaxCure = 	  dis.readShort();//最大治疗量
			prop.MinPhysicalAttack =  dis.readShort();//最小物理攻击
			prop.MaxPhysicalAttack = 	 dis.readShort();//最大物理攻击
			prop.MinForceAttack = 	 dis.readShort();//最小灵能攻击
			prop.MaxForceAttack = 	 dis.readShort();//最大灵能攻击
			prop.PhysicalDefense = 	 dis.readShort();//物理防御
			prop.ForceDefense = 	 dis.readShort();//灵能防御
			prop.Hit = 	 	 dis.readShort();//命中值
			prop.Dodge = 	 dis.readShort();//闪避值
			prop.Crit = 	 dis.readShort();//暴击值
			prop.Toughness = 	 dis.readShort();//韧性值
			prop.Penetrate = 		 dis.readShort();//穿透值
			prop.Parry = 	 dis.readShort();//挡拆值
			prop.MinParry = 	 dis.readShort();//最小挡拆
			prop.MaxParry = 	 dis.readShort();//最大挡拆
			prop.PhysicalDefensePercentage = 	 dis.readShort();//物理防御率
			prop.ForceDefensePercentage = 	 dis.readShort();//灵能防御率
			prop.HitPercentage = 	 dis.readShort();//命中率
			prop.DodgePercentage = 	 dis.readShort();//闪避率
			prop.CritPercentage = 	 dis.readShort();//暴击率
			prop.ToughnessPercentage = 	 dis.readShort();//韧性率
			prop.PenetratePercentage = 	 dis.readShort();//穿透率
			prop.	ParryPercentage = 	 dis.readShort();//挡拆率
			prop.	Power = 	 dis.readShort();//力量
			prop.	Dexterity = 	 dis.readShort();//敏捷
			prop.	Focus = 	 dis.readShort();//专注
			prop.	Constitution = 	 dis.readShort();//体质
			//个人信息 PersonalInfo
			perInfo = new PersonalInfo();
			perInfo.Sex = dis.readByte();//Sex
			perInfo.City = StringUtil.readString(dis);//City
			perInfo.Constellation = StringUtil.readString(dis);//Constellation
			perInfo.Age = dis.readByte();//Age
			perInfo.RealProfessional = StringUtil.readString(dis);//RealProfessional
			perInfo.Income = StringUtil.readString(dis);//Income
			perInfo.QQAccount = dis.readInt();//QQAccount
			perInfo.Email = StringUtil.readString(dis);//Email
			perInfo.PhoneNumber = StringUtil.readString(dis);//PhoneNumber
			perInfo.PersonalNote = StringUtil.readString(dis);//PersonalNote
			
			EqState = dis.readLong();					
			// Bit 0 is sex and bits 1 to 3 are profession, e.g. EqState 5 gives sex 1, pro 2 and
			// image 2*2+1 = 5; this overwrites any sex read earlier.
			sex=(byte) ((EqState&0x01L));
			int pro = (int) ((EqState>>1)&0x07L);	//共三位
			image =    (byte) (pro*2 + sex);
			initImage = true;
//为角色存储属性字段

				propCache.add(new Integer(id),this);
					

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Sets damage true as soon as any equipped slot's EquipmentItem reports damage; empty slots
	 * and null item data are skipped, and it is false otherwise.
	 */
	public static void isDamage() {

		for (int iii = 0; iii < eq.length; iii++) {
			if(eq[iii]!=null){
			EquipmentItem eqdata = (EquipmentItem)eq[iii].itemData;
			if (eqdata!=null){
			  if (eqdata.isDamage()) {
				UserInfo.damage = true;
				return;
				}
			}
		  }
		}
		UserInfo.damage = false;
	}
	/**
	 * Regenerates 5 mp at most once per 1000 ms for the local player only, capped at maxMp; e.g.
	 * 97 of 100 becomes 100, not 102.
	 */
	public void operation() {
		if(this.myself!=null&&this.id==this.myself.id){
			long curMillis=System.currentTimeMillis();
			// mpTime moves only when a tick fires, so a long gap still yields a single 5-point
			// gain rather than one per missed second.
			if(curMillis-UserInfo.mpTime>=1000){
				UserInfo.mpTime=curMillis;
				if (mp < maxMp) {
					mp += 5;
					if (mp >= maxMp) {
						mp = maxMp;
					}
				}
			}
		}

	}

}
