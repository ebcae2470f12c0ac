/*
 * Abstract window frame that sets the screen's position and body bounds, then builds the
 * background, body composite, border decoration and command buttons, with separate Android and
 * non-Android layouts. Each constructor that takes a title runs appendControl. That runs
 * addBackView, addBody (which calls the subclass's createBody), addDecoration and addCommand, in
 * that order. Because this happens inside the constructor, createBody runs before subclass field
 * initializers and constructor bodies. On Android, the inherited leftOpen/rightOpen flags let two
 * windows sit side by side, and dispose frees a window's slot.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.CommandItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 基础界面
 */
public abstract class BaseScreen extends MyComposite {

    /**
     * Created in addBody; subclasses fill it in createBody.
     */
    public Composite body;
    /**
     * Top and bottom of the body area in screen coordinates, set by addBackView.
     */
    protected int bodyY1, bodyY2;
    /**
     * These labels are read by addCommand during construction, so changing them afterwards does
     * not relabel existing command items.
     */
    public String leftString = "确定";
    public String rightString = "返回";
    public String title;
    public boolean doubleScreen;
    protected ImageItem leftButton, rightButton, cancel;
    protected LabelItem titleLab;
    /**
     * 2 selects the tiled background, the framed title and the image buttons. On non-Android,
     * values below 2 add the full-size alpha overlay.
     */
    protected int backType;
    protected int bodyH;

    /**
     * Builds nothing: no body, controls or bounds are set up.
     */
    public BaseScreen() {

    }

    public BaseScreen(String title) {

        this.title = title;
        appendControl();

    }

    /**
     * backType is narrowed to a byte first, so values outside -128..127 wrap (300 becomes 44).
     */
    public BaseScreen(String title, int backType) {
        this.backType = (byte) backType;
        this.title = title;
        appendControl();
    }

    public BaseScreen(String title, int backType, Object ob) {
        this.backType = (byte) backType;
        this.title = title;
        this.ob = ob;
        appendControl();
    }

    public BaseScreen(String title, Object ob) {
        this.title = title;
        this.ob = ob;
        appendControl();
    }

    public abstract void createBody();

    /**
     * Order matters: addBackView sets x, y, w, h and bodyH, which newBody and addBody need, and
     * the non-Android title path in addDecoration reads body's size.
     */
    protected void appendControl() {
        addBackView();
        addBody();
        addDecoration();
        addCommand();
        setPreferHeight(h);
        setPreferWidth(w);
    }

    protected void newBody() {
        if (GameMidlet.isAndroid) {
            body = new ClipComposite(w, bodyH);
        } else {
            body = new Composite(w, bodyH);
        }
    }

    /**
     * Tiles columns that alternate between title images 9 and 52. The column and row counts are
     * rounded up, so edges are fully covered: windowsW 240 with a 100 px image gives 2 + 1 = 3
     * columns. An image shorter than h is repeated down the column with a transform that
     * alternates per row. A taller image is placed once per column, offset by back1's width.
     */
    protected void addBack() {
        if (simplify) {
            FrameItem frame = new FrameItem(25, windowsW, windowsH);
            append(frame);
        } else {
            Image back2 = getTitle(52);
            Image back1 = getTitle(9);
            int len = windowsW / back1.getWidth() + (windowsW % back1.getWidth() > 0 ? 1 : 0);
            int row = windowsH / back1.getHeight() + (windowsH % back1.getHeight() > 0 ? 1 : 0);
            for (int i = 0; i < len; i++) {
                Image img;
                if (i % 2 == 0) {
                    img = back1;
                } else {
                    img = back2;
                }
                if (img.getHeight() < h) {
                    for (int j = 0; j < row; j++) {
                        ImageItem image = new ImageItem(img, j % 2 == 0 ? 0 : 1);
                        image.setMarginTop(img.getHeight() * j);
                        image.setMarginLeft(img.getWidth() * i);
                        append(image);
                    }
                } else {
                    ImageItem image = new ImageItem(img);
                    image.setAnchor(33);
                    image.setMarginLeft(back1.getWidth() * i);
                    append(image);
                }
            }
        }
    }

