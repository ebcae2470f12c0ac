/*
 * Holds the state of one creature on the map and draws it each frame. Server events come in
 * through setSkillAction, setPositiveSkillAction, setPositiveAction, setCutHp, setStatus and
 * moveVector, and wait in queues. Each render call first runs operation, which turns at most one
 * item per queue into an effect entry. The layers are then painted back to front, and the painting
 * methods trim the effect vectors. Movement steps through paths, a list of cell indices, a few
 * pixels per frame and cancels any pending attack effects. The status bit field controls death,
 * slowdown and the buff icons.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.Logic;
import com.talvevan.game.xq.uc.model.CharacterInfo;
import com.talvevan.game.xq.uc.model.GuideBar;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 地图生物 */
public class Sprite extends Mobile implements Logic {
    /**
     * Queue of Byte skill ids from setSkillAction; addSkill takes at most one per frame, and only
     * while the sprite is not walking and no attack light is still playing.
     */
    public Vector severDate = new Vector();
    /**
     * Queue of byte[4] {skill id or 0, pro, begin frame, weap}; waitHurt turns the head into a hit
     * effect only once positiveVec is empty, so hits play one after another.
     */
    public Vector severPositiveDate = new Vector();
    public ActionGroup skillAn;
    public ActionGroup gatherAn;
    /**
     * Gather or cooking light entries added by addLoadAction and duideLogic and drawn by
     * paintGather; setPath empties it, so walking cancels the animation.
     */
    public Vector gatherVector = new Vector();
    /**
     * Text lines drawn above the head, title before name; their count sets the vertical offsets in
     * drawName, paintLabel, paintBanner and getInfomationHeight.
     */
    public Vector infomationVector = new Vector();
    /**
     * Entries are int[] where [0] picks the buff icon and [1] counts frames; drawUpBuffer drops an
     * entry once the counter passes 20.
     */
    public Vector bufferShine = new Vector();
    /**
     * Six slots, of which setbuff fills only 0 (slow), 1 (stun) and 2 (hold); drawBuffer paints
     * every slot that is not null.
     */
    private byte buff[][] = new byte[6][];
    public ActionGroup weapLightAn; // 武器光效
    public ActionGroup equipLightAn[];// 装备光效
    /**
     * Shared flag: when the role's path ends while it is set and Map.paths holds at most one
     * element, setPath picks a nearby target, turns to face it and clears the flag.
     */
    public static boolean chioceNpc;
    public int nextX;
    public int nextY;
    public byte horseDirect = 3;//骑马时，人物需判断坐骑方向
    public boolean isFollow; //是否是跟随主角
    /**
     * Facing as used by the movement code: 1 up, 2 down, 3 left (x decreasing), 4 right (x
     * increasing).
     */
    public byte aimD = 2;
    public byte walkDir = 2;
    public byte getDir = 2; //拾取时的方向

    public static final byte meInfo = 3;
    public static final byte nearInfo = 0;
    public static final byte npcInfo = 1;

    public static final byte SwapAction = 1;
    public static final byte NpcAction = 2;
    public static final byte RoleAction = 3;
    public static final byte NpcSitAction = 4; // 打坐

    public static Image shadowImage;

    public ActionGroup manAn;
    /**
     * Equipment ids passed to manAn.paint; transfer copies at most 15 of them from NpcInfo.zb and
     * ignores any extras.
     */
    public int[] zb = new int[15];//装备
    public static byte arcIndex = 0;
    public boolean drawChat; //绘制聊天气泡
    public static ActionGroup ARC;

    /**
     * orStep is the base pixel speed per frame, and step is the current speed after getStep or
     * setbuff applies the slow level to orStep.
     */
    public byte orStep = 9;
    public byte step = 9;
    public byte delayFrame;

    public boolean isRed;
    /**
     * Bit field: the value 4 marks death, bits from 6 up give the slow level, and bits 8, 9 and 10
     * are read by Xuanyun, Dingshen and isLeader.
     */
    public int status;
    public byte wait;
    /**
     * Integer cell indices (row * map width + column); the head is the cell currently being walked
     * to, and setPath removes it on arrival.
     */
    public Vector paths = new Vector(); //路径
    public Vector positiveVec = new Vector(); //被攻击动画效果
    public Vector skillVec = new Vector(); //主动攻击动画效果
    public Vector actionVec = new Vector(); //其他动画效果
    public Vector removeHp = new Vector();//扣血数字效果
    /**
     * Pending {amount, status} pairs kept back until drawAttacked moves them into removeHp, so
     * damage numbers appear together with the hit effect.
     */
    public Vector tempRemoveHp = new Vector();
    public Mobile target;//锁定目标
    public boolean isDead;
    public boolean isFire;
    public byte skillDelayFrame;
    /**
     * Counts frames since death and stops counting at 12; DelayDeath resets it to zero as soon as
     * the sprite is alive.
     */
    public int deadTime = 0;
    /**
     * Progress bar state: while progress is set, setStatus does not unfreeze the animation, and
     * type 1 makes duideLogic keep a gather light queued.
     */
    public GuideBar guild = new GuideBar();

    public boolean getBuff;
    public boolean inTeam; //是否在组队状态（包括自己和其他人）
    public boolean isTeamLeader; //是否是组队领袖
    public boolean isOurTeam; //是否是我的队友
    public boolean redName; //是否是红名
    public int tempSkillID;
    public int skillID; //攻击技能id
    public int requestSkillID;
    public static boolean creatMe;

    public static final byte NONE = 3; //无关系
    public static final byte OTHER = 2; //其他game对应中立
    public static final byte ME = 1; //me对应敌对
    public static final byte Friendship = 0; //友好的
    public static final byte Hostility = 1; //敌对的
    public static final byte Neutral = 2; //中立的

    /**
     * Shared sprite that followers take their facing from in walk.
     */
    public static Sprite leader;
    public Vector buffVector = new Vector();
    /**
     * Queued jumps as int[]{column, row}; setMovePosition applies one per frame.
     */
    public Vector moveVector = new Vector();
    public byte pathState;
    public byte type;
    /**
     * The value 2 overrides relationship: grey name colours in setColor and the default bar image
     * in paintHp.
     */
    public byte attribution;
    /**
     * 0 gives green name colours and HP image 106, 1 gives red and 100, any other value gives
     * yellow and 102.
     */
    public byte relationship;
    public CharacterInfo info;//用户和npc的数据

