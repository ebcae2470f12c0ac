/*
 * Builds a scrollable detail view for one Task, with its title, goal conditions and progress,
 * ending NPC, selectable and fixed rewards, other rewards and description, stacked as framed
 * blocks in the body composite. The left command accepts (operate 0), deletes (1) or completes (2)
 * the task, depending on task status and the view type. Commands send request 127 or 128 through
 * the shared async connector. It calls back doRequest to write the payload and doResponse to
 * update the shared task list and cache. operation rebuilds the body while flash is set and moves
 * the selection frame onto the focused choice reward.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.util.GameString;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**任务描述界面
 */
public class TaskDesScreen extends BaseScreen implements CommProcess{
	
	/**
	 * Fixed reward items, built from task.rewardVector only when it is non-empty; a focused one
	 * opens an InfoScreen.
	 */
	protected GoodsItem[] reard;
	/**
	 * One item per pack in usv, in the same order; the chosen one is marked by its Pack.operate
	 * flag.
	 */
	protected GoodsItem[] chioceReward;
	protected Task task;
	/**
	 * View mode: 1 lets a status 1 or 2 task be completed instead of deleted, and 0 makes accept
	 * and complete pop one extra screen.
	 */
	protected byte type;
	/**
	 * Set when a choice reward pack still has icon 0; operation waits until every icon is
	 * non-zero, then forces a rebuild.
	 */
	protected boolean conditionFlash;
	/**选择商品的框*/
	protected FrameItem goodsSelect;
	/**
	 * 0 accept, 1 delete, 2 complete; it is also the first byte of request 127 and selects the
	 * branch in doResponse.
	 */
	protected byte operate;
	/**
	 * While true, the next operation call rebuilds the body; appendTaskDes clears it once
	 * task.name is present.
	 */
	protected boolean flash;
	/**
	 * Choice reward packs that pass the equipment allowUse filter, rebuilt on every layout.
	 */
	protected Vector usv=new Vector();
	
	/**
	 * Sets delete mode and type 2 without appendControl or init; flash is true, so the first
	 * operation call builds the body.
	 */
	public TaskDesScreen(Task task){
		this.task=task;
		this.type=2;
		this.operate=1;
		this.flash=true;
	}
	
