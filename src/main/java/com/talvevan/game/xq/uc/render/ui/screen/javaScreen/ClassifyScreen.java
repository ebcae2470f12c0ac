/*
 * Builds an auction search form of drop-down filters, two level fields and a keyword field, and
 * sends it as request 98 through the shared asynchronous connector. Digit keys on the level fields
 * build startLv/endLv and copy them into the field text. Picking a main type refills the sub-type
 * and quality lists. doRequest writes the form in a fixed order, and doResponse reads one page of
 * auction entries, then either gives them to an AuctionScreen already on display or opens a new
 * auction list while this form is still current.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ClassifyScreen extends BaseScreen implements CommProcess{
	/**
	 * Shared width for the drop-downs and the keyword field, set by initcw; createBody calls
	 * initcw before creating any item, because every width comes from this value.
	 */
	protected int cw;
	DropListItem drop1,drop2,drop3,drop4,drop5;
	TextItem text1,text2,text3;
	/**
	 * Values typed into text1 and text2, kept only by handleEvent; doRequest parses the field text
	 * rather than these.
	 */
	int startLv,endLv;
	//拍卖开始索引
	public int startIndex;
	//拍卖下一索引
	public int nextIndex;
	//每次搜索索引
	public int searchIndex;
	
	//每次请求数
	public int amout=20;
	
	public ClassifyScreen() {
		super("拍卖");
		setCommandLabel(leftCommand, "搜索");
	}
	
	public void createBody(){
		// This local shadows the field of the same name; the field's height is used only on
		// screens at least 800 wide.
		int word_H;
		if(SW>=800)
			word_H=this.word_H;
		else
			word_H=FONT_HEIGHT;
		initcw();
		LabelItem lab1=new LabelItem("请选择分类：");
		lab1.setMarginLeft(10);
		lab1.setMarginTop(7);
		body.append(lab1);
		LabelItem lab2=new LabelItem("主类型：");
		lab2.setMarginLeft(10);
		// Margins are relative to the body, so each absolute position has the body origin taken
		// off; for example, with lab1 at 7 below the body and word_H 20, lab2 goes 7+20+5=32 below
		// it.
		lab2.setMarginTop(lab1.getY()+word_H-body.getY()+5);
		body.append(lab2);
		String[] s1=new String[]{"全部","药品","装备","宝石","材料","其它"};
		drop1=creatDrop(s1,cw);
		drop1.setMarginLeft(lab2.getX()+lab2.getW()-body.getX());
		drop1.setMarginTop(lab2.getY()-body.getY());
		body.append(drop1);
		// Focus starts on the main-type list, whose choice decides what the sub-type and quality
		// lists hold.
		body.setCurrent(drop1);
		LabelItem lab3=new LabelItem("子类型：");
		lab3.setMarginLeft(10);
		lab3.setMarginTop(lab2.getY()+word_H-body.getY()+5);
		body.append(lab3);
		drop2=creatDrop(new String[]{"全部"},cw);
		drop2.setMarginLeft(drop1.getX()-body.getX());
		drop2.setMarginTop(lab3.getY()-body.getY());
		body.appendAdd(drop2);
		LabelItem lab4=new LabelItem("品质：");
		lab4.setMarginLeft(10);
		lab4.setMarginTop(lab3.getY()+word_H-body.getY()+5);
		body.append(lab4);
		drop3=creatDrop(new String[]{"全部"},cw);
		drop3.setMarginLeft(drop1.getX()-body.getX());
		drop3.setMarginTop(lab4.getY()-body.getY());
		body.appendAdd(drop3);
		LabelItem lab5=new LabelItem("可用：");
		lab5.setMarginLeft(10);
		lab5.setMarginTop(lab4.getY()+word_H-body.getY()+5);
		body.append(lab5);
		drop4=creatDrop(new String[]{"全部","是","否"},cw);
		drop4.setMarginLeft(drop1.getX()-body.getX());
		drop4.setMarginTop(lab5.getY()-body.getY());
		body.appendAdd(drop4);
		LabelItem lab6=new LabelItem("排序：");
		lab6.setMarginLeft(10);
		lab6.setMarginTop(lab5.getY()+word_H-body.getY()+5);
		body.append(lab6);
		drop5=creatDrop(new String[]{"默认排序","时间由低到高","时间由高到低","价格由低到高","价格由高到低"},cw);
		drop5.setMarginLeft(drop1.getX()-body.getX());
		drop5.setMarginTop(lab6.getY()-body.getY());
		body.appendAdd(drop5);
		LabelItem lab7=new LabelItem("等级：");
		lab7.setMarginLeft(10);
		lab7.setMarginTop(lab6.getY()+word_H-body.getY()+5);
		body.append(lab7);
		// Each level field gets half of cw, less the dash and a 10px gap, so the pair and the dash
		// together span about cw; a maximum size of 4 matches the 9999 clamp in handleEvent.
		text1=creatTextitem1(34,"开始等级","",4,2,getLevelW(cw));
		text1.setMarginLeft(drop1.getX()-body.getX());
		text1.setMarginTop(lab7.getY()-body.getY());
		body.appendAdd(text1);
		LabelItem lab8=new LabelItem("-");
		lab8.setMarginLeft(text1.getX()-body.getX()+text1.getW()+5);
		lab8.setMarginTop(lab7.getY()-body.getY());
		body.append(lab8);
		text2=creatTextitem1(35,"结束等级","",4,2,getLevelW(cw));
		text2.setMarginLeft(lab8.getX()-body.getX()+lab8.getW()+5);
		text2.setMarginTop(lab7.getY()-body.getY());
		body.append(text2);
		LabelItem lab9=new LabelItem("关键字：");
		lab9.setMarginLeft(10);
		lab9.setMarginTop(lab7.getY()+word_H-body.getY()+5);
		body.append(lab9);
		text3=creatTextitem(35,"搜索物品名称","",50,2,cw);
		text3.setMarginLeft(lab9.getX()-body.getX()+lab9.getW());
		text3.setMarginTop(lab9.getY()-body.getY());
		body.appendAdd(text3);
	}
	
	protected void initcw(){
		int w=font.stringWidth("时间由低到高");
		// Example: if the widest sort label is 90px wide, cw is 210 on wide screens and 120
		// otherwise.
		cw=(SW>=800?120:30)+w;
	}
	
	protected int getLevelW(int w){
		// Example: with cw 120 and a 6px dash, each level field is (120-6-10)/2=52 wide.
		return (w-font.stringWidth("-")-10)/2;
	}
	
	protected DropListItem creatDrop(String[] s,int w){
		return  new DropListItem(s,w,false,0);
	}
	
	protected TextItem creatTextitem1(int id,String label,String text,int maxSize,int type,int w){
		TextItem item=new TextItem(id,label,text,maxSize,type);
		item.setW(w);
		return item;
	}
	
	protected TextItem creatTextitem(int id,String label,String text,int maxSize,int type,int w){
		TextItem item=new TextItem(id,label,text,maxSize,type);
		item.setW(w);
		return item;
	}
	public void onLeftCommand(){
		request(0);
	}
	/**
	 * Saves the start offset that doRequest writes; onLeftCommand passes 0, so a new search starts
	 * at the first page.
	 */
	public void request(int index){
		searchIndex=index;
		Methods.httpConnector.asyncRequest(this,98);
	}
	/**
	 * Main-type index 1 is medicine, 2 equipment, 3 gems and 4 materials, following s1. For
	 * medicine and materials only the sub-type list is replaced, so the quality list keeps its
	 * previous entries. The materials list has no "全部" entry, so index 0 there is the first
	 * material.
	 */
	private void changeDrop(){
		if(drop1.index==2){
			drop3.setText(new String[]{"全部","白","绿","蓝","紫","橙","金"}, cw, true);
			drop2.setText(new String[]{"全部","武器","头盔","肩膀","衣服","手套","裤子","鞋子","项链","戒指","手镯"}, cw, true);
		}else if(drop1.index==3){
			drop3.setText(new String[]{"全部","白","绿","蓝","紫","橙","金"}, cw, true);
			drop2.setText(new String[]{"全部","攻强","原能","命中","闪避","暴击","韧性","穿透",
					"物防","原防"}, cw, true);
		}else if(drop1.index==1){
			drop2.setText(new String[]{"全部","瞬红","慢红","瞬蓝","慢蓝","混合","特殊"}, cw, true);
		}else if(drop1.index==4){
			drop2.setText(new String[]{"矿石","草药","皮革","源团","矿石伴生物","草药伴生物","皮革伴生物",
					"源团伴生物","精华","其它"}, cw, true);
		}else{
			drop3.setText(new String[]{"全部"}, cw, true);
			drop2.setText(new String[]{"全部"}, cw, true);
		}
	}
	public void handleEvent(Event e){
		switch(e.keyCode){
		// The base handler runs first, so drop1.index already holds the new choice when changeDrop
		// reads it.
		case -5:
			super.handleEvent(e);
			if(drop1.getFocused()){
				changeDrop();
			}
			break;
		case -8:
			if(text1.getFocused()){
				// Integer division drops the last digit, e.g. 123 becomes 12; at 0 the field shows
				// "0" rather than empty.
				startLv/=10;
				text1.text=String.valueOf(startLv);
				text1.layout();
			}else if(text2.getFocused()){
				endLv/=10;
				text2.text=String.valueOf(endLv);
				text2.layout();
			}else{
				super.handleEvent(e);
			}
			break;
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 48:
			if(text1.getFocused()){
				// Key codes 48 to 57 are the characters '0' to '9', so subtracting 48 gives the
				// digit; e.g. startLv 12 with key 53 becomes 125, and 9999 followed by '5' gives
				// 99995, clamped to 9999.
				startLv=startLv*10+(e.keyCode-48);
				if(startLv>9999)
					startLv=9999;
				text1.text=String.valueOf(startLv);
				text1.layout();
			}else if(text2.getFocused()){
				endLv=endLv*10+(e.keyCode-48);
				if(endLv>9999)
					endLv=9999;
				text2.text=String.valueOf(endLv);
				text2.layout();
			}else{
				super.handleEvent(e);
			}
			break;
		default:
			super.handleEvent(e);
		}
	}
	public void pointEvent(Event e){
		super.pointEvent(e);
		// After the base handler, a tap inside the open list area below drop1's header, where its
		// rows are drawn, refreshes the dependent lists.
		if(drop1.showList){
			if(e.Contain(drop1.getX(), drop1.getY()+drop1.getH(), drop1.getW(), drop1.showH-drop1.getH())){
				changeDrop();
			}
		}
	}
	public void doRequest(int cmd,DataOutputStream dos) throws Exception{
		// A level stays 0 when its text is not numeric, and each level is written as a single
		// byte, keeping only its low 8 bits.
		int startLevel=0,endLevel=0;
		if(Methods.testNum(text1.text))
			startLevel=Integer.parseInt(text1.text);
		if(Methods.testNum(text2.text))
			endLevel=Integer.parseInt(text2.text);
		// Wire order: main type, sub type, quality, usable, start level, end level, sort, keyword,
		// offset, count.
		dos.writeByte(drop1.index);
		dos.writeByte(drop2.index);
		dos.writeByte(drop3.index);
		dos.writeByte(drop4.index);
		dos.writeByte(startLevel);
		dos.writeByte(endLevel);
		dos.writeByte(drop5.index);
		StringUtil.writeString(dos, text3.text);
		dos.writeInt(searchIndex);
		dos.writeInt(amout);
	}
	public void doResponse(int cmd,DataInputStream dis) throws Exception{
		// The entry count is one unsigned byte from read(), 0 to 255, or -1 at end of stream,
		// which runs the loop zero times; each entry holds id, icon, stack count, name, current
		// price and price.
		startIndex=dis.readInt();
		nextIndex=dis.readInt();
		int len=dis.read();
		Vector auctionVec=new Vector();
		for(int i=0;i<len;i++){
			Auction au=new Auction();
			au.id=dis.readInt();
			au.p=new Pack();
			au.p.item=new Item();
			au.p.item.icon=dis.readShort();
			au.p.stacking=dis.readByte();
			au.p.item.name=StringUtil.readString(dis);
			au.currentPrice=dis.readInt();
			au.price=dis.readInt();
			auctionVec.addElement(au);
		}
		// When the list screen is current, as when paging, its vector is replaced and
		// re-initialised in place; if some other screen is current, the page is dropped.
		if(GameMidlet.getInstance_2().currentScreen instanceof AuctionScreen){
			AuctionScreen sc=(AuctionScreen) GameMidlet.getInstance_2().currentScreen;
			sc.auctionV=auctionVec;
			sc.init();
		}else if(GameMidlet.getInstance_2().currentScreen instanceof ClassifyScreen){
			GameMidlet.getInstance_2().setAuctionScreen("拍卖列表", auctionVec, AuctionScreen.auctionList);
		}
	}
}
