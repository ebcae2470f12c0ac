/*
 * Pops up a centred row of hot-key slots for acting on one NPC. Slot 0 always holds the normal
 * attack skill, and each later slot holds a task item (kind 6) from Pack.packCache that canUse
 * allows on the NPC's model. getItemLen applies the same filter first, to size the array and the
 * width. Fire on a slot either attacks through the status bar or sends request 72. Any close also
 * clears Skill.autoNomalAttack.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.TaskItem;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.util.CacheObject;

import java.util.Enumeration;

public class UserItemScreen extends MyComposite {
	Npc npc;
	HotKeyItem[] hotItems;

	public UserItemScreen(Npc npc) {
        setLayout(new RelativeLayout());
		this.npc = npc;
		focusable = true;
		// Width depends on the slot count, so it is counted first; e.g. two usable items give 3
		// slots and w = 3 * iconKW + 10.
		int itemLen = getItemLen();
		hotItems = new HotKeyItem[itemLen];
		w = iconKW * hotItems.length + 10;
		h =  iconKW;
		y = (SH - h) / 2;
		x = (SW - w) / 2;
		// Each slot starts with a placeholder key i + 1 and icon -1, so a slot left unfilled still
		// has a HotKey.
		for (int i = 0; i < hotItems.length; i++) {
		    HotKey hot = new HotKey();
		    hot.key = (byte) (i+1);
		    hot.icon = -1;
			hotItems[i] = new HotKeyItem(hot);
			// The 5 px left offset matches the 10 px added to w, centring the row.
			hotItems[i].setMarginLeft(iconKW * i + 5);
			append(hotItems[i]);
		}
		// 第一个格子放普通攻击技能
		Skill sk = Skill.getMySkill(0);
		HotKey hot = new HotKey();
	    hot.type = HotKey.skill;
	    hot.icon = sk.icon;
	    hot.name = sk.name;
	    hot.id = 0;
	    hot.key = 1;
	    hot.icon = 142;

		// Replaces only slot 0's placeholder.
		hotItems[0].hot = hot;
		// 其余格子放可对该NPC使用的任务物品
		int index = 1;
        Enumeration en = Pack.packCache.getHash().keys();
        while (en.hasMoreElements()) {
            Object key = en.nextElement();
            CacheObject cacheObject = (CacheObject)Pack.packCache.getHash().get(key);
            Pack p = (Pack)cacheObject.object;
            if(p.item.kind == 6){
                Item it = (Item)p.item;
                TaskItem item = (TaskItem) it.itemData;
                if (item.canUse(2, ((NpcInfo)npc.info).modelID)) {
                    HotKey hot1 = new HotKey();
                    hot1.type = HotKey.item;
                    hot1.pos = p.pos;
                    hot1.key = (byte) (index+1);
                    hot1.icon = p.item.icon;
                    hot1.name = p.item.name;
                    hot1.id = p.item.id;
                    hotItems[index].hot = hot1;
                    index++;
                }
            }
        }
	}

	private int getItemLen() {
        Enumeration en = Pack.packCache.getHash().keys();
		// Starts at 1 to reserve the attack slot.
		int itemLen = 1;
        while (en.hasMoreElements()) {
            Object key = en.nextElement();
            CacheObject cacheObject = (CacheObject)Pack.packCache.getHash().get(key);
            Pack p = (Pack)cacheObject.object;
            if(p.item.kind == 6){
                Item it = (Item)p.item;
                TaskItem item = (TaskItem) it.itemData;
                if (item.canUse(2, ((NpcInfo)npc.info).modelID)) {
                    itemLen++;
                }
            }
        }
		return itemLen;
	}

	@Override
	public boolean onDirPointEvent(Event e) {
			// The hit box is widened by 10 px on each side; a tap outside it closes the popup and
			// is consumed.
			if (!e.Contain(x - 10, y - 10, w + 20, h + 20)) {
				onRightCommand();
				return true;
			}
			return super.onDirPointEvent(e);
	}

	@Override
	public void onRightCommand() {
		super.onRightCommand();
		Skill.autoNomalAttack = false;
	}

	@Override
	public void onFireCommand() {
		// Only the first focused slot acts: a skill slot calls pressAttack(npc, 0), and an item
		// slot sends id, pack position and NPC id with code 72.
		for (int i = 0; i < hotItems.length; i++) {
			if (hotItems[i].getFocused()) {
				if (hotItems[i].hot.type == HotKey.skill) {
				    ModelGameScreen.gameScreen.sbar.pressAttack(npc, 0);
				}else
					GF.request(new int[] { hotItems[i].hot.id,
							hotItems[i].hot.pos, npc.id },
							72);
				return;
			}
		}
	}
}
