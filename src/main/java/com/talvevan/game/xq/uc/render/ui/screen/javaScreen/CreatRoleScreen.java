/*
 * Runs the character creation screen: the player picks a sex from two figures, enters a name or
 * takes a random one, and the result goes to the server. The constructor loads name lists from
 * resource files, and createBody lays out the items. page, pointEvent and setSex keep sexIndex and
 * the position of the selection frame in step. Picking the random-name label fills GF.nickname and
 * the text field. The left command then sends request 2 with that nickname, sexIndex and proIndex.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CreatRoleScreen extends BaseScreen implements CommProcess{
    protected FrameItem select;
    protected ImageItem leftMan;
    protected ImageItem rightMan;
    /**
     * 0 selects the left figure and the male given names; 1 selects the right figure and the
     * female names.
     */
    protected int sexIndex;
    protected TextItem inputName;
    protected ExtendImage randIamge;
    protected LabelItem randNameLabel;
    protected Vector lastNames = new Vector();
    protected Vector manNames = new Vector();
    protected Vector femaleNames = new Vector();
    protected MyMessageComposite describe;
    /**
     * Profession index sent on creation; it stays 0 when the no-argument constructor is used.
     */
    protected int proIndex;
    public CreatRoleScreen(){
    	super("创建角色", 2);
    	this.getNames();
    }
    public CreatRoleScreen(Object ob){
    	super("创建角色", 2);
    	// The argument has to be an Integer; it is unboxed here.
    	this.proIndex = (Integer)ob;
    	this.setTitle(this.getTitle(12));
    	this.getNames();
    }
    
    protected void getNames(){
    	// Each time the screen is built, one surname file out of 12 and one given-name file out of
    	// 4 per sex are chosen at random.
    	int id = Methods.nextIntAbs(12);
    	getNames(lastNames, "/randname/lastname/" + id + ".bin");
    	id = Methods.nextIntAbs(4);
    	getNames(manNames, "/randname/man/" + id + ".bin");
    	id = Methods.nextIntAbs(4);
    	getNames(femaleNames, "/randname/female/" + id + ".bin");
    }
    
    public void dispose(){
    	super.dispose();
    	lastNames.removeAllElements();
    	manNames.removeAllElements();
    	femaleNames.removeAllElements();
    }
    
    protected void newBody(){
    	body = new ClipComposite(w, bodyH);
    }
    public void createBody(){
    	body.removeAll();
    	int toph = 20;
    	int centerh = 20;
    	// On screens below 320 pixels high, the top and middle gaps are dropped so the items fit.
    	if(SH < 320){
    		toph = 0;
    		centerh = 0;
    	}
    	select = new FrameItem(19, 85, 146);
    	// Centres the frame in the left half; setSex later shifts it into whichever half is
    	// chosen.
    	select.setMarginLeft((body.getW()/2 - select.getW())/2);
    	select.setMarginTop(toph);
    	body.append(select);
    	leftMan = new ImageItem(this.getTitle(29));
    	leftMan.setFocusable(true);
    	leftMan.setShowFocuse(false);
    	leftMan.setMarginLeft((body.getW()/2 - leftMan.getW())/2);
    	leftMan.setMarginTop(toph);
    	body.append(leftMan);
    	rightMan = new ImageItem(this.getTitle(30));
    	rightMan.setFocusable(true);
    	rightMan.setShowFocuse(false);
    	// Offset by half the body width so the right figure is centred in the right half.
    	rightMan.setMarginLeft(body.getW()/2 + ((body.getW()/2 - rightMan.getW())/2));
    	rightMan.setMarginTop(toph);
    	body.append(rightMan);
    	LabelItem name = new LabelItem("姓名输入", 2);
    	// On screens wider than 320, the 150-wide input is centred and the label sits 10 to its
    	// left; for example, w 360 gives an input margin of 105. On narrower screens the label is
    	// at 20 and the input starts 30 past the label's width.
    	if(w > 320){
	    	name.setMarginLeft(((w - 150)/2) - name.getW() - 10);
    	}else{
    		name.setMarginLeft(20);
    	}
    	name.setMarginTop(toph + centerh + select.getH() + (word_H - name.getH())/2);
    	body.append(name);
    	inputName = new TextItem(2, "6个汉字或12个字符", "", 12);
    	inputName.setW(150);
    	if(w > 320){
    		inputName.setMarginLeft((w - 150)/2);
    	}else{
    		inputName.setMarginLeft(name.getW() + 30);
    	}
    	inputName.setMarginTop(toph + centerh + select.getH() + (word_H - inputName.getH())/2);
    	body.appendAdd(inputName);
    	randIamge = new ExtendImage(this.getTitle(17),150, 2, true);
    	if(w > 320){
    		randIamge.setMarginLeft((w - 150)/2);
    	}else{
    		randIamge.setMarginLeft(name.getW() + 30);
    	}
    	// Placed one text row below the input with the same left edge, so the label added after it
    	// is centred on this image.
    	randIamge.setMarginTop(toph + centerh + select.getH() + word_H + (word_H - randIamge.getH())/2);
    	// Hidden until the random-name label has focus; operation updates this every time it is
    	// called.
    	randIamge.setVisible(false);
    	body.append(randIamge);
    	randNameLabel = new LabelItem("随机名字");
    	randNameLabel.setFocusable(true);
    	randNameLabel.setShowFocused(false);
    	if(w > 320){
    		randNameLabel.setMarginLeft((w - 150)/2 + ((randIamge.getW() - randNameLabel.getW())/2));
    	}else{
    		randNameLabel.setMarginLeft(name.getW() + 30 + ((randIamge.getW() - randNameLabel.getW())/2));
    	}
    	randNameLabel.setMarginTop(toph + centerh + select.getH() + word_H + (word_H - randNameLabel.getH())/2);
    	body.appendAdd(randNameLabel);
    	body.setCurrent(inputName);
    }
    
    protected void superFire(){
    	super.onFireCommand();
    }
    
    public void onFireCommand(){
    	// The parent handles the key first; a random name is picked only while the body holds
    	// focus.
    	super.onFireCommand();
    	if(this.body.getFocused()){
    		this.randIamgePress();
    	}
    }
    
    protected void randIamgePress(){
    	if(this.randNameLabel.getFocused()){
    		// Does nothing when the surname list is empty; if the given-name list for the chosen
    		// sex is empty, the name is just the surname.
    		if(!this.lastNames.isEmpty()){
    			int id = Methods.nextIntAbs(lastNames.size());
    			String last = (String)lastNames.elementAt(id);
    			String first = "";
    			if(this.sexIndex == 0){
    				if(!this.manNames.isEmpty()){
    					id = Methods.nextIntAbs(manNames.size());
    					first = (String)manNames.elementAt(id);
    				}
    			}else if(this.sexIndex == 1){
    				if(!this.femaleNames.isEmpty()){
    					id = Methods.nextIntAbs(femaleNames.size());
    					first = (String)femaleNames.elementAt(id);
    				}
    			}
    			// The given name goes before the surname. The name is stored in GF.nickname, the
    			// item text and its native text field so that all three agree.
    			GF.nickname = first + last;
    			inputName.setText(GF.nickname);
    			inputName.input.textField.setString(GF.nickname);
    		}
    	}
    }
    
    public void operation(){
    	this.randIamge.setVisible(this.randNameLabel.getFocused());
    }

    protected void page(int index){
    	this.sexIndex += index;
    	// After each step, Methods.testIndex keeps the index within the count of sex names.
    	this.sexIndex = Methods.testIndex(sexIndex, UserInfo.sexName.length);
    	this.setSex();
    }
    
    protected void setSex(){
    	// Centres the frame in the half given by sexIndex. For example, body width 240, frame
    	// width 85 and sexIndex 1 give x + 120 + 17. The frame and its rect are both moved so they
    	// stay together.
    	this.select.setX(x + (body.getW()/2) * this.sexIndex + ((body.getW()/2 - select.getW())/2));
    	this.select.rect.setX(x + (body.getW()/2) * this.sexIndex + ((body.getW()/2 - select.getW())/2));
    }
    
    public void pageRight(Event e){
    	super.pageRight(e);
    	this.page(1);
    }
    
    public void pageLeft(Event e){
    	super.pageLeft(e);
    	this.page(-1);
    }
    
    public void pointEvent(Event e) {
    	super.pointEvent(e);
		// State 2 is handled as a tap: tapping a figure makes its sex the selected one.
		if(e.pointState == 2){
			if(this.leftMan.collidesWith(e.x, e.y)){
				sexIndex = 0;
				setSex();
			}else if(this.rightMan.collidesWith(e.x, e.y)){
				sexIndex = 1;
				setSex();
			}
		}
	}
    
    public void onLeftCommand(){
    	Methods.httpConnector.asyncRequest(this, 2);
    }
    /**
     * Writes the same fields whatever cmd is: the nickname, then the sex byte, then the profession
     * byte.
     */
    public void doRequest(int cmd,DataOutputStream dos) throws Exception {
    	StringUtil.println("creatRole doRequest cmd:"+cmd);
    	StringUtil.writeString(dos, GF.nickname);
    	dos.writeByte(this.sexIndex);
    	dos.writeByte(this.proIndex);
    }
    
    public void doResponse(int cmd,DataInputStream dis) throws Exception {
    	StringUtil.println("creatRole doResponse cmd:"+cmd);
    }
}
