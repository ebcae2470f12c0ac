package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.CheckBoxItem;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ListItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidBagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuctionScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TransScreen;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.GameServer;
import server.StubServer;

/** Trade with a player, auction and consignment, stock market, mail, charge. */
public class TradeTest extends GameTest {
	/** Taps the control showing that text once it is shown. */
	private void tap(String text) throws Exception {
		waitFor(() -> find(text) != null);
		tap(find(text));
	}

	/** Taps the text field and types into it. */
	private void fill(Control c, String text) {
		tap(c.getX() + 10, c.getY() + c.getH() / 2);
		type(text);
	}

	/** Opens a drop-down list and picks its entry i. */
	private void choose(DropListItem d, int i) {
		tap(d.getX() + d.getW() - 5, d.getY() + d.getH() / 2);
		tap(d.getX() + d.getW() - 5, d.getY() + d.getH() + i * d.FONT_HEIGHT + d.FONT_HEIGHT / 2);
	}

	/** Taps row i of the current list screen. */
	private void row(int i) throws Exception {
		ListItem l = ((ListScreen) screen()).list;
		int h = (Integer) field(l, "addH");
		tap(l.getX() + 20, l.getY() + h * i + h / 2);
	}

	/** Taps the first entry of the current screen's frame list (auctions, mails). */
	private void first() throws Exception {
		waitFor(() -> pending() == 0 && ((FrameItem[]) field(screen(), "frames")).length > 0);
		tap(((FrameItem[]) field(screen(), "frames"))[0]);
	}

	/** The bag's items in position order: "pos name x count". */
	private String bag() {
		Object[][] all = Pack.packCache.elements();
		String[] s = new String[all.length];
		for (int i = 0; i < all.length; i++) {
			Pack p = (Pack) all[i][1];
			s[i] = p.pos + p.item.name + "x" + p.stacking;
		}
		Arrays.sort(s);
		return Arrays.toString(s);
	}

