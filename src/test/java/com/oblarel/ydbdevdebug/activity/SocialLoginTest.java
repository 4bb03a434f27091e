/*
 * Tests QQ and WeChat login on the tab page while neither app is installed. Login requests go in
 * through the "App9vCom" bridge or through a WeChat OAuth URL seen by the WebViewClient. WeChat's
 * code comes back by launching WXEntryActivity with the answer's extras, which puts it in
 * NewAboutActivity's static WX_CODE. The page sends its login report only once it resumes, so
 * backToPage must run before the report is awaited. A local HTTP server records every report as
 * "path body" so the test can check what was sent. setUp resets the static login flags and stores
 * a sign key, and tearDown removes WeChatAccessUrl and stops the server.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.wxapi.WXEntryActivity;
import com.oblarel.ydbdevdebug.utility.Detail;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Jobs 21–22: QQ and WeChat login; neither app is installed. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {
	private ZitianNewsActivity main;
	private NewAboutActivity page;
	private NewAboutActivity.Javascript js;
	private HttpServer server;
	/**
	 * The server's handler thread adds to this list while the test thread polls it, hence a
	 * thread-safe list.
	 */
	private final List<String> posts = new CopyOnWriteArrayList<String>();
	private String site;

	@Before
	public void setUp() throws Exception {
		NewAboutActivity.isWXLogin = false;
		NewAboutActivity.isweinxin = false;
		NewAboutActivity.WX_CODE = "";
		main = TestSupport.mainScreen();
		// The tab page is the current child of the main screen's LocalActivityManager;
		// onActivityResult is called on it directly.
		page = (NewAboutActivity) main.getLocalActivityManager().getCurrentActivity();
		js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");
		// Stored with commit(), which returns only after the write, so the value is in place
		// before a report reads it. It shows up as signkey=K9 in the report body.
		page.getSharedPreferences("2001filename", Context.MODE_PRIVATE).edit().putString("SignKey", "K9").commit();
		server = recorder(posts);
		site = "http://localhost:" + server.getAddress().getPort();
	}

	/** A site on this host that notes each request's path and body. */
	static HttpServer recorder(List<String> posts) throws java.io.IOException {
		// Port 0 lets the system pick a free port, which setUp reads back to build site.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
		server.createContext("/", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			posts.add(ex.getRequestURI() + " " + body.toString("UTF-8"));
			// Answers 200 with a length of -1, which means no body. The page therefore gets
			// nothing back from its report.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		return server;
	}

	@After
	public void tearDown() {
		Detail.getCache(null).get(0).remove("WeChatAccessUrl");
		TestSupport.pageFinishes(AboutActivity.webView);
		server.stop(0);
	}

	private static WXEntryActivity wechatAnswers(int errCode, String code) {
		// Type 1 marks a login answer, as opposed to a pay answer. The token extra carries the
		// code WeChat would hand back.
		Intent answer = new Intent().putExtra("_wxapi_baseresp_type", 1).putExtra("_wxapi_baseresp_errcode", errCode)
				.putExtra("_wxapi_sendauth_resp_token", code);
		return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
	}

	/** The main screen comes back to the front, as when WeChat's answer screen closes. */
	private void backToPage() {
		// Pausing and then resuming the tab page through the local manager runs its onResume,
		// which is where a pending WeChat login report is sent.
		main.getLocalActivityManager().dispatchPause(false);
		main.getLocalActivityManager().dispatchResume();
	}

	// Job 21: without QQ the login is cancelled; the page stays as it was and nothing is sent.
	@Test
	public void qqLoginCancelled() {
		String before = TestSupport.lastUrl(AboutActivity.webView);
		js.QQLogin(site + "/qq");
		// Delivers a cancelled result, as QQ's screen would when the login is not completed.
		page.onActivityResult(11101, Activity.RESULT_CANCELED, null);
		assertEquals(before, TestSupport.lastUrl(AboutActivity.webView));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(posts.isEmpty());
	}

	// Job 22: WXLogin asks WeChat; WeChat's code comes back through WXEntryActivity and the page reports the login to the access URL.
	@Test
	public void wechatLoginReportsToAccessUrl() {
		js.WXLogin("1", site + "/login");
		// With WeChat absent, the request shows the install-WeChat toast; isWXLogin is still
		// pending, so the simulated answer is accepted.
		assertTrue(ShadowToast.showedToast("请先安装微信应用"));
		WXEntryActivity entry = wechatAnswers(0, "CODE7");
		assertEquals("CODE7", NewAboutActivity.WX_CODE);
		assertEquals("成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		backToPage();
		TestSupport.waitFor("login report", () -> !posts.isEmpty());
		// Only signkey carries a value (K9 from setUp). result, openid, tokendata and wxtoken are
		// empty because the recorder answers with no body.
		assertEquals("/login result=&openid=&signkey=K9&tokendata=&wxtoken=", posts.get(0));
		assertFalse(NewAboutActivity.isWXLogin);
	}

	// WeChat's answers without a code: denied, cancelled, or no login started.
	@Test
	public void wechatAnswersWithoutLogin() {
		// Error code -4 shows the denied toast and leaves the answer screen open.
		WXEntryActivity denied = wechatAnswers(-4, null);
		assertEquals("被拒绝", ShadowToast.getTextOfLatestToast());
		assertFalse(denied.isFinishing());
		// Code -2 just closes the screen. A code-0 answer while no login was started (isWXLogin is
		// false from setUp) also closes it, and the code is not stored in WX_CODE.
		assertTrue(wechatAnswers(-2, null).isFinishing());
		assertTrue(wechatAnswers(0, "CODE8").isFinishing());
		assertEquals("", NewAboutActivity.WX_CODE);
	}

	// Job 22: a page opening WeChat's OAuth URL goes to its redirect_uri with a code; with WeChatAccessUrl set it also logs in there.
	@Test
	public void oauthPageStartsWechatLogin() {
		String oauth = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=wx1&redirect_uri=http://shop.example/cb&response_type=code&scope=snsapi_userinfo&state=1#wechat_redirect";
		// Without a WeChatAccessUrl in the config, the OAuth URL shows the not-configured toast
		// but still redirects.
		shadowOf(AboutActivity.webView).getWebViewClient().onPageStarted(AboutActivity.webView, oauth, null);
		assertEquals("未配置微信登录地址", ShadowToast.getTextOfLatestToast());
		String url = TestSupport.lastUrl(AboutActivity.webView);
		// The redirect goes to redirect_uri plus "/?code=", then a 36-character hex-and-dash code
		// and state=STATE, whatever state the OAuth URL had.
		assertTrue(url, url.matches("http://shop\\.example/cb/\\?code=[0-9a-f-]{36}&state=STATE"));
		assertFalse(NewAboutActivity.isWXLogin);

		// With the access URL set, the same OAuth start begins a WeChat login. The answer,
		// followed by a resume, then posts the report to /wxaccess.
		Detail.getCache(null).get(0).put("WeChatAccessUrl", site + "/wxaccess");
		shadowOf(AboutActivity.webView).getWebViewClient().onPageStarted(AboutActivity.webView, oauth, null);
		assertTrue(NewAboutActivity.isWXLogin);
		wechatAnswers(0, "CODE9");
		backToPage();
		TestSupport.waitFor("login report", () -> !posts.isEmpty());
		assertTrue(posts.get(0), posts.get(0).startsWith("/wxaccess "));
	}
}
