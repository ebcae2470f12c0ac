/*
 * Shows the bag as a tab strip over a GoodsComposite of Pack.packCache, with two currency readouts
 * below them. The selected tab decides the bag's classification type. operation notices tab
 * changes by comparing against pageIndex and switches the readouts between money and gold,
 * refreshing them on every call. appendItems must run before operation, onFirePressed or
 * pagePressed, because it creates item, bag, num and num2.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.NumItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;

public class PackComposite extends SubComposite {
    public GoodsComposite bag;
    private ImageItem bind;
    public PageCardItem item;
    private ImageItem nomal;
    public NumItem num;
    public NumItem num2;
    /**
     * Tab index seen on the last operation call, used to detect a tab change.
     */
    private int pageIndex;
    protected int type;

    /**
     * Default height is half of windowsH - 54, plus 15. For example, windowsH 320 gives 133 + 15 =
     * 148.
     */
    public PackComposite(int type) {
        setLayout(new RelativeLayout());
        this.type = type;
        this.focusable = true;
        this.w = windowsW;
        this.h = ((windowsH - 54) / 2) + 15;
    }

    public PackComposite(int type, int h) {
        setLayout(new RelativeLayout());
        this.type = type;
        this.focusable = true;
        this.w = windowsW;
        this.h = h;
    }

    protected void creatPageCardItem() {
        this.item = new PageCardItem(new String[]{"全部", "材料", "药品", "装备", "商城"}, this.w, this.h, 1, false);
    }

    protected void creatGoodsComposite() {
        // The goods area is 10 pixels narrower than the panel and shorter by the tab strip height
        // plus 20. Its capacity is Pack.PACKMAX.
        this.bag = new GoodsComposite(Pack.packCache, this.w - 10, (this.h - this.item.getH()) - 20, Pack.PACKMAX, this.type);
    }

    @Override
    public void appendItems() {
        creatPageCardItem();
        // Type 12 opens on the last tab, so the gold readouts are shown from the start.
        if (this.type == 12) {
            this.item.x_Index = 4;
        }
        // Recording the starting tab stops the first operation call from reclassifying again.
        this.pageIndex = this.item.x_Index;
        append(this.item);
        creatGoodsComposite();
        // getBagType reads bag.defaultType for tab 0, so the bag must exist before this line.
        this.bag.type = getBagType(this.item.x_Index);
        this.bag.initClassify();
        this.bag.setClipComposite(true);
        this.bag.itemNameDown = true;
        this.bag.setMarginLeft(5);
        this.bag.setMarginTop(this.item.getH() + 5);
        appendAdd(this.bag);
        setCurrent(this.bag);
        ImageItem img = new ImageItem(getCell(128));
        img.setAnchor(17);
        img.setMarginLeft(10);
        append(img);
        // Left readout: cell 128, then a currency icon, then the bind amount, each placed after
        // the previous one's width. The right readout starts at w / 2 with cell 129.
        this.num = new NumItem(getNumImage(6), UserInfo.bindMoney, false, true);
        this.bind = new ImageItem(getCell(72));
        this.bind.setAnchor(17);
        this.bind.setMarginLeft(img.getW() + 10);
        append(this.bind);
        this.num.setAnchor(17);
        this.num.setMarginLeft((img.getW() + 10) + this.bind.getW());
        this.num.setMarginBottom(2);
        append(this.num);
        img = new ImageItem(getCell(129));
        img.setAnchor(17);
        img.setMarginLeft(this.w / 2);
        append(img);
        this.num2 = new NumItem(getNumImage(6), UserInfo.money, false, true);
        this.nomal = new ImageItem(getCell(72));
        this.nomal.setAnchor(17);
        this.nomal.setMarginLeft((this.w / 2) + img.getW());
        append(this.nomal);
        this.num2.setAnchor(17);
        this.num2.setMarginLeft(((this.w / 2) + img.getW()) + this.nomal.getW());
        this.num2.setMarginBottom(2);
        append(this.num2);
    }

    /**
     * Reclassifies only while the tab strip has focus, so a tab change made while the bag has
     * focus is recorded but does not refilter.
     */
    private void pagePressed() {
        if (this.item.getFocused()) {
            this.bag.type = getBagType(this.item.x_Index);
            this.bag.initClassify();
        }
    }

    /**
     * Tab 0 maps to the bag's default type. Tabs 1 to 4 map to themselves, and any other value
     * passes through unchanged.
     */
    private int getBagType(int index) {
        switch (index) {
            case 0:
                index = this.bag.defaultType;
                break;
            case 1:
                index = 1;
                break;
            case 2:
                index = 2;
                break;
            case 3:
                index = 3;
                break;
            case 4:
                index = 4;
                break;
        }
        return index;
    }

    @Override
    public boolean onFirePressed() {
        // When the tab strip has focus it reclassifies the bag and returns false. Otherwise the
        // base class handles the press and its result is returned.
        boolean handled = false;
        if (this.item.getFocused()) {
            this.bag.type = getBagType(this.item.x_Index);
            this.bag.initClassify();
        } else {
            handled = super.onFirePressed();
        }
        return handled;
    }

    @Override
    public void operation() {
        if (this.pageIndex != this.item.x_Index) {
            this.pageIndex = this.item.x_Index;
            pagePressed();
        }
        // Tabs 0 to 3 show cell 72 with bindMoney and money. The last tab shows cell 43 with
        // bindGold and gold.
        if (this.item.x_Index < 4) {
            this.bind.setImage(getCell(72));
            this.nomal.setImage(getCell(72));
            this.num.setNum(UserInfo.bindMoney);
            this.num2.setNum(UserInfo.money);
        } else {
            this.bind.setImage(getCell(43));
            this.nomal.setImage(getCell(43));
            this.num.setNum(UserInfo.bindGold);
            this.num2.setNum(UserInfo.gold);
        }
    }
}
