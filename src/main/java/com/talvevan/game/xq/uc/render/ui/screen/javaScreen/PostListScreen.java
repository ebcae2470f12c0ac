/*
 * Shows the inbox as a list with one framed two-line entry per Email in the shared
 * Email.EmailList, under a tab bar whose second tab opens the compose screen. The cached list is
 * used when no new mail is counted; otherwise asynchronous request 112 is sent, and its reply
 * replaces the list and rebuilds the entries. Entry i is built from list element i, so the focused
 * frame's index picks the mail to open.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PostListScreen extends BaseScreen implements CommProcess {
	FrameItem[] frames;
	ClipComposite composite;
	int addH;
	protected PageCardItem page;
	int len;

	public PostListScreen() {
		super("邮件");
		// When no friends are cached, request 110 is issued with no processor.
		if (Friend.friendList.isEmpty())
			GF.request(null, 110);
		setCommandLabel(leftCommand, "查看");
		setCommandLabel(rightCommand, "关闭");

	}

	protected void onRightCommand() {
		backGameScreen();
	}

	/**
	 * Rebuilds every entry from scratch, using addH, which createBody must set first. Each entry
	 * is addH high and sits at i times that height; the second line is half an entry lower. For
	 * example, with addH 30, entry 2 starts at 60, and its sender line sits at 80.
	 */
	public void init() {
		composite.removeAll();
		len = Email.EmailList.size();
		frames = new FrameItem[len];
		boolean getNewMail = false;
		for (int i = 0; i < len; i++) {
			Email mail = (Email) Email.EmailList.elementAt(i);
			frames[i] = new FrameItem(4, w, addH);
			frames[i].setFocusable(true);
			frames[i].setMarginTop(frames[i].getH() * i);
			if (i == 0)
				composite.append(frames[i]);
			else
				composite.appendAdd(frames[i]);
			String fj = "";
			if (!mail.packV.isEmpty())
				fj = "(附件)";
			LabelItem lab = new LabelItem("主题：" + mail.title + fj);
			lab.setMarginLeft(10);
			lab.setMarginTop(frames[i].getH() * i + 5);
			composite.append(lab);
			if (mail.readType == 1)
				getNewMail = true;
			LabelItem lab1 = new LabelItem((mail.readType == 1 ? "未读" : "已读"));
			lab1.setAnchor(10);
			lab1.setMarginTop(frames[i].getH() * i + 5);
			lab1.setMarginRight(10);
			composite.append(lab1);

			LabelItem lab2 = new LabelItem("发件人：" + mail.sendMan);
			lab2.setMarginLeft(10);
			lab2.setMarginTop(frames[i].getH() * i + addH / 2 + 5);
			composite.append(lab2);
			LabelItem lab3 = new LabelItem("剩余" + (int) mail.day + "天");
			lab3.setAnchor(10);
			lab3.setMarginTop(frames[i].getH() * i + addH / 2 + 5);
			lab3.setMarginRight(10);
			composite.append(lab3);
		}
		// The new-mail counter is cleared only when no entry has readType 1.
		if (!getNewMail) {
			Email.newMailCount = 0;
		}
	}

	protected void createPage() {
		page = new PageCardItem(new String[] { "收信", "写信" }, body.getW(),
				body.getH(), 0, false);
	}

	public void createBody() {
		createPage();
		body.append(page);
		body.setCurrent(page);
		composite = new ClipComposite(w, body.getH() - page.getH() - 2);
		composite.setMarginTop(page.getH() + 2);
		body.appendAdd(composite);
		addH = FONT_HEIGHT * 2;
		// An empty cache always forces the server request, even when no new mail is counted.
		if (Email.newMailCount <= 0 && !Email.EmailList.isEmpty()) {
			init();
		} else {
			Methods.httpConnector.asyncRequest(this, 112);
		}
	}

	private void pagePressed() {
		if (page.getFocused()) {
			// Index 1 is the compose tab; the game screen is restored first, and then PostScreen
			// is made current.
			if (page.x_Index == 1) {
				backGameScreen();
				setPostScreen();
			}
		}
	}

	protected void setPostScreen() {
		setCurrentScreen(new PostScreen());
	}

	public void pageRight(Event e) {
		super.pageRight(e);
		pagePressed();
	}

	public void onFireCommand() {
		pagePressed();
		if (!Email.EmailList.isEmpty() && composite.getFocused()) {
			for (int i = 0; i < frames.length; i++) {
				if (frames[i].getFocused()) {
					Email mail = (Email) Email.EmailList.elementAt(i);
					setGetPostScreen(mail);
					break;
				}
			}
		}
	}

	protected void setGetPostScreen(Email mail) {
		setCurrentScreen(new GetPostScreen(mail));
	}

	public void operation() {
		// Only a change in count triggers a rebuild.
		if (len != Email.EmailList.size()) {
			len = Email.EmailList.size();
			init();
		}
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {

	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		// read() gives the count as one unsigned byte from 0 to 255; -1 at the end of the stream
		// runs no iterations and leaves the list empty. Each Email parses its own record from the
		// same stream, in order.
		int reccnt = dis.read();
		Email.EmailList.removeAllElements();
		for (int i = 0; i < reccnt; i++) {
			Email mail = new Email();
			mail.doResponse(cmd, dis);
			Email.EmailList.addElement(mail);
		}
		init();
	}

}
