/*
 * Decodes a transfer region from response 77 into inherited bounds plus a destination; other codes
 * are ignored.
 */
package com.talvevan.game.xq.uc.model;

import java.io.DataInputStream;
import java.util.Vector;

public class TransferArea extends AreaDate{
  public short targetID;
  public byte targetI,targetJ;
  public static Vector TansferV=new Vector();
  public void doResponse(int recode, DataInputStream dis) throws Exception {
	    switch(recode){
	    // Field order is fixed: J0, I0, J1, I1, target id, UTF name, then target J and I.
	    case 77:
		  	  J0=dis.readByte();
		      I0=dis.readByte(); 
		      J1=dis.readByte();
		      I1=dis.readByte();
		      targetID=dis.readShort();
		      name=dis.readUTF();
		      targetJ=dis.readByte();
		      targetI=dis.readByte();
		break;
	    
	    
	    }
	}
	
	
}
