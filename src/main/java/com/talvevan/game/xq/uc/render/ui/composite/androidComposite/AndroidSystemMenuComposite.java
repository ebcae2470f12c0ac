/*
 * Builds a fixed panel of eight labelled buttons in one of two sizes and sends a tap on any of
 * them to a screen opened through setCurrentScreen. The constructor taking isBig must run before
 * appendItems, because it creates the button array and sets the panel size that the margin table
 * in appendItems is laid out for. butIndex records which button last opened a screen, so a second
 * tap on that button only goes back to the game screen. operation clears it once the game screen
 * is current again.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.SubComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidBagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidEquipScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidFriendListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidRoleDesScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidSkillScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidStarScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTaskListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidSystemMenuComposite extends SubComposite {
    private AndroidButton[] buts;
    private boolean isBig;

    /**
     * Index of the button whose screen is open, or -1 when none is; keyEvent compares against it
     * to turn a repeated tap into a close.
     */
    private int butIndex = -1;


    public AndroidSystemMenuComposite() {
    }

    public AndroidSystemMenuComposite(boolean isBig) {
        buts = new AndroidButton[8];
        this.isBig = isBig;
        if (isBig) {
            w = 202;
            h = 196;
        } else {
            w = 151;
            h = 151;
        }
    }

    /**
     * Each button i takes its left margin from xy[2i] and its top margin from xy[2i+1], so in the
     * large layout button 1 gets left 102 and top 10. The loop relies on the table holding 16
     * values and the label array 8, matching the 8 slots in buts.
     */
    public void appendItems() {
        // left/top margin pairs for each button
        int[] xy;
        if (isBig) {
            xy = new int[]{155, 0, 102, 10, 53, 42, 21, 94, 0, 148, 155, 70, 102, 94, 73, 148};
        } else {
            xy = new int[]{117, 0, 72, 8, 37, 33, 13, 70, 0, 115, 117, 48, 72, 70, 52, 115};
        }
        String[] s = new String[] {"任务", "背包", "技能", "地图", "系统", "角色", "商城", "社交"};
        // Style numbers for the button and its label images, switched together with the panel
        // size.
        int button = 2;
        int image = 2;
        if (!isBig) {
            button = 9;
            image = 8;
        }

        for (int i = 0; i < buts.length; i++) {
            Image img = FontUtil.getFontImage((byte)image, s[i], false);
            Image img2 = FontUtil.getFontImage((byte)image, s[i], true);
            buts[i] = new AndroidButton(img, img2, button, s[i]);
            buts[i].setMarginLeft(xy[i * 2]);
            buts[i].setMarginTop(xy[i * 2 + 1]);
            append(buts[i]);
        }
    }

    public void keyEvent(int index) {
        // backGameScreen is called on every tap, both before opening a new screen and when a
        // repeated tap closes the current one.
        backGameScreen();
        if (butIndex == index) {
            butIndex = -1;
            return;
        }
        butIndex = index;
        switch (index) {
        case 0:
            setCurrentScreen(new AndroidTaskListScreen());
            break;
        case 1:
            setCurrentScreen(new AndroidEquipScreen(UserInfo.myself, true));
            setCurrentScreen(new AndroidBagScreen(0));
            break;
        case 2:
            setCurrentScreen(new AndroidSkillScreen());
            break;
        case 3:
            setCurrentScreen(new AndroidStarScreen(true));
            break;
        case 4:
            setCurrentScreen(new AndroidMenuScreen(new
                    String[] {"帮助", "设置", "快捷", "选角", "退出", "个人中心"},
                    new int[] {110, 111, 114, 112, 113, 115}));
            break;
        case 5:
            setCurrentScreen(new AndroidRoleDesScreen());
            break;
        case 6:
            setCurrentScreen(new ListScreen("商城列表",0, ListScreen.
                    goldMenuList));
            break;
        case 7:
            setCurrentScreen(new AndroidFriendListScreen(Friend.friendList, 1));
            break;
        default:
            break;
        }
    }


    /**
     * Once the game screen is current again, however it got there, the remembered index is
     * dropped, so the next tap on that button opens its screen instead of closing it.
     */
    public void operation() {
        if (butIndex > -1 && GameMidlet.getInstance_2().currentScreen instanceof ModelGameScreen) {
            butIndex = -1;
        }
    }

    public void onPointerPressed(Event e) {
        onDirPointEvent(e);
    }

    /**
     * Buttons are tested in order and the first hit handles the event; a tap that hits no button
     * returns false.
     */
    public boolean onDirPointEvent(Event e) {
        for (int i = 0; i < buts.length; i++) {
            if (buts[i].itemPress(e)) {
                keyEvent(i);
                return true;
            }
        }
        return false;
    }
}
