/*
 * Modal message dialog that queues prompts and shows them one at a time. Each queued entry is an
 * Object[] of the text, an int[] of {button layout type, command code[, countdown seconds]} and an
 * attached object. The head of messageVector is the entry on screen, and its type, cmd and ob are
 * copied into the fields when it becomes current. addMessage lays out a prompt only when the queue
 * was empty and otherwise just appends it; insertCurrentMessage puts one in front. Taps,
 * focused-button presses and an expiring countdown run onLeftCommand, onRightCommand or
 * onOtherCommand, which act on cmd and then drop the head so the next prompt is laid out.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.model.Counterpart;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.GuideBar;
import com.talvevan.game.xq.uc.model.GuildMember;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ProgressItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.CommandItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 信息对话窗
 */
public class AlertDialog extends Dialog {
	/** 对话窗口类型  */
	public static final byte deleteRole = 1, backMainMenu = 2, update = 3, close = 4, deleteFriend = 5, discard = 6, equipment = 7,
			transaction = 8, transConfig = 9, teamInvited = 10, emailPay = 11, MosaicReplace = 12, emailPresent = 13, strengthen = 14, taskWin = 15,
			Refinery = 16,Synthesis=17,Punch=18,Mosaic=19, oblivion = 20, relive = 21, propsRelive = 22, otherRelive = 23, transfer = 24,
			grant=25, relieve = 26, expel = 27, retreat = 28,  lifeSkill = 29, ResetFB = 30, backMain = 31, GuildConfirm = 32,  
			warConfirm = 33, WarOver = 34, shield =35, price =36, PutoutGem =37, deleteMail = 38, exit = 39, publicAlert = 40, 
			pkConfir = 41, jyConfir = 42, requesItem = 43, pickAlert = 44, cancelCartoon = 45;
	/** 当前事件 */
	public int cmd;
	/** 对话窗类型，决定显示的命令按钮 */
	public int type;
	/**
	 * 初始化窗口布局
	 */
	@Override
	public void init(){
		// Rebuilds the layout from the current x, y, w and h. The message area is w-10 wide and
		// leaves FONT_HEIGHT plus 5 pixels at the bottom for the button row; buttons are not added
		// here, so addCommand has to follow.
		removeAll();
		// initFrame builds the default frame first and appendFrame may then replace it for a
		// public notice, so this order matters.
		initFrame();
		appendFrame();
		append(frame);
		describe = new MyMessageComposite(w - 10, h - 5 - FONT_HEIGHT, font);
		describe.setMarginTop(5);
		describe.setMarginLeft(5);
		append(describe);
		setCurrent(describe);
	}
	/**
	 * Background frame, rebuilt on every init and swapped for a plain filled box when cmd is
	 * publicAlert.
	 */
	protected FrameItem frame;
	/**
	 * Adds the single right-hand back button, used by layout type 0 and, together with a left
	 * button, by type 1.
	 */
	protected void addBackCommand(){
		rightCommand = appendCommand("返回", 2);
		rightCommand.setAnchor(18);
		rightCommand.setMarginRight(5);
		rightCommand.setMarginBottom(2);
		appendAdd(rightCommand);
	}
	/**
	 * Adds the left-hand button with the given label; only layout type 1 uses it.
	 */
	protected void addLeftCommand(String lefts){
		leftCommand = appendCommand(lefts, 1);
		leftCommand.setAnchor(17);
		leftCommand.setMarginLeft(5);
		leftCommand.setMarginBottom(2);
		appendAdd(leftCommand);
	}
	/**
	 * 根据当前的对话框类型，来添加命令
	 */
	protected void addCommand(){
		// Old buttons are removed before a new set is added, so cycling through the queue does not
		// stack buttons.
		remove(leftCommand);
		remove(otherCommand);
		remove(rightCommand);
		// If any old button is still listed in tabItems after removal, the row index limit is
		// lowered by one.
		if(tabItems.contains(leftCommand)||tabItems.contains(otherCommand)||tabItems.contains(rightCommand)){
			y_maxIndex--;
		}
		String lefts = "";
		String rights = "";
		// Type 0 gives a back button only, type 2 gives accept, refuse and block, and type 1 gives
		// confirm plus back. Types 4, 5, 6 and 7 get their own left and right labels; any other
		// type falls into the two-button layout with both labels empty.
		switch (type) {
		case 0:
			addBackCommand();
			break;
		case 2:
			leftCommand = appendCommand("接受", 1);
			leftCommand.setAnchor(17);
			leftCommand.setMarginLeft(5);
			leftCommand.setMarginBottom(2);	
			appendAdd(leftCommand);
			rightCommand = appendCommand("拒绝", 2);
			rightCommand.setAnchor(20);
			rightCommand.setMarginBottom(2);
			append(rightCommand);	
			// otherCommand is assigned only in this layout.
			otherCommand = appendCommand("屏蔽", 2);
			otherCommand.setAnchor(18);
			otherCommand.setMarginRight(5);
			otherCommand.setMarginBottom(2);
			append(otherCommand);	
			break;
		default:
			if(type==deleteRole){
				lefts = "确定";
				rights = "返回";
			}else if(type==4){
				lefts = "原地复活";
				rights = "复活点复活";
			}else if(type==deleteFriend){
				lefts = "接受";
				rights = "拒绝";
			}else if(type==discard){
				lefts = "是";
				rights = "否";
			}else if(type==equipment){
				lefts = "进入";
				rights = "放弃";
			}
			// Type 1 is built by the helpers and leaves the switch before the generic two-button
			// code below.
			if(type==deleteRole){
				addLeftCommand(lefts);
				addBackCommand();
				break;
			}
			leftCommand = appendCommand(lefts, 1);
			leftCommand.setAnchor(17);
			leftCommand.setMarginLeft(5);
			leftCommand.setMarginBottom(2);
			appendAdd(leftCommand);
			rightCommand = appendCommand(rights, 2);
			rightCommand.setAnchor(18);
			rightCommand.setMarginRight(5);
			rightCommand.setMarginBottom(2);
			append(rightCommand);	
			break;
		}
	}

