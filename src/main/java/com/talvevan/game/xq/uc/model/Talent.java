/*
 * Holds one talent. Response 0x91 reads its definition and a description for each level. Responses
 * 0x92 and 0x94 update the points put into it, which request 0x92 asks for by id. Talents compare
 * by id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public class Talent implements CommProcess
{
	public byte type;

	public short id;

	public String name;

	public byte count;

	public byte activeCount;

	public byte pos;

	public boolean flashCount;
	
	public boolean active;

	public short icon;

	public Hashtable desCache = new Hashtable( 5 );

	public byte maxCount;

	/**
	 * Resets only the point count; the definition and the descriptions are kept.
	 */
	public void clear()
	{
		count = 0;
	}

	public void doRequest( int cmd, DataOutputStream dos )
			throws Exception
	{
		switch ( cmd )
		{
			case 0x92:
				dos.writeShort( id );
				break;
		}
	}

	public void doResponse( int cmd, DataInputStream dis )
			throws Exception
	{
		switch ( cmd )
		{
			case 0x91:
				id = dis.readShort();
				type = dis.readByte();
				pos = dis.readByte();
				icon = dis.readShort();
				name = StringUtil.readString( dis );
				int len = dis.readByte();
				// Each entry is a level byte followed by its description. maxCount starts at 0 and
				// only grows, so levels 1, 3 and 2 leave it at 3.
				for ( int i = 0; i < len; i++ )
				{
					byte level = dis.readByte();
					if ( maxCount < level )
					{
						maxCount = level;
					}
					String des = StringUtil.readString( dis );
					// Descriptions are keyed by Integer level; a repeated level replaces the
					// earlier text.
					desCache.put( new Integer( level ), des );
				}
				break;
			case 0x92:
				count = dis.readByte();
				// Only the 0x92 response raises flashCount; 0x94 sets the count without it.
				flashCount = true;
				break;
			case 0x94:
				// Response 0x94 also carries the id, so it can retarget this object before setting
				// the count.
				id = dis.readShort();
				count = dis.readByte();
				break;
		}
	}

	public boolean equals( Object obj )
	{
		if ( this == obj )
			return true;
		else if ( obj instanceof Talent )
		{
			if ( ( ( Talent ) obj ).id == this.id )
			{
				return true;
			}
		}
		return false;
	}

}
