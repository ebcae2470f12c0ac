/*
 * Shows one of five player lists (friends, team, nearby, enemies or blacklist), chosen by type,
 * and turns a selected row into a MenuScreen of actions or a network request. friendV holds the
 * shared data. For friends, enemies and the blacklist, createBody asks the server for the list,
 * and doResponse refills friendV from the reply and rebuilds the rows; team and nearby rows are
 * built straight from the vector passed in. Every row keeps its model object, and onFireCommand,
 * initBack, doRequest and doResponse all read it back from the body's focused row, so focus
 * decides which entry an action touches. Changes to a friend go out as request 109 after that
 * Friend is marked with an operation code.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 
 * 描述:好友列表显示，拥有增加好友，查看好友信息，好友组队，邀请对方进入队伍，私聊
 * 
 */
public class FriendListScreen extends BaseScreen implements CommProcess {

	/**
	 * Holds Friend objects for the friend, enemy and blacklist types, UserInfo for team and Sprite
	 * for nearby; each row builder casts its elements by this rule.
	 */
	public Vector friendV;

	String friendName;
	/**
	 * One of the byte constants below, set in the constructor and checked by createBody, the
	 * command handlers and doResponse.
	 */
	public int type;

	//好友
	public static final byte friend = 1;
	//队伍
	public static final byte team = 0;
	//附近
	public static final byte near = 2;
	//仇人
	public static final byte enemy = 3;
	//黑名单
	public static final byte black = 4;
	/**
	 * Row height: one font line, or two for friends, because each friend row draws a second line
	 * of text at addH/2.
	 */
	int addH;
	int index;

	int friendLen;

	/**
	 * 在线人数
	 */
	public int onLine;
	/**
	 * 总人数
	 */
	int count;

	/**
	 * type is set before appendInit because it chooses the left-command label.
	 */
	public FriendListScreen(Vector friendV, int type) {
		this.type = type;
		this.friendV = friendV;
		appendInit();
	}

	protected void appendInit() {
		appendControl();
		if (type == friend) {
			setCommandLabel(leftCommand, "添加");
		} else if (type == team) {
			setCommandLabel(leftCommand, "快组");
		}

	}

	/**
	 * addH must be set before any row is built; friend, enemy and blacklist rows appear only when
	 * the reply reaches doResponse.
	 */
	public void createBody() {
		addH = FONT_HEIGHT;
		if (type == friend) {
			Methods.httpConnector.asyncRequest(this, 110);
			addH = FONT_HEIGHT * 2;
			title = "好友列表";
		} else if (type == enemy) {
			Methods.httpConnector.asyncRequest(this, 115);
			title = "仇人";
		} else if (type == black) {
			Methods.httpConnector.asyncRequest(this, 111);
			title = "黑名单";
		} else if (type == team) {
			title = "组队";
		} else if (type == near) {
			title = "附近";
			addNear();

		}
		if (type == team) {
			addTeamList();
		}

	}

	public void onRightCommand() {
		 backGameScreen();
	}

	/**
	 * 队伍列表
	 */
	public void addTeamList() {
		// Each row is stacked below the previous one by giving it a top margin of its height times
		// its index. On every row the name is indented by the icon width plus 10, so names line up
		// whether or not the icon is shown.
		getComposite().removeAll();
		ImageItem iid = new ImageItem(getCell(88));
		for (int i = 0; i < friendV.size(); i++) {
			UserInfo ui = (UserInfo) friendV.elementAt(i);
			MessageRectComposite rec = new MessageRectComposite(getComposite()
					.getW(), addH);
			rec.setObject(ui);
			rec.setMarginTop(rec.getH() * i);
			String name = ui.name;
			int cw = iid.getW() + 10;

			getComposite().appendAdd(rec);
			// the first member is the leader and gets the leader icon
			if (i == 0) {
				iid.setMarginLeft(5);
				rec.append(iid);
			}
			LabelItem tname = new LabelItem(name, font);
			tname.setMarginLeft(cw);
			rec.append(tname);

			LabelItem level = new LabelItem("LV:" + (int) ui.level, font);
			level.setAnchor(12);
			rec.append(level);

			// ui.profession must be a valid index into professionName.
			LabelItem p = new LabelItem(UserInfo.professionName[ui.profession],
					font);
			p.setMarginLeft(rec.getW() - p.getW());
			rec.append(p);
		}

	}

