/*
 * Tests WeChat pay and Alipay end to end under Robolectric, on the tab page's WebView and its
 * "App9vCom" bridge. WeChat pay starts when the WebViewClient sees a shop pay URL, which sets
 * static pay state on NewAboutActivity. Its result comes back by launching WXPayEntryActivity with
 * the answer's extras. Alipay starts from the bridge and gets whatever answer PayTask has been
 * given; the test reads the outcome from the latest toast and the last loaded URL. setUp clears
 * the static pay state before each test, and tearDown clears the Alipay answer afterwards.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.alipay.sdk.app.PayTask;
import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.wxapi.WXPayEntryActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** Jobs 23–24: WeChat pay and Alipay; both stay unpaid unless the answer says paid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * The main screen from TestSupport; its tab page's WebView is the static AboutActivity.webView
	 * that every step here drives.
	 */
	private ZitianNewsActivity main;
	/**
	 * The page's script bridge, looked up under the name the page's JavaScript uses, so calls on
	 * it take the same path as calls from the page.
	 */
	private NewAboutActivity.Javascript js;

	@Before
	public void setUp() {
		// These statics outlive each test in the shared process, so a pay flag or return URL left
		// over from one test would change the outcome of the next.
		NewAboutActivity.iswxpay = false;
		NewAboutActivity.returnurl = "";
		NewAboutActivity.WX_Outtradeno = "";
		main = TestSupport.mainScreen();
		js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");
	}

	@After
	public void tearDown() {
		// The answer set by alipay() stays in PayTask until it is cleared, so it is reset here
		// after each test.
		PayTask.setAnswer(null);
		TestSupport.pageFinishes(AboutActivity.webView);
	}

	private static void pageStarts(String url) {
		// Calls the client's onPageStarted directly, the way WebView would when a URL begins
		// loading; pay URLs are recognised at this point.
		shadowOf(AboutActivity.webView).getWebViewClient().onPageStarted(AboutActivity.webView, url, null);
	}

	/** WeChat's answer to a pay request; errCode null: none given. */
	private static WXPayEntryActivity wechatAnswers(Integer errCode) {
		// The type extra marks the intent as an answer to a pay request, which is the kind
		// WXPayEntryActivity handles here.
		Intent answer = new Intent().putExtra("_wxapi_baseresp_type", 5);
		if (errCode != null) {
			// When errCode is null the extra is left out. wechatPayUnpaid shows that such an
			// answer counts as unpaid.
			answer.putExtra("_wxapi_baseresp_errcode", errCode);
		}
		// setup() takes the activity through create, start and resume, so it has read the answer
		// and shown its toast before this returns.
		return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
	}

	private String alipay(String answer) {
		PayTask.setAnswer(answer);
		// Without this reset, an older toast would satisfy the wait below at once and its text
		// would be returned.
		ShadowToast.reset();
		js.SetAlipayInfo("Tea", "Green tea", "0.01", "A100");
		// The Alipay result arrives off the calling thread, so the test polls until some toast
		// appears.
		TestSupport.waitFor("Alipay answer", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	// Job 23: a shop's pay page starts WeChat pay; once WeChat says paid, the shop's return page opens.
	@Test
	public void wechatPayOpensShopReturnPage() {
		// The query form: g=Wap, m=Weixin, a=pay, with price 12.5, order A77, store Store, token
		// tk and wecha_id w1.
		pageStarts("http://shop.example/index.php?g=Wap&m=Weixin&a=pay&price=12.5&single_orderid=A77&from=Store&token=tk&wecha_id=w1");
		assertTrue(NewAboutActivity.iswxpay);
		WXPayEntryActivity entry = wechatAnswers(0);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(NewAboutActivity.class.getName(), next.getComponent().getClassName());
		NewAboutActivity page = Robolectric.buildActivity(NewAboutActivity.class, next).setup().get();
		// The return URL is built from the pay URL: m takes the from value (Store), a becomes
		// payReturn with nohandle=1, token and wecha_id are kept, and single_orderid A77 becomes
		// orderid=A77.
		assertEquals("http://shop.example/index.php?g=Wap&m=Store&a=payReturn&nohandle=1&token=tk&wecha_id=w1&orderid=A77",
				shadowOf(page.webView).getLastLoadedUrl());
		assertFalse(NewAboutActivity.iswxpay);
	}

	// WeChat pay without a paid answer: failure toast, no page, pay flag cleared; the bridge's requests stay unpaid.
	@Test
	public void wechatPayUnpaid() {
		// The same pay request in the path form s=/Wap/Weixin/pay/…, with from=Shop and order B5.
		pageStarts("http://shop.example/index.php?s=/Wap/Weixin/pay/price/9.9/single_orderid/B5/from/Shop/token/t2/wecha_id/w2");
		// Path form is answered in path form: /Wap/m/Shop/a/payReturn/nohandle/1, then token t2,
		// wecha_id w2 and orderid B5 as path segments.
		assertEquals("http://shop.example/index.php?s=/Wap/m/Shop/a/payReturn/nohandle/1/token/t2/wecha_id/w2/orderid/B5", NewAboutActivity.returnurl);
		WXPayEntryActivity entry = wechatAnswers(null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		// An unpaid answer opens no return page.
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertFalse(NewAboutActivity.iswxpay);

		js.SetWxpayInfo("Tea", "Green tea", "0.01", "B200", "att");
		// SetWxpayInfo stores its order number before it returns.
		assertEquals("B200", NewAboutActivity.WX_Outtradeno);
		// The fncall route parses the JSON and applies it later, which is why the next line polls
		// for order C300.
		js.fncall("chooseWXPay", 4, "{\"product\":\"Tea\",\"describe\":\"d\",\"totalfee\":\"0.02\",\"outtradeno\":\"C300\",\"notifyurl\":\"\"}");
		TestSupport.waitFor("pay request", () -> "C300".equals(NewAboutActivity.WX_Outtradeno));
		// Neither bridge request starts a screen from the main activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// Job 24: Alipay's paid answer loads the config's return_url with the result; other answers only tell the user.
	@Test
	public void alipayPaidLoadsReturnUrl() {
		String before = TestSupport.lastUrl(AboutActivity.webView);
		// A null answer counts as failed, and an 8000 status is shown as still being confirmed.
		// Neither of them loads a page.
		assertEquals("支付失败", alipay(null));
		assertEquals("支付结果确认中", alipay("resultStatus={8000};memo={};result={}"));
		assertEquals(before, TestSupport.lastUrl(AboutActivity.webView));
		// Only resultStatus 9000 counts as paid; the text inside result={…} is what gets appended
		// to the return URL.
		assertEquals("支付成功", alipay("resultStatus={9000};memo={};result={out_trade_no=\"A100\"&success=\"true\"}"));
		// The built-in return_url resolves to the unpacked index.html under external storage. The
		// result follows after a "?".
		assertEquals("file://" + Environment.getExternalStorageDirectory() + "/" + main.getPackageName()
				+ "/2001/zip/2001/www/index.html?out_trade_no=\"A100\"&success=\"true\"", TestSupport.lastUrl(AboutActivity.webView));
		// a return_url that is a web address is loaded as it is
		java.util.Map<String, String> config = com.oblarel.ydbdevdebug.utility.Detail.getCache(null).get(0);
		String kept = config.put("return_url", "http://shop.example/paid");
		try {
			alipay("resultStatus={9000};memo={};result={out_trade_no=\"A101\"}");
			// A web-address return_url gets the same "?" plus result suffix, here
			// out_trade_no="A101".
			assertEquals("http://shop.example/paid?out_trade_no=\"A101\"", TestSupport.lastUrl(AboutActivity.webView));
		} finally {
			config.put("return_url", kept);
		}
	}
}
