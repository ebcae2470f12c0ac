/*
 * Models one mail with sender, title, text, type, money, read and pay flags, a day count and
 * attached packs. Response 112 reads the header fields, then an unsigned byte count of
 * attachments, each made of a sub-command byte, an Item parsed by that command, and a stack byte.
 * EmailList and newMailCount are static, shared by all instances; equals compares by id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Email implements CommProcess {
    public int id;
    public int user_id;
    public String sendMan;
    public String title;
    public String text;
    public byte type;
    public Vector packV = new Vector();
    public static byte newMailCount;
    public int money;
    public byte readType;
    public byte oprate;
    public byte payType;
    public byte day;

    /**
     * Created with an initial capacity of 32; it still grows past that.
     */
    public static Vector EmailList = new Vector(32);

    public Email() {
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Email) {
            return ((Email) o).id == this.id;
        }
        return false;
    }

    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        switch (cmd) {
            case 112:
                id = dis.readInt();
                user_id = dis.readInt();
                sendMan = StringUtil.readString(dis);
                title = StringUtil.readString(dis);
                text = StringUtil.readString(dis);
                type = dis.readByte();
                money = dis.readInt();
                readType = dis.readByte();
                payType = dis.readByte();
                day = dis.readByte();
                // read returns 0 to 255 attachments, or -1 at end of stream, which skips the loop.
                int len = dis.read();
                for (int i = 0; i < len; i++) {
                    byte tcmd = dis.readByte();
                    Pack p = new Pack();
                    // Each attachment gets a fresh Pack and Item, so parsed items never share
                    // state.
                    p.item = new Item();
                    ((Item) p.item).doResponse(tcmd, dis);
                    p.stacking = dis.readByte();
                    packV.addElement(p);
                }
                break;
        }
    }
}
