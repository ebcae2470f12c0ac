/*
 * Holds a non-equipment item built from a kind code and a raw byte array. The constructor stores
 * kind and then calls Resolve, which parses the bytes: an int id first, only for kind 10, then the
 * description string. getKindName turns kind into a category label. The material, book, special
 * and function-type constants are code tables that nothing in this file reads.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class OtherItem extends ItemData
{
	
	public static final byte material_K = 0 ;///卡片
	public static final byte material_C=  1 ;///材料
	public static final byte material_PG= 2 ;///皮革
	public static final byte material_YT = 3 ;///玉坯

	public static final byte material_KBCP = 4 ;
	public static final byte material_CBCP = 5 ;
	public static final byte material_PBCP = 6 ;
	public static final byte material_YBCP = 7 ;
	public static final byte material_JH = 8;
	public static final byte material_QT = 9 ;///其它

    
	public static final byte book_ZX = 0 ;
	public static final byte book_CK = 1 ;
	public static final byte book_QP = 2 ;
	public static final byte book_FM = 3 ;
	public static final byte book_QT = 4 ;
    
 //特殊
    public static final byte special_QHBHF1 = 0 ;///强化保护符
	public static final byte special_QHBHF2 = 1 ;///强化保护符
	public static final byte special_YS = 2 ;
	public static final byte special_PZ = 3 ;
	public static final byte special_GN = 4 ;
	
	public String des = "";
	public int id;
	public byte kind;
    ///道具功能类型，双经验卡等
	public static final int FUNCTYPE_NO = 0; ///非效果道具
	public static final int FUNCTYPE_OPENCLOSE = 1; ///可开关的道具
	public static final int FUNCTYPE_MONSTER = 2;
	public static final int FUNCTYPE_AFFIX_PACK = 3; ///携带附加卡
	public static final int FUNCTYPE_AFFIX_BANK = 4; ///仓库附加卡
	public static final int FUNCTYPE_DOUBLE_EXP = 5; ///双倍经验卡
	public static final int FUNCTYPE_DOUBLE_REPUTE = 6;
	public static final int FUNCTYPE_DOUBLE_HONOR = 7;
	public static final int FUNCTYPE_SELF_USE = 8; ///自用道具
	public static final int FUNCTYPE_AUTO_HP_RESTORE = 9; ///自动吃血道具
	
	public static final int FUNCTYPE_HP_RESTORE = 13;
	public static final int FUNCTYPE_MP_RESTORE = 14;
	
	public static final int FUNCTYPE_FD_ZJ		= 16;
	/**
	 * kind must be set before Resolve runs, because Resolve checks it to decide whether the data
	 * starts with an id.
	 */
	public OtherItem(byte kind, byte[] ItemData)
    {
		this.kind = kind;
		this.Resolve(ItemData);
    }
    public String getKindName()
    {
        // Kinds not listed, including 10, give an empty string rather than null.
        String name = "";
        switch(kind)
        {
            case 2:
            	name = "雕文";
            	break;
            case 4:
            	name = "材料";
            	break;
            case 5:
            	name = "特殊";
            	break;
            case 7:
            	name = "坐骑";
            	break;
            case 8:
            	name = "机甲";
            	break;
            case 9:
            	name = "卡牌";
            	break;
            case 11:
            	name = "杂类";
            	break;
            case 99:
            	name = "商城道具";
            	break;
            default:
            	break;
        }
        return name;
    }
    public  void Resolve(byte[] ItemData)
    {
    	// An IOException, such as data ending early, is printed and swallowed; fields read before
    	// it keep their new values and the rest stay as they were, which after construction means
    	// id 0 and an empty des.
    	try{
    		ByteArrayInputStream bis = new ByteArrayInputStream(ItemData);
			DataInputStream dis = new DataInputStream(bis);
			// kind 为 10 的道具数据前带有 id
			if(this.kind == 10)
			{
				// For any other kind id is not read, so after construction it stays 0.
				this.id = dis.readInt();
			}
	        this.des = StringUtil.readString(dis);
	        dis.close();
			bis.close();
			
    	}catch (IOException ex) 
    	{
    		ex.printStackTrace();
		}
    }
}
