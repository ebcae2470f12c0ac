/*
 * Android view of the social lists, with tabs for team, friends, nearby, enemies, blocked and
 * guild. appendInit builds the body and the action buttons; createBody rebuilds the tabs, a
 * scrolling list and a button row. appendCommand picks the button labels and menu codes from the
 * current type and the selected entry, and it runs again whenever the list is fired. onFireCommand
 * reloads another list, opens the guild screen, or passes the selected entry to the menu screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.FriendListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidFriendListScreen extends FriendListScreen {

	private ClipComposite composite;
	private AndroidPageCardItem page;
	private MenuScreen menu;
	
	/**
	 * 显示操作按钮
	 */
	private ClipComposite butComposite;
	private AndroidButton[] buts;

	public AndroidFriendListScreen(Vector v,int type){
		super(v,type);
	}
	
	protected void appendInit(){
		doubleScreen = true;
		menu = new AndroidMenuScreen();
		appendControl();
		appendCommand();
		setTitle(title);
	}
	
	/**
	 * Has an empty body, so the calls in appendInit and doResponse set no title here.
	 */
	public void setTitle(String title){
	
	}
	
	public void createBody(){
		body.removeAll();
		
		page = new AndroidPageCardItem(new String[]{"组队","好友","附近","仇人","屏蔽","公会"}, body.getW(),body.getH(),1,false,60);
		body.append(page);
		// Marks the tab that matches the list being shown.
		page.x_Index = type;
		
		composite = new ClipComposite(body.getW() - 20,bodyH - page.getH() - buttonH){
			public void setCurrent(Control c){
				// On the friends tab, only the current row shows its inner control: the old row's
				// control is hidden before the switch and the new one is shown after it.
				if(AndroidFriendListScreen.this.type == 1){
					if(currentControl instanceof Composite && currentControl != null){
						Composite comp = (Composite)currentControl;
						comp.currentControl.setVisible(false);
					}
					
				}
				super.setCurrent(c);
				if(AndroidFriendListScreen.this.type == 1){
					if(currentControl instanceof Composite){
						Composite comp = (Composite)c;
						if(comp.currentControl != null){
							comp.currentControl.setVisible(true);
						}
					}
					
				}
			}
		};
		composite.setMarginLeft(10);
		composite.setMarginTop(page.getH());
		body.appendAdd(composite);
		
		butComposite = new ClipComposite(w,buttonH);
		butComposite.setAnchor(17);
		body.append(butComposite);
		
		super.createBody();
		appendCommand();
	}
	
	/**
	 * 添加命令
	 *
	 */
	private void appendCommand(){
		String[] titile = null;
		int[] data = null;
		
		// Earlier buttons are taken out of the row before new ones are built, so the row never
		// holds two sets.
		if(buts != null){
			for(int i = 0;i < buts.length;i ++){
				butComposite.remove(buts[i]);
			}
		}
		
		// An empty list offers only "add" (friends) or "quick team" (team), both with code -1;
		// other types build no buttons.
		if(friendV.isEmpty()){
			if(type == 1){
				titile = new String[]{"添加"};
				data = new int[]{-1};
			}else if(type == 0){
				titile = new String[]{"快组"};
				data = new int[]{-1};
			}
			
		}else{
			Composite rec = (Composite)composite.currentControl;
			//好友
			if(type == 1){
				titile = new String[]{"添加","查看","组队","私聊","删除","屏蔽","提升"};
				data = new int[]{-1,8,61,62,60,63,101};
			}
			//仇人
			else if(type == 3){
				titile = new String[]{"查看","删除"};
				data = new int[]{8,64};
			}
			//屏蔽
			else if(type == 4){
				titile = new String[]{"查看","删除"};
				data = new int[]{8,65};
			}
			//附近
			else if(type == 2){
				titile = new String[]{"角色","交易","组队","交友"};
				data = new int[]{8,42,61,72};
			}else if(type == 0){
				UserInfo ui = (UserInfo)rec.getObject();
				Friend fd = new Friend(ui.id);
				fd.name = ui.name;
				// The first team member is treated as the leader. The leader gets management
				// actions, and a different set applies when the leader has selected their own
				// entry; other members can only view or leave.
				UserInfo uiss = (UserInfo) friendV.elementAt(0);//获取首领
				if(UserInfo.myself.id == uiss.id){
					if(UserInfo.myself.id == fd.id){
						titile = new String[]{"快组","查看","解散","离开"};
						data = new int[]{-1 ,8,68,56};
					}else{
						titile = new String[]{"查看","移交","踢出","解散","离开"};
						data = new int[]{8,66,67,68,56};
					}
				}else{
					titile = new String[]{"查看","离开"};	
					data = new int[]{8,56};
				}
			}
		}
		
		if(titile != null){
			buts = new AndroidButton[titile.length];
			Image img = null;
			for(int i = 0;i < buts.length;i ++){
				img = FontUtil.getFontImage((byte) 5, titile[i], false);
				// Size code: more than six buttons gives 6 below SW 800 and 7 otherwise; six or
				// fewer gives 5. The seven friend buttons give 6 when SW is 720.
				buts[i] = new AndroidButton(img, img, buts.length > 6 && SW < 800?6:buts.length > 6?7:5, titile[i]);
				buts[i].setAnchor(17);
				// Buttons are placed left to right: with a button 60 wide, index 2 starts at 70 *
				// 2 + 10 = 150.
				buts[i].setMarginLeft((buts[i].getW() + 10) * i + 10);
				buts[i].ob = new Integer(data[i]);
				butComposite.append(buts[i]);
			}
		}
	}
	
	public void onFireCommand(){
		if (page.getFocused()) {
			// Tabs 0 to 4 reload the matching list, but only when a different tab is chosen. Tab 5
			// resets the tab to the current type and opens the guild screen.
			if (page.x_Index < 5 && page.x_Index != type) {
				type = page.x_Index;
				backGameScreen();
				if (type == 0) {
					(GameMidlet.getInstance_2())
							.setFriendList(UserInfo.teamMember, type);
				} else if (type == 1) {
					(GameMidlet.getInstance_2())
							.setFriendList(Friend.friendList, type);
				}
				else if (type == 2) {	
					(GameMidlet.getInstance_2())
							.setFriendList(World.nearUser, type);
				}
				else if (type == 3) {
					(GameMidlet.getInstance_2())
							.setFriendList(Friend.enemy, type);
				}
				else if (type == 4) {
					(GameMidlet.getInstance_2())
							.setFriendList(Friend.black, type);
				}
			}else if(page.x_Index == 5){
				page.x_Index = type;
				(GameMidlet.getInstance_2()).setCurrentScreen(new AndroidGuildScreen());
			}
		} else if(composite.getFocused()){
			// Firing the list rebuilds the buttons so they match the selected entry.
			appendCommand();
		}else if(buts != null){
			for(int i = 0;i < buts.length;i ++){
				if(buts[i].getFocused()){
					int id = ((Integer) buts[i].ob).intValue();
					// Code -1 runs the left command in place of a menu action.
					if(id == -1){
						onLeftCommand();
						return;
					}
					Composite rec = (Composite) composite.currentControl;
					Friend fd;
					// Each list holds a different kind of entry: team rows hold UserInfo, nearby
					// rows hold Sprite, and the others hold Friend. The first two are wrapped into
					// a Friend that carries only the id and name.
					if (type == 0) {
						UserInfo ui = (UserInfo) rec.getObject();
						fd = new Friend(ui.id);
						fd.name = ui.name;
					} else if (type == 2) {

						Sprite sp = (Sprite) rec.getObject();
						fd = new Friend(sp.id);
						fd.name = sp.name;
					} else {
						fd = (Friend) rec.getObject();
					}
					menu.ob = fd;
					menu.Enter(id);
					return;
				}
			}
			
		}
	}

	protected Composite getComposite() {
		return composite;
	}
	
	protected void newBody(){
		if(type == 1){
			// The friends list uses a ClipComposite body of the full width and bodyH; every other
			// type uses the parent's body.
			body = new ClipComposite(w , bodyH);
		}else{
			super.newBody();
		}
	}


	public void doResponse(int command, DataInputStream dataIn) throws Exception {
		super.doResponse(command, dataIn);
		setTitle(title);
	}
}
