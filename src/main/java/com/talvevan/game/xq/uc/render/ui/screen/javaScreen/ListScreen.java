/*
 * Shows a selectable list whose row labels come from one kind of data, chosen by the type code:
 * friends, nearby sprites, gold-shop or charge menu entries, trade orders or gifts. Constructors
 * either build the list at once from a given Vector or array, or start an async request whose
 * doResponse fills listVector and builds the ListItem. onFireCommand uses the list's selected
 * index to look up an element of listVector, so labels and listVector must stay in the same order.
 * The static trade vectors are shared by every instance and are refilled by the 215 response.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Gift;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ListItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 列表界面（好友、附近玩家、交易、礼包等）
 */
public class ListScreen extends BaseScreen implements CommProcess {
    /**
     * Selects how labels are built, which left command label is shown and what onFireCommand,
     * onLeftCommand and operation do.
     */
    protected int type;

    /**
     * Values that the type field can take.
     */
    public final static byte wishList = 2;
    public final static byte presentList = 1;
    public final static byte chargeList = 3;
    public final static byte BussMe = 9;
    public final static byte BussOther = 8;
    public final static byte Buss = 7;
    public final static byte specialActivity = 6;
    /**
     * Gold-shop category requested last; onFireCommand compares it with the chosen entry to decide
     * whether Pack.goldShopCache is stale.
     */
    static public int goldMenuType;
    public final static byte goldShopMenu = 0;
    public final static byte near = 4;
    public final static byte GiftList = 10;
    public static Vector goldMenuList = new Vector();

    public static Vector chlist = new Vector();
    /**
     * Orders whose type byte is positive, each an int[]{id, type, amount, price}; myshareList
     * holds those with a type of zero or less.
     */
    public static Vector shareList = new Vector();

    public static Vector myshareList = new Vector();

    public ListItem list;
    /**
     * Backing elements in label order; onFireCommand reads it at list.getIndex().
     */
    protected Vector listVector = new Vector();
    /**
     * Element count at the last initVector; operation compares it with World.nearUser.size() to
     * decide whether to rebuild.
     */
    int listSize;

    /**
     * For wish and present lists, a non-empty Friend.friendList cache is shown at once; otherwise
     * request 110 is sent and the list is built when its response arrives. Other types only store
     * title and type here.
     */
    public ListScreen(String title, int type) {
        super(title);
        this.type = type;
        if (type == wishList || type == presentList) {
            if (Friend.friendList.isEmpty())
                Methods.httpConnector.asyncRequest(this, 110);
            else
                initVector(title, Friend.friendList);
        }

    }

    /**
     * ob is kept for doRequest, which writes it as a short for request 218, so a GiftList screen
     * needs an Integer here.
     */
    public ListScreen(String title, int type, Object ob) {
        super(title);
        this.type = type;
        this.ob = ob;
        if (type == GiftList) {
            Methods.httpConnector.asyncRequest(this, 218);
        }
    }

    public ListScreen(String title, int type, Vector v) {
        this.type = type;
        initVector(title, v);
    }

    public ListScreen(String title, int type, String[] s) {
        init(title, type, s);
    }

