/*
 * Lets the player edit hotkey bindings on a screen with four parts stacked from the top: the
 * hotkey slots, a centred skill button, a clipped row of system-action icons flanked by two arrow
 * images, and a pack composite filling the rest. Fire opens a different next step depending on the
 * focused part: a cancel/clear menu for a focused slot, the skill screen for the skill button, or
 * an input screen for the focused icon. Both soft keys save and return. Fields used by the event
 * and paint methods are set in createBody, and only showInFront checks for null first.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.IconItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SystemIconItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

/**
 * 快捷设置
 */
public class HotKeyScreen extends BaseScreen
{
    /**
     * Action codes given to the system icons as keys; createBody lists the four selection codes
     * (15 to 18) before the four directions (11 to 14), so list position and code differ there.
     */
    public final static byte Property = 0;
    public final static byte Bag = 1;
    public final static byte Collection = 2;
    public final static byte Task = 3;
    public final static byte Team = 4;
    public final static byte Friend = 5;
    public final static byte FindPath = 6;
    public final static byte Skill1 = 7;
    public final static byte Map = 8;
    public final static byte Help = 9;
    public final static byte HungUp = 10;
    public final static byte Up = 11;
    public final static byte Down = 12;
    public final static byte Left = 13;
    public final static byte Right = 14;
    public final static byte ChioceMonst = 15;
    public final static byte ChioceAttackRole = 16;
    public final static byte ChioceFriendRole = 17;
    public final static byte ChioceNPC = 18;

    protected HotKeyComposite skba;
    protected ButtonItem but[];

    protected SystemIconItem icon[];
    protected ClipComposite system;
    protected ImageItem systemLeft, systemRight;
    protected int systemCount, systemIndex;

    protected PackComposite packScreen;
    
    /**
     * Height of the band between the buttons and the pack area, used to centre the icon row and
     * arrows vertically and as the height of the pointer hit areas.
     */
    protected int addh;

    public HotKeyScreen()
    {
    	title = "快捷设置";
    	appendControl();
    	setCommandLabel(leftCommand, "保存");
    }

    @Override public void onFireCommand()
    {
		// Only the first focused slot opens the menu, and its key is passed to it boxed as an
		// Integer.
		if (skba.getFocused()) {
			for (int i = 0; i < skba.hotItems.length; i++) {
				if (skba.hotItems[i].getFocused()) {
					setCurrentScreen(new MenuScreen(new String[] { "1.取消按键", "2.清空所有" }, new int[] {55, 75 }, new Integer(skba.hotItems[i].hot.key)));
					return;
				}
			}
		}
		else if (but[1].getFocused()){
			setCurrentScreen(new SkillScreen());
		}
		else if (system.getFocused()) {
			SystemIconItem iconItem = (SystemIconItem)system.currentControl;
			// The cast holds because createBody adds only SystemIconItem children to this
			// composite.
			GameMidlet.getInstance().setInputScreen(17,iconItem);
		}
    }

