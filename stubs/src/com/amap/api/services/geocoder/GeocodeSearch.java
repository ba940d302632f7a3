/**
 * Stand-in for AMap's search SDK (com.amap.api.services.geocoder, not available here). There is no address service,
 * so each reverse-geocoding query is answered later on the main thread with an address made from its own point and
 * radius, e.g. "北纬39.90872°，东经116.39750°附近200米"; the answer carries the very query asked.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	private static final int CODE_SUCCESS = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(addressOf(query)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, CODE_SUCCESS);
				}
			}
		});
	}

	private static String addressOf(RegeocodeQuery query) {
		LatLonPoint p = query.getPoint();
		return String.format(Locale.US, "%s%.5f°，%s%.5f°附近%d米",
				p.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(p.getLatitude()),
				p.getLongitude() < 0 ? "西经" : "东经", Math.abs(p.getLongitude()),
				Math.round(query.getRadius()));
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
