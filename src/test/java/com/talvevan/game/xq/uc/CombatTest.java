package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvevan.game.xq.uc.model.CoolingTime;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.Swap;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidHotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSkillItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceRoleScreen;
import com.talvevan.game.xq.uc.util.Cache;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Fighting, auto battle and hotkeys. */
public class CombatTest extends GameTest {
	private AndroidHotKeyComposite bar() throws Exception {
		return (AndroidHotKeyComposite) item("sbar");
	}

	private void tapSprite(Sprite s) {
		tap(s.getX() - World.screenX + s.getWidth() / 2, s.getY() - World.screenY + s.getHeight() / 2);
	}

	/** In the open hotkey screens: page "技能", the skill, then the bar's slot (0-based). */
	private void bindSkill(int skill, int slot) throws Exception {
		Composite set = screen(), keys = set.preScreen;
		tap((Control) field(keys, "page")); // its middle tab, "技能"
		ClipComposite list = (ClipComposite) field(keys, "system");
		for (int i = 0; i < list.tabItems.size(); i++) {
			Control frame = (Control) list.tabItems.elementAt(i);
			if (frame.conectItem instanceof AndroidSkillItem && ((AndroidSkillItem) frame.conectItem).sk.id == skill)
				tap(frame);
		}
		tap(((AndroidHotKeyComposite) field(set, "hotComposite")).hotItems[slot]);
	}

	/** A restart: a new process has only what the record store kept; the role enters again and 61 loads key 4. */
	private void restart() throws Exception {
		key(Event.AVK_SOFT2);
		tap(find("选角"));
		waitScreen(ChioceRoleScreen.class);
		GF.hotKeyCache.clear();
		UserInfo.userKeys = new Cache(5);
		HangUp.hangCache = new Cache(5);
		HangUp.hang = new HangUp();
		for (int i = 0; i < 6; i++)
			HangUp.hang.list[0][i] = new Skill(); // as the start-up makes it
		tap(item("enter"));
		waitFor(() -> screen() instanceof ModelGameScreen && Role.creatMe && !GF.waitStart);
	}

