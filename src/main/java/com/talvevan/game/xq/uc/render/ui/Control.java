/*
 * Control is the abstract base for UI widgets: it holds position, size, anchor, margins, focus and
 * visibility flags, a bound data object, and the indices of neighbours for moving focus by
 * direction. Subclasses must supply layout(), render() and dispose(). Input hooks are empty by
 * default: the key and pointer-press handlers do nothing, onPointerDragged returns true, and the
 * fire and direction handlers return false until a subclass overrides them. Hit testing treats x
 * and y as the top-left corner of a w by h box.
 */
package com.talvevan.game.xq.uc.render.ui;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameView;
import com.talvevan.game.xq.uc.util.BaseRender;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.Rect;

import javax.microedition.lcdui.Graphics;

/** <code>Control</code>是UI组件的父类
 * <br><code>Control</code>包含了所有UI组件的基础控制属性.
 */

public abstract class Control extends BaseRender implements GameView {
	/**
	 * The original coordinates are kept apart from x and y and are changed only through
	 * setOriginalX and setOriginalY.
	 */
	protected int x0;
	protected int y0;//原坐标点
	/**
	 * Page number stored for this control; MyComposite copies it into yIndex when a command is
	 * pressed.
	 */
	protected int pageIndex;//分页
	/**绑定数据对象*/
	public Object ob;
	/**绑定一个可见组件*/
	public Control conectItem;
	public Composite container;
	/**<code>leftIndex</code>为以当前组件向左移动所得到的有效组件在<code>components</code>对应的索引*/
	protected int leftIndex = -1;
	/**<code>rightIndex</code>为以当前组件向右移动所得到的有效组件在<code>components</code>对应的索引*/
	protected int rightIndex = -1;
	/**<code>upIndex</code>为以当前组件向上移动所得到的有效组件在<code>components</code>对应的索引*/
	protected int upIndex = -1;
	/**<code>downIndex</code>为以当前组件向下移动所得到的有效组件在<code>components</code>对应的索引*/
	protected int downIndex = -1;
	/**<code>anchor</code>组件的锚点*/
	protected int anchor = 9;
	/**<code>w</code>组件的宽度*/
	protected int w;
	/**<code>h</code>组件的高度*/
	protected int h;
	/**<code>x</code>组件的X坐标*/
	protected int x;
	/**<code>y</code>组件的Y坐标*/
	protected int y;
	/**<code>marginLeft</code>组件的左内边界*/
	protected int marginLeft;
	/**<code>marginRight</code>组件的右内边界*/
	protected int marginRight;
	/**<code>marginTop</code>组件的上内边界*/
	protected int marginTop;
	/**<code>marginBottom</code>组件的下内边界*/
	protected int marginBottom;
	/**<code>focusable</code>组件是否可获取焦点.*/
	protected boolean focusable;
	/**<code>focused</code>组件是否获取了焦点.*/
	protected boolean focused;
	/**<code>visible</code>组件是否显示.*/
	protected boolean visible = true;

	/**
	 * The four neighbour setters only store an index; -1, the default, leaves that direction
	 * unset.
	 */
	public void setUpIndex(final int index$) {
		upIndex = index$;
	}
	public void setDownIndex(final int index$) {
		downIndex = index$;
	}

	public void setLeftIndex(final int index$) {
		leftIndex = index$;
	}

	public void setRightIndex(final int index$) {
		rightIndex = index$;
	}
	
	public void setPageIndex(int index){
		pageIndex = index;		
	}
	
	public int getPageIndex(){
		return pageIndex;
		
	}

	/**
	 * Binds any data object to the control without copying or checking it.
	 */
	public void setObject(Object ob){
		this.ob = ob;
	}
	
	public Object getObject() {
		return ob;
	}
	public void setMarginRight(final int len) {
		marginRight = len;
	}

	public int getMarginRight() {
		return marginRight;
	}