    /** 创建地图生物不带id */
    public Sprite() {
        //技能初始化
        skillAn = new ActionGroup((byte) 3);
        // The 6 here matches the first byte of the gather entries built in addLoadAction and
        // duideLogic.
        gatherAn = new ActionGroup(6, (byte) 3);

        //光效初始化
        weapLightAn = new ActionGroup(101, (byte) 1);
        // Two separate equipment light groups, both built with the same argument 102.
        equipLightAn = new ActionGroup[2];
        equipLightAn[0] = new ActionGroup(102, (byte) 1);
        equipLightAn[1] = new ActionGroup(102, (byte) 1);
    }

    /** 创建地图生物 */
    public Sprite(int id, byte type) {
        // Same setup as the no-argument constructor, except that id and type are set first.
        this.id = id;
        this.type = type;

        //技能初始化
        skillAn = new ActionGroup((byte) 3);
        gatherAn = new ActionGroup(6, (byte) 3);

        //光效初始化
        weapLightAn = new ActionGroup(101, (byte) 1);
        equipLightAn = new ActionGroup[2];
        equipLightAn[0] = new ActionGroup(102, (byte) 1);
        equipLightAn[1] = new ActionGroup(102, (byte) 1);
    }

    /**
     * Rebuilds the head text from info: it clears the list, adds the title if quality settings
     * allow it and it is not empty, then adds the name if allowed. The contains checks stop a name
     * that equals the title from showing twice. With no info, name and the list stay as they were.
     */
    public void addName() {
        if (info == null) {
            return;
        }
        name = info.name;
        infomationVector.removeAllElements();
        if (Quality.gameQuality.showTitle(info) && !info.title.equals("") && !infomationVector.contains(info.title)) {
            infomationVector.addElement(info.title);
        }
        if (Quality.gameQuality.showName(info) && !infomationVector.contains(info.name)) {
            infomationVector.addElement(info.name);
        }
    }

    /** 根据数据设置地图生物 */
    public void transfer() {
        addName();
        // Only NPC data sets position and appearance; any other info type only updates the name
        // lines above.
        if (info instanceof NpcInfo) {
            NpcInfo npcInfo = (NpcInfo) info;
            id = info.id;
            J = npcInfo.J;
            // transJ and transI are set to the same cell as J and I, so both pairs agree after a
            // transfer.
            transJ = J;
            I = npcInfo.I;
            transI = I;
            aimD = npcInfo.dir;
            relationship = npcInfo.relationship;
            attribution = npcInfo.attribution;
            // Speed goes back to the base value 9 on every transfer, which drops any slowdown
            // until the next setStatus call.
            orStep = 9;
            step = 9;
            for (int i = 0; i < npcInfo.zb.length; i++) {
                if (i < zb.length) {
                    zb[i] = npcInfo.zb[i];
                }
            }
            // The animation is created only once, so later transfers keep the existing ActionNpc.
            if (manAn == null) {
                manAn = new ActionNpc();
            }
            return;
        }
    }

    protected void init(int image) {
        return;
    }

    protected void setAction(byte direct) {
        return;
    }

    /**
     * This base version only records the facing; setPath, walk and setMovePosition call it when
     * movement ends.
     */
    public void stop(byte direct) {
       aimD = direct;
        return;
    }

    public void Dead(byte direct, boolean battle) {
        return;
    }

    /**
     * 根据格子编号重置精灵坐标和方向
     */
    public void setPosition(int cellIndex, byte aimD) {
        // Splits a cell index into row and column using the map width and puts the pixel position
        // at the cell centre. For example, with width 50, index 123 gives I = 2, J = 23 and x = 23
        // * rw + rw / 2.
        N = cellIndex;
        this.aimD = aimD;
        I = (byte) (cellIndex / World.map.worldDate.width);
        J = (byte) (cellIndex % World.map.worldDate.width);
        x = J * WorldDate.rw + WorldDate.rw / 2;
        y = I * WorldDate.rw + WorldDate.rw / 2;
    }

    /**
     * 根据格子坐标重置精灵坐标和方向
     */
    public void setPosition(byte I, byte J, byte aimD) {
        this.I = I;
        this.J = J;
        N = World.map.worldDate.width * I + J;
        this.aimD = aimD;
        x = WorldDate.rw * J + WorldDate.rw / 2;
        y = WorldDate.rw * I + WorldDate.rw / 2;
    }

    /**
     * 根据精灵坐标重置精灵坐标和方向
     */
    public void setPosition(int x, int y, byte aimD) {
        this.x = x;
        this.y = y;
        I = (byte) (y / WorldDate.rw);
        J = (byte) (x / WorldDate.rw);
        N = I * World.map.worldDate.width + J;
        this.aimD = aimD;
    }

