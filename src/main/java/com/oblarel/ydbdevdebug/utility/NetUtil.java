/*
 * Network questions are answered from the application context's ConnectivityManager. Most checks
 * read the active network, while the two Contected checks ask for a network of one fixed type
 * whether or not it is the active one. Every check treats a missing NetworkInfo as false.
 */
package com.oblarel.ydbdevdebug.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network state checks. */
public class NetUtil {

	private static ConnectivityManager manager(Context context) {
		return (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static NetworkInfo active(Context context) {
		return manager(context).getActiveNetworkInfo();
	}

	/** An active network is connected. */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	/** An active network is available. */
	public static boolean detect(Context context) {
		NetworkInfo info = active(context);
		// Available is a weaker test than connected, so detect can be true while
		// isNetworkConnected is still false.
		return info != null && info.isAvailable();
	}

	/** The active network is Wi-Fi. */
	public static boolean isWIFIEnabled(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The active network is mobile data. */
	public static boolean isNetEnabled(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** Generation of the active mobile network: "2g", "3g", "4g" or "5g". */
	public static String NetType(Context context) {
		NetworkInfo info = active(context);
		// Any subtype not listed falls to "3g". That includes 0 when no network is active, and any
		// other mobile type such as UMTS or HSPA.
		int sub = info == null ? 0 : info.getSubtype();
		switch (sub) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return "4g";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5g";
		default:
			return "3g";
		}
	}

	public static boolean isWifiContected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isNetContected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * getNetworkInfo(type) reports that type's network even while a different one is active,
	 * unlike the active-network checks above.
	 */
	private static boolean isConnected(Context context, int type) {
		NetworkInfo info = manager(context).getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
