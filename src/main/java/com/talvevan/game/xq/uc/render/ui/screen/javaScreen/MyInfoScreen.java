/*
 * Shows and edits the player's personal profile. appendInfo copies the stored profile into pe and
 * lays out one label and one editor per row, with a gender button first and a note composite last.
 * onFireCommand changes the gender or opens the note editor. onLeftCommand queues command 65 with
 * this screen as handler: doRequest serializes pe, and doResponse installs pe as the stored
 * profile. onRightCommand queues the same save and then returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.PersonalInfo;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MyInfoScreen extends BaseScreen implements CommProcess {
	/**
	 * Set by appendInfo to the vertical offset where the note frame begins.
	 */
	int my = 0;
	int index;

	public PersonalInfo pe;

	public MyInfoScreen(boolean mini) {
	}

	public MyInfoScreen() {
		super("个人信息");
	}

	public void createBody() {
		appendInfo(body);
	}

	/**
	 * Ten fixed slots: 0 is the gender button, 1 to 8 are the text fields in row order, and 9 is
	 * the note composite. onFireCommand and changeSize index these slots directly, so they rely on
	 * appendInfo having filled them.
	 */
	protected Control[] items;

	protected void appendInfo(Composite c) {
		// With no stored profile nothing is laid out and pe stays null, so doRequest writes no
		// body and doResponse changes nothing.
		if (UserInfo.myself.perInfo == null)
			return;
		// Edit a copy so the stored info only changes once the server confirms
		pe = new PersonalInfo();
		pe.Sex = UserInfo.myself.perInfo.Sex;
		pe.City = new String(UserInfo.myself.perInfo.City);
		pe.Constellation = new String(UserInfo.myself.perInfo.Constellation);
		pe.Age = UserInfo.myself.perInfo.Age;
		pe.RealProfessional = new String(UserInfo.myself.perInfo.RealProfessional);
		pe.Income = new String(UserInfo.myself.perInfo.Income);
		pe.QQAccount = UserInfo.myself.perInfo.QQAccount;
		pe.Email = new String(UserInfo.myself.perInfo.Email);
		pe.PhoneNumber = new String(UserInfo.myself.perInfo.PhoneNumber);
		pe.PersonalNote = new String(UserInfo.myself.perInfo.PersonalNote);

		// Label column width, taken from the "Email：" label plus 4 pixels. Every editor is placed
		// at margin 10 plus this width so the fields line up.
		int cw = font.stringWidth("Email：") + 4;
		// 性别 +++++++++++++++++++++++++++++++++++++
		LabelItem lab = new LabelItem("性别：");
		lab.setMarginLeft(10);
		lab.setW(cw);
		c.append(lab);
		// The array must exist before creatBut writes slot 0.
		items = new Control[10];
		creatBut();
		items[0].setMarginLeft(lab.getMarginLeft() + lab.getW());
		c.appendAdd(items[0]);
		c.setCurrent(items[0]);

		// The first text row sits word_H below the gender row. The row step dh is raised to the
		// height of cell 39 plus 2 when that is taller. For example, with word_H 16 and a cell
		// height of 20, dh is 22 and the rows start at 16, 38, 60 and so on.
		int dh = word_H;
		int dy = dh;
		if (dh < getCell(39).getHeight())
			dh = getCell(39).getHeight() + 2;

		// 城市+++++++++++++++++++++++++++++++++++
		LabelItem lab1 = new LabelItem("城市：");
		lab1.setMarginLeft(10);
		lab1.setMarginTop(dy);
		lab1.setW(cw);
		c.append(lab1);
		// The arguments are passed through to TextItem as id, label, initial text, maximum size
		// and input style. The ids run from 8 to 15 across the rows.
		items[1] = creatTextItem(8, "城市", pe.City, 10, 0);
		items[1].setMarginLeft(lab1.getMarginLeft() + lab1.getW());
		items[1].setMarginTop(dy);
		c.appendAdd(items[1]);
		dy += dh;
		// 年龄+++++++++++++++++++++++++++++++++++
		LabelItem lab2 = new LabelItem("年龄：");
		lab2.setMarginLeft(10);
		lab2.setMarginTop(dy);
		lab2.setW(cw);
		c.append(lab2);
		items[2] = creatTextItem(9, "年龄", String.valueOf(pe.Age), 4, 2);
		items[2].setMarginLeft(lab2.getMarginLeft() + lab2.getW());
		items[2].setMarginTop(dy);
		c.appendAdd(items[2]);
		dy += dh;
		// 星座+++++++++++++++++++++++++++++++++++
		LabelItem lab3 = new LabelItem("星座：");
		lab3.setMarginLeft(10);
		lab3.setMarginTop(dy);
		lab3.setW(cw);
		c.append(lab3);
		items[3] = creatTextItem(10, "星座", pe.Constellation, 5, 0);
		items[3].setMarginLeft(lab3.getMarginLeft() + lab3.getW());
		items[3].setMarginTop(dy);
		c.appendAdd(items[3]);
		dy += dh;
		// 职业+++++++++++++++++++++++++++++++++++
		LabelItem lab4 = new LabelItem("职业：");
		lab4.setMarginLeft(10);
		lab4.setMarginTop(dy);
		lab4.setW(cw);
		c.append(lab4);
		items[4] = creatTextItem(11, "职业", pe.RealProfessional, 50, 0);
		items[4].setMarginLeft(lab4.getMarginLeft() + lab4.getW());
		items[4].setMarginTop(dy);
		c.appendAdd(items[4]);
		dy += dh;
		// 月薪+++++++++++++++++++++++++++++++++++
		LabelItem lab5 = new LabelItem("月薪：");
		lab5.setMarginLeft(10);
		lab5.setMarginTop(dy);
		lab5.setW(cw);
		c.append(lab5);
		items[5] = creatTextItem(12, "月薪", pe.Income, 50, 0);
		items[5].setMarginLeft(lab5.getMarginLeft() + lab5.getW());
		items[5].setMarginTop(dy);
		lab5.setW(cw);
		c.appendAdd(items[5]);
		dy += dh;
		// QQ+++++++++++++++++++++++++++++++++++++++
		LabelItem lab6 = new LabelItem("QQ：");
		lab6.setMarginLeft(10);
		lab6.setMarginTop(dy);
		lab6.setW(cw);
		c.append(lab6);
		items[6] = creatTextItem(13, "QQ", String.valueOf(pe.QQAccount), 20, 2);
		items[6].setMarginLeft(lab6.getMarginLeft() + lab6.getW());
		items[6].setMarginTop(dy);
		c.appendAdd(items[6]);
		dy += dh;
		// Email++++++++++++++++++++++++++++++++++++
		LabelItem lab7 = new LabelItem("Email：");
		lab7.setMarginLeft(10);
		lab7.setMarginTop(dy);
		lab7.setW(cw);
		c.append(lab7);
		items[7] = creatTextItem(14, "Email", pe.Email, 50, 2);
		items[7].setMarginLeft(lab7.getMarginLeft() + lab7.getW());
		items[7].setMarginTop(dy);
		c.appendAdd(items[7]);
		dy += dh;
		// 电话+++++++++++++++++++++++++++++++++++
		LabelItem lab8 = new LabelItem("手机：");
		lab8.setMarginLeft(10);
		lab8.setMarginTop(dy);
		lab8.setW(cw);
		c.append(lab8);
		items[8] = creatTextItem(15, "手机号码", pe.PhoneNumber, 11, 2);
		items[8].setMarginLeft(lab8.getMarginLeft() + lab8.getW());
		items[8].setMarginTop(dy);
		c.appendAdd(items[8]);
		dy += dh;

		// 个人说明++++++++++++++++++++++++++++++++
		LabelItem lab9 = new LabelItem("个人说明：");
		lab9.setMarginLeft(10);
		lab9.setMarginTop(dy);
		c.append(lab9);
		dy += dh;
		// Records the top of the note frame, which sits one row below the "个人说明" label.
		my = dy;
		// The frame spans the composite's full width and half its height. The note composite
		// inside it is inset by 5 pixels on each side, giving width c.getW() - 10 and height
		// c.getH() / 2 - 5.
		FrameItem frame = new FrameItem(4, c.getX(), c.getY() + dy, c.getW(), c.getH() / 2);
		c.append(frame);
		items[9] = new MyMessageComposite(c.getW() - 10, c.getH() / 2 - 5);
		MyMessageComposite mess = (MyMessageComposite) items[9];
		mess.setMarginTop(dy + 5);
		mess.setMarginLeft(5);
		mess.initAutoSizeMessage(pe.PersonalNote);
		c.appendAdd(mess);

	}

	protected void creatBut() {
		// pe.Sex is used directly as the index into sexName.
		items[0] = new ButtonItem(UserInfo.sexName[pe.Sex]);
		items[0].setW(100);
	}

	protected TextItem creatTextItem(int id, String label, String text, int maxSize, int inputStyle) {
		TextItem item = new TextItem(id, label, text, maxSize, inputStyle);
		item.setW(100);
		return item;
	}

	public void changeSize() {
		MyMessageComposite mess = (MyMessageComposite) items[9];
		// Re-lays out the note text from pe.PersonalNote.
		mess.initAutoSizeMessage(pe.PersonalNote);
	}

	public void onFireCommand() {
		// Acts only on whichever of the gender button or the note composite has focus.
		if (items[0].getFocused()) {
			pe.Sex++;
			// The incremented value is passed through Methods.testIndex with bound 2 and narrowed
			// to a byte before it indexes sexName again.
			pe.Sex = (byte) Methods.testIndex(pe.Sex, 2);
			((ButtonItem) items[0]).setLabel(UserInfo.sexName[pe.Sex]);
		}

		if (items[9].getFocused()) {
			// A temporary editor with id 16 is opened on the note. This method does not copy its
			// result back into pe.
			TextItem mess = new TextItem(16, "个人说明", pe.PersonalNote);
			mess.onFirePressed();

		}
	}

	public void onLeftCommand() {
		// Registers this screen as the CommProcess, so doRequest writes the body and doResponse
		// handles the reply.
		Methods.httpConnector.queueRequest(this, 65);
	}

	public void onRightCommand() {
		// The save is only queued, so the screen leaves without waiting for the reply.
		onLeftCommand();
		backGameScreen();
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		if (pe != null) {
			// The write order is fixed: a byte for Sex, strings for City and Constellation, a byte
			// for Age, strings for profession and income, an int for QQAccount, then strings for
			// Email, phone and note. The reader must use the same order.
			dos.writeByte(pe.Sex);
			StringUtil.writeString(dos, pe.City);
			StringUtil.writeString(dos, pe.Constellation);
			dos.writeByte(pe.Age);
			StringUtil.writeString(dos, pe.RealProfessional);
			StringUtil.writeString(dos, pe.Income);
			dos.writeInt(pe.QQAccount);
			StringUtil.writeString(dos, pe.Email);
			StringUtil.writeString(dos, pe.PhoneNumber);
			StringUtil.writeString(dos, pe.PersonalNote);
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		if (pe != null) {
			// The edited copy becomes the shared stored profile. The response body is not read.
			UserInfo.myself.perInfo = pe;
		}
	}

}
