/*
 * Lists auctions as rows with an item icon, name, current price and buy-now price, and for the
 * category listing adds page arrows and a page number. A list is either passed in and drawn at
 * once, or fetched with request 97 (buy list) or 96 (sell list) and drawn when doResponse fills
 * auctionV. init rebuilds all rows from auctionV, and frames[i] stays index-aligned with auctionV
 * so onFireCommand can map the focused row to its auction. Paging keys and arrow taps ask the
 * previous ClassifyScreen to request another page.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.LineItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class AuctionScreen extends BaseScreen implements CommProcess{
	/**
	 * List kinds compared against type to choose the request and the fire action.
	 */
	public static byte auctionList=0;
	public static byte buyList=1;
	public static byte sellList=2;
	
	protected Composite composite;	
	protected FrameItem[] frames;
	public int type;	
	public Vector auctionV;		
	ImageItem left;
	ImageItem right;
	NumItem num;
	/**
	 * Row count, refreshed after each response.
	 */
	int len;
	public AuctionScreen() {}
	/**
	 * Uses the given vector as the list and builds rows right away.
	 */
	public AuctionScreen(String title,Vector v,int type) {// 商品列表
		this.title = title;
		this.type=type;
		appendControl();
		auctionV=v;
		len=v.size();
		init();			
	}

	/**
	 * Starts with an empty list; only the buy and sell list kinds send a request, and rows appear
	 * once the response arrives.
	 */
	public AuctionScreen(String title,int type) {// 我的拍卖
		this.title=title;
		this.type=type;
		appendControl();
		auctionV=new Vector();
		if(type==buyList)
			Methods.httpConnector.asyncRequest(this,97);
		if(type==sellList)
			Methods.httpConnector.asyncRequest(this,96);
	}

	protected GoodsItem creatGoods(Pack p){
		return new GoodsItem(p,false);
	}
	/**
	 * Clears the previous rows and pager first so repeated calls never stack widgets.
	 */
	public void init() {
		removechildren();		
		// Row height is two text lines, or the icon size plus 8 when that is larger, e.g. font 12
		// and icon 30 gives 38.
		int addH=(FONT_HEIGHT*2);
		if(addH<iconKW)
			addH=iconKW+8;
		frames = new FrameItem[auctionV.size()];
		// Offset that vertically centers the price icon inside the lower half of a row.
		int numAdd=(addH/2-getCell(72).getHeight())/2;
		for (int i=0;i<auctionV.size();i++) {
			Auction au = (Auction)auctionV.elementAt(i);
			// Only the frame is focusable, so focus moves row by row and the focused frame's index
			// picks the auction.
			frames[i] = new FrameItem(4, composite.getX(), composite.getY()
					+ addH * i, composite.getW(), addH);
			frames[i].setFocusable(true);
			if (i == 0)
				composite.append(frames[i]);
			else
				composite.appendAdd(frames[i]);

			GoodsItem item = creatGoods(au.p);
			item.setFocusable(false);
			item.setMarginLeft(10);
			item.setMarginTop(addH * i + (addH-item.getH())/2+1);
			composite.append(item);

			LabelItem lab = new LabelItem(au.p.item.name,font);
			lab.setMarginLeft(item.getW() + 10 + 5);
			lab.setMarginTop(addH * i + (addH/2 - lab.getH())/2);
			composite.append(lab);

			LineItem line=new LineItem(0x158080,(w-20)-item.getW(),true);
			line.setMarginLeft(item.getW() + 10 + 5);
			line.setMarginTop(addH * i + addH/2);
			composite.append(line);

			ImageItem img = new ImageItem(getCell(72));
			img.setMarginLeft(item.getW() + 10 + 5);
			img.setMarginTop(addH * i + addH/2 + numAdd);
			composite.append(img);

			NumItem num = new NumItem(getNumImage(6), au.currentPrice,false,true);
			num.setMarginLeft(item.getW() + 10 + 5 + img.getW());
			num.setMarginTop(addH * i + addH/2 + numAdd+2);
			composite.append(num);

			ImageItem img1 = new ImageItem(getCell(72));
			// The second price column starts halfway across the width left after the icon.
			img1.setMarginLeft(item.getW() + 10 + 5+(w-15-item.getW())/2);
			img1.setMarginTop(addH * i + addH/2 + numAdd);
			composite.append(img1);

			NumItem num1 = new NumItem(getNumImage(6), au.price,false,true);
			num1.setMarginLeft(item.getW() + 10 + 5+(w-15-item.getW())/2 + img1.getW());
			num1.setMarginTop(addH * i + addH/2 + numAdd+2);
			composite.append(num1);
		}
        
        // Pager widgets are built only when a ClassifyScreen is on the screen stack.
        ClassifyScreen sc = (ClassifyScreen)GameMidlet.getInstance_2()
			.containScreen(new ClassifyScreen());
		if (sc != null) {
			if (sc.startIndex > 0)
				left=new ImageItem(getCell(42),5){
					public boolean collidesWith(int x0,int y0){
						// Hit box grows 30 px left and 10 px above and below, making the small
						// arrow easier to tap.
						return Methods.Contain(x0,y0,1,1,x-30,y-10,w+30,h+20);
					}
				};
			else
				left=new ImageItem(getCell(32),5){
					public boolean collidesWith(int x0,int y0){
						return Methods.Contain(x0,y0,1,1,x-30,y-10,w+30,h+20);
					}
				};
            left.setMarginLeft(w/2-left.getW()-20);
            left.setMarginTop(h-left.getH()-12);
            append(left);
            		
			if (sc.nextIndex > 0)				
				right=new ImageItem(getCell(42),6){
					public boolean collidesWith(int x0,int y0){
						return Methods.Contain(x0,y0,1,1,x,y-10,w+30,h+20);
					}
				};
			else
				right=new ImageItem(getCell(32),6){
					public boolean collidesWith(int x0,int y0){
						return Methods.Contain(x0,y0,1,1,x,y-10,w+30,h+20);
					}
				};
            right.setMarginLeft(w/2+20);
            right.setMarginTop(h-right.getH()-12);
            append(right);
            
            // Page number is startIndex divided by amout plus 2, clamped at 0; e.g. startIndex 10
            // and amout 10 give 3.
            int pageNum = sc.startIndex/sc.amout+2;
			if (pageNum < 0)
				pageNum = 0;
			num = new NumItem(getNumImage(6), pageNum);
			num.setMarginLeft(w/2-num.getW()/2);
			num.setMarginTop(h - 20);			
			append(num);
		}
        if (frames.length > 0)
		    composite.setCurrent(frames[0]);
        composite.layout();
	}

	/**
	 * Resets the composite's scroll extent and drops its children and tab order, then removes the
	 * pager items.
	 */
	void removechildren(){
		composite.setMaxYIndex(0);		
		if (composite.children != null)
			composite.children.removeAllElements();
		if (composite.tabItems != null)
			composite.tabItems.removeAllElements();
		
		remove(left);		
		remove(right);
		remove(num);
	}
	/**
	 * After operation 57 completes, the affected auction is removed and the rows are rebuilt.
	 */
	public void initBack() {
		if(operateType==57){
			auctionV.removeElement(backOb);
			init();
		}
	}	
	public void createBody() {
		composite = body;
		}

	public void handleEvent(Event e) {		
		switch(e.keyCode){
			// Right and digit 6 request the next page only when nextIndex is positive.
			case -4:
			case 54:
				if(composite.getFocused()){					
					if(preScreen instanceof ClassifyScreen){
						ClassifyScreen sc=(ClassifyScreen)preScreen;
						if(sc.nextIndex>0)
							sc.request(sc.nextIndex);
					}
				} else
					super.handleEvent(e);
				break;
			// Left and digit 4 request the page at startIndex when it is non-negative.
			case -3:
			case 52:
				if(composite.getFouced()){
					if(preScreen instanceof ClassifyScreen){
						ClassifyScreen sc=(ClassifyScreen)preScreen;						
						if(sc.startIndex >= 0)						
							sc.request(sc.startIndex);
					}
				}else
					super.handleEvent(e);
				
			break;
			default:
            	super.handleEvent(e);
		}
	}

	public void onFireCommand() {		
		for (int i = 0; i < frames.length; i++) {
			if (!frames[i].getFocused()) {
				continue;
			}
			// Category listings open the detail screen with action buttons; sell listings open a
			// menu whose second choice is operation 57; buy listings do nothing on fire.
			if(type==auctionList) {
				setCurrentScreen(new AuctionDescScreen((Auction)auctionV.elementAt(i),true));
			}else if(type==sellList) {
				setCurrentScreen(new MenuScreen(new String[]{"1.查看","2.取消寄卖"},new int[]{45,57},auctionV.elementAt(i)));
			}
			break;
		}
	}
	
	public void pointEvent(Event e){
		// Base handling runs first, then arrow releases change page under the same index limits as
		// the keys.
		super.pointEvent(e);
		if(preScreen instanceof ClassifyScreen){
			ClassifyScreen sc=(ClassifyScreen)preScreen;	
			if(left.collidesWith(e.x,e.y)){
				if(e.pointState==2){
					if(sc.startIndex < 0)
						return;
					sc.request(sc.startIndex);
				}
			}else if(right.collidesWith(e.x,e.y)){
				if(e.pointState==2){
					if(sc.nextIndex<=0)
						return;
					sc.request(sc.nextIndex);
				}
			}			
		}		
	}
	
	/**
	 * These requests carry no payload.
	 */
	public void doRequest(int requestId,DataOutputStream dos)throws Exception{		
	}
	
	/**
	 * Both list replies share one layout: an unsigned count byte, then per auction an int id,
	 * short icon, byte stack, string name, int current price and int buy-now price.
	 */
	public void doResponse(int requestId,DataInputStream dis)throws Exception{
	switch(requestId){
		case 96:{
			int reccnt=dis.read();
			// Old entries are cleared so a refresh replaces the list instead of appending.
			auctionV.removeAllElements();
			for(int i=0;i<reccnt;i++){
				Auction au=new Auction();
				au.id=dis.readInt();																						
				au.p=new Pack();
				au.p.item=new Item();				
				au.p.item.icon=dis.readShort();				
				au.p.stacking=dis.readByte();
				au.p.item.name=StringUtil.readString(dis);
                au.currentPrice=dis.readInt();
				au.price=dis.readInt();
				auctionV.addElement(au);						
			}		
			len=auctionV.size();
			init();			
		}break;
		case 97:{
			int reccnt=dis.read();
			auctionV.removeAllElements();
			for(int i=0;i<reccnt;i++){
				Auction au=new Auction();
				au.id=dis.readInt();																						
				au.p=new Pack();
				au.p.item=new Item();				
				au.p.item.icon=dis.readShort();				
				au.p.stacking=dis.readByte();
				au.p.item.name=StringUtil.readString(dis);
                au.currentPrice=dis.readInt();
				au.price=dis.readInt();
				auctionV.addElement(au);						
			}		
			len=auctionV.size();
			init();					
		}break;
		default:break;}
	}
}
