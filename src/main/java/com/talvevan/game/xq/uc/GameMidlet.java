/*
 * Runs the game's host activity and keeps a stack of UI screens for the shared game engine. On
 * creation it sets StrictMode policies, locks landscape, creates or reuses the static engine,
 * starts the login SDK once, and shows the engine. Screens form a linked stack, with currentScreen
 * on top, preScreen pointing down and nextScreen pointing up. Every push attaches the screen to
 * the engine, and every removal detaches and disposes it while fixing visibility on what is left.
 * Most set* methods pick an Android-styled or a classic screen class by isAndroid, then push it,
 * toggle it or replace the whole stack.
 */
package com.talvevan.game.xq.uc;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ViewGroup;

import com.talvevan.game.xq.uc.model.Formula;
import com.talvevan.game.xq.uc.model.Pack;
import com.talvevan.game.xq.uc.model.TalentDepartment;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidAuctionScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidAuxiliary;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidBagImageScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidBagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidChargeScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidChioceLineScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidChioceProScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidChioceRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidClassifyScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidCreatRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidEquipScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidFindPathScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidFriendListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidInfoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidInputScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidLoginMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidLoginScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidManuFactureScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidMessageScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidNetScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidPostListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidRoleDesScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidRolePointScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidServerScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidShopScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidShopUniversalScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidSkillScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidStarScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidStrengthScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTaneltScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTargetInfoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTaskDesScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTaskListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTransScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidUpdateScreen;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidWareScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuctionScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.AuxiliaryScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BagImageScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BagScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.BaseScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChargeScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceLine;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceNetScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceProScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.CreatRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.FindPathScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.FriendListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GlobalMenu;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InfoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InputForm;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.InputScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginMenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LoginScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ManufactureScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MenuScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.MessageScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.N5230Screen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.PostListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.RoleDesScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.RolePointScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ServerScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ShopScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ShopUniversalScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.SkillScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.StarScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.StrengthScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TalentScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TargetInfoScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TaskDesScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TaskListScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.TransScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.UpdateScreen;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.ImageUtil;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.update.GameUpdate;

public class GameMidlet extends MIDlet {

    public static final int DOWNJOY = 1;
    public static final int UC = 2;

    /**
     * Static, so one value covers every screen choice below; as declared it starts true, which
     * sends every set* method down its Android branch.
     */
    public static boolean isAndroid = true;//判断当前设备显示的界面类别
    public static int androidStyle;
    /**
     * Kept across activity re-creation: onCreate builds it only while it is still null, and
     * otherwise rebinds the existing engine to the new activity.
     */
    public static GameEngine engine;//游戏画布界面
    public static int manufacturer;
    /**
     * Read by setGameScreen and get5230; it is false as declared.
     */
    private boolean is5230 = false;
    private Display display;
    /**
     * Top of the screen stack, or null when the stack is empty; each screen links to the one below
     * through preScreen and to the one above through nextScreen.
     */
    public static Composite currentScreen;
    /**
     * Static, so the SDK wrapper is built and initialised once per process even when the activity
     * is re-created.
     */
    private static UcLogin uc;

    public static GameMidlet getInstance() {
        return getGameInstance();
    }

    /**
     * Order matters: instance is stored first so getGameInstance works for everything that
     * follows, and the engine must exist before intSDK hands it to the SDK wrapper.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initAndroidSocket();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        display = Display.getDisplay(this);//系统显示
        if (GameMidlet.engine == null) {
            engine = new GameEngine(this);
        } else {
            engine.context = this;
            engine.setFullScreenMode(true);
        }
        intSDK();

        // The engine is a static view that can still belong to the previous activity's layout, and
        // Android rejects adding a view that already has a parent, so it is removed from that
        // parent first.
        ViewGroup vg = (ViewGroup) engine.getParent();//移除GameEngine之前加在布局上的View
        if (vg != null) {
            vg.removeView(engine);
        }

        // Makes the engine the displayed content only after it is created or rebound and detached
        // from any old parent.
        startApp();
    }

    /**
     * StrictMode exists from API level 9, hence the version check. The thread policy only logs
     * disk and network access on the calling thread, but the VM policy ends the process when a
     * leaked SQLite object is detected.
     */
    private void initAndroidSocket() {
        if (Build.VERSION.SDK_INT >= 9) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
    }

