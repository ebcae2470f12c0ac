/*
 * Builds the settings screen from parts that the parent screen appears to call. These are a
 * three-tab page card, a clip for the tab content that reacts to taps, and a save button. A fire
 * press saves through onLeftCommand when the button is focused, or switches tabs through
 * pagePressed when the page card is focused.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.SubSetScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

/**
 * 
 * @comment 设置 界面
 */
public class AndroidSubSetScreen  extends SubSetScreen
{
	private	AndroidButton	left;
	protected void creatPage()
	{
		page=new AndroidPageCardItem(new String[]{"显示","流量","功能"},body.getW(),body.getH(),0,false,60);
	}
	protected void creatClip()
	{
		// The clip height is what the body has left after the tab strip and the button row.
		clip = new ClipComposite(w, body.getH() - page.getH()-buttonH){
			
			public boolean onDirPointEvent(Event e)
			{
				// The parent handles the event first, and its result is always returned.
				boolean press=super.onDirPointEvent(e);
				if(e.pointState==1)
				{
					for (int i = 0; i < tabItems.size(); i++)
					{
					Control c = (Control) tabItems.elementAt(i);
					// Only a pointState 1 event on a tab item that is already the current control
					// calls dropPressed(1). Other hits just pass through.
					if (c.collidesWith(e.x, e.y) && c == this.currentControl)
					{
						dropPressed(1);
						return press;
					}
					}
					return press;
				}
				return press;
			}
		};
	}
	protected void appendCommand()
	{
		Image font = FontUtil.getFontImage((byte) 6, "保存", false);
		left = new AndroidButton(font, font, 5, "保存");
		left.setAnchor(17);
		left.setMarginLeft(10);
		// The save button is added with appendAdd after the clip, at the bottom of the body.
		body.appendAdd(left);
	}
	public void onFireCommand()
	{
		if (left.getFocused())
		{
			onLeftCommand();
		}
		else if(page.getFocused())
		{
			pagePressed();
		}
	}
}
