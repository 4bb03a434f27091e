/*
 * Adds a shadow accelerometer and asks the page for the step count, which answers 0 and starts
 * StepCounterService. It then builds that service from the started intent and feeds it z-axis
 * readings 50 ms apart. The service counts qualifying peaks into shared preferences in the
 * background, so the test polls them with waitFor before checking that GetHealthStep reports the
 * saved count. Finally, destroying the service must clear FLAG and remove its sensor listeners,
 * and destroying the hosted activities must end the page's polling thread.
 */
package com.oblarel.ydbdevdebug.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.activity.AboutActivity;
import com.oblarel.ydbdevdebug.activity.NewAboutActivity;
import com.oblarel.ydbdevdebug.activity.ZitianNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Job 32: the page's step count, counted by the service from accelerometer peaks. */
@RunWith(RobolectricTestRunner.class)
public class StepCounterServiceTest {

	/**
	 * Sends each value as z, with x and y set to 0. Timestamps are in nanoseconds, starting at ms
	 * and 50 ms apart, so 1000, 13, 9 gives readings at 1000 ms and 1050 ms.
	 */
	private static void feed(SensorManager sm, Sensor sensor, long ms, float... z) {
		for (float g : z) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
					.setValues(new float[] {0, 0, g}).setTimestamp(ms * 1000000L).build());
			ms += 50;
		}
	}

	@Test
	public void pageGetsStepsCountedFromTheAccelerometer() throws InterruptedException {
		ZitianNewsActivity main = TestSupport.mainScreen();
		SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		NewAboutActivity.Javascript js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");

		js.GetHealthStep("steps");
		assertEquals("javascript: steps('0');", TestSupport.lastUrl(AboutActivity.webView));
		Intent start = shadowOf(main.getApplication()).getNextStartedService();
		ServiceController<StepCounterService> service = Robolectric.buildService(StepCounterService.class, start).create();
		// The service writes "dates" when the day's count starts and "CURRENT_SETP" with the
		// running count.
		SharedPreferences prefs = main.getSharedPreferences("setp_shared_preferences", Context.MODE_PRIVATE);
		TestSupport.waitFor("the day's count started", () -> prefs.contains("dates"));

		feed(sm, accelerometer, 1000, 13, 9, 13, 9); // a peak 100 ms after a step is a jiggle, not a step
		feed(sm, accelerometer, 1500, 12, 8, 9.8f);
		feed(sm, accelerometer, 2000, 14, 9, 9.8f);
		feed(sm, accelerometer, 2600, 10, 11, 10, 12, 9); // a step needs a peak above 11.5 m/s²
		// 4 = one step each at 1000, 1500 and 2000 ms, plus the 12 at 2750 ms. The 13 at 1100 ms
		// and the 11 at 2650 ms do not count.
		TestSupport.waitFor("steps saved", () -> prefs.getInt("CURRENT_SETP", 0) == 4);
		js.GetHealthStep("steps");
		assertEquals("javascript: steps('4');", TestSupport.lastUrl(AboutActivity.webView));

		service.destroy();
		// This passes only if FLAG is false and no sensor listeners remain.
		assertFalse(StepCounterService.FLAG || !shadowOf(sm).getListeners().isEmpty());
		// the page's polling thread ends when the page is closed
		Thread poll = ReflectionHelpers.getField(AboutActivity.webView.getContext(), "thread");
		// dispatchDestroy(true) destroys the hosted activities, including the tab page that owns
		// the polling thread. join then waits up to two seconds for the thread to end.
		main.getLocalActivityManager().dispatchDestroy(true);
		poll.join(2000);
		assertFalse(poll.isAlive());
	}
}
