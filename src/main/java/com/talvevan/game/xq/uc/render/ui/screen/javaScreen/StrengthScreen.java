/*
 * Drives equipment enhancement for one pack. goodsTarget holds the equipment and goods[0] the gem
 * chosen by its enhancement level. goods[1] holds an optional rate item picked from a drop list,
 * and goods[2] holds a protection item when the check box is ticked. createBody builds the top,
 * the shine area and then this lower area in that order, and setStrength turns level, rate items
 * and cost into labels. The left command only asks for confirmation through alert code 14, and
 * fresh() takes gems put in from the bag and refreshes every slot.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.item.CheckItem;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.util.CacheObject;
import com.talvevan.game.xq.uc.util.GameString;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 强化
 *
 */
public class StrengthScreen extends UpdateScreen {
	protected Pack equip;//原始装备
	protected DropListItem drop;
	protected LabelItem labItem;
	protected CheckItem check;
	protected Pack defp = null;
	/**
	 * Runs in step with the drop list: label 0 means no rate item, and label k maps to strengthv
	 * element k-1.
	 */
	protected Vector strengthv;
	
	public StrengthScreen(){}
	/**
	 * 初始化组件
	 * @param p
	 */
	public StrengthScreen(Pack p){
		equip = p;
		// Type 0 is the only mode onLeftCommand handles.
		type = 0;
		title = "强化";
		appendControl();
		setCommandLabel(leftCommand, title);
	}
	
	@Override
	public void createBody(){
		//第一步，创建顶部
		createTop();
		//第二部，创建组件
		appendShine();
		//第三部，创建下部区域
		appendDown();
	}

