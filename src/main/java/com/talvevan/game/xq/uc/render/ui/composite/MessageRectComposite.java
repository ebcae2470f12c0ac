/*
 * One row of a MessageComposite: a fixed-size composite holding a FrameItem, whose children are
 * centred vertically. operation shows the frame only when frame drawing is on and both the row and
 * its container are focused.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

/*******************************************************************************************************************************************************
 * MessageComposite 的消息记录区
 */
public class MessageRectComposite extends Composite
{
	private FrameItem frame;
	private boolean drawRec;

	public MessageRectComposite(int w, int h)
	{
		setLayout(new RelativeLayout());
		drawRec = true;
		focusable = true;
		this.w = w;
		this.h = h;
		// The frame is the first child, appended before any label.
		frame = new FrameItem(10, w, 22);
		append(frame);
	}

	public MessageRectComposite(int w, int h, boolean drawRect)
	{
		this(w, h);
		drawRec = drawRect;
	}

	/**
	 * 是否画选中表框
	 */
	public void setDrawRect(boolean drawRect)
	{
		this.drawRec = drawRect;
	}

	/**
	 * 设置消息框的 y 坐标
	 */
	@Override
	public void setY(int y)
	{
		// Only the field is stored, so the row's y stays exactly the value passed in.
		this.y = y;
	}

	/**
	 * 添加组件
	 */
	@Override
	public void append(Control control)
	{
		// Vertical centring: a row height of 20 and a child height of 14 give marginTop 3.
		control.setMarginTop((h - control.getH()) / 2);
		super.append(control);
	}

	/**
	 * 添加组件
	 */
	@Override
	public void appendAdd(Control control)
	{
		control.setMarginTop((h - control.getH()) / 2);
		super.appendAdd(control);
	}

	/**
	 * 操作逻辑
	 */
	@Override
	public void operation()
	{
		if (drawRec && focused && container.getFocused() == true)
		{
			frame.setVisible(true);
		}
		else
		{
			frame.setVisible(false);
		}

	}

}
