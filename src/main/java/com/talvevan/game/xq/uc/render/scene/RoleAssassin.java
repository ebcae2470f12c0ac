/*
 * Chooses the assassin character's attack poses from one of two constant groups, sets its two
 * frame delays, and picks its weapon-light action and stop pose. zb[9] of 0 or 1 selects the A
 * group, and any other value selects the B group.
 */
package com.talvevan.game.xq.uc.render.scene;

/**
 * <p>显示刺客角色类
 */
public class RoleAssassin extends Role {
	/* 出手动作 */
	// 发招攻击
	public static final byte WEAPA_UP=16;
	public static final byte WEAPA_DOWN=14;
	public static final byte WEAPA_RIGHT=15;

	// 预备招式
	public static final byte WEAPA_SKILL_UP=19;
	public static final byte WEAPA_SKILL_DOWN=17;
	public static final byte WEAPA_SKILL_RIGHT=18;

	public static final byte WEAPB_UP=22;
	public static final byte WEAPB_DOWN=20;
	public static final byte WEAPB_RIGHT=21;

	/**预备招式**/
	public static final byte WEAPB_SKILL_UP=25;//背面
	public static final byte WEAPB_SKILL_DOWN=23; //正面
	public static final byte WEAPB_SKILL_RIGHT=24;//侧面

	/** 构造函数 */
	
	public RoleAssassin (){
		delayFrame=-3;
		skillDelayFrame=-6;
	}
	
	public RoleAssassin (int id){
		super(id,(byte)0);
		delayFrame=-3;
		skillDelayFrame=-6;
	}
	
	public RoleAssassin (int id,byte image){
		super(id,image);
		// The delays depend on the parity of image: odd values get -5 and -5, even values get -3
		// and -6. A negative odd byte gives a remainder of -1, so it takes the even branch.
		if (image%2>0){
			delayFrame=-5;
			skillDelayFrame=-5;
		} else {
			delayFrame=-3;
			skillDelayFrame=-6;
		}
	}
	
	@Override
	public byte getAttackAction(byte direct,int skillid){
		if ((zb[9]!=1)&&(zb[9]!=0)){
			// A skillid of 0 selects the plain attack; any other skillid selects the skill group.
			if (skillid==0) 
				return setSpecialAction(direct,WEAPB_UP,WEAPB_DOWN,WEAPB_RIGHT);
			else 
				return setSpecialAction(direct,WEAPB_SKILL_UP,WEAPB_SKILL_DOWN,WEAPB_SKILL_RIGHT);
		} else {
			if (skillid==0) 
				return setSpecialAction(direct,WEAPA_UP,WEAPA_DOWN,WEAPA_RIGHT);
			else 
				return setSpecialAction(direct,WEAPA_SKILL_UP,WEAPA_SKILL_DOWN,WEAPA_SKILL_RIGHT);
		}
	}	
	
	@Override
	protected void setWeapLight(){
		// zb[11]=1 gives light action 3.
		weapLightAn.ActionIndex=(byte)(zb[11]+3-1);
	}
	
	@Override
	public void stop(byte direct){
		super.stop(direct);
		if (manAn!=null){
			// Dead poses take priority over firing poses, and firing poses take priority over idle
			// ones.
			if (isDead)
				manAn.ActionIndex=setSpecialAction(direct,(byte)13,(byte)11,(byte)12);
			else if (isFire)
				manAn.ActionIndex=setSpecialAction(direct,(byte)4,(byte)2,(byte)3);
			else 
				manAn.ActionIndex=setSpecialAction(direct,(byte)1,(byte)0,(byte)0);
		}	
	}
}
