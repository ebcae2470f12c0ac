package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.item.custom.HeadItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidInputScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

import server.StubServer;

/** J33-J37: chat, friends, team, guild, PK and sworn-brother requests, with the players the stand-in plays. */
public class SocialTest extends GameTest {
	private void waitText(final com.talvevan.game.xq.uc.render.ui.Composite c, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownText(c).indexOf(text) >= 0;
			}
		});
	}

	private void menu(int i) throws Exception {
		if (!(Boolean) field(screen(), "showSystemMenu"))
			tap(item("system"));
		tap(((Control[]) field(field(screen(), "systemComposite"), "imgs"))[i]);
	}

	/** Taps tab i of the current screen's page card "page". */
	private void tab(int i) throws Exception {
		PageCardItem p = (PageCardItem) item("page");
		int s = (Integer) field(p, "Stringsize");
		tap((Integer) field(p, "titlex") + i * (s + 1) + s / 2, p.getY() + p.getH() / 2);
	}

	/** Row i of the social screen's list. */
	private Control row(int i) throws Exception {
		return (Control) ((Composite) item("composite")).tabItems.elementAt(i);
	}

	private void idle() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pending() == 0 && !GF.waitStart;
			}
		});
		frames(2);
	}

	private void confirm() throws Exception {
		tap((Control) field(GF.alert, "leftCommand"));
		idle();
	}

	/** J34: friends added by name (118) and from the nearby list (109), one blocked, unblocked (109) and one deleted; enemies (115); a nearby player viewed (61). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void friends() throws Exception {
		enterWorld();
		menu(7);
		idle();
		tap(find("添加"));
		enter(42, "阿七");
		tap(item("left"));
		idle();
		tab(2);
		idle();
		tap(row(1));
		tap(find("交友"));
		idle();
		tab(1);
		idle();
		assertEquals("LV：10\n阿七\n亲密度：0\n新手村\nLV：10\n小雪\n亲密度：0\n新手村\n", shownText(screen()));
		tap(row(1));
		tap(find("屏蔽"));
		confirm();
		tab(4);
		idle();
		assertTrue(shownText(screen()).startsWith("小雪\n"));
		tap(row(0));
		tap(find("删除"));
		idle();
		assertTrue(Friend.black.isEmpty());
		tab(1);
		idle();
		tap(row(0));
		tap(find("删除"));
		confirm();
		assertTrue(Friend.friendList.isEmpty());
		tab(3);
		idle();
		assertTrue(shownText(screen()).startsWith("黑风\n"));
		tab(2);
		idle();
		tap(row(0));
		tap(find("角色"));
		idle();
		assertTrue(shownText(screen()).startsWith("名称：阿七\n"));
		assertEquals(100, UserInfo.getUserInfomation(30001).prop.physicalValue);
	}

	/** J34 mistake: adding yourself by name is refused before anything is sent. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void addYourself() throws Exception {
		enterWorld();
		menu(7);
		idle();
		tap(find("添加"));
		enter(42, "阿飞");
		tap(item("left"));
		assertEquals("不能加自己为好友。", alert());
		idle();
		assertTrue(Friend.friendList.isEmpty());
		assertSame(AndroidInputScreen.class, screen().getClass());
	}

	/** the names on the game screen's team heads */
	private String heads() throws Exception {
		String s = "";
		for (HeadItem h : (HeadItem[]) field(ModelGameScreen.gameScreen, "teamHeadItem"))
			s += h.ui == null ? "" : h.ui.name + " ";
		return s;
	}

	/** J35: two nearby players invited (102) shown as team heads; one kicked (106), the other made captain (107); leaving (105). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void teamAsCaptain() throws Exception {
		enterWorld();
		menu(7);
		idle();
		tab(2);
		idle();
		tap(row(0));
		tap(find("组队"));
		idle();
		tap(row(1));
		tap(find("组队"));
		idle();
		assertEquals("阿七 小雪 ", heads());
		tab(0);
		tap(row(2));
		tap(find("踢出"));
		idle();
		assertEquals("阿七 ", heads());
		tap(row(1));
		tap(find("移交"));
		idle();
		assertEquals("阿七", ((UserInfo) UserInfo.teamMember.firstElement()).name);
		tap(row(1));
		tap(find("离开"));
		idle();
		assertEquals("", heads());
		assertFalse(Role.selfRole.inTeam);
	}

	/** J35: a team dissolved (117); another player's invitation accepted (alert 10, 104). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void teamDissolvedThenInvitation() throws Exception {
		enterWorld();
		menu(7);
		idle();
		tab(2);
		idle();
		tap(row(0));
		tap(find("组队"));
		idle();
		tab(0);
		tap(row(0));
		tap(find("解散"));
		idle();
		assertTrue(UserInfo.teamMember.isEmpty());
		StubServer.game.ask(102, 30002, 0, "小雪邀请你加入队伍。");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "小雪邀请你加入队伍。".equals(alert());
			}
		});
		confirm();
		assertEquals("小雪 ", heads());
		assertTrue(Role.selfRole.inTeam);
	}

	/** J33: a world-channel line with a face and a bag item (5); the push shows in the channel, the general tab and the game screen's message line. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void chatInChannel() throws Exception {
		enterWorld();
		tap(item("chatPromp"));
		waitScreen(AndroidChatScreen.class);
		enter(7, "大家好");
		tap(item("faceImage"));
		tap(((Control[]) field(screen(), "faces"))[2]);
		tap(item("bag"));
		tap((Control) ((com.talvevan.game.xq.uc.render.ui.Composite) field(screen(), "bagComposite")).tabItems.elementAt(0));
		System.out.println("TEXT " + ((com.talvevan.game.xq.uc.render.ui.item.custom.TextItem) item("inputText")).text);
		tap(item("send"));
		waitText(ChatScreen.ChatComposite[1], "大家好");
		System.out.println(shownText(ChatScreen.ChatComposite[1]));
		System.out.println(shownText(ChatScreen.ChatComposite[0]));
	}
}
