// Stand-in for ThinkAndroid's FileHttpResponseHandler: the file path and the callbacks of AsyncHttpClient.download; setInterrupt(true) stops the download and its callbacks.
package com.ta.util.http;

import java.io.File;

public class FileHttpResponseHandler {
	final File file;
	volatile boolean interrupt;

	public FileHttpResponseHandler(String filePath) {
		file = new File(filePath);
	}

	public void setInterrupt(boolean interrupt) {
		this.interrupt = interrupt;
	}

	public void onStart() {
	}

	public void onProgress(long totalSize, long currentSize, long speed) {
	}

	public void onSuccess(byte[] binaryData) {
	}

	public void onFailure(Throwable error) {
	}
}