	/** 标题的其它命令 */
	public CommandItem otherCommand;
	/**
	 * Leaves guild null, which operation tolerates; only the sized constructor creates the
	 * countdown state.
	 */
	public AlertDialog(){}
	public AlertDialog(int x,int y,int w,int h){
		super(x, y, w, h);
		// resize restores the dialog from x0..h0 after a full-screen notice, and rewrites y0 and
		// h0 when it fits the height to a text.
		this.x0 = x;
		this.y0 = y;
		this.w0 = w;
		this.h0= h;
		guild = new GuideBar();
		// type is still 0 here, so the dialog starts with just a back button.
		addCommand();
	}
	/**
	 * 初始化背景框
	 */
	protected void initFrame(){
		frame = new FrameItem(11, x, y, w, h);
	}
	/**
	 * 向布局中添加背景框
	 */
	protected void appendFrame(){
		// Only the public notice swaps the frame, drawing a filled rectangle in backgroundColor
		// with a border from cells 44 and 45.
		if(cmd==publicAlert){
			frame = new FrameItem(11, x, y, w, h){
				@Override
				public void render(Graphics g) {
					// 设置背景颜色
					g.setColor(backgroundColor);
					// 填充背景框
					fillRect(g, x, y, w, h);
					// 绘制背景框的边框
					drawK(g, getCell(44),
							getCell(45), x, y, w, h);
				}
			};
		}
	} 
	/**
	 * 初始化菜单模式命令按钮
	 */
	protected CommandItem appendCommand(String lab, int type){
		// The second argument is 1 for the left button and 2 for the right and block buttons in
		// this class.
		return new CommandItem(lab, type);
	}
	/**
	 * 处理事件
	 */
	@Override
	public void pointEvent(Event e) {
		// Only pointer state 2 triggers commands; every event is still passed to onPointerPressed
		// afterwards.
		if(e.pointState==2){
			if (leftCommand != null && leftCommand.collidesWith(e.x, e.y)){ 
				onLeftCommand();
			}else if(rightCommand != null && rightCommand.collidesWith(e.x, e.y)||!e.Contain(x, y, w, h)){
				onRightCommand();
			}else if(otherCommand != null && otherCommand.collidesWith(e.x, e.y)){
				onOtherCommand();
			}	
		}
		onPointerPressed(e);
	}
	/**
	 * 处理对话窗确定键
	 */
	@Override
	protected void onLeftCommand() {
		// Runs the confirm action for cmd, reading its argument from ob, whose class depends on
		// the case (Friend, Pack, UserInfo, Integer, Auction and others). Afterwards clear shows
		// the next prompt. The relive case, and publicAlert without a game screen, return early
		// and skip clear.
		switch (cmd) {
		case deleteRole:
			if(GameMidlet.getInstance().currentScreen instanceof ChioceRoleScreen){
				ChioceRoleScreen screen = (ChioceRoleScreen)GameMidlet.getInstance().currentScreen;
				screen.sendData(2);
			}
			break;
		case backMainMenu: case backMain:
			if(!(GameMidlet.getInstance().currentScreen instanceof LoginMenuScreen)){
				this.clearAllComposite();
				GF.clearGame();
				GameMidlet.getInstance().setMainMenuScreen();
			}
			break;
		case update:
			if(!(GameMidlet.getInstance().currentScreen instanceof LoginMenuScreen)){
				this.clearAllComposite();
				GF.clearGame();
				GameMidlet.getInstance().setMainMenuScreen();
			}
			// Manufacturer code 0 runs the midlet update directly; any other code stops the engine
			// and sets the update flag.
			if(GameMidlet.manufacturer==0){
				GameMidlet.update();
			}else{
				GameMidlet.engine.stoped = true;
				GF.colseUpdate = true;
			}
			break;
		case close:
			GF.colseUpdate = true;
			break;
		case deleteFriend:
			// Inside the friend list the screen performs the deletion; elsewhere the Friend is
			// given type 2 and queued as request 109.
			if(GameMidlet.getInstance().currentScreen instanceof FriendListScreen){
				FriendListScreen sc = (FriendListScreen)GameMidlet.getInstance().currentScreen;
				sc.deleteFriend((Friend)ob);
			}else{
				Friend fd = (Friend)ob;
				fd.type = 2;
				Methods.httpConnector.queueRequest(fd, 109);
			}
			break;
		case discard:
			Pack pack = (Pack)ob;
			pack.discard();
			break;
		case equipment:
			pack = (Pack)ob;
			pack.useEq();
			break;
		case transaction:
			UserInfo ui = (UserInfo)ob;
			GF.request(new int[]{ui.id, 1}, 86);
			break;
		case transConfig:
			GF.request(new Byte((byte)2), 88);
			break;
		case teamInvited:
			int id = (Integer)ob;
			GF.request(new int[]{id, 1}, 104);
			break;
		case emailPay:
			// A fresh instance is passed to containScreen, and only a non-null result is used as
			// the open screen; the other lookups below work the same way.
			Composite c = GameMidlet.getInstance().containScreen(new GetPostScreen(new Email()));
			if(c!=null){
				GetPostScreen sc = (GetPostScreen)c;
				Email mail = (Email)ob;
				// When money is short a notice is shown. The break leaves the whole switch, so
				// clear still removes this prompt.
				if(mail.money>UserInfo.money){
					Methods.addAlertMessage("您的金钱不足。");
					break;
				}
				sc.pay();
			}
			break;
		case MosaicReplace:
			c = GameMidlet.getInstance().containScreen(new UpdateScreen(0));
			if(c!=null){
				UpdateScreen sc = (UpdateScreen)c;
				// ob here is {Pack, GoodsItem}. A one-count copy with the pack's item and position
				// is passed on, and the original is marked as operated on.
				Object[] obs = (Object[])ob;
				Pack p = (Pack)obs[0];
				Pack tp = new Pack();
				tp.item = p.item;
				tp.pos = p.pos;
				tp.tempCount = 1;
				p.operate = true;
				sc.putIntoTest(3, tp, (GoodsItem)obs[1], "");
			}
			break;
		case emailPresent:
			c = GameMidlet.getInstance().containScreen(new PostScreen(false));
			if(c!=null){
				PostScreen sc = (PostScreen)c;
				sc.sendMail();
			}
			break;
		case strengthen:
			c = GameMidlet.getInstance().containScreen(new StrengthScreen());
			if(c!=null){
				UpdateScreen sc = (UpdateScreen)c;
				sc.request();
			}
			break;
		case taskWin:
			// On the task detail screen the task is accepted and the screen is left; from the task
			// list a detail screen is built only to call accepte.
			if(GameMidlet.getInstance().currentScreen instanceof TaskDesScreen){
				TaskDesScreen screen = (TaskDesScreen)GameMidlet.getInstance().currentScreen;
				screen.accepte();
				backPreScreen();
			}else if(GameMidlet.getInstance().currentScreen instanceof TaskListScreen){
				Task task = (Task)ob;
				TaskDesScreen des = new TaskDesScreen(task);
				des.accepte();
			}
			break;
		case Refinery:case Synthesis:case Punch:case Mosaic:case PutoutGem:
			c = GameMidlet.getInstance().containScreen(new UpdateScreen());
			if(c!=null){
				UpdateScreen sc = (UpdateScreen)c;
				sc.request();
			}
			break;
			
		case oblivion:
			c = GameMidlet.getInstance().containScreen(new LifeSkillScreen(false));
			if(c!=null){
				LifeSkillScreen sc = (LifeSkillScreen)(c);
				sc.clear();
			}
			break;
		case relive:
			// Puts a second prompt about using an item in front of this one. return skips clear,
			// so the relive entry stays queued behind it.
			insertCurrentMessage("是否使用道具，进行原地复活。", 6, propsRelive);
			return;
		case propsRelive:
			GF.request(new Byte((byte)1), 44);
			// Both prompts are dropped: this line removes the item prompt and clear removes the
			// relive entry beneath it, so a queue of [propsRelive, relive, X] ends as [X].
			messageVector.removeElementAt(0);
			break;
		case otherRelive:
			GF.request(new Byte((byte)1), 158);
			break;
		case transfer: case grant:case relieve:case expel:case retreat:
			GuildMember member = (GuildMember)ob;
			if(GameMidlet.getInstance().currentScreen instanceof GuildScreen){
				GuildScreen composite = (GuildScreen)GameMidlet.getInstance().currentScreen;
				// cmd-transfer+1 maps the five guild actions to 1..5; for example, expel (27)
				// gives 27-24+1 = 4.
				composite.request(member.id, cmd-transfer+1);
			}
			break;
		case lifeSkill:
			c = GameMidlet.getInstance().containScreen(new NpcScreen(new NpcInfo()));
			if(c!=null){
				NpcScreen screen = (NpcScreen)c;
				Methods.httpConnector.asyncRequest(screen, 140);
			}
			break;
		case ResetFB:
			Counterpart counterpart = (Counterpart)ob;
			Methods.httpConnector.asyncRequest(counterpart, 183);
			break;
		case GuildConfirm:
			int user_id = (Integer)ob;
			GF.request(new int[]{user_id, 1}, 176);
			break;
		case warConfirm:
			GF.request(new Byte((byte)1), 195);
			// Resetting the countdown keeps operation from later firing onRightCommand on an
			// expired timer.
			guild.time = 0;
			guild.progress = false;
			break;
		case WarOver:
			GF.request(null, 202);
			guild.time = 0;
			guild.progress = false;
			break;
		case shield:
			if(GameMidlet.getInstance().currentScreen instanceof FriendListScreen){
				FriendListScreen sc = (FriendListScreen)GameMidlet.getInstance().currentScreen;
				sc.addBalck((Friend)ob);
			}else{
				Friend fd = (Friend)ob;
				fd.type = 5;
				Methods.httpConnector.queueRequest(fd, 109);
			}
			break;
		case price:
			Auction au = (Auction) ob;
			GF.request(new int[]{au.id,au.price}, 101);
			// The previous screen is restored first, so the check below sees the screen beneath.
			// If that is the auction list, it drops this auction and rebuilds.
			backPreScreen();
			if(GameMidlet.getInstance().currentScreen instanceof AuctionScreen){
				AuctionScreen sc = (AuctionScreen)GameMidlet.getInstance().currentScreen;
				sc.auctionV.removeElement(au);
				sc.init();
			}
			break;
		case deleteMail:
			c = GameMidlet.getInstance().containScreen(new GetPostScreen(null));
			if(c!=null){
				GetPostScreen sc = (GetPostScreen)c;
				sc.deleteMail();
			}
			break;
		case exit:
			if(GameMidlet.getInstance().currentScreen instanceof LoginMenuScreen){
				LoginMenuScreen log = (LoginMenuScreen)GameMidlet.getInstance().currentScreen;
				log.Exit();
			}
			break;
		case publicAlert:
			if(GameScreen.gameScreen!=null){
				GameScreen.gameScreen.openMap = true;
				GameScreen.gameScreen.openUI = true;
			}else{
				// Without a game screen the notice stays shown and queued.
				return;
			}
			break;
		// For pkConfir, jyConfir, transaction, teamInvited and GuildConfirm, the left button sends
		// the id with 1 and the right button sends it with 2.
		case pkConfir:
			id = (Integer)ob;
			GF.request(new int[]{id,1}, 220);
			break;
		case jyConfir:
			id = (Integer)ob;
			GF.request(new int[]{id,1}, 221);
			break;
		case requesItem:
			int[] data = (int[])ob;
			// ob is a two-int array; both values are sent with 1 appended, and the right button
			// sends them with 2.
			GF.request(new int[]{data[0],data[1],1}, 222);
			break;
		case pickAlert:
			if(GameMidlet.getInstance().currentScreen instanceof PickDialogScreen){
				PickDialogScreen log = (PickDialogScreen)GameMidlet.getInstance().currentScreen;
				log.removePicItem((Integer)ob);
			}
			break;
		case cancelCartoon:
			ModelGameScreen.plot.cancel();
			break;
		}
		clear();
	}
	/**
	 * Drops the head prompt and, if another is queued, copies its type, cmd and ob into the fields
	 * and lays it out. An empty queue is left as is, and render then draws nothing.
	 */
	private void clear(){
		if(messageVector.isEmpty()){
		}else{
			messageVector.removeElementAt(0);
		}
		if(!messageVector.isEmpty()){
			Object[] ob = (Object[])messageVector.firstElement();
			String s = (String)ob[0];
			// Only the first two ints (type, cmd) are read here; a countdown value in a later
			// entry is not used by clear.
			int[] data = (int[])ob[1];
			type = data[0];
			cmd = data[1];
			this.ob = ob[2];
			resize(s);
			addCommand();
		}
	}
	/**
	 * 处理对话窗取消键
	 */
	@Override
	protected void onRightCommand() {
		// Decline actions. A cmd without a case here only advances the queue. backMainMenu and
		// publicAlert act the same on either button.
		switch (cmd) {
		case backMainMenu: 
			if(!(GameMidlet.getInstance().currentScreen instanceof LoginMenuScreen)){
				this.clearAllComposite();
				GF.clearGame();
				GameMidlet.getInstance().setMainMenuScreen();
			}
			break;
		case transaction:
			UserInfo ui = (UserInfo)ob;
			GF.request(new int[]{ui.id, 2}, 86);
			break;
		case teamInvited:
			int id = (Integer)ob;
			GF.request(new int[]{id, 2}, 104);
			break;
		case GuildConfirm:
			int user_id = (Integer)ob;
			GF.request(new int[]{user_id, 2}, 176);
			break;
		case warConfirm:
			GF.request(new Byte((byte)2), 195);
			guild.time = 0;
			guild.progress = false;
			break;
		case relive:
			// Declining a revive sends 2 on request 44, the request on which the item revive sends
			// 1.
			GF.request(new Byte((byte)2), 44);
			break;
		case otherRelive:
			GF.request(new Byte((byte)2), 158);
			break;
		case publicAlert:
			if(GameScreen.gameScreen!=null){
				GameScreen.gameScreen.openMap = true;
				GameScreen.gameScreen.openUI = true;
			}else{
				return;
			}
			break;
		case pkConfir:
			id = (Integer)ob;
			GF.request(new int[]{id,2}, 220);
			break;
		case jyConfir:
			id = (Integer)ob;
			GF.request(new int[]{id,2}, 221);
			break;
		case requesItem:
			int[] data = (int[])ob;
			GF.request(new int[]{data[0],data[1],2}, 222);
			break;
		}
		clear();
	}
	
