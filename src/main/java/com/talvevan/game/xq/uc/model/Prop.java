package com.talvevan.game.xq.uc.model;

/**
 * Stat holder. Min/Max pairs and value/Percentage pairs are separate fields; Equipment always
 * starts as ten zeroed entries.
 */
public class Prop {
	public short MaxPhysicalAttack;//物理攻击力（上限）
	public short MinPhysicalAttack;//物理攻击力（下限）
	public short MaxForceAttack;//法术攻击力（上限）
	public short MinForceAttack;//法术攻击力（下限）
	public short Power;//力量
	public short Constitution;//体质
	public short Hit;//命中
	public short Dodge;//闪避
	public short Parry;//招架
	public short Crit;//暴击
	public short AttackPower;//攻击力
	public short SpellPower;//法术强度
	public short MaxParry;//招架力（上限）
	public short MinParry;//招架力（下限）
	public short PhysicalDefense;//物理防御
	public short ForceDefense;//法术防御
	public short MinCure;//治愈能力（下限）
	public short MaxCure;//治愈能力（上限）
	public short Dexterity;//敏捷
	public short Focus;//精神
	public short CritPercentage;//暴击
	public short PenetratePercentage;//破击
	public short DodgePercentage;// 闪避
	public short HitPercentage; // 命中
	public short ParryPercentage; // 招架
	public short PhysicalDefensePercentage; // 物理防御
	public short ForceDefensePercentage; // 法术防御
	public short Penetrate; // 破击
	public short Toughness; // 轻韧
	public short ToughnessPercentage; // 轻韧
	public int[] Equipment=new int[10];//装备
	public byte physicalValue;//体力值
}
