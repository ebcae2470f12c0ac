/*
 * Holds display, chat and invitation settings with three fixed presets and a custom one. The
 * constructor applies the medium preset, setQuality switches presets by type, and the Custom type
 * copies every field from the shared customQuality object. gameQuality and customQuality are
 * shared static instances. showEffect, showTitle and showName answer per-character display
 * questions from the flags.
 */
package com.talvevan.game.xq.uc.model;

public class Quality {
	//高中低及自定义类型
	public static final byte High=0;
	public static final byte Medium=1;
	public static final byte Low=2;
	public static final byte Custom=3;
	//表现类型
	public static final byte EffectAll=0;
	public static final byte EffectMyself=1;
	public static final byte EffectTeam=2;
	public static final byte EffectShielded=3;
	//显示类型
	public static final byte openUI=0;
	public static final byte moveHide=1;
	public static final byte hideUI=2;
	
	//游戏质量设置变量
	public byte type;
	public byte effectsShow;//特效显示设置
	public byte flow;//负载控制
	public byte chatLine;//聊天信息显示行数
	public boolean showNpcName;//显示npc名称
	public boolean showNpcTitle;//显示npc头衔
	public boolean showPlayerName;//显示玩家名称
	public boolean showPlayerTitle;//显示玩家头衔
	public boolean showMyName;//显示自己名称
	public boolean showMyTitle;//显示自己头衔
	public boolean areaChanelOpen;//打开地区频道
	public boolean privateChanelOpen;//打开密语频道
	public boolean guildChanelOpen;//打开公会频道
	public boolean campChanelOpen;//打开阵营频道
	public boolean teamChanelOpen;//打开组队频道
	public boolean transactionsInvited;//邀请交易
	public boolean teamInvited;//邀请组队
	public boolean autoPick;//拾取物品
	public boolean showMap;//显示地图
	public boolean showHp;//显示合计血
	public boolean isCarmack;//卡宾状态
	public boolean taskHide;//隐藏任务
	public byte UIshow;//UI遮障显示
	public boolean systemMessage;//系统消息显示
	//添加默认类
	public static Quality gameQuality=new Quality();
	public static Quality customQuality=new Quality();
	public Quality(){
		setMedium();
	}
	// 复制另一设置的全部值
	public void copy(Quality copyItem){
		type=copyItem.type;
		effectsShow=copyItem.effectsShow;
		flow=copyItem.flow;
		showNpcName=copyItem.showNpcName;
		showNpcTitle=copyItem.showNpcTitle;
		showPlayerName=copyItem.showPlayerName;
		showPlayerTitle=copyItem.showPlayerTitle;
		showMyName=copyItem.showMyName;
		showMyTitle=copyItem.showMyTitle;
		areaChanelOpen=copyItem.areaChanelOpen;
		privateChanelOpen=copyItem.privateChanelOpen;
		guildChanelOpen=copyItem.guildChanelOpen;
		campChanelOpen=copyItem.campChanelOpen;
		teamChanelOpen=copyItem.teamChanelOpen;
		transactionsInvited=copyItem.transactionsInvited;
		teamInvited=copyItem.teamInvited;
		autoPick=copyItem.autoPick;
		showMap=copyItem.showMap;
		isCarmack=copyItem.isCarmack;
		showHp=copyItem.showHp;
		chatLine=copyItem.chatLine;
		taskHide=copyItem.taskHide;
		UIshow=copyItem.UIshow;
		systemMessage=copyItem.systemMessage;
	}
	//高设置，其他的此方法都要去参考
	private void setHeigh(){
		type=High;
		effectsShow=Quality.EffectAll;
		// flow reuses the High constant, which is 0, while the medium and low presets set it to 2.
		flow=Quality.High;
		showNpcName=false;
		showNpcTitle=false;
		showPlayerName=true;
		showPlayerTitle=true;
		showMyName=true;
		showMyTitle=true;
		areaChanelOpen=true;
		privateChanelOpen=true;
		guildChanelOpen=true;
		campChanelOpen=true;
		teamChanelOpen=true;
		transactionsInvited=true;
		teamInvited=true;
		autoPick=true;
		showMap=true;
		isCarmack=false;
		showHp=true;
		taskHide=true;
		chatLine=2;
		UIshow=openUI;
		systemMessage=true;
	}
	//中设置，其他的此方法都要去参考
	private void setMedium(){
		type=Medium;
		effectsShow=Quality.EffectMyself;
		flow=2;
		showNpcName=false;
		showNpcTitle=true;
		showPlayerName=true;
		showPlayerTitle=false;
		showMyName=false;
		showMyTitle=true;
		areaChanelOpen=true;
		privateChanelOpen=true;
		guildChanelOpen=true;
		campChanelOpen=true;
		teamChanelOpen=true;
		transactionsInvited=true;
		teamInvited=true;
		autoPick=true;
		showMap=true;
		isCarmack=true;
		showHp=false;
		taskHide=true;
		chatLine=2;
		UIshow=moveHide;
		systemMessage=true;
	}
	//低设置
	private void setLow(){
		type=Low;
		flow=2;
		effectsShow=Quality.EffectShielded;
		showNpcName=false;
		showNpcTitle=false;
		showPlayerName=false;
		showPlayerTitle=false;
		showMyName=false;
		showMyTitle=false;
		areaChanelOpen=false;
		privateChanelOpen=false;
		guildChanelOpen=false;
		campChanelOpen=false;
		teamChanelOpen=false;
		transactionsInvited=true;
		teamInvited=true;
		autoPick=true;
		showMap=false;
		isCarmack=true;
		showHp=false;
		taskHide=true;
		chatLine=2;
		UIshow=moveHide;
		systemMessage=false;
	}
	//设置自定义状态
	public void setCustom(){
		this.copy(customQuality);
	}
	
