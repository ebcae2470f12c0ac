/*
 * Shows the profession-selection screen: four marker slots at fixed points in xy, with a crosshair
 * of lines, a name image, a marker and two character images that move to the selected slot.
 * tempIndex is the slot and proIndex is the profession shown there. Paging moves both by the same
 * step, and a tap sets proIndex to (slot + 2) modulo the profession count. setPro must run after
 * either index changes to redraw every item and the description. Confirming passes proIndex to the
 * create-role screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

/**
 * 选择职业。
 */
public class ChioceProScreen extends BaseScreen {
	private ImageItem back;
	private FrameItem lineLeft, lineRight, lineTop, lineBottom;
	protected MyMessageComposite describe;
	protected ActionItem select;
	protected ImageItem pro;
	protected int[][] xy, manA;
	private int[][] manB;
	private ImageItem[] mans;
	protected int tempIndex, proIndex;
	private int addh;

	public ChioceProScreen() {
		super("选择职业", 2);
		setTitle(getTitle(11));
	}

	/**
	 * 初始化文本。
	 */
	public void initMessage() {
		// The des entries are read by proIndex, so their order must match the profession order in
		// UserInfo.professionName.
		String des[] = new String[4];
		des[0] = "<间隔"
				+ (fontWidth * 2)
				+ ">星际武士主要属性：力量、体质。\n<间隔"
				+ (fontWidth * 2)
				+ ">星际武士可以使用光剑和巨刃等武器进行强力的近战攻击，也可以通过自身强健的体魄和各种保命技能来大大增加承受敌人打击的能力。他们在一个团队中通常担任着保护队友或提供近战输出的职责。只能近身打击敌人是其唯一的缺陷。";
		des[1] = "<间隔"
				+ (fontWidth * 2)
				+ ">幽灵刺客主要属性：灵巧、力量。\n<间隔"
				+ (fontWidth * 2)
				+ ">幽灵刺客擅于利用高频震荡的匕首与拳刺对敌人进行爆发性的近战攻击，他们往往能在短时间内将敌人一击致命。同时，幽灵刺客还精通各种控制技能，可以有效的把握住整场战斗的局势和节奏。攻击距离与防御能力是其软肋。";

		des[2] = "<间隔"
				+ (fontWidth * 2)
				+ ">灰烬猎人主要属性：专注。\n<间隔"
				+ (fontWidth * 2)
				+ ">灰烬猎人擅长使用枪炮作为战斗时的攻击手段，他们擅于利用各种形式的能量弹药使手中的枪械爆发出猛烈的火力，对单个或多个敌人造成远程原力伤害。他们是可怕的狙击手，也是恐怖的肃清者。但是生存能力不高是其较为严重的问题。";
		des[3] = "<间隔"
				+ (fontWidth * 2)
				+ ">异能行者主要属性：专注。\n<间隔"
				+ (fontWidth * 2)
				+ ">异能行者装配着原力法杖和异能晶体，天生拥有控制宇宙中各种原力能量的强大力量，他们通过这些原力能量可以在远距离对敌人造成极大的原力伤害。除此之外，异能行者还可以使用原力能量治疗和保护队友，是团队中最不可或缺的力量。脆弱的防御力是其最大的缺点。";

		describe.initMessage(des[proIndex]);
	}

	/**
	 * Both indexes move by dir and wrap over the profession count through Methods.testIndex, which
	 * keeps the offset between them set up in createBody and pointEvent.
	 */
	protected void page(int dir) {
		proIndex += dir;
		proIndex = Methods.testIndex(proIndex, UserInfo.professionName.length);
		tempIndex += dir;
		tempIndex = Methods.testIndex(tempIndex, UserInfo.professionName.length);
		setPro();
	}

