/*
 * Holds the numeric codes shared by the networking and UI code: int command identifiers for each
 * message type exchanged with the server, then several small byte enumerations for pathfinding
 * kinds, download kinds, value types and notices. Every member is a static final primitive
 * initialised with a constant, so Java inlines the values into the classes that read them, and
 * changing one means recompiling those readers. The int codes are grouped by feature rather than
 * by value, so finding a free code means checking values, not the end of the file. Each byte group
 * counts up from 0 on its own, so those values overlap and only mean something inside their group.
 */
package com.talvevan.game.xq.uc;

/**
 * Has only static fields, so callers read the codes as NetCmd.Name; an instance created through
 * the implicit constructor would hold no state.
 */
public class NetCmd {
	/**
	 * Codes 0 to 5 form the lowest block. The numbering resumes at 11 with NPCInfoList, and 12 to
	 * 19 are taken by interact codes declared further down.
	 */
	public static final int UserStep = 0;
	public static final int UserLogin = 1;
	public static final int RoleCreate = 2;
	public static final int RoleAction = 3;

	/** 场景切换 */
	public static final int SceneSwitch = 4;
	public static final int ChatInfo = 5;

	/**
	 * The user-info codes 60 to 65 are declared out of order: PersonalInfo 65 and PropPoint 63
	 * come before UserInfoList 60, so read the values and not the order when looking for a
	 * neighbour.
	 */
	public static final int PersonalInfo = 65;
	public static final int PropPoint = 63;
	/** 用户属性信息加载 */
	public static final int UserInfoList = 60;
	/** 用户其它属性信息查看 */
	public static final int UserView = 61;
	public static final int UserItemList = 62;
	public static final int UserInfoRefresh = 64;

	/**
	 * From DialogInfo 66 to SuitInfo 84 the codes run without a gap, then continue with the trade
	 * codes 85 to 88 declared further down.
	 */
	public static final int DialogInfo = 66;
	public static final int TriggerEvent = 67;
	public static final int DialogCreate = 68;
	public static final int FlagCreate = 69;
	public static final int DialogRemove = 70;
	public static final int FlagRemove = 71;
	public static final int ItemUseForTarget = 72;
	public static final int AreaModelDynamicInit = 73;
	public static final int AreaModelCreate = 74;
	public static final int AreaModelRemove = 75;
	public static final int NextMapCache = 76;

	/** 地图转换动画播放 */
	public static final int TransportAreaUPD = 77;

	/** 物品信息刷新 */
	public static final int ItemRefresh = 78;

	/** 物品转移通知 */
	public static final int ItemPosChg = 79;

	/** 货币变化通知 */
	public static final int MoneyOperate = 80;

	/** 收到/断开服务器列表通知 */
	public static final int ServerLine = 81;

	/** 仓库信息更新 */
	public static final int UserBankList = 82;
	public static final int BankItemRefresh = 83;
	public static final int SuitInfo = 84;
	/**
	 * CharmChange 89 and ServerSyn 90 fill the gap between TradeOp 88 and TradeUp 91, so the trade
	 * codes are not one unbroken range.
	 */
	public static final int CharmChange = 89;
	public static final int ServerSyn = 90;

	/**
	 * Team codes 102 to 108 run in sequence, but TeamCancle is 117 and is declared at the end of
	 * the file, not next to them.
	 */
	public static final int TeamRequest = 102;
	public static final int TeamSuccess = 103;
	public static final int TeamConfirm = 104;
	public static final int TeamExit = 105;
	public static final int TeamKick = 106;
	public static final int TeamCaptain = 107;
	public static final int TeamFollow = 108;
	/**
	 * Friend codes 109 to 111 are followed by ReceiveMail 112, which is declared near the end, and
	 * then SendMail 113.
	 */
	public static final int FriendOperate = 109;
	public static final int FriendList = 110;
	public static final int BlackList = 111;

	public static final int SendMail = 113;
	public static final int MailOP = 114;

	public static final int EnemyList = 115;

