/*
 * Lists the player's titles and lets one be chosen. createBody sends request 200 asynchronously
 * and draws from the current Title.titleVector. The response replaces that vector and calls init
 * again, which clears and rebuilds the body. Fire shows the selected title's name in the header.
 * Either soft key sends request 201 when a frame has focus, then returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Title;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TitleScreen extends BaseScreen implements CommProcess {
	protected LabelItem lab;
	protected ClipComposite composite;
	protected int addH;
	protected FrameItem[] frames;

	public TitleScreen() {
		super("称号");
	}

	public void createBody(){
		Methods.httpConnector.asyncRequest(this, 200);
		init();
	}

	protected void init(){
		body.removeAll();
		lab = new LabelItem("当前称号：无");
		lab.setMarginLeft(10);
		body.append(lab);

		// Each title takes a row two font heights tall: name and time in the top half, description
		// in the bottom half.
		addH = FONT_HEIGHT * 2;
		creatComposite();
		composite.setLayout(new RelativeLayout());
		composite.setMarginTop(lab.getH());
		body.append(composite);

		frames = new FrameItem[Title.titleVector.size()];
		for (int i = 0; i < Title.titleVector.size(); i++) {
			Title t = (Title) Title.titleVector.elementAt(i);
			// Row top is composite Y plus header height plus i rows. For example, with FONT_HEIGHT
			// 12, addH is 24 and the third title (i=2) starts 48 px lower.
			frames[i] = new FrameItem(4, composite.getX(), composite.getY() + lab.getH()+addH * i, composite.getW(), addH);
			frames[i].setFocusable(true);
			frames[i].ob = t;
			composite.appendAdd(frames[i]);

			// This local lab shadows the header field, so the margin below uses this label's own
			// height.
			LabelItem lab = new LabelItem(t.name+"  获取时间："+t.getDay);
			lab.setMarginTop(lab.getH() + addH * i);
			lab.setMarginLeft(5);
			lab.setW(composite.getW() - 10);
			composite.append(lab);

			LabelItem lab1 = new LabelItem(t.text);
			lab1.setMarginTop(lab1.getH() + addH * i + addH / 2);
			lab1.setMarginLeft(5);
			lab1.setW(composite.getW() - 10);
			composite.append(lab1);
		}
		// With no titles nothing gets focus, so fire does nothing and the soft keys only go back.
		if (frames.length>0) {
			composite.setCurrent(frames[0]);
		}
	}

	protected void creatComposite() {
		// The header label must already exist, since its height is subtracted here.
		composite=new ClipComposite(body.getW(),body.getH()-lab.getH());
	}

	public void onFireCommand(){
		if (composite.currentControl!=null) {
			FrameItem frame=(FrameItem)composite.currentControl;
			Title t=(Title)frame.ob;
			lab.setLabel("当前称号："+t.name);
		}
	}

	public void onRightCommand(){
		onLeftCommand();
	}

	public void onLeftCommand(){
		if (composite.currentControl!=null) {
			Methods.httpConnector.asyncRequest(this, 201);
		}
		backGameScreen();
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch(cmd){
		case 201:
			// Casts the focused control to FrameItem and sends its title id as an int.
			FrameItem frame=(FrameItem)composite.currentControl;
			Title t=(Title)frame.ob;
			dos.writeInt(t.id);
			break;
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch(cmd){
		case 200:
			Title.titleVector.removeAllElements();
			// The count is one unsigned byte, and the old list is cleared first.
			int reccnt = dis.read();
			for (int i = 0; i < reccnt; i++) {
				Title t=new Title();
				t.doResponse(cmd,dis);
				Title.titleVector.addElement(t);
			}
			init();
			break;
		}
	}
}
