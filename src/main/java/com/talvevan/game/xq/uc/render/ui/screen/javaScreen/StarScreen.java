/*
 * Builds a star map screen in which every entry of Star.starData becomes a focusable icon, centred
 * as a group inside the composite, with keyboard links taken from each star's left/right/up/down
 * fields. Initial focus goes to the star of the current world map, or else to the first tab item.
 * Each frame, operation() moves a selection frame and a text panel showing the focused star's text
 * next to that star, and animates one horizontal and one vertical sweeping line. Fire opens a
 * MapScreen for the focused star, and the right command returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.Star;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class StarScreen extends BaseScreen{
	private FrameItem select;
	private MyMessageComposite mess;
	protected Star [] stars;
	private FrameItem messBack;
	private ExtendImage vline;
	private FrameItem hline;
	private boolean hfrash;
	private boolean vfrash;
	
	/**
	 * Unlike the no-argument constructor, this sets the title field directly and calls
	 * appendControl itself, leaving the command labels unchanged.
	 */
	public StarScreen(boolean doubleScreen){
		this.doubleScreen = doubleScreen;
		title = "地图";
		appendControl();
	}

	public StarScreen(){
		super("星域");
		setCommandLabel(leftCommand, "前往");
		setCommandLabel(rightCommand, "关闭");
	}
	
	/**
	 * Every layout step reads the composite through this method and star x positions through
	 * getStarX, so a subclass can override both to place the stars elsewhere.
	 */
	protected Composite getComposite(){
		return body;
	}
	
	protected int getStarX(int index){
		return stars[index].x;
	}

	@Override
	public void createBody() {
		getComposite().setUseConectIndex(true);
		Star star = null;Map map;
		map = Map.getMap(World.map.worldDate.mapId);
		if(map!=null)
			star = Star.getStar(map.starID);
		stars = Star.starData;
		// Star coordinates are icon centres, so the first pass finds the right and bottom extent
		// of all icons; for example x=100 with a 20-pixel icon reaches 110. The bottom edge also
		// uses the icon width.
		int starstartx = 0;
		int stastarty = 30;
		int starendx = 0;
		int starendy = 0;
		int v;
		for(v=0;v<stars.length;v++){
			int i = getStar(stars[v].icon).getWidth();
			if(starendx<getStarX(v)+i/2)starendx=getStarX(v)+i/2;
			if(starendy<stars[v].y+i/2)starendy=stars[v].y+i/2;
		}
		// The group is centred only when it fits: with W=240 and starendx=200, starstartx is 20.
		// Vertically the 30-pixel top offset stays unless the content plus 30 fits.
		if(getComposite().getW()>starendx){
			starstartx = (getComposite().getW() - starendx)/2;
		}
		if(getComposite().getH()>starendy+30){
			stastarty = (getComposite().getH() - starendy)/2;
		}
		Control currentControl = null;
		for(v = 0; v<stars.length; v++){
			ImageItem im = new ImageItem(getStar(stars[v].icon));
			im.setAnchor(0);
			im.setObject(stars[v]);
			im.setFocusable(true);
			im.setShowFocuse(false);
			
			// Star links are 1-based, so subtracting 1 turns them into tab indices, and a link of
			// 0 becomes -1.
			im.setLeftIndex(stars[v].left-1);
			im.setRightIndex(stars[v].right-1);
			im.setUpIndex(stars[v].up-1);
			im.setDownIndex(stars[v].down-1);
			
			im.setX(getComposite().getX()+starstartx+getStarX(v)-im.getW()/2);
			im.setY(getComposite().getY()+stastarty+stars[v].y-im.getH()/2);
			getComposite().append(im);
			// currentControl stays null when the current map is unknown or its starID matches no
			// star, which falls back to the first tab item.
			if(star!=null&&star.id==stars[v].id){
				currentControl = im;
			}
		}
		if(currentControl!=null){
			getComposite().setCurrent(currentControl);
		}else{
			getComposite().setCurrent((Control) getComposite().tabItems.firstElement());
		}
		select = new FrameItem(30,getComposite().currentControl.getW(),getComposite().currentControl.getH());
		select.setAnchor(0);
		select.setX(getComposite().getX()+getComposite().currentControl.getX()-2);
		select.setY(getComposite().getY()+getComposite().currentControl.getY()-2);
		getComposite().append(select);
		
		// The text panel is a fixed 180 pixels wide and three font lines high, or four lines when
		// SW is at least 320.
		int hh = 3;
		if(SW>=320)hh = 4;
		messBack = new FrameItem(18,180,FONT_HEIGHT*hh);
		mess = new MyMessageComposite(180, FONT_HEIGHT*hh);
		setMessagePosition();
		
		// The line is 200 pixels taller than the composite and shifted up 100, so it spans the
		// whole height as it sweeps sideways. vline is likewise 200 wider and shifted left 100.
		hline = new FrameItem(24,1,getComposite().getH()+200);
		hline.setMarginTop(-100);
		getComposite().append(hline);
		vline = new ExtendImage(getTitle(18),getTitle(19),getComposite().getW()+200,true);
		vline.setMarginTop(-10);
		vline.setMarginLeft(-100);
		getComposite().append(vline);
		
		getComposite().setControlPositeion();
		// When the stars fit in the visible area, the preferred size is set to the composite's own
		// size.
		if(starendy-stastarty<=getComposite().getH()){
			getComposite().setPreferHeight(getComposite().getH());
		}
		if(starendx - starstartx<=getComposite().getW())
			getComposite().setPreferWidth(getComposite().getW());
	}
	
	/**
	 * Each page move recomputes control positions after the base handling has moved focus.
	 */
	@Override
	public void pageUp(Event e){
		super.pageUp(e);
		getComposite().setControlPositeion();
	}
	@Override
	public void pageDown(Event e){
		super.pageDown(e);
		getComposite().setControlPositeion();
	}
	@Override
	public void pageRight(Event e){
		super.pageRight(e);
		getComposite().setControlPositeion();
	}
	@Override
	public void pageLeft(Event e){
		super.pageLeft(e);
		getComposite().setControlPositeion();
	}

	/**
	 * tempx and tempy keep the panel's last position; the star text is re-initialised only when
	 * that position changes, not on every frame.
	 */
	private int tempx,tempy;
	//当前星域不在屏幕内时不更新信息位置，返回是否在屏幕内
	private boolean setMessagePosition(){
		// The frame is redrawn 2 pixels outside the focused icon on every side, and its rect is
		// updated only when one exists.
		select.setW(getComposite().currentControl.getW()+4);
		select.setH(getComposite().currentControl.getH()+4);
		select.setX(getComposite().currentControl.getX()-2);
		select.setY(getComposite().currentControl.getY()-2);
		if(select.rect!=null)
			select.rect.setRect(select.getX(), select.getY(), select.getW(), select.getH());
		boolean show = false;
		int x = getComposite().currentControl.getX();
		int y = getComposite().currentControl.getY();
		// Starts the panel horizontally centred over the focused icon.
		x+=(getComposite().currentControl.getW()-mess.getW())/2;
		// The panel moves only while the Contain check of the focused icon against the composite
		// bounds passes; otherwise it keeps its last place and the method returns false.
		if(Methods.Contain(getComposite().currentControl.getX(), 
				getComposite().currentControl.getY(),
				getComposite().currentControl.getW(), 
				getComposite().currentControl.getH(), 
				getComposite().getX(), 
				getComposite().getY(), 
				getComposite().getW(), 
				getComposite().getH())){
			
			// Keeps the panel inside the composite: with x=0, W=240 and a 180-wide panel, a start
			// of 100 would end at 280, so x becomes 60.
			if(x<getComposite().getX()){
				x = getComposite().getX();
			}else if(messBack.getW()+x>getComposite().getX()+getComposite().getW()){
				x = getComposite().getX()+getComposite().getW()-messBack.getW();
			}
			// An icon in the lower half gets the panel below it, and one in the upper half gets it
			// above; the next check flips the side if that side would go off the top or bottom.
			if(y>getComposite().getY()+getComposite().getH()/2){
				y= getComposite().currentControl.getY()+getComposite().currentControl.getH();
			}else{
				y= getComposite().currentControl.getY()-messBack.getH();
			}
			if(y<0){
				y= getComposite().currentControl.getY()+getComposite().currentControl.getH();
			}else if(messBack.getH()+y>getComposite().getY()+getComposite().getH()){
				y= getComposite().currentControl.getY()-messBack.getH();
			}
			
			messBack.setX(x);
			messBack.setY(y);
			mess.setX(messBack.getX());
			mess.setY(messBack.getY());
			if(tempx!=mess.getX()||tempy!=mess.getY()){
				Star star = (Star)getComposite().currentControl.ob;
				mess.initMessage(star.text);
				tempx = mess.getX();
				tempy = mess.getY();
			}
			show = true;
		}
		return show;
	}

	/**
	 * Runs every frame. A horizontal sweep starts when menuTime%100 is below 7 and a vertical one
	 * when it is 51 to 56. Each sweep advances 30 pixels per frame until it passes the far edge,
	 * then resets to one pixel before the near edge. Positions combine screenOffsetX/Y with the
	 * item coordinates.
	 */
	@Override
	public void operation() {
		setMessagePosition();
		if(!hfrash&&menuTime%100<7){
			hfrash = true;
		}
		if(!vfrash&&menuTime%100>50&&menuTime%100<57){
			vfrash = true;
		}
		if(hfrash){
			if(hline.getX()-screenOffsetX<getComposite().getX()+getComposite().getW())
				hline.setX(screenOffsetX+hline.getX()+30);
			else{
				hfrash = false;hline.setX(screenOffsetX+getComposite().getX()-1);
			}
			hline.setY(screenOffsetY+getComposite().getY()-100);
		}
		if(vfrash){
			if(vline.getY()-screenOffsetY<getComposite().getY()+getComposite().getH())
				vline.setY(screenOffsetY+vline.getY()+30);
			else {vfrash = false;vline.setY(screenOffsetY+getComposite().getY()-1);}
			vline.setX(screenOffsetX+getComposite().getX()-100);
		}
	}

	@Override
	public void showInFront(Graphics g) {
		// The panel is drawn only while the composite has focus.
		if(getComposite().getFocused()){
			messBack.render(g);
			mess.render(g);
		}
	}

	@Override
	public void onFireCommand() {
		// Each star icon carries its Star as its object, which is passed to the new MapScreen.
		if(getComposite().currentControl!=null){
			Star star = (Star)getComposite().currentControl.getObject();
			setCurrentScreen(new MapScreen(star));
		}
	}

	@Override
	public void onRightCommand() {
		backGameScreen();
	}
}