	/** Player menu "交易" (85); the partner accepts (86), puts up 3 ore and 50 (91, 93); 布衣, 3 of 5 小还丹
	 * and 100 go up (91, 93); both lock (87); confirm (88): ore in the bag, money 1000 - 100 + 50. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void tradeWithPlayer() throws Exception {
		enterWorld();
		waitFor(() -> World.NearUserCache.get(new Integer(20001)) != null);
		press((Sprite) World.NearUserCache.get(new Integer(20001)));
		tap("交易");
		waitScreen(AndroidBagScreen.class);
		TransScreen trans = (TransScreen) screen().preScreen;
		assertEquals("铁矿石", ((Pack) Pack.otherVector.get(new Integer(0))).item.name);
		tap(goods("布衣"));
		tap("交易");
		tap(goods("小还丹"));
		tap("交易");
		enter(31, "3");
		tap("确定");
		fill(trans.textitem, "100");
		tap(trans.button);
		waitFor(() -> trans.closed && trans.targetClosed);
		tap((Control) field(trans, "buss"));
		tap((Control) field(GF.alert, "leftCommand"));
		waitScreen(AndroidGameScreen.class);
		assertEquals(950, UserInfo.money);
		assertEquals("[0小还丹x2, 1铁矿石x3, 2铁剑x1, 3强化石x3, 4红宝石x6, 5精魄x2]", bag());
	}

	/** The auctioneer's "拍卖行", class 药品 searched (98): only 小蓝药; its info (99); a bid under the start
	 * price is refused ("竞拍价必须大于起拍价。"), one of 150 goes (101); "已拍" lists it at 150 (97). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void auctionSearchAndBid() throws Exception {
		enterWorld();
		press(Npc.getNpc(104));
		tap("拍卖行");
		choose((DropListItem) item("drop1"), 1);
		tap("搜索");
		waitScreen(AuctionScreen.class);
		assertEquals(1, ((Vector<?>) field(screen(), "auctionV")).size());
		first();
		tap("竞价");
		enter(37, "50");
		tap("确定");
		assertEquals("竞拍价必须大于起拍价。", alert());
		tap(1, 1);
		tap("竞价");
		enter(37, "150");
		tap("确定");
		tap("已拍");
		first();
		Auction au = (Auction) field(screen(), "au");
		assertEquals("小蓝药", au.p.item.name);
		assertEquals(150, au.currentPrice);
	}

	/** "寄卖" puts 布衣 up at 200, buy-now 400 (100); "已卖" lists it (96); "取消" (101 -1) brings it back. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void consignAndCancel() throws Exception {
		enterWorld();
		press(Npc.getNpc(104));
		tap("拍卖行");
		tap("寄卖");
		tap(goods("布衣"));
		tap("寄卖");
		Composite cs = screen().preScreen;
		fill((Control) field(cs, "startPrice"), "200");
		fill((Control) field(cs, "price"), "400");
		tap((Control) field(cs, "left"));
		waitFor(() -> "[0小还丹x5, 2铁剑x1, 3强化石x3, 4红宝石x6, 5精魄x2]".equals(bag()));
		tap(item("cancel"));
		tap(item("cancel"));
		press(Npc.getNpc(104));
		tap("拍卖行");
		tap("已卖");
		first();
		tap("取消");
		waitFor(() -> "[0小还丹x5, 1布衣x1, 2铁剑x1, 3强化石x3, 4红宝石x6, 5精魄x2]".equals(bag()));
		assertEquals(2, StubServer.game.auctions.size());
	}

	/** "交易市场" (215), "其他交易" lists the others' orders; "买入" 2 at 7000 (214); "本人交易", "出售" 1 at
	 * 8000 (214); refreshed (215) it lists both own orders; the second row's "撤单" (216) cancels that one. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void stockMarket() throws Exception {
		enterWorld();
		press(Npc.getNpc(104));
		tap("交易市场");
		waitFor(() -> pending() == 0);
		row(0);
		assertEquals("[买10手金 单价5000, 卖5手金 单价6000]", ((ListScreen) screen()).list.getList().toString());
		tap("买入");
		enter(26, "7000");
		enter(27, "2");
		tap("确定");
		tap(item("cancel"));
		row(1);
		tap("出售");
		enter(28, "8000");
		enter(29, "1");
		tap("确定");
		tap("刷新");
		waitFor(() -> ((ListScreen) screen()).list.getList().size() == 2);
		assertEquals("[买2手金 单价7000, 卖1手金 单价8000]", ((ListScreen) screen()).list.getList().toString());
		row(1);
		tap("撤单");
		waitFor(() -> ((ListScreen) screen()).list.getList().size() == 1);
		assertEquals("[买2手金 单价7000]", ((ListScreen) screen()).list.getList().toString());
		assertEquals(1, me().orders.size());
	}

	/** The mail icon lists the inbox (112); the gift mail is read (114 op 6), its ore taken (119), then the
	 * rest and the money (114 op 4); emptied, it is deleted (114 op 0). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void readMailAndTakeItems() throws Exception {
		enterWorld();
		tap(item("email"));
		first();
		tap(goods("铁矿石"));
		tap("提取");
		waitFor(() -> bag().contains("铁矿石"));
		tap("提取附件");
		waitFor(() -> Email.EmailList.isEmpty() && pending() == 0);
		assertEquals("[0小还丹x5, 1布衣x1, 2铁剑x1, 3强化石x3, 4红宝石x6, 5精魄x2, 6铁矿石x1, 7小蓝药x2]", bag());
		assertEquals(1100, UserInfo.money);
		assertTrue(((GameServer.Role) ((Vector<?>) StubServer.game.accounts.get(GF.gameUserName)).get(0)).mail.isEmpty());
	}

	/** "写信"; sending without a recipient is refused ("请填写收件人。"); to 小白 with 布衣 and 50 as a gift
	 * (alert 13, 113): the mail reaches 小白, money 1000 - 50 - 50 postage. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void sendMail() throws Exception {
		enterWorld();
		tap(item("email"));
		waitFor(() -> pending() == 0);
		tab(1);
		Composite post = screen().preScreen;
		tap((Control) field(post, "right"));
		assertEquals("请填写收件人。", alert());
		tap(1, 1);
		fill((Control) field(post, "nameDrop"), "小白");
		tap(goods("布衣"));
		tap("邮寄");
		fill((Control) field(post, "moneyText"), "50");
		frames(2);
		tap((Control) field(post, "right"));
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> pending() == 0 && UserInfo.money == 900);
		assertEquals("[0小还丹x5, 2铁剑x1, 3强化石x3, 4红宝石x6, 5精魄x2]", bag());
		GameServer.Mail m = (GameServer.Mail) StubServer.game.partner.mail.get(0);
		assertEquals("阿飞 布衣 50 202", m.sender + " " + m.title + " " + m.money + " " + ((int[]) m.items.get(0))[0]);
	}

	/** Mall "充值" lists the charge entries (197); the card entry's help, then the card form (198: number,
	 * password, 50); the web entry opens its URL; UC pay answers unpaid: nothing credited. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void charge() throws Exception {
		enterWorld();
		menu(6);
		row(0);
		tap("充值");
		assertEquals("[1.充值卡, 2.网页充值, 3.UC充值]", ((ListScreen) screen()).list.getList().toString());
		row(0);
		tap(item("describe"));
		enter(56, "1234567890");
		fill((Control) item("input2"), "secret");
		CheckBoxItem check = (CheckBoxItem) item("check");
		tap(check.getX() + 10, check.getY() + check.getH() * 5 / 6);
		tap(item("left"));
		waitFor(() -> pending() == 0);
		assertEquals("[3, , 1234567890, secret, 50]", Arrays.toString((Object[]) StubServer.game.charges.get(0)));
		tap(1, 1);
		tap(item("cancel"));
		tap(item("cancel"));
		row(1);
		Intent web = Shadows.shadowOf(midlet).getNextStartedActivity();
		assertEquals("http://127.0.0.1:8897/pay", web.getDataString());
		row(2);
		frames(2);
		assertEquals(100, UserInfo.gold);
		assertNull(alert());
	}

	/** J2ME: player menu "2.交易"; in the trade window 3 of 5 小还丹 (its menu, count keyed in) and 布衣 go up,
	 * 100 money; lock, the left key confirms (alert 9): as on Android. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void tradeJ2me() throws Exception {
		enterWorld();
		waitFor(() -> World.NearUserCache.get(new Integer(20001)) != null);
		press((Sprite) World.NearUserCache.get(new Integer(20001)));
		key(Event.AVK_2);
		waitScreen(TransScreen.class);
		TransScreen trans = (TransScreen) screen();
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		key(Event.AVK_3);
		key(Event.AVK_SOFT1);
		key(Event.AVK_RIGHT);
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		assertEquals(2, Pack.myVector.getSize());
		fill(trans.textitem, "100");
		tap(trans.button);
		waitFor(() -> trans.closed && trans.targetClosed);
		key(Event.AVK_SOFT1);
		key(Event.AVK_SOFT1);
		waitScreen(GameScreen.class);
		assertEquals(950, UserInfo.money);
		assertEquals("[0小还丹x2, 1铁矿石x3, 2铁剑x1, 3强化石x3, 4红宝石x6, 5精魄x2]", bag());
	}

	/** Walks the role north (the top row's NPCs are off the small screen at the start). */
	private void walkNorth() {
		engine.keyPressed(Event.AVK_UP);
		frames(10);
		engine.keyReleased(Event.AVK_UP);
	}

