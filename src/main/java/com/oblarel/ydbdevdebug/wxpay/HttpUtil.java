/*
 * httpsGet is a plain GET that returns null on failure. httpUrlConnection urlencodes five values
 * into one form, with null sent as empty, and posts it. When the post or the encoding fails it
 * answers the literal "error" instead of null, so callers must compare against that text.
 */
package com.oblarel.ydbdevdebug.wxpay;

// HTTP(S) for WeChat login: GET the OAuth answers, POST the user's data to the page's access URL.
import android.content.Context;

import com.oblarel.ydbdevdebug.utility.HttpDataUtils;

import java.net.URLEncoder;

public class HttpUtil {

	public static String httpsGet(String url) {
		return HttpDataUtils.getJsonData(url);
	}

	public static String httpUrlConnection(String accessUrl, String result, String openId, Context context,
			String signKey, String tokenData, String wxToken) {
		try {
			String form = "result=" + enc(result) + "&openid=" + enc(openId) + "&signkey=" + enc(signKey)
					+ "&tokendata=" + enc(tokenData) + "&wxtoken=" + enc(wxToken);
			String answer = HttpDataUtils.postData(accessUrl, form);
			return answer != null ? answer : "error";
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value != null ? value : "", "UTF-8");
	}
}
