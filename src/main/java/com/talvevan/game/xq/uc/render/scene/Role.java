/*
 * Role is the on-map character built on Sprite. The creatRole factories pick a warrior, assassin,
 * hunter or abilities subclass from a profession code. setUser turns key codes into a facing and a
 * walk direction. useMove then asks getNextXY for a step vector, which is checked against the
 * FindPath collision grid before x and y change. setEq unpacks a packed equipment long into the zb
 * slots, and slot 14 (mount) switches painting and bounds from the body animation to the horse
 * group. operation runs changeDate first, so status, image and equipment changes pulled from
 * UserInfo apply before Sprite's per-frame work.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//人物
public class Role extends Sprite {
    /**
     * Action indices for manAn; the walk, hurt and dead groups are passed to setSpecialAction as
     * up, down and right triples to get a facing-specific frame set.
     */
    public static final byte WAIT_DOWN = 0;
    public static final byte WAIT_UP = 1;
    public static final byte ATTACK_WAIT_DOWN = 2;
    public static final byte ATTACK_WAIT_RIGHT = 3;
    public static final byte ATTACK_WAIT_UP = 4;
    public static final byte WALK_DOWN = 5;
    public static final byte WALK_RIGHT = 6;
    public static final byte WALK_UP = 7;
    public static final byte HURT_DOWN = 8;
    public static final byte HURT_RIGHT = 9;
    public static final byte HURT_UP = 10;
    public static final byte DEAD_DOWN = 11;
    public static final byte DEAD_RIGHT = 12;
    public static final byte DEAD_UP = 13;
    /**
     * Horse ActionIndex values, matching the literal 1 that setAction writes and the literal 0
     * that stop writes.
     */
    public static final byte HORSE_WAIT = 0;
    public static final byte HORSE_MOVE = 1;
    /**
     * These hold the last horizontal key (3 left, 4 right) and the last vertical key (1 up, 2
     * down); useMove falls back to them when the direct step is blocked.
     */
    public byte XDriect = 3;
    public byte YDriect = 1;
    public ActionGroup horse;
    public static Role selfRole;
    /**
     * This is static and shared by every role; clear() empties it for any role.
     */
    public static Vector nextTargetUs = new Vector(10);
    public static NpcInfo dialogTarget;
    public static boolean isHasFlyItem;
    public static boolean targetPress;
    public static boolean autoAttack;

    /**
     * Sets type 0 directly, while the id constructors pass type 0 to Sprite; manAn is left for
     * init to create.
     */
    public Role() {
        this.type = 0;
        this.horse = new ActionGroup(0, (byte) 0) {
            //隐藏不必要的图片
            protected boolean hidImage(int pix, int[] eq) {
                // Returns true only when mounted (eq[14] > 0) and either eq[0] is 0 with piece 8
                // or 9, or eq[0] is 1 with piece 2 or 3. Example: eq[14]=2, eq[0]=1, pix=3 gives
                // true.
                if ((eq[14] <= 0) || ((eq[0] != 0) || ((pix != 8) && (pix != 9))) && ((eq[0] != 1) || ((pix != 2) && (pix != 3)))) {
                    return false;
                }
                return true;
            }
        };
    }

    public Role(int id) {
        super(id, (byte) 0);
        this.horse = new ActionGroup(0, (byte) 0) {
            //隐藏不必要的图片
            protected boolean hidImage(int pix, int[] eq) {
                if ((eq[14] <= 0) || ((eq[0] != 0) || ((pix != 8) && (pix != 9))) && ((eq[0] != 1) || ((pix != 2) && (pix != 3)))) {
                    return false;
                }
                return true;
            }
        };
    }

    public Role(int id, int index) {
        super(id, (byte) 0);
        // init runs before horse exists, so nothing in init may touch horse.
        init(index);
        this.horse = new ActionGroup(0, (byte) 0) {
            //隐藏不必要的图片
            protected boolean hidImage(int pix, int[] eq) {
                if ((eq[14] <= 0) || ((eq[0] != 0) || ((pix != 8) && (pix != 9))) && ((eq[0] != 1) || ((pix != 2) && (pix != 3)))) {
                    return false;
                }
                return true;
            }
        };
    }

    public void init(int index) {
        // A fresh ActionRole replaces any earlier one, so changeDate can reload a new image here.
        this.manAn = new ActionRole();
        this.manAn.setActionGroup(index, 1);
        // If the requested index has no animation data, action group 0 is used so manAn.an is not
        // left null for painting and bounds.
        if (this.manAn.an == null) {
            this.manAn.setActionGroup(0, 1);
        }
    }

    //--------------------------------------------------根据玩家类型生成玩家------------------------------------------------------------//
    public static Role creatRole(int id, byte zhiye) {
        // Codes come in pairs (0-1, 2-3, 4-5, 6-7), one pair per subclass, and the raw code is
        // passed as the second constructor argument; any other code returns null.
        Role se = null;
        switch (zhiye) {
            case 0:
            case 1:
                se = new RoleWarrior(id, zhiye);//战士
                break;
            case 2:
            case 3:
                se = new RoleAssassin(id, zhiye);//刺客
                break;
            case 4:
            case 5:
                se = new RoleHunter(id, zhiye);//猎人
                break;
            case 6:
            case 7:
                se = new RoleAbilities(id, zhiye);//术士
                break;
        }
        return se;
    }

    public static Role creatRole(int id, int zhiye, byte image) {
        // zhiye 0 to 3 picks the subclass; a negative image uses the id-only constructor,
        // otherwise the image index is passed; other zhiye values return null.
        Role se = null;
        if (zhiye == 0) {
            if (image >= 0) {
                se = new RoleWarrior(id, image);//战士
            } else {
                se = new RoleWarrior(id);//战士
            }
        } else if (zhiye == 1) {
            if (image >= 0) {
                se = new RoleAssassin(id, image);//刺
            } else {
                se = new RoleAssassin(id);//刺
            }
        } else if (zhiye == 2) {
            if (image >= 0) {
                se = new RoleHunter(id, image);//猎人
            } else {
                se = new RoleHunter(id);//猎人
            }
        } else if (zhiye == 3) {
            if (image >= 0) {
                se = new RoleAbilities(id, image);//术士
            } else {
                se = new RoleAbilities(id);//术士
            }
        }
        return se;
    }

    public void setUser(int keyStatus) {
        // Codes -1 to -4 are single directions and -101 to -104 are diagonals. Diagonals set
        // walkDir to 5 to 8, which getNextXY reads as diagonal steps; the WALK_* constants used
        // there only share those values. Vertical keys leave horseDirect at its last left or right
        // value.
        switch (keyStatus) {
            case -1://上
            {
                this.aimD = 1;
                this.YDriect = 1;
                this.walkDir = 1;
                this.setAction(this.aimD);
                useMove();
                break;
            }
            case -2://下
            {
                this.aimD = 2;
                this.YDriect = 2;
                this.walkDir = 2;
                this.setAction(this.aimD);
                useMove();
                break;
            }
            case -3://左
            {
                this.aimD = 3;
                this.XDriect = 3;
                this.horseDirect = 3;
                this.walkDir = 3;
                this.setAction(this.aimD);
                useMove();
                break;
            }
            case -4://右
            {
                this.aimD = 4;
                this.XDriect = 4;
                this.horseDirect = 4;
                this.walkDir = 4;
                this.setAction(this.aimD);
                useMove();
                break;
            }
            case -101://上+左
            {
                // Up+left gives walkDir 5, which getNextXY turns into (-step, -step/2), while the
                // body faces left.
                this.walkDir = Role.WALK_DOWN;
                this.aimD = 3;
                this.XDriect = 3;
                this.horseDirect = 3;
                this.setAction(this.aimD);
                useMove();
                break;
            }
            case -102://上+右
            {
                this.walkDir = Role.WALK_RIGHT;
                this.aimD = 4;
                this.XDriect = 4;
                this.horseDirect = 4;
                this.setAction(this.aimD);
                useMove();
                break;
            }
            case -103://下+左
            {
                this.walkDir = Role.WALK_UP;
                this.aimD = 3;
                this.XDriect = 3;
                this.horseDirect = 3;
                this.setAction(this.aimD);
                useMove();
                break;
            }
            case -104://下+右
            {
                this.walkDir = 8;
                this.aimD = 4;
                this.XDriect = 4;
                this.horseDirect = 4;
                this.setAction(this.aimD);
                useMove();
                break;
            }

            default: {
                // The role stops only when no queued path remains and it already stands on its
                // next point; otherwise a path walk in progress keeps running.
                if (this.paths.isEmpty() && this.x == this.nextX && this.y == this.nextY) {
                    this.stop(this.aimD);
                }
                break;
            }
        }
        // Runs for every key code, including the default, so position and facing are always
        // re-applied.
        this.setPosition(this.x, this.y, this.aimD);
    }

    public void useMove() {
        int nextStepx = 0;
        int nextStepy = 0;
        int doit[] = new int[2];
        doit = getNextXY(walkDir);
        // A (0,0) vector means the step was off the map or blocked. A sideways move retries the
        // last vertical key, and a vertical move retries the last horizontal key, turning to face
        // whichever way that retry moves.
        if (doit[0] == 0 && doit[1] == 0) {
            //如果按左或右没按上下则看向左或右
            switch (aimD) {
                case 3:
                case 4:
                    doit = getNextXY(YDriect);
                    break;
                case 1:
                case 2:
                    doit = getNextXY(XDriect);
                    if (doit[0] > 0) {
                        aimD = 4;
                    } else if (doit[0] < 0) {
                        aimD = 3;
                    }
                    this.setAction(aimD);
                    break;
            }
        }
        nextStepx = doit[0];
        nextStepy = doit[1];
        // nextX and nextY follow x and y, so the default branch of setUser sees the role as
        // arrived and can stop it.
        this.nextY = this.y = y + nextStepy;
        this.nextX = this.x = x + nextStepx;
    }

    /**
     * Returns {dx, dy} for one step in direct (1 up, 2 down, 3 left, 4 right, 5 to 8 diagonals),
     * or {0,0} when the probed point is off the map or in a blocked quarter tile. Diagonals move
     * dy by only step/2 but probe a full step in y. Example: step 9 at (100,100) with direct 8
     * returns (9,4) but checks the tile under (109,109).
     */
    public int[] getNextXY(int direct) {
        int nextStepx = 0;
        int nextStepy = 0;
        int nextY = y;
        int nextX = x;
        int row = y / WorldDate.rw;
        int col = x / WorldDate.rw;
        if (direct == 7) {
            nextStepx = -step;
            nextStepy = step / 2;
            col = (x - step) / WorldDate.rw;
            nextX = x - step;
            row = (y + step) / WorldDate.rw;
            nextY = y + step;
        } else if (direct == 8) {
            nextStepx = step;
            nextStepy = step / 2;
            col = (x + step) / WorldDate.rw;
            nextX = x + step;
            row = (y + step) / WorldDate.rw;
            nextY = y + step;
        } else if (direct == 5) {
            nextStepx = -step;
            nextStepy = -step / 2;
            col = (x - step) / WorldDate.rw;
            nextX = x - step;
            row = (y - step) / WorldDate.rw;
            nextY = y - step;
        } else if (direct == 6) {
            nextStepx = step;
            nextStepy = -step / 2;
            col = (x + step) / WorldDate.rw;
            nextX = x + step;
            row = (y - step) / WorldDate.rw;
            nextY = y - step;
        } else if (direct == 2) {
            nextStepy = step;
            row = (y + step) / WorldDate.rw;
            nextY = y + step;
        } else if (direct == 1) {
            nextStepy = -step;
            row = (y - step) / WorldDate.rw;
            nextY = y - step;
        } else if (direct == 3) {
            nextStepx = -step;
            col = (x - step) / WorldDate.rw;
            nextX = x - step;
        } else if (direct == 4) {
            nextStepx = step;
            col = (x + step) / WorldDate.rw;
            nextX = x + step;
        }
        int xy[];
        // Bounds are exclusive, so a probe at exactly 0 or at the map edge counts as outside and
        // returns {0,0}.
        if (nextY > 0 && nextY < (World.map.worldDate.height * WorldDate.rw) && nextX > 0 && nextX < (World.map.worldDate.width * WorldDate.rw)) {
            int colide = FindPath.map[row * World.map.worldDate.width + col];
            // Cells from -2 to -16 hold a 4-bit block mask, recovered as -(v+1): -2 gives 1 and
            // -16 gives 15. Cells at -1, at or above 0, or below -16 never block.
            if (colide < -1 && colide >= -16) {
                //判断地图是否阻停。-1以下为阻挡
                int rx = WorldDate.rw * col;
                int ry = WorldDate.rw * row;
                colide = -(colide + 1);

                int standIndex;
                // The tile is split into quarters tested in order, with bits 1 top-left, 2
                // top-right, 4 bottom-left and 8 bottom-right. Example: a cell of -6 gives mask 5,
                // so probes landing in either left quarter are refused.
                if (Methods.Contain(nextX, nextY, 1, 1, rx, ry, WorldDate.rw / 2, WorldDate.rw / 2)) {
                    //判断碰撞矩形 四个范围中哪一个
                    standIndex = 1;
                } else if (Methods.Contain(nextX, nextY, 1, 1, rx + WorldDate.rw / 2, ry, WorldDate.rw / 2, WorldDate.rw / 2)) {
                    standIndex = 2;
                } else if (Methods.Contain(nextX, nextY, 1, 1, rx, ry + WorldDate.rw / 2, WorldDate.rw / 2, WorldDate.rw / 2)) {
                    standIndex = 4;
                } else {
                    standIndex = 8;
                }
                if (!test(standIndex, colide)) {
                    xy = new int[2];
                    return xy;
                }
            }
            xy = new int[2];
            xy[0] = nextStepx;
            xy[1] = nextStepy;
        } else {
            xy = new int[2];
        }
        return xy;
    }

    /**
     * Bit layout from bit 0 up: slot 0 takes 1 bit, slot 1 takes 3, slot 2 takes 2, slot 3 takes
     * 5, and later slots take 2 to 4 bits. Bits 40-43 hold the mount and bits 44-47 hold extra
     * speed.
     */
    public void setEq(long EQ) {
        this.zb[0] = ((int) ((EQ >> 0) & 1L));
        this.zb[1] = ((int) ((EQ >> 1) & 7L));
        this.zb[2] = ((int) ((EQ >> 4) & 3L));
        this.zb[3] = ((int) ((EQ >> 6) & 31L));
        this.zb[4] = ((int) ((EQ >> 11) & 15L));
        this.zb[5] = ((int) ((EQ >> 15) & 15L));
        this.zb[6] = ((int) ((EQ >> 19) & 7L));
        this.zb[7] = ((int) ((EQ >> 22) & 7L));
        this.zb[8] = ((int) ((EQ >> 25) & 7L));
        this.zb[9] = ((int) ((EQ >> 28) & 3L));
        this.zb[10] = ((int) ((EQ >> 30) & 15L));
        this.zb[11] = ((int) ((EQ >> 34) & 3L));
        this.zb[12] = ((int) ((EQ >> 36) & 3L));
        this.zb[13] = ((int) ((EQ >> 38) & 3L));

        this.zb[14] = ((int) ((EQ >> 40) & 15L));//骑乘
        int addStep = (int) ((EQ >> 44) & 15L);//移动速度

        // Mount n selects horse group n-1, and speed is 9 plus the extra bits only while mounted.
        // Example: mount 2 with addStep 3 gives group 1 and step 12; unmounted, step is always 9.
        if (this.zb[14] > 0) {
            this.horse.setActionGroup(this.zb[14] - 1, 0);
            this.orStep = (byte) (9 + addStep);
        } else {
            this.orStep = 9;
        }
        this.step = this.orStep;
    }

    //--------------------------------------------------设置人物动作------------------------------------------------------------//
    protected byte getHurtAction(byte direct) {
        return setSpecialAction(direct, HURT_UP, HURT_DOWN, HURT_RIGHT);//受伤
    }

    public void setAction(byte direct) {
        this.manAn.ActionIndex = setSpecialAction(direct, WALK_UP, WALK_DOWN, WALK_RIGHT);//走
        // Horse index 1 is its moving frame set; stop puts it back to 0.
        this.horse.ActionIndex = 1;
    }

    public void Dead(byte direct, boolean place) {
        // clear(false) also empties the shared nextTargetUs before the death frames are chosen.
        this.clear(false);
        this.manAn.ActionIndex = this.setSpecialAction(direct, DEAD_UP, DEAD_DOWN, DEAD_RIGHT);//死亡
    }

    protected void waitHurt() {
        super.waitHurt();
    }

    public boolean test(int standIndex, int colide) {
        // True when the quarter's bit is absent from the mask, meaning that quarter is walkable.
        return ((colide & standIndex) != standIndex);
    }

    private void changeDate() {
        // Only player roles sync. info is re-fetched by id each frame, and a missing entry leaves
        // info null and skips all updates.
        if (this.info instanceof UserInfo) {
            this.info = UserInfo.getUserInfo(this.id);
            if (this.info == null) {
                return;
            }
            UserInfo userInfo = (UserInfo) this.info;
            // Each flag is cleared once applied, so a change is handled once per UserInfo update.
            // Status bit value 4 marks the role dead.
            if (userInfo.changeStatus) {
                this.status = userInfo.status;
                userInfo.changeStatus = false;
                this.isDead = (this.status & 4) == 4;
                this.setStatus(this.status);
            }
            if (userInfo.initImage) {
                userInfo.initImage = false;
                //重新加载动作动画
                this.init(userInfo.image);
                //重新设置装备信息
                this.setEq(userInfo.EqState);
            }

            if (userInfo.update) {
                userInfo.update = false;
                Light.addLight(this.positiveVec, Light.sj, 0);
            }
        }
    }

    public void operation() {
        this.changeDate();
        super.operation();
    }

    /**
     * zb[12] is the body-light level. The front light uses level-1, and the back light uses
     * level+1 only from level 2 up; for example, level 2 gives back 3 and front 1.
     * paintEquipLightBack uses the same level-above-1 test.
     */
    protected void setEquipLight() {
        if (this.zb[12] > 0) {
            if (this.zb[12] > 1) {
                this.equipLightAn[0].ActionIndex = (byte) (this.zb[12] + 1);
            }
            this.equipLightAn[1].ActionIndex = (byte) (this.zb[12] - 1);
        }
    }

    protected void paintEquipLightBack(Graphics g) {
        //绘制身上的装备效果
        if (this.zb[12] > 0 && this.manAn != null) {
            if (this.zb[12] > 1) {
                // Both lights are centred half the body's first-frame height above the feet, in
                // screen space.
                this.equipLightAn[0].paint(g, null, x - World.screenX, y - World.screenY - this.manAn.an.animH[0] / 2, (byte) 0);
            }
        }
    }

    protected void paintEquipLightAhead(Graphics g) {
        if (this.zb[12] > 0 && this.manAn != null) {
            this.equipLightAn[1].paint(g, null, x - World.screenX, y - World.screenY - this.manAn.an.animH[0] / 2, (byte) 0);
        }
    }

    protected void paintWeapLight(Graphics g) {
        //绘制武器光效
        if (this.zb[11] > 0 && this.manAn != null && this.manAn.hasWeap) {
            this.weapLightAn.paint(g, null, this.manAn.weapLightX, this.manAn.weapLightY, (byte) 0);
        }
    }

    protected void paintProgress(Graphics g) {
        // Role type 3 draws no progress bar.
        if (this.type != 3) {
            super.paintProgress(g);
        }
    }

    public void setCutHp(int cutHp, int status) {
        super.setCutHp(cutHp, status);
    }

    public void setPath() {
        setPath(WALK_UP, WALK_DOWN, WALK_RIGHT);
    }

    protected void walk(int x, int y, byte up, byte down, byte right) {
        super.walk(x, y, up, down, right);
        // Only the local player's role moves the camera.
        if (this == selfRole) {
            World.map.setScreen(this.x, this.y);
        }
    }

    public void walk(int x, int y) {
        // A jump larger than SW or SH snaps into place and copies leader's facing. The local
        // player also snaps for any gap over 48 and otherwise ignores the update, since its own
        // input drives it. Example: self at (100,100) told (160,100) snaps, while another role
        // walks there.
        if (Methods.abs(x - this.x) > SW || Methods.abs(y - this.y) > SH) {
            this.x = x;
            this.y = y;
            this.aimD = leader.aimD;
            if (this == selfRole) {
                World.map.setScreen(this.x, this.y);
                // After a snap the camera is re-centred and World.initCarmack is flagged.
                World.initCarmack = true;
            }
        } else {
            if (this == selfRole) {
                if (Methods.abs(x - this.x) > 48 || Methods.abs(y - this.y) > 48) {
                    this.x = x;
                    this.y = y;
                    this.aimD = leader.aimD;
                    if (this == selfRole) {
                        World.map.setScreen(this.x, this.y);
                        World.initCarmack = true;
                    }
                }
            } else {
                this.walk(x, y, WALK_UP, WALK_DOWN, WALK_RIGHT);
            }
        }
    }

    protected void paintGather(Graphics g) {
        if (this.manAn != null && this.manAn.hasWeap) {
            // Pending gather effects are drawn at the weapon point; only without a weapon or
            // effects does Sprite's drawing run.
            if (this.gatherVector != null && !this.gatherVector.isEmpty()) {
                this.gatherAn.paintElse(g, this.gatherVector, null, this.manAn.weapLightX, this.manAn.weapLightY, (byte) 0);
                return;
            }
        }
        super.paintGather(g);
    }

    public void clear(boolean attack) {
        super.clear(attack);
        // nextTargetUs is static, so clearing any role, not only selfRole, drops every queued
        // target.
        Role.nextTargetUs.removeAllElements();
    }

    public void stop(byte direct) {
        this.aimD = direct;
        // Only facing and the horse frame set change; the body action index is left as it was.
        this.horse.ActionIndex = 0;
    }

    protected void paintHorse(Graphics g) {
        //绘制马
        if (this.horse != null && this.horse.getData()) {
            // The equipment array zb goes along with the horse's own left or right facing.
            this.horse.paint(g, zb, x - World.screenX, y - World.screenY, this.horseDirect);
        }
    }

    protected void paintSprite(Graphics g) {
        // While mounted, only the horse group is painted in place of Sprite's body drawing.
        if (this.zb[14] > 0) {
            paintHorse(g);
        } else {
            super.paintSprite(g);
        }
    }

    //绘制影子
    protected void paintShadow(Graphics g) {
        // The shadow image is drawn only when unmounted.
        if (this.zb[14] == 0) {
            g.drawImage(shadowImage, x - World.screenX, y - World.screenY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public int getX() {
        // When mounted, the left edge is the smaller of x-20 and the horse frame's left offset.
        // Example: x=200 with animX -35 gives 165.
        int X = this.x - 20;
        if (this.zb[14] > 0) {
            if (this.horse != null && this.horse.getData()) {
                if ((this.horse.ActionIndex < this.horse.an.animX.length) && (X > (this.x + this.horse.an.animX[this.horse.ActionIndex]))) {
                    X = this.x + this.horse.an.animX[this.horse.ActionIndex];
                }
            }
        } else {
            X = super.getX();
        }
        return X;
    }

    public int getWidth() {
        int w = 40;
        if (this.zb[14] > 0) {
            if (this.horse != null && this.horse.getData()) {
                // When mounted, the width is at least 40, or the horse frame's width if larger.
                if ((this.horse.ActionIndex < this.horse.an.animW.length) && (w < this.horse.an.animW[this.horse.ActionIndex])) {
                    w = this.horse.an.animW[this.horse.ActionIndex];
                }
            }
        } else {
            w = super.getWidth();
        }
        return w;
    }

    public int getHeight() {
        int h;
        if (this.zb[14] > 0 && this.horse != null && this.horse.getData()) {
            // When mounted, the height starts from the sit offset plus info height plus 5, and is
            // raised to the horse frame's upward extent if that is larger.
            h = -this.getSitHeight() + 5 + this.getInfomationHeight();
            if ((this.horse.ActionIndex < this.horse.an.animY.length) && (h < -this.horse.an.animY[this.horse.ActionIndex])) {
                h = -this.horse.an.animY[this.horse.ActionIndex];
            }
        } else {
            h = super.getHeight();
        }
        return h;
    }

    public int getSitHeight() {
        int h;
        if (this.zb[14] > 0 && this.horse != null && this.horse.getData()) {
            // When mounted, the sit height uses the horse's first-frame animY.
            h = this.horse.an.animY[0];
        } else {
            h = super.getSitHeight();
        }//坐骑带最低的人物使用坐骑底部属性
        return h;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Role) {
                // Distinct Role objects with the same id are equal, so Vector lookups such as
                // contains or indexOf match roles by id.
                return ((Role) o).id == this.id;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
