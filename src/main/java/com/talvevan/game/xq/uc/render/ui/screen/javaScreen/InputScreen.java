/*
 * Builds a small centred dialog that has one or two input fields and confirm and back buttons,
 * laid out according to an operation type and a companion object `ob` (a `Pack`, an `Auction`, an
 * `int[]` or a hotkey target). Digit keys go from `handleEvent` into `computeNum`. It folds each
 * digit into a running value, clamps it and mirrors it into the field text. The value is kept in
 * `ob` itself (`Pack.tempCount` or the array) or in `inputMoney`/`outputMoney`. Confirming runs
 * `onLeftCommand`, which branches on the type. Some branches act on the `Pack` and pop screens.
 * Others start an async request whose body `doRequest` writes from `ob` or the field text.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class InputScreen extends MyComposite implements
		CommProcess {
	/**
	 * Operation codes are passed as `type`. They pick the layout in the constructor, the digit
	 * rule in `computeNum` and the action in `onLeftCommand`.
	 */
	public static final byte buy = 3;
	public static final byte sell = 2;
	public static final byte getMoney = 1;
	/**
	 * `putMoney` 0 and `getMoney` 1 are sent directly: `doRequest` writes `type - putMoney`, so a
	 * deposit is 0 and a withdrawal is 1.
	 */
	public static final byte putMoney = 0;
	public static final byte putOutWareHouse = 4;
	public static final byte putIntoWareHouse = 5;
	/**
	 * `marketBuy` and `marketSell` are consecutive, so `onLeftCommand` derives the code it sends
	 * as `type - marketBuy + 1`: 1 for buy, 2 for sell.
	 */
	public static final byte marketBuy = 8;
	public static final byte marketSell = 9;
	public static final byte post = 10;
	public static final byte transaction = 11;// 交易
	public static final byte split = 12;// 拆分
	public static final byte auxiliary = 19;
	public static final byte itemKeySet = 18;
	/**
	 * `skillKeySet` (16) through `storeItem` (20) are consecutive, so `onLeftCommand` passes `type
	 * - skillKeySet`, an offset from 0 to 4, to `GF.setKey`.
	 */
	public static final byte skillKeySet = 16;
	public static final byte systemKeySet = 17;
	public static final byte storeItem = 20;
	public static final byte jiMai = 13;// 寄卖

	public static final byte AuctionPrice = 14;// 竞拍

	public static final byte addFriend = 15;// 添加好友
	public static final byte Synthesis = 21;// 宝石合成
	public static final byte creatGuild = 22;// 创建公会
	public static final byte hiring = 23;// 聘请
	public static final byte shopBuy = 24;/* 商店购买 */
	public static final byte finTop = 25;// 排行榜

	/**
	 * Shared by all instances; it carries the last confirmed gem count from one `Synthesis` dialog
	 * to the next.
	 */
	private static short tempCount;

	/**
	 * Index 1 is filled only by the two-field market dialogs, so every use of it is null-checked.
	 */
	protected TextItem textItem[] = new TextItem[2];
	protected GoodsItem goods;
	protected ButtonItem left, right;
	protected int type;

	/**
	 * `inputMoney` serves `putMoney` and `AuctionPrice`, `outputMoney` serves `getMoney`, and
	 * `addh` is the height of one dialog row.
	 */
	protected int inputMoney, outputMoney, addh;

	public InputScreen(final int type, final Object ob) {
		setLayout(new RelativeLayout());
		this.ob = ob;
		this.type = type;
		// `len` is the dialog height in rows; the default of 4 leaves a row for the goods item
		// above the input row. `max` is the field length limit handed to `TextItem`.
		int max = 12, len = 4;
		// One row is the height of cell 39 plus 2 pixels; every vertical offset below is a
		// multiple of it.
		addh = getCell(39).getHeight() + 2;
		y_maxIndex--;
		switch (type) {
		case getMoney:
			len = 3;
			addBack(len);
			addItem(0, 0, "提取金钱", "", 18, max, 2);
			break;
		case putMoney:
			len = 3;
			addBack(len);
			addItem(0, 0, "存入金钱", "", 19, max, 2);
			break;
		case AuctionPrice:
			len = 3;
			addBack(len);
			final Auction au = (Auction) ob;
			// The bid field starts one above the current price.
			addItem(0, 0, "竞拍价格", "" + (au.currentPrice + 1), 37, max, 2);
			break;
		case buy:
			addBack(len);
			addGoods();
			addItem(1, 0, "购买数量", "", 21, max,
					2);
			break;
		case shopBuy:
			len = 3;
			addBack(len);
			Pack p = (Pack) ob;
			// The count from an earlier shop selection is shown as the starting value.
			addItem(0, 0, "购买数量", "" + p.tempCount, 21,
					max, 2);
			break;
		case marketBuy:
			len = 5;
			addBack(len);
			addItem(0, 0, "买进单价(游戏币/1手)", "", 26, max,
					2);
			addItem(2, 1, "买进数量(1手=100金)", "", 27, max,
					2);
			// `addItem` focuses each new field, so after adding the quantity field focus is moved
			// back to the price field.
			setCurrent((Control) tabItems.firstElement());
			break;
		case marketSell:
			len = 5;
			addBack(len);
			addItem(0, 0, "卖出单价", "", 28, max,
					2);
			addItem(2, 1, "卖出数量(1手=100金)", "", 29, max,
					2);
			setCurrent((Control) tabItems.firstElement());
			break;
		case sell:
			addBack(len);
			addGoods();
			p = (Pack) ob;
			// The count starts at the whole stack, so confirming without typing acts on every
			// unit.
			p.tempCount = p.stacking;
			addItem(1, 0, "出售数量", p.stacking + "", 20,
					max, 2);
			break;
		case putOutWareHouse:
			addBack(len);
			addGoods();
			p = (Pack) ob;
			p.tempCount = p.stacking;
			addItem(1, 0, "提取数量", p.stacking + "", 22,
					max, 2);
			break;
		case putIntoWareHouse:
			addBack(len);
			addGoods();
			p = (Pack) ob;
			p.tempCount = p.stacking;
			addItem(1, 0, "存放数量", p.stacking + "", 23,
					max, 2);
			break;

		case post:
			addBack(len);
			addGoods();
			addItem(1, 0, "邮寄数量", "", 30, max,
					2);
			break;
		case transaction:
			addBack(len);
			addGoods();
			addItem(1, 0, "输入交易数量", "", 31, max,
					2);
			break;
		case split:
			addBack(len);
			addGoods();
			addItem(1, 0, "拆分数量", "", 33, max,
					2);
			break;
		case jiMai:
			addBack(len);
			addGoods();
			addItem(1, 0, "寄卖数量", "", 43, max,
					2);
			break;
		case addFriend:
			len = 3;
			addBack(len);
			addItem(0, 0, "输入名字", "", 42, max, 0);
			break;
		case hiring:
			len = 3;
			addBack(len);
			addItem(0, 0, "输入玩家名称", "", 49, max, 0);
			break;
		case creatGuild:
			len = 3;
			addBack(len);
			addItem(0, 0, "输入公会名字", "", 49, max, 0);
			break;
		case finTop:
			len = 3;
			addBack(len);
			addItem(0, 0, "输入名字", "", 55, max, 0);
			break;
		case itemKeySet:
		case skillKeySet:
		case systemKeySet:
		case storeItem:
		case auxiliary:
			len = 3;
			addBack(len);
			// Max length 1: a single digit picks the hotkey.
			addItem(0, 0, "设置按键", "", 44, 1,
					2);
			break;
		case Synthesis:
			addBack(len);
			addGoods();
			p = (Pack) ob;
			Item item = (Item) p.item;
			// For items of kind 3 and subclass 1, the remembered count is capped to the stack, or
			// set to 5 when nothing is remembered yet. For example, with stacking 3 and a
			// remembered 5 the count becomes 3. Other items take the remembered value unchanged.
			if (item.kind == 3
					&& item.subclass == 1) {
				if (tempCount > p.stacking)
					tempCount = p.stacking;
				else if (tempCount == 0) {
					tempCount = 5;
				}
			}
			p.tempCount = tempCount;
			addItem(1, 0, "宝石数量", p.tempCount + "", 46,
					max, 2);
			break;
		}
		// Buttons go on the last row, `addh * (len - 1)` below the top.
		addButton(len);
	}

	/**
	 * It needs `w` and `addh` already set by `addBack`. The back button is right-aligned using the
	 * confirm button's width, 5 pixels in from each edge.
	 */
	protected void addButton(final int len) {
		left = new ButtonItem("确定");
		left.setMarginTop(addh * (len - 1));
		left.setMarginLeft(5);
		appendAdd(left);
		right = new ButtonItem("返回");
		right.setMarginLeft(w - 5 - left.getW());
		right.setMarginTop(addh * (len - 1));
		append(right);
	}

	/**
	 * It sets the dialog size, `addh * len` high and 180 wide, and centres it on `SW` by
	 * `windowsH`. For example, with `len` 3 and `addh` 20 the box is 60 high. It must run before
	 * the other add methods, which read `w` and `y`.
	 */
	protected void addBack(final int len) {
		h = addh * len;
		w = 180;
		x = (SW - w) / 2;
		y = (windowsH - h) / 2;
		final ImageItem backItem = new ImageItem(AlphImage, w, h);
		append(backItem);
		final FrameItem rec = new FrameItem(3,
				x, y, w, h);
		append(rec);
	}

	protected void addGoods() {
		// The goods item shows `ob` as a `Pack`; `onFireCommand` opens its details.
		goods = new GoodsItem((Pack) ob, true, false);
		goods.setMarginLeft(5);
		appendAdd(goods);
	}

	protected void addItem(final int yIndex, final int index, final String title, final String text,
			final int textID, final int max, final int textType) {
		final LabelItem label = new LabelItem(title);
		label.setMarginLeft(5);
		// The label is centred vertically within row `yIndex`. For example, with `addh` 20 and a
		// label 12 high in row 1, the top margin is 24.
		label.setMarginTop(addh * yIndex + (addh - label.getH()) / 2);
		append(label);
		textItem[index] = new TextItem(textID, title, text, max, textType);
		// The field sits directly below its label, with the margin measured from the dialog top
		// `y`.
		textItem[index].setMarginTop(label.getY() - y + label.getH());
		textItem[index].setMarginLeft(5);
		appendAdd(textItem[index]);
		// Each added field takes focus, so the last one added is current unless the constructor
		// changes it.
		setCurrent(textItem[index]);
	}

	/**
	 * 
	 * @param index
	 *            输入框的索引
	 * @param sq
	 *            十进制权重
	 * @param keyNum
	 *            按下的数字
	 */
	protected void computeNum(final int index, final int sq, final int keyNum) {
		// Every branch computes `value * sq + keyNum`; `handleEvent` always passes `sq` as 10.
		switch (index) {
		case 0: {
			if (type == marketBuy || type == marketSell) {
				final int[] num = (int[]) ob;
				// The price is kept in thousands and clamped to 1..150, then shown times 1000. For
				// example, 3 followed by 5 gives 35, shown as 35000; a leading 0 becomes 1.
				num[0] = (num[0] * sq) + keyNum;
				if (num[0] < 1) {
					num[0] = 1;
				} else if (num[0] > 150) {
					num[0] = 150;
				}
				textItem[0].text = String.valueOf(num[0] * 1000);
			} else if (type == putMoney || type == AuctionPrice) {
				inputMoney = (inputMoney * sq) + keyNum;
				// Capped at the player's money. With 500 money, typing 6, 0, 0 shows 6, then 60,
				// then 500.
				if (inputMoney > UserInfo.money) {
					inputMoney = UserInfo.money;
				}
				textItem[0].text = String.valueOf(inputMoney);
			} else if (type == getMoney) {
				outputMoney = (outputMoney * sq) + keyNum;
				if (outputMoney > UserInfo.WarehouseMoney) {
					outputMoney = UserInfo.WarehouseMoney;
				}
				textItem[0].text = String.valueOf(outputMoney);
			} else if (((type == itemKeySet) || (type == skillKeySet)
					|| (type == systemKeySet) || (type == auxiliary) || (type == storeItem))) {
				// Only a digit from 1 to `HotKeyComposite.hotCount` is accepted; it replaces the
				// text, and `onLeftCommand` strips the suffix again.
				if (keyNum > 0 && keyNum <= HotKeyComposite.hotCount)
					textItem[0].text = "" + keyNum + "键";
			} else if (type == InputScreen.buy) {
				final Pack p = (Pack) ob;
				// With a positive `amount`, digits are taken only while the count is below it, and
				// the result is capped at it. The byte cast is then bounded to 0..99.
				if (p.amount > 0) {
					if (p.tempCount >= 0 && p.tempCount < p.amount) {
						p.tempCount = (byte) (p.tempCount * sq + keyNum);
						if (p.tempCount > p.amount) {
							p.tempCount = p.amount;
						}
					}
				} else {
					p.tempCount = (byte) ((p.tempCount) * sq + keyNum);
				}
				if (p.tempCount > 99)
					p.tempCount = 99;
				if (p.tempCount < 0)
					p.tempCount = 0;
				textItem[0].text = String.valueOf(p.tempCount);
			} else if (ob instanceof Pack) {
				Pack p = (Pack) ob;
				// Digits are added only while the count is below the stack size, and the result is
				// clamped to 0..`stacking`.
				if (p.tempCount >= 0 && p.tempCount < p.stacking) {
					p.tempCount = (byte) ((p.tempCount) * sq + keyNum);
					if (p.tempCount > p.stacking)
						p.tempCount = p.stacking;
					else if (p.tempCount < 0)
						p.tempCount = 0;
					if(type == Synthesis){
						// Gem synthesis is further limited by the number returned by the update
						// screen's `getNullGoodsNums`.
						UpdateScreen sc = (UpdateScreen) getUpdateScreen();
						int n = sc.getNullGoodsNums();
						if(p.tempCount > n)
							p.tempCount = (byte) n;
					}
					textItem[0].text = String.valueOf(p.tempCount);
				}
			} else {
				// Text fields such as names just append the digit.
				textItem[0].text += keyNum;
			}
		}
			break;
		default: {
			if (type == InputScreen.marketBuy || type == InputScreen.marketSell) {
				final int[] num = (int[]) ob;
				// Market quantity: input stops once the value is negative, and it is clamped to
				// 0..99.
				if (num[1] >= 0) {
					num[1] = (num[1] * sq) + keyNum;
					if (num[1] > 99) {
						num[1] = 99;
					} else if (num[1] < 0) {
						num[1] = 0;
					}
					textItem[1].text = String.valueOf(num[1]);
				}
			}
		}
			break;
		}
		textItem[0].layout();
		if (textItem[1] != null) {
			textItem[1].layout();
		}
	}

	/**
	 * It looks up a screen through `containScreen`, passing a fresh `UpdateScreen(0)`; the result
	 * may be null, and `onLeftCommand` checks for that.
	 */
	protected Composite getUpdateScreen() {
		return GameMidlet.getInstance().containScreen(new UpdateScreen(
				0));
	}

	@Override
	public void handleEvent(final Event e) {
		switch (e.keyCode) {
		// These two key codes delete. Numeric values lose their last digit by integer division by
		// 10, for example 357 becomes 35. Plain text loses its last character.
		case -8:
		case -3:
			if (textItem[0].getFocused()) {
				if (type == marketBuy || type == marketSell) {
					final int[] num = (int[]) ob;
					// Price in thousands: 35 becomes 3, shown as 3000.
					num[0] /= 10;
					textItem[0].text = String.valueOf(num[0] * 1000);
				} else if (type == putMoney || type == AuctionPrice) {
					inputMoney /= 10;
					textItem[0].text = String.valueOf(inputMoney);
				} else if (type == getMoney) {
					outputMoney /= 10;
					textItem[0].text = String.valueOf(outputMoney);
				} else if (ob instanceof Pack) {
					final Pack p = (Pack) ob;
					p.tempCount = (byte) (p.tempCount / 10);
					textItem[0].text = String.valueOf(p.tempCount);
				} else {
					if (textItem[0].text.length() > 0)
						textItem[0].text = textItem[0].text.substring(0,
								textItem[0].text.length() - 1);
				}
			} else if (textItem[1] != null && textItem[1].getFocused()) {
				if (type == marketBuy || type == marketSell) {
					final int[] num = (int[]) ob;
					num[1] /= 10;
					textItem[1].text = String.valueOf(num[1]);
				}
			} else {
				// With neither field focused, the key is handled as usual by the parent.
				super.handleEvent(e);
			}
			textItem[0].layout();
			if (textItem[1] != null) {
				textItem[1].layout();
			}
			break;
		// This key confirms the dialog directly, the same as the confirm button.
		case -6:
			onLeftCommand();
			break;
		// Character codes '0' to '9'; subtracting 48 gives the digit, which goes to whichever
		// field has focus.
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			if (textItem[0].getFocused()) {
				computeNum(0, 10, e.keyCode - 48);
			} else if (textItem[1] != null && textItem[1].getFocused()) {
				computeNum(1, 10, e.keyCode - 48);
			}
			break;
		default:
			super.handleEvent(e);
		}
	}

	@Override
	public void onFireCommand() {
		if (left.getFocused()) {
			onLeftCommand();
		} else if (right.getFocused()) {
			backPreScreen();
		} else if (goods.getFocused()) {
			// It shows details for the pack displayed by the goods item.
			setCurrentScreen(new InfoScreen(goods.p));
		}
	}

	@Override
	public void onLeftCommand() {
		switch (type) {
		case marketBuy:
		case marketSell: {
			final int[] num = (int[]) ob;
			// `ob` is replaced by the request payload {1 or 2, quantity, price}. For example, a
			// sell with num {12, 5} becomes {2, 5, 12000}, which `doRequest` 214 writes.
			ob = new int[] { type - marketBuy + 1, num[1], num[0] * 1000 };
			Methods.httpConnector.asyncRequest(this, 214);
			backPreScreen();
			break;
		}
		case buy:
		case shopBuy: {
			final Pack p = (Pack) ob;
			// Each `Pack` action pops twice, closing this dialog and the screen beneath it.
			p.buy();
			backPreScreen();
			backPreScreen();
			break;
		}
		case sell: {
			Pack p = (Pack) ob;
			p.sell();
			backPreScreen();
			backPreScreen();
			break;
		}
		case putOutWareHouse: {
			Pack p = (Pack) ob;
			p.putOutWareHouse();
			backPreScreen();
			backPreScreen();
			break;
		}
		case putIntoWareHouse: {
			Pack p = (Pack) ob;
			p.putIntoWareHouse();
			backPreScreen();
			backPreScreen();
			break;
		}
		case Synthesis: {
			final Pack p = (Pack) ob;
			backPreScreen();
			backPreScreen();
			final Composite c = getUpdateScreen();
			// The count is remembered for the next `Synthesis` dialog before the copy is offered
			// to the update screen. The original pack is marked as operated only when `putIntoGem`
			// accepts the copy.
			tempCount = p.tempCount;
			if (c != null) {
				final UpdateScreen sc = (UpdateScreen) c;
				final Pack tp = new Pack();
				tp.item = p.item;
				tp.pos = p.pos;
				tp.tempCount = p.tempCount;
				if (sc.putIntoGem(tp)) {
					p.operate = true;
				}
			}
			break;
		}
		case getMoney:
		case putMoney:
			// The amount is read from the field text inside `doRequest` 80.
			Methods.httpConnector.asyncRequest(this, 80);
			backPreScreen();
			break;
		case post: {
			final Pack p = (Pack) ob;
			p.operate = true;
			final Pack tp = new Pack();
			tp.item = p.item;
			tp.pos = p.pos;
			tp.tempCount = p.tempCount;
			// The copy's slot is the current size of `postVector`, placing it after the entries
			// already there.
			tp.tempPos = (byte) Pack.postVector.size();
			tp.putIntoPost();
			IconComposite.UpDateIcon();
			backPreScreen();
			// After the first pop, `preScreen` is the screen beneath; if it is the post screen,
			// its money is updated before it is closed too.
			if (preScreen instanceof PostScreen) {
				final PostScreen sc = (PostScreen) preScreen;
				sc.setPostMoney();
			}
			backPreScreen();
			
			if(GameMidlet.isAndroid)
			{
				// On Android the post screen found in the stack also gets its title refreshed.
				PostScreen post = (PostScreen) GameMidlet.getInstance().containScreen(new PostScreen(false));
				post.setTitleText();
			}
			
			break;
		}
		case transaction: {
			final Pack p = (Pack) ob;
			backPreScreen();
			backPreScreen();
			final TransScreen trans = ((TransScreen) GameMidlet.getInstance()
					.containScreen(new TransScreen()));
			if (trans != null) {
				p.operate = true;
				final Pack tp = new Pack();
				tp.item = p.item;
				tp.pos = p.pos;
				tp.tempCount = p.tempCount;
				// The copy takes the slot returned by `myVector.getNull()`, and it is sent to
				// `TradeUp` only when `putIntoTrans` succeeds.
				tp.tempPos = (byte) Pack.myVector.getNull().intValue();
				boolean t = tp.putIntoTrans();
				if (t)
					trans.TradeUp(tp);
			}
			break;
		}
		case split: {
			backPreScreen();
			backPreScreen();

			// After popping, the split is performed by the `GoodsComposite` that is current,
			// either nested in a `PackComposite` or directly in the body.
			if (GameMidlet.getInstance().currentScreen instanceof BaseScreen) {
				final BaseScreen sc = (BaseScreen) GameMidlet.getInstance().currentScreen;
				if (sc.body.currentControl instanceof PackComposite) {
					final PackComposite c = (PackComposite) sc.body.currentControl;
					if (c.currentControl instanceof GoodsComposite) {
						final GoodsComposite item = (GoodsComposite) c.currentControl;
						item.split();
					}
				} else if (sc.body.currentControl instanceof GoodsComposite) {
					final GoodsComposite item = (GoodsComposite) sc.body.currentControl;
					item.split();
				}
			}
			break;
		}
		case jiMai: {
			final Pack p = (Pack) ob;
			// A zero count does nothing and the dialog stays open.
			if (p.tempCount > 0) {
				backPreScreen();
				backPreScreen();
				final AuctionBagScreen aubag = ((AuctionBagScreen) GameMidlet.getInstance()
						.containScreen(new AuctionBagScreen()));
				if (aubag != null) {
					p.operate = true;
					final Pack tp = new Pack();
					tp.item = p.item;
					tp.pos = p.pos;
					tp.tempCount = p.tempCount;
					aubag.putInto(tp);
					// Focus moves to the start-price field when the auction bag screen has one.
					if (aubag.startPrice != null) {
						aubag.body.setCurrent(aubag.startPrice);
					}
				}
			}
			break;
		}
		case auxiliary:
		case itemKeySet:
		case skillKeySet:
		case systemKeySet:
		case InputScreen.storeItem: {
			if (textItem[0].text.length() != 0) {
				// The trailing suffix added by `computeNum` is dropped to recover the digit. The
				// key value is `GF.hotIndex * 10 + digit`; for example, `hotIndex` 1 and digit 3
				// give 13.
				final String number = textItem[0].text.substring(0,
						textItem[0].text.length() - 1);
				if (Methods.testNum(number)) {
					GF.setKey(ob, (type - skillKeySet),
							(GF.hotIndex * 10) + Integer.parseInt(number));
				}
				backPreScreen();
				// When the dialog was opened over a menu, the menu is closed as well.
				if (preScreen instanceof MenuScreen) {
					backPreScreen();
				}
			}
		}
			break;
		case AuctionPrice:
			if (textItem[0].text.length() != 0) {
				// It first pops this dialog. A bid below the current price only alerts (an equal
				// bid is sent); otherwise it sends the bid and pops two more screens.
				backPreScreen();
				final Auction au = (Auction) ob;
				inputMoney = Integer.parseInt(textItem[0].text);
				if (au.currentPrice > inputMoney) {
					Methods.addAlertMessage("竞拍价必须大于起拍价。");
				} else {
					GF.request(new int[] { au.id, inputMoney }, 101);
					backPreScreen();
					backPreScreen();
				}
			}
			break;
		case addFriend:
			if (textItem[0].text.length() != 0) {
				// The player's own name is refused, and the dialog stays open.
				if (textItem[0].text.equals(UserInfo.myself.name)) {
					Methods.addAlertMessage("不能加自己为好友。");
					break;
				}
				backPreScreen();
				if (GameMidlet.getInstance().currentScreen instanceof FriendListScreen) {
					final FriendListScreen screen = (FriendListScreen) GameMidlet.getInstance().currentScreen;
					screen.addFriend(textItem[0].text);
				}
			}
			break;
		case hiring:
		{
			Methods.httpConnector.asyncRequest(this, 175);
			backPreScreen();
			break;
		}
		case creatGuild: {
			Methods.httpConnector.asyncRequest(this, 171);
			backPreScreen();
			break;
		}
		case finTop: {
			// Operate type 25 equals `finTop`; the screen beneath receives the typed name as its
			// result.
			preScreen.setOperateType(25);
			preScreen.setOperateBackOb(textItem[0].text);
			backPreScreen();
			break;
		}
		}
	}

	@Override
	public void doRequest(final int cmd, final DataOutputStream dos) throws Exception {
		switch (cmd) {
		// Payload built in `onLeftCommand`: a byte code, an int quantity and an int price.
		case 214: {
			final int[] data = (int[]) ob;
			dos.writeByte(data[0]);
			dos.writeInt(data[1]);
			dos.writeInt(data[2]);
			break;
		}
		case 80: {
			// Nothing is written unless the text is numeric; otherwise the byte is 0 for a deposit
			// or 1 for a withdrawal, followed by the amount.
			if (Methods.testNum(textItem[0].text)) {
				final int money = Integer.parseInt(textItem[0].text);
				dos.writeByte(type - putMoney);
				dos.writeInt(money);
			}
			break;
		}
		case 67: {
			final Skill sk = Skill.getMySkill(21); 
			// It writes a short picked by the first of skills 21, 41, 61 or 1 that is learned,
			// which give 21, 22, 23 and 24; the default is 21.
			int n = 21;
			if (sk != null) {
				n = 21;
			} else if(Skill.getMySkill(41) != null){
				n = 22;
			} else if (Skill.getMySkill(61) != null) {
				n = 23;
			} else if (Skill.getMySkill(1) != null) {
				n = 24;
			}
			dos.writeShort(n);
			break;
		}
		case 175:
		case 171:
		{
			// Hiring and guild creation both send the typed name.
			StringUtil.writeString(dos, textItem[0].text);
			break;
		}
		}

	}

	/**
	 * None of the requests sent here expects response data.
	 */
	@Override
	public void doResponse(final int cmd, final DataInputStream dis) throws Exception {
	}
}
