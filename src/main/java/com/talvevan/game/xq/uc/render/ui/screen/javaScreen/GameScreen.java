/*
 * The main in-game screen: it builds the heads-up display as children of the parent screen, placed
 * from the screen size and the leftw, centerw and rightw widths. The display holds the two head
 * bars, four team slots, the skill bar, the chat log with its frame, the mini-map, the gift,
 * system, mail and keyboard icons, and the experience frame. Each render draws the full map or the
 * nearby mobiles, then the visible children, then tutorial prompts for players below level 20. Key
 * and pointer events go to targeting, chat, the hot-key bar and menus. Tapping the keyboard icon
 * cycles a soft-keyboard type, and setOtherHeight lifts the bottom widgets by the keyboard's
 * height.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.HotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MiniMapComposite;
import com.talvevan.game.xq.uc.render.ui.composite.ModelHotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.ProgressItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.RoleHeadItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏主界面
 */
public class GameScreen extends ModelGameScreen {

	/**
	 * 礼品信息
	 */
	protected ImageItem imgGift, imgSystem;
	private ImageItem keybord;

	/**
	 * True while a soft-keyboard type is selected, that is while keybordpressed is non-zero.
	 */
	public boolean getKeyBord() {
		return keybordpressed > 0;
	}

	/**
	 * The current soft-keyboard type, where zero means none. Each tap on the keyboard icon raises
	 * it by one, wrapped by Methods.testIndex with a limit of 3.
	 */
	private int keybordpressed;

	protected void appendEmail() {
		email = new ImageItem(getCell(94));
		email.setMarginLeft(myRoleBar.getW() + 2);
		append(email);
	}

	protected void appendExp() {
		// The number of whole cell-40 tiles that fit in centerw sets the centring offset. For
		// example, centerw 200 and a tile width of 16 give 12 tiles, so expw is 192 and x is leftw
		// + 4.
		int kw = getCell(40).getWidth();
		int len = centerw / kw;
		int expw = len * kw;
		int x = leftw + (centerw - expw) / 2;
		int y = h - getCell(40).getHeight();
		expFrame = new FrameItem(13, centerw, getCell(40).getHeight());
		expFrame.setMarginLeft(x);
		expFrame.setMarginTop(y);
		append(expFrame);
	}

	/**
	 * 添加自己和目标的头像栏
	 */
	protected void appendHead() {
		myRoleBar = new RoleHeadItem(Role.selfRole, 0);
		// The target bar copies the bar type but draws no MP, draws the name in the target's own
		// colours, and draws the buffs of the sprite it was given when built.
		targetRole = new RoleHeadItem(Role.selfRole.target, 0) {
			protected void drawMP(Graphics g) {
			}

			protected void drawName(Graphics g) {
				setForegroundColor(us.getForegroundColor());
				setBackgroundColor(us.getBackgroundColor());
				// The name sits to the right of cells 56 and 57 and below cell 49. The size
				// argument is 2 when flow quality is 0 and 1 otherwise.
				drawString(g, name, x + getCell(56).getWidth() + getCell(57).getWidth(), y + 2 + getCell(49).getHeight(),
						Quality.gameQuality.flow == 0 ? 2 : 1, 0);
			}

			protected void drawBuffer(Graphics g) {
				Sprite sp = (Sprite) us;
				drawBuff(g, sp.buffVector, x + 28, y + 2 + getCell(49).getHeight() + fontHeight);
			}
		};
		targetRole.setMarginLeft(w / 2);
		append(myRoleBar);
		append(targetRole);
		keybord = new ImageItem(getCell(127));
		keybord.setVisible(false);
		keybord.setMarginLeft(2);
		// The keyboard icon sits just below the player's own head bar and stays hidden until a
		// pointer event sets touch.
		keybord.setMarginTop(myRoleBar.getY() + myRoleBar.getH());
		appendKeyBord();
	}

	protected void appendKeyBord() {
		append(keybord);
	}

