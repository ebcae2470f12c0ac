/*
 * Overrides the page-card factory so this screen uses AndroidPageCardItem, built with five tab
 * labels, the full body width and height, 0 and false.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TopScreen;

public class AndroidTopScreen extends TopScreen {
    @Override
    protected void creatPageCard() {
        page = new AndroidPageCardItem(new String[]{"金钱", "等级", "荣誉", "战力", "公会"}, body.getW(), body.getH(), 0, false);
    }
}
