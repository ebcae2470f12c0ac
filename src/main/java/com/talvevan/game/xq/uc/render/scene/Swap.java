/*
 * Swap is a map object drawn in the scene, built from a SwapInfo and kept in the shared swapV list
 * for lookup by id. transfer() must run first: it builds the animation through init(), then sizes
 * the object in getWH(), and only then places it and works out its tile cell, since the label
 * position and tile need w and h. render() draws one of several forms chosen by info.displayType,
 * with an optional target marker, a floating bob on map 1001, and the name label and effect when
 * touch is set. Coantain() hit-tests both the sprite box and the label box.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.model.SwapInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Swap extends Mobile{
	public SwapInfo info;
	public ActionGroup an;
	/**
	 * Shared by every Swap; getSwap searches it in order.
	 */
	public static Vector swapV=new Vector();
	/**
	 * Bobbing offset for the floating items on map 1001, stepped once per render between 0 and 5.
	 */
	private byte count;
	/**
	 * Baseline of the name label, set in transfer() and raised by 30 while a floating item is
	 * drawn.
	 */
	private int fontY;
	public boolean touch=true;
	private ActionGroup effect=new ActionGroup(5,(byte)3);
	/**
	 * Frame indices for the effect overlay, filled from Light.jhwj when the object is built.
	 */
	private byte[] index = new byte[4]; 
	/**
	 * Direction of the bob: false counts up, true counts down.
	 */
	private boolean gotoBack;
	
	public Swap(){
		Light.arraycopy(index, Light.jhwj, 0);
	}

	
	
	public void transfer(){
		// init() must run before getWH(), because types 1 and 5 read their size from the
		// ActionGroup it creates.
		init();
		getWH();
		id=info.id;
		// x is offset by 12 in both branches; only the vertical offset differs, 34 instead of 24
		// for icon 89 on map 1001.
		if (info.icon==89&&World.map.worldDate.mapId==1001) {
			x=info.x+12;
			y=info.y+34;
		}else {
			x=info.x+12;
			y=info.y+24;	
		}
		fontY=y-h;
		name=info.name;
		I=(byte)(y/WorldDate.rw);
		J=(byte)(x/WorldDate.rw);
		N=I*World.map.worldDate.width+J;
	}
	public void init(){
		// Builds the animation only once, and only for display types 1, 3 and 5; any other type
		// leaves an null.
		if (an==null) {
			if (info.displayType==1) {
				an=new ActionGroup(0,(byte)4);
				an.ActionIndex=Light.getAction(info.icon);				
			}else if (info.displayType==3) {
				an=new ActionGroup();
				an.setActionGroup(info.icon, 2);
			}else if (info.displayType==5) {
				an=new ActionGroup();
				// Type 5 packs the group and the action into one icon value, so 1203 gives group
				// 12 and action 3.
				an.setActionGroup(info.icon/100, 2);
				an.ActionIndex=(byte)(info.icon%100);
			}
		}
	}
	/**
	 * Sets w and h for the current display type; any type not matched, or an animation whose data
	 * is not loaded, leaves them unchanged.
	 */
	private void getWH(){
		if(info.displayType==0){
			// On map 1001, icon 89 takes fixed sizes by modelID; model 7 takes its height from its
			// image, and model 9 is text only, with the width of its name and a height of 0.
			if (info.icon==89&&World.map.worldDate.mapId==1001){
				if (info.modelID==2) {
					getImage(1703, ActionGroup.roleActionImage, "/role/");
					w=20;
					h=50;
				}else if (info.modelID==1) {
					getImage(1803, ActionGroup.roleActionImage, "/role/");
					w=10;
					h=51;
				}else if (info.modelID==3) {
					getImage(1903, ActionGroup.roleActionImage, "/role/");
					w=18;
					h=12;
				}else if (info.modelID==4) {
					getImage(2003, ActionGroup.roleActionImage, "/role/");
					w=16;
					h=12;
				}else if (info.modelID==5) {
					getImage(2203, ActionGroup.roleActionImage, "/role/");
					w=35;
					h=21;
				}else if (info.modelID==6) {
					getImage(2103, ActionGroup.roleActionImage, "/role/");
					w=30;
					h=15;
				}else if (info.modelID==7) {
					Image img=getImage(2405, ActionGroup.roleActionImage, "/role/");
					w=21;
					h=img.getHeight();
				}else if (info.modelID==8) {
					getImage(2303, ActionGroup.roleActionImage, "/role/");
					w=13;
					h=55;
				}else if (info.modelID==9) {
					w=font.stringWidth(info.name);
					h=0;
				}
			}else{
				Image img=World.map.getBGZCellImage(info.icon);
				if (img!=null) {
					w=World.map.getBGZCellImage(info.icon).getWidth();
					h=World.map.getBGZCellImage(info.icon).getHeight();
				}else{
					w=24;
					h=24;
				}
			}
		}else if(info.displayType==2){
			Object[] ob=(Object[])WorldDate.composeMapData.get(new Integer(info.icon));
			// The first array of the compose entry holds the width and height; render() reads the
			// tile data from the second.
			short[] CellTwo=(short[])ob[0];
			w=CellTwo[0];h=CellTwo[1];
		}else if(info.displayType==1){
			if (an.an!=null) {
				w=an.an.animW[an.ActionIndex];
				h=an.an.animH[an.ActionIndex];		
			}
		}else if(info.displayType==5){
			if (an.an!=null) {
				w=an.an.animW[an.ActionIndex];
				h=an.an.animH[an.ActionIndex];		
			}
		}else if (info.displayType==6) {
			w=World.map.getBGZCellImage(999).getWidth();
			h=World.map.getBGZCellImage(999).getHeight();		
		}else if (info.displayType==4) {
			w=an.an.animW[0];
			h=an.an.animH[0];		
		}
		
	}

	public int getWidth() {
		// The wider of the name text and the sprite, so the label is never cut off.
		int cw=font.stringWidth(name);
		if (cw<w) {
			cw=w;
		}
		return cw;
	}

	public int getHeight() {
		return h+FONT_HEIGHT;
	}	
	public boolean Coantain(int Rolex,int Roley){
		int fontw=font.stringWidth(info.name);
		// The sprite box uses bottom-centre anchoring at (x, y); the label box is centred on x and
		// ends at fontY; a hit on either counts.
		return (Methods.Contain(Rolex, Roley, 1, 1, x-w/2, y-h, w, h)||Methods.Contain(Rolex, Roley, 1, 1, x-fontw/2, fontY-FONT_HEIGHT, fontw, FONT_HEIGHT));
	}
	public void dispose() {
	}

	public void render(Graphics g) {
		// Culling tests only the anchor point against the screen, so an object whose anchor is
		// just off screen is skipped even if part of it would show.
		if (Methods.Contain(x, y,  (byte) 1, (byte) 1, World.screenX, World.screenY, SW, 
				SH)&&show) {
			if (Role.selfRole.target!=null && this == Role.selfRole.target){
				// The target marker draws cell 80 twice, once ending at x and once starting at x
				// with transform flag 2, so the two halves meet at the object's centre.
				int arcw=getCell(80).getWidth();
				int arch=getCell(80).getHeight();
				int dh = (int)(arch / 2);
				g.drawImage(getCell(80), x - World.screenX-arcw, y - World.screenY-dh, 0);
				DrawImage(g, getCell(80), x - World.screenX,y - World.screenY-dh, 0, 0, arcw, arch, 2);
			}			
	 		if(info.displayType==0){
	 			Image img=World.map.getBGZCellImage(info.icon);
	 			if (img!=null) {
	 				DrawImage(g, img, x - World.screenX-w/2,
	 						y - World.screenY-h, 0, 0,w, h, info.tran);				
				}else if (World.map.worldDate.mapId==1001) {
					// The bob runs 0 to 5, spends one frame flipping direction, then runs back to
					// 0, so the item drifts up and down by up to 5 pixels.
					if (!gotoBack) {
						if (count<5) {
							count++;
						}else {
							gotoBack=true;
						}
					}else {
						if (count>0) {
							count--;
						}else {
							gotoBack=false;
						}
					}
					fontY=y-h-30;
					Image img1;
					// Which floating image to draw is chosen by the suffix of the name, not by
					// modelID; each branch uses its own source offsets and sizes.
					if (info.name.endsWith("巨刃")) {	
						img1=getImage(1703, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-20+count, 0, 0,w, h, 3);
					}else if (info.name.endsWith("光剑")) {
						img1=getImage(1803, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-20+count, 40, 0,w, h, 3);
					}else if (info.name.endsWith("匕首")) {
						img1=getImage(1903, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-30+count, 0, 10,18, 12, 0);	
					}else if (info.name.endsWith("拳刺")) {
						img1=getImage(2003, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-30+count, 0, 0,16, 12, 0);
					}else if (info.name.endsWith("重力炮")) {
						img1=getImage(2203, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-30+count, 0, 0,35, 21, 0);
					}else if (info.name.endsWith("原子枪")) {
						img1=getImage(2103, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-30+count, 0, 0,30, 15, 0);
					}else if (info.name.endsWith("异能球")) {
						img1=getImage(2405, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-26+count, 57, 0,19, img1.getHeight(), 0);
						img1=getImage(2403, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2+2,
								y-h - World.screenY-36+count, 0, 0,img1.getWidth(), img1.getHeight(), 0);
						img1=getImage(2406, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2-4,
								y-h - World.screenY-40+count, 0, 0,img1.getWidth(), img1.getHeight()/2, 0);
					}else if (info.name.endsWith("法杖")) {
						img1=getImage(2303, ActionGroup.roleActionImage, "/role/");
						DrawImage(g, img1, x - World.screenX-w/2,
								y-h - World.screenY-20+count, 0, 0,w, h, 0);
					}
				}
			}else if(info.displayType==2){
				Object[] ob=(Object[])WorldDate.composeMapData.get(new Integer(info.icon));
				short[] CellTwo=(short[])ob[0];
				short[] data=(short[])ob[1];
				World.map.drawLayer3(g, x - World.screenX-w/2,
						y - World.screenY-h, CellTwo[0], CellTwo[1], info.tran, data,false);	
			}else if(info.displayType==6){				
				g.drawImage(World.map.getBGZCellImage(999), x - World.screenX-w/2,
						y - World.screenY-h, info.tran);	
			}else if (an!=null) {
				// The default branch, used for animated types, passes screen coordinates and draws
				// nothing while an is null.
				an.paint(g, null, x - World.screenX, 
						y - World.screenY, (byte) 0);
			}
			// When touch is false, both the name label and the effect overlay are left out.
			if (touch) {
				drawString(g, info.name,x - World.screenX, 
						fontY - World.screenY, (byte)2, 0x21);
		
				effect.paintElse(g, index, null, x-World.screenX, y-World.screenY, (byte)0);
			}
			
		}
	}




	/**
	 * Linear search that matches either the scene id or the info id, and returns null when nothing
	 * matches.
	 */
	public static Swap getSwap(short id ){
		Swap item;
		for (int i = 0; i < swapV.size(); i++) {
			item=(Swap)swapV.elementAt(i);
			if (id==item.id||id==item.info.id) {
				return item;
			}
		}
		item=null;
		return item;
	}




	/**
	 * Compares by id only; a SwapInfo counts as equal when its id matches this object's id.
	 */
	public boolean equals(Object obj) {
		if (this==obj) {
			return true;
		}else if (obj instanceof Swap) {
			return ((Swap)obj).id==id;
		}else if (obj instanceof SwapInfo) {
			return ((SwapInfo)obj).id==id;
		}
		return false;
	}
}
