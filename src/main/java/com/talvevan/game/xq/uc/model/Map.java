/*
 * Holds map nodes decoded from the server and plans travel between them through shared static
 * state. computePath runs a breadth-first search over conectMap from a start map to finalMap,
 * recording hop counts in each map's step. It then walks back along decreasing steps and reverses
 * the result into paths, ordered from start to finish. testMap uses paths to route inside the
 * current map, either toward the transfer area for the next map or to a given cell when already on
 * the last map. MapCache must hold every map that Star.starData and conectMap refer to.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Map implements CommProcess {

	// 地图ID
	public short id;
	// 中心X世界坐标
	public short x;
	// 中心Y世界坐标
	public short y;
	
	/**
	 * doResponse sets these to the same values as x and y.
	 */
	public short realx;
	public short realy;
	// 地图所在星球ID
	public byte starID;
	// 地图名字
	public String name;
	// 地图描述
	public String text;
	// 上下左右对应ID
	public short up, down, left, right;
	//周边地图id
	public short[] conectMap;
	
	/**
	 * Hop count from the computePath start: -1 means unvisited, and 0 marks the start map.
	 */
	byte step;
	
	/***********前往地图**************/
  public byte nextStar = -1;
  //地图上的NPC
  public Vector npcList =new Vector(); 

	
	/**
	 * Target map id for computePath; it must be set before the call.
	 */
	public static short finalMap;
	/**
	 * After a successful computePath, holds Integer map ids from the start map to finalMap, both
	 * included.
	 */
	public static Vector paths = new Vector();

	public static Hashtable MapCache = new Hashtable();

	/**
	 * Returns null for an id not in MapCache.
	 */
	public static Map getMap(int mapID) {
		Map map = (Map) MapCache.get(new Integer(mapID));
		return map;
	}
	
	/**
	 * Does nothing when paths is empty. With more than one entry it heads for the transfer area
	 * that leads to paths[1]; a single entry means the current map is the destination, so it
	 * routes straight to the given cell.
	 */
	public static void testMap(int startCol, int starRow, int sitPosition, Vector pathV,
			WorldDate myDate) {
		if (!paths.isEmpty()) {
			if (paths.size() > 1) {
				int mapID = ((Integer) paths.elementAt(1)).intValue();
				testArea(mapID, sitPosition, pathV, myDate);
			} else {
				testPath(startCol, starRow, sitPosition, pathV, myDate);
			}
		}
	}

	public static void testArea(int mapID, int sitPosition, Vector pathV, WorldDate myDate) {
		for (int i = 0; i < TransferArea.TansferV.size(); i++) {
			TransferArea area = (TransferArea) TransferArea.TansferV.elementAt(i);
			if (area.targetID == mapID) {
				// Aims at the middle cell of the first matching area: I0 = 4 and I1 = 10 give row
				// 7. If no area matches, nothing is added to pathV.
				int row = area.I0 + (area.I1 - area.I0) / 2;
				int col = area.J0 + (area.J1 - area.J0) / 2;
				testPath(col, row, sitPosition, pathV, myDate);
				break;
			}
		}
	}

	public static void testPath(int col, int row, int sitPosition, Vector pathV, WorldDate myDate) {
		// Row-major cell index: with width 40, row 3 and col 5, the index is 125. When
		// FindPath.test rejects the cell, getCurrenB supplies another index, and -1 skips the
		// search.
		int index = myDate.width * row + col;
		if (!FindPath.test(row, col)) {
			index = FindPath.getCurrenB(index);
		}
		if (index != -1) {
			FindPath.getPath(sitPosition, index, pathV);
		}
	}

	public static boolean computePath(int startID) {
		paths.removeAllElements();
		Vector neighbor = new Vector();

		Map data = getMap(startID);
		Map map;
		int i=0;		
		// Resets step on every map listed in Star.starData, so each of those ids must already be
		// in MapCache.
		for (i=0;i<Star.starData.length;i++) {
			for (int j=0;j<Star.starData[i].mapsID.length;j++){
				map=getMap(Star.starData[i].mapsID[j]);
				map.step = -1;
			}
		}

		// When the start is already the target, the search is skipped, the walk-back loop below
		// never runs, and paths ends as just that one id.
		if (startID != finalMap) {
			data.step = 0;
			neighbor.addElement(data);
			int countwhile=0;
			while (!neighbor.isEmpty()) {
				//防止死循环
				if(++countwhile>=6400){
					return false;
				}

				map = (Map) neighbor.firstElement();
				neighbor.removeElementAt(0);
				if (map.id == finalMap) {
					break;
				}
				byte step = (byte) (map.step + 1);
				for ( i = 0; i < map.conectMap.length; i++) {
					Map temp = getMap(map.conectMap[i]);
										
					if (temp == null){
						return false;
					}
					// Only unvisited maps receive a step, so each map keeps its shortest hop count
					// from the start.
					if (temp.step == -1) {
						temp.step = step;
						neighbor.addElement(temp);
					}
				}
			}
		}

		neighbor.removeAllElements();
		map = getMap(finalMap);
		if (map == null){
			return false;
		}
		paths.addElement(new Integer(finalMap));
		int countwhile=0;
		// Walks back from the target, each time taking the first neighbour one step closer. If the
		// target was never reached its step stays -1, no neighbour has -2, and the loop runs until
		// the 6400 guard returns false.
		while (map.id != startID) {
			//防止死环
			if(++countwhile>=6400){
				return false;
			}
			
			for (i = 0; i < map.conectMap.length; i++) {
				Map temp = getMap(map.conectMap[i]);
				if (temp.step == map.step - 1) {
					paths.addElement(new Integer(temp.id));
					map = temp;
					break;
				}
			}
		}
		
		// The walk-back collected ids target first, for example [C, B, A]; copying them out
		// reversed stores [A, B, C].
		int max=paths.size();
		int[] ids=new int[max];
		for(i=0;i<max;i++){
			ids[i]=((Integer)paths.elementAt(max-1-i)).intValue();
		}
		paths.removeAllElements();
		for(i=0;i<max;i++){
			paths.addElement(new Integer(ids[i]));
		}		
			return true;
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		// A decode failure is printed and swallowed: fields already read keep their new values and
		// the rest keep their old ones.
		try{
		id = dis.readShort();
		
		/*
		 地图ID 2
		 星球ID 1
		 地图名称 变长
		 X坐标 2
		 Y坐标 2
		 上 2
		 下 2
		 左 2
		 右 2
		 描述 N
		 周边地图ID序列 变长
		 
		 */
		starID = dis.readByte();
		name = StringUtil.readString(dis);
		x=realx = dis.readShort();
		y=realy = dis.readShort();
		up = dis.readShort();
		down = dis.readShort();
		left = dis.readShort();
		right = dis.readShort();
		text = StringUtil.readString(dis);
		StringUtil.println(name+":"+text);
		// Neighbour ids arrive as comma-separated text. A non-numeric token throws at parseShort
		// and is caught below, leaving the remaining entries of the new array at 0.
		String s = StringUtil.readString(dis);
		StringUtil.println("s="+s);
		Vector mapv=new Vector();
		StringUtil.getStringList(s,",",mapv);
		conectMap=new short[mapv.size()];
		for(int i=0;i<conectMap.length;i++){
			conectMap[i]=Short.parseShort((String)mapv.elementAt(i));
		}
		mapv.removeAllElements();
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