	/**
	 * No code in this class takes 116 or 121, so AddFriend 118 and DropItemList 120 sit next to
	 * unused values.
	 */
	public static final int AddFriend = 118;
	public static final int GetMailItem = 119;

	/**
	 * Guild codes span 171 to 177, with GuildView 172 declared at the end of the file, while
	 * GuildAddMember is 209 and lies far outside that range.
	 */
	public static final int GuildCreate = 171;

	/** 加载社团信息 */
	public static final int GuildUserList = 173;
	public static final int GuildBulletinPublish = 174;
	public static final int GuildInvite = 175;
	public static final int GuildConfirm = 176;
	public static final int GuildRight = 177;
	public static final int GuildAddMember = 209;

	public static final int ExchangeShopList = 168;
	public static final int ExchangeItemInfo = 169;
	public static final int UserReputeList = 170;

	public static final int BigMapInfo = 162;

	public static final int PlanetInfo = 161;

	public static final int WinTaskList = 163;
	public static final int WinTaskRefresh = 164;

	/**
	 * NPCInfoList 11 sits just below InteractStaticInit 12, although the two are declared far
	 * apart.
	 */
	public static final int NPCInfoList = 11;
	public static final int NPCTransport = 159;
	public static final int MapTransport = 160;

	/** 交易请求 */
	public static final int TradeRequest = 85;
	public static final int TradeConfirm = 86;
	public static final int TradeLock = 87;
	public static final int TradeOp = 88;
	public static final int TradeUp = 91;
	public static final int TradeDown = 92;

	/**
	 * Casting and combat use the consecutive codes 34 to 44. BattleReliveOtherRequest 43 is
	 * declared near the end of the file, and no code here takes 45.
	 */
	public static final int SingBegin = 34;
	public static final int SingEnd = 35;
	public static final int OpenClock = 36;
	public static final int BreakSing = 37;
	public static final int BattleAttack = 38;
	public static final int PosChgResult = 39;
	public static final int BattleAttackResult = 40;

	/**
	 * ItemSplit 94 and ShopList 95 lie directly below the auction codes 96 to 101.
	 */
	public static final int ItemSplit = 94;
	public static final int ShopList = 95;
	public static final int BattleAction = 41;
	public static final int BattleReliveRequest = 42;
	public static final int BattleReliveConfirm = 44;
	/**
	 * At 158, this relive confirmation falls inside the 152 to 160 run of item, interact and
	 * transport codes instead of next to 42 and 44.
	 */
	public static final int BattleReliveOtherConfirm = 158;

	public static final int StatusDetailList = 46;
	public static final int StatusSimpleList = 47;
	public static final int StatusDelete = 48;
	public static final int StatusChg = 49;

	/**
	 * Transport 199 is declared among the interact codes 13 to 19 but lies in the 190s.
	 * InteractRemove 14, InteractUse 17 and InteractStatusInit 18 are declared at the end.
	 */
	public static final int Transport = 199;
	public static final int InteractDynamicInit = 13;
	public static final int InteractRefresh = 15;
	public static final int InteractCreate = 16;
	public static final int InteractStatusChange = 19;

	/**
	 * Item and property codes occupy 20 to 26 with no gaps.
	 */
	public static final int ItemInfo = 20;
	public static final int PackOp = 21;
	public static final int PropSortList = 22;
	public static final int PropertyList = 23;
	public static final int PropConsume = 24;
	public static final int PropOperate = 25;
	public static final int ItemOperation = 26;

	/**
	 * TaskList is 30, while the other task codes lie between 124 and 134. No code takes 126, and
	 * EnableTaskSimpList 133 is declared later.
	 */
	public static final int TaskList = 30;
	public static final int TaskInfo = 124;
	public static final int UseTaskList = 125;
	public static final int TaskOP = 127;
	public static final int TaskCommit = 128;
	public static final int TaskConditionUPD = 129;
	public static final int TaskCompleted = 130;
	public static final int StoryReq = 131;
	public static final int StoryReaded = 132;
	public static final int TaskAccepted = 134;

