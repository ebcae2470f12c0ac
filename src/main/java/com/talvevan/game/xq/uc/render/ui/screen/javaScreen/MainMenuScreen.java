/*
 * Builds the full-screen start menu: a title image, a name banner, a menu bar showing one
 * horizontal strip cut from a six-strip caption image, and an arrow on each side of the bar. Keys
 * and touches step a selection index left or right, and each step re-clips the caption through
 * getMenuY. Confirming acts on that index. The controls are created once in appendControl, so the
 * arrows, bar and caption must exist before any event arrives.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.ManageRun;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MainMenuScreen extends Composite{
	/**
	 * Both arrows share this image; the right one is only drawn mirrored, and a touch temporarily
	 * swaps in IMG_ARROW_SHINE.
	 */
	private Image IMG_ARROW_LEFT = null;
	private Image IMG_ARROW_SHINE = null;
	private ImageItem itemLeft = null;
	private ImageItem itemRight = null;
	private ImageItem itemMenu = null;
	
	/**
	 * 图片主体
	 */
    private ImageItem menuBar = null;
    /**
     * 主菜单选择索引:需要处理未登录的情况,如果未登陆,0位置为登陆
     */
    private int index;
	
	Image IMG_TEXT;
	
	/**
	 * 打开主菜单
	 */
	public MainMenuScreen() {
		GF.systemLoad(new int[]{2});
		clearBack = true;
		setLayout(new RelativeLayout());
		w = SW;
		h = SH;
		appendControl();
	}
	
	ImageItem imgBlood,imgBlood2;
	@Override
	protected void appendControl(){
		// The vertical positions are chained: the banner and the menu bar are placed from the
		// title item's Y, and the caption and arrows are placed from the bar's Y, so the title
		// must be appended first.
		Image IMG_ICON = GF.titleImage;
		IMG_ARROW_LEFT = getPngData("/ui/arrow.h");
		IMG_ARROW_SHINE = getPngData("/ui/arrowShine.h");
		Image IMG_NAME = getPngData("/ui/name.h");
        Image IMG_MENU_BG = getPngData("/ui/menuBar.h");
        IMG_TEXT = getPngData("/ui/menuString.h");
        
        
		ImageItem item = new ImageItem(IMG_ICON);
		item.setAnchor(36);
		append(item);

        ImageItem name = new ImageItem(IMG_NAME);
        name.setAnchor(12);
        name.setMarginTop(item.getY() + h / 6);
        append(name);

        int bottomh = h / 12;
        menuBar = new ImageItem(IMG_MENU_BG);
        menuBar.setAnchor(12);
        menuBar.setMarginTop(item.getY() + item.getH() - bottomh - menuBar.getH());
        append(menuBar);
        
        // The caption is a one-sixth-height window into IMG_TEXT, positioned at getMenuY(); an
        // image 120 px tall gives 20 px strips.
        itemMenu = new ImageItem(IMG_TEXT, 0, getMenuY(), IMG_TEXT.getWidth(), IMG_TEXT.getHeight() / 6, 0);
        itemMenu.setAnchor(12);
        // Centers the strip vertically inside the bar, then pushes it 2 px lower.
        itemMenu.setMarginTop(menuBar.getY() + (IMG_MENU_BG.getHeight()-IMG_TEXT.getHeight()/6)/2+2);
        append(itemMenu);
        
        
        itemLeft = new ImageItem(IMG_ARROW_LEFT);
        itemLeft.setMarginTop(menuBar.getY() + (IMG_MENU_BG.getHeight() - IMG_ARROW_LEFT.getHeight()) / 2);
        // Places each arrow 10 px outside the bar's left or right edge.
        itemLeft.setMarginLeft(menuBar.getX() - itemLeft.getW() - 10);
        append(itemLeft);

        itemRight = new ImageItem(IMG_ARROW_LEFT);
        itemRight.setMarginTop(menuBar.getY() + (IMG_MENU_BG.getHeight() - IMG_ARROW_LEFT.getHeight()) / 2);
        itemRight.setMarginLeft(menuBar.getX() + menuBar.getW() + 10);
        itemRight.setTrans(Sprite.TRANS_MIRROR);
        append(itemRight);

        setBackgroundColor(0);
        
		ManageRun.cmd = -1;
	}

	/**
	 * 得到菜单的显示位置
	 * 
	 * @return 菜单的显示位置
	 */
	private int getMenuY() {
		// Index 0 uses strip 0 when loginName is empty and strip 1 when it is not; any later index
		// k uses strip k+1. For example, with 20 px strips, index 2 gives y = 20 * 3 = 60.
		int dy = 0;
		if (index == 0) {
			if (UserInfo.loginName.length() > 0) {
				dy = IMG_TEXT.getHeight() / 6;
			}
		} else {
			dy = IMG_TEXT.getHeight() / 6 * (index + 1);
		}
		return dy;
	}

	private void onLeftSelect() {
		index--;
		// Passes the index through Methods.testIndex with the 5 menu entries.
		index = Methods.testIndex(index, 5);
		itemMenu.setClipe(0, getMenuY(), itemMenu.getW(), itemMenu.getH());
	}

	private void onRightSelect() {
		index++;
		index = Methods.testIndex(index, 5);
		itemMenu.setClipe(0, getMenuY(), itemMenu.getW(), itemMenu.getH());
	}

	protected void onConfirmSelect(int index) {
		/**
		 * 0：登陆 3：官方网址 4：退出游戏
		 */
		switch(index){
		case 0:
			// An empty loginName means no saved login, so the login screen opens; otherwise
			// LoginScreen(0) sends request 8 over a fresh socket connector.
			if(UserInfo.loginName.length()==0){
				GameMidlet.getInstance().setLoginScreen(1);
			}else{
				//自动登陆
				LoginScreen manage = new LoginScreen(0);
				// Any previous connection is closed before GF.httpCon is replaced.
				if (GF.httpCon != null) {
					GF.httpCon.close();
				}
				GF.httpCon = SocketConnector.getSocketConnector(manage, GF.flashUrl);
				GF.httpCon.asyncRequest(manage, 8);
				manage.dispose();
			}
			break;
		case 1:
			GameMidlet.getInstance().setLoginScreen(0);
			break;
		case 2:
			GameMidlet.getInstance().setNetScreen();
			break;
		case 3:
			setCurrentScreen(new MessageScreen("官方网址", 0, null));
			break;
		case 4:
			setCurrentScreen(new ExitScreen());
			break;
		}
	}
	

	

	@Override
	public void handleEvent(Event e) {
		switch(e.keyCode){
		case 48:
			imgBlood.setTrans(Methods.testIndex(imgBlood.getTrans()+1, 8));
			imgBlood2.setTrans(Methods.testIndex(imgBlood2.getTrans()+1, 8));
			break;
		// Two key codes map to each direction; -7 is swallowed; unlisted keys fall through to
		// Composite.
		case -3:
		case -1:
			onLeftSelect();
			break;
		case -4:
		case -2:
			onRightSelect();
			break;
		case -5:
			onConfirmSelect(index);
			break;
		case -7:
			break;
		default:
			super.handleEvent(e);
		}
	}
	
	/**
	 * Lets subclasses reach the Composite handlers directly, bypassing this class's overrides.
	 */
	protected void SuperHandleEvent(Event e){
		super.handleEvent(e);
	}
	protected void SuperPointEvent(Event e){
		super.pointEvent(e);
	}
	
	@Override
	public void pointEvent(Event e) {
		if (e.pointState == 1) {
			// A press on the band left of the bar selects left, and a press right of it selects
			// right. Each band is (w - bar width) / 2 wide, so with w = 240 and a 160 px bar the
			// bands are x 0–40 and 200–240.
			if (Methods.Contain(0, menuBar.getY(), (w - menuBar.getW()) / 2, menuBar.getH(), e.x, e.y, 1, 1)) {
				itemLeft.setImage(IMG_ARROW_SHINE);
				onLeftSelect();
			} else if (Methods.Contain(w - (w - menuBar.getW()) / 2, menuBar.getY(), (w - menuBar.getW()) / 2, menuBar
					.getH(), e.x, e.y, 1, 1)) {
				itemRight.setImage(IMG_ARROW_SHINE);
				onRightSelect();
			} else if (menuBar.collidesWith(e.x, e.y)) {
				onConfirmSelect(index);
			}
		} else if (e.pointState == 2) {
			// When the touch is released, both arrows go back to the normal image.
			itemLeft.setImage(IMG_ARROW_LEFT);
			itemRight.setImage(IMG_ARROW_LEFT);
		}
	}
}
