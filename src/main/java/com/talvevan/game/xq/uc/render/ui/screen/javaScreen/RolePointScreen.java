/*
 * Lets the player spend free attribute points on four attributes and shows the derived combat
 * stats below them. createBody requests command 61 with the user's id. Its response refreshes ui
 * and rebuilds the screen through init, which draws a top grid of minus and plus buttons and a
 * bottom stats panel. Pressing fire on a focused button moves points between the pending tempData
 * array and the point counter. The left command sends the pending increments as command 63, and
 * that response rebuilds the screen from the refreshed data.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.LineItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RolePointScreen extends BaseScreen implements CommProcess {
	// 属性值
	protected int[] data;
	// 临时属性值
	protected int[] tempData;
	// 属性描述
	protected MyMessageComposite describe;
	// 可用属性点
	protected int point;
	/**
	 * Even indexes are minus buttons and odd indexes are plus buttons; button i belongs to
	 * attribute i / 2.
	 */
	protected ImageItem[] img;
	protected LabelItem[] pointLab;
	protected LabelItem pointsLab;
	protected UserInfo ui;
	// 当前选中的加减按钮索引
	protected int topcIndex;
	// 顶部行高
	protected int rowHeight;
	protected int topHeight;
	// 顶部区域的上边距
	protected int ch;
	protected boolean showPrompt;
	/**
	 * Tooltip text for each attribute, looked up by focused button index / 2.
	 */
	private String des[] = { "物理攻击、物理防御", "命中、暴击、闪避", "原力攻击、原力防御", "HP上限" };
	/**
	 * Tooltip for each stats line, looked up by the focused control's position in
	 * describe.tabItems.
	 */
	private String explain[] = { "体质影响", "每秒自动恢复", "提高物理伤害", "提高原力伤害", "提高治疗效果", "力量影响", "专注影响", "招架吸收伤害", "减少物理伤害", "减少原力伤害",
			"灵巧影响", "灵巧影响", "减少受到暴击", "灵巧影响", "无视对方双防", "概率触发减伤" };

	public RolePointScreen() {
	}

	public RolePointScreen(UserInfo ui) {
		super("角色属性", ui);
		setCommandLabel(leftCommand, "保存");
	}

	public void createBody() {
		ui = (UserInfo) ob;
		rowHeight = super.FONT_HEIGHT;
		// Four attribute rows, the points row and 5 px of padding; with a 16 px font this gives
		// 85.
		this.topHeight = 5 * rowHeight + 5;
		ch = 0;
		// The body is built only when the response to 61 arrives, in doResponse.
		Methods.httpConnector.asyncRequest(this, 61);

		// When set, dispose also clears the shared promptAlert.
		if (GF.showPrompt(765, 1) || GF.showPrompt(772, 1) || GF.showPrompt(779, 1) || GF.showPrompt(786, 1)) {
			showPrompt = true;
			GF.promptAlert.addMessage("点击”+”号，或者使用中键（5键）加点，左软键提交保存");
		}
	}

	protected void init() {
		appendTop(body);
		appendDown(body);
	}

	// 底部的显示
	protected void appendDown(Composite c) {
		// 线条
		LineItem line = new LineItem(0x223f58, w, true);
		// Two divider lines, 2 px apart, separate the attribute grid from the stats panel.
		line.setMarginTop(this.topHeight);
		c.append(line);
		line = new LineItem(0x223f58, w, true);
		line.setMarginTop(this.topHeight + 2);
		c.append(line);
		// Fills the height left below the grid, inset 10 px from each side.
		describe = new MyMessageComposite(c.getW() - 20, c.getH() - this.topHeight - 5);
		describe.setMarginLeft(10);
		// Margins are relative to c, so c's y is subtracted from the line's absolute y.
		describe.setMarginTop(line.getY() + 5 - c.getY());
		c.appendAdd(describe);
		// Keep this order in step with explain, since showInFront picks tooltip text by line
		// position.
		describe.setMessage("HP：" + ui.hp + "/" + ui.maxHp);
		describe.setMessage("EP：" + ui.mp + "/" + ui.maxMp);
		describe.setMessage("攻击强度：" + (int) ui.prop.AttackPower);
		describe.setMessage("原力能量：" + (int) ui.prop.SpellPower);
		describe.setMessage("原力治疗：" + (int) ui.prop.MinCure + "-" + (int) ui.prop.MaxCure);
		describe.setMessage("物理伤害：" + (int) ui.prop.MinPhysicalAttack + "-" + (int) ui.prop.MaxPhysicalAttack);
		describe.setMessage("原力伤害：" + (int) ui.prop.MinForceAttack + "-" + (int) ui.prop.MaxForceAttack);
		describe.setMessage("招架免伤：" + (int) ui.prop.MinParry + "-" + (int) ui.prop.MaxParry);
		describe.setMessage("物理防御：" + getPercentage(ui.prop.PhysicalDefensePercentage));
		describe.setMessage("原力防御：" + getPercentage(ui.prop.ForceDefensePercentage));
		describe.setMessage("暴击：" + getPercentage(ui.prop.CritPercentage));
		describe.setMessage("命中：" + getPercentage(ui.prop.HitPercentage));
		describe.setMessage("韧性：" + getPercentage(ui.prop.ToughnessPercentage));
		describe.setMessage("闪避：" + getPercentage(ui.prop.DodgePercentage));
		describe.setMessage("穿透：" + getPercentage(ui.prop.PenetratePercentage));
		describe.setMessage("招架：" + getPercentage(ui.prop.ParryPercentage));
	}

	// 顶部的显示
	protected void appendTop(Composite c) {
		String label[] = { "力量", "灵巧", "专注", "体质" };
		data = new int[] { ui.prop.Power, ui.prop.Dexterity, ui.prop.Focus, ui.prop.Constitution };
		tempData = new int[4];
		img = new ImageItem[label.length * 2];
		pointLab = new LabelItem[label.length];
		LabelItem lab;
		Composite topComposite = new Composite(c.getW(), 5 * rowHeight + 5);
		topComposite.setLayout(new RelativeLayout());
		topComposite.setFocusable(true);
		topComposite.setAlign(true);
		topComposite.setMarginTop(ch);
		c.append(topComposite);
		for (int i = 0; i < label.length; i++) {
			lab = new LabelItem(label[i]);
			lab.setMarginLeft(10);
			// Centers the item inside row i, which starts at rowHeight * i + 5; with rowHeight 16
			// and a 14 px label, row 2 gives 32 + 5 + 1 = 38.
			lab.setMarginTop(rowHeight * i + 5 + (rowHeight - lab.getH()) / 2);
			topComposite.appendAdd(lab);

			// Minus button; when focused it is drawn with the drawK frame built from cells 131 and
			// 132.
			img[i * 2] = new ImageItem(getCell(37)) {
				protected void drawFocused(Graphics g, int x, int y, int w, int h) {
					drawK(g, getCell(131), getCell(132), x, y, w, h);
				}
			};
			img[i * 2].setFocusable(true);
			img[i * 2].setMarginLeft(((c.getW() - 20) / 2) - img[i].getW() - 20);
			img[i * 2].setMarginTop(rowHeight * i + 5 + (rowHeight - img[i * 2].getH()) / 2);
			topComposite.append(img[i * 2]);

			String text = data[i] + "";
			if (tempData[i] > 0) {
				text += "(+" + tempData[i] + ")";
			}
			pointLab[i] = new LabelItem(text);
			pointLab[i].setMarginLeft(c.getW() / 2 + 20);
			pointLab[i].setMarginTop(rowHeight * i + 5 + (rowHeight - lab.getH()) / 2);
			topComposite.append(pointLab[i]);

			img[i * 2 + 1] = new ImageItem(getCell(36)) {
				protected void drawFocused(Graphics g, int x, int y, int w, int h) {
					drawK(g, getCell(131), getCell(132), x, y, w, h);
				}
			};
			img[i * 2 + 1].setFocusable(true);
			// The plus button is right-aligned 20 px in from c's right edge.
			img[i * 2 + 1].setMarginLeft(c.getW() - 20 - img[i * 2 + 1].getW());
			img[i * 2 + 1].setMarginTop(rowHeight * i + 5 + (rowHeight - img[i * 2 + 1].getH()) / 2);
			topComposite.append(img[i * 2 + 1]);
		}

		c.setCurrent(topComposite);
		// With no saved focus, profession 0, 1 or 2 focuses plus button 1, 3 or 5; any other
		// profession uses img[5].
		if (topcIndex > 0) {// 如果以前有选择
			topComposite.setCurrent(img[topcIndex]);
		} else if (ui.profession < 3) {
			ImageItem image = img[ui.profession * 2 + 1];
			topComposite.setCurrent(image);
		} else {
			topComposite.setCurrent(img[5]);
		}
		// Read from the static UserInfo field, so it reflects the latest server response.
		point = UserInfo.AttributePoints;
		pointsLab = new LabelItem("可分配属性点：" + this.point);
		pointsLab.setMarginLeft(10);
		pointsLab.setMarginTop(rowHeight * label.length + 5);
		topComposite.append(pointsLab);
	}

	private String getPercentage(int num) {
		// num is in hundredths of a percent: 1234 gives "12.34%" and 5 gives "0.05%".
		return num / 100 + "." + ((num / 10) % 10) + (num % 10) + "%";
	}

	public void showInFront(Graphics g) {
		if (body.getFocused()) {
			g.setFont(font);
			int size, x, y;
			if (img != null) {
				for (int i = 0; i < img.length; i++) {
					if (img[i].getFocused()) {
						x = img[i].getX();
						y = img[i].getY();
						size = font.stringWidth(des[i / 2]) + 4;
						// The tooltip is centered between the left edge of the first minus button
						// and the right edge of the first plus button, just below the focused
						// button.
						x = img[0].getX() + ((img[1].getX() + img[1].getW() - img[0].getX()) - size) / 2;
						y = y + img[i].getH();
						IU.drawExtend(g, AlphImage, x, y, size, FONT_HEIGHT, 0);
						g.setColor(0xffff00);
						g.drawString(des[i / 2], x + 2, y + 2, 0);
						break;
					}
				}
			}
			if (describe != null && describe.getFocused()) {
				for (int i = 0; i < describe.tabItems.size(); i++) {
					Control control = (Control) describe.tabItems.elementAt(i);
					if (control.getFocused()) {
						size = font.stringWidth(explain[i]) + 4;
						x = body.getX() + (body.getW() - size) / 2;
						// 提示放在控件下方，超出底部时放到上方
						y = control.getY() + control.getH();
						// Flips the tooltip above the control when placing it below would pass the
						// body's bottom edge.
						if (y + FONT_HEIGHT > body.getY() + body.getH()) {
							y = control.getY() - FONT_HEIGHT;
						}
						IU.drawExtend(g, AlphImage, body.getX(), y, body.getW(), FONT_HEIGHT, 0);
						g.setColor(0xffff00);
						g.drawString(explain[i], x + 2, y + 2, 0);
						break;
					}
				}
			}
		}
	}

	public void operation() {
		if (img != null)
			for (int i = 0; i < img.length; i++) {
				if (img[i].getFocused()) {
					this.topcIndex = i;
					break;
				}
			}
	}

	public void prompt(Graphics g) {
		if (showPrompt) {
			// 提升属性
			if (point > 0) {
				ImageItem image;
				if (ui.profession < 3) {
					image = img[ui.profession * 2 + 1];
				} else {
					image = img[5];
				}
				// The arrow shifts 1 px on alternate pairs of menuTime ticks: 0 and 1 give 0, 2
				// and 3 give 1.
				DrawImage(g, getCell(92), image.getX() - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), image.getY() + (image.getH() - getCell(92).getWidth()) / 2, 0, 0, getCell(92).getWidth(), getCell(92).getHeight(), 5);
				GF.promptAlert.render(g);
			} else {
				Image cell = getCell(92);
				int x = leftCommand.getX();
				DrawImage(g, cell, x + (leftCommand.getW() - getCell(92).getWidth()) / 2, leftCommand.getY() - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), 0, 0, getCell(92).getWidth(), getCell(92).getHeight(), 3);
				this.drawFourCell(g, leftCommand.getX() + 9, leftCommand.getY(), leftCommand.getW() - 24, leftCommand.getH());
			}
		}
	}

	public void onFireCommand() {
		for (int i = 0; i < img.length; i++) {
			if (img[i].getFocused()) {
				// -
				if (i % 2 == 0) {
					if (tempData[i / 2] > 0) {
						tempData[i / 2]--;
						point++;
					}
				}
				// +
				else if (i % 2 == 1) {
					if (point > 0) {
						tempData[i / 2]++;
						point--;
					}
				}
				String text = data[i / 2] + "";
				if (tempData[i / 2] > 0) {
					text += "(+" + tempData[i / 2] + ")";
				}
				pointLab[i / 2].setLabel(text);
				pointsLab.setLabel("可分配属性点：" + this.point);
				break;
			}
		}
	}

	protected void onLeftCommand() {
		if (tempData != null) {
			// Saving is sent only when at least one attribute has a pending increment.
			if (tempData[0] == 0 && tempData[1] == 0 && tempData[2] == 0 && tempData[3] == 0) {
				// 没有改变不能保存
			} else {
				Methods.httpConnector.asyncRequest(this, 63);
			}
		}
	}

	protected void onRightCommand() {
		backGameScreen();
	}

	public void dispose() {
		super.dispose();
		if (showPrompt) {
			GF.promptAlert.clear();
		}
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch (cmd) {
		case 61:
			dos.writeInt(ui.id);
			break;
		case 63:
			// Sends a count followed by (attribute index, increment) pairs; writeByte keeps only
			// the low 8 bits of each value.
			dos.writeByte(tempData.length);
			for (int i = 0; i < tempData.length; i++) {
				dos.writeByte(i);
				dos.writeByte(tempData[i]);
			}
			break;
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		// 响应服务器发回来的属性信息
		case 61:
			// ui parses the payload before the body is cleared and rebuilt from the new values.
			ui.doResponse(cmd, dis);
			body.removeAll();
			init();
			break;
		// 响应加点保存结果
		case 63:
			// init then reloads data and point from the updated user info, and tempData resets to
			// zero.
			body.removeSaveIndex();
			init();
			break;
		}
	}

}