	public void setMarginLeft(final int len) {
		marginLeft = len;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public void setMarginTop(final int len) {
		marginTop = len;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginBottom(final int len) {
		marginBottom = len;
	}

	public int getMarginBottom() {
		return marginBottom;
	}

	/**
	 * setXY overwrites this value with 0, so call setAnchor after setXY if another anchor is
	 * wanted.
	 */
	public void setAnchor(final int anchor$) {
		anchor = anchor$;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setX(final int x$) {
		x = x$;
	}

	public void setY(final int y$) {
		y = y$;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setW(final int w$) {
		w = w$;
	}

	public void setH(final int h$) {
		h = h$;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}
    
	/**
	 * Only sets the stored original point; x and y are left unchanged.
	 */
	public void setOriginalX(final int x0$) {
		x0 = x0$;
	}

	public void setOriginalY(final int y0$) {
		y0 = y0$;
	}

	public int getOriginalX() {
		return x0;
	}

	public int getOriginalY() {
		return y0;
	}
    /**
     * Each subclass works out the placement of its contents here.
     */
    public abstract void layout();
	/**设置组件位置大小
	 * @param x x坐标
	 * @param y y坐标
	 * @param w 宽
	 * @param h 高
	 */
	public void setXY(final int x$,final int y$,final int w$, final int h$){
		// Setting all four values also resets anchor to 0, replacing the default of 9.
		anchor = 0;
		x = x$;
		y = y$;
		w = w$;
		h = h$;
	}
	/**检查指定点是否落在组件内
	 * @param pointX 点的X坐标
	 * @param pointY 点的Y坐标
	 * @return <p><code>true</code>如果该点落在组件内,<code>false</code>如果该点不在组件内
	 */
	public boolean collidesWith(final int pointX, final int pointY) { 
		// The point is tested as a 1 by 1 box against x, y, w and h, with no anchor adjustment, so
		// it is correct only when x and y are the top-left corner.
		return Methods.Contain(pointX, pointY, (byte) 1, (byte) 1, x, y, w, h);
	}
	/**设置当前可操作区域
	 * @param x 左上角X坐标
	 * @param y 左上角Y坐标
	 * @param w 宽
	 * @param h 高
	 */
	protected void setAloneClipItem(int x, int y, int w, int h) {
		// The existing Rect is reused when there is one, so repeated calls do not allocate new
		// objects.
		if (rect == null) {
			rect = new Rect(x, y, w, h);
		} else {
			rect.setRect(x, y, w, h);
		}
	}
	/**设置组件是否显示
	 * @param visible$ <p><code>true</code>组件显示,<code>false</code>组件不显示
	 */
	public void setVisible(final boolean visible$) {
		this.visible = visible$;
	}
	/**获取组件是否显示
	 * @return <p><code>true</code>组件显示,<code>false</code>组件不显示
	 */
	public boolean getVisible() {
		return visible;
	}

	/**设置组件是否获取焦点
	 * @param focused$ <p><code>true</code>组件获取焦点,<code>false</code>组件不获取焦点
	 */
	public void setFocused(final boolean focused$) {
		this.focused = focused$;
	}
	/**得到焦点的状态
	 * @return <p><code>true</code>组件获取焦点,<code>false</code>组件不获取焦点
	 */
	public boolean getFocused() {
		return focused;
	}
	/**设置组件是否可获取焦点
	 * @param focusable$ <p><code>true</code>可获取焦点,<code>false</code>不可获取焦点
	 */
	public void setFocusable(final boolean focusable$) {
		this.focusable = focusable$;
	}
	/**得到组件是否可获取焦点
	 * @return <p><code>true</code>可获取焦点,<code>false</code>不可获取焦点
	 */
	public boolean getFocusable() {
		return focusable;
	}

	 
	public abstract void dispose();
	/**在指定的<code>Graphics</code>上绘制组件自身的外观
	 * @param arg0 Graphics
	 */
	public abstract void render(Graphics arg0);

	/**
	 * Empty by default; subclasses override it to draw something above the normal layer.
	 */
	public  void showInFront(Graphics Display){
		
	}

	public void onKeyPressed(Event event){
		
	}

	public void onPointerPressed(Event event){
		
	}

	public boolean onPointerDragged(Event event) {
		// Unlike the other default handlers, the drag hook returns true.
		return true;
	}
	
	 //传播fire事件
		public boolean onFirePressed(){
			// Returns false unless a subclass handles the fire key.
			return false;
		}
	 //传播摇杆事件
	    public boolean onDirPressed(Event e){
	    	// Returns false unless a subclass handles the direction input.
	    	return false;
	    }
	    
	    //传播点击摇杆事件
	    public boolean onDirPointEvent(Event e){
	    	return false;
	    }
}
