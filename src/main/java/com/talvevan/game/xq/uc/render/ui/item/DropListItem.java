/*
 * Draws a drop-down list of string labels, optionally paired with a TextItem on its left when type
 * is ANDROID, and handles keys and pointer events that open the list, move the selection and
 * commit it into title. Constructors store the labels and call init, which widens the box to fit
 * the widest label plus the drop button and sets showH, the height with the list open. render
 * draws the closed box and title, while showInFront draws the open list above other items, upward
 * or downward depending on up. The first layout call trims the visible row count through
 * initScroll to fit the container; every call recenters the title and, for ANDROID, copies it into
 * the input field.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class DropListItem extends Components {
//	带输入框的组合框类型
	public static final byte ANDROID = 1;

//	定义下拉列表标签和当前选中项
	public int index;
	/**
	 * Text shown in the closed box: labels[0] after init, the chosen label after a commit, or the
	 * input field's text when that changes.
	 */
	public String title = "";
	public String[] labels;
	/**
	 * Rows shown at once; starts as the label count and may be cut by computeUp or computeDown so
	 * the list fits in the container.
	 */
	protected int count;
	/**
	 * For the ANDROID type, which half has key focus: 0 for the input field, 1 for the drop
	 * button; passed through Methods.testIndex(x_Index, 2) after each change.
	 */
	protected int x_Index;
	/**
	 * Last input text seen by render, so title is replaced only when the field's text changes.
	 */
	protected  String tempTitle = "";
	/**
	 * True until the first layout call, which runs initScroll once and clears it.
	 */
	protected boolean flash = true;
// 向上弹出
	protected boolean up;
// 组合框的类型 0 JAVA  1 ANDROID
	protected byte type;
	public TextItem input;
	public boolean showList;
	/**
	 * h + count * FONT_HEIGHT; e.g. h 20, count 5, FONT_HEIGHT 16 gives 100.
	 */
	public int showH;
// 风格 0 JAVA  1 ANDROID
	private int Style;
