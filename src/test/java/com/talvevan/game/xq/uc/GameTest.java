package com.talvevan.game.xq.uc;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvevan.game.xq.uc.model.UserInfo;
import com.talvevan.game.xq.uc.render.scene.Npc;
import com.talvevan.game.xq.uc.render.scene.Role;
import com.talvevan.game.xq.uc.render.scene.Sprite;
import com.talvevan.game.xq.uc.render.scene.World;
import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.composite.MessageRectComposite;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.PageCardItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.GoodsItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;
import com.talvevan.game.xq.uc.render.ui.screen.ModelGameScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceProScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ChioceRoleScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.NpcScreen;
import com.talvevan.game.xq.uc.render.ui.screen.javaScreen.ServerScreen;
import com.talvevan.game.xq.uc.util.ImageUtil;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;
import server.StubServer;

/** Starts the game as the host does and drives it as a user: taps, keys, waiting for the game loop. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected GameMidlet midlet;
	protected GameEngine engine;

	/** Creates the activity, plays the host's part (surfaceCreated) and waits for the first real screen. */
	protected void start() {
		midlet = Robolectric.buildActivity(GameMidlet.class).setup().get();
		engine = GameMidlet.engine;
		engine.surfaceCreated(engine.getHolder());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GameMidlet.currentScreen != null && !(GameMidlet.currentScreen
						instanceof com.talvevan.game.xq.uc.render.ui.screen.javaScreen.LogoScreen);
			}
		});
	}

	@After
	public void stopGame() {
		if (engine != null)
			engine.stoped = true;
		ManageRun.isClosed = true;
		ManageRun.cmd = -1;
		StubServer.stop();
	}

	/** UC sign-in from the program's start, stand-in servers up: ends on the server screen. */
	protected void login() throws Exception {
		StubServer.start();
		start();
		tap(item("land"));
		waitScreen(ServerScreen.class);
	}

	/** From the server screen: refreshes the list (center 150), enters its first server (game 1). */
	protected void chooseServer() throws Exception {
		ok();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !GF.serverList.isEmpty() && !GF.waitStart;
			}
		});
		ok();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen() instanceof ChioceProScreen || screen() instanceof ChioceRoleScreen;
			}
		});
	}

	/** From the profession screen: the default profession, the given name (cmd 2); ends on the role screen. */
	protected void createRole(String name) throws Exception {
		ok();
		tap(item("inputName"));
		type(name);
		ok();
		waitScreen(ChioceRoleScreen.class);
	}

	/** From the start to the game screen, map loaded, with a new role "阿飞" on a fresh stand-in. */
	protected void enterWorld() throws Exception {
		login();
		chooseServer();
		createRole("阿飞");
		tap(item(GameMidlet.isAndroid ? "enter" : "leftButton"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen() instanceof ModelGameScreen && World.map.worldDate.mapId > 0 && !GF.waitStart;
			}
		});
	}

	/** Taps the sprite until it is the target, then once more: the role walks up to it and its screen opens (NpcScreen,
	 * a task, the player menu ...). Walks towards it first until it is well on the screen. */
	protected void press(final Sprite sp) throws Exception {
		waitFor(() -> sp.x > 0);
		for (int k = 0; k < 4; k++) {
			int x = sp.x - World.screenX, y = sp.y - World.screenY, cx = Math.min(Math.max(30, x), ImageUtil.SW - 30);
			if (cx == x && y == Math.min(Math.max(60, y), ImageUtil.SH - 30))
				break;
			tap(cx, Math.min(Math.max(60, y), ImageUtil.SH - 30));
			waitFor(() -> Role.selfRole.paths.isEmpty());
		}
		waitFor(() -> World.drawUser.contains(sp));
		int x = sp.getX() - World.screenX + sp.getWidth() / 2, y = sp.getY() - World.screenY + sp.getHeight() - 1;
		for (int k = 0; k < screen().children.size(); k++) { // a point of the figure under no button
			Control c = (Control) screen().children.elementAt(k);
			if (c.getVisible() && c.collidesWith(x, y)) {
				y--;
				k = -1;
			}
		}
		for (int k = 0; k < 5 && Role.selfRole.target != sp; k++)
			tap(x, y);
		tap(x, y);
		waitFor(() -> !(screen() instanceof ModelGameScreen));
	}

	/** press on the NPC of that id. */
	protected void talkTo(int id) throws Exception {
		press(Npc.getNpc(id));
	}

	/** Taps the NPC dialog's row of the function with this title, once the dialog shows its rows. */
	protected void npcFunction(String title) throws Exception {
		waitFor(() -> screen() instanceof NpcScreen && item("mess") != null && !((Composite) item("mess")).tabItems.isEmpty());
		frames(2);
		java.util.Vector rows = ((Composite) item("mess")).tabItems;
		for (int i = 0; i < rows.size(); i++) {
			Object f = ((MessageRectComposite) rows.elementAt(i)).getObject();
			if (f != null && title.equals(field(f, "title")))
				tap((Control) rows.elementAt(i));
		}
	}

	/** Taps the screen's confirming button: "ok" on the Android screens, the left soft button on the J2ME ones. */
	protected void ok() throws Exception {
		tap(item(GameMidlet.isAndroid ? "ok" : "leftButton"));
	}

	/** Android system menu (bottom bar) button i: 0 任务 ... 2 技能, 5 角色. */
	protected void menu(int i) throws Exception {
		if (!(Boolean) field(screen(), "showSystemMenu"))
			tap(item("system"));
		tap(((Control[]) field(field(screen(), "systemComposite"), "imgs"))[i]);
	}

	/** Taps tab i of the current screen's page card "page". */
	protected void tab(int i) throws Exception {
		PageCardItem p = (PageCardItem) item("page");
		int s = (Integer) field(p, "Stringsize");
		tap((Integer) field(p, "titlex") + i * (s + 1) + s / 2, p.getY() + p.getH() / 2);
	}

	/** The control in the current screen's field of that name (declared in its class or a superclass). */
	protected Control item(String name) throws Exception {
		return (Control) field(screen(), name);
	}

	/** The value of an object's field of that name (declared in its class or a superclass), or null. */
	protected static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		return null;
	}

	/** The first control in the current screen's item tree showing that text (its lable, label, Label or text). */
	protected Control find(String text) throws Exception {
		return find(screen(), text);
	}

	private Control find(Composite in, String text) throws Exception {
		for (int i = 0; i < in.children.size(); i++) {
			Control c = (Control) in.children.elementAt(i);
			for (String f : new String[] { "lable", "label", "Label", "text" })
				if (text.equals(field(c, f)))
					return c;
			if (c instanceof Composite && (c = find((Composite) c, text)) != null)
				return c;
		}
		return null;
	}

	/** The first item icon in the current screen showing an item of that name. */
	protected GoodsItem goods(String name) throws Exception {
		return goods(screen(), name);
	}

	private GoodsItem goods(Composite in, String name) throws Exception {
		for (int i = 0; i < in.children.size(); i++) {
			Control c = (Control) in.children.elementAt(i);
			if (c instanceof GoodsItem && ((GoodsItem) c).p != null && name.equals(((GoodsItem) c).p.item.name))
				return (GoodsItem) c;
			if (c instanceof Composite && (c = goods((Composite) c, name)) != null)
				return (GoodsItem) c;
		}
		return null;
	}

	/** Requests on the game connection still waiting for their reply, but the keep-alive's (ManageRun.cmd, every 2 s). */
	protected int pending() throws Exception {
		Field f = com.talvevan.game.xq.uc.net.SocketConnector.class.getDeclaredField("requestsTable");
		f.setAccessible(true);
		int n = 0;
		for (Object r : ((java.util.Hashtable<?, ?>) f.get(com.talvevan.game.xq.uc.util.Methods.httpConnector)).values())
			if (!((Object[]) r)[1].equals(ManageRun.cmd))
				n++;
		return n;
	}

	/** The stand-in's state of the role played. */
	protected GameServer.Role me() {
		return StubServer.game.online(UserInfo.myself.id);
	}

	/** Waits until every request on the game connection is answered and the answers are drawn. */
	protected void idle() {
		frames(1);
		waitFor(() -> pending() == 0 && !GF.waitStart);
		frames(2);
	}

	/** Types into the native input screen that a tapped text field opened, and confirms it ("确定"). */
	protected void type(String text) {
		ShadowLooper.idleMainLooper();
		ViewGroup form = (ViewGroup) ((ViewGroup) midlet.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(text);
		((ViewGroup) form.getChildAt(form.getChildCount() - 1)).getChildAt(0).performClick();
		frames(2);
	}

	protected void waitFor(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (cond.call())
					return;
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out; screen " + GameMidlet.currentScreen);
	}

	protected void waitScreen(final Class<?> c) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.isInstance(GameMidlet.currentScreen);
			}
		});
	}

	/** Lets the game loop run a few frames. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(GameEngine.CIRCULATION);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void tap(int x, int y) {
		engine.pointerPressed(x, y);
		frames(1);
		engine.pointerReleased(x, y);
		frames(2);
	}

	protected void tap(Control c) {
		tap(c.getX() + c.getW() / 2, c.getY() + c.getH() / 2);
	}

	protected void key(int code) {
		engine.keyPressed(code);
		engine.keyReleased(code);
		frames(2);
	}

	/** Taps the text field (or the account drop-down's text part) with this TextItem id and types into it. */
	protected void enter(int id, String text) {
		Control c = input(screen(), id);
		if (c == null)
			fail("no text field " + id);
		tap(c.getX() + 10, c.getY() + c.getH() / 2);
		type(text);
	}

	private Control input(Composite s, int id) {
		for (int i = 0; i < s.tabItems.size(); i++) {
			Control c = (Control) s.tabItems.elementAt(i);
			TextItem t = c instanceof DropListItem ? ((DropListItem) c).input : c instanceof TextItem ? (TextItem) c : null;
			if (t != null && t.id == id)
				return c;
			if (c instanceof Composite && (c = input((Composite) c, id)) != null)
				return c;
		}
		return null;
	}

	/** The message the alert shows, or null. */
	protected String alert() {
		return GF.alert.messageVector.isEmpty() ? null : (String) ((Object[]) GF.alert.messageVector.firstElement())[0];
	}

	/** Confirms the alert shown and waits for the answers. */
	protected void confirm() throws Exception {
		tap((Control) field(GF.alert, "leftCommand"));
		idle();
	}

	/** The text of all labels the composite shows. */
	protected String shownText(Composite c) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < c.children.size(); i++) {
			Object o = c.children.elementAt(i);
			if (o instanceof LabelItem)
				b.append(((LabelItem) o).getLabel()).append('\n');
			else if (o instanceof Composite)
				b.append(shownText((Composite) o));
		}
		return b.toString();
	}

	protected Composite screen() {
		return GameMidlet.currentScreen;
	}

	/** Number of distinct colours in the last frame; saves it as a PNG under target/. */
	protected int frameColours(String name) throws Exception {
		frames(3);
		Bitmap b = engine.getFrame();
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		java.util.HashSet<Integer> colours = new java.util.HashSet<Integer>();
		for (int y = 0; y < b.getHeight(); y += 4)
			for (int x = 0; x < b.getWidth(); x += 4)
				colours.add(b.getPixel(x, y));
		return colours.size();
	}
}