    public void createBody()
    {
    	String str[] = {"角色", "背包", "使用", "任务", "组队", "好友", "寻路", "技能", "地图", "帮助", "挂机", "选怪", "选敌对玩家", "选友方玩家", "选NPC", "上", "下", "左", "右"};
    	// Maps list position to action code; for example position 11 ("选怪") gets ChioceMonst (15)
    	// and position 15 ("上") gets Up (11). The str, key, cell and addCell arrays all have 19
    	// entries and must stay aligned by position.
    	int key[] = new int[19];
    	key[Property] = Property;
		key[Bag] = Bag;
    	key[Collection] = Collection;
    	key[Task] = Task;
    	key[Team] = Team;
    	key[Friend] = Friend;
    	key[FindPath] = FindPath;
    	key[Skill1] = Skill1;
    	key[Map] = Map;
    	key[Help] = Help;
    	key[HungUp] = HungUp;
    	key[11] = ChioceMonst;
    	key[12] = ChioceAttackRole;
    	key[13] = ChioceFriendRole;
    	key[14] = ChioceNPC;
    	key[15] = Up;
    	key[16] = Down;
    	key[17] = Left;
    	key[18] = Right;
    	
    	// The last four positions share one cell and differ only by their addCell transform.
    	int cell[] = {478, 474, 480, 479, 482, 476, 481, 477, 475, 473, 60, 493, 495, 494, 496, 492, 492, 492, 492};
    	
    	// transforms of the arrow icons
    	int addCell[] = new int[19];
    	// Left (position 17) keeps 0 and uses the cell unchanged.
    	addCell[15] = 5;
    	addCell[16] = 6;
    	addCell[18] = 2;
    	
    	icon = new SystemIconItem[str.length];
    	systemCount = icon.length;
        
    	skba = new HotKeyComposite();
        skba.setMarginLeft((windowsW - skba.getW())/2);
        body.append(skba);

        but = new ButtonItem[3];
        but[0] = new ButtonItem("系统");
        but[1] = new ButtonItem("技能");
        but[2] = new ButtonItem("道具");
        
        but[0].setAnchor(12);
        but[1].setAnchor(12);
        but[2].setAnchor(12);
        
        // Side buttons sit one button width left and right of the centred skill button, but both
        // are hidden, so only the skill button shows.
        but[0].setMarginLeft(-but[0].getW());
        but[2].setMarginLeft(but[0].getW());        

        but[0].setMarginTop(skba.getH()+5);
        but[1].setMarginTop(skba.getH()+5);
        but[2].setMarginTop(skba.getH()+5);
        
        but[0].setFocusable(false);  //禁止切换系统
        but[0].setVisible(false);
        but[2].setVisible(false);  //禁止
        
        but[2].setFocusable(false); //禁止切换道具
        
        body.appendAdd(but[0]);
        body.append(but[1]);
        body.append(but[2]);

        // Number of icons visible at once; with w = 240 and an iconKW of 30 it is 7, and it is
        // capped at the full icon count.
        int count = (w-30)/IconItem.iconKW;
        
        if (count>icon.length) {
        	count = icon.length;
        }
        
        system = new ClipComposite(IconItem.iconKW*count,IconItem.iconKW);
        
        // Top of the pack area: half the body height minus 15, raised if needed so the slots,
        // buttons and icon row fit above it.
        int th = body.getH()/2-15;
        
        if (th<skba.getH() + 4 + but[0].getH() + system.getH()) {
        	th = skba.getH() + 4 + but[0].getH() + system.getH();
        }
        
        addh = th-skba.getH() - 2 - but[0].getH();
        system.setLayout(new RelativeLayout());
        system.setFocusable(true);
        system.setMarginLeft((w - system.getW())/2);
        system.setMarginTop(skba.getH() + 2 + but[0].getH() + (addh-system.getH())/2);

        body.appendAdd(system);

        for (int i=0;i<icon.length;i++) {
        	icon[i] = new SystemIconItem(key[i],cell[i],str[i],addCell[i]);
        	// Icons are placed side by side at i times their width; the clip shows count of them,
        	// and paging moves through the rest.
        	icon[i].setMarginLeft(icon[i].getW()*i);
        	system.append(icon[i]);
        }
        
        systemLeft = new ImageItem(getCell(19));
        systemLeft.setMarginLeft(10);
        systemLeft.setMarginTop(skba.getH() + 2 +  but[0].getH() + (addh-systemLeft.getH())/2);
        body.append(systemLeft);
        
        systemRight = new ImageItem(getCell(19),2);
        systemRight.setMarginLeft(body.getW()-10-systemRight.getW());       
        systemRight.setMarginTop(skba.getH() + 5 +  but[0].getH() + (addh-systemRight.getH())/2);
        body.append(systemRight);
        
        // The pack composite takes all body height below th.
        packScreen = new PackComposite(21,body.getH()-th);
        packScreen.setMarginTop(th);
        body.appendAdd(packScreen);
        
        body.setCurrent(skba);
    }

