package com.talvevan.game.xq.uc.render.ui;

import javax.microedition.lcdui.Graphics;

/**<code>Components</code>是界面所包含得所有组件的父类
 * <br><code>Components</code>包含所有可见组件的基础属性.
 *
 */
public abstract class Components extends Control {

	/**<code>xoff</code>组件在绘制时,对<code>root</code>组件在x轴的偏移量*/
	public int xoff;

	/**<code>yoff</code>组件在绘制时,对<code>root</code>组件在y轴的偏移量*/
	public int yoff;
	

		
	/**绘制提示框
	 * <br>可以供子类调用以绘制焦点组件的提示框
	 * @param g Graphics句柄
	 * @param x 提示框所在X坐标
	 * @param y 提示框所在Y坐标
	 * @param w 提示框的宽
	 * @param h 提示框的高
	 */
	protected void drawFocused(Graphics g,int x,int y,int w,int h){
		// Draws the focus frame from cells 44 and 45 over the given box. Subclasses use it for
		// focused items.
		drawK(g, getCell(44), getCell(45), x, y, w, h);
	}





	public void dispose() {
	}


}
