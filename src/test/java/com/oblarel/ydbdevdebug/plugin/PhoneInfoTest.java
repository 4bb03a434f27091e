/*
 * Stubs device state through Robolectric shadows: memory, internal and external storage stats, a
 * mounted external volume, GPS off and a device id. It then calls each App9vCom info method with a
 * callback name and reads the javascript: URL that method loads. Most answers are JSON strings,
 * which answer parses. The GPS and device-id answers are plain values, so those URLs are compared
 * whole.
 */
package com.oblarel.ydbdevdebug.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.activity.AboutActivity;
import com.oblarel.ydbdevdebug.activity.NewAboutActivity;
import com.oblarel.ydbdevdebug.activity.ZitianNewsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Job 30: device facts for the page (base, CPU, memory, storage, display, GPS, device id). */
@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {

	/**
	 * Strips the "javascript: name('" prefix and the three trailing characters "');", then parses
	 * what is left. For example, "javascript: cpu('{\"cores\":8}');" gives {"cores":8}. A URL of
	 * any other shape fails the assertion, with the URL as the message.
	 */
	private static JSONObject answer(String callback) throws Exception {
		String url = TestSupport.lastUrl(AboutActivity.webView), head = "javascript: " + callback + "('";
		assertTrue(url, url.startsWith(head) && url.endsWith("');"));
		return new JSONObject(url.substring(head.length(), url.length() - 3));
	}

	@Test
	public void pageReadsDeviceFacts() throws Exception {
		ZitianNewsActivity main = TestSupport.mainScreen();
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		// 4 GiB total and 1 GiB available. The JSON must carry these byte counts unchanged.
		mem.totalMem = 4L << 30;
		mem.availMem = 1L << 30;
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
		// The arguments are total, free and available blocks. availInternal is expected to be 300
		// blocks, so the available count is used, not the free one.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// For the external volume, availExternal is likewise 800 blocks, not the 900 free blocks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 900, 800);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// The id is set on the telephony service of the web view's own context, not on the main
		// screen's.
		shadowOf((TelephonyManager) AboutActivity.webView.getContext().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		NewAboutActivity.Javascript js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");

		js.GetBaseInfo("base");
		JSONObject json = answer("base");
		assertEquals(Build.MODEL, json.getString("model"));
		assertEquals(Build.VERSION.SDK_INT, json.getInt("sdk"));
		js.GetCpuInfo("cpu");
		assertEquals(Runtime.getRuntime().availableProcessors(), answer("cpu").getInt("cores"));
		js.GetMemoryInfo("mem");
		json = answer("mem");
		assertEquals(4L << 30, json.getLong("totalMem"));
		assertEquals(1L << 30, json.getLong("availMem"));
		js.GetStorageInfo("disk");
		json = answer("disk");
		assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, json.getLong("totalInternal"));
		assertEquals(300L * ShadowStatFs.BLOCK_SIZE, json.getLong("availInternal"));
		assertTrue(json.getBoolean("sdcard"));
		assertEquals(800L * ShadowStatFs.BLOCK_SIZE, json.getLong("availExternal"));
		js.GetDisplayInfo("screen");
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, answer("screen").getInt("width"));

		js.Opengps("opened");
		assertEquals("javascript: opened('false');", TestSupport.lastUrl(AboutActivity.webView));
		js.GpsState("gps");
		assertEquals("javascript: gps('false');", TestSupport.lastUrl(AboutActivity.webView));
		// The second Opengps call, made while GPS is still off, is checked for the
		// location-settings intent it starts.
		js.Opengps("opened");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		js.GetDeviceInformation("devid");
		// This answer uses a different form from the JSON callbacks: no space after "javascript:",
		// and the id padded with spaces inside the quotes.
		assertEquals("javascript:devid( '860000000000001 ');", TestSupport.lastUrl(AboutActivity.webView));
	}
}
