/*
 * Builds the Android character-creation screen on top of CreatRoleScreen and lays every control
 * out by absolute margins inside a RelativeLayout sized to the whole screen. There are two
 * portrait images, one in each half of the screen, with a frame that marks the chosen sex. Below
 * them sit a name field, a random-name control, version and footer labels, and a cancel button and
 * an ok button. setSex moves the frame to match sexIndex. onFireCommand passes the fire action to
 * the parent handlers and then maps the two buttons to the right and left commands.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.CreatRoleScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

public class AndroidCreatRoleScreen extends CreatRoleScreen { 

 	/**
 	 * The argument must be an Integer holding the profession index; any other type makes the cast
 	 * throw. getNames runs after proIndex is set.
 	 */
 	public AndroidCreatRoleScreen(Object ob){
		proIndex = ((Integer) ob).intValue();
		getNames();
	}
	
	/**
	 * Clears all controls and rebuilds them, so calling this again replaces the layout instead of
	 * adding to it.
	 */
	protected void appendControl(){
		setLayout(new RelativeLayout());
		w = SW;
		h = SH;
		removeAll();
		addBack();
		int toph = 50;
		 select = new FrameItem(19, 128, 400);
		 // Centres the frame in the left half: with getW() = 480 and a frame 128 wide, the left
		 // margin is (240 - 128) / 2 = 56.
		 select.setMarginLeft((getW() / 2 - select.getW()) / 2);
		 select.setMarginTop(toph);
		 append(select);
		 
		//左边的玩家图
		 leftMan = new ImageItem(getAndroidTitle(1)) {
			// When SW is 480 or less, only the top half of the image reacts to touch; otherwise
			// the default hit test applies.
			public boolean collidesWith(int px, int py) {
				return SW <= 480 ? Methods.Contain(px, py, 1, 1, x, y, w, h / 2) : super.collidesWith(px, py);
			}
		};
		leftMan.setFocusable(true);
		leftMan.setShowFocuse(false);
		leftMan.setMarginLeft((getW() / 2 - leftMan.getW()) / 2);
		leftMan.setMarginTop(toph);
		append(leftMan);
		
		//右边图
		rightMan = new ImageItem(getAndroidTitle(2)) {

			public boolean collidesWith(int px, int py) {
				return SW <= 480 ? Methods.Contain(px, py, 1, 1, x, y, w, h / 2) : super.collidesWith(px, py);
			}

		};
		rightMan.setFocusable(true);
		rightMan.setShowFocuse(false);
		// Same centring as leftMan, shifted by half the screen width so the image sits in the
		// right half.
		rightMan.setMarginLeft(getW() / 2 + (getW() / 2 - rightMan.getW()) / 2);
		rightMan.setMarginTop(toph);
		
		append(rightMan);
		
		//命名输入
		LabelItem name = new LabelItem("姓名输入", 2);// 姓名输入
		// When w is above 320, the 150-wide input is centred and the label sits 10 pixels to its
		// left. On narrower screens the label starts at 20 and the input follows it 10 pixels
		// later (name.getW() + 30).
		if (w > 320)
			name.setMarginLeft(((w - 150) / 2) - name.getW() - 10);
		else
			name.setMarginLeft(20);
		name.setMarginTop((getH() / 2) + (word_H - name.getH()) / 2);
		append(name);
		inputName = new TextItem(2, "6个汉字或12个字符", "", 12, 0, 2, 150, FONT_HEIGHT);
		if (w > 320)
			inputName.setMarginLeft((w - 150) / 2);
		else
			inputName.setMarginLeft(name.getW() + 30);
		inputName.setMarginTop((getH() / 2) + (word_H - inputName.getH()) / 2);
		appendAdd(inputName);//添加姓名输入框
		
		//随机名字
		randIamge = new ExtendImage(getTitle(17), 150, 2, true);
		if (w > 320)
			randIamge.setMarginLeft((w - 150) / 2);
		else
			randIamge.setMarginLeft(name.getW() + 30);
		randIamge.setMarginTop(getH() / 2 + word_H + (word_H - randIamge.getH()) / 2);
		// The image stays hidden but keeps its place; randNameLabel is centred over the same area
		// and is the control that takes focus.
		randIamge.setVisible(false);
		appendAdd(randIamge);
		
		randNameLabel = new LabelItem("随机名字");
		randNameLabel.setFocusable(true);
		 randNameLabel.setShowFocused(false);
		if (w > 320)
			randNameLabel.setMarginLeft((w - 150) / 2 + (randIamge.getW() - randNameLabel.getW()) / 2);
		else
			randNameLabel.setMarginLeft(name.getW() + 30 + (randIamge.getW() - randNameLabel.getW()) / 2);
		randNameLabel.setMarginTop(getH() / 2 + word_H + (word_H - randNameLabel.getH()) / 2);
		
		appendAdd(randNameLabel);
		// The name field starts with focus.
		setCurrent(inputName);
		
		LabelItem lab = new LabelItem("V 0.1.1" , 2);
		lab.setMarginLeft(w - lab.getW() - 20);
		if(SW <= 480){
			lab.setMarginTop(5);
		}else{
			lab.setMarginTop(20);
		}
		append(lab);
		
		lab= new LabelItem("2013 Example Studio" , 2);
		lab.setMarginLeft((w - lab.getW())/2);
		if(SW <= 480){
			lab.setMarginTop(h - 5 - lab.getH());
		}else{
			lab.setMarginTop(h - 20 - lab.getH());
		}
		append(lab);
		
		//单独的按钮
		int button = 0;
		int image = 1;
		// Screens 480 wide or less use button style 1 and font image 7; larger screens use style 0
		// and font image 1.
		if(SW <= 480){
			 button = 1;
			 image = 7;
		}
		cancel = new AndroidButton(FontUtil.getFontImage((byte)image, "返回", false), FontUtil.getFontImage((byte)image, "返回", true), button, "返回");
		cancel.setAnchor(18);
		// Both buttons are anchored with code 18. ok has a right margin of 20, and cancel's right
		// margin is its own width plus 40, so cancel sits 20 pixels to the left of ok when the two
		// are the same width.
		cancel.setMarginRight(cancel.getW() + 20 + 20);
		cancel.setMarginBottom(20);
		appendAdd(cancel);
		
		ok = new AndroidButton(FontUtil.getFontImage((byte)image, "确定", false), FontUtil.getFontImage((byte)image, "确定", true), button, "确定");
		ok.setAnchor(18);
		ok.setMarginRight(20);
		ok.setMarginBottom(20);
		append(ok);
		
		setPreferHeight(h);
		setPreferWidth(w);
	 }
	
	/**
	 * 返回和确定按钮
	 */
	 private AndroidButton cancel ;
	 private AndroidButton ok;
	
	protected void setSex(){
		// Moves the frame into the half given by sexIndex. With getW() = 480 and a frame 128 wide,
		// index 0 gives x + 56 and index 1 gives x + 240 + 56.
		select.setX(x + getW() / 2 * sexIndex + (getW() / 2 - select.getW()) / 2);
	}
	
	public void onFireCommand(){
		// The parent fire handling and the random-name press run first; the cancel and ok checks
		// follow them.
		superFire();
		randIamgePress();
		if(cancel.getFocused()){
			onRightCommand();
		}else if(ok.getFocused()){
			onLeftCommand();
		}
	}
}
