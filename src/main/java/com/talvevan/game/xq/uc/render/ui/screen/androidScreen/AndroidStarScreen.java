/*
 * Shows the star-domain map under a two-tab page card whose first tab switches to the path-finding
 * screen. The star items live in a clip composite under the tabs, which getComposite hands out.
 * Firing on a star hides this screen and opens the map screen for that star.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Star;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.StarScreen;

public class AndroidStarScreen extends StarScreen
{
	private AndroidPageCardItem page;
	private ClipComposite composite;
	public AndroidStarScreen(boolean doubleScreen)
	{
		super(doubleScreen);
	}
	public void createBody()
	{
		page = new AndroidPageCardItem(new String[]{"寻路","星域"},body.getW(),body.getH(),0,false,60);
		// Selects tab 1, this screen's own tab, after the card is built.
		page.x_Index=1;
		body.append(page);
		composite = new ClipComposite(body.getW(), body.getH()-page.getH());
		composite.setMarginTop(page.getH());
		// The clip is appended before super.createBody runs.
		body.appendAdd(composite);
		super.createBody();
	}
	protected Composite getComposite()
	{
		// Returns null until createBody has run.
		return composite;
	}
	protected int getStarX(int i)
	{
		// On screens 800 pixels or wider, the star's x is scaled by 3/2, so x=100 becomes 150. On
		// smaller screens the parent's position is used.
		return SW >= 800 ? stars[i].x * 3 / 2 : super.getStarX(i);
	}
	public void onFireCommand()
	{
		// Nothing happens when the body has no current control. When the page is focused, only tab
		// 0 does anything.
		if(body.currentControl!=null)
		{
			if(page.getFocused())
			{
				if(page.x_Index==0)
				{
				backGameScreen();
				 GameMidlet.getInstance().setOnlyCurrentScreen(new AndroidFindPathScreen(true));
				}
			}else{
				// The focused control's object is cast to Star, so every control in the composite
				// must carry a Star.
				Star star=(Star)composite.currentControl.getObject();
				visible=false;
				setCurrentScreen(new AndroidMapScreen(star,true));
			}
		} 
	}
}
