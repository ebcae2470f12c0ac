package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.NpcFunction;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.StubServer;

/** J20-J24, J47, J49, J50: NPCs, tasks, stories, activities, dungeon, battlefield. */
public class NpcTest extends GameTest {
	/** Taps the NPC twice (choose, then talk): the player walks up and its NpcScreen opens. */
	private void talkTo(int id) throws Exception {
		final Sprite sp = Npc.getNpc(id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return World.drawUser.contains(sp);
			}
		});
		int x = sp.getX() - World.screenX + sp.getWidth() / 2, y = sp.getY() - World.screenY + sp.getHeight() / 2;
		tap(x, y);
		tap(x, y);
		npcScreen();
	}

	/** Waits for the NpcScreen to show its dialog; returns the dialog's text. */
	private String npcScreen() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return screen() instanceof NpcScreen && field(screen(), "dialogmess") != null;
			}
		});
		return shownText((Composite) field(screen(), "dialogmess"));
	}

	/** The NpcScreen's function line with that title. */
	private Control fun(String title) throws Exception {
		Composite mess = (Composite) field(screen(), "mess");
		for (int i = 0; i < mess.tabItems.size(); i++) {
			Control c = (Control) mess.tabItems.elementAt(i);
			if (c.ob instanceof NpcFunction && title.equals(((NpcFunction) c.ob).title))
				return c;
		}
		return null;
	}

	private void await(Callable<Boolean> c) {
		waitFor(c);
	}

	/** J20: the dialog and its functions by type; a sub-dialog (66) and back; the NPC transport (159). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void talkToNpc() throws Exception {
		enterWorld();
		talkTo(110);
		assertEquals("你好，我是村长。\n", npcScreen());
		for (String t : new String[] { "村子的来历", "听故事", "酒馆任务", "刷新酒馆任务", "传送到城外", "报名战场", "驱狼" })
			assertTrue(t, fun(t) != null);
		tap(fun("村子的来历"));
		assertEquals("很久以前，这里是一片荒原。\n", npcScreen());
		key(Event.AVK_SOFT2);
		assertTrue(fun("传送到城外") != null);
		tap(fun("传送到城外"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return World.map.worldDate.mapId == 1002 && screen() instanceof ModelGameScreen;
			}
		});
		assertEquals(1002, StubServer.game.online(UserInfo.myself.id).map);
	}

	/** J20: the system menu's "帮助" (dialog 497) and the "随身" button (dialog 673) open their NpcScreens. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void helpAndPortableNpc() throws Exception {
		enterWorld();
		key(Event.AVK_SOFT2);
		tap(find("帮助"));
		assertEquals("有问题可以问我。\n", npcScreen());
		assertTrue(fun("村子的来历") != null);
		key(Event.AVK_SOFT2);
		key(Event.AVK_SOFT2);
		tap(item("self"));
		npcScreen();
		assertEquals("随身", field(screen(), "title"));
		assertTrue(fun("随身商店") != null && fun("随身仓库") != null);
	}
}
