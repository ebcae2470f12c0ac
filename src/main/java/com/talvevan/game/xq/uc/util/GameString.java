/*
 * Holds the game's user-facing Chinese text as public static final constants: prompts,
 * confirmations, error notices and tutorial hints, grouped loosely by section comments. Some
 * entries are full sentences. Others are fragments with a leading comma, a trailing space or
 * comma, or no closing mark, and they read correctly only when joined with other text such as a
 * name or an amount. The arrays are zero-indexed lookup tables of names for item types, equipment
 * kinds, numerals, bulk-sale categories and honours. Nothing here changes at runtime.
 */
package com.talvevan.game.xq.uc.util;

public class GameString {
	public static final String TASKIDFULL="任务栏已满，请删除其它任务再接受。";
	public static final String TASKCOMPLETE="任务完成。";
	
	/**
	 * Holds inline colour tags, each carrying a six-digit hex RGB value, which colour the text
	 * that follows them; the text names the 0 key as the skill bar switch.
	 */
	public static final String CHANGESKILLBAR="<颜色ff0000>0键<颜色00ff00>切换技能栏，使用指定技能攻击目标。";
	public static final String CANNOTUSESKILL="当前武器不能释放";
	public static final String NONE="无";
	public static final String NOTLEARNLIFE="您没学习当前生活技能！";
	public static final String CLEARLIFESKILL="遗忘后该技能的熟练度和配方将全部清零，是否继续？";
	public static final String FORGETNEEDPRO="保值遗忘需要消耗道具，是否继续？";
	public static final String FORGETREMIND="该生活技能已经保值遗忘，不可操作。";
	public static final String USE="使用";
	public static final String CAMPLIMIT="非本阵营装备不可用。";
	public static final String RANKLIMIT="人物军衔未达到装备要求。";
	public static final String ROLELEVELNOTUSE="人物等级未达到要求。";
	public static final String ANYTIMEUSE="需要商城道具才能使用该功能。";
	public static final String CANNOTPOSTMYSELF="不能发邮件给自己。";
	public static final String CANNOTADDMYSELF="不能加自己为好友。";
	public static final String CANCELLOCKMYSELF="你已经取消锁定。";
	public static final String CANCELTARGETLOCK="对方已经取消锁定。";
	public static final String CONFIRMTARGET="对方已经确认交易，正在等待你的确认。";
	public static final String CONFIRMTRADEMYSELF="你已经确认交易。";
	public static final String CANNOTTRADE="该物品不能交易。";
	/**
	 * Starts with a full-width comma, so it reads as a sentence tail; PAIDMAIL ends with "you must
	 * pay", and an amount placed between the two completes the question.
	 */
	public static final String CONFIRMPAYMENT="，确定要支付吗？";
	public static final String CONFIRMTADE="你确定要交易当前交易栏里的物品吗？";
	public static final String STRENGTHGEM="强化宝石";
	/**
	 * A bare word meaning "remaining", with no count of its own.
	 */
	public static final String LASTSTRENGTHGEM="剩余";
	public static final String SYBTHESIZEDISFULL="合成栏已满。";
	public static final String TRANSFERBARISFULL="转移栏已满。";
	public static final String REFININGISFULL="炼化栏已满。";
    
	/**
	 * Holds 13 entries at indices 0 to 12, so a type's name is found by its position and
	 * reordering changes every lookup.
	 */
	public static final String[] ItemType = { "药品","装备","雕文" ,"宝石" ,"材料" ,"特殊功能" ,"任务物品" ,"坐骑","机甲","卡牌", "配方", "杂物","礼包"};