    private void intSDK() {
        // The null check makes repeated onCreate calls reuse the first wrapper instead of
        // initialising the SDK again.
        if (uc == null) {
            uc = new UcLogin(this, engine);
            uc.intUCSDK();
        }

    }

    /**
     * This and the next two methods delegate to the SDK wrapper, so they need onCreate to have run
     * first; before that uc is null.
     */
    public void login() {
        uc.login();
    }

    public void payParam() {
        uc.payParam();
    }

    public void enterUserCenter() {
        uc.enterUserCenter();
    }

    /**
     * Needs both the flag and a screen width of at least 640, so a narrower screen returns false
     * even with the flag set.
     */
    public boolean get5230() {
        return is5230 && ImageUtil.SW >= 640;
    }

    /**
     * In simplified image mode, all three facing directions of each monster action share one frame
     * index: wait 0, walk 1, attack 2, dead 3.
     */
    private void intSprite() {
        if (ImageUtil.simplify) {
            Npc.MONST_WAIT_DOWN = 0;
            Npc.MONST_WAIT_RIGHT = 0;
            Npc.MONST_WAIT_UP = 0;

            Npc.MONST_WALK_DOWN = 1;
            Npc.MONST_WALK_RIGHT = 1;
            Npc.MONST_WALK_UP = 1;

            Npc.MONST_ATTACK_DOWN = 2;
            Npc.MONST_ATTACK_RIGHT = 2;
            Npc.MONST_ATTACK_UP = 2;

            Npc.MONST_DEAD = 3;
        }
    }

    public static GameMidlet getGameInstance() {
        // Returns whatever onCreate stored in instance, cast to this class.
        return (GameMidlet) instance;
    }

    public Display getGameDisplay() {
        return this.display;
    }

    public static GameMidlet getInstance_2() {
        return getGameInstance();
    }

    public static void update() {
        // Each call builds a new GameUpdate and starts it.
        new GameUpdate().startUpdate();
    }

    /**
     * 清空所有屏幕
     */
    public void clearAllComposite() {
        // Pops from the top down, detaching and disposing each screen; the loop ends with
        // currentScreen null, so the stack is empty afterwards.
        while (currentScreen != null) {
            engine.detach(currentScreen);
            currentScreen.dispose();
            currentScreen = currentScreen.preScreen;
        }
    }

    /**
     * Replaces the whole stack with one screen: every existing screen is popped and disposed, then
     * the given screen becomes the only entry. The lock is the object that was on top at entry,
     * even though currentScreen changes inside the block.
     */
    public void setFirstScreen(Composite screen) {
        if (currentScreen != null) {
            synchronized (currentScreen) {
                while (currentScreen != null) {
                    Composite tempScreen = currentScreen;
                    engine.detach(currentScreen);
                    currentScreen.dispose();
                    currentScreen = tempScreen.preScreen;
                }

                currentScreen = screen;
                engine.attach(currentScreen);
            }
        } else {
            currentScreen = screen;
            engine.attach(currentScreen);
        }
    }

