/*
 * gpsState returns "true" or "false" as text for whether the GPS provider is on. opengps only
 * opens the location settings screen and never changes the switch itself.
 */
package com.oblarel.ydbdevdebug.plugin;

// GPS switch state and the system's location settings screen.
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GpsInfo {

	public static String gpsState(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return String.valueOf(lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	public static void opengps(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
