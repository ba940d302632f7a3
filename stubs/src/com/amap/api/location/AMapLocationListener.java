/** Stand-in for AMap's location SDK (com.amap.api.location, not available here): the listener of AMap fixes. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
