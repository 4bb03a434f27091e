/*
 * Drives TopicProductActivity on Robolectric. One test follows its launch from a fresh main screen
 * and checks the pages, dot images, start button and double back press to quit. The other checks
 * that destroying it stops its timer threads. TopicProductActivity.isExit is static, so it is
 * cleared before and after the test, keeping one pending back press from changing another test.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;

import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the main screen's first start shows the image pager (FrontSliderImageCount pages, dots, start button, back to exit). */
@RunWith(RobolectricTestRunner.class)
public class FirstStartPagerTest {

	@After
	public void restore() {
		TopicProductActivity.isExit = false;
	}

	/**
	 * The resource id the dot's drawable was created from, so xto and xtt can be told apart.
	 */
	private static int dot(ViewGroup dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	// the start buttons shown on the pages the pager holds now
	private static View startButton(ViewPager pager) {
		// The pager holds the current page and its neighbours, so every held page view is checked,
		// and the assert fails if two show their button.
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.releativebutton);
			if (button.getVisibility() == View.VISIBLE) {
				assertEquals(null, shown);
				shown = button;
			}
		}
		return shown;
	}

	@Test
	public void pagesWithDotsEndInStartButton() {
		TopicProductActivity.isExit = false;
		TestSupport.startServer();
		Intent app = new Intent().putExtra("appid", "2001");
		// The first main screen built for app 2001 starts TopicProductActivity, and a second build
		// starts none, showing the pager appears only on the first start.
		Intent first = shadowOf(Robolectric.buildActivity(ZitianNewsActivity.class, app).setup().get()).getNextStartedActivity();
		assertEquals(TopicProductActivity.class.getName(), first.getComponent().getClassName());
		assertNull(shadowOf(Robolectric.buildActivity(ZitianNewsActivity.class, app).setup().get()).getNextStartedActivity());
		TopicProductActivity pages = Robolectric.buildActivity(TopicProductActivity.class, first).setup().get();
		ViewPager pager = pages.findViewById(R.id.viewpager);
		ViewGroup dots = pages.findViewById(R.id.indicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// On page 0 the first dot shows xto and the last xtt; after moving to page 2 they swap, so
		// xto marks the current page.
		assertEquals(R.drawable.xto, dot(dots, 0));
		assertEquals(R.drawable.xtt, dot(dots, 2));
		// No start button is visible on page 0; it appears only on the last of the 3 pages.
		assertEquals(null, startButton(pager));

		pager.setCurrentItem(2);
		assertEquals(R.drawable.xtt, dot(dots, 0));
		assertEquals(R.drawable.xto, dot(dots, 2));
		startButton(pager).performClick();
		assertTrue(pages.isFinishing());

		pages = Robolectric.buildActivity(TopicProductActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		pages.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press sets isExit and a timer clears it later. Waiting proves the flag resets,
		// so each fresh first press asks again.
		TestSupport.waitFor("exit flag clears", () -> !TopicProductActivity.isExit);
		pages.onKeyDown(KeyEvent.KEYCODE_BACK, back); // a later first press asks again each time
		TestSupport.waitFor("exit flag clears again", () -> !TopicProductActivity.isExit);
		// Two presses close together: the first shows the toast and keeps the screen, the second
		// finishes it and kills the process. ShadowProcess records the kill instead of ending the
		// test JVM.
		pages.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次返回键退出程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(pages.isFinishing());
		pages.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(pages.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// the pager's timer threads end when it is destroyed
	@Test
	public void timersEndWithThePager() {
		// Threads alive beforehand are excluded, so only new threads named Timer-, the default
		// name of java.util.Timer threads, count.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(TopicProductActivity.class).setup().destroy();
		TestSupport.waitFor("timers end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
	}
}
