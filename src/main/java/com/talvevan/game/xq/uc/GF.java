/*
 * Static hub for the game client: it builds shared UI pieces and default hot keys at start-up,
 * resets session state on logout, and derives a version string from a bundled resource (getVn,
 * then setModel). It also holds target-picking helpers that share the chooseTar history so
 * repeated presses cycle through nearby candidates, and task path-finding driven by Task and World
 * state. Downloaded resources are grouped by getKey, buffered through getVector, and flushed by
 * saveRes into per-group Rms stores and decoded into the in-memory caches via Download. Settings,
 * login, server list and hot keys are persisted with systemSave and restored with systemLoad,
 * whose write and read layouts must match.
 */
package com.talvevan.game.xq.uc;

import com.talvevan.game.xq.uc.model.AnctionClipDate;
import com.talvevan.game.xq.uc.model.AnctionDate;
import com.talvevan.game.xq.uc.model.CoolingTime;
import com.talvevan.game.xq.uc.model.Dialog;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.LifeSkill;
import com.talvevan.game.xq.uc.model.NpcFunction;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.net.Connector;
import com.talvevan.game.xq.uc.net.SocketConnector;
import com.talvevan.game.xq.uc.render.scene.Area;
import com.talvevan.game.xq.uc.render.scene.LightStaticEffect;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.Swap;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.CenterMessageComposite;
import com.talvevan.game.xq.uc.render.ui.composite.HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.KeyBordComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SystemIconItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TouchLabelItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AlertDialog;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PickDialogScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PromptDialog;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.CacheObject;
import com.talvevan.game.xq.uc.util.ImageUtil;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GF {

	/**
	 * Prefix that setModel puts in front of the model number and the value read by getVn.
	 */
	public static final String Version = "2.";
	/**
	 * Set by setModel to a download address that depends on the model type.
	 */
	public static String closeurl = "";
	public static boolean popUp = true;
	/**
	 * Holds the value derived by getVn; setModel later rewrites it as Version + phoneType + "." +
	 * the old value.
	 */
	public static String Vn = "";
	public static boolean hasFullImage = true;

	public static Image faceImageAndroid;
	public static Image faceImage;
	public static Image[] missImage;

	public static KeyBordComposite keybord;

	public static Composite loading;
	public static boolean waitStart;

	public static String loginName = "";
	public static String password = "";
	public static String PhoneNumber = "";
	public static String nickname = "";
	public static String newpassword = "";
	public static String newpassword2 = "";
	public static String Securitycode = "";
	public static String bandingma = "";
	public static String gameUserName = "";
	public static String gameUserPassWord = "";

	public static FrameItem attackRec;

	public static CenterMessageComposite systemPublicMessage;
	public static CenterMessageComposite systemPromptMessage;

	public static Image titleImage;
	public static final String ListName = "starList2013";
	public static final String AndroidListName = "starAndroid2013";
	public static final String STR_TOTAL_MEM = "TOT: ";
	public static final String STR_FREE_MEM = "FRE: ";
	public static final String STR_FPS = "FPS: ";
	/**
	 * Record keys for SystemRms, passed in arrays to systemLoad and systemSave. setSystemData and
	 * getSystemData switch on them to pick a record layout.
	 */
	public static final int LandInfo = 0;
	public static final int SeverList = 1;
	public static final int UserID = 2;
	public static final int QualityDate = 3;
	public static final int HotKey1 = 4;

	public final static String titleVersion = "V 0.1.1";
	public static PromptDialog promptAlert;
	public static AlertDialog fullAlert;
	public static AlertDialog alert;
	public static Manage manage = new Manage();
	public static SocketConnector httpCon;
	public static SocketConnector httpServer;
	public static boolean directLogin;
	public static boolean getPhone;
	/**
	 * Fallback endpoints. serverListReplace can overwrite index 0, and the SeverList record stores
	 * and restores index 2.
	 */
	public final static String[] flashUrl = { "center.game.example:8897/71.49/center",
			"center2.game.example:8897/71.49/center", "203.0.113.10:8897/71.49/center" };
	public static Vector serverList = new Vector();
	public static Vector lineList = new Vector();
	public static Vector roleList = new Vector();

	/**
	 * Five address slots, saved and restored with the LandInfo record. Each serverList entry is a
	 * String[] of the same length.
	 */
	public static String[] Urls = { "", "", "", "", "" };
	public static String[] temUrls = new String[Urls.length];

	public static boolean colseUpdate;

	// 手机类型
	public static int phoneType;
	/**
	 * Written into the LandInfo record. On load it is only taken from storage while it still
	 * equals 0.
	 */
	public static int wapType;
	// 手机生产商和操作系统
	public static final byte nokia = 0;
	public static final byte n5230 = 1;
	public static final byte other = 2;
	public static byte hotIndex;
	/**
	 * Maps Integer(hot.key) to HotKey for the current user. Putting the same key again replaces
	 * that binding.
	 */
	public static Hashtable hotKeyCache = new Hashtable(30);

	/**
	 * Recently picked targets, so the get* pickers skip them and rotate. Cleared when a pick finds
	 * at most one candidate; trimmed to 31 entries.
	 */
	public static Vector chooseTar = new Vector(32);
	/**
	 * Touchable swaps found by getNearSwap, in the order the player cycles through them.
	 */
	public static Vector chooseSwap = new Vector(16);

	// rms缓存
	public static Rms SystemRms = new Rms(GameMidlet.isAndroid ? AndroidListName : ListName, false);

	/**
	 * Group key from getKey to that group's Rms store. Filled lazily by saveRes and getRmsInfo so
	 * both share one store per group.
	 */
	public static Hashtable resRms = new Hashtable(16);
	/**
	 * Group key to a Vector of pending {path, bytes} pairs, drained by saveRes.
	 */
	private static Cache resVectorCache = new Cache();

	/**
	 * Must run once before clearGame, which empties the chat composites, the scroll message area
	 * and promptAlert created here. Also fills the HangUp skill grid with empty Skill objects, so
	 * later reads of list[i][j].id never meet null.
	 */
	public static void loadImage() {
		int[] data = new int[40 * 40];
		for (int i = 0; i < data.length; i++) {
			// translucent overlay colour
			data[i] = 0xcc00051e;
		}
		ImageUtil.AlphImage = Image.createRGBImage(data, 40, 40, true);
		ImageUtil.abcImage = ImageUtil.getPngData("/ui/jb.h");
		ImageUtil.wt = ImageUtil.getPngData("/ui/wt.h");
		Sprite.shadowImage = ImageUtil.getPngData("/ui/shadow.h");
		if (GameMidlet.isAndroid) {
			faceImageAndroid = ImageUtil.getPngData("/ui/a_face.h");
		}
		faceImage = ImageUtil.getPngData("/ui/face.h");
		missImage = new Image[3];
		missImage[0] = ImageUtil.getPngData("/ui/num/missA.h");
		missImage[1] = ImageUtil.getPngData("/ui/num/missB.h");
		missImage[2] = ImageUtil.getPngData("/ui/num/missC.h");

		// Screen-sized frame; when visible it draws a red outline on 5 of every 10 menuTime ticks,
		// making it blink.
		attackRec = new FrameItem(32, ImageUtil.SW, ImageUtil.SH) {
			@Override
			public void render(Graphics g) {
				if (visible) {
					if (menuTime % 10 < 5) {
						g.setColor(0xFF0000);
						g.drawRect(x, y, w - 1, h - 1);
					}
				}
			}
		};
		attackRec.setVisible(false);

		// Default prompt geometry. For a 360x640 screen: w = 270, h = 160, x = 45, y = 60. The
		// branches after it override width and position for the get5230() model and for the
		// platform flag.
		int w = ImageUtil.SW * 3 / 4;
		int h = ImageUtil.SH / 4;
		int x = (ImageUtil.SW - w) / 2;
		int y = h - 100;
		if (GameMidlet.getInstance().get5230()) {
			w = ImageUtil.SW / 2;
			x = (ImageUtil.SW - w) / 2;
			y = ImageUtil.SH - 5 - h;
		} else if (GameMidlet.isAndroid) {
			w = 320;
			x = (ImageUtil.SW - w) / 2;
			y = h - 12 - (ImageUtil.defaultFont.getHeight() + 4) - (ImageUtil.smallFont.getHeight() + 4) * 4;
		}
		promptAlert = new PromptDialog(x, y, w, h);
		// Draws its children only while GF.waitStart is set, so the spinner appended below shows
		// only during a wait.
		loading = new Composite(ImageUtil.SW, ImageUtil.SH) {
			@Override
			public void render(Graphics g) {
				if (GF.waitStart) {
					super.render(g);
				}
			}
		};

		keybord = new KeyBordComposite(ImageUtil.SW, 240);
		keybord.setType(2);
		keybord.setY(ImageUtil.SH - keybord.getH());
		keybord.layout();

		loading.setLayout(new RelativeLayout());
		// Placed at the screen centre through its margins, inside the relative layout.
		ActionItem downLoad = new ActionItem(0x03, 5);
		downLoad.setMarginLeft(ImageUtil.SW / 2);
		downLoad.setMarginTop(ImageUtil.SH / 2);
		loading.append(downLoad);

		// Line height plus 4 pixels of padding. The two centred message bars are two lines tall
		// and start at y 20 and y 60.
		int FONT_HEIGHT = ImageUtil.defaultFont.getHeight() + 4;

		systemPublicMessage = new CenterMessageComposite(ImageUtil.windowsW, FONT_HEIGHT * 2, 50);
		systemPublicMessage.setMessH(FONT_HEIGHT);
		systemPublicMessage.setX((ImageUtil.SW - ImageUtil.windowsW) / 2);
		systemPublicMessage.setY(20);

		systemPromptMessage = new CenterMessageComposite(ImageUtil.windowsW, FONT_HEIGHT * 2, 30);
		systemPromptMessage.setMessH(FONT_HEIGHT);
		systemPromptMessage.setX((ImageUtil.SW - ImageUtil.windowsW) / 2);
		systemPromptMessage.setY(60);

		ChatScreen.scrollMess = new MyMessageComposite(ImageUtil.SW - 10,
				(ImageUtil.smallFont.getHeight() + 4) * Quality.gameQuality.chatLine, ImageUtil.smallFont);

		// On screens 800 pixels wide or more, the medium font sets the reserved height for the
		// chat panes.
		if (ImageUtil.SW >= 800) {
			FONT_HEIGHT = ImageUtil.mediumFont.getHeight() + 4;
		}
		// Every chat channel pane is created here. The panes differ only in inset, height and, on
		// wide screens, message height, chosen by device branch.
		for (int i = 0; i < ChatScreen.ChatComposite.length; i++) {
			if (GameMidlet.isAndroid) {
				ChatScreen.ChatComposite[i] = new MyMessageComposite(ImageUtil.SW - 10,
						ImageUtil.SH - 34 - FONT_HEIGHT - 10);
				if (ImageUtil.SW >= 800) {
					ChatScreen.ChatComposite[i].setMessH(48);
				}

				ChatScreen.ChatComposite[i].setAnchor(0);
				ChatScreen.ChatComposite[i].setX(5);
				ChatScreen.ChatComposite[i].setY(35);
			} else if (GameMidlet.getInstance().get5230()) {
				int word_H = ImageUtil.defaultFont.getHeight() + 4;
				ChatScreen.ChatComposite[i] = new MyMessageComposite(ImageUtil.SW - ImageUtil.leftw * 2 - 10,
						ImageUtil.SH - 30 - word_H - 10);
				ChatScreen.ChatComposite[i].setAnchor(0);
				ChatScreen.ChatComposite[i].setX(ImageUtil.leftw);
				ChatScreen.ChatComposite[i].setY(35);
			} else {
				int word_H = ImageUtil.defaultFont.getHeight() + 4;
				ChatScreen.ChatComposite[i] = new MyMessageComposite(ImageUtil.SW - 10,
						ImageUtil.SH - 30 - word_H - 10);
				ChatScreen.ChatComposite[i].setAnchor(0);
				ChatScreen.ChatComposite[i].setX(5);
				ChatScreen.ChatComposite[i].setY(35);
			}
		}
		for (int i = 0; i < HangUp.hang.list.length; i++) {
			for (int j = 0; j < HangUp.hang.list[i].length; j++) {
				HangUp.hang.list[i][j] = new Skill();
			}
		}
	}

	/**
	 * Rebuilds hotKeyCache from scratch. Key 1 always gets the same entry; the rest are added only
	 * when not on the platform flag. Where get5230() is true, keys 2, 4, 6 and 8 get different
	 * entries, otherwise they get the 492 icon with a per-key trans value.
	 */
	public static void defaultInit() {

		hotKeyCache.clear();
		HotKey hot = new HotKey();
		hot.key = 0x01;
		hot.type = HotKey.skillAuxiliary;
		hot.icon = 440;
		hot.name = "连续技";
		hot.id = 0;
		hotKeyCache.put(new Integer(hot.key), hot);

		if (!GameMidlet.isAndroid) {

			hot = new HotKey();
			hot.key = 0x02;
			hot.type = HotKey.system;
			if (GameMidlet.getInstance().get5230()) {
				hot.icon = 478;
				hot.name = "角色";
				hot.id = 0;
			} else {
				hot.icon = 492;
				hot.name = "上";
				hot.id = 11;
				hot.trans = 5;
			}
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 0x03;
			hot.type = HotKey.system;
			hot.icon = 474;
			hot.name = "背包";
			hot.id = 1;
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 0x04;
			hot.type = HotKey.system;
			if (GameMidlet.getInstance().get5230()) {
				hot.icon = 482;
				hot.name = "组队";
				hot.id = 4;
			} else {
				hot.icon = 492;
				hot.name = "左";
				hot.id = 13;
			}
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 0x05;
			hot.type = HotKey.system;
			hot.icon = 481;
			hot.name = "寻路";
			hot.id = 6;
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 0x06;
			hot.type = HotKey.system;
			if (GameMidlet.getInstance().get5230()) {
				hot.icon = 476;
				hot.name = "好友";
				hot.id = 5;
			} else {
				hot.icon = 492;
				hot.name = "右";
				hot.id = 14;
				hot.trans = 3;
			}
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 0x07;
			hot.type = HotKey.system;
			hot.icon = 479;
			hot.name = "任务";
			hot.id = 3;
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 0x08;
			hot.type = HotKey.system;
			if (GameMidlet.getInstance().get5230()) {
				hot.icon = 477;
				hot.name = "技能";
				hot.id = 7;
			} else {
				hot.icon = 492;
				hot.name = "下";
				hot.id = 12;
				hot.trans = 6;
			}
			hotKeyCache.put(new Integer(hot.key), hot);

			// Keys 9, 19 and 29 (i * 10 + 9) all receive an identical entry.
			for (int i = 0; i < 3; i++) {
				hot = new HotKey();
				hot.key = (byte) (i * 10 + 9);
				hot.type = HotKey.system;
				hot.icon = 60;
				hot.name = "挂机";
				hot.id = 10;
				hotKeyCache.put(new Integer(hot.key), hot);
			}

			hot = new HotKey();
			hot.key = 21;
			hot.type = HotKey.system;
			hot.icon = 493;
			hot.name = "选怪";
			hot.id = 15;
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 22;
			hot.type = HotKey.system;
			hot.icon = 495;
			hot.name = "选敌对玩家";
			hot.id = 16;
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 23;
			hot.type = HotKey.system;
			hot.icon = 494;
			hot.name = "选敌对玩家";
			hot.id = 17;
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 24;
			hot.type = HotKey.system;
			hot.icon = 496;
			hot.name = "选NPC";
			hot.id = 18;
			hotKeyCache.put(new Integer(hot.key), hot);

			hot = new HotKey();
			hot.key = 25;
			hot.type = HotKey.system;
			hot.icon = 480;
			hot.name = "使用";
			hot.id = 2;
			hotKeyCache.put(new Integer(hot.key), hot);
		}
	}

	/**
	 * Binds ob to a key. Icon, name and id are copied from a Pack's item, a Skill, a
	 * SystemIconItem (which also supplies trans) or another HotKey. Any other object keeps HotKey
	 * defaults but is still stored in hot.ob. Any earlier binding on the same key is replaced, and
	 * HotKeyComposite.initHotKey is raised.
	 */
	public static void setKey(Object ob, int type, int key) {
		HotKey hot = new HotKey();
		hot.key = (byte) key;
		hot.type = (byte) type;
		hot.ob = ob;
		if (ob instanceof Pack) {
			Pack p = (Pack) ob;
			hot.icon = p.item.icon;
			hot.name = p.item.name;
			hot.id = p.item.id;
		} else if (ob instanceof Skill) {
			Skill sk = (Skill) ob;
			hot.icon = sk.icon;
			hot.name = sk.name;
			hot.id = sk.id;
		} else if (ob instanceof SystemIconItem) {
			SystemIconItem sk = (SystemIconItem) ob;
			hot.icon = sk.icon;
			hot.name = sk.name;
			hot.id = sk.id;
			hot.trans = sk.trans;
		} else if (ob instanceof HotKey) {
			HotKey temp = (HotKey) ob;
			hot.icon = temp.icon;
			hot.name = temp.name;
			hot.id = temp.id;
		}
		hotKeyCache.put(new Integer(hot.key), hot);
		HotKeyComposite.initHotKey = true;
	}

	/**
	 * Resets all per-session state for logout or reconnect. It depends on loadImage having built
	 * promptAlert and the chat composites. Methods.httpConnector is closed and set to null here,
	 * so request and queueRequest can only be used again once a new connector is in place.
	 */
	public static void clearGame() {

		UserInfo.gift = -1;
		GameMidlet.getInstance().clearAllComposite();
		promptAlert.clear();
		Email.EmailList.removeAllElements();
		Role.selfRole.isFire = false;
		Role.nextTargetUs.removeAllElements();

		Pack.packCache.clear();
		Pack.myGoldCache.clear();
		Pack.goldShopCache.clear();
		Pack.bankCache.clear();
		Pack.otherVector.clear();
		Pack.myVector.clear();
		Pack.postVector.removeAllElements();
		Role.nextTargetUs.removeAllElements();
		Friend.black.removeAllElements();
		Friend.friendList.removeAllElements();
		UserInfo.teamMember.removeAllElements();

		Task.myTask.removeAllElements();
		Task.enableTask.removeAllElements();

		Task.taskCache.clear();

		CoolingTime.coolingTimeCache.clear();
		CoolingTime.CoolingActive.removeAllElements();

		Dialog.dialogCache.clear();
		Formula.formulaCache.clear();
		Formula.formulaList.removeAllElements();

		hotKeyCache.clear();
		LifeSkill.lifeSkillCache.clear();

		ManageRun.cmd = -1;

		Role.creatMe = false;
		waitStart = false;
		// Section slot 0 is set to 1 and slots 1 to 7 to 0.
		Connector.section[0] = 1;
		for (int i = 0; i < 7; i++) {
			Connector.section[i + 1] = 0;
		}
		if (Methods.httpConnector != null) {
			Methods.httpConnector.close();
			Methods.httpConnector = null;
		}

		// The map is closed only when a scene is loaded, marked by a nonzero secenId.
		if (World.secenId != 0) {
			World.secenId = 0;
			World.map.closeMap();
		}

		UserInfo.propCache.clear();

		Role.selfRole.clear(true);
		WorldDate.mapCache.clear();
		WorldDate.mapMomory = "";
		ActionGroup.clear();

		FindPath.map = null;
		World.oldnearUser.removeAllElements();
		World.tempNearUser.removeAllElements();
		World.nearUser.removeAllElements();
		World.drawUser.removeAllElements();
		World.flashNearPlay = true;

		// Fresh flag array of 8 entries rather than clearing the old one.
		ChatScreen.chatUpgrade = new boolean[8];
		for (int i = 0; i < ChatScreen.ChatComposite.length; i++) {
			ChatScreen.ChatComposite[i].removeAll();
		}
		ChatScreen.scrollMess.removeAll();

		// Empty Skill objects again, so the grid has no stale or null entries.
		for (int i = 0; i < HangUp.hang.list.length; i++) {
			for (int j = 0; j < HangUp.hang.list[i].length; j++) {
				HangUp.hang.list[i][j] = new Skill();
			}
		}
	}

	/**
	 * Splits text on '|'. It returns the first piece and, when there are at least two, copies the
	 * second into flashUrl[0]. Empty pieces after the first are skipped. Example: "a|b|c" collects
	 * [a, b, c], returns "a" and sets flashUrl[0] to "b". "a||b" collects [a, b]. Text with no '|'
	 * is returned whole, and null or empty text gives "".
	 */
	static String serverListReplace(String text) {
		Vector list = new Vector();
		if (text == null || text.length() == 0) {
			return "";
		}
		int start = 0;
		int index = text.indexOf("|", start);
		if (index == -1) {
			list.addElement(text);

		}
		while (index != -1) {
			String tm = null;
			int nindex = text.indexOf("|", index + 1);
			// The piece before the first separator is added only on the first pass, while start is
			// still 0.
			if (start == 0) {
				tm = text.substring(0, index);
				list.addElement(tm);
			}
			// With no further separator, the last piece runs to the end of the text.
			if (-1 == nindex) {
				nindex = text.length();
			}
			if (-1 != nindex) {
				if (nindex > index + 1) {
					String je = text.substring(index + 1, nindex);
					list.addElement(je);
				}
			}
			start = nindex;
			index = text.indexOf("|", start);
		}
		if (list.size() > 1) {
			flashUrl[0] = (String) list.elementAt(1);
		}
		return (String) list.elementAt(0);
	}

	/**
	 * Reads the raw resource R.raw.vn in 128-byte chunks and decodes it with the platform default
	 * charset. On any error it prints the trace and returns what it has, "" if nothing was read.
	 */
	static String getFile(String fileName) {
		String vns = "";
		try {
			final DataInputStream dis = new DataInputStream(
					GameMidlet.getInstance().getResources().openRawResource(R.raw.vn));
			final byte[] buf1 = new byte[128];
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int n;
			while (true) {
				n = dis.read(buf1, 0, 128);
				if (n == -1) {
					break;
				}
				baos.write(buf1, 0, n);
			}
			dis.close();
			vns = new String(baos.toByteArray());
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return vns;
	}

	/**
	 * The tens and up of the parsed number become Vn and may set GameMidlet.manufacturer; the last
	 * digit sets the login flags. Example: 8402 gives Vn "840", manufacturer 1, directLogin true
	 * and getPhone false. A value that does not parse is ignored, leaving all fields unchanged.
	 */
	public static void getVn() {
		try {
			int vnn = Integer.parseInt(serverListReplace(getFile("/vn.bin")), 10);

			if (vnn / 10 == 801 || vnn / 10 == 840) {
				GameMidlet.manufacturer = 1;
			} else if (vnn / 10 == 802 || vnn / 10 == 841) {
				GameMidlet.manufacturer = 2;
			}
			Vn = "" + (vnn / 10);
			// Last digit 1 or 3 sets directLogin, and any other digit clears it. Digit 2 then sets
			// it again and also clears getPhone.
			directLogin = (vnn % 10 == 1 || vnn % 10 == 3);
			if (vnn % 10 == 2) {
				directLogin = true;
				getPhone = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Call after getVn, because Vn is rebuilt from its current value. Example: type 1 with Vn
	 * "840" gives phoneType 16 and Vn "2.16.840". A screen width not listed keeps the earlier
	 * phoneType.
	 */
	public static void setModel(int type) {
		switch (type) {
		case nokia:
			if (ImageUtil.SW == 176) {
				phoneType = 1;
			} else if (ImageUtil.SW == 208) {
				phoneType = 2;
			} else if (ImageUtil.SW == 240) {
				phoneType = 10;
			} else if (ImageUtil.SW == 320) {
				phoneType = 11;
			}
			closeurl = "http://update.game.example:7000/qudao/images/xqnokia.jar";
			break;
		case n5230:
			phoneType = 16;
			closeurl = "http://update.game.example:7000/qudao/images/xq5230.jar";
			break;
		case other:
			if (ImageUtil.SW == 176) {
				phoneType = 5;
			} else if (ImageUtil.SW == 240) {
				phoneType = 14;
			}
			closeurl = "http://update.game.example:7000/qudao/images/xqelse.jar";
			break;
		}
		Vn = Version + phoneType + "." + Vn;
		if (phoneType == 3 || phoneType == 15) {
			hasFullImage = false;
		}
	}

	/**
	 * Picks a target only when the player has none and allUser is not empty. getNearRole, with
	 * selection off, gathers nearby candidates without touching chooseTar, and getAhead keeps
	 * those in the facing direction. The nearest of those wins, or the nearest of all of allUser
	 * if none lie ahead. Exceptions are printed and swallowed.
	 */
	public static void chioceTarget(Vector allUser, int relationship) {
		try {
			Mobile us = Role.selfRole.target;
			if (!allUser.isEmpty() && us == null) {
				Vector usvc = new Vector();
				Vector usv = new Vector();
				getNearRole(usvc, allUser, false, relationship);
				getAhead(usv, usvc);
				if (usv.isEmpty()) {
					us = chioceNear(allUser, false);
				} else {
					us = chioceNear(usv, false);
				}
				if (us != null) {
					Role.selfRole.target = us;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects touchable swaps whose box, anchored at bottom centre, meets the 80x80 square around
	 * the player, and steps the target through chooseSwap. Example: with [A, B, C] and target B
	 * the new target is C. With target C, or a target not in the list, it wraps to A.
	 */
	public static void getNearSwap() {
		for (int i = 0; i < Swap.swapV.size(); i++) {
			Swap us1 = (Swap) Swap.swapV.elementAt(i);
			if (us1.touch && Methods.Contain(us1.x - us1.w / 2, us1.y - us1.h, us1.w, us1.h, Role.selfRole.x - 40,
					Role.selfRole.y - 40, 80, 80) && Role.selfRole.target != us1 && !chooseSwap.contains(us1)) {
				chooseSwap.addElement(us1);
				if (chooseTar.size() > 15) {
					chooseTar.removeElementAt(0);
				}
			}
		}

		if (!chooseSwap.isEmpty()) {
			if (Role.selfRole.target == null) {
				Role.selfRole.target = (Mobile) chooseSwap.firstElement();
			} else {
				int index = chooseSwap.indexOf(Role.selfRole.target);
				if (index >= 0 && index < chooseSwap.size() - 1) {
					Role.selfRole.target = (Mobile) chooseSwap.elementAt(index + 1);
				} else {
					Role.selfRole.target = (Mobile) chooseSwap.firstElement();
				}
			}
		}
	}

	/**
	 * Scans allUser for visible, live NPC sprites with relationship 1 (and, when other is set,
	 * attribution other than 2) near the player, that are neither the current target nor in
	 * chooseTar. They are added to usv and the nearest is returned. A pick is remembered in
	 * chooseTar so the next call moves to another candidate. With one candidate or none the
	 * history is cleared, so the cycle starts over.
	 */
	public static Mobile getMonst(Vector usv, Vector allUser, boolean other) {
		for (int i = 0; i < allUser.size(); i++) {
			Mobile us1 = (Mobile) allUser.elementAt(i);
			if (us1 instanceof Sprite) {
				Sprite sp = (Sprite) us1;
				if (sp.info instanceof NpcInfo) {
					NpcInfo info = (NpcInfo) sp.info;
					if (sp.show && (info.type != 2)) {
						if (!sp.isDead) {
							if (sp.relationship == 1) {
								if (!other || sp.attribution != 2) {
									if (Methods.Contain(us1.x - 15, us1.y - 15, 30, 30, Role.selfRole.x - 120,
											Role.selfRole.y - 120, 240, 240) && Role.selfRole.target != us1
											&& !chooseTar.contains(us1)) {
										usv.addElement(us1);
									}
								}
							}
						}
					}
				}
			}
		}
		Mobile us2 = chioceNear(usv, true);

		if (usv.size() == 1 || us2 == null) {
			chooseTar.removeAllElements();
		} else {
			if (!chooseTar.contains(us2)) {
				chooseTar.addElement(us2);
				// Added one at a time, so the history never holds more than 31 entries.
				if (chooseTar.size() > 31) {
					chooseTar.removeElementAt(0);
				}
			}
		}
		return us2;
	}

	/**
	 * Same rotation as getMonst, but for visible, live NPC sprites whose relationship is not 1.
	 */
	public static Mobile getNPC(Vector usv, Vector allUser) {
		for (int i = 0; i < allUser.size(); i++) {
			Mobile us1 = (Mobile) allUser.elementAt(i);
			if (us1 instanceof Sprite) {
				Sprite sp = (Sprite) us1;
				if (sp.info instanceof NpcInfo) {
					NpcInfo info = (NpcInfo) sp.info;
					if (sp.show && (info.type != 2)) {
						if (!sp.isDead) {
							if (sp.relationship != 1) {
								if (Methods.Contain(us1.x - 15, us1.y - 15, 30, 30, Role.selfRole.x - 120,
										Role.selfRole.y - 120, 240, 240) && Role.selfRole.target != us1
										&& !chooseTar.contains(us1)) {
									usv.addElement(us1);
								}
							}
						}
					}
				}
			}
		}
		Mobile us2 = chioceNear(usv, true);

		if (usv.size() == 1 || us2 == null) {
			chooseTar.removeAllElements();
		} else {
			if (!chooseTar.contains(us2)) {
				chooseTar.addElement(us2);
				if (chooseTar.size() > 31) {
					chooseTar.removeElementAt(0);
				}
			}
		}
		return us2;
	}

	/**
	 * Same rotation as getMonst, for any Swap near the player. No touch check is made here, but
	 * chioceNear skips untouchable ones.
	 */
	public static Mobile getSwap(Vector usv, Vector allUser) {
		for (int i = 0; i < allUser.size(); i++) {
			Mobile us1 = (Mobile) allUser.elementAt(i);
			if (us1 instanceof Swap) {
				if (Methods.Contain(us1.x - 15, us1.y - 15, 30, 30, Role.selfRole.x - 120, Role.selfRole.y - 120, 240,
						240) && Role.selfRole.target != us1 && !chooseTar.contains(us1)) {
					usv.addElement(us1);
				}
			}
		}
		Mobile us2 = chioceNear(usv, true);

		if (usv.size() == 1 || us2 == null) {
			chooseTar.removeAllElements();
		} else {
			if (!chooseTar.contains(us2)) {
				chooseTar.addElement(us2);
				if (chooseTar.size() > 31) {
					chooseTar.removeElementAt(0);
				}
			}
		}
		return us2;
	}

	/**
	 * Same rotation for other players' sprites (UserInfo) that are alive and whose relationship
	 * equals the argument.
	 */
	public static Mobile getRole(Vector usv, Vector allUser, int relationship) {
		for (int i = 0; i < allUser.size(); i++) {
			Mobile us1 = (Mobile) allUser.elementAt(i);
			if (us1 instanceof Sprite) {
				Sprite sp = (Sprite) us1;
				if (sp.info instanceof UserInfo) {
					if (sp != Role.selfRole) {
						if (!sp.isDead) {
							if (sp.relationship == relationship) {
								if (Methods.Contain(us1.x - 15, us1.y - 15, 30, 30, Role.selfRole.x - 120,
										Role.selfRole.y - 120, 240, 240) && Role.selfRole.target != us1
										&& !chooseTar.contains(us1)) {
									usv.addElement(us1);
								}
							}
						}
					}
				}
			}
		}
		Mobile us2 = chioceNear(usv, true);

		if (usv.size() == 1 || us2 == null) {
			chooseTar.removeAllElements();
		} else {
			if (!chooseTar.contains(us2)) {
				chooseTar.addElement(us2);
				if (chooseTar.size() > 31) {
					chooseTar.removeElementAt(0);
				}
			}
		}
		return us2;
	}

	/**
	 * Gathers nearby candidates into usv. NPC sprites must be visible, not type 2, alive and match
	 * relationship, where a negative relationship accepts any. Swaps must be touchable and are
	 * taken only when relationship is negative. Light effects are skipped, and other mobiles pass.
	 * When isChioce is false, chooseTar is neither read nor changed and null is returned.
	 * Otherwise this works like the other pickers.
	 */
	public static Mobile getNearRole(Vector usv, Vector allUser, boolean isChioce, int relationship) {
		for (int i = 0; i < allUser.size(); i++) {
			Mobile us1 = (Mobile) allUser.elementAt(i);
			if (us1 != Role.selfRole) {
				if (us1 instanceof Sprite) {
					Sprite sp = (Sprite) us1;
					if (sp.info instanceof NpcInfo) {
						NpcInfo info = (NpcInfo) sp.info;
						if (sp.show && (info.type != 2)) {
							if (!sp.isDead) {
								// An empty if-branch means the candidate passes; only the else
								// branches reject it.
								if (relationship < 0 || (sp.relationship == relationship)) {
								} else {
									continue;
								}
							} else {
								continue;
							}
						} else {
							continue;
						}
					}
				} else if (us1 instanceof LightStaticEffect) {
					continue;
				} else if (us1 instanceof Swap) {
					Swap swap = (Swap) us1;
					if (swap.touch) {
						if (relationship < 0) {
						} else {
							continue;
						}
					} else {
						continue;
					}
				}

				if (Methods.Contain(us1.x - 15, us1.y - 15, 30, 30, Role.selfRole.x - 120, Role.selfRole.y - 120, 240,
						240) && Role.selfRole.target != us1 && !(chooseTar.contains(us1) && isChioce)) {
					usv.addElement(us1);
				}
			}

		}
		Mobile us2 = null;
		if (isChioce) {
			us2 = chioceNear(usv, true);
			if (usv.size() == 1 || us2 == null) {
				chooseTar.removeAllElements();
			} else {
				if (!chooseTar.contains(us2)) {
					chooseTar.addElement(us2);
					if (chooseTar.size() > 31) {
						chooseTar.removeElementAt(0);
					}
				}
			}

		}
		return us2;
	}

	/**
	 * Copies into usv the entries of allUser lying strictly on the side the player faces (aimD 1
	 * to 4 compare y or x). Hidden, type-2 or dead NPCs, light effects and untouchable swaps are
	 * dropped. Sprite details are looked up again through Npc.getNpc by id; when that finds
	 * nothing, the sprite is not filtered.
	 */
	public static void getAhead(Vector usv, Vector allUser) {
		for (int i = 0; i < allUser.size(); i++) {
			Mobile us1 = (Mobile) allUser.elementAt(i);
			if (us1 instanceof Sprite) {
				Sprite sp = Npc.getNpc(us1.id);
				if (sp != null && sp.info instanceof NpcInfo) {
					NpcInfo info = (NpcInfo) sp.info;
					if (!sp.show || (info.type == 2) || sp.isDead) {
						continue;
					}
				}
			} else if (us1 instanceof LightStaticEffect) {
				continue;
			} else if (us1 instanceof Swap) {
				Swap swap = (Swap) us1;
				if (!swap.touch) {
					continue;
				}
			}
			if (us1 != Role.selfRole) {
				// keep only targets lying in the facing direction
				switch (Role.selfRole.aimD) {
				case 1:
					if (us1.y < Role.selfRole.y) {
						usv.addElement(us1);
					}
					break;
				case 2:
					if (us1.y > Role.selfRole.y) {
						usv.addElement(us1);
					}
					break;
				case 3:
					if (us1.x < Role.selfRole.x) {
						usv.addElement(us1);
					}
					break;
				case 4:
					if (us1.x > Role.selfRole.x) {
						usv.addElement(us1);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Returns the candidate with the smallest squared distance to the player, or null. The start
	 * bound is (1000, 1000), so anything 1,000,000 or more away on both axes combined, 2,000,000
	 * squared, is never picked. Example: offsets (30, 40) give 2500 and (10, 10) give 200, so the
	 * second wins. A tie keeps the earlier one.
	 */
	public static Mobile chioceNear(Vector usv, boolean isChioceNpc) {
		Mobile us = null;
		int dx, dy;
		int[] minxy = new int[] { 1000, 1000 };
		for (int i = 0; i < usv.size(); i++) {
			Mobile us2 = (Mobile) usv.elementAt(i);
			if (us2 != Role.selfRole) {
				if (us2 instanceof LightStaticEffect) {
					continue;
				} else if (us2 instanceof Area) {
					continue;
				} else if (us2 instanceof Swap) {
					Swap swap = (Swap) us2;
					if (!swap.touch) {
						continue;
					}
				} else if (us2 instanceof Sprite) {
					Sprite sp = (Sprite) us2;
					if (sp.info instanceof NpcInfo) {
						NpcInfo info = (NpcInfo) sp.info;
						if (info.type == 2) {
							continue;
						}
					}
					if (sp.relationship == 1) {
						if (sp.isDead) {
							continue;
						}
					}
				}
				// When NPCs are preferred, an NPC sprite replaces a current best that is a player
				// sprite, at any distance. Once the best is an NPC sprite, non-NPC sprites are
				// skipped. Before any sprite is chosen, distance alone decides.
				if (isChioceNpc && (us2 instanceof Sprite)) {
					Sprite sp2 = (Sprite) us2;
					if (us != null && (us instanceof Sprite)) {
						Sprite sp = (Sprite) us;
						if (sp.info instanceof NpcInfo) {
							if (!(sp2.info instanceof NpcInfo)) {
								continue;
							}
						} else if ((sp2.info instanceof NpcInfo)) {
							{
								if (sp == null || !(sp.info instanceof NpcInfo)) {
									us = us2;
									minxy[0] = Methods.abs(us2.x - Role.selfRole.x);
									minxy[1] = Methods.abs(us2.y - Role.selfRole.y);
									continue;
								}
							}
						}

					}
				}
				long minL = minxy[0] * minxy[0] + minxy[1] * minxy[1];
				dx = Methods.abs(us2.x - Role.selfRole.x);
				dy = Methods.abs(us2.y - Role.selfRole.y);
				long L = dx * dx + dy * dy;
				if (minL > L) {

					us = us2;
					minxy[0] = Methods.abs(us2.x - Role.selfRole.x);
					minxy[1] = Methods.abs(us2.y - Role.selfRole.y);

				}
			}

		}
		return us;
	}

	/**
	 * Looks through the dialog functions of nearby NPCs for type 7 entries whose task is type 1
	 * with status 0. On the first match it starts a path to that NPC's cell (J, I), flags NPC
	 * selection and target press, and returns true. Each element of World.nearNpc is cast to a
	 * Sprite carrying NpcInfo.
	 */
	public static boolean hasOtherTaskNPC() {
		for (int i = 0; i < World.nearNpc.size(); i++) {
			Sprite sp = (Sprite) World.nearNpc.elementAt(i);
			NpcInfo info = (NpcInfo) sp.info;
			for (int j = 0; j < info.dialog.severList.size(); j++) {
				NpcFunction fu = (NpcFunction) info.dialog.severList.elementAt(j);
				if (fu.type == 7) {
					Task task = Task.getTask(fu.id);
					if (task != null) {
						if (task.type == 1) {
							if (task.status == 0) {
								TouchLabelItem.findPath(World.map.worldDate.mapId, sp.J, sp.I);
								Sprite.chioceNpc = true;
								Role.targetPress = true;
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Works on the first condition whose data[2] is below data[3], reached in order. When
	 * taskFindPath is set or data[2] is 0, it paths to the condition's map cell if one is set.
	 * With thisMap, conditions on other maps are skipped. It returns true for that condition,
	 * except when taskFindPath is set and no map is given, which returns false. If no condition is
	 * open it returns false.
	 */
	public static boolean findTaskTarget(Task task, boolean thisMap, boolean taskFindPath) {
		for (int i = 0; i < task.condition.size(); i++) {
			Object[] condition = (Object[]) task.condition.elementAt(i);
			int[] data = (int[]) condition[0];
			int amout = data[2];
			int maxAmout = data[3];
			if (amout < maxAmout) {
				if (taskFindPath || amout == 0) {
					if (task.conditionMap[i][0] > 0) {
						if (thisMap && task.conditionMap[i][0] != World.map.worldDate.mapId) {
							continue;
						}
						TouchLabelItem.findPath(task.conditionMap[i][0], task.conditionMap[i][1],
								task.conditionMap[i][2]);
						Sprite.chioceNpc = true;
						Role.targetPress = true;
					} else if (taskFindPath) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	public static boolean findTaskTarget(Task task, boolean thisMap) {
		return findTaskTarget(task, thisMap, false);
	}

	/**
	 * Three passes in order of priority, stopping at the first that starts a path. First, status-1
	 * tasks tied to the current map, through findTaskTarget. Second, status-2 tasks finishing on
	 * this map, which also stop hang-up. Third, the current Task.task with status 2 on any map.
	 */
	public static void findTaskPath() {
		for (int i = 0; i < Task.myTask.size(); i++) {
			Task mytask = (Task) Task.myTask.elementAt(i);
			if (mytask.type == 1) {
				if (mytask.status == 1) {
					if (mytask.finishMapID == World.map.worldDate.mapId
							|| (mytask.getConditonMap(World.map.worldDate.mapId))) {
						if (findTaskTarget(mytask, false)) {
							return;
						}
					}
				}
			}
		}
		for (int i = 0; i < Task.myTask.size(); i++) {
			Task mytask = (Task) Task.myTask.elementAt(i);
			if (mytask.type == 1) {
				if (mytask.status == 2) {
					if (mytask.finishMapID == World.map.worldDate.mapId) {
						TouchLabelItem.findPath(mytask.finishMapID, mytask.finishNpcJ, mytask.finishNpcI);
						Sprite.chioceNpc = true;
						Role.targetPress = true;
						HangUp.hang.isHang = false;
						return;
					}
				}
			}
		}

		if (Task.task != null) {
			if (Task.task.type == 1) {
				if (Task.task.status == 2) {
					TouchLabelItem.findPath(Task.task.finishMapID, Task.task.finishNpcJ, Task.task.finishNpcI);
					Sprite.chioceNpc = true;
					Role.targetPress = true;
					HangUp.hang.isHang = false;
					return;
				}
			}
		}

	}

	/**
	 * Only acts while containScreen finds no PickDialogScreen. It returns to the game screen and
	 * resumes task travel, nearby NPC tasks first, when the dialog NPC no longer matches the
	 * targeted NPC, its window is closed, or the NPC screen is not current. With no dialog target
	 * or no sprite target it also clears the role first. A non-NPC sprite target leaves everything
	 * as is.
	 */
	public static void TaskOperate() {
		if (GameMidlet.getInstance().containScreen(new PickDialogScreen()) == null) {
			if (Role.dialogTarget != null) {
				if (Role.selfRole.target != null && (Role.selfRole.target instanceof Sprite)) {
					Sprite sp;
					if (Role.selfRole.target instanceof Sprite) {
						sp = (Sprite) Role.selfRole.target;
					} else {
						return;
					}
					if (sp.info instanceof NpcInfo) {
						if (Role.dialogTarget.id != sp.info.id || Role.dialogTarget.isCloseWindows()) {
							GameMidlet.getInstance().backGameScreen();

							if (!GF.hasOtherTaskNPC()) {
								GF.findTaskPath();
							}
						} else {
							if (!(GameMidlet.getInstance().currentScreen instanceof NpcScreen)) {
								GameMidlet.getInstance().backGameScreen();

								if (!GF.hasOtherTaskNPC()) {
									GF.findTaskPath();
								}
							}
						}
					} else {
						return;
					}
				} else {
					GameMidlet.getInstance().backGameScreen();
					Role.selfRole.clear(false);
					if (!GF.hasOtherTaskNPC()) {
						GF.findTaskPath();
					}
				}
			} else {
				GameMidlet.getInstance().backGameScreen();
				Role.selfRole.clear(false);
				if (!GF.hasOtherTaskNPC()) {
					GF.findTaskPath();
				}
			}
		}
	}

	public static boolean getLayerTwo = false;

	/**
	 * Drains every pending group. Each path is parsed for its numeric file id (for example
	 * "npc/12/345.h" gives 345), decoded into the in-memory caches through Download, and removed
	 * from Methods.downloads. The group's bytes are then stored in one addRms call and its vector
	 * is emptied. Each store is created on first use and kept in resRms. Once any layerTwoh group
	 * has been flushed and no downloads remain, World.initCarmack is raised.
	 */
	public static void saveRes() throws IOException {
		Enumeration en = resVectorCache.getHash().keys();
		while (en.hasMoreElements()) {
			Object key = en.nextElement();
			CacheObject cacheObject = (CacheObject) resVectorCache.getHash().get(key);
			Vector v = (Vector) cacheObject.object;
			Object ob = resRms.get(key);
			String p = (String) key;
			// The flag stays set across calls until the download list is empty.
			if (p.equals("layerTwoh")) {
				getLayerTwo = true;
			}
			Rms rms;
			if (ob == null) {

				StringUtil.println("RMSNAME:" + key);
				rms = new Rms((String) key, true);
				resRms.put(key, rms);
			} else {
				rms = (Rms) ob;
			}
			int[] ids = new int[v.size()];
			byte[][] data = new byte[v.size()][];
			for (int i = 0; i < v.size(); i++) {
				Object[] obs = (Object[]) v.elementAt(i);
				String path = (String) obs[0];
				int index1 = path.lastIndexOf('/');
				int index2 = path.lastIndexOf('.');
				ids[i] = Integer.parseInt(path.substring(index1 + 1, index2));
				data[i] = (byte[]) obs[1];
				ByteArrayInputStream bis = new ByteArrayInputStream(data[i]);
				DataInputStream in = new DataInputStream(bis);
				Download(path, in);
				in.close();
				bis.close();
				Methods.downloads.removeElement(path);
			}
			v.removeAllElements();
			rms.addRms(ids, data);
		}
		if (getLayerTwo) {
			if (Methods.downloads.isEmpty()) {
				getLayerTwo = false;
				World.initCarmack = true;
			}
		}
	}

	/**
	 * Returns the shared pending vector for the path's group, creating it on first use. Returns
	 * null for paths that getKey does not classify, so callers must check.
	 */
	public static Vector getVector(String path) {
		Vector v = null;
		String key = getKey(path);
		if (key.length() > 0) {
			v = (Vector) resVectorCache.get(key);
			if (v == null) {
				v = new Vector();
				resVectorCache.add(key, v);
			}
		}
		return v;
	}

	/**
	 * Reads one stored record. The store comes from the path's group, and the key is the numeric
	 * file name.
	 */
	public static byte[] getResRms(String path) {
		byte[] das = null;
		Object[] obs = getRmsInfo(path);
		Rms rms = (Rms) obs[0];
		Integer key = (Integer) obs[1];
		das = rms.getRms(key);
		return das;
	}

	/**
	 * Classifies a path into a storage group. Both '/' and '.' must be present. The npc, role,
	 * scene, light and horse prefixes must sit at position 0, while "/icon/" and "/LayerTwo/" must
	 * appear after it. The checks run in order, so "npc/icon/5.h" gives "npch". Example:
	 * "role/3/17.bin" gives "roleb". An unlisted extension gives "". Download mirrors this order.
	 */
	public static String getKey(String path) {
		String key = "";
		int index = path.lastIndexOf('/');
		int indexpoint = path.lastIndexOf('.');
		if (index > -1 && indexpoint > -1) {
			if (path.indexOf("npc") == 0) {
				if (path.endsWith(".c")) {
					key = "npcc";
				} else if (path.endsWith(".h")) {
					key = "npch";
				} else if (path.endsWith(".bin")) {
					key = "npcb";
				}
			} else if (path.indexOf("role") == 0) {
				if (path.endsWith(".c")) {
					key = "rolec";
				} else if (path.endsWith(".h")) {
					key = "roleh";
				} else if (path.endsWith(".bin")) {
					key = "roleb";
				}
			} else if (path.indexOf("scene") == 0) {
				if (path.endsWith(".c")) {
					key = "scenec";
				} else if (path.endsWith(".h")) {
					key = "sceneh";
				} else if (path.endsWith(".bin")) {
					key = "sceneb";
				}
			} else if (path.indexOf("light") == 0) {
				if (path.endsWith(".c")) {
					key = "lightc";
				} else if (path.endsWith(".h")) {
					key = "lighth";
				} else if (path.endsWith(".bin")) {
					key = "lightb";
				}
			} else if (path.indexOf("/icon/") > 0) {
				if (path.endsWith(".h")) {
					key = "iconh";
				}
			} else if (path.indexOf("horse") == 0) {
				if (path.endsWith(".c")) {
					key = "horsec";
				} else if (path.endsWith(".h")) {
					key = "horseh";
				} else if (path.endsWith(".bin")) {
					key = "horseb";
				}
			} else if (path.indexOf("/LayerTwo/") > 0) {
				key = "layerTwoh";
			}
		}
		return key;
	}

	/**
	 * Returns {Rms, Integer id} for the path. The id is the numeric file name, or 0 when the path
	 * lacks '/' or '.'. The store is shared through resRms.
	 */
	public static Object[] getRmsInfo(String path) {
		String key = getKey(path);
		int id = 0;
		int index = path.lastIndexOf('/');
		int indexpoint = path.lastIndexOf('.');
		if (index > -1 && indexpoint > -1) {
			String s = path.substring(index + 1, indexpoint);
			id = Integer.parseInt(s);
		}
		Object ob = resRms.get(key);
		Rms rms;
		if (ob == null) {
			StringUtil.println("RMSNAME:" + key);
			rms = new Rms(key, true);
			resRms.put(key, rms);
		} else {
			rms = (Rms) ob;
		}
		return new Object[] { rms, new Integer(id) };
	}

	/**
	 * Reads all requested records at once and decodes each non-null one with getSystemData. Any
	 * failure is printed and stops the remaining decodes.
	 */
	public static void systemLoad(int[] keys) {
		try {
			byte[][] data = SystemRms.getRms(keys);
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null) {
						getSystemData(keys[i], data[i]);
					}
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Serializes the requested records with setSystemData and writes them together with their keys
	 * to SystemRms.
	 */
	public static void systemSave(int[] keys) {
		try {
			byte[][] data = setSystemData(keys);
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					SystemRms.addRms(keys, data);
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设置缓存数据
	 * 
	 * @throws IOException
	 */
	private static byte[][] setSystemData(int[] keys) throws IOException {
		// Each key gets its own buffer. The field order in every case must match getSystemData
		// exactly, or the stored settings are read back misaligned.
		byte[][] data = new byte[keys.length][];
		for (int i = 0; i < keys.length; i++) {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(baos);
			switch (keys[i]) {
			// 6 bytes followed by 18 booleans, 24 bytes in total.
			case QualityDate:
				dos.writeByte(Quality.gameQuality.type);
				dos.writeByte(Quality.customQuality.type);
				dos.writeByte(Quality.customQuality.effectsShow);
				dos.writeByte(Quality.customQuality.flow);
				dos.writeByte(Quality.customQuality.chatLine);
				dos.writeByte(Quality.customQuality.UIshow);
				dos.writeBoolean(Quality.customQuality.showNpcName);
				dos.writeBoolean(Quality.customQuality.showNpcTitle);
				dos.writeBoolean(Quality.customQuality.showPlayerName);
				dos.writeBoolean(Quality.customQuality.showPlayerTitle);
				dos.writeBoolean(Quality.customQuality.showMyName);
				dos.writeBoolean(Quality.customQuality.showMyTitle);
				dos.writeBoolean(Quality.customQuality.areaChanelOpen);
				dos.writeBoolean(Quality.customQuality.privateChanelOpen);
				dos.writeBoolean(Quality.customQuality.guildChanelOpen);
				dos.writeBoolean(Quality.customQuality.campChanelOpen);
				dos.writeBoolean(Quality.customQuality.teamChanelOpen);
				dos.writeBoolean(Quality.customQuality.transactionsInvited);
				dos.writeBoolean(Quality.customQuality.teamInvited);
				dos.writeBoolean(Quality.customQuality.autoPick);
				dos.writeBoolean(Quality.customQuality.showMap);
				dos.writeBoolean(Quality.customQuality.isCarmack);
				dos.writeBoolean(Quality.customQuality.showHp);
				dos.writeBoolean(Quality.customQuality.systemMessage);
				break;
			case UserID:
				dos.writeInt(UserInfo.myself.id);
				break;
			// The count is one byte, then Urls.length strings for each server and the flashUrl[2]
			// string.
			case SeverList:
				int stlen = serverList.size();
				dos.writeByte(stlen);
				for (int ic = 0; ic < stlen; ic++) {
					Object ob = serverList.elementAt(ic);
					String[] slname = (String[]) ob;
					for (int j = 0; j < Urls.length; j++) {
						StringUtil.writeString(dos, slname[j]);
					}
				}
				StringUtil.writeString(dos, flashUrl[2]);
				break;
			case LandInfo:
				StringUtil.writeString(dos, UserInfo.loginName);
				StringUtil.writeString(dos, UserInfo.passWord);

				// Keeps at most five remembered logins. Example: [a, b, c, d, e] with a new name f
				// drops a and appends f. A name already in the list is not moved.
				while (UserInfo.loginNames.size() > 5) {
					UserInfo.loginNames.removeElementAt(0);
				}

				if (!UserInfo.loginNames.contains(UserInfo.loginName)) {
					if (UserInfo.loginNames.size() > 4) {
						UserInfo.loginNames.removeElementAt(0);
					}
					UserInfo.loginNames.addElement(UserInfo.loginName);
				}
				UserInfo.loginPasswords.put(UserInfo.loginName, UserInfo.passWord);
				dos.writeByte(wapType);

				int ic;
				for (ic = 0; ic < Urls.length; ic++) {
					StringUtil.writeString(dos, Urls[ic]);
				}

				dos.writeByte(UserInfo.loginNames.size());
				for (ic = 0; ic < UserInfo.loginNames.size(); ic++) {
					String name = (String) UserInfo.loginNames.elementAt(ic);
					StringUtil.writeString(dos, name);
					// A name with no stored password gets an empty string, so every name is
					// followed by one string.
					String password = (String) UserInfo.loginPasswords.get(name);
					if (password != null) {
						StringUtil.writeString(dos, password);
					} else {
						StringUtil.writeString(dos, "");
					}
				}
				break;
			// The current user's keys and hang-up plan are registered first so they are written
			// too. For each user: int id, the HangUp data, a key count byte, then per key id,
			// icon, type, key, trans and name. Each user in userKeys needs an entry in hangCache.
			case HotKey1:
				UserInfo.userKeys.add(new Integer(UserInfo.myself.id), hotKeyCache);
				HangUp.hangCache.add(new Integer(UserInfo.myself.id), HangUp.hang);

				int len = UserInfo.userKeys.getSize();
				dos.writeByte(len);
				Enumeration es = UserInfo.userKeys.getHash().keys();
				while (es.hasMoreElements()) {
					Object key = es.nextElement();
					int userid = ((Integer) key).intValue();
					Hashtable cache = (Hashtable) UserInfo.userKeys.get(key);

					int keyLen = cache.size();

					dos.writeInt(userid);
					HangUp hang = ((HangUp) HangUp.hangCache.get(new Integer(userid)));
					hang.save(dos);
					dos.writeByte(keyLen);
					Enumeration kes = cache.keys();
					while (kes.hasMoreElements()) {
						Object kkey = kes.nextElement();
						HotKey hot = (HotKey) cache.get(kkey);
						dos.writeInt(hot.id);
						dos.writeShort(hot.icon);
						dos.writeByte(hot.type);
						dos.writeByte(hot.key);
						dos.writeByte(hot.trans);
						StringUtil.writeString(dos, hot.name);
					}
				}
				break;
			}
			data[i] = baos.toByteArray();
			dos.close();
			baos.close();
		}
		return data;
	}

	/**
	 * Reverses setSystemData for one record. The reads must follow the same field order and
	 * widths.
	 */
	private static void getSystemData(int key, byte[] data) throws IOException {
		final ByteArrayInputStream bais = new ByteArrayInputStream(data);
		final DataInputStream dis = new DataInputStream(bais);
		switch (key) {
		case QualityDate:
			Quality.gameQuality.type = dis.readByte();
			Quality.customQuality.type = dis.readByte();
			Quality.customQuality.effectsShow = dis.readByte();
			Quality.customQuality.flow = dis.readByte();
			Quality.customQuality.chatLine = dis.readByte();
			Quality.customQuality.UIshow = dis.readByte();
			Quality.customQuality.showNpcName = dis.readBoolean();
			Quality.customQuality.showNpcTitle = dis.readBoolean();
			Quality.customQuality.showPlayerName = dis.readBoolean();
			Quality.customQuality.showPlayerTitle = dis.readBoolean();
			Quality.customQuality.showMyName = dis.readBoolean();
			Quality.customQuality.showMyTitle = dis.readBoolean();
			Quality.customQuality.areaChanelOpen = dis.readBoolean();
			Quality.customQuality.privateChanelOpen = dis.readBoolean();
			Quality.customQuality.guildChanelOpen = dis.readBoolean();
			Quality.customQuality.campChanelOpen = dis.readBoolean();
			Quality.customQuality.teamChanelOpen = dis.readBoolean();
			Quality.customQuality.transactionsInvited = dis.readBoolean();
			Quality.customQuality.teamInvited = dis.readBoolean();
			Quality.customQuality.autoPick = dis.readBoolean();
			Quality.customQuality.showMap = dis.readBoolean();
			Quality.customQuality.isCarmack = dis.readBoolean();
			Quality.customQuality.showHp = dis.readBoolean();
			Quality.customQuality.systemMessage = dis.readBoolean();

			// Type 3 copies the stored custom settings into the live quality. Other types apply
			// the preset for that type.
			if (Quality.gameQuality.type == 3) {
				Quality.gameQuality.copy(Quality.customQuality);
			} else {
				Quality.gameQuality.setQuality(Quality.gameQuality.type);
			}
			break;
		case UserID:
			UserInfo.myself.id = dis.readInt();
			break;
		case SeverList:
			serverList.removeAllElements();
			// Existing entries were removed first, so the stored list replaces the one in memory.
			int sllen = dis.readByte();
			for (int i = 0; i < sllen; i++) {
				String[] slname = new String[Urls.length];
				for (int j = 0; j < Urls.length; j++) {
					slname[j] = StringUtil.readString(dis);
				}
				serverList.addElement(slname);
			}
			flashUrl[2] = StringUtil.readString(dis);
			break;
		case LandInfo:
			UserInfo.loginName = StringUtil.readString(dis);
			UserInfo.passWord = StringUtil.readString(dis);
			loginName = UserInfo.loginName;
			GF.password = UserInfo.passWord;

			// The stored byte is always read to keep the stream aligned, but it is used only while
			// wapType still equals 0.
			if (wapType == nokia) {
				wapType = dis.readByte();
			} else {
				dis.readByte();
			}
			int ic;
			for (ic = 0; ic < Urls.length; ic++) {
				Urls[ic] = StringUtil.readString(dis);
			}

			// Entries are appended to the existing login list as read.
			int len = dis.readByte();
			for (ic = 0; ic < len; ic++) {
				String name = StringUtil.readString(dis);
				String password = StringUtil.readString(dis);
				UserInfo.loginNames.addElement(name);
				UserInfo.loginPasswords.put(name, password);
			}
			break;
		case HotKey1:
			// For each saved user the HangUp block is read. When every skill id in row 0 is 0,
			// default skills for the player's profession are filled in. Entries whose id matches
			// UserInfo.myself.id become the live hang-up plan and hot keys. All are cached per
			// user.
			int len1 = dis.readByte();
			for (int a = 0; a < len1; a++) {
				int id = dis.readInt();
				HangUp hang = new HangUp();
				hang.read(dis);
				int count = 0;
				for (int i = 0; i < hang.list[0].length; i++) {
					if (hang.list[0][i].id == 0) {
						count++;
					}
				}
				if (count == hang.list[0].length) {
					hang.setDefaultSkill(UserInfo.myself.profession, true);
				}

				if (id == UserInfo.myself.id) {
					HangUp.hang = hang;
				}
				HangUp.hangCache.add(new Integer(id), hang);

				Hashtable cache = new Hashtable();
				// Read as an unsigned byte, while the user count above uses readByte. Both agree
				// for counts below 128.
				int tlen = dis.read();
				for (int i = 0; i < tlen; i++) {
					HotKey hot = new HotKey();
					hot.id = dis.readInt();
					hot.icon = dis.readShort();
					hot.type = dis.readByte();
					hot.key = dis.readByte();
					hot.trans = dis.readByte();
					hot.name = StringUtil.readString(dis);
					cache.put(new Integer(hot.key), hot);
				}
				if (id == UserInfo.myself.id) {
					hotKeyCache = cache;
				}
				UserInfo.userKeys.add(new Integer(id), cache);
			}
			HotKeyComposite.initHotKey = true;
			break;
		}
		dis.close();
		bais.close();
	}

	/**
	 * True only when a map's world data is loaded and the cached task with this id has exactly the
	 * given status.
	 */
	public static boolean showPrompt(int taskid, int taskStatus) {
		boolean z = false;
		if (World.map.worldDate != null) {
			Task task = (Task) Task.taskCache.get(new Integer(taskid));
			if (task != null && task.status == taskStatus) {
				z = true;
			}
		}
		return z;
	}

	/**
	 * Bit 0 holds transactionsInvited, bit 1 teamInvited, bit 2 autoPick, bits 3 to 4 hold 3 minus
	 * flow, and bits 5 to 9 hold the area, private, guild, camp and team channels. Example:
	 * transactionsInvited and autoPick on, flow 1, only the area channel open gives 1 + 4 + 16 +
	 * 32 = 53. The value is sent as a Short with command 208.
	 */
	public static void requestQuality() {
		// pack the settings into one bit field
		int data = (Quality.gameQuality.transactionsInvited ? 1 : 0) + ((Quality.gameQuality.teamInvited ? 1 : 0) << 1)
				+ ((Quality.gameQuality.autoPick ? 1 : 0) << 2) + ((3 - Quality.gameQuality.flow) << 3)
				+ ((Quality.gameQuality.areaChanelOpen ? 1 : 0) << 5)
				+ ((Quality.gameQuality.privateChanelOpen ? 1 : 0) << 6)
				+ ((Quality.gameQuality.guildChanelOpen ? 1 : 0) << 7)
				+ ((Quality.gameQuality.campChanelOpen ? 1 : 0) << 8)
				+ ((Quality.gameQuality.teamChanelOpen ? 1 : 0) << 9);

		request(new Short((short) data), 208);

	}

	/**
	 * Decodes one downloaded file into the in-memory cache for its kind, using the same path order
	 * as getKey. .c files become clips, .h images and .bin action data, all keyed by the numeric
	 * file name. A non-numeric name throws NumberFormatException to the caller.
	 */
	public static void Download(String path, DataInputStream in) {
		int index = path.lastIndexOf('/');
		int indexpoint = path.lastIndexOf('.');
		if (index > -1 && indexpoint > -1) {
			String s = path.substring(index + 1, indexpoint);
			int id = Integer.parseInt(s);
			if (path.indexOf("npc") == 0) {
				if (path.endsWith(".c")) {
					addDownLoadClip(id, ActionGroup.npcActionClip, in);
				} else if (path.endsWith(".h")) {
					addDownLoadImage(id, ActionGroup.npcActionImage, in);
				} else if (path.endsWith(".bin")) {
					addDownLoadAnction(id, ActionGroup.npcAction, in, path);
				}
			} else if (path.indexOf("role") == 0) {
				if (path.endsWith(".c")) {
					addDownLoadClip(id, ActionGroup.roleActionClip, in);
				} else if (path.endsWith(".h")) {
					addDownLoadImage(id, ActionGroup.roleActionImage, in);
				} else if (path.endsWith(".bin")) {
					addDownLoadAnction(id, ActionGroup.roleAction, in, path);
				}
			} else if (path.indexOf("scene") == 0) {
				if (path.endsWith(".c")) {
					addDownLoadClip(id, ActionGroup.sceneActionClip, in);
				} else if (path.endsWith(".h")) {
					addDownLoadImage(id, ActionGroup.sceneActionImage, in);
				} else if (path.endsWith(".bin")) {
					addDownLoadAnction(id, ActionGroup.sceneAction, in, path);
				}
			} else if (path.indexOf("light") == 0) {
				if (path.endsWith(".c")) {
					addDownLoadClip(id, ActionGroup.skillActionClip, in);
				} else if (path.endsWith(".h")) {
					addDownLoadImage(id, ActionGroup.skillActionImage, in);
				} else if (path.endsWith(".bin")) {
					addDownLoadAnction(id, ActionGroup.skillAction, in, path);
				}
			} else if (path.indexOf("/icon/") > 0) {
				if (path.endsWith(".h")) {
					addDownLoadImage(id, ImageUtil.iconImage, in);
				}
			} else if (path.indexOf("horse") == 0) {
				if (path.endsWith(".c")) {
					addDownLoadClip(id, ActionGroup.horseActionClip, in);
				} else if (path.endsWith(".h")) {
					addDownLoadImage(id, ActionGroup.horseActionImage, in);
				} else if (path.endsWith(".bin")) {
					addDownLoadAnction(id, ActionGroup.horseAction, in, path);
				}
			} else if (path.indexOf("/LayerTwo/") > 0) {
				if (path.endsWith(".h")) {
					addDownLoadImage(id, World.bgzImage, in);
				}
			}
		}
	}

	/**
	 * Reuses an existing action entry for the id, or creates one whose path is "/" plus the file's
	 * directory; "npc/12/345.bin" gives "/npc/12/". The stream is then read into it. Read errors
	 * are printed and swallowed.
	 */
	private static void addDownLoadAnction(int id, Cache ActionCache, DataInputStream in, String path) {
		try {
			Integer key = new Integer(id);
			if (ActionCache != null) {
				AnctionDate an = (AnctionDate) ActionCache.get(key);
				if (an == null) {
					an = new AnctionDate();
					an.path = "/" + path.substring(0, path.lastIndexOf('/') + 1);
					ActionCache.add(key, an);
				}
				an.id = id;
				an.readActionData(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always builds a new clip and stores it under the id, replacing any earlier clip.
	 */
	private static void addDownLoadClip(int id, Cache ClipCache, DataInputStream in) {
		try {
			Integer key = new Integer(id);
			if (ClipCache != null) {
				AnctionClipDate clip = new AnctionClipDate();
				clip.id = id;
				clip.readClipData(in);
				ClipCache.add(key, clip);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the decoded image only when decoding returns an image, so a failed decode keeps any
	 * earlier entry.
	 */
	private static void addDownLoadImage(int id, Cache ImageCache, DataInputStream in) {
		try {
			Integer key = new Integer(id);
			if (ImageCache != null) {
				Image img = ImageUtil.getDownloadPng(in);
				if (img != null) {
					ImageCache.add(key, img);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call wraps the payload in a new Manage and sends it asynchronously with the command
	 * code. Methods.httpConnector must not be null.
	 */
	public static void request(Object object, int cmd) {
		Manage manage = new Manage();
		manage.object = object;
		Methods.httpConnector.asyncRequest(manage, cmd);
	}

	/**
	 * Same wrapping as request, but hands the message to the connector's queue.
	 */
	public static void queueRequest(Object object, int cmd) {
		Manage manage = new Manage();
		manage.object = object;
		Methods.httpConnector.queueRequest(manage, cmd);

	}

}
