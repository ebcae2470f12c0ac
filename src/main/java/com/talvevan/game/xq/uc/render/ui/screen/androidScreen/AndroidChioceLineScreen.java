/*
 * Android server-line chooser that fills the screen with a list of line names, taking element 0 of
 * each Object[] entry in GF.lineList.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.render.ui.item.ListItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceLine;

import javax.microedition.lcdui.Image;

public class AndroidChioceLineScreen extends ChioceLine {

	@Override
	public void appendControl() {
		setLayout(new RelativeLayout());
		w = SW;
		h = SH;
		addBack();
		String[] name = new String[(GF.lineList.size())];
		for (int i = 0; i < GF.lineList.size(); i++) {
			Object[] ob = (Object[]) GF.lineList.elementAt(i);
			name[i] = (String) ob[0];
		}
		list = new ListItem(name, getW(),
				getH(), 0);
		append(list);
		setPreferHeight(h);
		setPreferWidth(w);
	}
	
	@Override
	public void setTitle(Image img) {
	}
}
