/*
 * Shows one task's details with action buttons that depend on type and status. createBody builds
 * delete, teleport and pathfind buttons for type 0; for type 1 it builds confirm, plus pathfind
 * unless status is 2. It then adds a clipped relative-layout area for the description and rewards.
 * init relabels the left button to match the status. onFireCommand sends button clicks to the left
 * command or to menu codes, and reward clicks to item screens.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TaskDesScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidTaskDesScreen extends TaskDesScreen {
	private AndroidButton left;
	private AndroidButton center;
	private AndroidButton back;
	private ClipComposite c;
	// 菜单
	private MenuScreen menu = new AndroidMenuScreen();

	public AndroidTaskDesScreen(Task task) {
		super(task);
		// init dereferences left, so the button must already exist when this runs.
		init();
	}

	public AndroidTaskDesScreen(Task task, int type) {
		super(task, type);
		init();
	}

	@Override
	protected GoodsItem creatGoodsItem(Pack p) {
		return new AndroidGoodsItem(p, true);
	}

	@Override
	protected void init() {
		// 默认未接受
		if (task.status == 0) {
			Image font = FontUtil.getFontImage((byte) 6, "接受", false);
			left.setLabel("接受");
			left.setFocuseImage(font);
			left.setTextImage(font);
			// operate records the chosen action: 0 (accept) for status 0, 2 (complete) for status
			// 1 or 2 on type 1, and 1 (delete) otherwise. Any other status keeps the label from
			// createBody.
			operate = 0;
		} else if (task.status == 2 || task.status == 1) {
			if (type == 1) {
				Image font = FontUtil.getFontImage((byte) 6, "完成", false);
				left.setLabel("完成");
				left.setFocuseImage(font);
				left.setTextImage(font);
				operate = 2;
			} else {
				Image font = FontUtil.getFontImage((byte) 6, "删除", false);
				left.setLabel("删除");
				left.setFocuseImage(font);
				left.setTextImage(font);
				operate = 1;
			}
		}
	}

	@Override
	public void prompt(Graphics g) {
		if (task.id == 759 && (task != null && task.status == 0 || task.status == 2)) {
			// For task 759 only, a hint image is drawn centered above the left button. It shifts
			// down 1 px for two of every four menuTime ticks, and a frame is drawn around the
			// button.
			DrawImage(g, getCell(92), left.getX() + (left.getW() - getCell(92).getWidth()) / 2,
					left.getY() - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), 0, 0, getCell(92).getWidth(),
					getCell(92).getHeight(), 3);
			drawFourCell(g, left.getX(), left.getY(), left.getW(), left.getH());
		}
	}

	@Override
	public void createBody() {
		// 添加按钮
		if (type == 0) {
			// 删除
			Image font;
			byte p = 6;
			font = FontUtil.getFontImage(p, "删除", false);
			left = new AndroidButton(font, font, 5, "删除");
			left.setAnchor(17);
			left.setMarginLeft(10);
			body.append(left);
			// 传送
			font = FontUtil.getFontImage(p, "传送", false);
			center = new AndroidButton(font, font, 5, "传送");
			center.setAnchor(20);
			body.append(center);
			// 寻路
			font = FontUtil.getFontImage(p, "寻路", false);
			back = new AndroidButton(font, font, 5, "寻路");
			back.setAnchor(18);
			back.setMarginRight(10);
			body.append(back);
		} else if (type == 1) {
			// 确定
			byte p = 6;
			Image font = FontUtil.getFontImage(p, "确定", false);
			left = new AndroidButton(font, font, 5, "确定");
			left.setAnchor(18);
			left.setMarginRight(10);
			body.append(left);
			if (task.status != 2) {
				font = FontUtil.getFontImage(p, "寻路", false);
				back = new AndroidButton(font, font, 5, "寻路");
				back.setAnchor(17);
				back.setMarginLeft(10);
				body.append(back);
			}
		}
		// 总体
		c = new ClipComposite(body.getW() - 10, body.getH() - left.getH());
		c.setLayout(new RelativeLayout());
		c.setMarginLeft(5);
		body.append(c);
		appendTaskDes(c);
	}

	/**
	 * 添加信息
	 */
	@Override
	protected void addMesage() {
		appendTaskDes(c);
	}

	/**
	 * 菜单键
	 */
	@Override
	public void onFireCommand() {
		if (left.getFocused()) {
			super.onLeftCommand();
		} else if (back != null && back.getFocused()) {
			// back and center exist only for some types and statuses, hence the null checks. Both
			// pass the task to the menu through ob.
			menu.ob = task;
			menu.Enter(78);
		} else if (center != null && center.getFocused()) {
			menu.ob = task;
			menu.Enter(79);
		} else {
			// 判断物品
			if (chioceReward != null) {
				for (int i = 0; i < chioceReward.length; i++)
					if (chioceReward[i].getFocused()) {
						// A choice reward opens with a select action only when the task is at
						// status 2 and usv holds more than one entry; otherwise it just shows item
						// info.
						if (task.status == 2 && usv.size() > 1) {
							setCurrentScreen(new AndroidItemInfoScreen(new String[] { "选择" }, new int[] { 9 },
									chioceReward[i].p));
						} else {
							setCurrentScreen(new AndroidInfoScreen(chioceReward[i].p));
						}
						return;
					}
			}
			if (reard != null) {
				for (int i = 0; i < reard.length; i++)
					if (reard[i].getFocused()) {
						setCurrentScreen(new AndroidInfoScreen(reard[i].p));
						return;
					}
			}
			// With nothing else focused, the click falls back to the left command.
			onLeftCommand();
		}
	}
}
