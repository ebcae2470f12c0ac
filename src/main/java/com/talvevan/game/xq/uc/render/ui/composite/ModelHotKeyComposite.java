/*
 * Turns hot-key presses into game actions and handles the server traffic those actions cause.
 * keyEvent finds the HotKey stored for the current page and slot in GF.hotKeyCache, then
 * dispatches it by type to skill attacks, chained auxiliary skills, system screens and target
 * pickers, bag items or store items. A skill press goes through attack, which picks or checks the
 * target, then pressAttack, which walks the role into range with FindPath, then requestAttack,
 * which checks the map, target, casting, MP, weapon, cooldown and relationship before it plays the
 * local animation and queues request 38. As a CommProcess the class writes the bodies of requests
 * 17, 38 and 67 in doRequest and applies reply 40 in doResponse. The static flag requestAttackData
 * is set by each sent attack and cleared by requestMap1001 when a later reply is processed.
 */
package com.talvevan.game.xq.uc.render.ui.composite;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.CoolingTime;
import com.talvevan.game.xq.uc.model.EquipmentItem;
import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.Friend;
import com.talvevan.game.xq.uc.model.HangUp;
import com.talvevan.game.xq.uc.model.HotKey;
import com.talvevan.game.xq.uc.model.Item;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.TaskItem;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.scene.Light;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.Swap;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.layout.RelativeLayout;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GlobalMenu;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * 快捷键的处理
 */
public class ModelHotKeyComposite extends SubComposite implements CommProcess {
    protected HotKey continueHot;
    protected boolean showName;
    /** 快捷键个数 */
    public static byte hotCount = 8;
    public static byte hotkeyLen = 3;
    /**
     * Key into GF.hotKeyCache from the last keyEvent call, kept as page times ten plus slot.
     */
    public int hotIndex;
    /**
     * Static, so it is shared by every instance: operation runs init only for the first call made
     * on any instance while this is still true.
     */
    public static boolean initHotKey = true;
    /** 我方玩家是否需要请求攻击数据 */
    public static boolean requestAttackData = false;

    public ModelHotKeyComposite() {
        // 设置布局
        setLayout(new RelativeLayout());

        focusable = true;
    }

    @Override
    public void appendItems() {
    }

    public void init() {

    }

    @Override
    public void operation() {

        // The flag is cleared after init returns, so init runs once; setting the flag back to true
        // makes the next operation call run it again.
        if (initHotKey) {
            init();
            initHotKey = false;
        }

    }

    /**
     * Runs only on map 1001, only while requestAttackData is still set from the last sent attack,
     * and only for an NPC target. The flag is cleared before the other checks, so one sent attack
     * leads to at most one check here even if later checks fail. The role must be standing still
     * and the NPC must have model 761. It then takes the first task it finds among 767, 774, 781
     * and 788. When that task pairs with the skill used and has status 1, it sends request 67.
     */
    private void requestMap1001(Sprite sp, int skillID) {
        if (World.map.worldDate.mapId == 1001 && requestAttackData && sp.info instanceof NpcInfo) {
            requestAttackData = false;
            if (Role.selfRole.paths.isEmpty()) {
                NpcInfo info = (NpcInfo) sp.info;
                if (info.modelID == 761) {
                    Skill sk = Skill.getMySkill(skillID);
                    if (sk == null) return;
                    Task task = Task.getMyTask(767);
                    if (task == null) {
                        task = Task.getMyTask(774);
                    }
                    if (task == null) {
                        task = Task.getMyTask(781);
                    }
                    if (task == null) {
                        task = Task.getMyTask(788);
                    }
                    if (task == null) return;
                    // Each skill pairs with one task: 21 with 767, 41 with 774, 61 with 781 and 1
                    // with 788, and each pair needs status 1. For example, skill 41 with task 774
                    // at status 0 sends nothing.
                    if (sk.id == 21 && task.id == 767 && task.status == 1
                    || sk.id == 41 && task.id == 774 && task.status == 1
                    || sk.id == 61 && task.id == 781 && task.status == 1
                    || sk.id == 1 && task.id == 788 && task.status == 1) {
                        // doRequest case 67 reads this Integer back and turns the skill id into
                        // the short it writes.
                        this.ob = new Integer(sk.id);
                        Methods.httpConnector.asyncRequest(ModelHotKeyComposite.this, 67);
                    }

                }
            }
        }
    }

