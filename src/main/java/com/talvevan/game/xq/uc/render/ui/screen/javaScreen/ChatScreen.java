/*
 * Builds the chat window: page tabs, the message panel of the current channel, a channel or
 * private-target drop list, a text field and a back command. The panels, current channel, blink
 * flags and private target are static, so doResponse and setMessage fill the panels even while no
 * chat window is open. Tabs, digit keys and the drop list call getChanel, which stores the channel
 * type and rebuilds the layout through init. Page indexes and channel types are converted through
 * chanel and its inverse pageCardIndex.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.ExtendImage;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.CommandItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TouchLabelItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 显示聊天复合控件
 */

public class ChatScreen extends MyComposite {

	public static final byte publicChat = 0;

	public static final byte earthChat = 1;

	public static final byte areaChat = 2;

	public static final byte privateChat = 3;

	public static final byte guildChat = 4;

	public static final byte campChat = 5;

	public static final byte teamChat = 6;

	public static final byte systemChat = 7;

	public static final byte systemPublicChat = 8;

	public static final byte systemPromptChat = 9;

	/**
	 * typeM and color are indexed by channel type 0 to 7. Types 8 and 9 have no entry and go to
	 * their own handlers in doResponse.
	 */
	public static String typeM[] = { "【综合】", "【全球】", "【区域】", "【私聊】",
			"【公会】", "【阵营】", "【组队】", "【系统】" };

	// 颜色对应于聊天频道
	public static int color[] = { 0xffffff, 0xff960a, 0xffffff, 0xff96c8,
			0x8c4944, 0x667a04, 0x04a823, 0xffff00 };

	/**
	 * Labels for types 1 to 6, at index type minus 1. init relies on this offset.
	 */
	public static String[] chanel1 = { "全球频道", "区域频道", "私聊频道", "公会频道",
			"阵营频道", "组队频道" };

	public static String[] chanel2 = { "1.综", "2.全", "3.阵", "4.区", "5.会",
			"6.私", "7.队", "8.系" };

	// 分页下标对应的聊天频道类型
	public static int[] chanel = { 0, 1, 5, 2, 4, 3, 6, 7 };

	/**
	 * Inverse of chanel. For example, areaChat 2 maps to page 3, and chanel[3] maps back to 2.
	 */
	public static int[] pageCardIndex = { 0, 1 // Earth
			, 3 // Area
			, 5 // Private
			, 4 // Guild
			, 2 // Camp
			, 6 // Team
			, 7 // System
	};

	/**
	 * 当前的频道类型
	 */
	public static int chatType = publicChat;

	/**
	 * 闪烁的聊天状态
	 */
	public static boolean chatUpgrade[] = new boolean[8];

	public static boolean chatCutUpgrade;

	/**
	 * 最近私聊玩家
	 */
	public static Vector roleVector = new Vector(6);

	public int startIndex = 0;

	public int nextIndex = 0;

	public int guildIndex = 0;

	// 聊天面板
	public static MyMessageComposite[] ChatComposite = new MyMessageComposite[8];

	// 滚动消息面板
	public static MyMessageComposite scrollMess;

	protected PageCardItem item;

	/**
	 * 频道选择
	 */
	protected DropListItem chanelDrop;

	/**
	 * 当前使用的下拉框
	 */
	protected DropListItem drop;

	/**
	 * 私聊对象
	 */
	protected DropListItem privateDrop;

	/**
	 * 聊天内容
	 */
	protected MyMessageComposite mess;

	protected TextItem inputText;

	/**
	 * Current private target, which may be null. It is set from the private drop list or the
	 * selected row, and doResponse uses it to rewrite the name on the player's own whispers.
	 */
	public static Friend chatFriend;