    /**
     * Turns each element into a label according to type, stores the vector as listVector, then
     * builds the screen. For specialActivity, "3.Foo" at index 0 keeps its text from the dot on
     * and becomes "1.Foo"; with no dot the text is used unchanged.
     */
    private void initVector(String title, Vector v) {
        this.listVector = v;
        listSize = v.size();
        String[] s = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            switch (type) {
            case goldShopMenu:
            case chargeList:
                s[i] = (String) ((Object[]) v.elementAt(i))[0];
                break;
            case wishList:
            case presentList: {
                Friend fd = (Friend) v.elementAt(i);
                s[i] = fd.name;
                break;
            }
            case near: {
                Sprite sp = (Sprite) v.elementAt(i);
                s[i] = sp.name;
                break;
            }
            case specialActivity: {
                Object[] ob = (Object[]) v.elementAt(i);
                String ss = (String) ob[0];
                int index = ss.indexOf(".");
                if (index > -1) {
                    s[i] = (i + 1) + ss.substring(index, ss.length());
                } else
                    s[i] = (String) ob[0];
            }
                break;
            case Buss:
                s[i] = (String) v.elementAt(i);
                // Sends a 215 refresh for each element, so the shared trade vectors are reloaded.
                bussFlash();
                break;
            case BussOther:
            case BussMe: {
                String[] ts = { "买", "卖" };
                int[] obs = (int[]) v.elementAt(i);
                // The type field's magnitude picks the verb: 1 gives "买", 2 gives "卖". For {id,
                // -2, 5, 100} the label is "卖5手金 单价100".
                byte t = (byte) (Methods.abs(obs[1]) - 1);
                int price = obs[3];
                int count = obs[2];
                s[i] = ts[t] + count + "手金 单价" + price;
            }
                break;
            default:
                s[i] = (String) v.elementAt(i);
                break;
            }
        }
        init(title, type, s);
        // Set after init, which is where the commands are added.
        if (type == BussMe) {
            setCommandLabel(leftCommand, "出售");
        } else if (type == BussOther) {
            setCommandLabel(leftCommand, "买入");
        } else if (type == Buss) {
            setCommandLabel(leftCommand, "刷新");
        }
    }

    /**
     * addBody must run before the ListItem is created, because its width and height are read from
     * getComposite(), which returns body. goldShopMenu passes 1 as the last ListItem argument;
     * every other type passes 0.
     */
    void init(String title, int type, String[] s) {
        this.title = title;
        this.type = type;
        addBackView();
        addBody();
        switch (type) {
        case goldShopMenu:
            list = new ListItem(s, getComposite().getW() - 20, getComposite().getH(), 1);
            break;
        default:
            list = new ListItem(s, getComposite().getW() - 20, getComposite().getH(), 0);
            break;
        }
        initBody();
        addDecoration();
        addCommand();
    }

    protected void bussFlash() {
        Methods.httpConnector.asyncRequest(this, 215);
    }

    protected Composite getComposite() {
        return body;
    }

    /**
     * The width is the body width minus 20, the same width the ListItem was created with, and
     * setCurrent gives the list focus within the body.
     */
    private void initBody() {
        list.setMarginTop(5);
        list.setMarginLeft(10);
        list.setW(body.getW() - 20);
        list.setBackgroundColor(0x52797f);
        list.setFocused(true);
        getComposite().append(list);
        getComposite().setCurrent(list);
    }

    /**
     * On trade-order lists the left command opens an input screen for a new sell or buy order; on
     * the Buss menu it refreshes.
     */
    public void onLeftCommand() {
        if (type == BussMe) {
            GameMidlet.getInstance().setInputScreen(BussMe, new int[2]);
        } else if (type == BussOther) {
            GameMidlet.getInstance().setInputScreen(BussOther, new int[2]);
        } else if (type == Buss) {
            bussFlash();
        }
    }

    /**
     * The gold shop menu, and a charge list opened from GlobalMenu, return straight to the game
     * screen; every other list returns to the previous screen.
     */
    public void onRightCommand() {
        if (type == goldShopMenu || (type == chargeList && preScreen instanceof GlobalMenu))
            backGameScreen();
        else
            backPreScreen();
    }

    public void onFireCommand() {
        // Indexing an empty listVector would throw, so the selection is ignored.
        if (listVector.isEmpty())
            return;
        switch (type) {
        case goldShopMenu:
            Object[] obs = (Object[]) listVector.elementAt(list.getIndex());
            byte gtype = ((Byte) obs[1]).byteValue();
            // Switching category clears the cache. A request goes out when the category changed or
            // the cache is empty, and the store screen opens in either case.
            if (goldMenuType != gtype)
                Pack.goldShopCache.clear();
            if (goldMenuType != gtype || Pack.goldShopCache.isEmpty()) {
                GF.request(obs[1], 23);
                goldMenuType = gtype;
            }
            GameMidlet.getInstance().setStoreScreen();
            break;
        case wishList:
        case presentList: {
            // The request sends cmd - 1 (2 for a wish, 1 for a present), the chosen friend's id
            // and the id of the item held by the previous screen, whose ob must be a Pack.
            int cmd = 3;
            if (type == presentList) {
                cmd = 2;
            }
            Friend fd = (Friend) listVector.elementAt(list.getIndex());
            Pack p = (Pack) preScreen.ob;
            int[] robs = { cmd - 1, fd.id, p.item.id };
            GF.request(robs, 24);
            break;
        }
        case chargeList:
        case specialActivity: {
            // Each entry is laid out as [title, Byte type, code, phone field, text].
            obs = (Object[]) listVector.elementAt(list.getIndex());
            int tp = ((Byte) obs[1]).byteValue();
            String code = (String) obs[2];
            String ph = (String) obs[3];
            String s = (String) obs[4];
            // The "101" check comes before the type byte. A title such as "2.Card" is passed on as
            // "Card"; a dot at position 0 is left in place.
            if (ph.equals("101")) {

                String title = (String) obs[0];
                int index = title.indexOf(".");
                if (index > 0)
                    title = title.substring(index + 1);
                GameMidlet.getInstance().setChargeScreen(title, 0, obs);
            } else if (tp == 1 || tp == 2) {
            } else if (tp == 3) {
                setCurrentScreen(new MessageScreen("充值帮助", 2, obs));
            } else if (tp >= 4 && tp <= 6) {
            } else if (tp == 7) {
                try {
                    // Exceptions are swallowed, so a failed platform request leaves the screen as
                    // it is.
                    GameMidlet.getInstance().platformRequest(code);
                } catch (Exception e) {
                }
            } else if (tp == 9) {
                GameMidlet.getInstance().payParam();
            }
        }
            break;
        case near: {
            // Checked because operation can swap in a shorter World.nearUser.
            if (list.getIndex() < listVector.size()) {
                Sprite sp = (Sprite) listVector.elementAt(list.getIndex());
                // The two arrays pair each menu label with its command code by position.
                Friend fd = new Friend(sp.id);
                setCurrentScreen(new MenuScreen(new String[] { "1.角色", "2.交易", "3.组队", "4.添加好友" }, new int[] { 8, 42, 61,
                        72 }, fd));
            }
        }
            break;
        case Buss:
            // Row 0 opens other players' orders from shareList and row 1 opens the player's own
            // orders from myshareList. Each title is that row's label.
            if (list.getIndex() == 0) {
                setCurrentScreen(new ListScreen((String) listVector.elementAt(0), BussOther, shareList));
            } else if (list.getIndex() == 1) {
                setCurrentScreen(new ListScreen((String) listVector.elementAt(1), BussMe, myshareList));
            }
            break;
        case BussOther:

            // Code 94 here and 93 below come back through initBack as operateType.
            setCurrentScreen(new MenuScreen(new String[] { "1.刷新" }, new int[] { 94 }));
            break;
        case BussMe:

            setCurrentScreen(new MenuScreen(new String[] { "1.撤单", "2.刷新" }, new int[] { 93, 94 }));
            break;
        case GiftList:
            Gift g = (Gift) listVector.elementAt(list.getIndex());
            setCurrentScreen(new MessageScreen(g.title, 4, g));
            break;
        }
    }

    /**
     * Runs the action chosen in the order menus: 93 cancels the selected own order by sending
     * request 216, and 94 refreshes.
     */
    public void initBack() {
        if (operateType == 93)
            Methods.httpConnector.asyncRequest(this, 216);
        else if (operateType == 94) {
            bussFlash();
        }
    }

    /**
     * Only a change in size triggers a rebuild, so a same-size change in nearby users is not
     * shown. The selection is then clamped: index 4 with 3 users becomes 2, and an empty list
     * gives -1, which is raised to 0.
     */
    public void operation() {
        if (type == near) {
            if (listSize == World.nearUser.size())
                return;
            listVector = World.nearUser;
            list.getList().removeAllElements();
            for (int i = 0; i < listVector.size(); i++) {
                Sprite sp = (Sprite) listVector.elementAt(i);
                list.getList().addElement(sp.name);
            }
            if (list.getIndex() >= listVector.size()) {
                list.setIndex(listVector.size() - 1);
            }
            if (list.getIndex() < 0)
                list.setIndex(0);
        }
    }

    public void createBody() {
    }

    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
        switch (cmd) {

        case 216:
            // Reads myshareList at the selected row, so this relies on the list showing
            // myshareList, as a BussMe screen does.
            int[] robs = (int[]) myshareList.elementAt(list.getIndex());
            dos.writeInt(robs[0]);
            break;
        case 218:
            dos.writeShort(((Integer) ob).intValue());
            break;
        }
    }

    /**
     * Each case reads the reply to the request code of the same number sent through asyncRequest.
     */
    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        switch (cmd) {
        case 110:
            Friend.friendList.removeAllElements();
            listVector.removeAllElements();
            int onLine = 0;
            // The count is a single unsigned byte (0–255). A return of -1 at end of stream means
            // the loop does not run.
            int reccnt = dis.read();
            for (int i = 0; i < reccnt; i++) {
                int user_id = dis.readInt();
                Friend fd = new Friend(user_id);
                fd.name = StringUtil.readString(dis);
                fd.Intimacy = dis.readInt();
                fd.profession = dis.readByte();
                fd.level = dis.readByte();
                fd.map = StringUtil.readString(dis);
                fd.status = dis.readByte();
                if (fd.status == 89)
                    onLine++;
                Friend.friendList.addElement(fd);
            }
            // Rebuilds listVector and the labels from the refreshed cache.
            this.initVector(title, Friend.friendList);
            break;
        case 215: {
            // Both vectors are cleared first, so orders absent from the reply disappear, and each
            // order goes to one of them by the sign of its type byte.
            shareList.removeAllElements();
            myshareList.removeAllElements();
            int len = dis.read();
            for (int i = 0; i < len; i++) {
                int stockid = dis.readInt();
                int stocktype = dis.readByte();
                int stockamount = dis.readInt();// the stock amount
                int stockprice = dis.readInt();// the stock price
                if (stocktype > 0)
                    shareList.addElement(new int[] { stockid, stocktype, stockamount, stockprice });
                else
                    myshareList.addElement(new int[] { stockid, stocktype, stockamount, stockprice });
            }
            // An open order list is replaced by a fresh screen showing the new data. On the Buss
            // menu only the vectors change.
            if (type == BussOther || type == BussMe) {
                backPreScreen();
                if (type == BussOther) {
                    GameMidlet.getInstance().setListScreen("其他交易", BussOther, shareList);
                } else if (type == BussMe) {
                    GameMidlet.getInstance().setListScreen("本人交易", BussMe, myshareList);
                }
            }
        }
            break;
        case 216:
            // After a cancel succeeds, the order lists are reloaded.
            bussFlash();
            break;
        case 218: {
            int len = dis.read();
            listVector.removeAllElements();
            Vector v = Pack.getPackV(5, 3, Pack.packCache);
            for (int i = 0; i < len; i++) {
                Gift gift = new Gift();
                gift.doResponse(cmd, dis);
                // Under the title "礼包", a gift is kept only if some item in v has a name
                // containing the gift's title; under other titles every gift is kept.
                if (title.equals("礼包")) {
                    for (int j = 0; j < v.size(); j++) {
                        if ((((Pack) v.elementAt(j)).item.name.indexOf(gift.title)) > -1) {
                            listVector.addElement(gift);
                            break;
                        }
                    }
                } else
                    listVector.addElement(gift);
            }
            v.removeAllElements();
            String[] s = new String[listVector.size()];
            for (int i = 0; i < listVector.size(); i++) {
                s[i] = ((Gift) listVector.elementAt(i)).title;
            }

            // A new ListItem is built from the filtered titles and attached by initBody.
            list = new ListItem(s, getComposite().getW() - 20, getComposite().getH(), 0);
            initBody();
            break;
        }
        }
    }
}