	/**
	 * 附近列表
	 */
	private void addNear() {
		getComposite().removeAll();

		for (int i = 0; i < friendV.size(); i++) {
			Sprite sp = (Sprite) friendV.elementAt(i);

			MessageRectComposite rec = new MessageRectComposite(getComposite()
					.getW(), addH);
			// Level and profession are taken from the UserInfo looked up by the sprite's id, not
			// from the Sprite itself.
			UserInfo ui = UserInfo.getUserInfomation(sp.id);

			rec.setObject(sp);
			rec.setMarginTop(rec.getH() * i);
			String name = sp.name;
			getComposite().appendAdd(rec);

			LabelItem tname = new LabelItem(name, font);
			tname.setMarginLeft(10);

			rec.append(tname);

			LabelItem level = new LabelItem("LV:" + (int) ui.level, font);
			level.setAnchor(12);
			rec.append(level);

			LabelItem p = new LabelItem(UserInfo.professionName[ui.profession],
					font);
			p.setMarginLeft(rec.getW() - p.getW());
			rec.append(p);
		}

	}

	/**
	 * 好友列表
	 */
	protected void addFriendList() {
		// Each friend row is a focusable Composite holding a background frame (4) and a focus
		// frame (3). The focus frame is made the row's current control, so the overridden
		// setCurrent in newBody can show or hide it.
		getComposite().removeAll();
		for (int i = 0; i < friendV.size(); i++) {
			Friend fd = (Friend) friendV.elementAt(i);

			Composite rec = new Composite();
			rec.setFocusable(true);
			rec.setLayout(new RelativeLayout());
			rec.setW(getComposite().getW());
			rec.setH(addH);
			rec.setMarginTop(rec.getH() * i);
			rec.setObject(fd);
			getComposite().appendAdd(rec);

			FrameItem fit = new FrameItem(4, getComposite()
					.getW(), addH);
			rec.append(fit);

			// focus frame, only shown on the selected row
			FrameItem f = new FrameItem(3, getComposite()
					.getW(), addH);
			f.setFocusable(true);
			// Only row 0 starts with its focus frame visible.
			if (i > 0) {
				f.setVisible(false);
			}
			rec.append(f);
			rec.setCurrent(f);

			ImageItem sii = new ImageItem(getTitle(fd.profession+31));
			sii.setMarginLeft(5);
			sii.setMarginTop((addH-sii.getH())/2+2);
			rec.append(sii);
			
			// offline friends are drawn in grey
			LabelItem li = new LabelItem("LV："+(int) fd.level, font);
			// Only status 89 keeps the default colour; it is the same value doResponse counts as
			// online.
			if(fd.status!=89){
				li.setForegroundColor(0xB4B4B4);
			}
			// The left column is indented by the icon width plus 5, and the right column starts at
			// half the row width plus 10.
			li.setMarginLeft(sii.getW()+5);
			li.setMarginTop(0);
			rec.append(li);
			
			LabelItem nii = new LabelItem(fd.name, font);
			if(fd.status!=89){
				nii.setForegroundColor(0xB4B4B4);
			}
			nii.setMarginLeft(rec.getW()/2+10);
			rec.append(nii);
			
			LabelItem lii = new LabelItem("亲密度："+fd.Intimacy, font);
			if(fd.status!=89){
				lii.setForegroundColor(0xB4B4B4);
			}
			lii.setMarginLeft(sii.getW()+5);
			lii.setMarginTop(addH/2);
			rec.append(lii);
			
			LabelItem lkk = new LabelItem(fd.map, font);
			if(fd.status!=89){
				lkk.setForegroundColor(0xB4B4B4);
			}
			lkk.setMarginLeft(rec.getW()/2+10);
			lkk.setMarginTop(addH/2);
			rec.append(lkk);

		}

	}

