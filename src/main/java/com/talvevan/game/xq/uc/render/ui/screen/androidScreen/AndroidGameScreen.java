/*
 * Builds and runs the touch-screen in-game HUD: joystick, action and menu buttons, chat panel,
 * task and team panel, skill bar and tutorial arrows. Each append method creates one group of
 * controls, sets its margins from the screen width SW and from controls made earlier, and adds it
 * to the screen. appendSystemImage needs miniMap, appendChatMessage needs sbar and expFrame, and
 * appendTeamMember needs myRoleBar, so those must be built first. pointEvent changes shared state:
 * showSystemMenu, cirlepress, the light state of the team and task buttons, and the trans values
 * of chatArrow and teamArrow. uiOperation reads that state each frame to set what is visible, and
 * render then draws the map, the HUD and the tutorial prompts.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MiniMapComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidHotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidSystemMenu2Composite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidSystemMenuComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.ProgressItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidHeadItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidRemoteSensing;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GlobalMenu;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidGameScreen extends ModelGameScreen {
	private ImageItem horse;	
	private ImageItem chatArrow;
	private ImageItem chatPromp;
	private AndroidButton ok;
	private AndroidButton remind;
	private AndroidButton system;
	private AndroidButton target;
	private AndroidButton self;
	private AndroidButton hangUp;
	private AndroidButton activity;
	/**
	 * Virtual joystick; its pointGuidance result is written into the shared Event keyCode while it
	 * is held.
	 */
	private AndroidRemoteSensing cirle;
	/**
	 * True from a press on the joystick until state 2 arrives, so a drag that leaves the joystick
	 * still steers.
	 */
	private boolean cirlepress;
    private AndroidSystemMenuComposite systemComposite;
    /**
     * When true, uiOperation shows systemComposite in place of the skill bar and hides the chat
     * panel and horse icon.
     */
    private boolean showSystemMenu;
    private ImageItem teamArrow;
    private AndroidButton team;
    private AndroidButton task;    
    private FrameItem taskBack;
    private ClipComposite taskComposite;
    /**
     * Chat panel width: 175 on screens up to 480 wide, otherwise 340; both chat layout methods set
     * it.
     */
    private int chatw;
	public AndroidGameScreen(){
		// Window is full screen height and half the screen width.
		windowsH=SH;
		windowsW=SW/2;
	}
	public void setShowMenu(boolean m){
		// Only stores the flag; uiOperation applies it on the next frame. Unlike the tap toggle in
		// pointEvent, this does not move the joystick.
		showSystemMenu=m;
	}
	protected void appendEmail() {
		email=new ImageItem(getAndroidCell(92));
		email.setMarginTop(40);
		email.setMarginLeft(w-email.getW()-10);
		append(email);
	}
	protected void setEmailIamge() {
		// menuTime%16 > 7 is true for 8 of every 16 ticks (8..15), so with unread mail the icon
		// switches between the two cells every 8 ticks.
		if (Email.newMailCount > 0&&menuTime%16>7)
			email.setImage(getAndroidCell(91));
		else
			email.setImage(getAndroidCell(92));
	}
	protected void appendExp(){	
		// The exp bar spans the full width, takes the height of cell 24, and sits on the bottom
		// edge.
		expFrame = new FrameItem(15,w, getAndroidCell(24).getHeight());
		expFrame.setMarginTop(h - expFrame.getH());
		append(expFrame);
	}	
	protected void appendHead() {
		// Screens 480 wide or less use head-item style 1, wider ones style 0.
		if (SW <= 480) {
			myRoleBar=new AndroidHeadItem(Role.selfRole,1);
			targetRole=new AndroidHeadItem(Role.selfRole.target,1);
		}else{
			myRoleBar=new AndroidHeadItem(Role.selfRole,0);
			targetRole=new AndroidHeadItem(Role.selfRole.target,0);
		}
		myRoleBar.setMarginLeft(5);
		myRoleBar.setMarginTop(10);
		// The target head starts 55 px to the right of the player's head bar: its 5 px margin plus
		// a 50 px gap.
		targetRole.setMarginLeft(myRoleBar.getW()+5+50);
		targetRole.setMarginTop(10);
		append(myRoleBar);
		append(targetRole);
	}
	protected void appendOK() {
		// fs is the button style and is the font style. For example SW=600 falls through to fs=0,
		// is=1, while SW=360 gives fs=9, is=7.
		int fs=0;
		int is=1;
		Image img;
		Image img2;
		if (SW <= 480) {
			fs=9;
			is=7;
		}else if (SW >= 800) {
			fs=10;
			is=1;
		}else{
			fs=0;
			is=1;
		}
		img=FontUtil.getFontImage((byte) is, "OK", false);
		img2=FontUtil.getFontImage((byte) is, "OK", true);	
		ok=new AndroidButton(img, img2,fs,"OK");
		ok.setAnchor(18);
		// Larger margins on screens 800 wide or more keep OK further from the corner.
		if (SW >= 800){
			ok.setMarginBottom(105);
			ok.setMarginRight(90);
		}else{
			ok.setMarginBottom(70);
			ok.setMarginRight(65);
		}
		append(ok);	
		/**
		 * 坐骑
		 */
		horse=new ImageItem(getAndroidCell(SW >= 800?138:143));
		horse.setAnchor(18);
		if (SW >= 800)
			horse.setMarginBottom(10);
		else
			horse.setMarginBottom(5);
		append(horse);
	}
	protected void appendHandle() {
		// Placed near the bottom-left corner, 30 px in from each edge.
		cirle = new AndroidRemoteSensing();
		cirle.setAnchor(17);
		cirle.setMarginLeft(30);
		cirle.setMarginBottom(30);
		append(cirle);
	}
	protected void appendSystemImage() {
		// sf is the font for the three buttons left of the minimap, is is the font for menu,
		// hang-up and target, and addw is the gap between the three top buttons.
		int fs;
		int is=2;
		Image img;
		Image img2;
		if (SW <= 480) {
			fs=9;
			is=8;
		}else{
			fs=10;
			is=2;
		}
		if (SW <= 480) {
			fs=9;
		}else{
			fs=10;
		}
		int addw=20;
		if (SW <= 480) {
			addw=10;
		}else{
			addw=20;
		}
		int sf;
		if (SW <= 480) {
			sf=9;
		}else{
			sf=3;
		}
		/**
		 * 活动
		 */		
		img=FontUtil.getFontImage((byte) sf, "活动", false);
		img2=FontUtil.getFontImage((byte) sf, "活动", true);	
		activity=new AndroidButton(img, img2,fs,"活动");
		activity.setAnchor(10);
		// The three top buttons form a row running left from the minimap. For example, with a
		// minimap 100 wide, activity 60 wide and addw 20, activity gets a right margin of 105 and
		// self 185; remind adds self's width plus another 20.
		activity.setMarginRight(miniMap.getW()+5);
		activity.setMarginTop(10);
		append(activity);	
		/**
		 * 随身
		 */		
		img=FontUtil.getFontImage((byte) sf, "随身", false);
		img2=FontUtil.getFontImage((byte) sf, "随身", true);	
		self=new AndroidButton(img, img2,fs,"随身");
		self.setAnchor(10);
		self.setMarginRight(miniMap.getW()+5+activity.getW()+addw);
		self.setMarginTop(10);
		append(self);		
		/**
		 * 提醒
		 */		
		img=FontUtil.getFontImage((byte) sf, "提醒", false);
		img2=FontUtil.getFontImage((byte) sf, "提醒", true);	
		remind=new AndroidButton(img, img2,fs,"提醒");
		remind.setAnchor(10);
		remind.setMarginRight(miniMap.getW()+5+activity.getW()+addw+self.getW()+addw);
		remind.setMarginTop(10);
		append(remind);
		/**
		 * 菜单
		 */
		img=FontUtil.getFontImage((byte) is, "菜单", false);
		img2=FontUtil.getFontImage((byte) is, "菜单", true);	
		system=new AndroidButton(img, img2,fs,"菜单");
		system.setAnchor(10);
		system.setMarginRight(60);
		// The menu button sits under the minimap, 60 px from the right edge.
		system.setMarginTop(miniMap.getH()+10);
		append(system);			
		/**
		 * 挂机
		 */		
		img=FontUtil.getFontImage((byte) is, "挂机", false);
		img2=FontUtil.getFontImage((byte) is, "挂机", true);	
		hangUp=new AndroidButton(img, img2,fs,"挂机");
		hangUp.setMarginLeft(w-hangUp.getW()-5);
		if (SW <= 480)
			hangUp.setMarginTop(70);
		else
			hangUp.setMarginTop(100);
		append(hangUp);
		/**
		 * 目标
		 */
		img=FontUtil.getFontImage((byte) is, "目标", false);
		img2=FontUtil.getFontImage((byte) is, "目标", true);	
		target=new AndroidButton(img, img2,fs,"目标");
		// Target is right-aligned under hangUp, using hangUp's y and height plus a 5 or 10 px gap.
		target.setMarginLeft(w-target.getW()-5);
		if (SW <= 480)
			target.setMarginTop(hangUp.getY()+hangUp.getH()+5);
		else
			target.setMarginTop(hangUp.getY()+hangUp.getH()+10);
		append(target);
	}
	protected void appendSkillBar() {
		sbar=new AndroidHotKeyComposite();
		// Skill bar is flush right, 10 px above the bottom.
		sbar.setMarginLeft(w-sbar.getW());
		sbar.setMarginTop(h-sbar.getH()-10);
		append(sbar);
		// Built hidden; uiOperation swaps it with sbar whenever showSystemMenu is true.
		systemComposite=new AndroidSystemMenu2Composite();
		systemComposite.setVisible(false);
		systemComposite.setAnchor(17);
		systemComposite.setMarginBottom(12);
		append(systemComposite);
	}
	protected void appendMiniMap() {
		miniMap=new MiniMapComposite(5);		
		// Flush with the right edge at the top.
		miniMap.setMarginLeft(SW-miniMap.getW());
		append(miniMap);
	}
	/**
	 * Resizes the chat log and frame to chatLine lines and saves that count in the quality
	 * settings. For example, with FONT_HEIGHT 20 and chatLine 3, backh is 60, so on a screen 480
	 * high with a 15 px exp bar backy = 480-60-15 = 405.
	 */
	public void initScrollMess(int chatLine){
		Quality.gameQuality.chatLine=(byte)chatLine;
		ChatScreen.scrollMess.setH(ChatScreen.scrollMess.FONT_HEIGHT * chatLine);
		int backh = chatLine * ChatScreen.scrollMess.FONT_HEIGHT;
		int backy = h - backh - expFrame.getH();
		int backx;
		// In hidImage mode the chat spans the full screen width against the bottom edge, with the
		// log inset 10 px on each side.
		if(hidImage){			
			backy=SH-backh;
			chatFram.setW(SW);
			chatFram.setX(0);
			ChatScreen.scrollMess.setW(SW-20);
			ChatScreen.scrollMess.setX(10);
		}else{
			if (SW <= 480)
				chatw = 175;
			else 
				chatw = 340;	
			// Otherwise the panel sits directly left of the skill bar, and the old messages are
			// cleared.
			backx = SW-sbar.getW() - chatw;
			chatFram.setW(chatw);
			chatFram.setX(backx);
			ChatScreen.scrollMess.setW(chatw);
			ChatScreen.scrollMess.setX(backx);
			ChatScreen.scrollMess.removeAll();
		}
		chatFram.setH(backh);		
		chatFram.setY(backy);
		ChatScreen.scrollMess.setPageTime(0);
		// The message count cap is one more than the visible line count.
		ChatScreen.scrollMess.setMax(Quality.gameQuality.chatLine + 1);
		ChatScreen.scrollMess.setY((backh - ChatScreen.scrollMess.getH()) / 2+ backy);
		ChatScreen.scrollMess.layout();
	}
	protected void autoPageScrollMess(){
		// With zero chat lines there is nothing to page.
		if (Quality.gameQuality.chatLine > 0) {
			ChatScreen.scrollMess.autoPageScrollMessStay();
		}
	}
	protected void appendChatMessage(){
		int backx;
		if (SW <= 480)
			chatw = 175;
		else 
			chatw = 340;
		backx = SW-sbar.getW() - chatw;
		// Line height is the small font height plus 4 px of spacing; the frame is chatLine such
		// lines tall.
		int FONT_HEIGHT = smallFont.getHeight() + 4;
		chatFram=new FrameItem(18,chatw, Quality.gameQuality.chatLine * FONT_HEIGHT);
		int backh = chatFram.getH();
		int backy = h - backh - expFrame.getH();
		// The anonymous subclass's empty pointEvent means touches forwarded to the chat log in
		// pointEvent have no effect.
		ChatScreen.scrollMess = new MyMessageComposite(chatw, Quality.gameQuality.chatLine * FONT_HEIGHT , smallFont){
			public void pointEvent(Event e) {
			}
		};
		ChatScreen.scrollMess.setFocusable(false);
		chatFram.setMarginLeft(backx);
		chatFram.setMarginTop(backy);			
		append(chatFram);
		ChatScreen.scrollMess.setMax(Quality.gameQuality.chatLine + 1);
		ChatScreen.scrollMess.setMarginLeft(backx);
		ChatScreen.scrollMess.setMarginTop((backh - ChatScreen.scrollMess.getH()) / 2
						+ backy);
		append(ChatScreen.scrollMess);	
		chatArrow=new ImageItem(getAndroidCell(53),3){
			public boolean collidesWith(final int x0,final int y0){
				// Widens the hit box: Methods.Contain gets a rectangle starting 30 px higher and
				// extending 30 px wider to the right than the image.
				return Methods.Contain(x0, y0, 1, 1, x,y-30,w+30,h+30);
			}
		};
		// The arrow sits just left of the chat frame, bottom-aligned with it; chatPromp is then
		// placed 10 px left of the arrow.
		chatArrow.setMarginLeft(backx-chatArrow.getW());
		chatArrow.setMarginTop(chatFram.getH()+backy-chatArrow.getH());
		append(chatArrow);
		chatPromp=new ImageItem(getAndroidCell(SW <= 480 ? 102 : 54)){
			public boolean collidesWith(final int x0,final int y0){
				return Methods.Contain(x0, y0, 1, 1, x-40,y-40,w+40,h+40);
			}
		};
		chatPromp.setMarginLeft(chatArrow.getX()-chatPromp.getW()-10);
		chatPromp.setMarginTop(chatFram.getH()+backy-chatPromp.getH());
		append(chatPromp);
	}
	protected void appendProgress() {
		// Placed at the player's screen position (world coordinates minus the World screen
		// offset), 40 px to the left.
		progress=new ProgressItem(Role.selfRole.guild,100,14, 1);
		progress.setX(Role.selfRole.x-World.screenX-40);
		progress.setY(Role.selfRole.y-World.screenY);
		append(progress);
	}
	protected void appendTeamMember(){
		// fs and sf are the style and font for the team and task buttons: 8 and 9 on screens up to
		// 480 wide, 3 and 3 otherwise.
		int fs=3;
		int sf=3;
		if (SW <= 480) {
			fs=8;
			sf=9;
		}else{
			fs=3;
			sf=3;
		}
		/**
		 * 队
		 */
		Image img;
		Image img2;
		img=FontUtil.getFontImage((byte) sf, "队", false);
		img2=FontUtil.getFontImage((byte) sf, "队", true);	
		team=new AndroidButton(img, img2,fs,"队");
		team.setMarginLeft(50);
		team.setMarginTop(myRoleBar.getH()+20);
		// Task starts lit and team unlit, so when the panel opens the task list shows instead of
		// the team heads.
		team.setLight(false);
		append(team);
		/**
		 * 任务
		 */
		img=FontUtil.getFontImage((byte) sf, "任", false);
		img2=FontUtil.getFontImage((byte) sf, "任", true);	
		task=new AndroidButton(img, img2,fs,"任");
		task.setMarginLeft(team.getW()+50+20);
		task.setMarginTop(myRoleBar.getH()+20);
		task.setLight(true);
		append(task);
				
		teamArrow =new ImageItem(getAndroidCell(53),6){
			public boolean collidesWith(final int x0,final int y0){
				// Hit box is grown by 10 px on every side.
				return Methods.Contain(x0, y0, 1, 1, x-10,y-10,w+20,h+20);
			}			
		};
		teamArrow.setMarginLeft(10);
		teamArrow.setMarginTop(myRoleBar.getH()+20+(team.getH()-teamArrow.getH())/2);
		append(teamArrow);
		
		// addh is the top of the list area: below the head bar, a 20 px gap, the task button and
		// 10 more px. For example, a head 60 high and a button 30 high give 120.
		int addh=myRoleBar.getH()+20+task.getH()+10;
		// Width is 120 or 150 by screen width. Height fills down to 100 or 150 px above the
		// bottom; for example, h=480 and addh=120 on a wide screen give 210.
		taskComposite=new ClipComposite(SW <= 480?120:150,SW <= 480?h-addh-100:h-addh-150,smallFont){
			public void render(Graphics g) {
				g.setFont(font);
				super.render(g);
			}
			public void onFireCommand() {
				// A tap on a selected entry opens a MenuScreen for that entry's ob, the Task set
				// in flashTask.
				if (currentControl != null) {
					MenuScreen menu=new MenuScreen();
					menu.ob=currentControl.ob;
					menu.Enter(78);
				}
			}
		};		
		taskComposite.setMarginTop(addh);
		taskBack=new FrameItem(18,taskComposite.getW(),taskComposite.getH());
		taskBack.setMarginTop(addh);
		append(taskBack);
		append(taskComposite);
		flashTask();	
		
		// Four team head slots share the task list's area, stacked at addh + (height+10)*i. They
		// start hidden and are shown only while the team button is lit.
		teamHeadItem=new AndroidHeadItem[4];
		for (int i = 0; i < teamHeadItem.length; i++) {
			teamHeadItem[i]=new AndroidHeadItem(new Sprite(),2);
			teamHeadItem[i].setVisible(false);
			teamHeadItem[i].setMarginLeft(5);
			teamHeadItem[i].setMarginTop((teamHeadItem[i].getH()+10)*i+addh);
			append(teamHeadItem[i]);	
		}
	}	
	/**
	 * Rebuilds the task list from Task.myTask, one message block per task. dh adds up each block's
	 * height so the next block starts below it. Each condition is an Object[] holding an int[] at
	 * index 0 and the text at index 1.
	 */
	public void flashTask(){
		int dh=0;
		taskComposite.removeAll();
		for (int i = 0; i < Task.myTask.size(); i++) {
			Task task=(Task) Task.myTask.elementAt(i);
			MyMessageComposite targetMess=new MyMessageComposite(taskComposite.getW()-10,FONT_HEIGHT*(task.condition.size()+1),smallFont);
			String targetStr="";	
			// Status 2 shows only the name with a completion marker, in place of the conditions.
			if (task.status == 2) 
				targetStr+=task.name+"(完成)";
			else{
				for (int j=0; j < task.condition.size(); j++) {
					Object[] objects=(Object[]) task.condition.elementAt(j);
					int[] data=(int[]) objects[0];
					String s=(String) objects[1];		
					targetStr+=s;
					// Progress is added only when data[3] is positive. For example, data[2]=3 and
					// data[3]=10 append "  3/10" and a newline; conditions without a target run
					// straight into the next condition's text.
					if(data[3]>0){
						targetStr+="  "+data[2]+"/"+data[3]+"\n";
					}
				}
			}
			targetMess.intRealsizeMessage(targetStr);
			targetMess.setMarginLeft(5);
			targetMess.setMarginTop(dh+5);
			targetMess.ob=task;
			taskComposite.appendAdd(targetMess);
			dh+=targetMess.getH();
		}
	}
	protected void RoleMenu(final Friend fd) {
		// The six titles pair by position with the six ids passed below, so both arrays must keep
		// the same order and length.
		String[] titles=new String[6];
		titles[0]="角色";
		titles[1]="交易";
		titles[2]="组队";
		titles[3]="交友";  
		titles[4]="邀请入会";  
		titles[5]="决斗";
		setCurrentScreen(new AndroidMenuScreen(titles
				,new int[]{8,42,61,72,38,100},fd)); 
	}
	protected void prompt(Graphics g) {
		// Tutorial arrows are not drawn during a plot in hidImage mode.
		if(hidImage)
			return;
		super.prompt(g);
		// While the system menu is closed, listed tutorial steps (or level 5 or 10 with one of the
		// given items in the pack) point a bouncing arrow at the menu button. menuTime%4<2 shifts
		// it by 1 px every two ticks.
		if (!systemComposite.getVisible()) {
			if (GF.showPrompt(760, 1)
					|| GF.showPrompt(765, 1)
					|| GF.showPrompt(766, 1)
					|| GF.showPrompt(772, 1)
					|| GF.showPrompt(773, 1)
					|| GF.showPrompt(779, 1)
					|| GF.showPrompt(780, 1)
					|| GF.showPrompt(786, 1)
					|| GF.showPrompt(787, 1)
					|| GF.showPrompt(821, 1)
					|| GF.showPrompt(859, 1)
					|| GF.showPrompt(868, 1)
					|| GF.showPrompt(877, 1)
					|| (GF.showPrompt(816, 2) && World.map.worldDate.mapId == 2001)
					|| (UserInfo.myself.level == 5
							&& Pack.getItem(new int[] { 952, 957, 962, 967,
									1194, 1195, 1196, 1197 }))
					|| (UserInfo.myself.level == 10
							&& Pack.getItem(new int[] { 953, 958, 963, 968,
									2769, 2770, 2771, 2772 }))) {
				// 指向菜单按钮
				DrawImage(g, getCell(92), system.getX()+(system.getW()-getCell(92).getWidth())/2, system.getY()-getCell(92).getHeight()+((menuTime%4<2)?0:1),
						0, 0, getCell(92).getWidth(), getCell(92).getHeight(),
						3);
			} else if (GF.showPrompt(788, 1)
					|| GF.showPrompt(774, 1)
					|| GF.showPrompt(767, 1)
					|| GF.showPrompt(781, 1)) {
				// The hint text is added only when the alert is empty, so it is not queued again
				// on every frame.
				if(GF.promptAlert.isEmpty())
					GF.promptAlert.addMessage("<颜色ff0000>0键<颜色00ff00>切换技能栏，使用指定技能攻击目标。");
				GF.promptAlert.render(g);
				AndroidHotKeyComposite sbar=(AndroidHotKeyComposite)this.sbar;
				// Points at the first hotkey that has an icon and holds skill 1, 21, 41 or 61; the
				// break stops after that one.
				for (int i = 0; i < sbar.tabItems.size(); i++) {
					HotKeyItem item=(HotKeyItem) sbar.tabItems.elementAt(i);
					if(item.hot.icon>-1&&
							item.hot.type==HotKey.skill&&
							(item.hot.id==1||
							item.hot.id==21||
							item.hot.id==41||
							item.hot.id==61)){
						int x=item.getX()+item.getW()/2;
						int y=item.getY();
						// Resets the clip to the whole screen so the arrow is not cut by earlier
						// clipping.
						g.setClip(0, 0, w, h);
						DrawImage(g, getCell(92), x-getCell(92).getWidth()/2, y-getCell(92).getHeight()+((menuTime%4<2)?0:1),
								0, 0, getCell(92).getWidth(), getCell(92).getHeight(),
								3);
						break;
					}
				}
			}
		} else {
			// While the menu is open, each group of prompts points at a fixed tab of
			// systemComposite: index 1, 5, 2 or 0.
			if (GF.showPrompt(760, 1)
					|| (UserInfo.myself.level == 5 && Pack
							.getItem(new int[] { 952, 957, 962, 967, 1194,
									1195, 1196, 1197 }))
					|| (UserInfo.myself.level == 10 && Pack
							.getItem(new int[] { 953, 958, 963, 968, 2769,
									2770, 2771, 2772 }))) {
				Control control=(Control) systemComposite.tabItems.elementAt(1);
				DrawImage(g, getCell(92), control.getX()+(control.getW()-getCell(92).getWidth())/2, control.getY()-getCell(92).getHeight()+((menuTime%4<2)?0:1),
						0, 0, getCell(92).getWidth(), getCell(92).getHeight(),
						3);
			}else if(GF.showPrompt(765, 1)
					|| GF.showPrompt(772, 1)
					|| GF.showPrompt(779, 1)
					|| GF.showPrompt(786, 1)){
				Control control=(Control) systemComposite.tabItems.elementAt(5);
				DrawImage(g, getCell(92), control.getX()+(control.getW()-getCell(92).getWidth())/2, control.getY()-getCell(92).getHeight()+((menuTime%4<2)?0:1),
						0, 0, getCell(92).getWidth(), getCell(92).getHeight(),
						3);
			}else if(GF.showPrompt(766, 1)
					|| GF.showPrompt(773, 1)
					|| GF.showPrompt(780, 1)
					|| GF.showPrompt(787, 1)
					|| GF.showPrompt(821, 1)
					|| GF.showPrompt(859, 1)
					|| GF.showPrompt(868, 1)
					|| GF.showPrompt(877, 1)
					){
				Control control=(Control) systemComposite.tabItems.elementAt(2);
				DrawImage(g, getCell(92), control.getX()+(control.getW()-getCell(92).getWidth())/2, control.getY()-getCell(92).getHeight()+((menuTime%4<2)?0:1),
						0, 0, getCell(92).getWidth(), getCell(92).getHeight(),
						3);
			}else if(GF.showPrompt(816, 2) && World.map.worldDate.mapId == 2001){
				Control control=(Control) systemComposite.tabItems.elementAt(0);
				DrawImage(g, getCell(92), control.getX()+(control.getW()-getCell(92).getWidth())/2, control.getY()-getCell(92).getHeight()+((menuTime%4<2)?0:1),
						0, 0, getCell(92).getWidth(), getCell(92).getHeight(),
						3);
			}
		}

	}
	/**
	 * Runs every frame and sets HUD visibility from the state pointEvent changes; both paths
	 * return false. When the base returns false, this screen's own controls are hidden, apart from
	 * the chat frame and log, email, head bars, minimap and exp bar.
	 */
	public boolean uiOperation() {		
		if (!super.uiOperation()) {
			horse.setVisible(false);
			cirle.setVisible(false);
			chatArrow.setVisible(false);
			teamArrow.setVisible(false);
			chatPromp.setVisible(false);
			ok.setVisible(false);
			system.setVisible(false);
			hangUp.setVisible(false);
			target.setVisible(false);
			self.setVisible(false);
			activity.setVisible(false);
			remind.setVisible(false);
			team.setVisible(false);
			task.setVisible(false);
			sbar.setVisible(false);
			systemComposite.setVisible(false);
			for (int i = 0; i < teamHeadItem.length; i++) {
				teamHeadItem[i].setVisible(false);
			}
			taskComposite.setVisible(false);
			taskBack.setVisible(taskComposite.getVisible());
			return false;
		}
		// The remind button blinks (lit for 8 of every 16 ticks) when gift is 0 or more, or when
		// attribute or talent points are waiting.
		if(menuTime%16>7&&(UserInfo.gift>=0||UserInfo.AttributePoints>0||UserInfo.TalentPoints>0))
			remind.setLight(true);
		else
			remind.setLight(false);
		cirle.setVisible(true);
		chatArrow.setVisible(true);
		teamArrow.setVisible(true);
		chatPromp.setVisible(true);
		ok.setVisible(true);
		system.setVisible(true);
		hangUp.setVisible(true);
		target.setVisible(true);
		self.setVisible(true);
		activity.setVisible(true);
		remind.setVisible(true);
		// On narrow screens the three top buttons drop by the target button's height while a
		// target exists. Starting from getOriginalY each frame keeps the offset from building up.
		if (SW <= 480) {
			if(Role.selfRole.target!=null){
				self.setY(self.getOriginalY()+target.getH());
				activity.setY(activity.getOriginalY()+target.getH());
				remind.setY(remind.getOriginalY()+target.getH());
			}else{
				self.setY(self.getOriginalY());
				activity.setY(activity.getOriginalY());
				remind.setY(remind.getOriginalY());				
			}
			self.layout();
			activity.layout();
			remind.layout();
		}
		if (showSystemMenu) {
			sbar.setVisible(false);
			systemComposite.setVisible(true);
			chatFram.setVisible(false);
			ChatScreen.scrollMess.setVisible(false);
			chatArrow.setVisible(false);
			chatPromp.setVisible(false);
			horse.setVisible(false);
		}else{
			sbar.setVisible(true);
			systemComposite.setVisible(false);
			// pointEvent sets chatArrow's trans to 3 when it opens the chat and to 0 when it
			// closes it, so trans 3 means the chat is open.
			if (chatArrow.getTrans() == 3) {
				ChatScreen.scrollMess.setVisible(true);
				chatFram.setVisible(true);
			}else{
				ChatScreen.scrollMess.setVisible(false);
				chatFram.setVisible(false);
			}
			chatArrow.setVisible(true);
			chatPromp.setVisible(true);
			horse.setVisible(true);
		}
		// Trans 6 is the expanded state set by pointEvent. The lit button then decides whether the
		// team heads or the task list show, and taskBack follows the list.
		if (teamArrow.getTrans() == 6) {
			team.setVisible(true);
			task.setVisible(true);
			for (int i = 0; i < teamHeadItem.length; i++) {
				teamHeadItem[i].setVisible(team.getLight());
			}
			taskComposite.setVisible(task.getLight());
			taskBack.setVisible(taskComposite.getVisible());
		} else {
			team.setVisible(false);
			task.setVisible(false);
			for (int i = 0; i < teamHeadItem.length; i++) {
				teamHeadItem[i].setVisible(false);
			}
			taskComposite.setVisible(false);
			taskBack.setVisible(false);
		}
		// The chat icon blinks while chatUpgrade[3] is set.
		if (ChatScreen.chatUpgrade[3] && menuTime % 16 > 7) {
			chatPromp.setImage(getAndroidCell(SW <= 480 ? 101 : 55));
		} else {
			chatPromp.setImage(getAndroidCell(SW <= 480 ? 102 : 54));
		}		
		return false;
	}
	public void handleEvent(Event e) {
		// Reacts only while this screen is current, passing 4 to a fresh system menu composite.
		if(e.keyCode == -7){
			if(GameMidlet.getInstance().currentScreen==this){
				new AndroidSystemMenuComposite().keyEvent(4);
			}
		}
	}
	public void pointEvent(Event e){	
		// During a plot, a touch ends the cartoon only once no alert messages remain.
		if(hidImage){
			if(GF.alert.messageVector.isEmpty())
				cancelCartoon();
			return;
		}
		if (cirle.collidesWith(e.x, e.y)) {
			// States 1 and 3 steer through pointGuidance; state 2 clears the key and recentres the
			// stick.
			if (e.pointState == 1 || e.pointState == 3) {
				cirlepress = true;
				Event.getInstance().keyCode = cirle.pointGuidance(e.x, e.y);
			} else if (e.pointState == 2) {
				cirlepress = false;
				Event.getInstance().keyCode = 0;
				cirle.initPosition();
			}
		}else{
			if (cirlepress) {
				if (e.pointState == 2) {
					cirlepress = false;
					cirle.initPosition();
				}
				// Checked again because state 2 just above may have ended the drag.
				if (cirlepress)
					Event.getInstance().keyCode = cirle.pointGuidance(e.x, e.y);
			}else {
				// The branches below run in priority order and only the first hit is handled.
				// Tapping the head bar or menu button toggles the system menu and moves the
				// joystick 60 px up or down to keep it clear of the menu.
				if(myRoleBar.collidesWith(e.x, e.y)||system.collidesWith(e.x, e.y)){
					if(e.pointState == 2){
						showSystemMenu=!showSystemMenu;
						if(showSystemMenu){
							cirle.setY(cirle.getY()-60);
							cirle.layout();
						}else{
							cirle.setY(cirle.getY()+60);
							cirle.layout();
						}
					}
				}else if (hangUp.itemPress(e)){
					GameMidlet.getInstance().setAuxiliaryScreen();
				}else if (target.itemPress(e)) {
					// usv is a scratch list passed to GF.getNearRole and emptied afterwards. A
					// Sprite target whose getBuff is false triggers request 47 with its id and
					// type.
					Vector usv=new Vector();
					Mobile tusn=GF.getNearRole(usv,World.drawUser,true,-1);
					if(tusn!=null){
						Role.selfRole.target=tusn;
						if ((tusn instanceof Sprite)&&!((Sprite) tusn).getBuff) {
							Sprite sp=(Sprite)tusn;
							GF.request(new int[]{sp.id,sp.type},47);
						}
					}
					usv.removeAllElements();
				}else if (remind.itemPress(e)){
					leftPress();
				}else if (self.itemPress(e)){
					backGameScreen();
					new GlobalMenu().gotoScreen(40);
				}else if (activity.itemPress(e)){
					GameMidlet.getInstance().setOnlyCurrentScreen(new AndroidActivityScreen());
				}else if (ok.itemPress(e)){
					targetPress(false);
				}else if (horse.getVisible()&&horse.collidesWith(e.x, e.y)){
					if(e.pointState==2){
						// Tries bag item 87, then 86, then getPack(99, 16), and uses the first one
						// found; if none is found a message is shown.
						Pack p = Pack.getBagItem(Pack.myGoldCache, 87);
						if (p == null)
							p = Pack.getBagItem(Pack.myGoldCache, 86);
						if (p == null)
							p = Pack.getPack(99, 16, Pack.myGoldCache);
						if (p != null)
							p.useItem();
						if (p == null) {
							Methods.addSystemPromptMessage("你还没有坐骑");
						}
					}
				}else if (showSystemMenu&&systemComposite.collidesWith(e.x, e.y)) {			
					systemComposite.onDirPointEvent(e);
				}else if (sbar.getVisible()&&sbar.collidesWith(e.x, e.y)) {			
					sbar.onDirPointEvent(e);
				}else if (teamArrow.collidesWith(e.x, e.y)) {
					if (e.pointState == 2) {
						if (team.getVisible()) {
							team.setVisible(false);
							task.setVisible(false);
							teamArrow.setTrans(5);
						} else {
							team.setVisible(true);
							task.setVisible(true);
							teamArrow.setTrans(6);
						}
					}
				}else if (team.collidesWith(e.x, e.y) && e.pointState == 2) {
					team.setLight(true);
					task.setLight(false);
				}else if (task.collidesWith(e.x, e.y) && e.pointState == 2) {
					team.setLight(false);
					task.setLight(true);
				}else if(taskComposite.getVisible()&&taskComposite.collidesWith(e.x, e.y)){
					taskComposite.pointEvent(e);
					if(e.pointState == 1){
						taskComposite.layout();
					}
				}else if (chatArrow.collidesWith(e.x, e.y) && e.pointState == 2) {
					if (chatFram.getVisible()) {
						chatFram.setVisible(false);
						ChatScreen.scrollMess.setVisible(false);
						chatArrow.setTrans(0);
					} else {
						chatFram.setVisible(true);
						ChatScreen.scrollMess.setVisible(true);
						chatArrow.setTrans(3);
					}
				}else if (chatPromp.collidesWith(e.x, e.y) && e.pointState == 2) {
					// Clears the upgrade flag of the tab at pageCardIndex[3] and selects chat type
					// 3 before the chat screen opens.
					if (ChatScreen.chatUpgrade[ChatScreen.pageCardIndex[3]]) {
						ChatScreen.chatUpgrade[ChatScreen.pageCardIndex[3]] = false;
						ChatScreen.chatType = 3;
					}
					setCurrentScreen(new AndroidChatScreen(true));
				}else if (email.collidesWith(e.x, e.y) && e.pointState == 2) {
					setCurrentScreen(new AndroidPostListScreen());
				}else if (ChatScreen.scrollMess.collidesWith(e.x, e.y)) {
					ChatScreen.scrollMess.pointEvent(e);
				}else 
					super.pointEvent(e);				
			}			
		}
	}
	public void render(Graphics g) {
		// The map is drawn every frame, but the HUD only while visible. Prompts are drawn only for
		// players below level 20 while this screen is current, and the plot overlays everything in
		// hidImage mode.
		paintOperation();
		World.map.render(g);
		if(visible){
			super.render(g);
			if (GameMidlet.getInstance().currentScreen == this&&UserInfo.myself.level<20) {
				prompt(g);
			}
			if (hidImage&&plot!=null) {
				plot.render(g);
			}
		}
	}
}
