// Stand-in for Baidu's LocationClient: start() reports the last location Android's LocationManager knows (gps, else network), or else its next fix, to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private final LocationListener fix = new LocationListener() {
		public void onLocationChanged(Location location) {
			stopUpdates();
			report(location);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (last == null) {
						last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					if (last != null) {
						report(last);
						return;
					}
					for (String provider : manager.getProviders(true)) {
						manager.requestLocationUpdates(provider, 0, 0, fix, Looper.getMainLooper());
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void stop() {
		started = false;
		stopUpdates();
	}

	private void stopUpdates() {
		try {
			manager.removeUpdates(fix);
		} catch (SecurityException e) {
		}
	}

	private void report(Location location) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			if (started) {
				listener.onReceiveLocation(new BDLocation(location));
			}
		}
	}
}
