/*
 * Builds a touch main menu that shows three of four title labels on fixed-position buttons, with
 * arrow buttons that slide which three are visible. appendControl loads the images and lays out
 * the items. onFireCommand checks which item has focus and then opens the exit screen, moves the
 * shared index and relabels the buttons through changeMenu, or passes the chosen label's position
 * to onConfirmSelect. Key and pointer events go unchanged to the superclass handlers.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ExitScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MainMenuScreen;

import javax.microedition.lcdui.Image;

public class AndroidMainScreen extends MainMenuScreen {

    /**
     * Holds the four label images; the menu shows a window of three of them, starting at index.
     */
    private Image[] textImage;
    private ImageItem[] menu;
    /**
     * First visible label; the arrow checks keep it between 0 and 1 (4 labels minus 3 slots), so
     * index + 2 stays inside textImage.
     */
    private int index;
    private ImageItem back;
    private ImageItem left;
    private ImageItem center;
    private ImageItem right;
    private ImageItem leftArrow;
    private ImageItem rightArrow;
    private ImageItem close;

    @Override
    protected void appendControl() {
        textImage = new Image[4];
        for (int i = 0; i < textImage.length; i++) {
            // Label images come from files 8 through 11.
            textImage[i] = getPngData("/ui/a_title/" + (i + 8) + ".h");
        }
        // The slots start showing labels 0, 1 and 2, which matches the initial index of 0.
        menu = new ImageItem[3];
        for (int i = 0; i < menu.length; i++) {
            menu[i] = new ImageItem(textImage[i]);
        }
        // The buttons and arrows are placed at offsets from back's X and Y, so back is set up and
        // appended before them.
        back = new ImageItem(getPngData("/ui/a_title/" + 6 + ".h"));
        back.setAnchor(36);
        append(back);
        close = new ImageItem(getPngData("/ui/a_title/" + 7 + ".h"));
        close.setFocusable(true);
        close.setShowFocuse(false);
        close.setMarginLeft(10);
        close.setMarginTop(10);
        append(close);
        ImageItem img = new ImageItem(getPngData("/ui/a_title/" + 3 + ".h"));
        img.setMarginLeft(150);
        img.setMarginTop(29);
        append(img);
        left = new ImageItem(getPngData("/ui/a_title/" + 2 + ".h"));
        left.setFocusable(true);
        left.setShowFocuse(false);
        left.setMarginLeft(back.getX() + 198);
        left.setMarginTop(back.getY() + 184);
        append(left);
        // Centres the label on its button: a 100-wide button with a 60-wide label gives the
        // button's X plus 20.
        menu[0].setMarginLeft(left.getX() + (left.getW() - menu[0].getW()) / 2);
        menu[0].setMarginTop(left.getY() + (left.getH() - menu[0].getH()) / 2);
        append(menu[0]);
        center = new ImageItem(getPngData("/ui/a_title/" + 1 + ".h"));
        center.setFocusable(true);
        center.setShowFocuse(false);
        center.setMarginLeft(back.getX() + 336);
        center.setMarginTop(back.getY() + 245);
        append(center);
        menu[1].setMarginLeft(center.getX()
                + (center.getW() - menu[1].getW()) / 2);
        menu[1].setMarginTop(center.getY() + (center.getH() - menu[1].getH())
                / 2);
        append(menu[1]);
        // Uses the same image as left.
        right = new ImageItem(getPngData("/ui/a_title/" + 2 + ".h"));
        right.setFocusable(true);
        right.setShowFocuse(false);
        right.setMarginLeft(back.getX() + 520);
        right.setMarginTop(back.getY() + 180);
        append(right);
        menu[2].setMarginLeft(right.getX() + (right.getW() - menu[2].getW())
                / 2);
        menu[2].setMarginTop(right.getY() + (right.getH() - menu[2].getH()) / 2);
        append(menu[2]);
        leftArrow = new ImageItem(getPngData("/ui/a_title/" + 4 + ".h"));
        leftArrow.setFocusable(true);
        leftArrow.setShowFocuse(false);
        leftArrow.setMarginLeft(back.getX() + 320);
        leftArrow.setMarginTop(back.getY() + 380);
        append(leftArrow);
        rightArrow = new ImageItem(getPngData("/ui/a_title/" + 5 + ".h"));
        rightArrow.setFocusable(true);
        rightArrow.setShowFocuse(false);
        rightArrow.setMarginLeft(back.getX() + 400);
        rightArrow.setMarginTop(back.getY() + 370);
        append(rightArrow);
    }

    /**
     * Slot i shows textImage[index + i]; with index 1 the slots show labels 1, 2 and 3.
     */
    private void changeMenu() {
        for (int i = 0; i < menu.length; i++) {
            menu[i].setImage(textImage[index + i]);
        }
    }

    @Override
    public void onFireCommand() {
        // Only the first focused item in this order is acted on.
        if (close.getFocused()) {
            setCurrentScreen(new ExitScreen());
        } else if (leftArrow.getFocused()) {
            if (index > 0) {
                index--;
                changeMenu();
            }
        } else if (rightArrow.getFocused()) {
            // With 4 labels and 3 slots, the right arrow stops once index reaches 1.
            if (index < textImage.length - menu.length) {
                index++;
                changeMenu();
            }
        } else if (left.getFocused()) {
            // Passes the label's position in textImage, not the slot number: with index 1, left
            // selects 1 and right selects 3.
            onConfirmSelect(index);
        } else if (center.getFocused()) {
            onConfirmSelect(index + 1);
        } else if (right.getFocused()) {
            onConfirmSelect(index + 2);
        }
    }

    @Override
    public void handleEvent(Event event) {
        SuperHandleEvent(event);
    }

    @Override
    public void pointEvent(Event event) {
        SuperPointEvent(event);
    }
}
