/*
 * Shows one received mail and sends the player's actions on it to the server. The constructor
 * sends a read request for an unread mail before building the screen. createBody lays out fixed
 * rows sized from word_H: the sender and subject header, the reply or return button, the message
 * text, the attachment strip, the money label and the action button. Each action writes an
 * operation code into mail.oprate and sends the whole mail as request 114. changeLabel recomputes
 * the three changeable labels from the same mail fields.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;

/**
 * @describe:阅读邮件界面
 */
public class GetPostScreen extends BaseScreen {
	protected MyMessageComposite mess;
	protected ButtonItem returnBack;
	protected GoodsComposite postSend;
	protected ButtonItem getItem;
	protected LabelItem moneyLabel;
	public Email mail;

	/**
	 * Number of word_H-high rows that fit in the body. appendTop sets it, and every later append
	 * method positions its rows from it.
	 */
	protected  int count;

	public GetPostScreen( Email mail)
	{
		// With a null mail nothing is set up: no title, no body and no delete command.
		if(mail != null)
		{
			this.mail = mail;
			title = "邮件";
			readMail();
			appendControl();
			setCommandLabel( leftCommand, "删除" );
		}
	}
	protected void appendTop( Composite c )
	{
		count = body.getH() / word_H;
		FrameItem frame = new FrameItem( 4, c.getX(), c.getY(), c.getW(), word_H * 2 );
		c.append( frame );
		LabelItem lab1 = new LabelItem( "来自：" + mail.sendMan );
		lab1.setMarginLeft( 10 );
		lab1.setMarginTop( 4 );
		c.append( lab1 );
		LabelItem lab2 = new LabelItem( "主题：" + mail.title );
		lab2.setMarginLeft( 10 );
		lab2.setMarginTop( word_H );
		c.append( lab2 );
	}
	protected void appendMess( Composite c )
	{
		// Row layout: the header takes rows 0–1, the message takes count-5 rows from row 2,
		// attachments start at row count-3, and the money row is count-1. With body height 200 and
		// word_H 20, count is 10, so the message covers rows 2–6 and attachments rows 7–9.
		FrameItem frame = new FrameItem( 4, c.getX(), c.getY() + word_H * 2, c.getW(), word_H * ( count - 5 ) );
		c.append( frame );
		mess = new MyMessageComposite( c.getW() - 20, word_H * ( count - 5 ) - 5 );
		mess.setMarginTop( word_H * 2 + 5 );
		mess.setMarginLeft( 10 );
		c.appendAdd( mess );
		c.setCurrent( mess );
		String text = "";
		// The red warning line is added only when user_id is 0 or more. The colour tags switch
		// back to white before the mail text.
		if( mail.user_id > -1 )
		{
			text += "<颜色ff0000>警告：官方人员不会以任何方式索要玩家帐号密码及密码锁，请玩家提高警惕！<颜色ffffff>\n";
		}
		text += mail.text;
		mess.initAutoSizeMessage( text );
	}
	protected void appendDelete( Composite c )
	{
		String backText = "回复";
		// The button reads 退信 only for a mail with id 0 or more that has attachments, or that is
		// type 1 with positive money. onFireCommand branches on this exact label text, so any
		// change must match there and in changeLabel.
		if(mail.id > -1 && ( !mail.packV.isEmpty() || ( mail.type == 1 && mail.money > 0 )))
		{
			backText = "退信";
		}
		returnBack = new ButtonItem( backText );
		returnBack.setMarginLeft( c.getW() - returnBack.getW() - 10 );
		returnBack.setMarginTop( 4 );
		c.append( returnBack );
	}
	protected void appendGoodsItem( Composite c )
	{
		FrameItem frame = new FrameItem( 4, c.getX(), c.getY() + word_H * ( count - 3 ), c.getW(), word_H * 3 );
		c.append( frame );
		LabelItem lab4 = new LabelItem( "附件：" );
		lab4.setMarginLeft( 10 );
		lab4.setMarginTop( word_H * ( count - 3 ) );
		c.append( lab4 );
		// The strip is wide enough for Pack.POSTMAX cells of cell 21 plus 10 pixels, and it is
		// centred on the next line.
		postSend = new GoodsComposite( mail.packV, getCell( 21 ).getWidth() * Pack.POSTMAX + 10, getCell( 21 ).getHeight(), Pack.POSTMAX, 19 );
		postSend.setMarginLeft( ( c.getW() - postSend.getW() ) / 2 );
		postSend.setMarginTop( word_H * ( count - 2 ) - 4 );
		c.appendAdd( postSend );
	}
	protected void appendPayLab( Composite c )
	{
		String s = "";
		// Type 1 shows money sent with the mail and type 2 shows a fee. Any other type leaves the
		// label empty.
		if( mail.type == 1 )
			s = "金钱：" + mail.money;
		else if( mail.type == 2 )
			s = "付费：" + mail.money;
		moneyLabel = new LabelItem( s );
		moneyLabel.setMarginLeft( 10 );
		moneyLabel.setMarginTop( word_H * ( count - 1 ) );
		c.append( moneyLabel );
	}
	protected void appendPayButton( Composite c )
	{
		String getText = "提取附件";
		if( mail.type == 2 && mail.payType == 1 )
		{
			getText = "支付费用";
		}
		getItem = new ButtonItem( getText );
		getItem.setMarginLeft( c.getW() - getItem.getW() - 10 );
		getItem.setMarginTop( word_H * ( count - 1 ) );
		c.appendAdd( getItem );
	}
	public void createBody()
	{
		// appendTop must run first because it sets count, which all later rows depend on.
		appendTop( body );
		appendDelete( body );
		appendMess( body );
		appendGoodsItem( body );
		appendPayLab( body );
		appendPayButton( body );
	}
	public void setMail()
	{

	}
	/**
	 * Dereferences the three controls, so it works only after createBody has built them.
	 */
	public void changeLabel()
	{
		String s = "";
		if( mail.type == 1 )
			s = "金钱：" + mail.money;
		else if( mail.type == 2 )
			s = "付费：" + mail.money;
		moneyLabel.setLabel( s );

		String getText = "提取附件";
		if( mail.type == 2 && mail.payType == 1 )
		{
			getText = "支付费用";
		}
		getItem.setLabel( getText );

		String backText = "回复";
		if(mail.id > -1 && ( !mail.packV.isEmpty() || ( mail.type == 1 && mail.money > 0 )))
		{
			backText = "退信";
		}
		returnBack.setLabel( backText );
	}
	public void deleteMailClose()
	{
		// Does nothing while attachments remain. Otherwise it leaves the screen and then sends the
		// delete.
		if( mail.packV.isEmpty())
		{
			backPreScreen();
			// 删除
			deleteMail();
		}
	}
	/**
	 * The operation codes sent with request 114 are 1 for return, 6 for read, 0 for delete, 4 for
	 * take all and 5 for pay.
	 */
	public void returnMail()
	{
		mail.oprate = 1;
		GF.request( mail, 114 );
	}
	public void readMail()
	{
		if( mail.readType == 1 )
		{
			mail.oprate = 6;
			GF.request( mail, 114 );
		}
	}
	public void deleteMail()
	{
		mail.oprate = 0;
		GF.request( mail, 114 );
	}
	public void getAll()
	{
		mail.oprate = 4;
		GF.request( mail, 114 );
	}
	public void pay()
	{
		mail.oprate = 5;
		GF.request( mail, 114 );
	}
	public void onLeftCommand()
	{
		// Does not delete directly. It only raises a confirmation alert.
		Methods.addAlertMessage( "您确定要删除这封邮件吗？", 1, 38, null );
	}
	public void returnPost()
	{
		// A mail with a negative id cannot be replied to, so an alert is shown instead.
		if(mail.id > -1)
		{
			// The compose screen opens with the recipient prefilled from the sender, and this
			// screen is left before the compose screen is shown.
			PostScreen sc = creatPostScreen();
			sc.nameDrop.title = mail.sendMan;
			sc.nameDrop.layout();
			backPreScreen();
			setCurrentScreen( sc );
		}
		else
		{
			Methods.addAlertMessage( "系统邮件不能回复。" );
		}
	}
	protected PostScreen creatPostScreen()
	{
		return new PostScreen();
	}


	public void onFireCommand()
	{
		if( returnBack.getFocused())
		{
			if( returnBack.getLable().equals( "退信" ))
			{
				returnMail();
				backPreScreen();// 退信后返回
			}
			else
			{
				returnPost();
			}

		}
		else if( getItem.getFocused())
		{
			// Type 2 mail with payType 1 first asks the player to confirm the fee, passing the
			// mail to the alert. Any other mail takes its attachments at once.
			if( mail.type == 2 && mail.payType == 1 )
			{
				Methods.addAlertMessage( "这是付费邮件，你必须支付" + mail.money + "，确定要支付吗？", 1, 11, mail );
			}
			else
			{
				getAll();
			}
		}
	}
}
