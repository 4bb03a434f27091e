// Stand-in for afinal's HttpHandler: downloads run one after another, in the order asked, on one background thread (resuming an existing file with a Range request when asked), callbacks on the main thread, onLoading at most once a second; stop() ends it and its callbacks.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpHandler {
	private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean stopped;

	public HttpHandler(final String url, final File target, final boolean isResume, final AjaxCallBack<File> callBack) {
		QUEUE.execute(() -> load(url, target, isResume, callBack));
	}

	public void stop() {
		stopped = true;
	}

	private void load(String url, File target, boolean isResume, AjaxCallBack<File> callBack) {
		post(() -> callBack.onStart());
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			long have = isResume && target.isFile() ? target.length() : 0;
			if (have > 0) {
				c.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = c.getResponseCode();
			if (code >= 300) {
				String msg = c.getResponseMessage();
				post(() -> callBack.onFailure(new IOException("HTTP " + code + " " + msg), code, msg));
				return;
			}
			boolean append = code == 206;
			long length = c.getContentLengthLong(), done = append ? have : 0, start = done, last = 0;
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					if (stopped) {
						return;
					}
					out.write(buf, 0, n);
					done += n;
					long now = System.currentTimeMillis();
					if (now - last >= 1000) {
						last = now;
						loading(callBack, length < 0 ? done : start + length, done);
					}
				}
			}
			loading(callBack, done, done);
			post(() -> callBack.onSuccess(target));
		} catch (Exception e) {
			post(() -> callBack.onFailure(e, 0, String.valueOf(e.getMessage())));
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private void loading(AjaxCallBack<File> callBack, long count, long current) {
		post(() -> callBack.onLoading(count, current));
	}

	private void post(final Runnable callback) {
		main.post(() -> {
			if (!stopped) {
				callback.run();
			}
		});
	}
}
