/*
 * Builds the pass screen for the mode given by the type index, then checks and submits what the
 * user entered. The constructor hands the type to the base screen as ob, and createBody reads it
 * back into loginType before it lays out the rows, so loginType is only set once createBody has
 * run. onLeftCommand checks the fields, copies them into GF and calls landing, which opens a new
 * connection and sends the mode's command. All of the WaitProcess callbacks are passed straight to
 * one LoginManage.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.LoginManage;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.net.WaitProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 通行证界面 0登陆 1注册 2找回密码 3绑定，网络部分交给LoginManage
 */
public class LoginScreen extends BaseScreen implements WaitProcess {
	/**
	 * Indexed by loginType, as are CMDS and MESSAGES, so every type passed to the constructor must
	 * be 0 to 3.
	 */
	private static final String[] TITLES = { "登陆", "注册", "找回密码", "绑定" };
	/** 各类型发送的命令 */
	private static final int[] CMDS = { 8, 7, 9, 10 };
	/**
	 * Entry 0 is never shown, because appendMessage is only called for types other than 0.
	 */
	private static final String[] MESSAGES = { "",
			"注册：输入通行证和游戏密码（至少四位），再重复输入一次密码。",
			"找回密码：输入通行证、安全码和新密码（至少四位），再重复输入一次新密码。",
			"绑定：输入通行证、安全码和游戏密码（至少四位）。" };

	protected DropListItem drop;
	protected int loginType;
	protected MyMessageComposite describe;
	/**
	 * Set by appendInput only for the rows this mode creates; onLeftCommand reads code only when
	 * loginType is 2 or more, and newPassword only when it is 2, which are the modes that create
	 * those rows.
	 */
	private TextItem code, newPassword;
	private LoginManage manage = new LoginManage();

	public LoginScreen(int type) {
		super(TITLES[type], new Integer(type));
	}

	public void createBody() {
		// The type comes back from the Integer the constructor passed to the base screen.
		loginType = ((Integer) ob).intValue();
		LabelItem lab = new LabelItem("通行证：");
		lab.setMarginLeft(5);
		lab.setMarginTop(5);
		body.append(lab);
		drop = new DropListItem(UserInfo.loginNames, 120, new TextItem(0, "通行证", GF.loginName, 16), false);
		drop.title = GF.loginName;
		drop.setMarginLeft(5 + lab.getW());
		drop.setMarginTop(5);
		body.appendAdd(drop);
		// Each further row sits one word_H below the last, counted from the name row at 5.
		int y = 5 + word_H;
		// Login and register ask for the game password; recover and bind ask for the security
		// code, and recover also asks for a new password.
		if (loginType < 2) {
			appendInput(body, "游戏密码", 5, y, 120, 1, GF.password, 16, 0, 1, word_H);
		} else {
			appendInput(body, "安全码", 5, y, 120, 4, GF.Securitycode, 16, 0, 1, word_H);
			if (loginType == 2) {
				y += word_H;
				appendInput(body, "新密码", 5, y, 120, 3, GF.newpassword, 16, 0, 1, word_H);
			}
		}
		// Every mode except login adds a repeat row and an explanation box, which takes the height
		// left below the last row minus a 5 pixel margin.
		if (loginType != 0) {
			y += word_H;
			appendInput(body, "重复密码", 5, y, 120, 57, GF.newpassword2, 16, 0, 1, word_H);
			y += word_H;
			appendMessage(body, FrameItem.drawRec, 5, y, body.getW() - 10, body.getH() - y - 5);
		}
	}