	public ChatScreen() {
		super();
		setLayout(new RelativeLayout());
		clearBack = true;
		// When this check holds, the window is 230 pixels narrower and starts at 115, which
		// centres it.
		if (GameMidlet.getInstance().get5230())// 判断5230 手机
		{
			w = SW - 230;
			x = 115;
		} else
			w = SW;

		h = SH;
		// The height leaves room for a visible on-screen keyboard.
		if (GF.keybord.getVisible())
			h = SH - GF.keybord.getH();
		item = new PageCardItem(chanel2, w, h, 1, false);
		chanelDrop = new DropListItem(chanel1, font.stringWidth("公聊频道输入") + 10,
				true) {
			@Override
			public boolean onFirePressed() {
				boolean back = super.onFirePressed();
				// Choosing the private entry moves to its page: pageCardIndex[3] is 5, and
				// chanel[5] is 3, privateChat.
				if (title.equals("私聊频道")) {
					getChanel(pageCardIndex[3]);
				}

				return back;
			}

			@Override
			public boolean onDirPointEvent(Event e) {
				boolean back = super.onDirPointEvent(e);
				if (title.equals("私聊频道")) {
					getChanel(pageCardIndex[3]);
				}

				return back;
			}
		};
		TextItem item = new TextItem(47, "");
		privateDrop = new DropListItem(roleVector, font.stringWidth("私聊频道输入") + 10,
				item, true) {
			@Override
			public boolean onFirePressed() {
				boolean back = super.onFirePressed();
				// A chosen name becomes the target with id -1, because only the name is known
				// here.
				if (!title.equals("")) {
					chatFriend = new Friend(-1);
					chatFriend.name = title;
				}

				return back;
			}

			@Override
			public boolean onDirPointEvent(Event e) {
				boolean back = super.onDirPointEvent(e);
				if (!title.equals("")) {
					chatFriend = new Friend(-1);
					chatFriend.name = title;
				}

				return back;
			}
		};
		inputText = new TextItem(7, "对话", "", 64);
		inputText.setW(120);
		rightCommand = new CommandItem("返回", 2);
		// init reads the static chatType, so a new window opens on the last used channel.
		init(chatType);

		setPreferWidth(windowsW);
		setPreferHeight(windowsH);
	}

	// 不初始化界面的构造
	public ChatScreen(boolean skipInit) {
	}

	/**
	 * Takes a page index. It rebuilds only when that channel's panel is not already shown.
	 */
	protected void getChanel(int index) {
		chatType = chanel[index];
		if (mess != ChatComposite[chatType]) {
			chatUpgrade[chatType] = false;
			init(chanel[index]);
			setCurrent(item);
			item.x_Index = pageCardIndex[chatType];
		}
	}

	/**
	 * Rebuilds the whole window in drawing order. Callers set chatType to the channel of index
	 * first, because parts of the layout read chatType.
	 */
	protected void init(int index) {
		removeAll();
		ImageItem back = new ImageItem(AlphImage, w, h);
		append(back);
		// Shares the flag array, so a page tab blinks while its flag, indexed by page, is set.
		item.shine = chatUpgrade;
		item.setMarginTop(2);
		append(item);

		ExtendImage image = new ExtendImage(getCell(45),
				w,
				getCell(45).getWidth(), true);
		image.setMarginTop(item.getH() + 2);
		append(image);

		mess = ChatComposite[index];
		if (GF.keybord.getVisible())

			mess.setH(SH - 40 - word_H - GF.keybord.getH());
		else
			mess.setH(SH - 40 - word_H);

		appendAdd(mess);
		FrameItem f = new FrameItem(4, x, h
				- getCell(39).getHeight() - 5, w, getCell(39)
				.getHeight() + 5);
		append(f);
		// Private chat swaps in the target list, and the channel list is left on its private
		// entry.
		if (chatType == privateChat) {
			drop = privateDrop;
			chanelDrop.index = chatType - 1;
		} else {
			drop = chanelDrop;
			// Types 0 and 7 have no channel label, so the previous title stays.
			if (chatType > 0 && chatType < 7) {
				drop.index = chatType - 1;
				drop.title = drop.labels[chatType - 1];
			}
		}
		drop.setMarginLeft(5);
		// Centres the list vertically inside the bottom frame. The text field below is placed the
		// same way.
		drop.setMarginTop(h - f.getH()
				+ (f.getH() - drop.getH()) / 2);
		appendAdd(drop);
		inputText.setMarginLeft(drop.getW() + 7);
		inputText.setMarginTop(h - f.getH()
				+ (f.getH() - inputText.getH()) / 2);
		append(inputText);

		rightCommand.setAnchor(10);
		rightCommand.setMarginRight(5);
		rightCommand.setMarginTop(f.getY()
				+ (word_H - fontHeight) / 2);
		append(rightCommand);
		// The text field takes the width left between the drop list and the back command.
		inputText.setW(w - 15 - drop.getW() - rightCommand.getW());
		setCurrent(mess);
		gotoBottom(mess);

		item.x_Index = pageCardIndex[chatType];

		chatUpgrade[pageCardIndex[chatType]] = false;

	}

