/*
 * Tests J2ME drawing, resource and storage calls as they behave on Android, reading results back
 * pixel by pixel or through the store's own API. Each drawing test paints onto a fresh mutable
 * image, whose untouched pixels are opaque white, and compares exact ARGB values with the colour
 * constants. The box helper checks that a fill covers its rectangle and stops exactly at its
 * edges. The ink helper finds where text actually lands. The last test goes through the native
 * text form that a password field opens and checks that the typed value comes back into the game.
 */
package com.talvevan.game.xq.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Rules of the J2ME layer that can go wrong: anchors, drawRegion transforms, clip, .h decoding, record ids, text input. */
public class LayerTest extends GameTest {
	/**
	 * Opaque ARGB colours: W is white, the background of a new image, so any other value read back
	 * means something was drawn there; A, B and C are red, green and blue, and D is black.
	 */
	private static final int W = 0xffffffff, A = 0xffff0000, B = 0xff00ff00, C = 0xff0000ff, D = 0xff000000;

	private static int px(Image img, int x, int y) {
		int[] p = new int[1];
		// Reads exactly one pixel, so a scan length of 1 is enough.
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	/** Checks that img is painted with c exactly on [x, x+w) x [y, y+h), and not just outside it. */
	private static void box(Image img, int c, int x, int y, int w, int h) {
		// Two opposite inside corners must have the colour, and four pixels just past the left,
		// bottom-right, top and bottom edges must still be white.
		assertEquals(c, px(img, x, y));
		assertEquals(c, px(img, x + w - 1, y + h - 1));
		assertEquals(W, px(img, x - 1, y));
		assertEquals(W, px(img, x + w, y + h - 1));
		assertEquals(W, px(img, x, y - 1));
		assertEquals(W, px(img, x + w - 1, y + h));
	}

	@Test
	public void imageAndTextAnchors() {
		Image dot = Image.createRGBImage(new int[] { A, A, A, A, A, A, A, A }, 4, 2, true);
		Image img = Image.createImage(40, 40);
		Graphics g = img.getGraphics();
		g.drawImage(dot, 10, 10, Graphics.TOP | Graphics.LEFT);
		g.drawImage(dot, 30, 10, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(dot, 10, 30, Graphics.BOTTOM | Graphics.RIGHT);
		box(img, A, 10, 10, 4, 2);
		// The 4x2 dot centred at (30, 10) has its top left at (30-2, 10-1) = (28, 9).
		box(img, A, 28, 9, 4, 2);
		// With a bottom right anchor at (10, 30) the dot's top left is (10-4, 30-2) = (6, 28).
		box(img, A, 6, 28, 4, 2);

		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int sw = f.stringWidth("正正"), fh = f.getHeight();
		int[] i = ink(10, 10, Graphics.TOP | Graphics.LEFT);
		// Glyphs may leave blank margins, so the ink only has to fit inside the box the font's
		// width and height give for the anchor.
		assertTrue(i[0] >= 10 && i[1] >= 10 && i[2] < 10 + sw && i[3] < 10 + fh);
		i = ink(50, 50, Graphics.HCENTER | Graphics.BOTTOM);
		assertTrue(i[0] >= 50 - sw / 2 && i[1] >= 50 - fh && i[2] <= 50 + sw / 2 && i[3] < 50);
	}

	/** The box {left, top, right, bottom} of the ink of "正正" drawn at (x, y) with the anchor. */
	private static int[] ink(int x, int y, int anchor) {
		Image img = Image.createImage(100, 100);
		Graphics g = img.getGraphics();
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString("正正", x, y, anchor);
		// Starts inverted, so an image with no ink returns left and top of 100 and right and
		// bottom of -1.
		int[] box = { 100, 100, -1, -1 };
		// Reuses the x and y parameters as loop counters once the string has been drawn.
		for (y = 0; y < 100; y++)
			for (x = 0; x < 100; x++)
				if (px(img, x, y) != W) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
		return box;
	}

	@Test
	public void drawRegionTransformsAndClip() {
		// region (1,1)-(3,3) of src is  A B / C D
		Image src = Image.createRGBImage(new int[] { W, W, W, W, A, B, W, C, D }, 3, 3, true);
		Image img = Image.createImage(20, 20);
		Graphics g = img.getGraphics();
		// Anchor 0 means top left in MIDP. Turning A B / C D a quarter clockwise gives C A / D B
		// at (2, 2).
		g.drawRegion(src, 1, 1, 2, 2, Graphics.TRANS_ROT90, 2, 2, 0);
		// Mirroring swaps the columns, giving B A / D C.
		g.drawRegion(src, 1, 1, 2, 2, Graphics.TRANS_MIRROR, 10, 2, 0);
		// The 2x1 strip A B turned 270 degrees becomes one column with B above A, one pixel wide,
		// so (3, 10) stays white.
		g.drawRegion(src, 1, 1, 2, 1, Graphics.TRANS_ROT270, 2, 10, 0);
		assertArrayEquals(new int[] { C, A, D, B }, new int[] { px(img, 2, 2), px(img, 3, 2), px(img, 2, 3), px(img, 3, 3) });
		assertArrayEquals(new int[] { B, A, D, C }, new int[] { px(img, 10, 2), px(img, 11, 2), px(img, 10, 3), px(img, 11, 3) });
		assertArrayEquals(new int[] { B, A, W }, new int[] { px(img, 2, 10), px(img, 2, 11), px(img, 3, 10) });

		g.setClip(0, 0, 5, 5);
		// setClip replaces the clip rather than intersecting it, so only (10, 10)-(15, 15) is open
		// to the fill.
		g.setClip(10, 10, 5, 5);
		g.setColor(0);
		g.fillRect(0, 0, 20, 20);
		box(img, D, 10, 10, 5, 5);
		// The earlier drawing outside the clip keeps its colour.
		assertEquals(C, px(img, 2, 2));
	}

	@Test
	public void hAssetDecodesAndRecordIdsSurviveReopening() throws Exception {
		Robolectric.buildActivity(GameMidlet.class).setup();
		Image face = Image.createImage("/ui/a_face.h");
		assertEquals(270, face.getWidth());
		assertEquals(225, face.getHeight());
		// Shifting the pixel right by 24 leaves only its alpha byte.
		assertEquals(0x60, px(Image.createImage("/ui/shadow.h"), 5, 5) >>> 24);
		// A missing asset yields null rather than an exception.
		assertNull(Image.createImage("/ui/none.h"));

		RecordStore rs = RecordStore.openRecordStore("t", true);
		// Record ids start at 1; only the two bytes from offset 1, that is 8 and 9, are stored.
		assertEquals(1, rs.addRecord(new byte[] { 7, 8, 9 }, 1, 2));
		// An empty record still takes the next id.
		assertEquals(2, rs.addRecord(new byte[0], 0, 0));
		rs.closeRecordStore();
		rs = RecordStore.openRecordStore("t", false);
		// Ids continue after closing and reopening without create.
		assertEquals(3, rs.addRecord(new byte[] { 1 }, 0, 1));
		// getRecord hands out a copy, so changing it leaves the stored bytes as they were.
		rs.getRecord(1)[0] = 0;
		assertArrayEquals(new byte[] { 8, 9 }, rs.getRecord(1));
		try {
			// An empty store name must be refused with IllegalArgumentException.
			RecordStore.openRecordStore("", true);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	/** Text input: the login menu's password field opens the native form; what is typed there reaches the game. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void typedPasswordReachesTheGame() {
		start();
		GameMidlet.manufacturer = 0; // a channel with its own accounts: its login menu has the text fields
		midlet.setMainMenuScreen();
		TextItem secret = null;
		// If several password items exist, the last one found is used.
		for (Object o : screen().tabItems)
			if (o instanceof TextItem && ((TextItem) o).id == TextItem.password)
				secret = (TextItem) o;
		final ViewGroup content = (ViewGroup) midlet.findViewById(android.R.id.content);
		tap(secret);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The native form takes the engine's place as the content's first child.
				return content.getChildAt(0) != engine;
			}
		});
		midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(midlet.isFinishing()); // only the game ends itself (notifyDestroyed)
		ViewGroup form = (ViewGroup) content.getChildAt(0);
		((EditText) form.getChildAt(1)).setText("abcd1234");
		((ViewGroup) form.getChildAt(2)).getChildAt(0).performClick();
		assertEquals("abcd1234", GF.password);
		// The field shows one asterisk for each of the eight typed characters, and the engine view
		// is back in place.
		assertEquals("********", secret.text);
		assertSame(engine, content.getChildAt(0));
	}
}