    @Override
	public void handleEvent(Event e)
    {
    	switch(e.keyCode)
    	{
        // Key code 48 goes to the slot composite's changeBar; every other key gets the base
        // handling.
        case 48:
        	skba.changeBar(e);
        	break;
        default:
        	super.handleEvent(e);	
    	}
    }
    
    /**
     * Gives access to the base pointer handling without the arrow checks added below.
     */
    protected void superPointEvent(Event e){
    	super.pointEvent(e);
    }
    
    @Override
    public void pointEvent(Event e) {
    	super.pointEvent(e);
    	
    	int xoff = body.getX();
    	// The top of the band in which the arrows are tested; the band height is addh.
    	int yoff = body.getY() + skba.getH() + 5 +  but[0].getH();
    	
    	// The left hit area runs from the body's left edge to the arrow's right edge. A press
    	// (state 1) focuses the row, pages it, and shows the pressed image one pixel outward; any
    	// other state restores the arrow image and position.
    	if (Methods.Contain(e.x, e.y,1,1,xoff ,yoff,systemLeft.getX()+systemLeft.getW(),addh)) {
    		if (e.pointState==1) {
    			body.setCurrent(system);
    			system.pageLeft(e);
    			systemLeft.setImage(getCell(18));
    			systemLeft.xoff = systemLeft.getX()-1;
    		}
    		else {
    			systemLeft.setImage(getCell(19));
    			systemLeft.xoff = systemLeft.getX();
    		}
    		
    	}
    	else if (Methods.Contain(e.x, e.y,1,1,systemRight.getX(),yoff,w - systemRight.getX(),addh)) {
    		if (e.pointState==1) {
    			body.setCurrent(system);
    			system.pageRight(e);
    			systemRight.setImage(getCell(18));
    			systemRight.xoff = systemRight.getX()+1;
    		}
    		else {
    			systemRight.setImage(getCell(19));
    			systemRight.xoff = systemRight.getX();
    		}
    	}
    }

    public void showInFront(Graphics g) {
		if (icon == null)
			return;
		
    	// Draws the focused icon's name in a box one font height above it. The box is the text
    	// width plus 4, centred on the icon and kept inside x to x+w; for an icon at x=100, width
    	// 30 and sw=50, x1 = 100 + (30-50)/2 = 90.
    	if (system.getFocused()) {
	    	for (int i=0;i<icon.length;i++) {
	    		if (icon[i].getFocused()) {    			
	    	        int x1 = icon[i].getX();
	    	        int y1 = icon[i].getY();
	    	        String s = icon[i].name;
	    	        int sw = font.stringWidth(s)+4;
	
	    	        x1 += (icon[i].getW() - sw)/2;
	    	        
	    	        if (x1<x) {
	    	        	x1 = x;
	    	        }
	    	        else if (x1+sw > x+w) {
	    	        	x1 = x+w-sw;
	    	        }
	    	        
	    	        y1 -= FONT_HEIGHT;
	
	    	        IU.drawExtend(g, AlphImage, x1, y1,sw,FONT_HEIGHT,0);
	
	    	        g.setColor(0x00ffffff);
	    	        g.drawString(s,x1+2,y1+2,0);	    			
	    		}
	    	}
    	}
    }

    public void initBack() {
		skba.init();
    }
    
    @Override
    public void onLeftCommand()
    {
		// Saves, then sets the static initHotKey flag before leaving the screen.
		GF.systemSave(new int[]{4});
		HotKeyComposite.initHotKey = true;
    	backPreScreen();
    }
    
    @Override
    public void onRightCommand()
    {
    	// The right soft key also saves, so leaving this screen by either soft key keeps the
    	// changes.
    	onLeftCommand();
    }
}