    /**
     * The Android overlay is inset 5 px left and 10 px down at size w-10 by h-18. Any overlay
     * wider than w is clipped to the window bounds. The body's top margin is bodyY1 - y: 30 on
     * Android, 28 otherwise.
     */
    protected void addBody() {
        if (backType != 1) {
            if ((backType == 2)) {
                addBack();

            }

        }
        if (GameMidlet.isAndroid) {
            ImageItem alph = new ImageItem(getAndroidCell(77), w - 10, h - 18);
            alph.setMarginLeft(5);
            alph.setMarginTop(10);
            if (alph.getW() > w) {
                alph.setClipe(x, y, w, h);
            }
            append(alph);
        } else {
            if (backType < 2) {
                ImageItem alph = new ImageItem(AlphImage, w, h);
                if (alph.getW() > w) {
                    alph.setClipe(x, y, w, h);
                }
                append(alph);
            }

        }
        newBody();
        body.setLayout(new RelativeLayout());
        body.setMarginTop(bodyY1 - y);
        body.setFocusable(true);
        setCurrent(body);
        append(body);
        createBody();
    }

    /**
     * On Android this draws the top corners and centre piece, bridges the gaps between them and
     * runs mirrored side borders down both edges. It then places the bottom corners with a filler
     * between them and adds the close button. On non-Android it draws either the backType 2 frame
     * or a title bar with a centred label.
     */
    protected void addDecoration() {
        if (GameMidlet.isAndroid) {
            ImageItem left = new ImageItem(getAndroidCell(47));
            append(left);
            ImageItem right = new ImageItem(getAndroidCell(49));
            right.setAnchor(10);
            append(right);
            ImageItem center = new ImageItem(getAndroidCell(72));
            center.setMarginLeft((w - center.getW()) / 2 + 3);
            append(center);
            if (left.getX() + left.getW() + 1 < center.getX()) {
                ImageItem item = new ImageItem(getAndroidCell(48), center.getX() - left.getX() - left.getW(), getAndroidCell(48).getHeight());
                item.setMarginLeft(left.getW());
                append(item);
            }
            if (center.getX() + center.getW() + 1 < right.getX()) {
                ImageItem item = new ImageItem(getAndroidCell(48), right.getX() - center.getX()
                        - center.getW(), getAndroidCell(48).getHeight());
                item.setAnchor(10);
                item.setMarginRight(right.getW());
                append(item);
            }
            ImageItem line = new ImageItem(getAndroidCell(74));
            line.setMarginTop(left.getH());
            append(line);
            int dh = left.getH() + getAndroidCell(73).getHeight() + line.getH();
            if (dh < windowsH) {
                // The count of 65 px border segments is rounded up: windowsH 320 with dh 120 gives
                // 200 / 65 = 3, remainder 5, so 4 segments.
                int len = (windowsH - dh) / 65 + (((windowsH - dh) % 65) == 0 ? 0 : 1);
                for (int i = 0; i < len; i++) {
                    ImageItem item = new ImageItem(getAndroidCell(74), 0, 132, 5, 65, 0);
                    item.setMarginTop(left.getH() + line.getH() + item.getH() * i);
                    append(item);
                }
            }
            line = new ImageItem(getAndroidCell(74), Sprite.TRANS_MIRROR);
            line.setAnchor(10);
            line.setMarginTop(right.getH());
            append(line);
            dh = right.getH() + getAndroidCell(51).getHeight() + line.getH();
            if (dh < windowsH) {
                int len = (windowsH - dh) / 65 + (((windowsH - dh) % 65) == 0 ? 0 : 1);
                for (int i = 0; i < len; i++) {
                    ImageItem item = new ImageItem(getAndroidCell(74), 0, 132, 5, 65, Sprite.TRANS_MIRROR);
                    item.setAnchor(10);
                    item.setMarginTop(right.getH() + line.getH() + item.getH() * i);
                    append(item);
                }
            }
            ImageItem zs = new ImageItem(getAndroidCell(75));
            zs.setAnchor(10);
            zs.setMarginTop(right.getH());
            append(zs);
            ImageItem left1 = new ImageItem(getAndroidCell(73));
            left1.setAnchor(17);
            append(left1);
            ImageItem right1 = new ImageItem(getAndroidCell(51));
            right1.setAnchor(18);
            append(right1);
            int len = right1.getX() - left1.getX() - left1.getW();
            if (len > 0) {
                ImageItem center1 = new ImageItem(getAndroidCell(50), len, getAndroidCell(50).getHeight());
                center1.setAnchor(17);
                center1.setMarginBottom(1);
                center1.setMarginLeft(left1.getW());
                append(center1);
            }
            // The hit area is widened 20 px to the left and extended 20 px below the image, which
            // makes the close button easier to tap.
            cancel = new ImageItem(getAndroidCell(8)) {
                public boolean collidesWith(int x0, int y0) {
                    return Methods.Contain(x0, y0, 1, 1, x - 20, y, w + 20, h + 20);
                }
            };
            cancel.setFocusable(true);
            cancel.setShowFocuse(false);
            cancel.setAnchor(10);
            cancel.setMarginTop(4);
            cancel.setMarginRight(3);
            append(cancel);
        } else {
            if (backType == 2) {
                final FrameItem f = new FrameItem(10, w, getTitle(14).getHeight());
                f.setMarginTop(3);
                append(f);
                ExtendImage ex = new ExtendImage(getTitle(18),
                        getTitle(19), w, true);
                ex.setAnchor(12);
                ex.setMarginTop(2);
                append(ex);
            } else {
                ImageItem item0 = new ImageItem(getCell(0));
                // body already exists here because addBody ran before this method.
                if (item0.getW() > body.getW()) {
                    item0.setClipe(0, 0, body.getW(), body.getH());
                }
                append(item0);
                ImageItem item1 = new ImageItem(getCell(1), w - item0.getW(), getCell(1).getHeight());
                item1.setMarginLeft(item0.getW());
                append(item1);
                titleLab = new LabelItem(title, 2);
                // Centres the title within a 95 px span that starts 20 px in: a 35 px label gets a
                // margin of (95 - 35) / 2 + 20 = 50.
                titleLab.setMarginLeft((95 - titleLab.getW()) / 2 + 20);
                titleLab.setMarginTop((getCell(0).getHeight() - titleLab.getH())
                        / 2);
                append(titleLab);

            }
        }
    }

