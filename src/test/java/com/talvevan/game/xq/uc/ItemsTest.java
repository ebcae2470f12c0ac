package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.ListItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidBagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidShopScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ShopScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.StrengthScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.UpdateScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Bag and equipment, NPC shop, mall, warehouse, equipment upgrades. */
@Config(qualifiers = "w800dp-h480dp-land")
public class ItemsTest extends GameTest {
	/** Closes an Android item screen by its top right corner. */
	private void close() {
		tap(screen().getX() + screen().getW() - 20, screen().getY() + 20);
	}

	/** The bag cell at pos of the current screen's pack. */
	private Control cell(int pos) throws Exception {
		return (Control) ((PackComposite) field(screen(), "packScreen")).bag.tabItems.elementAt(pos);
	}

	/** The shop's cell at i. */
	private Control ware(int i) throws Exception {
		waitFor(() -> field(screen().preScreen, "shop") != null);
		return (Control) ((Composite) field(screen().preScreen, "shop")).tabItems.elementAt(i);
	}

	/** The equipment at a bag place as the bag shows it. */
	private EquipmentItem gear(int pos) {
		return (EquipmentItem) Item.getItem(((Pack) Pack.packCache.get(new Integer(pos))).item.id).itemData;
	}

	/** The bag shows the pushed items and the worn sword; an item's info; use (152), compare, wear (152), take off (153). */
	@Test
	public void bagUseCompareWear() throws Exception {
		enterWorld();
		menu(1);
		assertEquals("木剑", UserInfo.eq[0].name);
		tap(cell(0));
		assertTrue(shownText(screen()).contains("恢复100点生命"));
		tap(find("使用"));
		waitFor(() -> ((Pack) Pack.packCache.get(new Integer(0))).stacking == 4);
		tap(cell(2));
		assertTrue(shownText(screen()).contains("↑6")); // the 铁剑 against the worn 木剑
		close();
		tap(cell(1));
		tap(find("装备"));
		waitFor(() -> UserInfo.eq[1] != null);
		assertEquals("布衣", UserInfo.eq[1].name);
		assertEquals(null, Pack.packCache.get(new Integer(1)));
		Control[] worn = (Control[]) field(field(screen().preScreen, "eq"), "goods");
		tap(worn[3]); // the weapon's place
		tap(find("卸载"));
		waitFor(() -> UserInfo.eq[0] == null);
		assertEquals("木剑", ((Pack) Pack.packCache.get(new Integer(1))).item.name);
	}