	/**
	 * Compose, life-skill, skill and talent codes run unbroken from 136 to 146.
	 */
	public static final int ComposeList = 136;
	public static final int ComposeView = 137;
	public static final int ComposeLearn = 138;
	public static final int ComposeItem = 139;
	public static final int LifeSkillLearn = 140;
	public static final int LifeSkillClear = 141;
	public static final int LifeSkillList = 142;
	public static final int SkillList = 143;
	public static final int SkillLearned = 144;
	public static final int TalentList = 145;
	public static final int TalentLearn = 146;

	public static final int OnlineStatus = 151;

	public static final int DropItemList = 120;
	public static final int PickUp = 122;
	public static final int InteractClose = 123;
	/**
	 * From 200 upward the codes are mostly sequential. 202, 209, 212, 217, 221 and 222 are
	 * declared elsewhere in the file, and no code here takes 204 or 205.
	 */
	public static final int TitleList = 200;
	public static final int SetTitle = 201;
	public static final int ClockUPD = 203;
	public static final int Notice = 206;
	public static final int OnlineHortationNotice = 207;
	public static final int Setting = 208;
	public static final int UserAround = 210;
	public static final int RoleCurrentInfo = 211;
	public static final int Hurt = 213;
	public static final int StockTrust = 214;
	public static final int StockList = 215;
	public static final int StockCancel = 216;
	public static final int GiftList = 218;
	public static final int PKRequest = 219;
	public static final int PKConfirm = 220;

	/** NPC寻路 */
	public static final byte pathNpc = 0;
	/** 角色寻路 */
	public static final byte pathRole = 1;
	/** 技能寻路 */
	public static final byte pathSkill = 2;

	/** 场景寻路 */
	public static final byte pathSecene = 3;
	public static final byte pathMap0 = 4;
	public static final byte pathMap1 = 5;
	public static final byte pathMapBack = 6;
	/**
	 * Download kinds restart at 0 and only mean something within this group of three.
	 */
	public static final byte downAnction = 0;
	public static final byte downImage = 1;
	public static final byte downClip = 2;

	/**
	 * The value-type bytes run from 0 to 25 without gaps. VALUE_PROP_POINT and VALUE_DOWER_POINT
	 * at 20 and 21 belong to the same sequence despite their shorter prefix.
	 */
	public static final byte VALUE_TYPE_BANKMONEY = (byte) 0;
	public static final byte VALUE_TYPE_MONEY = (byte) 1;
    public static final byte VALUE_TYPE_THEW = (byte)2;
    public static final byte VALUE_TYPE_CK = (byte)3;
	public static final byte VALUE_TYPE_PG = (byte) 4;
	public static final byte VALUE_TYPE_XQ = (byte) 5;
	public static final byte VALUE_TYPE_CY = (byte) 6;
	public static final byte VALUE_TYPE_DZ = (byte) 7;
	public static final byte VALUE_TYPE_ZJ = (byte)8;
    public static final byte VALUE_TYPE_BS = (byte)9;
    public static final byte VALUE_TYPE_ZY = (byte)10;
    public static final byte VALUE_TYPE_CYCLE_MONEY_TASK_COUNT = (byte)11;
    public static final byte VALUE_TYPE_CYCLE_EXP_TASK_COUNT = (byte)12;
    public static final byte VALUE_TYPE_BIND_MONEY = (byte)13;
    public static final byte VALUE_TYPE_MANAGERGRADE = (byte)14;
    public static final byte VALUE_TYPE_EXP = (byte)15;
    public static final byte VALUE_TYPE_MAXEXP = (byte)16;
    public static final byte VALUE_TYPE_MAIL = (byte)17;
    public static final byte VALUE_TYPE_PACK = (byte)18;
    public static final byte VALUE_TYPE_BANK = (byte)19;
    public static final byte VALUE_PROP_POINT = (byte)20;
    public static final byte VALUE_DOWER_POINT = (byte)21;
    public static final byte VALUE_TYPE_GOLD = (byte)22;
    public static final byte VALUE_TYPE_BINDGOLD = (byte)23;
    public static final byte VALUE_TYPE_HONOR = (byte)24;
    public static final byte VALUE_TYPE_HONOR_POINT = (byte)25;
    /** 通知退出战斗 */
    public static final byte NOTICE_LEAVE_FIGHTING = 0;
    /** 洗点 */
    public static final byte NOTICE_TALENT_CLEAR = 1;
    /**
     * Together with the two notices above, this completes the notice bytes 0 to 2.
     */
    public static final byte NOTICE_BEGIN_FIGHTING = 2;
    /**
     * This is an int command code, 149, placed among the byte groups. It lies between UserTalent
     * 148 and OnlineStatus 151, and no code takes 150.
     */
    public static final int clockDataSync=149;
    /** 道具消失类型，无目标 */
	public static final int ItemUseNoTarget = 152;
	/** 卸载道具 */
	public static final int ItemUnload=153;
	/** 移除交互模板 */
	public static final int InteractTempletRemove=154;
	/** 刷新交互模板 */
	public static final int InteractTempletRefresh=155;
    /**
     * Relogin 156 and NPCTaskTag 157 continue the item and interact run that starts at 152.
     */
    public static final int Relogin=156;
    public static final int NPCTaskTag = 157;
	
