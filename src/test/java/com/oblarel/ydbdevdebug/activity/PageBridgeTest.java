/*
 * Drives NewAboutActivity's page bridge from Robolectric tests the way a page would: call a
 * Javascript method, then check views, started intents, toasts, dialogs and the last javascript:
 * URL loaded into the web view. Most tests open a second window through open(). It arms
 * OpenNewWindow, fakes a tap and a link, and builds the NewAboutActivity that the link starts.
 * Bridge work posted to the main looper takes effect only after idle(), so checks follow it.
 * Uploads go to a local HttpServer whose request bodies collect in posts; stopServer shuts it down
 * after each test. DeviceStorage and MediaStoreOfTheDevice supply the package manager's cache
 * calls and the camera's content provider.
 */
package com.oblarel.ydbdevdebug.activity;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ApplicationPackageManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.ansyimageutil.FileManager;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.sun.net.httpserver.HttpServer;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10–15: page control, share, clear cache, scan, upload and image viewer through the page bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageBridgeTest {
	/**
	 * Set only by uploadUrl and null in tests that upload nothing; that is why stopServer checks
	 * it.
	 */
	private HttpServer server;
	/**
	 * Synchronized because the server's handler thread adds bodies while the test thread reads
	 * them.
	 */
	private final List<byte[]> posts = Collections.synchronizedList(new ArrayList<byte[]>());

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 stops the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}

	/**
	 * Runs every task due on the main looper; bridge methods post their view changes there.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/**
	 * Looks up the bridge object that the given page registered on its own web view under
	 * "App9vCom".
	 */
	private static NewAboutActivity.Javascript js(NewAboutActivity page) {
		return (NewAboutActivity.Javascript) TestSupport.bridge(page.webView, "App9vCom");
	}

	private static NewAboutActivity tab() {
		// Called for its side effect of building the main screen; the tab page is then the context
		// of AboutActivity.webView.
		TestSupport.mainScreen();
		return (NewAboutActivity) AboutActivity.webView.getContext();
	}

	private static Intent started() {
		idle();
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// started activity, or null when there is none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent started(Class<?> type) {
		Intent intent = started();
		// Compares the component's class name, so the intent must name an explicit activity class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** OpenNewWindow, then a tap on a link: the link opens in a new window. */
	private static ActivityController<NewAboutActivity> open(NewAboutActivity from, String url) {
		// OpenNewWindow arms the next link. The down and up events 80 ms apart at (100, 100) make
		// a tap, and the link that follows is expected to start a NewAboutActivity with the URL in
		// "weburl".
		js(from).OpenNewWindow();
		long t = SystemClock.uptimeMillis();
		from.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		from.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
		// Calls the page's WebViewClient directly, as the web view would for a tapped link.
		shadowOf(from.webView).getWebViewClient().shouldOverrideUrlLoading(from.webView, url);
		Intent next = started(NewAboutActivity.class);
		assertEquals(url, next.getStringExtra("weburl"));
		// setup() moves the new window through create, start, post-create, resume and visible, so
		// its bridge and views exist.
		return Robolectric.buildActivity(NewAboutActivity.class, next).setup();
	}

	private static ActivityController<NewAboutActivity> window() {
		// Opens one window from the tab page; most tests work in that window instead of the tab.
		return open(tab(), "http://services.example/p2.html");
	}

	/** URLs given to the web view while the main looper runs. */
	private static List<String> loads(WebView view) {
		// One entry per task run, read after that task, so the same URL can appear several times.
		// A script loaded between two later loads is still caught.
		List<String> urls = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!looper.isIdle()) {
			looper.runOneTask();
			urls.add(shadowOf(view).getLastLoadedUrl());
		}
		return urls;
	}

	private static File png(Bitmap bitmap, File file) throws Exception {
		// Parent folders are created first; PNG is lossless, so the quality value has no effect.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// A solid red picture whose size is what the tests check, and which holds no QR code.
		b.eraseColor(Color.RED);
		return b;
	}

	private static File qr(String text, File file) throws Exception {
		// A 240 × 240 module matrix, so each pixel maps to one matrix cell.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		int[] px = new int[240 * 240];
		for (int i = 0; i < px.length; i++) {
			// Row-major order: index i is x = i % 240, y = i / 240, so i = 481 is x = 1, y = 2.
			px[i] = m.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
		}
		return png(Bitmap.createBitmap(px, 240, 240, Bitmap.Config.ARGB_8888), file);
	}

	/** A server keeping each POST body, answering JSON. */
	private String uploadUrl() throws Exception {
		// Binds to the address that services.example resolves to. Port 0 picks a free port, which
		// the returned URL carries.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("services.example"), 0), 0);
		server.createContext("/upload", ex -> {
			// Bodies are kept in arrival order, so posts.get(0) is the first upload.
			posts.add(ex.getRequestBody().readAllBytes());
			byte[] answer = "{\"saved\":\"1.jpg\"}".getBytes(StandardCharsets.UTF_8);
			// The fixed length sent with the headers matches the JSON answer exactly.
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		return "http://services.example:" + server.getAddress().getPort() + "/upload";
	}

	private static Bitmap uploaded(byte[] body) {
		// ISO-8859-1 maps each byte to one char, so the char indices found here are also byte
		// offsets into body.
		String s = new String(body, ISO_8859_1);
		// The file part's data starts after the blank line that ends its headers and stops before
		// the last boundary. If the headers end at index 100, start is 104.
		int start = s.indexOf("\r\n\r\n", s.indexOf("name=\"file\"")) + 4;
		return BitmapFactory.decodeByteArray(body, start, s.lastIndexOf("\r\n--") - start);
	}

	private static ShadowActivity.IntentForResult press(Activity page, int button) {
		// Clicks the button and returns the next intent started for a result, with its request
		// code.
		page.findViewById(button).performClick();
		return shadowOf(page).getNextStartedActivityForResult();
	}

	// Job 10: bars, buttons, colour, auto-hide and title set by the page
	@Test
	public void pageSetsItsBarsButtonsColourAndTitle() {
		NewAboutActivity page = window().get();
		NewAboutActivity.Javascript js = js(page);
		View top = page.findViewById(R.id.layout_top), back = page.findViewById(R.id.image), more = page.findViewById(R.id.image_set);
		// "0" hides the head bar, but only once the posted change runs in idle().
		js.SetHeadBar("0");
		idle();
		assertEquals(View.GONE, top.getVisibility());
		js.SetHeadBar("1");
		js.SetReturnButtonMode("0");
		js.SetMoreButton("0");
		js.SetBgColor("#336699");
		idle();
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.INVISIBLE, more.getVisibility());
		// The middle layout's background is a ColorDrawable holding exactly the parsed colour.
		assertEquals(Color.parseColor("#336699"), ((ColorDrawable) page.findViewById(R.id.layout_middle).getBackground()).getColor());
		js.getTitleContent("第二页");
		idle();
		assertEquals("第二页", ((TextView) page.findViewById(R.id.iv_title)).getText().toString());
		// Auto-hide is turned on, the bar is hidden by hand, and turning auto-hide off shows it
		// again after idle.
		js.MenuBarAutoHide("1");
		top.setVisibility(View.GONE);
		js.MenuBarAutoHide("0");
		idle();
		assertEquals(View.VISIBLE, top.getVisibility());
		// a link restores the more button (RightMenuIsShow), not the back button
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://services.example/p3.html");
		// Without OpenNewWindow armed, the link loads in this same web view.
		assertEquals("http://services.example/p3.html", TestSupport.lastUrl(page.webView));
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
	}

	// Job 10: new window with the page's animations; top, back, close, opener reloaded
	@Test
	public void newWindowScrollsGoesBackAndClosesWithItsAnimation() {
		ActivityController<NewAboutActivity> first = window();
		// AnimationWay is set on the first window before the second opens, and the check below
		// reads the first window's pending enter animation.
		js(first.get()).AnimationWay("2", "3");
		NewAboutActivity second = open(first.get(), "http://services.example/p3.html").get();
		assertEquals(R.anim.from_up_down_in, shadowOf(first.get()).getPendingTransitionEnterAnimationResourceId());
		NewAboutActivity.Javascript js = js(second);
		// GoTop scrolls back to 0 and leaves the window open.
		second.webView.scrollTo(0, 400);
		js.GoTop();
		idle();
		assertEquals(0, second.webView.getScrollY());
		assertFalse(second.isFinishing());
		// With two history entries, GoBack steps back in history. It also shows the more button
		// again, even though it was hidden just before.
		shadowOf(second.webView).pushEntryToHistory("http://services.example/p3.html");
		shadowOf(second.webView).pushEntryToHistory("http://services.example/p4.html");
		js.SetMoreButton("0");
		js.GoBack();
		idle();
		assertEquals(1, shadowOf(second.webView).getGoBackInvocations());
		assertEquals(View.VISIBLE, second.findViewById(R.id.image_set).getVisibility());
		assertFalse(second.isFinishing());
		// Once IsReloadPreviousPage is "1", GoBack finishes the window with the page's closing
		// animations instead of stepping back.
		js.IsReloadPreviousPage("1");
		js.GoBack();
		idle();
		assertTrue(second.isFinishing());
		assertEquals(R.anim.from_down_up_in, shadowOf(second).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.from_down_up_out, shadowOf(second).getPendingTransitionExitAnimationResourceId());
		// Resuming the opener reloads it once and resets the shared
		// AboutActivity.issReloadPreviousPage to "0".
		first.pause().resume();
		assertEquals(1, shadowOf(first.get().webView).getReloadInvocations());
		assertEquals("0", AboutActivity.issReloadPreviousPage);
	}

	// Job 10: badges, right menu, font size, drag refresh and image clicks
	@Test
	public void pageSetsBadgesMenuFontRefreshAndImageClicks() {
		NewAboutActivity tab = tab();
		NewAboutActivity.Javascript js = js(tab);
		js.PopUp("1", "5");
		idle();
		// BaseActivity.textviews and releatives are static lists, so badge changes are visible
		// from any page.
		assertEquals("5", BaseActivity.textviews.get(1).getText().toString());
		assertEquals(View.VISIBLE, BaseActivity.releatives.get(1).getVisibility());
		// Indexes and counts are comma lists paired by position: index 0 gets 4, index 1 gets 6.
		js.PopUp("0,1", "4,6"); // each badge gets its own count
		idle();
		assertEquals("4", BaseActivity.textviews.get(0).getText().toString());
		assertEquals("6", BaseActivity.textviews.get(1).getText().toString());
		// Index 7 is beyond the menu count, so only a toast results.
		js.PopUp("7", "2");
		idle();
		assertEquals("角标序号超出菜单数量", ShadowToast.getTextOfLatestToast());
		js.ShowTopRightMenu();
		idle();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_right).getVisibility());
		js.SetFontSize();
		idle();
		// Item 3 of the font-size dialog maps to WebSettings.TextSize.LARGER.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(WebSettings.TextSize.LARGER, tab.webView.getSettings().getTextSize());
		// A baseline, because earlier loads may already have counted reloads.
		int reloads = shadowOf(tab.webView).getReloadInvocations();
		js.SetDragRefresh("0");
		// The refresh listener reloads only while drag refresh is "1".
		tab.listener.onRefresh(tab.linearlayout);
		assertEquals(reloads, shadowOf(tab.webView).getReloadInvocations());
		js.SetDragRefresh("1");
		tab.listener.onRefresh(tab.linearlayout);
		assertEquals(reloads + 1, shadowOf(tab.webView).getReloadInvocations());
		// Once the page finishes with image viewing on, loads() collects the scripts injected into
		// the page.
		js.ImageViewState("1");
		TestSupport.pageFinishes(tab.webView);
		List<String> urls = loads(tab.webView);
		assertTrue(urls.stream().anyMatch(u -> u.contains("window.imagelistner.openImage(mydata,this.src)")));
		// a script sent as message 14 reaches the page too
		assertTrue(urls.stream().anyMatch(u -> u.contains("yunJssdk.js")));
	}

	// Job 11: Share (placeholder WeChat id) offers title and address in the chooser
	@Test
	public void shareOffersTitleAndAddressInTheChooser() {
		NewAboutActivity tab = tab();
		NewAboutActivity.Javascript js = js(tab);
		// The current URL is captured first, because an empty Share falls back to it.
		String page = tab.webView.getUrl();
		js.getTitleContent("首页");
		// With every argument empty, the shared text is the title and the page URL joined by CRLF.
		js.Share("", "", "", "");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("首页\r\n" + page, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// Title and description arrive URL-encoded. The shared text holds the decoded title and
		// the given link but not the description.
		js.Share("%E6%B4%BB%E5%8A%A8", "%E7%AE%80%E4%BB%8B", "", "http://services.example/a.html");
		chooser = started();
		assertEquals("活动\r\nhttp://services.example/a.html", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The device's storage: a 3 MB app cache; records the request to free storage. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class DeviceStorage extends ShadowApplicationPackageManager {
		/**
		 * Static, so the test can read the last size passed to freeStorageAndNotify after the
		 * dialog closes.
		 */
		static long freed;

		@Implementation
		protected void getPackageSizeInfoAsUser(String pkg, int user, Object observer) {
			PackageStats stats = new PackageStats(pkg);
			// 3 << 20 is 3,145,728 bytes, which is 3 MB.
			stats.cacheSize = 3 << 20;
			// The observer parameter is declared as Object, so it is cast before the stats are
			// delivered synchronously.
			try {
				((IPackageStatsObserver) observer).onGetStatsCompleted(stats, true);
			} catch (RemoteException e) {
				// Any RemoteException fails the test instead of being ignored.
				throw new AssertionError(e);
			}
		}

		@Implementation
		protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
			freed = size;
		}
	}

	// Job 12: ClearCache asks with the cache size, OK frees storage
	@Test
	@Config(shadows = DeviceStorage.class)
	public void clearCacheAsksWithTheSizeAndFreesStorage() {
		// The data directory reports 1000 blocks, 500 free and 500 available. The freed size
		// expected below is 1000 blocks' worth of bytes minus one.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 500);
		NewAboutActivity page = window().get();
		page.findViewById(R.id.image_set).performClick();
		js(page).ClearCache();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The size in the message is formatted for the page's locale, so the test formats it the
		// same way.
		assertEquals("您确定清除 (" + Formatter.formatFileSize(page, 3 << 20) + ")缓存", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(1000L * ShadowStatFs.BLOCK_SIZE - 1, DeviceStorage.freed);
		js(page).ClearCache();
		idle();
		// After the clear, the dialog is expected to show 0, even though DeviceStorage still
		// reports 3 MB.
		assertEquals("您确定清除 (" + Formatter.formatFileSize(page, 0) + ")缓存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// Job 13: GetScan, fncall scanQRCode, Scan: the decoded text goes to the page's callback
	@Test
	public void scanAnswersThePageWithTheDecodedText() throws Exception {
		ActivityController<NewAboutActivity> c = window();
		NewAboutActivity page = c.get();
		NewAboutActivity.Javascript js = js(page);
		// The scanner decodes this file in these tests; later it is overwritten with a red picture
		// that holds no code.
		File frame = qr("YDB-2001-code", new File(page.getExternalFilesDir(null), "scan.png"));
		js.GetScan("onScan");
		// Building the scanner activity runs the scan; pausing and resuming the page delivers the
		// result.
		Robolectric.buildActivity(CaptureActivity.class, started(CaptureActivity.class)).setup();
		c.pause().resume();
		assertEquals("javascript:onScan( 'YDB-2001-code');", TestSupport.lastUrl(page.webView));
		// With needResult 1, the decoded text is trimmed and wrapped in a wx.resultForCallback
		// answer for id 6's predecessor, callback id 5.
		js.fncall("scanQRCode", 5, "{\"needResult\":1}");
		Robolectric.buildActivity(CaptureActivity.class, started(CaptureActivity.class)).setup();
		c.pause().resume();
		assertEquals("javascript:(function(r){wx.resultForCallback(5,[{\"errMsg\":\"scanQRCode:ok\",\"resultStr\":r.trim()}]);})( 'YDB-2001-code');",
				TestSupport.lastUrl(page.webView));
		// needResult 0 is answered at once, as message 14
		js.fncall("scanQRCode", 6, "{\"needResult\":0}");
		String answer = "javascript:wx.resultForCallback(6,[{\"errMsg\":\"scanQRCode:ok\"}]);";
		assertEquals(answer, TestSupport.lastUrl(page.webView));
		// Consumes the scanner intent started for needResult 0, so the next started() returns the
		// one from Scan.
		started(CaptureActivity.class);
		// a frame without a code: the scanner says so and the page gets no answer
		png(picture(64, 64), frame);
		js.Scan();
		Robolectric.buildActivity(CaptureActivity.class, started(CaptureActivity.class)).setup();
		assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		// The last URL is still the needResult 0 answer, so the empty scan wrote nothing.
		assertEquals(answer, TestSupport.lastUrl(page.webView));
	}

	// Job 14: UploadImage (7 args), gallery: scaled, posted with the user fields, answered
	@Test
	public void galleryPictureIsScaledUploadedAndAnswered() throws Exception {
		String url = uploadUrl();
		NewAboutActivity page = window().get();
		// The arguments are the upload URL, the callback, two key:value user fields, "0", then
		// width 40 and height 30.
		js(page).UploadImage(url, "onUp", "name:demo", "uid:1001", "0", "40", "30");
		idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.releativeselect).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_take_photo).getVisibility());
		ShadowActivity.IntentForResult pick = press(page, R.id.btn_pick_photo);
		assertEquals("image/*", pick.intent.getType());
		File photo = png(picture(200, 150), new File(page.getExternalFilesDir(null), "photo.png"));
		// The gallery result is delivered straight to the page, which then scales the picture and
		// uploads it on another thread.
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// waitFor polls until the callback URL appears, because the upload runs asynchronously.
		TestSupport.waitFor("upload answer", () -> TestSupport.lastUrl(page.webView).startsWith("javascript:onUp"));
		assertEquals("javascript:onUp( '{\"saved\":\"1.jpg\"} ');", TestSupport.lastUrl(page.webView));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.back_layout).getVisibility());
		String body = new String(posts.get(0), ISO_8859_1);
		assertTrue(body.contains("name=\"name\"\r\n\r\ndemo\r\n"));
		assertTrue(body.contains("name=\"uid\"\r\n\r\n1001\r\n"));
		Bitmap sent = uploaded(posts.get(0));
		// The 200 × 150 picture was scaled to the requested 40 × 30.
		assertEquals(40, sent.getWidth());
		assertEquals(30, sent.getHeight());
	}

	/** The device's media store: a content URI for the camera's output file. */
	public static class MediaStoreOfTheDevice extends ContentProvider {
		/**
		 * Static and shared between call() and openFile(), so openFile() reads whatever path
		 * call() received last.
		 */
		static String file;

		public boolean onCreate() { return true; }

		public Bundle call(String method, String arg, Bundle extras) {
			file = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Ignores the URI and opens the recorded file in the requested mode.
			return ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * Query, type, insert, delete and update are not used by these tests and return null or 0.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	// Job 14: camera picture cropped, uploaded on resume; a failed crop is reported
	@Test
	public void cameraPictureIsCroppedThenUploaded() throws Exception {
		String url = uploadUrl();
		Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, "media");
		ActivityController<NewAboutActivity> c = window();
		NewAboutActivity page = c.get();
		// Nine arguments: mode "1" hides the gallery button and asks for a 20 × 20 result.
		js(page).UploadImage(url, "onUp", "", "", "1", "20", "20", "1", "1");
		idle();
		assertEquals(View.GONE, page.findViewById(R.id.btn_pick_photo).getVisibility());
		ShadowActivity.IntentForResult shot = press(page, R.id.btn_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The test writes the photo through the content resolver to EXTRA_OUTPUT, as the camera
		// app would.
		OutputStream photo = page.getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		picture(200, 100).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
		// Building the crop activity and resuming the page produces the upload.
		Robolectric.buildActivity(CropImageActivity.class, started(CropImageActivity.class)).setup();
		c.pause().resume();
		TestSupport.waitFor("upload answer", () -> TestSupport.lastUrl(page.webView).startsWith("javascript:onUp"));
		Bitmap sent = uploaded(posts.get(0));
		assertEquals(20, sent.getWidth());
		assertEquals(20, sent.getHeight());
		// In this second round nothing is written to the camera output. The crop is expected to
		// fail, the failure toast to show, and no second POST to arrive.
		js(page).UploadImage(url, "onUp", "", "", "1", "20", "20", "1", "1");
		shot = press(page, R.id.btn_take_photo);
		shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);
		Robolectric.buildActivity(CropImageActivity.class, started(CropImageActivity.class)).setup();
		c.pause().resume();
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, posts.size());
	}

	// Job 14: saving into the package as base64; a path out of it is refused
	@Test
	public void pictureIsSavedIntoThePackageOnly() throws Exception {
		NewAboutActivity page = window().get();
		File photo = png(picture(200, 150), new File(page.getExternalFilesDir(null), "photo.png"));
		// The package folder under external storage, named by package and then "2001".
		File app = new File(Environment.getExternalStorageDirectory(), page.getPackageName() + "/2001");
		// An inside path, a path that climbs out with "..", and "0".
		String[] targets = { "photos/p.txt", "../../outside.txt", "0" }, answers = new String[3];
		for (int i = 0; i < 3; i++) {
			// Mode "2" with a target saves the picture instead of uploading it, so the upload URL
			// is empty.
			js(page).UploadImage("", "onSave", "", "", "0", "40", "30", "2", targets[i]);
			idle();
			assertEquals(View.GONE, page.findViewById(R.id.btn_take_photo).getVisibility());
			ShadowActivity.IntentForResult pick = press(page, R.id.btn_pick_photo);
			shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			answers[i] = TestSupport.lastUrl(page.webView);
		}
		assertEquals("javascript:onSave( 'true ');", answers[0]);
		assertEquals("javascript:onSave( 'false ');", answers[1]);
		// For target "0", the answer is a path under FileManager.getSaveFilePath().
		assertTrue(answers[2].startsWith("javascript:onSave( '" + FileManager.getSaveFilePath() + "/"));
		// The relative target lands under zip/2001 inside the package folder.
		String saved = new String(Files.readAllBytes(new File(app, "zip/2001/photos/p.txt").toPath()), ISO_8859_1).trim();
		assertTrue(saved.startsWith("data:image/jpeg;base64,"));
		// 23 is the length of the "data:image/jpeg;base64," prefix.
		byte[] jpeg = Base64.decode(saved.substring(23), Base64.DEFAULT);
		assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		// Confirms the ".." target left no file in the package folder.
		assertFalse(new File(app, "outside.txt").exists());
	}

	// Job 14: <input type=file> gets the file, a copy of a picture, or null when dismissed
	@Test
	public void fileInputGetsThePickedFileOrNothing() throws Exception {
		NewAboutActivity page = window().get();
		List<Uri> given = new ArrayList<Uri>();
		// The method reference stores every value the page receives, including null, so the list's
		// size counts the answers.
		ValueCallback<Uri> input = given::add;
		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		// openFileChooser is looked up on the concrete client class by reflection and invoked with
		// a callback and an accept type.
		Method chooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
		chooser.setAccessible(true);
		chooser.invoke(chrome, input, "");
		assertEquals(View.VISIBLE, page.findViewById(R.id.releativeselect).getVisibility());
		ShadowActivity.IntentForResult pick = press(page, R.id.btn_file);
		assertEquals("*/*", pick.intent.getType());
		File doc = new File(page.getExternalFilesDir(null), "doc.txt");
		Files.write(doc.toPath(), "hello".getBytes(ISO_8859_1));
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
		assertEquals(Uri.fromFile(doc), given.get(0));
		chooser.invoke(chrome, input, "image/*");
		pick = press(page, R.id.btn_pick_photo);
		File photo = png(picture(120, 90), new File(page.getExternalFilesDir(null), "photo.png"));
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(given.get(1).getPath().startsWith(FileManager.getSaveFilePath()));
		assertEquals(120, BitmapFactory.decodeFile(given.get(1).getPath()).getWidth());
		chooser.invoke(chrome, input, "");
		// Closing the chooser through the overlay and onClick answers the input with null.
		page.findViewById(R.id.releativeselect).performClick();
		page.onClick(new View(page));
		assertEquals(3, given.size());
		assertNull(given.get(2));
		// a picture file whose name has a space is found; one that can't be read is answered null, once
		chooser.invoke(chrome, input, "");
		pick = press(page, R.id.btn_file);
		// The space in the file name checks that the picture is still found and decoded.
		File spaced = png(picture(60, 40), new File(page.getExternalFilesDir(null), "my photo.png"));
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(spaced)));
		assertEquals(60, BitmapFactory.decodeFile(given.get(3).getPath()).getWidth());
		chooser.invoke(chrome, input, "image/*");
		pick = press(page, R.id.btn_pick_photo);
		// Overwriting the photo with one byte makes it unreadable as a picture.
		Files.write(photo.toPath(), "x".getBytes(ISO_8859_1));
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// This extra dismissal must not add a second null, so the size stays 5.
		page.onClick(new View(page));
		assertEquals(5, given.size());
		assertNull(given.get(4));
	}

	// Job 15: openImage and fncall previewImage open the viewer at the tapped picture
	@Test
	public void imageViewerOpensAtTheTappedPicture() throws Exception {
		NewAboutActivity page = window().get();
		String[] u = new String[3];
		for (int i = 0; i < 3; i++) {
			// Widths 30, 31 and 32 tell the three pictures apart by drawable width.
			u[i] = Uri.fromFile(png(picture(30 + i, 20), new File(page.getExternalFilesDir(null), i + ".png"))).toString();
		}
		// openImage takes a list under "root" and the URL of the tapped picture, which becomes the
		// current pager item.
		js(page).openImage("{root:[{title:'a',url:\"" + u[0] + "\"},{title:'b',url:\"" + u[1] + "\"}]}", u[1]);
		ViewPager first = viewer(started(ShowWebImageActivity.class), u[1]);
		assertEquals(2, first.getAdapter().getCount());
		assertEquals(1, first.getCurrentItem());
		// Width 31 is u[1], the tapped picture.
		TestSupport.waitFor("picture shown", () -> shown(first, 31));
		// previewImage names u[2] as current, so the pager opens at index 2 of three.
		js(page).fncall("previewImage", 3, "{\"current\":\"" + u[2] + "\",\"urls\":[\"" + u[0] + "\",\"" + u[1] + "\",\"" + u[2] + "\"]}");
		ViewPager pager = viewer(started(ShowWebImageActivity.class), u[2]);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
	}

	/**
	 * Checks the "imgurl" extra, builds the viewer, and returns its pager, the first child of the
	 * content view.
	 */
	private static ViewPager viewer(Intent show, String current) {
		assertEquals(current, show.getStringExtra("imgurl"));
		Activity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, show).setup().get();
		return (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * True when any page currently holds a drawable of the given intrinsic width.
	 */
	private static boolean shown(ViewPager pager, int width) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i);
			if (image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == width) {
				return true;
			}
		}
		return false;
	}
}
