/*
 * Shows a vertical list of text rows with a marker beside each, one row per FONT_HEIGHT, and
 * tracks two positions: moveIndex, the cursor moved by keys, and index, the chosen row. Keys move
 * only the cursor, the fire key copies the cursor into index, and a tap sets both. render draws
 * the cursor marker, then the chosen mark, which appears only while the container is focused, then
 * the text. The NOMAL and CIRLE types differ only in the marker images and sizes.
 */
package com.talvevan.game.xq.uc.render.ui.item;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CheckBoxItem
        extends Components {
    public static final byte NOMAL = 0;
    public static final byte CIRLE = 1;
    Vector checkList = new Vector();
    int index;
    int moveIndex;
    private int type;

    public CheckBoxItem(Vector checkList, int w) {
        this.w = w;
        // Height is taken from the list size at construction, so rows added afterwards are drawn
        // below the item's bounds.
        h = checkList.size() * FONT_HEIGHT;
        // The caller's Vector is kept as is, so later changes on either side, and dispose, affect
        // both.
        this.checkList = checkList;
        focusable = true;
    }

    public CheckBoxItem(String[] titles, int w) {
        this.w = w;
        h = titles.length * FONT_HEIGHT;
        for (int i = 0; i < titles.length; i++) {
            checkList.addElement(titles[i]);
        }
        focusable = true;
    }

    public CheckBoxItem(Vector checkList, int w, int type) {
        this(checkList, w);
        this.type = type;
    }

    public CheckBoxItem(String[] titles, int w, int type) {
        this(titles, w);
        this.type = type;
    }

    public Vector getList(){
        return checkList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMoveIndex() {
        return moveIndex;
    }

    public void setMoveIndex(int index) {
        moveIndex = index;
    }

    public void layout() {
        xoff = x;
        yoff = y;
    }

    public void render(Graphics g) {
        if (checkList == null) {
            return;
        }
        g.setFont(font);
        for (int i = 0; i < checkList.size(); i++) {
            String s = (String) checkList.elementAt(i);
            //--- 鼠标点选区的显示
            if(type == NOMAL){
                if (i == moveIndex) {
                    // The 16-pixel box is centred in its row: with FONT_HEIGHT 20, row 2 puts it
                    // at yoff + 40 + 2.
                    drawFocused(g,  xoff, yoff + FONT_HEIGHT * i + (FONT_HEIGHT - 16) / 2, 16, 16);
                } else {
                    drawButton(g, xoff, yoff + FONT_HEIGHT * i + (FONT_HEIGHT - 16) / 2, 16, 16, false, false);
                }
                //--- 选中区的显示
                if (index == i && container.getFouced()) {
                    DrawImage(g, getCell(64), xoff + 3, yoff + 3 + FONT_HEIGHT * i + (FONT_HEIGHT - 16) / 2,
                              0, 0, getCell(64).getWidth(), getCell(64).getHeight(), 0);
                }
            }else if(type == CIRLE){
                if(i == moveIndex){
                    DrawImage(g, getAndroidCell(10), xoff ,
                            yoff + FONT_HEIGHT * i + (FONT_HEIGHT - 13) / 2,
                            0, 0, 13,
                            13,
                            0);
                }else{
                    DrawImage(g, getAndroidCell(11), xoff,
                            yoff + FONT_HEIGHT * i + (FONT_HEIGHT - 13) / 2,
                            0, 0, 13,
                            13,
                            0);
                }
                if(index == i &&container.getFouced())
                    DrawImage(g, getAndroidCell(12), xoff,
                            yoff + FONT_HEIGHT * i + (FONT_HEIGHT - 13) / 2,
                            0, 0, 13,
                            13,
                            0);
            }
            setForegroundColor(0xffffff);
            // Text starts FONT_HEIGHT + 4 pixels right of the left edge, past the marker column.
            drawString(g, s, xoff + FONT_HEIGHT + 4,
                      yoff + FONT_HEIGHT * i + (FONT_HEIGHT - fontHeight) / 2, 0, 0);
        }

    }

    private boolean getTop() {
        return moveIndex == 0;
    }

    private boolean getEnd() {
        return moveIndex == checkList.size() - 1;
    }

    public void onKeyPressed(Event e) {
        switch (e.keyCode) {
        // 56 and 50 are the MIDP key codes of keypad 8 and 2, handled alongside -2 and -1; the
        // cursor stops at the first and last rows rather than wrapping.
        case -2:
        case 56:
            if (!getEnd()) {
                moveIndex++;
            }
            break;
        case -1:
        case 50:
            if (!getTop()) {
                moveIndex--;
            }
            break;
        }

    }

    /**
     * Reports whether the key would move the cursor, without moving it.
     */
    public boolean onDirPressed(Event e) {
        switch (e.keyCode) {
        case -2:
        case 56:
            return !getEnd();
        case -1:
        case 50:
            return !getTop();
        }
        return false;

    }

    public void onPointerPressed(Event e) {
        onDirPointEvent(e);
    }

    public boolean onDirPointEvent(Event e) {
        if (collidesWith(e.x, e.y)) {
            // Maps the pointer to a row: with y 100, FONT_HEIGHT 20 and a tap at 145, the row is
            // 2, which is then passed through Methods.endIndex with the list size. The method
            // returns false even when it handles the tap.
            moveIndex = (e.y - y) / FONT_HEIGHT;
            moveIndex = Methods.endIndex(moveIndex, checkList.size());
            index = moveIndex;
        }
        return false;

    }

    /**
     * Commits the cursor row as the chosen one and returns false.
     */
    public boolean onFirePressed() {
        index = moveIndex;
        return false;
    }

    public void dispose() {
        checkList.removeAllElements();
    }
}
