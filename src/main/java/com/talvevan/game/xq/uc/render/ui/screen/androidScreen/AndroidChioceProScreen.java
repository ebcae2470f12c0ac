/*
 * Builds the Android profession-selection screen. Four profession images and their tap areas are
 * laid out for either an 800x480 layout or a 480-wide layout, then a role image, a description, a
 * profession label and OK/back buttons are added. The current choice lives in proIndex. setPro
 * pushes that choice into the label image, the role image and its position, and the description
 * text. Tapping a profession area selects it, or confirms it through onLeftCommand if it is
 * already selected.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceProScreen;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Image;

public class AndroidChioceProScreen extends ChioceProScreen {

	/**
	 * Horizontal offset that centres the fixed-size layout on a wider screen. addh does the same
	 * vertically and is only assigned on the 800-wide layout.
	 */
	private int addw;
	private int addh;
	private ImageItem roleImage;

	private ImageItem[] proImages;

	private AndroidButton cancel;
	private AndroidButton ok;

	public void appendControl() {
		super.setLayout(new RelativeLayout());

		for (int i = 1; i <= 12; i++) {
			getAndroidTitle(i);
		}
		super.w = SW;
		super.h = SH;
		addBack();
		// Profession 2 starts selected, which is why roleImage below uses title 9 (5 + 2*2) and
		// sits at slot xy[2].
		proIndex = 2;
		if (SW >= 800) {
			// For example, a 1280x720 screen gives addw = 240 and addh = 120.
			addw = (w - 800) / 2;
			addh = (h - 480) / 2;
			// xy holds the top-left of each profession image. manA holds the tappable rectangle
			// {x, y, width, height} for the same index, both before addw/addh are added.
			xy = new int[][] { { 355, 50 }, { 550, 50 }, { 0, 50 },
					{ 50, 50 } };
			manA = new int[][] { { 355, 50, 190, 425 }, { 550, 50, 170, 413 },
					{ 0, 50, 240, 380 }, { 240, 50, 120, 413 } };

		} else {
			addw = (w - 480) / 2;
			xy = new int[][] { { 195, 0 }, { 300, 0 }, { -128, 0 },
					{ -101, 0 } };
			manA = new int[][] { { 240, 0, 115, h - 60 },
					{ 355, 0, 125, h - 60 }, { 0, 0, 130, h - 60 },
					{ 130, 0, 110, h - 60 } };
		}
		proImages = new ImageItem[4];
		for (int i = 0; i < proImages.length; i++) {
			// Indexes 0 to 3 load titles 4, 6, 8 and 10.
			proImages[i] = new ImageItem(getAndroidTitle(4 + i * 2));
			proImages[i].setMarginLeft(addw + xy[i][0]);
			proImages[i].setMarginTop(addh + xy[i][1]);
		}
		append(proImages[2]);
		append(proImages[1]);
		append(proImages[0]);
		append(proImages[3]);
		roleImage = new ImageItem(getAndroidTitle(9));
		roleImage.setMarginLeft(addw + xy[2][0]);
		roleImage.setMarginTop(addh + xy[2][1]);
		append(roleImage);
		FrameItem f = new FrameItem(33, getW() - 120, 111);
		f.setAnchor(17);
		f.setMarginBottom(50);

		append(f);
		describe = new MyMessageComposite(getW() - 250, 111, smallFont);
		describe.setAnchor(17);
		describe.setMarginLeft(10);
		describe.setMarginBottom(50);
		appendAdd(describe);
		initMessage();

		select = new ActionItem(new ActionGroup(5, (byte) 5)) {
			public int getH() {
				return 50;
			}
		};
		select.setMarginBottom(55);
		select.setMarginLeft(getW() - 220);
		select.setAnchor(17);
		append(select);
		pro = new ImageItem(getTitle(33));
		pro.setMarginLeft(getW() - 250 + pro.getW() / 2);
		pro.setAnchor(17);
		// Centres pro vertically inside frame f, which uses the same 50-pixel bottom margin.
		pro.setMarginBottom((f.getH() - pro.getH()) / 2 + 50);
		append(pro);
		LabelItem lab = new LabelItem("V 0.1.1", 2);
		lab.setMarginLeft(w - lab.getW() - 20);
		if (SW <= 480)
			lab.setMarginTop(5);
		else
			lab.setMarginTop(20);
		append(lab);

		lab = new LabelItem("2013 Example Studio", 2);

		lab.setMarginLeft((w - lab.getW()) / 2);
		if (SW <= 480)
			lab.setMarginTop(h - 5 - lab.getH());
		else
			lab.setMarginTop(h - 20 - lab.getH());
		append(lab);
		int button = 0, image = 1;
		// Screens 480 wide or less use button style 1 and font image 7 instead of 0 and 1.
		if (SW <= 480) {
			button = 1;
			image = 7;
		}
		cancel = new AndroidButton(FontUtil.getFontImage((byte) image, "返回",
				false), FontUtil.getFontImage((byte) image, "返回", true), button,
				"返回");
		cancel.setAnchor(18);
		// Leaves room for the OK button, which has margin 20, plus its own width and a 20-pixel
		// gap.
		cancel.setMarginRight(cancel.getW() + 20 + 20);
		cancel.setMarginBottom(20);
		appendAdd(cancel);
		ok = new AndroidButton(FontUtil.getFontImage((byte) image, "确定", false),
				FontUtil.getFontImage((byte) image, "确定", true), button, "确定");
		ok.setAnchor(18);
		ok.setMarginRight(20);
		ok.setMarginBottom(20);
		append(ok);
		this.setPreferHeight(h);
		this.setPreferWidth(w);
	}

	protected void setPro() {
		// The label uses title 31 + proIndex, so index 2 gives 33, matching the initial image in
		// appendControl. The role image uses title 5 + proIndex*2.
		pro.setImage(getTitle(31 + proIndex));
		roleImage.setImage(getAndroidTitle(5 + proIndex * 2));
		// Moves the role image onto the chosen profession's image so the two overlap.
		roleImage.setX(proImages[proIndex].getX());
		roleImage.setY(proImages[proIndex].getY());
		initMessage();
	}

	/**
	 * Overridden with an empty body, so any title passed in is ignored.
	 */
	public void setTitle(Image title) {

	}

	public void onFireCommand() {

		// A focused OK confirms and a focused back button leaves; otherwise ChioceProScreen's own
		// fire handling runs through superOnfire.
		if (ok.getFocused())
			super.onLeftCommand();
		else if (cancel.getFocused())
			super.onRightCommand();
		else
			super.superOnfire();

	}

	public void pointEvent(Event e) {
		super.superPointEvent(e);
		// Only pointer state 2 is hit-tested, and each rectangle is shifted by addw/addh just like
		// the images.
		if (e.pointState == 2)
			for (int i = 0; i < xy.length; i++) {
				if (Methods.Contain(e.x, e.y, 1, 1, this.addw + manA[i][0],
						this.addh + manA[i][1], manA[i][2], manA[i][3])) {
					// Tapping the already-selected profession confirms it, while tapping another
					// one only selects it.
					if (i == this.proIndex)
						super.onLeftCommand();
					else {

						this.proIndex = i;
						setPro();
					}
					// The first matching rectangle wins, so where rectangles overlap the lower
					// index takes the tap.
					return;
				}
			}
	}
}