    /**
     * 设置当前屏幕
     *
     * @param screen
     */
    public void setCurrentScreen(Composite screen) {
        // Linked before the null check, so a first screen pushed onto an empty stack gets a null
        // preScreen and becomes the bottom.
        screen.preScreen = currentScreen;
        if (currentScreen == null) {
            currentScreen = screen;
            engine.attach(currentScreen);
        } else {
            synchronized (currentScreen) {
                if (currentScreen != null) {
                    currentScreen.nextScreen = screen;
                    // Runs while currentScreen is still the old top, because setVisableScreen
                    // walks down from it.
                    setVisableScreen(screen);//按需把new出来的screen前面的组建的visible设为false
                    if (currentScreen.getClearThis()) {
                        currentScreen.setVisible(false);
                    }
                    // Hides each screen below the new one except the bottom one. Example: with A
                    // under B under C, pushing D with clearBack hides C and B, and the loop stops
                    // at A because A has no preScreen.
                    if (screen.getClearBack()) {
                        Composite c=currentScreen;
                        while(c!=null){
                            if(c.preScreen==null){
                                break;
                            }
                            c.setVisible(false);
                            c=c.preScreen;
                        }
                    }
                }
                // Becomes the new top only after the visibility of the screens below has been
                // settled.
                currentScreen = screen;//把最新屏幕设置成显示
                engine.attach(currentScreen);
            }
        }
    }

    /**
     * Only BaseScreen instances change visibility here. A double-image screen hides every screen
     * from the top down to the game screen, which stays visible. Otherwise, when the right panel
     * is open and the old top has layout type 2, only screens of layout type 2 above the game
     * screen are hidden.
     */
    private void setVisableScreen(Composite screen) {
        if (screen instanceof BaseScreen) {
            BaseScreen sc = (BaseScreen) screen;
            if (sc.doubleScreen) {//界面有双开图片
                Composite temp = currentScreen;
                while (temp != null && temp != ModelGameScreen.gameScreen) {
                    temp.setVisible(false);
                    temp = temp.preScreen;
                }
            } else if (Composite.rightOpen
                    && currentScreen.getLayoutType() == 2) {//右侧全屏
                Composite temp = currentScreen;
                while (temp != null && temp != ModelGameScreen.gameScreen) {
                    if (temp.getLayoutType() == 2) {
                        temp.setVisible(false);
                    }
                    temp = temp.preScreen;
                }
            }
        }
    }

    /**
     * 设置当前的右侧屏幕
     *
     * @param screen
     */
    public void setRightOnlyScreen(Composite screen) {
        // If no screen of this class or a subclass is open, every layout-type-2 screen is closed
        // first so the new one takes the right side alone. If one is open, setOnlyCurrentScreen
        // below closes it when its class matches exactly, and otherwise pushes the new one.
        if (containScreen(screen) == null) {
            deleteScreen(2);
        }
        setOnlyCurrentScreen(screen);
    }

    /**
     * 已存在同类界面时将其关闭,否则打开新界面
     *
     * @param screen
     */
    public void setOnlyCurrentScreen(Composite screen) {
        // Toggle behaviour: the first screen of exactly the same class, searched from the top, is
        // removed and the new object is discarded without being shown. Only when no such screen
        // exists is the new one pushed.
        Composite temp = currentScreen;
        while (temp != null) {
            if (screen.getClass() == temp.getClass()) {
                deleteScreen(temp);
                return;
            }
            temp = temp.preScreen;
        }
        setCurrentScreen(screen);
    }

    /**
     * Returns the topmost screen whose class equals c's class or extends it, and null when there
     * is none; c itself is used only for its class.
     */
    public Composite containScreen(Composite c) {
        Composite temp = currentScreen;
        while (temp != null) {
            if (temp.getClass() == c.getClass()
                    || c.getClass().isAssignableFrom(temp.getClass())) {
                return temp;
            }
            temp = temp.preScreen;
        }
        return null;
    }

    /**
     * Pops down to the bottom screen and leaves it on top. Each newly exposed screen gets initBack
     * and is made visible as it surfaces. The stack must not be empty, since synchronizing on a
     * null currentScreen throws NullPointerException.
     */
    public void backGameScreen() {
        synchronized (currentScreen) {
            while (currentScreen != null) {
                if (currentScreen.preScreen == null) {
                    break;
                }
                Composite tempScreen = currentScreen;
                engine.detach(currentScreen);
                currentScreen.dispose();
                currentScreen = tempScreen.preScreen;
                currentScreen.initBack();
                currentScreen.setVisible(true);
            }
        }
    }