    /*
     * 按下组技能时需要做的移动判断
     * 如果成功 请求攻击服务器器
     */
    public boolean pressAttack(Sprite sp, int skill) {
        // Set before any check, so the flag is on even when no skill is found or no request is
        // sent.
        Skill.autoNomalAttack = true;
        Skill sk = Skill.getMySkill(skill);
        boolean success = false;
        if (sk != null) {
            Vector paths = new Vector();
            // Movement is planned only for skills with a range above zero and only when the role
            // has no path queued. A current node that fails FindPath.test ends the call with
            // false.
            if (sk.distance > 0 && Role.selfRole.paths.isEmpty()) {
                if (!FindPath.test(Role.selfRole.N)) {
                    return success;
                }
                FindPath.getPath(Role.selfRole.N, Role.selfRole.target.N, paths);
                // An empty path is still a success when attacker and target share a node. A
                // non-empty path is trimmed so the role stops short of the target by the skill
                // range.
                if (!paths.isEmpty() || Role.selfRole.N == Role.selfRole.target.N) {
                    // For example, with distance 3 a path of 4 nodes is at most 3 + 1, so it is
                    // cleared and the attack starts at once. A path of 6 nodes loses its last 2
                    // nodes, and the role walks the 4 nodes that remain. With distance 1 the loop
                    // removes nothing.
                    if (paths.size() <= sk.distance + 1) {
                        paths.removeAllElements();
                    } else {
                        for (int len = sk.distance - 1; len > 0; len--) {
                            paths.removeElementAt(paths.size() - 1);
                        }
                    }
                    // A non-empty path here makes the check below fail, so no request is sent this
                    // time and the method returns false while the role walks.
                    Role.selfRole.paths = paths;
                } else {
                    return success;
                }
            }
            // The request is sent only once no walking is left. A sprite type of 3 is sent to the
            // server as 0, and a target with no HP or marked dead gets no request.
            if (Role.selfRole.paths.isEmpty()) {
                int type = sp.type;
                if (type == 3) {
                    type = 0;
                }
                if (sp.info.hp > 0 && !sp.isDead) {
                    success = requestAttack(sp, type, skill);
                }
            }
        }
        return success;
    }

