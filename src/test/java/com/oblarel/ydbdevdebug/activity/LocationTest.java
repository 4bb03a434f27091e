/*
 * Each test opens the main screen and talks to the first tab through its App9vCom bridge object.
 * The page's answer is read as the last javascript: URL loaded into the shared
 * AboutActivity.webView. Positions come from a last known GPS location set on a shadow
 * LocationManager. Background posting is checked against a local HttpServer recorder from
 * SocialLoginTest. tearDown removes GpsPostUrl from Detail's shared cache row and stops the
 * server.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.*;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.utility.Detail;
import com.sun.net.httpserver.HttpServer;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 25–26: location for the page, the map page and background GPS posting. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private ZitianNewsActivity main;
	private NewAboutActivity page;
	private NewAboutActivity.Javascript js;
	private HttpServer server;

	@Before
	public void setUp() {
		main = TestSupport.mainScreen();
		page = (NewAboutActivity) main.getLocalActivityManager().getCurrentActivity();
		js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");
		// isOpenGps is static, so it is cleared in case an earlier test left background GPS on.
		AboutActivity.isOpenGps = false;
	}

	private static String answer() {
		return TestSupport.lastUrl(AboutActivity.webView);
	}

	@After
	public void tearDown() {
		Detail.getCache(null).get(0).remove("GpsPostUrl");
		if (server != null) {
			server.stop(0);
		}
	}

	/** The device's last known GPS position, as the given context sees it. */
	private static void lastFix(android.content.Context c) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.5);
		l.setLongitude(114.25);
		l.setTime(System.currentTimeMillis());
		shadowOf(c.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	// Job 25: GetGPS and fncall getLocation answer with Android's last known position.
	@Test
	public void pageGetsLocation() {
		lastFix(RuntimeEnvironment.getApplication());
		js.GetGPS("showGps");
		// The expected text keeps the page's exact format, including a space before the
		// longitude's closing quote; the fncall wrapper removes it with lo.trim().
		assertEquals("javascript:showGps( '30.5','114.25 ');", answer());
		js.fncall("getLocation", 7, "{\"type\":\"wgs84\"}");
		assertEquals("javascript:(function(la,lo){wx.resultForCallback(7,[{\"errMsg\":\"getLocation:ok\",\"latitude\":la,\"longitude\":lo.trim()}]);})( '30.5','114.25 ');", answer());
		// a web page's own request for the position waits for the user's answer
		List<Boolean> given = new ArrayList<Boolean>();
		// The prompt's callback records the allow flag, and nothing is recorded until a dialog
		// button is pressed.
		shadowOf(AboutActivity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://shop.example/",
				(origin, allow, retain) -> given.add(allow));
		assertEquals(List.of(), given);
		// The negative button denies. answer() then runs the main looper so the callback has
		// fired.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		answer();
		assertEquals(List.of(false), given);
	}

	// Job 25: openLocation opens a map page in a new window; a message without all fields opens none.
	@Test
	public void openLocationOpensMapPage() {
		js.fncall("openLocation", 3, "{\"latitude\":\"30.5\"}");
		assertNull(shadowOf(main).getNextStartedActivity());
		// With every field present, even an empty infoUrl, the map opens in a new NewAboutActivity
		// whose URL carries coordinates, name and address unencoded.
		js.fncall("openLocation", 3, "{\"latitude\":\"30.5\",\"longitude\":\"114.25\",\"name\":\"Office\",\"address\":\"Road 1\",\"scale\":\"14\",\"infoUrl\":\"\"}");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewAboutActivity.class.getName(), intent.getComponent().getClassName());
		NewAboutActivity map = Robolectric.buildActivity(NewAboutActivity.class, intent).setup().get();
		String url = shadowOf(map.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://api.map.baidu.com/marker?location=30.5,114.25&title=Office&content=Road 1&output=html"));
	}

	// Job 26: OpenGPS needs the config's GpsPostUrl; then MyService posts the position there until CloseGPS.
	@Test
	public void backgroundGpsPosting() throws Exception {
		// Without GpsPostUrl in the config, OpenGPS only toasts the severpath string and starts no
		// service.
		js.OpenGPS("u1");
		assertEquals(page.getString(R.string.severpath), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		List<String> posts = new CopyOnWriteArrayList<String>();
		// posts receives each request as its path, a space and its body, which is the form the
		// assertion below reads.
		server = SocialLoginTest.recorder(posts);
		// Written into the cache row the page reads, pointing at the recorder's random port.
		Detail.getCache(null).get(0).put("GpsPostUrl", "http://localhost:" + server.getAddress().getPort() + "/gps");
		js.OpenGPS("u1");
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), start.getComponent().getClassName());
		// Robolectric only records start requests, so the service is built by hand from the
		// recorded intent. The position is set on the service's own context.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, start).create();
		lastFix(service.get());
		// startId 1 for the first command; the CloseGPS stop intent later arrives as startId 2.
		service.startCommand(0, 1);
		TestSupport.waitFor("position posted", () -> !posts.isEmpty());
		assertEquals("/gps userid=u1&lat=30.5&lng=114.25", posts.get(0));

		// A second OpenGPS while posting runs only toasts GPSstart.
		js.OpenGPS("u1");
		assertEquals(page.getString(R.string.GPSstart), ShadowToast.getTextOfLatestToast());
		js.CloseGPS();
		Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service.withIntent(stop).startCommand(0, 2);
		// The stop intent makes the service stop itself and clears isOpenGps.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertFalse(AboutActivity.isOpenGps);
		service.destroy();
	}
}
