/*
 * Shared Robolectric setup. It starts the local OpenServiceServer once, switches off the
 * SDK-sandbox flag so tab activities can be embedded, and opens the main screen. Helpers then
 * reach into web view shadows and drive the main looper. Tests call mainScreen or startServer
 * before anything else. waitFor polls a condition while advancing the looper, so both posted work
 * and background threads can progress.
 */
package com.oblarel.ydbdevdebug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.oblarel.ydbdevdebug.activity.ZitianNewsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import services.example.OpenServiceServer;

/** Starts the maker's server stand-in once and runs the main looper until a condition holds. */
public final class TestSupport {
	/**
	 * Static per loaded class. Each Robolectric sandbox loads its own copy, so a later sandbox
	 * still tries to start a server that may already run.
	 */
	private static boolean started;

	public static void startServer() {
		if (!started) {
			try {
				OpenServiceServer.start(new File("stubs/services/example/data"));
			} catch (UncheckedIOException alreadyRunning) {
				// another sandbox of this JVM started it
			}
			// Set even after the exception, so this sandbox does not try again.
			started = true;
		}
		// Runs on every call, outside the once-only guard.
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
			// The static FEATURE_FLAGS field is replaced by reflection; a missing field fails the
			// test at once as an AssertionError.
			Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			field.set(null, flags);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the main screen for app 2001 with the built-in config, as AdjustDownloadActivity does once a
	 * package is in place; its first tab is an AboutActivity page. The host's part: Robolectric's
	 * Activity.getParent() answers only what a test sets, so the tab answers its group as on Android.
	 */
	public static ZitianNewsActivity mainScreen() {
		startServer();
		// commit writes synchronously, so the activity reads appid 2001 and isFirst false when it
		// is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("headbar", Context.MODE_PRIVATE).edit()
				.putString("appid", "2001").putBoolean("isFirst", false).commit();
		Intent intent = new Intent().putExtra("appid", "2001").putExtra("zipname", "2001.zip");
		ZitianNewsActivity main = Robolectric.buildActivity(ZitianNewsActivity.class, intent).setup().get();
		shadowOf(main.getLocalActivityManager().getCurrentActivity()).setParent(main);
		// Runs the work that setup posted to the main looper before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The page's bridge object, as a script on the page sees it under one of its names. */
	public static Object bridge(WebView webView, String name) {
		return shadowOf(webView).getJavascriptInterface(name);
	}

	/** The last javascript: answer (or page) the web view was given, after the main looper ran. */
	public static String lastUrl(WebView webView) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	/**
	 * Ends the web view's current load as the web view would. A test that began one with onPageStarted
	 * ends it too, so that the page's 20-30 s load timer does not show its reload dialog in a later test.
	 */
	public static void pageFinishes(WebView webView) {
		// Reports the web view's current URL as the finished page.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 20 s of wall time. Each round advances the main looper clock by 50 ms and
		// sleeps 20 ms, so a condition set by a server or worker thread gets a chance to become
		// true.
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
