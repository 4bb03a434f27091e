package com.oblarel.ydbdevdebug.ansyimageutil;

import android.os.Environment;

import com.oblarel.ydbdevdebug.exception.CrashApplication;

/** Where pictures the app takes, scales or saves are written. */
public class FileManager {

	/** External storage folder <package>/image (not created here). */
	public static String getSaveFilePath() {
		return Environment.getExternalStorageDirectory() + "/"
				+ CrashApplication.getInstance().getPackageName() + "/image";
	}
}
