/*
 * Each getter gathers values from Build, system services or the file system and passes them as
 * alternating key/value arguments to json. json keeps their order in a LinkedHashMap and returns
 * the JSON object's text. Numbers and booleans stay JSON numbers and booleans, and sizes are in
 * bytes.
 */
package com.oblarel.ydbdevdebug.plugin;

// Device facts as JSON text for the page: base, CPU, memory, storage, display.
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhoneInfo {

	private static String json(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Pairs are read two at a time; an odd trailing key is dropped, and a key that isn't a
		// String throws ClassCastException.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return new JSONObject(map).toString();
	}

	public static String getBaseInfo(Context context) {
		return json("brand", Build.BRAND, "manufacturer", Build.MANUFACTURER, "model", Build.MODEL,
				"device", Build.DEVICE, "release", Build.VERSION.RELEASE, "sdk", Build.VERSION.SDK_INT,
				"packageName", context.getPackageName());
	}

	public static String getCpuInfo(Context context) {
		// Only the first entry of SUPPORTED_ABIS is reported; an empty array gives "".
		return json("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "", "hardware",
				Build.HARDWARE, "cores", Runtime.getRuntime().availableProcessors());
	}

	public static String getMemoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// totalMem and availMem are in bytes; threshold is the available memory at which lowMemory
		// turns true.
		return json("totalMem", info.totalMem, "availMem", info.availMem, "threshold", info.threshold,
				"lowMemory", info.lowMemory);
	}

	public static String getStorageInfo(Context context) {
		StatFs data = new StatFs(Environment.getDataDirectory().getPath());
		File sd = Environment.getExternalStorageDirectory();
		// External storage is queried only when mounted; otherwise sdcard is false and both
		// external sizes are 0.
		boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		StatFs ext = mounted ? new StatFs(sd.getPath()) : null;
		return json("totalInternal", data.getTotalBytes(), "availInternal", data.getAvailableBytes(),
				"sdcard", mounted, "totalExternal", ext != null ? ext.getTotalBytes() : 0,
				"availExternal", ext != null ? ext.getAvailableBytes() : 0);
	}

	public static String getDisplayInfo(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Pixel sizes follow the current orientation; density is the scale factor, for example 3.0
		// at 480 dpi.
		return json("width", dm.widthPixels, "height", dm.heightPixels, "density", dm.density,
				"densityDpi", dm.densityDpi, "xdpi", dm.xdpi, "ydpi", dm.ydpi);
	}
}
