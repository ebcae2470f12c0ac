/*
 * Runs a MIDP canvas on an Android SurfaceView. repaint has the subclass paint into an off-screen
 * bitmap through g, then copies that bitmap to the surface when it is valid. Touch and key events
 * are turned into the MIDP pointer and key callbacks. lock guards the bitmap, so repaint and
 * getFrame can be called from different threads.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public abstract class Canvas extends SurfaceView implements SurfaceHolder.Callback, Displayable {
	/**
	 * These equal the character codes of '2', '4', '6' and '8', which is what midpKey returns for
	 * those keys.
	 */
	public static final int KEY_NUM2 = 50;
	public static final int KEY_NUM4 = 52;
	public static final int KEY_NUM6 = 54;
	public static final int KEY_NUM8 = 56;

	public Context context;
	/**
	 * Null until a subclass sets it; repaint does nothing until then.
	 */
	protected Graphics g;
	private Bitmap frame;
	private final Object lock = new Object();

	public Canvas(Context context) {
		super(context);
		this.context = context;
		// Makes this view receive the surface callbacks.
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setFullScreenMode(boolean mode) {
		if (context instanceof Activity)
			((Activity) context).getWindow().setFlags(mode ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	protected abstract void paint(Graphics g);

	/** Paints a frame into the off-screen bitmap with paint(g), then shows it on the surface if there is one. */
	public void repaint() {
		// The view is 0 by 0 until it has been laid out, so no bitmap is made before then.
		int w = getWidth(), h = getHeight();
		if (g == null || w <= 0 || h <= 0)
			return;
		synchronized (lock) {
			// The bitmap is made again whenever the view size changes.
			if (frame == null || frame.getWidth() != w || frame.getHeight() != h)
				frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// bind resets the clip each frame, so a clip set during the last paint does not carry
			// over.
			g.bind(frame);
			try {
				// An exception while painting is printed and the partly drawn frame is still
				// shown.
				paint(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SurfaceHolder holder = getHolder();
			Surface s = holder.getSurface();
			// With no valid surface the frame stays only in the bitmap, where getFrame can still
			// read it.
			android.graphics.Canvas sc = s != null && s.isValid() ? holder.lockCanvas() : null;
			if (sc != null) {
				sc.drawBitmap(frame, 0, 0, null);
				holder.unlockCanvasAndPost(sc);
			}
		}
	}

	/** A copy of the last painted frame (what the screen shows), or null before the first one. */
	public Bitmap getFrame() {
		synchronized (lock) {
			return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/**
	 * Only down, move and up are passed on; other actions are ignored, but true is still returned
	 * so touch events keep coming.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX(), y = (int) e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: pointerPressed(x, y); break;
		case MotionEvent.ACTION_MOVE: pointerDragged(x, y); break;
		case MotionEvent.ACTION_UP: pointerReleased(x, y); break;
		}
		return true;
	}

	/** Android key -> MIDP code: arrows -1..-4, centre/enter -5, menu -6, back 4, others their character. */
	private static int midpKey(int keyCode, KeyEvent e) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: return -5;
		case KeyEvent.KEYCODE_MENU: return -6;
		case KeyEvent.KEYCODE_BACK: return 4;
		}
		// getUnicodeChar gives 0 for keys that have no character.
		return e.getUnicodeChar();
	}

	public boolean onKeyDown(int keyCode, KeyEvent e) {
		int k = midpKey(keyCode, e);
		// Keys with no MIDP code go to Android's default handling; back is mapped to 4, so this
		// view handles it itself.
		if (k == 0)
			return super.onKeyDown(keyCode, e);
		// A held key gives keyRepeated after the first keyPressed.
		if (e.getRepeatCount() > 0)
			keyRepeated(k);
		else
			keyPressed(k);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent e) {
		int k = midpKey(keyCode, e);
		if (k == 0)
			return super.onKeyUp(keyCode, e);
		keyReleased(k);
		return true;
	}
}
