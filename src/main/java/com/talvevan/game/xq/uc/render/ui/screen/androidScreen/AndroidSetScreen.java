/*
 * Settings screen that adds a single save button to the body. Firing save commits through the left
 * command. Firing any other control opens the sub-settings screen when the check index is 3, and
 * otherwise applies the choice through setMap.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.SetScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidSetScreen extends SetScreen 
{
	private AndroidButton left;
	
	protected void appendCommand()
	{
		Image up=FontUtil.getFontImage((byte)6, "保存",false);
		left=new AndroidButton(up, up, 5, "保存");
		left.setAnchor(17);
		left.setMarginLeft(10);
		body.appendAdd(left);
	}
	
	public void cancelClick() 
	{
		// Cancel always returns to the game screen.
		backGameScreen();
	}
	

	public void onFireCommand()
	{
		if(left.getFocused())
		{
			onLeftCommand();
		}
		else
		{
			if(check.getIndex()==3)
			{
				setCurrentScreen(new AndroidSubSetScreen());
			}
			else
			{
				setMap();
			}
		}
	}
}
