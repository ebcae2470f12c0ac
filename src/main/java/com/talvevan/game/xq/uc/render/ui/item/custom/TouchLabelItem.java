/*
 * Renders a tappable label whose fire action depends on touchType, with its payload in the
 * inherited ob field. A friend id opens a player menu, and a map/position triple starts local
 * pathfinding. An item id opens an info screen. Other types send ob or task coordinates to the
 * server together with the current map memory. The static findPath and taskSend can also be called
 * without a label instance.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TouchLabelItem extends LabelItem {
	/**
	 * Captured once, when the label is built.
	 */
	GameMidlet midlet = GameMidlet.getInstance_2();
	public int touchType;
	public final static byte web = 0;
	public final static byte role = 1;
	public final static byte mySelf = 2;
	public final static byte findPath = 3;
	public final static byte transmission = 4;
	public final static byte itemName = 5;
	/** 任务提交*/
	public final static byte taskSend = 6;
	/** 传送*/
	public final static byte chuansong = 7;
	
	public TouchLabelItem(String label,int touchType,Font font){
		super(label,font);
		// The width fits the label text plus 4 pixels; the alignment constructor leaves w to the
		// superclass.
		w = font.stringWidth(Label)+4;
		stringType = 2;
		this.touchType=touchType;
		focusable = true;
	}
	public TouchLabelItem(String label,int touchType){
		super(label);
		w = font.stringWidth(Label)+4;
		stringType = 2;
		this.touchType=touchType;
		focusable = true;
	}
	public TouchLabelItem(String label,int alignment,int touchType){
		super(label,alignment);
		stringType = 2;
		this.touchType=touchType;
		focusable = true;
	}
	@Override
	public void render(Graphics g) {
		super.render(g);
		if (container.getFouced() && focused) {
			drawFocused(g, x, y, w, h);
		}
	}
	/**
	 * Always reports the press as handled, even for mySelf and unknown types, which do nothing.
	 */
	@Override
	public boolean onFirePressed() {
		labelPreseed();
		return true;
	}

	public void labelPreseed() {
		switch (touchType) {
		case TouchLabelItem.web:
			getWeb();
			break;
		case TouchLabelItem.role:
			getRole();
			break;
		case TouchLabelItem.mySelf:
			getMySelf();
			break;
		case TouchLabelItem.findPath:
			getPath();
			break;
		case TouchLabelItem.transmission:
			getMap();
			break;
		case TouchLabelItem.itemName:
			getItem();
			break;
		case TouchLabelItem.taskSend:
			taskSend();
			break;
		case TouchLabelItem.chuansong:
			GiftSend();
			break;
		default:
			break;
		}
	}

	private void getWeb() {
		try {
			// On Android with manufacturer 0, the game's own update call runs instead of opening
			// Label through platformRequest. Any exception is swallowed, so the press still
			// returns normally.
			if (GameMidlet.isAndroid&&GameMidlet.manufacturer==0) {
				GameMidlet.update();
			} else {
				midlet.platformRequest(Label);
			}
		} catch (Exception e) {
		}
	}

	private void getRole() {
		// ob must be an Integer. Tapping the player's own id does nothing.
		int fid = ((Integer) ob).intValue();
		if (fid != UserInfo.myself.id) {
			Friend friend = new Friend(fid);
			friend.name = Label;
			ChatScreen.chatFriend = friend;
			String[] bar;
			if (GameMidlet.isAndroid) {
				// Android labels omit the numeric prefixes. The code array lines up with the
				// labels by position.
				bar = new String[] { "查看", "私聊", "添加好友", "组队", "邀请入会", "屏蔽" };
			} else {
				bar = new String[] { "1.查看", "2.私聊", "3.添加好友", "4.组队", "5.邀请入会",
						"6.屏蔽" };
			}
			GameMidlet.getInstance_2().setMenuScreen(bar,
					new int[] { 8, 62, 72, 61, 38, 63 }, friend);
		}
	}

	private void getMySelf() {

	}

	private void getPath() {
		int[] num = (int[]) ob;
		findPath(num[0],num[1],num[2]);
	}
	
	public static void findPath(int mapid,int targetJ,int targetI) {
		// When zb[14] is zero, uses the first pack found among bag items 87, 86 and
		// Pack.getPack(99,16). If none exists, pathfinding goes on anyway.
		if (Role.selfRole.zb[14]==0) {
			Pack p=Pack.getBagItem(Pack.myGoldCache,87);
			if (p==null) {
				p=Pack.getBagItem(Pack.myGoldCache,86);
			}
			if(p==null){
				p=Pack.getPack(99,16,Pack.myGoldCache);
			}
			if (p!=null) {
				p.useItem();
			}
		}
		// Clears isFollow and tells the server with request 108 before setting a new target.
		if (Role.selfRole.isFollow) {
			Role.selfRole.isFollow=false;
			GF.queueRequest(null, 108);
		}
		// Targets are narrowed to byte and short, so values beyond those ranges wrap.
		FindPath.finalJ=(byte)targetJ;
		FindPath.finalI=(byte)targetI;
		Map.finalMap=(short)mapid;
		
		// On the same map the path is planned directly. Otherwise a route over maps must be
		// computed first, and if the current map is unknown only a system prompt is shown. The
		// screen returns to the game in every case.
		if(World.map.worldDate.mapId==mapid){
			Map.testPath( targetJ, targetI, Role.selfRole.N, Role.selfRole.paths, World.map.worldDate);
		}else{
			Map tempMap=Map.getMap(World.map.worldDate.mapId);
			if (tempMap!=null) {
				if(Map.computePath(World.map.worldDate.mapId)){
					Map.testMap(targetJ, targetI, Role.selfRole.N, Role.selfRole.paths, World.map.worldDate);
				}
			}else{
				Methods.addSystemPromptMessage("目的地不可寻路。");
			}
		}
		GameMidlet.getInstance_2().backGameScreen();
	}
	private void taskSend() {
		Task task=(Task)ob;
		taskSend(task);
	}
	private void GiftSend() {
		// Sends ob plus the current map memory as request 199, the same request taskSend uses.
		GF.request(new Object[] { ob, WorldDate.mapMomory },
				199);
	}
	/**
	 * Paths to the first unfinished condition that carries a path tag
	 * ("<寻路...,mapid,J,I>"); otherwise paths to the task's NPC.
	 * @param task
	 */
	public static void taskSend(Task task) {
		// Each condition is {int[] progress, String text}; num[2] is the current amount and num[3]
		// the target.
		for (int i = 0; i < task.condition.size(); i++) {
			Object[] conditionInto = (Object[]) task.condition.elementAt(i);
			int[] num = (int[]) conditionInto[0];
			int amout = num[2];
			int maxAmout = num[3];
			if (amout<maxAmout) {
				String conditionStr = (String) conditionInto[1];
				int findpathIdex = conditionStr.indexOf("<寻路");
				/** 寻路 */
				if (findpathIdex > -1) {
					// Skips the 3-character tag start, so "<寻路x,12,30,40>" yields "x,12,30,40".
					// The first field is ignored, giving map 12, J 30 and I 40. A non-numeric
					// field throws NumberFormatException.
					String pathStr = conditionStr.substring(findpathIdex
							+ 3, conditionStr.indexOf(
							">", findpathIdex));
					int st = pathStr.indexOf(",");
					int st1 = pathStr.indexOf(",", st + 1);
					int mapid = Integer.parseInt(pathStr.substring(st + 1, st1));
					int st2 = pathStr.indexOf(",", st1 + 1);
					int targetJ = Integer.parseInt(pathStr.substring(st1 + 1, st2));
					int targetI = Integer.parseInt(pathStr
							.substring(st2 + 1, pathStr.length()));
					GF.request(new Object[]{new int[] {mapid,targetJ,targetI}, WorldDate.mapMomory}, 199);
				    GameMidlet.getInstance_2().backGameScreen();
					return;
				}
			}
		}
		// With no finish map set (-1), paths to the NPC where the task is found; otherwise paths
		// to the finishing NPC.
		if (task.finishMapID==-1) {
			GF.request(new Object[]{new int[] {task.findMapID,task.findNpcJ,task.findNpcI}, WorldDate.mapMomory}, 199);
		}else{
			GF.request(new Object[]{new int[] {task.finishMapID,task.finishNpcJ,task.finishNpcI}, WorldDate.mapMomory}, 199);
		}
		GameMidlet.getInstance_2().backGameScreen();
	}

	private void getMap() {
		// Sends ob with the map memory as request 160.
		GF.request(new Object[]{ob,WorldDate.mapMomory}, 160);
		
	}
	private void getItem() {
		// ob must be an Integer item id. A fresh Pack wraps the item only for the info screen.
		int id=((Integer)ob).intValue();
        Item item=Item.getItem(id);
        Pack pack=new Pack();
        pack.item=item;
		GameMidlet.getInstance_2().setInfoScreen(pack);
	}
	@Override
	public void layout() {
		// Text starts 2 pixels in from the left edge.
		xoff=x+2;
		yoff=y;
	}
	

}
