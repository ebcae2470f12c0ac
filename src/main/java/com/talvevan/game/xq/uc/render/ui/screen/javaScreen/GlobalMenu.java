/*
 * Shows a 4-row by 3-column grid of up to twelve menu slots around the screen centre. It plays an
 * opening animation before the slots appear and a closing animation before acting on a choice. The
 * choice leads to another screen, a nested GlobalMenu, a server dialog, or a login or exit flow.
 * The constructor sizes the screen and calls getScreen, which builds the items and then has
 * init(type) fill menuName and menuData for the root menu (type -1) or one submenu. operation
 * watches the animation and, when the closing ends, either goes back or calls gotoMenu, which
 * dispatches menuData[index] through gotoScreen. Keys, touches and tutorial prompts all set the
 * shared index before onLeftCommand or onRightCommand start the closing. Server traffic runs
 * through doRequest and doResponse, keyed by commands 8, 9, 66 and 67.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.LoginManage;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Star;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.net.WaitProcess;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GlobalMenu extends Composite implements WaitProcess{
	/**
	 * Own LoginManage instance, used only for commands 8 and 9; the other WaitProcess callbacks go
	 * to GF.manage instead.
	 */
	LoginManage manage=new LoginManage();
	/**
	 * Each constant is an action id dispatched by gotoScreen. Values 0 to 11 also serve as slot
	 * numbers in the root grid, so code such as index=Bag or index=System selects a slot by
	 * position, even inside a submenu.
	 */
	public static final byte Character=0;
	public static final byte Bag=1;
	public static final byte Skill=2;
	public static final byte Task1=3;
	public static final byte Sociality=4;
	public static final byte Map1=5;
	public static final byte Team=6;
	public static final byte Store=7;
	public static final byte FindPath=8;
	public static final byte Chat=9;
	public static final byte Activity=10;
	public static final byte System=11;
	public static final byte Information=12;
	public static final byte Property=13;
	public static final byte Talent=14;
	public static final byte Title=15;
	public static final byte Prestige=16;
	public static final byte Status=17;
	public static final byte Personal=18;
	public static final byte MyFriend=19;
	public static final byte Near=20;
	public static final byte Guild=21;
	public static final byte Top=22;
	public static final byte Enemy=23;
	public static final byte Black=24;
	public static final byte Help=25;
	public static final byte ChioceLine=26;
	public static final byte Set=27;
	public static final byte ChoiceRole=28;
	public static final byte Exit=29;
	public static final byte Special=30;
	public static final byte ProSkills=32;
	public static final byte VocSkills=33;
	public static final byte Hot=34;
	public static final byte AuxiliarySet=35;
	public static final byte Daily=36;
	public static final byte Post=37;
	public static final byte Charge=38;
	public static final byte Land=39;
	public static final byte OnMyself=40;
	public static final byte Map2=41;
	public static final byte Gift=42;
	public static final byte Holiday=43;
	public static final byte Other=44;
	public static final byte ActivityTop=45;
	public static final byte HotActivity=46;	
	private ImageItem select;
	private ImageItem []labs;
	private ImageItem []nums;
	private ActionItem action;
	/**
	 * Action id for each of the 12 slots, or -1 for an empty slot; the -1 marks what navigation,
	 * confirmation and label creation all skip.
	 */
	protected int [] menuData;
	protected String []menuName;
	/**
	 * Currently selected slot, 0 to 11, shared by key, touch and prompt handling and read when the
	 * closing animation ends.
	 */
	private byte index;
	private int [][] xy;
	/**
	 * Set only by onRightCommand, so that the end of the closing animation returns to the previous
	 * screen instead of opening the selected entry.
	 */
	private boolean back;	
	/**
	 * Dialog id written by request 66; it is set just before each such request is sent.
	 */
	private int dialogid;
	protected int type;
	public GlobalMenu() {
	}
    /**
     * type picks the grid contents in init: -1 is the root menu, and the other handled values
     * equal the constants whose gotoScreen case opens a nested GlobalMenu.
     */
    public GlobalMenu(final int type){
        this.setLayout(new RelativeLayout());
    	w=SW;
    	h=SH;
    	// w and h equal SW and SH here, so x and y come out as 0.
    	x=(SW-w)/2;
    	y=(SH-h)/2;

        GameScreen sc = (GameScreen) ModelGameScreen.gameScreen;
        if(sc.getKeyBord())
        {
        	// With the on-screen keyboard shown, only h shrinks afterwards, so the grid centre h/2
        	// moves up by 80 pixels while y stays 0.
        	h=SH-160;
        } 
        this.clearBack=true;
        this.type=type;
        getScreen();
    }
    protected void getScreen(){
		select=new ImageItem(this.getCell(33));
		// offsets of the 12 menu slots (4 rows of 3) relative to the centre
		xy=new int [][]{{-100,-65},{-35,-54},{30,-65},
				{-100,-19},{-36,-31},{29,-19},
				{-101,4},{-37,16},{27,4},
				{-102,51},{-38,39},{27,50}};
		// The ActionItem placed at the centre plays the open (action 0) and close (action 1)
		// animations that operation polls.
		ActionGroup actionGroup=new ActionGroup(1,(byte)5);
		actionGroup.stop=true;
		action=new ActionItem(actionGroup);
		action.setMarginLeft(w/2);
		action.setMarginTop(h/2);
		append(action);
		select.setVisible(false);
		// The highlight starts hidden over slot 0 and is moved to the real index once the opening
		// animation ends.
		select.setXY(x+w/2+xy[0][0],y+h/2+xy[0][1],select.getW(),select.getH());
		append(select);
    	labs=new ImageItem[12];
    	nums=new ImageItem[12];
    	init(type);
    }
    protected void init(int type){
			// Each branch fills all 12 slots in row-major order. Any other type value leaves
			// menuData null, so the loop below needs one of these types.
			if(type==-1){
				menuName=new String[]{"1.角色","2.背包","3.技能","4.任务","5.社交","6.随身","7.活动","8.商城",
						"9.地图","*.聊天","0.充值","#.系统"};
				// slot 0 keeps the default 0 (Character)
				menuData=new int[12];
				menuData[1]=Bag;
				menuData[2]=Skill;
				menuData[3]=Task1;
				menuData[4]=Sociality;
				menuData[5]=OnMyself;
				menuData[6]=Activity;
				menuData[7]=Store;
				menuData[8]=Map1;
				menuData[9]=Chat;
				menuData[10]=Charge;
				menuData[11]=System;
			}else if(type==0){
				menuName=new String[]{"","2.信息","","4.排行","5.属性","6.称号","7.状态","8.声望","9.个人","","0.邮件",""};
				menuData=new int[]{
						-1,Information,-1,
						Top,Property,Title,
						Status,Prestige,Personal,
						-1,Post,-1};
			}else if(type==4){
				menuName=new String[]{"","2.好友","","4.附近","5.组队","6.屏蔽","","8.公会","","","0.仇人",""};
				menuData=new int[]{
						-1,MyFriend,-1,
						Near,Team,Black,
						-1,Guild,-1,
						-1,Enemy,-1};
			}else if(type==11){
				GameMidlet.getInstance_2();
				if(GameMidlet.manufacturer==2){
					menuName=new String[]{"","2.帮助","","4.选角","5.设置","","7.按键","","9.退出","","",""};
					menuData=new int[]{
							-1,Help,-1,
							ChoiceRole,Set,-1,
							Hot,-1,
							Exit,-1,-1,
							-1};
				}else{
				menuName=new String[]{"","2.帮助","","4.选角","5.设置","6.登陆","7.按键","","9.退出","","",""};
				menuData=new int[]{
						-1,Help,-1,
						ChoiceRole,Set,Land,
						Hot,-1,
						Exit,-1,-1,
						-1};
				}
			}else if(type==10){
				menuName=new String[]{"","2.热门","","4.兑换","5.日常","6.礼包","7.排行","8.节日","9.其他","","",""};
				menuData=new int[]{
						-1,HotActivity,-1,
						Special,Daily,Gift,
						ActivityTop,Holiday,Other,
						-1,-1,-1};			
			}else if(type==2){
				menuName=new String[]{"","","","4.天赋","5.战斗","6.挂机","","8.生活","","","",""};
				menuData=new int[]{
						-1,-1,-1,
						Talent,VocSkills,AuxiliarySet,
						-1,ProSkills,
						-1,-1,-1,
						-1};
			}else if(type==5){
				menuName=new String[]{"","","","","5.地图","","","8.寻路","","","",""};
				menuData=new int[]{
						-1,-1,-1,
						-1,Map2,-1,
						-1,FindPath,
						-1,-1,-1,
						-1};
			}
			for(int i=0;i<labs.length;i++){
				Image img=null;
				Image n=null;
	            // Each name is "key.label": substring(2) takes the label text and substring(0,1)
	            // takes the key character. Empty slots get null images but still get items, so
	            // labs and nums always hold 12 entries.
	            if(menuData[i]>-1){
	            	img=FontUtil.getFontImage((byte)0, menuName[i].substring(2, menuName[i].length()),false);
	            	n=FontUtil.getFontImage((byte)0, menuName[i].substring(0, 1),false);
	            }
	            labs[i]=new ImageItem(img);
	            labs[i].setShowFocuse(false);
	            labs[i].setObject(new Integer(menuData[i]));
	            labs[i].setFocusable(true);
	            labs[i].setVisible(false);
	            // The key glyph and label are centred as a pair in the slot, with the label 8
	            // pixels to the right of the glyph. For example, a 60-wide highlight and a 30-wide
	            // label give (60-30-10)/2=10, so the glyph sits 10 pixels in and the label 18
	            // pixels in.
	            labs[i].setXY(x+w/2+xy[i][0]+(select.getW()-labs[i].getW()-10)/2+8,y+h/2+xy[i][1]+(select.getH()-labs[i].getH())/2,labs[i].getW(),labs[i].getH());
	            append(labs[i]);
	            nums[i]=new ImageItem(n);
	            nums[i].setShowFocuse(false);
	            nums[i].setVisible(false);
	            nums[i].setXY(x+w/2+xy[i][0]+(select.getW()-labs[i].getW()-10)/2,y+h/2+xy[i][1]+(select.getH()-nums[i].getH())/2,nums[i].getW(),nums[i].getH());
	            append(nums[i]);
			}
            // The default selection is the first non-empty slot; it is the only place setCurrent
            // gives a label focus.
            for(int i=0;i<menuData.length;i++){
            	if(menuData[i]>-1){
            		index=(byte)i;
            		setCurrent(labs[index]);
            		break;
            	}
            }
    			// Tutorial prompts override the default selection; the chain matches the one in
    			// prompt, so the highlight lands on the slot where the arrow is drawn. Slot
    			// numbers are given through the constants, e.g. index=Bag is slot 1.
    			if(type==-1&&((GF.showPrompt(760,1)||GF.showPrompt(852,1)||GF.showPrompt(853,1)||GF.showPrompt(854,1)||
    					GF.showPrompt(855,1))))
    			{
    				index=Bag;
    			}else if(GF.showPrompt(761,1)){
            		if(type==-1){
            			index=System;
            		}else if(type==System){
            			index=Bag;
            		}
            	}else if(GF.showPrompt(762,2)||GF.showPrompt(769,2)||GF.showPrompt(776, 2)
            			||GF.showPrompt(783, 2)){
            			if(type==-1){
            				index=Task1;
            			}}else if(((GF.showPrompt(765,1))||GF.showPrompt(772,1))||GF.showPrompt(779,1)||GF.showPrompt(786,1)){
            		if(type==-1){
            			index=Character;
            		}else if(type==Character){
            			// In the Character submenu, slot 4 holds Property; in the Skill submenu
            			// below, slot 4 is VocSkills and slot 3 is Talent.
            			index=4;
            		}
            	}else if((GF.showPrompt(766,1)||GF.showPrompt(773, 1)||GF.showPrompt(780,1))||
                        (GF.showPrompt(787, 1))){
                	if(type==-1){
                		index=Skill;
                	}else if(type==Skill){
                		index=4;
                	}
                }else if(GF.showPrompt(821,1)||GF.showPrompt(859,1)|| GF.showPrompt(868,1)|| GF.showPrompt(877,1)){
                	if(type==-1){
                		index=Skill;
                	}else if(type==Skill){
                		index=3;
                	}
                }else if(GF.showPrompt(816,2) && World.map.worldDate.mapId==2001){
                	if(type==-1){
                		index=Task1;
                	}
                } else if (UserInfo.myself.level == 5) {
                    if(Pack.getItem(new int[]{952,957,962,967,1194,1195,1196,1197}) && type==-1) {
                        index = Bag;
                    }
                }else if(UserInfo.myself.level == 10){
                    if(Pack.getItem(new int[]{953,958,963,968,2769,2770,2771,2772}) && type==-1) {
                        index = Bag;
                    }
                }
    }
	/**
	 * When the opening animation (action 0) reaches its last frame, all items are revealed and the
	 * highlight is placed on index. When the closing animation (action 1) reaches its last frame,
	 * back decides between returning and entering the selection.
	 */
	public void operation() {
		if(visible){
			if(action.an.ActionIndex==1&&action.an.frameIndex==action.an.an.zhenNums[action.an.ActionIndex]-1){
				if(back){
					backPreScreen();
				}else{
					gotoMenu();
				}
			}else if(action.an.ActionIndex==0&&action.an.frameIndex==action.an.an.zhenNums[action.an.ActionIndex]-1){
				for(int i=0;i<labs.length;i++){
					labs[i].setVisible(true);
					nums[i].setVisible(true);
				}
				select.setVisible(true);
				select.setX(x+w/2+xy[index][0]);
				select.setY(y+h/2+xy[index][1]);
				select.layout();
			}
		}
	}
	protected void SuperHandleEvent(final Event e) {
		super.handleEvent(e);
	}
	protected void SuperPointEvent(Event e) {
		super.pointEvent(e);
	}
	public boolean collidesWith(int x0, int y0) {
		// Hits are taken within a 200 by 200 square centred on the grid.
		return Methods.Contain(x0,y0,1,1,x+w/2-100,y+h/2-100,200,200);
	}
	public void pointEvent(final Event e){
		super.pointEvent(e);
		// A release (pointState 2) outside the grid square acts like the back command.
		if(!e.Contain(x+w/2-100,y+h/2-100,200,200)){
			if((e.pointState==2)){
				onRightCommand();
			}
		}else{				
			if(!tabItems.isEmpty()){
				// The focused label's position in tabItems is taken as the slot index.
				index=(byte)tabItems.indexOf(currentControl);
				if(index!=-1){
					if(menuData[index]!=-1){
						// Press or drag (pointState 1 or 3) only moves the highlight, while a
						// release confirms, and only if it lands on the selected label.
						if(e.pointState==1||e.pointState==3){
							select.setX(w/2+xy[index][0]);
							select.setY(h/2+xy[index][1]);
							select.layout();
						}else if(e.pointState==2){
							if(labs[index].collidesWith(e.x,e.y)){
								onLeftCommand();
							}
						}
					}
				}
			}
		}
	}
	public void handleEvent(final Event e){
		// start stores the original slot so the skip loops below end after a full wrap when the
		// row or column has no other filled slot.
		int temp,start=index;
		switch(e.keyCode)
		{
			// -6/-5: soft key and fire confirm the selection
			case -6:
			case -5:
				onLeftCommand();
				break;
			// -4/-3 move within a row, -2/-1 move within a column, skipping empty slots
			case -4:
				// Columns are index%3 and rows index/3; the stepped column goes through
				// Methods.testIndex with bound 3. For example, in the Character submenu at slot 3
				// (Top), column 0 becomes 1 and index becomes 3+1=4 (Property).
				temp=(byte)Methods.testIndex((index%3+1),3);
				index=(byte)(index/3*3+temp);
				while(menuData[index]<0&&index!=start){
					temp++;
					temp=(byte)Methods.testIndex(temp,3);
					index=(byte)(index/3*3+temp);
				}
				break;
			case -3:
				temp=(byte)Methods.testIndex((index%3-1),3);
				index=(byte)(index/3*3+temp);
				while(menuData[index]<0&&index!=start){
					temp--;
					temp=(byte)Methods.testIndex(temp,3);
					index=(byte)(index/3*3+temp);
				}
				break;
			case -2:
				// Vertical moves keep the column and step the row with bound 4. For example, in
				// the Character submenu at slot 1, rows step 1 to 4 to 7 to 10 (Information,
				// Property, Prestige, Post), and each is filled, so no skipping happens.
				temp=(byte)Methods.testIndex((index/3+1),4);
				index=(byte)(index%3+temp*3);
				while(menuData[index]<0&&index!=start){
					temp++;
					temp=(byte)Methods.testIndex(temp,4);
					index=(byte)(index%3+temp*3);
				}
				break;
			case -1:
				temp=(byte)Methods.testIndex((index/3-1),4);
				index=(byte)(index%3+temp*3);
				while(menuData[index]<0&&index!=start){
					temp--;
					temp=(byte)Methods.testIndex(temp,4);
					index=(byte)(index%3+temp*3);
				}
				break;
			// Keycode 35 is '#', which selects slot 11 to match the "#." label.
			case 35:
				index=System;
				onLeftCommand();
				break;
			default:
				// Keycodes 49 to 57 are '1' to '9' and map to slots 0 to 8. '0' (48) maps to slot
				// 10 and '*' (42) to slot 9, matching the labels. In a submenu an unlabelled key
				// hits an empty slot, which onLeftCommand ignores.
				if(e.keyCode>=49&&e.keyCode<=57){
					index=(byte)(e.keyCode-49);
					onLeftCommand();
				}else if(e.keyCode==48){
					index=Activity;
					onLeftCommand();
				} else if(e.keyCode==42){
					index=Chat;
					onLeftCommand();
				} 
				else{
					super.handleEvent(e);
				}
				break;
		}
	}
	public void onRightCommand() {
		// Empty slots are ignored; otherwise the closing animation starts and back is set so
		// operation returns instead of dispatching.
		if(index!=-1){
			if(menuData[index]!=-1){
				changeAction(1);
				back=true;
			}
		}
	}

	public void onLeftCommand() {
		if(index!=-1){
			if(menuData[index]!=-1){
				changeAction(1);
			}
		}
	}
	/**
	 * Hides the whole grid and restarts the animation at frame 0 of the given action; operation
	 * then waits for that action's last frame.
	 */
	private void changeAction(final int ActionIndex){
		for(int i=0;i<labs.length;i++){
			labs[i].setVisible(false);
			nums[i].setVisible(false);
		}
		select.setVisible(false);
		action.an.ActionIndex=(byte)ActionIndex;
		action.an.frameIndex=0;
	}
	public void gotoScreen(int index) {
		switch (index) {
			case Character:
				// Submenu entries hide this menu before stacking a new GlobalMenu whose type
				// equals the chosen constant, and init uses that type to choose the grid.
				visible=false;
				setCurrentScreen(new GlobalMenu(Character));
				break;
			case Bag:
				setCurrentScreen(new BagScreen());
				break;
			case Skill:
				visible=false;
				setCurrentScreen(new GlobalMenu(Skill));
				break;
			case Task1:
				setCurrentScreen(new TaskListScreen());
				break;
			case Sociality:			
				visible=false;
				setCurrentScreen(new GlobalMenu(Sociality));
				break;
			case Map1:
				setCurrentScreen(new GlobalMenu(Map1));
				break;
			case Team:
				setCurrentScreen(new FriendListScreen(UserInfo.teamMember,0));
				break;
			case Store:
				setCurrentScreen(new ListScreen("商城列表",0,ListScreen.goldMenuList));
				break;
			case FindPath:
				setCurrentScreen(new FindPathScreen());
				break;
			case Chat:
				setCurrentScreen(new ChatScreen());
				break;
			case Activity:			
				visible=false;
				setCurrentScreen(new GlobalMenu(Activity));
				break;
			case System:
				visible=false;
				setCurrentScreen(new GlobalMenu(System));
				break;
			case Information:
				setCurrentScreen(new RoleDesScreen());
				break;
			case Property:			
				setCurrentScreen(new RolePointScreen(UserInfo.myself));
				break;
			case Talent:
				setCurrentScreen(new TalentScreen(TalentDepartment.talentA));				
				break;
			case Title:
				setCurrentScreen(new TitleScreen());
				break;
			case Prestige:				
				setCurrentScreen(new PrestigeScreen());
				break;
			case Status:				
				setCurrentScreen(new RoleStateScreen(Role.selfRole.buffVector));
				break;
			case Personal:				
				setCurrentScreen(new MyInfoScreen());
				break;
			case MyFriend:				
				setCurrentScreen(new FriendListScreen(Friend.friendList,1));
				break;
			case Near:				
				setCurrentScreen(new ListScreen("附近",4,World.nearUser));
				break;
			case Guild:				
				setCurrentScreen(new GuildScreen());
				break;
			case Top:				
				setCurrentScreen(new TopScreen());
				break;
			case Enemy:				
				setCurrentScreen(new FriendListScreen(Friend.enemy,3));
				break;			
			case Black:				
				setCurrentScreen(new FriendListScreen(Friend.black,4));
				break;
			case Help:				
				getHelp(this);
				break;
			case ChioceLine:				
				setCurrentScreen(new ChioceLine());
				break;
			case Set:				
				setCurrentScreen(new SetScreen());
				break;
			case ChoiceRole:				
				// While isFire holds, the game screen is restored and an ExitWaitScreen is shown
				// instead. Otherwise the game state is cleared, any open connection is closed and
				// a new one to GF.flashUrl sends command 8, handled by manage in doRequest and
				// doResponse.
				if(Role.selfRole.isFire){
					backGameScreen();
					setCurrentScreen(new ExitWaitScreen(2));	
				}else{
					GF.clearGame();
					if(GF.httpCon!=null){
						GF.httpCon.close();
					}
					GF.httpCon=
						SocketConnector.getSocketConnector(this,GF.flashUrl);
					GF.httpCon.asyncRequest(this, 8);
				}
				break;
			case Exit:				
				visible=false;
				if(Role.selfRole.isFire){
					backGameScreen();
					setCurrentScreen(new ExitWaitScreen(1));	
				}else{
					setCurrentScreen(new ExitScreen());
				}
				break;
			case Special:
				Vector v=new Vector();
				// Exchange and charge entries both come from ListScreen.chlist: rows whose fourth
				// element equals "101" go to exchange, and all others go to charge.
				for(int i=0;i<ListScreen.chlist.size();i++){
					 Object[]obs= (Object[])ListScreen.chlist.elementAt(i);
		       	    if(obs[3].equals("101")){
		       	    	v.addElement(obs);
		       	    }
				}
				setCurrentScreen(new ListScreen("兑换",6,v));
				break;
			case ProSkills:
				setCurrentScreen(new LifeSkillScreen());
				break;
			case VocSkills:
				setCurrentScreen(new SkillScreen());
				break;
			case Hot:
				setCurrentScreen(new HotKeyScreen());
				break;
			case AuxiliarySet:
				 setCurrentScreen(new AuxiliaryScreen());
				break;
			case Daily:
				setCurrentScreen(new ListScreen("日常",10,new Integer(934)));
				break;
			case Post:
				setCurrentScreen(new PostListScreen());			
				break;
			case Charge:
				Vector v1=new Vector();
				for(int i=0;i<ListScreen.chlist.size();i++){
					 Object[]obs= (Object[])ListScreen.chlist.elementAt(i);
		       	    if(!obs[3].equals("101")){
		       	    	v1.addElement(obs);
		       	    }
				}
				setCurrentScreen(new ListScreen("充值",3,v1));
				break;
			case Land:
				if(Role.selfRole.isFire){
					backGameScreen();
					setCurrentScreen(new ExitWaitScreen(0));	
				}else{
					GF.clearGame();
					setFirstScreen(new LoginMenuScreen());
				}
				break;
			case Gift:
				setCurrentScreen(new ListScreen("礼包",10,new Integer(1011)));
				break;
			case Holiday:
				setCurrentScreen(new ListScreen("节日",10,new Integer(282)));
				break;
			case OnMyself:
				// Opens a server dialog: request 66 sends this dialog id and the response shows it
				// in an NpcScreen.
				dialogid=673;
				Methods.httpConnector.asyncRequest(this, 66);
				break;
			case Map2:
				// A StarScreen is set first and is then replaced by the MapScreen of the current
				// map's star when the map is known.
				setCurrentScreen(new StarScreen());
				Map map=Map.getMap(World.map.worldDate.mapId);
				if(map!=null){
					Star star=Star.getStar(map.starID);
					setCurrentScreen(new MapScreen(star));
				}else{
					setCurrentScreen(new StarScreen());
				}
				break;
			case Other:
				setCurrentScreen(new ListScreen("其他",10,new Integer(1012)));
				break;
			case ActivityTop:
				setCurrentScreen(new ListScreen("排行",10,new Integer(935)));
				break;
			case HotActivity:
				setCurrentScreen(new ListScreen("热门",10,new Integer(1024)));
				break;
			default:
				break;
		}				
	}

	protected void gotoMenu() {
		// The animation is reset to the opening action before dispatching, so this menu replays
		// its opening if shown again.
		action.an.ActionIndex=0;
		action.an.frameIndex=0;
		gotoScreen(menuData[index]);
	}

    private void drawPrompt(final Graphics g,final int id){
        		// The arrow is centred horizontally on the slot with its bottom at the slot's top
        		// edge. It drops by 1 pixel when menuTime%4 is 2 or 3, which makes it bob.
        		int x=this.x+w/2+xy[id][0]+select.getW()/2;
        		int y=this.y+h/2+xy[id][1];
				DrawImage(g,getCell(92),x-getCell(92).getWidth()/2,
                        y-getCell(92).getHeight()+(menuTime%4<2?0:1),0,0,getCell(92).getWidth(),getCell(92).getHeight(),Graphics.HCENTER|Graphics.VCENTER);
    }
    /**
     * Mirrors the prompt checks in init so the arrow is drawn over the slot that init preselected;
     * the first matching condition wins.
     */
    public void prompt(final Graphics g) {
    	if(((GF.showPrompt(760,1))||GF.showPrompt(852,1)||GF.showPrompt(853,1)||GF.showPrompt(854,1)||
    			GF.showPrompt(855,1))&&type==-1){
    		drawPrompt(g,Bag);
    	}else if(GF.showPrompt(761,1)){
    		if(type==-1){
    			drawPrompt(g,System);
    		}else if(type==System){
    			drawPrompt(g,Bag);
    		}
    	}else if(GF.showPrompt(762,2)||GF.showPrompt(769,2)||GF.showPrompt(776, 2)
    			||GF.showPrompt(783, 2)){
    			if(type==-1){
    				drawPrompt(g,Task1);
    			} 	
    	}else if(((GF.showPrompt(765,1))||GF.showPrompt(772,1))||GF.showPrompt(779,1)||GF.showPrompt(786,1)){
    		if(type==-1){
    			drawPrompt(g,Character);
    		}else if(type==Character){
    			drawPrompt(g,4);
    		}
    	}else if((GF.showPrompt(766,1)||GF.showPrompt(773, 1)||GF.showPrompt(780,1))||
                (GF.showPrompt(787, 1))){
        	if(type==-1){
        		drawPrompt(g,Skill);
        	}else if(type==Skill){
        		drawPrompt(g,4);
        	}
        }else if(GF.showPrompt(821,1)||GF.showPrompt(859,1)|| GF.showPrompt(868,1)||GF.showPrompt(877,1)){
        	if(type==-1){
        		drawPrompt(g,Skill);
        	}else if(type==Skill){
        		drawPrompt(g,3);
        	}
        }  else if(GF.showPrompt(816,2) && World.map.worldDate.mapId==2001){
            if(type==-1){
                drawPrompt(g,Task1);
            }
        }else if (UserInfo.myself.level == 5) {
            if (Pack.getItem(new int[]{952, 957, 962, 967,1194,1195,1196,1197}) && type==-1) {
                drawPrompt(g,Bag);
            }
        } else if(UserInfo.myself.level == 10){
            if(Pack.getItem(new int[]{953,958,963,968,2769, 2770, 2771, 2772}) && type==-1) {
                drawPrompt(g, Bag);
            }
        }
	}
	public static void getHelp(final GlobalMenu menu){
		// Requests the help dialog (497). If task 761 is held with status 1, command 67 is sent as
		// well.
		menu.dialogid=497;
		Methods.httpConnector.asyncRequest(menu, 66);
		Task task=Task.getMyTask(761);
		 if(task!=null){
     		if(task.status==1){
     			Methods.httpConnector.asyncRequest(menu, 67);
     		}
     	}
	}
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch(cmd){
		case 8:
		case 9:
			// Login commands 8 and 9 are encoded by the menu's own LoginManage.
			manage.doRequest(cmd, dos);
			break;
		case 66:
			// Command 66 carries the dialog id followed by -1 as an int.
			dos.writeShort(dialogid);
			dos.writeInt(-1);
			break;
		case 67:
			dos.writeShort(10);
			break;
		}
	}

	public void doResponse(int command, DataInputStream dis) throws Exception {
		switch(command){
		case 8:
		case 9:
			manage.doResponse(command, dis);
			// Since command is 8 or 9 here, this test always holds, so directEnter(false,0)
			// follows each login response.
			if(command<226){
				manage.directEnter(false,0);
			}
			break;
		case 66:
			// The dialog parses its own payload; the NpcScreen gets id -1 and a title chosen by
			// dialog id, and other ids keep NpcInfo's default name.
			com.talvevan.game.xq.uc.model.Dialog dialog=new com.talvevan.game.xq.uc.model.Dialog();
			dialog.doResponse(command, dis);
			NpcInfo info=new NpcInfo();
			info.dialog=dialog;
			info.id=-1;
			if(dialog.id==673){
    			info.name="随身";
    		}else if(dialog.id==497){
    			info.name="帮助";
    		}
			setCurrentScreen(new NpcScreen(info));
			break;
	}
	}
	public void returnWait(int cmd, boolean isstart) {
		// Only records whether a wait started in GF.waitStart; the remaining callbacks pass
		// straight through to GF.manage.
		GF.waitStart=isstart;
	}
	public void messageVectorADD(int cmd, int id, String message, int smax) {
		GF.manage.messageVectorADD(cmd, id, message, smax);
	}
	public String getVn() {
		return GF.manage.getVn();
	}
	public void setWaitStart(boolean waitStart) {
		GF.manage.setWaitStart(waitStart);
	}
	public String getAgent() {
		return GF.manage.getAgent();
	}
}
