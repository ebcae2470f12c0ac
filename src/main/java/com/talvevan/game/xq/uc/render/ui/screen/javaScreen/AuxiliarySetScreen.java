/*
 * Pops up a centred frame that lists either skills or bag goods for a slot in the hang-up settings
 * page, and returns the pick to the screen that opened it. The constructor builds the list from
 * type and subType. Firing a goods cell returns its Pack at once, while firing a skill opens a
 * menu whose 96 result is passed back through initBack. In both cases the caller gets the pick
 * through setOperateBackOb and setOperateType, with bag.type as the type, which is what the
 * caller's initBack switches on.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.composite.SkillComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.CacheObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 辅助设置中技能或物品的选择列表
 * 
 */
public class AuxiliarySetScreen extends Composite {
	private IconComposite bag;

	public AuxiliarySetScreen(int type,int subType) {
		setLayout(new RelativeLayout());
		focusable = true;
		// The size fits six icons across and two down, plus a 30-pixel margin on each side,
		// matching the bag's margins and its w - 60, h - 60 size.
		w = iconKW * 6 + 60;
		h = iconKW * 2 + 60;
		// 计算出现在画面的位置
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		FrameItem f = new FrameItem(11, w, h);
		append(f);
		if(type == 22){
			bag = creatSkillComposite(type);
		}else if(type == 23){
			Vector itemVector = new Vector();
			// Hashtable key order is not defined, so the list order follows whatever the
			// enumeration gives.
			Enumeration en = Pack.packCache.getHash().keys();
			while (en.hasMoreElements()) {
				Object key = en.nextElement();
				CacheObject cacheObject = (CacheObject) Pack.packCache.getHash().get(key);
				Pack p = (Pack) cacheObject.object;
				// Only kind-0 bag packs whose Item subclass equals subType are listed.
				if (p.item.kind == 0) {
					Item drug = (Item) p.item;
					if (drug.subclass == subType) {
						itemVector.addElement(cacheObject.object);
					}
				}
			}
			// subType 0 also lists myGoldCache goods of subclass 9, and subType 2 those of
			// subclass 14; subType 1 uses the bag only.
			if(subType == 0){
				en = Pack.myGoldCache.getHash().keys();
				while (en.hasMoreElements()) {
					Object key = en.nextElement();
					CacheObject cacheObject = (CacheObject) Pack.myGoldCache.getHash().get(key);
					Pack p = (Pack) cacheObject.object;
					Item item = (Item) p.item;
					if (item.subclass == 9) {
						itemVector.addElement(cacheObject.object);
					}
				}
			} else if (subType == 2) {
				en = Pack.myGoldCache.getHash().keys();
				while (en.hasMoreElements()) {
					Object key = en.nextElement();
					CacheObject cacheObject = (CacheObject) Pack.myGoldCache.getHash().get(key);
					Pack p = (Pack) cacheObject.object;
					Item item = (Item) p.item;
					if (item.subclass == 14) {
						itemVector.addElement(cacheObject.object);
					}
				}
			}
			bag = creatGoodsComposite(itemVector,type);
		}
		bag.setMarginLeft(30);
		bag.setMarginTop(30);
		append(bag);
	}

	protected SkillComposite creatSkillComposite(int type) {
		return new SkillComposite(Skill.skillVector, w - 60, h - 60,12, type);
	}

	protected GoodsComposite creatGoodsComposite(Vector v, int type) {
		return new GoodsComposite(v, w - 60, h - 60, 12, type);
	}

	protected void setSkill(Skill sk) {
		setCurrentScreen(new MenuScreen(new String[] { "1.查看", "2.设置" }, new int[] { 97, 96 }, sk));
	}

	/**
	 * 回车键事件
	 */
	@Override
	public void onFireCommand() {
		// Acts only on the first focused cell.
		for(int i=0;i<bag.tabItems.size();i++){
			Control control = (Control) bag.tabItems.elementAt(i);
			if(control.getFocused()){
				if(control instanceof SkillItem){
					SkillItem item = (SkillItem) control;
					setSkill(item.sk);
				}else if(control instanceof GoodsItem){
					GoodsItem item = (GoodsItem) control;
					if(item.p == null){
						preScreen.setOperateBackOb(null);
					}else{
						preScreen.setOperateBackOb(item.p);
					}
					preScreen.setOperateType(bag.type);
					backPreScreen();
				}
				break;
			}
		}
	}

	@Override
	public void initBack() {
		// 96 is the MenuScreen code for 2.设置; the chosen skill, or null, goes back to the caller
		// with bag.type.
		if (operateType == 96) {
			Skill sk = (Skill) backOb;
			if (sk == null) {
				preScreen.setOperateBackOb(null);
			} else {
				preScreen.setOperateBackOb(sk);
			}
			preScreen.setOperateType(bag.type);
			backPreScreen();
		}
	}

	@Override
	public void pointEvent(Event e) {
		super.pointEvent(e);
		// A pointer event in state 1 outside the frame closes the popup without a pick.
		if (e.pointState == 1 && !e.Contain(x, y, w, h)) {
			backPreScreen();
		}
	}
}
