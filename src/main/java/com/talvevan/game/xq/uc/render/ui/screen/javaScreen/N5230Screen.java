/*
 * On-screen touch controls for a game screen: it lays out labelled key buttons, a pad image, two
 * collapse arrows, a gift icon, a skill bar and a minimap, then turns taps on them into key codes
 * passed to the current screen's handleEvent. The append methods build and anchor the items. The
 * leftsuo and rightsuo flags, flipped by the arrows in pointEvent, drive which items uiOperation
 * shows. render draws the world first, then either the full UI with tutorial prompts or a reduced
 * control set, and any plot on top.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.composite.MiniMapComposite;
import com.talvevan.game.xq.uc.render.ui.composite.N5230HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.KeyItem;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

public class N5230Screen extends GameScreen{
	//左边
	private boolean leftsuo=false;
	private KeyItem chat;//聊天按钮
	private ImageItem leftArrow;
	/**
	 * Pad image; pointEvent splits its area into four tap boxes measured from its top-left corner,
	 * each sending its own key code.
	 */
	private ImageItem ImageHandle;
	private KeyItem fan;//翻
	private KeyItem gua;//挂
	private KeyItem chioce;//选
	private KeyItem ok;//ok
	private KeyItem system;//系
	//右边
	private boolean rightsuo=false;
	/**
	 * Tapping this arrow toggles rightsuo, which moves this arrow and the minimap and makes
	 * uiOperation hide or show the right-hand buttons and the skill bar.
	 */
	private ImageItem rightArrow;

	protected void appendHandle(){
		HotKey key=new HotKey();
		key.type=HotKey.keyItem;
		chat=new KeyItem(key, "聊");
		chat.setAnchor(10);
		chat.setMarginRight(62);
		chat.setMarginTop(230);
		append(chat);

		key=new HotKey();
		key.type=HotKey.keyItem;
		ok=new KeyItem(key, "ok");
		ok.setAnchor(18);
		ok.setMarginRight(11);
		ok.setMarginBottom(5);
		append(ok);
		
		// The handle must be created before leftArrow, because leftArrow's bottom margin is
		// derived from the handle's height.
		ImageHandle=new ImageItem(getTitle(56));
		ImageHandle.setAnchor(17);
		ImageHandle.setMarginLeft(11);
		ImageHandle.setMarginBottom(5);
		append(ImageHandle);

		leftArrow=new ImageItem(getCell(114),6)
		{
			public boolean collidesWith(int pointX, int pointY)
			{
				// The hit box is grown by 10 pixels on every side, so a 20x20 arrow at (100,200)
				// accepts taps anywhere in the 40x40 box starting at (90,190).
				return Methods.Contain(pointX, pointY, 1, 1, x-10, y-10, w + 20, h + 20);
			}
		};
		leftArrow.setAnchor(17);
		leftArrow.setMarginLeft(5);
		leftArrow.setMarginBottom(ImageHandle.getH()+10);
		append(leftArrow);
		
		key=new HotKey();
		key.type=HotKey.keyItem;
		fan=new KeyItem(key,"翻");
		fan.setAnchor(10);
		fan.setMarginRight(62);
		fan.setMarginTop(185);
		append(fan);
		
		key=new HotKey();
		key.type=HotKey.keyItem;
		gua=new KeyItem(key,"挂");
		gua.setAnchor(10);
		gua.setMarginRight(11);
		gua.setMarginTop(185);
		append(gua);

		key=new HotKey();
		key.type=HotKey.keyItem;
		chioce=new KeyItem(key,"选");
		chioce.setAnchor(10);
		chioce.setMarginRight(11);
		chioce.setMarginTop(230);
		append(chioce);
		
		key=new HotKey();
		key.type=HotKey.keyItem;
		system=new KeyItem(key, "系");
		system.setAnchor(18);
		system.setMarginRight(62);
		system.setMarginBottom(5);
		append(system);

		rightArrow=new ImageItem(getCell(114),5)
		{
			public boolean collidesWith(int pointX, int pointY)
			{
				return Methods.Contain(pointX, pointY, 1, 1, x-10, y-10, w + 20, h + 20);
			}
		};
		rightArrow.setAnchor(18);
		// Uses the same right margin, leftw, as the minimap, so the two start aligned and
		// pointEvent shifts them together.
		rightArrow.setMarginRight(leftw);
		rightArrow.setMarginBottom(10);
		append(rightArrow);
	}
	protected void appendSystemImage()
	{
		imgGift=new ImageItem(getIcon(122))
		{
			public boolean collidesWith(int pointX, int pointY)
			{
				return Methods.Contain(pointX, pointY, 1, 1, x-10, y-10, w + 20, h + 20);
			}
		};
		imgGift.setAnchor(17);
		// Sits just right of the leftw band; its bottom margin is getBottomH()+5, which is 10 on
		// this screen.
		imgGift.setMarginLeft(leftw  + 10);
		imgGift.setMarginBottom(getBottomH() + 5);
		append(imgGift);
		imgSystem=new ImageItem(getCell(87));
	}

	protected void appendKeyBord(){}
	protected void appendSkillBar(){
		sbar =new N5230HotKeyComposite();
		sbar.setAnchor(10);
		append(sbar);
	}
	protected void appendMiniMap()
	{
		miniMap =new MiniMapComposite(13, 13, 5);
		miniMap.setAnchor(10);
		miniMap.setMarginRight(leftw);
		append(miniMap);
	}
	protected int getBottomH()
	{
		// Overridden bottom height; appendSystemImage reads it to place the gift icon.
		return 5;
	}

	/**
	 * Restores the button titles and clears changeFunction, which lets showUI swap the titles
	 * again the next time another screen is current.
	 */
	public void initBack(){
		sbar.init();
		chat.setTitle(16);
		fan.setTitle(17);
		gua.setTitle(18);
		chioce.setTitle(13);
		((N5230HotKeyComposite)sbar).changeFunction =false;
	}
	
	public void pointEvent(Event e)
	{
		if (hidImage)
		{
			// While hidImage is set, any tap only cancels the cartoon, and none of the buttons
			// react.
			cancelCartoon();
		}
		else
		{
			// Set on the first handled tap; render uses it to decide whether to draw the reduced
			// controls when the full UI is closed.
			touch = true;
			// The branches form one else-if chain, so the first item hit wins. Because the openUI
			// test comes early, while the UI is closed, taps anywhere past the pad go to MapClick.
			if(system.collidesWith(e.x, e.y)){
				if (e.pointState == 2)
				{
					e.keyCode = -7;
					GameMidlet.getInstance().currentScreen.handleEvent(e);
				}
			}else if (ImageHandle.collidesWith(e.x, e.y)&&ImageHandle.getVisible())
			{
				if (e.pointState == 1)
				{
					int sx = ImageHandle.getX();
					int sy = ImageHandle.getY();
					// Boxes are tried in order, and a tap in the gaps between them sends nothing.
					// For example, with the handle at (10,200), a tap at (50,210) falls in the box
					// at (39,200) sized 43x33, giving key code -1.
					if (Methods.Contain(e.x, e.y, 1, 1, sx, sy + 33, 30, 40))
					{
						e.keyCode = -3;
						GameMidlet.getInstance().currentScreen.handleEvent(e);
					}
					else if (Methods.Contain(e.x, e.y, 1, 1, sx +29 , sy, 43, 33))
					{
						e.keyCode = -1;
						GameMidlet.getInstance().currentScreen.handleEvent(e);
					}
					else if (Methods.Contain(e.x, e.y, 1, 1, sx + 29+43, sy + 33, 32, 33))
					{
						e.keyCode = -4;
						GameMidlet.getInstance().currentScreen.handleEvent(e);
					}
					else if (Methods.Contain(e.x, e.y, 1, 1, sx +29 , sy+33+41, 43, 30))
					{
						e.keyCode = -2;
						GameMidlet.getInstance().currentScreen.handleEvent(e);
					}
				}else if(e.pointState == 2){
					// A pad tap in state 2 sends key code 0 instead of one of the box codes.
					e.keyCode = 0;
					GameMidlet.getInstance().currentScreen.handleEvent(e);
				}
			}else if(openUI==false){
				MapClick(e);
			}else if(rightArrow.collidesWith(e.x, e.y)&&rightArrow.getVisible()){
				if (e.pointState == 2)
				{
					if (!rightsuo){
						rightsuo=true;
						// Collapsing pushes the arrow to 10 pixels from the right edge and the
						// minimap flush right. With w=360, leftw=60 and a 100-wide minimap, the
						// minimap moves from x=200 to x=260, and expanding moves it back.
						rightArrow.setX(w - 10 - rightArrow.getW());
						miniMap.setX(w - miniMap.getW());
						miniMap.layout();
						rightArrow.setTrans(6);
					}
					else{
						rightsuo=false;
						rightArrow.setX(w - leftw - rightArrow.getW());
						miniMap.setX(w - leftw - miniMap.getW());
						miniMap.layout();
						rightArrow.setTrans(5);
					}
				}
			}else if(leftArrow.collidesWith(e.x, e.y)){
				if (e.pointState == 2)
				{
					if (!leftsuo){
						leftsuo=true;
						// Only the arrow image flips here; uiOperation later applies leftsuo to
						// the pad's visibility.
						leftArrow.setTrans(5);
					}
					else{
						leftsuo=false;
						leftArrow.setTrans(6);
					}
				}
			}else if (imgGift.collidesWith(e.x, e.y)&&imgGift.getVisible())
			{
				if (e.pointState == 2)
					leftPress();
			}
			else if (chat.collidesWith(e.x, e.y)&&chat.getVisible())
			{
				if (e.pointState == 2)
				{
					e.keyCode = '*';
					GameMidlet.getInstance().currentScreen.handleEvent(e);
				}
			}else if (sbar.collidesWith(e.x, e.y)&&sbar.getVisible())
			{
				// Skill bar taps are dropped while the player's role reports Dingshen().
				if(!Role.selfRole.Dingshen())
					sbar.pointEvent(e);
			}
			else if (gua.collidesWith(e.x, e.y)&&gua.getVisible())
			{
				if (e.pointState == 2)
				{
					e.keyCode = '9';
					GameMidlet.getInstance().currentScreen.handleEvent(e);
				}
			}
			else if (chioce.collidesWith(e.x, e.y)&&chioce.getVisible())
			{
				if (e.pointState == 2)
				{
					e.keyCode = '#';
					GameMidlet.getInstance().currentScreen.handleEvent(e);
				}
			}
			else if (ok.collidesWith(e.x, e.y)&&ok.getVisible())
			{
				if (e.pointState == 2)
				{
					e.keyCode = -5;
					GameMidlet.getInstance().currentScreen.handleEvent(e);
				}
			}
			else if (fan.collidesWith(e.x, e.y)&&fan.getVisible())
			{
				if (e.pointState == 2)
				{
					e.keyCode = '0';
					GameMidlet.getInstance().currentScreen.handleEvent(e);
				}
			}
			else{
				// Taps that hit none of the items are handled by the parent screen's logic.
				superPointEvent(e);
			}
		}
	}
	
	protected void prompt(Graphics g)
	{
		if(hidImage)
			return;
		superPrompt(g);
		{
			// Any listed prompt condition draws a pointer beside the system button and returns, so
			// the skill guide below is skipped. The pointer shifts by 1 pixel on two of every four
			// menuTime ticks, which makes it wobble.
			if(GF.showPrompt(760,1)||GF.showPrompt(765,1)||
					GF.showPrompt(766,1)||GF.showPrompt(772,1)||
					GF.showPrompt(773,1)||GF.showPrompt(779,1)||
					GF.showPrompt(780,1)||GF.showPrompt(786,1)||
					GF.showPrompt(787,1)||GF.showPrompt(821,1)||
					GF.showPrompt(859,1)||GF.showPrompt(868,1)||
					GF.showPrompt(877,1)||(GF.showPrompt(816,2)&&World.map.worldDate.mapId==2001)||
					UserInfo.myself.level==5&&Pack.getItem(new int[]{952,957,962,967,1194,1195,1196,1197})||
					UserInfo.myself.level==10&&Pack.getItem(new int[]{953,958,963,968,2769,2770,2771,2772}))
			{
				// 指向系统按钮
				if (this == GameMidlet.getInstance().currentScreen)
					DrawImage(g, getCell(92), system.getX() - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), system.getY() + (int) (system.getH() - getCell(92).getWidth()) / 2,
							0, 0, getCell(92).getWidth(), getCell(92).getHeight(), 5);
				return;
			}else if(GF.showPrompt(788, 1)||GF.showPrompt(774, 1)||GF.showPrompt(767, 1)||GF.showPrompt(781, 1)){
				// The message is added only when the alert is empty, so repeated frames do not
				// stack copies of it.
				if(GF.promptAlert.isEmpty())
				{
					GF.promptAlert.addMessage("<颜色ff0000>0键<颜色00ff00>切换技能栏，使用指定技能攻击目标。");
				}
				GF.promptAlert.render(g);
				N5230HotKeyComposite sbar0 = (N5230HotKeyComposite)sbar;
			 	for (int j = 0; j < sbar0.tabItems.size(); j++)
				{
					KeyItem item=(KeyItem)sbar0.tabItems.elementAt(j);
					//技能引导
					if(item.hot.icon>-1&&item.hot.type ==HotKey.skill)
					{
						// Only the first skill-type hotkey with one of these ids gets the guide
						// pointer, because the loop breaks after drawing it.
						if(item.hot.id==1||item.hot.id==21||item.hot.id==41||item.hot.id==61){
							int sxheng=item.getX()-30;
							// Places the pointer 30 pixels left of the item and centres a
							// 26-pixel-high marker on the item's height.
							int sshu=item.getY()+(item.getH()-26)/2;
							// The clip is reset to the full screen, so a smaller clip left by
							// earlier drawing cannot cut off the pointer.
							g.setClip(0, 0, w, h);
							DrawImage(g, getCell(92), sxheng+(menuTime % 4 < 2 ? 0 : 1), sshu, 0, 0,
									getCell(92).getWidth(), getCell(92).getHeight(), 5);
							drawFourCell(g, item.getX(), item.getY(), item.getW(), item.getH());
							break;
						}
					}
				}
			}
		}
	}
	
	
	protected boolean showUI(){
    	GameMidlet.getInstance();
		// The titles are swapped only while another screen is current and changeFunction is false;
		// the method always returns true.
		if(GameMidlet.currentScreen!=this&&!((N5230HotKeyComposite)sbar).changeFunction){
			chat.setTitle(11);
			fan.setTitle(0);
			gua.setTitle(9);
			chioce.setTitle(10);
		}
		return true;
	}
	public boolean uiOperation()
	{
		boolean run = true;
		// When the parent refuses the UI, the buttons, pad and arrows are hidden and false is
		// returned. Otherwise the collapse flags decide what is visible, and the arrows always
		// stay visible.
		if(super.uiOperation()){
			if(leftsuo==false){
				ImageHandle.setVisible(true);
			}
			else{
				ImageHandle.setVisible(false);
			}
			if(!rightsuo){
				chat.setVisible(true);
				fan.setVisible(true);
				gua.setVisible(true);
				chioce.setVisible(true);
				ok.setVisible(true);
				system.setVisible(true);
				sbar.setVisible(true);
			}
			else{
				chat.setVisible(false);
				fan.setVisible(false);
				gua.setVisible(false);
				chioce.setVisible(false);
				ok.setVisible(false);
				system.setVisible(false);
				sbar.setVisible(false);
			}
			leftArrow.setVisible(true);
			rightArrow.setVisible(true);
		}
		else{
			ImageHandle.setVisible(false);
			chat.setVisible(false);
			fan.setVisible(false);
			gua.setVisible(false);
			chioce.setVisible(false);
			ok.setVisible(false);
			system.setVisible(false);
			leftArrow.setVisible(false);
			rightArrow.setVisible(false);
			run = false;
		}
		
		return run;
	}
	
	public void render(Graphics g) {
		// World drawing comes first: either the whole map or each nearby user, so the UI drawn
		// afterwards lies on top.
		paintOperation();
		if (openMap == true)
			World.map.render(g);
		else{
			World.map.getNearRole();
			for (int i= 0; i < World.drawUser.size(); i++)
			{
				Mobile role = (Mobile) World.drawUser.elementAt(i);
				role.render(g);
			}
		}

		if(visible){
			if (showUI() == true)
			{	
				if (openUI == true)//UI界面
				{
					paintUI(g);
	    			GameMidlet.getInstance();
					// Tutorial prompts appear only on the current screen and only for players
					// below level 20.
					if (GameMidlet.currentScreen == this && UserInfo.myself.level<20)
					{
						prompt(g);
					}
				} else if (Quality.gameQuality.UIshow==2) {
					if (progress.getVisible()){
						progress.render(g);
					}
					if(touch){
						system.render(g);
						leftArrow.render(g);
						ImageHandle.render(g);
					}
					if (hidImage && plot != null)
					{
						ChatScreen.scrollMess.render(g);
					}
				}
			}
			// The plot is drawn last so it covers everything else while hidImage is set.
			if (hidImage && plot != null)
				plot.render(g);
		}
	}
}
