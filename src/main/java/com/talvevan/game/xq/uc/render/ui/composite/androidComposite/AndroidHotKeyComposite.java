/*
 * Draws a five-button hot-key arc for Android. The constructor picks a small or large layout from
 * the screen width, and appendItems places five AndroidHotItems at fixed offsets for that layout
 * and fills them from GF.hotKeyCache through init. A touch released on a button calls keyEvent
 * with the 1-based slot, and an unassigned slot opens the hot-key setup screens. Cache keys are
 * GF.hotIndex*10 plus the slot number.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.render.ui.composite.ModelHotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidHotItem;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidHotKeyScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidHotSetScreen;
import com.talvevan.game.xq.uc.util.Methods;

/**
 * 生产快捷栏子元素组件
 */
public class AndroidHotKeyComposite extends ModelHotKeyComposite {
	/**
	 * Fixed at five slots, matching the five offset pairs in each table of appendItems.
	 */
	public AndroidHotItem[] hotItems = new AndroidHotItem[5];
	private int type;
	public AndroidHotKeyComposite(){
		// Screens 800 px wide or more get the large 200x240 layout; anything narrower gets
		// 125x160.
		if(SW>=800){
			type=1;
			w=200;
			h=240;
		}else{
			type=0;
			w=125;
			h=160;
		}
	}
	public void appendItems() {
		// Offsets are stored as interleaved left,top pairs, and slot i reads x[i*2] and x[i*2+1];
		// e.g. small-layout slot 2 sits at left 68, top 78.
		int x[]=null;
		if(type==0){
			x=new int[]{
					82,0,
					82,40,
					68,78,
					40,110,
					0,125
			};
		}else{
			x=new int[]{
					140,0,
					140,65,
					114,124,
					64,166,
					0,182
			};
		}
		for (int i = 0; i < this.hotItems.length; i++) {
			HotKey hot = new HotKey();
			// Slot numbers run 1 to 5, so with hotIndex 2 the first slot gets key 21; icon -1
			// marks a placeholder until init runs.
			hot.key = (byte) (GF.hotIndex * 10 + i + 1);
			hot.icon = -1;
			hotItems[i] = new AndroidHotItem(hot,1);
			hotItems[i].setMarginLeft(x[i*2]);
			hotItems[i].setMarginTop(x[i*2+1]);
			append(hotItems[i]);
		}
		init();
	}
	/**
	 * 初始化
	 */
	public void init() {
		for (int i = 0; i < hotItems.length; i++) {
			HotKey hot = (HotKey) GF.hotKeyCache.get(new Integer(GF.hotIndex * 10 
					+ (i + 1)));
			// A missing cache entry becomes a fresh placeholder, so every slot ends up with a
			// non-null hot.
			if (hot == null) {
				hot = new HotKey();
				hot.key = (byte) (GF.hotIndex * 10 + i + 1);
				hot.icon = -1;
			}
			this.hotItems[i].hot = hot;
		}
	}
	public void keyEvent(int keyCode) {
		// keyCode is the 1-based slot, and the combined key is stored in the field before the
		// cache lookup and the delegation.
		this.hotIndex = GF.hotIndex * 10 + keyCode;
		HotKey hot = (HotKey) GF.hotKeyCache.get(new Integer(
				this.hotIndex));
		if (hot != null)
			super.keyEvent(keyCode);
		else {
			// For an unassigned slot, the game screen is restored first, and then the key screen
			// and the set screen are opened in that order.
			backGameScreen();
			GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidHotKeyScreen());
			GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidHotSetScreen());
		}

	}
	public void onPointerPressed(Event e) {
		this.onDirPointEvent(e);
	}
	/**
	 * Gives access to the base press handler, because onPointerPressed here is routed to
	 * onDirPointEvent.
	 */
	protected void superPointerPressed(Event e){
		super.onPointerPressed(e);
	}
	public boolean onDirPointEvent(Event e){
		boolean isStop=false;
		// The base handler runs for every event, but only a release (pointState 2) is checked
		// against the buttons.
		super.onPointerPressed(e);
		if(e.pointState==2){
			for (int i = 0; i < this.hotItems.length; i++) {
				// Each hit box is widened by 5 px on every side; the first hit stops the loop and
				// consumes the event even when itemPress returns false.
				boolean isC = Methods.Contain(e.x, e.y, 1, 1,hotItems[i].getX()-5,hotItems[i].getY()-5,hotItems[i].getW()+10,hotItems[i].getH()+10);
				if(isC){
					if(hotItems[i].itemPress(e)){
						this.keyEvent(i+1);
					}
					isStop=true;
					break;
				}
			}
		}
		return isStop;
	}
}
