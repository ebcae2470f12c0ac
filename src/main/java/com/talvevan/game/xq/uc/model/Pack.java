/*
 * Models one inventory slot: the item it holds, its position and stack size, plus staging fields
 * used while moving, selling or buying a count. Static caches hold the slots of the bag,
 * warehouse, shops and both trade columns, and the static helpers scan them by item, by kind and
 * subclass, or by task target. Each action method fills the shared static data array and then
 * hands this slot to Methods.httpConnector with a command number; doRequest later writes data in
 * that command's layout. The parse methods read a slot from a server stream, first the item and
 * then its position and stack bytes.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.BagCache;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.CacheObject;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 包裹类 背包格子
 */

public class Pack implements CommProcess
{
	public ItemInfo item;// 包裹单位格内的道具

	public byte stacking;// 堆叠数

	public byte pos;// 包裹中的位置

	public short amount;// 一件Item所有叠加在包裹中的物品总数

	public boolean operate;// 到要达操作时的标识（使用，装备等）

	public boolean move;// 是否是移动在包裹中位置的标识，如果是那么在包裹中只需换个位置

	/**
	 * putIntoTrans appends slots here and putOutTrans removes them again.
	 */
	public static Vector transRequest = new Vector();// 交易请求队列

	/**
	 * putIntoPost appends slots here and putOutPost removes them.
	 */
	public static Vector postVector = new Vector();// 附件请求队列

	public static BagCache packCache = new BagCache();// 用于保存所有包裹内的道具

	public static BagCache goldShopCache = new BagCache();// 用于保存金元商店所有道具

	/**
	 * Keyed by each slot's tempPos in putIntoTrans and putOutTrans, and capped at TRANSMAX entries
	 * when adding.
	 */
	public static BagCache myVector = new BagCache();// 自己的交易栏道具

	public static BagCache otherVector = new BagCache();// 别人的交易栏道具

	public static BagCache bankCache = new BagCache();// 用于保存所有仓库内的道具

	public static BagCache myGoldCache = new BagCache();// 商城道具

	public static int PACKMAX = 48;

	public static int BANKMAX = 32;

	public static int SHOPMAX = 27;

	/**
	 * putIntoTrans compares myVector's size against this; once 8 entries are held, further adds
	 * only raise an alert.
	 */
	public static int TRANSMAX = 8;

	/**
	 * The same kind of cap for postVector in putIntoPost, allowing 4 attachments.
	 */
	public static int POSTMAX = 4;

	public byte sellType = -1;

	/**
	 * Shared by every Pack and every command: each action method assigns a fresh array right
	 * before its request, and doRequest writes whatever array is current.
	 */
	public static int[] data;

	/**
	 * Staging position used as the trade-column key and filled by parseTrans and parseLock.
	 */
	public byte tempPos;

	/**
	 * Count chosen for the next transfer, sale or purchase; the request methods send it and then
	 * reset it to 0, and most of them do nothing while it is 0.
	 */
	public short tempCount;

	/**
	 * Sent in place of the item id by buy and reBuy.
	 */
	public short shopID;

	public Pack() {

	}

	/**
	 * Wraps an item without a position; useEq builds such a slot for the equipped item it removes.
	 */
	public Pack(Item item) {
		this.item = (ItemInfo) item;
	}

