/*
 * Runs the game's frame loop on a canvas. surfaceCreated sizes the window, builds the alert
 * dialog, attaches the overlay views and the per-cycle logic objects, and starts a thread whose
 * loop repaints, waits out the rest of an 80 ms cycle and then runs every attached Logic. Each of
 * the three lists (views, overlay "meeeage" views, logics) has a live vector that the passes read
 * and a temp vector that attach/detach edit. A flag makes the next pass refresh the live vector
 * through Methods.copyVector. Key and pointer callbacks fill the shared Event and route it to the
 * alert while it holds messages, or else to the on-screen keyboard or the current screen. Setting
 * stoped ends the loop, and exit then runs.
 */
package com.talvevan.game.xq.uc;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidAlertDialog;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AlertDialog;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LogoScreen;
import com.talvevan.game.xq.uc.util.ImageUtil;
import com.talvevan.game.xq.uc.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameEngine extends Canvas implements Runnable {
    /** Length of one game loop cycle in milliseconds. */
    public static final int CIRCULATION = 80;

    /**
     * Dirty flags, one per list. Every attach or detach sets one, and the next render or logic
     * pass clears it after refreshing that live list.
     */
    private boolean chatViewsFlash;
    private boolean logicsFlash;
    private boolean viewsFlash;

    /**
     * Created only once, in surfaceCreated, so a repeated surfaceCreated call does not start a
     * second loop.
     */
    Thread t;

    /**
     * paint clears pause on every frame. interval holds the start time of the current loop cycle,
     * which is used to measure how much of the 80 ms is already spent.
     */
    public boolean pause;
    public long interval;

    /**
     * When true, the run loop stops after its current cycle and calls exit.
     */
    public boolean stoped;

    public GameMidlet midlet = GameMidlet.getInstance();

    /**
     * The render and logic passes iterate only the live vectors. The temp vectors receive edits,
     * so attaching or detaching during a pass does not change the list being walked.
     */
    private Vector chatViews;
    private Vector views;
    private Vector logics;
    private Vector tempChatViews;
    private Vector tempViews;
    private Vector tempLogics;

    /**
     * Screen that receives pointer events. A press resets it to the current screen, and point()
     * may move it down the preScreen chain. Drag and release events then reuse whatever it holds.
     */
    private Composite control;

    public GameEngine(Context context) {
        super(context);
        setFullScreenMode(true);

        chatViews = new Vector();
        views = new Vector();
        logics = new Vector();
        tempChatViews = new Vector();
        tempViews = new Vector();
        tempLogics = new Vector();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Setup runs only once, because g is null only before the first call. Later calls skip it
        // but still make sure a screen exists and the loop thread runs.
        if (g == null) {
            g = new Graphics();
            ImageUtil.SW = getWidth();
            ImageUtil.SH = getHeight();

            GF.loadImage();

            Role.selfRole = new Role();
            Role.selfRole.type = 3;
            int x = 0, y = 0, w = 0, h = 0;
            // On Android, screens 320 px wide or less clear isAndroid, so later code takes the
            // non-Android paths, yet this pass still builds the Android dialog. Wider screens get
            // a window of half the width and the full height, e.g. SW 800 gives windowsW 400.
            if (GameMidlet.isAndroid) {
                if (ImageUtil.SW <= 320) {
                    GameMidlet.isAndroid = false;
                } else {
                    ImageUtil.windowsW = ImageUtil.SW / 2;
                    ImageUtil.windowsH = ImageUtil.SH;
                    ImageUtil.iconW = 48;
                    ImageUtil.iconKW = 51;
                }

                // The dialog is 3/4 of the screen width, capped at 400, half the window height,
                // and centred. Example: SW 480, windowsH 800 gives w 360, h 400, x 60, y 200. For
                // SW 800, w becomes 600, is capped to 400, and x is 200.
                w = ImageUtil.SW * 3 / 4;
                h = ImageUtil.windowsH / 2;
                if (w > 400)
                    w = 400;
                x = (ImageUtil.SW - w) / 2;
                y = (ImageUtil.windowsH - h) / 2;
                GF.alert = new AndroidAlertDialog(x, y, w, h);

                if (ImageUtil.SW >= 800)
                    ImageUtil.buttonH = 40;

            } else {
                // With get5230() the window sizes are left as they are and only leftw is set;
                // otherwise the window takes the full screen size.
                if (GameMidlet.getInstance().get5230()) {
                    ImageUtil.leftw = 115;
                } else {

                    ImageUtil.windowsH = ImageUtil.SH;
                    ImageUtil.windowsW = ImageUtil.SW;
                }
                w = ImageUtil.SW * 3 / 4;
                h = ImageUtil.windowsH / 2;
                if (w > 400)
                    w = 400;
                x = (ImageUtil.SW - w) / 2;
                y = (ImageUtil.windowsH - h) / 2;
                GF.alert = new AlertDialog(x, y, w, h);
            }

            // Keeps the window no taller than the screen.
            if (ImageUtil.windowsH > ImageUtil.SH)
                ImageUtil.windowsH = ImageUtil.SH;
            GF.loadImage();

            // Attach appends and rendering walks the list in order, so this order is the draw
            // order: the keyboard is drawn first and attackRec last, on top. The keyboard starts
            // hidden.
            GF.keybord.setVisible(false);
            meeeageAttach(GF.keybord);
            meeeageAttach(GF.systemPublicMessage);
            meeeageAttach(GF.systemPromptMessage);
            meeeageAttach(GF.alert);
            meeeageAttach(GF.loading);
            meeeageAttach(GF.attackRec);

            // Logic objects run once per cycle in attach order: user info, then map, then alert.
            LogicAttach(UserInfo.myself);

            LogicAttach(World.map);

            LogicAttach(GF.alert);

            GF.getVn();
            GF.setModel(2);
        }

        // This runs on every surfaceCreated call, but the logo screen is set only when no screen
        // has been shown yet.
        if (GameMidlet.currentScreen == null) {
            LogoScreen ls = new LogoScreen();
            midlet.setCurrentScreen(ls);
        }
        if (t == null) {
            t = new Thread(this);
            t.start();
        }
    }

    /**
     * Every element must be a GameView, or the cast fails mid-frame.
     */
    private void ViewRender(Graphics g, Vector views) {
        int len = views.size();
        for (int i = 0; i < len; i++) {
            GameView view = (GameView) views.elementAt(i);
            view.render(g);
        }
    }

    /**
     * An object already in the list is not added again. detach removes only its first occurrence,
     * which is the only one because attach never adds duplicates.
     */
    private void attach(Object view, Vector views) {
        if (!views.contains(view)) {
            views.addElement(view);
        }
    }

    private void detach(Object view, Vector views) {
        views.removeElement(view);
    }

    /**
     * add chat view
     */
    public void meeeageAttach(GameView view) {
        // Overlay views are rendered after the normal views, so they appear above them.
        chatViewsFlash = true;
        attach(view, tempChatViews);
    }

    /**
     * add view
     */
    public void attach(GameView view) {
        viewsFlash = true;
        attach(view, tempViews);
    }

    /**
     * add logic
     * 
     * @param logic
     */
    public void LogicAttach(Logic logic) {
        // The change reaches the live list only at the start of the next logic pass, so it takes
        // effect one cycle later at the earliest.
        logicsFlash = true;
        attach(logic, tempLogics);
    }

    /**
     * delete view
     */
    public void detach(GameView view) {
        viewsFlash = true;
        detach(view, tempViews);
    }

    /**
     * delete logic
     * 
     * @param logic
     */
    public void LogicDetach(Logic logic) {
        logicsFlash = true;
        detach(logic, tempLogics);
    }

    /**
     * delete chat view
     */
    public void meeeageDetach(GameView view) {
        chatViewsFlash = true;
        detach(view, tempChatViews);
    }

    /**
     * render chat views
     */
    private void meeeageViewRender(Graphics g) {
        if (chatViewsFlash) {
            Methods.copyVector(tempChatViews, chatViews);
            chatViewsFlash = false;
        }
        ViewRender(g, chatViews);
    }

    /**
     * render views
     */
    public void ViewRender(Graphics g) {
        if (viewsFlash) {
            Methods.copyVector(tempViews, views);
            viewsFlash = false;
        }
        ViewRender(g, views);
    }

    /** paint canvas */
    @Override
    public void paint(Graphics g) {
        // Order matters. The black fill erases the previous frame, normal views draw next, and
        // overlay views draw last so they stay on top.
        pause = false;
        clearCanvas(g);
        ViewRender(g);
        meeeageViewRender(g);
    }

    /**
     * clear canvas
     * 
     */
    public void clearCanvas(Graphics g) {
        // Colour 0 is black in RGB, and the fill spans the whole screen size, not just the window.
        g.setColor(0);
        g.fillRect(0, 0, ImageUtil.SW, ImageUtil.SH);
    }

    /**
     * game logic controller
     */
    private void logic() {
        // Null entries are skipped rather than stopping the pass.
        if (logicsFlash) {
            Methods.copyVector(tempLogics, logics);
            logicsFlash = false;
        }

        int len = logics.size();
        for (int i = 0; i < len; i++) {
            Logic logic = (Logic) logics.elementAt(i);
            if (logic != null)
                logic.operation();
        }

    }

    @Override
    public void run() {
        // Gives this loop thread an Android Looper, which code run from it may need.
        Looper.prepare();
        while (!this.stoped) {
            try {
                // Each cycle sleeps 50 ms, requests a repaint, then sleeps until 80 ms have passed
                // since the start before running logic. Example: if repaint returns at 52 ms, it
                // sleeps 28 more. If more than 80 ms have already passed, it does not sleep again.
                // Exceptions are printed and the loop continues.
                ImageUtil.menuTime++;
                interval = System.currentTimeMillis();
                Thread.sleep(50L);
                repaint();
                long flushTime = System.currentTimeMillis();
                int time = (int) (flushTime - interval);
                if (time < CIRCULATION)
                    Thread.sleep(CIRCULATION - time);

                logic();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        exit();
    }

    private void exit() {
        // isClosed ends the ManageRun polling loop. The platform request is chosen by
        // GF.colseUpdate first. Otherwise a per-manufacturer address is opened only when GF.popUp
        // is set. Failures are printed, not thrown.
        ManageRun.isClosed = true;
        GameMidlet.notifyDestroyed();
        try {
            if (GF.colseUpdate) {
                midlet.platformRequest(GF.closeurl);
            } else if (GameMidlet.manufacturer == 1) {
                if (GF.popUp)
                    midlet.platformRequest("http://3g.d.cn/614");
            } else if (GameMidlet.manufacturer == 2) {
                if (GF.popUp)
                    midlet.platformRequest("http://wap.9game.cn/game/1/502382.html?template_id=516");
            } else {
                if (GF.popUp)
                    midlet.platformRequest("http://wap.vendor.example/wap/download.xhtml?target=4");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps device-specific key codes to the game's AVK key codes.
     * 
     * @param keyCode
     * @return
     */
    protected int getOtherKeyCode(int keyCode) {
        // Unlisted codes pass through unchanged. Both signs of 20, 21 and 22 map to select, soft1
        // and soft2. Code 4, equal to Event.KEYCODE_BACK, also maps to soft2, so back works as the
        // right soft key. The remaining cases map further device codes onto digit, star and pound.
        int result = keyCode;
        switch (keyCode) {
            case -20:
            case 20:
                result = Event.AVK_SELECT;
                break;
            case -21:
            case 21:
                result = Event.AVK_SOFT1;
                break;
            case -22:
            case 22:
            case 4: // android back key
                result = Event.AVK_SOFT2;
                break;

            case 114:
                result = Event.AVK_1;
                break;
            case 116:
                result = Event.AVK_2;
                break;
            case 121:
                result = Event.AVK_3;
                break;

            case 102:
                result = Event.AVK_4;
                break;
            case 103:
                result = Event.AVK_5;
                break;
            case 104:
                result = Event.AVK_6;
                break;

            case 118:
                result = Event.AVK_7;
                break;
            case 98:
                result = Event.AVK_8;
                break;
            case 110:
                result = Event.AVK_9;
                break;

            case 117:
                result = Event.AVK_STAR;
                break;
            case 109:
                result = Event.AVK_0;
                break;
            case 106:
                result = Event.AVK_POUND;
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void keyPressed(int keyCode) {
        // While GF.waitStart is set, keys are swallowed, except soft2 (which includes back), which
        // clears the wait. An alert with pending messages gets a fresh Event whose pointer fields
        // are all zero. Otherwise the shared Event goes to the current screen.
        keyCode = getOtherKeyCode(keyCode);
        Event event = Event.getInstance();
        if (GF.waitStart) {
            if (keyCode == Event.AVK_SOFT2) {
                GF.waitStart = false;
            }
        } else {
            if (!GF.alert.messageVector.isEmpty()) {
                Event e = new Event();
                e.keyCode = keyCode;
                GF.alert.handleEvent(e);
            } else {
                event.keyCode = keyCode;
                if (GameMidlet.getInstance().currentScreen != null) {
                    GameMidlet.getInstance().currentScreen.handleEvent(event);
                }
            }
        }
    }

    @Override
    public void keyRepeated(int keyCode) {
        // Auto-repeat is treated exactly like repeated presses.
        keyPressed(keyCode);
    }

    @Override
    public void keyReleased(int keyCode) {
        // Release only clears the key code on the shared Event; nothing is dispatched.
        Event event = Event.getInstance();
        event.keyCode = 0;
    }

    /**
     * On Android it walks from control down the preScreen chain to the first composite under
     * (x,y), brings it to the front and dispatches there. If none is hit, control ends up null,
     * and later drags go nowhere until the next press resets it.
     */
    private void point(Event event, int x, int y) {
        if (GameMidlet.isAndroid) {
            while (control != null) {
                if (control.collidesWith(x, y)) {
                    break;
                }
                control = control.preScreen;
            }

            if (control != null) {
                GameMidlet.getInstance().infrontOfScreen(control);
                control.pointEvent(event);
            }
        } else if (GameMidlet.getInstance().get5230()) {
            // With get5230(), when the first view is a ModelGameScreen and the point lies outside
            // the central band (starting at leftw, SW-2*leftw wide), that first view gets the
            // event instead. Example: SW 360 and leftw 115 give a band 130 px wide from x 115, so
            // x 50 goes to the first view.
            if (control != null) {
                Composite firstComposite = (Composite) views.firstElement();
                if (GameMidlet.getInstance().get5230() && firstComposite instanceof ModelGameScreen && !Methods.Contain(x, y, 1, 1, ImageUtil.leftw, 0, ImageUtil.SW - ImageUtil.leftw * 2, ImageUtil.SH)) {
                    ((Composite) views.firstElement()).pointEvent(event);
                } else {
                    control.pointEvent(event);
                }
            }
        } else {
            if (control != null)
                control.pointEvent(event);
        }
    }

    @Override
    protected void pointerPressed(int x, int y) {
        // A press sets all three coordinate pairs. While waiting, only a press inside the 200x200
        // square centred on the screen clears the wait. Otherwise control is reset to the current
        // screen. A hit on the visible keyboard gives the keyboard a pointEvent and then the
        // screen a handleEvent.
        Event event = Event.getInstance();
        event.x = x;
        event.Lx = x;
        event.ex = x;
        event.y = y;
        event.Ly = y;
        event.ey = y;
        event.pointState = Event.POINTER_PRESSED;
        if (GF.waitStart) {
            if (event.Contain(ImageUtil.SW / 2 - 100, ImageUtil.SH / 2 - 100, 200, 200)) {
                GF.waitStart = false;
            }
        } else {

            control = GameMidlet.getInstance().currentScreen;
            if (!GF.alert.messageVector.isEmpty()) {
                GF.alert.pointEvent(event);
            } else if (GF.keybord.getVisible() && GF.keybord.collidesWith(event.x, event.y)) {
                GF.keybord.pointEvent(event);
                control.handleEvent(event);
            } else {
                point(event, x, y);
            }
        }
    }

    @Override
    protected void pointerDragged(int x, int y) {
        // A drag updates only x,y, so ex,ey and Lx,Ly still hold the press point. Unlike press and
        // release, it never checks the keyboard.
        Event event = Event.getInstance();
        event.x = x;
        event.y = y;
        event.pointState = Event.POINTER_DRAGGED;
        if (!GF.waitStart) {
            if (!GF.alert.messageVector.isEmpty()) {
                GF.alert.pointEvent(event);
            } else {
                point(event, x, y);
            }
        }
    }

    @Override
    protected void pointerReleased(int x, int y) {
        // A release also zeroes keyCode before dispatch, so a screen reached through handleEvent
        // does not see the last key code. control may be null here after point() emptied it, hence
        // the check.
        Event event = Event.getInstance();
        event.x = x;
        event.Lx = x;
        event.y = y;
        event.Ly = y;
        event.keyCode = 0;
        event.pointState = Event.POINTER_RELEASED;
        if (GF.waitStart) {
            if (event.Contain(ImageUtil.SW / 2 - 100, ImageUtil.SH / 2 - 100, 200, 200)) {
                GF.waitStart = false;
            }
        } else {

            if (!GF.alert.messageVector.isEmpty()) {
                GF.alert.pointEvent(event);
            } else if (GF.keybord.getVisible() && GF.keybord.collidesWith(event.x, event.y)) {
                GF.keybord.pointEvent(event);
                if (control != null)
                    control.handleEvent(event);
            } else {
                point(event, x, y);
            }
        }
    }
}
