/*
 * Reads a clip record from a stream: one unsigned count byte, then four raw bytes per clip, all
 * kept in the flat clip array.
 */
package com.talvevan.game.xq.uc.model;

import java.io.DataInputStream;
import java.io.IOException;

public class AnctionClipDate {
    public int id;
    public byte[] clip;
    public int clipLen;

    public void readClipData(DataInputStream dis) throws IOException {
        int i;
        // Masking with 255 makes the count unsigned, 0 to 255; for example the byte 0xC8 gives 200
        // clips and an 800-byte array.
        clipLen = 255 & dis.readByte();
        clip = new byte[clipLen * 4];
        for (i = 0; i < clipLen * 4; i++) {
            clip[i] = dis.readByte();
        }
    }
}
