// Stand-in for the game's game server: session and roles (1, 2, 3), the pushes that put a role in the world,
// map switch (4, 76), the look-ups of items, players and dialogs (20, 61, 66), a player near the role who trades
// (85-93) and gets mail, the auction house (96-101), mail (112-119), charges (198) and the stock market (214-216).
// Other requests are acked.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

public class GameServer extends StubServer {

	public static class Role {
		public int id, sex, pro, level = 1, camp, map = 1001, j = 15, i = 10;
		public int money = 1000, exp, hp = 100, maxHp = 100, mp = 50, maxMp = 50;
		public String name;
		/** bag position -> int[]{itemId, count} */
		public Hashtable bag = new Hashtable();
		/** equipped item id per slot (EquipmentItem.changeKind) */
		public int[] eq = new int[10];
		/** trade: slot -> int[]{itemId, count} put up, and the money put up */
		public Hashtable offer = new Hashtable();
		public int offerMoney;
		/** Mail in the inbox; own stock orders int[]{id, -type, amount, price} */
		public Vector mail = new Vector(), orders = new Vector();
	}

	public static class Auction {
		public int id, item, count, now, price;
		public String seller, buyer = "";
	}

	public static class Mail {
		public int id, from = -1, type, money, read = 1;
		public String sender, title, text = "";
		/** int[]{itemId, count} */
		public Vector items = new Vector();
	}

	public static class Npc {
		public int id, model, type, icon, level, hp, maxHp, j, i;
		public String name, title = "", text = "";
		/** NpcFunction rows: {type, id} with their titles */
		public int[][] funs = {};
		public String[] funTitles = {};
	}

	public static class Map {
		public int id, w = 30, h = 20;
		public String name;
		public Vector npcs = new Vector();
		/** {J0, I0, J1, I1, targetMap, targetJ, targetI} */
		public int[][] trans = {};
		public byte[] gz;
	}

	/** item id -> {kind, subclass, price, icon, maxStack}; names and descriptions below */
	static final Hashtable ITEMS = new Hashtable();
	static final Hashtable ITEM_TEXT = new Hashtable();
	static {
		item(101, 0, 0, 10, 1, 20, "小还丹", "恢复100点生命");
		item(102, 0, 1, 10, 2, 20, "小蓝药", "恢复50点法力");
		item(201, 1, 0, 50, 3, 1, "木剑", "新手武器");
		item(202, 1, 2, 40, 4, 1, "布衣", "新手衣服");
		item(301, 4, 0, 5, 5, 20, "铁矿石", "锻造材料");
	}

	static void item(int id, int kind, int sub, int price, int icon, int stack, String name, String desc) {
		ITEMS.put(Integer.valueOf(id), new int[] { kind, sub, price, icon, stack });
		ITEM_TEXT.put(Integer.valueOf(id), new String[] { name, desc });
	}

	/** account -> Vector of Role */
	public final Hashtable accounts = new Hashtable();
	public final Hashtable maps = new Hashtable();
	private int nextRole = 10001, nextId = 1;
	/** the other player near every role that enters: accepts a trade and puts up its ore and money */
	public final Role partner = new Role();
	public final Vector auctions = new Vector();
	/** others' stock orders int[]{id, type (1 buy, 2 sell), amount, price}; charges Object[]{channel, login, card, pwd, amount} */
	public final Vector orders = new Vector(), charges = new Vector();

