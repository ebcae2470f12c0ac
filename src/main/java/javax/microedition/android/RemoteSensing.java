/*
 * Drives an on-screen joystick: a base circle fixed at construction and a smaller knob circle that
 * follows the touch. pointGuidance takes a touch point and moves the knob onto it, or onto the
 * base rim when the touch is just outside. It then maps the knob angle to one of the RS_AVK
 * direction constants. render draws both circles in translucent colours from that shared state.
 */
package javax.microedition.android;

import javax.microedition.lcdui.Graphics;

public class RemoteSensing {
	float RockerCircleX;// 摇杆的x
	float RockerCircleY;// 摇杆的y
	float RockerCircleR;// 摇杆的R

	float SmallRockerCircleX;// 小摇杆的x
	float SmallRockerCircleY;// 小摇杆的y
	float SmallRockerCircleR;// 小摇杆的R

	public static final int RS_AVK_UP = 0;
	public static final int RS_AVK_DOWN = 1;
	public static final int RS_AVK_LEFT = 2;
	public static final int RS_AVK_RIGHT = 3;
	public static final int RS_AVK_NULL = -1;

	public RemoteSensing(float RockerCircleX, float RockerCircleY,
			float RockerCircleR) {
		this.RockerCircleR = RockerCircleR;
		this.RockerCircleX = RockerCircleX;
		this.SmallRockerCircleX = RockerCircleX;
		this.RockerCircleY = RockerCircleY;
		this.SmallRockerCircleY = RockerCircleY;
		// The knob starts centred on the base, with two thirds of the base radius.
		this.SmallRockerCircleR = (2 * RockerCircleR) / 3;
	}

	/**
	 * 计算从摇杆中心指向小摇杆中心的弧度，y轴按屏幕坐标取向
	 * 
	 * @param px1
	 *            摇杆的x
	 * @param py1
	 *            摇杆的y
	 * @param px2
	 *            小摇杆的x
	 * @param py2
	 *            小摇杆的y
	 */
	private double getRad(float px1, float py1, float px2, float py2) {
		// 得到两点X的距离
		float x = px2 - px1;
		// 得到两点Y的距离
		float y = py1 - py2;
		// 算出斜边长
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// 得到这个角度的余弦值为数arccos((px2 - px1) / xie)
		float cosAngle = x / xie;
		// 得到此余弦值对应的弧度数
		float rad = (float) Math.acos(cosAngle);
		// 小球球心的y坐标小于摇杆球的y坐标时，表示此时摇杆朝上，要给-号，得到负值弧度
		if (py2 < py1) {
			// Because the acos result lies in 0..π, this sign flip gives screen-style angles:
			// touches above the centre are negative, those below are positive.
			rad = -rad;
		}
		return rad;
	}

	private void getXY(float centerX, float centerY, float R, double rad) {
		SmallRockerCircleX = (float) (R * Math.cos(rad)) + centerX;
		SmallRockerCircleY = (float) (R * Math.sin(rad)) + centerY;
	}

	public void setSmallRockerCirclePosition(float centerX, float centerY) {
		SmallRockerCircleX = centerX;
		SmallRockerCircleY = centerY;
	}

	/**
	 * 触点与当前的摇杆坐标系建立关联，得到一个方向
	 */
	public int pointGuidance(int tempX, int tempY) {
		int guidance = -1;
		int ex = tempX;
		int ey = tempY;
		// 得到两点X的距离
		int x = (int) Math.abs(ex - RockerCircleX);
		// 得到两点Y的距离
		int y = (int) Math.abs(ey - RockerCircleY);
		// 算出斜边长
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// Touches up to 20 pixels beyond the rim still steer; anything farther returns RS_AVK_NULL
		// and leaves the knob where it was.
		if (xie <= RockerCircleR + 20) {
			// A touch exactly on the centre makes xie zero, so rad is NaN, no band below matches,
			// and -1 is returned.
			double rad = getRad(RockerCircleX, RockerCircleY, ex, ey);
			if (xie <= RockerCircleR) {
				// 触屏点在摇杆的范围内
				SmallRockerCircleX = ex;
				SmallRockerCircleY = ey;
			} else {
				// Clamps the knob to the rim along the touch angle, e.g. centre (100,100), R 60,
				// touch (170,100): xie 70, rad 0, knob to (160,100), RIGHT.
				getXY(RockerCircleX, RockerCircleY, RockerCircleR, rad);
			}

			// 设置响应指定范围旋转角度
			if (rad >= -2.2 && rad <= -0.8) {// 上
				// Straight up gives x 0, acos(0) ≈ 1.57, negated to -1.57, which falls in this
				// band.
				guidance = RS_AVK_UP;
			} else if ((rad > -0.8 && rad <= 0) || (rad >= 0 && rad <= 0.8) ) {// 右
				guidance = RS_AVK_RIGHT;
			} else if (rad > 0.8 && rad <= 2.2) {// 下
				guidance = RS_AVK_DOWN;
			} else if ((rad > 2.2 && rad <= 3.2) || (rad >= -3.2 && rad < -2.2)) {// 左
				// The ±3.2 limits cover the full ±π range acos can produce.
				guidance = RS_AVK_LEFT;
			}
		}
		else {
			guidance = -1;
		}
		return guidance;

	}

	public void render(Graphics g) {
		g.setAlphaColor(0x30000000);
		g.drawCircle(RockerCircleX, RockerCircleY, RockerCircleR);
		g.setAlphaColor(0x300B3389);
		g.drawCircle(SmallRockerCircleX, SmallRockerCircleY, SmallRockerCircleR);
	}

}