	/**
	 * 设置选择项目。
	 */
	protected void setPro() {
		// addx converts slot x values from background-image coordinates to body coordinates. For
		// example, with addx 0 and slot 1 (x 100), lineLeft is 78 wide, lineRight starts at 122,
		// and the name image is centred on 100.
		int addx = back.getX() - body.getX();
		lineLeft.setW(xy[tempIndex][0] + addx -22);
		lineRight.setW(body.getW() - (xy[tempIndex][0] + addx + 22));
		lineRight.setX(xy[tempIndex][0] + addx + 22);
		lineTop.setX(xy[tempIndex][0] + addx);
		lineBottom.setX(xy[tempIndex][0] + addx);
		// Name images sit at title index proIndex + 31, and character images come in pairs at
		// proIndex * 2 + 20 and + 21.
		pro.setImage(getTitle(proIndex + 31));
		pro.setX(xy[tempIndex][0] + addx - pro.getW() / 2);
		select.setX(xy[tempIndex][0] + addx);

		if (!simplify) {
			mans[0].setImage(getTitle(proIndex * 2 + 20));
			// The clip is reset to the full size of the new image, because the two images of a
			// pair differ in size.
			mans[0].setClipe(0, 0, getTitle(proIndex * 2 + 20).getWidth(),
					getTitle(proIndex * 2 + 20).getHeight());
			mans[1].setImage(getTitle(proIndex * 2 + 21));
			mans[1].setClipe(0, 0, getTitle(proIndex * 2 + 21).getWidth(),
					getTitle(proIndex * 2 + 21).getHeight());
			// The character positions come from manA/manB, which are built only when simplify is
			// false, like mans.
			mans[0].setX(manA[proIndex][0]);
			mans[0].setY(manA[proIndex][1]);
			mans[1].setX(manB[proIndex][0]);
			mans[1].setY(manB[proIndex][1]);
		}
		initMessage();
	}
	
	public void handleEvent(Event e) {
		switch (e.keyCode) {
			// Key code 53 (the MIDP code for key 5) and -5 confirm the current profession instead
			// of going to the base handler.
			case -5 :
			case 53 :
				onLeftCommand();
				break;
			default : {
				super.handleEvent(e);
			}
				break;
		}
	}
	
	/**
	 * Calls BaseScreen's fire handling directly, skipping this class's right-button check.
	 */
	protected void superOnfire() {
		super.onFireCommand();
	}

	public void onFireCommand() {
		// With the right button focused, firing asks before returning instead of running the base
		// action.
		if (rightButton != null && rightButton.getFocused())
			onRightCommand();
		else
			super.onFireCommand();
	}

	public void pageRight(Event e) {
		super.pageRight(e);
		page(1);
	}

	public void pageLeft(Event e) {
		super.pageLeft(e);
		page(-1);
	}

	/**
	 * 询问是否返回登录界面。
	 */
	public void onRightCommand() {
		Methods.addAlertMessage("是否返回登陆界面吗？", 1, 31, null);
	}

	/**
	 * 以当前职业进入创建角色页面。
	 */
	public void onLeftCommand() {
		GameMidlet.getInstance_2().setCreatRoleScreen(new Integer(proIndex));
	}

