/*
 * Shows one 51 by 51 pack slot in the Android style, built on GoodsItem with Android background
 * and icon images. It moves the background rectangle into the drawReckAfter hook, draws no icon
 * highlight and places the stack count in the icon's lower right corner.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.item.custom.CoolingItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidGoodsItem extends GoodsItem {

    public AndroidGoodsItem(Pack p) {
        back = getAndroidCell(78);
        drawRec = true;
        focusable = true;
        this.h = 51;
        this.w = 51;
        cool = new CoolingItem(iconW, iconW, false);
        this.p = p;
    }

    public AndroidGoodsItem(Pack p, boolean show) {
        back = getAndroidCell(78);
        drawRec = true;
        focusable = true;
        this.h = 51;
        this.w = 51;
        this.p = p;
        cool = new CoolingItem(iconW, iconW, false);
        this.showName = show;
    }

    public AndroidGoodsItem(Pack p, boolean show, boolean drawBack) {
        back = getAndroidCell(78);
        drawRec = true;
        focusable = true;
        this.h = 51;
        this.w = 51;
        this.p = p;
        cool = new CoolingItem(iconW, iconW, false);
        // drawRec is set to true above and then replaced by drawBack, so the last parameter
        // decides whether the background rectangle is drawn.
        this.drawRec = drawBack;
        this.showName = show;
    }

    /**
     * The front hook is left empty, so the background rectangle comes only from drawReckAfter.
     */
    protected void drawReckFront(Graphics g) {
        return;
    }

    protected void drawReckAfter(Graphics g) {
        drawBackRec(g);
    }

    protected void drawNmum(Graphics g) {
        int dx = 0;
        // Only the low byte of stacking is tested. A two-digit count such as 12 shifts the number
        // 7 pixels further left, to xoff + iconW - 14, one digit width.
        if ((p.stacking & 0xff) > 9)
            dx = 7;

        drawNumImage(g, getNumImage(8), p.stacking, xoff + iconW - 7 - dx, yoff + iconW - 10, 7, 10, 0, false);

    }

    /**
     * Left empty, so this item draws no icon highlight.
     */
    protected void drawIconLight(Graphics g) {
    }
    protected Image getSuitBack(int id) {
        // Suit backgrounds are loaded by id from the Android background folder into the iconBack
        // cache.
        return getImage(id,iconBack, "/ui/icon/androidBack/");
    }

    protected Image getSuitIcon(int id) {
        return getAndroidIcon(id);

    }
}
