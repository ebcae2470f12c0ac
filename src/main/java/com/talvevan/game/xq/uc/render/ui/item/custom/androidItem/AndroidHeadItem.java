/*
 * Draws a status panel for a sprite held in us: a framed background, a portrait, the name, HP and
 * MP bars, the level digits, a camp badge, a leader or fire mark and a row of buffs. The
 * constructor fixes type and the panel size once. Every draw hook then branches on type to pick
 * its cells and pixel offsets. Type 0 is the widest layout. Type 1 and any other value share a
 * fixed 120 px width but use their own frame cells and offsets. Hooks that read sprite state cast
 * us to Sprite.
 */
package com.talvevan.game.xq.uc.render.ui.item.custom.androidItem;

import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.render.scene.Mobile;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.ui.item.custom.HeadItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 头像
 */
public class AndroidHeadItem extends HeadItem
{
    /**
     * Leaves type, size and font at their inherited values, since nothing is set here.
     */
    public AndroidHeadItem()
    {
        // do-nothing
    }

    public AndroidHeadItem(Mobile us, int type)
    {
        this.type = type;
        this.us = us;
        setFont(smallFont);
        bufMax = 7;
        // Type 0 is exactly one left cap, one middle tile and one right cap wide, so drawBack's
        // tiling gives ew = bw, len = 1 and no remainder. The other types fix w at 120 and take
        // only their height from the left cap cell.
        if (type == 0)
        {
            // 人物
        	w = getAndroidCell(15).getWidth()
        			+ getAndroidCell(16).getWidth()
        			+ getAndroidCell(17).getWidth();

            h = getAndroidCell(15).getHeight();
            

        }
        else if (type == 1)
        {
            w = 120;
            h = getAndroidCell(110).getHeight();
        }
        else
        {
            w = 120;
            h = getAndroidCell(107).getHeight();
        }
    }

    protected void drawBack(Graphics g)
    {
        if (type == 0)
        {
            // Builds the frame from three pieces: a left cap at x, copies of the middle cell, and
            // a right cap ending at x + w. With aw 50, cw 20, bw 16 and w 155, ew is 85, which
            // gives 5 whole tiles plus a 5 px slice.
            int aw = getAndroidCell(15).getWidth();
            int bw = getAndroidCell(16).getWidth();
            int cw = getAndroidCell(17).getWidth();
            g.drawImage(getAndroidCell(15), x, y, 0);
            if (aw + cw <= w)
            {
                int ew = w - aw - cw;
                int len = ew / bw;
                for (int i = 0; i < len; i++)
                {
                    g.drawImage(getAndroidCell(16), x + aw + i * bw, y + 12, 0);
                }
                // Any width left over after the whole tiles is filled with a slice of the middle
                // cell clipped to ew % bw, so no gap shows before the right cap.
                if (ew % bw > 0)
                {
                    DrawImage(g, getAndroidCell(16), x + aw + len * bw, y + 12, 0, 0, ew % bw,
                        getAndroidCell(16).getHeight(), 0);
                }
                g.drawImage(getAndroidCell(17), x + w - cw, y + 12, 0);
            }
            else
            {

                // When the two caps are wider than w, only the left cap and a slice of w - aw from
                // the right-cap cell are drawn, and the middle tiles are skipped.
                DrawImage(g, getAndroidCell(17), x + aw, y + 12, 0, 0, w - aw,
                    getAndroidCell(16).getHeight(), 0);
            }
        }
        else if (type == 1)
        {// 建筑
            // Type 1 repeats the three-piece layout with cells 110 to 112 and places the middle
            // and right pieces 8 px down.
            int aw = getAndroidCell(110).getWidth();
            int bw = getAndroidCell(111).getWidth();
            int cw = getAndroidCell(112).getWidth();
            g.drawImage(getAndroidCell(110), x, y, 0);
            if (aw + cw <= w)
            {
                int ew = w - aw - cw;
                int len = ew / bw;
                for (int i = 0; i < len; i++)
                {
                    g.drawImage(getAndroidCell(111), x + aw + i * bw, y + 8, 0);
                }
                if (ew % bw > 0)
                {
                    DrawImage(g, getAndroidCell(111), x + aw + len * bw, y + 8, 0, 0, ew % bw,
                        getAndroidCell(111).getHeight(), 0);
                }
                g.drawImage(getAndroidCell(112), x + w - cw, y + 8, 0);
            }
            else
            {
                DrawImage(g, getAndroidCell(112), x + aw, y + 8, 0, 0, w - aw,
                    getAndroidCell(111).getHeight(), 0);
            }

        }
        else
        {
            // Any type other than 0 and 1 uses cells 107 to 109 and places the middle and right
            // pieces 14 px down.
            int aw = getAndroidCell(107).getWidth();
            int bw = getAndroidCell(108).getWidth();
            int cw = getAndroidCell(109).getWidth();
            g.drawImage(getAndroidCell(107), x, y, 0);
            if (aw + cw <= w)
            {
                int ew = w - aw - cw;
                int len = ew / bw;
                for (int i = 0; i < len; i++)
                {
                    g.drawImage(getAndroidCell(108), x + aw + i * bw, y + 14, 0);
                }
                if (ew % bw > 0)
                {
                    DrawImage(g, getAndroidCell(108), x + aw + len * bw, y + 14, 0, 0, ew % bw,
                        getAndroidCell(108).getHeight(), 0);
                }
                g.drawImage(getAndroidCell(109), x + w - cw, y + 14, 0);
            }
            else
            {
                DrawImage(g, getAndroidCell(109), x + aw, y + 14, 0, 0, w - aw,
                    getAndroidCell(16).getHeight(), 0);
            }
        }
    }


