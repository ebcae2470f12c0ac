/*
 * Keeps bag items under integer slot keys, putting each added Pack in the lowest free slot and
 * writing that slot number into the pack's pos. The slot search, the reverse lookup by value and
 * the full check all read the inherited cachedObjectsHash and maxSize.
 */
package com.talvevan.game.xq.uc.util;

import com.talvevan.game.xq.uc.model.Pack;

import java.util.Enumeration;
import java.util.Vector;

public class BagCache extends Cache {
	/**
	 * 构造
	 */
	public BagCache() {
		super();
	}
	
	/**
	 * 构造
	 * 
	 * @param maxSize 最多缓存数量
	 */
	public BagCache(int maxSize) {
		super(maxSize);
	}
	
	/**
	 * 将物品放入第一个可用位置,并记录其位置
	 * 
	 * @return 父类add的返回值
	 */
	public synchronized Object add(Pack object) {
		// byteValue keeps only the low 8 bits, so slots above 127 become negative pos values.
		Integer key = getNull();
		object.pos = key.byteValue();
		return super.add(key, object);
	}

	/**
	 * 获得可用位置
	 * @return
	 */
	public Integer getNull() {
		// Example: keys 0, 1, 3 give a count of 3 and the scan finds 2 missing; keys 0, 1, 2 give
		// 3; an empty bag gives 0. Every key must be an Integer.
		Enumeration nums = cachedObjectsHash.keys();
		int max = 0;
		Vector specials = new Vector();
		while (nums.hasMoreElements()) {
			specials.addElement(nums.nextElement());
			max++;
		}
		int id = max;
		for (int i = 0; i < max; i++) {
			Integer listTemp;
			boolean state = false;
			for (int j = 0; j < specials.size(); j++) {
				listTemp = (Integer) specials.elementAt(j);
				int temp = listTemp.intValue();
				if (temp == i) {
					break;
				}
				if (j == specials.size() - 1) {
					state = true;
				}
			}
			if (state) {
				id = i;
				break;
			}
		}
		return new Integer(id);
	}
	
	public Object getKey(Object value){
		Enumeration nums = cachedObjectsHash.keys();
		Object key = null;
		while (nums.hasMoreElements()) {
			key = nums.nextElement();
			CacheObject co = (CacheObject) cachedObjectsHash.get(key);
			// Compares by equals and returns the first matching key in hashtable order, or null
			// when none matches.
			if (co.object.equals(value)) {
				return key;
			}
		}
		return null;
	}
	
	public boolean isFull(){
		return this.getSize()>=maxSize;
	}
}
