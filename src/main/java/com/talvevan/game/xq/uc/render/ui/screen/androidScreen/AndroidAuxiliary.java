/*
 * Android version of the auto-play (挂机) settings screen, built by plugging Android item types into
 * the shared AuxiliaryScreen through its factory methods. The constructor sets its flags and title
 * and then calls appendControl. createBody creates and appends a clip composite before calling
 * super.createBody, so getComposite already returns it while the parent builds the body. A 保存
 * button goes under the composite. Firing on that button routes to onLeftCommand, and every other
 * fire press goes to the parent.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.SkillComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidSkillComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidHotItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuxiliaryScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidAuxiliary extends AuxiliaryScreen {

	private ClipComposite composite;

	private AndroidButton save;

	public AndroidAuxiliary(boolean doubleScreen) {
		super(doubleScreen);
		this.doubleScreen = doubleScreen;
		clearBack = true;
		title = "挂机";
		appendControl();
	}

	@Override
	public void createBody() {
		// The composite takes the full body width and leaves buttonH of height free at the bottom
		// for the save button row.
		composite = new ClipComposite(body.getW(), body.getH() - buttonH);
		body.append(composite);
		super.createBody();
		Image img = FontUtil.getFontImage((byte) 6, "保存", false);
		save = new AndroidButton(img, img, 5, "保存");
		// Same anchor and left margin as the left-hand action buttons on the other Android
		// screens.
		save.setAnchor(17);
		save.setMarginLeft(10);
		body.append(save);
	}

	@Override
	public void onFireCommand() {
		// The save button is checked first; only when it lacks focus does the parent handle the
		// press.
		if (save.getFocused()) {
			onLeftCommand();
		} else {
			super.onFireCommand();
		}
	}

	@Override
	protected Composite getComposite() {
		return composite;
	}

	@Override
	protected int getLeftX() {
		// Centres one settings row in the composite by subtracting an icon width, the first check
		// box, the first input and the "%使用" label from the composite width, then halving. For
		// example, 400, 40, 30, 80 and 50 give (400-40-30-80-50)/2 = 100. autoCheck[0] and
		// inputs[0] must already exist.
		return (composite.getW() - iconKW - autoCheck[0].getW() - inputs[0]
				.getW() - font.stringWidth("%使用")) / 2;
	}

	/**
	 * 功能：创建百分比输入框
	 */
	@Override
	protected void creatTextItem(int i, String s) {
		// Ids start at 52, so input i gets id 52 + i.
		inputs[i] = new TextItem(i + 52, "百分比", //
				s, //
				2, 2, //
				2, 80, FONT_HEIGHT);
	}

	@Override
	protected void creatBut() {
		but = new AndroidButton(null, null, 5, "默认");
	}

	@Override
	protected HotKeyItem creatHot(HotKey hot) {
		return new AndroidHotItem(hot, 0);
	}

	@Override
	protected GoodsItem creatGoods(Item hot) {
		return new AndroidGoodsItem(new Pack(hot));
	}

	@Override
	protected SkillComposite creatSkillComposite(Vector v) {
		// Sized as a strip six icon widths across and one icon width high.
		return new AndroidSkillComposite(v, iconKW * 6, iconKW, 6, 22);
	}

	@Override
	protected void setSetScreen(int type, int sub) {
		// Replaces this screen with the Android picker for the chosen type and sub-type.
		setCurrentScreen(new AndroidAuxiliarySet(type, sub));
	}

}
