package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;

import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidLoginMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidServerScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidSetScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidSubSetScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ExitScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ExitWaitScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LogoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.SetScreen;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.GameServer;
import server.StubServer;
import server.UpdateServer;

/** Settings, user centre, exit from the game, client update. */
public class SettingsTest extends GameTest {
	private UpdateServer update;

	@After
	public void stopUpdate() {
		if (update != null)
			update.close();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** taps the sub settings screen's row twice: focus, then its next value */
	private void row(int i) throws Exception {
		Control r = ((Control[]) field(screen(), "rec"))[i];
		tap(r);
		tap(r);
	}

	/** Custom display, traffic and function choices: saved (key 3), sent (208), read back after a restart. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void customSettingsSavedSentAndReadBack() throws Exception {
		enterWorld();
		key(Event.AVK_SOFT2);
		tap(find("设置"));
		Control check = item("check");
		tap(check.getX() + 10, check.getY() + check.getH() * 7 / 8); // 用户自定义
		assertSame(AndroidSubSetScreen.class, screen().getClass());
		row(0); // 显示, 界面显示: 移动隐藏 -> 关闭
		tab(1);
		row(1); // 流量, 区域频道: 开启 -> 关闭
		tab(2);
		row(0); // 功能, 交易邀请: 接受 -> 拒绝
		tap(item("left"));
		assertSame(AndroidSetScreen.class, screen().getClass());
		tap(item("left"));
		final GameServer.Role me = me();
		waitFor(() -> me.settings != 0);
		assertEquals(2 + 4 + 8 + 64 + 128 + 256 + 512, me.settings); // team, pick, flow 2; area and trade off
		// a restart: a new process has only what the record store kept
		Quality.gameQuality = new Quality();
		Quality.customQuality = new Quality();
		midlet.setFirstScreen(new LogoScreen());
		waitScreen(AndroidLoginMenuScreen.class);
		assertEquals(Quality.Custom, Quality.gameQuality.type);
		assertEquals(Quality.hideUI, Quality.gameQuality.UIshow);
		assertFalse(Quality.gameQuality.areaChanelOpen);
		assertFalse(Quality.gameQuality.transactionsInvited);
		assertTrue(Quality.gameQuality.teamInvited);
	}

	/** J2ME: GlobalMenu "#.系统", "5.设置": "关闭所有效果" by keys, saved: the server hears every channel closed. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void lowSettingsJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_POUND);
		key(Event.AVK_5);
		assertSame(SetScreen.class, screen().getClass());
		key(Event.AVK_DOWN);
		key(Event.AVK_SELECT);
		key(Event.AVK_SOFT1);
		final GameServer.Role me = me();
		waitFor(() -> me.settings != 0);
		assertEquals(1 + 2 + 4 + 8, me.settings);
		assertEquals(Quality.Low, Quality.gameQuality.type);
	}

	/** System menu "个人中心" opens the signed-in user's UC user centre. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void userCentre() throws Exception {
		enterWorld();
		key(Event.AVK_SOFT2);
		tap(find("个人中心"));
		assertEquals(UCGameSDK.defaultSDK().getSid(), UCGameSDK.defaultSDK().userCenter);
	}

	/** "退出" in combat: the 10 s countdown, the exit screen, "确定": the game stops and the channel page opens. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void exitInCombat() throws Exception {
		enterWorld();
		StubServer.Out fight = new StubServer.Out();
		fight.writeByte(NetCmd.NOTICE_BEGIN_FIGHTING);
		((StubServer.Conn) StubServer.game.conns.lastElement()).push(NetCmd.Notice, fight);
		waitFor(() -> Role.selfRole.isFire);
		key(Event.AVK_SOFT2);
		tap(find("退出"));
		assertSame(ExitWaitScreen.class, screen().getClass());
		waitScreen(ExitScreen.class);
		tap(10, engine.getHeight() - 10);
		waitFor(() -> Shadows.shadowOf(midlet).peekNextStartedActivity() != null);
		assertTrue(engine.stoped && midlet.isFinishing());
		Intent i = Shadows.shadowOf(midlet).getNextStartedActivity();
		assertEquals("http://wap.9game.cn/game/1/502382.html?template_id=516", i.getDataString());
	}

	/** From the server screen, the stand-in having a newer version: refresh, enter the server (1): the update alert. */
	private void updateAlert() throws Exception {
		StubServer.game.newestVn = "9.9";
		ok();
		waitFor(() -> !GF.serverList.isEmpty() && !GF.waitStart);
		ok();
		waitFor(() -> alert() != null);
		assertEquals("有新版本，请更新", alert());
	}

	/** Channel 0 logs in with an old version: the update alert; "确定": the new client is downloaded, then installed. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void clientUpdate() throws Exception {
		StubServer.start();
		byte[] apk = new byte[25000];
		new java.util.Random(1).nextBytes(apk);
		update = new UpdateServer(apk);
		System.setProperty("http.proxyHost", StubServer.HOST);
		System.setProperty("http.proxyPort", "" + update.ss.getLocalPort());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		GameMidlet.manufacturer = 0;
		midlet.setMainMenuScreen();
		enter(0, "alice");
		enter(1, "pass1");
		tap(item("land"));
		waitScreen(AndroidServerScreen.class);
		updateAlert();
		tap((Control) field(GF.alert, "leftCommand"));
		waitFor(() -> Shadows.shadowOf(midlet).peekNextStartedActivity() != null);
		assertTrue(0 < ((ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.update_progress)).getProgress());
		Intent i = Shadows.shadowOf(midlet).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals("GET http://updates.example/client/upload/201303/xqAndroid.apk HTTP/1.1", update.request);
		assertArrayEquals(apk, Files.readAllBytes(new File(i.getData().getPath()).toPath()));
		assertEquals("xqAndroid.apk", i.getData().getLastPathSegment());
		assertSame(AndroidLoginMenuScreen.class, screen().getClass());
	}

	/** UC channel (J2ME family): "确定" on the update alert stops the game and opens the new client's page. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void updateOnUcChannelJ2me() throws Exception {
		login();
		updateAlert();
		key(Event.AVK_SOFT1);
		waitFor(() -> Shadows.shadowOf(midlet).peekNextStartedActivity() != null);
		assertTrue(midlet.isFinishing());
		assertEquals("http://update.game.example:7000/qudao/images/xqelse.jar", Shadows.shadowOf(midlet).getNextStartedActivity().getDataString());
	}
}
