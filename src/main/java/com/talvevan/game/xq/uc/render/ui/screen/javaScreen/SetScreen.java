/*
 * Lets the player pick one of four quality presets and applies it to the running game. The
 * checkbox starts on the current Quality.gameQuality.type. Fire opens SubSetScreen for the custom
 * choice (index 3), and otherwise applies the preset at once. The save command applies the choice,
 * rebuilds name labels and chat lines, flags the map for redraw, stores and sends the setting,
 * then returns to the game.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.CheckBoxItem;

public class SetScreen extends BaseScreen {

	protected CheckBoxItem check;

	public SetScreen() {
		super("设置"); 
		setCommandLabel(leftCommand, "保存"); 
	}

	public void createBody() {
		final String text = "选择显示游戏品质，高品质为游戏内效果全开，所耗费流量较大，中品质耗费流量一般，低品质耗费较少流量。"; 
		MyMessageComposite mess = new MyMessageComposite(w - 20, body.getH() / 2);
		mess.setMarginLeft(10);
		body.append(mess);
		mess.initMessage(text);
		check = new CheckBoxItem(new String[] { "开启所有效果", "开启推荐配置", "关闭所有效果", "用户自定义" },
				body.getW() - 90);
		check.setMarginLeft(45);
		check.setMarginTop(body.getH() / 2);
		// Setting both the index and the move index makes the highlight and the selection start on
		// the active preset.
		check.setIndex(Quality.gameQuality.type);
		check.setMoveIndex(Quality.gameQuality.type);
		body.append(check);
		body.setCurrent(check);
		appendCommand();
	}

	/**
	 * Empty hook that subclasses may fill to add commands.
	 */
	protected void appendCommand() {
	}

	protected void setMap() {

		Quality.gameQuality.setQuality((byte) check.getIndex());
		World.initMapMemory();
	}

	public void onFireCommand() {
		if (check.getIndex() == 3) {// 自定义
			setCurrentScreen(new SubSetScreen());
		} else {
			setMap();
		}
	}

	public void onRightCommand() {
		backGameScreen();
	}

	public void onLeftCommand() {
		if (check.getIndex() < 3) {
			setMap();
		} else {
			// A custom choice only records type 3; it neither calls setMap nor rebuilds map
			// memory.
			Quality.gameQuality.setQuality((byte) 3);
		}
		Sprite us ;
		// Every nearby user and NPC gets its name label rebuilt after the change.
		for (int i = 0; i < World.nearUser.size(); i++) {
			us = (Sprite) World.nearUser.elementAt(i);
			us.addName();
		}
		for (int i = 0; i < World.nearNpc.size(); i++) {
			us = (Sprite) World.nearNpc.elementAt(i);
			us.addName();
		}
		GameScreen.gameScreen.initScrollMess(Quality.gameQuality.chatLine);
		Role.selfRole.addName();
		World.map.flashBack();
		World.flashMap = true;
		World.initCarmack = true;
		World.androidFlashMap = true;
		GF.systemSave(new int[] { 3 });
		GF.requestQuality();
		onRightCommand();
	}
}