    /**
     * 返回上一个屏幕
     */
    public void backPreScreen() {
        // Does nothing on an empty stack or when only the bottom screen is left, so the base
        // screen is never popped here.
        if (currentScreen == null) {
            return;
        }
        if (currentScreen.preScreen == null) {
            return;
        }
        // The old top is detached and disposed before the lock is taken, so the lock object is a
        // screen already off the stack.
        Composite tempScreen = currentScreen;
        engine.detach(tempScreen);
        tempScreen.dispose();
        synchronized (currentScreen) {
            currentScreen = tempScreen.preScreen;
            // The exposed screen is reinitialised, its operate type reset to 0 and made visible
            // again, undoing what clearThis or the visibility rules hid.
            currentScreen.initBack();
            currentScreen.setOperateType(0);
            currentScreen.setVisible(true);
            // For a screen that is not a BaseScreen, the one beneath it is also shown again unless
            // the exposed screen clears its back.
            if (!(currentScreen instanceof BaseScreen)) {
                if (!currentScreen.getClearBack() && currentScreen.preScreen != null) {
                    currentScreen.preScreen.setVisible(true);
                }
            }
        }
    }

    public void infrontOfScreen(Composite c) {

    }

    /**
     * Removes every screen whose layout type equals style, walking from the top down. A removed
     * top hands the top role to the screen below it, clears that screen's nextScreen and makes it
     * visible; a removed middle screen is cut out by joining its two neighbours. A matched screen
     * must have one below it, since both branches use its preScreen.
     */
    public void deleteScreen(int style) {
        Composite tempScreen = currentScreen;
        while (tempScreen != null) {
            if (tempScreen.getLayoutType() == style) {
                engine.detach(tempScreen);
                tempScreen.dispose();
                if (currentScreen == tempScreen) {
                    currentScreen = tempScreen.preScreen;
                    currentScreen.nextScreen = null;
                    currentScreen.setVisible(true);
                } else {
                    tempScreen.nextScreen.preScreen = tempScreen.preScreen;
                    tempScreen.preScreen.nextScreen = tempScreen.nextScreen;
                }
            }
            // Works after a removal too, because the removed screen's own links are never changed,
            // so its preScreen still leads on down the stack.
            tempScreen = tempScreen.preScreen;
        }
    }

    /**
     * Same removal as deleteScreen(int), but it matches screens of exactly c's class; subclasses
     * are kept, and c itself need not be on the stack.
     */
    public void deleteScreenClass(Composite c) {
        Composite tempScreen = currentScreen;
        while (tempScreen != null) {
            if (tempScreen.getClass() == c.getClass()) {
                engine.detach(tempScreen);
                tempScreen.dispose();
                if (currentScreen == tempScreen) {
                    currentScreen = tempScreen.preScreen;
                    currentScreen.nextScreen = null;
                    currentScreen.setVisible(true);
                } else {
                    tempScreen.nextScreen.preScreen = tempScreen.preScreen;
                    tempScreen.preScreen.nextScreen = tempScreen.nextScreen;
                }
            }
            tempScreen = tempScreen.preScreen;
        }
    }

    /**
     * Removes only the one screen that is this exact object, then stops; nothing changes when c is
     * not on the stack.
     */
    public void deleteScreen(Composite c) {
        Composite tempScreen = currentScreen;
        while (tempScreen != null) {
            if (tempScreen == c) {
                engine.detach(tempScreen);
                tempScreen.dispose();
                if (currentScreen == tempScreen) {
                    currentScreen = tempScreen.preScreen;
                    currentScreen.nextScreen = null;
                    currentScreen.setVisible(true);
                } else {
                    tempScreen.nextScreen.preScreen = tempScreen.preScreen;
                    tempScreen.preScreen.nextScreen = tempScreen.nextScreen;
                }
                break;
            }
            tempScreen = tempScreen.preScreen;
        }
    }

