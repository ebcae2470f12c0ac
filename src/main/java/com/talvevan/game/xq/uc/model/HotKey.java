package com.talvevan.game.xq.uc.model;

public class HotKey {
	/**
	 * Values for type: 0 skill, 1 system, 2 item, 3 skill auxiliary, 4 store, 5 key item.
	 */
	public static byte skill=0;
	public static byte system=1;
	public static byte item=2;
	public static byte skillAuxiliary=3;
	public static byte storeItem=4;
	public static byte keyItem=5;
	/**
	 * id 快捷id type为0时是技能Id，为1时是系统控制左，为2时是物品Id
	 */
	public int id;
	/**
	 * 快捷键type
	 * 0为技能
	 * 1为系统
	 * 2为物品
	 * 3为技能辅助
	 * 4为商城
	 */
	public byte type;
	/**
	 * 快捷键
	 * 如果是技能的话，这个表示这个技能的是防守技能是0，还是攻击技能为1，还是辅助技能为3
	 */
	public byte key;
	public byte pos;
	/**
	 * trans 变形ID
	 */
	public int trans;
	public short icon;
	public Object ob;
	public String name = "";
}
