package com.talvevan.game.xq.uc.model;

/**
 * Profile holder; text fields start as empty strings, not null.
 */
public class PersonalInfo {
	public byte Sex;//性别
	public byte Age;//年龄
	public String City="";//城市
	public String Constellation="";//星座
	public String RealProfessional="";//实际职业
	public String Income="";//实际收入
	public String Email="";//邮箱
	public String PhoneNumber="";//联系电话
	public String PersonalNote="";//个人说明
	public int QQAccount;//QQ号码
}
