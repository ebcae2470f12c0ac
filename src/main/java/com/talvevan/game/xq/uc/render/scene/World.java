/*
 * Draws a tile-based map with its sprites and handles the per-tick world logic around it. Resource
 * loading fills the WorldDate tables once, then goToMap builds a fresh World from stored map
 * bytes, sets up transfer areas and light effects, and centres the camera on the player. Each
 * frame, render draws the ground layer either through a full-screen image or through a wrap-around
 * buffer that only redraws newly exposed strips. It then culls second-layer cells into drawCellV
 * and interleaves the sprites gathered by getNearRole between those cells by comparing heights.
 * operation advances casting, buffs, cooldowns and light timers and drains the queued message
 * vectors. Network command 4 sends a chosen transfer area and receives the target map, which leads
 * back into goToMap.
 */
package com.talvevan.game.xq.uc.render.scene;

import com.talvevan.game.xq.uc.GF;
import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.GameView;
import com.talvevan.game.xq.uc.Logic;
import com.talvevan.game.xq.uc.model.Buffer;
import com.talvevan.game.xq.uc.model.CoolingTime;
import com.talvevan.game.xq.uc.model.FindPath;
import com.talvevan.game.xq.uc.model.GuideBar;
import com.talvevan.game.xq.uc.model.Map;
import com.talvevan.game.xq.uc.model.NpcInfo;
import com.talvevan.game.xq.uc.model.Quality;
import com.talvevan.game.xq.uc.model.Skill;
import com.talvevan.game.xq.uc.model.SwapInfo;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.TransferArea;
import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.model.WorldDate;
import com.talvevan.game.xq.uc.net.CommProcess;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChatScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.GameScreen;
import com.talvevan.game.xq.uc.util.ActionGroup;
import com.talvevan.game.xq.uc.util.Cache;
import com.talvevan.game.xq.uc.util.ImageUtil;
import com.talvevan.game.xq.uc.util.Methods;
import com.talvevan.game.xq.uc.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renderer, tick logic and map-transfer handler in one class. Only one instance is live at a time,
 * held in the static field map and replaced on every map change. Most state is static so it
 * survives that replacement, while worldDate, drawHalf, drawCellV and stayTime belong to the
 * instance.
 */
public class World extends ImageUtil implements GameView, CommProcess ,Logic
{

    public static boolean shock = false;

    /**
     * The current map. goToMap discards it and builds a new World, so code needing the loaded map
     * should read map.worldDate each time rather than keep a reference.
     */
    public static World map = new World();

    /**
     * Id of the loaded map. goToMap loads new bytes only when a transfer's targetID differs from
     * this value, and updates it after a successful load.
     */
    public static int secenId = -1;

    /**
     * Target map id of a pending or just-completed transfer; -1 means none. testFly starts a new
     * transfer only while this is -1, and resets it to -1 after the player has been outside all
     * transfer areas for eleven consecutive calls.
     */
    public static short flyData = -1;

    public static int[] aimPath = new int[2];

    /**
     * Off-screen target drawn through sg. In the full-screen method on non-Android it holds one
     * screen of ground and half layer. On Android it is recreated at the full map size. In the
     * buffer method it is the ring buffer that Uptate fills and drawBuffer unrolls.
     */
    public static Image FullScreenImage;

    public static Image AndroidbackImage;
    
    public static int screenX; // 地图屏幕X

    public static int screenY; // 地图屏幕Y

    /**
     * Size of the wrap-around buffer, taken from the screen size in initMapMemory; every modulo in
     * Uptate and drawBuffer uses these values.
     */
    public static int CDB_W;
    
    public static int CDB_H; 

    public static int oldx; // 上一刻X 方向缓存区的坐标

    public static int oldy; // 上一刻Y方向缓存区的坐标

    /**
     * Set by goToMap; on Android it makes methods1 rebuild the map-sized FullScreenImage once and
     * then clears itself.
     */
    public static boolean androidFlashMap;    
    // 上一次地图屏幕的X
    public static int screenTX;

    // 上一次地图屏幕的Y
    public static int screenTY;

    /**
     * Graphics of FullScreenImage, recreated whenever that image is recreated, so nothing should
     * keep an old copy.
     */
    public static Graphics sg;

    /**
     * Draws into memoryImage[0], the column strip (rw wide, screen high). Uptate renders newly
     * exposed columns here before copying them into the buffer; g2 does the same for rows in
     * memoryImage[1]. A null g1 makes render fall back to methods1.
     */
    public static Graphics g1;

    public static Graphics g2;

    /**
     * Two strip images for the buffer method, created only when Quality.gameQuality.isCarmack is
     * set: index 0 for columns, index 1 for rows.
     */
    public static Image[] memoryImage;

    /**
     * Ground tile images indexed by the unsigned tile id from LayerOne; getGZCellImage returns
     * null for ids outside this array and for slots that are still empty.
     */
    public static Image[] gzImage = new Image[194];

    /**
     * Screen-sized tiled background built by flashBack and drawn under the map. It is null in
     * buffer mode or when the map's cellType is 0 or less, and then black is drawn instead.
     */
    public static Image backImage;

    /**
     * Second-layer building images loaded by getBGZCellImage from the LayerTwo picture folder;
     * closeMap clears it.
     */
    public static Cache bgzImage = new Cache(128);

    /**
     * Background tile images loaded by addDownloadRequest and flashBack under ids 2*(cellType-1)
     * and the next one.
     */
    public static Cache worldImage = new Cache(4);

    /** 保存bgz数据 */
    public static Cache bgzDate = new Cache(64);

    /** 更新地图标志 */
    public static boolean flashMap = true;

    /** 缓存区整体重绘标志 */
    public static boolean initCarmack = true;

    /** 保存目的地图转换点 */
    public static TransferArea currentArea;

    /** 地图数据的保存 */
    public WorldDate worldDate = new WorldDate();

    /** 临时目的地图的保存 */
    public static WorldDate tempWorld;

    /** 保存视野范围半透明层 */
    Vector drawHalf = new Vector();

    /**
     * 保存底层(一层)视野范围的二层数据行列号 经过处理gzImage:开始行,结束行，开始列,结束列,镜像,图片id,合成图显示宽所有格子的起始 所有框 按合成图显示列 按格子图显示列 按格子图显示行
     */
    Vector drawCellV = new Vector();

    public static boolean mapinit = true; // 切换地图过程中为false

    public static Vector oldnearUser = new Vector(); // 原始附近玩家线程存放

    public static Vector tempNearUser = new Vector(); // 刷新用附近玩家

    public static Vector nearUser = new Vector(); // 附近玩家

    public static Vector oldnearNpc = new Vector(); // 原始附近npc线程存放

    public static Vector tempNearNpc = new Vector(); // 刷新用附近npc

    public static Vector nearNpc = new Vector(); // 附近npc

    public static Vector drawUser = new Vector(); // 附近排序玩家，NPC，转换点组 ,装饰特效

    /**
     * When true, the next getNearRole swaps the temp vectors into the current ones and lets
     * addNearUser and addNearNpc position newcomers; getNearRole clears it after one pass.
     */
    public static boolean flashNearPlay = true; // 刷新附近玩家的标记

    /**
     * Nearby players keyed by Integer id; getNearSprite reads it.
     */
    public static Cache NearUserCache = new Cache(); // 附近玩家的信息

    public static boolean closeMap = false; // 关闭地图

    private static int[] nextMapData = new int[2];
    
    /**
     * Counts testFly calls made while the player stands in no transfer area; reaching 10 and one
     * more call clears flyData.
     */
    private int stayTime = 0;

