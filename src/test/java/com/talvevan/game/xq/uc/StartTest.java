package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidLoginMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginMenuScreen;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The app starts to the login menu, in the Android family on a wide screen and the J2ME family on a small one. */
public class StartTest extends GameTest {
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final PrintStream err = System.err;

	@Before
	public void logErrors() {
		System.setErr(new PrintStream(log, true));
	}

	@After
	public void restoreErrors() {
		System.setErr(err);
	}

	/** Every asset the start reaches is shipped and decodes: ImageUtil prints a missing file's stack trace and queues an undecoded image for download. */
	private void assertAssetsLoaded() {
		assertFalse(log.toString(), log.toString().contains("Exception"));
		assertEquals("[]", Methods.downloads.toString());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void wideScreenShowsAndroidLoginMenu() throws Exception {
		start();
		assertSame(AndroidLoginMenuScreen.class, screen().getClass());
		assertTrue(GameMidlet.isAndroid);
		assertTrue(frameColours("start-wide") > 3);
		assertAssetsLoaded();
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void smallScreenShowsJ2meLoginMenu() throws Exception {
		start();
		assertSame(LoginMenuScreen.class, screen().getClass());
		assertFalse(GameMidlet.isAndroid);
		assertTrue(frameColours("start-small") > 3);
		assertAssetsLoaded();
	}
}
