/*
 * Tests the main screen built by TestSupport.mainScreen: tabs and title bar from config files, the
 * sliding right-hand menu, back-key steps, cache expiry, the upgrade prompt and timer threads.
 * Tests write config files into package-name/2001/xml under external storage before building the
 * screen, which decides whether the downloaded or the built-in res/xml config is used. Static
 * state survives an activity, namely Detail's config cache and the isExit and isgoback flags. That
 * state is cleared before each test and restored after. Most page checks read the static
 * AboutActivity.webView that the current tab loads into.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.text.format.Formatter;
import android.view.*;
import android.webkit.WebSettings;
import android.widget.*;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.Detail;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Jobs 4–6 on the main screen: tabs and config, the right-hand menu, back/close/exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final List<Map<String, String>> saved = new ArrayList<>(Detail.getCache(null));

	// a fresh process: empty config cache, flags cleared
	@Before
	public void freshProcess() {
		// Without this, config parsed by an earlier test would be reused instead of the files this
		// test writes.
		Detail.getCache(null).clear();
		BaseActivity.isExit = false;
		ZitianNewsActivity.isgoback = false;
	}

	@After
	public void restore() {
		Detail.getCache(null).clear();
		Detail.getCache(null).addAll(saved);
		BaseActivity.isExit = false;
		ZitianNewsActivity.isgoback = false;
	}

	private static void xml(String name, String text) throws Exception { // a downloaded config file
		// The 2001 folder matches the app id the main screen is built with (see
		// timersEndWithTheMainScreen), so the screen reads files written here.
		File dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName() + "/2001/xml");
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
	}

	private static String text(ZitianNewsActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int shown(ZitianNewsActivity main, int id) {
		return main.findViewById(id).getVisibility();
	}

	// whether a file descriptor of this process is still open on the downloaded config file
	private static boolean open(String name) throws Exception {
		// Each entry in /proc/self/fd is a link to a file the process holds open. A canonical path
		// that ends in the config file's name means a reader of that file was left open. listFiles
		// returns null where /proc does not exist, and the loop would then throw.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalPath().endsWith("/2001/xml/" + name)) {
				return true;
			}
		}
		return false;
	}

	private static String page() {
		return shadowOf(AboutActivity.webView).getLastLoadedUrl();
	}

	private static void back(ZitianNewsActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// onKeyDown is called directly rather than dispatched. The idle then runs any work it
		// posted to the main looper before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Job 4: a tab page shows no title bar of its own; its bar and more-button requests drive the main screen's
	@Test
	public void tabPageUsesTheMainTitleBar() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		AboutActivity tab = (AboutActivity) main.getLocalActivityManager().getCurrentActivity();
		// A height of zero on the tab's own top bar means it takes no room; the main screen's bar
		// is used instead.
		assertEquals(0, tab.findViewById(R.id.layout_top).getLayoutParams().height);
		// Gets the object the page registered as App9vCom, so the test can call it the way page
		// script would.
		NewAboutActivity.Javascript js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");
		js.SetHeadBar("0");
		js.SetMoreButton("0");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, shown(main, R.id.layout_top));
		// INVISIBLE keeps the button's room in the bar, where GONE would not.
		assertEquals(View.INVISIBLE, shown(main, R.id.releativeivset));
		js.SetHeadBar("1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, shown(main, R.id.layout_top));
	}

	// Job 6: with BackKeyUseTypes other than "0", back closes the opened pages: the tab returns to its first page
	@Test
	public void backClosesOpenedPagesWhenConfigured() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		// Stored in the headbar preferences, which the back handler reads when the key is pressed.
		main.getSharedPreferences("headbar", 0).edit().putString("BackKeyUseTypes", "1").commit();
		String first = AboutActivity.webView.getUrl();
		// Shadow WebView history starts empty, so the loaded page is pushed first to give three
		// entries. Back must then return to that first entry, not just step back one page.
		shadowOf(AboutActivity.webView).pushEntryToHistory(first); // the real WebView keeps the loaded page
		shadowOf(AboutActivity.webView).pushEntryToHistory("file:///a.html");
		shadowOf(AboutActivity.webView).pushEntryToHistory("file:///b.html");
		back(main);
		assertEquals(first, AboutActivity.webView.getUrl());
	}

	// Job 4: downloaded myxml.xml (7 tabs → "更多" panel) and newstring.xml win over res/xml; saved badges return
	@Test
	public void downloadedTabsAndConfigComeBeforeBuiltIn() throws Exception {
		StringBuilder rows = new StringBuilder("<rows>");
		// Seven rows are more than the bar shows at once, so the "更多" button appears and the rest
		// go into its panel.
		for (int i = 1; i <= 7; i++) {
			rows.append("<row name=\"T" + i + "\" imgurl=\"\" weburl=\"app://www/t" + i + ".html\"/>");
		}
		xml("myxml.xml", rows + "</rows>");
		// Copies the built-in file and changes only three values, so each difference seen on
		// screen can come only from the downloaded copy.
		xml("newstring.xml", new String(Files.readAllBytes(Paths.get("src/main/res/xml/newstring.xml")), "UTF-8")
				.replace("tihuan\">#1E88E5", "tihuan\">#FF0000").replace("Height\">48", "Height\">60")
				.replace("IsClosePhoneState\">1", "IsClosePhoneState\">0"));
		RuntimeEnvironment.getApplication().getSharedPreferences("headbar", 0).edit()
				.putString("index", "4,").putString("countes", "3,").commit();
		ZitianNewsActivity main = TestSupport.mainScreen();

		assertEquals("更多", text(main, R.id.radio_more));
		assertEquals(View.VISIBLE, shown(main, R.id.radio_more));
		assertEquals("T5", text(main, R.id.radio_five));
		assertEquals(View.VISIBLE, shown(main, R.id.radio_seven));
		assertEquals(View.GONE, shown(main, R.id.radio_eight));
		assertEquals("3", text(main, R.id.textviewfive));
		assertEquals(View.VISIBLE, shown(main, R.id.releativefive));
		View top = main.findViewById(R.id.layout_top);
		assertEquals(0xFFFF0000, ((ColorDrawable) top.getBackground()).getColor());
		assertEquals(60, top.getLayoutParams().height);
		// Of the three changed values, only IsClosePhoneState is left to turn the window full
		// screen.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Parsing must close both files; open() scans the process's descriptors to confirm this.
		assertFalse(open("myxml.xml") || open("newstring.xml"));

		main.findViewById(R.id.radio_more).performClick();
		assertEquals(View.VISIBLE, shown(main, R.id.releative));
		back(main); // job 6: back closes the more panel
		main.findViewById(R.id.radio_more).performClick();
		main.findViewById(R.id.radio_six).performClick();
		assertEquals(View.GONE, shown(main, R.id.releative));
		assertTrue(page(), page().endsWith("/2001/zip/2001/www/t6.html"));
	}

	// Job 4 rule: a broken downloaded myxml.xml and a missing newstring.xml fall back to res/xml
	@Test
	public void brokenDownloadFallsBackToBuiltInTabs() throws Exception {
		// Cut-off XML that cannot parse, so the built-in tabs must be used.
		xml("myxml.xml", "<rows><row name=");
		ZitianNewsActivity main = TestSupport.mainScreen();
		assertEquals("首页", text(main, R.id.radio_first));
		assertEquals(View.GONE, shown(main, R.id.radio_about));
		assertEquals(View.GONE, shown(main, R.id.radio_more));
		assertEquals(0xFF1E88E5, ((ColorDrawable) main.findViewById(R.id.layout_top).getBackground()).getColor());
		assertFalse(open("myxml.xml"));
		xml("newstring.xml", "<resources><string name=");
		// A broken newstring.xml makes getMntXmlInfo(true) return null, and the file must still be
		// closed afterwards.
		assertNull(main.getMntXmlInfo(true));
		assertFalse(open("newstring.xml"));
		main.findViewById(R.id.radio_news).performClick();
		// The built-in news tab opens find.html from the same unpacked www folder.
		assertTrue(page(), page().endsWith("/2001/zip/2001/www/find.html"));
	}

	// Job 4: pages skip the web cache once the 15-minute cache time since the last stamp is over
	@Test
	public void cacheExpiresAfterFifteenMinutes() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("headbar", 0);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// A stamp 20 minutes old is past the 15-minute limit, so isgetcache is set and pages use
		// LOAD_NO_CACHE. A stamp 5 minutes old is within the limit, so both checks flip.
		prefs.edit().putString("time", f.format(new Date(now - 20 * 60000))).commit();
		TestSupport.mainScreen();
		assertTrue(ZitianNewsActivity.isgetcache);
		assertEquals(WebSettings.LOAD_NO_CACHE, AboutActivity.webView.getSettings().getCacheMode());

		prefs.edit().putString("time", f.format(new Date(now - 5 * 60000))).commit();
		TestSupport.mainScreen();
		assertFalse(ZitianNewsActivity.isgetcache);
		assertTrue(WebSettings.LOAD_NO_CACHE != AboutActivity.webView.getSettings().getCacheMode());
	}

	private static int margin(ZitianNewsActivity main) {
		return ((ViewGroup.MarginLayoutParams) main.findViewById(R.id.layout_middle).getLayoutParams()).leftMargin;
	}

	// the menu button slides the page aside to show the menu, or back
	private static void menuButton(ZitianNewsActivity main) {
		// A left margin of 0 or more means the page is in place, so the target is the negative
		// menu width, sliding the page left to show the menu. Otherwise the target is 0. Waiting
		// on the target margin lets the slide animation finish.
		int to = margin(main) >= 0 ? -main.findViewById(R.id.layout_right).getLayoutParams().width : 0;
		main.findViewById(R.id.releativeivset).performClick();
		TestSupport.waitFor("menu slide", () -> margin(main) == to);
	}

	private static Intent pick(ZitianNewsActivity main, int row) {
		if (margin(main) >= 0) {
			menuButton(main);
		}
		assertEquals(View.VISIBLE, shown(main, R.id.layout_right));
		ListView list = main.findViewById(R.id.right_listview);
		// getView builds the row view that the click passes to the listener, as a real tap would.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// Moves the main looper 1.1 s on, so work a row posts with a delay runs before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return shadowOf(main).getNextStartedActivity();
	}

	// Job 5: the right-hand menu rows from topmenu.xml: share 3, scan 4, clear cache 5, about 1, page 0
	@Test
	public void rightMenuRowsDoTheirAction() throws Exception {
		ZitianNewsActivity main = TestSupport.mainScreen();
		PackageInfo info = main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES);
		PackageStats stats = new PackageStats(info.packageName);
		stats.cacheSize = 5000;
		// Registers a 5000-byte cache for this package. The clear-cache prompt formats and shows
		// that size.
		shadowOf(main.getPackageManager()).addPackage(info, stats); // the device's cache size
		String start = page();

		Intent share = pick(main, 0);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title line, then CRLF, then the page URL from before the menu
		// opened.
		assertEquals("应用调试\r\n" + start, send.getStringExtra(Intent.EXTRA_TEXT));
		byte[] logo = Files.readAllBytes(Paths.get(new ShowShare(main).initImagePath(main)));
		// Bytes 1 to 3 of any PNG file read "PNG", so this checks that the file is really a PNG.
		assertEquals("PNG", new String(logo, 1, 3, "US-ASCII")); // the logo ShareSDK shares is what its name says
		TestSupport.waitFor("menu closed", () -> margin(main) == 0);
		assertEquals(CaptureActivity.class.getName(), pick(main, 1).getComponent().getClassName());
		// The clear-cache row starts no activity. It shows a confirm dialog, and its positive
		// button closes the dialog.
		assertEquals(null, pick(main, 2));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("您确定清除 (" + Formatter.formatFileSize(main, 5000) + ")缓存", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertEquals(GuanyuActivity.class.getName(), pick(main, 3).getComponent().getClassName());

		// Moves away from the start page, so the page row can be seen bringing it back.
		AboutActivity.webView.loadUrl("http://services.example/other.html");
		assertEquals(null, pick(main, 4));
		assertEquals(start, page());
		// The page row reloads the first tab's start page, returns to the first tab and hides the
		// menu.
		assertEquals("首页", main.getLocalActivityManager().getCurrentId());
		assertEquals(View.INVISIBLE, shown(main, R.id.layout_right));
		TestSupport.waitFor("menu closed", () -> margin(main) == 0);
	}

	// Job 5 rule: a downloaded topmenu.xml replaces the built-in one and hides type-2 rows
	@Test
	public void downloadedMenuHidesTypeTwoRows() throws Exception {
		xml("topmenu.xml", "<rows><row name=\"隐藏\" type=\"2\" weburl=\"\"/>"
				+ "<row name=\"帮助\" type=\"0\" weburl=\"app://www/help.html\"/></rows>");
		ZitianNewsActivity main = TestSupport.mainScreen();
		// The type-2 row is dropped, leaving one row, so row 0 is the help page.
		assertEquals(1, ((ListView) main.findViewById(R.id.right_listview)).getAdapter().getCount());
		pick(main, 0);
		assertTrue(page(), page().endsWith("/2001/zip/2001/www/help.html"));
		TestSupport.waitFor("menu closed", () -> margin(main) == 0);
	}

	// Job 6: back closes the menu, steps back in the page, returns to the first tab, then asks twice to exit
	@Test
	public void backStepsBackThenExitsOnSecondPress() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		menuButton(main);
		// With the menu open, the first back only slides the menu shut.
		back(main);
		TestSupport.waitFor("menu closed", () -> margin(main) == 0);
		assertEquals(View.GONE, shown(main, R.id.layout_right));

		shadowOf(AboutActivity.webView).pushEntryToHistory("file:///a.html");
		shadowOf(AboutActivity.webView).pushEntryToHistory("file:///b.html");
		back(main);
		// With history present, back calls goBack once on the WebView instead of leaving the
		// screen.
		assertEquals(1, shadowOf(AboutActivity.webView).getGoBackInvocations());

		main.findViewById(R.id.radio_news).performClick();
		// On another tab, back returns to the first tab and checks its radio button.
		back(main);
		assertEquals("newdev", main.getLocalActivityManager().getCurrentId());
		assertTrue(((RadioButton) main.findViewById(R.id.radio_first)).isChecked());
		back(main);
		// On the first tab, the first back shows the prompt and sets isExit. The flag clears after
		// a delay, so a press after that asks again.
		assertEquals("再按一次返回键退出程序！", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor("exit flag clears", () -> !BaseActivity.isExit);
		back(main); // a later first press asks again each time
		TestSupport.waitFor("exit flag clears again", () -> !BaseActivity.isExit);
		// Two presses close together: the first asks and the second finishes the activity and
		// kills the process.
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	// Job 4: the upgrade prompt shows for a newer server version only, compared segment by segment
	@Test
	public void upgradePromptOnlyForNewerServerVersion() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		PackageInfo info = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
		// getCurrentVersion reads versionName into local_version. Copying it into app_version and
		// low_version makes the "server" version 1.10. With a local 2.0 no dialog shows. The
		// second run reverses the two, server 2.0 against local 1.10, and the dialog appears.
		info.versionName = "1.10";
		main.getCurrentVersion();
		ZitianNewsActivity.app_version = ZitianNewsActivity.low_version = ZitianNewsActivity.local_version;
		info.versionName = "2.0";
		main.getCurrentVersion();
		main.checkVersion(null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ZitianNewsActivity.app_version = ZitianNewsActivity.low_version = ZitianNewsActivity.local_version;
		info.versionName = "1.10";
		main.getCurrentVersion();
		main.checkVersion(null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	// Job 4: full(true) makes the window full screen
	@Test
	public void fullScreenOnRequest() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		main.full(true);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	// Job 6: the main screen's timer threads end when it is destroyed
	@Test
	public void timersEndWithTheMainScreen() {
		// Threads that already exist are noted, so only Timer- threads started by this screen
		// count. Timer- is the default name of java.util.Timer threads.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TestSupport.startServer();
		Robolectric.buildActivity(ZitianNewsActivity.class, new Intent().putExtra("appid", "2001")).setup().destroy();
		TestSupport.waitFor("timers end", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
	}
}
