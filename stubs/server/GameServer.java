// Stand-in for the game's game server: session and roles (1, 2, 3), the pushes that put a role in the world,
// map switch (4, 76, 160, 199), scene objects and loot (13, 17, 120, 122), death and revival (41, 42, 44), the mount
// and mall items (25), the look-ups of items, players and dialogs (20, 61, 66), skills and cooldowns (143, 187, 149),
// fights (38, 37 -> 40; loot 16), bag, equipment and potions, NPC shop, mall, warehouse and equipment upgrades
// (21-26, 79, 94, 135, 152, 153, 168, 169); NPC functions (transport, events, stories, tavern, dungeon), tasks, task
// items, battlefield prompts, gift packs and activation codes; chat, friends, team, guild, duel and sworn brothers
// (5, 102-118, 171-177, 219-222) with other players it plays, one of whom trades (85-93) and gets mail; status,
// attribute points, profile, talents, life skills, titles, prestige, rankings (46, 63, 65, 136-148, 170, 196, 200, 201);
// the auction house (96-101), mail (112-119), charges (197, 198) and the stock market (214-216). Others are acked.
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
		/** the scene object being used (17, until 37); the mount model ridden (0 none) */
		public int sing, mount;
		/** the guided skill being cast, -1 none; the count of 38s per skill id */
		public volatile int cast = -1;
		public int[] casts = new int[128];
		public int gold = 100, packMax = 30, bankMax = 30;
		public String name;
		/** bag, warehouse and mall-item bag: position -> int[]{itemId, count} */
		public Hashtable bag = new Hashtable(), bank = new Hashtable(), mall = new Hashtable();
		/** equipment id -> {enhance, refine, durability, holes, stone type + 1 per hole x 3} */
		public Hashtable gear = new Hashtable();
		/** items sold to the shops, bought back by their index + 1000: int[]{itemId, count} */
		public Vector sold = new Vector();

		public int[] gear(int id) {
			int[] g = (int[]) gear.get(Integer.valueOf(id));
			if (g == null) gear.put(Integer.valueOf(id), g = new int[] { 0, 0, 100, 0, 0, 0, 0 });
			return g;
		}
		/** equipped item id per slot (EquipmentItem.changeKind) */
		public int[] eq = new int[10];
		/** the settings bit field (208) */
		public int settings;
		/** task id -> int[]{status (1 accepted, 2 goal met), amount} */
		public Hashtable tasks = new Hashtable();
		/** first tavern task shown; dungeon instance (0 none); 195 answer (3 = war over seen); online reward (-1 none) */
		public int tavern = 11, dungeon, war, gift;
		/** stories read (132) */
		public Vector read = new Vector();
		/** friend, blacklist and enemy Roles; the team, leader first; the guild */
		public Vector friends = new Vector(), black = new Vector(), enemies = new Vector(), team = new Vector();
		public Guild guild;
		/** power, dexterity, focus, constitution; free attribute and talent points; the profile (65 body) */
		public int[] attr = { 10, 10, 10, 10 };
		public int points = 3, dower = 3;
		public byte[] per;
		/** talent id -> level */
		public Hashtable talents = new Hashtable();
		/** life skill id -> {level, proficiency, max proficiency, active 1/0}; the formula ids learnt */
		public Hashtable life = new Hashtable();
		public Vector formulas = new Vector();
		public String title = "";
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

	/** a task with one condition {type, target, max} and rewards {type, id, amount} (Task(0x7C)) */
	public static class Task {
		public int id, type, map, j, i;
		public int[] cond;
		public int[][] rewards;
		public String name, npc, text;
	}

	public static class Guild {
		public String name, notice = "";
		/** member Role -> Integer rank (0 member, 1 leader, 2 officer) */
		public Hashtable members = new Hashtable();
	}

	public static class Npc {
		public int id, model, type, icon, level, hp, maxHp, j, i;
		/** a monster that kills a player who stops next to it */
		public boolean kills;
		public String name, title = "", text = "";
		/** NpcFunction rows: {type, id} with their titles */
		public int[][] funs = {};
		public String[] funTitles = {};
	}

	public static class Map {
		public int id, w = 30, h = 20;
		public String name;
		public Vector npcs = new Vector();
		public Vector swaps = new Vector();
		/** {J0, I0, J1, I1, targetMap, targetJ, targetI} */
		public int[][] trans = {};
		public byte[] gz;
	}

	/** A scene object (SwapInfo): type 5 = loot, 1 = gathered with a progress bar. */
	public static class Swap {
		public int id, type, j, i;
		public String name;
		/** loot position -> int[]{itemId, count} */
		public Hashtable loot = new Hashtable();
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
		item(1, 5, 1, 10, 6, 20, "强化石", "强化装备");
		item(203, 1, 0, 600, 7, 1, "铁剑", "锋利的铁剑");
		item(302, 3, 0, 20, 8, 20, "红宝石", "镶嵌宝石");
		item(303, 3, 1, 20, 9, 20, "精魄", "炼化材料");
		item(304, 3, 0, 80, 10, 20, "血玉", "合成的宝石");
		item(87, 99, 16, 0, 14, 1, "坐骑", "骑乘后移动加快");
		item(901, 99, 1, 0x8000, 11, 20, "经验丹", "使用后获得100经验");
		item(902, 99, 2, 0x8000, 12, 20, "回城符", "回到新手村");
		item(903, 99, 3, 0x8000, 13, 20, "大还丹", "恢复全部生命");
		item(904, 99, 4, 0x8002, 14, 20, "随身符", "随时打开随身服务"); // price & 0xff 2: the bag's 随身 (dialog 620)
		item(111, 0, 0, 30, 6, 20, "大还丹", "恢复300点生命");
		item(112, 0, 1, 30, 7, 20, "大蓝药", "恢复150点法力");
		item(401, 6, 0, 20, 6, 5, "驱狼粉", "对野狼使用"); // task item: price = the target NPC model
		task(1, 1, "前往城外", "任务使者", 1001, 7, 5, new int[] { 9, 1002, 1 }, "前往<寻路城外,1002,10,10>",
				new int[][] { { 2, 100, 0 }, { 1, 50, 0 }, { 6, 101, 2 }, { 6, 102, 2 } });
		task(2, 1, "驱狼", "村长", 1001, 18, 12, new int[] { 7, 401, 2 }, "对野狼使用驱狼粉", new int[][] { { 2, 50, 0 } });
		String[] bounty = { "猎狼", "剿匪", "采矿", "送信", "巡逻", "寻宝" };
		for (int k = 0; k < bounty.length; k++) {
			task(11 + k, 5, "悬赏：" + bounty[k], "村长", 1001, 18, 12, new int[] { 2, 20, 3 }, "击败野狼",
					new int[][] { { 2, 20 * (k + 1), 0 } });
		}
	}

	/** NPC shop entries: {entry id, shop id, item id} */
	static final int[][] SHOP = { { 1, 1, 101 }, { 2, 1, 102 }, { 3, 1, 203 } };
	/** mall categories (22) and their items (23), priced in gold */
	static final String[] MALL = { "热卖", "药品" };
	static final int[][] MALL_ITEMS = { { 904, 901, 902 }, { 903 } };
	static final int MALL_PRICE = 10;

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

	/** status screen (46): name and text of each buff; buff k has id, type (1 up, 2 down) and icon k + 1 */
	static final String[][] BUFFS = { { "新手祝福", "经验加成10%" }, { "虚弱", "攻击降低5%" } };

	/** skills every role has (143), id k: 0, then pro * 20 + k: name, memo, icon, cooldown ids (149), weapon limit, range,
	 * mp, target types, guide x100 ms; k > 0 has the light effect k * 100 (187) */
	static final String[][] SKILLS = { { "普通攻击", "对目标造成普通伤害", "1", "1", "0", "1", "0", "4", "0" },
			{ "重击", "对目标造成150%的伤害", "2", "2", "0", "1", "5", "4", "0" },
			{ "蓄力斩", "蓄力1秒，造成200%的伤害", "3", "3", "0", "3", "10", "4", "10" } };

	/** talents (145), id k + 1: department, position on the tree, name, text of each level (+ 2 x level %) */
	static final String[][] TALENTS = { { "0", "0", "坚韧", "生命上限提高" }, { "0", "1", "专精", "物理攻击提高" },
			{ "0", "2", "格挡", "招架率提高" }, { "1", "0", "狂怒", "暴击率提高" }, { "1", "1", "迅捷", "攻击速度提高" } };
	/** talent skills (145), id 10 + k in department k % 2: points to invest, name, memo */
	static final String[][] TALENT_SKILLS = { { "5", "守护之盾", "吸收200点伤害" }, { "5", "狂暴之怒", "攻击提高20%" } };

	/** formulas (136), id k + 1: life skill, sub type, product item, amount, material item, amount; named after the product */
	static final int[][] FORMULAS = { { 7, 0, 111, 1, 101, 2 }, { 7, 1, 112, 1, 102, 2 } };

	/** reputations (170): name, text; titles every role has (200), id k + 1: name, date obtained, text */
	static final String[][] REPUTES = { { "星辰联邦", "联邦的声望" }, { "自由同盟", "同盟的声望" } };
	static final String[][] TITLES = { { "新手上路", "2013-01-01", "初入星球" }, { "星际旅人", "2013-01-02", "走遍星域" } };

	static void item(int id, int kind, int sub, int price, int icon, int stack, String name, String desc) {
		ITEMS.put(Integer.valueOf(id), new int[] { kind, sub, price, icon, stack });
		ITEM_TEXT.put(Integer.valueOf(id), new String[] { name, desc });
	}

	/** account -> Vector of Role */
	public final Hashtable accounts = new Hashtable();
	public final Hashtable maps = new Hashtable();
	/** the other players the stand-in plays, near the role's start on 新手村 */
	public final Vector others = new Vector();
	private int nextRole = 10001, nextId = 1;
	/** the other player north of the role's start who trades: accepts a trade and puts up its ore and money */
	public final Role partner;
	public final Vector auctions = new Vector();
	/** others' stock orders int[]{id, type (1 buy, 2 sell), amount, price}; charges Object[]{channel, login, card, pwd, amount} */
	public final Vector orders = new Vector(), charges = new Vector();
	/** the newest client version (GF.Vn): an older one logging in (1) is told to update */
	public String newestVn;

	public GameServer(int port) throws IOException {
		super(port);
		Map m = map(1001, "新手村", new int[][] { { 28, 9, 29, 11, 1002, 2, 10 } });
		npc(m, 101, 1, 1, "商人", "杂货", 1, 4, 5, new int[][] { { 2, 1 }, { 31, 0 } }, new String[] { "购买物品", "修理装备" });
		npc(m, 102, 1, 2, "任务使者", "任务", 2, 7, 5, new int[][] { { 7, 1 } }, new String[] { "新手任务" });
		npc(m, 103, 1, 3, "仓库管理员", "仓库", 3, 10, 5, new int[][] { { 35, 0 } }, new String[] { "打开仓库" });
		npc(m, 104, 1, 4, "拍卖师", "拍卖", 4, 13, 5, new int[][] { { 4, 0 }, { 39, 0 } }, new String[] { "拍卖行", "交易市场" });
		npc(m, 105, 1, 5, "邮差", "邮件", 5, 16, 5, new int[][] { { 13, 0 } }, new String[] { "收发邮件" });
		npc(m, 106, 1, 6, "铁匠", "强化", 6, 19, 5, new int[][] { { 14, 0 }, { 15, 0 }, { 16, 0 }, { 17, 0 }, { 18, 0 }, { 37, 0 } },
				new String[] { "强化装备", "镶嵌宝石", "装备打孔", "装备镶嵌", "宝石合成", "强化转移" });
		npc(m, 107, 1, 7, "生活导师", "生活技能", 7, 22, 5, new int[][] { { 19, 0 }, { 26, 0 }, { 30, 0 } },
				new String[] { "学习采矿", "学习制药", "学习制药配方" });
		npc(m, 108, 1, 8, "副本使者", "副本", 8, 25, 5, new int[][] { { 33, 1 } }, new String[] { "进入副本" });
		npc(m, 109, 1, 9, "帮会管理员", "帮会", 9, 4, 15, new int[][] { { 36, 0 } }, new String[] { "创建帮会" });
		npc(m, 201, 0, 20, "野狼", "", 10, 20, 15, null, null);
		npc(m, 202, 0, 20, "野狼", "", 10, 24, 15, null, null);
		Swap box = swap(m, 21, 5, "宝箱", 12, 10);
		box.loot.put(Integer.valueOf(0), new int[] { 101, 2 });
		box.loot.put(Integer.valueOf(1), new int[] { 87, 1 });
		swap(m, 22, 1, "草药", 12, 12);
		npc(m, 110, 1, 10, "村长", "村长", 2, 18, 12, new int[][] { { 1, 301 }, { 9, 1 }, { 11, 1 }, { 38, 1 }, { 5, 1 },
				{ 5, 2 }, { 8, 1 }, { 7, 2 } }, new String[] { "村子的来历", "听故事", "酒馆任务", "刷新酒馆任务", "传送到城外", "登上飞船",
				"报名战场", "驱狼" });
		talk(301, "很久以前，这里是一片荒原。", new int[][] {}, new String[] {});
		talk(497, "有问题可以问我。", new int[][] { { 1, 301 } }, new String[] { "村子的来历" });
		talk(673, "随身服务。", new int[][] { { 2, 1 }, { 35, 0 } }, new String[] { "随身商店", "随身仓库" });
		dialogs.put(Integer.valueOf(620), dialogs.get(Integer.valueOf(673))); // the bag's 随身 asks 620
		m = map(1002, "城外", new int[][] { { 0, 9, 1, 11, 1001, 27, 10 } });
		npc(m, 203, 0, 21, "山贼", "", 10, 10, 6, null, null);
		((Npc) m.npcs.lastElement()).kills = true;
		npc(m, 204, 0, 21, "山贼", "", 10, 15, 12, null, null);
		npc(m, 205, 0, 20, "野狼", "", 10, 20, 8, null, null);
		m = map(1003, "幽暗洞穴", new int[][] {});
		npc(m, 111, 1, 8, "副本使者", "副本", 8, 12, 10, new int[][] { { 33, 1 } }, new String[] { "进入副本" });
		map(3001, "飞船", new int[][] {}).w = 60;
		for (Enumeration e = maps.elements(); e.hasMoreElements();) {
			pack((Map) e.nextElement());
		}
		other(30001, "阿七", 17, 10);
		Role b = other(30002, "小雪", 15, 12);
		other(30003, "黑风", 40, 40);
		b.guild = new Guild();
		b.guild.name = "逍遥阁";
		b.guild.members.put(b, Integer.valueOf(1));
		partner = other(20001, "小白", 15, 9);
		give(partner.bag, 301, 3, partner.packMax);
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

	Role other(int id, String name, int j, int i) {
		Role r = new Role();
		r.id = id;
		r.name = name;
		r.pro = id % 3;
		r.level = 10;
		r.j = j;
		r.i = i;
		others.addElement(r);
		return r;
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

	Swap swap(Map m, int id, int type, String name, int j, int i) {
		Swap s = new Swap();
		s.id = id;
		s.type = type;
		s.name = name;
		s.j = j;
		s.i = i;
		m.swaps.addElement(s);
		return s;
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
			o.writeUTF(map(t[4]).name);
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
			if (newestVn != null && !str(r.in).equals("1." + newestVn)) return r.alert(1, 3, "有新版本，请更新");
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
				role.bag.put(Integer.valueOf(2), new int[] { 203, 1 });
				role.bag.put(Integer.valueOf(3), new int[] { 1, 3 });
				role.bag.put(Integer.valueOf(4), new int[] { 302, 6 });
				role.bag.put(Integer.valueOf(5), new int[] { 303, 2 });
				role.bank.put(Integer.valueOf(0), new int[] { 301, 10 });
				role.gear(202)[2] = 40;
				role.enemies.addElement(player(30003));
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
				Vector v = map(me).npcs;
				for (int k = 0; k < v.size() && me.hp > 0; k++) {
					Npc n = (Npc) v.elementAt(k);
					if (n.kills && Math.abs(n.j - me.j) <= 1 && Math.abs(n.i - me.i) <= 1) {
						me.hp = 0;
						status(c, me, 4);
						c.push(42, new Out().str("你被" + n.name + "杀死了"));
					}
				}
			}
			return true;
		case 213:
			return true;
		case 208:
			me.settings = r.in.readShort();
			return false;
		case 21: { // i8: 0 expand the bag, 1 sort it, 2 expand the warehouse, 3 sort it
			int op = r.in.readByte();
			if (op == 0 || op == 2) {
				values(c, new int[] { 18 + op / 2, op == 0 ? (me.packMax += 6) : (me.bankMax += 6) });
			} else {
				sort(op == 1 ? me.bag : me.bank);
				if (op == 1) bag(c, me);
				else bank(c, me);
			}
			return false;
		}
		case 22: // mall categories: n x {str8 title; i8 menuType}
			r.writeByte(MALL.length);
			for (int k = 0; k < MALL.length; k++) {
				r.str(MALL[k]);
				r.writeByte(k + 1);
			}
			return true;
		case 23: { // i8 menuType -> n x PACK
			int[] ids = MALL_ITEMS[r.in.readByte() - 1];
			r.writeByte(ids.length);
			for (int k = 0; k < ids.length; k++) {
				row(r, me, ids[k], k, 1);
			}
			return true;
		}
		case 24: { // i8 op (3 = buy); i32 friendId; i32 itemId
			int op = r.in.readByte();
			r.in.readInt();
			int id = r.in.readInt();
			if (op != 3) return false;
			if (me.gold < MALL_PRICE) return r.fail("元宝不足");
			int pos = give(me.mall, id, 1, 30);
			me.gold -= MALL_PRICE;
			refresh(c, me, 78, 0, me.mall, new int[] { pos, id });
			values(c, new int[] { 22, me.gold });
			return false;
		}
		case 25: { // i8 op; i32 id: op 1 uses a mall item (a mount (subclass 16) mounts or dismounts (61), another gives exp), op 3 claims a gift pack
			int op = r.in.readByte(), id = r.in.readInt();
			for (int k = 0; op == 3 && k < GIFTS.length; k++) {
				if (GIFTS[k][0] == id) {
					give(c, me, GIFTS[k][1], 1);
					return r.fail("领取成功：" + GIFT_TEXT[k][0]);
				}
			}
			for (int k = 0; op == 1 && k < 30; k++) {
				int[] p = (int[]) me.mall.get(Integer.valueOf(k));
				if (p != null && p[0] == id) {
					if (((int[]) ITEMS.get(Integer.valueOf(id)))[1] == 16) {
						me.mount = me.mount > 0 ? 0 : 1;
						view(c, me);
					} else {
						take(me.mall, k, 1);
						refresh(c, me, 78, 0, me.mall, new int[] { k, id });
						values(c, new int[] { 15, me.exp += 100 });
					}
					break;
				}
			}
			return false;
		}
		case 26: { // i32 itemId (shop entry for op 6); i8 pos; i8 count; i8 op: 2 discard, 3 deposit, 4 withdraw, 5 sell, 6 buy
			int id = r.in.readInt(), pos = r.in.readByte(), n = r.in.readByte(), op = r.in.readByte();
			if (op == 6) return buy(c, r, me, id, n);
			Hashtable from = op == 4 ? me.bank : me.bag;
			int[] p = (int[]) from.get(Integer.valueOf(pos));
			if (p == null || p[0] != id || op < 2 || op > 5) return false;
			n = Math.min(n, p[1]);
			if (op == 3 || op == 4) {
				Hashtable to = op == 3 ? me.bank : me.bag;
				int k = give(to, id, n, op == 3 ? me.bankMax : me.packMax);
				if (k < 0) return r.fail(op == 3 ? "仓库已满" : "背包已满");
				refresh(c, me, op == 3 ? 83 : 78, 0, to, new int[] { k, id });
			} else if (op == 5) {
				me.sold.addElement(new int[] { id, n });
				values(c, new int[] { 1, me.money += n * price(id) });
			}
			take(from, pos, n);
			refresh(c, me, op == 4 ? 83 : 78, 0, from, new int[] { pos, id });
			return false;
		}
		case 149: // CoolingTime: i8 id; i32 ms
			r.writeByte(3);
			for (int k = 1; k <= 3; k++) {
				r.writeByte(k);
				r.writeInt(k == 1 ? 1000 : k == 2 ? 8000 : 3000);
			}
			return true;
		case 38: { // i8 J; i8 I; i32 target; i8 type; i8 skill
			me.j = r.in.readByte();
			me.i = r.in.readByte();
			final Npc n = npc(r.in.readInt());
			r.in.readByte();
			final int sk = r.in.readByte();
			if (n == null || n.hp <= 0) return false;
			me.casts[sk]++;
			if (sk % 20 != 2) {
				hit(c, me, n, sk);
				return false;
			}
			me.cast = sk; // the guided skill lands after its guide time unless 37 breaks it
			final Conn cc = c;
			final Role m = me;
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
						if (m.cast == sk) hit(cc, m, n, sk);
					} catch (Exception e) {
					}
				}
			}.start();
			return false;
		}
		case 136: { // i8 list (1 the role's, else the formulas of life skill list + 2) -> n x {i16 id; str8; i8 skill; i8 sub}
			int t = r.in.readByte();
			Vector v = new Vector();
			for (int k = 0; k < FORMULAS.length; k++) {
				if (t == 1 ? me.formulas.contains(Integer.valueOf(k + 1)) : FORMULAS[k][0] == t + 2) v.addElement(Integer.valueOf(k));
			}
			r.writeByte(v.size());
			for (int k = 0; k < v.size(); k++) {
				int[] f = FORMULAS[((Integer) v.elementAt(k)).intValue()];
				r.writeShort(((Integer) v.elementAt(k)).intValue() + 1);
				r.str(((String[]) ITEM_TEXT.get(Integer.valueOf(f[2])))[0]);
				r.writeByte(f[0]);
				r.writeByte(f[1]);
			}
			return true;
		}
		case 137: { // i16 id -> Formula(137): name; skill; level 1; practice 0; stamina 5; proficiency 10; product; materials
			int[] f = FORMULAS[r.in.readShort() - 1];
			r.str(((String[]) ITEM_TEXT.get(Integer.valueOf(f[2])))[0]);
			r.writeByte(f[0]);
			r.writeByte(1);
			r.writeShort(0);
			r.writeByte(5);
			r.writeShort(10);
			r.writeByte(0x14);
			itemInfo(r, f[2], me);
			r.writeByte(f[3]);
			r.writeByte(1);
			r.writeByte(0x14);
			itemInfo(r, f[4], me);
			r.writeByte(f[5]);
			return true;
		}
		case 138:
			me.formulas.addElement(Integer.valueOf(r.in.readShort()));
			return true;
		case 139: { // i16 formula; i8 amount: materials out of the bag, the product in (78), proficiency + 10 each (80)
			int[] f = FORMULAS[r.in.readShort() - 1];
			int n = r.in.readByte();
			int at = give(me.bag, f[2], f[3] * n, me.packMax);
			for (int need = f[5] * n, pos = 0; need > 0 && pos < me.packMax; pos++) {
				int[] p = (int[]) me.bag.get(Integer.valueOf(pos));
				if (p == null || p[0] != f[4]) continue;
				int t = Math.min(need, p[1]);
				take(me.bag, pos, t);
				need -= t;
				refresh(c, me, 78, 0, me.bag, new int[] { pos, f[4] });
			}
			refresh(c, me, 78, 0, me.bag, new int[] { at, f[2] });
			int[] l = (int[]) me.life.get(Integer.valueOf(f[0]));
			values(c, new int[] { 3 + f[0], l[1] += 10 * n });
			return false;
		}
		case 140: // i8 life skill: learnt at level 1 (the client then asks for 142)
			me.life.put(Integer.valueOf(r.in.readByte()), new int[] { 1, 0, 100, 1 });
			return true;
		case 141: { // i8 life skill; i8 mode: 0 forgotten with its formulas, 1 kept inactive
			Integer id = Integer.valueOf(r.in.readByte());
			if (r.in.readByte() == 1) {
				((int[]) me.life.get(id))[3] = 0;
				return true;
			}
			me.life.remove(id);
			for (int k = 0; k < FORMULAS.length; k++) {
				if (FORMULAS[k][0] == id.intValue()) me.formulas.removeElement(Integer.valueOf(k + 1));
			}
			return true;
		}
		case 142: // n x LifeSkill: i8 id; i8 level; i16 proficiency; i16 max; bool active
			r.writeByte(me.life.size());
			for (Enumeration e = me.life.keys(); e.hasMoreElements();) {
				Integer id = (Integer) e.nextElement();
				int[] l = (int[]) me.life.get(id);
				r.writeByte(id.intValue());
				r.writeByte(l[0]);
				r.writeShort(l[1]);
				r.writeShort(l[2]);
				r.writeBoolean(l[3] == 1);
			}
			return true;
		case 143: { // n x Skill(143), then 187: the skills' light effects, n x {i8 skillId; i16 lightId}
			Out o = new Out();
			r.writeByte(SKILLS.length);
			o.writeByte(SKILLS.length - 1);
			for (int k = 0; k < SKILLS.length; k++) {
				String[] f = SKILLS[k];
				r.writeByte(k == 0 ? 0 : me.pro * 20 + k);
				r.str(f[0]).str(f[1]);
				r.writeShort(Integer.parseInt(f[2]));
				r.str(f[3]);
				for (int x = 4; x < 7; x++) r.writeByte(Integer.parseInt(f[x]));
				r.str(f[7]);
				r.writeByte(Integer.parseInt(f[8]));
				if (k > 0) o.writeByte(me.pro * 20 + k);
				if (k > 0) o.writeShort(k * 100);
			}
			r.send();
			c.push(187, o);
			return true;
		}
		case 145: // n x Talent(0x91); n x {i8 department; Skill(145)}
			r.writeByte(TALENTS.length);
			for (int k = 0; k < TALENTS.length; k++) {
				String[] f = TALENTS[k];
				r.writeShort(k + 1);
				r.writeByte(Integer.parseInt(f[0]));
				r.writeByte(Integer.parseInt(f[1]));
				r.writeShort(13 + k % 4);
				r.str(f[2]);
				r.writeByte(3);
				for (int l = 1; l <= 3; l++) {
					r.writeByte(l);
					r.str(f[3] + l * 2 + "%");
				}
			}
			r.writeByte(TALENT_SKILLS.length);
			for (int k = 0; k < TALENT_SKILLS.length; k++) {
				String[] f = TALENT_SKILLS[k];
				r.writeByte(k % 2);
				r.writeByte(10 + k);
				r.writeByte(Integer.parseInt(f[0]));
				r.writeShort(17 + k);
				r.str(f[1]).str(f[2]);
			}
			return true;
		case 146: { // i16 talentId -> i8 its new level; the free talent points (80) first
			Integer id = Integer.valueOf(r.in.readShort());
			Integer n = (Integer) me.talents.get(id);
			me.talents.put(id, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
			values(c, new int[] { 21, --me.dower });
			r.writeByte(((Integer) me.talents.get(id)).intValue());
			return true;
		}
		case 148: // n x {i16 talentId; i8 level}
			r.writeByte(me.talents.size());
			for (Enumeration e = me.talents.keys(); e.hasMoreElements();) {
				Integer id = (Integer) e.nextElement();
				r.writeShort(id.intValue());
				r.writeByte(((Integer) me.talents.get(id)).intValue());
			}
			return true;
		case 46: // i32 spriteId; i8 type -> n x {i16 id; i8 type; str8 name; i16 icon; str8 text; i16 seconds; i8 layer}
			r.writeByte(BUFFS.length);
			for (int k = 0; k < BUFFS.length; k++) {
				r.writeShort(k + 1);
				r.writeByte(k + 1);
				r.str(BUFFS[k][0]);
				r.writeShort(k + 1);
				r.str(BUFFS[k][1]);
				r.writeShort(600);
				r.writeByte(1);
			}
			return true;
		case 47: { // i32 spriteId; i8 type -> the same; n x {i16 id; i8 type; i16 icon; i16 seconds; i8 layer}: own BUFFS
			int id = r.in.readInt(), n = me != null && id == me.id ? BUFFS.length : 0;
			r.writeInt(id);
			r.writeByte(r.in.readByte());
			r.writeByte(n);
			for (int k = 0; k < n; k++) {
				r.writeShort(k + 1);
				r.writeByte(k + 1);
				r.writeShort(k + 1);
				r.writeShort(600);
				r.writeByte(1);
			}
			return true;
		}
		case 170: // n x {str8 name; str8 text; i32 value; i32 max; i32 needed; str8 level}
			r.writeByte(REPUTES.length);
			for (int k = 0; k < REPUTES.length; k++) {
				r.str(REPUTES[k][0]).str(REPUTES[k][1]);
				r.writeInt(0);
				r.writeInt(1000);
				r.writeInt(1000);
				r.str("中立");
			}
			return true;
		case 196: { // i8 type (1 money, 2 level, 3 honour, 4 power, 5 guild) -> n x {i32 id; str8 name; i8 camp; i8 pro; i32 value}
			int t = r.in.readByte();
			Vector v = new Vector();
			for (Enumeration e = accounts.elements(); t < 5 && e.hasMoreElements();) {
				Vector rs = (Vector) e.nextElement();
				for (int k = 0; k < rs.size(); k++) {
					int x = 0;
					while (x < v.size() && rank((Role) v.elementAt(x), t) >= rank((Role) rs.elementAt(k), t)) x++;
					v.insertElementAt(rs.elementAt(k), x);
				}
			}
			r.writeByte(v.size());
			for (int k = 0; k < v.size(); k++) {
				Role o = (Role) v.elementAt(k);
				r.writeInt(o.id);
				r.str(o.name);
				r.writeByte(o.camp);
				r.writeByte(o.pro);
				r.writeInt(rank(o, t));
			}
			return true;
		}
		case 200: // n x {i32 id; str8 name; str8 date; str8 text}
			r.writeByte(TITLES.length);
			for (int k = 0; k < TITLES.length; k++) {
				r.writeInt(k + 1);
				r.str(TITLES[k][0]).str(TITLES[k][1]).str(TITLES[k][2]);
			}
			return true;
		case 201: // i32 title: the role's new title goes out in 61
			me.title = TITLES[r.in.readInt() - 1][0];
			view(c, me);
			return false;
		case 4: // i16 map; i8 J; i8 I; str8 mapMomory (160: no J, I: the map's middle)
		case 160:
		case 199: {
			Map m = map(r.in.readShort());
			if (me == null || m == null) return false;
			int j = r.cmd == 160 ? m.w / 2 : r.in.readByte(), i = r.cmd == 160 ? m.h / 2 : r.in.readByte();
			scene(c, r, me, m.id, j, i, str(r.in));
			return true;
		}
		case 5: { // i8 channel; str8 name (whisper: the receiver); str8 text
			int ch = r.in.readByte();
			String to = str(r.in), text = str(r.in);
			if (ch != -4) {
				Object[] cs = conns.toArray();
				for (int k = 0; k < cs.length; k++) {
					if (playing((Conn) cs[k]) != null) chat((Conn) cs[k], ch, me.name + "," + me.id, text);
				}
				return false;
			}
			Role t = byName(to);
			if (t == null) return r.fail(to + "不在线");
			chat(c, ch, me.name + "," + t.id, text);
			if (others.contains(t)) chat(c, ch, t.name + "," + t.id, "我在。");
			return false;
		}
		case 76: { // u8 n; n x i16 map
			int n = r.in.read();
			Vector v = new Vector();
			for (int k = 0; k < n; k++) {
				Map m = map(r.in.readShort());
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
		case 17: { // i16 swapId -> push 34: the progress bar
			Swap s = swap(me, r.in.readShort());
			if (s == null) return false;
			me.sing = s.id;
			Out o = new Out();
			o.writeInt(me.id);
			o.writeByte(0);
			o.writeByte(0);
			o.str(s.name).writeByte(50);
			c.push(34, o);
			return false;
		}
		case 37: // cancels a guided cast or the use of a scene object
			if (me != null) {
				me.cast = -1;
				me.sing = 0;
			}
			return false;
		case 120: { // i16 swapId -> n x Pack.simpleResponse
			Swap s = swap(me, r.in.readShort());
			if (s == null) return false;
			r.writeByte(s.loot.size());
			for (Enumeration e = s.loot.keys(); e.hasMoreElements();) {
				Integer pos = (Integer) e.nextElement();
				int[] p = (int[]) s.loot.get(pos);
				int[] t = (int[]) ITEMS.get(Integer.valueOf(p[0]));
				r.writeInt(p[0]);
				r.str(((String[]) ITEM_TEXT.get(Integer.valueOf(p[0])))[0]).writeShort(t[3]);
				r.writeByte(t[0]);
				r.writeByte(t[1]);
				r.writeByte(t[4]);
				r.writeShort(t[4]);
				r.writeByte(pos.intValue());
				r.writeByte(p[1]);
			}
			return true;
		}
		case 122: { // i16 swapId; i8 pos (-1 all); i8 type -> the loot goes to the bag or the mall items (78); emptied: 14
			Swap s = swap(me, r.in.readShort());
			int pos = r.in.readByte();
			if (s == null) return false;
			Out o = new Out();
			o.writeByte(0);
			o.writeByte(pos < 0 ? s.loot.size() : 1);
			for (Enumeration e = s.loot.keys(); e.hasMoreElements();) {
				Integer lp = (Integer) e.nextElement();
				if (pos >= 0 && pos != lp.intValue()) continue;
				int[] p = (int[]) s.loot.remove(lp);
				Hashtable h = ((int[]) ITEMS.get(Integer.valueOf(p[0])))[0] == 99 ? me.mall : me.bag; // as Manage files kind 99
				int at = give(h, p[0], p[1], h == me.bag ? me.packMax : 30);
				int[] b = (int[]) h.get(Integer.valueOf(at));
				row(o, me, b[0], at, b[1]);
			}
			c.push(78, o);
			r.writeByte(0);
			r.send();
			if (s.loot.isEmpty()) {
				map(me).swaps.removeElement(s);
				o = new Out();
				o.writeShort(s.id);
				c.push(14, o);
			}
			return true;
		}
		case 44: { // i8 1 in place, 2 at the town's revival point
			int where = r.in.readByte();
			if (me == null || me.hp > 0) return false;
			me.hp = me.maxHp;
			status(c, me, 0);
			if (where == 2) scene(c, null, me, 1001, 15, 10, "");
			return false;
		}
		case 20:
			return itemInfo(r, r.in.readInt(), me);
		case 79: { // i8 bag (0) or warehouse (1); i8 from; i8 to
			Hashtable h = r.in.readByte() == 0 ? me.bag : me.bank;
			Integer from = Integer.valueOf(r.in.readByte()), to = Integer.valueOf(r.in.readByte());
			int[] a = (int[]) h.remove(from), b = (int[]) h.remove(to);
			if (b != null) h.put(from, b);
			if (a == null) return false;
			h.put(to, a);
			refresh(c, me, h == me.bag ? 78 : 83, 0, h, new int[] { from.intValue(), a[0], to.intValue(), a[0] });
			return false;
		}
		case 94: { // i8 bag (0) or warehouse (1); i8 pos; i8 count split off to a free place
			Hashtable h = r.in.readByte() == 0 ? me.bag : me.bank;
			int pos = r.in.readByte(), n = r.in.readByte(), to = free(h, h == me.bag ? me.packMax : me.bankMax);
			int[] p = (int[]) h.get(Integer.valueOf(pos));
			if (p == null || n <= 0 || n >= p[1] || to < 0) return false;
			p[1] -= n;
			h.put(Integer.valueOf(to), new int[] { p[0], n });
			refresh(c, me, h == me.bag ? 78 : 83, 0, h, new int[] { pos, p[0], to, p[0] });
			return false;
		}
		case 135: { // i8 op; 6 x i8 bag positions (-1 none)
			int op = r.in.readByte();
			int[] a = new int[6];
			for (int k = 0; k < a.length; k++) a[k] = r.in.readByte();
			equipOp(c, me, op, a);
			r.writeByte(op);
			return true;
		}
		case 152: { // i32 itemId; i8 pos: use one (a potion heals: 41) or wear it (153 took off the old piece)
			int id = r.in.readInt(), pos = r.in.readByte();
			int[] p = pos < 0 ? null : (int[]) me.bag.get(Integer.valueOf(pos));
			if (p == null || p[0] != id) return false;
			int[] t = (int[]) ITEMS.get(Integer.valueOf(id));
			take(me.bag, pos, 1);
			refresh(c, me, 78, 0, me.bag, new int[] { pos, id });
			if (t[0] == 1) {
				me.eq[t[1] < 2 ? 0 : t[1] - 1] = id;
				view(c, me);
			} else if (t[0] == 0) {
				if (t[1] == 0) me.hp = Math.min(me.maxHp, me.hp + 100);
				else me.mp = Math.min(me.maxMp, me.mp + 50);
				status(c, me, 0);
			}
			return false;
		}
		case 153: { // i32 itemId
			int id = r.in.readInt();
			for (int k = 0; k < me.eq.length; k++) {
				if (me.eq[k] == id) {
					int pos = give(me.bag, id, 1, me.packMax);
					if (pos < 0) return r.fail("背包已满");
					me.eq[k] = 0;
					refresh(c, me, 78, 0, me.bag, new int[] { pos, id });
					view(c, me);
				}
			}
			return false;
		}
		case 168: { // i16 shop -> n x {i16 entry; i32 itemId; str8 name; i16 icon; str8 text; i8 kind (2 = buy back); i16 amount}
			int shop = r.in.readShort();
			Vector v = new Vector();
			for (int k = 0; k < SHOP.length; k++) {
				if (SHOP[k][1] == shop) v.addElement(new int[] { SHOP[k][0], SHOP[k][2], 0, 0 });
			}
			for (int k = 0; k < me.sold.size(); k++) {
				int[] p = (int[]) me.sold.elementAt(k);
				v.addElement(new int[] { 1000 + k, p[0], 2, p[1] });
			}
			r.writeByte(v.size());
			for (int k = 0; k < v.size(); k++) {
				int[] e = (int[]) v.elementAt(k);
				String[] t = (String[]) ITEM_TEXT.get(Integer.valueOf(e[1]));
				r.writeShort(e[0]);
				r.writeInt(e[1]);
				r.str(t[0]);
				r.writeShort(((int[]) ITEMS.get(Integer.valueOf(e[1])))[3]);
				r.str(t[1]);
				r.writeByte(e[2]);
				r.writeShort(e[3]);
			}
			return true;
		}
		case 169: { // i16 itemId -> consumed, conditions, gained: each n x {i8 kind; i32 id or amount; i8 count; str8 text}
			int id = r.in.readShort();
			r.writeByte(1);
			r.writeByte(1);
			r.writeInt(price(id));
			r.writeByte(0);
			r.str("");
			r.writeByte(0);
			r.writeByte(1);
			r.writeByte(4);
			r.writeInt(id);
			r.writeByte(1);
			r.str("");
			return true;
		}
		case 61: {
			int id = r.in.readInt();
			Role role = id == -1 ? me : player(id);
			if (role == null) return false;
			r.writeInt(id);
			userView(r, role);
			return true;
		}
		case 63: // u8 n; n x {i8 attribute; i8 points}: the new points (80) and values (61) go before the reply
			for (int n = r.in.read(); n > 0; n--) {
				int a = r.in.readByte(), p = r.in.readByte();
				me.attr[a] += p;
				me.points -= p;
			}
			values(c, new int[] { 20, me.points });
			view(c, me);
			return true;
		case 65:
			me.per = new byte[r.in.available()];
			r.in.readFully(me.per);
			return true;
		case 85: { // the partner accepts at once (86) and puts up its ore (91) and 50 money (93)
			if (r.in.readInt() != partner.id) return r.fail("对方不在附近");
			me.offer.clear();
			me.offerMoney = 0;
			c.push(86, i32(partner.id));
			Out o = new Out();
			row(o, partner, 301, 0, 3);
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
				give(me.bag, 301, 3, me.packMax);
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
			itemInfo(r, a.item, null);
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
				give(me.bag, a.item, a.count, me.packMax);
				me.money -= Math.max(price, 0);
				bag(c, me);
				values(c, new int[] { 1, me.money });
			} else {
				a.now = price;
				a.buyer = me.name;
			}
			return false;
		}
		case 102: { // the invited player joins: 103
			Role t = player(r.in.readInt());
			if (t == null) return r.fail("对方不在线");
			if (me.team.isEmpty()) me.team.addElement(me);
			if (!me.team.contains(t)) me.team.addElement(t);
			team(c, me);
			return false;
		}
		case 104: { // i32 inviter; i8 answer (1 yes)
			Role t = player(r.in.readInt());
			if (r.in.readByte() != 1 || t == null) return false;
			me.team.removeAllElements();
			me.team.addElement(t);
			me.team.addElement(me);
			team(c, me);
			return false;
		}
		case 105: // leave, kick, captain, dissolve: the team as it is now (103)
		case 106:
		case 107:
		case 117: {
			Role t = r.cmd == 106 || r.cmd == 107 ? player(r.in.readInt()) : me;
			if (r.cmd == 107) {
				me.team.removeElement(t);
				me.team.insertElementAt(t, 0);
			} else if (r.cmd == 117) {
				me.team.removeAllElements();
			} else {
				me.team.removeElement(t);
			}
			if (r.cmd != 107 && me.team.size() < 2 || r.cmd == 105) me.team.removeAllElements();
			team(c, me);
			return false;
		}
		case 109: { // i32 id; i8 type: 1 add, 2 delete, 5 block, 6 unblock, 7 delete enemy
			Role t = player(r.in.readInt());
			int type = r.in.readByte();
			if (t == null) return r.fail("玩家不存在");
			if (type == 1) {
				me.black.removeElement(t);
				if (!me.friends.contains(t)) me.friends.addElement(t);
			} else if (type == 5) {
				me.friends.removeElement(t);
				if (!me.black.contains(t)) me.black.addElement(t);
			} else {
				(type == 2 ? me.friends : type == 6 ? me.black : me.enemies).removeElement(t);
			}
			return true;
		}
		case 110: // friends, blacklist, enemies
		case 111:
		case 115: {
			Vector v = r.cmd == 110 ? me.friends : r.cmd == 111 ? me.black : me.enemies;
			r.writeByte(v.size());
			for (int k = 0; k < v.size(); k++) friend(r, (Role) v.elementAt(k), r.cmd);
			return true;
		}
		case 118: { // str8 name -> the friend's record (as 110)
			Role t = byName(str(r.in));
			if (t == null) return r.fail("该玩家不存在");
			if (!me.friends.contains(t)) me.friends.addElement(t);
			friend(r, t, 110);
			return true;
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
					itemInfo(r, p[0], me);
					r.writeByte(p[1]);
				}
			}
			return true;
		case 113: { // str8 to; str8 title; str8 text; i8 type (1 gift, 2 pay); i32 money; u8 n; n x {i32 id; i8 pos; i8 count}
			Role to = byName(str(r.in));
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
			if (op == 1 && byName(m.sender) != null) byName(m.sender).mail.addElement(m);
			if (op == 4) {
				for (int k = 0; k < m.items.size(); k++) {
					int[] p = (int[]) m.items.elementAt(k);
					give(me.bag, p[0], p[1], me.packMax);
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
					give(me.bag, p[0], p[1], me.packMax);
					bag(c, me);
					return true;
				}
			}
			return r.fail("附件不存在");
		}
		case 171: { // str8 guild name
			String name = str(r.in).trim();
			if (name.length() == 0) return r.fail("请输入公会名字");
			if (me.guild != null) return r.fail("你已经加入了公会");
			me.guild = new Guild();
			me.guild.name = name;
			me.guild.members.put(me, Integer.valueOf(1));
			return r.fail("公会" + name + "创建成功");
		}
		case 172: // the guild: str8 name; i8 level; i16 count; i16 max; str8 notice; bool auto
			if (me.guild == null) return r.fail("你还没有加入公会");
			r.str(me.guild.name);
			r.writeByte(1);
			r.writeShort(me.guild.members.size());
			r.writeShort(50);
			r.str(me.guild.notice);
			r.writeBoolean(false);
			return true;
		case 173: { // i32 begin; i32 count -> i32 begin; i32 next; n x {i32 id; str8 name; i8 rank; i8 online}
			if (me.guild == null) return r.fail("你还没有加入公会");
			r.writeInt(r.in.readInt());
			r.writeInt(-1);
			r.writeByte(me.guild.members.size());
			for (Enumeration e = me.guild.members.keys(); e.hasMoreElements();) {
				Role m = (Role) e.nextElement();
				r.writeInt(m.id);
				r.str(m.name);
				r.writeByte(((Integer) me.guild.members.get(m)).intValue());
				r.writeByte(1);
			}
			return true;
		}
		case 174:
			if (me.guild != null) me.guild.notice = str(r.in);
			return false;
		case 175: { // str8 name: the invited player joins
			Role t = byName(str(r.in));
			if (t == null) return r.fail("该玩家不存在");
			if (me.guild == null || t.guild != null) return r.fail(me.guild == null ? "你还没有加入公会" : t.name + "已经有公会了");
			t.guild = me.guild;
			me.guild.members.put(t, Integer.valueOf(0));
			return r.fail(t.name + "加入了公会");
		}
		case 176: { // i32 inviter; i8 answer (1 yes)
			Role t = player(r.in.readInt());
			if (r.in.readByte() == 1 && t != null && t.guild != null && me.guild == null) {
				me.guild = t.guild;
				me.guild.members.put(me, Integer.valueOf(0));
			}
			return false;
		}
		case 177: { // i32 member; i8 1 transfer, 2 officer, 3 member, 4 expel, 5 leave
			Role t = player(r.in.readInt());
			int type = r.in.readByte();
			Hashtable ms = me.guild == null ? new Hashtable() : me.guild.members;
			if (t == null || !ms.containsKey(t)) return r.fail("该玩家不是公会成员");
			if (type >= 4) {
				ms.remove(t);
				t.guild = null;
			} else {
				ms.put(t, Integer.valueOf(type == 1 ? 1 : type == 2 ? 2 : 0));
				if (type == 1) ms.put(me, Integer.valueOf(0));
			}
			return true;
		}
		case 219: { // i32 player: the player takes the duel
			Role t = player(r.in.readInt());
			return r.fail(t == null ? "对方不在线" : t.name + "接受了你的决斗");
		}
		case 220: // i32 challenger; i8 answer
		case 221: { // i32 player; i8 answer (1 yes)
			Role t = player(r.in.readInt());
			if (r.in.readByte() != 1 || t == null) return false;
			return r.fail(r.cmd == 220 ? "与" + t.name + "的决斗开始" : "你与" + t.name + "结为兄弟");
		}
		case 222: { // i32 player; i32 money; i8 answer (1 yes): the money is taken
			r.in.readInt();
			int money = r.in.readInt();
			if (r.in.readByte() == 1) {
				me.money -= money;
				values(c, new int[] { 1, me.money });
			}
			return false;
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
				me.war = 0;
				r.send();
				Out o = new Out();
				o.writeByte(30);
				c.push(195, o.str("战场即将开始，是否进入？"));
			} else if (id == 49 && me.gift >= 0) {
				give(c, me, 101, 1);
				me.gift = -1;
				c.push(207, i32(-1));
				return r.fail("获得在线奖励：小还丹");
			}
			return false;
		}
		case 72: { // i32 itemId; i8 pos; i32 target
			int item = r.in.readInt(), pos = r.in.readByte(), target = r.in.readInt();
			int[] p = (int[]) me.bag.get(Integer.valueOf(pos));
			Npc n = npc(target); // UserItemScreen sends the NPC's id, the bag (target type 2) its model id: one on the map
			Vector here = map(me).npcs;
			for (int k = 0; n == null && k < here.size(); k++) {
				if (((Npc) here.elementAt(k)).model == target) n = (Npc) here.elementAt(k);
			}
			int[] t = (int[]) ITEMS.get(Integer.valueOf(item));
			if (p == null || p[0] != item || n == null || t[0] != 6 || t[2] != n.model) return r.fail("无法对该目标使用");
			take(me.bag, pos, 1);
			refresh(c, me, 78, 0, me.bag, new int[] { pos, item });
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
				if (t.cond[0] == 7) give(c, me, t.cond[1], t.cond[2]);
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
				o.str(t.name).str(map(t.map).name).str(t.npc);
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
		case 195: // i8 1 enter, 2 give up; once a prompt
			if (me.war != 0) return r.fail("战场邀请已回答");
			me.war = r.in.readByte();
			if (me.war == 1) c.push(202, new Out().str("战斗结束，你获得了10点荣誉。"));
			return false;
		case 198: { // i32 channel; str8 login; str8 card or code; str8 password; i32 amount: recorded, credited later;
			// an activation code (channel 101) gives its gift at once
			Object[] ch = { Integer.valueOf(r.in.readInt()), str(r.in), str(r.in), str(r.in), Integer.valueOf(r.in.readInt()) };
			charges.addElement(ch);
			if (!ch[0].equals(Integer.valueOf(101))) return r.fail("已提交，请等待处理。");
			if (!"XQ2013".equals(ch[2])) return r.fail("激活码无效");
			give(c, me, 102, 5);
			return r.fail("兑换成功，获得小蓝药×5");
		}
		case 202:
			me.war = 3;
			return false;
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

	/** 40: i8 skill; n x {i32 id; i8 type (0 player, 1 npc); i32 hp; i16 mp; i32 status}, the attacker first.
	 * The player's hit takes 30 (a skill 50); a live monster strikes back for 10; a dead one leaves loot (16). */
	void hit(Conn c, Role me, Npc n, int sk) throws IOException {
		me.cast = -1;
		n.hp = Math.max(0, n.hp - (sk == 0 ? 30 : 50));
		for (int k = 0; k < 2; k++) {
			if (k == 1 && n.hp == 0) break;
			if (k == 1) me.hp = Math.max(0, me.hp - 10);
			Out o = new Out();
			o.writeByte(k == 0 ? sk : 0);
			o.writeByte(2);
			for (int f = k; f < k + 2; f++) {
				if (f % 2 == 0) {
					o.writeInt(me.id);
					o.writeByte(0);
					o.writeInt(me.hp);
					o.writeShort(me.mp);
					o.writeInt(me.hp == 0 ? 4 : 0);
				} else {
					o.writeInt(n.id);
					o.writeByte(1);
					o.writeInt(n.hp);
					o.writeShort(0);
					o.writeInt(1 << 30 | (n.hp == 0 ? 4 : 0));
				}
			}
			c.push(40, o);
		}
		if (n.hp > 0) return;
		Out o = new Out(); // 16: n x {i16 swapId; SwapInfo(13)}: a loot bag (type 5) on the monster's cell
		o.writeByte(1);
		o.writeShort(n.id);
		o.writeShort(0);
		o.writeByte(5);
		o.str("战利品");
		o.writeShort(n.j * 24);
		o.writeShort(n.i * 24);
		o.writeByte(6); // displayType 6: the bag picture (map/LayerTwo/pic/999)
		o.writeShort(999);
		o.writeShort(0);
		c.push(16, o);
	}

	/** moves the role: the 4 layout as the reply (r) or pushed, then the map's NPCs (11) and objects (13); arriving may meet a task goal */
	void scene(Conn c, Req r, Role me, int map, int j, int i, String memory) throws IOException {
		Map m = map(map);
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
		swaps(c, m);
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

	/** puts count of an item into the bag; pushes 78 */
	static void give(Conn c, Role me, int item, int count) throws IOException {
		refresh(c, me, 78, 0, me.bag, new int[] { give(me.bag, item, count, me.packMax), item });
	}

	/** Task(0x7C) with this role's status and amount */
	void task(Out o, Role me, Task t) throws IOException {
		int[] st = (int[]) me.tasks.get(Integer.valueOf(t.id));
		o.writeShort(t.id);
		o.writeByte(st == null ? 0 : st[0]);
		o.writeByte(t.type);
		o.str(t.name).str(t.name + "：" + t.text + "。").str(map(t.map).name).str(t.npc);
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

	/** a role's value in ranking t (196): no honour kept; power = the four attributes */
	static int rank(Role o, int t) {
		return t == 1 ? o.money : t == 2 ? o.level : t == 3 ? 0 : o.attr[0] + o.attr[1] + o.attr[2] + o.attr[3];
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

	/** a player the stand-in plays or the Role on a connection, by id (byName: or any account's, by name) */
	public Role player(int id) {
		for (int k = 0; k < others.size(); k++) {
			if (((Role) others.elementAt(k)).id == id) return (Role) others.elementAt(k);
		}
		return online(id);
	}

	Role byName(String name) {
		Vector v = new Vector(others);
		for (Enumeration e = accounts.elements(); e.hasMoreElements();) v.addAll((Vector) e.nextElement());
		for (int k = 0; k < v.size(); k++) {
			if (((Role) v.elementAt(k)).name.equals(name)) return (Role) v.elementAt(k);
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

	/** takes count of an item from the bag; false if it has not that many at one position */
	static boolean take(Role role, int id, int count) {
		for (Enumeration e = role.bag.keys(); e.hasMoreElements();) {
			Integer pos = (Integer) e.nextElement();
			int[] p = (int[]) role.bag.get(pos);
			if (p[0] == id && p[1] >= count) {
				take(role.bag, pos.intValue(), count);
				return true;
			}
		}
		return false;
	}

	/** A player the stand-in plays asks every role in the world: 102, 175, 219, 221 {i32 id; str8 text}, 222 {i32 id; i32 money; str8 text} */
	public void ask(int cmd, int from, int money, String text) throws IOException {
		Out o = new Out();
		o.writeInt(from);
		if (cmd == 222) o.writeInt(money);
		o.str(text);
		Object[] cs = conns.toArray();
		for (int k = 0; k < cs.length; k++) {
			if (playing((Conn) cs[k]) != null) ((Conn) cs[k]).push(cmd, o);
		}
	}

	/** 5: i8 channel; str8 "name,id"; str8 text */
	static void chat(Conn c, int ch, String name, String text) throws IOException {
		Out o = new Out();
		o.writeByte(ch);
		o.str(name);
		o.str(text);
		c.push(5, o);
	}

	/** 103: the team, leader first: n x {i32 id; str8 name; i8 profession; i8 level; i32 hp; i32 maxHp} */
	static void team(Conn c, Role me) throws IOException {
		Out o = new Out();
		o.writeByte(me.team.size());
		for (int k = 0; k < me.team.size(); k++) {
			Role m = (Role) me.team.elementAt(k);
			o.writeInt(m.id);
			o.str(m.name);
			o.writeByte(m.pro);
			o.writeByte(m.level);
			o.writeInt(m.hp);
			o.writeInt(m.maxHp);
		}
		c.push(103, o);
	}

	/** a row of 110 {id; name; i32 intimacy; pro; level; str8 map; status}, 111 {id; name; pro; level; status}, 115 (as 110 less intimacy) */
	void friend(Out o, Role f, int cmd) throws IOException {
		o.writeInt(f.id);
		o.str(f.name);
		if (cmd == 110) o.writeInt(0);
		o.writeByte(f.pro);
		o.writeByte(f.level);
		if (cmd != 111) o.str(map(f).name);
		o.writeByte(others.contains(f) || online(f.id) != null ? 89 : 78);
	}

	/** 210: the players around: n x {i32 id; str8 name; i8 level; i32 maxHp; i64 equipState; i8 J; i8 I} */
	void around(Conn c, Role me) throws IOException {
		Out o = new Out();
		Vector v = new Vector();
		for (int k = 0; k < others.size(); k++) {
			Role r = (Role) others.elementAt(k);
			if (r.map == me.map && Math.abs(r.j - me.j) + Math.abs(r.i - me.i) < 10) v.addElement(r);
		}
		o.writeByte(v.size());
		for (int k = 0; k < v.size(); k++) {
			Role r = (Role) v.elementAt(k);
			o.writeInt(r.id);
			o.str(r.name);
			o.writeByte(r.level);
			o.writeInt(r.maxHp);
			o.writeLong(r.sex | r.pro << 1);
			o.writeByte(r.j);
			o.writeByte(r.i);
		}
		c.push(210, o);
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
			o.str(map(role).name);
			o.writeLong(role.sex | role.pro << 1);
		}
	}

	/** the world entry: the player (61), the values (80), the bag (62), the warehouse (82), the map (4, 11, 13), the players
	 * around (210), the stars (161), the charge list (197), the online reward (207) */
	void enter(Conn c, Role role) throws IOException {
		c.data = role;
		view(c, role);
		values(c, new int[] { 1, role.money, 15, role.exp, 16, 100 * role.level, 18, role.packMax, 19, role.bankMax, 20, role.points, 21, role.dower });
		bag(c, role);
		bank(c, role);
		values(c, new int[] { 22, role.gold });
		scene(c, null, role, role.map, role.j, role.i, "");
		around(c, role);
		stars(c);
		Out o = new Out();
		o.writeByte(CHARGES.length);
		for (int k = 0; k < CHARGES.length; k++) {
			o.str(CHARGES[k][0]);
			o.writeByte(Integer.parseInt(CHARGES[k][1]));
			o.str(CHARGES[k][2]).str(CHARGES[k][3]).str(CHARGES[k][4]);
		}
		c.push(197, o);
		c.push(207, i32(role.gift));
	}

	/** 197 rows: title, pay type, card amounts or URL, channel ("101" = activation code), help */
	static final String[][] CHARGES = { { "1.充值卡", "3", "10|30|50?", "3", "输入卡号、密码，选择面额。" },
			{ "2.网页充值", "7", "http://127.0.0.1:8897/pay", "7", "" }, { "3.UC充值", "9", "", "9", "" },
			{ "激活码", "0", "", "101", "输入激活码领取礼包" } };

	static Out i32(int v) throws IOException {
		Out o = new Out();
		o.writeInt(v);
		return o;
	}

	Map map(Role role) {
		return map(role.map);
	}

	Map map(int id) {
		return (Map) maps.get(Integer.valueOf(id));
	}

	Swap swap(Role role, int id) {
		Vector v = role == null ? new Vector() : map(role).swaps;
		for (int k = 0; k < v.size(); k++) {
			if (((Swap) v.elementAt(k)).id == id) return (Swap) v.elementAt(k);
		}
		return null;
	}

	/** 41: i32 id; i32 hp; i16 mp; i32 status (4 dead) */
	static void status(Conn c, Role role, int status) throws IOException {
		Out o = new Out();
		o.writeInt(role.id);
		o.writeInt(role.hp);
		o.writeShort(role.mp);
		o.writeInt(status);
		c.push(41, o);
	}

	/** 13: n x {i16 id; SwapInfo(13): i16 model; i8 type; str8 name; i16 x; i16 y; i8 display 0; i16 icon; i8 status; u8 0} */
	void swaps(Conn c, Map m) throws IOException {
		Out o = new Out();
		o.writeByte(m.swaps.size());
		for (int k = 0; k < m.swaps.size(); k++) {
			Swap s = (Swap) m.swaps.elementAt(k);
			o.writeShort(s.id);
			o.writeShort(s.id);
			o.writeByte(s.type);
			o.str(s.name).writeShort(s.j * 24); // Swap.transfer: the cell is ((x + 12) / 24, (y + 24) / 24)
			o.writeShort(s.i * 24 - 24);
			o.writeByte(0);
			o.writeShort(999); // the one scene picture shipped
			o.writeShort(0);
		}
		c.push(13, o);
	}

	/** 161: one star holding the maps 1001.., side by side from left to right, linked by their transfer areas */
	void stars(Conn c) throws IOException {
		Out o = new Out();
		o.writeByte(1);
		o.writeByte(1);
		o.str("星辰").writeShort(100);
		o.writeShort(100);
		o.write(new byte[4]);
		o.str("新手星域").str("").writeShort(0);
		int n = 0;
		while (maps.containsKey(Integer.valueOf(1001 + n))) n++;
		o.writeByte(n);
		for (int id = 1001; id < 1001 + n; id++) {
			Map m = map(id);
			o.writeShort(id);
			o.writeByte(1);
			o.str(m.name).writeShort(100 * (id - 1000));
			o.writeShort(100);
			o.writeInt(0); // up, down; left and right: the maps before and after
			o.writeShort(maps.containsKey(Integer.valueOf(id - 1)) ? id - 1 : 0);
			o.writeShort(maps.containsKey(Integer.valueOf(id + 1)) ? id + 1 : 0);
			o.str(m.name);
			String links = "";
			for (int t = 0; t < m.trans.length; t++) links += (t > 0 ? "," : "") + m.trans[t][4];
			o.str(links);
		}
		c.push(161, o);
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

	/** 62: u8 n; n x PACK (the bag, then the mall items) */
	public static void bag(Conn c, Role role) throws IOException {
		Out o = new Out();
		o.writeByte(role.bag.size() + role.mall.size());
		rows(o, role, role.bag);
		rows(o, role, role.mall);
		c.push(62, o);
	}

	/** 82: u8 n; n x PACK */
	public static void bank(Conn c, Role role) throws IOException {
		Out o = new Out();
		o.writeByte(role.bank.size());
		rows(o, role, role.bank);
		c.push(82, o);
	}

	/** PACK: ITEM (0x14); i8 pos; i8 count */
	static void row(Out o, Role role, int id, int pos, int count) throws IOException {
		o.writeByte(0x14);
		itemInfo(o, id, role);
		o.writeByte(pos);
		o.writeByte(count);
	}

	static void rows(Out o, Role role, Hashtable h) throws IOException {
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			Integer pos = (Integer) e.nextElement();
			int[] p = (int[]) h.get(pos);
			row(o, role, p[0], pos.intValue(), p[1]);
		}
	}

	/** 78 (i8 operate first) or 83: the places {pos, id of the item that was there} as they are now, count 0 if empty */
	static void refresh(Conn c, Role role, int cmd, int operate, Hashtable h, int[] posId) throws IOException {
		Out o = new Out();
		if (cmd == 78) o.writeByte(operate);
		o.writeByte(posId.length / 2);
		for (int k = 0; k < posId.length; k += 2) {
			int[] p = (int[]) h.get(Integer.valueOf(posId[k]));
			row(o, role, p == null ? posId[k + 1] : p[0], posId[k], p == null ? 0 : p[1]);
		}
		c.push(cmd, o);
	}

	static int free(Hashtable h, int max) {
		for (int k = 0; k < max; k++) {
			if (!h.containsKey(Integer.valueOf(k))) return k;
		}
		return -1;
	}

	/** adds n of an item to a stack of it with room, else to the first free place below max; the place or -1 */
	static int give(Hashtable h, int id, int n, int max) {
		for (int k = 0; k < max; k++) {
			int[] p = (int[]) h.get(Integer.valueOf(k));
			if (p != null && p[0] == id && p[1] + n <= ((int[]) ITEMS.get(Integer.valueOf(id)))[4]) {
				p[1] += n;
				return k;
			}
		}
		int k = free(h, max);
		if (k >= 0) h.put(Integer.valueOf(k), new int[] { id, n });
		return k;
	}

	static void take(Hashtable h, int pos, int n) {
		int[] p = (int[]) h.get(Integer.valueOf(pos));
		if (p != null && (p[1] -= n) <= 0) h.remove(Integer.valueOf(pos));
	}

	/** puts the items in order of their ids at the places 0.. */
	static void sort(Hashtable h) {
		Vector v = new Vector();
		for (Enumeration e = h.elements(); e.hasMoreElements();) {
			int[] p = (int[]) e.nextElement();
			int k = 0;
			while (k < v.size() && ((int[]) v.elementAt(k))[0] <= p[0]) k++;
			v.insertElementAt(p, k);
		}
		h.clear();
		for (int k = 0; k < v.size(); k++) h.put(Integer.valueOf(k), v.elementAt(k));
	}

	static int price(int id) {
		return ((int[]) ITEMS.get(Integer.valueOf(id)))[2];
	}

	/** 26 op 6: buys n of a shop entry, or buys back a sold item (entry 1000 + its index) */
	boolean buy(Conn c, Req r, Role me, int entry, int n) throws IOException {
		int id = 0;
		for (int k = 0; k < SHOP.length; k++) {
			if (SHOP[k][0] == entry) id = SHOP[k][2];
		}
		int[] back = entry >= 1000 && entry < 1000 + me.sold.size() ? (int[]) me.sold.elementAt(entry - 1000) : null;
		if (back != null) {
			id = back[0];
			n = back[1];
		}
		if (id == 0 || n <= 0) return false;
		if (n * price(id) > me.money) return r.fail("金钱不足");
		int pos = give(me.bag, id, n, me.packMax);
		if (pos < 0) return r.fail("背包已满");
		me.sold.removeElement(back);
		refresh(c, me, 78, 0, me.bag, new int[] { pos, id });
		values(c, new int[] { 1, me.money -= n * price(id) });
		return false;
	}

	/**
	 * 135 on bag places a: 0 strengthen (a0 with the stone a1), 1 refine (a0 with a1..), 2 punch a0, 3 mosaic the gems
	 * a1..a3 into the holes of a0, 10 take the gem out of hole a1, 4 merge the gems a0..a4, 5 dismantle a0, 6/7 repair all
	 * (NPC), 8 repair a0, 9 move the strength of a0 to a1. The upgraded piece comes back with 78's operate.
	 */
	void equipOp(Conn c, Role me, int op, int[] a) throws IOException {
		Vector used = new Vector();
		int[] p = a[0] < 0 ? null : (int[]) me.bag.get(Integer.valueOf(a[0]));
		int target = a[0], operate = 0;
		if (op == 6 || op == 7) {
			for (Enumeration e = me.gear.elements(); e.hasMoreElements();) ((int[]) e.nextElement())[2] = 100;
			bag(c, me);
			return;
		} else if (p == null) {
			return;
		} else if (op == 4) {
			for (int k = 0; k < 5; k++) use(me, a[k], used);
			target = give(me.bag, 304, 1, me.packMax);
			operate = 3;
		} else if (op == 5) {
			use(me, a[0], used);
			used.addElement(new int[] { give(me.bag, 301, 2, me.packMax), 301 });
			target = -1;
		} else {
			int[] g = me.gear(p[0]);
			if (op == 0 || op == 1) {
				g[op]++;
				for (int k = 1; k < a.length; k++) use(me, a[k], used);
				if (op == 0) values(c, new int[] { 1, me.money -= 200 });
				operate = op + 1;
			} else if (op == 2) {
				g[3] = Math.min(3, g[3] + 1);
				operate = 4;
			} else if (op == 3) {
				for (int k = 0; k < 3; k++) {
					if (k < g[3] && use(me, a[1 + k], used)) g[4 + k] = 3;
				}
				operate = 5;
			} else if (op == 10) {
				g[4 + a[1]] = 0;
				operate = 7;
			} else if (op == 8) {
				g[2] = 100;
			} else if (op == 9) {
				int[] q = (int[]) me.bag.get(Integer.valueOf(a[1]));
				me.gear(q[0])[0] = g[0];
				g[0] = 0;
				used.addElement(new int[] { a[1], q[0] });
			}
		}
		int[] posId = new int[used.size() * 2];
		for (int k = 0; k < used.size(); k++) System.arraycopy(used.elementAt(k), 0, posId, k * 2, 2);
		if (posId.length > 0) refresh(c, me, 78, 0, me.bag, posId);
		if (target >= 0) refresh(c, me, 78, operate, me.bag, new int[] { target, p[0] });
	}

	/** takes one of the item at a bag place into used ({pos, id}); false if the place is empty */
	static boolean use(Role me, int pos, Vector used) {
		int[] p = pos < 0 ? null : (int[]) me.bag.get(Integer.valueOf(pos));
		if (p == null) return false;
		take(me.bag, pos, 1);
		used.addElement(new int[] { pos, p[0] });
		return true;
	}

	/** 61: the role as others see it, with what it wears */
	static void view(Conn c, Role role) throws IOException {
		Out o = new Out();
		o.writeInt(role.id);
		userView(o, role);
		c.push(61, o);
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

	/** ITEM (Item.doResponse(0x14)) with the role's upgrades of an equipment (role may be null); false for an unknown id */
	public static boolean itemInfo(Out o, int id, Role role) throws IOException {
		int[] t = (int[]) ITEMS.get(Integer.valueOf(id));
		if (t == null) return false;
		String[] s = (String[]) ITEM_TEXT.get(Integer.valueOf(id));
		o.writeByte(t[0]);
		o.writeByte(t[1]);
		o.writeInt(id);
		o.writeInt(t[2]);
		o.str(s[0]);
		o.writeShort(t[3]);
		o.writeByte(0x3f); // status: may be stored, discarded, used, mailed, sold, traded
		o.writeByte(t[4]);
		o.writeShort(t[4]);
		o.writeBoolean(false);
		o.writeByte(0);
		o.writeInt(0);
		o.str("");
		Out d = new Out();
		if (t[0] == 1) {
			int[] g = (role == null ? new Role() : role).gear(id);
			d.write(new byte[] { 0, (byte) g[0], (byte) g[1] }); // binding, enhance, refine
			d.writeShort(g[2]);
			d.writeShort(100);
			d.writeShort(100);
			d.writeShort(0); // grading
			d.writeByte(0); // suit
			d.writeByte(1); // level limit
			d.writeByte(-1); // profession limit: none
			d.write(new byte[] { 0, 0, 0, 1, 1 }); // camp, rank, weapon limit, quality, step
			for (int k = 0; k < 22; k++) d.writeShort(k == (t[1] == 0 ? 3 : 0) ? 10 + t[2] / 100 + 5 * g[0] : 0); // weapon: max attack, else defence
			d.writeByte(g[3]);
			d.writeByte((g[4] > 0 ? 1 : 0) + (g[5] > 0 ? 1 : 0) + (g[6] > 0 ? 1 : 0));
			for (int k = 0; k < 3; k++) {
				if (g[4 + k] > 0) d.write(new byte[] { (byte) k, 1, (byte) (g[4 + k] - 1), 0, 5 }); // hole, level, type, value
			}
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
		o.str(role.title);
		o.writeByte(role.camp);
		o.writeByte(role.pro);
		o.writeByte(role.level);
		o.writeInt(role.maxHp);
		o.writeInt(role.hp);
		o.writeInt(role.maxMp);
		o.writeInt(role.mp);
		o.writeByte(100); // physical
		for (int k = 0; k < 10; k++) o.writeInt(role.eq[k]);
		for (int k = 0; k < 30; k++) o.writeShort(k < 26 ? 10 : role.attr[k - 26]);
		if (role.per != null) {
			o.write(role.per);
		} else {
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
		}
		o.writeLong(role.sex | role.pro << 1 | (long) role.mount << 40);
	}
}
