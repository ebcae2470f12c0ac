package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GameScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J07-J10: server, roles and entering the world. */
public class RoleTest extends GameTest {
	/** J09: the new role enters the world: map, player, NPCs; keep-alive on; every start-up request answered. */
	private void assertInWorld(Class<?> screen) throws Exception {
		assertSame(screen, screen().getClass());
		assertEquals("阿飞", UserInfo.myself.name);
		assertSame(UserInfo.myself, Role.selfRole.info);
		assertEquals(11, Npc.npcs.size());
		assertEquals(0, ManageRun.cmd);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pending() == 0;
			}
		});
		assertTrue(frameColours("world-" + screen.getSimpleName()) > 3);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void enterWorldAndroid() throws Exception {
		enterWorld();
		assertInWorld(AndroidGameScreen.class);
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void enterWorldJ2me() throws Exception {
		enterWorld();
		assertInWorld(GameScreen.class);
	}
}
