/*
 * Holds the download settings and one static UpdateManager for the update flow. The constructor
 * must run before the other methods do anything, because they only delegate to UpdateManager once
 * it exists.
 */
package javax.microedition.update;

import android.os.Environment;

import javax.microedition.midlet.MIDlet;

public class GameUpdate {

	final static String URL = "http://updates.example/client/upload/201303/xqAndroid.apk";
	final static String Dir = "demoGame";
	final static String Name = "xqAndroid.apk";
	static String mSavePath = Environment.getExternalStorageDirectory()+"/"+Dir ;
	static UpdateManager um;
	
	public GameUpdate() {
		super();
		// Stored statically so UpdateThread can reach the manager through GameUpdate.um.
		um = new UpdateManager(MIDlet.getInstance(),MIDlet.messgaehandler );
	}
	
	public void startUpdate(){
		if(um != null)
		um.checkUpdate();
	}
	
	public void setProgress(){
		if(um != null)
			um.setProgress();
	}

	public void installApk(){
		if(um != null)
			um.installApk();
	}
}
