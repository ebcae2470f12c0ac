/*
 * Shows a message whose content and command behaviour depend on type: a gift description, contact
 * details, a task reward summary, a recharge memo or a list of tasks. ob carries the payload for
 * that type (a Gift, a Task, an Object[] or a Vector of Task), and each handler casts it to match,
 * so type and ob must agree. createBody builds the describe composite and fills it through
 * initMessage, which flashTask re-runs for task lists.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Gift;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;

import java.util.Vector;

public class MessageScreen extends BaseScreen {
	public static final byte GameWeb = 0;

	public static final byte TaskReward = 1;

	public static final byte Charge = 2;

	public static final byte WinTask = 3;

	public static final byte GiftDes = 4;

	public int type;

	protected MyMessageComposite describe;

	/**
	 * Ticks elapsed on a reward screen; the screen closes itself after 30.
	 */
	protected int currentTIme;

	protected boolean flash;

	public MessageScreen() {
	}

	public MessageScreen(String title, int type, Object ob) {
		this.title = title;
		this.type = type;
		this.ob = ob;
		appendControl();
		if (type == GiftDes) {
			setCommandLabel(leftCommand, "领取");
		}
	}

	/**
	 * back sets backType; a value of 2 adds a full-screen frame behind the content.
	 */
	public MessageScreen(String title, int type, int back, Object ob) {
		this.title = title;
		this.type = type;
		this.backType = back;
		this.ob = ob;
		appendControl();
		if (type == GameWeb) {
			setTitle(getTitle(38));
		}
	}

	protected void addBackView() {
		super.addBackView();
		if (backType == 2) {
			FrameItem frame = new FrameItem(18, w, h);
			frame.setAnchor(17);
			append(frame);
		}

	}

	public void flashTask() {
		if (type == WinTask) {
			initMessage();
		}

	}

	public void onFireCommand() {
		if (type == Charge) {
			// Index 0 of the charge payload goes to the charge screen; index 4 holds the memo that
			// is displayed.
			String text = (String) ((Object[]) ob)[0];
			GameMidlet.getInstance()
					.setChargeScreen(text, 1, ob);
		} else if (type == TaskReward) {
			onRightCommand();
		} else if (type == WinTask) {
			// Opens the details of the selected task; nothing happens when no task is selected.
			if (describe.currentControl != null) {
				Task t = ((Task) describe.currentControl.ob);
				GameMidlet.getInstance().setTaskDesScreen(t,
						1);
			}
		} else {
			super.onFireCommand();
		}

	}

	public void onLeftCommand() {
		if (type == Charge) {
			Object[] obs = (Object[]) ob;
			String text = (String) (obs[0]);
			GameMidlet.getInstance().setChargeScreen(text, 1,
					ob);
		} else if (type == WinTask) {
			onFireCommand();
		} else if (type == GiftDes) {
			Gift gift = (Gift) ob;
			// Sends request kind 3 with the gift id, then closes.
			GF.request(new int[] { 3, gift.id }, 25);
			onRightCommand();
		} else {
			onRightCommand();
		}

	}

	public void initMessage() {
		// Cleared first so that flashTask can refill the list without duplicates.
		describe.removeAll();
		switch (type) {
		case GiftDes: {
			Gift gift= (Gift)ob;
			describe.initMessage(gift.text);
		}
			break;
		case GameWeb: {
			if (GameMidlet.manufacturer == 0) {
				describe.setMessage("官方网址：<网址3g.gamesite.example>");
			}
			describe.setMessage("客服电话：057100000000");
			describe.setMessage("在线时间：周一至周五，9点30分到17点30分");
		}
			break;
		case TaskReward: {
			Task task = (Task) ob;
			int len = task.rewardVector.size();
			describe.setMessage(task.name + "任务完成！");
			describe.setMessage("获得奖励：");
			// otherVector entries are {kind, amount}; kinds 2, 1, 3, 4 and 8 get the money,
			// experience, honour, reputation and bound-currency labels, and any other kind gets an
			// empty label.
			for(int i =0;i<task.otherVector.size();i++)
			{
				int[] temp = (int[])task.otherVector.elementAt(i);
				String des = "";
				if(temp[0] == 2 )
				{
					des = "金钱：";
				}else if (temp[0] == 1 )
				{
					des = " 经验：";
				}else if (temp[0] == 3 )
				{
					des = " 荣誉：";
				}else if (temp[0] == 4 )
				{
					des = " 声望：";
				}else if (temp[0] == 8 )
				{
					des = " 绑定币：";
				}
				describe.setMessage(des+temp[1]);
			}
			for (int i = 0; i < len; i++) {
				Pack p1 = (Pack) task.rewardVector.elementAt(i);
				// Item rewards are written as inline item markup with the id and amount.
				describe.setMessage("<物品" + p1.item.id + ","
						+ p1.amount + ",1>");
			}

		}
			break;
		case Charge: {
			String memo = (String) ((Object[]) ob)[4];
			describe.initMessage(memo);
		}
			break;
		case WinTask: {

			Vector v  =	(Vector)ob;
		
				
			// Moves status-2 tasks to the front: each non-2 slot swaps with the first later
			// status-2 task, so statuses 1,2,3,2 become 2,2,3,1. The sort uses statuses from
			// before the refresh below.
			for (int i = 0; i < v.size()-1; i++) {
				Task task1 = (Task) v.elementAt(i);
				if( task1.status != 2)
				{
					for(int j = i+1; j<v.size(); j++)
					{
						Task task2 = (Task) v.elementAt(j);
						if( task2.status == 2)
						{
							v.setElementAt(task2, i);
							v.setElementAt(task1, j);
							break;
						}
					}
				}
					
			}
			
			for (int i = 0; i < v.size(); i++) {
				Task task =	(Task)v.elementAt(i);
				// The player's own copy of the task, if there is one, overrides the listed status.
				Task mytask = Task.getMyTask(task.id);
				if(mytask != null)
					task.status = mytask.status;
				String s = "<间隔3><单元64><间隔8>" + task.name;
				int picid  = 65;
				if( task.status == 1)
				{
					picid = 67;
				}else if (task.status == 2 )
				{
					picid = 60;
				}else if (task.status == 4 )
				{
					picid = 59;
				}else if (task.status == 3 )
				{
					picid = 71;
				}
				// Right-aligns the status icon by placing it at the composite width minus 23 minus
				// the icon width.
				s +="<定位"+(describe.getW()-23 - getCell(picid).getWidth())+"><单元"+picid+">";
				describe.setMessage(s,task);
			}
		}
			break;
		}
	}

	public void operation() {
		if (type == TaskReward) {
			// Counts up to 30, then calls onRightCommand on every later tick.
			if (currentTIme < 30) {
				currentTIme++;
			} else {
				onRightCommand();
			}
		}
	}

	public void createBody() {
		describe = new MyMessageComposite(body.getW() - 10, body.getH() - 10);
		describe.setMarginTop(5);
		describe.setMarginLeft(5);
		body.append(describe);
		body.setCurrent(describe);
		initMessage();
	}
}
