package com.talvevan.game.xq.uc;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;
import com.talvevan.game.xq.uc.render.ui.item.DropListItem;
import com.talvevan.game.xq.uc.render.ui.item.LabelItem;
import com.talvevan.game.xq.uc.render.ui.item.custom.TextItem;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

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

	/** Types into the native input form that is showing and presses its OK button. */
	protected void type(String text) {
		ShadowLooper.idleMainLooper();
		ViewGroup form = (ViewGroup) ((ViewGroup) midlet.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText(text);
		((ViewGroup) form.getChildAt(form.getChildCount() - 1)).getChildAt(0).performClick();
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

	/** A field of the current screen, e.g. a control the screen keeps protected. */
	protected Object field(String name) throws Exception {
		for (Class<?> c = screen().getClass(); ; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(screen());
			} catch (NoSuchFieldException e) {
			}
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
