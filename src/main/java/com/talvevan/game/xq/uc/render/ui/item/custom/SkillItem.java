/*
 * Draws a skill slot: the background box, the skill icon with a fallback to icon 0, an overlay
 * when the skill needs more points than its talent branch has used, and then the focus frame and
 * name. The owning branch is found by searching talentA's skill list first and talentB's second.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SkillItem extends IconItem {

	public Skill sk;

	public SkillItem() {
	}

	public SkillItem(Skill skill) {
		drawRec=true;
		focusable = true;
		// Takes its size from cell 10, so the item is exactly as large as that background image.
		back = getCell(10);
		w = back.getWidth();
		h = back.getHeight();
		this.sk = skill;
	}

	public SkillItem(Skill skill, Image icon) {
		super(icon);
		drawRec=true;
		focusable = true;
		// Size comes from back, which this constructor does not set itself, so back must already
		// be set by the superclass constructor.
		w = back.getWidth();
		h = back.getHeight();
		this.sk = skill;

	}

	/** 绘制底层 */
	protected void drawReckFront(Graphics g) {
		drawBackRec(g);
	}

	protected void drawReckAfter(Graphics g) {
	}

	@Override
	public void render(Graphics g) {
		drawReckFront(g);
		if (sk != null) {
			Image img = getSuitIcon(sk.icon);
			if (img == null) {
				img = getSuitIcon(0);
			}
			DrawImage(g, img, xoff, yoff, 0, 0, w, h, 0);
			int index=TalentDepartment.talentA.skillList.indexOf(sk);
			boolean drawYY=false;
			if (index>-1) {
				// With activeCount 5 and usePoint 3 the overlay is drawn; equal values draw none.
				if (sk.activeCount>TalentDepartment.talentA.usePoint) {
					drawYY=true;
				}
			}else{
				index=TalentDepartment.talentB.skillList.indexOf(sk);
				if (sk.activeCount>TalentDepartment.talentB.usePoint) {
					drawYY=true;
				}
			}
			if (drawYY) {
				drawExtend(g, AlphImage, xoff, yoff, w, h, 0);
			}
		}
		drawReckAfter(g);
		drawFocused(g);
		drawIconName(g);
	}

	protected void drawFocused(Graphics g) {
		if (container.getFouced() && focused) {
			drawFocused(g, xoff, yoff, iconW, iconW);
		}
	}
	
	/**取适当图片*/
	@Override
	protected Image getSuitIcon(int gid) {
        return getIcon(gid);
	}
	@Override
	protected void drawIconName(Graphics g){
		 if (sk!=null&&showName) {
		    	g.setColor(foregroundColor);
		    	setForegroundColor(foregroundColor);
		    	if (rect!=null) {
		    		rect.setW(iconKW+font.stringWidth(sk.name)+5); 
				}
		    	drawString(g, sk.name, 
		    			x+w+4, y+(h-fontHeight)/2, 0, 0);
		 }
	}
	@Override
	public void layout(){
        // Insets the icon 1 pixel right and 2 pixels down from the item origin.
        xoff=x+1;
        yoff=y+2;
	}

}
