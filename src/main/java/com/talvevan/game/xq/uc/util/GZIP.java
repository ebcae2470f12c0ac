/*
 * Unpacks a whole GZIP byte array into a new byte array in memory.
 */
package com.talvevan.game.xq.uc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 解压服务器发来的GZIP数据（地图）
 */
public class GZIP {

	public static byte[] inflate(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		// Four times the input is only a starting capacity; the buffer grows if the output is
		// larger.
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		byte[] buf = new byte[1024];
		int n;
		// Reads in 1024-byte chunks until the stream reports its end with -1.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
