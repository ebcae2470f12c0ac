/*
 * Holds the input state shared between the canvas and the screens: the engine keeps one Event,
 * overwrites its coordinates, pointer state and key code on each input callback, and passes that
 * same object on. The constants give pointer states and key codes in the game's own numbering;
 * GameEngine maps device codes onto them first.
 */
package com.talvevan.game.xq.uc;

import com.talvevan.game.xq.uc.util.Methods;

public class Event
{

    public static final byte POINTER_NULL = 0;
    public static final byte POINTER_PRESSED = 1;
    public static final byte POINTER_RELEASED = 2;
    public static final byte POINTER_DRAGGED = 3;

    public static final byte KEYCODE_BACK = 4;

    public static final byte KEY_PRESSED = 1;
    public static final byte KEY_RELEASED = 2;

    public static final byte AVK_0 = 48;
    public static final byte AVK_1 = 49;
    public static final byte AVK_2 = 50;
    public static final byte AVK_3 = 51;
    public static final byte AVK_4 = 52;
    public static final byte AVK_5 = 53;
    public static final byte AVK_6 = 54;
    public static final byte AVK_7 = 55;
    public static final byte AVK_8 = 56;
    public static final byte AVK_9 = 57;
    public static final byte AVK_STAR = 42;
    public static final byte AVK_POUND = 35;
    /**
     * Direction, select, soft and clear keys use negative codes, so they stay apart from the
     * positive character codes of the digits, star and pound.
     */
    public static final byte AVK_UP = -1;
    public static final byte AVK_DOWN = -2;
    public static final byte AVK_LEFT = -3;
    public static final byte AVK_RIGHT = -4;
    public static final byte AVK_SELECT = -5;
    public static final byte AVK_SOFT1 = -6;
    public static final byte AVK_SOFT2 = -7;
    public static final byte AVK_C = -8;
    public static final byte AVK_UP_LEFT = -101;
    public static final byte AVK_UP_RIGHT = -102;
    public static final byte AVK_DOWN_LEFT = -103;
    public static final byte AVK_DOWN_RIGHT = -104;

    /**
     * x,y always hold the latest point. ex,ey are written only on press, so they keep the press
     * origin during a drag. Lx,Ly are written on press and on release.
     */
    public int x;
    public int y;
    public int ex;
    public int ey;
    public int Lx;
    public int Ly;

    public int pointState;

    public int keyCode;

    private static Event instance;

    /**
     * The lock is taken only on the first access, because getInstance checks for null before
     * calling this; the second null check stops a second instance being made when two threads get
     * here together.
     */
    private static synchronized void init()
    {
        if (instance == null) {
            instance = new Event();
        }
    }

    public static Event getInstance()
    {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * Treats the current point as a 1x1 rectangle and asks Methods.Contain whether it meets the
     * given rectangle.
     */
    public boolean Contain(int ux, int uy, int uw, int uh)
    {
        return Methods.Contain(x, y, 1, 1, ux, uy, uw, uh);
    }

    @Override
    public String toString()
    {
        return "Event {, x=" + x + ", y=" + y + ", keyCode=" + keyCode + ", }";
    }
}
