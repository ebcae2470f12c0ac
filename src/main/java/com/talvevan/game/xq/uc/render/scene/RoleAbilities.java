/*
 * Picks and draws the poses of a character who carries a floating weapon that trails behind them.
 * operation keeps a short trail of recent positions, and render steers the weapon toward the
 * oldest of them. render then draws the weapon before or after the body, depending on which sits
 * higher on screen. Attack and load poses come from one of two constant groups, chosen by zb[9].
 * Queued actions in actionVec are drawn by paintSprite, and addLoadAction appends the load pose to
 * that queue.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.util.Methods;

import javax.microedition.lcdui.Graphics;

/**
 * <p>显示游戏角色带武器类
 */
public class RoleAbilities extends Role {
	/* 出手动作 */
	// 发招攻击
	public static final byte WEAPA_UP=16;
	public static final byte WEAPA_DOWN=14;
	public static final byte WEAPA_RIGHT=15;

	// 预备招式
	public static final byte WEAPA_LOAD_UP=19;
	public static final byte WEAPA_LOAD_DOWN=17;
	public static final byte WEAPA_LOAD_RIGHT=18;

	// 持续放招
	public static final byte WEAPA_CONTINUE_UP=22;
	public static final byte WEAPA_CONTINUE_DOWN=20;
	public static final byte WEAPA_CONTINUE_RIGHT=21;


	// 等待椅子
	public static final byte WEAPB_WAIT_UP=24;
	public static final byte WEAPB_WAIT_DOWN=23;


	public static final byte WEAPB_UP=27;
	public static final byte WEAPB_DOWN=25;
	public static final byte WEAPB_RIGHT=26;

	/**预备招式**/
	public static final byte WEAPB_LOAD_UP=30;//背面
	public static final byte WEAPB_LOAD_DOWN=28; //正面
	public static final byte WEAPB_LOAD_RIGHT=29;//侧面


	public static final byte WEAPB_CONTINUE_UP=33;
	public static final byte WEAPB_CONTINUE_DOWN=31;
	public static final byte WEAPB_CONTINUE_RIGHT=32;
	
	/**飞行物坐标*/
	protected int[] followX;
	protected int[] followY;
	/**飞行物游离对象*/
	protected FloatingWeaps weap;//灵影
	
	/** 构造函数 */
	
	public RoleAbilities (){
		init();
	}
	
	public RoleAbilities (int id){
		super(id,(byte)0);
		init();
	}
	
	public RoleAbilities (int id,byte image){
		super(id,image);
		init();
	}
	
	private void init(){
		this.delayFrame=-5;
		this.skillDelayFrame=-3;
		followX=new int[4];
		followY=new int[4];
		creatWeap();
	}
	
	protected void creatWeap(){
		weap=new FloatingWeaps();
	}
	
	@Override
	protected byte getLoadAction(byte direct){
		// A zb[9] of 0 or 1 picks the A group and any other value picks the B group;
		// getAttackAction splits the same way.
		if ((zb[9]!=1)&& (zb[9]!=0))
			return setSpecialAction(direct,WEAPB_LOAD_UP,WEAPB_LOAD_DOWN,WEAPB_LOAD_RIGHT);
		else 
			return setSpecialAction(direct,WEAPA_LOAD_UP,WEAPA_LOAD_DOWN,WEAPA_LOAD_RIGHT);
	}
	
	@Override
	public byte getAttackAction(byte direct,int skillid){
		if ((zb[9]!=1)&&(zb[9]!=0)){
			// A skillid of 0 gives the plain attack group, and any other skillid gives the
			// continuing group.
			if (skillid==0) 
				return setSpecialAction(direct,WEAPB_UP,WEAPB_DOWN,WEAPB_RIGHT);
			else 
				return setSpecialAction(direct,WEAPB_CONTINUE_UP,WEAPB_CONTINUE_DOWN,WEAPB_CONTINUE_RIGHT);
		} else {
			if (skillid==0) 
				return setSpecialAction(direct,WEAPA_UP,WEAPA_DOWN,WEAPA_RIGHT);
			else 
				return setSpecialAction(direct,WEAPA_CONTINUE_UP,WEAPA_CONTINUE_DOWN,WEAPA_CONTINUE_RIGHT);
		}
	}
	
