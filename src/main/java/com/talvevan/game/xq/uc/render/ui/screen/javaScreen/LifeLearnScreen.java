/*
 * Lists the formulas of one crafting category as a tree grouped by subcategory, filtered by a drop
 * list into all, learned or unlearned, and lets the player view or learn the selected formula. The
 * constructor stores the category index and the candidate list, and fetches the shared
 * Formula.formulaList with command 136 when that list is empty. init rebuilds the tree whenever
 * the filter is fired by key or tapped. Picking a formula opens a menu; initBack then sends
 * command 137 for details or 138 to learn, and both send the formula held in the formula field.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.LifeSkill;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.FrameItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TreeItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class LifeLearnScreen extends BaseScreen implements CommProcess {
    DropListItem drop;
    TreeItem tree;
    /**
     * Row of the subcategory table in init and offset into the life-skill cache (index+4); it must
     * be 0 to 3.
     */
    int index;
    /**
     * Candidate formulas passed to the constructor; the all and unlearned filters read this list.
     */
    Vector formulaList;
    /**
     * Set in onFireCommand; it must be set before command 137 or 138 is requested.
     */
    Formula formula;
    LabelItem lab;
    
    public LifeLearnScreen(int index,Vector v) {
        this.index=index;
        title="生活技能导师";
        formulaList=v;
        appendControl();
        setCommandLabel(leftCommand,"学习");
        if(Formula.formulaList.isEmpty())
            Methods.httpConnector.asyncRequest(this,136);
    }
    @Override
    public void createBody() {
        lab=new LabelItem("过滤方式");
        lab.setMarginLeft(10);
        lab.setMarginTop(5);
        body.append(lab);
        // Sized to a three-character option plus 30 px of padding.
        int cw=font.stringWidth("已学习")+30;
        drop=new DropListItem(new String[]{"全部","已学习","未学习"},cw,false);
        drop.setAnchor(10);
        drop.setMarginTop(5);
        drop.setMarginRight(10);
        body.append(drop);
        // The tree starts one text row (word_H) below the top of the body, under the filter row,
        // and fills the remaining height.
        tree=new TreeItem(new Vector(),body.getX(),body.getY()+word_H,body.getW(),body.getH()-word_H);
        // Runs before the frame is built, because the frame copies the tree's bounds.
        init();
        FrameItem frame=new FrameItem(-1,tree.getX(),tree.getY(),tree.getW(),tree.getH());
        body.append(frame);
        body.appendAdd(tree);
        body.setCurrent(drop);
    }
    void init(){
        // index picks the row; an entry's position i is the subType that formulas are matched
        // against.
        String[][] s = { { "星际武士武器", "幽灵刺客武器", "灰烬猎人武器", "异能行者武器", "其他" },
                { "头盔", "肩膀", "衣服", "手套", "裤子", "鞋子" },
                { "戒指", "项链", "手镯", "属性宝石", "其他" },
                { "生命药水", "能量药水", "混合药剂", "特殊药剂", "其他" } };
        Vector titleVec=new Vector();
        for(int i = 0; i < s[index].length; i++) {
            TaskClassify t = new TaskClassify(s[index][i]);
            if(drop.index==0){
                getAllFormula(t.taskVector, i);
            }else if(drop.index==1){
                getLearned(t.taskVector, i);
            }else if(drop.index==2){
                getOther(t.taskVector, i);
            }
            // Empty subcategories are dropped, so a tree row's position need not equal its
            // subType.
            if(!t.taskVector.isEmpty())
                titleVec.addElement(t);
        }
        tree.titleVec=titleVec;
        tree.init();
    }
    void getAllFormula(Vector v,int i){
        // Crafting skills are cached under keys 4 to 7, so index 0 maps to key 4.
        LifeSkill life=(LifeSkill)LifeSkill.lifeSkillCache.get(new Integer(index+4));
        if(life==null){
            // init calls this once per subcategory, so the alert is added on each call and no
            // entries are added.
            Methods.addAlertMessage("您没学习当前生活技能！");
            return;
        }
        for(int j = 0; j < formulaList.size(); j++) {
            Formula formula = (Formula)formulaList.elementAt(j);
            if(formula.type== life.id&&formula.subType==i){
                Object[] obs = { formula.name, formula };
                v.addElement(obs);
            }
        }        
    }
    void getLearned(Vector v,int i){
        // Walks the shared Formula.formulaList, not the constructor list, and keeps only entries
        // that getMyFormula finds.
        for(int j = 0; j < Formula.formulaList.size(); j++) {
            Formula formula = (Formula)Formula.formulaList.elementAt(j);
            LifeSkill life=(LifeSkill)LifeSkill.lifeSkillCache.get(new Integer(index+4));
            if(life!=null&&formula.type== life.id&&formula.subType==i&&Formula.getMyFormula(formula.id)!=null){
                Object[] obs = { formula.name, formula };
                v.addElement(obs);
            }
        }        
    }
    void getOther(Vector v,int i){
        for(int j = 0; j < formulaList.size(); j++) {
            Formula formula = (Formula)formulaList.elementAt(j);
            LifeSkill life=(LifeSkill)LifeSkill.lifeSkillCache.get(new Integer(index+4));
            // Unlearned means present in the constructor list but not found by getMyFormula.
            if(life!=null&&formula.type== life.id&&formula.subType==i&&Formula.getMyFormula(formula.id)==null){
                Object[] obs = { formula.name, formula };
                v.addElement(obs);
            }
        }        
    }
    public void initBack(){
        // 98: learn the chosen formula, 99: show its details
        if(operateType==98){
            Methods.httpConnector.asyncRequest(this,138);
        }else if(operateType==99){
            Methods.httpConnector.asyncRequest(this,137);
        }
    }
    public void onFireCommand() {
        // With the drop list focused, the fire key re-applies the current filter.
        if(drop.getFocused()){
            init();
        }else if(tree.getFocused()&&!tree.titleVec.isEmpty()){
            TaskClassify taskClass=(TaskClassify)tree.titleVec.elementAt(tree.index);
            // The first press on a collapsed category expands it; a later press opens the menu for
            // the selected entry.
            if(!taskClass.enterList)
                tree.keySelect();
            else if(!taskClass.taskVector.isEmpty()){
                Object[] obs=(Object[])taskClass.taskVector.elementAt(taskClass.index);
                // obs[1] is the Formula half of the {name, formula} pair built by the get methods.
                formula=(Formula)obs[1];
                // Codes 99 and 98 are the operateType values that initBack handles.
                setCurrentScreen(new MenuScreen(new String[]{"1.查看","2.学习"},new int[]{99,98},formula));
            }
        }
    }
    public void pointEvent(Event e){
        super.pointEvent(e);
        // Checked after super has handled the tap: a tap inside the open list, below the closed
        // box and showH - getH tall, rebuilds the tree with the new filter.
        if(drop.showList&&e.Contain(drop.getX(),drop.getY()+drop.getH(),drop.getW(),drop.showH-drop.getH())){
            init();
        }
    }
    public void doRequest(int cmd,DataOutputStream dos)throws Exception{
        switch(cmd){
            case 136:
                // Command 136 carries a single byte, 1.
                dos.writeByte(1);
                break;
            case 137:
            case 138:
                dos.writeShort(formula.id);
                break;
        }
    }
    public void doResponse(int cmd,DataInputStream dis)throws Exception{
        switch(cmd){
            case 136:
                // Cleared first so a repeated fetch does not duplicate entries; cache entries are
                // re-added by id.
                Formula.formulaList.removeAllElements();
                // The count is one unsigned byte, 0 to 255; read returns -1 at end of stream,
                // which skips the loop.
                int len = dis.read();
                for(int i = 0; i < len; i++) {
                    Formula f = new Formula();
                    f.doResponse(136,dis);
                    Formula.formulaList.addElement(f);
                    Formula.formulaCache.add(new Integer(f.id), f);
                }
                break;
            case 138:
                // Appended so getLearned, which walks this list, can include it on the next init.
                Formula.formulaList.addElement(formula);
                break;
            case 137:
                // The formula parses its own details, is re-cached, and its p field is shown on an
                // InfoScreen.
                formula.doResponse(cmd,dis);
                Formula.formulaCache.add(new Integer(formula.id), formula);
                setCurrentScreen(new InfoScreen(formula.p));
                break;
        }
    }
}
