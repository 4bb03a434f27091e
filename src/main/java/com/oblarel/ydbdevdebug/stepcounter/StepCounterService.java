/*
 * onCreate sets FLAG, creates a fresh StepDetector and registers it on the accelerometer at game
 * rate; onDestroy clears FLAG and unregisters it. The count itself lives in the static
 * StepDetector.CURRENT_SETP, so it carries over when the service restarts.
 */
package com.oblarel.ydbdevdebug.stepcounter;

// Keeps a StepDetector on the accelerometer while running; FLAG says it runs.
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

public class StepCounterService extends Service {
	public static boolean FLAG = false;
	private SensorManager sensorManager;
	private StepDetector detector;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		FLAG = true;
		detector = new StepDetector();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device without an accelerometer runs with FLAG true but never counts.
		if (sensor != null) {
			sensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FLAG = false;
		sensorManager.unregisterListener(detector);
	}
}
