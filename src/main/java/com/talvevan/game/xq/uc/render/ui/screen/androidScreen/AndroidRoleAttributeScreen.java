/*
 * Attribute-only view of the role point screen for a given user. createBody zeroes rowHeight and
 * topHeight so appendDown fills body from the top, and the init, prompt and fire hooks do nothing.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.RolePointScreen;

import javax.microedition.lcdui.Graphics;

public class AndroidRoleAttributeScreen extends RolePointScreen 
{
	public AndroidRoleAttributeScreen()
	{
		
	}
	
	public AndroidRoleAttributeScreen(UserInfo ui)
	{
		super(ui);
	}

	public void createBody()
	{
		ui=(UserInfo)ob;
		rowHeight=0;
		topHeight=0;
		
		appendDown(body);
	}

	protected void init()
	{
		
	}
	
	public void prompt(Graphics g) 
	{
		
	}

	public void onFireCommand()
	{
		
	}

}
