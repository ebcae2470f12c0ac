/*
 * Carries one auction listing. doRequest sends only the id. doResponse reads the id, then a
 * sub-command byte that tells the Item already held in p how to parse its data, then the stack
 * count, seller, current price, buyer, price and time string. p and its Item must exist before a
 * response is read.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Auction implements CommProcess {
    public int id;
    public Pack p;
    public String seller;
    public int currentPrice;
    public String buyer;
    public int price;
    public String time;


    public void doRequest(int cmd, DataOutputStream dis) throws Exception {
        dis.writeInt(id);
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        id = dis.readInt();
        byte tcmd = dis.readByte();
        ( (Item) p.item).doResponse(tcmd, dis);
        Item.getItem(p.item.id);
        p.stacking = dis.readByte();
        seller = StringUtil.readString(dis);
        currentPrice = dis.readInt();
        buyer = StringUtil.readString(dis);
        price = dis.readInt();
        time = StringUtil.readString(dis);
        // An empty buyer name is replaced by a fixed text, so buyer is never empty after a
        // response.
        if (buyer.equals(""))buyer="无";
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Auction) {
            return ( (Auction) o).id == this.id;
        }
        return false;
    }

}
