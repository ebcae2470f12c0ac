/*
 * Shows one talent branch as a grid of 13 talent items in rows of 2, 3, 3, 3 and 2, with a column
 * of 5 skill items beside it, above a page card that switches between two branches. The
 * constructor stores the branch, and init later builds the items, places them and links their
 * navigation indices. Switching pages calls initTalent, which puts the other branch's talents and
 * skills into the existing items. resizeLabel recounts spent points and sets which tiers are open.
 * Fire opens a detail screen for a skill or a menu for a talent.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Talent;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TalentItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class TalentScreen extends BaseScreen
{

	public PageCardItem page;
	protected SkillItem[] skillItem;
	protected TalentItem[] talentItem;
	protected LabelItem lab, pointLab;
	public TalentDepartment talentDepartment;
	protected Talent talent;
	/**
	 * True only when the constructor showed the hint, so prompt and dispose touch the shared alert
	 * only in that case.
	 */
	private boolean showProp;

	/**
	 * Column width and row height of the grid, set in init and read by the placement helpers.
	 */
	int addW, addH;

	public TalentScreen()
	{

	}

	public TalentScreen(TalentDepartment talentDepartment)
	{
		this.title = "天赋";
		this.talentDepartment = talentDepartment;
		appendControl();
		// The || stops at the first showPrompt call that returns true, so later ids are not
		// checked once one matches.
		if ((GF.showPrompt(821, 1) ||
				GF.showPrompt(859, 1) ||
				GF.showPrompt(868, 1) ||
				GF.showPrompt(877, 1)))
		{
			showProp = true;
			GF.promptAlert.addMessage("点亮天赋为可学习天赋，选中后确定调出菜单，使用学习按钮学会天赋。");
		}

	}

	/**
	 * Subclasses can override this to build a different page card; init expects page to be set
	 * when it returns.
	 */
	protected void creatPage(Composite container, String[] pageLabs)
	{
		page = new PageCardItem(pageLabs, container.getW(), container.getH(), 0, false);
	}

	public void init(Composite container)
	{
		// Stays null for any profession outside 0 to 3, and that null is passed to the page card
		// as is.
		String[] pageLabs = null;
		if (UserInfo.myself.profession == 0)
			pageLabs = new String[]
			{ "守护", "狂暴" };
		else if (UserInfo.myself.profession == 1)
			pageLabs = new String[]
			{ "掌控", "刺杀" };
		else if (UserInfo.myself.profession == 2)
			pageLabs = new String[]
			{ "射击", "重火" };
		else if (UserInfo.myself.profession == 3)
			pageLabs = new String[]
			{ "毁灭", "救赎" };
		creatPage(container, pageLabs);
		container.append(page);
		container.setCurrent(page);

		pointLab = new LabelItem("剩余点数：" + UserInfo.TalentPoints);
		pointLab.setAnchor(10);
		pointLab.setMarginRight(10);
		container.append(pointLab);
		// Four equal columns: three for talents and the fourth for skills.
		addW = container.getW() / 4;
		// Five rows share the height left below the page card and one text line; for example, 300
		// - 40 - 20 = 240 gives 48 per row. When that is below iconKW, the row height becomes
		// iconKW + 10.
		addH = (container.getH() - page.getH() - word_H) / 5;
		if (addH < iconKW)
			addH = iconKW + 10;
		lab = new LabelItem("本系已投入点数：" + (int) talentDepartment.usePoint);
		lab.setMarginTop(page.getH());
		lab.setMarginLeft(10);
		container.append(lab);

		// Slot i gets the talent whose pos equals i, or null when none matches, so a branch may
		// leave gaps in the grid.
		talentItem = new TalentItem[13];
		skillItem = new SkillItem[5];
		for (int i = 0; i < talentItem.length; i++)
		{
			Talent t = null;
			for (int j = 0; j < talentDepartment.talentList.size(); j++)
			{
				Talent o = (Talent) talentDepartment.talentList.elementAt(j);
				if (o.pos == i)
				{
					t = o;
					break;
				}

			}
			setTalentActiove(t, i);
			talentItem[i] = creatTalent(t);

		}

		// Recomputes usePoint and the tier states for the items just built, and replaces the label
		// text set above.
		resizeLabel();

		ClipComposite composite = new ClipComposite();
		composite.setLayout(new RelativeLayout());
		composite.setFocusable(true);
		composite.setUseConectIndex(true);
		// The grid sits below the page card and the one text line for the labels, and fills the
		// rest of the container.
		composite.setMarginTop(page.getH() + word_H);
		composite.setW(container.getW());
		composite.setH(container.getH() - page.getH() - word_H);
		container.appendAdd(composite);

		// The second argument is the first talent index of the row and the third is its row
		// number, so the rows cover indices 0-1, 2-4, 5-7, 8-10 and 11-12.
		addTwoTalent(composite, 0, 0);
		addThreeTalent(composite, 2, 1);
		addThreeTalent(composite, 5, 2);
		addThreeTalent(composite, 8, 3);
		addTwoTalent(composite, 11, 4);
		composite.setCurrent(talentItem[0]);
		// Slots past the end of skillList get a null skill; each skill is centred in the fourth
		// column on the row of the same number.
		for (int i = 0; i < skillItem.length; i++)
		{
			Skill skill = null;
			if (i < talentDepartment.skillList.size())
				skill = (Skill) talentDepartment.skillList.elementAt(i);

			skillItem[i] = creatSkill(skill);
			skillItem[i].setMarginTop(addH * i);
			skillItem[i].setMarginLeft(addW * 3 + ((addW - skillItem[i].getW()) / 2));
			composite.append(skillItem[i]);
		}

		// Navigation indices: 0-12 are the talent items, 13-17 the skill items
		talentItem[0].setLeftIndex(13);
		talentItem[0].setRightIndex(1);
		talentItem[0].setDownIndex(2);

		talentItem[1].setLeftIndex(0);
		talentItem[1].setRightIndex(13);
		talentItem[1].setDownIndex(3);

		// Left of the leftmost talent in a row goes to the skill on that row, and right of the
		// rightmost goes there too.
		talentItem[2].setLeftIndex(14);
		talentItem[2].setRightIndex(3);
		talentItem[2].setDownIndex(5);
		talentItem[2].setUpIndex(0);

		talentItem[3].setLeftIndex(2);
		talentItem[3].setRightIndex(4);
		talentItem[3].setDownIndex(6);
		talentItem[3].setUpIndex(1);

		talentItem[4].setLeftIndex(3);
		talentItem[4].setRightIndex(14);
		talentItem[4].setDownIndex(7);
		talentItem[4].setUpIndex(1);

		talentItem[5].setLeftIndex(15);
		talentItem[5].setRightIndex(6);
		talentItem[5].setDownIndex(8);
		talentItem[5].setUpIndex(2);

		talentItem[6].setLeftIndex(5);
		talentItem[6].setRightIndex(7);
		talentItem[6].setDownIndex(9);
		talentItem[6].setUpIndex(3);

		talentItem[7].setLeftIndex(6);
		talentItem[7].setRightIndex(15);
		talentItem[7].setDownIndex(10);
		talentItem[7].setUpIndex(4);

		talentItem[8].setLeftIndex(16);
		talentItem[8].setRightIndex(9);
		talentItem[8].setDownIndex(11);
		talentItem[8].setUpIndex(5);

		talentItem[9].setLeftIndex(8);
		talentItem[9].setRightIndex(10);
		talentItem[9].setDownIndex(12);
		talentItem[9].setUpIndex(6);

		talentItem[10].setLeftIndex(9);
		talentItem[10].setRightIndex(16);
		talentItem[10].setDownIndex(12);
		talentItem[10].setUpIndex(7);

		// The bottom row has no down index; talentItem[10] goes down to 12 because that row has
		// only two items.
		talentItem[11].setLeftIndex(17);
		talentItem[11].setRightIndex(12);
		talentItem[11].setUpIndex(8);

		talentItem[12].setLeftIndex(11);
		talentItem[12].setRightIndex(17);
		talentItem[12].setUpIndex(9);

		// From a skill, right goes to the leftmost talent of its row and left to the rightmost.
		skillItem[0].setLeftIndex(1);
		skillItem[0].setRightIndex(0);
		skillItem[0].setDownIndex(14);

		skillItem[1].setLeftIndex(4);
		skillItem[1].setRightIndex(2);
		skillItem[1].setDownIndex(15);
		skillItem[1].setUpIndex(13);

		skillItem[2].setLeftIndex(7);
		skillItem[2].setRightIndex(5);
		skillItem[2].setDownIndex(16);
		skillItem[2].setUpIndex(14);

		skillItem[3].setLeftIndex(10);
		skillItem[3].setRightIndex(8);
		skillItem[3].setDownIndex(17);
		skillItem[3].setUpIndex(15);

		skillItem[4].setLeftIndex(12);
		skillItem[4].setRightIndex(11);
		skillItem[4].setUpIndex(16);

	}

	protected TalentItem creatTalent(Talent t)
	{
		return new TalentItem(t);
	}

	protected SkillItem creatSkill(Skill skill)
	{
		return new SkillItem(skill);
	}

	/**
	 * Centres the two items one half column in from the left. With addW 60 and an item 40 wide,
	 * the second item gets 30 + 60 + 10 = 100.
	 */
	private void addTwoTalent(Composite container, int start, int y)
	{
		for (int i = start; i < start + 2; i++)
		{
			talentItem[i].setMarginLeft((addW / 2) + addW * (i - start) + ((addW - talentItem[i].getW()) / 2));
			talentItem[i].setMarginTop(addH * y);
			container.append(talentItem[i]);
		}
	}

	/**
	 * Centres each of the three items in its own column. With addW 60 and an item 40 wide, the
	 * margins are 10, 70 and 130.
	 */
	private void addThreeTalent(Composite container, int start, int y)
	{
		for (int i = start; i < start + 3; i++)
		{
			talentItem[i].setMarginLeft(addW * (i - start) + ((addW - talentItem[i].getW()) / 2));
			talentItem[i].setMarginTop(addH * y);
			container.append(talentItem[i]);
		}
	}

	/**
	 * Resets usePoint and adds each talent's count in index order, so each talent's tier is
	 * checked against the sum for items 0 up to itself. Both labels are then rewritten with the
	 * new totals.
	 */
	public void resizeLabel()
	{
		talentDepartment.usePoint = 0;
		for (int i = 0; i < talentItem.length; i++)
		{
			if (talentItem[i].talent != null)
			{
				talentDepartment.usePoint += talentItem[i].talent.count;
				setTalentActiove(talentItem[i].talent, i);
			}
		}
		lab.setLabel("本系已投入" + (int) talentDepartment.usePoint + "点");
		pointLab.setLabel("剩余点数：" + UserInfo.TalentPoints);
	}

	/**
	 * The first row opens at player level 10 or above. Later rows need 3, 7, 11 or 15 points in
	 * usePoint, and that threshold is also stored in activeCount. A null talent is left unchanged.
	 */
	private void setTalentActiove(Talent t, int i)
	{
		if (t != null)
		{
			if (i < 2)
			{
				if (UserInfo.myself.level >= 10)
					t.active = true;
				else
					t.active = false;
			} else if (i >= 2 && i < 5)
			{
				t.activeCount = 3;
				if (talentDepartment.usePoint >= 3)
					t.active = true;
				else
					t.active = false;
			} else if (i >= 5 && i < 8)
			{
				t.activeCount = 7;
				if (talentDepartment.usePoint >= 7)
					t.active = true;
				else
					t.active = false;
			} else if (i >= 8 && i < 11)
			{
				t.activeCount = 11;
				if (talentDepartment.usePoint >= 11)
					t.active = true;
				else
					t.active = false;
			} else if (i >= 11 && i < 13)
			{
				t.activeCount = 15;
				if (talentDepartment.usePoint >= 15)
					t.active = true;
				else
					t.active = false;
			}
		}
	}

	/**
	 * Reuses the items built by init, so it must not run before init; only the talent and skill
	 * references change, and the placement stays the same.
	 */
	protected void initTalent(TalentDepartment talentDepartment)
	{
		this.talentDepartment = talentDepartment;
		for (int i = 0; i < talentItem.length; i++)
		{
			Talent t = null;
			for (int j = 0; j < talentDepartment.talentList.size(); j++)
			{
				Talent o = (Talent) talentDepartment.talentList.elementAt(j);
				if (o.pos == i)
				{
					t = o;
					break;
				}

			}
			setTalentActiove(t, i);
			talentItem[i].talent = t;
		}
		for (int i = 0; i < skillItem.length; i++)
		{
			Skill skill = null;
			if (i < talentDepartment.skillList.size())
				skill = (Skill) talentDepartment.skillList.elementAt(i);
			skillItem[i].sk = skill;
		}
		resizeLabel();
	}

	public void createBody()
	{
		init(body);

	}

	public void prompt(Graphics g)
	{
		if (showProp)
			GF.promptAlert.render(g);
	}

	public void dispose()
	{
		super.dispose();
		if (showProp)
			GF.promptAlert.clear();
	}

	/**
	 * Acts only while the page card has focus: page 0 loads talentA and any other page loads
	 * talentB.
	 */
	private void pagePressed()
	{
		if (page.getFocused())
		{
			if (page.x_Index == 0)
			{
				initTalent(TalentDepartment.talentA);
			} else
			{
				initTalent(TalentDepartment.talentB);
			}
		}
	}

	/**
	 * Returns to the game screen, then sends an async request with code 61 for the current player.
	 */
	public void onRightCommand()
	{
		backGameScreen();
		Methods.httpConnector.asyncRequest(UserInfo.myself, 61);
	}

	/**
	 * Checks the page switch first, then opens a detail screen for a non-null skill or a two-entry
	 * menu for a non-null talent, whichever item is focused in the grid.
	 */
	public void onFireCommand()
	{
		pagePressed();
		if (body.currentControl instanceof Composite)
		{
			Composite composite = (Composite) body.currentControl;
			if (composite.currentControl instanceof SkillItem)
			{
				SkillItem item = (SkillItem) composite.currentControl;
				if (item.sk != null)
					setCurrentScreen(new TalentDesScreen(item.sk, talentDepartment.usePoint));
			}
			if (composite.currentControl instanceof TalentItem)
			{
				TalentItem t = (TalentItem) composite.currentControl;
				if (t.talent != null)
					setCurrentScreen(new MenuScreen(new String[]
					{ "1.查看", "2.学习" }, new int[]
					{ 73, 74 }, t.talent));
			}

		}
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
	 * Keeps the talent so that operation can watch its flashCount after the async request with
	 * code 146.
	 */
	public void request(Talent t)
	{
		talent = t;
		Methods.httpConnector.asyncRequest(talent, 146);
	}

	/**
	 * Called repeatedly; it refreshes labels and tier states only while the last requested talent
	 * has flashCount set.
	 */
	public void operation()
	{
		if (talent != null && talent.flashCount)
			resizeLabel();
	}

}
