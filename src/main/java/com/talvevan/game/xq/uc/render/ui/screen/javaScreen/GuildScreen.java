/*
 * Shows the player's guild on two tabs, info and members, built from server replies. createBody
 * sends request 172; its reply is stored as Guild.myGuild and drawn by addInfo. Opening the
 * members tab fetches list 173 only while the cached list is empty, and addMember sorts and draws
 * it. Member actions go through request(id, type) as command 177, with the id and type carried in
 * the inherited ob field from request to doRequest and doResponse.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Guild;
import com.talvevan.game.xq.uc.model.GuildMember;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.ClassifyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GuildScreen extends BaseScreen implements CommProcess {

	/**
	 * Start offset sent with the member list request. It is replaced by the value the reply
	 * returns.
	 */
	int beginIndex;
	int beginIndex2;
	int nextIndex;
	int nextIndex2;
	Vector examineVector;
	MyMessageComposite mess;
	protected PageCardItem page;
	protected Vector memberVector;
	protected ClassifyComposite composite;
	int operation;
	protected Guild guild;
	TextItem text;

	public GuildScreen()
	{
		appendInit();
	}
	protected void appendInit()
	{
		title = "公会";
		appendControl();
	}
	protected void onRightCommand()
	{
		backGameScreen();
	}
	public void createBody()
	{
		guild = Guild.myGuild;
		memberVector = new Vector();
		examineVector = new Vector();
		creatPage();
		// Holds an editable copy of the announcement. operation() copies it back into the guild
		// once it has changed.
		text = new TextItem( 50, "公会通告", "", 50 );
		Methods.httpConnector.asyncRequest( this, 172 );
	}
	protected void creatPage()
	{
		page = new PageCardItem( new String[] { "信息", "成员" }, w, body.getH(), 0, false );
	}

	protected void addInfo()
	{
		if( guild != null )
		{
			// Each tab switch clears and rebuilds the whole body.
			body.removeAll();
			body.append( page );
			FrameItem frame = new FrameItem( 4, w, FONT_HEIGHT * 3 + 5 );
			frame.setMarginTop( page.getH() );
			body.append( frame );
			LabelItem lab = new LabelItem( "公会名称：" + guild.name );
			lab.setMarginLeft( 10 );
			lab.setMarginTop( page.getH() + 5 );
			body.append( lab );
			LabelItem lab1 = new LabelItem( "公会等级：" + ( int )guild.level + "级" );
			lab1.setMarginLeft( 10 );
			lab1.setMarginTop( page.getH() + 5 + lab1.getH() );
			body.append( lab1 );
			// The online count comes from memberVector. If the members tab has not been loaded
			// yet, it shows 0.
			LabelItem lab2 = new LabelItem( "公会人数：" + getOnline() + "/" + ( int )guild.count + "(" + ( int )guild.maxCount + ")" );
			lab2.setMarginLeft( 10 );
			lab2.setMarginTop( page.getH() + 5 + lab2.getH() * 2 );
			body.append( lab2 );
			FrameItem frame1 = new FrameItem( 4, w, getMessH() );
			frame1.setMarginTop( page.getH() + frame.getH() );
			body.append( frame1 );
			mess = new MyMessageComposite( w - 20, frame1.getH() - 5 );
			mess.setMarginLeft( 10 );
			mess.setMarginTop( page.getH() + frame.getH() + 5 );
			mess.setMessage( guild.announcement );
			text.text = guild.announcement;
			body.appendAdd( mess );
			body.setCurrent( page );
			// Only the label depends on guildPro. On the info tab, onLeftCommand always opens the
			// announcement editor.
			if( UserInfo.guildPro == 0 )
			{
				setCommandLabel( leftCommand, "修改" );
			}
			else
			{
				setCommandLabel( leftCommand, "确定" );
			}
		}
	}
	protected int getMessH()
	{
		// The message area is what remains below the tab bar and the three-line header frame with
		// its 5-pixel padding.
		return body.getH() - page.getH() - ( FONT_HEIGHT * 3 + 5 );
	}
	private int getOnline()
	{
		int len = 0;
		for( int i = 0; i < memberVector.size(); i++ )
		{
			GuildMember memberA = ( GuildMember )memberVector.elementAt( i );
			if( memberA.state == 1 )
			{
				len++;
			}
		}
		return len;
	}
	/**
	 * Splits online members (state 1) out of memberVector. It sorts the online and the offline
	 * groups separately, then puts the online group in front.
	 */
	private void update()
	{
		Vector online = new Vector();
		int i;
		for( i = 0; i < memberVector.size(); i++ )
		{
			GuildMember memberA = ( GuildMember )memberVector.elementAt( i );
			if( memberA.state == 1 )
			{
				online.addElement( memberA );
				memberVector.removeElementAt( i );
				// Steps back after a removal so the element that shifted into slot i is not
				// skipped.
				i--;
			}
		}
		// 把在线成员从高到低排序
		for( i = 0; i < online.size() - 1; i++ )
		{
			GuildMember memberA = ( GuildMember )online.elementAt( i );
			for( int j = i + 1; j < online.size(); j++ )
			{
				GuildMember memberB = ( GuildMember )online.elementAt( j );
				// Swaps so that position 1 ranks before 2 and 2 before 0. Positions [0,2,1] become
				// [2,0,1], then [1,0,2], and finally [1,2,0].
				if(( memberA.position == 0 && memberB.position > 0 ) || ( memberA.position == 2 && memberB.position == 1 ))
				{
					online.setElementAt( memberB, i );
					online.setElementAt( memberA, j );
					memberA = memberB;
				}
			}
		}
		// 把不在线的成员重新排序
		for( i = 0; i < memberVector.size() - 1; i++ )
		{
			GuildMember memberA = ( GuildMember )memberVector.elementAt( i );
			for( int j = i + 1; j < memberVector.size(); j++ )
			{
				GuildMember memberB = ( GuildMember )memberVector.elementAt( j );
				if(( memberA.position == 0 && memberB.position > 0 ) || ( memberA.position == 2 && memberB.position == 1 ))
				{
					memberVector.setElementAt( memberB, i );
					memberVector.setElementAt( memberA, j );
					memberA = memberB;
				}
			}
		}
		// 在线成员加到没有在线的成员前面
		for( i = online.size() - 1; i >= 0; i-- )
		{
			GuildMember memberA = ( GuildMember )online.elementAt( i );
			memberVector.insertElementAt( memberA, 0 );
		}
	}
	public void addMember( GuildMember member )
	{
		memberVector.addElement( member );
		addMember();
	}

	protected void addMember()
	{
		if( guild != null )
		{
			body.removeAll();
			body.append( page );
			body.setCurrent( page );
			Vector v = new Vector();
			update();
			String[] positions = { "会员", "会长", "官员" };
			for( int i = 0; i < memberVector.size(); i++ )
			{
				GuildMember member = ( GuildMember )memberVector.elementAt( i );
				// Each row is the name and position title, an int[2], and an online flag. position
				// must be 0–2 for the title lookup.
				v.addElement( new Object[] { new String[] { member.name, positions[ member.position ] }, new int[ 2 ], new Boolean( member.state == 1 ) } );
			}
			composite = new ClassifyComposite( w, getMemberH(), new String[] { "会员名称", "公会职务" }, v );
			composite.setMarginTop( page.getH() );
			body.appendAdd( composite );
			setCommandLabel( leftCommand, "招人" );
		}
	}
	protected int getMemberH()
	{
		return body.getH() - page.getH();
	}
	protected void pagePressed( boolean right )
	{
		if( page.getFocused())
		{
			if( page.x_Index == 0 )
			{
				// 信息
				addInfo();
			}
			else if( page.x_Index == 1 )
			{
				// 成员
				if( memberVector.isEmpty())
				{
					// Fetches only when no members are cached. Otherwise it redraws from the
					// cached list.
					Methods.httpConnector.asyncRequest( this, 173 );
				}
				else
				{
					addMember();
				}
			}
		}
	}
	public void pageRight( Event e )
	{
		super.pageRight( e );
		pagePressed( true );
	}
	public void pageLeft( Event e )
	{
		super.pageLeft( e );
		pagePressed( false );
	}

	public GuildMember getMember( int id )
	{
		for( int i = 0; i < memberVector.size(); i++ )
		{
			GuildMember member = ( GuildMember )memberVector.elementAt( i );
			if( member.id == id )
			{
				return member;
			}
		}
		return null;
	}
	private void reomveMember( int id )
	{
		for( int i = 0; i < memberVector.size(); i++ )
		{
			GuildMember member = ( GuildMember )memberVector.elementAt( i );
			if( member.id == id )
			{
				memberVector.removeElementAt( i );
				break;
			}
		}
	}

	public void onFireCommand()
	{
		if( page.getFocused())
		{
			pagePressed( false );
		}
		else if( composite != null && composite.composite.getFocused() && page.x_Index == 1 )
		{
			// The row index matches memberVector because the rows were built in that order after
			// update.
			int index = composite.composite.tabItems.indexOf( composite.composite.currentControl );
			if( index > -1 )// 选择某个成员
			{
				GuildMember self = getMember( UserInfo.myself.id );
				GuildMember member = ( GuildMember )memberVector.elementAt( index );
				String[] menuTitle;
				int[] menuData;
				// The menu depends on the player's own position: 1 gets every action, 2 gets the
				// officer set, and any other position gets view, chat and leave.
				if( self.position == 1 )
				{
					menuTitle = new String[] { "1.查看", "2.私聊", "3.开除", "4.提升", "5.降级", "6.转让", "7." + ( guild.autoAddMember ? "关闭快招" : "快速招人" ) };
					menuData = new int[] { 8, 62, 84, 85, 86, 88, 13 };
				}
				else if( self.position == 2 )
				{
					menuTitle = new String[] { "1.查看", "2.私聊", "3.开除", "4.退会", "7." + ( guild.autoAddMember ? "关闭快招" : "快速招人" ) };
					menuData = new int[] { 8, 62, 84, 87, 13 };
				}
				else
				{
					menuTitle = new String[] { "1.查看", "2.私聊", "3.退会" };
					menuData = new int[] { 8, 62, 87 };
				}
				setCurrentScreen( new MenuScreen( menuTitle, menuData, member ));
			}
		}
	}
	public void onLeftCommand()
	{
		if( guild != null )
		{
			if( page.x_Index == 0 )
			{
				text.onFirePressed();
			}
			else if( page.x_Index == 1 )
			{
				GameMidlet.getInstance_2().setInputScreen( 23, null );
			}
		}
	}
	public void operation()
	{
		// Returns early when there is no guild or the edited text equals the current announcement.
		if( guild == null || guild.announcement.equals( text.text ))
			return;
		guild.announcement = text.text;
		mess.initMessage( guild.announcement );
	}
	public void getGuildeList()
	{
		Methods.httpConnector.asyncRequest( this, 173 );
	}
	public void request( int id, int type )
	{
		ob = new int[] { id, type };
		Methods.httpConnector.asyncRequest( this, 177 );
	}
	public void doRequest( int cmd, DataOutputStream dos ) throws Exception
	{
		switch( cmd )
		{
		case 173 :
			// 公会的成员列表
			dos.writeInt( beginIndex );
			// Writes the start offset followed by a fixed 100.
			dos.writeInt( 100 );
			break;
		case 177 :
			int[] data = ( int[] )ob;
			dos.writeInt( data[ 0 ] );
			// The operation type is sent as a single byte.
			dos.writeByte( data[ 1 ] );
			break;
		}
	}
	public void doResponse( int cmd, DataInputStream dis ) throws Exception
	{
		switch( cmd )
		{
		case 173 :
			// 公会的成员列表
			beginIndex = dis.readInt();
			nextIndex = dis.readInt();
			// Reads the count as one unsigned byte, so at most 255 members per reply. At end of
			// stream it returns -1, and the loop then runs zero times.
			int len = dis.read();
			// The reply replaces the cached list rather than adding to it.
			memberVector.removeAllElements();
			for( int i = 0; i < len; i++ )
			{
				GuildMember member = new GuildMember();
				member.doResponse( cmd, dis );
				memberVector.addElement( member );
			}
			addMember();
			break;
		case 172 :
			// 公会信息
			guild = new Guild();
			guild.doResponse( cmd, dis );
			Guild.myGuild = guild;
			addInfo();
			break;
		case 177 :
			int[] data = ( int[] )ob;
			// Type 4 removes the member locally. Type 5 leaves the screen. Any other type
			// refetches the member list.
			if( data[ 1 ] == 4 )
			{
				reomveMember( data[ 0 ] );
				addMember();
			}
			else if( data[ 1 ] == 5 )
			{
				backGameScreen();
			}
			else
			{
				getGuildeList();
			}
			break;
		}
	}
	public void dispose()
	{
		super.dispose();
		memberVector.removeAllElements();
		examineVector.removeAllElements();
	}
}
