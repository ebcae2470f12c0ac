/*
 * A font that is only a text size on an Android Paint. Graphics copies this paint into its text
 * paint and uses ascent to place text from its top edge.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private int size;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int size) {
		this.size = size;
		// Small gives 16 pixels, large 24, and any other size, medium included, 20.
		paint.setTextSize(size == SIZE_SMALL ? 16 : size == SIZE_LARGE ? 24 : 20);
	}

	public static Font getFont(int face, int style, int size) {
		return new Font(size);
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// ascent is negative, so this is the full line height.
		return fm.descent - fm.ascent;
	}

	/** Distance from the top of a line to its baseline. */
	int ascent() {
		// Negated because Android gives the ascent as a negative offset from the baseline.
		return -paint.getFontMetricsInt().ascent;
	}

	public int stringWidth(String s) {
		// Rounded up, so a width of 10.2 gives 11.
		return (int) Math.ceil(paint.measureText(s));
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}
}