	@Override
	public void operation(){
		super.operation();
		// The trail is rebuilt when it was never set (head at 0,0) or when the character is more
		// than 72 away on either axis, for example after a jump.
		if (followX[0]==0&&followY[0]==0||
				Methods.abs(x-followX[0])>72||
				Methods.abs(y-followY[0])>72){
			//初始化跟随信息
			followX[0]=x;
			followY[0]=y;
			// Each entry sits one step left of the one before it; with x=100 and step=8 the trail
			// is 100, 92, 84, 76.
			for (int i=1;i<followX.length;i++){
				followX[i]=followX[i-1]-step;
				followY[i]=followY[i-1];
			}
		} else {
			// If the position has not changed, the trail is left as it is, so the weapon keeps
			// closing in on where the character stopped.
			if (followX[0]==x&&followY[0]==y){
				//处于停止前状态
			}else {
				//跟随数据更新
				for (int i=followX.length-1;i>=1;i--){
					followX[i]=followX[i-1];
					followY[i]=followY[i-1];
				}
				followX[0]=x;
				followY[0]=y;
			}
		}
	}
	
	@Override
	public  void render(Graphics g){
		// The weapon's position is updated every frame, even when zb[14]>0 means it is not drawn.
		weap.follow(followX[3],followY[3],step);
		if (zb[14]>0) super.render(g);
		else {
			// If the weapon is above the character's feet on screen, it is drawn first so the body
			// covers it; otherwise it is drawn over the body.
			if (weap.y<y){
				// paintWeap returns a height, which lifts the light effect to the weapon's drawn
				// position.
				int addh=weap.paintWeap(g,zb);
				if (zb[9]==1){
					if (zb[10]>0&&zb[11]>0) weapLightAn.paint(g,null,weap.x-World.screenX,weap.y-World.screenY-addh,(byte)0);
				}
				super.render(g);
			} else {
				super.render(g);
				int addh=weap.paintWeap(g,zb);
				if (zb[9]==1){
					if (zb[10]>0&&zb[11]>0) weapLightAn.paint(g,null,weap.x-World.screenX,weap.y-World.screenY-addh,(byte)0);
				}
			} 
		}	
	}
	
	@Override
	protected void setWeapLight(){
		// zb[11]=1 gives light action 9, so this class uses light actions from 9 upward.
		weapLightAn.ActionIndex=(byte)(zb[11]+9-1);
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
				// With zb[9] of 2 the idle pose is the WEAPB_WAIT pair (24 up, 23 otherwise); no
				// separate side pose exists, so the down value fills the side slot.
				manAn.ActionIndex=setSpecialAction(direct,(byte)24,(byte)23,(byte)23);
			} else 
				manAn.ActionIndex=setSpecialAction(direct,(byte)1,(byte)0,(byte)0);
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
					// A queued load pose whose third byte is still 0 sets manAn.stop before it is
					// drawn.
					if (index[1]==getLoadAction(aimD)&&index[2]==0) manAn.stop=true;
					manAn.paintElse(g,actionVec,zb,x-World.screenX,y-World.screenY,aimD);
					removeVector(actionVec);
				}
			}
		}
	}
	
	@Override
	protected void paintGather(Graphics g){
		if (manAn!=null&&gatherVector!=null&&!gatherVector.isEmpty()){
			int lightx=x-World.screenX;
			int lighty=y-World.screenY;
			// The gather effect is shifted from the feet to the weapon, depending on direction and
			// on whether the animation id is even. For example, aimD 3 with an even id draws it 13
			// left and 46 up. Any aimD outside 1 to 4 keeps the unshifted point.
			switch (aimD){
			case 1:
				if (manAn.an.id%2==0){
					lightx=lightx+8;
					lighty=lighty-44;
				} else {
					lightx=lightx+9;
					lighty=lighty-44;
				}
				break;
			case 2:
				if (manAn.an.id%2==0){
					lightx=lightx-3;
					lighty=lighty-40;
				} else {
					lighty=lighty-40;
				}
				break;
			case 3:
				if (manAn.an.id%2==0){
					lightx=x-World.screenX-13;
					lighty=y-World.screenY-46;
				} else {
					lightx=x-World.screenX-9;
					lighty=y-World.screenY-48;
				}
				break;
			case 4:
				if (manAn.an.id%2==0){
					lightx=x-World.screenX+13;
					lighty=y-World.screenY-46;
				} else {
					lightx=x-World.screenX+9;
					lighty=y-World.screenY-48;
				}
				break;
			}
			gatherAn.paintElse(g,gatherVector,null,lightx,lighty,(byte)0);
		} else 
			super.paintGather(g);		
	}
}
