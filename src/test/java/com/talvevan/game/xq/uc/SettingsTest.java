package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSDK;

import android.content.Intent;

import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidLoginMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidSetScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidSubSetScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ExitScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ExitWaitScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LogoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.SetScreen;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.GameServer;
import server.StubServer;

/** J52-J55: settings, user centre, exit from the game, client update. */
public class SettingsTest extends GameTest {
	/** the page card's tab of that index */
	private void page(int i) throws Exception {
		Control p = item("page");
		int x = (Integer) field(p, "titlex"), w = (Integer) field(p, "Stringsize");
		tap(x + i * (w + 1) + w / 2, p.getY() + p.getH() / 2);
	}

	/** taps the sub settings screen's row twice: focus, then its next value */
	private void row(int i) throws Exception {
		Control r = ((Control[]) field(screen(), "rec"))[i];
		tap(r);
		tap(r);
	}

	/** J52: custom display, traffic and function choices: saved (key 3), sent (208), read back after a restart. */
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
		page(1);
		row(1); // 流量, 区域频道: 开启 -> 关闭
		page(2);
		row(0); // 功能, 交易邀请: 接受 -> 拒绝
		tap(item("left"));
		assertSame(AndroidSetScreen.class, screen().getClass());
		tap(item("left"));
		final GameServer.Role me = StubServer.game.online(UserInfo.myself.id);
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

	/** J52, J2ME: GlobalMenu "#.系统", "5.设置": "关闭所有效果" by keys, saved: the server hears every channel closed. */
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
		final GameServer.Role me = StubServer.game.online(UserInfo.myself.id);
		waitFor(() -> me.settings != 0);
		assertEquals(1 + 2 + 4 + 8, me.settings);
		assertEquals(Quality.Low, Quality.gameQuality.type);
	}

	/** J53: system menu "个人中心" opens the signed-in user's UC user centre. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void userCentre() throws Exception {
		enterWorld();
		key(Event.AVK_SOFT2);
		tap(find("个人中心"));
		assertEquals(UCGameSDK.defaultSDK().getSid(), UCGameSDK.defaultSDK().userCenter);
	}

	/** J54: "退出" in combat: the 10 s countdown, the exit screen, "确定": the game stops and the channel page opens. */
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
}