	public TaskDesScreen(Task task,int type){
		this.task=task;
		this.title="任务查看";
		this.type=(byte)type;
		this.flash=true;
		appendControl();
		init();
	}
	/**
	 * Only status 0, 1 and 2 set a label; for status 1 the complete label is greyed, yet operate
	 * is still 2 and onLeftCommand sends nothing unless status is 2.
	 */
	protected void init(){
		if(task.status==0){
			setCommandLabel(leftCommand, "接受");
			this.operate=0;
		}else if(task.status==2 || task.status==1){
			if(type==1){
				if(task.status==1) leftCommand.setForegroundColor(0xb4b4b4);
				setCommandLabel(leftCommand, "完成");
				this.operate=2;
			}
			else{
				setCommandLabel(leftCommand, "删除");
				this.operate=1;
			}
			
		}
	}
	public void createBody(){
		appendTaskDes(body);
	}
	
	
	/**
	 * Each block is measured by getSize in lines and framed with height FONT_HEIGHT*lines+5 at the
	 * previous frame's bottom, with content margins taken relative to c.getY(); the variables h
	 * and w hold width and height respectively.
	 */
	protected void appendTaskDes(Composite c){
		c.removeAll();
		// Without a name the body stays empty and flash stays true, so operation retries the
		// build.
		if(task.name==null){
			return;
		}
		flash=false;
			int h=c.getW()-10;
			int w=FONT_HEIGHT*2;
			MyMessageComposite titleMess=new MyMessageComposite(h,w);
			titleMess.setMarginLeft(5);
			titleMess.setMarginTop(5);
			titleMess.intRealsizeMessage("<字体2><颜色ffff00>"+task.name);
			int des=titleMess.getSize();
			int x=c.getX();
			int y=c.getY();
			int frameH=c.getW();
			int frameW=FONT_HEIGHT*des+5;
			FrameItem frame=new FrameItem(4,x,y,frameH,frameW);
			frame.setVisible(false);
			c.append(frame);
			c.appendAdd(titleMess);
			
			h=c.getW()-10;
			// Reserves one line per condition plus one for the heading.
			w=FONT_HEIGHT*(task.condition.size()+1);
			MyMessageComposite targetMess=new MyMessageComposite(h,w);
			String str="<颜色ff960a>任务目标：<颜色ffffff><定位"+(targetMess.getW()-10-font.stringWidth("传送"))+"><目标"+task.id+">";
			for(int i=0;i<task.condition.size();i++){
				Object[] objs=(Object[])task.condition.elementAt(i);
				int[] keys=(int[])objs[0];
				str+=(String)objs[1];
				// Progress such as 3/10 is shown only when the target keys[3] is positive;
				// conditions without a target also get no line break from this loop.
				if(keys[3]>0){
					str+="  "+keys[2]+"/"+keys[3]+"\n";
				}
			}
			targetMess.intRealsizeMessage(str);
			des=targetMess.getSize();
			x=c.getX();
			y=c.getY()+frame.getH();
			frameH=c.getW();
			frameW=FONT_HEIGHT*des+5;
			frame=new FrameItem(4,x,y,frameH,frameW);
			c.append(frame);
			targetMess.setMarginLeft(5);
			targetMess.setMarginTop(frame.getY()-c.getY()+5);
			c.appendAdd(targetMess);
			
			h=c.getW()-10;
			w=FONT_HEIGHT*2;
			MyMessageComposite finalNpcMess=new MyMessageComposite(h,w);
			finalNpcMess.intRealsizeMessage("<颜色00b400>结束NPC：<颜色ffffff>"+task.npcName);
			des=finalNpcMess.getSize();
			x=c.getX();
			y=frame.getY()+frame.getH();
			frameH=c.getW();
			frameW=FONT_HEIGHT*des+5;
			frame=new FrameItem(4,x,y,frameH,frameW);
			frame.setVisible(false);
			c.append(frame);
			finalNpcMess.setMarginLeft(5);
			finalNpcMess.setMarginTop(frame.getY()-c.getY()+5);
			c.appendAdd(finalNpcMess);
			
			
			// Cleared so that a rebuild does not add the same packs twice.
			usv.removeAllElements();
			LabelItem tip;
			if(!task.chioceReward.isEmpty()){
				for(int i=0;i<task.chioceReward.size();i++){
					Pack p=(Pack)task.chioceReward.elementAt(i);
					if(p.item.icon==0){
						conditionFlash=true;
					}
					// Kind 1 packs are equipment, and those failing allowUse are left out of the
					// choices.
					if(p.item.kind==1){
						Item item=(Item) p.item;
						if(((EquipmentItem)item.itemData).allowUse()==false){
							continue;
						}
					}
					usv.addElement(p);
				}
				des=usv.size();
				x=c.getX();
				y=frame.getY()+frame.getH();
				frameH=c.getW();
				// One text line for the label plus one icon height per usable reward.
				frameW=FONT_HEIGHT+iconKW*des+5;
				frame=new FrameItem(4,x,y,frameH,frameW);
				frame.setVisible(false);
				c.append(frame);
				tip=new LabelItem("选择奖励：");
				tip.setForegroundColor(0xff960a);
				tip.setMarginLeft(3);
				tip.setMarginTop(frame.getY()-c.getY());
				c.append(tip);
				
				// Hidden until operation finds a focused choice reward.
				goodsSelect=new FrameItem(10,c.getW()-10-iconKW,FONT_HEIGHT);
				goodsSelect.setMarginLeft(5+iconKW);
				goodsSelect.setMarginTop(tip.getY()-c.getY()+tip.getH()+(iconKW-goodsSelect.getH())/2);
				goodsSelect.setVisible(false);
				c.append(goodsSelect);
				
				
				chioceReward=new GoodsItem[des];
				for(int i=0;i<chioceReward.length;i++){
					Pack p=(Pack)usv.elementAt(i);
					chioceReward[i]=creatGoodsItem(p);
					chioceReward[i].setMarginLeft(5);
					// Stacks rewards vertically, each one item height below the previous one.
					chioceReward[i].setMarginTop(tip.getY()-c.getY()+tip.getH()+chioceReward[i].getH()*i);
					c.appendAdd(chioceReward[i]);
				}
			}
			
			des=task.rewardVector.size();
			tip=new LabelItem("任务奖励：");
			tip.setForegroundColor(0xff960a);
			// Other rewards sit two per row, so the row count rounds up: 5 entries give 3 rows of
			// label height.
			int w2=(task.otherVector.size()/2+(task.otherVector.size()%2>0?1:0))*tip.getH();
			x=c.getX();
			y=frame.getY()+frame.getH();
			frameH=c.getW();
			frameW=tip.getH()+w2+iconKW*des+5;
			frame=new FrameItem(4,x,y,frameH,frameW);
			frame.setVisible(false);
			c.append(frame);
			tip.setMarginLeft(3);
			tip.setMarginTop(frame.getY()-c.getY()+5);
			c.append(tip);
			
			
			for(int i=0;i<task.otherVector.size();i++){
				int[] part=(int[])task.otherVector.elementAt(i);
				String title="";
				// part[0] is the reward kind; unlisted kinds get an empty title.
				if(part[0]==2){
					title="金钱：";
				}else if(part[0]==1){
					title=" 经验：";
				}else if(part[0]==3){
					title=" 荣誉：";
				}else if(part[0]==4){
					// part[1] is a 1-based index into HonorNames, so the value shown comes from
					// part[2] instead.
					title=GameString.HonorNames[part[1]-1]+" 声望：";
				}else if(part[0]==8){
					title=" 绑定币：";
				}
				LabelItem label;
				if(part[0]!=4)label=new LabelItem(title+part[1]);
				else label=new LabelItem(title+part[2]);
				// i%2 picks the left or right half and i/2 picks the row.
				label.setMarginLeft((c.getW()/2)*(i%2)+3);
				label.setMarginTop(tip.getY()-c.getY()+tip.getH()+tip.getH()*(i/2));
				c.append(label);
			}
			
			
			if(!task.rewardVector.isEmpty()){
				reard=new GoodsItem[des];
				for(int i=0;i<reard.length;i++){
					Pack p=(Pack)task.rewardVector.elementAt(i);
					reard[i]=creatGoodsItem(p);
					reard[i].setMarginLeft(5);
					reard[i].setMarginTop(tip.getY()-c.getY()+tip.getH()+w2+reard[i].getH()*i);
					c.appendAdd(reard[i]);
				}
			}
			
			// The width comes from the last frame, which spans c.getW().
			h=frame.getW()-10;
			w=frame.getH()-5;
			MyMessageComposite mess=new MyMessageComposite(h , w);			
			mess.intRealsizeMessage("<颜色ff960a>任务描述：<颜色ffffff>\n"+task.desc);
			des=mess.getSize();
			x=c.getX();
			y=frame.getY()+frame.getH();
			frameH=c.getW();
			frameW=FONT_HEIGHT*des+5;
			frame=new FrameItem(4,x,y,frameH,frameW);
			c.append(frame);
			mess.setMarginLeft(5);
			mess.setMarginTop(frame.getY()-c.getY()+5);
			c.appendAdd(mess);
			
			// Focus starts on the title block.
			c.setCurrent(titleMess);
	}
	
