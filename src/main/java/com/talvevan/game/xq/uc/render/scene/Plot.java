/*
 * Plays one of three scripted cutscenes that advance by one tick each time render runs. The
 * constructor picks the script from its type argument, hides the normal game image and posts a
 * skip hint. From then on, operation() bumps the static storyTime and calls the matching script
 * method. Each script rebuilds World.drawUser with staged sprites and pans the camera through
 * World.gotoPosition. At fixed ticks it flags a speaker portrait, posts scroll messages and spawns
 * light effects. Two of the scripts end with a fade from setCoverScreen and then a server transfer
 * request, and cancel() makes that same jump at once.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.GameView;
import com.talvevan.game.xq.uc.Logic;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.TransferArea;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GameScreen;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.ImageUtil;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Plot extends ImageUtil implements GameView, Logic{
	/**
	 * 剧情类
	 */
	public static final byte Map1001A=0,Map3001A=1,Map3001B=2;
	/**
	 * Set by setCoverScreen and cleared by close(); while it is set, coverScreen(g) draws the fade
	 * layers.
	 */
	private boolean coverScreen;//开始结束过渡
	private int type;
	/**
	 * Static tick counter, reset to 0 by the constructor and raised by one in each operation()
	 * call; the scripts also jump it forward to skip idle stretches.
	 */
	public static int storyTime;
	public static boolean Map3001Plot;
	/**
	 * Three effects created at tick 120 of Map3001B; spaceship() places them relative to x and y
	 * on every frame.
	 */
	private LightStaticEffect[]light;
	/**
	 * Spaceship position in world pixels, set at tick 10 of Map3001B and advanced only by move().
	 */
	private int x,y;
	
	/**
	 * Fade depth from 0 to 20; coverScreen(g) draws one dark layer for every 4 steps.
	 */
	private int coverIndex;//开始结束过渡
	/**
	 * Reusable action objects, one for NPC sprites and one for player roles; paintChat loads a
	 * speaker's animation data into one of them before drawing.
	 */
	private ActionNpc npcAction=new ActionNpc();
	private ActionRole roleAction = new ActionRole();
	/**
	 * @param type 剧情类型：0 Map1001A，1 Map3001A，2 Map3001B
	 */
	public Plot(int type){
		this.type=type;
		storyTime=0;
		coverIndex=0;
		GameScreen.hidImage=true;
		World.initCarmack=true;
		Methods.addSystemPublicMessage("按任意键跳过动画");
		cover=true;
	}
	/**
	 * getLight latches so a batch of lights spawns only once per camera arrival; Map3001B clears
	 * it after each batch has finished.
	 */
	private boolean getLight,resum;
	private boolean cover;
	/**
	 * Gives the normal display back: shows the game image, stops shaking and recentres the map on
	 * the player's own role.
	 */
	private void close(){//关闭剧情并恢复 显示
		GameScreen.hidImage=false;
		World.shock=false;
		World.initCarmack=true;
		coverScreen=false;
		World.map.setScreen(Role.selfRole.x,Role.selfRole.y);
	}
	/**
	 * At tick 1 it stages the actors, then pans each tick toward tile (2,32). On the first arrival
	 * it spawns a 4x4 grid of lights at rows 38..44 and columns 2..8 in steps of 2. That is 16
	 * lights with starting frames 0 down to -15. The dialogue and the fade only run once
	 * LightSceneEffect.LightScene has emptied, so the line at tick 60 shows only if the lights are
	 * done by then.
	 */
	private void Map1001A(){
		if(storyTime==1) {
			addMap1001Role();ModelGameScreen.gameScreen.initScrollMess(4);
			
		}
		World.shock=true;
		boolean getPosition=World.gotoPosition(2*World.map.worldDate.rw, 32*World.map.worldDate.rw);
		if(getPosition&&!getLight){
			int lightVelocity=0;
			getLight=true;
			for (int i = 38; i <45; i+=2) {
				for (int j = 2; j <9; j+=2) {
					LightSceneEffect light = new LightSceneEffect(true);
					setDate(light, j*World.map.worldDate.rw+World.map.worldDate.rw/2,
							i*World.map.worldDate.rw+World.map.worldDate.rw/2, lightVelocity);
					LightSceneEffect.LightScene.addElement(light);
					lightVelocity--;
				}
			}
		}
		if(getLight&&LightSceneEffect.LightScene.isEmpty()){
			if(storyTime==60){
				setChat("艾莲娜", true);
				addStory("教官艾莲娜：我会将你传送到墨克瑞基地，你到那边来找我。");
			} else
			if(storyTime>=110){
				// Fade starts at 110; close() runs once storyTime reaches 110+75=185, and the
				// transfer to area 1002 fires once coverIndex has reached 20.
				if(setCoverScreen(110,75)){
					ModelGameScreen.gameScreen.initScrollMess(2);
					World.currentArea = new TransferArea();
					World.currentArea.targetID=1002;
					World.currentArea.targetJ=1;
					World.currentArea.targetI=24;
					Methods.httpConnector.asyncRequest(World.map, 4);
				}
			}
		}
	}
	/**
	 * The skip path. It restores the display and, for Map1001A and Map3001B, sends the same
	 * transfer their scripts end with; Map3001A only closes.
	 */
	public void cancel() {//点了取消
		ModelGameScreen.gameScreen.initScrollMess(2);
		close();
		switch (type) {
		case Map1001A:
			World.currentArea = new TransferArea();
			World.currentArea.targetID=1002;
			World.currentArea.targetJ=1;
			World.currentArea.targetI=24;
			Methods.httpConnector.asyncRequest(World.map, 4);
			break;
		case Map3001B:
			World.currentArea = new TransferArea();
			World.currentArea.targetID=2001;
			World.currentArea.targetJ=3;
			World.currentArea.targetI=5;
			Methods.httpConnector.asyncRequest(World.map, 4);
			break;
		}
	}
	/**
	 * Sets the portrait flag on the named sprite and does nothing if no sprite has that name.
	 * paintChatMan draws only the first flagged sprite, so callers clear the previous speaker
	 * first.
	 */
	private void setChat(String name,boolean drawChat){
		Sprite sp=getRole(name);
		if(sp!=null){
			sp.drawChat=drawChat;
		}
	}
	/**
	 * Linear search of World.drawUser for the first Sprite whose name matches, skipping entries
	 * that are not Sprites; returns null when none matches.
	 */
	private Sprite getRole(String name){
		for (int i = 0; i <World.drawUser.size(); i++) {
			Mobile m = (Mobile) World.drawUser.elementAt(i);
			if(m instanceof Sprite) {
				Sprite r = (Sprite) m;
				if(r.name.equals(name)) return r;
			}
		}
		return null;
	}

	/**
	 * Replaces every drawn user with the two actors of this scene, each inserted in draw order by
	 * addDrawUser.
	 */
	private void addMap1001Role(){
		World.drawUser.removeAllElements();
		Sprite npc = null;
		npc = new Role(1751, 1);
		npc.info = new NpcInfo();
		npc.name = "艾莲娜";
		npc.infomationVector.addElement(npc.name);
		npc.zb=getZB(new int[]{100,1100,1301,805,1804,204,1600});
		npc.stop((byte) 3);
		npc.setPosition((byte)42, (byte)9, (byte) 3);
		addDrawUser(npc);
		
		// Copy of the player's own character; the third argument is profession*2+sex, so
		// profession 1 with sex 0 gives 2.
		npc = Role.creatRole(UserInfo.myself.id,
				UserInfo.myself.profession, (byte)(UserInfo.myself.profession *2
						+ UserInfo.myself.sex));
		npc.zb=Role.selfRole.zb;
		if (Role.selfRole.name != "") {
			npc.name = Role.selfRole.name;
			npc.infomationVector.addElement(npc.name);
		}
		npc.stop((byte) 3);
		npc.setPosition((byte)38, (byte)9, (byte) 3);
		addDrawUser(npc);
	}
	/**
	 * Pans toward tile (48,11) until tick 200 while a fixed timeline runs. It stages the actors at
	 * tick 5, then changes the speaker at the dialogue ticks, swaps two actors at 75, has one
	 * attack at 320, kills sprite 1553 at 330 and fades after 580.
	 */
	private void Map3001A(){
		if(storyTime<200) World.gotoPosition(48*World.map.worldDate.rw,11*World.map.worldDate.rw);
		if(storyTime==5){
			getStoryMapRole();ModelGameScreen.gameScreen.initScrollMess(4);
		} else 
		if(storyTime==20){
			setChat("柏鲁·奈特罗德",true);
			addStory("总指挥柏鲁·奈特罗德：萨拉特，我想你可以解释一下这是怎么回事？");
		} else
		if(storyTime==70){
			setChat("柏鲁·奈特罗德",false);
			setChat("萨拉特", true);
			addStory("萨拉特：既然你们已经知道了，那我就不再伪装了，指挥官大人！");
			addStoryRoleEffect();
		} else 
		if(storyTime==75){
			setChat("萨拉特", false);
			// Clears the sprites with ids 1755 and 1856 before changeStoryRole adds new sprites
			// under the same ids and positions.
			removeStoryRole(1755);
			removeStoryRole(1856);
			changeStoryRole();
		}else
		if(storyTime==120){
			setChat("奥尔森", true);
			addStory("奥尔森：帕特尼安！你这个伽罗教的人渣！");
		}else
		if(storyTime==170){
			setChat("奥尔森",false);
			setChat("克雷夫", true);
			addStory("伽罗工程师克雷夫：你们已经落入我们精心布置的圈套中，所有的防御设施都被你们可爱的新兵亲手更换上了我们的零件。");
		}else
		if(storyTime==215){
			ChatScreen.scrollMess.setPageTime(25);
		}else
		if(storyTime==240){
			setChat("克雷夫", false);
			setChat(UserInfo.myself.name, true);
			addStory(UserInfo.myself.name+"：我...你们利用我...！");
		}else
		if(storyTime==270){
			ChatScreen.scrollMess.setScreenOffsetY(0);
			ChatScreen.scrollMess.removeAll();
			setChat(UserInfo.myself.name, false);
			setChat("帕特尼安", true);
			addStory("伽罗观察者帕特尼安：这里已经被我们控制，伽罗教的审判今天就会到来！");
		}else
		if(storyTime==320){
			// Sprite 1755 fires its first skill, found by id so the sprite added by
			// changeStoryRole is used.
			for (int i = 0; i <World.drawUser.size(); i++) {
				Sprite r = (Sprite) World.drawUser.elementAt(i);
				if(r.id==1755){
					r.isFire=true;
					r.setSkillAction(0);break;
				}
			}
			setChat("帕特尼安", false);
			setChat("艾莲娜", true);
			addStory("教官艾莲娜：指挥官！");
		} else
		if(storyTime==325){
			for (int i = 0; i <World.drawUser.size(); i++) {
				Sprite r = (Sprite) World.drawUser.elementAt(i);
				if(r.id==1553){
					Light.addLight(r.positiveVec, Light.zcfj, 0);
					break;
				}
			}
		} else
		if(storyTime==330){
			for (int i = 0; i <World.drawUser.size(); i++) {
				Sprite r = (Sprite) World.drawUser.elementAt(i);
				if(r.id==1553){
					r.isDead=true;
					r.aimD=4;
					r.manAn.stop=true;
					// Marks sprite 1553 dead facing direction 4 and stops its animation before
					// playing the death.
					r.Dead(r.aimD,true);
					break;
				}
			}
		} else
		if(storyTime==340){
			addStoryRoleEffect();
		}else
		if(storyTime==345){
			removeStoryRole(1755);
			removeStoryRole(1856);
		} else
		if(storyTime==370){
			setChat("艾莲娜", false);
			setChat("柏鲁·奈特罗德", true);
			addStory("总指挥柏鲁·奈特罗德：艾莲娜...快走...一定要保住...新兵....");
		} else
		if(storyTime>=420&&storyTime<500){
			storyTime=550;
		}
		if(storyTime==550){
			coverIndex=0;
			setChat("柏鲁·奈特罗德",false);
			setChat("艾莲娜", true);
			addStory("教官艾莲娜：立即撤退！");
		}else
		if(storyTime>580){
			// Fade from 580; close() runs once storyTime reaches 605. Only the scroll mode is
			// reset here, since no transfer follows.
			if(setCoverScreen(580,25)){
				ModelGameScreen.gameScreen.initScrollMess(2);
			}
		}
		// Runs on every tick so staged sprites keep updating their paths.
		setStoryRolePath();
	}
	/**
	 * Moves the ship one step toward a tile and reports arrival. Each axis steps 8 px by default,
	 * and samtage counts the 8 px steps each axis needs. The axis with fewer steps gets a scaled
	 * step so both arrive together. Example: with rw 16, from (320,-128) to (432,-64) that is 14
	 * and 8 steps, so stepY=64/14=4 and each call adds (8,4).
	 */
	private boolean move(int x,int y){
		int targetX=x*World.map.worldDate.rw;
		int targetY=y*World.map.worldDate.rw;
		int stepX=8,stepY=8;
		int samtageX=(targetX-this.x)/8;
		int samtageY=(targetY-this.y)/8;
		if(samtageY>samtageX){
			stepX=(targetX-this.x)/samtageY;
		}else if(samtageY<samtageX){
			stepY=(targetY-this.y)/samtageX;
		}
		// Positions only ever increase, so targets must lie right of and below the current
		// position.
		if(this.x<targetX) this.x+=stepX;
		if(this.y<targetY) this.y+=stepY;
		return Methods.abs((this.x-targetX))<stepX
		&&Methods.abs((this.y-targetY))<stepY;
	}
	/**
	 * Flies the ship in, removes the player, flashes two light batches, spawns enemy NPCs, flies
	 * the ship out and fades to area 2001. Jumps to 100, 215, 300 and 450 skip stretches with no
	 * events.
	 */
	private void Map3001B(){
		if(storyTime==10){
			x=20*World.map.worldDate.rw;
			y=-8*World.map.worldDate.rw;
			addMap3001B();ModelGameScreen.gameScreen.initScrollMess(4);
		}
		else if(storyTime>10&&storyTime<100) {
			boolean getp = World.gotoPosition(29*World.map.worldDate.rw,1*World.map.worldDate.rw);
			if(getp){
				// Dialogue at tick 60 shows only if the ship has also arrived that tick.
				if(move(27, -4)){
					if(storyTime==60){
						setChat("艾莲娜", true);
						addStory("艾莲娜：飞船来了，快上飞船！");
					}					
				}
				if(storyTime==80){
					for (int i = 0; i <World.drawUser.size(); i++) {
						Sprite r = (Sprite) World.drawUser.elementAt(i);
						if(UserInfo.myself.id==r.id){
							Light.addLight(r.positiveVec, Light.sg, 0);
							break;
						}
					}
				}
				// Called every tick after 85 because removeStoryRole removes the player only once
				// its positiveVec effects are empty.
				if(storyTime>85)removeStoryRole(UserInfo.myself.id);
				if(storyTime>95) storyTime=100;
				
			}
		} else
		if(storyTime==120){
			setChat("艾莲娜", false);
			light=new LightStaticEffect[3];
			for (int i = 0; i < light.length; i++) {
				light[i]=new LightStaticEffect();
				light[i].id=25;
				light[i].getAction();
			}
			storyTime=215;
		} else
		if(storyTime==219){
			// Each entry is {camera tile x, camera tile y, light tile x, light tile y} for
			// addLight.
			lightScene = new Vector();
			lightScene.addElement(new int[] { 29, 1, 37, 10 });
			lightScene.addElement(new int[] { 29, 1, 30, 6 });
		} else
		if(storyTime>=220&&storyTime<300){
			// Each entry waits for its lights to finish, then shakes the screen, drops the entry
			// and clears getLight so the next entry can spawn.
			if(lightScene!=null&&!lightScene.isEmpty()){
				if(addLight((int[]) lightScene.firstElement())){
					if(LightSceneEffect.LightScene.isEmpty()){
						World.shock=true;
						lightScene.removeElementAt(0);
						getLight=false;
						
					}
				}
			}
			else if(lightScene.isEmpty()){
				lightScene.removeAllElements();
				// Same Vector reused with two-value entries: tile spots where addStoryNpcs places
				// enemy NPCs.
				lightScene.addElement(new int[] { 18, 20 });
				lightScene.addElement(new int[] { 22, 21 });
				lightScene.addElement(new int[] { 19, 22 });
				lightScene.addElement(new int[] { 21, 16 });
				lightScene.addElement(new int[] { 23, 18 });
				lightScene.addElement(new int[] { 18, 17 });
				lightScene.addElement(new int[] { 25, 17 });
				lightScene.addElement(new int[] { 25, 20 });
				lightScene.addElement(new int[] { 21, 19 });
				lightScene.addElement(new int[] { 28, 18 });
				addStoryNpcs();
				storyTime=300;
			}
		} else
		if(storyTime>300&&storyTime<400){
			boolean getp;
			if(storyTime<340)
				getp=World.gotoPosition(18*World.map.worldDate.rw,10*World.map.worldDate.rw);
			else
				getp = World.gotoPosition(29*World.map.worldDate.rw,1*World.map.worldDate.rw);
			if(getp){
				if(storyTime==355){
					setChat("艾莲娜", true);
					addStory("艾莲娜：敌人太多了，这里交给我，你们先走。");
				}	
			}
		} else 
		if(storyTime>=400&&storyTime<=450){
			if(storyTime==405){
				addStory("艾莲娜：你一定要变强大……");
			}
			if(move(49, 12)){
				storyTime=450;
			}
		}else
		if(storyTime>450){
			// Fade from 450; close() runs once storyTime reaches 525, and the caption in
			// coverScreen(g) appears from 470.
			if(setCoverScreen(450,75)){
				ModelGameScreen.gameScreen.initScrollMess(2);
				World.currentArea = new TransferArea();
				World.currentArea.targetID=2001;
				World.currentArea.targetJ=3;
				World.currentArea.targetI=5;
				Methods.httpConnector.asyncRequest(World.map, 4);
			}
		}
		/*******************每100帧开启一次屏幕震动，10帧后关闭**************************/
		if(storyTime%100==0){
			World.shock=true;
		}
		if(World.shock&&storyTime%100==10)
		World.shock=false;
		/*******************更新飞船里面所有玩家的路线***********************************/
		setStoryRolePath();
	}
	private Vector lightScene;
	/**
	 * Shows the fade, closes once storyTime reaches r+r2, and adds one fade step per call. It
	 * returns false for the first 20 calls and true from the 21st call on.
	 */
	private boolean setCoverScreen(int r,int r2){
		coverScreen=true;
		if(storyTime>=r+r2){
			close();
		}
		if(coverIndex<20)coverIndex++;else return true;
		return false;
	}
	/**
	 * Keeps World.drawUser sorted by y, then x, so later entries draw over earlier ones. A sprite
	 * equal in both goes after the existing one. setPosition must run before this call.
	 */
	private void addDrawUser(Mobile us){
		if(!World.drawUser.isEmpty()){
			boolean addUser=false;
			for (int i = 0; i <World.drawUser.size(); i++) {
				Mobile sp=(Mobile)World.drawUser.elementAt(i);
				if(us.y<sp.y||us.y==sp.y&&us.x<sp.x){//按y、x顺序插入绘制列表
					World.drawUser.insertElementAt(us, i);
					addUser=true;
					break;
				}
			}
			if(!addUser) World.drawUser.addElement(us);
			return;
		}
		World.drawUser.addElement(us);
	}
	@Override
	public void operation() {
		storyTime++;
		switch (type) {
		case Map1001A:
			Map1001A();
			break;
		case Map3001A:
			Map3001A();
			break;
		case Map3001B:
			Map3001B();
			break;
		}
	}
	/**
	 * Draws the overlay image once per 4 fade steps, so coverIndex 20 gives 5 layers at
	 * i=0,4,8,12,16. The place caption appears 20 ticks after each fade began.
	 */
	public void coverScreen(Graphics g) {
		if(GameScreen.hidImage&&coverScreen){
			for (int i = 0; i < coverIndex; i++) {
				if(i%4==0) drawExtend(g, ImageUtil.AlphImage, 0, 0, ImageUtil.SW, ImageUtil.SH, 0);
			}
			if(type==Map3001B){
				if(storyTime>=470){
					g.setColor(0xffffff);
					g.drawString("地球主城：日内瓦", ImageUtil.SW / 2, ImageUtil.SH / 2, Graphics.HCENTER | Graphics.TOP);
				}
				return;
			}
			if(type== Map1001A){
				if(storyTime>=130){
					g.setColor(0xffffff);
					g.drawString("墨克瑞基地", ImageUtil.SW / 2, ImageUtil.SH / 2, Graphics.HCENTER | Graphics.TOP);
				}
				return;
			}
		}
	}
	/**
	 * Positions the three engine lights at fixed offsets from (x,y), then draws two ship images,
	 * the second 176 px right and 103 px down, shifted by the world scroll.
	 */
	public void spaceship(Graphics g) {
		if(GameScreen.hidImage&&type==Map3001B){
			if(light!=null){
				light[0].x=x;
				light[0].y=y+96;
				
				light[1].x=x+44;
				light[1].y=y;
				
				light[2].x=x+100;
				light[2].y=y+44;
				for (int i = 0; i < light.length; i++) 
					light[i].render(g);
			}
			g.drawImage(World.map.getBGZCellImage(921), x-World.screenX, y-World.screenY,0);
			g.drawImage(World.map.getBGZCellImage(922), x-World.screenX+176, y-World.screenY+103,0);
		}
	}
	/**
	 * Draws a portrait only for the first sprite with drawChat set. An ActionNpc animation uses
	 * npcAction and anything else uses roleAction.
	 */
	private void paintChatMan(Graphics g){
		if(World.map.worldDate.mapId==1001||World.map.worldDate.mapId==3001
				||World.map.worldDate.mapId==3003){
			for (int i = 0; i <World.drawUser.size(); i++) {
				Mobile mo=(Mobile)World.drawUser.elementAt(i);
				if(mo instanceof Sprite){
					Sprite sp=(Sprite)mo;
					if(sp.drawChat){
						if(sp.manAn instanceof ActionNpc){
							paintChat(g,npcAction,sp);
						}else 
							paintChat(g,roleAction ,sp);
						break;
					}
				}
			}
		}
	}
	/**
	 * Points the shared action at the speaker's animation and caches, then uses frame 0 sizes to
	 * place it beside the chat box at scrollMess.getY().
	 */
	private void paintChat(Graphics g,ActionGroup action,Sprite sp){
		action.an=sp.manAn.an;
		action.ActionCache=sp.manAn.ActionCache;
		action.ClipCache=sp.manAn.ClipCache;
		action.ImageCache=sp.manAn.ImageCache;
		if(action.rect==null)action.rect=new Rect();
		action.rect.setRect(ModelGameScreen.leftw+action.an.animX[0]+30,ChatScreen.scrollMess.getY()-action.an.animH[0]/2+5
				,action.an.animW[0],action.an.animH[0]/2);
		action.paint(g, sp.zb,
				ModelGameScreen.leftw+30,ChatScreen.scrollMess.getY() +5+ action.an.animH[0]/2, (byte) 2);
	}
	@Override
	public void render(Graphics g) {
		operation();
		if(World.map.worldDate.mapId==1001||World.map.worldDate.mapId==3001){
			spaceship(g);
			paintChatMan( g);
		}
		coverScreen(g);
	}

	/**
	 * 将客户端的当前角色加入到某块地图角色列表 
	 */
	private void getStoryMapRole() {
		World.drawUser.removeAllElements();
		Sprite npc = null;
		npc = new Role(1553, 4);
		npc.info = new NpcInfo();
		npc.name = "柏鲁·奈特罗德";
		npc.zb =getZB(new int[]{ 2/*'头'盔*/, 1000/*'衣'服*/, 1201/*'鞋'*/,
				643/*'护'手*/,	243/*'武'器*/});
		npc.stop((byte) 4);
		npc.setPosition((byte)15, (byte)53, (byte) 2);
		addDrawUser(npc);
				
		npc = new Role(1751, 1);
		npc.info = new NpcInfo();
		npc.name = "艾莲娜";
		npc.zb =getZB(new int[]{ 100/*'头'盔*/, 1100/*'衣'服*/, 1301/*'鞋'*/,
				805/*'护'手*/,	1804/*'武'器*/, 204, /*盾牌*/
				1600/*披风*/});
		npc.stop((byte) 4);
		npc.setPosition((byte)17, (byte)51, (byte) 4);
		addDrawUser(npc);
		
		npc = new Role(1850, 2);
		npc.info = new NpcInfo();
		npc.name = "奥尔森";
		npc.zb =getZB(new int[]{ 3/*'头'盔*/, 1000/*'衣'服*/, 1200/*'鞋'*/,
				622/*'护'手*/,
				222/*'武'器*/, 1904
				/*盾*/});
		npc.stop((byte) 4);
		npc.setPosition((byte)18, (byte)50, (byte) 4);
		addDrawUser(npc);
		npc = new Npc(1755, 45);
		npc.info = new NpcInfo();
		npc.name = "萨拉特";
		npc.zb=new int[]{
				3614,//脸
				3615,//头
				3619,//手
				3618,//身
				3613,//武器
		};
		npc.stop((byte) 3);
		npc.setPosition((byte) 17, (byte) 55, (byte) 3);
		addDrawUser(npc);
		npc = new Npc(1856, 36);
		npc.info = new NpcInfo();
		npc.name = "拉姆";
		npc.zb=new int[]{
				3603,//脸
				3605,//头
				3607,//手
				3608,//身
				3602,//武器
		};
		npc.stop((byte) 3);
		npc.setPosition((byte) 18, (byte) 56, (byte) 3);
		addDrawUser(npc);
		
		npc = Role.creatRole(UserInfo.myself.id,
				UserInfo.myself.profession, (byte)(UserInfo.myself.profession *2
						+ UserInfo.myself.sex));
		npc.zb=Role.selfRole.zb;
		npc.stop((byte) 1);
		npc.setPosition((byte)18, (byte)52, (byte) 1);
		addDrawUser(npc);
	}
	/**
	 * Returns whether the camera has reached e[0],e[1] on this call. On the first arrival while
	 * getLight is false, it spawns five lights: one at the centre tile, and four one row below at
	 * two and one tiles to each side. Their starting frames run from 0 down to -4.
	 */
	private boolean addLight(int[]e){//镜头移到e[0],e[1]后，在e[2],e[3]附近放出一组光效
		boolean getp=World.gotoPosition(e[0]*World.map.worldDate.rw, e[1]*World.map.worldDate.rw);
		if(!getLight){
			if(getp){
				getLight=true;
				int px=e[2]*World.map.worldDate.rw+World.map.worldDate.rw/2;
				int py=e[3]*World.map.worldDate.rw+World.map.worldDate.rw/2;
				
				LightSceneEffect light = new LightSceneEffect(true);
				setDate(light, px, py, 0);
				LightSceneEffect.LightScene.addElement(light);
				light = new LightSceneEffect(true);
				setDate(light, px-World.map.worldDate.rw*2, py+World.map.worldDate.rw, -1);
				LightSceneEffect.LightScene.addElement(light);
				light = new LightSceneEffect(true);
				setDate(light, px+World.map.worldDate.rw*2, py+World.map.worldDate.rw, -2);
				LightSceneEffect.LightScene.addElement(light);
				
				light = new LightSceneEffect(true);
				setDate(light, px-World.map.worldDate.rw, py+World.map.worldDate.rw, -3);
				LightSceneEffect.LightScene.addElement(light);
				light = new LightSceneEffect(true);
				setDate(light, px+World.map.worldDate.rw, py+World.map.worldDate.rw, -4);
				LightSceneEffect.LightScene.addElement(light);
				
			}
		}
		return getp;
	}
	/**
	 * Coordinates are cut to short; every light uses id 24, with the frame index given by the
	 * caller.
	 */
	private void setDate(LightSceneEffect light,int x,int y,int i){
		light.x=(short) x;
		light.y=(short) y;
		light.action = new ActionGroup(0, (byte) 4);
		light.id=24;
		light.action.ActionIndex=Light.getAction(light.id);
		light.action.frameIndex=(byte)i;
	}
	/**
	 * Builds a 15-slot equipment array by passing each item id to NpcInfo.changeZB, which places
	 * it in its slot.
	 */
	private int[] getZB(int[]index){
		int[]ZB=new int[15];
		for (int i = 0; i < index.length; i++) {
			NpcInfo.changeZB((short)index[i], ZB);
		}
		return ZB;
	}
	/**
	 * Replaces the drawn users with the escort NPC and a copy of the player for the ship scene.
	 */
	private void addMap3001B(){
		World.drawUser.removeAllElements();
		Sprite npc = null;
		npc = new Role(1130, 1);
		npc.zb=getZB(new int[]{100,1100,1301,805,1804,204,1600});
		npc.info = new NpcInfo();
		npc.name = "艾莲娜";
		npc.infomationVector.addElement(npc.name);
		npc.stop((byte) 2);
		npc.setPosition((byte)11, (byte)31, (byte) 4);
		addDrawUser(npc);
		
		npc = Role.creatRole(UserInfo.myself.id,
				UserInfo.myself.profession, (byte)(UserInfo.myself.profession *2
						+ UserInfo.myself.sex));
		npc.zb=Role.selfRole.zb;
		if (Role.selfRole.name != "") {
			npc.name = Role.selfRole.name;
			npc.infomationVector.addElement(npc.name);
		}
		npc.stop((byte) 1);
		npc.setPosition((byte)7, (byte)33, (byte) 1);
		addDrawUser(npc);
	}
	
	/**
	 * Calls setPath on every Sprite in World.drawUser.
	 */
	private void setStoryRolePath(){
		for (int i = 0; i < World.drawUser.size(); i++) {
			Mobile m = (Mobile) World.drawUser.elementAt(i);
			if(m instanceof Sprite) {
				Sprite r = (Sprite) m;
				r.setPath();
			}
		}
	}
	/**
	 * Adds one enemy NPC per stored spot, passing e[1] as the first position argument and e[0] as
	 * the second, then empties the list.
	 */
	private void addStoryNpcs(){
		for (int i = 0; i < lightScene.size(); i++) {
			int[]e=(int[]) lightScene.elementAt(i);
			Sprite npc = null;
			npc = new Npc(1820, 25);
			npc.zb=new int[]{
					2507,/* '头'盔*/
					2510,//'身'体
					2512,//'手'
					2504,//'脚'
					2515,//'武'器
			};
			npc.info = new NpcInfo();
			npc.name = "伽罗审判军";
			npc.relationship=1;
			npc.infomationVector.addElement(npc.name);
			npc.stop((byte) 1);
			npc.setPosition((byte)e[1], (byte)e[0], (byte) 4);
			addDrawUser(npc);
		}
		lightScene.removeAllElements();
	}
	/**
	 * Plays a light effect on the skill effects of sprites 1755 and 1856.
	 */
	private void addStoryRoleEffect(){
		for (int i = 0; i <World.drawUser.size(); i++) {
			Sprite r = (Sprite) World.drawUser.elementAt(i);
			if(1755==r.id||r.id==1856){
				Light.addLight(r.skillVec, Light.sg, 0);
			}
		}
	}
	/**
	 * Removes only the first sprite with this id, and only once its positiveVec is empty;
	 * otherwise it leaves the sprite in place.
	 */
	private void removeStoryRole(int id){
		for (int i = 0; i <World.drawUser.size(); i++) {
			Sprite r = (Sprite) World.drawUser.elementAt(i);
			if(id==r.id){
				if(r.positiveVec.isEmpty())
					World.drawUser.removeElementAt(i);
				break;
			}
		}
	}
	/**
	 * Adds two hostile sprites (relationship 1) that reuse ids 1755 and 1856 and the positions of
	 * the actors they replace.
	 */
	private void changeStoryRole(){
		Sprite npc = null;
		npc = new Npc(1755, 49);
		npc.info = new NpcInfo();
		npc.name = "帕特尼安";
		npc.relationship=1;
		npc.zb=new int[]{
				2519,//头
				2517,//身
				2512,//手
				2504,//脚
				2521,//武器
				9910,
		};
		npc.stop((byte) 3);
		npc.setPosition((byte) 17, (byte) 55, (byte) 3);
		addDrawUser(npc);
		npc = new Npc(1856, 25);
		npc.info = new NpcInfo();
		npc.name = "克雷夫";
		npc.relationship=1;
		npc.zb=new int[]{
				2506,//头
				2511,//身
				2512,//手
				2513,//脚
				2514,//武器
		};
		npc.stop((byte) 3);
		npc.setPosition((byte) 18, (byte) 56, (byte) 3);
		addDrawUser(npc);	}
	/**
	 * Prefixes a colour tag so the line shows in colour ffcd00 in the scroll messages.
	 */
	private void addStory(String title){
		Methods.addScrollMessage("<颜色ffcd00>"+title);
	}
	@Override
	public void dispose() {
	}
}
