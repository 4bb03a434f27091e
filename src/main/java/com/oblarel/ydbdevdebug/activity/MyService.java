package com.oblarel.ydbdevdebug.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import com.oblarel.ydbdevdebug.utility.Detail;
import com.oblarel.ydbdevdebug.utility.HttpDataUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background GPS: while prefs "filename" isOpenGps is "true", posts userid, lat and lng of the
 * device every minute to the config's GpsPostUrl. Started again with isOpenGps false, it stops.
 */
public class MyService extends Service {
	private static final long PERIOD = 60 * 1000;
	private LocationManager locationManager;
	private Timer timer;
	private String userid;
	private Location last;
	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			last = location;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = getSharedPreferences("filename", MODE_PRIVATE);
		if (!prefs.getString("isOpenGps", "").equalsIgnoreCase("true")) {
			stopSelf();
			return START_NOT_STICKY;
		}
		userid = prefs.getString("userid", "");
		if (timer == null) {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			for (String provider : locationManager.getProviders(true)) {
				try {
					locationManager.requestLocationUpdates(provider, PERIOD, 0, listener, Looper.getMainLooper());
					Location known = locationManager.getLastKnownLocation(provider);
					if (known != null && (last == null || known.getTime() > last.getTime())) {
						last = known;
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					post();
				}
			}, 0, PERIOD);
		}
		return START_STICKY;
	}

	private void post() {
		List<Map<String, String>> cache = Detail.getCache(null);
		String url = cache.size() == 0 ? null : cache.get(0).get("GpsPostUrl");
		Location location = last;
		if (url == null || url.length() == 0 || location == null) {
			return;
		}
		try {
			HttpDataUtils.postData(url, "userid=" + URLEncoder.encode(userid, "UTF-8") + "&lat="
					+ location.getLatitude() + "&lng=" + location.getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			locationManager.removeUpdates(listener);
		}
		super.onDestroy();
	}
}
