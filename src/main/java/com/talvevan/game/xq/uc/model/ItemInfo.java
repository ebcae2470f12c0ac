/*
 * Shared item identity fields; the name reads "???" until set, and the color defaults to white.
 */
package com.talvevan.game.xq.uc.model;

public class ItemInfo {
    
    public int id;

    public byte kind;

    public String name = "???";

    //图标id
    public short icon;
    
    public int getNameColor(){
        return 0xFFFFFF;
    }
}
