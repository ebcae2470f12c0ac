package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClassifyComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HeadItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidInputScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TargetInfoScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** Chat, friends, team, guild, duel and sworn-brother requests, with the other players the stand-in plays. */
public class SocialTest extends GameTest {
	private void waitText(final Composite c, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownText(c).indexOf(text) >= 0;
			}
		});
	}

	/** Closes the message shown (its top right corner). */
	private void dismiss() {
		tap(GF.alert.getX() + GF.alert.getW() - 30, GF.alert.getY() + 30);
	}

	/** Another player asks (the stand-in plays it); waits for the alert. */
	private void asked(int cmd, int money, final String text) throws Exception {
		StubServer.game.ask(cmd, 30002, money, text);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(alert());
			}
		});
	}

	/** In the native input form shown: types the text (unless null) and presses the command with that label. */
	private void form(String text, String label) {
		ShadowLooper.idleMainLooper();
		ViewGroup form = (ViewGroup) ((ViewGroup) midlet.findViewById(android.R.id.content)).getChildAt(0);
		if (text != null)
			((EditText) form.getChildAt(1)).setText(text);
		ViewGroup bar = (ViewGroup) form.getChildAt(form.getChildCount() - 1);
		for (int i = 0; i < bar.getChildCount(); i++)
			if (label.equals(((Button) bar.getChildAt(i)).getText().toString()))
				bar.getChildAt(i).performClick();
		frames(2);
	}

	/** Row i of the social screen's list. */
	private Control row(int i) throws Exception {
		return (Control) ((Composite) item("composite")).tabItems.elementAt(i);
	}

	/** The Android social screen's friend list; "添加" with that name (118). */
	private void addFriend(String name) throws Exception {
		menu(7);
		idle();
		tap(find("添加"));
		enter(42, name);
		tap(item("left"));
		idle();
	}

	/** Back to the game screen, then the J2ME family's social menu (GlobalMenu "5.社交"), entry with that number key. */
	private void socialJ2me(int key) throws Exception {
		while (!(screen() instanceof ModelGameScreen))
			key(Event.AVK_SOFT2);
		tap(item("imgSystem"));
		key(Event.AVK_5);
		key(key);
		idle();
	}

	/** the names on the game screen's team heads */
	private String heads() throws Exception {
		String s = "";
		for (HeadItem h : (HeadItem[]) field(ModelGameScreen.gameScreen, "teamHeadItem"))
			s += h.ui == null ? "" : h.ui.name + " ";
		return s;
	}

	/** The line sent (face 2, bag item 0) came back on the world channel (5): shown there, in the general tab and on the game screen. */
	private void assertChatShown() {
		waitText(ChatScreen.ChatComposite[1], "大家好");
		for (int i = 0; i < 2; i++) {
			Composite line = (Composite) ChatScreen.ChatComposite[i].children.lastElement();
			assertEquals("【全球】\n阿飞\n：大家好\n[小还丹]\n", shownText(line));
			assertTrue(line.children.elementAt(4) instanceof ImageItem);
		}
		key(Event.AVK_SOFT2);
		waitText(ChatScreen.scrollMess, "大家好");
	}

	/** The chat screen's own face and bag panels put a face and bag item 0 into the line; "发送" on the world channel. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void chatInChannel() throws Exception {
		enterWorld();
		tap(item("chatPromp"));
		enter(7, "大家好");
		tap(item("faceImage"));
		tap(((Control[]) field(screen(), "faces"))[2]);
		tap(item("bag"));
		tap((Control) ((Composite) field(screen(), "bagComposite")).tabItems.elementAt(0));
		tap(item("send"));
		assertChatShown();
	}

	/** A face typed as text, ">_<", goes out as "]_[" (the line's '<' and '>' become brackets). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void chatWithBrackets() throws Exception {
		enterWorld();
		tap(item("chatPromp"));
		enter(7, ">_<");
		tap(item("send"));
		waitText(ChatScreen.ChatComposite[1], "]_[");
	}

	/** J2ME: '*' opens the chat and its native form; a face (FaceScreen) and a bag item (BagImageScreen) put in; "发送". */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void chatInChannelJ2me() throws Exception {
		enterWorld();
		key(Event.AVK_STAR);
		key(Event.AVK_STAR);
		form("大家好", "表情");
		key(-4);
		key(-4);
		key(-5);
		form(null, "背包");
		key(-5);
		form(null, "发送");
		assertChatShown();
	}

	/** A whisper to a friend from the friend list (5 with the name); the answer makes the chat prompt open the private tab. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void whisper() throws Exception {
		enterWorld();
		addFriend("阿七");
		tap(row(0));
		tap(find("私聊"));
		form("在吗", "发送");
		waitText(ChatScreen.ChatComposite[3], "我在。");
		key(Event.AVK_SOFT2);
		tap(item("system"));
		tap(item("chatPromp"));
		assertEquals(ChatScreen.privateChat, ChatScreen.chatType);
		assertEquals("〖私聊〗\n阿七\n：在吗\n【私聊】\n阿七\n：我在。\n", shownText((Composite) field(screen(), "mess")));
	}

	/** Friends added by name (118) and from the nearby list (109), one blocked, unblocked (109) and one deleted; enemies (115); a nearby player viewed (61). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void friends() throws Exception {
		enterWorld();
		addFriend("阿七");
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

	/** J2ME: a friend added by name (118), blocked through the friend menu, unblocked from the blacklist's menu (109); an enemy viewed (61). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void friendsJ2me() throws Exception {
		enterWorld();
		socialJ2me(Event.AVK_2);
		key(Event.AVK_SOFT1);
		enter(42, "阿七");
		key(Event.AVK_SOFT1);
		idle();
		assertTrue(shownText(screen()).startsWith("LV：10\n阿七\n"));
		key(Event.AVK_SELECT);
		key(Event.AVK_5);
		confirm();
		assertTrue(Friend.friendList.isEmpty());
		socialJ2me(Event.AVK_6);
		assertTrue(shownText(screen()).startsWith("阿七\n"));
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		idle();
		assertTrue(Friend.black.isEmpty());
		socialJ2me(Event.AVK_0);
		key(Event.AVK_SELECT);
		key(Event.AVK_1);
		idle();
		assertSame(TargetInfoScreen.class, screen().getClass());
		assertTrue(shownText(screen()).contains("名字：\n黑风\n"));
	}

	/** Mistake: adding yourself by name is refused before anything is sent. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void addYourself() throws Exception {
		enterWorld();
		addFriend("阿飞");
		assertEquals("不能加自己为好友。", alert());
		assertTrue(Friend.friendList.isEmpty());
		assertSame(AndroidInputScreen.class, screen().getClass());
	}

	/** Two nearby players invited (102) shown as team heads; one kicked (106), the other made captain (107); leaving (105). */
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

	/** A team dissolved (117); another player's invitation accepted (alert 10, 104). */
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
		asked(102, 0, "小雪邀请你加入队伍。");
		confirm();
		assertEquals("小雪 ", heads());
		assertTrue(Role.selfRole.inTeam);
	}

	/** J2ME: two invited from the nearby list's menu (102), team heads; one kicked (106) and the other made captain (107) from the team list's menu; leaving (105). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void teamJ2me() throws Exception {
		enterWorld();
		socialJ2me(Event.AVK_4);
		key(Event.AVK_SELECT);
		key(Event.AVK_3);
		idle();
		key(Event.AVK_DOWN);
		key(Event.AVK_SELECT);
		key(Event.AVK_3);
		idle();
		assertEquals("阿七 小雪 ", heads());
		socialJ2me(Event.AVK_5);
		key(Event.AVK_DOWN);
		key(Event.AVK_DOWN);
		key(Event.AVK_SELECT);
		key(Event.AVK_3);
		idle();
		assertEquals("阿七 ", heads());
		key(Event.AVK_UP);
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		idle();
		assertEquals("阿七", ((UserInfo) UserInfo.teamMember.firstElement()).name);
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		idle();
		assertEquals("", heads());
	}

	/** A guild created at the guild NPC (171), a nearby player invited from the player menu (175), the notice (174), the members (173) and one made officer (177). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void guild() throws Exception {
		enterWorld();
		tap(220, 300);
		frames(80);
		for (int i = 0; i < 9 && Role.selfRole.target != Npc.getNpc(109); i++)
			tap(item("target"));
		tap(item("ok"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return screen() instanceof NpcScreen && field(screen(), "mess") != null;
			}
		});
		frames(5);
		tap((Control) ((Composite) field(screen(), "mess")).tabItems.elementAt(0));
		enter(49, "星辰阁");
		tap(item("left"));
		idle();
		assertEquals("公会星辰阁创建成功", alert());
		dismiss();
		key(Event.AVK_SOFT2);
		press(World.getNearSprite(30001));
		waitScreen(MenuScreen.class);
		tap(find("邀请入会"));
		idle();
		assertEquals("阿七加入了公会", alert());
		dismiss();
		menu(7);
		idle();
		tab(5);
		idle();
		assertTrue(shownText(screen()).startsWith("公会名称：星辰阁\n"));
		tap(find("修改"));
		type("今晚攻城");
		idle();
		assertEquals("今晚攻城", me().guild.notice);
		assertTrue(shownText(screen()).endsWith("今晚攻城\n"));
		tab(1);
		idle();
		tap((Control) ((ClassifyComposite) item("composite")).composite.tabItems.elementAt(1));
		tap(find("提升"));
		confirm();
		assertEquals("会员名称\n公会职务\n阿飞\n会长\n阿七\n官员\n", shownText(screen()));
	}

	/** J2ME: an invitation accepted (alert 32, 176); the guild (172) and its members (173); "招人" by name (175); leaving the guild (alert 28, 177). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void guildJ2me() throws Exception {
		enterWorld();
		asked(175, 0, "小雪邀请你加入公会逍遥阁。");
		confirm();
		socialJ2me(Event.AVK_8);
		assertTrue(shownText(screen()).startsWith("公会名称：逍遥阁\n"));
		key(Event.AVK_RIGHT);
		idle();
		assertTrue(shownText(screen()).startsWith("会员名称\n公会职务\n小雪\n会长\n阿飞\n会员\n"));
		key(Event.AVK_SOFT1);
		enter(49, "阿七");
		key(Event.AVK_SOFT1);
		idle();
		assertEquals("阿七加入了公会", alert());
		key(Event.AVK_SOFT2);
		key(Event.AVK_DOWN);
		key(Event.AVK_DOWN);
		key(Event.AVK_SELECT);
		key(Event.AVK_3);
		confirm();
		assertTrue(screen() instanceof ModelGameScreen);
		assertNull(me().guild);
	}

	/** A duel asked from the player menu (219); another's duel accepted (alert 41, 220). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void duel() throws Exception {
		enterWorld();
		press(World.getNearSprite(30001));
		waitScreen(MenuScreen.class);
		tap(find("决斗"));
		idle();
		assertEquals("阿七接受了你的决斗", alert());
		dismiss();
		asked(219, 0, "小雪向你发起决斗，是否接受？");
		confirm();
		assertEquals("与小雪的决斗开始", alert());
	}

	/** Sworn brotherhood asked from the friend menu (221) and another's accepted (alert 42, 221); money taken with consent (alert 43, 222). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void swornBrother() throws Exception {
		enterWorld();
		addFriend("阿七");
		tap(row(0));
		tap(find("提升"));
		idle();
		assertEquals("你与阿七结为兄弟", alert());
		dismiss();
		asked(221, 0, "小雪想与你结为兄弟，是否同意？");
		confirm();
		assertEquals("你与小雪结为兄弟", alert());
		dismiss();
		asked(222, 100, "小雪要取走你100金钱，是否同意？");
		confirm();
		assertEquals(900, UserInfo.money);
	}
}