	/**
	 * Only teamInvited acts here: the inviter is blocked by queueing a Friend of type 5, the same
	 * request the shield case sends.
	 */
	private void onOtherCommand() {
		switch (cmd) {
			case teamInvited:
 				int id = (Integer)ob;
				Friend fd = new Friend(id);
				fd.type = 5;
				Methods.httpConnector.queueRequest(fd, 109);
				break;
			}		
		clear();
	}
	/**
	 * 调整并设置窗口大小和对话窗口消息
	 */
	protected void resize(String text){
		// A public notice takes the whole screen and rebuilds the layout with a centred heading.
		// For w = 240 and a heading 48 pixels wide, the position tag is (240-48)/2 = 96.
		if(cmd==publicAlert){
			x = 0;
			y = 0;
			w = SW;
			h = SH;
			removeAll();
			appendFrame();
			append(frame);
			describe = new MyMessageComposite(w - 10, h - 5 - FONT_HEIGHT, font);
			describe.setMarginTop(5);
			describe.setMarginLeft(5);
			append(describe);
			int sw = font.stringWidth("官方公告");
			describe.setMessage("<定位"+((w-sw)/2)+">官方公告");
			describe.setMessage(text);
		}else{
			// Other prompts go back to the saved rectangle, re-running init only when the height
			// differs from the saved one.
			boolean initWK = false;
			x = x0;
			y = y0;
			w = w0;
			if(h != h0){
				initWK = true;
			}
			h = h0;
			if(initWK){
				init();
			}
			describe.initWidth();
			describe.initMessage(text);
			int len = describe.getSize();
			// count is the number of lines that fit above the button row. If it differs from the
			// text's line count, the dialog is refitted and the new size is saved in h0 and y0.
			// For example, 3 lines with buttonH 20 give h = 4*20+5 = 85, and windowsH 320 gives y
			// = (320-85)/2 = 117.
			int count = (h - 5 - FONT_HEIGHT)/FONT_HEIGHT;
			if(count!=len){
				h0 = h = (len + 1) * buttonH + 5;
				y0 = y = (windowsH - h)/2;
				init();
				describe.initAutoSizeMessage(text);
			}
		}	
	}
	/**
	 * 触发命令
	 */
	@Override
	public void onFireCommand() {
		// Keyboard path: acts on the focused button, checked in the same left, right, other order
		// as pointEvent.
		if(leftCommand!=null&&leftCommand.getFocused()){
			onLeftCommand();
		}else if(rightCommand!=null&&rightCommand.getFocused()){
			onRightCommand();
		}else if(otherCommand!=null&&otherCommand.getFocused()){
			onOtherCommand();
		}		
	}
	/**
	 * 绘制对话窗
	 */
	@Override
	public void render(Graphics g){
		// Nothing is drawn while the queue is empty.
		if(!messageVector.isEmpty()){
			super.render(g);
		}
	}
	/** 显示对话窗口内容*/
	public Vector messageVector = new Vector();
	/**
	 * 向窗口中插入窗口内容
	 * @param text
	 * @param type
	 * @param cmd
	 */
	public void insertCurrentMessage(String text, int type, int cmd){
		// Shows the text at once and pushes it ahead of the current prompt, which returns after
		// this one is cleared. resize reads cmd, which at this point still holds the previous
		// value.
		resize(text);
		this.type = type;
		this.cmd = cmd;
		ob = null;
		addCommand();
		messageVector.insertElementAt(new Object[]{text, new int[]{type, cmd}, null}, 0);
	}
	/**
	 * 改变当前显示对话窗口内容
	 * @param text 文本内容
	 * @param type 事件类型
	 * @param cmd 事件
	 */
	public void changeCurrentMessage(String text, int type, int cmd){
		// Replaces the head entry in place, so the queue must be non-empty; setElementAt on index
		// 0 of an empty Vector throws.
		this.type = type;
		this.cmd = cmd;
		ob = null;
		resize(text);
		addCommand();
		messageVector.setElementAt(new Object[]{text, new int[]{type, cmd}, null}, 0);
	}
	/**
	 * 向窗口中添加文本内容
	 * @param text 文本内容
	 */
	public void addMessage(String text){
		// Plain notice with type 0 and cmd 0, so only the back button appears and no command case
		// matches. Methods.ignoreMessage decides, against the current queue, whether it is queued
		// at all.
		if(messageVector.isEmpty()){
			type = 0;
			cmd = 0;
			ob = null;
			resize(text);
			addCommand();
		}
		if(!Methods.ignoreMessage(text, messageVector)){
			messageVector.addElement(new Object[]{text, new int[2], null});
		}
	}
	/**
	 * 向窗口中添加文本内容
	 * @param text 文本内容
	 * @param type 事件类型
	 * @param cmd 事件
	 */
	public void addMessage(String text, int type, int cmd){
		if(messageVector.isEmpty()){
			this.type = type;
			this.cmd = cmd;
			ob = null;
			resize(text);
			addCommand();
		}
		if(!Methods.ignoreMessage(text, messageVector)){
			messageVector.addElement(new Object[]{text, new int[]{type, cmd}, null});
		}
	}
	/**
	 * 向窗口中添加文本内容
	 * @param text 文本内容
	 * @param type 事件类型
	 * @param cmd 事件
	 * @param time 显示的时间
	 */
	public void addMessage(String text, int type, int cmd, int time, Object ob){
		// Starts a countdown of time seconds kept in milliseconds, so 10 gives 10000. The progress
		// bar is sized from the current left button's label and placed 10 pixels above the button
		// row.
		if(messageVector.isEmpty()){
			this.type = type;
			this.cmd = cmd;
			resize(text);
			guild.progress = true;
			guild.time = guild.maxTime = time * 1000;
			ProgressItem progress = new ProgressItem(guild, w - 20 - font.stringWidth(leftCommand.label) * 2, 6, 0);
			progress.setMarginLeft(10);
			progress.setMarginTop(h - 5 - FONT_HEIGHT - 10);
			append(progress);
			this.ob = ob;
			addCommand();
		}
		if(!Methods.ignoreMessage(text, messageVector)){
			messageVector.addElement(new Object[]{text, new int[]{type, cmd}, ob});
		}		
	}
	/**
	 * 向窗口中添加文本内容
	 * @param text 文本内容
	 * @param type 事件类型
	 * @param cmd 事件
	 */
	public void addMessage(String text, int type, int cmd, Object ob){
		if(messageVector.isEmpty()){
			this.type = type;
			this.cmd = cmd;
			this.ob = ob;
			resize(text);
			addCommand();
		}
		if(!Methods.ignoreMessage(text, messageVector)){
			messageVector.addElement(new Object[]{text, new int[]{type, cmd}, ob});
		}		
	}
	/**
	 * 向窗口中添加文本内容
	 * @param ob 消息内容：文本、{类型, 事件[, 时间]}、附加对象
	 */
	public void addMessage(Object[] ob){
		// Takes a ready-made entry. With a third int, the countdown bar is centred across the
		// width and within the bottom FONT_HEIGHT row; w 200 and a bar reporting width 120 give a
		// left margin of (200-120)/2 = 40.
		if(messageVector.isEmpty()){
			int[] data = (int[])ob[1];
			type = data[0];
			cmd = data[1];
			resize((String)ob[0]);
			if(data.length==3){
				guild.progress = true;
				guild.time = guild.maxTime = data[2] * 1000;
				ProgressItem progress = new ProgressItem(guild, w - 20 - font.stringWidth("确定") * 2, 6, 0);
				progress.setMarginLeft((w-progress.getW())/2);
				progress.setMarginTop(h - 5 - FONT_HEIGHT + (FONT_HEIGHT-progress.getH())/2);
				append(progress);
			}
			this.ob = ob[2];
			addCommand();
		}
		if(!Methods.ignoreMessage((String)ob[0], messageVector)){
			// The caller's array itself is queued.
			messageVector.addElement(ob);
		}
	}
	/**
	 * Countdown state shared with the progress bar; the war prompts' handlers reset it.
	 */
	public GuideBar guild;
	@Override
	public void operation(){
		// Each tick lowers guild.time by the current time minus the engine's interval value. At
		// zero or below, the countdown stops and the prompt is declined through onRightCommand,
		// which also advances the queue.
		if(guild!=null&&guild.progress){
			long interval = GameMidlet.getInstance().engine.interval;
			long current = System.currentTimeMillis();
			guild.time-=current-interval;
			if(guild.time<=0){
				guild.time = 0;
				guild.progress = false;
				onRightCommand();
			}
		}
	}
}
