/*
 * Shows queued colored text messages one at a time as a ticker scrolling leftward. autoSetMessage
 * appends a message, skips it if it repeats the newest entry, and trims the queue to max entries.
 * Each render draws the oldest entry, advances the shared pastTime by sysSpeed+1, and drops that
 * entry once pastTime reaches its limit.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScrollMessageItem extends Components {
	int max = 8;//系统消息保留最高消息数。
	byte sysSpeed = 1;
	byte type = 1;
	protected Vector messageVector = new Vector();
	int pastTime;
	int maxTime;
	public ScrollMessageItem(int w, int h) {
		this.w = w;
		this.h = h;
	}

	public ScrollMessageItem(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/**
	 * Null or empty strings are ignored. Each entry is a two-element array of text and boxed
	 * color, which render reads back by index.
	 */
	protected void autoSetMessageVector(String str, int cr) {
		if (str != null && !str.equals("")) {
			
			messageVector.addElement(new Object[] { str, new Integer(cr) });
		}
	}
	void drawChatString(Graphics g,String str,int maxWIidth,int color){
		// The offset grows with pastTime and wraps at w plus the text width. For example, pastTime
		// 10 with sysSpeed 1 draws the text 20 pixels left of x+100.
		int basePoint = pastTime * (sysSpeed + 1) % (w + maxWIidth);
		foregroundColor = color;
		drawString(g, str, x+100 - basePoint,
				y + 1, type, 0);
	}
	void delMessage() {
		if (!messageVector.isEmpty() ) {
			Object mms = messageVector.firstElement();
			messageVector.removeElement(mms);
		}
	}

	public void clearAuto() {
		if (!messageVector.isEmpty()) {
			// Removes the oldest entries until at most max remain, so a ninth message pushes out
			// the first.
			while (messageVector.size() > this.max)
				this.delMessage();
		}
	}

	public void autoSetMessage(String str, int cr) {
		// Only the newest entry is compared, so a repeat of an older entry is still added.
		if (messageVector.isEmpty()
				|| !((String) ((Object[]) messageVector.lastElement())[0])
						.equals(str)) {
			autoSetMessageVector(str, cr);
			clearAuto();
		}
	}

	public void layout() {}

	public void render(Graphics g) {
		if( !messageVector.isEmpty() ) {
			Object[] menu = (Object[])messageVector.firstElement();
			String sm = (String)menu[0];
			int rgb = ((Integer)menu[1]).intValue();
			int sw = font.stringWidth(sm);
			drawExtend(g, AlphImage, x, y, w, h, 0);
			drawChatString(g,sm,sw,rgb);
			pastTime += (sysSpeed+1);
			// With sysSpeed 1 and a 120-pixel message, maxTime is 60, reached after 30 renders.
			// The next message then starts again from offset 0.
			maxTime = sw/(sysSpeed+1);
			if(pastTime >= maxTime) {
				pastTime = 0;
				delMessage();
			}
		}
		
	}
}