    public void setTitle(Image img) {

    }

    public void setTitle(String lab) {
        if (GameMidlet.isAndroid) {
            FontUtil.getFontImage((byte) 5, lab, false);
        } else {
            // titleLab is created only on the non-backType-2 title path, so other screens skip the
            // update.
            if (backType != 2) {
                titleLab.setLabel(lab);
                titleLab.setW(font.stringWidth(lab) + 4);
                titleLab.setX(x + 20 + (95 - titleLab.getW()) / 2);
                titleLab.layout();
            }
        }
    }

    /**
     * On Android, a double screen takes two window widths. Otherwise the first window claims the
     * left slot (layoutType 1) and later ones take the right slot (layoutType 2). With SW 480 and
     * windowsW 240, the left slot gets x = 0 and the right gets x = 240. Non-Android windows span
     * windowsH, so y = 0, and the body runs from y+28 to y+h-25.
     */
    protected void addBackView() {
        setLayout(new RelativeLayout());
        if (GameMidlet.isAndroid) {
            if (doubleScreen) {
                w = windowsW * 2;
                clearBack = true;
            } else {
                if (!leftOpen) {
                    leftOpen = true;
                    layoutType = 1;
                } else {
                    if (!rightOpen) {
                        rightOpen = true;
                    }
                    layoutType = 2;
                }
                w = windowsW;
            }
            h = windowsH;
            if (layoutType == 1) {
                x = SW / 2 - w;
            } else if (layoutType == 2) {
                x = SW / 2;
            } else {
                x = (SW - w) / 2;
            }
            y = (SH - h) / 2;
            bodyY1 = y + 30;
            bodyY2 = y + h - 8;
            bodyH = bodyY2 - bodyY1;
        } else {
            w = windowsW;
            h = windowsH;
            x = (SW - w) / 2;
            y = (windowsH - h) / 2;
            bodyY1 = y + 28;
            bodyY2 = y + h - 25;
            bodyH = bodyY2 - bodyY1;
            clearBack = true;
        }

    }

