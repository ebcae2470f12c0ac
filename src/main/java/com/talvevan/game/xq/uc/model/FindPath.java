/*
 * Finds grid paths over one shared static cell array. init loads per-cell collision codes, and
 * computePath floods outward from the start, writing step counts into that same array. getStep
 * then walks back from the end by decreasing count and reverses the result. getPath converts
 * row/column pairs to cell ids and moves a blocked start or end to an open neighbor before
 * searching. All state is static, so every caller shares one map and one target.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

public class FindPath {
	public static byte targetI=-1,targetJ=-1;
	public static byte finalI=-1,finalJ=-1;
	public static short lastID;
	
	public static byte mapW,mapH;
	public static int maxID;
	/**
	 * Cell codes: -1 is open and unvisited, -2 to -16 is blocked with a quarter mask, and step
	 * counts 0 to 239 are stored as bytes, so 128 to 239 appear as -128 to -17.
	 */
	public static byte map[];
	
	public static void init(byte mapWidth,byte mapHeight,byte[] colide) {
		mapW = mapWidth;//水平的格子数量
		mapH = mapHeight;
		maxID = mapH*mapW;
		map = null;
		map = colide;
		for(int i=0;i<maxID;i++){
			// Stores -1-code in place in the caller's array, so open 0 becomes -1 and code 5
			// becomes -6.
			map[i] = (byte) (-1-map[i]);
		}
	}
	
	/**
	 * Resets non-negative step counts to -1 before a new search; blocked codes stay.
	 */
	public static void initMap(){
		for(int i=0;i<maxID;i++){
			if(map[i]>-1)
				map[i] = -1;
		}
	}
	
	/**
	 * Writes the raw value into a w by h block starting at row I, column J; ids are not
	 * range-checked, so the block must fit inside the map.
	 */
	public static void setMap(int colide,int J,int I,int w,int h){//roadblock
		for(int i=I;i<I+h;i++){
			for(int j=J;j<J+w;j++){
				int id = mapW*i+j;
				map[id] = (byte)colide;
			}
		}
	}

	public static void getPath(int AI,int AJ,int BI,int BJ,Vector paths) {
		int AN = mapW * AI + AJ;
		int BN = mapW * BI + BJ;
		getPath(AN,BN,paths);
	}
	
	public static void getPath(int AN,int BN,Vector paths) {
		if(BN!=AN){
			if (!test(AN))
				AN = getCurrenB(AN);
			if (!test(BN))
				BN = getCurrenB(BN);
			if(!test(BN) || !test(AN))
				return;
			computePath(AN,BN,paths);
		}
	}
	
	/**
	 * Breadth-first search: each dequeued cell labels its open, unvisited neighbors with its own
	 * count plus one. It stops when the end cell gets a count or the queue empties, and the path
	 * comes back empty when the end is never reached.
	 */
	public static synchronized void computePath(int B1, int E, Vector paths) {
		paths.removeAllElements();
		if(B1 == E) return;
		int current = B1;
		Vector neighborID = new Vector();
		Vector neighbor = new Vector();

		initMap();
		lastID = -1;
		if (B1 != E) {
			if (map[B1] < -1)
				current = getCurrenB(B1);
			if(current<0) return;
			neighbor.addElement(new Integer(current));
			neighborID.addElement(new Integer(0));
			map[current] = 0;
			int countwhile = 0;
			while (true) {
				
				if (neighbor.isEmpty())
					break;
				// Caps the loop at 6400 passes and posts an alert when the cap is hit.
				if (++countwhile >= 80*80){
					Methods.addAlertMessage("fp1 error while break;neighbor.size="+neighbor.size());
					break;
				}
				int num = ((Integer) neighbor.elementAt(0)).intValue();
				int id = ((Integer) neighborID.elementAt(0)).intValue();
				neighbor.removeElementAt(0);
				neighborID.removeElementAt(0);
				getNeighbors(num, id, neighbor, neighborID);
				// Either test means E now holds a step count, per the byte encoding of map.
				if (map[E] > -1 || map[E] < -16)
					break;
			}
		}
		neighborID.removeAllElements();
		neighbor.removeAllElements();
		// When the search hit the 239-step cap near the target, backtrack from the closest capped
		// cell instead of from E.
		if (lastID > -1)
			getStep(current, lastID, paths);
		else
			getStep(current, E, paths);
	}
	
	public static boolean outofMap(int I, int J){
		return I < 0 || I > mapH - 1 || J < 0 || J > mapW - 1;
	}
	
	/**
	 * Takes pixel coordinates with cell size rw. In a blocked cell only the quarter under the
	 * point matters: top-left 1, top-right 2, bottom-left 4, otherwise 8. For example, code -6
	 * gives mask 5, which blocks the left half.
	 */
	public static boolean testXY(int x, int y, int rw){
		int I = y / rw;
		int J = x / rw;
		if (I < 0 || I > mapH - 1 || J < 0 || J > mapW - 1)
			return false;
		int colide = map[mapW*I+J];
		if(colide < -1 && colide >= -16){
			int rx=rw*J;
			int ry=rw*I;
			colide = -(colide+1);
			int standIndex = 0;
			if(Methods.Contain(x,y,1,1,rx,ry,rw/2,rw/2))
				standIndex=1;
			else if(Methods.Contain(x,y,1,1,rx+rw/2,ry,rw/2,rw/2))
				standIndex=2;
			else if(Methods.Contain(x,y,1,1,rx,ry+rw/2,rw/2,rw/2))
				standIndex=4;
			else
				standIndex=8;
			if((colide&standIndex)==standIndex)
				return false;
		}
		return true;
	}
	
	
	/**
	 * Unlike testXY, any cell with a blocked code counts as closed, whatever its mask.
	 */
	public static boolean test(int I, int J) {
		if (I < 0 || I > mapH - 1 || J < 0 || J > mapW - 1
				|| (map[mapW * I + J] < -1 && map[mapW * I + J] >= -16))
			return false;
		return true;
	}

	public static boolean test(int N) {
		if(N<0 || N>mapH*mapW-1) return false;
		int I = N / mapW, J = N % mapW;
		return test(I,J);
	}

	public static void getStep(int B1, int E, Vector paths) {
		int current = E;
		int currentNum = map[E];
		// Counts above 127 are recovered as unsigned, so byte -56 gives 200.
		if(map[E]>-1 || map[E]<-16)
			currentNum = map[E]&0xff;
		paths.addElement(new Integer(E));
		int countwhile = 0;
		int pI = B1 / mapW;
		int pJ = B1 % mapW;
		while (current != B1) {
			if (++countwhile < 80 * 80) {
				int i,i1,i2,n;
				int minNext = -1;
				int minLen = -1;
				for (i = 0; i < neighborOffsets.length; i++) {
					i1 = current / mapW;
					i2 = current % mapW;
					i1 = i1 + (int)neighborOffsets[i][0];
					i2 = i2 + (int)neighborOffsets[i][1];
					n = mapW * i1 + i2;
					if (n >= 0 && n < maxID && (map[n] > -1 || map[n] < -16)) {
						int num = map[n] & 0xff;
						if (num >= 0 && num == currentNum -1) {
							int xlen = Methods.abs(pJ - i2)+1;
							int ylen = Methods.abs(pI - i1)+1;
							// Among predecessors whose count is one less, prefers the one nearest
							// the start; with start (0,0), a candidate at row 2, column 1 gives
							// 3*3+2*2=13.
							int len = xlen * xlen + ylen * ylen;
							if (minLen == -1 || minLen > len) {
								minLen = len;
								minNext = n;
							}
						}
					}
				}
				if (minNext > 0) {
					int next = minNext;
					int num = map[next] & 0xff;
					paths.addElement(new Integer(next));
					current = next;
					currentNum = num;
				} else {
					// No predecessor was found, so the target is dropped and the path emptied.
					targetI = -1;
					targetJ = -1;
					paths.removeAllElements();
					break;
				}
			} else {
				Methods.addAlertMessage("fp1 error while break;");
				targetI = -1;
				targetJ = -1;
				paths.removeAllElements();
				break;
			}
		}
		// reverse the collected steps so the path runs from start to end
		int max = paths.size();
		int[] pathIds = new int[max];
		int i;
		for(i=0;i<max;i++)
			pathIds[i] = ((Integer)paths.elementAt(max-1-i)).intValue();
		paths.removeAllElements();
		for(i=0;i<max;i++)
			paths.addElement(new Integer(pathIds[i]));
	}
	
    /**
     * Row and column deltas, orthogonal first and then diagonal; this order decides which open
     * neighbor getCurrenB returns and how ties fall in the search.
     */
    static byte [][] neighborOffsets = 
    	new byte[][]{
		new byte[]{0,-1},
		new byte[]{1,0},
		new byte[]{-1,0},
		new byte[]{0,1},
		new byte[]{1,-1},
		new byte[]{-1,1},
		new byte[]{-1,-1},
		new byte[]{1,1}
	};
	
	public static int getCurrenB(int B){
		int I = B / mapW;
		int J = B % mapW;
		return getCurrenB(I,J);
	}
	
	public static int getCurrenB(int I,int J) {
		int i;
		
		for (int i1 = 0; i1 < neighborOffsets.length; i1++) {
			i = (neighborOffsets[i1][0] + I)*mapW + (neighborOffsets[i1][1] + J);
			if (test(neighborOffsets[i1][0] + I, neighborOffsets[i1][1] + J))
				return i;
		}
		return -1;
	}
	
	public static int getAroudP(int B1,int i) {
		int i1 = -1;

		if (i >= 0 && i < neighborOffsets.length) {
			int I = B1 / mapW;
			int J = B1 % mapW;
			i1 = (neighborOffsets[i][0] + I)*mapW + (neighborOffsets[i][1] + J);
			if (!test(neighborOffsets[i][0] + I, neighborOffsets[i][1] + J))
				i1 = -1;
		}
		return i1;
	}
	
	public static void getNeighbors(int B1,int id,Vector neighbor,Vector neighborID) {
		// Counts stop at 239 because 240 would be stored as -16, inside the blocked range.
		if(id>=239) return;
		int I = B1 / mapW;
		int J = B1 % mapW;
		int i2,i4;
		int i = id+1;
		
		for (int i1 = 0; i1 < neighborOffsets.length; i1++) {
			int i3 = neighborOffsets[i1][0];
			if (i3 + I >= 0 && i3 + I < mapH) {
				i4 = neighborOffsets[i1][1];
				if (i4 + J >= 0 && i4 + J < mapW) {
					i2 = (i3 + I)*mapW + (i4 + J);
					if(test(i2) && map[i2]==-1){
						neighbor.addElement(new Integer(i2));
						neighborID.addElement(new Integer(i));
						map[i2] = (byte)i;
						// Among cells that reach the cap, lastID keeps the one whose id is
						// numerically closest to the target's id.
						if (i == 239 && targetI > -1 && targetJ > -1) {
							int finalID = targetI * (int)mapW + targetJ;
							if (lastID < 0
									|| Methods.abs(finalID - i2) < Methods.abs(finalID - lastID))
								lastID = (short) i2;
						}
					}
				}
			}
		}
	}
}
