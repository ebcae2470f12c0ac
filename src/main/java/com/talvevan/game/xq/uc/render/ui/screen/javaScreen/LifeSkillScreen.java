/*
 * Shows one life skill per page-card tab, with stamina, level and proficiency labels and buttons
 * to view formulas, forget the skill, or forget it while keeping its value. Page turns and fire
 * presses rebuild the body through init, which strips everything except the page card and
 * re-appends controls through appendLifeSkill. createBody fetches the shared formula list with
 * command 136. The forget buttons record clearID and ask for confirmation; clear then sends
 * command 141 with forgetID and clearID, and its response either removes the skill and its
 * formulas or marks the skill inactive and greys the controls. appendLifeSkill takes its target
 * Composite and page index as parameters, and skillIndex can be overridden.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.Event;
import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.LifeSkill;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.ButtonItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class LifeSkillScreen extends BaseScreen implements CommProcess {
    PageCardItem page;
    LabelItem[] labs;
    protected ButtonItem[] but;
    /**
     * forgetID is the skill index sent with command 141; clearID is the mode, 0 for plain and 1
     * for keep-value, set in onFireCommand and read again when the response arrives.
     */
    protected byte forgetID,clearID;

    public LifeSkillScreen() {
        super("生活技能");
    }
    /**
     * Leaves the title unset.
     */
    public LifeSkillScreen(boolean flag) {
    }
    protected void onRightCommand() {
        backGameScreen();
    }
    public void createBody() {
        // One tab per LifeSkill.skillNames entry; the tab index x_Index is the key used for the
        // skill cache.
        page=new PageCardItem(LifeSkill.skillNames,body.getW(),body.getH(),1,false);
        body.append(page);
        init();
        Methods.httpConnector.asyncRequest(this,136);
    }
    void init(){
        body.setMaxYIndex(0);
        removechildren();
        LifeSkill life=(LifeSkill)LifeSkill.lifeSkillCache.get(new Integer(page.x_Index));
        // The page height is passed as the top offset, so the text starts below the tabs.
        appendLifeSkill(life,body,page.getH(),page.x_Index);
    }
    protected void appendLifeSkill(LifeSkill life,Composite c,int addh,int pageIndx){
        // removeAll also drops the page card, so it is re-added first when present.
        c.removeAll();
        if(page!=null)
            c.append(page);
        // With no cached skill, only the page card remains.
        if(life!=null){
            labs=new LabelItem[4];
            labs[0]=new LabelItem("体力："+((int)UserInfo.myself.prop.physicalValue)+"/100");
            labs[0].setMarginLeft(10);
            // Each margin is addh plus k times the first label's height: with a height of 20 and
            // addh of 30, the tops are 30, 50, 70 and 90.
            labs[0].setMarginTop(addh);
            c.append(labs[0]);
            labs[1]=new LabelItem("等级："+(int)life.level+"级");
            labs[1].setMarginLeft(10);
            labs[1].setMarginTop(labs[0].getH()+addh);
            c.append(labs[1]);
            labs[2]=new LabelItem("熟练："+(int)life.proficiency+"/"+(int)life.MaxProficiency);
            labs[2].setMarginLeft(10);
            labs[2].setMarginTop(labs[0].getH()*2+addh);
            c.append(labs[2]);
            labs[3]=new LabelItem("属性："+life.property);
            // Hidden, but its slot still counts in the button offsets below.
            labs[3].setVisible(false);
            labs[3].setMarginLeft(10);
            labs[3].setMarginTop(labs[0].getH()*3+addh);
            c.append(labs[3]);
            but=new ButtonItem[3];
            int dh=0;
            // only crafting skills (page 4 and up) have formulas to view
            if(pageIndx>=4&&life.activating){
                but[0]=creatButton("查看配方");
                but[0].setAnchor(12);
                // Without this button, but[0] stays null, and onFireCommand checks for that.
                but[0].setMarginTop(labs[0].getH()*4+addh+10);
                c.appendAdd(but[0]);
                c.setCurrent(but[0]);
                dh=but[0].getH();
            }else if(page!=null)
                c.setCurrent(page);
            but[1]=creatButton("普通遗忘");
            but[1].setAnchor(12);
            // dh is 0 without the view button, but the +10 gap still applies. With label height
            // 20, addh 30 and button height 25, the buttons sit at 120, 155 and 190; without the
            // view button they sit at 130 and 165.
            but[1].setMarginTop(labs[0].getH()*4+addh+10+dh+10);
            c.appendAdd(but[1]);
            but[2]=creatButton("保值遗忘");
            but[2].setAnchor(12);
            but[2].setMarginTop(labs[0].getH()*4+addh+10+(dh+10)+but[1].getH()+10);
            c.appendAdd(but[2]);
            // A skill that was forgotten with keep-value has its labels and buttons greyed.
            if(!life.activating){
                setColor(0x4b4b4b);
            }
        }
    }
    protected ButtonItem creatButton(String name){
        ButtonItem but=new ButtonItem(name);
        but.setW(120);
        return but;
    }
    protected void removechildren(){
        body.setMaxYIndex(0);
        // A removal shifts later elements down, so i-- revisits the same index; the page card is
        // kept in both children and tabItems.
        for(int i=0;i<body.children.size();i++){
            Control c=(Control)body.children.elementAt(i);
            if(c instanceof PageCardItem)
                continue;
            body.children.removeElementAt(i);
            i--;
        }
        for(int i=0;i<body.tabItems.size();i++){
            Control c=(Control)body.tabItems.elementAt(i);
            if(c instanceof PageCardItem)
                continue;
            body.tabItems.removeElementAt(i);
            i--;
        }        
    }
    void setColor(int color){
        // Needs labs and but already built by appendLifeSkill; null button slots, such as but[0]
        // with no view button, are skipped.
        for(int i=0;i<labs.length;i++)
            labs[i].setForegroundColor(color);
        for(int i=0;i<but.length;i++)
            if(but[i]!=null)
                but[i].setForegroundColor(color);
    }
    protected void getTreeVector(Vector titleVec,LifeSkill life,int index){
        // index is page.x_Index - 4, so only pages 4 to 7 map to a row; row 1 lists per-class
        // equipment, unlike the table in LifeLearnScreen.
        String[][] s = { { "星际武士武器", "幽灵刺客武器", "灰烬猎人武器", "异能行者武器", "其他" },
                { "星际武士装备", "幽灵刺客装备", "灰烬猎人装备", "异能行者装备", "其他" },
                { "戒指", "项链", "手镯", "属性宝石", "其他" },
                { "生命药水", "能量药水", "混合药剂", "特殊药剂", "其他" } };
        for(int i = 0; i < s[index].length; i++) {
            TaskClassify t = new TaskClassify(s[index][i]);
            for(int j = 0; j < Formula.formulaList.size(); j++) {
                Formula f = (Formula)Formula.formulaList.elementAt(j);
                // Matches the shared Formula.formulaList by life.id and subType i; empty
                // subcategories are left out.
                if(f.type== life.id&&f.subType==i){
                    Object[] obs = { f.name, f };
                    t.taskVector.addElement(obs);
                }
            }
            if(!t.taskVector.isEmpty())
            titleVec.addElement(t);
        }        
    }
    public void initBack(){
        // Refreshes the stamina and proficiency text in place without rebuilding the body.
        if(labs!=null&&labs[0]!=null)
            labs[0].setLabel("体力："+((int)UserInfo.myself.prop.physicalValue)+"/100");
        if(labs!=null&&labs[2]!=null){
            // Reads through skillIndex(), so an override changes which skill is shown.
            LifeSkill life=(LifeSkill)LifeSkill.lifeSkillCache.get(new Integer(skillIndex()));
            if(life!=null)
                labs[2].setLabel("熟练："+(int)life.proficiency+"/"+(int)life.MaxProficiency);
        }
    }
    public void onFireCommand() {
        LifeSkill life=(LifeSkill)LifeSkill.lifeSkillCache.get(new Integer(page.x_Index));
        // The order matters: a missing skill clears the body, a focused page rebuilds it, and an
        // inactive skill blocks every button before any button is tested.
        if(life==null){
            body.setMaxYIndex(0);
            removechildren();
        }else if(page.getFocused()){
            init();
        }else if(!life.activating){
            Methods.addAlertMessage("该生活技能已经保值遗忘，不可操作。");
        }else if(but[0]!=null&&but[0].getFocused()){
            Vector titleVec=new Vector();
            // Converts the page index to the category row used by getTreeVector.
            getTreeVector(titleVec,life,page.x_Index-4);
            setCurrentScreen(new TreeScreen(titleVec,life.name,TreeScreen.formula));
        }else if(but[1].getFocused()){
            // Set before the confirmation so that the later 141 request and response both use this
            // mode.
            clearID=0;
            Methods.addAlertMessage("遗忘后该技能的熟练度和配方将全部清零，是否继续？",1,20,null);
        }else if(but[2].getFocused()){
            clearID=1;
            Methods.addAlertMessage("保值遗忘需要消耗道具，是否继续？",1,20,null);
        }
    }
    public void clear(){
        // Captures the skill index at the moment clear runs, narrowed to a byte.
        forgetID=(byte)skillIndex();
        Methods.httpConnector.asyncRequest(this, 141);
    }
    protected int skillIndex(){
        return page.x_Index;
    }
    protected void pagePressed(){
        if(page.getFocused()){
            init();
        }
    }
    public void pageRight(Event e){
        super.pageRight(e);
        // Rebuilds after the base class turns the page, and only while the page card has focus.
        pagePressed();
    }
    public void pageLeft(Event e){
        super.pageLeft(e);
        pagePressed();
    }
    public void doRequest(int cmd,DataOutputStream dos)throws Exception{
        switch(cmd){
            case 136:
                dos.writeByte(1);
                break;
            case 141:
                // Two bytes: the skill index, then the forget mode.
                dos.writeByte(forgetID);
                dos.writeByte(clearID);
                break;
        }
    }
    public void doResponse(int cmd,DataInputStream dis)throws Exception{
        switch(cmd){
            case 136:
                Formula.formulaList.removeAllElements();
                // The count is one unsigned byte; -1 at end of stream skips the loop.
                int len = dis.read();
                for(int i = 0; i < len; i++) {
                    Formula f = new Formula();
                    f.doResponse(136,dis);
                    Formula.formulaList.addElement(f);
                    Formula.formulaCache.add(new Integer(f.id), f);
                }
                break;
            case 141:
                // clearID 0 drops the skill and its formulas, 1 keeps it but deactivates it
                if(clearID==0){
                    // Removes the skill, then every formula whose type equals forgetID, with i--
                    // keeping the index on the shifted element; removechildren then leaves only
                    // the page card.
                    LifeSkill.lifeSkillCache.remove(new Integer(forgetID));
                    for(int i=0;i<Formula.formulaList.size();i++){
                        Formula f=(Formula)Formula.formulaList.elementAt(i);
                        if(f.type==forgetID){
                            Formula.formulaList.removeElementAt(i);
                            i--;
                        }
                    }
                    removechildren();    
                }else if(clearID==1){
                    LifeSkill life=(LifeSkill)LifeSkill.lifeSkillCache.get(new Integer(forgetID));
                    if(life!=null){
                        // Keeps the cached skill but marks it inactive, so onFireCommand blocks
                        // its buttons, and greys the controls already shown.
                        life.activating=false;
                        setColor(0x4b4b4b);
                    }
                }
                break;
        }
    }
}
