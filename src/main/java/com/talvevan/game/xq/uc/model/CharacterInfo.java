/*
 * Holds a character's id, level, status, hp, mp, their maxima, name and title; both protocol
 * methods are empty, so the fields change only by direct assignment.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CharacterInfo implements CommProcess {
    public int id;
    public byte level;
    public int status;
    public int hp;
    public int mp;
    /**
     * Starting at 1 means integer division by maxHp or maxMp before they are set does not throw.
     */
    public int maxHp = 1;
    public int maxMp = 1;
    public String name = "?";
    public String title = "";

    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
    }
}
