/*
 * Tests the page bridge's network queries under Robolectric. network() fakes the connectivity
 * manager: the active network, plus its Wi-Fi and mobile entries. Each test then reads three
 * things: NetState, the getNetworkType answer the bridge writes back into the web view as a
 * javascript: URL, and the callback that carries the Wi-Fi SSID. setUp looks up the current tab
 * activity and its bridge object again before every test.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.net.ConnectivityManager.*;

import android.net.*;
import android.net.wifi.*;
import android.telephony.TelephonyManager;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Job 20: network state, network type and Wi-Fi SSID through the page bridge. */
@RunWith(RobolectricTestRunner.class)
public class NetStateTest {
	/**
	 * The tab activity that owns AboutActivity.webView; the tests use it for system services and
	 * string resources.
	 */
	private NewAboutActivity page;
	/**
	 * The bridge object registered on the web view under the name "App9vCom".
	 */
	private NewAboutActivity.Javascript js;

	@Before
	public void setUp() {
		// The current activity of the main screen's local activity manager is the tab page.
		page = (NewAboutActivity) TestSupport.mainScreen().getLocalActivityManager().getCurrentActivity();
		js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");
	}

	/** The device's networks: type connected and active (-1: none); wifiUp keeps Wi-Fi associated anyway. */
	private static void network(int type, int subtype, boolean wifiUp) {
		ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
		// A type of -1 means no active network, so setActiveNetworkInfo receives null.
		NetworkInfo active = type < 0 ? null : info(type, subtype, true);
		cm.setActiveNetworkInfo(active);
		// When Wi-Fi is the active type, the same NetworkInfo is reused so both lookups agree.
		// Otherwise wifiUp alone decides the Wi-Fi entry, so network(-1, 0, true) gives no active
		// network but a connected Wi-Fi entry.
		cm.setNetworkInfo(TYPE_WIFI, type == TYPE_WIFI ? active : info(TYPE_WIFI, 0, wifiUp));
		cm.setNetworkInfo(TYPE_MOBILE, type == TYPE_MOBILE ? active : info(TYPE_MOBILE, 0, false));
	}

	private static NetworkInfo info(int type, int subtype, boolean up) {
		// The detailed state, the connected flag and the coarse state all follow up together.
		return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, subtype, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	private String networkType() {
		// Callback id 5 with empty options; the answer is read back as the last URL loaded.
		js.fncall("getNetworkType", 5, "{}");
		String url = TestSupport.lastUrl(AboutActivity.webView);
		assertTrue(url, url.startsWith("javascript:wx.resultForCallback(5,[{\"errMsg\":\"getNetworkType:ok\",\"networkType\":\""));
		// Takes the text between "networkType":" and the next quote, for example "wifi" from
		// ..."networkType":"wifi"}].
		return url.split("\"networkType\":\"")[1].split("\"")[0];
	}

	// Job 20: on Wi-Fi the page learns state 1, type "wifi" and the SSID; Wi-Fi that was off is switched on.
	@Test
	public void wifiStateTypeAndSsid() {
		network(TYPE_WIFI, 0, true);
		WifiManager wm = page.getSystemService(WifiManager.class);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(wm).setConnectionInfo(info);
		wm.setWifiEnabled(false);
		assertEquals(1, js.NetState());
		assertEquals("wifi", networkType());
		js.GetWifiSsid("showSsid");
		// The SSID comes back with its own quotes escaped inside the JavaScript string, with a
		// space on each side.
		assertEquals("javascript:showSsid( \"\\\"HomeNet\\\" \");", TestSupport.lastUrl(AboutActivity.webView));
		assertTrue(wm.isWifiEnabled());
	}

	// Mobile data, Wi-Fi without a usable network, and no network at all.
	@Test
	public void mobileAndOfflineStates() {
		network(TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false);
		// An active mobile network with subtype LTE gives state 3 and type "4g".
		assertEquals(3, js.NetState());
		assertEquals("4g", networkType());
		// No active network but a connected Wi-Fi entry gives state 0; with Wi-Fi down as well,
		// the next check expects 2.
		network(-1, 0, true);
		assertEquals(0, js.NetState());
		network(-1, 0, false);
		assertEquals(2, js.NetState());
		// With no network, the networkType field carries the app's networkavailable string instead
		// of a type name.
		assertEquals(page.getString(R.string.networkavailable), networkType());
	}
}
