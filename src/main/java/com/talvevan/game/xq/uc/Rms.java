/*
 * Stores byte arrays in a MIDP RecordStore under integer keys. Record 1 holds an index written by
 * getListData: a count, then key and record-id pairs, then a count and a list of freed record ids.
 * The constructor reads that index into rmsList and nullrmsList, or writes a new one into an empty
 * store. Each public method opens the store by name, works on it and closes it in finally, so the
 * in-memory index must stay in step with record 1, which addRms rewrites after every new key.
 */
package com.talvevan.game.xq.uc;

import com.talvevan.game.xq.uc.util.Cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class Rms {
	private String rmsname;
	private boolean clear;
	private RecordStore rs;
	/**
	 * Maps each Integer key to the Integer record id holding its data, while nullrmsList collects
	 * record ids that clearRms has blanked.
	 */
	private Cache rmsList;
	private Vector nullrmsList;

	public Rms(String name, boolean clear) {
		rmsList = new Cache();
		nullrmsList = new Vector();
		rmsname = name;
		this.clear = clear;
		try {
			rs = RecordStore.openRecordStore(name, true);
			// A store with any records is taken to hold its index in record 1. An empty store gets
			// the index as its first added record, and MIDP gives that record id 1.
			if ((rs.getNumRecords() != 0)) {
				// record 1 holds the key -> record id index followed by the freed record ids
				byte[] list = rs.getRecord(1);
				ByteArrayInputStream bais = new ByteArrayInputStream(list);
				DataInputStream dis = new DataInputStream(bais);
				int size = dis.readInt();
				rmsList.clear();
				for (int i = 0; (i < size); i++) {
					int key = dis.readInt();
					int value = dis.readInt();
					rmsList.add(new Integer(key), new Integer(value));
				}
				size = dis.readInt();
				nullrmsList.removeAllElements();
				for (int i = 0; (i < size); i++) {
					int value = dis.readInt();
					nullrmsList.addElement(new Integer(value));
				}
				dis.close();
				bais.close();
				// Returning here still runs finally, so the store is closed on this path too.
				return;
			}
			byte[] back = getListData();
			rs.addRecord(back, 0, back.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Serialises the index in the layout the constructor reads back. For an empty index the result
	 * is 8 bytes: two zero int counts.
	 */
	private byte[] getListData() {
		byte[] listData;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			int size = rmsList.getSize();
			dos.writeInt(size);
			Object[][] c = rmsList.elements();
			for (int i = 0; i < size; i++) {
				dos.writeInt(((Integer) c[i][0]).intValue());
				dos.writeInt(((Integer) c[i][1]).intValue());
			}
			size = nullrmsList.size();
			dos.writeInt(size);
			for (int i = 0; i < size; i++) {
				int value = ((Integer) nullrmsList.elementAt(i)).intValue();
				dos.writeInt(value);
			}

			listData = baos.toByteArray();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			listData = new byte[2];
		}
		return listData;
	}

	private boolean isClear(int rmsid, byte[] data) throws Exception {
		return false;
	}

	/**
	 * Overwrites each stored record with one byte and moves its id to nullrmsList instead of
	 * deleting it, then rewrites record 1. It uses rs without opening it, so the caller must
	 * already have the store open.
	 */
	private void clearRms() {
		try {
			int size = rmsList.getSize();
			Object[][] c = rmsList.elements();
			rmsList.clear();
			byte[] dd = new byte[1];
			for (int i = 0; i < size; i++) {
				int value = ((Integer) c[i][1]).intValue();
				rs.setRecord(value, dd, 0, dd.length);
				nullrmsList.addElement(c[i][1]);
			}
			dd = getListData();
			rs.setRecord(1, dd, 0, dd.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for an unknown key without opening the store, and also returns null if the read
	 * fails.
	 */
	public byte[] getRms(Integer key) {
		byte[] dd = null;
		try {
			if (!rmsList.containsKey(key)) {
				return null;
			}
			rs = RecordStore.openRecordStore(rmsname, true);
			Object ob = rmsList.get(key);
			dd = rs.getRecord(((Integer) ob).intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return dd;
	}

	/**
	 * Returns one slot per key, with null for unknown keys. Any exception discards the partial
	 * results and makes the whole return value null.
	 */
	public byte[][] getRms(int[] key) {
		byte[][] data = null;
		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			data = new byte[key.length][];
			for (int i = 0; (i < key.length); i++) {
				Integer k = new Integer(key[i]);
				if (rmsList.containsKey(k)) {
					Object ob = rmsList.get(k);
					byte[] dd = rs.getRecord(((Integer) ob).intValue());
					data[i] = dd;
				} else {
					data[i] = null;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			data = null;
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * key and data are parallel arrays, and data needs at least key.length entries. A known key
	 * overwrites its record in place. A new key gets a fresh record, and record 1 is rewritten at
	 * once so that a later constructor finds the key.
	 */
	public void addRms(int[] key, byte[][] data) {
		try {
			rs = RecordStore.openRecordStore(rmsname, true);
			for (int i = 0; (i < key.length); i++) {
				Integer k = new Integer(key[i]);
				if (rmsList.containsKey(k)) {
					Object ob = rmsList.get(k);
					int rmsid = ((Integer) ob).intValue();
					if (isClear(rmsid, data[i])) {
						clearRms();
					}
					if (!isClear(rmsid, data[i])) {
						rs.setRecord(rmsid, data[i], 0, data[i].length);
					}
				} else {
					if (isClear(-1, data[i])) {
						clearRms();
					}
					if (!isClear(-1, data[i])) {
						int rmsid = rs.addRecord(data[i], 0, data[i].length);
						rmsList.add(k, new Integer(rmsid));
						data[i] = getListData();
						rs.setRecord(1, data[i], 0, data[i].length);
					}
				}
			}
		} catch (Exception ex) {
			// Prints the store name so the stack trace below can be tied to the store that failed.
			System.out.println((new StringBuilder()).append("rmsName=").append(
					rmsname).toString());
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
