/*
 * Provides a labelled button drawn by stretching a background image to its size. The label is
 * centred over it, and a focus overlay is drawn while both the button and its container are
 * focused.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ButtonItem
        extends Components {
    protected Image textImage;
    protected Image focuseImage;
    protected String lable;
    private int type;

    public ButtonItem() {
    }

    /**
     * Width is the label width plus 4 pixels and height comes from the background image, so both
     * the label and the image must be non-null here.
     */
    public ButtonItem(String lable) {
        this.textImage = getCell(39);
        this.lable = lable;
        focusable = true;
        type = 0;
        w = font.stringWidth(lable) + 4;
        h = textImage.getHeight();
    }


    public ButtonItem(String lable, Image img) {
        this.lable = lable;
        focusable = true;
        type = 0;
        this.textImage = img;
        w = font.stringWidth(lable) + 4;
        h = img.getHeight();

    }

    public ButtonItem(String lable, Image img, int type) {
        this(lable, img);
        this.type = type;
    }

    public ButtonItem(String lable, Image img, Image focuseImage, int type) {
            this(lable, img, type);
            this.focuseImage = focuseImage;
    }

    public void setLabel(String lable) {
        this.lable = lable;
        layout();
    }

    public String getLable() {
        return lable;
    }

    public void layout() {
        xoff = x + (w - font.stringWidth(lable)) / 2;
        yoff = (y + (h - fontHeight) / 2);
    }

    public void render(Graphics g) {
        drawHorizon(g, textImage, x, y, w, h, 11);
        if(container.getFouced()){
            if (focused){
                // Without a separate focus image, the generic focus frame is drawn instead.
                if (focuseImage == null) {
                    drawFocused(g, x, y, w, h);
                } else {
                    DrawImage(g, focuseImage, x, y, 0, 0, w, h, 0);
                }
            }
        }

        // type is passed to drawString as its style argument; it stays 0 unless one of the
        // constructors taking type sets it.
        drawString(g, lable, xoff, yoff, type, 0);
    }
}
