package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps either a Sprite or an ActionGroup animation as a UI component. With a sprite, size,
 * position and drawing go through the sprite. Otherwise size comes from animation frame 0, and
 * painting uses the zb map, with an optional shadow drawn first. Hit testing uses the current
 * action frame's box placed relative to x and y.
 */
public class ActionItem extends Components {
    public ActionGroup an;
    private Sprite sprite;
    public int[] zb;
    boolean showShadow;

    public ActionItem() {

    }

    public ActionItem(int ActionID, int availableType) {
        an = new ActionGroup();
        an.setActionGroup(ActionID, availableType);
    }

    /**
     * This is the only constructor that turns the shadow on.
     */
    public ActionItem(ActionGroup tempAC, int[] cmap) {
        an = tempAC;
        zb = cmap;
        showShadow = true;
    }
    public ActionItem(ActionGroup tempAC) {
        an = tempAC;
    }

    public ActionItem(Sprite sp) {
        sprite = sp;
        an = sprite.manAn;
        // Copies the item's current position to the sprite. setX and setY keep the two in sync
        // afterwards.
        sprite.x = x;
        sprite.y = y;
    }

    public int getW() {
        // Returns 0 when neither a sprite nor a group is set.
        int i = 0;
        if (sprite != null)
            i = sprite.getWidth();
        else if (an!=null)
            i = an.an.animW[0];
        return i;
    }

    public int getH() {
        int i = 0;
        if (sprite != null)
            i = sprite.getHeight();
        else if(an!=null)
            i = an.an.animH[0];
        return i;
    }

    public void layout() {
    }

    public void setX(int tx) {
        x = tx;
        if (sprite != null)
            sprite.x = tx;
    }

    public void setY(int ty) {
        y = ty;
        if (sprite != null)
            sprite.y = ty;
    }

    public void render(Graphics g) {
        // Nothing is drawn without a group. The shadow is centered on x, y, under the frame.
        if (an != null){
            if (sprite != null){
            	sprite.render(g);
            }else{
            	if(showShadow){
            		g.drawImage(Sprite.shadowImage, x, y, Graphics.HCENTER|Graphics.VCENTER);
            	}
            	an.paint(g, zb, x, y, (byte) 0);
            }
        }
    }
    
    public boolean collidesWith(int xx, int yy){
		// Treats the point as a 1x1 box tested against the current frame's rectangle. Returns
		// false without a group.
		return an!=null? Methods.Contain(xx, yy,
				1, 1,
				x + an.an.animX[an.ActionIndex],
				y + an.an.animY[an.ActionIndex],
				an.an.animW[an.ActionIndex],
				an.an.animH[an.ActionIndex]) : false;
	}
}
