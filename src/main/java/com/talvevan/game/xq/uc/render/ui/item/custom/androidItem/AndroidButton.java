/*
 * Draws a button whose size and images depend on its type: types 0 to 4 and 7 to 11 use numbered
 * Android cells, type 12 draws a plain rectangle sized for a text label, and other types defer to
 * ShineButtonItem. showLight chooses between the lit look in drawFocused and the normal look in
 * drawButton. The pointer handlers set and clear it: a press inside the bounds lights the button.
 * itemPress reports a release inside the bounds as a click.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.item.custom.ShineButtonItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidButton extends ShineButtonItem {

    public AndroidButton(int type) {
        super(type);
    }

    /**
     * Text-only button of type 12 with the given width and one font line of height. No text or
     * focus image is set, so render draws lable itself.
     */
    public AndroidButton(String lable, int w) {
        this.lable = lable;
        focusable = true;
        this.type = 12;
        this.w = w;
        h = FONT_HEIGHT;
    }

    public AndroidButton(Image textImage, Image focuseImage, int type, String lab) {
        super(textImage, focuseImage, type);
        this.lable = lab;
    }

    /**
     * Takes the size from the background cell each type draws in its normal state. Type 12 is not
     * listed here, so it would fall to the base class.
     */
    protected void getWH() {
        switch (type) {
            case 0:
                w = getAndroidCell(27).getWidth();
                h = getAndroidCell(27).getHeight();
                break;
            case 1:
                w = getAndroidCell(79).getWidth();
                h = getAndroidCell(79).getHeight();
                break;
            case 2:
                w = getAndroidCell(33).getWidth();
                h = getAndroidCell(33).getHeight();
                break;
            case 3:
                w = getAndroidCell(43).getWidth();
                h = getAndroidCell(43).getHeight();
                // Types 3 and 7 also switch to the small font, which render applies before drawing
                // any label.
                setFont(smallFont);
                break;
            case 4:
                w = getAndroidCell(61).getWidth();
                h = getAndroidCell(61).getHeight();
                break;
            case 7:
                w = getAndroidCell(63).getWidth();
                h = getAndroidCell(63).getHeight();
                setFont(smallFont);
                break;
            case 8:
                w = getAndroidCell(85).getWidth();
                h = getAndroidCell(85).getHeight();
                break;
            case 9:
                w = getAndroidCell(103).getWidth();
                h = getAndroidCell(103).getHeight();
                break;
            case 10:
                w = getAndroidCell(14).getWidth();
                h = getAndroidCell(14).getHeight();
                break;
            case 11:
                w = getAndroidCell(121).getWidth();
                h = getAndroidCell(121).getHeight();
                break;
            // Types without an Android cell, such as 5, 6 and 12, are sized by ShineButtonItem.
            default:
                super.getWH();
                break;

        }
    }


    /**
     * Lit look for each type: the lit background cell, then the focus text image, then for types 0
     * to 3 and 8 an overlay cell at a small offset drawn on top, so the order of the three calls
     * sets what covers what.
     */
    protected void drawFocused(Graphics g) {
        switch (type) {
            case 0:
                // Type 0 stretches its lit background to the button width w, while the other types
                // use the cell's own width.
                DrawImage(g, getAndroidCell(27), x, y, 0, 0,
                        w, getAndroidCell(27).getHeight(), 0);
                drawTextImage(g, focuseImage);
                DrawImage(g, getAndroidCell(29), x + 9, y + 6, 0, 0, getAndroidCell(29).getWidth(),
                        getAndroidCell(29).getHeight(), 0);
                break;
            case 1:
                DrawImage(g, getAndroidCell(79), x, y, 0, 0,
                        w, getAndroidCell(79).getHeight(), 0);
                drawTextImage(g, focuseImage);
                DrawImage(g, getAndroidCell(68), x + 6, y + 6, 0, 0, getAndroidCell(68).getWidth(),
                        getAndroidCell(68).getHeight(), 0);
                break;
            case 2:
                DrawImage(g, getAndroidCell(34), x, y, 0, 0,
                        getAndroidCell(34).getWidth(), getAndroidCell(34).getHeight(), 0);
                drawTextImage(g, focuseImage);
                DrawImage(g, getAndroidCell(42), x + 9, y + 5, 0, 0, getAndroidCell(42).getWidth(),
                        getAndroidCell(42).getHeight(), 0);
                break;
            case 3:
                DrawImage(g, getAndroidCell(44), x, y, 0, 0,
                        getAndroidCell(44).getWidth(), getAndroidCell(44).getHeight(), 0);
                drawTextImage(g, focuseImage);
                DrawImage(g, getAndroidCell(46), x + 4, y + 4, 0, 0, getAndroidCell(46).getWidth(),
                        getAndroidCell(46).getHeight(), 0);
                break;
            // Types 4, 7, 9, 10 and 11 draw no overlay cell in the lit state.
            case 4:
                DrawImage(g, getAndroidCell(62), x, y, 0, 0,
                        getAndroidCell(62).getWidth(), getAndroidCell(62).getHeight(), 0);
                drawTextImage(g, focuseImage);
                break;
            case 7:
                DrawImage(g, getAndroidCell(64), x, y, 0, 0,
                        getAndroidCell(64).getWidth(), getAndroidCell(64).getHeight(), 0);
                drawTextImage(g, focuseImage);
                break;
            case 8:
                DrawImage(g, getAndroidCell(105), x, y, 0, 0,
                        getAndroidCell(105).getWidth(), getAndroidCell(105).getHeight(), 0);
                drawTextImage(g, focuseImage);
                DrawImage(g, getAndroidCell(114), x + 2, y + 3, 0, 0, getAndroidCell(114).getWidth(),
                        getAndroidCell(114).getHeight(), 0);
                break;
            case 9:
                // Types 9 and 10 use the same background cell as in drawButton, so their lit and
                // normal looks differ only in anything the text image changes.
                DrawImage(g, getAndroidCell(103), x, y, 0, 0,
                        getAndroidCell(103).getWidth(), getAndroidCell(103).getHeight(), 0);
                drawTextImage(g, focuseImage);

                break;
            case 10:
                DrawImage(g, getAndroidCell(14), x, y, 0, 0,
                        getAndroidCell(14).getWidth(), getAndroidCell(14).getHeight(), 0);
                drawTextImage(g, focuseImage);

                break;
            case 11:
                DrawImage(g, getAndroidCell(122), x, y, 0, 0,
                        getAndroidCell(122).getWidth(), getAndroidCell(122).getHeight(), 0);
                drawTextImage(g, focuseImage);

                break;
            case 12:
                // Type 12 draws a rectangle, plus a focus frame only when both the container and
                // this button have focus.
                drawNetRect(g, x, y, w, h);
                if (container.getFouced() && focused)
                    drawFocused(g, x, y, w, h);
                break;
            default:
                super.drawFocused(g);
                break;
        }

    }

    /**
     * Normal look for each type. Types 0 to 3 pair their background with textImage and an overlay
     * cell, type 8 also adds an overlay, and types 4, 7, 8, 9, 10 and 11 draw focuseImage here
     * too.
     */
    protected void drawButton(Graphics g) {
        switch (type) {
            case 0:
                DrawImage(g, getAndroidCell(30), x, y, 0, 0, getAndroidCell(30).getWidth(),
                        getAndroidCell(30).getHeight(), 0);
                drawTextImage(g, textImage);
                DrawImage(g, getAndroidCell(32), x + 10, y + 7, 0, 0, getAndroidCell(32).getWidth(),
                        getAndroidCell(32).getHeight(), 0);
                break;
            case 1:
                DrawImage(g, getAndroidCell(80), x, y, 0, 0, getAndroidCell(80).getWidth(),
                        getAndroidCell(80).getHeight(), 0);
                drawTextImage(g, textImage);
                DrawImage(g, getAndroidCell(81), x + 6, y + 6, 0, 0, getAndroidCell(81).getWidth(),
                        getAndroidCell(81).getHeight(), 0);
                break;
            case 2:
                DrawImage(g, getAndroidCell(33), x, y, 0, 0, getAndroidCell(33).getWidth(),
                        getAndroidCell(33).getHeight(), 0);
                drawTextImage(g, textImage);
                DrawImage(g, getAndroidCell(41), x + 9, y + 4, 0, 0, getAndroidCell(41).getWidth(),
                        getAndroidCell(41).getHeight(), 0);
                break;
            case 3:
                DrawImage(g, getAndroidCell(43), x, y, 0, 0, getAndroidCell(43).getWidth(),
                        getAndroidCell(43).getHeight(), 0);
                drawTextImage(g, textImage);
                DrawImage(g, getAndroidCell(45), x + 4, y + 3, 0, 0, getAndroidCell(45).getWidth(),
                        getAndroidCell(45).getHeight(), 0);
                break;
            case 4:
                DrawImage(g, getAndroidCell(61), x, y, 0, 0, getAndroidCell(61).getWidth(),
                        getAndroidCell(61).getHeight(), 0);
                drawTextImage(g, focuseImage);
                break;
            case 7:
                DrawImage(g, getAndroidCell(63), x, y, 0, 0, getAndroidCell(63).getWidth(),
                        getAndroidCell(63).getHeight(), 0);
                drawTextImage(g, focuseImage);
                break;
            case 8:
                DrawImage(g, getAndroidCell(85), x, y, 0, 0, getAndroidCell(85).getWidth(),
                        getAndroidCell(85).getHeight(), 0);
                drawTextImage(g, focuseImage);
                DrawImage(g, getAndroidCell(113), x + 3, y + 3, 0, 0, getAndroidCell(113).getWidth(),
                        getAndroidCell(113).getHeight(), 0);
                break;
            case 9:
                DrawImage(g, getAndroidCell(103), x, y, 0, 0, getAndroidCell(103).getWidth(),
                        getAndroidCell(103).getHeight(), 0);
                drawTextImage(g, focuseImage);

                break;
            case 10:
                DrawImage(g, getAndroidCell(14), x, y, 0, 0, getAndroidCell(14).getWidth(),
                        getAndroidCell(14).getHeight(), 0);
                drawTextImage(g, focuseImage);

                break;
            case 11:
                DrawImage(g, getAndroidCell(121), x, y, 0, 0,
                        getAndroidCell(121).getWidth(), getAndroidCell(121).getHeight(), 0);
                drawTextImage(g, focuseImage);
                break;
            // Type 12 looks the same in both states, since both methods draw the same rectangle
            // and focus frame.
            case 12:
                drawNetRect(g, x, y, w, h);
                if (container.getFouced() && focused)
                    drawFocused(g, x, y, w, h);
                break;
            default:
                super.drawButton(g);
                break;
        }

    }

    /**
     * showLight alone picks the look, so a button that was pressed stays lit until a release event
     * clears the flag.
     */
    public void render(Graphics g) {
        if (showLight) {
            drawFocused(g);
        } else {
            drawButton(g);
        }
        g.setFont(font);
        // The label string is drawn only when neither image is set, which is the case for the
        // label constructor.
        if (textImage == null && focuseImage == null && lable != null) {
            drawString(g, lable, xoff, yoff, 2, 0);
        }
    }

    /**
     * Returns true only for a release inside the bounds. A press inside lights the button but
     * returns false, and any event outside turns the light off.
     */
    public boolean itemPress(Event e) {
        if (collidesWith(e.x, e.y)) {
            if (e.pointState == 1)
                setLight(true);
            else if (e.pointState == 2) {
                setLight(false);
                return true;
            }
        } else
            setLight(false);
        return false;
    }

    public void onPointerPressed(Event e) {

        onDirPointEvent(e);

    }

    /**
     * Lights the button on a press inside its bounds and turns the light off on a release
     * anywhere. It always returns false, so the event is never reported as handled.
     */
    public boolean onDirPointEvent(Event e) {
        if (collidesWith(e.x, e.y) && e.pointState == 1) {
            showLight = true;
        }
        if (e.pointState == 2) {
            showLight = false;

        }
        return false;
    }
}
