/*
 * A Composite with optional left and right command items; a pointer event in state 2 that lands on
 * either command is handled here, and all other events go to Composite.
 */
package com.talvevan.game.xq.uc.render.ui;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.item.custom.CommandItem;

public class MyComposite extends Composite {

	public CommandItem leftCommand;
	public CommandItem rightCommand;
	
	
	
	public void pointEvent(Event e) {
		
		if (e.pointState==2) {
			// The left command is tested first, so it wins where the two overlap; a hit returns
			// without calling the super handler.
			if (leftCommand!=null&&leftCommand.collidesWith(e.x, e.y)) {
				if (leftCommand.focusable) {
					yIndex=((CommandItem)leftCommand).pageIndex;
				}
				onLeftCommand();
				return;
			}else if (rightCommand!=null&&rightCommand.collidesWith(e.x, e.y)){	
				if (rightCommand.focusable) {
					yIndex=((CommandItem)rightCommand).pageIndex;
				}				
				onRightCommand();
				return;
			}
		}
		super.pointEvent(e);
	}
}
