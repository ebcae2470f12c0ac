/*
 * Lays out a text message as a vertical stack of MessageRectComposite rows, one label per row,
 * inside a clipped, scrollable area. setMessage splits the text at '\n', and getMessage with
 * clipStrings cuts each line into pieces no wider than recw. appendRec places each new row below
 * the existing ones. Once rows exceed max, deleteFirst or clearAuto drop the oldest rows, and
 * setRecPos shifts the rest up one row. For pushed messages, pageTime counts calls up to
 * Existence, after which all rows are cleared.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public class MessageComposite extends ClipComposite
{

	// 在组件中实际存在的时间
	protected int Existence;
	// 容器中的最大项数
	protected int max = 20;
	// 组件显示的页
	private int pageTime = 50;
	// 是否显示选中状态
	protected boolean showFocused = true;
	// 组件宽度
	private int initialWidth;
	// 项目宽度
	protected int recw;
	// 记录区的高度.
	protected int messH;

	/**
	 * 滚动消息构造
	 * 
	 * @param w 渲染器的宽度
	 * @param h 渲染器的高度
	 */
	public MessageComposite(int w, int h)
	{
		// recw starts at the full width and messH at one font line; initAutoSizeMessage later
		// narrows recw when a scrollbar is needed.
		super(w, h);
		this.initialWidth = w;
		this.recw = w;
		this.messH = FONT_HEIGHT;
	}

	public MessageComposite(int w, int h, Font font)
	{
		super(w, h, font);
		this.initialWidth = w;
		this.recw = w;
		this.messH = FONT_HEIGHT;
	}

	/**
	 * 设置记录区的高度
	 */
	public void setMessH(int h)
	{
		messH = h;
	}

	/**
	 * 设置是否显示选中状态
	 */
	public void showFocused(boolean showFocused)
	{
		this.showFocused = showFocused;
	}

	public void setExistence(int Existence)
	{
		this.Existence = Existence;
	}

	/**
	 * 设置最大记录项目
	 */
	public void setMax(int max)
	{
		this.max = max;
	}

	/**
	 * 得到容器中的最大对象数目
	 */
	public int getMax()
	{
		return max;
	}

	/**
	 * 处理含有 "<" 的消息,默认原样返回
	 */
	protected String getStrings(int Width, String text)
	{
		// getMessage treats a result identical to the input as not handled and falls back to
		// clipStrings; anything else is taken as the remaining text.
		return text;
	}

	/**
	 * 直接剪
	 */
	protected String clipStrings(int Width, String text)
	{
		// Appends exactly one row holding the longest prefix that fits, and returns the rest, or
		// "" once everything fitted.
		String subText;
		int fontW = fontWidth;
		int slen = font.stringWidth(text);
		if (slen <= Width)
		{
			subText = text;
			LabelItem lab = new LabelItem(subText, font);
			lab.setForegroundColor(foregroundColor);
			MessageRectComposite rect = new MessageRectComposite(recw, messH, showFocused);
			appendRec(rect);
			rect.append(lab);
			return "";
		}
		else
		{
			// Starts from an estimate of Width / fontWidth characters, then adds one character at
			// a time while the width stays strictly below Width. E.g. Width 100 and fontWidth 12
			// start at 8 characters; if those measure 96 and the next is 6 wide, 102 is not below
			// 100, so the row keeps 8.
			int wlen = Width / fontW;
			subText = text.substring(0, wlen);
			while (wlen < text.length() && font.stringWidth(subText) + font.charWidth(text.charAt(wlen)) < Width)
			{
				subText += text.charAt(wlen);
				wlen++;
			}
			LabelItem lab = new LabelItem(subText, font);
			lab.setForegroundColor(foregroundColor);
			MessageRectComposite rect = new MessageRectComposite(recw, messH, showFocused);
			appendRec(rect);
			rect.append(lab);
			return text.substring(wlen, text.length());
		}
	}

	/**
	 * 输出消息
	 * 
	 * @param Width 宽度
	 * @param text 消息
	 * @return 返回剩下的消息
	 */
	private String getMessage(int Width, String text)
	{
		String ms;
		// Text without '<' goes straight to plain clipping.
		if (text.indexOf("<") < 0)
		{
			ms = clipStrings(Width, text);
		}
		else
		{
			ms = getStrings(Width, text);
			if (text.equals(ms)) ms = clipStrings(Width, text);
		}
		return ms;
	}

	/**
	 * 得到消息数目
	 */
	public int getSize()
	{
		// Only MessageRectComposite children count, so other controls in tabItems are not counted
		// as rows.
		int len = 0;
		for (int i = 0; i < tabItems.size(); i++)
		{
			Control control = (Control)tabItems.elementAt(i);
			if (control instanceof MessageRectComposite) len++;
		}
		return len;
	}

	/**
	 * 添加一个记录区
	 */
	protected void appendRec(MessageRectComposite rect)
	{
		int len = getSize();
		// Row n (counting from 0) sits n row heights below the top; e.g. with height 20 the fourth
		// row gets marginTop 60.
		rect.setMarginTop(rect.getH() * len);
		appendAdd(rect);
	}

	/**
	 * 把消息放入向量中,并截取
	 */
	private void toMessageVector(int Width, String text)
	{
		if (text == null) return;
		int left = 0;
		int right = 0;
		while (left < text.length())
		{
			// Each pass handles one line ending at the next '\n' or at the end of the text, and a
			// '\r' just before it is excluded.
			right = text.indexOf('\n', left);
			if (right == -1) right = text.length();
			int end = right;
			if (right > 0)
			{
				if (text.charAt(right - 1) == '\r') end--;
			}
			// A non-empty line is clipped repeatedly until getMessage returns "", giving as many
			// rows as needed. An empty line, as in "a\n\nb", still gets one empty row so the blank
			// line keeps its height.
			if (left < end)
			{
				String tmp = text.substring(left, end);
				while (tmp.length() > 0)
				{
					tmp = getMessage(Width, tmp);
				}
			}
			else
			{
				MessageRectComposite rect = new MessageRectComposite(recw, messH, showFocused);
				appendRec(rect);
			}
			// A trailing newline ends the loop without adding a row, because left then equals the
			// length.
			left = right + 1;
		}
	}

	/**
	 * 得到组件显示的页数
	 */
	public int getPageTime()
	{
		return pageTime;
	}

	/**
	 * 设置组件的页数
	 */
	public void setPageTime(int time)
	{
		pageTime = time;
	}

	/**
	 * 自动滚屏
	 */
	private void autoScroll()
	{
		if (scrollbarY != null)
		{
			// Moves screenOffsetY down 2 per call until h - screenOffsetY reaches preferHeight,
			// and snaps it to h - preferHeight if it went past. E.g. h 100 and preferHeight 140
			// take 20 calls from offset 0 to -40.
			if (h - screenOffsetY < preferHeight)
			{
				screenOffsetY = screenOffsetY - 2;
				scrollbarY.setOffset();
				layoutScroll(screenOffsetY, false);
			}
			else if (h - screenOffsetY > preferHeight)
			{
				screenOffsetY = h - preferHeight;
				scrollbarY.setOffset();
				layoutScroll(screenOffsetY, false);
			}
		}
	}

	/**
	 * 自动滚屏结束
	 */
	private boolean autoPageEnd()
	{
		// True once scrolling has reached the end or the content fits within h; only then does
		// autoPageCompute advance pageTime.
		return h - screenOffsetY == preferHeight || preferHeight <= h;
	}

	private void deleteFirst()
	{
		int len = getSize();
		// Removes at most one row per call, and only when the first control fails the
		// Methods.Contain test against this component's bounds.
		if (len > max)
		{
			Control control = (Control)tabItems.firstElement();
			if (!Methods.Contain(control.getX(), control.getY(), control.getW(), control.getH(), x, y, w, h))
			{
				remove(control);
				setRecPos(tabItems);
			}
		}
	}

	/**
	 * 自动翻页,消息定时后逐渐消失
	 */
	public void autoPageScrollMess()
	{
		// setPageMessage resets pageTime to 0 to start a cycle; once pageTime reaches Existence or
		// no items remain, every row is removed and the component hidden.
		if (getPageTime() < Existence && !tabItems.isEmpty())
		{
			setVisible(true);
			autoPageCompute(Existence);
		}
		else
		{
			removeAll();
			setVisible(false);
		}
	}

	/**
	 * 自动翻页,消息显示到同一窗口自动翻
	 */
	public void autoPageScrollMessStay()
	{
		autoScroll();
		deleteFirst();
	}

	/**
	 * 自动翻页计算
	 */
	private void autoPageCompute(int Existence)
	{
		autoScroll();
		deleteFirst();
		if (autoPageEnd())
		{
			// pageTime advances only while the view is at its end, so the countdown starts after
			// the message has fully scrolled in; at Existence the offset resets and all rows go.
			if (getPageTime() < Existence)
			{
				setPageTime(getPageTime() + 1);
			}
			if (getPageTime() >= Existence)
			{
				setScreenOffsetY(0);
				removeAll();
			}
		}
	}

	/**
	 * 清理消息,使消息的数目达到限定的最大条数
	 */
	public void clearAuto()
	{
		Control control = null;
		int len = getSize();
		if (len > 0)
		{
			// Unlike deleteFirst, this loops until at most max rows remain, whatever their
			// position, and hands focus to the new first control if the focused one was removed.
			while (len > max)
			{
				control = (Control)tabItems.firstElement();
				remove(control);
				setRecPos(tabItems);
				if (currentControl == control)
				{
					if (!tabItems.isEmpty())
					{
						Control next = (Control)tabItems.firstElement();
						setCurrent(next);
					}
				}
				len = getSize();
			}
		}
	}

	/**
	 * 设置项目的位置
	 */
	private void setRecPos(Vector v)
	{
		for (int i = 0; i < v.size(); i++)
		{
			Control control = (Control)v.elementAt(i);
			// Shifts each remaining control up by its own height and back one page index to close
			// the gap left by the removed first row.
			control.setMarginTop(control.getMarginTop() - control.getH());
			control.setPageIndex(control.getPageIndex() - 1);
		}
		y_maxIndex--;
		yIndex--;
		layout();
		// Preferred height is set to max rows of FONT_HEIGHT, and screenOffsetY moves one
		// FONT_HEIGHT to balance the rows' shift up.
		setPreferHeight(max * FONT_HEIGHT);
		screenOffsetY = screenOffsetY + FONT_HEIGHT;
		if (scrollbarY != null) scrollbarY.setOffset();
	}

	/**
	 * 恢复消息框初始宽度
	 */
	public void initWidth()
	{
		// Restores widths changed by initAutoSizeMessage; rows already built keep their old width.
		w = initialWidth;
		recw = w;
	}

	/**
	 * 适配字符串输出
	 */
	public void intRealsizeMessage(String message)
	{
		initMessage(message);
		// 计算组件 的高度
		int len = getSize();
		// Sizes the component to fit the rows exactly: e.g. 3 rows at FONT_HEIGHT 16 give h 48.
		// The vertical scrollbar is dropped.
		h = FONT_HEIGHT * len;
		scrollbarY = null;
		setClipItem(x, y, w, h);
	}

	/**
	 * 设置自适应大小的消息框
	 */
	public void initAutoSizeMessage(String message)
	{
		recw = w = initialWidth;
		initMessage(message);
		// 根据内容,自动调整滚动条
		int len = getSize();
		// If the rows overflow h, the message is laid out again with w grown by 5 and rows
		// initialWidth - 18 wide, and the scrollbar is shown.
		if (FONT_HEIGHT * len > h)
		{
			w = initialWidth + 5;
			recw = w - 23;
			initMessage(message);
			len = getSize();
			setPreferHeight(FONT_HEIGHT * len);
			setCurrent((Control)tabItems.firstElement());
			scrollbarY.setVisible(true);
			scrollbarY.layout();
		}
	}

	/**
	 * <>从头开始设置聊天信息</>
	 */
	public void initMessage(String message)
	{
		// Clearing first makes the message replace the content rather than extend it.
		removeAll();
		setMessage(message);
	}

	/**
	 * <>设置聊天信息</>
	 */
	public void setMessage(String message, Object ob)
	{
		// The row count before appending is the index of the message's first new row, so ob is
		// attached to that row only, not to continuation rows.
		int index = getSize();
		setMessage(message);
		MessageRectComposite rect = (MessageRectComposite)tabItems.elementAt(index);
		rect.setObject(ob);
	}

	/**
	 * <>把信息装入链表中</>
	 */
	public void setMessage(String message)
	{
		toMessageVector(recw, message);
		layout();
	}

	/**
	 * 添加推送的消息
	 */
	public void setPageMessage(String message)
	{
		// Restarting pageTime at 0 begins a new display period for autoPageScrollMess.
		pageTime = 0;
		setMessage(message);
	}

	/**
	 * 设置项目焦点
	 */
	@Override
	public void setCurrent(Control item)
	{
		// Unfocuses the inner item of the previously current row, then focuses the first child of
		// the new row; both current controls are cast to Composite.
		if (currentControl != null)
		{
			Composite c = (Composite)currentControl;
			if (c.currentControl != null) c.currentControl.setFocused(false);
		}
		super.setCurrent(item);
		Composite c = (Composite)currentControl;
		if (!c.tabItems.isEmpty()) c.setCurrent((Control)c.tabItems.firstElement());
	}
}
