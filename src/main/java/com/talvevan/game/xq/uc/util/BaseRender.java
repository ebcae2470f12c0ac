/*
 * Draws strings, buttons, framed panels and image cells for a UI, keeping most output inside the
 * optional program clip rectangle held in rect. String, triangle and arc calls pass rect to
 * Graphics.setClip. Rectangle fills, lines and image draws instead work out their own clipped
 * coordinates before calling Graphics or the superclass. drawNetRect tiles a background cell and
 * then adds a border of corner cells and stretched edge cells. Scrolling text and drawFourCell
 * move with menuTime, so they animate when called once per frame.
 */
package com.talvevan.game.xq.uc.util;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 自定义BaseRender方法 该类中使用程序剪切区来制作渲染效果
 * 
 */
public class BaseRender extends ImageUtil {

	/**
	 * Program clip region read by the drawing methods; null skips the extra clipping, and
	 * drawListName then resets the clip to the full SW by SH screen.
	 */
	public Rect rect = null;// 程序剪切区

	public void drawBaseString(Graphics g, String s, int x, int y,
			int anchor, int color) {
		if (rect != null)
			g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());

		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	public void drawBaseScrollString(Graphics g, String s, int x, int y,
			int w, int h, int anchor, int color) {
		int sw = font.stringWidth(s);
		if (sw > w) {
			if (rect != null)
				g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());

			g.setColor(color);
			// Text wider than w scrolls: it starts 100 pixels right and moves 4 pixels left per
			// menuTime tick, wrapping every w + sw pixels; e.g. w=80, sw=120, menuTime=10 draws at
			// x+100-40 = x+60.
			g.drawString(s, x + 100 - menuTime * 4 % (w + sw), y, anchor);
		} else
			drawBaseString(g, s, x, y, anchor, color);
	}

	public void drawListName(Graphics g, String name, int X, int SX, int w,
			int XS, int colour, boolean ScrollTxt) {
		// 绘制玩家信息选项
		g.setFont(font);
		if (ScrollTxt)
			drawScrollString(g, name, X, SX, w, FONT_HEIGHT, XS, colour);
		else {
			// Confine the name to one text line of width w, then restore the rect clip or the full
			// screen so later drawing is not cut off.
			g.setClip(X, SX, w, FONT_HEIGHT);
			drawString(g, name, X, SX, XS, colour);

			if (rect != null)
				g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());
			else
				g.setClip(0, 0, SW, SH);
		}
	}

	public void drawButton(Graphics g, int x, int y, int w, int h,
			boolean isFill, boolean isFocous) {
		if (isFill) {
			// 填充按钮背景
			int fx = x, fy = y, fw = w, fh = h;
			// Trim the background fill to rect on each side so it stays inside the program clip
			// region.
			if (rect != null) {
				if (x < rect.getX())
					fx = rect.getX();

				if (x + w > rect.getX() + rect.getW())
					fw = rect.getX() + rect.getW() - fx;

				if (fy < rect.getY())
					fy = rect.getY();
				if (y + h > rect.getY() + rect.getH())
					fh = rect.getY() + rect.getH() - fy;
			}
			fillPixels(g, fx, fy, fw, fh, 0xcc00051e);
		}

		int outColour = 0x272f2b;// 按钮边框颜色
		int bottomColour = 0x738176;// 按钮底颜色

		// Focused buttons get a brighter outline plus an inner rectangle; unfocused ones get a
		// bottom and right edge line instead.
		if (isFocous) {
			// 焦点状态加亮
			outColour = 0xffaa44;
			bottomColour = 0x272f29;
		}

		g.setColor(outColour);
		drawRect(g, x, y, w, h);
		g.setColor(bottomColour);
		if (isFocous)
			// 画内边框
			drawRect(g, x + 1, y + 1, w - 2, h - 2);
		else {
			// 画底边框
			drawLine(g, x, y + h, x + w, y + h);
			drawLine(g, x + w, y + 1, x + w, y + h);
		}
	}

	public void drawNetWK(Graphics g, int x, int y, int w, int h) {
		// 绘制外框
		DrawImage(g, getAndroidCell(58), x, y, 0, 0, 4, 4, 2);
		DrawImage(g, getAndroidCell(58), x + w - 4, y, 0, 0, 4, 4, 0);
		DrawImage(g, getAndroidCell(58), x + w - 4, y + h - 4, 0, 0, 4, 4, 5);
		DrawImage(g, getAndroidCell(58), x, y + h - 4, 0, 0, 4, 4, 3);
		drawExtend(g, getAndroidCell(57), x + 4, y, w - 8, 2, 0);
		drawExtend(g, getAndroidCell(57), x + 4, y + h - 2, w - 8, 2, 3);
		drawExtend(g, getAndroidCell(57), x, y + 4, 2, h - 8, 6);
		drawExtend(g, getAndroidCell(57), x + w - 2, y + 4, 2, h - 8, 5);
	}

	public void drawNetRect(Graphics g, int x, int y, int w, int h) {
		drawExtend(g, getAndroidCell(60), x, y, w, h, 0);
		drawNetWK(g, x, y, w, h);
	}

	public void drawFourCell(Graphics g, int x, int y, int w, int h) {
		// 绘制相框四边
		int caiw = getCell(93).getWidth();
		int caih = getCell(93).getHeight();
		int xy = 0;

		// Corner cells shift between offsets 0 and 1 every two menuTime ticks, giving a small
		// jitter.
		if (menuTime % 4 < 2)
			xy = 0;
		else
			xy = 1;

		g.drawImage(getCell(93), x + xy, y + xy, 0);
		DrawImage(g, getCell(93), x + w - caiw - xy, y + xy, 0, 0, caiw, caih,
				2);
		DrawImage(g, getCell(93), x + xy, y + h - caih - xy, 0, 0, caiw, caih,
				6);
		DrawImage(g, getCell(93), x + w - caiw - xy, y + h - caih - xy, 0, 0,
				caiw, caih, 3);
	}

	protected void drawRect(Graphics g, int x, int y, int w, int h) {
		drawLine(g, x, y, x + w, y);
		drawLine(g, x, y, x, y + h);
		drawLine(g, x + w, y, x + w, y + h);
		drawLine(g, x, y + h, x + w, y + h);
	}

	protected void fillRect(Graphics g, int x, int y, int w, int h) {
		// Clip the fill by hand against rect and return when it lies fully outside; e.g. rect x=10
		// w=100 and a fill at x=0 w=50 gives sx=10, sw=40.
		int sx = x, sy = y, sw = w, sh = h;
		if (rect != null) {
			if (x < rect.getX()) {
				sx = rect.getX();
				sw = x + w - sx;
			} else if (x > rect.getX() + rect.getW())
				return;

			if (x + w > rect.getX() + rect.getW())
				sw = rect.getX() + rect.getW() - sx;
			else if (x + w < rect.getX())
				return;

			if (y < rect.getY()) {
				sy = rect.getY();
				sh = y + h - sy;
			} else if (y > rect.getY() + rect.getH())
				return;

			if (y + h > rect.getY() + rect.getH())
				sh = rect.getY() + rect.getH() - sy;
			else if (y + h < rect.getY())
				return;
		}

		g.fillRect(sx, sy, sw, sh);
	}

	protected void fillTriangle(Graphics g, int tx, int ty, int bx, int by,
			int lx, int ly) {
		if (rect != null)
			g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());

		g.fillTriangle(tx, ty, bx, by, lx, ly);
	}

	protected void drawArc(Graphics g, int x, int y, int w, int h,
			int startAngle, int arcAngle) {
		if (rect != null)
			g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());

		g.drawArc(x, y, w, h, startAngle, arcAngle);
	}

	protected void fillArc(Graphics g, int x, int y, int w, int h,
			int startAngle, int arcAngle) {
		if (rect != null)
			g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());

		g.fillArc(x, y, w, h, startAngle, arcAngle);
	}

	protected void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		int lx1 = x1, ly1 = y1, lx2 = x2, ly2 = y2;
		if (rect != null) {
			// Endpoints are clipped by integer similar triangles, treating (x1,y1) as the left/top
			// end and (x2,y2) as the right/bottom end; e.g. (0,0)-(20,10) with rect x=10 gives
			// lx1=10, ly1=(10-20)*(0-10)/(0-20)+10=5.
			if (lx1 < rect.getX()) {
				lx1 = rect.getX();
				if (x1 != x2) {
					ly1 = (lx1 - x2) * (y1 - y2) / (x1 - x2) + y2;
				}
			} else if (lx1 > rect.getX() + rect.getW()) {
				return;
			}

			if (lx2 > rect.getX() + rect.getW()) {
				lx2 = rect.getX() + rect.getW();
				if (x1 != x2) {
					ly2 = (lx2 - x2) * (y1 - y2) / (x1 - x2) + y2;
				}
			} else if (lx2 < rect.getX()) {
				return;
			}

			if (ly1 < rect.getY()) {
				ly1 = rect.getY();
				if (y1 != y2) {
					lx1 = (ly1 - y2) * (x1 - x2) / (y1 - y2) + x2;
				}
			} else if (ly1 > rect.getY() + rect.getH()) {
				return;
			}

			if (ly2 > rect.getY() + rect.getH()) {
				ly2 = rect.getY() + rect.getH();
				if (y1 != y2) {
					lx2 = (ly2 - y2) * (x1 - x2) / (y1 - y2) + x2;
				}
			} else if (ly2 < rect.getY()) {
				return;
			}
		}

		g.drawLine(lx1, ly1, lx2, ly2);
	}

	public void DrawImage(Graphics g, Image img, int X, int Y, int x, int y,
			int w, int h, int p) {
		// With rect set, delegate to the overload that trims the source region to the clip bounds.
		if (rect != null) {
			DrawImage(g, img, X, Y, x, y, w, h, rect.getX(), rect.getY(),
					rect.getW(), rect.getH(), p);
		} else {
			super.DrawImage(g, img, X, Y, x, y, w, h, p);
		}
	}

	private void DrawImage(Graphics g, Image img, int X, int Y, int x, int y,
			int w, int h, int cx, int cy, int cw, int ch, int p) {
		// dw and dh are the drawn width and height after transform p; when ChangeWH(p) holds, the
		// source x/w map to screen rows, so vertical trimming adjusts x and w.
		int dw = getTransWH(w, h, p, true);
		int dh = getTransWH(w, h, p, false);

		// Skip images lying wholly outside the clip area.
		if (Y >= cy + ch || (Y + dh) <= cy || X >= cx + cw || X + dw <= cx)
			return;

		// Trim the hidden top part; e.g. Y=5, cy=10, dh=20 untransformed gives Y=10, y+5, h=15.
		if (Y < cy) {// 在上面处于不可显示的区域域
			int dw1 = cy - Y;
			Y = cy;
			if (ChangeWH(p)) {
				x += dw1;
				w = dh - dw1;
			} else {
				y += dw1;
				h = dh - dw1;
			}
		}

		if ((Y + dh) > cy + ch) {// 在下面处于不可显示的区域域
			int dw2 = Y + dh - (cy + ch);
			if (ChangeWH(p))
				w = dh - dw2;
			else
				h = dh - dw2;
		}

		// Left trimming mirrors the top case, moving X to cx and shifting the source start by the
		// hidden width.
		if (X < cx) {// 在左面处于不可显示的区域域
			int dw2 = cx - X;
			X = cx;
			if (ChangeWH(p)) {
				y += dw2;
				h = dw - dw2;
			} else {
				x += dw2;
				w = dw - dw2;
			}
		}

		if ((X + dw > cx + cw)) {// 在右面处于不可显示的区域域
			int dw2 = X + dw - (cx + cw);
			if (ChangeWH(p))
				h = dw - dw2;
			else
				w = dw - dw2;
		}

		super.DrawImage(g, img, X, Y, x, y, w, h, p);
	}

}
