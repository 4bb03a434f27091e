/*
 * Builds one multipart/form-data body by hand and streams it with a fixed length: a head of text
 * parts and the file part's headers, the raw file bytes, then the closing boundary. uploadFile
 * checks the path on the caller's thread and runs upload on a new thread. Every listener call
 * except the missing-file report therefore arrives on that worker thread. The listener is captured
 * when uploadFile runs, and requestTime is one static shared by all uploads, overwritten by
 * whichever ends last.
 */
package com.oblarel.ydbdevdebug.utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/** Multipart file upload on a background thread, reporting progress to a listener. */
public class UploadUtil {
	/**
	 * Result codes handed to onUploadDone as responseCode.
	 */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * One shared instance, so the listener set on it is shared by every caller.
	 */
	private static final UploadUtil instance = new UploadUtil();
	private static int requestTime;
	private OnUploadProcessListener listener;

	public interface OnUploadProcessListener {
		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);

		void initUpload(int fileSize);
	}

	public static UploadUtil getInstance() {
		return instance;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.listener = listener;
	}

	/** Seconds the last upload took. */
	public static int getRequestTime() {
		return requestTime;
	}

	/** Posts the file at filePath as part fileKey, with params as form fields, to requestURL. */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		final OnUploadProcessListener l = listener;
		// A null path, a missing file or a directory is reported at once. A listener must already
		// be set, as it is called without a null check.
		if (filePath == null || !new File(filePath).isFile()) {
			l.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "上传失败：文件不存在");
			return;
		}
		new Thread() {
			public void run() {
				upload(new File(filePath), fileKey, requestURL, params, l);
			}
		}.start();
	}

	private static void upload(File file, String fileKey, String requestURL, Map<String, String> params,
			OnUploadProcessListener l) {
		long start = System.currentTimeMillis();
		// A random UUID boundary makes a clash with the file or param text very unlikely.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			StringBuilder head = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
							.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
				}
			}
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
					.append(fileKey).append("\"; filename=\"").append(file.getName())
					.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			byte[] headBytes = head.toString().getBytes("UTF-8");
			byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
			int total = (int) file.length();
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The declared length must equal the bytes actually written, and the file must keep
			// its size meanwhile. For example, a 300-byte head, a 10000-byte file and the 44-byte
			// tail ("\r\n--", 36 UUID characters, "--\r\n") give 10344.
			conn.setFixedLengthStreamingMode(headBytes.length + (long) total + tailBytes.length);
			l.initUpload(total);
			OutputStream out = conn.getOutputStream();
			out.write(headBytes);
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			int sent = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				sent += n;
				// The running total is reported after each chunk of up to 8192 bytes, e.g. 8192,
				// 16384, then 20000 for a 20000-byte file.
				l.onUploadProcess(sent);
			}
			in.close();
			out.write(tailBytes);
			out.close();
			int code = conn.getResponseCode();
			// Whole seconds from start to the response code, truncated, so 2999 ms gives 2.
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream body = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The file buffer is reused to read the response body.
				for (int n; (n = body.read(buf)) != -1;) {
					bytes.write(buf, 0, n);
				}
				body.close();
				l.onUploadDone(UPLOAD_SUCCESS_CODE, bytes.toString("UTF-8"));
			} else {
				// the page reports a 500 as the upload size limit
				l.onUploadDone(UPLOAD_SERVER_ERROR_CODE, code == 500 ? "code=500" : "上传失败：code=" + code);
			}
		} catch (Exception e) {
			// Failures while connecting, writing or reading all report code 3 with the exception
			// message, after the elapsed time is recorded.
			requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
			l.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
