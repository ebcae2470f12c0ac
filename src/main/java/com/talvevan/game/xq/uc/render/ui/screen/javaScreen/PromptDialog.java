/*
 * Shows a message box anchored near the bottom of the screen whose height grows to fit its text.
 * The constructor keeps the starting bounds. addMessage restores those bounds, measures how many
 * lines the text wraps to, sizes and lifts the box, then rebuilds the frame and text area through
 * init before filling them. render draws nothing while the text area holds no items, so clear
 * effectively hides the box.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.ImageUtil;

import javax.microedition.lcdui.Graphics;

public class PromptDialog extends Dialog {
    public PromptDialog(int x, int y, int w, int h) {
        super(x, y, w, h);
        // addMessage changes x, y, w and h on every call, so these saved values are the fixed
        // baseline it resets to.
        x0 = x;
        y0 = y;
        w0 = w;
        h0 = h;
    }

    public boolean isEmpty() {
        return describe.tabItems.isEmpty();
    }

    public void addMessage(String text) {
        boolean initWK = false;
        x = x0;
        y = y0;
        w = w0;
        // If an earlier message changed the height, the text area is rebuilt at the original size
        // before measuring. This way the new text is not measured in an area sized for the
        // previous message. When h still equals h0, describe must already exist.
        if (h != h0) {
            initWK = true;
        }
        h = h0;
        if (initWK) {
            init();
        }
        // This is a measuring pass: initMessage wraps the text, and getSize then gives the line
        // count used for the height.
        describe.initWidth();
        describe.initMessage(text);
        int len = describe.getSize();
        // Example: with FONT_HEIGHT 16 and 3 lines, h = 53 and y = SH - 53, which puts the box
        // flush with the screen bottom before the margins below are applied.
        h = FONT_HEIGHT * len + 5;
        y = SH - h;
        // Keeps a platform-dependent gap below the box. On the plain branch, the 53 px box moves
        // up to SH - 93 so that it ends 40 px above the bottom.
        if (GameMidlet.getInstance_2().get5230()) {
            if (y + h > SH - 5) {
                y = SH - 5 - h;
            }
        } else if (GameMidlet.isAndroid) {
            if (y + h > SH - 80) {
                // On Android the box is lifted by 12 px plus four rows of small-font height, each
                // with 4 px padding.
                y = SH - 12 - h - (ImageUtil.smallFont.getHeight() + 4) * 4;
            }
        } else if (y + h > SH - 40) {
            y = SH - 40 - h;
        }
        // init replaces describe with a fresh composite at the final size, which is why the text
        // is filled in again afterwards.
        init();
        describe.initAutoSizeMessage(text);

    }

    public void clear() {
        describe.removeAll();
    }

    public void init() {
        removeAll();
        FrameItem frame = new FrameItem(5, w, h);
        append(frame);
        describe = new MyMessageComposite(w - 10, h - 5);
        describe.setForegroundColor(0xFF00);
        describe.setFocusable(false);
        describe.setMarginTop(5);
        describe.setMarginLeft(5);
        append(describe);
    }

    public void render(Graphics g) {
        if (!isEmpty()) {
            super.render(g);
        }
    }
}
