/*
 * Runs the path from login to main screen against the test server that starts before each test:
 * login, app list, download progress, then the main screen. Each step clicks a button and polls
 * with TestSupport.waitFor until the background answer arrives. It then takes the Intent that the
 * shadow recorded and builds the next activity from it by hand, because Robolectric records
 * started activities but does not launch them. A separate test checks that the app list waits for
 * a network and drops its receiver when destroyed.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–3: log in, list the apps, download the package, reach the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Builds whatever activity the manifest's launcher entry names, using the launch Intent.
	 * asSubclass fails the test if that class is not an AdjustLoginActivity. setup runs create,
	 * start, resume and visible. LoginChecksTest reuses this method.
	 */
	static AdjustLoginActivity startFromLauncher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		Class<? extends AdjustLoginActivity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(AdjustLoginActivity.class);
		return Robolectric.buildActivity(type, launch).setup().get();
	}

	@Test
	public void launcherShowsLoginForm() throws Exception {
		AdjustLoginActivity login = startFromLauncher();
		EditText email = login.findViewById(R.id.emaileditext);
		EditText password = login.findViewById(R.id.passwordeditext);
		assertEquals("请输入邮箱号", email.getHint().toString());
		assertEquals("请输入密码", password.getHint().toString());
		assertNotNull(login.findViewById(R.id.releativelogin));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		AdjustLoginActivity login = startFromLauncher();
		((EditText) login.findViewById(R.id.emaileditext)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.passwordeditext)).setText("wrong");
		login.findViewById(R.id.releativelogin).performClick();
		// The refusal comes from a background request, so the test polls until a toast appears
		// instead of asserting right after the click.
		TestSupport.waitFor("login answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginListsAppsAndOpensThePackage() throws Exception {
		AdjustLoginActivity login = startFromLauncher();
		((EditText) login.findViewById(R.id.emaileditext)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.passwordeditext)).setText("secret");
		login.findViewById(R.id.releativelogin).performClick();
		// peek leaves the Intent queued, so the getNextStartedActivity on the next line still
		// returns it.
		TestSupport.waitFor("app list screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(AdjustDownloadActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("userid"));

		AdjustDownloadActivity apps = Robolectric.buildActivity(AdjustDownloadActivity.class, next).setup().get();
		// The app list loads after a connectivity broadcast, so one is sent here to start its
		// request.
		apps.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor("app list", () -> apps.findViewById(R.id.appinfo).getVisibility() == View.VISIBLE);
		GridView grid = apps.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Demo App", ((TextView) apps.findViewById(R.id.appnametext)).getText().toString());

		apps.findViewById(R.id.releativeadjust).performClick();
		TestSupport.waitFor("download screen", () -> shadowOf(apps).peekNextStartedActivity() != null);
		Intent download = shadowOf(apps).getNextStartedActivity();
		assertEquals(ProgressDialogActivity.class.getName(), download.getComponent().getClassName());
		ProgressDialogActivity progress = Robolectric.buildActivity(ProgressDialogActivity.class, download).setup().get();
		// Calls the download handler's progress callback directly, so the progress text can be
		// checked without waiting on the transfer.
		progress.fileHttpResponseHandler.onProgress(1000, 0, 0);
		assertEquals("进度：0%", ((TextView) progress.findViewById(R.id.textprogress)).getText().toString());
		// The main screen is started while the progress screen stays open. The progress screen
		// finishes only after a further second of main-looper time, so the finish is a delayed
		// step that follows the start.
		TestSupport.waitFor("main screen", () -> shadowOf(progress).peekNextStartedActivity() != null);
		assertFalse(progress.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(progress.isFinishing());
		Intent main = shadowOf(progress).getNextStartedActivity();
		assertEquals(ZitianNewsActivity.class.getName(), main.getComponent().getClassName());
		File page = new File(Environment.getExternalStorageDirectory(), apps.getPackageName() + "/2001/zip/2001/www/index.html");
		assertTrue("package unpacked", page.exists());

		ZitianNewsActivity zn = Robolectric.buildActivity(ZitianNewsActivity.class, main).setup().get();
		assertEquals("首页", ((RadioButton) zn.findViewById(R.id.radio_first)).getText().toString());
		// AboutActivity.webView is static, so the page the new main screen's tab loaded can be
		// read from the class itself.
		assertEquals("file://" + page.getPath(), shadowOf(AboutActivity.webView).getLastLoadedUrl());
	}

	@Test
	public void appListLoadsWhenWifiComesBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network at creation means the screen cannot load the list by itself; only the
		// later broadcast can trigger it.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<AdjustDownloadActivity> controller = Robolectric.buildActivity(AdjustDownloadActivity.class,
				new Intent().putExtra("userid", "1001")).setup();
		AdjustDownloadActivity apps = controller.get();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// Only Wi-Fi is present, so the list must load on a Wi-Fi connection alone.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only tablet
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		apps.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor("app list", () -> apps.findViewById(R.id.appinfo).getVisibility() == View.VISIBLE);
		controller.destroy();
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// No receiver left for CONNECTIVITY_ACTION after destroy shows that the screen unregisters
		// the receiver it registered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).isEmpty());
	}
}
