/*
 * Opens a store by name under rms in the MIDlet's files directory. Reads and overwrites go through
 * record, which checks that the file exists, and through write, which replaces a file's whole
 * content.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/** A record store is a folder in the app's private storage, one file per record named by its id. */
public class RecordStore {
	private File dir;

	private RecordStore(File dir) {
		this.dir = dir;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		// Names must be 1 to 32 characters; null or empty fails before any file access.
		if (name == null || name.length() == 0 || name.length() > 32)
			throw new IllegalArgumentException("invalid record store name: " + name);
		File dir = new File(MIDlet.getInstance().getFilesDir(), "rms/" + name);
		// A missing folder is an error unless create is set and mkdirs succeeds.
		if (!dir.isDirectory() && !(create && dir.mkdirs()))
			throw new IOException("record store not found: " + name);
		return new RecordStore(dir);
	}

	public void closeRecordStore() {
	}

	public int getNumRecords() {
		return dir.list().length;
	}

	public byte[] getRecord(int id) throws IOException {
		File f = record(id);
		byte[] data = new byte[(int) f.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}

	public int addRecord(byte[] data, int offset, int length) throws IOException {
		// Locking the class keeps two concurrent adds from picking the same id.
		synchronized (RecordStore.class) {
			int id = 0;
			String[] names = dir.list();
			// The new id is one past the largest existing one: files 1, 2 and 5 give 6, and an
			// empty store gives 1. A non-numeric file name makes parseInt throw.
			for (int i = 0; i < names.length; i++)
				id = Math.max(id, Integer.parseInt(names[i]));
			write(new File(dir, String.valueOf(++id)), data, offset, length);
			return id;
		}
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws IOException {
		// Only an existing record can be set; an unknown id throws through record.
		write(record(id), data, offset, length);
	}

	private File record(int id) throws IOException {
		File f = new File(dir, String.valueOf(id));
		if (!f.isFile())
			throw new IOException("invalid record id " + id);
		return f;
	}

	private static void write(File f, byte[] data, int offset, int length) throws IOException {
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(data, offset, length);
		} finally {
			out.close();
		}
	}
}
