/*
 * Describes one item type and its server decoding. getItem resolves an id through itemCache, then
 * the bag's packCache, and otherwise caches a placeholder and queues command 0x14 for it. The
 * later doResponse fills that same cached object in place, reading the detail bytes into a
 * kind-specific itemData. coolTimeVector holds the cooling group ids that openClock restarts and
 * isCooling searches.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Item extends ItemInfo implements CommProcess {

	public static final byte drug = 0; //药

	public static final byte equipment = 1; //装备

	public static final byte glyph = 2; //符

	public static final byte gameTime = 3; //游戏时间卡

	/**
	 * Shares the value 3 with gameTime, and doResponse decodes kind 3 as DrugItem.
	 */
	public static final byte gem = 3; //宝石

	public static final byte material = 4; //材料

	public static final byte special = 5; //特殊物品

	public static final byte task = 6; //任务物品

	public static final byte horse = 7; //坐骑

	public static final byte mech = 8; //机关

	public static final byte cards = 9; //卡片

	public static final byte formula = 10; //配方

	public static final byte debris = 11; //碎片

	public static final byte gift = 12; //礼盒

	public static final byte storeItem = 99; //商城物品


	/**
	 * Keyed by Integer item id; 128 is the capacity passed to the Cache constructor.
	 */
	public static Cache itemCache = new Cache(128);

	// 到期清除
	public static final byte afterDeath = 0;

	// 离线时间清除
	public static final byte offline = 1;

	// 游戏时间清除
	public static final byte realTime = 2;

	public byte subclass;

	public byte status;

	public int price;

	public byte maxStacking;

	public short maxAmout;

	public boolean deathDrop;

	public ItemData itemData;

	public byte disappearType;

	public int disappearTime;

   public Vector coolTimeVector = new Vector();

	/**
	 * Id 0 returns null. An unknown id returns a placeholder whose name stays "???" until the
	 * queued reply arrives. Because the placeholder is cached, later calls get the same object
	 * that the reply updates.
	 */
	public static synchronized Item getItem(int itemid) {
		if (itemid == 0) {
			return null;
		}
		Item item;
		Integer id = new Integer(itemid);
		item = (Item) itemCache.get(id);
		if (item == null) {
			Pack p = new Pack();
			p.item = new Item();
			p.item.id = itemid;
			// The probe Pack carries only the id. Item.equals treats a Pack holding the same item
			// id as equal, which lets the bag lookup match on id.
			Object key = Pack.packCache.getKey(p);
			if (key != null) {
				Pack p1 = (Pack) Pack.packCache.get(key);
				item = (Item) p1.item;
			} else {
				item = new Item();
				item.id = itemid;
				Methods.httpConnector.queueRequest(item, 0x14);
			}
			// Every resolved item is cached, whether it came from the bag or is a placeholder.
			itemCache.add(id, item);
		}
		return item;
	}

	/**
	 * For each listed cooling group found by CoolingTime.getCoolTime: resets elapsed time to 0,
	 * marks it initialised, and adds it to CoolingActive unless it is already there, so no group
	 * is listed twice.
	 */
	public void openClock() {
		for (int i = 0; i < coolTimeVector.size(); i++) {
			Integer coolID = (Integer) coolTimeVector.elementAt(i);
			CoolingTime cool = CoolingTime.getCoolTime(coolID.intValue());
			if (cool != null) {
				cool.pastTime = 0;
				cool.initCool = true;
				if(!CoolingTime.CoolingActive.contains(cool)){
					CoolingTime.CoolingActive.addElement(cool);
				}
			}
		}
	}

	/**
	 * Without detail data, equipment takes its color from the tens digit of icon mod 100 (icon
	 * 1234 gives 34, then 3, so colors[3]), and other kinds are white. With detail data, task
	 * items are a fixed yellow, other non-equipment kinds use the icon digit, and only equipment
	 * asks itemData.
	 */
	public int getNameColor() {
		if (itemData == null) {
			if (kind == Item.equipment) { //装备
			    return  EquipmentItem.colors[(icon % 100) / 10];
			}
		    return 0xFFFFFF;
		}else if(kind==Item.task){
		    return 0xEADB24;
		}else if(kind!=Item.equipment){
		    return  EquipmentItem.colors[(icon % 100) / 10];
		}
		return itemData.getNameColor();
	}

	public boolean isCooling(int id){
	    for (int i = 0; i < coolTimeVector.size(); i++) {
            Integer coolID = (Integer) coolTimeVector.elementAt(i);
            if(coolID.intValue() == id){
                return true;
            }
	    }
	    return false;
	}

	/**
	 * Equal when it is the same object, another Item with the same id, or a Pack whose item has
	 * the same id; null and any other type give false.
	 */
	public boolean equals(Object obj) {
		boolean flag = true;
		if (this == obj) {
			flag = true;
		} else if (obj instanceof Pack) {
			Pack p = (Pack) obj;
			if (p.item.id != id) {
				flag = false;
			}
		} else if (obj instanceof Item) {
			Item item = (Item) obj;
			if (item.id != id) {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// The request body is only the 4-byte item id.
		dos.writeInt(id);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		case 0x14:
			/*
			 物品分类 1
			 物品分类 1
			 物品ID 4
			 物品售价 4
			 名称长度 2
			 名称 变长
			 物品图标 2
			 物品属性 1
			 最大堆叠 1
			 最大数量 2
			 是否可摔落 1
			 消失类型  1 
			 消失时间 4
			 冷却时间ID序列 2+N
			 结构长度 2 
			 结构数据 N 
			 */
			kind = dis.readByte();
			subclass = dis.readByte();
			id = dis.readInt();
			price = dis.readInt();
			name = StringUtil.readString(dis);
			icon = dis.readShort();
			status = dis.readByte();
			maxStacking = dis.readByte();
			maxAmout = dis.readShort();
			deathDrop = dis.readBoolean();
			disappearType = dis.readByte();
			disappearTime = dis.readInt();
			// Cooling ids arrive as comma-separated text. The vector is cleared first so a
			// repeated reply does not pile up duplicate ids.
			String coolTimeText = StringUtil.readString(dis);
			coolTimeVector.removeAllElements();
			StringUtil.getIntegerList(coolTimeText, ",", coolTimeVector);
			short len = dis.readShort();
			// A length of zero or less leaves itemData as it was, which is null for a fresh
			// placeholder.
			if (len > 0) {
				byte[] itemBytes = new byte[len];
				dis.readFully(itemBytes, 0, itemBytes.length);
				// Kinds 0 and 3 decode as DrugItem and kind 1 as EquipmentItem. Kind 6 decodes as
				// TaskItem. All other kinds become OtherItem. Drug and other data receive the
				// kind; equipment and task data receive the subclass.
				if (kind == 0 || kind == 3) {
					itemData = new DrugItem(kind, itemBytes);
				} else if (kind == 1) {
					itemData = new EquipmentItem(subclass, itemBytes);
				} else if (kind == 6) {
					itemData = new TaskItem(subclass, itemBytes);
				}else {
					itemData = new OtherItem(kind,itemBytes);
				}
			}
			break;
		}
	}

}
