/*
 * Decodes a record in three nested levels from one stream: per action a rectangle and a zhen
 * count, per zhen entry a cell count, and per cell an image name, index, x, y and transform byte.
 * Each level's counts are summed to size the flat arrays of the next level, so entries follow one
 * another in stream order and are located by running offsets. getData reports whether
 * readActionData has already filled the arrays.
 */
package com.talvevan.game.xq.uc.model;

import java.io.DataInputStream;
import java.io.IOException;

public class AnctionDate {
    public int id;

    public byte actionNums;

    public short[] animX;
    public short[] animY;
    public short[] animW;
    public short[] animH;
    public byte[] zhenNums;

    public byte[] zhenCellNums;

    public short[] zhenImageName;
    public byte[] zhenIndex;
    public short[] zhenX;
    public short[] zhenY;

    public byte[] zhenTran;

    public String path;

    public boolean getData() {
        return animX != null;
    }

    public void readActionData(DataInputStream dis) throws IOException {
        int i;
        // actionNums is a signed byte, so this layout holds at most 127 actions.
        actionNums = dis.readByte();
        animX = new short[actionNums];
        animY = new short[actionNums];
        animW = new short[actionNums];
        animH = new short[actionNums];
        for (i = 0; i < actionNums; i++) {
            animX[i] = dis.readShort();
            animY[i] = dis.readShort();
            animW[i] = dis.readShort();
            animH[i] = dis.readShort();
        }
        zhenNums = new byte[actionNums];
        int totalSum = 0;
        for (i = 0; i < actionNums; i++) {
            zhenNums[i] = dis.readByte();
            totalSum += zhenNums[i];
        }
        // Example: zhenNums {2, 3} sum to 5, so five cell-count bytes follow; if they are {1, 1,
        // 2, 1, 3} the final loop reads 8 cells.
        zhenCellNums = new byte[totalSum];
        // totalSum is reused here to add up the cell counts that size the per-cell arrays.
        totalSum = 0;
        for (i = 0; i < zhenCellNums.length; i++) {
            zhenCellNums[i] = dis.readByte();
            totalSum += zhenCellNums[i];
        }
        zhenImageName = new short[totalSum];
        zhenIndex = new byte[totalSum];
        zhenX = new short[totalSum];
        zhenY = new short[totalSum];
        zhenTran = new byte[totalSum];
        for (i = 0; i < totalSum; i++) {
            zhenImageName[i] = dis.readShort();
            zhenIndex[i] = dis.readByte();
            zhenX[i] = dis.readShort();
            zhenY[i] = dis.readShort();
            zhenTran[i] = dis.readByte();
        }
    }


}
