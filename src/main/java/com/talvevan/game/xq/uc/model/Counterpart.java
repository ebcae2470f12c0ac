/*
 * Holds a counterpart entry's id, type, own id and counts, plus a leader's id and counts.
 * doRequest writes the id as a four-byte int, while response 184 reads it as a two-byte short,
 * followed by type, own id, own max and count, leader id, leader max and count.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Counterpart implements CommProcess {
    public short id;
    public String name;
    public byte type;
    public byte maxCount;
    public byte count;
    public int myID;
    public int leaderID;
    public byte leaderMaxCount;
    public byte leaderCount;

    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
        dis.writeInt(id);
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        switch (cmd) {
            case 184:
                id = dis.readShort();
                type = dis.readByte();
                myID = dis.readInt();
                maxCount = dis.readByte();
                count = dis.readByte();
                leaderID = dis.readInt();
                leaderMaxCount = dis.readByte();
                leaderCount = dis.readByte();
                break;
        }
    }
}
