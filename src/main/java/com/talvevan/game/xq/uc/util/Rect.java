/*
 * Holds the position and size of a rectangle as four ints with getters and setters; the
 * no-argument constructor leaves all four at 0.
 */
package com.talvevan.game.xq.uc.util;

/**
 * 矩形区域（x, y, w, h）
 */
public class Rect {
	private int x, y, w, h;

	public Rect() {
	}

	public Rect(int x, int y, int w, int h) {
		setRect(x, y, w, h);
	}

	public void setRect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setW(int w) {
		this.w = w;
	}
}