	protected void newBody() {
		if (type == friend) {
			// shows the focus frame of the selected row only
			body = new ClipComposite(w, bodyH) {
				// The old row's frame is hidden before super.setCurrent moves focus, while
				// currentControl still points at that row; afterwards the new row's frame is
				// shown. Both steps use the row Composite's currentControl, which addFriendList
				// sets to the focus frame.
				public void setCurrent(Control c) {
					if (currentControl instanceof Composite
							&& currentControl != null) {
						Composite cc = (Composite) currentControl;
						cc.currentControl.setVisible(false);

					}
					super.setCurrent(c);
					if (currentControl instanceof Composite) {
						Composite cc = (Composite) c;
						if(cc.currentControl!=null){
							cc.currentControl.setVisible(true);
						}
					}
				}
			};
		} else {
			super.newBody();
		}

	}

	/**
	 * 黑名单
	 */
	private void addBlackList() {
		// The level sits at a fixed offset of five character widths plus 10, and the profession is
		// right-aligned.
		getComposite().removeAll();
		for (int i = 0; i < friendV.size(); i++) {
			Friend fd = (Friend) friendV.elementAt(i);
			MessageRectComposite rec = new MessageRectComposite(getComposite()
					.getW(), addH);
			rec.setObject(fd);
			rec.setMarginTop(rec.getH() * i);
			getComposite().appendAdd(rec);

			LabelItem tname = new LabelItem(fd.name, font);
			tname.setMarginLeft(10);

			rec.append(tname);

			LabelItem level = new LabelItem("LV：" + (int) fd.level, font);
			level.setMarginLeft(fontWidth * 5 + 10);
			rec.append(level);

			LabelItem p = new LabelItem(UserInfo.professionName[fd.profession],
					font);
			p.setMarginLeft(rec.getW() - p.getW());
			rec.append(p);
		}
	}

	/**
	 * 仇人列表
	 */
	private void addEnemyList() {
		// Enemy rows show the map name right-aligned where other lists show the profession.
		getComposite().removeAll();
		for (int i = 0; i < friendV.size(); i++) {
			Friend fd = (Friend) friendV.elementAt(i);
			MessageRectComposite rec = new MessageRectComposite(getComposite()
					.getW(), addH);
			rec.setObject(fd);
			rec.setMarginTop(rec.getH() * i);
			getComposite().appendAdd(rec);

			LabelItem tname = new LabelItem(fd.name, font);
			tname.setMarginLeft(10);
			rec.append(tname);
			LabelItem level = new LabelItem("LV：" + (int) fd.level, font);
			level.setAnchor(12);
			rec.append(level);

			LabelItem p = new LabelItem(fd.map, font);
			p.setMarginLeft(rec.getW() - p.getW());
			rec.append(p);

		}

	}

	protected Composite getComposite() {
		return (body);
	}

	/**
	 * Does nothing on an empty list. Otherwise each list type pairs menu labels with operation
	 * codes in parallel arrays, which go to MenuScreen together with the selected Friend.
	 */
	public void onFireCommand() {
		if (!friendV.isEmpty()) {
			Composite rec = (Composite) getComposite().currentControl;
			if (type == friend) {
				Friend fd = (Friend) rec.getObject();
				String menuTitle[] = { "1.查看", "2.组队", "3.私聊", "4.删除", "5.屏蔽",
						"6.提升" };
				int type[] = { 8, 61, 62, 60, 63, 101 };
				MenuScreen ms = new MenuScreen(menuTitle, type, fd);
				setCurrentScreen(ms);
			} else if (type == enemy) {
				Friend fd = (Friend) rec.getObject();
				String menuTitle[] = { "1.查看", "2.删除" };
				int type[] = { 8, 64 };
				MenuScreen ms = new MenuScreen(menuTitle, type, fd);
				setCurrentScreen(ms);
			} else if (type == black) {
				Friend fd = (Friend) rec.getObject();
				String menuTitle[] = { "1.查看", "2.删除" };
				int type[] = { 8, 65 };
				MenuScreen ms = new MenuScreen(menuTitle, type, fd);
				setCurrentScreen(ms);
			} else if (type == team) {
				// Team rows hold UserInfo, so a Friend carrying the selected id and name is built
				// for the menu.
				UserInfo myself = (UserInfo) rec.getObject();
				Friend fd = new Friend(myself.id);
				fd.name = myself.name;
				String menuTitle[];
				int type[];

				// the first member in the list is the team leader
				UserInfo leader = (UserInfo) friendV.elementAt(0);
				// The leader gets transfer and kick entries for other members but only disband or
				// leave for itself; any other member can only view or leave.
				if (UserInfo.myself.id == leader.id) {
					if (UserInfo.myself.id == fd.id) {
						menuTitle = new String[] { "1.查看信息", "2.解散队伍", "3.离开队伍" };
						type = new int[] { 8, 68, 56 };
					} else {
						menuTitle = new String[] { "1.查看信息", "2.移交队长", "3.踢出队伍",
								"4.解散队伍", "5.离开队伍" };
						type = new int[] { 8, 66, 67, 68, 56 };
					}
				} else {
					menuTitle = new String[] { "1.查看信息", "2.离开队伍" };
					type = new int[] { 8, 56 };
				}
				MenuScreen ms = new MenuScreen(menuTitle, type, fd);
				setCurrentScreen(ms);

			}
		}
	}

