/*
 * Shows the player's accepted or available tasks grouped by map name, under a two-tab page card.
 * createBody sends request 133 asynchronously and at once builds the list from Task.myTask.
 * doResponse then refills Task.enableTask and rebuilds only if the second tab is showing. init
 * groups tasks into TaskClassify entries in mapVec, opens one group, and resizePreferHeight stacks
 * one TaskRecComposite per group inside the clip composite. Tab switches and the fire key read the
 * focused tab and call init again.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.composite.TaskRecComposite;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 任务列表
 *
 */
public class TaskListScreen extends BaseScreen implements CommProcess {
    /**已接/可接*/
	protected PageCardItem page;
	protected ClipComposite composite;

	//地图分类
	protected Vector mapVec;

	public TaskListScreen() {
		super("任务列表");
	}

	/**
	 * Rebuilds the grouped list from the given vector. composite and mapVec are cleared first so
	 * repeated calls never duplicate groups. createBody must have created both before the first
	 * call.
	 */
	public void init(Vector tasks){
		int i;
		composite.removeAll();
		mapVec.removeAllElements();

		for (i=0;i<tasks.size();i++){
			Task task=(Task)tasks.elementAt(i);
			// Skipping applies only when the vector passed is the shared Task.enableTask itself
			// (identity check) and the quality setting hides tasks. Then a task is dropped when
			// its level plus 5 is below the player's: a level 10 task is hidden at player level 16
			// but kept at 15.
			if (tasks==Task.enableTask && task.level+5<UserInfo.myself.level && Quality.gameQuality.taskHide==true){
				continue;
			}
			TaskClassify t=new TaskClassify(task.mapName);//建立一个地图对象
			// indexOf finds an existing group through TaskClassify equality, so the new object is
			// stored only when no match is found and is otherwise discarded.
			int index=mapVec.indexOf(t);
			if (index==-1){
				mapVec.addElement(t);
				t.taskVector.addElement(task);
			} else {
				TaskClassify t1=(TaskClassify)mapVec.elementAt(index);
				t1.taskVector.addElement(task);
			}
		}

		// With several groups only the one named like the current map is opened, and none is
		// opened when no name matches or the list is empty. A single group is always opened.
		if (mapVec.size()!=1){
			for (i=0;i<mapVec.size();i++){
				TaskClassify t=(TaskClassify)mapVec.elementAt(i);
				if (t.name.equals(World.map.worldDate.mapName)==true){
					t.open=true;
					t.enterList=true;
					break;
				}
			}
		} else {
			TaskClassify t=(TaskClassify)mapVec.firstElement();
			t.open=true;
			t.enterList=true;
		}
		int ch=resizePreferHeight();
		composite.setPreferHeight(ch);

		// Focuses the list and its first open group; when no group is open the focus is left
		// unchanged.
		for (i=0;i<composite.tabItems.size();i++){
			TaskRecComposite t=(TaskRecComposite)composite.tabItems.elementAt(i);
			if (t.taskClass.open==true){
				body.setCurrent(composite);
				composite.setCurrent(t);
				break;
			}
		}
	}

	public void onRightCommand(){
		backGameScreen();
	}

	/**
	 * Each group composite is placed below the previous ones by summing heights. For example,
	 * heights 40 and 60 give top margins 0 and 40 and a return value of 100.
	 */
	public int resizePreferHeight(){
		int ch=0;
		for (int i=0;i<mapVec.size();i++) {
			TaskClassify t=(TaskClassify)mapVec.elementAt(i);
			TaskRecComposite rec=creatTaskRecComposite(t);
			rec.setMarginTop(ch);
			composite.appendAdd(rec);
			ch+=rec.getH();
		}
		return ch;
	}

	protected TaskRecComposite creatTaskRecComposite(TaskClassify t){
		// The flag passed is true while the first ("已接") tab is selected.
		return new TaskRecComposite(t,page.x_Index==0,composite.getW());
	}

	/**
	 * Rebuilds the group composites, lays them out again at the current screenOffsetY, and
	 * refreshes the scrollbar when one exists. It then refocuses the item at the composite's Y
	 * index.
	 */
	public void resizeList(){
		composite.removeSaveIndex();
		int ch=resizePreferHeight();
		composite.setPreferHeight(ch);
		composite.layoutScroll(composite.screenOffsetY,false);
		if (composite.scrollbarY!=null)
			composite.scrollbarY.setOffset();
		composite.setCurrent((Control)composite.tabItems.elementAt(composite.getYIndex()));
	}

