/** Stand-in for AMap's location SDK (com.amap.api.location, not available here): a location fix, a platform Location. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