    /**
     * Holds 10 entries at indices 0 to 9, running from weapon to bracelet.
     */
    public static final String[] EquipMentType = { "武器", "头盔", "肩膀","衣服", "手套", "裤子", "鞋子", "戒指", "项链","手镯" };
  	public static final String FINDAILIANA="寻找“教官艾莲娜”接取任务。";
  	// tools
  	public static final String DELETEGEM= "此操作会销毁孔内已镶嵌的宝石，是否继续？";
  	public static final String STRENGTHENCONTINUE= "是否要继续强化？";
  	public static final String BACKLAND= "是否返回登陆界面吗？";
  	/**
  	 * These two are alternative opening clauses: one says a failed enhancement has no penalty, the
  	 * other says failure lowers the enhancement level by 1. Both end in a comma, so text such as
  	 * STRENGTHENCONTINUE can follow.
  	 */
  	public static final String STRENGTHENREMIND0= "强化失败不会有惩罚，";
  	public static final String STRENGTHENREMIND1= "强化失败将会使装备强化等级-1，";
  	public static final String HPFULL="生命值已满！";
  	public static final String MPFULL="能量值已满！";
  	public static final String LOCKTRADEBAR="您必须锁定要交易的物品才能与玩家交易。";
  	// other
  	public static final String INPUTTHEME= "请填写主题。";
  	public static final String INPUTADDRESSEE= "请填写收件人。";
  	public static final String PAIDMAIL="这是付费邮件，你必须支付";
  	public static final String SYSTEMMAIL= "系统邮件不能回复。";
  	public static final String PASSWARDCONFIRM="两次输入密码不一致！";
  	/**
  	 * This is text only and checks nothing; it states that the username and password need at least
  	 * four characters.
  	 */
  	public static final String LOGINNAMENEDD="用户名和密码长度至少要四位！";	
    public static final String CHIOCEREWARD = "请先选择奖励。";
  	// item
  	public static final String CLICKARROW="点击（或用中键）使用箭头指示的发亮光圈。";
  	public static final String USEOK="选中指示道具后使用OK键。";
  	public static final String USEOK1="点击发光物体，使用OK键操作。";	
  	public static final String USEOK2="点击训练机器人，使用按钮1或OK键进行攻击。";
  	/**
  	 * Refers to handset keys: the middle key, also called key 5, adds points, and the left soft
  	 * key saves.
  	 */
  	public static final String USEOK3="点击”+”号，或者使用中键（5键）加点，左软键提交保存";
  	public static final String USEOK4="点亮天赋为可学习天赋，选中后确定调出菜单，使用学习按钮学会天赋。";
  	public static final String SUCCESSPROP="选择提高强化成功率的道具可以提高强化成功率。";
  	public static final String NEEDWEAP="释放需要装备武器。";
  	// npc
  	public static final String GRANT = "是否确定授予 ";
  	public static final String MONEYTO = "金钱给";
  	public static final String PUTOUTGEM= "您确定要分离宝石";
  	public static final String GIVEMONEY = "您确定要赠送";
  	public static final String PAYMONEY = "您的金钱不足。";
  	public static final String PUTINTOAUCTION = "请填入拍卖物品。";
  	public static final String INPUTPRICE = "请输入起拍价。";
  	public static final String BIDSGREATERTHANQIPAI= "竞拍价必须大于起拍价。";
  	public static final String NOTLESSPRICE= "一口价不能低于起拍价。";
  	public static final String PUTOUTAUCTION = "请先取下拍卖物品。";
  	public static final String ITEMSSYNTHESIZED= "只有相同类型的物品才能合成。";
  	public static final String CHICEREFININGGEM= "请选择炼化需要的宝石。";
  	public static final String CHIOCETRANSFEREQUIPMENT= "请选择转移装备。";
  	public static final String CHIOCETRANSFERTARGET = "请选择转移目标装备。";
  	public static final String CHIOCEPUNCHEQUIPMENT = "请选择需要打孔镶嵌的装备。";
  	public static final String CHIOCESYNTHESIZEDGEM= "请选择合成需要的宝石。";
  	public static final String CHIOCESETGEM= "请选择镶嵌需要的宝石。";
  	public static final String CHIOCEREFININGEQUIPMENT= "请选择需要炼化的装备。";
  	public static final String CHIOCEMASS= "选择你想批量出售的道具";
  	
  	public static final String CHIOCESTRENGTHENEQUIPMENT= "请选择需要强化的装备。";
  	public static final String CHIOCESTRENGTHENGEM= "请选择需要的强化宝石。";
  	public static final String CHIOCESTRENGTHENPROTECTED= "请选择强化保值道具。";
  	public static final String STRENGTHPROBABILITY="不使用概率道具";
  	public static final String STRENGTH="强化保护道具";
  	
