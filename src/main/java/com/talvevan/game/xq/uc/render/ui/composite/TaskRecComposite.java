/*
 * Builds one collapsible task category in a task list: a focusable header frame with an open or
 * closed icon and the category name, and, when open, one MessageRectComposite row per task. Rows
 * show level, name and type plus either a status icon with condition lines or the NPC name,
 * depending on showCondition. Fire on the header toggles open and calls resizeList on the
 * enclosing TaskListScreen; fire on a row opens an action menu for its task. computeH and
 * appendItems must add the same per-task heights so h matches the laid-out rows.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TaskListScreen;

public class TaskRecComposite extends SubComposite{

	/**
	 * onFirePressed checks this frame's focus to tell the header from task rows.
	 */
	protected FrameItem frame;

	public TaskClassify taskClass;
	/**
	 * True gives each task one row plus one line per condition and a four-entry menu; false gives
	 * one row and a two-entry menu.
	 */
	protected boolean showCondition;

	/**
	 * Starts one word row high; appendItems grows h when the category is open.
	 */
	public TaskRecComposite(TaskClassify taskClass,boolean showCondition,int w){
		super();
		setLayout(new RelativeLayout());
		this.taskClass = taskClass;
		this.showCondition = showCondition;
		this.w = w;
		h = word_H;
		focusable = true;
	}

	/**
	 * ch is the y offset of the next task row, starting just below the header.
	 */
	public void appendItems(){
		frame = new FrameItem(-1, w, word_H);
		frame.setFocusable(true);
		append(frame);
		setCurrent(frame);

		// Cell 37 when open, 36 when closed.
		ImageItem img = new ImageItem(taskClass.open? getCell(37):getCell(36));
		img.setMarginLeft(5);
		// Centres the icon vertically in the header.
		img.setMarginTop((frame.getH()-img.getH())/2);
		append(img);

		LabelItem lab = new LabelItem(taskClass.name,font);
		lab.setForegroundColor(0xffff00);
		lab.setMarginLeft(img.getW()+10);
		lab.setMarginTop(4);
		append(lab);

		int addH;
		int ch = word_H;
		if(taskClass.open){
			// h is set before any rows are appended, from the same sums used below.
			h = computeH();
			for (int j = 0; j < taskClass.taskVector.size(); j++) {
				Task task = (Task)taskClass.taskVector.elementAt(j);

				if(showCondition){
					// E.g. word_H 20 with two conditions gives 60.
					addH = word_H * (task.condition.size() + 1);
				}
				else
					addH = word_H;

				MessageRectComposite rec = new MessageRectComposite(w, word_H);
				rec.setObject(task);
				rec.setMarginTop(ch);
				appendAdd(rec);

				LabelItem name = new LabelItem("(" + task.level + ")" + task.name,font);
				name.setW(rec.getW() / 2 - 15);
				name.setMarginLeft(15);
				name.setMarginTop((rec.getH() - name.getH()) / 2);
				rec.append(name);

				// TaskType is indexed from type - 1, so types start at 1.
				LabelItem name1 = new LabelItem(Task.TaskType[task.type - 1],font);
				name1.setMarginLeft(rec.getW() / 2);
				name1.setMarginTop((rec.getH() - name1.getH()) / 2);
				rec.append(name1);

				if (showCondition){
					// Status 1, 2, 3 and 4 pick their own cells; any other status keeps 65.
					int picid = 65;
					if (task.status == 1){
						picid = 67;
					}else if (task.status == 2){
						picid = 60;
					}else if (task.status == 4){
						picid = 59;
					}else if (task.status == 3) {
						picid = 71;
					}

					ImageItem img2 = new ImageItem(getCell(picid));

					img2.setMarginLeft(rec.getW() - img2.getW() - 15);
					img2.setMarginTop((rec.getH() - img2.getH()) / 2);
					rec.append(img2);

					// Condition lines go on this composite, not on the row, at rec.getH() + ch +
					// word_H * k + 4.
					for (int k = 0; k < task.condition.size(); k++) {
						Object[] condition = (Object[]) task.condition.elementAt(k);
						int[] cons = (int[]) condition[0];
						String info = (String) condition[1];

						//寻路去掉
						int idx = info.indexOf("<寻路");
						// Keeps the text before "<寻路", the text after the marker up to the next
						// comma, and the text after the first ">"; e.g. "go <寻路Inn,5>now" becomes
						// "go Innnow".
						if (idx > -1) {
							String newInfo = info.substring(0, idx);
							newInfo += info.substring(idx + 3,
									info.indexOf(",", idx));
							newInfo += info.substring(info
									.indexOf(">") + 1, info.length());
							info = newInfo;
						}

						// Progress shows only when a target is set, e.g. cons[2] 3 and cons[3] 5
						// append "  3/5".
						if (cons[3] > 0)
							info += "  " + cons[2] + "/" + cons[3];

						LabelItem lab1 = new LabelItem(info,font);
						lab1.setW(w - 15);

						// Grey while the count is below the target, white once reached.
						if (cons[2] < cons[3]) {
							lab1.setForegroundColor(0xb4b4b4);
						}else{
							lab1.setForegroundColor(0xffffff);
						}
						lab1.setMarginLeft(15);
						lab1.setMarginTop(rec.getH()+ch+word_H*k + 4);
						append(lab1);
					}
				}else{
					LabelItem npcName = new LabelItem(task.npcName,font);
					// The NPC name is capped at half the row width minus 40 and right-aligned 5 px
					// from the row edge.
					int old_w = (rec.getW()/2)-40;
					if(old_w < npcName.getW())
						npcName.setW(old_w);
					else
						old_w = npcName.getW();

					npcName.setMarginLeft(rec.getW()-old_w-5);
					npcName.setMarginTop((rec.getH()-npcName.getH())/2);

					rec.append(npcName);
				}
				// Same step as computeH, so rows land inside the precomputed height.
				ch += addH;
			}
		}
	}

	/**
	 * One word row for the header plus each task's height, as in appendItems.
	 */
	private int computeH(){
		int ch = word_H;
		for (int j = 0; j < taskClass.taskVector.size(); j++) {
			Task task = (Task)taskClass.taskVector.elementAt(j);
			int addH;
			if(showCondition){
				addH = word_H * (task.condition.size() + 1);
			}
			else
				addH = word_H;
			ch += addH;
		}
		return ch;
	}

	/**
	 * Menu labels and action ids pair up by position.
	 */
	protected void gotoTaskDes(Task task) {
		if(showCondition){
			setCurrentScreen(new MenuScreen(new String[] { "1.查看",
					"2.寻路", "3.传送", "4.放弃" }, new int[] {
					77, 78,
					79, 80}, task));
		}else{
			setCurrentScreen(new MenuScreen(new String[] { "1.寻路", "2.传送" }, new int[] {
					95, 79 }, task));
		}
	}

	/**
	 * Null while the header or any non-row child has focus.
	 */
	public Task getTask(){
		Task task = null;
		if(currentControl instanceof MessageRectComposite){
			MessageRectComposite recCom = (MessageRectComposite)currentControl;
			task = (Task)recCom.getObject();
		}
		return task;
	}

	/**
	 * Climbs the container chain until it reaches a TaskListScreen.
	 */
	public boolean onFirePressed(){
		if(frame.getFocused()){
			taskClass.open = !taskClass.open;
			Composite c = container;
			while (!(c instanceof TaskListScreen )){
				c = c.container;
			}
			TaskListScreen p = (TaskListScreen)c;
			p.resizeList();
		}else if(currentControl instanceof MessageRectComposite){
			MessageRectComposite recCom = (MessageRectComposite)currentControl;
			Task task = (Task)recCom.getObject();
			gotoTaskDes(task);
		}
		return true;
	}

}