    /**
     * 沿路径向下一个格子行走
     */
    protected void setPath(byte UP, byte DOWN, byte RIGHT) {
        try {
            if (paths == null || paths.isEmpty()) {
                return;
            }

            manAn.stop = false;
            //向新地点行走
            skillVec.removeAllElements();
            actionVec.removeAllElements();
            gatherVector.removeAllElements();
            severDate.removeAllElements();
            // The head index is turned into the centre pixel of its cell with the same arithmetic
            // as setPosition(int, byte).
            int n = (Integer) paths.elementAt(0);
            int[] xy = {
                    n % World.map.worldDate.width * WorldDate.rw + WorldDate.rw / 2,
                    n / World.map.worldDate.width * WorldDate.rw + WorldDate.rw / 2
            };
            int sc = step;
            boolean getLeft = false;
            // If either axis is already within one step, the move is straight at full speed.
            // Otherwise both axes move, each by step * 5 / 7, so the diagonal speed stays close to
            // step.
            if (Methods.abs(x - xy[0]) < sc || Methods.abs(y - xy[1]) < sc) {
            } else {

                //斜坐标
                getLeft = true;
                // Worked value: step 9 gives 9 * 5 / 7 = 6 pixels per axis.
                sc = step * 5 / 7;
            }

            // An axis moves only while the remaining gap is at least sc, so it never passes the
            // target by a whole step; the position is not snapped to the cell centre afterwards.
            if (xy[0] > x && Methods.abs(x - xy[0]) >= sc) {
                //向前行              
                aimD = 4;
                horseDirect = 4;
                // Left and right share the RIGHT action index; which side is shown depends on the
                // aimD (3 or 4) passed to setAction.
                setActionIndex(RIGHT);
                setAction(aimD);
                x = x + sc;
            } else if (xy[0] < x && Methods.abs(x - xy[0]) >= sc) {
                aimD = 3;
                horseDirect = 3;
                setActionIndex(RIGHT);
                setAction(aimD);
                x = x - sc;
            }
            if (xy[1] > y && Methods.abs(y - xy[1]) >= sc) {
                //向前行
                if (!getLeft) {
                    aimD = 2;
                    setActionIndex(DOWN);
                    setAction(aimD);
                }
                y = y + sc;
            } else if (xy[1] < y && Methods.abs(y - xy[1]) >= sc) {
                if (!getLeft) {
                    aimD = 1;
                    setActionIndex(UP);
                    setAction(aimD);
                }
                y = y - sc;
            }

            // Only sprites of type RoleAction record the position they reached in nextX and nextY.
            if (type == RoleAction) {
                nextX = x;
                nextY = y;
            }
            // Recomputes I, J and N from the new pixel position.
            setPosition(x, y, aimD);
            // A cell counts as reached when both offsets are below step, measured at full step
            // even on a diagonal.
            if (Methods.abs(x - xy[0]) < step && Methods.abs(y - xy[1]) < step) {
                if (!paths.isEmpty()) {
                    paths.removeElementAt(0);
                }
                if (paths.isEmpty()) {
                    setFrameIndex((byte) 0);
                    stop(aimD);
                    // When the walk ended on a click on an NPC and the map path is used up, the
                    // sprite locks the nearest NPC or visible Swap and turns toward it.
                    if (type == RoleAction
                        && chioceNpc
                        && Map.paths.size() <= 1) {
                        getTarget();
                        setAimD();
                        stop(aimD);
                       chioceNpc = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Methods.addAlertMessage("寻路错误：" + e.getMessage());
        }
    }

    /**
     * 获得目标
     */
    private void getTarget() {
        Mobile t = null;
        for (int i = 0; i < World.drawUser.size(); i++) {
            Mobile mo = (Mobile) World.drawUser.elementAt(i);
            if (Methods.abs(mo.J - J) <= 2 && Methods.abs(mo.I - I) <= 2) {
                if (Methods.abs(mo.J - J) <= 1
                    && Methods.abs(mo.I - I) <= 1
                    && mo instanceof Sprite
                    && ((Sprite) mo).info instanceof NpcInfo) {
                    t = (t == null) ? mo : t;
                } else if ((mo instanceof Swap) && ((Swap) mo).show) {
                    t = mo;
                    break;
                }
            }
        }
        target = t;
    }

    public void setPath() {
    }

    /**
     * 向目标坐标行走
     */
    protected void walk(int tx, int ty, byte UP, byte DOWN, byte RIGHT) {
        if (World.map == null) {
            return;
        }
        int ax = tx;
        int ay = ty;
        if ((Methods.abs(ax - x) <= SW) && (Methods.abs(ay - y) <= SH)) {
            int io = 0; //横坐标增量
            int jo = 0; //纵坐标增量
            // The signs are taken before moving, so the facing below reflects this frame's move;
            // any horizontal movement takes priority over vertical for the facing.
            io = (ax - x) > 0 ? 1 : (ax - x) < 0 ? -1 : 0; //判断横增或减
            jo = (ay - y) > 0 ? 1 : (ay - y) < 0 ? -1 : 0; //判断纵增或减
            if (Methods.abs(ax - x) > 0) {
                //防止走过界
                if (Methods.abs(ax - x) > step) {
                    x += io * step;
                } else {
                    x = ax;
                }
            }
            if (Methods.abs(ay - y) > 0) {
                //防止走过界
                if (Methods.abs(ay - y) > step) {
                    y += jo * step;
                } else {
                    y = ay;
                }
            }
            if (io == 0) {
                if (jo > 0) {
                    aimD = 2;
                    setActionIndex(DOWN);
                } else if (jo < 0) {
                    aimD = 1;
                    setActionIndex(UP);
                }
            } else {
                if (io > 0) {
                    aimD = 4;
                    setActionIndex(RIGHT);
                } else if (io < 0) {
                    aimD = 3;
                    setActionIndex(RIGHT);
                }
            }
            // After arriving, a follower turns the same way as the leader, but only when the
            // leader has stopped walking and the follower has no skill or action effect playing.
            if (io == 0 && jo == 0 && leader != null && leader.paths.isEmpty() && skillVec.isEmpty() && actionVec.isEmpty()) {
                aimD = leader.aimD;
                stop(aimD);
            }
            setPosition(x, y, aimD);
        } else {
            x = ax;
            y = ay;
            aimD = leader.aimD;
        }
    }

    protected void setActionIndex(byte index) {
        if (manAn != null) {
            manAn.ActionIndex = index;
        }
    }

    protected void setFrameIndex(byte index) {
        if (manAn != null) {
            manAn.frameIndex = index;
        }
    }

    public void walk(int tx, int ty) {
        return;
    }

    /**
     * 删除过多对象
     */
    protected void removeVector(Vector v) {
        if (v.size() >= 5) {
            for (int i = 0; i < 3; i++) {
                v.removeElementAt(0);
            }
            return;
        }
    }

    /**
     * The counter rises by one per frame. The first call after it passes 20 marks the entry with
     * -1, and the same call removes it from bufferShine.
     */
    private void drawUpBuffer(Graphics g, int i, int num[], int x, int y) {
        if (num[1] > 20) {
            num[0] = -1;
            num[1] = 0;
        } else {
            num[1]++;
        }
        if (num[0] == -1) {
            bufferShine.removeElementAt(i);
            removeVector(bufferShine);
        } else {
            Image img = getBufferIcon(num[0]);
            if (img != null) {
                g.drawImage(img, x - img.getWidth() / 2, y - img.getHeight(), 0);
            }
        }
    }

    /**
     * 显示头顶飘buff
     */
    private void paintUpBuffer(Graphics g) {
        if (bufferShine.isEmpty()) {
            return;
        }
        for (int i = 0; i < bufferShine.size(); i++) {
            int[] remove = (int[]) bufferShine.elementAt(i);
            // Anchors the icons at the head using getSitHeight, converted to screen coordinates.
            drawUpBuffer(g, i, remove, x - World.screenX, y - World.screenY + getSitHeight());
        }
    }

    /**
     * 渲染减血数字
     */
    protected void drawAttackImage(Graphics g, int i, int num[], int x, int y) {
        // The digit count is taken before num[0] may be overwritten. For example, -150 gives
        // "150", length 3; with w = 10 the text is shifted left by 15 pixels to centre it.
        int sLen = Integer.toString(-num[0]).length();
        if (num[1] > 20) {
            num[0] = -1;
            num[1] = 0;
        } else {
            num[1] += 2;
        }
        int i1 = y - num[1];
        int w, h;
        // Sizes depend on the case: negative values use 10 x 16 cells, the role's own numbers use
        // 8 x 14, and for others bit 0 of the status picks the larger set. That set grows once the
        // counter reaches 10.
        if (num[0] < 0) {
            w = 10;
            h = 16;
        } else if (type == RoleAction) {
            w = 8;
            h = 14;
        } else {
            if ((num[2] & 1) == 1) {
                if (num[1] < 10) {
                    w = 9;
                    h = 16;
                } else {
                    w = 12;
                    h = 19;
                }
            } else {
                if (num[1] < 10) {
                    w = 7;
                    h = 10;
                } else {
                    w = 9;
                    h = 12;
                }
            }
        }
        // i2 is the top of the digits: the anchor raised by the rise counter and by the digit
        // height.
        int i2 = i1 - h;
        if (num[0] == 0) {
            if (type == RoleAction) {
                DrawImage(g, GF.missImage[2], x - GF.missImage[2].getWidth() / 2, i2, 0, 0, GF.missImage[2].getWidth(), GF.missImage[2].getHeight(), 0);
            } else if ((num[2] & 1) == 1) {
                DrawImage(g, GF.missImage[1], x - GF.missImage[1].getWidth() / 2, i2, 0, 0, GF.missImage[1].getWidth(), GF.missImage[1].getHeight(), 0);
            } else {
                DrawImage(g, GF.missImage[0], x - GF.missImage[0].getWidth() / 2, i2, 0, 0, GF.missImage[0].getWidth(), GF.missImage[0].getHeight(), 0);
            }
        } else if (num[0] == -1) {
            removeHp.removeElementAt(i);
            removeVector(removeHp);
        } else {
            if (sLen != 0) {
                x -= sLen * w / 2;
            }
            if (num[0] < 0) {
                drawNumImage(g, getNumImage(0), -num[0], x, i2, w, h, 0, true);
            } else if (type == RoleAction) {
                drawNumImage(g, getNumImage(9), -num[0], x, i2, w, h, 0, true);
            } else if ((num[2] & 1) == 1) {
                if (num[1] < 10) {
                    drawNumImage(g, getNumImage(3), -num[0], x, i2, w, h, 0, true);
                } else {
                    drawNumImage(g, getNumImage(4), -num[0], x, i2, w, h, 0, true);
                }
            } else {
                if (num[1] < 10) {
                    drawNumImage(g, getNumImage(1), -num[0], x, i2, w, h, 0, true);
                } else {
                    drawNumImage(g, getNumImage(2), -num[0], x, i2, w, h, 0, true);
                }
            }
        }
    }

    /**
     * 显示扣血效果
     */
    protected void paintNum(Graphics g) {
        if (removeHp.isEmpty()) {
            return;
        }
        for (int i = 0; i < removeHp.size(); i++) {
            int[] remove = (int[]) removeHp.elementAt(i);
            drawAttackImage(g, i, remove, x - World.screenX, y - World.screenY
                + getSitHeight());
        }
    }

    /**
     * 根据与目标的距离改变朝向
     */
    protected void setAimD() {
        if (target == null) {
            return;
        }
        int xadd = x - target.x;
        int yadd = y - target.y;
        if (simplify || (Methods.abs(xadd) > Methods.abs(yadd))) {
            if (xadd > 0) {
                aimD = 3;
            } else if (xadd < 0) {
                aimD = 4;
            }
        } else {
            if (Methods.abs(xadd) <= Methods.abs(yadd)) {
                if (yadd > 0) {
                    aimD = 1;
                } else if (yadd < 0) {
                    aimD = 2;
                }
            }
        }
    }

    /**
     * Picks an action index for a direction: up gives UP, left or right gives RIGHT, and anything
     * else returns DOWN unchanged.
     */
    protected byte setSpecialAction(byte direct, byte UP, byte DOWN, byte RIGHT) {
        switch (direct) {
            case 1:
                DOWN = UP;
                break;
            case 3:
                DOWN = RIGHT;
                break;
            case 4:
                DOWN = RIGHT;
                break;
        }
        return DOWN;
    }

    /**
     * 获得攻击动作
     */
    public byte getAttackAction(byte direct, int skillid) {
        return direct;
    }

    /**
     * 获得受伤动作
     */
    protected byte getHurtAction(byte direct) {
        return direct;
    }

    /**
     * 设置攻击光效
     */
    protected void setAttackLight(int skillid) {
        setAimD();
        stop(aimD);
        Short light;
        if (Light.lightCache == null) {
            return;
        }
        light = (Short) Light.lightCache.get(new Byte((byte) skillid));
        if (light == null) {
            return;
        }
        short lightID = light.shortValue();
        for (int i = 0; i < Light.lightOnAttack.length; i = i + 2) {
            if (lightID == Light.lightOnAttack[i]) {
                Light.addLight(skillVec, Light.lightOnAttack[i + 1], 0);
                return;
            }
        }
        return;
    }

    /**
     * 转化攻击方向
     */
    protected void setAttackAction(int skillid) {
        setAttackLight(skillid);
        if (manAn != null) {
            actionVec.addElement(new byte[]{(byte) manAn.an.id,
                    getAttackAction(aimD, skillid), 0, 0});
        }
    }

    /**
     * Starts at most one queued skill per frame. Nothing starts while a path remains or the
     * previous skill light is still in skillVec.
     */
    private void addSkill() {
        if (!paths.isEmpty() || severDate.isEmpty() || !skillVec.isEmpty()) {
            return;
        }
        byte id = ((Byte) severDate.elementAt(0)).byteValue();
        setAttackAction(id);
        severDate.removeElementAt(0);
        removeVector(severDate);
        return;
    }

    /**
     * 处理等待中的被击效果
     */
    protected void waitHurt() {
        if (severPositiveDate.isEmpty() || !positiveVec.isEmpty()) {
            return;
        }
        byte[] data = (byte[]) severPositiveDate.elementAt(0);
        if (data[0] == 0) {
            if (data[1] > -1) {
                int temp = data[3] - 1;
                if (temp < 0) {
                    temp = 0;
                }
                byte[] index = (byte[]) Light.ptOb[data[1] * 2 + temp];
                Light.addLight(positiveVec, index, data[2]);
            }
        } else {
            // Without a light cache the entry stays queued rather than being discarded.
            if (Light.lightCache == null) {
                return;
            }
            Short light = (Short) Light.lightCache.get(new Byte(data[0]));
            if (light != null) {
                short lightID = light.shortValue();
                Light.addLight(positiveVec, lightID, data[2]);
            }
        }
        severPositiveDate.removeElementAt(0);
        removeVector(severPositiveDate);
    }

    /**
     * 延迟角色死亡
     */
    protected void DelayDeath() {
        if (isDead) {
            if (deadTime < 12) {
                deadTime++;
            }
            Dead(aimD, false);
        } else {
            deadTime = 0;
        }
    }

    /**
     * Draws the bar frame from cells 73 and 74 at width w. The fill is drawn as one-pixel columns
     * of cell 75, starting 6 pixels in and scaled to w - 12 pixels, and end cap 76 follows the
     * fill. Time is clamped to maxTime so the fill cannot pass the full length.
     */
    public void drawProgress(Graphics g, int x, int y, int w) {
        if (guild == null || !guild.progress) {
            return;
        }
        if (guild.time >= guild.maxTime) {
            guild.time = guild.maxTime;
        }
        //边框
        drawFrameHorizon(g, getCell(73), getCell(74), x, y, w);
        //等待条
        int len = Methods.getProgressValue(guild.time, guild.maxTime, w - 12);
        for (int i = 0; i < len; i++) {
            g.drawImage(getCell(75), x + 6 + i, y, 0);
        }
        if (len < w - 2) {
            g.drawImage(getCell(76), x + 6 + len, y, 0);
        }
    }

    /**
     * 异动位置
     */
    private void setMovePosition() {
        if (moveVector.isEmpty()) {
            return;
        }
        int[] p = (int[]) moveVector.firstElement();
        paths.removeAllElements();
        // Index 1 of the jump entry is the row and index 0 the column.
        setPosition((byte) p[1], (byte) p[0], aimD);
        stop(aimD);
        transI = I;
        transJ = J;
        moveVector.removeElementAt(0);
        removeVector(moveVector);
        if (id == Role.selfRole.id) {
            World.initCarmack = true;
        }
    }

    /**
     * 绘制平台生物
     */
    protected void paintSprite(Graphics g) {
        if (manAn == null || !manAn.getData()) {
            return;
        }
        if (actionVec.isEmpty()) {
            manAn.paint(g, zb, x - World.screenX, y - World.screenY, aimD);
        } else {
            manAn.paintElse(g, actionVec, zb, x - World.screenX, y - World.screenY, aimD);
            removeVector(actionVec);
        }
    }

    /**
     * 显示攻击读条
     */
    protected void paintProgress(Graphics g) {
        // The progress bar is 80 pixels wide and centred on the sprite's x.
        drawProgress(g, x - World.screenX - 40, y - World.screenY, 80);
    }

    /**
     * Chooses the gather light for skillID. With no cached light, skill 0 uses entry {6, 0} and
     * other skills add nothing. A light id over 1000 gives index (id / 1000 - 2) * 2, clamped to
     * at least 0; e.g. 3005 gives 2. duideLogic uses the next odd index for the same light.
     */
    public void addLoadAction() {
        setAimD();
        Short light = (Short) Light.lightCache.get(new Byte((byte) skillID));
        if (light == null) {
            if (skillID == 0) {
                Light.addLight(gatherVector, new byte[]{6, 0}, 0);
            }
            return;
        }
        short id = light.shortValue();
        if (id > 1000) {
            byte index = (byte) ((id / 1000 - 2) * 2);
            index = index < 0 ? 0 : index;
            Light.addLight(gatherVector, new byte[]{6, index}, 0);
        }
        return;
    }

    /**
     * 绘制采集或者烹饪动画
     */
    protected void paintGather(Graphics g) {
        if (gatherVector == null || gatherVector.isEmpty()) {
            return;
        }
        gatherAn.paintElse(g, gatherVector, null, x - World.screenX,
            y - World.screenY - getBodyCenter(gatherVector), aimD);
    }

    protected void setWeapLight() {
    }

    protected void setEquipLight() {
    }

    /**
     * 绘制武器光效
     */
    protected void paintWeapLight(Graphics g) {
    }

    /**
     * 装备光效
     */
    protected void paintEquipLightBack(Graphics g) {
    }

    protected void paintEquipLightAhead(Graphics g) {
    }

    /**
     * 绘制NPC标签
     */
    protected void paintLabel(Graphics g, int addh) {
        if (!(info instanceof NpcInfo)) {
            return;
        }
        int ic = getImageID();
        if (ic > 0) {
            Image cell = getCell(ic);
            int i = x - World.screenX;
            int i1 = y - World.screenY + getSitHeight() - addh;
            int OFFSY = (menuTime % 4 < 2) ? 0 : 1;
            g.drawImage(cell, i, i1 + OFFSY, 33);
        }
    }

    /**
     * Maps taskStatus 1 to 4 onto cells 67, 71, 65 and 66; any other status returns -1, meaning no
     * icon.
     */
    private int getImageID() {
        //根据NPC任务状态得到图标
        int ic;
        ic = -1;
        if (!(info instanceof NpcInfo)) {
            return ic;
        }
        NpcInfo npcInfo = (NpcInfo) info;
        if (npcInfo.taskStatus == 3) {
            ic = 65;
        } else if (npcInfo.taskStatus == 1) {
            ic = 67;
        } else if (npcInfo.taskStatus == 4) {
            ic = 66;
        } else if (npcInfo.taskStatus == 2) {
            ic = 71;
        }
        return ic;
    }

    /**
     * Total height above the head taken by text lines plus the task icon, if there is one.
     */
    public int getInfomationHeight() {
        int height = infomationVector.size() * fontHeight;
        int ic = getImageID();
        if (ic > 0) {
            height += getCell(ic).getHeight();
        }
        return height;
    }

    /**
     * 绘制名字
     */
    private void paintInfomation(Graphics g) {
        if (name == null || name.equals("") || name.equals("?")) {
            if (info == null) {
                info = UserInfo.getUserInfo(id);
            }
            addName();
        }
        if (this == Role.selfRole.target) {
            if (!infomationVector.contains(name)) {
                infomationVector.addElement(name);
            }
        } else if (!Quality.gameQuality.showName(info) && infomationVector.contains(name)) {
            infomationVector.removeElement(name);
        }
        for (int i = 0; i < infomationVector.size(); i++) {
            String s = (String) infomationVector.elementAt(i);
            drawName(g, s, infomationVector.size(), i, GameMidlet.isAndroid ? 0 : Quality.gameQuality.flow == 0 ? 2 : 1);
        }
        paintLabel(g, fontHeight * infomationVector.size());
    }

    /**
     * Line i of max is drawn (max - i) lines above the head, so the first line is the highest;
     * e.g. with two lines, i = 0 sits two lines up. Text that would spill past a map edge is drawn
     * left-anchored (anchor 0) against that edge; otherwise it is centred with anchor 17 (HCENTER
     * | TOP).
     */
    private void drawName(Graphics g, String s, int max, int i, int layer) {
        int fw = font.stringWidth(s);
        int bound = World.map.worldDate.width * WorldDate.rw;
        if (x - fw / 2 < 0) {
            drawString(g, s, -World.screenX, y - World.screenY + getSitHeight() - 5 - (max - i) * fontHeight, layer, 0);
        } else if (x + fw / 2 > bound) {
            drawString(g, s, bound - fw - World.screenX, y - World.screenY + getSitHeight() - 5 - (max - i) * fontHeight, layer, 0);
        } else {
            drawString(g, s, x - World.screenX, y - World.screenY + getSitHeight() - 5 - (max - i) * fontHeight, layer, 17);
        }
    }

    /**
     * 绘制帮会旗帜
     */
    private void paintBanner(Graphics g) {
        if (!(info instanceof UserInfo) || !isLeader()) {
            return;
        }
        Image img;
        if (GameMidlet.isAndroid) {
            img = getAndroidCell(5);
        } else {
            img = getCell(88);
        }
        if (img != null) {
            g.drawImage(img, x - World.screenX, y - World.screenY + getSitHeight() - fontHeight * infomationVector.size(), 33);

        }
    }

    /**
     * 绘制影子
     */
    protected void paintShadow(Graphics g) {
        g.drawImage(shadowImage, x - World.screenX, y - World.screenY, 3);
    }

    /**
     * 绘制选择图标
     */
    protected void paintSelect(Graphics g) {
        if (Role.selfRole.target == null || this != Role.selfRole.target) {
            return;
        }
        int arcw = getCell(80).getWidth();
        int arch = getCell(80).getHeight();
        g.drawImage(getCell(80), x - World.screenX - arcw, y - World.screenY - arch / 2, 0);
        DrawImage(g, getCell(80), x - World.screenX, y - World.screenY - arch / 2, 0, 0, arcw, arch, 2);
    }

    /**
     * 绘制聊天气泡
     */
    private void paintChat(Graphics g) {
        if (!drawChat) {
            return;
        }
        Image img = getCell(83);
        if (aimD == 3) {
            g.drawImage(img, x - World.screenX - 20, y - World.screenY + getSitHeight(), 0);
        } else {
            DrawImage(g, img, x - World.screenX + 5, y - World.screenY + getSitHeight() - img.getHeight(), 0, 0, img.getWidth(), img.getHeight(), 2);
        }
    }

    /**
     * 绘制角色头顶HP
     */
    private void paintHp(Graphics g) {
        if (isDead
            || info == null
            || (info.maxHp <= 1)
            || !(Quality.gameQuality.showHp
            || (Role.selfRole.target != null && this == Role.selfRole.target)
            || (Quality.gameQuality.UIshow == 2
            || Quality.gameQuality.UIshow == 1 && !ModelGameScreen.gameScreen.openUI) && this == Role.selfRole)) {
            return;
        }
        // hpImage is the fill's left cell and hpImage + 1 its right cell; 98 and 99 form the empty
        // background.
        int hpImage = 100;
        if (attribution != 2) {
            if (relationship == 0) {
                hpImage = 106;
            } else if (relationship == 1) {
                hpImage = 100;
            } else {
                hpImage = 102;
            }
        }
        drawFrameHorizon(g, getCell(98), getCell(99), x - World.screenX - 20, y - World.screenY + getSitHeight() - 5, 40);
        // The fill width scales hp to 40 pixels, e.g. 30 of 120 HP gives 10 pixels.
        drawFrameHorizon(g, getCell(hpImage), getCell(hpImage + 1), x - World.screenX - 20, y - World.screenY + getSitHeight() - 4, info.hp * 40 / info.maxHp);
    }

    @Override
    public void render(Graphics g) {
        if (!show) {
            return;
        }
        operation();
        //绘制影子
        paintShadow(g);
        // 绘制选择图标
        paintSelect(g);
        // 绘制身后光效
        paintEquipLightBack(g);
        //头顶血条
        paintHp(g);
        //绘制名字
        paintInfomation(g);
        //绘制帮会旗帜
        paintBanner(g);
        //绘制角色
        paintSprite(g);
        //聊天气泡
        paintChat(g);
        // 绘制身前光效
        paintEquipLightAhead(g);
        // 武器光效
        paintWeapLight(g);
        //攻击读条
        paintProgress(g);
        //攻击效果
        drawAttack(g);
        //被攻击特效
        drawAttacked(g);
        //绘制buffer
        drawBuffer(g);
        //渲染减血
        paintNum(g);
        //显示头顶飘buff
        paintUpBuffer(g);
        //绘制采集或者烹饪动画
        paintGather(g);
    }

    /**
     * Queues only skill 0 or a skill with a cached light; other ids are dropped, so addSkill never
     * sees them.
     */
    public void setSkillAction(int skillid) {
        Byte b = new Byte((byte) skillid);
        Short light = (Short) Light.lightCache.get(b);

        if (skillid == 0 || light != null) {
            severDate.addElement(new Byte((byte) skillid));
        }
    }

    /**
     * 设置被击效果
     */
    public void setPositiveSkillAction(int skillid, int pro, int beginFrameIndex, int weap) {
        Short light = (Short) Light.lightCache.get(new Byte((byte) skillid));

        if (light != null) {
            severPositiveDate.addElement(new byte[]{(byte) skillid,
                    (byte) pro, (byte) beginFrameIndex, (byte) weap});
        }
    }

    /**
     * 设置无技能的被击效果
     */
    public void setPositiveAction(int pro, int beginFrameIndex, int weap) {
        severPositiveDate.addElement(new byte[]{0, (byte) pro, (byte) beginFrameIndex,(byte) weap});
    }

    /**
     * 设置状态
     */
    public void setStatus(int status) {
        this.status = status;
        // 设置状态特效
        setbuff(status);
        // 检测死亡
        isDead = (this.status & 4) == 4;
        if (isDead) {
            target = null;
            isFire = false;
            Dead(aimD, true);
        }
        if (manAn != null) {
            if (isDead) {
                manAn.stop = true;
            } else {
                if (!guild.progress) {
                    manAn.stop = false;
                }
            }
        }
    }

    /**
     * A non-zero amount waits in tempRemoveHp for the hit effect. Zero damage with status bit
     * value 2 shows a miss at once as {0, 0, 0}. Either way the status is applied afterwards.
     */
    public void setCutHp(int cutHp, int status) {
        if (cutHp != 0) {
            tempRemoveHp.addElement(new int[]{cutHp, status});
        } else {
            if ((status & 2) == 2) {
                removeHp.addElement(new int[]{0, 0, 0});
            }
        }
        setStatus(status);
    }

    /**
     * 对象清除
     */
    public void clear(boolean clearAll) {
        if (clearAll) {
            severPositiveDate.removeAllElements();
            positiveVec.removeAllElements();
            removeHp.removeAllElements();
            tempRemoveHp.removeAllElements();
        }
        paths.removeAllElements();
        skillVec.removeAllElements();
        actionVec.removeAllElements();
        severDate.removeAllElements();
        buffVector.removeAllElements();
        moveVector.removeAllElements();
        gatherVector.removeAllElements();
    }

    public void getStep() {
        // Speed drops 20% per slow level; e.g. slow 2 with orStep 9 gives 9 * 60 / 100 = 5 after
        // integer division.
        byte slow = (byte) ((status >> 6) & 7);
        if (slow > 0) {
            //等于原来速度的(1-20%*slow)
            step = (byte) (orStep * (100 - slow * 20) / 100);
        } else {
            step = orStep;
        }
    }

    /**
     * Slot data is copied only while the slot is empty, so a repeated status update does not
     * restart a running effect. A slot goes back to null when its bit clears. Being held also
     * drops the current path.
     */
    private void setbuff(int status) {
        byte slow = (byte) ((status >> 6) & 7);
        if (slow > 0) {
            getBuff(0, Light.hm);
            step = (byte) (orStep * (100 - slow * 20) / 100);
        } else {
            buff[0] = null;
            step = orStep;
        }
        if (Xuanyun()) {
            getBuff(1, Light.xy);
        } else {
            buff[1] = null;
        }
        if (Dingshen()) {
            paths.removeAllElements();
            getBuff(2, Light.ds);
        } else {
            buff[2] = null;
        }
    }

    public boolean isLeader() {
        return ((status >> 10) & 1) > 0;
    }

    /**
     * 是否处于眩晕状态
     */
    public boolean Xuanyun() {
        return ((status >> 8) & 1) > 0;
    }

    public boolean Dingshen() {
        return ((status >> 9) & 1) > 0;
    }

    /**
     * Builds a new ActionGroup each frame, with the first byte of the slot as its id, and raises
     * it by the body offset for that entry.
     */
    private void drawBuffer(Graphics g) {
        for (int i = 0; i < buff.length; i++) {
            if (buff[i] != null) {
                ActionGroup buffAction = new ActionGroup(buff[i][0], (byte) 3);
                buffAction.paintElse(g, buff[i], null, x - World.screenX, y - getBodyCenter(buff[i]) - World.screenY, (byte) 0);
            }
        }
    }

    public void getBuff(int id, byte[] BUFF) {
        if (buff[id] == null) {
            // A fresh 4-byte array per slot, filled through Light.arraycopy with BUFF, so slots do
            // not share the constant array.
            buff[id] = new byte[4];
            Light.arraycopy(buff[id], BUFF, 0);
        }
    }

    /**
     * Left edge of the sprite's box: the smallest of x - 20, the current animation's left offset
     * and the left edge of the widest centred text line. Example: x 200 and a 60-pixel name give
     * 170.
     */
    public int getX() {
        int X = x - 20;
        if (manAn != null && manAn.getData() && manAn.ActionIndex < manAn.an.animX.length && X > (x + manAn.an.animX[manAn.ActionIndex])) {
            X = x + manAn.an.animX[manAn.ActionIndex];
        }
        for (int i = 0; i < infomationVector.size(); i++) {
            String name = (String) infomationVector.elementAt(i);
            int tw = font.stringWidth(name) / 2;
            if (X > (x - tw)) {
                X = x - tw;
            }
        }
        return X;
    }

    /**
     * Top of the box: head height raised by the text lines and icon.
     */
    public int getY() {
        return y + getSitHeight() - 5 - getInfomationHeight();
    }

    /**
     * Width is the largest of 40, the current animation frame's width and the widest text line.
     */
    public int getWidth() {
        int w = 40;
        if (manAn != null && manAn.getData() && manAn.ActionIndex < manAn.an.animW.length && w < manAn.an.animW[manAn.ActionIndex]) {
            w = manAn.an.animW[manAn.ActionIndex];
        }
        for (int i = 0; i < infomationVector.size(); i++) {
            String name = (String) infomationVector.elementAt(i);
            int tw = font.stringWidth(name);
            if (w < tw) {
                w = tw;
            }
        }
        return w;
    }

    /**
     * Zero until the animation data is ready; otherwise the larger of the text stack height and
     * the animation's upward extent.
     */
    public int getHeight() {
        int h = 0;
        if (manAn != null && manAn.getData()) {
            h = -getSitHeight() + 5 + getInfomationHeight();
            if (manAn.ActionIndex < manAn.an.animY.length && h < -manAn.an.animY[manAn.ActionIndex]) {
                h = -manAn.an.animY[manAn.ActionIndex];
            }
        }
        return h;
    }

    /**
     * Y offset from the feet to the head: -60 by default, or the first animY entry once animation
     * data is loaded.
     */
    public int getSitHeight() {
        int h = -60;
        if (manAn != null && manAn.getData()) {
            h = manAn.an.animY[0];
        }
        return h;
    }

    /**
     * 获得光效在身体上的偏移高度
     */
    protected int getBodyCenter(byte[] index) {
        int i = 0;
        if (manAn != null && manAn.an != null) {
            int lightID = index[0] * 100 + index[1];
            if (lightID == 500 || lightID == 503 || lightID == 505) {
                i = manAn.an.animH[0];
            } else if (lightID == 501 || lightID == 504 || lightID == 506 || lightID == 508 || lightID == 507) {
                // 这些光效绘制在脚下，不偏移
            } else {
                i = manAn.an.animH[0] / 2;
            }
        }
        return i;
    }

    /**
     * 获得队列首个光效在身体上的偏移高度
     */
    protected int getBodyCenter(Vector v) {
        // Only the first entry decides, so callers must check that the vector is not empty before
        // calling.
        byte[] index = (byte[]) v.elementAt(0);
        return getBodyCenter(index);
    }

    /**
     * 获得采集动画
     */
    protected byte getLoadAction(byte direct) {
        return direct;
    }

    public void drawAttack(Graphics g) {
        if (skillVec.isEmpty()) {
            return;
        }
        // Plays the active skill lights at body height, then trims the queue.
        skillAn.drawAction(g, null, x - World.screenX, y - getBodyCenter(skillVec) - World.screenY, skillVec, aimD);
        removeVector(skillVec);
    }

    public void drawAttacked(Graphics g) {
        byte[] index = null;
        if (!positiveVec.isEmpty()) {
            index = (byte[]) positiveVec.elementAt(0);
            // The group is switched to the head entry's id, because skillAn is shared with
            // drawAttack.
            skillAn.setActionGroup(index[0], skillAn.type);
            int frameMax = skillAn.an.zhenNums[index[1]];
            // Limits a hit to at most 20 remaining frames by moving its start frame forward; e.g.
            // 50 frames with start 5 gives start 30.
            if ((frameMax - index[2]) > 20) {
                index[2] = (byte) (frameMax - 20);
            }
            skillAn.paintElse(g, positiveVec, null, x - World.screenX, y - getBodyCenter(positiveVec) - World.screenY, aimD);
            removeVector(positiveVec);
        }
        // Releases one pending damage number when no hit effect is playing, or when the head
        // entry's fourth byte equals its third. The entry's third slot carries the status that
        // drawAttackImage tests bit 0 of.
        if (index == null || index[3] == index[2]) {
            if (tempRemoveHp != null && !tempRemoveHp.isEmpty()) {
                int[] info = (int[]) tempRemoveHp.elementAt(0);
                removeHp.addElement(new int[]{info[0], 0, info[1]});
                tempRemoveHp.removeElementAt(0);
                removeVector(tempRemoveHp);
            }
        }
    }

    /**
     * While a progress bar of type 1 runs and no gather light is queued, it queues the odd-indexed
     * gather entry. With no cached light and skill 0 that is {6, 1}; a light id over 1000 gives
     * (id / 1000 - 2) * 2 + 1, clamped to at least 1, e.g. 4002 gives 5. With no progress bar, a
     * living sprite's animation is unfrozen.
     */
    private void duideLogic() {
        if (guild.progress) {
            if (guild.type == 1 && gatherVector.isEmpty()) {
                Short light = (Short) Light.lightCache.get(new Byte((byte) skillID));
                if (light == null) {
                    if (skillID == 0) {
                        Light.addLight(gatherVector, new byte[]{6, 1}, 0);
                    }
                    return;
                }
                short id = light.shortValue();
                if (id > 1000) {
                    byte index = (byte) ((id / 1000 - 2) * 2 + 1);
                    index = index < 1 ? 1 : index;
                    Light.addLight(gatherVector, new byte[]{6, index}, 0);
                }
                return;
            }
        } else {
            if (!isDead && !guild.progress) {
                if (manAn != null) {
                    manAn.stop = false;
                }
            }
        }
    }

    /**
     * Name text and outline colours: attribution 2 is grey; otherwise relationship 0 is green, 1
     * is red and any other value is yellow.
     */
    private void setColor() {
        foregroundColor = 0xffffff;
        backgroundColor = 0x52797f;
        if (attribution == 2) {
            foregroundColor = 0xacacac;
            backgroundColor = 0x333333;
        } else if (relationship == 0) {
            foregroundColor = 0x1eff01;
            backgroundColor = 0x0a3557;
        } else if (relationship == 1) {
            foregroundColor = 0xde1d00;
            backgroundColor = 0x090a05;
        } else {
            foregroundColor = 0xffdb03;
            backgroundColor = 0x2e1a59;
        }
    }

    @Override
    public void operation() {
        setColor();
        DelayDeath();
        setWeapLight();
        setEquipLight();
        duideLogic();
        setMovePosition();
        addSkill();
        waitHurt();
    }

    @Override
    public void dispose() {
    }
}