	/**
	 * Layout code uses this height, so sbar must exist before getBottomH is called; appendSkillBar
	 * creates it first.
	 */
	protected int getBottomH() {
		return sbar.getH();
	}

	protected void appendSystemImage() {
		imgGift = new ImageItem(getIcon(122));
		imgGift.setAnchor(17);
		imgGift.setMarginLeft(leftw + 10);
		// The icon rests 5 pixels above the skill bar.
		imgGift.setMarginBottom(getBottomH() + 5);
		append(imgGift);
		imgSystem = new ImageItem(getCell(87));
		imgSystem.setAnchor(18);
		imgSystem.setMarginRight(rightw + 10);
		imgSystem.setMarginBottom(getBottomH() + 5);
		append(imgSystem);

	}

	protected void appendSkillBar() {
		sbar = new HotKeyComposite(false);
		sbar.setMarginLeft((SW - sbar.getW()) / 2);
		sbar.setMarginTop(SH - getBottomH() - 5);
		append(sbar);
	}

	protected void appendMiniMap() {
		miniMap = new MiniMapComposite(13, 13, 5);
		miniMap.setAnchor(10);
		miniMap.setMarginRight(rightw);
		append(miniMap);
	}

	protected void appendChatMessage() {
		// This replaces the log that ChatScreen shares, so the chat screen shows this instance. It
		// is centerw - 10 wide and inset 5 pixels from leftw.
		ChatScreen.scrollMess = new MyMessageComposite(centerw - 10,
				FONT_HEIGHT * Quality.gameQuality.chatLine);
		ChatScreen.scrollMess.setExistence(50);
		int backh = Quality.gameQuality.chatLine * FONT_HEIGHT;
		// For example, SH 320, a 40-pixel bar, 3 chat lines and FONT_HEIGHT 16 give backh 48 and
		// backy 320 - 40 - 48 - 4 = 228.
		int backy = SH - getBottomH() - backh - 4;
		chatFram = new FrameItem(5, centerw, backh) {
			public void render(Graphics g) {
				// At quality type 2 the frame artwork is replaced by a solid black rectangle.
				if (Quality.gameQuality.type == 2) {
					g.setColor(0);
					g.fillRect(x, y, w, h);
				} else
					super.render(g);
			}
		};

		chatFram.setMarginTop(backy);
		chatFram.setMarginLeft(leftw);
		ChatScreen.scrollMess.setMax(Quality.gameQuality.chatLine + 1);
		ChatScreen.scrollMess.setMarginLeft(leftw + 5);
		ChatScreen.scrollMess.setMarginTop(backy);
		append(chatFram);
		append(ChatScreen.scrollMess);
	}

	protected void autoPageScrollMess() {
		if (Quality.gameQuality.chatLine > 0)
			ChatScreen.scrollMess.autoPageScrollMess();
		// The frame follows the log's visibility, so an empty or paged-out log leaves no empty box
		// behind.
		chatFram.setVisible(ChatScreen.scrollMess.getVisible());
	}

	/**
	 * Stores the line count as a byte and redoes the geometry from appendChatMessage, which must
	 * have run first. In hidImage mode the log sits at the very bottom with no bar gap. Resetting
	 * the page time and calling layout applies the new height at once.
	 */
	public void initScrollMess(int chatLine) {
		Quality.gameQuality.chatLine = (byte) chatLine;
		ChatScreen.scrollMess.setH(FONT_HEIGHT * chatLine);
		int backh = chatLine * FONT_HEIGHT;
		int backy = SH - getBottomH() - backh - 4;
		if (hidImage)
			backy = SH - backh;
		chatFram.setH(backh);
		chatFram.setY(backy);
		ChatScreen.scrollMess.setPageTime(0);
		ChatScreen.scrollMess.setMax(chatLine + 1);
		ChatScreen.scrollMess.setY(backy);
		ChatScreen.scrollMess.layout();
	}

