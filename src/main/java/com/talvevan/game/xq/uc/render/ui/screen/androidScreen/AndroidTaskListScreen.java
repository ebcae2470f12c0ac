/*
 * Lists tasks under two tabs, accepted and available, inside a clipped relative-layout area, with
 * the accepted count shown against the maximum. createBody starts an asynchronous request with
 * code 133 and shows the accepted list first. init adds teleport and pathfind buttons on the
 * available tab and removes them on the other. operation remembers the task of the focused row,
 * and onFireCommand passes it to the menu when one of those buttons is pressed. A touch on cancel
 * with pointState 2 returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.TaskRecComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidTaskRecComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TaskListScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidTaskListScreen extends TaskListScreen {
	private AndroidButton left;
	private AndroidButton right;

	@Override
	public void createBody() {
		// 获取任务列表
		Methods.httpConnector.asyncRequest(this, 133);

		mapVec = new Vector<>();
		// 添加page标签
		page = new AndroidPageCardItem(new String[] { "已接", "可接" }, body.getW(), body.getH(), 0, false, 60);
		body.append(page);
		// The tab strip starts with focus.
		body.setCurrent(page);
		// 添加当前任务数
		LabelItem lab = new LabelItem(Task.myTask.size() + "/" + Task.max);
		// Right-aligned, with a 20 px gap from the body's right edge.
		lab.setMarginLeft(body.getW() - lab.getW() - 20);
		body.append(lab);

		composite = new ClipComposite(body.getW() - 10, body.getH() - page.getH() - 2);
		composite.setMarginTop(page.getH() + 2);
		composite.setMarginLeft(5);
		composite.setFocusable(true);
		composite.setLayout(new RelativeLayout());
		body.appendAdd(composite);
		init(Task.myTask);
	}

	@Override
	public void init(Vector v) {
		// 初始化传送和寻路
		if (page.x_Index == 1) {
			Image font;
			byte p = 6;
			font = FontUtil.getFontImage(p, "传送", false);
			left = new AndroidButton(font, font, 5, "传送");
			left.setAnchor(17);
			left.setMarginLeft(10);
			body.append(left);
			font = FontUtil.getFontImage(p, "寻路", false);
			right = new AndroidButton(font, font, 5, "寻路");
			right.setAnchor(18);
			right.setMarginRight(10);
			body.append(right);
			// The list shrinks by one button row. With a 400 px body, 40 px tabs and 30 px
			// buttons, it is 330 high.
			int composh = body.getH() - page.getH() - left.getH();
			composite.setH(composh);
		} else {
			body.remove(left);
			body.remove(right);
		}
		super.init(v);
	}

	@Override
	protected TaskRecComposite creatTaskRecComposite(TaskClassify t) {
		// The flag tells each row whether it belongs to the accepted tab.
		return new AndroidTaskRecComposite(t, page.x_Index == 0, composite.getW());
	}

	/**
	 * Last task seen in a focused row. It stays set when focus moves to a button, which is how the
	 * buttons know their task.
	 */
	private Task task;

	@Override
	public void operation() {
		if (composite.currentControl instanceof TaskRecComposite) {
			TaskRecComposite rec = (TaskRecComposite) composite.currentControl;
			task = rec.getTask();
		}
	}

	private MenuScreen menu = new AndroidMenuScreen();

	@Override
	public void onFireCommand() {
		// The inherited handling runs first. The buttons act only on the available tab, and only
		// once a task has been selected.
		super.onFireCommand();
		if (task != null && page.x_Index == 1) {
			menu.ob = task;
			if (left.getFocused()) {
				menu.Enter(79);
			} else if (right.getFocused()) {
				menu.Enter(95);
			}
		}
	}

	@Override
	public boolean onDirPointEvent(Event e) {
		if (cancel != null && cancel.collidesWith(e.x, e.y) && e.pointState == 2) {
			backGameScreen();
			return true;
		}
		return super.onDirPointEvent(e);
	}
}
