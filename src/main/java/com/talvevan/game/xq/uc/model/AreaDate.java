package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class AreaDate implements CommProcess {
    public short id;
    public short icon;
    public String name = "";
    public int x0, y0, x1, y1;
    public byte I0, J0, I1, J1;
    public byte model;
    public static Vector areaVector = new Vector();

    /**
     * Example: with rw 16, J0 3 and I0 2, x0 becomes 48 and y0 becomes 32; it overwrites any x0/y0
     * set by a response.
     */
    public void setPosition(int rw) {
        x0 = J0 * rw;
        y0 = I0 * rw;
        x1 = J1 * rw;
        y1 = I1 * rw;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof AreaDate) {
            return ((AreaDate)o).id == this.id;
        }
        return false;
    }

    @Override
    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
    }

    @Override
    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        switch (cmd) {
            case 74:
                id = dis.readShort();
                x0 = dis.readShort();
                y0 = dis.readShort();
                model = dis.readByte();
                icon = dis.readShort();
                break;
        }
    }
}
