/*
 * Full-screen server picker. appendControl clears the screen and rebuilds it at SW by SH: a
 * centred frame holds a check list of servers, with back and enter buttons at the bottom right.
 * The enter button and the left command both pass the checked index to OnCommand, and the back
 * button returns to the previous screen. ob must hold a Boolean registration flag, because the
 * cast unboxes it.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.CheckBoxItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ServerScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidServerScreen extends ServerScreen 
{	
	private AndroidButton cancel;
	private AndroidButton ok;
	private CheckBoxItem check;

	public AndroidServerScreen(boolean isRegist)
	{
		super(isRegist);
	}

	public void setTitle(Image im) 
	{
		
	}

	protected void appendControl()
	{		
		setLayout(new RelativeLayout());
		
		isRegist=(Boolean)ob;
		
		// Clearing first lets appendControl run again without duplicating controls.
		removeAll();
		w=SW;
		h=SH;
		windowsH=SH;
		windowsW=SW;
		
		addBack();
		showserverList=new Vector<>();

		// The frame is half the screen at quarter offsets. An 800x480 screen gives a 400x240 frame
		// at 200,120.
		FrameItem frame=new FrameItem(16,w/2,h/2);
		frame.setMarginLeft(w/4);
		frame.setMarginTop(h/4);
		append(frame);
		
		ClipComposite c=new ClipComposite();
		c.setLayout(new RelativeLayout());
		// The list area is inset 10 pixels inside the frame on each side.
		c.setW(w/2-20);
		c.setH(h/2-20);
		c.setMarginLeft(w/4+10);
		c.setMarginTop(h/4+10);
		
		append(c);
		
		check=new CheckBoxItem(getList(), w/2-20, 1);
		c.append(check);
		
		LabelItem lab=new LabelItem("服务器列表", 2);
		lab.setAnchor(12);
		lab.setMarginTop(h/4-word_H);
		append(lab);
		
		int button=0;
		Image img;
		int image=1;
		// Screens 480 or fewer pixels wide use button style 1 and font image 7, instead of style 0
		// and font 1.
		if(SW<=480)
		{
			button=1;
			image=7;
		}
		img=FontUtil.getFontImage((byte)image, "返回",false);
		cancel=new AndroidButton(img, FontUtil.getFontImage((byte)image, "返回", true),button, "返回");
		cancel.setAnchor(18);
		// The margin equals its own width plus 40, so back sits left of enter, which is 20 in.
		// With equal widths the gap is 20.
		cancel.setMarginRight(cancel.getW()+20+20);
		cancel.setMarginBottom(20);
		appendAdd(cancel);
		
		img=FontUtil.getFontImage((byte)image, "进入",false);
		ok=new AndroidButton(img, FontUtil.getFontImage((byte)image, "进入", true),button, "进入");
		ok.setAnchor(18);
		ok.setMarginRight(20);
		ok.setMarginBottom(20);
		append(ok);

		LabelItem lab1=new LabelItem("V 0.1.1", 2);
		lab1.setMarginLeft(w-lab1.getW()-20);
		// The small screen's top and bottom text margins are 5 pixels instead of 20.
		if(SW<=480)
		{
			lab1.setMarginTop(5);
		}
		else
		{
			lab1.setMarginTop(20);
		}
		append(lab1);
		
		lab1=new LabelItem("2013 Example Studio", 2);
		lab1.setMarginLeft((w-lab1.getW())/2);
		if(SW<=480)
		{
			lab1.setMarginTop(h-5-lab1.getH());
		}
		else
		{
			lab1.setMarginTop(h-20-lab1.getH());
		}
		append(lab1);
		setPreferHeight(h);
		setPreferWidth(w);
	}

	public void createBody()
	{
		appendControl();
	}

	public void onFireCommand()
	{
		if(ok.getFocused())
		{
			onLeftCommand();
		}
		else if(cancel.getFocused())
		{
			backPreScreen();
		}
	}

	protected void onLeftCommand()
	{
		int index=check.getIndex();
		OnCommand(index);
	}

}
