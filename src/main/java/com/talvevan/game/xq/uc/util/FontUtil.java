/*
 * Turns a font category code and a label text into a label image, which it loads through
 * ImageUtil.getImage with a per-category Hashtable and resource folder. getFontImage picks the
 * folder, table and name list for the category, and getImageID gets the image number from the
 * label's 1-based position in that list via getIndex. Main-button categories keep two images per
 * label, a normal one and a light one, so their numbers are interleaved. Each Hashtable is a
 * public static field shared by every caller, and the large and small main variants pass the same
 * table with different folders.
 */
package com.talvevan.game.xq.uc.util;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class FontUtil {
	
	/**
	 * Category codes are bytes passed as the path argument of getFontImage; javaFont is 0, the
	 * nine android codes are 1 to 9, and chat is 10.
	 */
	public final static byte javaFont = 0;
	
	public final static byte androidFont_large_main_large = 1;
	public final static byte androidFont_large_main_medium = 2;
	public final static byte androidFont_large_main_small = 3;
	public final static byte androidFont_large_page = 4;
	public final static byte androidFont_large_rect_medium = 5;
	public final static byte androidFont_large_rect_small = 6;
	public final static byte androidFont_small_main_large = 7;
	public final static byte androidFont_small_main_medium = 8;
	public final static byte androidFont_small_main_small = 9;
	
	public final static byte androidFont_chat = 10;
	
	/**
	 * Tables handed to ImageUtil.getImage, one per category group; they are created empty here and
	 * filled by nothing in this class.
	 */
	public static Hashtable main_large = new Hashtable();
	public static Hashtable main_medium = new Hashtable();
	public static Hashtable main_small = new Hashtable();
	public static Hashtable page = new Hashtable();
	public static Hashtable rect_medium = new Hashtable();
	public static Hashtable rect_small = new Hashtable();
	
	public static Hashtable javafont = new Hashtable();
	public static Hashtable chatfont = new Hashtable();
	
	/**
	 * Each name list's order fixes image numbers, so inserting or reordering entries shifts the
	 * numbers of all later labels.
	 */
	public final static String[] name_javafont = new String[]{
		"1", "2", "3",
		"4", "5", "6",
		"7", "8", "9",
		"0", "*", "#",
		"按键", "选角", "退出",
		"设置", "选线", "帮助",
		"日常", "特殊", "屏蔽",
		"仇人", "公会", "附近",
		"好友", "生活", "辅助",
		"战斗", "天赋", "邮件",
		"个人", "声望", "状态",
		"称号", "属性", "排行",
		"信息", "系统", "活动",
		"聊天", "寻路", "商城",
		"组队", "地图", "社交",
		"任务", "技能", "背包",
		"角色", "挂机", "充值",
		"登陆", "随身", "兑换",
		"礼包", "节日", "其他", "热门"
	};
	
	public final static String[] name_main_large = new String[]{
		"攻击",	"查看", "OK",
		"使用",	"对话"
	};
	
	public final static String[] name_main_medium = new String[]{
		"菜单", "挂机", "目标",
		"快捷","任务", "背包", 
		"技能", "地图", "系统",
		"社交", "商城", "角色", 
		"翻页"
	};
	
	public final static String[] name_main_small = new String[]{
		"活动", "领奖", "任",
		"队", "提醒", "随身"
	};
	
	public final static String[] name_page = new String[]{
		"收信", "写信", "阵营", "私聊",
		"区域", "全球", "背包", "技能", 
		"系统", "功能", "流量", "显示", 
		"寻路", "星域", "已接", "可接",
		"生活", "天赋", "战斗", "商城", 
		"装备", "药品", "任务", "全部", 
		"屏蔽", "仇人", "排行", "附近", 
		"公会", "好友", "组队", "个人", 
		"属性", "信息", "等级", "兑换", 
		"减益", "节日", "金钱", "礼包", 
		"普通攻击", "其他", "热门", "日常", 
		"荣誉", "增益", "战力", "综合"
	};
	
	public final static String[] name_rect_medium = new String[]{
		"领奖", "出售", "交易", "取出", 
		"存入", "仓库", "邮寄", "信息", 
		"取回", "邮件", "阵营", "区域", 
		"全球", "综合", "挂机", "许愿", 
		"赠送", "购买", "商城", "退出", 
		"返回", "选线", "快捷", "帮助", 
		"地图", "任务", "丢弃", "设置", 
		"拆分", "使用", "卸下", "修复", 
		"移动", "公会", "荣誉", "金钱", 
		"等级", "开除", "降级", "提升", 
		"转让", "好友", "职务", "名字", 
		"社交", "屏蔽", "删除", "组队", 
		"私聊", "装备", "查看", "状态", 
		"角色", "普通遗忘", "保值遗忘", "单个制造", 
		"批量制造", "强化", "放入", "取下", 
		"炼化", "宝石", "NPC", "分配", 
		"副本", "商店", "声望", "技能", 
		"提取", "提醒", "活动", "称号", 
		"背包", "输入", "进入", "重置", "随身",
		"领取"
	};
	
	public final static String[] name_rect_small = new String[]{
		"刷新", "交易", "锁定", "赠送", 
		"回复", "提取", "发送", "物品", 
		"好友", "频道", "默认", "充值", 
		"保存", "返回", "寻路", "传送", 
		"删除", "吸取", "草药", "剥皮", 
		"采矿", "制药", "工艺", "制甲", 
		"锻造", "学习", "掌控", "刺杀", 
		"重火", "射击", "守护", "救赎", 
		"毁灭", "确定", "整理", "扩展", 
		"随身", "属性", "退会", "招人", 
		"修改", "踢出", "移交", "离开", 
		"解散", "添加", "取消", "信息", 
		"装备", "技能", "背包", "称号", 
		"声望", "状态", "狂暴", "强化", 
		"取下", "炼化", "打孔", "镶嵌",
		"合成"
	};
	
	public final static String[] name_chat = new String[]{
		"综合", "全球", "区域", "私聊",
		"公会", "阵营", "组队", "系统"
	};
	
	/**
	 * Only the six main codes double the index; page, rect, javaFont and chat return the plain
	 * 1-based index and ignore isLight.
	 */
	private static int getImageID(int path, final String[] name_font, final String font_name, final boolean isLight){
		int res = getIndex(name_font, font_name);
		// unknown names stay 0; main fonts have a normal and a light image per name
		if (res != 0) {
			switch(path){
				case androidFont_large_main_large:
				case androidFont_large_main_medium:
				case androidFont_large_main_small:
				case androidFont_small_main_large:
				case androidFont_small_main_medium:
				case androidFont_small_main_small:
					// Index n maps to 2n-1 for normal and 2n for light, e.g. "OK" at position 3 in
					// name_main_large gives 5, or 6 when isLight.
					res = res*2-1;
					if (isLight) {
						res+=1;
					}
					break;
			}
		}
		return res;
	}
	
	/**
	 * Returns the 1-based position of the first equal entry, so 0 can mean "not found"; a
	 * duplicate label always resolves to its first occurrence, and a null name throws
	 * NullPointerException from equals.
	 */
	private static int getIndex(final String[] names, final String name){
		for (int i=0; i<names.length; i++)
			if (name.equals(names[i]))
				return i+1;
		return 0;
	}
	
	/**
	 * Returns null when the code matches no case or the label is not in that category's list;
	 * otherwise the result is whatever ImageUtil.getImage returns.
	 */
	public static Image getFontImage(byte path, final String font_name, boolean isLight){
		// An empty fontPath after the switch marks a code that no case handled.
		String fontPath = "";
		Hashtable temp = null;
		int id = 0;
		switch(path){
			case javaFont:
				fontPath = "/font/javaFont/";
				temp = javafont;
				id = getImageID(path, name_javafont, font_name, isLight);
				break;
			case androidFont_large_main_large:
				fontPath = "/font/androidFont/large/main/large/";
				temp = main_large;
				id = getImageID(path, name_main_large, font_name, isLight);
				break;
			case androidFont_large_main_medium:
				fontPath = "/font/androidFont/large/main/medium/";
				temp = main_medium;
				id = getImageID(path, name_main_medium, font_name, isLight);
				break;
			case androidFont_large_main_small:
				fontPath = "/font/androidFont/large/main/small/";
				temp = main_small;
				id = getImageID(path, name_main_small, font_name, isLight);
				break;
			case androidFont_large_page:
				fontPath = "/font/androidFont/large/page/";
				temp = page;
				id = getImageID(path, name_page, font_name, isLight);
				break;
			case androidFont_large_rect_medium:
				fontPath = "/font/androidFont/large/rect/medium/";
				temp = rect_medium;
				id = getImageID(path, name_rect_medium, font_name, isLight);
				break;
			case androidFont_large_rect_small:
				fontPath = "/font/androidFont/large/rect/small/";
				temp = rect_small;
				id = getImageID(path, name_rect_small, font_name, isLight);
				break;
			// Small main variants reuse the large variants' name lists and tables; only the folder
			// differs.
			case androidFont_small_main_large:
				fontPath = "/font/androidFont/small/main/large/";
				temp = main_large;
				id = getImageID(path, name_main_large, font_name, isLight);
				break;
			case androidFont_small_main_medium:
				fontPath = "/font/androidFont/small/main/medium/";
				temp = main_medium;
				id = getImageID(path, name_main_medium, font_name, isLight);
				break;
			case androidFont_small_main_small:
				fontPath = "/font/androidFont/small/main/small/";
				temp = main_small;
				id = getImageID(path, name_main_small, font_name, isLight);
				break;
			case androidFont_chat:
				fontPath = "/font/androidFont/chat/";
				temp = chatfont;
				id = getImageID(path, name_chat, font_name, isLight);
				break;
		}
		// id is 0 only when getIndex found no match, since a found label gives at least 1, so this
		// skips the load for unknown labels.
		if (!fontPath.equals("") && temp != null && id != 0){
			return ImageUtil.getImage(id, temp, fontPath);
		}
		return null;
	}
}
