/*
 * Pops up a full-screen MIDP text-entry form for one TextItem of the game's own UI, and on confirm
 * turns the typed text into that item's new value. The constructor seeds a TextField from the
 * item's text, size limit and input style, and picks the commands to offer. commandAction then
 * branches on the item's id: it clamps numbers, stores values in GF fields or in the screens that
 * own them, writes the result back into the item and hands the display back to GameMidlet.engine.
 * Chat sends instead go through setChat, which rewrites bracketed item and emoticon references
 * with setString and clipString before the request goes out.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.PersonalInfo;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.composite.HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class InputForm
        extends Form
        implements CommandListener
{
    /**
     * Singleton captured once at construction; used to reach the game display when control returns
     * to the engine.
     */
    private GameMidlet midlet = GameMidlet.getInstance();
    /**
     * Item being edited; its id selects the commit branch and its text receives the committed
     * value.
     */
    private TextItem textItem;
    /**
     * Holds the live input; public, passed as this to FaceScreen and setBagImage, and emptied
     * after each send.
     */
    public TextField textField;

    /**
     * Builds the form titled with the item's label and wires itself as the only command listener.
     */
    public InputForm(TextItem textItem)
    {
        super(textItem.label);
        this.textItem = textItem;
        // MIDP TextField takes the item's text as the start value, maxSize as its character limit
        // and inputStyle as constraint flags; the empty label leaves only the form title visible.
        this.textField = new TextField("", textItem.text, textItem.maxSize, textItem.inputStyle);
        append(this.textField);
        Command cmdOK;
        // Pending alert messages override everything else: only an OK command with priority 0 is
        // offered, so even ids 7 and 48 commit like plain fields.
        if (!GF.alert.messageVector.isEmpty()) {
            cmdOK = new Command("确定", 4, 0);
            addCommand(cmdOK);
        } else if (((!GameMidlet.isAndroid) && (textItem.id == 7)) || (textItem.id == 48)) {
            Command send = new Command("发送", 1, 1);
            Command facecmd = new Command("表情", 1, 1);
            Command bagcmd = new Command("背包", 1, 1);
            addCommand(send);
            addCommand(facecmd);
            addCommand(bagcmd);
        } else {
            Command okcmd = new Command("确定", 4, 1);
            addCommand(okcmd);
        }
        // Type 3 is Command.CANCEL, added in every case; commandAction treats it as leaving
        // without saving.
        Command backcmd = new Command("返回", 3, 1);
        addCommand(backcmd);
        setCommandListener(this);
    }

    /**
     * Dispatches on command type: 4 (OK) commits by item id, 3 (CANCEL) discards, 1 (SCREEN)
     * handles the send, emoticon and bag commands by label.
     */
    @Override
    public void commandAction(Command command, Displayable displayable)
    {
        int cmd = command.getCommandType();
        if (cmd == 4)
        {
            // Branches that find no matching screen never read the field, so temps stays empty and
            // the shared tail then sets the item's text to empty.
            String temps = "";
            switch (this.textItem.id)
            {
                case 0:
                    temps = this.textField.getString();
                    GF.loginName = temps;
                    // The login menu only gets addName when it is the current screen; elsewhere
                    // the name is just stored in GF.loginName.
                    if ((GameMidlet.getInstance().currentScreen instanceof LoginMenuScreen))
                    {
                        LoginMenuScreen screen = (LoginMenuScreen)GameMidlet.getInstance().currentScreen;
                        screen.addName();
                    }
                    break;
                case 37:
                case 19:
                    temps = this.textField.getString();
                    // Numeric amounts are capped at carried money, e.g. money 500 and input 800
                    // commit "500"; text that fails testNum is committed as typed.
                    if (Methods.testNum(temps)) {
                        int num = Integer.parseInt(temps);
                        if (num > UserInfo.money) {
                            temps = String.valueOf(UserInfo.money);
                        }
                    }
                    break;
                case 18:
                    temps = this.textField.getString();
                    if (Methods.testNum(temps)) {
                        int num = Integer.parseInt(temps);
                        // Same cap as ids 19 and 37, but against the warehouse balance.
                        if (num > UserInfo.WarehouseMoney) {
                            temps = String.valueOf(UserInfo.WarehouseMoney);
                        }
                    }
                    break;
                case 20:
                case 21:
                case 22:
                case 23:
                case 30:
                case 31:
                case 33:
                case 43:
                case 46:
                    // Quantity for a Pack held by the current InputScreen: capped at stacking when
                    // stacking is positive, for id 46 also at the free slot count, then at 99.
                    // Stacking 20 and input 50 give 20; stacking 0 and input 150 give 99.
                    if ((GameMidlet.getInstance().currentScreen instanceof InputScreen)) {
                        InputScreen sc = (InputScreen)GameMidlet.getInstance().currentScreen;
                        temps = this.textField.getString();
                        if (Methods.testNum(temps))
                        {
                            Pack p = (Pack)sc.getObject();
                            int num = Integer.parseInt(temps);
                            if ((num > p.stacking) && (p.stacking > 0)) {
                                num = p.stacking;
                            }
                            if (this.textItem.id == 46)
                            {
                                // Precondition: the screen two steps back must be an UpdateScreen,
                                // or the cast throws.
                                UpdateScreen scre = (UpdateScreen)GameMidlet.getInstance().currentScreen.preScreen.preScreen;
                                int n = scre.getNullGoodsNums();
                                if (num > n) {
                                    num = n;
                                }
                            }
                            if (num > 99) {
                                num = 99;
                            }
                            temps = String.valueOf(num);
                            // The 99 cap keeps the value below the byte limit of 127, so this cast
                            // does not wrap.
                            p.tempCount = ((byte)Integer.parseInt(temps));
                        }
                    }
                    break;
                case 32:
                    temps = this.textField.getString();
                    if (Methods.testNum(temps))
                    {
                        int num = Integer.parseInt(temps);
                        if (num > UserInfo.money) {
                            num = UserInfo.money;
                        }
                        temps = String.valueOf(num);
                        // The result of containScreen, called with a fresh TransScreen, is cast;
                        // on null the trade calls are skipped but the tail still commits the
                        // clamped text.
                        TransScreen trans = (TransScreen)GameMidlet.getInstance().containScreen(new TransScreen());
                        if (trans != null)
                        {
                            // Stored before TradeMoney and Unlock are called, so the item already
                            // holds the clamped amount when they run.
                            this.textItem.text = temps;
                            trans.TradeMoney();
                            trans.Unlock();
                        }
                    }
                    break;
                case 39:
                    PostScreen post = (PostScreen)GameMidlet.getInstance().containScreen(new PostScreen(false));
                    if (post != null)
                    {
                        temps = this.textField.getString();
                        // The post's description is laid out again from the new text via
                        // initAutoSizeMessage.
                        post.describe.initAutoSizeMessage(temps);
                    }
                    break;
                case 27:
                case 29:
                    if ((GameMidlet.getInstance().currentScreen instanceof InputScreen)) {
                        InputScreen sc = (InputScreen)GameMidlet.getInstance().currentScreen;
                        temps = this.textField.getString();
                        if (Methods.testNum(temps))
                        {
                            // Here the InputScreen's object is an int array; slot 1 receives the
                            // count clamped to 0..99.
                            int[] data = (int[])sc.getObject();
                            int num = Integer.parseInt(temps);
                            if (num > 99) {
                                num = 99;
                            } else if (num < 0) {
                                num = 0;
                            }
                            temps = String.valueOf(num);
                            data[1] = num;
                        }
                    }
                    break;
                case 24:
                case 25:
                    temps = this.textField.getString();
                    if (Methods.testNum(temps))
                    {
                        int num = Integer.parseInt(temps);
                        // Cap of nine nines, below the int limit of 2147483647.
                        if (num > 999999999) {
                            num = 999999999;
                        }
                        temps = String.valueOf(num);
                    }
                    break;
                case 26:
                case 28:
                    if ((GameMidlet.getInstance().currentScreen instanceof InputScreen)) {
                        InputScreen sc = (InputScreen)GameMidlet.getInstance().currentScreen;
                        temps = this.textField.getString();
                        if (Methods.testNum(temps))
                        {
                            int[] data = (int[])sc.getObject();
                            int num = Integer.parseInt(temps);
                            // Input is taken in thousands and clamped to 1..150: 2500 stores 2 and
                            // shows "2000"; 400 becomes 1 and "1000"; 200000 becomes 150 and
                            // "150000".
                            num /= 1000;
                            if (num < 1) {
                                num = 1;
                            } else if (num > 150) {
                                num = 150;
                            }
                            temps = String.valueOf(num * 1000);
                            data[0] = num;
                        }
                    }
                    break;
                case 40:
                    temps = this.textField.getString();
                    PostScreen post2 = (PostScreen)GameMidlet.getInstance().containScreen(new PostScreen(false));
                    if ((post2 != null) && (Methods.testNum(temps)))
                    {
                        int num = Integer.parseInt(temps);
                        // Only when the post's drop-down is on entry 0 is the amount capped at
                        // carried money; other entries commit the number unchanged.
                        if (post2.drop.index == 0)
                        {
                            if (num > UserInfo.money) {
                                num = UserInfo.money;
                            }
                            temps = String.valueOf(num);
                        }
                        // Stored before setTitleText so the post screen sees the committed amount.
                        this.textItem.text = temps;
                        post2.setTitleText();
                    }
                    break;
                case 44:
                    String sets = this.textField.getString();
                    if (Methods.testNum(sets))
                    {
                        int num = Integer.parseInt(sets);
                        // Accepts 1..hotCount and commits e.g. "3键"; anything else leaves temps
                        // empty, so the item's text is cleared.
                        if ((num > 0) && (num <= HotKeyComposite.hotCount)) {
                            temps = sets + "键";
                        }
                    }
                    break;
                case 45:
                    if ((GameMidlet.getInstance().currentScreen instanceof ManufactureScreen)) {
                        ManufactureScreen sc = (ManufactureScreen)GameMidlet.getInstance().currentScreen;
                        temps = this.textField.getString();
                        if (Methods.testNum(temps))
                        {
                            int num = Integer.parseInt(temps);
                            // Capped at the manufacture screen's max; larger input commits max.
                            if (num > sc.max) {
                                temps = String.valueOf(sc.max);
                            }
                        }
                    }
                    break;
                case 50:
                    temps = this.textField.getString();
                    // Sends the text as a request with code 174 and still commits it to the item.
                    GF.request(temps, 174);
                    break;
                case 57:
                    temps = this.textField.getString();
                    GF.newpassword2 = temps;
                    // A non-empty second password is shown as eight asterisks and the method
                    // returns early, skipping the shared tail, so the TextField keeps the real
                    // value while the item shows only the mask; empty input falls through and
                    // commits "".
                    if (temps.length() > 0)
                    {
                        this.textItem.text = "********";
                        this.textItem.layout();
                        this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
                        return;
                    }
                    break;
                case 1:
                    temps = this.textField.getString();
                    GF.password = temps;
                    // Same masking and early return as id 57, but for GF.password.
                    if (temps.length() > 0)
                    {
                        this.textItem.text = "********";
                        this.textItem.layout();
                        this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
                        return;
                    }
                    break;
                case 2:
                    temps = this.textField.getString();
                    // Counts display width: Chinese characters count 2, others 1, and the scan
                    // stops once the width reaches maxSize. With maxSize 6, "ab中文cd" runs 1, 2, 4,
                    // 6 and keeps "ab中文".
                    int index = 0;
                    int len = 0;
                    while (index < temps.length())
                    {
                        char ch = temps.charAt(index);
                        if (StringUtil.isChinese(ch)) {
                            len += 2;
                        } else {
                            len++;
                        }
                        index++;
                        if (len >= this.textItem.maxSize)
                        {
                            break;
                        }
                    }
                    temps = temps.substring(0, index);
                    GF.nickname = temps;
                    break;
                case 5:
                    temps = this.textField.getString();
                    GF.PhoneNumber = temps;
                    break;
                case 8:
                    // Ids 8 to 16 each edit one field of the PersonalInfo of the MyInfoScreen that
                    // containScreen returns; without one nothing is stored.
                    MyInfoScreen myInfo2 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo2 != null)
                    {
                        PersonalInfo pe = myInfo2.pe;
                        temps = this.textField.getString();
                        pe.City = temps;
                    }
                    break;
                case 9:
                    MyInfoScreen myInfo3 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo3 != null)
                    {
                        PersonalInfo pe = myInfo3.pe;
                        temps = this.textField.getString();
                        // Non-numeric age leaves pe.Age unchanged; the exception is swallowed.
                        try {
                            pe.Age = ((byte)Integer.parseInt(temps));
                        } catch (NumberFormatException e) {
                        }
                    }
                    break;
                case 10:
                    MyInfoScreen myInfo4 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo4 != null)
                    {
                        PersonalInfo pe = myInfo4.pe;
                        temps = this.textField.getString();
                        pe.Constellation = temps;
                    }
                    break;
                case 11:
                    MyInfoScreen myInfo5 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo5 != null)
                    {
                        PersonalInfo pe = myInfo5.pe;
                        temps = this.textField.getString();
                        pe.RealProfessional = temps;
                    }
                    break;
                case 12:
                    MyInfoScreen myInfo6 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo6 != null)
                    {
                        PersonalInfo pe = myInfo6.pe;
                        temps = this.textField.getString();
                        pe.Income = temps;
                    }
                    break;
                case 13:
                    MyInfoScreen myInfo7 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo7 != null)
                    {
                        PersonalInfo pe = myInfo7.pe;
                        temps = this.textField.getString();
                        try {
                            // Non-numeric input leaves QQAccount unchanged, as with age.
                            pe.QQAccount = Integer.parseInt(temps);
                        } catch (NumberFormatException e) {
                        }
                    }
                    break;
                case 14:
                    MyInfoScreen myInfo8 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo8 != null)
                    {
                        PersonalInfo pe = myInfo8.pe;
                        temps = this.textField.getString();
                        pe.Email = temps;
                    }
                    break;
                case 15:
                    MyInfoScreen myInfo9 = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo9 != null)
                    {
                        PersonalInfo pe = myInfo9.pe;
                        temps = this.textField.getString();
                        pe.PhoneNumber = temps;
                    }
                    break;
                case 16:
                    MyInfoScreen myInfo0a = (MyInfoScreen)GameMidlet.getInstance().containScreen(new MyInfoScreen(false));
                    if (myInfo0a != null)
                    {
                        PersonalInfo pe = myInfo0a.pe;
                        temps = this.textField.getString();
                        pe.PersonalNote = temps;
                        // Only the note calls changeSize, after the new text is in pe.
                        myInfo0a.changeSize();
                    }
                    break;
                default:
                    temps = this.textField.getString();
            }
            // Shared commit: the item and the field both take the processed text, so reopening
            // shows the clamped value; layout re-measures the item before the engine is shown
            // again.
            this.textItem.text = temps;
            this.textField.setString(temps);
            this.textItem.layout();
            this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
        }
        else if (cmd == 3)
        {
            // Cancel leaves textItem untouched, so the item keeps its previous text.
            this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
        }
        else if (cmd == 1)
        {
            String cm = command.getLabel();
            if (cm.equals("表情"))
            {
                // Opens FaceScreen with this form as argument, then shows the engine.
                GameMidlet.getInstance().setCurrentScreen(new FaceScreen(this));
                this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
            }
            else if (cm.equals("背包"))
            {
                GameMidlet.getInstance().setBagImage(this);
                this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
            }
            else if (cm.equals("发送"))
            {
                int chatid = 0;
                String name = "";
                if (this.textItem.id == 7) {
                    if ((GameMidlet.getInstance().currentScreen instanceof ChatScreen)) {
                        // Channel index from the chat screen's drop-down becomes a negative id:
                        // index 0 gives -2, 1 gives -3, 2 gives -4. Outside ChatScreen chatid
                        // stays 0.
                        chatid = -(((ChatScreen)GameMidlet.getInstance().currentScreen).chanelDrop.index + 2);
                    }
                }
                // Id 48 and channel -4 both mean private chat, which needs ChatScreen.chatFriend;
                // without one an alert is queued and nothing is sent.
                if ((this.textItem.id == 48) || (chatid == -4))
                {
                    if (ChatScreen.chatFriend == null)
                    {
                        Methods.addAlertMessage("请先选择要私聊的玩家,或者输入对方昵称。");
                        this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
                        return;
                    }
                    chatid = -4;
                    name = ChatScreen.chatFriend.name;
                }
                setChat(chatid, name, this.textField.getString());
                // Emptied only after setChat has read and sent the text.
                this.textField.setString("");
            }
        }
    }

    /**
     * Turns typed text into chat markup within maxSize. Typed '<' and '>' become '[' and ']' so
     * they cannot form tags; then [N], with N a pack position in Pack.packCache, becomes
     * <物件id,level,name>, and [表情N] becomes <表情N>. Level is icon % 100 / 10, so icon 1234 gives 3.
     * A reference that would overflow maxSize is dropped along with all text after it. Any other
     * bracket content, or a position not in the cache, ends the scan and returns the text as
     * converted so far.
     */
    public String setString(String ts, int maxSize)
    {
        int indexA = ts.indexOf("<");
        int indexB = ts.indexOf(">");
        int count = 0;
        while (indexA != -1)
        {
            count++;
            // Each loop gives up after 100 rounds and queues an alert rather than spinning on.
            if (count > 100)
            {
                GF.alert.addMessage("chatshow0 error while break;");
                break;
            }
            ts = ts.substring(0, indexA) + "[" + ts.substring(indexA + 1, ts.length());
            indexA = ts.indexOf("<");
        }
        count = 0;
        while (indexB != -1)
        {
            count++;
            if (count > 100)
            {
                GF.alert.addMessage("chatshow1 error while break;");
                break;
            }
            ts = ts.substring(0, indexB) + "]" + ts.substring(indexB + 1, ts.length());
            indexB = ts.indexOf(">");
        }
        count = 0;
        indexA = ts.indexOf("[");
        // The closing bracket is searched after the opening one, so a ']' before the first '[' is
        // ignored.
        indexB = ts.indexOf("]", indexA + 1);
        while ((indexA != -1) && (indexB != -1))
        {
            count++;
            if (count > 100)
            {
                GF.alert.addMessage("chatshow2 error while break;");
                break;
            }
            String s = ts.substring(indexA + 1, indexB);
            if (Methods.testNum(s))
            {
                int pos = Integer.parseInt(s);
                Pack p = (Pack)Pack.packCache.get(new Integer(pos));
                if (p == null) {
                    return ts;
                }
                String s1 = ts.substring(0, indexA);
                String sid = String.valueOf(p.item.id);
                int level = p.item.icon % 100 / 10;
                String sl = String.valueOf(level);
                // The length check counts the prefix, 4, and the digits of id and level.
                if (s1.length() + 4 + sid.length() + sl.length() <= maxSize) {
                    ts = s1 + "<物件" + sid + "," + sl + "," + p.item.name + ">" + ts.substring(indexB + 1, ts.length());
                } else {
                    ts = s1;
                }
            }
            else if ((s.length() > 2) && (s.substring(0, 2).equals("表情")))
            {
                String s1 = s.substring(2, s.length());
                if (Methods.testNum(s1))
                {
                    int id = Integer.parseInt(s1);
                    String s2 = ts.substring(0, indexA);
                    // For "hi[表情3]" with maxSize 20, 2 + 4 + 1 = 7 fits, giving "hi<表情3>".
                    if (s2.length() + 4 + s1.length() <= maxSize) {
                        ts = s2 + "<表情" + id + ">" + ts.substring(indexB + 1, ts.length());
                    } else {
                        ts = s2;
                    }
                }
                else
                {
                    return ts;
                }
            }
            else
            {
                return ts;
            }
            // The next pair is searched from one past the previous closing bracket's index.
            indexA = ts.indexOf("[", indexB + 1);
            if (indexA != 0) {
                indexB = ts.indexOf("]", indexA + 1);
            }
        }
        return ts;
    }

    /**
     * Replaces 【 and 】 with spaces; the length stays the same.
     */
    public String clipString(String ts)
    {
        return ts.replace('【', ' ').replace('】', ' ');
    }

    /**
     * Converts references, blanks those brackets, cuts the result to the item's maxSize, sends
     * chatid, name and text as request 5, then shows the engine.
     */
    public void setChat(int chatid, String name, String ts)
    {
        String s = clipString(setString(ts, this.textItem.maxSize));
        String s1 = s;
        // Truncation runs after conversion, so expanded tags can still be cut at maxSize.
        if (s1.length() > this.textItem.maxSize) {
            s1 = s.substring(0, this.textItem.maxSize);
        }
        GF.request(new Object[] { new Integer(chatid), name, s1 }, 5);
        this.midlet.getGameDisplay().setCurrent(GameMidlet.engine);
    }
}
