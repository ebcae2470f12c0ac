/*
 * Builds a form for putting one packed item up for auction, with a goods slot, a bag icon, start
 * and buyout price fields and a duration list. Digit keys build priceA/priceB and copy them into
 * the price fields. The left command checks the form, sends request 100 and leaves, and fire on
 * the bag icon opens an AuctionBagScreen filled from this form.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ConsignmentScreen extends BaseScreen implements CommProcess{
	protected TextItem startPrice,price;
	protected DropListItem drop;
	protected ImageItem itemBag;
	public GoodsItem goods;
	/**
	 * Typed values behind startPrice and price, kept only by handleEvent.
	 */
	protected int priceA,priceB;
	
	public ConsignmentScreen() {
		super("寄卖");
	}
	
	/**
	 * Called first in createBody, which positions goods right away, so goods must not be null
	 * after it.
	 */
	protected void creatGoodsItem(){
		goods=new GoodsItem(null);
	}
	
	protected ImageItem creatBackIcon(){
		return new ImageItem(getCell(21));
	}
	
	protected void creatBagIcon(){
		itemBag=new ImageItem(getIcon(474));
	}
	
	public void createBody() {
		//创建物品
		creatGoodsItem();
		goods.setMarginLeft(10);
		goods.setMarginTop(5);
		body.append(goods);
		body.setCurrent(goods);
		//添加一个背景
		ImageItem item=creatBackIcon();
		// The background image is right-aligned 23px from the body edge, and the bag icon sits 1px
		// inside it.
		item.setMarginLeft(body.getW()-23-item.getW());
		item.setMarginTop(5);
		body.append(item);
		//添加一个背包图标
		creatBagIcon();
		itemBag.setFocusable(true);
		itemBag.setMarginTop(5+1);
		itemBag.setMarginLeft(body.getW()-23-item.getW()+1);
		body.append(itemBag);
		LabelItem lab=new LabelItem("起拍价：");
		lab.setMarginLeft(10);
		lab.setMarginTop(goods.getH()+5);
		body.append(lab);
		startPrice=new TextItem(24,"起拍价","",50,2);
		startPrice.setW(100);
		startPrice.setMarginLeft(lab.getX()+lab.getW()-body.getX());
		startPrice.setMarginTop(lab.getY()-body.getY());
		body.appendAdd(startPrice);
		LabelItem lab1=new LabelItem("一口价：");
		lab1.setMarginLeft(10);
		lab1.setMarginTop(lab.getY()+lab.getH()-body.getY()+5);
		body.append(lab1);
		price=new TextItem(25,"一口价","",50,2);
		price.setW(100);
		price.setMarginLeft(lab1.getX()+lab1.getW()-body.getX());
		price.setMarginTop(lab1.getY()-body.getY());
		body.appendAdd(price);
		LabelItem lab2=new LabelItem("寄卖时间：");
		lab2.setMarginLeft(10);
		lab2.setMarginTop(lab1.getY()+lab1.getH()-body.getY()+5);
		body.append(lab2);
		String[] s=new String[]{"12小时","24小时","48小时"};
		// Width of the middle label plus 30px of padding.
		drop=new DropListItem(s,font.stringWidth(s[1])+30,false);
		drop.setMarginLeft(lab2.getX()+lab2.getW()-body.getX());
		drop.setMarginTop(lab2.getY()-body.getY());
		body.appendAdd(drop);
		MyMessageComposite describe=new MyMessageComposite(body.getW()-20, FONT_HEIGHT*3);
		describe.setMarginTop(lab2.getY()+lab2.getH()-body.getY());
		describe.setMarginLeft(lab2.getX()-body.getX());
		body.append(describe);
		describe.initAutoSizeMessage("寄卖物品需填入起拍价，选择寄卖时间。");
	}
	public void handleEvent(Event e){
		switch(e.keyCode){
		// Both keys erase the last digit by integer division, e.g. 450 becomes 45.
		case -8:
		case -3:
			if(startPrice.getFocused()){
				priceA/=10;
				startPrice.text=String.valueOf(priceA);
				startPrice.layout();
			}else if(price.getFocused()){
				priceB=priceB/10;
				price.text=String.valueOf(priceB);
				price.layout();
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
			if(startPrice.getFocused()){
				// The product is widened to long so it cannot overflow, then capped at nine
				// digits; e.g. 999999999 followed by '7' gives 9999999997, capped to 999999999.
				priceA=(int)Math.min((long)priceA*10+(e.keyCode-48),999999999L);
				startPrice.text=String.valueOf(priceA);
				startPrice.layout();
			}else if(price.getFocused()){
				priceB=(int)Math.min((long)priceB*10+(e.keyCode-48),999999999L);
				price.text=String.valueOf(priceB);
				price.layout();
			}else{
				super.handleEvent(e);
			}
			break;
		default:
			super.handleEvent(e);
		}
	}
	public void onFireCommand(){
		// Each copied price text is laid out again so the field size matches the new text.
		if(goods.getFocused()&&goods.p!=null&&goods.p.item!=null){
			setCurrentScreen(new InfoScreen(goods.p));
		}else if(itemBag.getFocused()){
			AuctionBagScreen sc=new AuctionBagScreen();
			sc.goods.p=goods.p;
			sc.startPrice.text=startPrice.text;
			sc.price.text=price.text;
			sc.drop.index=drop.index;
			sc.startPrice.layout();
			sc.price.layout();
			sc.drop.title=drop.title;
			setCurrentScreen(sc);
		}
	}
	/**
	 * Checks run in order: an item is set, the start price is filled, and a given buyout is not
	 * below the start price; e.g. start 500 with buyout 300 is refused, while equal values pass.
	 */
	public void onLeftCommand(){
		if(goods.p==null){
			Methods.addAlertMessage("请填入拍卖物品。");
		}else if(startPrice.text.equals("")){
			Methods.addAlertMessage("请输入起拍价。");
		}else{
			if(!price.text.equals("")){
				int n1=Integer.parseInt(startPrice.text);
				int n2=Integer.parseInt(price.text);
				if(n2<n1){
					Methods.addAlertMessage("一口价不能低于起拍价。");
					return;
				}
			}
			// The request is only queued; the operation is cleared and the screen left without
			// waiting, and doResponse does nothing.
			Methods.httpConnector.asyncRequest(this,100);
			Pack.clearOperate();
			back();
		}
	}
	protected void back(){
		backPreScreen();
	}
	public void onRightCommand(){
		Pack.clearOperate();
		backPreScreen();
	}

	
	public void doRequest(int cmd,DataOutputStream dos) throws Exception{
		switch(cmd){
		case 100:
			// An empty buyout is sent as 0, and the duration index maps to 12, 24 or 48 hours, in
			// the list's order.
			int n=0;
			if(!price.text.equals(""))
				n=Integer.parseInt(price.text);
			dos.writeInt(goods.p.item.id);
			dos.writeByte(goods.p.pos);
			dos.writeByte(goods.p.stacking);
			dos.writeInt(Integer.parseInt(startPrice.text));
			dos.writeInt(n);
			int index=drop.index;
			dos.writeByte(new int[]{12,24,48}[index]);
			break;
		}
	}
	public void doResponse(int cmd,DataInputStream dis) throws Exception{
	}
}
