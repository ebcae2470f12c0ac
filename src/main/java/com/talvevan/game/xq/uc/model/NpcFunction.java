/*
 * Describes one option an NPC offers, filled from a server response by doResponse. The response
 * gives a type byte (one of the codes below), a short id and a title string, then a short that is
 * read and dropped so that later reads of the same stream stay aligned. doRequest writes nothing,
 * so the object only receives data. Two options are equal when both their type and their id match.
 */
package com.talvevan.game.xq.uc.model;

import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class NpcFunction implements CommProcess
{
    /***
     * ///npc 选项 定义
     */
    public static final byte FLAG_TAG_DIALOG = 1;
    public static final byte FLAG_TAG_SHOP = 2;//交易
    public static final byte FLAG_TAG_LIFESKILL = 3;///生活技能 
    public static final byte FLAG_TAG_VENDUE = 4; //拍卖
    public static final byte FLAG_TAG_TRANSPORT = 5;//传送
    public static final byte FLAG_TAG_ANSWER = 6; //效验问题
    public static final byte FLAG_TAG_TASK = 7; //任务
    public static final byte FLAG_TAG_EVENT = 8;
    public static final byte FLAG_TAG_STORY = 9;
    
	public static final byte FLAG_TAG_LUCK_TASK = 10;
	public static final byte FLAG_TAG_WINE_TASK = 11;
	public static final byte FLAG_TAG_LOOP_TASK = 12; //循环任务

	public static final byte FLAG_TAG_MAIL = 13;//邮件

	public static final byte FLAG_TAG_ENHANCE = 14;//强化
	public static final byte FLAG_TAG_ARTIFIC = 15;
	public static final byte FLAG_TAG_MAKEHOLE = 16; //打孔
	public static final byte FLAG_TAG_EMBED = 17;//镶嵌
	public static final byte FLAG_TAG_COMPOSE = 18; //合成

	public final static byte FLAG_TAG_LIFESKILL_CK = 19;
	public final static byte FLAG_TAG_LIFESKILL_PG = 20;
	public final static byte FLAG_TAG_LIFESKILL_XQ = 21;
	public final static byte FLAG_TAG_LIFESKILL_CY = 22;
	public final static byte FLAG_TAG_LIFESKILL_DZ = 23;
	public final static byte FLAG_TAG_LIFESKILL_ZJ = 24;

	public final static byte FLAG_TAG_LIFESKILL_BS = 25;
	public final static byte FLAG_TAG_LIFESKILL_ZY = 26;
	public final static byte FLAG_TAG_COMPOSE_LEARN_DZ = 27;
	public final static byte FLAG_TAG_COMPOSE_LEARN_ZJ = 28;

	public final static byte FLAG_TAG_COMPOSE_LEARN_BS = 29;
	public final static byte FLAG_TAG_COMPOSE_LEARN_ZY = 30;
	public final static byte FLAG_TAG_EQUIP_COMMON_REPAIR = 31;
	public final static byte FLAG_TAG_EQUIP_SPECIAL_REPAIR = 32;
	public final static byte FLAG_TAG_FB = 33;
	public final static byte FLAG_TAG_FB2 = 34;
	public final static byte FLAG_TAG_STORAGE = 35;


	public final static byte FLAG_TA_CREAT = 36;
	public final static byte FLAG_TA_STRONG = 37;
	public final static byte FLAG_TA_WIN = 38;
	public final static byte FLAG_TA_BUSS = 39;
	public final static byte FLAG_TA_GET = 40;


	public final static byte GetOnlineHortation = 49;

    /** 选项类型，取值见上面的 FLAG_TAG_* 定义 */
    public byte type;
    /**
     * The meaning of id depends on type; for FLAG_TAG_TASK options it is the task id that
     * NpcInfo.getTask compares and NpcInfo.isCloseWindows looks up through Task.getTask.
     */
    public short id;
    public String title;

    public boolean equals(Object obj)
    {
        // Both id and type must match, so a task option with id 5 and a shop option with id 5 are
        // not equal; null or any object that is not an NpcFunction gives false.
        return this == obj ? true : obj instanceof NpcFunction ? ((NpcFunction) obj).id == this.id && ((NpcFunction) obj).type == this.type : false;
    }

    public void doRequest(int para, DataOutputStream dos) throws Exception
    {

    }
    public void doResponse(int para, DataInputStream dis) throws Exception
    {
    	// Fields are read in wire order; reading them in another order or dropping the trailing
    	// readShort would shift every later read of the shared stream, including those of the next
    	// option.
    	type = dis.readByte();
    	id = dis.readShort();
    	title = StringUtil.readString(dis);
        dis.readShort();///跳过未使用的 short 字段
    }
}