	/** J2ME: "拍卖行", "1.竞拍", search (98), the first auction's info (99); 50 is refused, 200 bid (101);
	 * "3.已竞拍" lists it (97). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void auctionJ2me() throws Exception {
		enterWorld();
		walkNorth();
		press(Npc.getNpc(104));
		tap("拍卖行");
		key(Event.AVK_1);
		key(Event.AVK_SOFT1);
		waitScreen(AuctionScreen.class);
		key(Event.AVK_SELECT);
		tap("竞价");
		key(Event.AVK_5);
		key(Event.AVK_0);
		key(Event.AVK_SOFT1);
		assertEquals("竞拍价必须大于起拍价。", alert());
		key(Event.AVK_SOFT2);
		tap("竞价");
		key(Event.AVK_2);
		key(Event.AVK_0);
		key(Event.AVK_0);
		key(Event.AVK_SOFT1);
		key(Event.AVK_SOFT2);
		key(Event.AVK_3);
		waitFor(() -> pending() == 0 && screen() instanceof AuctionScreen);
		Auction au = (Auction) ((Vector<?>) field(screen(), "auctionV")).get(0);
		assertEquals("小蓝药 200", au.p.item.name + " " + au.currentPrice);
	}

	/** J2ME: "本人交易", "出售" 1 at 8000 (214); refreshed from the market list (215) it is listed; its menu
	 * "1.撤单" cancels it (216), the list is refreshed empty. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void stockOrderCancelJ2me() throws Exception {
		enterWorld();
		walkNorth();
		press(Npc.getNpc(104));
		tap("交易市场");
		waitFor(() -> pending() == 0);
		row(1);
		key(Event.AVK_SOFT1);
		key(Event.AVK_8);
		key(Event.AVK_DOWN);
		key(Event.AVK_1);
		key(Event.AVK_SOFT1);
		key(Event.AVK_SOFT2);
		key(Event.AVK_SOFT1);
		waitFor(() -> pending() == 0);
		row(1);
		assertEquals("[卖1手金 单价8000]", ((ListScreen) screen()).list.getList().toString());
		key(Event.AVK_SELECT);
		key(Event.AVK_1);
		waitFor(() -> ((ListScreen) screen()).list.getList().isEmpty());
		assertTrue(((GameServer.Role) ((Vector<?>) StubServer.game.accounts.get(GF.gameUserName)).get(0)).orders.isEmpty());
	}

	/** J2ME: "1.角色", "0.邮件", page right to the letter; no recipient refused; 布衣 put in from the mail bag
	 * ("2.邮寄"), sent to 小白 (113): money 1000 - 50 postage. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void sendMailJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_1);
		key(Event.AVK_0);
		waitFor(() -> pending() == 0);
		key(Event.AVK_RIGHT);
		key(Event.AVK_SOFT1);
		assertEquals("请填写收件人。", alert());
		key(Event.AVK_SOFT2);
		fill(item("nameDrop"), "小白");
		tap(item("bag"));
		key(Event.AVK_RIGHT);
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		key(Event.AVK_SOFT1);
		key(Event.AVK_SOFT1);
		waitFor(() -> pending() == 0 && UserInfo.money == 950);
		assertEquals("[0小还丹x5, 2铁剑x1, 3强化石x3, 4红宝石x6, 5精魄x2]", bag());
		assertEquals(202, ((int[]) ((GameServer.Mail) StubServer.game.partner.mail.get(0)).items.get(0))[0]);
	}

	/** J2ME: "7.活动", "4.兑换" lists the activation-code entry; its form sends the code (198, channel 101): a wrong one refused, the right one recorded, its gift given. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void activationCodeJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_7);
		key(Event.AVK_4);
		assertEquals("[激活码]", ((ListScreen) screen()).list.getList().toString());
		key(Event.AVK_SELECT);
		enter(56, "ABC123");
		key(Event.AVK_SOFT1);
		waitFor(() -> pending() == 0);
		assertEquals("激活码无效", alert());
		tap(1, 1);
		enter(56, "XQ2013");
		key(Event.AVK_SOFT1);
		waitFor(() -> pending() == 0);
		assertEquals("兑换成功，获得小蓝药×5", alert());
		assertEquals("[101, , XQ2013, XQ2013, 0]", Arrays.toString((Object[]) StubServer.game.charges.get(1)));
	}
}
