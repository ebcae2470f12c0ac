/*
 * Shows another player's profile. createBody draws the figure, decoration images and the name,
 * profession and level labels at the top, then Equip and Info buttons, a description area and the
 * inherited bottom part. Equip opens that player's equipment screen and Info opens a
 * personal-details screen. A touch on cancel with pointState 2 returns to the previous screen, and
 * operation does nothing.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TargetInfoScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidTargetInfoScreen extends TargetInfoScreen {
	public AndroidTargetInfoScreen(UserInfo ui) {
		super(ui);
	}

	@Override
	public void createBody() {
		// ui is recovered from the generic ob field before any of the layout reads it.
		ui = (UserInfo) ob;
		// 上面
		appendUserInfoUP();
		// 添加按钮
		buts = new AndroidButton[2];
		Image image = FontUtil.getFontImage((byte) 6, "装备", false);
		buts[0] = new AndroidButton(image, image, 5, "装备");
		image = FontUtil.getFontImage((byte) 6, "信息", false);
		buts[1] = new AndroidButton(image, image, 5, "信息");
		buts[0].setAnchor(17);
		buts[0].setMarginLeft(10);
		body.appendAdd(buts[0]);
		buts[1].setAnchor(18);
		buts[1].setMarginRight(10);
		body.append(buts[1]);
		// 添加底部信息区域
		int addH = FONT_HEIGHT;
		// Three font lines of header plus 10 px sit above the area, and its height also subtracts
		// a button. With FONT_HEIGHT 16, the top margin is 58.
		describe = new MyMessageComposite(body.getW() - 20, body.getH() - addH * 3 - buts[1].getH() - 10);
		describe.setMarginLeft(10);
		describe.setMarginTop(addH * 3 + 10);
		body.append(describe);
		// 底部
		appendDown();
	}

	private AndroidButton[] buts;

	/**
	 * 上半部分的信息
	 */
	private void appendUserInfoUP() {
		int addH = FONT_HEIGHT;
		// 添加动作
		Role r = Role.creatRole(0, ui.profession, ui.image);
		// The equipment state is applied so the figure is drawn wearing the player's gear.
		r.setEq(ui.EqState);
		ActionItem an = new ActionItem(r.manAn, r.zb);
		an.setMarginLeft(30);
		an.setMarginTop(addH * 3 - 10);
		body.append(an);
		// 添加装饰图片
		ImageItem img = new ImageItem(getCell(17));
		img.setMarginLeft(an.getMarginLeft());
		body.append(img);
		img = new ImageItem(getCell(17), 3);
		img.setMarginLeft(an.getMarginLeft() - img.getW());
		img.setMarginTop(addH * 3 - img.getH() + 3);
		body.append(img);
		ImageItem center = new ImageItem(getCell(7));
		// The center image is centered, and the two strips fill the width on each side. With a 320
		// px body and a 100 px center, each strip is 110 wide and the right one starts at 210.
		center.setMarginLeft((body.getW() - center.getW()) / 2);
		center.setMarginTop(addH * 3);
		body.append(center);
		img = new ImageItem(getCell(6), (body.getW() - center.getW()) / 2, getCell(6).getHeight());
		img.setMarginTop(addH * 3 + 3);
		body.append(img);
		img = new ImageItem(getCell(6), (body.getW() - center.getW()) / 2, getCell(6).getHeight());
		img.setMarginLeft(center.getMarginLeft() + center.getW());
		img.setMarginTop(addH * 3 + 4);
		body.append(img);
		// 玩家信息
		LabelItem lab = new LabelItem("名称：" + ui.name);
		lab.setMarginLeft(65);
		body.append(lab);

		lab = new LabelItem("职业：" + UserInfo.professionName[ui.profession]);
		lab.setMarginLeft(65);
		lab.setMarginTop(addH);
		body.append(lab);

		lab = new LabelItem("等级：" + (int) ui.level + "级");
		lab.setMarginLeft(65);
		lab.setMarginTop(addH * 2);
		body.append(lab);
	}

	@Override
	public boolean onDirPointEvent(Event e) {
		// Only pointState 2 on the cancel area is handled here; any other event goes to the
		// superclass.
		if (cancel != null && cancel.collidesWith(e.x, e.y) && e.pointState == 2) {
			backPreScreen();
			return true;
		}
		return super.onDirPointEvent(e);
	}

	@Override
	public void operation() {
	}

	@Override
	public void onFireCommand() {
		if (buts[0].getFocused()) {
			GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidEquipScreen(ui, false));
		} else if (buts[1].getFocused()) {
			GameMidlet.getInstance_2().setRightOnlyScreen(new AndroidTargetPerScreen(ui));
		}
	}
}
