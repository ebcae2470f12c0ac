package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.Swap;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidFindPathScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidMapScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidStarScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.FindPathScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MapScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PickUpScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Moving in the world, targets, death, loot, mount. */
public class WorldTest extends GameTest {
	/** Waits until the player stands still and the server knows the cell (keep-alive 0). */
	private void arrived() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Role.selfRole.paths.isEmpty() && me().j == Role.selfRole.J && me().i == Role.selfRole.I
						&& me().map == World.map.worldDate.mapId;
			}
		});
	}

	/** The item of the composite's field of that name that shows this object. */
	private Control showing(String field, Object o) throws Exception {
		Composite c = (Composite) item(field);
		for (int k = 0; k < c.tabItems.size(); k++)
			if (((Control) c.tabItems.elementAt(k)).getObject() == o)
				return (Control) c.tabItems.elementAt(k);
		return null;
	}

	/** System menu "地图": the star map. */
	private void openMap() throws Exception {
		menu(3);
		waitScreen(AndroidStarScreen.class);
	}

	/** The map's "寻路" page: taps the NPC's row. */
	private void findPathTo(int npc) throws Exception {
		openMap();
		Control page = item("page");
		tap(page.getX() + 10, page.getY() + page.getH() / 2);
		waitScreen(AndroidFindPathScreen.class);
		tap(showing("list", NpcInfo.getNpcInfo(npc)));
	}

	/** The star map's star, then the map of that id on it. */
	private void chooseMap(int id) throws Exception {
		openMap();
		tap(((Composite) item("composite")).currentControl);
		waitScreen(AndroidMapScreen.class);
		tap(showing("mapComposite", Map.getMap(id)));
	}

	/** Waits to be on that map, standing, known to the server. */
	private void onMap(final int map) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return World.map.worldDate.mapId == map;
			}
		});
		arrived();
	}

	/** Taps the cell (the top quarter of it) and walks there; ends on that map. */
	private void toMap(int map, int j, int i) {
		tap(j * 24 + 12 - World.screenX, i * 24 + 6 - World.screenY);
		onMap(map);
	}

	/** The joystick walks right; a tap on the transfer area walks there, 4 switches to the prefetched map. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void walkAndChangeMap() throws Exception {
		enterWorld();
		Control c = item("cirle");
		int x = c.getX() + c.getW() - 5, y = c.getY() + c.getH() / 2;
		engine.pointerPressed(x, y);
		frames(8);
		engine.pointerReleased(x, y);
		arrived();
		assertTrue(Role.selfRole.J > 15);
		assertEquals(10, Role.selfRole.I);
		assertTrue(WorldDate.getMap((short) 1002) != null); // 76
		toMap(1002, 28, 9);
		assertEquals(2, Role.selfRole.J);
	}

	/** J2ME: the right arrow key held walks right. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void walkJ2me() throws Exception {
		enterWorld();
		engine.keyPressed(Event.AVK_RIGHT);
		frames(8);
		engine.keyReleased(Event.AVK_RIGHT);
		arrived();
		assertTrue(Role.selfRole.J > 15);
	}

	/** "寻路" walks the A* path to the NPC and targets it; it opens the NPC's dialog; "传送" (199) puts the player at another one. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void findPathAndTeleport() throws Exception {
		enterWorld();
		findPathTo(101);
		tap(find("寻路"));
		assertTrue(Role.selfRole.paths.size() > 3);
		arrived();
		assertEquals(Npc.getNpc(101), Role.selfRole.target);
		waitScreen(NpcScreen.class);
		key(Event.AVK_SOFT2);
		findPathTo(108);
		tap(find("传送"));
		arrived();
		assertEquals(25, Role.selfRole.J);
	}

	/** Star map, map 1002 "寻路" walks there through the transfer area; map 1001 "传送" (160) goes back. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void worldMap() throws Exception {
		enterWorld();
		chooseMap(1002);
		tap(find("寻路"));
		onMap(1002);
		chooseMap(1001);
		tap(find("传送"));
		onMap(1001);
		assertEquals(15, Role.selfRole.J);
	}
	/** J2ME: hotkey 5 "寻路", the second row (商人), "1.寻路": walked there, his dialog opens. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void findPathJ2me() throws Exception {
		enterWorld();
		key(Event.AVK_5);
		waitScreen(FindPathScreen.class);
		key(Event.AVK_DOWN);
		key(Event.AVK_SELECT);
		key(Event.AVK_1);
		arrived();
		assertEquals(Npc.getNpc(101), Role.selfRole.target);
		waitScreen(NpcScreen.class);
	}

	/** J2ME: menu "9.地图", "5.地图": the map of the star; right to 城外, "1.传送至城外" (160). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void worldMapJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_9);
		key(Event.AVK_5);
		waitScreen(MapScreen.class);
		key(Event.AVK_RIGHT);
		key(Event.AVK_SELECT);
		key(Event.AVK_1);
		onMap(1002);
		assertEquals(15, Role.selfRole.J);
	}

	/** Next to the wolves a tap on one targets it; "目标" targets the nearest other one, its buffs come back (47). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void selectTargets() throws Exception {
		enterWorld();
		toMap(1001, 20, 11);
		final Sprite wolf = Npc.getNpc(201);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return World.drawUser.contains(wolf);
			}
		});
		tap(wolf.getX() - World.screenX + wolf.getWidth() / 2, wolf.getY() - World.screenY + wolf.getHeight() / 2);
		assertSame(wolf, Role.selfRole.target);
		tap(item("target"));
		assertTrue(Role.selfRole.target instanceof Npc);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Role.selfRole.target != wolf && ((Sprite) Role.selfRole.target).getBuff;
			}
		});
	}

	/** Taps the scene object of that id once it is shown. */
	private void tapObject(int id) {
		final Swap s = Swap.getSwap((short) id);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return World.drawUser.contains(s);
			}
		});
		tap(s.x - World.screenX, s.y - World.screenY - s.h / 2);
	}

	/** Opens the loot box (120): the loot screen lists its two items. */
	private void openLoot() throws Exception {
		tapObject(21);
		waitScreen(PickUpScreen.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((Composite) item("mess")).children.size() == 2;
			}
		});
	}

	/** Loot: one item picked (122) goes to the bag and off the list; the herb's progress bar (17), cancelled by moving (37). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void lootAndGather() throws Exception {
		enterWorld();
		openLoot();
		Composite mess = (Composite) item("mess");
		tap((Control) mess.children.elementAt(((GoodsItem) mess.children.elementAt(0)).p.item.id == 101 ? 0 : 1));
		tap(find("2.拾取"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((Composite) item("mess")).children.size() == 1;
			}
		});
		assertEquals(7, ((Pack) Pack.packCache.get(Integer.valueOf(0))).stacking);
		key(Event.AVK_SOFT2);
		tapObject(22);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Role.selfRole.guild.progress && me().sing == 22;
			}
		});
		tap(300, 300);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !Role.selfRole.guild.progress && me().sing == 0;
			}
		});
	}

	/** No mount: the horse button says so; with the loot all picked ("全部拾取") it uses the mount (25): mounted. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void mount() throws Exception {
		enterWorld();
		tap(item("horse"));
		frames(2);
		assertTrue(shownText(GF.systemPromptMessage).contains("你还没有坐骑"));
		openLoot();
		tap(item("button"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Swap.getSwap((short) 21) == null && Pack.getBagItem(Pack.myGoldCache, 87) != null;
			}
		});
		tap(item("horse"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Role.selfRole.zb[14] > 0;
			}
		});
	}

	/** Next to the bandit the player dies (41, 42); in place (44 1) he dies again, at the revival point (44 2) he lives in town. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void dieAndRevive() throws Exception {
		enterWorld();
		toMap(1002, 28, 9);
		tap(10 * 24 + 12, 7 * 24 + 6);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return alert() != null && Role.selfRole.isDead;
			}
		});
		assertEquals("你被山贼杀死了", alert());
		tap((Control) field(GF.alert, "leftCommand"));
		assertEquals("是否使用道具，进行原地复活。", alert());
		tap((Control) field(GF.alert, "leftCommand"));
		assertEquals(null, alert());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return alert() != null; // revived in place (hp > 0), killed again
			}
		});
		tap((Control) field(GF.alert, "rightCommand"));
		onMap(1001);
		assertTrue(!Role.selfRole.isDead && UserInfo.myself.hp == 100);
	}
}
