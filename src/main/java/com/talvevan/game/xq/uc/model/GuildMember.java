/*
 * Holds one guild member, decoded by doResponse from a server reply; which fields are filled
 * depends on the command code, and doRequest writes nothing.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 类说明：工会成员
 */
public class GuildMember implements CommProcess {
    /**角色ID*/
    public int id;
    /**角色名字*/
    public String name;
    /**职位*/
    public byte position; // 0 普通帮众 1 社长
    /**在线状态*/
    public byte state;     //1 在线/0 离线

    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        // 0xAD carries a full member record. 0xD1 carries only id and name, so position keeps its
        // previous value and state is forced to online. Any other code leaves all fields
        // untouched.
        switch(cmd){
            case 0xAD:
                id = dis.readInt();
                name = StringUtil.readString(dis);
                position = dis.readByte();
                state = dis.readByte();
                break;
            case 0xD1://有新成员加入工会
                id = dis.readInt();
                name = StringUtil.readString(dis);
                state = 1;
                break;
        }
    }
}
