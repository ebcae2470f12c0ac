/*
 * Full-screen Android chat. It has a tab strip and close icon at the top and the selected page's
 * message composite in the middle. The bottom row holds a channel or private-name drop list, the
 * input box, face and bag icons, and a send button. A hidden clip composite is filled with either
 * a face grid or the bag contents. Opening it raises bottomMargin, and setBottomControl moves the
 * bottom row up; its cancel icon empties and hides it and restores the margin. Picking a face or
 * an occupied bag slot appends a [表情i] or [index] token to the input when the result fits the
 * field's maximum length.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.androidComposite.AndroidGoodsComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SystemIconItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidChatPageItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSystemIconItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.util.FontUtil;
import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Image;

public class AndroidChatScreen extends ChatScreen {
	public static final String[] chanel3 = { "综合", "全球", "阵营", "区域", "公会",
			"私聊", "组队", "系统" };

	/**
	 * Gap between the bottom row and the screen edge: 5 normally, 100 or 150 while the face or bag
	 * panel is open.
	 */
	private int bottomMargin;

	private AndroidButton send;

	private SystemIconItem bag;

	private ImageItem faceImage, composeCancel, cancel;

	private ClipComposite composite;

	/**
	 * 0 while the panel is empty, 1 when it holds faces, 2 when it holds the bag; it stops
	 * repeated taps from rebuilding the same content.
	 */
	private int conpositeType;

	private ImageItem[] faces;

	private GoodsComposite bagComposite;

	/**
	 * Height of the bottom-row controls, never less than 36 pixels.
	 */
	private int inputH;

	public AndroidChatScreen(boolean doubleScreen) {
		super(doubleScreen);
		setLayout(new RelativeLayout());
		clearBack = true;
		w = SW;
		h = SH;
		ImageItem back = new ImageItem(getAndroidCell(77), w, h);
		append(back);
		inputH = FONT_HEIGHT < 36 ? 36 : FONT_HEIGHT;
		ImageItem cancelBack = new ImageItem(getAndroidCell(3));
		cancelBack.setAnchor(10);
		append(cancelBack);
		cancel = new ImageItem(getAndroidCell(4)) {
			@Override
			public boolean collidesWith(int x0, int y0) {
				// Widens the touch area 20 pixels to the left and 20 pixels downward so the small
				// close icon is easier to hit.
				return Methods.Contain(x0, y0, 1, 1, x - 20, y, w + 20, h + 20);
			}
		};
		cancel.setAnchor(10);
		cancel.setMarginTop(2);
		cancel.setMarginRight(3);
		cancel.setFocusable(true);
		append(cancel);
		item = new AndroidChatPageItem(chanel3, w - 66);
		append(item);
		
		bottomMargin = 5;
		chanelDrop = new DropListItem(chanel1, 150, true, 1) {
			@Override
			public boolean onFirePressed() {
				// After the parent handles the choice, picking 私聊频道 switches to the page at
				// pageCardIndex[3].
				boolean back = super.onFirePressed();
				if (title.equals("私聊频道"))
					getChanel(pageCardIndex[3]);
				return back;
			}

			@Override
			public boolean onDirPointEvent(Event e) {
				boolean back = super.onDirPointEvent(e);
				if (title.equals("私聊频道"))
					getChanel(pageCardIndex[3]);
				return back;
			}
		};
		chanelDrop.setH(inputH);
		TextItem item = new TextItem(47, "");
		privateDrop = new DropListItem(roleVector, 150, item, true, 1) {
			@Override
			public boolean onFirePressed() {
				boolean back = super.onFirePressed();
				// A non-empty pick from the role list becomes the private chat target, as a Friend
				// with id -1 carrying only the name.
				if (!title.equals("")) {
					ChatScreen.chatFriend = new Friend(-1);
					ChatScreen.chatFriend.name = title;
				}
				return back;
			}

			@Override
			public boolean onDirPointEvent(Event e) {
				boolean back = super.onDirPointEvent(e);
				if (!title.equals("")){
					ChatScreen.chatFriend = new Friend(-1);
					ChatScreen.chatFriend.name = title;
				}
				return back;
			}
		};
		privateDrop.setH(inputH);
		inputText = new TextItem(7, "对话", "", 64, 0, 2,
				w - (SW <= 480 ? 300 : 400), inputH);
		inputText.setAnchor(20);
		inputText.setMarginBottom(bottomMargin);
		append(inputText);
		byte fontSize = 5;
		Image font = FontUtil.getFontImage(fontSize, "发送", false);
		send = new AndroidButton(font, font, 7,
				"发送");
		send.setAnchor(18);
		send.setMarginRight(5);
		// Centres the button vertically in the inputH-high row; for example, inputH 36 and a
		// 30-pixel button give a margin of 5 + 3 = 8.
		send.setMarginBottom(bottomMargin + (inputH - send.getH()) / 2);
		append(send);
		// Small screens use a 27-pixel bag icon and a 15-pixel face icon whose touch area is
		// widened 10 pixels on every side. Wider screens use the Android icon item and a 45-pixel
		// face cell.
		if (SW <= 480) {
			bag = new SystemIconItem(1, 474, "", 0);
			bag.setW(27);
			bag.setH(27);
			faceImage = new ImageItem(GF.faceImage, 45, 0, 15, 15, 0) {
				@Override
				public boolean collidesWith(int x0, int y0) {
					return Methods.Contain(x0, y0, 1, 1, x - 10, y - 10,
							w + 20, h + 20);
				}
			};
		} else {
			bag = new AndroidSystemIconItem(1, 474, "");
			faceImage = new ImageItem(GF.faceImageAndroid, 135, 0,
					45, 45, 0);
		}
		bag.setAnchor(18);
		bag.setMarginRight(send.getW() + 10);
		bag.setMarginBottom(bottomMargin + (inputH - bag.getH()) / 2);
		append(bag);
		faceImage.setFocusable(true);
		faceImage.setAnchor(18);
		// The face icon sits left of the bag icon: its right margin covers the send width, the bag
		// width and 20 pixels of gaps.
		faceImage.setMarginRight(send.getW() + 20 + bag.getW());
		faceImage.setMarginBottom(bottomMargin + (inputH - faceImage.getH())
				/ 2);
		append(faceImage);
		composeCancel = new ImageItem(getAndroidCell(4));
		composeCancel.setFocusable(true);
		composeCancel.setAnchor(10);
		composeCancel.setMarginRight(10);
		// Its height matches the bottomMargin that appendFace and appendBag set while the panel is
		// shown.
		composite = new ClipComposite(w, SW <= 480 ? 100 : 150);
		composite.setVisible(false);
		composite.setLayout(new RelativeLayout());
		composite.setAnchor(17);
		append(composite);
		// Called only after every bottom control exists, because init places the drop list using
		// bottomMargin and inputH.
		init(chatType);
		setPreferHeight(h);
	}

	private void setBottomControl() {
		// Sets each bottom-row y directly from h, bottomMargin and inputH, so it must run after
		// every change to bottomMargin. The message area shrinks by 44 pixels, one font height and
		// the margin.
		mess.setH(SH - 44 - FONT_HEIGHT - bottomMargin);
		mess.layout();
		mess.appendScrollY();
		drop.setY(h - bottomMargin - inputH);
		drop.layout();
		inputText.setY(h - bottomMargin - inputH);
		inputText.layout();
		// Same centring as the constructor's margins, expressed as a y: h 480, margin 5, inputH 36
		// and a 30-pixel button give 480-5+3-36 = 442.
		send.setY(h - bottomMargin + (inputH - send.getH()) / 2 - inputH);
		send.layout();
		bag.setY(h - bottomMargin + (inputH - bag.getH()) / 2 - inputH);
		bag.layout();
		faceImage.setY(h - bottomMargin + (inputH - faceImage.getH()) / 2
				- inputH);
		faceImage.layout();
	}

	private void appendFace() {
		bottomMargin = SW <= 480 ? 100 : 150;
		if (conpositeType != 1) {
			conpositeType = 1;
			composite.removeAll();
			faces = new ImageItem[30];
			// On wider screens each cell is faceAndroidIcow+10 wide with 56 pixels kept free; tw
			// is the row width at which positions wrap.
			int len = (composite.getW() - 56) / (faceAndroidIcow + 10);
			int tw = len * (faceAndroidIcow + 10);
			if (SW <= 480) {
				// Small screens pack the faces without gaps.
				len = (composite.getW() - 56) / faceAndroidIcow;
				tw = len * faceAndroidIcow;
			}
			for (int i = 0; i < faces.length; i++) {
				// Source cell in the face sheet, which has six faces per row; 30 faces are built.
				faces[i] = new ImageItem(GF.faceImageAndroid, (i % 6)
						* faceAndroidIcow, (i / 6) * faceAndroidIcow,
						faceAndroidIcow, faceAndroidIcow, 0);
				if (SW <= 480) {
					// Positions wrap at tw: an icon of 30 and a tw of 300 put face 12 at left 360
					// % 300 + 10 = 70 and top 360 / 300 * 30 = 30.
					faces[i].setMarginLeft(faceAndroidIcow * i % tw + 10);
					faces[i].setMarginTop(faceAndroidIcow * i / tw
							* faceAndroidIcow);
				} else {
					// Same wrap with 10-pixel horizontal gaps; rows are spaced icon+5 apart and
					// offset 5 pixels down.
					faces[i].setMarginLeft((faceAndroidIcow + 10) * i % tw
							+ 10);
					faces[i]
							.setMarginTop((faceAndroidIcow + 10) * i / tw
							* (faceAndroidIcow + 5) + 5);
				}
				faces[i].setFocusable(true);
				composite.append(faces[i]);
			}
			composite.append(composeCancel);
		}
	}

	private void appendBag() {
		bottomMargin = SW <= 480 ? 100 : 150;
		if (conpositeType != 2) {
			conpositeType = 2;
			composite.removeAll();
			// Shows the bag cache with PACKMAX slots, inset 10 pixels from the left and 5 from the
			// top of the panel.
			bagComposite = new AndroidGoodsComposite(Pack.packCache, composite
					.getW() - 56, composite.getH() - 10, Pack.PACKMAX, 11);
			bagComposite.setMarginLeft(10);
			bagComposite.setMarginTop(5);
			composite.append(bagComposite);
			composite.append(composeCancel);
		}
	}

	@Override
	protected void init(int index) {
		// The old message composite and drop list are removed first, so switching pages never
		// leaves two of them attached.
		remove(mess);
		remove(drop);
		item.shine = chatUpgrade;
		mess = ChatComposite[index];
		appendAdd(mess);
		// On the private page the name list replaces the channel list, and the channel list's
		// index is set to index-1.
		if (chatType == 3) {
			drop = privateDrop;
			chanelDrop.index = index - 1;
		} else {
			drop = chanelDrop;
			// For chat types 1 to 6 the drop list shows that channel, with labels read at index-1.
			if (chatType > 0 && chatType < 7) {
				drop.index = chatType - 1;
				drop.title = drop.labels[index - 1];
			}
		}
		drop.setMarginLeft(5);
		drop.setAnchor(17);
		drop.setMarginBottom(bottomMargin);
		appendAdd(drop);
		setCurrent(mess);
		gotoBottom(mess);
		item.x_Index = pageCardIndex[index];
		// Opening a page clears its unread highlight.
		chatUpgrade[pageCardIndex[index]] = false;
	}

	@Override
	public void onFireCommand() {
		// Taps inside the open panel are handled first; its cancel icon empties and hides the
		// panel and puts the bottom row back at margin 5.
		if (composite.getFocused() && !composite.children.isEmpty()) {
			if (composeCancel.getFocused()) {
				composite.removeAll();
				bottomMargin = 5;
				conpositeType = 0;
				composite.setVisible(false);
				setBottomControl();
			} else {
				if (bagComposite != null && bagComposite.getFocused()) {
					// Only occupied bag slots insert a [index] token.
					Pack tempP = (Pack) Pack.packCache.get(new Integer(
							bagComposite.index));
					if (tempP != null) {
						String s = inputText.input.textField.getString() + "["
								+ bagComposite.index + "]";
						// Text that would exceed the field's maximum size is dropped whole rather
						// than truncated.
						if (s.length() <= inputText.input.textField.getMaxSize()) {
							inputText.input.textField.setString(s);
							inputText.setText(s);
						}
					}
				} else {
					for (int i = 0; i < faces.length; i++) {
						if (faces[i].getFocused()) {
							String s = inputText.input.textField.getString()
									+ "[表情" + i + "]";
							if (s.length() <= inputText.input.textField.getMaxSize()) {
								inputText.input.textField.setString(s);
								inputText.setText(s);
							}
							return;
						}
					}
				}
			}
		} else if (send.getFocused()) {
			int chatid = 0;
			String name = "";
			if (inputText.id == 7)
				chatid = -(drop.index + 2);
			// Private messages, from input id 48 or channel -4, need a chat target and go out as
			// -4 with that target's name.
			if (inputText.id == 48
					|| chatid == -4) {
				if (ChatScreen.chatFriend == null) {
					Methods.addAlertMessage("请先选择要私聊的玩家,或者输入对方昵称。");
					return;
				}
				chatid = -4;
				name = ChatScreen.chatFriend.name;
			}
			inputText.input.setChat(chatid, name, inputText.input.textField
					.getString());
			// The input is cleared once the message has been handed to setChat.
			inputText.input.textField.setString("");
			inputText.setText("");
		} else if (cancel.getFocused()) {
			backGameScreen();
		} else if (bag.getFocused()) {
			// The bag and face icons fill the panel, show it, then re-place the bottom row above
			// it.
			appendBag();
			composite.setVisible(true);
			setBottomControl();
		} else if (faceImage.getFocused()) {
			appendFace();
			composite.setVisible(true);
			setBottomControl();
		} else
			super.onFireCommand();
	}
}
