/*
 * Starts a JDK HttpServer on a free localhost port and points the shared config's PushMsgUrl at
 * its /push path. It then calls PushMsgConfig with a user name. The handler runs on the server's
 * own thread and queues each request's method and body, so the test blocks on the queue until the
 * request arrives. finally removes the config entry and stops the server.
 */
package com.oblarel.ydbdevdebug.utility;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.activity.AboutActivity;
import com.oblarel.ydbdevdebug.activity.NewAboutActivity;
import com.oblarel.ydbdevdebug.activity.ZitianNewsActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 34: push registration posts the page's user, the app and the device to the config's PushMsgUrl. */
@RunWith(RobolectricTestRunner.class)
public class HttpDataUtilsTest {

	@Test
	public void pageRegistersUserForPush() throws Exception {
		ZitianNewsActivity main = TestSupport.mainScreen();
		// A known ANDROID_ID makes the deviceid field predictable.
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
		// Port 0 lets the system choose a free port, which is read back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		server.createContext("/push", ex -> {
			posts.add(ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A length of -1 sends the 200 status with no response body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		Map<String, String> config = Detail.getCache(null).get(0);
		config.put("PushMsgUrl", "http://localhost:" + server.getAddress().getPort() + "/push");
		try {
			((NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom")).PushMsgConfig("李 & co");
			// The body is form-encoded: the Chinese character becomes its UTF-8 bytes, spaces
			// become +, and & becomes %26, so it cannot split the field. If no request arrives
			// within 20 s, poll returns null and the comparison fails.
			assertEquals("POST username=%E6%9D%8E+%26+co&appid=2001&deviceid=a1b2c3", posts.poll(20, TimeUnit.SECONDS));
		} finally {
			config.remove("PushMsgUrl");
			server.stop(0);
		}
	}
}
