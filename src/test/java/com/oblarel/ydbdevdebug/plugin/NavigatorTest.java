/*
 * Registers launcher activities for two map packages in the shadow PackageManager, then drives the
 * App9vCom bridge. NavigatorInfo reports through a javascript callback which of three apps are
 * installed. Each per-app call starts that app's launcher and starts nothing when the app is
 * missing. The path calls start a route intent aimed at the app's package, with the coordinates in
 * its data URI. Each getNextStartedActivity call takes one started intent, so the checks must
 * follow the order of the calls.
 */
package com.oblarel.ydbdevdebug.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.activity.AboutActivity;
import com.oblarel.ydbdevdebug.activity.NewAboutActivity;
import com.oblarel.ydbdevdebug.activity.ZitianNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 29: navigation through the map apps installed on the device. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {

	/**
	 * A package counts as installed once it has an activity with a MAIN/LAUNCHER filter. The
	 * launch-intent lookup then resolves to pkg + ".Main", the component the test expects.
	 */
	private static void install(PackageManager pm, String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void pageOpensInstalledMapApps() {
		ZitianNewsActivity main = TestSupport.mainScreen();
		install(main.getPackageManager(), "com.baidu.BaiduMap");
		install(main.getPackageManager(), "com.autonavi.minimap");
		NewAboutActivity.Javascript js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");

		// The answer is JSON with one boolean per app. The third is false because that app was
		// never registered.
		js.NavigatorInfo("maps");
		assertEquals("javascript: maps('{\"baidu\":true,\"gaode\":true,\"google\":false}');",
				TestSupport.lastUrl(AboutActivity.webView));
		js.NavigatorGoogle();
		// A null means that no activity was started.
		assertNull("Google Maps is not installed", shadowOf(main).getNextStartedActivity());
		js.NavigatorBaidu();
		assertEquals(new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Main"),
				shadowOf(main).getNextStartedActivity().getComponent());
		js.NavigatorGaode();
		assertEquals("com.autonavi.minimap", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

		js.NavigatorBaiduPath("39.9", "116.4", "31.2", "121.5");
		Intent route = shadowOf(main).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		// The four arguments map in order to origin lat,lon and destination lat,lon. Driving mode
		// and src are fixed.
		assertEquals("bdapp://map/direction?origin=39.9,116.4&destination=31.2,121.5&mode=driving&src=App", route.getDataString());

		// The place names hold non-ASCII text and an ampersand. getQueryParameter decodes the
		// ampersand back into dname rather than splitting the parameter there, which shows the
		// values are encoded as query values.
		js.NavigatorGaodePath("39.9", "116.4", "天安门", "31.2", "121.5", "外滩&码头");
		route = shadowOf(main).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", route.getPackage());
		Uri uri = route.getData();
		assertEquals("androidamap://route", uri.getScheme() + "://" + uri.getHost());
		assertEquals("云打包", uri.getQueryParameter("sourceApplication"));
		assertEquals("39.9,116.4,天安门", uri.getQueryParameter("slat") + "," + uri.getQueryParameter("slon") + "," + uri.getQueryParameter("sname"));
		assertEquals("31.2,121.5,外滩&码头", uri.getQueryParameter("dlat") + "," + uri.getQueryParameter("dlon") + "," + uri.getQueryParameter("dname"));
	}
}
