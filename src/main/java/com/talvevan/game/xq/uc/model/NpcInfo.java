/*
 * Holds one NPC parsed from the server, on top of fields inherited from CharacterInfo, and keeps
 * two shared static lists: npcModels, searched by modelID, and npcInfoVector, searched by id.
 * doResponse fills the object from command 188 (full data, including equipment) or command 11 (a
 * refresh of hp, mp, status and dialog). Both paths link the NPC to a Dialog shared through
 * Dialog.dialogCache and let that dialog parse the rest of the stream. isCloseWindows and getTask
 * scan that dialog's severList of NpcFunction options, so they reflect the last parsed response.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class NpcInfo extends CharacterInfo
{   
    
	
	//npc 状态 
	public static final byte Fighting = 0; ///npc 战斗
	public static final byte Function = 1;
	public static final byte Ornament = 2; ///裝飾
	public static final byte Enable = 3;
	public static final byte Completed = 4;

	///npc 阵营 关系
	public static final byte Stay = 0;///中立
	public static final byte Chase = 1;
	public static final byte ChaseContinue = 2;
	/**
	 * Accepted and Daily reuse the values of Chase and ChaseContinue, so a byte alone cannot tell
	 * the two groups apart.
	 */
	public static final byte Accepted = 1;
	public static final byte Daily = 2;
	
	
     public short modelID;
     public byte type;
    
    public byte I, J; ///地图格子坐标
    public byte subType;
    /**
     * Stays -1 until a 188 or 11 response supplies the value.
     */
    public byte taskStatus = -1;
    public Dialog dialog = new Dialog();
    //辅助参数 
    public boolean isFlash; ///是否更新
    public static Vector npcModels = new Vector(); /// npc 模型列表
    public static Vector npcInfoVector = new Vector();///自身npc 列表
    public byte relationship = 2; ///npc 阵营 关系，status 的最高 2 位
    public byte attribution; ///npc 属性 归属，status 右移 27 位后的低 2 位
    
    public byte dir = 2; ///方向
    public short[] zb; ///动态npc 装备

    public static  NpcInfo getModelNpc(int id )
    {
    	// Linear scan that returns the first model whose modelID matches, or null when none does.
    	int len = npcModels.size();
		for(int i = 0;i < len; i ++)
		{
			NpcInfo temp = (NpcInfo)npcModels.elementAt(i);
			if(temp.modelID == id )
			{
				return temp;
			}
		}
    	return null;
    }

    
    public static  NpcInfo getNpcInfo(int id )
    {
    	int len = npcInfoVector.size();
		for(int i = 0;i < len; i ++)
		{
			NpcInfo temp = (NpcInfo)npcInfoVector.elementAt(i);
			if(temp.id == id )
			{
				return temp;
			}
		}
    	return null;
    }
    
    public static  short getModelID(int npcID)
    {
    	// Returns -1 as the not-found value when no listed NPC has that id.
    	int len = npcInfoVector.size();
    	for(int i = 0;i < len; i ++)
    	{
    		NpcInfo temp = (NpcInfo)npcInfoVector.elementAt(i);
    		if(temp.id == npcID )
    			return temp.modelID;
    	}
    	return -1;
    }

    /**
     * 根据装备图片编号，把对应的值写入装备部位数组
     */
    public static void changeZB( short imgName,int[] equipParts)
	{
		// Chooses one slot of equipParts by the range of imgName and stores the low two digits
		// there; 250 sets equipParts[4] to 51, while 200 falls into this first branch and sets
		// equipParts[3] to 0. Values from 1600 to 1699, 2405, 2406, 2500 and above, and negatives
		// change nothing. The array needs at least 13 slots.
		if(imgName >= 0 && imgName <= 200)
		{
			equipParts[3] = imgName % 100;
			
		}
		else if(imgName >= 200 && imgName < 600)
		{
			equipParts[4] = imgName % 100 + 1;
			
		}
		else if(imgName >= 600 && imgName < 1000)
		{
			equipParts[5] = imgName % 100;
			
		}
		else if(imgName >= 1000 && imgName < 1200)
		{
			equipParts[6] = imgName % 100;
			
		}
		else if(imgName >= 1200 && imgName < 1400)
		{
			equipParts[2] = imgName % 100 ;
			
		}
		else if(imgName >= 1400 && imgName < 1500)
		{
			equipParts[11] = imgName % 100 ;
			
		}else if(imgName >= 1500 && imgName < 1600)
		{
			equipParts[12] = imgName % 100 ;
			
		}else if(imgName >= 1700 && imgName < 2500 && imgName != 2405 && imgName != 2406)
		{
			int zb = imgName /100;
			// Hundreds 18, 19, 21 and 24 give 1 and the rest give 2: 1850 sets equipParts[9] to 1
			// and equipParts[10] to 51, while 1750 sets 2 and 51.
			if(zb != 18 && zb != 19 && zb != 21 && zb != 24)
			{
				equipParts[9] = 2;
			}else
			{
				equipParts[9] = 1;
			}
			equipParts[10] = imgName % 100 + 1;
		}
	}

    /**
     * 选中npc关闭窗口
     * @return
     */
    public boolean isCloseWindows()
    {
    	// Returns false as soon as an option is a story entry, or a task whose Task has type 1 and
    	// status 0 or 2; otherwise, including an empty option list or task ids with no known Task,
    	// it returns true.
    	boolean flag = false;
    	for(int j = 0; j < dialog.severList.size();j++ )
    	{
    		NpcFunction function = (NpcFunction)dialog.severList.elementAt(j) ;
    		if(function.type == NpcFunction.FLAG_TAG_STORY )
    		{
    			return flag;
    		}else if(function.type == NpcFunction.FLAG_TAG_TASK )
    		{
    			Task task = Task.getTask(function.id);
    			if(task != null )
    			{
    				if( task.type == 1)
    				{
    					if(task.status == 0 || task.status == 2 )
    					{
    						return flag;
    					}
    				}
    			}
    		}
    	}
    	flag = true;
    	return flag;
    	
    }
    /**
     * npc 是否有任务
     * @param taskID 任务ID
     * @return
     */
    public boolean getTask(int taskID)
    {
    	for(int j = 0; j < dialog.severList.size();j++ )
    	{
    		NpcFunction function = (NpcFunction)dialog.severList.elementAt(j) ;
    		if(function.type == NpcFunction.FLAG_TAG_TASK && taskID == function.id )
    		{
    			return true;
    		}
    	}
    	return false;
    }
    
    public boolean equals(Object obj)
    {
        boolean flag = true;
        if (this == obj)
        {
            flag = true;
        }
        else
        if (obj instanceof NpcInfo)
        {
            // Only id is compared; name, model and position are ignored.
            if (((NpcInfo)obj).id != id)
                flag = false;
        }
        else
        {
            flag = false;
        }
        return flag;
    }

    public void doRequest(int para, DataOutputStream dos) throws Exception 
    {
        dos.writeInt(id);
    }
   
    public void doResponse(int para, DataInputStream dis) throws Exception
    {
        short tar;
        byte command;
        Dialog temp;
        // Any para other than 188 or 11 reads nothing and leaves the object unchanged.
        switch (para)
        {
	        case 188://取npc静态信息
			{
				// Fields are read in the server's fixed order; each read advances the stream, so
				// adding or reordering one breaks every later read, including the dialog data.
				this.modelID = dis.readShort();
				this.name = StringUtil.readString(dis);
				this.type = dis.readByte();
				this.title = StringUtil.readString(dis);
				String mapString = StringUtil.readString(dis);
				Vector npcVector = new Vector();
				StringUtil.getIntegerList(mapString,",",npcVector);
        		// The comma list holds the icon first and equipment values after it; with an empty
        		// list icon keeps its previous value.
        		if(!npcVector.isEmpty())
        		{
        			this.icon = ((Integer)npcVector.firstElement()).shortValue();
        			npcVector.removeElementAt(0);
        		}

	        	int[] arrayZb;
				// Icons in this range mark NPCs whose list holds equipment image numbers, each
				// routed by changeZB into a 15-slot part array; since icon is a short, only 30000
				// to 32767 can match. Other icons keep the list values in their given order.
				if(this.icon >= 30000 && this.icon < 40000)///根据装备ID 计算装备索引
				{
		        	arrayZb = new int[15];
					for(int j = 0; j < npcVector.size(); j++)
			 		{
						short tarzb = ((Integer) npcVector.elementAt(j)).shortValue();
			 			changeZB(tarzb, arrayZb);
			 		}

				}else
				{
					arrayZb = new int[npcVector.size()];
					for(int j = 0; j < npcVector.size(); j++)
			 		{
			 			tar = ((Integer) npcVector.elementAt(j)).shortValue();
			 			arrayZb[j] = tar;
			 		}
				}
	        	zb = new short[arrayZb.length];
	        	for(int j = 0; j < arrayZb.length; j ++)
				{
	        		zb[j] = (short)arrayZb[j];
				}
                //等级
                this.level = dis.readByte();
                this.maxHp = dis.readInt();
                this.maxMp = dis.readInt();
                ///跟随
                this.follow = dis.readByte();
                ////巡逻
                this.patrol = dis.readByte();
                 
                this.hp = dis.readInt();
                this.mp = dis.readInt();

                this.posX = dis.readByte();
                this.posY = dis.readByte();

                ///方向
                this.dir = dis.readByte();
                this.status = dis.readInt();
                this.taskStatus = dis.readByte();
                // The top two bits of status give relationship (0 to 3) and bits 27 and 28 give
                // attribution; for status 0x98000000, relationship is 2 and attribution is 3.
                this.relationship = (byte)(this.status >>> 30);
        		this.attribution = (byte)((this.status >>> 27) & 0x03);
                this.dialogId = dis.readShort();
                // This byte goes to dialog.doResponse as its command and selects how it parses the
                // rest of the stream.
                command = dis.readByte();
                StringUtil.println("动态npc:" + name + ",x=" + this.posX + ",y=" + this.posY+",follow=" + this.follow);
                ///判断 dialog 是否存在
                temp = (Dialog)Dialog.dialogCache.get(new Integer(dialogId));
                // A cached Dialog for this dialogId replaces this NPC's own, so NPCs with the same
                // dialogId share one Dialog and each response updates it for all of them;
                // otherwise this NPC's dialog becomes the cached one.
                if(temp != null)
                {
                	dialog = temp ;
                }else 
                {
                	Dialog.dialogCache.add(new Integer(dialogId),dialog);
                }
                dialog.doResponse(command,dis);
                isFlash = true;
	       	break;
	       }
            case 11://取npc动态信息
            {

                // Only hp, mp, status and dialog are refreshed; name, position and equipment stay
                // as an earlier 188 response set them, and the log line prints those older values.
                this.hp = dis.readInt();
                this.mp = dis.readInt();

                this.status = dis.readInt();
                this.taskStatus = dis.readByte();
                this.relationship = (byte)(this.status >>> 30);
        		this.attribution = (byte)((this.status >>> 27) & 0x03);
                this.dialogId = dis.readShort();
                command = dis.readByte();
                StringUtil.println("npc:" + name + ",x=" + this.posX + ",y=" + this.posY);
                temp = (Dialog)Dialog.dialogCache.get(new Integer(dialogId));
                if(temp != null)
                {
                	dialog = temp ;
                }else 
                {
                	Dialog.dialogCache.add(new Integer(dialogId),dialog);
                }
                dialog.doResponse(command,dis);
                isFlash = true;
                break;
            }
        }
    }
    ///对话 id
    public short dialogId;
    public byte posX;
    public byte posY;
    public short icon;
    public byte follow;
    public byte patrol;
	public byte head ;
}
