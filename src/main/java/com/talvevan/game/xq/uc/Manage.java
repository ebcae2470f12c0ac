package com.talvevan.game.xq.uc;

import com.talvevan.game.xq.uc.model.Buffer;
import com.talvevan.game.xq.uc.model.CoolingTime;
import com.talvevan.game.xq.uc.model.Email;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.LifeSkill;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Star;
import com.talvevan.game.xq.uc.model.SwapInfo;
import com.talvevan.game.xq.uc.model.Talent;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.TransferArea;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.net.WaitProcess;
import com.talvevan.game.xq.uc.render.scene.Area;
import com.talvevan.game.xq.uc.render.scene.Light;
import com.talvevan.game.xq.uc.render.scene.LightSceneEffect;
import com.talvevan.game.xq.uc.render.scene.LightStaticEffect;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Plot;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.Swap;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.GoodsComposite;
import com.talvevan.game.xq.uc.render.ui.composite.IconComposite;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AlertDialog;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceProScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.CreatRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GetPostScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PickDialogScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PickUpScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ServerScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TransScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.UpdateScreen;
import com.talvevan.game.xq.uc.util.BagCache;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Bodies Manage writes (C>) and parses (S>); the server stand-in follows this table.
 * Big-endian; str8 = StringUtil.writeString; n = u8 count of the rows after it; ITEM = Item.doResponse(0x14);
 * PACK = i8 0x14; ITEM; i8 pos; i8 count (Pack.parse); X(c) = the body that model X parses for cmd c.
 * A request with no S> reply below is acked (flag 0); "push" = counter -1 (cmd > 226 may also be a reply).
 *   0 UserStep          C> i8 J; i8 I; i8 aimD                S> reply: empty (then the next download batch goes out)
 * 213 (keep-alive)      C> empty                              S> reply: empty (same)
 *   1 UserLogin         S> push: as ServerScreen 1 (role list, e.g. after 2)
 *   4 SceneSwitch       S> push: as World 4; also the reply to 160 and 199. The first arrival at map 3001 (its map
 *                        data sent along) plays its cut-scene (Plot.Map3001Plot)
 *   5 ChatInfo          C> ChatScreen.doRequest: i8 chatId; str8 name; str8 text   S> push: ChatScreen.doResponse
 *  11 NPCInfoList       S> push: n x {i32 npcId; NpcInfo(11)} (NPCs of the map file; shown from now on)
 * 188 DynamicNPCInfoList S> push: n x {i32 npcId; NpcInfo(188)} (NPC not in the map file; posX/posY = J/I)
 *  12 InteractStaticInit S> push: n x {i16 swapId; i8 status} (swaps of the map file)
 *  13/16 Interact*      S> push: n x {i16 swapId; SwapInfo(13)}
 *  14 InteractRemove    S> push: i16 swapId                   19 InteractStatusChange S> push: i16 swapId; i8 status
 *  17 InteractUse       C> i16 swapId (SwapInfo)              S> push 34 (progress bar); 37 cancels it
 *  21 PackOp            C> i8 0 expand the bag, 1 sort it, 2/3 the same for the warehouse (GoodsComposite, as 79/94/135)
 *  22 PropSortList      C> empty                              S> reply: n x {str8 title; i8 menuType}
 *  23 PropertyList      C> i8 menuType                        S> reply: n x PACK (pos 0..n-1)
 *  24 PropConsume       C> i8 op; i32 friendId; i32 itemId    25 PropOperate C> i8 op; i32 id (op 1 uses a kind 99 item;
 *                        a mount, subclass 16: push 61; op 3 claims gift pack id: alert)
 *  26 ItemOperation     C> i32 itemId (shop entry for 6); i8 pos; i8 count; i8 op: 2 drop, 3/4 to/from the warehouse,
 *                        5 sell, 6 buy (Pack)
 *  34 SingBegin         S> push: i32 spriteId; i8 spriteType (0 player, 1 npc); GuideBar
 *  37/105/108/117/202   C> empty
 *  38 BattleAttack      C> i8 J; i8 I; i32 targetId; i8 targetType; i8 skillId
 *  40 BattleAttackResult S> push: ModelHotKeyComposite(40)
 *  41/60/64             S> push: i32 userId; UserInfo(41|60|64)
 *  42 BattleReliveRequest S> push: str8 text (revive alert)   43 BattleReliveOtherRequest S> push: str8 text
 *  44/88/92/158/195     C> i8                                 120/123/208 C> i16
 *  46 StatusDetailList  C> i32 spriteId; i8 0                 S> reply: as RoleStateScreen 46
 *  47/49 Status*List    C> i32 spriteId; i8 spriteType        S> reply/push: i32 spriteId; i8 spriteType; n x Buffer(47)
 *  61 UserView          S> push: UserInfo(61); the own id while UserInfo.myself.id == 0 (after 3 action 1) enters
 *                        the world at the next 4; for 1 with a role id push 61 and 4 before the 1 reply
 *  62 UserItemList      S> push: n x PACK (kind 99 = mall items, pos 0..m-1)   82 UserBankList S> push: n x PACK
 *  63 PropPoint         C> u8 n; n x {i8 attribute; i8 points} S> push 80 (the free points) and 61, then reply: empty
 *  65 PersonalInfo      C> as MyInfoScreen 65                 S> reply: empty (61 carries the profile from then on)
 *  78 ItemRefresh       S> push: i8 operate (UpdateScreen.fresh, 0 none); n x PACK (count 0 empties pos)   83: n x PACK
 *  79 ItemPosChg        C> i8 bag 0 / warehouse 1; i8 from; i8 to          94 ItemSplit C> i8 bag/warehouse; i8 pos; i8 count
 *  72 ItemUseForTarget  C> i32 itemId; i8 pos; i32 target: UserItemScreen the NPC's id; the bag (Pack.useTaskItem) by the
 *                        item's target type: 1 the sprite's id, 2 the NPC's model id, 3 the swap id
 *  77 TransportAreaUPD  S> push: TransferArea(77)
 *  80 MoneyOperate      S> push: n x {i8 NetCmd.VALUE_TYPE_*; i32 value}
 *  81 ServerLine        S> push: n x {str8 name; i32 lineId}
 *  85 TradeRequest      C> i32 playerId                       S> push: i32 playerId; str8 text
 *  86 TradeConfirm      C> i32 playerId; i8 answer            S> push: i32 playerId (trade window opens)
 *  87 TradeLock         C> i32 money                          S> push: i32 playerId (who locked)
 *  88 TradeOp           S> push: i8 op (1 both unlocked, 2 done, 3 cancelled)
 *  89 CharmChange       S> push: i32 charm
 *  91 TradeUp           C> i32 itemId; i8 slot; i8 count      S> push: i8 0x14; ITEM; i8 slot; i8 count (partner)
 *  92 TradeDown         S> reply: empty (own slot taken back); push: i8 slot (partner)
 *  93 TradeMoney        C> i32 money                          S> push: i32 money (partner)
 * 101 VendueBuy         C> i32 auctionId; i32 price
 * 102 TeamRequest       C> i32 playerId                       S> push: i32 inviterId; str8 text
 * 103 TeamSuccess       S> push: n x {i32 id; str8 name; i8 profession; i8 level; i32 hp; i32 maxHp}, leader first
 * 104/176/220/221       C> i32 id; i8 answer                  106/107/219 C> i32 playerId
 * 109 FriendOperate, 177 GuildRight (Friend, GuildScreen)     S> reply: empty (done)
 * 110 FriendList        C> empty                              S> reply: as FriendListScreen 110
 * 114 MailOP            C> i32 mailId; i8 op                  S> reply: empty (op done)
 * 119 GetMailItem       C> i32 mailId; i32 itemId; i8 count   S> reply: empty (item taken)
 * 120 DropItemList      S> reply: n x Pack.simpleResponse
 * 122 PickUp            C> i16 swapId; i8 pos (-1 all); i8 type  S> reply/push: n x {i16 lootId; i32 ms; Pack.simpleResponse}
 *                        (rows to decide in PickDialogScreen); the reply takes the picked pos off the PickUpScreen;
 *                        the picked items come by 78 (kind 99 to the mall items)
 * 125 UseTaskList       C> empty                              S> reply: n x Task(0x7C)
 * 129 TaskConditionUPD  S> push: i16 taskId; i8 condition; i8 amount
 * 130 TaskCompleted     S> push: i16 taskId; i8 status        134 TaskAccepted S> push: Task(0x7C)
 * 135 EquipOP           C> 7 x i8 (op; places)                 S> reply: i8 op; the pieces come back by 78
 * 136 ComposeList       C> i8 list: 1 the role's, k = 2..5 those of life skill k + 2   S> reply: n x Formula(136)
 * 137 ComposeView       C> i16 formulaId                      S> reply: Formula(137)
 * 138 ComposeLearn      C> i16 formulaId                      S> reply: empty (learnt)
 * 139 ComposeItem       C> i16 formulaId; i8 amount           S> push 78 (bag) and 80 (proficiency: VALUE_TYPE_CK + skill)
 * 140 LifeSkillLearn    C> i8 skill                           S> reply: empty (the client then asks 142)
 * 141 LifeSkillClear    C> i8 skill; i8 mode (0 forget, 1 keep inactive)   S> reply: empty
 * 142 LifeSkillList     C> empty                              S> reply: n x LifeSkill
 * 143 SkillList         C> empty                              S> reply: n x Skill(143)   144 S> push: n x Skill(144) (added)
 * 145 TalentList        C> empty                              S> reply: n x Talent(0x91); n x {i8 department; Skill(145)}
 * 146 TalentLearn       C> i16 talentId                       S> push 80 (the free talent points), then reply: i8 new level
 * 148 UserTalent        C> empty                              S> reply: n x Talent(0x94)
 * 149 clockDataSync     C> empty                              S> reply: n x CoolingTime
 * 150 (server list)     C> empty                              S> reply: n x 5 x str8 (name, -, addr, addr, addr)
 * 152 ItemUseNoTarget   C> i32 itemId; i8 pos (Pack)          S> push: 78 (the bag place); a potion 41 (hp/mp), a worn piece 61
 * 153 ItemUnload        C> i32 itemId
 * 157 NPCTaskTag        S> push: n x {i32 npcId; i8 taskStatus}
 * 160 MapTransport      C> i16 mapId; str8 mapMomory          199 Transport C> i16 mapId; i8 J; i8 I; str8 mapMomory
 * 161 PlanetInfo        S> push: n x {Star; n x Map(162)}
 * 168 ExchangeShopList  C> i16 shopId      S> reply: n x {i16 entry; ShopItemInfo(168); i16 amount}
 * 169 ExchangeItemInfo  C> i16 itemId      S> reply: 3 x (n x ShopItemInfo(169)): consumed, conditions, gained
 * 170 UserReputeList    C> empty                              S> reply: as PrestigeScreen 170
 * 174 GuildBulletinPublish C> str8 text                       175 GuildInvite S> push: i32 inviterId; str8 text
 * 185/191 ShowScene*    S> push: LightStaticEffect(cmd) records up to the end   186 S> push: LightSceneEffect records
 * 187 SkillShowCfg      S> push: n x {i8 skillId; i16 lightId} (Light.lightCache: a skill's effect, /light/<lightId/100>.bin)
 * 189 DeleteSceneAction S> push: i16 id; i16 x; i16 y
 * 194 warProgress       S> push: Battlefield(194)             195 warConfirm S> push: i8 seconds; str8 text
 * 196 TopList           C> i8 type (tab + 1)                  S> reply: as TopScreen 196 (sorted)
 * 197 ChargeList        S> push: n x {str8 title; i8 payType; str8 code (card amounts "10|30|50?", or the URL);
 *                        str8 channel ("101" = activation code); str8 help}
 * 200 TitleList         C> empty                              S> reply: n x Title
 * 201 SetTitle          C> i32 titleId                        S> push 61 (with the new title)
 * 202 WarOver           S> push: str8 text                    206 Notice S> push: i8 NetCmd.NOTICE_*
 * 207 OnlineHortationNotice S> push: i32 UserInfo.gift (>= 0: a newbie/online reward waits, claimed by 67 {49})
 * 210 UserAround        S> push: n x {i32 id; str8 name; i8 level; i32 maxHp; i64 equipState; i8 J; i8 I} (all players around)
 * 217 DownloadRes       C> and S> reply: as LoginManage 6 (downloads on the game connection)
 * 219 PKRequest, 221 FriendBrotherConfirm S> push: i32 playerId; str8 text
 * 222 PropFetchConfirm  C> i32 a; i32 b; i8 answer            S> push: i32 a; i32 b; str8 text
 * 227-255               S> i8 AlertDialog type; i8 AlertDialog cmd; str8 text
 */
public class Manage implements WaitProcess {

	public Object object;

	private static boolean enter;

	static {
		ManageRun keepAlive = new ManageRun(-1);
		keepAlive.setDaemon(true);
		keepAlive.start();
	}

	public String getVn() {
		return GF.Vn;
	}

	public String getAgent() {
		return GameMidlet.getJVMCode();
	}

	public void setWaitStart(boolean waitStart) {
		GF.waitStart = waitStart;
	}

	public void returnWait(int cmd, boolean isstart) {
		switch (cmd) {
		case NetCmd.UserStep:
		case 213:
		case 6:
		case 150:
		case NetCmd.DownloadRes:
		case NetCmd.NextMapCache:
		case NetCmd.StatusSimpleList:
			break;
		default:
			GF.waitStart = isstart;
		}
	}

	public void messageVectorADD(int code, int subCode, String str, int zoom) {
		if (code == -9) {
			Methods.addAlertMessage(str, 0, AlertDialog.backMainMenu, null);
		} else {
			Methods.addAlertMessage(str);
		}
	}

	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		switch (cmd) {
		case NetCmd.UserStep:
			dos.writeByte(Role.selfRole.J);
			dos.writeByte(Role.selfRole.I);
			dos.writeByte(Role.selfRole.aimD);
			return;
		case NetCmd.ChatInfo:
			ChatScreen.doRequest(dos, object);
			return;
		case NetCmd.DownloadRes:
			new LoginManage().doRequest(6, dos);
			return;
		case NetCmd.BattleAttack:
			dos.writeByte(Role.selfRole.J);
			dos.writeByte(Role.selfRole.I);
			break;
		case NetCmd.MailOP:
			dos.writeInt(((Email) object).id);
			dos.writeByte(((Email) object).oprate);
			return;
		case NetCmd.TradeLock:
		case NetCmd.TradeMoney:
			dos.writeInt(Methods.testNum((String) object) ? Integer.parseInt((String) object) : 0);
			return;
		case NetCmd.MapTransport:
		case NetCmd.Transport: {
			Object[] obs = (Object[]) object;
			if (cmd == NetCmd.MapTransport) {
				dos.writeShort(((Integer) obs[0]).intValue());
			} else {
				int[] p = (int[]) obs[0];
				dos.writeShort(p[0]);
				dos.writeByte(p[1]);
				dos.writeByte(p[2]);
			}
			StringUtil.writeString(dos, (String) obs[1]);
			return;
		}
		}
		if (object instanceof int[]) {
			// field widths per cmd (b = i8, s = i16, i = i32); the last one repeats
			String w;
			switch (cmd) {
			case NetCmd.PropConsume:
				w = "bii";
				break;
			case NetCmd.PropOperate:
				w = "bi";
				break;
			case NetCmd.ItemUseForTarget:
				w = "ibi";
				break;
			case NetCmd.BattleAttack:
			case NetCmd.TradeUp:
				w = "ibb";
				break;
			case NetCmd.VendueBuy:
				w = "ii";
				break;
			case NetCmd.GetMailItem:
			case NetCmd.PropFetchConfirm:
				w = "iib";
				break;
			case NetCmd.PickUp:
				w = "sbb";
				break;
			case NetCmd.EquipOP:
				w = "b";
				break;
			default:
				w = "ib";
			}
			int[] d = (int[]) object;
			for (int i = 0; i < d.length; i++) {
				char c = w.charAt(Math.min(i, w.length() - 1));
				if (c == 'b') {
					dos.writeByte(d[i]);
				} else if (c == 's') {
					dos.writeShort(d[i]);
				} else {
					dos.writeInt(d[i]);
				}
			}
		} else if (object instanceof Byte) {
			dos.writeByte(((Byte) object).byteValue());
		} else if (object instanceof Short) {
			dos.writeShort(((Short) object).shortValue());
		} else if (object instanceof Integer) {
			dos.writeInt(((Integer) object).intValue());
		} else if (object instanceof String) {
			StringUtil.writeString(dos, (String) object);
		} else if (object instanceof CommProcess) {
			((CommProcess) object).doRequest(cmd, dos);
		}
	}

	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		int n, id;
		Sprite sp;
		switch (cmd) {
		case NetCmd.UserStep:
		case 213:
			download();
			break;
		case NetCmd.UserLogin: // after 2: the profession, name and old role screens make way for the new role list
			while (GameMidlet.currentScreen instanceof CreatRoleScreen || GameMidlet.currentScreen instanceof ChioceProScreen
					|| GameMidlet.currentScreen instanceof ChioceRoleScreen) {
				GameMidlet.getInstance().backPreScreen();
			}
			new ServerScreen().doResponse(cmd, dis);
			break;
		case NetCmd.SceneSwitch:
		case NetCmd.MapTransport:
		case NetCmd.Transport:
			dis.mark(6);
			Plot.Map3001Plot = dis.readShort() == 3001 && dis.skipBytes(2) == 2 && dis.readShort() > 0;
			dis.reset();
			World.map.doResponse(NetCmd.SceneSwitch, dis);
			if (enter) {
				enter = false;
				GameMidlet.getInstance_2().setGameScreen();
			}
			break;
		case NetCmd.ChatInfo:
			ChatScreen.doResponse(dis);
			break;
		case NetCmd.NPCInfoList:
		case NetCmd.DynamicNPCInfoList:
			for (n = dis.read(); n > 0; n--) {
				id = dis.readInt();
				NpcInfo info = NpcInfo.getNpcInfo(id);
				if (info == null) {
					info = new NpcInfo();
					info.id = id;
					NpcInfo.npcInfoVector.addElement(info);
				}
				info.doResponse(cmd, dis);
				if (cmd == NetCmd.DynamicNPCInfoList) {
					info.J = info.posX;
					info.I = info.posY;
				}
				sp = Npc.getNpc(id);
				if (sp == null && (sp = Npc.creatSprite(info)) != null) {
					Npc.npcs.addElement(sp);
				}
				if (sp != null) {
					sp.setStatus(info.status);
				}
			}
			World.tempNearNpc = (Vector) Npc.npcs.clone();
			World.flashNearPlay = true;
			break;
		case NetCmd.InteractStaticInit:
			for (n = dis.read(); n > 0; n--) {
				Swap s = new Swap();
				s.info = new SwapInfo();
				s.id = s.info.id = dis.readShort();
				s.info.status = dis.readByte();
				Swap.swapV.addElement(s);
			}
			break;
		case NetCmd.InteractDynamicInit:
		case NetCmd.InteractCreate:
			for (n = dis.read(); n > 0; n--) {
				Swap s = new Swap();
				s.info = new SwapInfo();
				s.info.id = dis.readShort();
				s.info.doResponse(cmd, dis);
				s.info.mapID = (short) World.map.worldDate.mapId;
				s.transfer();
				SwapInfo.swapInfoVector.addElement(s.info);
				Swap.swapV.addElement(s);
			}
			break;
		case NetCmd.InteractRemove:
			Swap.swapV.removeElement(Swap.getSwap(dis.readShort()));
			break;
		case NetCmd.InteractStatusChange: {
			Swap s = Swap.getSwap(dis.readShort());
			byte status = dis.readByte();
			if (s != null) {
				s.info.status = status;
			}
			break;
		}
		case NetCmd.PropSortList:
			ListScreen.goldMenuList.removeAllElements();
			for (n = dis.read(); n > 0; n--) {
				ListScreen.goldMenuList.addElement(new Object[] { StringUtil.readString(dis), new Byte(dis.readByte()) });
			}
			break;
		case NetCmd.PropertyList:
		case NetCmd.UserItemList:
		case NetCmd.ItemRefresh:
		case NetCmd.UserBankList:
		case NetCmd.BankItemRefresh: {
			int operate = cmd == NetCmd.ItemRefresh ? dis.readByte() : 0;
			if (cmd == NetCmd.PropertyList) {
				Pack.goldShopCache.clear();
			} else if (cmd == NetCmd.UserItemList) {
				Pack.packCache.clear();
				Pack.myGoldCache.clear();
			} else if (cmd == NetCmd.UserBankList) {
				Pack.bankCache.clear();
			}
			UpdateScreen us = (UpdateScreen) screen(UpdateScreen.class);
			for (n = dis.read(); n > 0; n--) {
				Pack p = new Pack();
				p.parse(dis);
				BagCache cache = cmd == NetCmd.PropertyList ? Pack.goldShopCache
						: cmd >= NetCmd.UserBankList ? Pack.bankCache
						: p.item.kind == Item.storeItem ? Pack.myGoldCache : Pack.packCache;
				if (cache != Pack.goldShopCache) {
					Item.itemCache.add(new Integer(p.item.id), p.item);
				}
				if (p.stacking == 0) {
					cache.remove(new Integer(p.pos));
				} else {
					cache.add(new Integer(p.pos), p);
					if (cache != Pack.goldShopCache && cache != Pack.bankCache) {
						HangUp.hang.ChangeDrug((Item) p.item);
					}
				}
				if (operate > 0 && us != null) {
					us.fresh(p, operate);
				}
			}
			Object[][] all = Pack.packCache.elements();
			for (int i = 0; i < all.length; i++) {
				((Pack) all[i][1]).computeAmout(Pack.packCache);
			}
			IconComposite.UpDateIcon();
			break;
		}
		case NetCmd.SingBegin:
			sp = sprite(dis.readInt(), dis.readByte());
			if (sp != null) {
				sp.guild.doResponse(cmd, dis);
			}
			break;
		case NetCmd.BattleAttackResult:
			if (ModelGameScreen.gameScreen != null) {
				ModelGameScreen.gameScreen.sbar.doResponse(cmd, dis);
			}
			break;
		case NetCmd.BattleAction:
		case NetCmd.UserInfoList:
		case NetCmd.UserInfoRefresh:
			UserInfo.getUserInfomation(dis.readInt()).doResponse(cmd, dis);
			break;
		case NetCmd.UserView:
			id = dis.readInt();
			if (UserInfo.myself.id == 0) {
				UserInfo.myself.id = id;
				enter = true;
			}
			UserInfo.getUserInfomation(id).UserView(dis);
			if (id == UserInfo.myself.id && !Role.creatMe) {
				Role.creatMe = true;
				Role.selfRole = Role.creatRole(id, UserInfo.myself.profession, UserInfo.myself.image);
				Role.selfRole.type = Sprite.meInfo;
				Role.selfRole.info = UserInfo.myself;
				GF.Urls = GF.temUrls;
				GF.systemSave(new int[] { GF.LandInfo, GF.UserID });
				GF.systemLoad(new int[] { GF.HotKey1 });
				if (GF.hotKeyCache.isEmpty()) {
					GF.defaultInit();
				}
			}
			break;
		case NetCmd.StatusSimpleList:
		case NetCmd.StatusChg: {
			sp = sprite(dis.readInt(), dis.readByte());
			Vector v = new Vector();
			for (n = dis.read(); n > 0; n--) {
				Buffer b = new Buffer();
				b.doResponse(cmd, dis);
				v.addElement(b);
			}
			if (sp != null) {
				sp.buffVector = v;
				sp.getBuff = true;
			}
			break;
		}
		case NetCmd.TransportAreaUPD: {
			TransferArea ta = new TransferArea();
			ta.doResponse(cmd, dis);
			ta.setPosition(WorldDate.rw);
			TransferArea.TansferV.addElement(ta);
			Area.TransferVector.addElement(new Area(ta));
			break;
		}
		case NetCmd.MoneyOperate:
			for (n = dis.read(); n > 0; n--) {
				byte type = dis.readByte();
				int v = dis.readInt();
				switch (type) {
				case NetCmd.VALUE_TYPE_BANKMONEY:
					UserInfo.WarehouseMoney = v;
					break;
				case NetCmd.VALUE_TYPE_MONEY:
					UserInfo.money = v;
					break;
				case NetCmd.VALUE_TYPE_BIND_MONEY:
					UserInfo.bindMoney = v;
					break;
				case NetCmd.VALUE_TYPE_MANAGERGRADE:
					UserInfo.guildPro = (byte) v;
					break;
				case NetCmd.VALUE_TYPE_EXP:
					UserInfo.exp = v;
					break;
				case NetCmd.VALUE_TYPE_MAXEXP:
					UserInfo.maxexp = v;
					break;
				case NetCmd.VALUE_TYPE_MAIL:
					Email.newMailCount = (byte) v;
					break;
				case NetCmd.VALUE_TYPE_PACK:
					Pack.PACKMAX = v;
					GoodsComposite.extendBag = true;
					break;
				case NetCmd.VALUE_TYPE_BANK:
					Pack.BANKMAX = v;
					GoodsComposite.extendBag = true;
					break;
				case NetCmd.VALUE_PROP_POINT:
					UserInfo.AttributePoints = v;
					break;
				case NetCmd.VALUE_DOWER_POINT:
					UserInfo.TalentPoints = v;
					break;
				case NetCmd.VALUE_TYPE_GOLD:
					UserInfo.gold = v;
					break;
				case NetCmd.VALUE_TYPE_BINDGOLD:
					UserInfo.bindGold = v;
					break;
				case NetCmd.VALUE_TYPE_HONOR:
					UserInfo.honor = v;
					break;
				case NetCmd.VALUE_TYPE_HONOR_POINT:
					UserInfo.honorPoint = v;
					break;
				default:
					LifeSkill ls = (LifeSkill) LifeSkill.lifeSkillCache.get(new Integer(type - NetCmd.VALUE_TYPE_CK));
					if (ls != null) {
						ls.proficiency = (short) v;
					}
				}
			}
			break;
		case NetCmd.ServerLine:
			GF.lineList.removeAllElements();
			for (n = dis.read(); n > 0; n--) {
				GF.lineList.addElement(new Object[] { StringUtil.readString(dis), new Integer(dis.readInt()) });
			}
			GameMidlet.getInstance_2().setChioceLineScreen();
			break;
		case NetCmd.TradeRequest:
		case NetCmd.TeamRequest:
		case NetCmd.GuildInvite:
		case NetCmd.PKRequest:
		case NetCmd.FriendBrotherConfirm:
		case NetCmd.PropFetchConfirm: {
			id = dis.readInt();
			Object ob = new Integer(id);
			int type = 5;
			int alert = AlertDialog.GuildConfirm;
			switch (cmd) {
			case NetCmd.TradeRequest:
				ob = UserInfo.getUserInfomation(id);
				alert = AlertDialog.transaction;
				break;
			case NetCmd.TeamRequest:
				type = 2;
				alert = AlertDialog.teamInvited;
				break;
			case NetCmd.PKRequest:
				alert = AlertDialog.pkConfir;
				break;
			case NetCmd.FriendBrotherConfirm:
				alert = AlertDialog.jyConfir;
				break;
			case NetCmd.PropFetchConfirm:
				ob = new int[] { id, dis.readInt() };
				alert = AlertDialog.requesItem;
				break;
			}
			Methods.addAlertMessage(StringUtil.readString(dis), type, alert, ob);
			break;
		}
		case NetCmd.BattleReliveRequest:
			Methods.addAlertMessage(StringUtil.readString(dis), 4, AlertDialog.relive, null);
			break;
		case NetCmd.BattleReliveOtherRequest:
			Methods.addAlertMessage(StringUtil.readString(dis), 5, AlertDialog.otherRelive, null);
			break;
		case NetCmd.WarOver:
			Methods.addAlertMessage(StringUtil.readString(dis), 1, AlertDialog.WarOver, null);
			break;
		case NetCmd.warConfirm:
			n = dis.readByte();
			Methods.addAlertMessage(StringUtil.readString(dis), 7, AlertDialog.warConfirm, n, null);
			break;
		case NetCmd.TradeConfirm:
			GameMidlet.getInstance_2().setTransScreen(UserInfo.getUserInfomation(dis.readInt()));
			break;
		case NetCmd.TradeLock:
		case NetCmd.TradeOp:
		case NetCmd.TradeMoney: {
			TransScreen ts = (TransScreen) screen(TransScreen.class);
			int v = cmd == NetCmd.TradeOp ? dis.readByte() : dis.readInt();
			if (ts == null) {
				break;
			}
			if (cmd == NetCmd.TradeMoney) {
				ts.num.setNum(v);
			} else if (cmd == NetCmd.TradeOp && v > 1) {
				Pack.transRequest.removeAllElements();
				Pack.clearOperate();
				GameMidlet.getInstance_2().backGameScreen();
			} else {
				if (cmd == NetCmd.TradeOp) {
					ts.closed = ts.targetClosed = false;
				} else if (v == UserInfo.myself.id) {
					ts.closed = true;
				} else {
					ts.targetClosed = true;
				}
				ts.lockMyself();
				ts.lockOther();
			}
			break;
		}
		case NetCmd.TradeUp: {
			Pack p = new Pack();
			p.parseTrans(dis);
			Pack.otherVector.add(new Integer(p.tempPos), p);
			IconComposite.UpDateIcon();
			break;
		}
		case NetCmd.TradeDown:
			if (object != null) {
				Pack p = (Pack) Pack.myVector.get(new Integer(((Byte) object).byteValue()));
				if (p != null) {
					p.putOutTrans();
				}
			} else {
				Pack.otherVector.remove(new Integer(dis.readByte()));
			}
			IconComposite.UpDateIcon();
			break;
		case NetCmd.CharmChange:
			UserInfo.charm = dis.readInt();
			break;
		case NetCmd.TeamSuccess:
			UserInfo.teamMember.removeAllElements();
			for (n = dis.read(); n > 0; n--) {
				UserInfo ui = UserInfo.getUserInfomation(dis.readInt());
				ui.name = StringUtil.readString(dis);
				ui.profession = dis.readByte();
				ui.level = dis.readByte();
				ui.hp = dis.readInt();
				ui.maxHp = dis.readInt();
				UserInfo.teamMember.addElement(ui);
			}
			Role.selfRole.inTeam = !UserInfo.teamMember.isEmpty();
			Role.selfRole.isTeamLeader = Role.selfRole.inTeam
					&& ((UserInfo) UserInfo.teamMember.firstElement()).id == UserInfo.myself.id;
			if (ModelGameScreen.gameScreen != null) {
				ModelGameScreen.gameScreen.flashTeamMember();
			}
			break;
		case NetCmd.FriendList:
			Friend.friendList.removeAllElements();
			for (n = dis.read(); n > 0; n--) {
				Friend fd = new Friend(dis.readInt());
				fd.name = StringUtil.readString(dis);
				fd.Intimacy = dis.readInt();
				fd.profession = dis.readByte();
				fd.level = dis.readByte();
				fd.map = StringUtil.readString(dis);
				fd.status = dis.readByte();
				Friend.friendList.addElement(fd);
			}
			break;
		case NetCmd.MailOP:
		case NetCmd.GetMailItem: {
			GetPostScreen gs = (GetPostScreen) screen(GetPostScreen.class);
			if (cmd == NetCmd.GetMailItem) {
				int[] d = (int[]) object;
				for (int i = 0; gs != null && gs.mail.id == d[0] && i < gs.mail.packV.size(); i++) {
					if (((Pack) gs.mail.packV.elementAt(i)).item.id == d[1]) {
						gs.mail.packV.removeElementAt(i);
						break;
					}
				}
			} else {
				Email m = (Email) object;
				if (m.oprate < 2) {
					Email.EmailList.removeElement(m);
					if (gs != null && gs.mail == m) {
						GameMidlet.getInstance_2().deleteScreen(gs);
					}
					break;
				} else if (m.oprate == 4) {
					m.packV.removeAllElements();
				} else if (m.oprate == 5) {
					m.payType = 0;
				} else {
					m.readType = 0;
					break;
				}
			}
			if (gs != null) {
				gs.changeLabel();
				gs.deleteMailClose();
			}
			break;
		}
		case NetCmd.DropItemList: {
			Swap s = Swap.getSwap(((Short) object).shortValue());
			for (n = dis.read(); n > 0 && s != null; n--) {
				Pack p = new Pack();
				p.simpleResponse(dis);
				p.shopID = s.info.id;
				s.info.picCache.add(new Integer(p.pos), p);
			}
			if (s != null) {
				s.info.getItemList = true;
			}
			PickUpScreen ps = (PickUpScreen) screen(PickUpScreen.class);
			if (ps != null) {
				ps.resize();
			}
			break;
		}
		case NetCmd.PickUp:
			for (n = dis.read(); n > 0; n--) {
				Integer loot = new Integer(dis.readShort());
				Integer ms = new Integer(dis.readInt());
				Pack p = new Pack();
				p.simpleResponse(dis);
				PickDialogScreen.pickVector.addElement(new Object[] { p, ms, loot });
			}
			if (object instanceof int[] && ((int[]) object)[1] >= 0 && screen(PickUpScreen.class) != null) {
				((PickUpScreen) screen(PickUpScreen.class)).removePicItem(((int[]) object)[1]);
			}
			if (!PickDialogScreen.pickVector.isEmpty() && screen(PickDialogScreen.class) == null) {
				GameMidlet.getInstance_2().setCurrentScreen(new PickDialogScreen());
			}
			break;
		case NetCmd.UseTaskList:
		case NetCmd.TaskAccepted:
			if (cmd == NetCmd.UseTaskList) {
				Task.myTask.removeAllElements();
			}
			for (n = cmd == NetCmd.UseTaskList ? dis.read() : 1; n > 0; n--) {
				Task t = new Task();
				t.doResponse(0x7C, dis);
				Task.taskCache.add(new Integer(t.id), t);
				Task.myTask.removeElement(t);
				Task.myTask.addElement(t);
			}
			flashTask();
			break;
		case NetCmd.TaskConditionUPD:
		case NetCmd.TaskCompleted: {
			Task t = Task.getMyTask(dis.readShort());
			byte b = dis.readByte();
			if (cmd == NetCmd.TaskCompleted) {
				if (t != null) {
					t.status = b;
				}
			} else {
				byte amount = dis.readByte();
				if (t != null) {
					((int[]) ((Object[]) t.condition.elementAt(b))[0])[2] = amount;
				}
			}
			flashTask();
			break;
		}
		case NetCmd.NPCTaskTag:
			for (n = dis.read(); n > 0; n--) {
				NpcInfo info = NpcInfo.getNpcInfo(dis.readInt());
				byte status = dis.readByte();
				if (info != null) {
					info.taskStatus = status;
				}
			}
			break;
		case NetCmd.LifeSkillList:
			for (n = dis.read(); n > 0; n--) {
				LifeSkill ls = new LifeSkill();
				ls.doResponse(cmd, dis);
				LifeSkill.lifeSkillCache.put(new Integer(ls.id), ls);
			}
			break;
		case NetCmd.SkillList:
		case NetCmd.SkillLearned:
			if (cmd == NetCmd.SkillList) {
				Skill.skillVector.removeAllElements();
			}
			for (n = dis.read(); n > 0; n--) {
				Skill sk = new Skill();
				sk.doResponse(cmd, dis);
				Skill.skillVector.removeElement(sk);
				Skill.skillVector.addElement(sk);
			}
			break;
		case NetCmd.TalentList:
			TalentDepartment.talentA.talentList.removeAllElements();
			TalentDepartment.talentB.talentList.removeAllElements();
			TalentDepartment.talentA.skillList.removeAllElements();
			TalentDepartment.talentB.skillList.removeAllElements();
			for (n = dis.read(); n > 0; n--) {
				Talent t = new Talent();
				t.doResponse(0x91, dis);
				(t.type == 0 ? TalentDepartment.talentA : TalentDepartment.talentB).talentList.addElement(t);
			}
			for (n = dis.read(); n > 0; n--) {
				byte department = dis.readByte();
				Skill sk = new Skill();
				sk.doResponse(cmd, dis);
				(department == 0 ? TalentDepartment.talentA : TalentDepartment.talentB).skillList.addElement(sk);
			}
			break;
		case NetCmd.UserTalent:
			for (n = dis.read(); n > 0; n--) {
				Talent t = new Talent();
				t.doResponse(0x94, dis);
				Vector v = TalentDepartment.talentA.talentList;
				int i = v.indexOf(t);
				if (i < 0) {
					v = TalentDepartment.talentB.talentList;
					i = v.indexOf(t);
				}
				if (i >= 0) {
					((Talent) v.elementAt(i)).count = t.count;
				}
			}
			break;
		case NetCmd.clockDataSync:
			for (n = dis.read(); n > 0; n--) {
				CoolingTime ct = new CoolingTime();
				ct.doResponse(cmd, dis);
				CoolingTime.coolingTimeCache.put(new Integer(ct.id), ct);
			}
			break;
		case 150: {
			GF.serverList.removeAllElements();
			for (n = dis.read(); n > 0; n--) {
				String[] s = new String[GF.Urls.length];
				for (int i = 0; i < s.length; i++) {
					s[i] = StringUtil.readString(dis);
				}
				GF.serverList.addElement(s);
			}
			GF.systemSave(new int[] { GF.SeverList });
			ServerScreen ss = (ServerScreen) screen(ServerScreen.class);
			if (ss != null) {
				ss.createBody();
			}
			download();
			break;
		}
		case NetCmd.PlanetInfo: {
			Star[] stars = new Star[dis.read()];
			for (int i = 0; i < stars.length; i++) {
				stars[i] = new Star();
				stars[i].doResponse(cmd, dis);
				stars[i].mapsID = new short[dis.read()];
				for (int j = 0; j < stars[i].mapsID.length; j++) {
					Map m = new Map();
					m.doResponse(NetCmd.BigMapInfo, dis);
					stars[i].mapsID[j] = m.id;
					Map.MapCache.put(new Integer(m.id), m);
				}
			}
			Star.starData = stars;
			break;
		}
		case NetCmd.ShowSceneAction:
		case NetCmd.ShowSceneAnimations:
			for (n = dis.available() / LightStaticEffect.getDataLen(cmd); n > 0; n--) {
				LightStaticEffect le = new LightStaticEffect();
				le.doResponse(cmd, dis);
				LightStaticEffect.lightEffect.addElement(le);
			}
			break;
		case NetCmd.showObjAction:
			while (dis.available() >= 6) {
				LightSceneEffect le = new LightSceneEffect();
				le.doResponse(cmd, dis);
				LightSceneEffect.LightScene.addElement(le);
			}
			break;
		case NetCmd.SkillShowCfg:
			if (Light.lightCache == null) {
				Light.lightCache = new Hashtable();
			}
			for (n = dis.read(); n > 0; n--) {
				Light.lightCache.put(new Byte(dis.readByte()), new Short(dis.readShort()));
			}
			break;
		case NetCmd.DeleteSceneAction: {
			id = dis.readShort();
			int x = dis.readShort();
			int y = dis.readShort();
			LightStaticEffect.removeLight(id, x, y);
			LightSceneEffect.removeLight(id, x, y);
			break;
		}
		case NetCmd.warProgress:
			if (ModelGameScreen.gameScreen != null) {
				ModelGameScreen.gameScreen.battle.doResponse(cmd, dis);
			}
			break;
		case NetCmd.ChargeList:
			ListScreen.chlist.removeAllElements();
			for (n = dis.read(); n > 0; n--) {
				String title = StringUtil.readString(dis);
				Byte type = new Byte(dis.readByte());
				ListScreen.chlist.addElement(new Object[] { title, type, StringUtil.readString(dis),
						StringUtil.readString(dis), StringUtil.readString(dis) });
			}
			break;
		case NetCmd.Notice: {
			byte notice = dis.readByte();
			if (notice == NetCmd.NOTICE_TALENT_CLEAR) {
				TalentDepartment.talentA.clear();
				TalentDepartment.talentB.clear();
			} else {
				Role.selfRole.isFire = notice == NetCmd.NOTICE_BEGIN_FIGHTING;
			}
			break;
		}
		case NetCmd.OnlineHortationNotice:
			UserInfo.gift = dis.readInt();
			break;
		case NetCmd.UserAround: {
			Vector v = new Vector();
			for (n = dis.read(); n > 0; n--) {
				id = dis.readInt();
				UserInfo ui = UserInfo.getUserInfomation(id);
				ui.name = StringUtil.readString(dis);
				ui.level = dis.readByte();
				ui.maxHp = dis.readInt();
				long eq = dis.readLong();
				if (eq != ui.EqState) {
					ui.EqState = eq;
					ui.sex = (byte) (eq & 1);
					ui.profession = (byte) ((eq >> 1) & 7);
					ui.image = (byte) (ui.profession * 2 + ui.sex);
					ui.initImage = true;
				}
				byte J = dis.readByte();
				byte I = dis.readByte();
				Role r = (Role) World.NearUserCache.get(new Integer(id));
				if (r == null) {
					r = Role.creatRole(id, ui.profession, ui.image);
					r.info = ui;
					r.setPosition(I, J, r.aimD);
					World.NearUserCache.add(new Integer(id), r);
				}
				r.transI = I;
				r.transJ = J;
				v.addElement(r);
			}
			World.tempNearUser = v;
			World.flashNearPlay = true;
			break;
		}
		case NetCmd.DownloadRes:
			new LoginManage().doResponse(6, dis);
			Methods.downloading = false;
			break;
		default:
			if (cmd > 226) {
				int type = dis.readByte();
				int alert = dis.readByte();
				Methods.addAlertMessage(StringUtil.readString(dis), type, alert, null);
			}
		}
	}

	/** Asks for the next batch of Methods.downloads: cmd 6 on the centre, 217 in game. */
	private static void download() {
		if (!Methods.downloads.isEmpty()) {
			if (GF.httpServer != null) {
				if (!Methods.downloading) {
					GF.httpServer.queueRequest(new LoginManage(), 6);
				}
			} else if (Methods.httpConnector != null) {
				Methods.httpConnector.asyncRequest(GF.manage, NetCmd.DownloadRes);
			}
		}
	}

	private static Sprite sprite(int id, int type) {
		return type == Sprite.npcInfo ? Npc.getNpc(id) : World.getNearSprite(id);
	}

	private static Composite screen(Class c) {
		Composite s = GameMidlet.currentScreen;
		while (s != null && !c.isInstance(s)) {
			s = s.preScreen;
		}
		return s;
	}

	private static void flashTask() {
		if (ModelGameScreen.gameScreen != null) {
			ModelGameScreen.gameScreen.flashTask();
		}
	}
}
