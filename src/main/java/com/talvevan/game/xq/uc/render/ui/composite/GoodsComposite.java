/*
 * Shows a grid of inventory cells, backed either by a keyed cache or by a filtered vector. The
 * integer type decides which bag is shown, which context menu each pack gets and which requests
 * are sent. Each cell is a GoodsItem whose pack comes from getPack, so after the cache changes,
 * initClassify refills the vector and changeIcon rebinds every cell. A fire press opens a menu or
 * input screen for the focused pack, or, in move mode, ends the move by sending request 79.
 * Requests go through the shared connector, doRequest writes each request's byte payload, and
 * responses are ignored here.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InputScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.util.BagCache;
import com.talvevan.game.xq.uc.util.CacheObject;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GoodsComposite extends IconComposite implements CommProcess {
	
	
	
	/**
	 * 是否为分类背包
	 */
	private boolean classify;
	/**
	 * 背包是否已扩容，需要刷新格子
	 */
	public static boolean extendBag;
	/**
	 * 是否进入移动道具的状态
	 */
	public boolean move;
	/**
	 * Target cell index, recorded when a move is confirmed; it is sent as the third byte of
	 * request 79.
	 */
	public int moveIndex;
	/**
	 * Pack being moved or split. Its pos is the source slot in requests 79 and 94, so it must be
	 * set before move mode or split is used.
	 */
	public Pack movePack;
	
	
	public GoodsComposite(Vector itemVector, int w, int h, int gap,int type) {
		super(itemVector, w, h, gap, type);
	}

	public GoodsComposite(BagCache itemCache, int w, int h, int gap, int type) {
		super(itemCache, w, h, gap, type);
	}
	
	
	/**
	 * BagW is the number of columns and row is ceil(maxSize / BagW), plus one spare row when the
	 * remainder exceeds BagW - 5. For example, w = 170 and cellAdd = 20 give BagW = 8; maxSize =
	 * 23 gives 2 + 1 + (7 > 3 ? 1 : 0) = 4 rows. The result never falls below the visible height
	 * BagH.
	 */
	public void resize(int w, int h, int iconKW) {
		this.w = w;
		this.h = h;
		this.maxSize = iconKW;
		this.bagWidth = w - 10;
		BagW = this.bagWidth / cellAdd;
		BagH = h / cellAdd;
		row = maxSize / BagW + (maxSize % BagW > 0 ? 1 : 0) + ((maxSize % BagW) > BagW-5 ? 1 : 0);
		if(row < BagH) row = BagH;
	}
	
	
	/**
	 * 初始化背包分类
	 */
	public void initClassify(){
		// The vector is reused and cleared so packs from an earlier filter do not linger.
		if(itemVector == null){
			itemVector = new Vector();
		}else {
			itemVector.removeAllElements();
		}
		// Type 4 reads the gold cache and other types below 12 read the pack cache; types 12 and
		// above keep the cache they were built with.
		if(type == 4){
			itemCache = Pack.myGoldCache;
		}else if(type < 12 && type != 4 ){
			itemCache = Pack.packCache;
		}
		// Types 1 to 3 are filtered views: type 1 keeps kinds 3 and 4, type 2 keeps kind 0 and
		// type 3 keeps kind 1.
		if(type >= 1 && type <= 3){
			classify = true;
			Object key;
			Enumeration en = itemCache.getHash().keys();
			while(en.hasMoreElements()){
				key = en.nextElement();
				CacheObject or = (CacheObject)itemCache.getHash().get(key);
				Pack p = (Pack) or.object;
				if(p.item.kind == 4 || p.item.kind == 3){
					if(type == 1){
						itemVector.addElement(or.object);
					}
				}else if(p.item.kind == 0){
					if(type == 2){
						itemVector.addElement(or.object);
					}
				}else if(p.item.kind == 1 && type == 3){
					itemVector.addElement(or.object);
				}
			}
		}else {
			classify = false;
		}
		// Cells hold their own pack reference, so they must be rebound after the vector or cache
		// changes.
		changeIcon();
	}
	public boolean onFirePressed() {
		// Types 11 and 23 return false so the fire key is left to the caller.
		if(type != 11 && type != 23){
			Pack p = (Pack) getPack(index);
			// A second press in move mode takes the focused cell as the target, clears the moving
			// flags on movePack and sends request 79. Move mode ends even when no pack was chosen.
			if(move){
				if(movePack != null){
					moveIndex = index;
					movePack.operate = false;
					movePack.move = false;
					Methods.httpConnector.asyncRequest(this, 79);
				}
				move = false;
			}else if(p != null){
				// Types 20 and 21 open an input screen (codes 17 and 18) instead of a menu. Other
				// types reset tempCount before building the menu.
				if(type == 20){
					setCurrentScreen(new InputScreen(17,p));
				}else if(type == 21){
					setCurrentScreen(new InputScreen(18,p));
				}else {
					p.tempCount = 0;
					initMenu(p);
					setCurrentScreen(new MenuScreen(menu, p));
				}
			}
			return true;
		}
		return false;
	}
	
	public void changeIcon(){
		// Cells are bound to the pack at the same position; controls that are not GoodsItem are
		// skipped.
		for(int i = 0; i < tabItems.size(); i++){
			Control c = (Control)tabItems.elementAt(i) ;
			if( c instanceof GoodsItem){
				GoodsItem goods = (GoodsItem)c;
				goods.p = (Pack) getPack(i);
			}
		}
	}
	

	public void UpdateK() {
		// Types 0 and 13 take their capacity from Pack, then every cell control is rebuilt at the
		// new size.
		if(type == 0){
			maxSize = Pack.PACKMAX;
		}else if(type == 13){
			maxSize = Pack.BANKMAX;
		}
		setInterval(iconKW);
		removeAll();
		appendItems();
	}
	
	public void Finishing(int packType) {
		// The bag type is kept in ob until doRequest writes it as the payload of request 21.
		ob = new Integer(packType);
		Methods.httpConnector.asyncRequest(this, 21);
	}
	
	public void setCurrent(Control c) {
		super.setCurrent(c);
		// Keeps index matched to the focused control; it becomes -1 if that control is not in
		// tabItems.
		index = tabItems.indexOf(currentControl);
	}
	/**
	 * 拆分道具
	 */
	public void split(){
		// Nothing is sent when no pack is selected; the amount sent is movePack.tempCount.
		if(movePack != null)
		Methods.httpConnector.asyncRequest(this, 94);
	}
	/* 
	 * 根据操作类型发送后续请求
	 */
	public void initBack() {
		// Only operateType 104, the action of the 拆解 menu entry, leads to a follow-up request
		// (135).
		switch(operateType){
		case 104:
			Methods.httpConnector.asyncRequest(this, 135);
			break;
		}
	}
	
	@Override
	public void doRequest(int id, DataOutputStream dos) throws Exception {
		switch(id){
		case 21:
			int type = ((Integer)ob).intValue();
			dos.writeByte(type);
			break;
		case 79:
			// The first byte marks the bag: 1 for type 13, 0 otherwise.
			int bagtype = (this.type != 13) ? 0 : 1;
			dos.writeByte(bagtype);
			dos.writeByte(movePack.pos);
			dos.writeByte(moveIndex);
			break;
		case 94:
			int typeB = (this.type != 13) ? 0 : 1;
			dos.writeByte(typeB);
			dos.writeByte(movePack.pos);
			dos.writeByte(movePack.tempCount);
			break;
		case 135:
			// backOb must be a Pack here. The payload is the byte 5, the slot pos, then five bytes
			// of -1.
			Pack p = (Pack) backOb;
			dos.writeByte(5);
			dos.writeByte(p.pos);
			for(int i = 0; i < 5; i++){
				dos.writeByte((byte)-1);
			}
			break;
		}
	}
	public void doResponse(int id, DataInputStream dis) throws Exception {
	
	}
	
	public Object getPack(int index){
		Pack p = null;
		// Classified views and types 17, 18, 19 and 23 read by position from the vector, where an
		// index past the end gives null. Other types look up the cache by slot number.
		if (classify || type == 18 || type == 19 || type == 17 || type == 23) {
			if(index < itemVector.size())
			p = (Pack) itemVector.elementAt(index);
		}else{
			p = (Pack) itemCache.get(new Integer(index));
		}
		// For pack-cache and gold-cache types (below 12, except 4), the item is replaced with the
		// one from Item.getItem so the cell shows current item data.
		if(p != null && type < 12 && type != 4){
			p.item = Item.getItem(p.item.id);
		}
		return p ;
	}
	
	public Control creatControl(int index) {
		Pack p = (Pack) getPack(index);
		return new GoodsItem(p, false){
			// Nothing is highlighted unless the container has focus. In move mode the focused cell
			// draws cell image 79 two pixels out, and the cell of the pack being moved gets the
			// normal highlight.
			protected void drawFocused(Graphics g) {
				if(container.getFouced()){
					if (GoodsComposite.this.move) {
						if (focused) {
							DrawImage(g, getCell(79), x - 2, y - 2, 0, 0, getCell(79).getWidth(), getCell(79).getHeight(), 0);
						}else if(this.p != null && this.p.move){
							drawFocused(g, xoff, yoff, w, w);
						}
					}else{
						super.drawFocused(g);
					}
				}
			}
			protected void drawNmum(Graphics g) {
				// Type 16 cells draw no count.
				if (GoodsComposite.this.type == 16) {
					;
				}else {
					super.drawNmum(g);
				}
			}
		};
	}
	
	
	
	protected String getIndex() {
		// Numbers entries from the current menu size, so with two entries already added the next
		// prefix is "3.".
		return (menu.size() + 1) + "."; //$NON-NLS-1$
	}
	protected void addMenuItemInfo(Object pack){
		Pack p = (Pack)pack;
		switch(type){
		// Type 4 adds a view entry only when bit 0x4000 of price is set, and type 16 adds none.
		// The listed types use action 48 for kind 1 and action 15 otherwise.
		case 4:
			Item item = (Item) p.item;
			int bmlx = item.price;
			if ((bmlx & 0x4000) == 16384) {
				menu.addElement(new Object[]{getIndex() + "查看", new Integer(41)}); //$NON-NLS-1$
			}
			break;
		case 16:
			break;
		case 0:
		case 3:
		case 5:
		case 6:
		case 7:
		case 9:
		case 13:
		case 18:
		case 19:
			if(p.item.kind == 1){
				menu.addElement(new Object[]{getIndex() + "查看", new Integer(48)}); //$NON-NLS-1$
			}else{
				menu.addElement(new Object[]{getIndex() + "查看", new Integer(15)}); //$NON-NLS-1$
			}
			break;
		default:
			menu.addElement(new Object[]{getIndex() + "查看", new Integer(15)}); //$NON-NLS-1$
			break;
		}
	}
	public void initMenu(Object pack){
		// The menu is cleared, the view entry comes first, then the entries for the type. Each
		// entry is a label and an action code.
		menu.removeAllElements();
		Pack p = (Pack)pack;
		addMenuItemInfo(pack);
		switch(type){
		case 0:
			Item item = (Item) p.item;
			// Status bits gate the entries: bit 2 gives use/equip, bit 1 discard, bit 4 sell or
			// consign, bit 5 trade, bit 3 mail and bit 0 deposit. For example, status 22 (binary
			// 10110) allows use, discard and sell.
			if (((item.status >> 2) & 1) > 0) {
				if (p.item.kind == 1) {
					menu.addElement(new Object[]{getIndex() + "装备", new Integer(18)}); //$NON-NLS-1$
				} else {
					menu.addElement(new Object[]{getIndex() + "使用", new Integer(16)}); //$NON-NLS-1$
				}
				if (p.item.kind == 0) {
					menu.addElement(new Object[]{getIndex() + "设置", new Integer(82)}); //$NON-NLS-1$
				}	
			}
			if(p.item.kind == 1){
				menu.addElement(new Object[]{getIndex() + "修复", new Integer(91)}); //$NON-NLS-1$
			}
			if (p.stacking > 1) {
				menu.addElement(new Object[]{getIndex() + "分堆", new Integer(47)}); //$NON-NLS-1$
			}
			menu.addElement(new Object[]{getIndex() + "移动", new Integer(44)}); //$NON-NLS-1$
			if (((item.status >> 1) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "丢弃", new Integer(14)}); //$NON-NLS-1$
			}
			if(p.item.kind == 1){
				menu.addElement(new Object[]{getIndex() + "拆解", new Integer(104)}); //$NON-NLS-1$
			}
			break;
		case 1:
			item = (Item) p.item;
			if (((item.status >> 2) & 1) > 0 && defaultType == 0) {
				menu.addElement(new Object[]{getIndex() + "使用", new Integer(16)}); //$NON-NLS-1$
			}
			break;
		case 2:
			item = (Item) p.item;
			if (((item.status >> 2) & 1) > 0 && defaultType == 0) {
				menu.addElement(new Object[]{getIndex() + "使用", new Integer(16)}); //$NON-NLS-1$
				menu.addElement(new Object[]{getIndex() + "设置", new Integer(82)}); //$NON-NLS-1$
			} else if (defaultType == 6 && ((item.status >> 4) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "出售", new Integer(19)}); //$NON-NLS-1$
			}
			break;
		case 3:
			item = (Item) p.item;
			if (defaultType == 0) {
				menu.addElement(new Object[]{getIndex() + "装备", new Integer(18)}); //$NON-NLS-1$
			} else if (defaultType == 6 && ((item.status >> 4) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "出售", new Integer(19)}); //$NON-NLS-1$
			} else if (defaultType == 10 && ((item.status >> 4) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "放入", new Integer(76)}); //$NON-NLS-1$
			}
			break;
		case 4:
			item = (Item) p.item;
			int bmlx = item.price;
			if ((bmlx & 0x8000) == 32768) {
				menu.addElement(new Object[]{getIndex() + "使用", new Integer(36)}); //$NON-NLS-1$
			}
			// The low byte of price selects the extra action: 2 and 3 open with actions 92 and 39,
			// and 4 toggles with action 40.
			int bmzlx = bmlx & 0xff;
			if (bmzlx == 2) {
				menu.addElement(new Object[]{getIndex() + "打开", new Integer(92)}); //$NON-NLS-1$
			}
			if (bmzlx == 3) {
				menu.addElement(new Object[]{getIndex() + "打开", new Integer(39)}); //$NON-NLS-1$
			}
			if (bmzlx == 4) {
				// Both labels use action 40; Role.autoAttack only decides which label is shown.
				if (Role.autoAttack) {
					menu.addElement(new Object[]{getIndex() + "开启", new Integer(40)}); //$NON-NLS-1$
				} else {
					menu.addElement(new Object[]{getIndex() + "关闭", new Integer(40)}); //$NON-NLS-1$
				}
			}
			menu.addElement(new Object[]{getIndex() + "说明", new Integer(32)}); //$NON-NLS-1$
			menu.addElement(new Object[]{getIndex() + "充值", new Integer(35)}); //$NON-NLS-1$
			if ((bmlx & 0x8000) == 32768 && (item.subclass == 9 || item.subclass == 13 || item.subclass == 14 || item.subclass == 16)) {
				menu.addElement(new Object[]{getIndex() + "设置", new Integer(37)}); //$NON-NLS-1$
			}
			break;
		case 5:
			item = (Item) p.item;
			if ((item.status & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "存入", new Integer(24)}); //$NON-NLS-1$
			}
			if (p.stacking > 1) {
				menu.addElement(new Object[]{getIndex() + "分堆", new Integer(47)}); //$NON-NLS-1$
			}
			menu.addElement(new Object[]{getIndex() + "移动", new Integer(44)}); //$NON-NLS-1$
			break;
		case 6:
			item = (Item) p.item;
			if (((item.status >> 4) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "出售", new Integer(19)}); //$NON-NLS-1$
			}
			break;
		case 7:
			item = (Item) p.item;
			if (((item.status >> 5) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "交易", new Integer(43)}); //$NON-NLS-1$
			}
			break;
		case 8:
			item = (Item) p.item;
			if (((item.status >> 4) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "寄卖", new Integer(52)}); //$NON-NLS-1$
			}
			break;
		case 9:
			item = (Item) p.item;
			if (((item.status >> 3) & 1) > 0) {
				menu.addElement(new Object[]{getIndex() + "邮寄", new Integer(54)}); //$NON-NLS-1$
			}
			if (p.stacking > 1) {
				menu.addElement(new Object[]{getIndex() + "拆分", new Integer(47)}); //$NON-NLS-1$
			}
			break;
		case 10:
			menu.addElement(new Object[]{getIndex() + "放入", new Integer(76)}); //$NON-NLS-1$
			break;
		case 13:
			item = (Item) p.item;
			menu.addElement(new Object[]{getIndex() + "提取", new Integer(22)}); //$NON-NLS-1$
			if (p.stacking > 1) {
				menu.addElement(new Object[]{getIndex() + "分堆", new Integer(47)}); //$NON-NLS-1$
			}
			menu.addElement(new Object[]{getIndex() + "移动", new Integer(44)}); //$NON-NLS-1$
			break;
		case 14:
			if(p.item.kind == 1){
				menu.addElement(new Object[]{getIndex() + "对比", new Integer(48)}); //$NON-NLS-1$
			}
			menu.addElement(new Object[]{getIndex() + "取回", new Integer(46)}); //$NON-NLS-1$
			break;
		case 16:
			menu.addElement(new Object[]{getIndex() + "购买", new Integer(31)}); //$NON-NLS-1$
			menu.addElement(new Object[]{getIndex() + "说明", new Integer(32)}); //$NON-NLS-1$
			menu.addElement(new Object[]{getIndex() + "充值", new Integer(35)}); //$NON-NLS-1$
			break;
		case 18:
			menu.addElement(new Object[]{getIndex() + "取回", new Integer(69)}); //$NON-NLS-1$
			break;
		case 19:
			menu.addElement(new Object[]{getIndex() + "提取", new Integer(70)}); //$NON-NLS-1$
			break;
		case 21:
			item = (Item) p.item;
			if (((item.status >> 2) & 1) > 0 && p.item.kind == 0) {
				menu.addElement(new Object[]{getIndex() + "设置", new Integer(82)}); //$NON-NLS-1$
			}
			break;
		}
	}
	
	
	
	public void operation() {
		// Filtered views rebuild their vector on each tick while flashCount is positive.
		if(flashCount > 0 && type >= 1 && type <= 3){
			initClassify();
		}
		// extendBag is static, so the first instance to reach this line rebuilds and clears it,
		// and other instances skip the rebuild.
		if(extendBag) {
			UpdateK();
			extendBag = false;
		}
		super.operation();
	}
	
	public void showInFront(Graphics g) {
		if(focused && container.getFouced()){
			Pack p = (Pack) getPack(index);
			if(p != null) {
				String s = p.item.name;
				if (!s.equals("")) { //$NON-NLS-1$
					int x1 = currentControl.getX();
					int y1 = currentControl.getY();
					// The name label is centred on the cell and clamped inside the composite. For
					// example, with cellW = 20 and sw = 44, x1 starts at the cell x - 12 and is
					// pulled back to x if that is left of the edge.
					int sw = font.stringWidth(s) + 4;
					x1 = x1 + (cellW - sw) / 2;
					if (x1 < x) {
						x1 = x;
					} else if (x1 + sw > x + w) {
						x1 = x + w - sw;
					}
					// The label sits one font height above the cell, or one cell width below it
					// when itemNameDown is set.
					if (!itemNameDown) {
						y1 -= FONT_HEIGHT;
					} else {
						y1 = y1 + cellW;
					}
					IU.drawExtend(g, AlphImage, x1, y1, sw, FONT_HEIGHT, 0);
					Item item = (Item) p.item;
					g.setColor(item.getNameColor());
					g.drawString(s, x1 + 2, y1 + 2, 0);
				}
			}
		}
	}


}