	// 确定包里是否有
	public static boolean getItem(int[] id) {
		boolean ret = false;
		for (int i = 0; i < id.length; i++) {
			// Ids missing from Item.itemCache are skipped. For a found id a probe slot is built,
			// and a non-null key from packCache.getKey counts as present and ends the search at
			// the first hit, so an empty array yields false.
			Item item = (Item) Item.itemCache.get(new Integer(id[i]));
			if (item != null) {
				Pack tmp = new Pack();
				tmp.item = item;
				Integer key = (Integer) packCache.getKey(tmp);

				if (key != null) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	// 根据类型和子类型获得指定pack
	public static Pack getPack(int kind, int subclass, Cache cache) {
		Pack found = null;
		// Returns the first slot in key enumeration order whose item has both the given kind and
		// subclass, or null; entries without a slot or item are skipped.
		Enumeration en = cache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) cache.getHash().get(pack);
			Pack tmp = (Pack) cacheOb.object;
			if (tmp == null || tmp.item == null)
				continue;
			Item item = (Item) tmp.item;
			if (item.kind == kind && item.subclass == subclass) {
				found = tmp;
				break;
			}
		}

		return found;
	}

	// 根据类型和子类型获得指定pack的Vector
	public static Vector getPackV(int kind, int subclass, Cache cache) {
		// Same filter as getPack but collects every match; the result is an empty Vector, not
		// null, when nothing matches.
		Vector v = new Vector();
		Enumeration en = cache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) cache.getHash().get(pack);
			Pack tmp = (Pack) cacheOb.object;
			if (tmp == null || tmp.item == null)
				continue;
			Item item = (Item) tmp.item;
			if (item.kind == kind && item.subclass == subclass)
				v.addElement(tmp);
		}

