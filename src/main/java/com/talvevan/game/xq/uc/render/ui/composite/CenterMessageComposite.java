/*
 * Shows messages in the small font as rows that each fit a given width, each row a label in its
 * own MessageRectComposite. clipStrings cuts one row off the front of the text and returns the
 * rest, which is empty once the whole text fits; setPageMessage defaults the colour to 0xffff00.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.render.ui.item.LabelItem;

public class CenterMessageComposite
		extends MessageComposite {
	public CenterMessageComposite(int w, int h,int time) {
		super(w, h);
		setFont(smallFont);
		Existence = time;
		max = 3;
	}

	protected String clipStrings(int Width, String text) {
		String s = "";
		int fontW = fontWidth;
		String subText = "";
		int slen = font.stringWidth(text);
		if(slen<=Width){
			subText = text;
			s="";
			
			LabelItem lab = new LabelItem(subText, font);
			lab.setStringType(2);
			lab.setForegroundColor(foregroundColor);
			lab.setBackgroundColor(0);
lab.setAnchor(12);
			
			MessageRectComposite rect = new MessageRectComposite(recw, messH);
			appendRec(rect);
			rect.append(lab);
			
		}else{
			// Starts from Width / fontW characters, e.g. 100 / 12 gives 8, then adds one character
			// at a time while the row stays strictly narrower than Width.
			int wlen =  Width / fontW;
	
	// extend the line one character at a time while it still fits
	subText = text.substring(0, wlen);
	while (wlen < text.length()) {
		if (font.stringWidth(subText) + font.charWidth(text.charAt(wlen)) >= Width) {
			break;
		}
		subText += text.charAt(wlen);
		wlen++;
	}
	
	LabelItem lab = new LabelItem(subText, font);
	lab.setStringType(2);
	lab.setForegroundColor(foregroundColor);
	lab.setBackgroundColor(0);
	
	
	MessageRectComposite rect = new MessageRectComposite(recw, messH);
	appendRec(rect);
	rect.append(lab);
	
	

	// The remainder begins at the first character that did not fit on this row.
	s = text.substring(wlen, text.length());
		}
		return s;
	}



	public void setPageMessage(String text) {
		setForegroundColor(0xffff00);
		super.setPageMessage(text);
	}
	public void setPageMessage(String text,int color) {
		setForegroundColor(color);
		super.setPageMessage(text);
	}
	public void operation() {
		autoPageScrollMess();
	}
}
