/*
 * Shows a vertical list of strings, one row every addH pixels, and keeps the selected row in
 * index. Keys move the selection by one row, and ask the container to scroll once that row passes
 * half the container height. A pointer press picks the row under it. The Vector can be shared with
 * the caller, because setText(Vector) keeps its reference and both getList and dispose act on it.
 * layout must run before render, which draws left-aligned rows from xoff.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ListItem extends Components{
	public static final byte Left=0;
	public static final byte Center=1;
	Vector items=new Vector();
	int index=0;
	int addH;
	int type;
	private int recth;
	public ListItem(Vector items,int width,int rectHeight,int type) {
		w=width;
		recth=rectHeight;
		h=rectHeight;
		this.type=type;
		setText(items);
		// init runs after setText, which computed h while addH was still zero, so h is computed
		// again here from word_H.
		init();
	}
	public ListItem(String[] items,int width,int rectHeight,int type) {
		w=width;
		recth=rectHeight;
		h=rectHeight;
		this.type=type;
		setText(items);
		init();
	}
	void init(){
		focusable=true;
		index=0;
		addH=word_H;
		h=addH*items.size();
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
	public Vector getList() {
		return items;
	}
	public void dispose() {
		items.removeAllElements();
		items=null;
	}
	public void setText(String[] text){
		index = 0;
		items.removeAllElements();
		for (int i = 0; i < text.length; i++)
			items.addElement(text[i]);
		h=addH*items.size();
	}
	public void setText(Vector text){
		index=0;
		items.removeAllElements();
		// The old vector is emptied and then replaced by the caller's own, so later changes made
		// through either reference are seen by both.
		items=text;
		h=addH*items.size();
	}
	public void layout() {
		xoff=x+10;
		yoff=y;
	}
	public void render(Graphics g){
		if(items!=null){
			if(container.getFouced()&&focused){
				drawFrameHorizon(g, getTitle(14), getTitle(15), x, y + index * addH 
						+ (addH - getTitle(14).getHeight()) / 2, w);
			}
			for(int i=0;i<items.size();i++){
				String item=(String) items.elementAt(i);
				int itemx=xoff;
				int itemy=yoff+addH*i+ (addH-fontHeight)/2;
				if(type==Left){
					drawListName(g, item, itemx, itemy, w, 0,0, i==index);
				}else{itemx=x+ (w-font.stringWidth(item))/2;
					drawListName(g, item, itemx, itemy, w, 0,0, i==index);}
			}
		}
	}
	public void onKeyPressed(Event event) {
		switch(event.keyCode){
		case -2:
		case 56:
			if (!getEnd()) {
				index++;
				// Scrolls only once the selected row's top lies below the middle of the container.
				if (index * addH+yoff > container.getH() / 2)
					container.scrollDown();
			}
			break;
		case -1:
		case 50:
			if(!getBegin()){
				index--;
				if (index * addH+yoff < container.getH() / 2)
					container.scrollUp();
			}break;
		}
	}
	/**
	 * Returns true only when the key would move the selection, so the caller can tell whether the
	 * key is used here.
	 */
	public boolean onDirPressed(Event event) {
		boolean bol = false;
		switch(event.keyCode){
		case -2:
		case 56:
			if (!getEnd()) {
				bol=true;
			}break;
		case -1:
		case 50:
			if(!getBegin()){
				bol=true;
			}break;
		}return bol;
	}
	boolean getBegin() {
		return index == 0;
	}
	boolean getEnd() {
		return index >= items.size()- 1;
	}
	public void onPointerPressed(Event event) {
		onDirPointEvent(event);
	}
	public boolean onDirPointEvent(Event event) {
		if(items!=null){
			if(collidesWith(event.x, event.y)){
				// Picks the row from the tap height: with addH=20, a tap 45 pixels below y gives
				// row 2, which is then passed through Methods.endIndex with the item count.
				index=(event.y-y)/addH;
				index=Methods.endIndex(index, items.size());
			}
		}return false;
	}
}