    /**
     * 
     * 初始化屏幕缓存
     * 
     */
    public static void initMapMemory()
    {
        // Sizes the buffers to the screen and forces a full rebuild on the next frame. Each image
        // is created only while its field is still null, so repeated calls keep the existing
        // buffers. The column strip is rw wide by screen height and the row strip screen wide by
        // rw tall, matching the strips Uptate draws. An exception, for example from image
        // creation, is printed and leaves the later fields unset.
        try {
            CDB_W = SW;
            CDB_H = SH;
            initCarmack = true;
            if (GF.hasFullImage && FullScreenImage == null) {
                FullScreenImage = Image.createImage(CDB_W, CDB_H);
                sg = FullScreenImage.getGraphics();
            }

            if (Quality.gameQuality.isCarmack && memoryImage == null) {
                memoryImage = new Image[2];
                memoryImage[0] = Image.createImage(WorldDate.rw, CDB_H);
                memoryImage[1] = Image.createImage(CDB_W, WorldDate.rw);
                g1 = memoryImage[0].getGraphics();
                g2 = memoryImage[1].getGraphics();
            }
            // Outside buffer mode the full-screen method redraws FullScreenImage only when
            // flashMap is set, so it is raised here to get a first full frame.
            if (!Quality.gameQuality.isCarmack) {
                flashMap = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 预加载资源 */
    public static void getRes()
    {
        // All three tables must be loaded before a map is drawn, because dealLayer1, drawLayer2
        // and drawLayer3 look cells up in them by id.
        getLayerTwoRes();
        getCompose();
        getAnimation();
    }

    public static void getLayerTwoRes()
    {
        DataInputStream in = null;
        InputStream inStream = null;

        try {
            // Format: a signed short count, then for each entry a short image id followed by six
            // shorts. Entries go into WorldDate.bgzMapData keyed by Integer id; a repeated id
            // keeps the last record. The stream is closed in the normal path and nulled, and the
            // finally block closes whatever is still open.
            inStream = getResourceAsStream("/map/LayerTwo/buildings.bin");
            in = new DataInputStream(inStream);
            if (null != in) {
                try {
                    int len = in.readShort();

                    WorldDate.bgzMapData = new Hashtable(len);
                    for (int i = 0; i < len; i++) {
                        short id = in.readShort();// imgid
                        // Six-value cell record. drawLayer3 uses elements 0 and 1 as a part
                        // image's width and height. dealLayer1 copies elements 2 to 5 into
                        // drawCellV as the endpoints of the cell's occlusion line.
                        short[] cellInfo = new short[6];
                        for (int j = 0; j < cellInfo.length; j++) {
                            cellInfo[j] = in.readShort();
                        }
                        WorldDate.bgzMapData.put(new Integer(id), cellInfo);
                    }
                    in.close();
                    in = null;
                } catch (IOException el) {
                    el.printStackTrace();
                }
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e2) {

            }
        }
    }

    /**
     * Looks an id up first in the small bgzDate cache and, on a miss, in the full bgzMapData
     * table, then adds what it found to the cache. It returns null when the id is in neither
     * table; dealLayer1 and drawLayer3 both test for null.
     */
    public static short[] getBgzData(int id)
    {
        Integer key = new Integer(id);
        short[] data = (short[]) bgzDate.get(key);
        if (data == null) {
            data = (short[]) WorldDate.bgzMapData.get(key);
            bgzDate.add(key, data);
        }
        return data;
    }

    /**
     * Format: a short count, then for each entry a short id, six shorts of cell data, a byte part
     * count, and per part three shorts and a byte. Parts are flattened four slots each: image id,
     * x offset, y offset, transform. For example, two parts give an 8-element array with the
     * second part at indices 4 to 7.
     */
    public static void getCompose()
    {
        InputStream inStream = null;
        DataInputStream in = null;

        try {
            inStream = getResourceAsStream("/map/LayerTwo/compose.bin");
            in = new DataInputStream(inStream);
            if (null != in) {
                try {
                    int len = in.readShort();

                    WorldDate.composeMapData = new Hashtable(len);
                    for (int i = 0; i < len; i++) {
                        short id = in.readShort();// imgid
                        short[] cellInfo = new short[6];
                        int clen;
                        int j;

                        for (j = 0; j < cellInfo.length; j++) {
                            cellInfo[j] = in.readShort();
                        }

                        clen = in.readByte();
                        short[] data = new short[clen * 4];
                        for (j = 0; j < clen; j++) {
                            data[j * 4] = in.readShort();
                            data[j * 4 + 1] = in.readShort();
                            data[j * 4 + 2] = in.readShort();
                            data[j * 4 + 3] = in.readByte();
                        }
                        // Entry is {cellInfo, parts}. drawLayer2 reads cellInfo[0] and [1] as the
                        // composite's width and height and passes the parts to drawLayer3.
                        // dealLayer1 takes the occlusion line from cellInfo[2..5].
                        Object[] entry = { cellInfo, data };
                        WorldDate.composeMapData.put(new Integer(id), entry);
                    }
                    in.close();
                    in = null;
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e2) {

            }
        }
    }

    public static void getAnimation()
    {
        InputStream inStream = null;
        DataInputStream in = null;

        try {
            inStream = getResourceAsStream("/map/LayerTwo/animation.bin");
            in = new DataInputStream(inStream);
            if (null != in) {
                try {
                    // Count comes from read(), one unsigned byte, while each id is a signed byte;
                    // each entry is {cellInfo, animation id as a Byte}. Within this class only
                    // cellInfo is read, by dealLayer1 for type-2 cells.
                    int len = in.read();

                    WorldDate.animationMapData = new Hashtable(len);
                    for (int i = 0; i < len; i++) {
                        byte id = in.readByte();// imgid

                        short[] cellInfo = new short[6];
                        for (int j = 0; j < cellInfo.length; j++) {
                            cellInfo[j] = in.readShort();
                        }
                        byte aid = in.readByte();

                        Object[] entry = { cellInfo, new Byte(aid) };
                        WorldDate.animationMapData.put(new Integer(id), entry);
                    }
                    in.close();
                    in = null;
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e2) {

            }
        }
    }

    /**
     * The range check keeps out-of-range tile ids from throwing; drawLayer0 skips tiles whose
     * image is null.
     */
    public Image getGZCellImage(int id)
    {
        return (id >= 0 && id < gzImage.length) ? gzImage[id] : null;
    }
    
    /**
     * Id 89 always gets no image, so drawLayer2 draws nothing for it, and inside drawLayer3 it
     * ends the rest of that composite. Other ids go through getImage with the bgzImage cache and
     * the LayerTwo picture folder.
     */
    public Image getBGZCellImage(int id)
    {
        if (id == 89) {
            return null;
        }
        else
            return getImage(id, bgzImage, "/map/LayerTwo/pic/");
    }

    /**
     * Moves the camera up to 20 pixels per axis toward (x, y) and returns true once both axes have
     * arrived. When the remaining gap on an axis is under 20 it snaps to the target and requests a
     * full buffer rebuild. Example: screenX 100 and x 145 give 120 (gap 25), then 140, and the gap
     * of 5 snaps to 145. Both axes are then clamped to the map.
     */
    public static boolean gotoPosition(int x, int y)
    {
        int step = 20;
        if (screenX < x) {
            screenX += step;
        }
        else if (screenX > x) {
            screenX -= step;
        }
        if (Methods.abs(x - screenX) < step) {
            initCarmack = true;
            screenX = x;
        }

        if (screenY < y) {
            screenY += step;
        }
        else if (screenY > y) {
            screenY -= step;
        }
        if (Methods.abs(y - screenY) < step) {
            initCarmack = true;
            screenY = y;
        }
        boolean getY = false;
        boolean getX = false;
        if (screenX < 0) {
            screenX = 0;
            getX = true;
        }
        else if (screenX > map.worldDate.width * WorldDate.rw - SW) {
            screenX = map.worldDate.width * WorldDate.rw - SW;
            getX = true;
        }
        if (screenY < 0) {
            screenY = 0;
            getY = true;
        }
        else if (screenY > map.worldDate.height * WorldDate.rw - SH) {
            screenY = map.worldDate.height * WorldDate.rw - SH;
            getY = true;
        }

        // An axis that had to be clamped counts as arrived, so a target beyond the map edge still
        // ends the movement instead of never matching.
        return ((screenX == x || getX) && (screenY == y || getY));
    }

    /**
     * Adds a random offset from Methods.nextInt(3) to each axis, but only while the camera sits
     * where render last recorded it, so it never adds to real scrolling. The changed position then
     * differs from screenTX and screenTY, so render redraws the map.
     */
    public static void shock()
    {

        if (screenTX == screenX && screenTY == screenY) {
            int addx = Methods.nextInt(3);

            int addy = Methods.nextInt(3);

            screenX += addx;
            screenY += addy;
        }
    }

    /**
     * 
     * 发送传送区域给服务器
     */
    public void testFly()
    {

        /** 扫描附近传送区域 */
        for (int i = 0; i < TransferArea.TansferV.size(); i++) {
            // Runs each tick to detect the player standing in a transfer area. The first area that
            // contains the player's tile is handled and the method returns; otherwise the idle
            // counter below runs.
            TransferArea area = (TransferArea) TransferArea.TansferV.elementAt(i);

            // Area bounds are inclusive tile ranges, hence the +1: J0 4 and J1 6 span three
            // columns. The player is passed as a 1 by 1 box at column J, row I.
            if (Methods.Contain(Role.selfRole.J, Role.selfRole.I, 1, 1, area.J0,
                    area.I0, area.J1 - area.J0 + 1, area.I1 - area.I0
                            + 1)) {
                // Standing in any area resets the idle counter. A transfer starts only when six or
                // fewer path steps remain, no transfer is pending, and the player is not following
                // a leader.
                stayTime = 0;
                if (Role.selfRole.paths.size() <= 6 && flyData == -1) {
                    if (!Role.selfRole.isFollow) {
                    	
                        flyData = area.targetID;

                        currentArea = area;

                        // Sends command 4; doRequest writes currentArea, and the reply's
                        // doResponse stores any map bytes and calls goToMap with the server's
                        // target tile.
                        Methods.httpConnector.asyncRequest(this, 4);

                        // Switches at once if the target map's bytes are already stored; otherwise
                        // goToMap records the area and issues the same request itself.
                        World.goToMap(area);
                        // With a multi-map route in Map.paths, the leg just taken is dropped and
                        // Map.testMap recomputes the route toward FindPath's final tile on the
                        // newly loaded map.
                        if (Map.paths.isEmpty() == false) {
                            Map.paths.removeElementAt(0);
                            Map.testMap(FindPath.finalJ, FindPath.finalI, Role.selfRole.N,
                                    Role.selfRole.paths, map.worldDate);
                        }
                    }
                }
                else {
                    // Only records the target. Because flyData is then no longer -1, later ticks
                    // in this area also land here, and no transfer starts until the player has
                    // spent eleven calls outside every area.
                    flyData = area.targetID;
                }
                return;
            }

        }
        // Trace: starting at 0, ten calls raise stayTime to 10, and the eleventh resets it and
        // sets flyData back to -1.
        if (stayTime < 10)
            stayTime++;
        else {
            stayTime = 0;
            flyData = -1;
        }
    }

    /**
     * 
     * 整屏绘制法
     * 
     * @param g
     */
    private void methods1(Graphics g)
    {

        // Full-screen method. When flashMap is set on non-Android, the background, the ground
        // tiles in view and the culled half layer are drawn into FullScreenImage through sg. On
        // every platform drawCellV is then re-culled for the current view.
        if (flashMap) {
            if (!GameMidlet.isAndroid)
            {
                if (backImage == null) {
                    sg.setColor(0x000000);
                    sg.fillRect(0, 0, SW, SH);
                }
                else
                    sg.drawImage(backImage, 0, 0, 0);
                drawLayer0(sg, World.screenX, World.screenY, SW, SH);

                dealLayer1(worldDate.HalfVector, drawHalf, World.screenX, World.screenY, SW, SH,
                        false);

                drawLayerHalf(sg, drawHalf, World.screenX, World.screenY, false);
            }

            // isGetLine true attaches each cell's occlusion line, which transAreaCompare,
            // swapCompare, manCompare and lightCompare read as a[7] to a[10].
            dealLayer1(worldDate.TwoVector, drawCellV, World.screenX, World.screenY, SW, SH, true);

            flashMap = false;
        }

        if(!GameMidlet.isAndroid)
        {
            g.drawImage(FullScreenImage, 0, 0, 0);
        }else
        {
            // On Android the whole map is pre-rendered once per map into a map-sized image, with
            // the half layer culled against the whole map. Each frame then draws the background
            // and that image offset by the camera. System.gc follows the large allocation.
            if (androidFlashMap)
            {
                FullScreenImage = Image.createImage(map.worldDate.WIDTH, map.worldDate.HEIGHT);
                sg = FullScreenImage.getGraphics();
                map.drawLayer0(sg, 0, 0, map.worldDate.WIDTH, map.worldDate.HEIGHT);
                map.dealLayer1(map.worldDate.HalfVector, map.drawHalf, 0, 0, map.worldDate.WIDTH, map.worldDate.HEIGHT, false);
                  // 绘制半透明特效层
                map.drawLayerHalf(sg, map.drawHalf, 0, 0, true);
                androidFlashMap = false;
                System.gc();
            }
            
            if (backImage == null)
            {
                g.setColor(0);
                g.fillRect(0, 0, SW, SH);
            } 
            else
            {
                g.drawImage(backImage, 0, 0, 0);
            }                
            // Negative offsets put map pixel (screenX, screenY) at the screen origin.
            g.drawImage(FullScreenImage, -screenX, -screenY, 0);
        }
            
     

        // Sprites and second-layer cells are drawn over the ground, then scene light effects last
        // so they sit on top of everything.
        drawLayerTwo(g);
        drawLightEffect(g);

    }
    
    
    /**
     * 
     * 缓存区法
     * 
     * @param g
     */
    private void methods2(Graphics g)
    {
        // Buffer method. Uptate writes only the strips the camera uncovered into the ring buffer,
        // and drawBuffer unrolls it onto the screen in four pieces. drawCellV is re-culled only
        // when the camera moved.
        Uptate(screenX, screenY);

        drawBuffer(g, FullScreenImage, screenX, screenY);

        if (flashMap) {
            dealLayer1(worldDate.TwoVector, drawCellV, World.screenX, World.screenY, SW, SH, true);
        }

        // Cleared every frame, because the ring buffer already holds the ground and only drawCellV
        // depended on the flag.
        flashMap = false;

        drawLayerTwo(g);

        drawLightEffect(g);
    }

    /**
     * 绘制光影特效
     * @param g
     */
    private void drawLightEffect(Graphics g)
    {
        // Renders each scene light once and then drops it if it reports isRemove. Decrementing i
        // after a removal keeps the following element from being skipped.
        for (int i = 0; i < LightSceneEffect.LightScene.size(); i++) {
            LightSceneEffect light = (LightSceneEffect) LightSceneEffect.LightScene.elementAt(i);
            light.render(g);
            if (light.isRemove() == true) {
                LightSceneEffect.LightScene.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Outlines the blocked quarters of one rw by rw tile. id acts as a bit mask: 1 top-left, 2
     * top-right, 4 bottom-left, 8 bottom-right, and 15 draws the whole tile as one rectangle; 0
     * draws nothing. Example: 11 = 1+2+8 outlines top-left, top-right and bottom-right.
     */
    private void drawColide(Graphics g, int x, int y, int id, int rw)
    {
        switch (id) {
        case 0:
            break;
        case 1:
            g.drawRect(x, y, rw / 2, rw / 2);
            break;
        case 2:
            g.drawRect(rw / 2 + x, y, rw / 2, rw / 2);
            break;
        case 3:
            g.drawRect(x, y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, y, rw / 2, rw / 2);
            break;
        case 4:
            g.drawRect(x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 5:
            g.drawRect(x, y, rw / 2, rw / 2);
            g.drawRect(x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 6:
            g.drawRect(rw / 2 + x, y, rw / 2, rw / 2);
            g.drawRect(x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 7:
            g.drawRect(x, y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, y, rw / 2, rw / 2);
            g.drawRect(x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 8:
            g.drawRect(rw / 2 + x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 9:
            g.drawRect(x, y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 10:
            g.drawRect(rw / 2 + x, y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, rw / 2 + y, rw / 2, rw / 2);
            break;

        case 11:
            g.drawRect(x, y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, rw / 2 + y, rw / 2, rw / 2);
            break;

        case 12:
            g.drawRect(x, rw / 2 + y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 13:
            g.drawRect(x, y, rw / 2, rw / 2);
            g.drawRect(x, rw / 2 + y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 14:
            g.drawRect(rw / 2 + x, y, rw / 2, rw / 2);
            g.drawRect(x, rw / 2 + y, rw / 2, rw / 2);
            g.drawRect(rw / 2 + x, rw / 2 + y, rw / 2, rw / 2);
            break;
        case 15:
            g.drawRect(x, y, rw, rw);
            break;

        }
    }

    /**
     * 
     * 绘制地图底层称为第一层
     * 
     * @param g
     * @param cx 屏幕X
     * @param cy 屏幕Y
     * @param w 屏幕宽
     * @param h 屏幕高
     */
    private void drawLayer0(Graphics g, int cx, int cy, int w, int h)
    {
        // Turns the pixel rectangle into a tile range: start rounds down and end rounds up, so
        // partly visible tiles are included. Example with rw 24, cx 30, w 50: startCol 1, and 80 /
        // 24 is 3 with a remainder, so endCol is 4, covering pixels 24 to 95.
        int startRow = cy / WorldDate.rw;
        int startCol = cx / WorldDate.rw;
        int endRow = (cy + h) / WorldDate.rw + ((cy + h) % WorldDate.rw == 0 ? 0 : 1);
        int endCol = (cx + w) / WorldDate.rw + ((cx + w) % WorldDate.rw == 0 ? 0 : 1);
        if (endRow > worldDate.height) {
            endRow = worldDate.height;
        }
        if (endCol > worldDate.width) {
            endCol = worldDate.width;
        }
        // 在缓存区法下抹掉缓存条的边缘
        if (Quality.gameQuality.isCarmack) {
            // In buffer mode the strip's first rw row and first rw column are blacked out before
            // drawing, so tiles with id -1 don't show leftovers from the previous strip.
            g.setColor(0x000000);
            if (endRow - startRow >= 1 || initCarmack) {
                g.fillRect(0, 0, World.CDB_W, WorldDate.rw);
            }

            if (endCol - startCol >= 1 || initCarmack) {
                g.fillRect(0, 0, WorldDate.rw, World.CDB_H);
            }
        }
        /* 绘制第一层 */
        if (worldDate.LayerOne != null) {
            for (int i = startRow; i < endRow; i++) {
                for (int j = startCol; j < endCol; j++) {
                    // LayerOne stores two values per tile in row-major order, the image id and
                    // then the transform. Example: width 40, row 2, column 5 gives d 85, so
                    // entries 170 and 171.
                    int d = (worldDate.width * i + j);
                    int n = worldDate.LayerOne[d * 2];
                    if (n == -1)
                        continue;
                    int type = worldDate.LayerOne[d * 2 + 1];
                    // Masking with 0xff reads the stored id as 0 to 255 whatever the sign of the
                    // stored value.
                    Image img = getGZCellImage(n & 0xff);
                    if (img != null) {
                        if(GameMidlet.isAndroid)
                        {
                            // On Android the target is the map-sized image, so the clip is widened
                            // to worldDate.WIDTH by HEIGHT before each tile is drawn.
                            g.setClip(0,0,worldDate.WIDTH,worldDate.HEIGHT);
                        }
                        // Each tile is drawn at its map pixel position minus (cx, cy), so the
                        // rectangle's corner lands at (0, 0) of the target.
                        DrawImage(g, img, WorldDate.rw * j - cx, WorldDate.rw * i - cy, 0, 0,
                                WorldDate.rw, WorldDate.rw, type);
                    }
                }
            }
        }
    }

    /**
     * 
     * 处理二层数据
     * 
     * @param layer 二层数据
     * @param draw 要显示的数据
     * @param cx 屏幕X
     * @param cy 屏幕Y
     * @param sw 屏幕宽
     * @param sh 屏幕高
     * @param isGetLine 是否获取图片高宽
     */
    private void dealLayer1(Vector layer, Vector draw, int cx, int cy, int sw, int sh,
            boolean isGetLine)
    {
        // Rebuilds draw from scratch with the layer cells that Methods.Contain matches against the
        // given rectangle, in layer order; drawLayerTwo relies on that order when painting. Input
        // is {imgId,type,tran,x,y,w,h}. Output moves tran to slot 6, so x and y sit at a[2] and
        // a[3] for every reader.
        draw.removeAllElements();
        int index = -1;
        for (int i = 0; i < layer.size(); i++) {
            short[] data = (short[])layer.elementAt(i);
            // {imgId,type,tran,x,y,w,h};
            int id = data[0];
            int type = data[1];
            int tran = data[2];
            short x = data[3];
            short y = data[4];
            short cw = data[5];
            short ch = data[6];
            if (Methods.Contain(x, y, cw, ch, cx, cy, sw, sh)) {
                // index counts the type-2 cells passed so far; the short form stores it as an
                // eighth value.
                if (type == 2) {
                    index++;
                }
                if (isGetLine == false) {
                    if (type == 2) {
                        // {imgId,type,x,y,w,h,tran,index};
                        draw.addElement(new int[] { id, type, x, y, cw, ch, tran, index });
                    }
                    else {
                        draw.addElement(new int[] { id, type, x, y, cw, ch, tran });
                    }

                }
                else {
                    short[] cellInfo;

                    // The cell record comes from the table for its type: 1 is a composite, 2 an
                    // animation, any other type the building table through getBgzData. Cells
                    // without a record are left out of draw.
                    if (type == 1) {
                        Object[] ob = (Object[]) WorldDate.composeMapData.get(new Integer(id));
                        cellInfo = (short[]) ob[0];
                    }
                    else if (type == 2) {
                        Object[] ob = (Object[]) WorldDate.animationMapData.get(new Integer(id));
                        cellInfo = ob == null ? null : (short[]) ob[0];
                    }
                    else {
                        cellInfo = getBgzData(id);
                    }

                    if (cellInfo != null) {
                        // In the long form index is reset just before use, so its trailing value
                        // is always 0. cellInfo[2..5] become a[7] to a[10], the occlusion line
                        // endpoints relative to the cell.
                        index = 0;
                        int[] send = { id, type, x, y, cw, ch, tran,

                        cellInfo[2], cellInfo[3], cellInfo[4], cellInfo[5], index };
                        draw.addElement(send);
                    }

                }
            }
        }
    }

    /**
     * 
     * 绘制半层(特效)
     * 
     * @param g
     * @param draw
     * @param sx
     * @param sy
     * @param clip
     */
    public void drawLayerHalf(Graphics g, Vector draw, int sx, int sy, boolean clip)
    {
        // Draws each culled cell at its map position minus (sx, sy). methods1 passes the view
        // origin for the screen image, and 0, 0 with clip true for the map-sized Android image.
        for (int i = 0; i < draw.size(); i++) {
            int[] a = (int[]) draw.elementAt(i);
            drawLayer2(g, (a[2] - sx), (a[3] - sy), a, clip);
        }
    }

    /**
     * 绘制角色
     */
    private void paintMan(Graphics g, Vector v, int index)
    {
        // Does nothing on an empty vector; otherwise the index must be inside v. drawLayerTwo
        // keeps it there because insertP has one slot per drawUser element.
        if (!v.isEmpty()) {

            Mobile r = (Mobile) v.elementAt(index);
            r.render(g);
        }
    }

    /** 添加附近玩家到集合 */
    public void addSprite(Mobile role)
    {
        // Queues a sprite for the next refresh without duplicates; getNearRole moves this vector
        // into nearUser when flashNearPlay is set.
        if (!tempNearUser.contains(role))
            tempNearUser.addElement(role);
    }

    /** 根据id得到附近玩家的存储对象 */
    public static Sprite getNearSprite(int id)
    {
        Sprite sprite;
        // The player's own id, or -1, resolves to the player's Role; any other id is looked up in
        // NearUserCache, giving null when absent.
        if (id == UserInfo.myself.id || id == -1) {
            sprite = Role.selfRole;
        }
        else {
            Object obs = NearUserCache.get(new Integer(id));
            sprite = obs == null ? null : (Sprite) obs;
        }
        return sprite;
    }

    /**
     * Adds a drawable to drawUser only if its 32 by 48 box, anchored bottom-centre at (x, y),
     * passes Methods.Contain against the view; returns whether it was added.
     */
    public boolean addDrawUser(Mobile us)
    {
        /** 排除视野范围外的显示角色 */
        if (Methods.Contain(us.x - 16, us.y - 48, 32, 48, screenX, screenY, SW, SH)) {
            /** 根据Y轴顺序来显示排序后的玩家 */
            if (!drawUser.isEmpty()) {
                // Linear insertion keeps drawUser ascending by getCompareY, so items lower on
                // screen come later and are drawn on top. The second condition compares this
                // item's y with the other's compare Y and then x. Example: existing compare values
                // 100 and 140, and a new item at 120 goes in at index 1.
                boolean addUser = false;
                for (int i = 0; i < drawUser.size(); i++) {
                    Mobile sp = (Mobile) drawUser.elementAt(i);
                    if (us.getCompareY() < sp.getCompareY()
                            || us.y == sp.getCompareY() && us.x < sp.x) {
                        drawUser.insertElementAt(us, i);
                        addUser = true;
                        break;
                    }
                }
                if (!addUser) {
                    drawUser.addElement(us);
                }
            }
            else {
                drawUser.addElement(us);
            }
        }
        else
            return false;
        return true;
    }

    /**
     * 取出附近玩家和NPC
     */
    public void getNearRole()
    {
        /** 排除摄像机效果 */
        if(!GameScreen.hidImage || (map.worldDate.mapId!=3001 && map.worldDate.mapId!=1001) )
        {
            // While GameScreen.hidImage is set on map 3001 or 1001, nothing here runs and drawUser
            // keeps its last contents; otherwise drawUser is rebuilt on every call.
            drawUser.removeAllElements();

            // On a refresh the temp vectors become current and the previous current ones become
            // old, so membership in the old vectors tells which sprites just arrived. After the
            // swap each current field and its temp field refer to the same Vector object.
            if (flashNearPlay) {
                oldnearUser = nearUser;
                nearUser = tempNearUser;
                oldnearNpc = nearNpc;
                nearNpc = tempNearNpc;

                // 查找是否死亡npc
                for (int i = 0; i < oldnearNpc.size(); i++) {
                    // Dead NPCs from the previous set are dropped from Role.nextTargetUs. They
                    // stay drawn while any of their action, skill, effect or damage queues still
                    // holds entries.
                    Sprite us = (Sprite) oldnearNpc.elementAt(i);

                    if (us.isDead) {
                        Role.nextTargetUs.removeElement(us);
                        // Once every queue is empty the dead NPC leaves nearNpc and is put back on
                        // its spawn tile from NpcInfo.
                        if (us.actionVec.isEmpty() && us.skillVec.isEmpty()
                                && us.positiveVec.isEmpty() && us.removeHp.isEmpty()
                                && us.tempRemoveHp.isEmpty() && us.severDate.isEmpty()
                                && us.severPositiveDate.isEmpty()) {
                            nearNpc.removeElement(us);
                            NpcInfo info = (NpcInfo) us.info;
                            us.setPosition(info.I, info.J, us.aimD);
                        }
                        else if (!nearNpc.contains(us)) {
                            nearNpc.addElement(us);
                        }
                    }
                    else if (!nearNpc.contains(us) && us.pathState >= 4) {
                        // A living NPC missing from the new set is kept while pathState is 4 or
                        // higher, which are the return-home states of the patrol logic, with its
                        // target cleared.
                        us.target = null;
                        nearNpc.addElement(us);
                    }
                }
            }

            // Call order here does not change draw order, since addDrawUser sorts by height.
            // flashNearPlay is still true inside addNearUser and addNearNpc, which use it to place
            // newcomers, and it is cleared straight after.
            addTransArea(); // 增加传送区域
            addNearUser();
            addNearNpc();
            addNearSwap(); // 增加可交互道具
            addNearLight(); // 增加环境特效

            flashNearPlay = false;
            addDrawUser(Role.selfRole);
            
            // The player's selection is dropped when a non-Swap target was not drawn this frame,
            // or when Methods.Contain rejects the view against a 40 by 90 box at the target's
            // position.
            if (Role.selfRole.target != null
                    && ((!(Role.selfRole.target instanceof Swap) && !drawUser
                            .contains(Role.selfRole.target)) || (!Methods.Contain(screenX, screenY, SW, 
                                    SH, Role.selfRole.target.x, Role.selfRole.target.y, 40, 90))))
                
                Role.selfRole.target = null;
        }

    }

    /**
     * 添加环境特效.
     * 
     */
    private void addNearLight()
    {
        // Static lights are boxes centred on (x, y), unlike sprites, which are anchored
        // bottom-centre.
        for (int i = 0; i < LightStaticEffect.lightEffect.size(); i++) {
            LightStaticEffect light = (LightStaticEffect) LightStaticEffect.lightEffect.elementAt(i);
            if ((Methods.Contain(light.x - light.w / 2, //
                    light.y - light.h / 2, light.w, light.h, screenX, screenY, SW, SH))) {
                addDrawUser(light);
            }
        }
    }

    /** 添加视野内的传送区域 */
    private void addTransArea()
    {
        // Area boxes take absolute differences, so the two corners may be stored in either order.
        for (int i = 0; i < Area.TransferVector.size(); i++) {
            Area area = (Area) Area.TransferVector.elementAt(i);
            if (Methods.Contain(area.info.x0, area.info.y0, Methods.abs(area.info.x1 - area.info.x0),
                    Methods.abs(area.info.y1 - area.info.y0), screenX, screenY, SW, SH)) {
                addDrawUser(area);
            }
        }
    }

    /** 添加交互对象和删除没价值交互对象 */
    private void addNearSwap()
    {
        // A swap whose info still has mapID 0 is given its full SwapInfo by id, keeps its current
        // status, and is transferred. One with no SwapInfo yet is skipped this frame and tried
        // again on the next.
        for (int i = 0; i < Swap.swapV.size(); i++) {
            Swap swap = (Swap) Swap.swapV.elementAt(i);
            if (swap.info.mapID == 0) {
                SwapInfo info = SwapInfo.getSwapInfo(swap.info.id);
                if (info == null)
                    continue;
                info.status = swap.info.status;
                swap.info = info;
                swap.transfer();
            }

            // 出生点气功测试任务检查处理///////////////////////////////////
            if (map.worldDate.mapId == 1001) {
                // On map 1001, swaps with id below 9 are touchable only while the player holds
                // task 763, 770, 777 or 784. Each one is shown only to one profession, (id - 1) /
                // 2: ids 1 and 2 go to profession 0, ids 3 and 4 to 1, and so on up to ids 7 and 8
                // for 3.
                boolean getTask = false;
                for (int j = 0; j < Task.myTask.size(); j++) {
                    Task task = (Task) Task.myTask.elementAt(j);
                    if (task.id == 763 || task.id == 770 || task.id == 777 || task.id == 784) {
                        getTask = true;
                        break;
                    }
                }
                if (swap.id < 9) {
                    if (getTask) {
                        swap.touch = true;
                    }
                    else {
                        swap.touch = false;
                    }
                }

                if (UserInfo.myself.profession != (swap.id - 1) / 2 && swap.id < 9) {
                    continue;// 不是自己职业的测试空间不加入屏幕
                }

            }

            // Swaps are anchored bottom-centre, so the box runs from y - h up to y.
            if (Methods.Contain(swap.x - swap.w / 2, swap.y - swap.h, swap.w, swap.h, screenX,
                    screenY, SW, SH)) {
                addDrawUser(swap);
            }
        }

    }

    /** 增加附近NPC */
    private void addNearNpc()
    {
        // Updates every NPC in nearNpc: it places new arrivals, adds each to drawUser, and then
        // chooses movement by NpcInfo. follow above 0 means the NPC moves, either following a
        // target, patrolling, or returning to its transmitted tile; any other value keeps it
        // fixed.
        for (int i = 0; i < nearNpc.size(); i++) {
            Sprite us = (Sprite) nearNpc.elementAt(i);

            // On a refresh an NPC new to the set is placed on its transmitted tile. A kept NPC
            // still at tile 0,0 is placed there too, if a transmitted tile is set.
            if (flashNearPlay) { // 位置
                if (!oldnearNpc.contains(us)) {
                    us.setPosition(us.transI, us.transJ, us.aimD);
                }
                else if (us.I == 0 && us.J == 0 && (us.transI > 0 || us.transJ > 0)) {
                    us.setPosition(us.transI, us.transJ, us.aimD);
                }
            }

            addDrawUser(us);

            // 定身中....
            if (!us.Dingshen() && !us.Xuanyun() && !us.isDead) {
                // Rooted, stunned or dead NPCs take no movement decision and lose any path they
                // had.
                NpcInfo info = (NpcInfo) us.info;

                if (info.follow > 0) {
                    if (us.paths.isEmpty()) {
                        // With a target and no path, pathState 4 marks the chase. A firing NPC
                        // outside the view snaps to the player's tile when the player is its
                        // target. One inside the view paths toward its target.
                        if (us.target != null) {// 跟随
                            us.getStep();
                            {
                                us.pathState = 4;
                                if (us.isFire) {
                                    if (!Methods.Contain(us.getX(), us.getY(), us.getWidth(),
                                            us.getHeight(), screenX, screenY, SW, SH)) {
                                        if (us.target == Role.selfRole) {
                                            us.setPosition(Role.selfRole.I,
                                                    Role.selfRole.J, us.aimD);
                                        }
                                    }
                                    else {
                                        FindPath.getPath(us.N, us.target.N,
                                                us.paths);
                                        // Only the first three steps are kept, for example a
                                        // 5-step path becomes 3 steps; a path of three or fewer
                                        // steps is cleared entirely.
                                        if (us.paths.size() > 3) {
                                            while (us.paths.size() > 3) {
                                                us.paths.removeElementAt(us.paths.size() - 1);
                                            }
                                        }
                                        else
                                            us.paths.removeAllElements();
                                    }
                                }
                            }
                        }
                        else if (info.patrol == 1) { // 巡逻
                            // Patrol states: 0 walks back to the spawn tile and waits in 3; 1
                            // picks a tile near spawn and goes to 2; 2 draws the next state; 3
                            // waits for the path to run out; 4 returns home at step 9 and goes
                            // through 5 back to 3; any other value resets to 0.
                            switch (us.pathState) {
                            case 0:
                                us.stop(us.aimD);
                                FindPath.getPath(us.I, us.J, info.I, info.J,
                                        us.paths);
                                us.step = 3;
                                us.pathState = 3;
                                break;
                            case 1:
                                int w, h;
                                w = info.J + Methods.nextInt(2);
                                h = info.I + Methods.nextInt(2);
                                us.step = 3;
                                // The random tile is used only when FindPath.test accepts it;
                                // otherwise the NPC still moves on to state 2 with no path. h is
                                // the row and w the column.
                                if (FindPath.test(h, w)) {
                                    FindPath.getPath(us.I, us.J, h, w, us.paths);
                                }
                                us.pathState = 2;
                                break;
                            case 2: // 睡觉
                                // Shifting right by 3 turns 0 to 7 into state 0 and 8 to 13 into
                                // state 1.
                                us.pathState = (byte) (Methods.nextIntAbs(14) >> 3);

                                us.step = 3;
                                break;
                            case 3:// 在途中，无法寻路的保护机制。
                                // wait grows only on calls where the path is empty. After 20 of
                                // them a new state is drawn, so an NPC whose path search failed
                                // doesn't stay stuck in state 3.
                                if (us.paths.isEmpty()) {
                                    us.wait++;
                                }
                                if (us.wait == 20) {
                                    us.wait = 0;
                                    us.pathState = (byte) (Methods.nextIntAbs(14) >> 3);
                                }
                                break;
                            case 4: // 回原位
                                us.stop(us.aimD);
                                FindPath.getPath(us.I, us.J, info.I, info.J,
                                        us.paths);
                                us.step = 9;
                                us.pathState = 5;
                                break;
                            case 5:
                                us.pathState = 3;
                                break;
                            default:
                                us.pathState = (byte) (0);
                                break;
                            }
                        }
                        else {
                            // A moving NPC with no target and no patrol is put back on its
                            // transmitted tile whenever it is idle.
                            if (us.paths.isEmpty()) {
                                us.stop(us.aimD);
                                us.setPosition(us.transI, us.transJ, us.aimD);
                            }
                        }
                    }
                }
                else { // 不移动
                    // Non-moving NPCs are put back on their transmitted tile whenever they have no
                    // path.
                    if (us.paths.isEmpty()) {
                        us.stop(us.aimD);
                        us.setPosition(us.transI, us.transJ, us.aimD);
                    }
                }
                us.setPath(); // 设置走路动画
                // 角色不能移动一切重置，并去掉多余的路径

            }
            else {
                us.paths.removeAllElements();
            }

        }

    }

    /**
     * Updates every player in nearUser: resets newcomers, adds each to drawUser, and moves idle
     * ones toward the tile the server last sent (transI, transJ), unless they are rooted or
     * stunned.
     */
    private void addNearUser()
    {
        for (int i = 0; i < nearUser.size(); i++) {
            Role us = (Role) nearUser.elementAt(i);

            // A player first seen on this refresh gets full HP and MP in its UserInfo, status 0,
            // no red name, and is placed on its current tile.
            if (flashNearPlay && !oldnearUser.contains(us)) {// 位置
                UserInfo ui = UserInfo.getUserInfomation(us.id);
                ui.hp = ui.maxHp;
                ui.mp = ui.maxMp;

                us.status = 0;
                us.redName = false;

                ui.status = us.status; // 0没事，

                us.setPosition(us.I, us.J, us.aimD);
            }
            addDrawUser(us);

            // 定身中.
            if (!us.Dingshen() && !us.Xuanyun()) {

                // Idle players in view path toward their transmitted tile. For type 0 a failed
                // search, meaning an empty result while not already on that tile, places them
                // there directly. Idle players out of view are always placed directly.
                if (us.paths.isEmpty()) {
                    if (Methods.Contain(us.getX(), us.getY(), us.getWidth(), us.getHeight(),
                            screenX, screenY, SW, SH)) {

                        // The team test reduces to: not in our team, or the team leader, or not
                        // following; members who follow are moved by other code.
                        if (!us.isOurTeam
                                || (us.isOurTeam && (us.isTeamLeader == true || us.isFollow != true))) {
                            FindPath.getPath(us.I, us.J, us.transI, us.transJ, us.paths);
                            if (us.type == 0) {
                                if ((us.I != us.transI || us.J != us.transJ)
                                        && us.paths.isEmpty()) {
                                    us.setPosition(us.transI, us.transJ, us.getDir);
                                }
                            }
                        }
                    }
                    else if (!us.isOurTeam
                            || (us.isOurTeam && (us.isTeamLeader == true || us.isFollow != true))) {
                        us.stop(us.aimD);
                        us.setPosition(us.transI, us.transJ, us.aimD);
                    }
                }
                us.setPath(); // 设置走路动画
            }
            else {
                us.paths.removeAllElements();
            }
        }

    }

    /** 绘制排序过的 角色和二层 */
    public void drawLayerTwo(Graphics g)
    {
        // Paints sprites and second-layer cells in one pass so that each sprite covers the cells
        // above it and is covered by the rest. insertP[k] is the index of the last cell
        // drawUser[k] must be drawn after, or -1 if none.
        getNearRole();
        // 组合数据
        int insertP[] = getRoleP();
        // 根据标志数组来选择性插入数排序

        int index = 0;
        // Turns insertP into a running maximum so values never decrease along drawUser. A sprite
        // lower on screen is then never painted before a cell that a higher sprite is painted
        // after. Example: {-1, 3, 1, 5} becomes {-1, 3, 3, 5}.
        for (int i = 0; i < insertP.length - 1; i++) {
            for (int j = i + 1; j < insertP.length; j++) {
                if (insertP[j] < insertP[i]) {
                    insertP[j] = insertP[i];
                }
            }
        }

        // Sprites with -1 come first in drawUser after the running maximum and are painted before
        // any cell. index stops at the first sprite tied to a cell. If all are -1, all are painted
        // here and the cell loop paints no sprites.
        for (int i = 0; i < insertP.length; i++) {
            if (insertP[i] != -1) {
                index = i;
                break;
            }
            paintMan(g, drawUser, i);
        }
        // 绘制第二层数据

        for (int i = 0; i < drawCellV.size(); i++) {
            // After cell i is drawn, every sprite whose value is i is painted, so it covers this
            // cell and earlier ones and is covered by later ones; index skips sprites already
            // painted.
            int[] a = (int[]) drawCellV.elementAt(i);
            drawLayer2(g, a[2] - screenX, a[3] - screenY, a, false);
            for (int j = index; j < insertP.length; j++) {
                if (insertP[j] == i) {
                    paintMan(g, drawUser, j);
                    index = j + 1;
                }
            }

        }

    }

    /** 取得角色和二层的Y轴位置 */
    int[] getRoleP()
    {
        // One slot per drawUser element, filled by the comparison for the element's runtime type.
        // Swap is tested before Sprite, and anything that is not a Swap, Sprite or Area uses the
        // light comparison.
        int[] insertP = new int[drawUser.size()];
        Mobile r;
        for (int k = 0; k < drawUser.size(); k++) {
            r = (Mobile) drawUser.elementAt(k);
            if (r instanceof Swap) {
                insertP[k] = swapCompare(r);
            }
            else if (r instanceof Sprite) {
                insertP[k] = manCompare(r);
            }
            else if (r instanceof Area) {
                insertP[k] = transAreaCompare(r);
            }
            else
                insertP[k] = lightCompare(r);
        }
        return insertP;
    }

    /**
     * 取得传送区域二层遮照的数组下标
     * 
     * @param area 传送区域
     * @return 取得传送区域二层遮照的数组下标
     */
    private int transAreaCompare(Mobile area)
    {
        // Returns the highest drawCellV index whose occlusion line the area's y reaches. The line
        // runs from (x+a[7], y+a[8]) to (x+a[9], y+a[10]) in map pixels, and compareY comes from
        // Methods.getY on those endpoints and the area's x. Cells whose two endpoints coincide
        // have no line and are skipped.
        int insertid = -1;
        Area r = (Area) area;
        for (int i = 0; i < drawCellV.size(); i++) {// 读取要绘制二层列表
            int[] a = (int[]) drawCellV.elementAt(i);
            if (Methods.Contain(r.x - r.w / 2, r.y - r.maxH, r.w, r.h / 2 + r.maxH, a[2], a[3],
                    a[4], a[5])
            ) {

                if (a[7] != a[9] || a[8] != a[10]) {
                    int compareY;
                    // For a mirrored cell (tran 2) the endpoints are reflected across the cell
                    // width and swapped. Example: x 100, width 64, a[7] 10, a[9] 50 give ends at
                    // 100+64-50 = 114 and 100+64-10 = 154, each taking the other's y.
                    if (a[6] == 2) {
                        compareY = Methods.getY(a[2] + a[4] - a[9], a[3] + a[10], a[2] + a[4]
                                - a[7], a[3] + a[8], r.x);
                    }
                    else {
                        compareY = Methods
                                .getY(a[2] + a[7], a[3] + a[8], a[2] + a[9], a[3] + a[10], r.x);
                    }
                    // Later cells overwrite earlier matches, so the last matching cell in drawing
                    // order wins.
                    if (r.y >= compareY) {
                        insertid = i;
                    }
                }

            }
        }
        return insertid;
    }

    /**
     * 取得互动点二层遮照的数组下标
     * 
     * @param r
     *            互动点
     * @return 互动点二层遮照的数组下标
     */
    private int swapCompare(Mobile r)
    {
        // Same test as for transfer areas, but the box uses the swap's own width and height
        // anchored bottom-centre. Cells with coincident endpoints are not skipped, and a compareY
        // of 0 never counts as a match.
        Swap swap = (Swap) r;
        int insertid = -1;
        for (int i = 0; i < drawCellV.size(); i++) {// 读取要绘制二层列表
            int[] a = (int[]) drawCellV.elementAt(i);
            if (Methods.Contain(swap.x - swap.getWidth() / 2, swap.y - swap.getHeight(), swap
                    .getWidth(), swap.getHeight(), a[2], a[3], a[4], a[5])
            ) {
                int compareY;
                if (a[6] == 2) {
                    compareY = Methods.getY(a[2] + a[4] - a[9], a[3] + a[10], a[2] + a[4] - a[7],
                            a[3] + a[8], r.x);
                }
                else {
                    compareY = Methods
                            .getY(a[2] + a[7], a[3] + a[8], a[2] + a[9], a[3] + a[10], r.x);
                }
                if (swap.y >= compareY && compareY != 0) {
                    insertid = i;
                }
            }
        }
        return insertid;

    }

    /**
     * 取得角色二层遮照的数组下标
     * 
     * @param m
     *            角色
     * @return 角色二层遮照的数组下标
     */
    int manCompare(Mobile m)
    {
        // Uses the sprite's own box from getX, getY, getWidth and getHeight. A sprite whose manAn
        // is null never matches a cell and stays at -1, so it is painted before all cells.
        int insertid = -1;
        Sprite r = (Sprite) m;

        for (int i = 0; i < drawCellV.size(); i++) {// 读取要绘制二层列表
            int[] a = (int[]) drawCellV.elementAt(i);
            if (r.manAn != null
                    && Methods.Contain(r.getX(), r.getY(), r.getWidth(), r.getHeight(), a[2],
                            a[3], a[4], a[5])) {

                if (a[7] != a[9] || a[8] != a[10]) {
                    int compareY;
                    if (a[6] == 2) {
                        compareY = Methods.getY(a[2] + a[4] - a[9], a[3] + a[10], a[2] + a[4]
                                - a[7], a[3] + a[8], r.x);
                    }
                    else {
                        compareY = Methods.getY(a[2] + a[7], a[3] + a[8], a[2] + a[9], a[3]
                                + a[10], r.x);
                    }
                    if (r.y >= compareY) {
                        insertid = i;
                    }
                }
            }
        }
        return insertid;

    }

    /**
     * Light boxes are centred on (x, y). Some effect ids shift the y being compared before the
     * test: id 15 adds 104, and ids 14 and 34 add 40 only against cell image 967. As with swaps, a
     * compareY of 0 never matches.
     */
    int lightCompare(Mobile r)
    {
        int insertid = -1;
        for (int i = 0; i < drawCellV.size(); i++) {// 读取要绘制二层列表
            int[] a = (int[]) drawCellV.elementAt(i);
            if (Methods.Contain(r.x - r.w / 2, r.y - r.h / 2, r.w, r.h, a[2], a[3], a[4], a[5])) {
                int compareY;
                if (a[6] == 2) {
                    compareY = Methods.getY(a[2] + a[4] - a[9], a[3] + a[10], a[2] + a[4] - a[7],
                            a[3] + a[8], r.x);
                }
                else {
                    compareY = Methods
                            .getY(a[2] + a[7], a[3] + a[8], a[2] + a[9], a[3] + a[10], r.x);
                }

                int y = r.y;

                switch (r.id) {
                case 15:
                    y += 104;
                    break;
                case 14:
                case 34:
                    if (a[0] == 967)
                        y += 40;
                    break;
                }

                if (y >= compareY && compareY != 0) {
                    insertid = i;
                }
            }
        }
        return insertid;

    }

    /**
     * 
     * 绘制第二层和半透视效果
     * 
     * @param g
     * @param x
     * @param y
     * @param a
     *            {imgId,type,x,y,w,h,tran,...};
     * @param clip
     */
    void drawLayer2(Graphics g, int x, int y, int[] a, boolean clip)
    {
        // Dispatches on cell type: 0 draws one building image at the cell's size and transform, 1
        // draws a composite, and any other type, including animations, draws nothing here.
        if (a[1] == 0) // 不是组合图
        {
            Image cellImage = getBGZCellImage(a[0]);
            if (cellImage != null) {
                if (clip)
                    g.setClip(0,0,worldDate.WIDTH,worldDate.HEIGHT);
                DrawImage(g, cellImage, x, y, 0, 0, a[4], a[5], a[6]);
            }
        }
        else if (a[1] == 1) // 组合图
        {
            // The composite table is read without a null check, so every type-1 cell in a layer
            // must have a compose.bin entry.
            Object[] ob = (Object[]) WorldDate.composeMapData.get(new Integer(a[0]));
            short[] cellInfo = (short[]) ob[0];
            short[] data = (short[]) ob[1];
            drawLayer3(g, x, y, cellInfo[0], cellInfo[1], (byte) a[6], data, clip);
        }
        else {// 动画不绘制

        }
    }

    /**
     * 
     * 组合图绘制
     * 
     * @param g
     * @param x
     * @param y
     * @param w
     * @param h
     * @param tran
     *            转换
     * @param a
     *            图片与坐标点
     * @param clip
     */
    public void drawLayer3(Graphics g, int x, int y, int w, int h, byte tran, short[] a,
            boolean clip)
    {

        // Each part takes four values: image id, x offset, y offset, transform. A part whose image
        // or size record is missing ends the loop, so no later part of that composite is drawn.
        for (int j = 0; j < a.length / 4; j++) {
            Image cellImage = getBGZCellImage(a[j * 4]);
            short[] cellInfo = getBgzData(a[j * 4]);
            if (cellImage == null || cellInfo == null) {
                break;
            }
            byte ctran = (byte) a[j * 4 + 3];
            int cx = a[j * 4 + 1];
            int cy = a[j * 4 + 2];

            // For a mirrored composite each part's transform flips (2 becomes 0, anything else 2)
            // and its x is reflected. Example: composite width 80, part x 10, part width 20 gives
            // cx 80 - 10 - 20 = 50.
            if (tran == 2) {// 合成图镜象处理
                if (ctran == 2) // 重新定义镜象值
                {
                    ctran = 0;
                }
                else
                    ctran = 2;
                cx = w - cx - cellInfo[0];
            }
            if (clip)
                g.setClip(0,0,worldDate.WIDTH,worldDate.HEIGHT);
            DrawImage(g, cellImage, x + cx, y + cy, 0, 0, cellInfo[0], cellInfo[1], ctran);
        }
    }

    /**
     * 
     * 绘制半透明层
     * 
     * @param g
     * @param x
     * @param y
     * @param draw
     */
    void drawHalfCarmack(Graphics g, int x, int y, Vector draw, boolean clip)
    {
        // Offsets every cell by the strip's map origin (x, y), so the strip's rectangle lands at
        // (0, 0) of the strip image.
        for (int i = 0; i < draw.size(); i++) {
            int[] a = (int[]) draw.elementAt(i);
            drawLayer2(g, a[2] - x, a[3] - y, a, clip);
        }
    }

    /** 缓存区更新 */
    private void Uptate(int screenX, int screenY)
    {

        // Keeps FullScreenImage as a ring buffer where map pixel (mx, my) is stored at (mx %
        // CDB_W, my % CDB_H), so scrolling only redraws the newly exposed strips. On initCarmack
        // the whole view is rebuilt one rw-wide column at a time through the column strip.
        if (initCarmack) // 直接传送处理
        {
            int bx, by, x1, y1, step = WorldDate.rw;
            dealLayer1(worldDate.HalfVector, drawHalf, screenX, screenY, CDB_W, CDB_H, false);
            // Where the view's left edge falls in the buffer. Example: CDB_W 240 and screenX 500
            // give 20, so map x 500 is stored at buffer x 20 and map x 720 wraps to 0.
            int sx = screenX % CDB_W;
            if (Quality.gameQuality.isCarmack) {
                sg.setColor(0x000000);
                sg.fillRect(0, 0, CDB_W, CDB_H);
            }
            // Each pass renders one rw-wide column of map into g1, then copies it into the buffer
            // in two vertical pieces split at the wrap row screenY % CDB_H.
            for (int i = screenX; i < CDB_W + screenX; i += step) {
                x1 = i;
                y1 = screenY;
                int cw = step;
                bx = i % CDB_W;
                by = screenY % CDB_H;

                // 放大区域延迟画图：减少画图次数
                drawLayer0(g1, x1, y1, step, CDB_H);

                // 半透画图2gz
                drawHalfCarmack(g1, x1, y1, drawHalf, false);

                // A column that straddles sx is cut short at sx. One that runs past the buffer's
                // right edge is cut at CDB_W, and its overflow is copied to buffer x 0.
                if (bx < sx && bx + step > sx) {
                    cw = sx - bx;
                }
                else {
                    if (sx > 0 && bx < CDB_W && bx + step > CDB_W) {
                        cw = CDB_W - bx;
                        DrawImage(sg, memoryImage[0], 0, by, CDB_W - bx, 0, step - cw,
                                CDB_H - screenY % CDB_H, 0);
                        DrawImage(sg, memoryImage[0], 0, 0, CDB_W - bx, CDB_H - screenY
                                % CDB_H, step - cw, screenY % CDB_H, 0);
                    }
                }
                // Top piece: strip rows from 0 go to buffer y by and below. Bottom piece: the
                // remaining strip rows go to y 0. Example: CDB_H 320, screenY 100: 220 rows land
                // at y 100, then rows 220 to 319 land at y 0 to 99.
                DrawImage(sg, memoryImage[0], bx, by, 0, 0, cw, CDB_H - screenY
                        % CDB_H, 0);
                DrawImage(sg, memoryImage[0], bx, 0, 0, CDB_H - screenY % CDB_H, cw,
                        screenY % CDB_H, 0);

            }
            // oldx and oldy now describe what the buffer holds; the incremental branches below
            // measure scrolling from them.
            initCarmack = false;
            oldx = screenX;
            oldy = screenY;
            return;
        }

        // Horizontal scroll redraws only the columns between the old and new edges. Moving left
        // draws map x from screenX at buffer x screenX % CDB_W. Moving right draws from oldx +
        // CDB_W into the slot the departed columns left. Example: CDB_W 240, oldx 230, screenX
        // 240: map x 470 to 479 go to buffer x 230.
        if (screenX != oldx) {
            int oldclipX = oldx % CDB_W;
            int oldclipY = oldy % CDB_H;
            int clipX = screenX % CDB_W;
            int bx = oldclipX;
            int by = oldclipY;
            int x1, y1;
            if (screenX < oldx) {
                bx = clipX;
                x1 = screenX;
            }
            else {
                x1 = oldx + CDB_W;
            }
            y1 = oldy;
            int step = Methods.abs(screenX - oldx);

            // 放大区域延迟画图：减少画图次数
            drawLayer0(g1, x1, y1, step, CDB_H);
            // The half layer is re-culled to this strip alone, so drawHalf holds only strip cells
            // after this call.
            dealLayer1(worldDate.HalfVector, drawHalf, x1, y1, step, CDB_H, false);
            // 半透画图2gz
            drawHalfCarmack(g1, x1, y1, drawHalf, false);
            DrawImage(sg, memoryImage[0], bx, by, 0, 0, step, CDB_H - oldy % CDB_H, 0);
            DrawImage(sg, memoryImage[0], bx, 0, 0, CDB_H - oldy % CDB_H, step, oldy
                    % CDB_H, 0);
            // A strip starting less than rw before the buffer's right edge is drawn again shifted
            // left by CDB_W, so the part past the edge appears at the buffer's left.
            if (bx < CDB_W && WorldDate.rw + bx > CDB_W) {
                bx -= CDB_W;

                DrawImage(sg, memoryImage[0], bx, by, 0, 0, step, CDB_H - oldy
                        % CDB_H, 0);
                DrawImage(sg, memoryImage[0], bx, 0, 0, CDB_H - oldy % CDB_H, step,
                        oldy % CDB_H, 0);
            }
        }
        // oldx is updated before the vertical pass so the row strip is drawn at the new horizontal
        // position, covering both axes when the camera moves diagonally.
        oldx = screenX;
        // Vertical scroll mirrors the horizontal case with rows: moving up draws from screenY, and
        // moving down draws from oldy + CDB_H, into a strip CDB_W wide and as tall as the distance
        // moved.
        if (screenY != oldy) {
            int oldclipX = oldx % CDB_W;
            int oldclipY = oldy % CDB_H;
            int clipY = screenY % CDB_H;
            int bx = oldclipX;
            int by = oldclipY;
            int x1, y1;
            x1 = oldx;
            if (screenY < oldy) {
                by = clipY;
                y1 = screenY;
            }
            else {
                y1 = oldy + CDB_H;
            }
            
            int step = Methods.abs(screenY - oldy);

            // 放大区域延迟画图：减少画图次数
            drawLayer0(g2, x1, y1, CDB_W, step);
            dealLayer1(worldDate.HalfVector, drawHalf, x1, y1, CDB_W, step, false);
            // 半透画图2gz
            drawHalfCarmack(g2, x1, y1, drawHalf, false);
            // The row strip is split at the buffer's wrap column: first from bx to the right edge,
            // then the rest at x 0.
            DrawImage(sg, memoryImage[1], bx, by, 0, 0, CDB_W - oldx % CDB_W, step, 0);
            DrawImage(sg, memoryImage[1], 0, by, CDB_W - oldx % CDB_W, 0, oldx % CDB_W,
                    step, 0);

            // Same right-edge wrap as for columns, applied downward: a strip starting less than rw
            // above the bottom edge is repeated shifted up by CDB_H.
            if (by < CDB_H && WorldDate.rw + by > CDB_H) {
                by -= CDB_H;
                DrawImage(sg, memoryImage[1], bx, by, 0, 0, CDB_W - oldx % CDB_W, step,
                        0);
                DrawImage(sg, memoryImage[1], 0, by, CDB_W - oldx % CDB_W, 0, oldx
                        % CDB_W, step, 0);
            }

        }
        oldy = screenY;
    }

    /** 绘制顺序 显示方式 */
    void drawBuffer(Graphics g, Image screenImage, int screenX, int screenY)
    {
        // Unrolls the ring buffer onto the screen in four blits. Example: CDB_W 240, CDB_H 320,
        // screenX 500, screenY 100 give x 20, y 100. The buffer region from (20,100), 220 by 220
        // in size, goes to the screen's top-left, and the 20-wide column from (0,100) goes to the
        // right of it, and so on.
        int x = screenX % CDB_W;
        int y = screenY % CDB_H;
        // 先画左上角
        DrawImage(g, screenImage, 0, 0, x, y, CDB_W - x, CDB_H - y, 0);
        // 右上角
        DrawImage(g, screenImage, CDB_W - x, 0, 0, y, x, CDB_H - y, 0);
        // 左下
        DrawImage(g, screenImage, 0, CDB_H - y, x, 0, CDB_W - x, y, 0);
        // 右下
        DrawImage(g, screenImage, CDB_W - x, CDB_H - y, 0, 0, x, y, 0);
    }

    /** 根据地图内容来初始化传送区域 */
    static void intTransArea()
    {
        // Rebuilds the drawable Area list, one Area per TransferArea of the current map; goToMap
        // runs it right after the new WorldDate is initialised.
        Area.TransferVector.removeAllElements();
        for (int i = 0; i < TransferArea.TansferV.size(); i++) {
            TransferArea areaDate = (TransferArea) TransferArea.TansferV.elementAt(i);
            Area area = new Area(areaDate);
            Area.TransferVector.addElement(area);
        }
    }

    /** 根据地图内容初始化特效 */
    static void initLight()
    {
        // Turns each EffectVector record {id, x, y} into a LightStaticEffect with its action
        // loaded.
        LightStaticEffect.lightEffect.removeAllElements();
        for (int i = 0; i < map.worldDate.EffectVector.size(); i++) {
            short[] date = (short[]) map.worldDate.EffectVector.elementAt(i);

            LightStaticEffect light = new LightStaticEffect();
            light.id = date[0];
            light.x = date[1];
            light.y = date[2];
            light.getAction();
            LightStaticEffect.lightEffect.addElement(light);
        }
        // The records are consumed, so a second call on the same map would find none and leave
        // lightEffect empty.
        map.worldDate.EffectVector.removeAllElements();
    }

    public static void addDownloadRequest()
    {
        // Preloads the two background tiles for the map's cellType into worldImage, ids
        // 2*(cellType-1) and the next one; for example cellType 3 loads 4 and 5. As in flashBack,
        // nothing is loaded in buffer mode or when cellType is 0 or less.
        if (Quality.gameQuality.isCarmack||map.worldDate.cellType<=0)
            return;
        int id = (map.worldDate.cellType-1) * 2;
        for (int i = 0; i < 2; i++) {
            getImage(id + i, worldImage, "/map/");
        }

    }

    /**
	 * 切换地图
	 * 
	 */
    public static synchronized void goToMap(TransferArea area)
    {
        // Synchronized, so testFly and the network reply can't switch maps at the same time.
        // mapinit stays false for the whole switch and is restored in finally, also after the
        // early return or an exception.
        mapinit = false;
        try {
            // When the target is the map already loaded, only the player and camera are reset
            // below.
            if (area.targetID != secenId) {
                byte[] tmap = WorldDate.getMap(area.targetID);

                // Map bytes not stored yet: the area is remembered, mapMomory is emptied, and
                // command 4 asks the server for the map; doResponse stores the bytes and calls
                // this method again.
                if (tmap == null) {
                    currentArea = area;
                    WorldDate.mapMomory = "";
                    Methods.httpConnector.asyncRequest(map, 4);
                    return;
                }
                // closeMap empties the static sprite, effect, swap and cache collections before a
                // fresh World and WorldDate replace the old ones.
                map.closeMap(); // 关闭地图，
                map = null;
                map = new World();
                map.worldDate = new WorldDate();
                map.worldDate.init(tmap);
                // Makes methods1 pre-render the new map once on Android.
                androidFlashMap = true;
                addDownloadRequest(); // 预加载缓存资源
                map.flashBack(); // 初始化背景数据
                intTransArea(); // 初始化地图传送区域
                initLight(); // 初始化地图环境特效
                // Follows preScreen links to the bottom screen; if that is a ModelGameScreen, the
                // midlet returns to the game screen.
                GameMidlet midlet = GameMidlet.getInstance_2();
                Composite tempScreen = GameMidlet.currentScreen;
                while (tempScreen != null) {
                    if (tempScreen.preScreen == null)
                        break;
                    tempScreen = tempScreen.preScreen;
                }
                if (tempScreen instanceof ModelGameScreen)
                    midlet.backGameScreen();
                // Both take the new id. With flyData no longer -1, a transfer area at the arrival
                // tile cannot fire until testFly has counted eleven calls outside all areas.
                secenId = area.targetID; // 切换地图后ID号改变
                flyData = area.targetID;
                Role.selfRole.paths.removeAllElements();
            }
            // The player is placed on the target tile, nextX and nextY are set to the new pixel
            // position, the camera is centred, and both redraw flags are raised.
            Role.selfRole.setPosition(area.targetI, area.targetJ, Role.selfRole.aimD);
            Role.selfRole.nextX = Role.selfRole.x;
            Role.selfRole.nextY = Role.selfRole.y;
            map.setScreen(Role.selfRole.x, Role.selfRole.y);

            initCarmack = true;// 允许地图传送
            flashMap = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mapinit = true;

        }
    }

    /**
     * 
     * 初始化屏幕背景
     * 
     */
    public void flashBack()
    {
        // Builds backImage by tiling two images over the screen: even columns use back1 and odd
        // columns back2, with odd rows drawn using transform 1. Counts round up, so SW 240 with
        // 64-wide tiles needs 4 columns.
        if (Quality.gameQuality.isCarmack||map.worldDate.cellType<=0) {
            backImage = null;
        }
        else {
            int id = (map.worldDate.cellType-1) * 2;
            Image back2 = getImage(id + 1, worldImage, "/map/");
            Image back1 = getImage(id, worldImage, "/map/");
            // If either tile is missing, backImage is left as it was, which may be the previous
            // map's background or null.
            if (back1 != null && back2 != null) {
                if (backImage == null) {
                    backImage = Image.createImage(SW, SH);
                }
                Graphics g = backImage.getGraphics();
                Image img;
                int cw = back1.getWidth();
                int ch = back1.getHeight();
                int len = (SW / cw + (SW % cw > 0 ? 1 : 0));
                int row = SH / ch + (SH % ch > 0 ? 1 : 0);
                for (int i = 0; i < len; i++) {
                    if (i % 2 == 0) {
                        img = back1;
                    }
                    else {
                        img = back2;
                    }
                    for (int j = 0; j < row; j++) {
                        DrawImage(g, img, i * cw, j * ch, 0, 0, cw, ch, j % 2 == 0 ? 0 : 1);
                    }
                }
            }
        }
    }

    /**
     * 初始化地图显示坐标,使人物尽量处于屏幕中心
     * 
     * @param x
     *            人的X坐标
     * @param y
     *            人的y坐标
     */
    public void setScreen(int x, int y)
    {
        // Centres the view on (x, y), clamped to between 0 and the map width minus SW; a map no
        // wider than the screen pins it at 0. Example: 1000-pixel map, SW 240: x 60 gives 0, x 500
        // gives 380, and x 950 gives 760. The vertical axis below works the same way.
        if (SW >= worldDate.width * WorldDate.rw) // 宽不满足整屏
        {
            screenX = 0;
        }
        else {
            if (x < SW / 2)
            {
                screenX = 0;
            }
            else if (x >= (worldDate.width * WorldDate.rw) - SW / 2) {
                screenX = (short)(worldDate.width * WorldDate.rw -SW);
            }
            else
                screenX = (short)(x - SW / 2);
        }

        if (SH >= worldDate.height * WorldDate.rw) // 高不满足整屏
        {
            screenY = 0;
        }
        else {
            if (y < SH / 2)
            {
                screenY = 0;
            }
            else if (y >= (worldDate.height * WorldDate.rw ) - SH / 2) {
                screenY = (short)(worldDate.height * WorldDate.rw  - SH);
            }
            else
                screenY = (short)(y - SH / 2);
        }

    }

    public void closeMap()
    {

        // Empties the per-map state held in statics across this class and the sprite, NPC, effect,
        // swap and transfer-area classes, as well as the layer-two and NPC action image caches.
        closeMap = true;
        bgzDate.clear();
        ActionGroup.npcActionImage.clear();
        bgzImage.clear();
        Role.nextTargetUs.removeAllElements();
        Role.selfRole.paths.removeAllElements();
        if (Role.selfRole.target != null) {
            Role.selfRole.target = null;
        }

        oldnearUser.removeAllElements();
        tempNearUser.removeAllElements();
        oldnearNpc.removeAllElements();
        tempNearNpc.removeAllElements();
        nearNpc.removeAllElements();
        UserInfo.userCache.clear(); // 附近玩家信息删除缓存

        drawUser.removeAllElements();
        nearUser.removeAllElements();
         // A following player leaves its leader and queues request 108 with a null handler.
         if (Role.selfRole.isFollow) {
        	 Sprite.leader = null;
        	 Role.selfRole.isFollow = false;
             GF.queueRequest(null, 108);
        }
        /**
         * 删除缓存的数据
         * 
         */
        if (worldDate != null) {
            worldDate.clear();
        }
        drawHalf.removeAllElements();
        drawCellV.removeAllElements();

        Npc.npcs.removeAllElements();
        NpcInfo.npcInfoVector.removeAllElements();
        NpcInfo.npcModels.removeAllElements();
        // 关闭地图，删除传送区域数据
        Area.TransferVector.removeAllElements();
        LightStaticEffect.lightEffect.removeAllElements();

        LightSceneEffect.LightScene.removeAllElements();
        // 关闭地图，删除互动点数据
        SwapInfo.swapInfoVector.removeAllElements();
        Swap.swapV.removeAllElements();
        TransferArea.TansferV.removeAllElements();

    }

    // ================================= 接口重写=========================
    @Override
    public void render(Graphics g)
    {
        // A camera change since the last frame marks the map for redraw and records the new
        // position; shock reads this record to jitter only while the camera is still.
        if (screenTX != screenX || screenTY != screenY) {
            flashMap = true;
            screenTX = screenX;
            screenTY = screenY;
        }

        // The buffer method needs the strip buffers; when g1 is null, the full-screen method runs
        // even in buffer mode.
        if (Quality.gameQuality.isCarmack && g1 != null) {
            methods2(g);
        }
        else {
            methods1(g);
        }

        // On maps smaller than the screen, the area to the right of and below the map is filled
        // black.
        if (worldDate.WIDTH < SW) {
            g.setColor(0x000000);
            g.fillRect(worldDate.WIDTH, 0, SW - worldDate.WIDTH, worldDate.HEIGHT);
        }
        if (worldDate.HEIGHT < SH) {
            g.setColor(0x000000);
            g.fillRect(0, worldDate.HEIGHT, worldDate.WIDTH, SH - worldDate.HEIGHT);
        }
    }

    @Override
    public void dispose()
    {

    }

   /**
    * Per-tick logic: ages static lights, then either advances buffs and casting (running) or only
    * refreshes the nearby sprites (paused). It then ticks cooldowns, drains the queued messages,
    * and runs the game screen's own logic.
    */
   @Override
   public void operation()
    {
        // ============================== 烟雾跑动，光影消退.
       GameMidlet.getInstance_2();
       // Elapsed time is taken as System.currentTimeMillis() minus engine.interval, and the same
       // difference is applied in each timer method below.
       long interval = GameMidlet.engine.interval;
       setLightSceneTime(interval);
       GameMidlet.getInstance_2();
       if(!GameMidlet.engine.pause)
       {
           setGuild(interval);
       }else{
           getNearRole();
       }       
       setCoolTime(interval);
       
        // ============================== 要显示的消息列表
        addMessage();
        
        if (ModelGameScreen.gameScreen != null) {
            GameMidlet.getInstance_2();
            // While paused setGuild does not run, but the player's walking animation is still
            // updated before the screen logic.
            if (GameMidlet.engine.pause) {
              Role.selfRole.setPath();
            }
            ModelGameScreen.gameScreen.operation();
        }

    }

    private void setLightSceneTime(long interval) {
    	//---------------------------------烟雾和光影.
        long current = System.currentTimeMillis();
        // A light first counts down delayTime, floored at 0. Only once that reaches 0 does time
        // decrease, and only for lights with maxTime above 1.
        for (int i = 0; i < LightStaticEffect.lightEffect.size(); i++) {
            LightStaticEffect light = (LightStaticEffect) LightStaticEffect.lightEffect
                    .elementAt(i);
            if (light.delayTime > 0) {

                light.delayTime -= (current - interval);
                if (light.delayTime < 0) {
                    light.delayTime = 0;
                }

            }
            else if (light.maxTime > 1) {
                light.time -= (current - interval);
            }
        }
	}
    
	private void setGuild(long interval) {
    	//---------------------------------更新吟唱进度和BUF持续时间.
        long current = System.currentTimeMillis();
        // Only sprites in drawUser, meaning those added for drawing this frame, have their buffs
        // and casting advanced.
        for (int i = 0; i < drawUser.size(); i++) {
            Mobile mo = (Mobile) drawUser.elementAt(i);
            if (mo instanceof Sprite) {
                Sprite sp = (Sprite) mo;
                
                setBufferTime(sp,(int)(current - interval));
                
                // Casting time accumulates until it reaches maxTime, and then progress ends. For
                // the player's own type-1 cast the requested skill action starts, and the effect
                // is applied either to the player or to the target. Skill id 0 uses the plain
                // positive action.
                if (sp.guild.progress) {
                    if (sp.guild.time >= sp.guild.maxTime) { // 吟唱结束

                        sp.guild.progress = false;
                        if (sp.guild.type == 1 && sp == Role.selfRole) {
                            {// 只有自己的吟唱才执行
                                Role.selfRole
                                        .setSkillAction(Role.selfRole.requestSkillID);
                                Skill sk = Skill
                                        .getMySkill(Role.selfRole.requestSkillID);
                                if (sp.target instanceof Sprite) {
                                    Sprite target = (Sprite) sp.target;
                                    // The effect goes on the player when the target has
                                    // relationship 1 and getSkillType matches {1, 3}, or when it
                                    // matches {2} but not {4}; otherwise it goes on the target.
                                    if ((target.relationship == 1 && sk
                                            .getSkillType(new int[] { 1, 3 }))
                                            || sk.getSkillType(new int[] { 2 })
                                            && !sk.getSkillType(new int[] { 4 })) {
                                        if (Role.selfRole.requestSkillID == 0) {
                                            Role.selfRole
                                                    .setPositiveAction(
                                                            UserInfo.myself.profession,
                                                            Role.selfRole.delayFrame,
                                                            Role.selfRole.zb[9]);
                                        }
                                        else {
                                            Role.selfRole
                                                    .setPositiveSkillAction(
                                                            Role.selfRole.requestSkillID,
                                                            UserInfo.myself.profession,
                                                            Role.selfRole.skillDelayFrame,
                                                            Role.selfRole.zb[9]);
                                        }
                                    }
                                    else {
                                        if (Role.selfRole.requestSkillID == 0) {
                                            target
                                                    .setPositiveAction(
                                                            UserInfo.myself.profession,
                                                            Role.selfRole.delayFrame,
                                                            Role.selfRole.zb[9]);
                                        }
                                        else {
                                            target
                                                    .setPositiveSkillAction(
                                                            Role.selfRole.requestSkillID,
                                                            UserInfo.myself.profession,
                                                            Role.selfRole.skillDelayFrame,
                                                            Role.selfRole.zb[9]);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    else {
                        sp.guild.time += (current - interval);
                    }
                }
                else {
                    // Not casting resets the timer, so the next cast starts from 0.
                    sp.guild.time = 0;
                }

            }
        }
	}
	
    private void setCoolTime(long interval) {
    	//---------------------------------添加和删除技能冷却时间.
        long current = System.currentTimeMillis();
        // Adds elapsed time to each active cooldown. When it reaches its length, pastTime is
        // capped at time and the entry leaves CoolingActive, with i-- so the next entry is not
        // skipped.
        for (int i = 0; i < CoolingTime.CoolingActive.size(); i++) {
            CoolingTime cool = (CoolingTime) CoolingTime.CoolingActive.elementAt(i);
            cool.pastTime += (current - interval);
            if (cool.pastTime >= cool.time) { // 冷却时间结束
                cool.pastTime = cool.time;
                CoolingTime.CoolingActive.removeElementAt(i);
                i--;
            }
        }
	}
    private void setBufferTime(Sprite sp,int addTime) {
        
        // Non-continuous buffs count down by addTime and are floored at 0; continuous buffs are
        // not changed, and expired ones are not removed here.
        for (int j = 0; j < sp.buffVector.size(); j++)
        {
            Buffer buf = (Buffer) sp.buffVector.elementAt(j);
            if (!buf.continueBuf)
            {
                buf.time -= addTime;
                if(buf.time < 0)
                    buf.time = 0;
            }
        }
	}
	private void addMessage() {
		//---------------------------------把待显示的消息加入各消息面板
        int step = 0;
        Object[] obs;
        // Moves queued alerts to GF.alert in order. After 21 have been moved in one call, whatever
        // is left is discarded with a log line.
        while (!Methods.message.isEmpty()) {
            step++;
            GF.alert.addMessage((Object[]) Methods.message.firstElement());
            Methods.message.removeElementAt(0);
            if (step > 20) {
                StringUtil.println("AlertMessage error");
                Methods.message.removeAllElements();
                break;
            }
        }
        
        GameMidlet.getInstance_2();
        // While running, the three text queues are drained the same way, at most 21 entries each
        // per call. Entries are {text} or {text, Integer}, and a panel holding more than getMax()
        // + 10 items is cleared entirely.
        if(!GameMidlet.engine.pause)
        {
            step = 0;
            while (!Methods.systemPropMessage.isEmpty()) {
                step++;
                obs = (Object[])Methods.systemPropMessage.firstElement();
                // With systemMessage quality off, prompt messages are still taken from the queue
                // but are never shown.
                if(Quality.gameQuality.systemMessage)
                {
                    if(obs.length ==1)
                        GF.systemPromptMessage.setPageMessage((String)obs[0]);
                    else
                        GF.systemPromptMessage.setPageMessage((String)obs[0],((Integer)obs[1]).intValue());
                    if(GF.systemPromptMessage.tabItems.size()>GF.systemPromptMessage.getMax() + 10)   
                        GF.systemPromptMessage.removeAll();
                }     
                Methods.systemPropMessage.removeElementAt(0);
                if (step > 20) {
                    StringUtil.println("systemPropMessage error");
                    Methods.systemPropMessage.removeAllElements();
                    break;
                }
            }
            
            step = 0;
            while (!Methods.systemPublicMessage.isEmpty()) {
                step++;
                obs = (Object[])Methods.systemPublicMessage.firstElement();
                if(obs.length ==1)
                    GF.systemPublicMessage.setPageMessage((String)obs[0]);
                else
                    GF.systemPublicMessage.setPageMessage((String)obs[0],((Integer)obs[1]).intValue());
                if(GF.systemPublicMessage.tabItems.size()>GF.systemPublicMessage.getMax() + 10)   
                    GF.systemPublicMessage.removeAll();
                Methods.systemPublicMessage.removeElementAt(0);
                if (step > 20) {
                    StringUtil.println("systemPublicMessage error");
                    Methods.systemPublicMessage.removeAllElements();
                    break;
                }
            }
            
            step = 0;
            while (!Methods.scrollMessage.isEmpty()) {
                step++;
                ChatScreen.scrollMess.setPageMessage((String) Methods.scrollMessage
                        .firstElement());
                if(ChatScreen.scrollMess.tabItems.size()>ChatScreen.scrollMess.getMax() + 10)   
                    ChatScreen.scrollMess.removeAll();
                Methods.scrollMessage.removeElementAt(0);
                if (step > 20) {
                    StringUtil.println("scrollMessage error");
                    Methods.scrollMessage.removeAllElements();
                    break;
                }
            }
        }else
        {
            // While paused, all three queues and their panels are emptied, so nothing queued
            // during the pause appears afterwards.
            Methods.systemPropMessage.removeAllElements();
            Methods.systemPublicMessage.removeAllElements();
            Methods.scrollMessage.removeAllElements();
            GF.systemPromptMessage.removeAll();
            GF.systemPublicMessage.removeAll();
            ChatScreen.scrollMess.removeAll();
        }
	}    

    //================================= 与服务器交互区=========================   
    @Override
    public void doResponse(int cmd, DataInputStream dis) throws Exception
    {
        // Command 4 reply: target map id as a short, then targetJ and targetI as bytes, then a
        // short length and that many map bytes. A positive length stores the bytes under the
        // target id before goToMap runs, so goToMap finds them. With length 0, goToMap uses bytes
        // already stored or sends the request again.
        switch (cmd) {
        case 4: // 得到是否飞到下一地图
            TransferArea area = new TransferArea();
            area.targetID = dis.readShort();
            area.targetJ = dis.readByte();
            area.targetI = dis.readByte();

        int mlen = dis.readShort();
        if (mlen > 0) {
            byte[] tmap = new byte[mlen];
            dis.readFully(tmap, 0, tmap.length);
            WorldDate.addMap(area.targetID, tmap);
        }
        goToMap(area);
        break;
        }
    }

    @Override
    public void doRequest(int cmd, DataOutputStream dos) throws Exception
    {
        switch(cmd)
        { 
        case 4:
            // Writes the target id, targetJ and targetI at the same widths the reply uses, then
            // mapMomory as a string; goToMap empties mapMomory before a request for missing map
            // bytes. With no currentArea nothing is written.
            if (currentArea != null) {
                dos.writeShort(currentArea.targetID);
                dos.writeByte(currentArea.targetJ);
                dos.writeByte(currentArea.targetI);

                StringUtil.writeString(dos, WorldDate.mapMomory);
            }
            break;
        }
        
    }
    
}