//	 下拉按钮的宽度
	private byte dropw;

	/**
	 * Constructors taking a TextItem set type to ANDROID, the others leave type 0; input is only
	 * used when type is ANDROID. Style must be set before setText because init picks the height
	 * and drop width from it.
	 */
	public DropListItem(Vector labels, int w, TextItem input,boolean up) {
		type = ANDROID;
		this.input = input;
		this.up = up;
		setText(labels, w, false);
	}
	
	public DropListItem(Vector labels, int w, TextItem input,boolean up,int Style) {
		type = ANDROID;
		this.input = input;
		this.up = up;
		this.Style = Style;
		setText(labels, w, false);
	}

	public DropListItem(Vector labels, int w, boolean up) {
		this.up = up;
		setText(labels, w, false);
	}
	
	public DropListItem(Vector labels, int w, boolean up,int Style) {
		this.up = up;
		this.Style = Style;
		setText(labels, w, false);
	}

	public DropListItem(String[] labels, int w,TextItem input,boolean up) {
		type = ANDROID;
		this.input = input;
		this.up = up;
		setText(labels, w, false);
	}
	
	public DropListItem(String[] labels, int w,TextItem input,boolean up,int Style) {
		type = ANDROID;
		this.input = input;
		this.up = up;
		this.Style = Style;
		setText(labels, w, false);
	}
	
	public DropListItem(String[] labels, int w, boolean up) {
		this.up = up;
		setText(labels, w, false);
	}
	
	public DropListItem(String[] labels, int w, boolean up,int Style) {
		this.up = up;
		this.Style = Style;
		setText(labels, w, false);
	}
	
	public void setText(String[] labels, int w, boolean isFlash) {
		this.labels = labels;
		init(w, isFlash);
	}

	/**
	 * Copies the Vector into a new array, casting each element to String.
	 */
	public void setText(Vector labels, int w, boolean isFlash) {
		this.labels = new String[labels.size()];
		for (int i = 0; i < this.labels.length; i++)
			this.labels[i] = (String) labels.elementAt(i);
		init(w, isFlash);
	}

	/**
	 * Resets the selection to 0 and sizes the box: Style 0 takes h from cell 39 with a 10-pixel
	 * button, any other Style uses FONT_HEIGHT and a 50-pixel button. Example: Style 0, w 50 and
	 * widest label 60 make w 70.
	 */
	private void init(int w, boolean isFlash) {
		focusable = true;
		index = 0;
		if (labels != null)
			count = labels.length;
		this.w = w;
		if (Style == 0) {
			h = this.getCell(39).getHeight();
			dropw = 10;
		} else {
			h = FONT_HEIGHT;
			dropw = 50;
		}
		int tempw = 0;
		for (int i = 0; i < labels.length; i++) {
			int fw = font.stringWidth(labels[i]);
			if (tempw < fw) {
				tempw = fw;
			}
		}
//		组合框的宽度，兼容标题的宽度	
		if (this.w < dropw + tempw)
			this.w = dropw + tempw;
		showH = h + count * FONT_HEIGHT;
		if (labels != null && labels.length > 0) {
			title = labels[0];
		}
		// Constructors pass false, so fitting rows to the container is left to the first layout.
		if (isFlash) {
			this.initScroll();
		}

	}

	/**
	 * Recomputes showH so the open height follows the new box height.
	 */
	@Override
	public void setH(int h) {
		this.h = h;
		this.showH = this.count * FONT_HEIGHT + h;
	}
	public void render(Graphics g) {
		if (labels != null) {
			// Losing focus closes the list.
			if (!focused)
				showList = false;
			if (Style == 0) {
				drawJava(g);
			} else if (Style == ANDROID) {
				drawAndroid(g);
			}

//			判断字段是否发生的改变
			if (type == ANDROID) {	if (!tempTitle.equals(input.tempText)) {
				tempTitle = input.tempText;
				title = input.tempText;
				layout();
			}
			}
			
			g.setFont(font);
			if (title != null) {
				drawString(g, title, xoff, yoff, 0, 0);
			}
		}

	}

	/**
	 * Frames only the field part, w - dropw wide, and centers the 24x24 arrow cell in the button,
	 * with transform 0 while open and 3 while closed.
	 */
	private void drawAndroid(Graphics g) {
		drawNetRect(g , x,  y,  w-dropw,  h);
		DrawImage(g, getAndroidCell(53), x + w - dropw + (dropw - 24) / 2,  y + (h - 24) / 2, 0, 0, 24, 24, showList ? 0 : 3);
	}

	/**
	 * Shows cell 42 while open and cell 32 while closed, right-aligned 2 pixels in. With the list
	 * closed and the container focused, type 0 outlines the whole box and ANDROID outlines the
	 * half chosen by x_Index.
	 */
	private void drawJava(Graphics g) {
		drawHorizon(g, getCell(39), x, y, w, h, 11);
		if (showList)
			DrawImage(g, getCell(42), x + w - 2 - getCell(42).getWidth(),
					y + (h - getCell(42).getHeight()) / 2, 0, 0,
					getCell(42).getWidth(), getCell(42).getHeight(), 0);
		else
			DrawImage(g, getCell(32), x + w - 2 - getCell(32).getWidth(),
					y + (h - getCell(32).getHeight()) / 2, 0, 0,
					getCell(32).getWidth(), getCell(32).getHeight(), 0);
		if (container.getFouced() && focused) {
			if (!showList) {
				if (type == 0) {
					drawFocused(g, x, y, w, h);
				} else if (type == ANDROID) {
					if (x_Index == 0) {
						drawFocused(g, x, y, w - dropw, h);
					} else {
						drawFocused(g, x + w - dropw, y, dropw, h);
					}
				}
			}
		}
	}
	
