/*
 * Attribute-point page with a tab card and save, bag and attribute buttons. createBody runs first:
 * it starts request 61, sets the guide prompt, and creates page and the buts array. The inherited
 * appendDown then appends page and fills buts, so appendDown depends on createBody. prompt draws a
 * pulsing arrow at the add button while points remain, and at the save button once they are spent.
 * Controls not handled here fall through to the inherited fire handler.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.RolePointScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidRolePointScreen extends RolePointScreen 
{
	private AndroidPageCardItem page;
	private AndroidButton[] buts;
	
	public AndroidRolePointScreen(UserInfo u)
	{
		super(u);
	}

	public void createBody()
	{
		ui=(UserInfo)ob;
		Methods.httpConnector.asyncRequest(this, 61);
		
		// The checks short-circuit. Once one returns true the later ones are not called, and the
		// guide text is added once.
		if(GF.showPrompt(765, 1)
				||GF.showPrompt(772, 1)
				||GF.showPrompt(779, 1)
				||GF.showPrompt(786, 1))
		{
			showPrompt=true;
			GF.promptAlert.addMessage("点击”+”号，或者使用中键（5键）加点，左软键提交保存");
		}

		buts=new AndroidButton[3];
		rowHeight=40;
		// Five 40-pixel rows plus 5 gives 205.
		topHeight=rowHeight*5+5;
		
		page=new AndroidPageCardItem(new String[]{"信息","属性","个人"},body.getW(),body.getH(),1,false,60);
		// Marks the second tab, the attribute tab, as selected. ch takes the card height.
		page.x_Index=1;
		
		ch=page.getH();
	}
	
	public void prompt(Graphics g) 
	{
		if(showPrompt)
		{
			if(point>0)
			{
				// points left to spend: point the arrow at the add button of the profession's attribute
				ImageItem image=null;
				// Professions 0, 1 and 2 map to img[1], img[3] and img[5]. Any higher value reuses
				// img[5].
				if(ui.profession<3)
				{
					image=img[ui.profession*2+1];
				}
				else
				{
					image=img[5];
				}
				// menuTime%4<2 shifts the arrow by 0 for two ticks and by 1 for the next two, so
				// it bobs one pixel.
				DrawImage(g, getCell(92), image.getX()-getCell(92).getHeight()+((menuTime%4<2)?0:1), image.getY()+(image.getH()-getCell(92).getWidth())/2, 0, 0,  getCell(92).getWidth(),  getCell(92).getHeight(), 5);
				GF.promptAlert.render(g);
			}
			else if(buts[0]!=null)
			{
				Image cell=getCell(92);
				int x=buts[0].getX();
				DrawImage(g, cell, x+(buts[0].getW()-getCell(92).getWidth())/2, buts[0].getY()-getCell(92).getHeight()+((menuTime%4<2)?0:1), 0, 0,  getCell(92).getWidth(),  getCell(92).getHeight(), 3);
				drawFourCell(g,buts[0].getX(),buts[0].getY(),buts[0].getW(),buts[0].getH());
			}
		}
	}
	
	protected void appendDown(Composite c)
	{
		body.append(page);
		
		Image img=FontUtil.getFontImage((byte)6, "保存",false);
		buts[0]=new AndroidButton(img,img,5, "保存");
		img=FontUtil.getFontImage((byte)6, "背包",false);
		buts[1]=new AndroidButton(img,img,5, "背包");
		img=FontUtil.getFontImage((byte)6, "属性",false);
		buts[2]=new AndroidButton(img,img,5, "属性");
		
		buts[0].setAnchor(17);
		buts[0].setMarginLeft(10);
		// Only the save button is added with appendAdd. The bag and attribute buttons use append.
		body.appendAdd(buts[0]);
		
		buts[1].setAnchor(18);
		buts[1].setMarginRight(10);
		body.append(buts[1]);
		
		buts[2].setAnchor(20);
		body.append(buts[2]);
	}
	

	public void onFireCommand()
	{
		if(page.getFocused())
		{
			if(page.x_Index==0)
			{
				backGameScreen();
				setCurrentScreen(new AndroidRoleDesScreen());
			}
			else if(page.x_Index==2)
			{
				backGameScreen();
				setCurrentScreen(new AndroidMyInfoScreen());
			}
		}
		else if(buts[0].getFocused())
		{
			onLeftCommand();
		}
		else if(buts[1].getFocused())
		{
			GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidBagScreen(0));
		}
		else if(buts[2].getFocused())
		{
			GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidRoleAttributeScreen(ui));
		}
		else
		{
			// Focus on any other control, such as the add buttons, falls to the inherited handler.
			super.onFireCommand();
		}
	}

}
