/*
 * Lays out the warehouse screen as one clipped goods grid over Pack.bankCache, capped at
 * Pack.BANKMAX, with expand and sort buttons along the bottom. A fire press on either button calls
 * Finishing on the grid with 2 or 3. operation does nothing, and initBack puts the grid into move
 * mode when the screen is re-entered after operation 44.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidGoodsComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ShopScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

/**
 * 仓库界面
 */
public class AndroidWareScreen extends ShopScreen {
    private AndroidButton left;
    private AndroidButton right;

    public AndroidWareScreen() {
        super();
        title = "仓库";
        appendControl();
    }

    @Override
    public void createBody() {
        // The grid leaves 10-pixel side margins and buttonH of height for the button row below it.
        bag1 = new AndroidGoodsComposite(Pack.bankCache,
                body.getW() - 20,
                body.getH() - buttonH,
                Pack.BANKMAX,
                13);
        bag1.setClipComposite(true);
        bag1.setMarginLeft(10);
        bag1.setMarginTop(5);
        body.append(bag1);
        Image img = FontUtil.getFontImage((byte) 6, "扩展", false);
        left = new AndroidButton(img, img, 5, "扩展");
        left.setAnchor(17);
        left.setMarginLeft(10);
        body.appendAdd(left);

        img = FontUtil.getFontImage((byte) 6, "整理", false);
        right = new AndroidButton(img, img, 5, "整理");
        right.setAnchor(18);
        right.setMarginRight(10);
        body.appendAdd(right);
    }

    @Override
    public void onFireCommand() {
        // A fire press with neither button focused does nothing.
        if (left.getFocused()) {
            bag1.Finishing(2);
        } else if (right.getFocused()) {
            bag1.Finishing(3);
        }
    }

    @Override
    public void operation() {
    }

    @Override
    public void initBack() {
        if (operateType == 44) {
            // Operation 44 needs backOb to be a Pack; both the grid and that pack are flagged as
            // moving, and the pack is stored as movePack.
            bag1.move = true;
            ((Pack) backOb).operate = true;
            ((Pack) backOb).move = true;
            bag1.movePack = (Pack) backOb;
        }
    }
}
