/*
 * Static helpers shared by the game. It keeps queues of on-screen messages in static Vectors and
 * loads resources, either by replaying stored bytes or by queuing the URL in downloads. It also
 * does index arithmetic for wrapping, clamping and windowing scrolling lists, plus rectangle
 * overlap, random numbers and small integer maths including a fixed-point tangent lookup. All
 * state is public and static, so every caller shares the same queues and the same Random.
 */
package com.talvevan.game.xq.uc.util;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.net.Connector;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class Methods {
	
	public static Connector httpConnector;
	
	public static int targetID;

	public static Random rand = new Random();

	/**
	 * Alert queue: each entry is an Object[] of text, an int[] of two or three values and an
	 * attached object; the addAlertMessage methods skip text already queued.
	 */
	public static Vector message = new Vector();

	public static Vector systemPublicMessage = new Vector();

	/**
	 * Entries here and in systemPublicMessage are one-element arrays of text or two-element arrays
	 * adding an Integer colour, so readers must check the length.
	 */
	public static Vector systemPropMessage = new Vector();

	public static Vector scrollMessage = new Vector();
	
	public static Vector downloads = new Vector();
	
	public static boolean downloading = false;

	/**
	 * Linear scan comparing s with slot 0 of each entry; an empty queue gives false.
	 */
	public static boolean ignoreMessage(String s, Vector mess) {
		boolean ignore = false;
		for (int i = 0; i < mess.size(); i++) {
			Object[] info = ((Object[]) mess.elementAt(i));
			String cs = (String) info[0];
			if (s.equals(cs)) {
				ignore = true;
				break;
			}
		}
		return ignore;
	}

	public static void addAlertMessage(String s) {
		if (!ignoreMessage(s, message)) {
			// A zero-filled int[2] keeps slot 1 an int[] for every entry.
			message.addElement(new Object[] { s, new int[2], null });
		}
	}

	public static void addAlertMessage(String s, int name, int state, Object obj) {
		if (!ignoreMessage(s, message)) {
			message.addElement(new Object[] { s, new int[] { name, state }, obj });
		}
	}

	public static void addAlertMessage(String s, int name, int state, int numMessageType, Object obj) {
		if (!ignoreMessage(s, message)) {
			message.addElement(new Object[] { s, new int[] { name, state, numMessageType }, obj });
		}
	}

	public static void addSystemPromptMessage(String s) {
		systemPropMessage.addElement(new Object[] { s });
	}

	public static void addSystemPromptMessage(String s, int color) {
		systemPropMessage.addElement(new Object[] { s, new Integer(color) });
	}

	public static void addSystemPublicMessage(String s) {
		systemPublicMessage.addElement(new Object[] { s });
	}

	public static void addSystemPublicMessage(String s, int color) {
		systemPublicMessage.addElement(new Object[] { s, new Integer(color) });
	}

	public static void addScrollMessage(String s) {
		scrollMessage.addElement(s);
	}
	
	public static boolean addDownload(String url) {
		
		// With simplify off, or a url containing "LayerTwo", stored bytes from GF.getResRms go to
		// GF.Download and true is returned; without stored bytes the url is queued once and false
		// returned. With simplify on and no "LayerTwo", nothing happens and the result is false.
		boolean saved = false;
		if (!ImageUtil.simplify || url.indexOf("LayerTwo") != -1) {
			byte[] fileData = GF.getResRms(url);
			if (fileData != null) {
				ByteArrayInputStream bis = new ByteArrayInputStream(fileData);
				DataInputStream dis = new DataInputStream(bis);
				GF.Download(url, dis);
				try {
					dis.close();
					bis.close();
				} catch (IOException e) {}
				saved = true;
			} else if(!Methods.downloads.contains(url)){
				Methods.downloads.addElement(url);
			}
		}
		return saved;
	}

	public static boolean Contain(int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2) {
		boolean isContain = false;
		// Strict overlap: rectangles that only share an edge give false, e.g. (0,0,10,10) and
		// (10,0,5,5), since 0+10 > 10 fails.
		if ((x1 + w1 > x2) && (x1 < x2 + w2) && (y1 + h1 > y2) && (y1 < y2 + h2)) {
			isContain = true;
		}
		return isContain;
	}

	public static int testIndex(int index, int size) {
		// Wraps like a cyclic cursor: -1 or below becomes size-1, size or above becomes 0;
		// endIndex below clamps instead.
		if (index <= -1) {
			index = size - 1;
		} else if (index >= size) {
			index = 0;
		}
		return index;
	}

	public static int endIndex(int index, int size) {
		if (index <= -1) {
			index = 0;
		} else if (index >= size) {
			index = size - 1;
		}
		return index;
	}

	/**
	 * Moves a cursor by num in len items shown itemcount at a time, space = itemcount/2. Only when
	 * len exceeds itemcount does num apply: in the top zone only a positive num moves it, to
	 * num+space; in the bottom zone only a negative one, to len-space+num; elsewhere num is added.
	 * E.g. len 10, itemcount 5, cursor 0, num 1 gives 3. The result is clamped to 0..len-1.
	 */
	public static int scrollIndex(int curIndex, int len, int itemcount, int num) {
		int indes = curIndex;
		int space = itemcount / 2;
		if (len > itemcount) {
			if (curIndex < space) {
				if (num > 0) {
					indes = num + space;
				}
			} else if (curIndex >= len - space) {
				if (num < 0) {
					indes = num - space + len;
				}
			} else {
				indes += num;
			}
		}
		if (indes < 0) {
			indes = 0;
		} else if (indes >= len - 1) {
			indes = len - 1;
		}
		return indes;
	}

	/**
	 * Returns [start, end) of the itemcount rows to draw, centred on the cursor and pinned near
	 * the ends: len 10, itemcount 5, cursor 5 gives {3, 8}, cursor 9 gives {5, 10}; len up to
	 * itemcount gives {0, len}.
	 */
	public static int[] menuStartEndIndex(int curIndex, int len, int itemcount) {
		int endIndex = len;
		int startIndex = 0;
		int space = itemcount / 2;
		if (len > itemcount) {
			if (curIndex < space) {
				endIndex = itemcount;
				startIndex = 0;
			} else if (curIndex >= len - space) {
				endIndex = len;
				startIndex = len - itemcount;
			} else {
				startIndex = curIndex - space;
				endIndex = startIndex + itemcount;
			}
		}
		return new int[] { startIndex, endIndex };
	}

	public static boolean testNum(String num) {
		boolean is = false;
		if (num == null || num.equals("")) {
			return false;
		}
		for (int i = 0; i < num.length(); i++) {
			// 48 to 57 are the ASCII codes of '0' to '9'; a sign or space makes the result false.
			if (num.charAt(i) >= 48 && num.charAt(i) <= 57) {
				is = true;
			} else {
				return false;
			}
		}
		return is;
	}

	public static int nextInt(int pro) {
		// Java's % keeps the dividend's sign, so the result lies between -(pro-1) and pro-1.
		return rand.nextInt() % pro;
	}

	public static int nextIntAbs(int pro) {
		return abs(rand.nextInt() % pro);
	}

	public static int abs(int pro) {
		if (pro < 0) {
			return -pro;
		}
		return pro;
	}

	public static long Factorial(int a, int b) {
		long num = 1;
		// Multiplies a into 1 b times, giving a to the power b; (2, 10) gives 1024 and b of zero
		// or less gives 1.
		for (int i = 0; i < b; i++) {
			num = num * a;
		}
		return num;
	}

	public static void copyVector(Vector a, Vector b) {
		// Passing the same Vector as a and b leaves it empty, as it is cleared before copying.
		b.removeAllElements();
		for (int i = 0; i < a.size(); i++) {
			Object obj = a.elementAt(i);
			b.addElement(obj);
		}
	}

	public static int getY(int x1, int y1, int x2, int y2, int x) {
		// y=((y2-y1)/(x2-x1))*(x-x1)+y1
		if (x2 == x1) {
			return 0;
		}
		// Multiplying before dividing keeps precision: (0,0)-(10,20) at x 5 gives 100/10 = 10.
		return (((y2 - y1) * (x - x1)) / (x2 - x1)) + y1;
	}
	
	/**
	 * 计算进度条的范围
	 * @param current	当前进度
	 * @param max	进度条的最大值
	 * @param w	进度条的整个长度
	 * @return	进度条的范围
	 */
	public static int getProgressValue(int current, int max, int w) {
		int m;
		// From 200000 on, current and max are divided by 2000 before multiplying, keeping the
		// product smaller: 300000 of 600000 over width 100 gives 150*100/300 = 50.
		if (current < 200000) {
			m = current * w / max;
		} else {
			m = current / 2000 * w / (max / 2000);
		}
		return m;
	}

	
	//定点正切表，结果右移15位还原
	private final static int[] tan={568,1136,1705,2275,2847,3420,3995,4573,5153,5737,6324,6916,7512,8112,8718,9330,9947,10572,11203,11842,12489,13145,13811,14486,15172,15869,16578,17300,18035,18785,19550,20331,21129,21946,22782,23639,24518,25420,26347,27301,28283,29296,30340,31420,32536,33692,34891,36135,37428,38775,40179,41644,43177,44782,46466,48237,50101,52068,54149,56354,58696,61191,63855,66709,69774,73077,76650,80529,84759,89392,94491,100135,106420,113466,121425,130494,140928,153069,167382,184520,205423,231504,264982,309556,371883,465278,620809,931674,1863846};
	
	public static int tan(int a,int b){
		// b must be 0 to 88 for this 89-entry table; a 100, b 0 gives 56800>>15 = 1.
		return (tan[b]*a)>>15;
	}
}
