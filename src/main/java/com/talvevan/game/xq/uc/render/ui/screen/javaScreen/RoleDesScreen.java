/*
 * Builds the local player's character sheet from UserInfo. The sheet has an animated figure, name,
 * level and experience labels, a decorative divider row, and a text panel holding six further
 * fields. creatRole picks a Role subclass by profession number and overrides how it paints its
 * sprite and equipment glows. For professions 2 and 3 it also halts the animation on one queued
 * action, and for profession 3 it orders the weapon against the body.
 */
package com.talvevan.game.xq.uc.render.ui.screen.javaScreen;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.RoleAbilities;
import com.talvevan.game.xq.uc.render.scene.RoleAssassin;
import com.talvevan.game.xq.uc.render.scene.RoleHunter;
import com.talvevan.game.xq.uc.render.scene.RoleWarrior;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.composite.MyMessageComposite;
import com.talvevan.game.xq.uc.render.ui.item.ImageItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.ActionItem;

import javax.microedition.lcdui.Graphics;

public class RoleDesScreen extends BaseScreen {
    public RoleDesScreen() {
        super("个人信息");
    }

    public void createBody() {
        appendInfo(body);
    }

    protected void appendInfo(Composite c) {
        // Row height is 27 px, or the font height when that is larger. With FONT_HEIGHT 16, i =
        // 27: the labels sit at 0, 27 and 54, the divider at 81, and the message panel starts at
        // 91.
        int i = 27;
        if (FONT_HEIGHT >= i)
            i = FONT_HEIGHT;
        UserInfo ui = UserInfo.myself;
        // creatRole returns null for any profession other than 0 to 3, and setEq is called on the
        // result straight away, so ui.profession must be in that range.
        Role r = creatRole(0, ui.profession, ui.image);
        r.setEq(ui.EqState);
        // The figure sits 30 px from the left with its top at 3i - 10, which is 71 when i = 27,
        // just above the divider.
        ActionItem an = new ActionItem(r);
        an.setMarginLeft(30);
        an.setMarginTop(i * 3 - 10);
        c.append(an);
        // Two cell-17 images frame the figure's left edge. The first shares the figure's left
        // margin at the top. The second ends exactly at that margin and is placed so its bottom
        // lies 3 px below the divider line at 3i.
        ImageItem img = new ImageItem(getCell(17));
        img.setMarginLeft(an.getMarginLeft());
        c.append(img);
        ImageItem img1 = new ImageItem(getCell(17), 3);
        img1.setMarginLeft(an.getMarginLeft() - img1.getW());
        img1.setMarginTop(i * 3 - img1.getH() + 3);
        c.append(img1);
        // The divider is cell 7 centred horizontally on row 3i. It is flanked by two stretched
        // cell-6 images, each as wide as the space on one side of the centre piece.
        ImageItem center = new ImageItem(getCell(7));
        center.setMarginLeft((c.getW() - center.getW()) / 2);
        center.setMarginTop(i * 3);
        c.append(center);
        ImageItem img2 = new ImageItem(getCell(6), (c.getW() - center.getW()) / 2, getCell(6).getHeight());
        img2.setMarginTop(i * 3 + 3);
        c.append(img2);
        ImageItem img3 = new ImageItem(getCell(6), (c.getW() - center.getW()) / 2, getCell(6).getHeight());
        // The right filler starts at the centre piece's right edge and sits one pixel lower than
        // the left filler.
        img3.setMarginLeft(center.getMarginLeft() + center.getW());
        img3.setMarginTop(i * 3 + 4);
        c.append(img3);
        LabelItem lab = new LabelItem("名称：" + ui.name);
        // Labels start at x 65, to the right of the figure, one row height apart.
        lab.setMarginLeft(65);
        c.append(lab);
        LabelItem lab1 = new LabelItem("等级：" + (int) ui.level);
        lab1.setMarginLeft(65);
        lab1.setMarginTop(i);
        c.append(lab1);
        LabelItem lab2 = new LabelItem("EXP：" + UserInfo.exp + "/" + UserInfo.maxexp);
        // The EXP text is clamped to c.getW() - 70 so that, starting at x 65, it ends 5 px before
        // the right edge. For a 240 px body that is 170 px.
        if (lab2.getW() > c.getW() - 70) {
            lab2.setW(c.getW() - 70);
        }
        lab2.setMarginLeft(65);
        lab2.setMarginTop(i * 2);
        c.append(lab2);
        // The panel fills the space below the divider: 10 px in from each side, starting at 3i +
        // 10, and tall enough to reach the body's bottom.
        MyMessageComposite mess = new MyMessageComposite(c.getW() - 20, c.getH() - i * 3 - 10);
        mess.setMarginLeft(10);
        mess.setMarginTop(i * 3 + 10);
        c.append(mess);
        // The panel is made the current item of the composite.
        c.setCurrent(mess);
        // professionName and campName are indexed directly with the player's values, so both must
        // be valid indexes into those arrays.
        mess.setMessage("职业：" + UserInfo.professionName[ui.profession]);
        mess.setMessage("阵营：" + UserInfo.campName[ui.camp]);
        mess.setMessage("配偶：" + UserInfo.consort);
        mess.setMessage("公会：" + ui.guildname);
        mess.setMessage("荣誉：" + UserInfo.honor);
        mess.setMessage("军功：" + UserInfo.honorPoint);
    }

