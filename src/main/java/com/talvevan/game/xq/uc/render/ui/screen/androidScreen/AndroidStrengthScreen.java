/*
 * Builds the equipment-strengthening screen. It shows the target item, level, success-rate and
 * cost labels, a rune slot, a protection checkbox and a drop list of rate-boost items. goods[1]
 * and goods[2] are never appended to the body. They only hold the pack picked in the drop list and
 * the protection pack toggled by the checkbox. Each change to either one calls setStrength, so the
 * shown values stay in step with the choices.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.render.ui.item.CheckItem;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidGoodsItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.StrengthScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * @comment 装备强化 screen 界面
 */
public class AndroidStrengthScreen extends  StrengthScreen
{
	private	AndroidButton	left;
	public AndroidStrengthScreen(Pack p)
	{
		super(p);
	}
	public void createBody()
	{
		// The parent's body is built first, and the strengthen button is appended after it.
		super.createBody();
		Image font = FontUtil.getFontImage((byte)6, "强化", false);
		left = new AndroidButton(font,font,5,"强化");
		left.setAnchor(17);
		left.setMarginLeft(10);
		body.append(left);
	}
	//创建顶部属性
	protected void createTop()
	{
		goods=new GoodsItem [3];
		lab=new LabelItem[4];
		goodsTarget=new AndroidGoodsItem (null,false);
		goodsTarget.setMarginLeft(10);
		body.append(goodsTarget);
		lab[0] = new LabelItem("当前等级：");
		lab[0].setMarginLeft(goodsTarget.getW()+10+20);
		body.append(lab[0]);
		lab[1] = new LabelItem("目标等级：");
		lab[1].setMarginTop(addH);
		lab[1].setMarginLeft(goodsTarget.getW()+10+20);
		body.append(lab[1]);
		// addW is a third of the body width. addH is one icon width plus 5, used as the vertical
		// step below the target item.
		addW = body.getW() / 3;
		addH = iconW + 5;
		lab[2] = new LabelItem("成功率：");
		// Success rate and cost are stacked one font height apart, both at addH.
		lab[2].setAnchor(12);
		lab[2].setMarginTop(addH);
		body.append(lab[2]);
		lab[3] = new LabelItem("需耗货币：");
		lab[3].setAnchor(12);
		lab[3].setMarginTop(addH+FONT_HEIGHT);
		body.append(lab[3]);
	}
	protected void appendDown()
	{
		goods[0]=new AndroidGoodsItem (null,false);
		goods[0].setMarginLeft(10);
		// The rune slot starts two font heights below addH, under the two anchored labels.
		goods[0].setMarginTop(addH + FONT_HEIGHT * 2);
		body.appendAdd(goods[0]);
		goods[1]=new GoodsItem (null,false);
		goods[2]=new GoodsItem (null,false);
		labItem = new LabelItem("无强化宝石");
		labItem.setMarginLeft(goods[0].getW()+10+5);
		// The label is centred against the rune slot. With a slot height of 50 and a label height
		// of 20, it drops (50-20)/2 = 15.
		labItem.setMarginTop(addH + FONT_HEIGHT * 2+(goods[0].getH()-labItem.getH())/2);
		body.append(labItem);
		String checkName = "无强化保护道具";
		check = new CheckItem(checkName, false,1){
			public boolean onFirePressed()
			{
				super.onFirePressed();
				if (isCheck)
				{
					// Checking puts the default protection pack defp into goods[2], and unchecking
					// clears it. Returning false applies in both cases.
					goods[2].p = defp;
				}
				else
				{
					goods[2].p = null;
				}
				return  false;
			}
		};
		check.setMarginLeft(40);
		// The checkbox sits one slot height plus 5 below the rune slot, centred against a
		// slot-sized row.
		check.setMarginTop(addH + FONT_HEIGHT * 2+goods[0].getH()+5+(goods[0].getH()-check.getH())/2);
		body.appendAdd(check);
		
		strengthv = new Vector();
		Vector v = new Vector();
		// Entry 0 means no rate item. List index k>0 therefore maps to strengthv element k-1, as
		// both handlers below assume.
		v.addElement("不使用概率道具");
		getDropItem(v);
		drop = new DropListItem(v, 200, false,1){
			public boolean onDirPointEvent(Event e)
			{
				// Pointer and fire presses both apply the same index-to-pack mapping and then
				// recompute through setStrength.
				boolean re=super.onDirPointEvent(e);
				if (index > 0)
				{
					goods[1].p = (Pack) strengthv.elementAt(index - 1);
				}
				else
				{
					goods[1].p = null;
				}
				setStrength();
				return re;
			}
			public boolean onFirePressed()
			{
				super.onFirePressed();
				if (index > 0)
				{
					goods[1].p = (Pack) strengthv.elementAt(index - 1);
				}
				else
				{
					goods[1].p = null;
				}
				setStrength();
				return  false;
			}
		};
		drop.setMarginLeft(40);
		// The drop list sits two slot rows (slot height plus 5 each) below the rune slot.
		drop.setMarginTop(addH + FONT_HEIGHT * 2+(goods[0].getH()+5)*2);
		body.appendAdd(drop);
		// Called once here, so the values are computed before the user changes anything.
		setStrength();
	}
	public void initBack()
	{}
	public void onFireCommand()
	{
		if (left.getFocused())
		{
			onLeftCommand();
		}
		else if (body.currentControl instanceof GoodsItem )
		{
			// This local shadows the goods field. Only a slot holding a pack opens the item-info
			// screen, with the single remove action 17.
			GoodsItem goods = (GoodsItem) body.currentControl;
			if (goods.p != null)
			{
				GameMidlet
				.getInstance()
				.setOnlyCurrentScreen(
						new AndroidItemInfoScreen(new String[] { "取下" },
								new int[] { 17 },
								goods.p));
			}
		}
	}
}
