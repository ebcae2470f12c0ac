package com.talvevan.game.xq.uc;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.talvevan.game.xq.uc.render.ui.Composite;
import com.talvevan.game.xq.uc.render.ui.Control;

import java.io.FileOutputStream;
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
