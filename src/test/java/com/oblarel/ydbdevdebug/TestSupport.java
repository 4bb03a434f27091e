package com.oblarel.ydbdevdebug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import services.example.OpenServiceServer;

/** Starts the maker's server stand-in once and runs the main looper until a condition holds. */
public final class TestSupport {
	private static boolean started;

	public static void startServer() {
		if (!started) {
			try {
				OpenServiceServer.start(new File("stubs/services/example/data"));
			} catch (UncheckedIOException alreadyRunning) {
				// another sandbox of this JVM started it
			}
			started = true;
		}
		hostActivityGroups();
	}

	/**
	 * The host's part for ActivityGroup tabs: Robolectric's ActivityThread has no system context for the
	 * SDK-sandbox check of embedded activities, so that check is switched off as on older Android.
	 */
	public static void hostActivityGroups() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		try {
			Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			field.set(null, flags);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