	public void createBody(){
		// The response handler rebuilds only when the second tab is active, so the first view
		// comes from Task.myTask below. mapVec has to exist before that init call.
		Methods.httpConnector.asyncRequest(this, 133);
		mapVec=new Vector();

		page=new PageCardItem(new String[]{"已接","可接"},body.getW(),body.getH(),0,false);
		body.append(page);//把page附加到body上
		//setCurrent后控件成为焦点
		body.setCurrent(page);

		// Shows the accepted count over Task.max, right-aligned with a 20 px gap.
		LabelItem lab=new LabelItem(Task.myTask.size()+"/"+Task.max);
		lab.setMarginLeft(body.getW()-lab.getW()-20);
		body.append(lab);

		// The list fills the body height left below the page card, with a 2 px gap.
		composite=new ClipComposite(w,body.getH()-page.getH()-2);
		composite.setMarginTop(page.getH()+2);
		composite.setFocusable(true);
		composite.setLayout(new RelativeLayout());

		body.appendAdd(composite);

		init(Task.myTask);
	}

	public void pageRight(Event e){
		super.pageRight(e);
		pagePressed();
	}

	public void pageLeft(Event e){
		super.pageLeft(e);
		pagePressed();
	}

	/**
	 * 页标的选项被按下
	 */
	private void pagePressed(){
		getEnableTaskSimpList();
	}

	/**
	 * 按当前页标刷新已接或可接任务列表
	 */
	private void getEnableTaskSimpList() {
		// Rebuilds only while the page card has focus: index 0 shows accepted tasks, any other
		// index shows available ones.
		if (page.getFocused()==true) {
			if (page.x_Index==0) {
				init(Task.myTask);
			} else {
				init(Task.enableTask);
			}
		}
	}

	public void onFireCommand(){
		getEnableTaskSimpList();
	}

	public void initBack(){
		// Operation 1 returns a Task in backOb. It is removed from the accepted list, and the
		// title count and the list are refreshed.
		if (operateType==1){
			Task task=(Task)backOb;
			Task.myTask.removeElement(task);
			setTitle("任务列表("+ Task.myTask.size() + "/" + (int)Task.max + ")");

			init(Task.myTask);
		}
	}

	public void prompt(Graphics g){
		// On map 2001, draws cell 92 over the row of task 816 in each open group. menuTime%4 moves
		// it by 0 or 1 px. Index i into tabItems matches mapVec because resizePreferHeight appends
		// one composite per group in order.
		if (World.map.worldDate.mapId==2001){
			for (int i=0;i<mapVec.size();i++){
				TaskClassify t=(TaskClassify)mapVec.elementAt(i);
				if (t.open==true){
					TaskRecComposite rec=(TaskRecComposite)composite.tabItems.elementAt(i);
					for (int j=0;j<rec.tabItems.size();j++){
						Control control=(Control)rec.tabItems.elementAt(j);
						if (control instanceof MessageRectComposite){
							MessageRectComposite c=(MessageRectComposite)control;
							Task task=(Task)c.ob;
							if (task.id==816){
								int x=rec.getX()+rec.getW()/2;
								int y=rec.getY()+word_H*j;
								DrawImage(g,getCell(92),x-10,y-getCell(92).getHeight()+(menuTime%4<2?0:1),0,0,getCell(92).getWidth(),getCell(92).getHeight(),3);
								break;
							}
						}
					}
				}
			}
		}
	}

	public void dispose(){
		super.dispose();
		mapVec.removeAllElements();
	}

	/**
	 * 请求无需写入数据
	 * @param dos
	 * @throws Exception
	 */
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {

	}

	/**
	 * 数据解析
	 * @param dis
	 * @throws Exception
	 */
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		switch(cmd){
		case 133:
			// The count is one unsigned byte, and old available tasks are cleared before parsing.
			int reccnt=dis.read();
			Task.enableTask.removeAllElements();
			for (int i=0;i<reccnt;i++){
				Task task=new Task();
				task.doResponse(133,dis);
				Task.enableTask.addElement(task);
			}

			if (page.x_Index==1){
				init(Task.enableTask);
			}
			break;
		}
	}
}
