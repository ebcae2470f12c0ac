/*
 * Builds a full-screen account form whose rows depend on the type number held in ob: type 0 shows
 * the account drop list, a password field, a login button and three image entries. Types 1 and 3
 * show the account list plus a password or security code field, a repeat-password field and a
 * message area. Type 2 adds security code, new password and repeat-password rows instead.
 * onFireCommand then acts on whichever control has focus. For type 0 it runs the login or opens
 * another form type through onloginCommand, and for other types it submits or goes back.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

/**
 * 通行证密码框
 * 
 */
public class AndroidLoginScreen extends LoginScreen {

    /**
     * These three image entries and the login button are created only when the type is 0; for
     * other types they stay null.
     */
    private ImageItem regist;
    private ImageItem bind;
    private ImageItem findSecret;
    /**
     * Created only when the type is not 0, so onFireCommand checks it only in those branches.
     */
    private AndroidButton cancel;
    private AndroidButton ok;
    private AndroidButton login;

    public AndroidLoginScreen(int type) {
        super(type);
    }

    @Override
    protected void appendControl() {
        setLayout(new RelativeLayout());
        GF.systemLoad(new int[] { 1 });
        clearBack = true;
        w = SW;
        h = SH;

        // The window size is set to the whole screen before addBack, which comes after it and may
        // use it.
        this.windowsH = SH;
        this.windowsW = SW;
        addBack();
        // addH is how far above the middle of the screen the form starts, and addh is the gap
        // between rows. With word_H 20, type 0 gets addH 80 and addh 40. Type 2 gets addH 120 and
        // addh 30, so its four rows sit 120, 90, 60 and 30 pixels above h/2.
        int addH = word_H * 4;
        int addh = word_H * 2;
        // ob must hold an Integer by this point, or the cast throws ClassCastException.
        loginType = ((Integer) this.ob).intValue();
        if ((loginType == 1) || (loginType == 3)) {
            addH = word_H * 6;
        } else if (loginType == 2) {
            addH = word_H * 6;
            addh = addH / 4;
        }
        String acount;
        LabelItem lab;
        // Manufacturer 1 gets its own account label; every other value uses the passport wording.
        // The same label text is passed on as the field title.
        if (GameMidlet.manufacturer == 1) {
            acount = "当乐账号";
            lab = new LabelItem("当乐账号：", 0);
        } else {
            acount = "通行证";
            lab = new LabelItem("通行证：", 0);
        }
        lab.setMarginLeft(w / 4);
        // Adding half the height difference between a row and the label centres the label on the
        // first row. The drop list next to it starts at exactly h/2 - addH.
        lab.setMarginTop(h / 2 - addH + (word_H - lab.getH()) / 2);
        append(lab);
        TextItem item = new TextItem(0, acount, GF.loginName, 16);
        this.drop = new DropListItem(UserInfo.loginNames, w / 2 - lab.getW(),
                item, false, 1);
        // When the saved login name is among the stored names, the drop list preselects it.
        // Otherwise indexOf gives -1 and the default selection stays.
        int index = UserInfo.loginNames
                .indexOf(GF.loginName);
        if (index > -1) {
            drop.index = index;
            drop.title = UserInfo.loginName;
        }
        drop.setMarginLeft(w / 4 + lab.getW());
        drop.setMarginTop(h / 2 - addH);

        appendAdd(drop);

        // Types 0 and 1 ask for the game password. Types 2 and 3 ask for the security code, which
        // sits one addh below the account row.
        if (loginType < 2) {
            appendInput(this, "游戏密码", w / 4, h / 2 - addH + word_H * 2, w / 2
                    - lab.getW() - 50, 1,
                    GF.password, 16, 0, 2, word_H);
        } else if ((loginType == 2) || (loginType == 3)) {
            appendInput(this, "安全码", w / 4, h / 2 - addH + addh, w / 2
                    - lab.getW() - 50, 4,
                    GF.Securitycode, 16, 0, 2, word_H);
        }
        if (loginType == 2) {
            appendInput(this, "新密码", w / 4, h / 2 - addH + addh * 2, w / 2
                    - lab.getW() - 50, 3,
                    GF.newpassword, 16, 0, 2, word_H);
            appendInput(this, "重复密码", w / 4, h / 2 - addH + addh * 3, w / 2
                    - lab.getW() - 50, 57,
                    GF.newpassword2, 16, 0, 2, word_H);

        } else if ((loginType == 1) || (loginType == 3)) {
            // Types 1 and 3 put the repeat-password row four word_H below the top, which leaves a
            // blank row under the second field.
            appendInput(this, "重复密码", w / 4, h / 2 - addH + word_H * 4, w / 2
                    - lab.getW() - 50, 57,
                    GF.newpassword2, 16, 0, 2, word_H);
        } else {
            this.login = new AndroidButton(null, null, 0, "登陆");
            this.login.setMarginLeft(this.drop.getX() + this.drop.getW() + 20);
            this.login.setMarginTop(this.h / 2 - word_H * 2
                    - this.login.getH() / 2);
            appendAdd(this.login);
            // All three entries share one image. Only their anchor values differ, and each sits at
            // the middle of the screen.
            Image titleImg = getPngData("/ui/a_title/" + 2 + ".h");
            regist = new ImageItem(titleImg);
            regist.setFocusable(true);
            regist.setShowFocuse(false);
            regist.setAnchor(72);
            regist.setMarginTop(this.h / 2);
            appendAdd(regist);

            findSecret = new ImageItem(titleImg);
            findSecret.setFocusable(true);
            findSecret.setShowFocuse(false);
            findSecret.setAnchor(12);
            findSecret.setMarginTop(this.h / 2);
            appendAdd(findSecret);

            bind = new ImageItem(titleImg);
            bind.setFocusable(true);
            bind.setShowFocuse(false);
            bind.setAnchor(136);
            bind.setMarginTop(this.h / 2);
            appendAdd(bind);
        }
        if (loginType != 0) {
            // This message area fills the lower half from x = w/4, and its height is cut by two
            // rows.
            appendMessage(this, 14, w / 4, h / 2, w / 2, h / 2
                    - word_H * 2);
        }
        // 版本号
        lab = new LabelItem("V 0.1.1", 2);
        lab.setMarginLeft(w - lab.getW() - 20);
        // Screens 480 pixels wide or narrower use a 5-pixel margin; larger screens use 20.
        if (SW <= 480) {
            lab.setMarginTop(5);
        } else {
            lab.setMarginTop(20);
        }
        append(lab);
        // 公司说明
        lab = new LabelItem("2013 Example Studio", 2);
        lab.setMarginLeft((w - lab.getW()) / 2);
        if (SW <= 480) {
            lab.setMarginTop(h - 5 - lab.getH());
        } else {
            lab.setMarginTop(h - 20 - lab.getH());
        }
        append(lab);

        int button = 0;
        int image = 1;
        // Narrow screens switch to button style 1 and font image 7. Otherwise the values are style
        // 0 and font 1.
        if (SW <= 480) {
            button = 1;
            image = 7;
        }
        if (loginType != 0) {
            cancel = new AndroidButton(FontUtil.getFontImage((byte) image, "返回",
                    false), FontUtil.getFontImage((byte) image, "返回", true),
                    button, "返回");
            cancel.setAnchor(18);
            // A right margin of its own width plus 40 puts the back button to the left of the OK
            // button, which uses margin 20, when both have the same width.
            cancel.setMarginRight(cancel.getW() + 20 + 20);
            cancel.setMarginBottom(20);
            appendAdd(cancel);
        }
        ok = new AndroidButton(FontUtil.getFontImage((byte) image, "确定", false),
                FontUtil.getFontImage((byte) image, "确定", true), button, "确定");
        ok.setAnchor(18);
        ok.setMarginRight(20);
        ok.setMarginBottom(20);
        append(ok);

        setPreferHeight(h);
        setPreferWidth(w);
    }

    /**
     * Left empty so that title images passed in through setTitle are never drawn on this screen.
     */
    @Override
    public void setTitle(Image img) {

    }

    @Override
    public void onFireCommand() {
        // For type 0, the OK button is checked apart from the chain above it, so OK leaves the
        // screen. For other types OK submits and cancel goes back.
        if (loginType == 0) {
            if (this.login.getFocused()) {
                onLeftCommand();
            } else if (regist.getFocused()) {
                onloginCommand(1);
            } else if (findSecret.getFocused()) {
                onloginCommand(2);
            } else if (bind.getFocused()) {
                onloginCommand(3);
            }
            if (ok.getFocused()) {
                backPreScreen();
            }
        } else {
            if (ok.getFocused()) {
                onLeftCommand();
            } else if (cancel.getFocused()) {
                backPreScreen();
            }
        }
    }
}
