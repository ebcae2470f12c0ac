/*
 * Lays out the body of a crafting screen for one Formula. The top part shows the product, the
 * maximum producible amount and the stamina cost. Below it are a quantity stepper with minus and
 * plus images around a numeric text field, and a scrolling two-column list of required materials
 * with owned/required counts. The manufacture button goes in but[1]. onFireCommand opens an info
 * screen for a focused material, steps the quantity, or hands every other case to
 * ManufactureScreen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ManufactureScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidManuFactureScreen extends ManufactureScreen {

    private ClipComposite clip;
    private ImageItem left;
    private ImageItem right;

    public AndroidManuFactureScreen(String title, Formula f) {
        super(title, f);
    }

    @Override
    protected void resize() {
        // Rows are word_H tall. Row 0 and row 1 hold the product and its figures, row 2 the
        // quantity, row 3 the materials heading, and the clip starts at row 4.
        int addH = word_H;
        // 目标
        this.targetItem = new AndroidGoodsItem(formula.p, false) {
            @Override
            protected void drawNmum(Graphics g) {
                // 不显示数量
            }
        };
        targetItem.setMarginLeft(10);
        body.append(targetItem);
        // 次数
        this.max = getMax();
        maxLab = new LabelItem("最大可生产量：" + max);
        maxLab.setMarginLeft(targetItem.getW() + 15);
        body.append(maxLab);
        LabelItem lab = new LabelItem("消耗体力："
                + (int) formula.physicalPower);
        lab.setMarginLeft(targetItem.getW() + 15);
        lab.setMarginTop(addH);
        body.append(lab);
        // 制造数量
        LabelItem nlab = new LabelItem("数量：");
        nlab.setMarginLeft(10);
        // Centres the label in row 2. With word_H 30 and a label 20 pixels tall, the top margin is
        // 60 + 5 = 65.
        nlab.setMarginTop(addH * 2
                + (addH - nlab.getH()) / 2);
        body.append(nlab);
        // 减
        left = new ImageItem(getAndroidCell(53), 6);
        left.setFocusable(true);
        left.setShowFocuse(false);
        left
                .setMarginTop(addH
                        * 2 + (addH - left.getH())
                        / 2);
        left.setMarginLeft(10 + nlab.getW());
        body.append(left);
        // 加
        right = new ImageItem(getAndroidCell(53), 5);
        right.setFocusable(true);
        right.setShowFocuse(false);
        right.setAnchor(10);
        right.setMarginTop(addH
                * 2 + (addH - right.getH()) / 2);
        right.setMarginRight(10);
        body.append(right);
        // 制造数量
        text = new TextItem(45, "制造数量", "0", 2, 2, 2, 100,
                FONT_HEIGHT);
        text.setMarginLeft(nlab.getW() + left.getW() + 20);
        text.setMarginTop(addH * 2
                + (addH - text.getH()) / 2);
        body.append(text);
        // 所需材料
        LabelItem mlab = new LabelItem("所需材料：");
        mlab.setMarginLeft(10);
        mlab.setMarginTop(addH * 3);
        body.append(mlab);
        // 按钮
        but = new ButtonItem[2];
        // 制造
        Image img = FontUtil.getFontImage((byte) 5, "制造", false);
        but[1] = new AndroidButton(img, img, 5, "制造");
        but[1].setAnchor(20);
        body.append(but[1]);
        // 选项
        clip = new ClipComposite(body.getW(), body.getH() - but[1].getH()
                - addH * 4);
        clip.setMarginTop(addH * 4);
        body.append(clip);
        goods = new GoodsItem[formula.materialVector.size()];
        labs = new LabelItem[formula.materialVector.size()];
        for (int i = 0; i < labs.length; i++) {
            Pack p = (Pack) formula.materialVector.elementAt(i);
            // 物品
            goods[i] = new AndroidGoodsItem(p, false) {
                @Override
                protected void drawNmum(Graphics g) {
                    // 不显示数量
                }
            };
            int nums = getItemNums(p);
            String numText = nums > 99 ? "**" : String.valueOf(nums);
            labs[i] = new LabelItem(numText + "/" + p.amount);
            // Multiplication comes before division here, so for column 1 in a 300-pixel body the
            // margin is (1·280)/2 + 10 = 150. Rows are iconKW + 10 apart.
            int leftMargin = (i % 2) * (body.getW() - 20) / 2 + 10;
            int topMargin = (i / 2) * (iconKW + 10);
            goods[i].setMarginLeft(leftMargin);
            goods[i].setMarginTop(topMargin);
            if (i % 2 == 0) {
                clip.appendAdd(goods[i]);
            } else {
                clip.append(goods[i]);
            }
            labs[i].setMarginLeft(goods[i].getW() + leftMargin);
            // Centres the count label vertically against the icon height and places it just to the
            // right of the icon.
            labs[i].setMarginTop((iconKW - labs[i].getH()) / 2 + topMargin);
            clip.append(labs[i]);
        }
    }

    private void compute(int delta) {
        // Integer.parseInt throws NumberFormatException if the field holds non-numeric text.
        int num = Integer.parseInt(text.text);
        num += delta;
        // Clamps below at 0, so pressing minus at "0" leaves "0".
        if (num < 0) {
            num = 0;
        }
        text.text = String.valueOf(num);
        // Laid out again so the field updates for the changed text.
        text.layout();
    }

    @Override
    public void onFireCommand() {
        if (clip.getFocused()) {
            // Assumes the focused control in the clip is a GoodsItem; the cast fails for any other
            // control type.
            GoodsItem item = (GoodsItem) clip.currentControl;
            setInfoScreen(item.p);
        } else if (left.getFocused()) {
            compute(-1);
        } else if (right.getFocused()) {
            compute(1);
        } else {
            super.onFireCommand();
        }
    }

    @Override
    protected void setInfoScreen(Pack p) {
        // Replaces the current screen with an AndroidInfoScreen for the material, instead of using
        // the base version.
        GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidInfoScreen(p));
    }
}
