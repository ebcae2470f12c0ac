/*
 * Text helpers: reading and writing strings in two length-prefixed binary formats, laying text out
 * into lines by pixel width in a small system font, and splitting delimited strings.
 * toMessageVector clears and refills the shared StringVector, so its lines must be read before the
 * next call.
 */
package com.talvevan.game.xq.uc.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class StringUtil {

	private static final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Width of one CJK glyph, used to estimate how many chars fit before measuring exactly.
	 */
	private static final int fontWidth = font.stringWidth("正");

	public static Vector StringVector = new Vector();

	public static String readString(DataInputStream dis, int len) throws IOException {
		StringBuffer buf = new StringBuffer();
		
		for(int i=0;i<len;i++) {
			buf.append(dis.readChar());
		}
		
		return buf.toString();
	}
	
	public static String readString(DataInputStream dis) throws IOException {
		// The length is one unsigned byte, so only strings up to 255 chars round-trip with
		// writeString; end of stream gives -1 and an empty string.
		int len = dis.read();
		return readString(dis, len);
	}
		
	public static String readNewString(DataInputStream dis) throws IOException {
		
		int len = dis.readShort();
		// A clear high bit means len counts UTF-16 chars; a set bit means the low 15 bits count
		// UTF-8 bytes.
		if((len & 0x8000) != 0x8000) {
			StringBuffer buf = new StringBuffer();
			
			for(int i=0;i<len;i++) {
				buf.append(dis.readChar());
			}
			
			return buf.toString();
		}
		else {
			byte[] buf = new byte[len & 0x7fff];
			dis.readFully(buf);
			return new String(buf, "UTF-8");
		}
	}

	public static void writeString(DataOutputStream dos, String str) throws IOException {
		dos.writeByte(str.length());
		dos.writeChars(str);
	}
	
	public static void writeNewString(DataOutputStream dos, String str) throws IOException {
		
		byte[] buf = str.getBytes("UTF-8");
		
		// Picks the shorter form: "abc" is 3 UTF-8 bytes, not more than 6, so it writes 0x8003 and
		// the 3 bytes.
		if(buf.length > str.length() * 2) {
			dos.writeShort(str.length());
			dos.writeChars(str);
		}
		else {
			dos.writeShort(buf.length | 0x8000);
			dos.write(buf, 0, buf.length);
		}
	}
	
	public static boolean isChinese(char c) {
		if (c >= 0x0391 && c <= 0xffe5)//中文字符
			return true;
		return false;
	}

	public static void println(String message) {
	}

	private static String clipStrings(int Width, String message) {
		String mess = "";
		int fontW = fontWidth;
		int slen = font.stringWidth(message);
		if (slen <= Width) {
			mess = message;
			StringVector.addElement(mess);
		} else {
			// Starts from Width/fontWidth chars, then adds chars while the measured width stays
			// below Width, emits that line and returns the rest.
			int twidth = Width;
			mess = message.substring(0, (twidth / fontW));
			int countIndex = mess.length();
			while (countIndex < message.length()
					&& font.stringWidth(mess) + font.charWidth(message.charAt(countIndex)) < twidth) {
				mess += message.charAt(countIndex);
				countIndex++;
			}
			StringVector.addElement(mess);
			mess = message.substring(countIndex, message.length());
		}
		return mess;
	}

	public static void toMessageVector(int Width, String message) {
		int endIndex = 0;
		int startIndex = 0;
		StringVector.removeAllElements();
		if (message == null) {
			return;
		}
		while (startIndex < message.length()) {
			// Splits at '\n'; an empty line adds "", so "ab\r\n\ncd" yields "ab", "" and wrapped
			// "cd".
			endIndex = message.indexOf('\n', startIndex);
			if (endIndex == -1) {
				endIndex = message.length();
			}
			// 行尾的 '\r' 不计入内容，下一行仍从 '\n' 之后开始
			int cutIndex = endIndex;
			if (endIndex > 0 && message.charAt(endIndex - 1) == '\r') {
				cutIndex--;
			}
			if (startIndex < cutIndex) {
				String tmp = message.substring(startIndex, cutIndex);
				while (tmp.length() > 0) {
					tmp = clipStrings(Width, tmp);
				}
			} else {
				StringVector.addElement("");
			}
			startIndex = endIndex + 1;
		}
	}

	/**
	 * 获取字符串列表
	 * 
	 * @param str
	 *            待处理字符串
	 * @param ch
	 *            分割标志
	 */
	public static void getStringList(String str, String ch, Vector v) {
		int indexA = 0;
		int indexB = str.indexOf(ch);
		while (indexB > -1) {
			v.addElement(str.substring(indexA, indexB));
			// The next piece starts one char past the match, which assumes ch is one character;
			// empty pieces between delimiters are kept but a trailing one is dropped, so "a,,b,"
			// gives "a", "", "b".
			indexA = indexB + 1;
			indexB = str.indexOf(ch, indexA);
		}
		String ts = str.substring(indexA, str.length());
		if (ts != null && !ts.equals(""))
			v.addElement(ts);
	}

	/**
	 * 获取数据列表
	 * 
	 * @param str
	 *            待处理字符串
	 * @param ch
	 *            分割标志
	 */
	public static void getIntegerList(String str, String ch, Vector v) {
		int indexA = 0;
		int indexB = str.indexOf(ch);
		while (indexB > -1) {
			String ts = str.substring(indexA, indexB);
			// Pieces that are not all digits are skipped, so "1,x,-2,3" gives 1 and 3.
			if (Methods.testNum(ts)) {
				v.addElement(new Integer(Integer.parseInt(ts)));
			}
			indexA = indexB + 1;
			indexB = str.indexOf(ch, indexA);
		}
		String ts = str.substring(indexA, str.length());
		if (ts != null && !ts.equals(""))
			if (Methods.testNum(ts)) {
				v.addElement(new Integer(Integer.parseInt(ts)));
			}
	}

	public static String filtrateMessage(String message) {
		int endIndex = 0;
		int startIndex = 0;
		String mess = "";
		if (message == null) {
			return mess;
		}
		while (startIndex < message.length()) {
			endIndex = message.indexOf('\n', startIndex);
			if (endIndex == -1) {
				endIndex = message.length();
			}
			// 行尾的 '\r' 不计入内容，下一行仍从 '\n' 之后开始
			int cutIndex = endIndex;
			if (endIndex > 0 && message.charAt(endIndex - 1) == '\r') {
				cutIndex--;
			}
			if (startIndex < cutIndex) {
				String tmp = message.substring(startIndex, cutIndex);
				mess += tmp;
			} else {
				// Lines are joined without separators and an empty line becomes two spaces, so
				// "a\n\nb" gives "a  b".
				mess += "  ";
			}
			startIndex = endIndex + 1;
		}
		return mess;
	}
	
	public static void changeMoneyNum(String num) {
		int len = num.length();
		if(len > 3) {
			String[] nums = new String[len/3];
			if(len%3 != 0) {
				nums = new String[len/3+1];
			}
			int index = len - 3;
			for(int i=0;i<nums.length;i++) {
				nums[i] = num.substring(index, index +3);
				index -= 3;
				if(index < 0) {
					index = 0;
				}
			}
			String money = "";
			for(int i=nums.length-1;i>=0;i--) {
				money += nums[i];
				if(i > 0) {
					money += ",";
				}
			}
		}
	}
}