	protected GoodsItem creatGoodsItem(Pack p){
		return new GoodsItem(p,true);
	}
	
	
	/**选择奖励材料*/
	public void chioceReward(Pack p){
		// Single selection: every flag is cleared before p is marked.
		clearPack();
		p.operate=true;
	}
	public void clearPack(){
		if(chioceReward!=null){
			for(int i=0;i<chioceReward.length;i++){
				chioceReward[i].p.operate=false;
			}
		}
	}
	
	/**
	 * A lone usable reward counts as chosen without user action; otherwise the flagged one is
	 * returned, or null if none is flagged.
	 */
	public Pack getSelectReward(){
		if(usv.size()==1){
			return (Pack)usv.firstElement();
		}
		if(chioceReward!=null){
			for(int i=0;i<chioceReward.length;i++){
				if(chioceReward[i].p.operate){
					return chioceReward[i].p;
				}
			}
		}
		return null;
	}
	
	public void onFireCommand(){
		if(chioceReward!=null){
			for(int i=0;i<chioceReward.length;i++){
				if(chioceReward[i].getFocused()){
					// The menu codes are 15 for view and 9 for choose; initBack handles
					// operateType 9 by marking the pack.
					if(task.status==2 && usv.size()>1){
						setCurrentScreen(new MenuScreen(new String[]{"1.查看",
								"2.选择"},new int[] {
								15, 9 },chioceReward[i].p));
					}else{
						setCurrentScreen(new InfoScreen(chioceReward[i].p));
					}
					return;
				}
			}
		}
		if(reard!=null){
			for(int i=0;i<reard.length;i++){
				if(reard[i].getFocused()){
					setCurrentScreen(new InfoScreen(reard[i].p));
					return;
				}
			}
		}
		// With no reward focused, fire acts as the left command.
		onLeftCommand();
	}
	