    protected void drawHP(Graphics g)
    {
        if (type == 0)
        {
        	// drawExtend lays the full-width track first, and drawNum paints the proportional fill
        	// over it at the same origin. With w 150 the type 0 track is 87 px wide.
        	drawExtend(g, getAndroidCell(20), x + 58, y + 15, w - 63, getAndroidCell(20)
                .getHeight(), 0);
            drawNum(g, getAndroidCell(19), x + 58, y + 15, w - 63, maxHp, hp);
        }
        else if (type == 1)
        {
        	drawExtend(g, getAndroidCell(20), x + 43, y + 10, w - 48, getAndroidCell(20)
                .getHeight(), 0);
            drawNum(g, getAndroidCell(19), x + 43, y + 10, w - 48, maxHp, hp);
        }
        else
        {
            // Types other than 0 and 1 use their own track and fill cells, 89 and 88.
            drawExtend(g, getAndroidCell(89), x + 43, y + 18, w - 48, getAndroidCell(89)
                .getHeight(), 0);
            drawNum(g, getAndroidCell(88), x + 43, y + 18, w - 48, maxHp, hp);
        }
    }

    protected void drawLevel(Graphics g)
    {
        if (type == 0)
        {
            // A single-digit level is shifted right (3 px here, 2 px in the smaller layout) so
            // that it sits roughly where a two-digit number would be centred.
            drawNumImage(g, getNumImage(6), level, x + 46 + (level < 10 ? 3 : 0), y + 38, 6, 8, 0, false);
        }
        else
        {
            drawNumImage(g, getNumImage(5), level, x + 33 + (level < 10 ? 2 : 0), y + 29, 4, 5, 0, false);
        }
    }

    protected void drawHead(Graphics g)
    {
        // sp is only read when ui is null, to choose a fallback portrait.
        Sprite sp = (Sprite)us;
        if (ui != null)
        {
            // The portrait index combines profession and sex, so profession 3 with sex 1 gives 7.
            // The compact layouts use the same index plus 100.
            int id = ui.profession * 2 + ui.sex;
            if (type == 0)
            {
                g.drawImage(getAndroidHeadIcon(id), x + 8, y + 7, 0);
                g.drawImage(getAndroidCell(106), x + 11, y + 8, 0);
            }
            else
            {
                g.drawImage(getAndroidHeadIcon(id + 100), x + 7, y + 5, 0);
                g.drawImage(getAndroidCell(87), x + 7, y + 6, 0);
            }
        }
        else
        {
            // Without ui, the portrait is picked by attribution 2 first, then relationship 1, and
            // every other sprite gets the last cell.
            if (sp.attribution == 2)
            {
                if (type == 0)
                {
                    g.drawImage(getAndroidCell(35), x + 9, y + 7, 0);
                }
                else
                {
                    g.drawImage(getAndroidCell(36), x + 7, y + 6, 0);
                }
                // 怪物
            }
            else if (sp.relationship == 1)
            {// npc

                if (type == 0)
                {
                    g.drawImage(getAndroidCell(7), x + 9, y + 7, 0);
                }
                else
                {
                    g.drawImage(getAndroidCell(67), x + 7, y + 6, 0);
                }

            }
            else
            {// 宠物
                if (type == 0)
                {
                    g.drawImage(getAndroidCell(31), x + 9, y + 7, 0);
                }
                else
                {
                    g.drawImage(getAndroidCell(52), x + 7, y + 6, 0);
                }
            }
        }

        // This overlay is drawn for every portrait, at the spot just left of and above where
        // drawLevel puts the digits.
        if (type == 0)
        {
            g.drawImage(getAndroidCell(93), x + 42, y + 34, 0);
        }
        else
        {
            g.drawImage(getAndroidCell(97), x + 29, y + 25, 0);
        }
    }

