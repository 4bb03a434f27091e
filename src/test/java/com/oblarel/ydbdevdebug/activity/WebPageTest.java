/*
 * Tests how the page screens handle URLs, config-driven layout, reload, saving images, downloads,
 * video, and back, close and exit, all under Robolectric. Each test starts from a freshly built
 * main screen. A link tapped after the bridge's OpenNewWindow starts a new NewAboutActivity, and
 * the tests build that activity from the started intent to get a standalone page. WebView's
 * callbacks are driven by calling the page's WebViewClient, WebChromeClient and listeners
 * directly. Page changes are posted to the main looper, so the tests idle it before asserting. The
 * config cache is static and shared, so it is saved when the class is instantiated and restored
 * after each test.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.Detail;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** Jobs 6, 8 and 9 on web pages: back/close/exit, the page screen, URL handling. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	private static final String SITE = "http://services.appservice.example/package/2001/";
	/**
	 * A copy taken when the test instance is created, before freshProcess clears the shared list.
	 * restore() refills the list from it.
	 */
	private final List<Map<String, String>> saved = new ArrayList<>(Detail.getCache(null));
	private ZitianNewsActivity main;

	// a fresh process with the built-in config
	@Before
	public void freshProcess() {
		// The cache list is static, so clearing it here and refilling it in restore keeps one
		// test's config edits out of the next.
		Detail.getCache(null).clear();
		NewAboutActivity.isrefresh = false;
		main = TestSupport.mainScreen();
	}

	@After
	public void restore() {
		Detail.getCache(null).clear();
		Detail.getCache(null).addAll(saved);
		NewAboutActivity.isrefresh = false;
	}

	private static void config(String key, String value) {
		// Writes into the first config map, which pages read when they are set up. Values must
		// therefore be set before the page is built.
		Detail.getCache(null).get(0).put(key, value);
	}

	private static void idle() {
		// Runs everything queued on the main looper, where the pages post their visibility and
		// title changes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebViewClient client(WebView view) {
		return shadowOf(view).getWebViewClient();
	}

	private static void touch(Activity a, int action, long at) {
		// A single-pointer event at (100, 200), with the same down time and event time.
		a.dispatchTouchEvent(MotionEvent.obtain(at, at, action, 100, 200, 0));
	}

	private static void back(Activity a) {
		// Calls onKeyDown directly rather than dispatching the key, then idles so any work posted
		// by the back handling has run.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	// the tab page's script asks for a new window, then the user taps a link to url
	private Intent tapLinkInNewWindow(String url) {
		NewAboutActivity tab = (NewAboutActivity) main.getLocalActivityManager().getCurrentActivity();
		((NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom")).OpenNewWindow();
		long t = SystemClock.uptimeMillis();
		// A down and up 80 ms apart count as a user tap. Without that tap, the link would load in
		// place, as the end of the first test shows.
		touch(tab, MotionEvent.ACTION_DOWN, t);
		touch(tab, MotionEvent.ACTION_UP, t + 80);
		// When the link goes to a new window, the client returns false and starts a new page from
		// the main screen instead.
		assertFalse(client(AboutActivity.webView).shouldOverrideUrlLoading(AboutActivity.webView, url));
		return shadowOf(main).getNextStartedActivity();
	}

	private NewAboutActivity window(String url) {
		return Robolectric.buildActivity(NewAboutActivity.class, tapLinkInNewWindow(url)).setup().get();
	}

	// the page starts and finishes loading, as WebView tells its client
	private static void load(NewAboutActivity page, String url) {
		// Idling before, between and after the callbacks lets each one's posted work finish before
		// the next step.
		idle();
		client(page.webView).onPageStarted(page.webView, url, null);
		idle();
		client(page.webView).onPageFinished(page.webView, url);
		idle();
	}

	// Job 9: tel: links dial; after OpenNewWindow a tapped link opens a new window, else it loads in place
	@Test
	public void openNewWindowSendsTheNextTappedLinkToANewPage() {
		// tel: links are overridden and start an activity whose data is the tel: URI, for example
		// tel:10086.
		assertTrue(client(AboutActivity.webView).shouldOverrideUrlLoading(AboutActivity.webView, "tel:10086"));
		assertEquals(Uri.parse("tel:10086"), shadowOf(main).getNextStartedActivity().getData());

		// The newtab: prefix is removed, so the new page loads SITE + a.html.
		Intent next = tapLinkInNewWindow("newtab:" + SITE + "a.html");
		assertEquals(NewAboutActivity.class.getName(), next.getComponent().getClassName());
		NewAboutActivity page = Robolectric.buildActivity(NewAboutActivity.class, next).setup().get();
		assertEquals(SITE + "a.html", shadowOf(page.webView).getLastLoadedUrl());

		// OpenNewWindow has already been used up, so this link loads in the tab's own WebView and
		// starts nothing.
		assertFalse(client(AboutActivity.webView).shouldOverrideUrlLoading(AboutActivity.webView, SITE + "b.html"));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(SITE + "b.html", shadowOf(AboutActivity.webView).getLastLoadedUrl());
	}

	// Job 9: app: links; YDBSet… commands in page URLs; the next link restores the more button (GAPS §4.6)
	@Test
	public void ydbSetCommandsInPageUrlsDriveTheScreen() {
		ActivityController<NewAboutActivity> c = Robolectric.buildActivity(NewAboutActivity.class, tapLinkInNewWindow("app://www/a.html"));
		NewAboutActivity page = c.setup().get();
		String zip = "file://" + Environment.getExternalStorageDirectory() + "/" + main.getPackageName() + "/2001/zip/2001/www/";
		assertEquals(zip + "a.html", shadowOf(page.webView).getLastLoadedUrl());
		assertFalse(client(page.webView).shouldOverrideUrlLoading(page.webView, "app://www/b.html"));
		assertEquals(zip + "b.html", shadowOf(page.webView).getLastLoadedUrl());

		// One URL carries five commands. The title is percent-decoded into the bar. HeadBar 0
		// hides the top layout, MoreButton 0 makes the more button invisible, DragRefresh 0 turns
		// off pull refresh, and PopUp 1,5 shows 5 in the main screen's badge.
		load(page, SITE + "c.html?YDBSetTitle=%E8%AE%A2%E5%8D%95&YDBSetHeadBar=0&YDBSetDragRefresh=0&YDBSetMoreButton=0&YDBPopUp=1,5");
		assertEquals("订单", ((TextView) page.findViewById(R.id.iv_title)).getText().toString());
		assertEquals(View.GONE, shown(page, R.id.layout_top));
		assertEquals(View.INVISIBLE, shown(page, R.id.image_set));
		assertEquals("5", ((TextView) main.findViewById(R.id.textviewtwo)).getText().toString());
		assertEquals(View.VISIBLE, shown(main, R.id.releativetwo));
		// pull() counts every reload the page has made, so 0 here means this pull did not reload.
		assertTrue(pull(page) == 0); // drag refresh is off

		// With PopUp 7,1 the page shows the Indexnum string as a toast instead of changing the
		// badge.
		load(page, SITE + "d.html?YDBSetHeadBar=1&YDBPopUp=7,1");
		assertEquals(main.getString(R.string.Indexnum), ShadowToast.getTextOfLatestToast());
		// The head bar becomes visible only after a pause and resume of the page.
		c.pause().resume();
		idle();
		assertEquals(View.VISIBLE, shown(page, R.id.layout_top));

		// A plain link after the commands makes the more button and top bar visible again, and the
		// page loads normally.
		assertFalse(client(page.webView).shouldOverrideUrlLoading(page.webView, SITE + "e.html"));
		idle();
		assertEquals(View.VISIBLE, shown(page, R.id.image_set));
		assertEquals(View.VISIBLE, shown(page, R.id.layout_top));
		assertEquals(SITE + "e.html", shadowOf(page.webView).getLastLoadedUrl());

		// on a tab page the commands drive the main screen's title bar and more button
		NewAboutActivity tab = (NewAboutActivity) main.getLocalActivityManager().getCurrentActivity();
		// A tab page's commands act on the main screen's top bar and more button, not on its own.
		load(tab, SITE + "f.html?YDBSetHeadBar=0&YDBSetMoreButton=0");
		assertEquals(View.GONE, shown(main, R.id.layout_top));
		assertEquals(View.INVISIBLE, shown(main, R.id.releativeivset));
		load(tab, SITE + "g.html?YDBSetHeadBar=1&YDBSetMoreButton=1");
		assertEquals(View.VISIBLE, shown(main, R.id.layout_top));
		assertEquals(View.VISIBLE, shown(main, R.id.releativeivset));
	}

	// pulls the page down; answers how often it reloaded
	private static int pull(NewAboutActivity page) {
		View layout = page.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// Each row is {action, y}: a press at y=10, moves down to 150 and then 400, and a release.
		// A 390-pixel downward drag is enough to trigger a reload.
		float[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } };
		for (float[] m : moves) {
			// t += 20 gives each event a time 20 ms after the one before.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, (int) m[0], 100, m[1], 0));
		}
		// This is the total number of reloads on that WebView, not only those caused by this pull.
		return shadowOf(page.webView).getReloadInvocations();
	}

	// Job 8: app: page, loader by LoaderImageType, user agent by UserAgentType, pull to refresh
	@Test
	public void pageFollowsConfigAndPullRefreshes() {
		// One new-window intent is reused to build a fresh page for each config setting.
		Intent open = tapLinkInNewWindow("app://www/a.html");
		int[] loaders = { R.id.releativecloud, R.id.releativeprogress, R.id.releativelayoutprogress, R.id.releativegif };
		// For types 0 to 3, LoaderImageType picks which one of the four loader views is shown.
		// UserAgentType is type % 3, so type 3 gets agent 0 again. For example, type 3 shows
		// releativegif and the agent ends with " CK 2.0".
		for (int type = 0; type < 4; type++) {
			config("LoaderImageType", "" + type);
			config("UserAgentType", "" + (type % 3));
			config("UserAgentContent", " MyShop");
			NewAboutActivity page = Robolectric.buildActivity(NewAboutActivity.class, open).setup().get();
			for (int id : loaders) {
				assertEquals(id == loaders[type] ? View.VISIBLE : View.GONE, shown(page, id));
			}
			String agent = page.webView.getSettings().getUserAgentString();
			// Agent type 1 adds MicroMessenger, and type 2 adds UserAgentContent (" MyShop") after
			// " CK 2.0".
			assertTrue(agent, agent.endsWith(new String[] { " CK 2.0", " CK 2.0MicroMessenger", " CK 2.0 MyShop" }[type % 3]));
		}
		NewAboutActivity page = window(SITE + "a.html");
		// A pull on a freshly opened window reloads it exactly once, and the page loads without
		// using the cache.
		assertEquals(1, pull(page));
		assertEquals(WebSettings.LOAD_NO_CACHE, page.webView.getSettings().getCacheMode());
	}

	// Job 8: a slow page offers a reload; an error page reloads on a tap (GAPS §4.3: the loader reads the page url)
	@Test
	public void slowOrFailedPageOffersReload() {
		// Set before the window is built so the page reads them. Under these values, a started
		// load that does not finish brings up a reload dialog after a wait.
		config("RemindTime", "1");
		config("IsCloseLoad", "2");
		NewAboutActivity page = window(SITE + "a.html");
		client(page.webView).onPageStarted(page.webView, SITE + "slow.html", null);
		TestSupport.waitFor("reload dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The dialog's reload button closes the dialog and reloads the page once.
		ask.findViewById(R.id.releativereload).performClick();
		assertFalse(ask.isShowing());
		assertEquals(1, shadowOf(page.webView).getReloadInvocations());

		client(page.webView).onReceivedError(page.webView, -10, "net::ERR_UNKNOWN_URL_SCHEME", "weixin://pay");
		assertEquals(View.GONE, shown(page, R.id.releativeerror));
		// An error for the page's own URL shows the error view and hides the back layout. Tapping
		// the error image then reloads the page (the second reload) and brings the back layout
		// back.
		client(page.webView).onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED", SITE + "slow.html");
		assertEquals(View.VISIBLE, shown(page, R.id.releativeview));
		assertEquals(View.GONE, shown(page, R.id.back_layout));
		page.findViewById(R.id.imageView).performClick();
		assertEquals(View.GONE, shown(page, R.id.releativeview));
		assertEquals(View.VISIBLE, shown(page, R.id.back_layout));
		assertEquals(2, shadowOf(page.webView).getReloadInvocations());
		client(page.webView).onPageFinished(page.webView, SITE + "slow.html");
		// The error view is hidden only some time after the page finishes, so the looper is
		// advanced by 1.1 s before checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(View.GONE, shown(page, R.id.releativeerror));
	}

	private static void longPress(NewAboutActivity page) { // what WebView does on a long press
		// Calls the WebView's long-click listener, which reads the hit-test result set just before
		// it.
		shadowOf(page.webView).getOnLongClickListener().onLongClick(page.webView);
	}

	/** The device's media store, taking the saved picture. */
	@Implements(MediaStore.Images.Media.class)
	public static class DeviceMediaStore {
		/**
		 * The path given to insertImage, or null if nothing was added. Tests reset it before each
		 * try.
		 */
		static String added;

		@Implementation
		protected static String insertImage(ContentResolver cr, String path, String name, String description) {
			added = path;
			return "content://media/external/images/media/1";
		}
	}

	// Job 8: long-pressing an image offers to save it into DCIM; other long presses don't
	@Test
	@Config(shadows = DeviceMediaStore.class)
	public void longPressOnImageSavesIt() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its storage
		NewAboutActivity page = window(SITE + "a.html");
		// A long press on a link (SRC_ANCHOR_TYPE) does not offer the save bar. Only an image hit
		// does.
		shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, SITE));
		longPress(page);
		assertEquals(View.GONE, shown(page, R.id.releativesave));
		shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, SITE + "icon.png"));
		longPress(page);
		assertEquals(View.VISIBLE, shown(page, R.id.releativesave));
		page.findViewById(R.id.save).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogconfirm).performClick();
		// The image is fetched and written off the main thread, so the test waits for the
		// resulting toast.
		TestSupport.waitFor("saved", () -> ShadowToast.getTextOfLatestToast() != null);
		String saved = ShadowToast.getTextOfLatestToast();
		assertTrue(saved, saved.startsWith("图片已保存至：") && saved.endsWith(".png"));
		// The toast starts with a 7-character prefix, and the rest of it is the saved file's path.
		File file = new File(saved.substring(7));
		assertTrue(file.getParentFile().getName().equals("应用调试图片") && file.length() > 0);
		assertEquals(file.getPath(), DeviceMediaStore.added);
		// no storage, then a picture the server doesn't have: nothing is saved or added
		shadowOf(page.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, SITE + "none.png"));
		// First with storage unmounted, then with storage mounted but an image the server does not
		// have. Both times a toast appears and nothing reaches the media store.
		for (String state : new String[] { Environment.MEDIA_UNMOUNTED, Environment.MEDIA_MOUNTED }) {
			ShadowEnvironment.setExternalStorageState(state);
			ShadowToast.reset();
			DeviceMediaStore.added = null;
			longPress(page);
			page.findViewById(R.id.save).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialogconfirm).performClick();
			TestSupport.waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
			assertNull(DeviceMediaStore.added);
		}
		// Neither failed try left a file behind, so the folder still holds only the one saved
		// picture.
		assertEquals(1, file.getParentFile().list().length);
	}

	// Job 8: a download link goes to a viewer app; full-screen video takes the screen until back
	@Test
	public void downloadLinkAndFullScreenVideo() {
		NewAboutActivity page = window(SITE + "a.html");
		shadowOf(page.webView).pushEntryToHistory(SITE + "a.html");
		shadowOf(page.webView).pushEntryToHistory(SITE + "list.html");
		// A download start with two history entries opens the URL in a viewer app through
		// ACTION_VIEW, and the page steps back once.
		shadowOf(page.webView).getDownloadListener().onDownloadStart(SITE + "2001.zip", "", "", "application/zip", 100);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + SITE + "2001.zip", view.getAction() + view.getData());
		assertEquals(1, shadowOf(page.webView).getGoBackInvocations());

		boolean[] hidden = { false };
		View video = new View(page);
		// The callback records when the page asks for the custom view to be hidden.
		shadowOf(page.webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
		// While the video is shown, the page is in landscape, the video sits in the framelayout,
		// and the WebView is hidden.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
		assertEquals(page.findViewById(R.id.framelayout), video.getParent());
		assertEquals(View.GONE, page.webView.getVisibility());
		// Back hides the video first: it fires the callback, shows the WebView again and returns
		// the page to portrait.
		back(page);
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, page.webView.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

		// a tab's video hides the main screen's title bar and blocks its edge swipes until it is hidden
		WebChromeClient tab = shadowOf(AboutActivity.webView).getWebChromeClient();
		// A tab's video acts on the main screen instead. It hides the main top bar and sets the
		// static AboutActivity.island, which blocks the edge swipes. Hiding the video undoes both.
		tab.onShowCustomView(new View(main), () -> {});
		idle();
		assertEquals(View.GONE, shown(main, R.id.layout_top));
		assertTrue(AboutActivity.island);
		tab.onHideCustomView();
		idle();
		assertEquals(View.VISIBLE, shown(main, R.id.layout_top));
		assertFalse(AboutActivity.island);
	}

	// Job 6 on pages: back steps back then closes; the title back button closes; the dev panel exits
	@Test
	public void pagesGoBackCloseAndExit() {
		NewAboutActivity page = window(SITE + "a.html");
		shadowOf(page.webView).pushEntryToHistory(SITE + "a.html");
		shadowOf(page.webView).pushEntryToHistory(SITE + "b.html");
		// The first back steps back through the two history entries without closing the page. The
		// second back finishes the page.
		back(page);
		assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
		assertFalse(page.isFinishing());
		back(page);
		assertTrue(page.isFinishing());

		page = window(SITE + "a.html");
		// On a new-window page, the title's image button is visible and closes the page.
		assertEquals(View.VISIBLE, shown(page, R.id.image));
		page.findViewById(R.id.image).performClick();
		assertTrue(page.isFinishing());

		page = window(SITE + "a.html");
		long t = SystemClock.uptimeMillis();
		touch(page, MotionEvent.ACTION_DOWN, t);
		for (int i = 1; i <= 4; i++) { // two-finger double tap
			// Pointer down and up alternate 100 ms apart after the first finger is down, making
			// two two-finger taps.
			touch(page, i % 2 == 1 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP, t + 100 * i);
		}
		assertEquals(View.VISIBLE, shown(page, R.id.releativedev));
		// The dev panel's button finishes both the page and the main screen, which exits the app.
		page.findViewById(R.id.btn_dev).performClick();
		assertTrue(page.isFinishing());
		assertTrue(main.isFinishing());
	}
}
