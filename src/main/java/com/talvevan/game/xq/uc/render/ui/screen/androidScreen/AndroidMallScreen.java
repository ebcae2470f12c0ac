/*
 * Shows a 480×320 shop popup centred on the screen. It has a row of tabs built from
 * ListScreen.goldMenuList, a scrolling grid of goods, a balance label and a recharge button. On
 * every operation() tick the selected tab is compared with the last one. On a change,
 * requestGoldPack clears Pack.goldShopCache if the goods type differs and sends async request 23
 * carrying the type byte. When the response arrives, Manage reads the stream and addMallPack
 * rebuilds the grid from Pack.goldShopCache. ListScreen.goldMenuType and Pack.goldShopCache are
 * shared with other screens.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Manage;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidMallGoodsComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.util.BagCache;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.ImageUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class AndroidMallScreen extends MyComposite implements CommProcess {

    AndroidButton money;
    ImageItem cancel;
    LabelItem gold;
    ClipComposite clip;
    PageCardItem apc;
    AndroidMallGoodsComposite[] amgc;
    /**
     * Starts at -1, which no tab index can equal, so the first operation() call always triggers
     * requestGoldPack.
     */
    byte index = -1;

    public AndroidMallScreen() {
        setLayout(new RelativeLayout());
        w = 480;
        h = 320;
        // Centres the popup; if the screen is smaller than 480×320, x and y become negative.
        x = (SW - w) / 2;
        y = (SH - h) / 2;
        appendControl();
    }

    @Override
    public void appendControl() {
        ImageItem bg = new ImageItem(ImageUtil.AlphImage, w, h);
        append(bg);
        // 外框
        FrameItem fi = new FrameItem(0, 0xFFFF, x, y, w - 1, h - 1);
        append(fi);
        // 标题
        Image font = FontUtil.getFontImage((byte) 5, "商城", false);
        ImageItem title = new ImageItem(font);
        title.setAnchor(12);
        title.setMarginTop(10);
        append(title);
        // 取消
        cancel = new ImageItem(getAndroidCell(8));
        cancel.setAnchor(10);
        cancel.setMarginRight(10);
        cancel.setMarginTop(10);
        cancel.setFocusable(true);
        append(cancel);
        // 功能切换
        Vector gv = ListScreen.goldMenuList;
        String[] gname = new String[gv.size()];
        for (int i = 0; i < gv.size(); i++) {
            // Each goldMenuList entry is an Object[] whose element 0 is the tab name String and
            // whose element 1 is the Byte goods type read in requestGoldPack.
            String name = (String) ((Object[]) gv.elementAt(i))[0];
            gname[i] = name;
        }
        apc = new PageCardItem(gname, w, FONT_HEIGHT, 0, false);
        apc.setMarginTop(title.getMarginTop() + title.getH() + 10);
        append(apc);
        // 现有商城点数
        String text = "现有商城币：999999999";
        gold = new LabelItem(text);
        gold.setAnchor(20);
        gold.setMarginBottom(10);
        append(gold);
        // 充值
        font = FontUtil.getFontImage((byte) 6, "充值", false);
        money = new AndroidButton(font, font, 5, "充值");
        money.setAnchor(17);
        money.setMarginLeft(10);
        money.setMarginBottom(10);
        append(money);
        // 滑动区域
        int clipW = w;
        // The scroll area gets the height left after the title, the tabs, the recharge button and
        // 40 pixels of spacing. It starts 20 pixels below the title plus the tab height.
        int clipH = h - (title.getH() + apc.getH() + money.getH() + 40);
        clip = new ClipComposite(clipW, clipH);
        clip.setMarginTop(title.getH() + 20 + apc.getH());
        append(clip);

        // The first fill uses whatever Pack.goldShopCache already holds, before any request for
        // the current tab has returned.
        addMallPack(clip);
    }

    public void addMallPack(Composite body) {
        // Clearing the body first lets each response replace the grid instead of adding to it.
        body.removeAll();
        FrameItem fi = new FrameItem(0, 0xFFFF, body.getX(), body.getY(), body
                .getW() - 1, body.getH() - 1);
        append(fi);
        int w = body.getW();
        int h = body.getH();
        // The goods grid has two columns, each half the body width, and each row is a quarter of
        // the body height. Item 3, for example, goes to left = addw and top = addh.
        int addh = h / 4;
        int addw = w / 2;
        BagCache shopCache = Pack.goldShopCache;
        int size = shopCache.getSize();
        amgc = new AndroidMallGoodsComposite[size];
        for (int i = 0; i < size; i++) {
            // The cache is read with Integer keys from 0 to size-1, so it must be keyed by
            // position.
            Pack p = (Pack) shopCache.get(new Integer(i));
            amgc[i] = new AndroidMallGoodsComposite(addw, addh, p);
            int left = (i % 2) * addw;
            int top = (i / 2) * addh;
            amgc[i].setMarginTop(top);
            amgc[i].setMarginLeft(left);
            body.append(amgc[i]);
        }
    }

    @Override
    public void operation() {
        // Polled every tick; a request is issued only when the selected tab index differs from the
        // stored one.
        int newIndex = apc.x_Index;
        if (index != newIndex) {
            index = (byte) newIndex;
            requestGoldPack();
        }
        super.operation();
    }

    public void requestGoldPack() {
        Vector listVector = ListScreen.goldMenuList;
        // This local reads the tab index directly from apc and hides the byte field of the same
        // name.
        int index = apc.x_Index;
        Object[] obs = ((Object[]) listVector.elementAt(index));
        byte gtype = ((Byte) obs[1]).byteValue();
        // A different goods type makes the cached goods invalid, so the cache is cleared before
        // the new request.
        if (ListScreen.goldMenuType != gtype) {
            Pack.goldShopCache.clear();
        }
        // Requests are also sent when the type is unchanged but the cache is empty. ob carries the
        // Byte type to doRequest.
        if (ListScreen.goldMenuType != gtype || Pack.goldShopCache.isEmpty()) {
            this.ob = obs[1];
            Methods.httpConnector.asyncRequest(this, 23);
            // The shared type is set as soon as the request is sent, before any response arrives.
            ListScreen.goldMenuType = gtype;
        }
    }

    @Override
    public void doRequest(int i, DataOutputStream dos) throws Exception {
        // Request 23 sends a single byte, the goods type taken from ob.
        if (i == 23) {
            byte id = ((Byte) ob).byteValue();
            dos.writeByte(id);
        }
    }

    @Override
    public void doResponse(int i, DataInputStream dis) throws Exception {
        if (i == 23) {
            // Manage consumes the response stream, and then the grid is rebuilt from
            // Pack.goldShopCache.
            Manage manage = new Manage();
            manage.doResponse(i, dis);
            addMallPack(clip);
        }
    }

    @Override
    public void onFireCommand() {
        // The cancel image closes the popup through onRightCommand.
        if (cancel.getFocused()) {
            onRightCommand();
        } else if (money.getFocused()) {

        }
    }
}
