/*
 * Base for composites that lay out children with RelativeLayout and take focus; subclasses build
 * their children in appendItems.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

public abstract class SubComposite extends Composite {

	public SubComposite(){
		setLayout(new RelativeLayout());
		focusable = true;
	}

	public SubComposite(int w, int h){
		super(w,h);
		setLayout(new RelativeLayout());
		focusable = true;
	}

	public abstract void appendItems();


}
