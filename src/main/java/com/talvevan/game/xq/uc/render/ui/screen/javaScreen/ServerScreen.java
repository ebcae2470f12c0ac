/*
 * Lists the game servers, connects to the one the player picks, then logs in and reads back that
 * account's roles to decide which screen comes next. createBody fills showserverList in step with
 * the labels from getList, so a list index maps straight to a server entry. The last label,
 * "refresh", has no entry, so choosing it takes the refresh branch of OnCommand. The asynchronous
 * request that OnCommand starts calls back into doRequest and doResponse here, which send the
 * credentials and parse the role list.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.ManageRun;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.net.Connector;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.ListItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 服务器列表
 * 
 */
public class ServerScreen extends BaseScreen implements CommProcess{
	
	private ListItem list;
	
	protected boolean isRegist;

	protected Vector showserverList; // 服务器

	public ServerScreen() {
	}

	public ServerScreen(boolean isRegist) {
		super("选择服务器", 2, new Boolean(isRegist));
		setTitle(getTitle(37));
	}

	protected void addBackView() {
		super.addBackView();
		FrameItem frame = new FrameItem(18, w, h);
		frame.setAnchor(17);
		this.append(frame);
	}
	
	/*
	 * 创建List
	 */
	public void createBody() {
		// ob holds the Boolean that the second constructor passed to the base class.
		isRegist = (Boolean) ob;
		body.removeAll();
		
		// Must exist before getList runs, because getList clears it and appends to it.
		showserverList = new Vector();
		list = new ListItem(getList(), body.getW(), body.getH(), 1);
		list.setAnchor(12);
		list.setBackgroundColor(0x52797f);
		list.setFocused(true);
		body.append(list);
		body.setCurrent(list);
	}
	
	protected Vector getList() {
		Vector v = new Vector();
		showserverList.removeAllElements();
		// When a last-used server is known, it is listed first and the whole GF.Urls array is
		// stored as its entry, so every later index is shifted by one.
		if (!GF.Urls[0].equals("")) {
			v.addElement("上次登录" + GF.Urls[0]);
			showserverList.addElement(GF.Urls);
		}
		for (int i = 0; i < GF.serverList.size(); i++) {
			String[] url = (String[]) GF.serverList.elementAt(i);
			v.addElement(url[0]);
			showserverList.addElement(url);
		}
		v.addElement("刷新服务器列表");
		return v ;
	}
	

	public void onFireCommand() {
		super.onFireCommand();
		// Selection fires only while the list body has focus.
		if(body.getFocused())
		{
			onLeftCommand();
		}
	}
	
	protected void onLeftCommand(){
		int index = list.getIndex();
		OnCommand(index);
	}
	

	public void pointEvent(Event e) {
		// A touch on the left button acts only when pointState is 2; any other touch goes to the
		// base handling.
		if (leftButton != null && leftButton.collidesWith(e.x, e.y)) {
			if (e.pointState == 2) {
				onLeftCommand();
			}
		} else {
			super.pointEvent(e);
		}
	}

