/*
 * Handles two separate levels: the system setting, read by getScreenBrightness and written by
 * saveBrightness, and the current window's override set by setBrightness, which changes only this
 * app's screen. Writing system settings needs permission; a SecurityException is caught and
 * printed, and the setting stays unchanged.
 */
package com.oblarel.ydbdevdebug.plugin;

// Screen brightness: auto mode, the system setting and the screen window's own level (0-255).
import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessTools {

	public static boolean isAutoBrightness(ContentResolver cr) {
		// A device without the mode setting counts as manual.
		return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	public static void stopAutoBrightness(Activity activity) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public static int getScreenBrightness(Activity activity) {
		// Returns 255 when the setting is missing.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static void setBrightness(final Activity activity, final int brightness) {
		// Window attributes must be changed on the UI thread, so this method can be called from
		// any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// an embedded page (a tab) sets the level on the window of the screen that holds it
				Window window = (activity.getParent() != null ? activity.getParent() : activity).getWindow();
				WindowManager.LayoutParams lp = window.getAttributes();
				// The level is clamped to 1..255 and scaled to the window's 0..1 range: 128 gives
				// about 0.50, and 0 becomes 1/255 rather than 0.
				lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
				window.setAttributes(lp);
			}
		});
	}

	public static void saveBrightness(ContentResolver cr, int brightness) {
		try {
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
			// Notifying the setting's URI lets observers of screen brightness see the new value.
			cr.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
