/*
 * Screen for crafting one formula. The body is built only once formula.finish is true, by
 * createBody or later by operation. After that, each operation call re-derives the largest
 * craftable quantity from the cached inventory and refreshes the stock labels. Digit keys fill a
 * two-character quantity field. The fire command either crafts one item, crafts a batch, or opens
 * details for the focused material. Crafting stores the quantity in amout and sends request 139,
 * whose body doRequest writes as the formula id and that quantity.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.CacheObject;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

/**
 * 物品制造界面
 */
public class ManufactureScreen extends BaseScreen implements CommProcess{
	/** The goods item. */
	protected GoodsItem[] goods;
	
	/** The but. */ 
	protected ButtonItem[] but;
	
	/**
	 * The max lab.
	 */
	protected LabelItem maxLab;
	
	/** The max. */
	protected int  max;
	
	/** The labs. */
	protected LabelItem[] labs;
	
	/** The target item. */
	protected GoodsItem targetItem;
	/**
	 * Holds the batch quantity typed with digit keys; it stays null until resize runs.
	 */
	protected TextItem text;
	/**
	 * The formula.
	 */
	protected Formula formula;
	
	/**
	 * Guards against building the body twice when both createBody and operation see a finished
	 * formula.
	 */
	protected boolean initFoular;
	
	/**
	 * Instantiates a new manufacture screen.
	 * @param f 
	 */
	public ManufactureScreen(String title,Formula f){
		this.title = title;
		formula = f;
		appendControl();
	}

	
	@Override
	public void createBody(){
		if(formula.finish){
			resize();//必须放到这块
			initFoular=true;
		}
	}
	
	protected void resize(){
		// The line height word_H is used as the row step for every vertically stacked control.
		int addH = word_H;
		targetItem = new GoodsItem(formula.p,false){
			@Override
			protected void drawNmum(Graphics g) {
			}
		};
		targetItem.setMarginLeft(10);
		targetItem.setMarginTop(10 );
		body.append(targetItem);
		body.setCurrent(targetItem);
		
		max = getMax();
		
		maxLab = new LabelItem("当前最大可生产量："+max);
		maxLab.setMarginLeft(targetItem.getW()+10);
		maxLab.setMarginTop(10);
		body.append(maxLab);
		LabelItem lab = new LabelItem("所需材料：");
		lab.setMarginLeft(10);
		lab.setMarginTop(addH+10);
		body.append(lab);
		
		// Lays materials out three per row. Column i%3 sits at (i%3)*(w-20)/3 + 10, and row i/3
		// sits at addH*2 + 10 + (i/3)*addH. With w = 260, material 4 goes in column 1 at x 90, on
		// the second row.
		goods = new GoodsItem[formula.materialVector.size()];
		labs = new LabelItem[formula.materialVector.size()];
		for(int i=0;i<labs.length;i++){
			Pack p = (Pack)formula.materialVector.elementAt(i);
			
			goods[i] = new GoodsItem(p,false){
				@Override
				protected void drawNmum(Graphics g) {
				}
			};
			int n = getItemNums(p);
			String s ;
			// Counts over 99 show as "**" so the "have/need" label keeps a fixed width; the needed
			// amount is read as an unsigned byte.
			if((n>99)){
				s="**";
			}else{
				s = String.valueOf(n);
			}
			labs[i] = new LabelItem(s+"/"+(p.amount&0xff));
			goods[i].setMarginLeft((i%3)*(w-20)/3+10);
			goods[i].setMarginTop(addH*2+10+(i/3)*(addH));
			if(i%3==0){
				body.appendAdd(goods[i]);
			}else{
				body.append(goods[i]);
			}
			labs[i].setMarginLeft(goods[i].getX()+goods[i].getW());
			// Margins are relative to the body, so an absolute Y is converted back by subtracting
			// body.getY().
			labs[i].setMarginTop(goods[i].getY()-body.getY());
			body.append(labs[i]);
		}
		
		LabelItem lab1 = new LabelItem("成功制造消耗体力：" +(int)formula.physicalPower);
		lab1.setMarginLeft(10);
		lab1.setMarginTop(labs[labs.length-1].getY()-body.getY()+addH);
		body.append(lab1);
		LabelItem lab2 = new LabelItem("成功制造提升熟练度：" +(int)formula.Proficiency);
		lab2.setMarginLeft(10);
		lab2.setMarginTop(lab1.getY()-body.getY()+addH);
		body.append(lab2);
		
		
		//按钮
		but = new ButtonItem[2];
		but[0] = new ButtonItem("单个制造");
		but[0].setMarginLeft(10);
		but[0].setMarginTop(lab2.getY()-body.getY()+addH);
		body.appendAdd(but[0]);
		but[1] = new ButtonItem("批量制造");
		but[1].setMarginLeft(10);
		but[1].setMarginTop(but[0].getY()-body.getY()+addH);
		body.appendAdd(but[1]);
		
		LabelItem lab3 = new LabelItem("数量：");
		lab3.setMarginLeft(but[1].getW()+10);
		lab3.setMarginTop(but[1].getY()-body.getY());
		body.append(lab3);
		
		text = new TextItem(45,"制造数量","",2,2);
		text.setMarginLeft(but[1].getW() + 10+lab3.getW());
		text.setMarginTop(but[1].getY()-body.getY());
		text.setW(100);
		body.append(text);
	}
	
