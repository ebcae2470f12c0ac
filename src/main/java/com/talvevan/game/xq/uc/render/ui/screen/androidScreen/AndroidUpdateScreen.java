/*
 * Builds the Android layout for the item upgrade screen, with type choosing the layout. Type 0 has
 * a target slot, three material slots, and take-off and strengthen buttons. Type 1 has a target
 * slot, two plus three material slots and a refine button. Type 4 has five input slots feeding a
 * right-hand target slot and a combine button. Types 2 and 3 show three socket rows with punch,
 * inset and take-off buttons, and type 9 uses the parent layout plus a transfer button. createBody
 * builds the layout and then adds an animation centred on the target slot; a fire press either
 * opens an info screen for a focused, filled slot or maps the focused button to punchOperate and
 * runs the left command.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.UpdateScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidUpdateScreen extends UpdateScreen {
    /**
     * Index 0 is the left button, 1 the right and 2 the third; the length depends on type, which
     * is why onFireCommand checks the length before touching indexes 1 and 2.
     */
    private AndroidButton[] buts;
    /**
     * Slot last picked in onFireCommand for an info screen; putOut empties this slot for every
     * type except 2 and 3.
     */
    private GoodsItem current;

    public AndroidUpdateScreen(int type) {
        super(type);
    }

    @Override
    protected void createTop() {
        // One font height, used as the vertical step between the current-level and target-level
        // labels.
        final int SEC = FONT_HEIGHT;
        int addW, addH = SEC;

        if (type == 0) {
            goods = new GoodsItem[3];
            lab = new LabelItem[4];
            goodsTarget = new AndroidGoodsItem(null, false);
            goodsTarget.setMarginLeft(10);
            body.append(goodsTarget);

            lab[0] = new LabelItem("当前等级：");
            lab[0].setMarginLeft(goodsTarget.getW() + 10 + 20);
            body.append(lab[0]);

            lab[1] = new LabelItem("目标等级：");
            lab[1].setMarginTop(SEC);
            lab[1].setMarginLeft(goodsTarget.getW() + 10 + 20);
            body.append(lab[1]);

            // Three equal columns with each slot centred in its column; e.g. body width 240 and
            // slot width 40 give columns of 80 and left margins 20, 100 and 180.
            addW = body.getW() / 3;
            // Row pitch: the material slots sit one pitch down, and the two lower labels sit two
            // pitches down and two pitches plus one text line down.
            addH = iconW + 20;
            for (int i = 0; i < goods.length; i++) {
                goods[i] = new AndroidGoodsItem(null, false);
                goods[i].setMarginLeft(addW * i + (addW - goodsTarget.getW()) / 2);
                goods[i].setMarginTop(addH);
                if (i == 0) {
                    body.appendAdd(goods[i]);
                } else {
                    body.append(goods[i]);
                }
            }

            lab[2] = new LabelItem("成功率：");
            lab[2].setAnchor(12);
            lab[2].setMarginTop(addH * 2);
            body.append(lab[2]);

            lab[3] = new LabelItem("需耗货币：");
            lab[3].setAnchor(12);
            lab[3].setMarginTop(addH * 2 + word_H);
            body.append(lab[3]);

            buts = new AndroidButton[2];
            Image img = FontUtil.getFontImage((byte) 6, "取下", false);
            buts[0] = new AndroidButton(img, img, 5, "取下");
            buts[0].setAnchor(17);
            buts[0].setMarginLeft(10);
            body.append(buts[0]);

            img = FontUtil.getFontImage((byte) 6, "强化", false);
            buts[1] = new AndroidButton(img, img, 5, "强化");
            buts[1].setAnchor(18);
            buts[1].setMarginRight(10);
            body.append(buts[1]);
        } else if (type == 1) {
            goods = new GoodsItem[5];
            lab = new LabelItem[4];
            goodsTarget = new AndroidGoodsItem(null, false);
            goodsTarget.setMarginLeft(10);
            body.append(goodsTarget);
            lab[0] = new LabelItem("当前等级：");

            lab[0].setMarginLeft(goodsTarget.getW() + 10 + 20);
            body.append(lab[0]);

            lab[1] = new LabelItem("目标等级：");
            lab[1].setMarginTop(SEC);
            lab[1].setMarginLeft(goodsTarget.getW() + 10 + 20);
            body.append(lab[1]);

            addW = body.getW() / 2;
            addH = iconW + 20;
            int i = 0;
            for (; i < 2; i++) {
                goods[i] = new AndroidGoodsItem(null, false);
                goods[i].setMarginLeft(addW * i + (addW - goods[i].getW()) / 2);
                goods[i].setMarginTop(addH);
                if (i == 0) {
                    body.appendAdd(goods[i]);
                } else {
                    body.append(goods[i]);
                }
            }

            addW = body.getW() / 3;
            for (i = 2; i < goods.length; i++) {
                goods[i] = new AndroidGoodsItem(null, false);
                goods[i].setMarginLeft((i - 2) * addW + (addW - goods[i].getW()) / 2);
                goods[i].setMarginTop(addH * 2);
                if (i == 0) {
                    body.appendAdd(goods[i]);
                } else {
                    body.append(goods[i]);
                }
            }

            lab[2] = new LabelItem("成功率：");
            lab[2].setAnchor(12);
            lab[2].setMarginTop(addH * 3);
            body.append(lab[2]);

            lab[3] = new LabelItem("需耗货币：");
            lab[3].setAnchor(12);
            lab[3].setMarginTop(addH * 3 + word_H);
            body.append(lab[3]);

            buts = new AndroidButton[1];
            Image img = FontUtil.getFontImage((byte) 6, "炼化", false);
            buts[0] = new AndroidButton(img, img, 5, "炼化");
            buts[0].setAnchor(17);
            buts[0].setMarginLeft(10);
            body.append(buts[0]);
        } else if (type == 4) {
            goods = new GoodsItem[5];
            lab = new LabelItem[2];

            addW = body.getW() / 3;
            int i = 0;
            for (; i < 3; i++) {
                goods[i] = new AndroidGoodsItem(null, false);
                goods[i].setMarginLeft(addW * i + (addW - goods[i].getW()) / 2);
                goods[i].setMarginTop(20);
                if (i == 0) {
                    body.appendAdd(goods[i]);
                } else {
                    body.append(goods[i]);
                }
            }

            addW = body.getW() / 2;
            for (i = 3; i < goods.length; i++) {
                goods[i] = new AndroidGoodsItem(null, false);
                goods[i].setMarginLeft((i - 3) * addW + (addW - goods[i].getW()) / 2);
                goods[i].setMarginTop(iconW + 40);
                if (i == 0) {
                    body.appendAdd(goods[i]);
                } else {
                    body.append(goods[i]);
                }
            }

            goodsTarget = new AndroidGoodsItem(null, false);
            goodsTarget.setAnchor(10);
            goodsTarget.setMarginRight(20);
            goodsTarget.setMarginTop((iconW + 20) * 2 + 20);
            lab[1] = new LabelItem("目标道具：");
            lab[1].setAnchor(10);
            lab[1].setMarginRight(goodsTarget.getW() + 20);
            // The label sits on the target's row and is offset by half the difference between icon
            // and label heights, centring the text against the slot.
            lab[1].setMarginTop((iconW + 20) * 2 + 20 + (iconW - lab[1].getH()) / 2);
            body.append(lab[1]);
            body.appendAdd(goodsTarget);

            lab[0] = new LabelItem("成功率：");
            lab[0].setMarginTop((iconW + 20) * 3 + 20);
            lab[0].setAnchor(12);
            body.append(lab[0]);

            buts = new AndroidButton[1];
            Image img = FontUtil.getFontImage((byte) 6, "合成", false);
            buts[0] = new AndroidButton(img, img, 5, "合成");
            buts[0].setAnchor(17);
            buts[0].setMarginLeft(10);
            body.append(buts[0]);
        } else if (type == 2 || type == 3) {
            punchItem = new ImageItem[3];
            suo = new ImageItem[3];
            goods = new GoodsItem[3];
            lab = new LabelItem[3];

            goodsTarget = new AndroidGoodsItem(null, false);
            goodsTarget.setAnchor(12);
            body.appendAdd(goodsTarget);

            int i = body.getW() / 3;
            addH = iconW + 10;
            for (int j = 0; j < punchItem.length; j++) {
                punchItem[j] = new ImageItem(getAndroidCell(78));
                punchItem[j].setMarginLeft(10);
                // Each row is addH tall, starting one row below the target, with the image centred
                // in the row; e.g. addH 50 and image height 30 give tops 60, 110 and 160.
                punchItem[j].setMarginTop((j + 1) * addH + (addH - punchItem[j].getH()) / 2);
                body.append(punchItem[j]);


                suo[j] = new ImageItem(getCell(77));
                suo[j].setVisible(false);
                suo[j].setMarginLeft((iconKW - suo[j].getW()) / 2 + 10);
                suo[j].setMarginTop((j + 1) * addH + (addH - suo[j].getH()) / 2);
                body.append(suo[j]);
            }
            // The highlight frame takes the first hole's position and size and stays hidden until
            // setFrame is called.
            frame = new FrameItem(31, 0xffff00, punchItem[0].getX(), punchItem[0].getY(), punchItem[0].getW(), punchItem[0].getH());
            frame.setVisible(false);

            for (int j = 0; j < punchItem.length; j++) {
                // Socket slots use the three-argument constructor and override drawNmum to draw
                // nothing.
                goods[j] = new AndroidGoodsItem(null, true, false) {
                    @Override
                    protected void drawNmum(Graphics g) {

                    }
                };
                // Margins come from each hole's position relative to the body, so the slot and its
                // label line up with the holes built in the loop above.
                goods[j].setMarginLeft(punchItem[j].getX() - body.getX());
                goods[j].setMarginTop(punchItem[j].getY() - body.getY());
                body.append(goods[j]);

                lab[j] = new LabelItem("");
                lab[j].setMarginLeft(punchItem[j].getX() - body.getX() + punchItem[j].getW() + 5);
                lab[j].setMarginTop(punchItem[j].getY() - body.getY() + (punchItem[j].getH() - lab[j].getH()) / 2);

                body.append(lab[j]);
            }

            body.append(frame);
            buts = new AndroidButton[3];
            Image img = FontUtil.getFontImage((byte) 6, "打孔", false);
            buts[0] = new AndroidButton(img, img, 5, "打孔");
            buts[0].setAnchor(17);
            buts[0].setMarginLeft(10);
            body.append(buts[0]);

            img = FontUtil.getFontImage((byte) 6, "镶嵌", false);
            buts[1] = new AndroidButton(img, img, 5, "镶嵌");
            buts[1].setAnchor(18);
            buts[1].setMarginRight(10);
            body.append(buts[1]);
            img = FontUtil.getFontImage((byte) 6, "取下", false);
            buts[2] = new AndroidButton(img, img, 5, "取下");
            buts[2].setAnchor(20);
            body.append(buts[2]);
        } else if (type == 9) {
            // Type 9 keeps the parent's layout and only adds the transfer button.
            super.createTop();
            buts = new AndroidButton[1];
            Image img = FontUtil.getFontImage((byte) 6, "转移", false);
            buts[0] = new AndroidButton(img, img, 5, "转移");
            buts[0].setAnchor(17);
            buts[0].setMarginLeft(10);
            body.append(buts[0]);
        }

    }

    @Override
    protected GoodsItem getGoodsItem() {
        return new AndroidGoodsItem(null, false);
    }

    @Override
    public void createBody() {
        // Must run first because appendShine reads goodsTarget's offsets.
        createTop();
        appendShine();
    }

    @Override
    protected void appendShine() {
        action = new ActionItem(2, 6);
        action.an.only = true;
        action.an.frameIndex = 5;
        action.setAnchor(0);

        // Centres the animation on the target slot; e.g. offsets (10, 0) and iconW 40 place it at
        // (30, 20).
        action.setX(goodsTarget.xoff + iconW / 2);
        action.setY(goodsTarget.yoff + iconW / 2);
        body.append(action);
    }

    @Override
    public void putOut(Pack p) {
        // Socket types empty the target and every hole slot at once, run testLeftCommand and clear
        // the pending pack operation, then return without clearing the passed pack.
        if (type == 2 || type == 3) {
            removeControl(goodsTarget);
            goodsTarget.p = null;
            for (int i = 0; i < goods.length; i++) {
                removeControl(goods[i]);
                goods[i].p = null;
            }

            testLeftCommand();
            Pack.clearOperate();
            return;
        }
        // Other types empty only the slot picked in onFireCommand and clear the given pack.
        removeControl(current);
        current.p = null;
        p.clearPack();
    }

    /**
     * 点击了取消
     */
    @Override
    public boolean onDirPointEvent(Event e) {
        boolean ret;
        // Only pointState 2 inside the cancel control is taken; it clears the pending operation
        // and goes back to the game screen instead of passing the event to the parent.
        if (cancel != null && cancel.collidesWith(e.x, e.y) && e.pointState == 2) {
            Pack.clearOperate();
            GameMidlet.getInstance().backGameScreen();
            ret = true;
        } else {
            ret = super.onDirPointEvent(e);
        }
        return ret;
    }

    @Override
    public void onFireCommand() {
        // 点在物品上
        if (!goodsTarget.getFocused()) {
            // For socket types, finds which hole slot has focus; holeIndex stays 0 when the
            // focused control is not one of them, and setFrame(false) runs only on a match.
            if (type == 2 || type == 3) {
                if (body.currentControl instanceof GoodsItem) {
                    GoodsItem it = (GoodsItem) body.currentControl;
                    holeIndex = 0;
                    for (int h = 0; h < goods.length; h++) {
                        if (it == goods[h]) {
                            holeIndex = (byte) h;
                            setFrame(false);
                            break;
                        }
                    }
                }
            }
            // The first focused slot holding a pack becomes current; the info screen with a
            // take-off action (17) opens only when the item's kind is not negative.
            for (int i = 0; i < goods.length; i++) {
                if (goods[i].getFocused() && goods[i].p != null) {
                    current = goods[i];
                    if (goods[i].p.item.kind > -1) {
                        GameMidlet.getInstance().setOnlyCurrentScreen(
                                new AndroidItemInfoScreen(new String[]{"取下"}, new int[]{17}, current.p));
                    }
                    break;
                }
            }
        } else if (goodsTarget.p != null) {
            current = goodsTarget;
            GameMidlet.getInstance().setOnlyCurrentScreen(
                    new AndroidItemInfoScreen(new String[]{"取下"}, new int[]{17}, current.p));
        }

        // 点在左边按钮
        if (buts[0] != null && buts[0].getFocused()) {

            if (type == 2) {
                punchOperate = 0;
            }
            onLeftCommand();
        }
        // 点在右边按钮
        else if (buts.length > 1 && buts[1] != null && buts[1].getFocused()) {

            punchOperate = 1;
            onLeftCommand();
        } else if (buts.length > 2 && buts[2] != null && buts[2].getFocused()) {
            punchOperate = 2;
            onLeftCommand();
        }
    }
}
