/*
 * Mail list with receive and write tabs. Writing opens the post screen and then a bag screen with
 * mode 9. Opening a mail first deletes any screen of the get-post class, then shows a new one for
 * that mail. A touch on the cancel button returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PostListScreen;

/**
 * 我的邮件
 */
public class AndroidPostListScreen extends PostListScreen {

	protected void createPage() {
		page = new AndroidPageCardItem(new String[] { "收信", "写信" }, body.getW(), body.getH(), 0,
				false, 60);
	}

	protected void setPostScreen() {
		setCurrentScreen(new AndroidPostScreen());
		setCurrentScreen(new AndroidBagScreen(9));
	}

	protected void setGetPostScreen(Email ob) {
		// A blank Email instance is passed only to name the screen class to delete.
		GameMidlet.getInstance_2().deleteScreenClass(new AndroidGetPostScreen(new Email()));
		GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidGetPostScreen(ob));
	}
	
	public boolean onDirPointEvent(Event e) {
		boolean please;
		// A touch on the cancel button with pointer state 2 returns to the game screen and is
		// reported as handled. Every other touch goes to PostListScreen.
		if (cancel != null && cancel.collidesWith(e.x, e.y) && e.pointState == 2) {
			backGameScreen();
			please = true;
		} else {
			please = super.onDirPointEvent(e);
		}
		return please;
	}
	
}
