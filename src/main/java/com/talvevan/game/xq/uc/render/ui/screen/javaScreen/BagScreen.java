/*
 * Builds the bag screen: an equipment panel across the top of the body and a pack grid below it,
 * with the grid given focus. The base constructor calls createBody while the screen is still being
 * built, so proptPack, eq and packScreen are set before this class's constructor body runs. prompt
 * draws a pointer over the first matching guided item and shows the shared alert filled in
 * initBag. initBack reacts to the operateType a finished operation leaves behind, and
 * onRightCommand saves if needed and returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.SuitInfo;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.EquipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;

import javax.microedition.lcdui.Graphics;

/**
 * 背包
 */
public class BagScreen extends BaseScreen {
    protected EquipComposite eq;
    protected PackComposite packScreen;
    protected Pack proptPack;
    protected boolean setHotKey, showPrompt;

    /**
     * The type is boxed as an Integer and goes to the (title, Object) constructor, so it ends up
     * as ob, not as backType.
     */
    public BagScreen(int type) {
        super("背包", new Integer(type));
    }

    /**
     * leftCommand exists only if addCommand built command items during super(); setCommandLabel
     * skips the relabel when it is null.
     */
    public BagScreen() {
        super("背包");
        setCommandLabel(leftCommand, "菜单");
    }

    public void createBody() {
        proptPack = new Pack();
        // The equipment panel gets half the body height minus 15, but never less than iconKW * 3 +
        // 5. Example: body height 200 gives 85; with iconKW 30 that is under 90, so th becomes 95.
        // The pack grid takes the rest of the height and is pushed down by th.
        int th = body.getH() / 2 - 15;
        if (th < iconKW * 3) {
            th = iconKW * 3 + 5;
        }
        eq = new EquipComposite(UserInfo.myself, body.getW(), th);
        body.append(eq);
        packScreen = new PackComposite(0, body.getH() - th);
        packScreen.setMarginTop(th);
        body.appendAdd(packScreen);
        body.setCurrent(packScreen);
        initBag();
    }

    public void initBag() {
        // Sets showPrompt when GF.showPrompt reports any of these eight ids. It then refills the
        // shared GF.promptAlert, which dispose clears again.
        if (GF.showPrompt(951, 1) || GF.showPrompt(956, 1)
                || GF.showPrompt(961, 1) || GF.showPrompt(966, 1)

                || GF.showPrompt(852, 1) || GF.showPrompt(853, 1)
                || GF.showPrompt(854, 1) || GF.showPrompt(855, 1)) {
            showPrompt = true;
            GF.promptAlert.clear();
            GF.promptAlert.addMessage("选中指示道具后使用OK键。");
        }
    }

    /**
     * Counts equipped slots whose item's SuitID equals suit.id and skips empty slots. Each
     * occupied slot's itemData is cast to EquipmentItem. The result runs from 0 to
     * UserInfo.eq.length.
     */
    public int ComputeSuit(SuitInfo suit) {
        int count = 0;
        for (int i = 0; i < UserInfo.eq.length; i++) {
            if (UserInfo.eq[i] != null) {
                EquipmentItem equipment = (EquipmentItem) UserInfo.eq[i].itemData;
                if (equipment.SuitID == suit.id) {
                    count++;
                }
            }
        }
        return count;

    }

    /**
     * proptPack is reused as a probe: with item set, packCache.getKey returns the slot index used
     * to find the control in tabItems. Only the first id that is cached and present in the pack is
     * highlighted: it becomes the current control and gets cell 92 centred above it, bobbing 1 px
     * as menuTime % 4 passes 2, plus a four-corner frame. If no id matches, nothing is drawn.
     */
    private void drawPrompt(Graphics g, int[] ids) {
        for (int i = 0; i < ids.length; i++) {

            Item item = (Item) Item.itemCache.get(new Integer(ids[i]));
            if (item != null) {
                proptPack.item = item;
                Integer key = (Integer) Pack.packCache.getKey(proptPack);
                if (key != null) {
                    int pos = key.intValue();
                    Control control = (Control) packScreen.bag.tabItems.elementAt(pos);
                    packScreen.bag.setCurrent(control);
                    int x = control.getX() + iconKW / 2;
                    int y = control.getY();
                    DrawImage(g, getCell(92), x - getCell(92).getWidth() / 2, y
                                    - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), 0, 0,
                            getCell(92).getWidth(), getCell(92).getHeight(), 3);
                    drawFourCell(g, control.getX(), control.getY(), control.getW(), control.getH());

                    return;
                }

            }
        }
    }

    /**
     * Pointers are drawn only when the bag is of type 0. The id set depends on prompt 760, on the
     * 852–855 prompts, or on the player being exactly level 5 or 10. The alert is rendered
     * whenever initBag set showPrompt, whatever the bag type.
     */
    public void prompt(Graphics g) {
        if (packScreen.bag.type == 0) {
            if (GF.showPrompt(760, 1)) {
                drawPrompt(g, new int[]{951, 956, 961, 966});

            } else {
                if (!GF.showPrompt(852, 1) && !GF.showPrompt(853, 1)
                        && !GF.showPrompt(854, 1) && !GF.showPrompt(855, 1)) {
                    if (UserInfo.myself.level == 5) {
                        drawPrompt(g, new int[]{952, 957, 962, 967, 1194, 1195, 1196, 1197});
                    } else if (UserInfo.myself.level == 10) {
                        drawPrompt(g, new int[]{953, 958, 963, 968, 2769, 2770, 2771, 2772});
                    }
                } else {

                    drawPrompt(g, new int[]{1190, 1191, 1192, 1193, 1194, 1195, 1196, 1197});
                }
            }
        }
        if (showPrompt) {
            GF.promptAlert.render(g);
        }
    }

    public void dispose() {
        super.dispose();
        if (showPrompt) {
            GF.promptAlert.clear();
        }
    }

    public void onLeftCommand() {
        setCurrentScreen(new MenuScreen(
                new String[]{"1.整理", "2.扩展", "3.随身"},
                new int[]{28, 27, 92}));
    }

    /**
     * Codes 82 and 37 only mark the hot keys for saving on exit. Codes 27 and 28 pass 0 or 1 to
     * Finishing, and code 104 hands the operation and its back object to the bag. Icons are
     * refreshed in every case.
     */
    public void initBack() {
        if (operateType == 82 || operateType == 37) {
            setHotKey = true;
        } else if (operateType == 27
                || operateType == 28) {
            packScreen.bag.Finishing(operateType - 27);

        } else if (operateType == 104) {
            packScreen.bag.setOperateType(operateType);
            packScreen.bag.setOperateBackOb(backOb);
            packScreen.bag.initBack();
        }
        IconComposite.UpDateIcon();
    }



    /**
     * Hot keys are saved only when initBack saw a hot-key operation.
     */
    public void onRightCommand() {
        if (setHotKey) {
            GF.systemSave(new int[]{4});
        }
        backGameScreen();
        Pack.clearOperate();
        UserInfo.isDamage();
    }
}
