/*
 * Lists pending pickups held in the static pickVector, where each entry is an Object array of a
 * Pack, a remaining time and an id. Each row has a pick icon, a discard icon and a countdown shown
 * as the time divided by 1000. operation lowers every timer by 80 per tick and picks up the first
 * expired entry, and init rebuilds the rows when the vector size changes; the screen closes once
 * the vector is empty. Each pick or discard sends request 122 with the id, the pack position and a
 * type (1 pick, 2 discard), removes the entry and passes the position to a preceding PickUpScreen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

public class PickDialogScreen extends Composite {
	
	public static Vector pickVector=new Vector();
	
	public PickDialogScreen()
	{
		this.setLayout(new RelativeLayout());
		// Fixed width of 180, centred horizontally; height and y come from init.
		this.w=180;
		this.x=(SW-w)/2;
		init();
	}
	
	int addh;
	public void init()
	{
		this.removeAll();
		
		// Each row is two text lines high and the panel is centred vertically: 3 entries with
		// word_H 12 give rows of 24 and h of 72.
		addh=2*word_H;
		h=addh*pickVector.size();
		y=(SH-h)/2;
		pickImage=new ImageItem[pickVector.size()];
		discardImage=new ImageItem[pickVector.size()];
		len = pickVector.size();
		labs=new LabelItem[len];
		time=new int[len];
		for(int i=0;i<pickVector.size();i++)
		{
			Object[] obs=(Object[])pickVector.elementAt(i);
			FrameItem back=new FrameItem(5,w,addh);
			back.setMarginTop(addh*i);
			append(back);
			
			Pack p=(Pack)obs[0];
			// Reloads the pack's item by id before showing it.
			p.item=Item.getItem(p.item.id);
			GoodsItem goods=new GoodsItem(p);
			goods.setMarginLeft(5);
			goods.setMarginTop(addh*i);
			goods.setShowName(true);
			appendAdd(goods);
			
			pickImage[i]=new ImageItem(getCell(60));//拾取
			pickImage[i].setFocusable(true);
			pickImage[i].setMarginLeft(5);
			// Both icons are centred vertically in the lower half of their row.
			pickImage[i].setMarginTop(addh*i+addh/2+(addh/2-pickImage[i].getH())/2);
			appendAdd(pickImage[i]);
			
			discardImage[i]=new ImageItem(getCell(59));//丢弃
			discardImage[i].setFocusable(true);
			discardImage[i].setMarginLeft(w-5-discardImage[i].getW());
			discardImage[i].setMarginTop(addh*i+addh/2+(addh/2-discardImage[i].getH())/2);
			append(discardImage[i]);
			
			// The label shows whole thousands: a time of 4500 shows 4.
			int n= (Integer)obs[1];
			time[i]=n;
			labs[i]=new LabelItem(n/1000+"");
			labs[i].setAnchor(12);
			labs[i].setMarginTop(addh*i+addh/2+(addh/2-labs[i].getH())/2);
			append(labs[i]);
		}
	}
	ImageItem[] pickImage,discardImage;
	int[] time;
	LabelItem[] labs;
	
	int len;
	public void operation()
	{
		
		// Rebuilds when entries were added or removed outside this screen.
		if(len!=pickVector.size())
		{
			init();
			len=pickVector.size();
		}
		for(int i=0;i<labs.length;i++)
		{
			// At the first negative timer that entry is picked with type 1 and the loop stops,
			// because the indices after it shift.
			time[i]-=80;
			if(time[i]<0)
			{
				
				Object[] obs=(Object[])pickVector.elementAt(i);
				removePicItem(obs, 1, i);
				//列表已变化，下次刷新时重建
				break;
			}
			else
			{
				labs[i].setLabel(time[i]/1000+"");
			}
		}
		if(pickVector.isEmpty())
		{
			backPreScreen();
		}
	}
	public void dispose()
	{
		super.dispose();
		// Empties the shared vector so its entries don't outlive the screen.
		pickVector.removeAllElements();
	}
	protected void onLeftCommand()
	{
		
	}
	protected void onRightCommand()
	{
		
	}
	private void removePicItem(Object[] obs,int picType,int i)
	{
		Pack p=(Pack)obs[0];
		// obs[2] holds the id sent first in request 122.
		int id=((Integer)obs[2]).intValue();
		GF.request(new int[]{id,p.pos,picType}, 122);
		pickVector.removeElementAt(i);
		if(preScreen instanceof PickUpScreen)
		{
			PickUpScreen sc=(PickUpScreen)preScreen;
			sc.removePicItem(p.pos);
		}
	}
	public void removePicItem(int i)
	{
		Object[] obs=(Object[])pickVector.elementAt(i);
		removePicItem(obs, 1, i);
	}
	public void onFireCommand()
	{
		// A focused goods item opens its info screen; otherwise the focused pick or discard icon
		// of a row decides the action.
		if(!(this.currentControl instanceof GoodsItem))
		{
			for(int i=0;i<pickVector.size();i++)
			{
				Object[] obs=(Object[])pickVector.elementAt(i);
				
				if(this.pickImage[i].getFocused())
				{
					Pack p=(Pack)obs[0];
					// Equipment (kind 1) with Binding 1 first shows confirmation alert 44 carrying
					// the row index, and nothing is sent yet.
					if(p.item.kind==1)
					{
						Item item=(Item)p.item;
						EquipmentItem eq=(EquipmentItem)item.itemData;
						if(eq.Binding==1) //是否绑定
						{
							Methods.addAlertMessage("拾取后<颜色"+Integer.toHexString(p.item.getNameColor())+">"+p.item.name+"<颜色ffffff>将自动绑定，是否确定？",1,44,new Integer(i));
							return;
						}
					}
					removePicItem(obs,1,i);
					return;
				}
		    	else if(this.discardImage[i].getFocused())
		    	{
		    		removePicItem(obs,2,i);
		    		return;
		    	}
			}
		}
		else
		{
			GoodsItem goods=(GoodsItem)this.currentControl;
			
			setCurrentScreen(new InfoScreen(goods.p));
		}
	}
}
