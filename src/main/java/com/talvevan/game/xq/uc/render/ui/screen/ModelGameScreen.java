/*
 * The main in-game screen: a HUD laid out with a RelativeLayout over the world view, which turns
 * touches and keys into targeting, walking and menu actions. The constructor sizes the screen,
 * binds a Battlefield to the current map id, runs the append hooks in a fixed order (later ones
 * read the heights of earlier widgets), then issues the opening server requests and fills the team
 * heads. Each frame, paintOperation drives movement, HUD visibility and the camera, and operation
 * drives targeting, auto-attack and hang-up target picking. Nearly all state is shared through
 * statics such as Role.selfRole, HangUp.hang, Skill and World.
 */
package com.talvevan.game.xq.uc.render.ui.screen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.ManageRun;
import com.talvevan.game.xq.uc.model.Battlefield;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Plot;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.Swap;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.MiniMapComposite;
import com.talvevan.game.xq.uc.render.ui.composite.ModelHotKeyComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.ProgressItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HeadItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GlobalMenu;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PickUpScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PostListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.UserItemScreen;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base game screen whose append hooks are empty here; the widgets they should create (miniMap,
 * email, sbar, progress, expFrame, teamHeadItem, the head bars) are read unguarded by
 * appendBattle, uiOperation, pointEvent and flashTeamMember.
 */
