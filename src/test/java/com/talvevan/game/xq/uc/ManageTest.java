package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidLoginMenuScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.GameServer;
import server.StubServer;

/** Manage through the real connection where the jobs' tests don't reach it: keep-alive, a lost connection. */
public class ManageTest extends GameTest {
	/** The keep-alive (0 every 2 s) carries the walked-to cell to the server, answered without the wait screen. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void keepAliveCarriesThePosition() throws Exception {
		enterWorld();
		final int j = Role.selfRole.J;
		final GameServer.Role me = me();
		tap(engine.getWidth() / 2 + 150, engine.getHeight() / 2);
		waitFor(() -> {
			assertFalse(GF.waitStart);
			return Role.selfRole.J != j && me.j == Role.selfRole.J && me.i == Role.selfRole.I;
		});
	}

	/** The game server goes away while the game is idle: the alert offers the way back to the login menu. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void lostConnectionBackToLoginMenu() throws Exception {
		enterWorld();
		idle();
		StubServer.stop();
		waitFor(() -> alert() != null);
		assertEquals("网络信号中断1#，请重新登陆游戏.", alert());
		tap(5, 5);
		assertSame(AndroidLoginMenuScreen.class, screen().getClass());
	}
}