	/** 添加一行：标签和输入框 */
	protected TextItem appendInput(Composite c, String label, int x, int y, int w, int id,
			String text, int max, int style, int type, int h) {
		LabelItem lab = new LabelItem(label + "：");
		lab.setMarginLeft(x);
		// Centres the label on the row; for example, h 20 and a label 16 high put it at y + 2.
		lab.setMarginTop(y + (h - lab.getH()) / 2);
		c.append(lab);
		TextItem item = new TextItem(id, label, text, max, style, type, w, h);
		// A stored password is shown as eight asterisks; onLeftCommand takes the password from
		// GF.password, not from this item.
		if (id == TextItem.password && text.length() > 0) {
			item.setText("********");
		}
		item.setMarginLeft(x + lab.getW());
		item.setMarginTop(y);
		c.appendAdd(item);
		if (id == TextItem.Securitycode) {
			code = item;
		} else if (id == TextItem.newpassword) {
			newPassword = item;
		}
		return item;
	}

	/** 添加说明文字框 */
	protected void appendMessage(Composite c, int frameType, int x, int y, int w, int h) {
		FrameItem frame = new FrameItem(frameType, w, h);
		frame.setMarginLeft(x);
		frame.setMarginTop(y);
		c.append(frame);
		describe = new MyMessageComposite(w - 20, h);
		describe.setMarginLeft(x + 10);
		describe.setMarginTop(y);
		c.append(describe);
		describe.initMessage(MESSAGES[loginType]);
	}

	/** 打开注册(1)、找回密码(2)、绑定(3)界面 */
	public void onloginCommand(int type) {
		GameMidlet.getInstance().setLoginScreen(type);
	}

	/** 提交 */
	protected void onLeftCommand() {
		// An empty drop title keeps the name already in GF.
		if (drop.title.length() > 0) {
			GF.loginName = drop.title;
		}
		String pass = GF.password;
		// Picks the password to check: GF.password for login and register, the new password field
		// for recover, and GF.newpassword2 for bind.
		if (loginType >= 2) {
			GF.Securitycode = code.text;
			if (loginType == 2) {
				GF.newpassword = newPassword.text;
				pass = GF.newpassword;
			} else {
				pass = GF.newpassword2;
			}
		}
		// Both the name and the chosen password need at least four characters; register and
		// recover must also match the repeated password.
		if (GF.loginName.length() < 4 || pass.length() < 4) {
			GF.alert.addMessage("用户名和密码长度至少要四位！");
		} else if ((loginType == 1 || loginType == 2) && !pass.equals(GF.newpassword2)) {
			GF.alert.addMessage("两次输入的密码不一致！");
		} else {
			GF.password = pass;
			// Clears the user id before the request; doResponse later passes UserInfo.myself.id to
			// directEnter.
			UserInfo.myself.id = 0;
			// For example, recover (type 2) sends command 9.
			landing(CMDS[loginType]);
		}
	}

	public void landing(int cmd) {
		// Nothing is sent while a wait is running, so a second press during a request is ignored.
		if (!GF.waitStart) {
			// The old connection is closed before it is replaced in GF.httpCon.
			if (GF.httpCon != null) {
				GF.httpCon.close();
			}
			GF.httpCon = SocketConnector.getSocketConnector(this, GF.flashUrl);
			// This screen is passed as the handler; its WaitProcess methods below forward every
			// callback to manage.
			GF.httpCon.asyncRequest(this, cmd);
		}
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		manage.doRequest(cmd, dos);
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		manage.doResponse(cmd, dis);
		if (cmd < 226) { // the account screens of this step, and a server screen of an earlier one, are left
			GameMidlet.getInstance().backGameScreen();
			// The screen switch comes first, then directEnter is told whether this was a
			// registration (type 1).
			manage.directEnter(loginType == 1, UserInfo.myself.id);
		}
	}

	public void returnWait(int cmd, boolean waitStart) {
		manage.returnWait(cmd, waitStart);
	}

	public void messageVectorADD(int t, int backId, String back, int n) {
		manage.messageVectorADD(t, backId, back, n);
	}

	public String getVn() {
		return manage.getVn();
	}

	public void setWaitStart(boolean waitStart) {
		manage.setWaitStart(waitStart);
	}

	public String getAgent() {
		return manage.getAgent();
	}
}
