/*
 * Describes a status effect parsed from one of three response layouts. Command 46 carries type,
 * name, big icon, text, duration and layer; commands 47 and 49 share one layout with id, type,
 * small icon, duration and layer. A duration of zero or less marks the effect as continuing;
 * otherwise seconds become milliseconds. equals compares by id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Buffer implements CommProcess {
    public static byte STATUS_KIND_INC = 1;
    public static byte STATUS_KIND_RED = 2;
    public static byte STATUS_KIND_SYS = 3;
    public byte type;
    public short bigIcon;
    public int time;
    public boolean continueBuf;
    public byte layer;
    public short icon;
    /**
     * Start empty so the 47 and 49 layouts, which do not send name or text, leave them non-null.
     */
    public String name = "" ;
    public String text = "" ;
    public int id;

    public Buffer() {
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Buffer) {
            return ((Buffer)o).id == this.id;
        }
        return false;
    }

    public void doRequest(int cmd, DataOutputStream dis) throws Exception {

    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        switch (cmd) {
            case 46:
                type = dis.readByte();
                name = StringUtil.readString(dis);
                bigIcon = dis.readShort();
                text = StringUtil.readString(dis);
                // readShort is signed, so durations run from -32768 to 32767 seconds; for example
                // 30 becomes 30000.
                time = dis.readShort();
                // continueBuf is only ever set to true here, so a reused instance that once got a
                // non-positive duration keeps it true.
                if (time <= 0) {
                    continueBuf = true;
                }
                else {
                    time *= 1000;
                }
                layer = dis.readByte();
                break;
            // Commands 47 and 49 are parsed identically.
            case 47:
                id = dis.readShort();
                type = dis.readByte();
                icon = dis.readShort();
                time = dis.readShort();
                if (time <= 0) {
                    continueBuf = true;
                }
                else {
                    time *= 1000;
                }
                layer = dis.readByte();
                break;
            case 49:
                id = dis.readShort();
                type = dis.readByte();
                icon = dis.readShort();
                time = dis.readShort();
                if (time <= 0) {
                    continueBuf = true;
                }
                else {
                    time *= 1000;
                }
                layer = dis.readByte();
                break;
        }
    }
}
