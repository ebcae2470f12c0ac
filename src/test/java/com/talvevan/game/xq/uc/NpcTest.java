package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.NpcFunction;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Story;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidActivityScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTaskDesScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTaskListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.CounterpartScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MessageScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.StoryScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TaskDesScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TaskListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.UserItemScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** NPCs, tasks, stories, activities, dungeon, battlefield. */
public class NpcTest extends GameTest {
	/** Waits for the NpcScreen to show its dialog; returns the dialog's text. */
	private String npcScreen() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return screen() instanceof NpcScreen && field(screen(), "dialogmess") != null;
			}
		});
		return shownText((Composite) field(screen(), "dialogmess"));
	}

	/** The first line (of any composite in c) whose object is an NPC function, task or story of that title. */
	private Control row(Composite c, String title) throws Exception {
		for (int i = 0; i < c.children.size(); i++) {
			Control r = (Control) c.children.elementAt(i);
			Object o = r.ob;
			if (title.equals(o instanceof NpcFunction ? ((NpcFunction) o).title : o instanceof Task ? ((Task) o).name
					: o instanceof Story ? ((Story) o).text : null))
				return r;
			if (r instanceof Composite && (r = row((Composite) r, title)) != null)
				return r;
		}
		return null;
	}

	/** Back to the game screen. */
	private void back() {
		while (!(screen() instanceof ModelGameScreen))
			key(Event.AVK_SOFT2);
	}

	/** Confirms the alert (its left button) or dismisses a plain message. */
	private void okAlert() throws Exception {
		Control c = (Control) field(GF.alert, "leftCommand");
		if (GF.alert.children.contains(c))
			confirm();
		else
			tap(2, 2); // outside a message with no button
	}

	/** Waits until the player is on that map, back on the game screen. */
	private void waitMap(final int map) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return World.map.worldDate.mapId == map && screen() instanceof ModelGameScreen && !GF.waitStart;
			}
		});
	}

	private void waitFind(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return find(text) != null;
			}
		});
	}

	/** The dialog and its functions by type; a sub-dialog (66) and back; the NPC transport (159). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void talkToNpc() throws Exception {
		enterWorld();
		talkTo(110);
		assertEquals("你好，我是村长。\n", npcScreen());
		for (String t : new String[] { "村子的来历", "听故事", "酒馆任务", "刷新酒馆任务", "传送到城外", "报名战场", "驱狼" })
			assertTrue(t, row(screen(), t) != null);
		npcFunction("村子的来历");
		assertEquals("很久以前，这里是一片荒原。\n", npcScreen());
		key(Event.AVK_SOFT2);
		assertEquals("你好，我是村长。\n", npcScreen());
		npcFunction("传送到城外");
		waitMap(1002);
		assertEquals(1002, me().map);
	}

	/** The system menu's "帮助" (dialog 497) and the "随身" button (dialog 673) open their NpcScreens. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void helpAndPortableNpc() throws Exception {
		enterWorld();
		key(Event.AVK_SOFT2);
		tap(find("帮助"));
		assertEquals("有问题可以问我。\n", npcScreen());
		assertTrue(row(screen(), "村子的来历") != null);
		key(Event.AVK_SOFT2);
		key(Event.AVK_SOFT2);
		tap(item("self"));
		npcScreen();
		assertEquals("随身", field(screen(), "title"));
		assertTrue(row(screen(), "随身商店") != null && row(screen(), "随身仓库") != null);
	}

	/** Opens the system menu's task list (133) and the task's page there. */
	private void openTask(String name) throws Exception {
		back();
		menu(0);
		waitScreen(AndroidTaskListScreen.class);
		tap(find(name));
		waitScreen(AndroidTaskDesScreen.class);
	}

	private void waitTask(final int id, final int status) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Task t = Task.getMyTask(id);
				return status < 0 ? t == null && !GF.waitStart : t != null && t.status == status;
			}
		});
	}

	/** Accept at the task NPC (127 op 0, pushed 134); the list's "传送" (199) meets the goal (129/130) and,
	 * once met, leads to the NPC; there "完成" with a chosen reward (128) pays it. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void acceptTeleportAndComplete() throws Exception {
		enterWorld();
		talkTo(102);
		waitScreen(AndroidTaskDesScreen.class);
		tap(item("left"));
		waitTask(1, 1);
		openTask("(1)前往城外");
		tap(item("center"));
		waitTask(1, 2);
		assertEquals(1002, World.map.worldDate.mapId);
		openTask("(1)前往城外");
		tap(item("center"));
		waitMap(1001);
		talkTo(102);
		waitScreen(AndroidTaskDesScreen.class);
		tap(((GoodsItem[]) field(screen(), "chioceReward"))[1]);
		tap(find("选择"));
		tap(item("left"));
		waitTask(1, -1);
		assertEquals(2, Pack.getBagItem(Pack.packCache, 102).stacking);
		assertEquals(1100, UserInfo.money);
		assertTrue(me().tasks.isEmpty());
	}

	/** Mistake and abandon: "完成" before the goal is met sends nothing and keeps the task; the list's
	 * "删除", confirmed, abandons it (127 op 1). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void completeTooEarlyThenAbandon() throws Exception {
		enterWorld();
		talkTo(102);
		waitScreen(AndroidTaskDesScreen.class);
		tap(item("left"));
		waitTask(1, 1);
		npcFunction("新手任务");
		waitScreen(AndroidTaskDesScreen.class);
		tap(item("left"));
		frames(10);
		assertTrue(screen() instanceof NpcScreen);
		assertEquals(null, alert());
		assertEquals(1, Task.getMyTask(1).status);
		assertEquals(1, ((int[]) me().tasks.get(1))[0]);
		openTask("(1)前往城外");
		tap(item("left"));
		okAlert();
		waitTask(1, -1);
		assertTrue(me().tasks.isEmpty());
		assertTrue(screen() instanceof AndroidTaskListScreen);
		assertEquals(null, find("(1)前往城外"));
		assertEquals(null, alert());
	}

	/** The task "驱狼" gives its two items (pushed 78); a tap on a wolf offers one (UserItemScreen, 72 with the
	 * wolf's id), the other is used from the bag on the targeted wolf (72 with its model id): spent, the goal is met. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void useTaskItem() throws Exception {
		enterWorld();
		talkTo(110);
		npcScreen();
		npcFunction("驱狼");
		waitScreen(AndroidTaskDesScreen.class);
		tap(item("left"));
		waitTask(2, 1);
		back();
		talkTo(201);
		assertTrue(screen() instanceof UserItemScreen);
		tap(((Control[]) field(screen(), "hotItems"))[1]);
		waitFor(() -> Pack.getBagItem(Pack.packCache, 401).stacking == 1);
		back();
		menu(1);
		tap(goods("驱狼粉"));
		tap(find("使用"));
		waitTask(2, 2);
		assertEquals(null, Pack.getBagItem(Pack.packCache, 401));
	}

	/** The tavern list (163), refreshed (164) to other tasks, and one of them taken. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void tavernTasks() throws Exception {
		enterWorld();
		talkTo(110);
		npcScreen();
		npcFunction("酒馆任务");
		waitScreen(MessageScreen.class);
		assertTrue(row(screen(), "悬赏：猎狼") != null && row(screen(), "悬赏：采矿") != null);
		key(Event.AVK_SOFT2);
		npcFunction("刷新酒馆任务");
		waitAlert("酒馆任务已刷新");
		okAlert();
		npcFunction("酒馆任务");
		waitScreen(MessageScreen.class);
		assertEquals(null, row(screen(), "悬赏：猎狼"));
		tap(row(screen(), "悬赏：巡逻"));
		waitScreen(AndroidTaskDesScreen.class);
		tap(item("left"));
		waitTask(15, 1);
	}

	/** A story (131) read page by page to its end (132). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void readStory() throws Exception {
		enterWorld();
		talkTo(110);
		npcScreen();
		npcFunction("听故事");
		waitScreen(StoryScreen.class);
		assertEquals("很久以前，这里是一片荒原……\n", shownText((Composite) field(screen(), "dialogmess")));
		tap(row(screen(), "继续听"));
		assertEquals("……后来，人们在这里建起了村子。\n", shownText((Composite) field(screen(), "dialogmess")));
		tap(row(screen(), "听完了"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return me().read.contains(1);
			}
		});
		assertTrue(screen() instanceof NpcScreen);
	}

	/** The first arrival on the ship (map 3001) plays its cut-scene; a tap asks (alert 45), "是" skips it. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void skipCutScene() throws Exception {
		enterWorld();
		talkTo(110);
		npcScreen();
		npcFunction("登上飞船");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ModelGameScreen.hidImage;
			}
		});
		assertEquals(3001, World.map.worldDate.mapId);
		tap(400, 240);
		waitAlert("是否跳过动画？");
		okAlert();
		assertEquals(false, ModelGameScreen.hidImage);
	}

	/** The dungeon's info (184), a difficulty, "进入副本" (193) to its map; there "重置副本" (183). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void dungeon() throws Exception {
		enterWorld();
		talkTo(108);
		npcScreen();
		npcFunction("进入副本");
		waitScreen(CounterpartScreen.class);
		waitFind("普通难度");
		tap(find("普通难度"));
		assertTrue(shownText(screen()).contains("副本进度：无"));
		tap(find("进入副本"));
		waitMap(1003);
		talkTo(111);
		npcScreen();
		npcFunction("进入副本");
		waitScreen(CounterpartScreen.class);
		waitFind("普通难度");
		tap(find("普通难度"));
		assertTrue(shownText(screen()).contains("副本ID：101"));
		tap(find("重置副本"));
		waitAlert("副本已重置");
		assertEquals(0, me().dungeon);
	}

	/** Signing up (event 67) brings the server's battlefield prompt (195); "进入" answers 1, and the
	 * war-over prompt (202) is acknowledged with 202. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void battlefieldPrompts() throws Exception {
		enterWorld();
		talkTo(110);
		npcScreen();
		npcFunction("报名战场");
		waitAlert("战场即将开始，是否进入？");
		okAlert();
		waitAlert("战斗结束，你获得了10点荣誉。");
		okAlert();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return me().war == 3;
			}
		});
	}

	/** J2ME: a tap on the prompt's "放弃" answers 195 {2} once and closes the prompt. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void battlefieldGiveUpJ2me() throws Exception {
		enterWorld();
		talkTo(110);
		npcScreen();
		frames(2);
		Composite rows = (Composite) item("mess");
		for (int k = 0; k < 10 && !"报名战场".equals(field(((MessageRectComposite) field(rows, "currentControl")).getObject(), "title")); k++)
			key(Event.AVK_DOWN);
		key(Event.AVK_SELECT);
		waitAlert("战场即将开始，是否进入？");
		tap((Control) field(GF.alert, "rightCommand"));
		idle();
		frames(5);
		assertNull(alert());
		assertEquals(2, me().war);
	}

	private void waitAlert(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(alert());
			}
		});
	}

	/** The "提醒" button claims the waiting online reward (67 {49}); the activity screen's gift list
	 * (218) and "领取" of a gift pack (25 {3, id}). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void onlineRewardAndGiftPack() throws Exception {
		enterWorld();
		tap(item("remind"));
		waitAlert("获得在线奖励：小还丹");
		assertEquals(-1, UserInfo.gift);
		okAlert();
		tap(item("activity"));
		waitScreen(AndroidActivityScreen.class);
		waitFind("在线礼包");
		tap(find("在线礼包"));
		tap(item("getGift"));
		waitAlert("领取成功：在线礼包");
		assertEquals(1, Pack.getBagItem(Pack.packCache, 102).stacking);
	}

	/** The activity screen's "兑换" tab (the charge list's activation-code entry): a wrong code gets the
	 * server's refusal, the right one (198) its gift; "领取" on a tab with no gifts then does nothing. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void activationCode() throws Exception {
		enterWorld();
		tap(item("activity"));
		waitScreen(AndroidActivityScreen.class);
		tab(6);
		tap(item("input"));
		type("ABC123");
		tap(item("getGift"));
		waitAlert("激活码无效");
		okAlert();
		tap(item("input"));
		type("XQ2013");
		tap(item("getGift"));
		waitAlert("兑换成功，获得小蓝药×5");
		assertEquals(5, Pack.getBagItem(Pack.packCache, 102).stacking);
		okAlert();
		tab(1);
		idle();
		tap(item("getGift"));
		assertNull(alert());
	}

	/** J2ME: the task taken at an NPC is in GlobalMenu "4.任务"'s list; its menu "4.放弃", confirmed,
	 * abandons it. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void acceptAndAbandonJ2me() throws Exception {
		enterWorld();
		talkTo(110);
		npcScreen();
		npcFunction("驱狼");
		waitScreen(TaskDesScreen.class);
		key(Event.AVK_SOFT1);
		waitTask(2, 1);
		back();
		tap(item("imgSystem")); // drops the NPC as target
		tap(item("imgSystem"));
		key(Event.AVK_4);
		waitScreen(TaskListScreen.class);
		tap(find("(1)驱狼"));
		tap(find("4.放弃"));
		okAlert();
		waitTask(2, -1);
		assertTrue(me().tasks.isEmpty());
	}

	/** J2ME: GlobalMenu "7.活动": "2.热门"'s gift list (218) and a gift's "领取" (25 {3, id}); the activation
	 * code (198) is TradeTest#activationCodeJ2me. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void giftPackJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_7);
		key(Event.AVK_2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return screen() instanceof ListScreen && !((java.util.Vector<?>) field(screen(), "listVector")).isEmpty();
			}
		});
		key(Event.AVK_SELECT);
		waitScreen(MessageScreen.class);
		key(Event.AVK_SOFT1);
		waitAlert("领取成功：新手礼包");
	}
}
