/*
 * Runs one equipment workshop operation chosen by the type code: strengthening, refining, hole
 * punching and gem inlay, gem synthesis, dismantling or enhancement transfer. createBody lays out
 * the slot area with createTop and appendShine, then places the bag PackComposite underneath it.
 * Items enter the slots through fresh, putInto and putIntoMosaic, are checked by putIntoTest, and
 * setControl updates the labels and success rate. putOut and removeControl undo these steps.
 * onLeftCommand checks the slots and either raises a confirmation alert or calls request;
 * doRequest then writes the operation byte and slot positions, and doResponse empties the slots.
 * Pack.operate flags mark bag packs that are in use, and Pack.clearOperate releases them.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.DrugItem;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public class UpdateScreen extends BaseScreen implements CommProcess {
	/**
	 * Operation code taken from the constants below. Every layout, fill and request branch tests
	 * it.
	 */
	protected byte type;
	//强化，炼化界面
	protected GoodsItem[] goods;
	/**
	 * Main slot: the equipment being worked on, or the synthesis output in Synthesis.
	 */
	protected GoodsItem goodsTarget;
	protected FrameItem frame;
	protected LabelItem[] lab;
	/**
	 * toph is the pixel height of the slot area above the bag; money is reset on removal and
	 * response, and set for Refinery.
	 */
	protected int toph,successRate,money;
	/**
	 * Row height. createTop recomputes it for each layout.
	 */
	protected int addH = FONT_HEIGHT;
	/**
	 * Column width, usually the body width divided by the number of columns.
	 */
	protected int addW = 0;
	protected PackComposite packScreen;
	protected ActionItem action;
	//打孔界面变量
	protected byte holeIndex;
	/**
	 * Per hole, suo is a lock image shown over an unpunched hole and punchItem is the hole
	 * background image.
	 */
	protected ImageItem[] suo,punchItem;
	/**
	 * Operation codes. For every type other than Punch and Mosaic, doRequest also writes the code
	 * as the first request byte.
	 */
	public static final byte Strengthen = 0;
	public static final byte Refinery = 1;
	public static final byte Punch = 2;
	public static final byte Mosaic = 3;
	public static final byte Synthesis = 4;
	public static final byte Dismantling = 5;
	public static final byte StrongTrans = 9;
	public static final byte RefineryLevel = 9;
	public static final byte StrengthenLevel = 10;
	public static final byte PutOutGem = 10;
	protected byte punchOperate;//0:打孔1:镶嵌2:拆分
	protected NumItem num;
	public UpdateScreen(){
	}
	/**
	 * The type and title are set before appendControl runs.
	 */
	public UpdateScreen(int type){
		this.type = (byte)type;
		if (type == Strengthen) {
			title = "强化";	
		}else if(type == Refinery){
			 title = "炼化";	
		}else if(type == Synthesis){
			 title = "合成";	
		}else if(type == Punch||type == Mosaic){
			 title = "宝石";	
		}else if(type == Dismantling){
			 title = "拆分";	
		}else if(type == StrongTrans){
			title = "转移";	
		}
		appendControl();
		// Punch and Mosaic get their left label from testLeftCommand instead.
		if(type != Mosaic&&type != Punch&&type != Strengthen){
			setCommandLabel(leftCommand, title);
		}		
	}
	/**
	 * Builds the slot area for the current type and positions each item by margins relative to
	 * body.
	 */
	protected void createTop(){
		// The top area starts at half the body height minus 15. Example: a body height of 200
		// gives a toph of 85.
		toph = body.getH()/2-15;
		if (type == Strengthen || type == Refinery) {
			if(type == Strengthen)
				goods = new GoodsItem[3];			
			else
				goods = new GoodsItem[5];
			lab = new LabelItem[4];
			addW = body.getW()/goods.length;
			goodsTarget = new GoodsItem(null, false);
			// The area is made tall enough for four rows of text. Example: with FONT_HEIGHT 16, 64
			// < 85, so toph stays 85; with an icon height of 25, addH becomes (85-25)/4 = 15.
			if(addH*4 > toph){
				toph = addH*4;
			}
			addH = (toph-goodsTarget.getH())/4;
			if(type == Strengthen)
				goodsTarget.setMarginLeft(40);
			else
				goodsTarget.setMarginLeft(addW-goodsTarget.getW()/2);
			// Centres the target vertically in the first two rows.
			goodsTarget.setMarginTop((addH*2-goodsTarget.getH())/2);
			body.append(goodsTarget);
			
			lab[0] = new LabelItem("当前等级：");
			lab[0].setMarginTop((addH-lab[0].getH())/2);
			// Places the labels 20 pixels to the right of the target icon.
			lab[0].setMarginLeft(goodsTarget.getX()-body.getX()+goodsTarget.getW()+20);
			body.append(lab[0]);
			
			lab[1] = new LabelItem("目标等级：");
			lab[1].setMarginTop(addH+(addH-lab[1].getH())/2);
			lab[1].setMarginLeft(goodsTarget.getX()-body.getX()+goodsTarget.getW()+20);
			body.append(lab[1]);
			
			body.setMaxYIndex(y_maxIndex);
			
			for (int i = 0; i < goods.length; i++) {
				goods[i] = new GoodsItem(null,false);
				// Only Refinery adds its gem slots to body; Strengthen creates three slots but
				// does not show them here.
				if(type == Refinery){
					goods[i].setMarginLeft(addW*i+(addW-goodsTarget.getW())/2);
					goods[i].setMarginTop(addH*2);	
					if(i==0)	
						body.appendAdd(goods[i]);
					else
						body.append(goods[i]);
				}			
			}			
			lab[2] = new LabelItem("成功率：");
			lab[2].setAnchor(12);
			lab[2].setMarginTop(addH*2+goodsTarget.getH()+(addH-lab[2].getH())/2);
			body.append(lab[2]);
			
			if(type == Strengthen){
				lab[3] = new LabelItem("需耗货币：");
				lab[3].setAnchor(12);
				lab[3].setMarginTop(addH*3+goodsTarget.getH()+(addH-lab[3].getH())/2);
				body.append(lab[3]);
			}	
		}else if(type == Synthesis){
			goods = new GoodsItem[5];
			lab = new LabelItem[2];
			// Synthesis uses three rows within half the body height less 25, and five columns for
			// the five gem slots.
			addH = (body.getH()/2-25)/3;
			addW = body.getW()/5;
			for (int i = 0; i < goods.length; i++) {
				goods[i] = new GoodsItem(null,false);
				// Centres each slot in its column. The slot height is used as its width here.
				goods[i].setMarginLeft(addW*i+(addW-goods[i].getH())/2);
				goods[i].setMarginTop((addH-goods[i].getH())/2+10);
				body.append(goods[i]);		
			}
			 
			lab[0] = new LabelItem("成功率：");
			lab[0].setMarginTop((addH-lab[0].getH())/2+addH+10);
			lab[0].setAnchor(12);
			body.append(lab[0]);	
			
			lab[1] = new LabelItem("目标道具：");
			// Puts the "target item" label left of centre so the output slot can sit right after
			// it.
			lab[1].setMarginLeft((body.getW()-lab[1].getW())/2-goods[0].getW());
			lab[1].setMarginTop(addH*2+10+(addH-lab[1].getH())/2);
			body.append(lab[1]);
			
			goodsTarget = new GoodsItem(null,false);
			goodsTarget.setMarginLeft(lab[1].getX()+lab[1].getW());
			goodsTarget.setMarginTop(addH*2+10+(addH-goodsTarget.getH())/2);
			body.appendAdd(goodsTarget);
		}else if(type == Punch||type == Mosaic){
			punchItem = new ImageItem[3];
			suo = new ImageItem[3];
			goods = new GoodsItem[3];
			lab = new LabelItem[3];
			// Punch and Mosaic split the area into three hole rows. Each row must be at least one
			// icon tall, and toph grows to three such rows if it is not.
			addH = (toph-FONT_HEIGHT)/3;
			addW = body.getW()/5;
			if(addH<iconKW){
				addH = iconKW;
				toph = addH*3;
			}
			goodsTarget = new GoodsItem(null, false);
			goodsTarget.setMarginLeft((addW-goodsTarget.getW())/2);
			goodsTarget.setMarginTop(addH+(addH-goodsTarget.getH())/2);
			// Builds the three hole rows. Each row has a background image and a lock image at the
			// same spot, and the lock starts hidden.
			for(byte i = 0;i<punchItem.length;i++){
				punchItem[i] = new ImageItem(getCell(21));	
				punchItem[i].setMarginLeft(addW+(addW-punchItem[i].getW())/2);
				punchItem[i].setMarginTop(addH*i+(addH-punchItem[i].getH())/2);
				body.append(punchItem[i]);
				
				suo[i] = new ImageItem(getCell(77));	
				suo[i].setVisible(false);
				suo[i].setMarginLeft(addW+(addW-suo[i].getW())/2);
				suo[i].setMarginTop(addH*i+(addH-suo[i].getH())/2);
				body.append(suo[i]);
			}
			// The selection frame starts on the first hole and stays hidden until equipment is
			// placed.
			frame = new FrameItem(31, punchItem[0].getX(), punchItem[0].getY(),punchItem[0].getW(),punchItem[0].getH());
			frame.setVisible(false);
			for(byte i = 0;i<punchItem.length;i++){
				// Hole slots leave drawNmum empty, so no stack count is drawn over inlaid stones.
				goods[i] = new GoodsItem(null, true,false){
					@Override
					protected void drawNmum(Graphics g){
						
					}
				};
				// Each hole slot sits exactly over its punchItem image, and its label sits 5
				// pixels to its right.
				goods[i].setMarginLeft(punchItem[i].getX()-body.getX());
				goods[i].setMarginTop(punchItem[i].getY()-body.getY());
				lab[i] = new LabelItem("");
				lab[i].setMarginLeft(punchItem[i].getX()-body.getX()+punchItem[i].getW()+5);
				lab[i].setMarginTop(punchItem[i].getY()-body.getY()+(punchItem[i].getH()-lab[i].getH())/2);
				body.append(lab[i]);
			}
			// This append order sets the focus order: first hole, target, second hole, third hole,
			// then the frame.
			body.append(goods[0]);
			body.appendAdd(goodsTarget);
			body.append(goods[1]);
			body.appendAdd(goods[2]);
			body.append(frame);
		}else if(type == StrongTrans){
			goods = new GoodsItem[1];
			lab = new LabelItem[2];
			addH = (body.getH()/2-25);
			addW = body.getW()/5;
			// getGoodsItem is a factory hook for both transfer slots, so a subclass can supply
			// another GoodsItem.
			goods[0] = getGoodsItem();
			goods[0].setMarginLeft((body.getW()/2-goods[0].getW())/2);
			goods[0].setMarginTop((addH-goods[0].getH())/2+10);
			body.append(goods[0]);
			lab[0] = new LabelItem("转移装备");
			lab[0].setMarginTop(10);
			lab[0].setMarginLeft((body.getW()/2-lab[0].getW())/2);
			body.append(lab[0]);	
			
			lab[1] = new LabelItem("目标装备");
			lab[1].setMarginLeft(body.getW()/2+(body.getW()/2-lab[1].getW())/2);
			lab[1].setMarginTop(10);
			body.append(lab[1]);
			
			goodsTarget = getGoodsItem();
			goodsTarget.setMarginLeft(body.getW()/2+(body.getW()/2-goodsTarget.getW())/2);
			goodsTarget.setMarginTop((addH-goodsTarget.getH())/2+10);
			body.append(goodsTarget);	
		}
	}
	protected GoodsItem getGoodsItem() {
		return new GoodsItem(null, false);
	}
	@Override
	public void createBody() {
		createTop();
		appendShine();
		packScreen = new PackComposite(10, body.getH()-toph);
		packScreen.setMarginTop(toph);
		body.appendAdd(packScreen);
		body.setCurrent(packScreen);
		// For Strengthen, the bag is given a column index and bag type of 3 before initClassify
		// regroups it.
		if(type ==Strengthen){
			packScreen.item.x_Index = 3;
			packScreen.bag.type = 3;
			packScreen.bag.initClassify();
		}
	}

	@Override
	protected void newBody(){
		// Overrides moving down in Punch and Mosaic: from the target it jumps to the bag, and from
		// the first hole to the second hole. Other cases use the default navigation.
		body = new Composite(w, bodyH) {
			@Override
			protected void itemDown(Event e) {
				if(UpdateScreen.this.type == Punch||UpdateScreen.this.type == Mosaic){						
					if(UpdateScreen.this.goodsTarget.getFocused()){
						UpdateScreen.this.body.setCurrent(UpdateScreen.this.packScreen);
					}else if(UpdateScreen.this.goods[0].getFocused()){
						UpdateScreen.this.body.setCurrent(UpdateScreen.this.goods[1]);
					}else{
						super.itemDown(e);
					}
				}else{
					super.itemDown(e);
				}
			}
		};
	}
	@Override
	public void pageLeft(Event e){
		if (type == Punch || type == Mosaic) {
			if(goods[0].getFocused()||goods[1].getFocused()||goods[2].getFocused()){
				body.setCurrent(goodsTarget);
			}else{
				super.pageLeft(e);
			}
		} else {
			super.pageLeft(e);
		}
	}

	/**
	 * Adds a fixed shine animation centred on the target icon. Its frame index starts at 5, and
	 * fresh sets it back to 0.
	 */
	protected void appendShine(){
		action = new ActionItem(2, 5);
		action.an.only = true;
		action.an.frameIndex = 5;
		action.setAnchor(0);
		action.setX(goodsTarget.xoff+iconW/2);
		action.setY(goodsTarget.yoff+iconW/2);
		body.append(action);
	}
	
	/**
	 * Counts the slots in goods whose pack is null.
	 */
	public int getNullGoodsNums(){
		int n = 0;
		for (int i = 0; i < goods.length; i++) {
			if (goods[i].p == null) {
				n++;
			}
		}
		return n;
	}
	//put宝石入炼化框
	public boolean putIntoGem(Pack p){
		int n;
		int kind = 0;
		for (int i = 0; i < goods.length; i++) {
			if (goods[i].p != null){
				kind = goods[i].p.item.kind;
				break;
			}
		}
		if (kind > 0) {
			if(p.item.kind != kind){
				Methods.addAlertMessage("只有相同类型的物品才能合成。");
				return false;
			}
		}
		n = p.tempCount;
		// Puts the same pack into empty slots, one slot per tempCount unit. Example: a tempCount
		// of 3 with two empty slots fills two slots, each with stacking 1.
		for (int i = 0; i < goods.length; i++) {
			if (goods[i].p == null&&n>0) {
				p.stacking = 1;
				goods[i].p = p;
				setControl(p);
				n--;
			}
		}
		// In Synthesis, a new input clears any earlier output shown in the target slot.
		if(type == Synthesis){
			goodsTarget.p = null;//合成之前如果有产出物，放入item 框，就应该吧产出物清除
		}
		return true;
	}
	/**
	 * Places p in the given slot only if its item kind matches. A mismatch shows the message if
	 * one is given and returns false.
	 */
	public boolean putIntoTest(int kind,Pack p,GoodsItem goods,String message){
		if(p.item.kind != kind){
			if (message != null) {
				Methods.addAlertMessage(message);
			}											
			return false;
		}else{
			// The slot shows tempCount as its stack.
			p.stacking = (byte)p.tempCount;
			// When the slot already holds a pack, the bag pack at its position has its operate
			// flag cleared, so that pack is released before it is replaced.
			if(goods.p != null){
				Pack bagP = (Pack) Pack.packCache.get(new Integer(goods.p.pos));
				bagP.operate = false;
			}
			goods.p = p;
			setControl(p);
			return true;
		}
	}
	/**
	 * Does the same as the overload above, but also requires the item's subclass to match.
	 */
	public boolean putIntoTest(int kind,int subclass,Pack p,GoodsItem goods,String message){
		Item item = (Item)p.item;
		if(item.kind != kind||item.subclass != subclass){
			if (message != null) {
				Methods.addAlertMessage(message);
			}											
			return false;
		}else{
			p.stacking = (byte)p.tempCount;
			if(goods.p != null){
				Pack bagP = (Pack) Pack.packCache.get(new Integer(goods.p.pos));
				bagP.operate = false;
			}
			goods.p = p;
			setControl(p);
			return true;
		}
	}
	//炼化精魄时，成功率
	private long getLianHuaGemPrencent(Pack p) {
		if(goodsTarget.p == null)return 0;
		Item targetItem = (Item) goodsTarget.p.item;
		Item gemItem = (Item) p.item;
		long pre = 0;
		EquipmentItem eq = (EquipmentItem)targetItem.itemData;
		DrugItem gem = (DrugItem)gemItem.itemData;
		// The base rate per refining level falls from 20 to 2. Index 9 keeps Java's default of 0,
		// so a level-9 item gets a base rate of 0.
		int[] precent = new int[10];
		precent[0] = 20;
		precent[1] = 19;
		precent[2] = 17;
		precent[3] = 15;
		precent[4] = 12;
		precent[5] = 10;
		precent[6] = 8;
		precent[7] = 5;
		precent[8] = 2;
		int pc = precent[eq.RefiningLevel];
		// n is the distance between the gem's limitLevel plus 3 and the equipment Step. The base
		// rate is multiplied by Methods.Factorial(5, n) when the gem is at or above the Step, and
		// divided by it when the gem is below. Example: level 2 gives 17; a limitLevel of 4
		// against a Step of 5 gives n = 2, so the result is 17*Factorial(5,2).
		int n = Methods.abs((gem.limitLevel+3) - eq.Step);
		if(gem.limitLevel+3 >= eq.Step)
			pre = pc*Methods.Factorial(5, n);
		else
			pre = pc/Methods.Factorial(5, n);			
		// Each gem's share is capped at 100. setControl caps the total as well.
		if(pre > 100)pre = 100;
		return pre;
	}
	protected void flashItem(){

	}
	protected void setStrength(){
	}
	/**
	 * Updates labels and rates after p is placed. The branch is chosen by item kind (1, 3 or 5)
	 * and then by the screen type.
	 */
	protected void setControl(Pack p) {
		successRate = 0;
		Item item;
		if(p.item.kind == 1){
			item = (Item)p.item;
			EquipmentItem eq = (EquipmentItem)item.itemData;
			if(type == Strengthen){
				setStrength();
			}else if(type == Refinery){
				lab[0].setLabel("当前等级："+eq.RefiningLevel+"星");
				int level = eq.RefiningLevel+1;
				// Refining cost is Step*2000*Quality. Example: Step 3 and Quality 2 give 12000.
				money = eq.Step*2000*eq.Quality;
				// Levels above 9 show the cap message.
				if(level <= 9){
					lab[1].setLabel("目标等级："+level+"星");
				}else{
					lab[1].setLabel("炼化等级已到上限");
				}
				successRate = 0;
				// Recomputes the rate from all filled gem slots; successRate was already reset to
				// 0 at the start of this method.
				for (int i = 0; i < goods.length; i++) {
					if(goods[i].p != null){
						successRate+=getLianHuaGemPrencent(goods[i].p);
					}
				}
				if(successRate > 100)successRate = 100;
				lab[2].setLabel("成功率："+successRate+"%");
				body.getLayout().layout(body, lab[2]);
			}else if(type == Punch||type == Mosaic){
				// New equipment first clears every hole slot and shows every lock.
				for (int i = 0; i < goods.length; i++) {
					suo[i].setVisible(true);
					if(goods[i].p != null){
						goods[i].p.clearPack();
						removeControl(goods[i]);
						goods[i].p = null;
					}
				}
				// Hides the locks of holes 0 to holeNum-1, marking them as punched.
				for (int i = 0; i < eq.holeNum; i++) {
					suo[i].setVisible(false);
				}
				// Each inlaid stone becomes a placeholder pack with kind -1 at its hole index. The
				// name and icon are built from the stone type tables, and the icon index is
				// multiplied by 100.
				for (int i = 0; i < eq.holeIndex.length; i++) {
					Pack pk = new Pack();
					pk.item = new Item();
					pk.item.kind = -1;
					pk.item.name = "+"+DrugItem.gemType[eq.stoneType[i]]+"："+eq.stoneValue[i];
					pk.item.icon = (short)(DrugItem.gemIcon[eq.stoneType[i]]*100);
					goods[eq.holeIndex[i]].p = pk;
				}
				// Labels each hole: a visible lock means unpunched, an empty punched hole means no
				// inlay, and a filled hole gets no label.
				for (int i = 0; i < suo.length; i++) {
					if(suo[i].getVisible()){
						lab[i].setLabel("未打孔");							
					}else{
						if(goods[i].p != null){
							lab[i].setLabel("");							
						}else{
							if(goods[i].p == null)
								lab[i].setLabel("未镶嵌");
						}
					}					
				}
				frame.setVisible(true);
				body.setCurrent(goods[0]);
			}else if(type == StrongTrans){
				// Shows the enhancement level under whichever transfer slot now holds p.
				if(goods[0].p == p){
					lab[0].setLabel("转移装备"+eq.EnhancedLevel);
				}else if(goodsTarget.p == p){
					lab[1].setLabel("目标装备"+eq.EnhancedLevel);
				}				
			}
		}else if(p.item.kind == 3){
			if(type == Refinery){
				successRate = 0;
				for (int i = 0; i < goods.length; i++) {
					if(goods[i].p != null){
						successRate+=getLianHuaGemPrencent(goods[i].p);
					}
				}
				if(successRate > 100)successRate = 100;
				lab[2].setLabel("成功率："+successRate+"%");
				body.getLayout().layout(body, lab[2]);
			}else if(type == Synthesis){
				// Synthesis counts 20 per filled slot, capped at 100. Example: three gems give 60.
				for (int i = 0; i < goods.length; i++) {
					if(goods[i].p != null){
						successRate+=20;
					}
				}
				if(successRate > 100)successRate = 100;
				lab[0].setLabel("成功率："+successRate+"%");
				body.getLayout().layout(body, lab[0]);
			}else if(type == Punch||type == Mosaic){
				testLeftCommand();
				for (int i = 0; i < goods.length; i++) {
					if(goods[i].p != null){
						lab[i].setLabel("");							
					}
				}
			}
		}else if (p.item.kind == 5) {
			if(type == Strengthen){
				setStrength();
			}
		}
	}
	/**
	 * Reverses the label and rate effects of the pack in remove. The caller clears remove.p,
	 * except in the Refinery gem and Strengthen kind-5 paths, where it is cleared here first.
	 */
	protected void removeControl(GoodsItem remove) {
		if(goods == null||remove.p == null)return;
		Pack p = remove.p;
		if(p.item.kind == 1){
			// Removing the equipment resets all level, rate and cost labels to their bare
			// captions.
			if(type == Strengthen||type == Refinery){
				lab[0].setLabel("当前等级：");
				lab[1].setLabel("目标等级：");
				lab[2].setLabel("成功率：");
				if(type ==Strengthen)
					lab[3].setLabel("需耗货币：");
				successRate = 0;
				money = 0;
			}else if(type == Punch||type == Mosaic){
				for (int i = 0; i < punchItem.length; i++) {
					suo[i].setVisible(false);
					lab[i].setLabel("");
				}
				successRate = 0;
				money = 0;
				frame.setVisible(false);
			}else if(type == StrongTrans){
				if (goods[0].p == null) {
					lab[0].setLabel("转移装备");
				}
				if (goodsTarget.p == null) {
					lab[1].setLabel("目标装备");
				}	
			}
		}else if(p.item.kind == 3){
			if(type == Refinery){
				successRate = 0;	
				// The slot is cleared before the rate is recomputed, so the removed gem no longer
				// counts.
				remove.p = null;
				for (int i = 0; i < goods.length; i++) {
					if(goods[i].p != null){
						successRate+=getLianHuaGemPrencent(goods[i].p);
					}
				}
				if(successRate > 100)successRate = 100;
				lab[2].setLabel("成功率："+successRate+"%");
				body.getLayout().layout(body, lab[2]);
			}else if(type == Synthesis){
				// Synthesis takes 20 off the rate for each gem removed.
				successRate = successRate-20;	
				if(successRate < 0)successRate = 1;
				lab[0].setLabel("成功率："+successRate+"%");
				body.getLayout().layout(body, lab[0]);
			}
		}else if(p.item.kind == 5&&type == Strengthen){
			remove.p = null;
			setStrength();
		}
	}
	/**
	 * Sets the left label and punchOperate for the selected hole: 0 to punch, 1 to inlay, or 2 to
	 * separate.
	 */
	protected void testLeftCommand() {
		if (goodsTarget.p == null) {
			setCommandLabel(leftCommand, "确定");
		} else {
			Item item = (Item) goodsTarget.p.item;
			EquipmentItem eq = (EquipmentItem) item.itemData;
			// A hole counts as punched when holeIndex < holeNum. An empty slot or a real gem (kind
			// > -1) means inlay; a kind -1 placeholder means a stone is already inlaid.
			if(eq.holeNum > 0&& holeIndex < eq.holeNum){//已打孔
				if (goods[holeIndex].p == null||goods[holeIndex].p.item.kind>-1) {// 需要的宝石
					setCommandLabel(leftCommand, "镶嵌");
					punchOperate = 1;
					return;
				} else if(goods[holeIndex].p.item.kind ==-1){//已经镶嵌宝石
					setCommandLabel(leftCommand, "分离");
					punchOperate = 2;
					return;
				}
			}
			punchOperate = 0;
			setCommandLabel(leftCommand, "打孔");
		}		
	}
	/**
	 * Works on a one-unit copy of p. Success always sets p.operate, marking the bag pack as in
	 * use.
	 */
	public void putIntoMosaic(Pack p) {
		Pack tp = new Pack();
		tp.item = p.item;
		tp.pos = p.pos;
		tp.tempCount = 1;
		// With no target, only equipment is accepted. With a target, equipment replaces it
		// silently, and anything else is handled as a gem for the selected hole.
		if (goodsTarget.p == null) {
			if(putIntoTest(1, tp, goodsTarget, "请选择需要打孔镶嵌的装备。")){
				testLeftCommand();
				p.operate = true;
			}
		} else {
			if(putIntoTest(1, tp, goodsTarget, null)){
				testLeftCommand();
				p.operate = true;
			}else{
				Item item = (Item) goodsTarget.p.item;
				EquipmentItem eq = (EquipmentItem) item.itemData;
				if(eq.holeNum!= 0){
					// If the selected hole already holds an inlaid stone, a confirmation alert is
					// raised, carrying the bag pack and the hole slot, and nothing is placed.
					for (int i = 0; i < eq.holeIndex.length; i++) {
						if(holeIndex == eq.holeIndex[i]){
							Methods.addAlertMessage("此操作会销毁孔内已镶嵌的宝石，是否继续？", 1, 12,new Object[]{p,goods[holeIndex]});
							return;
						}
					}
					if(holeIndex < eq.holeNum){			
						// Replacing a gem that is still pending releases the previous bag pack by
						// its saved position. Nothing happens if the selected hole is not punched.
						if(goods[holeIndex].p != null){
							int pos = goods[holeIndex].p.pos;
							if(putIntoTest(3, tp, goods[holeIndex], "请选择镶嵌需要的宝石。")){
								Pack pk = (Pack) Pack.packCache.get(new Integer(pos));		
								pk.operate = false;
								p.operate = true;
								testLeftCommand();
							}
							return;
						}else{
							if(putIntoTest(3, tp, goods[holeIndex], "请选择镶嵌需要的宝石。")){							
								p.operate = true;
								testLeftCommand();
							}
							return;
						}
					}
				}else{
					Methods.addAlertMessage("请先给装备打孔才能镶嵌宝石。");
				}
			}
		}
	}
	/**
	 * Routes a pack into the right slot for the current type and returns whether it was accepted.
	 */
	public boolean putInto(Pack p){
		boolean b = false;
		if(type == Strengthen){
			if (goodsTarget.p == null) {
				b = putIntoTest(1, p, goodsTarget, "请选择需要强化的装备。");
			}else{
				b = putIntoTest(1, p, goodsTarget, "请选择需要强化的装备。");
			}	
		}else if(type == Refinery){
			if (goodsTarget.p == null) {
				b = putIntoTest(1, p, goodsTarget, "请选择需要炼化的装备。");
			}else{
				b = putIntoTest(1, p, goodsTarget, null);
			}
			// In Refinery, a non-equipment pack goes into the first empty gem slot, which needs
			// kind 3 and subclass 1. If every slot is filled, the panel-full alert is shown.
			if(p.item.kind != 1){	
				for (int i = 0; i < goods.length; i++) {
					if (goods[i].p == null) {
						return putIntoTest(3, 1, p, goods[i], "请选择炼化需要的宝石。");
					}
				}
				Methods.addAlertMessage("炼化栏已满。");
				return false;
			}
		}else if(type == Synthesis){
			for (int i = 0; i < goods.length; i++) {
				if (goods[i].p == null) {
					return putIntoTest(3, p, goods[i], "请选择合成需要的宝石。");
				}
			}
			Methods.addAlertMessage("合成栏已满。");
			return false;
		}else if(type == StrongTrans){
			// Transfer fills the source slot first, then the target slot, and shows each item's
			// enhancement level.
			if (goods[0].p == null) {
				b = putIntoTest(1, p, goods[0], "请选择转移装备。");	
				if(goods[0].p != null){
					if(goods[0].p != null){
						Item item = (Item) goods[0].p.item;
						EquipmentItem eq = (EquipmentItem) item.itemData;
						lab[0].setLabel("转移装备+" + eq.EnhancedLevel);
					}					
				}		
			} else if(goodsTarget.p == null) {
				b = putIntoTest(1, p, goodsTarget, "请选择转移目标装备。");	
				if(goodsTarget.p != null){
					Item item = (Item) goodsTarget.p.item;
					EquipmentItem eq = (EquipmentItem) item.itemData;
					lab[1].setLabel("目标装备+" + eq.EnhancedLevel);
				}
			}else{
				Methods.addAlertMessage("转移栏已满。");
			}
		}
		return b;		
	}
	/**
	 * Punch and Mosaic clear every slot and release every bag pack together. Other types clear
	 * only the focused slot and then p.
	 */
	public void putOut(Pack p){
		if(type == Punch||type == Mosaic){
			removeControl(goodsTarget);
			goodsTarget.p = null;
			for (int i = 0; i < goods.length; i++) {
				removeControl(goods[i]);
				goods[i].p = null;
			}
			testLeftCommand();
			Pack.clearOperate();
			return;
		}
		if (goodsTarget.getFocused()) {
			removeControl(goodsTarget);
			goodsTarget.p = null;
		} else {
			if (goods != null) {
				for (int i = 0; i < goods.length; i++) {
					if (goods[i].getFocused()) {
						removeControl(goods[i]);
						goods[i].p = null;
						break;
					}
				}
			}
		}
		p.clearPack();
		
	}
	/**
	 * Moves the frame onto the hole at holeIndex and refreshes the left command. With gotoBag set,
	 * focus moves to the bag list.
	 */
	protected void setFrame(boolean gotoBag){
		if (punchItem != null) {
			if (holeIndex < punchItem.length) {
				frame.setX(punchItem[holeIndex].getX());
				frame.setY(punchItem[holeIndex].getY());
				frame.setW(punchItem[holeIndex].getW());
				frame.setH(punchItem[holeIndex].getH());
				testLeftCommand();				
				if (gotoBag) {				
					body.setCurrent(packScreen);
					packScreen.setCurrent(packScreen.bag);
				}
			}
		}
	}
	@Override
	public void onFireCommand() {
		if (type == Mosaic || type == Punch) {
			if (goodsTarget.p != null) {
				if (goodsTarget.getFocused()) {
					setCurrentScreen(new MenuScreen(new String[] { "1.查看",
							"2.取回" }, new int[]{15, 17}, goodsTarget.p));
				} else if (body.currentControl instanceof GoodsItem) {
					GoodsItem it = (GoodsItem) body.currentControl;
					holeIndex = 0;
					for (int i = 0; i < goods.length; i++) {
						if (it == goods[i]) {
							holeIndex = (byte) i;
							setFrame(!suo[i].getVisible());
							return;
						}
					}
				}

			}

		} else if (body.currentControl instanceof GoodsItem&&(type != Synthesis||!goodsTarget.getFocused())) {
			GoodsItem goods = (GoodsItem) body.currentControl;
			if (goods.p != null) {
				setCurrentScreen(new MenuScreen(new String[] { "1.查看",
						"2.取回" }, new int[]{15, 17}, goods.p));
			}
		}
	}
	/**
	 * Handles a bag pick. Each type accepts only its own operat values, and every accepted pick
	 * sets the shine frame back to 0.
	 */
	public void fresh(Pack p,int operat){
		if(type == Synthesis&&operat==3){
			goodsTarget.p = p;
			action.an.frameIndex = 0;
		}else if(type == Strengthen&&operat==1||type == Refinery&&operat==2){
			Pack tp = new Pack();
			tp.item = p.item;
			tp.pos = p.pos;
			tp.tempCount = 1;
			action.an.frameIndex = 0;
			if(putInto(tp)){
				p.operate = true;
			}
		}else if((type == Punch||type == Mosaic)&&
				(operat==4||
						operat==5||
						operat==7)){
			action.an.frameIndex = 0;
			putIntoMosaic(p);
		}
	}
	/**
	 * Sends command 135 asynchronously. The connector calls doRequest and doResponse on this
	 * screen.
	 */
	public void request(){
		Methods.httpConnector.asyncRequest(this, 135);
	}
	@Override
	public void onLeftCommand() {
		if (type == Refinery) {
			if (goodsTarget.p != null) {
				for (int i = 0; i < goods.length; i++) {
					if (goods[i].p != null) {
						Methods.addAlertMessage("您确定要炼化该装备吗？", 1, 16, null);
						return;
					}
				}
				Methods.addAlertMessage("请选择炼化需要的宝石。");
			} else {
				Methods.addAlertMessage("请选择需要炼化的装备。");
			}
		} else if (type == Mosaic || type == Punch) {
			if (goodsTarget.p == null) {
				Methods.addAlertMessage("请选择需要打孔镶嵌的装备。");
			} else {
				// Inlay needs at least one real gem (kind > -1) among the hole slots.
				if(punchOperate == 1){
					for (int i = 0; i < goods.length; i++) {
						if (goods[i] != null&& goods[i].p != null&&goods[i].p.item.kind>-1) {
							Methods.addAlertMessage("您确定要镶嵌宝石吗？", 1, 19, null);
							return;
						}
					}
					Methods.addAlertMessage("请选择镶嵌需要的宝石。");
				}else if(punchOperate == 0){
					Methods.addAlertMessage("打孔需要消耗一个打孔石，是否确认？", 1, 18, null);
				}else if(punchOperate == 2){
					// Separation is offered only when the selected hole holds an inlaid
					// placeholder (kind -1).
					if(goods[holeIndex].p != null&&goods[holeIndex].p.item.kind==-1){
						Methods.addAlertMessage("您确定要分离宝石"+goods[holeIndex].p.item.name+"吗？", 1, 37, null);
					}
				}
			}
		} else if (type == Synthesis) {
			for (int i = 0; i < goods.length; i++) {
				if (goods[i].p != null) {
					Methods.addAlertMessage("您确定要合成宝石吗？", 1,
							17, null);
					return;
				}
			}
			Methods.addAlertMessage("请选择合成需要的宝石。");
		} else if (type == StrongTrans) {
			if (goodsTarget.p == null) {
				Methods.addAlertMessage("请选择转移目标装备。");
			} else {
				if(goods[0].p == null){
					Methods.addAlertMessage("请选择转移装备。");
				}else{
					request();
				}
			}
		}
	}

	@Override
	public void onRightCommand() {
		Pack.clearOperate();
		backPreScreen();
	}

	@Override
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// First byte: Punch and Mosaic send 2, 3 or 10 depending on punchOperate. Other types send
		// their type code.
		if(type == Punch||type == Mosaic){
			if(punchOperate == 0){
				dos.writeByte(2);
			}else if(punchOperate == 1){
				dos.writeByte(3);
			}else if(punchOperate == 2){
				dos.writeByte(10);
			}
		}else{
			dos.writeByte(type);
		}
		// Each listed case then writes six more bytes. Empty positions are sent as -1, and
		// writeByte keeps only the low 8 bits of each position.
		switch (type) {
		case Refinery:	
		case Strengthen:
			dos.writeByte(goodsTarget.p.pos);
		// Refinery and Strengthen send the target position, then five gem positions padded with
		// -1.
		for (int i = 0; i < 5; i++) {
			if (i < goods.length && goods[i] != null&& goods[i].p != null){
				dos.writeByte(goods[i].p.pos);
			} else
			dos.writeByte(-1);
		}
			break;
		case StrongTrans:
			// With one source slot, transfer writes the source and target positions, then four -1
			// bytes.
			for (int i = 0; i < 5; i++) {
				if (i < goods.length && goods[i] != null&& goods[i].p != null){
					dos.writeByte(goods[i].p.pos);
					dos.writeByte(goodsTarget.p.pos);
				}else{
					dos.writeByte(-1);
				}
			}
		break;	
		// Dismantling sends only the target position, followed by five -1 bytes.
		case Dismantling:
			dos.writeByte(goodsTarget.p.pos);
		for (int i = 0; i < 5; i++) {
			dos.writeByte(-1);
		}
		break;
		case Synthesis:
			for (int i = 0; i < 5; i++) {
				if (i < goods.length && goods[i] != null&& goods[i].p != null){
					dos.writeByte(goods[i].p.pos);
				}else{
					dos.writeByte(-1);
				}
			}
		// The sixth byte pads Synthesis to the same length as the other cases.
		dos.writeByte(-1);			
		break;
		case Mosaic:
		case Punch:
			dos.writeByte(goodsTarget.p.pos);
		Item item = (Item)goodsTarget.p.item;
		EquipmentItem eq = (EquipmentItem)item.itemData;
		// For separation, the byte after the target is the hole index, or -1 when the hole is not
		// punched. Four -1 bytes follow.
		if(punchOperate == 2){
			if(holeIndex < eq.holeNum)
				dos.writeByte(holeIndex);
			else
				dos.writeByte(-1);
			for (int i = 0; i < 4; i++) {
				dos.writeByte(-1);
			}
		}else{
			for (int i = 0; i < 5; i++) {
				if (i < goods.length&&goods[i] != null&&goods[i].p != null) {
					int t = -1;
					// Checks whether hole i already has a stone according to the equipment's
					// holeIndex list.
					for (int j = 0; j < eq.holeIndex.length; j++) {
						if (i == eq.holeIndex[j]) {
							t = eq.holeIndex[j];
							break;
						}
					}
					if (t == -1) {
						dos.writeByte(goods[i].p.pos);
					}else{
						// Existing placeholder stones are sent as -1, so only newly placed gems
						// send a bag position.
						if(goods[i].p.item.kind == -1){
							dos.writeByte(-1);
						}else{
							dos.writeByte(goods[i].p.pos);
						}
					}
				} else {
					dos.writeByte(-1);
				}
			}
		}
		break;
			default:
				break;
			}

	}

	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		if(type!=Punch&&type!=Mosaic&&type != Strengthen){
		if(goods != null){
			for (int i = 0; i < goods.length; i++) {
				if(goods[i].p != null){
					removeControl(goods[i]);
					goods[i].p = null;
				}
			}
		}
		}
		// Transfer also empties the target slot.
		if(type == StrongTrans){
			removeControl(goodsTarget);
			goodsTarget.p = null;
		}
		successRate = 0;
		money = 0;
		// Releases every bag pack marked as in use.
		Pack.clearOperate();
	}
	
}
