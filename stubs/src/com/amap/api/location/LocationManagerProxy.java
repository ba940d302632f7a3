/**
 * Stand-in for AMap's location SDK (com.amap.api.location, not available here). There is no positioning service, so
 * the position is a setting: the system property "cyb.location" ("lat,lng", AMap coordinates), by default
 * DEFAULT_LOCATION. A first fix is delivered at once (posted), then the setting is read again every minTime ms and a
 * fix delivered when it moved at least minDistance metres. Everything runs on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationManagerProxy {
	public static final String LOCATION_PROPERTY = "cyb.location";
	public static final String DEFAULT_LOCATION = "22.533300,114.055000";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Request> requests = new ArrayList<Request>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		Request request = new Request(provider, minTime, minDistance, listener);
		requests.add(request);
		handler.post(request);
	}

	public void removeUpdates(AMapLocationListener listener) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).listener == listener) {
				handler.removeCallbacks(requests.remove(i));
			}
		}
	}

	public void destory() {
		for (Request request : requests) {
			handler.removeCallbacks(request);
		}
		requests.clear();
	}

	/** The position the setting gives now. */
	static AMapLocation currentFix(String provider) {
		String[] latLng = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(latLng[0].trim()));
		location.setLongitude(Double.parseDouble(latLng[1].trim()));
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private class Request implements Runnable {
		final String provider;
		final long minTime;
		final float minDistance;
		final AMapLocationListener listener;
		Location last;

		Request(String provider, long minTime, float minDistance, AMapLocationListener listener) {
			this.provider = provider;
			this.minTime = minTime;
			this.minDistance = minDistance;
			this.listener = listener;
		}

		@Override
		public void run() {
			AMapLocation fix = currentFix(provider);
			if (last == null || last.distanceTo(fix) >= minDistance) {
				last = fix;
				listener.onLocationChanged(fix);
			}
			if (requests.contains(this)) {
				handler.postDelayed(this, Math.max(minTime, 1000));
			}
		}
	}
}
