/*
 * Tracks own and enemy current and maximum values for a battlefield. Response 194 reads them as
 * four ints in the order own max, own value, enemy max, enemy value; clear zeroes all four. Other
 * commands change nothing and doRequest sends nothing.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Battlefield implements CommProcess {
    public int mapid;

    public int myMaxVaule;
    public int myVaule;
    public int enemyMaxVaule;
    public int enemyVaule;

    public void clear() {
        myVaule = 0;
        myMaxVaule = 0;
        enemyVaule = 0;
        enemyMaxVaule = 0;
    }

    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        switch (cmd) {
            case 194:
                myMaxVaule = dis.readInt();
                myVaule = dis.readInt();
                enemyMaxVaule = dis.readInt();
                enemyVaule = dis.readInt();
                break;
        }
    }
}
