/*
 * A full-width bar, 60 px high, with a stretched background strip and eight focusable icons spread
 * evenly across it. A release on an icon calls keyEvent with that icon's index, and a drag of more
 * than 10 px cancels the next release.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

public class AndroidSystemMenu2Composite extends AndroidSystemMenuComposite{
	private ImageItem[] imgs;
	public AndroidSystemMenu2Composite(){
		setLayout(new RelativeLayout());
		focusable=true;
		w=SW;
		h=60;
	}
	public void appendItems(){
		ExtendImage img=new ExtendImage(getAndroidCell(139),w,40,true);
		img.setAnchor(17);
		this.append(img);
		imgs=new ImageItem[8];
		int[] id=new int[]{
			130,129,131,132,135,128,133,134
		};
		// Icons share w-46 with a 23 px left margin and get at least 55 px each; e.g. w=480 gives
		// 434/8=54, which is raised to 55. Each icon is centred in its share.
		int addw=(w-46)/id.length;
		if(addw<55)
			addw=55;
		for (int i = 0; i < id.length; i++) {
			imgs[i]=new ImageItem(this.getAndroidCell(id[i]));
			imgs[i].setAnchor(17);
			imgs[i].setFocusable(true);
			imgs[i].setMarginLeft(addw*i+23+(addw-imgs[i].getW())/2);
			this.append(imgs[i]);
		}
	}
	public boolean onDirPointEvent(Event e){
		boolean isStop=false;
		if(e.pointState==3){
			onPointerDragged(e);
			// isDrag is set when the pointer has moved more than 10 px from its start on either
			// axis.
			boolean isY=(Methods.abs(e.y-e.ey)>10)?true:false;
			boolean isX=(Methods.abs(e.x-e.ex)>10)?true:false;
			if(isY||isX)
				this.isDrag=true;
			isStop=true;
		}else if(e.pointState==2){
			// A release that ends a drag only clears the flag and returns false, without firing
			// any icon.
			if(isDrag){
				isDrag=false;
				return false;
			}
			for (int i = 0; i < imgs.length; i++) {
				boolean isC=imgs[i].collidesWith(e.x,e.y);
				if(isC){
					// The index passed matches the icon's position in the id array.
					this.keyEvent(i);
					isStop=true;
					break;
				}
			}
		}
		return isStop;
	}
	
}