	/** J2ME: hotkey 3 opens the bag; the item menu (GoodsComposite) uses a 小还丹 and wears the 布衣 (152). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void bagJ2me() throws Exception {
		enterWorld();
		key(Event.AVK_3);
		assertSame(BagScreen.class, screen().getClass());
		key(Event.AVK_SELECT);
		assertTrue(shownText(screen()).startsWith("1.查看\n2.使用\n"));
		key(Event.AVK_2);
		waitFor(() -> ((Pack) Pack.packCache.get(new Integer(0))).stacking == 4);
		key(Event.AVK_RIGHT);
		key(Event.AVK_SELECT);
		assertTrue(shownText(screen()).startsWith("1.查看\n2.装备\n"));
		key(Event.AVK_2);
		waitFor(() -> UserInfo.eq[1] != null);
		assertEquals("布衣", UserInfo.eq[1].name);
	}

	/** Move 小还丹 to place 10 (79), split 2 off it (94), sort (21 op 1), expand (21 op 0), discard the 精魄 (26 op 2). */
	@Test
	public void bagMoveSplitSortExpandDiscard() throws Exception {
		enterWorld();
		menu(1);
		tap(cell(0));
		tap(find("移动"));
		tap(cell(10));
		waitFor(() -> Pack.packCache.get(new Integer(10)) != null && Pack.packCache.get(new Integer(0)) == null);
		tap(cell(10));
		tap(find("分堆"));
		tap(((Control[]) field(screen(), "nright"))[0]);
		tap(((Control[]) field(screen(), "nright"))[0]);
		tap(find("确定"));
		waitFor(() -> Pack.packCache.get(new Integer(0)) != null);
		assertEquals(2, ((Pack) Pack.packCache.get(new Integer(0))).stacking);
		assertEquals(3, ((Pack) Pack.packCache.get(new Integer(10))).stacking);
		tap(find("整理"));
		waitFor(() -> Pack.packCache.get(new Integer(10)) == null);
		assertEquals("强化石", ((Pack) Pack.packCache.get(new Integer(0))).item.name);
		tap(find("扩展"));
		waitFor(() -> ((PackComposite) field(screen(), "packScreen")).bag.tabItems.size() == 36);
		tap(cell(6)); // sorted: 强化石, 小还丹 x2, 小还丹 x3, 布衣, 铁剑, 红宝石, 精魄
		tap(find("丢弃"));
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> Pack.packCache.get(new Integer(6)) == null);
	}

	/** Repair the worn-down 布衣 (135 op 8), dismantle the 铁剑 into 铁矿石 (135 op 5). */
	@Test
	public void bagRepairDismantle() throws Exception {
		enterWorld();
		menu(1);
		assertEquals(40, gear(1).currentDurable);
		tap(cell(1));
		tap(find("修复"));
		waitFor(() -> gear(1).currentDurable == 100);
		tap(cell(2));
		tap(find("拆解"));
		waitFor(() -> Pack.packCache.get(new Integer(2)) != null && "铁矿石".equals(((Pack) Pack.packCache.get(new Integer(2))).item.name));
	}

	/** The shop's list (168) and an item's info (169); buy two 小还丹 (26 op 6), sell the 铁剑 (op 5), buy it back. */
	@Test
	public void shop() throws Exception {
		enterWorld();
		talkTo(101);
		npcFunction("购买物品");
		idle();
		tap(ware(0));
		idle();
		assertTrue(shownText(screen()).contains("流通币：10"));
		tap(find("购买"));
		tap(((Control[]) field(screen(), "nright"))[0]);
		tap(find("确定"));
		idle();
		assertEquals(7, ((Pack) Pack.packCache.get(new Integer(0))).stacking);
		assertEquals(980, UserInfo.money);
		tap(cell(2));
		tap(find("出售"));
		idle();
		assertEquals(null, Pack.packCache.get(new Integer(2)));
		assertEquals(1580, UserInfo.money);
		tap(ware(27)); // the first bought-back place
		tap(find("回购"));
		idle();
		assertEquals("铁剑", ((Pack) Pack.packCache.get(new Integer(2))).item.name);
		assertEquals(980, UserInfo.money);
	}

	/** J2ME: the shop screen's own item menu (ShopComposite) and count input buy a 小还丹. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void shopJ2me() throws Exception {
		enterWorld();
		talkTo(101);
		npcFunction("购买物品");
		waitFor(() -> field(screen(), "shop") != null);
		tap((Control) ((Composite) field(screen(), "shop")).tabItems.elementAt(0));
		key(Event.AVK_2); // 2.购买
		key(Event.AVK_SOFT1);
		waitFor(() -> UserInfo.money == 990);
		assertEquals(6, ((Pack) Pack.packCache.get(new Integer(0))).stacking);
	}

	/** Mistake: two 铁剑 cost more than the role has; the server's message is shown, money and bag stay. */
	@Test
	public void buyWithoutMoney() throws Exception {
		enterWorld();
		talkTo(101);
		npcFunction("购买物品");
		tap(ware(2));
		tap(find("购买"));
		tap(((Control[]) field(screen(), "nright"))[0]);
		tap(find("确定"));
		waitFor(() -> alert() != null);
		assertEquals("金钱不足", alert());
		assertEquals(1000, UserInfo.money);
		assertEquals(6, Pack.packCache.getSize());
	}

	/** Mass sell with the setting for green equipment ticked sells 布衣 and 铁剑 (26 op 5 each). */
	@Test
	public void massSell() throws Exception {
		enterWorld();
		talkTo(101);
		npcFunction("购买物品");
		tap(find("设置"));
		tap(((Control[]) field(screen(), "checks"))[2]);
		tap(item("cancel"));
		tap(find("批量"));
		waitFor(() -> UserInfo.money == 1640);
		assertEquals(4, Pack.packCache.getSize());
	}

	/** System menu 商城: the categories (22), a category's goods (23), buy three (24 {3, 0, id}); the bag's 商城 tab uses
	 * the first (25); "随身" past that gap finds the 随身符 and opens the portable NPC (66, dialog 620). */
	@Test
	public void mall() throws Exception {
		enterWorld();
		menu(6);
		ListItem list = (ListItem) item("list");
		assertEquals(2, ((java.util.Vector<?>) field(list, "items")).size());
		tap(list.getX() + 20, list.getY() + (Integer) field(list, "addH") * 3 / 2); // 药品
		waitFor(() -> screen() instanceof AndroidShopScreen && Pack.goldShopCache.getSize() == 1);
		frames(3);
		tap(((Control[]) field(screen(), "goods"))[0]);
		tap(find("购买"));
		waitFor(() -> UserInfo.gold == 90);
		assertEquals("大还丹", ((Pack) Pack.myGoldCache.get(new Integer(0))).item.name);
		tap(item("cancel"));
		tap(list.getX() + 20, list.getY() + (Integer) field(list, "addH") / 2); // 热卖
		waitFor(() -> screen() instanceof AndroidShopScreen && Pack.goldShopCache.getSize() == 3);
		frames(3);
		for (String name : new String[] { "经验丹", "随身符" }) {
			tap(goods(name));
			tap(find("购买"));
		}
		waitFor(() -> UserInfo.gold == 70);
		tap(item("cancel"));
		tap(item("cancel"));
		menu(1);
		PageCardItem tabs = ((PackComposite) field(screen(), "packScreen")).item;
		int w = (Integer) field(tabs, "Stringsize");
		tap((Integer) field(tabs, "titlex") + w * 4 + w / 2, tabs.getY() + tabs.getH() / 2); // 商城
		frames(2);
		tap(cell(0));
		tap(find("使用"));
		waitFor(() -> Pack.myGoldCache.get(new Integer(0)) == null);
		assertEquals(100, UserInfo.exp);
		tap(find("随身")); // a gap before the 随身符 (price & 0xff 2): dialog 620
		waitFor(() -> screen() instanceof NpcScreen && "随身".equals(field(screen(), "title")));
	}

	/** J2ME: GlobalMenu 8.商城, a category, the store screen's item menu buys (24) the 随身符; the bag's "3.随身" opens
	 * the portable NPC (66, dialog 620). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void mallJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_8);
		key(Event.AVK_SELECT);
		waitFor(() -> screen() instanceof ShopScreen && Pack.goldShopCache.getSize() == 3);
		frames(2);
		tap(goods("随身符"));
		key(Event.AVK_1); // 1.购买
		waitFor(() -> UserInfo.gold == 90);
		assertEquals("随身符", ((Pack) Pack.myGoldCache.get(new Integer(0))).item.name);
		while (!(screen() instanceof ModelGameScreen))
			key(Event.AVK_SOFT2);
		key(Event.AVK_3);
		key(Event.AVK_SOFT1);
		key(Event.AVK_3); // 3.随身 (dialog 620)
		waitFor(() -> screen() instanceof NpcScreen && "随身".equals(field(screen(), "title")));
	}

	/** The warehouse (82 at entry): deposit the 小还丹 (26 op 3), withdraw the 铁矿石 (op 4), expand (21 op 2), sort (op 3). */
	@Test
	public void warehouse() throws Exception {
		enterWorld();
		talkTo(103);
		npcFunction("打开仓库");
		waitFor(() -> screen() instanceof AndroidBagScreen);
		tap(cell(0));
		tap(find("存入"));
		tap(find("确定"));
		waitFor(() -> Pack.bankCache.getSize() == 2 && Pack.packCache.get(new Integer(0)) == null);
		Composite bank = (Composite) field(screen().preScreen, "bag1");
		tap((Control) bank.tabItems.elementAt(0));
		tap(find("提取"));
		tap(find("确定"));
		waitFor(() -> Pack.bankCache.getSize() == 1 && Pack.packCache.get(new Integer(0)) != null);
		assertEquals("铁矿石", ((Pack) Pack.packCache.get(new Integer(0))).item.name);
		tap((Control) field(screen().preScreen, "left")); // 扩展
		waitFor(() -> bank.tabItems.size() == 36);
		tap((Control) field(screen().preScreen, "right")); // 整理
		waitFor(() -> Pack.bankCache.get(new Integer(0)) != null);
	}

	/** J2ME: the warehouse screen's bag menu deposits the 小还丹 (InputScreen 5, 26 op 3). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void warehouseJ2me() throws Exception {
		enterWorld();
		talkTo(103);
		npcFunction("打开仓库");
		waitFor(() -> screen() instanceof ShopScreen);
		tap(cell(0));
		key(Event.AVK_2); // 2.存入
		key(Event.AVK_SOFT1);
		waitFor(() -> Pack.bankCache.getSize() == 2 && Pack.packCache.get(new Integer(0)) == null);
	}

	/**
	 * The smith's 强化装备: put the 铁剑 in, strengthen with a 强化石 (135 op 0); it comes back +1 into the bag.
	 * Then 强化转移 moves its strength to the 布衣 (135 op 9).
	 */
	@Test
	public void strengthenAndTransfer() throws Exception {
		enterWorld();
		talkTo(106);
		npcFunction("强化装备");
		waitFor(() -> screen() instanceof AndroidBagScreen);
		tap(cell(2));
		tap(find("放入"));
		StrengthScreen s = (StrengthScreen) screen().preScreen;
		tap((Control) field(s, "left"));
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> gear(2).EnhancedLevel == 1);
		assertEquals(2, ((Pack) Pack.packCache.get(new Integer(3))).stacking);
		assertEquals("当前等级：+1", ((LabelItem[]) field(s, "lab"))[0].getLabel());
		assertEquals(800, UserInfo.money);
		for (int i = 0; i < 3 && !(screen() instanceof ModelGameScreen); i++)
			tap(item("cancel"));
		talkTo(106);
		npcFunction("强化转移");
		waitFor(() -> screen() instanceof AndroidBagScreen);
		tap(cell(2));
		tap(find("放入"));
		tap(cell(1));
		tap(find("放入"));
		tap(((Control[]) field(screen().preScreen, "buts"))[0]); // 转移
		waitFor(() -> gear(1).EnhancedLevel == 1);
		assertEquals(0, gear(2).EnhancedLevel);
	}

	/** J2ME: the upgrade screen's bag (equipment only) puts the 铁剑 into StrengthScreen, which strengthens it. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void strengthenJ2me() throws Exception {
		enterWorld();
		talkTo(106);
		npcFunction("强化装备");
		waitFor(() -> screen() instanceof UpdateScreen);
		key(Event.AVK_SELECT); // the first equipment, the 铁剑
		key(Event.AVK_2); // 2.放入
		waitFor(() -> screen() instanceof StrengthScreen);
		key(Event.AVK_SOFT1);
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> gear(2).EnhancedLevel == 1);
	}

	/** Mistake: 强化 with no equipment put in gets the screen's own message; nothing is sent. */
	@Test
	public void strengthenNothing() throws Exception {
		enterWorld();
		talkTo(106);
		npcFunction("强化装备");
		waitFor(() -> screen() instanceof AndroidBagScreen);
		tap((Control) field(screen().preScreen, "left"));
		assertEquals("请选择需要强化的装备。", alert());
		assertEquals(0, pending());
	}

	/** 装备打孔 makes a hole in the 铁剑 (135 op 2), a 红宝石 is set into it (op 3); the bag's 铁剑 has the gem. */
	@Test
	public void punchAndMosaic() throws Exception {
		enterWorld();
		talkTo(106);
		npcFunction("装备打孔");
		waitFor(() -> screen() instanceof AndroidBagScreen);
		tap(cell(2));
		tap(find("放入"));
		Control[] buts = (Control[]) field(screen().preScreen, "buts");
		tap(buts[0]); // 打孔
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> gear(2).holeNum == 1);
		tap(cell(4));
		tap(find("放入"));
		tap(buts[1]); // 镶嵌
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> gear(2).stoneType.length == 1);
		assertEquals(5, ((Pack) Pack.packCache.get(new Integer(4))).stacking);
	}

	/** 镶嵌宝石 (refine) the 铁剑 with 精魄 (135 op 1); it comes back refined. */
	@Test
	public void refine() throws Exception {
		enterWorld();
		talkTo(106);
		npcFunction("镶嵌宝石");
		waitFor(() -> screen() instanceof AndroidBagScreen);
		tap(cell(2));
		tap(find("放入"));
		tap(cell(5));
		tap(find("放入"));
		tap(find("确定"));
		tap(((Control[]) field(screen().preScreen, "buts"))[0]); // 炼化
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> gear(2).RefiningLevel == 1);
		assertEquals(null, Pack.packCache.get(new Integer(5)));
	}

	/** 宝石合成 merges five 红宝石 (135 op 4) into a 血玉, shown as the result. */
	@Test
	public void synthesis() throws Exception {
		enterWorld();
		talkTo(106);
		npcFunction("宝石合成");
		waitFor(() -> screen() instanceof AndroidBagScreen);
		tap(cell(4));
		tap(find("放入"));
		for (int i = 0; i < 5; i++)
			tap(((Control[]) field(screen(), "nright"))[0]);
		tap(find("确定"));
		UpdateScreen u = (UpdateScreen) screen().preScreen;
		tap(((Control[]) field(u, "buts"))[0]); // 合成
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> ((GoodsItem) field(u, "goodsTarget")).p != null);
		assertEquals("血玉", ((GoodsItem) field(u, "goodsTarget")).p.item.name);
		assertEquals(1, ((Pack) Pack.packCache.get(new Integer(4))).stacking);
	}

	/** The merchant's 修理装备 repairs everything (135 op 6): the worn-down 布衣 is whole again. */
	@Test
	public void repairAtNpc() throws Exception {
		enterWorld();
		talkTo(101);
		npcFunction("修理装备");
		waitFor(() -> gear(1).currentDurable == 100);
	}
}
