package com.talvevan.game.xq.uc.util;

import java.util.Hashtable;

/**
 * 用来缓存一些文件数据 当缓存容量大于最大容量(默认128)时 自动清除老数据
 * 
 */
public class Cache {

	protected int size;// 结构大小（包含存储的对象个数）
	protected int maxSize;// 最大对象容量(默认128)
	protected Hashtable cachedObjectsHash;// 缓存对象数据
	// 记录Key加入顺序的链表
	// 新对象增加到头节点，依赖List.addFirst)。最后节点是最早加入的对象，当容量不足时被删除
	protected LinkedList lastAccessedList;

	/**
	 * 创建新的类缓存容量大小为128的对象
	 */
	public Cache() {
		this(128);
	}

	/**
	 * 创建新的类自定义容量大小的缓存对象
	 * 
	 * @param _maxSize
	 *            缓存最大容量
	 */
	public Cache(int _maxSize) {
		maxSize = _maxSize;
		cachedObjectsHash = new Hashtable();
		lastAccessedList = new LinkedList();
	}

	public int getSize() {
		return size;
	}

	public Hashtable getHash() {
		return cachedObjectsHash;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	/**
	 * 把Key 对应的Object 存入缓存
	 * 
	 * @param key
	 * @param object
	 * @return 当容量超出后返回删除的老对象的Key，未超出时返回null
	 */
	public Object add(Object key, Object object) {
		// 检查相同Key的数据是否已经存在，若已经存在删除原数据
		remove(key);

		size++;// 当前的cache大小
		CacheObject cacheObject = new CacheObject();
		cacheObject.object = object;

		// 保存对象数据
		cachedObjectsHash.put(key, cacheObject);
		// 新Key加入链表头部
		LinkedListNode node = lastAccessedList.addFirst(key);
		cacheObject.lastAccessedListNode = node;

		Object oldestObjectKey = null;
		// At most one entry, the oldest inserted, is evicted per add. With maxSize 0, the entry
		// just added is evicted and its key is returned.
		if (size > maxSize) {
			// Cache容量不足，移除老节点
			System.out.println("cache is full! size=" + size + ">" + maxSize);
			LinkedListNode oldestChainedCacheObjectIdxNode = lastAccessedList.getLast();
			oldestObjectKey = oldestChainedCacheObjectIdxNode.object;
			remove(oldestObjectKey);
		}

		return oldestObjectKey;
	}

	/**
	 * 根据Key值获取缓存的数据
	 * 
	 * @param key
	 * @return 返回Key所对应的Object数据，当Key值对应的数据不存在时返回null
	 */
	public Object get(Object key) {
		// Reading does not move the node to the head, so eviction follows insertion order, not
		// use.
		CacheObject cacheObject = (CacheObject) cachedObjectsHash.get(key);
		if (cacheObject == null)
			return null;
		else
			return cacheObject.object;
	}

	/**
	 * 删除指定Key所对应的Object
	 * 
	 * @param key
	 * @return 返回删除的Object
	 */
	public Object remove(Object key) {
		Object removedObject = null;

		CacheObject cacheObject = (CacheObject) cachedObjectsHash.remove(key);
		if (cacheObject != null) {
			cacheObject.lastAccessedListNode.remove();
			cacheObject.lastAccessedListNode = null;
			size--;
			removedObject = cacheObject.object;
		}

		return removedObject;
	}

	/**
	 * 判断是否包含制定缓存Key
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(Object key) {
		return cachedObjectsHash.containsKey(key);
	}

	/**
	 * 清空所有缓存数据
	 */
	public void clear() {
		cachedObjectsHash.clear();
		lastAccessedList.clear();
		lastAccessedList = new LinkedList();
		size = 0;
	}

	/**
	 * 返回所有Entry的Key,Object 数组
	 * @return
	 */
	public Object[][] elements() {
		Object[][] ret = new Object[cachedObjectsHash.size()][2];

		// iterate over all entries and dump them into object[]
		int i = 0;
		LinkedListNode trackerNode = null;
		// head is a sentinel of a circular list, and the loop stops on returning to it. Entries
		// come out newest first.
		LinkedListNode listEnd = lastAccessedList.head;
		for (trackerNode = listEnd.next; trackerNode != listEnd; trackerNode = trackerNode.next) {
			ret[i][0] = trackerNode.object; // gives out the key
			ret[i][1] = ((CacheObject) cachedObjectsHash.get(ret[i][0])).object; // gives out the value
			i++;
		}
		return ret;
	}
}
