/*
 * Checks that Cache keeps at most its capacity, newest first, with add returning the evicted key
 * or null, and that GZIP.inflate gives back what GZIPOutputStream compressed.
 */
package com.talvevan.game.xq.uc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class CacheGzipTest {

	@Test
	public void cacheKeepsOrderAndDropsOldest() {
		Cache cache = new Cache(3);
		cache.add("a", "1");
		cache.add("b", "2");
		cache.add("c", "3");
		cache.add("a", "4"); // re-adding moves "a" to the front
		// After re-adding a the order is a, c, b, so adding d evicts b.
		assertEquals("b", cache.add("d", "5"));
		assertNull(cache.get("b"));
		Object[][] e = cache.elements();
		assertEquals("d a c 4", e[0][0] + " " + e[1][0] + " " + e[2][0] + " " + e[1][1]);
		assertEquals("3", cache.remove("c"));
		// With c removed only d and a remain, so e fits; f then evicts a, now the oldest.
		assertNull(cache.add("e", "6"));
		assertEquals("a", cache.add("f", "7"));
		cache.clear();
		assertEquals(0, cache.elements().length);
	}

	@Test
	public void inflatesGzipMapData() throws Exception {
		// 3 * 60 * 40 + 9 = 7209 bytes.
		byte[] map = new byte[3 * 60 * 40 + 9];
		for (int i = 0; i < map.length; i++)
			map[i] = (byte) (i * 31 % 194);
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write(map);
		gz.close();
		assertArrayEquals(map, GZIP.inflate(zipped.toByteArray()));
	}
}