	/** A skill bound to an empty slot; tap a wolf, its skill from the bar walks up and strikes (38, result 40:
	 * damage shown, hp lower, cooldown on); normal strikes follow until the wolf dies and leaves loot; a tap on the
	 * ground then walks there. Mistake: the skill pressed again while cooling down is not sent. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void fightWithHotkeySkill() throws Exception {
		enterWorld();
		tap(bar().hotItems[1]); // an empty slot opens the hotkey screens
		bindSkill(41, 1);
		tap(item("left")); // 保存
		key(Event.KEYCODE_BACK);
		final Sprite wolf = Npc.getNpc(201);
		tapSprite(wolf);
		tap(bar().hotItems[1]);
		waitFor(() -> !wolf.removeHp.isEmpty() && ((int[]) wolf.removeHp.firstElement())[0] == 50); // the skill's damage shown
		assertTrue(wolf.info.hp <= 50);
		assertTrue(CoolingTime.CoolingActive.contains(CoolingTime.getCoolTime(2)));
		assertFalse(wolf.isDead);
		tap(bar().hotItems[1]);
		waitFor(() -> wolf.isDead);
		waitFor(() -> Swap.getSwap((short) 201) != null); // the loot (16) follows the deadly strike (40)
		assertEquals(1, me().casts[41]);
		assertTrue(me().casts[0] > 0);
		final int j = Role.selfRole.J;
		tap(Role.selfRole.x - World.screenX - 72, Role.selfRole.y - World.screenY); // the ground 3 cells left
		waitFor(() -> Role.selfRole.J < j); // the skill's pose has been let go
	}

	/** A guided skill's cast (bar slot) is broken by moving: 37 goes out and the strike never lands. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void castBrokenByMoving() throws Exception {
		enterWorld();
		tap(bar().hotItems[2]);
		bindSkill(42, 2);
		tap(item("left"));
		key(Event.KEYCODE_BACK);
		Sprite wolf = Npc.getNpc(201);
		tapSprite(wolf);
		tap(bar().hotItems[2]);
		waitFor(() -> Role.selfRole.guild.progress);
		engine.keyPressed(Event.AVK_LEFT);
		frames(3);
		engine.keyReleased(Event.AVK_LEFT);
		assertFalse(Role.selfRole.guild.progress);
		frames(40);
		assertEquals(1, me().casts[42]);
		assertEquals(100, wolf.info.hp);
	}

	/** J2ME: a few steps down, then '0' twice turns to the third bar, whose key 1 "选怪" targets the wolf;
	 * the fire key strikes it dead. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void fightWithKeysJ2me() throws Exception {
		enterWorld();
		Sprite wolf = Npc.getNpc(201);
		engine.keyPressed(Event.AVK_DOWN);
		waitFor(() -> Role.selfRole.I >= 13);
		engine.keyReleased(Event.AVK_DOWN);
		idle();
		key(Event.AVK_0);
		key(Event.AVK_0);
		key(Event.AVK_1);
		assertSame(wolf, Role.selfRole.target);
		key(Event.AVK_SELECT);
		waitFor(() -> wolf.isDead);
		assertTrue(me().casts[0] >= 4);
		waitFor(() -> Swap.getSwap((short) 201) != null); // the loot (16) follows the deadly strike (40)
	}

	/** "挂机": defaults, start, potion below 95% hp, saved (key 4). The player then targets the wolves and fights
	 * by itself, drinking a potion (152) below the limit; after a restart the settings are read back. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void autoBattleAndItsSettings() throws Exception {
		enterWorld();
		tap(item("hangUp"));
		tap(item("but")); // 默认: the profession's skills
		tap(item("check")); // 开始挂机
		tap(((Control[]) field(screen(), "inputs"))[1]);
		type("95");
		tap(item("save"));
		waitFor(() -> Pack.getBagItem(Pack.packCache, 101).stacking == 4);
		assertTrue(me().casts[41] > 0);
		assertTrue(Npc.getNpc(201).info.hp < 100);
		restart();
		assertEquals(95, HangUp.hang.autoUseLimit[1]);
		assertEquals(101, HangUp.hang.autoUseItem[1]);
		assertEquals(41, HangUp.hang.list[0][3].id);
		assertFalse(HangUp.hang.isHang);
	}

	/** J2ME: menu 3, 6 "挂机": 默认, the second potion limit keyed as 95 (C clears), 保存; menu #, 7 "按键": key 1
	 * freed (menu 55), the system icon "挂机" set to it (InputScreen 17), 保存; key 1 starts the auto battle, which
	 * drinks a potion (152) below 95% hp. */
	@Test
	@Config(qualifiers = "w320dp-h240dp-land")
	public void autoBattleByHotkeyJ2me() throws Exception {
		enterWorld();
		tap(item("imgSystem"));
		for (int k : new int[] { Event.AVK_3, Event.AVK_6, Event.AVK_DOWN, Event.AVK_DOWN, Event.AVK_SELECT, Event.AVK_DOWN,
				Event.AVK_DOWN, Event.AVK_DOWN, Event.AVK_RIGHT, Event.AVK_C, Event.AVK_C, Event.AVK_9, Event.AVK_5, Event.AVK_SOFT1 })
			key(k); // AuxiliaryScreen
		tap(item("imgSystem"));
		for (int k : new int[] { Event.AVK_POUND, Event.AVK_7, Event.AVK_SELECT, Event.AVK_1, Event.AVK_DOWN, Event.AVK_DOWN })
			key(k); // HotKeyScreen: key 1 freed, down to the system icons
		for (int i = 0; i < 10; i++)
			key(Event.AVK_RIGHT);
		for (int k : new int[] { Event.AVK_SELECT, Event.AVK_1, Event.AVK_SOFT1, Event.AVK_SOFT1, Event.AVK_SOFT2, Event.AVK_SOFT2, Event.AVK_1 })
			key(k); // "挂机" to key 1, 保存, menus closed, key 1
		assertTrue(HangUp.hang.isHang);
		waitFor(() -> Pack.getBagItem(Pack.packCache, 101).stacking == 4);
		assertTrue(me().casts[41] > 0);
	}

	/** System menu "快捷": a skill bound to a slot and saved (key 4) is on the bar and read back after a restart;
	 * "还原" restores GF.defaultInit's keys. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void hotkeyConfiguration() throws Exception {
		enterWorld();
		key(Event.AVK_SOFT2);
		tap(find("快捷"));
		bindSkill(41, 2);
		tap(item("left")); // 保存
		key(Event.KEYCODE_BACK);
		key(Event.KEYCODE_BACK);
		assertEquals(41, bar().hotItems[2].hot.id);
		restart();
		HotKey hot = (HotKey) GF.hotKeyCache.get(3);
		assertEquals(HotKey.skill, hot.type);
		assertEquals(41, hot.id);
		key(Event.AVK_SOFT2);
		tap(find("快捷"));
		tap(item("right")); // 还原
		tap(item("left"));
		assertEquals("[1]", GF.hotKeyCache.keySet().toString());
		assertEquals(HotKey.skillAuxiliary, ((HotKey) GF.hotKeyCache.get(1)).type);
	}
}
