/*
 * Shows the items held in a Swap's picCache as a list under a pick-all button, inside a frame
 * three quarters of the window wide. resize rebuilds picVector and the rows from the cache and
 * shrinks the frame when fewer items are present than rows fit. Pick-all sends request 122 with
 * position -1; a single row opens a menu for viewing or picking. The screen closes when the list
 * is empty once the swap's item list has arrived, or on a pointer event of state 2 outside its
 * bounds, and disposing a type-1 swap sends request 123 with the swap id.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.scene.Swap;
import com.talvevan.game.xq.uc.render.ui.MyComposite;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.util.CacheObject;

import java.util.Enumeration;
import java.util.Vector;

//地砖拾取选择界面
public class PickUpScreen extends MyComposite {
	Vector picVector=new Vector();
	Swap swap;
	int len;
	FrameItem f;
	public PickUpScreen(Swap swap)
	{
		this.setLayout(new RelativeLayout());
		this.swap=swap;
		this.w=(windowsW*3)/4;
		this.h=(windowsH)/2;
		this.x=(SW-w)/2;
		this.y=windowsH/8;
		len=picVector.size();
		f=new FrameItem(11,x,y,w,h);
		append(f);
		
		button=new ButtonItem("全部拾取");
		button.setMarginLeft((w-button.getW())/2);
		button.setMarginTop(5);
		append(button);
		
		mess=new ClipComposite(w,h-button.getH()-10);//组件代替消息类
		mess.setMarginTop(button.getH()+5);
		appendAdd(mess);
		// count is how many rows of cell 21's height fit in the list area.
		count=mess.getH()/getCell(21).getHeight();
		addH=word_H;
		resize();
	}
	
	void initVector()
	{
		picVector.removeAllElements();
		// The order follows the enumeration of the cache's hash.
		Enumeration en=swap.info.picCache.getHash().keys();
		while(en.hasMoreElements())
		{
			Object key=en.nextElement();
			CacheObject cacheObject=(CacheObject)swap.info.picCache.getHash().get(key);
			picVector.addElement(cacheObject.object);
		}
	}
	ButtonItem button;
	public void removePicItem(int index)
	{

		// Removes the entry keyed by this pack position, then rebuilds the rows from the cache.
		swap.info.picCache.remove(new Integer(index));
		resize();
	}
	ClipComposite mess;
	int count,addH;
	public void resize()
	{
		initVector();
		mess.removeAll();
		// Can only shrink: with room for 8 rows and 3 items, count becomes 3 and h becomes
		// 3*word_H plus the button height plus 10.
		if(!picVector.isEmpty()&&count>picVector.size())
		{
			count=picVector.size();
			h=count*word_H+button.getH()+10;
			y=(SH-h)/2;
			f.setY(y);
			f.setH(h);
			this.layoutChildren();
		}
		for(int i=0;i<picVector.size();i++)
		{
			Pack p=(Pack) picVector.elementAt(i);
			
			//重新获取物品数据
			if(p.tempCount>=2)
			{
				p.item=Item.getItem(p.item.id);
			}
			
			GoodsItem goods=new GoodsItem(p);
			goods.setShowName(true);
			goods.setMarginLeft(5);
			goods.setMarginTop(addH*i+5);
			if(i==0)
			{
			mess.append(goods);
			}
			else
			{
				mess.appendAdd(goods);
			}
		}
		// Keeps the selection within the shorter list; with no rows left it becomes -1.
		if(mess.getYIndex()>=mess.tabItems.size())//为了避免list减小后index大于list引起的bug
		{
			mess.setYIndex(mess.tabItems.size()-1);
		}
	}
	public void onFireCommand()
	{
		if(button.getFocused())
		{
			pickAll();
		}
		else if(mess.getFocused())
		{
			pick();
		}
	}
	void pickAll()
	{
		// Sends the swap id, -1 for every position and type 1, then closes through the right
		// command.
		GF.request(new int[]{swap.id,-1,1},122);
		this.onRightCommand();
	}
	void pick()
	{
		if(mess.currentControl!=null)
		{
			GoodsItem goods=(GoodsItem)mess.currentControl;
			// Menu entries for view and pick map to 15 and 81 and carry the pack.
			setCurrentScreen(new MenuScreen(new String[]{"1.查看","2.拾取"},new int[]{15,81},goods.p));
		}
	}
	public void operation()
	{
		if(picVector.isEmpty()&&swap.info.getItemList&&GameMidlet.getInstance().currentScreen==this)
		{
			backPreScreen();
		}
	}
	public void pointEvent(Event e)
	{
		if(collidesWith(e.x, e.y))
		{
			super.pointEvent(e);
		}
		else{
			if(e.pointState==2)
			{
				backPreScreen();
			}
		}
	}
	public void dispose()
	{
		super.dispose();
		if(swap.info.swapType==1)
		{

			// Type-1 swaps send request 123 with the swap id as a short.
			GF.request(new Short((short)swap.id),123);
		}
		picVector.removeAllElements();
	}
}
