package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidChioceProScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.CreatRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginMenuScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.StubServer;

/** Server, roles and entering the world. */
public class RoleTest extends GameTest {
	/** The list refreshed from the center (150) is shown; its server answers 1 with no role: role creation. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void refreshAndChooseServer() throws Exception {
		login();
		chooseServer();
		assertEquals("1区 星辰", ((String[]) GF.serverList.elementAt(0))[0]);
		assertSame(AndroidChioceProScreen.class, screen().getClass());
		assertSame(GF.serverList.elementAt(0), GF.temUrls);
		assertEquals(0xd5, ManageRun.cmd);
	}

	/** Profession, sex and a random name (cmd 2); the new role is in the list. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void createRoleWithRandomName() throws Exception {
		login();
		chooseServer();
		tap(450, 200); // the first profession's figure
		ok();
		tap(item("rightMan"));
		tap(find("随机名字"));
		String name = GF.nickname;
		assertTrue(name.length() > 0);
		ok();
		waitScreen(ChioceRoleScreen.class);
		int[] role = (int[]) ((Object[]) GF.roleList.elementAt(0))[1];
		assertEquals(name, ((String[]) ((Object[]) GF.roleList.elementAt(0))[0])[0]);
		assertEquals(0, role[2]);
		assertEquals(1, role[3]);
	}

	/** Mistake: an empty name is refused by the server with a message the client shows. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void createRoleWithoutName() throws Exception {
		login();
		chooseServer();
		ok();
		ok();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !GF.alert.messageVector.isEmpty();
			}
		});
		assertEquals("请输入角色名", ((Object[]) GF.alert.messageVector.firstElement())[0]);
		assertTrue(screen() instanceof CreatRoleScreen);
	}

	/** Delete asks for confirmation, then removes the role (cmd 3 action 2). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void deleteRole() throws Exception {
		login();
		chooseServer();
		createRole("阿飞");
		tap(item("delete"));
		assertEquals(1, GF.alert.messageVector.size());
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GF.roleList.isEmpty();
			}
		});
		assertTrue(((java.util.Vector<?>) StubServer.game.accounts.get(GF.gameUserName)).isEmpty());
	}

	/** System menu "选角": re-login (8) and the role list of the same server. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void switchRole() throws Exception {
		enterWorld();
		key(Event.AVK_SOFT2);
		tap(find("选角"));
		waitScreen(ChioceRoleScreen.class);
		assertEquals("阿飞", ((String[]) ((Object[]) GF.roleList.elementAt(0))[0])[0]);
		assertEquals(0xd5, ManageRun.cmd);
	}

	/** J2ME: GlobalMenu "#.系统", "4.选角" to the role screen; from there back to the login menu. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void switchRoleThenLoginMenuJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_POUND);
		key(Event.AVK_4);
		waitScreen(ChioceRoleScreen.class);
		assertEquals(1, GF.roleList.size());
		key(Event.AVK_SOFT2);
		key(Event.AVK_SOFT1);
		assertSame(LoginMenuScreen.class, screen().getClass());
	}

	/** The new role enters the world: map, player, NPCs; keep-alive on; every start-up request answered. */
	private void assertInWorld(Class<?> screen) throws Exception {
		assertSame(screen, screen().getClass());
		assertEquals("阿飞", UserInfo.myself.name);
		assertSame(UserInfo.myself, Role.selfRole.info);
		assertEquals(1001, World.map.worldDate.mapId);
		assertEquals(((server.GameServer.Map) StubServer.game.maps.get(1001)).npcs.size(), Npc.npcs.size());
		assertEquals(0, ManageRun.cmd);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pending() == 0;
			}
		});
		assertTrue(frameColours("world-" + screen.getSimpleName()) > 3);
	}

	/** A second role made from the role list (one tap a step) that then enters the world. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void enterWorldAndroid() throws Exception {
		login();
		chooseServer();
		createRole("阿青");
		tap(((Control[]) field(screen(), "platforms"))[1]);
		assertSame(AndroidChioceProScreen.class, screen().getClass());
		createRole("阿飞");
		assertEquals(2, GF.roleList.size());
		tap(((Control[]) field(screen(), "platforms"))[1]);
		tap(item("enter"));
		waitFor(() -> screen() instanceof AndroidGameScreen && World.map.worldDate.mapId > 0 && !GF.waitStart);
		assertInWorld(AndroidGameScreen.class);
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void enterWorldJ2me() throws Exception {
		enterWorld();
		assertInWorld(GameScreen.class);
	}
}