	protected void init(){
		int madeN = getMax();
		// Labels are rewritten only when the craftable maximum changed, which avoids relabelling
		// on every tick.
		if(max != madeN){
			max = madeN;
			maxLab.setLabel("当前最大可生产量："+max);
			for(int i=0;i<labs.length;i++){
				Pack p = (Pack)formula.materialVector.elementAt(i);
				int n = getItemNums(p);
				String s ;
				if((n>99)){
					s="**";
				}else{
					s = String.valueOf(n);
				}
				labs[i].setLabel(s+"/"+(p.amount&0xff));
			}
		}
	}
	
	@Override
	public void handleEvent(Event e){
		switch(e.keyCode){
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			// Appends a digit while the field holds fewer than two characters, then clamps it to
			// max. With max 7, typing 1 then 2 gives "12", which becomes "7".
			if(text!=null&&text.text.length()<2){
				text.text+=(e.keyCode-48);
				int n = Integer.parseInt(text.text);
				if(n>max){
					text.text = String.valueOf(max);
				}
				text.layout();
			}
			break;
		case -8:
			if(text!=null&&text.text.length()>0){
				text.text = text.text.substring(0,text.text.length()-1);
				text.layout();
			}
			break;
		default:
			super.handleEvent(e);
		}
	}
	
	@Override
	public void onFireCommand(){
		// Reset first so a rejected command leaves no stale quantity for doRequest.
		amout = 0;
		if(but[0]!=null&&but[0].getFocused()){
			// Stops at the first material whose stock is below the needed amount and alerts
			// instead of sending anything.
			for(int i=0;i<formula.materialVector.size();i++){
				Pack p = (Pack)formula.materialVector.elementAt(i);
				if(getItemNums(p)<(p.amount&0xff)){
					Methods.addAlertMessage(p.item.name+"材料数量不足。");
					return;
				}
			}
			amout = 1;
			Methods.httpConnector.asyncRequest(this,139);
		}else if(but[1].getFocused()){
			//批量制造
			if(!Methods.testNum(text.text)){
				return;
			}
			int n = Integer.parseInt(text.text);
			// A batch sends the typed number, capped at max.
			amout = max;
			if(n<amout){
				amout = n;
			}
			Methods.httpConnector.asyncRequest(this,139);
		}else if(body.currentControl instanceof GoodsItem){
			GoodsItem item = (GoodsItem)body.currentControl;
			setInfoScreen(item.p);
		}
	}
	
	protected void setInfoScreen(Pack p){
		setCurrentScreen(new InfoScreen(p));
	}
	
	/**
	 * Gets the max.
	 * 
	 * @return the max
	 */
	protected int getMax(){
		// Returns the smallest whole number of crafts over all materials, or 0 when there are
		// none. For example, having 10 of a material needing 3 and 5 of one needing 2 gives min(3,
		// 2) = 2.
		int max = 0;
		for(int i=0;i<formula.materialVector.size();i++){
			Pack p = (Pack)formula.materialVector.elementAt(i);
			int t = getItemNums(p)/(p.amount&0xff);
			if(i==0){
				max = t;
			}else{
				if(max>t){
					max = t;
				}
			}
		}
		return max;
	}

	
	/**
	 * Gets the item nums.
	 * 
	 * @param p
	 *            the p
	 * @return the item nums
	 */
	protected int getItemNums(Pack p){
		int n = 0;   
		// Sums the stacking of every cached pack equal to p under Pack.equals, so split stacks
		// count together.
		Enumeration en = Pack.packCache.getHash().keys();  
		while(en.hasMoreElements()){  
			Object key = en.nextElement();  
			CacheObject cacheObject = (CacheObject)Pack.packCache.getHash().get(key);
			if(cacheObject.object.equals(p)){
				Pack pack = ((Pack)(cacheObject.object));
				n+= pack.stacking;
			}  
		}
		return n;
	}
	
	
	/**
	 * Draw item name.
	 * 
	 * @param g
	 *            the g
	 * @param good
	 *            the good
	 */
	protected void drawItemName(Graphics g,GoodsItem good) {
		//边框
		drawK(g,getCell(44),getCell(45),good.getX(),good.getY(),good.getW(),good.getH());
		Pack p = good.p;
		if (p != null) {
			int x1 = good.getX();
			int y1 = good.getY() + good.getH();
			int sw = font.stringWidth(p.item.name) + 4;
			// Centers the name box under the item, then clamps it to x ≥ 0 and to the screen's
			// right edge x + w.
			x1 += (good.getW() - sw) / 2;
			if (x1 < 0) {
				x1 = 0;
			} else if (x1 + sw > x + w) {
				x1 = x + w - sw;
			}
			drawExtend(g, AlphImage, x1, y1, sw, FONT_HEIGHT, 0);
			g.setColor(0xffffff);
			g.drawString(p.item.name, x1 + 2, y1 +2, 0);
		}
	}

	@Override
	public void operation() {
		// The body is built on the first tick after the formula finishes loading, if createBody
		// ran too early.
		if(!initFoular&&formula.finish){
			resize();//必须放到这块
			initFoular = true;
		}
		init();
	}
	
	protected int amout;
	@Override
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		// Request 139 carries the formula id as a short and the quantity as one byte.
		dos.writeShort(formula.id);
		dos.writeByte(amout);
	}
	
	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
	}
}
