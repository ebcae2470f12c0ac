/*
 * Draws a one-line selector that shows one title from an array, in one of two drawing styles, and
 * steps through the titles on tap. A tap changes index, then layout re-centres the shown title,
 * and render draws it at the offsets layout stored. layout must therefore have run before the
 * first render.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class ArrowCheckItem extends Components {

    public static final int JAVA = 0;
    public static final int ALPH = 1;
    private int Style;
    /**
     * Position in titles of the shown entry; it starts at 0, so titles needs at least one element.
     */
    private int index;
    private String[] titles;


    public ArrowCheckItem(String[] titles, int w, int h, int Style) {
        this.w = w;
        this.h = h;
        this.Style = Style;
        this.titles = titles;
        focusable = true;
        if (Style == JAVA) {
            getCell(39).getHeight();
        }
    }

    public void render(Graphics g) {
        if (Style == JAVA) {
            DrawImage(g, getCell(63), x, y + (h - getCell(63).getHeight()) / 2, 0, 0, getCell(63).getWidth(),
                    getCell(63).getHeight(),
                    0);
            drawHorizon(g, getCell(39), x + 10, y, w - 20, h, 11);
            if (container.getFouced()) {
                if (focused)drawFocused(g, x , y, w, h);
            }
            DrawImage(g, getCell(63), x + w - getCell(63).getWidth(), y, 0, 0, getCell(63).getWidth(),
                    getCell(63).getHeight(),
                    2);
        } else if (Style == ALPH) {
            // The ALPH style leaves 50 pixels at each side for the arrow images, the same width as
            // the left tap zone.
            drawNetRect(g, x + 50, y, w-100, h);
            //左箭头
            DrawImage(g, getAndroidCell(53), x, y + (h - 24) / 2, 0, 0, 24,
                    24, 6);
            //右箭头
            DrawImage(g, getAndroidCell(53), x + w -37, y + (h - 24) / 2, 0, 0,
                              24, 24,
                              5);
        }

        drawString(g, titles[index], xoff, yoff, 0, 0);
    }


    public void onPointerPressed(Event e) {
        onDirPointEvent(e);
    }

    public boolean onDirPointEvent(Event e) {
        if (e.pointState == 2) {
            // The left 50 pixels step back and the rest of the width steps forward; both results
            // are passed through Methods.testIndex with the title count.
            if (e.Contain(x, y, 50, h)) {
                index--;
                index = Methods.testIndex(index, titles.length);
                layout();
                return true;
            } else if (e.Contain(x + 50, y, w - 50, h)) {
                index++;
                index = Methods.testIndex(index, titles.length);
                layout();
                return true;
            }
        }
        return false;

    }


    public void layout() {
        // Centres the title: with x 10, w 200 and a title 40 pixels wide, xoff is 10 + (200 - 40)
        // / 2 = 90.
        xoff = (x + (w - font.stringWidth(titles[index])) / 2);
        yoff = (y + (h - fontHeight) / 2);
    }


}
