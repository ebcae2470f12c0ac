/*
 * Runs tests under Robolectric with a sandbox class loader that also loads javax.microedition
 * classes. createClassLoaderConfig wraps Robolectric's default configuration in Config, which
 * copies the default's instance state by reflection and then changes only which classes are
 * acquired and how configurations compare.
 */
package com.talvevan.game.xq.uc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox; the MIDP layer extends Android classes, so it must be.
 */
public class MidpRunner extends RobolectricTestRunner {
	public MidpRunner(Class<?> c) throws InitializationError {
		super(c);
	}

	static class Config extends InstrumentationConfiguration {
		Config(InstrumentationConfiguration base) {
			// The empty collections and null are placeholders; the loop below overwrites them with
			// the base configuration's values.
			super(Collections.emptyMap(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
					Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null);
			try {
				// Static fields are skipped because they belong to the class, not to the base
				// instance being copied.
				for (Field f : InstrumentationConfiguration.class.getDeclaredFields())
					if (!Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						f.set(this, f.get(base));
					}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public boolean shouldAcquire(String name) {
			// && binds before ||, so javax.microedition.lcdui.Canvas is acquired here, while
			// javax.microedition.khronos.opengles.GL10 is left to super's rules.
			return name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos.")
					|| super.shouldAcquire(name);
		}

		/** One sandbox per test: each test starts the program afresh, with its own statics. */
		@Override
		public boolean equals(Object o) {
			return this == o;
		}

		@Override
		public int hashCode() {
			// Identity hash matches the identity equals above, so no two configurations share a
			// hash bucket by value.
			return System.identityHashCode(this);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
		return new Config(super.createClassLoaderConfig(m));
	}
}
