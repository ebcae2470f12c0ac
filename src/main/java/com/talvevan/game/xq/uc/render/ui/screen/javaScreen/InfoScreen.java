/*
 * Shows a centered popup that describes one item, compares two equipment items, describes a shop
 * exchange entry, or shows plain text. Each constructor sizes the box and calls addBack to create
 * the frame and message list. The text constructor fills content at once. Item modes leave
 * initData false, and operation then polls each frame until the needed item data has arrived. Once
 * it has, operation builds lines through resove, initCompare or initShop and shrinks the box with
 * initText or resizeBack. onFireCommand only acts after content is built and can open a nested
 * InfoScreen, and a tap outside the box returns to the previous screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.DrugItem;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.OtherItem;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.ShopItemInfo;
import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.model.TaskItem;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.GameString;

public class InfoScreen extends MyComposite {
    /**
     * Selects the content builder. 0 builds from p via resove, 1 compares p with targetP via
     * initCompare, and 3 treats p as a ShopPack. The Pack-only constructors leave it at the
     * default 0.
     */
    protected int type;

    /**
     * Message list that receives every formatted line. addBack replaces it with a new one, so
     * lines added before a rebuild are dropped.
     */
    protected MyMessageComposite describe;

    /**
     * In compare mode, targetP is the item whose values are displayed and p is the reference that
     * the arrows compare against. Otherwise p is the item shown.
     */
    protected Pack p, targetP;

    /**
     * Background frame covering the box; resizeBack resizes it in place.
     */
    protected FrameItem f;

    /**
     * False while content still waits for downloaded item data. operation polls only while it is
     * false, and onFireCommand acts only once it is true.
     */
    protected boolean initData;

    /**
     * Leaves layout, bounds, frame and describe unset; only the other constructors call addBack.
     */
    public InfoScreen() {

    }

    /**
     * Stores the pack and mode without building content; operation fills describe once the item
     * data is present. Width is min(SW - 40, 200), centered horizontally: SW = 320 gives x = 60
     * and w = 200, while SW = 176 gives x = 20 and w = 136.
     */
    public InfoScreen(int type, Pack p) {
        setLayout(new RelativeLayout());
        setXY(SW - 40 > 200 ? (SW - 200) / 2 : 20, 0, SW - 40 <= 200 ? (SW - 40) : 200,
                SH);
        this.p = p;
        this.type = type;
        addBack();
    }

    /**
     * Single-item mode, with type left at 0. p is kept only when it and its item are non-null.
     * Unless its kind is 99, the item is swapped for the Item.getItem entry with the same id, so
     * later reads see that entry's itemData.
     */
    public InfoScreen(Pack p) {
        setLayout(new RelativeLayout());
        setXY(SW - 40 > 200 ? (SW - 200) / 2 : 20, 0, SW - 40 <= 200 ? (SW - 40) : 200,
                SH);
        addBack();
        if (p != null && p.item != null) {
            if (p.item.kind != 99) {
                p.item = Item.getItem(p.item.id);
            }
            this.p = p;
        }
    }

    /**
     * Compare mode when p has an item: targetP's values are shown with arrows against p. If p or
     * its item is null, it falls back to single-item mode showing targetP. targetP and its item
     * must be non-null, because both are dereferenced before any check.
     */
    public InfoScreen(Pack p, Pack targetP) {
        setLayout(new RelativeLayout());
        setXY(SW - 40 > 200 ? (SW - 200) / 2 : 20, 0, SW - 40 <= 200 ? (SW - 40) : 200,
                SH);
        addBack();
        targetP.item = Item.getItem(targetP.item.id); // 比较
        if (p != null && p.item != null) {
            this.type = 1;
            p.item = Item.getItem(p.item.id); // 比较
            this.p = p;
            this.targetP = targetP;
        } else {
            this.p = targetP;
        }
    }

    /**
     * Plain-text popup. initData is set first so that operation never tries to load item data;
     * then the text is laid out and the box is shrunk to fit.
     */
    public InfoScreen(String text) {
        setLayout(new RelativeLayout());
        setXY(SW - 40 > 200 ? (SW - 200) / 2 : 20, 0, SW - 40 <= 200 ? (SW - 40) : 200,
                SH);
        this.initData = true;
        addBack();
        initText(text);
    }

    /**
     * Creates the frame and message list at the current x, y, w and h, then gives describe the
     * focus.
     */
    protected void addBack() {
        f = new FrameItem(5, x, y, w, h);
        append(f);
        describe = new MyMessageComposite(w - 10, h - 10);
        describe.setMarginLeft(5);
        describe.setMarginTop(5);
        append(describe);
        setCurrent(describe);
    }

    /**
     * Skips null and empty strings, so callers can pass the optional ShopItemInfo.text without
     * checking it.
     */
    private void addText(String text) {
        if (text != null && !text.equals("")) {
            describe.setMessage(text);
        }
    }

    /**
     * Lays out the text and counts its lines; when fewer lines are used than fit, it rebuilds a
     * shorter, vertically centered box. Example: h = 320 and FONT_HEIGHT = 16 fit 19 lines, so 5
     * lines give h = 90 and y = (SH - 90) / 2. h is capped at SH - 10.
     */
    protected void initText(String text) {
        describe.initMessage(text);
        int len = describe.getSize();
        int count = (h - 10) / FONT_HEIGHT;
        if (count > len) {
            // Clearing children and tab items makes the new frame and describe from addBack
            // replace the old ones instead of joining them.
            children.removeAllElements();
            tabItems.removeAllElements();
            h = FONT_HEIGHT * len + 10;
            if (h >= SH) {
                h = SH - 10;
            }
            y = (SH - h) / 2;
            addBack();
            // The rebuilt describe is empty, so the text must be set again.
            describe.initAutoSizeMessage(text);
        }
    }

    /**
     * Same shrink as the text version, but for item content already in describe, and centered
     * against windowsH. After the rebuild the content is generated again on the new describe: type
     * 0 reruns init(p), and any other value reruns initCompare.
     */
    protected void initText(int type) {
        int len = describe.getSize();
        int count = (h - 10) / FONT_HEIGHT;
        if (count > len) {
            children.removeAllElements();
            tabItems.removeAllElements();
            h = FONT_HEIGHT * len + 10;
            if (h >= windowsH) {
                h = windowsH - 10;
            }

            y = (windowsH - h) / 2;

            addBack();
            if (type == 0) {
                init(p);
            } else {
                initCompare(p, targetP);
            }
        }
    }

    private void init(Pack p) {
        resove(p);
    }

    /**
     * Acts only after content is built. In shop mode, a single-reward entry whose reward item is a
     * formula opens the formula's product. In single-item mode, the first GoodsItem in the focused
     * line of describe opens. In both cases this screen is hidden before the nested InfoScreen
     * becomes current.
     */
    @Override
    public void onFireCommand() {
        if (initData) {
            if (type == 3) {
                if (p instanceof ShopPack) {
                    ShopPack shopP = (ShopPack) p;
                    // Skips kind 2 entries, which operation describes as a plain item, and entries
                    // with more than one reward.
                    if (shopP.item.kind != 2
                            && shopP.GetVector.size() == 1) {
                        ShopItemInfo data = (ShopItemInfo) shopP.GetVector
                                .firstElement();
                        if (data.kind == 4) {
                            Item item = Item.getItem(data.id);
                            if (item.itemData instanceof OtherItem) {
                                OtherItem other = (OtherItem) item.itemData;
                                // Only a positive id links to a formula. Reaching here with
                                // initData true means initShop got past its check that the
                                // formula's pack is loaded.
                                if (other.id > 0) {
                                    Formula formula = Formula.getFormula(other.id);
                                    this.setVisible(false);
                                    this.setCurrentScreen(new InfoScreen(formula.p));
                                }
                            }
                        }
                    }
                }
            } else if (type == 0) {
                if (describe.currentControl != null) {
                    // Casts the focused entry to MessageRectComposite and opens only the first
                    // GoodsItem child found in it.
                    MessageRectComposite mes = (MessageRectComposite) describe.currentControl;
                    for (int i = 0; i < mes.children.size(); i++) {
                        Control control = (Control) mes.children.elementAt(i);
                        if (control instanceof GoodsItem) {
                            GoodsItem goods = (GoodsItem) control;
                            this.setVisible(false);
                            this.setCurrentScreen(new InfoScreen(goods.p));
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the screen visible again; onFireCommand hides it before switching to a nested
     * InfoScreen.
     */
    @Override
    public void initBack() {
        this.setVisible(true);
    }

    /**
     * Appends the description lines for one item, with the layout chosen by item kind. Kinds 0 and
     * 3 cast itemData to DrugItem, 1 to EquipmentItem, 6 to TaskItem and all others to OtherItem,
     * so itemData must already be loaded and of that class. Colour is inline markup: a <颜色rrggbb>
     * tag sets it and <颜色ffffff> resets it.
     */
    private void resove(Pack p) {
        Item item = (Item) p.item;
        int price = item.price;
        if (p.item.kind == 0) {
            DrugItem drug = (DrugItem) item.itemData;
            String color = "ffffff";
            // The required level turns red when the player's level is below it, for example player
            // level 10 against a limit of 15.
            if (UserInfo.myself.level < drug.limitLevel) {
                color = "ff0000";
            }
            describe.setMessage("<颜色" + Integer.toHexString(item.getNameColor()) + ">"
                    + p.item.name + "<颜色ffffff>");
            describe.setMessage(GameString.ItemType[item.kind]);
            describe.setMessage("<颜色" + color + ">需要等级：" + drug.limitLevel
                    + "<颜色ffffff>");
            describe.setMessage("价格：" + price);
            if (!drug.des.equals("")) {
                describe.setMessage("<颜色ffffff>" + drug.des);
            }
            if (p.item.kind != 1) {
                describe.setMessage("最大堆叠：" + item.maxStacking);
            }
        } else if (p.item.kind == 1) {
            EquipmentItem eq = (EquipmentItem) item.itemData;
            String name = "<颜色" + Integer.toHexString(item.getNameColor()) + ">" + p.item.name
                    + "<颜色ffffff>";
            // The enhancement level is appended to the name only when positive, for example "+3".
            if (eq.EnhancedLevel > 0) {
                name += "    +" + eq.EnhancedLevel;
            }
            String color = "ffffff";
            if (UserInfo.myself.level < eq.LevelLimit) {
                color = "ff0000";
            }
            int fx = 0;
            describe.setMessage(name);
            String lianHua = "";
            // One <单元130> tag per refining level, all on one line; a level of 0 adds no line.
            for (int i = 0; i < eq.RefiningLevel; i++) {
                lianHua += "<单元130>";
            }
            if (!lianHua.equals("")) {
                describe.setMessage(lianHua);
            }

            // Maps subclass to an EquipMentType index: values below 2 use index 0 and others use
            // subclass - 1, so 1 gives 0, 2 gives 1 and 5 gives 4.
            describe.setMessage(GameString.EquipMentType[(item.subclass < 2) ? 0
                    : item.subclass - 1]);
            String profession = eq.getKindName();
            // The profession line is skipped when getKindName returns an empty string.
            if (!profession.equals("")) {
                describe.setMessage(profession);
            }
            describe.setMessage("<颜色" + color + ">需要等级：" + eq.LevelLimit
                    + "<颜色ffffff>");
            describe.setMessage("装备评分：" + eq.Grading);
            describe.setMessage(EquipmentItem.enbind[eq.Binding]);
            describe.setMessage("价格：" + price);
            describe.setMessage("耐久度：" + eq.currentDurable + "/" + eq.maxDurable + "("
                    + eq.OriginalMaxDurable + ")");
            // Each stat line appears only when its value is positive; zero stats are left out.
            if (eq.MinPhysicAttack > 0) {
                describe.setMessage("<颜色e5f1a7>物理攻击：" + eq.MinPhysicAttack + "-"
                        + eq.MaxPhysicAttack);
            }
            if (eq.MinMagicAttack > 0) {
                describe.setMessage("<颜色e5f1a7>原力攻击：" + eq.MinMagicAttack + "-"
                        + eq.MaxMagicAttack);
            }
            if (eq.MinParry > 0) {
                describe.setMessage("<颜色e5f1a7>招架免伤：" + eq.MinParry + "-"
                        + eq.MaxParry);
            }
            if (eq.PhysicDefence > 0) {
                describe.setMessage("<颜色e5f1a7>物理防御：" + eq.PhysicDefence);
            }
            if (eq.MagicDefence > 0) {
                describe.setMessage("<颜色e5f1a7>原力防御：" + eq.MagicDefence);
            }
            if (eq.Power > 0) {
                describe.setMessage("<颜色00ff00><定位" + fx + ">" + "+力量：" + eq.Power);
            }
            if (eq.Agility > 0) {
                describe.setMessage("<颜色00ff00><定位" + fx + ">" + "+灵巧：" + eq.Agility);
            }
            if (eq.Physique > 0) {
                describe.setMessage("<颜色00ff00><定位" + fx + ">" + "+体质：" + eq.Physique);
            }
            if (eq.Focus > 0) {
                describe.setMessage("<颜色00ff00><定位" + fx + ">" + "+专注：" + eq.Focus);
            }

            if (eq.Crit > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+暴击：" + eq.Crit);
            }
            if (eq.Dodge > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+闪避：" + eq.Dodge);
            }
            if (eq.Hit > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+命中：" + eq.Hit);
            }
            if (eq.Toughness > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+韧性：" + eq.Toughness);
            }
            if (eq.Parry > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+招架：" + eq.Parry);
            }
            if (eq.DefensePenetrate > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+防御穿透："
                        + eq.DefensePenetrate);
            }
            if (eq.PhysicStrength > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+攻击强度："
                        + eq.PhysicStrength);
            }
            if (eq.MagicStrength > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+原力能量：" + eq.MagicStrength);
            }
            if (eq.CureAbility > 0) {
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+治疗能量：" + eq.CureAbility);
            }
            // Socket list. The header shows filled over total, then there is one line per slot i
            // from 0 to holeNum - 1. A slot is filled when some holeIndex[j] equals i, and that j
            // then indexes stoneType and stoneValue. Example: holeNum = 3 with holeIndex = {2}
            // gives (1/3), two empty-socket lines, then the stone at j = 0 in slot 2.
            if (eq.holeNum > 0) {
                fx = 0;
                describe.setMessage("<颜色ffffff><定位" + fx + ">" + "孔位：(" + eq.holeIndex.length + "/" + eq.holeNum + ")");
                for (int i = 0; i < eq.holeNum; i++) {
                    byte index = -1;
                    for (int j = 0; j < eq.holeIndex.length; j++) {
                        if (i == eq.holeIndex[j]) {
                            index = (byte) j;
                            break;
                        }
                    }
                    if (index == -1) {
                        describe.setMessage("<宝石0>镶嵌孔");
                    } else {
                        describe.setMessage("<宝石" + DrugItem.gemIcon[eq.stoneType[index]]
                                + ">+" + DrugItem.gemType[eq.stoneType[index]] + "：" + eq.stoneValue[index]);
                    }
                }
            }

            // Suit progress counts pieces through the BagScreen two screens back
            // (preScreen.preScreen); from any other screen the count stays 0. Each Activation
            // threshold gets one line: grey (count/threshold) while unmet, white
            // (threshold/threshold) once met. Example: Activation {2, 4} with a count of 3 gives a
            // white (2/2) and a grey (3/4).
            if (eq.suit != null) {
                describe.setMessage("<颜色00ff00>" + eq.suit.name);
                describe.setMessage(eq.suit.des);
                int suitCount = 0;
                Composite c = preScreen.preScreen;
                if (c instanceof BagScreen) {
                    BagScreen sc = (BagScreen) c;
                    suitCount = sc.ComputeSuit(eq.suit);
                }
                for (int i = 0; i < eq.suit.Activation.length; i++) {
                    if (suitCount < eq.suit.Activation[i]) {
                        describe.setMessage("<颜色b1b1b1>(" + suitCount + "/"
                                + eq.suit.Activation[i] + ")");
                    } else {
                        describe.setMessage("<颜色ffffff>(" + eq.suit.Activation[i] + "/"
                                + eq.suit.Activation[i] + ")");
                    }
                }
            }
        } else if (p.item.kind == 6) {
            TaskItem task = (TaskItem) item.itemData;
            describe.setMessage("<颜色" + Integer.toHexString(item.getNameColor()) + ">"
                    + p.item.name + "<颜色ffffff>");
            describe.setMessage(GameString.ItemType[item.kind]);
            if (!task.des.equals("")) {
                describe.setMessage(task.des);
            }
            if (p.item.kind != 1) {
                describe.setMessage("最大堆叠：" + item.maxStacking);
            }
            describe.setMessage("价格：" + price);
        } else if (p.item.kind == 3) {
            DrugItem other = (DrugItem) item.itemData;
            describe.setMessage("<颜色" + Integer.toHexString(item.getNameColor()) + ">"
                    + p.item.name + "<颜色ffffff>");
            describe.setMessage(GameString.ItemType[item.kind]);
            if (!other.des.equals("")) {
                describe.setMessage(other.des);
            }
            if (p.item.kind != 1) {
                describe.setMessage("最大堆叠：" + item.maxStacking);
            }
            describe.setMessage("价格：" + price);
        } else {
            OtherItem other = (OtherItem) item.itemData;
            // Kind 10 items first show the formula's product through an item tag built from the
            // formula's pack. The type 0 path in operation and the single-reward path in initShop
            // check that this pack is loaded before calling resove.
            if (p.item.kind == 10) {
                Formula f = Formula.getFormula(other.id);
                describe.setMessage("<物品" + f.p.item.id + ",1,0>");
            }
            describe.setMessage("<颜色" + Integer.toHexString(item.getNameColor()) + ">"
                    + p.item.name + "<颜色ffffff>");
            // Kind 99 items leave out the type, stack and price lines.
            if (item.kind != 99) {
                describe.setMessage(GameString.ItemType[item.kind]);
            }
            if (!other.des.equals("")) {
                describe.setMessage(other.des);
            }
            if (p.item.kind != 1
                    && p.item.kind != 99) {
                describe.setMessage("最大堆叠：" + item.maxStacking);
            }
            if (p.item.kind != 99) {
                describe.setMessage("价格：" + price);
            }
        }
    }

    /**
     * Builds the arrow suffix for a compared value, where a is the displayed item's value and b is
     * the reference. a = 12 with b = 8 gives a green ↑4, and a = 5 with b = 9 gives a red ↓4.
     * Equal values give only the white reset tag.
     */
    private String getColor(int a, int b) {
        String color = "<颜色";
        if (b < a) {
            color += "00ff00>    ↑" + (a - b);
        } else if (a < b) {
            color += "ff0000>    ↓" + (b - a);
        } else {
            color = "";
        }
        color += "<颜色ffffff>";
        return color;
    }

    /**
     * Appends the comparison of two equipment items. Every line shows targetP's values, held in
     * eq, with getColor arrows against p's values, held in targetEq. A stat line appears when
     * either item has that stat positive, so a stat only p has shows 0 with a red arrow. Nothing
     * stat-related is added unless p's kind is 1.
     */
    private void initCompare(Pack p, Pack targetP) {
        if (p.item.kind == 1) {
            Item item = (Item) p.item;
            Item targetItem = (Item) targetP.item;
            EquipmentItem targetEq = (EquipmentItem) item.itemData;
            EquipmentItem eq = (EquipmentItem) targetItem.itemData;

            String name = "<颜色" + Integer.toHexString(targetItem.getNameColor()) + ">"
                    + targetP.item.name + "<颜色ffffff>";
            if (eq.EnhancedLevel > 0) {
                name += "    +" + eq.EnhancedLevel;
            }
            int fx = 0;
            describe.setMessage(name);
            String lianHua = "";
            for (int i = 0; i < eq.RefiningLevel; i++) {
                lianHua += "<单元130>";
            }
            if (!lianHua.equals("")) {
                describe.setMessage(lianHua);
            }
            describe.setMessage(GameString.EquipMentType[(targetItem.subclass < 2) ? 0
                    : targetItem.subclass - 1]);
            describe.setMessage(eq.getKindName());

            // The level requirement uses the same rule as the stats, so a higher requirement than
            // p's also gets a green up arrow.
            String color = getColor(eq.LevelLimit, targetEq.LevelLimit);
            describe.setMessage("需要等级：" + eq.LevelLimit + color);
            color = getColor(eq.Grading, targetEq.Grading);
            describe.setMessage("装备评分：" + eq.Grading + color);

            describe.setMessage(EquipmentItem.enbind[eq.Binding]);
            describe.setMessage("价格：" + targetItem.price);
            describe.setMessage("耐久度：" + eq.currentDurable + "/" + eq.maxDurable + "("
                    + eq.OriginalMaxDurable + ")");
            // Attack and parry ranges are split into separate min and max lines here so that each
            // bound gets its own arrow.
            if (eq.MinPhysicAttack > 0 || targetEq.MinPhysicAttack > 0) {
                color = getColor(eq.MinPhysicAttack, targetEq.MinPhysicAttack);
                describe.setMessage("<颜色e5f1a7>最小物理攻击：" + eq.MinPhysicAttack + color);
            }
            if (eq.MaxPhysicAttack > 0 || targetEq.MaxPhysicAttack > 0) {
                color = getColor(eq.MaxPhysicAttack, targetEq.MaxPhysicAttack);
                describe.setMessage("<颜色e5f1a7>最大物理攻击：" + eq.MaxPhysicAttack + color);
            }
            if (eq.MinMagicAttack > 0 || targetEq.MinMagicAttack > 0) {
                color = getColor(eq.MinMagicAttack, targetEq.MinMagicAttack);
                describe.setMessage("<颜色e5f1a7>最小原力攻击：" + eq.MinMagicAttack + color);
            }
            if (eq.MaxMagicAttack > 0 || targetEq.MaxMagicAttack > 0) {
                color = getColor(eq.MaxMagicAttack, targetEq.MaxMagicAttack);
                describe.setMessage("<颜色e5f1a7>最大原力攻击：" + eq.MaxMagicAttack + color);
            }
            if (eq.MinParry > 0 || targetEq.MinParry > 0) {
                color = getColor(eq.MinParry, targetEq.MinParry);
                describe.setMessage("<颜色e5f1a7>最小招架免伤：" + eq.MinParry + color);
            }
            if (eq.MaxParry > 0 || targetEq.MaxParry > 0) {
                color = getColor(eq.MaxParry, targetEq.MaxParry);
                describe.setMessage("<颜色e5f1a7>最大招架免伤：" + eq.MaxParry + color);
            }
            if (eq.PhysicDefence > 0 || targetEq.PhysicDefence > 0) {

                color = getColor(eq.PhysicDefence, targetEq.PhysicDefence);
                describe.setMessage("<颜色e5f1a7>物理防御：" + eq.PhysicDefence + color);
            }
            if (eq.MagicDefence > 0 || targetEq.MagicDefence > 0) {
                color = getColor(eq.MagicDefence, targetEq.MagicDefence);
                describe.setMessage("<颜色e5f1a7>原力防御：" + eq.MagicDefence + color);
            }
            if (eq.Power > 0 || targetEq.Power > 0) {
                color = getColor(eq.Power, targetEq.Power);
                describe.setMessage("<定位" + fx + "><颜色00ff00>" + "+力量：" + eq.Power + color);
            }
            if (eq.Agility > 0 || targetEq.Agility > 0) {
                color = getColor(eq.Agility, targetEq.Agility);
                describe.setMessage("<定位" + fx + "><颜色00ff00>" + "+灵巧：" + eq.Agility + color);
            }
            if (eq.Physique > 0 || targetEq.Physique > 0) {
                color = getColor(eq.Physique, targetEq.Physique);
                describe.setMessage("<定位" + fx + "><颜色00ff00>" + "+体质：" + eq.Physique + color);
            }
            if (eq.Focus > 0 || targetEq.Focus > 0) {
                color = getColor(eq.Focus, targetEq.Focus);
                describe.setMessage("<定位" + fx + "><颜色00ff00>" + "+专注：" + eq.Focus + color);
            }
            if (eq.Crit > 0 || targetEq.Crit > 0) {
                color = getColor(eq.Crit, targetEq.Crit);
                describe.setMessage("<定位" + fx + "><颜色00ffff>" + "+暴击：" + eq.Crit + color);
            }
            if (eq.Dodge > 0 || targetEq.Dodge > 0) {
                color = getColor(eq.Dodge, targetEq.Dodge);
                describe.setMessage("<定位" + fx + "><颜色00ffff>" + "+闪避：" + eq.Dodge + color);
            }
            if (eq.Hit > 0 || targetEq.Hit > 0) {
                color = getColor(eq.Hit, targetEq.Hit);
                describe.setMessage("<定位" + fx + "><颜色00ffff>" + "+命中：" + eq.Hit + color);
            }
            if (eq.Toughness > 0 || targetEq.Toughness > 0) {
                color = getColor(eq.Toughness, targetEq.Toughness);
                describe.setMessage("<定位" + fx + "><颜色00ffff>" + "+韧性：" + eq.Toughness
                        + color);
            }
            if (eq.Parry > 0 || targetEq.Parry > 0) {
                color = getColor(eq.Parry, targetEq.Parry);
                describe.setMessage("<定位" + fx + "><颜色00ffff>" + "+招架：" + eq.Parry
                        + color);
            }
            if (eq.DefensePenetrate > 0 || targetEq.DefensePenetrate > 0) {
                color = getColor(eq.DefensePenetrate, targetEq.DefensePenetrate);
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+防御穿透：" + eq.DefensePenetrate
                        + color);
            }
            if (eq.PhysicStrength > 0 || targetEq.PhysicStrength > 0) {
                color = getColor(eq.PhysicStrength, targetEq.PhysicStrength);
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+攻击强度：" + eq.PhysicStrength
                        + color);
            }
            if (eq.MagicStrength > 0 || targetEq.MagicStrength > 0) {
                color = getColor(eq.MagicStrength, targetEq.MagicStrength);
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+原力能量：" + eq.MagicStrength
                        + color);
            }
            if (eq.CureAbility > 0 || targetEq.CureAbility > 0) {
                color = getColor(eq.CureAbility, targetEq.CureAbility);
                describe.setMessage("<颜色00ffff><定位" + fx + ">" + "+治疗能量：" + eq.CureAbility + color);
            }

            if (eq.holeNum > 0) {
                fx = 0;
                describe.setMessage("<颜色ffffff><定位" + fx + ">" + "孔位：(" + eq.holeIndex.length + "/" + eq.holeNum + ")");
                for (int i = 0; i < eq.holeNum; i++) {
                    byte index = -1;
                    for (int j = 0; j < eq.holeIndex.length; j++) {
                        if (i == eq.holeIndex[j]) {
                            index = (byte) j;
                            break;
                        }
                    }
                    if (index == -1) {
                        describe.setMessage("<宝石0>镶嵌孔");
                    } else {
                        describe.setMessage("<宝石" + DrugItem.gemIcon[eq.stoneType[index]]
                                + ">+" + DrugItem.gemType[eq.stoneType[index]] + "：" + eq.stoneValue[index]);
                    }
                }
            }
        }
        // Focuses the first line so the view starts at the top. Vector.firstElement throws if
        // describe has no tab items.
        describe.setCurrent((Control) describe.tabItems.firstElement());
    }

    /**
     * Formats one reward or cost entry by kind. Kinds 0 to 2 show a currency amount held in id.
     * Kind 3 shows reputation named by HonorNames[id - 1] with amount count, and needs id of at
     * least 1. Kind 4 shows an item tag built from id and count. The entry's text line follows in
     * every case.
     */
    private void addGetInfo(ShopItemInfo data) {
        if (data.kind == 0) {
            addText("绑定币：" + data.id);
        } else if (data.kind == 1) {
            addText("流通币：" + data.id);
        } else if (data.kind == 2) {
            addText("军功：" + data.id);
        } else if (data.kind == 3 && data.id > 0) {
            addText(GameString.HonorNames[data.id - 1] + "声望：" + data.count);
        } else if (data.kind == 4) {
            addText("<物品" + data.id + "," + data.count + ",1>");
        }
        addText(data.text);
    }

    /**
     * Costs are formatted exactly like rewards.
     */
    private void addConsumeInfo(ShopItemInfo data) {
        addGetInfo(data);
    }

    /**
     * Formats one requirement by kind and paints the value red when the player does not meet it.
     * Camp, profession and sex must equal id, while level and honor must be at least id. Example:
     * kind 3 with id 30 at player level 20 shows 30 in red. Kind 5 shows a reputation amount
     * without colouring.
     */
    private void addCondition(ShopItemInfo data) {
        int color = 0xffffff;
        if (data.kind == 0) {
            if (UserInfo.myself.camp != data.id) {
                color = 0xff0000;
            }
            addText("阵营要求：<颜色" + Integer.toHexString(color) + ">" + UserInfo.campName[data.id]
                    + "<颜色ffffff>");
        } else if (data.kind == 1) {
            if (UserInfo.myself.profession != data.id) {
                color = 0xff0000;
            }
            addText("职业要求：<颜色" + Integer.toHexString(color) + ">" + UserInfo.professionName[data.id]
                    + "<颜色ffffff>");
        } else if (data.kind == 2) {
            if (UserInfo.myself.sex != data.id) {
                color = 0xff0000;
            }
            addText("性别要求：<颜色" + Integer.toHexString(color) + ">" + UserInfo.sexName[data.id]
                    + "<颜色ffffff>");
        } else if (data.kind == 3) {
            if (UserInfo.myself.level < data.id) {
                color = 0xff0000;
            }
            addText("等级要求：<颜色" + Integer.toHexString(color) + ">" + data.id + "<颜色ffffff>");
        } else if (data.kind == 4) {
            if (UserInfo.honor < data.id) {
                color = 0xff0000;
            }
            addText("荣誉要求：<颜色" + Integer.toHexString(color) + ">" + data.id + "<颜色ffffff>");
        } else if (data.kind == 5 && data.id > 0) {
            addText(GameString.HonorNames[data.id - 1] + "声望要求：" + data.count);
        }
        addText(data.text);
    }

    /**
     * Builds a shop entry. A single item reward (kind 4) gets the full item description, and other
     * rewards get one summary line each. Optional condition and cost sections follow, then the box
     * is shrunk. If the reward item or its formula product has not arrived, initData is reset to
     * false before anything is added, so operation retries on a later frame.
     */
    private void initShop(ShopPack shopP) {
        if (shopP.GetVector.size() == 1) {
            ShopItemInfo data = (ShopItemInfo) shopP.GetVector.firstElement();
            if (data.kind == 4) {
                Item item = Item.getItem(data.id);
                if (item.itemData == null) {
                    initData = false; // 物品信息没下载完
                    return;
                }
                // Wrapped in a new Pack so that resove reads the catalog entry instead of the shop
                // pack.
                Pack p = new Pack(item);
                if (item.itemData instanceof OtherItem) {
                    OtherItem other = (OtherItem) item.itemData;
                    if (other.id > 0) {
                        Formula formula = Formula.getFormula(other.id);
                        if (formula.p == null) {
                            initData = false; // 物品信息没下载完
                            return;
                        }
                    }
                }
                resove(p);
            } else {
                addGetInfo(data);
            }
        } else {
            for (int i = 0; i < shopP.GetVector.size(); i++) {
                ShopItemInfo data = (ShopItemInfo) shopP.GetVector.elementAt(i);
                addGetInfo(data);
            }
        }
        // Each section header appears only when its list has entries.
        if (!shopP.ConditionVector.isEmpty()) {
            addText("兑换条件：");
        }
        for (int i = 0; i < shopP.ConditionVector.size(); i++) {
            ShopItemInfo data = (ShopItemInfo) shopP.ConditionVector.elementAt(i);
            addCondition(data);
        }
        if (!shopP.ConsumeVector.isEmpty()) {
            addText("兑换消耗：");
        }
        for (int i = 0; i < shopP.ConsumeVector.size(); i++) {
            ShopItemInfo data = (ShopItemInfo) shopP.ConsumeVector.elementAt(i);
            addConsumeInfo(data);
        }
        resizeBack();
    }

    /**
     * Shrinks the existing frame and describe in place, without the rebuild initText does.
     * Example: SH = 320, FONT_HEIGHT = 16 and 8 lines give h = 138 and y = 91, and describe gets
     * height h - 10 at y + 5 before relayout.
     */
    protected void resizeBack() {
        int len = describe.getSize();
        int count = (h - 10) / FONT_HEIGHT;
        if (count > len) {
            h = FONT_HEIGHT * len + 10;
            if (h > SH) {
                h = SH;
            }
            y = (SH - h) / 2;
            f.setH(h);
            f.setY(y);
            describe.setH(h - 10);
            describe.setY(y + 5);
            describe.layout();
        }
    }

    /**
     * Polls each frame while the screen is visible and content is pending, because items can lack
     * itemData until downloaded. Type 0 waits for the item and, for formula items, the product
     * pack. Type 1 waits for both items. Type 3 waits for the shop item when its kind is 2,
     * otherwise for a non-empty reward list.
     */
    @Override
    public void operation() {
        if (visible && !initData) {
            if (type == 0) {
                Item item = (Item) p.item;
                if (item.itemData != null) {
                    if (item.itemData instanceof OtherItem) {
                        OtherItem other = (OtherItem) item.itemData;
                        if (other.id > 0) {
                            Formula formula = Formula.getFormula(other.id);
                            if (formula.p == null) {
                                initData = false; // 物品信息没下载完
                                return;
                            }
                        }
                    }
                    init(p);
                    // initText(0) may rebuild describe and run init(p) again on the new one, so
                    // the first content is built only for measuring.
                    initText(0);
                    initData = true;
                }
            } else if (type == 1) {
                Item item = (Item) p.item;
                Item targetItem = (Item) targetP.item;
                if (item.itemData != null && targetItem.itemData != null) {
                    initCompare(p, targetP);
                    initText(1);
                    initData = true;
                }
            } else if (type == 3) {
                if (p instanceof ShopPack) {
                    ShopPack shopP = (ShopPack) p;
                    if (shopP.item.kind == 2) {
                        Item item = Item.getItem(shopP.item.id);
                        if (item.itemData != null) {
                            initData = true;
                            Pack p = new Pack(item);
                            resove(p);
                            resizeBack();
                        }
                    } else {
                        if (!shopP.GetVector.isEmpty()) {
                            // Set before building, and initShop clears it again when data is still
                            // missing.
                            initData = true;
                            initShop(shopP);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives subclasses the base pointer handling without the tap-outside dismissal below.
     */
    protected void SuperPointEvent(Event e) {
        super.pointEvent(e);
    }

    @Override
    public void pointEvent(Event e) {
        super.pointEvent(e);
        // After the base handling, a pointer event with pointState 1 that falls outside the box
        // returns to the previous screen.
        if (e.pointState == 1) {
            if (!e.Contain(x, y, w, h)) {
                backPreScreen();
            }
        }

    }
}
