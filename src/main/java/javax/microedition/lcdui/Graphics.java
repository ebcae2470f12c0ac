/*
 * Draws MIDP calls onto an Android Canvas tied to one bitmap. The fill, stroke and text paints
 * always share one colour. x and y are moved by the anchor flags before drawing, so a point can
 * name the top left, the centre or the bottom right. Outlines are shifted by half a pixel so a
 * 1-pixel stroke covers whole pixels.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class Graphics {
	/**
	 * Bit flags that can be combined; ax and ay check the horizontal and the vertical ones.
	 */
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	/**
	 * MIDP transform codes; drawRegion turns each into an affine matrix, and from 4 up width and
	 * height swap places.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private android.graphics.Canvas c;
	private Bitmap target;
	private Paint fill = new Paint();
	private Paint stroke = new Paint();
	private Paint text = new Paint();
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	public Graphics() {
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(1);
		stroke.setStrokeCap(Paint.Cap.SQUARE);
		// Copies the default font's paint into the text paint; the colour set on the next line is
		// kept by setFont.
		setFont(font);
		setColor(0);
	}

	/** Draw into b from now on, with the clip reset to all of b. */
	void bind(Bitmap b) {
		// A new Android Canvas is made only when the target bitmap changes.
		if (b != target) {
			target = b;
			c = new android.graphics.Canvas(b);
		}
		// Drops every saved clip and saves the clean state again, so setClip can return to it.
		c.restoreToCount(1);
		c.save();
	}

	public void setColor(int rgb) {
		// Forces full alpha; for example, 0x00ff00 becomes 0xff00ff00.
		setAlphaColor(0xff000000 | rgb);
	}

	public void setAlphaColor(int argb) {
		fill.setColor(argb);
		stroke.setColor(argb);
		text.setColor(argb);
	}

	public void setFont(Font f) {
		font = f;
		int color = text.getColor();
		// set also copies the font paint's colour, so the current colour is saved first and set
		// again after.
		text.set(f.paint);
		text.setColor(color);
	}

	public void setClip(int x, int y, int w, int h) {
		// A new clip replaces the old one instead of cutting it smaller, because the clean state
		// is restored first.
		c.restoreToCount(1);
		c.save();
		c.clipRect(x, y, x + w, y + h);
	}

	private static int ax(int anchor, int w) {
		// For example, a width of 40 gives 20 for HCENTER, 40 for RIGHT and 0 for LEFT or no flag.
		return (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
	}

	private static int ay(int anchor, int h) {
		return (anchor & VCENTER) != 0 ? h / 2 : (anchor & BOTTOM) != 0 ? h : 0;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if (img == null)
			return;
		Bitmap b = img.bitmap;
		c.drawBitmap(b, x - ax(anchor, b.getWidth()), y - ay(anchor, b.getHeight()), null);
	}

	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		// Each row maps a point of the w by h source area into the output area; for TRANS_MIRROR,
		// x becomes w - x, so the left edge lands on the right.
		float[] m;
		switch (transform) {
		case TRANS_MIRROR_ROT180: m = new float[] { 1, 0, 0, 0, -1, h }; break;
		case TRANS_MIRROR: m = new float[] { -1, 0, w, 0, 1, 0 }; break;
		case TRANS_ROT180: m = new float[] { -1, 0, w, 0, -1, h }; break;
		case TRANS_MIRROR_ROT270: m = new float[] { 0, 1, 0, 1, 0, 0 }; break;
		case TRANS_ROT90: m = new float[] { 0, -1, h, 1, 0, 0 }; break;
		case TRANS_ROT270: m = new float[] { 0, 1, 0, -1, 0, w }; break;
		case TRANS_MIRROR_ROT90: m = new float[] { 0, -1, h, -1, 0, w }; break;
		default: m = new float[] { 1, 0, 0, 0, 1, 0 };
		}
		// Transforms from 4 up turn the area a quarter turn; for example, w 30 and h 10 with
		// TRANS_ROT90 give an area 10 wide and 30 high.
		boolean swap = transform >= TRANS_MIRROR_ROT270;
		int tw = swap ? h : w, th = swap ? w : h;
		Matrix matrix = new Matrix();
		matrix.setValues(new float[] { m[0], m[1], m[2], m[3], m[4], m[5], 0, 0, 1 });
		c.save();
		// The anchor uses the size after the transform.
		c.translate(x - ax(anchor, tw), y - ay(anchor, th));
		c.concat(matrix);
		// The clip is in source coordinates, after the matrix, so only the w by h area is drawn.
		c.clipRect(0, 0, w, h);
		// Shifts the image so the area's corner (sx, sy) lands on the origin.
		c.drawBitmap(img.bitmap, -sx, -sy, null);
		c.restore();
	}

	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
		// Pixels are copied with full alpha; for example, 0x00112233 is drawn as 0xff112233.
		if (!processAlpha) {
			int[] opaque = new int[w * h];
			for (int row = 0; row < h; row++)
				for (int col = 0; col < w; col++)
					opaque[row * w + col] = 0xff000000 | rgb[offset + row * scanlength + col];
			rgb = opaque;
			offset = 0;
			scanlength = w;
		}
		c.drawBitmap(Bitmap.createBitmap(rgb, offset, scanlength, w, h, Bitmap.Config.ARGB_8888), x, y, null);
	}

	public void drawString(String s, int x, int y, int anchor) {
		// drawText takes a baseline, so ascent is added to treat y as the top; for example, TOP at
		// y 10 with an ascent of 15 draws on baseline 25.
		c.drawText(s, x - ax(anchor, font.stringWidth(s)), y - ay(anchor, font.getHeight()) + font.ascent(), text);
	}

	public void fillRect(int x, int y, int w, int h) {
		// Nothing is filled when either size is zero or less.
		if (w > 0 && h > 0)
			c.drawRect(x, y, x + w, y + h, fill);
	}

	public void drawRect(int x, int y, int w, int h) {
		// The outline runs from x to x + w, so it covers w + 1 pixel columns.
		if (w >= 0 && h >= 0)
			c.drawRect(x + .5f, y + .5f, x + w + .5f, y + h + .5f, stroke);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		c.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, stroke);
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		// Android takes corner radii, so the arc sizes are halved.
		c.drawRoundRect(new RectF(x + .5f, y + .5f, x + w + .5f, y + h + .5f), arcW / 2f, arcH / 2f, stroke);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		c.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, fill);
	}

	/** MIDP angles run counter-clockwise, Android's clockwise. */
	public void drawArc(int x, int y, int w, int h, int start, int arc) {
		c.drawArc(new RectF(x + .5f, y + .5f, x + w + .5f, y + h + .5f), -start, -arc, false, stroke);
	}

	public void fillArc(int x, int y, int w, int h, int start, int arc) {
		// useCenter true fills a pie slice that reaches the centre.
		c.drawArc(new RectF(x, y, x + w, y + h), -start, -arc, true, fill);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		Path p = new Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		c.drawPath(p, fill);
	}

	/**
	 * Filled with the fill paint; it has no outline form.
	 */
	public void drawCircle(float cx, float cy, float r) {
		c.drawCircle(cx, cy, r, fill);
	}
}
