package com.oblarel.ydbdevdebug.wxpay;

// HTTP(S) for WeChat login: GET the OAuth answers, POST the user's data to the page's access URL.
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtil {

	private static String read(HttpURLConnection conn) throws Exception {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}

	public static String httpsGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String httpUrlConnection(String accessUrl, String result, String openId, Context context,
			String signKey, String tokenData, String wxToken) {
		try {
			String form = "result=" + enc(result) + "&openid=" + enc(openId) + "&signkey=" + enc(signKey)
					+ "&tokendata=" + enc(tokenData) + "&wxtoken=" + enc(wxToken);
			HttpURLConnection conn = (HttpURLConnection) new URL(accessUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value != null ? value : "", "UTF-8");
	}
}