public class ModelGameScreen extends Composite 
{
	/**
	 * Active plot; paintOperation creates it once on map 3001 and drops it again whenever the HUD
	 * is not hidden.
	 */
	public static Plot plot;
	public static HeadItem targetRole;
	public static HeadItem myRoleBar;
	public static ModelGameScreen gameScreen;
	/**
	 * Fourteen follow slots where -1 marks an empty slot; initData resets every slot to -1 when
	 * World.closeMap is set.
	 */
	public static int[] followX = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1 };
	public static int[] followY = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1 };
	/**
	 * Gets an empty four-byte array appended on every in-bounds map touch, in MapClick.
	 */
	protected Vector pointVector = new Vector();
	protected ImageItem email;
	protected MiniMapComposite miniMap;
	public ModelHotKeyComposite sbar;
	protected ImageItem imgDamage;
	public int centerw;

	protected int centerh; 
    public  Battlefield battle;
	protected ProgressItem myVaule;
	protected ProgressItem enemyVaule;

	/**
	 * World coordinates of the last in-bounds map touch: the screen offset plus the touch point.
	 */
	protected int px; 
    protected int py;
	protected int toph;
	protected int bottomh;
	protected FrameItem chatFram;
	protected FrameItem expFrame;
	public boolean openUI;
	public boolean openMap;
	protected ProgressItem progress;
	protected HeadItem[] teamHeadItem;
	/**
	 * While true, uiOperation hides the HUD, handleEvent and pointEvent ignore input, and RoleMove
	 * only holds the role in place.
	 */
	public static boolean hidImage;
	/**
	 * Builds the HUD in dependency order: appendBattle reads miniMap's height, so appendMiniMap
	 * must run first, and appendDamageImage reads both bar heights, so it must come after
	 * appendBattle.
	 */
	public ModelGameScreen()
	{
		setLayout(new RelativeLayout());
		 ManageRun.cmd = 0;
		centerw = SW;
		centerh = SH;
		// In this layout the window keeps the full height but gives up 230 pixels on the right;
		// with SW 640, windowsW and centerw both become 410.
		if (GameMidlet.getInstance().get5230())
		{
			windowsH = SH;
			windowsW = SW - 230;
			centerw = SW - 230;
		}
		World.initMapMemory();
		w = SW;
		h = SH;

		// The battle model remembers which map it belongs to, so battleOperation can tell when the
		// player has changed maps and clear it.
		battle = new Battlefield();
		battle.mapid = World.map.worldDate.mapId;
		appendHead();
		appendEmail();
		appendTeamMember();
		appendSkillBar();
		appendMiniMap();
		appendSystemImage();
		appendBattle();
		appendDamageImage();
		appendExp();
		appendChatMessage();
		appendHandle();
		appendProgress();
		appendOK();
		// The requests are sent before the team heads are filled; flashTeamMember needs
		// teamHeadItem to exist already.
		dataRequest();
		flashTeamMember();
	}
	
	public void flashTask() { }

	/** 关闭现有连接并发送初始数据请求 */
	private void dataRequest()
	{
		if (GF.httpServer != null)
		{
			GF.httpServer.close();
			GF.httpServer = null;
			Methods.downloading = false;
		}
		if (GF.httpCon != null)
		{
			GF.httpCon.close();
		}

		GF.requestQuality();
		GF.queueRequest(null, 22);
		GF.queueRequest(null, 125);
		GF.queueRequest(null, 142);
		GF.queueRequest(null, 143);
		GF.queueRequest(null, 145);
		GF.queueRequest(null, 148);
		GF.queueRequest(null, 149);
		// Sent with GF.request, not queued, asking code 47 for the player's own id; targetPress
		// and HangUp use the same code with a target's id and type.
		GF.request(new int[] { Role.selfRole.id, 0 }, 47);
	}

	protected void appendOK()//OK按钮显示
	{
	}

	/**头部信息*/
	protected void appendHead()
	{
	}

	/**操作按钮*/
	protected void appendHandle() { }

	/**快捷栏*/
	protected void appendSkillBar()
	{
	}

	/**小地图*/
	protected void appendMiniMap()
	{
	}

	/**进度条*/
	protected void appendProgress()
	{
	}

	/**聊天信息*/
	protected void appendChatMessage() { }

	/**滚动信息*/
	public void initScrollMess(int chatLine)
	{
	}

	/**系统信息*/
	protected void appendSystemImage()
	{
	}

	protected void appendEmail()
	{
	}

	/**
	 * Right-aligned hint image placed under the mini map and both battle bars, 30 pixels further
	 * down; the widgets above must already be built.
	 */
	private void appendDamageImage()
	{
		imgDamage = new ImageItem(getCell(84));//伤害提示
		imgDamage.setAnchor(10);
		imgDamage.setMarginRight(rightw + 20);
		imgDamage.setMarginTop(miniMap.getH() + myVaule.getH() + enemyVaule.getH()
				+ 30);
		append(imgDamage);
	}

	/**
	 * Two 60x5 bars, green for our side and red for the enemy, stacked under the mini map at the
	 * same right margin.
	 */
	private void appendBattle()
	{
		myVaule = new ProgressItem(60, 5);
		myVaule.setAnchor(10);
		myVaule.setMarginRight(rightw + 5);
		myVaule.setMarginTop(miniMap.getH() + 20);
		myVaule.setBackgroundColor(0x00FF00);
		append(myVaule);

		enemyVaule = new ProgressItem(60, 5);
		enemyVaule.setAnchor(10);
		enemyVaule.setMarginRight(rightw + 5);
		enemyVaule.setMarginTop(miniMap.getH() + myVaule.getH() + 25);
		enemyVaule.setBackgroundColor(0xFF0000);
		append(enemyVaule);
	}

	/**
	 * Copies the battle values into the bars each frame; when the map id has changed, the battle
	 * is cleared and rebound first. A bar is hidden while its maximum is 0, so a map without a
	 * battle shows none.
	 */
	private void battleOperation()
	{
		if (battle != null)
		{
			if (battle.mapid != World.map.worldDate.mapId)
			{
				battle.clear();
				battle.mapid = World.map.worldDate.mapId;
			}
			if (myVaule != null)
			{
				myVaule.setCurrent(battle.myVaule);
				myVaule.setMax(battle.myMaxVaule);
				if (battle.myMaxVaule == 0)
				{
					myVaule.setVisible(false);
				} else
				{
					myVaule.setVisible(true);
				}
			}
			if (enemyVaule != null)
			{
				enemyVaule.setCurrent(battle.enemyVaule);
				enemyVaule.setMax(battle.enemyMaxVaule);
				if (battle.enemyMaxVaule == 0)
				{
					enemyVaule.setVisible(false);
				} else
				{
					enemyVaule.setVisible(true);
				}
			}
		}
	}

	protected void appendTeamMember()
	{
	}

	/**
	 * Clears every head slot, then fills the slots in order with the other team members, skipping
	 * the player. The array needs at least as many slots as there are other members. A member not
	 * near the player gets a Role built from their profession and image, so the head can still
	 * draw them.
	 */
	public void flashTeamMember()
	{
		int index = 0;
		for (int i = 0; i < teamHeadItem.length; i++)
		{
			teamHeadItem[i].ui = null;
			teamHeadItem[i].us = null;
		}
		for (int i = 0; i < UserInfo.teamMember.size(); i++)
		{
			UserInfo tui = (UserInfo) UserInfo.teamMember.elementAt(i);
			if (tui.id != UserInfo.myself.id)
			{
				teamHeadItem[index].ui = tui;
				Sprite sp = World.getNearSprite(tui.id);
				if (sp == null)
				{
					sp = Role.creatRole(tui.id, tui.profession, tui.image);
					sp.info = tui;
					if (sp instanceof Role)
					{
						Role r = (Role) sp;
						r.setEq(tui.image);
					}
					teamHeadItem[index].ui = tui;
					teamHeadItem[index].us = sp;
				} else
				{
					teamHeadItem[index].us = sp;
				}
				// The sprite id is forced to the member id for both branches, so taps on a head
				// pick the right player.
				teamHeadItem[index].us.id = tui.id;
				index++;
			}
		}
	}

	protected void appendExp()
	{
	}

	protected void autoPageScrollMess() { }

	/**
	 * Only the first pending item is handled: the gift request (async code 67 with sbar carrying
	 * 49), else the attribute-point screen, else the talent screen.
	 */
	public void leftPress()
	{
		if (UserInfo.gift >= 0)
		{
			sbar.ob = new Integer(49);
			Methods.httpConnector.asyncRequest(sbar, 67);
		} else if (UserInfo.AttributePoints > 0)
		{
			GameMidlet.getInstance().setRolePointScreen(UserInfo.myself);
		} else if (UserInfo.TalentPoints > 0)
		{
			GameMidlet.getInstance().setTalentScreen();
		}
	}

	/** 转场信息提交 */
	private void SweapPress(Swap swap, boolean closed)
	{
		getTargetPath(closed);
		if (Role.selfRole.paths.isEmpty())
		{
			
			if (swap.info.swapType == 5 || swap.info.swapType == 8)
			{
				if (!swap.info.getItemList)
				{
					GF.request(new Short((short) Role.selfRole.target.id), 120);
				}
				if (swap != null)
					setCurrentScreen(new PickUpScreen(swap));
			} else
			{
				if (!Role.selfRole.guild.progress)
				{
					Role.selfRole.guild.time = 0;
					Methods.httpConnector.asyncRequest(swap.info, 17);
				}
			}
		}
	}

	/**
	 * Opens the NPC dialog only after getTargetPath reports the player is already close; otherwise
	 * the walk continues and operation retries later.
	 */
	private void NpcPress(Sprite sp, boolean closed)
	{
		getTargetPath(closed);
		if (Role.selfRole.paths.isEmpty())
		{
			backGameScreen();
			setCurrentScreen(new NpcScreen((NpcInfo) sp.info));
		}
	}
	
	/**
	 * titles and funID are parallel arrays; the menu maps the n-th entry to the n-th function id,
	 * so both must be reordered together.
	 */
	protected void RoleMenu(Friend fd)
	{
		String[] titles = null;
	
		 titles = new String[] { "1.角色", "2.交易", "3.组队", "4.添加好友",
					"5.邀请入会", "6.决斗" };
			int funID[] = { 8, 42, 61, 72, 38, 100 };
			setCurrentScreen(new MenuScreen(titles, funID,fd));
	}

	/**
	 * Another player gets the interaction menu; the player's own sprite, or an id of -1, gets the
	 * global menu instead.
	 */
	private void rolePress(Sprite sp, boolean closed)
	{
		getTargetPath(closed);
		if (Role.selfRole.paths.isEmpty())
		{
			Friend fd = new Friend(sp.id);
			fd.name = sp.name;
			if (fd.id != UserInfo.myself.id && fd.id != -1)
			{
				RoleMenu(fd);
			} else
			{
				setCurrentScreen(new GlobalMenu(0));
			}
		}
	}

	/**
	 * Plans a walk to the cell one step past the target along I. With map width 50 and the target
	 * at I 10, J 7, the index is 50*11+7 = 557. If that cell fails FindPath.test, the fallback
	 * from getCurrenB on the target's own cell is used.
	 */
	private void getTargetPath(boolean closed)
	{
		if (!Role.selfRole.isDead)
		{
			int nextCol = Role.selfRole.target.I + 1;
			int nextRow = Role.selfRole.target.J;
			int index = World.map.worldDate.width * nextCol + nextRow;
			if (!FindPath.test(index))
			{
				index = FindPath.getCurrenB(Role.selfRole.target.N);
			}
			if (FindPath.test(index))
			{
				FindPath
						.computePath(Role.selfRole.N, index,
								Role.selfRole.paths);
			}
			// Callers act only when paths ends up empty. A short path (at most 4 steps) is
			// cleared, so the action fires now. A longer one is cut from the end down to four
			// elements, and targetPress is set so operation calls targetPress(true) when the walk
			// is done. With closed true and a path left, only the flag is set and the full path is
			// kept.
			if (Role.selfRole.paths.isEmpty() || !closed)
			{
				int len = Role.selfRole.paths.size();
				if (len > 4)
				{
					Role.targetPress = true;
					while (Role.selfRole.paths.size() > 4)
					{
						Role.selfRole.paths
								.removeElementAt(Role.selfRole.paths
										.size() - 1);
					}
				} else
				{
					Role.selfRole.paths.removeAllElements();
				}
			} else
			{
				Role.targetPress = true;
			}
		}
	}
	

	/**
	 * @功能描述： 目标操作
	 */
	public void targetPress(boolean closed)
	{
		if (Role.selfRole.target == null)
		{
			Role.selfRole.target = GF.chioceNear(World.drawUser,
					true);
			if (Role.selfRole.target != null
					&& Role.selfRole.target instanceof Sprite)
			{
				Sprite sp = (Sprite) Role.selfRole.target;
				if (!sp.getBuff)
				{
					GF.request(new int[] { sp.id, sp.type }, 47);
				}
			}
		} else if (Role.selfRole.target != Role.selfRole)
		{
			if (Role.selfRole.target instanceof Swap)
			{
				Swap swap = (Swap) Role.selfRole.target;
				SweapPress(swap, false);
			} else if (Role.selfRole.target instanceof Sprite)
			{
				Sprite sp = (Sprite) Role.selfRole.target;
				if (sp.relationship != 1)
				{
					if (sp.info instanceof NpcInfo)
					{
						NpcPress(sp, false);
					} else
					{
						rolePress(sp, false);
					}
				} else
				{
					if (sp.info instanceof NpcInfo)
					{
						NpcInfo info = (NpcInfo) sp.info;
						// An NPC whose model is a valid item target opens the item screen and
						// skips the attack; the screen check stops it being stacked twice.
						if (Pack.getItemUseTarget(info.modelID))
						{
							if (!(GameMidlet.getInstance().currentScreen instanceof UserItemScreen))
							{
								setCurrentScreen(new UserItemScreen((Npc) sp));
							}
							return;
						}
					}
					if (HangUp.hang.isHang)
					{
						if (HangUp.hang.isArea)
						{
							// The area skill id comes from the profession: profession 2 gives
							// 2*20+16 = 56. When the player lacks that skill, auxiliaryPress(0) is
							// used instead.
							Skill sk = Skill.getMySkill(UserInfo.myself.profession * 20
									+ 16);
							if (sk != null)
							{
								if (sbar.pressAttack(
										(Sprite) Role.selfRole.target,
										sk.id))
								{
									sbar.attack(0);
								}
							} else
							{
								sbar.auxiliaryPress(0);
							}
						} else
						{
							sbar.auxiliaryPress(0);
						}
					} else
					{
						// A tempSkillID of 999 is set by MapClick when an already-selected sprite
						// is tapped again, and sends the action through auxiliaryPress instead of
						// the selected skill.
						if (Role.selfRole.tempSkillID == 999)
						{
							sbar.auxiliaryPress(0);
						} else if (sbar.pressAttack(
								(Sprite) Role.selfRole.target,
								Role.selfRole.skillID))
						{
							sbar.attack(0);
						}
					}
					// An attack that still needs a walk leaves targetPress set, so operation calls
					// targetPress again once the path is used up.
					if (!Role.selfRole.paths.isEmpty())
					{
						Role.targetPress = true;
					}
				}
			}
		}
	}

	/**
	 * Runs every frame from paintOperation with the shared Event. While input is blocked (another
	 * screen, a hidden HUD or death), it only stops the role once it has no path and has reached
	 * its next point, then holds its position. When Dingshen or Xuanyun returns true, the key is
	 * ignored altogether.
	 */
	private void RoleMove(Event e)
	{
		if (GameMidlet.getInstance().currentScreen != this || hidImage
				|| Role.selfRole.isDead)
		{
			if (Role.selfRole.paths.isEmpty()
					&& Role.selfRole.x == Role.selfRole.nextX
					&& Role.selfRole.y == Role.selfRole.nextY)
			{
				Role.selfRole.stop(Role.selfRole.aimD);
			}
			Role.selfRole.setPosition(Role.selfRole.x,
					Role.selfRole.y, Role.selfRole.aimD);
		} else
		{
			if (Role.selfRole.Dingshen() || Role.selfRole.Xuanyun())
			{
				return;
			}
			if (e.keyCode != -3 && e.keyCode != -4
					&& e.keyCode != -1 && e.keyCode != -2)
			{
				// In UIshow mode 1, a non-direction key opens the UI only when the role is
				// standing still.
				if (Quality.gameQuality.UIshow == 1)
				{
					if (Role.selfRole.paths.isEmpty())
					{
						openUI = true;
					} else
					{
						openUI = false;
					}
				}
			} else
			// 方向键按下时取消寻路、挂机和跟随
			{
				if (Quality.gameQuality.UIshow >= 1)
				{
					openUI = false;
				}
				HangUp.hang.isHang = false;
				Role.targetPress = false;
				Sprite.chioceNpc = false;
				Skill.autoNomalAttack = false;
				Role.selfRole.paths.removeAllElements();
				Map.paths.removeAllElements();
				FindPath.targetI = -1;
				FindPath.targetJ = -1;
				// Guild progress and following are cancelled on the server as well (codes 37 and
				// 108), so server and client stay in step.
				if (Role.selfRole.guild.progress)
				{
					Role.selfRole.guild.progress = false;
					GF.request(null, 37);
				}
				if (Role.selfRole.isFollow)
				{
					Role.selfRole.isFollow = false;
					GF.queueRequest(null, 108);
				}

				// An NPC target whose relationship is not 1 is dropped once the player steers
				// away; a target with relationship 1 is kept.
				if (Role.selfRole.target != null
						&& Role.selfRole.target instanceof Sprite)
				{
					Sprite sp = (Sprite) Role.selfRole.target;
					if (sp.info instanceof NpcInfo
							&& sp.relationship != 1)
					{
						Role.selfRole.target = null;
					}
				}
			}
			// Modes 2 and 0 override any choice made above: 2 always closes the UI and 0 always
			// opens it.
			if (Quality.gameQuality.UIshow == 2)
			{
				openUI = false;
			} else if (Quality.gameQuality.UIshow == 0)
			{
				openUI = true;
			}
			Role.selfRole.setUser(e.keyCode);
		}
	}

	/**
	 * Runs once per map close: it resets the follow slots and the choice list, then clears
	 * World.closeMap so later frames skip the reset.
	 */
	private void initData()
	{
		if (World.closeMap)
		{
			for (int i = 0; i < followX.length; i++)
			{
				followX[i] = -1;
				followY[i] = -1;
			}
			GF.chooseTar.removeAllElements();
			World.closeMap = false;
		}
	}

	/**
	 * Raises a confirmation alert only while a plot is running.
	 */
	public void cancelCartoon()
	{
		if (plot != null)
			Methods.addAlertMessage("是否跳过动画？", 6, 45, null);
	}

	@Override
	public void handleEvent(Event e)
	{
		if (!hidImage)
		{
			// Key -7 works in two steps: while a target is selected (and no hang-up or firing is
			// active), it clears the target, but only if this screen is current; with nothing to
			// clear it opens the global menu.
			if (e.keyCode == -7)
			{
				if (Role.selfRole.target != null
						&& !HangUp.hang.isHang && !Role.selfRole.isFire)
				{
					if (GameMidlet.getInstance().currentScreen
							.equals(this))
					{
						Role.selfRole.target = null;
					}
				} else
				{
					setCurrentScreen(new GlobalMenu(-1));
				}
			}

		}
	}

	/**
	 * Hit tests run in a fixed order and the first match wins: own head bar, target head, email
	 * icon, team heads, then the map. pointState 2 is the release; most actions fire only then.
	 */
	@Override
	public void pointEvent(Event e)
	{

		if (!hidImage)
		{
			if (hidImage)
			{
				return;
			}
			if (Role.selfRole.isDead)
			{
				return;
			}
			// The first release on the head bar selects the player; a second one goes through
			// rolePress, which opens the global menu because the id is the player's own.
			if (myRoleBar.collidesWith(e.x, e.y))
			{
				if (e.pointState == 2)
				{
					if (Role.selfRole.target != null
							&& Role.selfRole.target == Role.selfRole)
					{
						rolePress(Role.selfRole, true);
					} else
					{
						Role.selfRole.target = Role.selfRole;
					}
				}
			} else if (targetRole.us != null
					&& targetRole.collidesWith(e.x, e.y)
					&& Role.selfRole.target != null)
			{
				if (e.pointState == 2)
				{
					targetPress(false);
				}
			} else if (email.collidesWith(e.x, e.y))
			{
				if (e.pointState == 2)
				{
					// An unread chat page takes priority over new mail.
					if (ChatScreen.chatUpgrade[ChatScreen.pageCardIndex[3]])
					{

						ChatScreen.chatType = 3;
						GameMidlet.getInstance().setCurrentScreen(
								new ChatScreen());
					} else if (Email.newMailCount > 0)

					{
						GameMidlet.getInstance().setCurrentScreen(
								new PostListScreen());
					}
				}
			} else
			{
				// The first tap on a team head selects that member and the second opens the player
				// menu. Any touch on a head, even a press, returns here, so it never reaches the
				// map.
				for (int i = 0; i < teamHeadItem.length; i++)
				{
					if (teamHeadItem[i].us != null
							&& teamHeadItem[i].collidesWith(e.x, e.y))
					{
						if (e.pointState == 2)
						{
							if (Role.selfRole.target != teamHeadItem[i].us)
							{
								Role.selfRole.target = teamHeadItem[i].us;
								return;
							} else if (Role.selfRole.target != null)
							{
								Friend fd = new Friend(
										Role.selfRole.target.id);
								fd.name = Role.selfRole.target.name;
								RoleMenu(fd);
							}
						}
						return;
					}
				}
				MapClick(e);
			}
		}

	}

	/**
	 * Scans drawn objects while holding the World.drawUser lock. Sprites are tested in screen
	 * coordinates (sprite minus screen offset) and transfer points in world coordinates (touch
	 * plus offset). If nothing is hit, the touch becomes a walk order.
	 */
	protected void MapClick(Event e)
	{

		synchronized (World.drawUser)
		{		
			for (int i = 0; i < World.drawUser.size(); i++)
			{
				Mobile mo = (Mobile) World.drawUser.elementAt(i);
				if (mo == Role.selfRole)
				{
					continue;
				}
				if (mo instanceof Sprite)
				{
					Sprite sp = (Sprite) mo;
					if (e.Contain(sp.getX() - World.screenX,
							sp.getY() - World.screenY, sp.getWidth(),
							sp.getHeight()))
					{
						if (e.pointState == 2)// 判断是否点击结束
						{
							if (sp.info instanceof NpcInfo)
							{
								NpcInfo info = (NpcInfo) sp.info;
								// NPCs of type 2 and dead NPCs are skipped with continue, so a
								// sprite drawn behind them can still take the tap.
								if ((info.type == 2)
										|| sp.isDead)
								{
									continue;
								}
							}
							// The first release selects the sprite. A second release on the same
							// sprite stops hang-up and sets tempSkillID to 999 before targetPress,
							// so the action goes through auxiliaryPress.
							if (Role.selfRole.target != sp)
							{
								Role.selfRole.target = sp;
							} else
							{
								HangUp.hang.isHang = false;
								Role.selfRole.tempSkillID = 999;
								targetPress(false);
							}
						}
						return;
					}
				} else if (mo instanceof Swap)
				{

					Swap item = (Swap) mo;
					if (item.touch && item.show)
					{
						if (item.Coantain(e.x + World.screenX, e.y
								+ World.screenY))// 判断的点击的位置是否相符
						{
							if (e.pointState == 1)// 判断是否点击按下
							{
								Role.selfRole.target = item;
							} else if (e.pointState == 2)// 判断是否点击结束
							{
								// A release on a transfer that was never selected on press breaks
								// out of the loop and falls through to a plain walk.
								if (Role.selfRole.target == null)
								{
									break;
								}
								SweapPress(item, false);
							}
							return;
						}
					}
				}
			}
			int mapw = 0;
			int maph = 0;
			mapw = World.map.worldDate.WIDTH;
			maph = World.map.worldDate.HEIGHT;
			// Walking is only accepted inside the smaller of the screen and the map size; on a
			// 240-wide screen over a 200-wide map, taps at x 200 or more do nothing.
			if (Methods.Contain(
					e.x,
					e.y,
					1,
					1,
					0,
					0,
					(SW > mapw ? mapw : SW),
					(SH > maph ? maph : SH)))
			{
				if (!Role.selfRole.Dingshen()
						&& !Role.selfRole.Xuanyun())
				{
					int index = 0;
					Skill.autoNomalAttack = false;
					HangUp.hang.isHang = false;
					Role.targetPress = false;
					px = World.screenX + e.x;
					py = World.screenY + e.y;
					// Any touch inside the area, press or release, cancels auto-attack, hang-up
					// and the pending target action; only the release plans a new path.
					pointVector.addElement(new byte[4]);
					if (e.pointState == 2)// 判断是否点击结束
					{
						Sprite.chioceNpc = false;
						Role.selfRole.paths.removeAllElements();
						if (Role.selfRole.guild.progress)
						{
							Role.selfRole.guild.progress = false;
							GF.request(null, 37);
						}
						if (Role.selfRole.isFollow)
						{
							Role.selfRole.isFollow = false;
							GF.queueRequest(null, 108);
						}
						// Row times map width plus column: if rw were 16 and width 60, world point
						// (100, 40) gives 40/16 = 2 and 100/16 = 6, so 2*60+6 = 126.
						index = py / WorldDate.rw * World.map.worldDate.width + px/ WorldDate.rw;
						if (FindPath.test(index))
						{
							if (FindPath.testXY(Role.selfRole.x,Role.selfRole.y, WorldDate.rw))
							{
								FindPath
										.computePath(
												Role.selfRole.N,
												index, Role.selfRole.paths);
							}
						}
					}
				}
			}

		}

	}

	protected void miniMapOperation()
	{
	}

	protected void setEmailIamge()
	{
	}

	/**
	 * Hook that subclasses can override to hide the HUD; here it always allows it.
	 */
	protected boolean showUI()
	{
		return true;
	}

	/**
	 * Returns true when the HUD is shown this frame. The guild progress bar is placed 40 pixels
	 * left of the role's screen position in both branches, so it stays aligned while hidden.
	 */
	public boolean uiOperation()
	{
		boolean result = true;
		if (!hidImage && showUI())
		{
			myRoleBar.setVisible(true);
			if (Role.selfRole.target != null)
			{
				targetRole.setVisible(true);
			} else
			{
				targetRole.setVisible(false);
			}
			setEmailIamge();
			if (UserInfo.damage)
			{
				imgDamage.setVisible(true);
			} else
			{
				imgDamage.setVisible(false);
			}
			miniMapOperation();
			email.setVisible(true);
			miniMap.setVisible(true);
			sbar.setVisible(true);
			progress.guild = Role.selfRole.guild;
			progress.setVisible(true);
			progress.setX(Role.selfRole.x - World.screenX - 40);
			progress.setY(Role.selfRole.y - World.screenY);
			expFrame.setVisible(true);
			battleOperation();
		} else
		{
			// Always true here, since the first condition failed; the bars are hidden outright
			// because battleOperation is skipped.
			if (hidImage || !showUI())
			{
				myRoleBar.setVisible(false);
				targetRole.setVisible(false);
				email.setVisible(false);
				imgDamage.setVisible(false);
				miniMap.setVisible(false);
				sbar.setVisible(false);
				progress.guild = Role.selfRole.guild;
				progress.setVisible(false);
				progress.setX(Role.selfRole.x - World.screenX - 40);
				progress.setY(Role.selfRole.y - World.screenY);
				expFrame.setVisible(false);
				myVaule.setVisible(false);
				enemyVaule.setVisible(false);
			}
			result = false;
		}
		return result;
	}

	/**
	 * @功能描述： 增加图片引导显示
	 */
	@Override
	protected void prompt(Graphics g)
	{
		if (World.map.worldDate.mapId == 1001)
		{
			NpcInfo info = NpcInfo.getNpcInfo(5);
			if (info != null && info.getTask(759))
			{
				Task task = Task.getTask(759);
				if (task != null
						&& (task.status == 0 || task.status == 2))
				{
					Sprite npc = Npc.getNpc(info.id);
					if (npc != null)
					{
						Image cell = getCell(92);
						int cellX = npc.x - World.screenTX
								- getCell(92).getWidth() / 2;
						int cellY = npc.y - World.screenTY;
						g.drawImage(cell, cellX,
								cellY + ((menuTime % 4 < 2) ? 0 : 1),
								0);
					}
					// When the guide NPC is off screen, an edge marker is drawn instead: at the
					// top centre if the NPC is above the view, otherwise at the left middle if it
					// is to the left.
					if (npc != null && !Methods.Contain(npc.x - World.screenTX, npc.y
							- World.screenTY, npc.getWidth(), npc.getHeight(),
							0, 0, SW, SH))
					{
						if (npc.y < World.screenTY)
						{
							DrawImage(g, getCell(92), SW / 2,
									(menuTime % 4 < 2) ? 0 : 1, 0, 0,
									getCell(92).getWidth(),
									getCell(92).getHeight(), 0);
						} else if (npc.x < World.screenTX)
						{
							DrawImage(g, getCell(92),
									(menuTime % 4 < 2) ? 0 : 1, SH / 2, 0, 0,
									getCell(92).getWidth(),
									getCell(92).getHeight(), 6);
						}
					}
					if (GF.promptAlert.isEmpty()
							&& task.status == 0)
					{
						GF.promptAlert.addMessage("寻找“教官艾莲娜”接取任务。");
					}
					GF.promptAlert.render(g);
				}
			} else if (GF.showPrompt(763, 1)
					|| GF.showPrompt(770, 1)
					|| GF.showPrompt(777, 1)
					|| GF.showPrompt(784, 1))
			{
				// The hint shows only while the role's cell lies in the rectangle given to
				// Contain; it disappears once guild progress has started or the player leaves the
				// area.
				if (Methods.Contain(0, 11, 7, 6, Role.selfRole.J,
						Role.selfRole.I, 1, 1))
				{
					if (GF.promptAlert.isEmpty())
					{
						GF.promptAlert.addMessage("点击发光物体，使用OK键操作。");
					}
					if (Role.selfRole.guild.progress
							&& !GF.promptAlert.isEmpty())
					{
						GF.promptAlert.clear();
					}
					GF.promptAlert.render(g);
				} else
				{
					GF.promptAlert.clear();
				}
			} else if (GF.showPrompt(785, 1)
					|| GF.showPrompt(771, 1)
					|| GF.showPrompt(764, 1)
					|| GF.showPrompt(778, 1))
			{
				if (Methods.Contain(18, 4, 7, 4, Role.selfRole.J,
						Role.selfRole.I, 1, 1))
				{
					if (GF.promptAlert.isEmpty())
					{
						GF.promptAlert.addMessage("点击训练机器人，使用按钮1或OK键进行攻击。");
					}
					GF.promptAlert.render(g);
				} else
				{
					GF.promptAlert.clear();
				}
			} else if (GF.showPrompt(797, 1))
			{
				Swap swap = Swap.getSwap((short) 9);
				if (swap != null)
				{
					DrawImage(g, getCell(92), swap.x - World.screenTX
							- getCell(92).getWidth() / 2, swap.y
							- World.screenTY - 90
							+ ((menuTime % 4 < 2) ? 0 : 1), 0, 0, getCell(92)
							.getWidth(), getCell(92).getHeight(),
							Graphics.VCENTER | Graphics.HCENTER);
				}
				if (GF.promptAlert.isEmpty() && swap != null
						&& Methods
								.Contain(swap.x - World.screenTX, swap.y
										- World.screenTY, 1, 1, 0, 0, SW, SH))
				{
					GF.promptAlert.addMessage("点击（或用中键）使用箭头指示的发亮光圈。");
				}
				GF.promptAlert.render(g);
			}
		}
	}
	/**
	 * Per-frame order: the one-shot map 3001 plot, key movement, map fly test, scroll and HUD
	 * update, then the camera follows the role unless the HUD is hidden.
	 */
	public void paintOperation()
	{
		if (Plot.Map3001Plot && World.map.worldDate.mapId == 3001)
		{
			plot = new Plot(1);
			Plot.Map3001Plot = false;
		}
		RoleMove(Event.getInstance());
		World.map.testFly();
		autoPageScrollMess();
		uiOperation();
		if (!hidImage)
		{
			plot = null;
			World.map.setScreen(Role.selfRole.x, Role.selfRole.y);
		}
		if (World.shock)
		{
			World.shock();
		}
		if (Role.selfRole.manAn != null)
		{
			// A new path step is taken when no action is queued and the animation has not stopped,
			// or when zb[14] is positive.
			if ((Role.selfRole.actionVec.isEmpty() && !Role.selfRole.manAn.stop)
					|| (Role.selfRole.zb[14] > 0))
			{
				Role.selfRole.setPath();
			}
			if (GameMidlet.getInstance().currentScreen == this)
			{
				GF.attackRec.setVisible(false);
			}
		}
	}

	@Override
	public void operation()
	{
		if (Role.selfRole.isDead)
		{
			Skill.autoNomalAttack = false;
			HangUp.hang.isHang = false;
		}
		if (Role.selfRole.target != null)
		{
			Methods.targetID = Role.selfRole.target.id;
			if(Role.selfRole.target instanceof Sprite){
				Sprite spTarget=(Sprite)Role.selfRole.target;
				// Auto-attack only continues against a sprite with relationship 1; any other
				// target turns it off.
				if(spTarget.relationship!=1){
					Skill.autoNomalAttack=false;
				}
				if(spTarget.isDead){
					Role.selfRole.target=null;
				}
			}else{
				Skill.autoNomalAttack=false;
			}
			targetRole.us = Role.selfRole.target;
		} else
		{
			Skill.autoNomalAttack = false;
			Methods.targetID = -1;
		}
		if(!UserInfo.teamMember.isEmpty()){
			Role.selfRole.inTeam=true;
			UserInfo user=(UserInfo)UserInfo.teamMember.firstElement();
			// inTeam and isTeamLeader are only ever set here, never reset, and the first member of
			// the list counts as the leader.
			if(user.id==UserInfo.myself.id)
				Role.selfRole.isTeamLeader=true;
		}
		HangUp();
		initData();
		if (Skill.autoNomalAttack)
		{
			if (Role.selfRole.target instanceof Sprite)
			{
				if (HangUp.hang.isHang)
				{
					if (HangUp.hang.isArea)
					{
						Skill sk = Skill.getMySkill(UserInfo.myself.profession * 20
								+ 16);
						if (sk != null)
						{
							if (sbar.pressAttack((Sprite) Role.selfRole.target, sk.id))
							{
								sbar.attack(0);
							}
						} else
						{ // 如果不存在AOE技能 则执行以下操作
							sbar.auxiliaryPress(0);
						}
					} else
					{
						sbar.auxiliaryPress(0);
					}
				} else
				{
					if (Role.selfRole.tempSkillID == 999)
					{
						sbar.auxiliaryPress(0);
					} else if (sbar.pressAttack((Sprite) Role.selfRole.target,
							Role.selfRole.skillID))
					{
						sbar.attack(0);
					}
				}
			}
		} else
		{
			// Completes a deferred targetPress: once the walk has ended, it re-runs with closed
			// true for a target whose relationship is not 1.
			if (Role.selfRole.paths.isEmpty() && Role.targetPress)
			{
				Role.targetPress = false;
				if (Role.selfRole.target instanceof Sprite)
				{
					Sprite sp = (Sprite) Role.selfRole.target;
					if (sp.relationship != 1)
					{
						targetPress(true);
					}
				}
			}
		}
	}

	/**
	 * Picks the next target while hang-up is on, the role is idle, and it has no sprite target
	 * other than itself. Role.nextTargetUs is searched first and a candidate found there is
	 * removed from it; otherwise World.drawUser is searched. The new target turns on auto-attack,
	 * so operation starts attacking in the same frame.
	 */
	private void HangUp()
	{
		if (!HangUp.hang.isHang || !Role.selfRole.paths.isEmpty())
		{
			return;
		}
		if (Role.selfRole.target instanceof Sprite
				&& Role.selfRole.target != Role.selfRole)
		{
			return;
		}
		Vector usv = new Vector();
		Mobile tusn;
		tusn = GF.getMonst(usv,
				Role.nextTargetUs, true);
		if (tusn == null)
		{
			usv.removeAllElements();
			tusn = GF.getMonst(usv,
					World.drawUser, true);
		} else
		{
			Role.nextTargetUs.removeElement(tusn);
		}
		if (tusn != null)
		{
			Role.selfRole.target = tusn;
			Skill.autoNomalAttack = true;
			if (tusn instanceof Sprite)
			{
				Sprite sp = (Sprite) tusn;
				if (!sp.getBuff)
				{
					GF
							.request(new int[] { sp.id, sp.type }, 47);
				}
			}
		}
		usv.removeAllElements();
	}
}
