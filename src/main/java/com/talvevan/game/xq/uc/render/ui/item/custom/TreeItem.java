/*
 * Shows a two-level collapsible list: each element of titleVec is a TaskClassify group whose
 * header can be opened to show its child rows, taken from taskVector. The selection is kept in two
 * forms. One is the group position index plus that group's enterList flag and child index. The
 * other is a flat row number, realIndex, counted over all visible rows, which drives ScrollList
 * and the visible window. Key handlers move the group and child state and then derive realIndex.
 * Pointer handlers compute a row number and map it back through getIndex. render walks the same
 * row order to place each header and child.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.render.ui.item.ScrollList;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TreeItem extends Components {
    public Vector titleVec = new Vector();
    ScrollList scroll;
    /**
     * len is the total number of flat rows (one per group plus each child of an open group), addH
     * is the row height in pixels and count is how many rows fit in h.
     */
    int len, addH, count;
    /**
     * Flat row of the current selection, in the row order that getTitleIndex and render use; it is
     * passed to ScrollList and used to pick the visible window.
     */
    int realIndex;
    public int index;

    public void layout() {

    }

    /**
     * The scroll list is built while count and len are still 0, so the init call that follows is
     * needed to give it real sizes.
     */
    public TreeItem(Vector tatleVec, int x, int y, int w, int h) {
        focusable = true;
        this.titleVec = tatleVec;
        setXY(x, y, w, h);
        scroll = new ScrollList(w - ScrollList.arrW, y, h, count, len);
        init();

    }

    public void init() {
        index = 0;
        realIndex = 0;
        len = titleVec.size();
        // A list with exactly one group starts with that group opened and its child list entered,
        // so its children count toward len from the start.
        if (titleVec.size() == 1) {
            TaskClassify t = (TaskClassify) titleVec.firstElement();
            t.open = true;
            t.enterList = true;
            len += t.taskVector.size();
        }
        addH = FONT_HEIGHT;
        // For example, h = 200 and FONT_HEIGHT = 20 gives 10 visible rows.
        count = h / addH;
        scroll.resize(w - 23, y, h, count, len);

    }

    boolean Contain(int p, int[] menuIndex) {
        return p >= menuIndex[0] && p < menuIndex[1];
    }

    /**
     * Returns the flat row of the header of group index by counting one row per earlier group plus
     * the children of each earlier open group; for groups A (open, 3 children), B (closed), C, the
     * header of C is row 1 + 3 + 1 = 5.
     */
    int getTitleIndex(int index) {
        int p = 0;

        for (int i = 0; i < index; ++i) {
            TaskClassify t = (TaskClassify) titleVec.elementAt(i);
            p++;
            if (t.open) {
                p += t.taskVector.size();

            }
        }

        return p;
    }

    /**
     * Header row of the selected group, plus that group's child index whenever the group is open,
     * whether or not its list is entered.
     */
    int getRealIndex() {
        int p = getTitleIndex(index);
        TaskClassify t = (TaskClassify) titleVec.elementAt(index);
        if (t.open)
            p += t.index;

        return p;
    }

    /**
     * Inside an entered open group, moves up one child, or from the first child back to the
     * header. Otherwise steps to the previous group and, if that group is open, enters its list at
     * its last child.
     */
    void keyUp() {

        if (index > -1 && index < titleVec.size()) {
            TaskClassify t = (TaskClassify) titleVec.elementAt(index);
            if (t.open && t.enterList) {
                if (t.index == 0) {
                    t.enterList = false;
                } else {
                    t.index--;
                }
            } else {
                index--;
                if (index >= 0) {
                    t = (TaskClassify) titleVec.elementAt(index);
                    if (t.open) {
                        t.enterList = true;
                        t.index = t.taskVector.size() - 1;
                    }
                }

            }
        }
    }

    /**
     * A closed group steps to the next group. An open group first enters its list, keeping
     * whatever child index it held, then moves down one child at a time, and from the last child
     * leaves the list and steps to the next group.
     */
    void keyDown() {
        if (index > -1 && index < titleVec.size()) {
            TaskClassify t = (TaskClassify) titleVec.elementAt(index);
            if (!t.open) {
                index++;
            } else {
                if (!t.enterList) {
                    t.enterList = true;
                    return;

                }
                if (t.index == t.taskVector.size() - 1) {
                    t.enterList = false;
                    index++;

                } else {
                    t.index++;
                }
            }
        }
    }

    /**
     * Toggling is allowed only while focus is on a group header. len is then recounted from
     * scratch, so 3 groups with open ones holding 3 and 2 children give 3 + 5 = 8 rows.
     */
    public void keySelect() {
        if (index > -1 && index < titleVec.size()) {
            TaskClassify t = (TaskClassify) titleVec.elementAt(index);
            if (!t.enterList) {
                t.open = !t.open;
                len = titleVec.size();
                for (int i = 0; i < titleVec.size(); ++i) {
                    TaskClassify temp = (TaskClassify) titleVec.elementAt(i);
                    if (temp.open) {
                        len += temp.taskVector.size();
                    }
                }
                scroll.resize(w - 23, y, h, count, len);
            }
        }
    }

    /**
     * True at the bottom edge: the last group is selected and is either closed or has focus on its
     * last child.
     */
    public boolean getEnd() {

        if (!titleVec.isEmpty()) {
            if (index == titleVec.size() - 1) {
                TaskClassify t = (TaskClassify) titleVec.elementAt(index);
                if (!t.open) {
                    return true;
                } else if (t.enterList && t.index == t.taskVector.size() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True at the top edge: the first group is selected with focus on its header.
     */
    public boolean getTop() {

        if (!titleVec.isEmpty()) {
            if (index == 0) {
                TaskClassify t = (TaskClassify) titleVec.elementAt(index);
                if (!t.open) {
                    return true;
                } else if (!t.enterList) {
                    return true;
                }
            }
        }

        return false;
    }

    public void onKeyPressed(Event e) {
        switch (e.keyCode) {
            case -1:
                if (!getTop())
                    keyUp();
                break;
            case -2:
                if (!getEnd())
                    keyDown();
                break;
        }
        // The group index may have left the range after the move, so it is passed through
        // Methods.endIndex against the group count before it is used with elementAt.
        index = Methods.endIndex(index, titleVec.size());
        // Skipped on an empty list, where getRealIndex would call elementAt on a missing element.
        if (!titleVec.isEmpty())
            realIndex = getRealIndex();
        if (scroll != null)
            scroll.layout(realIndex);
    }

    @Override
    public boolean onDirPressed(Event e) {
        // Returns true when the tree can still move in the pressed direction, and false at the
        // matching edge and for any other key.
        switch (e.keyCode) {
            case -1:
                if (!getTop())
                    return true;
                break;
            case -2:
                if (!getEnd())
                    return true;
                break;
        }
        return false;
    }

    /**
     * Converts a flat row back to a group index and child position, clearing enterList on every
     * group first. With A open (3 children) then B, row 2 selects A with enterList set and child
     * index 1, and row 4 selects B's header. A row past the end leaves index unchanged but still
     * clears every enterList.
     */
    void getIndex(int reaIndex) {
        int p = 0;
        for (int i = 0; i < titleVec.size(); ++i) {
            TaskClassify t = (TaskClassify) titleVec.elementAt(i);
            t.enterList = false;
            if (p == reaIndex) {
                index = i;
            }

            p++;
            if (t.open) {
                for (int j = 0; j < t.taskVector.size(); ++j) {

                    if (p == reaIndex) {
                        index = i;

                        t.enterList = true;
                        t.index = j;

                    }
                    p++;
                }
            }

        }

    }

    public void onPointerPressed(Event e) {

        onDirPointEvent(e);

    }

    public boolean onDirPointEvent(Event e) {

        // The scroll bar gets the event first. If it takes the event, its row becomes the
        // selection.
        if (scroll != null && scroll.pointEvent(e)) {
            realIndex = scroll.index;
            getIndex(scroll.index);

        } else if (e.Contain(x, y, w, h) && e.pointState == 1) {
            int menuIndex[] = Methods.menuStartEndIndex(realIndex, len, count);
            // Row within the visible window. With y = 100 and addH = 20, a press at y 145 gives
            // row 2, and if the window starts at flat row 4 the selection becomes row 6.
            int i = (e.y - y) / addH;
            realIndex = menuIndex[0] + i;
            realIndex = Methods.endIndex(realIndex, len);
            if (scroll != null)
                scroll.layout(realIndex);
            getIndex(realIndex);
            return true;
        } else {
            return false;
        }
        return true;
    }

    public void render(Graphics g) {
        if (!visible)
            return;
        int ky = y;
        int p = 0;
        // menuIndex holds the first visible flat row and the end of the visible window. p counts
        // flat rows in the same order so rows outside the window are skipped but still counted.
        int[] menuIndex = Methods.menuStartEndIndex(realIndex, len, count);
        for (int i = 0; i < titleVec.size(); ++i) {
            int x1 = x + 16;
            // Header position relative to the window start; ky keeps the selected group's header
            // position for the focus frame drawn after the loop.
            int y1 = y + (getTitleIndex(i) - menuIndex[0]) * addH;
            if (i == index) {
                ky = y1;
            }
            TaskClassify t = (TaskClassify) titleVec.elementAt(i);
            if (Contain(p, menuIndex)) {
                Image img = getCell(36);
                // Cell 36 is drawn for a closed group and cell 37 for an open one, centred in the
                // row.
                if (t.open)
                    img = getCell(37);
                g.drawImage(img, x1, (addH - img.getHeight()) / 2 + y1, 0);


                g.setColor(0xffffff);
                g.drawString(t.name, img.getWidth() + x1 + 10, (addH - fontHeight) / 2 + y1, 0);

            }

            p++;
            y1 += addH;
            if (t.open) {
                for (int j = 0; j < t.taskVector.size(); ++j) {

                    Object[] obs = (Object[]) t.taskVector.elementAt(j);
                    if (Contain(p, menuIndex)) {
                        // Only the selected child of the selected entered group gets the
                        // horizontal highlight frame.
                        if (j == t.index && t.enterList) {
                            drawFrameHorizon(g, getTitle(14), getTitle(15), x1,
                                    y1 + (addH - getTitle(15).getHeight()) / 2, w);
                        }
                        g.setColor(0xffffff);
                        g.drawString((String) obs[0], x1 + 45, (addH - fontHeight) / 2 + y1, 0);

                    }
                    p++;
                    y1 += addH;

                }
            }

        }
        if (index > -1 && index < titleVec.size()) {
            TaskClassify task = (TaskClassify) titleVec.elementAt(index);
            // The frame on the group header is drawn only when the container and this item both
            // have focus and the selection is on the header rather than inside a child list.
            if (container.getFouced() && focused && !task.enterList) {
                drawK(g, getCell(44), getCell(45), x, 1 + ky, w, addH);
            }
        }
    }

}
