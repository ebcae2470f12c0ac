/*
 * Chooses the warrior character's attack, walking and idle poses and fixes its frame delays at -4
 * and -10 in every constructor. zb[9] of 0 or 1 selects the A attack group and any other value the
 * B group. A mounted walking pose is used when zb[10]>0.
 */
package com.talvevan.game.xq.uc.render.scene;

/**
 * <p>显示重剑角色类</p>
 */
public class RoleWarrior extends Role {
	/* 出手动作 */
	// 发招攻击
	public static final byte WEAPA_UP=16;
	public static final byte WEAPA_DOWN=14;
	public static final byte WEAPA_RIGHT=15;

	// 预备招式
	public static final byte WEAPA_SKILL_UP=19;
	public static final byte WEAPA_SKILL_DOWN=17;
	public static final byte WEAPA_SKILL_RIGHT=18;


	// 后站模式
	public static final byte WEAPB_WAIT_UP=21;
	public static final byte WEAPB_WAIT_DOWN=20;

	//骑术行走
	public static final byte WEAPB_WALK_UP=24;
	public static final byte WEAPB_WALK_DOWN=22;
	public static final byte WEAPB_WALK_RIGHT=23;


	public static final byte WEAPB_UP=27;
	public static final byte WEAPB_DOWN=25;
	public static final byte WEAPB_RIGHT=26;

	/**预备招式**/
	public static final byte WEAPB_SKILL_UP=30;//背面
	public static final byte WEAPB_SKILL_DOWN=28; //正面
	public static final byte WEAPB_SKILL_RIGHT=29;//侧面
	
	/** 构造函数 */
	
	public RoleWarrior (){
		delayFrame=-4;
		skillDelayFrame=-10;
	}
	
	public RoleWarrior (int id){
		super(id,(byte)0);
		delayFrame=-4;
		skillDelayFrame=-10;
	}
	
	public RoleWarrior (int id,byte image){
		super(id,image);
		delayFrame=-4;
		skillDelayFrame=-10;
	}
	
	@Override
	public byte getAttackAction(byte direct,int skillid){
		if ((zb[9]!=1)&&(zb[9]!=0)){
			if (skillid==0) return setSpecialAction(direct,WEAPB_UP,WEAPB_DOWN,WEAPB_RIGHT);	
			else return setSpecialAction(direct,WEAPB_SKILL_UP,WEAPB_SKILL_DOWN,WEAPB_SKILL_RIGHT);
		} else {
			if (skillid==0) return setSpecialAction(direct,WEAPA_UP,WEAPA_DOWN,WEAPA_RIGHT);	
			else return setSpecialAction(direct,WEAPA_SKILL_UP,WEAPA_SKILL_DOWN,WEAPA_SKILL_RIGHT);
		}
	}
	
	@Override
	public  void setAction(byte direct){
		// Mounted poses apply only when zb[10]>0 and zb[9] is exactly 2; otherwise Role's own
		// action is used.
		if (zb[10]>0&&zb[9]==2){
			//坐骑状态
			manAn.ActionIndex=setSpecialAction(direct,WEAPB_WALK_UP,WEAPB_WALK_DOWN,WEAPB_WALK_RIGHT);
			horse.ActionIndex=1;
		} else {	
			super.setAction(direct);
		}
	}	
	
	@Override
	public  void setPath(){
		if (zb[10]>0&&zb[9]==2){
			//坐骑状态
			setPath(WEAPB_WALK_UP,WEAPB_WALK_DOWN,WEAPB_WALK_RIGHT);
		} else {	
			super.setPath();
		}
	}
	
	@Override
	public void walk(int tx,int ty){
		super.walk(tx,ty);
		// After super.walk, zb[10]>0 with zb[9]==1 walks with poses 5–7. Any other zb[9], 0
		// included, uses the WEAPB walk group, a wider case than setAction's.
		if (zb[10]>0){
			if (zb[9]==1)
				walk(tx,ty,(byte)7,(byte)5,(byte)6);//轻功
			else 
				walk(tx,ty,WEAPB_WALK_UP,WEAPB_WALK_DOWN,WEAPB_WALK_RIGHT);//剑客
		}
	}
	
	@Override
	protected void setWeapLight(){
		// zb[11]=1 gives light action 0, so this class uses light actions from 0 upward.
		weapLightAn.ActionIndex=(byte)(zb[11]-1);
	}
	
	@Override
	public void stop(byte direct){
		super.stop(direct);
		if (manAn!=null){
			if (isDead)
				manAn.ActionIndex=setSpecialAction(direct,(byte)13,(byte)11,(byte)12);
			else if (isFire)
				manAn.ActionIndex=setSpecialAction(direct,(byte)4,(byte)2,(byte)3);
			else if (zb[9]==2){
				// With zb[9]==2 the idle pose is the WEAPB_WAIT pair, 21 up and 20 for both down
				// and side.
				manAn.ActionIndex=setSpecialAction(direct,(byte)21,(byte)20,(byte)20);
			} else 
				manAn.ActionIndex=setSpecialAction(direct,(byte)1,(byte)0,(byte)0);
		}	
	}
	
}
