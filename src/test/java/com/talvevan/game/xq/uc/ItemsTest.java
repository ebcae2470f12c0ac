package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidBagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidItemInfoScreen;

import com.talvevan.game.xq.uc.model.NpcFunction;
import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J25-J28, J43: bag and equipment, NPC shop, mall, warehouse, equipment upgrades. */
@Config(qualifiers = "w800dp-h480dp-land")
public class ItemsTest extends GameTest {
	/** Android: system menu button i (0 任务, 1 背包, ... 6 商城). */
	private void menu(int i) throws Exception {
		tap(item("system"));
		tap(((Control[]) field(field(screen(), "systemComposite"), "imgs"))[i]);
	}

	/** Walks to the NPC of that name (two taps on it) and picks the function with that title in its dialog. */
	private void npc(String name, String function) throws Exception {
		tap(item("teamArrow")); // folds the team and task panel away from the NPCs on the left
		for (int i = 0; i < Npc.npcs.size(); i++) {
			final Sprite sp = (Sprite) Npc.npcs.elementAt(i);
			if (name.equals(sp.info.name)) {
				waitFor(() -> sp.x > 0);
				tap(sp.x - World.screenX, sp.y - World.screenY - 10); // its feet: the head may be under the role bar
				tap(sp.x - World.screenX, sp.y - World.screenY - 10);
			}
		}
		waitFor(() -> screen() instanceof NpcScreen && field(screen(), "mess") != null);
		frames(3);
		Composite mess = (Composite) field(screen(), "mess");
		for (int i = 0; i < mess.tabItems.size(); i++) {
			Control c = (Control) mess.tabItems.elementAt(i);
			if (c.getObject() instanceof NpcFunction && function.equals(((NpcFunction) c.getObject()).title))
				tap(c);
		}
	}

	/** Waits until every request has its answer. */
	private void settle() {
		frames(2);
		waitFor(() -> pending() == 0 && !GF.waitStart);
	}

	/** The bag cell at pos of the current screen's pack. */
	private Control cell(int pos) throws Exception {
		return (Control) ((PackComposite) field(screen(), "packScreen")).bag.tabItems.elementAt(pos);
	}

	/** J25: the bag shows the pushed items, the worn sword; tapping an item shows its info and actions. */
	@Test
	public void bagAndInfo() throws Exception {
		enterWorld();
		menu(1);
		assertTrue(screen() instanceof AndroidBagScreen);
		assertEquals("木剑", UserInfo.eq[0].name);
		assertEquals("小还丹", ((Pack) Pack.packCache.get(new Integer(0))).item.name);
		tap(cell(0));
		assertTrue(screen() instanceof AndroidItemInfoScreen);
		assertTrue(shownText(screen()).contains("恢复100点生命"));
	}

	/** The shop's cell at i. */
	private Control ware(int i) throws Exception {
		waitFor(() -> field(screen().preScreen, "shop") != null);
		return (Control) ((Composite) field(screen().preScreen, "shop")).tabItems.elementAt(i);
	}

	/** J26: the shop's list (168) and an item's info (169); buy two 小还丹 (26 op 6), sell the 铁剑 (op 5), buy it back. */
	@Test
	public void shop() throws Exception {
		enterWorld();
		npc("商人", "购买物品");
		settle();
		tap(ware(0));
		settle();
		assertTrue(shownText(screen()).contains("流通币：10"));
		tap(find("购买"));
		tap(((Control[]) field(screen(), "nright"))[0]);
		tap(find("确定"));
		settle();
		assertEquals(7, ((Pack) Pack.packCache.get(new Integer(0))).stacking);
		assertEquals(980, UserInfo.money);
		tap(cell(2));
		tap(find("出售"));
		settle();
		assertEquals(null, Pack.packCache.get(new Integer(2)));
		assertEquals(1580, UserInfo.money);
		tap(ware(27)); // the first bought-back place
		tap(find("回购"));
		settle();
		assertEquals("铁剑", ((Pack) Pack.packCache.get(new Integer(2))).item.name);
		assertEquals(980, UserInfo.money);
	}

	/** J26 mistake: two 铁剑 cost more than the role has; the server's message is shown, money and bag stay. */
	@Test
	public void buyWithoutMoney() throws Exception {
		enterWorld();
		npc("商人", "购买物品");
		tap(ware(2));
		tap(find("购买"));
		tap(((Control[]) field(screen(), "nright"))[0]);
		tap(find("确定"));
		waitFor(() -> alert() != null);
		assertEquals("金钱不足", alert());
		assertEquals(1000, UserInfo.money);
		assertEquals(6, Pack.packCache.getSize());
	}

	/** J26: mass sell with the setting for green equipment ticked sells 布衣 and 铁剑 (26 op 5 each). */
	@Test
	public void massSell() throws Exception {
		enterWorld();
		npc("商人", "购买物品");
		tap(find("设置"));
		tap(((Control[]) field(screen(), "checks"))[2]);
		tap(item("cancel"));
		tap(find("批量"));
		waitFor(() -> UserInfo.money == 1640);
		assertEquals(4, Pack.packCache.getSize());
	}
}
