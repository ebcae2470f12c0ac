// Stand-in for the game's game server: session and roles (1, 2, 3), the pushes that put a role in the world,
// map switch (4, 76) and the look-ups of items, players and dialogs (20, 61, 66). Other requests are acked.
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
		item(111, 0, 0, 30, 6, 20, "大还丹", "恢复300点生命");
		item(112, 0, 1, 30, 7, 20, "大蓝药", "恢复150点法力");
	}

	/** status screen (46): name and text of each buff; buff k has id, type (1 up, 2 down) and icon k + 1 */
	static final String[][] BUFFS = { { "新手祝福", "经验加成10%" }, { "虚弱", "攻击降低5%" } };

	/** skills every role has (143): id, name, memo, icon, cooldown ids, weapon limit, range, mp, target types, cast x100 ms */
	static final String[][] SKILLS = { { "0", "普通攻击", "对目标造成普通伤害", "142", "", "0", "3", "0", "4", "0" },
			{ "1", "重击", "对目标造成150%的伤害", "11", "", "0", "3", "10", "4", "0" },
			{ "2", "治疗术", "恢复目标100点生命", "12", "", "0", "5", "15", "1,2", "10" } };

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
		npc(m, 107, 1, 7, "生活导师", "生活技能", 7, 22, 5, new int[][] { { 19, 0 }, { 26, 0 }, { 30, 0 } },
				new String[] { "学习采矿", "学习制药", "学习制药配方" });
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
		case 22: // no mall menus, tasks, cooldowns yet
		case 125:
		case 149:
			r.writeByte(0);
			return true;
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
			itemInfo(r, f[2]);
			r.writeByte(f[3]);
			r.writeByte(1);
			r.writeByte(0x14);
			itemInfo(r, f[4]);
			r.writeByte(f[5]);
			return true;
		}
		case 138:
			me.formulas.addElement(Integer.valueOf(r.in.readShort()));
			return true;
		case 139: { // i16 formula; i8 amount: materials out of the bag, the product in (78), proficiency + 10 each (80)
			int[] f = FORMULAS[r.in.readShort() - 1];
			int n = r.in.readByte();
			Vector changed = new Vector();
			for (int need = f[5] * n, pos = 0; need > 0; pos++) {
				int[] p = (int[]) me.bag.get(Integer.valueOf(pos));
				if (p == null || p[0] != f[4]) continue;
				int take = Math.min(need, p[1]);
				p[1] -= take;
				need -= take;
				changed.addElement(Integer.valueOf(pos));
			}
			int pos = 0;
			while (me.bag.containsKey(Integer.valueOf(pos)) && ((int[]) me.bag.get(Integer.valueOf(pos)))[0] != f[2]) pos++;
			int[] p = (int[]) me.bag.get(Integer.valueOf(pos));
			if (p == null) me.bag.put(Integer.valueOf(pos), p = new int[] { f[2], 0 });
			p[1] += f[3] * n;
			changed.addElement(Integer.valueOf(pos));
			Out o = new Out();
			o.writeByte(0);
			o.writeByte(changed.size());
			for (int k = 0; k < changed.size(); k++) {
				Integer at = (Integer) changed.elementAt(k);
				p = (int[]) me.bag.get(at);
				o.writeByte(0x14);
				itemInfo(o, p[0]);
				o.writeByte(at.intValue());
				o.writeByte(p[1]);
				if (p[1] == 0) me.bag.remove(at);
			}
			c.push(78, o);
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
		case 143: // n x Skill(143)
			r.writeByte(SKILLS.length);
			for (int k = 0; k < SKILLS.length; k++) {
				String[] f = SKILLS[k];
				r.writeByte(Integer.parseInt(f[0]));
				r.str(f[1]).str(f[2]);
				r.writeShort(Integer.parseInt(f[3]));
				r.str(f[4]);
				for (int x = 5; x < 8; x++) r.writeByte(Integer.parseInt(f[x]));
				r.str(f[8]);
				r.writeByte(Integer.parseInt(f[9]));
			}
			return true;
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
		}
		return false;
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
		values(c, new int[] { 1, role.money, 15, role.exp, 16, 100 * role.level, 18, 30, 19, 30, 20, role.points, 21, role.dower });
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
			d.str(s[1]);
		}
		byte[] b = d.bytes();
		o.writeShort(b.length);
		o.write(b);
		return true;
	}

	/** 61: the role's values as they are now */
	static void view(Conn c, Role role) throws IOException {
		Out o = new Out();
		o.writeInt(role.id);
		userView(o, role);
		c.push(61, o);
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
		o.writeLong(role.sex | role.pro << 1);
	}
}