	protected void appendProgress() {
		progress = new ProgressItem(Role.selfRole.guild, 80, 6, 0);
		// The 80-pixel bar is centred on the role's screen x, and it is placed only once, here.
		progress.setX(Role.selfRole.x - World.screenX - 40);
		progress.setY(Role.selfRole.y - World.screenY);
		append(progress);
	}

	/**
	 * 添加队伍信息到界面
	 */
	protected void appendTeamMember() {
		// Each slot holds a placeholder Sprite. With a head bar 40 high and slots 30 high, the
		// tops fall at 55, 90, 125 and 160.
		teamHeadItem = new RoleHeadItem[4];
		for (int i = 0; i < teamHeadItem.length; i++) {
			teamHeadItem[i] = new RoleHeadItem(new Sprite(), 1);
			teamHeadItem[i].setMarginTop(myRoleBar.getH() + 15 + (teamHeadItem[i].getH() + 5) * i);
			append(teamHeadItem[i]);
		}
	}

	/**
	 * The mini-map and a selected target are never shown at the same time.
	 */
	protected void miniMapOperation() {
		if (Role.selfRole.target != null) {
			miniMap.setVisible(false);
		} else {
			miniMap.setVisible(true);
		}
	}

	public boolean uiOperation() {
		if (super.uiOperation()) {
			// The gift icon blinks, visible for 8 of every 16 menuTime ticks. Its image is chosen
			// in order: a gift (zero counts), then attribute points, then talent points.
			if (menuTime % 16 > 7 && (UserInfo.gift >= 0 || UserInfo.AttributePoints > 0 || UserInfo.TalentPoints > 0)) {

				if (UserInfo.gift >= 0)
					imgGift.setImage(getIcon(122));
				else if (UserInfo.AttributePoints > 0)
					imgGift.setImage(getCell(96));
				else if (UserInfo.TalentPoints > 0)
					imgGift.setImage(getCell(97));

				imgGift.setVisible(true);
			} else
				imgGift.setVisible(false);

			imgSystem.setVisible(true);
			// The keyboard icon shows only after a pointer event, so pure key play never shows it.
			if (touch) {
				keybord.setVisible(true);
			}
			if (getKeyBord())
				GF.keybord.setVisible(true);
			for (int i = 0; i < teamHeadItem.length; i++) {
				teamHeadItem[i].setVisible(true);
			}
			return true;
		} else {
			imgGift.setVisible(false);
			imgSystem.setVisible(false);
			keybord.setVisible(false);
			// When the UI is hidden, the soft keyboard still stays up while a type is selected.
			if (!getKeyBord())
				GF.keybord.setVisible(false);
			for (int i = 0; i < teamHeadItem.length; i++) {
				teamHeadItem[i].setVisible(false);
			}
			return false;
		}
	}

	/**
	 * Lets subclasses call the base prompt without the hidImage check and the hints below.
	 */
	protected void superPrompt(Graphics g) {
		super.prompt(g);
	}

