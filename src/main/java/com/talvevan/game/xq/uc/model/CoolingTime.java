/*
 * Represents a cooldown group with an id, a total time and pastTime, both set to the same value
 * when a response is read. Two static collections are shared by all instances: coolingTimeCache,
 * which getCoolTime(int) reads by Integer key, and CoolingActive, which getCoolTime(Item) scans,
 * asking the item whether each active id applies to it. equals compares by id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class CoolingTime implements CommProcess {
    public byte id;
    public int time;
    public int pastTime;
    public boolean initCool;
    public static Hashtable coolingTimeCache = new Hashtable();
    public static Vector CoolingActive = new Vector();

    public CoolingTime() {
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof CoolingTime) {
            return ( (CoolingTime) o).id == this.id;
        }
        return false;
    }
    /**
     * Returns true at the first active entry the item reports as cooling; an empty list gives
     * false.
     */
    public static boolean getCoolTime(Item item) {
        for (int j = 0; j < CoolingActive.size(); j++) {
            CoolingTime coolItem = (CoolingTime) CoolingActive.elementAt(j);
            if (item.isCooling(coolItem.id)) {
                return true;
            }
        }
        return false;
    }

    public static CoolingTime getCoolTime(int id) {
        // Returns null when no entry is stored under this Integer key.
        CoolingTime coolTime = (CoolingTime) coolingTimeCache.get(new Integer(id));
        return coolTime;
    }

    public void doRequest(int cmd, DataOutputStream dis) throws Exception {

    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        id = dis.readByte();
        pastTime = time = dis.readInt();
    }
}
