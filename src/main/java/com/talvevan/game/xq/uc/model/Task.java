/*
 * Models a quest. A static cache creates each task once and queues a 0x7C detail request on first
 * use. Response 0x85 fills a short summary, while 0x7C fills the full detail, the completion
 * conditions and the rewards. Conditions may carry a path marker holding a map id and coordinates,
 * which is stored in conditionMap so getConditonMap can ask whether a map is relevant. The static
 * myTask list is searched separately by id.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;
import java.util.Vector;

public class Task implements CommProcess
{
	public static final byte main = 0x01;

	public static final byte daily = 0x02;

	public static final byte series = 0x03;

	public static final byte cir = 0x04;

	public static final byte nomal = 0x05;
	
	public static final byte other = 0x06;

	public static final byte enable = 0x00;

	public static final byte accepted = 0x01;

	public static final byte completed = 0x02;

	public static final byte failure = 0x04;

	public static final byte killMonsts = 0x02;

	public static final byte talk = 0x03;

	public static final byte useProps = 0x02;

	public static final byte attackNpc = 0x04;

	public static final byte useItem = 7;

	public static final byte putong = 5;

	public static final byte copy = 3;

	public static final byte getProps = 1;

	public static final byte expReward = 1;

	public static final byte moneyReward = 2;

	public static final byte honorReward = 3;

	public static final byte prestigeReward = 4;

	public static final byte propsReward = 5;

	public static final byte optionalReward = 6;

	public static final byte statusReward = 7;
	
	public static final byte useSwap = 8;
	
	public static final byte bingMoneyReward = 8;
	
	public static final byte enterArea = 9;
	
	public static final byte leaveArea = 10;
	
	public static final byte swap = 13;
	
	public static byte max = 20;
	
	public static Vector myTask = new Vector();

	public static Vector enableTask = new Vector();

	public static Task task;

	/**
	 * The cache is created with max as its argument.
	 */
	public static Cache taskCache = new Cache( max );

	public static String[] TaskType = { "主线", "日常", "副本", "循环", "普通" };

	public static final byte accepteOperate = 0;

	public static final byte deleteOperate = 1;

	public static final byte finishOperate = 2;

	public String desc;

	public String name;

	public String npcName;

	public byte level;

	public byte finishNpcI;

	public byte finishNpcJ;

	public byte findNpcI;

	public byte findNpcJ;

	public boolean getWindows;

	public String winText;

	public Vector rewardVector = new Vector();

	public Vector chioceReward = new Vector();

	public Vector otherVector = new Vector();

	public int id;

	public byte type;

	/**
	 * Stays -1 until a 0x7C response supplies the finishing map.
	 */
	public int finishMapID = -1;

	public int findMapID;

	public int status;
	
	public byte taskTag;
	
	public String mapName;
	
	public int[][] conditionMap;

	public Vector condition = new Vector();

	public Task()
	{

	}

	public Task( int id )
	{
		this.id = id;
	}

	/**
	 * On a cache miss it creates a Task holding only its id, queues a 0x7C request and returns
	 * that object at once, so name and the other fields stay unset until the response arrives.
	 * Later calls return the same object without a new request.
	 */
	public static Task getTask( int id )
	{
		Task task = ( Task ) taskCache.get( new Integer( id ) );
		if ( task == null )
		{
			task = new Task( id );
			Methods.httpConnector.queueRequest( task, 0x7C );
			taskCache.add( new Integer( id ), task );
		}
		return task;
	}

	/**
	 * A linear search of myTask that returns the first match, or null.
	 */
	public static Task getMyTask( int id )
	{
		for ( int i = 0; i < myTask.size(); i++ )
		{
			Task task = ( Task ) myTask.elementAt( i );
			if ( id == task.id )
			{
				return task;
			}
		}
		return null;
	}
	
	/**
	 * Returns true if any condition row's first column equals mapid; a null conditionMap gives
	 * false.
	 */
	public boolean getConditonMap( int mapid )
	{
		if ( conditionMap != null )
		{
			for ( int i = 0; i < conditionMap.length; i++ )
			{
				if ( mapid == conditionMap[i][0] )
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean equals( Object obj )
	{
		if ( this == obj )
			return true;
		else if ( obj instanceof Task )
		{
			if ( ( ( Task ) obj ).id == this.id )
			{
				return true;
			}
		}
		return false;
	}

	public void doRequest( int cmd, DataOutputStream dos )
			throws Exception
	{
		// Every command sends the id as a short, so only its low 16 bits are written.
		dos.writeShort( id );
	}

	public void doResponse( int cmd, DataInputStream dis )
			throws Exception
	{
		switch ( cmd )
		{
			case 0x85:
				type = dis.readByte();
				name = StringUtil.readString( dis );
				mapName = StringUtil.readString( dis );
				npcName = StringUtil.readString( dis );
				findMapID = dis.readShort();
				findNpcJ = dis.readByte();
				findNpcI = dis.readByte();
				level = dis.readByte();
				break;
			case 0x7C:
				id = dis.readShort();
				status = dis.readByte();
				type = dis.readByte();
				name = StringUtil.readString( dis );
				desc = StringUtil.readString( dis );
				mapName = StringUtil.readString( dis );
				npcName = StringUtil.readString( dis );
				finishMapID = dis.readShort();
				finishNpcJ = dis.readByte();
				finishNpcI = dis.readByte();
				level = dis.readByte();
				getWindows = dis.readBoolean();
				winText = StringUtil.readString( dis );
				// Builds a len-by-3 int array, the same as new int[len][3]; each row holds a map
				// id and two coordinates.
				int[] is = new int[2];
				int len = dis.read();
				is[0] = len;
				is[1] = 3;
				conditionMap = (int[][]) Array.newInstance(
						int.class, is);
				// condition vector=============================
				byte type, amout, maxAmout;
				// These locals shadow the fields type and id, so the loops below leave the values
				// read above unchanged.
				int id;
				for ( int i = 0; i < len; i++ )
				{
					type = dis.readByte();
					id = dis.readInt();
					amout = dis.readByte();
					maxAmout = dis.readByte();
					String text = StringUtil.readString( dis );
					int findPathIndex = text.indexOf( "<寻路" );
					// Rows for conditions without a path marker stay {0, 0, 0}.
					if ( findPathIndex > -1 )
					{
						int start = findPathIndex + "<寻路".length();
						// For the marker "<寻路a,12,30,45>", ns is "a,12,30,45". The part before the
						// first comma is skipped, giving map id 12, coordJ 30 and coordI 45.
						// Missing commas or non-numeric parts throw.
						String ns = text.substring( start, text.indexOf(
								">", findPathIndex ) );
						int indexA = ns.indexOf( "," );
						int indexB = ns.indexOf( ",", indexA + 1 );
						int mapid = Integer.parseInt( ns.substring(
								indexA + 1, indexB ) );
						int indexC = ns.indexOf( ",", indexB + 1 );
						int coordJ = Integer.parseInt( ns.substring(
								indexB + 1, indexC ) );
						int coordI = Integer.parseInt( ns.substring(
								indexC + 1, ns.length() ) );
						conditionMap[i][0] = mapid;
						conditionMap[i][1] = coordJ;
						conditionMap[i][2] = coordI;
					}
					// Each condition is stored as {int[]{type, id, amount, maxAmount}, text}; the
					// signed bytes are widened to int.
					condition.addElement( new Object[] { new int[] { type, id, amout, maxAmout }, text } );
				}
				// reward vector==========================
				len = dis.read();
				// The reward count is again one unsigned byte. Item rewards become Packs stacked
				// to the amount, with optional ones going to chioceReward. Every other type is
				// kept as {type, id, amount} in otherVector.
				for ( int i = 0; i < len; i++ )
				{
					type = dis.readByte();
					id = dis.readInt();
					amout = dis.readByte();
					// None of the condition or reward vectors is cleared first, so a second 0x7C
					// response appends to them.
					if ( type == propsReward || type == optionalReward )
					{
						Pack p = new Pack();
						p.item = Item.getItem( id );
						p.stacking = amout;
						if ( type == optionalReward )
						{
							chioceReward.addElement( p );
						}
						else
						{
							rewardVector.addElement( p );
						}
					}
					else
					{
						otherVector.addElement( new int[] { type, id, amout } );
					}
				}
				break;
		}
	}

}
