/*
 * Shows a skill's description with a settings button above it. The button passes the skill to the
 * hotkey setup flow. The description goes into a clip composite that fills the body height left
 * under the button.
 */
package com.talvevan.game.xq.uc.render.ui.screen.androidScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.render.ui.composite.ClipComposite;
import com.talvevan.game.xq.uc.render.ui.item.custom.SkillItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidButton;
import com.talvevan.game.xq.uc.render.ui.item.custom.androidItem.AndroidSkillItem;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TalentDesScreen;
import com.talvevan.game.xq.uc.util.FontUtil;

import javax.microedition.lcdui.Image;

public class AndroidSkillDesScreen extends TalentDesScreen
{
	private AndroidButton but;
	private Skill sk;
	/**
	 * The skill is kept in sk because onFireCommand needs it after the description is built.
	 */
	public AndroidSkillDesScreen(Skill skill, int count)
	{
		super(skill,count);
		sk=skill;
	}
	public void createBody()
	{
		Image img = FontUtil.getFontImage((byte)5, "设置", false);
		but = new AndroidButton(img, img, 5, "设置");
		but.setAnchor(20);
		body.append(but);
		 ClipComposite c = new ClipComposite();
		 c.setLayout( new RelativeLayout());
		 c.setW( body.getW());
		 c.setH( body.getH()-but.getH());
		 body.append(c);
		 appendDes(c);
	}
	protected SkillItem creatSkillItem(Skill skill)
	{
		// Returns the Android item type so appendDes builds Android-styled skill entries.
		return new AndroidSkillItem(skill);
	}
	public void onFireCommand()
	{
		if(but.getFocused())
		{
			// This screen is left first. The skill is then stored in the static
			// AndroidHotKeyScreen.setPrepar before the hot-set screen is built.
			backPreScreen();
			AndroidHotKeyScreen.setPrepar=sk;
			 AndroidHotSetScreen temp = new AndroidHotSetScreen();
			 	// containScreen is given a new instance. The new screen is shown only when it
			 	// returns null, so an existing hot-set screen is not stacked a second time.
			 	AndroidHotSetScreen hotsc = (AndroidHotSetScreen) GameMidlet.getInstance().containScreen(temp);
				if (hotsc ==null)
				{
					GameMidlet.getInstance().setOnlyCurrentScreen(temp);
				}
		}
	}
}
