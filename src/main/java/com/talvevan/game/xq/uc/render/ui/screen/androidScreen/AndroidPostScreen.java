/*
 * Builds the mail-compose form and routes fire and pointer events by which control has focus.
 * createBody empties the pending attachment list, then fills one clipped composite in a fixed
 * order: tab card, recipient and subject rows, message area, attachment and money row. A send
 * button sits below the composite. The fields page, nameDrop, titleText, num, describe, postSend,
 * moneyText and drop are inherited and assigned here, and onFireCommand reads several of them.
 * createBody must therefore run before any command is handled.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidGoodsComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PostScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidPostScreen extends PostScreen 
{
	/**
	 * Holds the whole form. onFireCommand treats focus on both this and sendc as the attachment
	 * row being selected.
	 */
	private ClipComposite composite;
	private ClipComposite sendc;
	private AndroidButton right;

	/**
	 * Fired from the first tab. It returns to the game screen before showing the mail list, so the
	 * list replaces this screen.
	 */
	protected void setPostListScreen()
	{
		backGameScreen();
		setCurrentScreen(new AndroidPostListScreen());
	}

	/**
	 * Every row is placed below the tab card by page.getH()+3, and the second row adds word_H. The
	 * recipient choices are copied from Friend.friendList once, here. An empty friend list gives
	 * an empty drop list, and later list changes are not seen.
	 */
	private void appendTop(Composite c)
	{
		page=new AndroidPageCardItem(new String[]{"收信","写信"}, c.getW(), c.getH(), 0,false,60);  
		// Selects the second tab, the compose tab. onFireCommand leaves for the list screen only
		// when the index is 0.
		page.x_Index=1;
		c.append(page);
		
		FrameItem frame=new FrameItem(4, c.getX(), c.getY()+page.getH()+1, c.getW(), word_H*2);
		c.append(frame);
		
		LabelItem lab1=new LabelItem("收件人：");
		lab1.setMarginLeft(10);
		lab1.setMarginTop(page.getH()+3);
		c.append(lab1);
		
		TextItem nameText=new TextItem(41,"收件人","");
		String[] name=new String[Friend.friendList.size()];
		for(int i=0;i<name.length;i++)
		{
			Friend fd=(Friend)Friend.friendList.elementAt(i);
			name[i]=fd.name;
		}
		nameDrop=new DropListItem(name, 150, nameText, false,1);
		nameDrop.title="";
		nameText.setW(nameDrop.getW()-10);
		nameDrop.setMarginLeft(lab1.getW()+10);
		nameDrop.setMarginTop(page.getH()+3);
		c.appendAdd(nameDrop);
		
		// Gives the recipient drop list the first focus when the form opens.
		c.setCurrent(nameDrop);

		LabelItem lab2=new LabelItem("主题：");
		lab2.setMarginLeft(10);
		lab2.setMarginTop(word_H+page.getH()+3);
		c.append(lab2);
		
		// The width is the drop list's width minus its arrow part, so the subject box lines up
		// with the recipient text.
		titleText=new TextItem(38, "主题","",16,0,2,nameDrop.getW()-nameDrop.getDropW(),FONT_HEIGHT);
		titleText.setMarginLeft(lab1.getW()+10);
		titleText.setMarginTop(word_H+page.getH()+3);
		c.appendAdd(titleText);
		
		LabelItem lab3=new LabelItem("邮资：");
		// x is the sum of the widths to its left plus 15. A 60-wide label and a 120-wide subject
		// box give 195.
		lab3.setMarginLeft(lab1.getW()+titleText.getW()+15);
		lab3.setMarginTop(word_H+page.getH()+3);
		c.append(lab3);
		
		num=new NumItem(getNumImage(6),50, false, true);
		num.setMarginLeft(lab1.getW()+titleText.getW()+lab3.getW()+10);
		// Centres the number on the label row. For a 24-high label and a 16-high number the offset
		// is 4.
		num.setMarginTop(word_H+page.getH()+3+(lab1.getH()-num.getH())/2);
		c.append(num);
	}
	
	private void appendMess(Composite c)
	{
		// Height leaves room for the tab card, two top rows and the bottom row (word_H*3 with
		// iconKW). For example 400-40-72-48 gives 240.
		FrameItem frame=new FrameItem(4, c.getX(), c.getY()+word_H*2+page.getH()+1, c.getW(), c.getH()-page.getH()-word_H*3-iconKW);
		c.append(frame);
		// Width c.getW()-20 and left margin 10 keep 10 pixels free on each side inside the frame.
		describe=new MyMessageComposite(c.getW()-20, frame.getH()-5);
		describe.setMarginLeft(10);
		describe.setMarginTop(word_H*2+page.getH()+1+5);
		c.appendAdd(describe);
		describe.initAutoSizeMessage("邮件正文");
	}
	
	private void appendGoods(Composite c)
	{
		FrameItem frame=new FrameItem(4,c.getW(), word_H+iconKW);
		frame.setAnchor(17);
		c.append(frame);
		
		// Clips postSend, whose width POSTMAX*iconKW can exceed this c.getW()-20 viewport.
		sendc=new ClipComposite(c.getW()-20,iconKW);
		sendc.setAnchor(17);
		sendc.setMarginLeft(10);
		// Lifts the attachment slots by FONT_HEIGHT so the money row fits below them inside the
		// bottom frame.
		sendc.setMarginBottom(FONT_HEIGHT);
		c.append(sendc);
		
		// Shows Pack.postVector, which createBody empties, so each new letter starts with no
		// attachments.
		postSend=new AndroidGoodsComposite(Pack.postVector, Pack.POSTMAX*iconKW, iconKW, Pack.POSTMAX,18);
		sendc.appendAdd(postSend);
		
		LabelItem lab5=new LabelItem("输入：");
		lab5.setAnchor(17);
		lab5.setMarginLeft(10);
		c.append(lab5);
		
		// The money box is 120 wide when SW is at least 800, otherwise 60. The gift or pay list
		// below follows the same split with 160 or 100.
		moneyText=new TextItem(40, "金钱","",8,2,2,SW>=800?120:60,FONT_HEIGHT);
		moneyText.setAnchor(17);
		moneyText.setMarginLeft(lab5.getW()+10);
		c.appendAdd(moneyText);
		
		ImageItem img=new ImageItem(getCell(72));
		img.setAnchor(17);
		img.setMarginLeft(lab5.getW()+10+moneyText.getW()+5);
		img.setMarginBottom((moneyText.getH()-img.getH())/2);
		c.append(img);
		
		drop=new DropListItem(new String[]{"赠送","付费"}, SW>=800?160:100, true,1);
		drop.setAnchor(18);
		drop.setMarginRight(10);
		c.append(drop);
	}
	
	public void createBody()
	{
		// Clears pack state before the goods composite is built on Pack.postVector.
		Pack.clearOperate();
		Pack.postVector.removeAllElements();

		// Height leaves buttonH under the form for the send button appended to body.
		composite=new ClipComposite(body.getW(),body.getH()-buttonH);
		body.append(composite);
		// Rows that fit below one word_H. A 480 body with word_H 24 gives 456/24 = 19.
		count=(body.getH()-word_H)/word_H;
		
		// The order matters. appendMess and appendGoods read page, which appendTop creates.
		appendTop(composite);
		
		appendMess(composite);
		
		appendGoods(composite);
		
		Image img=FontUtil.getFontImage((byte)6, "发送",false);
		right=new AndroidButton(img,img,5, "发送");
		right.setAnchor(17);
		right.setMarginLeft(10);
		body.append(right);
	}

	public void onFireCommand()
	{
		if(composite.getFocused()&& sendc.getFocused())
		{
			AndroidGoodsItem goods=(AndroidGoodsItem)postSend.currentControl;
			// An empty attachment slot opens the bag screen in mode 9. This happens only when
			// containScreen finds no bag screen already present.
			if(goods.p==null && GameMidlet.getInstance_2().containScreen(new AndroidBagScreen(0))==null)
			{
				GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidBagScreen(9));
			}
		}
		else if(right.getFocused())
		{
			// The send button takes the same path as the left soft key.
			onLeftCommand();
		}
		else if(page.getFocused())
		{
			if(page.x_Index==0)
			{
				setPostListScreen();
			}
		}
		else if(describe.getFocused())
		{
			postText.onFirePressed();
		}
	}
	
	public boolean onDirPointEvent(Event e)
	{
		boolean point=false;
		// A pointer event in state 2 on cancel closes straight to the game screen. Every other
		// event goes to the inherited handler.
		if(cancel!=null&&cancel.collidesWith(e.x, e.y)&&e.pointState==2)
		{
			backGameScreen();
			point=true;
		}
		else
		{
			point=super.onDirPointEvent(e);
		}
		return point;
	}
	
	

}
