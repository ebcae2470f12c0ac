/*
 * Shows the dungeon instances of one group, chosen by id, and lets the player enter or reset one.
 * createBody sends request 184, and doResponse reads a title, a description and the instance list,
 * then calls init to build the list view (type 0) with one difficulty button per instance.
 * Choosing a button stores that Counterpart and rebuilds the screen as a detail view (type 1),
 * whose two buttons send 193 or 183 for it. The right key goes from the detail view back to the
 * list.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.Counterpart;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CounterpartScreen extends BaseScreen implements CommProcess{
    /**
     * Title and description from the 184 reply; both views show them at the top of the message
     * box.
     */
    String fbtitle = "";
    String fbdes = "";
    ButtonItem[] but;
    MyMessageComposite mess;
    Vector counterparts = new Vector();
    Counterpart counterpart;
    /**
     * 0 shows the instance list and 1 shows the chosen counterpart; onFireCommand and
     * onRightCommand switch it and call init to rebuild.
     */
    int type;
    
    /**
     * Indexed by Counterpart.type, so a type needs to be 0 to 4 to get a label.
     */
    private String[] DiffS = { "普通难度", "精英难度", "英雄难度", "地狱难度", "炼狱难度" };
    int id;
    
    
    public CounterpartScreen(int id){
    	super();
    	this.title = "副本";
    	this.id = id;
    	appendControl();
    }
    
    public void createBody(){
    	Methods.httpConnector.asyncRequest(this, 184);
    }
    
    public void onFireCommand(){
    	if(type==0){
    		for(int i=0;i<but.length;i++){
        		if(but[i].getFocused()){
        			this.counterpart = (Counterpart)but[i].ob;
        			type = 1;
        			init();
        			return;
        		}
        	}
    	}else{
    		if(this.but[0].getFocused()){
    			Methods.httpConnector.asyncRequest(this, 193);
    		}else if(this.but[1].getFocused()){
    			Methods.httpConnector.asyncRequest(this, 183);
    		}
    	}
    }
    
    public void onRightCommand(){
    	if(type == 1){
    		type = 0;
    		init();
    	}else{
    		super.onRightCommand();
    	}
    }
    
   
    private void init(){
    	body.removeAll();
    	int butcount = this.counterparts.size();
    	if(type > 0){
    		butcount = 2;
    	}
		// Each button gets a row of this height, and the rows together take about
		// iconKW*(butcount+1). For example, iconKW 30 and 3 buttons give 30*4/3 = 40, so the
		// button rows start at 0, 40 and 80, each plus a centring offset.
		int addh = iconKW*(butcount+1)/butcount;
    	if(type==0){
    		but = new ButtonItem[counterparts.size()];
        	for(int i=0;i<but.length;i++){
        		Counterpart c = (Counterpart)counterparts.elementAt(i);
        		but[i] = new ButtonItem(DiffS[c.type]);
        		// Keeps the instance on its button so onFireCommand can read back the chosen one.
        		but[i].ob = c;
        		but[i].setW(w/2);
        		but[i].setMarginLeft(w/4);
        		but[i].setMarginTop((addh*i)+(addh-but[i].getH())/2);
        		body.appendAdd(but[i]);
        	}
    	}else{
    		but = new ButtonItem[2];
    		but[0] = new ButtonItem("进入副本");
    		but[1] = new ButtonItem("重置副本");
    		for(int i=0;i<but.length;i++){
    			but[i].setW(w/2);
        		but[i].setMarginLeft(w/4);
        		but[i].setMarginTop((addh*i)+(addh-but[i].getH())/2);
        		body.appendAdd(but[i]);
        	}
    	}
    	
    	
    	// The frame and the message box share the body height left after the button rows.
    	FrameItem frame = new FrameItem(4,w,body.getH()-iconKW*(butcount+1));
    	frame.setAnchor(Graphics.TOP|Graphics.HCENTER);
    	body.append(frame);
    	mess = new MyMessageComposite(w-20,body.getH()-iconKW*(butcount+1)-10);
    	mess.setAnchor(Graphics.TOP|Graphics.HCENTER);
    	mess.setMarginTop(5);
    	mess.setMarginLeft(10);
    	body.appendAdd(mess);
    	
    	mess.setMessage(this.fbtitle);
    	mess.setMessage(this.fbdes);
    	if(type != 0){
    		// A negative type skips the difficulty line instead of indexing DiffS.
    		if(counterpart.type > -1)
    			mess.setMessage("当前难度："+this.DiffS[counterpart.type]);
    		// A zero id means the player has no progress yet; otherwise the id and count/max are
    		// shown. The leader's instance below follows the same rule.
    		if(counterpart.myID == 0)
    			mess.setMessage("副本进度：无");
    		else{
    			mess.setMessage("副本ID："+counterpart.myID);
    			mess.setMessage("副本进度："+(int)counterpart.count+"/"+(int)counterpart.maxCount);
    		}
    			
    		if(counterpart.leaderID == 0)
    			mess.setMessage("队长副本进度：无");
    		else{
    			mess.setMessage("队长副本ID："+counterpart.leaderID);
    			mess.setMessage("队长副本进度："+(int)counterpart.leaderCount+"/"+(int)counterpart.leaderMaxCount);
    		}
    	}
    	
    }
    
    public void dispose(){
    	super.dispose();
    	counterparts.removeAllElements();
    }
    
    
    public void doRequest(int cmd,DataOutputStream dos) throws Exception {
    	switch(cmd){
    		case 184:
    			// The group id is sent as a single byte.
    			dos.writeByte(this.id);
    			break;
    		case 193:	//进入副本
    			// Enter and reset both send the chosen instance id as a short, so counterpart must
    			// already be set from the list.
    			dos.writeShort(counterpart.id);
    			break;
    		case 183:	//重置副本
    			dos.writeShort(counterpart.id);
    			break;
    	}
    }
    
    public void doResponse(int cmd,DataInputStream dis) throws Exception {
    	Counterpart c;
    	switch(cmd){
    		case 184:
    			fbtitle = StringUtil.readString(dis);
    			fbdes = StringUtil.readString(dis);
    			// The count is one unsigned byte. The list is cleared before it is refilled, so a
    			// repeated reply does not duplicate entries.
    			int len = dis.read();
    			counterparts.removeAllElements();
    			for(int i=0;i<len;i++){
    				c = new Counterpart();
    				// Each Counterpart reads its own fields in order from the same stream.
    				c.doResponse(cmd, dis);
    				counterparts.addElement(c);
    			}
    			
    			init();
    			break;
    	}
    }
    
}
