/*
 * Chooses the hunter character's poses, including a separate walking group while zb[10] is set.
 * setAction, setPath and walk switch to the 19–21 or 30–32 walk groups in that state, and to the
 * base Role behaviour otherwise. stop picks an idle pose by weapon group and also resets both
 * frame delays. Queued actions are drawn from actionVec the same way as for the weapon-carrying
 * role.
 */
package com.talvevan.game.xq.uc.render.scene;

import javax.microedition.lcdui.Graphics;

public class RoleHunter extends Role {
	/* 出手动作 */
	// 后站模式
	public static final byte WEAPA_WAIT_UP=15;
	public static final byte WEAPA_WAIT_DOWN=14;
	
	// 发招攻击
	public static final byte WEAPA_DOWN=16;
	public static final byte WEAPA_RIGHT=17;
	public static final byte WEAPA_UP=18;
	
	//骑术行走
	public static final byte WEAPA_WALK_DOWN=19;
	public static final byte WEAPA_WALK_RIGHT=20;
	public static final byte WEAPA_WALK_UP=21;

	// 预备招式
	public static final byte WEAPA_SKILL_DOWN=22;
	public static final byte WEAPA_SKILL_RIGHT=23;
	public static final byte WEAPA_SKILL_UP=24;


	// 后站模式
	public static final byte WEAPB_WAIT_UP=26;
	public static final byte WEAPB_WAIT_DOWN=25;

	public static final byte WEAPB_DOWN=27;
	public static final byte WEAPB_RIGHT=28;
	public static final byte WEAPB_UP=29;
	
	//骑术行走
	public static final byte WEAPB_WALK_DOWN=30;
	public static final byte WEAPB_WALK_RIGHT=31;
	public static final byte WEAPB_WALK_UP=32;

	/**预备招式**/
	public static final byte WEAPB_SKILL_DOWN=33; //正面
	public static final byte WEAPB_SKILL_RIGHT=34;//侧面
	public static final byte WEAPB_SKILL_UP=35;//背面
	
	
	
	/** 构造函数 */
	
	public RoleHunter (){
	}
	
	public RoleHunter (int id){
		super(id,(byte)0);
	}
	
	public RoleHunter (int id,byte image){
		super(id,image);
	}
	@Override
	protected byte getLoadAction(byte direct){
		// The load pose is always the 2–4 group, whatever zb[9] is; it matches the firing pose
		// used in stop.
		return setSpecialAction(direct,(byte)4,(byte)2,(byte)3);
	}
	
	@Override
	public byte getAttackAction(byte direct,int skillid){
		if ((zb[9]!=1)&&(zb[9]!=0)){
			// A skillid of 0 gives the plain attack; any other value gives the skill group of the
			// same weapon set.
			if (skillid==0) return setSpecialAction(direct,WEAPB_UP,WEAPB_DOWN,WEAPB_RIGHT);	
			else return setSpecialAction(direct,WEAPB_SKILL_UP,WEAPB_SKILL_DOWN,WEAPB_SKILL_RIGHT);
		} else {
			if (skillid==0) return setSpecialAction(direct,WEAPA_UP,WEAPA_DOWN,WEAPA_RIGHT);	
			else return setSpecialAction(direct,WEAPA_SKILL_UP,WEAPA_SKILL_DOWN,WEAPA_SKILL_RIGHT);
		}
	}
	
	@Override
	public  void setAction(byte direct){
		// This branch is taken for any nonzero zb[10], negative values included, while walk below
		// requires zb[10]>0. zb[9]==1 picks the WEAPA walk poses and any other nonzero value picks
		// WEAPB.
		if (zb[10]!=0&&zb[9]!=0){
			if (zb[9]==1)
				manAn.ActionIndex=setSpecialAction(direct,(byte)21,(byte)19,(byte)20);
			else
				manAn.ActionIndex=setSpecialAction(direct,(byte)32,(byte)30,(byte)31);
			// The horse animation is switched to action 1 alongside the rider.
			horse.ActionIndex=1;
		} else {
			super.setAction(direct);
		}
	}	
	
	@Override
	public  void setPath(){
		// Same test as setAction, so path and pose use the same walk group.
		if (zb[10]!=0&&zb[9]!=0){
			//坐骑状态
			if (zb[9]==1) setPath((byte)21,(byte)19,(byte)20);
			else setPath((byte)32,(byte)30,(byte)31);
		} else {	
			super.setPath();
		}
	}
	
	@Override
	public void walk(int tx,int ty){
		super.walk(tx,ty);
		// super.walk runs first, and the call below then repeats the walk with the walk-group
		// poses; zb[9] of 0 also takes the WEAPB group here.
		if (zb[10]>0){
			if (zb[9]==1)
				walk(tx,ty,(byte)21,(byte)19,(byte)20);//轻功
			else 
				walk(tx,ty,(byte)32,(byte)30,(byte)31);//剑客
		}
	}
	
	@Override
	protected void setWeapLight(){
		weapLightAn.ActionIndex=(byte)(zb[11]+6-1);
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
				// Idle poses follow the group: 25/26 for zb[9]==2, 14/15 for zb[9]==1 and 0/1
				// otherwise, with the down value reused for the side slot.
				manAn.ActionIndex=setSpecialAction(direct,(byte)26,(byte)25,(byte)25);
			} else if (zb[9]==1){
				manAn.ActionIndex=setSpecialAction(direct,(byte)15,(byte)14,(byte)14);
			} else 
				manAn.ActionIndex=setSpecialAction(direct,(byte)1,(byte)0,(byte)0);
			// The delays are reset only when manAn exists: -5 and -8 for zb[9]==2, otherwise -4
			// and -5.
			if (zb[9]==2){
				delayFrame=-5;
				skillDelayFrame=-8;					
			} else {
				delayFrame=-4;
				skillDelayFrame=-5;					
			}
		}	
	}
	
	@Override
	public void addLoadAction(){
		super.addLoadAction();
		if (manAn!=null)
			actionVec.addElement(new byte[]{(byte)manAn.an.id,getLoadAction(aimD),0,0});
	}
	
	@Override
	protected void paintSprite(Graphics g){
		if (zb[14]>0)paintHorse(g);
		else {
			if (manAn!=null&&manAn.getData()){
				if (actionVec.isEmpty()){
					manAn.paint(g,zb,x-World.screenX,y-World.screenY,aimD);
				} else {
					byte[] index=(byte[])actionVec.elementAt(0);//获得动作编号
					// As in the weapon-carrying role, a queued load pose with a zero third byte
					// sets manAn.stop before it is drawn.
					if (index[1]==getLoadAction(aimD)&&index[2]==0) manAn.stop=true;
					manAn.paintElse(g,actionVec,zb,x-World.screenX,y-World.screenY,aimD);
					removeVector(actionVec);
				}
			}
		}
	}
}
