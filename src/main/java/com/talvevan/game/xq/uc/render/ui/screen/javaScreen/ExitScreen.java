/*
 * Full-screen black exit page with two text lines and soft-key labels. Both soft keys set the
 * engine's stoped flag, and the right one also clears GF.popUp. Touches in the bottom corners act
 * as the two keys.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class ExitScreen extends MyComposite {
	private GameMidlet midlet;
	public ExitScreen() {
		midlet = GameMidlet.getInstance_2();
		clearBack = true;
		w = SW;
		h = SH;
		GF.keybord.setVisible(false);
	}
	
	@Override
	public void render(Graphics g) {
		if(visible){
			g.setFont(font);
			g.setColor(0x0);
			g.fillRect(0, 0, SW, SH);
			g.setColor(0xffffff);
			g.drawString("新闻活动攻略", SW/2, SH/2-45,Graphics.HCENTER|Graphics.TOP);
			g.drawString("登陆星球OL专区", SW/2, SH/2-20,Graphics.HCENTER|Graphics.TOP);
			g.setColor(0x6B4C61);
			g.drawString("退出", SW-5, SH-20, Graphics.RIGHT|Graphics.TOP);
			g.drawString("确定",5, SH-20, Graphics.LEFT|Graphics.TOP);
		}
	}
	
	@Override
	protected void onLeftCommand() {
		GameMidlet.engine.stoped = true;
	}

	@Override
	protected void onRightCommand() {
		GameMidlet.engine.stoped = true;
		GF.popUp = false;
	}
	
	@Override
	public void pointEvent(Event e) {
		// The hit areas are the bottom-left and bottom-right thirds of the screen width, two text
		// lines tall; a touch in the middle third does nothing.
		if(Methods.Contain(e.x,e.y, 1,1, 0, SH-(word_H*2), SW/3, word_H*2)){
			onLeftCommand();
		}else if(Methods.Contain(e.x, e.y, 1, 1, SW*2/3, SH-(word_H*2), SW/3, word_H*2)){
			onRightCommand();
		}
	}

}
