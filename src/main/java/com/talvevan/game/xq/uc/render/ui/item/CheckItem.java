/*
 * Draws a single checkbox with a text label and flips its checked state when fire is pressed. The
 * NOMAL type draws a square box with a focus frame and a tick image, while the CIRLE type swaps
 * between two round images by state and ignores focus.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;

public class CheckItem
        extends Components {
    public static final byte NOMAL = 0;
    public static final byte CIRLE = 1;
    private String lab;
    protected boolean isCheck;
    private int type;

    public CheckItem(String lab, boolean isCheck) {
        this.lab = lab;
        this.isCheck = isCheck;
        h = FONT_HEIGHT;
        // Width is the label plus 20 pixels, leaving room for the 13-pixel box before the text.
        w = font.stringWidth(lab) + 20;
        focusable = true;
    }

    public CheckItem(String lab, boolean isCheck, int type) {
        this(lab, isCheck);
        this.type = type;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean getCheck() {
        return isCheck;
    }

    public void setLabel(String lab) {
        this.lab = lab;
        w = font.stringWidth(lab) + 20;
    }

    public void render(Graphics g) {
        if(type == NOMAL){
            if (focused) {
                drawFocused(g, xoff, yoff, 13, 13);
            } else {
                drawButton(g, xoff, yoff, 13, 13, false, false);
            }
            if (isCheck) {
                DrawImage(g, getCell(60), xoff + 1, yoff - 1, 0, 0, 17,
                                  13,
                                  0);
            }
        }else if(type == CIRLE){
            if(isCheck){
                  DrawImage(g, getAndroidCell(12), xoff ,yoff, 0, 0, 13, 13,0);
            }else{
                DrawImage(g, getAndroidCell(11), xoff ,yoff, 0, 0, 13, 13,0);
            }
        }
        g.setFont(font);
        g.setColor(foregroundColor);
        // The label is placed from x and y directly, not from the offsets that layout computes.
        drawString(g, lab, x + 20, y + 2, 0, 0);
    }

    public boolean onFirePressed() {
        isCheck = !isCheck;
        return false;
    }

    public void layout() {
        xoff = x;
        // Centres the 13-pixel box vertically: with h of 20, yoff is y + 3.
        yoff = y + (h - 13) / 2;
    }
}