    public void onRightCommand() {
        backGameScreen();
    }

    /**
     * Maps profession 0 to RoleWarrior, 1 to RoleAssassin, 2 to RoleHunter and 3 to RoleAbilities.
     * Any other value leaves us null. The sign of image chooses between the (userid, image) and
     * (userid) constructors. Every branch overrides sprite painting and the two equipment glows
     * the same way, except that 2 and 3 add the stop check and 3 also overrides render.
     */
    public Role creatRole(int userid, int profession, byte image) {
        Role us = null;
        if (profession == 0) {
            if (image >= 0) {
                us = new RoleWarrior(userid, image) {
                    // Paints only once the animation and its data are loaded. With no queued
                    // actions it draws the default pose, using equipment state zb, position x, y
                    // and facing aimD. Otherwise it draws the queued action through paintElse and
                    // then hands the queue to removeVector.
                    protected void paintSprite(Graphics g) {
                        if (manAn != null && manAn.an != null) {
                            if (actionVec.isEmpty()) {
                                manAn.paint(g, zb, x, y, aimD);
                            } else {
                                manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                removeVector(actionVec);
                            }
                        }
                    }

                    // The back glow needs zb[12] above 1, while the front glow needs only above 0.
                    // So zb[12] = 1 draws the front layer only, and 2 or more draws both. The glow
                    // is drawn half the animation's first height above y.
                    protected void paintEquipLightBack(Graphics g) {
                        if (zb[12] > 0 && manAn != null) {
                            if (zb[12] > 1) {
                                equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                            }
                        }
                    }

                    // This is drawn for any positive zb[12] while manAn exists. It uses the second
                    // glow animation at the same offset as the back glow.
                    protected void paintEquipLightAhead(Graphics g) {
                        if (zb[12] > 0 && manAn != null) {
                            if (zb[12] > 0) {
                                equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                            }
                        }
                    }
                };
            } else {
                // Same overrides as the image-based warrior, for a player with a negative image
                // value.
                us = new RoleWarrior(userid) {
                    // No queued action paints the default pose. A queued action is painted once
                    // through paintElse and then passed to removeVector.
                    protected void paintSprite(Graphics g) {
                        if (manAn != null && manAn.an != null) {
                            if (actionVec.isEmpty()) {
                                manAn.paint(g, zb, x, y, aimD);
                            } else {
                                manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                removeVector(actionVec);
                            }
                        }
                    }

                    // Back glow appears only from zb[12] = 2 upwards.
                    protected void paintEquipLightBack(Graphics g) {
                        if (zb[12] > 0 && manAn != null) {
                            if (zb[12] > 1) {
                                equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                            }
                        }
                    }

                    // Front glow appears for any positive zb[12].
                    protected void paintEquipLightAhead(Graphics g) {
                        if (zb[12] > 0 && manAn != null) {
                            if (zb[12] > 0) {
                                equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                            }
                        }
                    }
                };
            }
        } else {
            if (profession == 1) {
                if (image >= 0) {
                    // Assassin with an image. Painting rules match the warrior's.
                    us = new RoleAssassin(userid, image) {
                        // Draws nothing until manAn and its animation data are loaded.
                        protected void paintSprite(Graphics g) {
                            if (manAn != null && manAn.an != null) {
                                if (actionVec.isEmpty()) {
                                    manAn.paint(g, zb, x, y, aimD);
                                } else {
                                    manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                    removeVector(actionVec);
                                }
                            }
                        }

                        // Layer 0 glow, drawn behind the sprite, needs zb[12] > 1.
                        protected void paintEquipLightBack(Graphics g) {
                            if (zb[12] > 0 && manAn != null) {
                                if (zb[12] > 1) {
                                    equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                }
                            }
                        }

                        // Layer 1 glow, drawn ahead, needs zb[12] > 0.
                        protected void paintEquipLightAhead(Graphics g) {
                            if (zb[12] > 0 && manAn != null) {
                                if (zb[12] > 0) {
                                    equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                }
                            }
                        }
                    };
                } else {
                    // Assassin without an image, built through the single-argument constructor.
                    us = new RoleAssassin(userid) {
                        // Same default-pose or queued-action choice as the other overrides.
                        protected void paintSprite(Graphics g) {
                            if (manAn != null && manAn.an != null) {
                                if (actionVec.isEmpty()) {
                                    manAn.paint(g, zb, x, y, aimD);
                                } else {
                                    manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                    removeVector(actionVec);
                                }
                            }
                        }

                        // Back glow requires zb[12] of at least 2.
                        protected void paintEquipLightBack(Graphics g) {
                            if (zb[12] > 0 && manAn != null) {
                                if (zb[12] > 1) {
                                    equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                }
                            }
                        }

                        // Front glow requires zb[12] of at least 1.
                        protected void paintEquipLightAhead(Graphics g) {
                            if (zb[12] > 0 && manAn != null) {
                                if (zb[12] > 0) {
                                    equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                }
                            }
                        }
                    };
                }
            } else {
                if (profession == 2) {
                    if (image >= 0) {
                        // Hunter with an image. It differs from the first two professions only in
                        // the stop check inside paintSprite.
                        us = new RoleHunter(userid, image) {
                            protected void paintSprite(Graphics g) {
                                if (manAn != null && manAn.an != null) {
                                    if (actionVec.isEmpty()) {
                                        manAn.paint(g, zb, x, y, aimD);
                                    } else {
                                        // The else branch guarantees a queued entry, read as a
                                        // byte[]. If its element 1 equals getLoadAction(aimD) and
                                        // element 2 is 0, manAn.stop is set before the action is
                                        // painted.
                                        byte[] index = (byte[]) actionVec.elementAt(0);
                                        if (index[1] == getLoadAction(aimD) && index[2] == 0) {
                                            manAn.stop = true;
                                        }
                                        manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                        removeVector(actionVec);
                                    }
                                }
                            }

                            // Back glow is drawn only from zb[12] = 2 upwards.
                            protected void paintEquipLightBack(Graphics g) {
                                if (zb[12] > 0 && manAn != null) {
                                    if (zb[12] > 1) {
                                        equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                    }
                                }
                            }

                            // Front glow is drawn for any positive zb[12].
                            protected void paintEquipLightAhead(Graphics g) {
                                if (zb[12] > 0 && manAn != null) {
                                    if (zb[12] > 0) {
                                        equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                    }
                                }
                            }
                        };
                    } else {
                        // Hunter without an image. The overrides match the image-based hunter.
                        us = new RoleHunter(userid) {
                            protected void paintSprite(Graphics g) {
                                if (manAn != null && manAn.an != null) {
                                    if (actionVec.isEmpty()) {
                                        manAn.paint(g, zb, x, y, aimD);
                                    } else {
                                        // Peeks at the first queued entry without removing it, so
                                        // paintElse still receives the full queue.
                                        byte[] index = (byte[]) actionVec.elementAt(0);
                                        if (index[1] == getLoadAction(aimD) && index[2] == 0) {
                                            manAn.stop = true;
                                        }
                                        manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                        removeVector(actionVec);
                                    }
                                }
                            }

                            // Layer 0 glow with the zb[12] > 1 threshold.
                            protected void paintEquipLightBack(Graphics g) {
                                if (zb[12] > 0 && manAn != null) {
                                    if (zb[12] > 1) {
                                        equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                    }
                                }
                            }

                            // Layer 1 glow with the zb[12] > 0 threshold.
                            protected void paintEquipLightAhead(Graphics g) {
                                if (zb[12] > 0 && manAn != null) {
                                    if (zb[12] > 0) {
                                        equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                    }
                                }
                            }
                        };
                    }
                } else {
                    if (profession == 3) {
                        if (image >= 0) {
                            // Profession 3 with an image. It adds a render override that draws a
                            // separate weapon alongside the body.
                            us = new RoleAbilities(userid, image) {
                                protected void paintSprite(Graphics g) {
                                    if (manAn != null && manAn.an != null) {
                                        if (actionVec.isEmpty()) {
                                            manAn.paint(g, zb, x, y, aimD);
                                        } else {
                                            // Same stop check as the hunter: a match on element 1
                                            // against getLoadAction(aimD), with element 2 equal to
                                            // 0, sets manAn.stop.
                                            byte[] index = (byte[]) actionVec.elementAt(0);
                                            if (index[1] == getLoadAction(aimD) && index[2] == 0) {
                                                manAn.stop = true;
                                            }
                                            manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                            removeVector(actionVec);
                                        }
                                    }
                                }

                                // The weapon first moves to follow point 3. When it lies above the
                                // body (weap.y < y), it is drawn before super.render so the body
                                // covers it; otherwise it is drawn after, on top. Its glow is
                                // drawn only when zb[9] is 1 and zb[10] and zb[11] are positive,
                                // raised by the height paintWeap returns.
                                public void render(Graphics g) {
                                    weap.follow(followX[3], followY[3], step);
                                    if (weap.y < y) {
                                        int addh = weap.paintWeap(g, zb);
                                        if (zb[9] == 1 && zb[10] > 0 && zb[11] > 0) {
                                            weapLightAn.paint(g, null, weap.x, weap.y - addh, (byte) 0);
                                        }
                                        super.render(g);
                                    } else {
                                        super.render(g);
                                        int addh = weap.paintWeap(g, zb);
                                        if (zb[9] == 1 && zb[10] > 0 && zb[11] > 0) {
                                            weapLightAn.paint(g, null, weap.x, weap.y - addh, (byte) 0);
                                        }
                                    }
                                }

                                // Back glow threshold zb[12] > 1, as in the other professions.
                                protected void paintEquipLightBack(Graphics g) {
                                    if (zb[12] > 0 && manAn != null) {
                                        if (zb[12] > 1) {
                                            equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                        }
                                    }
                                }

                                // Front glow threshold zb[12] > 0.
                                protected void paintEquipLightAhead(Graphics g) {
                                    if (zb[12] > 0 && manAn != null) {
                                        if (zb[12] > 0) {
                                            equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                        }
                                    }
                                }
                            };
                        } else {
                            // Profession 3 without an image. The overrides match the image-based
                            // version.
                            us = new RoleAbilities(userid) {
                                protected void paintSprite(Graphics g) {
                                    if (manAn != null && manAn.an != null) {
                                        if (actionVec.isEmpty()) {
                                            manAn.paint(g, zb, x, y, aimD);
                                        } else {
                                            // The first queued entry decides whether the animation
                                            // is halted before paintElse runs.
                                            byte[] index = (byte[]) actionVec.elementAt(0);
                                            if (index[1] == getLoadAction(aimD) && index[2] == 0) {
                                                manAn.stop = true;
                                            }
                                            manAn.paintElse(g, actionVec, zb, x, y, aimD);
                                            removeVector(actionVec);
                                        }
                                    }
                                }

                                // Draw order follows the vertical position of the weapon against
                                // the body: behind when higher on screen, in front otherwise. Both
                                // branches paint the weapon glow under the same three zb
                                // conditions.
                                public void render(Graphics g) {
                                    weap.follow(followX[3], followY[3], step);
                                    if (weap.y < y) {
                                        int addh = weap.paintWeap(g, zb);
                                        if (zb[9] == 1 && zb[10] > 0 && zb[11] > 0) {
                                            weapLightAn.paint(g, null, weap.x, weap.y - addh, (byte) 0);
                                        }
                                        super.render(g);
                                    } else {
                                        super.render(g);
                                        int addh = weap.paintWeap(g, zb);
                                        if (zb[9] == 1 && zb[10] > 0 && zb[11] > 0) {
                                            weapLightAn.paint(g, null, weap.x, weap.y - addh, (byte) 0);
                                        }
                                    }
                                }

                                // Back glow appears only from zb[12] = 2.
                                protected void paintEquipLightBack(Graphics g) {
                                    if (zb[12] > 0 && manAn != null) {
                                        if (zb[12] > 1) {
                                            equipLightAn[0].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                        }
                                    }
                                }

                                // Front glow appears for any positive zb[12].
                                protected void paintEquipLightAhead(Graphics g) {
                                    if (zb[12] > 0 && manAn != null) {
                                        if (zb[12] > 0) {
                                            equipLightAn[1].paint(g, null, x, y - manAn.an.animH[0] / 2, (byte) 0);
                                        }
                                    }
                                }
                            };
                        }
                    }
                }
            }
        }
        // Null when the profession is outside 0 to 3.
        return us;
    }
}
