/*
 * Maps the Android activity lifecycle onto MIDlet callbacks: pausing calls pauseApp and
 * destruction calls destroyApp(true). A handler made in onCreate is shared statically.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class MIDlet extends Activity {

	protected static MIDlet instance;
	public static Handler messgaehandler;

	public static MIDlet getInstance() {
		return instance;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is bound to the main looper, so runnables posted from game threads run on
		// the UI thread.
		messgaehandler = new Handler(Looper.getMainLooper());
	}

	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	protected void onDestroy() {
		super.onDestroy();
		destroyApp(true);
	}

	/** A MIDlet ends only by notifyDestroyed; the back key never finishes it (e.g. from a Form's input screen). */
	public void onBackPressed() {
	}

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public static void notifyDestroyed() {
		if (instance != null)
			instance.finish();
	}

	public boolean platformRequest(String url) {
		// An unresolvable URL makes startActivity throw ActivityNotFoundException; otherwise the
		// result is always false.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
