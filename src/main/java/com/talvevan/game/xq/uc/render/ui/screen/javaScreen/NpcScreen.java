/*
 * Shows an NPC's dialog text and, when the dialog offers functions, a selectable list of them
 * beneath it. Picking a function either switches to a linked dialog, opens another screen, or
 * starts a numbered request through the shared HTTP connector with this screen as the CommProcess.
 * init rebuilds both message areas from the current dialog, listing stories first, then tasks,
 * then all other types. operation drives the first build through the flash flag and can jump
 * straight into a task when the dialog holds only tasks. tempFun keeps the last picked function so
 * doRequest and doResponse know what to send and how to read the reply.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Book;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.NpcFunction;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//npc界面
public class NpcScreen extends BaseScreen implements CommProcess{
	/**
	 * Starts true and is set again when a linked dialog is chosen; operation builds the body while
	 * it is true and clears it only when the dialog's own flash flag is set.
	 */
	boolean flash=true;
    com.talvevan.game.xq.uc.model.Dialog dialog;
    MyMessageComposite mess,dialogmess;
    NpcInfo info;
    public NpcScreen(NpcInfo info)
    {
    	super(info.name);
    	this.info=info;
    	this.dialog=info.dialog;
    	// Records this NPC in Role's static dialog target.
    	Role.dialogTarget=info;
    }
   
    public void init()
    {
    	// Drops both composites and empties body first, so init can run again whenever the current
    	// dialog changes.
    	mess=null;
    	dialogmess=null;
    	body.removeAll();
    	dialogmess=new MyMessageComposite(body.getW()-20,body.getH()-10);
    	dialogmess.setFocusable(false);
    	dialogmess.setMarginLeft(10);
    	dialogmess.setMarginTop(5);
    	// Text is laid out only for a dialog whose flash flag is set; otherwise the area is added
    	// empty.
    	if(dialog.flash)
    	{
    		dialogmess.intRealsizeMessage(dialog.text);
    	}
    	body.append(dialogmess);
    	if(!dialog.severList.isEmpty())
    	{
    		// The function list sits below the dialog text: its top margin is the text height plus
    		// 5, and its height is what remains of body.
    		mess=new MyMessageComposite(body.getW()-20,body.getH()-5-dialogmess.getH());
    		mess.setMarginLeft(10);
        	mess.setMarginTop(dialogmess.getH()+5);
        	body.appendAdd(mess);
        	Vector storyV=new Vector();
	    	Vector taskV=new Vector();
	    	Vector otherV=new Vector();
	    	// Splits functions into stories (type 9), tasks (type 7) and every other type.
	    	for(int i=0;i<dialog.severList.size();i++)
	    	{
	    		NpcFunction fu=(NpcFunction)dialog.severList.elementAt(i);
	    		if(fu.type==9)
	    		{
	    			//故事
	    			Book.getBook(fu.id);
	    			storyV.addElement(fu);
	    		}else if(fu.type==7)
	    		{
	    			//任务
	    			Task.getTask(fu.id);
	    			taskV.addElement(fu);
	    		}else {
	    			if(fu.type==1)
	    			{
	    				com.talvevan.game.xq.uc.model.Dialog.getNpcDialog(fu.id);
	    			}
	    			otherV.addElement(fu);
	    		}
	    	}
	    	// Moves tasks in status 2 forward: each position holding a task in another status
	    	// swaps with the first later task in status 2. Example: statuses [0,1,2] become
	    	// [2,1,0] at i=0; at i=1 no later status 2 remains, so the order stays.
	    	for(int i=0;i<taskV.size()-1;i++)
	    	{
	    		NpcFunction fu=(NpcFunction)taskV.elementAt(i);
	    		Task task=Task.getTask(fu.id);
	    		if(task.status!=2)
        		{
	    			for(int j=i+1;j<taskV.size();j++)
	    			{
	    	    		NpcFunction fu2=(NpcFunction)taskV.elementAt(j);
	    	    		Task task2=Task.getTask(fu2.id);
                		if(task2.status==2)
                		{
                			taskV.setElementAt(fu2, i);
            	    		taskV.setElementAt(fu,j);
                			break;
                		}
	    			}
        		}
	    	}
	    	// Appends tasks, then the rest, after the stories, giving the display order stories,
	    	// tasks, others.
	    	for(int i=0;i<taskV.size();i++)
	    	{
	    		storyV.addElement(taskV.elementAt(i));
	    	}
	    	for(int i=0;i<otherV.size();i++)
	    	{
	    		storyV.addElement(otherV.elementAt(i));
	    	}
	    	for(int i=0;i<storyV.size();i++)
	    	{
	    		NpcFunction fu=(NpcFunction)storyV.elementAt(i);
	    		if(fu.type==9)
	    		{
	    			//故事
	    			Book.getBook(fu.id);
	    		}else if(fu.type==7)
	    		{
	    			//任务
	    			Task.getTask(fu.id);
	    		}else {
	    			if(fu.type==1)
	    			{
	    				com.talvevan.game.xq.uc.model.Dialog.getNpcDialog(fu.id);
	    			}
	    		}
	    		// Functions without a title get no row.
	    		if(fu.title!=null)
	    		{
		    		String s;
		    		// Stories are prefixed with cell 83; all other types get cell 64 between
		    		// spacing tags.
		    		if(fu.type==9)
		    		{
		    			s="<单元83><间隔5>"+fu.title;
		    		}else {
		    			s="<间隔3><单元64><间隔8>"+fu.title;
		    		}
		    		if(fu.type==7)
		    		{
		    			Task task=Task.getTask(fu.id);
		    			// Task rows get a status icon: 65 by default, or 67, 60, 59 or 71 for
		    			// statuses 1, 2, 4 and 3.
		    			int picid=65;
		    			if(task.status==1)
		    			{
		    				picid=67;
		    			}else if(task.status==2)
		    			{
		    				picid=60;
		    			}else if(task.status==4)
		    			{
		    				picid=59;
		    			}else if(task.status==3)
		    			{
		    				picid=71;
		    			}
		    			// The position tag puts the icon's right edge 23 pixels from the list's
		    			// right edge: a list 200 wide and an icon 16 wide give a position of 161.
		    			s+="<定位"+(mess.getW()-23-getCell(picid).getWidth())+">"
		    			     +"<单元"+picid+">";
		    		}
		    		// Attaches the function to the row so onFireCommand can read it back from the
		    		// selected rect.
		    		mess.setMessage(s,fu);
	    		}
	    	}
    	}
    }
    public void initBack()
    {
    	init();
    }
    @Override
	public void onLeftCommand()
    {
    	// With functions to pick from, the left command keeps the base behaviour; a plain dialog
    	// just closes the screen.
    	if(dialog!=null&&!dialog.severList.isEmpty())
    	{
    		super.onLeftCommand();
    	}else {
    		this.backPreScreen();
		}
    }
    @Override
	public void onRightCommand()
    {
		// Steps back along the lastDialog chain built by case 1 of onFireCommand and rebuilds; at
		// the first dialog the screen closes.
		if(dialog!=null&&dialog.lastDialog!=null)
		{
			this.dialog=dialog.lastDialog;
			init();
		}
		else
		{
			this.backPreScreen();
		}
    }
    /**
     * Opens the given task's description if its status is 0 or 2; any other function or status
     * falls back to the search over all tasks.
     */
    private void gotoNextTask(NpcFunction fu)
    {
    	if(fu.type==7)
    	{
    		Task task=Task.getTask(fu.id);
    		if(task.status==0||task.status==2)
    		{
    			GameMidlet.getInstance().setTaskDesScreen(task, 1);
    			return;
    		}
    	}
    	gotoNextTask(false);
    }
    //是否只有任务功能
    public boolean onlyTask()
    {
    	// Also returns true for an empty function list.
    	for(int i=0;i<dialog.severList.size();i++)
    	{
    		NpcFunction fu=(NpcFunction)dialog.severList.elementAt(i);
    		if(fu.type!=7)
    		{
    			return false;
    		}
    	}
    	return true;
    }
    //打开第一个处于指定状态的任务
    private boolean gotoNextTask(boolean test,int status)
    {
    	// Scans severList in its stored order, not the sorted display order, and opens the first
    	// task with the given status, returning whether one was found.
    	for(int i=0;i<dialog.severList.size();i++)
    	{
    		NpcFunction fu=(NpcFunction)dialog.severList.elementAt(i);
    		if(fu.type==7)
    		{
    			Task task=Task.getTask(fu.id);
    			if(task.status==status)
    			{
    				if(!test)
    				{
    					GameMidlet.getInstance().setTaskDesScreen(task, 1);
    					return true;
    				}
    				GameMidlet.getInstance().setTaskDesScreen(task, 1);
    				return true;
    			}
    		}
    	}
    	return false;
    }
    public boolean gotoNextTask(boolean test)
    {
    	// Tries status 2 first; if one opens, the result is false and status 0 is not tried,
    	// otherwise the result is whether a status-0 task opened.
    	return !gotoNextTask(test,2)?gotoNextTask(test,0):false;
    }
    public void createBody() {//后面的不创建了
    }
    
    //点击功能
    NpcFunction tempFun;
    public void onFireCommand()
    {
    	// Without a function list, the fire key closes the screen.
    	if(mess!=null&&!mess.tabItems.isEmpty())
    	{
    		if(!mess.tabItems.isEmpty())
    		{
	    		MessageRectComposite rect=(MessageRectComposite)mess.currentControl;
		    	// Rows without an attached function do nothing.
		    	if(rect.getObject()!=null)
		    	{
		    		tempFun=(NpcFunction)rect.getObject();
		    		switch(tempFun.type)
		        	{
		        	case 1:
		        		// Switches only to a linked dialog that has text, linking back through
		        		// lastDialog and setting flash so operation rebuilds the body.
		        		com.talvevan.game.xq.uc.model.Dialog nextDialog=com.talvevan.game.xq.uc.model.Dialog.getDialog(tempFun.id);
		        		if(nextDialog!=null&&nextDialog.text!=null)
		        		{
			        		com.talvevan.game.xq.uc.model.Dialog tempDialog=dialog;
			        		this.dialog=nextDialog;
			        		dialog.lastDialog=tempDialog;
			        		flash=true;
		        		}
		        		break;
		        	case 2:
		        		//商店
		        		GameMidlet.getInstance().setShopUniversal(tempFun.id);
		        		break;
		        	case 4:
		        		GameMidlet.getInstance().setPaimai();//拍卖
		        		break;
		        	case 5:
		        	{
		        		// doRequest sends the NPC id, the function id and WorldDate.mapMomory for
		        		// order 159, and the reply returns to the game screen.
		        		Methods.httpConnector.asyncRequest(this,159);
		        	}
		        	break;
		        	case 7:
		        	{
		        		//开启任务
		        		Task task=Task.getTask(tempFun.id );
		        		// Only tasks whose name is loaded are opened.
		        		if(task.name!=null)
		        		GameMidlet.getInstance().setTaskDesScreen(task, 1);
		        		
		        	}
		        	break;
		        	case 8:
		    			Methods.httpConnector.asyncRequest(this, 67);
		        		break;
		        	case 9:
		        	{
		        		//开启说书
		        		Book book=Book.getBook(tempFun.id);
		        		//打开故事面板
		        		if(book!=null)
		        		setCurrentScreen(new StoryScreen(book));
		        	}
		        		break;
		        	case 11:
		        		Methods.httpConnector.asyncRequest(this, 163);
		        		break;
		        	case 13://布告栏
		        		GameMidlet.getInstance().setPostListScreen();
		        		break;
		        	case 14://强化
		        		GameMidlet.getInstance().setStrength();
		        		break;
		        	case 15://镶嵌
		        	case 16://打孔
		        	case 17://重生
		        	case 18://改造
		        		// Types 15 to 18 map to update screen modes 1 to 4.
		        		GameMidlet.getInstance().setUpdateScreen(tempFun.type-14);
		        		break;
		        	case 19:
		        	case 20:
		        	case 21:
		        	case 22:
		        	case 23:
		        	case 24:
		        	case 25:
		        	case 26:
		        		// Types 19 to 26 only raise confirmation alert 29, naming the function's
		        		// title.
		        		Methods.addAlertMessage("您确定要"+tempFun.title+"吗？",1,29,null);
		        		break;
		        	case 27:
		        	case 28:
		        	case 29:
		        	case 30:
		        		// Types 27 to 30 share order 136, whose reply opens the learning screen
		        		// for that type.
		        		Methods.httpConnector.asyncRequest(this, 136);
		        		break;
		        	case 31:
		        	case 32:
		        		// Types 31 and 32 share order 135.
		        		Methods.httpConnector.asyncRequest(this, 135);
		        		break;
		        	case 33:
		        	{
		        		setCurrentScreen(new CounterpartScreen(tempFun.id));
		        		break;
		        	}
		        	case 34:		//元宝替代品查询
		        		Methods.httpConnector.asyncRequest(this, 193);
		        		break;
		        	case 35://仓库
		        		GameMidlet.getInstance().setWareScreen();
		        		break;
		        	case 36://大师赛
		        		GameMidlet.getInstance().setInputScreen(22,null);
		        		break;
		        	case 37://开启灵力
		        		GameMidlet.getInstance().setUpdateScreen(9);
		        		break;
		        	case 38://使用禁言令
		        		Methods.httpConnector.asyncRequest(this, 164);
		        		break;
		        	case 39://交易市场
		        	{
		        		Vector v=new Vector();
		        		v.addElement("其他交易");
		        		v.addElement("本人交易");
		        		GameMidlet.getInstance().setListScreen("交易市场", 7, v);
		        		
		        		break;
		        	}
		        	case 40:
		        	{
		        		//活动礼包
		        		ListScreen list=new ListScreen("活动礼包",10,new Integer(tempFun.id));
		        		setCurrentScreen(list);
		        		
		        		break;
		        	}
		        	}
		    	}
    		}
   	}else{
   		this.backPreScreen();
   	}
    }

	/**
	 * When any of four prompt ids is showing, draws cell 92 beside the first story row, shifted
	 * right one pixel during two of every four menuTime ticks.
	 */
	public void prompt(Graphics g)
	{
		int offset=1;
		if(GF.showPrompt(791,1)||
				GF.showPrompt(834,1)||
				GF.showPrompt(835,1)||
				GF.showPrompt(836,1))
		{
			for(int index=0;index<dialog.severList.size();index++)
			{
				NpcFunction fu=(NpcFunction)dialog.severList.elementAt(index);
	    		if(fu.type==9)
	    		{
	    			// Row height is FONT_HEIGHT, indexed by the position in severList.
	    			int i=menuTime%4;
	    			DrawImage(g,getCell(92),w-getCell(92).getHeight()-20+(i<2?0:offset),
	    					mess.getY()+FONT_HEIGHT*index+(FONT_HEIGHT-getCell(92).getWidth())/2,
							0,0,getCell(92).getWidth(),getCell(92).getHeight(),6);
	    			break;
	    		}
			}
		}
	}
	/**
	 * Set from outside this screen; when this screen is current and its dialog holds only tasks,
	 * including this one, operation opens that task once and clears the field.
	 */
	public static NpcFunction newAddFun;//为了实现自动点击任务
	public void operation()
	{
		if(flash)
    	{
    		if(dialog.flash )//有动画
    		{
    			if(this.dialog.text!=null)
    			{
        			// After the build, a dialog made only of tasks opens one of them at once.
        			init();
        			if(onlyTask())
        			{
        				gotoNextTask(false);
        			}
    			}
    			flash=false;
    		}
    		else {
    			// Without the dialog's flash flag, the dialog is swapped for the NPC's built-in
    			// one when it has an id; flash stays set, so the next tick checks again.
    			if(info.dialogId>0)
    			{
    				dialog=com.talvevan.game.xq.uc.model.Dialog.getNpcDialog(info.dialogId);//获得不动画的内置对话
    			}
    		}
    	}
    	else if(dialog.severList.contains(newAddFun)&&onlyTask()&&newAddFun!=null)
    	{
    		if(this==GameMidlet.getInstance().currentScreen)
    		{
	    		if(newAddFun.type==7)
	    		{
	    			gotoNextTask(newAddFun);
	    			
	    		}
	    		newAddFun=null;
    		}
    	}
	}
	public void dispose()
	{
		super.dispose();
		// Clears the static pending function so it does not carry into a later NPC screen.
		newAddFun=null;
	}
	public void doRequest(int order, DataOutputStream dos) throws Exception {
		switch(order)
		{
	    case 140:
	    	// Sends the type offset from 19: type 21 sends 2.
	    	dos.writeByte(tempFun.type-19);
	    	break;
	    case 159:
	        dos.writeInt(info.id);
	        dos.writeShort(tempFun.id);
	        StringUtil.writeString(dos,WorldDate.mapMomory);
	        break;
	    case 193://寻找替代品
	    case 67:
	    	// Orders 193 and 67 send the function id as a short.
	    	dos.writeShort((short)tempFun.id);
	    	break;
	    case 136:
	        //功能功能id
	    	dos.writeByte(tempFun.type-27+2);
	    	break;
	    case 135:
	    	//功能功能id
	    	dos.writeByte(tempFun.type+6-31);
	    	
	    	for(int i=0;i<6;i++)
	    	dos.writeByte((byte)-1);
	    	
	    	break;
	    
	    case 163:
	    case 164:
	        // Sends only the low byte of the function id.
	        dos.writeByte(tempFun.id);
	        break;
	    }
	}

	public void doResponse(int order, DataInputStream dis) throws Exception {
		switch(order)
		{
	    case 140:
	    	// Queues follow-up order 142 with no data.
	    	GF.queueRequest(null, 142);
	        break;
	    case 159:
	    	backGameScreen();
	        break;
	    case 136://生活学习列表
	        // read gives an unsigned count from 0 to 255; each formula is parsed in order, listed
	        // and cached by its id.
	        int len=dis.read();
	        Vector formulaList=new Vector();
	        for(int i=0;i<len;i++)
	        {
	        Formula f=new Formula();
	            f.doResponse(136, dis);
	            formulaList.addElement(f);
	            Formula.formulaCache.add(new Integer(f.id), f);
	        }
	        //功能界面
	        setCurrentScreen(new LifeLearnScreen(tempFun.type-27,formulaList));
	        break;
	    case 163:
	    	//酒馆任务列表
	    	int tlen=dis.read();
	        Vector taskV=new Vector();
	        for(int i=0;i<tlen;i++)
	        {
	        	Task task=new Task();
	        	 // One byte before each task record is read and not kept.
	        	 dis.read();
	        	 task.doResponse(124, dis);
	        	 // The tag byte follows the task data.
	        	 task.taskTag=dis.readByte();
	        	 taskV.addElement(task);
	        	 Task.taskCache.add(new Integer(task.id), task);
	        }
	        
	        setCurrentScreen(new MessageScreen("酒馆任务",3,taskV));
	        break;
		}
	}
}
