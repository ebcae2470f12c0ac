/*
 * Shows a player's equipment in a body area, with an optional attribute button above it. The
 * button leads to the role description screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidEquipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BaseScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidEquipScreen extends BaseScreen {
	
 	
	AndroidButton property;
	AndroidEquipComposite eq;
	 
	public AndroidEquipScreen(){
	    super();
	}
	
	/**
	 * Stores the user and the flag before calling appendControl, because createBody reads both.
	 */
	public AndroidEquipScreen(UserInfo ui, boolean showAttribute){
	    super();
	    title = "角色";
	    this.showAttribute = showAttribute;
	    this.ui = ui;
	    appendControl();
	}
	
	private boolean showAttribute;
	private UserInfo ui;
	
	public void createBody(){
		
		//如果showAttribute为true则显示属性按钮
		if(showAttribute){
			Image img = FontUtil.getFontImage((byte)6, "属性",false);
			property = new AndroidButton(img,img,5,"属性");
			property.setAnchor(17);
			property.setMarginLeft(10);
			body.append(property);
		}
		
		// Fills the body width and leaves buttonH of height free below the composite.
		eq = new AndroidEquipComposite(ui, body.getW(), body.getH() - buttonH);
		body.append(eq);
	}
	
	public void onFireCommand(){
		// property is null when showAttribute was false, so the null check keeps the unbuilt
		// button from being used.
		if(property != null && property.getFocused()){
			backGameScreen();
			setCurrentScreen(new AndroidRoleDesScreen());
		}
	}
}
