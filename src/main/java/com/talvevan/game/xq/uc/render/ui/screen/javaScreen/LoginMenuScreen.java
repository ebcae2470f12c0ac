/*
 * Builds and runs the login screen: a scrolling background strip, animated ships, and a login form
 * with an account drop list, a password field, a login button, a row of bottom buttons and a close
 * image. The constructor calls init, which appends the background and ships and then calls
 * appentLogin for the form. render calls operation every frame to move the focus box, copy the
 * drop list title into GF.loginName, and scroll the background and ships. Fire and soft-key
 * commands either start an asynchronous request through landing, passing this object as the
 * WaitProcess whose doRequest and doResponse hand off to a LoginManage, or clear the screen and
 * switch to another one. clearScreen saves the focused tab index so that a later initBack can
 * rebuild the controls and restore focus.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.LoginManage;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.net.WaitProcess;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoginMenuScreen extends Composite implements WaitProcess{
    protected ImageItem[] backs;        //背景
    protected ActionItem star;
    protected ActionItem ship1;
    protected ActionItem ship2;
    protected ActionItem ship3;
    protected ImageItem title;
    protected ImageItem lab1;
    protected ImageItem lab2;
    protected DropListItem   drop;
    protected TextItem secret;
    protected ImageItem cancel;              //右软键取消
    protected ImageItem land;           //登陆
    protected LabelItem version;        //版本号
    protected ImageItem[] buts;
    protected ExtendImage select;       //选择框
    /**
     * Index in tabItems of the focused control, saved by clearScreen and reapplied at the end of
     * appentLogin; it starts at 0, and a value of -1 (focused control not in tabItems) skips the
     * restore.
     */
    protected int itemIndex;
    /**
     * Passed to manage.directEnter in doResponse.
     */
    protected boolean isRegist ;
    /**
     * True when the bottom row uses the layout for a player with no saved login name; the left
     * soft key then opens login screen 1 instead of sending a request.
     */
    protected boolean regist;
    LoginManage manage = new LoginManage();
    /**
     * Player id captured at construction; onFireCommand zeroes UserInfo.myself.id before logging
     * in, and initBack puts this value back.
     */
    protected int userid;

    /**
     * Calls only super, so no layout is set, init is not run and every control field stays null.
     */
    public LoginMenuScreen(boolean first){
        super();
    }
    public LoginMenuScreen() {
        super();
        setLayout(new RelativeLayout());
        userid=UserInfo.myself.id;
        if(GameMidlet.getInstance().get5230()){
        	windowsH = SH;windowsW = SW;
        }
        w=SW;  h=SH;
        init();
    }

    protected void init(){
        removeSaveIndex();
        if (!simplify){
	        Image image1 = getImage(0, World.worldImage, "/map/");
	        Image image2 = getImage(1, World.worldImage, "/map/");
	        // Enough tiles to cover the width, plus one spare so the strip can shift right without
	        // a gap; e.g. w=240 with 100-pixel tiles gives 2, plus 1 for the remainder 40, plus 1,
	        // so 4 tiles, alternating image1 and image2.
	        backs = new ImageItem[w/image1.getWidth()+ (w%image1.getWidth()>0?1:0)+1];
	        for (int n =0;n<backs.length;n++){
	            backs[n]= new ImageItem(n%2==0?image1:image2);
	            backs[n].setAnchor(34);
	            backs[n].setMarginRight(n*image1.getWidth());
	            this.append(backs[n]);
	        }
        }
        ActionGroup actionGroup = new ActionGroup(4, (byte)5);
        actionGroup.ActionIndex = 3;
        ship2 = new ActionItem(actionGroup);
        ship2.setW(240);ship2.setH(320);
        ship2.setMarginLeft(-22);
        ship2.setMarginTop(h/2-56);
        // Children are drawn in append order, so ship2 and star lie under ship1, ship3 and the
        // form.
        this.append(ship2);
        ActionGroup actionGroup2 = new ActionGroup(4, (byte)5);
        actionGroup2.ActionIndex = 2;
        star = new ActionItem(actionGroup2);
        star.setMarginLeft(w/2-22);
        star.setMarginTop(h/2-56);
        this.append(star);

        ActionGroup actionGroup1 = new ActionGroup(4, (byte)5);
        ship1 = new ActionItem(actionGroup1);
        ship1.setW(240);ship1.setH(320);
        ship1.setMarginLeft(-22);
        ship1.setMarginTop(h/2-56);
        this.append(ship1);

        ActionGroup actionGroup3 = new ActionGroup(4, (byte)5);
        actionGroup3.ActionIndex = 4;
        ship3 = new ActionItem(actionGroup3);
        ship3.setW(240);ship3.setH(320);
        ship3.setMarginLeft(w/2-22);
        ship3.setMarginTop(h/2-56);
        this.append(ship3);

        // Appended after the scenery so the form draws on top of it.
        appentLogin();

        this.setPreferWidth(w);
        this.setPreferHeight(h);
        this.scrollbarX=null;
        this.scrollbarY=null;
    }

    protected void appendSelect(int bx){
    	select = new ExtendImage(getTitle(17),80,2,true);
        select.setAnchor(17);
        select.setMarginLeft(bx+160);
        select.setMarginBottom(98);
        append(select);
    }

    protected void appentLogin(){
        // The frame is 150 pixels high on screens at least 800 wide, otherwise 130.
        FrameItem frameItem = new FrameItem(18, w,SW>=800?150:130);
        frameItem.setAnchor(17);
        append(frameItem);
        // Left edge of a 220-pixel form centred in the width; w=240 gives (240-220)/2 = 10.
        int bx = (int) (w-220)/2;
        appendSelect(bx);
        title = new ImageItem(getTitle(1));
        title.setAnchor(12);
        title.setMarginTop(5);
        append(title);
        String acount="";
        // Manufacturer 1 gets label image 53 and its account hint, other values except 2 get image
        // 7; under manufacturer 2 the drop list and password field are still built but never
        // appended, so operation and setSelect have non-null targets while only the login button
        // shows.
        if(GameMidlet.getInstance().manufacturer!=2){
	        if(GameMidlet.getInstance().manufacturer==1){
	        	lab1 = new ImageItem(getTitle(53));acount="当乐账号";
	        }else{
	        	lab1 = new ImageItem(getTitle(7));acount="通行证";
	        }
	        lab1.setAnchor(17);
	        lab1.setMarginBottom(getBottomY()+100);
	        lab1.setMarginLeft(bx);
	        append(lab1);
	        lab2 = new ImageItem(getTitle(5));
	        lab2.setAnchor(17);
	        lab2.setMarginBottom(getBottomY()+60);
	        lab2.setMarginLeft(bx+5);
	        append(lab2);
	
	        creatDrop(acount);
	        drop.title = GF.loginName;
	        drop.setAnchor(17);
	        drop.setMarginLeft(bx+50);
	        drop.setMarginBottom(getBottomY()+95);
	        appendAdd(drop);
	
	        creatLand();
	        land.setFocusable(true);
	        land.setShowFocuse(false);
	        land.setAnchor(17);
	        // Places the login button 10 pixels right of the drop list, which itself starts at
	        // bx+50.
	        land.setMarginLeft(bx+50+drop.getW()+10);
	        land.setMarginBottom(95);
	        append(land);
	
	        creatItem();
	        // Shows a fixed mask; the real password stays in GF.password.
	        if(GF.password.length()>0){
	            secret.setText("********");
	        }
	        secret.setAnchor(17);
	        secret.setMarginLeft(bx+50);
	        secret.setMarginBottom(getBottomY()+55);
	        appendAdd(secret);
        }else{
        	lab1 = new ImageItem(getTitle(7));
        	lab2 = new ImageItem(getTitle(5));
        	TextItem texta = new TextItem(0,"","",16);
        	drop = new DropListItem(UserInfo.loginNames, 120,texta,false);
        	secret= new TextItem(1,"","",16);
        	creatLand();
	        land.setFocusable(true);
	        land.setShowFocuse(false);
	        land.setAnchor(20);
	        land.setMarginBottom(getBottomY()+70);
	        append(land);
        }
        // Button roles, matched in onFireCommand: buts[0] logs in, buts[1] opens the net screen,
        // buts[2] the web screen and buts[3] login screen 1.
        buts = new ImageItem[4];
        creatButton();
        for (int n = 0;n<buts.length;n++){
            buts[n].setFocusable(true);
            buts[n].setShowFocuse(false);
        }
        // The first three buttons are centred in thirds of the width; buts[3] is not appended.
        if(GameMidlet.getInstance().manufacturer==2){
        	int tw=w/3;
        	for(int i=0;i<3;i++){
        		buts[i].setAnchor(17);
        		buts[i].setMarginBottom(20);
        		buts[i].setMarginLeft(tw*i+(tw-buts[i].getW())/2);
        		if(i==0){
        			appendAdd(buts[i]);
        		}else{append(buts[i]);}
        	}
        	regist=false;
        }else{
	        // With no saved login name, buts[0] is left out and buts[3] takes the first third;
	        // e.g. w=240, tw=80 and 60-pixel buttons give left margins 10, 90 and 170.
	        if(UserInfo.loginName.length()==0){
	        	int tw=w/3;
	        	for(int i=0;i<buts.length;i++){
	        		buts[i].setAnchor(17);
	        		buts[i].setMarginBottom(20);
	        	}
	        	buts[3].setMarginLeft((tw-buts[3].getW())/2);
	        	buts[1].setMarginLeft(tw+(tw-buts[1].getW())/2);
	        	buts[2].setMarginLeft(tw*2+(tw-buts[2].getW())/2);
	        	appendAdd(buts[3]);
	        	append(buts[1]);
	        	append(buts[2]);
	        	regist=true;
	        }else{
	        	// All four buttons are centred in quarters of the width.
	        	int tw=w/4;
	        	for(int i=0;i<buts.length;i++){
	        		buts[i].setAnchor(17);
	        		buts[i].setMarginBottom(20);
	        		buts[i].setMarginLeft(tw*i+(tw-buts[i].getW())/2);
	        		if(i==0){
	        			appendAdd(buts[i]);
	        		}else{append(buts[i]);}
	        	}
	        	regist=false;
	        }
        }
        ImageItem bubbles = new ImageItem(getTitle(45));
        bubbles.setAnchor(20);
        append(bubbles);
        version =new LabelItem("V 0.1.1",2);
        version.setMarginLeft(10);  version.setMarginTop(2);
        append(version);
        // The touch area reaches 30 pixels beyond each edge of the close image.
        cancel =new ImageItem(getTitle(46)){
            public boolean collidesWith(int x0, int y0) {
                return Methods.Contain(x0, y0, 1, 1, x-30, y-30, w + 60, h + 60);
            }
        };
        cancel.setFocusable(true);
        cancel.setShowFocuse(false);
        cancel.setAnchor(10);
        cancel.setMarginTop(10);
        cancel.setMarginRight(10);
        append(cancel);
        // Refocuses the control that was current when clearScreen last ran.
        if (itemIndex>=0){
            this.setCurrent((Control)tabItems.elementAt(itemIndex));
        }
    }
    /**
     * Extra bottom margin for the form labels and fields; 0 here, so a subclass can raise them by
     * overriding it.
     */
    protected int getBottomY(){
    	return 0;
    }
    protected void creatLand(){
    	land =creatButton(2);
    }
    protected void creatButton(){
    	buts[0]= creatButton(4);
        buts[1]= creatButton(6);
        buts[2]= creatButton(3);
        buts[3]= creatButton(8);
    }
    protected ImageItem creatButton(int id){
    	return new ImageItem(getTitle(id)){
            // Counts touches up to 10 pixels outside the image as hits.
            public boolean collidesWith(int x0, int y0) {
                return Methods.Contain(x0, y0, 1, 1, x-10, y-10, w+20, h+20);
            }
        };
    }
    protected void creatDrop(String acount){
    	TextItem texta = new TextItem(0,acount,GF.loginName,16);
    	// After a fire press or a pointer event with state 2, the chosen title becomes
    	// GF.loginName and addName loads that account's saved password.
    	drop = new DropListItem(UserInfo.loginNames, 120,texta,false){
            public boolean onFirePressed() {
                boolean back = super.onFirePressed();
                GF.loginName=title;
                LoginMenuScreen.this.addName();
                return back;
            }
            public boolean onDirPointEvent(Event event) {
                boolean ret = super.onDirPointEvent(event);
                if(event.pointState==2){
                    GF.loginName=title;
                    LoginMenuScreen.this.addName();
                }
                return ret;
            }
        };
    	
    }
    protected void creatItem(){
    	secret= new TextItem(1,"游戏密码",GF.password,16);
        secret.setW(120);
    }
    /**
     * Acts only on a focused control, centring the box on it; e.g. a control at x=50 and 60 wide
     * with an 80-wide box puts the box at 50+(60-80)/2 = 40. Over the drop list or the password
     * field the box is hidden but still moved.
     */
    protected void setSelect(Control control){
        if(control!=null&&control.getFocused()){
            if(control== drop||control==secret){
                select.setVisible(false);
            }else{
                select.setVisible(true);
            }
            select.setX(control.getX()+(control.getW()-select.getW())/2);
            select.setY(control.getY()+(control.getH()-select.getH())/2);
        }
    }
    public void operation() {
        // Every candidate is passed in, but only the focused one moves the box.
        setSelect(drop);
        setSelect(secret);
        setSelect(land);
        for (int i = 0;i<buts.length;i++){
            setSelect(buts[i]);
        }
        // An empty drop list title never overwrites the current login name.
        if(!GF.loginName.equals(drop.title)&& !drop.title.equals("")){
            GF.loginName=drop.title;
        }
        if (!simplify){
	        // Shifts every tile right by 1 pixel per frame until the first tile's x reaches w,
	        // then lines the tiles up leftward from w and rotates the images.
	        if (backs[0].getX()< w){
	            for (int n =0;n<backs.length;n++){
	                backs[n].setX(backs[n].getX()+1);
	            }
	        }
	        if (backs[0].getX()>= w){
	            Image first = backs[0].image;
	            for (int n =0;n<backs.length;n++){
	                backs[n].setX(w-backs[n].getW()*(n+1));
	                if (n+1<backs.length){
	                    backs[n].image= backs[n+1].image;
	                }else{
	                    // Each tile takes the next tile's image and the last takes the image two
	                    // places back, which has already been rotated; A B A B becomes B A B A, so
	                    // the alternation holds. A two-tile strip gives the last tile the old
	                    // first image.
	                    backs[n].image= n>=2?backs[n-2].image:first;
	                }
	            }
	        }
        }
        // Ships 1 and 2 move right 1 pixel per frame and wrap to just past the left edge, using
        // the current action's animX and animW; ship3 moves left 2 pixels and wraps to the right
        // edge.
        if (ship1.getX()< w -ship1.an.an.animX[ship1.an.ActionIndex] ){
            ship1.setX(ship1.getX()+1);
        }else{
            ship1.setX(-(ship1.an.an.animW[ship1.an.ActionIndex] +
                    ship1.an.an.animX[ship1.an.ActionIndex]));
        }
        if (ship2.getX()< w -ship2.an.an.animX[ship2.an.ActionIndex] ){
            ship2.setX(ship2.getX()+1);
        }else{
            ship2.setX(-(ship2.an.an.animW[ship2.an.ActionIndex] +
                    ship2.an.an.animX[ship2.an.ActionIndex]));
        }
        if (ship3.getX()> -(ship3.an.an.animW[ship3.an.ActionIndex] +
                ship3.an.an.animX[ship3.an.ActionIndex])){
            ship3.setX(ship3.getX()-2);
        }else{
            ship3.setX(w -ship3.an.an.animX[ship3.an.ActionIndex]);
        }
    }
    public void clearScreen() {
        // Saved before removeAll so that init can restore focus.
        this.itemIndex =this.tabItems.indexOf(this.currentControl);
        this.removeAll();
        // Drops the cached action images keyed 11 to 23 and the title image cache.
        for (int i = 0; i < 13; i++){
            ActionGroup.otherActionImage.remove(new Integer(i+11));
        }
        titleCache.clear();
    }

    public void initBack(){
        // Restores the id that onFireCommand may have zeroed, then rebuilds every control.
        UserInfo.myself.id=userid;
        init();
    }

    public void render(Graphics g) {
        // Positions are updated before drawing, even when the screen is hidden.
        operation();
        if (visible){
            g.setClip(0,0,SW,SH);
            for (int i = 0; i <children.size() ; i++) {
                Control item = (Control) children.elementAt(i);
                if (item.getVisible()){
                    item.render(g);
                    if (rect!=null){
                        // A child's render may change the clip, so after each child it is reset to
                        // rect if set, otherwise to the screen's bounds.
                        g.setClip(rect.getX(),rect.getY(),rect.getW(),rect.getH());
                    }else{
                        g.setClip(x,y,w,h);
                    }
                }
            }
            g.setClip(0,0,SW,SH);
            showInFront(g);
        }
    }

    public void onLeftCommand() {
    	if(GameMidlet.getInstance().manufacturer==2){
        	GameMidlet.getInstance().login();
        }else{
        	// With no register layout this sends the same login request as buts[0], without its
        	// length check.
        	if(!regist){
	            landing(8);
	        }else{
	            clearScreen();
	            GameMidlet.getInstance().setLoginScreen(1);
	        }
        }
    }


    public void onRightCommand() {
        GF.alert.addMessage("是否退出游戏？", 1, 39,null);
    }

    public void Exit(){
        clearScreen();
        this.setCurrentScreen(new ExitScreen());
    }

    public void onFireCommand() {
        if (land.getFocused()){
        	if(GameMidlet.getInstance().manufacturer==2){
            	GameMidlet.getInstance().login();
            }else{
	            // The login button needs a name and password of at least four characters each and
	            // zeroes the player id before sending; buts[0] only needs a non-empty name.
	            if(GF.loginName.length()>=4&& GF.password.length()>=4){
	                UserInfo.myself.id=0;
	                landing(8);
	            }else{
	                GF.alert.addMessage("用户名和密码长度至少要四位！");
	            }
            }
        }else if(buts[0].getFocused()){
        	if(GameMidlet.getInstance().manufacturer==2){
            	GameMidlet.getInstance().login();
            }else{
            if(GF.loginName.length()>0){
                landing(8);
            }
            }
        }else if(buts[1].getFocused()){
            clearScreen();
            GameMidlet.getInstance().setNetScreen();
        }else if(buts[2].getFocused()){
            clearScreen();
            GameMidlet.getInstance().setWebScreen();
        }else if(buts[3].getFocused()){
            clearScreen();
            GameMidlet.getInstance().setLoginScreen(1);
        }else if(cancel.getFocused()){
            onRightCommand();
        }
    }
    public void landing(int cmd){
        // Ignored while a request is pending (GF.waitStart, set through returnWait); any earlier
        // connector is closed before a new one is opened to GF.flashUrl with this screen as its
        // WaitProcess.
        if (!GF.waitStart){
            if (GF.httpCon!=null){
                GF.httpCon.close();
            }
            GF.httpCon = SocketConnector.getSocketConnector(this,GF.flashUrl);
            GF.httpCon.asyncRequest(this,cmd);
        }
    }
    /**
     * 更换登陆用户名，更换密码
     */
    public void addName(){
        drop.title=GF.loginName;
        drop.layout();
        // With no saved password for the name, GF.password keeps its previous value; the field
        // shows six asterisks while its text field receives the real value.
        String password=(String)UserInfo.loginPasswords.get(GF.loginName);
        if(password!=null){
            GF.password=password;
        }
        if(GF.password.length()>0){
            secret.setText("******");
        }else{
            secret.setText("");
        }
        secret.input.textField.setString(GF.password);
    }
    public void doRequest(int cmd, DataOutputStream dot) throws Exception {
        manage.doRequest(cmd,dot);
    }

    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        manage.doResponse(cmd,dis);
        // For commands below 226 the screen is cleared, saving its focus index, unless directEnter
        // returns true.
        if (cmd<226){
            if (!manage.directEnter(isRegist,UserInfo.myself.id)){
                this.clearScreen();
            }
        }
    }
    public void returnWait(int cmd, boolean waitStart) {
        // Stores the flag that landing checks before sending.
        GF.waitStart = waitStart;
    }
	public void messageVectorADD(int t, int backId, String back, int n) {
		// Like the three methods after it, this hands off to GF.manage, not to this screen's own
		// manage.
		GF.manage.messageVectorADD(t, backId, back, n);
	}
	public String getVn() {
		return GF.manage.getVn();
	}
	public void setWaitStart(boolean tt) {
		GF.manage.setWaitStart(tt);
	}
	public String getAgent() {
		return GF.manage.getAgent();
	}
}
