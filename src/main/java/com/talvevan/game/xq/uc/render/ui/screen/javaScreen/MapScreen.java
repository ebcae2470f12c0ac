/*
 * Shows a star's maps as a linked diagram, with a city icon per map in the upper two thirds of the
 * body and a description pane in the lower third. createBody scales each map's world coordinates
 * into the map area and writes them to the Map's realx and realy. The line and icon placement read
 * those fields afterwards, so the scaling loop has to run first. The focused icon carries its Map,
 * which drives the highlight frame and the description; operation re-syncs both every tick by
 * comparing against mapid. Fire opens a travel menu for the focused map.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.Star;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.SlashItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MapScreen extends BaseScreen {
	protected ClipComposite mapComposite;
	 /**
	  * Id of the map whose text is shown; operation reloads the description when focus moves to a
	  * different id.
	  */
	 private int mapid;
	protected Star star;
	/**
	 * Highlight frame drawn around the focused city; stays null if createBody finds no current
	 * control.
	 */
	private FrameItem select;
	protected MyMessageComposite textComposite;
	/**
	 * Each element is an int[4] for one connection: start realx, start realy, scaled dx and scaled
	 * dy.
	 */
	private Vector lineVector = new Vector();

	

	/**
	 * Two-screen variant with a generic map title and the default command labels.
	 */
	public MapScreen(Star star, boolean boo) {
		this.title = "地图";
		this.star = star;
		this.doubleScreen = boo;
		appendControl();

	}

	/**
	 * Titled with the star's name; left leads to the star view and right closes the screen.
	 */
	public MapScreen(Star s) {
		title = s.name;
		star = s;
		appendControl();
		setCommandLabel(leftCommand, "星空");
		setCommandLabel(rightCommand, "关闭");
	}

	/**
	 * Icon size used both to pad the bounding box and to centre cities on their points; subclasses
	 * can override it.
	 */
	protected int getCityw() {
		return getCell(91).getWidth();
		
	}

	public void createBody() {
		int arcw =getCityw();
		int color = 0x00ff00;
		// Bounding box of all maps, padded by half an icon on each side; zero marks a left or top
		// edge not yet set.
		int leftX = 0, leftY = 0, rightX = 0, rightY = 0;

		//边界矫正
		mapComposite = new ClipComposite(body.getW(), body.getH() * 2 / 3);
		mapComposite.setUseConectIndex( true);

		body.append(mapComposite);

		for (int i = 0; i < star.mapsID.length; i++) {
			Map s = Map.getMap(star.mapsID[i]);

//			 地图坐标纠正

			    if( leftX == 0 ) {
			    	leftX = s.x - arcw/2;
			    } else if (leftX > s.x) {
			    	leftX = s.x - arcw/2;
			    }
				
			    
			    if( leftY == 0 ) {
			    	leftY = s.y - arcw/2;
			    } else if (leftY > s.y) {
			    	leftY = s.y - arcw/2;
			    }
			    
			    
			    // Right and bottom edges start at zero and only grow.
			    if( rightX < s.x + arcw/2 ) {
			    	rightX = s.x + arcw/2;
			    } 
			    if( rightY < s.y + arcw/2 ) {
			    	rightY = s.y + arcw/2;
			    } 

		}
		
		//平均的放到屏幕上
		
		for (int i = 0; i < star.mapsID.length; i++) {
			Map s = Map.getMap(star.mapsID[i]);

			// 地图坐标纠正

			    s.realx = (short) (((s.x - leftX) * mapComposite.getW()) / 480);
			    s.realy = (short) (((s.y - leftY) * mapComposite.getH()) / 320);
			  
		}
		// 缩放后的地图区域大小
		int w = rightX - leftX;
		int h = rightY - leftY;
		w = (short) ((w * mapComposite.getW()) / 480);

		h = (short) ((h * mapComposite.getH()) / 320);

		int bx = (mapComposite.getW() - w) / 2;
		int by = (mapComposite.getH() - h) / 2;

		
		// Cleared so that repeated createBody calls don't pile up old lines.
		lineVector.removeAllElements();
		
		for (int i = 0; i < star.mapsID.length - 1; i++) {
			Map s = Map.getMap(star.mapsID[i]);

			for (int j = i + 1; j < star.mapsID.length; j++) {
				Map k = Map.getMap(star.mapsID[j]);

				// Only the earlier map's conectMap is searched, so a link listed only on the later
				// map gets no line.
				for (int p = 0; p < s.conectMap.length; p++)
				{
					if (s.conectMap[p] == k.id)
					{
					
					// The line starts at the map further left (k when the x values are equal), so
					// dx is never negative; dy may have either sign.
					if(s.x < k.x)
					{
				
						int linew = (k.x - s.x)*mapComposite.getW()/480;
						int lineh = (k.y - s.y)*mapComposite.getH()/320;
					
						lineVector.addElement(new int[] { s.realx, s.realy , linew , lineh });
					}else
					{
						int linew = (s.x - k.x)*mapComposite.getW()/480;
						int lineh = (s.y - k.y)*mapComposite.getH()/320;

						lineVector.addElement(new int[] { k.realx, k.realy , linew , lineh });
					}

					}
				}
			}

		}
		
		for (int i = 0; i < lineVector.size(); i++) {
			int p[] = (int[]) lineVector.elementAt(i);
			SlashItem line = new SlashItem(0xffff00, p[2], p[3]) {

				// Draws from the item's position to that position plus nextX and nextY, in its
				// foreground colour.
				public void render(Graphics g) {

					g.setColor(foregroundColor);

					g.drawLine(x, y, x + nextX, y + nextY);
				}

			};
			line.setAnchor(0);
			// Offset by the body origin and the centring margins, the same as the city icons.
			line.setX(body.getX() + bx + p[0]);
			line.setY(body.getY() + by + p[1]);
			mapComposite.append(line);
		}

		for (int i = 0; i < star.mapsID.length; i++) {
			Map s = Map.getMap(star.mapsID[i]);

			ImageItem frame = creatCity(s);

			frame.setAnchor(0);
			 frame.setFocusable(true);
			 frame.setShowFocuse(false);
			// getUseIndex is one-based and returns 0 when absent, so subtracting 1 gives a tab
			// index, or -1 when there is no neighbour that way.
			frame.setLeftIndex(getUseIndex(s.left) - 1);
			frame.setRightIndex(getUseIndex(s.right) - 1);
			frame.setUpIndex(getUseIndex(s.up) - 1);
			frame.setDownIndex(getUseIndex(s.down) - 1);
			frame.setObject(s);
			frame.setBackgroundColor(color);

			frame.setForegroundColor(0xffff00);

			// Shifted by half an icon so the icon's centre sits on realx and realy.
			frame.setX(body.getX() + bx + s.realx - arcw/2);
			frame.setY(body.getY() + by + s.realy - arcw/2);
			mapComposite.append(frame);
			// Preselects the map the player is on.
			if (s.id == World.map.worldDate.mapId) {
				mapComposite.setCurrent(frame);
			}
		}
		// If the player's map isn't on this star, focus falls back to the first element of
		// tabItems.
		if (mapComposite.currentControl == null) {
			mapComposite
					.setCurrent((Control) mapComposite.tabItems.firstElement());
		}
		if (mapComposite.currentControl != null) {

			// Frame 4 pixels larger than the icon, placed 2 up and 2 left so that it surrounds the
			// icon.
			this.select = new FrameItem(30, mapComposite.currentControl
					.getW() + 4, mapComposite.currentControl
					.getH() + 4);
			select.setAnchor(0);
			select.setX(mapComposite.currentControl
					.getX() - 2);
			select.setY(mapComposite.currentControl.getY()
					- 2);

			mapComposite.append(select);
		}

		body.setCurrent(mapComposite);

		FrameItem frame = new FrameItem(4, body.getX(),
				(body.getY() + body.getH() * 2 / 3), body.getW(), body.getH() / 3);
		body.append(frame);
		appendTextComposite();

		// Pushes the text below the map area.
		textComposite.setMarginTop(5 + (body.getH() * 2 / 3));

		body.appendAdd(textComposite);
		initMapDescrption();
	}

	protected ImageItem creatCity(Map s) {
		// Icon by id range: id/1000 of 2 (e.g. 2015) uses cell 109, 8 uses cell 91, any other cell
		// 108.
		if( s.id / 1000 == 2)
		return new ImageItem(getCell(109));
		else if (s.id / 1000 == 8 )
			return new ImageItem(getCell(91));
		
		return new ImageItem(getCell(108));
	}

	protected void appendTextComposite() {
		textComposite = new MyMessageComposite(w - 10, body.getH() / 3 - 5);
		textComposite.setMarginLeft(5);
	}

	private void setMessagePosition() {
		if (mapComposite.currentControl == null || select == null)
			return;

		select.setX(mapComposite.currentControl.getX() - 2);
		select.setY(mapComposite.currentControl.getY() - 2);
		// The frame's rect is moved along with its position.
		select.rect.setX(select.getX());
		select.rect.setY(select.getY());

	}

	private void initMapDescrption() {

		textComposite.removeAll();
		// Reads the Map held by the current control, so a focused item must exist.
		Map temp = (Map) mapComposite.currentControl.getObject();
		mapid = temp.id;
		textComposite.initMessage(temp.text);
}

	/**
	 * E.g. with mapsID {5,7,9}, id 7 returns 2; id 0, a negative id or one not on this star
	 * returns 0.
	 */
	private int getUseIndex(int id) {
		if (id > 0) {
			for (int i = 0; i < star.mapsID.length; i++) {
				if (id == star.mapsID[i]) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	public void onFireCommand() {
		// Offers teleport and pathfinding to the focused map as menu actions 25 and 26.
		Map m = (Map) mapComposite.currentControl.getObject();
		if (mapComposite.getFocused() && m!= null) {
			setCurrentScreen(new MenuScreen(new String[] {
					"1.传送至" + m.name, "2.寻路至" + m.name }, new int[] { 25, 26 }, m));

		}

	}

	public void onLeftCommand() {

		// Returns to an existing star screen instead of opening a new one.
		if (preScreen instanceof StarScreen) {
			backPreScreen();
		} else {
			this.setCurrentScreen(new StarScreen());
		}

	}

	public void onRightCommand() {
		backGameScreen();

	}

	public void operation() 
	{
		// Skipped while the composite has no children.
		if(mapComposite.children.isEmpty() == false )
		{
			setMessagePosition();
			Map m = (Map) mapComposite.currentControl.getObject();
			if(m.id != mapid)
			 {
				initMapDescrption();
			 }
		}
		
	}
}