	/**
	 * 带有好友名字的请求
	 * 
	 * @param name
	 */
	public void addFriend(String name) {
		// The name is kept for doRequest, which writes it when request 118 is sent; the reply is
		// then merged into friendV by doResponse.
		this.friendName = name;
		Methods.httpConnector.asyncRequest(this, 118);
	}

	/**
	 * The friend list opens input screen 15; the team list sends request 67, which doRequest fills
	 * with the short 50.
	 */
	public void onLeftCommand() {
		if (type == friend) {
			GameMidlet.getInstance().setInputScreen(15, null);
		} else if (type == team) {
			Methods.httpConnector.asyncRequest(this, 67);
		}

	}

	public void initBack() {

		// Acts on the focused row according to the operateType chosen in the menu; any other code,
		// or an empty list, does nothing.
		if (!friendV.isEmpty()) {
			Composite rec = (Composite) getComposite().currentControl;
			if (operateType == 65) { // 从黑名单中删除
				Friend fd = (Friend) rec.getObject();
				deletBlack(fd);
			} else if (operateType == 64) { // 删除仇人
				Friend fd = (Friend) rec.getObject();
				deletEnemy(fd);
			} else if (operateType == 60) { // 从好友中删除
				Friend fd = (Friend) rec.getObject();
				deleteFriend(fd);
			} else if (operateType == 63) { // 增加到黑名单
				Friend fd = (Friend) rec.getObject();
				addBalck(fd);
			}
		}

	}

	/**
	 * 增加好友
	 * 
	 * @param fd
	 */
	public void addFriend(Friend fd) {
		// Sets an operation code on fd and queues request 109. doRequest writes the Friend of the
		// focused row, not this argument, so the code reaches the server only when fd is that
		// row's object; the four methods below follow the same flow with codes 2, 5, 6 and 7.
		fd.type = 1;
		Methods.httpConnector.queueRequest(this, 109);
	}

	/**
	 * 删除好友
	 * 
	 * @param fd
	 */
	public void deleteFriend(Friend fd) {
		fd.type = 2;
		Methods.httpConnector.queueRequest(this, 109);
	}

	/**
	 * 屏蔽好友
	 * 
	 * @param fd
	 */
	public void addBalck(Friend fd) {
		fd.type = 5;
		Methods.httpConnector.queueRequest(this, 109);
	}

	/**
	 * 取消屏蔽
	 * 
	 * @param fd
	 */
	public void deletBlack(Friend fd) {
		fd.type = 6;
		Methods.httpConnector.queueRequest(this, 109);
	}

	/**
	 * 取消仇人
	 * 
	 * @param fd
	 */
	public void deletEnemy(Friend fd) {
		fd.type = 7;
		Methods.httpConnector.queueRequest(this, 109);
	}

	/**
	 * 根据类型显示相应的好友游戏类型
	 */
	public void initLabel() {

		if (type == friend) {
			addFriendList();
		} else if (type == black) {
			addBlackList();
		} else if (type == enemy) {
			addEnemyList();
		}

	}

