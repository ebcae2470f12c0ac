/*
 * Role selection screen that pages through five role slots backed by GF.roleList and previews the
 * chosen role's animation, weapon overlay and details. Key presses and taps move index and call
 * getRole to rebuild the preview. Confirming a filled slot sends an enter-game request, and
 * confirming an empty slot opens the profession screen. Requests go through the async connector:
 * doRequest reads the roleid and action set just before, and doResponse removes a deleted role
 * from the list.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.ActionRole;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ShineButtonItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ChioceRoleScreen extends BaseScreen implements CommProcess{
	/**
	 * Slot position, 0-based; shown to the player as index+1, so 0 gives "1/5".
	 */
	private int index;// 当前角色
	/**
	 * Fixed at 5 in createBody, so slots past the list size are empty and lead to role creation.
	 */
	private int roleLen;// 角色个数
	/**
	 * Set by click and delete from the entry's data[0]; doRequest sends roleid, and doResponse
	 * removes roleOb from GF.roleList by identity.
	 */
	protected int roleid;//传给服务器的角色id
	protected Object roleOb;//角色数据
	/**
	 * Written by sendData before the request, so doRequest and doResponse both see the same value.
	 */
	private byte action;// 操作类型 1进入游戏 2删除角色
	private Role role;
	
	private ShineButtonItem delete;
	private ImageItem cirle;// 选择角色的按钮
	private FrameItem select;
	private ActionItem roleAn,weapAn;
	protected MyMessageComposite mess;
	private LabelItem indexLabel;
	private ImageItem leftArrow;
	private ImageItem rightArrow;
	
	public ChioceRoleScreen() {
		super();
		backType = 2;
		windowsH=SH;
		windowsW=SW;
		this.title = "选择角色";
		appendControl();
		// setLeft dereferences roleAn, so it must run after the body items exist.
		setLeft();
		setTitle(getTitle(39));
	}
	
	@Override
	public void createBody() {
		// Every rebuild resets paging to slot 1 of 5.
		this.roleLen = 5;
		this.index = 0;
		body.removeAll();
		FrameItem f = new FrameItem(18, body.getW(), body.getH()/2);
		body.append(f);//装饰器
		
		mess = new MyMessageComposite(body.getW()-10, body.getH()/2);
		mess.setMarginLeft(5);
		body.append(mess);//显示角色的信息
		 
		delete = new ShineButtonItem("0删除", 5);
		delete.setMarginLeft(10);
		delete.setMarginTop(body.getH()/2+10);
		body.appendAdd(delete);//删除角色
		
		cirle = new ImageItem(getCell(115));
		cirle.setFocusable(true);
		cirle.setShowFocuse(false);
		cirle.setAnchor(20);
		cirle.setMarginBottom(10);
		body.appendAdd(cirle);//使用角色
		body.setCurrent(cirle);
		
		select = new FrameItem(19,51,146);
		select.setAnchor(20);
		select.setMarginBottom(10);
		body.append(select);//有焦点的选择框
		
		roleAn = new ActionItem();
		roleAn.setAnchor(20);
		roleAn.setMarginBottom(37);
		body.append(roleAn);//角色动作
		
		// Reports zero height, so the weapon overlay is laid over the role without taking height
		// of its own.
		weapAn = new ActionItem(){
			public int getH(){
				return 0;
			}
		};
		weapAn.setAnchor(17);
		weapAn.an = new ActionRole();
		weapAn.an.setActionGroup(100,1);//设置久攻动作
		weapAn.setMarginBottom(77);
		weapAn.setMarginLeft(body.getW()/2-24);
		body.append(weapAn);//武器
		
		// Entries hold {String[]{name, map}, int[]{id, level, profession, ..., camp}, Long
		// equips}, as read here and in setMessage.
		if(GF.roleList.size()>0){
			Object[] object=(Object[])GF.roleList.elementAt(0);
			String[] str=(String[]) object[0];
			int[] data=(int[]) object[1];
			long equips=(Long) object[2];
			// The third argument is data[2]*2+data[3]; for example, profession 3 with data[3]=1
			// gives 7.
			role=Role.creatRole(0,data[2],(byte)(data[2]*2+data[3]));
			role.stop((byte)2);//设置站立动作
			role.setEq(equips);
			
			roleAn.an = role.manAn;//角色动作
			roleAn.zb = role.zb;//角色换色表
			
			if (data[2] == 3 && role.zb[9] == 1){//久攻剑系显示久攻
				weapAn.setVisible(true);
				weapAn.zb = role.zb;
			}else weapAn.setVisible(false);
		}
		// With an empty list roleAn has no animation, so delete is hidden.
		if(roleAn.an==null) delete.setVisible(false);
		
		leftArrow = new ImageItem(getCell(114),6)
		{
			// The hit area grows 20 pixels on every side: a 1x1 point is tested against a w+40 by
			// h+40 box starting at this.x-20, this.y-20.
			public boolean collidesWith(int x, int y) {
				return Methods.Contain(x, y, 1, 1, this.x-20, this.y-20, w+40, h+40);
			};
		};//放大
		leftArrow.setAnchor(17);
		leftArrow.setMarginLeft(body.getW()/2-104);
		leftArrow.setMarginBottom(20);
		body.append(leftArrow);
		rightArrow = new ImageItem(getCell(114),5)
		{
			public boolean collidesWith(int x, int y) {
				return Methods.Contain(x, y, 1, 1, this.x-20, this.y-20, w+40, h+40);
			};
		};//放大
		rightArrow.setAnchor(17);
		rightArrow.setMarginLeft(body.getW()/2+80);
		rightArrow.setMarginBottom(20);
		body.append(rightArrow);
		
		indexLabel = new LabelItem(""+(index+1)+"/"+roleLen);
		indexLabel.setAnchor(10);
		indexLabel.setMarginRight(10);
		indexLabel.setMarginTop(body.getH()/2+10);
		body.append(indexLabel);
		
		// Fills the info panel from the same first entry as the preview.
		if(!GF.roleList.isEmpty()){
			Object[] object=(Object[])GF.roleList.firstElement();
			String[] str=(String[]) object[0];
			int[] data=(int[]) object[1];
			setMessage(str, data);
		}
		// Restarts the animation cycle driven in operation.
		menuTime=0;
	}
	
	/**
	 * Image 44 when a role is previewed and 43 when the slot is empty, matching what getRole sets.
	 */
	protected void setLeft(){
		if(roleAn.an!=null) leftButton.setImage(getTitle(44));
		else leftButton.setImage(getTitle(43));
	}
	
	/**
	 * Clears the panel and writes five lines, each value placed at half the panel width by the
	 * <定位> tag; data[2] and data[4] index the profession and camp name tables directly.
	 */
	protected void setMessage(String[] str,int[] data){
		mess.removeAll();
		mess.setMessage("名称：<定位"+ (mess.getW() / 2) + ">" + str[0]);	
		mess.setMessage("等级：<定位"+ (mess.getW() / 2) + ">" + data[1]);	
		mess.setMessage("职业：<定位"+ (mess.getW() / 2) + ">" + UserInfo.professionName[data[2]]);
		mess.setMessage("阵营：<定位"+ (mess.getW() / 2) + ">" + UserInfo.campName[data[4]]);
		mess.setMessage("所在地图：<定位"+ (mess.getW() / 2) + ">" + str[1]);		
	}
	
	protected void getRole(){
		// index passes through Methods.testIndex with roleLen before it is shown or used.
		index = Methods.testIndex(index,roleLen);
		indexLabel.setLabel(""+(index+1)+"/"+roleLen);
		body.setCurrent(cirle);
		// Slots past the end of the list show as empty.
		if(index<GF.roleList.size()){
			Object[] object=(Object[])GF.roleList.elementAt(index);
			String[] str=(String[]) object[0];
			int[] data=(int[]) object[1];
			long equips=(Long) object[2];
			role=Role.creatRole(0,data[2],(byte)(data[2]*2+data[3]));
			role.setEq(equips);
			
			roleAn.an = role.manAn;//角色动作
			roleAn.zb = role.zb;//角色换色表
			if (data[2] == 3 && role.zb[9] == 1){//久攻剑系显示久攻
				weapAn.setVisible(true);
				weapAn.zb = role.zb;
			}else weapAn.setVisible(false);
			// Unlike createBody, stop is not called here; the start frame is 0 when zb[10] is 0,
			// else 2.
			if(roleAn.zb[10]==0) roleAn.an.ActionIndex = 0;//站立
			else roleAn.an.ActionIndex = 2;
			
			delete.setVisible(true);
			setMessage(str, data);
			leftButton.setImage(getTitle(44));
		}else{
			// Clearing roleAn.an also stops operation's animation for this slot.
			roleAn.an=null;
			weapAn.setVisible(false);
			delete.setVisible(false);
			mess.removeAll();
			leftButton.setImage(getTitle(43));
		}
	}
	
	/**
	 * Lets subclasses reach BaseScreen's handlers, skipping this class's overrides.
	 */
	protected void SuperHandleEvent(Event e) {
		super.handleEvent(e);
	}
	
	protected void SuperPointEvent(Event e) {
		super.pointEvent(e);
	}
	
	@Override
	public void handleEvent(Event e) {
		// -4 and 54 step right, -3 and 52 step left, and 48 starts deletion; other codes go to
		// BaseScreen.
		switch(e.keyCode){
		case -4:
		case 54:
			index++;
			getRole();
			break;
		case -3:
		case 52:
			index--;
			getRole();
			break;
		case 48:
			delete();
			break;
		default:
			super.handleEvent(e);
		}
	}
	
	@Override
	public void pointEvent(Event e) {
		super.pointEvent(e);
		// Base handling runs first; then, on pointState 2, the arrows page and the selection frame
		// confirms.
		if(e.pointState == 2){
			if(leftArrow.collidesWith(e.x, e.y)){
				index--;
				getRole();
			}else if(rightArrow.collidesWith(e.x, e.y)){
				index++;
				getRole();
			}else if(select.collidesWith(e.x, e.y))
				click();
		}
	}
	
	protected void click() {
		// A filled slot stores its id and entry and sends action 1; an empty slot calls
		// setChioceProScreen.
		if(index<GF.roleList.size()){
			Object[] object=(Object[])GF.roleList.elementAt(index);
			int[] data=(int[]) object[1];
			roleid=data[0];
			roleOb=object;
			sendData(1);
		}else{
			GameMidlet.getInstance().setChioceProScreen();
		}
	}
	
	private void delete() {
		if(index<GF.roleList.size()){
			Object[] object=(Object[])GF.roleList.elementAt(index);
			String[] str = (String[]) object[0];
			int[] data=(int[]) object[1];
			roleid=data[0];
			roleOb=object;
			// Only asks for confirmation; roleid and roleOb stay set, so a later action 2 request
			// and doResponse act on this entry.
			GF.alert.addMessage("您确定要删除 "+str[0]+" 吗？", 1, 1);
		}
	}
	
	@Override
	public void onFireCommand() {
		super.onFireCommand();
		// Fire acts only while the body holds focus: on the circle it confirms, on the delete
		// button it asks to delete.
		if(body.getFocused())
			if (cirle.getFocused()) click();
			else if (delete.getFocused()) delete();
	}
	
	@Override
	public void onLeftCommand() {
		click();
	}
	
	@Override
	public void onRightCommand() {
		Methods.addAlertMessage("是否返回登陆界面吗？", 1, 31, null);
	}
	
	public void sendData(int a) {
		// action must be set before the request, because doRequest writes it and doResponse checks
		// it.
		action=(byte)a;
		Methods.httpConnector.asyncRequest(this,3);
	}

	@Override
	public void operation() {
		// The frame shows only while the circle has focus.
		select.setVisible(cirle.getFocused());
		if(role!=null&&roleAn.an!=null&&roleAn.zb[10]>0){
				// A 122-tick cycle, run only for roles with zb[10] above 0: ticks 50-57 play the
				// attack action, ticks 90-121 play action 5, and all other ticks stand.
				if (menuTime >= 122) menuTime = 0;
				if (menuTime >= 50 && menuTime < 58) 
					roleAn.an.ActionIndex = role.getAttackAction(((byte) 2),0);
				else if (menuTime >= 90 && menuTime < 122) 
					roleAn.an.ActionIndex = 5;
				else role.stop((byte) 2);
		}
	}

	@Override
	public void doRequest(int commandId, DataOutputStream dos) throws Exception {
		// Payload: a 4-byte role id, then a 1-byte action.
		dos.writeInt(roleid);
		dos.writeByte(action);
	}

	@Override
	public void doResponse(int commandId, DataInputStream dis) throws Exception {
		// Only delete responses change state: the entry is removed and getRole redraws the current
		// slot, which may now be empty or show the next role.
		if(action==2){
			GF.roleList.removeElement(roleOb);
			getRole();
		}
	}
	
}
