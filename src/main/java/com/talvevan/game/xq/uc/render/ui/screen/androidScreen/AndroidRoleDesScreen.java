/*
 * Role information page with three tabs, four feature buttons and a relative-layout area filled by
 * the inherited appendInfo. onFireCommand switches the whole screen when the second or third tab
 * is fired, and opens side screens for the buttons. The first tab is this screen, so firing it
 * does nothing.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PrestigeScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.RoleDesScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidRoleDesScreen extends RoleDesScreen 
{
	private AndroidPageCardItem page;
	private AndroidButton[] buts;
	
	public void createBody() 
	{
		buts=new AndroidButton[4];
		
		page=new AndroidPageCardItem(new String[]{"信息","属性","个人"},body.getW(),body.getH(),1,false,60);
		body.append(page);
		
		String[] title=new String[]{"状态","声望","称号","排行"};
		for(int i=0;i<buts.length;i++)
		{
			Image img=FontUtil.getFontImage((byte)6, title[i],false);
			buts[i]=new AndroidButton(img,img,SW>=800?7:6, title[i]);
			buts[i].setAnchor(17);
			// The division happens before the multiply, so with w 480 the step is 470/4 = 117 and
			// the buttons start at 10, 127, 244 and 361.
			buts[i].setMarginLeft(10+(w-10)/buts.length*i);
			body.append(buts[i]);
		}
		
		ClipComposite c=new ClipComposite();
		c.setLayout(new RelativeLayout());
		c.setW(body.getW());
		// The info area fills the space between the tab card and the button row and starts below
		// the card.
		c.setH(body.getH()-page.getH()-buts[0].getH());
		c.setMarginTop(page.getH());
		body.append(c);
		
		appendInfo(c);
	}

	public void onFireCommand() 
	{
		if(page.getFocused())
		{
			if(page.x_Index==1)
			{
				// Returns to the game screen first, so the new page replaces this one rather than
				// stacking on it.
				backGameScreen();
				setCurrentScreen(new AndroidRolePointScreen(UserInfo.myself));
			}
			else if(page.x_Index==2)
			{
				backGameScreen();
				setCurrentScreen(new AndroidMyInfoScreen());
			}
		}
		else if(buts[0].getFocused())
		{
			// Buttons open their screens through setRightOnlyScreen. The state screen gets the
			// player's current buff list.
			GameMidlet.getInstance_2().setRightOnlyScreen(new AndroidRoleStateScreen(Role.selfRole.buffVector));
		}
		else if(buts[1].getFocused())
		{
			GameMidlet.getInstance_2().setRightOnlyScreen(new PrestigeScreen());
		}
		else if(buts[2].getFocused())
		{
			GameMidlet.getInstance_2().setRightOnlyScreen(new AndroidTitleScreen());
		}
		else if(buts[3].getFocused())
		{
			GameMidlet.getInstance_2().setRightOnlyScreen(new AndroidTopScreen());
		}
	}
}
