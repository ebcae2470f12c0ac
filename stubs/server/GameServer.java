// Stand-in for the game's game server: session and roles (1, 2, 3), the pushes that put a role in the world,
// map switch (4, 76) and the look-ups of items, players and dialogs (20, 61, 66); NPC functions (transport, events,
// stories, tavern, dungeon), tasks, task items, battlefield prompts, gift packs and activation codes. Others are acked.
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
		/** task id -> int[]{status (1 accepted, 2 goal met), amount} */
		public Hashtable tasks = new Hashtable();
		/** first tavern task shown; dungeon instance (0 none); 195 answer (3 = war over seen); online reward (-1 none) */
		public int tavern = 11, dungeon, war, gift;
		/** stories read (132) */
		public Vector read = new Vector();
	}

	/** a task with one condition {type, target, max} and rewards {type, id, amount} (Task(0x7C)) */
	public static class Task {
		public int id, type, map, j, i;
		public int[] cond;
		public int[][] rewards;
		public String name, npc, text;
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
	static final Hashtable TASKS = new Hashtable();
	static {
		item(101, 0, 0, 10, 1, 20, "小还丹", "恢复100点生命");
		item(102, 0, 1, 10, 2, 20, "小蓝药", "恢复50点法力");
		item(201, 1, 0, 50, 3, 1, "木剑", "新手武器");
		item(202, 1, 2, 40, 4, 1, "布衣", "新手衣服");
		item(301, 4, 0, 5, 5, 20, "铁矿石", "锻造材料");
		item(401, 6, 0, 20, 6, 1, "驱狼粉", "对野狼使用"); // task item: price = the target NPC model
		task(1, 1, "前往城外", "任务使者", 1001, 7, 5, new int[] { 9, 1002, 1 }, "前往<寻路城外,1002,10,10>",
				new int[][] { { 2, 100, 0 }, { 1, 50, 0 }, { 6, 101, 2 }, { 6, 102, 2 } });
		task(2, 1, "驱狼", "村长", 1001, 18, 12, new int[] { 7, 401, 1 }, "对野狼使用驱狼粉", new int[][] { { 2, 50, 0 } });
		String[] bounty = { "猎狼", "剿匪", "采矿", "送信", "巡逻", "寻宝" };
		for (int k = 0; k < bounty.length; k++) {
			task(11 + k, 5, "悬赏：" + bounty[k], "村长", 1001, 18, 12, new int[] { 2, 20, 3 }, "击败野狼",
					new int[][] { { 2, 20 * (k + 1), 0 } });
		}
	}

	static void task(int id, int type, String name, String npc, int map, int j, int i, int[] cond, String text,
			int[][] rewards) {
		Task t = new Task();
		t.id = id;
		t.type = type;
		t.name = name;
		t.npc = npc;
		t.map = map;
		t.j = j;
		t.i = i;
		t.cond = cond;
		t.text = text;
		t.rewards = rewards;
		TASKS.put(Integer.valueOf(id), t);
	}

	/** dialog id -> Npc (its text and functions); NPC transport function id -> {map, J, I} */
	public final Hashtable dialogs = new Hashtable();
	static final int[][] NPC_TRANS = { {}, { 1002, 10, 10 }, { 3001, 48, 11 } };
	/** gift packs of activity tab 1024: {id, item}, with titles and texts */
	static final int[][] GIFTS = { { 1, 101 }, { 2, 102 } };
	static final String[][] GIFT_TEXT = { { "新手礼包", "内含小还丹一瓶" }, { "在线礼包", "内含小蓝药一瓶" } };

	static void item(int id, int kind, int sub, int price, int icon, int stack, String name, String desc) {
		ITEMS.put(Integer.valueOf(id), new int[] { kind, sub, price, icon, stack });
		ITEM_TEXT.put(Integer.valueOf(id), new String[] { name, desc });
	}

	/** account -> Vector of Role */
	public final Hashtable accounts = new Hashtable();
	public final Hashtable maps = new Hashtable();
	private int nextRole = 10001;

	public GameServer(int port) throws IOException {
		super(port);
		Map m = map(1001, "新手村", new int[][] { { 28, 9, 29, 11, 1002, 2, 10 } });
		npc(m, 101, 1, 1, "商人", "杂货", 1, 4, 5, new int[][] { { 2, 1 }, { 31, 0 } }, new String[] { "购买物品", "修理装备" });
		npc(m, 102, 1, 2, "任务使者", "任务", 2, 7, 5, new int[][] { { 7, 1 } }, new String[] { "新手任务" });
		npc(m, 103, 1, 3, "仓库管理员", "仓库", 3, 10, 5, new int[][] { { 35, 0 } }, new String[] { "打开仓库" });
		npc(m, 104, 1, 4, "拍卖师", "拍卖", 4, 13, 5, new int[][] { { 4, 0 } }, new String[] { "拍卖行" });
		npc(m, 105, 1, 5, "邮差", "邮件", 5, 16, 5, new int[][] { { 13, 0 } }, new String[] { "收发邮件" });
		npc(m, 106, 1, 6, "铁匠", "强化", 6, 19, 5, new int[][] { { 14, 0 }, { 15, 0 }, { 16, 0 } },
				new String[] { "强化装备", "镶嵌宝石", "装备打孔" });
		npc(m, 107, 1, 7, "生活导师", "生活技能", 7, 22, 5, new int[][] { { 19, 0 }, { 27, 0 } },
				new String[] { "学习采矿", "学习锻造配方" });
		npc(m, 108, 1, 8, "副本使者", "副本", 8, 25, 5, new int[][] { { 33, 1 } }, new String[] { "进入副本" });
		npc(m, 109, 1, 9, "帮会管理员", "帮会", 9, 4, 15, new int[][] { { 36, 0 } }, new String[] { "创建帮会" });
		npc(m, 201, 0, 20, "野狼", "", 10, 20, 15, null, null);
		npc(m, 202, 0, 20, "野狼", "", 10, 24, 15, null, null);
		npc(m, 110, 1, 10, "村长", "村长", 2, 18, 12, new int[][] { { 1, 301 }, { 9, 1 }, { 11, 1 }, { 38, 1 }, { 5, 1 },
				{ 5, 2 }, { 8, 1 }, { 7, 2 } }, new String[] { "村子的来历", "听故事", "酒馆任务", "刷新酒馆任务", "传送到城外", "登上飞船",
				"报名战场", "驱狼" });
		talk(301, "很久以前，这里是一片荒原。", new int[][] {}, new String[] {});
		talk(497, "有问题可以问我。", new int[][] { { 1, 301 } }, new String[] { "村子的来历" });
		talk(673, "随身服务。", new int[][] { { 2, 1 }, { 35, 0 } }, new String[] { "随身商店", "随身仓库" });
		m = map(1002, "城外", new int[][] { { 0, 9, 1, 11, 1001, 27, 10 } });
		npc(m, 203, 0, 21, "山贼", "", 10, 10, 6, null, null);
		npc(m, 204, 0, 21, "山贼", "", 10, 15, 12, null, null);
		npc(m, 205, 0, 20, "野狼", "", 10, 20, 8, null, null);
		m = map(1003, "幽暗洞穴", new int[][] {});
		npc(m, 111, 1, 8, "副本使者", "副本", 8, 12, 10, new int[][] { { 33, 1 } }, new String[] { "进入副本" });
		map(3001, "飞船", new int[][] {}).w = 60;
		for (Enumeration e = maps.elements(); e.hasMoreElements();) {
			pack((Map) e.nextElement());
		}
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
			dialogs.put(Integer.valueOf(id), n);
		}
		m.npcs.addElement(n);
	}

	void talk(int id, String text, int[][] funs, String[] titles) {
		Npc n = new Npc();
		n.id = id;
		n.type = 1;
		n.text = text;
		n.funs = funs;
		n.funTitles = titles;
		dialogs.put(Integer.valueOf(id), n);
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
		case 22: // no mall menus, life skills, skills, talents, cooldowns yet
		case 142:
		case 148:
		case 149:
			r.writeByte(0);
			return true;
		case 25: { // i8 op; i32 id: op 3 claims a gift pack
			int op = r.in.readByte(), id = r.in.readInt();
			for (int k = 0; op == 3 && k < GIFTS.length; k++) {
				if (GIFTS[k][0] == id) {
					give(c, me, GIFTS[k][1], 1);
					return r.fail("领取成功：" + GIFT_TEXT[k][0]);
				}
			}
			return false;
		}
		case 143: // Skill(143): the normal attack
			r.writeByte(1);
			r.writeByte(0);
			r.str("普通攻击").str("");
			r.writeShort(142);
			r.str("");
			r.writeByte(-1);
			r.writeByte(2);
			r.writeByte(0);
			r.str("");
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
			Npc n = (Npc) dialogs.get(Integer.valueOf(r.in.readShort()));
			if (n == null) return false;
			dialog(r, n);
			return true;
		}
		case 67: { // i16 event: 1 battlefield sign-up (asks 195), 49 online reward
			int id = r.in.readShort();
			if (id == 1) {
				r.send();
				Out o = new Out();
				o.writeByte(30);
				c.push(195, o.str("战场即将开始，是否进入？"));
			} else if (id == 49 && me.gift >= 0) {
				give(c, me, 101, 1);
				me.gift = -1;
				Out o = new Out();
				o.writeInt(-1);
				c.push(207, o);
				return r.fail("获得在线奖励：小还丹");
			}
			return false;
		}
		case 72: { // i32 itemId; i8 pos; i32 target
			int item = r.in.readInt(), pos = r.in.readByte(), target = r.in.readInt();
			int[] p = (int[]) me.bag.get(Integer.valueOf(pos));
			Npc n = npc(target);
			int[] t = (int[]) ITEMS.get(Integer.valueOf(item));
			if (p == null || p[0] != item || n == null || t[0] != 6 || t[2] != n.model) return r.fail("无法对该目标使用");
			give(c, me, item, -1);
			progress(c, me, 7, item);
			return false;
		}
		case 124: { // i16 taskId -> Task(0x7C)
			Task t = (Task) TASKS.get(Integer.valueOf(r.in.readShort()));
			if (t == null) return false;
			task(r, me, t);
			return true;
		}
		case 125:
			r.writeByte(me.tasks.size());
			for (Enumeration e = me.tasks.keys(); e.hasMoreElements();) {
				task(r, me, (Task) TASKS.get(e.nextElement()));
			}
			return true;
		case 127: // i8 op (0 accept, 1 abandon, 2 finish); i16 taskId
		case 128: { // i16 taskId; i32 chosen reward item
			int op = r.cmd == 127 ? r.in.readByte() : 2;
			Task t = (Task) TASKS.get(Integer.valueOf(r.in.readShort()));
			int[] st = t == null ? null : (int[]) me.tasks.get(Integer.valueOf(t.id));
			if (op == 0 && t != null && st == null) {
				me.tasks.put(Integer.valueOf(t.id), new int[] { 1, 0 });
				Out o = new Out();
				task(o, me, t);
				c.push(134, o);
				if (t.cond[0] == 7) give(c, me, t.cond[1], 1);
			} else if (st == null || op == 2 && st[0] != 2) {
				return r.fail("任务目标尚未完成");
			} else {
				me.tasks.remove(Integer.valueOf(t.id));
				int choice = r.cmd == 128 ? r.in.readInt() : 0;
				for (int k = 0; op == 2 && k < t.rewards.length; k++) {
					int[] w = t.rewards[k];
					if (w[0] == 2) me.money += w[1];
					else if (w[0] == 1) me.exp += w[1];
					else if (w[0] == 5 || w[1] == choice) give(c, me, w[1], w[2]);
				}
				values(c, new int[] { 1, me.money, 15, me.exp });
			}
			return true;
		}
		case 131: { // i16 bookId -> n x Story(0x83)
			if (r.in.readShort() != 1) return false;
			String[][] st = { { "1", "很久以前，这里是一片荒原……", "0", "2|3", "0" }, { "2", "继续听", "4", "", "4" },
					{ "3", "不听了", "1", "", "0" }, { "4", "……后来，人们在这里建起了村子。", "0", "5", "0" },
					{ "5", "听完了", "3", "", "0" } };
			r.writeByte(st.length);
			for (int k = 0; k < st.length; k++) {
				r.writeShort(Integer.parseInt(st[k][0]));
				r.str(st[k][1]);
				r.writeByte(Integer.parseInt(st[k][2]));
				r.str(st[k][3]);
				r.writeShort(Integer.parseInt(st[k][4]));
			}
			return true;
		}
		case 132: // i16 story function id
			me.read.addElement(Integer.valueOf(r.in.readShort()));
			return false;
		case 133: { // Task(0x85) of the tasks not taken
			Out o = new Out();
			int n = 0;
			for (int id = 1; TASKS.get(Integer.valueOf(id)) != null; id++) {
				Task t = (Task) TASKS.get(Integer.valueOf(id));
				if (me.tasks.get(Integer.valueOf(id)) != null) continue;
				o.writeByte(t.type);
				o.str(t.name).str(((Map) maps.get(Integer.valueOf(t.map))).name).str(t.npc);
				o.writeShort(t.map);
				o.writeByte(t.j);
				o.writeByte(t.i);
				o.writeByte(1);
				n++;
			}
			r.writeByte(n);
			r.write(o.bytes());
			return true;
		}
		case 159: { // i32 npcId; i16 functionId; str8 mapMomory
			r.in.readInt();
			int[] to = NPC_TRANS[r.in.readShort()];
			String memory = str(r.in);
			r.send();
			scene(c, null, me, to[0], to[1], to[2], memory);
			return true;
		}
		case 163: // i8 tavern -> n x {u8; Task(0x7C); i8 tag}
			r.in.readByte();
			r.writeByte(3);
			for (int k = 0; k < 3; k++) {
				r.writeByte(0);
				task(r, me, (Task) TASKS.get(Integer.valueOf(11 + (me.tavern - 11 + k) % 6)));
				r.writeByte(0);
			}
			return true;
		case 164:
			me.tavern = 11 + (me.tavern - 11 + 3) % 6;
			return r.fail("酒馆任务已刷新");
		case 183: // i16 counterpart
			me.dungeon = 0;
			return r.fail("副本已重置");
		case 184: { // i8 id -> str8 title; str8 text; n x Counterpart(184)
			r.str("幽暗洞穴").str("洞穴深处藏着狼王。");
			r.writeByte(2);
			for (int k = 0; k < 2; k++) {
				r.writeShort(1);
				r.writeByte(k);
				r.writeInt(me.dungeon);
				r.writeByte(5);
				r.writeByte(0);
				r.writeInt(0);
				r.writeByte(0);
				r.writeByte(0);
			}
			return true;
		}
		case 193: // i16 counterpart: into its instance on map 1003
			me.dungeon = 100 + r.in.readShort();
			r.send();
			scene(c, null, me, 1003, 10, 10, "");
			return true;
		case 195: // i8 1 enter, 2 give up
			me.war = r.in.readByte();
			if (me.war == 1) c.push(202, new Out().str("战斗结束，你获得了10点荣誉。"));
			return false;
		case 198: { // i32 channel; str8 loginName; str8 card; str8 password; i32 amount
			int channel = r.in.readInt();
			str(r.in);
			if (channel != 101 || !"XQ2013".equals(str(r.in))) return r.fail("激活码无效");
			give(c, me, 102, 5);
			return r.fail("兑换成功，获得小蓝药×5");
		}
		case 199: // i16 map; i8 J; i8 I; str8 mapMomory
			scene(c, r, me, r.in.readShort(), r.in.readByte(), r.in.readByte(), str(r.in));
			return true;
		case 202:
			me.war = 3;
			return false;
		case 218: { // i16 activity tab -> n x Gift
			if (r.in.readShort() != 1024) {
				r.writeByte(0);
				return true;
			}
			r.writeByte(GIFTS.length);
			for (int k = 0; k < GIFTS.length; k++) {
				r.writeInt(GIFTS[k][0]);
				r.str(GIFT_TEXT[k][0]).str(GIFT_TEXT[k][1]);
			}
			return true;
		}
		}
		return false;
	}

	/** the NPC with this id on any map */
	Npc npc(int id) {
		for (Enumeration e = maps.elements(); e.hasMoreElements();) {
			Vector v = ((Map) e.nextElement()).npcs;
			for (int k = 0; k < v.size(); k++) {
				if (((Npc) v.elementAt(k)).id == id) return (Npc) v.elementAt(k);
			}
		}
		return null;
	}

	/** moves the role: the 4 layout as the reply (r) or pushed, then the map's NPCs; arriving may meet a task goal */
	void scene(Conn c, Req r, Role me, int map, int j, int i, String memory) throws IOException {
		Map m = (Map) maps.get(Integer.valueOf(map));
		me.map = m.id;
		me.j = j;
		me.i = i;
		boolean cached = ("," + memory).indexOf("," + m.id + ",") >= 0;
		Out o = r != null ? r : new Out();
		o.writeShort(m.id);
		o.writeByte(j);
		o.writeByte(i);
		o.writeShort(cached ? 0 : m.gz.length);
		if (!cached) o.write(m.gz);
		if (r != null) r.send();
		else c.push(4, o);
		npcs(c, m);
		progress(c, me, 9, m.id);
	}

	/** counts a step towards the accepted tasks whose condition is {type, target}: pushes 129, and 130 when met */
	void progress(Conn c, Role me, int type, int target) throws IOException {
		for (Enumeration e = me.tasks.keys(); e.hasMoreElements();) {
			Integer id = (Integer) e.nextElement();
			Task t = (Task) TASKS.get(id);
			int[] st = (int[]) me.tasks.get(id);
			if (st[0] != 1 || t.cond[0] != type || t.cond[1] != target) continue;
			Out o = new Out();
			o.writeShort(t.id);
			o.writeByte(0);
			o.writeByte(++st[1]);
			c.push(129, o);
			if (st[1] >= t.cond[2]) {
				st[0] = 2;
				o = new Out();
				o.writeShort(t.id);
				o.writeByte(2);
				c.push(130, o);
			}
		}
	}

	/** adds (count > 0) or takes (count < 0) items: the first bag slot holding the item or a free one; pushes 78 */
	public static void give(Conn c, Role me, int item, int count) throws IOException {
		int pos = 0;
		while (me.bag.get(Integer.valueOf(pos)) != null) pos++;
		for (Enumeration e = me.bag.keys(); e.hasMoreElements();) {
			Integer k = (Integer) e.nextElement();
			if (((int[]) me.bag.get(k))[0] == item) pos = k.intValue();
		}
		int[] p = (int[]) me.bag.get(Integer.valueOf(pos));
		int n = (p == null ? 0 : p[1]) + count;
		if (n > 0) me.bag.put(Integer.valueOf(pos), new int[] { item, n });
		else me.bag.remove(Integer.valueOf(pos));
		Out o = new Out();
		o.writeByte(0);
		o.writeByte(1);
		o.writeByte(0x14);
		itemInfo(o, item);
		o.writeByte(pos);
		o.writeByte(Math.max(n, 0));
		c.push(78, o);
	}

	/** Task(0x7C) with this role's status and amount */
	void task(Out o, Role me, Task t) throws IOException {
		int[] st = (int[]) me.tasks.get(Integer.valueOf(t.id));
		o.writeShort(t.id);
		o.writeByte(st == null ? 0 : st[0]);
		o.writeByte(t.type);
		o.str(t.name).str(t.name + "：" + t.text + "。").str(((Map) maps.get(Integer.valueOf(t.map))).name).str(t.npc);
		o.writeShort(t.map);
		o.writeByte(t.j);
		o.writeByte(t.i);
		o.writeByte(1);
		o.writeBoolean(false);
		o.str("");
		o.writeByte(1);
		o.writeByte(t.cond[0]);
		o.writeInt(t.cond[1]);
		o.writeByte(st == null ? 0 : st[1]);
		o.writeByte(t.cond[2]);
		o.str(t.text);
		o.writeByte(t.rewards.length);
		for (int k = 0; k < t.rewards.length; k++) {
			o.writeByte(t.rewards[k][0]);
			o.writeInt(t.rewards[k][1]);
			o.writeByte(t.rewards[k][2]);
		}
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
		return null;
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
		o = new Out(); // 197: the activation-code entry of the charge list
		o.writeByte(1);
		o.str("激活码兑换");
		o.writeByte(1);
		c.push(197, o.str("").str("101").str("输入激活码领取礼包"));
		o = new Out();
		o.writeInt(role.gift);
		c.push(207, o);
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
		o.writeByte(0); // status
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
			if (t[0] == 6) d.writeByte(2); // targetType NPC model
			if (t[0] == 6) d.writeShort(t[2]);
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
