/*
 * Base scene object holding a layer position, map cell, size, id, name and visibility flag. It
 * gives empty render and dispose hooks and a depth-sort key for subclasses to override.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.GameView;
import com.talvevan.game.xq.uc.util.ImageUtil;

import javax.microedition.lcdui.Graphics;

/**
 * 移动对象基类,用于移动对象继承的基类，含坐标属性，绘制接口，图像工具对象
 */

public class Mobile extends ImageUtil implements GameView {
    
    /**
     * 对象图像在场景图层上的横坐标
     */
    public int x;
    
    /**
     * 对象图像在场景图层上的纵坐标
     */
    public int y;
    
    // 在地图上的位置
    public byte I, J;
    
    /**
     * 转换图索引横坐标
     */
    public byte transI;
    
    /**
     * 转换图索引纵坐标
     */
    public byte transJ;
    
    /**
     * 图像宽度，默认为0
     */
    public int w;
    
    /**
     * 图像高度，默认为0
     */
    public int h;
    
    public int id;
    
    public String name = "";
    
    public int N;
    
    public boolean show = true;
    
    public Mobile() {
	}
    
    /**
     * 获取绘制图像时产生与其他图像的覆盖呈现顺序影响的值,通常返回Sprite的纵坐标
     */
    public int getCompareY() {
	// The draw-order key defaults to the layer y coordinate, and NpcSwap raises it by half its
	// arrow height.
	return y;
    }
    
    public void render(Graphics g) {
	
    }
    
    /**
     * 资源释放接口
     */
    public void dispose() {
	
    }

}