    /** 请求攻击服务器 */
    public boolean requestAttack(Sprite target, int type, int skill) {
        // Skills 17, 37, 57 and 77 are refused unless the map id divided by 1000 is 8. For
        // example, map 8005 gives 8 and is allowed, while map 1001 gives 1 and is refused.
        if (skill == 17 ||
                skill == 37 || skill == 57
                || skill == 77) {
            if (World.map.worldDate.mapId / 1000 != 8) {
                Methods.addSystemPromptMessage("当前地图无法使用该技能");
                return false;
            }
        }
        // NPCs with info type 1 cannot be attacked, and the role's target is also cleared.
        if (target.info instanceof NpcInfo) {
            NpcInfo info = (NpcInfo) target.info;
            if (info.type == 1) {
                Methods.addSystemPromptMessage("目标不可攻击");
                Role.selfRole.target = null;
                return false;
            }
        }
        // A true result from Xuanyun() stops the attack here with no message.
        if (Role.selfRole.Xuanyun()) {
            return false;
        }
        // While a cast is in progress no new attack starts; the cast branch below turns this flag
        // on.
        if (Role.selfRole.guild.progress) {
            return false;
        }
        // Return values: true for a missing skill, too little MP, a weapon that does not fit and
        // an active cooldown. false for map, target, Xuanyun, casting and relationship refusals,
        // and also after a request has been sent. auxiliaryPress relies on this and moves to the
        // next skill only on true.
        Skill sk = Skill.getMySkill(skill);
        if (sk != null) {
            if (UserInfo.myself.mp >= sk.mp) {
                // A weapLimit of 0 needs no weapon. Otherwise the item in equipment slot 0 must
                // have a weapLimit one lower than the skill's; for example, skill weapLimit 2
                // needs a weapon with weapLimit 1.
                if (sk.weapLimit > 0) {
                    if (UserInfo.eq[0] == null) {
                        Methods.addSystemPromptMessage("释放" + sk.name + "需要装备武器");
                        return true;
                    } else {
                        EquipmentItem eq = (EquipmentItem) UserInfo.eq[0].itemData;
                        if (eq.weapLimit != sk.weapLimit - 1) {
                            Methods.addSystemPromptMessage("当前武器不能释放" + sk.name);
                            return true;
                        }
                    }
                }
                //技能冷却状态判定
                int cLen = CoolingTime.CoolingActive.size();
                // Any active cooling entry that this skill shares and whose pastTime has not
                // reached its time blocks the skill.
                for (int a = 0; a < cLen; a++) {
                    CoolingTime cool = (CoolingTime) CoolingTime.CoolingActive.elementAt(a);
                    if (sk.isCooling(cool.id)) {
                        if (cool.pastTime < cool.time) {
                            return true;
                        }
                    }
                }
                boolean userSkill = false;
                // The first target type that matches is enough. Types 1 to 3 need relationship 0,
                // type 4 needs relationship 1 and type 5 needs relationship 2. Other types never
                // match.
                for (int i = 0; i < sk.targetVector.size(); i++) {
                    int targetType = ((Integer) sk.targetVector.elementAt(i)).intValue();
                    switch (targetType) {
                        case 1:
                        case 2:
                        case 3:
                            if (target.relationship == 0)
                                userSkill = true;
                            break;
                        case 4:
                            if (target.relationship == 1)
                                userSkill = true;
                            break;
                        case 5:
                            if (target.relationship == 2)
                                userSkill = true;
                            break;
                    }
                    if (userSkill) break;
                }
                if (!userSkill) return false;
                // 设置攻击动作
                if (!GameMidlet.getInstance().engine.pause) {
                    // A guideTime of 0 plays the attack at once: the clock starts, non-zero skills
                    // add a load action, and the target plays its hit reaction (skill 0 uses the
                    // plain reaction). Any other value starts a cast of that length on guild
                    // instead. Both branches are skipped while the engine is paused, but the
                    // request is still sent.
                    if (sk.guideTime == 0) { // 普通攻击
                        sk.openClock();
                        if (skill > 0) {
                            Role.selfRole.addLoadAction();
                        }
                        Role.selfRole.setSkillAction(skill);
                        if (skill == 0) {
                            target.setPositiveAction(UserInfo.myself.profession, Role.selfRole.delayFrame, Role.selfRole.zb[9]);
                        } else {
                            target.setPositiveSkillAction(skill, UserInfo.myself.profession, Role.selfRole.skillDelayFrame, Role.selfRole.zb[9]);
                        }
                    } else {
                        // 设置吟唱时间
                        Role.selfRole.guild.clear();
                        Role.selfRole.guild.type = 1;
                        Role.selfRole.guild.maxTime = sk.guideTime;
                        // While progress is true, later calls return false at the casting check
                        // until guild is cleared elsewhere.
                        Role.selfRole.guild.progress = true;
                        Role.selfRole.addLoadAction();
                        sk.openClock();
                    }
                }
                // The three values queued here match what doRequest case 38 writes after the
                // role's J and I: the id as an int, then type and skill as bytes. Setting
                // requestAttackData lets the next reply 40 check for requestMap1001.
                Role.selfRole.requestSkillID = skill;
                GF.queueRequest(new int[]{target.id, type, skill}, 38);
                requestAttackData = true;
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /** 攻击:模拟快捷键攻击 */
    public synchronized boolean attack(int skillID) {
        // A missing skill returns true so that auxiliaryPress moves on to the next skill. Only
        // non-zero ids are stored as the role's current skill.
        Skill sk = Skill.getMySkill(skillID);
        if (sk == null) {
            return true;
        }
        if (skillID > 0) Role.selfRole.skillID = skillID;
        // With no target, a skill of types 1, 3 or 2 that is not type 4 is cast on the role itself
        // with type 0. A type 4 skill picks the nearest role found by GF.getRole with mode 1, or
        // else the nearest monster. If neither exists and the skill also has types 1, 3 or 2, it
        // is cast on the role itself.
        if (Role.selfRole.target == null) {
            if (sk.getSkillType(new int[]{1, 3, 2})
                    && !sk.getSkillType(new int[]{4})) {
                return requestAttack(Role.selfRole, 0, skillID);
            } else if (sk.getSkillType(new int[]{4})) {
                // 自动寻找
                java.util.Vector usv = new java.util.Vector();
                Role.selfRole.target = GF.getRole(usv, World.drawUser, 1);
                if (Role.selfRole.target == null) {
                    usv.removeAllElements();
                    Role.selfRole.target = GF.getMonst(usv, World.drawUser, true);
                }
                usv.removeAllElements();
                if (Role.selfRole.target == null &&
                        sk.getSkillType(new int[]{1, 3, 2})) {
                    return requestAttack(Role.selfRole, 0, skillID);
                }
            }
            // A newly found sprite whose getBuff is still false triggers request 47 with its id
            // and type.
            if (Role.selfRole.target != null && Role.selfRole.target instanceof Sprite && !((Sprite) Role.selfRole.target).getBuff) {
                Sprite sp = (Sprite) Role.selfRole.target;
                GF.request(new int[]{Role.selfRole.target.id, sp.type}, 47);
            }
        } else if (Role.selfRole.target instanceof Sprite) {
            Sprite sp = (Sprite) Role.selfRole.target;
            // With a sprite already targeted, a skill of types 1, 3 or 2 only is cast on the role
            // itself when the target's relationship is 1. A type 4 only skill drops a target whose
            // relationship is not 1 and picks a new one the same way, returning true when none is
            // found.
            if (sk.getSkillType(new int[]{1, 3, 2})
                    && !sk.getSkillType(new int[]{4})
                    && sp.relationship == 1) {
                return requestAttack(Role.selfRole, 0, skillID);
            } else if (sk.getSkillType(new int[]{4})
                    && !sk.getSkillType(new int[]{1, 3, 2})
                    && sp.relationship != 1) {
                java.util.Vector usv = new java.util.Vector();
                Role.selfRole.target = GF.getRole(usv, World.drawUser, 1);
                if (Role.selfRole.target == null) {
                    usv.removeAllElements();
                    Role.selfRole.target = GF.getMonst(usv, World.drawUser, true);
                }
                if (Role.selfRole.target == null) {
                    return true;
                }
            }
        }
        // Every path that keeps a sprite target goes through pressAttack. Any other target object
        // gives true without a request.
        if (Role.selfRole.target instanceof Sprite) return pressAttack((Sprite) Role.selfRole.target, skillID);
        else return true;
    }

    /** 换装店的模拟快捷键 */
    protected void swapAffect(int type) {
        // Only the first visible swap point that holds the role's position and has the matching
        // swapType is used. Its guild time is reset and request 17 is sent with the point's info
        // as the handler.
        for (int i = 0; i < Swap.swapV.size(); ++i) {
            Swap item = (Swap) Swap.swapV.elementAt(i);
            if (item.show && item.Coantain(Role.selfRole.x, Role.selfRole.y) && item.info.swapType == type) {
                Role.selfRole.guild.time = 0;
                Methods.httpConnector.asyncRequest(item.info, 17);
                break;
            }
        }
    }

    public void auxiliaryPress(int id) {
        // Skills in HangUp.hang.list[id] are tried in order, and the chain stops at the first one
        // whose attack returns false, which includes one whose request was sent. A plain attack
        // with skill 0 follows only when every skill in the list returned true.
        for (int i = 0; i < HangUp.hang.list[id].length; i++) {
            if (!(this.attack(HangUp.hang.list[id][i].id))) {
                return;
            }
        }
        this.attack(0);
    }

    protected void systemPress(int id) {
        // Ids above 18 do nothing. Cases 2 and 15 to 18 overwrite the target even when no match is
        // found, and their vectors are only scratch space for the search.
        switch (id) {
            // 个人信息
            case 0:
                GameMidlet.getInstance().setRoleDesScreen();
                break;
            // 背包
            case 1:
                GameMidlet.getInstance().setBagScreen();
                break;
            // 选中最近的换装点
            case 2:
                java.util.Vector usv = new java.util.Vector();
                Role.selfRole.target = GF.getSwap(usv, World.drawUser);
                usv.removeAllElements();
                break;
            // 委托
            case 3:
                GameMidlet.getInstance().setTaskListScreen();
                break;
            // 队伍
            case 4:
                GameMidlet.getInstance().setFriendList(UserInfo.teamMember, 0);
                break;
            // 好友
            case 5:
                GameMidlet.getInstance().setFriendList(Friend.friendList, 1);
                break;
            // 任务导引
            case 6:
                GameMidlet.getInstance().setFindPath();
                break;
            // 技能
            case 7:
                GameMidlet.getInstance().setSkillScreen();
                break;
            // 属性点
            case 8:
                GameMidlet.getInstance().setStarScreen();
                break;
            case 9:
                GlobalMenu.getHelp(new GlobalMenu(-1));
                // 帮助

                break;
            // 挂机
            case 10:
                // 999 is the same tempSkillID that keyEvent sets for auxiliary hot keys, and
                // hanging is turned on here too.
                HangUp.hang.isHang = true;
                Skill.autoNomalAttack = true;
                Role.selfRole.tempSkillID = 999;
                break;
            // 方向键
            case 11:
                // Cases 11 to 14 feed the engine key codes -1 to -4 as if a direction key were
                // pressed.
                GameMidlet.getInstance().engine.keyPressed(-1);
                break;
            case 12:
                GameMidlet.getInstance().engine.keyPressed(-2);
                break;
            case 13:
                GameMidlet.getInstance().engine.keyPressed(-3);
                break;
            case 14:
                GameMidlet.getInstance().engine.keyPressed(-4);
                break;
            // 最近妖怪
            case 15:
                java.util.Vector usvv = new java.util.Vector();
                Role.selfRole.target = GF.getMonst(usvv, World.drawUser, true);
                usvv.removeAllElements();
                break;
            // 最近队友
            case 16:
                java.util.Vector usvv1 = new java.util.Vector();
                Role.selfRole.target = GF.getRole(usvv1, World.drawUser, 1);
                usvv1.removeAllElements();
                break;
            // 最近玩家
            case 17:
                java.util.Vector usvv2 = new java.util.Vector();
                Role.selfRole.target = GF.getRole(usvv2, World.drawUser, 0);
                usvv2.removeAllElements();
                break;
            // 最近npc
            case 18:
                java.util.Vector usvv3 = new java.util.Vector();
                Role.selfRole.target = GF.getNPC(usvv3, World.drawUser);
                usvv3.removeAllElements();
                break;
        }
    }

    /** 商店快捷键 */
    protected void storeItemPress(int id) {
        // The entry is looked up in Pack.myGoldCache and used only when bit 0x8000 of its price is
        // set. For example, price 0x8010 uses the item, while price 0x0010 is ignored.
        Pack p = Pack.getBagItem(Pack.myGoldCache, id);
        if (p != null) {
            Item item = (Item) p.item;
            int pt = item.price;
            if (((pt & 0x8000) == 0x8000)) {
                p.useItem();
            }
        }

    }

    protected void itemPress(int id) {
        Item item = Item.getItem(id);

        // Items of kind 6 are used only on the matching current target. A Swap target needs
        // targetType 3 and the same id; a Sprite target needs its type to equal targetType and the
        // same id. Nothing is sent while a cast is in progress.
        if (item.kind == 6) {
            TaskItem task = (TaskItem) item.itemData;
            if (Role.selfRole.target != null) {
                boolean use = false;
                if (Role.selfRole.target instanceof Swap && task.targetType == 3) {
                    if (Role.selfRole.target.id == task.targetid) {
                        use = true;
                    }
                } else if (Role.selfRole.target instanceof Sprite) {
                    Sprite sp = (Sprite) Role.selfRole.target;
                    if (sp.type == task.targetType && Role.selfRole.target.id == task.targetid) {
                        use = true;
                    }
                }
                if (use) {
                    if (!Role.selfRole.guild.progress) {
                        Role.selfRole.guild.time = 0;
                        // Request 17 makes doRequest write the current target's id as a short.
                        Methods.httpConnector.asyncRequest(this, 17);
                    }
                }
            }
        } else {
            // Other items come from Pack.packCache. After p.use() returns true, an active cooling
            // entry that the item shares stops it silently, and otherwise the item is used.
            Pack p = Pack.getBagItem(Pack.packCache, item.id);
            if (p != null) {
                if (p.use()) {
                    int cLen = CoolingTime.CoolingActive.size();
                    for (int j = 0; j < cLen; j++) {
                        CoolingTime coolItem = (CoolingTime) CoolingTime.CoolingActive.elementAt(j);
                        if (item.isCooling(coolItem.id)) return;
                    }
                    p.useItem();
                }
            }
        }
    }

    /** 模拟的按键 */
    public void keyEvent(int index) {
        // The page in GF.hotIndex and the slot give the cache key; for example, page 2 slot 3
        // looks up key 23. An empty slot does nothing.
        hotIndex = GF.hotIndex * 10 + index;
        HotKey hot = (HotKey) GF.hotKeyCache.get(new Integer(hotIndex));
        if (hot != null) {
            if (hot.type == HotKey.skill) { // 技能攻击
                // A direct skill press clears tempSkillID and stops hanging. An auxiliary press
                // sets tempSkillID to 999 and also stops hanging before its chain runs.
                Role.selfRole.tempSkillID = 0;
                HangUp.hang.isHang = false;
                attack(hot.id);
            } else if (hot.type == HotKey.skillAuxiliary) { // 辅助技能 挂机
                Role.selfRole.tempSkillID = 999;
                HangUp.hang.isHang = false;
                this.auxiliaryPress(hot.id);
            } else if (hot.type == HotKey.system) { // 系统功能
                systemPress(hot.id);
            } else if (hot.type == HotKey.item) { // 物品
                itemPress(hot.id);
            } else if (hot.type == HotKey.storeItem) { // 商店物品物品
                storeItemPress(hot.id);
            }
        }

    }

    @Override
    public void doRequest(int cmd, DataOutputStream dos) throws Exception {
        int id;
        switch (cmd) {
            case 17:
                // Role.selfRole.target must be set when request 17 is written.
                dos.writeShort(Role.selfRole.target.id);
                break;
            case 38:
                if (Role.selfRole != null) {
                    dos.writeByte(Role.selfRole.J);
                    dos.writeByte(Role.selfRole.I);
                    int skillData[] = (int[]) ob;
                    dos.writeInt(skillData[0]);
                    dos.writeByte(skillData[1]);
                    dos.writeByte(skillData[2]);
                }
                break;

            case 67:
                id = ((Integer) ob).intValue();
                int mapId;
                // Skill ids from requestMap1001 become the short written: 21 becomes 15, 41
                // becomes 16, 61 becomes 17 and 1 becomes 18. Any other id is written unchanged.
                if (id == 21) {
                    mapId = 15;
                } else if (id == 41) {
                    mapId = 16;
                } else if (id == 61) {
                    mapId = 17;
                } else if (id == 1) {
                    mapId = 18;
                } else {
                    mapId = id;
                }
                dos.writeShort(mapId);
                break;


        }

    }

    @Override
    public void doResponse(int cmd, DataInputStream dis) throws Exception {
        switch (cmd) {
            case 40:
                boolean conectMe = false;
                // Reply 40 has a skill id byte and an unsigned count byte, then per entry an int
                // fighter id, a byte type, an int hp, a short mp and an int status. Entry 0 is the
                // actor; the other entries are those it hit.
                byte skillid = dis.readByte();
                int fireData[][] = new int[dis.read()][5];
                int i;
                for (i = 0; i < fireData.length; i++) {
                    fireData[i][0] = dis.readInt();
                    fireData[i][1] = dis.readByte();
                    fireData[i][2] = dis.readInt();
                    fireData[i][3] = dis.readShort();
                    fireData[i][4] = (int) dis.readInt();
                    // HP change numbers are shown only when the own player is one of the entries.
                    if (fireData[i][0] == UserInfo.myself.id) {
                        conectMe = true;
                    }

                    if (fireData[i][1] == 0 && fireData[i][0] != UserInfo.myself.id && Sprite.leader != null &&
                            Role.selfRole.isFollow && fireData[i][0] == Sprite.leader.id) {
                    }
                }
                // Every entry is read before any state changes, so a short stream fails before
                // anything is updated.
                Sprite firstSp = null;
                try {
                    for (i = 0; i < fireData.length; i++) {
                        int fighterid = fireData[i][0];
                        byte type = (byte) fireData[i][1];
                        int hp = fireData[i][2];
                        short mp = (short) fireData[i][3];
                        int status = fireData[i][4];
                        UserInfo user;
                        int cutHp = 0;
                        Sprite sp = null;
                        // Type 0 is a player. The own player also triggers HangUp.hang.autoUse,
                        // and unknown players are skipped. cutHp is the new hp minus the stored
                        // hp; for example, 500 falling to 420 gives -80. Negative hp is stored as
                        // 0, and maxHp is raised when the reported hp is higher.
                        if (type == 0) {
                            // 玩家攻击
                            if (fighterid == UserInfo.myself.id) {
                                user = UserInfo.myself;
                                cutHp = hp - user.hp;
                                sp = Role.selfRole;
                                HangUp.hang.autoUse();
                            } else {
                                user = UserInfo.getUserInfo(fighterid);
                                if (user == null) continue;
                                cutHp = hp - user.hp;
                                sp = World.getNearSprite(fighterid);
                            }
                            user.mp = mp;
                            if (hp < 0) {
                                user.hp = 0;
                            } else
                                user.hp = hp;
                            user.status = status;
                            if (sp != null)
                                sp.setStatus(status);
                            if (user.maxHp < hp) {
                                user.maxHp = hp;
                            }
                        } else if (type == 1) {
                            sp = Npc.getNpc(fighterid);
                            if (sp != null) {
                                cutHp = hp - sp.info.hp;
                                sp.info.mp = mp;
                                if (hp < 0) {
                                    sp.info.hp = 0;
                                } else
                                    sp.info.hp = hp;
                                sp.info.status = status;

                                // Bit 29 of status sets isFire; for example, status 0x20000000
                                // sets it.
                                sp.isFire = (((status >>> 29) & 1) == 1);

                                sp.setStatus(status);
                                if (sp.info.maxHp < hp) {
                                    sp.info.maxHp = hp;
                                }
                            }
                        }
                        // Stored values above change even while paused; only the animations and
                        // targeting below are skipped.
                        if (!GameMidlet.getInstance().engine.pause) {
                            if (i == 0)
                                firstSp = sp;
                            if (sp != null && firstSp != null) {
                                if (sp != null) {
                                    // With more than one entry, the actor aims at the sprite from
                                    // the last entry. It only turns to face it when it is not the
                                    // own role and the skill is 0 or has an entry in
                                    // Light.lightCache. The own role's action was already played
                                    // in requestAttack, so only other actors play it here.
                                    if (i == 0 && fireData.length > 1) {
                                        if (firstSp != null) {
                                            Sprite obs = null;
                                            if (fireData[fireData.length - 1][1] == 0) {
                                                obs = World.getNearSprite(fireData[fireData.length - 1][0]);
                                            } else if (fireData[fireData.length - 1][1] == 1) {
                                                obs = Npc.getNpc(fireData[fireData.length - 1][0]);
                                            }
                                            Short light = (Short) Light.lightCache.get(new Byte(skillid));
                                            if (firstSp != Role.selfRole && obs != null && (skillid == 0 || light != null)) {
                                                firstSp.target = obs;
                                            }
                                            if (firstSp != Role.selfRole) {
                                                sp.skillID = skillid;
                                                sp.setSkillAction(skillid);
                                            }
                                        }
                                    } else {
                                        // Victims, and the actor of a reply with a single entry,
                                        // face the actor if they have no target. A plain attack
                                        // uses the actor's profession when the actor is a player.
                                        // Effects play when effectsShow is 0 or the quality filter
                                        // allows this player. Skill reactions are skipped for the
                                        // own role's attacks, which requestAttack already played.
                                        if (firstSp != sp
                                                && sp.target == null) {
                                            sp.target = firstSp;
                                        }
                                        int prof = -1;
                                        if (skillid == 0) {
                                            if (fireData[0][1] == 0) {
                                                user = UserInfo.getUserInfo(fireData[0][0]);
                                                prof = user.profession;
                                            }
                                        }
                                        if (Quality.gameQuality.effectsShow == 0 || (
                                                        type == 0 && Quality.gameQuality.showEffect(fighterid))
                                        ) {
                                            if (skillid == 0) {
                                                sp.setPositiveAction(prof, firstSp.delayFrame,
                                                        firstSp.zb[9]);
                                            } else {
                                                if (firstSp != Role.selfRole)
                                                    sp.setPositiveSkillAction(skillid,
                                                            prof,
                                                            firstSp.skillDelayFrame, firstSp.zb[9]);
                                            }
                                        }
                                        // Every entry of an attack by the own player is passed to
                                        // requestMap1001, which clears its flag on the first call
                                        // that passes its first checks.
                                        if (fireData[0][0] == Role.selfRole.id &&
                                                fireData[0][1] == 0) {
                                            this.requestMap1001(sp, skillid);
                                        }
                                        // When the own player is hit, in a reply with more than
                                        // one entry, attackRec is shown unless the main game
                                        // screen is current.
                                        if (fireData.length > 1 &&
                                                fireData[i][0] == Role.selfRole.id &&
                                                fireData[i][1] == 0) {
                                            if (!(GameMidlet.getInstance().currentScreen instanceof ModelGameScreen)) {
                                                GF.attackRec.setVisible(true);
                                            }
                                        }
                                    }
                                    // setCutHp gets the HP lost as a positive number, so the
                                    // earlier -80 becomes 80.
                                    if (conectMe) {
                                        sp.setCutHp(-cutHp, status);
                                    } else {
                                        sp.setStatus(status);
                                    }
                                }
                            } else {
                                StringUtil.println("sp：" + null + ",firstSp=" + firstSp);
                            }
                        }
                    }
                    if (firstSp != null) {
                        // A sprite with relationship 1 that targets the own role is added once to
                        // nextTargetUs. At 10 entries the oldest is dropped first, so the list
                        // never grows past 10.
                        if (firstSp.target == Role.selfRole &&
                                firstSp.relationship == 1 &&
                                !Role.nextTargetUs.contains(firstSp)) {
                            if (Role.nextTargetUs.size() > 9) {
                                Role.nextTargetUs.removeElementAt(0);
                            }
                            Role.nextTargetUs.addElement(firstSp);
                        }

                    }

                } catch (Exception ex) {
                    // An error stops the remaining entries, but changes already applied stay.
                    ex.printStackTrace();
                }
                break;
        }
    }
}
