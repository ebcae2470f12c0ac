/*
 * Startup screen that shows a single centred label for one frame, then loads the saved data and
 * switches to the main menu.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

/**
 * 启动画面：读取保存的账号和设置，加载地图二层数据，然后进入主菜单
 */
public class LogoScreen extends Composite {
	/**
	 * Counts calls to operation.
	 */
	private int time;

	public LogoScreen() {
		setLayout(new RelativeLayout());
		clearBack = true;
		w = SW;
		h = SH;
		LabelItem lab = new LabelItem("2013 Example Studio", 2);
		lab.setAnchor(36);
		append(lab);
		setPreferHeight(h);
		setPreferWidth(w);
	}

	/** 第一帧显示画面，第二帧加载后进入主菜单 */
	public void operation() {
		// The first call only lets the label be drawn; the second does the loading. time keeps
		// growing after that, so it never equals 2 again and the load runs once.
		if (++time == 2) {
			GF.systemLoad(new int[] { GF.LandInfo, GF.QualityDate });
			World.getRes();
			// Switched to only after the saved data and World resources have been loaded.
			GameMidlet.getInstance().setMainMenuScreen();
		}
	}
}
