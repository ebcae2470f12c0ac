/*
 * Implements an on-screen joystick. layout sets the centre of the base and places the handle in
 * the middle. pointGuidance converts a touch into a direction code from key and moves the handle
 * after the finger, keeping it within a circle of radius RockerCircleR - 20 around the centre.
 * Releasing inside the area puts the handle back in the middle. render draws the base centred and
 * the handle at its stored top-left corner.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.Components;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 虚拟遥感
 * <p>
 * 
 * <pre>
 * ---------------
 * |             |
 * |      •      | 范围
 * |             |
 * ---------------
 * </pre>
 */
public class AndroidRemoteSensing extends Components {

    public AndroidRemoteSensing()
    {
    	if(SW<=480)
    	{
           handleBack=getAndroidCell(104);
           handle=getAndroidCell(103);
           
    	}
    	else
       {
           handleBack=getAndroidCell(13);
           handle=getAndroidCell(14);
       }
        // The area is a square 40 px wider than the base image, and RockerCircleR is half that
        // width.
        w=h=handleBack.getWidth()+40;
        RockerCircleR=w/2;
        
        
    }

    

    public double sqr(double x)
    {
        return (x * x);
    }

    /**
     * 根据相对圆心的偏移求出方向键值
     */
    private int key(float y, float x)
    {
        int gkey = 0;
        if (x == 0)
        {
            gkey = 0;
        }
        else
        {
            float dh = y / x;
            // 0.41 and 2.41 are about tan 22.5° and tan 67.5°, so each sector is 45° wide. An
            // offset of (10, 2) has slope 0.2 and gives -4, while (-10, 2) gives -3.
            if (dh >= -0.41 && dh <= 0.41)
            {
                if (x > 0)
                {
                    gkey =- 4;
                }
                else
                {
                    gkey = -3;
                }
            }
            else if ((dh >= 2.41) || (dh <= -2.41))
            {
                if (y < 0)
                {
                    gkey =- 1;
                }
                else
                {
                    gkey =- 2;
                }
            }
            else if (dh >= 0.41 && dh <= 2.41)
            {
                // For slopes between 0.41 and 2.41, both offsets down-right give -104 and both
                // up-left give -101. For slopes between -2.41 and -0.41, up-right gives -102 and
                // down-left gives -103.
                if (x > 0 && y > 0)
                {
                    gkey =-104;
                }
                else if (x < 0 && y < 0)
                {
                    gkey =-101;
                }
                
            }
            else if (dh >= -2.41 && dh <= -0.41)
            {
                if (x > 0 && y < 0)
                {
                    gkey =-102;
                }
                else if (x < 0 && y > 0)
                {
                    gkey =-103;
                }
                
            }
        }
        return gkey;
    }

    public void setSmallRockerCirclePosition(float x, float y) {
		SmallRockerCircleX = x;
		SmallRockerCircleY = y;

	}

	/**
	 * Puts the handle image in the middle of the area, like the reset at the end of layout.
	 */
	public void initPosition() {
		SmallRockerCircleX =x  + (w - AndroidRemoteSensing.this.handle.getWidth()) / 2;
		SmallRockerCircleY =y  + (h - AndroidRemoteSensing.this.handle.getHeight()) / 2;

	}

	/**
	 * The direction is taken from the signed offsets, while dl uses absolute differences only to
	 * measure the distance.
	 */
	public int pointGuidance(int ex, int ey)// 传入触点xy,返回方向键值
    {
        int x = ex;
        int y = ey;
        int dx, dy;
        int gkey;
        dx = (int) Math.abs(x - RockerCircleX);
        dy = (int) Math.abs(y - RockerCircleY);
        float dl = (float) Math.sqrt(sqr(dx) + sqr(dy));

        gkey = key(y - RockerCircleY, x - RockerCircleX);

        // Within R - 20 of the centre, the handle is centred on the finger. Beyond that, it is
        // pulled back along the same direction. With R 60 and a touch 80 px to the right, the
        // handle's centre ends up 40 px right of the centre.
        if (dl <= RockerCircleR - 20)
        {
			SmallRockerCircleX = x - handle.getWidth() / 2;
			SmallRockerCircleY=y-handle.getHeight()/2;
        }
        else
        {
			SmallRockerCircleX = (x - RockerCircleX) * (RockerCircleR - 20) / dl
					+ RockerCircleX - handle.getWidth() / 2;

			SmallRockerCircleY = (y - RockerCircleY) * (RockerCircleR - 20) / dl
					+ RockerCircleY - handle.getHeight() / 2;
        }
        

        return gkey;
    }

    public void onPointerPressed(Event e)
    {
        onDirPointEvent(e);
    }

    public boolean onDirPointEvent(Event e)
    {// 判断是否在这个范围里
        // Only a release (pointState 2) inside the area recentres the handle and is reported as
        // handled.
        if (e.Contain(x, y, w, h) && e.pointState != 1
            && e.pointState != 3 && e.pointState == 2)
        {
            setSmallRockerCirclePosition(x  + (w - handle.getWidth()) / 2,
            		y  + (h - handle.getHeight()) / 2);
            return true;
        }
        return false;
    }

    public void render(Graphics g) {
		g
				.drawImage(
						handleBack,
						x + (w - handleBack.getWidth()) / 2,
						y + (h - handleBack.getHeight()) / 2, 0);
		
		// The handle is drawn with its top-left corner at the stored position, which pointGuidance
		// already offset by half the handle's size.
		g.drawImage(this.handle, (int) SmallRockerCircleX, (int) SmallRockerCircleY, 0);
	}
    private Image handle;
    private Image handleBack;
    
    private float RockerCircleX;// 摇杆背景中心点
    private float RockerCircleY;
    private float RockerCircleR;// 摇杆背景半径
    private float SmallRockerCircleX;// 摇杆绘制位置
    private float SmallRockerCircleY;

    public void layout() {
		// The centre point is set only here, so layout must run before pointGuidance or the
		// distances are measured from (0, 0).
		RockerCircleX = x  + w / 2;
		RockerCircleY = y  + h / 2;

		SmallRockerCircleX = x  + (w - handle.getWidth()) / 2;
		SmallRockerCircleY = y  + (h - handle.getHeight()) / 2;

	}
}
