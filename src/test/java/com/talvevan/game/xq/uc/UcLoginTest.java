package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;

import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidServerScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.StubServer;

/** UC sign-in from the login menu, through the SDK stand-in and center cmd 8, to the server screen. */
public class UcLoginTest extends GameTest {
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void ucSignInOpensServerScreen() throws Exception {
		login();
		assertEquals(AndroidServerScreen.class, screen().getClass());
		assertEquals(UCGameSDK.defaultSDK().getSid(), GF.password);
		assertTrue(StubServer.center.session(GF.gameUserName, GF.gameUserPassWord));
	}
}
