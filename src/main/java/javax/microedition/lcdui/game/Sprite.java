/*
 * Declares only the mirror transform constant for sprite drawing.
 */
package javax.microedition.lcdui.game;

public class Sprite {
	public static final int TRANS_MIRROR = 2;
}
