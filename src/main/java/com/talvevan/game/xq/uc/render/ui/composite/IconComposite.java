/*
 * Base class for grid inventories such as the bag, warehouse, shop and mail. It lays out maxSize
 * cells that subclasses create through creatNumber-free callbacks: creatControl builds each cell,
 * and getPack, initMenu and changeIcon supply content and menus. A cell holds items taken from
 * either a BagCache or a Vector. Calling the static UpDateIcon starts a short icon refresh that
 * every instance runs in operation().
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.util.BagCache;

import java.util.Vector;

/**
 * 通用背包结构
 */
public abstract class IconComposite extends SubComposite {
	/**
	 * Ids for the kind of inventory; type starts equal to defaultType.
	 */
	public static final byte Bag = 0;
	public static final byte Material = 1;
	public static final byte Drugs = 2;
	public static final byte Equipment = 3;
	public static final byte Props = 4;
	public static final byte WarehouseBag = 5;
	public static final byte shopBag = 6;
	public static final byte myTransBag = 7;
	public static final byte auctionBag = 8;
	public static final byte postBag = 9;
	public static final byte strengthBag = 10;
	public static final byte BagImage = 11;
	public static final byte storeBag = 12;
	public static final byte Warehouse = 13;
	public static final byte myTransShow = 14;
	public static final byte otherTransShow = 15;
	public static final byte Store = 16;
	public static final byte Shop = 17;
	public static final byte postSend = 18;
	public static final byte postGet = 19;
	public static final byte iconSet = 20;
	public static final byte itemSet = 21;
	public static final byte Auxiliary = 22;
	public static final byte DrugsSet = 23;

	public int type;
	
	// 大于0时逐帧刷新图标，到4归零
	public static byte flashCount;
	public Vector menu = new Vector();
	public BagCache itemCache;
	public Vector itemVector;
	public int defaultType;

	int cellW, cellAdd;
	public int bagWidth;
	public int BagW, BagH;

	public int row;// 最大行数
	public int maxSize;// 最大容量
	public int index;// 当前位置
	public boolean itemNameDown;

	public IconComposite(BagCache itemCache, int w, int h, int max, int type) {
		super(w, h);
		this.itemCache = itemCache;
		initData(w, h, max, type);

	}

	public IconComposite(Vector itemVector, int w, int h, int max, int type) {
		super(w, h);
		this.itemVector = itemVector;
		initData(w, h, max, type);
	}

	public IconComposite(int w, int h) {
		super(w, h);
	}

	/**
	 * Sets maxSize and w before setInterval uses them. The (w, h) constructor skips this, so its
	 * subclasses must set these fields themselves.
	 */
	protected void initData(int w, int h, int max, int type) {
		this.w = w;
		this.h = h;

		this.maxSize = max;
		this.defaultType = type;
		this.type = type;
		focusable = true;
		this.setHorizonAroud(true);
		this.setAlign(true);
		this.setInterval(iconKW);
	}

	public void setInterval(int interval) {
		cellW = interval;
		cellAdd = cellW;
		bagWidth = w;
		// BagW is the number of columns and BagH the number of visible rows. row is maxSize/BagW
		// rounded up, but never less than BagH. For example, w 200, interval 40 and maxSize 12
		// give 5 columns and 3 rows; with h 160, BagH is 4, so row becomes 4.
		BagW = bagWidth / cellAdd;
		BagH = h / cellAdd;
		row = (maxSize / BagW) + ((maxSize % BagW) > 0 ? 1 : 0);
		if (row < BagH) {
			row = BagH;
		}

	}

	public void setCurrent(Control control) {
		super.setCurrent(control);
		// Keeps index in step with the focused cell's position among the tab items.
		index = this.tabItems.indexOf(currentControl);
	}

	public void appendItems() {
		// Centres the columns in any spare width.
		int xoff = (bagWidth - cellAdd * BagW) / 2;

		for (int i = 0; i < row; i++) {

			for (int j = 0; j < BagW; j++) {
				int index = BagW * i + j;
				// Padded rows past maxSize create no controls.
				if (index < maxSize) {
					Control control = creatControl(index);
					control.setMarginLeft(cellAdd * j + xoff);
					control.setMarginTop(cellAdd * i);
					// The first cell of each later row is added through appendAdd instead of
					// append.
					if (i > 0 && j == 0) {
						this.appendAdd(control);
					} else {
						this.append(control);
					}
				}
			}
		}

	}

	public void operation() {
		// After UpDateIcon, changeIcon runs on three successive frames (counts 1, 2 and 3), and
		// the count resets to 0 on reaching 4.
		if (flashCount > 0) {
			changeIcon();
			flashCount++;
			if (flashCount == 4) {
				flashCount = 0;
			}
		}
	}

	public abstract Object getPack(int index);

	public abstract void initMenu(Object pack);

	public abstract void changeIcon();

	public abstract Control creatControl(int index);

	public void dispose() {
		super.dispose();
		menu.removeAllElements();

	}

	public static void UpDateIcon() {
		flashCount = 1;
	}

}
