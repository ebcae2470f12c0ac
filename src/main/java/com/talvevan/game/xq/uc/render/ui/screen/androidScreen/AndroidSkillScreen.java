/*
 * Shows the combat-skill list under a three-tab page card whose other tabs jump to the talent and
 * life-skill screens. Skill items sit in a clip composite below the tabs, which is made the
 * current control so it gets focus first. Firing on a skill frame opens its description screen. A
 * tap released on the cancel control returns to the game screen.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidPageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSkillItem;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.SkillScreen;

/**
 * 
 * @comment 技能选择和查看 界面
 */
public class AndroidSkillScreen extends SkillScreen
{
	private AndroidPageCardItem page;
	public void createBody()
	{
		page = new AndroidPageCardItem(new String[]{"战斗","天赋","生活"},body.getW(),body.getH(),1,false,60);
		body.append(page);
		composite = new ClipComposite(w , body.getH()-page.getH());
		composite.setMarginTop(page.getH());
		body.append(composite);
		body.setCurrent(composite);
		appendSkill();
	}
	public boolean onDirPointEvent(Event e)
	{
		boolean result;
		// Only pointState 2 on the cancel control counts. Any other event, and any event when
		// cancel is null, goes to the parent handler.
		if (cancel!=null&&cancel.collidesWith(e.x,e.y)&& e.pointState==2)
		{
			 backGameScreen();
			 result=true;
		}else{result=super.onDirPointEvent(e);}
		return result;
	}
	protected SkillItem creatSkillItem(Skill sk)
	{
		return new AndroidSkillItem(sk);
	}
	public void onFireCommand()
	{
		if(page.getFocused())
		{
			// Index 0 is this screen's own tab, so firing on it does nothing.
			if(page.x_Index==1)
			{
				backGameScreen();
				setCurrentScreen(new AndroidTaneltScreen(TalentDepartment.talentA));
			}else if(page.x_Index==2){
				backGameScreen();
				// The life-skill tab calls backGameScreen twice before opening its screen, while
				// the talent tab calls it once.
				backGameScreen();
				setCurrentScreen(new AndroidLifeSkillScreen());
			}
		}else 
			if(composite.currentControl instanceof FrameItem)
		{
			FrameItem frame=(FrameItem)composite.currentControl;
			// The focused frame is linked to its SkillItem through conectItem, which supplies the
			// Skill to show.
			SkillItem sk = (SkillItem) frame.conectItem;

			 // A placeholder description screen built from an empty Skill is passed to
			 // deleteScreenClass before the real one is opened.
			 GameMidlet.getInstance().deleteScreenClass(new AndroidSkillDesScreen(new Skill(), 0 ));
			 GameMidlet.getInstance().setOnlyCurrentScreen(new AndroidSkillDesScreen(sk.sk, -1 ));
		}
	}
}
