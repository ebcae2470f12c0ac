/*
 * Shows another player's details: equipment in the top half, and a page card below it that
 * switches a text panel between base stats and personal info. createBody only stores the player.
 * operation fetches the data again by id while the name is "?", and builds the body once after
 * that. Paging or fire while the card has focus refills the panel for the chosen page.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.PersonalInfo;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.EquipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;

public class TargetInfoScreen extends BaseScreen
{

	int xIndex;
	protected MyMessageComposite describe;
	EquipComposite eq;
	protected UserInfo ui;
	/**
	 * Guard that keeps init to a single run, since operation calls it on every pass.
	 */
	protected boolean flash;
	PageCardItem item;

	public TargetInfoScreen()
	{
		super();
	}

	public TargetInfoScreen(UserInfo ui)
	{
		super(ui.name, ui);
	}

	private void init()
	{
		if (!flash)
		{
			flash = true;
			this.setTitle(ui.name);
			eq = new EquipComposite(ui, body.getW(), body.getH() / 2);
			body.append(eq);
			body.setCurrent(eq);
			item = new PageCardItem(new String[]
			{ "基本属性", "个人信息" }, body.getW(), body.getH(), 0, false);
			item.setMarginTop(body.getH() / 2);
			body.appendAdd(item);
			// The panel fills the lower half below the page card, with 10 pixels of side margin
			// and a 5 pixel gap.
			describe = new MyMessageComposite(body.getW() - 20, (body.getH() / 2) - item.getH() - 5);
			describe.setMarginLeft(10);
			describe.setMarginTop(((body.getH() / 2)) + item.getH() + 5);
			body.appendAdd(describe);
			initMessage();
		}
	}

	/**
	 * Clears the panel, then fills it for page 0 or 1; any other index leaves it empty. Each line
	 * puts half the body width in a tag between the label and the value.
	 */
	private void initMessage()
	{
		describe.removeAll();
		if (item.x_Index == 0)
		{
			describe.setMessage("名字：<定位" + (body.getW() / 2) + ">" + ui.name);
			describe.setMessage("等级：<定位" + (body.getW() / 2) + ">" + (int) ui.level + "级");
			describe.setMessage("职业：<定位" + (body.getW() / 2) + ">" + UserInfo.professionName[ui.profession]);
			appendDown();
		} else if (item.x_Index == 1)
		{
			appendPersonl();
		}

	}

	protected void appendDown()
	{
		describe.setMessage("阵营：<定位" + (body.getW() / 2) + ">" + UserInfo.campName[ui.camp]);
		describe.setMessage("HP：<定位" + (body.getW() / 2) + ">" + ui.hp);
		describe.setMessage("EP：<定位" + (body.getW() / 2) + ">" + ui.mp);
		describe.setMessage("公会：<定位" + (body.getW() / 2) + ">" + ui.guildname);
		describe.setMessage("罪恶：<定位" + (body.getW() / 2) + ">" + UserInfo.charm);
		describe.setMessage("配偶：<定位" + (body.getW() / 2) + ">" + UserInfo.consort);
		describe.setMessage("称号：<定位" + (body.getW() / 2) + ">" + ui.title);
	}

	/**
	 * Shows nothing when perInfo is null. The first line uses initMessage and the rest use
	 * setMessage, and a Sex above 0 picks the first text choice.
	 */
	protected void appendPersonl()
	{

		PersonalInfo p = ui.perInfo;
		if (p != null)
		{

			describe.initMessage("性别：" + (p.Sex > 0 ? "男" : "女") + "<定位" + (describe.getW() / 2) + ">城市：" + p.City);
			describe.setMessage("年龄：" + (int) p.Age + "<定位" + (describe.getW() / 2) + ">星座：" + p.Constellation);
			describe.setMessage("职业：" + p.RealProfessional);
			describe.setMessage("月薪：" + p.Income);
			describe.setMessage("QQ：" + p.QQAccount);
			describe.setMessage("Email：" + p.Email);
			describe.setMessage("手机：" + p.PhoneNumber);
			describe.setMessage("个人说明：");
			describe.setMessage(p.PersonalNote);

		}

	}

	/**
	 * Only stores the passed object; the screen's controls are built later in init.
	 */
	public void createBody()
	{
		ui = (UserInfo) ob;
	}

	private void pagePressed()
	{
		if (item != null && item.getFocused())
		{
			initMessage();
		}
	}

	public void operation()
	{
		if (ui.name.equals("?"))
			ui = UserInfo.getUserInfomation(ui.id);
		else
			init();
	}

	public void pageRight(Event event)
	{
		super.pageRight(event);
		pagePressed();
	}

	public void pageLeft(Event event)
	{
		super.pageLeft(event);
		pagePressed();
	}

	/**
	 * Fire on the page card refreshes the panel; otherwise it passes to the equipment area if that
	 * has focus.
	 */
	public void onFireCommand()
	{
		if (item != null && item.getFocused())
		{
			initMessage();

		} else if (eq != null && eq.getFocused())
			eq.onFireCommand();

	}

}
