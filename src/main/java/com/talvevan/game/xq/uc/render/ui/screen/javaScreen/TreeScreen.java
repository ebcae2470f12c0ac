/*
 * Shows a vector of TaskClassify groups as a tree. Fire either expands the focused group or, in
 * formula mode, opens the manufacture screen for the chosen entry.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.render.ui.item.custom.TreeItem;

import java.util.Vector;

public class TreeScreen extends BaseScreen{
	TreeItem tree;
	Vector v;
	int type;
	public static byte formula = 0;
	public TreeScreen(Vector v,String title,int type){
		this.v = v;
		this.title = title;
		this.type = type;
		appendControl();
	}
	@Override
	public void onFireCommand(){
		// An empty tree ignores fire, which keeps elementAt(tree.index) from failing.
		if(tree.titleVec.isEmpty())
			return;
		if(tree.getFocused()){
			// Every element of v is expected to be a TaskClassify.
			TaskClassify taskClass = (TaskClassify)tree.titleVec.elementAt(tree.index);
			if(!taskClass.enterList)
				tree.keySelect();
			else{
				if(type == formula){
					// Each list entry is an Object[] with the Formula at index 1; it is fetched
					// again by id so the screen gets the stored formula.
					Object[] obs = (Object[])taskClass.taskVector.elementAt(taskClass.index);
					Formula f = (Formula)obs[1];
					f = Formula.getFormula(f.id);
					clearThis = true;
					GameMidlet.getInstance().setManufactureScreen(title,f);
				}
			}
		}
	}
	@Override
	public void createBody(){
		// The tree is built on an empty vector, and titleVec is swapped to v before init.
		tree = new TreeItem(new Vector(),body.getX(),body.getY(),body.getW(),body.getH());
		tree.titleVec = v;
		tree.init();
		body.append(tree);
		body.setCurrent(tree);
	}
}
