/*
 * Every request goes through one blocking method that GETs when no body is given and POSTs
 * otherwise. It returns the UTF-8 body only for a 200 answer and null for any other status or
 * exception. All of these run on the calling thread except PushMsgConnection. PushMsgConnection
 * reads the push URL from the first row of Detail's cache, gathers the stored appid and the
 * device's ANDROID_ID, and posts them as a urlencoded form from a new thread.
 */
package com.oblarel.ydbdevdebug.utility;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/** Plain HTTP helpers: GET a JSON text, POST a form, push registration. */
public class HttpDataUtils {

	/** GETs url; returns the body, or null when the request fails or the answer is not 200. */
	public static String getJsonData(String url) {
		return request(url, null, null);
	}

	/** POSTs an urlencoded form; returns the body, or null on failure. */
	public static String postData(String url, String form) {
		return postData(url, form, "application/x-www-form-urlencoded; charset=UTF-8");
	}

	/** POSTs body as contentType; returns the answer, or null on failure. */
	public static String postData(String url, String body, String contentType) {
		return request(url, body, contentType);
	}

	/**
	 * A null form selects GET, because only a non-null form turns on output and POST; contentType
	 * is used only then. Connecting may take up to 10 s and each read up to 20 s.
	 */
	private static String request(String url, String form, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Any code other than 200 yields null without reading the body, including other 2xx
			// codes such as 201 or 204.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Registers the signed-in user of the page for push messages: posts username, appid and the
	 * device id to the config's PushMsgUrl, on a background thread.
	 */
	public static void PushMsgConnection(final String username, Context context) {
		List<Map<String, String>> cache = Detail.getCache(null);
		// An empty cache, or a missing or empty PushMsgUrl, skips registration silently.
		final String url = cache.size() == 0 ? null : cache.get(0).get("PushMsgUrl");
		if (url == null || url.length() == 0) {
			return;
		}
		final String appid = context.getSharedPreferences("headbar", Context.MODE_PRIVATE).getString("appid", "");
		final String deviceid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		new Thread() {
			public void run() {
				try {
					// String.valueOf turns a null username or device id into the text "null"
					// before encoding, so building the form never fails on null. A missing appid
					// is sent empty, and the server's answer is discarded.
					postData(url, "username=" + URLEncoder.encode(String.valueOf(username), "UTF-8")
							+ "&appid=" + URLEncoder.encode(appid, "UTF-8")
							+ "&deviceid=" + URLEncoder.encode(String.valueOf(deviceid), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
