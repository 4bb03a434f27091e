/*
 * The magnitude of each accelerometer sample drives a two-state hysteresis. Rising above HIGH
 * starts a peak and may count a step, and falling below LOW ends the peak, so a signal that
 * jitters around one threshold counts only once.
 */
package com.oblarel.ydbdevdebug.stepcounter;

// Counts steps from accelerometer peaks (magnitude above HIGH, back below LOW, at most ~4 a second).
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class StepDetector implements SensorEventListener {
	/**
	 * Static, so it is shared by every detector; nothing here resets it.
	 */
	public static int CURRENT_SETP = 0;
	private static final float HIGH = 11.5f;
	private static final float LOW = 9.5f;
	private static final long MIN_INTERVAL_NS = 250000000L;
	private boolean peak;
	private long lastStep;

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		double magnitude = Math.sqrt(x * x + y * y + z * z);
		// Samples 9.8, 12.0, 11.0, 9.0, 12.3 count two steps if the two rises are at least 250 ms
		// apart; 11.0 stays inside the first peak because it is not below LOW.
		if (!peak && magnitude > HIGH) {
			peak = true;
			// lastStep == 0 lets the first peak count whatever its timestamp.
			if (event.timestamp - lastStep >= MIN_INTERVAL_NS || lastStep == 0) {
				lastStep = event.timestamp;
				CURRENT_SETP++;
			}
		} else if (peak && magnitude < LOW) {
			peak = false;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
