/*
 * Android pathfinding screen. A tab strip switches to the star-field screen, a clipped composite
 * inherited from FindPathScreen shows the map, and two buttons hand the chosen destination to a
 * menu screen. getPath stores the destination as {map id, row, col} in ob. The teleport button
 * sends it to menu action 12 and the pathfind button sends it to action 11.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.FindPathScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidFindPathScreen extends FindPathScreen {
	private ClipComposite composite;
	private AndroidButton left;
	private AndroidButton right;
	private AndroidPageCardItem page;
	
	private MenuScreen menu;

	public AndroidFindPathScreen(boolean isDouble){
		super(isDouble);
		doubleScreen = true;
		title="寻路";
		appendControl();
		// Created once per screen; its ob and Enter are used by both buttons in onFireCommand.
		menu = new AndroidMenuScreen();
	}
	
	public void createBody(){
		page = new AndroidPageCardItem(new String[]{"寻路","星域"},body.getW(),body.getH(),0,false, 60);
		body.append(page);

		byte size = 6;
		Image img = FontUtil.getFontImage(size, "传送",false);
		left = new AndroidButton(img,img,5,"传送");
		left.setAnchor(17);
		left.setMarginLeft(10);
		body.append(left);
		
		img = FontUtil.getFontImage(size, "寻路",false);
		right = new AndroidButton(img,img,5,"寻路");
		right.setAnchor(18);
		right.setMarginRight(10);
		body.append(right);
		
		// The map area gets the body height minus the button row and the tab strip, and sits just
		// below the tabs.
		composite = new ClipComposite(body.getW(), body.getH() - left.getH() - page.getH());
		composite.setMarginTop(page.getH());
		body.append(composite);
		
		appendComposite(composite);
	}
	
	protected void getPath(int cellRow, int cellCol) {
		// Stores the destination in place of computing a route, so the buttons can forward it
		// later.
		ob=new int[] { World.map.worldDate.mapId, cellRow, cellCol };
	}
	
	public void onFireCommand(){
		if(page.getFocused()){
			// Tab index 1 leaves this screen and opens the star-field screen; tab 0 does nothing
			// here.
			if(page.x_Index == 1){
				backGameScreen();
				(GameMidlet.getInstance_2()).setOnlyCurrentScreen(new AndroidStarScreen(true));
			}
		}else if(left.getFocused()){
			// With no destination stored yet, the parent handler is run first, which can fill ob
			// through getPath; if ob is still null afterwards, nothing is sent.
			if(ob == null){
				super.onFireCommand();
			}
			if(ob != null){
				menu.ob = ob;
				menu.Enter(12);
			}
		}else if(right.getFocused()){
			if(ob == null){
				super.onFireCommand();
			}
			if(ob != null){
				menu.ob = ob;
				menu.Enter(11);
			}
		}else{
			// Any other control clears the stored destination before the parent handles the fire
			// action, so a later button press uses the newest selection.
			ob = null;
			super.onFireCommand();
		}
	}
}