	public GameServer(int port) throws IOException {
		super(port);
		Map m = map(1001, "新手村", new int[][] { { 28, 9, 29, 11, 1002, 2, 10 } });
		npc(m, 101, 1, 1, "商人", "杂货", 1, 4, 5, new int[][] { { 2, 1 }, { 31, 0 } }, new String[] { "购买物品", "修理装备" });
		npc(m, 102, 1, 2, "任务使者", "任务", 2, 7, 5, new int[][] { { 7, 1 } }, new String[] { "新手任务" });
		npc(m, 103, 1, 3, "仓库管理员", "仓库", 3, 10, 5, new int[][] { { 35, 0 } }, new String[] { "打开仓库" });
		npc(m, 104, 1, 4, "拍卖师", "拍卖", 4, 13, 5, new int[][] { { 4, 0 }, { 39, 0 } }, new String[] { "拍卖行", "交易市场" });
		npc(m, 105, 1, 5, "邮差", "邮件", 5, 16, 5, new int[][] { { 13, 0 } }, new String[] { "收发邮件" });
		npc(m, 106, 1, 6, "铁匠", "强化", 6, 19, 5, new int[][] { { 14, 0 }, { 15, 0 }, { 16, 0 } },
				new String[] { "强化装备", "镶嵌宝石", "装备打孔" });
		npc(m, 107, 1, 7, "生活导师", "生活技能", 7, 22, 5, new int[][] { { 19, 0 }, { 27, 0 } },
				new String[] { "学习采矿", "学习锻造配方" });
		npc(m, 108, 1, 8, "副本使者", "副本", 8, 25, 5, new int[][] { { 33, 1 } }, new String[] { "进入副本" });
		npc(m, 109, 1, 9, "帮会管理员", "帮会", 9, 4, 15, new int[][] { { 36, 0 } }, new String[] { "创建帮会" });
		npc(m, 201, 0, 20, "野狼", "", 10, 20, 15, null, null);
		npc(m, 202, 0, 20, "野狼", "", 10, 24, 15, null, null);
		m = map(1002, "城外", new int[][] { { 0, 9, 1, 11, 1001, 27, 10 } });
		npc(m, 203, 0, 21, "山贼", "", 10, 10, 6, null, null);
		npc(m, 204, 0, 21, "山贼", "", 10, 15, 12, null, null);
		npc(m, 205, 0, 20, "野狼", "", 10, 20, 8, null, null);
		for (Enumeration e = maps.elements(); e.hasMoreElements();) {
			pack((Map) e.nextElement());
		}
		partner.id = 20001;
		partner.name = "小白";
		partner.level = 10;
		give(partner, 301, 3);
		auction(102, 5, "小白", 100, 500);
		auction(201, 1, "小白", 300, 0);
		orders.addElement(new int[] { 1, 1, 10, 5000 });
		orders.addElement(new int[] { 2, 2, 5, 6000 });
	}

	void auction(int item, int count, String seller, int now, int price) {
		Auction a = new Auction();
		a.id = nextId++;
		a.item = item;
		a.count = count;
		a.seller = seller;
		a.now = now;
		a.price = price;
		auctions.addElement(a);
	}

	Map map(int id, String name, int[][] trans) {
		Map m = new Map();
		m.id = id;
		m.name = name;
		m.trans = trans;
		maps.put(Integer.valueOf(id), m);
		return m;
	}

	void npc(Map m, int id, int type, int model, String name, String title, int icon, int j, int i, int[][] funs,
			String[] titles) {
		Npc n = new Npc();
		n.id = id;
		n.type = type;
		n.model = model;
		n.name = name;
		n.title = title;
		n.icon = icon;
		n.level = type == 0 ? 5 : 30;
		n.hp = n.maxHp = type == 0 ? 100 : 1000;
		n.j = j;
		n.i = i;
		if (funs != null) {
			n.funs = funs;
			n.funTitles = titles;
			n.text = "你好，我是" + name + "。";
		}
		m.npcs.addElement(n);
	}

