/*
 * Checks, under Robolectric, that a finished page load makes the web view run the initDebug hook
 * and then inject a loader script, and that one second later the page's source is requested
 * through the imagelistner bridge. The source handed back is scanned: if it references the
 * configured JS-SDK path, that script is injected again and the body of its wx.ready call is
 * replayed as one inline script; without that reference nothing loads. A second test sends
 * two-finger taps to the activity to show the dev panel, then hides it with its cancel button.
 * WeChatJsPath lives in a config map other tests share, so it is put back in finally.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.Detail;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 35: WeChat JS-SDK emulation by script injection, and the debug hook initDebug with its dev panel. */
@RunWith(RobolectricTestRunner.class)
public class WeixinJsTest {
	/**
	 * Start of every javascript: URL that appends a script element by its src; the asserts add the
	 * src and the closing statement.
	 */
	private static final String INJECT = "javascript:var myScript=document.createElement(\"script\");myScript.type=\"text/javascript\";myScript.src=\"";

	/** Every URL the web view is given while the main looper runs the tasks due now. */
	private static List<String> given(WebView webView) {
		// Runs main-looper tasks one at a time, at most 100 so a task that keeps reposting cannot
		// hang the test, and records the web view's last loaded URL after each task.
		List<String> urls = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 100 && !looper.isIdle(); i++) {
			looper.runOneTask();
			String url = shadowOf(webView).getLastLoadedUrl();
			// Only consecutive repeats are dropped. The first URL seen is always recorded, even
			// one left from earlier, so an empty list means no task was pending at all.
			if (urls.isEmpty() || !url.equals(urls.get(urls.size() - 1))) {
				urls.add(url);
			}
		}
		return urls;
	}

	@Test
	public void loadedPageGetsJsSdkAndItsWxReadyScriptRun() {
		TestSupport.mainScreen();
		WebView webView = AboutActivity.webView;
		Map<String, String> config = Detail.getCache(null).get(0);
		// The path is set before the page finishes, and the old value is kept for the finally
		// block.
		String wxJs = "http://res.wx.qq.com/open/js/jweixin-1.0.0.js", old = config.put("WeChatJsPath", wxJs);
		try {
			TestSupport.pageFinishes(webView);
			List<String> urls = given(webView);
			// The hook gets 0 and a 36-character id made of hex digits and dashes, the length of a
			// hyphenated UUID.
			assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.matches("javascript:initDebug\\(0,'[0-9a-f-]{36}'\\);")));
			// The loader URL ends in a t= value that changes between runs, so only its prefix is
			// compared.
			assertTrue(urls.toString(), urls.get(urls.size() - 1).startsWith(INJECT + "http://www.jssdk-host.example/scripts/yunJssdk.js?t="));
			// Moving the clock one second runs the delayed task that asks the page for its source.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals("javascript:window.imagelistner.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');",
					shadowOf(webView).getLastLoadedUrl());

			NewAboutActivity.Javascript page = (NewAboutActivity.Javascript) TestSupport.bridge(webView, "imagelistner");
			// The source is handed back the way the page would send it. The wx.ready body spans
			// several lines and includes a // comment line.
			page.showSource("<head><title>T</title></head><body><script src=\"" + wxJs + "\"></script>\n<script>wx.ready(function(){\n"
					+ "// share\nwx.onMenuShareTimeline({title:\"Hi\",link:\"http://shop.example/a\"});\n});</script></body>");
			// The replayed body shows the rewriting. Its newlines become spaces, the // share line
			// is dropped, and double quotes turn into single ones, so the text fits inside the
			// double-quoted myScriptS.text.
			assertEquals(List.of(INJECT + wxJs + "\";document.body.appendChild(myScript);",
					"javascript:var myScriptS=document.createElement(\"script\");myScriptS.type=\"text/javascript\";myScriptS.text=\""
							+ "wx.ready(function(){ wx.onMenuShareTimeline({title:'Hi',link:'http://shop.example/a'}); });\";document.body.appendChild(myScriptS);"),
					given(webView));
			page.showSource("<head></head><body><script>wx.ready(function(){});</script></body>"); // no JS-SDK on the page
			assertEquals(List.of(), given(webView));

			((NewAboutActivity.Javascript) TestSupport.bridge(webView, "App9vCom")).fncall("onMenuShareTimeline", 1, "{\"title\":\"Hi\"}");
			// A share call through the App9vCom bridge neither loads a URL nor starts an activity.
			assertEquals(List.of(), given(webView));
			assertNull(shadowOf((AboutActivity) webView.getContext()).getNextStartedActivity());
		} finally {
			config.put("WeChatJsPath", old);
		}
	}

	/**
	 * Builds an event with two pointers: id 0 at (100,100) and id 1 at (300,300). DOWN and UP
	 * carry only the first pointer, and every other action carries both. The down time is 0 and
	 * the event time is at.
	 */
	private static void touch(AboutActivity page, int action, long at) {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] xy = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		ids[1].id = 1;
		xy[0].x = xy[0].y = 100;
		xy[1].x = xy[1].y = 300;
		int pointers = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
		page.dispatchTouchEvent(MotionEvent.obtain(0, at, action, pointers, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void twoFingerDoubleTapOpensDevPanel() {
		TestSupport.mainScreen();
		AboutActivity page = (AboutActivity) AboutActivity.webView.getContext();
		View panel = page.findViewById(R.id.releativedev);
		// Events are timed one second past the current uptime, so they lie ahead of any earlier
		// event.
		long t = SystemClock.uptimeMillis() + 1000;
		// Shifting pointer index 1 into the action's index bits makes POINTER_DOWN and POINTER_UP
		// refer to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(page, MotionEvent.ACTION_DOWN, t);
		touch(page, MotionEvent.ACTION_POINTER_DOWN | second, t + 100);
		touch(page, MotionEvent.ACTION_POINTER_UP | second, t + 150);
		// After one tap of the second finger (down at +100, up at +150) the panel is still not
		// visible.
		assertNotEquals("one two-finger tap", View.VISIBLE, panel.getVisibility());
		touch(page, MotionEvent.ACTION_POINTER_DOWN | second, t + 250);
		touch(page, MotionEvent.ACTION_POINTER_UP | second, t + 300);
		touch(page, MotionEvent.ACTION_UP, t + 350);
		// The second tap starts 100 ms after the first one ends, and the pair opens the panel.
		assertEquals(View.VISIBLE, panel.getVisibility());
		page.findViewById(R.id.btn_canceldev).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}
}
