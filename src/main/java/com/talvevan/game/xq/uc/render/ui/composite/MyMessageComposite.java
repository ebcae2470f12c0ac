/*
 * Lays out one row of a rich-text message and returns whatever text did not fit on it. getStrings
 * creates a MessageRectComposite row, appends it to this composite, then walks the text left to
 * right with charsWidth as the x cursor. Plain text becomes LabelItems. Each <..> tag is keyed by
 * the two characters after '<' and becomes an icon, image, touchable label, cursor move or style
 * change. Colours and labType are stored in fields, so a style tag also affects text that follows,
 * including text laid out by later calls.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TouchLabelItem;

import javax.microedition.lcdui.Font;

public class MyMessageComposite extends MessageComposite {
    /**
     * Label style passed to each LabelItem built from plain text or unknown tags; set by the 字体
     * tag and kept between calls.
     */
    private int labType;

    public MyMessageComposite(int w, int h) {
        super(w, h);
    }

    public MyMessageComposite(int w, int h, Font font) {
        super(w, h, font);
    }

    /**
     * Adds one row of items no wider than width and returns the unconsumed tail of text, which is
     * empty when everything fit. A tag that does not fit stops the row before the tag, so the tail
     * starts with the tag's '<'. A tag whose numbers do not parse, or whose commas are missing, is
     * skipped entirely.
     */
    @Override
    protected String getStrings(int width, String text) {
        // charsWidth is the x offset for the next item; len is the tentative right edge, and the
        // loop stops once it exceeds width.
        int charsWidth = 0;
        int index = 0;
        int len = 0;
        int iconWidth = IconItem.iconKW;
        // startIndex and endIndex bound the next tag. If startIndex is -1, indexOf(">", -1)
        // searches from 0, which is why both values are checked before a tag is treated as
        // complete.
        int startIndex = text.indexOf("<");
        int endIndex = text.indexOf(">", startIndex);
        MessageRectComposite rect = new MessageRectComposite(recw, messH, showFocused);
        appendRec(rect);
        while (index < text.length() && len < width) {
            String subText;
            // Plain-text branch: there is no complete tag, or the cursor is not yet at the next
            // tag's '<'. An unclosed '<' is therefore printed as ordinary text up to the end.
            if (startIndex <= -1 || endIndex <= -1 || index != startIndex) {
                // The run goes up to the next tag, or to the end of the text when there is no
                // complete tag.
                int stop = (startIndex <= -1 || endIndex <= -1) ? text.length() : startIndex;
                subText = text.substring(index, stop);
                len = charsWidth + font.stringWidth(subText);
                // The whole run fits, so it becomes one label. index moves to stop, so the next
                // pass starts exactly at the tag's '<'.
                if (len <= width) {
                    LabelItem lab = new LabelItem(subText, labType, font);
                    lab.setForegroundColor(foregroundColor);
                    lab.setBackgroundColor(backgroundColor);
                    lab.setMarginLeft(charsWidth);
                    rect.append(lab);
                    charsWidth = len;
                    index = stop;
                } else {
                    len = charsWidth;
                    for (int i = index; i < stop; i++) {
                        len += font.charWidth(text.charAt(i));
                        if (len > width) {
                            subText = text.substring(index, i);
                            LabelItem lab = new LabelItem(subText, labType, font);
                            lab.setForegroundColor(foregroundColor);
                            lab.setBackgroundColor(backgroundColor);
                            lab.setMarginLeft(charsWidth);
                            rect.append(lab);
                            charsWidth = len;
                            index = i;
                            break;
                        }
                    }
                }
            } else {
                String name;
                try {
                    // The tag name is always the two characters after '<', and the parameters run
                    // from startIndex + 3 to '>'. A tag shorter than that throws
                    // IndexOutOfBoundsException and is skipped by the catch below.
                    String firstName = text.substring(startIndex + 1, startIndex + 3);
                    // Format is id,count,flag. It shows a goods icon for a stack of count of that
                    // item, and the flag passes true to GoodsItem only when it equals 1. The count
                    // is narrowed to a byte.
                    if (firstName.equals("物品")) {
                        len = charsWidth + iconWidth;
                        if (len > width) {
                            break;
                        }
                        int indexA = text.indexOf(",", startIndex + 3);
                        int indexB = text.indexOf(",", indexA + 1);
                        int id = Integer.parseInt(text.substring(startIndex + 3, indexA));
                        int num = Integer.parseInt(text.substring(indexA + 1, indexB));
                        int show = Integer.parseInt(text.substring(indexB + 1, endIndex));
                        Item item = Item.getItem(id);
                        Pack p = new Pack();
                        p.item = item;
                        p.stacking = (byte) num;
                        GoodsItem item1;
                        GoodsItem goods = item1 = new GoodsItem(p, show == 1);
                        goods.setMarginLeft(charsWidth);
                        // The icon is centred vertically against the row's current height. If the
                        // icon is taller, the row is then stretched to match it.
                        goods.setMarginTop((rect.getH() - goods.getH()) / 2);
                        if (rect.getH() < goods.getH()) {
                            rect.setH(goods.getH());
                        }
                        rect.append(goods);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("图标")) {
                        len = charsWidth + iconWidth;
                        if (len > width) {
                            break;
                        }
                        int indexA = text.indexOf(",", startIndex + 3);
                        int id = Integer.parseInt(text.substring(startIndex + 3, indexA));
                        int icon = Integer.parseInt(text.substring(indexA + 1, endIndex));
                        Item item = Item.getItem(id);
                        item.icon = (short) icon;
                        Pack p = new Pack();
                        p.item = item;
                        GoodsItem goods = new GoodsItem(p, false);
                        goods.setMarginLeft(charsWidth);
                        goods.setMarginTop((rect.getH() - goods.getH()) / 2);
                        rect.append(goods);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("单元")) {
                        int id = Integer.parseInt(text.substring(startIndex + 3, endIndex));
                        ImageItem img = new ImageItem(getCell(id));
                        len = charsWidth + img.getW();
                        if (len > width) {
                            break;
                        }
                        img.setMarginTop((rect.getH() - img.getH()) / 2);
                        img.setMarginLeft(charsWidth);
                        rect.append(img);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("宝石")) {
                        int num = Integer.parseInt(text.substring(startIndex + 3, endIndex));
                        len = charsWidth + iconWidth;
                        if (len > width) {
                            break;
                        }
                        if (num == 0) {
                            ImageItem img = new ImageItem(getCell(21));
                            rect.append(img);
                        } else {
                            ImageItem img = new ImageItem(getIcon(num));
                            rect.append(img);
                        }
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("定位")) {
                        int pos = Integer.parseInt(text.substring(startIndex + 3, endIndex));
                        if (pos > width) {
                            break;
                        }
                        charsWidth = pos;
                        index = endIndex + 1;
                    } else if (firstName.equals("间隔")) {
                        int add = Integer.parseInt(text.substring(startIndex + 3, endIndex));
                        len = charsWidth + add;
                        if (len > width) {
                            break;
                        }
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("网址")) {
                        String ns = text.substring(startIndex + 3, endIndex);
                        TouchLabelItem touch = new TouchLabelItem(ns, 0, font);
                        touch.setForegroundColor(foregroundColor);
                        len = charsWidth + touch.getW();
                        if (len > width) {
                            break;
                        }
                        touch.setMarginLeft(charsWidth);
                        rect.append(touch);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.endsWith("角色")) {
                        int indexA = text.indexOf(",", startIndex + 3);
                        name = text.substring(startIndex + 3, indexA);
                        TouchLabelItem touch = new TouchLabelItem(name, 1, font);
                        touch.setForegroundColor(foregroundColor);
                        len = charsWidth + touch.getW();
                        if (len > width) {
                            break;
                        }
                        int id = Integer.parseInt(text.substring(indexA + 1, endIndex));
                        touch.setObject(new Integer(id));
                        touch.setMarginLeft(charsWidth);
                        rect.append(touch);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("寻路")) {
                        String ns = text.substring(startIndex + 3, endIndex);
                        int indexA = ns.indexOf(",");
                        name = ns.substring(0, indexA);
                        TouchLabelItem touch = new TouchLabelItem(name, 3, font);
                        touch.setForegroundColor(2031361);
                        touch.setBackgroundColor(669015);
                        len = charsWidth + touch.getW();
                        if (len > width) {
                            break;
                        }
                        int indexB = ns.indexOf(",", indexA + 1);
                        int mapid = Integer.parseInt(ns.substring(indexA + 1, indexB));
                        int indexC = ns.indexOf(",", indexB + 1);
                        int posX = Integer.parseInt(ns.substring(indexB + 1, indexC));
                        int posY = Integer.parseInt(ns.substring(indexC + 1, ns.length()));
                        touch.setObject(new int[]{mapid, posX, posY});
                        touch.setMarginLeft(charsWidth);
                        rect.append(touch);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("传送")) {
                        String ns = text.substring(startIndex + 3, endIndex);
                        int indexA = ns.indexOf(",");
                        name = ns.substring(0, indexA);
                        TouchLabelItem touch = new TouchLabelItem(name, 7, font);
                        touch.setForegroundColor(2031361);
                        touch.setBackgroundColor(669015);
                        len = charsWidth + touch.getW();
                        if (len > width) {
                            break;
                        }
                        int indexB = ns.indexOf(",", indexA + 1);
                        int mapid = Integer.parseInt(ns.substring(indexA + 1, indexB));
                        int indexC = ns.indexOf(",", indexB + 1);
                        int posX = Integer.parseInt(ns.substring(indexB + 1, indexC));
                        int posY = Integer.parseInt(ns.substring(indexC + 1, ns.length()));
                        touch.setObject(new int[]{mapid, posX, posY});
                        touch.setMarginLeft(charsWidth);
                        rect.append(touch);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("目标")) {
                        Task task = Task.getTask(Integer.parseInt(text.substring(startIndex + 3, endIndex)));
                        TouchLabelItem touch = new TouchLabelItem("传送", 6, font);
                        touch.setForegroundColor(65280);
                        len = charsWidth + touch.getW();
                        if (len > width) {
                            break;
                        }
                        touch.setObject(task);
                        touch.setMarginLeft(charsWidth);
                        rect.append(touch);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("物件")) {
                        int indexA = text.indexOf(",", startIndex + 3);
                        int indexB = text.indexOf(",", indexA + 1);
                        int id = Integer.parseInt(text.substring(startIndex + 3, indexA));
                        int level = Integer.parseInt(text.substring(indexA + 1, indexB));
                        name = text.substring(indexB + 1, endIndex);
                        TouchLabelItem touch = new TouchLabelItem("[" + name + "]", 5, font);
                        touch.setForegroundColor(EquipmentItem.colors[level]);
                        len = charsWidth + touch.getW();
                        if (len > width) {
                            break;
                        }
                        touch.setObject(new Integer(id));
                        touch.setMarginLeft(charsWidth);
                        rect.append(touch);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("自己")) {
                        LabelItem lab = new LabelItem(UserInfo.myself.name, font);
                        lab.setForegroundColor(foregroundColor);
                        len = charsWidth + lab.getW();
                        if (len > width) {
                            break;
                        }
                        lab.setMarginLeft(charsWidth);
                        rect.append(lab);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("表情")) {
                        int id = Integer.parseInt(text.substring(startIndex + 3, endIndex));
                        ImageItem img;
                        if (font.getSize() == smallFont.getSize()) {
                            img = new ImageItem(GF.faceImage, id % 6 * faceIcow, id / 6 * faceIcow, faceIcow, faceIcow, 0);
                        } else {
                            img = new ImageItem(GF.faceImageAndroid, id % 6 * faceAndroidIcow, id / 6 * faceAndroidIcow, faceAndroidIcow, faceAndroidIcow, 0);
                        }
                        len = charsWidth + img.getW();
                        if (len >= width) {
                            break;
                        }
                        img.setMarginLeft(charsWidth);
                        img.setMarginTop((rect.getH() - img.getH()) / 2);
                        rect.append(img);
                        charsWidth = len;
                        index = endIndex + 1;
                    } else if (firstName.equals("颜色")) {
                        foregroundColor = Integer.parseInt(text.substring(startIndex + 3, endIndex), 16);
                        index = endIndex + 1;
                    } else if (firstName.equals("字体")) {
                        labType = Integer.parseInt(text.substring(startIndex + 3, endIndex));
                        index = endIndex + 1;
                    } else if (firstName.equals("背景")) {
                        backgroundColor = Integer.parseInt(text.substring(startIndex + 3, endIndex), 16);
                        index = endIndex + 1;
                    } else {
                        String ns = text.substring(startIndex + 1, endIndex);
                        LabelItem lab = new LabelItem(ns, labType, font);
                        len = charsWidth + lab.getW();
                        if (len > width) {
                            break;
                        }
                        lab.setMarginLeft(charsWidth);
                        rect.append(lab);
                        charsWidth = len;
                        index = endIndex + 1;
                    }
                } catch (NumberFormatException e) {
                    index = endIndex + 1;
                } catch (IndexOutOfBoundsException e) {
                    index = endIndex + 1;
                }
                // Finds the next tag after whatever was just handled.
                startIndex = text.indexOf("<", index);
                endIndex = text.indexOf(">", startIndex);
                // With no more tags, the rest of the line is filled directly. An estimate of
                // (width - charsWidth) / fontWidth characters is taken first, then characters are
                // added until the total reaches width. Example: width 120, charsWidth 40,
                // fontWidth 16 gives a first guess of 5 characters. The row always ends here.
                if (startIndex == -1) {
                    int lastLen = (width - charsWidth) / fontWidth;
                    if (index + lastLen > text.length()) {
                        lastLen = text.length() - index;
                    }
                    len = charsWidth + font.stringWidth(text.substring(index, index + lastLen));
                    for (startIndex = index + lastLen; startIndex < text.length(); startIndex++) {
                        len += font.charWidth(text.charAt(startIndex));
                        if (len >= width) {
                            break;
                        }
                    }
                    if (startIndex > index) {
                        subText = text.substring(index, startIndex);
                        LabelItem lab = new LabelItem(subText, labType, font);
                        lab.setForegroundColor(foregroundColor);
                        lab.setBackgroundColor(backgroundColor);
                        lab.setMarginLeft(charsWidth);
                        rect.append(lab);
                        index = startIndex;
                    }
                    break;
                }
            }
        }
        // Whatever index did not reach is returned for the caller to place.
        return text.substring(index, text.length());
    }
}
