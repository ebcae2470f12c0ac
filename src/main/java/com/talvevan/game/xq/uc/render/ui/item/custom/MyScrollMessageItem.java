/*
 * Queues coloured lines for a scrolling message list.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.render.ui.item.ScrollMessageItem;

public class MyScrollMessageItem extends ScrollMessageItem {

	public MyScrollMessageItem(int w, int h) {
		super(w, h);
	}

	public MyScrollMessageItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/**
	 * Null or empty text is dropped; anything else passes through getStrings and is stored as a
	 * {text, Integer colour} pair.
	 */
	protected void autoSetMessageVector(String text, int rgb) {
		if (text != null && !text.equals("")) {
			text = getStrings(text);
			messageVector.addElement( new Object[] { text, new Integer(rgb) });
		}
	}

	/**
	 * Returns the text unchanged.
	 */
	String getStrings(String text) {
		return text;
	}

}