    public void setMainMenuScreen() {
        if (isAndroid) {
            // Replaces the whole stack with the login menu, so earlier screens cannot be returned
            // to.
            setFirstScreen(new AndroidLoginMenuScreen());
        } else {
            setFirstScreen(new LoginMenuScreen());
        }
    }

    public void setServerScreen(boolean isRegist) {
        // Android screens here toggle through setOnlyCurrentScreen while the classic branch always
        // pushes; most of the methods below follow this split.
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidServerScreen(isRegist));
        } else {
            setCurrentScreen(new ServerScreen(isRegist));
        }
    }

    public void setLoginScreen(int type) {
        if (isAndroid) {
            setCurrentScreen(new AndroidLoginScreen(type));
        } else {
            setCurrentScreen(new LoginScreen(type));
        }
    }

    public void setNetScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidNetScreen(true));
        } else {
            setCurrentScreen(new ChioceNetScreen());// 初始化
        }
    }

    public void setGameScreen() {
        // Clears cached images before the game screen is rebuilt; the loop removes the
        // otherActionImage entries for keys 11 to 23, thirteen keys in all.
        ImageUtil.titleCache.clear();
        for (int i = 0; i < 13; i++) {
            ActionGroup.otherActionImage.remove(new Integer(11 + i));
        }
        // Picks the game screen class: the Android one when isAndroid is set, else the 5230
        // variant when is5230 is set, else the classic one. The result is stored in the shared
        // static field.
        if (isAndroid) {
            GameScreen.gameScreen = new AndroidGameScreen();
        } else if (is5230) {
            GameScreen.gameScreen = new N5230Screen();
        } else {
            GameScreen.gameScreen = new GameScreen();// 初始化
        }
        System.gc();
        // The new game screen becomes the only screen, so it is the bottom that backGameScreen
        // later returns to.
        setFirstScreen(GameScreen.gameScreen);
    }

    public void setGlobalMenu(int menu) {
        // On Android no screen is pushed: the shared game screen shows its own menu, so it must be
        // the AndroidGameScreen that setGameScreen creates in that mode. The menu argument is used
        // only by the classic branch.
        if (isAndroid) {
            ((AndroidGameScreen) GameScreen.gameScreen).setShowMenu(true);
        } else {
            setCurrentScreen(new GlobalMenu(menu));
        }
    }

    public void setChioceRoleScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidChioceRoleScreen());
        } else {
            setCurrentScreen(new ChioceRoleScreen());
        }
    }

    public void setRolePointScreen(UserInfo ui) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidRolePointScreen(ui));
        } else {
            setCurrentScreen(new RolePointScreen(ui));
        }
    }

    public void setRoleDesScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidRoleDesScreen());
        } else {
            setCurrentScreen(new RoleDesScreen());
        }
    }

    public void setTargetInfoScreen(UserInfo ui) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidTargetInfoScreen(ui));
        } else {
            setCurrentScreen(new TargetInfoScreen(ui));
        }
    }

    public void setManufactureScreen(String title, Formula f) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidManuFactureScreen(title, f));
        } else {
            setCurrentScreen(new ManufactureScreen(title, f));
        }
    }

    public void setStrength() {

        if (isAndroid) {
            // Collapses to the base screen, then pushes two screens so the bag, with type 10, sits
            // on top of the strength screen.
            backGameScreen();
            setCurrentScreen(new AndroidStrengthScreen(null));
            setCurrentScreen(new AndroidBagScreen(10));
        } else {
            setCurrentScreen(new UpdateScreen(0));
        }
    }

    public void setUpdateScreen(int type) {
        if (isAndroid) {
            // Same two-screen pattern as setStrength, with the update screen of the given type
            // under a type-10 bag.
            backGameScreen();
            setCurrentScreen(new AndroidUpdateScreen(type));
            setCurrentScreen(new AndroidBagScreen(10));
        } else {
            setCurrentScreen(new UpdateScreen(type));
        }
    }

    /**
     * 设置输入界面
     *
     * @param type
     * @param ob
     */
    public void setInputScreen(int type, Object ob) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidInputScreen(type, ob));
        } else {
            setCurrentScreen(new InputScreen(type, ob));
        }
    }

    public void setPostListScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidPostListScreen());
        } else {
            setCurrentScreen(new PostListScreen());
        }
    }

    public void setBagScreen() {
        if (isAndroid) {
            // The equipment screen for the own player goes in first and the bag with type 0 on top
            // of it.
            backGameScreen();
            setCurrentScreen(new AndroidEquipScreen(UserInfo.myself, true));
            setCurrentScreen(new AndroidBagScreen(0));
        } else {
            setCurrentScreen(new BagScreen());
        }
    }

    public void setChioceProScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidChioceProScreen());
        } else {
            setCurrentScreen(new ChioceProScreen());
        }
    }

    public void setCreatRoleScreen(Object ob) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidCreatRoleScreen(ob));
        } else {
            setCurrentScreen(new CreatRoleScreen(ob));
        }
    }

    public void setChioceLineScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidChioceLineScreen());
        } else {
            setCurrentScreen(new ChioceLine());
        }
    }

    public void setAuxiliaryScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidAuxiliary(true));
        } else {
            setCurrentScreen(new AuxiliaryScreen());
        }
    }

    public void setTaskDesScreen(Task task, int type) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidTaskDesScreen(task, type));
        } else {
            // The classic branch does nothing when a task description screen, or a subclass of
            // one, is already open. Otherwise no exact-class match can exist, so
            // setOnlyCurrentScreen simply pushes it.
            TaskDesScreen des = new TaskDesScreen(task, type);
            if (containScreen(des) == null) {
                setOnlyCurrentScreen(des);
            }
        }
    }

    public void setTaskListScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidTaskListScreen());
        } else {
            setCurrentScreen(new TaskListScreen());
        }
    }

    public void setSkillScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidSkillScreen());
        } else {
            setCurrentScreen(new SkillScreen());
        }
    }

    public void setFindPath() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidFindPathScreen(true));
        } else {
            setCurrentScreen(new FindPathScreen());
        }
    }

    public void setStarScreen() {

        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidStarScreen(true));
        } else {
            setCurrentScreen(new StarScreen());
        }

    }

    public void setStoreScreen() {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidShopScreen());
        } else {
            setCurrentScreen(new ShopScreen("商城", ShopScreen.store));
        }
    }

    public void setWareScreen() {
        if (isAndroid) {
            // After backGameScreen only the base screen is left, so each toggle below closes
            // something only if the base has the same class; in practice both screens are pushed,
            // with the type-5 bag on top.
            backGameScreen();
            setOnlyCurrentScreen(new AndroidWareScreen());
            setOnlyCurrentScreen(new AndroidBagScreen(5));
        } else {
            setCurrentScreen(new ShopScreen("仓库", ShopScreen.wareHouse));
        }
    }

    public void setFriendList(Vector v, int type) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidFriendListScreen(v, type));
        } else {
            setCurrentScreen(new FriendListScreen(v, type));
        }
    }

    public void setShopUniversal(int id) {
        if (isAndroid) {
            // Same pattern as setWareScreen, with the shop screen for this id under a type-6 bag.
            backGameScreen();
            setOnlyCurrentScreen(new AndroidShopUniversalScreen("商店", id));
            setOnlyCurrentScreen(new AndroidBagScreen(6));
        } else {
            setCurrentScreen(new ShopUniversalScreen("商店", id));
        }
    }

    public void setTransScreen(UserInfo ui) {
        if (isAndroid) {
            // Same pattern again, with the trade screen for the given user under a type-7 bag.
            backGameScreen();
            setOnlyCurrentScreen(new AndroidTransScreen(ui));
            setOnlyCurrentScreen(new AndroidBagScreen(7));
        } else {
            setCurrentScreen(new TransScreen(ui));
        }
    }

    public void setPaimai() {
        if (isAndroid) {
            backGameScreen();
            setOnlyCurrentScreen(new AndroidClassifyScreen());
        } else {
            // The classic menu pairs each label with the code at the same index, so the two arrays
            // must stay the same length and in the same order.
            setCurrentScreen(new MenuScreen(new String[]{"1.竞拍", "2.寄卖", "3.已竞拍", "4.已寄卖"}, new int[]{50, 51, 58, 59}));
        }
    }

    public void setAuctionScreen(String title, Vector auctionVec, int type) {
        if (isAndroid) {
            setOnlyCurrentScreen(new AndroidAuctionScreen(title, auctionVec, type));
        } else {
            setCurrentScreen(new AuctionScreen(title, auctionVec, type));
        }
    }

    public void setStrengthScreen(Pack p) {
        // Only the classic build has this screen; on Android the call does nothing.
        if (!isAndroid) {
            setCurrentScreen(new StrengthScreen(p));
        }
    }

    public void setTalentScreen() {
        if (isAndroid) {
            // Both branches push a new screen every time, without toggling, starting from
            // TalentDepartment.talentA.
            setCurrentScreen(new AndroidTaneltScreen(TalentDepartment.talentA));
        } else {
            setCurrentScreen(new TalentScreen(TalentDepartment.talentA));
        }
    }

    public void setWebScreen() {
        if (isAndroid) {
            // Both branches push a message screen with the same title and arguments.
            setCurrentScreen(new AndroidMessageScreen("官方网址", 0, 2, null));
        } else {
            setCurrentScreen(new MessageScreen("官方网址", 0, 2, null));
        }
    }

    public void setChargeScreen(String title, int type, Object ob) {
        // Pushes without toggling, so repeated calls stack several charge screens.
        if (isAndroid) {
            setCurrentScreen(new AndroidChargeScreen(title, type, ob));
        } else {
            setCurrentScreen(new ChargeScreen(title, type, ob));
        }
    }

    public void setBagImage(InputForm input) {
        if (isAndroid) {
            setCurrentScreen(new AndroidBagImageScreen(input));
        } else {
            setCurrentScreen(new BagImageScreen(input));
        }
    }

    /**
     * Pushes a menu built from labels s and the matching data codes, with ob handed through to the
     * screen.
     */
    public void setMenuScreen(String[] s, int[] data, Object ob) {
        if (isAndroid) {
            setCurrentScreen(new AndroidMenuScreen(s, data, ob));
        } else {
            setCurrentScreen(new MenuScreen(s, data, ob));
        }
    }

    public void setInfoScreen(Pack p) {
        if (isAndroid) {
            setCurrentScreen(new AndroidInfoScreen(p));
        } else {
            setCurrentScreen(new InfoScreen(p));
        }
    }

    public void setListScreen(String title, int type, Vector v) {
        if (isAndroid) {
            setCurrentScreen(new AndroidListScreen(title, type, v));
        } else {
            setCurrentScreen(new ListScreen(title, type, v));
        }
    }

    public void startApp() {
        // Shows the engine as the current display content, which must already be set up by
        // onCreate.
        display.setCurrent(engine);
    }

    protected void pauseApp() {
        // Sets the two pause flags; nothing in this class clears them again.
        World.initCarmack = true;
        engine.pause = true;
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static String getJVMCode() {
        // Reads the platform system property and returns the literal "unknow" when it is not set,
        // so the result is never null.
        String user_agent = System.getProperty("microedition.platform");
        if (user_agent == null) {
            user_agent = "unknow";
        }
        return user_agent;
    }
}
