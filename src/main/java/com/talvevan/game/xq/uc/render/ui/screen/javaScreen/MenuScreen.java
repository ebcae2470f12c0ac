/*
 * Pop-up command menu: it shows centered labels built from parallel name and command-code arrays,
 * and runs the chosen command against an attached object `ob`. Layout is built once in
 * appendControl, which every data-taking constructor calls before `ob` is assigned, so layout must
 * never depend on `ob`. Keys 1-9, the fire/left commands and taps all end in Enter, which either
 * acts directly, hands the code back to the previous screen through setOperateType, or opens
 * another screen. The class also sends and receives three network commands through the CommProcess
 * callbacks, and prompt draws a pointing hint beside one entry.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Auction;
import com.talvevan.game.xq.uc.model.Buffer;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.Guild;
import com.talvevan.game.xq.uc.model.GuildMember;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.ShopPack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Talent;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.PackComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TouchLabelItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.CacheObject;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends MyComposite implements CommProcess {

	/**
	 * Command codes stored in menuData and dispatched by Enter; the values run without gaps from 0
	 * to 106 and are distinct, so each code selects exactly one switch case. A negative code is
	 * never a command: appendControl draws it dimmed and Enter ignores it.
	 */
	public static final byte bag = 10;
	public static final byte npcFindPath = 11;
	public static final byte npcSend = 12;
	public static final byte openGuild = 13;
	public static final byte dice = 14;
	public static final byte menuItemShow = 15;
	public static final byte use = 16;
	public static final byte putOutStrength = 17;
	public static final byte equipment = 18;
	public static final byte sell = 19;
	public static final byte buy = 20;
	public static final byte Uninstall = 21;
	public static final byte putOutWareHouse = 22;
	public static final byte wareBuy = 23;
	public static final byte putIntoWareHouse = 24;
	public static final byte chuanSongMap = 25;
	public static final byte xunLuMap = 26;
	public static final byte Expand = 27;
	public static final byte finishing = 28;
	public static final byte wareExpand = 29;
	public static final byte wareFinishing = 30;
	public static final byte storeBuy = 31;
	public static final byte explain = 32;
	public static final byte present = 33;
	public static final byte wish = 34;
	public static final byte menuCharge = 35;
	public static final byte thingUse = 36;
	public static final byte storeHot = 37;
	public static final byte inviteGuild = 38;
	public static final byte flyOpen = 39;
	public static final byte autoOpen = 40;
	public static final byte look = 41;
	public static final byte transaction = 42;
	public static final byte putIntoMyTrans = 43;
	public static final byte move = 44;
	public static final byte goodsShow = 45;
	public static final byte putOutMyTrans = 46;
	public static final byte split = 47;
	public static final byte compare = 48;
	public static final byte reBuy = 49;
	public static final byte jingPai = 50;
	public static final byte jiMai = 51;
	public static final byte putIntoJiMai = 52;
	public static final byte putOutJiMai = 53;
	public static final byte putIntoPost = 54;
	public static final byte cancelHotKey = 55;
	public static final byte leaveTeam = 56;
	public static final byte auctionCancel = 57;
	public static final byte selfPM = 58;
	public static final byte selfJM = 59;
	public static final byte deleteFriend = 60;
	public static final byte teamInvited = 61;
	public static final byte whisper = 62;
	public static final byte shield = 63;
	public static final byte deleteEnemy = 64;
	public static final byte deleteBlack = 65;
	public static final byte changeLeader = 66;
	public static final byte kick = 67;
	public static final byte dissolve = 68;
	public static final byte putOutPost = 69;
	public static final byte getPost = 70;
	public static final byte follow = 71;
	public static final byte addFriend = 72;
	public static final byte talentView = 73;
	public static final byte talentLearn = 74;
	public static final byte clearHotKey = 75;
	public static final byte putIntoStrength = 76;
	public static final byte taskView = 77;
	public static final byte taskPath = 78;
	public static final byte taskSend = 79;
	public static final byte taskDelete = 80;
	public static final byte pickUp = 81;
	public static final byte setHot = 82;
	public static final byte shopItemShow = 83;
	public static final byte expel = 84;
	public static final byte grant = 85;
	public static final byte relieve = 86;
	public static final byte retreat = 87;
	public static final byte transfer = 88;
	public static final byte exit = 89;
	public static final byte mainMenu = 90;
	public static final byte equipRepair = 91;
	public static final byte self = 92;
	public static final byte giveUp = 93;
	public static final byte bussFlash = 94;
	public static final byte enableTaskPath = 95;
	public static final byte hungSkillSet = 96;
	public static final byte hungSkillShow = 97;
	public static final byte formulaLearn = 98;
	public static final byte formulaShow = 99;
	public static final byte PK = 100;
	public static final byte jieyi = 101;
	public static final byte massSell = 102;
	public static final byte massSet = 103;
	public static final byte Dismantling = 104;
	public static final byte showBuffer = 105;
	public static final byte cancelBuffer = 106;
	public static final byte Shortcuts = 4;
	public static final byte characterInfo = 5;
	public static final byte characterAttribute = 6;
	public static final byte personalInfo = 7;
	public static final byte targetInfo = 8;
	public static final byte chioceReward = 9;
	public static final byte deleteRole = 1;
	public static final byte createRole = 2;
	public static final byte enterGame = 0;
	public static final byte skillDesc = 3;

	/**
	 * Parallel arrays: menuName[i] is the text of entry i and menuData[i] is the command code run
	 * when it is chosen; both must have the same length.
	 */
	protected String[] menuName;
	protected int[] menuData;
	/**
	 * Highlight bar that setCurrent moves to the focused row.
	 */
	private FrameItem extend;
	/**
	 * One label per entry, with the same index as menuName and menuData; each label carries its
	 * command code as an Integer object.
	 */
	private LabelItem[] labs;
	/**
	 * Set true by appendControl and cleared the first time drawPrompt focuses the hinted entry, so
	 * the hint moves the focus only once and later key moves are not overridden.
	 */
	private boolean prom;

	/**
	 * Attaches no object; commands that read `ob` need one of the other constructors.
	 */
	public MenuScreen(String[] menuName, int[] menuData) {
		this.menuName = menuName;
		this.menuData = menuData;
		appendControl();
	}

	/**
	 * `ob` is assigned only after appendControl has laid out the menu.
	 */
	public MenuScreen(String[] menuName, int[] menuData, Object ob) {
		this.menuName = menuName;
		this.menuData = menuData;
		appendControl();
		this.ob = ob;
	}

	/**
	 * Leaves menuName and menuData unset and does not call appendControl.
	 */
	public MenuScreen() {
	}

	/**
	 * Each Vector element must be an Object[] whose element 0 is the String label and element 1
	 * the Integer command code.
	 */
	public MenuScreen(Vector menu) {
		menuName = new String[menu.size()];
		menuData = new int[menu.size()];
		for (int i = 0; i < menu.size(); i++) {
			Object[] obs = (Object[]) menu.elementAt(i);
			menuName[i] = (String) obs[0];
			menuData[i] = ((Integer) obs[1]).intValue();
		}
		appendControl();
	}

	public MenuScreen(Vector menu, Object ob) {
		menuName = new String[menu.size()];
		menuData = new int[menu.size()];
		for (int i = 0; i < menu.size(); i++) {
			Object[] obs = (Object[]) menu.elementAt(i);
			menuName[i] = (String) obs[0];
			menuData[i] = ((Integer) obs[1]).intValue();
		}
		appendControl();
		this.ob = ob;
	}

	/**
	 * Sizes the frame so that the widest label fits with 20 px to spare, but never narrower than
	 * half of windowsW. The height is word_H per entry plus 3. The frame is then centered on the
	 * SW x SH screen. For example, with 3 entries and word_H 30, h is 93, and on a 240-high screen
	 * y is (240 - 93) / 2 = 73. Each label is centered horizontally in its own word_H-high row,
	 * and the first label gets the focus.
	 */
	@Override
	protected void appendControl() {
		setLayout(new RelativeLayout());
		clearThis = true;
		prom = true;
		menuName = this.menuName;
		menuData = this.menuData;
		for (int i = 0; i < menuName.length; i++) {
			if (font.stringWidth(menuName[i]) >= w - 20) {
				w = font.stringWidth(menuName[i]) + 20;
			}
		}
		if (w < windowsW / 2) {
			w = windowsW / 2;
		}
		h = word_H * menuName.length + 3;
		x = (SW - w) / 2;
		y = (SH - h) / 2;
		// The frame is appended at absolute coordinates, while the bar and labels are positioned
		// only by margins inside the RelativeLayout.
		FrameItem frame = new FrameItem(25, x, y, w, h);
		append(frame);
		// extend must exist before the first setCurrent call below, because setCurrent repositions
		// it.
		extend = new FrameItem(10, w, 22);
		extend.setMarginLeft(5);
		extend.setMarginTop((word_H - extend.getH()) / 2);
		append(extend);
		labs = new LabelItem[menuName.length];
		for (int i = 0; i < menuName.length; i++) {
			labs[i] = new LabelItem(menuName[i]);
			// Negative codes are drawn in 0xB4B4B4; setCurrent keeps that color when the label
			// gains or loses focus.
			if (menuData[i] < 0) {
				labs[i].setForegroundColor(0xB4B4B4);
			}
			labs[i].setObject(new Integer(menuData[i]));
			labs[i].setFocusable(true);
			labs[i].setMarginLeft((w - labs[i].getW()) / 2);
			// The row top is word_H * i + 3, matching the + 3 in h, plus half the free space above
			// the label's own height so that the text is vertically centered.
			labs[i].setMarginTop(word_H * i + 3 + (word_H - labs[i].getH()) / 2);
			appendAdd(labs[i]);
			if (i == 0) {
				setCurrent(labs[i]);
			}
		}
	}

	/**
	 * Restores the old focused label to string type 0 and white, then marks the new one with
	 * string type 2 and 0xffb424. Labels in the dimmed color keep it in both steps. Every
	 * focusable control must be a LabelItem, because currentControl is cast without a check.
	 */
	@Override
	public void setCurrent(Control control) {
		if (currentControl != null) {
			LabelItem lab = (LabelItem) currentControl;
			lab.setStringType(0);
			if (lab.getForegroundColor() != 0xB4B4B4) {
				lab.setForegroundColor(0xffffff);
			}
		}
		super.setCurrent(control);
		LabelItem lab = (LabelItem) currentControl;
		lab.setStringType(2);
		if (lab.getForegroundColor() != 0xB4B4B4) {
			lab.setForegroundColor(0xffb424);
		}
		// The bar is centered in the focused row: row top y + 3 + word_H * pageIndex, plus half of
		// the height difference between row and bar.
		extend.setY(y + 3 + word_H * lab.getPageIndex() + (word_H - extend.getH()) / 2);
	}

	/**
	 * Lets subclasses change focus without the label recoloring and bar movement done by
	 * setCurrent.
	 */
	protected void setSuperCurrent(Control control) {
		super.setCurrent(control);
	}

	/**
	 * Runs one command code against `ob`, whose type depends on the code: Pack for item commands,
	 * Friend or GuildMember for social ones, Task, Map, Skill, Talent, Auction or Buffer
	 * elsewhere. Most cases end with backPreScreen or backGameScreen. Cases that open an input
	 * screen leave the menu in place and only hide it. Codes with no matching case do nothing.
	 */
	public void Enter(int cmd) {
		// Dimmed entries carry negative codes, so choosing one has no effect.
		if (cmd < 0) {
			return;
		}
		switch (cmd) {
		case enterGame:
			if (preScreen instanceof ChioceRoleScreen) {
				ChioceRoleScreen screen = (ChioceRoleScreen) preScreen;
				screen.sendData(1);
				backPreScreen();
			}
			break;
		case deleteRole: {
			// For this command `ob` is an Object[] whose first element is a String[] with the role
			// name at index 0.
			String[] str = (String[]) ((Object[]) ob)[0];
			GF.alert.addMessage("您确定要删除 " + str[0] + " 吗？", 1, 1);
			backPreScreen();
			break;
		}
		case createRole:
			GameMidlet.getInstance_2().setChioceProScreen();
			break;
		case skillDesc:
			if (preScreen instanceof TalentScreen) {
				TalentScreen sc = (TalentScreen) preScreen;
				setCurrentScreen(new TalentDesScreen((Skill) ob, sc.talentDepartment.usePoint));
				break;
			}
			// When the menu was opened from a TalentScreen, that screen's usePoint is passed on;
			// otherwise -1 is passed.
			setCurrentScreen(new TalentDesScreen((Skill) ob, -1));
			break;
		case Shortcuts:
			GameMidlet.getInstance_2().setInputScreen(16, ob);
			break;
		case characterInfo:
			GameMidlet.getInstance_2().setRoleDesScreen();
			break;
		case characterAttribute:
			GameMidlet.getInstance_2().setRolePointScreen(UserInfo.myself);
			break;
		case personalInfo:
			setCurrentScreen(new MyInfoScreen());
			break;
		case targetInfo: {
			// Falls back to id 0 when `ob` is neither a Friend nor a GuildMember.
			int target = 0;
			if (ob instanceof Friend) {
				target = ((Friend) ob).id;
			} else if (ob instanceof GuildMember) {
				target = ((GuildMember) ob).id;
			}
			UserInfo ui = UserInfo.userInfomation(target);
			GameMidlet.getInstance_2().setTargetInfoScreen(ui);
			break;
		}
		// These codes do nothing here: the previous screen receives the code and `ob` and acts on
		// them once it is shown again.
		case chioceReward:
		case deleteEnemy:
		case deleteBlack:
			preScreen.setOperateType(cmd);
			preScreen.setOperateBackOb(ob);
			backPreScreen();
			break;
		case bag:
			GameMidlet.getInstance_2().setBagScreen();
			break;
		case npcFindPath: {
			// `ob` is an int array; the elements at index 1 and 2 are passed in opposite orders to
			// the path test and to findPath.
			int[] IJ = (int[]) ob;
			if (FindPath.test(IJ[2], IJ[1])) {
				TouchLabelItem.findPath(World.map.worldDate.mapId, IJ[1], IJ[2]);
				Sprite.chioceNpc = true;
				Role.targetPress = true;
			} else {
				Methods.addSystemPromptMessage("目的地不可寻路。");
			}
			// Hang-up mode is switched off whether or not a path was found.
			HangUp.hang.isHang = false;
			backGameScreen();
			break;
		}
		case npcSend:
			GF.request(new Object[] { ob, WorldDate.mapMomory }, 199);
			HangUp.hang.isHang = false;
			backGameScreen();
			break;
		case openGuild:
			Methods.httpConnector.asyncRequest(this, 67);
			backPreScreen();
			break;
		case dice: {
			Pack p = (Pack) ob;
			Methods.addAlertMessage("您真的要丢弃 " + "<颜色" + Integer.toHexString(p.item.getNameColor()) + ">" + p.item.name + "<颜色ffffff>" + "吗？", 1, 6, ob);
			backPreScreen();
			break;
		}
		case finishing: {
			preScreen.setOperateType(cmd);
			backPreScreen();
			break;
		}
		case menuItemShow: {
			Pack p = (Pack) ob;
			backPreScreen();
			setCurrentScreen(new InfoScreen(p));
			break;
		}
		case use: {
			Pack p = (Pack) ob;
			// The item is consumed only if p.use() returns true; the menu closes in both cases.
			if (p.use()) {
				p.useItem();
			}
			backPreScreen();
			break;
		}
		case putOutStrength: {
			Pack ob = (Pack) this.ob;
			UpdateScreen upsc = (UpdateScreen) GameMidlet.getInstance_2().containScreen(new UpdateScreen());
			if (upsc != null) {
				putOutStrength(upsc);
			}
			break;
		}
		case equipment: {
			Pack p = (Pack) ob;
			if (p.use()) {
				Item item = (Item) p.item;
				EquipmentItem eq = (EquipmentItem) item.itemData;
				backPreScreen();
				// Equipment with Binding below 3 and Quality above 1 asks for confirmation with
				// alert type 7 before equipping; any other equipment is equipped at once.
				if (eq.Binding < 3 && eq.Quality > 1) {
					Methods.addAlertMessage("装备后会绑定，你确定要装备吗?", 1, 7, p);
				} else {
					p.useEq();
				}
			}
			break;
		}
		case sell: {
			// The menu is hidden rather than closed, so that it stays behind the quantity input
			// screen; the single-item path closes it with backPreScreen.
			visible = false;
			preScreen.setOperateType(cmd);
			Pack p = (Pack) ob;
			Item item = (Item) p.item;
			// A non-stacking item is sold one at a time without asking for a count; stackable
			// items go to input screen 2 for the amount.
			if (item.maxStacking == 1) {
				p.tempCount = 1;
				p.sell();
				backPreScreen();
				break;
			}
			GameMidlet.getInstance_2().setInputScreen(2, p);
			break;
		}
		case buy: {
			visible = false;
			preScreen.setOperateType(cmd);
			Pack p = (Pack) ob;
			// Only Item goods branch on maxStacking; any other goods kind always goes to input
			// screen 24 with a count of 1 preset.
			if (p.item instanceof Item) {
				Item item = (Item) p.item;
				if (item.maxStacking == 1) {
					p.tempCount = 1;
					p.buy();
					backPreScreen();
					break;
				}
				GameMidlet.getInstance_2().setInputScreen(3, ob);
			} else {
				p.tempCount = 1;
				GameMidlet.getInstance_2().setInputScreen(24, ob);
			}
			break;
		}
		case Uninstall: {
			((Pack) ob).unInstall();
			backPreScreen();
			break;
		}
		case putOutWareHouse: {
			visible = false;
			Pack p = (Pack) ob;
			// Single-slot packs move directly with a count of 1; stacks ask for the amount first.
			// The warehouse put-in case below follows the same pattern.
			if (p.stacking == 1) {
				p.tempCount = 1;
				p.putOutWareHouse();
				backPreScreen();
				break;
			}
			GameMidlet.getInstance_2().setInputScreen(4, p);
			break;
		}
		case putIntoWareHouse: {
			visible = false;
			Pack p = (Pack) ob;
			if (p.stacking == 1) {
				p.tempCount = 1;
				p.putIntoWareHouse();
				backPreScreen();
				break;
			}
			GameMidlet.getInstance_2().setInputScreen(5, p);
			break;
		}
		case chuanSongMap: {
			Map map = (Map) ob;
			HangUp.hang.isHang = false;
			GF.request(new Object[] { new Integer(map.id), WorldDate.mapMomory }, 160);
			backGameScreen();
			break;
		}
		case xunLuMap: {
			Map map = (Map) ob;
			HangUp.hang.isHang = false;
			TouchLabelItem.findPath(map.id, -1, -1);
			backGameScreen();
			break;
		}
		case Expand:
		case wareExpand: {
			preScreen.setOperateType(cmd);
			backPreScreen();
			break;
		}
		case wareFinishing:
			preScreen.setOperateType(cmd);
			backPreScreen();
			break;
		case storeBuy: {
			Pack p = (Pack) ob;
			GF.request(new int[] { 3, 0, p.item.id }, 24);
			backPreScreen();
			break;
		}
		case explain: {
			visible = false;
			Pack ob = (Pack) this.ob;
			setCurrentScreen(new InfoScreen((Pack) this.ob));
			break;
		}
		case goodsShow: {
			Auction au = (Auction) ob;
			setCurrentScreen(new AuctionDescScreen(au, false));
			break;
		}
		case present:
			setCurrentScreen(new ListScreen("赠送", 1));
			break;
		case wish:
			setCurrentScreen(new ListScreen("许愿", 2));
			break;
		case menuCharge: {
			Vector v = new Vector();
			// Copies the charge list, leaving out every entry whose fourth element equals "101".
			for (int i = 0; i < ListScreen.chlist.size(); i++) {
				Object[] obs = (Object[]) ListScreen.chlist.elementAt(i);
				if (!obs[3].equals("101")) {
					v.addElement(obs);
				}
			}
			setCurrentScreen(new ListScreen("充值", 3, v));
			break;
		}
		case thingUse: {
			Pack p = (Pack) ob;
			p.useItem();
			backPreScreen();
			break;
		}
		case transaction: {
			Friend fd = (Friend) ob;
			GF.request(new Integer(fd.id), 85);
			backPreScreen();
			break;
		}
		case storeHot:
			preScreen.setOperateType(cmd);
			GameMidlet.getInstance_2().setInputScreen(20, ob);
			break;
		case inviteGuild:
			Methods.httpConnector.asyncRequest(this, 175);
			backPreScreen();
			break;
		case flyOpen: {
			Role.isHasFlyItem = true;
			backPreScreen();
			break;
		}
		case autoOpen:
			Role.autoAttack = !Role.autoAttack;
			backPreScreen();
			break;
		case look: {
			Pack p = (Pack) ob;
			GF.request(new int[] { 2, p.item.id }, 25);
			break;
		}
		case putOutMyTrans: {
			TransScreen trans = (TransScreen) GameMidlet.getInstance_2().containScreen(new TransScreen());
			if (trans != null) {
				// A closed trade window is unlocked before its contents change, both here and when
				// putting items in.
				if (trans.closed) {
					trans.Unlock();
				}
				Pack p = (Pack) ob;
				GF.request(new Byte(p.tempPos), 92);
				backPreScreen();
			}
			break;
		}
		case putIntoMyTrans: {
			Pack p = (Pack) ob;
			TransScreen trans = (TransScreen) GameMidlet.getInstance_2().containScreen(new TransScreen());
			if (trans != null) {
				// Equipment with Binding 2 is refused with an alert, and the menu stays open
				// because this break skips backPreScreen.
				if (p.item.kind == 1) {
					Item item = (Item) p.item;
					if (((EquipmentItem) item.itemData).Binding == 2) {
						Methods.addAlertMessage("该物品不能交易。");
						break;
					}
				}
				if (trans.closed) {
					trans.Unlock();
				}
				// A single item is offered through a fresh Pack that copies item and position, so
				// the bag slot itself is only flagged with operate. tempPos takes the index that
				// Pack.myVector.getNull() returns, and the item is shown in the trade only if
				// putIntoTrans succeeds.
				if (p.stacking == 1) {
					p.operate = true;
					Pack tp = new Pack();
					tp.item = p.item;
					tp.pos = p.pos;
					tp.tempPos = (byte) Pack.myVector.getNull().intValue();
					tp.tempCount = 1;
					if (tp.putIntoTrans()) {
						trans.TradeUp(tp);
					}
					backPreScreen();
					break;
				}
				GameMidlet.getInstance_2().setInputScreen(11, p);
			}
			break;
		}
		case move: {
			Composite c = preScreen;
			// The goods grid may be nested inside a PackComposite or may be the body's focused
			// control itself; both layouts are handled, and any other layout just closes the menu.
			if (c instanceof BaseScreen) {
				BaseScreen sc = (BaseScreen) c;
				if (sc.body.currentControl instanceof PackComposite) {
					PackComposite pc = (PackComposite) sc.body.currentControl;
					if (pc.currentControl instanceof GoodsComposite) {
						GoodsComposite bagItem = (GoodsComposite) pc.currentControl;
						bagItem.move = true;
						((Pack) ob).operate = true;
						((Pack) ob).move = true;
						bagItem.movePack = (Pack) ob;
					}
				} else if (sc.body.currentControl instanceof GoodsComposite) {
					GoodsComposite bagItem = (GoodsComposite) sc.body.currentControl;
					bagItem.move = true;
					((Pack) ob).operate = true;
					((Pack) ob).move = true;
					bagItem.movePack = (Pack) ob;
				}
			}
			backPreScreen();
			break;
		}
		case putIntoJiMai: {
			Pack p = (Pack) ob;
			AuctionBagScreen ausc = (AuctionBagScreen) GameMidlet.getInstance_2().containScreen(new AuctionBagScreen());
			if (ausc != null) {
				if (p.stacking == 1) {
					p.operate = true;
					Pack tp = new Pack();
					tp.item = p.item;
					tp.pos = p.pos;
					tp.tempCount = 1;
					ausc.putInto(tp);
					// Moves focus to the start-price field when the auction bag screen has one.
					if (ausc.startPrice != null)
						ausc.body.setCurrent(ausc.startPrice);
					backPreScreen();
					break;
				}
				GameMidlet.getInstance_2().setInputScreen(13, p);
			}
			break;
		}
		case putOutJiMai: {
			Pack p = (Pack) ob;
			if (preScreen instanceof AuctionBagScreen) {
				AuctionBagScreen sc = (AuctionBagScreen) preScreen;
				sc.putOut(p);
				backPreScreen();
			}
			break;
		}
		case jingPai: {
			setCurrentScreen(new ClassifyScreen());
			break;
		}
		case jiMai: {
			setCurrentScreen(new ConsignmentScreen());
			break;
		}
		case split: {
			Composite c = preScreen;
			if (c instanceof BaseScreen) {
				BaseScreen sc = (BaseScreen) c;
				if (sc.body.currentControl instanceof PackComposite) {
					PackComposite pc = (PackComposite) sc.body.currentControl;
					if (pc.currentControl instanceof GoodsComposite) {
						GoodsComposite bagItem = (GoodsComposite) pc.currentControl;
						// The split target is a new Pack that copies item, stacking and position.
						// It is stored as movePack and passed to input screen 12, so the original
						// Pack is not changed here.
						Pack pack = new Pack();
						pack.item = ((Pack) ob).item;
						pack.stacking = ((Pack) ob).stacking;
						pack.pos = ((Pack) ob).pos;
						bagItem.movePack = pack;
						GameMidlet.getInstance_2().setInputScreen(12, pack);
					}
					break;
				}
				if (sc.body.currentControl instanceof GoodsComposite) {
					GoodsComposite bagItem = (GoodsComposite) sc.body.currentControl;
					Pack pack = new Pack();
					pack.item = ((Pack) ob).item;
					pack.stacking = ((Pack) ob).stacking;
					pack.pos = ((Pack) ob).pos;
					bagItem.movePack = pack;
					GameMidlet.getInstance_2().setInputScreen(12, pack);
				}
			}
			break;
		}
		case compare: {
			Pack p = (Pack) ob;
			backPreScreen();
			if (p.item instanceof Item) {
				if (p.item.kind == 1) {
					Item item = (Item) p.item;
					visible = false;
					if (item.itemData != null) {
						EquipmentItem eq = (EquipmentItem) item.itemData;
						Pack op = new Pack();
						// Looks up the currently worn piece in the slot given by changeKind() so
						// that InfoScreen can show it next to the bag item; equipment without
						// itemData gets a plain single-item view. Non-equipment produces no
						// screen.
						op.item = UserInfo.eq[eq.changeKind()];
						setCurrentScreen(new InfoScreen(op, p));
					} else {
						setCurrentScreen(new InfoScreen(p));
					}
				}
			}
			break;
		}
		case reBuy: {
			visible = false;
			preScreen.setOperateType(cmd);
			Pack p = (Pack) ob;
			// Buys back the whole recorded amount; stacking takes the same count, cast to a byte.
			p.tempCount = p.amount;
			p.stacking = (byte) p.tempCount;
			p.reBuy();
			backPreScreen();
			break;
		}
		case putIntoPost: {
			Pack p = (Pack) ob;
			if (p.item.kind == 1) {
				Item item = (Item) p.item;
				if (((EquipmentItem) item.itemData).Binding == 2) {
					Methods.addAlertMessage("该物品不能邮寄。");
					break;
				}
			}
			// As with trading, a single item goes in through a copied Pack. Its tempPos is the
			// current postVector size, so it lands after the existing attachments, and a
			// PostScreen underneath recalculates its postage.
			if (p.stacking == 1) {
				p.operate = true;
				Pack tp = new Pack();
				tp.item = p.item;
				tp.pos = p.pos;
				tp.tempPos = (byte) Pack.postVector.size();
				tp.tempCount = 1;
				tp.putIntoPost();
				if (preScreen instanceof PostScreen)
					((PostScreen) preScreen).setPostMoney();
				backPreScreen();
				break;
			}
			GameMidlet.getInstance_2().setInputScreen(10, p);
			break;
		}
		case cancelHotKey:
			GF.hotKeyCache.remove(ob);
			HotKeyComposite.initHotKey = true;
			backPreScreen();
			break;
		case leaveTeam:
			GF.request(null, 105);
			backPreScreen();
			break;
		case auctionCancel: {
			Auction au = (Auction) ob;
			GF.request(new int[] { au.id, -1 }, 101);
			preScreen.setOperateType(cmd);
			preScreen.setOperateBackOb(ob);
			backPreScreen();
			break;
		}
		case selfPM:
			setCurrentScreen(new AuctionScreen("自身拍卖", AuctionScreen.buyList));
			break;
		case selfJM:
			setCurrentScreen(new AuctionScreen("自身寄卖", AuctionScreen.sellList));
			break;
		case deleteFriend: {
			Friend friend = (Friend) ob;
			Methods.addAlertMessage("是否确定把 " + friend.name + " 从好友列表删除？", 1, 5, ob);
			backPreScreen();
			break;
		}
		case teamInvited: {
			Friend fd = (Friend) ob;
			GF.request(new Integer(fd.id), 102);
			backPreScreen();
			break;
		}
		case whisper: {
			if (ob instanceof GuildMember) {
				GuildMember mem = (GuildMember) ob;
				Friend mf = new Friend(mem.id);
				mf.name = mem.name;
				ChatScreen.chatFriend = mf;
			} else {
				ChatScreen.chatFriend = (Friend) ob;
			}
			new TextItem(48, "对话", "", 40).onFirePressed();
			backPreScreen();
			break;
		}
		case shield: {
			Friend friend = (Friend) ob;
			Methods.addAlertMessage("是否确定屏蔽 " + friend.name + " ？", 1, 35, ob);
			backPreScreen();
			break;
		}
		case changeLeader: {
			Friend fd = (Friend) ob;
			GF.request(new Integer(fd.id), 107);
			backPreScreen();
			break;
		}
		case kick: {
			Friend fd = (Friend) ob;
			GF.request(new Integer(fd.id), 106);
			backPreScreen();
			break;
		}
		case dissolve:
			GF.request(null, 117);
			backPreScreen();
			break;
		case putOutPost:
			((Pack) ob).putOutPost();
			if (preScreen instanceof PostScreen)
				((PostScreen) preScreen).setPostMoney();
			backPreScreen();
			break;
		case getPost: {
			Pack p = (Pack) ob;
			if (preScreen instanceof GetPostScreen) {
				GetPostScreen sc = (GetPostScreen) preScreen;
				GF.request(new int[] { sc.mail.id, p.item.id, p.stacking }, 119);
			}
			backPreScreen();
			break;
		}
		case follow:
			if (World.nearUser.contains(Sprite.leader)) {
				GF.request(new Object[] { new int[] { World.map.worldDate.mapId, Sprite.leader.J, Sprite.leader.I }, WorldDate.mapMomory }, 199);
			}
			backPreScreen();
			break;
		case addFriend: {
			((Friend) ob).addFriend();
			backPreScreen();
			break;
		}
		case talentView: {
			if (preScreen instanceof TalentScreen) {
				TalentScreen sc = (TalentScreen) preScreen;
				setCurrentScreen(new TalentDesScreen((Talent) ob, sc.talentDepartment.usePoint));
			}
			break;
		}
		case talentLearn: {
			Talent t = (Talent) ob;
			if (preScreen instanceof TalentScreen) {
				TalentScreen sc = (TalentScreen) preScreen;
				sc.request(t);
			}
			backPreScreen();
			break;
		}
		case clearHotKey:
			GF.hotKeyCache.clear();
			HotKeyComposite.initHotKey = true;
			backPreScreen();
			break;
		case putIntoStrength: {
			Pack ob = (Pack) this.ob;
			UpdateScreen upsc = (UpdateScreen) GameMidlet.getInstance_2().containScreen(new UpdateScreen());
			if (upsc != null) {
				putIntoStrength(upsc);
			}
			break;
		}
		case taskView: {
			Task task = (Task) ob;
			GameMidlet.getInstance_2().setTaskDesScreen(task, 0);
			break;
		}
		case taskPath: {
			Task task = (Task) ob;
			HangUp.hang.isHang = false;
			// Type 3 tasks, and tasks whose target GF.findTaskTarget handles, return straight to
			// the game. Otherwise the character paths to the finishing NPC. enableTaskPath below
			// does the same with the find* coordinates.
			if (task.type == 3 || GF.findTaskTarget(task, false, true)) {
				backGameScreen();
			} else {
				Sprite.chioceNpc = true;
				Role.targetPress = true;
				TouchLabelItem.findPath(task.finishMapID, task.finishNpcJ, task.finishNpcI);
			}
			break;
		}
		case taskSend: {
			Task task = (Task) ob;
			HangUp.hang.isHang = false;
			TouchLabelItem.taskSend(task);
			break;
		}
		case taskDelete: {
			Task task = (Task) ob;
			backPreScreen();
			Methods.addAlertMessage("您确定要删除 " + "<颜色ff960a>" + task.name + "<颜色ffffff>" + "吗？", 1, 15, task);
			break;
		}
		case pickUp: {
			Pack p = (Pack) ob;
			GF.request(new int[] { p.shopID, p.pos, 1 }, 122);
			backPreScreen();
			break;
		}
		case setHot:
			preScreen.setOperateType(cmd);
			GameMidlet.getInstance_2().setInputScreen(18, ob);
			break;
		case shopItemShow: {
			visible = false;
			ShopPack shopP = (ShopPack) ob;
			shopP = ShopPack.getPack(shopP.item.id);
			InfoScreen info = new InfoScreen(3, shopP);
			setCurrentScreen(info);
			break;
		}
		case expel: {
			GuildMember member = (GuildMember) ob;
			Methods.addAlertMessage("是否确定开除 " + member.name + " ？", 1, 27, ob);
			backPreScreen();
			break;
		}
		case grant: {
			GuildMember member = (GuildMember) ob;
			Methods.addAlertMessage("是否确定授予 " + member.name + " 官员职位？", 1, 25, ob);
			backPreScreen();
			break;
		}
		case relieve: {
			GuildMember member = (GuildMember) ob;
			Methods.addAlertMessage("是否确定解除 " + member.name + " 官员职位？", 1, 26, ob);
			backPreScreen();
			break;
		}
		case retreat: {
			GuildMember member = new GuildMember();
			member.id = UserInfo.myself.id;
			Methods.addAlertMessage("是否确定退出当前公会吗？", 1, 28, member);
			backPreScreen();
			break;
		}
		case transfer: {
			GuildMember member = (GuildMember) ob;
			Methods.addAlertMessage("是否确定授予 " + member.name + " 会长职位？", 1, 24, ob);
			backPreScreen();
			break;
		}
		case exit: {
			// While Role.selfRole.isFire is set, leaving is delayed: the game screen comes back
			// first and a wait screen is shown on top of it. mainMenu follows the same rule.
			if (Role.selfRole.isFire) {
				backGameScreen();
				setCurrentScreen(new ExitWaitScreen(1));
				break;
			}
			setCurrentScreen(new ExitScreen());
			break;
		}
		case mainMenu: {
			if (Role.selfRole.isFire) {
				backGameScreen();
				setCurrentScreen(new ExitWaitScreen(0));
				break;
			}
			GF.clearGame();
			GameMidlet.getInstance_2().setMainMenuScreen();
			break;
		}
		case equipRepair: {
			Pack p = (Pack) ob;
			GF.request(new int[] { 8, p.pos, -1, -1, -1, -1, -1 }, 135);
			backPreScreen();
			break;
		}
		case self: {
			boolean getSelfGoods = false;
			// Scans the gold-shop cache slots 0 to PACKMAX - 1 for any item whose price has low
			// byte 2; for example, a price of 0x0102 matches. Request 66 is sent only if one is
			// found.
			for (int i = 0; i < Pack.PACKMAX; i++) {
				Pack storeP = (Pack) Pack.myGoldCache.get(new Integer(i));
				if (storeP != null && storeP.item != null) {
					Item storeItem = (Item) storeP.item;
					int itemtype = (storeItem.price & 0xFF);
					if (itemtype == 2) {
						getSelfGoods = true;
						break;
					}
				}
			}
			if (getSelfGoods) {
				Methods.httpConnector.asyncRequest(this, 66);
			} else {
				Methods.addAlertMessage("需要商城道具才能使用该功能。");
			}
			backPreScreen();
			break;
		}
		case giveUp: {
			preScreen.setOperateType(cmd);
			backPreScreen();
			break;
		}
		case bussFlash: {
			preScreen.setOperateType(cmd);
			backPreScreen();
			break;
		}
		case enableTaskPath: {
			Task task = (Task) ob;
			HangUp.hang.isHang = false;
			if (task.type == 3 || GF.findTaskTarget(task, false, true)) {
				backGameScreen();
			} else {
				Sprite.chioceNpc = true;
				Role.targetPress = true;
				TouchLabelItem.findPath(task.findMapID, task.findNpcJ, task.findNpcI);
			}
			break;
		}
		case hungSkillSet: {
			preScreen.setOperateType(cmd);
			preScreen.setOperateBackOb(ob);
			backPreScreen();
			break;
		}
		case hungSkillShow: {
			backPreScreen();
			Skill sk = (Skill) ob;
			setCurrentScreen(new InfoScreen(sk.name + "\n" + sk.memo));
			break;
		}
		case formulaLearn:
		case formulaShow:
			preScreen.setOperateType(cmd);
			backPreScreen();
			break;
		case PK: {
			Friend friend = (Friend) ob;
			GF.request(new Integer(friend.id), 219);
			backGameScreen();
			break;
		}
		case jieyi: {
			Friend friend = (Friend) ob;
			GF.request(new int[] { friend.id, 1 }, 221);
			backPreScreen();
			break;
		}
		case massSell: {
			// Sells whole stacks straight from the bag cache. Kind 11 goods are sold when
			// isCheck[0] is set. Equipment with Quality 0, 1 or 2 is sold when isCheck[Quality +
			// 1] is set; for example, Quality 2 checks isCheck[3]. Equipment of Quality 3 or more
			// is never sold here.
			Enumeration en = Pack.packCache.getHash().keys();
			while (en.hasMoreElements()) {
				Object key = en.nextElement();
				Pack p = (Pack) ((CacheObject) Pack.packCache.getHash().get(key)).object;
				if (p.item.kind == 11 && MassSellScreen.isCheck[0]) {
					p.tempCount = p.stacking;
					p.massSell();
					continue;
				}
				if (p.item instanceof Item) {
					Item it = (Item) p.item;
					if (it.itemData instanceof EquipmentItem) {
						EquipmentItem meq = (EquipmentItem) it.itemData;
						if (meq.Quality < 3 && MassSellScreen.isCheck[meq.Quality + 1]) {
							p.tempCount = p.stacking;
							p.massSell();
						}
					}
				}
			}
			// The code is passed back only when a previous screen exists.
			if (preScreen != null) {
				preScreen.setOperateType(cmd);
			}
			backPreScreen();
			break;
		}
		case massSet:
			setCurrentScreen(new MassSellScreen());
			break;
		case Dismantling:
			preScreen.setOperateType(cmd);
			preScreen.setOperateBackOb(ob);
			backPreScreen();
			break;
		case showBuffer:
			backPreScreen();
			setCurrentScreen(new TalentDesScreen((Buffer) ob));
			break;
		case cancelBuffer:
			backPreScreen();
			break;
		}
	}

	/**
	 * Puts the bag item into the upgrade screen according to sc.type. Type 4, and type 1 with a
	 * stack of more than one, ask for a quantity on input screen 21. Types 2 and 3 insert the Pack
	 * itself as a mosaic. Every other type inserts a one-count copy and flags the original with
	 * operate only on success. Type 0 additionally closes the menu first, then refreshes the item,
	 * recomputes strength and opens the strength screen.
	 */
	protected void putIntoStrength(Composite c) {
		Pack p = (Pack) ob;
		UpdateScreen sc = (UpdateScreen) c;
		if (sc.type != 4
				&& !(sc.type == 1 && p.stacking > 1)) {
			if (sc.type == 3
					|| sc.type == 2) {
				sc.putIntoMosaic(p);
				backPreScreen();
			} else if (sc.type == 0) {
				backPreScreen();
				Pack tp = new Pack();
				tp.item = p.item;
				tp.pos = p.pos;
				tp.tempCount = 1;
				if (sc.putInto(tp)) {
					p.operate = true;
					sc.flashItem();
					sc.setStrength();
					GameMidlet.getInstance_2().setStrengthScreen(tp);
				}
			} else {
				Pack tp = new Pack();
				tp.item = p.item;
				tp.pos = p.pos;
				tp.tempCount = 1;
				if (sc.putInto(tp)) {
					p.operate = true;
				}
				backPreScreen();
			}
		} else {
			GameMidlet.getInstance_2().setInputScreen(21, p);
		}
	}

	/**
	 * Takes the Pack back out of the upgrade screen and closes the menu.
	 */
	protected void putOutStrength(Composite c) {
		Pack p = (Pack) ob;
		UpdateScreen sc = (UpdateScreen) c;
		sc.putOut(p);
		backPreScreen();
	}

	/**
	 * Finds the first row whose code equals cmd and draws cell 92 just left of the frame, centered
	 * on that row. The x offset is 0 while menuTime % 4 is 0 or 1 and 1 while it is 2 or 3, so the
	 * pointer shifts by one pixel. Nothing is drawn if no row has the code.
	 */
	private void drawPrompt(Graphics g, int cmd) {
		for (int i = 0; i < menuData.length; i++) {
			if (menuData[i] == cmd) {
				int x = this.x;
				int y = this.y + word_H * i;
				if (prom) {
					setCurrent(labs[i]);
					prom = false;
				}
				// The clip is widened to the whole screen because the pointer lies outside the
				// frame.
				g.setClip(0, 0, SW, SH);
				DrawImage(g, getCell(92), x - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), word_H / 2 + y - getCell(92).getWidth() / 2, 0, 0, getCell(92).getWidth(), getCell(92).getHeight(), 5);
				break;
			}
		}
	}

	/**
	 * Chooses at most one hint per frame from the first GF.showPrompt check that passes, in the
	 * order written; the level 5 and level 10 checks apply only when none of the prompts are
	 * active. Item hints apply only when `ob` is a Pack holding one of the listed item ids.
	 */
	@Override
	public void prompt(Graphics g) {
		if (GF.showPrompt(760, 1)) {
			if (ob instanceof Pack) {
				Pack p = (Pack) ob;
				if (p != null && (p.item.id == 951 || p.item.id == 956 || p.item.id == 961 || p.item.id == 966)) {
					drawPrompt(g, use);
				}
			}
		} else if (GF.showPrompt(816, 2)) {
			drawPrompt(g, taskPath);
		} else if (GF.showPrompt(821, 1) || GF.showPrompt(859, 1) || GF.showPrompt(868, 1) || GF.showPrompt(877, 1)) {
			drawPrompt(g, talentLearn);
		} else if (GF.showPrompt(852, 1) || GF.showPrompt(853, 1) || GF.showPrompt(854, 1) || GF.showPrompt(855, 1)) {
			if (ob instanceof Pack) {
				Pack p = (Pack) ob;
				if (p != null && (p.item.id == 1190 || p.item.id == 1191 || p.item.id == 1192 || p.item.id == 1193)) {
					drawPrompt(g, use);
				}
			}
		} else if (UserInfo.myself.level == 5) {
			if (Pack.getItem(new int[] { 952, 957, 962, 967, 1194, 1195, 1196, 1197 })) {
				drawPrompt(g, use);
			}
		} else if (UserInfo.myself.level == 10) {
			if (Pack.getItem(new int[] { 953, 958, 963, 968, 2769, 2770, 2771, 2772 })) {
				drawPrompt(g, use);
			}
		}
	}

	@Override
	public void handleEvent(Event e) {
		switch (e.keyCode) {
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
			// number keys 1-9 pick the matching menu entry
			if (e.keyCode - 49 < menuData.length) {
				// Keys '1' to '9' map to entries 0 to 8; a key beyond the number of entries is
				// ignored. The entry is focused and then run at once, and Enter still ignores a
				// dimmed entry.
				int index = e.keyCode - 49;
				setCurrent(labs[index]);
				Enter(menuData[index]);
			}
			break;
		default:
			super.handleEvent(e);
			break;
		}
	}

	/**
	 * Runs the code stored on the focused label rather than looking it up in menuData by position.
	 */
	@Override
	public void onFireCommand() {
		LabelItem lab = (LabelItem) currentControl;
		int index = ((Integer) lab.getObject()).intValue();
		Enter(index);
	}

	@Override
	public void onLeftCommand() {
		onFireCommand();
	}

	/**
	 * After normal handling, a pointer event with pointState 2 that lies outside the frame, with a
	 * 20 px margin added on every side, closes the menu.
	 */
	@Override
	public void pointEvent(Event e) {
		super.pointEvent(e);
		if (!Methods.Contain(e.x, e.y, 1, 1, x - 20, y - 20, w + 40, h + 40)) {
			if (e.pointState == 2) {
				backPreScreen();
			}
		}
	}

	/**
	 * Writes the body for the three request codes this menu sends through Methods.httpConnector:
	 * 175 writes the friend's name, 67 a guild setting and 66 a fixed pair of values.
	 */
	@Override
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch (cmd) {
		case 175: {
			Friend fd = (Friend) ob;
			StringUtil.writeString(dos, fd.name);
		}
			break;
		case 67: {
			Guild guild = Guild.myGuild;
			// The code written depends on the current auto-add setting, and the local flag is
			// flipped when the request is written, not when the server answers.
			if (guild.autoAddMember) {
				dos.writeShort(52);
			} else {
				dos.writeShort(51);
			}
			guild.autoAddMember = !guild.autoAddMember;
		}
			break;
		case 66: {
			dos.writeShort(620);
			dos.writeInt(-1);
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Only response 66 is handled: its stream is read into a Dialog, which opens as a conversation
	 * with an NPC built here with id -1 instead of one from the world.
	 */
	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch (cmd) {
		case 66: {
			com.talvevan.game.xq.uc.model.Dialog dialog = new com.talvevan.game.xq.uc.model.Dialog();
			dialog.doResponse(cmd, dis);

			NpcInfo info = new NpcInfo();
			info.dialog = dialog;
			info.id = -1;
			info.name = "随身";
			setCurrentScreen(new NpcScreen(info));
			break;
		}
		default:
			break;
		}
	}
}
