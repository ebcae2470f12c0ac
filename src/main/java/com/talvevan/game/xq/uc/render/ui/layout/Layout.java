/*
 * Anchor flags for placing a control inside its container, combined by bitwise OR, plus the
 * abstract hook that positions one item. Horizontal and vertical flags use separate bits, so 17 is
 * LEFT|BOTTOM, 18 is RIGHT|BOTTOM and 20 is HCENTER|BOTTOM.
 */
package com.talvevan.game.xq.uc.render.ui.layout;

import com.talvevan.game.xq.uc.render.ui.Control;

public abstract class Layout {
    /**
     * An anchor of 0 means RelativeLayout leaves the item's current x and y untouched.
     */
    public static final int DEFAULT = 0x0000;
    /**
     * 左
     */
    public static final int LEFT = 0x0001;
    /**
     * 右
     */
    public static final int RIGHT = 0x0002;
    /**
     * 水平居中
     */
    public static final int HCENTER = 0x0004;
    /**
     * 上
     */
    public static final int TOP = 0x0008;
    /**
     * 下
     */
    public static final int BOTTOM = 0x0010;
    /**
     * 垂直居中
     */
    public static final int VCENTER = 0x0020;
    /**
     * 水平左居中
     */
    public static final int HCENTER_LEFT = 0x0040;
    /**
     * 水平右居中
     */
    public static final int HCENTER_RIGHT = 0x0080;
    /**
     * 布局
     */

    public abstract void layout(Control container, Control item);
}
