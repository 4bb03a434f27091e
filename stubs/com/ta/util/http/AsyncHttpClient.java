// Stand-in for ThinkAndroid's AsyncHttpClient: download() fetches the URL into the handler's file on a background thread, calling the handler on the main thread.
package com.ta.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpClient {

	public void download(final String url, final FileHttpResponseHandler handler) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				post(main, handler, () -> handler.onStart());
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(url).openConnection();
					c.setConnectTimeout(10000);
					c.setReadTimeout(10000);
					if (c.getResponseCode() >= 300) {
						throw new IOException("HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
					}
					long length = c.getContentLengthLong(), done = 0, begin = System.currentTimeMillis(), last = 0;
					try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(handler.file)) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) {
							if (handler.interrupt) {
								return;
							}
							out.write(buf, 0, n);
							done += n;
							long now = System.currentTimeMillis();
							if (now - last >= 500) {
								last = now;
								progress(main, handler, length < 0 ? done : length, done, begin);
							}
						}
					}
					progress(main, handler, done, done, begin);
					post(main, handler, () -> handler.onSuccess(new byte[0]));
				} catch (Exception e) {
					post(main, handler, () -> handler.onFailure(e));
				} finally {
					if (c != null) {
						c.disconnect();
					}
				}
			}
		}.start();
	}

	private static void progress(Handler main, FileHttpResponseHandler handler, long total, long current, long begin) {
		long speed = current / 1024 * 1000 / Math.max(1, System.currentTimeMillis() - begin);
		post(main, handler, () -> handler.onProgress(total, current, speed));
	}

	private static void post(Handler main, final FileHttpResponseHandler handler, final Runnable callback) {
		main.post(() -> {
			if (!handler.interrupt) {
				callback.run();
			}
		});
	}
}