    /**
     * FriendBrotherConfirm 221 is second only to PropFetchConfirm 222, the highest int code in the
     * class.
     */
    public static final int FriendBrotherConfirm=221;

	/** 拍卖设定代理人 */
	public static final int VendueAgentList = 96;
	/** 拍卖竞价列表 */
	public static final int VendueBidList = 97;
	/** 拍卖列表 */
	public static final int VendueList = 98;
	/** 拍卖信息 */
	public static final int VendueInfo = 99;
	/** 拍卖商品价格 */
	public static final int VenduePrice = 100;
	/** 拍卖 */
	public static final int VendueBuy = 101;

	/**
	 * Ectype and scene codes span 183 to 195. RemoveEctype 183 and ShowSceneAction 185 are
	 * declared at the end, and no code takes 190.
	 */
	public static final int EctypeInfo = 184;
	public static final int showObjAction = 186;
	public static final int SkillShowCfg = 187;
	public static final int DynamicNPCInfoList = 188;
	public static final int DeleteSceneAction = 189;

	public static final int ShowSceneAnimations = 191;
	public static final int closeClock = 192;
	public static final int enterEctype = 193;
	public static final int warProgress = 194;
	public static final int warConfirm = 195;

	public static final int WarOver = 202;

	/**
	 * Colide codes 165 to 167 sit just below the exchange codes starting at 168.
	 */
	public static final int ColideInit = 165;
	public static final int ColideAdd = 166;
	public static final int ColideRemove = 167;

	/**
	 * The charge codes 197 and 198 lie directly below Transport 199 and TitleList 200.
	 */
	public static final int ChargeList = 197;
	public static final int ChargeOnline = 198;

	/** 读取场景交互 */
	public static final int InteractStaticInit = 12;
	
	/**
	 * DownloadRes 217 falls between StockCancel 216 and GiftList 218.
	 */
	public static final int DownloadRes = 217;

	public static final int TopList = 196;

	/** 交易资金 */
	public static final int TradeMoney = 93;

	public static final int EnableTaskSimpList = 133;

	public static final int NPCCurrentInfo = 212;
	/** 物品穿戴 */
	public static final int EquipOP = 135;

	public static final int UserTalent = 148;

	/**
	 * These three fill the remaining slots of the interact range 12 to 19.
	 */
	public static final int InteractRemove = 14;
	public static final int InteractStatusInit = 18;
	public static final int InteractUse = 17;
	/** 游戏复活/起立处理 */
	public static final int BattleReliveOtherRequest = 43;

	/** 允许提取金币 **/
	public static final int PropFetchConfirm = 222;

	/** 加载社团信息 */
	public static final int GuildView = 172;

	/** 接受邮件 */
	public static final int ReceiveMail = 112;

	/**
	 * RemoveEctype 183 is the lowest code of the ectype block that begins at 184.
	 */
	public static final int RemoveEctype = 183;

	public static final int TeamCancle = 117;

	public static final int ShowSceneAction = 185;
}
