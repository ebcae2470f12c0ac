/*
 * Small framed countdown box that leaves the game after ten seconds unless the player cancels.
 * operation lowers the remaining time and refreshes the number. At zero it closes itself once and
 * then, depending on type, returns to the main menu, shows ExitScreen, or opens a new connection
 * and loads a GlobalMenu. The cancel button returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

public class ExitWaitScreen extends Composite{
	private ButtonItem button;
	private int type;		//0，返回主页面，1，退出游戏，2返回渠道主菜单
	private int time;
	private boolean gotoExit;
	private LabelItem timeLab;
	
	public ExitWaitScreen(int type){
		this.setLayout(new RelativeLayout());
		this.type = type;
		w = 180;
		h = FONT_HEIGHT * 2;
		x = (SW - w)/2;
		y = (windowsH - h)/2;
		FrameItem frame = new FrameItem(11, x, y, w, h);
		this.append(frame);
		// Milliseconds left; operation takes 80 off per call, so the count reaches 0 after 125
		// calls.
		time = 10000;
		timeLab = new LabelItem("10");
		LabelItem lab = new LabelItem("秒后退出游戏");
		timeLab.setMarginLeft((w - timeLab.getW() - lab.getW())/2);
		timeLab.setMarginTop((FONT_HEIGHT - timeLab.getH())/2);
		this.append(timeLab);
		lab.setMarginLeft(timeLab.getMarginLeft() + timeLab.getW());
		lab.setMarginTop((FONT_HEIGHT - lab.getH())/2);
		this.append(lab);
		button = new ButtonItem("取消");
		button.setW(w-20);
		button.setMarginLeft(((w - button.getW())/2));
		button.setMarginTop(FONT_HEIGHT + (FONT_HEIGHT - button.getH())/2);
		
		this.append(button);
	}
	
	public void onFireCommand(){
		if(button.getFocused()){
			this.backGameScreen();
		}
	}
	
	/**
	 * Empty, so the right key does nothing on this screen.
	 */
	public void onRightCommand(){
		
	}
	
	public void operation(){
		this.time -= 80;
		// Integer division shows whole seconds; for example, 9920 shows 9.
		this.timeLab.setLabel((time/1000)+"");
		// gotoExit makes this branch run only once, even though operation keeps being called.
		if(time <= 0 && !gotoExit){
			gotoExit = true;
			backPreScreen();
			if(this.type == 0){
				GF.clearGame();
				GameMidlet.getInstance_2().setMainMenuScreen();
				windowsH = SH;
				windowsW = SW;
			}else if(this.type == 1){
				this.setCurrentScreen(new ExitScreen());
			}else if(this.type == 2){
				GF.clearGame();
				if(GF.httpCon != null){
					GF.httpCon.close();
				}
				GlobalMenu menu = new GlobalMenu();
				// Replaces the closed connection with a new one to GF.flashUrl, then sends request
				// 8 for the menu.
				GF.httpCon = SocketConnector.getSocketConnector(menu, GF.flashUrl);
				GF.httpCon.asyncRequest(menu, 8);
				windowsH = SH;
				windowsW = SW;
			}
		}
	}
	
}