    /**
     * Does nothing when the command item was never created, for example on Android.
     */
    protected void setCommandLabel(CommandItem cmd, String lab) {
        if (cmd != null)
            cmd.label = lab;

    }

    /**
     * Builds nothing on Android. For backType 2, each image button's hit area grows by 10 px on
     * every side. Otherwise the two command items sit at the bottom corners with a cell 3 strip
     * between them that overlaps each by 8 px.
     */
    protected void addCommand() {
        if (!GameMidlet.isAndroid) {
            if (backType == 2) {
                leftButton = new ImageItem(getTitle(35)) {
                    public boolean collidesWith(int x0, int y0) {
                        return Methods.Contain(x0, y0, 1, 1, x - 10, y - 10, w + 20,
                                h + 20);
                    }
                };
                leftButton.setFocusable(true);
                leftButton.setShowFocuse(false);
                leftButton.setAnchor(17);
                leftButton.setMarginLeft(10);
                appendAdd(leftButton);

                rightButton = new ImageItem(getTitle(36)) {
                    public boolean collidesWith(int x0, int y0) {
                        return Methods.Contain(x0, y0, 1, 1, x - 10, y - 10, w + 20,
                                h + 20);
                    }
                };
                rightButton.setFocusable(true);
                rightButton.setShowFocuse(false);
                rightButton.setAnchor(18);
                rightButton.setMarginRight(10);
                append(rightButton);
            } else {
                leftCommand = new CommandItem(leftString, getCell(2), null, 1);
                leftCommand.setAnchor(17);
                leftCommand.setFocusable(false);
                rightCommand = new CommandItem(rightString, getCell(2), null, 2);
                rightCommand.setAnchor(18);
                rightCommand.setFocusable(false);
                ExtendImage img = new ExtendImage(getCell(3), w - (leftCommand.getW() - 8) * 2, 13, true);
                img.setMarginLeft(leftCommand.getW() - 8);
                img.setMarginTop(h - img.getH());
                append(img);
                append(leftCommand);
                // A command wider than half the window is shifted so it ends at the centre: w 240
                // and width 150 give x = 120 - 150 = -30.
                if (leftCommand.getW() > w / 2) {
                    leftCommand.setX(w / 2 - leftCommand.getW());
                    leftCommand.setOriginalX(leftCommand.getX());
                }
                append(rightCommand);
                if (rightCommand.getW() > w / 2) {
                    rightCommand.setX(w / 2);
                    rightCommand.setOriginalX(w / 2);
                }
            }
        }
    }

    /**
     * Handles only the backType 2 image buttons; the CommandItem path is not dispatched here.
     */
    public void onFireCommand() {
        if (leftButton != null && leftButton.getFocused()) {
            onLeftCommand();
        } else if (rightButton != null && rightButton.getFocused()) {
            onRightCommand();
        }
    }

    protected void cancelClick() {
        GameMidlet.getInstance_2().deleteScreen(this);
    }

    /**
     * A pointer release (pointState 2) inside the close button's widened area removes this screen;
     * all other events go to the superclass.
     */
    public boolean onDirPointEvent(Event e) {
        if (cancel != null && cancel.collidesWith(e.x, e.y)
                && e.pointState == 2) {
            cancelClick();
            return true;
        }
        return super.onDirPointEvent(e);
    }

    /**
     * Frees the side slot this window claimed in addBackView so the next window can use it.
     */
    public void dispose() {
        super.dispose();
        if (layoutType == 2) {
            rightOpen = false;
        } else if (layoutType == 1) {
            leftOpen = false;
        }
    }
}
