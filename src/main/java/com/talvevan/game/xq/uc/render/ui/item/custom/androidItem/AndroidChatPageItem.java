/*
 * Draws a horizontal strip of tabs, one per title, each as wide as Android cell 1. The selected
 * tab x_Index uses cell 2. layout must run before render, because it sets how many tabs fit and
 * where the strip starts. render shows only a window of tabs around the selection and adds arrow
 * cells at both sides when not all tabs fit.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidChatPageItem extends PageCardItem {
    public AndroidChatPageItem(String[] s, int w) {

        this.title = s;
        // One blink flag per tab, checked by drawName.
        this.shine = new boolean[s.length];
        this.w = w;
        h = getAndroidCell(1).getHeight();
        focusable = true;
        Stringsize = getAndroidCell(1).getWidth();
    }


    public void render(Graphics g) {

        menuIndex = Methods.menuStartEndIndex(x_Index, title.length, tltleLen);
        if (tltleLen < title.length) {
            Image imgL = getAndroidCell(53);
            Image imgR = getAndroidCell(53);

            int imgw = imgL.getWidth();
            int imgh = imgL.getHeight();
            // Arrows sit 10 pixels outside each end of the strip. Both use cell 53, and the last
            // argument differs between the two calls.
            DrawImage(g, imgL, titlex - imgh - 10, y + (FONT_HEIGHT - imgw) / 2, 0, 0, imgw, imgh, 6);
            DrawImage(g, imgR, titlex + titlesize + 10, y + (FONT_HEIGHT - imgw) / 2, 0, 0, imgw, imgh, 5);
        }
        for (int i = menuIndex[0]; i < menuIndex[1]; ++i) {
            int x1 = titlex + (i - menuIndex[0]) * (Stringsize + 1);
            g.drawImage(getAndroidCell(i == x_Index ? 2 : 1), x1, y, 0);

            drawName(g, i, x1);
        }

    }

    protected void drawName(Graphics g, int i, int x1) {
        Image img = FontUtil.getFontImage((byte) 10, title[i], false);
        // A tab with its shine flag set is drawn only while menuTime % 10 is below 5, so it shows
        // for half of each ten-tick cycle.
        if (img != null && (!shine[i] || (shine[i] && menuTime % 10 < 5)))
            DrawImage(g, img, x1 + (Stringsize - img.getWidth()) / 2, y +
                    (h - img.getHeight()) / 2, 0, 0, img.getWidth(), img
                    .getHeight(), 0);

    }

    public void layout() {
        // 48 pixels of the width are kept out of the tab area. For example, w = 300 and Stringsize
        // = 60 give 4 tabs, a strip of 240 and titlex = x + 30, which centres it.
        tltleLen = (w - 48) / Stringsize;
        if (title.length < tltleLen) {
            tltleLen = title.length;
        }

        titlesize = Stringsize * tltleLen;
        titlex = x + (w - titlesize) / 2;
    }
}
