/*
 * Lets the player pick a face icon from a grid image and add its tag to an input form. The image
 * is centred and split into square cells faceshowIcow pixels wide; xIndex and yIndex mark the
 * highlighted cell. Keys or touch move the highlight. Selecting a cell appends its tag and returns
 * to the input form.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FaceScreen extends MyComposite{
	int xIndex;
	int yIndex;
	InputForm input;
	int faceshowIcow;
	Image faceImage;
	int faceW; 
	int faceH;
	int row;
	int col;
	int fx,fy;
	GameMidlet midlet;
	public FaceScreen(InputForm input){
		this.w = SW;
		this.h = SH;
		this.input = input;
		if(GameMidlet.isAndroid){
			this.faceshowIcow = faceAndroidIcow;
			this.faceImage = GF.faceImageAndroid;
		}else{
			this.faceshowIcow = faceIcow;
			this.faceImage = GF.faceImage;
		}
		faceW = faceImage.getWidth();
		faceH = faceImage.getHeight();
		// Counts whole cells only; leftover pixels at the edges are not part of the grid.
		row = faceH / faceshowIcow;
		col = faceW  / faceshowIcow;
		fx = (SW - faceW)/2;
		fy = (SH - faceH)/2;
		midlet = GameMidlet.getInstance_2();
	}
	
	public void handleEvent(Event e) {
		switch(e.keyCode){
			case -1:
			case Canvas.KEY_NUM2:
				yIndex--;
				break;
			case -2:
			case Canvas.KEY_NUM8:
				yIndex++;
				break;
			case -3:
			case Canvas.KEY_NUM4:
				xIndex--;
				break;
			case -4:
			case Canvas.KEY_NUM6:
				xIndex++;
				break;
			case -5:
			case -6:
				// The tag number counts cells row by row; for example, col 8, xIndex 3 and yIndex
				// 2 give 19. The tag is added only if the result fits the field's maximum size.
				String s = input.textField.getString() + "[表情"+((this.yIndex * col) + this.xIndex)+"]";
				if(s.length() <= input.textField.getMaxSize()){
					input.textField.setString(s);
				}
				// falls through: selecting a face also closes the screen
			case -7:
				GameMidlet.engine.keyReleased(0);
				this.backPreScreen();
				midlet.getGameDisplay().setCurrent(input);
				break;
		}
		// Keeps both indexes inside the grid after a move.
		xIndex = Methods.testIndex(this.xIndex, col);
		yIndex = Methods.testIndex(this.yIndex, row);
	}
	
	private void select(){
		String s = input.textField.getString() + "[表情"+((this.yIndex * col) + this.xIndex)+"]";
		if(s.length() <= input.textField.getMaxSize()){
			input.textField.setString(s);
		}
		GameMidlet.engine.keyReleased(0);
		this.backPreScreen();
		midlet.getGameDisplay().setCurrent(input);
	}
	
	public void pointEvent(Event e) {
		if(Methods.Contain(e.x, e.y, 1, 1, this.fx, this.fy, faceW, faceH)){
			// Pointer states 1 and 3 move the highlight to the touched cell, and state 2 selects
			// it.
			if(e.pointState == 1 || e.pointState == 3){
				xIndex = (e.x - fx)/faceshowIcow;
				yIndex = (e.y - fy)/faceshowIcow;
			}
			if(e.pointState == 2){
				select();
			}
		}
	}
	
	 public void render(Graphics g) {
		 if(visible){
			 drawExtend(g, AlphImage, this.fx, this.fy, faceW, faceH, 0);
			 g.drawImage(faceImage,fx,fy,0);
			 g.setColor(0xFF0000);
			 // A red outline marks the highlighted cell.
			 g.drawRect(fx + (xIndex * faceshowIcow), fy + (yIndex * faceshowIcow), faceshowIcow, faceshowIcow);
		 }
	}
	 
}
