/*
 * Holds one guild's record, decoded by doResponse from a server reply; doRequest writes nothing,
 * and the static myGuild field keeps the player's own guild.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 类说明：工会
 */
public class Guild implements CommProcess{
    /**工会名字*/
    public String name;
    /**工会成员人数*/
    public short count;
    /**工会等阶*/
    public byte level;
    /**工会允许成员总数*/
    public short maxCount;
    /**工会公告*/
    public String announcement = "";
    /**是否自动加入*/
    public boolean autoAddMember;
    
    /**我所在的工会*/
    public static Guild myGuild;

    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        // Fields are read in a fixed order that differs from the field declarations: level comes
        // before count. Reordering these reads would misread every later field.
        name = StringUtil.readString(dis);
        level = dis.readByte();
        count = dis.readShort();
        maxCount = dis.readShort();
        announcement = StringUtil.readString(dis);
        autoAddMember = dis.readBoolean();
    }
}
