package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.LifeSkill;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TalentItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidMyInfoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GameScreen;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Role, attributes, skills, talents, life skills, titles, prestige, rankings. */
public class GrowthTest extends GameTest {
	/** Role info, the status screen with its buffs (46), the profile (city, sex) saved (65) and shown again (61). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void roleInfo() throws Exception {
		enterWorld();
		menu(5);
		assertTrue(shownText(screen()).contains("名称：阿飞"));
		tap(find("状态"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Role.selfRole.buffVector.size() == 2;
			}
		});
		key(Event.AVK_SOFT2);
		menu(5);
		tab(2);
		assertSame(AndroidMyInfoScreen.class, screen().getClass());
		enter(8, "杭州");
		tap(((Control[]) field(screen(), "items"))[0]); // 男 -> 女
		key(Event.AVK_SOFT2);
		menu(5);
		tab(1);
		idle();
		assertEquals("杭州", UserInfo.myself.perInfo.City);
		tab(2);
		assertEquals("女", field(((Control[]) field(screen(), "items"))[0], "lable"));
	}

	/** Two points on power, one on focus, saved (63): the server's new values (80, 61) are shown. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void attributePoints() throws Exception {
		enterWorld();
		menu(5);
		tab(1);
		idle();
		Control[] plus = (Control[]) field(screen(), "img");
		tap(plus[1]);
		tap(plus[1]);
		tap(plus[5]);
		tap(find("保存"));
		idle();
		assertEquals(12, UserInfo.myself.prop.Power);
		assertEquals(11, UserInfo.myself.prop.Focus);
		assertEquals(0, UserInfo.AttributePoints);
		assertTrue(shownText(screen()).contains("可分配属性点：0"));
	}

	/** Mistake: a fourth "+" with three free points is refused; three are saved. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void morePointsThanFree() throws Exception {
		enterWorld();
		menu(5);
		tab(1);
		idle();
		for (int i = 0; i < 4; i++)
			tap(((Control[]) field(screen(), "img"))[1]);
		assertEquals("10(+3)", ((LabelItem[]) field(screen(), "pointLab"))[0].getLabel());
		tap(find("保存"));
		idle();
		assertEquals(13, UserInfo.myself.prop.Power);
	}

	/** The skill list (143), a skill's details, bound to the first hotkey and saved. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void skillToHotkey() throws Exception {
		enterWorld();
		menu(2);
		Composite list = (Composite) item("composite");
		assertEquals(3, list.tabItems.size());
		tap((Control) list.tabItems.elementAt(1));
		assertTrue(shownText(screen()).contains("对目标造成150%的伤害"));
		tap(find("设置"));
		tap(((Control[]) field(item("hotComposite"), "hotItems"))[0]);
		tap(find("保存"));
		key(Event.AVK_SOFT2);
		tap(item("system")); // the hotkey bar shows again once the system menu is closed
		assertEquals("重击", ((HotKeyItem[]) field(ModelGameScreen.gameScreen.sbar, "hotItems"))[0].hot.name);
	}

	/** J2ME: "3.技能", "5.战斗"; the second skill's menu "2.按键设置", key 2 (InputScreen 16) binds it. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void skillToHotkeyJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_3);
		key(Event.AVK_5);
		key(Event.AVK_DOWN);
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		key(Event.AVK_2);
		key(Event.AVK_SOFT1);
		key(Event.AVK_SOFT1);
		assertSame(GameScreen.class, screen().getClass());
		assertEquals("重击", ((HotKeyItem[]) field(ModelGameScreen.gameScreen.sbar, "hotItems"))[1].hot.name);
	}

	/** The talent tree (145, 148); a skill's details, then a tap on the right panel before any talent is chosen: nothing
	 * happens; a talent learnt (146) uses a point; the other department's tab. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void learnTalent() throws Exception {
		enterWorld();
		menu(2);
		tab(1);
		TalentItem[] t = (TalentItem[]) field(screen(), "talentItem");
		assertTrue(shownText(screen()).contains("剩余点数：3"));
		tap(((Control[]) field(screen(), "skillItem"))[0]);
		tap(item("right"));
		tap(t[1]);
		tap(find("学习"));
		idle();
		frames(2);
		assertEquals(1, t[1].talent.count);
		assertTrue(shownText(screen()).contains("剩余点数：2\n本系已投入1点"));
		tab(1);
		assertEquals("狂怒", t[0].talent.name);
		assertTrue(shownText(screen()).contains("本系已投入0点"));
	}

	/** J2ME: "3.技能", "4.天赋"; the second talent's menu "2.学习" (146). */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void learnTalentJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		key(Event.AVK_3);
		key(Event.AVK_4);
		key(Event.AVK_DOWN);
		key(Event.AVK_RIGHT);
		key(Event.AVK_SELECT);
		key(Event.AVK_2);
		idle();
		frames(2);
		assertEquals(1, ((TalentItem[]) field(screen(), "talentItem"))[1].talent.count);
		assertTrue(shownText(screen()).contains("剩余点数：2\n本系已投入1点"));
	}

	/** Two life skills learnt at the NPC (140, 142), a formula learnt (136, 138), crafted (137, 139), forgotten (141). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void lifeSkills() throws Exception {
		enterWorld();
		talkTo(107);
		npcFunction("学习采矿");
		confirm();
		npcFunction("学习制药");
		confirm();
		assertEquals(2, LifeSkill.lifeSkillCache.size());
		npcFunction("学习制药配方");
		idle();
		treeRow(0);
		treeRow(1);
		tap(find("2.学习"));
		idle();
		assertEquals("大还丹", ((Formula) Formula.formulaList.firstElement()).name);
		key(Event.AVK_SOFT2);
		key(Event.AVK_SOFT2);
		menu(2);
		tab(2);
		tap(find("制药"));
		tap(find("查看配方"));
		treeRow(1);
		idle();
		tap(item("right"));
		tap(item("right"));
		tap(find("制造"));
		idle();
		assertEquals(2, Pack.getBagItem(Pack.packCache, 111).stacking);
		assertEquals(1, Pack.getBagItem(Pack.packCache, 101).stacking);
		key(Event.AVK_SOFT2);
		key(Event.AVK_SOFT2);
		assertTrue(shownText(screen()).contains("熟练：20/100"));
		tap(find("普通遗忘"));
		confirm();
		assertNull(LifeSkill.lifeSkillCache.get(7));
		assertTrue(Formula.formulaList.isEmpty());
	}

	/** J2ME: "3.技能", "8.生活", page 制药, "查看配方", "单个制造" twice (139); a third is refused: too few materials. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void craftJ2me() throws Exception {
		enterWorld();
		talkTo(107);
		npcFunction("学习制药");
		confirm();
		npcFunction("学习制药配方");
		idle();
		treeRow(0);
		treeRow(1);
		key(Event.AVK_2);
		idle();
		key(Event.AVK_SOFT2);
		key(Event.AVK_SOFT2);
		tap(item("imgSystem")); // the first tap drops the NPC as target
		tap(item("imgSystem"));
		key(Event.AVK_3);
		key(Event.AVK_8);
		key(Event.AVK_LEFT);
		key(Event.AVK_SELECT);
		treeRow(1);
		idle();
		for (int i = 0; i < 3; i++) {
			tap(find("单个制造"));
			idle();
		}
		assertEquals(2, Pack.getBagItem(Pack.packCache, 111).stacking);
		assertEquals(1, Pack.getBagItem(Pack.packCache, 101).stacking);
		assertEquals("小还丹材料数量不足。", alert());
	}

	/** Role screen "称号": the titles (200); the second one chosen and set (201), the server's 61 carries it. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void setTitle() throws Exception {
		enterWorld();
		menu(5);
		tap(find("称号"));
		idle();
		tap((Control) ((Composite) item("composite")).tabItems.elementAt(1));
		assertEquals("当前称号：星际旅人", ((LabelItem) item("lab")).getLabel());
		tap(item("ok"));
		idle();
		assertEquals("星际旅人", UserInfo.myself.title);
	}

	/** Role screen "声望": the reputations (170). */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void prestige() throws Exception {
		enterWorld();
		menu(5);
		tap(find("声望"));
		idle();
		assertTrue(shownText(screen()).contains("星辰联邦\n声望点：1000\n声望值：0/1000\n中立\n自由同盟"));
	}

	/** Role screen "排行": each tab asks its ranking (196); the new role is in the four players' lists. Back on the
	 * first tab (kept, not asked again) a row opens the player menu for that player. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void rankings() throws Exception {
		enterWorld();
		menu(5);
		tap(find("排行"));
		String[] value = { "金钱", "等级", "荣誉", "战力" };
		for (int i = 0; i < 5; i++) {
			if (i > 0)
				tab(i);
			idle();
			assertEquals(i < 4 ? "排名\n玩家\n" + value[i] + "\n阿飞\n" : "排名\n公会\n积分\n", shownText(screen()).trim() + "\n");
		}
		tab(0);
		tap(find("阿飞"));
		assertEquals(UserInfo.myself.id, ((Friend) screen().ob).id);
	}

	/** Taps row r of the current screen's tree. */
	private void treeRow(int r) throws Exception {
		Control t = item("tree");
		int h = (Integer) field(t, "addH");
		tap(t.getX() + 30, t.getY() + h * r + h / 2);
	}
}
