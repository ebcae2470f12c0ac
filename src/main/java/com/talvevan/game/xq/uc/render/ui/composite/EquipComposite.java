/*
 * Shows a user's ten equipment slots around an animated preview of their character, with a rating
 * label underneath. appendItems must run before anything else: it lays out four columns of slot
 * frames, places a GoodsItem over each frame, wires key navigation between slots, builds the role
 * through creatRole and adds the label. operation then reloads each slot's item, either from the
 * viewed user's equipment ids or from the shared UserInfo.eq array, sums the items' Grading into
 * count, and rewrites the label when that sum changes. showInFront draws the focused slot's name
 * beneath it, and onFirePressed opens a menu for the player's own items or an info screen for
 * another user's.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.FloatingWeaps;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.RoleAbilities;
import com.talvevan.game.xq.uc.render.scene.RoleAssassin;
import com.talvevan.game.xq.uc.render.scene.RoleHunter;
import com.talvevan.game.xq.uc.render.scene.RoleWarrior;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InfoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;

import javax.microedition.lcdui.Graphics;

//装备查询
public class EquipComposite extends SubComposite {
	//用户信息
	protected UserInfo ui;
	/**
	 * Slots in layout order: 0-2 are the left column, 3-4 and 5-6 the two middle columns, and 7-9
	 * the right column. changeIndex maps each position to its equipment index.
	 */
	protected GoodsItem[] goods;
	protected Role r;
	protected ActionItem roleAn;
	/**
	 * Sum of Grading over the equipped items from the last operation call. temCount keeps the sum
	 * the label last showed, so the label is only rebuilt when the sum changes.
	 */
	protected int count;
	protected int temCount;
	protected LabelItem lab;
	public EquipComposite(UserInfo ui, int w, int h) {
		super(w, h);
		this.ui = ui;
		// Sets the inherited useConectIndex flag before any items exist. appendItems later sets
		// explicit neighbour indices on every slot.
		useConectIndex=true;
	}
	public void setLabel(String lab){
		this.lab.setLabel(lab);
	}
	public void appendItems() {
		// Four columns of cells with equal gaps. For example, with w=240 and a cell width of 40,
		// tempw0=(240-160-22)/6=9, so the columns start at x 9, 58, 142 and 191, mirrored about
		// the centre. With h=200 and a cell height of 40, temph0=(200-120)/4=20.
		int hadd=getCell(20).getHeight();
		int wadd=getCell(20).getWidth();
		int tempw0=(w-wadd*4-22)/6;
		int temph0=( h -hadd*3)/4;
		// The two-slot columns are offset by half a cell and spaced more widely. With the numbers
		// above, temph1=(40+40)/3=26, so their tops are 40 and 106, while the three-slot columns
		// use 20, 80 and 140.
		int temph1=(hadd*3+temph0*2-hadd*2)/3;
		int tempw1=w-(tempw0+wadd)*2;
		int tempw2=w-(tempw0+wadd);
		// The frames are appended in slot order, and the loop below reads them back by child
		// index, so these four calls must stay first and keep this order.
		this.addRec(3, tempw0, temph0,hadd+temph0);
		this.addRec(2, tempw0+tempw0+wadd, hadd/2+temph0,hadd+temph1);
		this.addRec(2, tempw1, hadd/2+temph0,hadd+temph1);
		this.addRec(3, tempw2, temph0,hadd+temph0);
		
		goods=new GoodsItem[10];
		for (int i = 0; i < 10; i++) {
			// Reads back the ten frames appended just above; each one's position anchors the
			// background image and the goods item for the same slot.
			Control c=(Control)children.elementAt(i);
			ImageItem back=new ImageItem(getCell(22+i));
			// Centres the slot background image inside its frame.
			back.setXY(c.getX()+(c.getW()-back.getW())/2, c.getY()+(c.getH()-back.getH())/2, back.getW(), back.getH());
			this.append(back);
			int index;
			index = changeIndex(i);
			// Each slot starts with the item whose id sits at the mapped equipment index.
			// operation overwrites it later.
			int itemid=ui.prop.Equipment[index];
			Item item=Item.getItem(itemid);
			Pack p=new Pack();
			p.item=item;
			// Overrides drawNmum with an empty body, so that hook paints nothing on these slots.
			goods[i] = new GoodsItem(p, false,false) {
				protected void drawNmum(Graphics g) {}};
			goods[i].setXY(c.getX(), c.getY(), goods[i].getW(), goods[i].getH());
			this.append(goods[i]);
		}
		
		// Right and left neighbours link the columns. Slots 0 and 1 both lead right to 3, and
		// slots 7 and 8 both lead left to 5, because the middle columns hold only two slots each.
		goods[0].setRightIndex(3);
		goods[1].setRightIndex(3);
		goods[2].setRightIndex(4);
		goods[3].setRightIndex(5);
		goods[4].setRightIndex(6);
		goods[5].setRightIndex(7);
		goods[6].setRightIndex(8);
		goods[3].setLeftIndex(0);
		goods[4].setLeftIndex(1);
		goods[5].setLeftIndex(3);
		goods[6].setLeftIndex(4);
		goods[7].setLeftIndex(5);
		goods[8].setLeftIndex(5);
		goods[9].setLeftIndex(6);
		// Chains up and down within each column: positions 0-2, 3-4, 5-6 and 7-9.
		setConectIndex(3,0);
		setConectIndex(2,3);
		setConectIndex(2,5);
		setConectIndex(3,7);
		goods[0].setRightIndex(3);goods[0].setDownIndex(1);
		goods[1].setRightIndex(3);goods[1].setDownIndex(2);
		goods[2].setRightIndex(4);goods[2].setUpIndex(1);
		// The preview role is drawn from the user's profession and image id, then dressed with
		// their equipment state.
		this.r = this.creatRole(0, ui.profession, ui.image);
		this.r.setEq(ui.EqState);
		this.roleAn = new ActionItem(this.r);
		this.roleAn.setAnchor(0);
		// Centres the role horizontally, two pixels right of centre, and vertically in the area
		// below the top 62 pixels.
		this.roleAn.setX(x + w / 2+2);
		this.roleAn.setY(y +62+ (this.h-62)/ 2);
		this.append(roleAn);
		this.setCurrent(goods[0]);
		// Integer division, so the label shows count/10.
		lab=new LabelItem("战力："+(count/10));
		lab.setAnchor(Graphics.TOP|Graphics.LEFT);
		this.append(lab);
	}
	/**
	 * Professions 0-3 pick the warrior, assassin, hunter or abilities role, and any other value
	 * leaves r null. A non-negative image selects the constructor that takes it. Each variant
	 * overrides painting for this preview.
	 */
	public Role creatRole(int userid, int profession, byte image) {
		Role r = null;
		if(profession==0){
			if(image>=0){
				r=new RoleWarrior(userid,image){
					protected void paintSprite(Graphics g) {
						// Skips painting when no animation is loaded. Otherwise it paints the idle
						// animation, or plays the queued actions and then clears them through
						// removeVector.
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					protected void paintEquipLightBack(Graphics g) {
						// The back light is drawn only when zb[12] is above 1 and the front light
						// whenever it is above 0. Both are raised by half the first animation
						// frame's height.
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}else{
				r=new RoleWarrior(userid){
					protected void paintSprite(Graphics g) {
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					protected void paintEquipLightBack(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}
		}else if(profession==1){
			if(image>=0){
				r=new RoleAssassin(userid,image){
					protected void paintSprite(Graphics g) {
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					protected void paintEquipLightBack(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}else{
				r=new RoleAssassin(userid){
					protected void paintSprite(Graphics g) {
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					protected void paintEquipLightBack(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}
		}else if(profession==2){
			if(image>=0){
				r=new RoleHunter(userid,image){
					protected void paintSprite(Graphics g) {
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							// When the first queued action equals this direction's load action
							// with a zero third byte, the animation's stop flag is set before that
							// action is played.
							byte age[]=(byte[])actionVec.elementAt(0);
							if(age[1]==getLoadAction(aimD) && age[2]==0) {
								manAn.stop=true;
							}
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					protected void paintEquipLightBack(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}else{
				r=new RoleHunter(userid){
					protected void paintSprite(Graphics g) {
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							byte age[]=(byte[])actionVec.elementAt(0);
							if(age[1]==getLoadAction(aimD) && age[2]==0) {
								manAn.stop=true;
							}
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					protected void paintEquipLightBack(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}
		}else if(profession==3){
			if(image>=0){
				r=new RoleAbilities(userid,image){
					protected void paintSprite(Graphics g) {
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							byte age[]=(byte[])actionVec.elementAt(0);
							if(age[1]==getLoadAction(aimD) && age[2]==0) {
								manAn.stop=true;
							}
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					public void render(Graphics g) {
						// The floating weapon follows anchor 3. If it sits above the role's y, it
						// is painted first so it appears behind the role; otherwise the role is
						// painted first.
						this.weap.follow(this.followX[3], this.followY[3], this.step);
						if (weap.y < y) {
							int addh = weap.paintWeap(g, zb);
							//背武器环
							if (zb[9] == 1 && zb[10] > 0&& zb[11] > 0) {
								weapLightAn.paint(g, null, weap.x,weap.y-addh,(byte)0);
							}
							super.render(g);
						}  else {
							super.render(g);
							int addh = weap.paintWeap(g, zb);
							//前武器环
							if (zb[9] == 1 && zb[10] > 0&& zb[11] > 0) {
								weapLightAn.paint(g, null, weap.x,weap.y-addh,(byte)0);
							}

						}
					}
					protected void creatWeap() {
						weap = new FloatingWeaps() {
						public int paintWeap(Graphics g, int[] equips) {
							byte addh = 0;
							// The weapon is drawn only when equips[10] is non-zero and equips[9]
							// is not 2. It returns its height offset so the caller can place the
							// weapon light, or 0 when nothing was drawn.
							if (equips[10]!= 0 && equips[9] != 2) {	
								this.an.paint(g, equips, x, y -this.addh, (byte) 0);
								addh = this.addh;
							}
							return addh;
						}};
					}
					protected void paintEquipLightBack(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}else{
				r=new RoleAbilities(userid){
					protected void paintSprite(Graphics g) {
						if (this.manAn == null|| this.manAn.an == null)return;
						if (this.actionVec.isEmpty()) { 
							this.manAn.paint(g, zb, x, y,aimD);
						} else {
							byte age[]=(byte[])actionVec.elementAt(0);
							if(age[1]==getLoadAction(aimD) && age[2]==0) {
								manAn.stop=true;
							}
							this.manAn.paintElse(g, this.actionVec, zb, x, y,aimD);
							removeVector(this.actionVec);
						}
					}
					public void render(Graphics g) {
						this.weap.follow(this.followX[3], this.followY[3], this.step);
						if (weap.y < y) {
							int addh = weap.paintWeap(g, zb);
							//背武器环
							if (zb[9] == 1 && zb[10] > 0&& zb[11] > 0) {
								weapLightAn.paint(g, null, weap.x,weap.y-addh,(byte)0);
							}
							super.render(g);
						}  else {
							super.render(g);
							int addh = weap.paintWeap(g, zb);
							//前武器环
							if (zb[9] == 1 && zb[10] > 0&& zb[11] > 0) {
								weapLightAn.paint(g, null, weap.x,weap.y-addh,(byte)0);
							}

						}
					}
					protected void creatWeap() {
						weap = new FloatingWeaps() {
						public int paintWeap(Graphics g, int[] equips) {
							byte addh = 0;
							if (equips[10]!= 0 && equips[9] != 2) {	
								this.an.paint(g, equips, x, y -this.addh, (byte) 0);
								addh = this.addh;
							}
							return addh;
						}};
					}
					protected void paintEquipLightBack(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>1)
							equipLightAn[0].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
					protected void paintEquipLightAhead(Graphics g) {
						if(zb[12]>0&& manAn!=null&&zb[12]>0)
							equipLightAn[1].paint(g, null, x, y-manAn.an.animH[0]/2, (byte)0);
					}
				};
			}
		}
		return r;
	}

		private String getName(int index){
			String name[]={"头","肩膀","胸甲","武器","项链","戒指","手镯","手","裤子","鞋子",};
			return name[index];
		}
		protected int changeIndex(int i){
			// Fixed permutation from slot position to equipment index. For example, position 3
			// uses index 0 and position 4 uses index 8. Anything outside 0-9 gives -1.
			return i==0?1:i==1?2:i==2?3:i==3?0:i==4?8:i==5?7:i==6?9:i==7?4:i==8?5:i==9?6:-1;
		}
		/**
		 * Appends n frame images at the same left margin. The i-th one sits at top h+i*addH.
		 */
		private void addRec(int n,int w,int h,int addH){
			for (int i = 0; i < n; i++) {
				ImageItem rec = new ImageItem(getCell(20));
				rec.setMarginLeft(w);
				rec.setMarginTop(addH*i+h);
				this.append(rec);
			}
		}
		/**
		 * For example, n=3 and index=0 links 0 down to 1 and 1 down to 2, and 1 up to 0 and 2 up
		 * to 1. The ends get no wrap-around link.
		 */
		private void setConectIndex(int n,int index){
			for (int i = index; i < n+index; i++) {
				if(i<n+index-1)goods[i].setDownIndex(i+1);
				if(i>index)goods[i].setUpIndex(i-1);
			}
		}
		public void operation() {
			if(ui==UserInfo.myself){
				// For the player's own view, both r and roleAn point at the very same zb array as
				// Role.selfRole, so equipment changes show without copying.
				this.r.zb=roleAn.zb=Role.selfRole.zb;
				this.r.stop((byte)2);
			}else{
				this.r.setEq(ui.EqState);
				this.r.stop((byte)2);
			}
			count=0;
			for (int i = 0; i < goods.length; i++) {
				int index;
				index = changeIndex(i);
				// Another user's slots are filled from their equipment ids. An id of -1 or the
				// player's own id reads the shared UserInfo.eq array instead.
				if(ui.id!=-1&&ui.id!=UserInfo.myself.id){
					int itemid=ui.prop.Equipment[index];
					Item item=Item.getItem(itemid);
					if(goods[i].p.item!=item){
						goods[i].p.item=item;
					}
				}else{
					if(goods[i].p.item!=UserInfo.eq[index]){
						goods[i].p.item=UserInfo.eq[index];
					}
				}
				
				if(goods[i].p.item!=null){
					// Only items whose itemData is non-null count toward the rating.
					EquipmentItem eq=(EquipmentItem) ((Item)goods[i].p.item).itemData;
					if(eq!=null){
						this.count+=eq.Grading;
					}
				}
			}
			// The label is rebuilt and recentred only on change. For example, a Grading sum of
			// 1234 shows as 123.
			if(temCount!=count){
				lab.setLabel("战力："+(count/10));
				lab.setX(this.x+(w-lab.getW())/2);
				lab.layout();
				temCount=count;
			}
		}
		public void showInFront(Graphics g) {
			// Draws only while this composite and its container both have focus and the current
			// slot is focused.
			if(this.focused&&this.container.getFouced()){
				GoodsItem goods=(GoodsItem)this.currentControl;
				if(goods.getFocused()){
					int x = this.currentControl.getX();
					int y = this.currentControl.getY();
					String s = "";
					if (goods.p.item != null) {
						Item p =(Item)goods.p.item;
						s += p.name;
					} else {
						// An empty slot falls back to a slot name taken from the control's
						// position in tabItems.
						int index = this.tabItems.indexOf(this.currentControl);
						s += this.getName(index)  ;
					}
					int sw = font.stringWidth(s) + 4;
					// Centres the text box under the slot, then clamps it to the composite. For
					// example, a slot at x=5 that is 30 wide with a 60-wide box gives -10, which
					// is clamped to this.x.
					x += (goods.getW() - sw) / 2;
					if(x<this.x)
						x=this.x;
					else if(x+sw>this.x+this.w)
						x=this.x+this.w-sw;
					// The box is moved down by the slot's width.
					y += goods.getW();
					IU.drawExtend(g, this.AlphImage,x , y, sw,FONT_HEIGHT, 0);
					if (goods.p.item != null) {
						Item p =(Item)goods.p.item;
						g.setColor(p.getNameColor());
					} else {
						g.setColor(0xFFFFFF);
					}
					g.drawString(s, x + 2, y + 2, 0);
				}
			}
		}
		/**
		 * Two menu entries, paired by position with the codes 15 and 21.
		 */
		protected void setMenu(Pack p) {setCurrentScreen(new MenuScreen(new String[]{"1.查看","2.卸载"},new int[]{15,21},p));}
		protected void setTargetMenu(Pack p) {setCurrentScreen(new InfoScreen(p));}
		public boolean onFirePressed() {
			if(this.currentControl!=null){
				GoodsItem goods=(GoodsItem)this.currentControl;
				// Another user's item opens the read-only InfoScreen, while the player's own item
				// opens the action menu. Empty slots open nothing.
				if(ui.id!=-1&&ui.id!=UserInfo.myself.id){
					if(goods.p!=null&&goods.p.item!=null){
						setTargetMenu(goods.p);
					}
				}else{
					if(goods.p!=null&&goods.p.item!=null){
						setMenu(goods.p);
					}
				}
			}
			// Returns true on every path.
			return true;
		}
	}