    protected void drawLeaderLabel(Graphics g)
    {

        Sprite sp = (Sprite)us;

        // The leader mark shows for the global Sprite.leader or for any sprite flagged
        // isTeamLeader.
        if (sp == Sprite.leader || sp.isTeamLeader)
        {
            if (type == 0)
            {
                g.drawImage(getAndroidCell(5), x + 50, y + 3, 0);
            }
            else
            {
                g.drawImage(getAndroidCell(5), x + 35, y + 6, 0);
            }
        }

        // The fire icon appears only on the panel of Role.selfRole, and is pinned 16 px in from
        // the right edge.
        if (sp == Role.selfRole)
        {
            if (sp.isFire)
            {
                g.drawImage(getAndroidCell(6), x + w - 16, y + 26, 0);
            }
        }

    }

    protected void drawMP(Graphics g)
    {
        // Only types 0 and 1 get an MP bar. Any other type draws nothing here.
        if (type == 0)
        {
        	drawExtend(g, getAndroidCell(20), x + 58, y + 26, w - 78, getAndroidCell(20)
                .getHeight(), 0);
            drawNum(g, getAndroidCell(18), x + 58, y + 26, w - 78, maxMp, mp);
        }
        else if (type == 1)
        {
        	drawExtend(g, getAndroidCell(20), x + 43, y + 20, w - 54, getAndroidCell(20)
                .getHeight(), 0);
            drawNum(g, getAndroidCell(18), x + 43, y + 20, w - 54, maxMp, mp);
        }
    }

    protected void drawName(Graphics g)
    {
        g.setFont(font);
        g.setColor(0xffffff);
        if (type == 0)
        {
            // The name is centred in the area to the right of the portrait: with w 150 the centre
            // is x + 100, and the bottom edge of the text sits at y + 12.
            g.drawString(name, x + 50 + (w - 50) / 2, y + 12, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else if (type == 1)
        {
            g.drawString(name, x + 42 + (w - 42) / 2, y + 8, Graphics.HCENTER | Graphics.BOTTOM);
        }
        else
        {
            g.drawString(name, x + 40 + (w - 40) / 2, y + 15, Graphics.HCENTER | Graphics.BOTTOM);
        }

    }

    protected void drawCamp(Graphics g)
    {
        Sprite sp = (Sprite)us;

        // Sprites whose info is an NpcInfo get no camp badge. A camp of 0 or less also draws
        // nothing.
        if (!(sp.info instanceof NpcInfo))
        {
            // 阵营//NPC没阵营
            if (ui.camp > 0)
            {
            	if (type == 0)
                {
            		 // The camp number is added to a base cell index. Camp 1 gives cell 94 for
            		 // type 0 and cell 98 for the other types.
            		 g.drawImage(getAndroidCell(ui.camp+93), x + 2, y + 33, 0);
                }
                else  if (type == 1)
                {
                    g.drawImage(getAndroidCell(ui.camp+97), x + 1, y + 24, 0);
                }
                else
                {
                	g.drawImage(getAndroidCell(ui.camp+97), x + 2, y + 22, 0);
                }
               
            }
        }
    }

    /**
     * 按当前值与最大值的比例绘制数值条
     * 
     * @param g
     * @param img
     * @param tx
     * @param ty
     * @param len
     * @param max
     * @param current
     */
    protected void drawNum(Graphics g, Image img, int tx, int ty, int len, int max, int current)
    {
        // The fill width is len * current / max in integer math. With len 87, current 30 and max
        // 120 that is 2610 / 120 = 21 px. A max of 0 or less skips drawing, which also avoids a
        // division by zero.
        if (max > 0)
        {
            int count = len * current / max;// width

            int imgh = img.getHeight();
            drawExtend(g, img, tx, ty, count, imgh, 0);
        }

    }

    protected void drawBuffer(Graphics g)
    {
        Sprite sp = (Sprite)us;
        if (type == 0)
        {
            // The buff row starts under the name area: further right in the wide layout and nearer
            // the portrait in the compact ones.
            drawBuff(g, sp.buffVector, x + 65, y + 38);
        }
        else
        {
            drawBuff(g, sp.buffVector, x + 42, y + 32);
        }
    }
}
