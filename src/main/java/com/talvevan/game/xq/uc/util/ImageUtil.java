/*
 * Loads numbered image assets through per-category caches, rebuilds image and animation byte data
 * from a packed resource layout, and draws clipped image regions, tiled frames, gradients, bars,
 * outlined or scrolling text and tiny line-drawn digits. Asset paths go through
 * getResourceAsStream or getPngData, and each getX(id) helper sends its category to getImage with
 * its own cache and folder. The screen size SW/SH and the current font are shared state: every
 * DrawImage call resets the clip to SW×SH. The font fields are sized from SW when IU is built, so
 * setFont() must run again whenever SW changes.
 */
package com.talvevan.game.xq.uc.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ImageUtil {
	/**
	 * Shared instance, created during class initialization while SW is still 240, so its font
	 * starts as the small font.
	 */
	public static ImageUtil IU = new ImageUtil();
	public static final byte Single = 0;
	public static final byte Double = 1;
	public static final byte Multi = 2;
	public static Image abcImage;
	/**
	 * When true, getStar ignores its id and always returns image 13 from the action image cache.
	 */
	public static boolean simplify = false;
	/**
	 * Filled by getResPath from res.bin, and null until that call succeeds.
	 */
	public static String[] resPahts;
	
	public static int iconW = 24;// 图标宽度
	public static int iconKW = 27;// 边框宽度
	public static int faceIcow = 15;// 表情宽高
	public static int faceAndroidIcow = 45;

	/**
	 * DrawImage and drawBaseScrollString restore the clip to 0,0,SW,SH after drawing, so these
	 * must match the real canvas size.
	 */
	public static int SW = 240;// 屏幕宽度
	public static int SH = 320;// 屏幕高度
	public static int windowsW = 240;// 窗口范围
	public static int windowsH = 320;// 窗口范围
	public static int leftw = 0;
	public static int rightw = 0;
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);// 工程字体
	public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_MEDIUM);// 工程字体
	public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_LARGE);// 工程字体
	/**
	 * Evaluated once at class initialization, when SW is 240, so this is always the small font
	 * whatever SW becomes later.
	 */
	public static final Font defaultFont = SW >= 800 ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM): Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);// 工程字体
	public static int buttonH = 30;
	/**
	 * Read by drawBaseScrollString, where each unit moves scrolled text 4 pixels.
	 */
	public static int menuTime = 0;

	public Font font = SW >= 800 ? Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_MEDIUM) : Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);// 字体
	public int fontHeight = font.getHeight();
	/**
	 * Width of one CJK glyph, used as a per-character width.
	 */
	public int fontWidth = font.stringWidth("正");
	/**
	 * Line heights padded by 4 and 8 pixels; setFont(Font) recomputes both.
	 */
	public int FONT_HEIGHT = fontHeight + 4;
	public int word_H = fontHeight + 8;

	protected int backgroundColor = 0x000000;
	protected int foregroundColor = 0xffffff;
	public static Image wt;

	public static final byte DIR_UP = 1;
	public static final byte DIR_DOWN = 2;
	public static final byte DIR_LEFT = 3;
	public static final byte DIR_RIGHT = 4;
	public static final byte DIR_UP_LEFT = 5;
	public static final byte DIR_UP_RIGHT = 6;
	public static final byte DIR_DOWN_LEFT = 7;
	public static final byte DIR_DOWN_RIGHT = 8;
	/**
	 * These are the MIDP Sprite transform values passed straight to Graphics.drawRegion; ChangeWH
	 * lists the ones that swap width and height.
	 */
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static Image AlphImage;
	public static final int javaIconW = 24;
	public static final int javaIconKW = 27;
	public static final int androidIconW = 48;
	public static final int androidIconKW = 51;
	/**
	 * Image caches keyed by Integer id. headCache serves both getHeadIcon and getAndroidHeadIcon,
	 * so one id shares a single slot across both folders and whichever loads first is returned by
	 * both. AndroidIconImage and iconBack also hold circular crops under ids above 1000.
	 */
	public static Cache numImageCache = new Cache(10);
	public static Cache cellImage = new Cache();
	public static Cache a_cellImage = new Cache();
	public static Cache iconImage = new Cache();
	public static Cache AndroidIconImage = new Cache();
	public static Cache AndroidCirlIcon = new Cache(25);
	public static Cache iconBack = new Cache(9);
	public static Cache buffIconCache = new Cache(25);
	public static Cache headCache = new Cache(20);
	/**
	 * The Hashtable caches go through the getImage overload that stores only images that loaded.
	 */
	public static Hashtable starCache = new Hashtable(10);
	public static Cache titleCache = new Cache(60);
	public static Hashtable titleAndroidCache = new Hashtable(10);

	/**
	 * Picks the medium font for SW >= 800 and the small font otherwise, then refreshes the derived
	 * metrics.
	 */
	public void setFont() {
		if (SW >= 800) {
			setFont(mediumFont);
		} else {
			setFont(smallFont);
		}
	}

	/**
	 * Assigning font directly would leave fontHeight, fontWidth, FONT_HEIGHT and word_H stale, so
	 * this recomputes them together.
	 */
	public void setFont(Font font) {
		this.font = font;
		fontHeight = font.getHeight();
		fontWidth = font.stringWidth("正");
		FONT_HEIGHT = fontHeight + 4;
		word_H = fontHeight + 8;
	}

	/**
	 * Draws the region (sx, sy, xs, ys) of img at (x, y). The region is first clamped to the
	 * image: for a 30-pixel-wide image with sx=20 and xs=20, xs becomes 10. Negative sx or sy are
	 * raised to 0 after that width check. A null image draws nothing.
	 */
	public void DrawImage(Graphics g, Image img, int x, int y, int sx, int sy,
			int xs, int ys, int transform) {
		if (img != null) {

			if (sx + xs > img.getWidth()) {
				xs = img.getWidth() - sx;
			}
			if (sy + ys > img.getHeight()) {
				ys = img.getHeight() - sy;
			}
			if (sx < 0) {
				sx = 0;
			}
			if (sy < 0) {
				sy = 0;
			}
			// If clamping leaves an empty or negative region, nothing is drawn and the caller's
			// clip is left untouched.
			if (xs > 0 && ys > 0) {
				int w = xs;
				int h = ys;
				switch (transform) {
				// Untransformed path: a clip window the size of the region, with the whole image
				// shifted by -sx,-sy, so only the region shows.
				case ImageUtil.TRANS_NONE: {
					g.setClip(x, y, w, h);
					g.drawImage(img, x - sx, y - sy, 0);
					break;
				}
				default: {
					// Anchor 0 is top-left. w and h are source sizes, and for 90/270 rotations the
					// drawn area has them swapped.
					g.drawRegion(img, sx, sy, w, h, transform, x, y, 0);
					break;
				}
				}

				// Any clip the caller set before this call is lost here.
				g.setClip(0, 0, SW, SH);
			}
		}
	}

	/**
	 * Each category getter builds the file name as folder + id + ".h" and caches the result in its
	 * own store.
	 */
	public Image getCell(int id) {
		return getImage(id, cellImage, "/ui/cell0/");
	}

	public Image getTitle(int id) {
		return getImage(id, titleCache, "/ui/title/");
	}

	public Image getAndroidTitle(int id) {
		return getImage(id, titleAndroidCache, "/ui/a_title/");
	}

	public Image getStar(int id) {
		return simplify ? getImage(13, ActionGroup.otherActionImage, "/ui/action/")
				: getImage(id, starCache, "/ui/star/");
	}

	public Image getAndroidCell(int id) {
		return getImage(id, a_cellImage, "/ui/a_cell/");
	}

	public Image getIcon(int id) {
		return getImage(id, iconImage, "/ui/icon/");
	}

	public Image getAndroidIcon(int id) {
		return getImage(id, AndroidIconImage, "/ui/icon/androidIcon/");
	}

	/**
	 * Ids above 1000 mean "icon id % 1000 cropped to a circle of this radius". The crop is cached
	 * under the full id in the same cache as the plain icons, so 1005 and 5 never collide.
	 * Example: id 1005 with radius 20 loads icon 5, crops it to 40×40 and caches it as 1005. The
	 * radius is not part of the key, so a later call with the same id returns the first crop.
	 */
	public Image getAndroidCirlIcon(int id,int radius) {
		Image image;
		if (id > 1000) {
			image = (Image)AndroidIconImage.get(new Integer(id));
			if (image == null) {
				Image img = getAndroidIcon(id % 1000); 
				image = getCirlImage(img,radius,radius);
				AndroidIconImage.add(new Integer(id), image);
			}
		} else {
			image = getAndroidIcon(id); 
		}
		return image;
	}

	public Image getAndroidCirlBack(int id,int radius) {
		Image image;
		if (id > 1000) {
			image = (Image)iconBack.get(new Integer(id));
			if (image == null) {
				// The plain back image is cached under id % 1000 and its circular crop under the
				// full id, both in iconBack.
				Image img = getImage(id % 1000, iconBack, "/ui/icon/androidBack/");
				image = getCirlImage(img,radius,radius);
				iconBack.add(new Integer(id), image);
			}
		} else {
			image = getImage(id, iconBack, "/ui/icon/androidBack/");
		}
		return image;
	}

	public Image getBufferIcon(int id) {
		return getImage(id, buffIconCache, "/ui/buffer/");
	}

	public Image getAndroidHeadIcon(int id) {
		return getImage(id, headCache, "/ui/a_head/");
	}

	public Image getHeadIcon(int id) {
		return getImage(id, headCache, "/ui/head/");
	}

	/**
	 * True only for the four transforms that rotate by 90 or 270 degrees, mirrored or not.
	 */
	public boolean ChangeWH(int trans) {
		boolean YU = false;
		switch (trans) {
		case ImageUtil.TRANS_ROT90:
		case ImageUtil.TRANS_ROT270:
		case ImageUtil.TRANS_MIRROR_ROT90:
		case ImageUtil.TRANS_MIRROR_ROT270: {
			YU = true;
		}
		}
		return YU;
	}

	/**
	 * Returns the source-axis length that ends up along the requested screen axis. Example: a
	 * 10×20 cell with TRANS_ROT90 and isWidth gives 20.
	 */
	public int getTransWH(int cw, int ch, int trans, boolean isWidth) {
		// 换宽换高图
		int wh;
		if (ChangeWH(trans)) {
			if (isWidth) {
				wh = ch;
			} else {
				wh = cw;
			}
		} else {
			if (isWidth) {
				wh = cw;
			} else {
				wh = ch;
			}
		}
		return wh;
	}

	public void setForegroundColor(int color) {
		foregroundColor = color;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getForegroundColor() {
		return foregroundColor;
	}

	public Image getNumImage(int id) {
		return ImageUtil.getImage(id, numImageCache, "/ui/num/");
	}

	/**
	 * 获得资源输入流
	 */
	public static InputStream getResourceAsStream(String pathway) {
		
		
		// AssetManager paths are relative to the assets root, so one leading slash is stripped:
		// "/res.bin" becomes "res.bin". Only a slash at index 0 is removed.
		int index = pathway.indexOf("/", 0); 
		if(index != -1)
			if(index == 0)
				pathway = pathway.substring(index+1, pathway.length());
			
		InputStream is = null;
		
		// A missing asset makes open throw; the stack trace is printed and null is returned.
		AssetManager am = MIDlet.getInstance().getAssets();  
        try {  
          is = am.open(pathway);  
        } catch (IOException e) {  
          e.printStackTrace();  
        }  
		
		if (is == null) {
			is = null;
		}
		return is;
	}

	/**
	 * Expected layout: an int count followed by that many modified-UTF strings. If reading fails
	 * partway, resPahts keeps the strings read so far and null in the rest.
	 */
	public static void getResPath() {
		InputStream is = getResourceAsStream("/res.bin");
		DataInputStream reader = null;
		try {
			if (is != null) {
				reader = new DataInputStream(is);
				int len = reader.readInt();
				resPahts = new String[len];
				for (int i = 0; i < len; i++) {
					resPahts[i] = reader.readUTF();
				}
				reader.close();
				reader = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (reader != null) {
					reader.close();
					reader = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same count-then-strings layout as res.bin, appended to v in file order. On a read error the
	 * strings already added stay in v. Closing the DataInputStream also closes the asset stream
	 * under it.
	 */
	public void getNames(Vector v, String path) {
		InputStream is = getResourceAsStream(path);
		if (is != null) {
			DataInputStream reader = null;
			try {
				reader = new DataInputStream(is);
				int len = reader.readInt();
				String s;
				for (int i = 0; i < len; i++) {
					s = reader.readUTF();
					v.addElement(s);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception ignored) {
					}
				}
			}
		}
	}

	/**
	 * Returns a (2·radiusX)×(2·radiusY) ARGB image cut from the middle of img, with every pixel
	 * outside the inscribed ellipse set to 0x00ff0000. Because createRGBImage processes alpha,
	 * those pixels have alpha 0 and are fully transparent.
	 */
	public Image getCirlImage(Image img, int radiusX, int radiusY) {

		int w = img.getWidth();
		int h = img.getHeight();
		int[] data = new int[radiusX * radiusY * 4];
		int[] outData = new int[data.length];
		int XL = radiusX * 2;
		int YL = radiusY * 2;
		// Offsets of the centred crop window; they go negative when the source is smaller than the
		// target on that axis.
		int addx = (w - XL) / 2;
		int addy = (h - YL) / 2;
		int index, srcIndex;
		// Padding path: rows within |addy| of the top or bottom and columns within |addx| of
		// either side get the transparent value, and the rest copy from the full source at
		// (j-|addx|, i-|addy|).
		if (addx < 0 || addy < 0) {
			int[] temp = new int[w * h];
			img.getRGB(temp, 0, w, 0, 0, w, h);
			for (int i = 0; i < YL; i++) {
				for (int j = 0; j < XL; j++) {
					index = j + i * XL;
					if (i < Methods.abs(addy) || i > YL - Methods.abs(addy) - 1
							|| j < Methods.abs(addx)
							|| j > XL - Methods.abs(addx) - 1) {
						data[index] = 0xff << 16;
					} else {
						srcIndex = (j - Methods.abs(addx))
								+ (i - Methods.abs(addy)) * w;
						data[index] = temp[srcIndex];
					}
				}
			}
		} else {
			// Normal path: read the centred window straight into data with scanline length XL.
			img.getRGB(data, 0, XL, addx, addy, XL, YL);
		}
		
		int x, y, iSum, iSum2;
		// The ellipse test (rx-x)²ry² + (ry-y)²rx² > rx²ry² avoids division. With radius 20, pixel
		// (0,0) gives 320000 > 160000 and is cleared, while the centre (20,20) gives 0 and is
		// kept. The largest sum is 2·r⁴, which stays within int for radii up to 181.
		iSum2 = radiusX * radiusX * radiusY * radiusY;
		for (int i = 0; i < data.length; i++) {
			y = i / XL;
			x = i % XL;
			iSum = (radiusX - x) * (radiusX - x) * radiusY * radiusY
					+ (radiusY - y) * (radiusY - y) * radiusX * radiusX;
			if (iSum > iSum2) {
				outData[i] = 0xff << 16;
			} else {
				outData[i] = data[i];
			}
		}
		Image outImage = Image.createRGBImage(outData, XL, YL, true);
		return outImage;
	}
	
	/**
	 * Synchronized together with the byte readers below, so these resource loads run one at a
	 * time.
	 */
	public static synchronized Image getPngData(String path) {
		return  Image.createImage(path);
	}

	
	/**
	 * 获得png图片
	 * @param path
	 * @return
	 */
	public static synchronized byte[] getPngResToByte(String path) {
		// Copies a packed-image asset field by field into a byte array of the same layout. The
		// layout is two ints, five bytes and an int; then, for colour type 3, a length-prefixed
		// block and an int; then a boolean with an optional length-prefixed block and int; then a
		// byte count of blocks, each written as length, bytes and int. The result is assigned only
		// after the last read, so a truncated asset yields null.
		DataInputStream in = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream out = null;
		byte[] data = null;
		try {
			is = getResourceAsStream(path);
			if (is == null)
				return null;
			in = new DataInputStream(is);

			baos = new ByteArrayOutputStream();
			out = new DataOutputStream(baos);
			int w = in.readInt();/* width */
			int h = in.readInt();/* Height */
			int d = in.readByte();/* Bit depth */
			int af = in.readByte();/* Color type */
			int ys = in.readByte();/* Compression method */
			int lb = in.readByte();/* Filter method */
			int sm = in.readByte();/* Interlace method */
			int crc = in.readInt();/* CRC */
			out.writeInt(w);
			out.writeInt(h);
			out.writeByte(d);/* Bit depth */
			out.writeByte(af);/* Color type */
			out.writeByte(ys);/* Compression method */
			out.writeByte(lb);/* Filter method */
			out.writeByte(sm);/* Interlace method */
			out.writeInt(crc);/* CRC */

			// The extra length-prefixed block is present only when the colour-type byte is 3.
			if (af == 3) {
				int len = in.readInt();/* 读取插入调色板的长度 */
				out.writeInt(len);
				int k;
				for (k = 0; k < len; k++) {
					out.writeByte(in.readByte());
				}
				crc = in.readInt();/* CRC */
				out.writeInt(crc);
			}
			boolean tRNS = in.readBoolean();/* 获取是否存在透明色 */
			out.writeBoolean(tRNS);
			if (tRNS) {
				int len = in.readInt();/* 读取拷贝透明色长度 */
				out.writeInt(len);
				int k;
				for (k = 0; k < len; k++) {
					out.writeByte(in.readByte());
				}
				crc = in.readInt();/* CRC */
				out.writeInt(crc);
			}
			// Read as a signed byte, so counts above 127 come back negative and no blocks are
			// copied.
			int vsize = in.readByte();
			out.writeByte(vsize);
			int len, j, k;
			int crc1;
			for (k = 0; k < vsize; k++) {
				len = in.readInt();/* data length */
				out.writeInt(len);
				for (j = 0; j < len; j++) {
					out.writeByte(in.readByte());
				}
				crc1 = in.readInt();/* CRC */
				out.writeInt(crc1);
			}
			in.close();
			in = null;
			data = baos.toByteArray();
		} catch (Exception e) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ignor) {

			}
		}
		return data;
	}

	/**
	 * 读取去掉png头的资源并还原为png数据
	 * @param path
	 * @return
	 */
	public static synchronized byte[] getPngDataToByte(String path) {
		// Delegates the rebuild to getDownloadData, which closes the stream itself on success; the
		// close here covers the paths where it did not.
		DataInputStream in = null;
		InputStream is = null;
		byte[] data = null;
		try {
			is = getResourceAsStream(path);
			if (is == null)
				return null;
			in = new DataInputStream(is);
			data = getDownloadData(in);
		} catch (Exception e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignor) {
			}
		}
		return data;
	}

	/**
	 * 获得剪切数据
	 * @param path
	 * @return
	 */
	public static synchronized byte[] getClipDataToByte(String path) {
		// Layout: one unsigned byte n, then 4·n bytes, copied as they are. Example: n=3 copies 12
		// bytes and returns 13. An exception during the copy returns null.
		DataInputStream in = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream out = null;
		byte[] data = null;
		try {
			is = getResourceAsStream(path);
			if (is == null)
				return null;
			in = new DataInputStream(is);

			int len = in.read();
			baos = new ByteArrayOutputStream();
			out = new DataOutputStream(baos);

			out.writeByte(len);
			int k;

			for (k = 0; k < len * 4; k++) {
				out.writeByte(in.readByte());
			}
			data = baos.toByteArray();
		} catch (Exception e) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception ignor) {

			}
		}
		return data;
	}

	/**
	 * 获得动作数据
	 * @param path
	 * @return
	 */
	public static synchronized byte[] getAnctionDataToByte(String path) {
		// Layout: byte A, then A records of four shorts, then A frame-count bytes summing to F,
		// then F cell-count bytes summing to C, then C records of short, byte, short, short, byte.
		// Example: A=2 with frame counts 3 and 1 gives F=4, and cell counts 2,2,1,1 give C=6, so 6
		// eight-byte records are copied. Output length is 1 + 8A + A + F + 8C bytes.
		DataInputStream in = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream out = null;
		byte[] data = null;
		try {
			is = getResourceAsStream(path);
			if (is == null)
				return null;
			in = new DataInputStream(is);

			baos = new ByteArrayOutputStream();
			out = new DataOutputStream(baos);

			int k;
			int actionNums = in.readByte();
			out.writeByte(actionNums);

			for (k = 0; k < actionNums; k++) {
				out.writeShort(in.readShort());
				out.writeShort(in.readShort());
				out.writeShort(in.readShort());
				out.writeShort(in.readShort());
			}
			int len = 0;
			for (k = 0; k < actionNums; k++) {
				int zhenNum = in.readByte();
				out.writeByte(zhenNum);
				len += zhenNum;
			}
			int clen = 0;
			for (k = 0; k < len; k++) {
				int zhenCellNums = in.readByte();
				out.writeByte(zhenCellNums);
				clen += zhenCellNums;
			}
			for (k = 0; k < clen; k++) {
				out.writeShort(in.readShort());
				out.writeByte(in.readByte());
				out.writeShort(in.readShort());
				out.writeShort(in.readShort());
				out.writeByte(in.readByte());
			}
			data = baos.toByteArray();
		} catch (Exception e) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception ignor) {

			}
		}
		return data;
	}

	/**
	 * Returns null when the data could not be rebuilt instead of passing null to createImage.
	 */
	public static Image getDownloadPng(DataInputStream in) {
		byte[] data = getDownloadData(in);
		return data != null ? Image.createImage(data, 0, data.length) : null;
	}

	/**
	 * 从去掉png头的数据流还原出完整的png数据
	 * @param in
	 * @return
	 */
	public static byte[] getDownloadData(DataInputStream in) {
		// Reads the same packed layout as getPngResToByte but writes fixed constant ints around
		// the copied fields: four before the header, one after each block length, and three at the
		// end. The transparency flag and the block-count byte are read but not written. Any read
		// error returns null. The caller's stream is closed whether the read succeeds or fails.
		ByteArrayOutputStream baos = null;
		DataOutputStream out = null;
		byte[] data = null;
		try {
			baos = new ByteArrayOutputStream();
			out = new DataOutputStream(baos);
			// The output goes to Image.createImage, so these constants and their order must stay
			// exactly as they are.
			out.writeInt(-1991225785);
			out.writeInt(218765834);
			out.writeInt(13);
			out.writeInt(1229472850);
			int w = in.readInt();/* width */
			int h = in.readInt();/* Height */
			int d = in.readByte();/* Bit depth */
			int af = in.readByte();/* Color type */
			int ys = in.readByte();/* Compression method */
			int lb = in.readByte();/* Filter method */
			int sm = in.readByte();/* Interlace method */
			int crc = in.readInt();/* CRC */
			out.writeInt(w);
			out.writeInt(h);
			out.writeByte(d);/* Bit depth */
			out.writeByte(af);/* Color type */
			out.writeByte(ys);/* Compression method */
			out.writeByte(lb);/* Filter method */
			out.writeByte(sm);/* Interlace method */
			out.writeInt(crc);/* CRC */

			if (af == 3) {
				int len = in.readInt();/* 读取插入调色板的长度 */
				out.writeInt(len);
				// The stored data carries only the length; the fixed int that follows it in the
				// output is inserted here.
				out.writeInt(1347179589);
				int k;
				for (k = 0; k < len; k++) {
					out.writeByte(in.readByte());
				}
				crc = in.readInt();/* CRC */
				out.writeInt(crc);
			}
			boolean tRNS = in.readBoolean();/* 获取是否存在透明色 */
			if (tRNS) {
				int len = in.readInt();/* 读取拷贝透明色长度 */
				out.writeInt(len);
				out.writeInt(1951551059);
				int k;
				for (k = 0; k < len; k++) {
					out.writeByte(in.readByte());
				}
				crc = in.readInt();/* CRC */
				out.writeInt(crc);
			}
			int vsize = in.readByte();
			int len, j, k;
			int crc1;
			for (k = 0; k < vsize; k++) {
				len = in.readInt();/* data length */
				out.writeInt(len);
				out.writeInt(1229209940);
				for (j = 0; j < len; j++) {
					out.writeByte(in.readByte());
				}
				crc1 = in.readInt();/* CRC */
				out.writeInt(crc1);
			}
			// Closing sequence: a zero length and two fixed ints after the last data block.
			out.writeInt(0);
			out.writeInt(1229278788);
			out.writeInt(-1371381630);
			in.close();
			in = null;
			data = baos.toByteArray();
		} catch (Exception e) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception ignor) {

			}
		}
		return data;
	}

	/**
	 * Three cases. On a cached image, return it. When the key is absent, load from file; if that
	 * yields null and Methods.addDownload accepts the path, return an image the cache may now hold
	 * for this id. When the key is present with a null value, request a download again and return
	 * null. A load exception raises an alert and skips addDownload.
	 */
	public static Image getImage(int id, Cache cache, String file) {
		Image img = null;
		Object ob = cache.get(new Integer(id));
		if (ob != null) {
			img = (Image) ob;
		} else if (!cache.containsKey(new Integer(id))) {
			img = null;
			try {
				img = getPngData(file + id + ".h");
				// substring(1) drops the leading slash so the path is relative, as
				// getResourceAsStream also does.
				if (img == null&&Methods.addDownload((file + id + ".h").substring(1))) {
					ob = cache.get(new Integer(id));
					if (ob != null) {
						img = (Image) ob;
						return img;
					}
				}
			} catch (Exception e) {
				Methods.addAlertMessage("读取图片资源失败。" + file +id+".h", 0, 0, null);
			}
			// A failed load is stored as null, so the next call takes the download branch instead
			// of reading the file again.
			cache.add(new Integer(id), img);
		} else {
			Methods.addDownload((file + id + ".h").substring(1));
		}
		return img;
	}
	
	

	/**
	 * Hashtable variant: only loaded images are stored, so a failed id is re-read from file on
	 * every call.
	 */
	public static Image getImage(int id, Hashtable cache, String file) {
		Object ob = cache.get(new Integer(id));
		if (ob != null) {
			ob = (Image) ob;
		} else if (cache.containsKey(new Integer(id))) {
			ob = null;
		} else {
			Image img = null;
			try {
				img = getPngData(file + id + ".h");
			} catch (Exception e) {
				Methods.addAlertMessage("读取图片资源失败。" + file +id+".h", 0, 0, null);
			}
			if (img != null) {
				cache.put(new Integer(id), img);
			}
			ob = img;
		}
		return (Image) ob;
	}

	/**
	 * Splits the length (w if horizon, else h) into bands of board/section pixels, each filled
	 * with an ARGB colour interpolated from src at i=0 to dest at i=section. cutw stops the fill
	 * early for partial bars. Example: horizontal, w=100, section=4, cutw=60 gives tw=25; bands at
	 * 0 and 25 are full, the band at 50 is cut to 10 and the loop stops. section must be positive.
	 */
	public void drawGradient(Graphics g, int x, int y, int cutw, int w, int h,
			int section, int src, int dest, boolean horizon) {
		int srcA = (src >> 24) & 0xff;
		int srcR = (src >> 16) & 0xff;
		int srcG = (src >> 8) & 0xff;
		int srcB = (src) & 0xff;
		int destA = (dest >> 24) & 0xff;
		int destR = (dest >> 16) & 0xff;
		int destG = (dest >> 8) & 0xff;
		int destB = (dest) & 0xff;
		int board = horizon ? w : h;
		int tw = board / section;
		// A remainder adds one more band so the fill reaches the end.
		if (w % section > 0)
			section++;
		for (int i = 0; i <= section; i++) {
			int A = srcA + (destA - srcA) * i / section;
			int R = srcR + (destR - srcR) * i / section;
			int G = srcG + (destG - srcG) * i / section;
			int B = srcB + (destB - srcB) * i / section;
			int color = (A << 24) + (R << 16) + (G << 8) + B;
			int tempw = tw;
			boolean out = false;
			if (i * tw + tw > cutw) {
				out = true;
				tempw = cutw - i * tw;
			}
			// A band running past the edge is trimmed to it; once i*tw passes board the width goes
			// negative and fillRect draws nothing.
			if (i * tw + tw > board) {
				tempw = board - i * tw;
			}
			g.setColor(color);
			if (horizon)
				g.fillRect(i * tw + x, y, tempw, h);
			else
				g.fillRect(x, i * tw + y, w, tempw);
			if (out)
				break;
		}

	}

	/**
	 * Draws digit n as line segments in a 3×5 pixel cell at (x, y). Values outside 0..9 only set
	 * the colour.
	 */
	public void ANumber(Graphics g, int n, int x, int y, int color) {
		g.setColor(color);
		switch (n) {
		case 0: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 2, y + 1, x + 2, y + 4);// 右
			drawLine(g, x + 0, y + 4, x + 1, y + 4);// 下
			drawLine(g, x + 0, y + 1, x + 0, y + 4);// 左
		}
			break;
		case 1: {
			drawLine(g, x + 1, y + 0, x + 1, y + 4);// 中
		}
			break;
		case 2: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 2, y + 1, x + 2, y + 2);// 右上
			drawLine(g, x + 0, y + 2, x + 1, y + 2);// 中
			drawLine(g, x + 0, y + 3, x + 0, y + 4);// 左下
			drawLine(g, x + 1, y + 4, x + 2, y + 4);// 下
		}
			break;
		case 3: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 2, y + 1, x + 2, y + 4);// 右
			drawLine(g, x + 0, y + 2, x + 1, y + 2);// 中
			drawLine(g, x + 0, y + 4, x + 1, y + 4);// 下
		}
			break;
		case 4: {
			drawLine(g, x + 0, y + 0, x + 0, y + 2);// 左上
			drawLine(g, x + 1, y + 2, x + 1, y + 2);// 中
			drawLine(g, x + 2, y + 0, x + 2, y + 4);// 右
		}
			break;
		case 5: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 0, y + 1, x + 0, y + 2);// 左上
			drawLine(g, x + 1, y + 2, x + 2, y + 2);// 中
			drawLine(g, x + 2, y + 3, x + 2, y + 4);// 右下
			drawLine(g, x + 0, y + 4, x + 1, y + 4);// 下
		}
			break;
		case 6: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 0, y + 1, x + 0, y + 4);// 左
			drawLine(g, x + 1, y + 2, x + 2, y + 2);// 中
			drawLine(g, x + 2, y + 3, x + 2, y + 3);// 右下
			drawLine(g, x + 1, y + 4, x + 2, y + 4);// 下
		}
			break;
		case 7: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 2, y + 1, x + 2, y + 4);// 右上
		}
			break;
		case 8: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 0, y + 1, x + 0, y + 4);// 左
			drawLine(g, x + 2, y + 1, x + 2, y + 4);// 右
			drawLine(g, x + 1, y + 2, x + 1, y + 2);// 中
			drawLine(g, x + 1, y + 4, x + 1, y + 4);// 下
		}
			break;
		case 9: {
			drawLine(g, x + 0, y + 0, x + 2, y + 0);// 上
			drawLine(g, x + 0, y + 1, x + 0, y + 2);// 左
			drawLine(g, x + 2, y + 1, x + 2, y + 4);// 右
			drawLine(g, x + 0, y + 4, x + 1, y + 4);// 下
			drawLine(g, x + 1, y + 2, x + 1, y + 2);// 中
		}
		}
	}

	/**
	 * Tiles image over w×h. aw and ah are tile sizes on screen after the transform, and the last
	 * column and row are cut to the remainder. Example: 10-pixel tiles over w=25 give 3 columns,
	 * the last 5 wide. Each cut size is mapped back to source axes before DrawImage, and every
	 * tile starts at source (0,0).
	 */
	public void drawExtend(Graphics g, Image image, int x, int y, int w, int h,
			int trans) {
		int cw = image.getWidth();
		int ch = image.getHeight();
		int aw, ah;
		aw = getTransWH(cw, ch, trans, true);
		ah = getTransWH(cw, ch, trans, false);
		int i, j;
		int wlen = w / aw + (w % aw > 0 ? 1 : 0);
		int hlen = h / ah + (h % ah > 0 ? 1 : 0);
		int th, tw, hadd, wadd, clipw, cliph;
		for (i = 0; i < hlen; i++) {
			th = ah;
			hadd = h % ah;
			if (i == hlen - 1 && hadd > 0)
				th = hadd;
			for (j = 0; j < wlen; j++) {
				tw = aw;
				wadd = w % aw;
				if (j == wlen - 1 && wadd > 0)
					tw = wadd;
				clipw = getTransWH(tw, th, trans, true);
				cliph = getTransWH(tw, th, trans, false);
				DrawImage(g, image, x + j * aw, y + i * ah, 0, 0, clipw, cliph,
						trans);
			}
		}
	}

	/**
	 * Draws a frame: the corner image at the four corners, rotated 0, 90, 270 and 180 degrees, and
	 * the edge image tiled along each side between them. Rotated corners span imgh horizontally,
	 * which is why the right corner sits at x + w - imgh.
	 */
	public void drawK(Graphics g, Image img, Image imgLine, int x, int y, int w,
			int h) {
		int imgw = img.getWidth();
		int imgh = img.getHeight();
		int lineH = imgLine.getHeight();
		DrawImage(g, img, x, y, 0, 0, imgw, imgh, ImageUtil.TRANS_NONE);
		DrawImage(g, img, x + w - imgh, y, 0, 0, imgw, imgh,
				ImageUtil.TRANS_ROT90);
		DrawImage(g, img, x, y + h - imgw, 0, 0, imgw, imgh,
				ImageUtil.TRANS_ROT270);
		DrawImage(g, img, x + w - imgw, y + h - imgh, 0, 0, imgw, imgh,
				ImageUtil.TRANS_ROT180);
		// 上左下右
		drawExtend(g, imgLine, x + imgw, y, w - imgw - imgh, lineH,
				ImageUtil.TRANS_NONE);
		drawExtend(g, imgLine, x, y + imgh, lineH, h - imgw - imgh,
				ImageUtil.TRANS_ROT270);
		drawExtend(g, imgLine, x + imgh, y + h - lineH, w - imgw - imgh, lineH,
				ImageUtil.TRANS_ROT180);
		drawExtend(g, imgLine, x + w - lineH, y + imgw, lineH, h - imgw - imgh,
				ImageUtil.TRANS_ROT90);

	}

	/**
	 * Bar: a w×h outline in back, filled inside with color for len pixels, where len is held
	 * within 0..w-1. Example: w=50, len=80 fills 49.
	 */
	public void drawRectD(Graphics g, int x, int y, int w, int h, int len,
			int color, int back) {

		g.setColor(back);
		g.drawRect(x, y, w, h);// 外框
		if (len > w - 1) {
			len = w - 1;
		} else if (len < 0) {
			len = 0;
		}
		g.setColor(color);
		fillRect(g, x + 1, y + 1, len, h - 1);// 内部

	}

	/**
	 * Uses drawRGB with alpha processing, so the alpha byte of color blends with what is
	 * underneath. One row buffer is drawn h times.
	 */
	public void fillPixels(Graphics g, int x, int y, int w, int h, int color) {
		int[] pixels = new int[w];
		for (int i = 0; i < w; i++)
			pixels[i] = color;
		for (int i = 0; i < h; i++)
			g.drawRGB(pixels, 0, w, x, y + i, w, 1, true);
	}

	/**
	 * Fills the w×h ellipse with color and leaves the outside transparent. rx holds the row and ry
	 * the column, each tested against the other radius; for w == h this is a circle of radius w/2.
	 * Uses the same overflow-free range as getCirlImage.
	 */
	public void fillCirlePixels(Graphics g, int x, int y, int w, int h,
			int color) {
		int[] pixels = new int[w * h];
		int radiusX = w / 2;
		int radiusY = h / 2;
		int iSum,iSum2;
		iSum2 = radiusX * radiusX * radiusY * radiusY;
		for (int i = 0; i < pixels.length; i++) {
			int rx = i / w;
			int ry = i % w;
			iSum = (radiusX - rx) * (radiusX - rx) * radiusY * radiusY+ (radiusY - ry) * (radiusY - ry) * radiusX * radiusX;
			if (iSum > iSum2) {
				pixels[i] = 0xff << 16;
			} else {
				pixels[i] = color;
			}
		}
		for (int i = 0; i < h; i++)
			g.drawRGB(pixels, i * w, w, x, y + i, w, 1, true);
	}
	
	/**
	 * stringType 0 draws plain text, 1 draws it with a shadow, and 2 with an outline; any other
	 * value draws nothing. Lay is the Graphics anchor.
	 */
	public void drawString(Graphics g, String text, int x, int y, int stringType,int Lay) {

		if (stringType == 0)
			drawBaseString(g, text, x, y, Lay, foregroundColor);
		else if (stringType == 1)
			drawBaseDoubleString(g, text, x, y, Lay, foregroundColor, backgroundColor);
		if (stringType == 2)
			drawBaseEffString(g, text, x, y, Lay, foregroundColor, backgroundColor);

	}
	
	public void drawScrollString(Graphics g, String text, int x, int y, int w,int h, int stringType,int Lay) {

		if (stringType == 0)
			drawBaseScrollString(g, text, x, y, w, h, Lay, foregroundColor);
		else if (stringType == 1)
			drawBaseScrollDoubleString(g, text, x, y, w, h, Lay, foregroundColor, backgroundColor);
		if (stringType == 2)
			drawBaseScrollEffString(g, text, x, y,w,h, Lay, foregroundColor, backgroundColor);

	}
	
	/**
	 * Shadow copy one pixel lower in backColor, then the text on top.
	 */
	public void drawBaseDoubleString(Graphics g, String s, int x, int y,
			int type, int color, int backColor) {
		drawBaseString(g, s, x + 0, y + 1, type, backColor);
		drawBaseString(g, s, x, y, type, color);
	}

	/**
	 * Nine copies over the 3×3 neighbourhood in backColor, then the text in strColor, giving a
	 * one-pixel outline.
	 */
	public void drawBaseEffString(Graphics g, String str, int x, int y,
			int style, int strColor, int backColor) {
		// 上下左右
		for (int tx = -1; tx <= 1; tx++) {
			for (int ty = -1; ty <= 1; ty++) {
				drawBaseString(g, str, x + tx, y + ty, style, backColor);
			}
		}
		drawBaseString(g, str, x, y, style, strColor);
	}
	
	
	/**
	 * Unlike drawBaseDoubleString, this shadow is offset one pixel right as well as down.
	 */
	public void drawBaseScrollDoubleString(Graphics g, String s, int x, int y, int w,int h,
			int type, int color, int backColor) {
		drawBaseScrollString(g, s, x + 1, y + 1, w, h, type, backColor);
		drawBaseScrollString(g, s, x, y, w, h, type, color);
	}

	public void drawBaseScrollEffString(Graphics g, String str, int x, int y, int w,int h,
			int type, int color, int backColor) {
		// 上下左右
		for (int tx = -1; tx <= 1; tx++) {
			for (int ty = -1; ty <= 1; ty++) {
				drawBaseScrollString(g, str, x+tx, y+ty, w, h, type, backColor);
			}
		}
		drawBaseScrollString(g, str, x, y, w, h, type, color);
	}
	
	public void drawBaseString(Graphics g, String s, int x, int y, int type,
			int color) {
		g.setColor(color);
		g.drawString(s, x, y, type);
	}
	
	/**
	 * Text that fits is drawn normally. Wider text is clipped to the box and slides left 4 pixels
	 * per menuTime step, wrapping every (w+fw)/4 steps. The width comes from this.font, so it must
	 * match the font set on g.
	 */
	public void drawBaseScrollString(Graphics g, String str, int x, int y, int w, int h,int type, int color) {
		int fw = font.stringWidth(str);
		if(fw>w){
			g.setClip(x, y, w, h);
			g.setColor(color);
			// Offset is (menuTime·4) % (w+fw). Example: w=80, fw=120, menuTime=10 gives 40, so the
			// text starts at x+60.
			g.drawString(str, x+100-menuTime*4%(w+fw), y, type);
			g.setClip(0, 0, SW, SH);
		}else{
			drawBaseString(g, str, x, y, type, color);
		}
		
	}
	
	

	/**
	 * img is a strip with glyph d at column d·w and row dy. With Symbol set, glyph 11 is drawn
	 * first for positive numbers and glyph 10 for zero or negative, and the digits shift right by
	 * w. Example: 305 makes num1 reach 1000, giving 3 digits, drawn as 3, 0, 5.
	 */
	public void drawNumImage(Graphics g, Image img, int num, int x, int y,
			int w, int h, int dy, boolean Symbol) {

		int n = num < 0 ? -num : num;
		int or_w = 0;
		if (Symbol) {
			or_w = w;
			int dn = num > 0 ? 11 : 10;
			DrawImage(g, img, x, y, dn * w, dy, w, h, TRANS_NONE);
		}

		int num1 = 10;
		int digit, sLen = 1;
		while (n / num1 > 0) {
			num1 *= 10;
			sLen++;
		}
		for (int i = 0; i < sLen; i++) {
			num1 /= 10;
			if (num1 > 0) {
				digit = n / num1;
				DrawImage(g, img, x + or_w + i * w, y, digit * w, dy, w, h,
						TRANS_NONE);
				n -= digit * num1;
			}
		}
	}

	/**
	 * Draws num with a comma image between groups of three digits, bottom-aligned to the digits.
	 * The digit width is the strip width divided by 10. c starts at the comma count, so 1234567
	 * gives c=2 and draws "1,234,567", 7w + 2 comma widths wide, from right to left.
	 */
	public void drawAuctionNum(Graphics g, Image img, Image comma, int num,
			int x, int y) {
		int n = num < 0 ? -num : num;
		// 绘制带","的数字
		int w = img.getWidth() / 10;
		int h = img.getHeight();
		int cw = comma.getWidth();
		int ch = comma.getHeight();
		int num1 = 10;
		int digit, sLen = 1, c;
		while (n / num1 > 0) {
			num1 *= 10;
			sLen++;
		}
		c = sLen / 3;
		if (c > 0 && sLen % 3 == 0)
			c--;
		for (int i = 0; i < sLen; i++) {
			digit = n % 10;
			if (c > 0 && i > 0 && i % 3 == 0) {
				c--;
				g.drawImage(comma, (sLen - i) * w + x + c * cw, y + h - ch,
						0);
			}
			DrawImage(g, img, (sLen - i - 1) * w + x + c * cw, y, digit * w, 0,
					w, h, TRANS_NONE);
			n /= 10;
		}
	}

	/**
	 * Draws "num/maxNum" in 4-pixel digits with a line-drawn slash. With back set, a black copy is
	 * drawn one pixel to the right as a shadow.
	 */
	public void drawLineNum(Graphics g, int x, int y, int num, int maxNum,
			int color, boolean back) {
		int nlen = drawMyNumber(g, num, x, y, color, back);
		if (back) {
			g.setColor(0x00000000);
			drawLine(g, x + 1 + 4 + nlen * 4, y,
					x + 1 + nlen * 4, y + 4);
		}
		g.setColor(color);
		drawLine(g, x + 4 + nlen * 4, y - 1,
				x + nlen * 4, y + 3);
		drawMyNumber(g, maxNum, x + 7 + nlen * 4, y, color, back);
	}

	/**
	 * Draws n in 4-pixel digit cells, with a 5-pixel minus sign and one extra pixel before each
	 * group of three. Returns the width in 4-pixel cells. Example: -1234 gives ox=5+1=6 and a
	 * return value of 4 + 6/4 = 5.
	 */
	public int drawMyNumber(Graphics g, int n, int x, int y, int color,
			boolean back) {

		int textY = y - 1;

		int ox = 0;
		int sLen = 1;
		int num = 10;
		if (n < 0) {
			n = -n;
			if (back) {
				g.setColor(0x00000000);
				g.fillRect(ox + x - 1, textY + 1, 5, 3);
			}
			g.setColor(color);
			drawLine(g, x, textY + 2, x + 3, textY + 2);
			ox = 5;
		}
		while (n / num > 0) {
			num *= 10;
			sLen++;
		}

		int cox = sLen % 3;
		for (int i1 = 0; i1 < sLen; i1++) {

			num /= 10;
			if (num > 0) {
				int digit = n / num;
				if (i1 >= cox && (i1 - cox) % 3 == 0)
					ox++;
				if (back)
					ANumber(g, digit, ox + x + i1 * 4 + 1, textY + 1,
							0x00000000);
				ANumber(g, digit, ox + x + i1 * 4, textY, color);
				n -= digit * num;
			}
		}
		if (ox > 0)
			sLen += ox / 4;

		return sLen;

	}

	/**
	 * Stretches img to height h. The top is drawn as is, the bottom vertically flipped, and the
	 * middle filled with the bottom cliph rows of img. Example: h=100, imgH=30, cliph=8 gives a
	 * 40-pixel middle, len=5, four strips and an 8-pixel last strip. If img is at least half of h,
	 * only two h/2 halves are drawn. cliph must be positive.
	 */
	public void drawVertical(Graphics g, Image img, int x, int y, int w, int h,
			int cliph) {
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		if (w > imgW) {
			w = imgW;
		}
		if (imgH < h / 2) {
			DrawImage(g, img, x, y, 0, 0, w, imgH, TRANS_NONE);
			DrawImage(g, img, x, y + h - imgH, 0, 0, w, imgH, TRANS_MIRROR_ROT180);
			int len = (h - imgH * 2) / cliph + ((h - imgH * 2) % cliph == 0 ? 0 : 1);
			for (int i = 0; i < len - 1; i++) {
				DrawImage(g, img, x, y + imgH + i * cliph, 0, imgH - cliph, w, cliph, TRANS_NONE);
			}
			int add = h - imgH * 2 - (len - 1) * cliph;// 剩余
			if (add > 0) {
				DrawImage(g, img, x, y + imgH + (len - 1) * cliph, 0, imgH - add, w, add, TRANS_NONE);
			}

		} else {
			DrawImage(g, img, x, y, 0, 0, w, h / 2, TRANS_NONE);
			DrawImage(g, img, x, y + h / 2, 0, 0, w, h / 2, TRANS_MIRROR_ROT180);
		}
	}

	/**
	 * Horizontal version of drawVertical, repeating the rightmost clipw columns and mirroring the
	 * right end. A null image draws nothing.
	 */
	public void drawHorizon(Graphics g, Image img, int x, int y, int w, int h,int clipw) {
		if (img != null) {
			int imgW = img.getWidth();
			int imgH = img.getHeight();
			if (h > imgH) {
				h = imgH;
			}
			if (imgW < w / 2) {
				DrawImage(g, img, x, y, 0, 0, imgW, h, TRANS_NONE);
				DrawImage(g, img, x + w - imgW, y, 0, 0, imgW, h,TRANS_MIRROR);
				int len = (w - imgW * 2) / clipw + ((w - imgW * 2) % clipw == 0 ? 0 : 1);
				for (int i = 0; i < len - 1; i++) {
					DrawImage(g, img, x + imgW + i * clipw, y, imgW - clipw, 0,clipw, h, TRANS_NONE);
				}
				int add = w - imgW * 2 - (len - 1) * clipw;// 剩余
				if (add > 0) {
					DrawImage(g, img, x + imgW + (len - 1) * clipw, y, imgW - add, 0, add, h, TRANS_NONE);
				}
			} else {
				DrawImage(g, img, x, y, 0, 0, w / 2, h, TRANS_NONE);
				DrawImage(g, img, x + w / 2, y, 0, 0, w / 2, h,TRANS_MIRROR);
			}
		}
	}

	/**
	 * Left cap, mirrored right cap, and center tiles between them, with the last tile cut to the
	 * remaining width. The local leftw hides the static field.
	 */
	public void drawFrameHorizon(Graphics g, Image left, Image center, int x,
			int y, int w) {
		int leftw = left.getWidth();
		int lefth = left.getHeight();
		int cenw = center.getWidth();
		int cenh = center.getHeight();
		if (leftw < w / 2) {
			DrawImage(g, left, x, y, 0, 0, leftw, lefth, TRANS_NONE);
			DrawImage(g, left, x + w - leftw, y, 0, 0, leftw, lefth,
					TRANS_MIRROR);
			int len = (w - leftw * 2) / cenw + ((w - leftw * 2) % cenw == 0 ? 0 : 1);
			for (int i = 0; i < len - 1; i++) {
				DrawImage(g, center, x + leftw + i * cenw, y, 0, 0, cenw, cenh, TRANS_NONE);
			}
			int add = w - leftw * 2 - (len - 1) * cenw;// 剩余
			if (add > 0) {
				DrawImage(g, center, x + leftw + (len - 1) * cenw, y, 0, 0, add, cenh, TRANS_NONE);
			}
		} else {
			DrawImage(g, left, x, y, 0, 0, w / 2, lefth, TRANS_NONE);
			DrawImage(g, left, x + w / 2, y, 0, 0, w / 2, lefth, TRANS_MIRROR);
		}
	}

	/**
	 * Top cap, vertically flipped bottom cap, and center tiles stacked between them, with the last
	 * tile cut to the remaining height.
	 */
	public void drawFrameVertical(Graphics g, Image top, Image center, int x,
			int y, int h) {
		int topw = top.getWidth();
		int toph = top.getHeight();
		int cenw = center.getWidth();
		int cenh = center.getHeight();
		int i, len;
		if (toph < h / 2) {
			DrawImage(g, top, x, y, 0, 0, topw, toph, TRANS_NONE);
			DrawImage(g, top, x, y + h - toph, 0, 0, topw, toph,
					TRANS_MIRROR_ROT180);
			len = (h - toph * 2) / cenh + ((h - toph * 2) % cenh == 0 ? 0 : 1);
			for (i = 0; i < len - 1; i++) {
				DrawImage(g, center, x, y + toph + i * cenh, 0, 0, cenw, cenh, TRANS_NONE);
			}
			int add = h - toph * 2 - (len - 1) * cenh;// 剩余
			if (add > 0) {
				DrawImage(g, center, x, y + toph + (len - 1) * cenh, 0, 0, cenw,add, TRANS_NONE);
			}
		} else {
			DrawImage(g, top, x, y, 0, 0, topw, h / 2, TRANS_NONE);
			DrawImage(g, top, x, y + h / 2, 0, 0, topw, h / 2,TRANS_MIRROR_ROT180);
		}
	}

	// 横向画三个接近的图
	public void drawThreeHorizon(Graphics g, Image left, Image center,
			Image right, int x, int y, int w) {
		// When both caps fit, the center image is tiled between them, with its last tile cut to
		// the remaining width.
		int leftw = left.getWidth();
		int lefth = left.getHeight();
		int cenw = center.getWidth();
		int cenh = center.getHeight();
		int rightw = right.getWidth();
		int righth = right.getHeight();
		// 横长
		if (leftw + rightw <= w) {

			DrawImage(g, left, x, y, 0, 0, leftw, lefth, TRANS_NONE);
			DrawImage(g, right, x + w - rightw, y, 0, 0, rightw, righth,
					TRANS_NONE);

			int len = (w - leftw - rightw) / cenw
					+ ((w - leftw - rightw) % cenw == 0 ? 0 : 1);
			for (int i = 0; i < len - 1; i++) {
				DrawImage(g, center, x + leftw + i * cenw, y, 0, 0, cenw, cenh,
						TRANS_NONE);
			}
			int add = w - leftw - rightw - (len - 1) * cenw;// 剩余
			if (add > 0) {
				DrawImage(g, center, x + leftw + (len - 1) * cenw, y, 0, 0,
						add, cenh, TRANS_NONE);
			}
		}
		// 宽度不足时裁掉右图左侧
		else {
			// Example: left 20 wide, right 30 wide, w=40; the right image is drawn from source x
			// 10, 20 wide, at x+20. If w < leftw, the width is negative and only the left image
			// shows.
			DrawImage(g, left, x, y, 0, 0, leftw, lefth, TRANS_NONE);
			DrawImage(g, right, x + leftw, y, rightw + leftw - w, 0, rightw
					= w - leftw, righth, TRANS_NONE);
		}
	}

	/**
	 * Thin forwards to Graphics. ANumber, drawLineNum, drawMyNumber and drawRectD draw through
	 * these, so overriding them changes those methods too.
	 */
	protected void drawLine(Graphics g, int x, int y, int x1, int y1) {
		g.drawLine(x, y, x1, y1);
	}

	protected void fillArc(Graphics g, int x, int y, int w, int h, int a, int b) {
		g.fillArc(x, y, w, h, a, b);
	}

	protected void drawArc(Graphics g, int x, int y, int w, int h, int a, int b) {
		g.drawArc(x, y, w, h, a, b);
	}

	protected void fillTriangle(Graphics g, int x, int y, int x1, int y1,
			int x2, int y2) {
		g.fillTriangle(x, y, x1, y1, x2, y2);
	}

	protected void fillRect(Graphics g, int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	protected void drawRect(Graphics g, int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

}
