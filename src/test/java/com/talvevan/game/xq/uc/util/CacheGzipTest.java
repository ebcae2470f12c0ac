package com.talvevan.game.xq.uc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class CacheGzipTest {

	@Test
	public void cacheKeepsOrderAndDropsOldest() {
		Cache cache = new Cache(3);
		assertNull(cache.add("a", "1"));
		cache.add("b", "2");
		cache.add("c", "3");
		cache.add("a", "4"); // re-adding moves "a" to the front
		assertEquals("b", cache.add("d", "5"));
		assertNull(cache.get("b"));
		assertEquals(3, cache.getSize());
		Object[][] e = cache.elements();
		assertEquals("d", e[0][0]);
		assertEquals("a", e[1][0]);
		assertEquals("4", e[1][1]);
		assertEquals("c", e[2][0]);
		assertEquals("3", cache.remove("c"));
		assertNull(cache.add("e", "6"));
		assertEquals("a", cache.add("f", "7"));
		cache.clear();
		assertTrue(cache.isEmpty());
		assertEquals(0, cache.elements().length);
	}

	@Test
	public void inflatesGzipMapData() throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(raw);
		dos.writeInt(1001);
		dos.writeUTF("地球主城");
		dos.writeInt(0);
		dos.writeByte(60);
		dos.writeByte(40);
		for (int i = 0; i < 60 * 40; i++) {
			dos.writeByte(i % 194);
			dos.writeByte(0);
			dos.writeByte(i % 7 == 0 ? 1 : 0);
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write(raw.toByteArray());
		gz.close();
		assertArrayEquals(raw.toByteArray(), GZIP.inflate(zipped.toByteArray()));
	}
}
