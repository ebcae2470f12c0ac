/*
 * Android view of a single mail, built in createBody as a clipped content area above a row of
 * buttons. The row holds delete on the left, reply or return-mail on the right, and collect or
 * pay. The content area shows the header, the message, the money line and the attachment strip.
 * Its height is the body height minus the delete button's height, so that button is created first.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidGoodsComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GetPostScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PostScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidGetPostScreen extends GetPostScreen {

	private ClipComposite composite;
	private AndroidButton deleteBack;
	private ClipComposite sendc;

	public AndroidGetPostScreen(Email em){
		super(em);
	}
	
	protected PostScreen creatPostScreen(){
		return new AndroidPostScreen();
	}
	
	
	//2 返回
	protected void appendDelete(Composite c){
		//有附件或金钱时显示退信，否则显示回复
		String s0 = "回复";
		// The mail must have an id above -1, and either attachments or type 1 with money above
		// zero. In that case the button returns the mail; otherwise it is a reply. onFireCommand
		// checks the same test.
		if(mail.id > -1 && (!mail.packV.isEmpty() || (mail.type == 1 && mail.money > 0))){
			s0 = "退信";
		}
		
		Image img = FontUtil.getFontImage((byte)6, s0, false);
		returnBack = new AndroidButton(img,img,5,s0);
		returnBack.setAnchor(18);
		returnBack.setMarginRight(10);
		c.append(returnBack);
	}
	
	//3附件
	protected void appendGoodsItem(Composite c){
		// The frame's height covers one text line plus one icon row, and the attachment strip sits
		// inside it above a FONT_HEIGHT bottom margin.
		FrameItem frame = new FrameItem(4, c.getW(), word_H + iconKW);
		frame.setAnchor(17);
		c.append(frame);
		
		sendc = new ClipComposite(c.getW() - 20, iconKW);
		sendc.setAnchor(17);
		sendc.setMarginLeft(10);
		sendc.setMarginBottom(FONT_HEIGHT);
		c.append(sendc);
		
		// The goods composite is POSTMAX icons wide and one icon high, inside a clip region 20
		// narrower than c.
		postSend = new AndroidGoodsComposite(mail.packV, Pack.POSTMAX* iconKW, iconKW, Pack.POSTMAX, 19);
		sendc.appendAdd(postSend);
	}
	
	//4金钱
	protected void appendPayLab(Composite c){
		// Type 1 shows the money carried, type 2 shows the price to pay, and any other type leaves
		// the label empty.
		String s = "";
		if (mail.type == 1) {
			s = "金钱：" + mail.money;
		} else if (mail.type == 2) {
			s = "付费：" + mail.money;
		}
		moneyLabel = new LabelItem(s);
		moneyLabel.setMarginLeft(10);
		moneyLabel.setAnchor(17);
		c.append(moneyLabel);
	}
	//5提取
	protected void appendPayButton(Composite c){
		String s1 = "提取";
		// Pay mail (type 2) with payType 1 shows "pay"; all other mail shows "collect".
		if (mail.type == 2 && mail.payType == 1) {
			s1 = "付费";
		}
		Image img = FontUtil.getFontImage((byte)6, s1, false);
		getItem = new AndroidButton(img,img,5,s1);
		getItem.setAnchor(20);
		getItem.setMarginRight(10);
		c.appendAdd(getItem);
	}
	
	public void createBody(){
		//1删除
		Image img = FontUtil.getFontImage((byte)6, "删除", false);
		deleteBack = new AndroidButton(img,img,5,"删除");
		composite = new ClipComposite(body.getW(),body.getH() - deleteBack.getH());
		body.append(composite);
		
		appendTop(composite);
		appendMess(composite);
		
		deleteBack.setAnchor(17);
		deleteBack.setMarginLeft(10);
		body.append(deleteBack);
		
		appendPayLab(composite);
		appendDelete(body);
		
		appendGoodsItem(composite);
		appendPayButton(body);
		
	}
	
	public void onFireCommand(){
		//删除就全部调用父屏幕的
		if(deleteBack.getFocused()){
			//1删除
			onLeftCommand();
		}else if(returnBack.getFocused()){
			// 2 返回
			if (mail.id > -1 && (!mail.packV.isEmpty() || (mail.type == 1 && mail.money > 0))) {
				// When returnMail is not used, a fresh post screen is opened; in both cases
				// backPreScreen runs afterwards.
				returnMail();
			}else{
				backGameScreen();
				setCurrentScreen(new AndroidPostScreen());
			}
			backPreScreen();
		}else{
			super.onFireCommand();
		}
	}
}