	/**
	 * 初始化控件。
	 */
	public void createBody() {
		// On screens shorter than 320 pixels, addh (320 − h, for example 80 when h is 240) is
		// added to every character y, so the figures are laid out as on a 320-high screen.
		if(h < 320)
			addh = 320 - h;
		xy = new int[][] { { 61, 38 }, { 100, 38 }, { 148, 38 }, { 193, 38 } };
		if (!simplify) {
			manA = new int[][] {
					{ w / 2 - 86,
							body.getY() + body.getH() - getTitle(20).getHeight() + addh },
					{ (w - getTitle(22).getWidth()) / 2,
							body.getY() + body.getH() - getTitle(22).getHeight() + addh },
					{ (w - getTitle(24).getWidth()) / 2,
							body.getY() + body.getH()
									- getTitle(25).getHeight() - getTitle(24).getHeight() + addh },
					{ w / 2 + 5,
							body.getY() + body.getH() - getTitle(26).getHeight() + addh } };

			manB = new int[][] {
					{
							manA[0][0] + getTitle(20).getWidth(),
							body.getY()
									+ body.getH() - 149 + addh },
					{
							manA[1][0] - getTitle(23).getWidth(),
							body.getY()
									+ body.getH() - 115 - getTitle(23).getHeight() + addh },
					{ manA[2][0] + 22,
							body.getY() + body.getH() - getTitle(25).getHeight() + addh },
					{
							manA[3][0] - getTitle(27).getWidth(),
							body.getY()
									+ body.getH() - 50 - getTitle(27).getHeight() + addh } };
		}

		back = new ImageItem(getTitle(28));
		back.setAnchor(12);
		body.append(back);
		int addx = back.getX() - body.getX();
		int addy = -0;
		// The start is slot 0 showing profession 2. The initial images getTitle(33), 24 and 25 and
		// the coordinates manA[2]/manB[2] all match proIndex 2 under the formulas in setPro.
		proIndex = 2;
		lineLeft = new FrameItem(20, xy[0][0] + addx - 22, 1);
		lineLeft.setMarginTop(xy[0][1] + addy);
		body.append(lineLeft);

		lineRight = new FrameItem(21, body.getW()-(xy[0][0]+ addx + 22), 1);
		lineRight.setMarginTop(xy[0][1] + addy);
		lineRight.setMarginLeft(xy[0][0] + addx + 22);
		body.append(lineRight);

		// The vertical lines stop 22 pixels above and start 22 pixels below the marker, leaving a
		// gap around it, the same as the horizontal lines.
		lineTop = new FrameItem(22, 1, xy[0][1] - 22);
		lineTop.setMarginLeft(xy[0][0] + addx);
		body.append(lineTop);

		lineBottom = new FrameItem(23, 1, 150);
		lineBottom.setMarginTop(xy[0][1] + 22);
		lineBottom.setMarginLeft(xy[0][0] + addx);
		body.append(lineBottom);

		pro = new ImageItem(getTitle(33));
		
		pro.setMarginLeft(xy[0][0] + addx - pro.getW() / 2);
		pro.setMarginTop(xy[0][1] + addy - pro.getH() / 2);
		body.append(pro);

		select = new ActionItem(new ActionGroup(5, (byte) 5));
		select.setMarginLeft(xy[0][0] + addx);
		select.setMarginTop(xy[0][1] + addy);

		body.append(select);
		if (!simplify) {
			mans = new ImageItem[2];
			mans[0] = new ImageItem(getTitle(24));
			mans[0].setAnchor(17);
			mans[0].setMarginLeft(manA[2][0]);
			mans[0].setMarginBottom(getTitle(25).getHeight() - addh);
			body.append(mans[0]);

			mans[1] = new ImageItem(getTitle(25));
			mans[1].setAnchor(17);
			mans[1].setMarginLeft(manB[2][0]);
			mans[1].setMarginBottom(-addh);
			body.append(mans[1]);
		}

		// The description gets four text lines, or two on screens shorter than 320, and the
		// background frame matches that height.
		int messh = FONT_HEIGHT * 4;
		if(h < 320)
			messh = FONT_HEIGHT * 2;
		FrameItem f = new FrameItem(18, body.getW(), messh);
		f.setAnchor(17);
		body.append(f);

		describe = new MyMessageComposite(body.getW() - 20, messh);
		describe.setAnchor(17);
		describe.setMarginLeft(10);
		body.appendAdd(describe);
		initMessage();
		body.setPreferWidth(body.getW());
		body.setPreferHeight(body.getH());
	}

	/**
	 * 点击事件。
	 */
	protected void superPointEvent(Event e) {
		// Gives direct access to BaseScreen's pointer handling without the slot hit test below.
		super.pointEvent(e);
	}

	public void pointEvent(Event e) {
		super.pointEvent(e);
		if (e.pointState == 2) {
			int addx = back.getX() - body.getX();
			for (int i = 0; i < xy.length; i++) {
				// The hit box for each slot is 44 pixels wide, centred on the marker, and runs
				// from 40 above the marker y for 120 pixels.
				if (Methods.Contain(e.x, e.y, 1, 1, xy[i][0] + addx - 22, xy[i][1] - 40,
						44, 120)) {
					tempIndex = i;
					// Tapping the slot that already shows the current profession confirms it; any
					// other slot switches profession. With four professions, slot 1 maps to
					// profession 3.
					int nextPro = (tempIndex + 2) % UserInfo.professionName.length;
					if(nextPro == proIndex){
						onLeftCommand();
						return;
					}else{
						proIndex = nextPro;
						setPro();
					}
					return;
				}
			}
		}
	}
}
