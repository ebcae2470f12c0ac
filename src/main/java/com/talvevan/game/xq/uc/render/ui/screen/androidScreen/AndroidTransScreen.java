/*
 * Lays out the Android trade screen as two framed panels stacked in the body. The upper panel
 * shows the name from ui, an image cell, a number readout and a goods grid over Pack.otherVector.
 * The lower panel holds the player's own grid over Pack.myVector. Below them sit a money entry
 * field and two buttons: lock, stored in the inherited button field, and trade, kept here as buss.
 * A fire press on the trade button becomes the left command, and cancel tears down the pending
 * trade before returning to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidGoodsComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TransScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidTransScreen extends TransScreen {
    private AndroidButton buss;

    public AndroidTransScreen() {
        super();
    }

    public AndroidTransScreen(UserInfo ui) {
        super(ui);
    }

    @Override
    public void createBody() {
        // Splits the body height, less 22 pixels kept for the bottom row, into two equal panels;
        // e.g. body height 300 gives recth 139, so each frame is 138 tall and the second starts at
        // 139.
        int recth = (body.getH() - 22) / 2;
        rect1 = new FrameItem(0, body.getW() - 20, recth - 1);
        rect1.setMarginLeft(10);
        rect1.setForegroundColor(1076591);
        body.append(rect1);
        LabelItem labelItem = new LabelItem(ui.name);
        labelItem.setAnchor(9);
        labelItem.setMarginLeft(15);
        body.append(labelItem);
        ImageItem img = new ImageItem(getCell(72));
        img.setMarginLeft(labelItem.getW() + 20);
        img.setMarginTop(5);
        body.append(img);
        num = new NumItem(getNumImage(5), 0, false, true);
        num.setMarginLeft(labelItem.getW() + 20 + img.getW());
        num.setMarginTop(10);
        body.append(num);
        // The grid is two rows of (iconKW + 2) each, placed just under the name label.
        bagItem1 = new AndroidGoodsComposite(Pack.otherVector, body.getW(), (iconKW + 2) * 2, 8, 15);
        bagItem1.setMarginTop(labelItem.getH());
        body.append(bagItem1);

        rect2 = new FrameItem(0, body.getW() - 20, recth - 1);
        rect2.setForegroundColor(1076591);

        rect2.setMarginTop(recth);
        rect2.setMarginLeft(10);
        body.append(rect2);

        bagItem2 = new AndroidGoodsComposite(Pack.myVector, body.getW(), (iconKW + 2) * 2, 8, 14);
        bagItem2.setMarginTop(recth + 1);
        body.appendAdd(bagItem2);

        LabelItem labelItem1 = new LabelItem("输入金钱：");
        labelItem1.setAnchor(17);
        labelItem1.setMarginLeft(15);
        labelItem1.setMarginBottom(22);
        body.append(labelItem1);
        ImageItem img1 = new ImageItem(getCell(72));
        img1.setAnchor(17);
        img1.setMarginLeft(labelItem1.getW() + 15);
        img1.setMarginBottom((FONT_HEIGHT - img1.getH()) / 2 + 22);

        body.append(img1);
        // Width is the body width less the label, the icon and 30 pixels of margin, so the field
        // fills the rest of the bottom row after them.
        textitem = new TextItem(32, "输入金钱", "", 40, 2, 2, body.getW() - 30 - img1.getW() - labelItem1.getW(), FONT_HEIGHT);
        textitem.setAnchor(17);
        textitem.setMarginLeft(img1.getW() + 15 + labelItem1.getW());
        textitem.setMarginBottom(24);
        body.append(textitem);

        byte p = 6;
        Image font = FontUtil.getFontImage(p, "锁定", false);
        button = new AndroidButton(font, font, 5, "锁定");
        button.setAnchor(17);
        button.setMarginLeft(10);
        body.append(button);

        p = 6;
        font = FontUtil.getFontImage(p, "交易", false);
        // Kept in its own field because onFireCommand has to check whether this button has focus.
        buss = new AndroidButton(font, font, 5, "交易");
        buss.setAnchor(18);
        buss.setMarginRight(10);
        body.append(buss);
    }

    @Override
    protected void cancelClick() {
        // Cancelling clears the pending trade requests and the pack's operation state before
        // leaving the screen.
        cancelTrans();
        Pack.transRequest.removeAllElements();
        Pack.clearOperate();
        backGameScreen();
    }

    @Override
    public void onFireCommand() {
        // A fire press on the trade button is routed to the left command; any other focus falls
        // through to the parent's handling.
        if (buss.getFocused()) {
            onLeftCommand();
        } else {
            super.onFireCommand();
        }
    }
}
