/*
 * Abstract popup composite. The four-argument constructor sets a relative layout and bounds, then
 * calls init, which runs before any subclass field initializer or constructor body.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

/*
 * 提示框
 */
public abstract class Dialog extends MyComposite{
	public MyMessageComposite describe;
	protected int h0;
	protected int w0;
	public Dialog(){
	}
	
	public Dialog(int x,int y,int w,int h){
		this.setLayout(new RelativeLayout());
		this.setXY(x, y, w, h);
		init();
	}
	
	public abstract void init(); 
	
}
