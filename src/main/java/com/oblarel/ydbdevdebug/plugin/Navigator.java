/*
 * Checks whether each map app is installed by looking up its package name through PackageManager.
 * Launching uses each app's launcher intent, and route planning builds a Gaode URI. Every path
 * fails quietly: a missing app gives false, no launch, or a printed exception.
 */
package com.oblarel.ydbdevdebug.plugin;

// Map apps (Baidu, Gaode, Google): which are installed, open them, Gaode route planning.
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Navigator {
	private static final String BAIDU = "com.baidu.BaiduMap";
	private static final String GAODE = "com.autonavi.minimap";
	private static final String GOOGLE = "com.google.android.apps.maps";

	public static String install(Context context) {
		// Builds the JSON text by hand, for example {"baidu":false,"gaode":true,"google":false}.
		return "{\"baidu\":" + isInstalled(context, BAIDU) + ",\"gaode\":" + isInstalled(context, GAODE)
				+ ",\"google\":" + isInstalled(context, GOOGLE) + "}";
	}

	private static boolean isInstalled(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static void launch(Context context, String pkg) {
		// Null when the package is missing or has no launcher activity, and then nothing happens.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			// NEW_TASK is needed because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void bMapNavigation(Context context) {
		launch(context, BAIDU);
	}

	public static void gMapNavigation(Context context) {
		launch(context, GOOGLE);
	}

	public static void aMapNavigation(Context context) {
		launch(context, GAODE);
	}

	public static void aMapPath(Activity activity, String appName, String slat, String slon, String sname,
			String dlat, String dlon, String dname) {
		// Each value is URI-encoded so names containing spaces or & can't break the query; the
		// fixed dev, m and t parameters go out unchanged.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication="
				+ Uri.encode(appName) + "&slat=" + Uri.encode(slat) + "&slon=" + Uri.encode(slon) + "&sname="
				+ Uri.encode(sname) + "&dlat=" + Uri.encode(dlat) + "&dlon=" + Uri.encode(dlon) + "&dname="
				+ Uri.encode(dname) + "&dev=0&m=0&t=0"));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Bound to the Gaode package, so without it startActivity throws
		// ActivityNotFoundException, which is caught and printed.
		intent.setPackage(GAODE);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
