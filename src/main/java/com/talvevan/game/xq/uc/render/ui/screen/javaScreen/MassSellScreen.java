/*
 * Lets the player choose which of four item categories bulk selling covers, shown as checkboxes
 * under a header label. Choices live in the static isCheck array, so they outlast this screen and
 * set the boxes' initial state the next time it opens.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.render.ui.item.CheckItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.GameString;

public class MassSellScreen extends BaseScreen {
	public static boolean[] isCheck = new boolean[] { true, true, false, false };

	private CheckItem[] checks;

	public MassSellScreen() {
		super("批量出售");
	}

	@Override
	public void createBody() {
		FrameItem frame = new FrameItem(4, body.getW(), word_H);
		body.append(frame);
		LabelItem lab = new LabelItem("选择你想批量出售的道具");
		lab.setAnchor(12);
		lab.setMarginTop((word_H - lab.getH()) / 2);
		body.append(lab);
		checks = new CheckItem[4];
		for (int i = 0; i < checks.length; i++) {
			checks[i] = new CheckItem(GameString.MASSITEM[i], isCheck[i]);
			checks[i].setAnchor(12);
			// Stacked below the header frame, one text row per box.
			checks[i].setMarginTop(10 + frame.getH() + word_H * i);
			body.appendAdd(checks[i]);
		}
	appendCommand();
	}
	
	/**
	 * Empty hook that runs after the checkboxes are added, so subclasses can add commands.
	 */
	protected void appendCommand() {
		
	}
	
	@Override
	public void onFireCommand() {
		// Saves only the focused box's state; the other boxes keep their stored values.
		for (int i = 0; i < checks.length; i++) {
			if(checks[i].getFocused())
			{
				isCheck[i] = checks[i].getCheck();
				break;
			}
		}
	}

	@Override
	public void onLeftCommand() {
		// Left acts the same as right.
		onRightCommand();
	}
}