//	添加一个设置向上拉还是向下拉的方法
	public void setUp(boolean up){
		this.up =up;
	}
	@Override
	public void showInFront(Graphics g) {
		g.setFont(font);
//		绘制列表
		if (showList ) {
			// 计算当前显示的起止索引
			int[] menuIndex = Methods.menuStartEndIndex(index, labels.length,count);
			// Upward, the list runs from y + h - showH to y, ending at the box's top; otherwise it
			// starts just below the box.
			int y0 = y + h;
			if (up)
				y0 = y + h - showH;
			// In the ANDROID style the background leaves the button column uncovered.
			IU.drawExtend(g, AlphImage, x,y0, Style==0?w:w-dropw, showH-h, 0);
			g.setColor(0xffffff);
			for (int i = menuIndex[0]; i <menuIndex[1]; i++) {
				// Each label is centered within w - dropw; row i sits FONT_HEIGHT * (i -
				// menuIndex[0]) below the first visible row.
				int x1 = x + (w - dropw - font.stringWidth(labels[i])) / 2;
				int y1 = y + h+2 + FONT_HEIGHT * (i - menuIndex[0]);
//				判断是否向上
				if (up)
					y1 = y -showH+ h + FONT_HEIGHT * (i - menuIndex[0]);
//				绘制选中项的背景
				if (i==index)
					IU.drawHorizon(g, getTitle(17), x+5,y1-2+(FONT_HEIGHT-getTitle(17).getHeight())/2, w -dropw-5, getTitle(17).getHeight(), 4);
				g.drawString(labels[i], x1, y1, 0);
			}
		}
	}

//	键盘按键
	public void onKeyPressed(Event e) {
		// Open list: keys -1/50 step index back, -2/56 step it forward, -7 closes; the index then
		// goes through Methods.testIndex and layout reruns. Closed: only the ANDROID type reacts,
		// with -4/54 raising and -3/52 lowering x_Index.
		if (showList) {
			switch (e.keyCode) {
			case -1:
			case 50:
				index--;
				break;
			case -2:
			case 56:
				index++;
				break;
			case -7:
				showList = false;
				break;
			}
			index = Methods.testIndex(index, labels.length);
			layout();
		} else {
			switch (e.keyCode) {
			case -4:
			case 54:
				if (type == ANDROID)
					x_Index++;
				break;
			case -3:
			case 52:
				if (type == ANDROID)
					x_Index--;
				break;
			}
			x_Index = Methods.testIndex(x_Index, 2);
		}
	}

//	方向键处理
	public boolean onDirPressed(Event e) {
		// Returns whether the key is consumed here. Open list: the step and close keys are
		// consumed. Closed: a key is consumed only when it moves x_Index inside the box, -3/52
		// from 1 or -4/54 from 0.
		boolean isused = true;
		if (showList) {
			switch (e.keyCode) {
			case -1:
			case 50:
			case -2:
			case 56:
				break;
			case -7:
				showList = false;
				break;
			default:
				isused = false;
				break;
			}
		} else {
			switch (e.keyCode) {
			case -3:
			case 52:
				if (type == ANDROID && x_Index == 1)
					isused = true;
				else
					isused = false;
				break;
			case -4:
			case 54:
				if (type == ANDROID && x_Index == 0)
					isused = true;
				else
					isused = false;
				break;
			default:
				isused = false;
			}
		}
		return isused;
	}

//	回车按键处理
	public boolean onFirePressed() {
		// On the button half, or for type 0, toggles the list, committing labels[index] to title
		// when closing; on the field half it forwards to the input. Empty labels keep the list
		// closed. Always returns false.
		if (type == 0 ||(type==ANDROID&&x_Index==1)) {
			if (labels == null || labels.length == 0) {
				showList = false;
				return false;
			}
			if (showList) {
				title = labels[index];
				layout();
			}
			showList = !showList;
		} else if (type == ANDROID&&x_Index==0) {
			input.onFirePressed();
		}
		return false;
	}

	
// 重写碰撞检测，考虑弹出方向
	public boolean collidesWith(int x0, int y0) {
		// While open the hit area is showH tall and starts above y when popping up; e.g. y 100, h
		// 20, showH 100 covers 20 to 120.
		int y1 = y, h1 = showList ? showH : h;
		if (showList&&up) {
			y1 = y - showH + h;
		}
		return Methods.Contain(x0, y0, 1, 1, x, y1, w, h1);
	}

