/*
 * Holds one shop listing as a Pack. A static registry, ShopVector, is searched by item id.
 * Response 168 fills the listing's shop id, item and amount. Response 169 appends the three
 * ShopItemInfo lists: consume, condition and get. getPack asks for 169 on a lookup while the get
 * list is still empty, and doRequest writes the matching request body.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ShopPack extends Pack implements CommProcess {
	public static Vector ShopVector = new Vector();
	public Vector ConsumeVector = new Vector();
	public Vector ConditionVector = new Vector();
	public Vector GetVector = new Vector();

	public static ShopPack getPack(int id) {
		for (int i = 0; i < ShopVector.size(); i++) {
			ShopPack p = (ShopPack) ShopVector.elementAt(i);
			if (p != null && p.item.id == id) {
				// The 169 request is sent again on each lookup until a 169 response has added at
				// least one entry to GetVector.
				if (p.GetVector.isEmpty()) {
					Methods.httpConnector.asyncRequest(p, 169);
				}
				// The listing is returned at once, even while the 169 request is still
				// outstanding, so its three lists may still be empty.
				return p;
			}
		}
		return null;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Equality is handed to the item, so a ShopPack equals whatever its item treats as equal.
		return item.equals(obj);
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch (cmd) {
		case 169:
			dos.writeShort(item.id);
			break;
		case 26:
			// When data is null, command 26 sends an empty body.
			if (data != null) {
				dos.writeInt(data[0]);
				dos.writeByte(data[1]);
				dos.writeByte(data[2]);
				dos.writeByte(data[3]);
			}
			break;
		default:
			break;
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		case 168:
			shopID = dis.readShort();
			// This local shadows the inherited item field, and the cast needs the listing's item
			// to be a ShopItemInfo.
			ShopItemInfo item = (ShopItemInfo) this.item;
			item.doResponse(cmd, dis);
			amount = dis.readShort();
			break;
		case 169:
			// read() returns one unsigned byte (0 to 255), or -1 at end of stream, which skips the
			// loop.
			int len = dis.read();
			ShopItemInfo data;
			for (int i = 0; i < len; i++) {
				data = new ShopItemInfo();
				data.doResponse(cmd, dis);
				// The lists are not cleared first, so each further 169 response adds to what is
				// already there.
				ConsumeVector.addElement(data);
			}
			len = dis.read();
			for (int i = 0; i < len; i++) {
				data = new ShopItemInfo();
				data.doResponse(cmd, dis);
				ConditionVector.addElement(data);
			}

			len = dis.read();
			for (int i = 0; i < len; i++) {
				data = new ShopItemInfo();
				data.doResponse(cmd, dis);
				GetVector.addElement(data);
			}
			break;
		default:
			break;
		}
	}

}
