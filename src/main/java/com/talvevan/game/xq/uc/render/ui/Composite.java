/*
 * A container control that holds child controls, places each through a Layout, keeps one focusable
 * child as current, and routes key and pointer input down the chain of current controls. Children
 * enter through append or appendAdd. Each addition lays the child out and grows the preferred
 * size, and that growth creates or drops scroll bars when content exceeds the box. Scrolling by
 * drag, scroll bar or key paging moves every child to its original position plus an offset and
 * reapplies clipping down through nested composites. Key navigation first lets the deepest current
 * control consume the direction, otherwise it picks a neighbour from the tab list, and screen
 * changes are handed to the shared midlet.
 */
package com.talvevan.game.xq.uc.render.ui;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.EventListener;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.Logic;
import com.talvevan.game.xq.uc.render.ui.composite.SubComposite;
import com.talvevan.game.xq.uc.render.ui.item.ScrollXItem;
import com.talvevan.game.xq.uc.render.ui.item.ScrollYItem;
import com.talvevan.game.xq.uc.render.ui.layout.Layout;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Composite extends Control implements
                                       Logic, EventListener {
	public static final byte CENTERSTYTLE = 0;
	public static final byte LEFTSTYTLE = 1;
	public static final byte RIGHTSTYTLE = 2;   
	public static boolean leftOpen=false;
	public static boolean rightOpen=false;
	/**
	 * Fetched once when the class initialises; the screen navigation methods at the end all go
	 * through it.
	 */
	private static GameMidlet midlet = GameMidlet.getInstance();
	/**
	 * Focusable children in insertion order; navigation scans this list, and the leftIndex,
	 * rightIndex, upIndex and downIndex of a child are positions in it.
	 */
	public Vector tabItems = new Vector();
	/**
	 * Every child in drawing order, scroll bars included; render, layout and scrolling iterate
	 * this list.
	 */
	public Vector children = new Vector();
	public Composite nextScreen;  
	public Composite preScreen;
	protected Layout layout;
	protected int layoutType;
	/** 偏移 */
	public int screenOffsetY;
	/**
	 * Horizontal scroll offset, zero or negative; dragging clamps it to the range from w -
	 * preferWidth up to 0.
	 */
	public int screenOffsetX;
	/**
	 * Content extent measured from this composite's own x and y, kept as the largest child edge
	 * seen; exceeding h or w brings in a scroll bar.
	 */
	protected int preferHeight;
	protected int preferWidth;
	/** 滚动y */
	public ScrollYItem scrollbarY;
	/** 滚动x */
	public ScrollXItem scrollbarX;
	/**
	 * Focused child; setCurrent keeps yIndex equal to its pageIndex.
	 */
	public Control currentControl; 
	/**
	 * When true, left/right (and for verticalAroud up/down) navigation wraps around the tab list
	 * if no neighbour is found in the scan direction.
	 */
	protected boolean horizonAroud;
	protected boolean verticalAroud;
	/**
	 * When true, navigation follows the child's stored neighbour indexes instead of scanning
	 * tabItems.
	 */
	protected boolean useConectIndex;
	/** 对齐 */
	protected boolean align;
	/** 操作类型 */
	protected int operateType;
	protected Object backOb;
	/**
	 * While true, the first focusable child appended becomes current automatically.
	 */
	private boolean autoSetCurrent = true;
	/**
	 * Page row of the current control; vertical navigation only accepts items whose pageIndex
	 * differs from it by exactly one.
	 */
	protected int yIndex;
	/**
	 * Page index stamped on newly appended children; appendAdd increments it before each addition.
	 */
	protected int y_maxIndex;

	/**
	 * Set when a pointer gesture has moved more than 20 pixels, so the following release does not
	 * fire the current control.
	 */
	protected boolean isDrag;
	protected boolean isClipComposite;
	protected boolean clearThis;
	protected boolean clearBack;

	/** construct */
	public Composite() {

	}

	/**
	 * Sets only the size; a Layout must be set before any append, because append calls
	 * layout.layout without a null check.
	 */
	public Composite(int w, int h) {
		this.w = w;
		this.h = h;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
	}

	public Layout getLayout() {
		return layout;
	}
	public void setClipComposite(boolean clip) {
		this.isClipComposite = clip;
	}
	public boolean isClipComposite() {
		return isClipComposite;
	}
	public void setHorizonAroud(boolean aroud) {
		this.horizonAroud = aroud;
	}
	public void setVerticalAroud(boolean aroud) {
		this.verticalAroud = aroud;
	}
	public void setMaxYIndex(int index) {
		y_maxIndex = index;		
	}
	public int getYIndex() {
		return yIndex;		
	}
	public void setYIndex(int index) {
		yIndex = index;
	}
	public void setClearThis(boolean clear) {
		this.clearThis=clear;		
	}
	public boolean getClearThis() {
		return  clearThis;		
	}
	public void setClearBack(boolean clear) {
		this.clearBack=clear;		
	}
	public boolean getClearBack() {
		return  clearBack;		
	}
	public void setUseConectIndex(boolean use) {
		this.useConectIndex = use;
	}
	
	public void setScreenOffsetY(int y) {
		this.screenOffsetY=y;
	}
	public void setScreenOffsetX(int x) {
		this.screenOffsetX=x;
	}
	public int getScreenOffsetY() {
		return  this.screenOffsetY;
	}
	public int getScreenOffsetX() {
		return  this.screenOffsetX;
	}
	public void setAlign(boolean align) {
		this.align = align;
	}

	/**
	 * Clips an item to the intersection of a rectangle and the item's own bounds, first resetting
	 * the item's clip to its full bounds and then reading those bounds back through item.rect.
	 * Example: item at x 10 width 100 and clip x 0 width 50 gives tx 10, tw 50 - 10 = 40, and the
	 * right edge 50 stays inside 110.
	 */
	private int[] setOnlyClip(Control item,int x,int y,int w,int h) {
		item.setAloneClipItem(item.x, item.y, item.w, item.h);
		int tx = x;
		int ty = y;
		int tw = w;
		int th = h;
       	if(x<item.rect.getX()) {
       		tw = w - (item.rect.getX()-x);
       		tx = item.rect.getX();
       	}
       	if(y<item.rect.getY()) {
       		th = h - (item.rect.getY()-y);
       		ty = item.rect.getY();
       	}
       	if(tx+tw>item.rect.getX()+item.rect.getW()) {
       		tw = item.rect.getX()+item.rect.getW() - tx;
       	}
       	if(ty+th>item.rect.getY()+item.rect.getH()) {
       		th = item.rect.getY()+item.rect.getH() - ty;
       	}
       	// With no overlap the width or height comes out negative and is floored to zero.
       	if(tw<0) tw = 0;
       	if(th<0) th = 0;
       	item.setAloneClipItem(tx, ty, tw, th);
       	return new int[]{tx,ty,tw,th};
	}
	/**
	 * A nested composite passes the narrowed rectangle on to its own children, so clipping
	 * accumulates down the tree.
	 */
	protected void setClip(Control item,int x,int y,int w,int h) {
       	int[] pos = setOnlyClip(item,x,y,w,h);
       	if(item instanceof Composite) {
       		Composite c = (Composite)item;
       		c.setClipItem(pos[0], pos[1], pos[2], pos[3]);
       	}
	}
	public void setClipItem(int x, int y, int w, int h) {
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			setClip(item, x, y, w, h);
		}
	}
	protected void layoutChildren() {
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			layout.layout(this, item);
		}
	}
	/**
	 * 滚动
	 * @param scroll
	 * @param isHorizon
	 */
	public void layoutScroll(int scroll, boolean isHorizon) {

		// Scroll bars keep their place; every other child goes to its original position plus the
		// scroll amount. A nested composite adds its own saved offset, so with outer scroll -30
		// and inner offset -10 the inner children land 40 pixels above their originals.
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			if(item instanceof ScrollYItem || item instanceof ScrollXItem)
				continue;
			if(isHorizon)
				item.setX(item.getOriginalX() + scroll);
			else
				item.setY(item.getOriginalY() + scroll);
			if (item instanceof Composite) {
				Composite c = (Composite) item;
				
				if(!isHorizon)
					c.layoutScroll(c.screenOffsetY + scroll, isHorizon);
				else
					c.layoutScroll(c.screenOffsetX + scroll, isHorizon);
			}
			else {
				// Leaf items recompute their internal placement after their position changed.
				item.layout();
			}
		}
		// Clipping is redone last because every child position has just changed.
		if(isClipComposite)
			setClip(this, x, y, w, h);
		setClipItem(x, y, w, h);
	}

	/**
	 * Grows only. Example: composite y 20, child y 200 height 40 gives 220; the setter then
	 * re-checks the vertical scroll bar.
	 */
	public void computePreferHeight(Control item) {
		int tempHeight = item.y - y + item.h;
		if (tempHeight > preferHeight)
			setPreferHeight(tempHeight);
	}
	
	public void computePreferWidth(Control item) {
		int tempWidth = item.x - x  + item.w;
		if (tempWidth > preferWidth )
			setPreferWidth(tempWidth); 
	}
	/**
	 * The layout places the item before its size is measured for the preferred extent. A duplicate
	 * is not laid out again but can still enter tabItems if missing there.
	 */
	public void append(Control item) {
		item.container = this;
		if(!children.contains(item)) {
			layout.layout(this, item);
			children.addElement(item);
			computePreferHeight(item);
			computePreferWidth(item);
			// A SubComposite adds its own items only after it has been placed, so their layout
			// sees its final coordinates.
			if(item instanceof SubComposite ) {
				SubComposite c = (SubComposite) item;
				c.appendItems();
			}
			if(item instanceof Composite) {
				Composite c = (Composite) item;
				if(c.isClipComposite())
					item.setAloneClipItem(item.x, item.y, item.w, item.h);
			}
			// A clipping parent trims the new child to its own box right away.
			if(this.isClipComposite)
				setClip(item, x, y, w, h);
			// Without appendAdd every child shares the current page index, so plain append puts
			// everything on one page row.
			item.pageIndex=y_maxIndex;
		}
		// Non-focusable children stay out of tabItems and can never become current through
		// navigation or pointer presses.
		if(!tabItems.contains(item) && item.focusable){
			tabItems.addElement(item);	
			// Only the first tab item is made current automatically, so later appends do not steal
			// focus.
			if (this.autoSetCurrent && this.tabItems.size() == 1)
				setCurrent(item);
		}
	}
	
	/**
	 * 与append相同，但已有逻辑控件时每次添加都递增分页索引，且不自动设置当前控件.
	 * */
	public void appendAdd(Control item) {
		// The first call (empty tab list) behaves like append. Later each new child gets the next
		// page index: after a first item at 0, the second gets 1 and the third 2, so up and down
		// move one item at a time.
		if(this.tabItems.isEmpty())
			append(item);
		else {
			
			item.container = this;
			if(!children.contains(item)) {
				layout.layout(this, item);
				children.addElement(item);
				computePreferHeight(item);
				computePreferWidth(item);
				if(item instanceof SubComposite ) {
					SubComposite c = (SubComposite) item;
					c.appendItems();
				}
				if(item instanceof Composite) {
					Composite c = (Composite) item;
					if(c.isClipComposite())
						item.setAloneClipItem(item.x, item.y, item.w, item.h);
				}
				if(this.isClipComposite)
					setClip(item, x, y, w, h);
				y_maxIndex+=1;
				item.pageIndex=y_maxIndex;
			}
			if(!tabItems.contains(item) && item.focusable){
				tabItems.addElement(item);	
			}
		}
	}	
	/**
	 * Null is tolerated; currentControl, preferred size and scroll bars are left as they are.
	 */
	public void remove(Control item) {
		if(item!=null && children.contains(item)) {
			children.removeElement(item);
		}
		if(item!=null && tabItems.contains(item)) {
			tabItems.removeElement(item);
		}
	}
	/**
	 * Clears the lists through removeSaveIndex and then re-enables autoSetCurrent, so the next
	 * focusable append becomes current.
	 */
	public void removeAll() {
		screenOffsetY=0;
		currentControl = null;
		yIndex=0;
		removeSaveIndex();
		autoSetCurrent = true;
	}
	
	public void removeAllExcept(Control[] controls) {
		screenOffsetY=0;
		currentControl = null;
		yIndex=0;
		autoSetCurrent = false;
		scrollbarY = null;
		scrollbarX = null;
		y_maxIndex = 0;
		preferHeight = 0;
		preferWidth = 0;
		autoSetCurrent = true;
		
		// Kept controls are matched by identity; after removeElementAt the index steps back so the
		// element shifted into slot i is still checked.
		for(int i=0;i<children.size();i++) {
			Control control = (Control) children.elementAt(i);
			boolean find=false;
			for(int j=0;j<controls.length;j++) {
				if(control==controls[j]) {
					find = true;
					break;
				}
			}
			if(!find) {
				children.removeElementAt(i);
				i=i-1;
			}
		}
		for(int i=0;i<tabItems.size();i++) {
			Control control = (Control) tabItems.elementAt(i);
			boolean find=false;
			for(int j=0;j<controls.length;j++) {
				if(control==controls[j]) {
					// Every kept tab item is made current in turn, so the last kept one in tab
					// order ends up current.
					setCurrent(control);
					find = true;
					break;
				}
			}
			if(!find) {
				tabItems.removeElementAt(i);
				i=i-1;
			}
		}
	}
	
	
	/**
	 * Empties both lists and drops the scroll bars and preferred size, but keeps yIndex, offsets
	 * and currentControl; autoSetCurrent is left false so later appends do not change focus.
	 */
	public void removeSaveIndex() {
		autoSetCurrent = false;
		scrollbarY = null;
		scrollbarX = null;
		y_maxIndex = 0;
		preferHeight = 0;
		preferWidth = 0;
		children.removeAllElements();
		tabItems.removeAllElements();
	}
	/**
	 * The root (no container) always counts as focused; any other composite needs its own focus
	 * plus a focused chain of containers.
	 */
	public boolean getFouced() {
		if (container == null)
			return true;
		return focused? container.getFouced() : false;
	}
	public Vector getItems() {
		return children;
	}
	/**
	 * Steps each scroll bar until the current control's centre reaches this composite's centre or
	 * the bar reaches its end; currentControl must be non-null whenever a scroll bar exists.
	 */
	public void setControlPositeion() {
		if(scrollbarY!=null) {
			while(currentControl.y+currentControl.h/2<y+h/2 && !scrollbarY.getUpEnd()) {
				scrollbarY.scrollUp();
			}
			while(currentControl.y+currentControl.h/2>y+h/2 && !scrollbarY.getDownEnd()) {
				scrollbarY.scrollDown();
			}
		}
	
		if(scrollbarX!=null) {
			while(currentControl.x+currentControl.w/2<x+w/2 && !scrollbarX.getUpEnd()) {
				scrollbarX.scrollUp();
			}
			while(currentControl.x+currentControl.w/2>x+w/2 && !scrollbarX.getDownEnd()) {
				scrollbarX.scrollDown();
			}
		}
	}
	/**
	 * 设置滚动参数
	 */
	public void appendScrollY() {
		// Nothing happens without a layout. The bar is created once, pushed to the right edge
		// through its left margin and appended as a child; when content fits again it is removed
		// and forgotten.
		if (layout != null)
			if (preferHeight > h) {
				if (scrollbarY == null) {
					scrollbarY = new ScrollYItem(h);
					scrollbarY.setMarginLeft(w-scrollbarY.w);
					 append(scrollbarY);
				} else { 
					scrollbarY.layout();
				}
			} else {
				remove(scrollbarY);
				scrollbarY=null;
			}
	}
	
	/**
	 * 设置滚动参数
	 */
	private void appendScrollX() {
		if (layout != null)
			if (preferWidth > w) {
				if (scrollbarX == null) {
					scrollbarX = new ScrollXItem(w);
					scrollbarX.setMarginTop(h-scrollbarX.h);
					append(scrollbarX);
				} else {
					scrollbarX.layout();
				}
			} else {
				remove(scrollbarX);
				scrollbarX=null;
			}
	}
	
	/**
	 * Re-places every child through the layout without applying scroll offsets.
	 */
	@Override
	public void layout() {
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			layout.layout(this, item);
		}
		if(isClipComposite)
			setClip(this, x, y, w, h);
	}
	
	/**
	 * Every preferred-size change re-checks whether a horizontal scroll bar is needed.
	 */
	public void setPreferWidth(int width) {
		this.preferWidth = width;
		appendScrollX();
	}
	
	public void setPreferHeight(int height) {
		this.preferHeight = height;
		appendScrollY();
	}
	
	public int getPreferHeight() {
		return preferHeight;
	}
	
	public int getPreferWidth() {
		return this.preferWidth;
	}
	
	/**
	 * Pulls the offsets from the scroll bars after they moved and shifts the children to match.
	 */
	public void onScroll() {
		if(scrollbarY!=null) {
			screenOffsetY = scrollbarY.screenOffset;
			layoutScroll(screenOffsetY, false);
		}
		if(scrollbarX!=null) {
			screenOffsetX = scrollbarX.screenOffset;
			layoutScroll(screenOffsetX, true);
		}
	}
	
	@Override
	public void render(Graphics g) {
		// operation runs before the visibility check, so it advances even while this composite is
		// hidden.
		operation();
		if (!visible) {
			return;
		}
		g.setClip(0, 0, SW, SH);
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			if (!item.visible)
				continue;
			// Children that do not fit this composite's box by Methods.Contain are not drawn.
			if(!Methods.Contain(item.x, item.y, item.w, item.h, x, y, w, h))
				continue;
			item.render(g);
			// Font and clip are restored after each child, because a child's render may change
			// them.
			g.setFont(defaultFont);
			if(rect!=null)
				g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());
			else
				g.setClip(x, y, w, h);
		}
		// The front layer is drawn after all children with the clip reset to the full SW by SH
		// area, so it is not cut by this box.
		g.setClip(0, 0, SW, SH);
		showInFront(g);
		// Prompts are drawn only for the composite that is the current screen.
		if(GameMidlet.currentScreen == this) {
			prompt(g);
		}
	}
	
	@Override
	public void showInFront(Graphics g) {
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			if (!item.visible)
				continue;
			item.showInFront(g);
			g.setFont(defaultFont);
		}
	}
	
	@Override
	public void dispose() {
		// Disposes each child before emptying both lists; currentControl and scroll bar references
		// stay set.
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			item.dispose();
		}
		this.children.removeAllElements();
		this.tabItems.removeAllElements();
	}

	public void scrollLeft() {
		if (scrollbarX!=null)
			scrollbarX.scrollUp();
	}
	
	public void scrollRight() {
		if (scrollbarX!=null)
			scrollbarX.scrollDown();
	}
	
	public void scrollUp() {
		if (scrollbarY!=null)
			scrollbarY.scrollUp();
	}
	
	public void scrollDown() {
		if (scrollbarY!=null)
			scrollbarY.scrollDown();
	}
	
	@Override
	public void onPointerPressed(Event e) {
		if(!visible)
			return;
		// Only tab items are hit-tested; the first visible one under the point becomes current and
		// gets the press, through its conectItem when one is set.
		Control item = null; 
		for(int i=0;i<tabItems.size();i++) {
			item = (Control)tabItems.elementAt(i);
			if(item.focusable&&item.visible&&item.collidesWith(e.x,e.y)) {
				setCurrent(item); 
				if(item.conectItem!=null)
					item.conectItem.onPointerPressed(e);
				else
					item.onPointerPressed(e);
				break;
			}
		}
	}
	
	@Override
	public boolean onPointerDragged(Event e) {
		boolean back = true;
		
		// A nested current composite under the pointer handles the drag first; if it consumed it,
		// this composite does not scroll.
		if(currentControl!=null&&currentControl.collidesWith(e.x,e.y)&&currentControl instanceof Composite) {
			Composite c = (Composite)currentControl; 
			if(!c.onPointerDragged(e)) return false; 
		}
		
		if (scrollbarY != null && collidesWith(e.x, e.y)) {
			if (preferHeight > h) {
				// Moves by the distance since the last point and then records the new point, so
				// the next event counts from here.
				screenOffsetY += e.y - e.Ly;
				e.Ly = e.y;
				// Example: h 100 and preferHeight 300 allow offsets from -200 to 0, so -250
				// becomes -200 and +5 becomes 0.
				if (h - screenOffsetY > preferHeight) {
					screenOffsetY = h - preferHeight;
				} else if (screenOffsetY > 0) {
					screenOffsetY = 0;
				}
				scrollbarY.setOffset();
				layoutScroll(screenOffsetY, false);
				back = false;
			}
		}
		if (scrollbarX != null && collidesWith(e.x, e.y)) {
			if (preferWidth > w) {
				screenOffsetX += e.x - e.Lx;
				e.Lx = e.x;
				if (w - screenOffsetX > preferWidth) {
					screenOffsetX = w - preferWidth;
				} else if (screenOffsetX > 0) {
					screenOffsetX = 0;
				}
				scrollbarX.setOffset();
				layoutScroll(screenOffsetX, true);
				back = false;
			}
		}
		// Returns false when this composite or a nested one used the drag for scrolling.
		return back;
	}

	@Override
	public void handleEvent(Event e) {
		// Each case pairs a negative key code with a second code for the same action.
		switch (e.keyCode) {
			case -7:case 35:
				// The right command runs only if no control down the current chain consumes the
				// key as a direction.
				if(!rightAffect(e))
					onRightCommand();
				
				break;
			case -6:case 42:
				onLeftCommand();
				break;
			case -5:case 53:
				// The fire command runs only when the current control does not handle fire itself.
				if(currentControl!=null && !currentControl.onFirePressed())
					onFireCommand();
				break;
			case -4:case 54:
				pageRight(e);
				break;
			case -3:case 52:
				pageLeft(e);
				break;
			case -2:case 56:
				pageDown(e);
				break;
			case -1:case 50:
				pageUp(e);
				break;
		}
	}
	/**
	 * Descends through nested current composites to the leaf; a leaf that accepts the key as a
	 * direction receives it, through its conectItem when one is set.
	 */
	private boolean rightAffect(Event e) {
		if(currentControl==null)
			return false;
		if(currentControl instanceof Composite) {
			Composite c = (Composite)currentControl; 
			return c.rightAffect(e);
		} else {
			boolean a  = currentControl.onDirPressed(e);
			if(a) {
				if(currentControl.conectItem!=null)
					currentControl.conectItem.onKeyPressed(e);
				else
					currentControl.onKeyPressed(e);
				return true;
			} 
		}
		
		return false;
	}
	/**
	 * Order of tries: the current control consumes the direction; else the stored left index; else
	 * a backward scan for a visible tab item on the same page row, wrapping from the end if
	 * horizonAroud is set.
	 */
	protected void itemLeft(Event e) {
		int index = tabItems.indexOf(currentControl);
		if (index > -1) {
			if (currentControl.onDirPressed(e)) {
				if(currentControl.conectItem!=null)
					currentControl.conectItem.onKeyPressed(e);
				else
					currentControl.onKeyPressed(e);
			} else if (useConectIndex) {
				if(currentControl.leftIndex > -1) {
					Control item = (Control) tabItems.elementAt(currentControl.leftIndex);
					if(item!=null){
						setCurrent(item);
					}
				}
			} else {
				boolean getControl = false;
				int i;
				for (i = index - 1; i >= 0; i--) {
					Control item = (Control) tabItems.elementAt(i);
					if(item.focusable&&Methods.Contain(item.x, item.y, item.w, item.h, x, y, w, h) && item.pageIndex==yIndex) {
						setCurrent(item);
						getControl=true;
						break;
					}
				}
				if (horizonAroud && !getControl) {
					for (i = tabItems.size() - 1; i > index; i--) {
						Control item = (Control) tabItems.elementAt(i);
						if(item.focusable&&Methods.Contain(item.x, item.y, item.w, item.h, x, y, w, h) && item.pageIndex==yIndex) {
							setCurrent(item);
							break;
						}	
					}
				}
			}
		}
		// Afterwards it scrolls left when the current control starts in the left half of this box
		// and the bar is not at its end.
		if ((currentControl == null || currentControl.x <= x + w / 2)
				&& scrollbarX!=null && !scrollbarX.getUpEnd())  {
			scrollLeft();
		}
	}

	/**
	 * Mirror of itemLeft: forward scan, wrap from the start, and scroll right when the control
	 * reaches into the right half.
	 */
	protected void itemRight(Event e) {
		int index = tabItems.indexOf(currentControl);
		if (index > -1) {
			if (currentControl.onDirPressed(e)) {
				if(currentControl.conectItem!=null)
					currentControl.conectItem.onKeyPressed(e);
				else
					currentControl.onKeyPressed(e);
			} else if (useConectIndex) {
				if (currentControl.rightIndex > -1) {
					Control item = (Control) tabItems
							.elementAt(currentControl.rightIndex);
					if (item != null) {
						setCurrent(item);
					}
				}
			} else {
				boolean getControl = false;
				int i;
				for (i = index + 1; i < tabItems.size(); i++) {
					Control item = (Control) tabItems.elementAt(i);
					if (item.focusable
							&& Methods.Contain(item.x, item.y, item.w, item.h, x, y,
									w, h)
							&& item.pageIndex == yIndex) {
						setCurrent(item);
						getControl = true;
						break;
					}
				}

				if (horizonAroud && !getControl) {

					for (i = 0; i < index; i++) {
						Control item = (Control) tabItems.elementAt(i);
						if (item.focusable
								&& Methods.Contain(item.x, item.y, item.w, item.h,
										x, y, w, h)
								&& item.pageIndex == yIndex) {
							setCurrent(item);
							break;
						}
					}
				}
			}
		}
		if ((currentControl == null || currentControl.x + currentControl.w >= x + w / 2)
				&& scrollbarX != null && !scrollbarX.getDownEnd()) {
			scrollRight();
		}
	}

	/**
	 * Looks for the previous page row: with current pageIndex 3 only items with pageIndex 2
	 * qualify. With align set, the item must also share the current control's x, and with a scroll
	 * bar its bottom must not be above this box.
	 */
	protected void itemUp(Event e) {
		int index = tabItems.indexOf(currentControl);
		if (index > -1) {
			if (currentControl.onDirPressed(e)) {
				if(currentControl.conectItem!=null)
					currentControl.conectItem.onKeyPressed(e);
				else
					currentControl.onKeyPressed(e);
			} else if (useConectIndex) {
				if (currentControl.upIndex > -1) {
					Control item = (Control) tabItems
							.elementAt(currentControl.upIndex);
					if (item != null) {
						setCurrent(item);
					}
				}
			} else {
				boolean getControl = false;
				int i;
				for (i = index - 1; i >= 0; i--) {
					Control item = (Control) tabItems.elementAt(i);
					if (item.focusable
							&& Methods.Contain(item.x, item.y, item.w, item.h, x, y,
									w, h)
							&& (scrollbarY == null || item.y + item.h >= y)
							&& item.pageIndex + 1 == yIndex) {
						if (!align || (item.x == currentControl.x)) {
							setCurrent(item);
							getControl = true;
							break;
						}
					}
				}
		
				if (verticalAroud && !getControl) {
					for (i = tabItems.size() - 1; i > index; i--) {
						Control item = (Control) tabItems.elementAt(i);
						if (item.focusable
								&& Methods.Contain(item.x, item.y, item.w, item.h,
										x, y, w, h)
								&& (scrollbarY == null || item.y + item.h >= y)
								&& item.pageIndex + 1 == yIndex) {
							if (!align || (item.x == currentControl.x)) {
								setCurrent(item);
								break;
							}
						}
					}
				}
			}
		}
		// Scrolls up when the current control sits in the upper half or at or above the top of the
		// screen.
		if ((currentControl == null || currentControl.y <= y + h / 2
				|| currentControl.y <= 0)
				&& scrollbarY != null && !scrollbarY.getUpEnd()) {
			scrollUp();				 
		}
	}

	/**
	 * Mirror of itemUp for the next page row, pageIndex one above yIndex, and items whose top is
	 * not below this box.
	 */
	protected void itemDown(Event e) {
		int index = tabItems.indexOf(currentControl);
		if (index > -1) {
			if (currentControl.onDirPressed(e)) {
				if(currentControl.conectItem!=null)
					currentControl.conectItem.onKeyPressed(e);
				else
					currentControl.onKeyPressed(e);
			} else if (useConectIndex) {
				if (currentControl.downIndex > -1) {
					Control item = (Control) tabItems.elementAt(currentControl.downIndex);
					if (item != null) {
						setCurrent(item);
					}
				}
			} else {
				boolean getControl = false;
				int i;
				for (i = index + 1; i < tabItems.size(); i++) {
					Control item = (Control) tabItems.elementAt(i);
					if (item.focusable
							&& Methods.Contain(item.x, item.y, item.w, item.h, x, y,
									w, h)
							&& (scrollbarY == null || item.y <= y + h)
							&& item.pageIndex - 1 == yIndex) {
						if (!align || (item.x == currentControl.x)) {
							setCurrent(item);
							getControl = true;
							break;
						}
					}
				}
		
				if (verticalAroud && !getControl) {
					for (i = 0; i < index; i++) {
						Control item = (Control) tabItems.elementAt(i);
						if (item.focusable
								&& Methods.Contain(item.x, item.y, item.w, item.h,
										x, y, w, h)
								&& (scrollbarY == null || item.y <= y + h)
								&& item.pageIndex - 1 == yIndex) {
							if (!align || (item.x == currentControl.x)) {
								setCurrent(item);
								break;
							}
						}
					}
				}
			}
		}
		// The conditional works as an and: it scrolls down only when a vertical bar exists and is
		// not at its end.
		if ((currentControl == null || currentControl.y + currentControl.h >= y + h / 2 || currentControl.y
				+ currentControl.h >= SH)? 
				scrollbarY != null && !scrollbarY.getDownEnd(): false) {
			scrollDown();
		}
	}
	/**
	 * The composite chosen by getMoveXComposite does the actual move.
	 */
	public void pageLeft(Event e) {
		Composite scrollComposite = getMoveXComposite(e,true);
		if (scrollComposite == null) {
			if (scrollbarX != null && !scrollbarX.getUpEnd()) {
				scrollLeft();
			}
		}
		else
		scrollComposite.itemLeft(e);
			
	}
	public void pageRight(Event e) {
		Composite scrollComposite = getMoveXComposite(e,false);
		if (scrollComposite == null) {
			if(scrollbarX!=null&&!scrollbarX.getUpEnd()) {
				scrollRight();
			}
		}
		else
		scrollComposite.itemRight(e);
	}
	/**
	 * Walks down the chain of current controls. The deepest composite that can still move focus or
	 * scroll in that direction wins. If the leaf consumes the direction, its container wins
	 * instead. The walk starts with this composite, so at least this is returned.
	 */
	private Composite getMoveXComposite(Event e,boolean left) {
		Composite last = this;
		Control temp = this;
		while (temp != null) {
			if (temp instanceof Composite) {
				Composite c = (Composite) temp;
				if (c.isXMove(left)) {
					last = c;
				} else {
					if(left) {
						if(c.scrollbarX!=null&&!c.scrollbarX.getUpEnd())
							last=c;
					} else {
						if(c.scrollbarX!=null&&!c.scrollbarX.getDownEnd())
							last=c;
					}
				}
				temp = c.currentControl;
			} else {
				if(temp.onDirPressed(e))
					last = temp.container;
				break;
			}
		}
		return last;
	}

	/**
	 * Vertical counterpart of getMoveXComposite, using isYMove and the vertical scroll bar.
	 */
	private Composite getMoveYComposite(Event e,boolean up) {
		Composite last = this;
		Control temp = this;
		while (temp != null) {
			if (temp instanceof Composite) {
				Composite c = (Composite) temp;
				if (c.isYMove(up)) {
					last = c;
				} else {
					if(up) {
						if(c.scrollbarY!=null&&!c.scrollbarY.getUpEnd())
							last=c;
					} else {
						if(c.scrollbarY!=null&&!c.scrollbarY.getDownEnd())
							last=c;
					}
				}
				temp = c.currentControl;
			} else {
				if(temp.onDirPressed(e))
					last = temp.container;
				break;
			}
		}
		return last;
	}

	protected void pageUp(Event e) {
		Composite scrollComposite = getMoveYComposite(e,true);
		if (scrollComposite == null) {
			if(scrollbarY!=null &&! scrollbarY.getUpEnd())
				scrollUp();
		}
		else
			scrollComposite.itemUp(e);
	}
	protected void pageDown(Event e) {
		Composite scrollComposite = getMoveYComposite(e,false);
		if(scrollComposite==null) {
			if(scrollbarY!=null&&!scrollbarY.getUpEnd()) {
				scrollDown();
			}
		}
		else
			scrollComposite.itemDown(e);
	}	
	/**
	 * True when focus can move: a stored neighbour index is set, wrapping is on, or a tab item
	 * before (left) or after (right) the current one lies inside the clip rect or box on the same
	 * page row.
	 */
	private boolean isXMove(boolean left) {
		boolean is = false;
		int index = tabItems.indexOf(currentControl);
		if(index < 0)
			return is;
		if(left) {
			if (useConectIndex) {
				if(currentControl.leftIndex != -1)
					is = true;
			} else {
				if(horizonAroud)
					is = true;
				else {
					for (int i = index - 1; i >= 0; i--) {
						Control item = (Control) tabItems.elementAt(i);
						if((rect!=null)? Methods.Contain(item.x, item.y, item.w, item.h, rect.getX(), rect.getY(), rect.getW(), rect.getH())
								:Methods.Contain(item.x, item.y, item.w, item.h, x, y, w, h)) {
							if (scrollbarX == null
									|| item.x + item.w >= x) {
								if(item.pageIndex==yIndex) {
									is = true;
									break;
								}
							}
						}
					}
				}
			}
		} else {
			if (useConectIndex) {
				if(currentControl.rightIndex != -1)
					is = true;
			} else {
				if(horizonAroud)
					is = true;
				else {
					for(int i=index+1;i<tabItems.size();i++) {
						Control item = (Control)tabItems.elementAt(i);
						if((rect!=null)? Methods.Contain(item.x, item.y, item.w, item.h, rect.getX(), rect.getY(), rect.getW(), rect.getH())
								:Methods.Contain(item.x, item.y, item.w, item.h, x, y, w, h)) {
							if(scrollbarX==null ||item.x<=x+w) {
								if(item.pageIndex==yIndex) {
									is = true;
									break;
								}
							}
						}
					}
				}
			}
		}
		return is;
	}
	/**
	 * Same test as isXMove for page rows: up needs pageIndex one below yIndex and down one above
	 * it.
	 */
	private boolean isYMove(boolean up) {
		boolean is = false;
		int index = tabItems.indexOf(currentControl);
		if(index < 0)
			return is;
		if(up) {
			if (useConectIndex) {
				if(currentControl.upIndex != -1)
					is = true;
			} else {
				if(verticalAroud)
					is = true;
				else {
					for (int i = index - 1; i >= 0; i--) {
						Control item = (Control) tabItems.elementAt(i);
						if((rect!=null)? Methods.Contain(item.x, item.y, item.w, item.h, rect.getX(), rect.getY(), rect.getW(), rect.getH())
								:Methods.Contain(item.x, item.y, item.w, item.h, x, y, w, h)) {

							if (scrollbarY == null
									|| item.y + item.h >= y) {
								if((item.pageIndex+1)==yIndex) {
									
									is = true;
									break;
								}
							}
						}
					}
				}
			}
		} else {
			if (useConectIndex) {
				if(currentControl.downIndex != -1)
					is = true;
			} else {
				if(verticalAroud)
					is = true;
				else {
					for(int i=index+1;i<tabItems.size();i++) {
						Control item = (Control)tabItems.elementAt(i);
						if((rect!=null)? Methods.Contain(item.x, item.y, item.w, item.h, rect.getX(), rect.getY(), rect.getW(), rect.getH())
								:Methods.Contain(item.x, item.y, item.w, item.h, x, y, w, h)) {
							if(scrollbarY==null ||item.y<=y+h) {
								if((item.pageIndex-1)==yIndex) {
									is = true;
									break;
								}
							}
						}
					}
				}
			}
		}
		return is;
	}
	/**
	 * The item must be non-null because its pageIndex is read. Focus is set again even when the
	 * item is already current.
	 */
	public void setCurrent(Control item) {
		if (currentControl != item) {
			if (currentControl != null) {
				currentControl.setFocused(false);
			}
			currentControl = item;
			yIndex = item.pageIndex;
		}
		item.setFocused(true);
	}

	@Override
	public void pointEvent(Event e) {
		// A leaf that handles the pointer as a direction stops all further handling here.
		if(onDirPointEvent(e))
			return;
		if (e.pointState == 1)
			onPointerPressed(e);
		// State 3 both drags and re-selects under the pointer; moving more than 20 pixels from the
		// start point marks a drag so that release does not fire.
		if (e.pointState == 3) {
			onPointerDragged(e);
			onPointerPressed(e);
			if(Methods.abs(e.y-e.ey)>20 || Methods.abs(e.x-e.ex)>20
					)
				isDrag = true;
		}
		else if (e.pointState == 2) {
			if (isDrag) {
				isDrag = false;
			}
			else if (currentControl != null&&Contain(e)&&!currentControl.onFirePressed()){
				onFireCommand();
			}
		}
	}
	/**
	 * Descends the current chain; true when nothing is current or the leaf is under the pointer.
	 */
	boolean Contain(Event e) {
		if (currentControl == null)
			return true;
		if(currentControl instanceof Composite) {
			Composite c = (Composite)currentControl; 
			return c.Contain(e);
		} else {
			if(currentControl.collidesWith(e.x, e.y))
					return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onFirePressed() {
		// Fire is passed down to the deepest current control; false when nothing is current.
		if (currentControl == null)
			return false;
		if(currentControl instanceof Composite) {
			Composite c = (Composite)currentControl; 
			return c.onFirePressed();
		} else 
			return currentControl.onFirePressed();
	}
	
	@Override
	public boolean onDirPointEvent(Event e) {
		if (currentControl == null)
			return false;
		if(currentControl instanceof Composite) {
			Composite c = (Composite)currentControl; 
			return c.onDirPointEvent(e);
		} else 
			return currentControl.onDirPointEvent(e);
	}
	
	/**
	 * Empty hook for subclasses; the left command calls it by default.
	 */
	public void onFireCommand() {

	}
	/**
	 * 左确定
	 */
	protected void onLeftCommand() {
		onFireCommand();
	}
	/**
	 * 右取消
	 */
	protected void onRightCommand() {
		backPreScreen();
	}

	/**
	 * Operate type and backOb are only stored here, for subclasses to read.
	 */
	public void setOperateType(int type) {
		this.operateType=type;		
	}
	public void setOperateBackOb(Object ob) {
		this.backOb=ob;
	}

	/**
	 * 场景初始化
	 */
	public void initBack() {
	}

	/**
	 * 动画或控制操作
	 */
	@Override
	public void operation() {}

	protected void prompt(Graphics g) {}

	protected void appendControl() {}

	/**
	 * Screen navigation is delegated to the shared midlet, which manages the screens.
	 */
	public void backPreScreen() {
		midlet.backPreScreen();
	}
	public void backGameScreen() {
		midlet.backGameScreen();
	}

	public void setFirstScreen(Composite screen) {
		midlet.setFirstScreen(screen);
	}
	public void setCurrentScreen(Composite screen) {
		midlet.setCurrentScreen(screen);
	}
	public void clearAllComposite() {
		midlet.clearAllComposite();
	}
}
