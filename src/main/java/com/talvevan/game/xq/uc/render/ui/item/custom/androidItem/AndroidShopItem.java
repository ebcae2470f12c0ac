/*
 * Shows one shop slot for a ShopPack on the square cell 78 background, using the plain icon set
 * and the androidBack folder for slot backs. The background rectangle is drawn in the after-hook,
 * and the front hook does nothing.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.render.ui.item.custom.ShopItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 商店项目
 *
 */
public class AndroidShopItem extends ShopItem {
	/**
     * 商店项目
     */
    public AndroidShopItem(ShopPack shopPack){
        drawRec = true;
        focusable = true;
        back = getAndroidCell(78);
        // The slot is square, with both sides set to the background cell's width.
        w = h = back.getWidth();
        this.p = shopPack;
    }

    public AndroidShopItem(ShopPack shopPack , boolean show){
        drawRec = true;
        focusable = true;
        back = getAndroidCell(78);
        w = h = back.getWidth();
        this.p = shopPack;
        // The two-argument form also sets whether the item name is shown.
        this.showName = show;
    }

    public AndroidShopItem(ShopPack shopPack , boolean show , boolean drawBack){
        drawRec = true;
        focusable = true;
        back = getAndroidCell(78);
        w = h = back.getWidth();
        this.p = shopPack;
        // The three-argument form lets the caller replace the drawRec value of true that was set
        // just above.
        this.drawRec = drawBack;
        this.showName = show;
    }

    /**
     * Intentionally draws nothing, so no background is drawn by this hook.
     */
    protected void drawReckFront(Graphics g){
    }

    protected void drawReckAfter(Graphics g){
        // The background rectangle is drawn in this later hook instead.
        drawBackRec(g);
    }
    /**
     * 获取icon图片
     * @param id
     * @return
     */
    protected Image getSuitIcon(int id) {
        // Shop icons always come from the plain icon set.
        return getAndroidIcon(id);
    }
    /**
     * 格子样式
     * @param id
     * @return
     */
    protected Image getSuitBack(int id) {
        // Slot backs are loaded by id from the androidBack folder through the iconBack cache.
        return getImage(id,iconBack,"/ui/icon/androidBack/");
    }
}