	public void accepte(){
		if(operate==0){
			// Accepting is refused when myTask already holds Task.max tasks.
			if(Task.myTask.size()>=Task.max){
				Methods.addAlertMessage("任务栏已满，请删除其它任务再接受。");
			}else{
				Methods.httpConnector.asyncRequest(this, 127);
			}
		}
		else if(operate==1){
			// operate stays 1, so doResponse treats the reply as abandoning the task.
			task.status=0;
			Methods.httpConnector.asyncRequest(this, 127);
		}
	}
	
	protected void addMesage(){
		appendTaskDes(body);
	}
	
	public void operation(){
		if(conditionFlash){
			// 奖励图标尚未全部加载时，本次不做处理
			for(int i=0;i<task.chioceReward.size();i++){
				Pack p=(Pack)task.chioceReward.elementAt(i);
				if(p.item.icon==0){
					return;
				}
			}
			flash=true;
			conditionFlash=false;
		}
		if(flash){
			addMesage();
		}else if(chioceReward!=null){//当前奖励不为空
			boolean flag=false;
			for(int i=0;i<chioceReward.length;i++){
				if(chioceReward[i].getFocused()){
					goodsSelect.setVisible(true);
					// The rect is aligned with the item's top, while the frame is centred
					// vertically on the item.
					goodsSelect.rect.setY(chioceReward[i].getY());
					goodsSelect.setY(chioceReward[i].getY()+(chioceReward[i].getH()-goodsSelect.getH())/2);
					flag=true;
					break;
				}
			}
			if(flag==false){
				goodsSelect.setVisible(false);
			}
		}
	}
	
	
	public void onLeftCommand(){
		if(operate==0){
			// A task with getWindows shows its winText alert instead of being accepted here.
			if(task.getWindows){
				Methods.addAlertMessage(task.winText,1,15,task);
			}else{
				this.backPreScreen();
				accepte();
				if(type==0){
					backPreScreen();
				}
			}
			
		}else if(operate==2){
			if(task.status==2){
				
				if(!task.chioceReward.isEmpty()){
					Pack p=getSelectReward();
					if(p==null){
						Methods.addAlertMessage("请先选择奖励。");
						return;
					}
					// doRequest calls getSelectReward again when the request is written, so the
					// selection must still be set then.
					Methods.httpConnector.asyncRequest(this, 128);
				}else{
					Methods.httpConnector.asyncRequest(this, 127);
				}
				
			}
			// Screens are popped even when no request was sent; MessageScreen follows only for
			// status 2.
			this.backPreScreen();
			if(type==0){
				backPreScreen();
			}
			if(task.status==2){
				setCurrentScreen(new MessageScreen("任务查看",1,task));
			}
		}else if(operate==1){
			// Deletion is only confirmed here, through an alert carrying code 15 and the task.
			Methods.addAlertMessage("您确定要删除 <颜色ff960a>"+task.name+"<颜色ffffff>吗？",1,15,task);
		}
	}
	