	@Override
	public void onLeftCommand() {
		// The prompt depends on level: below 4 there is a plain confirmation. From level 4 it
		// warns of a one-level loss unless goods[2] holds a protection item, and ticking the box
		// without owning one gives a separate warning. With no gem in goods[0] it asks for a gem
		// instead.
		if(type==0){
			if(goodsTarget.p == null){
				Methods.addAlertMessage("请选择需要强化的装备。");
			}else{
				if(goods[0].p!=null){
					Item i = (Item)goodsTarget.p.item;
					EquipmentItem eq = (EquipmentItem)i.itemData;
					if(eq.EnhancedLevel<4){
						Methods.addAlertMessage("是否要继续强化？", 1,14,null);
					}else if(eq.EnhancedLevel>=4){
						if(goods[2].p==null){
							if(check.getCheck()){
								Methods.addAlertMessage("无强化保护道具强化失败将会使装备强化等级-1，是否要继续强化？", 1,14,null);
							}else{
								Methods.addAlertMessage("强化失败将会使装备强化等级-1，是否要继续强化？", 1,14,null);
							}
							return;
						}
						Methods.addAlertMessage("强化失败不会有惩罚，是否要继续强化？", 1,14,null);
					}
				}else{
					Methods.addAlertMessage("请选择需要的强化宝石。");
				}
			}
		}
	}
	@Override
	public void fresh(Pack p,int operate){
		// For operate 1 a one-count copy of the pack is offered as a gem, the animation restarts
		// from frame 0, and the source pack is marked only if putInto accepts it.
		if(operate==1){
			Pack gem = new Pack();
			gem.item = p.item;
			gem.pos = p.pos;
			gem.tempCount = 1;
			action.an.frameIndex = 0;
			if(putInto(gem)){
				p.operate = true;
			}
		}
		flashItem();
	}
	/**
	 * Adds bag packs of kind 5 and subclass 0 to strengthv and their names to names in the same
	 * order; hashtable key order is unspecified, so the order can differ between scans.
	 */
	protected void getDropItem(Vector names){
		Pack pp;
		strengthv.removeAllElements();
		Enumeration ee = Pack.packCache.getHash().keys();
		while (ee.hasMoreElements()) {
			Object key = ee.nextElement();
			CacheObject ca = (CacheObject) Pack.packCache.getHash().get(key);
			pp = (Pack)ca.object;
			
			if(pp.item.kind==5){
				Item i = (Item)pp.item;
				if(i.subclass == 0){
					strengthv.addElement(pp);
					names.addElement(i.name);
				}
			}
		}
	}
	@Override
	public void flashItem(){
		defp = null;
		Item i = (Item)goodsTarget.p.item;
		EquipmentItem eq = (EquipmentItem)i.itemData;
		// Maps enhancement level to the id passed to getBagItem: levels 0–2 use 1, 3–5 use 2, 6–8
		// use 3 and 9 uses 4. Level 10 or above gets no gem.
		int []p = new int[]{1,1,1,2,2,2,3,3,3,4};
		Pack ppp = null;
		if(eq.EnhancedLevel<p.length)ppp = Pack.getBagItem(Pack.packCache, p[eq.EnhancedLevel]);
		goods[0].p = ppp;
		
		if(ppp==null){
			labItem.setLabel("无强化宝石");
		}else{
			labItem.setLabel(ppp.item.name+" 剩余"+ppp.amount);
		}
		
		String txt = "无强化保护道具";
		// Only indices 4 to 9 are filled, so below level 4 defp stays null and the default text
		// remains.
		int []dd = new int[10];
		{
			dd[4] = 2753;
			dd[5] = 2754;
			dd[6] = 2755;
			dd[7] = 2756;
			dd[8] = 2757;
			dd[9] = 2758;
		}
		if(eq.EnhancedLevel>=4&&eq.EnhancedLevel<dd.length){
			txt = "使用"+GameString.NUMBER[eq.EnhancedLevel]+"级强化保护道具";
			defp = Pack.getBagItem(Pack.packCache,dd[eq.EnhancedLevel]);
		}
		check.setLabel(txt);
		// A ticked box takes the newly found protection item, which may be null.
		if(check.getCheck())
			goods[2].p = defp;
		
		Vector names = new Vector();
		names.addElement("不使用概率道具");
		getDropItem(names);
		// The drop list is rebuilt only when the number of entries changes.
		if(names.size()!=drop.labels.length)
			drop.setText(names, drop.getW(), true);
		
		setStrength();
	}
	@Override
	protected void setStrength(){
		if(goodsTarget.p == null){
			lab[0].setLabel("当前等级：");
			lab[1].setLabel("目标等级");
			lab[2].setLabel("成功率：");
			lab[3].setLabel("需耗货币：");
		}else{
			Item p = (Item)goodsTarget.p.item;
			EquipmentItem eq = (EquipmentItem)p.itemData;
			lab[0].setLabel("当前等级：+"+(int)eq.EnhancedLevel);
			int t = eq.EnhancedLevel+1;
			// Cost is Step × 200 × Quality: Step 3 and Quality 2 give 1200.
			money = eq.Step*200*eq.Quality;
			// Base rate indexed by current level, from 0 to 10; level 5 gives 49.
			int gl [] = new int[]{100, 100, 100, 89, 71, 49, 23, 11, 8, 5, 0};
			successRate = gl[eq.EnhancedLevel];
			if(eq.EnhancedLevel<10){
				lab[1].setLabel("目标等级：+"+t);
			}else{
				lab[1].setLabel("强化等级已到上限");
			}
			if(goods[1].p!=null){
				// Rate items with ids 2759 to 2764 add 1, 5, 10, 15, 20 or 25: id 2761 at level 5
				// gives 59, which shows as medium. 30 or less is low, 31 to 89 medium, and 90 or
				// more high.
				int []val = new int[]{1,5,10,15,20,25};
				if(goods[1].p.item.id>=2759&&goods[1].p.item.id<=2764){
					successRate+=val[goods[1].p.item.id-2759];
				}
			}
			String cgl = "";
			if(successRate<=30){
				cgl = "低";
			}else if(successRate>=30&&successRate<90){
				cgl = "中";
			}else if(successRate>=90)
				cgl = "高";
			lab[2].setLabel("成功率："+cgl);
			// Each changed label is laid out again, since its text width changes.
			body.getLayout().layout(body, lab[2]);
			lab[3].setLabel("需耗货币："+money);
			body.getLayout().layout(body, lab[3]);
		}
	}
	protected void appendDown(){
		goodsTarget.p = equip;
		Item i = (Item)goodsTarget.p.item;
		EquipmentItem eq = (EquipmentItem)i.itemData;
		
		int []p = new int[]{1,1,1,2,2,2,3,3,3,4};
		Pack ppp = null;
		if(eq.EnhancedLevel<p.length)ppp = Pack.getBagItem(Pack.packCache, p[eq.EnhancedLevel]);
		// goods[1] and goods[2] are never appended to the body; they only hold the chosen packs.
		goods[0] = new GoodsItem(ppp,false);
		goods[0].setMarginLeft(40);
		// The rows stack below goodsTarget from addH*4: gem and label, then the check box, then
		// the drop list.
		goods[0].setMarginTop(addH*4+goodsTarget.getH());
		body.appendAdd(goods[0]);
		
		goods[1] = new GoodsItem(null,false);
		goods[2] = new GoodsItem(null,false);
		
		if(ppp==null){
			labItem = new LabelItem("无强化宝石");
		}else{
			labItem = new LabelItem(ppp.item.name+" 剩余"+ppp.amount);
		}
		labItem.setMarginLeft(40+goods[0].getW()+5);
		labItem.setMarginTop(addH*4+goodsTarget.getH()+(goods[0].getH()-labItem.getH())/2);
		body.append(labItem);
	
		String txt = "无强化保护道具";
		int []dd = new int[10];
		{
			dd[4] = 2753;
			dd[5] = 2754;
			dd[6] = 2755;
			dd[7] = 2756;
			dd[8] = 2757;
			dd[9] = 2758;
		}
		if(eq.EnhancedLevel>=4&&eq.EnhancedLevel<dd.length){
			txt = "使用"+GameString.NUMBER[eq.EnhancedLevel]+"级强化保护道具";
			defp = Pack.getBagItem(Pack.packCache,dd[eq.EnhancedLevel]);
		}
		// Ticking toggles goods[2] between defp and null; returning false reports that the press
		// was not consumed.
		check = new CheckItem(txt,false){
			@Override
			public boolean onFirePressed() {
				super.onFirePressed();
				if(isCheck)
					goods[2].p = defp;
				else{
					goods[2].p = null;
				}
				return false;
			}
		};
		check.setMarginLeft(40);
		check.setMarginTop(addH*4+goodsTarget.getH()+goods[0].getH()+5+(goods[0].getH()-check.getH())/2);
		body.appendAdd(check);
		
		strengthv = new Vector();
		Vector v = new Vector();
		v.addElement("不使用概率道具");
		getDropItem(v);
		// Both fire and direction events sync goods[1] with the selected index and recompute the
		// rate.
		drop = new DropListItem(v,160,false){
			@Override
			public boolean onFirePressed() {
				super.onFirePressed();
				if(index>0)
					goods[1].p = (Pack)strengthv.elementAt(index-1);
				else
					goods[1].p = null;
				setStrength();
				return false;
			}
			@Override
			public boolean onDirPointEvent(Event e) {
				boolean b = super.onDirPointEvent(e);
				if(index>0)
					goods[1].p = (Pack)strengthv.elementAt(index-1);
				else
					goods[1].p = null;
				setStrength();
				return b;
			}
		};
		drop.setMarginLeft(40);
		drop.setMarginTop(addH*4+goodsTarget.getH()+(goods[0].getH()+5)*2);
		body.appendAdd(drop);
		
		setStrength();
	}

}