	/**
	 * For request 109 the Friend on the focused row writes its own fields, so the focus at send
	 * time decides which entry is written.
	 */
	public void doRequest(int cmdId, DataOutputStream out) throws Exception {
		switch (cmdId) {
		case 67:
			out.writeShort(50);
			break;
		case 109: // 增加和删除好友
			Composite rec = (Composite) getComposite().currentControl;
			Friend fd = (Friend) rec.getObject();
			fd.doRequest(cmdId, out);
			break;
		case 118: // 寻找好友发出请求
			StringUtil.writeString(out, friendName);
			break;
		}
	}

	public void doResponse(int cmdId, DataInputStream in) throws Exception {
		switch (cmdId) {
		// After the Friend reads the reply, the list for the current type is rebuilt from friendV;
		// team and nearby lists are not rebuilt here.
		case 109: // 删除和取消好友
			Composite rec = (Composite) getComposite().currentControl;
			Friend fd = (Friend) rec.getObject();
			fd.doResponse(cmdId, in);

			if (type == friend) {
				addFriendList();
			} else if (type == black) {
				addBlackList();
			} else if (type == enemy) {
				addEnemyList();
			}
			break;
		case 110: // 请求好友列表
			friendV.removeAllElements();
			int onLine = 0;
			// read() returns one unsigned byte as the record count, so there are at most 255
			// entries; at end of stream it returns -1 and the list stays empty.
			int reccnt = in.read();
			for (int i = 0; i < reccnt; i++) {
				// The reads must follow the record layout exactly: id, name, intimacy, profession,
				// level, map, status.
				int user_id = in.readInt();
				Friend f = new Friend(user_id);
				f.name = StringUtil.readString(in);
				f.Intimacy = in.readInt();
				f.profession = in.readByte();
				f.level = in.readByte();
				f.map = StringUtil.readString(in);
				f.status = in.readByte();
				if (f.status == 89) {
					onLine++;
				}
				friendV.addElement(f);
				
			}
			// The count goes into a local onLine and the field keeps its value; e.g. 3 online out
			// of 10 gives the title 好友列表(3/10).
			setTitle("好友列表(" + onLine +"/"+ friendV.size() + ")");
			addFriendList();
			break;
		case 115: // 仇人列表
			friendV.removeAllElements();
			// Enemy records have no intimacy field, and blacklist records (111) also omit the map.
			reccnt = in.read();
			for (int i = 0; i < reccnt; i++) {
				int user_id = in.readInt();
				Friend f = new Friend(user_id);
				f.name = StringUtil.readString(in);
				f.profession = in.readByte();
				f.level = in.readByte();
				f.map = StringUtil.readString(in);
				f.status = in.readByte();
				friendV.addElement(f);
			}
			addEnemyList();

			break;
		case 111: // 黑名单
			friendV.removeAllElements();
			reccnt = in.read();

			for (int i = 0; i < reccnt; i++) {
				int user_id = in.readInt();
				Friend f = new Friend(user_id);
				f.name = StringUtil.readString(in);
				f.profession = in.readByte();
				f.level = in.readByte();
				f.status = in.readByte();
				friendV.addElement(f);
			}
			addBlackList();

			break;
		case 118: // 寻找好友
			int user_id = in.readInt();
			Friend f = new Friend(user_id);
			f.name = StringUtil.readString(in);
			f.Intimacy = in.readInt();
			f.profession = in.readByte();
			f.level = in.readByte();
			f.map = StringUtil.readString(in);
			f.status = in.readByte();
			// Vector.indexOf compares with Friend.equals, so a matching entry is replaced in place
			// and any other friend is appended; the online count is then recomputed over the whole
			// vector.
			int foundIndex = friendV.indexOf(f);
			if (foundIndex > -1) {
				friendV.setElementAt(f, foundIndex);
			} else {
				friendV.addElement(f);
			}
			onLine = 0;
			for (int i = 0; i < friendV.size(); i++) {
				if (((Friend) friendV.elementAt(i)).status == 89) {
					onLine++;
				}
			}
			setTitle("好友列表(" + onLine + "/" + friendV.size() + ")");
			addFriendList();
			break;
		}
	}
}