	//设置质量，其他的此方法都要去参考
	public void setQuality(byte qualityType){
		// type is set before the switch, but the Custom branch overwrites it with
		// customQuality.type: while customQuality still holds its constructor preset,
		// setQuality(Custom) ends with type 1 (Medium). An unknown value changes only type.
		type=qualityType;
		switch(type){
			case High:
				setHeigh();
				break;
			case Medium:
				setMedium();
				break;
			case Low:
				setLow();
				break;
			case Custom:
				setCustom();
				break;
			default:
				break;
		}
	}
	
	public boolean showEffect(int id){
		// Returns true in just two cases: effectsShow is EffectMyself and id is the local
		// player's, or effectsShow is EffectTeam and id belongs to a member of
		// UserInfo.teamMember; every other case returns false.
		boolean show=true;
		if(effectsShow==EffectMyself && id==UserInfo.myself.id) return show;
		if(effectsShow==EffectTeam){
			for(int i=0;i<UserInfo.teamMember.size();i++){
				UserInfo tmp=(UserInfo) UserInfo.teamMember.elementAt(i);
				if(id==tmp.id) return show;
			}
		}
		return false;
	}
	
	public boolean showTitle(CharacterInfo ci){
		// NPCs depend only on showNpcTitle; for players, comparing with the local player's id
		// picks between showMyTitle and showPlayerTitle. Anything else gets false.
		if(ci instanceof NpcInfo && showNpcTitle) return true;
		if(ci instanceof UserInfo && showPlayerTitle && ci.id!=UserInfo.myself.id) return true;
		if(ci instanceof UserInfo && showMyTitle && ci.id==UserInfo.myself.id) return true;
		
		return false;
	}
	
	public boolean showName(CharacterInfo ci){
		// Same rule as showTitle, using the name flags.
		if(ci instanceof NpcInfo && showNpcName) return true;
		if(ci instanceof UserInfo && showPlayerName && ci.id!=UserInfo.myself.id) return true;
		if(ci instanceof UserInfo && showMyName && ci.id==UserInfo.myself.id) return true;
		
		return false;
	}
}
