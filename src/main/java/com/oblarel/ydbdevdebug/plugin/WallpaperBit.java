package com.oblarel.ydbdevdebug.plugin;

// Loads a bitmap from a local file path or an http(s) URL.
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class WallpaperBit {

	public static Bitmap GetLocalOrNetBitmap(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		if (url.startsWith("http://") || url.startsWith("https://")) {
			try {
				// A blocking network read; called on Android's main thread it throws, and the
				// catch returns null.
				InputStream in = new URL(url).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		if (url.startsWith("file://")) {
			url = url.substring(7);
		}
		return BitmapFactory.decodeFile(url);
	}
}