	/** the map file of WorldDate.initMap, gzip-compressed */
	void pack(Map m) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		o.writeInt(m.id);
		o.writeUTF(m.name);
		o.writeInt(0);
		o.writeByte(m.w);
		o.writeByte(m.h);
		o.writeByte(1); // cellType
		o.writeByte(0); // backId
		for (int c = 0; c < m.w * m.h; c++) {
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(0); // free to walk
		}
		o.writeShort(0); // half layer
		o.writeShort(0); // top layer
		o.writeShort(0); // effects
		Vector models = new Vector();
		for (int k = 0; k < m.npcs.size(); k++) {
			Integer model = Integer.valueOf(((Npc) m.npcs.elementAt(k)).model);
			if (!models.contains(model)) models.addElement(model);
		}
		o.writeByte(models.size());
		for (int k = 0; k < models.size(); k++) {
			Vector same = new Vector();
			for (int x = 0; x < m.npcs.size(); x++) {
				Npc n = (Npc) m.npcs.elementAt(x);
				if (n.model == ((Integer) models.elementAt(k)).intValue()) same.addElement(n);
			}
			Npc n = (Npc) same.firstElement();
			o.writeShort(n.model);
			o.writeUTF(n.name);
			o.writeByte(n.type);
			o.writeUTF(n.title);
			o.writeUTF("" + n.icon);
			o.writeByte(n.level);
			o.writeInt(n.maxHp);
			o.writeInt(0); // mp
			o.writeByte(0); // follow
			o.writeByte(0); // patrol
			o.writeByte(same.size());
			for (int x = 0; x < same.size(); x++) {
				n = (Npc) same.elementAt(x);
				o.writeInt(n.id);
				o.writeByte(n.j);
				o.writeByte(n.i);
			}
		}
		o.writeByte(0); // interactive objects
		o.writeByte(m.trans.length);
		for (int k = 0; k < m.trans.length; k++) {
			int[] t = m.trans[k];
			o.writeByte(t[0]);
			o.writeByte(t[1]);
			o.writeByte(t[2]);
			o.writeByte(t[3]);
			o.writeShort(t[4]);
			o.writeUTF(((Map) maps.get(Integer.valueOf(t[4]))).name);
			o.writeByte(t[5]);
			o.writeByte(t[6]);
		}
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		GZIPOutputStream z = new GZIPOutputStream(gz);
		z.write(bo.toByteArray());
		z.close();
		m.gz = gz.toByteArray();
	}

	Vector roles(Conn c) {
		Vector v = (Vector) accounts.get(c.user);
		if (v == null) {
			v = new Vector();
			accounts.put(c.user, v);
		}
		return v;
	}

	Role role(Conn c, int id) {
		Vector v = roles(c);
		for (int k = 0; k < v.size(); k++) {
			Role r = (Role) v.elementAt(k);
			if (r.id == id) return r;
		}
		return null;
	}

	/** the Role playing on a connection */
	public static Role playing(Conn c) {
		return (Role) c.data;
	}

	protected boolean handle(Conn c, Req r) throws IOException {
		Role me = playing(c);
		switch (r.cmd) {
		case 1: {
			String name = str(r.in), token = str(r.in);
			int id = r.in.readInt();
			if (center == null || !center.session(name, token)) return r.fail("登录验证失败，请重新登录");
			c.user = name;
			Role role = id > 0 ? role(c, id) : null;
			if (role != null) enter(c, role);
			roleList(c, r);
			return true;
		}
		case 2: {
			String name = str(r.in).trim();
			int sex = r.in.readByte(), pro = r.in.readByte();
			synchronized (accounts) {
				if (name.length() == 0) return r.fail("请输入角色名");
				for (Enumeration e = accounts.elements(); e.hasMoreElements();) {
					Vector v = (Vector) e.nextElement();
					for (int k = 0; k < v.size(); k++) {
						if (((Role) v.elementAt(k)).name.equals(name)) return r.fail("该角色名已存在");
					}
				}
				Role role = new Role();
				role.id = nextRole++;
				role.name = name;
				role.sex = sex;
				role.pro = pro;
				role.eq[0] = 201;
				role.bag.put(Integer.valueOf(0), new int[] { 101, 5 });
				role.bag.put(Integer.valueOf(1), new int[] { 202, 1 });
				Mail m = new Mail();
				m.id = nextId++;
				m.from = partner.id;
				m.sender = partner.name;
				m.title = "礼物";
				m.type = 1;
				m.money = 100;
				m.items.addElement(new int[] { 102, 2 });
				m.items.addElement(new int[] { 301, 1 });
				role.mail.addElement(m);
				roles(c).addElement(role);
			}
			r.send();
			Out o = new Out();
			roleList(c, o);
			c.push(1, o);
			return true;
		}
		case 3: {
			Role role = role(c, r.in.readInt());
			int action = r.in.readByte();
			if (role == null) return r.fail("角色不存在");
			if (action == 2) {
				roles(c).removeElement(role);
			} else {
				enter(c, role);
			}
			return true;
		}
		case 0: // i8 J; i8 I; i8 aimD
			if (me != null) {
				me.j = r.in.readByte();
				me.i = r.in.readByte();
			}
			return true;
		case 213:
			return true;
		case 22: // one mall menu
			r.writeByte(1);
			r.str("热卖");
			r.writeByte(1);
			return true;
		case 23: // an empty mall menu; no tasks, life skills, skills, talents, cooldowns yet
		case 125:
		case 142:
		case 143:
		case 148:
		case 149:
			r.writeByte(0);
			return true;
		case 145: // two empty lists: talents, talent skills
			r.writeShort(0);
			return true;
		case 47: // i32 spriteId; i8 type -> the same; no buffs
			r.writeInt(r.in.readInt());
			r.writeByte(r.in.readByte());
			r.writeByte(0);
			return true;
		case 4: { // i16 map; i8 J; i8 I; str8 mapMomory
			Map m = (Map) maps.get(Integer.valueOf(r.in.readShort()));
			if (me == null || m == null) return false;
			me.j = r.in.readByte();
			me.i = r.in.readByte();
			me.map = m.id;
			boolean cached = ("," + str(r.in)).indexOf("," + m.id + ",") >= 0;
			r.writeShort(m.id);
			r.writeByte(me.j);
			r.writeByte(me.i);
			r.writeShort(cached ? 0 : m.gz.length);
			if (!cached) r.write(m.gz);
			r.send();
			npcs(c, m);
			return true;
		}
		case 76: { // u8 n; n x i16 map
			int n = r.in.read();
			Vector v = new Vector();
			for (int k = 0; k < n; k++) {
				Object m = maps.get(Integer.valueOf(r.in.readShort()));
				if (m != null) v.addElement(m);
			}
			r.writeByte(v.size());
			for (int k = 0; k < v.size(); k++) {
				Map m = (Map) v.elementAt(k);
				r.writeShort(m.id);
				r.writeShort(m.gz.length);
				r.write(m.gz);
			}
			return true;
		}
		case 20:
			return itemInfo(r, r.in.readInt());
		case 61: {
			int id = r.in.readInt();
			Role role = id == -1 ? me : online(id);
			if (role == null) return false;
			r.writeInt(id);
			userView(r, role);
			return true;
		}
		case 66: {
			int id = r.in.readShort();
			for (Enumeration e = maps.elements(); e.hasMoreElements();) {
				Vector v = ((Map) e.nextElement()).npcs;
				for (int k = 0; k < v.size(); k++) {
					Npc n = (Npc) v.elementAt(k);
					if (n.id == id && n.type == 1) {
						dialog(r, n);
						return true;
					}
				}
			}
			return false;
		}
		case 85: { // the partner accepts at once (86) and puts up its ore (91) and 50 money (93)
			if (r.in.readInt() != partner.id) return r.fail("对方不在附近");
			me.offer.clear();
			me.offerMoney = 0;
			c.push(86, i32(partner.id));
			Out o = new Out();
			o.writeByte(0x14);
			itemInfo(o, 301);
			o.writeByte(0);
			o.writeByte(3);
			c.push(91, o);
			c.push(93, i32(50));
			return false;
		}
		case 87: // i32 money; both lock
			me.offerMoney = r.in.readInt();
			c.push(87, i32(me.id));
			c.push(87, i32(partner.id));
			return false;
		case 88: { // i8 op: 1 unlock, 2 confirm (the exchange), 3 cancel
			int op = r.in.readByte();
			if (op == 2) {
				for (Enumeration e = me.offer.elements(); e.hasMoreElements();) {
					int[] p = (int[]) e.nextElement();
					take(me, p[0], p[1]);
				}
				give(me, 301, 3);
				me.money += 50 - me.offerMoney;
				bag(c, me);
				values(c, new int[] { 1, me.money });
			}
			if (op < 3) {
				Out o = new Out();
				o.writeByte(op);
				c.push(88, o);
			}
			return false;
		}
		case 91: { // i32 itemId; i8 slot; i8 count
			int id = r.in.readInt(), slot = r.in.readByte();
			me.offer.put(Integer.valueOf(slot), new int[] { id, r.in.readByte() });
			return false;
		}
		case 92: // i8 slot -> empty reply
			me.offer.remove(Integer.valueOf(r.in.readByte()));
			return true;
		case 93:
			me.offerMoney = r.in.readInt();
			return false;
		case 96: // own sales, own bids, a search by class (98: class, 6 x i8, str8 key, i32 from, i32 count)
		case 97:
		case 98: {
			int cls = -1;
			if (r.cmd == 98) {
				cls = r.in.readByte();
				r.in.skipBytes(6);
				str(r.in);
				r.writeInt(r.in.readInt() - 20);
				r.writeInt(0);
			}
			Out o = new Out();
			int n = 0;
			for (int k = 0; k < auctions.size(); k++) {
				Auction a = (Auction) auctions.elementAt(k);
				int kind = ((int[]) ITEMS.get(Integer.valueOf(a.item)))[0];
				if (r.cmd == 98 ? cls == 0 || cls == (kind < 5 ? "12534".charAt(kind) - '0' : 5)
						: (r.cmd == 96 ? a.seller : a.buyer).equals(me.name)) {
					o.writeInt(a.id);
					o.writeShort(((int[]) ITEMS.get(Integer.valueOf(a.item)))[3]);
					o.writeByte(a.count);
					o.str(((String[]) ITEM_TEXT.get(Integer.valueOf(a.item)))[0]);
					o.writeInt(a.now);
					o.writeInt(a.price);
					n++;
				}
			}
			r.writeByte(n);
			r.write(o.bytes());
			return true;
		}
		case 99: { // i32 id -> the auction with its item
			Auction a = auction(r.in.readInt());
			if (a == null) return r.fail("该物品已下架");
			r.writeInt(a.id);
			r.writeByte(0x14);
			itemInfo(r, a.item);
			r.writeByte(a.count);
			r.str(a.seller);
			r.writeInt(a.now);
			r.str(a.buyer);
			r.writeInt(a.price);
			r.str("12小时");
			return true;
		}
		case 100: { // i32 itemId; i8 pos; i8 count; i32 start; i32 price; i8 hours
			int id = r.in.readInt();
			r.in.readByte();
			int count = r.in.readByte();
			if (!take(me, id, count)) return r.fail("物品不存在");
			auction(id, count, me.name, r.in.readInt(), r.in.readInt());
			bag(c, me);
			return false;
		}
		case 101: { // i32 id; i32 price: -1 cancels own sale, the buy-now price buys, else a bid
			Auction a = auction(r.in.readInt());
			int price = r.in.readInt();
			if (a == null) return r.fail("该物品已下架");
			if (price == -1 || a.price > 0 && price >= a.price) {
				auctions.removeElement(a);
				give(me, a.item, a.count);
				me.money -= Math.max(price, 0);
				bag(c, me);
				values(c, new int[] { 1, me.money });
			} else {
				a.now = price;
				a.buyer = me.name;
			}
			return false;
		}
		case 112: // the inbox
			r.writeByte(me.mail.size());
			for (int k = 0; k < me.mail.size(); k++) {
				Mail m = (Mail) me.mail.elementAt(k);
				r.writeInt(m.id);
				r.writeInt(m.from);
				r.str(m.sender);
				r.str(m.title);
				r.str(m.text);
				r.writeByte(m.type);
				r.writeInt(m.money);
				r.writeByte(m.read);
				r.writeByte(m.type == 2 ? 1 : 0);
				r.writeByte(7);
				r.writeByte(m.items.size());
				for (int x = 0; x < m.items.size(); x++) {
					int[] p = (int[]) m.items.elementAt(x);
					r.writeByte(0x14);
					itemInfo(r, p[0]);
					r.writeByte(p[1]);
				}
			}
			return true;
		case 113: { // str8 to; str8 title; str8 text; i8 type (1 gift, 2 pay); i32 money; u8 n; n x {i32 id; i8 pos; i8 count}
			Role to = named(str(r.in));
			if (to == null) return r.fail("收件人不存在");
			Mail m = new Mail();
			m.id = nextId++;
			m.from = me.id;
			m.sender = me.name;
			m.title = str(r.in);
			m.text = str(r.in);
			m.type = r.in.readByte();
			m.money = r.in.readInt();
			for (int n = r.in.read(); n > 0; n--) {
				int id = r.in.readInt();
				r.in.readByte();
				int count = r.in.readByte();
				if (take(me, id, count)) m.items.addElement(new int[] { id, count });
			}
			me.money -= 50 + (m.type == 1 ? m.money : 0);
			to.mail.addElement(m);
			bag(c, me);
			values(c, new int[] { 1, me.money });
			r.writeByte(0);
			return true;
		}
		case 114: { // i32 id; i8 op: 0 delete, 1 return, 4 take all, 5 pay, 6 read -> empty reply
			Mail m = mail(me, r.in.readInt());
			int op = r.in.readByte();
			if (m == null) return r.fail("邮件不存在");
			if (op < 2) me.mail.removeElement(m);
			if (op == 1 && named(m.sender) != null) named(m.sender).mail.addElement(m);
			if (op == 4) {
				for (int k = 0; k < m.items.size(); k++) {
					int[] p = (int[]) m.items.elementAt(k);
					give(me, p[0], p[1]);
				}
				m.items.clear();
				me.money += m.type == 1 ? m.money : 0;
			}
			if (op == 5) {
				me.money -= m.money;
				m.type = 0;
			}
			if (op == 6) m.read = 0;
			bag(c, me);
			values(c, new int[] { 1, me.money });
			return true;
		}
		case 119: { // i32 mailId; i32 itemId; i8 count -> empty reply
			Mail m = mail(me, r.in.readInt());
			int id = r.in.readInt();
			for (int k = 0; m != null && k < m.items.size(); k++) {
				int[] p = (int[]) m.items.elementAt(k);
				if (p[0] == id) {
					m.items.removeElementAt(k);
					give(me, p[0], p[1]);
					bag(c, me);
					return true;
				}
			}
			return r.fail("附件不存在");
		}
		case 198: // i32 channel; str8 login; str8 card or code; str8 password; i32 amount: recorded, credited later
			charges.addElement(new Object[] { Integer.valueOf(r.in.readInt()), str(r.in), str(r.in), str(r.in),
					Integer.valueOf(r.in.readInt()) });
			return r.fail("已提交，请等待处理。");
		case 214: { // i8 type (1 buy, 2 sell); i32 amount; i32 price
			int type = r.in.readByte();
			me.orders.addElement(new int[] { nextId++, -type, r.in.readInt(), r.in.readInt() });
			return false;
		}
		case 215: { // others' orders (type > 0), then own ones
			Vector v = new Vector(orders);
			v.addAll(me.orders);
			r.writeByte(v.size());
			for (int k = 0; k < v.size(); k++) {
				int[] o = (int[]) v.elementAt(k);
				r.writeInt(o[0]);
				r.writeByte(o[1]);
				r.writeInt(o[2]);
				r.writeInt(o[3]);
			}
			return true;
		}
		case 216: { // i32 id -> empty reply
			int id = r.in.readInt();
			for (int k = 0; k < me.orders.size(); k++) {
				if (((int[]) me.orders.elementAt(k))[0] == id) me.orders.removeElementAt(k);
			}
			return true;
		}
		}
		return false;
	}

	protected void closed(Conn c) {
		c.data = null;
	}

	/** the Role with this id on any connection */
	public Role online(int id) {
		Object[] cs = conns.toArray();
		for (int k = 0; k < cs.length; k++) {
			Role role = playing((Conn) cs[k]);
			if (role != null && role.id == id) return role;
		}
		return id == partner.id ? partner : null;
	}

	/** the Role of that name: the partner or any account's */
	Role named(String name) {
		if (partner.name.equals(name)) return partner;
		for (Enumeration e = accounts.elements(); e.hasMoreElements();) {
			Vector v = (Vector) e.nextElement();
			for (int k = 0; k < v.size(); k++) {
				if (((Role) v.elementAt(k)).name.equals(name)) return (Role) v.elementAt(k);
			}
		}
		return null;
	}

	Auction auction(int id) {
		for (int k = 0; k < auctions.size(); k++) {
			if (((Auction) auctions.elementAt(k)).id == id) return (Auction) auctions.elementAt(k);
		}
		return null;
	}

	static Mail mail(Role role, int id) {
		for (int k = 0; k < role.mail.size(); k++) {
			if (((Mail) role.mail.elementAt(k)).id == id) return (Mail) role.mail.elementAt(k);
		}
		return null;
	}

	/** puts the items into the first free bag position */
	static void give(Role role, int id, int count) {
		int pos = 0;
		while (role.bag.containsKey(Integer.valueOf(pos))) pos++;
		role.bag.put(Integer.valueOf(pos), new int[] { id, count });
	}

	/** takes count of an item from the bag; false if it has not that many at one position */
	static boolean take(Role role, int id, int count) {
		for (Enumeration e = role.bag.keys(); e.hasMoreElements();) {
			Object pos = e.nextElement();
			int[] p = (int[]) role.bag.get(pos);
			if (p[0] == id && p[1] >= count) {
				p[1] -= count;
				if (p[1] == 0) role.bag.remove(pos);
				return true;
			}
		}
		return false;
	}

	void roleList(Conn c, Out o) throws IOException {
		o.write(new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 }); // section
		Vector v = roles(c);
		o.writeByte(v.size());
		for (int k = 0; k < v.size(); k++) {
			Role role = (Role) v.elementAt(k);
			o.writeInt(role.id);
			o.str(role.name);
			o.writeByte(role.level);
			o.writeByte(role.pro);
			o.writeByte(role.sex);
			o.writeByte(role.camp);
			o.str(((Map) maps.get(Integer.valueOf(role.map))).name);
			o.writeLong(role.sex | role.pro << 1);
		}
	}

	/** the world entry: the player (61), the money values (80), the bag (62), the map (4) and its NPCs (11) */
	void enter(Conn c, Role role) throws IOException {
		c.data = role;
		Out o = new Out();
		o.writeInt(role.id);
		userView(o, role);
		c.push(61, o);
		values(c, new int[] { 1, role.money, 15, role.exp, 16, 100 * role.level, 18, 30, 19, 30 });
		bag(c, role);
		Map m = (Map) maps.get(Integer.valueOf(role.map));
		o = new Out();
		o.writeShort(m.id);
		o.writeByte(role.j);
		o.writeByte(role.i);
		o.writeShort(m.gz.length);
		o.write(m.gz);
		c.push(4, o);
		npcs(c, m);
		o = new Out(); // the partner stands north of the role
		o.writeByte(1);
		o.writeInt(partner.id);
		o.str(partner.name);
		o.writeByte(partner.level);
		o.writeInt(partner.maxHp);
		o.writeLong(0);
		o.writeByte(role.j);
		o.writeByte(role.i - 1);
		c.push(210, o);
		o = new Out();
		o.writeByte(CHARGES.length);
		for (int k = 0; k < CHARGES.length; k++) {
			o.str(CHARGES[k][0]);
			o.writeByte(Integer.parseInt(CHARGES[k][1]));
			o.str(CHARGES[k][2]).str(CHARGES[k][3]).str(CHARGES[k][4]);
		}
		c.push(197, o);
	}

	/** 197 rows: title, pay type, card amounts or URL, channel ("101" = activation code), help */
	static final String[][] CHARGES = { { "1.充值卡", "3", "10|30|50?", "3", "输入卡号、密码，选择面额。" },
			{ "2.网页充值", "7", "http://127.0.0.1:8897/pay", "7", "" }, { "3.UC充值", "9", "", "9", "" },
			{ "激活码", "0", "", "101", "" } };

	static Out i32(int v) throws IOException {
		Out o = new Out();
		o.writeInt(v);
		return o;
	}

	/** 80: n x {i8 valueType; i32 value} (NetCmd.VALUE_TYPE_*), from pairs */
	public static void values(Conn c, int[] tv) throws IOException {
		Out o = new Out();
		o.writeByte(tv.length / 2);
		for (int k = 0; k < tv.length; k++) {
			if (k % 2 == 0) o.writeByte(tv[k]);
			else o.writeInt(tv[k]);
		}
		c.push(80, o);
	}

	/** 62: u8 n; n x PACK */
	public static void bag(Conn c, Role role) throws IOException {
		Out o = new Out();
		o.writeByte(role.bag.size());
		for (Enumeration e = role.bag.keys(); e.hasMoreElements();) {
			Integer pos = (Integer) e.nextElement();
			int[] p = (int[]) role.bag.get(pos);
			o.writeByte(0x14);
			itemInfo(o, p[0]);
			o.writeByte(pos.intValue());
			o.writeByte(p[1]);
		}
		c.push(62, o);
	}

	/** 11: n x {i32 npcId; NpcInfo(11): i32 hp; i32 mp; i32 status; i8 taskStatus; i16 dialogId; i8 0; dialog} */
	void npcs(Conn c, Map m) throws IOException {
		Out o = new Out();
		o.writeByte(m.npcs.size());
		for (int k = 0; k < m.npcs.size(); k++) {
			Npc n = (Npc) m.npcs.elementAt(k);
			o.writeInt(n.id);
			o.writeInt(n.hp);
			o.writeInt(0);
			o.writeInt((n.type == 0 ? 1 : 2) << 30 | (n.hp <= 0 ? 4 : 0)); // relationship: 1 enemy, 2 friendly
			o.writeByte(-1);
			o.writeShort(n.type == 1 ? n.id : 0);
			o.writeByte(0);
			dialog(o, n);
		}
		c.push(11, o);
	}

	/** Dialog record: i16 id; str8; str8 text; u8 n; n x {i8 type; i16 id; str8 title; i16} */
	static void dialog(Out o, Npc n) throws IOException {
		o.writeShort(n.type == 1 ? n.id : 0);
		o.str("");
		o.str(n.text);
		o.writeByte(n.funs.length);
		for (int k = 0; k < n.funs.length; k++) {
			o.writeByte(n.funs[k][0]);
			o.writeShort(n.funs[k][1]);
			o.str(n.funTitles[k]);
			o.writeShort(0);
		}
	}

	/** ITEM (Item.doResponse(0x14)); false for an unknown id */
	public static boolean itemInfo(Out o, int id) throws IOException {
		int[] t = (int[]) ITEMS.get(Integer.valueOf(id));
		if (t == null) return false;
		String[] s = (String[]) ITEM_TEXT.get(Integer.valueOf(id));
		o.writeByte(t[0]);
		o.writeByte(t[1]);
		o.writeInt(id);
		o.writeInt(t[2]);
		o.str(s[0]);
		o.writeShort(t[3]);
		o.writeByte(0x3f); // status: bank, discard, use, mail, sell, trade
		o.writeByte(t[4]);
		o.writeShort(t[4]);
		o.writeBoolean(false);
		o.writeByte(0);
		o.writeInt(0);
		o.str("");
		Out d = new Out();
		if (t[0] == 1) {
			d.write(new byte[3]); // binding, enhance, refine
			d.writeShort(100);
			d.writeShort(100);
			d.writeShort(100);
			d.writeShort(0); // grading
			d.writeByte(0); // suit
			d.writeByte(1); // level limit
			d.writeByte(-1); // profession limit: none
			d.write(new byte[5]); // camp, rank, weapon limit, quality, step
			for (int k = 0; k < 22; k++) d.writeShort(k == (t[1] == 0 ? 3 : 0) ? 10 : 0); // weapon: max attack, else defence
			d.writeByte(0);
			d.writeByte(0);
		} else {
			if (t[0] == 0 || t[0] == 3) d.writeByte(1);
			d.str(s[1]);
		}
		byte[] b = d.bytes();
		o.writeShort(b.length);
		o.write(b);
		return true;
	}

	/** 61 after the id: UserInfo.UserView */
	static void userView(Out o, Role role) throws IOException {
		o.str(role.name);
		o.str("");
		o.writeByte(role.camp);
		o.writeByte(role.pro);
		o.writeByte(role.level);
		o.writeInt(role.maxHp);
		o.writeInt(role.hp);
		o.writeInt(role.maxMp);
		o.writeInt(role.mp);
		o.writeByte(100); // physical
		for (int k = 0; k < 10; k++) o.writeInt(role.eq[k]);
		for (int k = 0; k < 30; k++) o.writeShort(10);
		o.writeByte(role.sex);
		o.str("");
		o.str("");
		o.writeByte(0);
		o.str("");
		o.str("");
		o.writeInt(0);
		o.str("");
		o.str("");
		o.str("");
		o.writeLong(role.sex | role.pro << 1);
	}
}
