/*
 * Drives the login menu's jobs (logging in, registering, password reset and binding, access point
 * choice, service text and exit) against a local stub server that is started before each test and
 * stopped after it. Tests at 800x480 meet the Android screen classes and tests at 320x240 the J2ME
 * ones, as the class assertions show, and they act through taps or key codes to match. Outcomes
 * are read from the stub's account table and connections, from game fields and from the activity's
 * started intents. Most jobs first switch to channel 0, whose menu has the text fields, and reopen
 * the main menu through the midlet.
 */
package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidLoginMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidMessageScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidServerScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceNetScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ExitScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LogoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MessageScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The login menu's jobs (channel 0 where the job is channel 0's). */
public class LoginMenuTest extends GameTest {
	@Before
	public void startServer() throws Exception {
		// A fresh server for each test keeps accounts one test adds away from the next.
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** The shipped channel is UC; channel 0's login menu is opened the way the program opens it. */
	private void channel0() {
		GameMidlet.manufacturer = 0;
		midlet.setMainMenuScreen();
		// Lets the new menu build its controls before a test reads them.
		frames(2);
	}

	private Control but(int i) throws Exception {
		// Reads the current screen's private button array; the index picks the menu job.
		return ((Control[]) field(screen(), "buts"))[i];
	}

	private String[] account(String name) {
		// Element 0 is the password and element 1 is filled in by binding; null for an unknown
		// name.
		return (String[]) StubServer.center.accounts.get(name);
	}

	/** the address path of the client's connection to the game server */
	private String gamePath() {
		// Only the first connection counts; null until the client has connected to the game
		// server.
		return StubServer.game.conns.isEmpty() ? null : ((StubServer.Conn) StubServer.game.conns.get(0)).path;
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void logInWithNameAndPasswordAndAgainAfterRestart() throws Exception {
		start();
		channel0();
		enter(0, "alice");
		enter(1, "pass1");
		tap(item("land"));
		waitScreen(AndroidServerScreen.class);
		// a restart: a new process has only what the record store kept
		UserInfo.loginNames.clear();
		UserInfo.loginPasswords.clear();
		UserInfo.loginName = GF.loginName = GF.password = "";
		// Runs the start-up path again from the logo screen.
		midlet.setFirstScreen(new LogoScreen());
		waitScreen(AndroidLoginMenuScreen.class);
		assertArrayEquals(new String[] { "alice" }, ((DropListItem) item("drop")).labels);
		// Logging in without typing anything works from the saved name and password.
		tap(item("land"));
		waitScreen(AndroidServerScreen.class);
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void shortNameOrPasswordIsRefused() throws Exception {
		start();
		channel0();
		enter(0, "al");
		enter(1, "pass1");
		tap(item("land"));
		// A two-letter name is refused by the menu's own check, and the menu stays on screen.
		assertEquals("用户名和密码长度至少要四位！", alert());
		assertSame(LoginMenuScreen.class, screen().getClass());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void registerThenLogIn() throws Exception {
		start();
		channel0();
		tap(but(3));
		enter(0, "bob1");
		enter(1, "pass1");
		// The same password goes into field 57 as well; the stored account then holds it as
		// element 0.
		enter(57, "pass1");
		tap(item("ok"));
		waitScreen(AndroidServerScreen.class);
		assertEquals("pass1", account("bob1")[0]);
		channel0();
		// The reopened menu logs in without new input.
		tap(item("land"));
		waitScreen(AndroidServerScreen.class);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void resetPasswordAndBind() throws Exception {
		// The account starts with empty second and third entries, so the later wait on element 1
		// only ends once binding has written it.
		StubServer.center.accounts.put("carl", new String[] { "pass1", "", "" });
		start();
		channel0();
		midlet.setLoginScreen(0);
		tap(item("findSecret"));
		enter(0, "carl");
		enter(4, "1234");
		enter(3, "pass2");
		enter(57, "pass2");
		tap(item("ok"));
		waitScreen(AndroidServerScreen.class);
		assertEquals("pass2", account("carl")[0]);
		midlet.setLoginScreen(0);
		tap(item("bind"));
		enter(4, "1234");
		enter(57, "pass2");
		tap(item("ok"));
		// Binding reaches the server asynchronously, so the test waits for the stored value.
		waitFor(() -> account("carl")[1].length() > 0);
		assertEquals("14111111111", account("carl")[1]);
		waitScreen(AndroidServerScreen.class);
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void registeringATakenNameIsRefused() throws Exception {
		StubServer.center.accounts.put("dave", new String[] { "pass1", "", "" });
		start();
		channel0();
		// The same key that opens the register screen also submits it later.
		key(-6);
		assertSame(LoginScreen.class, screen().getClass());
		enter(0, "dave");
		enter(1, "pass2");
		enter(57, "pass2");
		key(-6);
		waitFor(() -> alert() != null);
		assertEquals("该用户名已被注册", alert());
		// After the server's refusal the existing password is unchanged.
		assertEquals("pass1", account("dave")[0]);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void accessPointChoosesTheServerAddress() throws Exception {
		start();
		tap(but(1));
		Control item = item("item");
		// Taps 20 pixels in, at the vertical middle of the list, to pick the entry that sets
		// wapType to 2.
		tap(item.getX() + 20, item.getY() + item.getH() / 2);
		tap(item("ok"));
		assertEquals(2, GF.wapType);
		tap(item("land"));
		waitScreen(AndroidServerScreen.class);
		final Object refresh = item("ok");
		tap((Control) refresh);
		// The button is a new object once the server list has been refreshed and rebuilt.
		waitFor(() -> item("ok") != refresh);
		tap(item("ok"));
		waitFor(() -> gamePath() != null);
		// Access point 2 makes the client connect to the game server on this path.
		assertEquals("/game3", gamePath());
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void accessPointSmallScreen() throws Exception {
		start();
		tap(but(1));
		assertSame(ChioceNetScreen.class, screen().getClass());
		key(-2);
		key(-5);
		key(-6);
		assertEquals(2, GF.wapType);
		assertSame(LoginMenuScreen.class, screen().getClass());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void serviceInfo() throws Exception {
		start();
		// Runs on the default channel, without switching to channel 0.
		tap(but(2));
		assertSame(AndroidMessageScreen.class, screen().getClass());
		assertTrue(shownText(screen()).startsWith("客服电话：057100000000\n"));
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void officialSiteSmallScreen() throws Exception {
		start();
		channel0();
		tap(but(2));
		assertSame(MessageScreen.class, screen().getClass());
		String text = shownText(screen());
		// Channel 0's text starts with a line naming the official site before the service number.
		assertTrue(text, text.startsWith("官方网址：\n3g.gamesite.example\n客服电话：057100000000\n"));
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void exitOpensTheChannelPage() throws Exception {
		start();
		key(4);
		assertEquals("是否退出游戏？", alert());
		key(-6);
		assertSame(ExitScreen.class, screen().getClass());
		key(-6);
		// The page is opened asynchronously after the second confirmation, so the test waits for
		// the started activity.
		waitFor(() -> Shadows.shadowOf(midlet).peekNextStartedActivity() != null);
		assertTrue(midlet.isFinishing());
		Intent i = Shadows.shadowOf(midlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://wap.9game.cn/game/1/502382.html?template_id=516", i.getDataString());
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void exitWithoutThePage() throws Exception {
		start();
		key(-7);
		key(-6);
		assertSame(ExitScreen.class, screen().getClass());
		key(-7);
		waitFor(() -> midlet.isFinishing());
		// A few frames after finishing leave time for any late intent before asserting that none
		// was started.
		frames(2);
		assertNull(Shadows.shadowOf(midlet).getNextStartedActivity());
	}
}