	protected void OnCommand(int index) {

		// Nothing happens while GF.waitStart is set.
		if (!GF.waitStart) {
				int len = showserverList.size();
				// An index equal to len is the refresh label: with a last-login entry and three
				// servers, len is 4, there are five labels, and index 4 refreshes.
				if (len > 0 && len > index) { // 有在线服务器后选择连接
					GF.temUrls = (String[]) showserverList
							.elementAt(index);
					// 销毁原有链接tcp/socket
					if (GF.httpServer != null) {
						GF.httpServer.close();
						GF.httpServer = null;
					}
					if (GF.httpCon != null){
						GF.httpCon.close();
						GF.httpCon = null;
					}
	                if (Methods.httpConnector != null) {
	                	Methods.httpConnector.close();
	                	Methods.httpConnector = null;
					}
					
					// Chooses which address column of the entry to dial: wapType 0 or 1 both give
					// column 2, and wapType 2 gives column 3.
					int wapIndex = GF.wapType;
					if(wapIndex == 0)
					    wapIndex = 2;
					else
					    wapIndex = GF.wapType + 1;
					// 创建新的基于tcp/socket链接
					Methods.httpConnector = new SocketConnector(GF.manage, GF.temUrls[wapIndex], false);
                
					if(Methods.httpConnector != null)
					{
						// Request 1 with this screen as handler, so the login exchange below runs
						// on it.
						Methods.httpConnector.asyncRequest(this, 1);
					}
				} else { // 暂无在线服务器，刷新在线服务器列表
					// The server-list connector is created only once, then reused; request 150 is
					// answered by GF.manage, not by this screen.
					if (GF.httpServer == null)// TCP连接
					{
						GF.httpServer = SocketConnector.getSocketConnector(GF.manage, GF.flashUrl);
					}
					if (GF.httpServer != null)// TCP连接
					{
						GF.httpServer.asyncRequest(GF.manage, 150);
					}
				}
		
		}
	}
	
	protected void newBody()
	{
		body = new ClipComposite( w,bodyH);
	}

	/**
	 * Writes user name, password, own role id and the version string prefixed with "1.", in the
	 * order the reply side must read them.
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		StringUtil.println("serverScreen doRequest cmd:"+cmd);
		StringUtil.writeString(dos, GF.gameUserName);
		StringUtil.writeString(dos, GF.gameUserPassWord);
		dos.writeInt(UserInfo.myself.id);
		StringUtil.writeString(dos, "1." + GF.Vn);		
	}
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		StringUtil.println("serverScreen doResponse cmd:"+cmd);
		// The 8-byte zone field comes before the role count and fills the shared Connector.section
		// buffer.
		dis.readFully(Connector.section, 0, 8); //所在区 // 分区名
		
		int reccnt = dis.read();
		int id;
		String name;
		int level;
		int pro;
		int sex;
		long state;
		int camp;
		String mapName;
		GF.roleList.removeAllElements();
		for (int i = 0; i < reccnt; i++) {
			id = dis.readInt(); //已有id
			name = StringUtil.readString(dis); //已有name
			level = dis.readByte(); //已有level
			pro = dis.readByte(); //已有pro
			sex = dis.readByte(); //已有sex
			camp = dis.readByte(); //已有camp  
			mapName = StringUtil.readString(dis); //已有mapName
			state = dis.readLong();
			// Each role is kept as {name, mapName}, {id, level, pro, sex, camp} and the state
			// long, so readers index these arrays by position.
			GF.roleList.addElement(new Object[] {
					new String[] { name, mapName }, 
					new int[] { id, level, pro, sex, camp },
					new Long(state) });
		}
		
		// Own id 0 means no role is chosen yet: clear the nearest LoginMenuScreen found along the
		// preScreen chain, then open profession choice when no roles came back or role choice
		// otherwise.
		if (UserInfo.myself.id == 0) { // 创建角色
			{
				Composite c = GameMidlet.getInstance().currentScreen;
				while(!(c instanceof LoginMenuScreen) && c != null)
				{
					c = c.preScreen;
					if(c instanceof LoginMenuScreen)
					{
						((LoginMenuScreen)c).clearScreen();
						break;
					}
				}	
			}
			if (reccnt == 0) { // 无角色的情况下跳到创建角色界面
				GameMidlet.getInstance().setChioceProScreen();
			} else { // 选择角色
				GameMidlet.getInstance().setChioceRoleScreen();
			}
			ManageRun.cmd = 0xd5;
		} else { // 选择角色
			// With a known id, the game screen opens only if at least one role was returned.
			if (reccnt > 0) {
				GameMidlet.getInstance().setGameScreen();
			}
		}
	}
	
	public void dispose() {
		super.dispose();
		showserverList.removeAllElements();
	}

}