	public void onRightCommand(){
		super.onRightCommand();
		// Leaving clears any chosen reward flag.
		clearPack();
	}
	
	public void initBack(){	
		if(operateType==9){
			Pack p=(Pack)backOb;
			chioceReward(p);
		}
	}
	public void  prompt(Graphics g){
		if(this.task.id==759 && ((task!=null && task.status==0) || task.status==2)){
			// Highlights the left command for task 759; menuTime%4 shifts the icon by one pixel to
			// make it bob.
			DrawImage(g, this.getCell(92), leftCommand.getX()+(leftCommand.getW()-getCell(92).getWidth())/2,leftCommand.getY()-getCell(92).getHeight()+(menuTime%4<2?0:1), 0, 0, getCell(92).getWidth(), getCell(92).getHeight(),Graphics.HCENTER|Graphics.VCENTER);
			drawFourCell(g,leftCommand.getX()+9,leftCommand.getY(),leftCommand.getW()-24,leftCommand.getH());
		}
	}
	
	protected void newBody(){
		body=new ClipComposite(w,bodyH);
	}
	
	/**
	 * Walks the preScreen chain from the current screen and returns the first TaskListScreen, or
	 * null.
	 */
	public Composite containScreen(){
		Composite temp=GameMidlet.getInstance().currentScreen;
		while(temp!=null){
			if(temp instanceof TaskListScreen){
				return temp;
			}
			temp=temp.preScreen;
		}		
		return null;
	}
	
	//向服务端写入请求数据
	public void doRequest(int requestType, DataOutputStream os) throws Exception{
		// 127 sends the operate byte then the task id as a short; 128 sends the task id then the
		// chosen item id as an int.
		switch(requestType){
			case 127:{
				//操作类型 任务编号
				os.writeByte(operate);
				os.writeShort(task.id);
				break;
			}
			case 128:{
				//任务编号 所选奖励物品编号
				Pack p=getSelectReward();
				os.writeShort(task.id);
				os.writeInt(p.item.id);
				break;
			}
		}
	
	}
	
	//处理服务端反馈信息
	public void doResponse(int responseType, DataInputStream is) throws Exception{
		StringUtil.println("任务操作："+responseType);
		switch(responseType){
			case 127:
			case 128:{
				//移除任务对象
				if(operate==2 || operate==1){
					Task.myTask.removeElement(task);
					ModelGameScreen.gameScreen.flashTask();
				}
				if(operate==1){//放弃任务
					task.status=0;
					// Resets each condition's progress count keys[2] so a later accept starts from
					// zero.
					for(int i=0;i<task.condition.size();i++){
						Object[] object=(Object[])task.condition.elementAt(i);
						int[] keys=(int[])object[0];
						keys[2]=0;
					}
					//通知旧的界面更新
					Composite c=containScreen();
					if(c!=null){
						// The list screen receives operateType 1 with this task through its
						// initBack.
						c.setOperateType(1);
						c.setOperateBackOb(task);
						c.initBack();
					}
					
				}else if(operate==2){//完成任务
					//删除任务缓存
					Task.taskCache.remove(new Integer(task.id));
				}
				break;
			}
			

			
		}
	}
}
