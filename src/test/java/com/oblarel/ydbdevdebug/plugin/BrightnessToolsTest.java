/*
 * Verifies two App9vCom bridge calls. SetBrightness switches the system brightness mode to manual
 * and writes a level to both the system settings and the main screen's window. Wallpaper fetches
 * an image and hands it to WallpaperManager.setBitmap, showing one toast on success and another on
 * failure. DeviceWallpaper replaces setBitmap for this class and keeps the bitmap it receives in a
 * static field that the test reads.
 */
package com.oblarel.ydbdevdebug.plugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.activity.AboutActivity;
import com.oblarel.ydbdevdebug.activity.NewAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Job 31: the page sets the screen brightness and the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrightnessToolsTest.DeviceWallpaper.class)
public class BrightnessToolsTest {

	/** The host's wallpaper service: Robolectric's own WallpaperManager shadow needs SDK 36 classes. */
	@Implements(WallpaperManager.class)
	public static class DeviceWallpaper {
		/**
		 * Written by setBitmap and read by the test. Nothing clears it between calls.
		 */
		static Bitmap wallpaper;

		@Implementation
		protected void setBitmap(Bitmap bitmap) {
			wallpaper = bitmap;
		}
	}

	@Test
	public void pageSetsBrightnessAndWallpaper() throws Exception {
		Activity main = TestSupport.mainScreen();
		ContentResolver cr = main.getContentResolver();
		// Starting in automatic mode shows that SetBrightness itself switches the mode.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		NewAboutActivity.Javascript js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");

		js.SetBrightness("5");
		TestSupport.lastUrl(AboutActivity.webView);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
		// The string "5" ends up as 127 on the settings' 0–255 scale.
		assertEquals(127, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
		// a tab page sets the level on the main screen's window, the one the window manager applies
		assertEquals(127 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);

		js.Wallpaper("http://services.appservice.example/package/2001/icon.png");
		// A width of 48 shows that the fetched image reached setBitmap.
		assertEquals(48, DeviceWallpaper.wallpaper.getWidth());
		assertEquals("设置壁纸成功", ShadowToast.getTextOfLatestToast());
		// A path with no image behind it gives the failure toast in place of the success one.
		js.Wallpaper("http://services.appservice.example/package/2001/none.png");
		assertEquals("设置壁纸失败", ShadowToast.getTextOfLatestToast());
	}
}
