/*
 * Android variant of the map screen. It adds two text buttons beside the map description and
 * chooses city icons from the Android cell images by the map id. A fire press on either button is
 * sent to a menu screen, with the selected map as that menu's object. appendTextComposite must run
 * before onFireCommand, because onFireCommand reads the focus of the buttons it creates.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.Star;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MapScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidMapScreen extends MapScreen {
	
	private AndroidButton left;
	private AndroidButton right;
	
	/**
	 * A single menu is created per map screen and reused, and its ob is overwritten on each button
	 * press.
	 */
	private MenuScreen menu=new AndroidMenuScreen();
	
	public AndroidMapScreen(Star star, boolean init) {
		super(star, init);
	}
	
	protected void appendTextComposite(){
		byte F = 6;
		Image img = FontUtil.getFontImage(F, "传送", false);
		left = new AndroidButton(img, img, 5, "传送");
		left.setAnchor(18);
		left.setMarginRight(20);
		// Lifts the first button by two of its own heights, so it sits above the second button,
		// which shares its anchor and right margin.
		left.setMarginBottom(left.getH() * 2);
		body.append(left);
		
		img = FontUtil.getFontImage(F, "寻路", false);
		right = new AndroidButton(img, img, 5, "寻路");
		right.setAnchor(18);
		right.setMarginRight(20);
		body.append(right);
		
		// 描述信息
		textComposite = new MyMessageComposite(w-30-left.getW(), body.getH()/3-5);
		textComposite.setMarginLeft(10);
	}
	
	protected int getCityw(){
		return getAndroidCell(140).getWidth();
	}
	
	protected ImageItem creatCity(Map m) {
		// The icon is chosen by the integer quotient id/1000. For example, id 2005 gives 2 and
		// cell 142, id 8012 gives 8 and cell 141, and any other id such as 1003 gives cell 140.
		return m.id /1000 == 2 ? new ImageItem(getAndroidCell(142)) : m.id /1000 == 8 ? new ImageItem(getAndroidCell(141)):new ImageItem(getAndroidCell(140));
	}
	
	
	public void onFireCommand() {
		Map m = (Map) mapComposite.currentControl.getObject();
		// Nothing happens when the focused map control carries no map object.
		if (m != null) {
			if (left.getFocused()) {
				menu.ob = m;
				menu.Enter(25);
			} else if (right.getFocused()) {
				menu.ob = m;
				menu.Enter(26);
			}
		}
	}
	
}
