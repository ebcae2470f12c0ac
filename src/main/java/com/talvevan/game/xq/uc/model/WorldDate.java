/*
 * Decompresses a GZIP map blob and parses it strictly in stream order: header, per-cell layer
 * bytes and collision codes (passed to FindPath), two lists of placed tiles sized from static
 * lookup tables, effects, NPC groups, event objects and transfer areas. The NPC, event and
 * transfer lists are static vectors that are emptied and refilled on each parse. When transfer
 * areas exist it queues command 76 on the shared HTTP connector. doRequest then sends target map
 * ids at most two at a time, and doResponse caches the returned map bytes and requests again until
 * transIndex passes the list. Cached maps live in a static Cache built with size 8, and their ids
 * are also recorded in the comma-separated mapMomory string.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.GZIP;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class WorldDate implements CommProcess{
	/**单独图层*/
	public static final byte singleBuild=0;
	/**组合图层*/
	public static final byte composeBuild=1;
	/**动画图层*/
	public static final byte action=2;
	/**
	 * Cell size multiplier: WIDTH and HEIGHT are cell counts times rw, and transfer areas get it
	 * through setPosition.
	 */
	public static byte rw=24;
	public int mapId;
	public String mapName="";
	public int WIDTH;
	public int HEIGHT;
	/**
	 * Two bytes per cell; cell i uses indices 2i and 2i+1.
	 */
	public byte[] LayerOne;
	public byte width;
	public byte height;
	public byte cellType;
	public byte backid;
	
	/**
	 * Keyed by Integer design id. Compose and animation entries are Object[] whose element 0 is a
	 * short[]; bgz entries are the short[] itself. In each short[], [0] and [1] give the block
	 * width and height. These tables must be filled before initMap runs.
	 */
	public static Hashtable composeMapData;
	public static Hashtable animationMapData;
	public static Hashtable bgzMapData;
	
	/**
	 * HalfVector and TwoVector hold short[7] records {id, build, tran, x, y, cw, ch}; EffectVector
	 * holds short[3] records {id, x, y}.
	 */
	public Vector HalfVector =new Vector();
	public Vector TwoVector=new Vector();
	public Vector EffectVector=new Vector();
	
	/**
	 * Ids of cached maps, each followed by a comma, for example "12,7,".
	 */
	public static String mapMomory = "";
	/** 地图缓存*/
	public static Cache mapCache = new Cache(8);
	/**
	 * Position in TransferArea.TansferV of the next target to request; doRequest advances it.
	 */
	public static byte transIndex;
	
	/**解压地图数据并解析*/
	public void init(byte[] mapdata){
		try{			
			mapdata=GZIP.inflate(mapdata);
			final ByteArrayInputStream  bais=new ByteArrayInputStream(mapdata);
			final DataInputStream in=new DataInputStream(bais);
			initMap(in);
			in.close();
			bais.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Only per-instance data is dropped; the static NPC, event and transfer lists keep their
	 * contents.
	 */
	public void clear(){
		LayerOne=null;
		HalfVector.removeAllElements();
		TwoVector.removeAllElements();
		EffectVector.removeAllElements();
	}
	/**
	 * Reads have no framing, so the read order below must match the stream byte for byte.
	 */
	public void initMap(DataInputStream in){
		try{
			mapId=in.readInt();
			mapName = in.readUTF();
			// 跳过四个未使用的字节
			in.readByte();
			in.readByte();
			in.readByte();
			in.readByte();
			width=in.readByte();
			height=in.readByte();
			// For example, width 20 with rw 24 gives WIDTH 480.
			WIDTH=width*rw;
			HEIGHT=height*rw;
			cellType=in.readByte();
			backid=in.readByte();
			final int len=width*height;
			LayerOne=new byte[len*2];
			byte[] colide = new byte[len];
			
			// Maps each collision code 0..15 to the code given to FindPath. The map is the
			// identity except that codes 4..7 and 8..11 trade places, so 4 becomes 8 and 8 becomes
			// 4.
			byte[] trans = new byte[16];
			trans[1]=1;
			trans[2]=2;
			trans[3]=3;
			trans[4]=8;
			trans[5]=9;
			trans[6]=10;
			trans[7]=11;
			trans[8]=4;
			trans[9]=5;
			trans[10]=6;
			trans[11]=7;
			trans[12]=12;
			trans[13]=13;
			trans[14]=14;
			trans[15]=15;

			for(int i=0;i<len;i++){
				LayerOne[i*2]=in.readByte();
				LayerOne[i*2+1]=in.readByte();
				int id = in.readByte();
				// Negative codes are forced to 15 so they index trans; codes that are not negative
				// must be below 16.
				if(id<0) id = 15;//寻路阻挡用
				colide[i] = trans[id];
			}
			FindPath.init(width, height,colide);
			
			
			//设计号 (short),制作类型（byte）, 块左上角的横坐标(short), 块左上角的纵坐标(short),块半透类型(byte)
			short[] CellTwo;
			
			short id,x,y,cw,ch;
			byte build;
			byte tran;
			
			
			// Each record is 8 bytes: id short, build byte, x short, y short, tran byte.
			int len2=in.readShort();
			for(int i=0;i<len2;i++){
				id=in.readShort();
				build=in.readByte();
				x=in.readShort();
				y=in.readShort();
				tran = in.readByte();
				
				// The build type picks the table. Animation and bgz misses give null.
				if(build==composeBuild){
					CellTwo=(short[])((Object[])composeMapData.get(new Integer(id)))[0];
				}else if(build==action){
					Object[] ob=(Object[])animationMapData.get(new Integer(id));
					CellTwo=ob==null?null:(short[])ob[0];
				}else{
					CellTwo=(short[])bgzMapData.get(new Integer(id));
				}
				// Records whose size cannot be found are dropped, so the vector can hold fewer
				// than len2 entries.
				if(CellTwo!=null){
					cw=CellTwo[0];
					ch=CellTwo[1];
					HalfVector.addElement(new short[]{id,build,tran,x,y,cw,ch});
				}
			}
			
			
			
			// Same record layout and lookup as above, collected into TwoVector.
			int len3=in.readShort();
				for(int i=0;i<len3;i++){
					//设计号 (short),制作类型（byte）, 块左上角的横坐标(short), 块左上角的纵坐标(short),块半透类型(byte)
					id=in.readShort();
					build=in.readByte();
					x=in.readShort();
					y=in.readShort();
					tran = in.readByte();
					if(build==composeBuild){
						CellTwo=(short[])((Object[])composeMapData.get(new Integer(id)))[0];
					}else if(build==action){
						Object[] ob=(Object[])animationMapData.get(new Integer(id));
						CellTwo=ob==null?null:(short[])ob[0];
					}else{
						CellTwo=(short[])bgzMapData.get(new Integer(id));
					}
					if(CellTwo!=null){
						cw=CellTwo[0];
						ch=CellTwo[1];
						TwoVector.addElement(new short[]{id,build,tran,x,y,cw,ch});
					}
					
				}
				
				

				// Effect records are three shorts and need no table lookup.
				int len4=in.readShort();
				for(int i=0;i<len4;i++){
					//设计号 (short),块坐标X（short），块坐标Y（short）
					id=in.readShort();
					x=in.readShort();
					y=in.readShort();
					EffectVector.addElement(new short[]{id,x,y});
				}
				
//				npc信息
				NpcInfo.npcInfoVector.removeAllElements();
				NpcInfo.npcModels.removeAllElements();
				// Each group gives shared model data once, followed by tlen placed instances.
				int lenNpc = in.readByte();
				for(int i=0;i<lenNpc;i++){
					int index = 0;
					final short modelID=in.readShort();
					final String name = in.readUTF();
					final byte type = in.readByte();
					final String title = in.readUTF();
					
					final String date = in.readUTF();
					int[] zb; //装备编号信息
					
					
					short icon=0;
					Vector v = new Vector();
					// The comma list starts with the icon and then equipment ids; for example
					// "5,101,102" gives icon 5 and ids 101 and 102.
					StringUtil.getIntegerList(date, ",", v);
					if(!v.isEmpty()){
						index=0;
						icon= ((Integer)v.firstElement()).shortValue();
						v.removeElementAt(index);
					}
					
					
					// Icons in [30000,40000) pass each id to NpcInfo.changeZB, which fills a
					// 15-slot array. Any other icon copies the ids as given.
					if((icon>=30000&&icon<40000)){
							zb = new int[15];
							int size= v.size();
							for(int j=0;j<size;j++){
								final short id1  = ((Integer)v.elementAt(j)).shortValue();
								NpcInfo.changeZB(id1, zb);
							}
					}else{
						zb = new int[v.size()];
						int size= v.size();
						for(int j=0;j<size;j++){
							final short id1  = ((Integer)v.elementAt(j)).shortValue();
							zb[j]=id1;
						}
					}
					final byte level = in.readByte();
					final int hp = in.readInt();
					final int mp = in.readInt();
					final byte follow = in.readByte();
					final byte patrol = in.readByte();

					int tlen= in.readByte();
					for(int j=0;j<tlen;j++){
						NpcInfo npc = new NpcInfo();
						npc.id = in.readInt();
						npc.J = in.readByte();
						npc.I = in.readByte();
						
						npc.modelID = modelID;
						
						npc.name = name;
						npc.type = type;
						npc.title = title;
						
						npc.icon=icon;
						
						// Each instance gets its own short copy, so instances never share one
						// array.
						npc.zb= new short[zb.length];
						for(int j2=0;j2<npc.zb.length;j2++){
							npc.zb[j2]=(short)zb[j2];
						}
						
						npc.level = level;
						npc.maxHp = hp;
						npc.hp = hp;
						
						npc.maxMp = mp;
						npc.mp = mp;
						
						npc.follow = follow;
						npc.patrol = patrol;
						
						
						NpcInfo.npcInfoVector.addElement(npc);
						// The middle instance of each group also goes into npcModels; tlen 5 picks
						// j = 2, and tlen 0 adds none.
						if(j==(tlen/2)){
							NpcInfo.npcModels.addElement(npc);
						}
					}
				}
				
//				添加事件信息
				SwapInfo.swapInfoVector.removeAllElements();
				final int lenSwap = in.readByte();
				for(int i=0;i<lenSwap;i++){
					final short modelID=in.readShort();
					final String name = in.readUTF();
					final byte type = in.readByte();
					final byte display = in.readByte();
					final short icon = in.readShort();
					// Row count is a byte, and each row is {byte, byte, short}.
					final int[][] statsLis = new int[in.readByte()][3];
					for(int j=0;j<statsLis.length;j++){
						statsLis[j][0] = in.readByte();
						statsLis[j][1] = in.readByte();
						statsLis[j][2] = in.readShort();
					}
					
					final int tlen= in.readByte();
					for(int j=0;j<tlen;j++){
						SwapInfo swap = new SwapInfo();
						swap.name = name;
						swap.swapType = type;
						swap.icon = icon;
						swap.modelID = modelID;
						
						swap.displayType = display;
						for(int j2=0;j2<statsLis.length;j2++){
							// Each row is stored under its first byte, with the other two values
							// as a short pair.
							swap.statusList.add(new Byte((byte)statsLis[j2][0]),new short[]{(short)statsLis[j2][1],(short)statsLis[j2][2]});
						}
						
						// Instance id and coordinates follow the data shared by the whole group.
						swap.id = in.readShort();
						swap.x = in.readShort();
						swap.y = in.readShort();
						
						SwapInfo.swapInfoVector.addElement(swap);
					}
				}
				
//				添加传送点详情
				TransferArea.TansferV.removeAllElements();
				int len5=in.readByte();
				for(int i=0;i<len5;i++){
					TransferArea ta = new TransferArea();
					
					ta.J0 = in.readByte();
					ta.I0 = in.readByte();
					
					ta.J1 = in.readByte();
					ta.I1 = in.readByte();
					
					// Called once the four corner bytes are set and before the target fields are
					// read.
					ta.setPosition(rw);
					
					ta.targetID  = in.readShort();
					ta.name = in.readUTF();
					
					ta.targetJ = in.readByte();
					ta.targetI = in.readByte();
					TransferArea.TansferV.addElement(ta);
				}
				
				in.close();
				
				// Starts the chain that fetches the transfer targets' maps into mapCache.
				if(!TransferArea.TansferV.isEmpty()){
					transIndex=0;
					Methods.httpConnector.queueRequest(this, 76);						
				}
				
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 从缓存中获取地图数据
	 * @param mapId
	 * @return 地图数据
	 */
	public static byte[] getMap(short mapId) {
		// Returns null when the id is not cached.
		Object ob = mapCache.get(new Short(mapId));
		byte[] mapData = null;
		if (ob != null) {
			mapData = (byte[])ob;
		}
		return mapData;
	}
	
	/**
	 * 从缓存中干掉一张地图
	 * @param mapId
	 */
	public static void removeMap(short mapId) {
		// Only edits mapMomory: the id and its trailing comma are cut out, so removing 7 from
		// "12,7," leaves "12,".
		String sid = String.valueOf(mapId);
		int index = mapMomory.indexOf(sid);
		if(index>-1){
			String s = mapMomory.substring(mapMomory.indexOf(",", index)+1, mapMomory.length());
			mapMomory = mapMomory.substring(0, index)+s;
		}
	}
	
	/**
	 * 把地图塞到缓存中
	 * @param mapId
	 * @param data
	 */
	public static void addMap(short mapId, byte[] data) {
		// When add returns a key, that map id is also removed from mapMomory.
		Object ob = mapCache.add(new Short(mapId), data);
		
		String sid = String.valueOf(mapId);
		if (mapMomory.indexOf(sid)==-1) {
			mapMomory += sid + ",";
		}
		if (ob != null) {
			WorldDate.removeMap(((Short) ob).shortValue());
		}
	}
	/**
	 * Writes a count byte followed by that many target map ids, or writes nothing once every
	 * target has been sent.
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch(cmd){
			case 76:
				if(transIndex<TransferArea.TansferV.size()){
					int len=2;
					// With 3 areas and transIndex 2, only one id fits, so len becomes 1.
					if(transIndex+len>TransferArea.TansferV.size())len=1;
					dos.writeByte(len);
					for (int i = transIndex; i < transIndex+len; i++) {
						TransferArea ta = (TransferArea)TransferArea.TansferV.elementAt(i);
						dos.writeShort(ta.targetID);//地图id
					}
					transIndex+=len;
				}
			break;
		}
		
	}
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch(cmd){
			case 76:{
					
					// Record count is one unsigned byte; each record is map id, short length, then
					// the map bytes.
					int reccnt=dis.read();
					
					for(int i=0;i<reccnt;i++){
						final short mapid = dis.readShort();
//						地图数据长度
						int len = dis.readShort();
						// Records with zero length are skipped and nothing is cached for them.
						if(len>0){
							byte[] mapdata=new byte[len];
							dis.readFully(mapdata,0,mapdata.length);
							WorldDate.addMap(mapid, mapdata);
						}
					}
					// Asks again while targets remain, two per round; 5 areas take three rounds.
					if(transIndex<TransferArea.TansferV.size()){
						Methods.httpConnector.asyncRequest(this, 76);						
					}
			}
			break;

		}
		
	}
}