	protected void prompt(Graphics g) {
		if (hidImage)
			return;
		super.prompt(g);
		// The arrow above the system icon appears when any listed prompt is pending, or at level 5
		// or 10 when Pack.getItem reports true for that level's id list. Its bob is 1 pixel:
		// offset 0 when menuTime % 4 is below 2, otherwise 1.
		if (GF.showPrompt(760, 1)
				|| GF.showPrompt(765, 1)
				|| GF.showPrompt(766, 1)
				|| GF.showPrompt(772, 1)
				|| GF.showPrompt(773, 1)
				|| GF.showPrompt(779, 1)
				|| GF.showPrompt(780, 1)
				|| GF.showPrompt(786, 1)
				|| GF.showPrompt(787, 1)
				|| GF.showPrompt(821, 1)
				|| GF.showPrompt(859, 1)
				|| GF.showPrompt(868, 1)
				|| GF.showPrompt(877, 1)
				|| (GF.showPrompt(816, 2) && World.map.worldDate.mapId == 2001)
				|| (UserInfo.myself.level == 5 && Pack.getItem(new int[] { 952, 957, 962, 967, 1194, 1195, 1196, 1197 }))
				|| (UserInfo.myself.level == 10 && Pack.getItem(new int[] { 953, 958, 963, 968, 2769, 2770, 2771, 2772 }))
		) {
			if (GameMidlet.getInstance().currentScreen == this) // 提醒右下角信息按钮
				DrawImage(g, getCell(92), imgSystem.getX() + (imgSystem.getW() - getCell(92).getWidth()) / 2,
						imgSystem.getY() - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), 0, 0,
						getCell(92).getWidth(), getCell(92).getHeight(), 3);
		} else if (GF.showPrompt(788, 1)
				|| GF.showPrompt(774, 1)
				|| GF.showPrompt(767, 1)
				|| GF.showPrompt(781, 1)
		) {
			// 添加动画提醒
			if (GF.promptAlert.isEmpty()) {
				// The hint is queued only while the alert is empty, so it is not added again every
				// frame.
				GF.promptAlert.addMessage("<颜色ff0000>0键<颜色00ff00>切换技能栏，使用指定技能攻击目标。");
			}
			GF.promptAlert.render(g);
			// --------------------
			// 提醒快捷栏特殊技能
			// --------------------
			HotKeyComposite sbar = (HotKeyComposite) this.sbar;
			for (int i = 0; i < sbar.c.tabItems.size(); i++) {
				HotKeyItem item = (HotKeyItem) sbar.c.tabItems.elementAt(i);
				// Only the first slot that holds skill 1, 21, 41 or 61 with an icon gets the arrow
				// and the corner highlight.
				if (item.hot.icon > -1 && item.hot.type == HotKey.skill
						&& (item.hot.id == 1 || item.hot.id == 21 || item.hot.id == 41 || item.hot.id == 61)) {
					int x = item.getX() + item.getW() / 2;
					int y = item.getY();
					// Earlier drawing may have narrowed the clip, so the clip is reset to the
					// whole screen before the arrow is drawn.
					g.setClip(0, 0, w, h);
					DrawImage(g, getCell(92), x - getCell(92).getWidth() / 2,
							y - getCell(92).getHeight() + (menuTime % 4 < 2 ? 0 : 1), 0, 0, getCell(92).getWidth(),
							getCell(92).getHeight(), 3);
					drawFourCell(g, item.getX(), item.getY(), item.getW(), item.getH());
					break;
				}
			}
			return;
		}
	}

	protected boolean showUI() {
		Composite c = GameMidlet.getInstance().currentScreen;
		// The display stays drawn beneath these overlays, and beneath a MenuScreen only when this
		// screen opened it.
		return c == this || c instanceof GlobalMenu || c instanceof UserItemScreen || c instanceof PickUpScreen
				|| c instanceof PickDialogScreen || (c instanceof MenuScreen && c.preScreen == this);
	}

	public void initBack() {
		sbar.init();
	}

	protected void setEmailIamge() {
		// Cell 83 marks the chat page at pageCardIndex[3] when it has its upgrade flag. The icon
		// blinks on the same 16-tick cycle when there is new mail or that flag is set.
		if (ChatScreen.chatUpgrade[ChatScreen.pageCardIndex[3]]) {
			email.setImage(getCell(83));
		} else
			email.setImage(getCell(94));// 邮件信息
		if ((Email.newMailCount > 0 || ChatScreen.chatUpgrade[ChatScreen.pageCardIndex[3]])
				&& menuTime % 16 > 7)
			email.setVisible(true);
		else
			email.setVisible(false);
	}

	/**
	 * Every bottom widget moves up by the soft keyboard's height, so call this after setKeyBord
	 * has sized GF.keybord. Positions use h, not SH, and the alert sits 40 pixels above the
	 * bottom.
	 */
	private void setOtherHeight() {
		if (keybordpressed > 0) {
			sbar.setY(h - getBottomH() - 5 - GF.keybord.getH());
			sbar.layout();
			expFrame.setY(h - 5 - GF.keybord.getH());
			chatFram.setY(h - getBottomH() - ChatScreen.scrollMess.getH() - 4 - GF.keybord.getH());
			ChatScreen.scrollMess
					.setY(h - getBottomH() - ChatScreen.scrollMess.getH() - 4 - GF.keybord.getH());
			ChatScreen.scrollMess.layout();
			imgSystem.setY(h - getBottomH() - 5 - imgSystem.getH() - GF.keybord.getH());
			imgGift.setY(h - getBottomH() - 5 - imgGift.getH() - GF.keybord.getH());
			GF.promptAlert.setY(h - 40 - GF.promptAlert.getH() - GF.keybord.getH());
			GF.promptAlert.layout();
		} else {
			GF.keybord.setVisible(false);
			sbar.setY(h - getBottomH() - 5);
			sbar.layout();
			expFrame.setY(h - 5);
			chatFram.setY(h - getBottomH() - ChatScreen.scrollMess.getH() - 4);
			ChatScreen.scrollMess.setY(h - getBottomH() - ChatScreen.scrollMess.getH() - 4);
			ChatScreen.scrollMess.layout();
			imgSystem.setY(h - getBottomH() - 5 - imgSystem.getH());
			imgGift.setY(h - getBottomH() - 5 - imgGift.getH());
			GF.promptAlert.setY(h - 40 - GF.promptAlert.getH());
			GF.promptAlert.layout();
		}
	}

	/**
	 * Key codes 48 to 57 are the digits '0' to '9', 35 is '#' and 42 is '*'. The range test for
	 * hot keys runs before the 56/57 test, so when hotCount is 8 or more, '8' and '9' go to
	 * keyEvent instead of changeBar.
	 */
	public void handleEvent(Event e) {
		if (hidImage) {
			cancelCartoon();
			return;
		}
		if (e.keyCode == -6) {
			leftPress();
			return;
		} else if (e.keyCode == -5) {
			HangUp.hang.isHang = false;
			targetPress(false);
		} else if (e.keyCode == -7) {
			super.handleEvent(e);
		} else if (e.keyCode == 35) {
			// 自动选取最近的目标
			Skill.autoNomalAttack = false;
			HangUp.hang.isHang = false;
			// Scratch vector for getNearRole, emptied once the target has been chosen.
			Vector usv = new Vector();
			Mobile tusn = GF.getNearRole(usv, World.drawUser, true, -1);
			if (tusn != null) {
				Role.selfRole.target = tusn;
				// A sprite whose getBuff flag is false triggers request 47 with its id and type.
				if (tusn instanceof Sprite && !((Sprite) tusn).getBuff) {
					Sprite sp = (Sprite) tusn;
					GF.request(new int[] { sp.id, sp.type }, 47);
				}
			}
			usv.removeAllElements();
		} else if (e.keyCode == 42) {
			setCurrentScreen(new ChatScreen());
		} else if (e.keyCode >= 49 && e.keyCode <= ModelHotKeyComposite.hotCount + 48) {
			sbar.keyEvent(e.keyCode - 48);
		} else if (e.keyCode == 56 || e.keyCode == 57) // 8或者9，做切换
		{
			HotKeyComposite sbar = (HotKeyComposite) this.sbar;
			sbar.changeBar(e);
		} else if (e.keyCode == 48) {// 钩取数字键0
			sbar.onKeyPressed(e);
		}
	}

	public void render(Graphics g) {
		// paintOperation runs before anything is drawn. getNearRole is called before
		// World.drawUser is walked.
		paintOperation();
		if (openMap)
			World.map.render(g);
		else {
			World.map.getNearRole();
			for (int i = 0; i < World.drawUser.size(); i++) {
				Mobile mo = (Mobile) World.drawUser.elementAt(i);
				mo.render(g);
			}
		}

		if (visible) {
			if (showUI()) {
				if (openUI) {
					paintUI(g);
					if (GameMidlet.getInstance().currentScreen == this && UserInfo.myself.level < 20)
						prompt(g);
				} else {
					// With the UI closed at UIshow 2, only the progress bar, the system icon after
					// touch, and the log during a plot are drawn.
					if (Quality.gameQuality.UIshow == 2) {
						if (progress.getVisible())
							progress.render(g);
						if (touch)
							imgSystem.render(g);
						if (hidImage && plot != null)
							ChatScreen.scrollMess.render(g);
					}
				}
			}
			// The plot is drawn last so it appears on top of the display.
			if (hidImage && plot != null)
				plot.render(g);
		}

	}

	protected void paintUI(Graphics g) {
		g.setClip(0, 0, SW, SH);
		for (int i = 0; i < children.size(); i++) {
			Control item = (Control) children.elementAt(i);
			if (item.getVisible()) {
				item.render(g);

				// A child may change the clip, so after each one it is set back to rect if
				// present, or else to this screen's bounds.
				if (rect != null)
					g.setClip(rect.getX(), rect.getY(), rect.getW(), rect.getH());
				else
					g.setClip(x, y, w, h);
			}
		}
		g.setClip(0, 0, SW, SH);
	}

	// 显示指定类型的软键盘并缩小窗口高度
	private void setKeyBord(int index) {
		// The keyboard is 240 high unless SH is strictly between 240 and 480, where it is 100. For
		// example, SH 320 gives windowsH 220, and SH 480 gives 240.
		int keydh = 240;
		if (SH > 240 && SH < 480)
			keydh = 100;
		windowsH = SH - keydh;
		GF.keybord.setH(keydh);
		GF.keybord.setY(SH - keydh);
		GF.keybord.setVisible(true);
		GF.keybord.setType(index);
	}

	protected void superPointEvent(Event e) {
		super.pointEvent(e);
	}

	protected boolean touch;

	public void pointEvent(Event e) {
		if (hidImage) {
			cancelCartoon();
			return;
		}
		// 如果点击到信息区
		touch = true;
		// The system icon gets 10 pixels of slack on each side, and it is tested before openUI so
		// it still answers when the UI is closed.
		if (Methods.Contain(e.x, e.y, 1, 1, imgSystem.getX() - 10, imgSystem.getY() - 10, imgSystem.getW() + 20,
				imgSystem.getH() + 20)) {
			if (e.pointState == 2) {
				// While a target is held and the player is neither hanging nor firing, a tap
				// clears the target instead of opening GlobalMenu, but only when this is the
				// current screen.
				if (Role.selfRole.target != null && !HangUp.hang.isHang && !Role.selfRole.isFire) {
					if (GameMidlet.getInstance().currentScreen.equals(this))
						Role.selfRole.target = null;
					return;
				}
				setCurrentScreen(new GlobalMenu(-1));
			}
		} else if (!openUI) {
			// With the UI closed, every other tap goes to map movement.
			MapClick(e);
			return;
		} else if (imgGift.collidesWith(e.x, e.y)) {
			if (e.pointState == 2)
				leftPress();
		} else if (sbar.collidesWith(e.x, e.y)) {
			if (!Role.selfRole.Dingshen())
				sbar.pointEvent(e);
		} else if (keybord.collidesWith(e.x, e.y)) {
			if (e.pointState == 2) {
				// Each tap moves to the next keyboard type. Zero restores the full window height,
				// and setOtherHeight then hides GF.keybord.
				keybordpressed = Methods.testIndex(++keybordpressed, 3);
				if (keybordpressed > 0)
					setKeyBord(keybordpressed);
				else {
					windowsH = SH;
				}
				setOtherHeight();
			}
		} else {
			super.pointEvent(e);
		}
	}

}
