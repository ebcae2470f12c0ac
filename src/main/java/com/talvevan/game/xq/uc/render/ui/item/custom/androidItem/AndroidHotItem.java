/*
 * Shows one hotkey slot, which holds a skill, an item or a store item, in either a square or a
 * round style chosen at construction. The constructor picks the background cell and builds a
 * CoolingItem overlay of the same size. render draws the frame and calls drawTextImage for the
 * icon, the cooldown and the name. Touch handling in itemPress and onDirPointEvent switches
 * showLight, which render reads to show the pressed frame in round style. layout must run before
 * drawing, because drawTextImage places the icon at xoff and yoff.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.item.custom.CoolingItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.HotKeyItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 快捷框
 */
public class AndroidHotItem extends HotKeyItem
{
	public static final byte RECT=0;//普通快捷框
	public static final byte CIRL=1;//圆形快捷框
	
	/**
	 * Holds the constructor's type argument and decides between the round and square branches in
	 * render, getSuitBack and getSuitIcon.
	 */
	private int StyleType = RECT;//表示模式
	/**
	 * 点击以后显示绿色灯
	 */
	private boolean showLight;
	
    public AndroidHotItem(HotKey hot ,int type)
    {
    	drawRec = true;
        focusable = true;
        
        // Only RECT gets the square cell 78. Any other type value is treated as round, with one of
        // three cells chosen by SW: 480 or less, 800 or more, or anything between.
        if(type==RECT)
        back = getAndroidCell(78);
        else
        {
            if(SW<=480)
        	back = getAndroidCell(103);
            else if(SW>=800)
            	back = getAndroidCell(123);
            else
            	back = getAndroidCell(33);
        }
        w = back.getWidth();
        h = back.getHeight();
        // The cooldown overlay takes the same size as the background and is told whether it is
        // round.
        cool = new CoolingItem(w, h, type==CIRL);
        StyleType = type;
        this.hot = hot;
    }
    
    /**
     * 绘制
     */
    public void render(Graphics g) {
    	if(StyleType==CIRL)
    	{//绘制圆形快捷框
    		// While pressed, the round slot always shows the lit frame, whether or not it holds an
    		// icon.
    		if(showLight)
    		{//绿色灯光的图标
    			if(SW>=800)
    			{
    			 DrawImage(g, getAndroidCell(14), x,y,0,0,getAndroidCell(14).getWidth(), getAndroidCell(14).getHeight(), 0);
    			 drawTextImage(g);
    			}
    			else
    			{
    			 DrawImage(g, getAndroidCell(103), x,y,0,0,getAndroidCell(103).getWidth(), getAndroidCell(103).getHeight(), 0);
    			 drawTextImage(g);
    			}
    		}
    		else
    		{//蓝色灯光的图标
    			if(SW>=800)
    			{
    				// When not pressed, a slot with an icon of 0 or more uses the same frame as
    				// the pressed state. An empty slot (icon below 0) gets a separate empty-slot
    				// cell.
    				if(hot.icon>=0)
    				{
    			      DrawImage(g, getAndroidCell(14), x,y,0,0,getAndroidCell(14).getWidth(), getAndroidCell(14).getHeight(), 0);
    				}
    				else
    				{
    				 DrawImage(g, getAndroidCell(136), x,y,0,0,getAndroidCell(136).getWidth(), getAndroidCell(136).getHeight(), 0);
    				}
    			 drawTextImage(g);
    			}
    			else
    			{
    				if(hot.icon>=0)
    				{
    			      DrawImage(g, getAndroidCell(103), x,y,0,0,getAndroidCell(103).getWidth(), getAndroidCell(103).getHeight(), 0);
    				}
    				else
    				{
    				 DrawImage(g, getAndroidCell(137), x,y,0,0,getAndroidCell(137).getWidth(), getAndroidCell(137).getHeight(), 0);
    				}
    			 drawTextImage(g);
    			}
    		}
    		
    	}
    	else
    	{//绘制普通快捷框
    	// The square style draws the contents first and the background over them. The focus frame
    	// is drawn only when both the container and this item are focused.
    	drawTextImage(g);
        DrawImage(g, back, x, y, 0, 0, w, h, 0);
        
    	 if (container.getFouced() && focused)
         {

             drawFocused(g, xoff, yoff, w, h);
         }
    	}
    
    }
    