  	public static final String TRADEBARISFULL="交易栏已满。";
  	public static final String TRADECANCEL="交易取消。";
  	public static final String TRADEOUTOFTIME="交易超时。";
  	// message
  	public static final String CONFIRMEQUIP="装备后会绑定，你确定要装备吗?";
  	public static final String REFININFCONFIRM="您确定要炼化该装备吗？";		
  	public static final String ATTACKED="您正受到攻击！";
	// game error
	public static final String BAGISFULL="包裹已满，请清理包裹后再交易。";
	public static final String ATTACHMENTBARISFULL="附件栏已满。";
	public static final String MATERIALSHOTAGE= "材料数量不足。";
	public static final String ISNOTEQUIPMENT= "该物品不是装备！";
	public static final String ISMYFRIEND= "已经是你的好友了。";
	
	public static final String OFFICALANOUNCEMENT= "官方公告";
	public static final String TRADESUCCESS= "交易成功。";  		
	public static final String TRADETARGETISFALSE= "交易对象不正确。";
	public static final String PRIVATECHAT= "请先选择要私聊的玩家,或者输入对方昵称。";
	public static final String CANNOTPOST= "该物品不能邮寄。";
	public static final String PROFESSIONLIMIT= "非本职业装备不可用。";
  	public static final String CANNOTATTACK= "目标不可攻击。";
  	public static final String FINDPATHALERT= "目的地不可寻路。";  		
  	public static final String CONFIRMPRICE= "您确定要一口价拍下这件商品？";  		
  	public static final String CHARGEMONEY= "请选择充值金额";  		
	public static final String WAITTRADE = "为保证你的利益，请在对方玩家锁定后再按确定键。";
	/**
	 * NUMBER[0] is "one" and NUMBER[9] is "ten", so the numeral for n in 1 to 10 is at index n -
	 * 1; 0, or anything above 10, has no entry.
	 */
	public static final String[] NUMBER = new String[] { "一", "二", "三","四", "五", "六", "七", "八", "九", "十" };
	/**
	 * Has no subject, so the requesting player's name goes before it.
	 */
	public static final String OTHERTRADETOYOU = "要与你进行交易，接受吗？";
    public static final String CONFIRMGAME = "，是否继续游戏?";
    /**
     * DISCARD, then an item name, then MA forms "Do you really want to discard X?"; MA is only the
     * closing particle and question mark.
     */
    public static final String DISCARD = "您真的要丢弃 ";
    public static final String MA = "吗？";
    public static final String CONFIRM = "您确定要";
    /**
     * Holds 4 entries in order: sundries, then white, green and blue equipment.
     */
    public static final String[] MASSITEM = { "杂物", "白装", "绿装", "蓝装" };
    /**
     * Holds 7 honour names at indices 0 to 6.
     */
    public static final String[] HonorNames = new String[] { "宗教裁判所", "深核勘探队",
                                                               "曙光远征军",
                                                               "虚空复仇者",
                                                               "黎明天罚军",
                                                        "星际法庭",
                                                        "奥罗拉军团" };
    /**
     * These tails each start with a space and end with a question mark. They close a sentence
     * begun by a prefix and a name, as in RELIEVEOFFICE, then a name, then OFFICE or PRESIDENT, or
     * CONFIRMDELETEFRIEND, then a name, then DELETEFRIEND.
     */
    public static final String OFFICE = " 官员职位？";
    public static final String PRESIDENT = " 会长职位？";
    public static final String DELETEFRIEND = " 从好友列表删除？";

    public static final String CONFIRMDELETE = "您确定要删除 ";
    public static final String CONFIRMSHIELD = "是否确定屏蔽 ";
    public static final String CONFIRMDELETEFRIEND = "是否确定把 ";
    public static final String EXPELMEMBER = "是否确定开除 ";
    public static final String RELIEVEOFFICE = "是否确定解除 ";
    public static final String EXITGUILD = "是否确定退出当前公会吗？";
    
    /**
     * A suffix meaning "level" that follows a number.
     */
    public static final String LEVEL = "级";
    /**
     * Has no question mark, so the text after it must supply the instance name and the closing
     * mark.
     */
    public static final String CONFIRMRESET = "你确定要重置副本";
    
    public static final String CONFIRMSETGEM = "您确定要镶嵌宝石吗？";
    public static final String PUNCHFIRST= "请先给装备打孔才能镶嵌宝石。";
    public static final String CONFIRMSYNTHESIZE = "您确定要合成宝石吗？";
    public static final String CONFIRMPUNCH = "打孔需要消耗一个打孔石，是否确认？";
}
