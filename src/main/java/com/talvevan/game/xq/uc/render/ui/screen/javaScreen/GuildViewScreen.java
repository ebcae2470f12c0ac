/*
 * Shows another guild read-only, with a 加入 left command. The body stays empty until a 172 response
 * arrives. doResponse then fills the guild passed to the constructor and init lays out the header
 * and announcement.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Guild;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GuildViewScreen extends BaseScreen implements CommProcess {
	Guild guild;

	public GuildViewScreen(Guild guild)
	{
		super("公会", guild);
		this.guild = guild;
		setCommandLabel(leftCommand, "加入");
	}
	private void init()
	{
		FrameItem frame = new FrameItem(4, w, FONT_HEIGHT * 3 + 5);
		body.append(frame);
		LabelItem lab = new LabelItem("公会名称：" + guild.name);
		lab.setMarginLeft(3);
		lab.setMarginTop(5);
		body.append(lab);
		LabelItem lab1 = new LabelItem("公会等级：" + (int) guild.level + "级");
		lab1.setMarginLeft(3);
		lab1.setMarginTop(5 + lab1.getH());
		body.append(lab1);
		LabelItem lab2 = new LabelItem("公会人数：" + (int) guild.count + "/" + (int) guild.maxCount);
		lab2.setMarginLeft(3);
		lab2.setMarginTop(5 + lab2.getH() * 2);
		body.append(lab2);
		// The announcement frame fills the body below the three-line header.
		FrameItem frame1 = new FrameItem(4, w, body.getH() - frame.getH());
		frame1.setMarginTop(frame.getH());
		body.append(frame1);
		MyMessageComposite mess = new MyMessageComposite(w - 10, frame1.getH() - 5);
		mess.setMessage(guild.announcement);
		int desLen = mess.getSize();
		int frameH = frame1.getH();
		// Grows the message when its lines need more height than the frame. With FONT_HEIGHT 16, a
		// 100-pixel frame and 8 lines, 128 exceeds 100, so the message is rebuilt 123 pixels high.
		if(FONT_HEIGHT * desLen > frameH)
		{
			frameH = desLen * FONT_HEIGHT;
			mess = new MyMessageComposite(w - 10, frameH - 5);
			mess.setMessage(guild.announcement);
		}
		mess.setMarginTop(frame.getH() + 5);
		mess.setMarginLeft(5);
		body.append(mess);
		body.setCurrent(mess);
	}
	/**
	 * Left empty because the body is filled only when the guild data arrives.
	 */
	public void createBody()
	{

	}
	public void onFireCommand()
	{
	}
	public void doRequest(int cmd, DataOutputStream dos) throws Exception
	{
	}
	public void doResponse(int cmd, DataInputStream dis) throws Exception
	{
		switch(cmd)
		{
		case 172:
			guild.doResponse(cmd, dis);
			init();
			break;
		}
	}

}
