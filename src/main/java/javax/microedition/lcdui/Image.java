/*
 * Wraps an Android bitmap as a MIDP image. Images can be made from an asset, encoded bytes, a
 * blank size or ARGB pixels, and getGraphics lets code draw into the bitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.talvevan.game.xq.uc.util.ImageUtil;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** An asset in the project's .h form (decoded by ImageUtil); null when the asset is missing. */
	public static Image createImage(String name) {
		// A missing asset gives null rather than an exception.
		byte[] png = ImageUtil.getPngDataToByte(name);
		return png == null ? null : createImage(png, 0, png.length);
	}

	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length);
		// Bytes that cannot be decoded throw instead of giving null.
		if (b == null)
			throw new IllegalArgumentException("cannot decode image");
		return new Image(b);
	}

	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A new blank image starts out white.
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		// The pixels are used as ARGB, alpha included.
		return new Image(Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888));
	}

	public Graphics getGraphics() {
		Graphics g = new Graphics();
		// Each call returns a new Graphics bound to this bitmap.
		g.bind(bitmap);
		return g;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
	}
}
