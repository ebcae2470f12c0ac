/*
 * Shows shop packs as an icon grid on top of IconComposite, with a name label drawn over or under
 * the focused cell in the item's own colour. Pressing fire rebuilds the shared menu vector for the
 * focused pack and opens a MenuScreen on it. changeIcon binds each ShopItem control in tabItems to
 * the pack at the same index and sets move on packs named by a task condition; such controls draw
 * cell 79 as their focus marker.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.ShopItemInfo;
import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.custom.ShopItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ShopComposite extends IconComposite {

	public ShopComposite(Vector itemVector, int w, int h, int row_max, int column_max) {
		super(itemVector, w, h, row_max, column_max);
	}

	/**
	 * Clears the pack's tempCount before the menu opens, and returns true even when the index has
	 * no pack.
	 */
	public boolean onFirePressed() {
		Pack pack = (Pack) getPack(index);
		if (pack != null) {
			pack.tempCount = 0;
			initMenu(pack);
			setCurrentScreen(new MenuScreen(menu,pack));
		}

		return true;
	}

	public void showInFront(Graphics g) {
		if (focused && container.getFouced()) {
			g.setFont(font);
			Pack pack = (Pack) getPack(index);
			if (pack != null) {
				String text = pack.item.name;
				// An empty name draws no label at all.
				if (!text.equals("")) {

					int x0 = currentControl.getX();
					int y0 = currentControl.getY();
					// Two pixels of padding on each side, matching the drawString offset of 2;
					// e.g. cellW 40 and text width 30 give w0 34 and shift x0 right by 3.
					int w0 = font.stringWidth(text) + 4;
					x0 = x0 + ((cellW - w0) / 2);

					// Keeps the label inside the composite: a left spill pins it to x, otherwise a
					// right spill pins its right edge to x + w.
					if (x0 < x) {
						x0 = x;
					} else if (x0 + w0 > x + w) {
						x0 = x + w - w0;
					}

					// Above the cell by one font height, or below it using cellW as the cell
					// height.
					if (!itemNameDown) {
						y0 -= FONT_HEIGHT;
					} else {
						y0 += cellW;
					}

					IU.drawExtend(g, AlphImage, x0, y0, w0, FONT_HEIGHT, 0);

					// The cast requires every shop pack's item to be a ShopItemInfo.
					ShopItemInfo info = (ShopItemInfo) pack.item;
					g.setColor(info.getNameColor());
					g.drawString(text, x0 + 2, y0 + 2, 0);
				}
			}
		}
	}

	/**
	 * Returns null for an empty vector or an index at or past the end.
	 */
	public Object getPack(int index) {
		Pack pack = null;
		if (!itemVector.isEmpty() && index < itemVector.size()) {
			pack = (Pack) itemVector.elementAt(index);
		}
		return pack;
	}

	/**
	 * A pack with move set draws cell 79 offset 2 px up and left whatever the focus; otherwise the
	 * normal focus frame is drawn only while this composite has focus.
	 */
	public Control creatControl(int index) {
		Pack pack = (Pack)getPack(index);
		ShopItem item = new ShopItem((ShopPack) pack,false){
			protected void drawFocused(Graphics g) {
				if(this.p != null && this.p.move) {
					DrawImage(g,getCell(79), x - 2, y - 2, 0, 0, getCell(79).getWidth(),getCell(79).getHeight(), 0);
				} else if (ShopComposite.this.getFouced()) {
					super.drawFocused(g);
				}
			}
		};
		return item;
	}

	/**
	 * Each condition is {int[] data, String text}; the name is the text between the three
	 * characters of "<寻路" and the next comma, e.g. "<寻路X,..." gives "X". The first match with
	 * data[0] == 1 sets move and stops the search.
	 */
	private void getTaskConditionItem(Pack pack){
		for (int i = 0; i < (Task.myTask).size(); i++) {
			Task task = (Task)(Task.myTask).elementAt(i);
			for (int j = 0; j < task.condition.size(); j++) {
				Object[] objects = (Object[])task.condition.elementAt(j);
				String text = (String)objects[1];
				int[] data = (int[])objects[0];
				int idx = text.indexOf("<寻路");
				int idx2 = text.indexOf(",", idx);
				if(idx > -1 && idx2 >-1){
					String path = text.substring(idx+3, idx2);
					if(data[0] == 1 && path.equals(pack.item.name)){
						pack.move = true;
						return;
					}
				}
			}
		}
	}

	/**
	 * Clearing first makes the numbering restart at "1."; each entry is {label, Integer action
	 * id}, and kind 2 swaps the second entry's action from 20 to 49.
	 */
	public void initMenu(Object object) {
		menu.removeAllElements();
		Pack pack = (Pack)object;
		menu.addElement(new Object[] { ((menu.size() + 1) + ".") + "查看",
				new Integer(83) });

		if (pack.item.kind == 2) {
			menu.addElement(new Object[] { ((menu.size() + 1) + ".") + "回购",
					new Integer(49) });
		} else {
			menu.addElement(new Object[] { ((menu.size() + 1) + ".") + "购买",
					new Integer(20) });
		}
	}


	/**
	 * Control i is bound to pack i; controls past the end of itemVector get a null pack and are
	 * not checked against tasks.
	 */
	public void changeIcon() {
		for (int i = 0; i < tabItems.size(); i++) {
			Control control = (Control)tabItems.elementAt(i);
			if(control instanceof ShopItem){
				ShopItem shopItem = (ShopItem)control;
				shopItem.p = (ShopPack)getPack(i);
				if (shopItem.p != null){
					getTaskConditionItem(shopItem.p);
				}
			}
		}
	}
}
