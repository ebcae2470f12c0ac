package javax.microedition.lcdui;

import android.view.View;

import javax.microedition.midlet.MIDlet;

public class Display {
	private MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet m) {
		return new Display(m);
	}

	/** A Canvas becomes the activity's content view, a Form a native input screen; runs on the main thread. */
	public void setCurrent(final Displayable d) {
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				View v = d instanceof Form ? ((Form) d).view(midlet) : (View) d;
				if (v.getParent() == null)
					midlet.setContentView(v);
				v.requestFocus();
			}
		});
	}
}