	/**
	 * Walks up from the selected row to the nearest row that names a player. If none is found,
	 * chatFriend becomes null.
	 */
	protected void setFriend() {
		Friend fd = getFriend(mess.getYIndex());
		if (fd == null) {
			int index = mess.getYIndex();
			while (fd == null && index > 0) {
				index--;
				fd = getFriend(index);
			}
		}
		chatFriend = fd;
	}

	/**
	 * A row names a player when its first control is a TouchLabelItem with touchType 1. Its object
	 * holds the Integer id and its label holds the name.
	 */
	protected Friend getFriend(int index) {
		if (index < mess.tabItems.size() && index >= 0) {
			MessageRectComposite rec = (MessageRectComposite) mess.tabItems
					.elementAt(index);

			if (!rec.tabItems.isEmpty()) {
				Control c = (Control) (rec.tabItems.firstElement());
				if (c instanceof TouchLabelItem) {
					TouchLabelItem lab;
					lab = (TouchLabelItem) c;

					if (lab.touchType == 1) {
						int fid = ((Integer) lab.getObject()).intValue();
						Friend mf = new Friend(fid);
						mf.name = lab.getLabel();
						return mf;
					}
				}
			}
		}
		return null;
	}

	public void handleEvent(Event e) {
		switch (e.keyCode) {
		// These keys are handled normally first, then the target follows the newly selected row.
		case -2:
		case -1:
			super.handleEvent(e);
			setFriend();
			break;
		// Key 42, the MIDP star key, opens the text input once the drop list has a title.
		case 42:
			if (!drop.title.equals(""))
				inputText.onFirePressed();
			break;
		// Digit keys 1 to 8 (codes 49 to 56) pick page keyCode minus 49. For example, 53 gives
		// page 4, which is guildChat.
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
			if ((e.keyCode - 49) <= 7) {
				item.x_Index = e.keyCode - 49;
				getChanel(item.x_Index);
			}
			break;
		default:
			super.handleEvent(e);
		}
	}

	private void pagePressed() {
		if (item.getFocused()) {
			getChanel(item.x_Index);
		}
	}

	public void pageRight(Event e) {
		super.pageRight(e);
		pagePressed();
	}

	public void pageLeft(Event e) {
		super.pageLeft(e);
		pagePressed();
	}

	public void onFireCommand() {
		if (item.getFocused()) {
			getChanel(item.x_Index);
		} else if (mess.getFocused()) {
			Composite c = (Composite) mess.currentControl;
			if (c != null) {
				Control control = c.currentControl;
				if (control != null && control instanceof GoodsItem) {
					GoodsItem goods = (GoodsItem) c.currentControl;
					setCurrentScreen(new InfoScreen(goods.p));
				}

				getFriend(mess.getYIndex());
			}
		}
	}

	/**
	 * The first press focuses the drop list, and a second press opens it.
	 */
	protected void onLeftCommand() {
		if (currentControl != drop)
			setCurrent(drop);
		else
			drop.onFirePressed();
	}

	protected void onRightCommand() {
		startIndex = 0;
		nextIndex = 0;
		guildIndex = 0;
		ChatScreen.chatCutUpgrade = false;
		backGameScreen();
	}

