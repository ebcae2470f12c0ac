/*
 * Shows a single-line editable text field that hands itself to an InputForm for editing when
 * fired. Constructors fill defaults through init or take every value explicitly. layout then trims
 * the text to fit the width into tempText and centres it, and render paints one of three frame
 * styles before drawing tempText. Any change to text must go through setText, because render draws
 * only the laid-out copy.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.render.ui.Components;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InputForm;

import javax.microedition.lcdui.Graphics;

public class TextItem extends Components {
	/**
	 * Title handed to the input form; the two-argument constructor uses a fixed default.
	 */
	public String label = "";
	public String text = "";
	/**
	 * Display copy of text, trimmed by layout; it stays empty until layout runs.
	 */
	public String tempText = "";
	/**
	 * Frame style: 1 draws cell 39 stretched, 0 draws a button and 2 draws a net rectangle. Any
	 * other value draws only the text.
	 */
	private int type=1;
	/**
	 * Maximum text length; init defaults it to 50.
	 */
	public int maxSize;
	/**
	 * One of NOMAL, JAVA or ALPH; init defaults it to 0, which is NOMAL.
	 */
	public int inputStyle;
	public InputForm input;
	/**
	 * Field identifier, one of the byte codes below, chosen by the caller to tell fields apart.
	 */
	public int id;
	public final static byte loginName = 0;
	/** 昵称 */
	public final static byte nickName = 2;
	/** 密码 */
	public final static byte password = 1;
	/** 新密码 */
	public final static byte newpassword = 3;
	/** 密保 */
	public final static byte Securitycode = 4;
	/** 激活码 */
	public final static byte activationCode = 56;
	/** 新密码 */
	public final static byte newpassword2 = 57;
	public final static byte PhoneNumber = 5;

	/** QQ */
	public final static byte qqAccount = 13;

	/** 邮箱 */
	public final static byte email = 14;
	
	/** 绑定码 */
	public final static byte bandingma = 6;

	/** 世界聊天 */
	public final static byte chat = 7;

	/** 省份 */
	public final static byte city = 8;

	/** 年龄 */
	public final static byte age = 9;

	/** 星座 */
	public final static byte Constellation = 10;

	/** 职业 */
	public final static byte profession = 11;

	/** 收入 */
	public final static byte income = 12;
	
	/** 手机 */
	public final static byte phone = 15;

	/** 个人描述 */
	public final static byte personalDescribe = 16;

	/** 秘密 */
	public final static byte secret = 17;
	
	/** 取钱 */
	public final static byte getWareMoney=18;
	

	/** 存钱 */
	public final static byte putWareMoney=19;
	
	/**出售*/
	public final static byte sell=20;
	
	/**购买*/
	public final static byte buy=21;
	
	/**取出仓库*/
	public final static byte putOutWareHouse=22;
	
	/**放入仓库*/
	public final static byte putIntoWareHouse=23;
	
	
	/**起始价格*/
	public final static byte startPrice=24;
	
	/**一口价*/
	public final static byte price=25;
	
	/**购买单价*/
	public final static byte marketBuyPrice=26;
	
	/**购买量*/
	public final static byte marketBuyNum=27;
	
	/**出售单价*/
	public final static byte marketSellPricel=28;
	
	/**出售量*/
	public final static byte marketSellNum=29;
	
	/**帖子*/
	public final static byte post=30;
	
	/**事务*/
	public final static byte transaction = 31;
	
	/**转换大洋*/
	public final static byte transMoney = 32;
	
	/**拆分*/
	public final static byte split = 33;
	
	public final static byte levelStart = 34;
	
	public final static byte levelEnd = 35;
	
	public final static byte search = 36;
	
	/** 起拍价  */
	public final static byte AuctionPrice = 37;
	
	/**帖子标题*/
	public final static byte postTitle = 38;
	
	/**帖子文字*/
	public final static byte postText = 39;
	
	/**赠送金额*/
	public final static byte postMoney = 40;
	
	/**赠送对象*/
	public final static byte postName = 41;
	
	/**添加好友*/
	public final static byte addFriend = 42;
	
    /**集脉*/
	public final static byte jiMai = 43;
	
	/**hotKey*/
	public final static byte skillKeySet = 44;
	
	/**合成数量*/
	public final static byte madeNum = 45;
	
	/**合成*/
	public final static byte Synthesis = 46;
	
	/**私密人物*/
	public final static byte privateRole = 47;
	
	/**耳语*/
	public final static byte whisper = 48;
	
    /**创建帮会*/
	public final static byte creatGuild = 49;
	
	/**帮会通告*/
	public final static byte announcement = 50;
	
	/**帮会招聘*/
	public final static byte hiring = 51;
	
	/**申请加入帮会*/
	public final static byte auxiliary1 = 52;
	
	
	/**寻求排行榜帖子*/
	public final static byte findTop=55;
	
	
	
	
	/**输入样式0*/
	public final static byte NOMAL = 0;
	
	/**输入样式1*/
	public final static byte JAVA=1;
	/**输入样式2*/
	public final static byte ALPH=2;
	
	
	

	/**
	 * Each constructor creates its own InputForm bound to this item.
	 */
	public TextItem(int id, String text) {
		init(id,text);
		label = "信息编辑";
		input = new InputForm(this);
	}

	public TextItem(int id, String label, String text) {
		init(id,text);
		this.label = label;
		input = new InputForm(this);
	}

	public TextItem(int id, String label, String text, int max) {
		init(id,text);
		this.label = label;
		this.maxSize = max;
		input = new InputForm(this);
	}

	public TextItem(int id, String label, String text, int max, int iStyle) {
		init(id,text);
		this.label = label;
		this.maxSize = max;
		this.inputStyle = iStyle;
		input = new InputForm(this);
	}

	/**
	 * Skips init, so size and style are taken as given and cell 39 is never checked here. Type 1
	 * still needs cell 39 to be present at render time.
	 */
	public TextItem(int id, String label, String text, int max, int iStyle,
			int type, int w, int h) {
		focusable = true;
		this.id=id;
		this.text = text;
		this.label = label;
		this.maxSize = max;
		this.inputStyle = iStyle;
		this.type=type;
		this.w = w;
		this.h = h;
		input = new InputForm(this);
	}
    /**init*/
	private void init(int id, String text){
		this.id=id;
		focusable = true;
		this.text = text;
		maxSize = 50;
		inputStyle = 0;
		w = 170;
		// Falls back to the button style when cell 39 is missing or too short for the font; with
		// fontHeight 16 the cell must be at least 12 high.
		if(getCell(39)==null||fontHeight-4>getCell(39).getHeight()){
			type=0;
			h=FONT_HEIGHT;
		}else{
			h=getCell(39).getHeight();
		}
	}

	/**
	 * Text wider than w is cut to its first w/fontWidth-3 characters plus an ellipsis; with w 170
	 * and fontWidth 12 that keeps 11 characters. tempText is then centred horizontally and
	 * vertically.
	 */
	@Override
	public void layout() {
		if (font.stringWidth(text) > w) {
			tempText = text.substring(0, w/fontWidth-3) + "...";
		} else {
			tempText = text;
		}
		xoff = x + (w - font.stringWidth(tempText)) / 2;
		yoff = y + (h - fontHeight) / 2;
	}

	/**
	 * Re-runs layout so tempText and its position follow the new text.
	 */
	public void setText(String str) {
		text = str;
		layout();
	}

	@Override
	public void render(Graphics g) {
		// Frame types 1 and 2 draw focus only when the container also has focus; the button style
		// shows focus itself.
		if (type==1) {
			drawHorizon(g,getCell(39),x, y, w, getCell(39).getHeight(),11);
			if (container.getFouced()&&focused) {
				drawFocused(g,x, y, w, h);
			}
		}else if(type==0){
			drawButton(g, x, y, w, h, false, focused);
		}else if(type==2){
			drawNetRect(g, x, y, w, h);
			if (container.getFouced()&&focused) {
				drawFocused(g,x, y, w, h);
			}
		}
		g.setFont(font);
		g.setColor(foregroundColor);
		g.drawString(tempText, xoff, yoff, 0);
	}

	/**
	 * Switches the display to this item's InputForm and reports the press as handled.
	 */
	@Override
	public boolean onFirePressed() {
		GameMidlet midlet = GameMidlet.getInstance_2();
		midlet.getGameDisplay().setCurrent(input);
		return true;
	}

}
