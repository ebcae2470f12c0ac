/*
 * Android layout of the buff screen. createBody only supplies a two-tab card and sets each row to
 * the icon height plus 20.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.RoleStateScreen;

import java.util.Vector;

public class AndroidRoleStateScreen extends RoleStateScreen
{
	public AndroidRoleStateScreen(Vector buffVector)
	{
		super(buffVector);
	}

	public void createBody()
	{
		page=new AndroidPageCardItem(new String[]{"增益","减益"},body.getW(),body.getH(),0,false);

		rowHeight=iconW+20;
	}
}