	/**
	 * Scrolls to the last row. For a panel 200 high with content 500 high, the offset becomes
	 * -300.
	 */
	protected static void gotoBottom(MyMessageComposite mess) {
		if (!mess.tabItems.isEmpty())
			mess.setCurrent((Control) mess.tabItems.lastElement());

		if (mess.scrollbarY != null) {
			mess.screenOffsetY = mess.getH() - mess.getPreferHeight();
			mess.scrollbarY.setOffset();
			mess.layoutScroll(mess.screenOffsetY, false);

		}
	}

	/**
	 * Auto-scrolls only if the view was already at the bottom, or had no scrollbar, before the
	 * text was added. This keeps a player reading older lines in place.
	 */
	private static synchronized void setText(MyMessageComposite mess,
			String text) {
		boolean getEnd = false;
		if (mess.scrollbarY == null || mess.scrollbarY.getDownEnd()) {
			getEnd = true;
		}
		mess.setMessage(text);
		mess.clearAuto();
		if (getEnd)
			gotoBottom(mess);
	}

	/**
	 * pp is the channel type 0 to 7, and data is the RGB colour written as a hex tag before the
	 * text.
	 */
	public static void setMessage(String text, int data, int pp) {
		if (pp >= 0 && pp <= 7) {

			// A tab blinks when its channel is not on screen, except for the player's own
			// whispers, which carry the 〖私聊〗 head.
			if ((pp != ChatScreen.chatType)
					|| !(GameMidlet.getInstance().currentScreen instanceof ChatScreen))
				if (text.indexOf("〖私聊〗") == -1) {
					chatUpgrade[pageCardIndex[pp]] = true;
				}
			text = "<颜色" + Integer.toHexString(data) + ">" + text;
			setText(ChatComposite[pp], text);
			// Other channels are also copied to the combined panel.
			if (pp != publicChat && pp != systemChat)
				setText(ChatComposite[publicChat], text);

			// Scroll text is added only while the quality setting allows chat lines, images are
			// shown, and the scroll panel is below the combined panel's maximum.
			if (Quality.gameQuality.chatLine > 0
					&& !GameScreen.hidImage
					&& scrollMess.tabItems.size() < ChatComposite[publicChat]
							.getMax())
				Methods.addScrollMessage(text);
		}
	}

	public void dispose() {

	}

	/**
	 * object holds an Integer channel, written as one byte, then the name and the message strings.
	 */
	public static void doRequest(DataOutputStream dos, Object object)
			throws IOException {
		Object[] obs = (Object[]) object;

		int formtoId = ((Integer) obs[0]);
		String name = (String) obs[1];
		String formMessage = (String) obs[2];
		dos.writeByte(formtoId);
		StringUtil.writeString(dos, name);
		StringUtil.writeString(dos, formMessage);
	}

	public static void doResponse(DataInputStream dis) throws IOException {
		// The byte's absolute value minus one gives the type, so 4 and -4 both give 3,
		// privateChat.
		int chatType = Methods.abs(dis.readByte()) - 1;
		String name = StringUtil.readString(dis);
		String cm = StringUtil.readString(dis);
		// Messages that are empty, null or already contain a colour tag are ignored.
		if (cm != null && !cm.equals("") && cm.indexOf("<颜色") <= -1)
			if (chatType >= 0 && chatType <= 7) {
				int c = color[chatType];
				if (chatType != 7 && !name.equals("")) {
					String head = typeM[chatType];
					if (chatType == privateChat) {
						String n = "";
						// Private names have the form "sender,rest". When the sender is the
						// player, the name keeps the comma part, or becomes the target's
						// "name,id".
						int index = name.indexOf(",");
						if (index > -1)
							n = name.substring(0, index);

						if (n.equals(UserInfo.myself.name)) {
							head = "〖私聊〗";
							c = 0xff00ff;
							name = name.substring(index);
							if (chatFriend != null) {

								name = chatFriend.name + "," + chatFriend.id;
							}
						}
					}
					cm = head + "<角色" + name + ">：" + cm;
				}

				ChatScreen.setMessage(cm, c, chatType);
			}

			else if (chatType == 8) {
				// Types 8 and 9 skip the head and colour and go straight to the system handlers.
				Methods.addSystemPublicMessage(cm);
			} else if (chatType == 9) {
				Methods.addSystemPromptMessage(cm);
			}
	}
}
