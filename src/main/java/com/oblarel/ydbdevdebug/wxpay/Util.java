/*
 * Payment request helpers work on one ordered list of name/value pairs, which keeps its order in
 * both the sign string and the XML. httpPost sends the XML as text/xml and returns the answer's
 * UTF-8 bytes. decodeXml flattens an answer's child tags into a map.
 */
package com.oblarel.ydbdevdebug.wxpay;

// WeChat pay helpers: nonce, timestamp, MD5 signs, request XML, POST and answer XML.
import android.util.Xml;

import com.oblarel.ydbdevdebug.utility.HttpDataUtils;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class Util {

	public static String genNonceStr() {
		// 32 lowercase hex characters: a random UUID with its four hyphens removed.
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static long genTimeStamp() {
		// Unix time in whole seconds.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Joins pairs as name=value& in list order and appends key=, e.g. [(a,1),(b,2)] with key K
	 * signs "a=1&b=2&key=K". Values are not escaped and empty ones are kept. The result is the
	 * uppercase 32-character MD5 hex.
	 */
	public static String genPackageSign(List<NameValuePair> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			sb.append(p.getName()).append('=').append(p.getValue()).append('&');
		}
		sb.append("key=").append(key);
		return md5(sb.toString()).toUpperCase();
	}

	public static String genAppSign(List<NameValuePair> params, String key) {
		return genPackageSign(params, key);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff prints a negative byte as two hex digits, e.g. -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Java requires both MD5 and UTF-8 to be present, so this only wraps a checked
			// exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each pair becomes <name>value</name>, in list order, inside one <xml> root; for example
	 * [(a,1)] gives <xml><a>1</a></xml>.
	 */
	public static String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (NameValuePair p : params) {
			sb.append('<').append(p.getName()).append('>').append(p.getValue())
					.append("</").append(p.getName()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	public static byte[] httpPost(String url, String entity) {
		String answer = HttpDataUtils.postData(url, entity != null ? entity : "", "text/xml; charset=utf-8");
		// A failed post yields an empty array rather than null.
		return answer != null ? answer.getBytes(StandardCharsets.UTF_8) : new byte[0];
	}

	public static Map<String, String> decodeXml(String content) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				// Each start tag other than the root adds its text, and a repeated name keeps the
				// last value. A tag with child elements makes nextText throw, which ends parsing
				// and returns the map built so far.
				if (event == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
					map.put(parser.getName(), parser.nextText());
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