//	触屏处理
	public void onPointerPressed(Event e) {
			onDirPointEvent(e);
	}

//	触屏事件处理
	public boolean onDirPointEvent(Event e) {
		// Returns false only when the point is outside the box and the list is closed.
		boolean isused = true;
		if (e.Contain(x, y, w, h)) {
				// State 2 on the button half, or anywhere for type 0, toggles the list and sets
				// title to labels[index]; on the field half it closes the list and forwards to the
				// input.
				if (e.pointState == 2) {
					if (type == 0
							|| (type == ANDROID && e.Contain(x + w - dropw, y,
									dropw, h))) {
						x_Index = 1;
						if (labels == null || labels.length == 0) {
							showList = false;
						} else {
							showList = !showList;
							title = labels[index];
							layout();
						}
					} else if (type == ANDROID
							&& e.Contain(x, y, w - dropw, h)) {
						x_Index = 0;
						showList = false;
						input.onFirePressed();
					}
				}
		} else if (showList) {
			int y1 = y + h;
			if (up) {
				y1 = y - showH + h;
			}
			if (e.Contain(x, y1, w, showH - h)) {
				if (e.pointState == 1 || e.pointState == 3) {
					int[] menuIndex = Methods.menuStartEndIndex(index, labels.length,count);
					// The touched row is the offset from the list top divided by FONT_HEIGHT; e.g.
					// y1 120, e.y 155, FONT_HEIGHT 16 gives row 2, added to the first visible
					// index.
					int i = (e.y - y1) / FONT_HEIGHT;
					index = menuIndex[0] + i;
				}else if (e.pointState== 2) {
					showList = !showList;
					title = labels[index];
					layout();
				}
			}else if(e.pointState == 2){
				showList=false;
				layout();
			}
		}
		else
			isused = false;
		return isused;
	}

	/**
	 * If the list would rise above the container, count becomes the whole rows between the
	 * container top and y; e.g. y 100, container y 40, FONT_HEIGHT 16 gives 3. Returns false,
	 * changing nothing, when that leaves no row.
	 */
	private boolean computeUp() {
		boolean calc = false;
		// 向上弹出
		int tempCount = count;
		if (y + h - showH < container.getY())
			tempCount = (y - container.getY()) / FONT_HEIGHT;
		if (tempCount > 0) {
			calc = true;
			count = tempCount;
			this.showH = h + count * FONT_HEIGHT;
		}
		return calc;
	}

	/**
	 * Same as computeUp going downward: rows fitting between y and the container bottom; e.g.
	 * container 0..200, y 150, FONT_HEIGHT 16 gives 3.
	 */
	private boolean computeDown() {
		boolean calc = false;
		// 向下弹出
		int tempCount = count;
		if (y + showH > container.getY()+ container.getH())
			tempCount = (container.getY()+ container.getH() - y) / FONT_HEIGHT;
		if (tempCount > 0) {
			calc = true;
			count = tempCount;
			showH = h + count * FONT_HEIGHT;
		}
		return calc;
	}
	

	/**
	 * If the preferred direction fits no row, flips up and fits the other direction.
	 */
	public void initScroll() {
		if (up) {
			if (!computeUp()) {
				up = false;
				computeDown();
			}
		} else {
			if (!computeDown()) {
				up = true;
				computeUp();
			}
		}
	}

	public int getDropW() {
		return dropw;
	}

	public void layout() {
		// initScroll reads y and the container bounds, so it runs on the first layout only; later
		// moves do not refit.
		if (flash) {
			initScroll();
			flash = false;
		}
//		修改输入框的内容
		if (type == ANDROID)
			input.input.textField.setString(title);
		// E.g. w 120, dropw 10, title 40 wide gives xoff = x + 35.
		xoff = x + (w - dropw - font.stringWidth(title)) / 2;
		yoff = y + (h - fontHeight) / 2;
		
	}
}