		return v;
	}

	// 是否之前已经请求使用道具后回馈的对象了
	public static boolean getItemUseTarget(int targetid) {
		boolean found = false;
		Enumeration en = packCache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) packCache.getHash().get(pack);
			Pack tmp = (Pack) cacheOb.object;
			// Only a slot whose item is an Item with TaskItem data, targetType 2 and the given
			// targetid makes this true.
			if (!(tmp.item instanceof Item))
				continue;
			Item item = (Item) tmp.item;
			if (!(item.itemData instanceof TaskItem))
				continue;
			TaskItem task = (TaskItem) item.itemData;
			if (task.targetType == 2 && task.targetid == targetid) {
				found = true;
				break;
			}
		}

		return found;
	}

	/*************************************************************************
	 * 通信协议方法
	 *************************************************************************/
	//cmd_25:use 26:discard 72:useTarget 152:useProp 153:unInstall
	public void doRequest(int command, DataOutputStream dos) throws Exception {
		// Layouts: 25 writes a category byte then an int id; 26 an int and three bytes; 72 int,
		// byte, int; 152 int then byte; 153 one int. Values sent with writeByte keep only their
		// low eight bits, so pos -1 arrives as 0xFF and each byte field must fit in eight bits.
		switch (command) {
		case 25:
			dos.writeByte(data[0]);// 分类
			dos.writeInt(data[1]);// id
			break;
		case 26:
			// For command 26 the fourth value selects the action: discard sends 2,
			// putIntoWareHouse 3, putOutWareHouse 4, massSell and sell 5, buy and reBuy 6.
			if (data != null) {
				dos.writeInt(data[0]);
				dos.writeByte(data[1]);
				dos.writeByte(data[2]);
				dos.writeByte(data[3]);
			}
			break;
		case 72:
			dos.writeInt(data[0]);// 道具id
			dos.writeByte(data[1]);// pos
			dos.writeInt(data[2]);// subModelID
			break;
		case 152:
			dos.writeInt(data[0]);// 道具id
			dos.writeByte(data[1]);// pos
			break;
		case 153:
			dos.writeInt(data[0]);// 道具id
			break;
		}
	}

	public void doResponse(int command, DataInputStream dis) throws Exception {
	}
	
	public void simpleResponse(DataInputStream dis) throws IOException{
		// Reads a compact slot record with fixed item fields, unlike the kind-dependent layout
		// read by dis; the read order must match the stream exactly.
		item = new Item();
		Item it = (Item) item;
		it.id = dis.readInt();
		it.name = StringUtil.readString(dis);// 道具名称
		it.icon = dis.readShort();// 道具图标
		it.kind = dis.readByte();// 道具类型
		it.subclass = dis.readByte();
		it.maxStacking = dis.readByte();// 该道具最大堆叠
		it.maxAmout = dis.readShort();// 包裹中最大数量
		pos = dis.readByte();// 包裹位置
		stacking = dis.readByte();// 包裹位置处堆叠
	}

	public void dis(DataInputStream dis) throws Exception {

		// The leading kind byte is passed to Item.doResponse as its command, so the item's own
		// parser decides how many bytes it consumes before pos and stacking are read.
		byte kind = dis.readByte();
		item = new Item();
		Item it = (Item) item;
		it.doResponse(kind, dis);
	}

	public void parse(DataInputStream dis) throws Exception {

		dis(dis);
		pos = dis.readByte();// 包裹位置
		stacking = dis.readByte();// 包裹位置处堆叠
	}

	public void parseTrans(DataInputStream dis) throws Exception {
		dis(dis);
		// Unlike parse, the position goes into tempPos and pos is left as it was.
		tempPos = dis.readByte();// 包裹位置
		stacking = dis.readByte();// 包裹位置处堆叠
	}

	public void parseLock(DataInputStream dis) throws Exception {
		dis(dis);
		pos = dis.readByte();// 包裹位置
		stacking = dis.readByte();// 包裹位置处堆叠
		// The grid position comes third, after the bag position and the stack count.
		tempPos = dis.readByte();// 格子位置
	}

	public static void clearOperate() {
		// Resets the operate flag on every slot in packCache; each entry must hold a slot.
		Enumeration en = packCache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) packCache.getHash().get(pack);
			Pack tmp = (Pack) cacheOb.object;
			tmp.operate = false;
		}
	}

	// 清除包裹中当前位置
	public void clearPack() {
		// Finds the first packCache slot at this slot's pos and clears only its operate flag;
		// putOutTrans and putOutPost call it to release the bag slot the item came from.
		Enumeration en = packCache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) packCache.getHash().get(pack);
			Pack tmp = (Pack) cacheOb.object;
			if (tmp.pos == pos) {
				tmp.operate = false;
				break;
			}
		}
	}

	// 计算出相同数量的堆叠总量
	public void computeAmout(BagCache cache) {
		// Works in two passes: the first sums stacking over every entry equal to this slot under
		// equals, the second writes that sum into each of them. Example: stacks of 20, 20 and 5
		// leave amount 45 on all three.
		short count = 0;
		Enumeration en = cache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) cache.getHash().get(pack);
			if (cacheOb.object.equals(this)) {
				count += ((Pack) cacheOb.object).stacking;
			}
		}
		en = cache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) cache.getHash().get(pack);
			if (cacheOb.object.equals(this)) {
				Pack tmp = (Pack) cacheOb.object;
				tmp.amount = count;
			}
		}
	}

	// 丢弃
	public void discard() {
		// Sends the whole current stack with action 2; tempCount plays no part here.
		data = new int[] { item.id, pos, stacking, 2 };
		Methods.httpConnector.asyncRequest(this, 26);
	}

	// 放入仓库
	public void putIntoWareHouse() {
		// Unlike putOutWareHouse, this sends even when tempCount is 0, then clears it.
		data = new int[] { item.id, pos, tempCount, 3 };
		Methods.httpConnector.asyncRequest(this, 26);
		tempCount = 0;
	}

	// 从仓库中取出
	public void putOutWareHouse() {
		if (tempCount != 0) {
			data = new int[] { item.id, pos, tempCount, 4 };
			Methods.httpConnector.asyncRequest(this, 26);
			tempCount = 0;
		}
	}

	// 放入交易栏
	public boolean putIntoTrans() {
		// Returns true only when a nonzero count was staged and the trade column had room; the
		// staged count becomes stacking, narrowed to a byte, and the slot is keyed by tempPos.
		boolean added = false;
		if (tempCount != 0) {
			if (myVector.getSize() >= TRANSMAX) {
				Methods.addAlertMessage("交易栏已满。");
			} else {
				stacking = (byte) tempCount;
				myVector.add(new Integer(tempPos), this);
				transRequest.addElement(this);
				tempCount = 0;
				added = true;
			}
		}
		return added;
	}

	// 从交易栏取出
	public void putOutTrans() {
		// The bag slot's operate flag is released first, then the entry keyed by tempPos and any
		// queued trade request are dropped.
		clearPack();
		myVector.remove(new Integer(tempPos));
		if (transRequest.contains(this))
			transRequest.removeElement(this);
		tempCount = 0;
	}

	// 放入邮寄
	public void putIntoPost() {
		// Same rules as putIntoTrans without a return value: a zero count does nothing and a full
		// attachment list only raises an alert.
		if (tempCount != 0) {
			if (postVector.size() >= POSTMAX) {
				Methods.addAlertMessage("附件栏已满。");
			} else {
				stacking = (byte) tempCount;
				postVector.addElement(this);
				tempCount = 0;
			}
		}
	}

	// 从邮寄中取出
	// 取出后还原到原有背包的位置，在Pack回馈方法中也有同样功效
	public void putOutPost() {
		clearPack();
		postVector.removeElement(this);
		tempCount = 0;
	}

	// 批量出售(分courtID来发送请求，单独成包)
	public void massSell() {// 要等message回来后再继续下面的数据包调用方法
		if (tempCount != 0) {
			// Same data as sell, but queued with queueRequest rather than sent with asyncRequest.
			data = new int[] { item.id, pos, tempCount, 5 };
			Methods.httpConnector.queueRequest(this, 26);
			tempCount = 0;
		}
	}

	// 出售
	public void sell() {
		if (tempCount != 0) {
			data = new int[] { item.id, pos, tempCount, 5 };
			Methods.httpConnector.asyncRequest(this, 26);
			tempCount = 0;
		}
	}

	// 购买
	public void buy() {
		if (tempCount != 0) {
			// shopID takes the place of the item id; reBuy sends exactly the same array.
			data = new int[] { shopID, pos, tempCount, 6 };
			Methods.httpConnector.asyncRequest(this, 26);
			tempCount = 0;
		}
	}

	// 回购
	public void reBuy() {
		if (tempCount != 0) {
			data = new int[] { shopID, pos, tempCount, 6 };
			Methods.httpConnector.asyncRequest(this, 26);
			tempCount = 0;
		}
	}

	// PersonalAvatar对道具进行判断
	public void useItem() {
		// Dispatches on kind: 6 goes to useTaskItem, 1 to useEq, 99 to the consumable branches
		// below, and any other kind sends command 152 with the item id and pos.
		if (item.kind == 6)
			useTaskItem();
		else if (item.kind == 1)
			useEq();
		else if (item.kind == 99) {
			Item storeItem = (Item) item;
			//使用体力苹果，爱情油
			if (storeItem.subclass == 9) {
				// Each consumable branch sends only when its cooldown is not running and the
				// relevant stat is below its maximum; it starts the clock before the request and
				// sends a fixed id with pos -1 instead of item.id.
				boolean cooling = CoolingTime.getCoolTime(storeItem);
				if(!cooling&&UserInfo.myself.hp<UserInfo.myself.maxHp){
					data=new int[]{1658,-1};
					storeItem.openClock();
					Methods.httpConnector.asyncRequest(this,152);
				}
			}
			//使用金创药
			else if (storeItem.subclass == 13) {
				boolean cooling = CoolingTime.getCoolTime(storeItem);
				if(!cooling&&UserInfo.myself.hp<UserInfo.myself.maxHp){
					data=new int[]{1656,-1};
					storeItem.openClock();
					Methods.httpConnector.asyncRequest(this,152);
				}
			}
			//使用暖元包
			else if (storeItem.subclass == 14) {
				boolean cooling = CoolingTime.getCoolTime(storeItem);
				if(!cooling&&UserInfo.myself.mp<UserInfo.myself.maxMp){
					data=new int[]{1657,-1};
					storeItem.openClock();
					Methods.httpConnector.asyncRequest(this,152);
				}
			}
			else{
				// Other kind-99 items go through command 25 with category 1 and the item id.
				data=new int[]{1,item.id};
				Methods.httpConnector.asyncRequest(this,25);
			}
		}
		else{
			data=new int[]{item.id,pos};
			Methods.httpConnector.asyncRequest(this,152);
		}
	}

	public void useTaskItem() {
		Item it = (Item) item;
		TaskItem task = (TaskItem) it.itemData;
		// targetType 0 needs no target. Types 1, 2 and 3 need a selected target (targetID above
		// -1): 1 sends that id, 2 sends the target's model id only when it equals task.targetid,
		// and 3 sends its SwapInfo id when one exists. Any other targetType sends nothing.
		if (task.targetType == 0) {
			data = new int[] { it.id, pos };
			Methods.httpConnector.asyncRequest(this, 152);
		} else if (task.targetType == 2) {
			if (Methods.targetID > -1) {
				short mdid = NpcInfo.getModelID(Methods.targetID);
				if (mdid == task.targetid) {
					data = new int[] { it.id, pos, mdid };
					Methods.httpConnector.asyncRequest(this, 72);
				}
			}
		} else if (task.targetType == 1) {
			if (Methods.targetID > -1) {
				data = new int[] { it.id, pos, Methods.targetID };
				Methods.httpConnector.asyncRequest(this, 72);
			}
		} else if (task.targetType == 3) {
			if (Methods.targetID > -1) {
				SwapInfo info = SwapInfo.getSwapInfo(Methods.targetID);
				if (info != null) {
					data = new int[] { it.id, pos, info.id };
					Methods.httpConnector.asyncRequest(this, 72);
				}
			}
		}
	}

	// 使用装备
	public void useEq() {
		Item it = (Item) item;
		EquipmentItem eq = (EquipmentItem) it.itemData;
		// The result of changeKind indexes UserInfo.eq and is negative for non-equipment; an
		// occupied slot is first unequipped with command 153, and only then is command 152 issued
		// for this item.
		int mdkind = eq.changeKind();
		if (mdkind >= 0) {
			if (UserInfo.eq[mdkind] != null) {
				Pack tmp = new Pack(UserInfo.eq[mdkind]);
				tmp.unInstall();
			}
			data = new int[] { it.id, pos };
			Methods.httpConnector.asyncRequest(this, 152);
		} else {
			Methods.addAlertMessage("该物品不是装备！");
		}
	}

	public void unInstall() {
		Item it = (Item) item;
		EquipmentItem eq = (EquipmentItem) it.itemData;
		// Sends command 153 only when changeKind gives a non-negative index; otherwise nothing
		// happens.
		int mdkind = eq.changeKind();
		if (mdkind >= 0) {
			data = new int[] { it.id };
			Methods.httpConnector.asyncRequest(this, 153);
		}
	}

	// 使用道具
	public boolean use() {
		Item p = (Item) item;
		return p.itemData.use();
	}

	public static Pack getBagItem(BagCache cache, int itemID) {
		Pack bag = null;
		// Returns the first slot in enumeration order whose item id matches, or null; every entry
		// is expected to hold a slot with a non-null item.
		Enumeration en = cache.getHash().keys();
		while (en.hasMoreElements()) {
			Object pack = en.nextElement();
			CacheObject cacheOb = (CacheObject) cache.getHash().get(pack);
			bag = (Pack) cacheOb.object;
			if (bag.item.id == itemID)
				return bag;
		}
		return null;
	}

	/**
	 * Equal when it is the same object; otherwise the comparison goes to item.equals with the
	 * other object itself, not its item. computeAmout relies on this to group stacks.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		return item.equals(obj);
	}
}