    /**
     * 画上里面的图片、文字
     * @param g
     */
    public void drawTextImage(Graphics g)
    {
         // Skills and the other non-item types look up their icon by hot.icon. Item and storeItem
         // leave it null and fall back to getSuitIcon(0). The icon is then centred in the slot
         // from xoff and yoff.
         if (hot.icon >= 0)
         {


             Image icon = null;
             if (hot.type == HotKey.skill)
             {
                 icon = getSuitIcon(hot.icon);
             }
             else if (hot.type != HotKey.item && hot.type != HotKey.storeItem)
             {
                 icon = getSuitIcon(hot.icon);
             }

             if (icon == null)
                 icon = getSuitIcon(0);
             if (icon != null)
             {
                 DrawImage(g, icon, xoff + (w - icon.getWidth()) / 2,
                     yoff + (h - icon.getHeight()) / 2, 0, 0, icon.getWidth(), icon.getHeight(), 0);
             }
         }

     // This second pass draws the cooldown overlays and the item art for the slot's type.
     if (hot.icon >= 0)
     {
         if (hot.type == HotKey.skill)
         {
             Skill skill = Skill.getMySkill(hot.id);
             if (skill != null)
             {

                 coolSkillRender( g,  skill,  cool);


             }
             else
             {
                 // If the bound skill is not among the player's skills, the slot is covered with a
                 // translucent dark fill (alpha 0xcc).
                 fillCirlePixels(g, xoff, yoff, w, h, 0xcc00051e);
             }

         }
         else if (hot.type == HotKey.item)
         {

             Item it = Item.getItem(hot.id);

             if (it != null)
             {
                 // The item art is drawn greyed when the item is not found in packCache or when
                 // its itemData reports that it cannot be used.
                 itemBackRender(g, it.icon, Pack.getBagItem(Pack.packCache,
                     hot.id) == null
                         || !it.itemData.canUse());

                 coolItemRender( g,  it,  cool);

             }
         }
         else if(hot.type == HotKey.storeItem){
         	// Store items are looked up in myGoldCache. When no entry is found, the hotkey's own
         	// icon is drawn greyed and no cooldown is drawn.
         	Pack p = Pack.getBagItem(Pack.myGoldCache, hot.id);
         	if (p != null)
            {
         		itemBackRender(g,p.item.icon , false);
         		coolItemRender( g,  (Item)p.item,  cool);
            }else{
            	itemBackRender(g,hot.icon , true);
            }
         }
     }

    	drawIconName(g);
    }

    protected void drawIconName(Graphics g)
    {
        g.setFont(font);
        super.drawIconName(g);
    }

    protected Image getSuitBack(int id)
    {
    	// The round style uses a generated round back for id + 1000 at size 20. The square style
    	// loads a back image from the androidBack folder.
    	if(StyleType==CIRL)
    		return getAndroidCirlBack(id+1000,20);
        return getImage(id, iconBack, "/ui/icon/androidBack/");
    }

    /**
     * 安卓图标
     * @param id
     * @return
     */
    protected Image getSuitIcon(int id)
    {
    	if(StyleType==CIRL)
    	{
    		
    		if(SW<=480)
        	{
    		 // Ids 401 to 491 are loaded from their own files once and then served from the
    		 // AndroidCirlIcon cache. Other ids go to getAndroidCirlIcon with id + 1000, at size
    		 // 15 in this SW range and size 24 in the 800-or-more range.
    		 if (id >= 401 && id <= 491)
             {
                 Image bk = (Image) AndroidCirlIcon.get(new Integer(id));
                 if (bk == null)
                 {
                	 bk =getPngData("/ui/icon/androidSmall/" + id+".h");
                     AndroidCirlIcon.add(new Integer(id), bk);
                 }
                 return bk;
             }

             return getAndroidCirlIcon(id + 1000,15);//圆形图标
        	}
    		 else
             if(SW>=800)//如果是HD的图标
             {
    			 if (id >= 401 && id <= 491)
                 {
                     Image bk = (Image) AndroidCirlIcon.get(new Integer(id));
                     if (bk == null)
                     {
                    	 bk =getPngData("/ui/icon/androidCirl/" + id+".h");
                         AndroidCirlIcon.add(new Integer(id), bk);
                     }
                     return bk;
                 }

                 return getAndroidCirlIcon(id + 1000,24);//圆形图标
             }
    		
    	}
    	
    	
        // Square slots, and round slots with SW between 481 and 799, use the plain icon set.
        return getAndroidIcon(id);//普通图标
    }

    /**
     * 设置亮光
     * @param b
     */
    public void setLight(boolean b)
    {
     this.showLight=b;
    }
    public boolean getLight()
    {
    	return showLight;
    }
    
    /**
     * 点击事件
     */
    public boolean itemPress(Event e)
    {
    	
        // Returns true only when the pointer is released inside the slot, which completes a tap. A
        // release anywhere turns the light off, so sliding off the slot before releasing cancels
        // the tap.
        if (collidesWith(e.x, e.y))
        {
		    if(e.pointState==1)
		     {//按下
		    	 this.setLight(true);
		     }
		    else if(e.pointState==2)
		    {//松开
		    	this.setLight(false);
		    	return true;
		    }
         }else{
        	 if(e.pointState==2)
        	  this.setLight(false);
         }
        
        return false;
    }
    
    /**
     * 交给 onDirPointEvent 处理
     */
    public void onPointerPressed(Event e)
    {
            onDirPointEvent(e);
    }

    /**
     * Switches the light only for touches inside the bounds, and always returns false.
     */
    public boolean onDirPointEvent(Event e)
    {
        if (collidesWith(e.x, e.y))
        {
    	     if(e.pointState==1)
		     {//按下
    	    	 showLight=true;
		     }
		    else if(e.pointState==2)
		    {//松开
		    	showLight=false;
            }

        }
        return false;
    }
    
    public void layout(){
        // The contents are drawn at xoff and yoff, so these must follow x and y whenever the slot
        // is moved.
        xoff = x;
        yoff = y;
    }
}
